/*
 * Base for Swing panels that show, read and clear one piece of information; subclasses supply
 * those three methods, and getInformation may throw OutOfRangeException for invalid input. The
 * other methods are helpers that look up message text by key in the monitor.LocalStrings resource
 * through FrRes. They optionally fill {0}, {1} placeholders with MessageFormat and pass the text
 * to a new FMessageDialog owned by this panel. Confirm, error and information dialogs each have
 * four overloads: key only, key with one string, key with an argument array, and several keys
 * joined by newlines. The one-string form wraps its argument into an array and delegates, and a
 * null argument falls back to the key-only form.
 */
package vic.jft.monitor.common;

import java.text.MessageFormat;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;
import vic.jplan.swing.OptPane;

/***************************************************************************/
/** 情報表示パネル基底クラス.<br>
* 情報操作用パネルの基底クラスとしての抽象クラス。
*/
/***************************************************************************/

public abstract class FAbstractInfoPanel extends JPanel
{


/* コンストラクタ **************************************************************/

public FAbstractInfoPanel()
{
	super();
}

/* メソッド（public）**********************************************************/

	/*******************************************************************/
	/* 情報の設定                                                      */
	/*******************************************************************/
	/**
	* 与えられた情報をパネルに表示する。
	* @param information 設定したい情報
	*/
	public abstract void setInformation(Object information);

	/*******************************************************************/
	/* 情報の取得                                                      */
	/*******************************************************************/
	/**
	* GUI上の情報を取得しあらかじめ各サブクラスで設定されていた形式の情報として取得する。
	* @return 取得した情報
	* @exception OutOfRangeException 入力妥当性チェック上の不当な項目があった
	*/
	public abstract Object getInformation() throws OutOfRangeException;

	/*******************************************************************/
	/* 情報のクリア                                                    */
	/*******************************************************************/
	/**
	* 情報をクリアし入力前の状態に戻す。
	*/
	public abstract void clearInformation();

	/*******************************************************************/
	/* 確認ダイアログ                                                  */
	/*******************************************************************/
	/**
	* 共通リソースに登録された確認メッセージを表示する。
	* @param code 共通リソースでメッセージを検索するためのキー
	* @return メッセージ表示後に選択された項目を表すタイプ（ここでは「はい」か「いいえ」のみが返される）
	*/
	public int showConfirmDialog(String code)
	{
		FMessageDialog dialog = new FMessageDialog(this);
		// The resource text is shown as is, without MessageFormat, so any {0} placeholder in it
		// appears literally.
		return dialog.showConfirmDialog(FrRes.getValue("monitor.LocalStrings", code));
	}

	/*******************************************************************/
	/* 確認ダイアログ（補足情報付き）                                  */
	/*******************************************************************/
	/**
	* 共通リソースに登録された確認メッセージを補足情報付きで表示する。
	* @param code 共通リソースでメッセージを検索するためのキー
	* @param message {0}で示されるパラメータと差し替えるメッセージ
	* @return メッセージ表示後に選択された項目を表すタイプ（ここでは「はい」か「いいえ」のみが返される）
	*/
	public int showConfirmDialog(String code, String message)
	{
		// A null argument takes the key-only path, so placeholders stay unfilled rather than being
		// formatted as "null".
		if (message == null)
		{
			return showConfirmDialog(code);
		}
		// Wraps the string as argument {0}. For example, message "X" with resource text "Delete
		// {0}?" produces "Delete X?".
		Object[] embed = new Object[1];
		embed[0] = message;
		return showConfirmDialog(code, embed);
	}

	/*******************************************************************/
	/* 確認ダイアログ（補足情報付き）                                  */
	/*******************************************************************/
	/**
	* 共通リソースに登録された確認メッセージを補足情報付きで表示する。
	* @param code 共通リソースでメッセージを検索するためのキー
	* @param message {0}、{1}等で示されるパラメータと差し替えるメッセージ
	* @return メッセージ表示後に選択された項目を表すタイプ（ここでは「はい」か「いいえ」のみが返される）
	*/
	public int showConfirmDialog(String code, Object[] message)
	{
		if (message == null)
		{
			return showConfirmDialog(code);
		}
		// The resource text is parsed as a MessageFormat pattern, so a single quote in it starts
		// quoted text and must be doubled to appear. Array elements beyond the highest placeholder
		// are ignored.
		MessageFormat form = new MessageFormat(FrRes.getValue("monitor.LocalStrings", code));
		FMessageDialog dialog = new FMessageDialog(this);
		return dialog.showConfirmDialog(form.format(message));
	}

	/*******************************************************************/
	/* 確認ダイアログ（複数メッセージの表示）                          */
	/*******************************************************************/
	/**
	* 共通リソースに登録された確認メッセージを複数行表示する。
	* @param codes 共通リソースでメッセージを検索するための複数のキー
	* @param messages {0}、{1}等で示されるパラメータと差し替えるメッセージ
	* @return メッセージ表示後に選択された項目を表すタイプ（ここでは「はい」か「いいえ」のみが返される）
	*/
	public int showConfirmDialog(String[] codes, Hashtable messages)
	{
		// Joins the text for every key in order, with a newline between entries and none after the
		// last. Codes {"A","B"} give textA, a newline, then textB, which makes FMessageDialog
		// switch to its multi-line label.
		StringBuffer sb = new StringBuffer();
		// A null codes array leaves the buffer empty, and an empty dialog is still shown.
		if(codes!=null) {
			// The resource set is fetched once and reused for each key.
			FrRes fr = FrRes.get("monitor.LocalStrings");
			for(int i=0;i<codes.length;i++) {
				String msg = fr.getValue(codes[i]);
				Object obj = null;
				if(messages!=null) {
					// Arguments are matched to a line by its key, so a key repeated in codes gets
					// the same arguments each time.
					obj = messages.get(codes[i]);
				}
				// Only an Object[] value is formatted. A missing entry, or a value of any other
				// type such as a bare String, leaves that line as the raw resource text.
				if(obj==null) {
					sb.append(msg);
				} else if(obj instanceof Object[]) {
					Object[] embed = (Object[])obj;
					MessageFormat form = new MessageFormat(msg);
					sb.append(form.format(embed));
				} else {
					sb.append(msg);
				}
				if (i != codes.length - 1)
				{
					sb.append("\n");
				}
			}
		}

		// Returns the choice reported by FMessageDialog for the combined text.
		FMessageDialog dialog = new FMessageDialog(this);
		return dialog.showConfirmDialog(new String(sb));
	}

	/*******************************************************************/
	/* エラーダイアログ                                                */
	/*******************************************************************/
	/**
	* 共通リソースに登録されたエラーメッセージを表示する。
	* @param code 共通リソースでメッセージを検索するためのキー
	*/
	public void showErrorDialog(String code)
	{
		FMessageDialog dialog = new FMessageDialog(this);
		// Same lookup as the key-only confirm variant, but the error dialog returns no choice.
		dialog.showErrorDialog(FrRes.getValue("monitor.LocalStrings", code));
	}

	/*******************************************************************/
	/* エラーダイアログ（補足情報付き）                                */
	/*******************************************************************/
	/**
	* 共通リソースに登録されたエラーメッセージを補足情報付きで表示する。
	* @param code 共通リソースでメッセージを検索するためのキー
	* @param message {0}で示されるパラメータと差し替えるメッセージ
	*/
	public void showErrorDialog(String code, String message)
	{
		// Null falls back to the key-only error dialog, leaving placeholders unfilled; otherwise
		// the string becomes argument {0}.
		if (message == null)
		{
			showErrorDialog(code);
		}
		else
		{
			Object[] embed = new Object[1];
			embed[0] = message;
			showErrorDialog(code, embed);
		}
	}

	/*******************************************************************/
	/* エラーダイアログ（補足情報付き）                                */
	/*******************************************************************/
	/**
	* 共通リソースに登録されたエラーメッセージを補足情報付きで表示する。
	* @param code 共通リソースでメッセージを検索するためのキー
	* @param message {0}、{1}等で示されるパラメータと差し替えるメッセージ
	*/
	public void showErrorDialog(String code, Object[] message)
	{
		if (message == null)
		{
			showErrorDialog(code);
		}
		else
		{
			// Formats with MessageFormat under the same quoting and surplus-argument rules as the
			// confirm variant.
			MessageFormat form = new MessageFormat(FrRes.getValue("monitor.LocalStrings", code));
			FMessageDialog dialog = new FMessageDialog(this);
			dialog.showErrorDialog(form.format(message));
		}
	}

	/*******************************************************************/
	/* エラーダイアログ（複数メッセージの表示）                        */
	/*******************************************************************/
	/**
	* 共通リソースに登録されたエラーメッセージを複数行表示する。
	* @param codes 共通リソースでメッセージを検索するための複数のキー
	* @param messages {0}、{1}等で示されるパラメータと差し替えるメッセージ
	*/
	public void showErrorDialog(String[] codes, Hashtable messages)
	{
		// Builds the newline-joined text exactly as the multi-key confirm dialog does, then shows
		// it as an error.
		StringBuffer sb = new StringBuffer();
		if(codes!=null) {
			FrRes fr = FrRes.get("monitor.LocalStrings");
			for(int i=0;i<codes.length;i++) {
				String msg = fr.getValue(codes[i]);
				Object obj = null;
				if(messages!=null) {
					obj = messages.get(codes[i]);
				}
				if(obj==null) {
					sb.append(msg);
				} else if(obj instanceof Object[]) {
					Object[] embed = (Object[])obj;
					MessageFormat form = new MessageFormat(msg);
					sb.append(form.format(embed));
				} else {
					sb.append(msg);
				}
				if (i != codes.length - 1)
				{
					sb.append("\n");
				}
			}
		}

		FMessageDialog dialog = new FMessageDialog(this);
		dialog.showErrorDialog(new String(sb));
	}

	/*******************************************************************/
	/* 情報ダイアログ                                                  */
	/*******************************************************************/
	/**
	* 共通リソースに登録された情報メッセージを表示する。
	* @param code 共通リソースでメッセージを検索するためのキー
	*/
	public void showDialog(String code)
	{
		FMessageDialog dialog = new FMessageDialog(this);
		// Shows the resource text unformatted in the information dialog, which has no return
		// value.
		dialog.showDialog(FrRes.getValue("monitor.LocalStrings", code));
	}

	/*******************************************************************/
	/* 情報ダイアログ（補足情報付き）                                  */
	/*******************************************************************/
	/**
	* 共通リソースに登録された情報メッセージを補足情報付きで表示する。
	* @param code 共通リソースでメッセージを検索するためのキー
	* @param message {0}で示されるパラメータと差し替えるメッセージ
	*/
	public void showDialog(String code, String message)
	{
		// Null skips formatting; otherwise the string becomes argument {0}.
		if (message == null)
		{
			showDialog(code);
		}
		else
		{
			Object[] embed = new Object[1];
			embed[0] = message;
			showDialog(code, embed);
		}
	}

	/*******************************************************************/
	/* 情報ダイアログ（補足情報付き）                                  */
	/*******************************************************************/
	/**
	* 共通リソースに登録された情報メッセージを補足情報付きで表示する。
	* @param code 共通リソースでメッセージを検索するためのキー
	* @param message {0}、{1}等で示されるパラメータと差し替えるメッセージ
	*/
	public void showDialog(String code, Object[] message)
	{
		if (message == null)
		{
			showDialog(code);
		}
		else
		{
			// The resource text is the MessageFormat pattern, and message supplies its arguments
			// in index order.
			MessageFormat form = new MessageFormat(FrRes.getValue("monitor.LocalStrings", code));
			FMessageDialog dialog = new FMessageDialog(this);
			dialog.showDialog(form.format(message));
		}
	}

	/*******************************************************************/
	/* 情報ダイアログ（複数メッセージの表示）                          */
	/*******************************************************************/
	/**
	* 共通リソースに登録された情報メッセージを複数行表示する。
	* @param codes 共通リソースでメッセージを検索するための複数のキー
	* @param messages {0}、{1}等で示されるパラメータと差し替えるメッセージ
	*/
	public void showDialog(String[] codes, Hashtable messages)
	{
		// Same joining and per-key formatting rules as the other multi-key helpers, shown as an
		// information dialog.
		StringBuffer sb = new StringBuffer();
		if(codes!=null) {
			FrRes fr = FrRes.get("monitor.LocalStrings");
			for(int i=0;i<codes.length;i++) {
				String msg = fr.getValue(codes[i]);
				Object obj = null;
				if(messages!=null) {
					obj = messages.get(codes[i]);
				}
				if(obj==null) {
					sb.append(msg);
				} else if(obj instanceof Object[]) {
					Object[] embed = (Object[])obj;
					MessageFormat form = new MessageFormat(msg);
					sb.append(form.format(embed));
				} else {
					sb.append(msg);
				}
				if (i != codes.length - 1)
				{
					sb.append("\n");
				}
			}
		}

		FMessageDialog dialog = new FMessageDialog(this);
		dialog.showDialog(new String(sb));
	}

	/*******************************************************************/
	/* メッセージ表示                                                  */
	/*******************************************************************/
	/**
	* 任意のコンポーネントの組み合わせを表示する。<br>
	* 入力可、パネル上のボタンの自由指定が可能。
	*
	* @param	labelMessage	選択用ボタンの上に配置するオブジェクト
	* @param	message			中央に配置するコンポーネント
	* @param	dialogTitle		ダイアログのタイトル
	* @param	messageType		メッセージのタイプ
	* @param	icon			アイコン
	* @param	userButtons		オプションのボタン文字列を格納する配列
	* @param	defaultIndex	文字配列におけるデフォルトボタン（強調表示されるボタン）の管理番号（1ベース）
	*
	* @return					選択されたボタン
	*/
	public int showObject
	(
		JComponent labelMessage,
		Object message,
		String  dialogTitle,
		int		messageType,
		Icon	icon,
		String  userButtons[],
		int		defaultIndex
	)
	{
		// Unlike the other helpers, this uses neither FMessageDialog nor the resources. The option
		// type is fixed to DEFAULT_OPTION, the buttons come from userButtons with defaultIndex,
		// and OptPane's result is returned unchanged.
		return OptPane.showObject(this, labelMessage, message, dialogTitle, JOptionPane.DEFAULT_OPTION, messageType, icon, userButtons, defaultIndex);
	}
}
