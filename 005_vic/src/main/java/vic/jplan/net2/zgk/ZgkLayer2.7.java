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
 * File transfer layer driven by a protocol machine. Each inner class handles one state and event
 * pair, and its name follows the pattern state_event. Handlers share pm and the fields below.
 */
public class ZgkLayer2 extends FileTransferLayer implements MessageExchangeListener, ProtocolMachineRunner2
{

    public ProtocolMachine2 pm = null;
    private boolean firstFile = true;
    /**
     * Set once by the first eLS3 handler to fire a session error; later ones only trace.
     */
    private boolean firedSessionError = false;
    private boolean isZgkBSC = false;

    class s14SD_eUS1 implements ProtocolMatrix
    {
         public s14SD_eUS1() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		// 0x800000 and 8388608 are the same bit, so the CALLED trace is written only when that
		// mask bit is on.
		if( (TraceLog.getMask() & 0x800000)!=0 )
		    TraceLog.println(8388608, "CALLED:"+ getName(), this);

		// The open is passed straight to the next layer; this layer keeps its own state unchanged.
		getNext().open();
         }
     }

    class s14SD_eUS3 implements ProtocolMatrix
    {
         public s14SD_eUS3() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & 0x800000)!=0 )
		    TraceLog.println(8388608, "CALLED:"+ getName(), this);

		// The protocol machine is cleared before the forced close.
		pm.clear();
		forceClose();
         }
     }

    class s14SD_eUS5 implements ProtocolMatrix
    {
         public s14SD_eUS5() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		// The handler has no action for this event; it only traces the call when the 0x800000 bit
		// is set.
		if( (TraceLog.getMask() & 0x800000)==0) return;

		TraceLog.println(8388608, "CALLED:"+ getName(), this);
         }
     }

    class s14SD_eUS6 implements ProtocolMatrix
    {
         public s14SD_eUS6() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & 0x800000)==0) return;

		TraceLog.println(8388608, "CALLED:"+ getName(), this);
         }
     }

    class s14SD_eUS7 implements ProtocolMatrix
    {
         public s14SD_eUS7() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & 0x800000)!=0 )
		    TraceLog.println(8388608, "CALLED:"+ getName(), this);

		// Order matters: the session is closed first, then the status returns to sINIT, and only
		// then is the next layer reset.
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
         }
     }

    class s14SD_eLS3 implements ProtocolMatrix
    {
         public s14SD_eLS3() { }
         @Override
         public void call(ProtocolMachineInfo pmi)
         {
		if( (TraceLog.getMask() & 0x800000)!=0 )
		    TraceLog.println(8388608, "CALLED:"+ getName(), this);

		synchronized(pm){
		if( firedSessionError ) {
		    TraceLog.println(268435456, "firedSessionError duplicated:"+ getName(), this);
		    return;
		}
		firedSessionError = true;
		}

		fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
         }
     }

    class s14SD_eLM1 implements ProtocolMatrix
    {
         public s14SD_eLM1() { }
         @Override
         public void call(ProtocolMachineInfo pmi)
         {
		if( (TraceLog.getMask() & 0x800000)!=0 )
		    TraceLog.println(8388608, "CALLED:"+ getName(), this);

		// Any other exception is wrapped with message Z04, so every receive failure reaches
		// error() rather than the engine.
		try { receiveMessage(); }
		catch(DException de) {
		    error(de);
		}
		catch(Exception e) {
		    error( new MessageExchangeException(e, Log.get("Z04")) );
		}
         }
    }

    class s14SD_e12 implements ProtocolMatrix
    {
         public s14SD_e12() { }
         @Override
         public void call(ProtocolMachineInfo pmi)
         {
		if( (TraceLog.getMask() & 0x800000)!=0 )
		    TraceLog.println(8388608, "CALLED:"+ getName(), this);

		// The status changes before checkInfo, so the state is s12RD even when the check or
		// edreqReceive stops the handler.
		pm.setStatus("s12RD");

		if( checkInfo(3) ) return;

		FileInfoContainer fic = getCurrentFile();

		TraceLog.println(1073741824, "finish FILE_TRANSFER(RECV) cnt="+ fic.getTextCounter().getTextCount(), ZgkLayer2.this);

		if( edreqReceive(fic, pmi) < 0 ) return;

		FileTransferEvent fte = new FileTransferEvent(ZgkLayer2.this, fic.getFileName().toString() );
		fireFileReceivedInquire(fte);

		// Cleared only after the received-file inquiry has fired; an early return leaves it true.
		firstFile = false;
         }
     }

    class s14SD_eDT implements ProtocolMatrix
    {
         public s14SD_eDT() { }
         @Override
         public void call(ProtocolMachineInfo pmi)
         {
		if( (TraceLog.getMask() & 0x800000)!=0 )
		    TraceLog.println(8388608, "CALLED:"+ getName(), this);

		// If positioning fails, the error is reported and no data text is received.
		try{ getCurrentFile().setTextPosition(); }
		catch(DException e) { error(e); return; }
		receive1DataText(pmi);
         }
     }

    class s14RD_eUS1 implements ProtocolMatrix
    {
         public s14RD_eUS1() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & 0x800000)!=0 )
		    TraceLog.println(8388608, "CALLED:"+ getName(), this);

		getNext().open();
         }
     }

    class s14RD_eUS3 implements ProtocolMatrix
    {
         public s14RD_eUS3() { }
         /**
          * The lock belongs to this handler object, so only calls through the same instance wait
          * on it together.
          */
         private byte[] lock = new byte[0];

         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & 0x800000)!=0 )
		    TraceLog.println(8388608, "CALLED:"+ getName(), this);

		pm.clear();

		// The server-side BSC case holds the close back for about 2 seconds. Nothing notifies this
		// private lock, so only the timeout or an early wakeup ends a wait. Exceptions, including
		// interrupts, are ignored and fall through to the remaining-time check.
		if( isZgkBSC && isServer() ) {
			synchronized(lock) {
				boolean doWakeup = false;
				long sleepTime = 2 * 1000;    // 2[sec]
				long targeTime = System.currentTimeMillis() + sleepTime;

				while( !doWakeup ) {
					try { lock.wait(sleepTime); }catch(Exception e) { }
					// If more than 1 second is left, it sleeps 1 second and then waits out the
					// rest. Example: a wakeup after 300 ms leaves diff=1700, so it sleeps 1000 and
					// waits 700, about 2000 in total. At 1000 or less the delay ends, so it can
					// finish up to 1 second early.
					long diff = targeTime - System.currentTimeMillis();
					if( diff > 1000 ) {
						TraceLog.println(1073741824, "Spurious wakeup was occured.", this);
						try { Thread.sleep(1000);  }catch(Throwable e) { }
						// diff is over 1000 here, so sleepTime stays positive; wait(0) would block
						// with no limit.
						sleepTime = diff - 1000;
						continue;
					}
					doWakeup = true;
				}
			}
		}

		forceClose();
         }
     }

    class s14RD_eUS5 implements ProtocolMatrix
    {
         public s14RD_eUS5() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & 0x800000)==0) return;

		TraceLog.println(8388608, "CALLED:"+ getName(), this);
         }
     }

    class s14RD_eUS6 implements ProtocolMatrix
    {
         public s14RD_eUS6() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & 0x800000)==0) return;

		TraceLog.println(8388608, "CALLED:"+ getName(), this);
         }
     }

    class s14RD_eUS7 implements ProtocolMatrix
    {
         public s14RD_eUS7() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & 0x800000)!=0 )
		    TraceLog.println(8388608, "CALLED:"+ getName(), this);

		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
         }
     }

    class s14RD_eUF2 implements ProtocolMatrix
    {
         public s14RD_eUF2() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & 0x800000)!=0 )
		    TraceLog.println(8388608, "CALLED:"+ getName(), this);

		// The status check comes before any file access. A call in a non-normal status throws and
		// sends nothing.
		if( !isNormalStatus() ) { throw new InvalidCallingException(Log.get("Z05")); }

		TraceLog.println(1073741824, "start FILE_TRANSFER(SEND)", ZgkLayer2.this);

		// A DException from positioning propagates to the caller of this handler.
		getCurrentFile().setTextPosition();
		send1DataText(pmi);
         }
     }

    class s14RD_None implements ProtocolMatrix
    {
         public s14RD_None() { }
         @Override
         public void call(ProtocolMachineInfo pmi)
         {
		if( (TraceLog.getMask() & 0x800000)!=0 )
		    TraceLog.println(8388608, "CALLED:"+ getName(), this);

		// Unlike s14RD_eUF2, a positioning failure here goes to error() and does not propagate; no
		// data text is sent.
		try{ getCurrentFile().setTextPosition(); }
		catch(DException e) { error(e); return; }

		TraceLog.println(1073741824, "start FILE_TRANSFER(SEND)", ZgkLayer2.this);
		send1DataText(pmi);
         }
     }

    class s14RD_eLS3 implements ProtocolMatrix
    {
         public s14RD_eLS3() { }
         @Override
         public void call(ProtocolMachineInfo pmi)
         {
		if( (TraceLog.getMask() & 0x800000)!=0 )
		    TraceLog.println(8388608, "CALLED:"+ getName(), this);

		// The flag is shared by every eLS3 handler and is checked and set under pm, so only the
		// first session error of this layer is fired. Nothing in this class resets it. The event
		// is fired outside the lock, so listeners do not run while holding pm.
		synchronized(pm){
		if( firedSessionError ) {
		    TraceLog.println(268435456, "firedSessionError duplicated:"+ getName(), this);
		    return;
		}
		firedSessionError = true;
		}

		fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
         }
     }

    class s04SD_eUS1 implements ProtocolMatrix
    {
         public s04SD_eUS1() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & 0x800000)!=0 )
		    TraceLog.println(8388608, "CALLED:"+ getName(), this);

		getNext().open();

         }
     }

    class s04SD_eUS3 implements ProtocolMatrix
    {
         public s04SD_eUS3() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & 0x800000)!=0 )
		    TraceLog.println(8388608, "CALLED:"+ getName(), this);

		pm.clear();
		forceClose();
         }
     }

    class s04SD_eUS5 implements ProtocolMatrix
    {
         public s04SD_eUS5() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & 0x800000)==0) return;

		TraceLog.println(8388608, "CALLED:"+ getName(), this);
         }
     }

    class s04SD_eUS6 implements ProtocolMatrix
    {
         public s04SD_eUS6() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & 0x800000)==0) return;

		TraceLog.println(8388608, "CALLED:"+ getName(), this);
         }
     }

    class s04SD_eUS7 implements ProtocolMatrix
    {
         public s04SD_eUS7() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & 0x800000)!=0 )
		    TraceLog.println(8388608, "CALLED:"+ getName(), this);

		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
         }
     }

    class s04SD_eLM1 implements ProtocolMatrix
    {
         public s04SD_eLM1() { }
         @Override
         public void call(ProtocolMachineInfo pmi)
         {
		if( (TraceLog.getMask() & 0x800000)!=0 )
		    TraceLog.println(8388608, "CALLED:"+ getName(), this);

		try { receiveMessage(); }
		catch(DException de) {
		    error(de);
		}
		catch(Exception e) {
		    error( new MessageExchangeException(e, Log.get("Z04")) );
		}
         }
     }

    class s04SD_e05 implements ProtocolMatrix
    {
         public s04SD_e05() { }
         @Override
         public void call(ProtocolMachineInfo pmi)
         {
		if( (TraceLog.getMask() & 0x800000)!=0 )
		    TraceLog.println(8388608, "CALLED:"+ getName(), this);

		// The status changes before checkInfo, so the state moves to s05RD even when the check
		// returns early.
		pm.setStatus("s05RD");

		if( checkInfo(3) ) return;

		FileInfoContainer fic = getCurrentFile();

		if( mdansReceive(fic, pmi) < 0 ) return;

		// Set only after mdansReceive succeeds; a negative return leaves continuous mode
		// untouched.
		pmi.setContinuous(true);

         }
     }

    class s04SD_eLS3 implements ProtocolMatrix
    {
         public s04SD_eLS3() { }
         @Override
         public void call(ProtocolMachineInfo pmi)
         {
		if( (TraceLog.getMask() & 0x800000)!=0 )
		    TraceLog.println(8388608, "CALLED:"+ getName(), this);

		synchronized(pm){
		if( firedSessionError ) {
		    TraceLog.println(268435456, "firedSessionError duplicated:"+ getName(), this);
		    return;
		}
		firedSessionError = true;
		}

		fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
         }
     }

    class s04RD_eUS1 implements ProtocolMatrix
    {
         public s04RD_eUS1() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & 0x800000)!=0 )
		    TraceLog.println(8388608, "CALLED:"+ getName(), this);

		getNext().open();
         }
     }

    class s04RD_eUS3 implements ProtocolMatrix
    {
         public s04RD_eUS3() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & 0x800000)!=0 )
		    TraceLog.println(8388608, "CALLED:"+ getName(), this);

		pm.clear();

		// Once disconnected, nothing can be answered, so the layer is only closed.
		if( !isConnected() ) { forceClose(); return; }

		if( checkInfo(2) ) return;

		FileInfoContainer fic = getCurrentFile();

		// The result code is set before mdansSend, which sends it. A negative return from the send
		// closes the layer instead of continuing.
		setErrorResultCode(fic, 0);
		if( mdansSend(fic) < 0 ) { forceClose(); return; }

		// After the result is sent, this queues a "None" event and runs the engine at once, so the
		// matching handler runs without waiting for outside input.
		pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
		pm.runEngine(ProtocolEvent.NO_WAIT);
         }
     }

    class s04RD_eUS5 implements ProtocolMatrix
    {
         public s04RD_eUS5() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & 0x800000)==0) return;

		TraceLog.println(8388608, "CALLED:"+ getName(), this);
         }
     }

    class s04RD_eUS6 implements ProtocolMatrix
    {
         public s04RD_eUS6() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & 0x800000)==0) return;

		TraceLog.println(8388608, "CALLED:"+ getName(), this);
         }
     }

    class s04RD_eUS7 implements ProtocolMatrix
    {
         public s04RD_eUS7() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & 0x800000)!=0 )
		    TraceLog.println(8388608, "CALLED:"+ getName(), this);

		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
         }
     }

    class s04RD_None implements ProtocolMatrix
    {
         public s04RD_None() { }
         @Override
         public void call(ProtocolMachineInfo pmi)
         {
		if( (TraceLog.getMask() & 0x800000)!=0 )
		    TraceLog.println(8388608, "CALLED:"+ getName(), this);

		if( checkInfo(2) ) return;

		FileInfoContainer fic = getCurrentFile();

		fic.setResultCode(new NormalCode());
		mdansSend(fic);
         }
     }

    class s04RD_eLS3 implements ProtocolMatrix
    {
         public s04RD_eLS3() { }
         @Override
         public void call(ProtocolMachineInfo pmi)
         {
		if( (TraceLog.getMask() & 0x800000)!=0 )
		    TraceLog.println(8388608, "CALLED:"+ getName(), this);

		synchronized(pm){
		if( firedSessionError ) {
		    TraceLog.println(268435456, "firedSessionError duplicated:"+ getName(), this);
		    return;
		}
		firedSessionError = true;
		}

		fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
         }
     }

    class s05SD_eUS1 implements ProtocolMatrix
    {
         public s05SD_eUS1() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & 0x800000)!=0 )
		    TraceLog.println(8388608, "CALLED:"+ getName(), this);

		getNext().open();
         }
     }

    class s05SD_eUS3 implements ProtocolMatrix
    {
         public s05SD_eUS3() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & 0x800000)!=0 )
		    TraceLog.println(8388608, "CALLED:"+ getName(), this);

		pm.clear();
		forceClose();
         }
     }

    class s05SD_eUS5 implements ProtocolMatrix
    {
         public s05SD_eUS5() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & 0x800000)==0) return;

		TraceLog.println(8388608, "CALLED:"+ getName(), this);
         }
     }

    class s05SD_eUS6 implements ProtocolMatrix
    {
         public s05SD_eUS6() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & 0x800000)==0) return;

		TraceLog.println(8388608, "CALLED:"+ getName(), this);
         }
     }

    class s05SD_eUS7 implements ProtocolMatrix
    {
         public s05SD_eUS7() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & 0x800000)!=0 )
		    TraceLog.println(8388608, "CALLED:"+ getName(), this);

		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
         }
     }

}
