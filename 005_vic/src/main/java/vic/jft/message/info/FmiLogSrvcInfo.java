/*
 * Base for log records: holds a timestamp and a field separator, and subclasses build the record
 * text and reset their own fields.
 */
package vic.jft.message.info;

import java.io.Serializable;

import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.StringObject;

public abstract class FmiLogSrvcInfo implements Serializable
{
	private static final long serialVersionUID = -5135040951242174246L;
	private String timeStamp = null;
	/**
	 * Comma by default; subclasses put it between fields in getLogRecord.
	 */
	protected String separator = ",";
	
	public FmiLogSrvcInfo()
	{
	}
	
	/**
	 * Builds a DateTimeObject from the pattern and keeps its date string as the timestamp.
	 */
	public void setCurrentTimeStamp( String timeStampPattarn )
	{
		DateTimeObject dto = new DateTimeObject( timeStampPattarn );
		this.timeStamp = dto.getDateString();
	}
	
	public void setTimeStamp( String timeStamp )
	{
		this.timeStamp = timeStamp;
	}
	
	public String getTimeStamp()
	{
		return this.timeStamp;
	}
	
	public static String concatString( String str, int len )
	{
		return StringObject.concatString( str, len );
	}
	
	public static String concatString( String str, int len, String pad )
	{
		return StringObject.concatString( str, len, pad );
	}
	
	public abstract String getLogRecord();

	public void setSeparator( String separator )
	{
		this.separator = separator;
	}
	
	/**
	 * Turns null into "" so record fields never print as "null".
	 */
	public String convToEmp( String str )
	{
		if ( str == null )
		{
			return "";
		}
		return str;
	}
	
	public abstract void clear();
}
