/*
 * Shows the monitor's standard confirm, error and information dialogs for a given text, anchored
 * to the component passed to the constructor. Each method takes its title from
 * monitor.LocalStrings and counts newline-separated tokens in the text. Text with at most one
 * non-empty line goes in a JLabel inside a FlowLayout panel, otherwise in a MultiLineLabel, and
 * the result is handed to OptPane. The constants equal JOptionPane's YES, NO, CANCEL, OK and
 * CLOSED values.
 */
package vic.jft.monitor.common;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import vic.jft.resource.FrRes;
import vic.jplan.swing.MultiLineLabel;
import vic.jplan.swing.OptPane;

/***************************************************************************/
/** メッセージダイアログ.<br>
* JFT-monitor標準形式のダイアログを表示するクラス。<br>
*/
/***************************************************************************/

public class FMessageDialog
{
/* 定数 *************************************************************************/

	/** ダイアログの終了タイプ（「はい」が選択された）*/
	public static final int YES_OPTION = 0;
	/** ダイアログの終了タイプ（「いいえ」が選択された）*/
	public static final int NO_OPTION = 1;
	/** ダイアログの終了タイプ（「取消」が選択された） */
	public static final int CANCEL_OPTION  = 2;
	/** ダイアログの終了タイプ（「OK」が選択された） */
	public static final int OK_OPTION = YES_OPTION;
	/** ダイアログの終了タイプ（「CLOSE（お化けハンドル）」が選択された） */
	public static final int CLOSED_OPTION = -1;

/* メンバ変数  ******************************************************************/

	private Component component;

/* コンストラクタ **************************************************************/

public FMessageDialog( Component component )
{
	// Stored and passed to OptPane as the owner of every dialog this instance shows.
	this.component = component;
}


/* メソッド（public）**********************************************************/

	/*******************************************************************/
	/* 確認ダイアログを表示                                            */
	/*******************************************************************/
	/**
	* 確認ダイアログを表示する。<br>
	*
	* @param text 表示する文字列
	*
	* @return 選択されたボタンの種類（YES_OPTION、NO_OPTION、CLOSED_OPTION）
	*/
	public int showConfirmDialog( String text )
	{
		String COMFIRM = FrRes.getValue("monitor.LocalStrings","COMFIRM");
		// text must not be null, because StringTokenizer throws NullPointerException on it. Empty
		// tokens are skipped, so "A\n" or "" count as at most one token and use the plain JLabel,
		// while "A\nB" counts two and switches to MultiLineLabel.
		StringTokenizer texts = new StringTokenizer(text,"\n");
		if( texts.countTokens() <= 1 )
		{
			JPanel panel = new JPanel(new FlowLayout());
			panel.add(new JLabel(text));
			// YES_NO_OPTION offers only yes and no, and the OptPane result is returned unchanged.
			return OptPane.showObject( component, panel, COMFIRM, JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE );
		}
		else
		{
			return OptPane.showObject( component, new MultiLineLabel(text), COMFIRM, JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE );
		}
	}


	/*******************************************************************/
	/* エラーダイアログを表示                                          */
	/*******************************************************************/
	/**
	* エラーダイアログを表示する。<br>
	*
	* @param text 表示する文字列
	*/
	public void showErrorDialog( String text )
	{
		// Same layout rule as the confirm dialog, with the ERR title and no result.
		String ERR = FrRes.getValue("monitor.LocalStrings","ERR");
		StringTokenizer texts = new StringTokenizer(text,"\n");
		if( texts.countTokens() <= 1 )
		{
			JPanel panel = new JPanel(new FlowLayout());
			panel.add(new JLabel(text));
			OptPane.showMessage( component, panel, ERR, JOptionPane.PLAIN_MESSAGE);
		}
		else
		{
			OptPane.showMessage(component, new MultiLineLabel(text), ERR, JOptionPane.PLAIN_MESSAGE);
		}
	}

	/*******************************************************************/
	/* 情報ダイアログを表示                                            */
	/*******************************************************************/
	/**
	* 情報ダイアログを表示する。<br>
	*
	* @param text 表示する文字列
	*/
	public void showDialog( String text )
	{
		// Same layout rule again, titled with the RESULT resource text.
		String RESULT = FrRes.getValue("monitor.LocalStrings","RESULT");
		StringTokenizer texts = new StringTokenizer(text,"\n");
		if( texts.countTokens() <= 1 )
		{
			JPanel panel = new JPanel(new FlowLayout());
			panel.add(new JLabel(text));
			OptPane.showMessage( component, panel, RESULT, JOptionPane.PLAIN_MESSAGE);
		}
		else
		{
			OptPane.showMessage(component, new MultiLineLabel(text), RESULT, JOptionPane.PLAIN_MESSAGE);
		}
	}

}
