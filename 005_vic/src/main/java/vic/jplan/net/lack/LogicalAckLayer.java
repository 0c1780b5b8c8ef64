package vic.jplan.net.lack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import vic.jplan.net.DisconnectException;
import vic.jplan.net.InvalidCallingException;
import vic.jplan.net.InvalidEventException;
import vic.jplan.net.InvalidMessageException;
import vic.jplan.net.MessageExchangeEvent;
import vic.jplan.net.MessageExchangeException;
import vic.jplan.net.MessageExchangeLayer;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.ProtocolEvent;
import vic.jplan.net.ProtocolMachine;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.ProtocolMachineRunner;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.SessionException;
import vic.jplan.net.TimeoutException;
import vic.jplan.timer.Timer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import vic.jplan.util.Code;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

/**
 * This clas defines the Logical Ack protocol layer, which uses <code>LogicalAckFormat</code> class.
 * It also implements so-called Logical Ack Action:<br>
 * <ul>
 * <li><code>SOCKET OPEN</code>
 * <li><code>SOCKET CLOSE</code>
 * <li><code>INTERRUPT CONNECTION</code>
 * <li><code>RESUME CONNECTION</code>
 * <li><code>SEND DATA</code>
 * <li><code>RECEIVE DATA</code>
 * </ul>
 * in <code>MessageExchangeLayer</code> class.
 */
public class LogicalAckLayer extends MessageExchangeLayer
				    implements MessageExchangeListener, TimerEventListener, ProtocolMachineRunner
{
  /**
   * These -1 wait times are what loadPropertiesDefault() applies. The message timer is armed only
   * when getMessageWaitTime() is positive.
   */
  private int OPEN_WAIT_TIME = -1;
  private int CLOSE_WAIT_TIME = -1;
  private int MESSAGE_WAIT_TIME = -1;

  // This is protocol machine for this layer.
  private ProtocolMachine pm = null;

  // This is the timer for this layer.
  private Timer timer = null;

  // Send buffer.
  private byte[] sendBuf = null;

  // Receive buffer.
  private byte[] recvBuf = null;

  // If true, Extension mode is enabled.
  private boolean extension = false;

  // If true, Logical Ack is enabled.
  private boolean ack = false;

  // This represents the name of LogicalAckFormat class that is used in this layer.
  private String lafName = null;

  // Set to true after this layer's sliding window size was put into
  // a frame for the opposite layer.
  private boolean negoTo = false;

  // Set to true after the opposite layer's sliding window size was taken
  // from a received frame.
  private boolean negoFrom = false;

  // This layer's sliding window size.
  // 0 is default. This means no sliding window.
  private int myWinSize = 0;

  // Destination's sliding window size.
  // 0 is default. This means no sliding window.
  private int dWinSize = 0;

  // Count of sent frames without ACK request.
  private int sendCount = 0;

  // Count of received frames without ACK request.
  private int recvCount = 0;

  // received ACK reply information.
  // Used in synchronized() block.
  private boolean ackNotify = false;

  // disconnect error notify information.
  // Used in synchronized() block.
  private boolean discNotify = false;

  // Set when notify() was already called, so that send() need not wait().
  //
  // This flag is usable only when there is ONLY ONE waiting thread
  // for the notify().
  private boolean notifyFlg = false;

  // If true, the LA ack for received data is sent when receive() has
  // taken all received data.
  private boolean ackSync = true;

  // Set when an LA ack is held until receive() has taken the received data.
  private boolean ackPending = false;

  // Count of received data not yet taken by receive() (sync mode only).
  private int nonRecvCount = 0;

  /**
   * This is the constructor of <code>LogicalAckLayer</code>.
   */
  public LogicalAckLayer()
  { this(null); }

  /**
   * This is the constructor of <code>LogicalAckLayer</code>.
   * @param name Name of the instace.
   */
  public LogicalAckLayer(String name)
  {

    super(name);

    pm = new ProtocolMachine(this);
    // Every instance starts in s00, and open() moves it to s01.
    pm.setStatus("s00");

    timer = new Timer(this);

    propertiesLoader = new _LogicalAckPropertiesLoader(this);
  }

  /**
   * Set &quot;Logical Ack&quot; format class for this layer.
   * @param lafName Class name of the LogicalAckFormat.
   * @return True if the specified lafFormatName is valid name.
   */
  public boolean setLogicalAckFormat(String lafName)
  {

    if (check(lafName) < 0) {

      TraceLog.println(TraceLog.WARNER, "setLogicalAckFormat() check error.:" + getName(), this);

      // On failure lafName keeps its previous value, but it is not used because
      // isLogicalAckEnabled() now returns false.
      ack = false;

    } else {

      ack = true;
      this.lafName = lafName;

    }
    return ack;
  }

  /**
   * Get a flag indicating whether Logical Ack is applied or not.
   * @return True if Logical Ack is being applied.
   */
  public boolean isLogicalAckEnabled()
  { return ack; }

  /*
   * The class lafName's inheritance class check.
   */
  private int check(String lafName)
  {

    Class c = null;
    Class sc = null;

    if (lafName == null) return -1;

    try {
      // Any failure to load the class, a missing class included, yields -1.
      c = Class.forName(lafName);
    } catch (Exception e) {
      return -1;
    }

    // The search starts at the superclass, so LogicalAckFormat itself is rejected. Any class
    // extending it directly or indirectly passes. Classes are matched by name.
    sc = c.getSuperclass();
    while (sc != null) {

      if (sc.getName().equals("vic.jplan.net.lack.LogicalAckFormat")){
	return 0;
      } else {
	c = sc;
      }
      sc = c.getSuperclass();
    }
    return -1;
  }

  /**
   * Set Logical Ack extension mode.
   * @param b if true, extension mode on.
   */
  public void setExtensionMode(boolean b)
  {
    // Extension mode needs Logical Ack to be set first. Called before a valid
    // setLogicalAckFormat(), this always leaves extension off.
    if (ack) {
      extension = b;
    } else {
      extension = false;
    }
  }

  /**
   * Get a flag indicating whether extension Logical Ack is applied or not.
   * @return True if extension Logical Ack is being applied.
   */
  public boolean isExtensionMode()
  {
    return extension;
  }

  /**
   * Set Logical Ack extension mode window size.<br>
   * This value is sent to the opposite layer by negotiation.
   * If this param is less than 0, param is set to zero size.
   * If extension mode is off, window size is set to zero.
   * @param size Window size.
   */
  public void setWindowSize(int size)
  {
    if (size < 0) {
      myWinSize = 0;
      return;
    }
    // The window likewise needs extension mode. So setLogicalAckFormat(), setExtensionMode() and
    // setWindowSize() must be called in that order, as loadPropertiesDefault() does.
    if (isExtensionMode() == false) {
      myWinSize = 0;
    } else {
      myWinSize = size;
    }
  }

  /**
   * Get Logical Ack extension mode window size.<br>
   * @return Window size.
   */
  public int getWindowSize()
  {
    return myWinSize;
  }

  /**
   * Set Logical Ack syncronous receive mode.<br>
   * In this mode, the LA ack for received data is not sent on arrival,
   * but when receive() has taken all received data.
   * @param b Syncronous mode flag.
   */
  public void setSync(boolean b)
  {
    ackSync = b;
  }

  /**
   * Get Logical Ack syncronous receive mode.<br>
   * @return Syncronous mode flag.
   */
  public boolean isSync()
  {
    return ackSync;
  }

  /*
   * Set My sliding window data and notify to the opposite layer.
   */
  private void setMyWindowSize(LogicalAckFormat laf)
  {
    // In extension mode every frame this layer sends, data or ACK, carries its window size.
    if (isExtensionMode() == false) return;
    laf.setWindowSize(getWindowSize());
    negoTo = true;
  }

  /*
   * Get opposite laf's window size.
   */
  private void getDestinationWindowSize(LogicalAckFormat laf)
  {
    if (isExtensionMode() == false) return;
    // Only the first window size after connect or reset is taken. Later frames cannot change the
    // peer's window.
    if (negoFrom) return;
    setDWindowSize(laf.getWindowSize());
    negoFrom = true;
  }

  /*
   * Set opposide window data.
   */
  private void setDWindowSize(int size)
  {
    dWinSize = size;
  }

  /*
   * Get opposite window data.
   */
  private int getDWindowSize()
  {
    return dWinSize;
  }

  /**
   * Create LAF object.
   */
  private LogicalAckFormat createLAF()
                   throws Exception
  {

    LogicalAckFormat laf = null;

    // Returns null when Logical Ack is off. Every caller checks this first, or runs only on a path
    // where it is on.
    if (isLogicalAckEnabled() == false) {
      return null;
    }

    // A new instance is built for each frame through the no-argument constructor, so the format
    // class must have one.
    laf = (LogicalAckFormat)Class.forName(lafName).getDeclaredConstructor().newInstance();
    laf.initialize();
    laf.encode();

    return laf;
  }

  /**
   * Set internal flags and so on.
   * <br>Default value is follows:
   * <ul>
   * <li>negoTo=false
   * <li>negoFrom=false
   * <li>sendCount=0
   * <li>recvCount=0
   * <li>nonRecvCount=0
   * </ul>
   * @param type Status value. Supported only follows;
   *             connect (for session opened), init (for reset()).
   */
  private void setInternalStatus(String type)
  {

    // "init" and "connect" clear the same counters. Any other type changes nothing.
    if (type.equals("init")) {
      negoTo = false;
      negoFrom = false;
      sendCount = 0;
      recvCount = 0;

      nonRecvCount = 0;

    } else if (type.equals("connect")) {

      negoTo = false;
      negoFrom = false;
      sendCount = 0;
      recvCount = 0;

      nonRecvCount = 0;

    }
  }

  /*********************************************************
  //
  // Protocol machine callbacks and properties
  //
  *********************************************************/
  /**
   * Invokes the state method chosen by the protocol machine.
   * <p> If the invoked method throws, the exception is rethrown in WAIT mode;
   * otherwise it is reported by a session error.
   *
   * @exception Exception error of the invoked method in WAIT mode.
   */
  public void needToCall(Method m, ProtocolMachineInfo pmi)
                 throws Exception
  {
    Object[] args = null;

    args = new Object[1];
    args[0] = pmi;

    try {
      m.invoke(this, args);
    }
    catch(InvocationTargetException e) {

      // An Error from the state method passes through unchanged. Only Exceptions are handled
      // below.
      if (e.getTargetException() instanceof Error) {
	throw (Error)e.getTargetException();
      }
      Exception target = (Exception)e.getTargetException();
      // A WAIT event gets the exception thrown back to the caller of runEngine(). Otherwise it is
      // reported by error(), which moves the layer to s99.
      if (pmi.getWaitMode() == ProtocolEvent.WAIT) {
	throw target;
      } else {
	error(target);
      }
    }
    catch(IllegalAccessException f) {
      throw new SessionException(f, "Method access denied.");
    }
  }

  /**
   * Reports an <code>InvalidEventException</code> by a session error.
   * @param pmi This parameter has nop meanings in this layer.
   */
  public void invalidEvent(ProtocolMachineInfo pmi)
  {
    TraceLog.println(TraceLog.WARNER, "CALLED invalidEvent():" + getName(), this);
    error(new InvalidEventException("Invalid event.status=" +
				     pm.getStatus() + ",event=" + pm.lookEvent()));
  }

  /**
   * Load properties file.
   * @param filename Name of Properties File.
   *                 if <code>null</code>, default properties will be set.
   */
  public void loadProperties(String filename)
  {
    if (filename != null) {

      try {
        ((_LogicalAckPropertiesLoader)propertiesLoader).load(filename);
      } catch (Exception e) {
	loadPropertiesDefault();
      }
      return;
    }
    loadPropertiesDefault();
  }

  /*
   * Set default properties if file not loaded or illegal params.
   */
  private void loadPropertiesDefault()
  {
    setOpenWaitTime(OPEN_WAIT_TIME);
    setCloseWaitTime(CLOSE_WAIT_TIME);
    setMessageWaitTime(MESSAGE_WAIT_TIME);

    // The defaults disable Logical Ack. Because of the order, this also turns off extension mode
    // and the window.
    setLogicalAckFormat(null);
    setExtensionMode(false);
    setWindowSize(0);

  }

  /*********************************************************
  //
  // Session control
  //
  *********************************************************/
  /**
   * This method is used to start session.
   * First, this method calls next layer's open() method.
   * After the next layer's session is opened, <code>LogicalAckLayer</code>'s
   * protocol machine status moves to open state.<br>
   * @exception DException error.
   */
  public void open()
        throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED open():" + getName(), this);

    pm.setEvent(new ProtocolEvent("eUS1", ProtocolEvent.WAIT));
    try {
      pm.runEngine(ProtocolEvent.WAIT);
    } catch (DException e) {
      // NoSuchMethodException means there is no handler for this status and event. invalidCall()
      // always throws, so the caller gets an InvalidCallingException instead of e. The other entry
      // points follow the same rule.
      if (e.getDetail() instanceof NoSuchMethodException) invalidCall();
      throw e;
    }

    TraceLog.println(TraceLog.SYSTEM_2, "RETURN open():" + getName(), this);
  }

  /**
   * This method is used to stop session.
   * The next layer's close() is called in this method.
   * After the next layer's session is closed, <code>LogicalAckLayer</code>'s protocol machine
   * moves to s00.
   * @exception DException error.
   */
  public void close()
        throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED close():" + getName(), this);

    pm.setEvent(new ProtocolEvent("eUS3", ProtocolEvent.WAIT));
    try {
      pm.runEngine(ProtocolEvent.WAIT);
    } catch (DException e) {
      if (e.getDetail() instanceof NoSuchMethodException) invalidCall();
      throw e;
    }

    TraceLog.println(TraceLog.SYSTEM_2, "RETURN close():" + getName(), this);
  }

  /**
   * This method calls next layer's interupt() method.
   * @exception DException error.
   */
  public void interrupt()
                 throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED interrupt():" + getName(), this);

    pm.setEvent(new ProtocolEvent("eUS5", ProtocolEvent.WAIT));
    try {
      pm.runEngine(ProtocolEvent.WAIT);
    } catch (DException e) {
      if (e.getDetail() instanceof NoSuchMethodException) invalidCall();
      throw e;
    }

    TraceLog.println(TraceLog.SYSTEM_2, "RETURN interrupt():" + getName(), this);
  }

  /**
   * This method calls next layer's resume() method.
   * @exception DException error.
   */
  public void resume()
               throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED resume():" + getName(), this);

    pm.setEvent(new ProtocolEvent("eUS6", ProtocolEvent.WAIT));
    try {
      pm.runEngine(ProtocolEvent.WAIT);
    } catch (DException e) {
      if (e.getDetail() instanceof NoSuchMethodException) invalidCall();
      throw e;
    }

    TraceLog.println(TraceLog.SYSTEM_2, "RETURN resume():" + getName(), this);
  }

  /**
   * This method clears working parameters and so on
   * and moves to the init state.
   * The next layer's reset() is called in this method.
   * @exception DException error.
   */
  public void reset()
               throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED reset():" + getName(), this);

    pm.setEvent(new ProtocolEvent("eUS7", ProtocolEvent.WAIT));
    try {
      pm.runEngine(ProtocolEvent.WAIT);
    } catch (DException e) {
      if (e.getDetail() instanceof NoSuchMethodException) invalidCall();
      throw e;
    }

    TraceLog.println(TraceLog.SYSTEM_2, "RETURN reset():" + getName(), this);
  }

  /*********************************************************
  //
  // Overrides MessageExchangeLayer
  //
  *********************************************************/
  /**
   * This method sends the data through the next layer.
   * If Logical Ack is enabled and the frame requests an ACK, the
   * protocol machine moves from &quot;s02&quot; to &quot;s03&quot; and this method
   * waits until the ACK arrives, an error is notified or the timer expires.
   * @param buf Send data.
   * @exception DException error.
   */
  public void send(byte[] buf)
           	throws DException
  {
    // Cleared before the frame goes down, so that only a notify() for this send lets the wait
    // below be skipped.
    notifyFlg = false;

    if (buf == null) {
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED send(buf=null) RETURN:" + getName(), this);
      return;
    }

    TraceLog.println(TraceLog.SYSTEM_1,
		     "CALLED send(buf=" + buf.length + "):" + getName(), this);

    sendBuf = buf;
    pm.setEvent(new ProtocolEvent("eUM1", ProtocolEvent.WAIT));
    try {
      pm.runEngine(ProtocolEvent.WAIT);
    } catch (DException e) {
      if (e.getDetail() instanceof NoSuchMethodException) invalidCall();
      throw e;
    }

    // must wait ack.
    if (pm.getStatus().equals("s03")) {

      // The ACK, a timeout or a session error may already have woken this sender on another thread
      // before it reaches this block. notifyFlg records that notify() has already happened, so
      // calling wait() now would block for good. This only holds while a single sender waits.
      synchronized(this) {

	// self wait shortcut.
	if (notifyFlg == true) {
	  TraceLog.println(TraceLog.INFORMATION, "Shortcut wait() calling.", this);

	} else {

	  try {
	    wait();
	  } catch (Exception e) {
	    throw new MessageExchangeException(e, "ACK wait() exception.");
	  }
	}
      }
      notifyFlg = false;

      // discNotify is set only by sessionError() with a DisconnectException. It is checked before
      // ackNotify, so a disconnect is reported as such.
      if (discNotify) {
	throw new DisconnectException("Error notify occured during ACK wait.");
      }

      // ackNotify is true only when s03_e02() has accepted an ACK. A timeout, a non-disconnect
      // session error or a wake from closeSession() leaves it false, and this send fails.
      if (ackNotify) {
      } else {
	throw new MessageExchangeException("Error notify occured during ACK wait.");
      }
    }
    TraceLog.println(TraceLog.SYSTEM_2, "RETURN send():" + getName(), this);
  }

  /**
   * Following operations is same as <code>send(byte[] buf)</code>. Difference is the
   * ACK request setting of the sent frame.<br>
   * @param buf Send data.
   * @param opt ACK request option. If 1, an ACK is requested for this data.
   * @exception DException error.
   */
  public void send(byte[] buf, int opt)
        throws DException
  {
    notifyFlg = false;

    if (buf == null) {
      TraceLog.println(TraceLog.SYSTEM_1,
		       "CALLED send(buf=null," + opt + ") RETURN:" + getName(), this);
      return;
    }

    TraceLog.println(TraceLog.SYSTEM_1,
		     "CALLED send(buf=" + buf.length + "," + opt + "):" + getName(), this);

    sendBuf = buf;
    // The opt value reaches s02_eUM1() as the event's extension info.
    pm.setEvent(new ProtocolEvent("eUM1", ProtocolEvent.WAIT, Integer.valueOf(opt)));

    try {
      pm.runEngine(ProtocolEvent.WAIT);
    } catch (DException e) {
      if (e.getDetail() instanceof NoSuchMethodException) invalidCall();
      throw e;
    }

    // must wait ack.
    if (pm.getStatus().equals("s03")) {

      synchronized(this) {

	// self wait shortcut.
	if (notifyFlg == true) {
	  TraceLog.println(TraceLog.INFORMATION, "Shortcut wait() calling.", this);

	} else {

	  try {
	    wait();
	  } catch (Exception e) {
	    throw new MessageExchangeException(e, "ACK wait() exception.");
	  }
	}
      }
      notifyFlg = false;

      if (discNotify) {
	throw new DisconnectException("Error notify occured during ACK wait.");
      }

      if (ackNotify) {
      } else {
	throw new MessageExchangeException("Error notify occured during ACK wait.");
      }
    }
    TraceLog.println(TraceLog.SYSTEM_2, "RETURN send(opt):" + getName(), this);
  }

  /**
   * This method returns received data, which was sent from the opposite layer.
   * If no data has been received, <code>null</code> is returned.
   * In sync mode, a pending LA ack is sent when all received data was taken.
   * @exception DException error.
   */
  public byte[] receive()
           	 throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED receive():" + getName(), this);

    // Cleared first, so a call that takes no data returns null and not the previous frame.
    recvBuf = null;
    pm.setEvent(new ProtocolEvent("eUM2", ProtocolEvent.WAIT));
    try {
      pm.runEngine(ProtocolEvent.WAIT);
    } catch (DException e) {
      if (e.getDetail() instanceof NoSuchMethodException) invalidCall();
      throw e;
    }
    TraceLog.println(TraceLog.SYSTEM_2, "RETURN receive():" + getName(), this);

    return recvBuf;
  }

  /*********************************************************
  //
  // Implements MessageExchangeListener
  // Note: Called by lower layer's fireXXXX().
  //
  *********************************************************/
  /**
   * Main entrance of the <code>LogicalAckLayer</code>. This method is called when
   * the session of the lower layer is opened.<br>
   * Note: Generally only called from under(next) layer.<br>
   * @param se Session event of the lower layer.
   */
  public void sessionOpened(SessionEvent se)
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED sessionOpened():" + getName(), this);

    pm.setEvent(new ProtocolEvent("eLS1", ProtocolEvent.NO_WAIT, se));
    try {
      pm.runEngine(ProtocolEvent.NO_WAIT);
    } catch (DException e) {
      error(e);
    }
    TraceLog.println(TraceLog.SYSTEM_2, "RETURN sessionOpened():" + getName(), this);
  }

  /**
   * Main entrance of the <code>LogicalAckLayer</code>. This method is called when
   * the session of the lower layer is closed.<br>
   * Note: Generally only called from under layer.<br>
   * @param se Session event of the lower layer.
   */
  public void sessionClosed(SessionEvent se)
  {

    TraceLog.println(TraceLog.SYSTEM_1, "CALLED sessionClosed():" + getName(), this);

    pm.setEvent(new ProtocolEvent("eLS2", ProtocolEvent.NO_WAIT, se));
    try {
      pm.runEngine(ProtocolEvent.NO_WAIT);
    } catch (DException e) {
      error(e);
    }
    TraceLog.println(TraceLog.SYSTEM_2, "RETURN sessionClosed():" + getName(), this);
  }

  /**
   * Main entrance of the <code>LogicalAckLayer</code>. This method is called when
   * an error occurs in the lower layer.<br>
   * Note: Generally only called from under layer.<br>
   * In s03 status, only the waiting sender is notified.
   * @param se Session event of the lower layer.
   */
  public void sessionError(SessionEvent se)
  {

    TraceLog.println(TraceLog.SYSTEM_1, "CALLED sessionError():" + getName(), this);

    // The flags are set before notify() and under the same monitor the sender waits on, so the
    // woken sender reads the values set for this wake.
    synchronized(this) {
      try {

	// A disconnect is told apart so that a waiting send() throws DisconnectException.
	if (se.getException() instanceof DisconnectException) {
	  discNotify = true;
	} else {
	  discNotify = false;
	}
	ackNotify = false;
	notifyFlg = true;
	notify();

      } catch (Exception e) {}
    }

    // In s03 the waiting sender reports the error by throwing from send(). So eLS3 is not run and
    // no session error is fired upward from here.
    if (pm.getStatus().equals("s03")) {
      return;
    }

    pm.setEvent(new ProtocolEvent("eLS3", ProtocolEvent.NO_WAIT, se));
    try {
      pm.runEngine(ProtocolEvent.NO_WAIT);
    } catch (DException e) {
      error(e);
    }
    TraceLog.println(TraceLog.SYSTEM_2, "RETURN sessionError():" + getName(), this);
  }

  /**
   * Main entrance of the <code>LogicalAckLayer</code>. This method is called when
   * a message arrived at the lower layer.<br>
   * Note: Generally only called from under layer.<br>
   * @param mee Message exchange event of the lower layer.
   */
  public void messageArrived(MessageExchangeEvent mee)
  {

    TraceLog.println(TraceLog.SYSTEM_1, "CALLED messageArrived():" + getName(), this);

    pm.setEvent(new ProtocolEvent("eLM1", ProtocolEvent.WAIT, mee));
    try {
      pm.runEngine(ProtocolEvent.WAIT);
    } catch (DException e) {
      // An arrival with no handler in the current status goes to invalidEvent(), which moves the
      // layer to s99.
      if (e.getDetail() instanceof NoSuchMethodException) {

	invalidEvent(null);

      } else {
	error(e);
      }
    }
    TraceLog.println(TraceLog.SYSTEM_2, "RETURN messageArrived():" + getName(), this);
  }

  /**
   * This method is called when wait timer was expired.<br>
   * It wakes up a waiting sender and runs the eTT event
   * on this layer.<br>
   * @param te This parameter has nop meanings in this layer.
   */
  public void timerExpired(TimerEvent te)
  {

    TraceLog.println(TraceLog.SYSTEM_1, "CALLED timerExpired():" + getName(), this);

    // The event is queued before the sender is woken. runEngine() below then dispatches it, and in
    // s02 or s03 the handler reports a timeout and moves to s99.
    pm.setEvent(new ProtocolEvent("eTT", ProtocolEvent.NO_WAIT));

    synchronized(this) {
      try {

	ackNotify = false;
	discNotify = false;
	notifyFlg = true;
	notify();

      } catch (Exception e) {}
    }

    try {
      pm.runEngine(ProtocolEvent.NO_WAIT);
    } catch (DException e) {
      error(e);
    }

    TraceLog.println(TraceLog.SYSTEM_2, "RETURN timerExpired():" + getName(), this);
  }

  /*********************************************************
  //
  // Finite Protocol machine
  //
  *********************************************************/
  /**
   * Logical Ack layer state:s00, <code>open()</code> is called.<br>
   * New state:s01.
   * @exception DException error.
   */
  private void s00_eUS1(ProtocolMachineInfo pmi) // open()
         throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00_eUS1():" + getName(), this);

    // The status is set before the lower open(). A sessionOpened() from the lower layer is then
    // handled in s01, even when it arrives during that call.
    pm.setStatus("s01");
    getNext().open();
  }

  /**
   * Logical Ack layer state:s00, event:not defined OR <code>close()</code> is called.<br>
   * New state(Default):s00(w/o WAITs).
   * @exception DException error.
   */
  private void s00_eUS3(ProtocolMachineInfo pmi) // close()
         throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00_eUS3():" + getName(), this);
    getNext().close();
  }

  /**
   * Logical Ack layer state:s00, event:not defined OR <code>interrupt()</code> is called.<br>
   * New state(Default):s00(w/o WAITs).
   * @exception DException error.
   */
  private void s00_eUS5(ProtocolMachineInfo pmi) // interrupt()
         throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00_eUS5():" + getName(), this);
    getNext().interrupt();
  }

  /**
   * Logical Ack layer state:s00, event:not defined OR <code>resume()</code> is called.<br>
   * New state(Default):s00(w/o WAITs).
   * @exception DException error.
   */
  private void s00_eUS6(ProtocolMachineInfo pmi) // resume()
         throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00_eUS6():" + getName(), this);
    getNext().resume();
  }

  /**
   * Logical Ack layer state:s00, event:not defined OR <code>reset()</code> is called.<br>
   * New state(Default):s00(w/o WAITs).
   * @exception DException error.
   */
  private void s00_eUS7(ProtocolMachineInfo pmi) // reset()
         throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00_eUS7():" + getName(), this);

    setInternalStatus("init");
    getNext().reset();
  }

  /*
   * spesial event None.
   */
  private void s00_None(ProtocolMachineInfo pmi)
   {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00_None():" + getName(), this);
  }

  /**
   * Logical Ack layer state:s00, event:eLS1.<br>
   * (nop)<br>
   * New state(Default):s00(w/o WAITs).
   */
  private void s00_eLS1(ProtocolMachineInfo pmi) // sessionOpened()
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00_eLS1):" + getName(), this);
  }

  /**
   * Logical Ack layer state:s00, event:eLS2.<br>
   * (nop)<br>
   * New state(Default):s00(w/o WAITs).
   */
  private void s00_eLS2(ProtocolMachineInfo pmi) // sesionClosed()
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00_eLS2):" + getName(), this);
  }

  /**
   * Logical Ack layer state:s00, event:eLS3.<br>
   * (nop)<br>
   * New state(Default):s00(w/o WAITs).
   */
  private void s00_eLS3(ProtocolMachineInfo pmi) // sessionError()
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00_eLS3):" + getName(), this);
  }

  /**
   * Logical Ack layer state:s00, event:eLM1.<br>
   * (nop)<br>
   * New state(Default):s00(w/o WAITs).
   */
  private void s00_eLM1(ProtocolMachineInfo pmi) // messageArrived()
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00_eLM1:" + getName(), this);
  }

  /*
   * Special event None.
   */
  private void s00_eNone(ProtocolMachineInfo pmi)
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00_eNone:" + getName(), this);
  }

  /*
   * spesial event:e01.
   */
  private void s00_e01(ProtocolMachineInfo pmi)
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00_e01:" + getName(), this);
  }

  /*
   * spesial event:e02.
   */
  private void s00_e02(ProtocolMachineInfo pmi)
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00_e02:" + getName(), this);
  }

  /*
   * spesial event:e03.
   */
  private void s00_e03(ProtocolMachineInfo pmi)
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00_e03:" + getName(), this);
  }

  /*
   * Spesial event:eTT.
   */
  private void s00_eTT(ProtocolMachineInfo pmi)
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s00_eTT():" + getName(), this);
  }

  /**
   * Logical Ack layer state:s01, event:not defined OR <code>open()</code> is called.<br>
   * New state(Default):s01(w/o WAITs).
   * @exception DException error.
   */
  private void s01_eUS1(ProtocolMachineInfo pmi) // open()
         throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01_eUS1():" + getName(), this);
    getNext().open();
  }

  /**
   * Logical Ack layer state:s01, event:not defined OR <code>close()</code> is called.<br>
   * New state(Default):s04(w/o WAITs).
   * @exception DException error.
   */
  private void s01_eUS3(ProtocolMachineInfo pmi) // close()
         throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01_eUS3():" + getName(), this);

    // s04 is set before the lower close(), so the lower layer's sessionClosed() is handled by
    // s04_eLS2().
    pm.setStatus("s04");
    getNext().close();
  }

  /**
   * Logical Ack layer state:s01, event:not defined OR <code>interrupt()</code> is called.<br>
   * New state(Default):s01(w/o WAITs).
   * @exception DException error.
   */
  private void s01_eUS5(ProtocolMachineInfo pmi) // interrupt()
         throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01_eUS5():" + getName(), this);

    setInterrupted(true);
    getNext().interrupt();
  }

  /**
   * Logical Ack layer state:s01, event:not defined OR <code>resume()</code> is called.<br>
   * New state(Default):s01(w/o WAITs).
   * @exception DException error.
   */
  private void s01_eUS6(ProtocolMachineInfo pmi) // resume()
         throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01_eUS6():" + getName(), this);

    setInterrupted(false);
    getNext().resume();
  }

  /**
   * Logical Ack layer state:s01, event:not defined OR <code>reset()</code> is called.<br>
   * New state(Default):s00(w/o WAITs).
   * @exception DException error.
   */
  private void s01_eUS7(ProtocolMachineInfo pmi) // reset()
         throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01_eUS7():" + getName(), this);

    // closeSession() wakes any waiting sender and clears queues and counters before the lower
    // reset.
    closeSession(pmi);
    pm.setStatus("s00");
    getNext().reset();
  }

  /*
   * spesial event None.
   */
  private void s01_None(ProtocolMachineInfo pmi)
   {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01_None():" + getName(), this);
  }

  /**
   * Logical Ack layer state:s01, event:eLS1.<br>
   * New state(Default):s02(w/o WAITs).
   */
  private void s01_eLS1(ProtocolMachineInfo pmi) // sessionOpened()
  {
    SessionEvent se = null;

    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01_eLS1():" + getName(), this);

    setInternalStatus("connect");

    // The message timer runs only when the wait time is positive. From here it restarts on each
    // send and arrival.
    if (getMessageWaitTime() > 0) {
      timer.setTimer(getMessageWaitTime());
    }
    pm.setStatus("s02");

    // A null session event from below is replaced, so listeners always get one.
    if ((se = (SessionEvent)pmi.getExtensionInfo()) == null) {
      se = new SessionEvent("session opened.");
    }
    // Fire session opened.
    fireSessionOpened(se);
  }

  /**
   * Logical Ack layer state:s01, event:eLS3.<br>
   * Fires session error.<br>
   * New state(Default):s01(w/o WAITs).
   */
  private void s01_eLS3(ProtocolMachineInfo pmi) // sessionError()
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01_eLS3():" + getName(), this);

    // Fire session error.
    fireSessionError((SessionEvent)pmi.getExtensionInfo());
  }

  /**
   * Logical Ack layer state:s01, event:eLM1.<br>
   * And accepted.<br>
   * New state(Default):optional(w/WAITs).
   */
  private void s01_eLM1(ProtocolMachineInfo pmi) // messageArrived().
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01_eLM1():" + getName(), this);

    // Data that arrives in s01, before sessionOpened, is handled as in s02.
    s02_eLM1(pmi);
  }

  /*
   * Spesial event:eTT.
   */
  private void s01_eTT(ProtocolMachineInfo pmi)
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s01_eTT():" + getName(), this);
  }

  /**
   * Logical Ack layer state:s02, event:not defined OR <code>open()</code> is called.<br>
   * New state(Default):s02(w/o WAITs).
   * @exception DException error.
   */
  private void s02_eUS1(ProtocolMachineInfo pmi) // open()
         throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02_eUS1():" + getName(), this);
    getNext().open();
  }

  /**
   * Logical Ack layer state:s02, event:not defined OR <code>close()</code> is called.<br>
   * New state(Default):s04(w/o WAITs).
   * @exception DException error.
   */
  private void s02_eUS3(ProtocolMachineInfo pmi) // close()
         throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02_eUS3():" + getName(), this);

    // Cancelled so that the message timer cannot fire eTT after close.
    timer.cancelTimer();  // timer set in s01_eLS1().
    pm.setStatus("s04");
    getNext().close();
  }

  /**
   * Logical Ack layer state:s02, event:not defined OR <code>interrupt()</code> is called.<br>
   * New state(Default):s02(w/o WAITs).
   * @exception DException error.
   */
  private void s02_eUS5(ProtocolMachineInfo pmi) // interrupt()
         throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02_eUS5():" + getName(), this);

    setInterrupted(true);
    getNext().interrupt();
  }

  /**
   * Logical Ack layer state:s02, event:not defined OR <code>resume()</code> is called.<br>
   * New state(Default):s02(w/o WAITs).
   * @exception DException error.
   */
  private void s02_eUS6(ProtocolMachineInfo pmi) // resume()
         throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02_eUS6():" + getName(), this);

    setInterrupted(false);
    getNext().resume();
  }

  /**
   * Logical Ack layer state:s02, event:not defined OR <code>reset()</code> is called.<br>
   * New state(Default):s00(w/o WAITs).
   * @exception DException error.
   */
  private void s02_eUS7(ProtocolMachineInfo pmi) // reset()
         throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02_eUS7():" + getName(), this);

    timer.cancelTimer();  // timer set in s01_eLS1().
    closeSession(pmi);
    pm.setStatus("s00");
    getNext().reset();
  }

  /**
   * Logical Ack layer state:s02, event:eUM1.<br>
   * New state(Default):optional(w/WAITs).
   * @exception DException error.
   */
  private void s02_eUM1(ProtocolMachineInfo pmi) // send()
         throws DException
  {
    LogicalAckFormat data = null;
    Integer opt = null;

    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02_eUM1():" + getName(), this);

    // While recvCount is above zero, a received frame that did not request an ACK is still
    // unacknowledged. Sending is refused until an ACK has gone out for it.
    if (recvCount > 0) {
      throw new MessageExchangeException("Illegal status. ACK isnt sent yet.");
    }

    // Without Logical Ack the data is passed down unframed and the status stays s02, so send()
    // never waits.
    if (!isLogicalAckEnabled()) {
      ((MessageExchangeLayer)getNext()).send(sendBuf);

      if (getMessageWaitTime() > 0) {
	timer.setTimer(getMessageWaitTime());
      }
      return;
    }

    // Copy send data to LogicalAckFormat class.
    try {
      data = createLAF();
    }
    catch(Exception e) {

      throw new MessageExchangeException(e, "createLAF exception");
    }
    data.setInfo(sendBuf);

    // Window handling applies only in extension mode. Otherwise the frame keeps the ACK-request
    // setting that createLAF() gave it.
    if (isExtensionMode()) {

      setMyWindowSize(data);

      //
      // If ackRequestFrame is specified in this send method,
      // it dominates an algorithm below.
      //
      if ((opt = (Integer)pmi.getExtensionInfo()) == null) {

	// Control frames keep their ACK-request setting. A data frame drops the request while the
	// count of frames sent without one is below the peer's window. With dWinSize 3, sends at
	// sendCount 0, 1 and 2 go without a request, and the fourth keeps the default setting.
	if (data.isControlInfo() == false) {

	  // no ack request
	  if (getDWindowSize() > sendCount) {

	    data.setAckRequestedFrame(false);
	  }
	}
      } else {

	// set if ack requested.
	if (opt.intValue() == 1) {
	  // An explicit opt overrides the window rule. Only opt 1 forces a request; any other value
	  // leaves the setting as created.
	  data.setAckRequestedFrame(true);
	}
      }
    }

    // Send.
    byte[] b = data.getAllBytes();

    // A null from getAllBytes() is treated as an encoding failure.
    if (b == null) {
      throw new MessageExchangeException("encode exception.");
    }

    TraceLog.println(TraceLog.SYSTEM_1, getName() + ":sendData=" + data, this);
    ((MessageExchangeLayer)getNext()).send(b);

    // Wait for ACK if requested.
    if (data.isAckRequestedFrame() == true) {
      // Only an ACK-requesting frame makes send() wait. Other frames are counted against the
      // peer's window.
      pm.setStatus("s03");
    } else {
      sendCount++;
    }

    // The message timer restarts on every send. If it expires before the next arrival or send, eTT
    // reports a timeout.
    if (getMessageWaitTime() > 0) {
      timer.setTimer(getMessageWaitTime());
    }
  }

  /**
   * Logical Ack layer state:s02, event:eUM2.<br>
   * New state(Default):s02(w/o WAITs).
   */
  private void s02_eUM2(ProtocolMachineInfo pmi) // receive()
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02_eUM2():" + getName(), this);

    // The queue read and the removal of stale e03 events happen together under the protocol
    // machine's monitor.
    synchronized(pm) {
      if ((recvBuf = getReceiveData()) == null) {
	TraceLog.println(TraceLog.WARNER, getName() + ":receive() is called, but no data.", this);
	pm.removeEvents("e03");  // If user excuted receive() before, message not arrived event
				 // occurs when popped up in s02_e03().
				 // in that case, pm events e03 will be left in q.
				 // And yes, it will be used in s02_e03() repeat as next frame
				 // arrived. This causes event occurs w/o invoking receive().
				 // So remove this here.

	// If sync receive and return by nothing,
	// Thru. nonRecvCount--
	return;
      }
    }

    //
    // SendACK if Sync mode.
    //
    if (isSync() == true) {
      // Only a call that actually took data lowers the count. For example, three frames arrive in
      // sync mode, so nonRecvCount is 3 and ackPending is true. The third receive() brings the
      // count to 0 and sends the ACK. If sendACK() fails, ackPending stays set.
      nonRecvCount--;
      if (ackPending == true && nonRecvCount == 0 && sendACK() == 0) {
	ackPending = false;
      }
    }
  }

  /**
   * Logical Ack layer state:s02, event:not defined.<br>
   * New state(Default):s02(w/o WAITs).
   */
  private void s02_None(ProtocolMachineInfo pmi)
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02_None():" + getName(), this);
  }

  /**
   * Logical Ack layer state:s02, event:eLS3.<br>
   * New state(Default):s02(w/o WAITs).
   */
  private void s02_eLS3(ProtocolMachineInfo pmi) // sessionError()
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02_eLS3():" + getName(), this);

    timer.cancelTimer();  // timer set in s01_eLS1().

    // Fire session error.
    fireSessionError((SessionEvent)pmi.getExtensionInfo());
  }

  /**
   * Logical Ack layer state:s02, event:eLM1.<br>
   * And accepted.<br>
   * New state(Default):optional(w/WAITs).
   */
  private void s02_eLM1(ProtocolMachineInfo pmi) // messageArrived().
  {
    LogicalAckFormat laf = null;
    byte[] wb = null;

    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02_eLM1():" + getName(), this);

    try {

      // One chunk is read from the lower layer. A null means there was nothing to read, and no
      // event is queued.
      if ((wb = ((MessageExchangeLayer)getNext()).receive()) == null) {
	TraceLog.println(TraceLog.WARNER,
			 getName() + ":excute receive() for under LAYER, but no data.", this);
	return;
      }
    } catch (DException e) {
      error(e);
      return;
    }

    // Every arrival restarts the message timer.
    if (getMessageWaitTime() > 0) {
      timer.setTimer(getMessageWaitTime());
    }

    // assembly
    try {
      // The assembly may give zero, one or several complete frames from this chunk in the loop
      // below.
      assembly.put(wb);
    } catch (Exception e) {
      error(new SessionException(e, "assembly put error."));
      return;
    }

    // One event per assembled frame.
    while ((wb = assembly.next()) != null) {
      TraceLog.println(TraceLog.SYSTEM_1,
		       getName() + ":Data(" + wb.length +
		       ")=" + Code.parseHexString(wb, 0, Math.min(8, wb.length)), this);

      if (isLogicalAckEnabled()) {

	try {
	  laf = createLAF();
	  // The frame is decoded here only to tell ACK frames from data frames. The handler for the
	  // queued event decodes it again.
	  laf.decode(wb);
	}
	catch(Exception e) {

	  error(new SessionException(e, "message decode error."));
	  return;
	}
	// ACK frames are queued as e02, which s03_e02() accepts. Data frames become e01.
	if (laf.isAckFrame()) {

	  pm.setEvent(new ProtocolEvent("e02", ProtocolEvent.WAIT));

	} else {

	  if (pm.getStatus().equals("s01")) {

	    pm.setEvent(new ProtocolEvent("e01", ProtocolEvent.NO_WAIT));

	  } else {
	    pm.setEvent(new ProtocolEvent("e01", ProtocolEvent.WAIT));
	  }
	}

      } else {

	if (pm.getStatus().equals("s01")) {

	  pm.setEvent(new ProtocolEvent("e01", ProtocolEvent.NO_WAIT));

	} else {

	  pm.setEvent(new ProtocolEvent("e01", ProtocolEvent.WAIT));
	}
      }
    }
  }

  /**
   * Accepted by <code>s02_eLM1(pmi)</code>.
   * Decodes a received data frame, handles its ACK and puts the data
   * into the receive queue.
   */
  private void s02_e01(ProtocolMachineInfo pmi) // accept
  {
    LogicalAckFormat data = null;
    byte[] wb = null;
    boolean sendAck = true;

    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02_e01():" + getName(), this);

    wb = assembly.get();

    if (sendCount > 0) {
      error(new InvalidMessageException("Illegal data recieved. ACK isnt received yet."));
      return;
    }

    if (isLogicalAckEnabled()) {

      try {
	data = createLAF();
	data.decode(wb);
      }
      catch(Exception e) {

	error(new SessionException(e, "message decode error."));
	return;
      }
      TraceLog.println(TraceLog.DEBUG_1, getName() + ":Recv=" + data, this);

      //
      // Check data is OK and parse into data object.
      //
      if (wb.length <= data.getAckSize()) {
	// no ACK. others is control data.
	error(new InvalidMessageException("No data."));
	// A frame no longer than an ACK carries no user data. It is rejected and the layer moves to
	// s99.
	return;
      }

      // server's window size.
      if (isExtensionMode()) {

	// The peer's window is taken only once after connect or reset. setInternalStatus() clears
	// negoFrom.
	if (negoFrom == false) {
	  getDestinationWindowSize(data);
	}

	//
	// If ackRequestedFrame is false surely,
	// we need not send ACK.(Window size is server's WS);
	//
	if (data.isAckRequestedFrame() == false) {
	  // This layer's own window size bounds how many frames may arrive without an ACK request.
	  // With a window of 2, two such frames are taken without an ACK, and the third is an error
	  // that moves the layer to s99.
	  if (recvCount < getWindowSize()) {
	    sendAck = false;
	    recvCount++;
	  } else {
	    error(new InvalidMessageException("non-ACKrequest data arrived over WS"));
	    return;
	  }
	}
      }

      // In sync mode each data frame is counted until receive() takes it from the queue.
      if (isSync()) {
	nonRecvCount++;
      }

      // Send ACK.
      if (sendAck) {
	// Outside sync mode the ACK goes out at once. If that send fails, the error is already
	// reported and the frame is not queued.
	if (isSync() == false) {
	  if (sendACK() != 0) {
	    return;
	  }
	} else {
	  // In sync mode the ACK is held until receive() has taken every queued frame. recvCount
	  // restarts in either case, so the window counts again from this frame.
	  ackPending = true;
	}
	//
	// In sync mode the ACK is sent later by s02_eUM2().
	//
	recvCount = 0;
      }

      // Extract into data.
      wb = data.getInfo();
    }

    // put user data queue.
    putReceiveData(wb, wb.length);

    // e03 then tells the upper layer that data is waiting.
    pm.setEvent(new ProtocolEvent("e03", ProtocolEvent.NO_WAIT));
  }

  /**
   * Executed by <code>s02_e01(pmi)</code>.
   */
  private void s02_e03(ProtocolMachineInfo pmi) // execute
  {
    MessageExchangeEvent mee = null;

    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02_e03():" + getName(), this);

    // call fireEvent().
    mee = new MessageExchangeEvent(this);
    fireMessageArrived(mee);
  }

  /**
   * Logical Ack layer state:s02, event:eTT.<br>
   * Reports a <code>TimeoutException</code> and goes to s99.
   */
  private void s02_eTT(ProtocolMachineInfo pmi) // timer expired
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s02_eTT():" + getName(), this);

    error(new TimeoutException("message(S&R) timeout."));
  }

  /**
   * Logical Ack layer state:s03, event:not defined OR <code>open()</code> is called.<br>
   * New state(Default):s03(w/o WAITs).
   * @exception DException error.
   */
  private void s03_eUS1(ProtocolMachineInfo pmi) // open()
         throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s03_eUS1():" + getName(), this);
    getNext().open();
  }

  /**
   * Logical Ack layer state:s03, event:not defined OR <code>close()</code> is called.<br>
   * This brocks send(S&R) and go to s04 immediately.<br>
   * New state(Default):s04(w/o WAITs).
   * @exception DException error.
   */
  private void s03_eUS3(ProtocolMachineInfo pmi) // close()
         throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s03_eUS3():" + getName(), this);
    timer.cancelTimer();  // timer set in eUM1().
    pm.setStatus("s04");
    getNext().close();
  }

  /**
   * Logical Ack layer state:s03, event:not defined OR <code>interrupt()</code> is called.<br>
   * New state(Default):s03(w/o WAITs).
   * @exception DException error.
   */
  private void s03_eUS5(ProtocolMachineInfo pmi) // interrupt()
         throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s03_eUS5():" + getName(), this);

    setInterrupted(true);
    getNext().interrupt();
  }

  /**
   * Logical Ack layer state:s03, event:not defined OR <code>resume()</code> is called.<br>
   * New state(Default):s03(w/o WAITs).
   * @exception DException error.
   */
  private void s03_eUS6(ProtocolMachineInfo pmi) // resume()
         throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s03_eUS6():" + getName(), this);

    setInterrupted(false);
    getNext().resume();
  }

  /**
   * Logical Ack layer state:s03, event:not defined OR <code>reset()</code> is called.<br>
   * New state(Default):s00(w/o WAITs).
   * @exception DException error.
   */
  private void s03_eUS7(ProtocolMachineInfo pmi) // reset()
         throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s03_eUS7():" + getName(), this);

    timer.cancelTimer();  //timer set in eUM1().
    closeSession(pmi);
    pm.setStatus("s00");
    getNext().reset();
  }

  /*
   * spesial event.
   */
  private void s03_None(ProtocolMachineInfo pmi)
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s03_None():" + getName(), this);
  }

  /**
   * Logical Ack layer state:s03, event:eLS3.<br>
   * Fires session error.<br>
   * New state(Default):s03(w/o WAITs).
   */
  private void s03_eLS3(ProtocolMachineInfo pmi) // sessionError()
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s03_eLS3():" + getName(), this);

    timer.cancelTimer();  // timer set in eUM1().
    // Fire session error.
    fireSessionError((SessionEvent)pmi.getExtensionInfo());
  }

  /**
   * Logical Ack layer state:s03, event:eLM1.<br>
   */
  private void s03_eLM1(ProtocolMachineInfo pmi) // msgArrived
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s03_eLM1():" + getName(), this);

    // In s03 an incoming frame is split in the same way, so an ACK reaches s03_e02() as e02.
    s02_eLM1(pmi);
  }

  /**
   * Accepted by <code>s02_eLM1(pmi)</code> for an ACK frame.
   * Notifies the waiting sender and moves to s02.
   */
  private void s03_e02(ProtocolMachineInfo pmi) // accept(ACK)
  {
    LogicalAckFormat data = null;
    LogicalAckFormat ackf = null;
    byte[] wb = null;
    boolean sendAck = true;
    SessionEvent se = null;

    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s03_e02():" + getName(), this);

    wb = assembly.get();
    //
    // Parse ACK information.
    //
    try {
      ackf = createLAF();
      ackf.decode(wb);
    }
    catch(Exception e) {

      error(new SessionException(e, "message decode error."));
      return;
    }
    TraceLog.println(TraceLog.DEBUG_1, getName() + ":ACK(" + wb.length + ")=" +
		     Code.parseHexString(wb), this);
    TraceLog.println(TraceLog.DEBUG_1, getName() + ":LAF(ack)=" + ackf, this);

    //
    // Check data is OK and parse into data object.
    //
    if (wb.length != ackf.getAckSize()) {
      // no ACK. others is control data.
      error(new InvalidMessageException("Invalid ACK length."));
      // An ACK frame must be exactly getAckSize() bytes long. Any other length is reported and the
      // layer moves to s99.
      return;
    }

    // server's window size.
    getDestinationWindowSize(ackf);

    // ACK received: notify the waiting sender.
    synchronized(this) {

      try {

	// The status returns to s02 inside the monitor, before the sender is woken, so a send() issued
	// right after the wake is taken as eUM1 in s02.
	pm.setStatus("s02");

	ackNotify = true;
	discNotify = false;

	notifyFlg = true;
	notify();
	TraceLog.println(TraceLog.DEBUG_1, getName() + ":NOTIFY to waiting thread", this);

      } catch (Exception e) {
	error(new MessageExchangeException(e, "notify error."));
	return;
      }
      // Once the ACK is taken, the count of frames sent without an ACK request starts again from
      // zero.
      sendCount = 0;
    }
    try{
      // Gives the woken sender a chance to run before this thread handles further frames.
      Thread.yield();
    } catch (Exception e) {
      error(new MessageExchangeException(e, "yield error."));
    }
  }

  /**
   * Logical Ack layer state:s03, event:eTT.<br>
   * Reports a <code>TimeoutException</code> and goes to s99.
   */
  private void s03_eTT(ProtocolMachineInfo pmi) // timer expired
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s03_eTT():" + getName(), this);

    error(new TimeoutException("message(S&R) timeout."));
  }

  /**
   * Logical Ack layer state:s04, event:not defined OR <code>open()</code> is called.<br>
   * New state(Default):s04(w/o WAITs).
   * @exception DException error.
   */
  private void s04_eUS1(ProtocolMachineInfo pmi) // open()
         throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04_eUS1():" + getName(), this);
    getNext().open();
  }

  /**
   * Logical Ack layer state:s04, event:not defined OR <code>close()</code> is called.<br>
   * New state(Default):s04(w/o WAITs).
   * @exception DException error.
   */
  private void s04_eUS3(ProtocolMachineInfo pmi) // close()
         throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04_eUS3():" + getName(), this);
    getNext().close();
  }

  /**
   * Logical Ack layer state:s04, event:not defined OR <code>interrupt()</code> is called.<br>
   * New state(Default):s04(w/o WAITs).
   * @exception DException error.
   */
  private void s04_eUS5(ProtocolMachineInfo pmi) // interrupt()
         throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04_eUS5():" + getName(), this);
    getNext().interrupt();
  }

  /**
   * Logical Ack layer state:s04, event:not defined OR <code>resume()</code> is called.<br>
   * New state(Default):s04(w/o WAITs).
   * @exception DException error.
   */
  private void s04_eUS6(ProtocolMachineInfo pmi) // resume()
         throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04_eUS6():" + getName(), this);
    getNext().resume();
  }

  /**
   * Logical Ack layer state:s04, event:not defined OR <code>reset()</code> is called.<br>
   * New state(Default):s00(w/o WAITs).<br>
   * @exception DException error.
   */
  private void s04_eUS7(ProtocolMachineInfo pmi) // reset()
         throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04_eUS7():" + getName(), this);
    closeSession(pmi);
    pm.setStatus("s00");
    getNext().reset();
  }

  /**
   * spesial event.
   */
  private void s04_None(ProtocolMachineInfo pmi)
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04_None():" + getName(), this);
  }

  /**
   * Logical Ack layer state:s04, event:eLS1.<br>
   * (nop)<br>
   * New state(Default):s04(w/o WAITs).
   */
  private void s04_eLS1(ProtocolMachineInfo pmi) // sessionOpened()
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04_eLS1():" + getName(), this);
  }

  /**
   * Logical Ack layer state:s04, event:eLS2.<br>
   * New state(Default):s00(w/o WAITs).
   */
  private void s04_eLS2(ProtocolMachineInfo pmi) // sesionClosed()
  {
    SessionEvent se = null;

    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04_eLS2():" + getName(), this);

    // A close requested earlier completes here, back in s00.
    closeSession(pmi);
    pm.setStatus("s00");

    if ((se = (SessionEvent)pmi.getExtensionInfo()) == null) {
      se = new SessionEvent(this, "session closed.");
    }
    // Fire session closed.
    fireSessionClosed(se);
  }

  /**
   * Logical Ack layer state:s04, event:eLS3.<br>
   * (nop)<br>
   * New state(Default):s04(w/o WAITs).
   */
  private void s04_eLS3(ProtocolMachineInfo pmi) // sessionError()
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04_eLS3():" + getName(), this);
  }

  /**
   * Logical Ack layer state:s04, event:eLM1.<br>
   * (nop)<br>
   * New state(Default):s04(w/o WAITs).
   */
  private void s04_eLM1(ProtocolMachineInfo pmi) // messageArrived()
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04_eLM1():" + getName(), this);
  }

  /*
   * Spesial event:e01 (nop).
   */
  private void s04_e01(ProtocolMachineInfo pmi)
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04_e01():" + getName(), this);
  }

  /*
   * Spesial event:e02 (nop).
   */
  private void s04_e02(ProtocolMachineInfo pmi)
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04_e02():" + getName(), this);
  }

  /*
   * Spesial event:e03 (nop).
   */
  private void s04_e03(ProtocolMachineInfo pmi)
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04_e03():" + getName(), this);
  }

  /*
   * Spesial event:eTT (nop).
   */
  private void s04_eTT(ProtocolMachineInfo pmi)
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s04_eTT():" + getName(), this);
  }

  /*
   * Special: s99.
   */
  private void s99_eUS3(ProtocolMachineInfo pmi) // close()
         throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s99_eUS3():" + getName(), this);
    getNext().close();
  }

  /*
   * Special: s99.
   */
  private void s99_eUS5(ProtocolMachineInfo pmi) // interrupt()
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s99_eUS5():" + getName(), this);
  }

  /*
   * Special: s99.
   */
  private void s99_eUS6(ProtocolMachineInfo pmi) // resume()
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s99_eUS6():" + getName(), this);
  }

  /*
   * Special: s99.
   */
  private void s99_eUS7(ProtocolMachineInfo pmi) // reset()
         throws DException
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s99_eUS7():" + getName(), this);
    closeSession(pmi);
    pm.setStatus("s00");

    // This is the end status of reset().
    setInternalStatus("init");
    getNext().reset();
  }

  /*
   * Special event None.
   */
  private void s99_None(ProtocolMachineInfo pmi)
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s99_None():" + getName(), this);
  }

  /*
   * Special: s99.
   */
  private void s99_eLS1(ProtocolMachineInfo pmi) // sessionOpened()
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s99_eLS1():" + getName(), this);
  }

  /*
   * Special: s99.
   */
  private void s99_eLS2(ProtocolMachineInfo pmi) // sesionClosed()
  {
    SessionEvent se = null;

    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s99_eLS2():" + getName(), this);

    closeSession(pmi);
    pm.setStatus("s00");

    if ((se = (SessionEvent)pmi.getExtensionInfo()) == null) {
      se = new SessionEvent("session closed.");
    }
    // Fire session closed.
    fireSessionClosed(se);
  }

  /*
   * Special: s99.
   */
  private void s99_eLS3(ProtocolMachineInfo pmi) // sessionError()
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s99_eLS3():" + getName(), this);
  }

  /*
   * Special: s99.
   */
  private void s99_eLM1(ProtocolMachineInfo pmi) // messageArrived()
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s99_eLM1():" + getName(), this);
  }

  /*
   * Special: s99.
   */
  private void s99_e01(ProtocolMachineInfo pmi)
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s99_e01():" + getName(), this);
  }

  /*
   * Special: s99.
   */
  private void s99_e02(ProtocolMachineInfo pmi)
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s99_e02():" + getName(), this);
  }

  /*
   * Special: s99.
   */
  private void s99_e03(ProtocolMachineInfo pmi)
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s99_e03():" + getName(), this);
  }

  /*
   * Special: s99.
   */
  private void s99_eTT(ProtocolMachineInfo pmi)
  {
    TraceLog.println(TraceLog.SYSTEM_1, "CALLED s99_eTT():" + getName(), this);
  }

  /**
   * OUT-Event:sendACK
   * This function encodes an ACK frame and calls send() of lower level.<br>
   * @return 0 on success, -1 on error.
   */
  private int sendACK()
  {
    LogicalAckFormat ackf = null;

    try {

      ackf = createLAF();
      // An ACK also carries this layer's window size in extension mode. s03_e02() on the peer
      // reads the window size from it.
      setMyWindowSize(ackf);
      TraceLog.println(TraceLog.DEBUG_1, getName() + ":SendACK=" + ackf, this);
      ((MessageExchangeLayer)getNext()).send(ackf.encode());

    } catch (DException e) {

      // When -1 is returned, the error has already been reported and the status is s99.
      error(e);
      return -1;
    } catch (Exception f) {

      error(new MessageExchangeException(f, "ACK send error."));
      return -1;
    }
    return 0;
  }

  /**
   * This function wakes up a waiting sender and resets values needed
   * for the next communication.<br>
   * @param pmi This parameter has nop meanings in this layer
   */
  private void closeSession(ProtocolMachineInfo pmi)
  {

    synchronized(this) {
      try {

	// A sender woken here finds both flags false and fails with MessageExchangeException.
	ackNotify = false;
	discNotify = false;

	notify();
	notifyFlg = true;

      } catch (Exception e) {}
    }

    setInterrupted(false);
    setInternalStatus("init");
    // The receive queue and the assembly are emptied so that no frame from the ended session is
    // delivered later.
    clearReceiveData();
    assembly.clear();
    pm.clear();

    timer.cancelTimer();
  }
  /*********************************************************
  //
  // EXCEPTION
  //
  *********************************************************/
  /*
   * Exception for non defined Method call.<br>
   */
  private void invalidCall()
                 throws DException
  {
    TraceLog.println(TraceLog.WARNER, "CALLED invalidCall():" + getName(), this);
    throw new InvalidCallingException("Invalid method calling.status=" +
				       pm.getStatus() + ",event=" + pm.lookEvent());
  }

  /*
   * Send errer to callback handling.
   * Save error and go to s99 state.
   */
  private void error(Exception e)
  {
    SessionEvent se = null;

    TraceLog.println(TraceLog.WARNER, getName() + ":***ERROR[" + e + "]", this);
    // The timer stops first so that no eTT follows the error.
    timer.cancelTimer();

    // In s99 most events are ignored until reset() or a sessionClosed from below returns the layer
    // to s00.
    pm.setStatus("s99");

    // A non-DException is wrapped as the detail of a SessionException, so listeners always receive
    // a DException.
    if (e instanceof DException) {
      se = new SessionEvent(this, (DException)e);
    } else {
      SessionException sex = new SessionException();
      sex.setDetail(e);
      se = new SessionEvent(this, sex);
    }
    fireSessionError(se);
  }

  /*********************************************************
  //
  // Other methods.
  //
  *********************************************************/
  /**
   * Finalize instance.
   */
  public void finalize()
  {
    try {
      // closeSession() does not use its argument, so null is passed.
      closeSession(null);
    } catch (Exception e) {}

    pm.finalize();
    pm = null;
    try {
      super.finalize();
    }
    catch (Throwable e) {
    }
  }

  /**
   * <code>LogicalAckLayer</code> name and value. (for trace etc.)
   * @return The state of this instance. name and values.
   */
  public String toString()
  {
    String buf = super.toString() + "\n";
    buf += "LogicalAckLayer[" + "ackEnabled=" + isLogicalAckEnabled() +
           ",lafName=" + lafName + ",extension=" + isExtensionMode() +
           ",window=" + getWindowSize() + "]";

    return buf;
  }

  public void sessionOpening(SessionEvent se)
  {}
}
