/*
 * Serialises a JexData record into a JSON object keyed by item id. toJSONString writes the body
 * through parserImpl, then builds an optional "attribute" object from error details, from
 * Throwable and "@"-prefixed string attributes (skipped in compact mode) and from list sizes once
 * the output passed max. It inserts that object as the first key. makeJSONNode writes each
 * "id":value pair, writing nested records as objects and lists as arrays of objects.
 */
package jex.log.system;

import java.util.Iterator;

import jex.data.JexData;
import jex.data.JexDataList;
import jex.data.impl.JexDataLinkedList;
import jex.data.item.DataItem;
import jex.json.JSONObject;
import jex.util.DomainUtil;
import jex.util.StringUtil;

public class DefaultJSONMakerToMap extends AbstractJSONMaker {
	
	public DefaultJSONMakerToMap(){
		super();
	}

	
	
	public String toJSONString(JexData data, int max) {
		
		StringBuilder result = new StringBuilder();
		parserImpl(result, data, true, max);
		
		
		
		JSONObject att = null;
		
		
		
		String strKey = null;
		Object objValue = null;
		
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
		
		if(!isCompactMode()){
			Iterator<String> ite = data.getAttributes();

			if(ite != null){
				while(ite.hasNext()){
					strKey = ite.next();
					objValue = data.getAttribute(strKey);

					// Throwables other than the one under ERROR_THROWABLE_ are stored as text, and
					// String attributes whose key starts with "@" are copied as they are; all
					// other attributes are left out.
					if(objValue instanceof Throwable && !strKey.equals("ERROR_THROWABLE_")){
						if(att == null){att = new JSONObject();}
						att.put(strKey, StringUtil.toString((Throwable)objValue));

					} else if(objValue instanceof String && strKey.startsWith("@")){
						if(att == null){att = new JSONObject();}
						att.put(strKey, objValue);
					}
				}
			}		
		}
		

		
		// Once the body has passed max, each list-valued item is recorded with its row count, or
		// "?" when it is not a JexDataLinkedList.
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
			sbAtt.append("\"")
			     .append("attribute")
			     .append("\":")
			     .append(att.toJSONString())
			     .append(result.length() > 2 ? "," : "");
			
			// Offset 1 places "attribute" right after the opening "{" written by parserImpl, so it
			// is the first key. The comma is left out when the record body "{}" is empty.
			result.insert(1, sbAtt);			
		}
		
				
		return result.toString();
	}

	
	
	protected boolean parserImpl(StringBuilder result, JexData data, boolean first, int max){
		if(data == null){
			return false;
		}
		
		
		// A non-first record gets a leading comma, so sibling records in an array read
		// "{...},{...}".
		if(!first){
			result.append(",");						
		}
		
		result.append("{");
		
		
		Object objValue = null;
		int nMax = data._getItemSize();
		DataItem item = null;
 		boolean bFirst = true;
		
 		for(int i=0; i<nMax; i++){
			item = data._getDataItem(i);

			// Values are read by id through data.get; in compact mode a null value drops the key
			// entirely, otherwise it is written as null.
			objValue = data.get(item.getId());
			if(objValue == null && isCompactMode()){
				continue;
			}

			makeJSONNode(result, item, objValue, bFirst, max);

			bFirst = false;
			objValue = null;
		}
			
		result.append("}");
						
		return true;		
	}
	
	
	
	protected void parserImpl(StringBuilder result, JexDataList list, int max){
		if(list == null){
			return;
		}
		
		if(list != null){
			if(list.isSupportPrevious()){
				list.mark();
				list.beforeFirst();
			}
			
			result.append("[");
			
			
			boolean bFirst = true;
			
			// max is compared with the builder passed in, which from makeJSONNode holds only this
			// node's text, so it caps a single list; the row that crosses it is still written
			// whole.
			while(list.next() && !isMaxValue(max, result)){
				JexData data = list.get();
				if(data == null){continue;}
					
				if(bFirst){
					// parserImpl returns true for any non-null record, so bFirst turns false after
					// the first written row and later rows get a leading comma.
					bFirst = !parserImpl(result, data, bFirst, max);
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

	
	
	protected String makeJSONNode(String id, Object value, boolean first, boolean mask, int max){
		StringBuilder result = new StringBuilder();
		
		if(!first){
			result.append(",");
		}

		// The key is escaped like a value; masking applies only to plain values, so a nested
		// record or list under a masked id is written in full.
		result.append("\"")
		.append(escape(id))
		.append("\":");
		
		if(value instanceof JexData) {
			parserImpl(result, (JexData)value, true, max);				

		} else if(value instanceof JexDataList){
			parserImpl(result, (JexDataList)value, max);
			
		} else if(value == null){					
			result.append("null");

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
		DefaultJSONMakerToMap logMaker = new DefaultJSONMakerToMap();
		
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
