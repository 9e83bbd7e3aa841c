/*
 * Holds the logging switches for start and end logs, start and end image logs and error logs, plus
 * start and end size limits; the constructor sets them all and later code only reads them.
 */
package jex.log.system;

public class DefaultSystemLoggerDataInfo {
	
	
	private boolean _bStartImageLog = false;
	

	private boolean _bEndImageLog = false;
	

	private boolean _bStartLog = false;
	

	private boolean _bEndLog = false;
	
	
	/**
	 * Only this switch starts as true, though both constructors overwrite every field.
	 */
	private boolean _bErrorLog = true;	

	
	/**
	 * Both limits are -1 when the five-argument constructor is used.
	 */
	private int _nStartMaxMassSize = -1;
	
	
	private int _nEndMaxMassSize = -1;
	
	

	
	public DefaultSystemLoggerDataInfo(boolean startLog, boolean endLog, boolean startImage, boolean endImage, boolean errorLog){
		this(startLog, endLog, startImage, endImage, errorLog, -1, -1);
		
	}
	
	
	
	public DefaultSystemLoggerDataInfo(boolean startLog
										, boolean endLog
										, boolean startImage
										, boolean endImage
										, boolean errorLog
										, int startMassSize
										, int endMassSize){
		
		this._bStartLog = startLog;
		this._bEndLog = endLog;
		
		this._bStartImageLog = startImage;
		this._bEndImageLog = endImage;
		
		this._bErrorLog = errorLog;
		
		this._nStartMaxMassSize = startMassSize;
		this._nEndMaxMassSize = endMassSize;		
		
	}	
	
	
	
	public int getStartMaxMassSize(){
		return _nStartMaxMassSize;
	}	
		
	public int getEndMaxMassSize(){
		return _nEndMaxMassSize;
	}
	
	public boolean isStartImageLog(){
		return _bStartImageLog;
	}
	
	public boolean isEndImageLog(){
		return _bEndImageLog;
	}
	
	public boolean isStartLog(){
		return _bStartLog;
	}
	
	public boolean isEndLog(){
		return _bEndLog;
	}
	
	public boolean isErrorLog(){
		return _bErrorLog;
	}
	
	
	/**
	 * Lists the five switches only; the two size limits are not included.
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("[STR]:")
		  .append(this._bStartLog)
		  .append(", ")
		  .append("[END]:")
		  .append(this._bEndLog)
		  .append(", ")
		  
		  .append("[STR_IO]: ")
		  .append(this._bStartImageLog)
		  .append(", ")
		  
		  .append("[END_IO]: ")
	 	  .append(this._bEndImageLog)
		  .append(", ")
		  
		  .append("[ERR]: ")
		  .append(this._bErrorLog);
		  
		 return sb.toString();
		
	}	
	
	
}
