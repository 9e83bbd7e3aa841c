package jex.log.system.file;

import jex.log.SystemLogger;

/**
 * 파일시스템에 로깅하는 Logger 입니다.
 */
public class FileLogLogger extends SystemLogger {
    /**
     * Constructor
     * @param name
     *            시스템 로그 구분명칭
     */
    public FileLogLogger(String name) {
        // Only the name is given; the second SystemLogger argument is left null.
        super(name, null);
    }
}
