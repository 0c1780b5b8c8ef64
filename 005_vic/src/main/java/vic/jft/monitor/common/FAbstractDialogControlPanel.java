/*
 * Adapts the shared control panel for use inside a dialog. start runs the superclass start and
 * then updates the inherited status panel. getParentFrame walks up the component tree to the
 * enclosing JDialog. closeParentFrame closes that dialog through FItemSelectDialog.close, which
 * stops this panel's control before disposing the window. A key string can be set and read by
 * callers to tell kinds of data apart.
 */
package vic.jft.monitor.common;

import java.awt.Container;

import javax.swing.JDialog;

/***************************************************************************/
/**
* ダイアログ用コントロールパネル基底クラス.<br>
* この抽象クラスは基本となる<code>FAbstractControlPanel</code>を拡張し、
* ダイアログ用のコントロールパネルとする機能を持つ。
*/
/***************************************************************************/
public abstract class FAbstractDialogControlPanel extends FAbstractControlPanel
{
/* メンバ変数 *******************************************************************/

	/** データのキーとなる文字列 */
	private String keyString;

/* メソッド（public）**********************************************************/

	/*******************************************************************/
	/* コントロールの実行                                              */
	/*******************************************************************/
	/**
	* コントロールを実行する。
	*/
	public void start()
	{
		// スーパークラスと共通の処理を実行
		super.start();

		// Called only after super.start(), so the shared start steps finish before the status
		// panel is updated.
		statusPanel.setPercentage(7, 3);
	}

	/*******************************************************************/
	/* 親のフレーム取得                                                */
	/*******************************************************************/
	/**
	* このコントロールパネルが帰属するダイアログを取得する。
	* @return ダイアログ
	*/
	public Container getParentFrame()
	{
		Container parent = getParent();
		// Climbs one container at a time until a JDialog is found. The panel must sit inside a
		// JDialog, because otherwise the walk reaches a null parent and calling getParent on it
		// throws NullPointerException.
		while (! (parent instanceof JDialog))
		{
			parent = parent.getParent();
		}
		// Declared as Container, so callers cast it when they need JDialog methods.
		return parent;
	}

	/*******************************************************************/
	/* 親のフレーム終了                                                */
	/*******************************************************************/
	/**
	* このコントロールパネルが帰属するダイアログを閉じる。
	*/
	public void closeParentFrame()
	{
		Container parent = getParentFrame();
		// Only an FItemSelectDialog is closed. For any other JDialog the call does nothing, and
		// the panel's control is not stopped.
		if (parent instanceof FItemSelectDialog)
		{
			((FItemSelectDialog) parent).close();
		}
	}

	/*******************************************************************/
	/* データキー文字列のセット                                        */
	/*******************************************************************/
	/**
	* データキー文字列（データの種類を区別するための文字列）をセットする。
	* @param key データキー文字列
	*/
	public void setKeyString(String key)
	{
		keyString = key;
	}

	/*******************************************************************/
	/* データキー文字列の取得                                          */
	/*******************************************************************/
	/**
	* データキー文字列の取得する。
	* @return データキー文字列
	*/
	public String getKeyString()
	{
		return keyString;
	}
}
