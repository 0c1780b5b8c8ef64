package vic.jft.monitor.mainte.detail;

import vic.jft.db.info.FdiTermFtpInfo;

/**
 * TCP / IP 端末情報詳細単位に対応する画面（規約）
 */
public abstract class FAbstractTermDtlPanel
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
		// Calls only start(). No menu bar or toolbar is built, so toolBarPanel stays null. Always
		// returns false.
		start();
		return false;
	}

	/**
	 * 個別の初期化処理
	 *
	 * startControl()より呼び出される抽象メソッド
	 *
	 * @return	なし
	 */
	@Override
	public abstract void start();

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
		// Reads the same constant source as the FTP terminal panel.
		return FdiTermFtpInfo.getConstantValue(resKey);
	}

	/**
	 * TERM_INFO TABLE 設定（規約）
	 *
	 * <P>infoへ自身の値をセットする</P>
	 *
	 * @param	info: FdiTermInfoオブジェクト
	 *
	 * @return なし
	 */
	@Override
	public abstract void setInformation(Object info);

	/**
	 * 情報クリア（規約）
	 *
	 * 継承先でオーバーライドし、全てをnullにする
	 *
	 * @return なし
	 */
	@Override
	public abstract void clearInformation();

	/**
	 * 情報取得（規約）
	 *
	 * <P>infoへ自分の値を取得しセットする</P>
	 *
	 * @param	info: 設定に使用する情報オブジェクト
	 *
	 * @return	使用した情報オブジェクト
	 */
	public abstract Object getInformation(Object info);
}
