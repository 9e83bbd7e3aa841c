// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.util.date;

import java.util.Calendar;

/**
 * Formats with the tokens YYYY, MM, DD, HH24, MI, SS in any case; other characters are copied.
 */
public class DateTime {
	private static final DateTime INSTANCE = new DateTime();
	private static final String[] TOKENS = { "YYYY", "HH24", "MM", "DD", "MI", "SS" };
	private static final int[] FIELDS = { Calendar.YEAR, Calendar.HOUR_OF_DAY, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.MINUTE, Calendar.SECOND };

	public static DateTime getInstance() {
		return INSTANCE;
	}

	public String getDate(String format) {
		return getDate(System.currentTimeMillis(), format);
	}

	/**
	 * Now moved by amount days ('D') or hours ('H').
	 */
	public String getDate(String format, char unit, int amount) {
		Calendar cal = Calendar.getInstance();
		cal.add(unit == 'H' ? Calendar.HOUR_OF_DAY : Calendar.DAY_OF_MONTH, amount);
		return getDate(cal.getTimeInMillis(), format);
	}

	public String getDate(long time, String format) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		StringBuilder sb = new StringBuilder();
		int i = 0;
		outer: while (i < format.length()) {
			for (int t = 0; t < TOKENS.length; t++) {
				if (format.regionMatches(true, i, TOKENS[t], 0, TOKENS[t].length())) {
					int nValue = cal.get(FIELDS[t]) + (FIELDS[t] == Calendar.MONTH ? 1 : 0);
					sb.append(String.format(t == 0 ? "%04d" : "%02d", nValue));
					i += TOKENS[t].length();
					continue outer;
				}
			}
			sb.append(format.charAt(i++));
		}
		return sb.toString();
	}
}
