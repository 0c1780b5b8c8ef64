package vic.jft.monitor.mainte.detail;

import vic.jft.db.info.FdiTermHulInfo;

/**
 * HUL端末情報詳細単位に対応する画面（規約）
 */
public abstract class FAbstractTermHULDtlPanel
				extends FAbstractDtlControlPanel
{

	/**
	 * 初期化処理
	 *
	 * startを呼び出す
	 *
	 * @return	エラーの場合true、それ以外false
	 */
	@Override
	public boolean startControl()
	{
		// Calls only start(). No menu bar or toolbar is built, so toolBarPanel stays null and
		// stopControl cannot run on this panel. Always returns false.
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
	 * パネルの有効状態設定（規約）
	 *
	 * @param	enabled: 有効にする場合true
	 *
	 * @return	なし
	 */
	public void setPanelEnabled(boolean enabled)
	{
	}

	/**
	 * 情報設定（規約）
	 *
	 * 継承先でオーバーライドし、各コンポーネントからの端末情報値を設定する 規約
	 *
	 * @param	info: 端末情報オブジェクト
	 *
	 * @return なし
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
	 * リソース取得
	 *
	 * FdiTermHulプロパティからKeyに該当する値をかえす
	 *
	 * @param	resKey: リソースキー名
	 *
	 * @return	リソースの値
	 */
	protected String getRVal(String resKey)
	{
		// Reads the HUL terminal constants.
		return FdiTermHulInfo.getConstantValue(resKey);
	}
}
