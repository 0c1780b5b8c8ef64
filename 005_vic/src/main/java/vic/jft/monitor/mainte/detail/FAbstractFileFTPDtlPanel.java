package vic.jft.monitor.mainte.detail;

import vic.jft.db.info.FdiFileFtpInfo;
import vic.jft.resource.InvalidResourceException;

/**
 * FTPファイル情報詳細単位に対応する画面（規約）
 */
public abstract class FAbstractFileFTPDtlPanel
				extends FAbstractDtlControlPanel
{
	/**  ファイル作成値：MON_CREATE */
	protected int MON_CREATE;

	/**  ファイル更新値：MON_UPDATE */
	protected int MON_UPDATE;

	/**  ファイル削除値：MON_DELETE */
	protected int MON_DELETE;

	/**
	 * 初期化処理
	 *
	 * 次の処理をする
	 *
	 * <UL>
	 *  <LI>MON_CREATE,MON_UPDATE,MON_DELETEにリソース値をセットする</LI>
	 *  <LI>startを呼び出す</LI>
	 * </UL>
	 *
	 * @return	エラーの場合true、それ以外false
	 */
	@Override
	public boolean startControl()
	{
		try
		{
			// The resource key is MON_GENERATE, stored as MON_CREATE. Only
			// InvalidResourceException is caught, so a non-numeric value throws
			// NumberFormatException out of startControl.
			MON_CREATE =
				Integer.parseInt(
					FdiFileFtpInfo.getConstantValue("MON_GENERATE"));
			MON_UPDATE =
				Integer.parseInt(
					FdiFileFtpInfo.getConstantValue("MON_UPDATE"));
			MON_DELETE =
				Integer.parseInt(
					FdiFileFtpInfo.getConstantValue("MON_DELETE"));
		} catch (InvalidResourceException e)
		{
			showErrDlg(getResourceErrMsg(e));
			// start() is skipped on failure, and true tells the caller to abort.
			return true;
		}

		// No menu bar or toolbar is built here, so toolBarPanel stays null.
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
	 * 情報追加
	 *
	 * 規約として設ける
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

	public void setPstEnabCtrl()
	{
	}
}
