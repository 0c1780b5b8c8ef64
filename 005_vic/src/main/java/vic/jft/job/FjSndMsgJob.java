/*
 * Sends a business message through the job chain handler. The constructor stores the handler, the
 * request record and the message. preProcess resolves the record's fields through convertValue.
 * start builds a management key, checks the resolved fields, sets the sync flag and calls
 * forwardMessage. endProcess clears every field, so the calls must run in the order preProcess,
 * start, endProcess, and the instance is not reused after endProcess.
 */
package vic.jft.job;

import vic.jft.db.info.FdiJobSndMsgInfo;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmSFileEndReq;
import vic.jft.message.FmSMrgSendReq;
import vic.jplan.util.TraceLog;

/**
 * 送信電文送信JOB クラス <p>
 * 
 * 概要 <br>
 * 送信電文送信処理を行う。<br>
 * <br>
 *
 * 概説 <br>
 * ＜使用方法＞<br>
 * インスタンス生成時に生成に必要な情報を渡す。<br>
 * preProcess, start, endProcess の順にメソッドを実行する。<br>
 * 正常完了の場合は、trueを、異常終了の場合、falseを返す。<br>
 * JOBログの出力を行う。<br>
 * <br>
 * 以上<br>
 *
 */
public class FjSndMsgJob extends FjAbstractJob {

	///////////////////////////////////
	// [メンバ変数]
	///////////////////////////////////

    /**
     * ジョブチェインハンドラ
     */
    private FjJobChainHandler handler = null;

    /**
	 * 送信電文配信依頼情報.
	 */
    private FdiJobSndMsgInfo info = null;

    /**
     * 業務要求メッセージ
     */
    private FmBaseMsg msg = null;
    
    /**
     * ジョブID
     */
    private String jobId = null;
    
    /**
     * ジョブ名
     */
    private String jobNm = null;
    
    /**
     * 送信先端末IDまたはグループID
     */
    private String sendTo = null;
    
    /**
     * 同期送信区分
     */
    private String syncKbn = null;
    
    /**
     * 送信種別
     */
    private String sendType = null;
    
	/**
	 * コンストラクタ.
     * 受け取った値を保存する。<br>
     * 
	 *
     * @param handler ジョブチェインハンドラ.
	 * @param info 送信電文配信依頼書情報.
	 * @param msg 業務要求メッセージ.
	 */
	public FjSndMsgJob(FjJobChainHandler handler,
	                      FdiJobSndMsgInfo info,
						  FmBaseMsg msg) {
		this.handler = handler;
        this.info = info;
        this.msg = msg;
	}

    /**
     * 前処理JOB <p>
     * 概要 <br>
     * 前処理を行う。<br>
     * このクラスでは制御に関る変数のパラメータ変換を行う。<br>
     *
     * 概説 <br>
     * 概要の通り。<br>
     * 
     * @see vic.jft.job.FjAbstractJob#preProcess()
     */
	@Override
	public void preProcess() {
		// 動的パラメータ変換
        this.jobId = convertValue(this.info.getJobId());
        this.jobNm = convertValue(this.info.getJobNm());
        if (null == this.jobNm || 0 == this.jobNm.length()) {
            this.jobNm = " ";
        }
        this.sendTo = convertValue(this.info.getSendTo());
        this.syncKbn = convertValue(this.info.getSyncKbn());
        this.sendType = convertValue(this.info.getSendTp());

	}
	
    /**
     * 主処理JOB <p>
     *
     * 概要 <br>
     * 送信電文を送信する。<br>
     * <br>
     * 
     * 概説 <br>
     * 渡されたメッセージがFmSMrgSendReqの場合は、他のメッセージと
     * スキーマが異なるので、管理キーを変換。<br>
     * それ以外の場合は、"Normal"スキーマとして管理キーを変換。<br>
     * setSync で、同期応答の有無を電文に設定する。<br>
     * forwardMessageを呼び出して電文を送信。<br>
     *
     *
     * @see vic.jft.job.FjAbstractJob#start()
     */
    @Override
    public boolean start() {
        
        // ジョブログ
        String manageKey = null;
        // FmSMrgSendReq messages use a different key layout, "[gmYmd/gmId/smNo]". All other
        // messages use "[termId/unyoId/regymd/loadNo]".
        if (this.msg instanceof FmSMrgSendReq) {
            // スキーマ　SEND－－作業確認用管理キー
            String gmYmd = convertValue("%GMYMD%");
            String gmId = convertValue("%GMID%");
            String smNo = convertValue("%SMNO%");

            manageKey = "[" + gmYmd + "/" + gmId + "/" + smNo + "]";
            
        } else {
            // スキーマ　NORMAL－－通常マネージキー
            String termId = convertValue("%TERMID%");
            String unyoId = convertValue("%UNYOID%");
            String regymd = convertValue("%REGYMD%");
            String loadNo = convertValue("%LOADNO%");
            
            manageKey = "[" + termId + "/" + unyoId + "/" + regymd
                + "/" + loadNo + "]";
        }
            
        
        // パラメータチェック
        try {
            // The message is not touched when a parameter is missing. The exception text, such as
            // "sendTo is not set.", goes into the JFTJB402W log and start returns false.
            checkParam();
        } catch (Exception ex) {
            writeLog("JFTJB402W",
                this.jobNm + "," + this.jobId + "," + manageKey + "," + ex.getMessage());
            TraceLog.println(TraceLog.WARNER,
                manageKey + " check send message failed.", this, ex);
            return false;
        }

        // 電文送信
        // 電文にSync情報を設定
        this.msg.setSync(
            "0".equals(this.syncKbn) && this.msg instanceof FmSFileEndReq);
        // DBキューフラグを求める
        boolean isDBQueue = "2".equals(this.sendType);

        // Any exception from forwardMessage or the success logging ends here and is reported as
        // false. The success log goes through the handler's writeDLog, while failures use
        // writeLog.
        try {
            // 電文送信
            this.handler.forwardMessage(
                this.msg, this.sendTo, isDBQueue);

            // ジョブログ
            String sSync = this.msg.isSync() ? "SYNC" : "ASYNC";
            String sDbq = isDBQueue ? "DBQueue" : "AOMail";
            // 正常終了ログ出力
            this.handler.writeDLog("JFTJB401I",
                this.jobNm + "," + this.jobId + "," + manageKey + ","
                + this.sendTo + "," + sSync + "," + sDbq);
            
            TraceLog.println(TraceLog.INFORMATION,
                manageKey + " message sent. sync/dbq/sendTo="
                    + this.msg.isSync() + "/" + isDBQueue + "/" + this.sendTo, this);
            
            return true;

        } catch (Exception ex) {
            // 正常終了でない場合はエラーログ出力
            writeLog("JFTJB401W",
                this.jobNm + "," + this.jobId + "," + manageKey + "," + ex.toString());
            TraceLog.println(TraceLog.WARNER,
                manageKey + " send message failed.", this, ex);
            return false;
        }
        
    }
    
    /**
     * 後処理JOB <p>
     * 概要 <br>
     * 後処理を行う。<br>
     *
     * 概説 <br>
     * 保持するパラメータをnullに初期化する。
     * 
     * @see vic.jft.job.FjAbstractJob#endProcess()
     */
	@Override
	public void endProcess() {
        // After this, start would fail on the null msg, so a finished job cannot be run again.
        this.handler = null;
        this.info = null;
        this.msg = null;
        this.jobId = null;
        this.jobNm = null;
        this.sendTo = null;
        this.syncKbn = null;
        this.sendType = null;
	}
    
    /**
     * パラータチェック <p>
     * 概要 <br>
     * 送信電文配信依頼情報に足りないキーが無いかチェックする。<br>
     *
     * 概説 <br>
     * 送信先、送信種別、同期送信区分のいずれかが指定されなかった場合は
     * IllegalArgumentException をスローする。
     * 
     * @throws Exception 必要なパラータが設定されていない場合.
     */
    private void checkParam() throws Exception {
        
        // The checks run in order, and the first empty or null value stops with its own message;
        // sendTo is checked before sendType, and sendType before syncKbn.
        if (null == this.sendTo || 0 == this.sendTo.length()) {
            throw new IllegalArgumentException("sendTo is not set.");
        }
        
        if (null == this.sendType || 0 == this.sendType.length()) {
            throw new IllegalArgumentException("sendType is not set.");
        }

        if (null == this.syncKbn || 0 == this.syncKbn.length()) {
            throw new IllegalArgumentException("syncKbn is not set.");
        }
    }

}
