package vic.jplan.net2.jca;

import java.io.InterruptedIOException;

import vic.jplan.net.DisconnectException;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferEvent;
import vic.jplan.net.FileTransferLayer;
import vic.jplan.net.MessageExchangeException;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.ProtocolEvent;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.jca.result.NormalCode;
import vic.jplan.net2.DataDisconnectException;
import vic.jplan.net2.ProtocolMachine2;
import vic.jplan.net2.ProtocolMachineRunner2;
import vic.jplan.net2.ProtocolMatrix;
import vic.jplan.net2.jca.resources.Log;
import vic.jplan.util.DException;
import vic.jplan.util.DecodeException;
import vic.jplan.util.TraceLog;

// Matrix handlers of the file-transfer state machine that react to events
// in the send and disconnect states.
public class JcaLayer2 extends FileTransferLayer implements MessageExchangeListener, ProtocolMachineRunner2{


	/**
	 * Every handler dereferences pm, so it must be set before any event is dispatched.
	 */
	public ProtocolMachine2 pm = null;
	private boolean closeExec = false;

	class sDTSD_eUS1 implements ProtocolMatrix
	{
		public sDTSD_eUS1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			// 0x800000 is 8388608, so this test and the level passed to println name the same
			// trace bit. The same pairing appears in every handler; change both together.
			if((TraceLog.getMask()&0x800000) != 0)
				TraceLog.println(8388608,"CALLED:" + getName(), this);

			// A user event in sDTSD only opens the next layer; the machine status is not changed
			// here.
			getNext().open();
		}
	}


	class sDTSD_eUS3 implements ProtocolMatrix
	{
		public sDTSD_eUS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) != 0)
				TraceLog.println(8388608,"CALLED:" + getName(), this);

			// The machine is cleared before the role branch, so both the server path and
			// forceClose start from a cleared machine.
			pm.clear();

			if(isServer()){
			    // When checkInfo(3) is true the handler stops here: no result code, no endSend,
			    // and the status is left as it was.
			    if(checkInfo(3)) return;

			    FileInfoContainer fic = getCurrentFile();
			    TraceLog.println(1073741824, "finish FILE_TRANSFER(SEND) cnt="
			        + fic.getTextCounter().getTextCount() + ":" + getName(), JcaLayer2.this);

			    fic.setResultCode(new NormalCode());
			    endSend(fic);

				// The status becomes sDWAIT before the next layer is closed, so if close throws a
				// DException the machine is already in sDWAIT.
				pm.setStatus("sDWAIT");
				getNext().close();
			}else forceClose();
		}
	}

	class sDTSD_eUS5 implements ProtocolMatrix
	{
		public sDTSD_eUS5() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			// Handlers that only trace ignore this event in this state; removing the early return
			// changes nothing but the trace output.
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}

	class sDTSD_eUS6 implements ProtocolMatrix
	{
		public sDTSD_eUS6() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}

	class sDTSD_eUS7 implements ProtocolMatrix
	{
		public sDTSD_eUS7() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) != 0)
				TraceLog.println(8388608,"CALLED:" + getName(), this);

			// Same teardown as in sDISCING and sDWAIT: close the session, return to sINIT, then
			// reset the next layer.
			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}

	class sDTSD_eUF2 implements ProtocolMatrix
	{
		public sDTSD_eUF2() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}


	class sDTSD_None implements ProtocolMatrix
	{
		public sDTSD_None() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) != 0)
				TraceLog.println(8388608,"CALLED:" + getName(), this);

			FileInfoContainer fic = getCurrentFile();
			TraceLog.println(1073741824, "finish FILE_TRANSFER(SEND) cnt="
				+ fic.getTextCounter().getTextCount() + ":" + getName(),JcaLayer2.this);

			if(isServer()){
			    FileTransferEvent fte = new FileTransferEvent(JcaLayer2.this,fic.getFileName().toString());
			    fireFileSent(fte);

				// File-sent is always fired on the server side, but transfer-end is withheld while
				// closeExec is true.
				if(!closeExec)	fireTransferEnd(fte);
			}else{
			    // The roles are mirrored from eUS3: here the client, not the server, records the
			    // normal result and ends the send.
			    if(checkInfo(3)) return;

			    fic.setResultCode(new NormalCode());
			    endSend(fic);
			}
		}
	}


	class sDTSD_eLS2 implements ProtocolMatrix
	{
		public sDTSD_eLS2() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) != 0)
				TraceLog.println(8388608,"CALLED:" + getName(), this);
			SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
			// An incoming event keeps its message but has its exception replaced by a
			// DataDisconnectException. Without one, a new event carries a DataDisconnectException
			// with the message "sDTSD".
			if(se != null) se.setException( new DataDisconnectException(se.getMessage()) );
			else 	se = new SessionEvent(new DataDisconnectException("sDTSD"));

			fireSessionError(se);
		}
	}

	class sDTSD_eLS3 implements ProtocolMatrix
	{
		public sDTSD_eLS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) != 0)
				TraceLog.println(8388608,"CALLED:" + getName(), this);

			// The extension info is passed on as is and may be null. A value that is not a
			// SessionEvent throws ClassCastException.
			fireSessionError((SessionEvent)pmi.getExtensionInfo());
		}
	}

	class sDTSD_eLM1 implements ProtocolMatrix
	{
		public sDTSD_eLM1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) != 0)
				TraceLog.println(8388608,"CALLED:" + getName(), this);

			try{
				receiveMessage();
			}catch (DecodeException de) {
				error(de);
			}catch (Exception e) {
				error(new MessageExchangeException(e,Log.get("J01") + " " + e.getMessage()));
			}
		}
	}

	class sDTSD_e03 implements ProtocolMatrix
	{
		public sDTSD_e03() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) != 0)
				TraceLog.println(8388608,"CALLED:" + getName(), this);

		    // The status moves to s03RD before checkInfo, so an early return still leaves the
		    // machine in s03RD.
		    pm.setStatus("s03RD");
		    if(checkInfo(3)) return;

		    FileInfoContainer fic = getCurrentFile();
		    TraceLog.println(1073741824, "finish FILE_TRANSFER(SEND) cnt="
				+ fic.getTextCounter().getTextCount() + ":" + getName(),JcaLayer2.this);

			// A negative result from edreqReceive ends the handler without raising a session
			// error.
			if(edreqReceive(fic,pmi) <0) return;

			InterruptedIOException iie = new InterruptedIOException();
			// The no-argument InterruptedIOException has a null message, so the wrapping
			// DException gets null as its message.
			SessionEvent se = new SessionEvent("session erred.",new DException(iie,iie.getMessage()));
			fireSessionError(se);

		}
	}

	class sDTSD_eDT implements ProtocolMatrix
	{
//   状態:sDTSD(ファイル送信中：要求の送信)
//   (内容:異常なメッセージ受信)
//   --------------------------------------------------
//   処理:
//   setStatus("sDTSING")
		public sDTSD_eDT() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) != 0)
				TraceLog.println(8388608,"CALLED:" + getName(), this);
			// The status changes before error is called, so if error throws, the machine is
			// already in sDTSING.
			pm.setStatus("sDTSING");
			error(new MessageExchangeException(Log.get("J01") + " Invalid message was received during data transmission."));
		}
	}

	class sDISCING_eUS3 implements ProtocolMatrix
	{
		public sDISCING_eUS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}

	class sDISCING_eUS5 implements ProtocolMatrix
	{
		public sDISCING_eUS5() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}

	class sDISCING_eUS6 implements ProtocolMatrix
	{
		public sDISCING_eUS6() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}

	class sDISCING_eUS7 implements ProtocolMatrix
	{
		public sDISCING_eUS7() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) != 0)
				TraceLog.println(8388608,"CALLED:" + getName(), this);

			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}

	class sDISCING_None implements ProtocolMatrix
	{
		public sDISCING_None() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}

	class sDISCING_eLS1 implements ProtocolMatrix
	{
		public sDISCING_eLS1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}

	class sDISCING_eLS2 implements ProtocolMatrix
	{
		public sDISCING_eLS2() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) != 0)
				TraceLog.println(8388608,"CALLED:" + getName(), this);

			// The session is closed and the status reset to sINIT before listeners are told, so a
			// listener sees the machine already back in sINIT.
			closeSession(pmi);
			pm.setStatus("sINIT");
			SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
			// With no event supplied, a default "session closed." event is built so listeners
			// always receive a non-null event.
			if(se == null) se = new SessionEvent(this,"session closed.");
			fireSessionClosed(se);
		}
	}

	class sDISCING_eLS3 implements ProtocolMatrix
	{
		public sDISCING_eLS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) != 0)
				TraceLog.println(8388608,"CALLED:" + getName(), this);

			SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
			if(se == null) se = new SessionEvent(this,"session closed.");

			// The close is re-posted as eLS2 with NO_WAIT and the same event, so it follows the
			// eLS2 handler of whatever state the machine is then in. Without this, sDISCING would
			// never fire session-closed for eLS3.
			pm.setEvent(new ProtocolEvent("eLS2",ProtocolEvent.NO_WAIT,se));
		}
	}

	class sDISCING_eLM1 implements ProtocolMatrix
	{
		public sDISCING_eLM1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}

	class sDISCING_e01 implements ProtocolMatrix
	{
		public sDISCING_e01() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}

	class sDISCING_e02 implements ProtocolMatrix
	{
		public sDISCING_e02() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}

	class sDISCING_e03 implements ProtocolMatrix
	{
		public sDISCING_e03() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}

	class sDISCING_e10 implements ProtocolMatrix
	{
		public sDISCING_e10() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}

	class sDISCING_e20 implements ProtocolMatrix
	{
		public sDISCING_e20() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}

	class sDISCING_e90 implements ProtocolMatrix
	{
		public sDISCING_e90() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}

	class sDISCING_eDT implements ProtocolMatrix
	{
		public sDISCING_eDT() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}

	class sDWAIT_eUS3 implements ProtocolMatrix
	{
		public sDWAIT_eUS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}

	class sDWAIT_eUS5 implements ProtocolMatrix
	{
		public sDWAIT_eUS5() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}

	class sDWAIT_eUS6 implements ProtocolMatrix
	{
		public sDWAIT_eUS6() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}

	class sDWAIT_eUS7 implements ProtocolMatrix
	{
		public sDWAIT_eUS7() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) != 0)
				TraceLog.println(8388608,"CALLED:" + getName(), this);

			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}

	class sDWAIT_None implements ProtocolMatrix
	{
		public sDWAIT_None() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}

	class sDWAIT_eLS1 implements ProtocolMatrix
	{
		public sDWAIT_eLS1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}

	class sDWAIT_eLS2 implements ProtocolMatrix
	{
		public sDWAIT_eLS2() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) != 0)
				TraceLog.println(8388608,"CALLED:" + getName(), this);

			closeSession(pmi);
			pm.setStatus("sINIT");
			SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
			if(se == null) se = new SessionEvent(this,"session closed.");
			fireSessionClosed(se);
		}
	}

	class sDWAIT_eLS3 implements ProtocolMatrix
	{
		public sDWAIT_eLS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) != 0)
				TraceLog.println(8388608,"CALLED:" + getName(), this);

			if(isServer()){
				// This handler assumes the extension info is a non-null SessionEvent. Null throws
				// NullPointerException; any other type throws ClassCastException.
				Exception ex = ((SessionEvent)pmi.getExtensionInfo()).getException();
				// Only a DisconnectException on the server side closes the next layer. Every other
				// exception, and every client-side call, is ignored in sDWAIT.
				if(ex instanceof DisconnectException){
				    try{
						getNext().close();
						// This sets the layer's own status, not the machine's status.
						setStatus("normal");
					}catch(DException de){
						// A failed close is reported as a session error instead of being thrown,
						// and the layer status stays unchanged.
						fireSessionError(new SessionEvent(this,de));
					}

				}
			}
		}
	}

	class sDWAIT_eLM1 implements ProtocolMatrix
	{
		public sDWAIT_eLM1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}

	class sDWAIT_e01 implements ProtocolMatrix
	{
		public sDWAIT_e01() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}

	class sDWAIT_e02 implements ProtocolMatrix
	{
		public sDWAIT_e02() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}

	class sDWAIT_e03 implements ProtocolMatrix
	{
		public sDWAIT_e03() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}

	class sDWAIT_e10 implements ProtocolMatrix
	{
		public sDWAIT_e10() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}

	class sDWAIT_e20 implements ProtocolMatrix
	{
		public sDWAIT_e20() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}

	class sDWAIT_e90 implements ProtocolMatrix
	{
		public sDWAIT_e90() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&0x800000) == 0) return;
			TraceLog.println(8388608,"CALLED:" + getName(), this);
		}
	}

}
