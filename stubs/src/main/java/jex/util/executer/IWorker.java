// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.util.executer;

public interface IWorker {
	void initiation();

	void process(Object data);

	void destroy();
}
