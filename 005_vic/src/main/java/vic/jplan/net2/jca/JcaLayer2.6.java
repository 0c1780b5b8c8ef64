package vic.jplan.net2.jca;

import java.io.InterruptedIOException;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferEvent;
import vic.jplan.net.FileTransferLayer;
import vic.jplan.net.MessageExchangeException;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.ProtocolEvent;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.SessionException;
import vic.jplan.net.jca.result.NormalCode;
import vic.jplan.net2.DataDisconnectException;
import vic.jplan.net2.ProtocolMachine2;
import vic.jplan.net2.ProtocolMachineRunner2;
import vic.jplan.net2.ProtocolMatrix;
import vic.jplan.net2.jca.resources.Log;
import vic.jplan.util.DException;
import vic.jplan.util.DecodeException;
import vic.jplan.util.TraceLog;

/** 
 * 
 * JAVA Communication API Layer.
 *
**/
public class JcaLayer2 extends FileTransferLayer
                       implements MessageExchangeListener, ProtocolMachineRunner2 {

  public ProtocolMachine2 pm = null;
  /**
   * Only read in this class: when true, the "None" handlers close the next layer instead of
   * carrying on with the transfer.
   */
  private boolean closeExec = false;
  /**
   * Only read in this class: when false, sDTRING_eUS3 force-closes instead of sending the end
   * request.
   */
  private boolean edReq = true;
  /**
   * Only set in this class, by the client side once edreqSend has succeeded in sDTRING_eUS3.
   */
  private boolean requireEnd = false;

  /**
   * Each handler class names a status string passed to pm.setStatus and an event name such as
   * "None".
   */
  class s90SD_e20 implements ProtocolMatrix {
    public s90SD_e20() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      // 0x800000 equals 8388608, so this check skips building the trace text when that bit is not
      // in the mask.
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      // The status changes before the checks, so an early return below still leaves pm in s20RD.
      pm.setStatus("s20RD");
      if (checkInfo(3)) return; // checkInfo Normal
      FileInfoContainer fic = getCurrentFile();
      if (edansReceive(fic, pmi) < 0) return; // edansReceive Normal
      FileTransferEvent fte = new FileTransferEvent(JcaLayer2.this, fic.getFileName().toString());
      fireFileSent(fte);
      // A NO_WAIT "None" event makes pm run the next handler at once. When a close has been
      // requested, no event is queued.
      if (!closeExec) pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
    }
  }

  class s90RD_eUS1 implements ProtocolMatrix {
    public s90RD_eUS1() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      getNext().open();
    }
  }

  class s90RD_eUS3 implements ProtocolMatrix {
    public s90RD_eUS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      pm.clear();
      forceClose();
    }
  }

  class s90RD_eUS5 implements ProtocolMatrix {
    public s90RD_eUS5() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
    }
  }

  class s90RD_eUS6 implements ProtocolMatrix {
    public s90RD_eUS6() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
    }
  }

  class s90RD_eUS7 implements ProtocolMatrix {
    public s90RD_eUS7() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      // Keep this order: close the session, return pm to sINIT, then reset the next layer.
      closeSession(pmi);
      pm.setStatus("sINIT");
      getNext().reset();
    }
  }

  class s90RD_eUF2 implements ProtocolMatrix {
    public s90RD_eUF2() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      // Switching to s90RD2 and queueing "None" makes s90RD2_None run next with no outside event.
      pm.setStatus("s90RD2");
      pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
    }
  }

  class s90RD_None implements ProtocolMatrix {
    public s90RD_None() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      // A "None" event with no close request leaves the state unchanged.
      if (!closeExec) return;
      pm.setStatus("sDISCING");
      getNext().close();
    }
  }

  class s90RD_eLS3 implements ProtocolMatrix {
    public s90RD_eLS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
      fireSessionError(se);
    }
  }

  class s90RD2_eUS1 implements ProtocolMatrix {
    public s90RD2_eUS1() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      getNext().open();
    }
  }

  class s90RD2_eUS3 implements ProtocolMatrix {
    public s90RD2_eUS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      // Only a server with a normal status sends the end answer. A server with a non-normal status
      // force-closes and skips getNext().close(). A client only moves to sDISCING.
      pm.clear();
      if (isServer()) {
        if (!isNormalStatus()) {
          forceClose();
          return;
        } else {
          // If checkInfo(3) is true, the method returns before the status change and before the
          // close.
          if (checkInfo(3)) return;
          FileInfoContainer fic = getCurrentFile();
          // The end answer always carries NormalCode. pm then waits in sDWAIT while the next layer
          // closes.
          fic.setResultCode(new NormalCode());
          edansSend(fic);
          pm.setStatus("sDWAIT");
        }
      } else {
        pm.setStatus("sDISCING");
      }
      getNext().close();
    }
  }

  class s90RD2_eUS5 implements ProtocolMatrix {
    public s90RD2_eUS5() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
    }
  }

  class s90RD2_eUS6 implements ProtocolMatrix {
    public s90RD2_eUS6() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
    }
  }

  class s90RD2_eUS7 implements ProtocolMatrix {
    public s90RD2_eUS7() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      closeSession(pmi);
      pm.setStatus("sINIT");
      getNext().reset();
    }
  }

  class s90RD2_None implements ProtocolMatrix {
    public s90RD2_None() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      if (!closeExec) {
        // getCurrentFile() must not be null here, because its file name is read directly.
        fireTransferEnd(new FileTransferEvent(JcaLayer2.this, getCurrentFile().getFileName().toString()));
      } else {
        pm.setStatus("sDISCING");
        getNext().close();
      }
    }
  }

  class s90RD2_eLS3 implements ProtocolMatrix {
    public s90RD2_eLS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
      fireSessionError(se);
    }
  }

  class sDTSING_eUS1 implements ProtocolMatrix {
    public sDTSING_eUS1() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      getNext().open();
    }
  }

  class sDTSING_eUS3 implements ProtocolMatrix {
    public sDTSING_eUS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      pm.clear();
      forceClose();
    }
  }

  class sDTSING_eUS5 implements ProtocolMatrix {
    public sDTSING_eUS5() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
    }
  }

  class sDTSING_eUS6 implements ProtocolMatrix {
    public sDTSING_eUS6() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
    }
  }

  class sDTSING_eUS7 implements ProtocolMatrix {
    public sDTSING_eUS7() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      closeSession(pmi);
      pm.setStatus("sINIT");
      getNext().reset();
    }
  }

  class sDTSING_None implements ProtocolMatrix {
    public sDTSING_None() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      send1DataText(pmi);
    }
  }

  class sDTSING_eLS2 implements ProtocolMatrix {
    public sDTSING_eLS2() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
      // The extension info may be null. If it is present, its message is kept under a
      // DataDisconnectException. Otherwise the status name becomes the message.
      if (se != null) {
        se.setException(new DataDisconnectException(se.getMessage()));
      } else {
        se = new SessionEvent(new DataDisconnectException("sDTSING"));
      }
      fireSessionError(se);
    }
  }

  class sDTSING_eLS3 implements ProtocolMatrix {
    public sDTSING_eLS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
      fireSessionError(se);
    }
  }

  class sDTSING_eLM1 implements ProtocolMatrix {
    public sDTSING_eLM1() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      // A DecodeException is reported unchanged. Any other exception is wrapped with the J01 text
      // and its own message.
      try {
        receiveMessage();
      } catch (DecodeException de) {
        error(de);
      } catch (Exception e) {
        error(new MessageExchangeException(e, Log.get("J01") + " " + e.getMessage()));
      }
    }
  }

  class sDTSING_e03 implements ProtocolMatrix {
    public sDTSING_e03() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      // The status changes to s03RD before any check, so every return below leaves pm in s03RD.
      pm.setStatus("s03RD");
      if (checkInfo(3)) return; // checkInfo Normal
      FileInfoContainer fic = getCurrentFile();
      TraceLog.println(1073741824, "finish FILE_TRANSFER(SEND) cnt="
                     + fic.getTextCounter().getTextCount() + ":" + getName(), JcaLayer2.this);
      // A negative edreqReceive result returns quietly. Any other result still ends in a session
      // error built from an InterruptedIOException with the J10 text.
      if (edreqReceive(fic, pmi) < 0) return; // edreqReceive Normal
      SessionEvent se;
      InterruptedIOException iie = new InterruptedIOException(Log.get("J10"));
      se = new SessionEvent("session erred."
                          , new SessionException(iie, iie.getMessage()));
      fireSessionError(se);
    }
  }

  class sDTSING_eDT implements ProtocolMatrix {
    public sDTSING_eDT() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      // A data message arriving in the sending state is always reported as an error.
      error(new MessageExchangeException(Log.get("J01") +
        " Invalid message was received during data transmission."));
    }
  }

  class sDTRING_eUS1 implements ProtocolMatrix {
    public sDTRING_eUS1() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      getNext().open();
    }
  }

  class sDTRING_eUS3 implements ProtocolMatrix {
    public sDTRING_eUS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      pm.clear();
      FileInfoContainer fic = getCurrentFile();
      // All four conditions must hold to send the end request. If any one fails, the transfer is
      // force-closed without one.
      if (!edReq || !isConnected() || fic == null || !fic.isReceiveFile()) {
        forceClose();
        return;
      }
      TraceLog.println(1073741824, "finish FILE_TRANSFER(RECV) cnt="
                     + fic.getTextCounter().getTextCount() + ":" + getName(), JcaLayer2.this);
      int endResult = edreqSend(fic);
      // The next layer is resumed before endResult is checked, so it is resumed even when
      // edreqSend failed.
      getNext().resume();
      if (endResult < 0) { //edreqSend
        forceClose();
        return;
      }
      // The server continues at once through a "None" event. The client sets requireEnd and waits
      // for a later event.
      if (isServer()) pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
      else requireEnd = true;
    }
  }

  class sDTRING_eUS5 implements ProtocolMatrix {
    public sDTRING_eUS5() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      // The interrupted flag is set before the next layer is interrupted. sDTRING_eUS6 undoes
      // both, flag first.
      setInterrupted(true);
      getNext().interrupt();
    }
  }

  class sDTRING_eUS6 implements ProtocolMatrix {
    public sDTRING_eUS6() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      setInterrupted(false);
      getNext().resume();
    }
  }

  class sDTRING_eUS7 implements ProtocolMatrix {
    public sDTRING_eUS7() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      closeSession(pmi);
      pm.setStatus("sINIT");
      getNext().reset();
    }
  }

  class sDTRING_eLS2 implements ProtocolMatrix {
    public sDTRING_eLS2() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
      if (se != null) {
        se.setException(new DataDisconnectException(se.getMessage()));
      } else {
        // If there is no extension info, the status name is used as the DataDisconnectException
        // message.
        se = new SessionEvent(new DataDisconnectException("sDTRING"));
      }
      fireSessionError(se);
    }
  }

  class sDTRING_eLS3 implements ProtocolMatrix {
    public sDTRING_eLS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
      fireSessionError(se);
    }
  }

  class sDTRING_eLM1 implements ProtocolMatrix {
    public sDTRING_eLM1() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      try {
        receiveMessage();
      } catch (DecodeException de) {
        error(de);
      } catch (Exception e) {
        error(new MessageExchangeException(e, Log.get("J01") + " " + e.getMessage()));
      }
    }
  }

  class sDTRING_e90 implements ProtocolMatrix {
    public sDTRING_e90() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      pm.setStatus("s90RD");
      if (checkInfo(3)) return; // checkInfo Normal
      FileInfoContainer fic = getCurrentFile();
      // The counts are saved before the total is logged and before endReceive runs.
      fic.getTextCounter().saveAllCount();
      TraceLog.println(1073741824, "finish FILE_TRANSFER(RECV) cnt="
                     + fic.getTextCounter().getTextCount() + ":" + getName(), JcaLayer2.this);
      // If endReceive returns a negative value, the received-inquiry event is not fired.
      if (endReceive(fic, pmi) < 0) return; // endReceive Normal
      fireFileReceivedInquire(new FileTransferEvent(JcaLayer2.this, fic.getFileName().toString()));
    }
  }

  class sDTRING_eDT implements ProtocolMatrix {
    public sDTRING_eDT() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      // In the receiving state each data message goes straight to receive1DataText.
      receive1DataText(pmi);
    }
  }

}
