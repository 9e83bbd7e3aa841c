// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex;

public interface IContextListener {
	void contextInitialized();

	void contextDestroyed();
}
