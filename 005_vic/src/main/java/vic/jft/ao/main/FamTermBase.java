/*
 * Adapts file-transfer adapter callbacks into calls to abstract hooks that subclasses implement,
 * then turns each hook's return code into the matching adapter action: accept, deny, retransmit,
 * or closing through sessionError. It also records communication and session start and end times
 * as text stamps that go down to the millisecond. A hook that throws, or that returns a code its
 * callback does not allow, goes to abendSession. That method attaches an exception to the event
 * and routes it to sessionError. An adapter must be set with setAdapter before any callback
 * arrives, and after resetAdapter the adapter is null.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.com.JFTCOMAOMainError;
import vic.jplan.net.FileTransferAdapter;
import vic.jplan.net.FileTransferEvent;
import vic.jplan.net.FileTransferListener;
import vic.jplan.net.SessionEvent;
import vic.jplan.util.DException;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

public abstract class FamTermBase extends FamAOMainBase implements FileTransferListener{

  //イベント処理後の戻り値定義//

  //accept()等を呼び出して処理継続
  public static final int RTN_DEFAULT = 0;

  //deny()を呼び出して処理継続
  public static final int RTN_DENY = 1;

  //retransmit()を呼び出して処理継続
  public static final int RTN_RETRANSMIT = 2;

  //処理を終了
  public static final int RTN_CLOSE = 3;

  /**
   * The message of the error attached by abendSession when a hook returns a code its callback does
   * not handle.
   */
  private static String INVALID_RETURN_VALUE_MSG =
    "Invalid return code is sent to FamTermBase .";

  private FileTransferAdapter ftAdapter = null;
  /**
   * Formats the current time as digits from year to millisecond, so later stamps compare greater
   * as strings.
   */
  private DateTimeObject dto = null;
  private String commStartTime = null;
  private String commEndTime = null;
  private String sessStartTime = null;
  private String sessEndTime = null;

  public FamTermBase(FaAOBase ao) {
    super(ao);
    dto = new DateTimeObject("yyyyMMddHHmmssSSS");
  }

  /**
   * Registers this object as the adapter's listener, so the callbacks below begin to arrive.
   */
  public void setAdapter(FileTransferAdapter ftAdapter) {
    this.ftAdapter = ftAdapter;
    this.ftAdapter.addFileTransferListener(this);
  }

  /**
   * Calls finalize on the adapter directly and logs any Throwable; the field is cleared either
   * way, which is the state abendSession and sessionError check for.
   */
  public void resetAdapter() {
    try {
      ftAdapter.finalize();
    } catch (Throwable ex) {
      ex.printStackTrace();
    }
    this.ftAdapter = null;
  }

  public void removeFileTransferListener() {
    ftAdapter.removeFileTransferListener(this);
  }

  public FileTransferAdapter getAdapter() {
    return ftAdapter;
  }

  ////// implementing interface FileTransferListener //////
  @Override
  public void sessionOpened(SessionEvent se) {
    try {
      setCommStartTime();
      int result = fTrmSessionOpened(se);
      // Only RTN_DEFAULT and RTN_CLOSE are valid here; RTN_DENY or RTN_RETRANSMIT are treated as
      // an invalid code and abend the session.
      switch (result) {
        case RTN_DEFAULT:
          ftAdapter.startTransfer();
          break;
        case RTN_CLOSE:
          sessionError(se);
          break;
        default:
          abendSession(se, null);
          break;
      }
      // This runs after every non-throwing branch, including close and abend, so a session start
      // is stamped even when the session is ended.
      setSessStartTime();
    }  catch (Throwable ex) {
      abendSession(se, ex);
    }
  }

  @Override
  public void sessionOpening(SessionEvent se) {
    try {
      // The int returned by the hook is ignored, and failures are only printed.
      fTrmSessionOpening(se);
    } catch (Throwable th) { th.printStackTrace(); }
  }

  @Override
  public void sessionClosed(SessionEvent se) {
    fTrmSessionClosed(se);
  }

  @Override
  public void sessionError(SessionEvent se) {
    try {
      // The session end is only stamped while a session is open, meaning a start exists and no end
      // is newer than it. With start "…100" and end "…050", the end is replaced; with end "…200",
      // it is kept.
      if (sessStartTime != null &&
          (sessEndTime == null || sessStartTime.compareTo(sessEndTime) > 0)) {
        setSessEndTime();
      }
      setCommEndTime();
      try {
        fTrmSessionError(se);
      } catch (Throwable th) {
        TraceLog.println(TraceLog.WARNER, "sessionError processing failed.",
                         this, th);
      }
      // This is null after resetAdapter, and abendSession can lead here too.
      if (ftAdapter != null) {
        ftAdapter.close();
      }

      // Yields and pauses briefly after closing the adapter; an interrupted sleep is ignored.
      Thread.yield();
      try {
        Thread.sleep(10);
      } catch (Exception e) {}
    } catch (Throwable th) {
      th.printStackTrace();
      sessionClosed(se);
    }
  }

  @Override
  public void fileInquire(FileTransferEvent fte) {
    try {
      // On the server side the session start is stamped when the file inquiry arrives.
      if (ftAdapter.isServer()) {
        setSessStartTime();
      }
      int result = fTrmFileInquire(fte);
      switch (result) {
        case RTN_DEFAULT:
          ftAdapter.accept();
          break;
        case RTN_DENY:
          ftAdapter.deny();
          break;
        case RTN_RETRANSMIT:
          ftAdapter.retransmit();
          break;
        case RTN_CLOSE:
          sessionError(fte);
          break;
        default:
          abendSession(fte, null);
          break;
      }
    } catch (Throwable th) {
      abendSession(fte, th);
    }
  }

  @Override
  public void fileReceivedInquire(FileTransferEvent fte) {
    try {
      if (ftAdapter.getCurrentFile().isReceiveFile()) {
        setSessEndTime();
      }
      int result = fTrmFileReceivedInquire(fte);
      switch (result) {
        case RTN_DEFAULT:
          ftAdapter.accept();
          break;
        case RTN_RETRANSMIT:
          ftAdapter.retransmit();
          break;
        case RTN_CLOSE:
          sessionError(fte);
          break;
        default:
          abendSession(fte, null);
          break;
      }
      // When more files are queued, a new session start is stamped right after this file's end
      // stamp.
      if (ftAdapter.hasMoreFiles()) {
        setSessStartTime();
      }
    } catch (Throwable ex) {
      abendSession(fte, ex);
    }
  }

  @Override
  public void fileSent(FileTransferEvent fte) {
    try {
      // The end is stamped only when the current file is a send file.
      if (ftAdapter.getCurrentFile().isSendFile()) {
        setSessEndTime();
      }
      int result = fTrmFileSent(fte);
      switch (result) {
        case RTN_DEFAULT:
          ftAdapter.accept();
          break;
        case RTN_CLOSE:
          sessionError(fte);
          break;
        default:
          abendSession(fte, null);
          break;
      }
      if (ftAdapter.hasMoreFiles()) {
        setSessStartTime();
      }
    } catch (Throwable ex) {
      abendSession(fte, ex);
    }
  }

  @Override
  public void transferEnd(FileTransferEvent fte) {
    try {
      setCommEndTime();
      fTrmTransferEnd(fte);
      ftAdapter.close();
    } catch (Throwable ex) {
      abendSession(fte, ex);
    }
  }

  public abstract int fTrmSessionOpened(SessionEvent se) throws Throwable;

  public abstract int fTrmSessionOpening(SessionEvent se) throws Throwable;

  public abstract void fTrmSessionClosed(SessionEvent se);

  public abstract void fTrmSessionError(SessionEvent se);

  public abstract int fTrmFileInquire(FileTransferEvent fte)
      throws Throwable;

  public abstract int fTrmFileReceivedInquire(FileTransferEvent fte)
      throws Throwable;

  public abstract int fTrmFileSent(FileTransferEvent fte)
      throws Throwable;

  public abstract void fTrmTransferEnd(FileTransferEvent fte);

//implementing interface FileTransferListener end //

 protected void abendSession(SessionEvent se, Throwable ex) {
   // Without an adapter there is nothing to close, so the event is only logged as fatal.
   if (ftAdapter == null) {
     TraceLog.println(TraceLog.FATAL,
       "adapter reseted during SessionEvent processing.",
       this, ex);
     return;
   }
   if (ex == null) {
     se.setException(new JFTCOMAOMainError(INVALID_RETURN_VALUE_MSG));
   }
   else {
     try {
       // A Throwable that is not a DException fails the cast, and that failure is caught so the
       // original is wrapped in a JFTCOMAOMainError instead.
       se.setException((DException)ex);
     } catch (Throwable th) {
       se.setException(new JFTCOMAOMainError(ex));
     }
   }
   sessionError(se);
 }

  /**
   * Clears all four stamps; sessionError then stamps no session end until a new start exists.
   */
  public void resetTime(){
    this.commStartTime = null;
    this.commEndTime = null;
    this.sessStartTime = null;
    this.sessEndTime = null;
  }

  public void setCommStartTime(){
    this.commStartTime = dto.getCurrentDateTime();
  }
  public void setCommStartTime(String commStartTime){
    this.commStartTime = commStartTime;
  }
  public String getCommStartTime(){
    return commStartTime;
  }

  public void setCommEndTime(){
    this.commEndTime = dto.getCurrentDateTime();
  }
  public void setCommEndTime(String commEndTime){
    this.commEndTime = commEndTime;
  }
  public String getCommEndTime(){
    return commEndTime;
  }

  public void setSessStartTime(){
    this.sessStartTime = dto.getCurrentDateTime();
  }
  public void setSessStartTime(String sessStartTime){
    this.sessStartTime = sessStartTime;
  }
  public String getSessStartTime(){
    return sessStartTime;
  }

  public void setSessEndTime(){
    this.sessEndTime = dto.getCurrentDateTime();
  }
  public void setSessEndTime(String sessEndTime){
    this.sessEndTime = sessEndTime;
  }
  public String getSessEndTime(){
    return sessEndTime;
  }


}
