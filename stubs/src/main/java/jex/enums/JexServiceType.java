// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.enums;

public enum JexServiceType {
	BCS
}
