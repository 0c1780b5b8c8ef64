/*
 * Boots either a container process or an AOM server process and then keeps the process's main
 * thread until stop. The constructor chooses the mode from AOM.isAOMServer. For a container it
 * checks for a leftover Info.ser and runs recovery; in either mode it then loads AOM.def, parses
 * the id system property, and builds the mail, transaction, log, socket, log-server, RMI, AO,
 * container and TR components in a fixed order, calling checkStopFile before most steps. A
 * container writes Info.ser and sends its info to UNS. The main thread then waits on StopLock
 * until exit or exit_1 sets StopFlag, and shutdown stops network and TR threads, deletes Info.ser
 * and calls System.exit. All state lives in static fields shared by these methods.
 */
package vic.jplan.sys;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.sql.DriverManager;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import vic.jplan.event.RmiEventHandler;
import vic.jplan.queue.QueueHandler;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/******************************************************************************
 * このクラスは、ＡＯＭ本体です。               *
 ******************************************************************************/
final class AOMContainer
{
    /**
     * sysp holds the loaded property file; aomp is the tree taken from it, and reload and save
     * replace it.
     */
    protected static AOMSystemProperty sysp = null;
    protected static SYSProperty aomp = null;

    /**
     * For a container this is AOM.def in the parent of RootDir; for a server it is AOM.def in
     * RootDir itself.
     */
    protected static String PropertyFileName;
    protected static String DomainName = "";
    protected static String AOMName;
    /**
     * Parsed from the AOM.Vm system property for a container, or fixed at 0 for a server.
     */
    protected static int vmno = 0;

    protected static AOMMailControl mc = null;
    protected static AOMTRControl tc = null;
    protected static AOMDTLogFile dtlog = null;
    protected static AOMRMLogFile rmlog = null;
    protected static AOMSocketControl_AOM sc = null;
    protected static AOMTRComponent trc = null;

    /**
     * Set by exit, exit_1 and shutdown, and read by the main wait loop, which then shuts down with
     * ErrorCode.
     */
    protected static boolean StopFlag = false;
    protected static int ErrorCode = 0;

    /**
     * The thread that runs the constructor; exit and exit_1 compare against it to decide whether
     * to shut down at once or wake the wait loop.
     */
    protected static Thread MainThread;
    protected static ThreadGroup MainThreadGroup;
    /**
     * listAORuntime enumerates its subgroups and casts each to AORuntime.
     */
    protected static ThreadGroup AOThreadGroup;
    /**
     * shutdown enumerates the threads in this group and casts each to DestroyHandle to clean it
     * up.
     */
    protected static ThreadGroup TRCGroup;

    protected static AOMAOControl aoc = null;

    protected static AOMProcessFactory pfac = null;

    protected static AOMLogControl aomlog = null;
    protected static AOMLogServer ls = null;

    protected static String StartTime = "";

    /**
     * Set only in server mode, and true when a directory named debug exists under RootDir.
     */
    protected static boolean
    debug_mode = false;

    /**
     * コンストラクタ
     */
    protected AOMContainer()
    {
        // The constructor's own thread becomes MainThread, so exit calls made during startup go
        // straight to shutdown and end the JVM.
        MainThread = Thread.currentThread();
        MainThreadGroup = Thread.currentThread().getThreadGroup();
        AOThreadGroup = new ThreadGroup("AOThreadGroup");
        TRCGroup = new ThreadGroup("TRThreadGroup");

        AOM.useTraceFile();
        AOMOSType.getOSType();

        String Vm = null;
        if(AOM.isAOMServer == false)
        {
          Vm = System.getProperty("AOM.Vm");
          PropertyFileName = new File(new File(AOM.RootDir,".."),"AOM.def").getPath();

          // Info.ser 存在チェック
          File InfoFile = new File(AOM.RootDir,"Info.ser");
          // Info.ser is written once a container is up and removed on shutdown or stop-file exit.
          // Finding it means another start on the same RootDir or a leftover file. After one wait
          // the start is abandoned with AOM.ERROR_EXIT_CODE.
          if(InfoFile.exists() == true)
          {
            // Info.ser がまだあった場合、同時に起動されようとしている可能性あり。
            int wTime = AOM.WAIT_REMOVING_INFO_FILE;
            AOM.trace(AOM.INFO,null,"wait for removing Info.ser file in " + wTime + "(ms) ......");
            try{
              // Waits one interval for a concurrent start to finish or remove the file; any
              // interruption is ignored.
              Thread.sleep(wTime);
            }catch(Exception e){};
            if(InfoFile.exists() == true)
            {
              AOM.trace(AOM.FATAL,null,"Info.ser exist.");
              // This ends the process directly, so shutdown is skipped and the existing Info.ser
              // is left in place.
              System.exit(AOM.ERROR_EXIT_CODE);
            }
          }

          // 回復処理
          AOM.RECOVERY_MODE = true;
          try{
            AOMContainerRecover.recover();
          }catch(Exception e)
          {
            AOM.trace(AOM.FATAL,e,"recovery error.");
            exit(AOM.ERROR_EXIT_CODE);
          }

          AOM.RECOVERY_MODE = false;

        }
        else
        {
          Vm = "0";
          PropertyFileName = new File(AOM.RootDir,"AOM.def").getPath();
          debug_mode = new File(AOM.RootDir,"debug").isDirectory();
        }

        // プロパティファイル読み込み
        try
        {
          sysp = new AOMSystemProperty(PropertyFileName);
          sysp.check(); // 木を調べる
        }catch(Exception e)
        {
          AOM.trace(AOM.FATAL,e,"property file error.");
          exit(AOM.ERROR_EXIT_CODE);
        }
        aomp = sysp.getSYSProperty();

        // A server always gets 0; a container's number is later compared with the id.
        vmno = Integer.parseInt(Vm);

        if(AOM.isAOMServer == true)
        {
          // Example: id "D.A,DomainAOM" gives domain D, name A and a domain server; "MasterAOM"
          // marks the root server; any other type leaves both flags false, which is the plain AOM
          // server that makeContainerControl and shutdown treat specially.
          MessageFormat fm = new MessageFormat("{0}.{1},{2}");
          String ID = System.getProperty("id");
          try{
            Object[] para = fm.parse(ID);
            DomainName = (String)para[0];
            AOMName = (String)para[1];
            String type = (String)para[2];
            AOM.isAOMDomainServer = false;
            AOM.isAOMRootServer = false;
            if(type.equals("DomainAOM") == true) AOM.isAOMDomainServer = true;
            if(type.equals("MasterAOM") == true) AOM.isAOMRootServer = true;
          }catch(Exception e)
          {
            AOM.trace(AOM.FATAL,e,"property id error at AOMServer.[" + ID + "]");
            exit(AOM.ERROR_EXIT_CODE);
          }
        }
        else
        {
          // A container id has the form domain.name.number, e.g. "D.A.2". The number must equal
          // AOM.Vm, otherwise startup ends with AOM.ERROR_EXIT_CODE.
          MessageFormat fm = new MessageFormat("{0}.{1}.{2}");
          String ID = System.getProperty("id");
          try{
            Object[] para = fm.parse(ID);
            DomainName = (String)para[0];
            AOMName = (String)para[1];
            int No = Integer.parseInt((String)para[2]);
            if(No != vmno) throw new Exception("Invalid container number.");
          }catch(Exception e)
          {
            AOM.trace(AOM.FATAL,e,"property id error at Container.[" + ID + "]");
            exit(AOM.ERROR_EXIT_CODE);
          }
        }

        // The parsed identity is published to AOM statics for use by the rest of the system.
        AOM.DomainName = DomainName;
        AOM.AOMName = AOMName;
        AOM.Vm = vmno;

        System.setProperty("DomainName",DomainName);

        // 残っている TR Log をリカバーする。
        AOMTRLogFile.recovery(new File(AOM.RootDir,"RM").getPath());

        // AO パッケージを取得
        AOM.AOPackageName = aomp.getProperty("AOPackageName");
        // A missing AOPackageName becomes the empty string, so later code sees no null.
        if(AOM.AOPackageName == null) AOM.AOPackageName = "";

        // IOSync
        AOMProperty p = aomp.getAOMProperty("IOSync");
        // IOSync sets synchronous log output; without the property it is off.
        if(p != null) AOM.DTLOG_SYNC_OUTPUT = p.getBooleanValue();
        else AOM.DTLOG_SYNC_OUTPUT = false;

        checkStopFile();

        // JDBC Debug
        AOMProperty jdbc_debug = aomp.getAOMProperty("jdbc.debug");
        // When jdbc.debug is true, JDBC driver logging goes to standard output, and failing to set
        // it aborts startup.
        if(jdbc_debug != null && jdbc_debug.getBooleanValue() == true)
        {
          try{
            DriverManager.setLogWriter(new PrintWriter(System.out));
          }catch(Exception e)
          {
            AOM.trace(AOM.FATAL,e,"JDBC debug open error !");
            exit(AOM.ERROR_EXIT_CODE);
          }
        }

        // Mail
        AOM.trace(AOM.INFO,null,"make MailControl ......");
        // checkStopFile runs between build steps, so a normal.stop or force.stop placed during
        // startup ends the process before the next component is made.
        checkStopFile();
        makeMailControl();

        // Transaction Control
        AOM.trace(AOM.INFO,null,"make TRControl ......");
        checkStopFile();
        makeTRControl();

        // Transaction Manager Control
        AOM.trace(AOM.INFO,null,"make TMControl ......");
        checkStopFile();
        makeTMControl(false);

        // Resource Manager Control
        AOM.trace(AOM.INFO,null,"make RMControl ......");
        checkStopFile();
        makeRMControl(false);

        // Make SocketControl
        AOM.trace(AOM.INFO,null,"make SocketControl ......");
        checkStopFile();
        // The socket control is built before the container info below, which reads the listener
        // address from AOM.DefaultChannelInfo.
        makeSocketControl();

        // Make AOMLog
        AOM.trace(AOM.INFO,null,"make AOMLog  ......");
        checkStopFile();
        makeAOMLog();

        // Make RMI/queue
        AOM.trace(AOM.INFO,null,"make RMI/queue ......");
        checkStopFile();
        makeRMIQueue();

        // Make RMI/event
        AOM.trace(AOM.INFO,null,"make RMI/event ......");
        checkStopFile();
        makeRMIEvent();

        // Make AOMProcessFactory
        if(AOM.isAOMServer == false)
        {
          AOM.trace(AOM.INFO,null,"make AOMProcessFactory ......");
          // Only containers get a process factory.
          pfac = new AOMProcessFactory();
        }

        // コンテナ情報を作成
        checkStopFile();

        AOMContainerInfo info = new AOMContainerInfo(AOM.Vm);
        info.setContainerAddress(AOM.DefaultChannelInfo.getListenerAddress());
        // The info records this container's number, listener address and status 1.
        info.setStatus(1);

        // Info.ser に情報を格納
        File INFO = new File(AOM.RootDir,"Info.ser");
        // Writing Info.ser marks this container as running; a write error is ignored and startup
        // continues.
        try{
          ObjectOutputStream oo = new ObjectOutputStream(new FileOutputStream(INFO));
          oo.writeObject(info);
          oo.close();
        }catch(Exception e){};

        // AO Control
        AOM.trace(AOM.INFO,null,"make AOControl ......");
        checkStopFile();
        makeAOControl();

        // Container Control
        AOM.trace(AOM.INFO,null,"make ContainerControl ......");
        checkStopFile();
        makeContainerControl();

        // Make UNCChannel
        AOM.trace(AOM.INFO,null,"make UNC Channel  ......");
        checkStopFile();
        makeUNCChannel(info);

        // Transaction Recovery Component
        AOM.trace(AOM.INFO,null,"make TRComponent ......");
        checkStopFile();
        makeTRComponent();

        // Init
        AOM.trace(AOM.INFO,null,"Init finished ......");

        // GCTimer
        if(aomp.getAOMProperty("GCTimer") != null)
        {
          // GCTimer, when present, overrides AOM.GC_INTERVAL_TIMER.
          AOM.GC_INTERVAL_TIMER = aomp.getAOMProperty("GCTimer").getIntValue();
        }

        // GC Thread Start
        new AOMGcThread();

        // Start Time
        SimpleDateFormat formatter = new SimpleDateFormat ("M/d/yyyy HH:mm:ss:SSS");
        formatter.setTimeZone(DateTimeObject.getDefaultTimeZone());
        StartTime = formatter.format(new Date());
        formatter = null;

        // StopFlag is checked before waiting, which covers a stop issued before this point, and
        // again after each wake-up, since any exception from wait is ignored and the loop simply
        // waits again.
        while(true)
        {
          synchronized(StopLock)
          {
            if(StopFlag == true) break;
            try
            {
              StopLock.wait();
            }catch(Exception e)
            {
            }
            if(StopFlag == true) break;
          }
        }
        // shutdown ends with System.exit and does not return.
        shutdown(ErrorCode);
    }

    /**
     * コンストラクタ
     */
    protected AOMContainer(boolean r)
    {
          // This constructor only builds the TM and RM logs in their true mode with synchronous
          // log output; it sets no identity and does not wait.
          AOM.DTLOG_SYNC_OUTPUT = true;

          makeTMControl(true);
          makeRMControl(true);
    }

    private void makeMailControl()
    {
        AOMMailControl.MCDir = new File(AOM.RootDir,"MAIL").getPath();
        mc = new AOMMailControl();
        // Only a container checks mail against the AO properties of its own Vm number.
        if(AOM.isAOMServer == false) mc.check(aomp.getAOProperties(AOM.Vm));
    }

    private void makeTRControl()
    {
        AOMTRControl.TRDir = new File(AOM.RootDir,"TR").getPath();
        tc = new AOMTRControl();
    }

    private void makeTMControl(boolean r)
    {
        AOMDTLogFile.TMDir = new File(AOM.RootDir,"TM").getPath();
        if(r == true)
        {
          dtlog = new AOMDTLogFile(true);
        }
        else
        {
          dtlog = new AOMDTLogFile(null);
        }
    }

    private void makeRMControl(boolean r)
    {
        AOMRMLogFile.RMDir = new File(AOM.RootDir,"RM").getPath();
        if(r == true)
        {
          rmlog = new AOMRMLogFile(r);
        }
        else
        {
          rmlog = new AOMRMLogFile();
        }
    }

    private void makeSocketControl()
    {
        sc = new AOMSocketControl_AOM(null);
        AOM.trace(AOM.INFO,null,"Listener on " + AOM.DefaultChannelInfo.getListenerAddress().toString() + ".");
        if(AOM.isAOMServer)
        {
          aomp.setProperty("AOMServer",AOM.DefaultChannelInfo.getListenerAddress().toString());
          // A server writes its listener address into the AOMServer property, saves the property
          // file and hands the address to AOMMAgentAccess.
          sysp.write(PropertyFileName);
          AOMMAgentAccess.setSelfAddress(AOM.DefaultChannelInfo.getListenerAddress());
        }
    }

    // Container の情報を UNSに送る
    private void makeUNCChannel(AOMContainerInfo info)
    {
        if(AOM.isAOMServer == false)
        {
          try{
            // Address を取得
            AOMInetAddress addr = AOMMAgentAccess.getUpAddress();
            AOM.trace(AOM.INFO,null,"make UNS channel.(to " + addr + ")");
            AOMChannel ch = new AOMChannel(addr,"UNS");
            AOM.trace(AOM.INFO,null,"make UNS ok.[" + ch + "]");
            // AOMContainerInfo を UNS へ送る。
            Object[] para = new Object[1];
            para[0] = info;
            ch.call("setAOMContainerInfo",para);
            ch.close();
          }catch(Exception e)
          {
            AOM.trace(AOM.FATAL,e,"can't create UNS channel.");
            exit(9);
          }
        }
    }

    private void makeTRComponent()
    {
        if(AOM.isAOMRootServer == false)
        {
          // The component is created while holding tc's monitor, and begin is called after the
          // monitor is released; the root server gets none.
          synchronized(tc)
          {
            trc = new AOMTRComponent();
          }
          trc.begin();
        }
    }

    // AO 制御を作成し、初期 AO を起動する。
    private void makeAOControl()
    {
        if(AOM.isAOMServer == false)
        {
          aoc = new AOMAOControl(aomp);

          // Setting the system property aom.cont.only to true starts the container without its
          // initial AOs.
          boolean x = Boolean.getBoolean("aom.cont.only");
          if(x == false)
          {
            aoc.startAOs_INIT(); // 最低限必要な AO をここで起動する
          }
        }
    }

    private void makeContainerControl()
    {
        // Only a plain AOM server, neither domain nor root, loads container control.
        if(AOM.isAOMServer == true && AOM.isAOMDomainServer == false && AOM.isAOMRootServer == false)
        {
          AOMContainerControl.load(aomp);
        }
    }

    private void makeRMIQueue()
    {
        if(AOM.isAOMServer == false)
        {
          QueueHandler.setAdapter(new AOMRMIQueueAdapter());
        }
    }

    private void makeRMIEvent()
    {
        if(AOM.isAOMServer == false)
        {
          // The adapter is named domain.name.number, e.g. "D.A.2".
          RmiEventHandler.setAdapter(new AOMRMIEventAdapter(AOM.DomainName + "." + AOM.AOMName + "." + Integer.toString(AOM.Vm)));
        }
    }

    private void makeAOMLog()
    {
        // ログ、ログサーバーの RootDir
        AOM.AOM_LOG_PATH = new File(AOM.RootDir,"AOMLOG").getPath();

        // A log server exists only on servers and a log control everywhere except the root server,
        // so a domain server has both.
        if(AOM.isAOMServer == true)
        {
          ls = new AOMLogServer();
        }
        if(AOM.isAOMRootServer == false)
        {
          aomlog = new AOMLogControl();
        }
    }

    protected static void checkStopFile()
    {
        File f0 = new File(AOM.RootDir,"normal.stop");
        File f1 = new File(AOM.RootDir,"force.stop");
        // Either stop file deletes Info.ser and exits with 0 right away, without the shutdown
        // sequence.
        if(f0.exists() == true || f1.exists() == true)
        {
          // Info.ser を消す
          new File(AOM.RootDir,"Info.ser").delete();
          // normal.stop or force.stop が存在した場合、直ちに終了する。
          AOM.trace(AOM.INFO,null,"System exit(0).");
          System.exit(0);
        }
    }

    // 通常終了、一度停止を呼び出したものが安全に停止［自分の過失で停止］
    private static Object StopLock = new Object();
    protected static synchronized void exit_1(int code)
    {
        // Only the first stop request acts; later calls return without changing ErrorCode.
        if(StopFlag == true) return;
        StopFlag = true;
        // On the main thread shutdown ends the JVM with code; from another thread the code is
        // stored and the main loop is woken to shut down.
        if(Thread.currentThread() == MainThread)
        {
          shutdown(code);
        }
        ErrorCode = code;

        synchronized(StopLock)
        {
          StopLock.notify();
        }
    }

    // 異常終了、緊急停止を必要とするもの
    protected static synchronized void exit(int code)
    {
        if(StopFlag == true)
        {
          // A repeated stop from another thread ends that thread with ThreadDeath, while the main
          // thread just returns.
          if(Thread.currentThread() != MainThread) throw new ThreadDeath();
          return;
        }

        ErrorCode = code;
        // Main Thread からの停止命令だったら、すぐに動作させる。
        StopFlag = true;
        if(Thread.currentThread() == MainThread)
        {
          shutdown(code);
        }

        synchronized(StopLock)
        {
          StopLock.notify();
        }
        // After waking the main loop, the calling thread is ended; on the main thread shutdown has
        // already exited.
        throw new ThreadDeath();
    }

    // ShutdownHook から Shutdown を呼び出すときだけ使う操作。
    protected static void shutdownForExitThread()
    {
        AOM.trace(AOM.INFO,null,"shutdownForExitThread");
        // Called with exit code 0; it does not check StopFlag first.
        shutdown(0);
    }

    private static void shutdown(int exitcode)
    {
        StopFlag = true;
        AOM.trace(AOM.INFO,null,"shutdown ...... [" + Integer.toString(exitcode) + "]");
        try{
          // A plain AOM server stops all its containers before closing its own network.
          if(AOM.isAOMServer == true && AOM.isAOMDomainServer == false && AOM.isAOMRootServer == false)
          {
            AOM.trace(AOM.INFO,null,"shutdown:shutdown all AOMContainer.");
            AOMContainerControl.stopAllContainers();
          }

          // close network
          AOM.trace(AOM.INFO,null,"shutdown AOMSocketControl_AOM.");
          sc.shutdown();
          // The array is sized from activeCount, and only the n threads that enumerate fills are
          // cleaned.
          Thread[] ts = new Thread[TRCGroup.activeCount()];
          int n = TRCGroup.enumerate(ts);

          AOM.trace(AOM.INFO,null,"shutdown TRComponent.");
          for(int i=0; i<n; i++)
          {
            ((DestroyHandle)ts[i]).cleanup();
          }
        }catch(Exception e)
        {
        };

        // Info.ser を消す
        AOM.trace(AOM.INFO,null,"delete Info.ser.");
        new File(AOM.RootDir,"Info.ser").delete();
        AOM.trace(AOM.INFO,null,"System.exit.");
        System.exit(exitcode);
    }

    protected static synchronized SYSProperty reload() throws AOMPropertyException
    {
        // sysp reloads first; if check then throws, aomp keeps the previous tree.
        sysp.reload();
        sysp.check(); // 木を調べる
        aomp = sysp.getSYSProperty();
        return aomp;
    }

    protected static synchronized void save(SYSProperty sp) throws AOMPropertyException
    {
        // The new tree is checked before anything is stored, and the file is written before aomp
        // is refreshed.
        sp.check(); // 木を調べる
        sysp.setSYSProperty(sp);
        sysp.write(); // ファイルに書き込む
        aomp = sysp.getSYSProperty(); // メモリ内容も更新する
    }

    // GC を実行し、メモリ使用量を記録する
    static String gc()
    {
        int p = Thread.currentThread().getPriority();
        // Priority is raised only around the GC request and restored before returning.
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY); // for try to gc
        Runtime.getRuntime().gc();
        long t = Runtime.getRuntime().totalMemory();
        long f = Runtime.getRuntime().freeMemory();
        // Example: total 1000 and free 400 give used 600; if the previous used was 500, Up is 100,
        // and it goes negative when usage falls.
        long u0 = t - f;

      String msg = "TotalMemory:" + Long.toString(t) + " UsedMemory:" + Long.toString(u0) + " Up:" + Long.toString(u0 - AOMGcThread.UsedMemory);
      AOMGcThread.UsedMemory = u0;
      AOM.trace(AOM.INFO,null,msg);
      Thread.currentThread().setPriority(p);
      return msg;
    }

    protected static String[] listAORuntime()
    {
      // enumerate also lists nested subgroups, and each one is cast to AORuntime to get its
      // status.
      ThreadGroup[] tgl = new ThreadGroup[AOThreadGroup.activeGroupCount()];
      AOThreadGroup.enumerate(tgl);
      String[] st = new String[tgl.length];

      for(int i=0; i<st.length; i++)
      {
        st[i] = ((AORuntime)tgl[i]).getStatus();
      }
      return st;
    }
}
