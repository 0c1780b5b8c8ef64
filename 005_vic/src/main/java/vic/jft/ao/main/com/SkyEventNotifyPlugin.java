package vic.jft.ao.main.com;

import vic.jft.ao.FaAOBase;

/**
 * initialize loads state, process uses it and cleanup releases it. SkyErrorInfo needs initialize
 * again after cleanup.
 */
public interface SkyEventNotifyPlugin
{
	/**
     * 初期化処理
     *
     * @param ao ホームAOの参照
	 * @exception Exception 例外が発生した場合。
     */
	void initialize(FaAOBase ao) throws Exception;

	/**
     * プラグイン処理
     *
     * @param ao ホームAOの参照
     * @param supportFM JFTホスト間の転送ファイルFAMへのサービスオブジェクト
	 * @exception Exception 例外が発生した場合。
     */
	void process(FaAOBase ao, FamSupportComFileMng supportFM)
		throws Exception;

	/**
     * 終了処理
     */
	void cleanup();

}
