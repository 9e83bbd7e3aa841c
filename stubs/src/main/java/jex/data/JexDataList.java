// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.data;

/**
 * A cursor over records; not a JexData itself.
 */
public interface JexDataList<T extends JexData> {
	boolean next();

	T get();

	boolean isSupportPrevious();

	void mark();

	void beforeFirst();

	void reset();

	Object getAttribute(String name);

	void setAttribute(String name, Object value);
}
