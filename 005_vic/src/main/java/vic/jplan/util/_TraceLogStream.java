package vic.jplan.util;

import java.io.OutputStream;
import java.io.PrintStream;

import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * The stream behind TraceLog. It replaces System.out and System.err, so plain prints land in the
 * same file, and writes TraceLog's entries as "<time> [<mask>] <thread> <class> <message>",
 * followed by the stack trace of an exception if one is given.
 */
class _TraceLogStream extends PrintStream {

  private boolean separate = false;

  _TraceLogStream(OutputStream out) {
    super(out, true);
  }

  /**
   * When on, an empty line follows each entry.
   */
  void setSeparate(boolean sw) {
    separate = sw;
  }

  synchronized void println(String mask, String message, Object o, String format) {
    println(DateTimeObject.getCurrentString(format) + " [" + mask + "] "
            + Thread.currentThread().getName() + " " + className(o) + message);
    if (separate) println();
  }

  synchronized void println(String mask, String message, Object o, Throwable e, String format) {
    println(mask, message, o, format);
    if (e != null) e.printStackTrace(this);
  }

  /**
   * The preserver's stack trace also shows its detail.
   */
  synchronized void println(String mask, String message, Object o, ErrorPreserver ep,
                            String format) {
    println(mask, message, o, format);
    if (ep != null) ep.printStackTrace(this);
  }

  /**
   * The simple class name with a separating colon, e.g. "Outer$Inner: ", or "" for null.
   */
  private static String className(Object o) {
    if (o == null) return "";
    String s = o.getClass().getName();
    return s.substring(s.lastIndexOf('.') + 1) + ": ";
  }
}
