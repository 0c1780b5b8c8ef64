package vic.jplan.util;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * An exception that keeps the error that caused it (the detail). TraceLog has an overload for it
 * that prints the detail along with the exception itself.
 */
public class ErrorPreserver extends Exception {

  private Throwable detail = null;

  public ErrorPreserver() {
    super();
  }

  public ErrorPreserver(String s) {
    super(s);
  }

  public ErrorPreserver(Throwable e, String s) {
    super(s);
    detail = e;
  }

  public Throwable getDetail() {
    return detail;
  }

  public void setDetail(Throwable e) {
    detail = e;
  }

  /**
   * Same as getDetail; callers that unwrap a reflective call use this name.
   */
  public Throwable getTargetException() {
    return detail;
  }

  public void printStackTrace(PrintStream s) {
    super.printStackTrace(s);
    if (detail != null) {
      s.print("detail: ");
      detail.printStackTrace(s);
    }
  }

  public void printStackTrace(PrintWriter s) {
    super.printStackTrace(s);
    if (detail != null) {
      s.print("detail: ");
      detail.printStackTrace(s);
    }
  }
}
