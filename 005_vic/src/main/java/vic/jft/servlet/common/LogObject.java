/*
 * Log message passed as the log4j event message to JftMsgAppender subclasses: a code, a parameter
 * array and an optional user name. A null code or parameter array is stored as an empty string or
 * empty array, so those getters never return null; the user name may be null.
 */
package vic.jft.servlet.common;

import java.io.Serializable;
import java.text.MessageFormat;

/*
 * ログオブジェクトヘルパークラス
 */
public class LogObject implements Serializable
{
	private String _MessageCode;
	private Object[] _MessageParameter;
	private String _UserName = null;
	
	public LogObject()
	{
		_MessageCode = "";
		_MessageParameter = new Object[0];
	}
	
	public LogObject(String msgcd, Object[] msgparam)
	{
		if(msgcd != null) {
			_MessageCode = msgcd;
		}
		else {
			_MessageCode = "";
		}
		if(msgparam != null) {
			_MessageParameter = msgparam;
		}
		else {
			_MessageParameter = new Object[0];
		}
	}

	public void setMessageCode(String msgcd) 
	{
		if(msgcd != null) {
			_MessageCode = msgcd;
		}
		else {
			_MessageCode = "";
		}
	}

	public String getMessageCode() 
	{
		return _MessageCode;
	}

	public void setMessageParameter(String[] msgparam)
	{
		if(msgparam != null) 
		{
			// The caller's array is stored as is, not copied.
			_MessageParameter = msgparam;
		}
		else
		{
			_MessageParameter = new Object[0];
		}
	}

	public Object[] getMessageParameter() 
	{
		return _MessageParameter;
	}

	public void setUserName(String name) {
		_UserName = name;
	}

	public String getUserName() {
		return _UserName;
	}
	
	@Override
	public String toString()
	{
		String x = _MessageCode + ": ";
		for(int i=0; i<_MessageParameter.length; i++)
		{
			// For example, code "E1" with parameters {"a","b"} gives "E1: a b " with a trailing
			// space.
			x = x + _MessageParameter[i] + " ";
		}
		return x;
	}
	
	public String toString(String pattern)
	{
		if((pattern == null) || pattern.equals("")) return toString();

		String x = _MessageCode + ": ";
		// MessageFormat fills {0}, {1} and so on in the pattern from the parameters by position.
		x = x + MessageFormat.format(pattern, _MessageParameter);
		return x;
	}
	
}
