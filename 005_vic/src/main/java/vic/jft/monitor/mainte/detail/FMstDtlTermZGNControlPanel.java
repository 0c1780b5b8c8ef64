/*
 * Holds the terminal detail dialog: a single tab with an FMstDtlTermZGNSecPanel above OK and
 * Cancel buttons. The constructor keeps the terminal info and its send/receive division.
 * getInformation fills termInfo from the security panel and then writes the division back. It
 * records any resource failure in infoFailed, which the OK handler checks before closing the
 * frame. Cancel clears the panel and closes the frame without writing anything back.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import vic.jft.db.info.FdiTermAs2Default;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;
import vic.jft.resource.InvalidResourceException;
import vic.jplan.swing.ButtonPanel;

/*************************************************************
 *
 * 送信宛先詳細設定画面のクラスです。
 *
 *************************************************************/

public class FMstDtlTermZGNControlPanel extends FAbstractDtlControlPanel {
/********************* 変数 ****************************/

	// 内部コンポーネント
	private FMstDtlTermZGNSecPanel secPanel;
	private ButtonPanel button;
	/**
	 * Set by getInformation when an InvalidResourceException is caught; the OK handler reads it
	 * right after the call to decide whether to close.
	 */
	private boolean infoFailed;

	// ボタン用コマンド文字列
	private final String[] BTN = {
		FrRes.getValue("monitor.LocalStrings", "BTN_OK"),
		FrRes.getValue("monitor.LocalStrings", "BTN_CANCEL")
	};


/********************* メソッド ***********************/
	/**
	 * コンストラクタです。
	 *
	 * @param termInfo 端末情報
	 */
	public FMstDtlTermZGNControlPanel( FdiTermInfo termInfo ){
		helpDocument = "term_reg.html";
		this.termInfo = termInfo;
		// The constructor dereferences termInfo, so a null argument throws NullPointerException
		// here. The division captured here is written back in getInformation after the security
		// panel fills termInfo.
		this.sndRcvKbn = termInfo.getSndRcvKbn();
	}

	/*
	 * 当クラスの初期化メソッドです。
	 * （親クラスのabstractメソッドをオーバライドしてます）
	 */
	@Override
	public void start(){
		JPanel btnPanel = this.makeBtnPanel();
		JPanel tabPanel = this.makeTabPanel();

		this.add( tabPanel, BorderLayout.CENTER );
		this.add( btnPanel, BorderLayout.SOUTH );

	}

	/**
	 * ボタンのパネルを作成します。
	 */
	private JPanel makeBtnPanel(){
		button = new ButtonPanel( BTN );
		button.addButtonActionListener( new _ButtonActionAdapter() );

		JPanel layoutPanel = new JPanel( new BorderLayout() );
		layoutPanel.add( button, BorderLayout.CENTER );
		layoutPanel.setBorder( BorderFactory.createEmptyBorder( 0, 5, 8, 5 ) );

		return layoutPanel;
	}

	/**
	 * タブのパネルを作成します。
	 */
	private JPanel makeTabPanel(){

		// When termInfo is null at this point, a default built by FdiTermAs2Default for the stored
		// division replaces it before the security panel is created.
		if ( termInfo == null ) {
			termInfo = new FdiTermAs2Default().setDefault(sndRcvKbn);
		}

		// セキュリティ設定
		secPanel = new FMstDtlTermZGNSecPanel( this );
		// The security panel receives this control panel as its caller and is started before being
		// placed in the tab.
		secPanel.startControl();

		// レイアウト
		JPanel tab0 = new JPanel( new BorderLayout() );
		tab0.add( secPanel, BorderLayout.NORTH );

		// タブとパネルの関係付け
		tab = new JTabbedPane();
		tab.addTab(FrRes.getValue("db.FdJFTTermTable", "TAB_SEC"), tab0 );

		JPanel layoutPanel = new JPanel( new BorderLayout() );
		layoutPanel.setBorder( BorderFactory.createEmptyBorder( 0, 5, 0, 5 ) );
		layoutPanel.add( tab, BorderLayout.CENTER );

		return layoutPanel;
	}

	/**
	 * 連携情報を取得します。<br>
	 */


	@Override
	public void getInformation(){
		// Reset on every call, so a failure from an earlier OK press does not stop the frame
		// closing on a later successful one.
		infoFailed = false;
		try{
			// セキュリティ情報の取得
			secPanel.getInformation( termInfo );
			// SndRcvKBn設定
			termInfo.setSndRcvKbn( sndRcvKbn );

		}catch( InvalidResourceException e ){
			// OutOfRangeException is not caught here; it reaches the OK handler, which shows its
			// own dialog.
			infoFailed = true;
			showErrDlg( getResourceErrMsg( e ) );
		}
	}

	/**
	 * 送信端末(FFxAs2Term)の連携情報の値を設定します。<br>
	 *
	 * @param o 連携情報を格納したオブジェクトです。
	 */
	@Override
	public void setInformation( Object o ){
		// The passed object replaces termInfo, so a later getInformation writes into this same
		// instance.
		termInfo = (FdiTermInfo)o;

		// セキュリティ情報をセット
		secPanel.setInformation( termInfo );
	}

	/**
	 * 連携情報を初期化します。<br>
	 */
	@Override
	public void clearInformation(){
		// セキュリティ情報を初期化
		secPanel.clearInformation();
	}

	/**
	 * ResourcesBundleから対応するエラーメッセージ名を取得します。
	 * 対応するエラーメッセージ名が記述されていない場合、自動的にリソース名が返されます。
	 *
	 * @param key　ResourcesBundleのキー的文字列
	 * @return 対応するエラーメッセージ名
	 */
	@Override
	protected String getResourceErrName( String key ){
		// Error names for resource failures are looked up in the "db.FdJFTTermAs2Table" bundle.
		return FrRes.getValue( "db.FdJFTTermAs2Table", key );
	}


	/**
	 * セキュリティ設定パネルのgetterです。<br>
	 *
	 * @return セキュリティ設定パネル
	 */
	public FMstDtlTermZGNSecPanel getSecPanel(){
		return secPanel;
	}


	/**************************
	 * ボタン用ActionListener *
	 **************************/
class _ButtonActionAdapter implements ActionListener{
	@Override
	public void actionPerformed( ActionEvent e ){
		// Commands are compared with the localized BTN labels: BTN[0] is OK and BTN[1] is Cancel.
		String command = e.getActionCommand();
		if( command.equals( BTN[0] ) ){
			try{
				// The frame closes only when getInformation completes without error. On
				// OutOfRangeException an error dialog names the area and the frame stays open.
				getInformation();
				if( !infoFailed ){
					closeParentFrame();
				}
			}catch( OutOfRangeException ex ){
				// The dialog uses the "ERR_INPUT_DATA" key and the area name carried by the
				// exception.
				showErrDlg( "ERR_INPUT_DATA", ex.getAreaName() );
			}
		}else if( command.equals( BTN[1] ) ){
			// Cancel resets the security panel and closes the frame without calling
			// getInformation, so termInfo is not updated.
			clearInformation();
			closeParentFrame();
		}
	}
}
}
