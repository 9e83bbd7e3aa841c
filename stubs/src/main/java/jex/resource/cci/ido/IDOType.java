// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.resource.cci.ido;

public enum IDOType {
	VARCHAR
}
