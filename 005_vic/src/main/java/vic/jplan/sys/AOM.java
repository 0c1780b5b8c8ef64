/*
 * Holds process-wide settings and state as static fields and writes timestamped trace lines. The
 * port constants are read once, at class initialisation, through port, which falls back to
 * defaults. trace filters by Mask, gets its stream from stream, and prints the time, level, thread
 * name, message and any stack trace. useTraceFile switches output to daily files. trace and
 * useTraceFile lock the class, and stream is only called from trace, inside that lock.
 */
package vic.jplan.sys;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import vic.jplan.util.SystemManager;

/*
 * JPlan Adapter Object Management Infrastructure
 * AOM
 *
 * Static runtime state of one AOM process (agent, server or container),
 * its constants and the trace.
 */
public final class AOM {

  public static final String Version = "AOM 1.0";

  // trace levels; a level is written when its bit is in Mask.
  public static final int FATAL   = 0x01;
  public static final int WARNING = 0x02;
  public static final int INFO    = 0x04;

  /**
   * Public and mutable; setTraceMask replaces it, and a mask of 0 silences every level.
   */
  public static int Mask = FATAL | WARNING | INFO;

  // ports (vic.aom.ma.port / vic.aom.na.port in vic.jplan.properties; the mirror uses the next port)
  public static final int AOM_MASTER_AGENT_PORT        = port("vic.aom.ma.port", 7100);
  /**
   * Each mirror port is its configured port plus one: with the defaults, 7100 gives 7101 and 7110
   * gives 7111.
   */
  public static final int AOM_MASTER_AGENT_MIRROR_PORT = AOM_MASTER_AGENT_PORT + 1;
  public static final int AOM_NORMAL_AGENT_PORT        = port("vic.aom.na.port", 7110);
  public static final int AOM_NORMAL_AGENT_MIRROR_PORT = AOM_NORMAL_AGENT_PORT + 1;

  public static final String AOM_MASTER_DOMAIN_NAME = "MASTER";
  public static final String AOM_MASTER_AOM_NAME    = "MasterAOM";

  public static final int ERROR_EXIT_CODE = 8;

  public static final int TR_THREAD_PRIORITY      = Thread.NORM_PRIORITY;
  public static final int THREAD_IDLE_TIMER       = 60000;
  public static final int WAIT_REMOVING_INFO_FILE = 3000;

  public static final int  DEFAULT_AO_PRIORITY      = 5;
  public static final int  DEFAULT_AO_RESTART_COUNT = 3;
  public static final long DEFAULT_AO_RESET_TIME    = 600000L;

  public static final int    DEFAULT_DTLOG_CHECK_POINT = 100;
  public static final String DEFAULT_DTLOG_FILE_SUFFIX = ".dtlog";
  public static final String DEFAULT_TRLOG_FILE_NAME   = "TR.rmlog";

  public static final String AO_MAIN_THREAD_NAME = "AOMainThread";

  // runtime state
  public static String RootDir = System.getProperty("AOM.RootDir");
  public static int    Vm      = -1;
  public static String DomainName    = null;
  public static String AOMName       = null;
  public static String AOPackageName = null;

  public static boolean isAOMServer       = false;
  public static boolean isAOMDomainServer = false;
  public static boolean isAOMRootServer   = false;

  public static boolean DTLOG_SYNC_OUTPUT = false;
  public static boolean RECOVERY_MODE     = false;

  public static AOMChannelInfo DefaultChannelInfo = null;
  public static String AOM_LOG_PATH = null;
  public static int GC_INTERVAL_TIMER = 0;

  private static boolean stopped = false;

  private static boolean toFile = false;
  private static String fileDate = null;
  private static PrintStream out = System.out;

  private AOM(){
  }

  /**
   * Returns the trimmed property parsed as an int. It returns def when the property is missing,
   * blank or not a number, or when the lookup throws. For example, " 7200 " gives 7200.
   */
  private static int port(String key, int def){
    try{
      String p = SystemManager.getProperty(key);
      if(p != null && p.trim().length() > 0){
        return Integer.parseInt(p.trim());
      }
    }catch(Exception e){}
    return def;
  }

  public static boolean isStopped(){
    return stopped;
  }

  public static void setStopped(boolean b){
    stopped = b;
  }

  public static void setTraceMask(int mask){
    Mask = mask;
  }

  /**
   * Trace lines go from now on to <RootDir>/AOM.<yyyy-MM-dd>.log (the working directory if
   * RootDir is not set); a new file is opened when the date changes.
   */
  public static synchronized void useTraceFile(){
    toFile = true;
  }

  /**
   * Uses the current stream unless file output is on. Then it opens a new file only when the
   * yyyy-MM-dd string differs, appending to that file. The old file is closed only after the new
   * one opens, and System.out is never closed. If opening fails, the line goes to System.out and
   * fileDate is left unchanged, so the next call retries.
   */
  private static PrintStream stream(Date now){
    if(!toFile){
      return out;
    }
    String d = new SimpleDateFormat("yyyy-MM-dd").format(now);
    if(!d.equals(fileDate)){
      try{
        File f = new File(RootDir == null ? "." : RootDir, "AOM." + d + ".log");
        PrintStream ps = new PrintStream(new FileOutputStream(f, true), true);
        if(out != System.out){
          out.close();
        }
        out = ps;
        fileDate = d;
      }catch(Exception e){
        return System.out;
      }
    }
    return out;
  }

  public static synchronized void trace(int level, Throwable e, String msg){
    if((level & Mask) == 0){
      return;
    }
    Date now = new Date();
    // Only the exact values FATAL and WARNING get their own names. Any other level, including
    // combined bits such as FATAL|WARNING, is labelled INFO.
    String lv = (level == FATAL) ? "FATAL" : (level == WARNING) ? "WARNING" : "INFO";
    PrintStream ps = stream(now);
    ps.println(new SimpleDateFormat("HH:mm:ss.SSS").format(now) + " [" + lv + "] "
               + Thread.currentThread().getName() + ": " + msg);
    if(e != null){
      e.printStackTrace(ps);
    }
    ps.flush();
  }
}
