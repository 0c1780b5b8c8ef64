package vic.jplan.net2.jca;
import vic.jplan.net.FileFolderContainer;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferEvent;
import vic.jplan.net.FileTransferLayer;
import vic.jplan.net.MessageExchangeException;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.ProtocolEvent;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.jca.result.NormalCode;
import vic.jplan.net2.ProtocolMachine2;
import vic.jplan.net2.ProtocolMachineRunner2;
import vic.jplan.net2.ProtocolMatrix;
import vic.jplan.net2.jca.resources.Log;
import vic.jplan.util.DException;
import vic.jplan.util.DecodeException;
import vic.jplan.util.TraceLog;

/**
 * File transfer layer driven by a ProtocolMachine2. Each inner class handles one event in one
 * status, named status first and event second, and the status strings passed to pm.setStatus match
 * those prefixes.
 */
public class JcaLayer2 
	extends FileTransferLayer
	implements MessageExchangeListener, ProtocolMachineRunner2 
{

	/**
	 * Every handler dereferences pm, so it must be assigned before the machine delivers any event.
	 */
	public ProtocolMachine2 pm = null;
	
	/**
	 * When true, a close while receiving a file first sends an end request to the peer instead of
	 * closing at once.
	 */
	private boolean edReq = true;
	/**
	 * Set once an end request has been attempted during close.
	 */
	private boolean requireEnd = false;
		
	class sCALLING_eLS1 implements ProtocolMatrix 
	{
		public sCALLING_eLS1() {} 
		public void call(final ProtocolMachineInfo pmi) throws DException {
			// The mask is tested before the message string is built, so nothing is concatenated
			// when this trace level is off. 0x800000 is the same bit as 8388608.
			if ((TraceLog.getMask() & 0x800000) != 0) {
				// Here this is the handler instance, not the layer, so the trace names the inner
				// class.
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			pm.setStatus("sCONNECT");
			fireSessionOpened((SessionEvent) pmi.getExtensionInfo());
		}
	}
	class sCALLING_eLS3 implements ProtocolMatrix {
		public sCALLING_eLS3() {}
		public void call(final ProtocolMachineInfo pmi) throws DException 
		{
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			fireSessionError((SessionEvent) pmi.getExtensionInfo());
		}
	}
	
	class sCWAIT_eUS1 implements ProtocolMatrix {
		public sCWAIT_eUS1() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			getNext().open();
		}
	}
	class sCWAIT_eUS3 implements ProtocolMatrix {
		public sCWAIT_eUS3() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			// The machine is cleared and moved to sDWAIT before the lower layer is closed, so any
			// event the close raises is handled in sDWAIT.
			pm.clear();
			pm.setStatus("sDWAIT");
			getNext().close();
		}
	}
	class sCWAIT_eUS5 implements ProtocolMatrix {
		public sCWAIT_eUS5() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			// The interrupted flag is set before the lower layer is told, and cleared again on
			// resume.
			setInterrupted(true);
			getNext().interrupt();
		}
	}
	class sCWAIT_eUS6 implements ProtocolMatrix {
		public sCWAIT_eUS6() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			setInterrupted(false);
			getNext().resume();
			// A client goes back to calling once resumed.
			if (!isServer()){
				pm.setStatus("sCALLING");
			}
		}
	}
	class sCWAIT_eUS7 implements ProtocolMatrix {
		public sCWAIT_eUS7() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			// The session is closed while pmi still holds its event. Only then does the machine
			// return to sINIT and the lower layer reset.
			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}
	class sCWAIT_eLS1 implements ProtocolMatrix {
		public sCWAIT_eLS1() {}
		public void call(final ProtocolMachineInfo pmi) throws DException 
		{
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			fireSessionOpening((SessionEvent) pmi.getExtensionInfo());
			pm.setStatus("sACCEPT");
		}
	}
	class sCWAIT_eLS3 implements ProtocolMatrix {
		public sCWAIT_eLS3() {}
		public void call(final ProtocolMachineInfo pmi) throws DException 
		{
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			fireSessionError((SessionEvent) pmi.getExtensionInfo());
		}
	}
	class sCWAIT_eLM1 implements ProtocolMatrix {
		public sCWAIT_eLM1() {}
		public void call(final ProtocolMachineInfo pmi) throws DException 
		{
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			// Failures never leave the handler. A DecodeException goes to error() as it is, and
			// any other exception is wrapped with the J01 text in front of its message.
			try {
				receiveMessage();
			} catch (DecodeException de) {
				error(de);
			} catch (Exception e) {
				error(new MessageExchangeException(e, Log.get("J01")+" "+
				e.getMessage()));
			}
		}
	}
	class sCONNECT_eUS1 implements ProtocolMatrix {
		public sCONNECT_eUS1() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			getNext().open();
		}
	}
	class sCONNECT_eUS3 implements ProtocolMatrix {	
		public sCONNECT_eUS3() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			pm.clear();
			forceClose();
		}
	}
	/**
	 * Only traces. Unlike in sCWAIT, the lower layer is not interrupted in this status.
	 */
	class sCONNECT_eUS5 implements ProtocolMatrix {
		public sCONNECT_eUS5() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
		}
	}
	/**
	 * Only traces. Unlike in sCWAIT, the lower layer is not resumed in this status.
	 */
	class sCONNECT_eUS6 implements ProtocolMatrix {
		public sCONNECT_eUS6() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
		}
	}
	class sCONNECT_eUS7 implements ProtocolMatrix {
		public sCONNECT_eUS7() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}
	class sCONNECT_eUF1 implements ProtocolMatrix {
		public sCONNECT_eUF1() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			
			// When checkInfo(3) is true, no transfer starts and the result code is left untouched.
			if(checkInfo(3))
			{
				return;
			}
			FileInfoContainer fic = getCurrentFile();
			
			fic.setResultCode(new NormalCode());
			// 0x8000000 is the same bit as 134217728.
			if ((TraceLog.getMask() & 0x8000000) != 0) {
				TraceLog.println(134217728, 
						"isReceiveFile="+(fic.isReceiveFile()?"true":"false")+
						" isRetransmit="+fic.isRetransmit()+
						" isRetransmissible=" + isRetransmissible() + 
						":"+getName(), this);
			}
			// No negotiated text size yet: use the maximum.
			if (getComTextSize() == -1) {
				setComTextSize(getMaxTextSize());
			}
			// A retransmit is marked as retransmitting before the resend request goes out. Any
			// other file starts with a start request.
			if (fic.isRetransmit()){
				fic.setRetransmitting();
				rsreqSend(fic);
			}else{
				streqSend(fic);
			}

			if (fic.isReceiveFile()) {
				// Not gated by a mask check. Level 1073741824 is 0x40000000, and the source is the
				// layer, not the handler.
				TraceLog.println(1073741824, "start FILE_TRANSFER(RECV):"+getName(), JcaLayer2.this);
			}else{
				TraceLog.println(1073741824, "start FILE_TRANSFER(SEND):"+getName(), JcaLayer2.this);
			}
		}
	}
	class sCONNECT_eLS3 implements ProtocolMatrix {
		public sCONNECT_eLS3() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			fireSessionError((SessionEvent) pmi.getExtensionInfo());
		}
	}
	
	class sACCEPT_eUS1 implements ProtocolMatrix {
		public sACCEPT_eUS1() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			getNext().open();
		}
	}
	class sACCEPT_eUS3 implements ProtocolMatrix {	
		public sACCEPT_eUS3() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			pm.clear();
			forceClose();
		}
	}
	class sACCEPT_eUS5 implements ProtocolMatrix {
		public sACCEPT_eUS5() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
		}
	}
	class sACCEPT_eUS6 implements ProtocolMatrix {
		public sACCEPT_eUS6() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
		}
	}
	class sACCEPT_eUS7 implements ProtocolMatrix {
		public sACCEPT_eUS7() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}
	class sACCEPT_eLS3 implements ProtocolMatrix {
		public sACCEPT_eLS3() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			fireSessionError((SessionEvent) pmi.getExtensionInfo());
		}
	}
	
	class sACCEPT_eLM1 implements ProtocolMatrix {
		public sACCEPT_eLM1() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			try {
				receiveMessage();
			} catch (DecodeException de) {
				error(de);
			} catch (Exception e) {
				error(new MessageExchangeException(e, Log.get("J01")+" "+e.getMessage()));
			}
		}
	}
	class sACCEPT_e01 implements ProtocolMatrix 
	{
		public sACCEPT_e01() {}
		
		public void call(final ProtocolMachineInfo pmi) throws DException 
		{
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			// The status moves to s01RD before the request is parsed. If streqReceive returns a
			// negative value, it stays there and no session-opened event fires.
			pm.setStatus("s01RD");
			FileInfoContainer fic = new FileFolderContainer();
			if(streqReceive(fic,pmi) < 0){
				return;
			}
			SessionEvent se = new SessionEvent("session opened.");
			fireSessionOpened(se);			
		}
	}
	class sACCEPT_e02 implements ProtocolMatrix 
	{
		public sACCEPT_e02() {}
		
		public void call(final ProtocolMachineInfo pmi) throws DException 
		{
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			pm.setStatus("s02RD");
			FileInfoContainer fic = new FileFolderContainer();
			// The container is marked retransmitting before rsreqReceive reads into it.
			fic.setRetransmitting();
			if(rsreqReceive(fic,pmi) < 0){
				return;
			}
			SessionEvent se = new SessionEvent("session opened.");
			fireSessionOpened(se);

		}
	}
	
	class s01SD_eUS1 implements ProtocolMatrix {
		public s01SD_eUS1() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			getNext().open();
		}
	}
	class s01SD_eUS3 implements ProtocolMatrix {
		public s01SD_eUS3() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			// While receiving a file, ask the peer to end first; otherwise close at once.
			FileInfoContainer fic = getCurrentFile();
			if ((edReq) && isConnected() && (fic != null) && fic.isReceiveFile()){
				if (edreqSend(fic) < 0){
					pm.clear();
					forceClose();
				}
				// Set whether or not edreqSend returned a negative value.
				requireEnd = true;
			}else{
				pm.clear();
				forceClose();
			}
		}
	}
	class s01SD_eUS5 implements ProtocolMatrix {
		public s01SD_eUS5() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
		}
	}
	class s01SD_eUS6 implements ProtocolMatrix {
		public s01SD_eUS6() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
		}
	}
	class s01SD_eUS7 implements ProtocolMatrix {
		public s01SD_eUS7() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}
	
	class s01SD_eLS3 implements ProtocolMatrix {
		public s01SD_eLS3() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			fireSessionError((SessionEvent) pmi.getExtensionInfo());
		}
	}
	
	class s01SD_eLM1 implements ProtocolMatrix {
		public s01SD_eLM1() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			try {
				receiveMessage();
			} catch (DecodeException de) {
				error(de);
			} catch (Exception e) {
				error(new MessageExchangeException(e, Log.get("J01")+" "+e.getMessage()));
			}
		}
	} 
	class s01SD_e10 implements ProtocolMatrix {
		public s01SD_e10() {}
		public void call(final ProtocolMachineInfo pmi) throws DException{
		if ((TraceLog.getMask() & 0x800000) != 0) {
			TraceLog.println(8388608, "CALLED:"+getName(), this);
		}
		// The status moves to s10RD before any check, so an early return still leaves it there.
		pm.setStatus("s10RD");
		
		if(checkInfo(3))
		{
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		if(stansReceive(fic,pmi)<0){
			return;
		}
		// When sending, a NO_WAIT event is queued so the machine goes on without waiting for
		// another incoming message.
		if(fic.isSendFile()){
			pm.setEvent(new ProtocolEvent(
					"None", ProtocolEvent.NO_WAIT));
		}
		}		
	}
	class s01SD_e90 implements ProtocolMatrix {
		public s01SD_e90() {}
		public void call(final ProtocolMachineInfo pmi) throws DException{
		if ((TraceLog.getMask() & 0x800000) != 0) {
			TraceLog.println(8388608, "CALLED:"+getName(), this);
		}
		pm.setStatus("s90RD");
		// The status is already s90RD, even if this check returns early.
		if(checkInfo(3))
		{
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		
		if(endReceive(fic,pmi) < 0){
			return;
		}
		FileTransferEvent fte = new FileTransferEvent(
				JcaLayer2.this, 
				fic.getFileName().toString());

		// Only reached when endReceive returned a non-negative value. The event carries the
		// current file's name as a string.
		fireFileReceivedInquire(fte);
		}		
	}
	
	class s01SD_eDT implements ProtocolMatrix {
		public s01SD_eDT() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}

			try {
				// If the text position cannot be set, the text counter is still stepped up so this
				// block is counted. The error is then reported and the data is not received.
				getCurrentFile().setTextPosition();
			} catch (DException e) {
				getCurrentFile().getTextCounter().up();
				TraceLog.println(1073741824, 
						"Received TEXT-DATA canceled.:"+getName(), JcaLayer2.this);
				error(e);
				return;
			}

			receive1DataText(pmi);
	
		}
	}
	class s01RD_eUS1 implements ProtocolMatrix {
		public s01RD_eUS1() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:"+getName(), this);
			}
			getNext().open();
		}
	}
}
