package vic.jplan.net2.zgk;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferEvent;
import vic.jplan.net.FileTransferLayer;
import vic.jplan.net.MessageExchangeException;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.ProtocolEvent;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.zgk.result.NoFile;
import vic.jplan.net2.ProtocolMachine2;
import vic.jplan.net2.ProtocolMachineRunner2;
import vic.jplan.net2.ProtocolMatrix;
import vic.jplan.net2.zgk.resources.Log;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

/**
* File transfer layer driven by a protocol machine; each nested matrix handles one state/event pair.
*/
public class ZgkLayer2 extends FileTransferLayer implements MessageExchangeListener, ProtocolMachineRunner2{
    /**
     A ProtocolMachine class instance.
    */
    public ProtocolMachine2 pm = null;
    /**
     * Set once by the first eLS3 handler that reaches it, so the session error fires at most once
     * per layer instance. Only the eLS3 handlers write it, and only to true, always while holding
     * the lock on pm.
     */
    private boolean firedSessionError = false;

    class s05SD_None implements ProtocolMatrix{
        public s05SD_None(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            // The mask test keeps the "CALLED:" string from being built when tracing is off.
            // 0x800000 and 8388608 are the same value, so the level passed matches the bit tested.
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
            // The status is set before the close. If the close throws a DException, it is ignored
            // and the status stays sDWAIT.
            pm.setStatus("sDWAIT");
            try{
            	getNext().close();
            }catch(DException e){
            }
	}

    }
    
    class s05SD_eLS3 implements ProtocolMatrix{
    	public s05SD_eLS3(){}
    	@Override
    	public void call(ProtocolMachineInfo pmi){
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
    	    // The check and the set happen together under pm's lock, so two eLS3 events arriving
    	    // close together cannot both fire. The event itself is fired after the lock is
    	    // released, so listeners never run while pm's monitor is held.
    	    synchronized(pm){
    	    	if (firedSessionError){
		    TraceLog.println(268435456, "firedSessionError duplicated:"+ getName(), this);
    	    	    return;
    	    	}
		firedSessionError = true;
    	    }
    	    // A duplicate eLS3 never reaches this point. The extension info must be a
    	    // SessionEvent, or the cast throws ClassCastException.
    	    fireSessionError((SessionEvent)pmi.getExtensionInfo());
    	}
    }    	    	
    
    class s05SD_eLM1 implements ProtocolMatrix{
	public s05SD_eLM1(){}
	@Override
	public void call(ProtocolMachineInfo pmi){
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
	    try{
		// Any failure while receiving goes to error(). A DException is passed on as is. Any other
		// exception is wrapped in a MessageExchangeException with the Z04 message.
		receiveMessage();
	    }catch(DException de){
		error(de);
	    }catch(Exception e){
		error(new MessageExchangeException(e, Log.get("Z04")));
	    }
	}
    }
    
    class s05SD_e10 implements ProtocolMatrix{
        public s05SD_e10(){}
        @Override
        public void call(ProtocolMachineInfo pmi){
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
            // The status becomes s10RD before the checks, so it stays s10RD even when checkInfo or
            // streqReceive ends the call early.
            pm.setStatus("s10RD");
            if (checkInfo(2))
                return;
            FileInfoContainer fic =  getCurrentFile();
            // A negative result means the request could not be taken in. No file inquiry is fired
            // then.
            if (streqReceive(fic, pmi) < 0)
                return;
            // The event carries the current file's name, so getFileName() must not be null at this
            // point.
            FileTransferEvent fte =
                new FileTransferEvent(ZgkLayer2.this,
                    fic.getFileName().toString());
            fireFileInquire(fte);
	}

    }
    
    class s05RD_eUS1 implements ProtocolMatrix{
        public s05RD_eUS1(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
            getNext().open();
	}

    }

    class s05RD_eUS3 implements ProtocolMatrix{
        public s05RD_eUS3(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
	    // The machine is cleared before recvClose, so nothing queued for the old state is
	    // processed during the close.
	    pm.clear();
            recvClose();
	}
    }

    class s05RD_eUS5 implements ProtocolMatrix{
        public s05RD_eUS5(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
	}
    }

    /**
     * Accepted in this state but only traced. The eUS5 and eUS6 handlers in every state work the
     * same way.
     */
    class s05RD_eUS6 implements ProtocolMatrix{
        public s05RD_eUS6(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
	}
    }
    
    class s05RD_eUS7 implements ProtocolMatrix{
        public s05RD_eUS7(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
            // Order matters here: the session is closed first, then the status returns to sINIT,
            // then the next layer is reset. This matches the other eUS7 handlers.
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
	}
    }
    
    class s05RD_None implements ProtocolMatrix{
        public s05RD_None(){}
        @Override
        public void call(ProtocolMachineInfo pmi){
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
            if (checkInfo(3) )
                return;
            FileInfoContainer fic = getCurrentFile();
            //within retransmit functionality, set Flag RetransmitProperty to false
            if (fic.isRetransmit())
                fic.getRetransmitProperty().setEnabled(false);
            streqSend(fic);
	}
    }
    
    class s05RD_eLS3 implements ProtocolMatrix{
        public s05RD_eLS3(){}
        @Override
        public void call(ProtocolMachineInfo pmi){
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
    	    synchronized(pm){
    	    	if (firedSessionError){
		    TraceLog.println(268435456, "firedSessionError duplicated:"+ getName(), this);
    	    	    return;
    	    	}
		firedSessionError = true;
    	    }
    	    fireSessionError((SessionEvent)pmi.getExtensionInfo());
    	}
    }
    
    class s02SD_eUS1 implements ProtocolMatrix{
        public s02SD_eUS1(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
            getNext().open();
	}

    }

    class s02SD_eUS3 implements ProtocolMatrix{
        public s02SD_eUS3(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
	    // The machine is cleared before the forced close. The same order is used in s03SD_eUS3.
	    pm.clear();
            forceClose();
	}
    }

    class s02SD_eUS5 implements ProtocolMatrix{
        public s02SD_eUS5(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
	}

    }
    
    class s02SD_eUS6 implements ProtocolMatrix{
        public s02SD_eUS6(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
	}
    }

    class s02SD_eUS7 implements ProtocolMatrix{
        public s02SD_eUS7(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
	}
    }
    
    /**
     * The None event is accepted here without any action.
     */
    class s02SD_None implements ProtocolMatrix{
        public s02SD_None(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
	}

    }

     class s02SD_eLM1 implements ProtocolMatrix{
        public s02SD_eLM1(){}
        @Override
        public void call(ProtocolMachineInfo pmi){
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
	    try{
		// Error routing is the same as in s05SD_eLM1.
		receiveMessage();
	    }catch(DException de){
		error(de);
	    }catch(Exception e){
		error(new MessageExchangeException(e, Log.get("Z04")));
	    }
	}
    }

    class s02SD_eLS3 implements ProtocolMatrix{
        public s02SD_eLS3(){}
        @Override
        public void call(ProtocolMachineInfo pmi){
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
    	    synchronized(pm){
    	    	if (firedSessionError){
		    TraceLog.println(268435456, "firedSessionError duplicated:"+ getName(), this);
    	    	    return;
    	    	}
		firedSessionError = true;
    	    }
    	    fireSessionError((SessionEvent)pmi.getExtensionInfo());
    	}
    }

    class s02SD_e03 implements ProtocolMatrix{
        public s02SD_e03(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
            pm.setStatus("s03RD");
            FileInfoContainer fic = getCurrentFile();
            if (clansReceive(fic, pmi) < 0)
                return;
            // The disconnect path applies only to a client receiving a file whose result is
            // NoFile, and only outside normal status. Every other case, including a null current
            // file, ends the transfer normally. fic is passed to clansReceive before this null
            // check.
            if( (!isServer()) && fic != null && fic.isReceiveFile() && fic.getResultCode() instanceof NoFile
                    && ! isNormalStatus()) {
                // The state machine is cleared and the status set to sDISCING before the close, so
                // events raised by the close are handled in the disconnecting state.
                pm.clear();
                pm.setStatus("sDISCING");
                getNext().close();
            } else {
                FileTransferEvent fte = new FileTransferEvent(ZgkLayer2.this);
                fireTransferEnd(fte);
            }
	    }
    }

    class s02RD_eUS1 implements ProtocolMatrix{
        public s02RD_eUS1(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
            getNext().open();
	}

    }

    class s02RD_eUS3 implements ProtocolMatrix{
        public s02RD_eUS3(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
            // The state machine is cleared before either close path, so pending state is dropped
            // even when the peer is already gone.
            pm.clear();
            if (!isConnected()) {
                forceClose();
                return;
            }
            FileInfoContainer fic = getCurrentFile();
            // A negative result means the send failed. The layer waits 2000 ms (2 s) before
            // forcing the close. An interrupt during the wait is swallowed, and Thread.sleep
            // clears the thread's interrupt status when it throws.
            if (clansSend(fic) < 0) {
                try{
                    Thread.sleep(2000L);
                }catch(Exception e){
                };
                forceClose();
                return;
            }
            // A "None" event is queued and the engine is run at once with NO_WAIT, so the None
            // handler for the current status runs in this same call instead of waiting for outside
            // input.
            pm.setEvent(new ProtocolEvent("None",ProtocolEvent.NO_WAIT));
            pm.runEngine(ProtocolEvent.NO_WAIT);
        }
        
    }

    class s02RD_eUS5 implements ProtocolMatrix{
        public s02RD_eUS5(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
	}
    }

    class s02RD_eUS6 implements ProtocolMatrix{
        public s02RD_eUS6(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
	}
    }

    class s02RD_eUS7 implements ProtocolMatrix{
        public s02RD_eUS7(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
	}
    }

    class s02RD_eLS3 implements ProtocolMatrix{
        public s02RD_eLS3(){}
        @Override
        public void call(ProtocolMachineInfo pmi){
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
    	    synchronized(pm){
    	    	if (firedSessionError){
		    TraceLog.println(268435456, "firedSessionError duplicated:"+ getName(), this);
    	    	    return;
    	    	}
		firedSessionError = true;
    	    }
    	    fireSessionError((SessionEvent)pmi.getExtensionInfo());
    	}
    }

    class s03SD_eUS1 implements ProtocolMatrix{
        public s03SD_eUS1(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
            getNext().open();
	}

    }

    class s03SD_eUS3 implements ProtocolMatrix{
        public s03SD_eUS3(){ }
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
	    pm.clear();
            forceClose();
	}
    }

    class s03SD_eUS5 implements ProtocolMatrix{
        public s03SD_eUS5(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
	}
    }

    class s03SD_eUS6 implements ProtocolMatrix{
        public s03SD_eUS6(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
	}
    }

    class s03SD_eUS7 implements ProtocolMatrix{
        public s03SD_eUS7(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
	}
    }

    class s03SD_None implements ProtocolMatrix{
	public s03SD_None(){}
	@Override
	public void call(ProtocolMachineInfo pmi){
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
	    // As in s05SD_None, a failed close is ignored and the status remains sDWAIT.
	    pm.setStatus("sDWAIT");
	    try{
		getNext().close();
	    }catch(DException e){
	    }
	}
    }

    /**
     * Unlike the eLS3 handlers in the s05 and s02 states, this one only traces. It neither sets
     * firedSessionError nor fires a session error.
     */
    class s03SD_eLS3 implements ProtocolMatrix{
        public s03SD_eLS3(){}
        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
	}
    }

    class s03RD_eUS1 implements ProtocolMatrix{
        public s03RD_eUS1(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
            getNext().open();
	}

    }

    class s03RD_eUS3 implements ProtocolMatrix{
        public s03RD_eUS3(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
            pm.clear();
            // Status sDISCING is set before the close, as in s02SD_e03.
            pm.setStatus("sDISCING");
            getNext().close();
	}

    }

    class s03RD_eUS5 implements ProtocolMatrix{
        public s03RD_eUS5(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
	}
    }

    class s03RD_eUS6 implements ProtocolMatrix{
        public s03RD_eUS6(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
	}
    }

    class s03RD_eUS7 implements ProtocolMatrix{
        public s03RD_eUS7(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
	}
    }

    /**
     * Only traces, like s03SD_eLS3. No session error is fired in this state.
     */
    class s03RD_eLS3 implements ProtocolMatrix{
        public s03RD_eLS3(){}
        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
	}
    }

    /**
     * Only traced. A close request while already disconnecting is ignored.
     */
    class sDISCING_eUS3 implements ProtocolMatrix{
        public sDISCING_eUS3(){}
        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
	}
    }

    class sDISCING_eUS5 implements ProtocolMatrix{
        public sDISCING_eUS5(){}
        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & 0x800000) != 0)
                TraceLog.println(8388608, "CALLED:"+ getName(),this);
	}
    }

}
