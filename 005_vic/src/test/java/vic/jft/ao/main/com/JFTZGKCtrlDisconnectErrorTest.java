package vic.jft.ao.main.com;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import vic.jplan.net.jca.result.NoFile;
import vic.jplan.net2.CtrlDisconnectException;

public class JFTZGKCtrlDisconnectErrorTest {

  /** A disconnect after a control message (segment 00-05) logs JFTCM375W. */
  @Test
  public void controlMessageSegment() {
    assertEquals("JFTCM375W",
        new JFTZGKCtrlDisconnectError(new CtrlDisconnectException("down", "02")).getLogCode());
  }

  /** After a file control message (segment 10-14) the code is JFTCM376W. */
  @Test
  public void fileControlMessageSegment() {
    assertEquals("JFTCM376W",
        new JFTZGKCtrlDisconnectError(new CtrlDisconnectException("down", "12")).getLogCode());
  }

  /** The message check error joins the exception text and the result code's message. */
  @Test
  public void messageCheckErrorAddsResultMessage() {
    JFTCOMMessageCheckError e = new JFTCOMMessageCheckError("JFTCM999W", new Exception("bad length"), new NoFile());
    StringBuffer sb = new StringBuffer();
    e.appendMessage(sb);
    assertEquals(",bad length(no file)", sb.toString());
  }

  /** The text size error message puts each size after its own label. */
  @Test
  public void textSizeErrorLabelsEachSize() {
    assertEquals("JFTCM423W RECORD-SIZE 80IS NOT MULTIPLE OF TEXT-SIZE 256. DATA-ITEM=ITEM",
        new JFTJCATextSizeError("ITEM", 256, 80).getMessage());
  }
}
