/*
 * Carries a message code, optional embedded values and a cause for a failed script run, and writes
 * them to the application log. log builds a warning text of the form code[embed1 embed2]
 * causeMessage and logs the code with its embeds separately. logAndFire does the same, then throws
 * the cause, or this exception when there is no cause.
 */
package jp.co.elveto.jftx.sky.ant;

import jp.co.elveto.jftx.sky.main.AppBase;

public class  AntRunningException
extends Exception
{
	/***************************************************************
	 * フィールド
	 ***************************************************************/
	private String msgcd = null;
	/**
	 * Null when the two-argument constructor is used. log then writes a single space instead of
	 * the bracketed part.
	 */
	private Object[] embeds = null;

	/***************************************************************
	 * コンストラクタ
	 *@param msgcd メッセージコード
	 *@param cause 障害例外
	 ***************************************************************/
	public AntRunningException( String msgcd , Throwable cause )
	{
		super( cause );
		this.msgcd = msgcd;
	}

	/***************************************************************
	 * コンストラクタ
	 *@param msgcd メッセージコード
	 *@param embed 埋め込み文字列
	 *@param cause 障害例外
	 ***************************************************************/
	public AntRunningException( String msgcd ,
								String embed ,
								Throwable cause )
	{
		super( cause );
		this.msgcd = msgcd;
		embeds = new Object[1];
		embeds[0] = embed;
	}

	/***************************************************************
	 * コンストラクタ
	 *@param msgcd メッセージコード
	 *@param embeds 埋め込み文字列群
	 *@param cause 障害例外
	 ***************************************************************/
	public AntRunningException( String msgcd ,
								Object[] embeds,
								Throwable cause )
	{
		super( cause );
		this.msgcd = msgcd;
		this.embeds = embeds;
	}

	/***************************************************************
	 *　ログを行う。
	 ***************************************************************/
	public void log()
	{
		StringBuffer sb = new StringBuffer(128);

		//メッセージコード
		sb.append(msgcd);

		//埋め込み文字列
		if( embeds != null )
		{
			sb.append("[");
			// Every value but the last is followed by a space, and the last closes the bracket.
			// Code "SKYAE015W" with embeds {"job1","main"} and cause message "m" gives
			// "SKYAE015W[job1 main] m".
			int size = embeds.length-1;
			for(int i=0;i<size;i++){
				sb.append( embeds[i] );
				sb.append(" " );
			}
			sb.append( embeds[size] );
			sb.append("] " );
		}
		else {
			 sb.append(" ");
		}

		//メッセージ追加
		Throwable cause = getCause();

		if( cause != null )
			sb.append( cause.getMessage() );

		//ログ
		String message =  new String(sb);
		// The text goes to warn together with the cause, and the code with its embeds is logged
		// separately through AppBase.log.
		AppBase.warn( message , cause );
		AppBase.log( msgcd, embeds );
	}

	/***************************************************************
	 *　ログを行い、原因例外（なければ自身）をスローする。
	 ***************************************************************/
	public void logAndFire()
	throws Throwable
	{
		log();

		Throwable cause = getCause();
		if( cause != null ) throw getCause();
		else throw this;
	}

}
