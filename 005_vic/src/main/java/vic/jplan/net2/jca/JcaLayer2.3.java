package vic.jplan.net2.jca;

import java.io.InterruptedIOException;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferEvent;
import vic.jplan.net.FileTransferLayer;
import vic.jplan.net.InvalidCallingException;
import vic.jplan.net.MessageExchangeException;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.ProtocolEvent;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.SessionEvent;
import vic.jplan.net2.ProtocolMachine2;
import vic.jplan.net2.ProtocolMachineRunner2;
import vic.jplan.net2.ProtocolMatrix;
import vic.jplan.net2.jca.resources.Log;
import vic.jplan.util.DException;
import vic.jplan.util.DecodeException;
import vic.jplan.util.TraceLog;

/**
 * Protocol layer driven by a state machine. Each inner class is one matrix cell, named
 * <status>_<event>, and runs when that event arrives in that status.
 */
public class JcaLayer2 extends FileTransferLayer implements MessageExchangeListener, ProtocolMachineRunner2 {
    /**
     * The state machine these cells drive. Cells change its status and queue follow-up events on
     * it.
     */
    public ProtocolMachine2 pm = null;
    /**
     * Set by s01RD2_eUF3 and read by s01RD2_None, where true makes the queued None event end the
     * transfer instead of asking about the file.
     */
    private boolean denyExec = false;
    /**
     * Gates edreqSend in s02SD_eUS3. It defaults to true.
     */
    private boolean edReq = true;
    /**
     * Set to true by s02SD_eUS3 once it has tried edreqSend.
     */
    private boolean requireEnd = false;

    // Matrix classes are named <status>_<event>.

    class s01RD_eUS3 implements ProtocolMatrix {
        public s01RD_eUS3() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            // 0x800000 equals 8388608, the trace level passed below. Testing the mask first skips
            // building the message string when that bit is off.
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            // Without a connection, pending machine state is cleared and the layer force-closes.
            // No end message is attempted.
            if(! isConnected()) {
                pm.clear();
                forceClose();
                return;
            }
            // A true result from checkInfo stops the cell before the current file is touched.
            if(checkInfo(2)) return;
            FileInfoContainer fic = getCurrentFile();
            // The result code is set before either end message is built. A send file ends with
            // endSend; a receive file answers with stansSend.
            setErrorResultCode(fic);
            if(fic.isSendFile()) {
                endSend(fic);
            } else {
                stansSend(fic);
            }
            // The status becomes sDWAIT before the lower layer is closed, so the machine is
            // already waiting when the close happens.
            pm.setStatus("sDWAIT");
            getNext().close();
        }
    }

    // Event is ignored in this status.
    class s01RD_eUS5 implements ProtocolMatrix {
        public s01RD_eUS5() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
        }
    }

    // Event is ignored in this status.
    class s01RD_eUS6 implements ProtocolMatrix {
        public s01RD_eUS6() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
        }
    }

    class s01RD_eUS7 implements ProtocolMatrix {
        public s01RD_eUS7() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            // The session is closed before the status returns to sINIT and the lower layer is
            // reset.
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
        }
    }

    class s01RD_eUF1 implements ProtocolMatrix {
        public s01RD_eUF1() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            // This switches to s01RD2 and queues a None event with NO_WAIT, so s01RD2_None runs
            // next and fires the file inquiry.
            pm.setStatus("s01RD2");
            pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
        }
    }

    class s01RD_eLS3 implements ProtocolMatrix {
        public s01RD_eLS3() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            // The extension info must be a SessionEvent for this event, or the cast throws
            // ClassCastException.
            fireSessionError( ( SessionEvent ) pmi.getExtensionInfo() );
        }
    }

    class s01RD_eLM1 implements ProtocolMatrix {
        public s01RD_eLM1() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            // A DecodeException is reported as is. Any other exception is wrapped with the J01
            // text and its own message. The DecodeException catch must come first.
            try {
                receiveMessage();
            } catch (DecodeException de) {
                error(de);
            } catch (Exception e) {
                error( new MessageExchangeException(e, Log.get("J01") + " " + e.getMessage()) );
            }
        }
    }

    class s01RD_e03 implements ProtocolMatrix {
        public s01RD_e03() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            // The status moves to s03RD before edreqReceive, so it has changed even if
            // edreqReceive fails.
            pm.setStatus("s03RD");
            FileInfoContainer fic = getCurrentFile();
            // A negative result from edreqReceive leaves the status at s03RD and reports nothing
            // more. Any other result raises a session error built from an InterruptedIOException
            // with no detail message, so its getMessage() is null.
            if(edreqReceive(fic,pmi) < 0) {
                return;
            } else {
                InterruptedIOException iie = new InterruptedIOException();
                SessionEvent se = new SessionEvent("session erred.", new DException(iie, iie.getMessage()));
                fireSessionError(se);
            }
        }
    }

    class s01RD_eDT implements ProtocolMatrix {
        public s01RD_eDT() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            // Data text is not expected in this status, so the machine moves to sDTSING and
            // reports an error.
            pm.setStatus("sDTSING");
            error( new MessageExchangeException( Log.get("J01")
                                           + " Invalid message was received during data transmission.") );
        }
    }

    class s01RD2_eUS1 implements ProtocolMatrix {
        public s01RD2_eUS1() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            getNext().open();
        }
    }

    class s01RD2_eUS3 implements ProtocolMatrix {
        public s01RD2_eUS3() {}

        /**
         * Same steps as s01RD_eUS3.
         */
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            if(! isConnected()) {
                pm.clear();
                forceClose();
                return;
            }
            if(checkInfo(2)) return;
            FileInfoContainer fic = getCurrentFile();
            setErrorResultCode(fic);
            if(fic.isSendFile()) {
                endSend(fic);
            } else {
                stansSend(fic);
            }
            pm.setStatus("sDWAIT");
            getNext().close();
        }
    }

    // Event is ignored in this status.
    class s01RD2_eUS5 implements ProtocolMatrix {
        public s01RD2_eUS5() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
        }
    }

    // Event is ignored in this status.
    class s01RD2_eUS6 implements ProtocolMatrix {
        public s01RD2_eUS6() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
        }
    }

    class s01RD2_eUS7 implements ProtocolMatrix {
        public s01RD2_eUS7() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
        }
    }

    class s01RD2_eUF2 implements ProtocolMatrix {
        public s01RD2_eUF2() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            // This event is accepted only in normal status. Otherwise it throws
            // InvalidCallingException.
            if(! isNormalStatus())
                throw new InvalidCallingException(Log.get("J02"));
            if(checkInfo(3))return;
            FileInfoContainer fic = getCurrentFile();
            if(fic.isSendFile()){
                // A send file must be positioned at its text before the first data text goes out.
                // On failure, the error is reported and nothing is sent.
                try {
                    fic.setTextPosition();
                } catch(DException e) {
                    error(e);
                    return;
                }
                TraceLog.println(1073741824, "start FILE_TRANSFER(SEND):" + getName(), JcaLayer2.this);
                send1DataText(pmi);
            } else {
                stansSend(fic);
                TraceLog.println(1073741824, "start FILE_TRANSFER(RECV):" + getName(), JcaLayer2.this);
            }
        }
    }

    class s01RD2_eUF3 implements ProtocolMatrix {
        public s01RD2_eUF3() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            // The flag is set before queuing None, so s01RD2_None fires transfer end instead of a
            // file inquiry.
            denyExec = true;
            pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
        }
    }

    class s01RD2_None implements ProtocolMatrix {
        public s01RD2_None() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            // The current file and its name must be non-null here, or this throws
            // NullPointerException.
            FileTransferEvent fte = new FileTransferEvent(JcaLayer2.this, getCurrentFile().getFileName().toString());
            if(denyExec){
                fireTransferEnd(fte);
            } else {
                fireFileInquire(fte);
            }
        }
    }

    class s01RD2_eLS3 implements ProtocolMatrix {
        public s01RD2_eLS3() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            fireSessionError( ( SessionEvent ) pmi.getExtensionInfo() );
        }
    }

    class s01RD2_eLM1 implements ProtocolMatrix {
        public s01RD2_eLM1() {}

        /**
         * Same handling as s01RD_eLM1.
         */
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            try {
                receiveMessage();
            } catch (DecodeException de) {
                error(de);
            } catch (Exception e) {
                error( new MessageExchangeException(e, Log.get("J01") + " " + e.getMessage()) );
            }
        }
    }

    class s01RD2_e03 implements ProtocolMatrix {
        public s01RD2_e03() {}

        /**
         * Same steps as s01RD_e03.
         */
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            pm.setStatus("s03RD");
            FileInfoContainer fic = getCurrentFile();
            if(edreqReceive(fic,pmi) < 0) {
                return;
            } else {
                InterruptedIOException iie = new InterruptedIOException();
                SessionEvent se = new SessionEvent("session erred.", new DException(iie, iie.getMessage()));
                fireSessionError(se);
            }
        }
    }

    class s01RD2_eDT implements ProtocolMatrix {
        public s01RD2_eDT() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            // Same handling as s01RD_eDT.
            pm.setStatus("sDTSING");
            error( new MessageExchangeException( Log.get("J01")
                                           + " Invalid message was received during data transmission.") );
        }
    }

    class s02SD_eUS1 implements ProtocolMatrix {
        public s02SD_eUS1() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            getNext().open();
        }
    }

    class s02SD_eUS3 implements ProtocolMatrix {
        public s02SD_eUS3() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            FileInfoContainer fic = getCurrentFile();
            // edreqSend runs only when edReq is set, the layer is connected, a current file exists
            // and it is a receive file. Any other case force-closes instead.
            if(edReq && isConnected() && fic != null  && fic.isReceiveFile()) {
                if (edreqSend(fic) < 0){
                    pm.clear();
                    forceClose();
                }
                // requireEnd is set whenever the first branch is taken, including after a negative
                // edreqSend result has already force-closed.
                requireEnd = true;
            } else {
                pm.clear();
                forceClose();
            }
        }
    }

    // Event is ignored in this status.
    class s02SD_eUS5 implements ProtocolMatrix {
        public s02SD_eUS5() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
        }
    }

    // Event is ignored in this status.
    class s02SD_eUS6 implements ProtocolMatrix {
        public s02SD_eUS6() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
        }
    }

    class s02SD_eUS7 implements ProtocolMatrix {
        public s02SD_eUS7() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
        }
    }

    class s02SD_eLS3 implements ProtocolMatrix {
        public s02SD_eLS3() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            fireSessionError( ( SessionEvent ) pmi.getExtensionInfo() );
        }
    }

    class s02SD_eLM1 implements ProtocolMatrix {
        public s02SD_eLM1() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            try {
                receiveMessage();
            } catch (DecodeException de) {
                error(de);
            } catch (Exception e) {
                error( new MessageExchangeException(e, Log.get("J01") + " " + e.getMessage()) );
            }
        }
    }

    class s02SD_e10 implements ProtocolMatrix {
        public s02SD_e10() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            // The status moves to s10RD before the checks, so it stays there even when checkInfo
            // or stansReceive stops the cell.
            pm.setStatus("s10RD");
            if(checkInfo(3))return;
            FileInfoContainer fic = getCurrentFile();
            // A negative stansReceive result stops here. For a send file, a None event with
            // NO_WAIT is then queued, so the next cell runs without waiting for the peer.
            if(stansReceive(fic,pmi) < 0 ) return;
            if(fic.isSendFile() == true){
                pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
            }
        }
    }

    class s02SD_e90 implements ProtocolMatrix {
        public s02SD_e90() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            // The status moves to s90RD first. The received-file inquiry fires only after
            // endReceive returns a non-negative result.
            pm.setStatus("s90RD");
            if(checkInfo(3))return;
            FileInfoContainer fic = getCurrentFile();
            if(endReceive(fic,pmi) < 0 ) return;
            FileTransferEvent fte = new FileTransferEvent(JcaLayer2.this, fic.getFileName().toString());
            fireFileReceivedInquire(fte);
        }
    }

    class s02SD_eDT implements ProtocolMatrix {
        public s02SD_eDT() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            // If positioning fails, the text counter is still advanced before the error is
            // reported, and receive1DataText is skipped.
            try {
                getCurrentFile().setTextPosition();
            } catch (DException e) {
                getCurrentFile().getTextCounter().up();
                TraceLog.println( 1073741824,
                                          "Received TEXT-DATA canceled.:" + getName(), JcaLayer2.this );
                error(e);
                return;
            }
            receive1DataText(pmi);
        }
    }

    class s02RD_eUS1 implements ProtocolMatrix {
        public s02RD_eUS1() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            getNext().open();
        }
    }

    class s02RD_eUS3 implements ProtocolMatrix {
        public s02RD_eUS3() {}

        /**
         * Same steps as s01RD_eUS3.
         */
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
            if(! isConnected()) {
                pm.clear();
                forceClose();
                return;
            }
            if(checkInfo(2)) return;
            FileInfoContainer fic = getCurrentFile();
            setErrorResultCode(fic);
            if(fic.isSendFile()) {
                endSend(fic);
            } else {
                stansSend(fic);
            }
            pm.setStatus("sDWAIT");
            getNext().close();
        }
    }

    // Event is ignored in this status.
    class s02RD_eUS5 implements ProtocolMatrix {
        public s02RD_eUS5() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
        }
    }

    // Event is ignored in this status.
    class s02RD_eUS6 implements ProtocolMatrix {
        public s02RD_eUS6() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + getName(), this);
        }
    }
}
