/*
 * Holds the outcome of processing a received AS2 message: the received session, an optional MDN
 * file, and the error if processing failed. Recording an error switches the template format from
 * "normal" to "error".
 */
package vic.jplan.net.as2.message;

import java.io.File;
import java.util.ArrayList;

import vic.jplan.net.as2.AS2MDN;
import vic.jplan.net.as2.AS2MDNInfo;
import vic.jplan.net.as2.AS2Session;
import vic.jplan.net.as2.util.AS2ValidationException;

public class AS2ReportStatus {

  private File mdnFile = null;
  private AS2Session rcvs = null;

  private String format = "normal";
  private Throwable error = null;

  public AS2ReportStatus() {
  }

  public void setMDNFile(File file) {
    mdnFile = file;
  }

  public File getMDNFile() {
    return mdnFile;
  }

  public void setReceiveSession(AS2Session as2session) {
    rcvs = as2session;
  }

  public AS2Session getReceiveSession() {
    return rcvs;
  }

  public String getFormat() {
    return format;
  }

  public void error(Throwable error) {
    this.error = error;
    format = "error";
  }

  public Throwable getError() {
    return error;
  }

  /**
   * Returns an empty string when there is no error. Otherwise it returns "error: " followed by the
   * validation modifier. For example, a non-validation exception gives "error:
   * unexpected-processing-error".
   */
  public String getModifier() {
    if (error == null) {
      return new String();
    }

    String modifier = null;
    if (error instanceof AS2ValidationException) {
      AS2ValidationException ex = (AS2ValidationException)error;
      modifier = ex.getDispositionModifierExtension();
    }
    if (modifier == null) {
      modifier = "unexpected-processing-error";
    }

    return "error: " + modifier;
  }

  /**
   * True when the sent session's MDN holds at least one warning, error or failure entry. Any null
   * step along the way yields false.
   */
  public boolean hasExtra(AS2Session snds) {
    if (snds == null) {
      return false;
    }

    AS2MDNInfo as2mdn = snds.getReport();
    if (as2mdn == null) {
      return false;
    }

    AS2MDN mdn = as2mdn.getMDN();
    if (mdn == null) {
      return false;
    }

    ArrayList<String> vs = null;
    vs = mdn.getWarning();
    if (vs != null && vs.size() > 0) {
      return true;
    }

    vs = mdn.getError();
    if (vs != null && vs.size() > 0) {
      return true;
    }

    vs = mdn.getFailure();
    if (vs != null && vs.size() > 0) {
      return true;
    }

    return false;
  }

}
