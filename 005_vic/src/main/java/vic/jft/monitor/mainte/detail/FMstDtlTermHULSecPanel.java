/*
 * Edits a terminal's security settings through five combo boxes: four permit choices in a
 * "security" group and one user-notification choice in a "host notify" group. start() loads two
 * resource bundles and then builds one FdiInfoItem array per combo from the matching constant
 * array in FdiTermHulInfo. Each item pairs a constant's string code with a label from the
 * "db.info.FdiTermHulInfo" bundle. make() then fills the combos from those arrays, so the arrays
 * must be built first. setInformation selects each combo's entry through FCB.setSelectedCBItem,
 * getInformation writes each selected value back into the passed object, and clearInformation
 * resets every combo to its first entry.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiTermHulInfo;
import vic.jft.db.info.FdiViewTermHulInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;

/*************************************************************
 *
 * 送信宛先詳細設定画面のクラスです。
 *
 *************************************************************/

public class FMstDtlTermHULSecPanel extends FAbstractTermHULDtlPanel {
/********************* 変数 ****************************/

	// データ格納用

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

	/**
	 * ホストモニタに関するResourceです。
	 */
	private FrRes frResMoni;

	/**
	 * 送信許可情報のセレクタ要セット配列です。
	 */
	private FdiInfoItem[] sendPermitSelItem = null;

	/**
	 * ジョブ運用(HUL)送信許可情報のセレクタ要セット配列です。
	 */
	private FdiInfoItem[] hulJobPermitSelItem = null;

	/**
	 * ファイル送信(HUL)許可のセレクタ要セット配列です。
	 */
	private FdiInfoItem[] hulSndrcPermitSelItem = null;

	/**
	 * ジョブ運用(HUL)受信許可のセレクタ要セット配列です。
	 */
	private FdiInfoItem[] hulrJobPermitSelItem = null;

	/**
	 * 利用者への通知情報のセレクタ要セット配列です。
	 */
	private FdiInfoItem[] usrNotifySelItem = null;


	// 内部コンポーネント
	private JComboBox<FdiInfoItem> sendPermitCB;	//送信許可選択用コンボボックス
	private JComboBox<FdiInfoItem> hulJobPermitCB;	//ジョブ運用(HUL)送信許可選択用コンボボックス
	private JComboBox<FdiInfoItem> hulSndrcPermitCB;	//ファイル送信(HUL)許可選択用コンボボックス
	private JComboBox<FdiInfoItem> hulrJobPermitCB;	//ジョブ運用(HUL)受信許可選択用コンボボックス
	private JComboBox<FdiInfoItem> usrNotifyCB;	//利用者への通知情報選択用コンボボックス

	private JPanel pnlSecurity;
	private JPanel pnlNotify;


	/**
	 * コンストラクタ(1)<br>
	 *
	 * @param cp 呼び出し元(Swing)オブジェクト
	 */
	public FMstDtlTermHULSecPanel(FAbstractDtlControlPanel cp){
		parentCp = cp;
	}

/********************* メソッド ***********************/
	/*
	 * 送信端末初期設定画面のお作法に則った初期化メソッドです。
	 * （親クラスのabstractメソッドをオーバライドしてます）
	 */
	@Override
	public void start(){
		// frResMoni supplies the two group titles and frResTermHul supplies the combo labels; both
		// are read during make().
		this.frResMoni = FrRes.get("monitor.LocalStrings");
		this.frResTermHul = FrRes.get("db.FdJFTTermHulTable");
		// These five builders must run before make(), because the combo-building loops read each
		// array's length and a still-null array would throw NullPointerException.
		this.setSendPermitSelItem();		//送信許可のリソースを設定
		this.setHulJobPermitSelItem();		//ジョブ運用(HUL)送信許可のリソースを設定
		this.setHulSndrcPermitSelItem();	//ファイル送信(HUL)許可のリソースを設定
		this.setHulrJobPermitSelItem();		//ジョブ運用(HUL)受信許可のリソースを設定
		// The notify array is built here and built again inside makeNotifyPanel, giving the same
		// contents both times.
		this.setUsrNotifySelItem();			//利用者への通知情報のリソースを設定
		this.make();
	}

	/**
	 * 画面を作成します。
	 */
	private void make(){

		// Same single-cell GridBag setup as the other detail panels: the panel is stretched
		// horizontally, gets 10 extra pixels of height and sits inside a 10/15-pixel empty border.
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.NORTHWEST;
		con.fill = GridBagConstraints.HORIZONTAL;

		this.setLayout( layout );

		JPanel secPanel = this.makeSecPanel();
		con.gridy = 0;
		con.gridx = 0;
		con.gridwidth = 1;
		con.weightx = 1;
		con.ipady = 10;
		layout.setConstraints( secPanel, con );

		this.setBorder( BorderFactory.createEmptyBorder( 10, 15, 10, 15 ) );

		this.add( secPanel );

	}

	/**
	 * 設定項目を作成します。
	 */
	private JPanel makeSecPanel(){
		// BorderLayout NORTH and SOUTH stack the security group above the notification group.
		JPanel layoutPanel = new JPanel( new BorderLayout() );

		//1.セキュリティ設定
		pnlSecurity = new ObjectBorderPanel(frResMoni.getValue("LBL_SECURITY"), this.makeItemSecurityPanel());
		layoutPanel.add(pnlSecurity, BorderLayout.NORTH);

		//2.ホストの通知設定
		pnlNotify = new ObjectBorderPanel(frResMoni.getValue("LBL_HOSTNOTIFY_SETTING"), this.makeNotifyPanel());
		layoutPanel.add(pnlNotify, BorderLayout.SOUTH);


		return layoutPanel;
	}

	/**
	 * 1.セキュリティ設定の項目を作成します。
	 */
	private JPanel makeItemSecurityPanel(){
		// Only leftPanel is added to this zero-row, two-column grid, so GridLayout makes one row
		// of two cells. leftPanel gets half the width and the right half stays empty.
		JPanel layoutPanel = new JPanel(new GridLayout( 0, 2, 0, 0 ) );
		JPanel leftPanel = new JPanel(new GridLayout( 0, 1, 0, 0 ) );

		//送信許可
		sendPermitCB = new JComboBox<FdiInfoItem>();
		// Items are added in array order, so index 0 is the first constant of
		// FdiTermHulInfo.SENDPERMIT, the entry clearInformation later selects.
		for( int dataIdx = 0; dataIdx < sendPermitSelItem.length; dataIdx++ )
			sendPermitCB.addItem( sendPermitSelItem[dataIdx] );
		leftPanel.add(new ObjectLabelPanel(frResTermHul.getValue("SENDPERMIT"),sendPermitCB,false));

		//ジョブ運用(HUL)送信許可
		hulJobPermitCB = new JComboBox<FdiInfoItem>();
		for( int dataIdx = 0; dataIdx < hulJobPermitSelItem.length; dataIdx++ )
			hulJobPermitCB.addItem( hulJobPermitSelItem[dataIdx] );
		leftPanel.add(new ObjectLabelPanel(frResTermHul.getValue("HULJOBPERMIT"),hulJobPermitCB,false));

		//ファイル送信(HUL)許可
		hulSndrcPermitCB = new JComboBox<FdiInfoItem>();
		for( int dataIdx = 0; dataIdx < hulSndrcPermitSelItem.length; dataIdx++ )
			hulSndrcPermitCB.addItem( hulSndrcPermitSelItem[dataIdx] );
		leftPanel.add(new ObjectLabelPanel(frResTermHul.getValue("HULSNDRCPERMIT"),hulSndrcPermitCB,false));

		//ジョブ運用(HUL)受信許可
		hulrJobPermitCB = new JComboBox<FdiInfoItem>();
		for( int dataIdx = 0; dataIdx < hulrJobPermitSelItem.length; dataIdx++ )
			hulrJobPermitCB.addItem( hulrJobPermitSelItem[dataIdx] );
		leftPanel.add(new ObjectLabelPanel(frResTermHul.getValue("HULRJOBPERMIT"),hulrJobPermitCB,false));

		layoutPanel.add(leftPanel);
		return layoutPanel;
	}

	/**
	 * 2.ホストの通知設定の項目を作成します。
	 */
	private JPanel makeNotifyPanel(){
		JPanel layoutPanel = new JPanel(new GridLayout( 0, 2, 0, 0 ) );
		JPanel leftPanel = new JPanel(new GridLayout( 0, 1, 0, 0 ) );

		//利用者への通知情報
		this.setUsrNotifySelItem();
		usrNotifyCB = new JComboBox<FdiInfoItem>();
		for( int dataIdx = 0; dataIdx < usrNotifySelItem.length; dataIdx++ )
			usrNotifyCB.addItem( usrNotifySelItem[dataIdx] );
		leftPanel.add(new ObjectLabelPanel(frResTermHul.getValue("USRNOTIFY"),usrNotifyCB,false));
		// JComboBox.setSelectedIndex(0) throws IllegalArgumentException when the combo is empty,
		// so USRNOTIFY must have at least one constant.
		usrNotifyCB.setSelectedIndex( 0 );

		layoutPanel.add(leftPanel);
		return layoutPanel;
	}

	/**
	 * セレクタ要のセット配列(送信許可情報)を設定します。<br>
	 */
	private void setSendPermitSelItem(){
		// Builds one item per SENDPERMIT constant, in constant order, using its string code as the
		// value and its bundle message as the label; for example, two constants give a two-item
		// array. toArray with a zero-length array returns a new array sized to the vector.
		Vector<FdiInfoItem> selItem = new Vector<FdiInfoItem>();

		for( int idx = 0; idx < FdiTermHulInfo.SENDPERMIT.length; idx++ ){
			selItem.add(
				new FdiInfoItem(
					FdiTermHulInfo.SENDPERMIT[idx].getStringCode(),
					FrRes.getValue(
						"db.info.FdiTermHulInfo",
						FdiTermHulInfo.SENDPERMIT[idx].getMessage()
					)
				)
			);
		}
		sendPermitSelItem = selItem.toArray( new FdiInfoItem[0] );
	}

	/**
	 * セレクタ要のセット配列(ジョブ運用(HUL)送信許可情報)を設定します。<br>
	 */
	private void setHulJobPermitSelItem(){
		// Same construction as the send-permit array, using the HULJOBPERMIT constants.
		Vector<FdiInfoItem> selItem = new Vector<FdiInfoItem>();

		for( int idx = 0; idx < FdiTermHulInfo.HULJOBPERMIT.length; idx++ ){
			selItem.add(
				new FdiInfoItem(
					FdiTermHulInfo.HULJOBPERMIT[idx].getStringCode(),
					FrRes.getValue(
						"db.info.FdiTermHulInfo",
						FdiTermHulInfo.HULJOBPERMIT[idx].getMessage()
					)
				)
			);
		}
		hulJobPermitSelItem = selItem.toArray( new FdiInfoItem[0] );
	}

	/**
	 * セレクタ要のセット配列(ファイル送信(HUL)許可情報)を設定します。<br>
	 */
	private void setHulSndrcPermitSelItem(){
		// Same construction, using the HULSNDRCPERMIT constants.
		Vector<FdiInfoItem> selItem = new Vector<FdiInfoItem>();

		for( int idx = 0; idx < FdiTermHulInfo.HULSNDRCPERMIT.length; idx++ ){
			selItem.add(
				new FdiInfoItem(
					FdiTermHulInfo.HULSNDRCPERMIT[idx].getStringCode(),
					FrRes.getValue(
						"db.info.FdiTermHulInfo",
						FdiTermHulInfo.HULSNDRCPERMIT[idx].getMessage()
					)
				)
			);
		}
		hulSndrcPermitSelItem = selItem.toArray( new FdiInfoItem[0] );
	}

	/**
	 * セレクタ要のセット配列(ジョブ運用(HUL)受信許可)を設定します。<br>
	 */
	private void setHulrJobPermitSelItem(){
		// Same construction, using the HULRJOBPERMIT constants.
		Vector<FdiInfoItem> selItem = new Vector<FdiInfoItem>();

		for( int idx = 0; idx < FdiTermHulInfo.HULRJOBPERMIT.length; idx++ ){
			selItem.add(
				new FdiInfoItem(
					FdiTermHulInfo.HULRJOBPERMIT[idx].getStringCode(),
					FrRes.getValue(
						"db.info.FdiTermHulInfo",
						FdiTermHulInfo.HULRJOBPERMIT[idx].getMessage()
					)
				)
			);
		}
		hulrJobPermitSelItem = selItem.toArray( new FdiInfoItem[0] );
	}

	/**
	 * セレクタ要のセット配列(利用者への通知情報)を設定します。<br>
	 */
	private void setUsrNotifySelItem(){
		// Same construction, using the USRNOTIFY constants; both start() and makeNotifyPanel call
		// it, and each call replaces usrNotifySelItem.
		Vector<FdiInfoItem> selItem = new Vector<FdiInfoItem>();

		for( int idx = 0; idx < FdiTermHulInfo.USRNOTIFY.length; idx++ ){
			selItem.add(
				new FdiInfoItem(
					FdiTermHulInfo.USRNOTIFY[idx].getStringCode(),
					FrRes.getValue(
						"db.info.FdiTermHulInfo",
						FdiTermHulInfo.USRNOTIFY[idx].getMessage()
					)
				)
			);
		}
		usrNotifySelItem = selItem.toArray( new FdiInfoItem[0] );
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
		// The five reads below run between onCheck and offCheck. Each selection is skipped when
		// its combo has no items, so an empty constant array leaves that combo untouched instead
		// of reaching FCB.setSelectedCBItem.
		setTermInfo.onCheck();

		//送信許可
		if( sendPermitCB.getItemCount() > 0)
			FCB.setSelectedCBItem(
				sendPermitCB,
				FSystemUtil.convEmp(setTermInfo.getSendPermit()));

		//ジョブ運用(HUL)送信許可
		if( hulJobPermitCB.getItemCount() > 0)
			FCB.setSelectedCBItem(
				hulJobPermitCB,
				FSystemUtil.convEmp(setTermInfo.getHulJobPermit()));

		//ファイル送信(HUL)許可
		if( hulSndrcPermitCB.getItemCount() > 0)
			FCB.setSelectedCBItem(
				hulSndrcPermitCB,
				FSystemUtil.convEmp(setTermInfo.getHulSndrcPermit()));

		//ジョブ運用(HUL)受信許可
		if( hulrJobPermitCB.getItemCount() > 0)
			FCB.setSelectedCBItem(
				hulrJobPermitCB,
				FSystemUtil.convEmp(setTermInfo.getHulrJobPermit()));

		//利用者への通知情報
		if( usrNotifyCB.getItemCount() > 0)
			FCB.setSelectedCBItem(
				usrNotifyCB,
				FSystemUtil.convEmp(setTermInfo.getUsrNotify()));

		// Closes the onCheck call made before the reads.
		setTermInfo.offCheck();
	}

	/**
	 * 送信端末の連携情報を取得します。<br>
	 *
	 * @return 連携情報を格納したオブジェクトを返します。
	 */
	@Override
	public Object getInformation( Object o ) throws OutOfRangeException{
		// Each combo's selected value is read through FCB.getSelectedCBValue, passed through
		// FSystemUtil.convNull and stored into the same object that is returned. The setters may
		// raise the declared OutOfRangeException, and any fields already written keep their new
		// values.
		FdiViewTermHulInfo getTermInfo = (FdiViewTermHulInfo)o;

		//送信許可
		getTermInfo.setSendPermit(
			FSystemUtil.convNull(FCB.getSelectedCBValue(sendPermitCB)));

		//ジョブ運用(HUL)送信許可
		getTermInfo.setHulJobPermit(
			FSystemUtil.convNull(FCB.getSelectedCBValue(hulJobPermitCB)));

		//ファイル送信(HUL)許可
		getTermInfo.setHulSndrcPermit(
			FSystemUtil.convNull(FCB.getSelectedCBValue(hulSndrcPermitCB)));

		//ジョブ運用(HUL)受信許可
		getTermInfo.setHulrJobPermit(
			FSystemUtil.convNull(FCB.getSelectedCBValue(hulrJobPermitCB)));

		//利用者への通知情報
		getTermInfo.setUsrNotify(
			FSystemUtil.convNull(FCB.getSelectedCBValue( usrNotifyCB )));

		return getTermInfo;
	}

	/**
	 * 連携情報を初期化します。<br>
	 */
	@Override
	public void clearInformation(){

		// Unlike setInformation, these calls have no item-count guard, so an empty combo here
		// throws IllegalArgumentException.
		sendPermitCB.setSelectedIndex(0);
		hulJobPermitCB.setSelectedIndex(0);
		hulSndrcPermitCB.setSelectedIndex(0);
		hulrJobPermitCB.setSelectedIndex(0);
		usrNotifyCB.setSelectedIndex(0);

	}
}
