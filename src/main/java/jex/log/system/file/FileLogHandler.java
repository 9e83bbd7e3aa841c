package jex.log.system.file;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.logging.Formatter;

import jex.IContextListener;
import jex.JexContextManager;
import jex.exception.JexException;
import jex.log.handler.file.ASyncFileHandler;

/**
 * 파일생성에 대한 정책을 설정하는 Class 입니다.<br/>
 */
public class FileLogHandler extends ASyncFileHandler implements IContextListener {

    private String               _strBackupPath = null;
    private SysLogFileFormatter _formatter     = null;

    /**
     * Constructor
     * @param path 기본 PATH
     * @param backupPath 백업 PATH
     * @param fileName FilePrefix
     * @param fields 로깅필드 IDs
     * @exception IOException
     * @exception SecurityException
     */
    public FileLogHandler(String path, String backupPath, String fileName, List<String> fields) throws java.io.IOException, SecurityException {
        setFilePath(path);
        setBackupPath(backupPath);
        setFileName(fileName);

        // Only this constructor sets the size and count. The String[] constructor keeps whatever
        // ASyncFileHandler uses.
        setLogSize(1000);
        setLogCount(100);

        _formatter = new SysLogFileFormatter(fields);
        // Registered so that contextDestroyed closes the handler when the context shuts down.
        JexContextManager.addContextListener(this);
    }

    /**
     * Constructor
     * @param path 기본 PATH
     * @param backupPath 백업 PATH
     * @param fileName FilePrefix
     * @param fields 로깅필드 IDs
     * @exception IOException
     * @exception SecurityException
     */
    public FileLogHandler(String path, String backupPath, String fileName, String[] fields) throws java.io.IOException,
            SecurityException {
        setFilePath(path);
        setBackupPath(backupPath);
        setFileName(fileName);

        _formatter = new SysLogFileFormatter(fields);
        JexContextManager.addContextListener(this);
    }

    @Override
    protected void setFilePath(String path) {
        super.setFilePath(path);
    }

    /**
     * 백업PATH 설정
     * 
     * @param path
     */
    protected void setBackupPath(String path) {
        _strBackupPath = path;
    }

    /**
     * 백업PATH 반환
     * 
     * @return String
     */
    public String getBackupPath() {
        return _strBackupPath;
    }

    @Override
    public void setFileName(String name) {
        super.setFileName(name);
    }

    public void initiation(Map<String, String> attribute) throws JexException {
    }

    /**
     * 날짜설정 유무
     */
    public boolean isDateFormat() {
        return true;
    }
    
    /**
     * 날짜설정값
     */
    public String getDateFormat() {
        // Must match the stamp FileBackupRobot.isBackupDate looks for, or the file currently being
        // written could be backed up.
        return ".YYYYMMDD.HH24";
    }

    /**
     * Formatter 반환
     * @return Formatter
     */
    @Override
    public Formatter getFormatter() {
        return _formatter;
    }

    /**
     * 파일 PATH반환
     * @return String
     */
    public String getFilePath() {
        // _strPath is the path stored by the superclass through setFilePath.
        return _strPath;
    }

    public void contextDestroyed() {
        super.close();
    }

    public void contextInitialized() {
    }
}
