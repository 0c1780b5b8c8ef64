package vic.jft.monitor.mainte;

import java.awt.BorderLayout;

import javax.swing.JDialog;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.util.FSimpleConverter;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.CodeSwitchable;

/**
 * <PRE>
 * <Strong>変更概念説明</Strong> 端末密着関連情報を扱うコンポーネントの抽象クラス<BR>
 *  このクラスは抽象クラスである。抽象メソッドは、パネルを作成したり、<BR>
 *  データベースから取得したり、更新したりするメソッドが必要となる。<BR>
 *  <BR><BR>
 *  （スーパークラス　FAbstractInfoPanel）<BR>
 * </PRE><BR>
 */
public abstract class FAbstractTermPrtPanel extends FAbstractInfoPanel {

	/** フレームワークと連携するかしないか */
	protected static boolean isSkyCoop = true;

	/** コード変換モードフラグ */
	protected boolean isHex = true;
	/** 送受信区分 */
	protected String sndRcvKbn;
	/** 種別印刷区分 */
	protected String flShPrt;
	/** 端末ＩＤ */
	private String termId;
	/** 企業コード */
	private String companyCd;


	/**
	 * 設定ファイルからのスカイ連携情報取得を行うstatic初期化子<BR>
	 */
	static {
		// Read once at class load into this class's own isSkyCoop; each panel base class keeps a
		// separate copy. Only "false", in any case, turns it off. A missing domain uses "jft", and
		// a failed read leaves it on.
		String domainNm = FSystemUtil.getDomainName();
		if (domainNm == null) {
			domainNm = "jft";
		}

		String value = null;
		try {
			value = FSystemUtil.getMonitorProp().getValue("vic." + domainNm + ".sky.server", "true");
		} catch (Exception ex) {
			value = "true";
		}

		if ((value == null) || (value.length() == 0)) {
			isSkyCoop = true;
		} else {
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
	public FAbstractTermPrtPanel() {
		// make() runs before any subclass field initializer and before termId or companyCd can be
		// set, so it sees both as null.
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
	 * Unlike the file panel, isHex is not set here; the subclass decides how to store the mode for
	 * the given termId.
	 */
	public abstract void changeCode(boolean isHex_,String termId);

	/**
	 * コード変換されているかどうか<BR>
	 *
	 * @return ＨＥＸ：ｔｒｕｅ
	 *             ｱｽｷｰ：false
	 */
	public boolean isHex(){
		return isHex;
	}

	/**
	 * コード変換ボタン押下イベントの処理（コード変換）<BR>
	 *
	 */
	protected void switchCode(final CodeSwitchable codeSwitchObject,
			final boolean isHex) {
		// A null text leaves the object untouched. Otherwise the text is converted to hex, or back
		// to ASCII, according to the isHex argument rather than the field.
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
	 * 送受信区分、種別印刷区分の設定<BR>
	 *
	 * @param sndRcvKbn_ 送受信区分
	 * @param flShPrt_   種別印刷区分
	 */
	public void setFlShPrt(String sndRcvKbn_, String flShPrt_) {
		// setFlShPrt and setSndRcvKbn assign the same two fields, so either may be used.
		flShPrt = flShPrt_;
		sndRcvKbn = sndRcvKbn_;
	}

	/**
	 * 送受信区分、種別印刷区分の設定<BR>
	 *
	 * @param sndRcvKbn_ 送受信区分
	 * @param flShPrt_   種別印刷区分
	 */
	public void setSndRcvKbn(String sndRcvKbn_, String flShPrt_) {
		flShPrt = flShPrt_;
		sndRcvKbn = sndRcvKbn_;
	}

	/**
	 * コンポーネントの入力された内容を取得する。<BR>
	 * @param sndRcvKbn 送受信区分
	 * @param flShPrt 種別印刷区分
	 * @return 入力された内容のクローン
	 */
	public abstract Object getInformation(String sndRcvKbn, String flShPrt)
		throws OutOfRangeException;
	/**
	 * コンポーネントにある入力された内容を初期化する。<BR>
	 * @param sndRcvKbn 送受信区分
	 * @param flShPrt 種別印刷区分
	 */
	public abstract void clearInformation(String sndRcvKbn,
		String flShPrt) throws OutOfRangeException;

	/**
	 * コンポーネントの作成を行う。<BR>
	 *
	 */
	public abstract void make();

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

	/**
	 * 端末ＩＤの取得<BR>
	 *
	 * @return 端末ＩＤ
	 */
	protected String getTermId() {
		return termId;
	}

	/**
	 * 端末ＩＤの設定<BR>
	 *
	 * @param termId_ 端末ＩＤ
	 */
	protected void setTermId(final String termId_) {
		termId = termId_;
	}

	/**
	 * 企業コードの取得<BR>
	 *
	 * @return 企業コード
	 */
	protected String getCompanyCd() {
		return companyCd;
	}

	/**
	 * 企業コードの設定<BR>
	 *
	 * @param companyCd_ 企業コード
	 */
	protected void setCompanyCd(final String companyCd_) {
		companyCd = companyCd_;
	}

	/**
	 * 端末ＩＤ、パスワードを変更した際に呼ばれるメソッドです。<BR>
	 *
	 * @param termId_  変更された端末ＩＤ
	 * @param password_ 変更されたパスワード
	 */
	public abstract void changePwd(String termId_,String password_);

	/**
	 * 機器関連情報、センター関連情報の変換フラグを設定するメソッドです。<BR>
	 *
	 * @param mltFlkbn_  変換フラグ
	 */
	public abstract void setMltFlKbn(String mltFlkbn_);

	/**
	 * 「業務管理付加情報」の情報をメインテナンス画面に設定するメソッドです。<BR>
	 *
	 * @param shGmSts_  業務管理付加情報
	 */
	public abstract void setShGmSts(String shGmSts_);

}
