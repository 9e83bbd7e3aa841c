/*
 * Contract for one statistics bucket: count each record, then copy the results into an output
 * record.
 */
package jex.log.system.statistics;

import jex.data.JexData;

public interface IData {

	public abstract void updateCount(JexData data);

	public abstract void setAll(JexData data);
}
