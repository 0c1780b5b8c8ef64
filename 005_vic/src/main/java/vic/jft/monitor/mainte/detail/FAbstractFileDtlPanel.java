package vic.jft.monitor.mainte.detail;

import vic.jft.db.info.FdiFileFtpInfo;

/**
 * 詳細画面のメインパネルクラス（規約）
 */
public abstract class FAbstractFileDtlPanel
				extends FAbstractDtlControlPanel
{
	/**
	 * 初期化処理
	 *
	 * @return	常にfalse
	 */
	@Override
	public boolean startControl()
	{
		// This replaces the base startup completely: no menu bar, toolbar or error-name dialog is
		// built, and toolBarPanel stays null. Always returns false.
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
	 * file API情報設定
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
	 * 情報取得
	 *
	 * file API情報オブジェクトの取得
	 *
	 * @param	info: 基底となるfileAPI情報オブジェクト
	 *
	 * @return	file API情報オブジェクト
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
	 * FdiFileFtpInfoからKeyに該当する値をかえす
	 *
	 * @param	resKey: リソースキー名
	 *
	 * @return	リソースの値
	 */
	protected String getRVal(String resKey)
	{
		return FdiFileFtpInfo.getConstantValue(resKey);
	}

	/**
	 * Empty hook for subclasses.
	 */
	public void setPstEnabCtrl()
	{
	}
}
