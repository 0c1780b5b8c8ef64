/*
 * Exercises AOM channels and the drivers behind them, in this JVM over loopback. Channel tests
 * start an AOMSocketControl that accepts a list of types and open an AOMChannel by type. Driver
 * tests call service() directly with AOMRequest objects. TR tests drive AOMTRTransferMessage and
 * the RM log through the received and send helpers. Many tests replace static fields of AOM,
 * AOMContainer and the control classes and restore them in finally blocks, so all tests share that
 * global state and each must leave it as it found it. Private static Hashtables are cleared
 * through reflection.
 */
package vic.jplan.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * AOM channels on loopback, and the drivers the debug tools talk to: the container's mail
 * listing (DBGC), the trace feed (TRAC) and the log listing (LD); the TR log of received transfers
 * and the TR receiver of an AOM server.
 */
public class AOMChannelTest {

  @Test
  public void callReachesDriverByTypeAndReturnsResult() throws Exception {
    // The second argument lists the types this control accepts. TESTECHO reaches the echo driver
    // of this test package.
    AOMSocketControl sc = new AOMSocketControl(null, new String[]{"TESTECHO"});
    AOMChannel ch = new AOMChannel(sc.getChannelInfo().getListenerAddress(), "TESTECHO", 5000);
    try{
      assertEquals("TESTECHO", ch.getRemote().getType());
      // The echo driver returns its first parameter, so the call's result is the string that was
      // sent.
      assertEquals("hello", ch.call("echo", new Object[]{"hello"}));
      try{
        // Any other method makes the driver throw. Its message, naming the method, must reach the
        // caller as an exception.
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
  public void aSilentClientDoesNotHoldUpTheNextChannel() throws Exception {
    AOMSocketControl sc = new AOMSocketControl(null, new String[]{"TESTECHO"});
    // This raw socket connects and never sends anything. The channel opened after it must still
    // get its echo answered.
    java.net.Socket silent = new java.net.Socket("127.0.0.1", sc.getChannelInfo().getListenerAddress().getPort());
    try{
      AOMChannel ch = new AOMChannel(sc.getChannelInfo().getListenerAddress(), "TESTECHO", 5000);
      assertEquals("hello", ch.call("echo", new Object[]{"hello"}));
      ch.close();
    }finally{
      silent.close();
      sc.shutdown();
    }
  }

  @Test
  public void unsupportedTypeIsClosed() throws Exception {
    AOMSocketControl sc = new AOMSocketControl(null, new String[]{"TESTECHO"});
    // OTHER is not in the accepted list, so the server closes the channel and the call fails with
    // an IOException.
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

  @Test
  public void aTypeNamingNoDriverIsClosedWithoutMakingTheClass() throws Exception {
    AOMSocketControl sc = new AOMSocketControl(null);
    // The type names a nested class of the driver that is not a driver itself. The server must
    // close the channel, and the made flag checked below shows that no instance was created.
    AOMChannel ch = new AOMChannel(sc.getChannelInfo().getListenerAddress(), "TESTECHO$Plain", 5000);
    try{
      ch.readObject();
      fail("closed channel expected");
    }catch(java.io.IOException e){
    }finally{
      ch.close();
      sc.shutdown();
    }
    // Plain's constructor is the only thing that sets made, so false means it never ran.
    assertFalse(AOMServerChannel_TESTECHO.Plain.made);
  }

  @Test
  public void containerChannelListsTheMailsWaitingForAnAO() throws Exception {
    // Saved here and restored in finally, because the test points the static mail control at a
    // temporary directory under the name D1.S1.
    String domain = AOM.DomainName, name = AOM.AOMName;
    File dir = Files.createTempDirectory("aommail").toFile();
    AOMMailControl.MCDir = dir.getPath();
    AOM.DomainName = "D1";
    AOM.AOMName = "S1";
    AOMContainer.mc = new AOMMailControl();
    try{
      AOProperty aop = new AOProperty("Recv");
      AOMProperty p = new AOMProperty();
      p.parse("AOName = Recv");
      aop.addAOMProperty(p);
      AOMContainer.mc.check(new AOProperty[]{aop});
      assertEquals(0, AOMMailControl.sendMail(new AOName("D1.S1.Recv"), "hello"));
      AOMServerChannel_DBGC dbgc = new AOMServerChannel_DBGC();
      AOMRequest list = new AOMRequest("listMail", new Object[]{new AOMAOInfo("Recv")});
      AOMMailHeader[] h = (AOMMailHeader[])dbgc.service(list);
      assertEquals(1, h.length);
      // A header's text ends with an underscore followed by the full AO name, for example
      // _D1.S1.Recv.
      assertTrue(h[0].toString(), h[0].toString().endsWith("_D1.S1.Recv"));
      // Taking the one mail out of the folder empties it, so the second listing returns no
      // headers.
      AOMContainer.mc.getFolder("Recv").get();
      assertEquals(0, ((AOMMailHeader[])dbgc.service(list)).length);
      try{
        // An AO with no mail folder makes the driver throw AOMPropertyException.
        dbgc.service(new AOMRequest("listMail", new Object[]{new AOMAOInfo("Other")}));
        fail("no folder Other");
      }catch(AOMPropertyException e){
      }
    }finally{
      AOMContainer.mc = null;
      AOM.DomainName = domain;
      AOM.AOMName = name;
      new File(dir, "Recv").delete();
      dir.delete();
    }
  }

  @Test
  public void traceChannelSendsTheLinesAddedToTheTraceFile() throws Exception {
    String root = AOM.RootDir;
    File dir = Files.createTempDirectory("aomtrac").toFile();
    // The file is named for today, AOM.yyyy-MM-dd.log, in the directory that RootDir is set to
    // below.
    File trace = new File(dir, "AOM." + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log");
    // This line is there before the channel opens and must not be sent on it.
    append(trace, "before\n");
    AOM.RootDir = dir.getPath();
    AOMSocketControl sc = new AOMSocketControl(null, new String[]{"TRAC"});
    AOMChannel ch = new AOMChannel(sc.getChannelInfo().getListenerAddress(), "TRAC", 5000);
    try{
      // The pause lets the driver start following the file before the new line is added. The first
      // object read must then be "after", not the older "before".
      Thread.sleep(1000);
      append(trace, "after\n");
      assertEquals("after", ch.readObject());
    }finally{
      ch.close();
      sc.shutdown();
      AOM.RootDir = root;
      trace.delete();
      dir.delete();
    }
  }

  @Test
  public void logChannelListsTheRecordsOfADayThatMeetTheRequestPageByPage() throws Exception {
    String path = AOM.AOM_LOG_PATH;
    File dir = Files.createTempDirectory("aomld").toFile();
    AOMLogWrite w = new AOMLogWrite();
    w.createOutputStream(dir.getPath(), "2001-02-03.log");
    // One day file with three records: A001 "one", B001 "two", A001 "three".
    w.writeObject(new AOMLog("A001", "one"));
    w.writeObject(new AOMLog("B001", "two"));
    w.writeObject(new AOMLog("A001", "three"));
    w.close();
    AOM.AOM_LOG_PATH = dir.getPath();
    try{
      AOMServerChannel_LD ld = new AOMServerChannel_LD();
      AOMLogRequest r = new AOMLogRequest(new String[]{"A001"},
        new DateTimeObject("yyyy-MM-dd", 2001, 2, 3, 0, 0, 0), 0, 0, null, 1);
      // With this request the first page holds only "one". The next call gives "three", skipping
      // the B001 record.
      AOMLog[] x = (AOMLog[])ld.service(new AOMRequest("listAOMLog", new Object[]{r}));
      assertEquals(1, x.length);
      assertEquals("one", x[0].getMessageText());
      x = (AOMLog[])ld.service(new AOMRequest("next", null));
      assertEquals("three", x[0].getMessageText());
      // When no more records match, next returns null, not an empty array.
      assertNull(ld.service(new AOMRequest("next", null)));
    }finally{
      AOM.AOM_LOG_PATH = path;
      new File(dir, "2001-02-03.log").delete();
      dir.delete();
    }
  }

  @Test
  public void trLogInRMIsCutAtACheckPointAndReadBackAtARestart() throws Exception {
    File work = Files.createTempDirectory("aomtr").toFile();
    // The RM log goes under the temporary directory. The static rmlog is replaced so the receiver
    // below writes there.
    AOMRMLogFile.RMDir = new File(work, "RM").getPath();
    AOMContainer.rmlog = new AOMRMLogFile();
    String ch = "TR:127.0.0.1:7001";
    try{
      // Two new mail names on the same channel: neither one is a duplicate.
      assertFalse(received(work, ch, "1_D1.S1.Recv"));
      assertFalse(received(work, ch, "2_D1.S1.Recv"));
      AOMContainer.rmlog.truncate(); // the DT check point
      // After the cut only the channel's last transfer is left, as a single line of the form
      // "channel mailname".
      assertEquals(java.util.List.of(ch + " 2_D1.S1.Recv"),
        Files.readAllLines(new File(AOMRMLogFile.RMDir, AOM.DEFAULT_TRLOG_FILE_NAME).toPath()));
      table(AOMTRLogFile.class, "last").clear(); // a restarted container knows nothing
      AOMContainer.rmlog = new AOMRMLogFile(true); // as its recovery makes it
      assertTrue(received(work, ch, "2_D1.S1.Recv")); // resent by the peer
      // A mail later than the one recovered from the log counts as new.
      assertFalse(received(work, ch, "3_D1.S1.Recv"));
    }finally{
      AOMContainer.rmlog = null;
      Files.walk(work.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
    }
  }

  @Test
  public void trLogOfAnAOMServerKeepsTheLastTransferOfEachChannel() throws Exception {
    File work = Files.createTempDirectory("aomtrs").toFile();
    AOMRMLogFile.RMDir = new File(work, "RM").getPath();
    AOMContainer.rmlog = new AOMRMLogFile();
    // The server mode is static and is set back in finally. In this mode the log keeps one line
    // per channel.
    AOM.isAOMServer = true;
    try{
      // Three mails on each of two TRC channels, none of them a duplicate.
      for(int i = 1; i <= 3; i++){
        assertFalse(received(work, "TRC:127.0.0.1:7002", i + "_D1.S1.Recv"));
        assertFalse(received(work, "TRC:127.0.0.1:7003", i + "_D1.S1.Send"));
      }
      java.util.List<String> lines = Files.readAllLines(new File(AOMRMLogFile.RMDir, AOM.DEFAULT_TRLOG_FILE_NAME).toPath());
      assertTrue(lines.toString(), lines.contains("TRC:127.0.0.1:7002 3_D1.S1.Recv"));
      assertTrue(lines.toString(), lines.contains("TRC:127.0.0.1:7003 3_D1.S1.Send"));
      // Exactly two TRC lines must remain, one for the third mail of each channel. This shows the
      // earlier transfers were replaced, not appended.
      assertEquals(lines.toString(), 2, lines.stream().filter(l -> l.startsWith("TRC:127.0.0.1:700")).count());
    }finally{
      AOM.isAOMServer = false;
      AOMContainer.rmlog = null;
      Files.walk(work.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
    }
  }

  @Test
  public void serverTellsAContainerRestartedOnANewAddressTheLastMailItStoredOfIt() throws Exception {
    File work = server();
    try{
      AOMChannel ch = trc(1, listener); // container 1 listens where the server does
      // "none" means the server has stored no mail of this container yet. The container's "OK"
      // lets the transfer go on.
      assertEquals("none", ch.readObject());
      ch.writeObject("OK");
      // The server answers "OK" once it has stored the mail sent for D2.S1.Other.
      assertEquals("OK", send(ch, work, "1_D2.S1.Other"));
      ch.close(); // killed before it removed the mail
      // The same container number 1 comes back on a different address.
      ch = trc(1, new AOMInetAddress("127.0.0.1", 1));
      assertEquals("1_D2.S1.Other", ch.readObject()); // so it does not send it again
      ch.close();
    }finally{
      serverDown(work);
    }
  }

  @Test
  public void serverKeepsTheMailForAContainerThatIsNotRunningInItsStore() throws Exception {
    File work = server();
    try{
      AOMChannel ch = trc(1, listener);
      assertEquals("none", ch.readObject());
      ch.writeObject("OK");
      assertEquals("OK", send(ch, work, "1_D1.S1.Sink")); // Sink runs in container 2
      // The mail for Sink waits in TR/2, the store directory named after container 2.
      assertEquals(1, new File(work, "TR/2").list().length);
      ch.close();
    }finally{
      serverDown(work);
    }
  }

  @Test
  public void mailWaitingForAServerBelowGoesToItWhenItRunsAgainOnANewAddress() throws Exception {
    File work = server(); // as the domain server of D1.R9
    java.net.ServerSocket r9 = new java.net.ServerSocket(0); // where D1.R9 listens after its restart
    try{
      new File(work, "TR/D1.R9").mkdirs();
      // The store already holds one mail for D1.R9, taken before that server stopped.
      append(new File(work, "TR/D1.R9/1_D1.R9.Catcher"), "body"); // taken for it before it stopped
      // Set before the TRC channel opens, so that channel carries D1.R9's new listener. The server
      // is then expected to connect to r9.
      AOM.DefaultChannelInfo = new AOMChannelInfo("LS", new AOMInetAddress("127.0.0.1", r9.getLocalPort()), "D1.R9");
      AOMChannel up = new AOMChannel(listener, "TRC", 5000);
      r9.setSoTimeout(5000);
      // The accepted socket is the server's TR sender, which has come to deliver the waiting mail.
      AOMChannel tr = new AOMChannel(r9.accept());
      tr.setSoTimeout(5000);
      // The first object is echoed back, and "none" says D1.R9 holds no mail of the server. The
      // server then answers "OK" and sends the stored mail, whose text is its name.
      tr.writeObject(tr.readObject());
      tr.writeObject("none");
      assertEquals("OK", tr.readObject());
      assertEquals("1_D1.R9.Catcher", tr.readObject().toString());
      up.close();
      tr.close();
    }finally{
      r9.close();
      serverDown(work);
    }
  }

  @Test
  public void senderClosesItsChannelWhenTheNegotiationFails() throws Exception {
    File work = Files.createTempDirectory("aomtrn").toFile();
    AOMTRControl.TRDir = new File(work, "TR").getPath();
    java.net.ServerSocket peer = new java.net.ServerSocket(0);
    try{
      peer.setSoTimeout(5000);
      // Building the sender connects it to the peer socket, which accepts below.
      new AOMTR_Send(new AOMTRComponent(), new AOMInetAddress("127.0.0.1", peer.getLocalPort()), "TRC");
      AOMChannel tr = new AOMChannel(peer.accept());
      tr.setSoTimeout(5000);
      tr.writeObject(tr.readObject());
      // An Integer where a mail name is expected makes the negotiation fail. The sender must
      // close, so the next read ends in EOFException.
      tr.writeObject(Integer.valueOf(1)); // no mail name
      try{
        tr.readObject();
        fail("closed channel expected");
      }catch(java.io.EOFException e){
      }
      tr.close();
    }finally{
      peer.close();
      Files.walk(work.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
    }
  }

  /**
   * Set by server() and used by trc() and serverDown(); null outside those tests.
   */
  private AOMSocketControl_AOM sc = null;
  private AOMInetAddress listener = null;

  /** this JVM as the AOM server D1.S1 in work, whose AO Sink runs in container 2 (not running) */
  private File server() throws Exception {
    File work = Files.createTempDirectory("aomtrc").toFile();
    AOM.isAOMServer = true;
    AOM.DomainName = "D1";
    AOM.AOMName = "S1";
    AOMTRControl.TRDir = new File(work, "TR").getPath();
    AOMContainer.tc = new AOMTRControl();
    AOMContainer.trc = new AOMTRComponent();
    AOMRMLogFile.RMDir = new File(work, "RM").getPath();
    AOMContainer.rmlog = new AOMRMLogFile();
    // D1.S1's AOM.def, with the AO Sink in container 2, which no process runs here.
    append(new File(work, "AOM.def"), "<SYS>\nAOMDomainName = D1\nAOMName = S1\nAOMServer = \n<AO>\nAOName = Sink\n"
      + "ContainerNo(Number,,,) = 2\nAOClassName = vic.jplan.sys.AOMTestRecvAO\n</AO>\n</SYS>\n");
    AOMContainer.aomp = new AOMSystemProperty(new File(work, "AOM.def").getPath()).getSYSProperty();
    sc = new AOMSocketControl_AOM(null);
    // The server's listener is the port that the socket control published through
    // DefaultChannelInfo, reached on 127.0.0.1.
    listener = new AOMInetAddress("127.0.0.1", AOM.DefaultChannelInfo.getListenerAddress().getPort());
    // Container 2 is known to the server but has no address.
    container(2, null);
    return work;
  }

  /**
   * Undoes server(). It stops the socket control, resets each static field that server() set, and
   * clears the private tables of containers, TR components and last TR logs, so a later test
   * starts empty. Callers run it in finally.
   */
  private void serverDown(File work) throws Exception {
    sc.shutdown();
    AOM.isAOMServer = false;
    AOM.DomainName = AOM.AOMName = null;
    AOM.DefaultChannelInfo = null;
    AOMContainer.tc = null;
    AOMContainer.trc = null;
    AOMContainer.rmlog = null;
    AOMContainer.aomp = null;
    table(AOMContainerControl.class, "containers").clear();
    table(AOMTRComponent.class, "components").clear();
    table(AOMTRLogFile.class, "last").clear();
    Files.walk(work.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
  }

  @Test
  public void trLogIsReadBackPastABlankLine() throws Exception {
    File rm = Files.createTempDirectory("aomtrb").toFile();
    try{
      Files.write(new File(rm, AOM.DEFAULT_TRLOG_FILE_NAME).toPath(),
        "TR:127.0.0.1:7004 1_D1.S1.Recv\n\nTR:127.0.0.1:7005 2_D1.S1.Recv\n".getBytes());
      AOMTRLogFile.recovery(rm.getPath());
      assertEquals("2_D1.S1.Recv", AOMTRLogFile.getAOMTRLog("TR:127.0.0.1:7005").getOriginalFileName());
    }finally{
      table(AOMTRLogFile.class, "last").clear();
      Files.walk(rm.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
    }
  }

  /**
   * Reads a private static Hashtable by reflection. get(null) requires a static field, and the
   * cast fails unless the field holds a Hashtable.
   */
  private static java.util.Hashtable table(Class c, String name) throws Exception {
    java.lang.reflect.Field f = c.getDeclaredField(name);
    f.setAccessible(true);
    return (java.util.Hashtable)f.get(null);
  }

  /** container no as the server knows it after the container told it its address a */
  private static void container(int no, AOMInetAddress a) throws Exception {
    AOMContainerObject co = new AOMContainerObject(no);
    // A null address stands for a container that does not run.
    co.getInfo().setContainerAddress(a);
    table(AOMContainerControl.class, "containers").put(Integer.valueOf(no), co);
  }

  /** container no, listening on a, opens its TRC channel to the server */
  private AOMChannel trc(int no, AOMInetAddress a) throws Exception {
    container(no, a);
    // Both the container record and DefaultChannelInfo are set before the channel opens, so the
    // server sees container no at address a.
    AOM.DefaultChannelInfo = new AOMChannelInfo("LS", a);
    return new AOMChannel(listener, "TRC", 5000);
  }

  /** sends the mail on ch as a container's TR sender does; the server's answer */
  private static Object send(AOMChannel ch, File dir, String mail) throws Exception {
    append(new File(dir, mail), "body");
    AOMTRTransferMessage m = new AOMTRTransferMessage(new AOMTRHeader(mail), dir.getPath());
    // readSourceFile loads the body that was just written to dir under the mail's name.
    m.readSourceFile();
    ch.writeObject(m);
    return ch.readObject();
  }

  /** the peer's mail taken on channel ch as the TR receiver takes it; true if it was a duplicate */
  private static boolean received(File dir, String ch, String mail) throws Exception {
    append(new File(dir, mail), "body");
    AOMTRTransferMessage m = new AOMTRTransferMessage(new AOMTRHeader(mail), dir.getPath());
    m.readSourceFile();
    // The channel id is set before writeToFile, so the transfer is logged under that channel.
    // isDuplication is read only after the write.
    m.setChannelId(ch);
    m.writeToFile(dir.getPath(), m.getNewTRHeader());
    return m.isDuplication();
  }

  private static void append(File f, String text) throws Exception {
    // The true flag opens the file for appending and creates it if missing.
    FileWriter w = new FileWriter(f, true);
    w.write(text);
    w.close();
  }
}
