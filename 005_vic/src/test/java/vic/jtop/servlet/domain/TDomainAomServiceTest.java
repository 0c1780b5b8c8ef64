/*
 * Runs TDomainAomService against an in-process AOMSocketControl serving TESTECHO, with
 * getAomAddress overridden to open a master channel and store it both in the service's channel
 * field and in master[0]. After createChannel succeeds, calling echo on that master channel must
 * throw IOException, which shows it was closed. The finally block closes both channels and shuts
 * the control down.
 */
package vic.jtop.servlet.domain;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

import vic.jplan.sys.AOMChannel;
import vic.jplan.sys.AOMInetAddress;
import vic.jplan.sys.AOMSocketControl;
import vic.jtop.message.TMonitorMsg;

public class TDomainAomServiceTest {

  /** The master channel the address lookup opened is closed when the server channel replaces it. */
  @Test
  public void lookupChannelIsClosedWhenServerChannelOpens() throws Exception {
    final AOMSocketControl sc = new AOMSocketControl(null, new String[]{"TESTECHO"});
    // A one-element array lets the anonymous subclass hand the channel it opened back to the test
    // method.
    final AOMChannel[] master = new AOMChannel[1];
    TDomainServlet servlet = new TDomainServlet() {
      @Override
      protected void printLog(int level, String out) {
      }
    };
    TDomainAomService svc = new TDomainAomService(new TMonitorMsg(), servlet) {
      @Override
      protected AOMInetAddress getAomAddress() {
        try {
          master[0] = channel = new AOMChannel(sc.getChannelInfo().getListenerAddress(), "TESTECHO", 5000);
        } catch (Exception e) {
          throw new IllegalStateException(e);
        }
        return sc.getChannelInfo().getListenerAddress();
      }
    };
    svc.domainName = "domain";
    svc.aomName = "aom";
    try {
      assertTrue(svc.createChannel("UN"));
      master[0].call("echo", new Object[]{"x"});
      fail("closed master channel expected");
    } catch (IOException e) {
    } finally {
      svc.channel.close();
      master[0].close();
      sc.shutdown();
    }
  }
}
