package vic.jplan.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * AOM.def parsing, the one-domain rule of a normal agent, and a real start: an AOM server
 * process starts its container, one AO of the container sends a message to the other, and a
 * stop request ends every process. Everything listens on loopback.
 */
public class AOMServerStartTest {

  private Process server = null;

  @After
  public void tearDown(){
    if(server != null){
      server.descendants().forEach(ProcessHandle::destroyForcibly);
      server.destroyForcibly();
    }
  }

  private static File sample(String path){
    File f = new File("sample/aom", path);
    return f.exists() ? f : new File("005_vic/sample/aom", path);
  }

  @Test
  public void sampleAOMDefDefinesOneAOInContainer1() throws Exception{
    AOMSystemProperty sysp = new AOMSystemProperty(sample("srv/D1.S1/AOM.def").getPath());
    sysp.check();
    SYSProperty p = sysp.getSYSProperty();
    assertEquals("S1", p.getName());
    AOMContainerInfo[] c = p.getAOMContainers();
    assertEquals(1, c.length);
    assertEquals(1, c[0].getContainerNo());
    assertEquals("vic.jft.ao.FaCleanUpDir", p.getAOProperty("CleanUp").getProperty("AOClassName"));
  }

  @Test
  public void aoBlockWithoutAONameIsRefused() throws Exception{
    File f = File.createTempFile("AOM", ".def");
    f.deleteOnExit();
    FileWriter w = new FileWriter(f);
    w.write("<SYS>\nAOMDomainName = D1\nAOMName = S1\n<AO>\nAOClassName = x.Y\n</AO>\n</SYS>\n");
    w.close();
    try{
      new AOMSystemProperty(f.getPath());
      fail("no AOName accepted");
    }catch(AOMPropertyException e){
      assertEquals("Line 4:not found AOName.", e.getMessage());
    }
  }

  @Test
  public void agentServesOneDomainBesideTheMasterDomain() throws Exception{
    AOMServerControl.add(new AOMExtendServerProperty(new AOMServerProperty("D1", "S1")));
    try{
      AOMServerControl.checkDomainName(new AOMExtendServerProperty(new AOMServerProperty("D1", "S2")));
      AOMServerControl.checkDomainName(new AOMExtendServerProperty(new AOMServerProperty()));
      try{
        AOMServerControl.checkDomainName(new AOMExtendServerProperty(new AOMServerProperty("D2", "S1")));
        fail("second domain accepted");
      }catch(AOMPropertyException e){
        assertTrue(e.getMessage().indexOf("D1") >= 0);
      }
    }finally{
      AOMServerControl.remove(new AOMServerProperty("D1", "S1"));
    }
  }

  @Test
  public void normalAgentWithoutMasterAgentAddressExits8() throws Exception{
    File work = Files.createTempDirectory("aomna").toFile();
    Files.copy(sample("vic.jplan.properties").toPath(), new File(work, "vic.jplan.properties").toPath());
    FileWriter w = new FileWriter(new File(work, "AGENT.def"));
    w.write("AOMServerDefineDirectory=AOMDEF\nMasterAgentIPAddress_2=127.0.0.1\n");
    w.close();
    server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
        "-cp", System.getProperty("java.class.path"), "vic.jplan.sys.ProtectAOMAgentMain", "na")
      .directory(work).redirectErrorStream(true).redirectOutput(new File(work, "na.out")).start();
    assertTrue(server.waitFor(60, TimeUnit.SECONDS));
    assertEquals(8, server.exitValue());
    String[] logs = work.list((d, n) -> n.startsWith("AOM.") && n.endsWith(".log"));
    assertEquals(1, logs.length);
    String log = new String(Files.readAllBytes(new File(work, logs[0]).toPath()), "UTF-8");
    assertTrue(log, log.indexOf("AGENT.def property file property error.") >= 0);
  }

  @Test
  public void serverStartsContainerWhoseAOReceivesAMessage() throws Exception{
    File work = Files.createTempDirectory("aomsrv").toFile();
    Files.copy(sample("vic.jplan.properties").toPath(), new File(work, "vic.jplan.properties").toPath());
    File root = new File(work, "D1.S1");
    String[] dirs = {"TR", "RM", "TM", "MAIL", "AOMLOG"};
    for(int i = 0; i < dirs.length; i++) new File(root, dirs[i]).mkdirs();
    File out = new File(work, "recv.txt");
    FileWriter w = new FileWriter(new File(root, "AOM.def"));
    w.write("<SYS>\nAOMDomainName = D1\nAOMName = S1\nRootAOM(Boolean,,,) = false\n"
      + "DomainAOM(Boolean,,,) = false\nAOMServer = \n"
      + "<AO>\nAOName = Recv\nContainerNo(Number,,,) = 1\nAOGroup = G1\n"
      + "AOClassName = vic.jplan.sys.AOMTestRecvAO\nOutFile = " + out.getPath() + "\n</AO>\n"
      + "<AO>\nAOName = Send\nContainerNo(Number,,,) = 1\nAOGroup = G1\n"
      + "AOClassName = vic.jplan.sys.AOMTestSendAO\nSendTo = ..Recv\nText = hello AO\n</AO>\n</SYS>\n");
    w.close();

    server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
        "-cp", System.getProperty("java.class.path"),
        "-Did=D1.S1,NormalAOM", "-DAOM.RootDir=" + root.getPath(), "vic.jplan.sys.AOMServerMain")
      .directory(work).redirectErrorStream(true).redirectOutput(new File(work, "server.out")).start();

    long end = System.currentTimeMillis() + 60000;
    while(!(out.exists() && out.length() > 0) && System.currentTimeMillis() < end) Thread.sleep(200);
    assertEquals("hello AO", new String(Files.readAllBytes(out.toPath()), "UTF-8").trim());

    // the server answers on the address it wrote to AOM.def
    AOMSystemProperty sysp = new AOMSystemProperty(new File(root, "AOM.def").getPath());
    AOMChannel ch = new AOMChannel(new AOMInetAddress(sysp.getSYSProperty().getProperty("AOMServer")), "UN");
    // the container registers itself (UNS) after its AOs have started
    AOMAOInfo[] ao = new AOMAOInfo[0];
    while(ao.length == 0 && System.currentTimeMillis() < end){
      ao = (AOMAOInfo[])ch.call("listAO", new Object[]{new AOMAOInfo()});
      if(ao.length == 0) Thread.sleep(200);
    }
    assertEquals(2, ao.length);
    for(int i = 0; i < ao.length; i++) assertEquals(AOMAOInfo.ACTIVE, ao[i].getAOStatus());
    ch.call("stopS", new Object[]{"normal"});
    ch.close();

    assertTrue(server.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, server.exitValue());
    assertFalse(new File(new File(root, "1"), "Info.ser").exists());
  }
}
