/*
 * Sub-window that hosts a control panel. The constructors title it with the given title plus the
 * destination name from FSystemUtil and attach it to the parent ChainFrame. They then start the
 * panel's control, place the panel in the centre, size the frame, position it against parent and
 * show it immediately. close only stops the control and does not hide or dispose the frame.
 */
package vic.jft.monitor.common;

import java.awt.BorderLayout;
import java.awt.Container;

import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.ChainFrame;
import vic.jplan.swing.FreeLocation;

/***************************************************************************/
/**
* このクラスは主にコントロールパネルの表示先を備えたフレームクラスを定義する。
*/
/***************************************************************************/

public class FJftSubFrame extends ChainFrame
{
/* コンストラクタ **************************************************************/

	public FJftSubFrame( String title, FAbstractControlPanel acp, Container parent )
	{
		// Default size is 700 by 600.
		this( title, acp, parent, 700, 600 );
	}

	/**
	 * parent must be a ChainFrame or null, because the super call casts it; any other Container
	 * throws ClassCastException.
	 */
	public FJftSubFrame( String title, FAbstractControlPanel acp, Container parent , int width, int height)
	{
		// フレーム生成
		super( title + " - " + FSystemUtil.getDestinationName(), (ChainFrame)parent );

		// フィールド構築
		controlPanel = acp;

		// 画面の構築
		make(parent,width,height);
	}

/* メンバー変数 ***************************************************************/

	/** コントロールパネル */
	private FAbstractControlPanel controlPanel;

/* メソッド（private）*********************************************************/

	/*******************************************************************/
	/* 画面構築                                                        */
	/*******************************************************************/
	/**
	* 画面構築を行う。<br>
	* @param parent 親のフレーム
	* @param width フレームの幅
	* @param height フレームの高さ
	*/
	private void make(Container parent,int width,int height)
	{
		// フレームのレイアウトを設定
		Container c = getContentPane();
		c.setLayout( new BorderLayout() );
		// コントロールパネルをセット
		controlPanel.startControl();
		// Control is started before the panel is added and before the frame becomes visible.
		c.add( controlPanel, BorderLayout.CENTER );
		// フレームのサイズをセット
		setSize(width,height);
		// フレームの配置位置を指定
		FreeLocation fl = new FreeLocation( parent, this );
		fl.setLocation( 100, 50, 50 );
		// フレームを表示
		setVisible(true);
	}

	/*******************************************************************/
	/* 終了処理                                                        */
	/*******************************************************************/
	/**
	* コントロールパネルの終了メソッドを呼ぶ。<br>
	* 他のクラスで継承時に必要に応じてオーバーライド可能。
	*/
	public void close()
	{
		// コントロールを終了
		controlPanel.stopControl();
	}
}
