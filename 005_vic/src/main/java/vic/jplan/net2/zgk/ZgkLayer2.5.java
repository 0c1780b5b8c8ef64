package vic.jplan.net2.zgk;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferEvent;
import vic.jplan.net.FileTransferException;
import vic.jplan.net.FileTransferLayer;
import vic.jplan.net.MessageExchangeException;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.SessionEvent;
import vic.jplan.net2.DataDisconnectException;
import vic.jplan.net2.ProtocolMachine2;
import vic.jplan.net2.ProtocolMachineRunner2;
import vic.jplan.net2.ProtocolMatrix;
import vic.jplan.net2.zgk.resources.Log;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

// Nested protocol matrix handlers that drive session and file-transfer state changes.
public class ZgkLayer2 extends FileTransferLayer implements MessageExchangeListener, ProtocolMachineRunner2 {

    /**
     * Besides driving state changes, this machine is the lock object for firedSessionError.
     */
    public ProtocolMachine2 pm  = null;

    private boolean firstFile    = true;    
    /**
     * Guards fireSessionError so it runs at most once per instance. Every handler that fires it
     * checks and sets this flag inside synchronized(pm), and this class never clears it.
     */
    private boolean firedSessionError = false;
    
    /**
     * Each handler's name pairs a status with an event, as the setStatus values sINIT, s12RD and
     * s13RD show. The machine picks the handler by its current status and the incoming event.
     */
    class sDTSD_eUS7 implements ProtocolMatrix {
        public sDTSD_eUS7() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            // 0x800000 equals 8388608, the same bit passed to println. Testing the mask first
            // avoids building the message string when that trace level is off.
            if((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
            // The order matters: close the session, return the status to sINIT, then reset the
            // next layer. The next layer is reset only after this layer's state has gone back to
            // sINIT.
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
        }
    }

    class sDTSD_eLS2 implements ProtocolMatrix {
        public sDTSD_eLS2() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
            // The event is changed in place before the duplicate check. A duplicate that is then
            // dropped still gets its exception replaced by a DataDisconnectException.
            SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
            if(se != null)
                se.setException(new DataDisconnectException(se.getMessage()));
            else
                se = new SessionEvent(new DataDisconnectException("sDTSD"));
            synchronized(pm) {
                // The check and set share the lock on pm, so two session-error events racing on
                // different threads still give only one fireSessionError. The fire itself runs
                // outside the lock.
                if(firedSessionError) {
                    TraceLog.println(268435456, "firedSessionError duplicated:" + ZgkLayer2.this.getName(), this);
                    return;
                }
                firedSessionError = true;
            }
            fireSessionError(se);
        }
    }

    class sDTSD_eUS3 implements ProtocolMatrix {
        public sDTSD_eUS3() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
            // The protocol machine is cleared before forceClose, so nothing left queued in it runs
            // against a closed layer.
            pm.clear();
            forceClose();
        }
    }

    class sDTSD_eUS5 implements ProtocolMatrix {
        public sDTSD_eUS5() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            // These eUS5 and eUS6 handlers do nothing besides trace. The event is accepted in this
            // state and deliberately ignored.
            if((TraceLog.getMask() & 0x800000) == 0)
                return;
            TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
        }
    }

    class sDTSD_eUS6 implements ProtocolMatrix {
        public sDTSD_eUS6() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & 0x800000) == 0)
                return;
            TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
        }
    }


    class s12SD_eUS7 implements ProtocolMatrix {
        public s12SD_eUS7() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
        }
    }


    class s12SD_e13 implements ProtocolMatrix {
        public s12SD_e13() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
            // The status moves to s13RD before any check, so every early return below still leaves
            // that status set.
            pm.setStatus("s13RD");
            if(checkInfo(3))
                return;
            FileInfoContainer fic = getCurrentFile();
            // A negative result means edansReceive already handled the failure. No file-sent event
            // fires and firstFile keeps its value.
            if(edansReceive(fic, pmi) < 0)
                return;
            FileTransferEvent fte = new FileTransferEvent(ZgkLayer2.this, fic.getFileName().toString());
            fireFileSent(fte);
            firstFile = false;
            // The server resumes the lower layer to wait for the peer. The client instead marks
            // pmi continuous so the machine carries on without a new event.
            if(isServer())
                try {
                    getNext().resume();
                } catch(DException le) { error(le); return; }
            else
                pmi.setContinuous(true);
        }
    }

    class s12SD_e14 implements ProtocolMatrix {
        public s12SD_e14() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
            // Procedure type 1 is rejected as an invalid message before the status changes, so the
            // machine stays in its current state.
            if(getCurrentProcedureType() == 1) {
                invalidMessage();
                return;
            }
            // The status is set before checkInfo and rsreqReceive, so an early return still leaves
            // the machine in s14RD.
            pm.setStatus("s14RD");
            if(checkInfo(3))
                return;
            FileInfoContainer fic = getCurrentFile();
            // Only one retransmission is allowed per file. A second request for the same file
            // fails with Z09.
            if(fic.isRetransmitting()) {
                error(new FileTransferException(Log.get("Z09")));
                return;
            }
            if(rsreqReceive(fic, pmi) < 0)
                return;
            // The file is marked as retransmitting only after rsreqReceive succeeds. A failed
            // request still leaves the one retry available.
            fic.setRetransmitting();
            pmi.setContinuous(true);
        }
    }
    
    class s12SD_eUS1 implements ProtocolMatrix {
        public s12SD_eUS1() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
            // In these states the event only opens the next layer. This layer's status is left
            // unchanged.
            getNext().open();
        }
    }

    class s12RD_eUS1 implements ProtocolMatrix {
        public s12RD_eUS1() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
            getNext().open();
        }
    }

    class sDTSD_eUS1 implements ProtocolMatrix {
        public sDTSD_eUS1() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
            getNext().open();
        }
    }

    class s12SD_eUS3 implements ProtocolMatrix {
        public s12SD_eUS3() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
            pm.clear();
            forceClose();
        }
    }

    class s12SD_eUS5 implements ProtocolMatrix {
        public s12SD_eUS5() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & 0x800000) == 0)
                return;
            TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
        }
    }

    class s12SD_eUS6 implements ProtocolMatrix {
        public s12SD_eUS6() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & 0x800000) == 0)
                return;
            TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
        }
    }

    class s12SD_eLS3 implements ProtocolMatrix {
        public s12SD_eLS3() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
            synchronized(pm) {
                if(firedSessionError) {
                    TraceLog.println(268435456, "firedSessionError duplicated:" + ZgkLayer2.this.getName(), this);
                    return;
                }
                firedSessionError = true;
            }
            // The extension info is passed on uncast-checked and possibly null. Unlike the eLS2
            // handlers, nothing wraps or replaces it here.
            fireSessionError((SessionEvent)pmi.getExtensionInfo());
        }
    }

    class sDTSD_eLS3 implements ProtocolMatrix {
        public sDTSD_eLS3() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
            synchronized(pm) {
                if(firedSessionError) {
                    TraceLog.println(268435456, "firedSessionError duplicated:" + ZgkLayer2.this.getName(), this);
                    return;
                }
                firedSessionError = true;
            }
            fireSessionError((SessionEvent)pmi.getExtensionInfo());
        }
    }

    class s12SD_eLM1 implements ProtocolMatrix {
        public s12SD_eLM1() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
            // A DException is reported as it is. Any other exception is wrapped as a
            // MessageExchangeException with the Z04 message, so error only ever gets the layer's
            // own exception types.
            try {
                receiveMessage();
            } catch(DException le) {
                error(le);
            } catch(Exception e) {
                error(new MessageExchangeException(e, Log.get("Z04")));
            }
        }
    }

    class sDTSING_eUS3 implements ProtocolMatrix {
        public sDTSING_eUS3() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
            pm.clear();
            forceClose();
        }
    }

    class sDTSING_eUS5 implements ProtocolMatrix {
        public sDTSING_eUS5() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & 0x800000) == 0)
                return;
            TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
        }
    }

    class sDTSING_eUS6 implements ProtocolMatrix {
        public sDTSING_eUS6() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & 0x800000) == 0)
                return;
            TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
        }
    }

    class sDTSING_None implements ProtocolMatrix {
        public sDTSING_None() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
            // Sends one data text per call. Further sends depend on how the machine schedules this
            // state again.
            send1DataText(pmi);
        }
    }

    class sDTSING_eUS7 implements ProtocolMatrix {
        public sDTSING_eUS7() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
        }
    }

    class sDTSING_eLS2 implements ProtocolMatrix {
        public sDTSING_eLS2() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
            SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
            if(se != null)
                se.setException(new DataDisconnectException(se.getMessage()));
            else
                se = new SessionEvent(new DataDisconnectException("sDTSING"));
            synchronized(pm) {
                if(firedSessionError) {
                    TraceLog.println(268435456, "firedSessionError duplicated:" + ZgkLayer2.this.getName(), this);
                    return;
                }
                firedSessionError = true;
            }
            fireSessionError(se);
        }
    }

    class sDTSING_eLS3 implements ProtocolMatrix {
        public sDTSING_eLS3() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
            synchronized(pm) {
                if(firedSessionError) {
                    TraceLog.println(268435456, "firedSessionError duplicated:" + ZgkLayer2.this.getName(), this);
                    return;
                }
                firedSessionError = true;
            }
            fireSessionError((SessionEvent)pmi.getExtensionInfo());
        }
    }

    class sDTSD_None implements ProtocolMatrix {
        public sDTSD_None() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
            // A true result from checkInfo(3) ends the handler before getCurrentFile is touched.
            if(checkInfo(3))
                return;
            FileInfoContainer fic = getCurrentFile();
            TraceLog.println(1073741824, "finish FILE_TRANSFER(SEND) cnt=" + fic.getTextCounter().getTextCount(), ZgkLayer2.this);
            // The count is traced before edreqSend, so the log shows the text count even if
            // sending fails.
            edreqSend(fic);
        }
    }

    class sDTRING_eUS1 implements ProtocolMatrix {
        public sDTRING_eUS1() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
            getNext().open();
        }
    }

    class sDTRING_eUS3 implements ProtocolMatrix {
        public sDTRING_eUS3() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
            pm.clear();
            forceClose();
        }
    }

    class sDTRING_eUS5 implements ProtocolMatrix {
        public sDTRING_eUS5() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & 0x800000) == 0)
                return;
            TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
        }
    }

    class sDTRING_eUS6 implements ProtocolMatrix {
        public sDTRING_eUS6() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & 0x800000) == 0)
                return;
            TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
        }
    }

    class sDTRING_eUS7 implements ProtocolMatrix {
        public sDTRING_eUS7() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
        }
    }

    class sDTRING_eLS2 implements ProtocolMatrix {
        public sDTRING_eLS2() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
            SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
            if(se != null)
                se.setException(new DataDisconnectException(se.getMessage()));
            else
                se = new SessionEvent(new DataDisconnectException("sDTRING"));
            synchronized(pm) {
                if(firedSessionError) {
                    TraceLog.println(268435456, "firedSessionError duplicated:" + ZgkLayer2.this.getName(), this);
                    return;
                }
                firedSessionError = true;
            }
            fireSessionError(se);
        }
    }

    class sDTRING_eLS3 implements ProtocolMatrix {
        public sDTRING_eLS3() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
            synchronized(pm) {
                if(firedSessionError) {
                    TraceLog.println(268435456, "firedSessionError duplicated:" + ZgkLayer2.this.getName(), this);
                    return;
                }
                firedSessionError = true;
            }
            fireSessionError((SessionEvent)pmi.getExtensionInfo());
        }
    }

    class sDTRING_eLM1 implements ProtocolMatrix {
        public sDTRING_eLM1() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
            try {
                receiveMessage();
            } catch(DException le) {
                error(le);
            } catch(Exception e) {
                error(new MessageExchangeException(e, Log.get("Z04")));
            }
        }
    }

    class sDTRING_eDT implements ProtocolMatrix {
        public sDTRING_eDT() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
            // Receives one data text per eDT event, while the machine stays in sDTRING.
            receive1DataText(pmi);
        }
    }

    class sDTRING_e12 implements ProtocolMatrix {
        public sDTRING_e12() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:" + ZgkLayer2.this.getName(), this);
            pm.setStatus("s12RD");
            if(checkInfo(3))
                return;
            FileInfoContainer fic = getCurrentFile();
            // Counts are saved before edreqReceive, so they are kept even when that call fails and
            // the handler returns early.
            fic.getTextCounter().saveAllCount();
            TraceLog.println(1073741824, "finish FILE_TRANSFER(RECV) cnt=" + fic.getTextCounter().getTextCount(), ZgkLayer2.this);
            // A negative result stops before the received-inquire event, and firstFile keeps its
            // value.
            if(edreqReceive(fic, pmi) < 0)
                return;
            FileTransferEvent fte = new FileTransferEvent(ZgkLayer2.this, fic.getFileName().toString());
            fireFileReceivedInquire(fte);
            // Cleared after the first file completes in either direction. This class never sets it
            // back to true.
            firstFile = false;
        }
    }
    
}
