package vic.jplan.net2.zgk;

import java.util.concurrent.atomic.AtomicInteger;

import vic.jplan.net.DisconnectException;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferException;
import vic.jplan.net.FileTransferLayer;
import vic.jplan.net.InvalidEventException;
import vic.jplan.net.InvalidLayerException;
import vic.jplan.net.MessageExchangeEvent;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.MessageItem;
import vic.jplan.net.ProtocolEvent;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.RecordProperty;
import vic.jplan.net.RetransmitProperty;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.SessionLayer;
import vic.jplan.net.zgk.TransferMode;
import vic.jplan.net.zgk.ZCompressor;
import vic.jplan.net2.CtrlDisconnectException;
import vic.jplan.net2.DataDisconnectException;
import vic.jplan.net2.ProtocolMachine2;
import vic.jplan.net2.ProtocolMachineRunner2;
import vic.jplan.net2.ProtocolMatrix;
import vic.jplan.net2.ust.UstLayer2;
import vic.jplan.net2.zgk.resources.Log;
import vic.jplan.util.DException;
import vic.jplan.util.StringObject;
import vic.jplan.util.TraceLog;
import vic.jplan.net.FileFolderContainer;
import vic.jplan.net.MessageExchangeException;
import vic.jplan.net.zgk.result.NormalCode;
import vic.jplan.net.FileTransferEvent;
import vic.jplan.net.InvalidCallingException;
import vic.jplan.net.zgk.result.NoFile;
import vic.jplan.net2.MessageExchangeLayer2;
import vic.jplan.net2.WaitDisconnectException;
import vic.jplan.net2.zgk.internal._ZCMsg;
import vic.jplan.net2.zgk.internal._ZMsg;
import vic.jplan.util.Code;
import vic.jplan.net.InsufficientPropertiesException;
import vic.jplan.net.InvalidMessageException;
import vic.jplan.net.MessageCheckException;
import vic.jplan.net.ResultCode;
import vic.jplan.net.ResultCodeException;
import vic.jplan.net.SessionException;
import vic.jplan.net.zgk.result.ModeError;
import vic.jplan.net.zgk.result.MsgSegmentError;
import vic.jplan.net.zgk.result.OtherError;
import vic.jplan.net.zgk.result.UnableChangeMode;
import vic.jplan.net2.zgk.internal._ZCCClAns;
import vic.jplan.net2.zgk.internal._ZCCClReq;
import vic.jplan.net2.zgk.internal._ZCCMdAns;
import vic.jplan.net2.zgk.internal._ZCCMdReq;
import vic.jplan.net2.zgk.internal._ZCCMsg;
import vic.jplan.net2.zgk.internal._ZCCOpAns;
import vic.jplan.net2.zgk.internal._ZCCOpReq;
import vic.jplan.net2.zgk.internal._ZFCEdAns;
import vic.jplan.net2.zgk.internal._ZFCEdReq;
import vic.jplan.net2.zgk.internal._ZFCRsReq;
import vic.jplan.net2.zgk.internal._ZFCStAns;
import vic.jplan.net2.zgk.internal._ZFCStReq;

/**
 *  ２ウェイ全二重通信プロトコルZgkの自律型プロトコルマシンである。<br>
 *  状態とイベントの組に対応する内部クラスのcall()に実際の処理を記述する。
 */
public class ZgkLayer2
      extends FileTransferLayer
      implements MessageExchangeListener, ProtocolMachineRunner2
{
   /**********************************************************************/
   static final int TTC_SIZE = 5;         /* TTC の大きさ */

   /**********************************************************************/
   //--手順
   public static final int BASIC_TYPE = 0;   /* ベーシック手順 */
   /**
    * Under PC_TYPE addFile accepts only a single fixed-length file, MDREQ and RSREQ are refused,
    * and the cells that pick the next file send CLREQ instead. Several cells compare
    * getCurrentProcedureType() with the literals 0 and 1, which equal BASIC_TYPE and PC_TYPE, so
    * these two values must not change.
    */
   public static final int PC_TYPE    = 1;   /* パソコン手順 */

   //internal use
   private int OPEN_WAIT_TIME = -1;
   private int CLOSE_WAIT_TIME = -1;

   /**
    * The engine behind every entry point and cell. Its status string names the current state, and
    * together with the posted event it selects the cell class. Cells and error() also synchronize
    * on this object to test and set firedSessionError.
    */
   public ProtocolMachine2 pm = null;
   /**
    * Configured procedure, as set by setProcedureType or the properties. curProcedure is the one
    * the session actually uses: a client copies procedure into it in setProcedureType and again in
    * opreqSend, while a server takes it from the peer's OPREQ in opreqReceive.
    */
   private int procedure = BASIC_TYPE;
   private int curProcedure = BASIC_TYPE;
   /**
    * Set by the first close() and cleared only by closeSession. While it is set a second close()
    * goes straight to forceClose, sendMessage reports no error for a failed send, and s11SD_None
    * treats a non-normal status as a user close and closes the next layer.
    */
   private boolean closeExec = false;
   /**
    * True from closeSession until the first file of a session is finished (EDREQ received, EDANS
    * received, or a NoFile STANS). s10RD_eUF4 reads it: on the first file a retransmit request
    * sends RSREQ, and on later files it sends a plain STANS.
    */
   private boolean firstFile = true;
   /**
    * Mode of the current exchange. The calling side sets it from the file direction (contact to
    * send, reference to receive), and the answering side takes it from OPREQ or MDREQ.
    * opreqReceive and mdreqReceive check it against canSend and canReceive, and s10SD_e14 rejects
    * RSREQ in reference mode. It is null before the first exchange and after closeSession.
    */
   private TransferMode mode = null;

   /**
    * When false, an incoming MDREQ in s11SD, s13SD or s13RD is answered with invalidMessage
    * instead of a mode change.
    */
   private boolean isModeChangeSupport = true;

   /**
    * Read and written under synchronized(pm). The first path that finds it false sets it and fires
    * the session error, and later paths only log a duplicate warning. setErrorResultCode sets it
    * in advance so a deliberate negative answer is not reported, and closeSession and the nofile
    * branch of s11RD_eUS3 clear it again.
    */
   private boolean firedSessionError = false;

   /**
    * True only when the next layer is a UstLayer2 (see setNext). It selects the send variant in
    * sendMessage and send1DataText, enables the graceful close in recvClose and the abnormal-end
    * marker, and adds the wait in s14RD_eUS3.
    */
   private boolean isZgkBSC = false;
   /**
    * Last message bytes sent or received. getLastMsgSeg classifies them for error reports,
    * opreqReceive and mdreqReceive quote one byte of them, and sendMessage rewrites them in place
    * into a negative answer when the result code is not normal.
    */
   private byte[] lastMsg = null;
   /**
    * Count of sessionError calls that have not yet posted their eLS3 event. closeSession polls it
    * so that a late error does not find the session half cleared.
    */
   private AtomicInteger errProcCount = new AtomicInteger(0);
   /**
    * Set when a BSC-mode send fails with TYPE=4 or RVI in the exception message. closeSession then
    * waits an extra second before clearing state, and resets it.
    */
   private boolean isAbnormalEnd = false;

   public ZgkLayer2()
   {
      // An unnamed layer is built the same way as a named one.
      this(null);
   }

   public ZgkLayer2(String name)
   {
      super(name);

      // The engine is created first because loadMatrix registers cells in it. The starting status
      // sINIT means the first open() runs sINIT_eUS1.
      pm = new ProtocolMachine2(this,50);
      pm.setStatus("sINIT");

      // loadProperties casts this inherited loader back to _ZgkPropertiesLoader, so it must stay
      // of that type.
      propertiesLoader = new _ZgkPropertiesLoader(this);
      // The compressor must be a ZCompressor before any call to setEncodeType, because that method
      // casts getCompressor() to it.
      setCompressor(new ZCompressor());
      // This sets procedure and, for a client, curProcedure as well. It runs before loadMatrix,
      // which does not depend on it.
      setProcedureType(BASIC_TYPE);
      loadMatrix();
   }

   private void loadMatrix()
   {
      // Each entry is state_event and must match an inner class name exactly. These cells are
      // registered in advance through appendCash; cells not listed are not preloaded by this
      // method.
      String[] pms =
      {
         "sINIT_eUS1","sCONNECT_eUF1","sCALLING_eLS1",
         "sCWAIT_eLS1","sACCEPT_eLM1","sACCEPT_e00","s00SD_e01",
         "s00SD_eLM1","s00RD_eUF1","s01SD_e10","s01SD_eLM1",
         "s01RD_None","s02SD_e03","s02SD_eLM1","s02RD_eUS3",
         "s03SD_None","s03RD_eUS3","s10SD_eLM1","s10SD_e11",
         "s10RD_eUF2","s11SD_None","s11SD_eDT","s11SD_eLM1",
         "s11RD_eLM1","s11RD_None","s11RD_eDT","s12SD_e13",
         "s12SD_eLM1","s12RD_eUF2","s13SD_None","s13SD_eLM1",
         "s13SD_e02","s13RD_None","s13RD_eUF2","s13RD_eLM1",
         "s13RD_e02","sDISCING_eLS2","sDTSING_None",
         "sDTSD_None","sDTRING_e12","sDTRING_eDT",
         "sDTRING_eLM1","sDWAIT_eLS2","sCWAIT_eUS5",
         "sCWAIT_eUS6"
      };

      for(int i=0 ; i<pms.length ; i++)
      {
         // A name with no matching class makes needToCall throw. The exception is printed and the
         // loop goes on, so one bad entry does not stop the rest from being registered.
         try
         {
            pm.appendCash(pms[i],needToCall(pms[i]));
         }
         catch(Exception ex)
         {
            ex.printStackTrace();
         }
      }         
   }

   @Override
   public void setNext(SessionLayer next)
         throws InvalidLayerException
   {
      // super.setNext runs first, so if it throws, the flag keeps its previous value.
      super.setNext(next);
      // isZgkBSC is derived only here. Replacing the next layer re-evaluates it, and every
      // BSC-specific branch in this class follows it.
      isZgkBSC = next instanceof UstLayer2;
   }


   /**
    *  情報手順の設定
    */
   public void setProcedureType(int type)
   {
      // The configured type is always recorded. curProcedure follows it only on a client, because
      // a server learns the procedure actually used from the peer's OPREQ in opreqReceive.
      procedure = type;
      if(!isServer())
      {
         setCurrentProcedureType(type);
      }
   }

   public int getProcedureType()
   {
      return procedure;
   }

   private void setCurrentProcedureType(int type)
   {
      curProcedure  = type;
   }

   public int getCurrentProcedureType()
   {
      return curProcedure;
   }

   /**
    * TTC分減らしたものを実サイズとする。
    */
   @Override
   public int getRealTextSize()
   {
      // TTC_SIZE bytes are kept back from each text. For example, a maximum text size of 2048
      // leaves 2043 for data.
      return getMaxTextSize() - TTC_SIZE;
   }
   
   private void setCurrentMode(TransferMode mode)
   {
      this.mode = mode;
   }

   public TransferMode getCurrentMode()
   {
      return mode;
   }

   public void setModeChangeSupport(boolean enable)
   {
      isModeChangeSupport = enable;
   }

   public boolean isModeChangeSupport()
   {
      return isModeChangeSupport;
   }

   public void setLastMsg(byte[] lastMsg)
   {
      // The array itself is stored, not a copy, so createSendMsg's in-place header rewrite changes
      // the array the caller passed.
      this.lastMsg = lastMsg;
   }

   public byte[] getLastMsg()
   {
      return lastMsg;
   }

   /**************************************************************************/

   /**
    * 上位の認証情報とアプリケーションIDが揃っているかを返す。
    */
   @Override
   protected boolean hasCertificationInfo()
   {
      // The application id is added to the inherited check. checkInfo reports Z12 and stops the
      // cell whenever this returns false, before any message is built.
      if(!super.hasCertificationInfo()) return false;
      if(getApplicationId() == null) return false;
      return true;
   }
   
   /**
    *  転送ファイルの追加
    */
   @Override
   public void addFile(FileInfoContainer fic)
         throws FileTransferException
   {
      // A null container is ignored without error. Note that sINIT_eUS1 calls removeFiles, so
      // files added before open() are discarded.
      if(fic == null) return;
      //ファイルの最大数をチェックし、
      //この手順では一つしか登録できない。
      if(getProcedureType() == ZgkLayer2.PC_TYPE
            || getCurrentProcedureType() == ZgkLayer2.PC_TYPE)
      {
         // Both the configured and the current procedure are tested, so a server that learned
         // PC_TYPE from OPREQ applies the same limits. With one file already queued, a second is
         // refused with Z01.
         if(countFiles() > 0)
         {
            throw new FileTransferException(Log.get("Z01"));
         }

         RecordProperty recp = fic.getRecordProperty();
         // Variable-length records are refused under this procedure (Z02); a file without a record
         // property passes.
         if(recp != null && fic.getRecordProperty().isVariable())
         {
            throw new FileTransferException(Log.get("Z02"));
         }

         RetransmitProperty rp = fic.getRetransmitProperty();
         // Retransmission is allowed only for the whole text. A missing or disabled retransmit
         // property passes, and an enabled one without all-text is refused with Z03.
         if(rp != null && rp.isEnabled() && !rp.isAllText())
         {
            throw new FileTransferException(Log.get("Z03"));
         }
      }

      super.addFile(fic);
   }

   /**
    *  状態とイベントの組の名前に対応するプロトコルマトリックスの
    *  内部クラスを生成して返す。
    */
   @Override
   public  Object needToCall(String m)
         throws Exception
   {
      // The name maps to a nested class. For example s10RD_eUF2 becomes
      // vic.jplan.net2.zgk.ZgkLayer2$s10RD_eUF2, and an unknown name throws ClassNotFoundException
      // from Class.forName.
      String className = "vic.jplan.net2.zgk.ZgkLayer2$" + m;

      Class c = Class.forName(className);
      Object[] arg = new Object[1];
      arg[0] = this;

      try
      {
         // An inner class's constructor takes the enclosing instance as a hidden first parameter,
         // which is why arg holds this. If a class has no public constructor the array is empty,
         // and the index error is reported below as ClassNotFoundException, the same as an unknown
         // name.
         return c.getConstructors()[0].newInstance(arg);
      }
      catch(ArrayIndexOutOfBoundsException ex)
      {
         throw new ClassNotFoundException(className);
      }
  }

   /**
    *  無効イベント
    */
   @Override
   public void invalidEvent(ProtocolMachineInfo pmi)
   {
      // The error type depends on what was last exchanged. A numeric last segment (a control
      // message) gives InvalidSequenceException carrying that segment; DT and UK are not numbers
      // and fall through to InvalidEventException. Both messages include the state, the pending
      // event and the pmi flags, and both go through error(), so only the first reaches listeners.
      TraceLog.println(TraceLog.WARNER,"CALLED invalidEvent():" + getName(),this);

      if(StringObject.isNumber(getLastMsgSeg()))
      {
         error(new InvalidSequenceException("Invalid event."
               + "status=" + pm.getStatus()
               + " event=" + pm.lookEvent()
               + " pmi.cont=" + pmi.isContinuous()
               + " pmi.wait=" + pmi.getWaitMode(),getLastMsgSeg()));

         return;
      }

      error(new InvalidEventException("Invalid event."
            + "status=" + pm.getStatus()
            + " event=" + pm.lookEvent()
            + " pmi.cont=" + pmi.isContinuous()
            + " pmi.wait=" + pmi.getWaitMode()));
   }


   @Override
   public void loadProperties(String filename)
   {
      // A null file name, or any exception from the loader, falls back to the defaults below
      // instead of propagating.
      if(filename != null)
      {
         try
         {
            ((_ZgkPropertiesLoader)propertiesLoader).load(filename);
         }
         //読み込みに失敗した場合はデフォルトで進める
         catch(Exception e)
         {
            loadPropertiesDefault();
         }
      }
      else
      {
         loadPropertiesDefault();
      }
   }

   private void loadPropertiesDefault()
   {
      setProcedureType(BASIC_TYPE);
      setRetransmissible(true);
      setCompressible(true);
      setEncodeType("EBCDIC");
   }

   @Override
   public void setEncodeType(String type)
   {
      // Each branch sets both the MessageItem conversion and the compressor's character set, so
      // they agree. A name other than these three changes neither. type.equals is called directly,
      // so type must not be null.
      if(type.equals("EBCDIC"))
      {
         MessageItem.unifyEncodeType("Cp930"); //byte->Stringでは変換
         ((ZCompressor)getCompressor()).setEbcdic();       //文字コードEBCDICを使用
      }
      else if(type.equals("SJIS"))
      {
         MessageItem.unifyEncodeType("SJIS"); //byte->Stringでは変換
         ((ZCompressor)getCompressor()).setAscii();          //文字コードShift JISを使用
      }
      else if(type.equals("EUCJIS"))
      {
         MessageItem.unifyEncodeType("EUCJIS");     //byte->Stringでは変換
         ((ZCompressor)getCompressor()).setAscii();          //文字コードEUC JISを使用
      }
   }

   /**************************************************************************/
   /*
       ユーザのメソッド呼び出し
    */

   /**
    *  対面レイヤをオープンして、コネクションが張られるまで待つ
    */
   @Override
   public void open()
            throws DException
   {        
      // Entry points post a WAIT event and run the engine with WAIT, while the lower-layer
      // callbacks further down use NO_WAIT.
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
      {
         TraceLog.println(TraceLog.SYSTEM_1,"CALLED open():" + getName(),this);
      }

      // eUS1 runs sINIT_eUS1 on a fresh layer. In sCALLING, sCWAIT, sCONNECT, sACCEPT and most
      // later states the matching cell only reopens the next layer, leaving the state as it is.
      pm.setEvent(new ProtocolEvent("eUS1",ProtocolEvent.WAIT));
      try
      {
         pm.runEngine(ProtocolEvent.WAIT);
      }
      catch(DException e)
      {
         // A ClassNotFoundException detail arises when needToCall finds no cell for the current
         // state and this event. invalidCall turns it into InvalidCallingException and always
         // throws, so e itself is rethrown only for other causes. The same translation follows
         // every user entry point below.
         if(e.getDetail() instanceof ClassNotFoundException)
         {
            invalidCall();
         }
         throw e;
      }

      if((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0)
      {
         TraceLog.println(TraceLog.SYSTEM_2,"RETURN open():" + getName(),this);
      }
   }

   /**
    *  対面レイヤをクローズする。
    */
   @Override
   public void close()
            throws DException
   {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
      {
         TraceLog.println(TraceLog.SYSTEM_1,"CALLED close():" + getName(),this);
      }

      //クローズは２回のことがあるため別に作る
      if(closeExec)
      {
         // A close() issued while an earlier one is still in effect skips the protocol exchange
         // and tears the session down at once.
         forceClose();
         return;
      }

      // Set before the engine runs, so s11SD_None and sendMessage can tell that a non-normal
      // status or a failed send came from a user close.
      closeExec = true;
      // What eUS3 does depends on the state. In the states where a request is pending (s00RD,
      // s10RD, s12RD, s04RD, s02RD) the cell first sends an error answer or CLANS, then closes.
      // Elsewhere it uses recvClose or forceClose, or, in sCALLING, sCWAIT and s03RD, closes the
      // next layer and waits for eLS2.
      pm.setEvent(new ProtocolEvent("eUS3",ProtocolEvent.WAIT));
      try
      {
         pm.runEngine(ProtocolEvent.WAIT);
      }
      catch(DException e)
      {
         if(e.getDetail() instanceof ClassNotFoundException)
         {
            invalidCall();
         }
         throw e;
      }

      if((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0)
      {
         TraceLog.println(TraceLog.SYSTEM_2,"RETURN close():" + getName(),this);
      }
   }

   /**
    *  処理を中断する。
    */
   @Override
   public void interrupt()
            throws DException
   {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
      {
         TraceLog.println(TraceLog.SYSTEM_1,"CALLED interrupt():" + getName(),this);
      }

      // eUS5 acts only in sCALLING and sCWAIT, where it sets the interrupted flag and interrupts
      // the next layer. In sINIT it goes to the next layer, and in the other states it only
      // traces.
      pm.setEvent(new ProtocolEvent("eUS5",ProtocolEvent.WAIT));
      try
      {
         pm.runEngine(ProtocolEvent.WAIT);
      }
      catch(DException e)
      {
         if(e.getDetail() instanceof ClassNotFoundException)
         {
            invalidCall();
         }
         throw e;
      }

      if((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0)
      {
         TraceLog.println(TraceLog.SYSTEM_2,"RETURN interrupt():" + getName(),this);
      }
   }


   /**
    *  ファイル転送を再開する。
    */
   @Override
   public void resume()
            throws DException
   {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
      {
         TraceLog.println(TraceLog.SYSTEM_1,"CALLED resume():" + getName(),this);
      }

      // eUS6 clears the interrupted flag in sCALLING and sCWAIT and resumes the next layer.
      // sCALLING then moves a server to sCWAIT, and sCWAIT moves a client to sCALLING. In sINIT
      // the call goes to the next layer.
      pm.setEvent(new ProtocolEvent("eUS6",ProtocolEvent.WAIT));
      try
      {
         pm.runEngine(ProtocolEvent.WAIT);
      }
      catch(DException e)
      {
         if(e.getDetail() instanceof ClassNotFoundException)
         {
            invalidCall();
         }
         throw e;
      }

      if((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0)
      {
         TraceLog.println(TraceLog.SYSTEM_2,"RETURN resume():" + getName(),this);
      }
   }

   /**
    *  コネクションをリセットする。
    */
   @Override
   public void reset()
            throws DException
   {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
      {
         TraceLog.println(TraceLog.SYSTEM_1,"CALLED reset():" + getName(),this);
      }

      // eUS7 in any state with a cell runs closeSession, returns to sINIT and resets the next
      // layer. In sINIT there is no closeSession; the cell only sets the status to normal before
      // the reset.
      pm.setEvent(new ProtocolEvent("eUS7",ProtocolEvent.WAIT));
      try
      {
         pm.runEngine(ProtocolEvent.WAIT);
      }
      catch(DException e)
      {
         if(e.getDetail() instanceof ClassNotFoundException)
         {
            invalidCall();
         }
         throw e;
      }

      if((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0)
      {
         TraceLog.println(TraceLog.SYSTEM_2,"RETURN reset():" + getName(),this);
      }
   }


   /**************************************************************************/

   /**
    *  送信または受信を開始する
    */
   @Override
   public void startTransfer()
            throws DException
   {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
      {
         TraceLog.println(TraceLog.SYSTEM_1,"CALLED startTransfer():" + getName(),this);
      }

      // eUF1 is handled in sCONNECT, where a client sends OPREQ, and in s00RD, where a server
      // answers a received OPREQ with a normal OPANS.
      pm.setEvent(new ProtocolEvent("eUF1",ProtocolEvent.WAIT));
      try
      {
         pm.runEngine(ProtocolEvent.WAIT);
      }
      catch(DException e)
      {
         if(e.getDetail() instanceof ClassNotFoundException)
         {
            invalidCall();
         }
         throw e;
      }

      if((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0)
      {
         TraceLog.println(TraceLog.SYSTEM_2,"RETURN startTransfer():" + getName(),this);
      }
   }

   /**
    *  受信受け入れをする
    */
   @Override
   public void accept()
            throws DException
   {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
      {
         TraceLog.println(TraceLog.SYSTEM_1,"CALLED accept():" + getName(),this);
      }

      // eUF2 accepts whatever is pending: STREQ in s10RD, EDREQ in s12RD, or RSREQ in s14RD. In
      // s11RD, after a NoFile answer, it moves on to the next file. In s13RD it only checks the
      // status.
      pm.setEvent(new ProtocolEvent("eUF2",ProtocolEvent.WAIT));
      try
      {
         pm.runEngine(ProtocolEvent.WAIT);
      }
      catch(DException e)
      {
         if(e.getDetail() instanceof ClassNotFoundException)
         {
            invalidCall();
         }
         throw e;
      }

      if((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0)
      {
         TraceLog.println(TraceLog.SYSTEM_2,"RETURN accept():" + getName(),this);
      }
   }

   /**
    *  受信拒否をする
    */
   @Override
   public void deny()
            throws DException
   {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
      {
         TraceLog.println(TraceLog.SYSTEM_1,"CALLED deny():" + getName(),this);
      }

      // eUF3 has a cell only in s10RD, where it answers STREQ with NoFile for a send file.
      pm.setEvent(new ProtocolEvent("eUF3",ProtocolEvent.WAIT));
      try
      {
         pm.runEngine(ProtocolEvent.WAIT);
      }
      catch(DException e)
      {
         if(e.getDetail() instanceof ClassNotFoundException)
         {
            invalidCall();
         }
         throw e;
      }

      if((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0)
      {
         TraceLog.println(TraceLog.SYSTEM_2,"RETURN deny():" + getName(),this);
      }
   }
   
   /**
    *  ファイルの再送要求をする。
    */
   @Override
   public void retransmit()
            throws DException
   {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
      {
         TraceLog.println(TraceLog.SYSTEM_1,"CALLED retransmit():" + getName(),this);
      }

      // eUF4 is handled in s10RD, where it answers STREQ for the first file with RSREQ, and in
      // s12RD, where it answers EDREQ with RSREQ.
      pm.setEvent(new ProtocolEvent("eUF4",ProtocolEvent.WAIT));
      try
      {
         pm.runEngine(ProtocolEvent.WAIT);
      }
      catch(DException e)
      {
         if(e.getDetail() instanceof ClassNotFoundException)
         {
            invalidCall();
         }
         throw e;
      }

      if((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0)
      {
         TraceLog.println(TraceLog.SYSTEM_2,"RETURN retransmit():" + getName(),this);
      }
   }

   /**************************************************************************/
   /*
     非同期イベント受信メソッド
   */

   /**
    *  下位レイヤの接続が確立したときに呼び出される。
    */
   @Override
   public void sessionOpened(SessionEvent se)
   {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
      {
         TraceLog.println(TraceLog.SYSTEM_1,"CALLED sessionOpened():" + getName(),this);
      }

      // Each callback posts a NO_WAIT event carrying the SessionEvent, so cells can forward it to
      // listeners with getExtensionInfo.
      pm.setEvent(new ProtocolEvent("eLS1",ProtocolEvent.NO_WAIT,se));
      try
      {
         pm.runEngine(ProtocolEvent.NO_WAIT);
      }
      catch(DException e)
      {
         // The lower layer cannot receive an exception back from this callback, so engine failures
         // go to error() instead.
         error(e);
      }

      if((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0)
      {
         TraceLog.println(TraceLog.SYSTEM_2,"RETURN sessionOpened():" + getName(),this);
      }
   }


   /**
    *  下位レイヤの接続が切断されたときに呼び出される。
    */
   @Override
   public void sessionClosed(SessionEvent se)
   {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
      {
         TraceLog.println(TraceLog.SYSTEM_1,"CALLED sessionClosed():" + getName(),this);
      }

      // eLS2 closes the session only in sDISCING and sDWAIT. In the data states it becomes a
      // DataDisconnectException session error, and in sCWAIT it is reported as a session error.
      pm.setEvent(new ProtocolEvent("eLS2",ProtocolEvent.NO_WAIT,se));
      try
      {
         pm.runEngine(ProtocolEvent.NO_WAIT);
      }
      catch(DException e)
      {
         error(e);
      }

      if((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0)
      {
         TraceLog.println(TraceLog.SYSTEM_2,"RETURN sessionClosed():" + getName(),this);
      }
   }

   /**
    *  下位レイヤよりエラーが通知されたときに呼び出される。
    */
   @Override
   public void sessionError(SessionEvent se)
   {
      // Incremented before anything else so that closeSession, which polls this count, waits until
      // this call has posted its event.
      errProcCount.incrementAndGet();

      //切断例外は最後の電文種別に応じた例外に変換する
      if(se != null)
      {
         // A null event skips the conversion, and a null extension is passed on to the cell.
         Exception ex = se.getException();

         // A DisconnectException is relabelled by what was exchanged last: DT gives
         // DataDisconnectException, UK is left as it is, and any control segment gives
         // CtrlDisconnectException carrying that segment, for example 13.
         if(ex instanceof DisconnectException)
         {
            String msgSeg = getLastMsgSeg();
            String exMsg = ex.getMessage();

            if("DT".equals(msgSeg))
            {
               se.setException(new DataDisconnectException(exMsg));
            }            
            else if("UK".equals(msgSeg))
            {
               //UKのときは変換しない
            }
            else
            {
               se.setException(
                  new CtrlDisconnectException(exMsg,msgSeg));
            }
         }
      }

      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
      {
         TraceLog.println(TraceLog.SYSTEM_1,"CALLED sessionError():" + getName(),this);
      }

      pm.setEvent(new ProtocolEvent("eLS3",ProtocolEvent.NO_WAIT,se));
      // Decremented as soon as the event is posted, which releases a closeSession that may be
      // polling the counter.
      errProcCount.decrementAndGet();

      // The status is set to error before the engine runs, so isNormalStatus already fails inside
      // the eLS3 cell and in any cell it leads to.
      setStatus("error");
      try
      {
         pm.runEngine(ProtocolEvent.NO_WAIT);
      }
      catch(DException e)
      {
         error(e);
      }

      if((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0)
      {
         TraceLog.println(TraceLog.SYSTEM_2,"RETURN sessionError():" + getName(),this);
      }

   }

   /**
    *  電文が送られてきた際に呼び出す。<br>
    */
   @Override
   public void messageArrived(MessageExchangeEvent mee)
   {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
      {
         TraceLog.println(TraceLog.SYSTEM_1,"CALLED messageArrived():" + getName(),this);
      }

      // eLM1 only asks the cell to pull the message. The cells call receiveMessage, which decodes
      // the bytes and posts the message's own event (e00 to e14 or eDT).
      pm.setEvent(new ProtocolEvent("eLM1",ProtocolEvent.NO_WAIT,mee));
      try
      {
         pm.runEngine(ProtocolEvent.NO_WAIT);
      }
      catch(DException e)
      {
         error(e);
      }

      if((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0)
      {
         TraceLog.println(TraceLog.SYSTEM_2,"RETURN messageArrived():" + getName(),this);
      }
   }


   /**************************************************************************/
   /*
     プロトコルマトリックス（状態_イベント）
   */

   class sINIT_eUS1 implements ProtocolMatrix
   {
      public sINIT_eUS1() {}

      @Override
      public void call(ProtocolMachineInfo pmi) throws DException
      {
         if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
         {
            TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + ZgkLayer2.this.getName(),this);
         }
         // The session starts clean: normal status and no queued files. The state is chosen before
         // the next layer is opened, so an eLS1 arriving during open() already finds sCWAIT
         // (server) or sCALLING (client).
         ZgkLayer2.this.setStatus("normal");
         ZgkLayer2.this.removeFiles();
         if(ZgkLayer2.this.isServer())
         {
            ZgkLayer2.this.pm.setStatus("sCWAIT");
         }
         else
         {
            ZgkLayer2.this.pm.setStatus("sCALLING");
         }
         // A failure here propagates to open() as a DException after the state has already moved.
         ZgkLayer2.this.getNext().open();
      }
   }

   class sINIT_eUS3 implements ProtocolMatrix
   {
      public sINIT_eUS3() {}

      @Override
      public void call(ProtocolMachineInfo pmi) throws DException
      {
         if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
         {
            TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + ZgkLayer2.this.getName(),this);
         }
         // close() has already set closeExec, and only closeSession clears it. A later close()
         // therefore goes to forceClose, which from sINIT still ends in closeSession through the
         // eLS2 cell.
         ZgkLayer2.this.getNext().close();
      }
   }

   class sINIT_eUS5 implements ProtocolMatrix
   {
      public sINIT_eUS5() {}

      @Override
      public void call(ProtocolMachineInfo pmi) throws DException
      {
         if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
         {
            TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + ZgkLayer2.this.getName(),this);
         }
         ZgkLayer2.this.getNext().interrupt();
      }
   }

   class sINIT_eUS6 implements ProtocolMatrix
   {
      public sINIT_eUS6() {}

      @Override
      public void call(ProtocolMachineInfo pmi) throws DException
      {
         if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
         {
            TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + ZgkLayer2.this.getName(),this);
         }
         ZgkLayer2.this.getNext().resume();
      }
   }

   class sINIT_eUS7 implements ProtocolMatrix
   {
      public sINIT_eUS7() {}

      @Override
      public void call(ProtocolMachineInfo pmi) throws DException
      {
         if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
         {
            TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + ZgkLayer2.this.getName(),this);
         }
         // No closeSession runs from sINIT, so the status is reset here before the next layer is
         // reset.
         ZgkLayer2.this.setStatus("normal");
         ZgkLayer2.this.getNext().reset();
      }
   }

   class sINIT_eLS1 implements ProtocolMatrix
   {
      public sINIT_eLS1() {}

      @Override
      public void call(ProtocolMachineInfo pmi)
      {
         // Before open() no session exists, so lower-layer events, messages and None in sINIT
         // produce only this trace.
         if((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
         {
            return;
         }
         TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + ZgkLayer2.this.getName(),this);
      }
   }

   class sINIT_eLS2 implements ProtocolMatrix
   {
      public sINIT_eLS2() {}

      @Override
      public void call(ProtocolMachineInfo pmi)
      {
         if((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
         {
            return;
         }
         TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + ZgkLayer2.this.getName(),this);
      }
   }

   class sINIT_eLS3 implements ProtocolMatrix
   {
      public sINIT_eLS3() {}

      @Override
      public void call(ProtocolMachineInfo pmi)
      {
         if((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
         {
            return;
         }
         TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + ZgkLayer2.this.getName(),this);
      }
   }

   class sINIT_eLM1 implements ProtocolMatrix
   {
      public sINIT_eLM1() {}

      @Override
      public void call(ProtocolMachineInfo pmi)
      {
         if((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
         {
            return;
         }
         TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + ZgkLayer2.this.getName(),this);
      }
   }

   class sINIT_None implements ProtocolMatrix
   {
      public sINIT_None() {}

      @Override
      public void call(ProtocolMachineInfo pmi)
      {
         if((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
         {
            return;
         }
         TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + ZgkLayer2.this.getName(),this);
      }
   }

   class sINIT_eDT implements ProtocolMatrix
   {
      public sINIT_eDT() {}

      @Override
      public void call(ProtocolMachineInfo pmi)
      {
         if((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
         {
            return;
         }
         TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + ZgkLayer2.this.getName(),this);
      }
   }

   class sCALLING_eUS1 implements ProtocolMatrix
   {
      public sCALLING_eUS1() {}

      @Override
      public void call(ProtocolMachineInfo pmi) throws DException
      {
         if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
         {
            TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + ZgkLayer2.this.getName(),this);
         }
         // A repeated open() while calling only reopens the next layer; the state is unchanged.
         ZgkLayer2.this.getNext().open();
      }
   }

  class sCALLING_eUS3 implements ProtocolMatrix {
    public sCALLING_eUS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      // The check skips building the trace string when SYSTEM_1 is off in the mask.
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }

      // Queued events are cleared first. sDISCING is then set, so the eLS2 produced when the next
      // layer reports its close runs sDISCING_eLS2, which closes the session.
      pm.clear();
      pm.setStatus("sDISCING");
      getNext().close();
    }
  }

  class sCALLING_eUS5 implements ProtocolMatrix {
    public sCALLING_eUS5() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
      // The interrupted flag is raised before the next layer is interrupted, and eUS6 in this
      // state clears it again.
      setInterrupted(true);
      getNext().interrupt();
    }
  }

  class sCALLING_eUS6 implements ProtocolMatrix {
    public sCALLING_eUS6() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
      setInterrupted(false);
      getNext().resume();
      // Only a server is moved to sCWAIT here; a client stays in sCALLING after resuming.
      if (isServer()) {
        pm.setStatus("sCWAIT");
      }
    }
  }

  class sCALLING_eUS7 implements ProtocolMatrix {
    public sCALLING_eUS7() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
      // Session data is reset before the state becomes sINIT and the next layer is reset, so
      // anything the reset triggers sees a clean layer.
      closeSession(pmi);
      pm.setStatus("sINIT");
      getNext().reset();
    }
  }

  class sCALLING_eLS1 implements ProtocolMatrix {
    public sCALLING_eLS1() {}

    @Override
    public void call(ProtocolMachineInfo pmi) {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
      // The client counts as connected once the lower session opens. It waits in sCONNECT for
      // startTransfer (eUF1), and listeners are told now, unlike the server, which waits for
      // OPREQ.
      pm.setStatus("sCONNECT");
      fireSessionOpened((SessionEvent)pmi.getExtensionInfo());
    }
  }

  class sCALLING_eLS3 implements ProtocolMatrix {
    public sCALLING_eLS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
      // Test-and-set under pm: the first error path of a session notifies listeners, and this
      // cell, error() and setErrorResultCode all share the same flag.
      synchronized(pm) {
        if (firedSessionError) {
          TraceLog.println(TraceLog.WARNER,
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

  class sCWAIT_eUS1 implements ProtocolMatrix {
    public sCWAIT_eUS1() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
      getNext().open();
    }
  }

  class sCWAIT_eUS3 implements ProtocolMatrix {
    public sCWAIT_eUS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
      // A server still waiting for a caller goes to sDWAIT and closes the next layer. sDWAIT_eLS2
      // finishes the session when that close is reported.
      pm.clear();
      pm.setStatus("sDWAIT");
      getNext().close();
    }
  }

  class sCWAIT_eUS5 implements ProtocolMatrix {
    public sCWAIT_eUS5() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
      setInterrupted(true);
      getNext().interrupt();
    }
  }

  class sCWAIT_eUS6 implements ProtocolMatrix {
    public sCWAIT_eUS6() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }

      setInterrupted(false);
      getNext().resume();

      // After resuming, a client is put back into sCALLING, while a server keeps waiting in
      // sCWAIT.
      if (!isServer()) {
        pm.setStatus("sCALLING");
      }
    }
  }

  class sCWAIT_eUS7 implements ProtocolMatrix {
    public sCWAIT_eUS7() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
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
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
      // Listeners first hear fireSessionOpening. The session counts as opened only after a valid
      // OPREQ, in sACCEPT_e00.
      fireSessionOpening((SessionEvent)pmi.getExtensionInfo());
      pm.setStatus("sACCEPT");
    }
  }

  class sCWAIT_eLS2 implements ProtocolMatrix {
    public sCWAIT_eLS2() {}

    @Override
    public void call(ProtocolMachineInfo pmi) {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }

      // A lower-layer close before any caller connects is reported as a session error, not a
      // session close, and only once per session.
      synchronized(pm) {
        if (firedSessionError) {
          TraceLog.println(TraceLog.WARNER,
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
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }

      synchronized(pm) {
        if (firedSessionError) {
          TraceLog.println(TraceLog.WARNER,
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
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
      // Decode failures that are already DExceptions are passed on as they are. Anything else is
      // wrapped as MessageExchangeException (Z04). Every eLM1 cell below handles errors the same
      // way.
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
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
      getNext().open();
    }
  }

  class sCONNECT_eUS3 implements ProtocolMatrix {
    public sCONNECT_eUS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }

      // In sCONNECT no request is pending, so a close goes straight to forceClose after the queue
      // is cleared.
      pm.clear();

      forceClose();
    }
  }

  class sCONNECT_eUS5 implements ProtocolMatrix {
    public sCONNECT_eUS5() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      // Once connected, interrupt and resume do nothing except trace; only sCALLING and sCWAIT
      // handle them.
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
    }
  }

  class sCONNECT_eUS6 implements ProtocolMatrix {
    public sCONNECT_eUS6() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
    }
  }

  class sCONNECT_eUS7 implements ProtocolMatrix {
    public sCONNECT_eUS7() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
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
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
      // checkInfo(3) needs certification data, a current file and its text container. When it
      // returns true, it has already fired the error.
      if (checkInfo(3)) {
        return;
      }

      FileInfoContainer fic = getCurrentFile();
      // The result code is reset to normal before OPREQ, so a code left from an earlier attempt is
      // not sent.
      fic.setResultCode(new NormalCode());

      // The mode follows the direction of the first file: sending uses contact, receiving uses
      // reference. The server checks this mode against its own canSend and canReceive in
      // opreqReceive.
      if (fic.isSendFile()) {
        setCurrentMode(new TransferMode("contact"));
      }
      else {
        setCurrentMode(new TransferMode("reference"));
      }

      // On success opreqSend copies the configured procedure into curProcedure and moves to s00SD
      // to wait for OPANS (e01). On failure it has already fired the error.
      opreqSend(fic);
    }
  }

  class sCONNECT_eLS3 implements ProtocolMatrix {
    public sCONNECT_eLS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }

      synchronized(pm) {
        if (firedSessionError) {
          TraceLog.println(TraceLog.WARNER,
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
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
      getNext().open();
    }
  }

  class sACCEPT_eUS3 implements ProtocolMatrix {
    public sACCEPT_eUS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }

      // A server that accepted the lower session but has no OPREQ yet has nothing to answer, so it
      // closes by force.
      pm.clear();

      forceClose();
    }
  }

  class sACCEPT_eUS5 implements ProtocolMatrix {
    public sACCEPT_eUS5() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
    }
  }

  class sACCEPT_eUS6 implements ProtocolMatrix {
    public sACCEPT_eUS6() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
    }
  }

  class sACCEPT_eUS7 implements ProtocolMatrix {
    public sACCEPT_eUS7() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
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
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }

      synchronized(pm) {
        if (firedSessionError) {
          TraceLog.println(TraceLog.WARNER,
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
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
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
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }

      // The state moves to s00RD before checking, so even a rejected OPREQ leaves the machine in
      // s00RD, where a close sends a negative OPANS.
      pm.setStatus("s00RD");
      // A fresh container receives the file named in OPREQ. opreqReceive adds it to the list and
      // ignores any refusal from addFile.
      FileInfoContainer fic    = new FileFolderContainer();

      // On a failed check the error has already been fired, and the session is not reported as
      // opened.
      if (opreqReceive(fic, pmi) < 0) {
        return;
      }

      // The server reports the session opened only here. The application answers with
      // startTransfer (eUF1) to send OPANS, or with close() to refuse.
      fireSessionOpened(new SessionEvent("session opened."));
    }
  }


  class s00SD_eUS1 implements ProtocolMatrix {
    public s00SD_eUS1() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
      getNext().open();
    }
  }
  class s00SD_eUS3 implements ProtocolMatrix {
    public s00SD_eUS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }

      pm.clear();

      forceClose();
    }
  }
  class s00SD_eUS5 implements ProtocolMatrix {
    public s00SD_eUS5() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
    }
  }
  class s00SD_eUS6 implements ProtocolMatrix {
    public s00SD_eUS6() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
    }
  }
  class s00SD_eUS7 implements ProtocolMatrix {
    public s00SD_eUS7() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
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
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }

      synchronized(pm) {
        if (firedSessionError) {
          TraceLog.println(TraceLog.WARNER,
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
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
      try {
        // A client waiting for OPANS pulls the reply. Its decoded event e01 then runs s00SD_e01.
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
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
      // The state is s01RD even if checks fail below, so a later close from there uses recvClose.
      pm.setStatus("s01RD");

      if (checkInfo(3)) {
        return;
      }

      FileInfoContainer fic = getCurrentFile();

      // A negative result in OPANS is copied to the file and reported. A normal one is then
      // checked against the file in detail.
      if (opansReceive(fic, pmi) < 0) {
        return;
      }

      // After a good OPANS the continuous flag is set, and the next cell in s01RD, s01RD_None,
      // sends the first STREQ or RSREQ.
      pmi.setContinuous(true);
    }
  }

    // ----------------------
    // s00RD の動作
    // ----------------------
    class s00RD_eUS1 implements ProtocolMatrix {
        public s00RD_eUS1() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            // The string is built only when SYSTEM_1 is on.
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }

            getNext().open();
        }
    }

    class s00RD_eUS3 implements ProtocolMatrix {
        public s00RD_eUS3() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }

            // Queued events are discarded before the negative answer is built.
            pm.clear();

            // With the lower session gone no answer can be sent, so the session is closed by
            // force.
            if (isConnected() == false) {
                forceClose();
                return;
            }

            // checkInfo(2) needs only a current file, not its text container, because OPANS
            // carries no data.
            if (checkInfo(2) == true)
                return;

            FileInfoContainer fic = getCurrentFile();
            // The file is marked with OtherError(0), and firedSessionError is set in advance, so
            // the negative OPANS goes out without a session error notification.
            setErrorResultCode(fic, 0);

            // opansSend moves to s01SD. If sending fails, forceClose ends the session at once.
            if (opansSend(fic) < 0) {
                forceClose();
                return;
            }

            // The None event runs s01SD_None, which moves to sDWAIT and closes the next layer to
            // finish the refusal.
            pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT)); // Noneの意味しか持たないイベントを
                                                                           // 発火させる
            pm.runEngine(ProtocolEvent.NO_WAIT); // 実行表を元にした動作を行なうようエンジンに指示
        }
    }

    /**
     * ProtocolMachine内のデバッグメッセージ専用Action
     */
    class s00RD_eUS5 implements ProtocolMatrix {
        public s00RD_eUS5() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
                return;
            TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
        }
    }

    /**
     * ProtocolMachine内のデバッグメッセージ専用Action
     */
    class s00RD_eUS6 implements ProtocolMatrix {
        public s00RD_eUS6() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
                return;
            TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
        }
    }

    class s00RD_eUS7 implements ProtocolMatrix {
        public s00RD_eUS7() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }

            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
        }
    }

    class s00RD_eUF1 implements ProtocolMatrix {
        public s00RD_eUF1() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }

            // Refused with Z05 when an error has already set the status, because a normal OPANS
            // could no longer be valid.
            if (isNormalStatus() == false)
                throw new InvalidCallingException(Log.get("Z05"));

            if (checkInfo(2) == true)
                return;

            FileInfoContainer fic = getCurrentFile();
            fic.setResultCode(new NormalCode());

            // opansSend moves the server to s01SD, where it waits for STREQ (e10) or RSREQ (e14).
            opansSend(fic);
        }
    }

    /**
     * fireSessionError1回限定発行
     */
    class s00RD_eLS3 implements ProtocolMatrix {
        public s00RD_eLS3() {}

        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }

            // Test-and-set under pm limits listeners to one session error per session; the same
            // pattern appears in every eLS3 cell below.
            synchronized (pm) {
                if (firedSessionError == true) {
                    TraceLog.println(TraceLog.WARNER, "firedSessionError duplicated:" + getName(), this);
                    return;
                }
                firedSessionError = true;
            }

            fireSessionError((SessionEvent) pmi.getExtensionInfo());
        }
    }

    // ----------------------
    // s01SD の動作
    // ----------------------
    class s01SD_eUS1 implements ProtocolMatrix {
        public s01SD_eUS1() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }
            getNext().open();
        }
    }

    class s01SD_eUS3 implements ProtocolMatrix {
        public s01SD_eUS3() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }
            pm.clear();
            forceClose();
        }
    }

    /**
     * ProtocolMachine内のデバッグメッセージ専用Action
     */
    class s01SD_eUS5 implements ProtocolMatrix {
        public s01SD_eUS5() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
                return;
            TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
        }
    }

    /**
     * ProtocolMachine内のデバッグメッセージ専用Action
     */
    class s01SD_eUS6 implements ProtocolMatrix {
        public s01SD_eUS6() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
                return;
            TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
        }
    }

    class s01SD_eUS7 implements ProtocolMatrix {
        public s01SD_eUS7() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
        }
    }

    class s01SD_None implements ProtocolMatrix {
        public s01SD_None() {}

        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }
            // This cell runs through the None event posted by s00RD_eUS3 after its negative OPANS.
            // sDWAIT is set before the close, so the eLS2 produced by the close runs sDWAIT_eLS2,
            // and a close failure is ignored.
            pm.setStatus("sDWAIT");
            try {
                getNext().close();
            } catch (DException e) {
                // クローズ失敗は無視する
            }
        }
    }

    /**
     * fireSessionError1回限定発行
     */
    class s01SD_eLS3 implements ProtocolMatrix {
        public s01SD_eLS3() {}

        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }

            synchronized (pm) {
                if (firedSessionError == true) {
                    TraceLog.println(TraceLog.WARNER, "firedSessionError duplicated:" + getName(), this);
                    return;
                }
                firedSessionError = true;
            }

            fireSessionError((SessionEvent) pmi.getExtensionInfo());
        }
    }

    class s01SD_eLM1 implements ProtocolMatrix {
        public s01SD_eLM1() {}

        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }
            try {
                receiveMessage();
            } catch (DException de) {
                error(de);
            } catch (Exception e) {
                error(new MessageExchangeException(e, Log.get("Z04")));
            }
        }
    }

    class s01SD_e10 implements ProtocolMatrix {
        public s01SD_e10() {}

        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }
            // STREQ arrives for the file registered from OPREQ. The state moves to s10RD before
            // checking, so a close after a rejected STREQ answers with a negative STANS.
            pm.setStatus("s10RD");
            if (checkInfo(2) == true)
                return;

            FileInfoContainer fic = getCurrentFile();

            if (streqReceive(fic, pmi) < 0)
                return;

            // The application decides through fireFileInquire, then answers with accept (eUF2),
            // deny (eUF3) or retransmit (eUF4).
            FileTransferEvent fte = new FileTransferEvent(ZgkLayer2.this, fic.getFileName().toString());
            fireFileInquire(fte);
        }
    }

    class s01SD_e14 implements ProtocolMatrix {
        public s01SD_e14() {}

        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }

            // RSREQ instead of STREQ. The file is marked as retransmitting before the inquiry, so
            // the application sees it as a resend.
            pm.setStatus("s14RD");
            if (checkInfo(2) == true)
                return;

            FileInfoContainer fic = getCurrentFile();

            if (rsreqReceive(fic, pmi) < 0)
                return;

            // ContinueTransfer
            fic.setRetransmitting();

            FileTransferEvent fte = new FileTransferEvent(ZgkLayer2.this, fic.getFileName().toString());
            fireFileInquire(fte);
        }
    }

    // ----------------------
    // s01RD の動作
    // ----------------------
    class s01RD_eUS1 implements ProtocolMatrix {
        public s01RD_eUS1() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }
            getNext().open();
        }
    }

    class s01RD_eUS3 implements ProtocolMatrix {
        public s01RD_eUS3() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }

            pm.clear();
            // A client that has only received OPANS closes through recvClose: a graceful lower
            // close in BSC mode, and forceClose otherwise.
            recvClose();
        }
    }

    /**
     * ProtocolMachine内のデバッグメッセージ専用Action
     */
    class s01RD_eUS5 implements ProtocolMatrix {
        public s01RD_eUS5() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
                return;
            TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
        }
    }

    /**
     * ProtocolMachine内のデバッグメッセージ専用Action
     */
    class s01RD_eUS6 implements ProtocolMatrix {
        public s01RD_eUS6() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
                return;
            TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
        }
    }

    class s01RD_eUS7 implements ProtocolMatrix {
        public s01RD_eUS7() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }

            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
        }
    }

    class s01RD_None implements ProtocolMatrix {
        public s01RD_None() {}

        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }

            if (checkInfo(3) == true)
                return;

            FileInfoContainer fic = getCurrentFile();

            // A receive file with retransmission enabled starts with RSREQ, which moves to s14SD.
            // Anything else sends STREQ and moves to s10SD.
            if ((fic.isReceiveFile() == true) && (fic.isRetransmit() == true))
            {
                // ContinueTransfer
                fic.setRetransmitting();
                rsreqSend(fic);
                TraceLog.println(TraceLog.INFORMATION, "start FILE_TRANSFER(RECV)", ZgkLayer2.this);
            } else {
                // 再送指定は無効化してから送信要求を行う
                if (fic.isRetransmit() == true)
                {
                    // A send file, or a receive file without retransmission, never asks for a
                    // resend, so an enabled property is switched off before STREQ goes out.
                    fic.getRetransmitProperty().setEnabled(false);
                }
                streqSend(fic);
            }
        }
    }

    /**
     * fireSessionError1回限定発行
     */
    class s01RD_eLS3 implements ProtocolMatrix {
        public s01RD_eLS3() {}

        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }

            synchronized (pm) {
                if (firedSessionError == true) {
                    TraceLog.println(TraceLog.WARNER, "firedSessionError duplicated:" + getName(), this);
                    return;
                }
                firedSessionError = true;
            }

            fireSessionError((SessionEvent) pmi.getExtensionInfo());
        }
    }

    // ----------------------
    // s10SD の動作
    // ----------------------
    class s10SD_eUS1 implements ProtocolMatrix {
        public s10SD_eUS1() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }
            getNext().open();
        }
    }

    class s10SD_eUS3 implements ProtocolMatrix {
        public s10SD_eUS3() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }
            pm.clear();
            forceClose();
        }
    }

    /**
     * ProtocolMachine内のデバッグメッセージ専用Action
     */
    class s10SD_eUS5 implements ProtocolMatrix {
        public s10SD_eUS5() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
                return;
            TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
        }
    }

    /**
     * ProtocolMachine内のデバッグメッセージ専用Action
     */
    class s10SD_eUS6 implements ProtocolMatrix {
        public s10SD_eUS6() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
                return;
            TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
        }
    }

    class s10SD_eUS7 implements ProtocolMatrix {
        public s10SD_eUS7() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
        }
    }

    /**
     * fireSessionError1回限定発行
     */
    class s10SD_eLS3 implements ProtocolMatrix {
        public s10SD_eLS3() {}

        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }

            synchronized (pm) {
                if (firedSessionError == true) {
                    TraceLog.println(TraceLog.WARNER, "firedSessionError duplicated:" + getName(), this);
                    return;
                }
                firedSessionError = true;
            }

            fireSessionError((SessionEvent) pmi.getExtensionInfo());
        }
    }

    class s10SD_eLM1 implements ProtocolMatrix {
        public s10SD_eLM1() {}

        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }
            try {
                receiveMessage();
            } catch (DException de) {
                error(de);
            } catch (Exception e) {
                error(new MessageExchangeException(e, Log.get("Z04")));
            }
        }
    }

    class s10SD_e11 implements ProtocolMatrix {
        public s10SD_e11() {}

        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }
            // stansReceive returns 1 for a NoFile answer, 0 for a normal answer, and -1 after
            // firing an error.
            pm.setStatus("s11RD");

            if (checkInfo(3) == true)
                return;

            FileInfoContainer fic = getCurrentFile();

            int code = 0;
            if ((code = stansReceive(fic, pmi)) < 0)
                return;

            // On NoFile the application is told through fireFileReceivedInquire, and the first
            // file counts as done. The client then chooses in s11RD with accept (eUF2) or close
            // (eUS3).
            if (code == 1) {
                FileTransferEvent fte = new FileTransferEvent(ZgkLayer2.this, fic.getFileName().toString());
                fireFileReceivedInquire(fte);
                firstFile = false;
                return;
            }

            // A send file continues straight into s11RD_None to send the first text. A receive
            // file waits in s11RD for DT or EDREQ from the server.
            if (fic.isSendFile() == true) {
                pmi.setContinuous(true); // 続けて実行させる
                TraceLog.println(TraceLog.INFORMATION, "start FILE_TRANSFER(SEND)", ZgkLayer2.this);
            } else {
                TraceLog.println(TraceLog.INFORMATION, "start FILE_TRANSFER(RECV)", ZgkLayer2.this);
            }
        }
    }

    class s10SD_e14 implements ProtocolMatrix {
        public s10SD_e14() {}

        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }

            // 参照モードでは無効なイベントとして扱う
            if (getCurrentMode().isReference() == true)
            {
                // In reference mode this side is receiving, so a RSREQ from the peer does not fit
                // and is reported as an invalid event.
                invalidEvent(pmi);
                return;
            }

            // The server asked for a resend. The client moves to s14RD and, through the continuous
            // flag, starts sending in s14RD_None.
            pm.setStatus("s14RD");

            if (checkInfo(3) == true)
                return;

            FileInfoContainer fic = getCurrentFile();

            if (rsreqReceive(fic, pmi) < 0)
                return;

            fic.setRetransmitting(); // ContinueTransfer
            pmi.setContinuous(true); // 続けて実行させる
            TraceLog.println(TraceLog.INFORMATION, "start FILE_TRANSFER(SEND)", ZgkLayer2.this);
        }
    }

    // ----------------------
    // s10RD の動作
    // ----------------------
    class s10RD_eUS1 implements ProtocolMatrix {
        public s10RD_eUS1() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }
            getNext().open();
        }
    }

    class s10RD_eUS3 implements ProtocolMatrix {
        public s10RD_eUS3() {}

        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }
            pm.clear();

            // With the lower session gone no answer can be sent, so the session is closed by
            // force.
            if (isConnected() == false) {
                forceClose();
                return;
            }

            if (checkInfo(2) == true)
                return;

            FileInfoContainer fic = getCurrentFile();
            // OtherError(1) marks the file, and firedSessionError is set in advance, so the
            // negative STANS goes out without a session error.
            setErrorResultCode(fic, 1);

            // stansSend moves to s11SD, and a failed send closes by force.
            if (stansSend(fic) < 0) {
                forceClose();
                return;
            }

            // The None event runs s11SD_None. It sees the error status, and because close() set
            // closeExec, it moves to sDWAIT and closes the next layer.
            pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
            pm.runEngine(ProtocolEvent.NO_WAIT);
        }
    }

	/**
	 * トレース出力のみ
	 */
	class s10RD_eUS5 implements ProtocolMatrix {
		public s10RD_eUS5() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			// The test skips building the message string when SYSTEM_1 is off.
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}
		}
	}

	/**
	 * トレース出力のみ
	 */
	class s10RD_eUS6 implements ProtocolMatrix {
		public s10RD_eUS6() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}
		}
	}

	/**
	 * セッションを閉じて初期状態に戻す
	 */
	class s10RD_eUS7 implements ProtocolMatrix {
		public s10RD_eUS7() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}

			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}

	/**
	 * ファイル転送開始
	 */
	class s10RD_eUF2 implements ProtocolMatrix {
		public s10RD_eUF2() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}
			// 正常かどうかのチェック
			if (!isNormalStatus()) {
				throw new InvalidCallingException(Log.get("Z05"));
			}
			if (ZgkLayer2.this.checkInfo(3)) {
				return;
			}

			FileInfoContainer fic = getCurrentFile();
			// The result code is reset to normal so that the STANS accepts the file.
			fic.setResultCode(new NormalCode());
			// stansSend moves to s11SD. On failure the error has been fired, and nothing more is
			// done.
			if (stansSend(fic) < 0) {
				return;
			}
			// For a send file the None event runs s11SD_None, which sends the first text. For a
			// receive file the server waits in s11SD for DT or EDREQ.
			if (fic.isSendFile()) {
				pm.setEvent(new ProtocolEvent(
						"None", ProtocolEvent.NO_WAIT));
				pm.runEngine(ProtocolEvent.NO_WAIT);

				// //////////////////// start SEND FILE FILE_TRANSFER ///
				TraceLog.println(TraceLog.INFORMATION, "start FILE_TRANSFER(SEND)", ZgkLayer2.this);

			} else { // 受信ファイルの場合
				// A receive file accepted with a plain STANS is not resent, so any retransmit
				// property is switched off.
				if(fic.hasRetransmitProperty()) {				
					fic.getRetransmitProperty().setEnabled(false);
				}

				// //////////////////// start RECEIVE FILE FILE_TRANSFER //
				TraceLog.println(TraceLog.INFORMATION, "start FILE_TRANSFER(RECV)", ZgkLayer2.this);
			}
		}
	}

	/**
	 * 送信ファイルなし
	 */
	class s10RD_eUF3 implements ProtocolMatrix {
		public s10RD_eUF3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}
			// 正常かどうかのチェック
			if (!isNormalStatus()) {
				throw new InvalidCallingException(Log.get("Z05"));
			}
			if (ZgkLayer2.this.checkInfo(2)) {
				return;
			}

			FileInfoContainer fic = getCurrentFile();
			// Deny applies only to files the server should send; a receive file cannot be answered
			// with NoFile (Z06).
			if (fic.isReceiveFile()) {
				throw new InvalidCallingException(Log.get("Z06"));
			}
			// The NoFile result makes the STANS tell the client the file does not exist. The
			// server then waits in s11SD for CLREQ or MDREQ.
			fic.setResultCode(new NoFile());
			if (stansSend(fic) < 0) {
				return;
			}
		}
	}

	/**
	 * 受信ファイル転送開始
	 */
	class s10RD_eUF4 implements ProtocolMatrix {
		public s10RD_eUF4() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}

			// 正常かどうかのチェック
			if (!isNormalStatus()) {
				throw new InvalidCallingException(Log.get("Z05"));
			}
			if (ZgkLayer2.this.checkInfo(3)) {
				return;
			}

			FileInfoContainer fic = getCurrentFile();
			// A resend is requested only for a file this side receives; any other file gives Z07.
			if (!fic.isReceiveFile()) {
				throw new InvalidCallingException(Log.get("Z07"));
			}

			// On the first file a retransmit property is created if absent, but it must still
			// report isRetransmit, or FileTransferException Z08 is thrown. Later files get a plain
			// STANS with retransmission disabled.
			if (firstFile) { // 最初のファイルでのみ
				// 再送プロパティが存在しない場合は再送プロパティをセットする
				if (!fic.hasRetransmitProperty()) {
					fic.setRetransmitProperty(new RetransmitProperty());
				}

				// 最初は必ず再送である
				if (!fic.isRetransmit()) {
					throw new FileTransferException(Log.get("Z08"));
				}
				
				// The file is marked as retransmitting before RSREQ, which rsreqSend sends before
				// moving to s14SD.
				fic.setRetransmitting();
				fic.setResultCode(new NormalCode());
				rsreqSend(fic);
			} else { // その他の場合
				fic.setResultCode(new NormalCode());
				// 再送の場合、再送プロパティは無効にする
				if(fic.isRetransmit()) {				
					fic.getRetransmitProperty().setEnabled(false);
				}
				
				if (stansSend(fic) < 0) {
					return;
				}
			}

			// //////////////////// start RECEIVE FILE FILE_TRANSFER //
			TraceLog.println(TraceLog.INFORMATION, "start FILE_TRANSFER(RECV)", ZgkLayer2.this);
		}
	}

	/**
	 * セッションエラーを通知
	 */
	class s10RD_eLS3 implements ProtocolMatrix {
		public s10RD_eLS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}
			synchronized (ZgkLayer2.this.pm) {
				if (firedSessionError) {
					// 多重イベントが発生したら抑止
					TraceLog.println(TraceLog.WARNER,
							"firedSessionError duplicated:" + getName(), this);
					return;
				}
				firedSessionError = true;
			}
			// イベント発生
			fireSessionError((SessionEvent)pmi.getExtensionInfo());
		}

	}

	/**
	 * 下位層をオープン
	 */
	class s11SD_eUS1 implements ProtocolMatrix {
		public s11SD_eUS1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}

			getNext().open();
		}
	}

	/**
	 * 強制クローズ
	 */
	class s11SD_eUS3 implements ProtocolMatrix {
		public s11SD_eUS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}

			pm.clear();
			forceClose();
		}
	}

	/**
	 * トレース出力のみ
	 */
	class s11SD_eUS5 implements ProtocolMatrix {
		public s11SD_eUS5() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}
		}
	}

	/**
	 * トレース出力のみ
	 */
	class s11SD_eUS6 implements ProtocolMatrix {
		public s11SD_eUS6() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}
		}
	}

	/**
	 * セッションを閉じて初期状態に戻す
	 */
	class s11SD_eUS7 implements ProtocolMatrix {
		public s11SD_eUS7() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}

			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}

	/**
	 * DATA TEXTを1件送信する。正常でない場合はクローズ要求を処理する
	 */
	class s11SD_None implements ProtocolMatrix {
		public s11SD_None() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}
			// 正常かどうかのチェック
			if (!isNormalStatus()) {
				// Sending stops when the status is not normal. Only a user close (closeExec) also
				// moves to sDWAIT and closes the next layer; any other error just returns, because
				// error() has already notified listeners.
				if (closeExec) {
					// 停止要求
					pm.setStatus("sDWAIT");
					try {
						getNext().close();
					} catch (DException de) {
						// 無視する
					}
				}
				return;
			} else {
				FileInfoContainer fic = null;

				// DATA TEXT送信準備
				try {
					fic = getCurrentFile();
					// The text position is set once, before the first text. The following texts
					// come through sDTSING_None, which calls send1DataText without setting it
					// again.
					fic.setTextPosition();
				} catch (DException de) {
					error(de);
					return;
				}

				// send1DataText moves to sDTSING, or to sDTSD when the file has no text, and sets
				// the continuous flag.
				send1DataText(pmi);
			}
		}
	}

	/**
	 * セッションエラーを通知
	 */
	class s11SD_eLS3 implements ProtocolMatrix {
		public s11SD_eLS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}

			synchronized (pm) {
				if (firedSessionError) {
					// 多重イベントが発生したら抑止
					TraceLog.println(TraceLog.WARNER,
							"firedSessionError duplicated:" + getName(), this);
					return;
				}
				firedSessionError = true;
			}
			// イベント発生
			fireSessionError((SessionEvent)pmi.getExtensionInfo());
		}
	}

	/**
	 * メッセージを受信し、対応する処理を行う
	 */
	class s11SD_eLM1 implements ProtocolMatrix {
		public s11SD_eLM1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}

			try {
				receiveMessage();

			} catch (DException de) {
				error(de);
			} catch (java.lang.Exception e) {
				error(new MessageExchangeException(e, Log.get("Z04")));
			}
		}
	}

	/**
	 * CLREQを受信
	 */
	class s11SD_e02 implements ProtocolMatrix {
		public s11SD_e02() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}

			// The server moves to s02RD before the check, so a close there answers with CLANS even
			// after a rejected CLREQ.
			pm.setStatus("s02RD");

			FileInfoContainer fic = getCurrentFile();
			if (clreqReceive(fic, pmi) < 0) {
				return;
			}

			// 転送終了ｲﾍﾞﾝﾄ
			FileTransferEvent fte = new FileTransferEvent(
					ZgkLayer2.this);
			// After a valid CLREQ the application is told the transfer ended. Its close() then
			// sends CLANS from s02RD_eUS3.
			fireTransferEnd(fte);
		}
	}

	/**
	 * MDREQを受信
	 */
	class s11SD_e04 implements ProtocolMatrix {
		public s11SD_e04() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}

			// MDREQ is accepted only when the current procedure is not PC and mode change is
			// enabled. Otherwise invalidMessage marks the current file with MsgSegmentError and
			// fires the error.
			if (getCurrentProcedureType() != 1
					&& isModeChangeSupport) {
				pm.setStatus("s04RD");
				// A new container receives the file from MDREQ, and mdreqReceive adds it to the
				// list.
				FileInfoContainer fic = new FileInfoContainer();
				if (mdreqReceive(fic, pmi) < 0) {
					return;
				}
				// The continuous flag lets s04RD_None answer with MDANS.
				pmi.setContinuous(true);
			} else {
				// MDREQは受け付けない
				invalidMessage();
			}
		}
	}

	/**
	 * EDREQを受信
	 */
	class s11SD_e12 implements ProtocolMatrix {
		public s11SD_e12() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}

			// EDREQ with no data received. The count logged is whatever the text counter holds,
			// and the application confirms the file in s12RD with accept or retransmit.
			pm.setStatus("s12RD");
			if (ZgkLayer2.this.checkInfo(3)) {
				return;
			}

			FileInfoContainer fic = getCurrentFile();
			// /////////// finish RECEIVE FILE FILE_TRANSFER ////////////
			TraceLog.println(TraceLog.INFORMATION, "finish FILE_TRANSFER(RECV) cnt=" + fic.getTextCounter().getTextCount(), ZgkLayer2.this);

			if (edreqReceive(fic, pmi) < 0) {
				return;
			}

			// ﾌｧｲﾙ受信完了ｲﾍﾞﾝﾄ
			FileTransferEvent fte = new FileTransferEvent(ZgkLayer2.this, fic
					.getFileName().toString());
			fireFileReceivedInquire(fte);

			// From here a retransmit request in s10RD_eUF4 on a later file becomes a plain STANS.
			firstFile = false;
		}
	}

	/**
	 * DATA TEXTを1件受信
	 */
	class s11SD_eDT implements ProtocolMatrix {
		public s11SD_eDT() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}

			try {
				// The first text of a received file sets the text position. receive1DataText then
				// moves to sDTRING for the texts that follow.
				getCurrentFile().setTextPosition();
			} catch (DException de) {
				error(de);
				return;
			}
			receive1DataText(pmi);
		}
	}

	/**
	 * 下位層をオープン
	 */
	class s11RD_eUS1 implements ProtocolMatrix {
		public s11RD_eUS1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}

			getNext().open();
		}

	}

	/**
	 * クローズ。受信ファイルなしの場合はCLREQを送信する
	 */
	class s11RD_eUS3 implements ProtocolMatrix {
		public s11RD_eUS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}

			// The nofile path applies only to a client whose current receive file got a NoFile
			// STANS. fic may be null here, and the null check covers that.
			FileInfoContainer fic = getCurrentFile();
			boolean extNoFile = false;
			if(!isServer() && fic != null && fic.isReceiveFile() && fic.getResultCode() instanceof NoFile)  {
				// NoFile拡張処理を行う場合
				extNoFile = true;
			}
			if(extNoFile) {
				// Clearing the flag lets later errors be reported again. The nofile status fails
				// isNormalStatus, which makes s02SD_e03 close the session once CLANS arrives.
				synchronized (pm) {
					firedSessionError = false;
				}
				ZgkLayer2.this.setStatus("nofile");
				// CLREQ is sent instead of closing at once, so the peer gets an orderly end and
				// the state moves to s02SD.
				clreqSend(fic);
			} else {
				// Without the nofile case, pending events are dropped and recvClose ends the
				// session.
				pm.clear();
				recvClose();
			}
		}
	}

	/**
	 * トレース出力のみ
	 */
	class s11RD_eUS5 implements ProtocolMatrix {
		public s11RD_eUS5() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}
		}
	}

	/**
	 * トレース出力のみ
	 */
	class s11RD_eUS6 implements ProtocolMatrix {
		public s11RD_eUS6() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}
		}
	}

	/**
	 * セッションを閉じて初期状態に戻す
	 */
	class s11RD_eUS7 implements ProtocolMatrix {
		public s11RD_eUS7() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}

			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}

	/**
	 * 次のファイルに応じてMDREQまたはCLREQを送信
	 */
	class s11RD_eUF2 implements ProtocolMatrix {
		public s11RD_eUF2() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}

			if (ZgkLayer2.this.checkInfo(3)) {
				return;
			}

			// After a NoFile answer the client moves on. getNextFile may return null, in which
			// case CLREQ carries null.
			FileInfoContainer fic = getNextFile();
			// Only a send file under the basic procedure triggers MDREQ in contact mode; every
			// other case, including no file at all, sends CLREQ.
			if (fic != null && fic.isSendFile() && getCurrentProcedureType() == 0) {
				setCurrentMode(new TransferMode("contact"));
				mdreqSend(fic);
			} else {
				clreqSend(fic);
			}
		}
	}

	/**
	 * DATA TEXTを1件送信
	 */
	class s11RD_None implements ProtocolMatrix {
		public s11RD_None() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}
			FileInfoContainer fic = null;

			// DATA TEXT送信準備
			try {
				// A send file accepted by STANS starts here. The text position is set before the
				// first send1DataText, and getCurrentFile is not null-checked.
				fic = getCurrentFile();
				fic.setTextPosition();
			} catch (DException de) {
				error(de);
				return;
			}

			// After the first text the loop continues in sDTSING_None until the file is exhausted.
			send1DataText(pmi);
		}

	}

	/**
	 * セッションエラーを通知
	 */
	class s11RD_eLS3 implements ProtocolMatrix {
		public s11RD_eLS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}

			synchronized (pm) {
				if (firedSessionError) {
					// 多重イベントが発生したら抑止
					TraceLog.println(TraceLog.WARNER,
							"firedSessionError duplicated:" + getName(), this);
					return;
				}
				firedSessionError = true;
			}
			// イベント発生
			fireSessionError((SessionEvent)pmi.getExtensionInfo());
		}
	}

	/**
	 * メッセージを受信し、対応する処理を行う
	 */
	class s11RD_eLM1 implements ProtocolMatrix {
		public s11RD_eLM1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}

			try {
				receiveMessage();

			} catch (DException de) {
				error(de);
			} catch (java.lang.Exception e) {
				error(new MessageExchangeException(e, Log.get("Z04")));
			}
		}
	}

	/**
	 * EDREQを受信
	 */
	class s11RD_e12 implements ProtocolMatrix {
		public s11RD_e12() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}
			// The state moves to s12RD before the checks, so a close afterwards sends a negative
			// EDANS from s12RD_eUS3.
			pm.setStatus("s12RD");
			if (ZgkLayer2.this.checkInfo(3)) {
				return;
			}

			FileInfoContainer fic = getCurrentFile();
			// //////////////////// finish RECEIVE FILE FILE_TRANSFER ///////////////////
			TraceLog.println(TraceLog.INFORMATION, "finish FILE_TRANSFER(RECV) cnt=" + fic.getTextCounter().getTextCount(), ZgkLayer2.this);
			// A failed check fires the error and leaves the file unconfirmed, so no inquiry is
			// sent.
			if (edreqReceive(fic, pmi) < 0) {
				return;
			}

			// ﾌｧｲﾙ受信完了ｲﾍﾞﾝﾄ
			FileTransferEvent fte = new FileTransferEvent(ZgkLayer2.this, fic
					.getFileName().toString());
			fireFileReceivedInquire(fte);

			firstFile = false;
		}
	}

	/**
	 * DATA TEXTを1件受信
	 */
	class s11RD_eDT implements ProtocolMatrix {
		public s11RD_eDT() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}

			try {
				// As in s11SD_eDT: the first text sets the text position, and later ones arrive in
				// sDTRING.
				getCurrentFile().setTextPosition();
			} catch (DException de) {
				error(de);
				return;
			}
			receive1DataText(pmi);
		}
	}

	/**
	 * 下位層をオープン
	 */
	class sDTSING_eUS1 implements ProtocolMatrix {
		public sDTSING_eUS1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(),
						this);
			}
			getNext().open();
		}
	}
    
    class sDTSD_eUS7 implements ProtocolMatrix {
        public sDTSD_eUS7() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            // Testing the mask first avoids building the message string when SYSTEM_1 is off.
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
        }
    }

    class sDTSD_eLS2 implements ProtocolMatrix {
        public sDTSD_eLS2() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
            // A lower-layer close while texts are being sent is reported as a
            // DataDisconnectException. With no event attached, one is built whose message names
            // the state.
            SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
            if(se != null)
                se.setException(new DataDisconnectException(se.getMessage()));
            else
                se = new SessionEvent(new DataDisconnectException("sDTSD"));
            // The conversion happens before the once-only test, so a suppressed duplicate still
            // had its event relabelled.
            synchronized(pm) {
                if(firedSessionError) {
                    TraceLog.println(TraceLog.WARNER, "firedSessionError duplicated:" + ZgkLayer2.this.getName(), this);
                    return;
                }
                firedSessionError = true;
            }
            fireSessionError(se);
        }
    }

    class sDTSD_eUS3 implements ProtocolMatrix {
        public sDTSD_eUS3() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
            // Queued events are dropped before the forced close. No EDREQ has been sent yet in
            // sDTSD, so there is nothing to answer.
            pm.clear();
            forceClose();
        }
    }

    class sDTSD_eUS5 implements ProtocolMatrix {
        public sDTSD_eUS5() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
                return;
            TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
        }
    }

    class sDTSD_eUS6 implements ProtocolMatrix {
        public sDTSD_eUS6() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
                return;
            TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
        }
    }


    class s12SD_eUS7 implements ProtocolMatrix {
        public s12SD_eUS7() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
        }
    }


    class s12SD_e13 implements ProtocolMatrix {
        public s12SD_e13() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
            // EDANS for a sent file moves to s13RD before the checks; a close from there uses
            // recvClose on a client and forceClose on a server.
            pm.setStatus("s13RD");
            if(checkInfo(3))
                return;
            FileInfoContainer fic = getCurrentFile();
            // A negative EDANS copies the peer's result to the file and fires ResultCodeException
            // R13.
            if(edansReceive(fic, pmi) < 0)
                return;
            FileTransferEvent fte = new FileTransferEvent(ZgkLayer2.this, fic.getFileName().toString());
            // Listeners hear the file was sent, and the session is past its first file.
            fireFileSent(fte);
            firstFile = false;
            // A server resumes the next layer and waits in s13RD for the client's next request. A
            // client sets the continuous flag and picks its next file in s13RD_None.
            if(isServer())
                try {
                    getNext().resume();
                } catch(DException le) { error(le); return; }
            else
                pmi.setContinuous(true);
        }
    }

    class s12SD_e14 implements ProtocolMatrix {
        public s12SD_e14() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
            // RSREQ after EDREQ is refused under the PC procedure, and a file already being
            // retransmitted gives Z09, so this path resends a file only once.
            if(getCurrentProcedureType() == 1) {
                invalidMessage();
                return;
            }
            pm.setStatus("s14RD");
            if(checkInfo(3))
                return;
            FileInfoContainer fic = getCurrentFile();
            if(fic.isRetransmitting()) {
                error(new FileTransferException(Log.get("Z09")));
                return;
            }
            if(rsreqReceive(fic, pmi) < 0)
                return;
            // The file is marked before the continuous flag is set, and s14RD_None sends again
            // from the text position it sets.
            fic.setRetransmitting();
            pmi.setContinuous(true);
        }
    }
    
    class s12SD_eUS1 implements ProtocolMatrix {
        public s12SD_eUS1() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
            getNext().open();
        }
    }

    class s12RD_eUS1 implements ProtocolMatrix {
        public s12RD_eUS1() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
            getNext().open();
        }
    }

    class sDTSD_eUS1 implements ProtocolMatrix {
        public sDTSD_eUS1() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
            getNext().open();
        }
    }

    class s12SD_eUS3 implements ProtocolMatrix {
        public s12SD_eUS3() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
            pm.clear();
            forceClose();
        }
    }

    class s12SD_eUS5 implements ProtocolMatrix {
        public s12SD_eUS5() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
                return;
            TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
        }
    }

    class s12SD_eUS6 implements ProtocolMatrix {
        public s12SD_eUS6() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
                return;
            TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
        }
    }

    class s12SD_eLS3 implements ProtocolMatrix {
        public s12SD_eLS3() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
            synchronized(pm) {
                if(firedSessionError) {
                    TraceLog.println(TraceLog.WARNER, "firedSessionError duplicated:" + ZgkLayer2.this.getName(), this);
                    return;
                }
                firedSessionError = true;
            }
            fireSessionError((SessionEvent)pmi.getExtensionInfo());
        }
    }

    class sDTSD_eLS3 implements ProtocolMatrix {
        public sDTSD_eLS3() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
            synchronized(pm) {
                if(firedSessionError) {
                    TraceLog.println(TraceLog.WARNER, "firedSessionError duplicated:" + ZgkLayer2.this.getName(), this);
                    return;
                }
                firedSessionError = true;
            }
            fireSessionError((SessionEvent)pmi.getExtensionInfo());
        }
    }

    class s12SD_eLM1 implements ProtocolMatrix {
        public s12SD_eLM1() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
            try {
                // The sender waiting for EDANS or RSREQ pulls the reply here; the decoded event
                // runs e13 or e14.
                receiveMessage();
            } catch(DException le) {
                error(le);
            } catch(Exception e) {
                error(new MessageExchangeException(e, Log.get("Z04")));
            }
        }
    }

    class sDTSING_eUS3 implements ProtocolMatrix {
        public sDTSING_eUS3() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
            // A close in the middle of a send drops the queue and forces the session down without
            // sending EDREQ.
            pm.clear();
            forceClose();
        }
    }

    class sDTSING_eUS5 implements ProtocolMatrix {
        public sDTSING_eUS5() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
                return;
            TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
        }
    }

    class sDTSING_eUS6 implements ProtocolMatrix {
        public sDTSING_eUS6() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
                return;
            TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
        }
    }

    class sDTSING_None implements ProtocolMatrix {
        public sDTSING_None() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
            // Each pass sends one text. send1DataText keeps the state at sDTSING with the
            // continuous flag set until readText returns null, then switches to sDTSD.
            send1DataText(pmi);
        }
    }

    class sDTSING_eUS7 implements ProtocolMatrix {
        public sDTSING_eUS7() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
        }
    }

    class sDTSING_eLS2 implements ProtocolMatrix {
        public sDTSING_eLS2() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
            // Same conversion as sDTSD_eLS2: a lower close while sending becomes a
            // DataDisconnectException named after the state.
            SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
            if(se != null)
                se.setException(new DataDisconnectException(se.getMessage()));
            else
                se = new SessionEvent(new DataDisconnectException("sDTSING"));
            synchronized(pm) {
                if(firedSessionError) {
                    TraceLog.println(TraceLog.WARNER, "firedSessionError duplicated:" + ZgkLayer2.this.getName(), this);
                    return;
                }
                firedSessionError = true;
            }
            fireSessionError(se);
        }
    }

    class sDTSING_eLS3 implements ProtocolMatrix {
        public sDTSING_eLS3() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
            synchronized(pm) {
                if(firedSessionError) {
                    TraceLog.println(TraceLog.WARNER, "firedSessionError duplicated:" + ZgkLayer2.this.getName(), this);
                    return;
                }
                firedSessionError = true;
            }
            fireSessionError((SessionEvent)pmi.getExtensionInfo());
        }
    }

    class sDTSD_None implements ProtocolMatrix {
        public sDTSD_None() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
            // Reached when send1DataText finds no more text.
            if(checkInfo(3))
                return;
            FileInfoContainer fic = getCurrentFile();
            // The count is logged before EDREQ, which saves the counter in edreqSend.
            TraceLog.println(TraceLog.INFORMATION, "finish FILE_TRANSFER(SEND) cnt=" + fic.getTextCounter().getTextCount(), ZgkLayer2.this);
            // edreqSend moves to s12SD to wait for EDANS (e13) or RSREQ (e14).
            edreqSend(fic);
        }
    }

    class sDTRING_eUS1 implements ProtocolMatrix {
        public sDTRING_eUS1() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
            getNext().open();
        }
    }

    class sDTRING_eUS3 implements ProtocolMatrix {
        public sDTRING_eUS3() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
            pm.clear();
            forceClose();
        }
    }

    class sDTRING_eUS5 implements ProtocolMatrix {
        public sDTRING_eUS5() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
                return;
            TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
        }
    }

    class sDTRING_eUS6 implements ProtocolMatrix {
        public sDTRING_eUS6() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
                return;
            TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
        }
    }

    class sDTRING_eUS7 implements ProtocolMatrix {
        public sDTRING_eUS7() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
            // A reset during reception discards the partial file state through closeSession.
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
        }
    }

    class sDTRING_eLS2 implements ProtocolMatrix {
        public sDTRING_eLS2() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
            // A lower close while receiving is reported as a DataDisconnectException; with no
            // event attached one is built naming sDTRING.
            SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
            if(se != null)
                se.setException(new DataDisconnectException(se.getMessage()));
            else
                se = new SessionEvent(new DataDisconnectException("sDTRING"));
            synchronized(pm) {
                if(firedSessionError) {
                    TraceLog.println(TraceLog.WARNER, "firedSessionError duplicated:" + ZgkLayer2.this.getName(), this);
                    return;
                }
                firedSessionError = true;
            }
            fireSessionError(se);
        }
    }

    class sDTRING_eLS3 implements ProtocolMatrix {
        public sDTRING_eLS3() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
            synchronized(pm) {
                if(firedSessionError) {
                    TraceLog.println(TraceLog.WARNER, "firedSessionError duplicated:" + ZgkLayer2.this.getName(), this);
                    return;
                }
                firedSessionError = true;
            }
            fireSessionError((SessionEvent)pmi.getExtensionInfo());
        }
    }

    class sDTRING_eLM1 implements ProtocolMatrix {
        public sDTRING_eLM1() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
            try {
                // The receiver pulls the next message; DT runs sDTRING_eDT and EDREQ runs
                // sDTRING_e12.
                receiveMessage();
            } catch(DException le) {
                error(le);
            } catch(Exception e) {
                error(new MessageExchangeException(e, Log.get("Z04")));
            }
        }
    }

    class sDTRING_eDT implements ProtocolMatrix {
        public sDTRING_eDT() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
            // Later texts skip setTextPosition; only the first text of a file, in s11SD, s11RD or
            // s14SD, sets it.
            receive1DataText(pmi);
        }
    }

    class sDTRING_e12 implements ProtocolMatrix {
        public sDTRING_e12() {}

        public void call(ProtocolMachineInfo pmi){
            if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + ZgkLayer2.this.getName(), this);
            // The state moves to s12RD before the checks, so a close afterwards answers with a
            // negative EDANS.
            pm.setStatus("s12RD");
            if(checkInfo(3))
                return;
            FileInfoContainer fic = getCurrentFile();
            // Counts are saved before logging, so the finish line shows the total; the sender does
            // the same in edreqSend.
            fic.getTextCounter().saveAllCount();
            TraceLog.println(TraceLog.INFORMATION, "finish FILE_TRANSFER(RECV) cnt=" + fic.getTextCounter().getTextCount(), ZgkLayer2.this);
            if(edreqReceive(fic, pmi) < 0)
                return;
            FileTransferEvent fte = new FileTransferEvent(ZgkLayer2.this, fic.getFileName().toString());
            // The application confirms with accept (eUF2) or asks for a resend (eUF4) in s12RD.
            fireFileReceivedInquire(fte);
            firstFile = false;
        }
    }
    
    
    // 上位層からの強制終了要求 (s12RD)
    class s12RD_eUS3 implements ProtocolMatrix {
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);

            // すべての状態をクリア
            pm.clear();        
            // 通信が使用可能かどうかチェックする
            if (isConnected() == false) {
                // With the lower session gone, no EDANS can be sent, so the session is closed by
                // force.
                forceClose();
                return; 
            }
            // checkInfo(3) also requires the text container, which is stricter than the s00RD and
            // s10RD close cells.
            if (checkInfo(3)) return;
            // 現在のファイル情報を取得
            FileInfoContainer fic = getCurrentFile();
            // resultCodeのセット
            setErrorResultCode(fic, 1);
            // edansSend呼び出し
            if (edansSend(fic) < 0) {
                // OtherError(1) was set and firedSessionError pre-set by setErrorResultCode.
                // edansSend moves to s13SD, and a failed send forces the close.
                forceClose();
                return;
            }
            
            // Noneイベントを発生させて状態遷移
            pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
            // None runs s13SD_None, which finds the error status and the pre-set flag and closes
            // from sDWAIT (server) or sDISCING (client).
            pm.runEngine(ProtocolEvent.NO_WAIT);
            return;
        }
        public s12RD_eUS3() { }
    }
    
    
    // トレース出力のみ
    class s12RD_eUS5 implements ProtocolMatrix {
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
                return;
            TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
        }
        public s12RD_eUS5() { }
    }
    
    // トレース出力のみ
    class s12RD_eUS6 implements ProtocolMatrix {
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
                return;
            TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
        }
        public s12RD_eUS6() { }
    }
    
    
    // セッションを閉じて初期状態に戻す
    class s12RD_eUS7 implements ProtocolMatrix {
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    
            closeSession(pmi);
            // 状態をsINITにして初期化し、下位層を初期化
            pm.setStatus("sINIT");
            getNext().reset();
        }
        public s12RD_eUS7() { }
    }
    
    // 正常終了の応答を送信
    class s12RD_eUF2 implements ProtocolMatrix {
        public s12RD_eUF2() { }
        
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    
            // チェック
            if (isNormalStatus() == false)
                throw new InvalidCallingException(Log.get("Z05"));
    
            // The status must be normal, and the file must still have its text container.
            if (checkInfo(3)) return;
    
            FileInfoContainer fic = getCurrentFile();
            // resultCodeのセット
            fic.setResultCode(new NormalCode());
            // edansSend moves to s13SD; on failure the error has been fired and the method
            // returns.
            if (edansSend(fic) < 0) return;
    
            // A client goes straight on into s13SD_None to choose its next file. A server waits in
            // s13SD for the client's next request.
            if (isServer() == false) {
                // Noneイベントを発生させて状態遷移
                pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
                pm.runEngine(ProtocolEvent.NO_WAIT);
            }
        }
    }
    

    
    // 再送信要求
    class s12RD_eUF4 implements ProtocolMatrix {
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
                
            // 手順種別が1の場合は、エラーを返す。
            if (getCurrentProcedureType() == 1)
                throw new InvalidCallingException(Log.get("Z10"));

            // Retransmission after EDREQ is not offered under the PC procedure (Z10), and only
            // with a normal status (Z05).
            if (isNormalStatus() == false)
                throw new InvalidCallingException(Log.get("Z05"));

            if (checkInfo(3)) return;
    
            // A file that is already being retransmitted cannot be requested again (Z11).
            FileInfoContainer fic = getCurrentFile();
    
            // 再送信中の場合はエラー
            if (fic.isRetransmitting())
                throw new FileTransferException(Log.get("Z11"));
    
            // A missing property is created, but it must then report isRetransmit, or Z08 is
            // thrown before anything is sent.
            if (fic.hasRetransmitProperty() == false)
                fic.setRetransmitProperty(new RetransmitProperty());
    
            if (fic.isRetransmit() == false)
                throw new FileTransferException(Log.get("Z08"));
    
                // RSREQの信号を送信。
                fic.setResultCode(new NormalCode());
                fic.setRetransmitting();
                // rsreqSend moves to s14SD, where the resent texts arrive as eDT and end with
                // EDREQ.
                rsreqSend(fic);
                TraceLog.println(TraceLog.INFORMATION, "start FILE_TRANSFER(RECV)",ZgkLayer2.this);
                return;
        }
        public s12RD_eUF4() { }
    }
    



    class s12RD_eLS3 implements ProtocolMatrix {
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            }
    
            // Once-only notification under pm, as in the other eLS3 cells.
            synchronized (pm) {
                if (firedSessionError) {
                    // すでにSessionErrorを出している場合(エラー事象が重なった)
                    TraceLog.println(
                        TraceLog.WARNER,
                        "firedSessionError duplicated:" + getName(),
                        this);
                    // Exceptionは発生させない
                    return;
                }
                firedSessionError = true;
            }

            // The lower layer's SessionEvent is passed on unchanged, including any exception
            // sessionError relabelled.
            SessionEvent sesev = (SessionEvent) pmi.getExtensionInfo();
            fireSessionError(sesev);
            return;
        }
        public s12RD_eLS3() { }
    }

    class s13SD_eUS1 implements ProtocolMatrix {
        public s13SD_eUS1() { }
    
        public void call(ProtocolMachineInfo pmi) throws DException {
                if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    
                getNext().open();
            }
    }

    class s13SD_eUS3 implements ProtocolMatrix {
        public s13SD_eUS3() { }
        public void call(ProtocolMachineInfo pmi) throws DException {
                if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    
                // すべての状態をクリアして強制終了する
                pm.clear();        
                // Queued events are dropped, then forceClose chooses sDWAIT or sDISCING from the
                // role.
                forceClose();
            }
    }

    class s13SD_eUS5 implements ProtocolMatrix {
        public s13SD_eUS5() { }
    
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
                return;
            TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
        }
    }

    class s13SD_eUS6 implements ProtocolMatrix {
        public s13SD_eUS6() { }
        
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
                return;
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
        }
    }

    class s13SD_eUS7 implements ProtocolMatrix {
        public s13SD_eUS7() { }
        
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    
            closeSession(pmi);
            // 状態をsINITにして初期化し、下位層を初期化
            pm.setStatus("sINIT");
            getNext().reset();
        }
    }

    class s13SD_None implements ProtocolMatrix {
        public s13SD_None() { }
        
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    
            synchronized (pm) {
                // The test runs under pm, so it is consistent with other updates to
                // firedSessionError. It stops only when the status is not normal and a session
                // error is already flagged, as after a negative EDANS; a non-normal status without
                // the flag falls through to the file choice below.
                if (isNormalStatus() == false) {
                    // After the negative EDANS sent by s12RD_eUS3, the session ends here, and a
                    // close failure is ignored because the eLS2 cells or a reset finish it.
                    if (firedSessionError) {
                        if (isServer()) {
                            pm.setStatus("sDWAIT");
                        } else {
                            pm.setStatus("sDISCING");
                        }
                        try {
                            getNext().close();
                        } catch (DException e) {
                        }
                        return;
                    }
                }
            }
    
            // From here on the current file must still have its certification data and text
            // container.
            if (checkInfo(3)) {
                return;
            }
    
            /* 次のファイル(あれば)を処理 */
            FileInfoContainer fic = getNextFile();
            // No further file, or the PC procedure, ends with CLREQ (state s02SD), even when fic
            // is null.
            if (fic == null ||
                getCurrentProcedureType() == 1) {
                clreqSend(fic);
                return;
            }
            /* 受信ファイル */
            if (fic.isReceiveFile()) {
                // A receive file is requested with STREQ (state s10SD) without a mode change.
                streqSend(fic);
                return;
            }
            /* 送信ファイル: モード変更要求を送信 */
            setCurrentMode(new TransferMode("contact"));
            // A send file needs a mode change first, so MDREQ in contact mode is sent (state
            // s04SD).
            mdreqSend(fic);
        }
    }

    class s13SD_eLS3 implements ProtocolMatrix {
        public s13SD_eLS3() { }
        
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    
            synchronized (pm) {
                if (firedSessionError) {
                    // すでにSessionErrorを出している場合(エラー事象が重なった)
                    TraceLog.println(
                        TraceLog.WARNER,
                        "firedSessionError duplicated:" + getName(),
                        this);
                    // Exceptionは発生させない
                    return;
                }
                firedSessionError = true;
            }
    
            SessionEvent sesev = (SessionEvent) pmi.getExtensionInfo();
            fireSessionError(sesev);
            return;
        }
        
    }

    class s13SD_eLM1 implements ProtocolMatrix {
        public s13SD_eLM1() { }
        
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    
            try {
                // The side waiting after EDANS pulls the client's next request: CLREQ (e02), MDREQ
                // (e04) or STREQ (e10).
                receiveMessage();
            } catch (DException de) {
                error(de);
            } catch (Exception e) {
                error(
                    new MessageExchangeException(
                        e,
                        Log.get("Z04")));
            }
        }        
    }

    class s13SD_e02 implements ProtocolMatrix {
        public s13SD_e02() { }
    
    	public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    
            // 状態をs02RDに遷移させる
            pm.setStatus("s02RD");
    			// CheckInfo
    			if (checkInfo(3))
    				return;
    			// Call Action Routine
    			FileInfoContainer fic = getCurrentFile();
    			// CLREQ from the peer is checked against the current file. A failed check fires
    			// the error and skips the end notice.
    			if (clreqReceive(fic, pmi) < 0)
    				return;
    			// 転送終了イベントを発生させる
    			FileTransferEvent fte = new FileTransferEvent(ZgkLayer2.this);
                // The application learns the transfer ended, and its close() sends CLANS from
                // s02RD_eUS3.
                fireTransferEnd(fte);
        }
    }

    class s13SD_e04 implements ProtocolMatrix {
        public s13SD_e04() { }
    
    	public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    
    			/* 手順種別が1のとき、エラーとする */
    			if (getCurrentProcedureType() == 1) {
                    // Under the PC procedure, or with mode change disabled, MDREQ marks the
                    // current file with MsgSegmentError and fires InvalidMessageException.
                    invalidMessage();
                    return;
            }
            /* ModeのChangeサポートがない場合は、エラーとする。 */
            if (isModeChangeSupport == false) {
                invalidMessage();
                return;
            }
            /* 状態をs04RDに遷移させる */
            pm.setStatus("s04RD");
            // A FileFolderContainer is used here, while s11SD_e04 and s13RD_e04 use a plain
            // FileInfoContainer. mdreqReceive adds it and then works on getNextFile.
            FileInfoContainer fic = new FileFolderContainer();
            if (mdreqReceive(fic, pmi) < 0)
                return;
            /* 次の ReceiveMessageを自動的に起動する */
            pmi.setContinuous(true);
        }
    }

    class s13SD_e10 implements ProtocolMatrix {
        public s13SD_e10() { }
        
    		public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    
            // 状態をs10RDに遷移させる。
            pm.setStatus("s10RD");
    			/* 手順種別が1のとき、エラーとする */
    			if (getCurrentProcedureType() == 1) {
                // Under the PC procedure a further STREQ is refused; the state has already moved
                // to s10RD.
                invalidMessage();
                return;
            }
    			// checkInfo(1) checks only certification data, because the container for this
    			// STREQ is created just below.
    			if (checkInfo(1))
    				return;
    			// 空ファイルオブジェクトを生成 STREQ s10RD
    			FileInfoContainer fic = new FileInfoContainer();
    			// The peer sends this file, so the new container is a receive file.
    			fic.setReceiveFile(); 	// 受信ファイル
		
    			// ファイルリストへの追加を試みる
    			try {
    				// A refusal from addFile is ignored, and the request is then checked against
    				// whatever getNextFile returns.
    				addFile(fic);
    			} catch (Exception e) {
    			}
		
    			// 次のファイル情報を取得
    			fic = getNextFile();
		
    			// Call Action Routine
    			if (streqReceive(fic, pmi) < 0)
    				return;
		
    			// FILE_INQUIREイベントを発生させる。
    			FileTransferEvent fte =
    				new FileTransferEvent(
    					ZgkLayer2.this,
    					fic.getFileName().toString());
    			// The application answers the inquiry with accept, deny or retransmit in s10RD.
    			fireFileInquire(fte);
    		}
    }

    class s13RD_eUS1 implements ProtocolMatrix {
        public s13RD_eUS1() { }
    
    	public void call(ProtocolMachineInfo pmi) throws DException {
                if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    
                getNext().open();
            }
    }

    class s13RD_eUS3 implements ProtocolMatrix {
        public s13RD_eUS3() { }
    
    	public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    
                // すべての状態をクリアして終了する
                pm.clear();        
                // A client closes through recvClose, graceful in BSC mode; a server closes by
                // force.
                if (isServer() == false)
            recvClose();
        else
            forceClose();
        }
    }

    class s13RD_eUS5 implements ProtocolMatrix {
        public s13RD_eUS5() { }
    
    	public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
                return;
            TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
        }
    
    }

    class s13RD_eUS6 implements ProtocolMatrix {
        public s13RD_eUS6() { }
    
    	public void call(ProtocolMachineInfo pmi) throws DException {
                if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)
                    return;
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
        }
    
    }

    class s13RD_eUS7 implements ProtocolMatrix {
        public s13RD_eUS7() { }
    
    	public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    
            closeSession(pmi);
            // 状態をsINITにして初期化し、下位層を初期化
            pm.setStatus("sINIT");
            getNext().reset();
        }
    }

    class s13RD_eUF2 implements ProtocolMatrix {
        public s13RD_eUF2() { }
    
    	public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            // Here accept only checks the status and sends nothing; the next step comes from the
            // None path or from the peer.
            if (!isNormalStatus())
                throw new InvalidCallingException(Log.get("Z05"));
        }
    }

    class s13RD_None implements ProtocolMatrix {
        public s13RD_None() { }
    
    	public void call(ProtocolMachineInfo pmi) {
                if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    
                    // Unlike s13SD_None there is no early stop for an error status; the checks
                    // below and the file choice run directly.
                    if (checkInfo(3)) {
                        return;
                    }
    
                    /* 次のファイル(あれば)を処理 */
                    FileInfoContainer fic = getNextFile();
                    // No further file, or the PC procedure, sends CLREQ (state s02SD); fic may be
                    // null here.
                    if (fic == null ||
                        getCurrentProcedureType() == 1) {
                        clreqSend(fic);
                        return;
                    }
                    /* 送信ファイル */
                    if (fic.isSendFile()) {
                        // 再送信制御をオフにする
                        if (fic.isRetransmit())
                            fic.getRetransmitProperty().setEnabled(false);
                        // A send file is offered with STREQ and its retransmission switched off
                        // (state s10SD).
                        streqSend(fic);
                        return;
                    }
                    /* 受信ファイル: モード変更要求を送信 */
                    setCurrentMode(new TransferMode("reference"));
                    // A receive file needs the mode switched to reference first, so MDREQ is sent
                    // (state s04SD).
                    mdreqSend(fic);
            }
    }

    class s13RD_eLS3 implements ProtocolMatrix {
        public s13RD_eLS3() { }
    
    	public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    
            synchronized (pm) {
                    if (firedSessionError) {
                        // すでにSessionErrorを出している場合(エラー事象が重なった)
                        TraceLog.println(
                            TraceLog.WARNER,
                            "firedSessionError duplicated:" + getName(),
                            this);
                        // Exceptionは発生させない
                        return;
                    }
                    firedSessionError = true;
                }
    
                SessionEvent sesev = (SessionEvent) pmi.getExtensionInfo();
                fireSessionError(sesev);
                return;
            }

    }

    class s13RD_eLM1 implements ProtocolMatrix {
        public s13RD_eLM1() { }
        
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    
            try {
                // The side that sent a file pulls the next request here: CLREQ, MDREQ or STREQ.
                receiveMessage();
            } catch (DException de) {
                error(de);
            } catch (Exception e) {
                error(
                    new MessageExchangeException(
                        e,
                        Log.get("Z04")));
            }
        }
    }

    class s13RD_e02 implements ProtocolMatrix {
        public s13RD_e02() { }
        
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    
            // 状態をs02RDに遷移させる
            pm.setStatus("s02RD");
            // Call Action Routine
            if (clreqReceive(getCurrentFile(), pmi) < 0)
                return;
            // 転送終了イベントを発生させる
            FileTransferEvent fte = new FileTransferEvent(ZgkLayer2.this);
            // After a valid CLREQ the application is told the transfer ended, and close() answers
            // with CLANS.
            fireTransferEnd(fte);
    
        }    

    }

    class s13RD_e04 implements ProtocolMatrix {
        public s13RD_e04() { }
        
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            /* 手順種別が1のとき、エラーとする */
            if (getCurrentProcedureType() == 1) {
                invalidMessage();
                return;
            }
            /* ModeのChangeサポートがない場合は、エラーとする。 */
            if (isModeChangeSupport == false) {
                invalidMessage();
                return;
            }
            /* 状態をs04RDに遷移させる */
            pm.setStatus("s04RD");
    
            // The new container takes the file named in MDREQ; mdreqReceive adds it and checks the
            // request against getNextFile.
            FileInfoContainer fic = new FileInfoContainer();
    
            if (mdreqReceive(fic, pmi) < 0)
                return;
    
            /* 次のReceiveMessageを自動的に起動する */
            pmi.setContinuous(true);
        }    
    }

    class s13RD_e10 implements ProtocolMatrix {
        public s13RD_e10() { }
        
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    
            // 状態をs10RDに遷移させる。
            pm.setStatus("s10RD");
    
            // As in s13SD_e10, only certification data is checked before the container exists.
            if (checkInfo(1))
                return;
    
            // 空ファイルオブジェクトを生成 STREQ s10RD
            FileInfoContainer fic = new FileFolderContainer();
            // The peer wants to receive this file, so the new container is a send file.
            fic.setSendFile(); // 送信ファイル
    
            // ファイルリストへの追加を試みる
            try {
                // A refusal from addFile is ignored, and the check below works on getNextFile.
                addFile(fic);
            } catch (Exception e) {
            }
    
            // 次のファイル情報を取得
            fic = getNextFile();
    
            // Call Action Routine
            if (streqReceive(fic, pmi) < 0)
                return;
    
            // FILE_INQUIREイベントを発生させる。
            FileTransferEvent fte =
                new FileTransferEvent(
                    ZgkLayer2.this,
                    fic.getFileName().toString());
            // The application is asked whether it can supply the named file.
            fireFileInquire(fte);
    
        }
    }

    class s14SD_eUS1 implements ProtocolMatrix
    {
         public s14SD_eUS1() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)!=0 )
		    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);

		// While waiting for resent data the open() only reaches the next layer.
		getNext().open();
         }
     }

    class s14SD_eUS3 implements ProtocolMatrix
    {
         public s14SD_eUS3() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)!=0 )
		    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);

		pm.clear();
		// A close while waiting for resent data forces the session down without answering.
		forceClose();
         }
     }

    class s14SD_eUS5 implements ProtocolMatrix
    {
         public s14SD_eUS5() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		// The handler has no action for this event; it only traces the call when SYSTEM_1 is set.
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;

		TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);
         }
     }

    class s14SD_eUS6 implements ProtocolMatrix
    {
         public s14SD_eUS6() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;

		TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);
         }
     }

    class s14SD_eUS7 implements ProtocolMatrix
    {
         public s14SD_eUS7() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)!=0 )
		    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);

		// A reset while a resend is pending discards the file state through closeSession.
		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
         }
     }

    class s14SD_eLS3 implements ProtocolMatrix
    {
         public s14SD_eLS3() { }
         @Override
         public void call(ProtocolMachineInfo pmi)
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)!=0 )
		    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);

		// Once-only notification under pm; the lock covers only the flag, not the listener call.
		synchronized(pm){
		if( firedSessionError ) {
		    TraceLog.println(TraceLog.WARNER, "firedSessionError duplicated:"+ getName(), this);
		    return;
		}
		firedSessionError = true;
		}

		fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
         }
     }

    class s14SD_eLM1 implements ProtocolMatrix
    {
         public s14SD_eLM1() { }
         @Override
         public void call(ProtocolMachineInfo pmi)
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)!=0 )
		    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);

		// Resent data arrives here as eDT and ends with EDREQ.
		try { receiveMessage(); }
		catch(DException de) {
		    error(de);
		}
		catch(Exception e) {
		    error( new MessageExchangeException(e, Log.get("Z04")) );
		}
         }
    }

    class s14SD_e12 implements ProtocolMatrix
    {
         public s14SD_e12() { }
         @Override
         public void call(ProtocolMachineInfo pmi)
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)!=0 )
		    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);

		// The end of a resent file moves to s12RD, where the application confirms it with accept.
		pm.setStatus("s12RD");

		if( checkInfo(3) ) return;

		FileInfoContainer fic = getCurrentFile();

		// The count is logged before the EDREQ check, so a rejected EDREQ still logs it.
		TraceLog.println(TraceLog.INFORMATION, "finish FILE_TRANSFER(RECV) cnt="+ fic.getTextCounter().getTextCount(), ZgkLayer2.this);

		// On a failed check the error is fired, and no inquiry is sent.
		if( edreqReceive(fic, pmi) < 0 ) return;

		FileTransferEvent fte = new FileTransferEvent(ZgkLayer2.this, fic.getFileName().toString() );
		fireFileReceivedInquire(fte);

		// A finished resend counts as finishing the first file.
		firstFile = false;
         }
     }

    class s14SD_eDT implements ProtocolMatrix
    {
         public s14SD_eDT() { }
         @Override
         public void call(ProtocolMachineInfo pmi)
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)!=0 )
		    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);

		// The first resent text sets the text position; the rest arrive in sDTRING through
		// receive1DataText.
		try{ getCurrentFile().setTextPosition(); }
		catch(DException e) { error(e); return; }
		receive1DataText(pmi);
         }
     }

    class s14RD_eUS1 implements ProtocolMatrix
    {
         public s14RD_eUS1() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)!=0 )
		    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);

		getNext().open();
         }
     }

    class s14RD_eUS3 implements ProtocolMatrix
    {
         public s14RD_eUS3() { }
         /**
          * The lock is private to this cell instance and is not notified anywhere in this class,
          * so wait returns on its timeout or on a spurious wakeup.
          */
         private byte[] lock = new byte[0];

         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)!=0 )
		    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);

		// Pending events are cleared before any waiting.
		pm.clear();

		// Only a BSC server waits here, about two seconds, before the forced close; other setups
		// close at once.
		if( isZgkBSC && isServer() ) {
			synchronized(lock) {
				boolean doWakeup = false;
				// Waits until two seconds from now. If wait returns early, say after 0.5 s, diff
				// is about 1500, so the loop sleeps one second and waits the remaining 500 ms.
				// Once diff is 1000 or less the loop ends, giving roughly two seconds in total.
				long sleepTime = 2 * 1000;    // 2[sec]
				long targeTime = System.currentTimeMillis() + sleepTime;

				while( !doWakeup ) {
					// Interruptions and other exceptions from wait are ignored, so the loop still
					// runs to its target time.
					try { lock.wait(sleepTime); }catch(Exception e) { }
					long diff = targeTime - System.currentTimeMillis();
					// More than a second still left means wait returned too early. The remaining
					// time is split into a one-second sleep plus a shorter wait.
					if( diff > 1000 ) {
						TraceLog.println(TraceLog.INFORMATION, "Spurious wakeup was occured.", this);
						try { Thread.sleep(1000);  }catch(Throwable e) { }
						sleepTime = diff - 1000;
						continue;
					}
					doWakeup = true;
				}
			}
		}

		// After any wait the session is torn down by force.
		forceClose();
         }
     }

    class s14RD_eUS5 implements ProtocolMatrix
    {
         public s14RD_eUS5() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;

		TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);
         }
     }

    class s14RD_eUS6 implements ProtocolMatrix
    {
         public s14RD_eUS6() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;

		TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);
         }
     }

    class s14RD_eUS7 implements ProtocolMatrix
    {
         public s14RD_eUS7() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)!=0 )
		    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);

		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
         }
     }

    class s14RD_eUF2 implements ProtocolMatrix
    {
         public s14RD_eUF2() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)!=0 )
		    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);

		// The application accepted the resend request, and it must come with a normal status
		// (Z05).
		if( !isNormalStatus() ) { throw new InvalidCallingException(Log.get("Z05")); }

		TraceLog.println(TraceLog.INFORMATION, "start FILE_TRANSFER(SEND)", ZgkLayer2.this);

		// Unlike s14RD_None, a failure to set the text position propagates to the caller as a
		// DException.
		getCurrentFile().setTextPosition();
		// Sending starts at once and continues through sDTSING_None.
		send1DataText(pmi);
         }
     }

    class s14RD_None implements ProtocolMatrix
    {
         public s14RD_None() { }
         @Override
         public void call(ProtocolMachineInfo pmi)
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)!=0 )
		    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);

		// This cell is the one that runs after the continuous flag set in s10SD_e14 and s12SD_e14.
		// It does not check the status, and a position failure goes to error() instead of being
		// thrown.
		try{ getCurrentFile().setTextPosition(); }
		catch(DException e) { error(e); return; }

		TraceLog.println(TraceLog.INFORMATION, "start FILE_TRANSFER(SEND)", ZgkLayer2.this);
		send1DataText(pmi);
         }
     }

    class s14RD_eLS3 implements ProtocolMatrix
    {
         public s14RD_eLS3() { }
         @Override
         public void call(ProtocolMachineInfo pmi)
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)!=0 )
		    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);

		synchronized(pm){
		if( firedSessionError ) {
		    TraceLog.println(TraceLog.WARNER, "firedSessionError duplicated:"+ getName(), this);
		    return;
		}
		firedSessionError = true;
		}

		fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
         }
     }

    class s04SD_eUS1 implements ProtocolMatrix
    {
         public s04SD_eUS1() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)!=0 )
		    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);

		getNext().open();

         }
     }

    class s04SD_eUS3 implements ProtocolMatrix
    {
         public s04SD_eUS3() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)!=0 )
		    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);

		pm.clear();
		// Queued events are dropped, and the session is closed without waiting for MDANS.
		forceClose();
         }
     }

    class s04SD_eUS5 implements ProtocolMatrix
    {
         public s04SD_eUS5() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;

		TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);
         }
     }

    class s04SD_eUS6 implements ProtocolMatrix
    {
         public s04SD_eUS6() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;

		TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);
         }
     }

    class s04SD_eUS7 implements ProtocolMatrix
    {
         public s04SD_eUS7() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)!=0 )
		    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);

		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
         }
     }

    class s04SD_eLM1 implements ProtocolMatrix
    {
         public s04SD_eLM1() { }
         @Override
         public void call(ProtocolMachineInfo pmi)
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)!=0 )
		    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);

		// The side that sent MDREQ pulls MDANS here; its decoded event e05 runs s04SD_e05.
		try { receiveMessage(); }
		catch(DException de) {
		    error(de);
		}
		catch(Exception e) {
		    error( new MessageExchangeException(e, Log.get("Z04")) );
		}
         }
     }

    class s04SD_e05 implements ProtocolMatrix
    {
         public s04SD_e05() { }
         @Override
         public void call(ProtocolMachineInfo pmi)
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)!=0 )
		    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);

		// The state moves to s05RD before the checks.
		pm.setStatus("s05RD");

		if( checkInfo(3) ) return;

		FileInfoContainer fic = getCurrentFile();

		// A negative MDANS copies the peer's result to the file and fires ResultCodeException R05.
		if( mdansReceive(fic, pmi) < 0 ) return;

		// The continuous flag lets s05RD_None send STREQ for the file.
		pmi.setContinuous(true);

         }
     }

    class s04SD_eLS3 implements ProtocolMatrix
    {
         public s04SD_eLS3() { }
         @Override
         public void call(ProtocolMachineInfo pmi)
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)!=0 )
		    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);

		synchronized(pm){
		if( firedSessionError ) {
		    TraceLog.println(TraceLog.WARNER, "firedSessionError duplicated:"+ getName(), this);
		    return;
		}
		firedSessionError = true;
		}

		fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
         }
     }

    class s04RD_eUS1 implements ProtocolMatrix
    {
         public s04RD_eUS1() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)!=0 )
		    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);

		getNext().open();
         }
     }

    class s04RD_eUS3 implements ProtocolMatrix
    {
         public s04RD_eUS3() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)!=0 )
		    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);

		// Queued events are dropped before the negative MDANS is built.
		pm.clear();

		// With no lower session, no answer can be sent, so the session is closed by force.
		if( !isConnected() ) { forceClose(); return; }

		// Only a current file is needed, because MDANS carries no data.
		if( checkInfo(2) ) return;

		FileInfoContainer fic = getCurrentFile();

		// OtherError(0) and the pre-set session error flag send the negative MDANS quietly.
		setErrorResultCode(fic, 0);
		// mdansSend moves to s05SD, and a failed send forces the close.
		if( mdansSend(fic) < 0 ) { forceClose(); return; }

		// None runs s05SD_None, which moves to sDWAIT and closes the next layer.
		pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
		pm.runEngine(ProtocolEvent.NO_WAIT);
         }
     }

    class s04RD_eUS5 implements ProtocolMatrix
    {
         public s04RD_eUS5() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;

		TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);
         }
     }

    class s04RD_eUS6 implements ProtocolMatrix
    {
         public s04RD_eUS6() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;

		TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);
         }
     }

    class s04RD_eUS7 implements ProtocolMatrix
    {
         public s04RD_eUS7() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)!=0 )
		    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);

		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
         }
     }

    class s04RD_None implements ProtocolMatrix
    {
         public s04RD_None() { }
         @Override
         public void call(ProtocolMachineInfo pmi)
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)!=0 )
		    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);

		// This cell follows the continuous flag set by s11SD_e04 or s13SD_e04 and answers MDREQ
		// without asking the application.
		if( checkInfo(2) ) return;

		FileInfoContainer fic = getCurrentFile();

		// A normal result code accepts the mode change.
		fic.setResultCode(new NormalCode());
		// mdansSend moves to s05SD to wait for STREQ (e10).
		mdansSend(fic);
         }
     }

    class s04RD_eLS3 implements ProtocolMatrix
    {
         public s04RD_eLS3() { }
         @Override
         public void call(ProtocolMachineInfo pmi)
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)!=0 )
		    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);

		synchronized(pm){
		if( firedSessionError ) {
		    TraceLog.println(TraceLog.WARNER, "firedSessionError duplicated:"+ getName(), this);
		    return;
		}
		firedSessionError = true;
		}

		fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
         }
     }

    class s05SD_eUS1 implements ProtocolMatrix
    {
         public s05SD_eUS1() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)!=0 )
		    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);

		getNext().open();
         }
     }

    class s05SD_eUS3 implements ProtocolMatrix
    {
         public s05SD_eUS3() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)!=0 )
		    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);

		pm.clear();
		forceClose();
         }
     }

    class s05SD_eUS5 implements ProtocolMatrix
    {
         public s05SD_eUS5() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;

		TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);
         }
     }

    class s05SD_eUS6 implements ProtocolMatrix
    {
         public s05SD_eUS6() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)==0) return;

		TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);
         }
     }

    class s05SD_eUS7 implements ProtocolMatrix
    {
         public s05SD_eUS7() { }
         @Override
         public void call(ProtocolMachineInfo pmi) throws DException
         {
		if( (TraceLog.getMask() & TraceLog.SYSTEM_1)!=0 )
		    TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(), this);

		closeSession(pmi);
		pm.setStatus("sINIT");
		getNext().reset();
         }
     }

    class s05SD_None implements ProtocolMatrix{
        public s05SD_None(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            // The mask test keeps the "CALLED:" string from being built when tracing is off.
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
            // This follows the negative MDANS sent by s04RD_eUS3. sDWAIT is set before the close,
            // and a close failure is ignored.
            pm.setStatus("sDWAIT");
            try{
            	getNext().close();
            }catch(DException e){
            }
	}

    }
    
    class s05SD_eLS3 implements ProtocolMatrix{
    	public s05SD_eLS3(){}
    	@Override
    	public void call(ProtocolMachineInfo pmi){
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
    	    synchronized(pm){
    	    	if (firedSessionError){
		    TraceLog.println(TraceLog.WARNER, "firedSessionError duplicated:"+ getName(), this);
    	    	    return;
    	    	}
		firedSessionError = true;
    	    }
    	    fireSessionError((SessionEvent)pmi.getExtensionInfo());
    	}
    }    	    	
    
    class s05SD_eLM1 implements ProtocolMatrix{
	public s05SD_eLM1(){}
	@Override
	public void call(ProtocolMachineInfo pmi){
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
	    // The side that answered MDREQ pulls the peer's STREQ here.
	    try{
		receiveMessage();
	    }catch(DException de){
		error(de);
	    }catch(Exception e){
		error(new MessageExchangeException(e, Log.get("Z04")));
	    }
	}
    }
    
    class s05SD_e10 implements ProtocolMatrix{
        public s05SD_e10(){}
        @Override
        public void call(ProtocolMachineInfo pmi){
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
            // STREQ after a mode change is handled like s01SD_e10, except that only a current file
            // is required.
            pm.setStatus("s10RD");
            if (checkInfo(2))
                return;
            // The current file is the one registered by mdreqReceive.
            FileInfoContainer fic =  getCurrentFile();
            if (streqReceive(fic, pmi) < 0)
                return;
            FileTransferEvent fte =
                new FileTransferEvent(ZgkLayer2.this,
                    fic.getFileName().toString());
            // The application answers the inquiry in s10RD.
            fireFileInquire(fte);
	}

    }
    
    class s05RD_eUS1 implements ProtocolMatrix{
        public s05RD_eUS1(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
            getNext().open();
	}

    }

    class s05RD_eUS3 implements ProtocolMatrix{
        public s05RD_eUS3(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
	    // Queued events are dropped, and recvClose chooses a graceful or forced close.
	    pm.clear();
            // A close after MDANS but before STREQ goes through recvClose, like a client in s01RD.
            recvClose();
	}
    }

    class s05RD_eUS5 implements ProtocolMatrix{
        public s05RD_eUS5(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
	}
    }

    class s05RD_eUS6 implements ProtocolMatrix{
        public s05RD_eUS6(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
	}
    }
    
    class s05RD_eUS7 implements ProtocolMatrix{
        public s05RD_eUS7(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
	}
    }
    
    class s05RD_None implements ProtocolMatrix{
        public s05RD_None(){}
        @Override
        public void call(ProtocolMachineInfo pmi){
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
            // The file needs its text container before STREQ is built.
            if (checkInfo(3) )
                return;
            FileInfoContainer fic = getCurrentFile();
            //within retransmit functionality, set Flag RetransmitProperty to false
            if (fic.isRetransmit())
                fic.getRetransmitProperty().setEnabled(false);
            // Retransmission is switched off so the STREQ requests a normal transfer, and
            // streqSend moves to s10SD.
            streqSend(fic);
	}
    }
    
    class s05RD_eLS3 implements ProtocolMatrix{
        public s05RD_eLS3(){}
        @Override
        public void call(ProtocolMachineInfo pmi){
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
    	    synchronized(pm){
    	    	if (firedSessionError){
		    TraceLog.println(TraceLog.WARNER, "firedSessionError duplicated:"+ getName(), this);
    	    	    return;
    	    	}
		firedSessionError = true;
    	    }
    	    fireSessionError((SessionEvent)pmi.getExtensionInfo());
    	}
    }
    
    class s02SD_eUS1 implements ProtocolMatrix{
        public s02SD_eUS1(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
            getNext().open();
	}

    }

    class s02SD_eUS3 implements ProtocolMatrix{
        public s02SD_eUS3(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
	    // Queued events are dropped, and the session is closed without waiting for CLANS.
	    pm.clear();
            forceClose();
	}
    }

    class s02SD_eUS5 implements ProtocolMatrix{
        public s02SD_eUS5(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
	}

    }
    
    class s02SD_eUS6 implements ProtocolMatrix{
        public s02SD_eUS6(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
	}
    }

    class s02SD_eUS7 implements ProtocolMatrix{
        public s02SD_eUS7(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
	}
    }
    
    class s02SD_None implements ProtocolMatrix{
        public s02SD_None(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            // The None event has no work in s02SD; the state waits for CLANS (e03).
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
	}

    }

     class s02SD_eLM1 implements ProtocolMatrix{
        public s02SD_eLM1(){}
        @Override
        public void call(ProtocolMachineInfo pmi){
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
	    // The side that sent CLREQ pulls CLANS here.
	    try{
		receiveMessage();
	    }catch(DException de){
		error(de);
	    }catch(Exception e){
		error(new MessageExchangeException(e, Log.get("Z04")));
	    }
	}
    }

    class s02SD_eLS3 implements ProtocolMatrix{
        public s02SD_eLS3(){}
        @Override
        public void call(ProtocolMachineInfo pmi){
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
    	    synchronized(pm){
    	    	if (firedSessionError){
		    TraceLog.println(TraceLog.WARNER, "firedSessionError duplicated:"+ getName(), this);
    	    	    return;
    	    	}
		firedSessionError = true;
    	    }
    	    fireSessionError((SessionEvent)pmi.getExtensionInfo());
    	}
    }

    class s02SD_e03 implements ProtocolMatrix{
        public s02SD_e03(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
            // The state is s03RD before the check, so a close there closes the next layer from
            // sDISCING.
            pm.setStatus("s03RD");
            FileInfoContainer fic = getCurrentFile();
            // A negative CLANS copies the peer's result to the file and fires ResultCodeException
            // R02.
            if (clansReceive(fic, pmi) < 0)
                return;
            // The nofile extension applies here: a client receive file with a NoFile result and a
            // non-normal status (set to nofile by s11RD_eUS3). That case closes the next layer
            // from sDISCING instead of reporting the transfer end.
            if( (!isServer()) && fic != null && fic.isReceiveFile() && fic.getResultCode() instanceof NoFile
                    && ! isNormalStatus()) {
                // The queue is cleared first, so only the eLS2 from the close reaches
                // sDISCING_eLS2.
                pm.clear();
                pm.setStatus("sDISCING");
                getNext().close();
            } else {
                // In every other case the application is told the transfer ended and closes when
                // ready.
                FileTransferEvent fte = new FileTransferEvent(ZgkLayer2.this);
                fireTransferEnd(fte);
            }
	    }
    }

    class s02RD_eUS1 implements ProtocolMatrix{
        public s02RD_eUS1(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
            getNext().open();
	}

    }

    class s02RD_eUS3 implements ProtocolMatrix{
        public s02RD_eUS3(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
            // Queued events are dropped before CLANS is built.
            pm.clear();
            if (!isConnected()) {
                forceClose();
                return;
            }
            // The current file may be null here, and it is passed to clansSend as it is.
            FileInfoContainer fic = getCurrentFile();
            // If CLANS cannot be sent, the cell pauses for two seconds and then closes the session
            // by force.
            if (clansSend(fic) < 0) {
                try{
                    Thread.sleep(2000L);
                }catch(Exception e){
                };
                forceClose();
                return;
            }
            // None runs s03SD_None, which moves to sDWAIT and closes the next layer.
            pm.setEvent(new ProtocolEvent("None",ProtocolEvent.NO_WAIT));
            pm.runEngine(ProtocolEvent.NO_WAIT);
        }
        
    }

    class s02RD_eUS5 implements ProtocolMatrix{
        public s02RD_eUS5(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
	}
    }

    class s02RD_eUS6 implements ProtocolMatrix{
        public s02RD_eUS6(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
	}
    }

    class s02RD_eUS7 implements ProtocolMatrix{
        public s02RD_eUS7(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
	}
    }

    class s02RD_eLS3 implements ProtocolMatrix{
        public s02RD_eLS3(){}
        @Override
        public void call(ProtocolMachineInfo pmi){
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
    	    synchronized(pm){
    	    	if (firedSessionError){
		    TraceLog.println(TraceLog.WARNER, "firedSessionError duplicated:"+ getName(), this);
    	    	    return;
    	    	}
		firedSessionError = true;
    	    }
    	    fireSessionError((SessionEvent)pmi.getExtensionInfo());
    	}
    }

    class s03SD_eUS1 implements ProtocolMatrix{
        public s03SD_eUS1(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
            getNext().open();
	}

    }

    class s03SD_eUS3 implements ProtocolMatrix{
        public s03SD_eUS3(){ }
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
	    pm.clear();
            forceClose();
	}
    }

    class s03SD_eUS5 implements ProtocolMatrix{
        public s03SD_eUS5(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
	}
    }

    class s03SD_eUS6 implements ProtocolMatrix{
        public s03SD_eUS6(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
	}
    }

    class s03SD_eUS7 implements ProtocolMatrix{
        public s03SD_eUS7(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
	}
    }

    class s03SD_None implements ProtocolMatrix{
	public s03SD_None(){}
	@Override
	public void call(ProtocolMachineInfo pmi){
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
	    // After CLANS is sent, the server moves to sDWAIT and closes the next layer; sDWAIT_eLS2
	    // ends the session, and a close failure is ignored.
	    pm.setStatus("sDWAIT");
	    try{
		getNext().close();
	    }catch(DException e){
	    }
	}
    }

    class s03SD_eLS3 implements ProtocolMatrix{
        public s03SD_eLS3(){}
        @Override
        public void call(ProtocolMachineInfo pmi) {
            // After the CLANS exchange a lower-layer error only traces, and no session error is
            // reported; s03RD_eLS3 does the same.
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
	}
    }

    class s03RD_eUS1 implements ProtocolMatrix{
        public s03RD_eUS1(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
            getNext().open();
	}

    }

    class s03RD_eUS3 implements ProtocolMatrix{
        public s03RD_eUS3(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
            // Pending events are dropped before the orderly close.
            pm.clear();
            pm.setStatus("sDISCING");
            getNext().close();
	}

    }

    class s03RD_eUS5 implements ProtocolMatrix{
        public s03RD_eUS5(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
	}
    }

    class s03RD_eUS6 implements ProtocolMatrix{
        public s03RD_eUS6(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
	}
    }

    class s03RD_eUS7 implements ProtocolMatrix{
        public s03RD_eUS7(){}
        @Override
        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
	}
    }

    class s03RD_eLS3 implements ProtocolMatrix{
        public s03RD_eLS3(){}
        @Override
        public void call(ProtocolMachineInfo pmi) {
            // Only a trace, as in s03SD_eLS3.
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
	}
    }

    class sDISCING_eUS3 implements ProtocolMatrix{
        public sDISCING_eUS3(){}
        @Override
        public void call(ProtocolMachineInfo pmi) {
            // A second close during disconnection is only traced.
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
	}
    }

    class sDISCING_eUS5 implements ProtocolMatrix{
        public sDISCING_eUS5(){}
        @Override
        public void call(ProtocolMachineInfo pmi) {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+ getName(),this);
	}
    }


	/**
	 * In sDISCING only the eUS7 and eLS2 cells act. Every other cell here only traces, and only
	 * when SYSTEM_1 is set.
	 */
	class sDISCING_None implements ProtocolMatrix {
		public sDISCING_None() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_eUS6 implements ProtocolMatrix {
		public sDISCING_eUS6() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_eUS7 implements ProtocolMatrix {
		public sDISCING_eUS7() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}
			// A reset during disconnection finishes at once: session data are cleared and the next
			// layer is reset.
			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}
	class sDISCING_eLS1 implements ProtocolMatrix {
		public sDISCING_eLS1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_eLS2 implements ProtocolMatrix {
		public sDISCING_eLS2() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}
			// This is the last step of an orderly or forced client close: session data are cleared
			// and the state returns to sINIT.
			closeSession(pmi);
			pm.setStatus("sINIT");
			// The lower layer's event is reused when present; otherwise a new "session closed."
			// event names this layer as its source.
			SessionEvent se = null;
			if ((se = (SessionEvent)pmi.getExtensionInfo()) == null)
				se = new SessionEvent(ZgkLayer2.this,"session closed.");
			// Listeners hear the close only after closeSession has reset the layer, so they may
			// start a new open().
			fireSessionClosed(se);
		}
	}
	class sDISCING_eLS3 implements ProtocolMatrix {
		public sDISCING_eLS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_eLM1 implements ProtocolMatrix {
		public sDISCING_eLM1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			// Messages and texts still arriving during disconnection are not pulled from the lower
			// layer; they are only traced.
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_eDT implements ProtocolMatrix {
		public sDISCING_eDT() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_e00 implements ProtocolMatrix {
		public sDISCING_e00() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_e01 implements ProtocolMatrix {
		public sDISCING_e01() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_e02 implements ProtocolMatrix {
		public sDISCING_e02() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_e03 implements ProtocolMatrix {
		public sDISCING_e03() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_e04 implements ProtocolMatrix {
		public sDISCING_e04() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_e05 implements ProtocolMatrix {
		public sDISCING_e05() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_e10 implements ProtocolMatrix {
		public sDISCING_e10() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_e11 implements ProtocolMatrix {
		public sDISCING_e11() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_e12 implements ProtocolMatrix {
		public sDISCING_e12() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_e13 implements ProtocolMatrix {
		public sDISCING_e13() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_e14 implements ProtocolMatrix {
		public sDISCING_e14() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}

	class sDWAIT_None implements ProtocolMatrix {
		public sDWAIT_None() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_eUS3 implements ProtocolMatrix {
		public sDWAIT_eUS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_eUS5 implements ProtocolMatrix {
		public sDWAIT_eUS5() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_eUS6 implements ProtocolMatrix {
		public sDWAIT_eUS6() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_eUS7 implements ProtocolMatrix {
		public sDWAIT_eUS7() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}
			// A reset while the server waits for disconnection clears the session and resets the
			// next layer.
			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}
	class sDWAIT_eLS1 implements ProtocolMatrix {
		public sDWAIT_eLS1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_eLS2 implements ProtocolMatrix {
		public sDWAIT_eLS2() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}
			// This is the last step of a server close: session data are cleared and the state
			// returns to sINIT before the close is reported.
			closeSession(pmi);
			pm.setStatus("sINIT");
			SessionEvent se = null;
			if ((se = (SessionEvent)pmi.getExtensionInfo()) == null)
				se = new SessionEvent(ZgkLayer2.this,"session closed.");
			// A new "session closed." event is built when the lower layer gave none.
			fireSessionClosed(se);
		}
	}
	class sDWAIT_eLS3 implements ProtocolMatrix {
		public sDWAIT_eLS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			// After the close is requested, further lower-layer errors are only traced, so no
			// second session error is reported.
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_eLM1 implements ProtocolMatrix {
		public sDWAIT_eLM1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			// Messages that arrive while the server waits for disconnection are not pulled from
			// the lower layer.
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_eDT implements ProtocolMatrix {
		public sDWAIT_eDT() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_e01 implements ProtocolMatrix {
		public sDWAIT_e01() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_e02 implements ProtocolMatrix {
		public sDWAIT_e02() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_e03 implements ProtocolMatrix {
		public sDWAIT_e03() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_e04 implements ProtocolMatrix {
		public sDWAIT_e04() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_e05 implements ProtocolMatrix {
		public sDWAIT_e05() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_e10 implements ProtocolMatrix {
		public sDWAIT_e10() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_e11 implements ProtocolMatrix {
		public sDWAIT_e11() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_e12 implements ProtocolMatrix {
		public sDWAIT_e12() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_e13 implements ProtocolMatrix {
		public sDWAIT_e13() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_e14 implements ProtocolMatrix {
		public sDWAIT_e14() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
		}
	}

	/**
	 * b must not be null. The dump is written under the mask passed in, for example SYSTEM_3 for
	 * control messages or WARNER for a cancelled text.
	 */
	public void dumpMessage(byte[] b,int mask,String type) {
		// Messages under 69 bytes are dumped whole. For longer ones, for example 100 bytes, the
		// length and the first 138 characters of the hex text are shown.
		if (b.length < 69) {
			TraceLog.println(mask,getName() + ":" + type + "-DUMP(" + b.length + ")=" + Code.parseHexString(b),this);
		} else {
			TraceLog.println(mask,getName() + ":" + type + "-DUMP=" + b.length + ")=" + Code.parseHexString(b).substring(0,138),this);
		}
	}

	private int sendMessage(_ZCMsg msg) {
		// Every failure returns -1 after any reporting, and 0 means the bytes were handed to the
		// next layer.
		try {
			// A message with a normal result is encoded from its fields. A negative answer instead
			// reuses the last received message, rewritten by createSendMsg, and with no such
			// message it throws InvalidMessageException.
			byte[] b = null;
			//set lastMsg
			if (msg.getResultCode().isNormal())
				b = _ZMsg.encode(msg);
			else if (getLastMsg() == null)
				throw new InvalidMessageException("no received message to answer.");
			else
				b = createSendMsg(getLastMsg(),msg);
			// The bytes sent become lastMsg, so getLastMsgSeg and any later negative answer refer
			// to this message.
			setLastMsg(b);
			// fic is only dereferenced in BSC mode for STANS and EDANS, so it may be null
			// otherwise.
			FileInfoContainer fic = getCurrentFile();
			// In BSC mode, STANS from a server sending a file with a normal result, and EDANS
			// from a client receiving a file, use send(b). Every other message uses send(b,1).
			if (isZgkBSC &&
				(msg.getType() == _ZCMsg.STANS && isServer() && fic.isSendFile() && fic.getResultCode().isNormal() ||
				msg.getType() == _ZCMsg.EDANS && !isServer() && fic.isReceiveFile()))
				((MessageExchangeLayer2)this.getNext()).send(b);
			else
				((MessageExchangeLayer2)this.getNext()).send(b,1);
			// The dump is written only after a successful send.
			if ((TraceLog.getMask() & TraceLog.SYSTEM_3) != 0) dumpMessage(b,TraceLog.SYSTEM_3,"SEND");
			return 0;
		} catch (WaitDisconnectException e) {
			// A send cancelled by a pending disconnect returns -1 without reporting; the
			// disconnect itself is reported separately.
			return -1;
		} catch (DisconnectException e) {
			// In BSC mode an exception text containing TYPE=4 or RVI marks an abnormal end, and
			// closeSession later waits for it.
			if (isZgkBSC && e.getMessage() != null && (e.getMessage().contains("TYPE=4") || e.getMessage().contains("RVI")))
				isAbnormalEnd = true;
			// During a user close, send failures are not reported. Otherwise the failure becomes
			// CtrlDisconnectException carrying the last segment.
			if (!this.closeExec)
				this.error(new CtrlDisconnectException(e.getMessage(),getLastMsgSeg()));
			return -1;
		} catch (DException e) {
			// Other DException failures follow the same rules, but are reported unchanged.
			if (isZgkBSC && e.getMessage() != null && (e.getMessage().contains("TYPE=4") || e.getMessage().contains("RVI")))
				isAbnormalEnd = true;
			if (!this.closeExec)
				this.error(e);
			return -1;
		}
	}
	/**
	send text if exists.
	send text -> complete(buf==null),wait(buf[n]!=null)
	*/
	private void send1DataText(ProtocolMachineInfo pmi) {
		//already protocol error otherways.
		if (checkInfo(3)) return;
		// Reads one text of the current file; a null result means the file is exhausted.
		FileInfoContainer fic = getCurrentFile();
		byte[] buf = null;
		try {
			// A read failure is reported, and the state is left unchanged.
			buf = fic.readText();
		} catch (FileTransferException e) {
			this.error(e);
			return;
		}
		//finish.
		if (buf == null) {
			// End of file: sDTSD and the continuous flag lead to sDTSD_None, which sends EDREQ.
			pm.setStatus("sDTSD");
			pmi.setContinuous(true);
			return;
		}
		// Sequence numbers must stay within 1 to 65535. For example, a file that would need a
		// 65536th text fails here with SequenceOverException before anything is sent.
		if (fic.getCurrentSeqNo() < 1 || fic.getCurrentSeqNo() > 65535) {
			this.error(new SequenceOverException("sequence no is over."));
			return;
		}
		try {
			// The text is encoded with its sequence number and the current procedure, so the
			// peer's s11 cells see the matching format.
			buf = _ZMsg.encode(buf,fic.getCurrentSeqNo(),getCurrentProcedureType());
		} catch (Exception e) {
			this.error(new MessageExchangeException(e,"message encode error."));
			return;
		}
		try {
			// lastMsg becomes the encoded text, so a disconnect now is labelled DT and converted
			// to DataDisconnectException.
			this.setLastMsg(buf);
			// The last text of a file uses send(buf,1) unless in BSC mode, and every other text
			// uses send(buf).
			if (fic.getCurrentTextObject().isLast() && !isZgkBSC) {
				((MessageExchangeLayer2)this.getNext()).send(buf,1);
			} else {
				((MessageExchangeLayer2)this.getNext()).send(buf);
			}
		} catch (WaitDisconnectException e) {
			// Dumped under WARNER whatever the data trace bit is. Continuous is not set,
			// so no further text is read on this pass.
			dumpMessage(buf,TraceLog.WARNER,"SEND");
			TraceLog.println(TraceLog.WARNER,"send data canceled by disconnecting.",this);
			// A cancelled text still leaves the state at sDTSING, but without the continuous flag
			// no further text is read, and the pending disconnect is left to the eLS2 or eLS3
			// cells.
			pm.setStatus("sDTSING");
			return;
		} catch (DisconnectException e) {
			if (isZgkBSC && e.getMessage() != null && (e.getMessage().contains("TYPE=4") || e.getMessage().contains("RVI")))
				isAbnormalEnd = true;
			// A lost link during data becomes a DataDisconnectException, and BSC abnormal ends are
			// marked first.
			this.error(new DataDisconnectException(e.getMessage()));
			return;
		} catch (DException e) {
			if (isZgkBSC && e.getMessage() != null && (e.getMessage().contains("TYPE=4") || e.getMessage().contains("RVI")))
				isAbnormalEnd = true;
			this.error(e);
			return;
		}
		// The data trace covers the counter, the sequence number and the record count of the text
		// just sent.
		if ((TraceLog.getMask() & TraceLog.SYSTEM_4) != 0) {
			dumpMessage(buf,TraceLog.SYSTEM_4,"SEND");
			TraceLog.println(TraceLog.SYSTEM_4,this.getName() + "**>> DataText COUNT=" + fic.getTextCounter().getTextCount()+",SEQ=" + fic.getCurrentSeqNo() + ",REC=" + fic.getCurrentTextObject().count(),this);
		}
		// sDTSING with the continuous flag set leads to sDTSING_None, which calls this method
		// again for the next text.
		pm.setStatus("sDTSING");
		pmi.setContinuous(true);
		return;
	}
	/*
	receive a text
	*/
	private void receive1DataText(ProtocolMachineInfo pmi) {
		// The state is set before the checks, so the next DT or EDREQ is handled by the sDTRING
		// cells even if this text fails.
		pm.setStatus("sDTRING");
		//already protocol error otherways.
		if (checkInfo(3)) return;
		// The decoded data message was attached to the eDT event by receiveMessage.
		_ZMsg msg = (_ZMsg)pmi.getExtensionInfo();
		FileInfoContainer fic = getCurrentFile();
		// Each text must carry the next sequence number. For example, with current number 7 only 8
		// is accepted; anything else fires DataSeqNoException with the expected number and the
		// text's TTC.
		if (msg.getSeqNo() != fic.getCurrentSeqNo() + 1) {
			this.error(new DataSeqNoException(Log.get("S06") + fic.getCurrentSeqNo() + "," + Log.get("S07") + msg.getSeqNo() + ")",Integer.toString(fic.getCurrentSeqNo() + 1) + "," + msg.getTTC()));
			return;
		}
		try {
			// writeText stores the data and, by the counters logged below, advances the file's
			// sequence state.
			fic.writeText(msg.getData());
		} catch (FileTransferException e) {
			this.error(e);
			return;
		}
		if ((TraceLog.getMask() & TraceLog.SYSTEM_4) != 0) {
			TraceLog.println(TraceLog.SYSTEM_4,this.getName() + "<<** DataText COUNT=" + fic.getTextCounter().getTextCount()+",SEQ=" + fic.getCurrentSeqNo()+ ",REC=" + fic.getCurrentTextObject().count(),this);
		}
	}

    /**
     * メッセージ受信
     * @throws Exception
     */
    private void receiveMessage() throws Exception{
        // Pulls one message from the next layer, which must be a MessageExchangeLayer2.
        byte[] wb= ((MessageExchangeLayer2) getNext()).receive();
        // Recorded even when null, so getLastMsgSeg then returns UK.
        setLastMsg(wb);
        // An empty receive only logs a warning, and no event is posted.
        if (wb == null){
            TraceLog.println(TraceLog.WARNER,
                this.getName() + ":excute receive() for under LAYER, but no data.", this);
            return;
        }
        // Decoding failures propagate to the calling eLM1 cell, which reports them.
        _ZMsg msg=_ZMsg.decode(wb,this);

        // The message decides its own event, for example e10 for STREQ or eDT for a text, and
        // travels as the extension info that the cells cast back.
        pm.setEvent(new ProtocolEvent(msg.getEvent(this),
                                      ProtocolEvent.NO_WAIT,
                                      msg));
        pm.runEngine(ProtocolEvent.NO_WAIT);
    }


    //***********************************************************************
    // 確認系
    //***********************************************************************

    /**
     * 電文型情報チェック
     * @param type 電文型区分
     * @return true=NG
     */
    private boolean checkInfo(int type){
        // Missing certification data always fail, whatever the level.
        if (!hasCertificationInfo()){
            error(new InsufficientPropertiesException(Log.get("Z12")));
            return true;
        }
        // Level 0 or 1 stops here; level 2 also needs a current file.
        if (type < 2) return false;
        FileInfoContainer fic=getCurrentFile();
        if (fic == null){
            error(new InsufficientPropertiesException(Log.get("Z13")));
            return true;
        }
        // Level 3 also needs the file's text container; true means a check failed and error() has
        // already been called.
        if (type < 3) return false;
        if (!(fic.hasTextContainer())){
            error(new InsufficientPropertiesException(Log.get("Z14")));
            return true;
        }
        return false;
    }

    /**
     * 強制的なセッションのクローズ
     */
    private void forceClose() throws DException {
        // The final state depends on the role, so the eLS2 posted below runs sDWAIT_eLS2 on a
        // server or sDISCING_eLS2 on a client.
        if (isServer()){
            pm.setStatus("sDWAIT");
        }else{
            pm.setStatus("sDISCING");
        }
        // The next layer is reset rather than closed, and any DException propagates to the calling
        // cell.
        getNext().reset();
        // The eLS2 is posted directly instead of waiting for the lower layer, which clears the
        // session and reports it closed.
        pm.setEvent(new ProtocolEvent("eLS2", ProtocolEvent.NO_WAIT));
        pm.runEngine(ProtocolEvent.NO_WAIT);
    }

    /**
     * リモートシステムからのクローズ
     */
    private void recvClose() throws DException {
        // In BSC mode the next layer is closed gracefully from sDISCING, and sDISCING_eLS2
        // finishes when the close is reported.
        if (isZgkBSC){
            pm.setStatus("sDISCING");
            try{
                getNext().close();
            }catch (DException e) {
                // If the graceful close fails, the session is torn down by force.
                forceClose();
            }
        }else{
            forceClose();
        }
    }


    /**
     * セッションのクローズ
     *
     * @param pmi 
     */
    private void closeSession(ProtocolMachineInfo pmi) {
        // pmi is not used, so finalize can pass null. The file list, station codes, password,
        // session time, mode and application id are all cleared.
        setStatus("normal");
        removeFiles();
        setStationCode(null);
        setRemoteStationCode(null);
        setPassword(null);
        setSessionDateTime(null);
        setCurrentMode(null);
        setApplicationId(null);
        setInterrupted(false);

        /* -- クローズ処理 -- */
        for (int retryCount=0; errProcCount.get() > 0 && retryCount < 5; retryCount++) {
            try {
                Thread.sleep(100);
            }catch (Exception ignore) {
            }
        }

        // A BSC send failure that set isAbnormalEnd adds one second more before the state is
        // cleared.
        if (isAbnormalEnd) {
            TraceLog.println(TraceLog.WARNER, "Waiting for abnormal end start.", this);        	
            // 異常終了処理中の場合は一定時間待つ。
            try{
                Thread.sleep(1000);
            }catch (Exception ignore){
            }
            TraceLog.println(TraceLog.WARNER, "Waiting for abnormal end finish.", this);
        }
        // The flag is cleared whether or not the wait happened.
        isAbnormalEnd = false;

        // The engine queue and the per-session flags are cleared last. closeExec, firstFile,
        // lastMsg and firedSessionError then start fresh for the next open().
        pm.clear();
        closeExec=false;
        firstFile = true;
        setLastMsg(null);
        firedSessionError=false;
    }

    /**
     * 不当メソッド呼び出し
     * @throws DException
     */
    private void invalidCall() throws DException{
        // Always throws; the entry points call it when no cell exists for the current state and
        // event.
        TraceLog.println(TraceLog.WARNER,
            "CALLED invalidCall():" + this.getName(), this);
        throw new InvalidCallingException(
           "Invalid method calling."
           + "status=" + pm.getStatus()
           + " event=" + pm.lookEvent());
    }

    /**
     * 不当メッセージ受信
     */
    private void invalidMessage(){
        TraceLog.println(TraceLog.WARNER,
            "CALLED invalidMessage():" + this.getName(), this);
        // The current file, when there is one, gets MsgSegmentError so that the failure is
        // recorded in its result.
        FileInfoContainer fic=null;
        if ((fic=getCurrentFile()) != null)
            fic.setResultCode(new MsgSegmentError());
        // Reported through error(), so only the first failure in a session reaches listeners.
        error(new InvalidMessageException(
           "Invalid event."
           + "status=" + pm.getStatus()
           + " event=" + pm.lookEvent()));
    }

    //***********************************************************************
    // 異常処理
    //***********************************************************************
    
    /**
     * エラー発生
     * 何らかの理由でセッションを終了したい場合に呼ばれる
     * @param e Exception
     */
    
    @Override
    public void error(Exception e) {
        // The exception is logged even when the notification is then suppressed as a duplicate.
        TraceLog.println(TraceLog.WARNER, this.getName()+":***ERROR["+e+"]", this);
        TraceLog.println(TraceLog.WARNER, this.getName(), this, e);
        // The status is set before the duplicate test, so isNormalStatus fails from now on either
        // way.
        setStatus("error");
        SessionEvent se = null;

        // DExceptions are passed through; any other exception becomes the detail of a new
        // SessionException.
        if (e instanceof DException) {
            se = new SessionEvent(this,(DException) e);
        }else{
            SessionException sex = new SessionException();
            sex.setDetail(e);
            se = new SessionEvent(this, sex);
        }

        // Test-and-set under pm: once firedSessionError is set, by any path, the listeners are not
        // called again until closeSession clears it.
        synchronized (pm) {
            if (firedSessionError) { // ２重通知の防止
                TraceLog.println(TraceLog.WARNER, "firedSessionError duplicated:" + this.getName(), this);
                return;
            }
            firedSessionError=true;
        }

        fireSessionError(se);
    }

    /**
     * ステータスが正常かを返す
     */
    private boolean isNormalStatus() {
        // Only the exact status "normal" counts; error and nofile both fail.
        return ("normal".equals(getStatus()));
    }

    //***********************************************************************
    // OPERATION交換
    //***********************************************************************
    private void setErrorResultCode(FileInfoContainer fic, int type) {
        // Used before a deliberate negative answer on close. The status turns to error, so later
        // cells stop normal work.
        setStatus("error");
        // An existing non-normal result code is kept; only a normal one is replaced by
        // OtherError(type), with 0 used for OPANS and MDANS and 1 for STANS and EDANS.
        if (fic.isNormal()) fic.setResultCode(new OtherError(type));
        // Setting the flag in advance makes error() and the eLS3 cells treat the session error as
        // already reported.
        synchronized (pm) {
            firedSessionError=true; // 既にエラー通知済みにする
        }
    }

    /**
     * オペレーションセッション要求送信（OPREQ）
     * @param fic FileInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int opreqSend(FileInfoContainer fic){
        // Each send helper follows the same pattern: build, send, and only then move the state, so
        // a failed send leaves the state unchanged and returns -1 after reporting.
        _ZCCOpReq msg=new _ZCCOpReq();
        try {
            msg.edit(this,fic);
        }catch(Exception e){
            error(e);
            return -1;
        }
        if (sendMessage(msg) < 0)
            return -1;
        // curProcedure is updated only after OPREQ has gone out.
        setCurrentProcedureType(getProcedureType());
        pm.setStatus("s00SD");
        if ((TraceLog.getMask() & TraceLog.SYSTEM_3) != 0)
            TraceLog.println(TraceLog.SYSTEM_3, ">>> OPREQ sent >>>", this);
        return 0;
    }

    /**
     * オペレーションセッション要求受信（OPREQ）
     * @param fic FileInfo
     * @param pmi ProtocolMachineInfo
     * @return　0 = 成功, -1 = エラー
     * 
     */
    
    private int opreqReceive(FileInfoContainer fic, ProtocolMachineInfo pmi){
        // The server side of OPREQ. The container passed in is added to the file list first, and a
        // refusal from addFile is ignored.
        _ZCCOpReq opreq=(_ZCCOpReq) pmi.getExtensionInfo();

        try{
            addFile(fic);
        }catch(Exception e){
        }

        // The check runs against the new container.
        ResultCode result=opreq.check(this,fic);

        // Mode and procedure are taken from OPREQ before the result is inspected, so they are set
        // even when OPREQ is rejected.
        setCurrentMode(opreq.getTransferMode());
        setCurrentProcedureType(opreq.getProcedureType());

        // A ModeError is reported with the last segment and the hex text of byte 34 of lastMsg.
        if (result instanceof ModeError) {
            error(new ModeInvalidException(Log.get("M00"), getLastMsgSeg(), Code.parseHexString(lastMsg, 34, 1)));
            return -1;
        }

        if (!result.isNormal()) {
            error(new MessageCheckException(Log.get("M00")));
                return -1;
        }

        // Reference mode means the client receives, so this side must be able to send (Z15).
        // Contact mode means this side must be able to receive (Z16). Either failure marks the
        // file with OtherError.
        if ( !canSend() && getCurrentMode().isReference() ) {
            fic.setResultCode(new OtherError("Mode is invaild.", 0));
            error(new FileTransferException(Log.get("Z15")));
            return -1;
        }

        if ( !canReceive() && getCurrentMode().isContact() ) {
            fic.setResultCode(new OtherError("Mode is invalid.", 0));
            error(new FileTransferException(Log.get("Z16")));
            return -1;
        }

        return 0;
    }

    /**
     * オペレーションアンサー応答（OPANS）
     * @param fic FileInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int opansSend(FileInfoContainer fic){
        // OPANS is built from the current file, and the state moves to s01SD only after a
        // successful send.
        _ZCCOpAns msg=new _ZCCOpAns();
        try {
            msg.edit(this, fic);
        }catch(Exception e){
            error(e);
            return -1;
        }
        if (sendMessage(msg) < 0)
            return -1;
        // From s01SD the server waits for STREQ or RSREQ.
        pm.setStatus("s01SD");
        if ((TraceLog.getMask() & TraceLog.SYSTEM_3) != 0)
            TraceLog.println(TraceLog.SYSTEM_3, ">>> OPANS sent >>>", this);
        return 0;
    }

    /**
     * オペレーションアンサー応答（OPANS）
     * @param fic FileInfo
     * @param pmi ProtocolMachineInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int opansReceive(FileInfoContainer fic, ProtocolMachineInfo pmi){
        // The client side of OPANS; the extension info is the decoded answer.
        _ZCCOpAns opans=(_ZCCOpAns) pmi.getExtensionInfo();
        ResultCode result=opans.getResultCode();
        // A negative result from the peer is copied to the file and reported as
        // ResultCodeException (R01).
        if (!result.isNormal()){
            fic.setResultCode(result);
            error(new ResultCodeException(Log.get("R01")));
            return -1;
        }else{
            // Only a normal answer is then checked in detail; a mismatch is reported as
            // MessageCheckException (M01).
            result = opans.check(this, fic);
            if (!result.isNormal()){
                error(new MessageCheckException(Log.get("M01")));
                return -1;
            }
        }
        return 0;
    }

    //***********************************************************************
    // CLOSE交換
    //***********************************************************************

    /**
     * クローズ要求（CLREQ）
     * @param fic FileInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int clreqSend(FileInfoContainer fic){
        // fic may be null when no next file exists; msg.edit receives it as it is.
        _ZCCClReq msg=new _ZCCClReq();

        try {
            msg.edit(this, fic);
        }catch(Exception e){
            error(e);
            return -1;
        }
        if (sendMessage(msg) < 0)
            return -1;
        // From s02SD the sender waits for CLANS.
        pm.setStatus("s02SD");
        if ((TraceLog.getMask() & TraceLog.SYSTEM_3) != 0)
            TraceLog.println(TraceLog.SYSTEM_3, ">>> CLREQ sent >>>", this);
        return 0;
    }

    /**
     * クローズ要求（CLREQ）
     * @param fic FileInfo
     * @param pmi ProtocolMachineInfo
     * @return　0 = 成功, -1 = エラー
     * 
     */
    
    private int clreqReceive(FileInfoContainer fic, ProtocolMachineInfo pmi){
        // Only the check result matters; CLREQ carries no result code that is copied to the file.
        _ZCCClReq clreq=(_ZCCClReq) pmi.getExtensionInfo();
        ResultCode result=clreq.check(this,fic);
        if (!result.isNormal()) {
            error(new MessageCheckException(Log.get("M02")));
            return -1;
        }
        return 0;
    }

    /**
     * クローズ応答（CLANS）
     * @param fic FileInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int clansSend(FileInfoContainer fic){
        // CLANS is sent from s02RD_eUS3 after the application's close().
        _ZCCClAns msg=new _ZCCClAns();
        try {
            msg.edit(this, fic);
        }catch(Exception e){
            error(e);
            return -1;
        }
        if (sendMessage(msg) < 0)
            return -1;
        // s03SD is then followed by the None event into s03SD_None.
        pm.setStatus("s03SD");
        if ((TraceLog.getMask() & TraceLog.SYSTEM_3) != 0)
            TraceLog.println(TraceLog.SYSTEM_3, ">>> CLANS sent >>>", this);
        return 0;
    }

    /**
     * クローズ応答（CLANS）
     * @param fic FileInfo
     * @param pmi ProtocolMachineInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int clansReceive(FileInfoContainer fic, ProtocolMachineInfo pmi){
        // A negative CLANS copies the peer's result to the file; a normal one is not checked
        // further.
        _ZCCClAns clans=(_ZCCClAns) pmi.getExtensionInfo();
        ResultCode result=clans.getResultCode();
        if (!result.isNormal()){
            fic.setResultCode(result);
            error(new ResultCodeException(Log.get("R02")));
            return -1;
        }
        return 0;
    }

    //***********************************************************************
    // モード変更交換
    //***********************************************************************

    /**
     * モードチェンジ要求（MDREQ）
     * @param fic FileInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */

    private int mdreqSend(FileInfoContainer fic){
        // The mode was already set by the caller, contact for a send file or reference for a
        // receive file.
        _ZCCMdReq msg=new _ZCCMdReq();
        try {
            msg.edit(this, fic);
        }catch(Exception e){
            error(e);
            return -1;
        }
        if (sendMessage(msg) < 0)
            return -1;
        // From s04SD the sender waits for MDANS.
        pm.setStatus("s04SD");
        if ((TraceLog.getMask() & TraceLog.SYSTEM_3) != 0)
            TraceLog.println(TraceLog.SYSTEM_3, ">>> MDREQ sent >>>", this);
        return 0;
    }

    /**
     * モードチェンジ要求（MDREQ）
     * @param fic FileInfo
     * @param pmi ProtocolMachineInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int mdreqReceive(FileInfoContainer fic, ProtocolMachineInfo pmi){
        // The side that receives MDREQ; the extension info is the decoded request.
        _ZCCMdReq mdreq=(_ZCCMdReq) pmi.getExtensionInfo();

        // The container passed in is added first, and a refusal from addFile is ignored.
        try{
            addFile(fic);
        }catch(Exception e){
        }

        // The parameter is replaced by getNextFile, so the check and any result code apply to the
        // list's next file.
        fic = getNextFile();        
        ResultCode result=mdreq.check(this,fic);

        // The mode comes from MDREQ before the result is checked, as in opreqReceive.
        setCurrentMode(mdreq.getTransferMode());
        
        if (result instanceof ModeError){
            error(new ModeInvalidException(Log.get("M04"), getLastMsgSeg(), Code.parseHexString(lastMsg, 34, 1)));
            return -1;
        }

        if ( !result.isNormal() ) {
            error(new MessageCheckException(Log.get("M04")));
            return -1;
        }

        // The same direction rule as OPREQ, but the file gets UnableChangeMode instead of
        // OtherError.
        if ( !canSend() && getCurrentMode().isReference() ) {
            fic.setResultCode(new UnableChangeMode());
            error(new FileTransferException(Log.get("Z15")));
            return -1;
        }

        if ( !canReceive() && getCurrentMode().isContact() ) {
            fic.setResultCode(new UnableChangeMode());
            error(new FileTransferException(Log.get("Z16")));
            return -1;
        }

        return 0;
    }

    /**
     * モードチェンジ応答（MDANS）
     * @param fic
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int mdansSend(FileInfoContainer fic) {
        // MDANS answers the pending MDREQ with the current file's result code.
        _ZCCMdAns msg=new _ZCCMdAns();
        try {
            msg.edit(this, fic);
        }catch(Exception e){
            error(e);
            return -1;
        }
        if (sendMessage(msg) < 0)
            return -1;
        // From s05SD the side waits for STREQ (e10).
        pm.setStatus("s05SD");
        if ((TraceLog.getMask() & TraceLog.SYSTEM_3) != 0)
            TraceLog.println(TraceLog.SYSTEM_3, ">>> MDANS sent >>>", this);
        return 0;
    }

    /**
     * モードチェンジ応答（MDANS）
     * @param fic FileInfo
     * @param pmi ProtocolMachineInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int mdansReceive(FileInfoContainer fic,ProtocolMachineInfo pmi) {
        // A negative MDANS copies the peer's result; a normal one is checked against the file
        // (M05).
        _ZCCMdAns mdans=(_ZCCMdAns) pmi.getExtensionInfo();
        ResultCode result=mdans.getResultCode();
        if (!result.isNormal()){
            fic.setResultCode(result);
            error(new ResultCodeException(Log.get("R05")));
            return -1;
        }else{
            if (!(mdans.check(this, fic)).isNormal()) {
                error(new MessageCheckException(Log.get("M05")));
                return -1;
            }
        }
        return 0;
    }

    //***********************************************************************
    // ファイル送信交換
    //***********************************************************************
    

    /**
     * ストアーリクエスト（STREQ）
     * @param fic FileInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */

    private int streqSend(FileInfoContainer fic){
        // STREQ carries the file's request, with retransmission already switched off by the caller
        // where needed.
        _ZFCStReq msg=new _ZFCStReq();
        try {
            msg.edit(this, fic);
        }catch(Exception e){
            error(e);
            return -1;
        }
        if (sendMessage(msg) < 0)
            return -1;
        // From s10SD the sender waits for STANS (e11) or RSREQ (e14).
        pm.setStatus("s10SD");
        if ((TraceLog.getMask() & TraceLog.SYSTEM_3) != 0)
            TraceLog.println(TraceLog.SYSTEM_3, ">>> STREQ sent >>>", this);
        return 0;
    }

    /**
     * ストアーリクエスト（STREQ）
     * @param fic FileInfo
     * @param pmi ProtocolMachineInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int streqReceive(FileInfoContainer fic, ProtocolMachineInfo pmi){
        // The request is checked against the given file, and a mismatch is reported as M10.
        _ZFCStReq streq=(_ZFCStReq) pmi.getExtensionInfo();
        if (!streq.check(this, fic).isNormal()) {
            error(new MessageCheckException(Log.get("M10")));
            return -1;
        }
        return 0;
    }

    /**
     * ストアーアンサー応答（STANS）
     * @param fic FileInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int stansSend(FileInfoContainer fic){
        // STANS carries the current file's result: normal, NoFile or an error code.
        _ZFCStAns msg=new _ZFCStAns();
        try {
            msg.edit(this, fic);
        }catch(Exception e){
            error(e);
            return -1;
        }
        if (sendMessage(msg) < 0)
            return -1;
        // s11SD is entered whatever the result; the cells that follow check the status to decide
        // between data and close.
        pm.setStatus("s11SD");
        if ((TraceLog.getMask() & TraceLog.SYSTEM_3) != 0)
        TraceLog.println(TraceLog.SYSTEM_3, ">>> STANS sent >>>", this);
        return 0;
    }

    /**
     * ストアーアンサー応答（STANS）
     * @param fic FileInfo
     * @param pmi ProtocolMachineInfo
     * @return 0 = 成功, 1 = ファイルなし, -1 = エラー
     * 
     */
    
    private int stansReceive(FileInfoContainer fic,ProtocolMachineInfo pmi) {
        // The client side of STANS.
        _ZFCStAns stans=(_ZFCStAns) pmi.getExtensionInfo();
        ResultCode result=stans.getResultCode();
        if (!result.isNormal()){
            fic.setResultCode(result);
            // NoFile is not an error: 1 tells s10SD_e11 to ask the application instead of starting
            // the transfer.
            if (result instanceof NoFile) return 1;
            error(new ResultCodeException(Log.get("R11")));
            return -1;
        }else{
            if (!(stans.check(this, fic)).isNormal()) {
                error(new MessageCheckException(Log.get("M11")));
                return -1;
            }
        }
        return 0;
    }

    /**
     * エディットリクエスト（EDREQ）
     * @param fic FileInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int edreqSend(FileInfoContainer fic){
        // EDREQ closes the data of the current file.
        _ZFCEdReq msg=new _ZFCEdReq();
        try {
            msg.edit(this, fic);
        }catch(Exception e){
            error(e);
            return -1;
        }
        // Counts are saved before sending, so they are stored even if the send fails.
        fic.getTextCounter().saveAllCount();
        if (sendMessage(msg) < 0)
            return -1;
        pm.setStatus("s12SD");
        if ((TraceLog.getMask() & TraceLog.SYSTEM_3) != 0)
            TraceLog.println(TraceLog.SYSTEM_3, ">>> EDREQ sent >>>", this);
        return 0;
    }

    /**
     * エディットリクエスト（EDREQ）
     * @param fic FileInfo
     * @param pmi ProtocolMachineInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int edreqReceive(FileInfoContainer fic, ProtocolMachineInfo pmi){
        // EDREQ is checked against the file just received, and a mismatch is reported as M12.
        _ZFCEdReq edreq=(_ZFCEdReq) pmi.getExtensionInfo();
        if (!edreq.check(this, fic).isNormal()) {
            error(new MessageCheckException(Log.get("M12")));
            return -1;
        }
        return 0;
    }

    /**
     * エディットアンサー応答（EDANS）
     * @param fic FileInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int edansSend(FileInfoContainer fic){
        // EDANS carries the file's result: normal after accept, OtherError after a close.
        _ZFCEdAns msg=new _ZFCEdAns();
        try {
            msg.edit(this, fic);
        }catch(Exception e){
            error(e);
            return -1;
        }
        if (sendMessage(msg) < 0)
            return -1;
        // From s13SD the next step comes from the None path or from the peer's next request.
        pm.setStatus("s13SD");
        if ((TraceLog.getMask() & TraceLog.SYSTEM_3) != 0)
            TraceLog.println(TraceLog.SYSTEM_3, ">>> EDANS sent >>>", this);
        return 0;
    }

    /**
     * エディットアンサー応答（EDANS）
     * @param fic FileInfo
     * @param pmi ProtocolMachineInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int edansReceive(FileInfoContainer fic,ProtocolMachineInfo pmi) {
        // A negative EDANS copies the peer's result to the file (R13); a normal one is checked
        // against the file (M13).
        _ZFCEdAns edans=(_ZFCEdAns) pmi.getExtensionInfo();
        ResultCode result=edans.getResultCode();
        if (!result.isNormal()){
            fic.setResultCode(result);
            error(new ResultCodeException(Log.get("R13")));
            return -1;
        }else{
            if (!(edans.check(this, fic)).isNormal()) {
                error(new MessageCheckException(Log.get("M13")));
                return -1;
            }
        }
        return 0;
    }

    /**
     * リトランスミットリクエスト（RSREQ）
     * @param fic FileInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int rsreqSend(FileInfoContainer fic){
        // RSREQ asks the peer to send the file again; the file was marked as retransmitting by the
        // caller.
        _ZFCRsReq msg=new _ZFCRsReq();
    
        try {
            msg.edit(this, fic);
        }catch(Exception e){
            error(e);
            return -1;
        }
        if ( sendMessage(msg) < 0 )
            return -1;
        // From s14SD the resent texts arrive as eDT and end with EDREQ.
        pm.setStatus("s14SD");
        if ((TraceLog.getMask() & TraceLog.SYSTEM_3) != 0)
            TraceLog.println(TraceLog.SYSTEM_3, ">>> RSREQ sent >>>", this);
        return 0;
    }

    /**
     * リトランスミットリクエスト（RSREQ）
     * @param fic FileInfo
     * @param pmi ProtocolMachineInfo
     * @return 0 = 成功, -1 = エラー
     * 
     */
    
    private int rsreqReceive(FileInfoContainer fic, ProtocolMachineInfo pmi){
        // RSREQ is checked before the listener is told, and a failed check is reported as M14.
        _ZFCRsReq rsreq=(_ZFCRsReq) pmi.getExtensionInfo();
        boolean checkResult=rsreq.check(this, fic).isNormal();

        if (!checkResult) {
            error(new MessageCheckException(Log.get("M14")));
            return -1;
        }else{
            // 再送要求をリスナーへ通知する
            try{
                // Listener failures are caught here and reported through error(), so they do not
                // reach the engine.
                fireRetransmitEventListner(fic.getRetransmitProperty());
            }catch(Exception ex){
                error(ex);
                return -1;
            }
        }

        return 0;
    }


    //***********************************************************************
    // ファイナライズ
    //***********************************************************************
    
    @Override
    public void finalize(){
        // Each step is wrapped separately, so a failure in one does not skip the ones after it.
        TraceLog.println(TraceLog.INFORMATION,"START finalize.",this);

        // The next layer is reset first, then closeSession runs with a null pmi, which it does not
        // use.
        try { getNext().reset();
        }catch (Exception ignore) { }
        try { closeSession(null);
        }catch (Exception ignore) { }
        try{ 
            // The engine is finalized and released; pm is null afterwards.
            if (pm != null) pm.finalize();
            pm=null;
        }catch (Exception ignore) { }
        try { super.finalize();
        }catch (Throwable  ignore) { }

        TraceLog.println(TraceLog.INFORMATION,"FINISHED finalize.",this);
    }

    //***********************************************************************
    // Utility
    //***********************************************************************


    /**
     * インスタンスの文字列表現を返す。
     * @return 文字列表現
     */
    @Override
    public String toString(){
        // The text comes from the inherited text plus the engine's state, pending event and
        // current mode.
        StringBuffer sb=new StringBuffer(255);
        sb.append(super.toString());
        sb.append("\nZgkLayer2[");
        sb.append("status=");
        sb.append(pm.getStatus());
        sb.append(" event=");
        sb.append(pm.lookEvent());
        sb.append(" currentMode=");
        sb.append(mode);
        sb.append("]");
        return new String(sb);
    }


    /**
     * createSendMsg(byte[] b, _ZCMsg msg)
     * 送信電文のヘッダを設定する。制御メッセージの場合は局コードを入れ替える。
     *
     * @param b
     * @param msg
     * @return  送信電文
     */
    
    private byte[] createSendMsg(byte[] b, _ZCMsg msg){
        // The last received message is rewritten in place and returned as the answer. The first
        // byte depends on the procedure, bytes 1 and 2 are cleared, and bytes 4 to 6 take the
        // fixed value, the message type and the first byte of the result text.
        b[0]  = (msg.getProcedureType()==0) ? (byte)0 : (byte)0x10; // I,H,N
        b[1]  = 0;  // E
        b[2]  = 0;  // E
        b[4]  = (byte)0x45;
        b[5]  =  msg.type;
        b[6]  =  msg.result.getBytes()[0];

        // Control messages also need at least 21 bytes, because the two 7-byte fields are
        // exchanged.
        if (msg instanceof _ZCCMsg){
            // Bytes 7 to 13 and 14 to 20 are copied out and written back crosswise. For example, a
            // field first at 7 ends up at 14, and the one at 14 moves to 7.
            byte[] toho = new byte[7];
            byte[] aite = new byte[7];
            System.arraycopy(b, 7, toho, 0, 7);
            System.arraycopy(b, 14, aite, 0, 7);
            System.arraycopy(toho, 0, b, 14, 7);
            System.arraycopy(aite, 0, b, 7, 7);
        }

        // The returned array is the same one passed in, and sendMessage stores it again as
        // lastMsg.
        return b;
    }

    /**
     * getLastMsgSeg()
     * 最後に受け取った電文の区分を文字列で返す。
     * - 先頭バイトが 1 または 17 の場合 [DT]
     * - 先頭バイトが 0 または 16 の場合、メッセージ区分(0-5, 10-14)の文字列
     * - それ以外の場合 [UK]（未定義）
     *
     * @return メッセージ文字列を返す。
     */

    public String getLastMsgSeg() {
        // With no message recorded the segment is unknown.
        if (this.lastMsg == null) return "UK";
        byte seg = this.lastMsg[0];
        // Data texts start with 1 or 17; control messages start with 0 or 16.
        if (seg == 1 || seg == 17) return "DT";
        if (seg == 0 || seg == 16) {
            // A control message shorter than 6 bytes has no segment byte.
            if (lastMsg.length < 6) return "UK";
            // The hex text of byte 5 must parse as a decimal number. If it is "12", the value 12
            // lies in 10 to 14 and "12" is returned; a text with a letter, such as "0A", fails to
            // parse and gives UK.
            String msgSeg = Code.parseHexString(lastMsg, 5, 1); // 0-5, 10-14
            int msg = 0;
            try {
                msg = Integer.parseInt(msgSeg);
            }catch(Exception e) {
                return "UK";
            }
            // The returned value is the hex text itself, so cells and exceptions compare against
            // strings such as "03" or "13".
            if ((msg >= 0 && msg <= 5) || (msg >= 10 && msg <= 14)) {
                return msgSeg;
            }
        }
        // Any first byte other than 0, 1, 16 or 17, and any segment outside the two ranges, gives
        // UK.
        return "UK";
    }

    /**
     * セッションオープン通知（処理なし）
     */
    @Override
    public void sessionOpening(SessionEvent se) {}
}
