package vic.jplan.net2.zgk;
import vic.jplan.net.FileFolderContainer;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferEvent;
import vic.jplan.net.FileTransferException;
import vic.jplan.net.FileTransferLayer;
import vic.jplan.net.InvalidCallingException;
import vic.jplan.net.MessageExchangeException;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.ProtocolEvent;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.RetransmitProperty;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.zgk.TransferMode;
import vic.jplan.net.zgk.result.NormalCode;
import vic.jplan.net2.ProtocolMachine2;
import vic.jplan.net2.ProtocolMachineRunner2;
import vic.jplan.net2.ProtocolMatrix;
import vic.jplan.net2.zgk.resources.Log;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

/**
 * ZGKプロトコル用ファイル転送レイヤ.
 */
public class ZgkLayer2 extends FileTransferLayer 
	implements MessageExchangeListener, ProtocolMachineRunner2 {
    
    public ProtocolMachine2 pm = null;
    
    /**
     * Only read here. When false, every incoming MDREQ (e04) is answered with invalidMessage.
     */
    private boolean isModeChangeSupport = true;	// Mode変更を許可するか.
    
    /**
     * This is set once, under the lock on pm, by the first eLS3 handler to run, and nothing here
     * clears it. Later eLS3 calls only trace, and s13SD_None reads it to choose the disconnect
     * state.
     */
    private boolean firedSessionError = false;
    
    
    // 上位層からの強制終了要求 (s12RD)
    class s12RD_eUS3 implements ProtocolMatrix {
        public void call(ProtocolMachineInfo pmi) throws DException {
            // The mask 0x800000 equals 8388608, the level passed to println, so the call trace is
            // written only when that bit is on.
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);

            // すべての状態をクリア
            pm.clear();        
            // 通信が使用可能かどうかチェックする
            if (isConnected() == false) {
                // With no connection, no EDANS can go out, so the session is closed at once after
                // its state is cleared.
                forceClose();
                return; 
            }
            // If checkInfo(3) reports true, the handler stops before any result code is set or any
            // message is sent.
            if (checkInfo(3)) return;
            // 現在のファイル情報を取得
            FileInfoContainer fic = getCurrentFile();
            // resultCodeのセット
            setErrorResultCode(fic, 1);
            // edansSend呼び出し
            if (edansSend(fic) < 0) {
                // A negative send result also forces the close, and the None event is not raised.
                forceClose();
                return;
            }
            
            // Noneイベントを発生させて状態遷移
            pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
            // NO_WAIT queues None and runs the engine at once, so the state machine moves on
            // within this call.
            pm.runEngine(ProtocolEvent.NO_WAIT);
            return;
        }
        public s12RD_eUS3() { }
    }
    
    
    // トレース出力のみ
    class s12RD_eUS5 implements ProtocolMatrix {
        /**
         * eUS5 and eUS6 only trace. They change no state in any of these states.
         */
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) == 0)
                return;
            TraceLog.println(8388608, "CALLED:" + getName(), this);
        }
        public s12RD_eUS5() { }
    }
    
    // トレース出力のみ
    class s12RD_eUS6 implements ProtocolMatrix {
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) == 0)
                return;
            TraceLog.println(8388608, "CALLED:" + getName(), this);
        }
        public s12RD_eUS6() { }
    }
    
    
    // セッションを閉じて初期状態に戻す
    class s12RD_eUS7 implements ProtocolMatrix {
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
    
            // The session is closed before status returns to sINIT and the lower layer is reset.
            // This order holds in all eUS7 handlers.
            closeSession(pmi);
            // 状態をsINITにして初期化し、下位層を初期化
            pm.setStatus("sINIT");
            getNext().reset();
        }
        public s12RD_eUS7() { }
    }
    
    // 正常終了の応答を送信
    class s12RD_eUF2 implements ProtocolMatrix {
        public s12RD_eUF2() { }
        
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
    
            // チェック
            if (isNormalStatus() == false)
                throw new InvalidCallingException(Log.get("Z05"));
    
            if (checkInfo(3)) return;
    
            FileInfoContainer fic = getCurrentFile();
            // resultCodeのセット
            fic.setResultCode(new NormalCode());
            // A negative send result only returns here. The session is not closed.
            if (edansSend(fic) < 0) return;
    
            // Only a client moves on to the next file after a normal end. A server stays in its
            // current state.
            if (isServer() == false) {
                // Noneイベントを発生させて状態遷移
                pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
                pm.runEngine(ProtocolEvent.NO_WAIT);
            }
        }
    }
    

    
    // 再送信要求
    class s12RD_eUF4 implements ProtocolMatrix {
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
                
            // 手順種別が1の場合は、エラーを返す。
            if (getCurrentProcedureType() == 1)
                throw new InvalidCallingException(Log.get("Z10"));

            // Procedure type 1 was rejected above, before this status check, so type 1 always
            // gives Z10.
            if (isNormalStatus() == false)
                throw new InvalidCallingException(Log.get("Z05"));

            if (checkInfo(3)) return;
    
            FileInfoContainer fic = getCurrentFile();
    
            // 再送信中の場合はエラー
            if (fic.isRetransmitting())
                throw new FileTransferException(Log.get("Z11"));
    
            if (fic.hasRetransmitProperty() == false)
                fic.setRetransmitProperty(new RetransmitProperty());
    
            // The order matters. A file already retransmitting is rejected with Z11 first. A
            // missing property is then created so that isRetransmit can be asked, and a file that
            // does not allow retransmit is rejected with Z08.
            if (fic.isRetransmit() == false)
                throw new FileTransferException(Log.get("Z08"));
    
                // RSREQの信号を送信。
                fic.setResultCode(new NormalCode());
                // The file is marked before RSREQ is sent, so a second request for the same file
                // fails with Z11.
                fic.setRetransmitting();
                rsreqSend(fic);
                TraceLog.println(1073741824, "start FILE_TRANSFER(RECV)",ZgkLayer2.this);
                return;
        }
        public s12RD_eUF4() { }
    }
    



    class s12RD_eLS3 implements ProtocolMatrix {
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }
    
            // The check and set must happen together under the lock so that only one of two
            // overlapping errors fires a SessionError. The event itself is fired after the lock is
            // released.
            synchronized (pm) {
                if (firedSessionError) {
                    // すでにSessionErrorを出している場合(エラー事象が重なった)
                    TraceLog.println(
                        268435456,
                        "firedSessionError duplicated:" + getName(),
                        this);
                    // Exceptionは発生させない
                    return;
                }
                firedSessionError = true;
            }

            // The extension info must be a SessionEvent for eLS3, or this cast throws
            // ClassCastException.
            SessionEvent sesev = (SessionEvent) pmi.getExtensionInfo();
            fireSessionError(sesev);
            return;
        }
        public s12RD_eLS3() { }
    }

    class s13SD_eUS1 implements ProtocolMatrix {
        public s13SD_eUS1() { }
    
        public void call(ProtocolMachineInfo pmi) throws DException {
                if ((TraceLog.getMask() & 0x800000) != 0)
                    TraceLog.println(8388608, "CALLED:" + getName(), this);
    
                getNext().open();
            }
    }

    class s13SD_eUS3 implements ProtocolMatrix {
        public s13SD_eUS3() { }
        public void call(ProtocolMachineInfo pmi) throws DException {
                if ((TraceLog.getMask() & 0x800000) != 0)
                    TraceLog.println(8388608, "CALLED:" + getName(), this);
    
                // すべての状態をクリアして強制終了する
                pm.clear();        
                // State is cleared before the forced close so that nothing pending survives it.
                forceClose();
            }
    }

    class s13SD_eUS5 implements ProtocolMatrix {
        public s13SD_eUS5() { }
    
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) == 0)
                return;
            TraceLog.println(8388608, "CALLED:" + getName(), this);
        }
    }

    class s13SD_eUS6 implements ProtocolMatrix {
        public s13SD_eUS6() { }
        
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) == 0)
                return;
                TraceLog.println(8388608, "CALLED:" + getName(), this);
        }
    }

    class s13SD_eUS7 implements ProtocolMatrix {
        public s13SD_eUS7() { }
        
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
    
            closeSession(pmi);
            // 状態をsINITにして初期化し、下位層を初期化
            pm.setStatus("sINIT");
            getNext().reset();
        }
    }

    class s13SD_None implements ProtocolMatrix {
        public s13SD_None() { }
        
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
    
            // The flag test and the state change share the lock on pm with the eLS3 handlers, so a
            // session error that has just been recorded is seen here. When status is abnormal and
            // that error has fired, a server moves to sDWAIT and a client to sDISCING, and then
            // the lower layer is closed.
            synchronized (pm) {
                if (isNormalStatus() == false) {
                    if (firedSessionError) {
                        if (isServer()) {
                            pm.setStatus("sDWAIT");
                        } else {
                            pm.setStatus("sDISCING");
                        }
                        try {
                            // A DException from closing the lower layer is dropped so that the
                            // state already set above stays as the result of this handler.
                            getNext().close();
                        } catch (DException e) {
                        }
                        return;
                    }
                }
            }
    
            if (checkInfo(3)) {
                return;
            }
    
            /* 次のファイル(あれば)を処理 */
            FileInfoContainer fic = getNextFile();
            // A null file means no file is left. Like procedure type 1, it ends the session with
            // CLREQ, so clreqSend can receive null here.
            if (fic == null ||
                getCurrentProcedureType() == 1) {
                clreqSend(fic);
                return;
            }
            /* 受信ファイル */
            if (fic.isReceiveFile()) {
                streqSend(fic);
                return;
            }
            /* 送信ファイル: モード変更要求を送信 */
            setCurrentMode(new TransferMode("contact"));
            // The transfer mode must be set to "contact" before mdreqSend, because a send file on
            // this side asks for a mode change first.
            mdreqSend(fic);
        }
    }

    class s13SD_eLS3 implements ProtocolMatrix {
        public s13SD_eLS3() { }
        
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
    
            synchronized (pm) {
                if (firedSessionError) {
                    // すでにSessionErrorを出している場合(エラー事象が重なった)
                    TraceLog.println(
                        268435456,
                        "firedSessionError duplicated:" + getName(),
                        this);
                    // Exceptionは発生させない
                    return;
                }
                firedSessionError = true;
            }
    
            SessionEvent sesev = (SessionEvent) pmi.getExtensionInfo();
            fireSessionError(sesev);
            return;
        }
        
    }

    class s13SD_eLM1 implements ProtocolMatrix {
        public s13SD_eLM1() { }
        
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
    
            try {
                // A DException goes to error() as it is. Any other exception is wrapped with
                // message Z04, so no exception leaves the handler.
                receiveMessage();
            } catch (DException de) {
                error(de);
            } catch (Exception e) {
                error(
                    new MessageExchangeException(
                        e,
                        Log.get("Z04")));
            }
        }        
    }

    class s13SD_e02 implements ProtocolMatrix {
        public s13SD_e02() { }
    
    	public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
    
            // 状態をs02RDに遷移させる
            pm.setStatus("s02RD");
    			// CheckInfo
    			if (checkInfo(3))
    				return;
    			// Call Action Routine
    			FileInfoContainer fic = getCurrentFile();
    			// Status is already s02RD. TransferEnd fires only when clreqReceive does not
    			// report a negative result.
    			if (clreqReceive(fic, pmi) < 0)
    				return;
    			// 転送終了イベントを発生させる
    			FileTransferEvent fte = new FileTransferEvent(ZgkLayer2.this);
                fireTransferEnd(fte);
        }
    }

    class s13SD_e04 implements ProtocolMatrix {
        public s13SD_e04() { }
    
    	public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
    
    			/* 手順種別が1のとき、エラーとする */
    			if (getCurrentProcedureType() == 1) {
                    invalidMessage();
                    return;
            }
            /* ModeのChangeサポートがない場合は、エラーとする。 */
            if (isModeChangeSupport == false) {
                invalidMessage();
                return;
            }
            /* 状態をs04RDに遷移させる */
            pm.setStatus("s04RD");
            // A fresh container is filled by mdreqReceive. It is not added to the file list.
            FileInfoContainer fic = new FileFolderContainer();
            // On a negative result the handler stops without setting continuous, so no further
            // receive is started automatically.
            if (mdreqReceive(fic, pmi) < 0)
                return;
            /* 次の ReceiveMessageを自動的に起動する */
            pmi.setContinuous(true);
        }
    }

    class s13SD_e10 implements ProtocolMatrix {
        public s13SD_e10() { }
        
    		public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
    
            // 状態をs10RDに遷移させる。
            pm.setStatus("s10RD");
    			/* 手順種別が1のとき、エラーとする */
    			if (getCurrentProcedureType() == 1) {
                // Status was already set to s10RD above, so a type 1 rejection leaves it there.
                invalidMessage();
                return;
            }
    			if (checkInfo(1))
    				return;
    			// 空ファイルオブジェクトを生成 STREQ s10RD
    			FileInfoContainer fic = new FileInfoContainer();
    			fic.setReceiveFile(); 	// 受信ファイル
		
    			// ファイルリストへの追加を試みる
    			try {
    				// A failure to add the file is ignored, and processing goes on with whatever
    				// getNextFile returns.
    				addFile(fic);
    			} catch (Exception e) {
    			}
		
    			// 次のファイル情報を取得
    			fic = getNextFile();
		
    			// Call Action Routine
    			if (streqReceive(fic, pmi) < 0)
    				return;
		
    			// FILE_INQUIREイベントを発生させる。
    			FileTransferEvent fte =
    				new FileTransferEvent(
    					ZgkLayer2.this,
    					fic.getFileName().toString());
    			// The inquire event carries the name of the file returned by getNextFile.
    			fireFileInquire(fte);
    		}
    }

    class s13RD_eUS1 implements ProtocolMatrix {
        public s13RD_eUS1() { }
    
    	public void call(ProtocolMachineInfo pmi) throws DException {
                if ((TraceLog.getMask() & 0x800000) != 0)
                    TraceLog.println(8388608, "CALLED:" + getName(), this);
    
                getNext().open();
            }
    }

    class s13RD_eUS3 implements ProtocolMatrix {
        public s13RD_eUS3() { }
    
    	public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
    
                // すべての状態をクリアして終了する
                pm.clear();        
                // A client closes through recvClose and a server through forceClose. State is
                // cleared first either way.
                if (isServer() == false)
            recvClose();
        else
            forceClose();
        }
    }

    class s13RD_eUS5 implements ProtocolMatrix {
        public s13RD_eUS5() { }
    
    	public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) == 0)
                return;
            TraceLog.println(8388608, "CALLED:" + getName(), this);
        }
    
    }

    class s13RD_eUS6 implements ProtocolMatrix {
        public s13RD_eUS6() { }
    
    	public void call(ProtocolMachineInfo pmi) throws DException {
                if ((TraceLog.getMask() & 0x800000) == 0)
                    return;
                TraceLog.println(8388608, "CALLED:" + getName(), this);
        }
    
    }

    class s13RD_eUS7 implements ProtocolMatrix {
        public s13RD_eUS7() { }
    
    	public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
    
            closeSession(pmi);
            // 状態をsINITにして初期化し、下位層を初期化
            pm.setStatus("sINIT");
            getNext().reset();
        }
    }

    class s13RD_eUF2 implements ProtocolMatrix {
        public s13RD_eUF2() { }
    
    	public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            // In this state eUF2 only checks status. No response is sent.
            if (!isNormalStatus())
                throw new InvalidCallingException(Log.get("Z05"));
        }
    }

    class s13RD_None implements ProtocolMatrix {
        public s13RD_None() { }
    
    	public void call(ProtocolMachineInfo pmi) {
                if ((TraceLog.getMask() & 0x800000) != 0)
                    TraceLog.println(8388608, "CALLED:" + getName(), this);
    
                    if (checkInfo(3)) {
                        return;
                    }
    
                    /* 次のファイル(あれば)を処理 */
                    FileInfoContainer fic = getNextFile();
                    if (fic == null ||
                        getCurrentProcedureType() == 1) {
                        clreqSend(fic);
                        return;
                    }
                    /* 送信ファイル */
                    if (fic.isSendFile()) {
                        // 再送信制御をオフにする
                        if (fic.isRetransmit())
                            fic.getRetransmitProperty().setEnabled(false);
                        // Retransmit control was switched off just above for files that had it, so
                        // this STREQ starts without retransmission.
                        streqSend(fic);
                        return;
                    }
                    /* 受信ファイル: モード変更要求を送信 */
                    setCurrentMode(new TransferMode("reference"));
                    // A receive file on this side asks for mode "reference", which is set just
                    // above before the MDREQ goes out.
                    mdreqSend(fic);
            }
    }

    class s13RD_eLS3 implements ProtocolMatrix {
        public s13RD_eLS3() { }
    
    	public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
    
            synchronized (pm) {
                    if (firedSessionError) {
                        // すでにSessionErrorを出している場合(エラー事象が重なった)
                        TraceLog.println(
                            268435456,
                            "firedSessionError duplicated:" + getName(),
                            this);
                        // Exceptionは発生させない
                        return;
                    }
                    firedSessionError = true;
                }
    
                SessionEvent sesev = (SessionEvent) pmi.getExtensionInfo();
                fireSessionError(sesev);
                return;
            }

    }

    class s13RD_eLM1 implements ProtocolMatrix {
        public s13RD_eLM1() { }
        
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
    
            try {
                receiveMessage();
            } catch (DException de) {
                error(de);
            } catch (Exception e) {
                error(
                    new MessageExchangeException(
                        e,
                        Log.get("Z04")));
            }
        }
    }

    class s13RD_e02 implements ProtocolMatrix {
        public s13RD_e02() { }
        
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
    
            // 状態をs02RDに遷移させる
            pm.setStatus("s02RD");
            // Call Action Routine
            if (clreqReceive(getCurrentFile(), pmi) < 0)
                return;
            // 転送終了イベントを発生させる
            FileTransferEvent fte = new FileTransferEvent(ZgkLayer2.this);
            fireTransferEnd(fte);
    
        }    

    }

    class s13RD_e04 implements ProtocolMatrix {
        public s13RD_e04() { }
        
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            /* 手順種別が1のとき、エラーとする */
            if (getCurrentProcedureType() == 1) {
                invalidMessage();
                return;
            }
            /* ModeのChangeサポートがない場合は、エラーとする。 */
            if (isModeChangeSupport == false) {
                invalidMessage();
                return;
            }
            /* 状態をs04RDに遷移させる */
            pm.setStatus("s04RD");
    
            FileInfoContainer fic = new FileInfoContainer();
    
            if (mdreqReceive(fic, pmi) < 0)
                return;
    
            /* 次のReceiveMessageを自動的に起動する */
            pmi.setContinuous(true);
        }    
    }

    class s13RD_e10 implements ProtocolMatrix {
        public s13RD_e10() { }
        
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
    
            // 状態をs10RDに遷移させる。
            pm.setStatus("s10RD");
    
            // Status is s10RD from here on, even if checkInfo stops the handler.
            if (checkInfo(1))
                return;
    
            // 空ファイルオブジェクトを生成 STREQ s10RD
            FileInfoContainer fic = new FileFolderContainer();
            fic.setSendFile(); // 送信ファイル
    
            // ファイルリストへの追加を試みる
            try {
                addFile(fic);
            } catch (Exception e) {
            }
    
            // 次のファイル情報を取得
            fic = getNextFile();
    
            // Call Action Routine
            if (streqReceive(fic, pmi) < 0)
                return;
    
            // FILE_INQUIREイベントを発生させる。
            FileTransferEvent fte =
                new FileTransferEvent(
                    ZgkLayer2.this,
                    fic.getFileName().toString());
            fireFileInquire(fte);
    
        }
    }

}
