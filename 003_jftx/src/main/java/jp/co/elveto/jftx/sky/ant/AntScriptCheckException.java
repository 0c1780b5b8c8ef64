/*
 * A SAXException that carries a message code, one optional embedded value, and the target and task
 * where a script check failed. toString puts the target and task in front of the SAX text when
 * either is known. log writes code[embed] plus that text as a warning and then logs the code with
 * its embed. logAndFire logs and then throws.
 */
package jp.co.elveto.jftx.sky.ant;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.xml.sax.SAXException;

public class AntScriptCheckException extends SAXException {

	/** メッセージコード */
	private String msgcd = null;

	/** 埋め込み文字列 */
	private String embed = null;

	private String targetName = null;
	private String taskName = null;

	public AntScriptCheckException( String msgcd , Exception ex)
	{
		super(ex);
		this.msgcd = msgcd;
	}


	public AntScriptCheckException( String msgcd ,
									String embed ,
									Exception ex)
	{
		super(ex);
		this.msgcd = msgcd;
		this.embed = embed;
	}

	public AntScriptCheckException( String msgcd , String message)
	{
		super(message);
		this.msgcd = msgcd;
	}


	public AntScriptCheckException( String msgcd ,
									String embed ,
									String message)
	{
		super(message);
		this.msgcd = msgcd;
		this.embed = embed;
	}

	public String getMsgCd(){ return msgcd;}
	public String getEmbed(){ return embed;}

	public void setTargetName(String targetName){ this.targetName = targetName; }
	public String getTargetName(){ return targetName; }

	public void setTaskName(String taskName){ this.taskName = taskName; }
	public String getTaskName(){ return taskName; }

	public void log(){

		StringBuffer sb = new StringBuffer(128);

		//メッセージコード
		sb.append(msgcd);

		//埋め込み文字列
		if( embed != null ) {
			sb.append("[");
			sb.append(embed);
			sb.append("] ");

		}
		else {
			 sb.append(" ");
		}

		// Uses the overridden toString, so the target and task prefix appears in the logged text.
		sb.append(this.toString());

		//ログ
		String message =  new String(sb);
		AppBase.warn( message );
		AppBase.log( msgcd, embed );
	}

	public void logAndFire()
	throws Exception {

		log();
		// Only the constructors taking an Exception set the wrapped exception thrown here; otherwise this one is thrown.
		throw getException() != null ? getException() : this;
	}

	@Override
	public String toString() {

		// Target "build" with task "copy" gives "[target:build][task:copy]: " followed by the SAX
		// text. Task "copy" alone gives "[task:copy]: ...". With neither, the plain SAX text is
		// returned.
		if( targetName == null && taskName == null ) return super.toString();

		StringBuffer sb = new StringBuffer(256);

		if( targetName != null ){
			sb.append("[target:");
			sb.append(targetName);
		}

		if( taskName != null ){
			if( targetName == null ) {
				sb.append("[task:");
			}
			else {
				sb.append("][task:");
			}
			sb.append(taskName);
		}
		sb.append("]: ");
		sb.append(super.toString());

		return new String(sb);
	}
}
