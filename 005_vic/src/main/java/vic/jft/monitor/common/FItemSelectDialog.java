/*
 * Modal dialog that hosts a dialog control panel. The constructor starts the panel's control,
 * places the panel in the centre, sizes the window to fit and positions it relative to parent.
 * showDialog installs a closing handler and blocks while the modal dialog is visible. close stops
 * the control and disposes the window, and both a window-frame close and
 * FAbstractDialogControlPanel.closeParentFrame go through it.
 */
package vic.jft.monitor.common;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

import vic.jplan.swing.FreeLocation;

/***************************************************************************/
/** 選択用ダイアログ.<br>
* 情報編集用ダイアログ。
*/
/***************************************************************************/

public class FItemSelectDialog extends JDialog
{
/* メンバ変数 *******************************************************************/

	/** コントロールパネル */
	private FAbstractDialogControlPanel ctrlPanel;

/* コンストラクタ **************************************************************/

public FItemSelectDialog( String title, FAbstractDialogControlPanel ctrlPanel, Container parent )
{
	// タイトル及びコントロールクラスをセット
	setTitle( title );
	// Kept so close can later stop the same panel that was started here.
	this.ctrlPanel = ctrlPanel;

	// コントロールの開始
	ctrlPanel.startControl();

	// モーダルなダイアログを作成
	setModal( true );

	// ペインにパネルを追加
	Container c = getContentPane();
	c.setLayout( new BorderLayout() );
	// The panel fills the centre region, and pack then sizes the dialog to the panel's preferred
	// size.
	c.add( ctrlPanel,BorderLayout.CENTER );

	// ダイアログサイズをセット
	pack();

	// ダイアログの位置をセット
	FreeLocation fl = new FreeLocation( parent, this );
	fl.setLocation( 100 );
}

/* メソッド（public）**********************************************************/

	/*******************************************************************/
	/* ダイアログを表示                                                */
	/*******************************************************************/
	/**
	* ダイアログを表示する。<br>
	*/
	public void showDialog()
	{
		// ウィンドウ閉じ動作をセット
		addWindowListener (
							new WindowAdapter()
							{
								public void windowClosing(WindowEvent e)
								{
									// Routes a close from the window frame through close, so the
									// control is stopped as well as the window disposed.
									close();
								}
							}
						  );
		// 表示
		setVisible( true );
	}

	/*******************************************************************/
	/* 終了する                                                        */
	/*******************************************************************/
	/**
	* コントロールパネルの終了メソッドを呼び、ダイアログを閉じる。<br>
	*/
	public void close()
	{
		// コントロールを終了
		ctrlPanel.stopControl();

		// ダイアログを閉じる
		dispose();
	}
}
