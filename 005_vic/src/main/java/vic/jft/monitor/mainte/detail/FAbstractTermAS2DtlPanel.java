package vic.jft.monitor.mainte.detail;

import vic.jft.db.info.FdiTermAs2Info;

/**
 * AS2端末情報詳細単位に対応する画面（規約）
 */
public abstract class FAbstractTermAS2DtlPanel
				extends FAbstractDtlControlPanel
{

	/**
	 * 初期化処理
	 *
	 * リソース値NOT_CMPを取得し、startを呼び出す
	 *
	 * @return	エラーの場合true、それ以外false
	 */
	@Override
	public boolean startControl()
	{
		// The value is discarded. InvalidResourceException is unchecked and not caught here, so if
		// this lookup throws, it leaves startControl before start() instead of returning true.
		getRVal("NOT_CMP");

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
	 * FdiTermInfo (TERM_INFO テーブル用) 設定（規約）
	 *
	 * FdiTermInfoに各項目を設定しする
	 *
	 * @param	info: FdiTermInfoオブジェクト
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
	 * 情報クリア（継承に必須）
	 *
	 * コンポーネントの値をクリアする
	 * @return なし
	 */
	@Override
	public abstract void clearInformation();

	/**
	 * リソース取得
	 *
	 * FdiTermAs2InfoからKeyに該当する値をかえす
	 *
	 * @param	resKey: リソースキー名
	 *
	 * @return	リソースの値
	 */
	protected String getRVal(String resKey)
	{
		return FdiTermAs2Info.getConstantValue(resKey);
	}

	public void setShGmSts(String shGmSts)
	{
	}
}
