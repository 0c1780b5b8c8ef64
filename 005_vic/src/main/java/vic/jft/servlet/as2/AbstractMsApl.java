package vic.jft.servlet.as2;

import org.apache.log4j.Logger;

import vic.jft.db.info.FdiFileKeyMsgId;

/**
 * 新規メッセージのMS-APL実行抽象クラスです。<br>
 */
public abstract class AbstractMsApl implements Runnable {
	// ログクラス
	protected Logger localLog = LoggerManager.getTracer();
	protected Logger jftLog = LoggerManager.getLogger();
	
	protected FdiFileKeyMsgId infoFileKeyMsgId;
	protected String apl;
	protected String param;
	
	/**
	 * Starts true and is set false by subclasses on any failure. MonitorMsApl reads it through
	 * isNormalEnd after joining the thread that ran run().
	 */
	boolean normalEnd = true;
	
	/**
	 * コンストラクタ<br>
	 * 
	 * @param info ファイルキー・メッセージID情報
	 * @param apl MS-APLコマンド
	 * @param param MS-APLパラメータ
	 */
	public AbstractMsApl(FdiFileKeyMsgId info, String apl, String param) {
		this.infoFileKeyMsgId = info;
		this.apl = apl;
		this.param = param;
	}

	/**
	 * 正常終了判定<br>
	 * 
	 * @return true=正常終了 false=異常終了
	 */
	public boolean isNormalEnd() {
		return normalEnd;
	}
	
}
