package vic.jft.monitor.mainte;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.util.FSimpleConverter;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.CodeSwitchable;

/**
 * <Strong>変更概念説明</Strong>SharedFileテーブルの情報を扱うコンポーネントの基底クラス。
 *
 * （スーパークラス　FAbstractInfoPanel）<BR>
 */
public abstract class FAbstractFilePrtPanel extends FAbstractInfoPanel {

	/** フレームワークと連携するかしないか */
	protected static boolean isSkyCoop = true;

	/** コード変換モードフラグ */
	protected boolean isHex = true;
	/** 送受信区分 */
	protected String shFlKbn;
	/** 方向区分 */
	protected String strDrcKbn;
	/** ホストマージ区分 */
	protected String hMrgKbn;
	/** 端末ID */
	protected String termId = null;
	/** 登録フラグ */
	protected boolean registFlg = false;

	/**
	 * 設定ファイルからのスカイ連携情報取得を行うstatic初期化子<BR>
	 */
	static {
		// Read once when the class loads; the result is shared by every panel of this class. A
		// missing domain name falls back to "jft", so the key read becomes "vic.jft.sky.server".
		String domainNm = FSystemUtil.getDomainName();
		if (domainNm == null) {
			domainNm = "jft";
		}

		String value = null;
		// Any failure while reading the monitor properties counts as "true", so cooperation stays
		// on.
		try {
			value = FSystemUtil.getMonitorProp().getValue("vic." + domainNm + ".sky.server", "true");
		} catch (Exception ex) {
			value = "true";
		}

		if ((value == null) || (value.length() == 0)) {
			isSkyCoop = true;
		} else {
			// Only the text "false", in any letter case, turns cooperation off. "False" gives
			// false, while "no", "0" or an empty value leave it on.
			value = value.toUpperCase();

			if ("FALSE".equals(value)) {
				isSkyCoop = false;
			} else {
				isSkyCoop = true;
			}
		}

		System.out.println("set skyServiceCooperation : [" + isSkyCoop + "]");
	}

	/**
	 * コンストラクタ　　<BR>
	 * コンポーネントの作成を行う。<BR>
	 */
	public FAbstractFilePrtPanel() {
		// make() is called from this constructor, so it runs before the subclass's own field
		// initializers and constructor body.
		setLayout(new BorderLayout());

		make();
	}

	/**
	 * コンストラクタ　　<BR>
	 * コンポーネントの作成を行う。<BR>
	 */
	public FAbstractFilePrtPanel(JComboBox shFlKbnCB,
		JComboBox strDrcKbnCB, JComboBox hMrgKbnCB) {
		// The three selections are read before make(), so make() in a subclass can already see
		// shFlKbn, strDrcKbn and hMrgKbn. Each combo box must have a selected FdiInfoItem.
		FdiInfoItem item;

		item = (FdiInfoItem) shFlKbnCB.getSelectedItem();
		shFlKbn = item.getStringCode();
		item = (FdiInfoItem) strDrcKbnCB.getSelectedItem();
		strDrcKbn = item.getStringCode();
		item = (FdiInfoItem) hMrgKbnCB.getSelectedItem();
		hMrgKbn = item.getStringCode();

		setLayout(new BorderLayout());

		make();
	}

	/**
	 * コンポーネントの入力された内容を取得する。<BR>
	 *
	 * @return null
	 */
	public Object getInformation() {
		return null;
	}

	/**
	 * コンポーネントにある入力された内容を初期化する。<BR>
	 *
	 */
	public void clearInformation() {
	}

	/**
	 * コンポーネントの作成を行う。<BR>
	 *
	 */
	public abstract void make();
	/**
	 * コンポーネントの入力された内容を取得する。<BR>
	 * @param shFlKbn 送受信区分
	 * @param strDrcKbn 方向区分
	 * @return 入力された内容のクローン
	 */
	public abstract Object getInformation(String shFlKbn,
		String strDrcKbn) throws OutOfRangeException;
	/**
	 * コンポーネントにある入力された内容を初期化する。<BR>
	 * @param shFlKbn 送受信区分
	 * @param strDrcKbn 方向区分
	 */
	public abstract void clearInformation(String shFlKbn, String strDrcKbn)
		throws OutOfRangeException;

	/**
	 * 変数createInfoの値を取得する。<BR>
	 *
	 * @return createInfoの値
	 */
	public abstract Object createInfo();

	/**
	 * 引数areaNameからフォーカスする箇所の場所を指定させる。<BR>
	 *
	 * @param areaName 場所を指定するテキスト
	 */
	public abstract void requestFocusArea(String areaName);

	/**
	 * 変数dialogの参照を取得する。<BR>
	 *
	 * @return dialogの参照
	 */
	public JDialog getDialog() {
		return null;
	}

	public void changeCode(boolean isHex_) {
		isHex = isHex_;
	}

	/**
	 * コード変換されているかどうか<BR>
	 *
	 * @return ＨＥＸ：ｔｒｕｅ
	 *             ｱｽｷｰ：false
	 */
	public boolean isHex() {
		return isHex;
	}

	/**
	 * コード変換ボタン押下イベントの処理（コード変換）<BR>
	 *
	 */
	protected void switchCode(final CodeSwitchable codeSwitchObject,
		final boolean isHex) {
		// A null text returns at once, and transratedText is not called.
		String str = codeSwitchObject.getText();
		if (str == null) {
			return;
		}

		if (isHex) {
			str = FSimpleConverter.getHexString(str);
		} else {
			str = FSimpleConverter.getAsciiString(str);
		}
		codeSwitchObject.transratedText();
		codeSwitchObject.setText(str);
	}

	/**
	 * 送受信区分、方向区分を設定する<BR>
	 *
	 * @param shFlKbn_  送受信区分
	 * @param strDrcKbn_   方向区分
	 */
	public void setCycCtrls(String shFlKbn_, String strDrcKbn_) {
		shFlKbn = shFlKbn_;
		strDrcKbn = strDrcKbn_;
	}

	/**
	 * 送受信区分、方向区分を設定する<BR>
	 *
	 * @param shFlKbn_  送受信区分
	 * @param strDrcKbn_   方向区分
	 */
	public void setShFlKbn(String shFlKbn_, String strDrcKbn_) {
		shFlKbn = shFlKbn_;
		strDrcKbn = strDrcKbn_;
	}

	/**
	 * 送受信区分、方向区分を設定する<BR>
	 *
	 * @param shFlKbn_  送受信区分
	 * @param strDrcKbn_   方向区分
	 */
	public void setStrDrcKbn(String shFlKbn_, String strDrcKbn_) {
		shFlKbn = shFlKbn_;
		strDrcKbn = strDrcKbn_;
	}

	/**
	 * ホストマージ区分の設定<BR>
	 *
	 * @param hMrgKbn_ ホストマージ区分
	 */
	public void setHMrgKbn(String hMrgKbn_) {
		hMrgKbn = hMrgKbn_;
	}

	/**
	 * 端末IDを設定する<BR>
	 *
	 * @param termId_ 端末ID
	 */
	public void setTermId(String termId_) {
		termId = termId_;
	}

	/** FTPファイル指定ラベルをセット<BR>
	 *  @param strDrcKbn 方向区分
	 *  'T'：端末 -> センター
	 *  'C'：センター -> 端末
	 */
	public void setFtpFileLbl(String strDrcKbn) {}

	/** 端末側送信チェック
	  * @return 真偽値
	  */
	protected boolean isTermAct() {
		// Comparing against the literal keeps a null strDrcKbn from throwing; null gives false.
		if ("T".equals(strDrcKbn)) {
			return true;
		} else {
			return false;
		}
	}

	/** センター側送信チェック
	  * @return 真偽値
	  */
	protected boolean isCenterAct() {
		if ("C".equals(strDrcKbn)) {
			return true;
		} else {
			return false;
		}
	}

	/** 送信チェック
	  * @return 真偽値
	  */
	protected boolean isSend() {
		if ("H".equals(shFlKbn)) {
			return true;
		} else {
			return false;
		}
	}

	/** 受信チェック
	  * @return 真偽値
	  */
	protected boolean isReceive() {
		if ("S".equals(shFlKbn)) {
			return true;
		} else {
			return false;
		}
	}

	/** 登録モードチェック
	  * @return 真偽値
	  */
	protected boolean isRegister() {
		if ("T".equals(shFlKbn)) {
			return true;
		} else {
			return false;
		}
	}

	/** 送信可チェック
	  * @return 真偽値
	  */
	protected boolean isSendPossible() {
		// Only "1" counts as sendable and only "0" as not sendable. Any other value, including
		// null, makes both isSendPossible and isNotSendPossible false.
		if ("1".equals(hMrgKbn)) {
			return true;
		} else {
			return false;
		}
	}

	/** 送信不可チェック
	  * @return 真偽値
	  */
	protected boolean isNotSendPossible() {
		if ("0".equals(hMrgKbn)) {
			return true;
		} else {
			return false;
		}
	}

}
