/*
 * Base for turning a JexData record into a JSON log string, with per-field masking and string
 * escaping shared by the subclasses. The constructor reads the "monitoring" settings once into
 * instance fields: compact mode, the field ids to mask, how ids are matched, the mask style and
 * how many leading characters stay visible. Subclasses call isMasking for each item, then
 * toMaskString or escape to write its value, and isMaxValue to stop writing list rows once the
 * output passes a limit.
 */
package jex.log.system;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import jex.data.JexData;
import jex.data.item.DataItem;
import jex.sys.JexSystemConfig;
import jex.util.StringUtil;
import jex.util.base64.Base64;
import jex.util.crypto.JexMessageDigest;

public abstract class AbstractJSONMaker {
	
	
	/**
	 * Ways a configured mask entry is matched against an item id; init picks one from
	 * jsonMaskType, and EQUALS stays when that setting is blank or unrecognised.
	 */
	protected static final int EQUALS = 0;
	
	protected static final int INDEX_OF = 1;
	
	protected static final int STARTS_WITH = 2;
	
	protected static final int ENDS_WITH = 4;

	
	protected static final int MASK_MD5 = 0;
	
	protected static final int MASK_ASTERISK = 1;
	
	
	/**
	 * Source of asterisks; getMasking copies from it in chunks, so values longer than this array
	 * are still fully covered.
	 */
	protected static final char MASK_DATA_ASTERISK[] = 
				"********************************************************************************************************************************************************************************************************".toCharArray();
	
	protected static final int MASK_DATA_ASTERISK_LENGTH = MASK_DATA_ASTERISK.length;
	

	
	private List<String> _listMask = null;
	
	private int _nCheckType = EQUALS;
	
	private int _nMaskChar = MASK_ASTERISK;
	
	/**
	 * Number of leading characters left readable in long masked values; zero or less, including
	 * the default -1, disables this.
	 */
	private int _nMaxLenght = -1;
	
	private boolean _bCompactMode = false;

	
	
	public AbstractJSONMaker(){
		init();
	}
	
	
	
	private void init(){
		// compactMode is read even without a mask list; the other mask settings are read only when
		// jsonMaskList is set, so otherwise _listMask stays null and only an item's own flag can
		// mask it.
		_bCompactMode = StringUtil.toBoolean(JexSystemConfig.get("monitoring", "compactMode"), _bCompactMode);
		
		String strTmp = JexSystemConfig.get("monitoring", "jsonMaskList");
		
		if(StringUtil.isBlank(strTmp)){
			return;
		} else{
			
			String strType = JexSystemConfig.get("monitoring", "jsonMaskType");
			String strMaskChar = JexSystemConfig.get("monitoring", "jsonMaskChar");
			
			_nMaxLenght = StringUtil.toInt(JexSystemConfig.get("monitoring", "jsonMaskMaxLength"), -1); 

			if(!StringUtil.isBlank(strType)){
				if("indexOf".equalsIgnoreCase(strType)){
					_nCheckType = INDEX_OF;
				} else if("startsWith".equalsIgnoreCase(strType)){
					_nCheckType = STARTS_WITH;
				} else if("endsWith".equalsIgnoreCase(strType)){
					_nCheckType = ENDS_WITH;
				}
					
			}
			
			if(!StringUtil.isBlank(strMaskChar)){
				// Only the exact, case-sensitive text MD5 selects hashing; any other non-blank
				// value selects asterisks.
				if("MD5".equals(strMaskChar)){
					_nMaskChar = MASK_MD5;
				} else {
					_nMaskChar = MASK_ASTERISK;
				}					
			}
			
			_listMask = new ArrayList <String>();			
			StringTokenizer st = new StringTokenizer(strTmp, ",");
			while(st.hasMoreElements()){
				_listMask.add(st.nextToken().trim());
			}
		}		
		
	}	
	
	
	protected boolean isCompactMode(){
		return this._bCompactMode;
	}
	
	public int getMaskChar(){
		return this._nMaskChar;
	}
	
	
	public int getCheckType(){
		return this._nCheckType;
	}
	
	public int getMaxMaskSize(){
		return this._nMaxLenght;
	}
	
	public List <String> getMaskFields(){
		return this._listMask;
	}

	public abstract String toJSONString(JexData data, int max);
	
	
	
	/**
	 * A limit of zero or less means unlimited; otherwise this is true once the builder holds more
	 * than sysMax characters.
	 */
	protected boolean isMaxValue(int sysMax, StringBuilder sb){
		if(sysMax > 0 && sb.length() > sysMax){
			return true;			
		}		
		return false;
	}	
	
	protected boolean isMaxValue0(int sysMax, int usrMax){
		if(sysMax > 0 && usrMax > sysMax){
			return true;
		}		
		return false;
	}
	
	
	protected Object toJSONValue(Object value){
		if(value == null){
			return null;
		} else if(value instanceof Date){
			return new StringBuilder("DT:").append(((Date)value).getTime()).toString();
		} else if(value instanceof byte[]){
			return new StringBuilder("BA:").append(Base64.encodeBuffer((byte[])value)).toString();
		} else {
			return value;
		}			
	}

	
	/**
	 * Asterisk mode masks the escaped text, so the mask is as long as the text that would have
	 * been written; MD5 mode hashes the raw value and escapes the hash; null gives an empty
	 * string.
	 */
	protected String toMaskString(Object value){		
		if(value == null){			
			return "";
		} else if(MASK_ASTERISK == getMaskChar()){
			String strValue = escape(value.toString());
			return getMasking(strValue.length(), strValue);

		} else {
			String strUserValue = JexMessageDigest.getHashString(JexMessageDigest.Algorithm.MD5, String.valueOf(value));			
			return escape(toJSONValue(strUserValue).toString());
		}
	}	

	
	
	protected String getMasking(int length, String userInput){
		if(length < 1){
			return "";
		}
		
		
		char[] buffResult = new char[length];
		int nPos = 0;
		int nCount = 0;
		
		// With a max of 4 and the value "1234567890", the first 4 characters are copied as they
		// are and the loop fills the other 6 with asterisks, giving "1234******"; values no longer
		// than the max are fully masked.
		if(getMaxMaskSize() > 0 && length > getMaxMaskSize()){			
			System.arraycopy(userInput.toCharArray(), 0, buffResult, 0, getMaxMaskSize());
			nPos = getMaxMaskSize();
		}
		
		while(nPos < length){
			nCount = Math.min(length - nPos, MASK_DATA_ASTERISK_LENGTH);
			System.arraycopy(MASK_DATA_ASTERISK, 0, buffResult, nPos, nCount);
			nPos += nCount;			
		}
		return new String(buffResult);
	}
	
	
	protected boolean isMasking(DataItem item){
		
		// The item's own masking flag wins; otherwise each configured entry is tried with the one
		// check type, and the first match masks the item.
		if(item.isMasking()){
			return true;
		} else if (getMaskFields() == null){
			return false;
		}
		
		for (String s:getMaskFields()){
			if(getCheckType() == EQUALS){

				if(s.equals(item.getId())){
					return true;
				}
				
			} else if(getCheckType() == INDEX_OF){
				if(item.getId().indexOf(s) != -1){
					return true;
				}
				
			} else if(getCheckType() == STARTS_WITH){
				
				if(item.getId().startsWith(s)){
					return true;
				}
				
			} else if(getCheckType() == ENDS_WITH){
				
				if(item.getId().endsWith(s)){
					return true;
				}
				
			} 
		}
		
		return false;
	}
	
	
	
	protected String escape(String s) {		
		
		if(StringUtil.isBlank(s)){
			return "";
		}
		
        // b holds the previous character, so "/" is escaped only after "<", turning "</" into
        // "<\/".
        char b;
        char c = 0;
		int nLength = s.length();
		StringBuilder sb = new StringBuilder();
		char[] chars = s.toCharArray();
		

		for(int i=0; i<nLength; i++){
            b = c;
            c = chars[i];

			switch (c) {
			case '\\':
			case '"':
				sb.append('\\');
				sb.append(c);
				break;
			case '/':
				if (b == '<') {
					sb.append('\\');
				}
				sb.append(c);
				break;
			default:
				if (c < ' ' || (c >= '\u0080' && c < '\u00a0') ||
						(c >= '\u2000' && c < '\u2100')) {
					sb.append('\\');
					switch (c) {
					case '\b':
						sb.append('b');
						break;
					case '\t':
						sb.append('t');
						break;
					case '\n':
						sb.append('n');
						break;
					case '\f':
						sb.append('f');
						break;
					case '\r':
						sb.append('r');
						break;
					default:
						// The "000" prefix guarantees at least four hex digits and the last four
						// are kept, so 0x1 gives "0001" and 0x2028 gives "0002028", whose tail is
						// "2028".
						String tmp = new StringBuilder("000").append(Integer.toHexString(c)).toString();
						int nTmp = tmp.length();
						
						
						sb.append('u');
						sb.append(tmp.charAt(nTmp - 4));
						sb.append(tmp.charAt(nTmp - 3));						
						sb.append(tmp.charAt(nTmp - 2));
						sb.append(tmp.charAt(nTmp - 1));
						
					}
				} else {
					sb.append(c);
				}
			}
		}
		

		return sb.toString();		
	
	}	
	
}
