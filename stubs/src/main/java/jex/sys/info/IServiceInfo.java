// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.sys.info;

public interface IServiceInfo {
	String getId();

	String getName();
}
