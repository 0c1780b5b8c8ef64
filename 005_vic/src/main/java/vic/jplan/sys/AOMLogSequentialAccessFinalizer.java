package vic.jplan.sys;

import java.io.OutputStream;
import java.util.Map;

import vic.jplan.util.SimpleTemplete;
import vic.jplan.util.infoaxs.Finalizer;
import vic.jplan.util.infoaxs.ParamCheckException;

/**
 * Default finalizer: writes the footer template, or with no record the header and footer
 * "nodata" templates, and gives the exit code: 0 records found, 1 no record, 2 wrong
 * parameter, 9 other error.
 */
public class AOMLogSequentialAccessFinalizer implements Finalizer, AOMLogSequentialAccessKeys {

  public AOMLogSequentialAccessFinalizer() {
  }

  public int execute(Map params, int count) throws Throwable {
    OutputStream out = (OutputStream) params.get("output.file.stream");
    if (count == 0) {
      write(out, params.get("header.nodata.templete.object"));
      write(out, params.get("footer.nodata.templete.object"));
    }
    else {
      write(out, params.get("footer.templete.object"));
    }
    if (out != null) out.flush();
    return (count == 0) ? 1 : 0;
  }

  private void write(OutputStream out, Object templete) throws Throwable {
    if (out != null && templete != null) {
      out.write(((SimpleTemplete) templete).getString().getBytes());
    }
  }

  public int executeError(Map params, Object info, Throwable th) {
    if (th instanceof ParamCheckException) {
      System.err.println(th.getMessage());
      return 2;
    }
    System.err.println(th.toString());
    return 9;
  }

  /**
   * Flushes the output and closes it unless it is System.out.
   */
  public void close(Map params) {
    OutputStream out = (params == null) ? null : (OutputStream) params.get("output.file.stream");
    if (out == null) return;
    try {
      out.flush();
      if (out != System.out) out.close();
    } catch (Exception e) {}
  }
}
