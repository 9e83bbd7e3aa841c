// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.json;

public class JSONObject extends org.json.simple.JSONObject {
	private static final long serialVersionUID = 1L;
}
