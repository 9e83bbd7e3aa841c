/*
 * Describes one extension log field: an id that is trimmed and upper-cased, a target field name,
 * and a bit mask for where the value is mapped from. The mask bits are domain 1, context 2 and
 * session 4, and the default is all three, 7. The is*Mapping checks each test one bit of the mask.
 */
package jex.log.system;

import java.util.StringTokenizer;

import jex.util.JexUtil;

public class ExtField {
	public final static int MAPPING_TARGET_DOMAIN = 0x1;
	public final static int MAPPING_TARGET_CONTEXT = 0x2;
	public final static int MAPPING_TARGET_SESSION = 0x4;
	public final static int MAPPING_TARGET_ALL = MAPPING_TARGET_DOMAIN | MAPPING_TARGET_CONTEXT | MAPPING_TARGET_SESSION;

	private String _strId = null;
	private int _nMappingType = MAPPING_TARGET_ALL;
	private String _strTarget = null;

	public ExtField(String id) {
		this(id, MAPPING_TARGET_ALL, null);
	}

	/**
	 * A numeric string is used directly as the mask. Anything else is read as a comma list of
	 * lower-case names, so "domain, session" gives 1|4 = 5. Unknown names are skipped, and a list
	 * of only unknown names gives 0. The string "-1" matches the not-a-number marker, so it is
	 * parsed as names and yields 0.
	 */
	public ExtField(String id, String mappingType, String target) {
		_strId = id.trim().toUpperCase();
		_strTarget = target;

		if (JexUtil.toInt(mappingType, -1) != -1) {
			_nMappingType = JexUtil.toInt(mappingType, -1);
		} else {
			setMappingType(mappingType);
		}
	}

	public ExtField(String id, int type, String target) {
		_strId = id.trim().toUpperCase();
		_nMappingType = type;
		_strTarget = target;
	}

	/**
	 * Sets bits on top of the existing mask; setMappingType clears the mask to zero first.
	 */
	protected void addMappingType(String mappingType) {
		StringTokenizer st = new StringTokenizer(mappingType, ",");
		String s;
		while (st.hasMoreTokens()) {
			s = st.nextToken().trim();
			if ("domain".equals(s)) {
				_nMappingType |= MAPPING_TARGET_DOMAIN;
			} else if ("session".equals(s)) {
				_nMappingType |= MAPPING_TARGET_SESSION;
			} else if ("context".equals(s)) {
				_nMappingType |= MAPPING_TARGET_CONTEXT;
			}
		}
	}

	protected void setMappingType(String mappingType) {
		_nMappingType = 0;
		addMappingType(mappingType);
	}

	public String getId() {
		return _strId;
	}

	public int getMappingType() {
		return _nMappingType;
	}

	public String getTargetField() {
		return _strTarget;
	}

	public boolean isDomainMapping() {
		if ((getMappingType() & MAPPING_TARGET_DOMAIN) != 0) {
			return true;
		}

		return false;
	}

	public boolean isContextMapping() {
		if ((getMappingType() & MAPPING_TARGET_CONTEXT) != 0) {
			return true;
		}

		return false;
	}

	public boolean isSessionMapping() {
		if ((getMappingType() & MAPPING_TARGET_SESSION) != 0) {
			return true;
		}

		return false;
	}

	/**
	 * For id " foo" with mask 5 and no target, this gives FOO:DOMAIN, SESSION:null.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getId()).append(":");
		boolean bMapping = false;
		if (isDomainMapping()) {
			sb.append("DOMAIN");
			bMapping = true;
		}
		if (isContextMapping()) {
			if (bMapping) {
				sb.append(", ");
			}
			sb.append("CONTEXT");
			bMapping = true;
		}
		if (isSessionMapping()) {
			if (bMapping) {
				sb.append(", ");
			}
			sb.append("SESSION");
		}

		sb.append(":").append(getTargetField());
		return sb.toString();
	}
}
