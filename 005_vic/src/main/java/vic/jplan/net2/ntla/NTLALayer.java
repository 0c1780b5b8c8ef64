/*
 * Runs one side of a file-transfer session as a state machine on top of a lower message-exchange
 * layer reached through getNext(). Each user call (open, close, startTransfer, accept, deny and so
 * on) and each lower-layer callback is queued as a named event. The ProtocolMachine2 in pm
 * dispatches that event to an inner handler class named after the current status and the event,
 * and needToCall creates those classes by reflection. Handlers send start, data, end and error
 * messages, read decoded replies through receiveMessage, move the status string and fire session
 * or transfer events upward. Per-session state such as error counts, the once-only session-error
 * flag and the close flag lives in fields that closeSession resets, and open() must come first to
 * leave sINIT.
 */
package vic.jplan.net2.ntla;

import java.util.ArrayList;

import vic.jplan.net.FileFolderContainer;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferEvent;
import vic.jplan.net.FileTransferException;
import vic.jplan.net.FileTransferLayer;
import vic.jplan.net.InsufficientPropertiesException;
import vic.jplan.net.InvalidCallingException;
import vic.jplan.net.InvalidEventException;
import vic.jplan.net.InvalidMessageException;
import vic.jplan.net.MessageExchangeEvent;
import vic.jplan.net.MessageExchangeException;
import vic.jplan.net.MessageExchangeLayer;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.MessageItem;
import vic.jplan.net.ProtocolEvent;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.RecordProperty;
import vic.jplan.net.ResultCodeException;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.SessionException;
import vic.jplan.net.ust.ReverseInterruptException;
import vic.jplan.net2.DataDisconnectException;
import vic.jplan.net2.ProtocolMachine2;
import vic.jplan.net2.ProtocolMachineRunner2;
import vic.jplan.net2.ProtocolMatrix;
import vic.jplan.net2.WaitDisconnectException;
import vic.jplan.net2.ntla.idcode.IdCode;
import vic.jplan.net2.ntla.idcode.NoData;
import vic.jplan.net2.ntla.idcode.NormalSendStart;
import vic.jplan.net2.ntla.idcode.ReceiveInterruptionEnd;
import vic.jplan.net2.ntla.idcode.ReceiveNormalEnd;
import vic.jplan.net2.ntla.idcode.SendData;
import vic.jplan.net2.ntla.idcode.SendInterruptionEnd;
import vic.jplan.net2.ntla.idcode.SendNormalEnd;
import vic.jplan.net2.ntla.idcode.SystemError;
import vic.jplan.net2.ntla.idcode.TermIdCodeError;
import vic.jplan.net2.ntla.internal.BasicMessage;
import vic.jplan.net2.ntla.internal.EndMessage;
import vic.jplan.net2.ntla.internal.Message;
import vic.jplan.net2.ntla.msgid.Center;
import vic.jplan.net2.ntla.msgid.MessageId;
import vic.jplan.net2.ntla.resources.Log;
import vic.jplan.net2.ust.UstLayer2;
import vic.jplan.util.Code;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

/**
 * The status string in pm and the event name together select a handler, so adding behaviour for a
 * status and event means adding an inner class named status_event whose constructor is public. The
 * lower layer returned by getNext() is cast to MessageExchangeLayer for every send and receive,
 * and to UstLayer2 in forceClose.
 */
public
class NTLALayer extends FileTransferLayer implements MessageExchangeListener, ProtocolMachineRunner2 {

	/*===== class constructor =====*/
	public
	NTLALayer(){
		// Delegates with a null name; all setup happens in the named constructor.
		this(null);
	}

	public
	NTLALayer(String name){
		super(name);
		// The machine is given this layer as its runner, so it can call needToCall and
		// invalidEvent back on it.
		pm = new ProtocolMachine2(this, 50);
		// Every session starts from sINIT. The eUS7 handlers and the eLS2 handlers of sDISCING and
		// sDWAIT also return the status here.
		pm.setStatus("sINIT");
		// Builds and registers a handler instance for each status and event pair listed in
		// loadMatrix before the first event is queued.
		loadMatrix();
	}

	@Override
	public
	void finalize(){
		// Tears down from the bottom up: the lower layer is reset, local session state is cleared,
		// and then the machine is finalized. Each step has its own try, so one failure does not
		// skip the steps after it.
		TraceLog.println(TraceLog.INFORMATION, "START finalize.", this);
		try{ getNext().reset(); }catch(Exception e){ /* ignore */ }
		try{ closeSession(); }catch(Exception e){ /* ignore */ }
		// pm is set to null only if its finalize returns normally.
		try{ pm.finalize(); pm=null; }catch(Exception e){ /* ignore */ }
		try{ super.finalize(); }catch(Throwable e){ /* ignore */ }
		TraceLog.println(TraceLog.INFORMATION, "FINISHED finalize.", this);
	}

	/*===== class field =====*/
	public ProtocolMachine2 pm = null;

	/**
	 * Message id passed to every Message.encode call that builds start, end and error messages.
	 */
	private MessageId mode = new Center();
	/**
	 * Set by close() so that repeated close calls return early; only closeSession clears it.
	 */
	private boolean closeExec = false;
	/**
	 * Marks the session as failed. sEDSD_eED reads it to choose between closing the lower layer
	 * and reporting a normal transfer end.
	 */
	private boolean isError = false;
	/**
	 * IdCodes of errors received from the peer, plus errors this layer sent when stacking is on.
	 * The list is cleared at each start message and in closeSession.
	 */
	private ArrayList errorStack = new ArrayList();
	/**
	 * Error messages that count toward the block total: received errors while the current file is
	 * a receive file, and sent errors while it is a send file.
	 */
	private int errorCount = 0;
	/**
	 * Id code used to end a received file. sEDRD_eUF2, sEDRD_eUS3 and sEDRD2_eUS3 read it.
	 */
	private IdCode endIdCode = new ReceiveNormalEnd();
	/**
	 * Guards fireSessionError so listeners get at most one session error per session. It is tested
	 * and set under the pm lock and reset by closeSession.
	 */
	private boolean firedSessionError = false;
	/**
	 * When true, a server that accepts a received file moves to sEDRD3 and offers a further file,
	 * instead of ending the transfer in sEDRD2.
	 */
	private boolean isServerMultiFileEnabled = true;
	/**
	 * When true, sendMessage wraps each data record in a SendData header; otherwise the record
	 * bytes are sent as they are.
	 */
	private boolean isAppendSendHeader = false;

	/*===== access method =====*/
	public boolean isCenter(){ return true; }

	public boolean isTerminal(){ return false; }

	/**
	 * Returns the list held in the field itself, so callers see later additions and clears.
	 */
	public ArrayList getErrorStack(){ return errorStack; }

	/**
	 * Takes effect at the next end-of-receive step that reads endIdCode.
	 */
	public void setEndIdCode(IdCode idCode){ endIdCode = idCode; }

	public void setServerMultiFileEnabled(boolean enable){ isServerMultiFileEnabled = enable; }

	public void setAppendSendHeader(boolean enable){ isAppendSendHeader = enable; }

	/**
	 * This total is compared against the block count of an incoming end message and also sent
	 * inside outgoing end messages. It is errorCount plus the text count of the current file. For
	 * example, 2 counted errors and 10 data records give 12; with no current file, only errorCount
	 * is returned.
	 */
	public
	int getMessageCount(){
		int count = errorCount;
		FileInfoContainer fic = getCurrentFile();
		if(fic != null) count += fic.getTextCounter().getTextCount();
		return count;
	}

	/**
	 * Builds the handler for a status_event key such as sSTSD_eDT by loading the inner class
	 * vic.jplan.net2.ntla.NTLALayer$sSTSD_eDT. Because the class is a non-static inner class, its
	 * constructor takes the enclosing instance as its single argument, which is why this is
	 * passed. A class that does not exist surfaces as ClassNotFoundException from Class.forName.
	 */
	@Override
	public
	Object needToCall(String m) throws Exception {
		/*----- execute -----*/
		String className = "vic.jplan.net2.ntla.NTLALayer$" + m;
		Class c = Class.forName(className);
		Object[] arg = new Object[1];
		arg[0] = this;
		try{
			// getConstructors returns only public constructors, so a class without one yields an
			// empty array; the resulting index error is rethrown as ClassNotFoundException, the
			// same as for an unknown class.
			return c.getConstructors()[0].newInstance(arg);
		}catch(ArrayIndexOutOfBoundsException ex){
			throw new ClassNotFoundException(className);
		}
	}

	/**
	 * Called by the machine through the runner interface. It marks the current file, if there is
	 * one, with SystemError and reports the status, the queued event and the pmi flags through
	 * error(), so listeners see at most one session error.
	 */
	@Override
	public
	void invalidEvent(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.WARNER, "CALLED invalidEvent():"+getName(), this);
		FileInfoContainer fic = getCurrentFile();
		if(fic != null) fic.setResultCode(new SystemError());
		this.error(new InvalidEventException("Invalid event."+
			"status="+pm.getStatus()+
			" event="+pm.lookEvent()+
			" pmi.cont="+pmi.isContinuous()+
			" pmi.wait="+pmi.getWaitMode()));
	}

	/**
	 * Central failure path for handlers and callbacks: it logs, marks the session failed and fires
	 * one session error. A DException is passed on inside the SessionEvent as it is; any other
	 * exception becomes the detail of a new SessionException. isError is set even when a session
	 * error was already fired, so later steps still see the failure.
	 */
	@Override
	public
	void error(Exception ex){
		TraceLog.println(TraceLog.WARNER, getName()+":***ERROR["+ex+"]", this);
		TraceLog.println(TraceLog.WARNER, getName(), this, ex);
		isError = true;

		/*----- PostError -----*/
		SessionEvent se = null;
		if(ex instanceof DException){ se = new SessionEvent(this, (DException)ex); }
		else{ SessionException sex = new SessionException(); sex.setDetail(ex); se = new SessionEvent(this, sex); }
		// The test and the set happen under the pm lock, so two threads reporting errors at the
		// same moment cannot both fire.
		synchronized(pm){
			if(firedSessionError) return;
			firedSessionError = true;
		}
		fireSessionError(se);
	}

	/**
	 * Certification here means only that a station code is set. checkInfo asks for it when its
	 * type is below 2.
	 */
	@Override
	protected
	boolean hasCertificationInfo(){
		return(getStationCode()!=null);
	}

	/**
	 * No header length is subtracted, so the default fixed record length that the handlers set
	 * equals the maximum text size.
	 */
	@Override
	public
	int getRealTextSize(){
		return getMaxTextSize();
	}

	@Override
	public
	void loadProperties(String filename){
		/*===== not implemented =====*/
	}

	/**
	 * The type argument is not used; the MessageItem encoding is always unified to Cp037.
	 */
	@Override
	public void setEncodeType(String type){
		MessageItem.unifyEncodeType("Cp037");
	}
	/*===== MessageExchangeLayer =====*/
	@Override
	public
	void open() throws DException {
		// Each user call follows the same pattern: queue a WAIT event and run the engine. A
		// DException whose detail is a ClassNotFoundException, which needToCall raises when no
		// handler class exists, is turned into an InvalidCallingException naming the status and
		// event; other failures propagate unchanged. Open queues eUS1, which from sINIT picks the
		// server or client wait status and opens the lower layer.
		if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED open():"+getName(), this);
		pm.setEvent(new ProtocolEvent("eUS1", ProtocolEvent.WAIT));
		try{ pm.runEngine(ProtocolEvent.WAIT); }
		catch(DException e){ if(e.getDetail() instanceof ClassNotFoundException){ invalidCall(); } throw e; }
		if((TraceLog.getMask() & TraceLog.SYSTEM_2)!=0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN open():"+getName(), this);
	}

	@Override
	public
	void close() throws DException {
		if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1,
			"CALLED close()["+closeExec+"]:"+getName(), this);
		// Once a close has been recorded, further calls return without queuing eUS3 until
		// closeSession clears the flag.
		if(closeExec){
			if((TraceLog.getMask() & TraceLog.SYSTEM_2)!=0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN close(ALREDY EXEC):"+getName(), this);
			return;
		}
		// In sEDRD3, eUS3 only drops the offered file and moves to sEDRD2. The flag therefore
		// stays false, so a second close() can run sEDRD2_eUS3, which sends the end message and
		// closes the lower layer.
		closeExec = !"sEDRD3".equals(pm.getStatus()); // not marked as closed while in sEDRD3

		pm.setEvent(new ProtocolEvent("eUS3", ProtocolEvent.WAIT));
		try{ pm.runEngine(ProtocolEvent.WAIT); }
		catch(DException e){ if(e.getDetail() instanceof ClassNotFoundException){ invalidCall(); } throw e; }
		if((TraceLog.getMask() & TraceLog.SYSTEM_2)!=0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN close():"+getName(), this);
	}

	/**
	 * Queues eUS5. Among the handlers here, sINIT, sCALLING and sCWAIT forward it to the lower
	 * layer, and the last two also set the interrupted flag; every other status only traces it.
	 */
	@Override
	public
	void interrupt() throws DException {
		if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED interrupt():"+getName(), this);
		pm.setEvent(new ProtocolEvent("eUS5", ProtocolEvent.WAIT));
		try{ pm.runEngine(ProtocolEvent.WAIT); }
		catch(DException e){ if(e.getDetail() instanceof ClassNotFoundException){ invalidCall(); } throw e; }
		if((TraceLog.getMask() & TraceLog.SYSTEM_2)!=0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN interrupt():"+getName(), this);
	}

	/**
	 * Queues eUS6. In sCALLING and sCWAIT, resume also aligns the status with the role: a server
	 * goes to sCWAIT and a client to sCALLING.
	 */
	@Override
	public
	void resume() throws DException {
		if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED resume():"+getName(), this);
		pm.setEvent(new ProtocolEvent("eUS6", ProtocolEvent.WAIT));
		try{ pm.runEngine(ProtocolEvent.WAIT); }
		catch(DException e){ if(e.getDetail() instanceof ClassNotFoundException){ invalidCall(); } throw e; }
		if((TraceLog.getMask() & TraceLog.SYSTEM_2)!=0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN resume():"+getName(), this);
	}

	/**
	 * Queues eUS7. Every handler here other than sINIT's clears the session through closeSession,
	 * returns to sINIT and resets the lower layer, so reset leads back to sINIT from any status.
	 */
	@Override
	public
	void reset() throws DException {
		if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED reset():"+getName(), this);
		pm.setEvent(new ProtocolEvent("eUS7", ProtocolEvent.WAIT));
		try{ pm.runEngine(ProtocolEvent.WAIT); }
		catch(DException e){ if(e.getDetail() instanceof ClassNotFoundException){ invalidCall(); } throw e; }
		if((TraceLog.getMask() & TraceLog.SYSTEM_2)!=0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN reset():"+getName(), this);
	}

	/**
	 * Queues eUF1. A client in sCONNECT sends the start message for its current file; a server in
	 * sSTRD moves to sSTRD2 and asks listeners for the file.
	 */
	@Override
	public
	void startTransfer() throws DException {
		if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED startTransfer():"+getName(), this);
		pm.setEvent(new ProtocolEvent("eUF1", ProtocolEvent.WAIT));
		try{ pm.runEngine(ProtocolEvent.WAIT); }
		catch(DException e){ if(e.getDetail() instanceof ClassNotFoundException){ invalidCall(); } throw e; }
		if((TraceLog.getMask() & TraceLog.SYSTEM_2)!=0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN startTransfer():"+getName(), this);

	}

	/**
	 * Queues eUF2, which answers an inquiry. It sends a start message in sSTRD2, sends the end
	 * message for a sent file in sDTSD, and accepts a received file in sEDRD, sEDRD3 or sSTSD2.
	 */
	@Override
	public
	void accept() throws DException {
		if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED accept():"+getName(), this);
		pm.setEvent(new ProtocolEvent("eUF2", ProtocolEvent.WAIT));
		try{ pm.runEngine(ProtocolEvent.WAIT); }
		catch(DException e){ if(e.getDetail() instanceof ClassNotFoundException){ invalidCall(); } throw e; }
		if((TraceLog.getMask() & TraceLog.SYSTEM_2)!=0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN accept():"+getName(), this);
	}

	/**
	 * Queues eUF3. Handlers exist for sSTRD2, where the current file is given a NoData result, and
	 * for sEDRD3, where the offered file is dropped.
	 */
	@Override
	public
	void deny() throws DException {
		if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED deny():"+getName(), this);
		pm.setEvent(new ProtocolEvent("eUF3", ProtocolEvent.WAIT));
		try{ pm.runEngine(ProtocolEvent.WAIT); }
		catch(DException e){ if(e.getDetail() instanceof ClassNotFoundException){ invalidCall(); } throw e; }
		if((TraceLog.getMask() & TraceLog.SYSTEM_2)!=0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN deny():"+getName(), this);
	}

	/**
	 * Always refused; no event is queued, so the machine state does not change.
	 */
	@Override
	public
	void retransmit() throws DException {
		TraceLog.println(TraceLog.WARNER, "CALLED retransmit():"+getName(), this);
		throw new InvalidCallingException("retransmit() method is not supported.");
	}

	/*===== SessionListener =====*/
	@Override
	public
	void sessionOpened(SessionEvent se){
		// Lower-layer callbacks queue NO_WAIT events that carry the callback's event object, which
		// handlers read through pmi.getExtensionInfo(). Engine failures are not thrown back to the
		// caller; they go to error() and become at most one session error.
		if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED sessionOpened():"+getName(), this);
		pm.setEvent(new ProtocolEvent("eLS1", ProtocolEvent.NO_WAIT, se));
		try{ pm.runEngine(ProtocolEvent.NO_WAIT); }catch(DException ex){ error(ex); }
		if((TraceLog.getMask() & TraceLog.SYSTEM_2)!=0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN sessionOpened():"+getName(), this);
	}

	@Override
	public
	void sessionClosed(SessionEvent se){
		if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED sessionClosed():"+getName(), this);
		// In sDWAIT and sDISCING, eLS2 ends in closeSession and a sessionClosed notice. In the
		// data statuses sDTSING, sDTRING and sDTSD, it becomes a session error carrying a
		// DataDisconnectException.
		pm.setEvent(new ProtocolEvent("eLS2", ProtocolEvent.NO_WAIT, se));
		try{ pm.runEngine(ProtocolEvent.NO_WAIT); }catch(DException ex){ error(ex); }
		if((TraceLog.getMask() & TraceLog.SYSTEM_2)!=0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN sessionClosed():"+getName(), this);
	}

	@Override
	public
	void sessionError(SessionEvent se){
		if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED sessionError():"+getName(), this);
		// isError is set before the duplicate check, so the failure is recorded even when the
		// event itself is dropped.
		isError = true;
		synchronized(pm){
			// After a session error has been fired, further ones are dropped except in sEDSD.
			// There, sEDSD_eLS3 uses the repeat to clear the machine and force the lower layer
			// closed.
			if(firedSessionError && !"sEDSD".equals(pm.getStatus())){
				TraceLog.println(TraceLog.WARNER, "RETURN(FORCE) sessionError():"+getName(), this);
				return;
			}
		}
		pm.setEvent(new ProtocolEvent("eLS3", ProtocolEvent.NO_WAIT, se));
		try{ pm.runEngine(ProtocolEvent.NO_WAIT); }catch(DException ex){ error(ex); }
		if((TraceLog.getMask() & TraceLog.SYSTEM_2)!=0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN sessionError():"+getName(), this);
	}

	@Override
	public
	void messageArrived(MessageExchangeEvent mee){
		if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED messageArrived():"+getName(), this);
		// The callback's event is attached, but the bytes are read later: each eLM1 handler calls
		// receiveMessage, which decodes them and queues the event taken from the message.
		pm.setEvent(new ProtocolEvent("eLM1", ProtocolEvent.NO_WAIT, mee));
		try{ pm.runEngine(ProtocolEvent.NO_WAIT); }catch(DException ex){ error(ex); }
		if((TraceLog.getMask() & TraceLog.SYSTEM_2)!=0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN messageArrived():"+getName(), this);
	}

	/*=======================================================================
	 * ProtocolLoader
	 *=======================================================================*/
	private
	void loadMatrix(){
		// Each key has the form status_event and must match an inner class name exactly. A failure
		// for one key is printed and the loop goes on, so construction still completes.
		String[] pms = {
			"sINIT_eUS1",
			"sCALLING_eLS1",
			"sCWAIT_eLS1",
			"sCONNECT_eUF1",
			"sACCEPT_eLM1",
			"sACCEPT_eST",
			"sSTRD_eUF1",
			"sSTRD2_None",
			"sSTRD2_eUF2",
			"sSTSD_eLM1",
			"sSTSD_None",
			"sSTSD_eDT",
			"sDTRING_eDT",
			"sDTRING_eLM1",
			"sDTRING_eED",
			"sDTSING_None",
			"sDTSD_None",
			"sDTSD_eUF2",
			"sEDRD_eUF2",
			"sEDRD_None",
			"sEDRD2_eUS3",
			"sEDRD2_None",
			"sEDRD3_eUF2",
			"sEDRD3_eUF3",
			"sEDRD3_None",
			"sEDSD_eLM1",
			"sEDSD_eED",
			"sEDSD_eUS3",
			"sDWAIT_eLS2",
			"sDISCING_eLS2",
			"sCWAIT_eUS5",
			"sCWAIT_eUS6"
			};
		for(int i=0; i<pms.length; i++){
			// Registers each built instance with pm through appendCash under its key.
			try{ pm.appendCash(pms[i], needToCall(pms[i])); }
			catch(Exception ex){ ex.printStackTrace(); }
		}
	}

	/*
	 * Matrix classes are created by reflection (needToCall), which only
	 * sees public constructors.
	 */
	class sINIT_eUS1 implements ProtocolMatrix{
		public sINIT_eUS1(){}

		/**
		 * Starts a session. Earlier file entries are removed, and the status is set to the role's
		 * wait status before the lower open, so an eLS1 that arrives during open finds sCWAIT
		 * (server) or sCALLING (client).
		 */
		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			removeFiles();
			/*----- next layer call -----*/
			if(isServer()){ pm.setStatus("sCWAIT"); } // ACK Wait
			else{ pm.setStatus("sCALLING"); } // OPN Wait

			try{
				getNext().open();
			}catch(Exception ex){
				/*----- rollback -----*/
				pm.setStatus("sINIT");
				// On failure the status is rolled back to sINIT and the exception rethrown. The
				// casts act as type tests: an unchecked exception and a DException leave
				// unchanged, and anything else is wrapped in a SessionException with its message.
				try{ throw (RuntimeException)ex; }
				catch(ClassCastException ccex){
					try{ throw (DException)ex; }
					catch(ClassCastException e){
						throw new SessionException(ex, ex.getMessage());
					}
				}
			}
		}
	}

	/**
	 * A close before open is only forwarded to the lower layer; the status stays sINIT.
	 */
	class sINIT_eUS3 implements ProtocolMatrix{
		public sINIT_eUS3(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			getNext().close();
		}

	}


	/**
	 * Interrupt before open is forwarded without setting the interrupted flag, unlike sCALLING and
	 * sCWAIT.
	 */
	class sINIT_eUS5 implements ProtocolMatrix{
		public sINIT_eUS5(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			getNext().interrupt();
		}
	}

	class sINIT_eUS6 implements ProtocolMatrix{
		public sINIT_eUS6(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			getNext().resume();
		}
	}

	/**
	 * Only the error flag is cleared here; the other per-session fields are reset by closeSession
	 * on the paths that leave a session.
	 */
	class sINIT_eUS7 implements ProtocolMatrix{
		public sINIT_eUS7(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			isError = false;

			/*----- next layer call -----*/
			getNext().reset();
		}

	}

	/**
	 * The trace-only handlers such as this one let the named event arrive in this status with no
	 * effect beyond a trace line.
	 */
	class sINIT_None implements ProtocolMatrix{
		public sINIT_None(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}

	}

	/**
	 * A lower session-opened callback before open is only traced; the status stays sINIT.
	 */
	class sINIT_eLS1 implements ProtocolMatrix{
		public sINIT_eLS1(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}

	}

	class sINIT_eLS2 implements ProtocolMatrix{
		public sINIT_eLS2(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}

	}

	class sINIT_eLS3 implements ProtocolMatrix{
		public sINIT_eLS3(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}

	}

	class sINIT_eLM1 implements ProtocolMatrix{
		public sINIT_eLM1(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}

	}

	class sINIT_eDT implements ProtocolMatrix{
		public sINIT_eDT(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}

	}

	/**
	 * A repeated open while waiting is passed to the lower layer without a status change, and the
	 * eUS1 handlers of the later statuses do the same.
	 */
	class sCALLING_eUS1 implements ProtocolMatrix{
		public sCALLING_eUS1(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			getNext().open();
		}

	}

	/**
	 * Close while calling. The machine is cleared, and sDISCING then waits for the lower layer's
	 * eLS2, whose handler runs closeSession and fires sessionClosed.
	 */
	class sCALLING_eUS3 implements ProtocolMatrix{
		public sCALLING_eUS3(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			pm.clear();
			pm.setStatus("sDISCING");

			/*----- next layer call -----*/
			getNext().close();
		}

	}

	/**
	 * The interrupted flag is set before forwarding, so it is set even if the lower interrupt
	 * throws.
	 */
	class sCALLING_eUS5 implements ProtocolMatrix{
		public sCALLING_eUS5(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			setInterrupted(true);

			/*----- next layer call -----*/
			getNext().interrupt();
		}
	}

	/**
	 * After resuming, a server found in the client wait status is moved to sCWAIT; a client stays
	 * in sCALLING.
	 */
	class sCALLING_eUS6 implements ProtocolMatrix{
		public sCALLING_eUS6(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			setInterrupted(false);

			/*----- next layer call -----*/
			getNext().resume();
			if(isServer()) pm.setStatus("sCWAIT");
		}
	}

	/**
	 * The status is set to sINIT before the lower reset, so a failing reset still leaves this
	 * layer at sINIT with a cleared session. The eUS7 handlers of the later statuses use the same
	 * order.
	 */
	class sCALLING_eUS7 implements ProtocolMatrix{
		public sCALLING_eUS7(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			closeSession();
			pm.setStatus("sINIT");

			/*----- next layer call -----*/
			getNext().reset();
		}

	}

	/**
	 * Client side: the lower session is up, so the status moves to sCONNECT, where startTransfer
	 * (eUF1) can send the first start message, and listeners are told the session opened.
	 */
	class sCALLING_eLS1 implements ProtocolMatrix{
		public sCALLING_eLS1(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			pm.setStatus("sCONNECT"); // ENQ Wait

			/*----- next layer call -----*/
			fireSessionOpened((SessionEvent)pmi.getExtensionInfo());
		}

	}

	/**
	 * Every eLS3 handler except sEDSD's shares this pattern: the lower layer's SessionEvent is
	 * forwarded unchanged unless a session error was already fired in this session.
	 */
	class sCALLING_eLS3 implements ProtocolMatrix{
		public sCALLING_eLS3(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			synchronized(pm){
				if(firedSessionError) return;
				firedSessionError = true;
			}
			fireSessionError((SessionEvent)pmi.getExtensionInfo());
		}

	}

	class sCWAIT_eUS1 implements ProtocolMatrix{
		public sCWAIT_eUS1(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			getNext().open();
		}

	}

	/**
	 * A server closing before any connection goes to sDWAIT, where the lower eLS2 completes the
	 * close.
	 */
	class sCWAIT_eUS3 implements ProtocolMatrix{
		public sCWAIT_eUS3(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			pm.clear();
			pm.setStatus("sDWAIT");

			/*----- next layer call -----*/
			getNext().close();
		}

	}

	class sCWAIT_eUS5 implements ProtocolMatrix{
		public sCWAIT_eUS5(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			setInterrupted(true);

			/*----- next layer call -----*/
			getNext().interrupt();
		}
	}

	/**
	 * Mirror of sCALLING_eUS6: a client found in the server wait status returns to sCALLING.
	 */
	class sCWAIT_eUS6 implements ProtocolMatrix{
		public sCWAIT_eUS6(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			setInterrupted(false);

			/*----- next layer call -----*/
			getNext().resume();
			if(!isServer()) pm.setStatus("sCALLING");
		}
	}

	class sCWAIT_eUS7 implements ProtocolMatrix{
		public sCWAIT_eUS7(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			closeSession();
			pm.setStatus("sINIT");

			/*----- next layer call -----*/
			getNext().reset();
		}

	}

	/**
	 * Server side: the connection is up, but sessionOpened is not fired yet. It is fired from
	 * sACCEPT_eST once the peer's start message has been checked.
	 */
	class sCWAIT_eLS1 implements ProtocolMatrix{
		public sCWAIT_eLS1(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			pm.setStatus("sACCEPT"); // ENQ Wait
		}

	}

	class sCWAIT_eLS3 implements ProtocolMatrix{
		public sCWAIT_eLS3(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			synchronized(pm){
				if(firedSessionError) return;
				firedSessionError = true;
			}
			fireSessionError((SessionEvent)pmi.getExtensionInfo());
		}

	}

	/**
	 * Decodes a message that arrives while the status is still sCWAIT; the resulting event is
	 * queued and dispatched against sCWAIT.
	 */
	class sCWAIT_eLM1 implements ProtocolMatrix{
		public sCWAIT_eLM1(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			try{ receiveMessage(); }
			catch(Exception ex){ error(new MessageExchangeException(ex, "invalid message received.")); }
		}

	}

	class sCONNECT_eUS1 implements ProtocolMatrix{
		public sCONNECT_eUS1(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			getNext().open();
		}

	}

	/**
	 * Close after connecting goes through forceClose, which picks sDWAIT or sDISCING from the
	 * lower layer's close-wait state.
	 */
	class sCONNECT_eUS3 implements ProtocolMatrix{
		public sCONNECT_eUS3(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			pm.clear();

			/*----- next layer call -----*/
			forceClose();
		}

	}

	/**
	 * Interrupt and resume from sCONNECT onward only leave a trace line.
	 */
	class sCONNECT_eUS5 implements ProtocolMatrix{
		public sCONNECT_eUS5(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sCONNECT_eUS6 implements ProtocolMatrix{
		public sCONNECT_eUS6(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sCONNECT_eUS7 implements ProtocolMatrix{
		public sCONNECT_eUS7(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			closeSession();
			pm.setStatus("sINIT");

			/*----- next layer call -----*/
			getNext().reset();
		}

	}

	class sCONNECT_eUF1 implements ProtocolMatrix{
		public sCONNECT_eUF1(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			// Client start of a transfer for the current file. checkInfo(3) requires a current
			// file with a name and a text container; on failure it has already reported the error,
			// so the handler returns with the status still sCONNECT.
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- Checking Information -----*/
			if(checkInfo(3)) return;

			/*----- Set RecordProperty if it is not set -----*/
			FileInfoContainer fic = getCurrentFile();
			// A file without a record layout gets fixed-length records of getRealTextSize().
			if(fic.getRecordProperty() == null){
				RecordProperty rp = new RecordProperty();
				rp.setFixed(getRealTextSize());
				fic.setRecordProperty(rp);
			}

			/*----- execute -----*/
			boolean cont = sendStartMessage("sSTSD"); // DAT Wait
			// A true result means a send file's start went out without a reverse interrupt, so a
			// None event is queued at once and sSTSD_None begins the data loop. For a receive
			// file, the layer waits in sSTSD for the peer's data.
			if(cont){ pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT)); }
		}

	}

	class sCONNECT_eLS3 implements ProtocolMatrix{
		public sCONNECT_eLS3(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			synchronized(pm){
				if(firedSessionError) return;
				firedSessionError = true;
			}
			fireSessionError((SessionEvent)pmi.getExtensionInfo());
		}

	}

	class sACCEPT_eUS1 implements ProtocolMatrix{
		public sACCEPT_eUS1(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			getNext().open();
		}

	}

	class sACCEPT_eUS3 implements ProtocolMatrix{
		public sACCEPT_eUS3(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			pm.clear();

			/*----- next layer call -----*/
			forceClose();
		}

	}

	class sACCEPT_eUS5 implements ProtocolMatrix{
		public sACCEPT_eUS5(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sACCEPT_eUS6 implements ProtocolMatrix{
		public sACCEPT_eUS6(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sACCEPT_eUS7 implements ProtocolMatrix{
		public sACCEPT_eUS7(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			closeSession();
			pm.setStatus("sINIT");

			/*----- next layer call -----*/
			getNext().reset();
		}

	}

	class sACCEPT_eLS3 implements ProtocolMatrix{
		public sACCEPT_eLS3(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			synchronized(pm){
				if(firedSessionError) return;
				firedSessionError = true;
			}
			fireSessionError((SessionEvent)pmi.getExtensionInfo());
		}

	}

	/**
	 * On a decode failure, the status is still moved to sSTRD before the error is reported; the
	 * other eLM1 handlers do not change the status.
	 */
	class sACCEPT_eLM1 implements ProtocolMatrix{
		public sACCEPT_eLM1(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			try{ receiveMessage(); }catch(Exception ex){
				pm.setStatus("sSTRD");
				error(new MessageExchangeException(ex, "invalid message received."));
			}
		}

	}

	/**
	 * Server side: handles the peer's start message, which arrives as the extension info.
	 */
	class sACCEPT_eST implements ProtocolMatrix{
		public sACCEPT_eST(){}

		public
		void call(ProtocolMachineInfo pmi){

			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			/*----- initialize protocol -----*/
			pm.setStatus("sSTRD"); // DAT Wait

			/*----- next layer call -----*/
			Message msg = (Message)pmi.getExtensionInfo();
			// A new container is added as the session's file, and msg.check validates or fills it
			// from the start message. If either step throws, the error is reported and
			// sessionOpened is not fired, although the status is already sSTRD.
			FileInfoContainer fic = new FileFolderContainer();
			try{
				/*----- check fileinfocontainer -----*/
				addFile(fic);
				msg.check(NTLALayer.this, fic);
			}catch(Exception ex){ error(ex); return; }

			// The session-opened notice carries the start message as its source, not this layer.
			fireSessionOpened(new SessionEvent(msg, "session opened."));
		}

	}

	class sSTSD_eUS1 implements ProtocolMatrix{
		public sSTSD_eUS1(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			getNext().open();
		}

	}

	class sSTSD_eUS3 implements ProtocolMatrix{
		public sSTSD_eUS3(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			pm.clear();

			/*----- next layer call -----*/
			forceClose();
		}

	}

	class sSTSD_eUS5 implements ProtocolMatrix{
		public sSTSD_eUS5(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sSTSD_eUS6 implements ProtocolMatrix{
		public sSTSD_eUS6(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sSTSD_eUS7 implements ProtocolMatrix{
		public sSTSD_eUS7(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			closeSession();
			pm.setStatus("sINIT");

			/*----- next layer call -----*/
			getNext().reset();
		}

	}

	/**
	 * Entered through the None queued after a send file's start message. It switches to sDTSING,
	 * positions the file's text and sets the continuous flag, the same flag sDTSING_None sets to
	 * keep its record loop going.
	 */
	class sSTSD_None implements ProtocolMatrix{
		public sSTSD_None(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- execute -----*/
			pm.setStatus("sDTSING");
			if(checkInfo(3)) return;
			try{ getCurrentFile().setTextPosition(); }
			catch(DException ex){ error(ex); return; }
			pmi.setContinuous(true);
		}

	}

	class sSTSD_eLS3 implements ProtocolMatrix{
		public sSTSD_eLS3(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			synchronized(pm){
				if(firedSessionError) return;
				firedSessionError = true;
			}
			fireSessionError((SessionEvent)pmi.getExtensionInfo());
		}

	}

	class sSTSD_eLM1 implements ProtocolMatrix{
		public sSTSD_eLM1(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			try{ receiveMessage(); }catch(Exception e){ error(new MessageExchangeException(e, "message receive error.")); }
		}

	}

	/**
	 * First data message for a file requested from the peer. Only a receive file may get data
	 * here; otherwise an InvalidMessageException goes back to the engine.
	 */
	class sSTSD_eDT implements ProtocolMatrix{
		public sSTSD_eDT(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- check type of file -----*/
			if(!getCurrentFile().isReceiveFile())
				throw new InvalidMessageException("Data received when data sending.");
			// The status moves to sDTRING before the checks, so later data messages are handled by
			// sDTRING_eDT.
			pm.setStatus("sDTRING");

			/*----- execute -----*/
			if(checkInfo(3)) return;
			FileInfoContainer fic = getCurrentFile();
			/*----- checking TEXT-POSITION value -----*/
			Message msg = (Message)pmi.getExtensionInfo();
			// The same extension object is checked twice: first as a Message, before the text
			// position is set, and then as a BasicMessage, before its text is written.
			try{ msg.check(NTLALayer.this, fic); fic.setTextPosition(); }
			catch(Exception ex){ error(ex); return; }

			/*----- checking DATA Message -----*/
			try{
				BasicMessage msg2 = (BasicMessage)pmi.getExtensionInfo();
				msg2.check(NTLALayer.this, fic);

				/*----- write data to file -----*/
				fic.writeText(msg2.getText());
			}catch(FileTransferException e){
				error(e);
			}

		}

	}

	/**
	 * End message with no data before it. Counts are saved and compared exactly as in sDTRING_eED.
	 */
	class sSTSD_eED implements ProtocolMatrix{
		public sSTSD_eED(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- check type of file -----*/
			if(!getCurrentFile().isReceiveFile())
				throw new InvalidMessageException("Data received when data sending.");
			pm.setStatus("sEDRD");

			/*----- execute -----*/
			if(checkInfo(3)) return;
			FileInfoContainer fic = getCurrentFile();
			fic.getTextCounter().saveAllCount();
			TraceLog.println(TraceLog.INFORMATION, "finish FILE_TRANSFER(RECV) cnt="+fic.getTextCounter().getTextCount()+":"+getName(), NTLALayer.this);

			/*----- check End-Message -----*/
			EndMessage msg = (EndMessage)pmi.getExtensionInfo();
			try{ msg.check(NTLALayer.this, fic); }catch(Exception ex){ error(ex); return; }
			// Example: an errorCount of 0 and 0 texts give 0, so an end message with block count 0
			// leads to the received-file inquiry. Any other count marks the file SystemError and
			// reports the mismatch.
			if(getMessageCount() == msg.getBlockCount()){
				fireFileReceivedInquire(new FileTransferEvent(NTLALayer.this));
			}else{
				/*----- invalid message -----*/
				fic.setResultCode(new SystemError());
				error(new InvalidMessageException(
					Log.get("Message.12")+getMessageCount()+"/"+msg.getBlockCount()));
			}

		}

	}

	/**
	 * Handles an error message from the peer while the layer waits after its start message.
	 */
	class sSTSD_eER implements ProtocolMatrix{
		public sSTSD_eER(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			Message msg = (Message)pmi.getExtensionInfo();
			FileInfoContainer fic = getCurrentFile();
			// Only errors that arrive while a receive file is current count toward the block
			// total, but every received code is stacked.
			if((fic != null) && fic.isReceiveFile()) errorCount++;
			errorStack.add(msg.idCode);

			/*----- next layer call -----*/
			if(msg.idCode.isFatal()){
				// A fatal code ends the session through a ResultCodeException. A SystemError from
				// the peer is stored on the file as TermIdCodeError; other fatal codes are stored
				// as received.
				if(msg.idCode instanceof SystemError) fic.setResultCode(new TermIdCodeError());
				else fic.setResultCode(msg.idCode);
				error(new ResultCodeException("ERROR:"+msg.idCode.getMessage()));
			}else if((msg.idCode instanceof NoData) && fic.isReceiveFile()){
				fic.setResultCode(msg.idCode);
				/*----- no data fileinquire -----*/
				pm.setStatus("sSTSD2");
				fireFileReceivedInquire(new FileTransferEvent(this));
			}
		}

	}

	class sSTSD2_eUS1 implements ProtocolMatrix{
		public sSTSD2_eUS1(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			getNext().open();
		}

	}

	class sSTSD2_eUS3 implements ProtocolMatrix{
		public sSTSD2_eUS3(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			pm.clear();
			pm.setStatus("sDISCING");

			/*----- next layer call -----*/
			getNext().close();
		}

	}

	class sSTSD2_eUS5 implements ProtocolMatrix{
		public sSTSD2_eUS5(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sSTSD2_eUS6 implements ProtocolMatrix{
		public sSTSD2_eUS6(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sSTSD2_eUS7 implements ProtocolMatrix{
		public sSTSD2_eUS7(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			closeSession();
			pm.setStatus("sINIT");

			/*----- next layer call -----*/
			getNext().reset();
		}

	}

	/**
	 * Accepts the no-data result. If a second file exists and it is a send file, the layer moves
	 * to it and sends its start, which sets sSTSD, so the None queued below runs sSTSD_None and
	 * the data loop. Otherwise the None runs sSTSD2_None, which ends the transfer.
	 */
	class sSTSD2_eUF2 implements ProtocolMatrix{
		public sSTSD2_eUF2(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			// getAllFiles()[1] is read only after countFiles() > 1 has shown that a second entry
			// exists.
			if(countFiles() > 1 && getAllFiles()[1].isSendFile()){

				getNextFile();
				if(checkInfo(3)) return;

				/*----- send start message -----*/
				sendStartMessage("sSTSD");
			}
			/*----- move next-data attach -----*/
			pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
		}
	}

	class sSTSD2_None implements ProtocolMatrix{
		public sSTSD2_None(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- transfer end -----*/
			fireTransferEnd(new FileTransferEvent(this));
		}

	}

	class sSTSD2_eLS3 implements ProtocolMatrix{
		public sSTSD2_eLS3(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			synchronized(pm){
				if(firedSessionError) return;
				firedSessionError = true;
			}
			fireSessionError((SessionEvent)pmi.getExtensionInfo());
		}

	}

	class sSTRD_eUS1 implements ProtocolMatrix{
		public sSTRD_eUS1(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			getNext().open();
		}

	}

	/**
	 * Close before the transfer starts: an error message goes out with option 1, then sDWAIT waits
	 * for the lower layer's eLS2. Failures of the lower close are ignored.
	 */
	class sSTRD_eUS3 implements ProtocolMatrix{
		public sSTRD_eUS3(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			pm.clear();
			isError = true;
			/*----- send error -----*/
			sendError(1);
			pm.setStatus("sDWAIT");

			/*----- next layer call -----*/
			try{ getNext().close(); }catch(Exception e){ /* ignore */ }
		}

	}

	class sSTRD_eUS5 implements ProtocolMatrix{
		public sSTRD_eUS5(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	/**
	 * Resume in sSTRD only writes a trace line, which here is not gated by a check of the trace
	 * mask.
	 */
	class sSTRD_eUS6 implements ProtocolMatrix{
		public sSTRD_eUS6(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sSTRD_eUS7 implements ProtocolMatrix{
		public sSTRD_eUS7(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			closeSession();
			pm.setStatus("sINIT");

			/*----- next layer call -----*/
			getNext().reset();
		}

	}

	/**
	 * Server start: no message is sent yet. The status moves to sSTRD2, and the queued None makes
	 * sSTRD2_None ask listeners which file to send.
	 */
	class sSTRD_eUF1 implements ProtocolMatrix{
		public sSTRD_eUF1(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- inquire file -----*/
			pm.setStatus("sSTRD2");
			pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
		}

	}

	class sSTRD_eLS3 implements ProtocolMatrix{
		public sSTRD_eLS3(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			synchronized(pm){
				if(firedSessionError) return;
				firedSessionError = true;
			}
			fireSessionError((SessionEvent)pmi.getExtensionInfo());
		}

	}

	class sSTRD2_eUS1 implements ProtocolMatrix{
		public sSTRD2_eUS1(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			getNext().open();
		}

	}

	class sSTRD2_eUS3 implements ProtocolMatrix{
		public sSTRD2_eUS3(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			pm.clear();
			isError = true;
			/*----- send error -----*/
			sendError(1);
			pm.setStatus("sDWAIT");

			/*----- next layer call -----*/
			try{ getNext().close(); }catch(Exception e){ /* ignore */ }
		}

	}

	class sSTRD2_eUS5 implements ProtocolMatrix{
		public sSTRD2_eUS5(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sSTRD2_eUS6 implements ProtocolMatrix{
		public sSTRD2_eUS6(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sSTRD2_eUS7 implements ProtocolMatrix{
		public sSTRD2_eUS7(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			closeSession();
			pm.setStatus("sINIT");

			/*----- next layer call -----*/
			getNext().reset();
		}

	}

	/**
	 * Accepts the inquired file with the same preparation as the client's sCONNECT_eUF1, then
	 * sends its start. A true result queues None, so sSTSD_None starts the data loop.
	 */
	class sSTRD2_eUF2 implements ProtocolMatrix{
		public sSTRD2_eUF2(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- checking information -----*/
			if(checkInfo(3)) return;
			FileInfoContainer fic = getCurrentFile();
			/*----- Set RecordProperty if it is not set -----*/
			if(fic.getRecordProperty() == null){
				RecordProperty rp = new RecordProperty();
				rp.setFixed(getRealTextSize());
				fic.setRecordProperty(rp);
			}

			/*----- send start message -----*/
			boolean cont = sendStartMessage("sSTSD"); // DAT Wait
			if(cont){ pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT)); }

		}

	}

	/**
	 * Deny. The current file must not be a receive file; it is marked as a send file with a NoData
	 * result. The queued None reaches sSTRD2_None, which sees NoData and fires transfer end.
	 */
	class sSTRD2_eUF3 implements ProtocolMatrix{
		public sSTRD2_eUF3(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- checking information -----*/
			if(checkInfo(2)) return;
			FileInfoContainer fic = getCurrentFile();

			/*----- denying -----*/
			if(fic.isReceiveFile()) throw new InvalidCallingException("Current file is not SendFile.");
			fic.setSendFile();
			fic.setResultCode(new NoData());

			pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
		}
	}

	class sSTRD2_eLS3 implements ProtocolMatrix{
		public sSTRD2_eLS3(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			synchronized(pm){
				if(firedSessionError) return;
				firedSessionError = true;
			}
			fireSessionError((SessionEvent)pmi.getExtensionInfo());
		}

	}

	/**
	 * Dispatches on the current file's result code: NoData, as set by deny, ends the transfer, and
	 * anything else asks listeners for file information.
	 */
	class sSTRD2_None implements ProtocolMatrix{
		public sSTRD2_None(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			if(getCurrentFile().getResultCode() instanceof NoData){
				/*----- no data -----*/
				fireTransferEnd(new FileTransferEvent(this));
			}else{
				/*----- file-info -----*/
				fireFileInquire(new FileTransferEvent(this));
			}
		}
	}

	class sDTSING_eUS1 implements ProtocolMatrix{
		public sDTSING_eUS1(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			getNext().open();
		}
	}

	/**
	 * Close while sending data. When still connected, the status becomes sDTSD and eUS3 is queued
	 * again, so sDTSD_eUS3 sends an error and continues through sDTSER. When not connected,
	 * forceClose runs directly.
	 */
	class sDTSING_eUS3 implements ProtocolMatrix{
		public sDTSING_eUS3(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			pm.clear();

			/*----- next layer call -----*/
			if(isConnected()){ pm.setStatus("sDTSD"); pm.setEvent(new ProtocolEvent("eUS3", ProtocolEvent.NO_WAIT)); }
			else { forceClose(); }
		}

	}

	class sDTSING_eUS5 implements ProtocolMatrix{
		public sDTSING_eUS5(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sDTSING_eUS6 implements ProtocolMatrix{
		public sDTSING_eUS6(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sDTSING_eUS7 implements ProtocolMatrix{
		public sDTSING_eUS7(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			closeSession();
			pm.setStatus("sINIT");

			/*----- next layer call -----*/
			getNext().reset();
		}

	}

	/**
	 * Sends at most one record per call. When readText returns null, the status becomes sDTSD with
	 * the continuous flag set, and sDTSD_None then reports the file as sent.
	 */
	class sDTSING_None implements ProtocolMatrix{
		public sDTSING_None(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- sending line -----*/
			FileInfoContainer fic = getCurrentFile();
			byte[] buf = null;
			// A read failure is reported, and the loop stops with the status still sDTSING.
			try{ buf = fic.readText(); }
			catch(FileTransferException e){ error(e); return; }
			if(buf == null){
				pm.setStatus("sDTSD");
				pmi.setContinuous(true);
			}else{
				// A false result (reverse interrupt, canceled wait or send error) leaves the
				// continuous flag unset, so the record loop stops here.
				boolean cont = sendMessage(buf, fic);
				if(cont) pmi.setContinuous(true);
			}
		}
	}

	/**
	 * The lower session closed in the middle of sending. It is reported as a session error whose
	 * exception is a DataDisconnectException.
	 */
	class sDTSING_eLS2 implements ProtocolMatrix{
		public sDTSING_eLS2(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			synchronized(pm){
				if(firedSessionError) return;
				firedSessionError = true;
			}
			SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
			// The lower layer's event keeps its message, but its exception is replaced. Without an
			// event, a new one is built whose text names the status.
			if(se != null){ se.setException(new DataDisconnectException(se.getMessage())); }
			else{ se = new SessionEvent(new DataDisconnectException("sDTSING")); }
			fireSessionError(se);
		}
	}

	class sDTSING_eLS3 implements ProtocolMatrix{
		public sDTSING_eLS3(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			synchronized(pm){
				if(firedSessionError) return;
				firedSessionError = true;
			}
			fireSessionError((SessionEvent)pmi.getExtensionInfo());
		}
	}

	class sDTSING_eLM1 implements ProtocolMatrix{
		public sDTSING_eLM1(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			try{ receiveMessage(); }catch(Exception e){ error(new MessageExchangeException(e, "message receive error.")); }
		}
	}

	/**
	 * An error message from the peer while sending moves the status to sDTSER; only a fatal code
	 * also sets the file's result and reports a session error.
	 */
	class sDTSING_eER implements ProtocolMatrix{
		public sDTSING_eER(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			pm.setStatus("sDTSER");
			Message msg = (Message)pmi.getExtensionInfo();

			FileInfoContainer fic = getCurrentFile();
			/*----- increment error count -----*/
			if((fic != null) && fic.isReceiveFile()) errorCount++;
			errorStack.add(msg.idCode);

			/*----- next layer call -----*/
			if(msg.idCode.isFatal()){
				getCurrentFile().setResultCode(msg.idCode);
				error(new ResultCodeException("ERROR:"+msg.idCode.getMessage()));
			}
		}
	}

	class sDTRING_eUS1 implements ProtocolMatrix{
		public sDTRING_eUS1(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			getNext().open();
		}
	}

	/**
	 * Close while receiving. When connected, an error (option 4, not added to errorStack) and a
	 * ReceiveInterruptionEnd end message are sent, then the lower layer is closed.
	 */
	class sDTRING_eUS3 implements ProtocolMatrix{
		public sDTRING_eUS3(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			pm.clear();

			/*----- next layer call -----*/
			if(isConnected()){
				try{
					// Failures of either send are ignored, so the close always reaches forceClose.
					sendError(4, false);
					sendEndMessage(ReceiveInterruptionEnd.id, 1); // ReceiveInterruptionEnd
				}catch(Exception e){ /* ignore */ }
			}
			forceClose();
		}
	}

	class sDTRING_eUS5 implements ProtocolMatrix{
		public sDTRING_eUS5(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sDTRING_eUS6 implements ProtocolMatrix{
		public sDTRING_eUS6(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sDTRING_eUS7 implements ProtocolMatrix{
		public sDTRING_eUS7(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			closeSession();
			pm.setStatus("sINIT");

			/*----- next layer call -----*/
			getNext().reset();
		}

	}

	class sDTRING_eLS2 implements ProtocolMatrix{
		public sDTRING_eLS2(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			synchronized(pm){
				if(firedSessionError) return;
				firedSessionError = true;
			}
			SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
			if(se != null){ se.setException(new DataDisconnectException(se.getMessage())); }
			else{ se = new SessionEvent(new DataDisconnectException("sDTRING")); }
			fireSessionError(se);
		}
	}

	class sDTRING_eLS3 implements ProtocolMatrix{
		public sDTRING_eLS3(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			synchronized(pm){
				if(firedSessionError) return;
				firedSessionError = true;
			}
			fireSessionError((SessionEvent)pmi.getExtensionInfo());
		}
	}

	class sDTRING_eLM1 implements ProtocolMatrix{
		public sDTRING_eLM1(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			try { receiveMessage(); }catch(Exception e){ error(new MessageExchangeException(e, "message receive error.")); }
		}
	}

	/**
	 * Each later data message is checked against the current file before its text is written. A
	 * FileTransferException is reported and ends the call before the count trace.
	 */
	class sDTRING_eDT implements ProtocolMatrix{
		public sDTRING_eDT(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- execute -----*/
			if(checkInfo(3)) return;
			FileInfoContainer fic = getCurrentFile();

			/*----- checking DATA Message -----*/
			try{
				BasicMessage msg = (BasicMessage)pmi.getExtensionInfo();
				msg.check(NTLALayer.this, fic);

				/*----- write data to file -----*/
				fic.writeText(msg.getText());
			}catch(FileTransferException e){
				error(e);
				return;
			}
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1,
				"<< DataText COUNT="+fic.getTextCounter().getTextCount()+":"+getName(), this);
		}
	}

	/**
	 * End of a received file: counters are saved, the end message is checked, and its block count
	 * must equal getMessageCount(). Example: 10 data records and 1 counted error give 11, so a
	 * block count of 11 fires the received-file inquiry, while 12 marks SystemError and reports
	 * both numbers.
	 */
	class sDTRING_eED implements ProtocolMatrix{
		public sDTRING_eED(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- execute -----*/
			pm.setStatus("sEDRD");
			if(checkInfo(3)) return;
			FileInfoContainer fic = getCurrentFile();
			fic.getTextCounter().saveAllCount();
			TraceLog.println(TraceLog.INFORMATION, "finish FILE_TRANSFER(RECV) cnt="+fic.getTextCounter().getTextCount()+":"+getName(), NTLALayer.this);

			/*----- check End-Message -----*/
			EndMessage msg = (EndMessage)pmi.getExtensionInfo();
			try { msg.check(NTLALayer.this, fic); }catch(Exception ex){ error(ex); return; }
			if(getMessageCount() == msg.getBlockCount()){
				fireFileReceivedInquire(new FileTransferEvent(NTLALayer.this));
			}else{

				/*----- invalid message -----*/
				fic.setResultCode(new SystemError());
				error(new InvalidMessageException(
					Log.get("Message.12")+getMessageCount()+"/"+msg.getBlockCount()));
			}

		}
	}

	/**
	 * A fatal error while receiving does not call error(), unlike the sending statuses. It sets
	 * isError and the file's result, and the transfer goes on to the end message.
	 */
	class sDTRING_eER implements ProtocolMatrix{
		public sDTRING_eER(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			Message msg = (Message)pmi.getExtensionInfo();
			FileInfoContainer fic = getCurrentFile();
			/*----- increment error count -----*/
			if((fic != null) && fic.isReceiveFile()) errorCount++;
			errorStack.add(msg.idCode);

			/*----- next layer call -----*/
			if(msg.idCode.isFatal()){
				isError = true;
				getCurrentFile().setResultCode(msg.idCode);
			}
		}
	}

	class sDTSD_eUS1 implements ProtocolMatrix{
		public sDTSD_eUS1(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			getNext().open();
		}
	}

	/**
	 * Close after all data was sent. An error message with option 0 is attempted, then the status
	 * moves to sDTSER and eUS3 is queued again, so sDTSER_eUS3 sends the interruption end.
	 */
	class sDTSD_eUS3 implements ProtocolMatrix{
		public sDTSD_eUS3(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			pm.clear();
			// isError is set before the error goes out; sEDSD_eED later reads it to close the
			// lower layer instead of reporting a normal end.
			isError = true;
			/*----- sending ERROR -----*/
			try{ sendError(0); }catch(Exception ex){ ex.printStackTrace(); }
			pm.setStatus("sDTSER");
			pm.setEvent(new ProtocolEvent("eUS3", ProtocolEvent.NO_WAIT));
		}
	}

	class sDTSD_eUS5 implements ProtocolMatrix{
		public sDTSD_eUS5(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sDTSD_eUS6 implements ProtocolMatrix{
		public sDTSD_eUS6(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sDTSD_eUS7 implements ProtocolMatrix{
		public sDTSD_eUS7(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			closeSession();
			pm.setStatus("sINIT");

			/*----- next layer call -----*/
			getNext().reset();
		}
	}

	/**
	 * Accept after the file-sent notice. The SendNormalEnd end message carries getMessageCount()
	 * as its count. sendEndMessage returns true only when the send throws
	 * ReverseInterruptException; then the status stays sDTSD, otherwise it moves to sEDSD to wait
	 * for the peer's end message.
	 */
	class sDTSD_eUF2 implements ProtocolMatrix{
		public sDTSD_eUF2(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- execute -----*/
			if(checkInfo(3)) return;
			boolean receiveRVI = sendEndMessage(SendNormalEnd.id, 1); // SendNormalEnd
			if(!receiveRVI){ pm.setStatus("sEDSD"); }
		}

	}

	/**
	 * Reached once the data loop has read no further record: the file is marked SendNormalEnd and
	 * listeners get fileSent. Their accept (eUF2) sends the end message.
	 */
	class sDTSD_None implements ProtocolMatrix{
		public sDTSD_None(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			if(checkInfo(3)) return;
			FileInfoContainer fic = getCurrentFile();
			TraceLog.println(TraceLog.INFORMATION, "finish FILE_TRANSFER(SEND) cnt="+fic.getTextCounter().getTextCount()+":"+getName(), NTLALayer.this);
			fic.setResultCode(new SendNormalEnd());
			fireFileSent(new FileTransferEvent(NTLALayer.this));
		}
	}

	class sDTSD_eLS2 implements ProtocolMatrix{
		public sDTSD_eLS2(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			synchronized(pm){
				if(firedSessionError) return;
				firedSessionError = true;
			}
			SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
			if(se != null){ se.setException(new DataDisconnectException(se.getMessage())); }
			else{ se = new SessionEvent(new DataDisconnectException("sDTRING")); }
			fireSessionError(se);
		}

	}

	class sDTSD_eLS3 implements ProtocolMatrix{
		public sDTSD_eLS3(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			synchronized(pm){
				if(firedSessionError) return;
				firedSessionError = true;
			}
			fireSessionError((SessionEvent)pmi.getExtensionInfo());
		}
	}

	class sDTSD_eLM1 implements ProtocolMatrix{
		public sDTSD_eLM1(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			try { receiveMessage(); }catch(Exception e){ error(new MessageExchangeException(e, "message receive error.")); }
		}
	}

	class sDTSD_eER implements ProtocolMatrix{
		public sDTSD_eER(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			pm.setStatus("sDTSER");
			Message msg = (Message)pmi.getExtensionInfo();

			FileInfoContainer fic = getCurrentFile();
			/*----- increment error count -----*/
			if((fic != null) && fic.isReceiveFile()) errorCount++;
			errorStack.add(msg.idCode);

			/*----- next layer call -----*/
			if(msg.idCode.isFatal()){
				getCurrentFile().setResultCode(msg.idCode);
				error(new ResultCodeException("ERROR:"+msg.idCode.getMessage()));
			}
		}
	}

	class sDTSER_eUS1 implements ProtocolMatrix{
		public sDTSER_eUS1(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			getNext().open();
		}
	}

	/**
	 * Ends a failed send. SendInterruptionEnd is sent and the status moves to sEDSD. If the lower
	 * layer is no longer connected, eUS3 is queued again so sEDSD_eUS3 closes it; otherwise the
	 * layer waits in sEDSD for the peer.
	 */
	class sDTSER_eUS3 implements ProtocolMatrix{
		public sDTSER_eUS3(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			isError = true;
			sendEndMessage(SendInterruptionEnd.id, 1); // SendInterruptionEnd
			pm.setStatus("sEDSD");
			/*----- next layer call -----*/
			Thread.yield();
			// The connection is checked after Thread.yield, which lets other threads run first.
			if(!isConnected()){ pm.setEvent(new ProtocolEvent("eUS3", ProtocolEvent.NO_WAIT)); }
		}
	}

	class sDTSER_eUS5 implements ProtocolMatrix{
		public sDTSER_eUS5(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sDTSER_eUS6 implements ProtocolMatrix{
		public sDTSER_eUS6(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sDTSER_eUS7 implements ProtocolMatrix{
		public sDTSER_eUS7(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			closeSession();
			pm.setStatus("sINIT");

			/*----- next layer call -----*/
			getNext().reset();
		}
	}

	class sDTSER_eLS3 implements ProtocolMatrix{
		public sDTSER_eLS3(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			synchronized(pm){
				if(firedSessionError) return;
				firedSessionError = true;
			}
			fireSessionError((SessionEvent)pmi.getExtensionInfo());
		}

	}

	class sEDSD_eUS1 implements ProtocolMatrix{
		public sEDSD_eUS1(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			getNext().open();
		}
	}

	/**
	 * Close while waiting for the peer's end goes to sDISCING, where the lower eLS2 finishes the
	 * session.
	 */
	class sEDSD_eUS3 implements ProtocolMatrix{
		public sEDSD_eUS3(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			pm.clear();
			pm.setStatus("sDISCING");

			/*----- next layer call -----*/
			try{ getNext().close(); }catch(Exception e){ /* ignore */ }
		}
	}

	class sEDSD_eUS5 implements ProtocolMatrix{
		public sEDSD_eUS5(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sEDSD_eUS6 implements ProtocolMatrix{
		public sEDSD_eUS6(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sEDSD_eUS7 implements ProtocolMatrix{
		public sEDSD_eUS7(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			closeSession();
			pm.setStatus("sINIT");

			/*----- next layer call -----*/
			getNext().reset();
		}

	}

	/**
	 * A first session error is forwarded. A repeated one, which sessionError lets through only in
	 * this status, instead clears the machine and forces the lower layer closed.
	 */
	class sEDSD_eLS3 implements ProtocolMatrix{
		public sEDSD_eLS3(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			synchronized(pm){
				if(firedSessionError){
					pm.clear();
					forceClose();
					return;
				}
				firedSessionError = true;
			}
			fireSessionError((SessionEvent)pmi.getExtensionInfo());
		}
	}

	class sEDSD_eLM1 implements ProtocolMatrix{
		public sEDSD_eLM1(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			try{ receiveMessage(); }catch(Exception e){ error(new MessageExchangeException(e, "message receive error.")); }
		}
	}

	/**
	 * Handles the peer's end message after this side finished sending. If the session is marked
	 * failed, the layer moves to sDISCING and closes the lower layer; otherwise it checks the end
	 * message and fires transfer end.
	 */
	class sEDSD_eED implements ProtocolMatrix{
		public sEDSD_eED(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- execute -----*/
			if(checkInfo(2)) return;
			if(isError){
				pm.setStatus("sDISCING");
				try{ getNext().close(); }catch(Exception e){ /* ignore */ }
			}else{
				FileInfoContainer fic = getCurrentFile();

				/*----- checking End-Message -----*/
				EndMessage msg = (EndMessage)pmi.getExtensionInfo();
				try{ msg.check(NTLALayer.this, fic); }catch(Exception ex){ error(ex); return; }
				fireTransferEnd(new FileTransferEvent(this));
			}
		}
	}

	class sEDRD_eUS1 implements ProtocolMatrix{
		public sEDRD_eUS1(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			getNext().open();
		}
	}

	/**
	 * Close after a received file's end. An interruption end message is sent first only when
	 * endIdCode is not a normal code; then the machine is cleared and forceClose closes the lower
	 * layer.
	 */
	class sEDRD_eUS3 implements ProtocolMatrix{
		public sEDRD_eUS3(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			if(!endIdCode.isNormal()) sendEndMessage(ReceiveInterruptionEnd.id, 1); // ReceiveInterruptionEnd
			pm.clear();
			/*----- next layer call -----*/
			forceClose();
		}
	}

	class sEDRD_eUS5 implements ProtocolMatrix{
		public sEDRD_eUS5(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sEDRD_eUS6 implements ProtocolMatrix{
		public sEDRD_eUS6(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sEDRD_eUS7 implements ProtocolMatrix{
		public sEDRD_eUS7(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			closeSession();
			pm.setStatus("sINIT");

			/*----- next layer call -----*/
			getNext().reset();
		}
	}

	/**
	 * Accepting a received file decides what follows. A server goes to sEDRD3 to offer another
	 * file when multi-file is enabled, and otherwise to sEDRD2. A client stays in sEDRD only when
	 * a second file exists, it is a send file, and endIdCode's first two bytes are 0xF3 and 0xF0;
	 * in every other case it goes to sEDRD2.
	 */
	class sEDRD_eUF2 implements ProtocolMatrix{
		public sEDRD_eUF2(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- accept file -----*/
			if(isServer()){
				/*----- server -----*/
				/*----- receiving -----*/
				if(isServerMultiFileEnabled) pm.setStatus("sEDRD3");
				else pm.setStatus("sEDRD2");
			}else{
				/*----- client -----*/
				byte[] idc = endIdCode.getBytes();
				if((countFiles() > 1) && getAllFiles()[1].isSendFile()
					&& (idc[0] == (byte)0xF3) && (idc[1] == (byte)0xF0)){

					/*----- sending -----*/
				}else{
					pm.setStatus("sEDRD2");
				}
			}
			// Whatever status was chosen, a None event is queued, so that status's None handler
			// runs next.
			pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
		}
	}

	/**
	 * Finishes the received file and starts the next one. It sends a ReceiveNormalEnd end message
	 * with option 0, calls getNextFile and sends the next file's start, which sets sSTSD, so the
	 * queued None runs sSTSD_None and the data loop.
	 */
	class sEDRD_None implements ProtocolMatrix{
		public sEDRD_None(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- Send END-FILE -----*/
			getBeforeFile();
			// getBeforeFile runs before this send because sendEndMessage takes its count from
			// getMessageCount(), which reads getCurrentFile().
			sendEndMessage(ReceiveNormalEnd.id, 0); // ReceiveNormalEnd
			/*----- send start -----*/
			getNextFile();
			// If the next file lacks a name or text container, checkInfo has already reported it
			// and no start is sent.
			if(checkInfo(3)) return;
			sendStartMessage("sSTSD"); // DAT Wait
			pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
		}
	}

	class sEDRD_eLS3 implements ProtocolMatrix{
		public sEDRD_eLS3(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			synchronized(pm){
				if(firedSessionError) return;
				firedSessionError = true;
			}
			fireSessionError((SessionEvent)pmi.getExtensionInfo());
		}

	}

	class sEDRD_eLM1 implements ProtocolMatrix{
		public sEDRD_eLM1(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			try{ receiveMessage(); }catch(Exception e){ error(new MessageExchangeException(e, "message receive error.")); }
		}

	}

	class sEDRD2_eUS1 implements ProtocolMatrix{
		public sEDRD2_eUS1(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			getNext().open();
		}

	}

	/**
	 * Final close on the receiving side. The end message uses endIdCode (ReceiveNormalEnd unless
	 * changed through setEndIdCode), then the machine is cleared and sDWAIT waits for the lower
	 * eLS2.
	 */
	class sEDRD2_eUS3 implements ProtocolMatrix{
		public sEDRD2_eUS3(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- send end message -----*/
			sendEndMessage(endIdCode.getBytes(), 1);
			pm.clear();
			pm.setStatus("sDWAIT");
			/*----- next layer call -----*/
			try{ getNext().close(); }catch(Exception e){ /* ignore */ }
		}

	}

	class sEDRD2_eUS5 implements ProtocolMatrix{
		public sEDRD2_eUS5(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sEDRD2_eUS6 implements ProtocolMatrix{
		public sEDRD2_eUS6(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sEDRD2_eUS7 implements ProtocolMatrix{
		public sEDRD2_eUS7(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			closeSession();
			pm.setStatus("sINIT");

			/*----- next layer call -----*/
			getNext().reset();
		}
	}

	/**
	 * All files are done. Listeners get a transfer end marked normal end, and the session stays up
	 * until close.
	 */
	class sEDRD2_None implements ProtocolMatrix{
		public sEDRD2_None(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- all transfer end -----*/
			fireTransferEnd(new FileTransferEvent(this, "normal end"));
		}
	}

	class sEDRD2_eLS3 implements ProtocolMatrix{
		public sEDRD2_eLS3(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			synchronized(pm){
				if(firedSessionError) return;
				firedSessionError = true;
			}
			fireSessionError((SessionEvent)pmi.getExtensionInfo());
		}

	}

	class sEDRD3_eUS1 implements ProtocolMatrix{
		public sEDRD3_eUS1(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			getNext().open();
		}

	}

	/**
	 * close() in sEDRD3 acts like deny: the offered file is dropped and sEDRD2 ends the transfer.
	 * close() left closeExec false for this case so that a later close goes through.
	 */
	class sEDRD3_eUS3 implements ProtocolMatrix{
		public sEDRD3_eUS3(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- deny file -----*/
			clearCurrentFile();
			pm.setStatus("sEDRD2");
			pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
		}
	}

	class sEDRD3_eUS5 implements ProtocolMatrix{
		public sEDRD3_eUS5(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sEDRD3_eUS6 implements ProtocolMatrix{
		public sEDRD3_eUS6(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sEDRD3_eUS7 implements ProtocolMatrix{
		public sEDRD3_eUS7(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			closeSession();
			pm.setStatus("sINIT");

			/*----- next layer call -----*/
			getNext().reset();
		}

	}

	/**
	 * Accepting the offered file returns to sEDRD; the queued None runs sEDRD_None, which ends the
	 * received file and starts this one.
	 */
	class sEDRD3_eUF2 implements ProtocolMatrix{
		public sEDRD3_eUF2(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- accept file -----*/
			pm.setStatus("sEDRD");
			pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
		}

	}

	class sEDRD3_eUF3 implements ProtocolMatrix{
		public sEDRD3_eUF3(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- deny file -----*/
			clearCurrentFile();
			pm.setStatus("sEDRD2");
			pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
		}

	}

	/**
	 * Server offer of a further file. A new container is appended (a failure to add is ignored),
	 * getNextFile is called, and the container is marked as a send file named with
	 * NormalSendStart.id and given fixed records of getRealTextSize(). Listeners are then asked to
	 * fill it in, and accept, deny or close answers the inquiry.
	 */
	class sEDRD3_None implements ProtocolMatrix{
		public sEDRD3_None(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			FileInfoContainer fic = new FileFolderContainer();
			/*----- check fileinfocontainer -----*/
			try{ addFile(fic); }catch(Exception e){ /* ignore */ }
			getNextFile();
			fic.setSendFile();
			fic.setFileName(new FileName(NormalSendStart.id));
			RecordProperty rp = new RecordProperty();
			rp.setFixed(getRealTextSize());
			fic.setRecordProperty(rp);

			/*----- file inquire -----*/
			fireFileInquire(new FileTransferEvent(this, "file inquired."));
		}

	}

	/**
	 * Same once-only forwarding as the other eLS3 handlers; a lower error while a file offer is
	 * pending reaches listeners as the session error.
	 */
	class sEDRD3_eLS3 implements ProtocolMatrix{
		public sEDRD3_eLS3(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- next layer call -----*/
			synchronized(pm){
				if(firedSessionError) return;
				firedSessionError = true;
			}
			fireSessionError((SessionEvent)pmi.getExtensionInfo());
		}

	}

	/**
	 * Close while already disconnecting only traces; the lower layer's eLS2 completes the close.
	 */
	class sDISCING_eUS3 implements ProtocolMatrix{
		public sDISCING_eUS3(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sDISCING_eUS5 implements ProtocolMatrix{
		public sDISCING_eUS5(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sDISCING_eUS6 implements ProtocolMatrix{
		public sDISCING_eUS6(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sDISCING_eUS7 implements ProtocolMatrix{
		public sDISCING_eUS7(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			closeSession();
			pm.setStatus("sINIT");

			/*----- next layer call -----*/
			getNext().reset();
		}

	}

	class sDISCING_None implements ProtocolMatrix{
		public sDISCING_None(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sDISCING_eLS1 implements ProtocolMatrix{
		public sDISCING_eLS1(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}

	}

	/**
	 * The lower session has closed. All session state is cleared, the status returns to sINIT, and
	 * listeners get sessionClosed, with a default event when none was attached.
	 */
	class sDISCING_eLS2 implements ProtocolMatrix{
		public sDISCING_eLS2(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- session closed -----*/
			closeSession();
			pm.setStatus("sINIT");
			SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
			if(se == null){ se = new SessionEvent(this, "session closed."); }
			fireSessionClosed(se);
		}
	}

	/**
	 * Lower errors are only traced while disconnecting, so they never reach listeners from this
	 * status.
	 */
	class sDISCING_eLS3 implements ProtocolMatrix{
		public sDISCING_eLS3(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sDISCING_eLM1 implements ProtocolMatrix{
		public sDISCING_eLM1(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sDISCING_eST implements ProtocolMatrix{
		public sDISCING_eST(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sDISCING_eDT implements ProtocolMatrix{
		public sDISCING_eDT(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sDISCING_eED implements ProtocolMatrix{
		public sDISCING_eED(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	/**
	 * Error messages from the peer are ignored once disconnecting has begun, and the same holds in
	 * sDWAIT.
	 */
	class sDISCING_eER implements ProtocolMatrix{
		public sDISCING_eER(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sDWAIT_eUS3 implements ProtocolMatrix{
		public sDWAIT_eUS3(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sDWAIT_eUS5 implements ProtocolMatrix{
		public sDWAIT_eUS5(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sDWAIT_eUS6 implements ProtocolMatrix{
		public sDWAIT_eUS6(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sDWAIT_eUS7 implements ProtocolMatrix{
		public sDWAIT_eUS7(){}

		public
		void call(ProtocolMachineInfo pmi) throws DException {
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- initialize protocol -----*/
			closeSession();
			pm.setStatus("sINIT");

			/*----- next layer call -----*/
			getNext().reset();
		}

	}

	class sDWAIT_None implements ProtocolMatrix{
		public sDWAIT_None(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sDWAIT_eLS1 implements ProtocolMatrix{
		public sDWAIT_eLS1(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}

	}

	/**
	 * Same ending as sDISCING_eLS2: clear the session, return to sINIT and fire sessionClosed.
	 */
	class sDWAIT_eLS2 implements ProtocolMatrix{
		public sDWAIT_eLS2(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);

			/*----- session closed -----*/
			closeSession();
			pm.setStatus("sINIT");

			SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
			if(se == null){ se = new SessionEvent(this, "session closed."); }
			fireSessionClosed(se);
		}
	}

	class sDWAIT_eLS3 implements ProtocolMatrix{
		public sDWAIT_eLS3(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sDWAIT_eLM1 implements ProtocolMatrix{
		public sDWAIT_eLM1(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sDWAIT_eST implements ProtocolMatrix{
		public sDWAIT_eST(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sDWAIT_eDT implements ProtocolMatrix{
		public sDWAIT_eDT(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sDWAIT_eED implements ProtocolMatrix{
		public sDWAIT_eED(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	class sDWAIT_eER implements ProtocolMatrix{
		public sDWAIT_eER(){}

		public
		void call(ProtocolMachineInfo pmi){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
	}

	/*=======================================================================
	 * ProtocolTool
	 *=======================================================================*/
	private
	void receiveMessage() throws Exception {
		// Reads one message from the lower layer. A null read is logged and queues nothing. A
		// decode failure logs the raw bytes in hex and is rethrown as InvalidMessageException,
		// which the eLM1 handlers report through error().
		byte[] wb = ((MessageExchangeLayer)getNext()).receive();
		if(wb == null){
			TraceLog.println(TraceLog.WARNER, "excute receive() but no data.:"+getName(), this);
			return;
		}
		Message msg = null;
		try{ msg = Message.decode(wb, this); }
		catch(Exception ex){
			TraceLog.println(TraceLog.WARNER, getName()+
				":RECV-DUMP("+wb.length+")="+Code.parseHexString(wb), this);
			throw new InvalidMessageException(ex, ex.getMessage());
		}
		byte category = wb[0];
		// The event name comes from the decoded message, and the message is attached as extension
		// info so the eST, eDT, eED and eER handlers can cast and check it.
		pm.setEvent(new ProtocolEvent(msg.getEvent(this), ProtocolEvent.NO_WAIT, msg));
	}

	/**
	 * Sends one data record with option 0 and returns true only when the send completes. A reverse
	 * interrupt or a canceled wait returns false after logging, and a DException is reported
	 * through error() and also returns false; sDTSING_None continues its loop only on true.
	 */
	private
	boolean sendMessage(byte[] text, FileInfoContainer fic){
		try{
			byte[] msg = null;
			if(isAppendSendHeader){
				msg = Message.encode(SendData.id, SendData.fnMsgId, text);
			}else{
				msg = text;
			}
			try{ ((MessageExchangeLayer)getNext()).send(msg, 0); }
			catch(ReverseInterruptException riex){
				if((TraceLog.getMask() & TraceLog.SYSTEM_4)!=0){
					TraceLog.println(TraceLog.SYSTEM_4,
						getName()+":SEND-DUMP("+msg.length+")="+Code.parseHexString(msg), this);
					TraceLog.println(TraceLog.SYSTEM_4,
						">>> Data["+fic.getTextCounter().getTextCount()+":LEN="+msg.length+"] sent:"+
						Code.parseHexString(msg)+":"+getName(), this);
				}
				TraceLog.println(TraceLog.WARNER, "DATA sent BUT RVI received.:"+getName(), this);
				return false;
			}
			catch(WaitDisconnectException wdex){
				TraceLog.println(TraceLog.WARNER, getName()+
					":CANCEL-DUMP("+text.length+")="+Code.parseHexString(text), this);
				TraceLog.println(TraceLog.WARNER,
					">>> Data["+fic.getTextCounter().getTextCount()+":LEN="+text.length+"] canceled >>>:"+getName(), this);
				return false;
			}
			if((TraceLog.getMask() & TraceLog.SYSTEM_4)!=0){
				TraceLog.println(TraceLog.SYSTEM_4, getName()+":SEND-DUMP("+msg.length+")="+Code.parseHexString(msg), this);
				TraceLog.println(TraceLog.SYSTEM_4,
					">>> Data["+fic.getTextCounter().getTextCount()+":LEN="+msg.length+"] sent:"+
					Code.parseHexString(msg)+":"+getName(), this);
			}
		}catch(DException ex){ error(ex); return false; }
		return true;
	}

	/**
	 * Sends the start message for the current file and sets the status to sentStatus. Error
	 * bookkeeping restarts for each file, so errorStack and errorCount start empty for it.
	 */
	private
	boolean sendStartMessage(String sentStatus){
		errorStack.clear();
		errorCount = 0;
		/*----- send start message -----*/
		try{
			StationCode termId = (StationCode)getStationCode();
			// Without a configured station code, one built from StationCode.noCheck is created and
			// stored, so later start messages reuse it.
			if(termId == null){ termId = new StationCode(StationCode.noCheck); setStationCode(termId); }
			FileInfoContainer fic = getCurrentFile();
			boolean isSend = fic.isSendFile();
			MessageItem fn = fic.getFileName();
			byte[] msg = Message.encode(fn.getBytes(), mode, termId);
			// The file's result code is set from its own file name before anything is sent.
			fic.setResultCode(IdCode.create(fn.getBytes()));
			// A send file is sent with option 0, and a receive file with option 1. For a send
			// file, a reverse interrupt still sets sentStatus but returns false, so no data loop
			// starts.
			if(isSend){
				try{ ((MessageExchangeLayer)getNext()).send(msg, 0); }
				/*----- sending error -----*/
				catch(ReverseInterruptException riex){
					pm.setStatus(sentStatus); // DAT Wait
					if((TraceLog.getMask() & TraceLog.SYSTEM_3)!=0){
						TraceLog.println(TraceLog.SYSTEM_3, getName()+":SEND-DUMP("+msg.length+")="+Code.parseHexString(msg), this);
						TraceLog.println(TraceLog.SYSTEM_3, ">>> START(15) sent >>>:"+getName(), this);
					}
					TraceLog.println(TraceLog.WARNER, "START sent BUT RVI received.:"+getName(), this);
					return false;
				}
			}else{ ((MessageExchangeLayer)getNext()).send(msg, 1); }
			/*----- connect  -----*/
			pm.setStatus(sentStatus); // DAT Wait
			if((TraceLog.getMask() & TraceLog.SYSTEM_3)!=0){
				TraceLog.println(TraceLog.SYSTEM_3, getName()+":SEND-DUMP("+msg.length+")="+Code.parseHexString(msg), this);
				TraceLog.println(TraceLog.SYSTEM_3, ">>> START("+fn.getString()+") sent >>>:"+getName(), this);
			}
			// Returns true only for a send file whose start went out normally. After a canceled
			// wait, or a failure reported through error(), the status is left unchanged and false
			// is returned.
			return isSend;
		}catch(WaitDisconnectException wdex){
			/*----- canceled -----*/
			TraceLog.println(TraceLog.WARNER, ">>> START canceled >>>:"+getName(), this);
		}catch(Exception ex){ error(ex); }
		return false;
	}

	/**
	 * Sends an end message with the given id code and getMessageCount() as its count. It returns
	 * true only when the send throws ReverseInterruptException; a normal send, a canceled wait or
	 * a failure reported through error() all return false.
	 */
	private
	boolean sendEndMessage(byte[] idc, int opt){
		try{
			byte[] msg = Message.encode(idc, mode, getMessageCount());
			/*----- send message -----*/
			try{ ((MessageExchangeLayer)getNext()).send(msg, opt); }
			catch(ReverseInterruptException riex){
				if((TraceLog.getMask() & TraceLog.SYSTEM_3)!=0){
					TraceLog.println(TraceLog.SYSTEM_3, getName()+":SEND-DUMP("+msg.length+")="+Code.parseHexString(msg), this);
					TraceLog.println(TraceLog.SYSTEM_3, ">>> END("+IdCode.create(idc).getString()+") sent >>>:"+getName(), this);
				}
				TraceLog.println(TraceLog.WARNER, "END sent BUT RVI received.:"+getName(), this);
				return true;
			}

			if((TraceLog.getMask() & TraceLog.SYSTEM_3)!=0){
				TraceLog.println(TraceLog.SYSTEM_3, getName()+":SEND-DUMP("+msg.length+")="+Code.parseHexString(msg), this);
				TraceLog.println(TraceLog.SYSTEM_3, ">>> END("+IdCode.create(idc).getString()+") sent >>>:"+getName(), this);
			}
		}catch(WaitDisconnectException wdex){
			/*----- canceled -----*/
			TraceLog.println(TraceLog.WARNER, ">>> END canceled >>>:"+getName(), this);
		}catch(Exception ex){ error(ex); }
		return false;
	}

	/**
	 * Adds the sent code to errorStack by default.
	 */
	private
	boolean sendError(int opt){
		return sendError(opt, true);
	}

	/**
	 * Chooses the code to send: the current file's result code, unless it is absent or normal, in
	 * which case SystemError; the choice is stored back on the file. Example: a file with no
	 * result code gets SystemError both in the message and as its result.
	 */
	private
	boolean sendError(int opt, boolean doStack){
		/*----- check of idCode -----*/
		FileInfoContainer fic = getCurrentFile();
		IdCode idCode = null;
		if((fic != null) && (fic.getResultCode() != null)){
			idCode = (IdCode)fic.getResultCode();
			if(idCode.isNormal()) idCode = new SystemError();
		}else idCode = new SystemError();
		if(fic != null) fic.setResultCode(idCode);

		try{
			byte[] msg = Message.encode(idCode.getBytes(), mode);

			// A sent error counts toward the block total only while the current file is a send
			// file, just as received errors count only while receiving.
			if((fic != null) && fic.isSendFile()) errorCount++;
			if(doStack) errorStack.add(idCode);

			// Returns true only on a reverse interrupt, like sendEndMessage; false covers a normal
			// send, a cancel and a reported failure.
			try{ ((MessageExchangeLayer)getNext()).send(msg, opt); }
			catch(ReverseInterruptException riex){
				if((TraceLog.getMask() & TraceLog.SYSTEM_3)!=0){
					TraceLog.println(TraceLog.SYSTEM_3, getName()+":SEND-DUMP("+msg.length+")="+Code.parseHexString(msg), this);
					TraceLog.println(TraceLog.SYSTEM_3, ">>> ERROR("+idCode.getString()+") sent >>>:"+getName(), this);
				}
				TraceLog.println(TraceLog.WARNER, "ERROR sent BUT RVI received.:"+getName(), this);
				return true;
			}
			if((TraceLog.getMask() & TraceLog.SYSTEM_3)!=0){
				TraceLog.println(TraceLog.SYSTEM_3, getName()+":SEND-DUMP("+msg.length+")="+Code.parseHexString(msg), this);
				TraceLog.println(TraceLog.SYSTEM_3, ">>> ERROR("+idCode.getString()+") sent >>>:"+getName(), this);
			}
		}catch(WaitDisconnectException wdex){
			/*----- canceled -----*/
			TraceLog.println(TraceLog.WARNER, ">>> ERROR canceled >>>:"+getName(), this);
		}catch(Exception ex){ error(ex); }
		return false;
	}

	/*---------- move all close of force call ----------*/
	private
	void forceClose() throws DException {
		// The lower layer must be a UstLayer2. The status becomes sDWAIT if it reports close-wait
		// and sDISCING otherwise; the eLS2 handlers of both statuses complete the close. The lower
		// close follows the status change, and its failures are ignored.
		if(((UstLayer2)getNext()).isCloseWait()){
			pm.setStatus("sDWAIT");
		}else{
			pm.setStatus("sDISCING");
		}
		try{ getNext().close(); }catch(Exception e){ /* ignore */ }
	}

	/*---------- Session close method ----------*/
	private
	void closeSession(){
		// Resets every per-session field, including the station code and the once-only error flag,
		// so the next open starts clean; callers set the status themselves.
		removeFiles();
		pm.clear();
		setStationCode(null);
		firedSessionError = false;
		isError = false;
		errorStack.clear();
		errorCount = 0;
		closeExec = false;
	}

	/*---------- Insufficient Information Checker ----------*/
	private
	boolean checkInfo(int type){
		/*----- check Station-Code -----*/
		if(type < 2 && !hasCertificationInfo()){
			// The type argument sets how much is required: below 2 a station code is also needed,
			// every type needs a current file with a file name, and 3 or more also needs a text
			// container. Each failure is reported through error() and returns true, so callers
			// simply return.
			error(new InsufficientPropertiesException("NTLA Terminal-ID is not set."));
			return true;
		}
		/*----- check File-Info -----*/
		FileInfoContainer fic = getCurrentFile();
		if(fic == null){
			error(new InsufficientPropertiesException("FileInfoContainer is not set."));
			return true;
		}
		/*----- check File-Name -----*/
		if((fic.getFileName()) == null){
			error(new InsufficientPropertiesException("FileName is not set."));
			return true;
		}
		if(type < 3) return false;
		/*----- check TextContainer -----*/
		if(!fic.hasTextContainer()){
			error(new InsufficientPropertiesException("FileInfoContainer has no TextContainer."));
			return true;
		}
		return false;
	}

	private
	void invalidCall() throws InvalidCallingException {
		// Always throws, naming the current status and pm.lookEvent().
		TraceLog.println(TraceLog.WARNER, "CALLED invalidCall():"+getName(), this);
		throw new InvalidCallingException("Invalid method calling."+
			"status="+pm.getStatus()+" event="+pm.lookEvent());
	}


	/**
	 * No action and no event for this callback; the session opening is handled through
	 * sessionOpened and eLS1.
	 */
	@Override
	public void sessionOpening(SessionEvent se)
	{
	}
}
