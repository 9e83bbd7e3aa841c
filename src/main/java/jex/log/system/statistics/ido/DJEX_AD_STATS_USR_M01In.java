/*
 * Input object for id JEX_AD_STATS_USR_M01, reusing the parent's rule caching and table-name
 * substitution.
 */
package jex.log.system.statistics.ido;

public class DJEX_AD_STATS_USR_M01In extends DJEX_AD_ANALYS_INF_C01In {
	private static final long serialVersionUID = -7409092580129027057L;

	public DJEX_AD_STATS_USR_M01In() {
		super("JEX_AD_STATS_USR_M01");
	}

}
