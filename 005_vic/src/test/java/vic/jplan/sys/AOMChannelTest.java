package vic.jplan.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class AOMChannelTest {

  @Test
  public void callReachesDriverByTypeAndReturnsResult() throws Exception {
    AOMSocketControl sc = new AOMSocketControl(null, new String[]{"TESTECHO"});
    AOMChannel ch = new AOMChannel(sc.getChannelInfo().getListenerAddress(), "TESTECHO", 5000);
    try{
      assertEquals("TESTECHO", ch.getRemote().getType());
      assertEquals("hello", ch.call("echo", new Object[]{"hello"}));
      try{
        ch.call("nothing", null);
        fail("service exception expected");
      }catch(Exception e){
        assertTrue(e.getMessage().indexOf("out of services") >= 0);
      }
    }finally{
      ch.close();
      sc.shutdown();
    }
  }

  @Test
  public void unsupportedTypeIsClosed() throws Exception {
    AOMSocketControl sc = new AOMSocketControl(null, new String[]{"TESTECHO"});
    AOMChannel ch = new AOMChannel(sc.getChannelInfo().getListenerAddress(), "OTHER", 5000);
    try{
      ch.call("echo", new Object[]{"x"});
      fail("closed channel expected");
    }catch(java.io.IOException e){
    }finally{
      ch.close();
      sc.shutdown();
    }
  }
}
