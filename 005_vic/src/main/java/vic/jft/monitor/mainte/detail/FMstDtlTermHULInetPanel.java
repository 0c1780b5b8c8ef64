/*
 * Edits a terminal's proxy settings: a receiver-side proxy name and port and a sender-side proxy
 * name and port, each in a LimitedTextField. start() loads the terminal resource bundle and then
 * builds the fields, so it must run before setInformation, getInformation or clearInformation,
 * which all touch the fields. setInformation copies an FdiViewTermHulInfo into the fields between
 * onCheck and offCheck calls. getInformation writes the four texts back into the same object
 * through FSystemUtil.convNull and returns it. The sender-side pair is disabled unless the
 * monitor's version property starts with "7".
 */
package vic.jft.monitor.mainte.detail;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import vic.jft.db.info.FdiViewTermHulInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectLabelPanel;

/*************************************************************
 *
 * 送信宛先詳細設定画面のクラスです。
 *
 *************************************************************/

public class FMstDtlTermHULInetPanel extends FAbstractTermHULDtlPanel {
/********************* 変数 ****************************/

	// データ格納用

	private final String ADDCHAR_MARK_ALL =",._-?~!&@$%#=*+</>[](){}|\\:;"; // 追加有効文字列

	/**
	 * 「代理受信者名公報」のKey名
	 */
	static public final String MYPROXYNAME="MYPROXYNAME";

	/**
	 * 「代理受信者ポート番号」のKey名
	 */
	static public final String MYPROXYPORT="MYPROXYPORT";

	/**
	 * 「代理送信装置名公報」のKey名
	 */
	static public final String YOURPROXYNAME="YOURPROXYNAME";

	/**
	 * 「代理送信装置ポート番号」のKey名
	 */
	static public final String YOURPROXYPORT="YOURPROXYPORT";

	/**
	 * この機能を持つComponentの呼び出し元Component
	 */
	private FAbstractDtlControlPanel parentCp;

	/**
	 * 送信端末に関するResourceです。
	 */
	private FrRes frResTermHul;

	// 内部コンポーネント
	private LimitedTextField myProxyNameLTF; 			// 代理受信者名公報
	private LimitedTextField myProxyPortLTF; 			// 代理受信者ポート番号
	private LimitedTextField yourProxyNameLTF; 	// 代理送信装置名公報
	private LimitedTextField yourProxyPortLTF; 	// 代理送信装置ポート番号

	/**
	 * コンストラクタ(1)<br>
	 *
	 * @param cp 呼び出し元(Swing)オブジェクト
	 */
	public FMstDtlTermHULInetPanel(FAbstractDtlControlPanel cp){
		parentCp = cp;
	}

/********************* メソッド ***********************/
	/*
	 * 送信端末初期設定画面のお作法に則った初期化メソッドです。
	 * （親クラスのabstractメソッドをオーバライドしてます）
	 */
	@Override
	public void start(){
		// The bundle must be loaded before make(), because makeBasePanel reads every field label
		// from frResTermHul and would throw NullPointerException if it were still null.
		this.frResTermHul = FrRes.get("db.FdJFTTermHulTable");
		this.make();
	}

	/**
	 * 画面を作成します。
	 */
	private void make(){

		// A single GridBag cell at (0,0) with weightx 1 and HORIZONTAL fill stretches the base
		// panel across the full width; ipady 10 adds 10 pixels to its preferred height, and
		// NORTHWEST keeps it pinned top-left.
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.NORTHWEST;
		con.fill = GridBagConstraints.HORIZONTAL;

		this.setLayout( layout );

		JPanel basePanel = this.makeBasePanel();
		con.gridy = 0;
		con.gridx = 0;
		con.gridwidth = 1;
		con.weightx = 1;
		con.ipady = 10;
		layout.setConstraints( basePanel, con );

		// Empty border of 10 pixels top and bottom and 15 pixels left and right around the whole
		// panel.
		this.setBorder( BorderFactory.createEmptyBorder( 10, 15, 10, 15 ) );

		this.add( basePanel );

	}


	/**
	 * 設定項目を作成します。
	 */
	private JPanel makeBasePanel(){
		JPanel item1Panel;
		JPanel item2Panel;
		JPanel item3Panel;
		JPanel item4Panel;
		// Zero rows and one column lets GridLayout add a row per component, so the four item rows
		// stack vertically at equal heights.
		JPanel layoutPanel = new JPanel( new GridLayout( 0, 1 ) );
		// Name fields add the ADDCHAR_MARK_ALL symbol characters to the check done by
		// LimitedTextField.ENGLISH_NUMBER.
		myProxyNameLTF = new LimitedTextField( 68, 60, LimitedTextField.ENGLISH_NUMBER );
		myProxyNameLTF.addCheckElement(ADDCHAR_MARK_ALL);
		item1Panel = new ObjectLabelPanel(frResTermHul.getValue(MYPROXYNAME),myProxyNameLTF,true);
		layoutPanel.add(item1Panel);
		myProxyPortLTF = new LimitedTextField( 5, 5, LimitedTextField.NUMBER );
		// The port row is a four-column grid holding the port field and three empty panels, so the
		// port field takes a quarter of the row width; the gap here is 20 pixels, against 10 for
		// the sender-side row.
		item2Panel = new JPanel(new GridLayout(0, 4, 20, 0) );
		item2Panel.add(new ObjectLabelPanel(frResTermHul.getValue(MYPROXYPORT),myProxyPortLTF,false));
		item2Panel.add( new JPanel() ); // ダミー
		item2Panel.add( new JPanel() ); // ダミー
		item2Panel.add( new JPanel() ); // ダミー
		layoutPanel.add(item2Panel);
		yourProxyNameLTF = new LimitedTextField( 68, 60, LimitedTextField.ENGLISH_NUMBER );
		yourProxyNameLTF.addCheckElement(ADDCHAR_MARK_ALL);
		item3Panel = new ObjectLabelPanel(frResTermHul.getValue(YOURPROXYNAME),yourProxyNameLTF,true);
		layoutPanel.add(item3Panel);
		yourProxyPortLTF = new LimitedTextField( 5, 5, LimitedTextField.NUMBER );
		item4Panel = new JPanel(new GridLayout(0, 4, 10, 0) );
		item4Panel.add(new ObjectLabelPanel(frResTermHul.getValue(YOURPROXYPORT),yourProxyPortLTF,false));
		item4Panel.add( new JPanel() ); // ダミー
		item4Panel.add( new JPanel() ); // ダミー
		item4Panel.add( new JPanel() ); // ダミー
		layoutPanel.add(item4Panel);
		//バージョンが7系以外の場合は、代理送信装置情報についてはdisableに設定
		if( !(FSystemUtil.getMonitorProp().getValue("hulft.version","").startsWith("7")) ){
			// The property defaults to "" when absent, so a missing value or a value such as "8.0"
			// disables both sender-side fields, while "7.1" leaves them enabled. The fields are
			// still read and written by the other methods when disabled.
			yourProxyNameLTF.setEnabled( false );
			yourProxyPortLTF.setEnabled( false );
		}
		return layoutPanel;
	}

	/**
	 * 送信端末の連携情報の値を設定します。<br>
	 *
	 * @param o 連携情報を格納したオブジェクトです。
	 */
	@Override
	public void setInformation( Object o ){
		// The argument must be an FdiViewTermHulInfo, or the cast throws ClassCastException.
		FdiViewTermHulInfo setTermInfo = (FdiViewTermHulInfo)o;
		setTermInfo.onCheck();

		myProxyNameLTF.setText(FSystemUtil.convEmp(setTermInfo.getMyProxyName()));
		// Ports are read through the string getters, so each value reaches the numeric field as
		// text.
		myProxyPortLTF.setText(FSystemUtil.convEmp(setTermInfo.getMyProxyPortByString()));
		yourProxyNameLTF.setText(FSystemUtil.convEmp(setTermInfo.getYourProxyName()));
		yourProxyPortLTF.setText(FSystemUtil.convEmp(setTermInfo.getYourProxyPortByString()));

		// Closes the onCheck call made before the four reads.
		setTermInfo.offCheck();
	}

	/**
	 * 送信端末の連携情報を取得します。<br>
	 *
	 * @return 連携情報を格納したオブジェクトを返します。
	 */
	@Override
	public Object getInformation( Object o ) throws OutOfRangeException{
		FdiViewTermHulInfo getTermInfo = (FdiViewTermHulInfo)o;

		// The texts are written into the caller's object, which is also the return value. The
		// method declares OutOfRangeException, so a failure in these calls reaches the caller
		// unhandled, and any setters already run keep their new values.
		getTermInfo.setMyProxyName(FSystemUtil.convNull(myProxyNameLTF.getText()));
		getTermInfo.setMyProxyPort(FSystemUtil.convNull(myProxyPortLTF.getText()));
		getTermInfo.setYourProxyName(FSystemUtil.convNull(yourProxyNameLTF.getText()));
		getTermInfo.setYourProxyPort(FSystemUtil.convNull(yourProxyPortLTF.getText()));

		return getTermInfo;
	}

	/**
	 * 連携情報を初期化します。<br>
	 */
	@Override
	public void clearInformation(){
		// All four fields are emptied, including the sender-side pair when it is disabled.
		myProxyNameLTF.setText("");
		myProxyPortLTF.setText("");
		yourProxyNameLTF.setText("");
		yourProxyPortLTF.setText("");
	}
}
