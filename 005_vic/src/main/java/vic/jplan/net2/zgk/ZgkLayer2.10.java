package vic.jplan.net2.zgk;

import java.util.concurrent.atomic.AtomicInteger;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferException;
import vic.jplan.net.FileTransferLayer;
import vic.jplan.net.InsufficientPropertiesException;
import vic.jplan.net.InvalidCallingException;
import vic.jplan.net.InvalidMessageException;
import vic.jplan.net.MessageCheckException;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.ProtocolEvent;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.ResultCode;
import vic.jplan.net.ResultCodeException;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.SessionException;
import vic.jplan.net.zgk.TransferMode;
import vic.jplan.net.zgk.result.ModeError;
import vic.jplan.net.zgk.result.MsgSegmentError;
import vic.jplan.net.zgk.result.NoFile;
import vic.jplan.net.zgk.result.OtherError;
import vic.jplan.net.zgk.result.UnableChangeMode;
import vic.jplan.net2.MessageExchangeLayer2;
import vic.jplan.net2.ProtocolMachine2;
import vic.jplan.net2.ProtocolMachineRunner2;
import vic.jplan.net2.zgk.internal._ZCCClAns;
import vic.jplan.net2.zgk.internal._ZCCClReq;
import vic.jplan.net2.zgk.internal._ZCCMdAns;
import vic.jplan.net2.zgk.internal._ZCCMdReq;
import vic.jplan.net2.zgk.internal._ZCCMsg;
import vic.jplan.net2.zgk.internal._ZCCOpAns;
import vic.jplan.net2.zgk.internal._ZCCOpReq;
import vic.jplan.net2.zgk.internal._ZCMsg;
import vic.jplan.net2.zgk.internal._ZFCEdAns;
import vic.jplan.net2.zgk.internal._ZFCEdReq;
import vic.jplan.net2.zgk.internal._ZFCRsReq;
import vic.jplan.net2.zgk.internal._ZFCStAns;
import vic.jplan.net2.zgk.internal._ZFCStReq;
import vic.jplan.net2.zgk.internal._ZMsg;
import vic.jplan.net2.zgk.resources.Log;
import vic.jplan.util.Code;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

/**
 * ZgkZCプロトコル データ転送時メッセージ交換層
 */
public class ZgkLayer2 extends FileTransferLayer implements MessageExchangeListener, ProtocolMachineRunner2 {

    /**
     * Zgkプロトコルマシーン
     */
    public ProtocolMachine2 pm=null;

    /**
     * 終了処理中フラグ
     */
    private boolean closeExec=false;

    /**
     * 最初のファイル受信フラグ
     */
    private boolean firstFile=true;
    
    /**
     * モード
     */
    private TransferMode mode=null;
    
    /**
     * 通知済みフラグ
     */
    private boolean firedSessionError=false;
    
    /**
     * BSCコントロールを行うかを表す
     */
    private boolean isZgkBSC=false;
    
    /**
     * lastMsg Bacup
     */
    private byte[] lastMsg=null;

    /**
     * エラー通知処理中数
     */
    private AtomicInteger errProcCount=new AtomicInteger(0);

    /**
     * 異常終了処理中
     */
    private boolean isAbnormalEnd = false;

    /**
     * メッセージ受信
     * @throws Exception
     */
    private void receiveMessage() throws Exception{
        byte[] wb= ((MessageExchangeLayer2) getNext()).receive();
        // lastMsg is overwritten before the null check, so an empty receive clears it.
        // getLastMsgSeg and the mode-error reports then see no stale message.
        setLastMsg(wb);
        if (wb == null){
            TraceLog.println(268435456,
                this.getName() + ":excute receive() for under LAYER, but no data.", this);
            return;
        }
        _ZMsg msg=_ZMsg.decode(wb,this);

        // The event name comes from the decoded message itself. The engine runs at once with
        // NO_WAIT, so the state machine reacts to this message before receive returns.
        pm.setEvent(new ProtocolEvent(msg.getEvent(this),
                                      ProtocolEvent.NO_WAIT,
                                      msg));
        pm.runEngine(ProtocolEvent.NO_WAIT);
    }


    //***********************************************************************
    // 確認系
    //***********************************************************************

    /**
     * 電文型情報チェック
     * @param type 電文型区分
     * @return true=NG
     */
    private boolean checkInfo(int type){
        // The type is cumulative: below 2 only the certification info is required, 2 also needs a
        // current file, and 3 or more also needs its text container. On true, error() has already
        // been called.
        if (!hasCertificationInfo()){
            error(new InsufficientPropertiesException(Log.get("Z12")));
            return true;
        }
        if (type < 2) return false;
        FileInfoContainer fic=getCurrentFile();
        if (fic == null){
            error(new InsufficientPropertiesException(Log.get("Z13")));
            return true;
        }
        if (type < 3) return false;
        if (!(fic.hasTextContainer())){
            error(new InsufficientPropertiesException(Log.get("Z14")));
            return true;
        }
        return false;
    }

    /**
     * 強制的なセッションのクローズ
     */
    private void forceClose() throws DException {
        // The server falls back to its wait state and the client to disconnecting. The lower layer
        // is reset before eLS2 is fed to the engine.
        if (isServer()){
            pm.setStatus("sDWAIT");
        }else{
            pm.setStatus("sDISCING");
        }
        getNext().reset();
        pm.setEvent(new ProtocolEvent("eLS2", ProtocolEvent.NO_WAIT));
        pm.runEngine(ProtocolEvent.NO_WAIT);
    }

    /**
     * リモートシステムからのクローズ
     */
    private void recvClose() throws DException {
        // With BSC control, a normal close of the lower layer is tried first. Only a DException
        // from it falls back to the forced close.
        if (isZgkBSC){
            pm.setStatus("sDISCING");
            try{
                getNext().close();
            }catch (DException e) {
                forceClose();
            }
        }else{
            forceClose();
        }
    }


    /**
     * セッションのクローズ
     *
     * @param pmi 
     */
    private void closeSession(ProtocolMachineInfo pmi) {
        // Every session-level property is cleared here, so that a new session on this layer starts
        // from defaults.
        setStatus("normal");
        removeFiles();
        setStationCode(null);
        setRemoteStationCode(null);
        setPassword(null);
        setSessionDateTime(null);
        setCurrentMode(null);
        setApplicationId(null);
        setInterrupted(false);

        /* -- クローズ処理 -- */
        for (int retryCount=0; errProcCount.get() > 0 && retryCount < 5; retryCount++) {
            try {
                Thread.sleep(100);
            }catch (Exception ignore) {
            }
        }

        // While an abnormal end is in progress, there is a further fixed 1000 ms pause before the
        // protocol machine is cleared.
        if (isAbnormalEnd) {
            TraceLog.println(268435456, "Waiting for abnormal end start.", this);        	
            // 異常終了処理中の場合は一定時間待つ。
            try{
                Thread.sleep(1000);
            }catch (Exception ignore){
            }
            TraceLog.println(268435456, "Waiting for abnormal end finish.", this);
        }
        isAbnormalEnd = false;

        pm.clear();
        closeExec=false;
        firstFile = true;
        setLastMsg(null);
        // Clearing the flag last re-enables error notification for the next session, after every
        // per-session field has been reset.
        firedSessionError=false;
    }

    /**
     * 不当メソッド呼び出し
     * @throws DException
     */
    private void invalidCall() throws DException{
        TraceLog.println(268435456,
            "CALLED invalidCall():" + this.getName(), this);
        // This always throws. The message carries the current state and the pending event.
        throw new InvalidCallingException(
           "Invalid method calling."
           + "status=" + pm.getStatus()
           + " event=" + pm.lookEvent());
    }

    /**
     * 不当メッセージ受信
     */
    private void invalidMessage(){
        TraceLog.println(268435456,
            "CALLED invalidMessage():" + this.getName(), this);
        // The file result is marked as a segment error only when a current file exists. The
        // session error is raised either way.
        FileInfoContainer fic=null;
        if ((fic=getCurrentFile()) != null)
            fic.setResultCode(new MsgSegmentError());
        error(new InvalidMessageException(
           "Invalid event."
           + "status=" + pm.getStatus()
           + " event=" + pm.lookEvent()));
    }

    //***********************************************************************
    // 異常処理
    //***********************************************************************
    
    /**
     * エラー発生
     * 何らかの理由でセッションを終了したい場合に呼ばれる
     * @param e Exception
     */
    
    @Override
    public void error(Exception e) {
        TraceLog.println(268435456, this.getName()+":***ERROR["+e+"]", this);
        TraceLog.println(268435456, this.getName(), this, e);
        setStatus("error");
        SessionEvent se = null;

        // DExceptions are passed through as they are. Any other exception is wrapped as the detail
        // of a new SessionException, so listeners always get a DException.
        if (e instanceof DException) {
            se = new SessionEvent(this,(DException) e);
        }else{
            SessionException sex = new SessionException();
            sex.setDetail(e);
            se = new SessionEvent(this, sex);
        }

        // The flag is tested and set under the pm lock, so only the first caller notifies
        // listeners. The status is still set to error even for a duplicate. The notification
        // itself is fired outside the lock.
        synchronized (pm) {
            if (firedSessionError) { // ２重通知の防止
                TraceLog.println(268435456, "firedSessionError duplicated:" + this.getName(), this);
                return;
            }
            firedSessionError=true;
        }

        fireSessionError(se);
    }

    /**
     * ステータスが正常かを返す
     */
    private boolean isNormalStatus() {
        return ("normal".equals(getStatus()));
    }

    //***********************************************************************
    // OPERATION交換
    //***********************************************************************
    private void setErrorResultCode(FileInfoContainer fic, int type) {
        setStatus("error");
        if (fic.isNormal()) fic.setResultCode(new OtherError(type));
        synchronized (pm) {
            // Marking the error as already notified makes every later error() call in this session
            // return without notifying listeners. The result code is replaced only while it is
            // still normal, so the first failure cause is kept.
            firedSessionError=true; // 既にエラー通知済みにする
        }
    }

    /**
     * オペレーションセッション要求送信（OPREQ）
     * @param fic FileInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int opreqSend(FileInfoContainer fic){
        _ZCCOpReq msg=new _ZCCOpReq();
        try {
            msg.edit(this,fic);
        }catch(Exception e){
            error(e);
            return -1;
        }
        // The status and procedure type are updated only after a successful send. A failed send
        // leaves the previous machine state.
        if (sendMessage(msg) < 0)
            return -1;
        setCurrentProcedureType(getProcedureType());
        pm.setStatus("s00SD");
        if ((TraceLog.getMask() & 0x200000) != 0)
            TraceLog.println(2097152, ">>> OPREQ sent >>>", this);
        return 0;
    }

    /**
     * オペレーションセッション要求受信（OPREQ）
     * @param fic FileInfo
     * @param pmi ProtocolMachineInfo
     * @return　0 = 成功, -1 = エラー
     * 
     */
    
    private int opreqReceive(FileInfoContainer fic, ProtocolMachineInfo pmi){
        _ZCCOpReq opreq=(_ZCCOpReq) pmi.getExtensionInfo();

        try{
            addFile(fic);
        }catch(Exception e){
        }

        ResultCode result=opreq.check(this,fic);

        // The mode and procedure type are stored before any check fails, so they reflect the
        // received request even when it is rejected.
        setCurrentMode(opreq.getTransferMode());
        setCurrentProcedureType(opreq.getProcedureType());

        if (result instanceof ModeError) {
            // One byte at offset 34 of the last received message is passed in hex, together with
            // its segment name.
            error(new ModeInvalidException(Log.get("M00"), getLastMsgSeg(), Code.parseHexString(lastMsg, 34, 1)));
            return -1;
        }

        if (!result.isNormal()) {
            error(new MessageCheckException(Log.get("M00")));
                return -1;
        }

        // A reference mode requires that this side can send, and a contact mode requires that it
        // can receive. Otherwise the file gets an OtherError and the session errs.
        if ( !canSend() && getCurrentMode().isReference() ) {
            fic.setResultCode(new OtherError("Mode is invaild.", 0));
            error(new FileTransferException(Log.get("Z15")));
            return -1;
        }

        if ( !canReceive() && getCurrentMode().isContact() ) {
            fic.setResultCode(new OtherError("Mode is invalid.", 0));
            error(new FileTransferException(Log.get("Z16")));
            return -1;
        }

        return 0;
    }

    /**
     * オペレーションアンサー応答（OPANS）
     * @param fic FileInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int opansSend(FileInfoContainer fic){
        _ZCCOpAns msg=new _ZCCOpAns();
        try {
            msg.edit(this, fic);
        }catch(Exception e){
            error(e);
            return -1;
        }
        if (sendMessage(msg) < 0)
            return -1;
        pm.setStatus("s01SD");
        if ((TraceLog.getMask() & 0x200000) != 0)
            TraceLog.println(2097152, ">>> OPANS sent >>>", this);
        return 0;
    }

    /**
     * オペレーションアンサー応答（OPANS）
     * @param fic FileInfo
     * @param pmi ProtocolMachineInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int opansReceive(FileInfoContainer fic, ProtocolMachineInfo pmi){
        _ZCCOpAns opans=(_ZCCOpAns) pmi.getExtensionInfo();
        ResultCode result=opans.getResultCode();
        // A non-normal remote result is copied into the file before the error. The message's own
        // check runs only when the remote result is normal, and a check failure leaves the file's
        // result untouched.
        if (!result.isNormal()){
            fic.setResultCode(result);
            error(new ResultCodeException(Log.get("R01")));
            return -1;
        }else{
            result = opans.check(this, fic);
            if (!result.isNormal()){
                error(new MessageCheckException(Log.get("M01")));
                return -1;
            }
        }
        return 0;
    }

    //***********************************************************************
    // CLOSE交換
    //***********************************************************************

    /**
     * クローズ要求（CLREQ）
     * @param fic FileInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int clreqSend(FileInfoContainer fic){
        _ZCCClReq msg=new _ZCCClReq();

        try {
            msg.edit(this, fic);
        }catch(Exception e){
            error(e);
            return -1;
        }
        if (sendMessage(msg) < 0)
            return -1;
        pm.setStatus("s02SD");
        if ((TraceLog.getMask() & 0x200000) != 0)
            TraceLog.println(2097152, ">>> CLREQ sent >>>", this);
        return 0;
    }

    /**
     * クローズ要求（CLREQ）
     * @param fic FileInfo
     * @param pmi ProtocolMachineInfo
     * @return　0 = 成功, -1 = エラー
     * 
     */
    
    private int clreqReceive(FileInfoContainer fic, ProtocolMachineInfo pmi){
        _ZCCClReq clreq=(_ZCCClReq) pmi.getExtensionInfo();
        ResultCode result=clreq.check(this,fic);
        if (!result.isNormal()) {
            error(new MessageCheckException(Log.get("M02")));
            return -1;
        }
        return 0;
    }

    /**
     * クローズ応答（CLANS）
     * @param fic FileInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int clansSend(FileInfoContainer fic){
        _ZCCClAns msg=new _ZCCClAns();
        try {
            msg.edit(this, fic);
        }catch(Exception e){
            error(e);
            return -1;
        }
        if (sendMessage(msg) < 0)
            return -1;
        pm.setStatus("s03SD");
        if ((TraceLog.getMask() & 0x200000) != 0)
            TraceLog.println(2097152, ">>> CLANS sent >>>", this);
        return 0;
    }

    /**
     * クローズ応答（CLANS）
     * @param fic FileInfo
     * @param pmi ProtocolMachineInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int clansReceive(FileInfoContainer fic, ProtocolMachineInfo pmi){
        _ZCCClAns clans=(_ZCCClAns) pmi.getExtensionInfo();
        ResultCode result=clans.getResultCode();
        if (!result.isNormal()){
            fic.setResultCode(result);
            error(new ResultCodeException(Log.get("R02")));
            return -1;
        }
        return 0;
    }

    //***********************************************************************
    // モード変更交換
    //***********************************************************************

    /**
     * モードチェンジ要求（MDREQ）
     * @param fic FileInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */

    private int mdreqSend(FileInfoContainer fic){
        _ZCCMdReq msg=new _ZCCMdReq();
        try {
            msg.edit(this, fic);
        }catch(Exception e){
            error(e);
            return -1;
        }
        if (sendMessage(msg) < 0)
            return -1;
        pm.setStatus("s04SD");
        if ((TraceLog.getMask() & 0x200000) != 0)
            TraceLog.println(2097152, ">>> MDREQ sent >>>", this);
        return 0;
    }

    /**
     * モードチェンジ要求（MDREQ）
     * @param fic FileInfo
     * @param pmi ProtocolMachineInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int mdreqReceive(FileInfoContainer fic, ProtocolMachineInfo pmi){
        _ZCCMdReq mdreq=(_ZCCMdReq) pmi.getExtensionInfo();

        try{
            addFile(fic);
        }catch(Exception e){
        }

        // After the file is added, the check runs on the next queued file from getNextFile(), not
        // on the argument.
        fic = getNextFile();        
        ResultCode result=mdreq.check(this,fic);

        setCurrentMode(mdreq.getTransferMode());
        
        if (result instanceof ModeError){
            error(new ModeInvalidException(Log.get("M04"), getLastMsgSeg(), Code.parseHexString(lastMsg, 34, 1)));
            return -1;
        }

        if ( !result.isNormal() ) {
            error(new MessageCheckException(Log.get("M04")));
            return -1;
        }

        // Same capability rule as for OPREQ, but the file is marked UnableChangeMode instead of
        // OtherError.
        if ( !canSend() && getCurrentMode().isReference() ) {
            fic.setResultCode(new UnableChangeMode());
            error(new FileTransferException(Log.get("Z15")));
            return -1;
        }

        if ( !canReceive() && getCurrentMode().isContact() ) {
            fic.setResultCode(new UnableChangeMode());
            error(new FileTransferException(Log.get("Z16")));
            return -1;
        }

        return 0;
    }

    /**
     * モードチェンジ応答（MDANS）
     * @param fic
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int mdansSend(FileInfoContainer fic) {
        _ZCCMdAns msg=new _ZCCMdAns();
        try {
            msg.edit(this, fic);
        }catch(Exception e){
            error(e);
            return -1;
        }
        if (sendMessage(msg) < 0)
            return -1;
        pm.setStatus("s05SD");
        if ((TraceLog.getMask() & 0x200000) != 0)
            TraceLog.println(2097152, ">>> MDANS sent >>>", this);
        return 0;
    }

    /**
     * モードチェンジ応答（MDANS）
     * @param fic FileInfo
     * @param pmi ProtocolMachineInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int mdansReceive(FileInfoContainer fic,ProtocolMachineInfo pmi) {
        _ZCCMdAns mdans=(_ZCCMdAns) pmi.getExtensionInfo();
        ResultCode result=mdans.getResultCode();
        if (!result.isNormal()){
            fic.setResultCode(result);
            error(new ResultCodeException(Log.get("R05")));
            return -1;
        }else{
            if (!(mdans.check(this, fic)).isNormal()) {
                error(new MessageCheckException(Log.get("M05")));
                return -1;
            }
        }
        return 0;
    }

    //***********************************************************************
    // ファイル送信交換
    //***********************************************************************
    

    /**
     * ストアーリクエスト（STREQ）
     * @param fic FileInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */

    private int streqSend(FileInfoContainer fic){
        _ZFCStReq msg=new _ZFCStReq();
        try {
            msg.edit(this, fic);
        }catch(Exception e){
            error(e);
            return -1;
        }
        if (sendMessage(msg) < 0)
            return -1;
        pm.setStatus("s10SD");
        if ((TraceLog.getMask() & 0x200000) != 0)
            TraceLog.println(2097152, ">>> STREQ sent >>>", this);
        return 0;
    }

    /**
     * ストアーリクエスト（STREQ）
     * @param fic FileInfo
     * @param pmi ProtocolMachineInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int streqReceive(FileInfoContainer fic, ProtocolMachineInfo pmi){
        _ZFCStReq streq=(_ZFCStReq) pmi.getExtensionInfo();
        if (!streq.check(this, fic).isNormal()) {
            error(new MessageCheckException(Log.get("M10")));
            return -1;
        }
        return 0;
    }

    /**
     * ストアーアンサー応答（STANS）
     * @param fic FileInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int stansSend(FileInfoContainer fic){
        _ZFCStAns msg=new _ZFCStAns();
        try {
            msg.edit(this, fic);
        }catch(Exception e){
            error(e);
            return -1;
        }
        if (sendMessage(msg) < 0)
            return -1;
        pm.setStatus("s11SD");
        if ((TraceLog.getMask() & 0x200000) != 0)
        TraceLog.println(2097152, ">>> STANS sent >>>", this);
        return 0;
    }

    /**
     * ストアーアンサー応答（STANS）
     * @param fic FileInfo
     * @param pmi ProtocolMachineInfo
     * @return 0 = 成功, 1 = ファイルなし, -1 = エラー
     * 
     */
    
    private int stansReceive(FileInfoContainer fic,ProtocolMachineInfo pmi) {
        _ZFCStAns stans=(_ZFCStAns) pmi.getExtensionInfo();
        ResultCode result=stans.getResultCode();
        if (!result.isNormal()){
            fic.setResultCode(result);
            // NoFile is stored on the file and returns 1 without calling error(), so the session
            // is not ended for a missing file.
            if (result instanceof NoFile) return 1;
            error(new ResultCodeException(Log.get("R11")));
            return -1;
        }else{
            if (!(stans.check(this, fic)).isNormal()) {
                error(new MessageCheckException(Log.get("M11")));
                return -1;
            }
        }
        return 0;
    }

    /**
     * エディットリクエスト（EDREQ）
     * @param fic FileInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int edreqSend(FileInfoContainer fic){
        _ZFCEdReq msg=new _ZFCEdReq();
        try {
            msg.edit(this, fic);
        }catch(Exception e){
            error(e);
            return -1;
        }
        // The text counters are saved after the message is built but before it is sent, so they
        // are saved even if the send fails.
        fic.getTextCounter().saveAllCount();
        if (sendMessage(msg) < 0)
            return -1;
        pm.setStatus("s12SD");
        if ((TraceLog.getMask() & 0x200000) != 0)
            TraceLog.println(2097152, ">>> EDREQ sent >>>", this);
        return 0;
    }

    /**
     * エディットリクエスト（EDREQ）
     * @param fic FileInfo
     * @param pmi ProtocolMachineInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int edreqReceive(FileInfoContainer fic, ProtocolMachineInfo pmi){
        _ZFCEdReq edreq=(_ZFCEdReq) pmi.getExtensionInfo();
        if (!edreq.check(this, fic).isNormal()) {
            error(new MessageCheckException(Log.get("M12")));
            return -1;
        }
        return 0;
    }

    /**
     * エディットアンサー応答（EDANS）
     * @param fic FileInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int edansSend(FileInfoContainer fic){
        _ZFCEdAns msg=new _ZFCEdAns();
        try {
            msg.edit(this, fic);
        }catch(Exception e){
            error(e);
            return -1;
        }
        if (sendMessage(msg) < 0)
            return -1;
        pm.setStatus("s13SD");
        if ((TraceLog.getMask() & 0x200000) != 0)
            TraceLog.println(2097152, ">>> EDANS sent >>>", this);
        return 0;
    }

    /**
     * エディットアンサー応答（EDANS）
     * @param fic FileInfo
     * @param pmi ProtocolMachineInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int edansReceive(FileInfoContainer fic,ProtocolMachineInfo pmi) {
        _ZFCEdAns edans=(_ZFCEdAns) pmi.getExtensionInfo();
        ResultCode result=edans.getResultCode();
        if (!result.isNormal()){
            fic.setResultCode(result);
            error(new ResultCodeException(Log.get("R13")));
            return -1;
        }else{
            if (!(edans.check(this, fic)).isNormal()) {
                error(new MessageCheckException(Log.get("M13")));
                return -1;
            }
        }
        return 0;
    }

    /**
     * リトランスミットリクエスト（RSREQ）
     * @param fic FileInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int rsreqSend(FileInfoContainer fic){
        _ZFCRsReq msg=new _ZFCRsReq();
    
        try {
            msg.edit(this, fic);
        }catch(Exception e){
            error(e);
            return -1;
        }
        if ( sendMessage(msg) < 0 )
            return -1;
        pm.setStatus("s14SD");
        if ((TraceLog.getMask() & 0x200000) != 0)
            TraceLog.println(2097152, ">>> RSREQ sent >>>", this);
        return 0;
    }

    /**
     * リトランスミットリクエスト（RSREQ）
     * @param fic FileInfo
     * @param pmi ProtocolMachineInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int rsreqReceive(FileInfoContainer fic, ProtocolMachineInfo pmi){
        _ZFCRsReq rsreq=(_ZFCRsReq) pmi.getExtensionInfo();
        boolean checkResult=rsreq.check(this, fic).isNormal();

        if (!checkResult) {
            error(new MessageCheckException(Log.get("M14")));
            return -1;
        }else{
            // 再送要求をリスナーへ通知する
            try{
                fireRetransmitEventListner(fic.getRetransmitProperty());
            }catch(Exception ex){
                error(ex);
                return -1;
            }
        }

        return 0;
    }


    //***********************************************************************
    // ファイナライズ
    //***********************************************************************
    
    @Override
    public void finalize(){
        TraceLog.println(1073741824,"START finalize.",this);

        // Each step is guarded on its own, so a failure in one still lets the rest run.
        // closeSession comes before pm is finalized and set to null because it calls pm.clear().
        try { getNext().reset();
        }catch (Exception ignore) { }
        try { closeSession(null);
        }catch (Exception ignore) { }
        try{ 
            if (pm != null) pm.finalize();
            pm=null;
        }catch (Exception ignore) { }
        try { super.finalize();
        }catch (Throwable  ignore) { }

        TraceLog.println(1073741824,"FINISHED finalize.",this);
    }

    //***********************************************************************
    // Utility
    //***********************************************************************


    /**
     * インスタンスの文字列表現を返す。
     * @return 文字列表現
     */
    @Override
    public String toString(){
        StringBuffer sb=new StringBuffer(255);
        sb.append(super.toString());
        sb.append("\nZgkLayer2[");
        sb.append("status=");
        // This reads the status and event from pm, so it needs pm to be non-null.
        sb.append(pm.getStatus());
        sb.append(" event=");
        sb.append(pm.lookEvent());
        sb.append(" currentMode=");
        sb.append(mode);
        sb.append("]");
        return new String(sb);
    }


    /**
     * createSendMsg(byte[] b, _ZCMsg msg)
     * 送信電文のヘッダを設定する。制御メッセージの場合は局コードを入れ替える。
     *
     * @param b
     * @param msg
     * @return  送信電文
     */
    
    private byte[] createSendMsg(byte[] b, _ZCMsg msg){
        // Byte 0 is 0 when the procedure type is 0 and 0x10 otherwise. These are the same 0 and 16
        // that getLastMsgSeg accepts as control-message markers. Byte 3 is left as the caller
        // filled it.
        b[0]  = (msg.getProcedureType()==0) ? (byte)0 : (byte)0x10; // I,H,N
        b[1]  = 0;  // E
        b[2]  = 0;  // E
        b[4]  = (byte)0x45;
        b[5]  =  msg.type;
        b[6]  =  msg.result.getBytes()[0];

        // For control messages the two 7-byte station fields swap places: bytes 7-13 move to 14-20
        // and bytes 14-20 move to 7-13. This means b must hold at least 21 bytes. Both halves are
        // copied out first, so neither is overwritten before it is read.
        if (msg instanceof _ZCCMsg){
            byte[] toho = new byte[7];
            byte[] aite = new byte[7];
            System.arraycopy(b, 7, toho, 0, 7);
            System.arraycopy(b, 14, aite, 0, 7);
            System.arraycopy(toho, 0, b, 14, 7);
            System.arraycopy(aite, 0, b, 7, 7);
        }

        return b;
    }

    /**
     * getLastMsgSeg()
     * 最後に受け取った電文の区分を文字列で返す。
     * - 先頭バイトが 1 または 17 の場合 [DT]
     * - 先頭バイトが 0 または 16 の場合、メッセージ区分(0-5, 10-14)の文字列
     * - それ以外の場合 [UK]（未定義）
     *
     * @return メッセージ文字列を返す。
     */

    public String getLastMsgSeg() {
        if (this.lastMsg == null) return "UK";
        byte seg = this.lastMsg[0];
        if (seg == 1 || seg == 17) return "DT";
        if (seg == 0 || seg == 16) {
            if (lastMsg.length < 6) return "UK";
            // The hex digits of byte 5 (the byte createSendMsg fills with msg.type) are parsed as
            // a decimal number. For example, byte 0x12 gives "12" and is accepted, while 0x0A
            // fails to parse and gives UK.
            String msgSeg = Code.parseHexString(lastMsg, 5, 1); // 0-5, 10-14
            int msg = 0;
            try {
                msg = Integer.parseInt(msgSeg);
            }catch(Exception e) {
                return "UK";
            }
            // Only segments 0 to 5 and 10 to 14 are returned. Anything else that parses, such as
            // 0x07 or 0x20, falls through to UK.
            if ((msg >= 0 && msg <= 5) || (msg >= 10 && msg <= 14)) {
                return msgSeg;
            }
        }
        return "UK";
    }

    /**
     * セッションオープン通知（処理なし）
     */
    @Override
    public void sessionOpening(SessionEvent se) {}
}
