/*
 * Tests AOM.def reading, the domain check of a normal agent, and starts of real processes. Some
 * tests parse files or call static controls in this JVM. Others start AOMServerMain or
 * ProtectAOMAgentMain in child JVMs that use the same java binary and classpath, then wait for
 * their effects in files, on channels and in the exit code, each against a time limit. Everything
 * a test starts is recorded in fields, and tearDown kills the processes and their descendants,
 * unexports RMI objects, deletes DB queue rows and removes temporary directories. sample, java and
 * freePortPair are shared with the other sys tests.
 */
package vic.jplan.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.apbase.AOMessage;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBTestSupport;
import vic.jplan.dbqueue.DBQueue;
import vic.jplan.dbqueue.DBQueueHandler;
import vic.jplan.dbqueue.DBQueueMessage;
import vic.jplan.dbqueue.event.DBQueueManagerImpl;
import vic.jplan.queue.RequesterQueue;
import vic.jplan.queue.RmiURL;

/**
 * AOM.def parsing, the one-domain rule of a normal agent, and real starts: an AOM server
 * process starts its container, one AO of the container sends a message to the other, whose log
 * record lands in the server's log, and a stop request ends every process; agents start the
 * servers of a domain and a mail crosses from one server to another. Everything listens on
 * loopback.
 */
public class AOMServerStartTest {

  /**
   * Each field holds something that tearDown must release, and stays null or empty if the test
   * never made it.
   */
  private Process server = null;
  private List<Process> agents = new ArrayList<Process>();
  private Registry registry = null;
  private DBQueueManagerImpl manager = null;
  private String dbq = null;
  private List<File> temps = new ArrayList<File>();

  @After
  public void tearDown() throws Exception{
    if(server != null){
      // Descendants are killed first, so the container JVMs a server or agent started do not
      // outlive it.
      server.descendants().forEach(ProcessHandle::destroyForcibly);
      server.destroyForcibly();
    }
    for(Process p : agents){
      p.descendants().forEach(ProcessHandle::destroyForcibly);
      p.destroyForcibly();
    }
    if(manager != null) UnicastRemoteObject.unexportObject(manager, true);
    if(dbq != null){ // the DB queue rows of the test
      DBConnection con = DBTestSupport.connect();
      for(String t : new String[]{"JFTQUE", "JFTQUELOCK"}){
        PreparedStatement ps = con.getConnection().prepareStatement("DELETE FROM " + t + " WHERE QUEUENAME = ?");
        ps.setString(1, dbq);
        ps.executeUpdate();
      }
      con.commit();
      con.close();
    }
    // The registry is unexported after the manager that was bound in it.
    if(registry != null) UnicastRemoteObject.unexportObject(registry, true);
    for(File t : temps){
      Files.walk(t.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
    }
  }

  /**
   * Recording the directory lets tearDown delete it even when the test fails.
   */
  private File temp(String prefix) throws Exception{
    File t = Files.createTempDirectory(prefix).toFile();
    temps.add(t);
    return t;
  }

  static File sample(String path){
    File f = new File("sample/aom", path);
    return f.exists() ? f : new File("005_vic/sample/aom", path);
  }

  @Test
  public void sampleAOMDefDefinesOneAOInContainer1() throws Exception{
    // The sample defines server S1 with one container, numbered 1, holding the AO CleanUp.
    AOMSystemProperty sysp = new AOMSystemProperty(sample("srv/D1.S1/AOM.def").getPath());
    sysp.check();
    SYSProperty p = sysp.getSYSProperty();
    assertEquals("S1", p.getName());
    AOMContainerInfo[] c = p.getAOMContainers();
    assertEquals(1, c.length);
    assertEquals(1, c[0].getContainerNo());
    assertEquals("vic.jft.ao.FaCleanUp", p.getAOProperty("CleanUp").getProperty("AOClassName"));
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
    // One server of D1 is added to the static control and removed in finally, so other tests do
    // not see it.
    AOMServerControl.add(new AOMExtendServerProperty(new AOMServerProperty("D1", "S1")));
    try{
      AOMServerControl.checkDomainName(new AOMExtendServerProperty(new AOMServerProperty("D1", "S2")));
      // Another server of D1 and the master (a property with no arguments) both pass. D2 is
      // refused below with a message naming D1.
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
    File work = temp("aomna");
    Files.copy(sample("vic.jplan.properties").toPath(), new File(work, "vic.jplan.properties").toPath());
    FileWriter w = new FileWriter(new File(work, "AGENT.def"));
    // The agent must refuse this AGENT.def. It is expected to exit with 8 and to write the
    // property error to its one AOM.*.log file.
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
    File work = temp("aomsrv");
    Files.copy(sample("vic.jplan.properties").toPath(), new File(work, "vic.jplan.properties").toPath());
    File root = new File(work, "D1.S1");
    String[] dirs = {"TR", "RM", "TM", "MAIL", "AOMLOG"};
    for(int i = 0; i < dirs.length; i++) new File(root, dirs[i]).mkdirs();
    File out = new File(work, "recv.txt");
    // the Recv AO also serves an RMI queue in this JVM's registry
    System.setProperty("java.rmi.server.hostname", "127.0.0.1");
    // One port serves the RMI registry for both the JFTQUE manager and the AO's RecvQue.
    int port = freePortPair();
    registry = LocateRegistry.createRegistry(port);
    manager = new DBQueueManagerImpl();
    Naming.bind("rmi://127.0.0.1:" + port + "/JFTQUE", manager);
    // A queue name unique to this run, so that tearDown deletes only this run's rows.
    dbq = "AOMSTART" + System.nanoTime();
    // jvmoption.def in the server root carries the same hostname option.
    write(new File(root, "jvmoption.def"), "-Djava.rmi.server.hostname=127.0.0.1\n");
    FileWriter w = new FileWriter(new File(root, "AOM.def"));
    // Neither a root nor a domain server, and AOMServer is left empty. Recv writes to OutFile and
    // serves a DB queue and an RMI queue. Send, in the same container 1, sends "hello AO" to
    // ..Recv.
    w.write("<SYS>\nAOMDomainName = D1\nAOMName = S1\nRootAOM(Boolean,,,) = false\n"
      + "DomainAOM(Boolean,,,) = false\nAOMServer = \nDBURL = " + DBTestSupport.url() + "\nDBUserId = "
      + DBTestSupport.get("jft.db.user", "JFT_DB_USER", "jft") + "\nDBPassword = "
      + DBTestSupport.get("jft.db.password", "JFT_DB_PASSWORD", "jft") + "\nDBQMURL = rmi://127.0.0.1:" + port + "/JFTQUE\n"
      + "<AO>\nAOName = Recv\nContainerNo(Number,,,) = 1\nAOGroup = G1\n"
      + "AOClassName = vic.jplan.sys.AOMTestRecvAO\nOutFile = " + out.getPath() + "\n"
      + "DBEnabled(Boolean,,,) = true\nDBQEnabled(Boolean,,,) = true\nDBQueue = " + dbq + "\n"
      + "QueueUrl = 127.0.0.1:" + port + "/RecvQue\n</AO>\n"
      + "<AO>\nAOName = Send\nContainerNo(Number,,,) = 1\nAOGroup = G1\n"
      + "AOClassName = vic.jplan.sys.AOMTestSendAO\nSendTo = ..Recv\nText = hello AO\n</AO>\n</SYS>\n");
    w.close();

    server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
        "-cp", System.getProperty("java.class.path"),
        "-Did=D1.S1,NormalAOM", "-DAOM.RootDir=" + root.getPath(), "vic.jplan.sys.AOMServerMain")
      .directory(work).redirectErrorStream(true).redirectOutput(new File(work, "server.out")).start();

    // One 60-second deadline is shared by every wait in this test.
    long end = System.currentTimeMillis() + 60000;
    while(!(out.exists() && out.length() > 0) && System.currentTimeMillis() < end) Thread.sleep(200);
    assertEquals("hello AO", new String(Files.readAllBytes(out.toPath()), "UTF-8").trim());

    // the server answers on the address it wrote to AOM.def
    AOMSystemProperty sysp = new AOMSystemProperty(new File(root, "AOM.def").getPath());
    AOMChannel ch = new AOMChannel(new AOMInetAddress(sysp.getSYSProperty().getProperty("AOMServer")), "UN");
    // the container registers itself (UNS) after its AOs have started
    AOMAOInfo[] ao = new AOMAOInfo[0];
    // Polls until the container has registered both AOs, then checks that each is ACTIVE.
    while(ao.length == 0 && System.currentTimeMillis() < end){
      ao = (AOMAOInfo[])ch.call("listAO", new Object[]{new AOMAOInfo()});
      if(ao.length == 0) Thread.sleep(200);
    }
    assertEquals(2, ao.length);
    for(int i = 0; i < ao.length; i++) assertEquals(AOMAOInfo.ACTIVE, ao[i].getAOStatus());

    // a queue message is handled inside the AO that serves the queue (Sys knows the AO)
    RequesterQueue q = new RequesterQueue(new RmiURL("rmi://127.0.0.1:" + port + "/RecvQue"));
    q.open();
    // The AO that handles the queue message answers with its own name.
    assertEquals("Recv", ((AOMTestRecvAO.Text)q.sendMessage(new AOMTestRecvAO.Text())).text);
    q.close();

    // the AO's log record reaches the server's log server and its day's file (LD channel)
    AOMChannel ld = new AOMChannel(new AOMInetAddress(sysp.getSYSProperty().getProperty("AOMServer")), "LD");
    AOMLog[] logs = null;
    // Polls until the LD channel returns today's records with code T001.
    while(logs == null && System.currentTimeMillis() < end){
      logs = (AOMLog[])ld.call("listAOMLog", new Object[]{new AOMLogRequest(new String[]{"T001"}, new DateTimeObject())});
      if(logs == null) Thread.sleep(200);
    }
    ld.close();
    assertEquals("hello AO", logs[0].getMessageText());
    assertEquals("Recv", logs[0].getAOName());
    assertEquals(1, logs[0].getContainerNumber());

    // a DB queue's "message arrived" event is handled on the Recv AO's own thread (Sys knows it)
    DBConnection con = DBTestSupport.connect();
    // The message is committed before callMessage announces it, and it shows up as Recv's second
    // output line.
    DBQueue dq = new DBQueueHandler(con, new RmiURL("rmi://127.0.0.1:" + port + "/JFTQUE"), true).open(dbq);
    dq.sendMessage(new DBQueueMessage(new AOMessage("queued")));
    con.commit();
    dq.callMessage();
    while(Files.readAllLines(out.toPath()).size() < 2 && System.currentTimeMillis() < end) Thread.sleep(200);
    dq.close();
    con.close();
    assertEquals("queued", Files.readAllLines(out.toPath()).get(1));
    // A normal stop must end the server with exit code 0 and leave no Info.ser in container 1's
    // directory.
    ch.call("stopS", new Object[]{"normal"});
    ch.close();

    assertTrue(server.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, server.exitValue());
    assertFalse(new File(new File(root, "1"), "Info.ser").exists());
  }

  @Test
  public void containerKilledMidStreamComesBackEachTimeAndGetsEveryMailOnce() throws Exception{
    File work = temp("aomkill");
    Files.copy(sample("vic.jplan.properties").toPath(), new File(work, "vic.jplan.properties").toPath());
    File root = new File(work, "D1.S1");
    for(String d : new String[]{"TR", "RM", "TM", "MAIL", "AOMLOG"}) new File(root, d).mkdirs();
    File out = new File(work, "recv.txt");
    // Send in container 1 sends 240 mails to Recv in container 2.
    int count = 240;
    write(new File(root, "AOM.def"), "<SYS>\nAOMDomainName = D1\nAOMName = S1\nRootAOM(Boolean,,,) = false\n"
      + "DomainAOM(Boolean,,,) = false\nAOMServer = \n"
      + "<AO>\nAOName = Recv\nContainerNo(Number,,,) = 2\nAOGroup = G1\n"
      + "AOClassName = vic.jplan.sys.AOMTestRecvAO\nOutFile = " + out.getPath() + "\n</AO>\n"
      + "<AO>\nAOName = Send\nContainerNo(Number,,,) = 1\nAOGroup = G1\nAOClassName = vic.jplan.sys.AOMTestSendAO\n"
      + "SendTo = ..Recv\nText = m\nCount = " + count + "\n</AO>\n</SYS>\n");
    server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
        "-cp", System.getProperty("java.class.path"),
        "-Did=D1.S1,NormalAOM", "-DAOM.RootDir=" + root.getPath(), "vic.jplan.sys.AOMServerMain")
      .directory(work).redirectErrorStream(true).redirectOutput(new File(work, "server.out")).start();

    // Five minutes for three kill rounds and the final delivery.
    long end = System.currentTimeMillis() + 300000;
    long killed = -1;
    for(int k = 0; k < 3; k++){
      // container 2 (again) takes the mails one by one as they are sent: it is killed between two
      int n = lines(out), steady = 0;
      long at = 0;
      while(steady < 2 && System.currentTimeMillis() < end){
        int m = lines(out);
        if(m > n){
          // steady counts arrivals of exactly one new line more than 250 ms after the previous
          // one; any other arrival resets it. For example, n=10 and m=11 with 300 ms since the
          // last line gives steady+1, while m=12 resets it to 0.
          steady = (m == n + 1 && System.currentTimeMillis() - at > 250) ? steady + 1 : 0;
          n = m;
          at = System.currentTimeMillis();
        }
        Thread.sleep(10);
      }
      assertEquals("container 2 delivers after kill " + k, 2, steady);
      // Container 2's JVM is found by -DAOM.Vm=2 in its command line. Its pid must differ from the
      // one killed before, which shows it is a new process.
      ProcessHandle c2 = server.descendants().filter(h -> h.info().commandLine().orElse("").contains("-DAOM.Vm=2")).findFirst().get();
      assertTrue(c2.pid() != killed);
      killed = c2.pid();
      // stopped, it takes no more: the next mails wait in the server's store for it, one of them
      // already sent; then it is killed
      new ProcessBuilder("kill", "-STOP", Long.toString(killed)).start().waitFor();
      // Waits until the subdirectories of TR hold at least two files in all.
      while(java.util.Arrays.stream(new File(root, "TR").listFiles()).mapToInt(d -> d.list().length).sum() < 2
            && System.currentTimeMillis() < end) Thread.sleep(50);
      c2.destroyForcibly();
    }
    while(lines(out) < count && System.currentTimeMillis() < end) Thread.sleep(200);
    List<String> expected = new ArrayList<String>();
    for(int i = 1; i <= count; i++) expected.add("m " + i);
    List<String> got = Files.readAllLines(out.toPath());
    // Both lists are sorted, so the order across restarts does not matter. Equality shows each
    // mail arrived once: none was lost and none was doubled.
    java.util.Collections.sort(expected);
    java.util.Collections.sort(got);
    assertEquals(expected, got);
  }

  private static int lines(File f) throws Exception{
    // Gives 0 while the receiver has not yet created the file.
    return f.exists() ? Files.readAllLines(f.toPath()).size() : 0;
  }

  @Test
  public void mailReachesAnAOOfAnotherServerOfTheDomain() throws Exception{
    File work = temp("aomdom");
    File ma = new File(work, "ma"), na = new File(work, "na"), srv = new File(work, "srv");
    // All three directories get the same loopback properties, with master and normal agent ports
    // each taken from freePortPair.
    String props = "vic.aom.local.ipaddress=127.0.0.1\nvic.aom.local.hostname=localhost\n"
      + "vic.aom.ma.port=" + freePortPair() + "\nvic.aom.na.port=" + freePortPair() + "\n";
    File[] dirs = {ma, na, srv};
    for(int i = 0; i < dirs.length; i++){
      dirs[i].mkdirs();
      write(new File(dirs[i], "vic.jplan.properties"), props);
    }
    Files.copy(sample("ma/AGENT.def").toPath(), new File(ma, "AGENT.def").toPath());
    Files.copy(sample("na/AGENT.def").toPath(), new File(na, "AGENT.def").toPath());
    File out = new File(work, "recv.txt");
    // Four servers: the master, the domain server D1, D1.S1 with Send aimed at D1.S2.Recv, and
    // D1.S2 with Recv.
    String[][] servers = {
      {"MASTER", "MasterAOM", "RootAOM(Boolean,,,) = true\nDomainAOM(Boolean,,,) = false\n"},
      {"D1", "D1", "RootAOM(Boolean,,,) = false\nDomainAOM(Boolean,,,) = true\n"},
      {"D1", "S1", "RootAOM(Boolean,,,) = false\nDomainAOM(Boolean,,,) = false\n"
        + "<AO>\nAOName = Send\nContainerNo(Number,,,) = 1\nAOGroup = G1\n"
        + "AOClassName = vic.jplan.sys.AOMTestSendAO\nSendTo = D1.S2.Recv\nText = hello S2\n</AO>\n"},
      {"D1", "S2", "RootAOM(Boolean,,,) = false\nDomainAOM(Boolean,,,) = false\n"
        + "<AO>\nAOName = Recv\nContainerNo(Number,,,) = 1\nAOGroup = G1\n"
        + "AOClassName = vic.jplan.sys.AOMTestRecvAO\nOutFile = " + out.getPath() + "\n</AO>\n"}};
    for(int i = 0; i < servers.length; i++){
      File dir = new File(srv, servers[i][0] + "." + servers[i][1]);
      dir.mkdirs();
      write(new File(dir, "AOM.def"), "<SYS>\nAOMDomainName = " + servers[i][0] + "\nAOMName = "
        + servers[i][1] + "\n" + servers[i][2] + "AOMServer = \n</SYS>\n");
      // No arguments for the master, the domain alone for D1, and the domain and name for the
      // other servers.
      AOMServerProperty sp = (i == 0) ? new AOMServerProperty() : (i == 1) ? new AOMServerProperty("D1")
        : new AOMServerProperty("D1", servers[i][1]);
      AOMExtendServerProperty exp = new AOMExtendServerProperty(sp);
      // Each definition points AOMDir at the server's own directory and WorkDir at srv.
      exp.getAOMProperty("AOMDir").setProperty(dir.getPath());
      exp.getAOMProperty("WorkDir").setProperty(srv.getPath());
      new File(na, "AOMDEF").mkdirs();
      exp.save(new File(na, "AOMDEF").getPath());
    }

    agents.add(java(ma, "vic.jplan.sys.ProtectAOMAgentMain", "ma"));
    Process admin = null;
    long end = System.currentTimeMillis() + 90000;
    do{ // the normal agent directory is registered with the master agent once it listens
      Thread.sleep(500);
      admin = java(na, "vic.jplan.sys.AOMAdmin", "-na");
      // The admin reads the agent directory and then its commands from standard input. Each run
      // rewrites java.out, so the check reads the latest attempt.
      admin.getOutputStream().write((na.getPath() + "\nrega\nn\nquit\n").getBytes());
      admin.getOutputStream().close();
      assertTrue(admin.waitFor(60, TimeUnit.SECONDS));
    }while(!new String(Files.readAllBytes(new File(na, "java.out").toPath())).contains("Registered.")
           && System.currentTimeMillis() < end);
    // Started only after registration, or the deadline, and it is expected to start the servers.
    agents.add(java(na, "vic.jplan.sys.ProtectAOMAgentMain", "na"));

    while(!(out.exists() && out.length() > 0) && System.currentTimeMillis() < end) Thread.sleep(300);
    assertTrue(out.exists());
    assertEquals("hello S2", new String(Files.readAllBytes(out.toPath()), "UTF-8").trim());
  }

  /**
   * Starts a child JVM with this JVM's java binary and classpath in dir. Standard error is merged
   * into dir/java.out, which is rewritten on each start.
   */
  static Process java(File dir, String main, String arg) throws Exception{
    return new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
        "-cp", System.getProperty("java.class.path"), main, arg)
      .directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "java.out")).start();
  }

  private static void write(File f, String text) throws Exception{
    // FileWriter without the append flag replaces any earlier content.
    FileWriter w = new FileWriter(f);
    w.write(text);
    w.close();
  }

  /** a free port whose next port is free too (the agents listen on both) */
  static int freePortPair() throws Exception{
    while(true){
      // If port+1 is taken, binding b throws and the loop tries another port chosen by the system.
      // Both sockets close on leaving the try.
      try(ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(a.getLocalPort() + 1)){
        return a.getLocalPort();
      }catch(java.io.IOException e){
      }
    }
  }
}
