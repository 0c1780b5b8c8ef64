/*
 * Adds an optional logical-acknowledgement protocol on top of the next MessageExchangeLayer: each
 * outgoing payload is wrapped in a LogicalAckFormat2 frame, and send() blocks until the peer's ACK
 * frame, a timeout, a session error, a close or an error releases it. Every public call,
 * lower-layer callback and timer expiry becomes a named event that pm runs by dispatching to the
 * inner class named status_event (s01 after open, s02 once the session is open, s03 while an ACK
 * is awaited, s04 after close, s99 after an error). Those handlers share the counters, the send
 * and receive buffers and the notify flags, and the blocked send() and its notifiers meet on this
 * object's monitor. In extension mode both sides trade window sizes so up to that many frames may
 * go without an ACK, and with sync on a requested ACK is held until the upper layer has taken
 * every delivered frame. setLogicalAckFormat must succeed before extension mode or a window size
 * can take effect.
 */
package vic.jplan.net2.lack;

import vic.jplan.net.DisconnectException;
import vic.jplan.net.InvalidCallingException;
import vic.jplan.net.InvalidEventException;
import vic.jplan.net.InvalidMessageException;
import vic.jplan.net.MessageExchangeEvent;
import vic.jplan.net.MessageExchangeException;
import vic.jplan.net.MessageExchangeLayer;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.ProtocolEvent;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.SessionException;
import vic.jplan.net.TimeoutException;
import vic.jplan.net2.MessageExchangeLayer2;
import vic.jplan.net2.ProtocolMachine2;
import vic.jplan.net2.ProtocolMachineRunner2;
import vic.jplan.net2.ProtocolMatrix;
import vic.jplan.net2.lack.resources.Log;
import vic.jplan.timer.SimpleTimer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import vic.jplan.util.Code;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

/**
 * Listens to the lower layer, to its own SimpleTimer and runs pm, so calls from above, callbacks
 * from below and timer expiry all enter through pm events.
 */
public class LogicalAckLayer2 extends MessageExchangeLayer2 implements MessageExchangeListener, TimerEventListener, ProtocolMachineRunner2 {
	// global (instance) variables
	private int OPEN_WAIT_TIME = -1;
	/**
	 * These wait times and OPEN_WAIT_TIME are handed to the setters by loadPropertiesDefault; the
	 * message timer is only started when getMessageWaitTime() is above zero.
	 */
	private int CLOSE_WAIT_TIME = -1;
	private int MESSAGE_WAIT_TIME = -1;

	/**
	 * Runs each event through the inner class named after the current status and the event, e.g.
	 * status s02 with event eUM1 runs s02_eUM1.call().
	 */
	private ProtocolMachine2		pm = null;
	/**
	 * Set with the message wait time on session open, on each send and on each chunk from below;
	 * its expiry arrives as timerExpired and becomes event eTT.
	 */
	private SimpleTimer			timer = null;

	private Object ackObject = new Object();	// extension info that requests an ACK

	/**
	 * Payload of the send() in progress, read by s02_eUM1 while the engine runs send's eUM1 event.
	 */
	private byte[] sendBuf = null;
	/**
	 * Filled by s02_eUM2 and returned by receive(); reset to null first so a call that finds no
	 * data returns null.
	 */
	private byte[] recvBuf = null;

	/**
	 * True only when a format is loaded and setExtensionMode(true) was called; turns on window
	 * exchange.
	 */
	private boolean isExtensionMode = false;
	/**
	 * Set by setLogicalAckFormat; when false, payloads pass through unwrapped and the send handler
	 * never moves to s03.
	 */
	private boolean isLogicalAckEnabled = false;
	/**
	 * Class name of the loaded format, kept only for toString.
	 */
	private String lafName = null;

	private boolean negoTo = false;	// negoTo=true when I send destination my window size!
	private boolean negoFrom = false;	// negoFrom=true when I've received destination window size!
	/**
	 * Number of no-ACK frames this side accepts before the peer must send an ACK-requesting frame;
	 * stays 0 outside extension mode.
	 */
	private int myWinSize = 0;
	/**
	 * Peer's window, learnt once per session from the first data or ACK frame read in extension
	 * mode; the sender may send that many frames without asking for an ACK.
	 */
	private int dWinSize = 0;
	/**
	 * No-ACK frames sent since the last ACK arrived; s03_e02 resets it to 0.
	 */
	private int sendCount = 0;
	/**
	 * No-ACK frames received since the last ACK-requesting frame; while above 0 this side refuses
	 * to send.
	 */
	private int recvCount = 0;

	/**
	 * Outcome read by a send() woken from its wait: true only when s03_e02 accepted a valid ACK.
	 */
	private boolean ackNotify = false;
	/**
	 * Set by sessionError when the lower exception is a DisconnectException, so the woken send()
	 * throws DisconnectException.
	 */
	private boolean discNotify = false;
	/**
	 * Wake-up condition for the wait loop in send(); every notifier sets it under this object's
	 * lock and send() clears it.
	 */
	private boolean notifyFlg = false;
	/**
	 * True (the default) defers a requested ACK until the upper layer has received every delivered
	 * data frame; false sends it as soon as the frame arrives.
	 */
	private boolean ackSync = true;

	/**
	 * An ACK is owed to the peer but waits for nonRecvCount to reach 0.
	 */
	private boolean ackPending = false;
	/**
	 * Data frames queued for the upper layer but not yet taken by receive(); counted only while
	 * ackSync is on.
	 */
	private int nonRecvCount = 0;

	/**
	 * Loaded format, used as a factory through createLAF() and decode(); null when no format is
	 * loaded.
	 */
	private LogicalAckFormat2 lafFactory = null;

	/**
	 * Builds an unnamed layer through the named constructor.
	 */
	public LogicalAckLayer2() {
		this(null);
	}
	/**
	 * pm gets this as its runner and starts in s00; loadMatrix runs last because it stores the
	 * prebuilt matrix instances in pm.
	 */
	public LogicalAckLayer2(String name) {
		super(name);

		pm = new ProtocolMachine2(this);
		pm.setStatus("s00");	// initial status

		timer = new SimpleTimer(this);

		// setup PropertiesLoader
		propertiesLoader = new _LogicalAckPropertiesLoader(this);

		loadMatrix();
	}

	/**
	 * A name that fails to resolve is only printed, so the remaining names still load.
	 */
	private void loadMatrix() {
		// Description : puts "ProtocolMatrix" on ProtocolMachine for all elements of pms[].
		String[] pms = {
			"s00_eUS1"	/* open */,
			"s01_eLS1"	/* sessionOpened */,
			"s02_eUS3"	/* close */,
			"s02_eUM1"	/* send */, "s02_eUM2" /* receive */,
			"s02_eUS6"	/* resume */, "s02_eLM1" /* messageArrived */,
			"s02_e01"	/* packet receive */, "s02_e03" /* packet arrived */,
			"s03_eLM1"	/* messageArrived */, "s03_e02" /* ACK arrived */,
			"s04_eLS2"	/* sessionClosed */, "s04_eLS3" /* sessionError */,
			"s01_eUS5"	/* interrupt */, "s01_eUS6" /* resume */
		};
		for (int i=0; i<pms.length; i++) {
			try {
				pm.appendCash(pms[i], needToCall(pms[i]));
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Loads the format by fully qualified class name through its no-argument constructor; any
	 * failure, including a null name or a class that is not a LogicalAckFormat2, turns ACK
	 * handling off and returns false. Extension mode is not recomputed here, so call
	 * setExtensionMode afterwards.
	 */
	public boolean setLogicalAckFormat(String lafName) {
		// Description : makes instance, which is an implimentation class of LogicalAckFormat2 for setLogicalAckFormat(), and keeps.
		Object target = null;
		try {
			target = Class.forName(lafName).getDeclaredConstructor().newInstance();
			lafFactory = (LogicalAckFormat2)target;
			this.lafName = lafName;
			isLogicalAckEnabled = true;
			return true;
		} catch(Exception ex) {
			ex.printStackTrace();
			lafFactory = null;
			isLogicalAckEnabled = false;
			return false;
		}
	}
	public boolean isLogicalAckEnabled() {
		return isLogicalAckEnabled;
	}

	/**
	 * ANDs the request with isLogicalAckEnabled, so setExtensionMode(true) before a format is
	 * loaded leaves it false.
	 */
	public void setExtensionMode(boolean b) {
		isExtensionMode = isLogicalAckEnabled & b;
	}
	public boolean isExtensionMode() {
		return isExtensionMode;
	}

	/**
	 * Negative sizes store 0, and any size stores 0 unless extension mode is already on:
	 * setWindowSize(4) gives 4 in extension mode and 0 otherwise, so call setExtensionMode first.
	 */
	public void setWindowSize(int size) {
		if (size < 0) {
			myWinSize = 0;
			return;
		}
		myWinSize = (isExtensionMode)? size : 0;
	}
	public int getWindowSize() {
		return myWinSize;
	}

	/**
	 * Picks deferred (true) or immediate (false) ACKs for received ACK-requesting frames; see
	 * s02_e01 and s02_eUM2.
	 */
	public void setSync(boolean b) {
		ackSync = b;
	}
	public boolean isSync() {
		return ackSync;
	}

	/**
	 * Writes myWinSize into an outgoing ACK frame in extension mode only; used by sendACK.
	 */
	private void setMyWindowSize(LogicalAckFormat2 laf) {
		if (!isExtensionMode) return;
		laf.setWindowSize(myWinSize);
		negoTo = true;
	}
	/**
	 * Takes the peer window only in extension mode and only once per session, since negoFrom stays
	 * true until setInternalStatus clears it.
	 */
	private void getDestinationWindowSize(LogicalAckFormat2 laf) {
		if (!isExtensionMode) return;
		if (negoFrom) return;
		dWinSize = laf.getWindowSize();
		negoFrom = true;
	}
	private void setDWindowSize(int size) {
		dWinSize = size;
	}
	private int getDWindowSize() {
		return dWinSize;
	}
	/**
	 * Both recognised kinds clear the exchange flags and the three counters; any other string does
	 * nothing. myWinSize, dWinSize and ackPending are not touched.
	 */
	private void setInternalStatus(String type) {
		if ("init".equals(type)) {
			negoTo = false;
			negoFrom = false;
			sendCount = 0;
			recvCount = 0;
			nonRecvCount = 0;
		} else if ("connect".equals(type)) {
			negoTo = false;
			negoFrom = false;
			sendCount = 0;
			recvCount = 0;
			nonRecvCount = 0;
		}
	}

	/**
	 * Loads the nested class by its binary name (outer$inner) and calls its first public
	 * constructor with this as the enclosing instance; a class with no public constructor is
	 * reported as ClassNotFoundException, the same as a class that cannot be found.
	 */
	public Object needToCall(String m) throws Exception {
		// Description : called by ProtocolMachine to look up a matrix entry.
		//               makes an instance of the inner matrix class named m.
		String className = "vic.jplan.net2.lack.LogicalAckLayer2$" + m;
		Class c = Class.forName(className);
		Object[] arg = new Object[1];
		arg[0] = this;
		try {
			return c.getConstructors()[0].newInstance(arg);
		} catch(ArrayIndexOutOfBoundsException ex) {
			throw new ClassNotFoundException(className);
		}
	}

	/**
	 * pmi is not read, so messageArrived can pass null; the status and pending event in the
	 * message come from pm, and error() then moves the layer to s99.
	 */
	public void invalidEvent(ProtocolMachineInfo pmi) {
		// Description : called for an input event that has no matrix entry.
		//               in this case, notifies an error.
		TraceLog.println(TraceLog.WARNER, "CALLED invalidEvent():" + getName(), this);
		error(new InvalidEventException("Invalid event." + "status=" + pm.getStatus() + " event=" + pm.lookEvent()));
	}

	/**
	 * A load failure falls back to the defaults rather than propagating, and a null filename goes
	 * straight to them.
	 */
	public void loadProperties(String filename) {
		// Description : analyze properties file and set properties for line.
		if (filename != null) {
			try {
				((_LogicalAckPropertiesLoader)propertiesLoader).load(filename);
			} catch(Exception e) {
				loadPropertiesDefault();
			}
			return;
		}
		loadPropertiesDefault();
	}
	/**
	 * setLogicalAckFormat(null) fails in Class.forName and so turns ACK handling off, after which
	 * setExtensionMode and setWindowSize can only store false and 0.
	 */
	private void loadPropertiesDefault() {
		// Description : set properties, which is needed for jPlan systems, default-value.
		setOpenWaitTime(OPEN_WAIT_TIME);
		setCloseWaitTime(CLOSE_WAIT_TIME);
		setMessageWaitTime(MESSAGE_WAIT_TIME);

		setLogicalAckFormat(null);
		setExtensionMode(false);
		setWindowSize(0);
	}

	/**
	 * A DException whose detail is ClassNotFoundException, as needToCall raises when the current
	 * status has no class for the event, is replaced by InvalidCallingException from invalidCall,
	 * which always throws; the rethrow below is reached only for other failures.
	 */
	public void open() throws DException {
		// Description : manual method. function-event for opening line.
		if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED open():" + getName(), this);
		pm.setEvent(new ProtocolEvent("eUS1", ProtocolEvent.WAIT));
		try {
			pm.runEngine(ProtocolEvent.WAIT);
		} catch(DException e) {
			if (e.getDetail() instanceof ClassNotFoundException) invalidCall();
			throw e;
		}
		if ((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN open():" + getName(), this);
	}
	/**
	 * Same pattern as open() with eUS3: from s01, s02 or s03 the status becomes s04 before the
	 * lower close, and s02 and s03 also cancel the timer.
	 */
	public void close() throws DException {
		// Description : manual method. function-event for closing line.
		if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED close():" + getName(), this);
		pm.setEvent(new ProtocolEvent("eUS3", ProtocolEvent.WAIT));
		try {
			pm.runEngine(ProtocolEvent.WAIT);
		} catch(DException e) {
			if (e.getDetail() instanceof ClassNotFoundException) invalidCall();
			throw e;
		}
		if ((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN close():" + getName(), this);
	}
	/**
	 * eUS5 marks the layer interrupted in s01, s02 and s03 before passing the call down; s00 and
	 * s04 only pass it down and s99 ignores it.
	 */
	public void interrupt() throws DException {
		// Description : manual method. function-event for interrupting line.
		if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED interrupt():" + getName(), this);
		pm.setEvent(new ProtocolEvent("eUS5", ProtocolEvent.WAIT));
		try {
			pm.runEngine(ProtocolEvent.WAIT);
		} catch(DException e) {
			if (e.getDetail() instanceof ClassNotFoundException) invalidCall();
			throw e;
		}
		if ((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN interrupt():" + getName(), this);
	}
	/**
	 * eUS6 mirrors interrupt(): it clears the interrupted flag in s01, s02 and s03 before passing
	 * the call down.
	 */
	public void resume() throws DException {
		// Description : manual method. function-event for resuming interruption of line.
		if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED resume():" + getName(), this);
		pm.setEvent(new ProtocolEvent("eUS6", ProtocolEvent.WAIT));
		try {
			pm.runEngine(ProtocolEvent.WAIT);
		} catch(DException e) {
			if (e.getDetail() instanceof ClassNotFoundException) invalidCall();
			throw e;
		}
		if ((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN resume():" + getName(), this);
	}
	/**
	 * eUS7: every status but s00 runs closeSession, which wakes any blocked send(), and returns to
	 * s00 before resetting the lower layer; s00 only clears the counters.
	 */
	public void reset() throws DException {
		// Description : manual method. function-event for resetting line.
		if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED reset():" + getName(), this);
		pm.setEvent(new ProtocolEvent("eUS7", ProtocolEvent.WAIT));
		try {
			pm.runEngine(ProtocolEvent.WAIT);
		} catch(DException e) {
			if (e.getDetail() instanceof ClassNotFoundException) invalidCall();
			throw e;
		}
		if ((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN reset():" + getName(), this);
	}

	/**
	 * Sends without forcing an ACK request.
	 */
	public void send(byte[] buf) throws DException {
		// Description : manual method. function-event for sending data.
		send(buf, 0);
	}
	/**
	 * A non-zero opt attaches ackObject to the event; s02_eUM1 skips the ACK request only when
	 * that info is null, so such a frame always asks for an ACK. notifyFlg is cleared before the
	 * engine runs so a notification raised while the frame goes out is kept.
	 */
	public void send(byte[] buf, int opt) throws DException {
		// Description : manual method. function-event for sending data and option for waiting ACK.
		notifyFlg = false;
		if (buf == null) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED send(buf=null," + opt + ") RETURN:" + getName(), this);
			return;
		}
		if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED send(buf=" + buf.length + "," + opt + "):" + getName(), this);
		sendBuf = buf;		// kept for the eUM1 handler.
		if (opt == 0) {
			pm.setEvent(new ProtocolEvent("eUM1", ProtocolEvent.WAIT));
		} else {
			pm.setEvent(new ProtocolEvent("eUM1", ProtocolEvent.WAIT, ackObject));
		}
		try {
			pm.runEngine(ProtocolEvent.WAIT);
		} catch(DException e) {
			if (e.getDetail() instanceof ClassNotFoundException) invalidCall();
			throw e;
		}
		// The send handler sets s03 only when the frame asked for an ACK; otherwise send() returns
		// once the frame is handed down.
		if ("s03".equals(pm.getStatus())) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) TraceLog.println(TraceLog.SYSTEM_2, "Will wait ACK.", this);

			int count = 0;
			// Up to 100 wake-ups that find notifyFlg still false are tolerated; the flag is
			// rechecked under the lock so a notify that came before wait() is not lost.
			while (!notifyFlg && count<100) {
				synchronized (this) {
					if (!notifyFlg) {
						try {
							if ((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) TraceLog.println(TraceLog.SYSTEM_2, "CALLED wait : " + Thread.currentThread().getName(), this);
							wait();
							if ((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN wait : " + Thread.currentThread().getName(), this);
							if (!notifyFlg) {
								count++;
								TraceLog.println(TraceLog.INFORMATION, "spurious wakeup was occured. count :" + count, this);
							}
						} catch(Exception e) {
							throw new MessageExchangeException(e, "ACK wait() exception.");
						}
					} else {
						TraceLog.println(TraceLog.INFORMATION, "Shortcut wait() calling.", this);
						break;
					}
				}
			}
			// The outcome flags were set with notifyFlg by the notifier: s03_e02 leaves ackNotify
			// true, while timerExpired, sessionError, closeSession and error leave it false.
			notifyFlg = false;

			// A disconnect takes precedence over the general failure; send() returns normally only
			// when ackNotify is true.
			if (discNotify) throw new DisconnectException(Log.get("S01"));
			if (!ackNotify) throw new MessageExchangeException(Log.get("S02"));
		} else {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) TraceLog.println(TraceLog.SYSTEM_2, "Will not wait ACK.", this);
		}
		if ((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN send(opt):" + getName(), this);
	}
	/**
	 * Returns null when nothing is queued; in s02 the eUM2 handler may also release a deferred
	 * ACK.
	 */
	public byte[] receive() throws DException {
		// Description : manual method. function-event for receiving data.
		if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED receive():" + getName(), this);
		recvBuf = null;
		pm.setEvent(new ProtocolEvent("eUM2", ProtocolEvent.WAIT));
		try {
			pm.runEngine(ProtocolEvent.WAIT);
		} catch(DException e) {
			if (e.getDetail() instanceof ClassNotFoundException) invalidCall();
			throw e;
		}
		if ((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN receive():" + getName(), this);
		return recvBuf;
	}

	/**
	 * Calls from below cannot throw, so failures go to error() and from there to listeners. Only
	 * s01 acts on eLS1; s00, s04 and s99 only trace.
	 */
	public void sessionOpened(SessionEvent se) {
		// Description : called for opening line by downward. function-event for opening line.
		if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED sessionOpened():" + getName(), this);
		pm.setEvent(new ProtocolEvent("eLS1", ProtocolEvent.NO_WAIT, se));
		try {
			pm.runEngine(ProtocolEvent.NO_WAIT);
		} catch(DException e) {
			error(e);
		}
		if ((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN sessionOpened():" + getName(), this);
	}
	/**
	 * Not routed to pm; the opening notice from below has no effect.
	 */
	public void sessionOpening(SessionEvent se) {
		// nop
	}
	/**
	 * Only s04 and s99 close the session and report sessionClosed upward; s00 only traces.
	 */
	public void sessionClosed(SessionEvent se) {
		// Description : called for closing line by down-ward. function-event for closing line.
		if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED sessionClosed():" + getName(), this);
		pm.setEvent(new ProtocolEvent("eLS2", ProtocolEvent.NO_WAIT, se));
		try {
			pm.runEngine(ProtocolEvent.NO_WAIT);
		} catch(DException e) {
			error(e);
		}
		if ((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN sessionClosed():" + getName(), this);
	}
	/**
	 * The blocked sender is woken before any event runs, with discNotify telling send() whether to
	 * throw DisconnectException.
	 */
	public void sessionError(SessionEvent se) {
		// Description : called for Session-error by down-ward. function-event for Session-error.
		if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED sessionError():" + getName(), this);

		// [NOTIFY PART]
		synchronized (this) {
			try {
				discNotify = (se.getException() instanceof DisconnectException)? true : false;
				ackNotify  = false;
				notifyFlg  = true;
				if ((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) TraceLog.println(TraceLog.SYSTEM_2, "CALLED notify by sessionError : " + Thread.currentThread().getName(), this);
				notify();
				if ((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN notify by sessionError : " + Thread.currentThread().getName(), this);
			} catch(Exception e) {
			}
		}

		// while waiting for an ACK, the waiting send() reports the error.
		if ("s03".equals(pm.getStatus())) return;
		// Outside s03, s01 and s02 pass the error to listeners (s02 also cancels the timer), while
		// s00, s04 and s99 only trace.
		pm.setEvent(new ProtocolEvent("eLS3", ProtocolEvent.NO_WAIT, se));
		try {
			pm.runEngine(ProtocolEvent.NO_WAIT);
		} catch(DException e) {
			error(e);
		}
		if ((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN sessionError():" + getName(), this);
	}
	/**
	 * A status with no eLM1 class is reported through invalidEvent instead of the raw exception.
	 */
	public void messageArrived(MessageExchangeEvent mee) {
		// Description : called for data-arriving opening by down-ward. function passing down.
		if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED messageArrived():" + getName(), this);
		// NO_WAIT like the other calls from below: the lower layer fires this from inside its own
		// engine, and this layer's cells call down into it.
		pm.setEvent(new ProtocolEvent("eLM1", ProtocolEvent.NO_WAIT, mee));
		try {
			pm.runEngine(ProtocolEvent.NO_WAIT);
		} catch(DException e) {
			if (e.getDetail() instanceof ClassNotFoundException) invalidEvent(null);
			else error(e);
		}
		if ((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN messageArrived():" + getName(), this);
	}

	/**
	 * eTT is queued before the blocked sender is woken with ackNotify false; in s02 and s03 its
	 * handler then reports a TimeoutException through error, which moves to s99.
	 */
	public void timerExpired(TimerEvent te) {
		// Description : timeout event. function-event for timeout.
		if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED timerExpired():" + getName(), this);
		pm.setEvent(new ProtocolEvent("eTT", ProtocolEvent.NO_WAIT));

		// [NOTIFY PART]
		synchronized (this) {
			try {
				ackNotify  = false;
				discNotify = false;
				notifyFlg  = true;
				if ((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) TraceLog.println(TraceLog.SYSTEM_2, "CALLED notify by timerExpired : " + Thread.currentThread().getName(), this);
				notify();
				if ((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN notify by timerExpired : " + Thread.currentThread().getName(), this);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}

		try {
			pm.runEngine(ProtocolEvent.NO_WAIT);
		} catch(DException e) {
			error(e);
		}
		if ((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN timerExpired():" + getName(), this);
	}

	/**
	 * inner class for **** STATEMENT MATRIX **** <br>
	 */
	// NAME = <status>_<event>
	// ( e.g. s00_eUS1 )
	class s00_eUS1 implements ProtocolMatrix {
		public s00_eUS1() {}
		/**
		 * The status becomes s01 before the lower open() so a sessionOpened that arrives during or
		 * after that call finds s01 and is handled by s01_eLS1.
		 */
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			pm.setStatus("s01");
			getNext().open();
		}
	}
	class s00_eUS3 implements ProtocolMatrix {
		public s00_eUS3() {}
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			getNext().close();
		}
	}
	class s00_eUS5 implements ProtocolMatrix {
		public s00_eUS5() {}
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			getNext().interrupt();
		}
	}
	class s00_eUS6 implements ProtocolMatrix {
		public s00_eUS6() {}
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			getNext().resume();
		}
	}
	/**
	 * Nothing is open in s00, so only the counters are reset before the lower reset.
	 */
	class s00_eUS7 implements ProtocolMatrix {
		public s00_eUS7() {}
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			setInternalStatus("init");
			getNext().reset();
		}
	}
	/**
	 * The None entries and the entries that only trace give an event a class in that status, so it
	 * is accepted without action instead of failing the lookup.
	 */
	class s00_None implements ProtocolMatrix {
		public s00_None() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s00_eLS1 implements ProtocolMatrix {
		public s00_eLS1() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s00_eLS2 implements ProtocolMatrix {
		public s00_eLS2() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s00_eLS3 implements ProtocolMatrix {
		public s00_eLS3() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s00_eLM1 implements ProtocolMatrix {
		public s00_eLM1() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s00_e01 implements ProtocolMatrix {
		public s00_e01() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s00_e02 implements ProtocolMatrix {
		public s00_e02() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s00_e03 implements ProtocolMatrix {
		public s00_e03() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s00_eTT implements ProtocolMatrix {
		public s00_eTT() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s01_eUS1 implements ProtocolMatrix {
		public s01_eUS1() {}
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			getNext().open();
		}
	}
	class s01_eUS3 implements ProtocolMatrix {
		public s01_eUS3() {}
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			pm.setStatus("s04");
			getNext().close();
		}
	}
	class s01_eUS5 implements ProtocolMatrix {
		public s01_eUS5() {}
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			setInterrupted(true);
			getNext().interrupt();
		}
	}
	class s01_eUS6 implements ProtocolMatrix {
		public s01_eUS6() {}
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			setInterrupted(false);
			getNext().resume();
		}
	}
	class s01_eUS7 implements ProtocolMatrix {
		public s01_eUS7() {}
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			closeSession(pmi);
			pm.setStatus("s00");
			getNext().reset();
		}
	}
	class s01_None implements ProtocolMatrix {
		public s01_None() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s01_eLS1 implements ProtocolMatrix {
		public s01_eLS1() {}
		/**
		 * Counters are cleared and the message timer started before the status becomes s02 and
		 * listeners hear of it, so a send made from a listener already finds s02. A null extension
		 * info is replaced by a generic event.
		 */
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			setInternalStatus("connect");
			if (getMessageWaitTime() > 0) timer.setTimer(getMessageWaitTime());
			pm.setStatus("s02");
			SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
			if (se==null) se = new SessionEvent("session opened.");
			fireSessionOpened(se);
		}
	}
	/**
	 * Reports the lower error upward without a status change, so the layer stays in s01.
	 */
	class s01_eLS3 implements ProtocolMatrix {
		public s01_eLS3() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			fireSessionError((SessionEvent)pmi.getExtensionInfo());
		}
	}
	/**
	 * Data may arrive before sessionOpened; true makes receiveMessage queue its e01 events as
	 * NO_WAIT.
	 */
	class s01_eLM1 implements ProtocolMatrix {
		public s01_eLM1() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			receiveMessage(true);
		}
	}
	class s01_eTT implements ProtocolMatrix {
		public s01_eTT() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s02_eUS1 implements ProtocolMatrix {
		public s02_eUS1() {}
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			getNext().open();
		}
	}
	class s02_eUS3 implements ProtocolMatrix {
		public s02_eUS3() {}
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			timer.cancelTimer();
			pm.setStatus("s04");
			getNext().close();
		}
	}
	class s02_eUS5 implements ProtocolMatrix {
		public s02_eUS5() {}
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			setInterrupted(true);
			getNext().interrupt();
		}
	}
	class s02_eUS6 implements ProtocolMatrix {
		public s02_eUS6() {}
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			setInterrupted(false);
			getNext().resume();
		}
	}
	class s02_eUS7 implements ProtocolMatrix {
		public s02_eUS7() {}
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			timer.cancelTimer();
			closeSession(pmi);
			pm.setStatus("s00");
			getNext().reset();
		}
	}
	class s02_eUM1 implements ProtocolMatrix {
		public s02_eUM1() {}
		/**
		 * recvCount above 0 means no-ACK frames from the peer are still unanswered, and the send
		 * fails with S03 thrown to the caller of send().
		 */
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);

			if (recvCount > 0) throw new MessageExchangeException(Log.get("S03"));

			// Without a format the payload goes down unchanged and the status stays s02, so send()
			// does not wait.
			if (!isLogicalAckEnabled) {
				// Description : for send data called eUM1 when ACK disabled.
				((MessageExchangeLayer)getNext()).send(sendBuf);
				if (getMessageWaitTime() > 0) timer.setTimer(getMessageWaitTime());
				return;
			}

			LogicalAckFormat2 data = lafFactory.createLAF();
			data.setInfo(sendBuf);

			if (isExtensionMode) {
				// Description : extension mode, tell the destination my window size.
				data.setWindowSize(myWinSize);
				negoTo = true;

				// An ACK request is dropped only when send() gave no opt and the peer window still
				// has room: with dWinSize 3, sends at sendCount 0, 1 and 2 go without one and the
				// fourth asks for an ACK.
				Object opt = pmi.getExtensionInfo();
				if (opt==null && dWinSize>sendCount) data.setAckRequestedFrame(false);	// no ACK request.
			}

			byte[] b = data.getAllBytes();
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, getName() + ":sendData=" + data, this);
			((MessageExchangeLayer)getNext()).send(b);

			// An ACK-requesting frame moves to s03, where send() waits; a no-ACK frame only counts
			// against the peer window.
			if (data.isAckRequestedFrame()) {
				pm.setStatus("s03");
			} else {
				sendCount++;
			}

			// The timer is set again after every frame handed down.
			if (getMessageWaitTime() > 0) timer.setTimer(getMessageWaitTime());
		}
	}
	class s02_eUM2 implements ProtocolMatrix {
		public s02_eUM2() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			// The receive queue is read under pm's lock; with nothing queued, pending e03 events
			// are dropped and receive() returns null.
			synchronized(pm) {
				if ((recvBuf=getReceiveData())==null) {
					TraceLog.println(TraceLog.WARNER, getName() + ":receive() is called but no data.", this);
					pm.removeEvents("e03");
					return;	// no data!
				}
			}
			// Each frame taken lowers nonRecvCount, and the deferred ACK goes out when it reaches
			// 0: after two deliveries the second receive() brings 2 to 0 and sends it. A failed
			// sendACK leaves ackPending true after error() has moved to s99.
			if (ackSync) {
				nonRecvCount--;

				if (ackPending && nonRecvCount == 0) {
					if (sendACK()==0) ackPending = false;
				}
			}
		}
	}
	class s02_None implements ProtocolMatrix {
		public s02_None() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s02_eLS3 implements ProtocolMatrix {
		public s02_eLS3() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			timer.cancelTimer();
			fireSessionError((SessionEvent)pmi.getExtensionInfo());
		}
	}
	/**
	 * false makes receiveMessage queue its e01 events as WAIT.
	 */
	class s02_eLM1 implements ProtocolMatrix {
		public s02_eLM1() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			receiveMessage(false);
		}
	}
	class s02_e01 implements ProtocolMatrix {
		public s02_e01() {}
		/**
		 * Handles one assembled data frame. Data arriving while sendCount is above 0 means the
		 * peer sent while our no-ACK frames were unanswered, reported as S04 through error.
		 */
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);

			// assembled data from the under layer.
			byte[] wb = assembly.get();

			// data arrived while frames sent without ACK are still outstanding.
			if (sendCount > 0) {
				error(new InvalidMessageException(Log.get("S04")));
				return;
			}

			// Only with a format is the frame decoded and stripped to its payload; otherwise the
			// raw bytes are queued.
			if (isLogicalAckEnabled) {
				LogicalAckFormat2 data = null;

				try {
					data = lafFactory.decode(wb);
				} catch(Exception e) {
					error(new SessionException(e, "message decode error."));
					return;
				}
				if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) TraceLog.println(TraceLog.DEBUG_1, getName() + ":Recv=" + data, this);

				// A frame exactly the size of an ACK is rejected as S05, since ACK frames are
				// routed to s03_e02 instead.
				if (wb.length == data.getAckSize()) {
					error(new InvalidMessageException(Log.get("S05")));
					return;
				}

				boolean sendAck = true;
				if (isExtensionMode) {
					// The peer window is learnt from the first data frame when no ACK has supplied
					// it yet.
					if (!negoFrom) {
						dWinSize = data.getWindowSize();		// get destination-window-size.
						negoFrom = true;
					}

					// A no-ACK frame fills this side's window: with myWinSize 2 the first two are
					// accepted (recvCount 1, then 2) and a third gives S06.
					if (!data.isAckRequestedFrame()) {		// received no-ACK frame, so window-size is positive.
						if (recvCount>=myWinSize) {
							error(new InvalidMessageException(Log.get("S06")));
							return;
						}
						sendAck = false;
						recvCount++;
					}
				}

				// Every decoded data frame counts as undelivered while ackSync is on, whether or
				// not it asks for an ACK.
				if (ackSync) nonRecvCount++;

				// An ACK-requesting frame closes the current window, so recvCount returns to 0;
				// with ackSync off a failed ACK send drops the frame, as error() has already run.
				if (sendAck) {
					if (!ackSync) {
						// send ACK immediately.
						if (sendACK() != 0) return;
					} else {
						ackPending = true;
					}
					recvCount = 0;
				}
				// Only the payload goes to the receive queue; the queued e03 is turned by s02_e03
				// into a messageArrived notice for the upper layer.
				wb = data.getInfo();
			}

			putReceiveData(wb, wb.length);
			pm.setEvent(new ProtocolEvent("e03", ProtocolEvent.NO_WAIT));
		}
	}
	class s02_e03 implements ProtocolMatrix {
		public s02_e03() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			fireMessageArrived(new MessageExchangeEvent(this));
		}
	}
	/**
	 * A timeout while open is reported as TimeoutException through error, which moves to s99.
	 */
	class s02_eTT implements ProtocolMatrix {
		public s02_eTT() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			error(new TimeoutException(Log.get("S07")));
		}
	}
	class s03_eUS1 implements ProtocolMatrix {
		public s03_eUS1() {}
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			getNext().open();
		}
	}
	class s03_eUS3 implements ProtocolMatrix {
		public s03_eUS3() {}
		/**
		 * The blocked send() is not woken here; in s04 it is released by sessionClosed or reset,
		 * which run closeSession, or by a session error or error().
		 */
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			timer.cancelTimer();
			pm.setStatus("s04");
			getNext().close();
		}
	}
	class s03_eUS5 implements ProtocolMatrix {
		public s03_eUS5() {}
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			setInterrupted(true);
			getNext().interrupt();
		}
	}
	class s03_eUS6 implements ProtocolMatrix {
		public s03_eUS6() {}
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			setInterrupted(false);
			getNext().resume();
		}
	}
	class s03_eUS7 implements ProtocolMatrix {
		public s03_eUS7() {}
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			timer.cancelTimer();
			closeSession(pmi);
			pm.setStatus("s00");
			getNext().reset();
		}
	}
	class s03_None implements ProtocolMatrix {
		public s03_None() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s03_eLS3 implements ProtocolMatrix {
		public s03_eLS3() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			timer.cancelTimer();
			fireSessionError((SessionEvent)pmi.getExtensionInfo());
		}
	}
	/**
	 * Chunks keep arriving from below while an ACK is awaited, and ACK frames among them become
	 * e02 for s03_e02.
	 */
	class s03_eLM1 implements ProtocolMatrix {
		public s03_eLM1() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			receiveMessage(false);
		}
	}
	class s03_e02 implements ProtocolMatrix {
		public s03_e02() {}
		/**
		 * Checks the ACK frame and releases the blocked send().
		 */
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);

			byte[] wb = assembly.get();

			LogicalAckFormat2 ackf = null;

			try {
				ackf = lafFactory.decode(wb);
			} catch(Exception e) {
				error(new SessionException(e, "message decode error."));
				return;
			}
			if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
				TraceLog.println(TraceLog.DEBUG_1, getName() + ":ACK(" + wb.length + ")=" + Code.parseHexString(wb), this);
				TraceLog.println(TraceLog.DEBUG_1, getName() + ":LAF(ack)=" + ackf, this);
			}

			// The frame must be exactly ACK-sized; anything else is S08 and goes to error, which
			// also wakes the sender with ackNotify false.
			if (wb.length != ackf.getAckSize()) {
				error(new InvalidMessageException(Log.get("S08")));
				return;
			}

			// An ACK carries the peer window, so a sender may learn dWinSize here before any data
			// frame arrives.
			getDestinationWindowSize(ackf);		// get destination-window-size from ACK frame.

			// Status, outcome flags and notify change together under the monitor send() waits on,
			// so the woken sender sees s02 and ackNotify true; sendCount restarts so the whole
			// peer window is free again.
			synchronized(LogicalAckLayer2.this) {
				try {
					pm.setStatus("s02");
					ackNotify  = true;
					discNotify = false;
					notifyFlg  = true;
					if ((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) TraceLog.println(TraceLog.SYSTEM_2, "CALLED notify by s03_e02 : " + Thread.currentThread().getName(), this);
					LogicalAckLayer2.this.notify();
					if ((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN notify by s03_e02 : " + Thread.currentThread().getName(), this);
					if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) TraceLog.println(TraceLog.DEBUG_1, getName() + ":NOTIFY to waiting thread", this);
				} catch(Exception e) {
					e.printStackTrace();
					error(new MessageExchangeException(e, "notify error."));
					return;
				}
				sendCount = 0; // init. sending-count.
			}

			// Yielding gives the woken sender a chance to run before this thread continues.
			try {
				Thread.yield();
			} catch(Exception e) {
				error(new MessageExchangeException(e, "yield error."));
			}
		}
	}
	/**
	 * The sender was already woken by timerExpired with ackNotify false; this also moves the layer
	 * to s99.
	 */
	class s03_eTT implements ProtocolMatrix {
		public s03_eTT() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			error(new TimeoutException(Log.get("S09")));
		}
	}
	class s04_eUS1 implements ProtocolMatrix {
		public s04_eUS1() {}
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			getNext().open();
		}
	}
	class s04_eUS3 implements ProtocolMatrix {
		public s04_eUS3() {}
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			getNext().close();
		}
	}
	class s04_eUS5 implements ProtocolMatrix {
		public s04_eUS5() {}
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			getNext().interrupt();
		}
	}
	class s04_eUS6 implements ProtocolMatrix {
		public s04_eUS6() {}
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			getNext().resume();
		}
	}
	class s04_eUS7 implements ProtocolMatrix {
		public s04_eUS7() {}
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			closeSession(pmi);
			pm.setStatus("s00");
			getNext().reset();
		}
	}
	class s04_None implements ProtocolMatrix {
		public s04_None() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s04_eLS1 implements ProtocolMatrix {
		public s04_eLS1() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s04_eLS2 implements ProtocolMatrix {
		public s04_eLS2() {}
		/**
		 * State is cleared and the status set to s00 before listeners hear sessionClosed, so they
		 * see a closed layer.
		 */
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			closeSession(pmi);
			pm.setStatus("s00");
			SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
			if (se==null) se = new SessionEvent(this, "session closed.");
			fireSessionClosed(se);
		}
	}
	class s04_eLS3 implements ProtocolMatrix {
		public s04_eLS3() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s04_eLM1 implements ProtocolMatrix {
		public s04_eLM1() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s04_e01 implements ProtocolMatrix {
		public s04_e01() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s04_e02 implements ProtocolMatrix {
		public s04_e02() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s04_e03 implements ProtocolMatrix {
		public s04_e03() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s04_eTT implements ProtocolMatrix {
		public s04_eTT() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s99_eUS3 implements ProtocolMatrix {
		public s99_eUS3() {}
		/**
		 * In s99 close is still passed down so the lower session can end, and its sessionClosed is
		 * handled by s99_eLS2.
		 */
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			getNext().close();
		}
	}
	class s99_eUS5 implements ProtocolMatrix {
		public s99_eUS5() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s99_eUS6 implements ProtocolMatrix {
		public s99_eUS6() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	/**
	 * Reset is one of the ways back from s99 to s00.
	 */
	class s99_eUS7 implements ProtocolMatrix {
		public s99_eUS7() {}
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			closeSession(pmi);
			pm.setStatus("s00");
			setInternalStatus("init");
			getNext().reset();
		}
	}
	class s99_None implements ProtocolMatrix {
		public s99_None() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s99_eLS1 implements ProtocolMatrix {
		public s99_eLS1() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s99_eLS2 implements ProtocolMatrix {
		public s99_eLS2() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			closeSession(pmi);
			pm.setStatus("s00");
			SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
			if (se==null) se = new SessionEvent("session closed.");
			fireSessionClosed(se);
		}
	}
	class s99_eLS3 implements ProtocolMatrix {
		public s99_eLS3() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s99_eLM1 implements ProtocolMatrix {
		public s99_eLM1() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s99_e01 implements ProtocolMatrix {
		public s99_e01() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s99_e02 implements ProtocolMatrix {
		public s99_e02() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s99_e03 implements ProtocolMatrix {
		public s99_e03() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}
	class s99_eTT implements ProtocolMatrix {
		public s99_eTT() {}
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * private use. receive data from under layer.
	 */
	private void receiveMessage(boolean is_s01) {
		// Pulls one chunk from the lower layer, feeds it to assembly and queues an event per frame
		// that assembly.next() yields: e02 for an ACK frame, e01 otherwise, decoding each frame
		// only to tell the two apart.
		byte[] wb = null;

		// get message(data, ACK) from UNDER LAYER.
		try {
			wb = ((MessageExchangeLayer)getNext()).receive();
			// A null chunk is only traced, and the timer is then not set again.
			if (wb==null) {
				TraceLog.println(TraceLog.WARNER, getName() + ":excute receive() for under LAYER but no data.", this);
				return;
			}
		} catch(DException e) {
			error(e);
			return;
		}

		// Any chunk from below counts as activity and sets the message timer again.
		if (getMessageWaitTime() > 0) timer.setTimer(getMessageWaitTime());

		try {
			assembly.put(wb);
		} catch(Exception e) {
			error(new SessionException(e, "assembly put error."));
			return;
		}

		// An event is queued for each frame next() returns, which may be none or several per
		// chunk.
		while ((wb=assembly.next()) != null) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, getName() + ":Data(" + wb.length + ")=" + Code.parseHexString(wb, 0, Math.min(8, wb.length)), this);

			if (isLogicalAckEnabled) {
				LogicalAckFormat2 laf = null;

				try {
					laf = lafFactory.decode(wb);
				} catch(Exception e) {
					error(new SessionException(e, "message decode error."));
					return;
				}

				if (laf.isAckFrame()) {
					pm.setEvent(new ProtocolEvent("e02", ProtocolEvent.WAIT));
				} else {
					// is_s01 picks NO_WAIT for data events queued while still in s01 and WAIT
					// otherwise; ACK events are always WAIT.
					if (is_s01) pm.setEvent(new ProtocolEvent("e01", ProtocolEvent.NO_WAIT));
					else pm.setEvent(new ProtocolEvent("e01", ProtocolEvent.WAIT));
				}
			} else {
				if (is_s01) pm.setEvent(new ProtocolEvent("e01", ProtocolEvent.NO_WAIT));
				else pm.setEvent(new ProtocolEvent("e01", ProtocolEvent.WAIT));
			}
		}
	}

	/**
	 * Builds a frame from createLAF() without setting a payload, adds myWinSize in extension mode
	 * and sends it down. Returns 0 on success and -1 after error() has moved to s99;
	 * non-DException failures are wrapped as S10.
	 */
	private int sendACK() {
		try {
			LogicalAckFormat2 ackf = lafFactory.createLAF();
			setMyWindowSize(ackf);
			if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) TraceLog.println(TraceLog.DEBUG_1, getName() + ":SendACK=" + ackf, this);
			((MessageExchangeLayer)getNext()).send(ackf.getAllBytes());
			return 0;
		} catch(DException e) {
			error(e);
			return -1;
		} catch(Exception f) {
			error(new MessageExchangeException(f, Log.get("S10")));
			return -1;
		}
	}

	/**
	 * Wakes any blocked send() with ackNotify false, then clears the interrupted flag, counters,
	 * receive queue, assembly, pm's pending events and the timer. The caller sets the next status;
	 * pmi is not read, so finalize passes null.
	 */
	private void closeSession(ProtocolMachineInfo pmi) {
		if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) TraceLog.println(TraceLog.SYSTEM_1, "CALLED closeSession():" + getName(), this);

		// [NOTIFY PART]
		synchronized (this) {
			try {
				ackNotify  = false;
				discNotify = false;
				notifyFlg  = true;
				if ((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) TraceLog.println(TraceLog.SYSTEM_2, "CALLED notify by closeSession : " + Thread.currentThread().getName(), this);
				notify();
				if ((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN notify by closeSession : " + Thread.currentThread().getName(), this);
			} catch(Exception e) {
			}
		}

		setInterrupted(false);
		setInternalStatus("init");
		clearReceiveData();
		assembly.clear();
		pm.clear();
		timer.cancelTimer();
		if ((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN closeSession():" + getName(), this);
	}

	/**
	 * Always throws, naming the current status and pending event.
	 */
	private void invalidCall() throws DException {
		TraceLog.println(TraceLog.WARNER, "CALLED invalidCall():" + getName(), this);
		throw new InvalidCallingException("Invalid method calling." + "status=" + pm.getStatus() + " event=" + pm.lookEvent());
	}

	/**
	 * Puts the layer in s99, where only reset(), close() and sessionClosed do real work. A blocked
	 * send() is released with ackNotify false. The failure reaches listeners through
	 * fireSessionError.
	 */
	public void error(Exception e) {
		// Cancelling the timer first keeps a later expiry from raising eTT on top of this error.
		TraceLog.println(TraceLog.WARNER, getName() + ":***ERROR[" + e + "]", this);
		timer.cancelTimer();
		pm.setStatus("s99");

		// [NOTIFY PART]
		synchronized (this) {
			try {
				ackNotify  = false;
				discNotify = false;
				notifyFlg  = true;
				if ((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) TraceLog.println(TraceLog.SYSTEM_2, "CALLED notify by error : " + Thread.currentThread().getName(), this);
				notify();
				if ((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) TraceLog.println(TraceLog.SYSTEM_2, "RETURN notify by error : " + Thread.currentThread().getName(), this);
			} catch(Exception ex) {
				e.printStackTrace();
			}
		}

		// Listeners always get a SessionEvent carrying a DException: other exceptions are wrapped
		// in a SessionException with the original as detail.
		SessionEvent se = null;
		if (e instanceof DException) {
			se = new SessionEvent(this, (DException)e);
		} else {
			SessionException sex = new SessionException();
			sex.setDetail(e);
			se = new SessionEvent(this, sex);
		}
		fireSessionError(se);
	}

	/**
	 * Each step has its own try so one failure does not skip the rest; closeSession runs while pm
	 * still exists because it calls pm.clear().
	 */
	public void finalize() {
		try {closeSession(null);} catch(Exception e) {};
		try {if (pm!=null) pm.finalize(); pm=null;} catch(Exception e) {};
		try {super.finalize();} catch(Throwable e) {};
		try {timer.cleanup();} catch(Throwable e) {};
	}

	/**
	 * Appends this layer's ACK settings to the superclass text.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(256);

		sb.append(super.toString());
		sb.append("\nLogicalAckLayer2[");
		sb.append("ackEnabled=");
		sb.append(isLogicalAckEnabled);
		sb.append(" lafName=");
		sb.append(lafName);
		sb.append(" extension=");
		sb.append(isExtensionMode);
		sb.append(" window=");
		sb.append(myWinSize);
		sb.append("]");

		return new String(sb);
	}
}
