/*
 * Starts the master agent (ProtectAOMAgentMain ma) as a child JVM in a temporary directory,
 * listening on loopback at a free port. It then opens an M_AGENT channel to the agent, and the
 * tests check registrations through calls on that channel. tearDown closes the channel, kills the
 * process and deletes the directory.
 */
package vic.jplan.sys;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Agent registration with a master agent process listening on loopback.
 */
public class AOMMasterAgentTest {

  private File work = null;
  private Process ma = null;
  private AOMChannel ch = null;

  @Before
  public void setUp() throws Exception{
    work = Files.createTempDirectory("aomma").toFile();
    // The port comes from freePortPair, so that port and the one after it were both free at that
    // moment.
    int port = AOMServerStartTest.freePortPair();
    FileWriter w = new FileWriter(new File(work, "vic.jplan.properties"));
    w.write("vic.aom.local.ipaddress=127.0.0.1\nvic.aom.local.hostname=localhost\nvic.aom.ma.port=" + port + "\n");
    w.close();
    Files.copy(AOMServerStartTest.sample("ma/AGENT.def").toPath(), new File(work, "AGENT.def").toPath());
    ma = AOMServerStartTest.java(work, "vic.jplan.sys.ProtectAOMAgentMain", "ma");
    // Tries up to 150 times, 200 ms apart (about 30 seconds), while the child starts listening. If
    // it never listens, ch stays null and the test fails on its first call.
    for(int i = 0; i < 150 && ch == null; i++){
      try{
        ch = new AOMChannel(new AOMInetAddress("127.0.0.1:" + port), "M_AGENT");
      }catch(java.io.IOException e){
        Thread.sleep(200);
      }
    }
  }

  @After
  public void tearDown() throws Exception{
    if(ch != null) ch.close();
    // waitFor makes the process end before the directory is deleted.
    if(ma != null) ma.destroyForcibly().waitFor();
    Files.walk(work.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
  }

  private void reg(AOMAgentProperty ap, AOMServerProperty... sps) throws Exception{
    // Each server property is tied to the agent before the registration call sends them together.
    for(AOMServerProperty sp : sps) sp.setAOMAgent(ap);
    ch.call("regAOMAgent", new Object[]{ap, null, sps});
  }

  @Test
  public void secondAgentIsRegistered() throws Exception{
    reg(new AOMAgentProperty("127.0.0.1", 17110));
    // Same port, different address: both agents must be kept, so two are listed.
    reg(new AOMAgentProperty("127.0.0.2", 17110));
    assertEquals(2, ((AOMAgentProperty[])ch.call("getAOMAgents", null)).length);
  }

  @Test
  public void domainBeforeMasterIsRegistered() throws Exception{
    // Sent in the order domain D1, master (no arguments), then D1.S1. All three must be kept even
    // though the domain comes before the master.
    reg(new AOMAgentProperty("127.0.0.1", 17110),
        new AOMServerProperty("D1"), new AOMServerProperty(), new AOMServerProperty("D1", "S1"));
    assertEquals(3, ((AOMRootProperty)ch.call("getAOMServers", null)).getAOMServerProperties().length);
  }
}
