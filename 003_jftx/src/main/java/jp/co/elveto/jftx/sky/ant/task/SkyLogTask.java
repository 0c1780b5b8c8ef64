package jp.co.elveto.jftx.sky.ant.task;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 *  ログ出力Ant任務。
 *
 */
public class SkyLogTask extends Task
{

	private String msgcd = null;
	private String msg0 = null;
	private String msg1 = null;
	private String msg2 = null;
	private String msg3 = null;
	private String msg4 = null;
	private String msg5 = null;
	private String msg6 = null;
	private String msg7 = null;
	private String msg8 = null;
	private String msg9 = null;
	/**
	 * Both conditions hold property names. Only whether the property exists is tested, so a
	 * property set to "false" still satisfies if.
	 */
	private String ifCond = null;
	private String unlessCond = null;

	/**
	 * msgcd属性設定メソッドです。
	 * @param value 標準メッセージ・コード
	 */
	public void setMsgCd(final String value)
	{
		msgcd = value;
	}

	/**
	 * msg0属性設定メソッドです。
	 * @param msg メッセージ
	 */
	public void setMsg0(final String msg)
	{
		msg0 = msg;
	}

	/**
	 * msg1属性設定メソッドです。
	 * @param msg メッセージ
	 */
	public void setMsg1(final String msg)
	{
		msg1 = msg;
	}

	/**
	 * msg2属性設定メソッドです。
	 * @param msg メッセージ
	 */
	public void setMsg2(final String msg)
	{
		msg2 = msg;
	}

	/**
	 * msg3属性設定メソッドです。
	 * @param msg メッセージ
	 */
	public void setMsg3(final String msg)
	{
		msg3 = msg;
	}

	/**
	 * msg4属性設定メソッドです。
	 * @param msg メッセージ
	 */
	public void setMsg4(final String msg)
	{
		msg4 = msg;
	}

	/**
	 * msg5属性設定メソッドです。
	 * @param msg メッセージ
	 */
	public void setMsg5(final String msg)
	{
		msg5 = msg;
	}

	/**
	 * msg6属性設定メソッドです。
	 * @param msg メッセージ
	 */
	public void setMsg6(final String msg)
	{
		msg6 = msg;
	}

	/**
	 * msg7属性設定メソッドです。
	 * @param msg メッセージ
	 */
	public void setMsg7(final String msg)
	{
		msg7 = msg;
	}

	/**
	 * msg8属性設定メソッドです。
	 * @param msg メッセージ
	 */
	public void setMsg8(final String msg)
	{
		msg8 = msg;
	}

	/**
	 * msg9属性設定メソッドです。
	 * @param msg メッセージ
	 */
	public void setMsg9(final String msg)
	{
		msg9 = msg;
	}


	// if条件
	public void setIf(final String value)
	{
		ifCond = value;
	}

	// unless条件
	public void setUnless(final String value)
	{
		unlessCond = value;
	}

	/**
	 * 実行メソッドです。
	 * @throws BuildException 例外発生時
	 */
	public void execute() throws BuildException
	{
		// if条件判断
			if (this.ifCond != null) {
				// A task skipped by if or unless returns silently, before the sky.ant check, so a
				// skipped task never fails for lack of that setting.
				if (getProject().getProperty(this.ifCond) == null) {
					return;
				}
			}

		// unless条件判断
			if (this.unlessCond != null) {
				if (getProject().getProperty(this.unlessCond) != null) {
					return;
				}
			}

		// sky antかどうか
			boolean IsSkyAnt = Boolean.getBoolean("sky.ant");
			// Boolean.getBoolean reads the JVM system property sky.ant, not an Ant project
			// property. Only "true", in any letter case, passes.
			if (!IsSkyAnt) {
				// 参考ログではない
					throw new BuildException("Not found sky properties.");
			}

		// メッセージ・コード
			 if(msgcd == null){
				// 参考ログではない
				throw new BuildException("No message code.");
			}

		// メッセージパラメータ
			String[] param = new String[10];
			// The array always has ten entries. Unset msgN values become "", so AppBase.log always
			// gets ten non-null strings.
			for(int i = 0; i < param.length; i++){
				param[i] = "";
			}

			if(msg0 != null){
				param[0] = msg0;
			}
			if(msg1 != null){
				param[1] = msg1;
			}
			if(msg2 != null){
				param[2] = msg2;
			}
			if(msg3 != null){
				param[3] = msg3;
			}
			if(msg4 != null){
				param[4] = msg4;
			}
			if(msg5 != null){
				param[5] = msg5;
			}
			if(msg6 != null){
				param[6] = msg6;
			}
			if(msg7 != null){
				param[7] = msg7;
			}
			if(msg8 != null){
				param[8] = msg8;
			}
			if(msg9 != null){
				param[9] = msg9;
			}

		// ログ出力
			AppBase.log(msgcd, param);
	}
}
