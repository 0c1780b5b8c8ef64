package vic.jplan.net2.jca;

import java.io.InterruptedIOException;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferEvent;
import vic.jplan.net.FileTransferLayer;
import vic.jplan.net.MessageExchangeException;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.SessionEvent;
import vic.jplan.net2.ProtocolMachine2;
import vic.jplan.net2.ProtocolMachineRunner2;
import vic.jplan.net2.ProtocolMatrix;
import vic.jplan.util.DException;
import vic.jplan.util.DecodeException;
import vic.jplan.util.TraceLog;

/**
 * File-transfer layer whose protocol machine `pm` dispatches to the inner handler classes below.
 * Each handler reads and changes this layer's state through JcaLayer2.this. `pm` starts out null,
 * and most handlers call it, so it must be assigned before any handler runs.
 */
public class JcaLayer2 extends FileTransferLayer
  implements MessageExchangeListener, ProtocolMachineRunner2
{
  /**
   * State transition handlers, named
   * s(state ID)(SD = send | RD = receive)_(event).
   */
  public ProtocolMachine2 pm = null;
  
  /**
   * Read only by s20RD_None. While it is false, that handler fires the transfer-end event.
   */
  private boolean closeExec = false;


  /**
   * Handlers like this one only trace. The event is accepted in this state, but nothing else
   * happens: no state change and no call to the next layer.
   */
  class s10SD_eUS5 implements ProtocolMatrix
  {
    public s10SD_eUS5()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      // 0x800000 and 8388608 are the same value, so the trace line prints exactly when that mask
      // bit is set.
      if((TraceLog.getMask() & 0x800000) == 0)return;
      TraceLog.println(8388608       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
    }
  }

  class s10SD_eUS6 implements ProtocolMatrix
  {
    public s10SD_eUS6()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) == 0)return;
      TraceLog.println(8388608       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
    }
  }

  class s10SD_eUS7 implements ProtocolMatrix
  {
    public s10SD_eUS7()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      // This if has no braces, so it guards only the println. closeSession, setStatus and reset
      // run whether or not tracing is on.
      if((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
        closeSession(pmi);
        pm.setStatus("sINIT");
        getNext().reset();
    }
  }

  class s10SD_None implements ProtocolMatrix
  {
    public s10SD_None()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      // The trace test guards only the println. The state change and the close of the next layer
      // always run.
      if((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
        pm.setStatus("sDWAIT");
        getNext().close();
    }
  }

  class s10SD_eLS3 implements ProtocolMatrix
  {
    public s10SD_eLS3()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      // The extension info must be a SessionEvent here. Anything else makes the cast throw
      // ClassCastException.
      fireSessionError( (SessionEvent)pmi.getExtensionInfo());
    }
  }

  class s10SD_eLM1 implements ProtocolMatrix
  {
    public s10SD_eLM1()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      // A DecodeException is reported as it is. Any other exception is wrapped in a
      // MessageExchangeException whose text is the J01 message, a space, and the original message.
      try {
        receiveMessage();
      } catch(DecodeException  de ) {
        error(de);
      } catch(Exception e) {
        // If the cause has no message, string concatenation appends "null" to the text.
        error(new MessageExchangeException(e,vic.jplan.net2.jca.resources.Log.get("J01") + " " + e.getMessage()));
      }
    }
  }

  class s10SD_e90 implements ProtocolMatrix
  {
    public s10SD_e90()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      // 状態遷移
      pm.setStatus("s90RD");
      // The state is already s90RD at this point. Returning early here, or at the endReceive
      // check, leaves the machine in s90RD without firing the received-file inquiry.
      if(checkInfo(3))return;
      FileInfoContainer fic       = getCurrentFile();
      // This uses level 1073741824 (0x40000000), not the 0x800000 bit tested above, so that test
      // does not gate this line.
      TraceLog.println(1073741824       ,
        "finish FILE_TRANSFER(RECV) cnt=" 
        + fic.getTextCounter().getTextCount() + ":"
        + getName(),JcaLayer2.this);

      // A negative result stops before the inquiry event. Zero or a positive result goes on to
      // fire it.
      if(endReceive(fic, pmi) < 0) return;

      FileTransferEvent fte = new FileTransferEvent(JcaLayer2.this  ,
                                   fic.getFileName().toString());
      fireFileReceivedInquire(fte);
    }
  }

  class s10SD_eDT implements ProtocolMatrix
  {
    public s10SD_eDT()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      try {
        // If positioning fails, the text counter is still advanced, so the count includes the
        // cancelled text. The error is then reported, and receive1DataText is skipped.
        getCurrentFile().setTextPosition();
      } catch(DException e) {
        getCurrentFile().getTextCounter().up();
        TraceLog.println(1073741824   ,
          JcaLayer2.this.getName() +": Received TEXT-DATA has canceled."  ,JcaLayer2.this);
        error(e);
        return;
      }
      receive1DataText(pmi);
    }
  }

  class s10RD_eUS1 implements ProtocolMatrix
  {
    public s10RD_eUS1()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      getNext().open();
    }
  }

  class s10RD_eUS3 implements ProtocolMatrix
  {
    public s10RD_eUS3()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      // The machine is cleared before the new state is set, so the next state starts from a
      // cleared machine.
      pm.clear();
      pm.setStatus("sDISCING");
      getNext().close();
    }
  }

  class s10RD_eUS5 implements ProtocolMatrix
  {
    public s10RD_eUS5()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) == 0) return;
      TraceLog.println(8388608       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
    }
  }

  class s10RD_eUS6 implements ProtocolMatrix
  {
    public s10RD_eUS6()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) == 0) return;
      TraceLog.println(8388608       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
    }
  }

  class s10RD_eUS7 implements ProtocolMatrix
  {
    public s10RD_eUS7()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      // The trace test guards only the println. The session close, the return to sINIT and the
      // reset always run.
      if((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
        closeSession(pmi);
        pm.setStatus("sINIT");
        getNext().reset();
    }
  }

  class s10RD_None implements ProtocolMatrix
  {
    public s10RD_None()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      try {
        // Unlike s10SD_eDT, a positioning failure here does not advance the text counter. It only
        // reports the error and skips send1DataText.
        getCurrentFile().setTextPosition();
      } catch(DException e) {
        error(e);
        return;
      }
      send1DataText(pmi);
    }
  }

  class s10RD_eLS3 implements ProtocolMatrix
  {
    public s10RD_eLS3()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      fireSessionError( (SessionEvent)pmi.getExtensionInfo());
    }
  }

  class s10RD_eLM1 implements ProtocolMatrix
  {
    public s10RD_eLM1()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      try {
        receiveMessage();
      } catch(DecodeException  de ) {
        error(de);
      } catch(Exception e) {
        error(new MessageExchangeException(e,vic.jplan.net2.jca.resources.Log.get("J01") + " " + e.getMessage()));
      }
    }
  }

  class s10RD_e03 implements ProtocolMatrix
  {
    public s10RD_e03()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
       // 状態遷移
      pm.setStatus("s03RD");
      // The state is already s03RD. An early return here, or a negative edreqReceive result,
      // leaves it there and fires no session error.
      if(checkInfo(3))return;
      FileInfoContainer fic       = getCurrentFile();
      TraceLog.println(1073741824       ,
        "finish FILE_TRANSFER(SEND) cnt=" 
        + fic.getTextCounter().getTextCount() + ":" 
        + getName(),JcaLayer2.this);

      if(edreqReceive(fic, pmi) < 0) return;

      // A no-argument InterruptedIOException has a null message, so the DException built from it
      // also gets a null message. This session error is fired only after edreqReceive returned
      // zero or more.
      InterruptedIOException iie = new InterruptedIOException();
      SessionEvent se = new SessionEvent("session erred.",
                                 new DException(iie,iie.getMessage()));
      fireSessionError(se);
    }
  }

  class s10RD_eDT implements ProtocolMatrix
  {
    public s10RD_eDT()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      // The state moves to sDTSING before the error is reported, so error handling sees that
      // state.
      pm.setStatus("sDTSING");
      error(new MessageExchangeException(vic.jplan.net2.jca.resources.Log.get("J01") + " " +
                        "Invalid message was received during data transmission."
      ));
    }
  }

  class s20SD_eUS1 implements ProtocolMatrix
  {
    public s20SD_eUS1()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      getNext().open();
    }
  }

  class s20SD_eUS3 implements ProtocolMatrix
  {
    public s20SD_eUS3()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
        // The trace test guards only the println. The move to sDWAIT and the close of the next
        // layer always run.
        pm.setStatus("sDWAIT");
        getNext().close();
    }
  }

  class s20SD_eUS5 implements ProtocolMatrix
  {
    public s20SD_eUS5()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) == 0) return;
      TraceLog.println(8388608       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
    }
  }

  class s20SD_eUS6 implements ProtocolMatrix
  {
    public s20SD_eUS6()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) == 0) return;
      TraceLog.println(8388608       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
    }
  }

  class s20SD_eUS7 implements ProtocolMatrix
  {
    public s20SD_eUS7()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      closeSession(pmi);
      pm.setStatus("sINIT");
      getNext().reset();
    }
  }

  class s20SD_None implements ProtocolMatrix
  {
    public s20SD_None()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      pm.setStatus("sDWAIT");
      getNext().close();
    }
  }

  class s20SD_eLS3 implements ProtocolMatrix
  {
    public s20SD_eLS3()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) == 0) return;
      TraceLog.println(8388608       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
    }
  }

  class s20RD_eUS1 implements ProtocolMatrix
  {
    public s20RD_eUS1()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      getNext().open();
    }
  }

  class s20RD_eUS3 implements ProtocolMatrix
  {
    public s20RD_eUS3()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) != 0)
      TraceLog.println(8388608       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
      pm.clear();
      pm.setStatus("sDISCING");
      getNext().close();
    }
  }

  class s20RD_eUS5 implements ProtocolMatrix
  {
    public s20RD_eUS5()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) == 0) return;
      TraceLog.println(8388608       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
    }
  }

  class s20RD_eUS6 implements ProtocolMatrix
  {
    public s20RD_eUS6()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) == 0) return;
      TraceLog.println(8388608       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
    }
  }

  class s20RD_eUS7 implements ProtocolMatrix
  {
    public s20RD_eUS7()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      closeSession(pmi);
      pm.setStatus("sINIT");
      getNext().reset();
    }
  }

  class s20RD_eUF2 implements ProtocolMatrix
  {
    public s20RD_eUF2()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) == 0) return;
      TraceLog.println(8388608       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
    }
  }

  class s20RD_None implements ProtocolMatrix
  {
    public s20RD_None()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      // When closeExec is set, the state is still entered but no transfer-end event is fired.
      if(!closeExec)
        fireTransferEnd(
          new FileTransferEvent(JcaLayer2.this,
            getCurrentFile().getFileName().toString()));
    }
  }

  class s20RD_eLS3 implements ProtocolMatrix
  {
    public s20RD_eLS3()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) == 0) return;
      TraceLog.println(8388608       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
    }
  }

  class s90SD_eUS1 implements ProtocolMatrix
  {
    public s90SD_eUS1()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      getNext().open();
    }
  }

  class s90SD_eUS3 implements ProtocolMatrix
  {
    public s90SD_eUS3()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      // The machine is cleared first. The state then depends on the side of the session: a server
      // waits in sDWAIT, and a client goes to sDISCING. The next layer is closed in both cases.
      pm.clear();
      if(isServer())
        pm.setStatus("sDWAIT");
      else
        pm.setStatus("sDISCING");
      getNext().close();
    }
  }

  class s90SD_eUS5 implements ProtocolMatrix
  {
    public s90SD_eUS5()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) == 0) return;
      TraceLog.println(8388608       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
    }
  }

  class s90SD_eUS6 implements ProtocolMatrix
  {
    public s90SD_eUS6()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) == 0) return;
      TraceLog.println(8388608       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
    }
  }

  class s90SD_eUS7 implements ProtocolMatrix
  {
    public s90SD_eUS7()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      closeSession(pmi);
      pm.setStatus("sINIT");
      getNext().reset();
    }
  }

  class s90SD_None implements ProtocolMatrix
  {
    public s90SD_None()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      pm.setStatus("sDWAIT");
      getNext().close();
    }
  }

  class s90SD_eLS3 implements ProtocolMatrix
  {
    public s90SD_eLS3()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      fireSessionError( (SessionEvent)pmi.getExtensionInfo());
    }
  }

  class s90SD_eLM1 implements ProtocolMatrix
  {
    public s90SD_eLM1()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & 0x800000) != 0)
        TraceLog.println(8388608       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      try {
        receiveMessage();
      } catch(DecodeException  de ) {
        error(de);
      } catch(Exception e) {
        error(new MessageExchangeException(e,vic.jplan.net2.jca.resources.Log.get("J01") + " " + e.getMessage()));
      }
    }
  }

}
