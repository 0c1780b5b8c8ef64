/*
 * Turns each log record handed to execute into template text on a stream; the params map supplies
 * the stream and templates on every call, while the first flag is kept across calls, so one
 * instance serves one output run.
 */
package vic.jplan.sys;

import java.io.OutputStream;
import java.util.Map;

import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.SimpleTemplete;
import vic.jplan.util.infoaxs.Accesser;

/**
 * Default accesser: writes each AOMLog through the body template to output.file.stream. Before
 * the first record the header template (if any) is written.
 */
public class AOMLogSequentialAccessAccesser implements Accesser, AOMLogSequentialAccessKeys {

  /**
   * Cleared on the first execute, so the header is written once per instance.
   */
  private boolean first = true;

  public AOMLogSequentialAccessAccesser() {
  }

  public void execute(Map params, Object info) throws Throwable {
    OutputStream out = (OutputStream) params.get("output.file.stream");
    if (first) {
      first = false;
      SimpleTemplete hdr = (SimpleTemplete) params.get("header.templete.object");
      if (hdr != null) out.write(hdr.getString().getBytes());
    }
    AOMLog log = (AOMLog) info;
    DateTimeObject dto = new DateTimeObject("yyyy/MM/dd HH:mm:ss");
    dto.setMillis(log.getTime());

    // The same body template is reused; every placeholder is set again for each record before its
    // text is taken, and getBytes uses the platform default charset.
    SimpleTemplete bdy = (SimpleTemplete) params.get("body.templete.object");
    bdy.putReplaceString("#datetime", dto.getDateString());
    bdy.putReplaceString("#ao.name", log.getAOName());
    bdy.putReplaceString("#container.no", Integer.toString(log.getContainerNumber()));
    bdy.putReplaceString("#log.code", log.getLogCode());
    bdy.putReplaceString("#log.message", log.getMessageText());
    out.write(bdy.getString().getBytes());
  }

  public void close(Map params) {
  }
}
