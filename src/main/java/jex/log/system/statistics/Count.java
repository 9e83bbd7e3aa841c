/*
 * Keeps the success and error tallies for one statistics bucket. The total is not stored but
 * computed as their sum, and clear zeroes both.
 */
package jex.log.system.statistics;

public class Count {

	/**
	 * 성공 카운트
	 */
	private int _nSuccess = 0;
	/**
	 * 에러 카운트
	 */
	private int _nError = 0;

	/**
	 * 총 카운트
	 * 
	 * @return 카운트
	 */
	public int getTotalCnt() {
		return getSuccessCnt() + getErrorCnt();
	}

	public int getSuccessCnt() {
		return _nSuccess;
	}

	public int getErrorCnt() {
		return _nError;
	}

	public void incrementErrorCount() {
		_nError++;
	}

	public void incrementSuccessCount() {
		_nSuccess++;
	}

	public void clear() {
		_nError = 0;
		_nSuccess = 0;
	}

	@Override
	public String toString() {
		// Formats as T[total]S[success]E[error], so 3 successes and 1 error give "T[4]S[3]E[1]".
		return new StringBuilder("T[").append(getTotalCnt()).append("]S[").append(getSuccessCnt()).append("]E[").append(getErrorCnt()).append("]").toString();
	}
}
