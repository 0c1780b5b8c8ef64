/*
 * Builds and runs a Swing panel for editing the AS2 settings of one partner term: a title that
 * follows the send/receive kind, the partner and own AS2 names, a URL, and a box of detail fields.
 * The detail field names are read in order from the resources Detail0, Detail1 and onward. The
 * constructor fills code/label arrays from the FdiTermAs2Info tables, and make() must run before
 * any method that touches widgets. Detail widgets and their field names sit at equal indexes in
 * cmpList and clmList, and every lookup relies on that pairing. Values come in through
 * clearInformation or setInformation, which also snapshot them into setInfoItem for the modal
 * detail dialog, and go out through getInformation into the object made by createInfo; item
 * listeners on SIGN, CRYPT, MDNREQ, MDNSIGNREQ and KSCHTTPS switch dependent fields on and off,
 * and setLayoutBoxEnabled replays them after each load.
 */
package vic.jft.monitor.mainte;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiTermAs2Default;
import vic.jft.db.info.FdiTermAs2Info;
import vic.jft.db.info.FdiViewTermAs2Info;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.db.info.ValidationCheckException;
import vic.jft.monitor.common.FMessageDialog;
import vic.jft.monitor.mainte.detail.FAbstractDtlControlPanel;
import vic.jft.monitor.mainte.detail.FAbstractTermAS2DtlPanel;
import vic.jft.monitor.mainte.detail.FMstDtlTermAS2ControlPanel;
import vic.jft.monitor.mainte.detail.FMstDtlTermAS2SecPanel;
import vic.jft.monitor.mainte.detail.FMstDtlTermAS2SignPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.resource.InvalidResourceException;
import vic.jplan.swing.LimitedPasswordField;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;
import vic.jplan.util.StringObject;

/**
 * <b>項目設定パネル（AS2）</b><br>
 */
public class FMstTermPrtAS2Panel extends FAbstractTermPrtPanel {
	private static final long serialVersionUID = -3432615302046112807L;

	/** AS2名に利用可能な記号：! # $ % & ' ( ) * + , - . / : ; < = > ? @ [ ] ^ _ ` { | } ~ Space " \ */
	public static final String as2Ele = "!#$%&'()*+,-./:;<=>?@[]^_`{|}~ \"\\";

	/** URLに利用可能な記号：! $ & ' ( ) * + , - . / : ; = @ _ ~ # % < > ? [ ] ^ ` { | } " \ */
	public static final String urlEle = "!$&'()*+,-./:;=@_~#%<>?[]^`{|}\"\\";

	/** 通信ステータス名称エリア */
	private JLabel titleLabel;
	/** 相手AS2名エリア */
	private LimitedTextField aiteAs2NmLTF;
	/** 当方AS2名エリア */
	private LimitedTextField touhouAs2NmLTF;
	/** URLエリア */
	private LimitedTextField urlAdrLTF;
	/** 詳細設定ボタン */
	private JButton dtlBtn;
	/** 詳細設定パネル */
	private FAbstractDtlControlPanel dtlPanel;
	/** 詳細設定ダイアログ */
	private JDialog dialog;
	/** 情報アイテム */
	private FdiViewTermAs2Info viewTermAs2Info;
	/**
	 * Snapshot of the last loaded values, rebuilt by setInformationItem and replaced by defaults
	 * in clearInformation. The detail button dereferences it without a null check, so
	 * clearInformation or setInformation must have run before the button is pressed.
	 */
	private FdiViewTermAs2Info setInfoItem;
	/** 1つ前の送受信区分 */
	private String oldSndRcvKbn = "";
	/** 詳細フィールドリスト */
	private List clmList;
	/** 各フィールドコンポーネントリスト */
	private List cmpList;

	/**
	 * Each LBL_ name is a key into the db.FdJFTTermAs2Table resources for its label text. Apart
	 * from LBL_FTPPROC, which only labels the title, each is also the exact field name a Detail
	 * entry must spell for makeDtlPanel to build that field.
	 */
	private static final String LBL_FTPPROC = "FTPPROC";
	/** 相手AS2名 */
	private static final String LBL_AS2TO = "AS2TO";
	/** 当方AS2名 */
	private static final String LBL_AS2FROM = "AS2FROM";
	/** URL */
	private static final String LBL_URL = "URL";
	/** SIGNALG */
	private static final String LBL_SIGNALG = "SIGNALG";
	/** MICCHKKBN */
	private static final String LBL_MICCHKKBN = "MICCHKKBN";
	/** SIGNCHKKBN */
	private static final String LBL_SIGNCHKKBN = "SIGNCHKKBN";
	/** CRYPT */
	private static final String LBL_CRYPT = "CRYPT";
	/** SIGN */
	private static final String LBL_SIGN = "SIGN";
	/** KSCPWSMIME */
	private static final String LBL_KSCPWSMIME = "KSCPWSMIME";
	/** KSCPWSMIMECFM */
	private static final String LBL_KSCPWSMIMECFM = "KSCPWSMIMECFM";
	/** KSSSMIME */
	private static final String LBL_KSSSMIME = "KSSSMIME";
	/** TSCHTTPS */
	private static final String LBL_TSCHTTPS = "TSCHTTPS";
	/** AUTHPASSWD */
	private static final String LBL_AUTHPASSWD = "AUTHPASSWD";
	/** CMP */
	private static final String LBL_CMP = "CMP";
	/** MDNSIGNREQ */
	private static final String LBL_MDNSIGNREQ = "MDNSIGNREQ";
	/** CRYPTALG */
	private static final String LBL_CRYPTALG = "CRYPTALG";
	/** MD5CALC */
	private static final String LBL_MD5CALC = "MD5CALC";
	/** MDNSIGNALG */
	private static final String LBL_MDNSIGNALG = "MDNSIGNALG";
	/** MDNMTHD */
	private static final String LBL_MDNMTHD = "MDNMTHD";
	/** AUTHUSERID */
	private static final String LBL_AUTHUSERID = "AUTHUSERID";
	/** KSCSMIME */
	private static final String LBL_KSCSMIME = "KSCSMIME";
	/** KSSPWSMIME */
	private static final String LBL_KSSPWSMIME = "KSSPWSMIME";
	/** KSSPWSMIMECFM */
	private static final String LBL_KSSPWSMIMECFM = "KSSPWSMIMECFM";
	/** MDNREQ */
	private static final String LBL_MDNREQ = "MDNREQ";
	/** KSCHTTPS */
	private static final String LBL_KSCHTTPS = "KSCHTTPS";
	/** KSCPWHTTPS */
	private static final String LBL_KSCPWHTTPS = "KSCPWHTTPS";
	/** KSCPWHTTPSCFM */
	private static final String LBL_KSCPWHTTPSCFM = "KSCPWHTTPSCFM";
	/** SECPROT */
	private static final String LBL_SECPROT = "SECPROT";
	/** SSLCHKVLD */
	private static final String LBL_SSLCHKVLD = "SSLCHKVLD";
	/**
	 * The group strings that follow wrap every name in # on both sides, so makeDtlPanel can test
	 * membership with contains on "#" + name + "#". For example, "#SIGN#" is found in SIGN but
	 * does not match inside "#SIGNALG#", and "#KSCPWSMIME#" does not match "#KSCPWSMIMECFM#".
	 */
	private static final String LBL_SSLVLDHST = "SSLVLDHST";
	/** #セパレータ */
	private static final String SEPARATOR = "#";
	/** 全体パネルに表示する詳細項目 */
	private static final String WHOLE = SEPARATOR + LBL_CMP + SEPARATOR;
	/** 証明書パネルに表示する詳細項目 */
	private static final String SIGN = SEPARATOR + LBL_SIGNALG + SEPARATOR + LBL_MICCHKKBN + SEPARATOR
			+ LBL_SIGNCHKKBN + SEPARATOR + LBL_CRYPT + SEPARATOR + LBL_SIGN + SEPARATOR + LBL_KSCPWSMIME
			+ SEPARATOR + LBL_KSCPWSMIMECFM + SEPARATOR + LBL_KSSSMIME + SEPARATOR + LBL_CRYPTALG + SEPARATOR
			+ LBL_KSCSMIME + SEPARATOR + LBL_KSSPWSMIME + SEPARATOR + LBL_KSSPWSMIMECFM + SEPARATOR;
	/** MDNパネルに表示する詳細項目 */
	private static final String MND = SEPARATOR + SEPARATOR + SEPARATOR + LBL_MDNSIGNREQ + SEPARATOR + LBL_MDNSIGNALG
			+ SEPARATOR + LBL_MDNMTHD + SEPARATOR + LBL_MDNREQ + SEPARATOR;
	/** セキュリティパネルに表示する詳細項目 */
	private static final String SEC = SEPARATOR + LBL_KSCPWHTTPS + SEPARATOR + LBL_TSCHTTPS + SEPARATOR
			+ LBL_AUTHPASSWD + SEPARATOR + LBL_MD5CALC + SEPARATOR + LBL_AUTHUSERID + SEPARATOR + LBL_KSCHTTPS
			+ SEPARATOR + LBL_KSCPWHTTPSCFM + SEPARATOR + LBL_SECPROT + SEPARATOR + LBL_SSLCHKVLD + SEPARATOR
			+ LBL_SSLVLDHST + SEPARATOR;

	/**
	 * CMPコンボボックスリスト
	 */
	private FdiInfoItem[] cmpCBItemList;

	/**
	 * SIGNコンボボックスリスト
	 */
	private FdiInfoItem[] signCBItemList;

	/**
	 * SIGNALGコンボボックスリスト
	 */
	private FdiInfoItem[] signAlgCBItemList;

	/**
	 * MICCHKKBNコンボボックスリスト
	 */
	private FdiInfoItem[] micChkKbnCBItemList;

	/**
	 * SIGNCHKKBNコンボボックスリスト
	 */
	private FdiInfoItem[] signChkKbnCBItemList;

	/**
	 * CRYPTコンボボックスリスト
	 */
	private FdiInfoItem[] cryptCBItemList;

	/**
	 * CRYPTALGコンボボックスリスト
	 */
	private FdiInfoItem[] cryptAlgCBItemList;

	/**
	 * KSCSMIMEコンボボックスリスト
	 */
	private FdiInfoItem[] kscSMIMECBItemList;

	/**
	 * KSSSMIMEコンボボックスリスト
	 */
	private FdiInfoItem[] tscSMIMECBItemList;

	/**
	 * MDNREQコンボボックスリスト
	 */
	private FdiInfoItem[] mdnReqCBItemList;

	/**
	 * MDNMTHDコンボボックスリスト
	 */
	private FdiInfoItem[] mdnMthdCBItemList;

	/**
	 * MDNSIGNREQコンボボックスリスト
	 */
	private FdiInfoItem[] mdnSignreqCBItemList;

	/**
	 * MDNSIGNALGコンボボックスリスト
	 */
	private FdiInfoItem[] mdnSignAlgCBItemList;

	/**
	 * TSCHTTPSコンボボックスリスト
	 */
	private FdiInfoItem[] tscHttpsCBItemList;

	/**
	 * KSCHTTPSコンボボックスリスト
	 */
	private FdiInfoItem[] kscHttpsCBItemList;

	/**
	 * MD5CALCコンボボックスリスト
	 */
	private FdiInfoItem[] md5CalcCBItemList;

	/**
	 * SECPROTコンボボックスリスト
	 */
	private FdiInfoItem[] secProtCBItemList;

	/**
	 * SSLCHKVLDコンボボックスリスト
	 */
	private FdiInfoItem[] sslChkVldCBItemList;

	/**
	 * SSLVLDHSTコンボボックスリスト
	 */
	private FdiInfoItem[] sslVldHstCBItemList;

	/**
	 *  ステータス
	 */
	private String shGmSts = "";
	/**
	 * Status value that dtlPanel was last built for. The detail button compares shGmSts with it,
	 * rebuilds the control panel on any difference, then stores the new value here.
	 */
	private String oldShGmSts = "";

	/**
	 * AS2パラメータ設定パネルを生成します。
	 */
	public FMstTermPrtAS2Panel() {
		// Starts with no output object; createInfo must be called before getInformation, which
		// writes into viewTermAs2Info without a null check. The calls below fill every combo array
		// once, and makeDtlPanel rebuilds each array it uses.
		viewTermAs2Info = null;
		// CMPコンボボックス設定
		setCmpCBItemList();
		// SIGNコンボボックス設定
		setSignCBItemList();
		// SIGNALGコンボボックス設定
		setSignAlgCBItemList();
		// MICCHKKBNコンボボックス設定
		setMicChkKbnCBItemList();
		// SIGNCHKKBNコンボボックス設定
		setSignChkKbnCBItemList();
		// CRYPTコンボボックス設定
		setCryptCBItemList();
		// CRYPTALGコンボボックス設定
		setCryptAlgCBItemList();
		// KSCSMIMEコンボボックス設定
		setKscSMIMECBItemList();
		// KSSSMIMEコンボボックス設定
		setTscSMIMECBItemList();
		// MDNREQコンボボックス設定
		setMdnReqCBItemList();
		// MDNMTHDコンボボックス設定
		setMdnMthdCBItemList();
		// MDNSIGNREQコンボボックス設定
		setMdnSignreqCBItemList();
		// MDNSIGNALGコンボボックス設定
		setMdnSignAlgCBItemList();
		// TSCHTTPSコンボボックス設定
		setTscHttpsCBItemList();
		// KSCHTTPSコンボボックス設定
		setKscHttpsCBItemList();
		// MD5CALCコンボボックス設定
		setMd5CalcCBItemList();
		// SECPROTコンボボックス設定
		setSecProtCBItemList();
		// SSLCHKVLDコンボボックス設定
		setSslChkVldCBItemList();
		// SSLVLDHSTコンボボックス設定
		setSslVldHstCBItemList();
	}

	/**
	 * CMPコンボボックス設定
	 */
	private void setCmpCBItemList() {
		// Each builder walks an FdiTermAs2Info code table in order, pairing each string code with
		// the label FrRes resolves for its message key. Position j in the array is therefore
		// position j in the table and, once the items are added to a combo, index j in that combo;
		// setDtlInformationItem selects by that index.
		Vector v = new Vector();
		FrRes fr = FrRes.get("db.info.FdiTermAs2Info");
		for (int i = 0; i < FdiTermAs2Info.CMP.length; i++) {
			String code = FdiTermAs2Info.CMP[i].getStringCode();
			String msg = fr.getValue(FdiTermAs2Info.CMP[i].getMessage());
			v.add(new FdiInfoItem(code, msg));
		}
		// toArray with a zero-length FdiInfoItem array yields a correctly typed array sized to the
		// Vector, so the cast holds. An empty code table gives an empty array and an empty combo.
		cmpCBItemList = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
	}

	/**
	 * SIGNコンボボックス設定
	 */
	private void setSignCBItemList() {
		Vector v = new Vector();
		FrRes fr = FrRes.get("db.info.FdiTermAs2Info");
		for (int i = 0; i < FdiTermAs2Info.SIGN.length; i++) {
			String code = FdiTermAs2Info.SIGN[i].getStringCode();
			String msg = fr.getValue(FdiTermAs2Info.SIGN[i].getMessage());
			v.add(new FdiInfoItem(code, msg));
		}
		signCBItemList = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
	}

	/**
	 * SIGNALGコンボボックス設定
	 */
	private void setSignAlgCBItemList() {
		Vector v = new Vector();
		FrRes fr = FrRes.get("db.info.FdiTermAs2Info");
		for (int i = 0; i < FdiTermAs2Info.SIGNALG.length; i++) {
			String code = FdiTermAs2Info.SIGNALG[i].getStringCode();
			String msg = fr.getValue(FdiTermAs2Info.SIGNALG[i].getMessage());
			v.add(new FdiInfoItem(code, msg));
		}
		signAlgCBItemList = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
	}

	/**
	 * MICCHKKBNコンボボックス設定
	 */
	private void setMicChkKbnCBItemList() {
		Vector v = new Vector();
		FrRes fr = FrRes.get("db.info.FdiTermAs2Info");
		for (int i = 0; i < FdiTermAs2Info.MICCHKKBN.length; i++) {
			String code = FdiTermAs2Info.MICCHKKBN[i].getStringCode();
			String msg = fr.getValue(FdiTermAs2Info.MICCHKKBN[i].getMessage());
			v.add(new FdiInfoItem(code, msg));
		}
		micChkKbnCBItemList = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
	}

	/**
	 * SIGNCHKKBNコンボボックス設定
	 */
	private void setSignChkKbnCBItemList() {
		Vector v = new Vector();
		FrRes fr = FrRes.get("db.info.FdiTermAs2Info");
		for (int i = 0; i < FdiTermAs2Info.SIGNCHKKBN.length; i++) {
			String code = FdiTermAs2Info.SIGNCHKKBN[i].getStringCode();
			String msg = fr.getValue(FdiTermAs2Info.SIGNCHKKBN[i].getMessage());
			v.add(new FdiInfoItem(code, msg));
		}
		signChkKbnCBItemList = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
	}

	/**
	 * CRYPTコンボボックス設定
	 */
	private void setCryptCBItemList() {
		Vector v = new Vector();
		FrRes fr = FrRes.get("db.info.FdiTermAs2Info");
		for (int i = 0; i < FdiTermAs2Info.CRYPT.length; i++) {
			String code = FdiTermAs2Info.CRYPT[i].getStringCode();
			String msg = fr.getValue(FdiTermAs2Info.CRYPT[i].getMessage());
			v.add(new FdiInfoItem(code, msg));
		}
		cryptCBItemList = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
	}

	/**
	 * CRYPTALGコンボボックス設定
	 */
	private void setCryptAlgCBItemList() {
		Vector v = new Vector();
		FrRes fr = FrRes.get("db.info.FdiTermAs2Info");
		for (int i = 0; i < FdiTermAs2Info.CRYPTALG.length; i++) {
			String code = FdiTermAs2Info.CRYPTALG[i].getStringCode();
			String msg = fr.getValue(FdiTermAs2Info.CRYPTALG[i].getMessage());
			v.add(new FdiInfoItem(code, msg));
		}
		cryptAlgCBItemList = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
	}

	/**
	 * KSCSMIMEコンボボックス設定
	 */
	private void setKscSMIMECBItemList() {
		Vector v = new Vector();
		FrRes fr = FrRes.get("db.info.FdiTermAs2Info");
		for (int i = 0; i < FdiTermAs2Info.KSCSMIME.length; i++) {
			String code = FdiTermAs2Info.KSCSMIME[i].getStringCode();
			String msg = fr.getValue(FdiTermAs2Info.KSCSMIME[i].getMessage());
			v.add(new FdiInfoItem(code, msg));
		}
		kscSMIMECBItemList = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
	}

	/**
	 * KSSSMIMEコンボボックス設定
	 */
	private void setTscSMIMECBItemList() {
		Vector v = new Vector();
		FrRes fr = FrRes.get("db.info.FdiTermAs2Info");
		for (int i = 0; i < FdiTermAs2Info.KSSSMIME.length; i++) {
			String code = FdiTermAs2Info.KSSSMIME[i].getStringCode();
			String msg = fr.getValue(FdiTermAs2Info.KSSSMIME[i].getMessage());
			v.add(new FdiInfoItem(code, msg));
		}
		tscSMIMECBItemList = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
	}

	/**
	 * MDNREQコンボボックス設定
	 */
	private void setMdnReqCBItemList() {
		Vector v = new Vector();
		FrRes fr = FrRes.get("db.info.FdiTermAs2Info");
		for (int i = 0; i < FdiTermAs2Info.MDNREQ.length; i++) {
			String code = FdiTermAs2Info.MDNREQ[i].getStringCode();
			String msg = fr.getValue(FdiTermAs2Info.MDNREQ[i].getMessage());
			v.add(new FdiInfoItem(code, msg));
		}
		mdnReqCBItemList = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
	}

	/**
	 * MDNMTHDコンボボックス設定
	 */
	private void setMdnMthdCBItemList() {
		Vector v = new Vector();
		FrRes fr = FrRes.get("db.info.FdiTermAs2Info");
		for (int i = 0; i < FdiTermAs2Info.MDNMTHD.length; i++) {
			String code = FdiTermAs2Info.MDNMTHD[i].getStringCode();
			String msg = fr.getValue(FdiTermAs2Info.MDNMTHD[i].getMessage());
			v.add(new FdiInfoItem(code, msg));
		}
		mdnMthdCBItemList = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
	}

	/**
	 * MDNSIGNREQコンボボックス設定
	 */
	private void setMdnSignreqCBItemList() {
		Vector v = new Vector();
		FrRes fr = FrRes.get("db.info.FdiTermAs2Info");
		for (int i = 0; i < FdiTermAs2Info.MDNSIGNREQ.length; i++) {
			String code = FdiTermAs2Info.MDNSIGNREQ[i].getStringCode();
			String msg = fr.getValue(FdiTermAs2Info.MDNSIGNREQ[i].getMessage());
			v.add(new FdiInfoItem(code, msg));
		}
		mdnSignreqCBItemList = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
	}

	/**
	 * MDNSIGNALGコンボボックス設定
	 */
	private void setMdnSignAlgCBItemList() {
		// The MDN signature algorithm choices come from the same SIGNALG code table as the message
		// signature algorithm, so both combos offer the same codes and labels in the same order.
		Vector v = new Vector();
		FrRes fr = FrRes.get("db.info.FdiTermAs2Info");
		for (int i = 0; i < FdiTermAs2Info.SIGNALG.length; i++) {
			String code = FdiTermAs2Info.SIGNALG[i].getStringCode();
			String msg = fr.getValue(FdiTermAs2Info.SIGNALG[i].getMessage());
			v.add(new FdiInfoItem(code, msg));
		}
		mdnSignAlgCBItemList = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
	}

	/**
	 * TSCHTTPSコンボボックス設定
	 */
	private void setTscHttpsCBItemList() {
		Vector v = new Vector();
		FrRes fr = FrRes.get("db.info.FdiTermAs2Info");
		for (int i = 0; i < FdiTermAs2Info.TSCHTTPS.length; i++) {
			String code = FdiTermAs2Info.TSCHTTPS[i].getStringCode();
			String msg = fr.getValue(FdiTermAs2Info.TSCHTTPS[i].getMessage());
			v.add(new FdiInfoItem(code, msg));
		}
		tscHttpsCBItemList = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
	}

	/**
	 * KSCHTTPSコンボボックス設定
	 */
	private void setKscHttpsCBItemList() {
		Vector v = new Vector();
		FrRes fr = FrRes.get("db.info.FdiTermAs2Info");
		for (int i = 0; i < FdiTermAs2Info.KSCHTTPS.length; i++) {
			String code = FdiTermAs2Info.KSCHTTPS[i].getStringCode();
			String msg = fr.getValue(FdiTermAs2Info.KSCHTTPS[i].getMessage());
			v.add(new FdiInfoItem(code, msg));
		}
		kscHttpsCBItemList = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
	}

	/**
	 * MD5CALCコンボボックス設定
	 */
	private void setMd5CalcCBItemList() {
		Vector v = new Vector();
		FrRes fr = FrRes.get("db.info.FdiTermAs2Info");
		for (int i = 0; i < FdiTermAs2Info.MD5CALC.length; i++) {
			String code = FdiTermAs2Info.MD5CALC[i].getStringCode();
			String msg = fr.getValue(FdiTermAs2Info.MD5CALC[i].getMessage());
			v.add(new FdiInfoItem(code, msg));
		}
		md5CalcCBItemList = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
	}

	/**
	 * SECPROTコンボボックス設定
	 */
	private void setSecProtCBItemList() {
		Vector v = new Vector();
		FrRes fr = FrRes.get("db.info.FdiTermAs2Info");
		for (int i = 0; i < FdiTermAs2Info.SECPROT.length; i++) {
			String code = FdiTermAs2Info.SECPROT[i].getStringCode();
			String msg = fr.getValue(FdiTermAs2Info.SECPROT[i].getMessage());
			v.add(new FdiInfoItem(code, msg));
		}
		secProtCBItemList = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
	}

	/**
	 * SSLCHKVLDコンボボックス設定
	 */
	private void setSslChkVldCBItemList() {
		Vector v = new Vector();
		FrRes fr = FrRes.get("db.info.FdiTermAs2Info");
		for (int i = 0; i < FdiTermAs2Info.SSLCHKVLD.length; i++) {
			String code = FdiTermAs2Info.SSLCHKVLD[i].getStringCode();
			String msg = fr.getValue(FdiTermAs2Info.SSLCHKVLD[i].getMessage());
			v.add(new FdiInfoItem(code, msg));
		}
		sslChkVldCBItemList = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
	}

	/**
	 * SSLVLDHSTコンボボックス設定
	 */
	private void setSslVldHstCBItemList() {
		Vector v = new Vector();
		FrRes fr = FrRes.get("db.info.FdiTermAs2Info");
		for (int i = 0; i < FdiTermAs2Info.SSLVLDHST.length; i++) {
			String code = FdiTermAs2Info.SSLVLDHST[i].getStringCode();
			String msg = fr.getValue(FdiTermAs2Info.SSLVLDHST[i].getMessage());
			v.add(new FdiInfoItem(code, msg));
		}
		sslVldHstCBItemList = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
	}

	/* (非 Javadoc)
	 * @see vic.jft.monitor.mainte.FAbstractTermPrtPanel#make()
	 */
	@Override
	public void make() {
		// Adds a 5-pixel top and bottom margin and a 10-pixel left and right margin, then the
		// single core panel. This builds every widget field, so it must precede clearInformation,
		// setInformation and any other method that reads the widgets.
		setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		JPanel corePanel = makeCorePanel();
		add(corePanel);
	}

	/**
	 * パレットエリア内に配置する共通パネルを生成します。
	 * 
	 * @return JPanel パレットエリア内に配置する共通パネル
	 */
	private JPanel makeCorePanel() {
		// Label texts are looked up here by LBL_ key. The three ObjectLabelPanel locals only wrap
		// fields for layout, while the text fields themselves are kept in members for later reads
		// and writes.
		FrRes frTermAs2 = FrRes.get("db.FdJFTTermAs2Table");

		ObjectLabelPanel aiteAs2NmOLP = null;
		ObjectLabelPanel touhouAs2NmOLP = null;
		ObjectLabelPanel urlAdrOLP = null;

		GridBagLayout layout = new GridBagLayout();
		JPanel layoutPanel = new JPanel(layout);
		GridBagConstraints con = new GridBagConstraints();
		// One GridBagConstraints object is reused for every add. GridBagLayout copies the
		// constraints when a component is added, so changing con afterwards does not move
		// components already placed, but each setting stays in force for later adds until it is
		// reassigned.
		con.fill = GridBagConstraints.HORIZONTAL;

		// 送受信区分表示コンポーネント
		titleLabel = new JLabel(frTermAs2.getValue(LBL_FTPPROC));

		// 送受信区分表示コンポーネント追加
		con.anchor = GridBagConstraints.NORTHWEST;
		// Row 0: the send/receive title spans both columns with 5 extra pixels of internal height,
		// anchored top-left.
		con.gridy = 0;
		con.gridx = 0;
		con.gridwidth = 2;
		con.ipady = 5;
		layoutPanel.add(titleLabel, con);

		// 相手AS2名コンポーネント確保
		aiteAs2NmLTF =
			new LimitedTextField(130, 130, LimitedTextField.ENGLISH_NUMBER);
		// The partner AS2 name field holds at most 130 characters from the English-and-number set
		// plus the symbols in as2Ele; 130 matches the quoted-name limit in checkAS2NameFormat.
		aiteAs2NmLTF.addCheckElement(as2Ele);
		aiteAs2NmOLP = new ObjectLabelPanel(frTermAs2.getValue(LBL_AS2TO), aiteAs2NmLTF, false);
		con.anchor = GridBagConstraints.CENTER;
		con.insets = new Insets(5, 0, 0, 5);
		con.ipady = 0;
		// Row 1 puts the two name fields side by side with weightx 1, so extra width is shared
		// between the columns, and the insets leave a gap between them.
		con.weightx = 1;
		con.gridwidth = 1;
		con.gridy = 1;
		layoutPanel.add(aiteAs2NmOLP, con);

		// 当方AS2名コンポーネント確保
		touhouAs2NmLTF =
			new LimitedTextField(130, 130, LimitedTextField.ENGLISH_NUMBER);
		touhouAs2NmLTF.addCheckElement(as2Ele);
		touhouAs2NmOLP = new ObjectLabelPanel(frTermAs2.getValue(LBL_AS2FROM), touhouAs2NmLTF, false);
		con.insets = new Insets(5, 5, 0, 0);
		// Only gridx and the insets change, so the own AS2 name lands in column 1 of the same row
		// with the same width rules.
		con.gridx = 1;
		layoutPanel.add(touhouAs2NmOLP, con);

		// URLコンポーネント追加
		urlAdrLTF = new LimitedTextField(256, 256, LimitedTextField.ENGLISH_NUMBER);
		// The URL field allows up to 256 characters: English letters, digits and the urlEle
		// symbols. It spans both columns of row 2, with weightx reset to 0.
		urlAdrLTF.addCheckElement(urlEle);
		urlAdrOLP = new ObjectLabelPanel(frTermAs2.getValue(LBL_URL), urlAdrLTF, false);

		con.insets = new Insets(5, 0, 0, 0);
		con.gridwidth = 2;
		con.weightx = 0;
		con.gridx = 0;
		con.gridy = 2;
		layoutPanel.add(urlAdrOLP, con);

		// Row 3 holds the detail box from makeDtlPanel, spanning the rest of the row. Because the
		// box is built here, cmpList and clmList exist once make() returns.
		con.gridwidth = GridBagConstraints.REMAINDER;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.anchor = GridBagConstraints.FIRST_LINE_START;
		con.gridx = 0;
		con.gridy = 3;
		layoutPanel.add(makeDtlPanel(), con);

		// 詳細設定ボタン
		makeDtlBtn();
		// Row 4 puts the detail button alone in column 1, unstretched and pinned to the
		// bottom-right. weighty 1 gives this row all spare height, which keeps the rows above
		// packed at the top.
		con.anchor = GridBagConstraints.SOUTHEAST;
		con.fill = GridBagConstraints.NONE;
		con.insets = new Insets(0, 0, 0, 0);
		con.gridwidth = 1;
		con.weighty = 1;
		con.gridx = 1;
		con.gridy = 4;
		layoutPanel.add(dtlBtn, con);

		return layoutPanel;
	}

	/**
	 * 設定ボタンを生成します。
	 */
	private void makeDtlBtn() {
		// The button's handler creates and shows a modal detail dialog built around an
		// FMstDtlTermAS2ControlPanel, then copies its results back into this panel when the dialog
		// closes.
		dtlBtn = new JButton(FrRes.getValue("db.FdJFTTermAs2Table", "BTN_DTL"));
		dtlBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A new dialog is made on every click, even when the earlier control panel is
				// reused. getDialog returns this reference while the dialog exists.
				dialog = new JDialog();

				// The term id and company code come from the parent panel and are written onto the
				// snapshot before it is handed to the control panel.
				setInfoItem.setTermId(getTermId());
				setInfoItem.setCompanyCd(getCompanyCd());
				// The control panel is built on first use, and rebuilt when sndRcvKbn or shGmSts
				// differs from the value it was last built for; otherwise the earlier panel and
				// its state are reused.
				if (dtlPanel == null
					|| !sndRcvKbn.equals(oldSndRcvKbn) || !shGmSts.equals(oldShGmSts)) {
					setInfoItem.setSndRcvKbn(sndRcvKbn);
					setInfoItem.setShGmSts(shGmSts);
					dtlPanel = new FMstDtlTermAS2ControlPanel(setInfoItem);
					oldSndRcvKbn = sndRcvKbn;
					oldShGmSts = shGmSts;
					// When startControl returns true, the dialog is dropped. The check below then
					// clears dtlPanel and returns without showing anything, so the next click
					// builds a fresh control panel.
					if (dtlPanel.startControl()) {
						dialog = null;
					}
				}
				// Reached with null only through the startControl case above. Clearing dtlPanel
				// forces a rebuild on the next click instead of reusing a panel that did not
				// start.
				if (dialog == null) {
					dtlPanel = null;
					return;
				}

				// setDtlInformation first copies the enabled main fields and all detail widgets
				// into setInfoItem, so the dialog opens with what is on screen now rather than the
				// last loaded snapshot.
				dtlPanel.setInformation(setDtlInformation(setInfoItem));

				dialog.setTitle(FrRes.getValue("monitor.LocalStrings", "LBL_TERMDETAIL"));
				dialog.setModal(true);
				dialog.getContentPane().add(dtlPanel);

				// ダイアログのサイズ設定
				Dimension dialogsize = new Dimension(650, 600);
				dialog.setSize(dialogsize);

				// ダイアログの表示位置設定
				Dimension screensize = dialog.getToolkit().getScreenSize();
				// Centring example: on a 1920×1080 screen, the 650×600 dialog gets x = (1920 −
				// 650) / 2 = 635 and y = (1080 − 600) / 2 = 240. Integer division drops any half
				// pixel.
				dialog.setBounds(
					(screensize.width - dialogsize.width) / 2,
					(screensize.height - dialogsize.height) / 2,
					dialogsize.width,
					dialogsize.height);

				// ウィンドウイベントリスナの生成
				WindowAdapter wa = new WindowAdapter() {
					@Override
					public void windowClosed(WindowEvent e) {
						// Runs after the dialog is disposed. The control panel's result is loaded
						// into this panel, then the send/receive kind and status are applied again
						// so the title, enable states and the control panel's status follow the
						// loaded values. Clearing dialog stops getDialog from returning the closed
						// window.
						setInformation(dtlPanel.getFdiTermInfo());
						setSndRcvKbn(sndRcvKbn, flShPrt);
						setShGmSts(shGmSts);
						dialog = null;
					}
				};

				// DISPOSE_ON_CLOSE is what makes windowClosed run when the user closes the dialog.
				// With hide-on-close, the window would only be hidden, windowClosed would not
				// fire, and the results would not be copied back.
				dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				dialog.addWindowListener(wa);

				// When the control panel reports its remembered tab as not selectable, the first
				// tab is shown instead.
				if (!dtlPanel.isEnableSelectedTabIndex()) {
					dtlPanel.setSelectedTabIndex(0);
				}
				// The dialog is modal, so this call blocks the event handler until the dialog
				// closes.
				dialog.setVisible(true);
			}
		});
	}

	/**
	 * 詳細内容パネル生成
	 */
	private Box makeDtlPanel() {
		// ボックスパネルに表示される共通枠パネル
		Box layoutBox = Box.createVerticalBox();
		// 全体
		JPanel wholePanel = new JPanel(new GridLayout(0, 4, 10, 5));
		// 証明書
		JPanel signPanel = new JPanel(new GridLayout(0, 4, 10, 5));
		// MDN
		JPanel mdnPanel = new JPanel(new GridLayout(0, 4, 10, 5));
		// セキュリティ
		JPanel secPanel = new JPanel(new GridLayout(0, 4, 10, 5));

		wholePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		signPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		mdnPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		secPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// Counts of the fields placed in each group. A group's bordered panel is added to the box
		// only when its count is above zero.
		int wholeCnt = 0;
		int signCnt = 0;
		int mdnCnt = 0;
		int secCnt = 0;

		// Both lists are recreated on each build, so any earlier name-to-widget mapping is
		// discarded.
		cmpList = new ArrayList();
		clmList = new ArrayList();

		// i is both the resource suffix and the insertion index. Detail0 is read first, and its
		// widget and name go to position 0 of cmpList and clmList, Detail1 goes to position 1, and
		// so on.
		int i = 0;
		while (true) {
			// 利用フィールドの構成文字列を取得
			String clm = FrRes.getValue("monitor.mainte.TermAs2InfoMonitor", "Detail" + i);
			// The loop ends at the first Detail entry whose value has no characters. It also ends
			// at the first name the chain below does not know, so later entries are not read.
			if (clm.length() < 1)
				break;

			JComponent cmp = null;
			int clmLen = 0;

			// コンボボックス
			if (LBL_KSCHTTPS.equals(clm)) {
				// Each combo field gets its code list rebuilt and added in table order. KSCHTTPS,
				// MDNSIGNREQ, SIGN, MDNREQ and CRYPT also get the listeners that switch dependent
				// fields on or off.
				cmp = new JComboBox();
				setKscHttpsCBItemList();
				for (int j = 0; j < kscHttpsCBItemList.length; j++) {
					((JComboBox) cmp).addItem(kscHttpsCBItemList[j]);
				}
				((JComboBox) cmp).addItemListener(new KsCHttpsItemListener());
			} else if (LBL_MDNSIGNREQ.equals(clm)) {
				cmp = new JComboBox();
				setMdnSignreqCBItemList();
				for (int j = 0; j < mdnSignreqCBItemList.length; j++) {
					((JComboBox) cmp).addItem(mdnSignreqCBItemList[j]);
				}
				((JComboBox) cmp).addItemListener(new MdnSignReqItemListener());
			} else if (LBL_SIGNALG.equals(clm)) {
				cmp = new JComboBox();
				setSignAlgCBItemList();
				for (int j = 0; j < signAlgCBItemList.length; j++) {
					((JComboBox) cmp).addItem(signAlgCBItemList[j]);
				}
			} else if (LBL_MICCHKKBN.equals(clm)) {
				cmp = new JComboBox();
				setMicChkKbnCBItemList();
				for (int j = 0; j < micChkKbnCBItemList.length; j++) {
					((JComboBox) cmp).addItem(micChkKbnCBItemList[j]);
				}
			} else if (LBL_SIGNCHKKBN.equals(clm)) {
				cmp = new JComboBox();
				setSignChkKbnCBItemList();
				for (int j = 0; j < signChkKbnCBItemList.length; j++) {
					((JComboBox) cmp).addItem(signChkKbnCBItemList[j]);
				}
			} else if (LBL_CMP.equals(clm)) {
				cmp = new JComboBox();
				setCmpCBItemList();
				for (int j = 0; j < cmpCBItemList.length; j++) {
					((JComboBox) cmp).addItem(cmpCBItemList[j]);
				}
			} else if (LBL_MD5CALC.equals(clm)) {
				cmp = new JComboBox();
				setMd5CalcCBItemList();
				for (int j = 0; j < md5CalcCBItemList.length; j++) {
					((JComboBox) cmp).addItem(md5CalcCBItemList[j]);
				}
			} else if (LBL_AS2FROM.equals(clm)) {
				// Text fields get no widget yet, only a length: 130 for the AS2 names, 256 for
				// URL, 64 for AUTHUSERID and AUTHPASSWD, and 32 for the KS password names and
				// their confirmations. The widget itself is made after the chain.
				clmLen = 130;
			} else if (LBL_KSCPWSMIME.equals(clm)) {
				clmLen = 32;
			} else if (LBL_MDNMTHD.equals(clm)) {
				cmp = new JComboBox();
				setMdnMthdCBItemList();
				for (int j = 0; j < mdnMthdCBItemList.length; j++) {
					((JComboBox) cmp).addItem(mdnMthdCBItemList[j]);
				}
			} else if (LBL_SIGN.equals(clm)) {
				cmp = new JComboBox();
				setSignCBItemList();
				for (int j = 0; j < signCBItemList.length; j++) {
					((JComboBox) cmp).addItem(signCBItemList[j]);
				}
				((JComboBox) cmp).addItemListener(new SignItemListener());
			} else if (LBL_KSCPWHTTPS.equals(clm)) {
				clmLen = 32;
			} else if (LBL_KSCPWHTTPSCFM.equals(clm)) {
				clmLen = 32;
			} else if (LBL_MDNSIGNALG.equals(clm)) {
				cmp = new JComboBox();
				setMdnSignAlgCBItemList();
				for (int j = 0; j < mdnSignAlgCBItemList.length; j++) {
					((JComboBox) cmp).addItem(mdnSignAlgCBItemList[j]);
				}
			} else if (LBL_AUTHUSERID.equals(clm)) {
				clmLen = 64;
			} else if (LBL_KSSPWSMIME.equals(clm)) {
				clmLen = 32;
			} else if (LBL_KSSSMIME.equals(clm)) {
				cmp = new JComboBox();
				setTscSMIMECBItemList();
				for (int j = 0; j < tscSMIMECBItemList.length; j++) {
					((JComboBox) cmp).addItem(tscSMIMECBItemList[j]);
				}
			} else if (LBL_TSCHTTPS.equals(clm)) {
				cmp = new JComboBox();
				setTscHttpsCBItemList();
				for (int j = 0; j < tscHttpsCBItemList.length; j++) {
					((JComboBox) cmp).addItem(tscHttpsCBItemList[j]);
				}
			} else if (LBL_MDNREQ.equals(clm)) {
				cmp = new JComboBox();
				setMdnReqCBItemList();
				for (int j = 0; j < mdnReqCBItemList.length; j++) {
					((JComboBox) cmp).addItem(mdnReqCBItemList[j]);
				}
				((JComboBox) cmp).addItemListener(new MdnReqItemListener());
				// リミットテキストフィールド
			} else if (LBL_AS2TO.equals(clm)) {
				clmLen = 130;
			} else if (LBL_CRYPTALG.equals(clm)) {
				cmp = new JComboBox();
				setCryptAlgCBItemList();
				for (int j = 0; j < cryptAlgCBItemList.length; j++) {
					((JComboBox) cmp).addItem(cryptAlgCBItemList[j]);
				}
			} else if (LBL_URL.equals(clm)) {
				clmLen = 256;
			} else if (LBL_CRYPT.equals(clm)) {
				cmp = new JComboBox();
				setCryptCBItemList();
				for (int j = 0; j < cryptCBItemList.length; j++) {
					((JComboBox) cmp).addItem(cryptCBItemList[j]);
				}
				((JComboBox) cmp).addItemListener(new CryptItemListener());
			} else if (LBL_AUTHPASSWD.equals(clm)) {
				clmLen = 64;
			} else if (LBL_KSCSMIME.equals(clm)) {
				cmp = new JComboBox();
				setKscSMIMECBItemList();
				for (int j = 0; j < kscSMIMECBItemList.length; j++) {
					((JComboBox) cmp).addItem(kscSMIMECBItemList[j]);
				}
			} else if (LBL_KSCPWSMIMECFM.equals(clm)) {
				clmLen = 32;
			} else if (LBL_SECPROT.equals(clm)) {
				cmp = new JComboBox();
				setSecProtCBItemList();
				for (int j = 0; j < secProtCBItemList.length; j++) {
					((JComboBox) cmp).addItem(secProtCBItemList[j]);
				}
			} else if (LBL_SSLCHKVLD.equals(clm)) {
				cmp = new JComboBox();
				setSslChkVldCBItemList();
				for (int j = 0; j < sslChkVldCBItemList.length; j++) {
					((JComboBox) cmp).addItem(sslChkVldCBItemList[j]);
				}
			} else if (LBL_SSLVLDHST.equals(clm)) {
				cmp = new JComboBox();
				setSslVldHstCBItemList();
				for (int j = 0; j < sslVldHstCBItemList.length; j++) {
					((JComboBox) cmp).addItem(sslVldHstCBItemList[j]);
				}
			} else {
				// 未知のフィールド名で打ち切り
				break;
			}

			// 上記の場合以外の場合にはリミットテキストフィールドで対応
			if (cmp == null && clmLen > 0) {
				// KSCPWSMIME, KSCPWSMIMECFM, KSCPWHTTPS, KSCPWHTTPSCFM and AUTHPASSWD become
				// masked password fields. KSSPWSMIME and the other text names become plain text
				// fields, which the read and write loops handle with getText and setText.
				if (LBL_KSCPWSMIME.equals(clm)
					|| LBL_KSCPWSMIMECFM.equals(clm)
					|| LBL_KSCPWHTTPS.equals(clm)
					|| LBL_KSCPWHTTPSCFM.equals(clm)
					|| LBL_AUTHPASSWD.equals(clm)) {
					StringObject sOP = new StringObject("");
					sOP.setCheckMode(StringObject.ENGLISH_NUMBER);
					// Password input is limited to English letters and digits plus the listed
					// symbols, with clmLen used both for the StringObject and the field length.
					sOP.addCheckElement("._-?~!&@$%#=*+</>[](){}|\\:;`^'");
					cmp =
						new LimitedPasswordField(
							clmLen,
							sOP,
							clmLen);
				} else {
					// Plain detail text fields use NOT_CHECK mode, unlike the ENGLISH_NUMBER mode
					// of the main AS2 name and URL fields.
					cmp = new LimitedTextField(clmLen, clmLen, LimitedTextField.NOT_CHECK);
				}
			}

			// 作成したコンポーネントをパネルとBoxパネルに追加
			if ((WHOLE.contains(SEPARATOR + clm + SEPARATOR))) {
				// The field is placed in each group whose string holds "#" + clm + "#", labelled
				// with the db.FdJFTTermAs2Table value for the field name. For example, clm CMP
				// gives "#CMP#", which is found only in WHOLE, so the field appears in the
				// whole-settings panel.
				wholePanel.add(
					new ObjectLabelPanel(
						FrRes.getValue("db.FdJFTTermAs2Table", clm),
						cmp,
						false));
				wholeCnt++;
				// Inserting at index i keeps cmpList and clmList in step. getComponent, setEnabled
				// and the read and write loops all pair the two lists by index.
				cmpList.add(i, cmp);
				clmList.add(i, clm);
			}
			// Certificate group, per the names in SIGN. All of these except SIGN, CRYPT and
			// KSSPWSMIMECFM are switched on and off by the SIGN and CRYPT selections.
			if ((SIGN.contains(SEPARATOR + clm + SEPARATOR))) {
				signPanel.add(
					new ObjectLabelPanel(
						FrRes.getValue("db.FdJFTTermAs2Table", clm),
						cmp,
						false));
				signCnt++;
				cmpList.add(i, cmp);
				clmList.add(i, clm);
			}
			// MDN group. The MND string starts with extra separators, which change nothing,
			// because every name is still matched with # on both sides.
			if ((MND.contains(SEPARATOR + clm + SEPARATOR))) {
				mdnPanel.add(
					new ObjectLabelPanel(
						FrRes.getValue("db.FdJFTTermAs2Table", clm),
						cmp,
						false));
				mdnCnt++;
				cmpList.add(i, cmp);
				clmList.add(i, clm);
			}
			// Security group for the names listed in SEC. Within it, only the KSCPWHTTPS pair is
			// switched, by the KSCHTTPS listener.
			if ((SEC.contains(SEPARATOR + clm + SEPARATOR))) {
				secPanel.add(
					new ObjectLabelPanel(
						FrRes.getValue("db.FdJFTTermAs2Table", clm),
						cmp,
						false));
				secCnt++;
				cmpList.add(i, cmp);
				clmList.add(i, clm);
			}
			// i advances for every known name, so the resource suffix and the list position move
			// together.
			i++;
		}

		// With no fields placed, the empty box is returned and no listener replay runs.
		if (clmList.size() < 1)
			return layoutBox;

		// 各境界線パネルに各種パネルを追加
		if (wholeCnt > 0)
			layoutBox.add(
				new ObjectBorderPanel(FrRes.getValue("db.FdJFTTermAs2Table", "TAB_WHOLE"), wholePanel));
		// The certificate, MDN and security panels follow the whole-settings panel in that fixed
		// order. Each sits inside a bordered panel titled from a TAB_ resource and appears only
		// when it received a field.
		if (signCnt > 0)
			layoutBox.add(
				new ObjectBorderPanel(FrRes.getValue("db.FdJFTTermAs2Table", "TAB_CERT"), signPanel));
		if (mdnCnt > 0)
			layoutBox.add(
				new ObjectBorderPanel(FrRes.getValue("db.FdJFTTermAs2Table", "TAB_MDN"), mdnPanel));
		if (secCnt > 0)
			layoutBox.add(
				new ObjectBorderPanel(FrRes.getValue("db.FdJFTTermAs2Table", "TAB_SEC"), secPanel));

		// Sets the initial enable states from the combos' first selections, now that all widgets
		// exist.
		setLayoutBoxEnabled();
		return layoutBox;
	}

	/**
	 * Box内のコンポーネントを再設定します。
	 */
	private void setLayoutBoxEnabled() {
		// Does nothing before any detail field exists.
		if (clmList.isEmpty())
			return;

		// Each listener is called directly with a synthetic SELECTED event carrying the combo's
		// current item, so dependent fields get the state a real selection would give. A combo set
		// to the item it already holds fires no change event, which is why this replay is needed
		// after loading.
		JComboBox signCB = (JComboBox) getComponent(LBL_SIGN);
		if (signCB != null) {
			new SignItemListener().itemStateChanged(
				new ItemEvent(
					signCB,
					ItemEvent.SELECTED,
					signCB.getSelectedItem(),
					ItemEvent.SELECTED));
		}

		// CRYPT is replayed after SIGN. Both end in the same four helpers, and each checks the
		// other combo's state, so the second call settles the same result whichever order they run
		// in.
		JComboBox cryptCB = (JComboBox) getComponent(LBL_CRYPT);
		if (cryptCB != null) {
			new CryptItemListener().itemStateChanged(
				new ItemEvent(
					cryptCB,
					ItemEvent.SELECTED,
					cryptCB.getSelectedItem(),
					ItemEvent.SELECTED));
		}

		// MDNSIGNREQ is replayed after MDNREQ, so its own selection sets MDNSIGNALG last.
		JComboBox mdnReqCB = (JComboBox) getComponent(LBL_MDNREQ);
		if (mdnReqCB != null) {
			new MdnReqItemListener().itemStateChanged(
				new ItemEvent(
					mdnReqCB,
					ItemEvent.SELECTED,
					mdnReqCB.getSelectedItem(),
					ItemEvent.SELECTED));
		}

		JComboBox mdnSignReqCB = (JComboBox) getComponent(LBL_MDNSIGNREQ);
		if (mdnSignReqCB != null) {
			new MdnSignReqItemListener().itemStateChanged(
				new ItemEvent(
					mdnSignReqCB,
					ItemEvent.SELECTED,
					mdnSignReqCB.getSelectedItem(),
					ItemEvent.SELECTED));
		}

		JComboBox ksCHttpsCB = (JComboBox) getComponent(LBL_KSCHTTPS);
		if (ksCHttpsCB != null) {
			new KsCHttpsItemListener().itemStateChanged(
				new ItemEvent(
					ksCHttpsCB,
					ItemEvent.SELECTED,
					ksCHttpsCB.getSelectedItem(),
					ItemEvent.SELECTED));
		}
	}

	/* (非 Javadoc)
	 * @see vic.jft.monitor.mainte.FAbstractTermPrtPanel#changeCode(boolean, java.lang.String)
	 */
	@Override
	public void changeCode(boolean isHex, String flShPrt) {
	}

	/* (非 Javadoc)
	 * @see vic.jft.monitor.mainte.FAbstractTermPrtPanel#getInformation(java.lang.String, java.lang.String)
	 */
	@Override
	public Object getInformation(String sndRcvKbn, String flShPrt) throws OutOfRangeException {
		// The caller's kind and file setting are stored on the panel before reading, because
		// getDtlInformation may build defaults from sndRcvKbn.
		this.sndRcvKbn = sndRcvKbn;
		this.flShPrt = flShPrt;

		// Values are written into viewTermAs2Info in three layers: the stored snapshot or
		// defaults, then the three main fields, then each detail widget in list order. A later
		// layer wins, so a detail AS2TO, AS2FROM or URL widget overrides the main field.
		try {
			getDtlInformation();
		} catch (InvalidResourceException e) {
			// A missing resource becomes an OutOfRangeException whose message is the resource text
			// for the failing key.
			throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermAs2Table", e.getKey()));
		}

		viewTermAs2Info.setAs2To(aiteAs2NmLTF.getText());
		viewTermAs2Info.setAs2From(touhouAs2NmLTF.getText());
		viewTermAs2Info.setUrl(urlAdrLTF.getText());

		// The loop runs over cmpList but reads names from clmList at the same index. A name with
		// no branch here is skipped.
		for (int i = 0; i < cmpList.size(); i++) {
			String clm = (String) clmList.get(i);
			if (LBL_AS2TO.equals(clm)) {
				LimitedTextField cmp = (LimitedTextField) cmpList.get(i);
				viewTermAs2Info.setAs2To(cmp.getText());
			} else if (LBL_AS2FROM.equals(clm)) {
				LimitedTextField cmp = (LimitedTextField) cmpList.get(i);
				viewTermAs2Info.setAs2From(cmp.getText());
			} else if (LBL_URL.equals(clm)) {
				LimitedTextField cmp = (LimitedTextField) cmpList.get(i);
				viewTermAs2Info.setUrl(cmp.getText());
			} else if (LBL_KSCHTTPS.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem kscHttpsItem = (FdiInfoItem) cmp.getSelectedItem();
				viewTermAs2Info.setKsCHttps(kscHttpsItem.getStringCode());
			} else if (LBL_CRYPT.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem cryptItem = (FdiInfoItem) cmp.getSelectedItem();
				viewTermAs2Info.setCrypt(cryptItem.getStringCode());
			} else if (LBL_MDNMTHD.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem mdnMthdItem = (FdiInfoItem) cmp.getSelectedItem();
				viewTermAs2Info.setMdnMthd(mdnMthdItem.getStringCode());
			} else if (LBL_KSCSMIME.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem kscSMIMEItem = (FdiInfoItem) cmp.getSelectedItem();
				viewTermAs2Info.setKsCSmime(kscSMIMEItem.getStringCode());
			} else if (LBL_MDNREQ.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem mdnReqItem = (FdiInfoItem) cmp.getSelectedItem();
				viewTermAs2Info.setMdnReq(mdnReqItem.getStringCode());
			} else if (LBL_TSCHTTPS.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem tscHttpsItem = (FdiInfoItem) cmp.getSelectedItem();
				viewTermAs2Info.setTsCHttps(tscHttpsItem.getStringCode());
			} else if (LBL_CMP.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem cmpItem = (FdiInfoItem) cmp.getSelectedItem();
				viewTermAs2Info.setCmp(cmpItem.getStringCode());
			} else if (LBL_MD5CALC.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem md5CalcItem = (FdiInfoItem) cmp.getSelectedItem();
				viewTermAs2Info.setMd5Calc(md5CalcItem.getStringCode());
			} else if (LBL_SIGN.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem signItem = (FdiInfoItem) cmp.getSelectedItem();
				viewTermAs2Info.setSign(signItem.getStringCode());
			} else if (LBL_SIGNALG.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem signAlgItem = (FdiInfoItem) cmp.getSelectedItem();
				viewTermAs2Info.setSignAlg(signAlgItem.getStringCode());
			} else if (LBL_MICCHKKBN.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem micChkKbnItem = (FdiInfoItem) cmp.getSelectedItem();
				viewTermAs2Info.setMicChkKbn(micChkKbnItem.getStringCode());
			} else if (LBL_SIGNCHKKBN.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem signChkKbnItem = (FdiInfoItem) cmp.getSelectedItem();
				viewTermAs2Info.setSignChkKbn(signChkKbnItem.getStringCode());
			} else if (LBL_KSSSMIME.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem tscSMIMEItem = (FdiInfoItem) cmp.getSelectedItem();
				viewTermAs2Info.setKsSSmime(tscSMIMEItem.getStringCode());
			} else if (LBL_MDNSIGNREQ.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem mdnSignreqItem = (FdiInfoItem) cmp.getSelectedItem();
				viewTermAs2Info.setMdnSignReq(mdnSignreqItem.getStringCode());
			} else if (LBL_CRYPTALG.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem cryptAlgItem = (FdiInfoItem) cmp.getSelectedItem();
				viewTermAs2Info.setCryptAlg(cryptAlgItem.getStringCode());
			} else if (LBL_MDNSIGNALG.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem mdnSignAlgItem = (FdiInfoItem) cmp.getSelectedItem();
				viewTermAs2Info.setMdnSignAlg(mdnSignAlgItem.getStringCode());
			} else if (LBL_SECPROT.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem secProtItem = (FdiInfoItem) cmp.getSelectedItem();
				viewTermAs2Info.setSecProt(secProtItem.getStringCode());
			} else if (LBL_SSLCHKVLD.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem sslChkVldItem = (FdiInfoItem) cmp.getSelectedItem();
				viewTermAs2Info.setSslChkVld(sslChkVldItem.getStringCode());
			} else if (LBL_SSLVLDHST.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem sslVldHstItem = (FdiInfoItem) cmp.getSelectedItem();
				viewTermAs2Info.setSslVldHst(sslVldHstItem.getStringCode());

			} else if (LBL_KSCPWSMIME.equals(clm)) {
				// Password widgets return char arrays, which are turned into Strings for the info
				// object.
				LimitedPasswordField cmp = (LimitedPasswordField) cmpList.get(i);
				viewTermAs2Info.setKsCPwSmime(new String(cmp.getPassword()));
			} else if (LBL_AUTHUSERID.equals(clm)) {
				LimitedTextField cmp = (LimitedTextField) cmpList.get(i);
				viewTermAs2Info.setAuthUserId(cmp.getText());
			} else if (LBL_KSCPWSMIMECFM.equals(clm)) {
				// Each confirmation field writes into the same property as its main field
				// (KsCPwSmime here, KsCPwHttps below). Whichever of the pair comes later in
				// clmList supplies the stored value.
				LimitedPasswordField cmp = (LimitedPasswordField) cmpList.get(i);
				viewTermAs2Info.setKsCPwSmime(new String(cmp.getPassword()));
			} else if (LBL_KSSPWSMIME.equals(clm)) {
				LimitedTextField cmp = (LimitedTextField) cmpList.get(i);
				viewTermAs2Info.setKsSPwSmime(cmp.getText());
			} else if (LBL_URL.equals(clm)) {
				LimitedTextField cmp = (LimitedTextField) cmpList.get(i);
				viewTermAs2Info.setUrl(cmp.getText());
			} else if (LBL_AUTHPASSWD.equals(clm)) {
				LimitedPasswordField cmp = (LimitedPasswordField) cmpList.get(i);
				viewTermAs2Info.setAuthPasswd(new String(cmp.getPassword()));
			} else if (LBL_KSCPWHTTPS.equals(clm)) {
				LimitedPasswordField cmp = (LimitedPasswordField) cmpList.get(i);
				viewTermAs2Info.setKsCPwHttps(new String(cmp.getPassword()));
			} else if (LBL_KSCPWHTTPSCFM.equals(clm)) {
				LimitedPasswordField cmp = (LimitedPasswordField) cmpList.get(i);
				viewTermAs2Info.setKsCPwHttps(new String(cmp.getPassword()));
			}
		}

		// Returns the same object created by createInfo, now filled.
		return viewTermAs2Info;
	}

	/**
	 * パスワード欄が入力済みか、確認用パスワードと一致するかをチェックします。
	 */
	private void checkPassWordField() {
		// Checks run in a fixed order and stop at the first failure: KSCPWHTTPS, KSCPWHTTPSCFM,
		// KSCPWSMIME and KSCPWSMIMECFM must be non-empty, then the two pairs must match.
		if (clmList.isEmpty())
			return;

		LimitedPasswordField ksCPwHttps = (LimitedPasswordField) getComponent(LBL_KSCPWHTTPS);
		LimitedPasswordField ksCPwHttpsCfm = (LimitedPasswordField) getComponent(LBL_KSCPWHTTPSCFM);
		LimitedPasswordField ksCPwSmime = (LimitedPasswordField) getComponent(LBL_KSCPWSMIME);
		LimitedPasswordField ksCPwSmimeCfm = (LimitedPasswordField) getComponent(LBL_KSCPWSMIMECFM);

		// A field counts only when it is a detail field and is enabled, so a field disabled by the
		// listeners is never checked. Focus moves to the failing field before the exception, whose
		// message is that field's label.
		if (ksCPwHttps != null
			&& ksCPwHttps.isEnabled()
				&& (ksCPwHttps.getPassword() == null || ksCPwHttps.getPassword().length == 0)) {
			ksCPwHttps.requestFocusInWindow();
			throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermAs2Table", LBL_KSCPWHTTPS));
		}
		if (ksCPwHttpsCfm != null
			&& ksCPwHttpsCfm.isEnabled()
				&& (ksCPwHttpsCfm.getPassword() == null || ksCPwHttpsCfm.getPassword().length == 0)) {
			ksCPwHttpsCfm.requestFocusInWindow();
			throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermAs2Table", LBL_KSCPWHTTPSCFM));
		}

		if (ksCPwSmime != null
			&& ksCPwSmime.isEnabled()
				&& (ksCPwSmime.getPassword() == null || ksCPwSmime.getPassword().length == 0)) {
			ksCPwSmime.requestFocusInWindow();
			throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermAs2Table", LBL_KSCPWSMIME));
		}
		if (ksCPwSmimeCfm != null
			&& ksCPwSmimeCfm.isEnabled()
				&& (ksCPwSmimeCfm.getPassword() == null || ksCPwSmimeCfm.getPassword().length == 0)) {
			ksCPwSmimeCfm.requestFocusInWindow();
			throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermAs2Table", LBL_KSCPWSMIMECFM));
		}
		// The pair comparison runs only when both fields exist and both are enabled. The error
		// points at the main field, not the confirmation.
		if (ksCPwHttps != null
			&& ksCPwHttpsCfm != null
				&& (ksCPwHttps.isEnabled() && ksCPwHttpsCfm.isEnabled())
					&& !checkPassword(ksCPwHttps, ksCPwHttpsCfm)) {
			ksCPwHttps.requestFocusInWindow();
			throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermAs2Table", LBL_KSCPWHTTPS));
		}
		if (ksCPwSmime != null
			&& ksCPwSmimeCfm != null
				&& (ksCPwSmime.isEnabled() && ksCPwSmimeCfm.isEnabled())
					&& !checkPassword(ksCPwSmime, ksCPwSmimeCfm)) {
			ksCPwSmime.requestFocusInWindow();
			throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermAs2Table", LBL_KSCPWSMIME));
		}
	}

	/**
	 * 
	 * パスワードが一致するかチェック
	 */
	private boolean checkPassword(LimitedPasswordField pw, LimitedPasswordField pwCfm) {
		// Compares character by character instead of building Strings. For example, "abc" against
		// "abd" fails at index 2, and "ab" against "abc" fails on length before the loop.
		char[] password = pw.getPassword();
		char[] passwordCfm = pwCfm.getPassword();

		if (password.length != passwordCfm.length)
			return false;

		for (int i = 0; i < password.length; i++) {
			if (password[i] != passwordCfm[i])
				return false;
		}

		return true;
	}

	/**
	 * 「詳細項目」に入力された情報に取得します。
	 */
	private void getDtlInformation() {
		// Picks the source. With no control panel yet, it uses the stored snapshot or, when there
		// is none, defaults for sndRcvKbn, and the kind is then written onto the source. With a
		// control panel, it uses setInfoItem as it stands.
		FdiViewTermAs2Info termInfo;
		if (dtlPanel == null) {
			if (setInfoItem == null) {
				termInfo = new FdiTermAs2Default().setDefault(sndRcvKbn);
			} else {
				termInfo = setInfoItem;
			}
			// When the snapshot is the source, writing the kind onto termInfo also changes
			// setInfoItem itself.
			termInfo.setSndRcvKbn(sndRcvKbn);
		} else {
			termInfo = setInfoItem;
		}

		// Copies every setting field. viewTermAs2Info must already exist from createInfo.
		viewTermAs2Info.setAs2From(termInfo.getAs2From());
		viewTermAs2Info.setAs2To(termInfo.getAs2To());
		viewTermAs2Info.setUrl(termInfo.getUrl());
		viewTermAs2Info.setCmp(termInfo.getCmp());
		viewTermAs2Info.setCrypt(termInfo.getCrypt());
		viewTermAs2Info.setCryptAlg(termInfo.getCryptAlg());
		viewTermAs2Info.setSign(termInfo.getSign());
		viewTermAs2Info.setSignAlg(termInfo.getSignAlg());
		viewTermAs2Info.setMicChkKbn(termInfo.getMicChkKbn());
		viewTermAs2Info.setSignChkKbn(termInfo.getSignChkKbn());
		viewTermAs2Info.setKsSSmime(termInfo.getKsSSmime());
		viewTermAs2Info.setKsCSmime(termInfo.getKsCSmime());
		viewTermAs2Info.setKsCPwSmime(termInfo.getKsCPwSmime());
		viewTermAs2Info.setKsSPwSmime(termInfo.getKsSPwSmime());
		viewTermAs2Info.setMdnReq(termInfo.getMdnReq());
		viewTermAs2Info.setMdnMthd(termInfo.getMdnMthd());
		viewTermAs2Info.setMdnSignReq(termInfo.getMdnSignReq());
		viewTermAs2Info.setMdnSignAlg(termInfo.getMdnSignAlg());
		viewTermAs2Info.setMd5Calc(termInfo.getMd5Calc());
		viewTermAs2Info.setAuthUserId(termInfo.getAuthUserId());
		viewTermAs2Info.setAuthPasswd(termInfo.getAuthPasswd());
		viewTermAs2Info.setTsCHttps(termInfo.getTsCHttps());
		viewTermAs2Info.setKsCHttps(termInfo.getKsCHttps());
		viewTermAs2Info.setKsCPwHttps(termInfo.getKsCPwHttps());
		viewTermAs2Info.setSecProt(termInfo.getSecProt());
		viewTermAs2Info.setSslChkVld(termInfo.getSslChkVld());
		viewTermAs2Info.setSslVldHst(termInfo.getSslVldHst());
	}

	/* (非 Javadoc)
	 * @see vic.jft.monitor.mainte.FAbstractTermPrtPanel#clearInformation(java.lang.String, java.lang.String)
	 */
	@Override
	public void clearInformation(String sndRcvKbn, String flShPrt) throws OutOfRangeException {
		// convEmp is applied to the stored kind and file setting, while the raw sndRcvKbn argument
		// goes to FdiTermAs2Default.
		this.sndRcvKbn = FSystemUtil.convEmp(sndRcvKbn);
		this.flShPrt = FSystemUtil.convEmp(flShPrt);

		// Drops the output object, so createInfo must run again before the next getInformation.
		viewTermAs2Info = null;
		// The defaults become the new snapshot that the detail button and getDtlInformation read.
		setInfoItem = new FdiTermAs2Default().setDefault(sndRcvKbn);

		// The main fields take the defaults whatever their enabled state, unlike setInformation,
		// which skips disabled fields.
		aiteAs2NmLTF.setText(FSystemUtil.convEmp(setInfoItem.getAs2To()));
		touhouAs2NmLTF.setText(FSystemUtil.convEmp(setInfoItem.getAs2From()));
		urlAdrLTF.setText(FSystemUtil.convEmp(setInfoItem.getUrl()));

		// Each detail widget is set from the defaults through the same per-name code that
		// setInformation uses.
		for (int i = 0; i < clmList.size(); i++) {
			String clm = (String) clmList.get(i);
			setDtlInformationItem(setInfoItem, clm, i);
		}

		// Refreshes the title and replays the listeners for the newly selected combos.
		setSndRcvKbn(this.sndRcvKbn, this.flShPrt);
	}

	/* (非 Javadoc)
	 * @see vic.jft.monitor.mainte.FAbstractTermPrtPanel#setSndRcvKbn(java.lang.String, java.lang.String)
	 */
	@Override
	public void setSndRcvKbn(String sndRcvKbn, String flShPrt) {
		super.setSndRcvKbn(sndRcvKbn, flShPrt);

		// sndRcvKbn must be non-null, because equals is called on it directly. "2" shows the
		// CAN_RECEIVE text, "3" shows CAN_SEND_RECEIVE, and any other value shows CAN_SEND.
		if (sndRcvKbn.equals("2")) {
			titleLabel.setText(FrRes.getValue("db.FdJFTTermAs2Table", "CAN_RECEIVE"));
		} else if (sndRcvKbn.equals("3")) {
			titleLabel.setText(FrRes.getValue("db.FdJFTTermAs2Table", "CAN_SEND_RECEIVE"));
		} else {
			titleLabel.setText(FrRes.getValue("db.FdJFTTermAs2Table", "CAN_SEND"));
		}

		// Box内のコンポーネントを再設定
		setLayoutBoxEnabled();
	}

	/* (非 Javadoc)
	 * @see vic.jft.monitor.mainte.FAbstractTermPrtPanel#changePwd(java.lang.String, java.lang.String)
	 */
	@Override
	public void changePwd(String item, String flShKbn) {
	}

	/* (非 Javadoc)
	 * @see vic.jft.monitor.mainte.FAbstractTermPrtPanel#setMltFlKbn(java.lang.String)
	 */
	@Override
	public void setMltFlKbn(String item) {
	}

	/* (非 Javadoc)
	 * @see vic.jft.monitor.mainte.FAbstractTermPrtPanel#setShGmSts(java.lang.String)
	 */
	@Override
	public void setShGmSts(String item) {
		// The stored status goes through convEmp, but the checks below use the raw item, so item
		// must be non-null. Values "2" and "3" enable the names, the URL and CMP; "1" is handled
		// below; any other value leaves the enable states as they were.
		shGmSts = FSystemUtil.convEmp(item);

		if (item.equals("3")) {
			aiteAs2NmLTF.setEnabled(true);
			touhouAs2NmLTF.setEnabled(true);
			urlAdrLTF.setEnabled(true);
			setEnabled(LBL_CMP, true);
		}

		if (item.equals("2")) {
			aiteAs2NmLTF.setEnabled(true);
			touhouAs2NmLTF.setEnabled(true);
			urlAdrLTF.setEnabled(true);
			setEnabled(LBL_CMP, true);
		}

		if (item.equals("1")) {
			aiteAs2NmLTF.setEnabled(true);
			touhouAs2NmLTF.setEnabled(true);
			// For status "1", the URL is made editable but then disabled, and the CMP combo is
			// disabled. setInformation and setDtlInformation skip a disabled main field, so the
			// URL text is neither replaced nor copied out.
			urlAdrLTF.setEditable(true);
			urlAdrLTF.setEnabled(false);
			setEnabled(LBL_CMP, false);
		}

		// Once the control panel exists, it receives the same status.
		if (dtlPanel != null) {
			((FMstDtlTermAS2ControlPanel) dtlPanel).setShGmSts(item);
		}
	}

	/* (非 Javadoc)
	 * @see vic.jft.monitor.mainte.FAbstractTermPrtPanel#requestFocusArea(java.lang.String)
	 */
	@Override
	public void requestFocusArea(String area) {
		// area is a label text, not a key, so it is compared with the resource values. Only the
		// three main fields can get focus this way, and a text that matches none of them does
		// nothing.
		FrRes frTermAs2 = FrRes.get("db.FdJFTTermAs2Table");
		if (area.equals(frTermAs2.getValue(LBL_AS2TO))) {
			aiteAs2NmLTF.requestFocus();
		}
		if (area.equals(frTermAs2.getValue(LBL_AS2FROM))) {
			touhouAs2NmLTF.requestFocus();
		}
		if (area.equals(frTermAs2.getValue(LBL_URL))) {
			urlAdrLTF.requestFocus();
		}
	}

	/* (非 Javadoc)
	 * @see vic.jft.monitor.mainte.FAbstractTermPrtPanel#createInfo()
	 */
	@Override
	public Object createInfo() {
		// Each call creates a fresh object, which getInformation then fills and returns.
		viewTermAs2Info = new FdiViewTermAs2Info();
		return viewTermAs2Info;
	}

	/**
	* <b>指定起動ダイアログを取得します。</b>
	 *
	 * @return ダイアログ
	 */
	@Override
	public JDialog getDialog() {
		// Child dialogs take priority: first the sign panel's dialog if it returns one, then the
		// security panel's, and otherwise this panel's detail dialog.
		JDialog dlg = null;
		if (dtlPanel != null) {
			FAbstractTermAS2DtlPanel cryptPanel =
				((FMstDtlTermAS2ControlPanel) dtlPanel).getCryptPanel();
			// The casts assume the control panel's crypt panel is an FMstDtlTermAS2SignPanel and
			// its security panel is an FMstDtlTermAS2SecPanel.
			dlg = ((FMstDtlTermAS2SignPanel) cryptPanel).getDialog();
			if (dlg != null) {
				return dlg;
			}

			FAbstractTermAS2DtlPanel secPanel = ((FMstDtlTermAS2ControlPanel) dtlPanel).getSecPanel();
			dlg = ((FMstDtlTermAS2SecPanel) secPanel).getDialog();
			if (dlg != null) {
				return dlg;
			}
		}

		// Null before the first click and after the detail dialog closes.
		return dialog;
	}

	/* (非 Javadoc)
	 * @see vic.jft.monitor.mainte.FAbstractTermPrtPanel#setInformation(java.lang.Object)
	 */
	@Override
	public void setInformation(Object obj) {
		// onCheck and offCheck bracket the whole load of the info object into the widgets.
		FdiViewTermAs2Info viewInfo = (FdiViewTermAs2Info) obj;
		viewInfo.onCheck();

		// 相手AS2名
		if (aiteAs2NmLTF.isEnabled()) {
			// Main fields are updated only while enabled, so a disabled URL keeps its current
			// text.
			aiteAs2NmLTF.setText(FSystemUtil.convEmp(viewInfo.getAs2To()));
		}
		// 当方AS2名
		if (touhouAs2NmLTF.isEnabled()) {
			touhouAs2NmLTF.setText(FSystemUtil.convEmp(viewInfo.getAs2From()));
		}
		//URL
		if (urlAdrLTF.isEnabled()) {
			urlAdrLTF.setText(FSystemUtil.convEmp(viewInfo.getUrl()));
		}

		// A field whose value lookup fails is skipped and loading continues. errFlg limits the
		// error dialog to the first failure, whose resource key names the field in the
		// LBL_LISTITEM message.
		boolean errFlg = false;
		for (int i = 0; i < clmList.size(); i++) {
			String clm = (String) clmList.get(i);
			try {
				setDtlInformationItem(viewInfo, clm, i);
			} catch (InvalidResourceException e) {
				if (!errFlg) {
					String key = FrRes.getValue("db.info.FdiTermAs2Info", e.getKey());
					MessageFormat fmt =
						new MessageFormat(FrRes.getValue("monitor.LocalStrings", "LBL_LISTITEM"));
					Object[] embd = { key };
					new FMessageDialog(this).showErrorDialog(fmt.format(embd));
					errFlg = true;
				}
			}

		}

		// The snapshot is rebuilt from the object passed in, not from the widgets, so incoming
		// values for disabled fields are still kept.
		setInformationItem(viewInfo);

		viewInfo.offCheck();
	}

	/**
	 * 詳細設定情報を各コンポーネントへ設定します。
	 * @param viewInfo 情報アイテム
	 */
	private void setDtlInformationItem(FdiViewTermAs2Info viewInfo, String clm, int i) {
		// KSCPWSMIME:パスワードフィールド
		if (LBL_KSCPWSMIME.equals(clm)) {
			// One branch per field name. The caller passes the index where clm sits, so each cast
			// matches the widget type makeDtlPanel built for that name.
			LimitedPasswordField cmp = (LimitedPasswordField) cmpList.get(i);
			// Password fields get their values through convEmp, while plain text fields receive
			// the getter's value as it is.
			cmp.setText(FSystemUtil.convEmp(viewInfo.getKsCPwSmime()));
		} else if (LBL_AS2FROM.equals(clm)) {
			LimitedTextField cmp = (LimitedTextField) cmpList.get(i);
			cmp.setText(viewInfo.getAs2From());
		} else if (LBL_AUTHUSERID.equals(clm)) {
			LimitedTextField cmp = (LimitedTextField) cmpList.get(i);
			cmp.setText(viewInfo.getAuthUserId());
		} else if (LBL_AS2TO.equals(clm)) {
			LimitedTextField cmp = (LimitedTextField) cmpList.get(i);
			cmp.setText(viewInfo.getAs2To());
		} else if (LBL_KSCPWSMIMECFM.equals(clm)) {
			LimitedPasswordField cmp = (LimitedPasswordField) cmpList.get(i);
			cmp.setText(FSystemUtil.convEmp(viewInfo.getKsCPwSmime()));
		} else if (LBL_KSSPWSMIME.equals(clm)) {
			LimitedTextField cmp = (LimitedTextField) cmpList.get(i);
			cmp.setText(viewInfo.getKsSPwSmime());
		} else if (LBL_KSCPWHTTPSCFM.equals(clm)) {
			LimitedPasswordField cmp = (LimitedPasswordField) cmpList.get(i);
			cmp.setText(FSystemUtil.convEmp(viewInfo.getKsCPwHttps()));
		} else if (LBL_URL.equals(clm)) {
			LimitedTextField cmp = (LimitedTextField) cmpList.get(i);
			cmp.setText(viewInfo.getUrl());
		} else if (LBL_AUTHPASSWD.equals(clm)) {
			LimitedPasswordField cmp = (LimitedPasswordField) cmpList.get(i);
			cmp.setText(FSystemUtil.convEmp(viewInfo.getAuthPasswd()));
		} else if (LBL_KSCPWHTTPS.equals(clm)) {
			LimitedPasswordField cmp = (LimitedPasswordField) cmpList.get(i);
			cmp.setText(FSystemUtil.convEmp(viewInfo.getKsCPwHttps()));
		} else if (LBL_KSCHTTPS.equals(clm)) {
			// Each combo is set by finding the code in the same array that filled it and selecting
			// that index; the first match wins. A code that is not in the list leaves the
			// selection unchanged.
			JComboBox cmp = (JComboBox) cmpList.get(i);
			String kscHttps = viewInfo.getKsCHttps();
			for (int j = 0; j < kscHttpsCBItemList.length; j++) {
				if (kscHttpsCBItemList[j].getStringCode().equals(kscHttps)) {
					cmp.setSelectedIndex(j);
					break;
				}
			}
		} else if (LBL_CRYPT.equals(clm)) {
			JComboBox cmp = (JComboBox) cmpList.get(i);
			String crypt = viewInfo.getCrypt();
			for (int j = 0; j < cryptCBItemList.length; j++) {
				if (cryptCBItemList[j].getStringCode().equals(crypt)) {
					cmp.setSelectedIndex(j);
					break;
				}
			}
		} else if (LBL_MDNMTHD.equals(clm)) {
			JComboBox cmp = (JComboBox) cmpList.get(i);
			String mdnMthd = viewInfo.getMdnMthd();
			for (int j = 0; j < mdnMthdCBItemList.length; j++) {
				if (mdnMthdCBItemList[j].getStringCode().equals(mdnMthd)) {
					cmp.setSelectedIndex(j);
					break;
				}
			}
		} else if (LBL_KSCSMIME.equals(clm)) {
			JComboBox cmp = (JComboBox) cmpList.get(i);
			String kscSMIME = viewInfo.getKsCSmime();
			for (int j = 0; j < kscSMIMECBItemList.length; j++) {
				if (kscSMIMECBItemList[j].getStringCode().equals(kscSMIME)) {
					cmp.setSelectedIndex(j);
					break;
				}
			}
		} else if (LBL_MDNREQ.equals(clm)) {
			JComboBox cmp = (JComboBox) cmpList.get(i);
			String mdnReq = viewInfo.getMdnReq();
			for (int j = 0; j < mdnReqCBItemList.length; j++) {
				if (mdnReqCBItemList[j].getStringCode().equals(mdnReq)) {
					cmp.setSelectedIndex(j);
					break;
				}
			}
		} else if (LBL_TSCHTTPS.equals(clm)) {
			JComboBox cmp = (JComboBox) cmpList.get(i);
			String tscHttps = viewInfo.getTsCHttps();
			for (int j = 0; j < tscHttpsCBItemList.length; j++) {
				if (tscHttpsCBItemList[j].getStringCode().equals(tscHttps)) {
					cmp.setSelectedIndex(j);
					break;
				}
			}
		} else if (LBL_CMP.equals(clm)) {
			JComboBox cmp = (JComboBox) cmpList.get(i);
			String compress = viewInfo.getCmp();
			for (int j = 0; j < cmpCBItemList.length; j++) {
				if (cmpCBItemList[j].getStringCode().equals(compress)) {
					cmp.setSelectedIndex(j);
					break;
				}
			}
		} else if (LBL_MD5CALC.equals(clm)) {
			JComboBox cmp = (JComboBox) cmpList.get(i);
			String md5Calc = viewInfo.getMd5Calc();
			for (int j = 0; j < md5CalcCBItemList.length; j++) {
				if (md5CalcCBItemList[j].getStringCode().equals(md5Calc)) {
					cmp.setSelectedIndex(j);
					break;
				}
			}
		} else if (LBL_SIGN.equals(clm)) {
			JComboBox cmp = (JComboBox) cmpList.get(i);
			String sign = viewInfo.getSign();
			for (int j = 0; j < signCBItemList.length; j++) {
				if (signCBItemList[j].getStringCode().equals(sign)) {
					cmp.setSelectedIndex(j);
					break;
				}
			}
		} else if (LBL_SIGNALG.equals(clm)) {
			JComboBox cmp = (JComboBox) cmpList.get(i);
			String signAlg = viewInfo.getSignAlg();
			for (int j = 0; j < signAlgCBItemList.length; j++) {
				if (signAlgCBItemList[j].getStringCode().equals(signAlg)) {
					cmp.setSelectedIndex(j);
					break;
				}
			}
		} else if (LBL_MICCHKKBN.equals(clm)) {
			JComboBox cmp = (JComboBox) cmpList.get(i);
			String micChkKbn = viewInfo.getMicChkKbn();
			for (int j = 0; j < micChkKbnCBItemList.length; j++) {
				if (micChkKbnCBItemList[j].getStringCode().equals(micChkKbn)) {
					cmp.setSelectedIndex(j);
					break;
				}
			}
		} else if (LBL_SIGNCHKKBN.equals(clm)) {
			JComboBox cmp = (JComboBox) cmpList.get(i);
			String signChkKbn = viewInfo.getSignChkKbn();
			for (int j = 0; j < signChkKbnCBItemList.length; j++) {
				if (signChkKbnCBItemList[j].getStringCode().equals(signChkKbn)) {
					cmp.setSelectedIndex(j);
					break;
				}
			}
		} else if (LBL_KSSSMIME.equals(clm)) {
			JComboBox cmp = (JComboBox) cmpList.get(i);
			String tscSMIME = viewInfo.getKsSSmime();
			for (int j = 0; j < tscSMIMECBItemList.length; j++) {
				if (tscSMIMECBItemList[j].getStringCode().equals(tscSMIME)) {
					cmp.setSelectedIndex(j);
					break;
				}
			}
		} else if (LBL_MDNSIGNREQ.equals(clm)) {
			JComboBox cmp = (JComboBox) cmpList.get(i);
			String mdnSignreq = viewInfo.getMdnSignReq();
			for (int j = 0; j < mdnSignreqCBItemList.length; j++) {
				if (mdnSignreqCBItemList[j].getStringCode().equals(mdnSignreq)) {
					cmp.setSelectedIndex(j);
					break;
				}
			}
		} else if (LBL_CRYPTALG.equals(clm)) {
			JComboBox cmp = (JComboBox) cmpList.get(i);
			String cryptAlg = viewInfo.getCryptAlg();
			for (int j = 0; j < cryptAlgCBItemList.length; j++) {
				if (cryptAlgCBItemList[j].getStringCode().equals(cryptAlg)) {
					cmp.setSelectedIndex(j);
					break;
				}
			}
		} else if (LBL_MDNSIGNALG.equals(clm)) {
			JComboBox cmp = (JComboBox) cmpList.get(i);
			String mdnSignAlg = viewInfo.getMdnSignAlg();
			for (int j = 0; j < mdnSignAlgCBItemList.length; j++) {
				if (mdnSignAlgCBItemList[j].getStringCode().equals(mdnSignAlg)) {
					cmp.setSelectedIndex(j);
					break;
				}
			}
		} else if (LBL_SECPROT.equals(clm)) {
			JComboBox cmp = (JComboBox) cmpList.get(i);
			String secProt = viewInfo.getSecProt();
			for (int j = 0; j < secProtCBItemList.length; j++) {
				if (secProtCBItemList[j].getStringCode().equals(secProt)) {
					cmp.setSelectedIndex(j);
					break;
				}
			}
		} else if (LBL_SSLCHKVLD.equals(clm)) {
			JComboBox cmp = (JComboBox) cmpList.get(i);
			String sslChkVld = viewInfo.getSslChkVld();
			for (int j = 0; j < sslChkVldCBItemList.length; j++) {
				if (sslChkVldCBItemList[j].getStringCode().equals(sslChkVld)) {
					cmp.setSelectedIndex(j);
					break;
				}
			}
		} else if (LBL_SSLVLDHST.equals(clm)) {
			JComboBox cmp = (JComboBox) cmpList.get(i);
			String sslVldHst = viewInfo.getSslVldHst();
			for (int j = 0; j < sslVldHstCBItemList.length; j++) {
				if (sslVldHstCBItemList[j].getStringCode().equals(sslVldHst)) {
					cmp.setSelectedIndex(j);
					break;
				}
			}
		}

	}

	/**
	 * 表示情報を保持用の情報アイテムに設定します。
	 * @param viewInfo 情報アイテム
	 */
	private void setInformationItem(FdiViewTermAs2Info viewInfo) {
		// A new object is made every time, so later changes to the object passed to setInformation
		// do not reach the snapshot. Term id, company code, kind and status are not copied; the
		// detail button sets them.
		setInfoItem = new FdiViewTermAs2Info();

		setInfoItem.setAs2From(viewInfo.getAs2From());
		setInfoItem.setAs2To(viewInfo.getAs2To());
		setInfoItem.setUrl(viewInfo.getUrl());
		setInfoItem.setCmp(viewInfo.getCmp());
		setInfoItem.setCrypt(viewInfo.getCrypt());
		setInfoItem.setCryptAlg(viewInfo.getCryptAlg());
		setInfoItem.setSign(viewInfo.getSign());
		setInfoItem.setSignAlg(viewInfo.getSignAlg());
		setInfoItem.setMicChkKbn(viewInfo.getMicChkKbn());
		setInfoItem.setSignChkKbn(viewInfo.getSignChkKbn());
		setInfoItem.setMdnReq(viewInfo.getMdnReq());
		setInfoItem.setMdnMthd(viewInfo.getMdnMthd());
		setInfoItem.setMdnSignReq(viewInfo.getMdnSignReq());
		setInfoItem.setMdnSignAlg(viewInfo.getMdnSignAlg());
		setInfoItem.setMd5Calc(viewInfo.getMd5Calc());
		setInfoItem.setAuthUserId(viewInfo.getAuthUserId());
		setInfoItem.setAuthPasswd(viewInfo.getAuthPasswd());
		setInfoItem.setTsCHttps(viewInfo.getTsCHttps());
		setInfoItem.setKsCHttps(viewInfo.getKsCHttps());
		setInfoItem.setKsCPwHttps(viewInfo.getKsCPwHttps());
		setInfoItem.setKsSSmime(viewInfo.getKsSSmime());
		setInfoItem.setKsCSmime(viewInfo.getKsCSmime());
		setInfoItem.setKsCPwSmime(viewInfo.getKsCPwSmime());
		setInfoItem.setKsSPwSmime(viewInfo.getKsSPwSmime());
		setInfoItem.setSecProt(viewInfo.getSecProt());
		setInfoItem.setSslChkVld(viewInfo.getSslChkVld());
		setInfoItem.setSslVldHst(viewInfo.getSslVldHst());
	}

	/**
	 * 情報アイテムに入力された情報に取得します。
	 * @param o 情報アイテム
	 * @return　取得した情報アイテム
	 */
	private FdiViewTermAs2Info setDtlInformation(Object o) {
		// Writes into the object passed in and returns it. The button passes setInfoItem, so the
		// snapshot itself is updated.
		FdiViewTermAs2Info prtAs2Info = (FdiViewTermAs2Info) o;

		// 相手AS2名
		if (aiteAs2NmLTF.isEnabled()) {
			// The three main fields follow the same enabled-only rule as in setInformation.
			prtAs2Info.setAs2To(aiteAs2NmLTF.getText());
		}
		// 当方AS2名
		if (touhouAs2NmLTF.isEnabled()) {
			prtAs2Info.setAs2From(touhouAs2NmLTF.getText());
		}
		//URL
		if (urlAdrLTF.isEnabled()) {
			prtAs2Info.setUrl(urlAdrLTF.getText());
		}

		// Every detail widget then overwrites its property, including AS2TO, AS2FROM and URL when
		// they are detail fields. Confirmation password fields behave as in getInformation.
		for (int i = 0; i < cmpList.size(); i++) {
			String clm = (String) clmList.get(i);
			if (LBL_KSCHTTPS.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem kscHttpsItem = (FdiInfoItem) cmp.getSelectedItem();
				prtAs2Info.setKsCHttps(kscHttpsItem.getStringCode());
			} else if (LBL_CRYPT.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem cryptItem = (FdiInfoItem) cmp.getSelectedItem();
				prtAs2Info.setCrypt(cryptItem.getStringCode());
			} else if (LBL_MDNMTHD.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem mdnMthdItem = (FdiInfoItem) cmp.getSelectedItem();
				prtAs2Info.setMdnMthd(mdnMthdItem.getStringCode());
			} else if (LBL_KSCSMIME.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem kscSMIMEItem = (FdiInfoItem) cmp.getSelectedItem();
				prtAs2Info.setKsCSmime(kscSMIMEItem.getStringCode());
			} else if (LBL_MDNREQ.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem mdnReqItem = (FdiInfoItem) cmp.getSelectedItem();
				prtAs2Info.setMdnReq(mdnReqItem.getStringCode());
			} else if (LBL_TSCHTTPS.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem tscHttpsItem = (FdiInfoItem) cmp.getSelectedItem();
				prtAs2Info.setTsCHttps(tscHttpsItem.getStringCode());
			} else if (LBL_CMP.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem cmpItem = (FdiInfoItem) cmp.getSelectedItem();
				prtAs2Info.setCmp(cmpItem.getStringCode());
			} else if (LBL_MD5CALC.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem md5CalcItem = (FdiInfoItem) cmp.getSelectedItem();
				prtAs2Info.setMd5Calc(md5CalcItem.getStringCode());
			} else if (LBL_SIGN.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem signItem = (FdiInfoItem) cmp.getSelectedItem();
				prtAs2Info.setSign(signItem.getStringCode());
			} else if (LBL_SIGNALG.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem signAlgItem = (FdiInfoItem) cmp.getSelectedItem();
				prtAs2Info.setSignAlg(signAlgItem.getStringCode());
			} else if (LBL_MICCHKKBN.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem micChkKbnItem = (FdiInfoItem) cmp.getSelectedItem();
				prtAs2Info.setMicChkKbn(micChkKbnItem.getStringCode());
			} else if (LBL_SIGNCHKKBN.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem signChkKbnItem = (FdiInfoItem) cmp.getSelectedItem();
				prtAs2Info.setSignChkKbn(signChkKbnItem.getStringCode());
			} else if (LBL_KSSSMIME.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem tscSMIMEItem = (FdiInfoItem) cmp.getSelectedItem();
				prtAs2Info.setKsSSmime(tscSMIMEItem.getStringCode());
			} else if (LBL_MDNSIGNREQ.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem mdnSignreqItem = (FdiInfoItem) cmp.getSelectedItem();
				prtAs2Info.setMdnSignReq(mdnSignreqItem.getStringCode());
			} else if (LBL_CRYPTALG.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem cryptAlgItem = (FdiInfoItem) cmp.getSelectedItem();
				prtAs2Info.setCryptAlg(cryptAlgItem.getStringCode());
			} else if (LBL_MDNSIGNALG.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem mdnSignAlgItem = (FdiInfoItem) cmp.getSelectedItem();
				prtAs2Info.setMdnSignAlg(mdnSignAlgItem.getStringCode());
			} else if (LBL_SECPROT.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem secProtItem = (FdiInfoItem) cmp.getSelectedItem();
				prtAs2Info.setSecProt(secProtItem.getStringCode());
			} else if (LBL_SSLCHKVLD.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem sslChkVldItem = (FdiInfoItem) cmp.getSelectedItem();
				prtAs2Info.setSslChkVld(sslChkVldItem.getStringCode());
			} else if (LBL_SSLVLDHST.equals(clm)) {
				JComboBox cmp = (JComboBox) cmpList.get(i);
				FdiInfoItem sslVldHstItem = (FdiInfoItem) cmp.getSelectedItem();
				prtAs2Info.setSslVldHst(sslVldHstItem.getStringCode());

			} else if (LBL_KSCPWSMIME.equals(clm)) {
				LimitedPasswordField cmp = (LimitedPasswordField) cmpList.get(i);
				prtAs2Info.setKsCPwSmime(new String(cmp.getPassword()));
			} else if (LBL_AS2FROM.equals(clm)) {
				LimitedTextField cmp = (LimitedTextField) cmpList.get(i);
				prtAs2Info.setAs2From(cmp.getText());
			} else if (LBL_AUTHUSERID.equals(clm)) {
				LimitedTextField cmp = (LimitedTextField) cmpList.get(i);
				prtAs2Info.setAuthUserId(cmp.getText());
			} else if (LBL_AS2TO.equals(clm)) {
				LimitedTextField cmp = (LimitedTextField) cmpList.get(i);
				prtAs2Info.setAs2To(cmp.getText());
			} else if (LBL_KSCPWSMIMECFM.equals(clm)) {
				LimitedPasswordField cmp = (LimitedPasswordField) cmpList.get(i);
				prtAs2Info.setKsCPwSmime(new String(cmp.getPassword()));
			} else if (LBL_KSSPWSMIME.equals(clm)) {
				LimitedTextField cmp = (LimitedTextField) cmpList.get(i);
				prtAs2Info.setKsSPwSmime(cmp.getText());
			} else if (LBL_URL.equals(clm)) {
				LimitedTextField cmp = (LimitedTextField) cmpList.get(i);
				prtAs2Info.setUrl(cmp.getText());
			} else if (LBL_AUTHPASSWD.equals(clm)) {
				LimitedPasswordField cmp = (LimitedPasswordField) cmpList.get(i);
				prtAs2Info.setAuthPasswd(new String(cmp.getPassword()));
			} else if (LBL_KSCPWHTTPS.equals(clm)) {
				LimitedPasswordField cmp = (LimitedPasswordField) cmpList.get(i);
				prtAs2Info.setKsCPwHttps(new String(cmp.getPassword()));
			} else if (LBL_KSCPWHTTPSCFM.equals(clm)) {
				LimitedPasswordField cmp = (LimitedPasswordField) cmpList.get(i);
				prtAs2Info.setKsCPwHttps(new String(cmp.getPassword()));
			}
		}

		return prtAs2Info;
	}

	/**
	 * リソースキーに対応する定数値を取得します。
	 */
	public String getRVal(String resKey) {
		// Delegates the lookup to FdiTermAs2Info.getConstantValue.
		return FdiTermAs2Info.getConstantValue(resKey);
	}

	/**
	 * 相手AS2名、当方AS2名の入力チェックを行います。
	 */
	private void checkAs2Nm() throws ValidationCheckException {
		// Validates the partner name, then the own name, then that the two differ. Each failure
		// throws ValidationCheckException with the field label and a resource message.
		FrRes fr = FrRes.get("db.FdJFTTermAs2Table");
		String aiteAs2Nm = aiteAs2NmLTF.getText();
		String touhouAs2Nm = touhouAs2NmLTF.getText();
		// An empty name fails here, before the format check.
		if (aiteAs2Nm == null
			|| aiteAs2Nm.length() == 0
				|| !checkAS2NameFormat(aiteAs2Nm)) {
			// 相手AS2名
			String action = fr.getValue(LBL_AS2TO);
			throw new ValidationCheckException(
				action,
				fr.getValue("ERR_AS2TO"));
		}
		if (touhouAs2Nm == null
			|| touhouAs2Nm.length() == 0
				|| !checkAS2NameFormat(touhouAs2Nm)) {
			// 当方AS2名
			String action = fr.getValue(LBL_AS2FROM);
			throw new ValidationCheckException(
				action,
				fr.getValue("ERR_AS2FROM"));
		}

		// The comparison is exact and case-sensitive, so "PartnerA" and "partnera" count as
		// different.
		if (aiteAs2Nm.equals(touhouAs2Nm)) {
			String action = fr.getValue(LBL_AS2TO);
			throw new ValidationCheckException(action, fr.getValue("SAME_AS2TO_AS2FROM"));
		}
	}

	/**
	 *  <P>Validate the format of AS2 related name of it. </P>
	 *  
	 *  The checking rules are :
	 *  
	 *  1. can be "atomicName" ,or a "quotedName" begins with <b>"</b> and ends with <b>"</b><br>
	 *  2. if it's atomicName,the max length is 128.<br>
	 *  3. if it's quotedName,the max length is 130.<br>
	 *  4. AtomicName : ascii from  0x21-0x7e except 0x5c and 0x22. 
	 *  5. QuotedName : ascii from 0x21-0x7e , include ' ' 
	 */
	public static boolean checkAS2NameFormat(String value) {

		// Worked cases: partner-A is atomic and passes; a b fails because space is below 0x21; a\b
		// fails on the backslash; "a b" in quotes passes because \p{Print} allows space; a value
		// that opens with a quote but does not close with one fails.
		if (value == null || value.length() == 0) {
			return false;
		}

		//if the value just a middle-quote,then ,it's invalid.
		if ("\"".equals(value)) {
			// A lone double quote both starts and ends with a quote, so without this return the
			// quoted branch would accept it.
			return false;
		}

		//the length check,if it starts with <b>"</b> the max len is 130 
		String atomicName = "[\\x21-\\x7E&&[^\\x22\\x5C]]+";
		// \p{Print} in Java covers 0x20 to 0x7E, so quoted names may also contain spaces, quotes
		// and backslashes inside.
		String quotedName = "\\p{Print}+";
		String regexStr = "";
		int length = value.length();
		// Any name over 130 characters fails at once. Unquoted names face the stricter 128 limit
		// below, so a 129-character name passes only when quoted.
		if (length > 130) {
			return false;
		}

		if (value.startsWith("\"")) { // quoted Name.
			if (!value.endsWith("\"")) {
				return false;
			}
			regexStr = quotedName;
		} else {
			if (length > 128) {
				return false;
			}
			regexStr = atomicName;
		}

		// using regular-expression to check. 
		Pattern pattern = Pattern.compile(regexStr);
		// matches() requires the whole value to fit the pattern, not just a substring.
		Matcher matcher = pattern.matcher(value);
		return matcher.matches();
	}

	/**
	 *　指定されたフィールド名からコンポーネントを取得します。
	 *　@param[in] name LBL名
	 */
	private Object getComponent(String name) {
		// Returns the widget for the first matching name, or null when the list is empty or the
		// name is absent, so callers check the result for null before using it.
		if (clmList.isEmpty()) {
			return null;
		}

		int index = clmList.indexOf(name);
		if (index == -1) {
			return null;
		}

		return cmpList.get(index);
	}

	/**
	 *　指定されたフィールド名の有効状態を設定します。
	 *　@param[in] name LBL名
	 *　@param[in] b 有効にするかどうか
	 */
	private void setEnabled(String name, boolean b) {
		// Names that are not detail fields are ignored without error, so the enable helpers work
		// with any Detail setup.
		if (clmList.isEmpty()) {
			return;
		}

		int index = clmList.indexOf(name);
		if (index == -1) {
			return;
		}

		((Component) cmpList.get(index)).setEnabled(b);
	}

	/**
	 *　SIGNフィールド利用状態を取得します。
	 */
	private boolean isSign() {
		// True when the SIGN combo's selected code differs from the first SIGN table code, which
		// the code marks as 無. False when SIGN is not a detail field.
		if (clmList.isEmpty()) {
			return false;
		}

		int index = clmList.indexOf(LBL_SIGN);
		if (index == -1) {
			return false;
		}

		JComboBox signCB = (JComboBox) cmpList.get(index);
		FdiInfoItem signItem = (FdiInfoItem) signCB.getSelectedItem();
		String signCode = signItem.getStringCode();
		if (FdiTermAs2Info.SIGN[0].getStringCode().equals(signCode)) {
			return false;
		} else { // 「有」
			return true;
		}
	}

	/**
	 *　CRYPTフィールド利用状態を取得します。
	 */
	private boolean isCrypt() {
		// Same rule as isSign, applied to the CRYPT combo against the first CRYPT table code.
		if (clmList.isEmpty()) {
			return false;
		}

		int index = clmList.indexOf(LBL_CRYPT);
		if (index == -1) {
			return false;
		}

		JComboBox cryptCB = (JComboBox) cmpList.get(index);
		FdiInfoItem cryptItem = (FdiInfoItem) cryptCB.getSelectedItem();
		String cryptCode = cryptItem.getStringCode();
		if (FdiTermAs2Info.CRYPT[0].getStringCode().equals(cryptCode)) {
			return false;
		} else { // 「有」
			return true;
		}
	}

	/**
	 *　SIGN：不可 CRYPT：不可
	 */
	private void cantSignCantCrypt() {
		// SIGN 関連
		setEnabled(LBL_SIGNALG, false);
		// Both off: SIGNALG, MICCHKKBN, SIGNCHKKBN, CRYPTALG, KSCSMIME, the KSCPWSMIME pair,
		// KSSSMIME and KSSPWSMIME are all disabled.
		setEnabled(LBL_MICCHKKBN, false);
		setEnabled(LBL_SIGNCHKKBN, false);
		// CRYPT 関連
		setEnabled(LBL_CRYPTALG, false);
		setEnabled(LBL_KSCSMIME, false);
		LimitedPasswordField ksCPwSmime = (LimitedPasswordField) getComponent(LBL_KSCPWSMIME);
		setEnabled(LBL_KSCPWSMIME, false);
		LimitedPasswordField ksCPwSmimeCfm = (LimitedPasswordField) getComponent(LBL_KSCPWSMIMECFM);
		setEnabled(LBL_KSCPWSMIMECFM, false);
		setEnabled("BTN_DIS", false);
		setEnabled(LBL_KSSSMIME, false);
		setEnabled(LBL_KSSPWSMIME, false);
		setEnabled("BTN_REFER", false);
	}

	/**
	 *　SIGN：可能 CRYPT：不可
	 */
	private void canSignCantCrypt() {
		// SIGN 関連
		setEnabled(LBL_SIGNALG, true);
		// SIGN on, CRYPT off: every field these helpers handle except CRYPTALG is enabled.
		setEnabled(LBL_MICCHKKBN, true);
		setEnabled(LBL_SIGNCHKKBN, true);
		// CRYPT 関連
		setEnabled(LBL_CRYPTALG, false);
		setEnabled(LBL_KSCSMIME, true);
		setEnabled(LBL_KSCPWSMIME, true);
		setEnabled(LBL_KSCPWSMIMECFM, true);
		setEnabled("BTN_DIS", true);
		setEnabled(LBL_KSSSMIME, true);
		setEnabled(LBL_KSSPWSMIME, true);
		setEnabled("BTN_REFER", true);
	}

	/**
	 *　SIGN：不可 CRYPT：可能
	 */
	private void cantSignCanCrypt() {
		// SIGN 関連
		setEnabled(LBL_SIGNALG, false);
		// SIGN off, CRYPT on: only SIGNALG, MICCHKKBN and SIGNCHKKBN stay disabled.
		setEnabled(LBL_MICCHKKBN, false);
		setEnabled(LBL_SIGNCHKKBN, false);
		// CRYPT 関連
		setEnabled(LBL_CRYPTALG, true);
		setEnabled(LBL_KSCSMIME, true);
		setEnabled(LBL_KSCPWSMIME, true);
		setEnabled(LBL_KSCPWSMIMECFM, true);
		setEnabled("BTN_DIS", true);
		setEnabled(LBL_KSSSMIME, true);
		setEnabled(LBL_KSSPWSMIME, true);
		setEnabled("BTN_REFER", true);
	}

	/**
	 *　SIGN：可能 CRYPT：可能
	 */
	private void canSignCanCrypt() {
		// SIGN 関連
		setEnabled(LBL_SIGNALG, true);
		// Both on: every field these helpers handle is enabled. Across the four helpers, KSCSMIME,
		// the KSCPWSMIME pair, KSSSMIME and KSSPWSMIME are enabled whenever SIGN or CRYPT is on.
		setEnabled(LBL_MICCHKKBN, true);
		setEnabled(LBL_SIGNCHKKBN, true);
		// CRYPT 関連
		setEnabled(LBL_CRYPTALG, true);
		setEnabled(LBL_KSCSMIME, true);
		setEnabled(LBL_KSCPWSMIME, true);
		setEnabled(LBL_KSCPWSMIMECFM, true);
		setEnabled("BTN_DIS", true);
		setEnabled(LBL_KSSSMIME, true);
		setEnabled(LBL_KSSPWSMIME, true);
		setEnabled("BTN_REFER", true);
	}

	/**
	 * 
	 *　SIGN項目に則させてコンポーネントの処理を行います。
	 */
	private void setSignValue(String signValue) {
		// The new SIGN choice and the current CRYPT state pick one of the four helpers. For
		// example, SIGN at its first code while CRYPT is on gives cantSignCanCrypt.
		if (FdiTermAs2Info.SIGN[0].getStringCode().equals(signValue)) { // 「無」
			if (isCrypt()) {
				cantSignCanCrypt();
			} else {
				cantSignCantCrypt();
			}
		} else { // 「有」
			if (isCrypt()) {
				canSignCanCrypt();
			} else {
				canSignCantCrypt();
			}
		}
	}

	/**
	 * 
	 *　CRYPT項目に則させてコンポーネントの処理を行います。
	 */
	private void setCryptValue(String cryptValue) {
		// Mirror of setSignValue. For example, CRYPT at its first code while SIGN is on gives
		// canSignCantCrypt.
		if (FdiTermAs2Info.CRYPT[0].getStringCode().equals(cryptValue)) { // 「無」
			if (isSign()) {
				canSignCantCrypt();
			} else {
				cantSignCantCrypt();
			}
		} else { // 「有」
			if (isSign()) {
				canSignCanCrypt();
			} else {
				cantSignCanCrypt();
			}
		}
	}

	/** SIGNコンボアイテムリスナ */
	class SignItemListener implements ItemListener {
		/**
		 * The listeners act only on SELECTED events. The DESELECTED event that a combo also fires
		 * on a change is ignored, so each change is handled once.
		 */
		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				setSignValue(((FdiInfoItem) e.getItem()).getStringCode());
			}
		}
	}

	/** CRYPTコンボアイテムリスナ */
	class CryptItemListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				setCryptValue(((FdiInfoItem) e.getItem()).getStringCode());
			}
		}
	}

	/** MDNREQコンボアイテムリスナ */
	class MdnReqItemListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				String mdnReq = ((FdiInfoItem) e.getItem()).getStringCode();
				// MDNREQ at its first code disables MDNMTHD, MDNSIGNREQ and MDNSIGNALG.
				if (FdiTermAs2Info.MDNREQ[0].getStringCode().equals(mdnReq)) { // 「無」
					setEnabled(LBL_MDNMTHD, false);
					setEnabled(LBL_MDNSIGNREQ, false);
					setEnabled(LBL_MDNSIGNALG, false);
				} else { // 「有」
					setEnabled(LBL_MDNMTHD, true);
					setEnabled(LBL_MDNSIGNREQ, true);
					// When MDNREQ is on, the state of MDNSIGNALG is decided by replaying the
					// MDNSIGNREQ selection, not by enabling it outright.
					JComboBox mdnSignReqCB = (JComboBox) getComponent(LBL_MDNSIGNREQ);
					if (mdnSignReqCB != null) {
						new MdnSignReqItemListener().itemStateChanged(
							new ItemEvent(
								mdnSignReqCB,
								ItemEvent.SELECTED,
								mdnSignReqCB.getSelectedItem(),
								ItemEvent.SELECTED));
					}
				}
			}
		}
	}

	/** MDNSIGNREQコンボアイテムリスナ */
	class MdnSignReqItemListener implements ItemListener {
		/**
		 * Only MDNSIGNALG depends on this combo.
		 */
		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				String mdnSignReq = ((FdiInfoItem) e.getItem()).getStringCode();
				if (FdiTermAs2Info.MDNSIGNREQ[0].getStringCode().equals(mdnSignReq)) { // 「無」
					setEnabled(LBL_MDNSIGNALG, false);
				} else { // 「有」
					setEnabled(LBL_MDNSIGNALG, true);
				}
			}
		}
	}

	/** KSCHTTPSコンボアイテムリスナ */
	class KsCHttpsItemListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				String ksCHttps = ((FdiInfoItem) e.getItem()).getStringCode();
				// KSCHTTPS at its first code disables the KSCPWHTTPS pair, which also exempts both
				// from checkPassWordField; any other code enables both.
				if (FdiTermAs2Info.KSCHTTPS[0].getStringCode().equals(ksCHttps)) { // 「無」
					LimitedPasswordField ksCPwHttps = (LimitedPasswordField) getComponent(LBL_KSCPWHTTPS);
					setEnabled(LBL_KSCPWHTTPS, false);
					LimitedPasswordField ksCPwHttpsCfm = (LimitedPasswordField) getComponent(LBL_KSCPWHTTPSCFM);
					setEnabled(LBL_KSCPWHTTPSCFM, false);
				} else { // 「有」
					setEnabled(LBL_KSCPWHTTPS, true);
					setEnabled(LBL_KSCPWHTTPSCFM, true);
				}
			}
		}
	}
}
