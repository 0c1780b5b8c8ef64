package vic.jplan.net2.jca;

import java.io.InterruptedIOException;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferEvent;
import vic.jplan.net.FileTransferException;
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
import vic.jplan.net2.jca.internal._JMsg;
import vic.jplan.net2.jca.resources.Log;
import vic.jplan.util.DException;
import vic.jplan.util.DecodeException;
import vic.jplan.util.TraceLog;

/**
 * A file-transfer layer driven by a ProtocolMachine2. Each inner class is one matrix cell, named
 * state_event, and runs when that event arrives in that state.
 */
public class JcaLayer2 extends FileTransferLayer
implements MessageExchangeListener, ProtocolMachineRunner2 {
	
	/**
	 * Every handler uses this machine without a null check, so it must be set before any event is
	 * dispatched.
	 */
	public ProtocolMachine2 pm = null;
	private boolean denyExec    = false;
	/**
	 * When true, s10SD_eUS3 sends an end request for a received file before closing.
	 */
	private boolean edReq       = true;
	
	//************************************************************
	// s02RD Matrix classes.
	//
	class s02RD_eUS7 implements ProtocolMatrix {
		public s02RD_eUS7() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			// The mask test matches the level passed to println: 0x800000 is 8388608 (bit 23). The
			// message string is built only when that bit is on.
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			// Order: close the session, set sINIT, then reset the lower layer.
			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}

	class s02RD_eUF1 implements ProtocolMatrix {
		public s02RD_eUF1() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			// The status changes before the None event is queued, so that event is handled by the
			// s02RD2 row (s02RD2_None), not by s02RD.
			pm.setStatus("s02RD2");
			pm.setEvent( new ProtocolEvent("None", ProtocolEvent.NO_WAIT) );
		}
	}

	class s02RD_eLS3 implements ProtocolMatrix {
		public s02RD_eLS3() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			// For eLS3 events the extension info must be a SessionEvent, or the cast throws
			// ClassCastException.
			fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
		}
	}

	class s02RD_eLM1 implements ProtocolMatrix {
		public s02RD_eLM1() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			try {
				// A DecodeException is reported as it is. Any other exception is wrapped with the
				// J01 text and its own message.
				receiveMessage();
			} catch (DecodeException de) {
				JcaLayer2.this.error(de);
			} catch (Exception e) {
				JcaLayer2.this.error(new MessageExchangeException(e, Log.get("J01") + " " + e.getMessage()));
			}
		}
	}

	class s02RD_e03 implements ProtocolMatrix {
		public s02RD_e03() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			pm.setStatus("s03RD");
			FileInfoContainer fic = getCurrentFile();
			// The status is already s03RD here. A negative result stops the handler; any other
			// result fires a session error built on a fresh InterruptedIOException, whose message
			// is null.
			if ( edreqReceive(fic, pmi) < 0 )
				return;
			InterruptedIOException iie = new InterruptedIOException();
			SessionEvent se = new SessionEvent("session erred.",
			                                   new DException(iie, iie.getMessage()));
			fireSessionError( se );
		}
	}

	class s02RD_eDT implements ProtocolMatrix {
		public s02RD_eDT() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			// Invalid message was received during text transmission.
			pm.setStatus("sDTSING");
			JcaLayer2.this.error( new MessageExchangeException(Log.get("J01") + " " +
			       "Invalid message was received during data transmission." ) );
		}
	}

	//************************************************************
	// s02RD2 Matrix classes.
	//
	class s02RD2_eUS1 implements ProtocolMatrix {
		public s02RD2_eUS1() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			getNext().open();
		}
	}

	class s02RD2_eUS3 implements ProtocolMatrix {
		public s02RD2_eUS3() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			// With no connection there is nobody to send a result to, so pending events are
			// dropped and the link is force-closed.
			if ( ! isConnected() ) {
				pm.clear();
				forceClose();
				return;
			}
			// A true result from checkInfo ends the handler with no status change.
			if ( checkInfo(2) )
				return;
			FileInfoContainer fic = getCurrentFile();
			// The result code is set before endSend or stansSend reads the file state. The status
			// becomes sDWAIT before the lower layer is closed.
			setErrorResultCode(fic);
			if ( fic.isSendFile() ) {
				endSend(fic);
			} else {
				stansSend(fic);
			}
			pm.setStatus("sDWAIT");
			getNext().close();
		}
	}

	class s02RD2_eUS5 implements ProtocolMatrix {
		public s02RD2_eUS5() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			// In this state the event is accepted and ignored.
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
		}
	}

	class s02RD2_eUS6 implements ProtocolMatrix {
		public s02RD2_eUS6() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
		}
	}

	class s02RD2_eUS7 implements ProtocolMatrix {
		public s02RD2_eUS7() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}

	class s02RD2_eUF2 implements ProtocolMatrix {
		public s02RD2_eUF2() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			// This event is accepted only in normal status; otherwise J02 is thrown to the caller.
			if ( ! isNormalStatus() )
				throw new InvalidCallingException(Log.get("J02"));
			if ( checkInfo(3) )
				return;
			FileInfoContainer fic = getCurrentFile();
			if ( fic.isSendFile() ) {
				// The text position must be set before the first data block is sent. If it fails,
				// the error is reported and nothing is sent.
				try {
					fic.setTextPosition();
				} catch (DException e) {
					JcaLayer2.this.error(e);
					return;
				}
				JcaLayer2.this.send1DataText(pmi);
				TraceLog.println(1073741824, "start FILE_TRANSFER(SEND):" + getName(), JcaLayer2.this);
			} else {
				stansSend(fic);
				TraceLog.println(1073741824, "start FILE_TRANSFER(RECV):" + getName(), JcaLayer2.this);
			}
		}
	}

	class s02RD2_eUF3 implements ProtocolMatrix {
		public s02RD2_eUF3() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			// The flag is set before the None event is queued, so s02RD2_None sees it and fires
			// transfer end instead of a file inquiry. Nothing shown here clears it again, so it
			// stays set for later None events on this layer.
			denyExec = true;
			pm.setEvent( new ProtocolEvent("None", ProtocolEvent.NO_WAIT) );
		}
	}

	class s02RD2_None implements ProtocolMatrix {
		public s02RD2_None() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			FileInfoContainer fic = getCurrentFile();
			// The current file must not be null here; getFileName() is called on it without a
			// check.
			FileTransferEvent fte = new FileTransferEvent(JcaLayer2.this, fic.getFileName().toString());
			if ( denyExec )
				fireTransferEnd(fte);
			else
				fireFileInquire(fte);
		}
	}

	class s02RD2_eLS3 implements ProtocolMatrix {
		public s02RD2_eLS3() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
		}
	}

	class s02RD2_eLM1 implements ProtocolMatrix {
		public s02RD2_eLM1() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			try {
				receiveMessage();
			} catch (DecodeException de) {
				JcaLayer2.this.error(de);
			} catch (Exception e) {
				JcaLayer2.this.error(new MessageExchangeException(e, Log.get("J01") + " " + e.getMessage()));
			}
		}
	}

	class s02RD2_e03 implements ProtocolMatrix {
		public s02RD2_e03() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			pm.setStatus("s03RD");
			FileInfoContainer fic = getCurrentFile();
			// Same rule as s02RD_e03: a negative result stops the handler; otherwise a session
			// error built on a fresh InterruptedIOException is fired.
			if ( edreqReceive(fic, pmi) < 0 )
				return;
			InterruptedIOException iie = new InterruptedIOException();
			SessionEvent se = new SessionEvent("session erred.",
			                                   new DException(iie, iie.getMessage()));
			fireSessionError( se );
		}
	}

	class s02RD2_eDT implements ProtocolMatrix {
		public s02RD2_eDT() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			// Invalid message was received during text transmission.
			pm.setStatus("sDTSING");
			JcaLayer2.this.error( new MessageExchangeException(Log.get("J01") + " " +
			       "Invalid message was received during data transmission." ) );
		}
	}

	//************************************************************
	// s03SD Matrix classes.
	//
	class s03SD_eUS1 implements ProtocolMatrix {
		public s03SD_eUS1() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			getNext().open();
		}
	}

	class s03SD_eUS3 implements ProtocolMatrix {
		public s03SD_eUS3() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			pm.clear();
			forceClose();
		}
	}

	class s03SD_eUS5 implements ProtocolMatrix {
		public s03SD_eUS5() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
		}
	}

	class s03SD_eUS6 implements ProtocolMatrix {
		public s03SD_eUS6() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
		}
	}

	class s03SD_eUS7 implements ProtocolMatrix {
		public s03SD_eUS7() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}

	class s03SD_None implements ProtocolMatrix {
		public s03SD_None() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			pm.setStatus("sDWAIT");
			getNext().close();
		}
	}

	class s03SD_eLS3 implements ProtocolMatrix {
		public s03SD_eLS3() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
		}
	}

	class s03SD_eLM1 implements ProtocolMatrix {
		public s03SD_eLM1() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			try {
				receiveMessage();
			} catch (DecodeException de) {
				JcaLayer2.this.error(de);
			} catch (Exception e) {
				JcaLayer2.this.error(new MessageExchangeException(e, Log.get("J01") + " " + e.getMessage()));
			}
		}
	}

	class s03SD_e90 implements ProtocolMatrix {
		public s03SD_e90() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			pm.setStatus("s90RD");
			// A negative result from endReceive stops the handler in s90RD. Otherwise None is
			// queued to continue at once.
			if ( endReceive(getCurrentFile(), pmi) < 0 )
				return;
			pm.setEvent( new ProtocolEvent("None", ProtocolEvent.NO_WAIT) );
		}
	}

	class s03SD_eDT implements ProtocolMatrix {
		public s03SD_eDT() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			if ( checkInfo(3) )
				return;
			FileInfoContainer fic = getCurrentFile();
			try {
				// For eDT events the extension info must be a _JMsg, or the cast throws
				// ClassCastException.
				fic.writeText( ((_JMsg)pmi.getExtensionInfo()).getData() );
			} catch (FileTransferException e) {
				TraceLog.println(1073741824, getName() + ": Received TEXT-DATA could NOT be written.",
				                 JcaLayer2.this);
			}
		}
	}

	//************************************************************
	// s03RD Matrix classes.
	//
	class s03RD_eUS1 implements ProtocolMatrix {
		public s03RD_eUS1() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			getNext().open();
		}
	}

	class s03RD_eUS3 implements ProtocolMatrix {
		public s03RD_eUS3() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			// A server ends its send and waits for the disconnect. A client drops pending events
			// and moves to sDISCING before closing.
			if ( isServer() ) {
				FileInfoContainer fic = getCurrentFile();
				endSend(fic);
				pm.setStatus("sDWAIT");
				getNext().close();
			} else {
				pm.clear();
				pm.setStatus("sDISCING");
				getNext().close();
			}
		}
	}

	class s03RD_eUS5 implements ProtocolMatrix {
		public s03RD_eUS5() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
		}
	}

	class s03RD_eUS6 implements ProtocolMatrix {
		public s03RD_eUS6() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
		}
	}

	class s03RD_eUS7 implements ProtocolMatrix {
		public s03RD_eUS7() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}

	class s03RD_eLS3 implements ProtocolMatrix {
		public s03RD_eLS3() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
		}
	}

	//************************************************************
	// s10SD Matrix classes.
	//
	class s10SD_eUS1 implements ProtocolMatrix {
		public s10SD_eUS1() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			getNext().open();
		}
	}

	class s10SD_eUS3 implements ProtocolMatrix {
		public s10SD_eUS3() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & 0x800000) != 0 )
				TraceLog.println(8388608, "CALLED:" + getName(), this);
			// Pending events are cleared first. The end request is sent only when edReq is on, the
			// layer is connected, a current file exists and it is a receive file. Every other case
			// force-closes.
			pm.clear();
			FileInfoContainer fic = getCurrentFile();
			if ( edReq && isConnected() && fic != null && fic.isReceiveFile() ) {
				TraceLog.println(1073741824,
				                 "finish FILE_TRANSFER(RECV) cnt=" + fic.getTextCounter().getTextCount() + ":"
				                 + getName(), JcaLayer2.this);
				// A negative result means the end request failed, so the connection is
				// force-closed. On success only the server queues None; a client waits for the
				// next event.
				if ( edreqSend(fic) < 0 ) {
					forceClose();
					return;
				}
				if ( isServer() )
					pm.setEvent( new ProtocolEvent("None", ProtocolEvent.NO_WAIT) );
			} else {
				forceClose();
			}
		}
	}
}
