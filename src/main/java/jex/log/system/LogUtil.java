package jex.log.system;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jex.data.JexData;
import jex.data.item.DataItem;
import jex.data.item.DataItemForIDO;
import jex.resource.cci.ido.IDOType;
import jex.sys.JexSystemConfig;
import jex.util.JexUtil;
import jex.util.StringUtil;

/**
 * System Monitor 정책과 관련한 유틸 Class입니다.<br>
 * 
 * 
 * <pre>
 * [ System Monitoring Data 구성 ]
 * 
 * (1) 단말로 부터 관리서버에 전달되는 값 정의
 * 【 통신구간 : UNHLS 】 ▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒
 * @USR_ID = 사용자ID
 * @TXN_CD = 트랜잭션ID
 * @LOG_TP = START, END, ERROR, START_INPUT, END_INPUT
 * @SVR_IP = 발송지 IP
 * @MSG = 내용(Exception)
 * @RCV_IP = 수신지 IP
 * @LOG_DT = 로그생성일시
 * @SNDG_DT = 시스템 발송일시
 * @MLANG = 예비필드(AJAX XML 방식을 경우: ex)ZH_CN)
 * @BRMP = 단말별 고유정보(ex. phone_id)
 * @XAIP = 단말별 고유IP(PROXY 뒷단일경우)
 * @DEVICE_ID = 단말별 부가정보(수기사용) 
 * @TRSC_SYMBOL = 전문유형(header flag값 or WinSock의 반응행위(실시간지급정지시))
 * @DEVICE_MODEL = 단말모델명
 * @nlTrscTp
 * @nSeq : 트랜잭션 거래일련번호
  * 
 * 【 일반구간 : UNH 】 ▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒▒
 * #USR_ID = 사용자ID
 * #TXN_CD = 트랜잭션ID
 * #LOG_TP = START, END, ERROR, START_INPUT, END_INPUT
 * #SVR_IP = 발송지 IP
 * @MSG = 내용(Exception)
 * @RCV_IP = 수신지 IP
 * @LOG_DT = 로그생성일시
 * @MLANG = 예비필드(AJAX XML 방식을 경우: ex)ZH_CN)
 * @BRMP = 단말별 고유정보(ex. phone_id)
 * @XAIP = 단말별 고유IP(PROXY 뒷단일경우)
 * @DEVICE_ID = 단말별 부가정보(수기사용) 
 * @TRSC_SYMBOL = 전문유형(header flag값 or WinSock의 반응행위(실시간지급정지시))
 * @DEVICE_MODEL = 단말모델명
 * 
 * (2) 트랜잭션 별 유형 정의
 * START : 트랜잭션 시작시 
 * END : 트랜잭션 종료시
 * ERROR : 에러발생시
 * START_INPUT : 바이트 수신시 파싱 전
 * END_INPUT : 바이트 수신시 파싱 후
 * 
 * (3) ER 로그
 * 장애 로그로 단말에 전송되는 에러코드를 포함하는 로그입니다.
 * XML형태로 자원의 정보를 갖도록 XML만들어 메시지로 사용하도록 합니다.(사용자정의ERROR의 자바소스 위치 등.)
 * <자바소스위치:ERRORCODE>
 * AAA.java:999	에러발생기능 및 장소 넣어 둡니다. 즉 ERRORCODE는 추가 로그성격일 뿐 기본로그로 ER을 생성하도록 합니다.
 * </자바소스위치:ERRORCODE>
 * 
 * ER로그는 END로그가 생성된후에는 생성될 수 없습니다. 단 사용자제정 에러의 경우에만 ER로그를 먼저 생성후 END로그를
 * 생성가능토록 합니다.
 * </pre>
 */

public class LogUtil {

    /**
     * 매핑 기본 정책 키 입니다.
     */
    public static final String KEY_MAPPING_DEFAULT = "default";
    /**
     * 매핑 시작 정책 키 입니다.
     */
    public static final String KEY_MAPPING_START   = "start";
    /**
     * 매핑 로그인 정책 키 입니다.
     */
    public static final String KEY_MAPPING_LOGIN   = "login";

    /**
     * 기본로그로 시작로그 유형 키 입니다.
     */
    public static final String KEY_LOG_TYPE_START = "ST";
    /**
     * 기본로그로 종료로그 유형 키 입니다.
     */
    public static final String KEY_LOG_TYPE_END   = "ED";
    /**
     * 기본로그로 요청전문 유형 키 입니다.
     */
    public static final String KEY_LOG_TYPE_START_INPUT = "SI";
    /**
     * 기본로그로 응답전문 유형 키 입니다.
     */
    public static final String KEY_LOG_TYPE_END_INPUT   = "EI";
    /**
     * 기본로그로 에러로그 유형 키 입니다.
     */
    public static final String KEY_LOG_TYPE_ERROR       = "ER";
    /**
     * 기본로그로 로그인로그 유형 키 입니다.
     */
    public static final String KEY_LOG_TYPE_LOGIN = "LGIN";
    /**
     * 로그인로그로 만들라는 키 입니다.
     */
    public static final String KEY_LOGIN_LOG   = "loginLog";

    /**
     * 클라이언트 설정정책 파일에 설정된 확장 필드 키 입니다.
     */
    public static final String KEY_EXT_FIELD = "fields";
    /**
     * 확장 필드 정보<br/>
     * 예)
     * 
     * <pre>
     * INSERT INTO TMNT_MONITOR_... (FIELD1, FIELD2 %EXT_FIELD% ) VALUES (..., -
     * %EXT_FIELD_VALUES% )
     * => 
     * INSERT INTO TMNT_MONITOR_... (FIELD1, FIELD2 <font color="red">, EXT_FILED1, EXT_FILED2 </font>) 
     * VALUES (..., <font color="red">, ?, ?</font> )
     * </pre>
     */
    public static final String KEY_FIELD_ID          = "%EXT_FIELD%";
    /**
     * 확장 필드 값정보 <br/>
     * 예)
     * 
     * <pre>
     * INSERT INTO TMNT_MONITOR_... (FIELD1, FIELD2 %EXT_FIELD% ) VALUES (..., -
     * %EXT_FIELD_VALUES% )
     * => 
     * INSERT INTO TMNT_MONITOR_... (FIELD1, FIELD2 <font color="red">, EXT_FILED1, EXT_FILED2 </font>) 
     * VALUES (..., <font color="red">, ?, ?</font> )
     * </pre>
     */
    public static final String KEY_FIELD_VALUE       = "%EXT_FIELD_VALUES%";
    /**
     * 확장 테이블이름 <br/>
     * 예)
     * 
     * <pre>
     * SELECT * FROM %TABLE%
     * </pre>
     */
    public static final String KEY_TABLE_EXT         = "%TABLE%";
    /**
     * TMNT_MONITOR_EXT_* 와 TMNT_MONITOR_* 테이블들들의 데이터베이스 이름<br/>
     * 예)
     * 
     * <pre>
     * tableDbName=&quot;DBNAME&quot; 
     * SELECT * FROM %TABLE_DBNAME%TMNT_MONITOR_... 
     * => 
     * SELECT * FROM <font color="red">DBNAME.</font>TMNT_MONITOR_...
     * 
     * tableDbName=&quot;&quot; 
     * SELECT * FROM %TABLE_DBNAME%TMNT_MONITOR_... 
     * => 
     * SELECT * FROM TMNT_MONITOR_...
     * </pre>
     */
    public static final String KEY_TABLE_DBNAME = "%TABLE_DBNAME%";
    
    /**
     * 각 각의 SQL에서 사용할 HINT정보<br/>
     * Replace된 hint값을 사용합니다.
     * 예)
     * <pre>
     * hint = &quot;_set_ _hint__&quot;
     * 
     * INSERT %HINT% 대상테이블...
     * SELECT %HINT% 대상테이블...
     * 
     * =>
     * 
     * INSERT <font color="red">/*+DUP_VALUE_ON_INDEX*_/</font> 대상테이블...
     * SELECT <font color="red">/*+FULL(AAA)*_/</font> 대상테이블...
     * </pre>
     */
    public static final String KEY_SQLHINT        = "%HINT%";

    /**
     * Legacy configuration keys. They are read only when the newer monitoring/extensionTable
     * settings give no value.
     */
    private static final String KEY_TABLE_EXT_OLD      = "tableExt";
    private static final String KEY_TALBE_EXT_FIELD_OLD = "extField";
    private static final String KEY_TALBE_EXT_FIELD_SESSION = "sessionMappingField";
    private static final String KEY_TALBE_EXT_FIELD_DOMAIN  = "domainMappingField";

    /**
     * These caches are filled on the first call and never reset, so configuration changes made
     * after that call are not seen.
     */
    private static String _strTableDbName = null;
    
    private static String _strHintLgin = null;
    private static String _strHintTrsc = null;
    private static String _strHintMass = null;

    private static Map<String, List<ExtField>>     _mapExtentionFields = null;
    private static String[]                           _listExtentionFieldIds = null;
    private static Map<String, String[]>              _mapExtentionfieldIds = null;

    /**
     * Mapping할 확장 테이블이름정보를 반환합니다.
     */
    public static String getExtensionTableName() {
        // The newer extensionTable/table setting wins; a blank value falls back to the legacy
        // monitoring/tableExt key.
        String strTableExtName = JexSystemConfig.get("monitoring/extensionTable", "table");
        if (StringUtil.isBlank(strTableExtName)) {
            strTableExtName = JexSystemConfig.get("monitoring", KEY_TABLE_EXT_OLD);
        }
        return strTableExtName;
    }

    /**
     * TMNT_MONITOR_EXT_* 테이블들들의 데이터베이스 이름(Schema명)을 반환합니다.
     */
    public static String getTableDBName() {
        // A trailing dot is added so the value can prefix a table name directly. "DB" becomes
        // "DB.", "DB." stays as is, and "" stays "" so the prefix disappears.
        if (_strTableDbName == null) {
            String tmpStrTableDbName = JexSystemConfig.get("monitoring", "tableDbName", "");
            if (!tmpStrTableDbName.equals("") && !tmpStrTableDbName.endsWith(".")) {
                tmpStrTableDbName += ".";
            }
            _strTableDbName = tmpStrTableDbName;
        }
        return _strTableDbName;
    }

    /**
     * Mapping할 SQL Hint값을 전문별로 반환합니다.
     */
    public static String getSqlHintLgin() {
        // A missing setting is cached as "" rather than null, so the configuration is read only
        // once.
        if (_strHintLgin == null) {
            _strHintLgin = JexSystemConfig.get("monitoring/sqlHint", "lgin", "");
        }
        return _strHintLgin;
    }
    /**
     * Mapping할 SQL Hint값을 전문별로 반환합니다.
     */
    public static String getSqlHintTrsc() {
        if (_strHintTrsc == null) {
            _strHintTrsc = JexSystemConfig.get("monitoring/sqlHint", "trsc", "");
        }
        return _strHintTrsc;
    }
    /**
     * Mapping할 SQL Hint값을 전문별로 반환합니다.
     */
    public static String getSqlHintMass() {
        if (_strHintMass == null) {
            _strHintMass = JexSystemConfig.get("monitoring/sqlHint", "mass", "");
        }
        return _strHintMass;
    }

    /**
     * LoggingSkip여부를 판단하기 위한 함수 입니다.<br/>
     * isMakeLog = false;일 경우 로그 생성을 하지 않습니다. (BroadcastMessage와 같은 경우 제한용)
     * 
     * @param data
     *            기본 메시지
     * @param logTp
     *            로그구분
     * @return boolean
     */
    public static boolean isMakeLog(JexData data, String logTp) {
        // Null data never logs. A missing or unparsable flag counts as false.
        if (data == null) {
            return false;
        }
        return JexUtil.toBoolean(data.getAttribute("@" + logTp), false);
    }

    /**
     * 로그생성 유무를 결정합니다.
     * 
     * @param data
     *            기본 메시지
     * @param logTp
     *            로그 구분
     */
    public static void setMakeLog(JexData data, String logTp) {
        if (data != null) {
            // The flag key is "@" plus the log type, the same key isMakeLog reads; for example
            // "ST" is stored as "@ST".
            data.setAttribute("@" + logTp, true);
        }
    }

    /**
     * 조회가능한 확장 필드 IDs들을 반환합니다.
     * @return 확장 필드 ID 목록
     */
    public static String[] getExtensionFieldIds() {
        // Returns the union of field ids over every mapping group, with duplicates removed and
        // sorted. An empty configuration yields an empty array, and that array is cached too.
        if (_listExtentionFieldIds == null) {
            // 한번도 호출한적이 없을 경우
            Map<String, List<ExtField>> map = getExtensionFields();
            if (map == null) {
                // 등록된 확장필드가 없음.
                return null;
            }

            List<String> listResult = new LinkedList<String>();
            List<ExtField> list = null;
            Iterator<String> ite = map.keySet().iterator();
            String strKey = null;
            ExtField field = null;
            while (ite != null && ite.hasNext()) {
                strKey = ite.next();
                list = map.get(strKey);
                if (list == null) {
                    continue;
                }
                for (Iterator<ExtField> iter = list.iterator(); iter.hasNext();) {
                    field = iter.next();
                    // 중복된 필드는 한번만 추가
                    if (listResult.indexOf(field.getId()) == -1) {
                        listResult.add(field.getId());
                    }
                }
            }

            StringUtil.sort(listResult);
            _listExtentionFieldIds = listResult.toArray(new String[listResult.size()]);
        }

        return _listExtentionFieldIds;
    }

    /**
     * 조회가능한 확장 필드 IDs들을 반환합니다.
     * @param mappingId 매핑 ID
     * @return 확장 필드 ID 목록
     */
    public static synchronized String[] getExtensionFieldIds(String mappingId) {
        if (mappingId == null) {
            return null;
        }

        // Results are cached per mapping id. A mapping without its own list uses the default list,
        // and the result is cached under the requested id. A null result is not cached, so it is
        // looked up again on the next call.
        if (_mapExtentionfieldIds == null || !_mapExtentionfieldIds.containsKey(mappingId)) {
            if (_mapExtentionfieldIds == null) {
                _mapExtentionfieldIds = new HashMap<String, String[]>();
            }

            Map<String, List<ExtField>> map = getExtensionFields();
            if (map == null) {
                return null;
            }

            List<ExtField> list = map.get(mappingId);
            if (list == null) {
                list = map.get(KEY_MAPPING_DEFAULT);
            }
            if (list == null) {
                return null;
            }

            List<String> listResult = new LinkedList<String>();
            for (Iterator<ExtField> iter = list.iterator(); iter.hasNext();) {
                // Unlike the no-argument overload, duplicates within one list are kept here.
                listResult.add(iter.next().getId());
            }

            StringUtil.sort(listResult);
            _mapExtentionfieldIds.put(mappingId, listResult.toArray(new String[listResult.size()]));
        }

        return _mapExtentionfieldIds.get(mappingId);
    }

    /**
     * 조회가능한 확장 필드 정보입니다.(기본 로그구분)
     * @return 확장 필드 정보 목록
     */
    public static Map<String, List<ExtField>> getExtensionFields() {
        // The default, start and login groups are each registered only when they hold at least one
        // field. The legacy session/domain settings are consulted only when all three are empty,
        // and they always land under the start key.
        if (_mapExtentionFields == null) {
            Map<String, List<ExtField>> result = new HashMap<String, List<ExtField>>();
            List<ExtField> list = getExtensionFields("monitoring/extensionTable" + "/" + KEY_EXT_FIELD);
            if (list != null && list.size() > 0) {
                result.put(KEY_MAPPING_DEFAULT, list);
            }

            list = getExtensionFields("monitoring/extensionTable" + "/" + KEY_EXT_FIELD + "/" + KEY_MAPPING_START);
            if (list != null && list.size() > 0) {
                result.put(KEY_MAPPING_START, list);
            }

            list = getExtensionFields("monitoring/extensionTable" + "/" + KEY_EXT_FIELD + "/" + KEY_MAPPING_LOGIN);
            if (list != null && list.size() > 0) {
                result.put(KEY_MAPPING_LOGIN, list);
            }

            if (result.size() < 1) {
                // 초기 버전과의 호환성을 위한 체크 루틴.

                Map<String, ExtField> mapTmp = new HashMap<String, ExtField>();

                String strTmp = JexSystemConfig.get("monitoring", KEY_TALBE_EXT_FIELD_SESSION);
                loadMappingDataOld(mapTmp, strTmp, "session");

                strTmp = JexSystemConfig.get("monitoring", KEY_TALBE_EXT_FIELD_DOMAIN);
                loadMappingDataOld(mapTmp, strTmp, "domain");

                if (mapTmp.size() > 0) {
                    String strKey = null;
                    // Sorted by DB field name so the appended column order is stable between runs.
                    Iterator<String> ite = StringUtil.sort(mapTmp.keySet().iterator());
                    list = new ArrayList<ExtField>(mapTmp.size());
                    while (ite != null && ite.hasNext()) {
                        strKey = ite.next();
                        if (mapTmp.get(strKey) == null) {
                            continue;
                        }
                        list.add(mapTmp.get(strKey));
                    }
                    result.put(KEY_MAPPING_START, list);
                }
            }

            // Cached even when empty, so the configuration is scanned only once.
            _mapExtentionFields = result;
        }
        return _mapExtentionFields;
    }

    /**
     * 초기 버전 설정("DB필드:원천필드" 목록)을 읽어 확장 필드로 등록합니다.
     */
    private static void loadMappingDataOld(Map<String, ExtField> map, String keyInfos, String mappingType) {

        // Expects a comma-separated "DB:SOURCE" list, for example "cust_no:userId". The whole
        // string is upper-cased first, giving DB key "CUST_NO" and source "USERID". Entries
        // without a colon are skipped. A DB key seen again, such as in both session and domain,
        // gets the extra mapping type instead of a second field.
        if (StringUtil.isBlank(keyInfos)) {
            return;
        }
        keyInfos = keyInfos.toUpperCase();

        String[] straKeyInfo = keyInfos.split(",");
        String strDBKey = null;
        String strSourceKey = null;
        int nIndex = 0;

        ExtField extfield = null;
        for (String s : straKeyInfo) {
            if (StringUtil.isBlank(s)) {
                // skip
            } else {
                nIndex = s.indexOf(":");
                if (nIndex != -1) {
                    strDBKey = s.substring(0, nIndex).trim();
                    strSourceKey = s.substring(nIndex + 1).trim();

                    extfield = map.get(strDBKey);
                    if (extfield == null) {
                        extfield = new ExtField(strDBKey, mappingType, strSourceKey);
                        map.put(strDBKey, extfield);
                    } else {
                        extfield.addMappingType(mappingType);
                    }
                }
            }
        }

    }

    /**
     * Each child key of the group becomes one field, in sorted key order. An entry without "field"
     * is skipped, and without "target" only its id is kept. If every entry is skipped, this
     * returns an empty list rather than null.
     */
    private static List<ExtField> getExtensionFields(String group) {
        List<String> keys = JexSystemConfig.keys(group);
        if (keys == null || keys.size() < 1) {
            return null;
        }

        StringUtil.sort(keys);

        String strKey = null;
        String strTarget = null;
        String strTargetField = null;

        List<ExtField> result = new ArrayList<ExtField>(keys.size());
        for (String id : keys) {
            strKey = group + "/" + id;

            strTarget = JexSystemConfig.get(strKey, "target");
            strTargetField = JexSystemConfig.get(strKey, "field");
            if (StringUtil.isBlank(strTargetField)) {
                // skip...
                continue;
            }

            ExtField extField;
            if (StringUtil.isBlank(strTarget)) {
                extField = new ExtField(id);
            } else {
                extField = new ExtField(id, strTarget, strTargetField);
            }
            result.add(extField);
        }
        return result;
    }

    /**
     * Select시 issue정책이 있으면 정책을 적용합니다.
     * 
     * @param mappingId
     *            매핑 ID
     * @param items
     *            아이템 값들
     * @return DataItem[]
     */
    public static DataItem[] loadDataItems(String mappingId, DataItem[] items) {
        return loadDataItems(mappingId, items, getExtensionFieldIds(mappingId));
    }

    /**
     * Select시 issue정책이 있으면 정책을 적용합니다.<br/>
     * SQL은 아래와 같은 예로 사용됩니다
     * "INSERT INTO tblName (ID, NAME%EXT_FIELD%) VALUES (?, ?%EXT_FIELD_VALUES%)"
     * 
     * @param mappingId
     *            매핑 ID
     * @param items
     *            아이템 값들
     * @param extField
     *            mapping 필드 명들
     * @return DataItem[]
     */
    public static DataItem[] loadDataItems(String mappingId, DataItem[] items, String[] extField) {
        // items must not be null, and every element must be a DataItemForIDO, since the list is
        // copied into a DataItemForIDO array. Extension items are appended after the given items
        // in the order of extField, the same order loadSQL writes the columns and placeholders, so
        // both must receive the same id array.
        List<DataItem> resultList = new LinkedList<DataItem>();
        resultList.addAll(Arrays.asList(items));

        if (extField != null) {
            Map<String, Object> attMap = null;
            DataItemForIDO item = null;
            for (String s : extField) {
                attMap = new HashMap<String, Object>();
                attMap.put("id", s.trim().toUpperCase());
                attMap.put("type", IDOType.VARCHAR.toString());

                item = new DataItemForIDO();
                item.initialize(attMap);
                resultList.add(item);
            }
        }
        return resultList.toArray(new DataItemForIDO[resultList.size()]);
    }

    /**
     * 확장필드 목록을 append한 쿼리를 결과로 전송합니다.
     * 
     * @param mappingId
     *            매핑 ID
     * @param sql
     *            SQL
     * @return 확장필드 목록을 append한 쿼리
     */
    public static String loadSQL(String mappingId, String sql) {
        return loadSQL(mappingId, sql, getExtensionFieldIds(mappingId));
    }

    /**
     * 확장필드 목록을 append한 쿼리를 결과로 전송합니다.
     * 
     * @param mappingId
     *            매핑 ID
     * @param sql
     *            SQL
     * @param extField
     *            mapping 필드들
     * @return 확장필드 목록을 append한 쿼리
     */
    public static String loadSQL(String mappingId, String sql, String[] extField) {

        // For ids {"a", "b"} the column marker becomes ", A, B" and the value marker ", ?, ?". A
        // null array removes both markers, and an empty array also replaces them with "".
        if (extField == null) {
            // NONE...
        } else {
            StringBuilder sbField = new StringBuilder();
            StringBuilder sbFieldValue = new StringBuilder();

            for (String s : extField) {
                sbField.append(", ");
                sbField.append(s.trim().toUpperCase());

                sbFieldValue.append(", ");
                sbFieldValue.append("?");
            }

            sql = StringUtil.replace(sql, KEY_FIELD_ID, sbField.toString());
            sql = StringUtil.replace(sql, KEY_FIELD_VALUE, sbFieldValue.toString());
            return sql;
        }

        // remove empty mark..
        sql = StringUtil.replace(sql, KEY_FIELD_ID, "");
        sql = StringUtil.replace(sql, KEY_FIELD_VALUE, "");
        return sql;
    }
}
