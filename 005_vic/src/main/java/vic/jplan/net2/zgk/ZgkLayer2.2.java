package vic.jplan.net2.zgk;

import vic.jplan.net.FileFolderContainer;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferLayer;
import vic.jplan.net.MessageExchangeException;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.zgk.TransferMode;
import vic.jplan.net.zgk.result.NormalCode;
import vic.jplan.net2.ProtocolMachine2;
import vic.jplan.net2.ProtocolMachineRunner2;
import vic.jplan.net2.ProtocolMatrix;
import vic.jplan.net2.zgk.resources.Log;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

public class ZgkLayer2 extends FileTransferLayer
                       implements MessageExchangeListener,
                                  ProtocolMachineRunner2 {
  /**
   * Every handler dereferences pm, so it must be set before any event is dispatched. The handlers
   * use it both as the status holder and as the lock object.
   */
  public ProtocolMachine2 pm  = null;

  // the session error is fired only once.
  private boolean         firedSessionError = false;

  class sCALLING_eUS3 implements ProtocolMatrix {
    public sCALLING_eUS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      // 0x800000 and 8388608 are the same bit. The check skips building the trace string when that
      // bit is off in the mask.
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }

      // Pending machine state is cleared before the status changes and the lower layer is closed.
      pm.clear();
      // The status changes before the next layer is closed, so the machine is already in sDISCING
      // if close() throws.
      pm.setStatus("sDISCING");
      getNext().close();
    }
  }

  class sCALLING_eUS5 implements ProtocolMatrix {
    public sCALLING_eUS5() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      setInterrupted(true);
      getNext().interrupt();
    }
  }

  class sCALLING_eUS6 implements ProtocolMatrix {
    public sCALLING_eUS6() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      setInterrupted(false);
      getNext().resume();
      // A server that resumes while calling falls back to sCWAIT. sCWAIT_eUS6 does the mirror move
      // for a client.
      if (isServer()) {
        pm.setStatus("sCWAIT");
      }
    }
  }

  class sCALLING_eUS7 implements ProtocolMatrix {
    public sCALLING_eUS7() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      // The session is closed first, then the status goes back to sINIT, and only then is the
      // lower layer reset.
      closeSession(pmi);
      pm.setStatus("sINIT");
      getNext().reset();
    }
  }

  class sCALLING_eLS1 implements ProtocolMatrix {
    public sCALLING_eLS1() {}

    @Override
    public void call(ProtocolMachineInfo pmi) {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      // The status is set to sCONNECT before listeners learn the session is open.
      pm.setStatus("sCONNECT");
      fireSessionOpened((SessionEvent)pmi.getExtensionInfo());
    }
  }

  class sCALLING_eLS3 implements ProtocolMatrix {
    public sCALLING_eLS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      // The test and the set of firedSessionError happen under the lock on pm, so only the first
      // of several racing error events gets through. Later ones are only traced. fireSessionError
      // runs after the lock is released, so listeners never hold pm's monitor.
      synchronized(pm) {
        if (firedSessionError) {
          TraceLog.println(268435456,
                           "firedSessionError duplicated:" + getName(),
                           this);
          return;
        }
        else {
          firedSessionError = true;
        }
      }
      // A ClassCastException is thrown here if the extension info is not a SessionEvent.
      fireSessionError((SessionEvent)pmi.getExtensionInfo());
    }
  }

  class sCWAIT_eUS1 implements ProtocolMatrix {
    public sCWAIT_eUS1() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      getNext().open();
    }
  }

  class sCWAIT_eUS3 implements ProtocolMatrix {
    public sCWAIT_eUS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      pm.clear();
      pm.setStatus("sDWAIT");
      getNext().close();
    }
  }

  class sCWAIT_eUS5 implements ProtocolMatrix {
    public sCWAIT_eUS5() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      setInterrupted(true);
      getNext().interrupt();
    }
  }

  class sCWAIT_eUS6 implements ProtocolMatrix {
    public sCWAIT_eUS6() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }

      setInterrupted(false);
      getNext().resume();

      if (!isServer()) {
        pm.setStatus("sCALLING");
      }
    }
  }

  class sCWAIT_eUS7 implements ProtocolMatrix {
    public sCWAIT_eUS7() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      closeSession(pmi);
      pm.setStatus("sINIT");
      getNext().reset();
    }
  }

  class sCWAIT_eLS1 implements ProtocolMatrix {
    public sCWAIT_eLS1() {}

    @Override
    public void call(ProtocolMachineInfo pmi) {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      // Listeners are told the session is opening while the status is still sCWAIT. The move to
      // sACCEPT comes after they return.
      fireSessionOpening((SessionEvent)pmi.getExtensionInfo());
      pm.setStatus("sACCEPT");
    }
  }

  class sCWAIT_eLS2 implements ProtocolMatrix {
    public sCWAIT_eLS2() {}

    @Override
    public void call(ProtocolMachineInfo pmi) {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }

      synchronized(pm) {
        if (firedSessionError) {
          TraceLog.println(268435456,
                           "firedSessionError duplicated:" + getName(),
                           this);
          return;
        }
        else {
          firedSessionError = true;
        }
      }

      fireSessionError((SessionEvent)pmi.getExtensionInfo());
    }
  }

  class sCWAIT_eLS3 implements ProtocolMatrix {
    public sCWAIT_eLS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }

      synchronized(pm) {
        if (firedSessionError) {
          TraceLog.println(268435456,
                           "firedSessionError duplicated:" + getName(),
                           this);
          return;
        }
        else {
          firedSessionError = true;
        }
      }

      fireSessionError((SessionEvent)pmi.getExtensionInfo());
    }
  }

  class sCWAIT_eLM1 implements ProtocolMatrix {
    public sCWAIT_eLM1() {}

    @Override
    public void call(ProtocolMachineInfo pmi) {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      // call() declares no checked exceptions, so every failure from receiveMessage is routed to
      // error(). A DException is passed on unchanged. Any other exception is wrapped in a
      // MessageExchangeException with the Z04 text.
      try {
        receiveMessage();
      }
      catch(DException e) {
        error(e);
      }
      catch(Exception e) {
        error(new MessageExchangeException(e,
                                           Log.get("Z04")));
      }
    }
  }

  class sCONNECT_eUS1 implements ProtocolMatrix {
    public sCONNECT_eUS1() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      getNext().open();
    }
  }

  class sCONNECT_eUS3 implements ProtocolMatrix {
    public sCONNECT_eUS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }

      pm.clear();

      // In connected states a user close goes through forceClose() instead of closing the next
      // layer and moving to a disconnecting status.
      forceClose();
    }
  }

  class sCONNECT_eUS5 implements ProtocolMatrix {
    public sCONNECT_eUS5() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      // In sCONNECT an interrupt is accepted but does nothing except trace it. The same holds for
      // resume, and for sACCEPT and s00SD.
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
    }
  }

  class sCONNECT_eUS6 implements ProtocolMatrix {
    public sCONNECT_eUS6() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
    }
  }

  class sCONNECT_eUS7 implements ProtocolMatrix {
    public sCONNECT_eUS7() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      closeSession(pmi);
      pm.setStatus("sINIT");
      getNext().reset();
    }
  }

  class sCONNECT_eUF1 implements ProtocolMatrix {
    public sCONNECT_eUF1() {}

    @Override
    public void call(ProtocolMachineInfo pmi) {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      // If checkInfo(3) returns true, nothing is sent and the status is left unchanged.
      if (checkInfo(3)) {
        return;
      }

      FileInfoContainer fic = getCurrentFile();
      // The result code is reset to NormalCode before each request, so a code left from an earlier
      // transfer is not reported again.
      fic.setResultCode(new NormalCode());

      // A file that is being sent goes out in contact mode. Any other file is requested in
      // reference mode.
      if (fic.isSendFile()) {
        setCurrentMode(new TransferMode("contact"));
      }
      else {
        setCurrentMode(new TransferMode("reference"));
      }

      opreqSend(fic);
    }
  }

  class sCONNECT_eLS3 implements ProtocolMatrix {
    public sCONNECT_eLS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }

      synchronized(pm) {
        if (firedSessionError) {
          TraceLog.println(268435456,
                           "firedSessionError duplicated:" + getName(),
                           this);
          return;
        }
        else {
          firedSessionError = true;
        }
      }

      fireSessionError((SessionEvent)pmi.getExtensionInfo());
    }
  }

  class sACCEPT_eUS1 implements ProtocolMatrix {
    public sACCEPT_eUS1() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      getNext().open();
    }
  }

  class sACCEPT_eUS3 implements ProtocolMatrix {
    public sACCEPT_eUS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }

      pm.clear();

      forceClose();
    }
  }

  class sACCEPT_eUS5 implements ProtocolMatrix {
    public sACCEPT_eUS5() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
    }
  }

  class sACCEPT_eUS6 implements ProtocolMatrix {
    public sACCEPT_eUS6() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
    }
  }

  class sACCEPT_eUS7 implements ProtocolMatrix {
    public sACCEPT_eUS7() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      closeSession(pmi);
      pm.setStatus("sINIT");
      getNext().reset();
    }
  }

  class sACCEPT_eLS3 implements ProtocolMatrix {
    public sACCEPT_eLS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }

      synchronized(pm) {
        if (firedSessionError) {
          TraceLog.println(268435456,
                           "firedSessionError duplicated:" + getName(),
                           this);
          return;
        }
        else {
          firedSessionError = true;
        }
      }

      fireSessionError((SessionEvent)pmi.getExtensionInfo());
    }
  }

  class sACCEPT_eLM1 implements ProtocolMatrix {
    public sACCEPT_eLM1() {}

    @Override
    public void call(ProtocolMachineInfo pmi) {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      try {
        receiveMessage();
      }
      catch(DException e) {
        error(e);
      }
      catch(Exception e) {
        error(new MessageExchangeException(e,
                                           Log.get("Z04")));
      }
    }
  }

  class sACCEPT_e00 implements ProtocolMatrix {
    public sACCEPT_e00() {}

    @Override
    public void call(ProtocolMachineInfo pmi) {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }

      // The status becomes s00RD before the request is parsed. It stays s00RD even when
      // opreqReceive fails.
      pm.setStatus("s00RD");
      // Each incoming request is read into a new container. No file state is reused from an
      // earlier request.
      FileInfoContainer fic    = new FileFolderContainer();

      // A negative result from opreqReceive means the request was rejected, and sessionOpened is
      // not fired.
      if (opreqReceive(fic, pmi) < 0) {
        return;
      }

      fireSessionOpened(new SessionEvent("session opened."));
    }
  }


  class s00SD_eUS1 implements ProtocolMatrix {
    public s00SD_eUS1() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      getNext().open();
    }
  }
  class s00SD_eUS3 implements ProtocolMatrix {
    public s00SD_eUS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }

      pm.clear();

      forceClose();
    }
  }
  class s00SD_eUS5 implements ProtocolMatrix {
    public s00SD_eUS5() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
    }
  }
  class s00SD_eUS6 implements ProtocolMatrix {
    public s00SD_eUS6() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
    }
  }
  class s00SD_eUS7 implements ProtocolMatrix {
    public s00SD_eUS7() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      closeSession(pmi);

      pm.setStatus("sINIT");
      getNext().reset();
    }
  }

  class s00SD_eLS3 implements ProtocolMatrix {
    public s00SD_eLS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }

      synchronized(pm) {
        if (firedSessionError) {
          TraceLog.println(268435456,
                           "firedSessionError duplicated:" + getName(),
                           this);
          return;
        }
        else {
          firedSessionError = true;
        }
      }

      fireSessionError((SessionEvent)pmi.getExtensionInfo());
    }
  }

  class s00SD_eLM1 implements ProtocolMatrix {
    public s00SD_eLM1() {}

    @Override
    public void call(ProtocolMachineInfo pmi) {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      try {
        receiveMessage();
      }
      catch(DException e) {
        error(e);
      }
      catch(Exception e) {
        error(new MessageExchangeException(e,
                                           Log.get("Z04")));
      }
    }
  }

  class s00SD_e01 implements ProtocolMatrix {
    public s00SD_e01() {}

    @Override
    public void call(ProtocolMachineInfo pmi) {
      if ((TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      // The status moves to s01RD before any check, so an early return below leaves the machine in
      // s01RD.
      pm.setStatus("s01RD");

      if (checkInfo(3)) {
        return;
      }

      FileInfoContainer fic = getCurrentFile();

      // On a negative result the continuous flag stays unset.
      if (opansReceive(fic, pmi) < 0) {
        return;
      }

      // Marks the event as continuous, which only happens when the answer for the current file was
      // accepted.
      pmi.setContinuous(true);
    }
  }
}
