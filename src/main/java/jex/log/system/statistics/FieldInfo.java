/*
 * Maps one source field read from a record to the name it is stored under. A length limit of 0 or
 * less means the value is never truncated.
 */
package jex.log.system.statistics;

public class FieldInfo {

	/**
	 * 시스템 필드
	 */
	private String _strFieldId = null;
	/**
	 * 사용자 필드
	 */
	private String _strIDOId = null;
	/**
	 * 시스템 필드 길이
	 */
	private int _nLength = 0;

	/**
	 * With a single name, the source and stored names are the same and the length is 0.
	 */
	public FieldInfo(String fieldId) {
		this(fieldId, fieldId);
	}

	public FieldInfo(String fieldId, String idoId) {
		this(fieldId, idoId, 0);
	}

	public FieldInfo(String fieldId, int length) {
		this(fieldId, fieldId, length);
	}

	public FieldInfo(String fieldId, String idoId, int length) {
		_strFieldId = fieldId;
		_strIDOId = idoId;
		_nLength = length;
	}

	public String getFieldId() {
		return _strFieldId;
	}

	public String getIDOId() {
		return _strIDOId;
	}

	public int getLength() {
		return _nLength;
	}
}
