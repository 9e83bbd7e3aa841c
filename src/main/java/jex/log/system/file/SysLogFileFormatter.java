/*
 * Turns each log record into one text line. A record marked as an init message passes through
 * unchanged. Otherwise each configured field with a non-blank value is written as a bracketed
 * "field:value" pair, followed by the whole data serialized as JSON. The field list comes from the
 * constructor, and the debug flag is read once from a system property at construction. format
 * casts every record to DBLogRecord, so it needs records of that type.
 */
package jex.log.system.file;

import java.util.List;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import jex.data.JexData;
import jex.data.util.JexDataUtil;
import jex.log.handler.db.DBLogRecord;
import jex.sys.JexSystem;
import jex.util.CallTrace;
import jex.util.StringUtil;

/**
 * 파일형태의 로그포멧을 재정의한 포멧터 입니다.<br/>
 * 설정된 fields 순서대로 값이 있는 필드를 "[필드:값]" 형태로 출력하고,
 * 이어서 "[DATA:...]" 에 전체 데이터를 JSON 배열로 출력합니다.<br/>
 * 한 라인에 하나의 로그가 나오도록 개행 문자로 끝납니다.
 */
public class SysLogFileFormatter extends Formatter {
    public static final String KEY_DATA = "[DATA:";
    
    private String[] _strFields = null;
    private boolean _bDebug;
    
    public SysLogFileFormatter(List<String> fields) {
        this(fields.toArray(new String[fields.size()]));
    }
    
    public SysLogFileFormatter(String[] fields) {
        _strFields = fields;
        _bDebug = StringUtil.toBoolean(JexSystem.getProperty(SysLogFileFormatter.class.getName() + ".debug", "false"), false);
    }

    private boolean isDebug() {
        return _bDebug;
    }
    /**
     * 실제 포멧을 처리하는 Method. 각 LogHandler에서 호출됩니다. 
     */
    @Override
    public String format(LogRecord record) {
        DBLogRecord dbLog = (DBLogRecord)record;
        if(dbLog.isInitMessage()) {
            return record.getMessage();
        } else {
            JexData data = dbLog.getIDO();

            StringBuilder sb = new StringBuilder();
            if(_strFields != null) {
                for(String field : _strFields) {
                    // An attribute with the same name takes precedence over the field. The field
                    // value is used only when the attribute is blank and the data actually has
                    // that field.
                    String strValue = (String)data.getAttribute(field);
                    if(StringUtil.isBlank(strValue) && data.hasField(field)) {
                        strValue = data.getString(field);
                    }
                    if(!StringUtil.isBlank(strValue)) {
                        sb.append("[")
                        .append(field)
                        .append(":")
                        .append(strValue.trim())
                        .append("]");
                    }
                }
            }

            // Attributes must be cleared only after the field loop has read them; afterwards only
            // "_ID" remains as an attribute on the serialized data.
            data.clearAttribute();
            data.setAttribute("_ID", data._getId()); // system set...
            sb.append(KEY_DATA)
            .append(JexDataUtil.toJSONArray(data))
            .append("]\n");
            
            if(isDebug()) {
                sb.append(StringUtil.toString(new CallTrace())).append("\n");   
            }
            
            // The formatted text is stored back into the record before it is returned.
            record.setMessage(sb.toString());
            return record.getMessage();
        }
    }
}
