// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.scheduler;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cron schedules "minute hour day month weekday" (each "*" or a comma list of numbers), checked
 * once a minute on a daemon thread.
 */
public class ScheduleManager {
	private static final Map<Runnable, String[]> _mapSchedules = new LinkedHashMap<Runnable, String[]>();
	private static Thread _thread = null;

	public static synchronized void addSchedule(String cron, Runnable runnable) {
		String[] fields = cron.trim().split("\\s+");
		if (fields.length != 5) {
			throw new IllegalArgumentException("cron: " + cron);
		}
		_mapSchedules.put(runnable, fields);
		if (_thread == null) {
			_thread = new Thread(ScheduleManager::loop, "ScheduleManager");
			_thread.setDaemon(true);
			_thread.start();
		}
	}

	public static synchronized boolean isSchedule(Runnable runnable) {
		return _mapSchedules.containsKey(runnable);
	}

	public static synchronized void removeSchedule(Runnable runnable) {
		_mapSchedules.remove(runnable);
	}

	private static void loop() {
		while (true) {
			try {
				Thread.sleep(60000 - System.currentTimeMillis() % 60000);
			} catch (InterruptedException e) {
				return;
			}
			Calendar now = Calendar.getInstance();
			int[] values = { now.get(Calendar.MINUTE), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH) + 1,
					now.get(Calendar.DAY_OF_WEEK) - 1 };
			Map<Runnable, String[]> map;
			synchronized (ScheduleManager.class) {
				map = new LinkedHashMap<Runnable, String[]>(_mapSchedules);
			}
			for (Map.Entry<Runnable, String[]> entry : map.entrySet()) {
				if (matches(entry.getValue(), values)) {
					try {
						entry.getKey().run();
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			}
		}
	}

	private static boolean matches(String[] fields, int[] values) {
		for (int i = 0; i < fields.length; i++) {
			boolean bMatch = "*".equals(fields[i]);
			for (String s : fields[i].split(",")) {
				bMatch |= !"*".equals(s) && Integer.parseInt(s.trim()) == values[i];
			}
			if (!bMatch) {
				return false;
			}
		}
		return true;
	}
}
