package vic.jplan.net2.zgk;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferEvent;
import vic.jplan.net.FileTransferLayer;
import vic.jplan.net.InvalidCallingException;
import vic.jplan.net.MessageExchangeException;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.ProtocolEvent;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.zgk.result.NormalCode;
import vic.jplan.net2.ProtocolMachine2;
import vic.jplan.net2.ProtocolMachineRunner2;
import vic.jplan.net2.ProtocolMatrix;
import vic.jplan.net2.zgk.resources.Log;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

/**
 * ZGK手順を実装するファイル転送レイヤ。
 */
public class ZgkLayer2 extends FileTransferLayer implements MessageExchangeListener,
        ProtocolMachineRunner2 {

    /**
     * pm is also the lock object for firedSessionError, so it must be set before any eLS3 action
     * runs.
     */
    public ProtocolMachine2 pm = null;

    /**
     * 初回のファイル送信/受信要求かどうか
     */
    private boolean firstFile = true;

    /**
     * <code>fireSessionError</code>が呼び出されたことがあるかどうか
     */
    private boolean firedSessionError = false;

    // ----------------------
    // s00RD の動作
    // ----------------------
    class s00RD_eUS1 implements ProtocolMatrix {
        public s00RD_eUS1() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            // 0x800000 equals 8388608, so this guard tests the same bit that println logs at. The
            // string is built only when that level is on.
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }

            getNext().open();
        }
    }

    class s00RD_eUS3 implements ProtocolMatrix {
        public s00RD_eUS3() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }

            // The machine is cleared before the connection check, so it is cleared even when the
            // layer then force-closes.
            pm.clear();

            // Once the link is down no answer can be sent, so the layer closes without touching
            // the current file.
            if (isConnected() == false) {
                forceClose();
                return;
            }

            // When checkInfo returns true, nothing is sent and the session stays open.
            if (checkInfo(2) == true)
                return;

            FileInfoContainer fic = getCurrentFile();
            // The result code is stored on the container before opansSend is given that container.
            // s10RD_eUS3 does the same with code 1 and stansSend.
            setErrorResultCode(fic, 0);

            // A negative result means the answer could not be sent. The session is then
            // force-closed and the "None" event is not raised.
            if (opansSend(fic) < 0) {
                forceClose();
                return;
            }

            // The "None" event has to be set before runEngine is called, or the engine would have
            // no event to dispatch. With NO_WAIT the step runs at once, so this action ends only
            // after the "None" action has run.
            pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT)); // Noneの意味しか持たないイベントを
                                                                           // 発火させる
            pm.runEngine(ProtocolEvent.NO_WAIT); // 実行表を元にした動作を行なうようエンジンに指示
        }
    }

    /**
     * ProtocolMachine内のデバッグメッセージ専用Action
     */
    class s00RD_eUS5 implements ProtocolMatrix {
        public s00RD_eUS5() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) == 0)
                return;
            TraceLog.println(8388608, "CALLED:" + getName(), this);
        }
    }

    /**
     * ProtocolMachine内のデバッグメッセージ専用Action
     */
    class s00RD_eUS6 implements ProtocolMatrix {
        public s00RD_eUS6() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) == 0)
                return;
            TraceLog.println(8388608, "CALLED:" + getName(), this);
        }
    }

    class s00RD_eUS7 implements ProtocolMatrix {
        public s00RD_eUS7() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }

            // The session is closed before the status returns to sINIT and before the lower layer
            // is reset. The same order is used in every eUS7 action.
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
        }
    }

    class s00RD_eUF1 implements ProtocolMatrix {
        public s00RD_eUF1() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }

            // This throws before checkInfo, so a call in the wrong status never reaches the
            // current file.
            if (isNormalStatus() == false)
                throw new InvalidCallingException(Log.get("Z05"));

            if (checkInfo(2) == true)
                return;

            FileInfoContainer fic = getCurrentFile();
            fic.setResultCode(new NormalCode());

            // The result of opansSend is ignored here. eUS3 closes the session on the same
            // failure.
            opansSend(fic);
        }
    }

    /**
     * fireSessionError1回限定発行
     */
    class s00RD_eLS3 implements ProtocolMatrix {
        public s00RD_eLS3() {}

        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }

            // Only the check-and-set of firedSessionError is locked, on pm, which every eLS3
            // action shares, so exactly one of them fires the error. fireSessionError runs outside
            // the lock so listeners never run while pm is held.
            synchronized (pm) {
                if (firedSessionError == true) {
                    TraceLog.println(268435456, "firedSessionError duplicated:" + getName(), this);
                    return;
                }
                firedSessionError = true;
            }

            // getExtensionInfo must hold a SessionEvent here; any other type fails this cast with
            // ClassCastException before any listener is told.
            fireSessionError((SessionEvent) pmi.getExtensionInfo());
        }
    }

    // ----------------------
    // s01SD の動作
    // ----------------------
    class s01SD_eUS1 implements ProtocolMatrix {
        public s01SD_eUS1() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }
            getNext().open();
        }
    }

    class s01SD_eUS3 implements ProtocolMatrix {
        public s01SD_eUS3() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }
            pm.clear();
            forceClose();
        }
    }

    /**
     * ProtocolMachine内のデバッグメッセージ専用Action
     */
    class s01SD_eUS5 implements ProtocolMatrix {
        public s01SD_eUS5() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) == 0)
                return;
            TraceLog.println(8388608, "CALLED:" + getName(), this);
        }
    }

    /**
     * ProtocolMachine内のデバッグメッセージ専用Action
     */
    class s01SD_eUS6 implements ProtocolMatrix {
        public s01SD_eUS6() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) == 0)
                return;
            TraceLog.println(8388608, "CALLED:" + getName(), this);
        }
    }

    class s01SD_eUS7 implements ProtocolMatrix {
        public s01SD_eUS7() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
        }
    }

    class s01SD_None implements ProtocolMatrix {
        public s01SD_None() {}

        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }
            // The status moves to sDWAIT before the lower layer is closed. A failed close is
            // dropped and does not undo the new status.
            pm.setStatus("sDWAIT");
            try {
                getNext().close();
            } catch (DException e) {
                // クローズ失敗は無視する
            }
        }
    }

    /**
     * fireSessionError1回限定発行
     */
    class s01SD_eLS3 implements ProtocolMatrix {
        public s01SD_eLS3() {}

        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }

            synchronized (pm) {
                if (firedSessionError == true) {
                    TraceLog.println(268435456, "firedSessionError duplicated:" + getName(), this);
                    return;
                }
                firedSessionError = true;
            }

            fireSessionError((SessionEvent) pmi.getExtensionInfo());
        }
    }

    class s01SD_eLM1 implements ProtocolMatrix {
        public s01SD_eLM1() {}

        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }
            try {
                // A DException is reported as it is. Any other exception is wrapped in a
                // MessageExchangeException with message Z04, so error only ever receives
                // DException types.
                receiveMessage();
            } catch (DException de) {
                error(de);
            } catch (Exception e) {
                error(new MessageExchangeException(e, Log.get("Z04")));
            }
        }
    }

    class s01SD_e10 implements ProtocolMatrix {
        public s01SD_e10() {}

        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }
            // The status changes before checkInfo and streqReceive. An early return therefore
            // still leaves the layer in s10RD.
            pm.setStatus("s10RD");
            if (checkInfo(2) == true)
                return;

            FileInfoContainer fic = getCurrentFile();

            // A negative result means the request was not accepted, and no inquiry event is fired.
            if (streqReceive(fic, pmi) < 0)
                return;

            // The file name must not be null here, because toString is called on it.
            FileTransferEvent fte = new FileTransferEvent(ZgkLayer2.this, fic.getFileName().toString());
            fireFileInquire(fte);
        }
    }

    class s01SD_e14 implements ProtocolMatrix {
        public s01SD_e14() {}

        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }

            // As in s01SD_e10, the status is set to s14RD even when the request below turns out to
            // be unusable.
            pm.setStatus("s14RD");
            if (checkInfo(2) == true)
                return;

            FileInfoContainer fic = getCurrentFile();

            if (rsreqReceive(fic, pmi) < 0)
                return;

            // ContinueTransfer
            fic.setRetransmitting();

            FileTransferEvent fte = new FileTransferEvent(ZgkLayer2.this, fic.getFileName().toString());
            fireFileInquire(fte);
        }
    }

    // ----------------------
    // s01RD の動作
    // ----------------------
    class s01RD_eUS1 implements ProtocolMatrix {
        public s01RD_eUS1() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }
            getNext().open();
        }
    }

    class s01RD_eUS3 implements ProtocolMatrix {
        public s01RD_eUS3() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }

            // Unlike the send-side eUS3 actions, this receive state closes through recvClose
            // instead of forceClose.
            pm.clear();
            recvClose();
        }
    }

    /**
     * ProtocolMachine内のデバッグメッセージ専用Action
     */
    class s01RD_eUS5 implements ProtocolMatrix {
        public s01RD_eUS5() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) == 0)
                return;
            TraceLog.println(8388608, "CALLED:" + getName(), this);
        }
    }

    /**
     * ProtocolMachine内のデバッグメッセージ専用Action
     */
    class s01RD_eUS6 implements ProtocolMatrix {
        public s01RD_eUS6() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) == 0)
                return;
            TraceLog.println(8388608, "CALLED:" + getName(), this);
        }
    }

    class s01RD_eUS7 implements ProtocolMatrix {
        public s01RD_eUS7() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }

            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
        }
    }

    class s01RD_None implements ProtocolMatrix {
        public s01RD_None() {}

        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }

            // Receive-side actions pass 3 to checkInfo, while the s00RD, s01SD and s10RD actions
            // pass 2.
            if (checkInfo(3) == true)
                return;

            FileInfoContainer fic = getCurrentFile();

            // Transfer resumes only when both flags hold: a receive file that is marked for
            // retransmit. In every other case retransmit is switched off first, so streqSend
            // always carries a plain request.
            if ((fic.isReceiveFile() == true) && (fic.isRetransmit() == true))
            {
                // ContinueTransfer
                fic.setRetransmitting();
                rsreqSend(fic);
                TraceLog.println(1073741824, "start FILE_TRANSFER(RECV)", ZgkLayer2.this);
            } else {
                // 再送指定は無効化してから送信要求を行う
                if (fic.isRetransmit() == true)
                {
                    // Retransmit is disabled on the property itself, so later checks of
                    // isRetransmit on this container see the change.
                    fic.getRetransmitProperty().setEnabled(false);
                }
                streqSend(fic);
            }
        }
    }

    /**
     * fireSessionError1回限定発行
     */
    class s01RD_eLS3 implements ProtocolMatrix {
        public s01RD_eLS3() {}

        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }

            synchronized (pm) {
                if (firedSessionError == true) {
                    TraceLog.println(268435456, "firedSessionError duplicated:" + getName(), this);
                    return;
                }
                firedSessionError = true;
            }

            fireSessionError((SessionEvent) pmi.getExtensionInfo());
        }
    }

    // ----------------------
    // s10SD の動作
    // ----------------------
    class s10SD_eUS1 implements ProtocolMatrix {
        public s10SD_eUS1() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }
            getNext().open();
        }
    }

    class s10SD_eUS3 implements ProtocolMatrix {
        public s10SD_eUS3() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }
            pm.clear();
            forceClose();
        }
    }

    /**
     * ProtocolMachine内のデバッグメッセージ専用Action
     */
    class s10SD_eUS5 implements ProtocolMatrix {
        public s10SD_eUS5() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) == 0)
                return;
            TraceLog.println(8388608, "CALLED:" + getName(), this);
        }
    }

    /**
     * ProtocolMachine内のデバッグメッセージ専用Action
     */
    class s10SD_eUS6 implements ProtocolMatrix {
        public s10SD_eUS6() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) == 0)
                return;
            TraceLog.println(8388608, "CALLED:" + getName(), this);
        }
    }

    class s10SD_eUS7 implements ProtocolMatrix {
        public s10SD_eUS7() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
        }
    }

    /**
     * fireSessionError1回限定発行
     */
    class s10SD_eLS3 implements ProtocolMatrix {
        public s10SD_eLS3() {}

        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }

            synchronized (pm) {
                if (firedSessionError == true) {
                    TraceLog.println(268435456, "firedSessionError duplicated:" + getName(), this);
                    return;
                }
                firedSessionError = true;
            }

            fireSessionError((SessionEvent) pmi.getExtensionInfo());
        }
    }

    class s10SD_eLM1 implements ProtocolMatrix {
        public s10SD_eLM1() {}

        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }
            try {
                receiveMessage();
            } catch (DException de) {
                error(de);
            } catch (Exception e) {
                error(new MessageExchangeException(e, Log.get("Z04")));
            }
        }
    }

    class s10SD_e11 implements ProtocolMatrix {
        public s10SD_e11() {}

        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }
            pm.setStatus("s11RD");

            if (checkInfo(3) == true)
                return;

            FileInfoContainer fic = getCurrentFile();

            // A negative result from stansReceive ends the action. A result of 1 only asks the
            // listener about a received file. Any other non-negative result starts the transfer
            // itself.
            int code = 0;
            if ((code = stansReceive(fic, pmi)) < 0)
                return;

            if (code == 1) {
                FileTransferEvent fte = new FileTransferEvent(ZgkLayer2.this, fic.getFileName().toString());
                fireFileReceivedInquire(fte);
                // firstFile is cleared only on the received-file path. Other stansReceive results
                // leave it as it was.
                firstFile = false;
                return;
            }

            if (fic.isSendFile() == true) {
                // Only the send side asks the engine to keep running. On the receive side the
                // engine stops here and waits for the next event.
                pmi.setContinuous(true); // 続けて実行させる
                TraceLog.println(1073741824, "start FILE_TRANSFER(SEND)", ZgkLayer2.this);
            } else {
                TraceLog.println(1073741824, "start FILE_TRANSFER(RECV)", ZgkLayer2.this);
            }
        }
    }

    class s10SD_e14 implements ProtocolMatrix {
        public s10SD_e14() {}

        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }

            // 参照モードでは無効なイベントとして扱う
            if (getCurrentMode().isReference() == true)
            {
                invalidEvent(pmi);
                return;
            }

            pm.setStatus("s14RD");

            if (checkInfo(3) == true)
                return;

            FileInfoContainer fic = getCurrentFile();

            if (rsreqReceive(fic, pmi) < 0)
                return;

            // After a resume request has been accepted, the send state always continues the
            // engine.
            fic.setRetransmitting(); // ContinueTransfer
            pmi.setContinuous(true); // 続けて実行させる
            TraceLog.println(1073741824, "start FILE_TRANSFER(SEND)", ZgkLayer2.this);
        }
    }

    // ----------------------
    // s10RD の動作
    // ----------------------
    class s10RD_eUS1 implements ProtocolMatrix {
        public s10RD_eUS1() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }
            getNext().open();
        }
    }

    class s10RD_eUS3 implements ProtocolMatrix {
        public s10RD_eUS3() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0) {
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            }
            pm.clear();

            if (isConnected() == false) {
                forceClose();
                return;
            }

            if (checkInfo(2) == true)
                return;

            FileInfoContainer fic = getCurrentFile();
            // The s10RD cancel path stores code 1 and answers with stansSend. The s00RD path
            // stores 0 and uses opansSend.
            setErrorResultCode(fic, 1);

            // If the answer cannot be sent, the session is force-closed and no "None" event
            // follows.
            if (stansSend(fic) < 0) {
                forceClose();
                return;
            }

            // The event is set before runEngine so the next step runs right away, as in
            // s00RD_eUS3.
            pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
            pm.runEngine(ProtocolEvent.NO_WAIT);
        }
    }
}
