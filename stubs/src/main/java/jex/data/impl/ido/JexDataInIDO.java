// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.data.impl.ido;

public abstract class JexDataInIDO extends JexDataIDO {
	private static final long serialVersionUID = 1L;

	protected JexDataInIDO(String id) {
		super(id);
	}
}
