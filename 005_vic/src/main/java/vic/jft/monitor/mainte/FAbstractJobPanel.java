/*
 * Serves as the abstract base for panels that edit job records. It reads a framework cooperation
 * flag once, when the class loads, and shares it with every subclass instance through the static
 * field. The constructor sets a BorderLayout and then calls the abstract make(), so a subclass
 * builds its components in make() before its own field initializers and constructor body have run.
 * The no-argument getInformation() returns null, so subclasses supply their data through the
 * two-argument version.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.util.FSystemUtil;

/**
 * <Strong>変更概念説明</Strong>RequestJobテーブルの情報を扱うコンポーネントの基底クラス。
 *
 * （スーパークラス　FAbstractInfoPanel）<BR>
 */
public abstract class FAbstractJobPanel extends FAbstractInfoPanel{

	/** フレームワークと連携するかしないか */
	protected static boolean isSkyCoop = true;

	/** 登録フラグ */
	protected boolean registFlg = false;
	/**
	 * 設定ファイルからのスカイ連携情報取得を行うstatic初期化子<BR>
	 */
	static {
		// A null domain name falls back to "jft", so the property key becomes
		// "vic.jft.sky.server".
		String domainNm = FSystemUtil.getDomainName();
		if (domainNm == null) {
			domainNm = "jft";
		}

		String value = null;
		// Any exception while reading the properties is treated the same as the default "true".
		try {
			value = FSystemUtil.getMonitorProp().getValue("vic." + domainNm + ".sky.server", "true");
		} catch (Exception ex) {
			value = "true";
		}

		if ((value == null) || (value.length() == 0)) {
			isSkyCoop = true;
		} else {
			// The comparison ignores case: only "false" in any case, such as "False", turns
			// cooperation off, and any other value, such as "no", leaves it on.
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
	public FAbstractJobPanel() {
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
	 * コンポーネントの入力された内容を取得する。<BR>
	 * @param Obj 対象オブジェクト
	 * @param pgId ID
	 * @return 入力された内容のクローン
	 */
	public abstract Object getInformation(Object Obj, String pgId) throws OutOfRangeException;

	/**
	 * コンポーネントにある入力された内容を初期化する。<BR>
	 *
	 */
	public abstract void clearInformation() throws OutOfRangeException;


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

}
