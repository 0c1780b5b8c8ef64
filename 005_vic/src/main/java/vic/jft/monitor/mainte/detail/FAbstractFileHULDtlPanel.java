package vic.jft.monitor.mainte.detail;

import vic.jft.db.info.FdiFileHulInfo;
import vic.jft.resource.InvalidResourceException;

/**
 * HULファイル情報詳細単位に対応する画面（規約）
 */
public abstract class FAbstractFileHULDtlPanel
				extends FAbstractDtlControlPanel
{
	/**  サイクル管理：YESサイクル管理：CYCNO_YES_MANAGE */
	protected int CYCNO_YES_MANAGE;

	/**  サイクル管理：NOサイクル管理：CYCNO_NO_MANAGE */
	protected int CYCNO_NO_MANAGE;

	/**  更新モード値：TRANSMODE_MOD */
	protected String TRANSMODE_MOD;

	/**  新規モード値：TRANSMODE_NEW */
	protected String TRANSMODE_NEW;

	/**  置換モード値：TRANSMODE_REP */
	protected String TRANSMODE_REP;

	/**
	 * 初期化処理
	 *
	 * 定数値をセットして、startを呼び出す
	 *
	 * @return	エラーの場合true、それ以外false
	 */
	@Override
	public boolean startControl()
	{
		try
		{
			// The cycle-management values are fixed at 1 and 0 and are not read from the resource.
			CYCNO_YES_MANAGE = Integer.parseInt("1");
			CYCNO_NO_MANAGE = Integer.parseInt("0");

			TRANSMODE_MOD =
				FdiFileHulInfo.getConstantValue("TRANSMODE_MOD");
			TRANSMODE_NEW =
				FdiFileHulInfo.getConstantValue("TRANSMODE_NEW");
			TRANSMODE_REP =
				FdiFileHulInfo.getConstantValue("TRANSMODE_REP");
		} catch (InvalidResourceException e)
		{
			// メッセージ表示をし、メインコントロールで中止する
			showErrDlg(getResourceErrMsg(e));
			// start() is skipped, so values not set before the failure keep their defaults. The
			// caller aborts on true.
			return true;
		}

		start();
		return false;
	}

	/**
	 * 個別の初期化処理
	 *
	 * startControl()より呼び出される
	 *
	 * @return	なし
	 */
	@Override
	public abstract void start();

	/**
	 * パネルの有効状態設定
	 *
	 * @param	enabled: 有効にする場合true
	 *
	 * @return	なし
	 */
	public void setPanelEnabled(boolean enabled)
	{
	}

	/**
	 * file API情報設定（規約）
	 *
	 * fileInfoに各項目をトランザクションから設定しする
	 *
	 * @param	info: fileAPI情報オブジェクト
	 *
	 * @return 	なし
	 */
	@Override
	public abstract void setInformation(Object info);

	/**
	 * 情報取得（規約）
	 *
	 * 継承先でオーバーライドし、各コンポーネントから取得した値をOracleテーブル
	 * にあった構成にして、infoを返す
	 *
	 * @param	info: 設定に使用する情報オブジェクト
	 *
	 * @return	使用した情報オブジェクト
	 */
	public abstract Object getInformation(Object info);

	/**
	 * 情報クリア（規約）
	 *
	 * 継承先でオーバーライドし、コンポーネントの値をクリアさせる
	 * @return なし
	 */
	@Override
	public abstract void clearInformation();

	/**
	 * Empty hooks for subclasses to override.
	 */
	public void setCycMngEnabCtrl()
	{
	}

	public void setTransModeEnabCtrl()
	{
	}

	/**
	 * リソース取得
	 *
	 * FdiFileHulプロパティからKeyに該当する値をかえす
	 *
	 * @param	resKey: リソースキー名
	 *
	 * @return	リソースの値
	 */
	protected String getRVal(String resKey)
	{
		return FdiFileHulInfo.getConstantValue(resKey);
	}
}
