/*
 * Redirects System.out and System.err into one trace stream, either standard output or a dated log
 * file, and writes level-tagged trace lines to it. A setOut overload must run first; until then
 * every println returns without writing. A line is kept only if its level bits overlap the global
 * mask. In file mode each println first checks whether the day has passed and, if so, reopens
 * output under a new dated name. The stream, format, file flag and rollover point are static and
 * shared, and println, rollover and closing a replaced stream all lock on the class.
 */
package vic.jplan.util;

import java.io.FileDescriptor;
import java.io.FileOutputStream;

import jp.co.elveto.jftx.sky.util.DateTimeObject;

public class TraceLog {
  private static _TraceLogStream traceStream = null;
  private static String format = "yyyy-MM-dd HH:mm:ss";
  /**
   * Rollover point that checkDate compares against; the static block resets its time and moves it
   * one day ahead, and each rollover moves it forward another day.
   */
  static DateTimeObject dto = null;
  /**
   * True while output goes to a dated file; it decides whether println checks for rollover and
   * whether setOut closes the stream it replaces.
   */
  private static boolean fileFlag = false;
  private static String fileName;

  /**
   * INFORMATION, FATAL and WARNER together (0x40000000 + 0x20000000 + 0x10000000), so the DEBUG,
   * SYSTEM and USER bits stay off until setMask changes them.
   */
  public static final int DEFAULT    = 0x70000000;
  public static final int ALL        = 0x7fffffff;
  public static final int ALL_SYSTEM = 0x7fff0000;
  public static final int ALL_USER   = 0x0000ffff;
  public static final int INFORMATION= 0x40000000;
  public static final int FATAL      = 0x20000000;
  public static final int WARNER     = 0x10000000;
  public static final int DEBUG_1    = 0x08000000;
  public static final int DEBUG_2    = 0x04000000;
  public static final int DEBUG_3    = 0x02000000;
  public static final int DEBUG_4    = 0x01000000;

  public static final int SYSTEM_1   = 0x00800000;
  public static final int SYSTEM_2   = 0x00400000;
  public static final int SYSTEM_3   = 0x00200000;
  public static final int SYSTEM_4   = 0x00100000;
  public static final int SYSTEM_5   = 0x00080000;
  public static final int SYSTEM_6   = 0x00040000;
  public static final int SYSTEM_7   = 0x00020000;
  public static final int SYSTEM_8   = 0x00010000;

  public static final int USER_1     = 0x00008000;
  public static final int USER_2     = 0x00004000;
  public static final int USER_3     = 0x00002000;
  public static final int USER_4     = 0x00001000;
  public static final int USER_5     = 0x00000800;
  public static final int USER_6     = 0x00000400;
  public static final int USER_7     = 0x00000200;
  public static final int USER_8     = 0x00000100;
  public static final int USER_9     = 0x00000080;
  public static final int USER_10    = 0x00000040;
  public static final int USER_11    = 0x00000020;
  public static final int USER_12    = 0x00000010;
  public static final int USER_13    = 0x00000008;
  public static final int USER_14    = 0x00000004;
  public static final int USER_15    = 0x00000002;
  public static final int USER_16    = 0x00000001;

  private static int mask = DEFAULT;

  public static final int FULL = 0;
  public static final int DATE = 1;
  public static final int TIME = 2;
  public static final int TIME_FULL = 3;
  /**
   * Indexed by FULL, DATE, TIME and TIME_FULL, so the type passed to setOut must be 0 to 3.
   */
  private static final String[] types = { "yyyy-MM-dd HH:mm:ss",
                                          "yyyy-MM-dd",
                                          "HH:mm:ss",
                                          "HH:mm:ss SSS" };

  static {
    dto = new DateTimeObject();
    dto.resetTime();
    dto.addDay(1);
  }

  private TraceLog() {
  }

  public static void setOut() throws Exception {
    try {
      setOut(FULL);
    } catch (Exception e) {
      throw e;
    }
  }

  public static void setOut(int type) throws Exception {
    // Only a stream that wrote to a file is closed afterwards; a stream wrapping standard output
    // is left open.
    _TraceLogStream old = fileFlag ? traceStream : null;
    fileFlag = false;
    try {
      FileOutputStream fos = new FileOutputStream(FileDescriptor.out);
      traceStream = new _TraceLogStream(fos);
      System.setOut(traceStream);
      System.setErr(traceStream);
      format = types[type];
      if (old != null) {
        // Closing under the class lock waits for any println still writing to the old stream.
        synchronized (TraceLog.class) {
          old.close();
        }
      }
    } catch (Exception e) {
      throw e;
    }
  }

  public static void setOut(String filename) throws Exception {
    try {
      setOut(filename, FULL, true);
    } catch (Exception e) {
      throw e;
    }
  }

  public static void setOut(String filename, int type) throws Exception {
    try {
      setOut(filename, type, true);
    } catch (Exception e) {
      throw e;
    }
  }

  public static void setOut(String filename, boolean append) throws Exception {
    try {
      setOut(filename, FULL, append);
    } catch (Exception e) {
      throw e;
    }
  }

  public static void setOut(String filename, int type, boolean append) throws Exception {
    _TraceLogStream old = fileFlag ? traceStream : null;
    fileFlag = true;
    fileName = filename;
    try {
      FileOutputStream fos = new FileOutputStream(editName(), append);
      traceStream = new _TraceLogStream(fos);
      System.setOut(traceStream);
      System.setErr(traceStream);
      format = types[type];
      if (old != null) {
        synchronized (TraceLog.class) {
          old.close();
        }
      }
    } catch (Exception e) {
      throw e;
    }
  }

  public static void setMask(int i) {
    mask = i;
  }

  public static int getMask() {
    return mask;
  }

  public static void println(int mask, String message, Object o) {
    if (traceStream == null) return;
    // Example: with the default mask, DEBUG_1 (0x08000000) ANDs to zero and is dropped, while
    // FATAL is printed.
    if ((mask & TraceLog.mask) != 0) {
      synchronized (TraceLog.class) {
        if (fileFlag) checkDate();
        traceStream.println(maskConverter(mask), message, o, format);
      }
    }
  }

  public static void println(int mask, String message, Object o, Throwable e) {
    if (traceStream == null) return;
    if ((mask & TraceLog.mask) != 0) {
      synchronized (TraceLog.class) {
        if (fileFlag) checkDate();
        traceStream.println(maskConverter(mask), message, o, e, format);
      }
    }
  }

  public static void println(int mask, String message, Object o, ErrorPreserver ep) {
    if (traceStream == null) return;
    // Unlike the other two overloads, this one checks for rollover before the mask test, so even a
    // filtered-out message can switch files.
    synchronized (TraceLog.class) {
      if (fileFlag) checkDate();
      if ((mask & TraceLog.mask) != 0) {
        traceStream.println(maskConverter(mask), message, o, ep, format);
      }
    }
  }

  /**
   * Left-pads the hex form of the level to eight digits, e.g. WARNER gives "10000000" and USER_16
   * gives "00000001"; a negative value already has eight digits and gets no padding.
   */
  public static String maskConverter(int mask) {
    StringBuffer buffer = new StringBuffer(8);
    String hex = Integer.toHexString(mask);
    for (int i=0; i < 8 - hex.length(); i++) {
      buffer.append("0");
    }
    return buffer.append(hex).toString();
  }

  public static void setSeparate(boolean sw) {
    if (traceStream != null) {
      traceStream.setSeparate(sw);
    }
  }


  /**
   * Uses the same class lock as println; once the current time reaches dto, dto moves one day
   * ahead and output switches to a file named for the new date.
   */
  private synchronized static void checkDate() {
    DateTimeObject current = new DateTimeObject();
    try {
      if (dto.compareTo(current) <= 0L) {
        dto.addDay(1);
        changeFile();
      }
    } catch (Exception e) {
      println(INFORMATION, "Failed in a change of a file.", null, e);
    }
  }

  /**
   * Builds "<fileName>.<yyyy-MM-dd>.log" from the current date, not from dto.
   */
  private static String editName() {
    return fileName + "."
                    + DateTimeObject.getCurrentString("yyyy-MM-dd")
                    + ".log";
  }
  
  private static void changeFile() throws Exception {
    try {
      // The new file is opened before the old stream is closed, so if opening fails the exception
      // leaves the current stream in use.
      FileOutputStream fos = new FileOutputStream(editName(), true);
      traceStream.close();
      traceStream = new _TraceLogStream(fos);
      System.setOut(traceStream);
      System.setErr(traceStream);
    } catch (Exception e) {
      throw e;
    }
  }
}
