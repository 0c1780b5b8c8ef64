/*
 * Runs one session over a pair of ixsam channels, one for input and one for output, driven by a
 * ProtocolMachine whose status strings (s00…s06, s99) and event strings pick private handlers
 * named status_event, which the machine hands to needToCall. The public calls (open, close,
 * interrupt, resume, reset, send, receive) queue a user event and run the engine in WAIT mode. The
 * accepter thread blocks in ixIn.inpData, turns each received header into an event in selectEvent
 * or handles a completion report in checkComp, and runs the engine in NO_WAIT mode; timer expiry
 * queues eTT. State is shared across these threads through sendBuf, recvBuf, the
 * reset/closed/disconnect flags and RVILock. Disconnect handshakes block the calling thread in
 * sleepSec until the accepter calls wakeUp.
 */
package vic.jplan.net.ust;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import spi.ixsam.IxsamPacket;
import spi.ixsam.ixsam;

import vic.jplan.net.DisconnectException;
import vic.jplan.net.FatalSessionException;
import vic.jplan.net.InvalidCallingException;
import vic.jplan.net.InvalidEventException;
import vic.jplan.net.InvalidMessageException;
import vic.jplan.net.MessageExchangeEvent;
import vic.jplan.net.MessageExchangeLayer;
import vic.jplan.net.ProtocolEvent;
import vic.jplan.net.ProtocolMachine;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.ProtocolMachineRunner;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.SessionException;
import vic.jplan.net.SessionLayer;
import vic.jplan.net.TimeoutException;
import vic.jplan.timer.Timer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import vic.jplan.util.DException;
import vic.jplan.util.J2Thread;
import vic.jplan.util.TraceLog;

/**
	Ustクラスす。
**/

public class UstLayer extends MessageExchangeLayer implements Runnable,TimerEventListener,ProtocolMachineRunner
{
  ////////// Constant   \\\\\\\\\\\

	private static final int STU_OUT=1;
	/**
	 * Mode passed to makeIxsamObject and on to regTid; STU_OUT selects the output channel and this
	 * selects the input channel.
	 */
	private static final int STU_IN=2;
	/**
	 * Echo value set on the disconnect packet in sendDisconnect; checkComp recognises the
	 * completion report for that disconnect by matching its echo against this value.
	 */
	private static final int ASYNC_ECHO=2048;

  ////////// Instance Varialbes     \\\\\\\\\\\

	private ProtocolMachine pm=null;
	/**
	 * Receiving thread; run() loops only while this field is non-null, so closeSession and
	 * stopJ2Thread end the loop by nulling it.
	 */
	private J2Thread accepter=null;
	/**
	 * Default passed to setOpenWaitTime; run() uses a timed first receive only when the open wait
	 * time is above zero, so -1 means the first receive waits without limit.
	 */
	private int OPEN_WAIT_TIME=-1;     // for server
	/**
	 * Default close wait; s04_eUS3 arms the timer only when the close wait time is above zero.
	 */
	private int CLOSE_WAIT_TIME=-1;    // for server

	/**
	 * Outgoing frame shared between the caller that builds it and sendData that sends it; send,
	 * the open and accept handlers, sendDisconnect and the RVI path each overwrite it.
	 */
	private byte[] sendBuf=null;
	/**
	 * Filled by s04_eUM2 and returned by receive(); receive() clears it first, so a call that
	 * finds no data returns null.
	 */
	private byte[] recvBuf=null;

	/**
	 * Input channel read by the accepter; ixOut is written by sendData, and each channel has its
	 * own packet object below.
	 */
	private ixsam ixIn=null;
	private ixsam ixOut=null;
	private IxsamPacket ipOut=null;
	private IxsamPacket ipIn=null;

  /**
   * Passed to regTid when the channels are opened and to every outgoing send, together with pid.
   */
  private String tid=null;
	private String pid=null;

	/**
	 * Read only on the accepting side: s00_eUS2 moves to s02 when it is true and straight to s03
	 * when it is false.
	 */
	private boolean callInFlg=false;

	/**
	 * While set, selectEvent queues no events for incoming headers; closeSession clears it.
	 */
	private boolean resetFlg=false;       // flag of reset() called
	/**
	 * Once set, any later return from inpData makes the accepter exit, unless a disconnect
	 * completion is still awaited.
	 */
	private boolean closeFlg=false;       // flag of close() called
	/**
	 * Set after the first timed receive, so the open wait time applies to that receive only.
	 */
	private boolean recvFirst=false;      // flag of first receive

	/**
	 * Thread parked in sendData after a reverse interrupt; the accepter interrupts it when the
	 * next data arrives.
	 */
	private Thread RVILock=null;

	/**
	 * Set when a disconnect header arrives; sendData and forceDisconnect skip sending while it is
	 * true, and closeSession clears it.
	 */
	private boolean receivedDisconnected=false;
	/**
	 * Set when an s99 handler has sent a disconnect and waits for its completion; it keeps the
	 * accepter running after the layer is marked closed.
	 */
	private boolean waitDisconnected=false;

	private Timer timer=null;

  ////////// Constructor     \\\\\\\\\\\

	public UstLayer(){ this(null); }

	public UstLayer(String name){
		super(name);
		// The machine calls back into this object through needToCall and invalidEvent.
		pm=new ProtocolMachine(this);
		// Every session starts in s00, the closed status that open() leaves from.
		pm.setStatus("s00");
		propertiesLoader=new _UstPropertiesLoader(this);
		// The timer reports expiry to timerExpired on this object.
		timer=new Timer(this);
	}

  ////////////  Accessor            \\\\\\\\\\\

	public void setTId(String tid){ this.tid=tid; }

	public String getTId(){ return tid; }

	public void setPId(String pid){ this.pid=pid; }

	public String getPId(){ return pid; }

	/**
	 * Cancels the timer, tears down any session while ignoring its errors, then releases the
	 * machine and the accepter reference.
	 */
	public void finalize() throws SessionException{
		if(timer != null){
			timer.cancelTimer();
			timer=null;
		}
		try{ closeSession(null); }       // clearsession
		catch(Exception e){ }
		pm.finalize();  pm=null;
		accepter=null;
		try{ super.finalize(); }
		catch(Throwable t){ }
	}

	/**
	 * Builds the superclass text plus the terminal id, process id and call-in flag, each prefixed
	 * by tab.
	 */
	public String toString(String tab){
	  String buf=tab+super.toString()+"\n";
		buf+=tab+"UstLayer[TId="+getTId()+"]";
		buf+=tab+"UstLayer[PId="+getPId()+"]";
		buf+=tab+"UstLayer[CIF="+isCallIn()+"]";
	  return buf;
	};

	public void setCallIn(boolean flag){ callInFlg=flag; }
	public boolean isCallIn(){ return callInFlg; }

  public void setNext(SessionLayer next){ /* パブリックメソット。　動作しない */ }

	////////// Implements  ProtocolMaschineRunner Method    \\\\\\\\\\\

	public void needToCall(Method method,ProtocolMachineInfo pmi) throws Exception{
	  // The handler receives the machine info as its only argument.
	  Object args[]=new Object[1];
		args[0]=pmi;
		try{ method.invoke(this,args); }
		catch(InvocationTargetException e){
			// Errors from the handler pass through unchanged; anything else is treated as an
			// Exception.
			if(e.getTargetException() instanceof Error){ throw (Error)e.getTargetException(); }
			Exception target=(Exception)e.getTargetException();
			// In WAIT mode, which is used by the public API calls, the failure reaches the caller;
			// in NO_WAIT mode, used by the accepter and the timer, it goes to error(), which moves
			// to s99 and fires a session error.
			if(pmi.getWaitMode() == ProtocolEvent.WAIT){ throw target; }
			error(target);
		}
		catch(IllegalAccessException f){ throw new SessionException(f,"Method access denied."); }
	}

	/**
	 * Called by the machine when no transition fits; reports the current status and event as a
	 * session error and moves to s99.
	 */
	public void invalidEvent(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.WARNER,"CALLED invalidEvent():"+getName(),this);
		error(new InvalidEventException("Invalid Event. Status="+pm.getStatus()+" Event="+pm.lookEvent()));
	}

  ////////// override   MessageExchangeLayer Method    \\\\\\\\\\\

	////////////  Override Loader          \\\\\\\\\\\

	public void loadProperties(String filename){
		// With a file name, a failed load falls back to the defaults instead of raising an error.
		if(filename != null){
			try{ ((_UstPropertiesLoader)propertiesLoader).load(filename); }
			catch(Exception e){ loadPropertiesDefault(); }
		}
		else{
			loadPropertiesDefault();
			if((getTId() == null || getTId().equals("")) || (getPId() == null || getPId().equals(""))){
				throw new RuntimeException("Tid or Pid not set");
			}
		}
	}

	/**
	 * Clears tid and pid, applies the -1 field values as both wait times, and marks the layer as
	 * call-in.
	 */
	private void loadPropertiesDefault(){
		setTId(null);
		setPId(null);
		setOpenWaitTime(OPEN_WAIT_TIME);
		setCloseWaitTime(CLOSE_WAIT_TIME);
		setCallIn(true);
	}

	///////////////////////////////////////////////////////////////////////////
	// プロトコルを使って外部API(ユーザー側から呼ばれるメソットをオーバーライド)
	// プロトコルマシンを起動しプロトコルを実行する
	///////////////////////////////////////////////////////////////////////////

	////////////  Public API          \\\\\\\\\\\

	public void open() throws DException{
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED open():"+getName(),this);
		// Clears the closed flag so the accepter does not treat the first receive of the new
		// session as the end of the session.
		setClosed(false);
		// Lets a server's first inpData use the open wait time again.
		setFirstReceive(false);
		// A server queues eUS2, which accepts an incoming call; a client queues eUS1, which places
		// the call.
		if(isServer()){ pm.setEvent(new ProtocolEvent("eUS2",ProtocolEvent.WAIT)); }
		else{ pm.setEvent(new ProtocolEvent("eUS1",ProtocolEvent.WAIT)); }
		// Runs the s00 open handler on this thread, so open() returns once the channels are set up
		// and the call or accept is under way.
		try{ pm.runEngine(ProtocolEvent.WAIT); }
		catch(DException e){
			// A NoSuchMethodException detail means there is no handler for this status and event;
			// invalidCall always throws, so the rethrow below runs only for other failures.
			if(e.getDetail() instanceof NoSuchMethodException){ invalidCall(); }
	    throw e;
		}
		TraceLog.println(TraceLog.SYSTEM_2,"RETURN open():"+getName(),this);
	}

	public void close() throws DException{
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED close():"+getName(),this);
		// The event itself is NO_WAIT, but the engine still runs in WAIT mode, so handler failures
		// reach the caller.
		pm.setEvent(new ProtocolEvent("eUS3",ProtocolEvent.NO_WAIT));
		try{ pm.runEngine(ProtocolEvent.WAIT); }
		catch(DException e){
			if(e.getDetail() instanceof NoSuchMethodException){ invalidCall(); }
	    throw e;
		}
		TraceLog.println(TraceLog.SYSTEM_2,"RETURN close():"+getName(),this);
	}

	public void interrupt() throws DException{
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED interrupt():"+getName(),this);
		// eUS5; an interrupt while connected only suspends the accepter, while in s01–s03 it tears
		// the link down.
		pm.setEvent(new ProtocolEvent("eUS5",ProtocolEvent.WAIT));
		try{ pm.runEngine(ProtocolEvent.WAIT); }
		catch(DException e){
			if(e.getDetail() instanceof NoSuchMethodException){ invalidCall(); }
	    throw e;
		}
		TraceLog.println(TraceLog.SYSTEM_2,"RETURN interrupt():"+getName(),this);
	}

	public void resume() throws DException{
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED resume():"+getName(),this);
		// eUS6; undoes an interrupt, and in s01–s03 it queues the open event again.
		pm.setEvent(new ProtocolEvent("eUS6",ProtocolEvent.WAIT));
		try{ pm.runEngine(ProtocolEvent.WAIT); }
		catch(DException e){
			if(e.getDetail() instanceof NoSuchMethodException){ invalidCall(); }
	    throw e;
		}
		TraceLog.println(TraceLog.SYSTEM_2,"RETURN resume():"+getName(),this);
	}

	public void reset() throws DException{
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED reset():"+getName(),this);
		// eUS7; in most states it sends a disconnect, waits for it to complete, and ends in s00.
		pm.setEvent(new ProtocolEvent("eUS7",ProtocolEvent.WAIT));
		try{ pm.runEngine(ProtocolEvent.WAIT); }
		catch(DException e){
			if(e.getDetail() instanceof NoSuchMethodException){ invalidCall(); }
	    throw e;
		}
		TraceLog.println(TraceLog.SYSTEM_2,"RETURN reset():"+getName(),this);
	}

	/**
	 * Sends with option 0, which gives the header the trace labels DATA.
	 */
	public void send(byte[] buf) throws DException{ send(buf,0); }

	public void send(byte[] buf,int opt) throws DException{
		// A null buffer returns at once and does not run the engine.
		if(buf==null){
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED send(buf=null) RETURN:"+getName(),this);
			return;
		}
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED send(buf="+buf.length+"):"+getName(),this);
		// Two header bytes followed by the payload; a 10-byte payload gives a 12-byte frame.
		sendBuf=new byte[buf.length+2];
		sendBuf[0]=(byte)0; String dbgMsg;
		// Option 1 selects the second header byte that the trace labels DATA&EOT; any other option
		// selects the one labelled DATA.
		if(opt==1){ sendBuf[1]=(byte)130; dbgMsg="DATA&EOT"; }
		else{ sendBuf[1]=(byte)128; dbgMsg="DATA"; }
		System.arraycopy(buf,0,sendBuf,2,buf.length);
		// This class handles eUM1 only in s04, so sending before the connection is up ends in
		// invalidCall.
		pm.setEvent(new ProtocolEvent("eUM1",ProtocolEvent.WAIT));
		try{ pm.runEngine(ProtocolEvent.WAIT); }
		catch(DException e){
			if(e.getDetail() instanceof NoSuchMethodException){ invalidCall(); }
	    throw e;
		}
		TraceLog.println(TraceLog.SYSTEM_2,"RETURN send(***"+dbgMsg+"***):"+getName(),this);
	}

	public byte[] receive() throws DException{
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED receive():"+getName(),this);
		recvBuf=null;
		// eUM2 is handled only in s04, where s04_eUM2 takes the next assembled message into
		// recvBuf.
		pm.setEvent(new ProtocolEvent("eUM2",ProtocolEvent.WAIT));
		try{ pm.runEngine(ProtocolEvent.WAIT); }
		catch(DException e){
			if(e.getDetail() instanceof NoSuchMethodException){ invalidCall(); }
	    throw e;
		}
		TraceLog.println(TraceLog.SYSTEM_2,"RETURN receive():"+getName(),this);
		return recvBuf;
	}

	////////////  Listener Implement         \\\\\\\\\\\

	public void timerExpired(TimerEvent te){
    TraceLog.println(TraceLog.SYSTEM_1,"CALLED timerExpired():"+getName(),this);
    // Runs on the timer's thread in NO_WAIT mode, so handler failures go to error() and are not
    // thrown.
    pm.setEvent(new ProtocolEvent("eTT",ProtocolEvent.NO_WAIT));
    try{ pm.runEngine(ProtocolEvent.NO_WAIT); }
    catch(DException e){
	    // A missing eTT handler is reported as an invalid event, which moves the machine to s99.
	    if(e.getDetail() instanceof NoSuchMethodException){ invalidEvent(null); }
    }
    TraceLog.println(TraceLog.SYSTEM_2,"RETURN timerExpired():"+getName(),this);
  }
	
	/////////////////////////////////////////////////////////////////////////////////
	//// accepterスレッドのrun()　　データ受信を待ち続ける
	/////////////////////////////////////////////////////////////////////////////////

	public void run(){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED run():"+getName(),this);

		// The loop ends when closeSession or stopJ2Thread nulls accepter.
		while(accepter != null){
			dispFlag();
			// s04_eUS5 suspends the thread; it waits here until resumeOrderly is called from
			// s04_eUS3, s04_eUS6 or s04_eUS7.
			if(accepter.isSuspended()){
				TraceLog.println(TraceLog.INFORMATION,"accepter suspending... :"+getName(),this);
				try{ accepter.waitOrderly(); }catch(Exception e){ error(new SessionException(e,"suspend error.")); }
				TraceLog.println(TraceLog.INFORMATION,"accepter restart!!! :"+getName(),this);
			}
			// A stop request is only logged; the loop ends when the field becomes null.
			if(accepter.isStopped()){
				TraceLog.println(TraceLog.INFORMATION,"accepter indicated STOP!!!!! :"+getName(),this);
			}
			try{
				TraceLog.println(TraceLog.SYSTEM_1,"accepter waiting data from Bridge... :"+getName(),this);
				int rt;
				// Only a server's first receive is timed, and only when the open wait time is
				// positive; after it, every receive blocks without a limit.
				if(isServer() && !isFirstReceive() && getOpenWaitTime() > 0){
					rt=ixIn.inpData(ipIn,getOpenWaitTime());
					setFirstReceive(true);
				}
				else{ rt=ixIn.inpData(ipIn); }

				// Read once, because the sending thread may clear RVILock at any moment.
				Thread rviLock=RVILock;
				if(rviLock != null){
					TraceLog.println(TraceLog.SYSTEM_1,"RVI UNLOCK START :"+getName(),this);
					synchronized(rviLock){
						// The interrupt cuts short the sender's 20000 ms sleep in sendData, so the
						// sender rethrows the reverse interrupt as soon as new data has arrived.
						if(RVILock != null){ rviLock.interrupt(); }
					}
					RVILock=null;
					TraceLog.println(TraceLog.SYSTEM_1,"RVI UNLOCK END :"+getName(),this);
				}

				int timeOut;
				try{
					// 0 gives 0. A return of 1 means timeout: checkRet queues eTT and gives -1.
					// Any other code throws.
					timeOut=checkRet(rt,"Receive Data.");
					// After close() any receive ends the thread, unless an s99 disconnect is still
					// waiting for its completion report.
					if(isClosed() && !waitDisconnected){ throw new SessionException("still closed."); }
				}
				catch(SessionException se){
					// An inpData failure while the session is open becomes a session error, and
					// the accepter exits.
					if(!isClosed()){
						error(se);
						TraceLog.println(TraceLog.INFORMATION,"accepter finished(error close):"+getName(),this);
						return;
					}
					TraceLog.println(TraceLog.INFORMATION,"accepter finished(closed):"+getName(),this);
					// When a close from s99 is pending, this exit completes it by returning to s00
					// and firing the closed event, because s99_eUS3 does not fire it when a
					// disconnect had already arrived.
					if("s99".equals(pm.getStatus()) && "eUS3".equals(pm.lookEvent())){
						Thread.yield();
						pm.setStatus("s00");
						fireSessionClosed(new SessionEvent(this,"session disconnect."));
					}
					return;
				}
				byte dd[]=ipIn.getData();
				// Completion reports are handled inside checkComp; only other packets are turned
				// into events.
				if(!checkComp(ipIn)){
					boolean isEventSet=false;
					// A timeout (-1) skips classification, and the engine runs to process the eTT
					// that checkRet queued.
					if(timeOut == 0){ isEventSet=selectEvent(dd); }
					if(isEventSet || timeOut == -1){
						try{
							TraceLog.println(TraceLog.SYSTEM_1,"runEnging(NO_WAIT):"+getName(),this);
							pm.runEngine(ProtocolEvent.NO_WAIT);
						}
						catch(DException f){ error(f); }
					}
				}
			}
			catch(Exception e){
				// A null accepter means the session was closed while this thread was blocked, so
				// the failure is treated as a normal stop.
				if(accepter == null){
					TraceLog.println(TraceLog.INFORMATION,"accepter finished(cause stop):"+getName(),this);
					return;
				}
				TraceLog.println(TraceLog.WARNER,"inpData() ERROR :"+getName(),this,e);
				// Other receive failures are reported, and the loop tries to receive again.
				error(e);
			}
		}
		TraceLog.println(TraceLog.INFORMATION,"accepter finished(accepter end):"+getName(),this);
	}

	private boolean selectEvent(byte data[]) throws SessionException{
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED selectEvent():"+getName(),this);

		// Data shorter than the two-byte header is fatal; a thread waiting in a reset is woken
		// first so it does not stay blocked in sleepSec.
		if(data == null || data.length < 2){
			TraceLog.println(TraceLog.WARNER,"inpData() ERROR.input data null :"+getName(),this);
			if(isReseted()){ wakeUp(); }
			throw new FatalSessionException("Maybe Bridge down.");
		}

		TraceLog.println(TraceLog.SYSTEM_1,"RECEIVED EVENT: "+convertString(data[0])+convertString(data[1])+" "+getName(),this);

		// Only the first byte selects e01; the two header bytes travel with the event, and s01_e01
		// reads the second byte as the result code.
		if(data[0] == (byte)0x0A){
			if(!isReseted()){ //リセット中は処理しない
				TraceLog.println(TraceLog.SYSTEM_1,"setEvent(e01):"+getName(),this);
				byte head[]=new byte[2];
				System.arraycopy(data,0,head,0,head.length);
				pm.setEvent(new ProtocolEvent("e01",ProtocolEvent.NO_WAIT,head));
				return true;
			}
		}
		else if(data[0] == (byte)9 && data[1] == (byte)0){
			// Like the other header branches, it queues nothing while a reset is in progress and
			// falls through to return false.
			if(!isReseted()){ //リセット中は処理しない
				TraceLog.println(TraceLog.SYSTEM_1,"setEnent(e02):"+getName(),this);
				pm.setEvent(new ProtocolEvent("e02",ProtocolEvent.NO_WAIT));
				return true;
			}
		}
		else if(data[0] == (byte)5 && data[1] == (byte)0){
			if(!isReseted()){ //リセット中は処理しない
				TraceLog.println(TraceLog.SYSTEM_1,"setEnent(e03):"+getName(),this);
				pm.setEvent(new ProtocolEvent("e03",ProtocolEvent.NO_WAIT));
				return true;
			}
		}
		else if(data[0] == (byte)0 && (data[1] == (byte)128 || data[1] == (byte)64 || data[1] == (byte)130)){
			if(!isReseted()){ //リセット中は処理しない
				TraceLog.println(TraceLog.SYSTEM_1,"setEvent(e04):"+getName(),this);
				// The payload is everything after the header; a 12-byte packet gives a 10-byte
				// message part.
				byte mb[]=new byte[data.length-2];
				System.arraycopy(data,2,mb,0,mb.length);
				TraceLog.println(TraceLog.SYSTEM_1,"RECIEVE-DATA-LENGTH ="+mb.length+" :"+getName(),this);
				// Fragments are collected in assembly; each non-null value from assembly.next()
				// queues one e04, so one packet can raise several arrival events or none.
				try{ assembly.put(mb); }
				catch(Exception ex){ throw new SessionException(ex,ex.getMessage()); }
				while(assembly.next() != null){
					pm.setEvent(new ProtocolEvent("e04",ProtocolEvent.NO_WAIT));
				}
				return true;
			}
		}
		else if(data[0] == (byte)8 && data[1] == (byte)0){
			// Recorded even during an interrupt or reset, so later sends are cancelled.
			receivedDisconnected=true;
			String sts=pm.getStatus();
			if(!isInterrupted() && !isReseted()){
				// In s05 the accepter and the input channel are stopped before e05 closes the
				// session.
				if("s05".equals(sts)){
					try{ stopJ2Thread(); }catch(DException de){ error(de); }
				}
				TraceLog.println(TraceLog.SYSTEM_1,"setEvent(e05):"+getName(),this);
				pm.setEvent(new ProtocolEvent("e05",ProtocolEvent.NO_WAIT));
				return true;
			}
			// During a reset from s04 the reset thread is blocked in forceDisconnect; it is woken
			// here because no event is queued.
			if(isReseted() && "s04".equals(sts)){
				try{ stopJ2Thread(); }catch(DException de){ error(de); }
				wakeUp();
			}
		}
		else if(data[0] == (byte)0 && data[1] == (byte)2){
			// The end marker is only logged; it queues no event.
			TraceLog.println(TraceLog.SYSTEM_1,"EOT RECEIVE:reset="+isReseted()+" , sts="+pm.getStatus()+" :"+getName(),this);
		}
		else{
			// Any other header is an invalid message, which moves the machine to s99.
			String msg="Header:"+convertString(data[0])+convertString(data[1]);
			invalidMessage(msg);
		}
		// false tells run() that no event was queued, so the engine is not run.
		return false;
	}

	/**
	 * Two-digit lowercase hex: byte 10 gives "a", padded to "0a"; byte -126 masks to 130 and gives
	 * "82".
	 */
	private String convertString(byte b){
		String s=Integer.toHexString(0xFF & b);
		if(s.length() == 1){ s="0"+s; }
		return s;
	}

	private void setFirstReceive(boolean recv){ recvFirst=recv; }

	private boolean isFirstReceive(){ return recvFirst; }

	////////// UST API Method  ////////////////  各Status,Eventに応じた機能メソット定義  ///////////////

	private void sleepSec() throws SessionException{
		TraceLog.println(TraceLog.SYSTEM_1,"MainThread Waiting... :"+getName(),this);
		// Waits on this object's monitor with no timeout until wakeUp notifies it; an interrupt
		// becomes a SessionException.
		try{ synchronized(this){ this.wait(); } }catch(Exception e){ throw new SessionException(e,"Interrupted exception."); }
		TraceLog.println(TraceLog.SYSTEM_1,"MainThread waked up. :"+getName(),this);
	}

	private void wakeUp(){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED wakeUp():"+getName(),this);
		// notify wakes one waiting thread; if none is waiting yet, the wake-up is lost.
		synchronized(this){ this.notify(); }
	}

	//// Method:status=s00(UST-CLOSE) ////

	private void s00_eUS1(ProtocolMachineInfo pmi) throws DException{
		// Client open. It sets up both channels, starts the accepter and sends the call request;
		// success leaves s01 waiting for e01.
		int rval=0;
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s00_eUS1():"+getName(),this);
		setCalling(true);
		try{
			// Each channel may take up to six attempts, 30 seconds apart, before makeIxsamObject
			// gives up.
			ixIn=makeIxsamObject(STU_IN);
			ixOut=makeIxsamObject(STU_OUT);
		}
		catch(DException de){
			// Any setup failure leaves the machine in s99, so close() or reset() goes through the
			// s99 disconnect handlers.
			pm.setStatus("s99");
			throw de;
		}
		catch(Exception e){
			pm.setStatus("s99");
			throw new SessionException(e,"make IxsamObject failed!");
		}
		ipOut=new IxsamPacket();
		ipIn=new IxsamPacket();
		// The accepter starts before the call request is sent so that the reply can be received.
		accepter=new J2Thread(this,"accepter");
		accepter.start();
		Thread.yield();
		TraceLog.println(TraceLog.INFORMATION,"accepter thread started. :"+getName(),this);

		try{
			String add=getNetworkAddress();
			byte tmp[]=new byte[add.length()];
			tmp=add.getBytes();
			TraceLog.println(TraceLog.INFORMATION,"Calling Term...(addr:"+add+"):"+getName(),this);
			// Header bytes, one length byte, then the address; address "1234" gives a 7-byte frame
			// with length byte 4.
			sendBuf=new byte[tmp.length+3];
			sendBuf[0]=(byte)9; sendBuf[1]=(byte)0;
			// Only the low 8 bits of the length are kept, so a 300-byte address is sent with
			// length byte 44.
			byte tb=(byte)(0xFF & tmp.length); sendBuf[2]=tb;
			System.arraycopy(tmp,0,sendBuf,3,tmp.length);
			sendData(true,"Send HAKKO-SHIREI.");
			pm.setStatus("s01");
		}
		catch(DException de){
			pm.setStatus("s99");
			throw de;
		}
		catch(Exception e){
			pm.setStatus("s99");
			throw new SessionException(e,"Terminal connect error!");
		}
	}

	private void s00_eUS2(ProtocolMachineInfo pmi) throws DException{
		// Server open. It sets up both channels and waits for the peer in s02 or s03.
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s00_eUS2():"+getName(),this);
		setCallWaiting(true);
		try{
			// Waits 3 seconds before opening the channels.
			Thread.sleep(3000);
			ixIn=makeIxsamObject(STU_IN);
			ixOut=makeIxsamObject(STU_OUT);
		}
		catch(DException de){
			pm.setStatus("s99");
			throw de;
		}
		catch(Exception e){
			pm.setStatus("s99");
			throw new SessionException(e,"Terminal connect error!");
		}
		ipOut=new IxsamPacket();
		ipIn=new IxsamPacket();
		// With call-in, s02 first waits for the incoming-call notice (e02); otherwise s03 waits
		// directly for the connect notice (e03).
		if(isCallIn()){ pm.setStatus("s02"); }
		else{ pm.setStatus("s03"); }
		accepter=new J2Thread(this,"accepter");
		// The accepter runs at one priority level above the thread that called open().
		accepter.setPriority(Thread.currentThread().getPriority()+1);
		accepter.start();
		Thread.yield();
		TraceLog.println(TraceLog.INFORMATION,"accepter thread started. :"+getName(),this);
	}

	private void s00_eUS3(ProtocolMachineInfo pmi){
		// In s00 these events are accepted and only logged, so close, interrupt, resume or reset
		// on a closed layer does not end in invalidCall.
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s00_eUS3():"+getName(),this);
	}

	private void s00_eUS5(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s00_eUS5():"+getName(),this);
	}

	private void s00_eUS6(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s00_eUS6():"+getName(),this);
	}

	private void s00_eUS7(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s00_eUS7():"+getName(),this);
	}

	private void s00_e01(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s00_e01():"+getName(),this);
	}

	private void s00_e02(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s00_e02():"+getName(),this);
	}

	private void s00_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s00_eTT():"+getName(),this);
	}

	//// Method:status=s01(CALLING) ////

	private void s01_eUS3(ProtocolMachineInfo pmi) throws DException{
		// After an interrupt the link is already torn down, so only the status and the closed
		// event remain; otherwise s06 waits for the disconnect completion, which checkComp turns
		// into e06.
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s01_eUS3():"+getName(),this);
		if(isInterrupted()){
			setInterrupted(false);
			pm.setStatus("s00");
			fireSessionClosed(new SessionEvent(this,"session disconnect."));
			return;
		}
		pm.setStatus("s06");
		sendDisconnect(false);
	}

	private void s01_eUS5(ProtocolMachineInfo pmi) throws DException{
		// A repeated interrupt does nothing; the first one sends a disconnect, blocks until it
		// completes, then closes both channels.
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s01_eUS5():"+getName(),this);
		if(isInterrupted()){ return; }
		setInterrupted(true);
		forceDisconnect();
		closeSession(pmi);
	}

	private void s01_eUS6(ProtocolMachineInfo pmi) throws DException{
		// Resume applies only after an interrupt; it returns to s00 and queues the open event that
		// matches the role.
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s01_eUS6():"+getName(),this);
		if(!isInterrupted()){ return; }
		setInterrupted(false);
		pm.setStatus("s00");
		if(isServer()){
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED s01_eUS6(): setEvent(eUS2):"+getName(),this);
			pm.setEvent(new ProtocolEvent("eUS2",ProtocolEvent.WAIT));
		}
		else{
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED s01_eUS6(): setEvent(eUS1):"+getName(),this);
			pm.setEvent(new ProtocolEvent("eUS1",ProtocolEvent.WAIT));
		}
		TraceLog.println(TraceLog.SYSTEM_2,"RETURN s01_eUS6():"+getName(),this);
	}

	private void s01_eUS7(ProtocolMachineInfo pmi) throws DException{
		// After an interrupt the session is already closed; otherwise the reset flag silences
		// incoming headers while the disconnect is sent and awaited, and close errors are ignored.
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s01_eUS7():"+getName(),this);
		if(isInterrupted()){ setInterrupted(false); }
		else{
			setReseted(true);
			forceDisconnect();
			try{ closeSession(pmi); }
			catch(Exception ex){
				TraceLog.println(TraceLog.WARNER,"closeSession failed but ignored :"+getName(),this);
				ex.printStackTrace();
			}
		}
		pm.setStatus("s00");
	}

	private void s01_e01(ProtocolMachineInfo pmi){
		String errMsg=null;
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s01_e01():"+getName(),this);
		if(isInterrupted()){
			TraceLog.println(TraceLog.SYSTEM_1,"received SETSUZOKU-TSUTI but ignored. :"+getName(),this);
			return;
		}

		// Second header byte 0 means the call succeeded: the layer moves to s04 and fires the
		// opened event.
		byte head[]=(byte[])pmi.getExtensionInfo();
		if(head[1] == (byte)0){
			setConnected(true);
			setCalling(false);
			pm.setStatus("s04");
			fireSessionOpened(new SessionEvent(this,"session opened."));
			return;
		}
		else if(head[1]==(byte)1){ errMsg="SETSUZOKU-TSUTI abnormal.Hardware error."; }
		else if(head[1]==(byte)2){ errMsg="SETSUZOKU-TSUTI abnormal.Terminal no answer."; }
		else{ errMsg="SETSUZOKU-TSUTI abnormal.Else error."; }
		TraceLog.println(TraceLog.WARNER,"receive "+errMsg+" :"+getName(),this);
		// Any nonzero code only picks the logged reason; the session error itself carries a fixed
		// message.
		error(new SessionException("SETSUZOKU-TSUTI abnormal."));
	}

	private void s01_e02(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s01_e02():"+getName(),this);
		// An incoming-call notice while placing a call is invalid.
		invalidMessage("CHAKKO-TSUTI");
	}

	private void s01_e03(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s01_e03():"+getName(),this);
	}

	private void s01_e04(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s01_e04():"+getName(),this);
		invalidMessage("DATA");
	}

	private void s01_e05(ProtocolMachineInfo pmi){
		// Unless interrupted, a disconnect during calling moves to s99 and fires a session error.
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s01_e05():"+getName(),this); // 異常切断
		if(isInterrupted()){
			TraceLog.println(TraceLog.SYSTEM_1,getName()+"received SETSUDAN-TUUCHI but ignored. :"+getName(),this);
		}
		else{
			pm.setStatus("s99");
			TraceLog.println(TraceLog.INFORMATION,"recieved SETSUDAN-TUUCHI :"+getName(),this);
			fireSessionError(new SessionEvent(this,"session disconnect."));
		}
	}

	private void s01_e06(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s01_e06():"+getName(),this);
	}

	private void s01_e07(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s01_e07():"+getName(),this);
	}

	private void s01_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s01_eTT():"+getName(),this);
	}

	//// Method:status=s02(CALL-WAITING) ////

	private void s02_eUS3(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s02_eUS3():"+getName(),this);
		if(isInterrupted()){
			setInterrupted(false);
			pm.setStatus("s00");
			fireSessionClosed(new SessionEvent(this,"session disconnect."));
			return;
		}
		pm.setStatus("s06");
		sendDisconnect(false);
	}

	private void s02_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s02_eUS5():"+getName(),this);
		if(isInterrupted()){ return; }
		setInterrupted(true);
		forceDisconnect();
		closeSession(pmi);
	}

	private void s02_eUS6(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s02_eUS6():"+getName(),this);
		if(!isInterrupted()){ return; }
		setInterrupted(false);
		pm.setStatus("s00");
		if(isServer()){ pm.setEvent(new ProtocolEvent("eUS2",ProtocolEvent.WAIT)); }
		else{ pm.setEvent(new ProtocolEvent("eUS1",ProtocolEvent.WAIT)); }
	}

	private void s02_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s02_eUS7():"+getName(),this);
		if(isInterrupted()){ setInterrupted(false); }
		else{
			setReseted(true);
			forceDisconnect();
			try{ closeSession(pmi); }
			catch(Exception ex){
				TraceLog.println(TraceLog.WARNER,"closeSession failed but ignored. :"+getName(),this);
				ex.printStackTrace();
			}
		}
		pm.setStatus("s00");
	}

	private void s02_e01(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s02_e01():"+getName(),this);
		invalidMessage("HAKKO-KANRYO");
	}

	/**
	 * Unless interrupted, the server answers the incoming-call notice with a two-byte reply sent
	 * synchronously and moves to s03 to wait for the connect notice.
	 */
	private void s02_e02(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s02_e02():"+getName(),this);
		if(isInterrupted()){ TraceLog.println(TraceLog.SYSTEM_1,"received CHAKKO-TUUCHI but ignored. :"+getName(),this); }
		else{
			TraceLog.println(TraceLog.SYSTEM_1,"Send CHAKKO-KYOKA. :"+getName(),this);
			try{
				sendBuf=new byte[2];
				sendBuf[0]=(byte)5; sendBuf[1]=(byte)0;
				sendData(true,"Send CHAKKO-KYOKA.");
				pm.setStatus("s03");
			}catch(SessionException se){error(se); }
		}
		TraceLog.println(TraceLog.SYSTEM_2,"RETURN s02_e02():"+getName(),this);
	}

	private void s02_e03(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s02_e03():"+getName(),this);
	}

	private void s02_e04(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s02_e04():"+getName(),this);
		invalidMessage("DATA");
	}

	private void s02_e05(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s02_e05():"+getName(),this); // 異常切断
		if(isInterrupted()){
			TraceLog.println(TraceLog.SYSTEM_1,"received SETSUDAN-TUUCHI but ignored. :"+getName(),this);
		}
		else{
			pm.setStatus("s99");
			TraceLog.println(TraceLog.INFORMATION,"recieved SETSUDAN-TUUCHI :"+getName(),this);
			fireSessionError(new SessionEvent(this,"session disconnect."));
		}
	}

	private void s02_e06(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s02_e06():"+getName(),this);
	}

	private void s02_e07(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s02_e07():"+getName(),this);
	}

	/**
	 * Reached when the timed first receive expires. The closed flag is set before the teardown, so
	 * the accepter exits quietly, and a TimeoutException is fired as the session error.
	 */
	private void s02_eTT(ProtocolMachineInfo pmi) throws DException{
		SessionEvent se=null;
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s02_eTT():"+getName(),this);
		pm.setStatus("s99");
		setClosed(true);
		closeSession(pmi);
		se=new SessionEvent(this,new TimeoutException("accept timeout"));
		fireSessionError(se);
	}

	//// Method:status=s03(CONNECT-WAITING) ////

	private void s03_eUS3(ProtocolMachineInfo pmi) throws DException{
		// No interrupt check here: s03 sends a disconnect and waits in s06 for its completion.
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s03_eUS3():"+getName(),this);
		pm.setStatus("s06");
		sendDisconnect(false);
	}

	private void s03_eUS5(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s03_eUS5():"+getName(),this);
		if(isInterrupted()){ return; }
		setInterrupted(true);
		forceDisconnect();
		closeSession(pmi);
	}

	private void s03_eUS6(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s03_eUS6():"+getName(),this);
		if(!isInterrupted()){ return; }
		setInterrupted(false);
		pm.setStatus("s00");
		if(isServer()){ pm.setEvent(new ProtocolEvent("eUS2",ProtocolEvent.WAIT)); }
		else{ pm.setEvent(new ProtocolEvent("eUS1",ProtocolEvent.WAIT)); }
	}

	private void s03_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s03_eUS7():"+getName(),this);
		if(isInterrupted()){ setInterrupted(false); }
		else{
			setReseted(true);
			forceDisconnect();
			try{ closeSession(pmi); }
			catch(Exception ex){
				TraceLog.println(TraceLog.WARNER,"closeSession failed but ignored. :"+getName(),this);
				ex.printStackTrace();
			}
		}
		pm.setStatus("s00");
	}

	private void s03_e01(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s03_e01():"+getName(),this);
		invalidMessage("HAKKO-KANRYO");
	}

	private void s03_e02(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s03_e02():"+getName(),this);
		invalidMessage("CHAKKO-TSUTI");
	}

	private void s03_e03(ProtocolMachineInfo pmi){
		// The connect notice finishes the accept: s04, connected, and the opened event.
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s03_e03():"+getName(),this);
		if(isInterrupted()){
			TraceLog.println(TraceLog.SYSTEM_1,"received SETSUZOKU-TUUCHI but ignored. :"+getName(),this);
		}
		else{
			pm.setStatus("s04");
			TraceLog.println(TraceLog.SYSTEM_1,"received SETSUZOKU-TUUCHI :"+getName(),this);
			setConnected(true);
			setCallWaiting(false);
			fireSessionOpened(new SessionEvent(this,"session opened."));
		}
	}

	private void s03_e04(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s03_e04():"+getName(),this);
		invalidMessage("DATA");
	}

	private void s03_e05(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s03_e05():"+getName(),this);
		if(isInterrupted()){ TraceLog.println(TraceLog.SYSTEM_1,getName()+"received SETSUDAN-TUUCHI but ignored. :"+getName(),this); }
		else{
			pm.setStatus("s99");
			TraceLog.println(TraceLog.INFORMATION,"recieved SETSUDAN-TUUCHI :"+getName(),this);
			fireSessionError(new SessionEvent(this,"session disconnect."));
		}
	}

	private void s03_e06(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s03_e06():"+getName(),this);
	}

	private void s03_e07(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s03_e07():"+getName(),this);
	}

	private void s03_eTT(ProtocolMachineInfo pmi) throws DException{
		SessionEvent se=null;
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s03_eTT():"+getName(),this);
		pm.setStatus("s99");
		setClosed(true);
		closeSession(pmi);
		se=new SessionEvent(this,new TimeoutException("accept timeout"));
		fireSessionError(se);
	}

	//// Method:status=S04(CALL-CONNECT) ////

	private void s04_eUS3(ProtocolMachineInfo pmi) throws DException{
		// Resumes the accepter in case an interrupt had suspended it. A server waits in s05 for
		// the peer to disconnect, with an optional timer; a client sends the disconnect
		// synchronously itself.
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s04_eUS3():"+getName(),this);
		accepter.resumeOrderly();
		pm.setStatus("s05");
		if(isServer()){
			if(getCloseWaitTime() > 0){ timer.setTimer(getCloseWaitTime()); }
		}
		else{ sendDisconnect(true); }
	}

	private void s04_eUS5(ProtocolMachineInfo pmi){
		// While connected, an interrupt only suspends receiving; the link stays up.
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s04_eUS5():"+getName(),this);
		accepter.suspendOrderly();
	}

	private void s04_eUS6(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s04_eUS6():"+getName(),this);
		accepter.resumeOrderly();
	}

	private void s04_eUS7(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s04_eUS7():"+getName(),this);
		accepter.resumeOrderly();
		setReseted(true);
		forceDisconnect();
		try{ closeSession(pmi); }
		catch(Exception ex){
			TraceLog.println(TraceLog.WARNER,"closeSession failed but ignored. :"+getName(),this);
			ex.printStackTrace();
		}
		pm.setStatus("s00");
	}

	private void s04_eUM1(ProtocolMachineInfo pmi) throws DException{
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s04_eUM1():"+getName(),this);
		// Sends the frame that send() built; sendData tries at most twice.
		if(sendBuf == null){ return; }
		sendData(true,"Send DATA.");
		TraceLog.println(TraceLog.SYSTEM_2,"RETURN s04_eUM1():"+getName(),this);
	}

	private void s04_eUM2(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s04_eUM2():"+getName(),this);
		// recvBuf is taken under the machine's lock; when nothing is assembled, any e04 events
		// still queued are dropped.
		synchronized(pm){
			if( (recvBuf = assembly.get()) == null ){
				TraceLog.println(TraceLog.SYSTEM_1,"receive() is called, but no data. :"+getName(),this);
				pm.removeEvents("e04");
				return;
			}
		}
		TraceLog.println(TraceLog.SYSTEM_1,"Data-Length: "+recvBuf.length+" :"+getName(),this);
	}

	private void s04_e01(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s04_e01():"+getName(),this);
		invalidMessage("HAKKO-KANRYO");
	}

	private void s04_e02(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s04_e02():"+getName(),this);
		invalidMessage("CHAKKO-TSUTI");
	}

	private void s04_e03(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s04_e03():"+getName(),this);
		invalidMessage("SETSUZOKU-TSUTI");
	}

	private void s04_e04(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s04_e04():"+getName(),this);
		// Only notifies listeners; the data is fetched with receive(), which reads from assembly.
		MessageExchangeEvent mee=new MessageExchangeEvent(this);		
		fireMessageArrived(mee);
	}

	private void s04_e05(ProtocolMachineInfo pmi){
		// A disconnect from the peer while connected is an error: s99 with a DisconnectException.
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s04_e05():"+getName(),this); // 異常切断
		pm.setStatus("s99");
		setConnected(false);
		TraceLog.println(TraceLog.INFORMATION,"received SETSUDAN-TUUCHI :"+getName(),this);
		SessionEvent se=new SessionEvent(this,new DisconnectException("session disconnect."));
		fireSessionError(se);
	}

	private void s04_e06(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s04_e06():"+getName(),this);
	}

	private void s04_e07(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s04_e07():"+getName(),this);
	}

	private void s04_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s04_eTT():"+getName(),this);
	}

	//// Method:status=s05(wating of disconnect coming) ////

	private void s05_eUS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s05_eUS3():"+getName(),this);
	}

	private void s05_eUS5(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s05_eUS5():"+getName(),this);
	}

	private void s05_eUS6(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s05_eUS6():"+getName(),this);
	}

	private void s05_eUS7(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s05_eUS7():"+getName(),this);
	}

	private void s05_e01(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s05_e01():"+getName(),this);
	}

	private void s05_e02(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s05_e02():"+getName(),this);
	}

	private void s05_e03(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s05_e03():"+getName(),this);
	}

	private void s05_e04(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s05_e04():"+getName(),this);
	}

	private void s05_e05(ProtocolMachineInfo pmi) throws DException{
		// The awaited peer disconnect: cancel the server's close timer, tear down, s00, closed
		// event.
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s05_e05():"+getName(),this);
		if(isServer()){ timer.cancelTimer(); }
		closeSession(pmi);
		pm.setStatus("s00");
		fireSessionClosed(new SessionEvent(this,"session disconnect."));
	}

	private void s05_e06(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s05_e06():"+getName(),this);
	}

	private void s05_e07(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s05_e07():"+getName(),this);
	}

	private void s05_eTT(ProtocolMachineInfo pmi) throws DException{
		// The close wait expired without a peer disconnect, so the server sends one itself.
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s05_eTT():"+getName(),this);
		sendDisconnect(true);
	}

	//// Method:status=s06(wating of disconnect complete) ////

	private void s06_eUS3(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s06_eUS3():"+getName(),this);
	}

	private void s06_eUS5(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s06_eUS5():"+getName(),this);
	}

	private void s06_eUS6(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s06_eUS6():"+getName(),this);
	}

	private void s06_eUS7(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s06_eUS7():"+getName(),this);
	}

	private void s06_e01(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s06_e01():"+getName(),this);
	}

	private void s06_e02(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s06_e02():"+getName(),this);
	}

	private void s06_e03(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s06_e03():"+getName(),this);
	}

	private void s06_e05(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s06_e05():"+getName(),this);
	}

	private void s06_e06(ProtocolMachineInfo pmi) throws DException{
		// The disconnect completion arrived; close errors are ignored so that the closed event is
		// still fired.
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s06_e06():"+getName(),this);
		try{ closeSession(pmi); }
		catch(Exception ex){
			TraceLog.println(TraceLog.WARNER,"closeSession failed but ignored. :"+getName(),this);
			ex.printStackTrace();
		}
		pm.setStatus("s00");
		fireSessionClosed(new SessionEvent(this,"session disconnect."));
	}

	private void s06_e07(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s06_e07():"+getName(),this);
	}

	private void s06_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s06_eTT():"+getName(),this);
	}

	////  Method:status=S99       /// 事故モード(切断して欲しいので切断指令送って、返事が来るのを確認する)

	private void s99_eUS3(ProtocolMachineInfo pmi) throws DException{
		// With a disconnect already received, the throw skips sending, and the session is closed
		// without firing here. Otherwise the send goes out async and its completion comes back
		// through checkComp as e06. A failed send closes and fires at once.
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s99_eUS3():"+getName(),this);
		try{
			setClosed(true);
			if(receivedDisconnected){ throw new Exception(); }
			else{ waitDisconnected=true; }
			sendDisconnect(false);
		}
		catch(Exception e){
			closeSession(pmi);
			if(waitDisconnected){
				waitDisconnected=false;
				pm.setStatus("s00");
				Thread.yield();
				fireSessionClosed(new SessionEvent(this,"session disconnect."));
			}
		}
	}

	private void s99_eUS5(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s99_eUS5():"+getName(),this);
	}

	private void s99_eUS6(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s99_eUS6():"+getName(),this);
	}

	private void s99_eUS7(ProtocolMachineInfo pmi) throws DException{
		// Sends a disconnect and waits in sleepSec until checkComp's s99 branch wakes it, since
		// the reset flag steers that branch to wakeUp; wait releases the monitor while blocked.
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s99_eUS7():"+getName(),this);
		setClosed(true);
		setReseted(true);
		synchronized(this){
			try{
				if(!receivedDisconnected){
					waitDisconnected=true;
					sendDisconnect(false);
					sleepSec();
				}
			}
			catch(Exception ex){
				TraceLog.println(TraceLog.WARNER,"sendDisconnect failed but ignored. :"+getName(),this);
				ex.printStackTrace();
			}
		}
		try{ closeSession(pmi); }
		catch(Exception ex){
			TraceLog.println(TraceLog.WARNER,"closeSession failed but ignored. :"+getName(),this);
			ex.printStackTrace();
		}
		pm.setStatus("s00");
	}

	private void s99_e01(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s99_e01():"+getName(),this);
	}

	private void s99_e02(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s99_e02():"+getName(),this);
	}

	private void s99_e03(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s99_e03():"+getName(),this);
	}

	private void s99_e04(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s99_e04():"+getName(),this);
	}

	private void s99_e05(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s99_e05():"+getName(),this);
		// A disconnect after close() is expected, so no error is raised.
		if(isClosed()){ return; } 
		fireSessionError(new SessionEvent(this,"session disconnect."));
	}

	private void s99_e06(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s99_e06():"+getName(),this);
		try{ closeSession(pmi); }
		catch(Exception ex){
			TraceLog.println(TraceLog.WARNER,"closeSession failed but ignored. :"+getName(),this);
			ex.printStackTrace();
		}
		pm.setStatus("s00");
		fireSessionClosed(new SessionEvent(this,"session disconnect."));
	}

	private void s99_e07(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s99_e07():"+getName(),this);
	}

	private void s99_eTT(ProtocolMachineInfo pmi){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED s99_eTT():"+getName(),this);
	}

	//////////////////////////////////////////////////////////////////////////////////
	// プライべ−ト作業用メソット
	//////////////////////////////////////////////////////////////////////////////////

	private void closeSession(ProtocolMachineInfo pmi) throws SessionException{
		// Clears the session flags, stops the accepter, closes output then input, and clears
		// assembly and the machine's queued events.
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED closeSession():"+getName(),this);

		setConnected(false);
		setCalling(false);
		setCallWaiting(false);
		setReseted(false);
		receivedDisconnected=false;

		if(accepter != null){
			if(accepter.isAlive()){
				if(!accepter.isStopped()){
					TraceLog.println(TraceLog.SYSTEM_2,"accepter not stoped. :"+getName(),this);
					accepter.stopOrderly();
				}
				TraceLog.println(TraceLog.INFORMATION,"Stopping of accepter(closeSession):"+getName(),this);
			}
			accepter=null;
		}

		String targetMsg=null;

		if(ixOut != null){
			int ret=ixOut.close();
			TraceLog.println(TraceLog.SYSTEM_1,"ixOut.close() = "+ret+" :"+getName(),this);
			// Nonzero close codes are collected and thrown only after all cleanup, so output 3 and
			// input -2 give "ixsam close() for output[3]./input[-2].".
			if(ret != 0){ targetMsg="ixsam close() for output["+ret+"]."; }
			ixOut=null;
			ipOut=null;
		}

		clearAssembly();
		pm.clear();

		if(ixIn != null){
			int ret=ixIn.close();
			TraceLog.println(TraceLog.SYSTEM_1,"ixIn.close() = "+ret+" :"+getName(),this);
			if(ret != 0){
				if(targetMsg == null){ targetMsg="ixsam close() for input["+ret+"]."; }
				else{ targetMsg+="/input["+ret+"]."; }
			}
			ixIn=null;
			ipIn=null;
		}
		if(targetMsg != null){
			throw new SessionException(targetMsg);
		}
		TraceLog.println(TraceLog.SYSTEM_2,"RETURN closeSession():"+getName(),this);
	}

	private void invalidCall() throws DException{
		TraceLog.println(TraceLog.WARNER,"CALLED invalidCall():"+getName(),this);
		// Always throws.
		throw new InvalidCallingException("Invalid method calling.status="+pm.getStatus()+" event="+pm.lookEvent());
	}

	private void invalidMessage(String msg){
		TraceLog.println(TraceLog.WARNER,"CALLED invalidMessage():"+getName(),this);
		String errMsg="Invalid Message("+msg+"). status="+pm.getStatus()+" event="+pm.lookEvent();
		TraceLog.println(TraceLog.WARNER,"receive "+errMsg+" :"+getName(),this);
		error(new InvalidMessageException(errMsg));
	}

	/**
	 * Every error moves to s99 and fires a session error; a non-DException is wrapped as the
	 * detail of a new SessionException.
	 */
	private void error(Exception e){
		SessionEvent se=null;
		TraceLog.println(TraceLog.WARNER,"** ERROR["+e+"]:"+getName(),this);
		pm.setStatus("s99");
		if(e instanceof DException) { se=new SessionEvent(this,(DException)e); }
		else{ SessionException sex=new SessionException(); sex.setDetail(e); se=new SessionEvent(this,sex); }
		fireSessionError(se);
	}

	private void setReseted(boolean flag){ resetFlg=flag; }

	private boolean isReseted(){ return resetFlg; }

	private void setClosed(boolean flag){ closeFlg=flag; }

	private boolean isClosed(){ return closeFlg; }

	private ixsam makeIxsamObject(int makeMode) throws SessionException{
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED makeIxsamObject():"+getName(),this);
		// Up to 6 attempts, 30000 ms apart, so a failing channel costs about 150 seconds of sleep
		// before the FatalSessionException.
		int maxTryTimes=6;
		long retry=30000;
		int rt;
		String make=(makeMode == STU_OUT)?"Output":"Input";
		ixsam ix=null;
		for(int i=1; i <= maxTryTimes; i++){
			ix=new ixsam();
			// Each attempt uses a fresh ixsam, which is opened and then registered with tid and
			// the mode; a failed attempt closes it.
			if( (rt=ix.open()) != 0 ){
				try{ ix.close(); }catch(Exception ex){ TraceLog.println(TraceLog.WARNER,"ixsam.close() failed because ixsam.open() failed. but ignore Exception. "+getName(),this); ex.printStackTrace(); }
				// checkRet does not throw for a return of 1 (it only queues eTT), so such an
				// attempt moves on without the pause.
				try{ checkRet(rt," ixsam#open()"); }
				catch(SessionException ex){
					TraceLog.println(TraceLog.WARNER,"makeIxsamObject() "+i+" times/"+maxTryTimes+" try failed.",this);
					if(i == maxTryTimes){ throw new FatalSessionException(ex.getMessage()); }
					try{ Thread.sleep(retry); }catch(Exception e){ }
				}
				continue;
			}
			else{
				TraceLog.println(TraceLog.SYSTEM_1,"RegTid["+tid+", "+make+"]:"+getName(),this);
				if( (rt=ix.regTid(tid,0,makeMode)) == 0 ){
					TraceLog.println(TraceLog.SYSTEM_1,"Connected to Bridge for "+make+". :"+getName(),this);
					return ix;
				}
			}
			ix.close();
			try{ checkRet(rt," ixsam#regTid()"); }
			catch(SessionException ex){
				TraceLog.println(TraceLog.WARNER,"makeIxsamObject() "+i+" times/"+maxTryTimes+" try failed.",this);
				if(i == maxTryTimes){ throw new FatalSessionException(ex.getMessage()); }
				try{ Thread.sleep(retry); }catch(Exception e){ }
			}
		}
		return ix;
	}

	/**
	 * Stops the accepter and closes only the input channel; the output channel stays open until
	 * closeSession.
	 */
	private void stopJ2Thread() throws SessionException{
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED stopJ2Thread():"+getName(),this);
		if(accepter != null){
			if(accepter.isAlive()){
				if(!accepter.isStopped()){ accepter.stopOrderly(); }
				TraceLog.println(TraceLog.INFORMATION,"Stopping of accepter(stopJ2Thread):"+getName(),this);
			}
			accepter=null;
		}
		if(ixIn != null){
			String targetMsg=null;
			int ret=ixIn.close();
			if(ret != 0){ targetMsg="ixsam close() for input["+ret+"]."; }
			TraceLog.println(TraceLog.SYSTEM_1,"ixIn.close() = "+ret+" :"+getName(),this);
			ixIn=null;
			if(targetMsg != null){ throw new SessionException(targetMsg); }
		}
		TraceLog.println(TraceLog.SYSTEM_2,"RETURN stopJ2Thread():"+getName(),this);
	}

	private void sendData(boolean sync, String msg) throws SessionException{
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED sendData("+sync+"):"+getName(),this);

		// Fails when the channels were never opened or were already closed.
		if(ixOut == null){ throw new SessionException("ixOut still closed."); }
		int rc,cnt;

		ipOut.setData(sendBuf,sendBuf.length);
		if(sync){
			boolean retry=true;
			try{
				// At most two synchronous attempts; checkSyncOutComp returns false on success,
				// which stops the loop, and a received disconnect cancels the send.
				for(cnt=1;retry && cnt < 3;cnt++){
					if(receivedDisconnected){
						TraceLog.println(TraceLog.SYSTEM_1,"cancelled sendData. :"+getName(),this);
						break; 
					}
					ixOut.outSyncData(tid,pid,ipOut);
					retry=checkSyncOutComp(ipOut,msg);
				}
			}
			catch(ReverseInterruptException rie){
				// 反転指令(RVI)を受信したときはEOTを送信し、accepterが次のデータを受信するまで待つ
				sendBuf=new byte[2];
				sendBuf[0]=(byte)0;
				sendBuf[1]=(byte)2;
				ipOut.setData(sendBuf,sendBuf.length);
				TraceLog.println(TraceLog.INFORMATION,"Received RVI so Send EOT. :"+getName(),this);
				ixOut.outSyncData(tid,pid,ipOut);
				try{
					TraceLog.println(TraceLog.SYSTEM_1,"RVI LOCKED. :"+getName(),this);
					RVILock=Thread.currentThread();
					Thread.sleep(20000);
					RVILock=null;
				}
				catch(Exception ex){
					RVILock=null;
					TraceLog.println(TraceLog.SYSTEM_1,"RVI LOCK CANCELED. "+ex+" :"+getName(),this);
				}
				finally{
					TraceLog.println(TraceLog.SYSTEM_1,"RVI LOCKED FINISHED. :"+getName(),this);
				}
				throw rie;
			}
		}
		else{
			// Async sends are skipped once a disconnect has been received; their result is checked
			// only through checkRet.
			if(!receivedDisconnected){
				rc=ixOut.outAsyncData(tid,null,pid,ipOut);
				checkRet(rc,msg);
			}
			else{ TraceLog.println(TraceLog.SYSTEM_1,"canceled sendData. :"+getName(),this); }
		}
		TraceLog.println(TraceLog.SYSTEM_2,"RETURN sendData():"+getName(),this);
	}

	/**
	 * If no disconnect has arrived yet, sends one async and blocks until the accepter calls wakeUp
	 * after the completion report or the incoming disconnect; send failures are only logged.
	 */
	public void forceDisconnect(){
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED forceDisconnect():"+getName(),this);
		synchronized(this){
			try{
				if(!receivedDisconnected){
					sendDisconnect(false);
					sleepSec();
				}
			}
			catch(Exception ex){
				TraceLog.println(TraceLog.WARNER,"sendDisconnect failed but ignored. :"+getName(),this);
				ex.printStackTrace();
			}
		}
		TraceLog.println(TraceLog.SYSTEM_2,"RETURN forceDisconnect():"+getName(),this);
	}

	private void sendDisconnect(boolean sync) throws SessionException{
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED sendDisconnect():"+getName(),this);
		sendBuf=new byte[2];
		sendBuf[0]=(byte)8;
		sendBuf[1]=(byte)0;
		// The echo value lets checkComp match the completion report to this disconnect.
		ipOut.setParm(ASYNC_ECHO,(byte)0,(byte)0);
		TraceLog.println(TraceLog.SYSTEM_1,"Send SETSUDAN-SHIREI to Bridge. :"+getName(),this);
		sendData(sync,"Send SETSUDAN-SHIREI.");
		TraceLog.println(TraceLog.SYSTEM_2,"RETURN sendDisconnect():"+getName(),this);
	}

	private void dispFlag(){
		// The string is built only when SYSTEM_2 is traced.
		if( (TraceLog.getMask()&TraceLog.SYSTEM_2) == 0 ){ return; }
		String msg="[FlagStatus] Connection:";
		if(isConnected()){ msg+="Open"; }
		else{ msg+="Close"; }
		msg+=", Interupted:"+isInterrupted();
		msg+=", Reseted:"+isReseted();
		msg+=", Accepter:";
		if(accepter != null && !accepter.isStopped()){ msg+="Running"; }
		else{ msg+="Stoped"; }
		TraceLog.println(TraceLog.SYSTEM_2,msg+" :"+getName(),this);
	}

	/**
	 * Maps channel return codes: 0 returns 0, 1 queues eTT and returns -1, and -1 to -4 and any
	 * other value throw a SessionException with its own message.
	 */
	private int checkRet(int rc,String msg) throws SessionException{
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED checkRet("+rc+") ["+msg+"]:"+getName(),this);
		int retCode=rc;
		switch(rc){
			case   1:  TraceLog.println(TraceLog.INFORMATION,"Timeout(1). :"+getName(),this); pm.setEvent(new ProtocolEvent("eTT",ProtocolEvent.NO_WAIT));  retCode=-1; break;
			case   0:  TraceLog.println(TraceLog.SYSTEM_1,"Return Normal.("+msg+"):"+getName(),this); break;
			case  -1:  TraceLog.println(TraceLog.FATAL,"OS system error(-1). "+msg+" :"+getName(),this); throw new SessionException("OS system error."+msg);
			case  -2:  TraceLog.println(TraceLog.FATAL,"session error(-2). "+msg+" :"+getName(),this); throw new SessionException("BridgeProcess session error."+msg);
			case  -3:  TraceLog.println(TraceLog.FATAL,"Parameter error(-3). "+msg+" :"+getName(),this); throw new SessionException("Parameter error."+msg);
			case  -4:  TraceLog.println(TraceLog.FATAL,"BridgeProcess memory full(-4). "+msg+" :"+getName(),this); throw new SessionException(":BridgeProcess memory full."+msg);
			default:   TraceLog.println(TraceLog.FATAL,"else error("+rc+"). "+msg+" :"+getName(),this); throw new SessionException("Else error."+msg+"code="+rc);
		}
		return retCode;
	}

	/**
	 * TOS 0 means success, and false stops the retry loop; any nonzero TOS ends in an exception,
	 * except the two cases below, and the type only picks the message text.
	 */
	private boolean checkSyncOutComp(IxsamPacket ip,String msg) throws SessionException{
		byte tos=ip.getTos();
		int type=ip.getType();
		byte comp=ip.getComp();
		TraceLog.println(TraceLog.SYSTEM_1,"[OUT-COMP] ID:"+ip.getID()+" TOS:"+tos+" TYPE:"+type+" COMP:"+convertString(comp)+" :"+getName(),this);
		if(tos == 0){ return false; }
		String errMsg=(msg == null)?"":msg;
		switch(type){
			case 0: errMsg+="Normal(TYPE=0)."; break;
			case 1: errMsg+="Connection Disconnect(TYPE=1)."; break;
			case 2: errMsg+="Internal function error.(TYPE=2)."; break;
			case 3: errMsg+="COMP Timeout.(TYPE=3)."; break;
			case 4:
				errMsg+="UST Abnormal(TYPE=4).";
				if(comp == (byte)0xC0){
					// 反転指令(RVI)
					throw new ReverseInterruptException("RVI received.");
				}
				// This COMP value in s00 or s01 returns true, so sendData sends again.
				if(comp == (byte)0xA0){
					String sts=pm.getStatus();
					if("s00".equals(sts) || "s01".equals(sts)){ return true; }
				}
				break;
			default: errMsg+="Somthing error.(TYPE="+type+")."; break;
		}
		throw new SessionException(errMsg);
	}

	/**
	 * Only ID 1 packets are completion reports, and true is returned for every one of them so
	 * run() does not classify them, whatever their echo.
	 */
	private boolean checkComp(IxsamPacket ip){
		if(ip == null){ return false; }
		byte id=ip.getID();
		byte tos=ip.getTos();
		int type=ip.getType();
		byte comp=ip.getComp();
		int ec=ip.getEcho();
		// COMP is printed one hex digit per nibble: 0xA5 gives high nibble 10 and low nibble 5,
		// printed as "a5".
		TraceLog.println(TraceLog.SYSTEM_1,"[COMP] ID:"+id+", TOS:"+tos+", TYPE:"+type+", COMP:"+
						convertString((byte)((comp & 0xF0)>>4)).substring(1,2)+
						convertString((byte)(comp & 0x0F)).substring(1,2)+", ECHO:"+ec+" :"+getName(),this);
		if(id == (byte)0x01){
			TraceLog.println(TraceLog.SYSTEM_2,"received KNRYO-JYOHOU :"+getName(),this);
			if(ec == ASYNC_ECHO){
				dispFlag();
				// A nonzero TOS of 1 means the disconnect send itself failed: stop receiving,
				// release any waiter, s99 and a session error.
				if(tos == (byte)1){
					try{ stopJ2Thread(); }catch(DException de){ error(de); }
					wakeUp();
					pm.setStatus("s99");
					SessionEvent se=new SessionEvent(this,"Send error.(SETSUDAN-SHIREI)"+
					" type:"+type+" comp:"+comp);
			 		fireSessionError(se);
				}
				else{
					String sts=pm.getStatus();
					// In s01–s03 the completion belongs to an interrupt or reset blocked in
					// forceDisconnect, so that thread is woken.
					if(sts.equals("s01") || sts.equals("s02") || sts.equals("s03")){
						try{ stopJ2Thread(); }catch(DException de){ error(de); }
						wakeUp();
					}
					else if(sts.equals("s99")){
						try{ stopJ2Thread(); }catch(DException de){ error(de); }
						waitDisconnected=false;
						// After close() without a reset, e06 runs s99_e06 to finish the close;
						// during a reset the thread in s99_eUS7 is woken instead.
						if(isClosed() && !isReseted()){
							pm.setEvent(new ProtocolEvent("e06",ProtocolEvent.NO_WAIT));
							TraceLog.println(TraceLog.SYSTEM_1,"setEvent(e06):"+getName(),this);
							try{
								TraceLog.println(TraceLog.SYSTEM_1,"runEnging(NO_WAIT):"+getName(),this);
								pm.runEngine(ProtocolEvent.NO_WAIT);
							}
							catch(DException f){ error(f); }
						}
						else{ wakeUp(); }
					}
					else{
						// In other states, such as s05 or s06, e06 is queued and run; only s06
						// stops the accepter first.
						if(sts.equals("s06")){ try{ stopJ2Thread(); }catch(DException de){ error(de); } }
						pm.setEvent(new ProtocolEvent("e06",ProtocolEvent.NO_WAIT));
						TraceLog.println(TraceLog.SYSTEM_1,"setEvent(e06):"+getName(),this);
						try{
							TraceLog.println(TraceLog.SYSTEM_1,"runEnging(NO_WAIT):"+getName(),this);
							pm.runEngine(ProtocolEvent.NO_WAIT);
						}
						catch(DException f){ error(f); }
					}
				}
			}
			return true;
		}
		return false;
	}

}   ///// END OF CLASS
