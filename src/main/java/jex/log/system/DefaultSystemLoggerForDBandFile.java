/*
 * Extends the file logger: it sets the file path from the "filePath" setting before the inherited
 * file setup runs. It also pairs each created logger with the LoggerInfo of the logger named by
 * monitoring/loggerTarget, or of "monitoring" when that setting is blank.
 */
package jex.log.system;

import java.util.logging.Logger;

import jex.log.JexLogFactory;
import jex.log.JexLogger;
import jex.log.LoggerInfo;
import jex.sys.JexSystemConfig;
import jex.util.StringUtil;

public class DefaultSystemLoggerForDBandFile extends DefaultSystemLoggerForFile {
	
	public static final String KEY_FILE_PATH = "filePath"; 
	
	
		
	protected void initiationFile(){		
		setFilePath(getConfig(KEY_FILE_PATH));
		super.initiationFile();		
	}
	
	
	protected LoggerInfo createLoggerInfo(String id, Logger logger){
		return new LoggerInfo(id, logger, getDBHandler());
	}
	
	
	private LoggerInfo getDBHandler() {
		JexLogger log = null;
		String strTmp = JexSystemConfig.get("monitoring", "loggerTarget");		
		if(!StringUtil.isBlank(strTmp)){
			log = JexLogFactory.getLogger(strTmp, DefaultSystemLogger.class);
			
		} else {
			log = JexLogFactory.getLogger("monitoring", DefaultSystemLogger.class);
		}
		
		return log.getLoggerInfo();
	}
}
