// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.sys.info.impl;

public class BCSInfo extends ServiceInfo {
	public BCSInfo(String id, String name) {
		super(id, name);
	}
}
