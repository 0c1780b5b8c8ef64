/*
 * Holds a message code, its parameter array and an optional user name for one log entry, and
 * renders them as text. Constructors and setters turn a null code into "" and a null parameter
 * array into an empty one. The formatting methods therefore never meet a null field. Only the user
 * name may stay null.
 */
package jp.co.elveto.jftx.common;

import java.io.Serializable;
import java.text.MessageFormat;

/************************************************
 * ログ出力で使用するオブジェクトクラス
 ************************************************/
public  class  LogObject  implements Serializable
{
	private String	_MessageCode;
	private Object[]	_MessageParameter;
	private String	_UserName=null;

	public LogObject()
	{
		_MessageCode="";
		_MessageParameter=new Object[]{};
	}
	public LogObject(String msgcd, Object[] msgparam)
	{
		if(msgcd!=null )
			_MessageCode=msgcd;
		else
			_MessageCode="";

		if(msgparam!=null)
			_MessageParameter=msgparam;
		else
			_MessageParameter=new Object[]{};
	}

	public void setMessageCode(String msgcd)
	{
		if(msgcd!=null)
			_MessageCode=msgcd;
		else
			_MessageCode="";
	}
	public String getMessageCode()
	{
		return _MessageCode;
	}

	public void setMessageParameter(String[] msgparam)
	{
		if(msgparam!=null)
			_MessageParameter=msgparam;
		else
			_MessageParameter=new Object[]{};
	}
	public Object[] getMessageParameter()
	{
		return _MessageParameter;
	}

	public void setUserName(String name)
	{
		_UserName=name;
	}
	public String getUserName()
	{
		return _UserName;
	}

	@Override
	public String toString()
	{
		String x = _MessageCode + ": ";
		// Each parameter is followed by one space, so code "E1" with parameters {a, b} gives "E1:
		// a b ".
		for(int i=0; i<_MessageParameter.length; i++)
			x += _MessageParameter[i] + " ";

		return x;
	}

	public String toString(String pattern)
	{
		// A null or empty pattern falls back to the space-joined form. Otherwise MessageFormat
		// fills {0}, {1} and so on from the parameters, e.g. pattern "x={0}" with {a} gives "E1:
		// x=a".
		if(pattern==null || pattern.equals("") )
			return toString();
		String x = _MessageCode + ": ";
		x += MessageFormat.format(pattern,_MessageParameter);
		return x;
	}

}
