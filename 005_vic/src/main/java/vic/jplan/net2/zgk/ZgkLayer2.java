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
   public static final int PC_TYPE    = 1;   /* パソコン手順 */

   //internal use
   private int OPEN_WAIT_TIME = -1;
   private int CLOSE_WAIT_TIME = -1;

   public ProtocolMachine2 pm = null;
   private int procedure = BASIC_TYPE;
   private int curProcedure = BASIC_TYPE;
   private boolean closeExec = false;
   private boolean firstFile = true;
   private TransferMode mode = null;

   private boolean isModeChangeSupport = true;

   private boolean firedSessionError = false;

   private boolean isZgkBSC = false;
   private byte[] lastMsg = null;
   private AtomicInteger errProcCount = new AtomicInteger(0);
   private boolean isAbnormalEnd = false;

   public ZgkLayer2()
   {
      this(null);
   }

   public ZgkLayer2(String name)
   {
      super(name);

      // The machine must exist before loadMatrix() runs, since the matrix is cached into it.
      pm = new ProtocolMachine2(this,50);
      // Every layer starts in sINIT, and the first user event is handled by an sINIT_ class.
      pm.setStatus("sINIT");

      propertiesLoader = new _ZgkPropertiesLoader(this);
      // The compressor is set before setProcedureType and before any setEncodeType call, which
      // casts it to ZCompressor.
      setCompressor(new ZCompressor());
      setProcedureType(BASIC_TYPE);
      loadMatrix();
   }

   private void loadMatrix()
   {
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

      // Each handler is looked up separately, so one failing name is printed and skipped and the
      // rest are still cached.
      for(int i=0 ; i<pms.length ; i++)
      {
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
      super.setNext(next);
      // Recomputed on every setNext, so it is true only while the lower layer is a UstLayer2.
      isZgkBSC = next instanceof UstLayer2;
   }


   /**
    *  情報手順の設定
    */
   public void setProcedureType(int type)
   {
      procedure = type;
      // A server does not take the configured type as its current one. Its current type stays
      // BASIC_TYPE unless changed elsewhere.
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
      // The TTC takes part of every text, e.g. a max text size of 256 gives 256 - 5 = 251 usable
      // bytes.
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
      // Besides the inherited check, an application id is required.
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
      // A null container is ignored without error.
      if(fic == null) return;
      //ファイルの最大数をチェックし、
      //この手順では一つしか登録できない。
      if(getProcedureType() == ZgkLayer2.PC_TYPE
            || getCurrentProcedureType() == ZgkLayer2.PC_TYPE)
      {
         // The PC procedure allows one file only; a second addFile fails before the file is
         // registered.
         if(countFiles() > 0)
         {
            throw new FileTransferException(Log.get("Z01"));
         }

         RecordProperty recp = fic.getRecordProperty();
         // PC files must not use variable-length records.
         if(recp != null && fic.getRecordProperty().isVariable())
         {
            throw new FileTransferException(Log.get("Z02"));
         }

         RetransmitProperty rp = fic.getRetransmitProperty();
         // Under the PC procedure, retransmission, if enabled, must cover the whole text.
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
      // Handler classes are found by name, so a "state_event" string maps to the inner class of
      // that exact name. A handler renamed without updating its string is only found when it is
      // looked up.
      String className = "vic.jplan.net2.zgk.ZgkLayer2$" + m;

      Class c = Class.forName(className);
      Object[] arg = new Object[1];
      arg[0] = this;

      try
      {
         // An inner class's constructor takes the enclosing instance as its hidden parameter,
         // hence the one-element argument array. Only public constructors are returned, so a
         // handler without one fails here.
         return c.getConstructors()[0].newInstance(arg);
      }
      catch(ArrayIndexOutOfBoundsException ex)
      {
         // No public constructor is reported the same way as no class at all, so callers see one
         // kind of "no handler" failure.
         throw new ClassNotFoundException(className);
      }
  }

   /**
    *  無効イベント
    */
   @Override
   public void invalidEvent(ProtocolMachineInfo pmi)
   {
      TraceLog.println(268435456,"CALLED invalidEvent():" + getName(),this);

      // A numeric last segment turns the error into an InvalidSequenceException that carries the
      // segment. Any other segment gives a plain InvalidEventException.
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
      // A null filename or any exception while loading falls back to the defaults below.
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
      // The defaults are the BASIC procedure, retransmission and compression on, and EBCDIC
      // encoding.
      setProcedureType(BASIC_TYPE);
      setRetransmissible(true);
      setCompressible(true);
      setEncodeType("EBCDIC");
   }

   @Override
   public void setEncodeType(String type)
   {
      // A null type throws NullPointerException, and an unrecognised type changes nothing. The
      // compressor must be a ZCompressor or the cast fails.
      if(type.equals("EBCDIC"))
      {
         // Cp930 is the Java charset name used for EBCDIC. The compressor is switched to EBCDIC
         // handling to match.
         MessageItem.unifyEncodeType("Cp930"); //byte->Stringでは変換
         ((ZCompressor)getCompressor()).setEbcdic();       //文字コードEBCDICを使用
      }
      else if(type.equals("SJIS"))
      {
         // Both SJIS and EUCJIS put the compressor in ASCII mode; only the MessageItem encoding
         // differs.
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
      // 0x800000 is 8388608, the mask also passed to println for CALLED traces; 0x400000 is
      // 4194304 for RETURN traces.
      if((TraceLog.getMask() & 0x800000) != 0)
      {
         TraceLog.println(8388608,"CALLED open():" + getName(),this);
      }

      // User calls queue a WAIT event and block in runEngine until the machine returns.
      pm.setEvent(new ProtocolEvent("eUS1",ProtocolEvent.WAIT));
      try
      {
         pm.runEngine(ProtocolEvent.WAIT);
      }
      catch(DException e)
      {
         // A ClassNotFoundException detail means the current state has no handler for this user
         // event. invalidCall() is run, but the exception is still rethrown to the caller.
         if(e.getDetail() instanceof ClassNotFoundException)
         {
            invalidCall();
         }
         throw e;
      }

      if((TraceLog.getMask() & 0x400000) != 0)
      {
         TraceLog.println(4194304,"RETURN open():" + getName(),this);
      }
   }

   /**
    *  対面レイヤをクローズする。
    */
   @Override
   public void close()
            throws DException
   {
      if((TraceLog.getMask() & 0x800000) != 0)
      {
         TraceLog.println(8388608,"CALLED close():" + getName(),this);
      }

      //クローズは２回のことがあるため別に作る
      if(closeExec)
      {
         forceClose();
         return;
      }

      closeExec = true;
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

      if((TraceLog.getMask() & 0x400000) != 0)
      {
         TraceLog.println(4194304,"RETURN close():" + getName(),this);
      }
   }

   /**
    *  処理を中断する。
    */
   @Override
   public void interrupt()
            throws DException
   {
      if((TraceLog.getMask() & 0x800000) != 0)
      {
         TraceLog.println(8388608,"CALLED interrupt():" + getName(),this);
      }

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

      if((TraceLog.getMask() & 0x400000) != 0)
      {
         TraceLog.println(4194304,"RETURN interrupt():" + getName(),this);
      }
   }


   /**
    *  ファイル転送を再開する。
    */
   @Override
   public void resume()
            throws DException
   {
      if((TraceLog.getMask() & 0x800000) != 0)
      {
         TraceLog.println(8388608,"CALLED resume():" + getName(),this);
      }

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

      if((TraceLog.getMask() & 0x400000) != 0)
      {
         TraceLog.println(4194304,"RETURN resume():" + getName(),this);
      }
   }

   /**
    *  コネクションをリセットする。
    */
   @Override
   public void reset()
            throws DException
   {
      if((TraceLog.getMask() & 0x800000) != 0)
      {
         TraceLog.println(8388608,"CALLED reset():" + getName(),this);
      }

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

      if((TraceLog.getMask() & 0x400000) != 0)
      {
         TraceLog.println(4194304,"RETURN reset():" + getName(),this);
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
      if((TraceLog.getMask() & 0x800000) != 0)
      {
         TraceLog.println(8388608,"CALLED startTransfer():" + getName(),this);
      }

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

      if((TraceLog.getMask() & 0x400000) != 0)
      {
         TraceLog.println(4194304,"RETURN startTransfer():" + getName(),this);
      }
   }

   /**
    *  受信受け入れをする
    */
   @Override
   public void accept()
            throws DException
   {
      if((TraceLog.getMask() & 0x800000) != 0)
      {
         TraceLog.println(8388608,"CALLED accept():" + getName(),this);
      }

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

      if((TraceLog.getMask() & 0x400000) != 0)
      {
         TraceLog.println(4194304,"RETURN accept():" + getName(),this);
      }
   }

   /**
    *  受信拒否をする
    */
   @Override
   public void deny()
            throws DException
   {
      if((TraceLog.getMask() & 0x800000) != 0)
      {
         TraceLog.println(8388608,"CALLED deny():" + getName(),this);
      }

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

      if((TraceLog.getMask() & 0x400000) != 0)
      {
         TraceLog.println(4194304,"RETURN deny():" + getName(),this);
      }
   }
   
   /**
    *  ファイルの再送要求をする。
    */
   @Override
   public void retransmit()
            throws DException
   {
      if((TraceLog.getMask() & 0x800000) != 0)
      {
         TraceLog.println(8388608,"CALLED retransmit():" + getName(),this);
      }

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

      if((TraceLog.getMask() & 0x400000) != 0)
      {
         TraceLog.println(4194304,"RETURN retransmit():" + getName(),this);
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
      if((TraceLog.getMask() & 0x800000) != 0)
      {
         TraceLog.println(8388608,"CALLED sessionOpened():" + getName(),this);
      }

      // Lower-layer callbacks use NO_WAIT and cannot throw, so an engine failure is passed to
      // error() instead of to the caller.
      pm.setEvent(new ProtocolEvent("eLS1",ProtocolEvent.NO_WAIT,se));
      try
      {
         pm.runEngine(ProtocolEvent.NO_WAIT);
      }
      catch(DException e)
      {
         error(e);
      }

      if((TraceLog.getMask() & 0x400000) != 0)
      {
         TraceLog.println(4194304,"RETURN sessionOpened():" + getName(),this);
      }
   }


   /**
    *  下位レイヤの接続が切断されたときに呼び出される。
    */
   @Override
   public void sessionClosed(SessionEvent se)
   {
      if((TraceLog.getMask() & 0x800000) != 0)
      {
         TraceLog.println(8388608,"CALLED sessionClosed():" + getName(),this);
      }

      pm.setEvent(new ProtocolEvent("eLS2",ProtocolEvent.NO_WAIT,se));
      try
      {
         pm.runEngine(ProtocolEvent.NO_WAIT);
      }
      catch(DException e)
      {
         error(e);
      }

      if((TraceLog.getMask() & 0x400000) != 0)
      {
         TraceLog.println(4194304,"RETURN sessionClosed():" + getName(),this);
      }
   }

   /**
    *  下位レイヤよりエラーが通知されたときに呼び出される。
    */
   @Override
   public void sessionError(SessionEvent se)
   {
      // The counter is raised from entry until the eLS3 event is queued, so others can see that an
      // error is still being prepared.
      errProcCount.incrementAndGet();

      //切断例外は最後の電文種別に応じた例外に変換する
      if(se != null)
      {
         Exception ex = se.getException();

         // A disconnect is re-typed by the last message segment. "DT" becomes a data disconnect,
         // "UK" is passed on unchanged, and any other segment becomes a control disconnect that
         // carries that segment.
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

      if((TraceLog.getMask() & 0x800000) != 0)
      {
         TraceLog.println(8388608,"CALLED sessionError():" + getName(),this);
      }

      pm.setEvent(new ProtocolEvent("eLS3",ProtocolEvent.NO_WAIT,se));
      // The counter is lowered once the event is queued, before the engine runs, so it does not
      // cover handler execution.
      errProcCount.decrementAndGet();

      // The layer status is set to "error" before the engine runs, so the eLS3 handler already
      // sees it.
      setStatus("error");
      try
      {
         pm.runEngine(ProtocolEvent.NO_WAIT);
      }
      catch(DException e)
      {
         error(e);
      }

      if((TraceLog.getMask() & 0x400000) != 0)
      {
         TraceLog.println(4194304,"RETURN sessionError():" + getName(),this);
      }

   }

   /**
    *  電文が送られてきた際に呼び出す。<br>
    */
   @Override
   public void messageArrived(MessageExchangeEvent mee)
   {
      if((TraceLog.getMask() & 0x800000) != 0)
      {
         TraceLog.println(8388608,"CALLED messageArrived():" + getName(),this);
      }

      pm.setEvent(new ProtocolEvent("eLM1",ProtocolEvent.NO_WAIT,mee));
      try
      {
         pm.runEngine(ProtocolEvent.NO_WAIT);
      }
      catch(DException e)
      {
         error(e);
      }

      if((TraceLog.getMask() & 0x400000) != 0)
      {
         TraceLog.println(4194304,"RETURN messageArrived():" + getName(),this);
      }
   }


   /**************************************************************************/
   /*
     プロトコルマトリックス（状態_イベント）
   */

   class sINIT_eUS1 implements ProtocolMatrix
   {
      /**
       * A public constructor is required for needToCall to find this handler.
       */
      public sINIT_eUS1() {}

      @Override
      public void call(ProtocolMachineInfo pmi) throws DException
      {
         if((TraceLog.getMask() & 0x800000) != 0)
         {
            TraceLog.println(8388608,"CALLED:" + ZgkLayer2.this.getName(),this);
         }
         ZgkLayer2.this.setStatus("normal");
         // Files from an earlier run are dropped here, so a new open always starts with an empty
         // list.
         ZgkLayer2.this.removeFiles();
         // The state is changed before the lower layer is opened. An eLS1 raised during open() is
         // then handled in sCWAIT or sCALLING rather than sINIT_eLS1, which only traces.
         if(ZgkLayer2.this.isServer())
         {
            ZgkLayer2.this.pm.setStatus("sCWAIT");
         }
         else
         {
            ZgkLayer2.this.pm.setStatus("sCALLING");
         }
         ZgkLayer2.this.getNext().open();
      }
   }

   class sINIT_eUS3 implements ProtocolMatrix
   {
      public sINIT_eUS3() {}

      @Override
      public void call(ProtocolMachineInfo pmi) throws DException
      {
         if((TraceLog.getMask() & 0x800000) != 0)
         {
            TraceLog.println(8388608,"CALLED:" + ZgkLayer2.this.getName(),this);
         }
         // Close in the initial state is passed straight to the lower layer with no state change.
         ZgkLayer2.this.getNext().close();
      }
   }

   class sINIT_eUS5 implements ProtocolMatrix
   {
      public sINIT_eUS5() {}

      @Override
      public void call(ProtocolMachineInfo pmi) throws DException
      {
         if((TraceLog.getMask() & 0x800000) != 0)
         {
            TraceLog.println(8388608,"CALLED:" + ZgkLayer2.this.getName(),this);
         }
         // Interrupt in the initial state is passed straight to the lower layer.
         ZgkLayer2.this.getNext().interrupt();
      }
   }

   class sINIT_eUS6 implements ProtocolMatrix
   {
      public sINIT_eUS6() {}

      @Override
      public void call(ProtocolMachineInfo pmi) throws DException
      {
         if((TraceLog.getMask() & 0x800000) != 0)
         {
            TraceLog.println(8388608,"CALLED:" + ZgkLayer2.this.getName(),this);
         }
         // Resume in the initial state is passed straight to the lower layer.
         ZgkLayer2.this.getNext().resume();
      }
   }

   class sINIT_eUS7 implements ProtocolMatrix
   {
      public sINIT_eUS7() {}

      @Override
      public void call(ProtocolMachineInfo pmi) throws DException
      {
         if((TraceLog.getMask() & 0x800000) != 0)
         {
            TraceLog.println(8388608,"CALLED:" + ZgkLayer2.this.getName(),this);
         }
         // Reset clears the layer status to "normal" but leaves the machine in sINIT.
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
         // Lower-layer events that arrive in sINIT are ignored apart from tracing.
         if((TraceLog.getMask() & 0x800000) == 0)
         {
            return;
         }
         TraceLog.println(8388608,"CALLED:" + ZgkLayer2.this.getName(),this);
      }
   }

   class sINIT_eLS2 implements ProtocolMatrix
   {
      public sINIT_eLS2() {}

      @Override
      public void call(ProtocolMachineInfo pmi)
      {
         if((TraceLog.getMask() & 0x800000) == 0)
         {
            return;
         }
         TraceLog.println(8388608,"CALLED:" + ZgkLayer2.this.getName(),this);
      }
   }

   class sINIT_eLS3 implements ProtocolMatrix
   {
      public sINIT_eLS3() {}

      @Override
      public void call(ProtocolMachineInfo pmi)
      {
         if((TraceLog.getMask() & 0x800000) == 0)
         {
            return;
         }
         TraceLog.println(8388608,"CALLED:" + ZgkLayer2.this.getName(),this);
      }
   }

   class sINIT_eLM1 implements ProtocolMatrix
   {
      public sINIT_eLM1() {}

      @Override
      public void call(ProtocolMachineInfo pmi)
      {
         if((TraceLog.getMask() & 0x800000) == 0)
         {
            return;
         }
         TraceLog.println(8388608,"CALLED:" + ZgkLayer2.this.getName(),this);
      }
   }

   class sINIT_None implements ProtocolMatrix
   {
      public sINIT_None() {}

      @Override
      public void call(ProtocolMachineInfo pmi)
      {
         if((TraceLog.getMask() & 0x800000) == 0)
         {
            return;
         }
         TraceLog.println(8388608,"CALLED:" + ZgkLayer2.this.getName(),this);
      }
   }

   class sINIT_eDT implements ProtocolMatrix
   {
      public sINIT_eDT() {}

      @Override
      public void call(ProtocolMachineInfo pmi)
      {
         if((TraceLog.getMask() & 0x800000) == 0)
         {
            return;
         }
         TraceLog.println(8388608,"CALLED:" + ZgkLayer2.this.getName(),this);
      }
   }

   class sCALLING_eUS1 implements ProtocolMatrix
   {
      public sCALLING_eUS1() {}

      @Override
      public void call(ProtocolMachineInfo pmi) throws DException
      {
         if((TraceLog.getMask() & 0x800000) != 0)
         {
            TraceLog.println(8388608,"CALLED:" + ZgkLayer2.this.getName(),this);
         }
         // A repeated open while calling just reopens the lower layer and stays in sCALLING.
         ZgkLayer2.this.getNext().open();
      }
   }
}
