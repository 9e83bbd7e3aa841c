// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.util;

import jex.IContextListener;
import jex.JexContextManager;

/**
 * Runs until the host's shutdown, which then waits for the thread to end.
 */
public class JexThread extends Thread {
	private volatile boolean _bRun = true;

	public JexThread(String name) {
		super(name);
		JexContextManager.addContextListener(new IContextListener() {
			public void contextInitialized() {
			}

			public void contextDestroyed() {
				_bRun = false;
				try {
					join();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		});
	}

	public boolean isRunThread() {
		return _bRun;
	}
}
