package jex.log.system.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import jex.exception.JexRuntimeException;
import jex.log.JexLogFactory;
import jex.log.JexLogger;
import jex.scheduler.ScheduleManager;
import jex.util.StringUtil;
import jex.util.date.DateTime;
import jex.util.file.FileUtil;

/**
 * File 백업처리를 수행하는 Class 입니다.<br/>
 * 
 * 원본 로그파일은 백업 PATH에 "(원본파일명).zip" 으로 압축됩니다.
 */
public class FileBackupRobot implements Runnable {
    private JexLogger       LOG                = JexLogFactory.getLogger(FileBackupRobot.class);

    private File                _fileSourcePath     = null;
    private File                _fileBackupPath     = null;
    private String              _strFileName         = null;
    private boolean             _bDeleteSource     = false;
    private int                 _nDeleteOldFile   = 0;

    /**
     * Constructor
     * @param sourcePath Logging PATH 
     * @param backupPath Backup PATH
     * @param fileName filePrefix
     * @param deleteSource Source Log File삭제 유무
     * @param deleteOldFile 자동삭제 기준일
     */
    public FileBackupRobot(File sourcePath, File backupPath, String fileName, boolean deleteSource, int deleteOldFile) {
        _fileSourcePath = sourcePath;
        _fileBackupPath = backupPath;
        _strFileName      = fileName;
        _bDeleteSource   = deleteSource;
        _nDeleteOldFile    = deleteOldFile;
        // Positive day counts are stored as negatives so they count back from today. 0 disables
        // old-file deletion, and a negative value is kept as given.
        if(_nDeleteOldFile > 0) {
            // 양수값은 과거날짜 기준이 되도록 음수값으로 변경한다.
            _nDeleteOldFile *= -1;
        }
    }

    /**
     * Backup Scheduling 설정 정보<br/>
     * Timer-Event 로 등록대상
     * 
     * @param schedule 정책
     * @see jex.scheduler.ScheduleManager#addSchedule(String, Runnable)
     */
    public void startBackup(String schedule) {
        // Removes any earlier registration so that calling this again replaces the schedule
        // instead of adding a second one.
        if(ScheduleManager.isSchedule(this)) {
            ScheduleManager.removeSchedule(this);
        }
        ScheduleManager.addSchedule(schedule, this);
    }

    /**
     * Backup Scheduling 중지 처리 Timer-Event에 삭제
     */
    public void stopBackup() {
        ScheduleManager.removeSchedule(this);
    }

    /**
     * 백업대상 파일명
     * @return String
     */
    protected String getFileName() {
        return _strFileName;
    }

    /**
     * 원천 파일 PATH
     * @return File
     */
    protected File getSourcePath() {
        return _fileSourcePath;
    }

    /**
     * 백업 PATH
     * @return File
     */
    protected File getBackupPath() {
        return _fileBackupPath;
    }

    /**
     * Source Log file 삭제 유무
     * @return boolean
     */
    protected boolean isDeleteSource() {
        return _bDeleteSource;
    }

    /**
     * 자동삭제 기준일<br/>
     * 예. 0 : 삭제처리를 하지 않음, 음수 : 과거날짜
     * @return int
     */
    protected int getDeleteOldFile() {
        return _nDeleteOldFile;
    }

    /**
     * 백업 해야할 대상 파일 여부<br/>
     * 파일명에 현재 시간대 문자열이 포함되어 있지 않으면 백업대상으로 판단한다
     * 
     * @param fileName
     * @return boolean
     */
    protected boolean isBackupDate(String fileName) {
        // Uses the same ".YYYYMMDD.HH24" stamp that FileLogHandler puts in file names. The file
        // for the current hour is still being written, so it is skipped.
        String strDate = DateTime.getInstance().getDate(".YYYYMMDD.HH24");
        if(fileName.indexOf(strDate) == -1) {
            return true;
        }
        return false;
    }

    @Override
    public void run() {
        // Old files are deleted before backing up, so files already past the cutoff are not zipped
        // first.
        deleteOldFile();
        backup();
    }

    private int name2time(String fileName) {
        // Slot 3개일경우 : LOGIN-Log형식
        if(!fileName.startsWith(getFileName())) {
            return 0;
        }
        String[] tmps = split(fileName.substring(getFileName().length()), ".");
        if("LGIN".equals(tmps[0])) {
            return StringUtil.toInt(tmps[2]);
        }
        return StringUtil.toInt(tmps[1]);
    }

    /**
     * After the prefix, the name splits on dots into date, hour and extension. A "LGIN" token in
     * front shifts the date one slot. A name without the prefix, or with an unparsable date, gives
     * Integer.MAX_VALUE so it never falls on or before the cutoff and is never deleted.
     */
    private int name2date(String fileName) {
        // Slot 3개일경우 : LOGIN-Log형식
        if(!fileName.startsWith(getFileName())) {
            return Integer.MAX_VALUE;
        }
        String[] tmps = split(fileName.substring(getFileName().length()), ".");
        if("LGIN".equals(tmps[0])) {
            return StringUtil.toInt(tmps[1], Integer.MAX_VALUE);
        }
        return StringUtil.toInt(tmps[0], Integer.MAX_VALUE);
    }

    private static String[] split(String s, String token) {
        if (s == null) {
            return null;
        }
        List<String> result = new ArrayList<String>();
        // StringTokenizer drops empty tokens, so the dot right after the prefix does not leave an
        // empty first slot.
        StringTokenizer st = new StringTokenizer(s, token);
        while (st.hasMoreTokens()) {
            result.add(st.nextToken().trim());
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * 설정된 날 기준으로 이전 파일들 삭제 처리 두개의 PATH(ROOT)에 대해 삭제처리한다
     * 
     * @see FileBackupRobot#deleteOldFile(File)
     */
    protected void deleteOldFile() {
        deleteOldFile(getSourcePath());
        deleteOldFile(getBackupPath());
    }

    /**
     * 설정된 날 기준으로 이전 파일들 삭제 처리 설정된 날짜 보다 이전 파일이 삭제 대상이다.
     * 
     * @param path
     *            삭제 대상 경로
     * @see FileBackupRobot#backupFile(File)
     */
    protected void deleteOldFile(File path) {
        // The cutoff is today plus the negative day count, as a YYYYMMDD integer. Files dated on
        // or before it are deleted from both the source and the backup path. Zip names keep the
        // log name in front, so they parse the same way.
        if(getDeleteOldFile() < 0) {
            // 음수날짜(과거)로 삭제날짜 지정일경우만 삭제한다..
            File[] files = FileUtil.getFiles(path, false, new String[] { ".log", ".zip" });
            if(files == null) {
                // none...
            } else {
                int nDeleteDate = StringUtil.toInt(DateTime.getInstance().getDate("YYYYMMDD", 'D',
                        getDeleteOldFile()));

                for(File file : files) {
                    String strFileName = file.getName();
                    if(strFileName.startsWith(getFileName())) {
                        try {
                            if(name2date(strFileName) <= nDeleteDate) {
                                FileUtil.delete(file);
                            }
                        }
                        catch(Throwable t) {
                            if(LOG.isError()) {
                                LOG.error(t); // ignore if has an error...
                            }
                        }
                    } else {
                        //other files skip ...
                    }
                }
            }
        }
        
        // temp file delete..
        File[] files = FileUtil.getFiles(path, false, new String[] { ".tmp" });
        // .tmp files are cleaned on every run, whether or not old-file deletion is enabled.
        if(files == null) {
            // none...
        } else {
            long nDeleteTime = Long.parseLong(DateTime.getInstance().getDate("YYYYMMDDHH24MISS", 'H', -1));

            for(File file : files) {
                if(Long.parseLong(DateTime.getInstance().getDate(file.lastModified(), "YYYYMMDDHH24MISS")) <= nDeleteTime) {
                    FileUtil.delete(file);
                }
            }
        }
    }

    /**
     * 백업처리 로직 SourcePath에서 현재 시간대 파일은 제외하고 처리
     */
    protected void backup() {
        // 선 압축.
        File[] files = FileUtil.getFiles(getSourcePath(), false, new String[] { ".log" });
        if(files == null) {
            // none...
            return;
        }

        String strFileName = null;
        for(File file : files) {
            strFileName = file.getName();
            if(strFileName.startsWith(getFileName()) && isBackupDate(strFileName)) {
                // 설정구간만 백업
                try {
                    backupFile(file);
                    // The source is deleted only after backupFile returns without an exception.
                    if(isDeleteSource()) {
                        FileUtil.delete(file);
                    }
                }
                catch(Throwable t) {
                    if(LOG.isError()) {
                        LOG.error(t);
                    }
                }
            } else {
                //other files skip ...
            }
        }
    }

    /**
     * 백업처리하는데 사용되는 처리부분 파일을 압축시켜 처리한다.
     * 
     * @param file
     * @exception IOException
     */
    protected void backupFile(File file) throws IOException {
        File fileZip = null;
        try {
            if(!getBackupPath().exists()) {
                getBackupPath().mkdirs();
            }
            fileZip = new File(getBackupPath(), file.getName() + ".zip"); // ex. file.log.zip

            // A non-empty zip of a non-empty source is left untouched. If either one is empty, the
            // zip is made again.
            if(fileZip.exists()) {
                if(file.length() > 0 && fileZip.length() > 0) {
                    // zip 파일이 있을경우 skip
                    return;
                }
            }
            FileUtil.makeZipFile(fileZip, getSourcePath().getAbsolutePath(), new File[] { file });
        }
        catch(IOException ie) {
            // A partial zip is removed. The unchecked rethrow is caught by the loop in backup, so
            // the remaining files are still processed.
            if(fileZip != null) {
                FileUtil.delete(fileZip);
            }
            throw new JexRuntimeException(ie);
        }
    }
}
