/*
 * Builds and runs the Swing panel for editing an AS2 entry's signing, signature check, encryption
 * and certificate-store settings. start() turns the FdiTermAs2Info code tables into combo items,
 * fetches the MDN panel from the parent control panel, and lays out the sign/crypt rows plus two
 * bordered sub-panels, the kscSMIME store and the kssSMIME store. setSignCrypt() enables or
 * disables the algorithm combos and both store sections from the current selections, sndRcvKbn and
 * the MDN panel's sign state, and it reruns whenever the sign, sign-check or crypt combo changes.
 * setInformation() and getInformation() move codes and passwords between the widgets and an
 * FdiViewTermAs2Info object. The two store buttons open a modal certificate-list dialog, and
 * getDialog() reports whichever dialog is currently held.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiTermAs2Info;
import vic.jft.db.info.FdiViewTermAs2Info;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmCertListMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.resource.FrRes;
import vic.jplan.security.cert.CertificateInfo;
import vic.jplan.security.cert.StoreInfo;
import vic.jplan.servlet.ServletConnection;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.servlet.event.ServletConnectionListener;
import vic.jplan.swing.LimitedPasswordField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.util.Queueing;
import vic.jplan.util.StringObject;

/**
 * AS2の署名・暗号化設定の編集を行うクラスです。
 *
 */
public class FMstDtlTermAS2SignPanel extends FAbstractTermAS2DtlPanel {

	private static final long serialVersionUID = -3153020200709131438L;

	/** 親コントロール */
	private FAbstractDtlControlPanel parentCp = null;

	/** ラベル */
	private JLabel cryptLab;
	private JLabel cryptAlgLab;
	private JLabel signLab;
	private JLabel signAlgLab;
	private JLabel signChkKbnLab;
	private JLabel kscPwSMIMECfmLab;
	private JLabel kscSMIMELab;
	private JLabel kscPwSMIMELab;
	private JLabel kssSMIMELab;
	private JLabel kssPwSMIMELab;
	private JLabel kssPwSMIMECfmLab;
	private JLabel kscSMIMEInfoLab;
	private JLabel kssSMIMEInfoLab;

	/** ボタン */
	private JButton btnDis;
	private JButton btnRefer;

	/** コンボボックス */
	private JComboBox signCB;
	/**
	 * Each item array is filled in start() in the same order as its FdiTermAs2Info table, and the
	 * combo holds these same instances, so setInformation can select an entry by passing the array
	 * element.
	 */
	private FdiInfoItem[] signCBItemList;

	private JComboBox signAlgCB;
	private FdiInfoItem[] signAlgCBItemList;

	private JComboBox signChkKbnCB;
	private FdiInfoItem[] signChkKbnCBItemList;

	private JComboBox cryptCB;
	private FdiInfoItem[] cryptCBItemList;

	private JComboBox cryptAlgCB;
	private FdiInfoItem[] cryptAlgCBItemList;

	private JComboBox kscSMIMECB;
	private FdiInfoItem[] kscSMIMECBItemList;

	private JComboBox kssSMIMECB;
	private FdiInfoItem[] kssSMIMECBItemList;

	/** パスワードフィールド */
	private LimitedPasswordField kscPwSMIMELPF;
	private LimitedPasswordField kscPwSMIMECfmLPF;
	private LimitedPasswordField kssPwSMIMELPF;
	private LimitedPasswordField kssPwSMIMECfmLPF;

	/** 証明書編集ダイアログ */
	private JDialog certDialog;
	/** 証明書編集用パネル */
	private FMstDtlCertControlPanel certPanel;

	/** 証明書一覧ダイアログ */
	private JDialog certListDialog;
	/** 証明書一覧編集用パネル */
	private FMstDtlCertListControlPanel certListPanel;

	/** 暗号化 */
	private final String CRYPT = "CRYPT";
	/** 暗号化アルゴリズム */
	private final String CRYPTALG = "CRYPTALG";
	/** 署名 */
	private final String SIGN = "SIGN";
	/** 署名アルゴリズム */
	private final String SIGNALG = "SIGNALG";
	/** 署名検証区分 */
	private final String SIGNCHKKBN = "SIGNCHKKBN";

	/** クライアント証明書(keyStore) */
	private final String OBP_KSCSMIME = "OBP_KSCSMIME";
	/** サーバ証明書(trustStore) */
	private final String OBP_KSSSMIME = "OBP_KSSSMIME";
	/** 注意書き */
	private final String KSCSMIME_INFO = "KSCSMIME_INFO";
	private final String KSSSMIME_INFO = "KSSSMIME_INFO";
	/** パスワード(確認) */
	private final String KSCPWSMIMECFM = "KSCPWSMIMECFM";
	/** 参照ボタン */
	private final String BTN_DIS = "BTN_DIS";
	private final String BTN_REFER = "BTN_REFER";

	/**
	 * These keys, like the constants above, are looked up in the db.FdJFTTermAs2Table resource for
	 * label text, border titles and the field names shown in error messages.
	 */
	private final String KSCSMIME = "KSCSMIME";
	private final String KSCPWSMIME = "KSCPWSMIME";
	private final String KSSSMIME = "KSSSMIME";
	private final String KSSPWSMIME = "KSSPWSMIME";
	private final String KSSPWSMIMECFM = "KSSPWSMIMECFM";

	/** サーブレットクラス */
	private ServletConnection servletConn;

	/** イベントキュ－*/
	private Queueing eventQue = new Queueing();

	/**
	 * Holds one enabled flag per tab of the certificate-list panel. Both store buttons rewrite
	 * flags 0 to 3 from the chosen store code and clear flag 4 before the array is passed to
	 * setTabEbaled, so only the tab for the chosen store stays on.
	 */
	private boolean[] storeSelected = { false, true, true, true, false };

	/** MDN編集用パネル */
	private FMstDtlTermAS2MdnPanel mdnPanel;

	/**
	 * コンストラクタです。
	 * @param cp 親コントロールパネル
	 */
	public FMstDtlTermAS2SignPanel(FAbstractDtlControlPanel cp) {
		// Copies sndRcvKbn and shFlKbn from the parent here. setSignCrypt later reads sndRcvKbn
		// with equals, so the parent must supply a non-null value before start() is called.
		parentCp = cp;
		this.sndRcvKbn = cp.sndRcvKbn;
		this.shFlKbn = cp.shFlKbn;
	}

	/**
	 * パネルの構築作業を行います。
	 */
	public void start() {

		// Every label and combo entry takes its text from resources. Labels read
		// db.FdJFTTermAs2Table, and combo entries read db.info.FdiTermAs2Info keyed by each code's
		// message.
		FrRes frTermAs2 = FrRes.get("db.FdJFTTermAs2Table");

		// ラベル
		cryptLab = new JLabel(frTermAs2.getValue(CRYPT));
		cryptAlgLab = new JLabel(frTermAs2.getValue(CRYPTALG));
		signLab = new JLabel(frTermAs2.getValue(SIGN));
		signAlgLab = new JLabel(frTermAs2.getValue(SIGNALG));
		signChkKbnLab = new JLabel(frTermAs2.getValue(SIGNCHKKBN));
		kscPwSMIMECfmLab = new JLabel(frTermAs2.getValue(KSCPWSMIMECFM));
		kscSMIMELab = new JLabel(frTermAs2.getValue(KSCSMIME));
		kscPwSMIMELab = new JLabel(frTermAs2.getValue(KSCPWSMIME));
		kssSMIMELab = new JLabel(frTermAs2.getValue(KSSSMIME));
		kssPwSMIMELab = new JLabel(frTermAs2.getValue(KSSPWSMIME));
		kscSMIMEInfoLab = new JLabel(frTermAs2.getValue(KSCSMIME_INFO));
		kssSMIMEInfoLab = new JLabel(frTermAs2.getValue(KSSSMIME_INFO));
		kssPwSMIMECfmLab = new JLabel(frTermAs2.getValue(KSSPWSMIMECFM));


		// One Vector is reused for all seven tables. It is cleared after each toArray, so no
		// entries carry over from one table into the next.
		Vector v = new Vector();
		int i = 0;

		// 署名
		for (i = 0; i < FdiTermAs2Info.SIGN.length; i ++) {
			v.add(new FdiInfoItem(FdiTermAs2Info.SIGN[i].getStringCode(),
			FrRes.getValue("db.info.FdiTermAs2Info", FdiTermAs2Info.SIGN[i].getMessage())));
		}
		// Item order follows FdiTermAs2Info.SIGN. isSign() and clearInformation() both treat index
		// 0 as the "none" entry, so that table must not be empty.
		signCBItemList = (FdiInfoItem[])v.toArray(new FdiInfoItem[0]);
		v.clear();

		// 署名アルゴリズム
		for (i = 0; i < FdiTermAs2Info.SIGNALG.length; i ++) {
			v.add(new FdiInfoItem(FdiTermAs2Info.SIGNALG[i].getStringCode(),
			FrRes.getValue("db.info.FdiTermAs2Info", FdiTermAs2Info.SIGNALG[i].getMessage())));
		}
		signAlgCBItemList = (FdiInfoItem[])v.toArray(new FdiInfoItem[0]);
		v.clear();

		// 署名検証区分
		for (i = 0; i < FdiTermAs2Info.SIGNCHKKBN.length; i ++) {
			v.add(new FdiInfoItem(FdiTermAs2Info.SIGNCHKKBN[i].getStringCode(),
			FrRes.getValue("db.info.FdiTermAs2Info", FdiTermAs2Info.SIGNCHKKBN[i].getMessage())));
		}
		signChkKbnCBItemList = (FdiInfoItem[])v.toArray(new FdiInfoItem[0]);
		v.clear();

		// 暗号化
		for (i = 0; i < FdiTermAs2Info.CRYPT.length; i ++) {
			v.add(new FdiInfoItem(FdiTermAs2Info.CRYPT[i].getStringCode(),
			FrRes.getValue("db.info.FdiTermAs2Info", FdiTermAs2Info.CRYPT[i].getMessage())));
		}
		cryptCBItemList = (FdiInfoItem[])v.toArray(new FdiInfoItem[0]);
		v.clear();

		// 暗号化アルゴリズム
		for (i = 0; i < FdiTermAs2Info.CRYPTALG.length; i ++) {
			v.add(new FdiInfoItem(FdiTermAs2Info.CRYPTALG[i].getStringCode(),
			FrRes.getValue("db.info.FdiTermAs2Info", FdiTermAs2Info.CRYPTALG[i].getMessage())));
		}
		cryptAlgCBItemList = (FdiInfoItem[])v.toArray(new FdiInfoItem[0]);
		v.clear();

		// クライアント証明書(keyStore)
		for (i = 0; i < FdiTermAs2Info.KSCSMIME.length; i ++) {
			v.add(new FdiInfoItem(FdiTermAs2Info.KSCSMIME[i].getStringCode(),
			FrRes.getValue("db.info.FdiTermAs2Info", FdiTermAs2Info.KSCSMIME[i].getMessage())));
		}
		kscSMIMECBItemList = (FdiInfoItem[])v.toArray(new FdiInfoItem[0]);
		v.clear();

		// サーバ証明書(trustStore)
		for (i = 0; i < FdiTermAs2Info.KSSSMIME.length; i ++) {
			v.add(new FdiInfoItem(FdiTermAs2Info.KSSSMIME[i].getStringCode(),
			FrRes.getValue("db.info.FdiTermAs2Info", FdiTermAs2Info.KSSSMIME[i].getMessage())));
		}
		kssSMIMECBItemList = (FdiInfoItem[])v.toArray(new FdiInfoItem[0]);
		v.clear();

		// Must run before make(), because make() calls setSignCrypt(), which reads
		// mdnPanel.isSign(). The casts also require the parent to be an
		// FMstDtlTermAS2ControlPanel, or a ClassCastException is thrown here.
		mdnPanel = (FMstDtlTermAS2MdnPanel)((FMstDtlTermAS2ControlPanel)this.parentCp).getMdnPanel();

		// The item arrays above must be complete before make(), because the panel builders fill
		// the combos from them.
		make();
	}

	private void make() {
		// Builds every widget and registers the item listeners. The setSignCrypt and
		// clearInformation calls below need all combos and password fields to exist.
		JPanel wholePanel = createPanel01();

		setLayout(new BorderLayout());
		add(wholePanel, BorderLayout.CENTER);

		// Sets the enabled states once for the initial selections. After this, changes to the
		// listened combos rerun the same logic through SignCryptListener.
		setSignCrypt();
		clearInformation();
	}

	/**
	 * 署名・暗号化欄と証明書欄を含むパネル全体を作成します。
	 * @return パネル
	 */
	private JPanel createPanel01() {

		JPanel panel01 = new JPanel();
		panel01.setLayout(new GridBagLayout());
		panel01.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Grid of four columns: label, combo, label, combo. The weightx values of 1, 4, 1 and 5
		// share extra width mostly between the two combo columns. The store sub-panels span the
		// full width in rows 3 and 4.
		GridBagConstraints con = new GridBagConstraints();

		// ************************************* 1行目 署名 *************************************

		con.fill = GridBagConstraints.NONE;
		con.anchor = GridBagConstraints.WEST;
		con.insets = new Insets(5, 30, 0, 0);
		con.weightx = 1;
		con.ipadx = 0;
		con.gridx = 0;
		con.gridy = 0;
		panel01.add(signLab, con);

		signCB = new JComboBox();

		for (int i = 0; i < signCBItemList.length; i ++) {
			signCB.addItem(signCBItemList[i]);
		}

		con.insets = new Insets(5, 0, 0, 0);
		con.ipadx = 10;
		con.gridx = 1;
		con.weightx = 4;
		panel01.add(signCB, con);

		con.ipadx = 0;
		con.gridx = 2;
		con.weightx = 1;
		panel01.add(signAlgLab, con);

		signAlgCB = new JComboBox();

		for (int i = 0; i < signAlgCBItemList.length; i ++) {
			signAlgCB.addItem(signAlgCBItemList[i]);
		}

		con.ipadx = 10;
		con.gridx = 3;
		con.weightx = 5;
		panel01.add(signAlgCB, con);

		// ************************************* 2行目 署名検証区分 *************************************

		con.insets = new Insets(5, 30, 0, 0);
		con.weightx = 1;
		con.ipadx = 0;
		con.gridx = 0;
		con.gridy = 1;
		// Two empty labels fill columns 0 and 1 of row 1, so the sign-check label and combo line
		// up under the signing-algorithm column.
		panel01.add(new JLabel(), con);

		con.insets = new Insets(5, 0, 0, 0);
		con.ipadx = 10;
		con.gridx = 1;
		con.weightx = 4;
		panel01.add(new JLabel(), con);

		con.ipadx = 0;
		con.gridx = 2;
		con.weightx = 1;
		panel01.add(signChkKbnLab, con);

		signChkKbnCB = new JComboBox();

		for (int i = 0; i < signChkKbnCBItemList.length ; i ++) {
			signChkKbnCB.addItem(signChkKbnCBItemList[i]);
		}

		con.ipadx = 10;
		con.gridx = 3;
		con.weightx = 5;
		panel01.add(signChkKbnCB, con);

		// ************************************* 3行目 暗号 *************************************

		con.insets = new Insets(5, 30, 0, 0);
		con.ipadx = 0;
		con.gridx = 0;
		con.gridy = 2;
		con.weightx = 1;
		panel01.add(cryptLab, con);

		cryptCB = new JComboBox();

		for (int i = 0; i < cryptCBItemList.length; i ++) {
			cryptCB.addItem(cryptCBItemList[i]);
		}

		con.insets = new Insets(5, 0, 0, 0);
		con.ipadx = 10;
		con.gridx = 1;
		con.weightx = 4;
		panel01.add(cryptCB, con);

		con.ipadx = 0;
		con.gridx = 2;
		con.weightx = 1;
		panel01.add(cryptAlgLab, con);

		cryptAlgCB = new JComboBox();

		for (int i = 0; i < cryptAlgCBItemList.length; i ++) {
			cryptAlgCB.addItem(cryptAlgCBItemList[i]);
		}

		con.ipadx = 10;
		con.gridx = 3;
		con.weightx = 5;
		panel01.add(cryptAlgCB, con);

		// ************************************* クライアント証明書(keyStore) *************************************

		con.fill = GridBagConstraints.HORIZONTAL;
		// The two store sections use HORIZONTAL fill with REMAINDER width, so each bordered box
		// stretches across all four columns.
		con.gridx = 0;
		con.gridy = 3;
		con.gridwidth = GridBagConstraints.REMAINDER;
		panel01.add(createPanel02(), con);

		// ************************************* サーバ証明書(trustStore) *************************************

		con.gridy = 4;
		panel01.add(createPanel03(), con);

		// Listeners are added only after every combo exists, because setSignCrypt touches all of
		// them. The two algorithm combos get no listener because they do not affect any enabled
		// state.
		addItemListener();


		return panel01;
	}

	/**
	 * クライアント証明書(keyStore)欄パネルを作成します。
	 * @return パネル
	 */
	private ObjectBorderPanel createPanel02() {
		// Layout rows are: the notice label across the full width, then store label, combo and
		// button, then the password field, then the confirmation field.
		JPanel panel02 = new JPanel();
		panel02.setLayout(new GridBagLayout());
		panel02.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		GridBagConstraints con = new GridBagConstraints();

		// *********************** クライアント証明書(keyStore)の 注意書き欄 ***********************

		con.fill = GridBagConstraints.HORIZONTAL;
		con.gridwidth = GridBagConstraints.REMAINDER;
		con.anchor = GridBagConstraints.LINE_START;
		con.insets = new Insets(0, 0, 0, 0);
		con.gridx = 0;
		con.gridy = 0;
		panel02.add(kscSMIMEInfoLab, con);

		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.NONE;
		con.insets = new Insets(5, 0, 0, 0);
		con.gridwidth = 1;
		con.weightx = 1;
		con.gridy = 1;
		panel02.add(kscSMIMELab, con);

		kscSMIMECB = new JComboBox();
		for (int i = 0; i < kscSMIMECBItemList.length;  i ++) {
			kscSMIMECB.addItem(kscSMIMECBItemList[i]);
		}
		con.weightx = 3;
		con.gridx = 1;
		panel02.add(kscSMIMECB, con);

		// Must run before btnDis is added below, because this call is what assigns the button
		// field.
		createBtnDis();

		con.anchor = GridBagConstraints.EAST;
		con.insets = new Insets(0, 0, 0, 0);
		con.weightx = 2;
		con.gridx = 2;
		con.ipadx = 20;
		panel02.add(btnDis, con);

		con.anchor = GridBagConstraints.WEST;
		con.insets = new Insets(5, 0, 0, 0);
		con.weightx = 1;
		con.ipadx = 80;
		con.gridy = 2;
		con.gridx = 0;
		con.ipadx = 0;
		panel02.add(kscPwSMIMELab, con);

		// Both password fields get this same StringObject with the ENGLISH_NUMBER check mode, plus
		// a column width and limit of 32.
		StringObject strObjPwd = new StringObject("");
		strObjPwd.setCheckMode(StringObject.ENGLISH_NUMBER);
		kscPwSMIMELPF = new LimitedPasswordField(32, strObjPwd, 32);
		con.weightx = 2;
		con.gridx = 1;
		con.fill = GridBagConstraints.HORIZONTAL;
		panel02.add(kscPwSMIMELPF, con);

		con.fill = GridBagConstraints.NONE;
		con.weightx = 1;
		con.gridy = 3;
		con.ipadx = 20;
		con.gridx = 0;
		panel02.add(kscPwSMIMECfmLab, con);

		kscPwSMIMECfmLPF = new LimitedPasswordField(32, strObjPwd, 32);

		con.fill = GridBagConstraints.HORIZONTAL;
		con.gridx = 1;
		con.weightx = 1;
		panel02.add(kscPwSMIMECfmLPF, con);

		// Wraps the grid in an ObjectBorderPanel whose title is the OBP_KSCSMIME resource text.
		ObjectBorderPanel obp= new ObjectBorderPanel(FrRes.getValue("db.FdJFTTermAs2Table", OBP_KSCSMIME),
		panel02);

		return obp;
	}

	/**
	 * ボタンオブジェクト(参照)を生成します。
	 * @return なし
	 */
	private void createBtnDis() {
		btnDis = new JButton(FrRes.getValue("db.FdJFTTermAs2Table", BTN_DIS));
		btnDis.addActionListener(new ActionListener() { // 参照ボタン
			public void actionPerformed(ActionEvent e) {
				// Runs on each click. It builds an FmCertListMsg describing the selected store,
				// opens a certificate-list panel on that one store's tab, and shows it in a new
				// modal dialog.
				int tabIndex = 0;
				certListDialog = new JDialog();
				FmCertListMsg msg = new FmCertListMsg();

				// Clears flags 0 to 3 of the shared storeSelected array before the store code
				// below sets the one that applies.
				for (int i = 0; i < 4; i ++) {
					storeSelected[i] = false;
				}

				FdiInfoItem kscSmimeItem = (FdiInfoItem)kscSMIMECB.getSelectedItem();
				// Each code block sets one flag and the tab index, and attaches a StoreInfo
				// through its own setter. The mappings are J to the Jdk setter with use "J", C to
				// the Common setter with use "C", P to the Group setter with use "G" and the
				// company code as store id, and T to the Term setter with use "T" and the term id.
				if ("J".equalsIgnoreCase(kscSmimeItem.getStringCode())) {
					storeSelected[0] = true;
					tabIndex = 0;
					StoreInfo info = new StoreInfo();
					// Every StoreInfo built for this button uses store mode "C" and store kind
					// "K", and passes the current text of kscPwSMIMELPF as the password.
					info.setStoreMode("C");
					info.setStoreKbn("K");
					info.setPassword(String.valueOf(kscPwSMIMELPF.getPassword()));
					info.setUseKbn("J");
					info.setStoreId(null);
					msg.setJdkStoreInfo(info);
				} else {
					storeSelected[0] = false;
				}

				if ("C".equalsIgnoreCase(kscSmimeItem.getStringCode())) {
					storeSelected[1] = true;
					tabIndex = 1;
					StoreInfo info = new StoreInfo();
					info.setStoreMode("C");
					info.setStoreKbn("K");
					info.setPassword(String.valueOf(kscPwSMIMELPF.getPassword()));
					info.setUseKbn("C");
					info.setStoreId(null);
					msg.setCommonStoreInfo(info);
				} else {
					storeSelected[1] = false;
				}

				if ("P".equalsIgnoreCase(kscSmimeItem.getStringCode())) {
					storeSelected[2] = true;
					tabIndex = 2;
					StoreInfo info = new StoreInfo();
					info.setStoreMode("C");
					info.setStoreKbn("K");
					info.setPassword(String.valueOf(kscPwSMIMELPF.getPassword()));
					info.setUseKbn("G");
					info.setStoreId(parentCp.termInfo.getCompanyCd());
					msg.setGroupStoreInfo(info);
				} else {
					storeSelected[2] = false;
				}

				if ("T".equalsIgnoreCase(kscSmimeItem.getStringCode())) {
					storeSelected[3] = true;
					tabIndex = 3;
					StoreInfo info = new StoreInfo();
					info.setStoreMode("C");
					info.setStoreKbn("K");
					info.setPassword(String.valueOf(kscPwSMIMELPF.getPassword()));
					info.setUseKbn("T");
					info.setStoreId(parentCp.termInfo.getTermId());
					msg.setTermStoreInfo(info);
				} else {
					storeSelected[3] = false;
				}

				// Only the codes C, P and T go on to open the list. For any other code the handler
				// shows ERR_INPUT_DATA naming the KSCSMIME field, returns focus to the combo, and
				// builds no panel.
				if ("C".equalsIgnoreCase(kscSmimeItem.getStringCode()) == false &&
					"P".equalsIgnoreCase(kscSmimeItem.getStringCode()) == false &&
					"T".equalsIgnoreCase(kscSmimeItem.getStringCode()) == false) {
					showErrDlg("ERR_INPUT_DATA",
						FrRes.getValue("db.FdJFTTermAs2Table", KSCSMIME));
					kscSMIMECB.requestFocusInWindow();
					return;
				}

				storeSelected[4] = false;

				// The panel receives the message with the single StoreInfo set above, plus the
				// flags false and true.
				certListPanel = new FMstDtlCertListControlPanel(msg, false,
					true);
				// A true result from startControl means no dialog should be shown. certListDialog
				// is cleared here, and the check below then drops the panel and returns.
				if (certListPanel.startControl() == true) {
					certListDialog = null;
				}
				// For example, code P leaves storeSelected as {false, false, true, false, false}
				// and tabIndex 2, so only the third tab is enabled and it is the one selected.
				certListPanel.setTabEbaled(storeSelected);
				certListPanel.setTabSelectEbaled(tabIndex);

				if (certListDialog == null) {
					certListPanel = null;
					return;
				}

				certListDialog.setTitle(FrRes.getValue("monitor.LocalStrings",
					"LBL_CERTLIST"));
				certListDialog.setModal(true);
				certListDialog.getContentPane().add(certListPanel);

				// Centres a 620x540 dialog on the screen. On a 1920x1080 screen the origin is
				// ((1920-620)/2, (1080-540)/2), which is (650, 270).
				Dimension certListDialogsize = new Dimension(620, 540);
				certListDialog.setSize(certListDialogsize);
				Dimension screensize = certListDialog.getToolkit().getScreenSize();
				certListDialog.setBounds((screensize.width - certListDialogsize.width) / 2,
					(screensize.height - certListDialogsize.height) / 2, certListDialogsize.width,
					certListDialogsize.height);

				// When the dialog closes, this stops the list panel and clears the field, so
				// getDialog() no longer returns a closed dialog.
				WindowAdapter wa = new WindowAdapter () {
					public void windowClosed(WindowEvent e) {
						certListPanel.stopControl();

						certListDialog = null;
					}
				};

				// DISPOSE_ON_CLOSE is what makes Swing fire windowClosed. With HIDE_ON_CLOSE the
				// listener above would never run.
				certListDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				certListDialog.addWindowListener(wa);

				// The dialog is modal, so this call blocks until the user closes it.
				certListDialog.setVisible(true);
			}
		});
	}

	private boolean checkPassword(LimitedPasswordField lpf, LimitedPasswordField cfm) {

		// Returns true only when both fields hold the same characters in the same order. Two empty
		// fields count as a match.
		char[] password = lpf.getPassword();
		char[] passwordCfm = cfm.getPassword();

		// A length difference ends the check early. For example, "ab" and "abc" fail here before
		// any character is compared.
		if (password.length != passwordCfm.length) {
			return false;
		}

		for (int i = 0; i < password.length; i ++) {
			if (password[i] != passwordCfm[i]) {
				return false;
			}
		}

		return true;
	}

	/**
	 * サーバ証明書(trustStore)欄パネルを作成します。
	 * @return パネル
	 */
	private ObjectBorderPanel createPanel03() {

		JPanel panel03 = new JPanel();
		panel03.setLayout(new GridBagLayout());
		panel03.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		GridBagConstraints con = new GridBagConstraints();

		// *********************** サーバ証明書(trustStore)の 注意書き欄 ***********************

		con.fill = GridBagConstraints.HORIZONTAL;
		con.gridwidth = GridBagConstraints.REMAINDER;
		con.anchor = GridBagConstraints.WEST;
		con.insets = new Insets(0, 0, 0, 0);
		con.gridx = 0;
		con.gridy = 0;
		panel03.add(kssSMIMEInfoLab, con);

		con.anchor = GridBagConstraints.WEST;
		con.insets = new Insets(5, 0, 0, 0);
		con.fill = GridBagConstraints.NONE;
		con.gridwidth = 1;
		con.weightx = 1;
		con.gridy = 1;
		con.ipadx = 10;
		panel03.add(kssSMIMELab, con);

		kssSMIMECB = new JComboBox();
		for (int i = 0; i < kssSMIMECBItemList.length;  i ++) {
			kssSMIMECB.addItem(kssSMIMECBItemList[i]);
		}
		con.weightx = 10;
		con.gridx = 1;
		con.ipadx = 0;
		panel03.add(kssSMIMECB, con);

		// Same order as in createPanel02: the button field has to be assigned before it is added
		// to the grid.
		createBtnRefer();

		con.anchor = GridBagConstraints.EAST;
		con.insets = new Insets(0, 0, 0, 0);
		con.weightx = 0;
		con.gridx = 2;
		con.ipadx = 20;
		panel03.add(btnRefer, con);

		con.anchor = GridBagConstraints.WEST;
		con.insets = new Insets(5, 0, 0, 0);
		con.weightx = 1;
		con.gridy = 2;
		con.gridx = 0;
		con.ipadx = 0;
		panel03.add(kssPwSMIMELab, con);

		StringObject strObjPwd = new StringObject("");
		strObjPwd.setCheckMode(StringObject.ENGLISH_NUMBER);
		// Built the same way as the kscSMIME fields: one shared StringObject with the
		// ENGLISH_NUMBER check mode and a limit of 32.
		kssPwSMIMELPF = new LimitedPasswordField(32, strObjPwd, 32);
		con.fill = GridBagConstraints.HORIZONTAL;
		con.weightx = 2;
		con.gridx = 1;
		con.fill = GridBagConstraints.HORIZONTAL;
		panel03.add(kssPwSMIMELPF, con);

		con.fill = GridBagConstraints.NONE;
		con.weightx = 1;
		con.gridy = 3;
		con.ipadx = 20;
		con.gridx = 0;
		panel03.add(kssPwSMIMECfmLab, con);

		kssPwSMIMECfmLPF = new LimitedPasswordField(32, strObjPwd, 32);

		con.fill = GridBagConstraints.HORIZONTAL;
		con.gridx = 1;
		con.weightx = 1;
		panel03.add(kssPwSMIMECfmLPF, con);

		ObjectBorderPanel obp= new ObjectBorderPanel(FrRes.getValue("db.FdJFTTermAs2Table",
		OBP_KSSSMIME), panel03);

		return obp;
	}

	/**
	 * ボタンオブジェクト(参照)を生成します。
	 * @return なし
	 */
	private void createBtnRefer() {
		btnRefer = new JButton(FrRes.getValue("db.FdJFTTermAs2Table", BTN_REFER));
		btnRefer.addActionListener(new ActionListener() { // 参照ボタン
			public void actionPerformed(ActionEvent e) {
				// Works like the btnDis handler. The differences are that the StoreInfo carries
				// store kind "T" and a null password, and the error names the KSSSMIME field.
				int tabIndex = 0;
				certListDialog = new JDialog();
				FmCertListMsg msg = new FmCertListMsg();

				// There is no reset loop here because each of the four if/else blocks below writes
				// its own flag, true or false, so indices 0 to 3 are all overwritten.
				FdiInfoItem kssSMIMEItem = (FdiInfoItem)kssSMIMECB.getSelectedItem();
				if ("J".equalsIgnoreCase(kssSMIMEItem.getStringCode())) {
					storeSelected[0] = true;
					tabIndex = 0;
					StoreInfo info = new StoreInfo();
					// This store is opened without a password, so nothing typed in kssPwSMIMELPF
					// is sent to the list panel.
					info.setStoreMode("C");
					info.setStoreKbn("T");
					info.setPassword(null);
					info.setUseKbn("J");
					info.setStoreId(null);
					msg.setJdkStoreInfo(info);
				} else {
					storeSelected[0] = false;
				}

				if ("C".equalsIgnoreCase(kssSMIMEItem.getStringCode())) {
					storeSelected[1] = true;
					tabIndex = 1;
					StoreInfo info = new StoreInfo();
					info.setStoreMode("C");
					info.setStoreKbn("T");
					info.setPassword(null);
					info.setUseKbn("C");
					info.setStoreId(null);
					msg.setCommonStoreInfo(info);
				} else {
					storeSelected[1] = false;
				}

				if ("P".equalsIgnoreCase(kssSMIMEItem.getStringCode())) {
					storeSelected[2] = true;
					tabIndex = 2;
					StoreInfo info = new StoreInfo();
					info.setStoreMode("C");
					info.setStoreKbn("T");
					info.setPassword(null);
					info.setUseKbn("G");
					info.setStoreId(parentCp.termInfo.getCompanyCd());
					msg.setGroupStoreInfo(info);
				} else {
					storeSelected[2] = false;
				}

				if ("T".equalsIgnoreCase(kssSMIMEItem.getStringCode())) {
					storeSelected[3] = true;
					tabIndex = 3;
					StoreInfo info = new StoreInfo();
					info.setStoreMode("C");
					info.setStoreKbn("T");
					info.setPassword(null);
					info.setUseKbn("T");
					info.setStoreId(parentCp.termInfo.getTermId());
					msg.setTermStoreInfo(info);
				} else {
					storeSelected[3] = false;
				}

				if ("C".equalsIgnoreCase(kssSMIMEItem.getStringCode()) == false &&
					"P".equalsIgnoreCase(kssSMIMEItem.getStringCode()) == false &&
					"T".equalsIgnoreCase(kssSMIMEItem.getStringCode()) == false) {
					showErrDlg("ERR_INPUT_DATA",
						FrRes.getValue("db.FdJFTTermAs2Table", KSSSMIME));
					kssSMIMECB.requestFocusInWindow();
					return;
				}

				storeSelected[4] = false;

				certListPanel = new FMstDtlCertListControlPanel(msg, false,
					true);
				if (certListPanel != null) {
					if (certListPanel.startControl() == true) {
						certListDialog = null;
					}
				}
				certListPanel.setTabEbaled(storeSelected);
				certListPanel.setTabSelectEbaled(tabIndex);

				if (certListDialog == null) {
					certListPanel = null;
					return;
				}

				certListDialog.setTitle(FrRes.getValue("monitor.LocalStrings",
					"LBL_CERTLIST"));

				certListDialog.setModal(true);
				certListDialog.getContentPane().add(certListPanel);

				Dimension size = new Dimension(620, 540);
				certListDialog.setSize(size);
				Dimension screensize = certListDialog.getToolkit().getScreenSize();
				certListDialog.setBounds((screensize.width - size.width) / 2,
					(screensize.height - size.height) / 2, size.width,
					size.height);

				WindowAdapter wa = new WindowAdapter () {
					public void windowClosed(WindowEvent e) {
						certListPanel.stopControl();

						certListDialog = null;
					}
				};

				certListDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				certListDialog.addWindowListener(wa);

				certListDialog.setVisible(true);
			}
		});
	}

	/**
	 * 暗号化、署名に関するアイテムリスナーを設定します。
	 */
	private void addItemListener() {

		// アイテムリスナー
		SignCryptListener l = new SignCryptListener();
		// One listener instance is shared by the three combos whose values feed setSignCrypt.
		// Changes to the MDN panel's signing do not trigger it from this class.
		signCB.addItemListener(l);
		signChkKbnCB.addItemListener(l);
		cryptCB.addItemListener(l);
	}

	/**
	 * 署名のステータスを取得します。
	 * @return false:なし true:あり
	 */
	public boolean isSign() {
		// The first entry of FdiTermAs2Info.SIGN stands for "no signing", so any other selected
		// code counts as signing. isSignChk and isCrypt apply the same rule to their own tables.
		FdiInfoItem signItem = (FdiInfoItem)signCB.getSelectedItem();
		String signCode = signItem.getStringCode();
		if (FdiTermAs2Info.SIGN[0].getStringCode().equals(signCode)) {
			return false;
		}

		return true;
	}

	/**
	 * 署名検証区分のステータスを取得します。
	 * @return false:なし true:あり
	 */
	private boolean isSignChk() {
		FdiInfoItem signChkKbnItem = (FdiInfoItem)signChkKbnCB.getSelectedItem();
		String signChkKbn = signChkKbnItem.getStringCode();
		if (FdiTermAs2Info.SIGNCHKKBN[0].getStringCode().equals(signChkKbn)) {
				return false;
		}

		return true;
	}

	/**
	 * 暗号化のステータスを取得します。
	 * @return false:なし true:あり
	 */
	private boolean isCrypt() {
		FdiInfoItem cryptItem = (FdiInfoItem)cryptCB.getSelectedItem();
		String cryptCode = cryptItem.getStringCode();
		if (FdiTermAs2Info.CRYPT[0].getStringCode().equals(cryptCode)) {
		return false;
		}

		return true;
	}

	/**
	 * 暗号化・署名の内容に応じて、画面を制御します。
	 * @param なし
	 * @return なし
	 */
	protected void setSignCrypt() {
		boolean canTermAct;
		boolean canCenterAct;
		// sndRcvKbn "3" enables both sides, "2" enables only canTermAct, and "1" enables only
		// canCenterAct. Any other value leaves both false.
		if (this.sndRcvKbn.equals("3")
			|| this.sndRcvKbn.equals("2")) {
			canTermAct = true;
		} else {
			canTermAct = false;
		}
		if (this.sndRcvKbn.equals("3")
			|| this.sndRcvKbn.equals("1")) {
			canCenterAct = true;
		} else {
			canCenterAct = false;
		}
		// These reads need a selected item in each combo, which the items added in start() provide
		// as long as the tables are non-empty.
		boolean isSign = isSign();
		boolean isCrypt = isCrypt();
		boolean isMdnSign = mdnPanel.isSign();
		signAlgCB.setEnabled(isSign);

		// Sign-check is editable when signing is on, or when the MDN panel signs and canCenterAct
		// holds.
		signChkKbnCB.setEnabled(isSign || (isMdnSign && canCenterAct));

		cryptAlgCB.setEnabled(isCrypt);

		// For example, with sndRcvKbn "1", signing off, encryption on and MDN signing off,
		// canTermAct is false and isCSActive is false, while isSSActive is true through isCrypt &&
		// canCenterAct. Only the kssSMIME section is enabled.
		boolean isCSActive = (isSign || (isMdnSign && canTermAct)|| (isCrypt && canTermAct));
		// The sign part only counts when the sign-check combo is set to something other than its
		// first entry. Encryption counts on its own when canCenterAct holds.
		boolean isSSActive = ((isSignChk()&& (isSign || (isMdnSign && canCenterAct))) || (isCrypt && canCenterAct));
		kscSMIMECB.setEnabled(isCSActive);
		kscPwSMIMELPF.setEnabled(isCSActive);
		kscPwSMIMECfmLPF.setEnabled(isCSActive);
		btnDis.setEnabled(isCSActive);
		kssSMIMECB.setEnabled(isSSActive);
		kssPwSMIMELPF.setEnabled(isSSActive);
		kssPwSMIMECfmLPF.setEnabled(isSSActive);
		btnRefer.setEnabled(isSSActive);
	}

	public void setInformation(Object o) {
		// Each combo is set by a linear search for the stored code. If no item matches, that combo
		// keeps its current selection. Each real change fires SignCryptListener, so the enabled
		// states follow along.
		FdiViewTermAs2Info viewInfo = (FdiViewTermAs2Info)o;
		viewInfo.onCheck();

		// 署名
		String sign = viewInfo.getSign();
		for (int i = 0; i < signCBItemList.length; i ++) {
			if (signCBItemList[i].getStringCode().equals(sign)) {
				signCB.setSelectedItem(signCBItemList[i]);
				break;
			}
		}

		// 署名アルゴリズム
		String signAlg = viewInfo.getSignAlg();
		for (int i = 0; i < signAlgCBItemList.length; i ++) {
			if (signAlgCBItemList[i].getStringCode().equals(signAlg)) {
				signAlgCB.setSelectedItem(signAlgCBItemList[i]);
				break;
			}
		}

		// 署名検証区分
		String signChkKbn = viewInfo.getSignChkKbn();
		for (int i = 0; i < signChkKbnCBItemList.length; i ++) {
			if (signChkKbnCBItemList[i].getStringCode().equals(signChkKbn)) {
				signChkKbnCB.setSelectedItem(signChkKbnCBItemList[i]);
				break;
			}
		}

		// 暗号化
		String crypt = viewInfo.getCrypt();
		for (int i = 0; i < cryptCBItemList.length; i ++) {
			if (cryptCBItemList[i].getStringCode().equals(crypt)) {
				cryptCB.setSelectedItem(cryptCBItemList[i]);
				break;
			}
		}

		// 暗号化アルゴリズム
		String cryptAlg = viewInfo.getCryptAlg();
		for (int i = 0; i < cryptAlgCBItemList.length; i ++) {
			if (cryptAlgCBItemList[i].getStringCode().equals(cryptAlg)) {
				cryptAlgCB.setSelectedItem(cryptAlgCBItemList[i]);
				break;
			}
		}

		// クライアント証明書（S/MIME）(KeyStore)
		String kscSMIME = viewInfo.getKsCSmime();
		for (int i = 0; i < kscSMIMECBItemList.length; i ++) {
			if (kscSMIMECBItemList[i].getStringCode().equals(kscSMIME)) {
				kscSMIMECB.setSelectedItem(kscSMIMECBItemList[i]);
				break;
			}
		}

		// クライアント証明書（S/MIME）パスワード(KeyStore)
		kscPwSMIMELPF.setText(viewInfo.getKsCPwSmime());
		kscPwSMIMECfmLPF.setText(viewInfo.getKsCPwSmime());

		// サーバ証明書（S/MIME）(trustStore)
		String kssSMIME = viewInfo.getKsSSmime();
		for (int i = 0; i < kssSMIMECBItemList.length; i ++) {
			if (kssSMIMECBItemList[i].getStringCode().equals(kssSMIME)) {
				kssSMIMECB.setSelectedItem(kssSMIMECBItemList[i]);
				break;
			}
		}

		// サーバ証明書（S/MIME）パスワード(trustStore)
		kssPwSMIMELPF.setText(viewInfo.getKsSPwSmime());
		kssPwSMIMECfmLPF.setText(viewInfo.getKsSPwSmime());

		viewInfo.offCheck();
	}

	/**
	 * 入力部品からデータを収集します。
	 * @return 収集したデータオブジェクト
	 */
	public Object getInformation(Object o) {
		// Writes into the object it is given and returns that same object. Combo codes are always
		// copied, but each password is copied only when both of its fields are enabled. Otherwise
		// the object's existing password value is left as it was.
		FdiViewTermAs2Info getAs2Info = (FdiViewTermAs2Info)o;
		FdiInfoItem signItem = (FdiInfoItem)signCB.getSelectedItem();
		getAs2Info.setSign(signItem.getStringCode());

		FdiInfoItem signAlgItem = (FdiInfoItem)signAlgCB.getSelectedItem();
		getAs2Info.setSignAlg(signAlgItem.getStringCode());

		FdiInfoItem signChkKbnItem = (FdiInfoItem)signChkKbnCB.getSelectedItem();
		getAs2Info.setSignChkKbn(signChkKbnItem.getStringCode());

		FdiInfoItem cryptItem = (FdiInfoItem)cryptCB.getSelectedItem();
		getAs2Info.setCrypt(cryptItem.getStringCode());

		FdiInfoItem cryptAlgItem = (FdiInfoItem)cryptAlgCB.getSelectedItem();
		getAs2Info.setCryptAlg(cryptAlgItem.getStringCode());

		FdiInfoItem kscSMIMEItem = (FdiInfoItem)kscSMIMECB.getSelectedItem();
		getAs2Info.setKsCSmime(kscSMIMEItem.getStringCode());

		// 入力可能時チェック、クライアント証明書（S/MIME）パスワード(KeyStore)
		if (kscPwSMIMELPF.isEnabled() && kscPwSMIMECfmLPF.isEnabled()) {
			if (checkPassword(kscPwSMIMELPF, kscPwSMIMECfmLPF) == false) {
				kscPwSMIMELPF.requestFocusInWindow();
				// On a mismatch the exception carries the KSCPWSMIME label text. Values already
				// set on the object above stay set, and nothing from the kssSMIME section is
				// written.
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermAs2Table",
					KSCPWSMIME));
			}

			// The password is taken only after the match check passes, so the value written is the
			// same as the confirmation.
			getAs2Info.setKsCPwSmime(new String(kscPwSMIMELPF.getPassword()));
		}

		FdiInfoItem tscSIMEItem = (FdiInfoItem)kssSMIMECB.getSelectedItem();
		getAs2Info.setKsSSmime(tscSIMEItem.getStringCode());

		// 入力可能時チェック、サーバ証明書（S/MIME）パスワード(trustStore)
		if (kssPwSMIMELPF.isEnabled() && kssPwSMIMECfmLPF.isEnabled()) {
			if (checkPassword(kssPwSMIMELPF, kssPwSMIMECfmLPF) == false) {
				kssPwSMIMELPF.requestFocusInWindow();
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermAs2Table",
					KSSPWSMIME));
			}

			getAs2Info.setKsSPwSmime(new String(kssPwSMIMELPF.getPassword()));
		}

		return (getAs2Info);
	}

	/**
	 * 入力フィールドをクリアします。
	 */
	public void clearInformation() {
		// Each setSelectedIndex needs that index to exist. Index 1 for the sign-check combo
		// requires its table to have at least two entries, or JComboBox throws
		// IllegalArgumentException.
		signCB.setSelectedIndex(0);
		signAlgCB.setSelectedIndex(0);
		signChkKbnCB.setSelectedIndex(1);
		cryptCB.setSelectedIndex(0);
		cryptAlgCB.setSelectedIndex(0);
		kscSMIMECB.setSelectedIndex(0);
		kscPwSMIMELPF.setText("");
		kscPwSMIMECfmLPF.setText("");
		kssSMIMECB.setSelectedIndex(0);
		kssPwSMIMELPF.setText("");
		kssPwSMIMECfmLPF.setText("");
	}

	/**
	 * ダイアログを取得します。
	 * @return ダイアログ
	 */
	public JDialog getDialog() {
		// Checks the dialogs in a fixed order: the certificate-detail dialog first, then any
		// dialog held by the list panel, then the list dialog itself. The result is null when none
		// is held.
		if (certDialog != null) {
			return (certDialog);
		}
		if (certListPanel != null) {
			JDialog dlg = certListPanel.getDialog();
			if (dlg != null) {
				return dlg;
			}
		}
		return (certListDialog);
	}

	/**
	 * パネルの終了処理を行います。
	 */
	public void stopControl() {
		// サーブレットの停止
		if (servletConn != null) {
			// servletConn is only created by the GetCertList constructor, so it stays null, and
			// this step is skipped, until such a listener has been made.
			servletConn.disconnectServlet();
		}

		super.stopControl();
	}

	class SignCryptListener implements ItemListener {
		/**
		 * JComboBox fires one event for the deselected item and one for the selected item, so each
		 * change recomputes the enabled states twice. The result is the same both times.
		 */
		public void itemStateChanged(ItemEvent e) {
			setSignCrypt();
		}
	}

	class GetCertList implements ServletConnectionListener {
		public GetCertList() {
			// Each new instance replaces the outer servletConn and registers itself, so
			// stopControl() disconnects only the most recently created connection.
			servletConn = new ServletConnection();
			servletConn.addServletConnectionListener(this);
		}

		public void servletResReceived(final ServletConnectionEvent event) {

			// 応答情報をキューに格納
			eventQue.push(event);

			// The response is pushed on the shared queue, and the Runnable, run later on the Swing
			// event thread, pops one event. Each push is paired with exactly one pop, and dialogs
			// and focus changes happen on the event thread.
			Runnable monitorSetter = new Runnable() {
				public void run() {
					ServletConnectionEvent e =
						(ServletConnectionEvent)eventQue.pop();

					// A failed transport hands the error to errorResReceived, which returns focus
					// to the kscSMIME password field.
					if (e.isOk() == false) {
						// サーブレットとの通信で例外が発生した場合は、
						// エラーメッセージをダイアログで表示
						Exception exception = e.getException();

						System.out.println("Class:FMstDtlTermAS2SignPanel" + " "
						+ "Method:servletResReceived" + " " + "Exception:"
						+ exception);

						// The order of these checks matters. FileNotFoundException and
						// EOFException are both IOExceptions, so they must be tested before, or
						// excluded from, the general IOException branch that maps to
						// ERR_CONNECT_SERVLET.
						if (exception instanceof FileNotFoundException) {
							showErrDlg("ERR_NOTFOUND_SERVLET");
						} else if ((exception instanceof ConnectException)
							|| (exception instanceof IOException && !(exception instanceof EOFException))) {
						showErrDlg("ERR_CONNECT_SERVLET");
						} else if (exception instanceof EOFException) {
							showErrDlg("ERR_EOF_SERVLET");
						} else {
							showErrDlg("ERR_CONNECT_ELSE");
						}

						errorResReceived(e);
						return;
					}

					FmJftMonitorMsg msg = (FmJftMonitorMsg)e.getResponse();

					// When the server reports failure, a null detail means the error code is
					// resolved through monitor.LocalStrings. Otherwise the code and the detail are
					// passed to the dialog unchanged.
					if (msg.getResult() == false) {
						// サーブレットとの応答情報にfalseが返ってきた場合は、
						// エラーメッセージをダイアログで表示
						if (msg.getDetail() == null) {
							showErrDlg(FrRes.getValue("monitor.LocalStrings",
							msg.getError()));
						} else {
							showErrDlg(msg.getError(), msg.getDetail());
						}

						errorResReceived(e);
						return;
					}

					successResReceived(e);
				}
			};

			SwingUtilities.invokeLater(monitorSetter);
		}

		private void successResReceived(ServletConnectionEvent e) {
			// Opens a modal detail dialog for the first certificate in the common-store list of
			// the response.
			certDialog = new JDialog();
			FmCertListMsg msg = (FmCertListMsg)e.getResponse();
			Vector certList = null;
			CertificateInfo certInfo = null;

			// 共通ストアの証明書リストの先頭を取り出す。
			certList = msg.getCommonCertList();
			// A null or empty list shows ERR_JFTUM306W with the common StoreInfo text and moves
			// focus to the kscSMIME combo, and no detail panel is built.
			if (certList == null || certList.isEmpty()) {
				showErrDlg("ERR_JFTUM306W",
					msg.getCommonStoreInfo().toString());
				kscSMIMECB.requestFocusInWindow();
				return;

			} else {
				certInfo = (CertificateInfo)certList.firstElement();
			}

			certPanel = new FMstDtlCertControlPanel(certInfo);

			if (certPanel == null) {
				certDialog = null;
			} else {
				// As with the list panel, a true result from startControl means the dialog is not
				// shown and the panel is dropped.
				if (certPanel.startControl() == true) {
					certDialog = null;
				}
			}

			if (certDialog == null) {
				certPanel = null;
				return;
			}

			certDialog.setTitle(FrRes.getValue("monitor.LocalStrings",
				"LBL_CERTDTL"));

			certDialog.setModal(true);
			certDialog.getContentPane().add(certPanel);

			// Centred the same way as the list dialog, but at 550x530. On a 1920x1080 screen the
			// origin is (685, 275).
			Dimension size = new Dimension(550, 530);
			certDialog.setSize(size);

			Dimension screensize = certDialog.getToolkit().getScreenSize();
			certDialog.setBounds((screensize.width - size.width) / 2,
				(screensize.height - size.height) / 2, size.width, size.height);

			// Clears certDialog when the dialog closes, so getDialog() falls through to the list
			// dialogs. DISPOSE_ON_CLOSE below is what makes this event fire.
			WindowAdapter wa = new WindowAdapter () {
				public void windowClosed(WindowEvent e) {
					certDialog = null;
				}
			};

			certDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			certDialog.addWindowListener(wa);
			certDialog.setVisible(true);
		}

		private void errorResReceived(ServletConnectionEvent e) {
			// Every failure path returns the user to the kscSMIME password field, the value sent
			// with the store request.
			kscPwSMIMELPF.requestFocusInWindow();
		}
	}
}
