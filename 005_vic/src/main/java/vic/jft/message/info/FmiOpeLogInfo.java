/*
 * Operation log record: timestamp, user name, command and action joined by the separator.
 */
package vic.jft.message.info;

public class FmiOpeLogInfo extends FmiLogSrvcInfo
{
	private static final long serialVersionUID = -2397614302350835320L;
	private String userName;
	private String opeCmd;
	private String actionInfo;
	
	public FmiOpeLogInfo()
	{
		// Default timestamp pattern is "HH:mm:ss", with the other fields null.
		this( "HH:mm:ss", null, null, null );
	}
	
	public FmiOpeLogInfo( String timeStampPattarn, String userName, String opeCmd, String actionInfo )
	{
		this.setCurrentTimeStamp( timeStampPattarn );
		this.setUserName( userName );
		this.setOpeCmd( opeCmd );
		this.setActionInfo( actionInfo );
	}
	
	public void setUserName( String userName )
	{
		this.userName = userName;
	}
	
	public String getUserName()
	{
		return this.userName;
	}

	public void setOpeCmd( String opeCmd )
	{
		this.opeCmd = opeCmd;
	}
	
	public String getOpeCmd()
	{
		return this.opeCmd;
	}
	
	public void setActionInfo( String actionInfo )
	{
		this.actionInfo = actionInfo;
	}
	
	public String getActionInfo()
	{
		return this.actionInfo;
	}

	public String getLogRecord()
	{
		// Timestamp "10:15:00", user "u1", command null and action "x" give "10:15:00,u1,,x".
		String str
		 = this.convToEmp( this.getTimeStamp()) + this.separator
		 + this.convToEmp( this.getUserName()) + this.separator
		 + this.convToEmp( this.getOpeCmd()) + this.separator
		 + this.convToEmp( this.getActionInfo());
		return str;
	}
	
	/**
	 * The timestamp is kept, so a reused instance shows the old time until setCurrentTimeStamp is
	 * called.
	 */
	public void clear()
	{
		this.setUserName( null );
		this.setOpeCmd( null );
		this.setActionInfo( null );
	}
}
