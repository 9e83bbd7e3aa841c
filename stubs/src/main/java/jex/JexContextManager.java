// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex;

import java.util.ArrayList;
import java.util.List;

public class JexContextManager {
	private static final List<IContextListener> _listListeners = new ArrayList<IContextListener>();

	public static synchronized void addContextListener(IContextListener listener) {
		_listListeners.add(listener);
	}

	/**
	 * The host's shutdown: every listener is told, in the order they were added.
	 */
	public static void contextDestroyed() {
		List<IContextListener> list;
		synchronized (JexContextManager.class) {
			list = new ArrayList<IContextListener>(_listListeners);
			_listListeners.clear();
		}
		for (IContextListener listener : list) {
			listener.contextDestroyed();
		}
	}
}
