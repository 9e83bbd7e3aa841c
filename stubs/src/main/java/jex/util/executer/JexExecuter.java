// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.util.executer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One thread and one worker instance; the pool sizes the host takes are not used here.
 */
public class JexExecuter {
	private static final Object STOP = new Object();

	private BlockingQueue<Object> _queue = new LinkedBlockingQueue<Object>();
	private volatile boolean _bShutdown = false;
	private Thread _thread = null;

	public JexExecuter(Class<? extends IWorker> workerClass, int coreSize, int maxSize, int keepAlive, int queueSize) {
		_thread = new Thread(() -> {
			IWorker worker;
			try {
				worker = workerClass.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			worker.initiation();
			try {
				for (Object obj = take(); obj != STOP; obj = take()) {
					try {
						worker.process(obj);
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			} finally {
				worker.destroy();
			}
		}, workerClass.getSimpleName());
		_thread.start();
	}

	private Object take() {
		try {
			return _queue.take();
		} catch (InterruptedException e) {
			return STOP;
		}
	}

	public void execute(Object obj) {
		if (!_bShutdown) {
			_queue.add(obj);
		}
	}

	/**
	 * Takes no more work; the worker finishes what it was handed, then is destroyed.
	 */
	public void shutdown() {
		_bShutdown = true;
		_queue.add(STOP);
		try {
			_thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
