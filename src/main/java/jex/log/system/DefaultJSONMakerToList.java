/*
 * Serialises a JexData record into a positional JSON array of values, with no field ids.
 * toJSONString writes the record's items bare through parserImpl, puts an optional attribute
 * object in front (error details, Throwable attributes and list sizes when the output passed max)
 * and then wraps everything in brackets. makeJSONNode writes one value and recurses into
 * parserImpl for nested records and lists. The list overload marks and rewinds the list first when
 * the list supports it.
 */
package jex.log.system;

import java.util.Iterator;

import jex.data.JexData;
import jex.data.JexDataList;
import jex.data.impl.JexDataLinkedList;
import jex.data.item.DataItem;
import jex.data.item.DataItemForIMO;
import jex.json.JSONObject;
import jex.util.DomainUtil;
import jex.util.StringUtil;

public class DefaultJSONMakerToList extends AbstractJSONMaker {
	
	
	
	public DefaultJSONMakerToList(){
		super();
	}
	
	
	/**
	 * Result shape is "[" plus an optional attribute object, then the values after a comma, then
	 * "]".
	 */
	public String toJSONString(JexData data, int max){
		
		StringBuilder result = new StringBuilder();
		parserImpl(result, data, true, max);
		
		
		
		JSONObject att = null;
		
		if(DomainUtil.isError(data)){
			String strErrorCode = DomainUtil.getErrorCode(data);
			String strErrorMsg = DomainUtil.getErrorMessage(data);
			Object objErrTrace = DomainUtil.getErrorTraceObject(data);
			if(objErrTrace instanceof Throwable){
				objErrTrace = StringUtil.toString((Throwable)objErrTrace);
			}
			
			att = new JSONObject();
			att.put("_ERROR_CODE_", strErrorCode);
			att.put("_ERROR_MESSAGE_", strErrorMsg);
			att.put("_ERROR_TRACE_", objErrTrace);
		}
		
		
		Iterator<String> ite = data.getAttributes();
		String strKey = null;
		Object objValue = null;
		if(ite != null){
			while(ite.hasNext()){
				strKey = ite.next();
				objValue = data.getAttribute(strKey);
				
				// The Throwable stored under ERROR_THROWABLE_ is left out; other Throwable
				// attributes are written as their string form.
				if(objValue instanceof Throwable && !strKey.equals("ERROR_THROWABLE_")){
					if(att == null){att = new JSONObject();}
					att.put(strKey, StringUtil.toString((Throwable)objValue));
				}
				
			}
		}
		
		
		// Once the body has passed max, each list-valued item is recorded with its row count, or
		// "?" when it is not a JexDataLinkedList, next to the shortened body.
		if(isMaxValue(max, result)){
			
			if(att == null){att = new JSONObject();}
			
			int nMax = data._getItemSize();
			DataItem item = null;
 			for(int i=0; i<nMax; i++){
				item = data._getDataItem(i);
				objValue = DomainUtil.getValue(data, item);
								
				if(objValue instanceof JexDataList){
					if(objValue instanceof JexDataLinkedList){
						att.put(item.getId(), ((JexDataLinkedList)objValue).size());
					} else {
						att.put(item.getId(), "?");
					}				
				}
			}
			
		}
		

		
		if(att != null){
			StringBuilder sbAtt = new StringBuilder();
			// The comma is added only when the body holds values, so an empty record gives
			// "[{...}]".
			sbAtt.append(att.toJSONString())
			     .append(result.length() > 0 ? "," : "");
			
			result.insert(0, sbAtt);			
		}
			
		result.insert(0, "[");				
		result.append("]");
		
				
		return result.toString();		
	}
	
	
	protected boolean parserImpl(StringBuilder result, JexData data, boolean first, int max){
		if(data == null){
			return false;
		}
		
		// A non-first record is written as ",[...]"; with first set, the items are written bare
		// and the caller adds any brackets.
		if (!first) {
			result.append(",");						
			
			result.append("[");
		}
		
		
		
		Object objValue = null;
		int nMax = data._getItemSize();
		DataItem item = null;
		boolean bFirst = true;

		for (int i = 0; i < nMax; i++) {
			item = data._getDataItem(i);

			if (item instanceof DataItemForIMO) {

				objValue = DomainUtil.getValue(data, item);
				makeJSONNode(result, item, objValue, bFirst, max);

				bFirst = false;
				objValue = null;

			} else {
				
				// DataItemForIMO items are always written; other items only when
				// DomainUtil.hasField reports them present, so an absent field takes no position
				// at all.
				if (DomainUtil.hasField(data, item, false)) {
					objValue = DomainUtil.getValue(data, item);
					makeJSONNode(result, item, objValue, bFirst, max);
					bFirst = false;
					objValue = null;
				}
				
			}
		}

		if (!first) {
			result.append("]");
		}

		// Returns false only for a null record, so the list overload keeps its first-row state
		// when that happens.
		return true;		
	}
	
	
	
	protected void parserImpl(StringBuilder result, JexDataList list, int max){
		if(list == null){
			return;
		}
		
		if(list != null){
			// mark before rewinding and reset after the loop are both called only when
			// isSupportPrevious is true.
			if(list.isSupportPrevious()){
				list.mark();
				list.beforeFirst();
			}
			
			result.append("[");
			
			
			boolean bFirst = true;
			
			// The limit is checked before each row against the builder passed in, which from
			// makeJSONNode holds only this node's text, so max bounds one list and the row that
			// crosses it is still written.
			while(list.next() && !isMaxValue(max, result)){
				JexData data = list.get();
				if(data == null){continue;}
					
				if(bFirst){
					// The first record gets its own array too, without the leading comma.
					result.append("[");
					bFirst = !parserImpl(result, data, bFirst, max);
					result.append("]");
				} else {
					parserImpl(result, data, bFirst, max);
				}				
			  
			}
			
			result.append("]");
						
			if(list.isSupportPrevious()){
				list.reset();
			}
		}		
	}	
	
	
	
	protected void makeJSONNode(StringBuilder result, DataItem item, Object value, boolean first, int max){
				
		result.append(makeJSONNode(item.getId(), value, first, isMasking(item), max));
	}

	
	
	
	/**
	 * Only the value is written, never the id; a nested JexData is parsed with first set, so its
	 * values are spliced inline without brackets of their own.
	 */
	protected String makeJSONNode(String id, Object value, boolean first, boolean mask, int max){
		StringBuilder result = new StringBuilder();
		
		if(!first){
			result.append(",");
		}
		
		if(value == null){					
			result.append("null");
			return result.toString();
		}			
		
		if(value instanceof JexData) {
			parserImpl(result, (JexData)value, true, max);				

		} else if(value instanceof JexDataList){
			parserImpl(result, (JexDataList)value, max);
			
		} else {
			result.append("\"");
			if(mask){
				result.append(toMaskString(value) );
			} else {
				result.append(escape(value.toString()));
			}
			result.append("\"");
		}
		
		return result.toString();
	}


	
	
	
	/**
	 * Prints sample nodes: unmasked, masked, a long value, non-ASCII text and an empty string.
	 */
	public static void main(String[] args){	
		DefaultJSONMakerToList logMaker = new DefaultJSONMakerToList();
		
		String result0 = logMaker.makeJSONNode("RNNO", "1234567890", true, false, 5000);
		String result1 = logMaker.makeJSONNode("RNNO", "1234567890", true, true, 5000);
		String result2 = logMaker.makeJSONNode("RNNO", "123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012", true, true, 5000);
		String result3 = logMaker.makeJSONNode("RNNO", "가나다라마바사", true, true, 5000);
		String result4 = logMaker.makeJSONNode("RNNO", "", true, true, 5000);
		

	
		System.out.println("[RESULT]" + result0);
		System.out.println("[RESULT]" + result1);
		System.out.println("[RESULT]" + result2);
		System.out.println("[RESULT]" + result3);
		System.out.println("[RESULT]" + result4);
		
		
	}		
	
}
