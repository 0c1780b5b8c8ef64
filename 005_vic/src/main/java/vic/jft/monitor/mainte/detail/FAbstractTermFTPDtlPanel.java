package vic.jft.monitor.mainte.detail;

import vic.jft.db.info.FdiTermFtpInfo;

/**
 * FTP端末情報詳細単位に対応する画面（規約）
 */
public abstract class FAbstractTermFTPDtlPanel
				extends FAbstractDtlControlPanel
{
	/**
	 * 初期化処理
	 *
	 * FTPの場合startを呼び出し、処理を終了する
	 * @return	常にfalse
	 */
	@Override
	public boolean startControl()
	{
		// This skips the base menu and toolbar setup. toolBarPanel stays null, so stopControl
		// cannot run on this panel. Always returns false.
		start();
		return false;
	}

	/**
	 * 個別の初期化処理
	 *
	 * startControl()より呼び出される抽象メソッド（オーバーライドすること）
	 *
	 * @return	なし
	 */
	@Override
	public abstract void start();

	/**
	 * FdiTermInfo (TERM_INFO テーブル用) 設定（規約）
	 *
	 * FdiTermInfo (TERM_INFO テーブル用) に各項目を設定しする
	 *
	 * @param	info: FdiTermInfoオブジェクト
	 *
	 * @return なし
	 */
	@Override
	public abstract void setInformation(Object info);

	/**
	 * 情報取得（継承に必須）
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
	 * FdiTermFtpプロパティからKeyに該当する値をかえす
	 *
	 * @param	resKey: リソースキー名
	 *
	 * @return	リソースの値
	 */
	protected String getRVal(String resKey)
	{
		// Reads the FTP terminal constants.
		return FdiTermFtpInfo.getConstantValue(resKey);
	}
}
