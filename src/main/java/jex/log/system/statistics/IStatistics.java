/*
 * Contract for an aggregator. Call init once, process each record, read the output list with
 * getStatistics, then call clear to start the next period.
 */
package jex.log.system.statistics;

import java.util.List;

import jex.data.JexData;
import jex.data.impl.JexDataRecordList;
import jex.data.impl.ido.JexDataInIDO;

public interface IStatistics {

	/**
	 * Stored in place of a missing grouping value.
	 */
	public static final String VALUE_NULL = "_NULL_";

	public abstract void init(List<String> loginList, String prjId, String idoTarget);

	public abstract void process(JexData data);

	public abstract JexDataRecordList<JexDataInIDO> getStatistics();

	public abstract void clear();

}
