package vic.jplan.net2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vic.jplan.file.AccessFile;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferAdapter;
import vic.jplan.net.FileTransferEvent;
import vic.jplan.net.FileTransferListener;
import vic.jplan.net.Jca;
import vic.jplan.net.MessageExchangeEvent;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.MessageItem;
import vic.jplan.net.ProtocolEvent;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.RecordProperty;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.ZgkAdapter;
import vic.jplan.net.file.StreamBinReader;
import vic.jplan.net.file.StreamBinWriter;
import vic.jplan.net.zgk.ApplicationId;
import vic.jplan.net.zgk.FileName;
import vic.jplan.net.zgk.Password;
import vic.jplan.net.zgk.StationCode;
import vic.jplan.net2.jca.resources.Log;
import vic.jplan.net2.ntla.idcode.IdCode;
import vic.jplan.net2.ntla.internal.Message;
import vic.jplan.net2.ntla.msgid.MessageId;
import vic.jplan.net2.ust.UstLayer2;
import vic.jplan.util.DException;

/**
 * A file sent by a client stack to a server stack on this machine: ZGK and JCA over TCP and over UST
 * through the line bridge stand-in (spi.ixsam, on a free loopback port), NTLA over UST from a
 * terminal. The adapters are driven the way the transfer main (FamTermBase) drives them, from inside
 * the listener calls: the client queues its file when the session is open and starts the transfer;
 * each inquiry is accepted, one for a file to send that the side does not have is denied; the end of
 * transfer, and a session error, close the adapter. The UST ends are set up as FamZgnUst does
 * (terminal id, pid = adapter name, call-in).
 */
public class ZgkTransferTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** JCA texts carry no record bounds: two records fill its 256-byte text. */
  private static final int RECORD = 128;

  /** Listener of one side; the server gives the inquired file its output container. */
  public static class Side implements FileTransferListener {
    final FileTransferAdapter adapter;
    final FileInfoContainer sendFile;
    public final File out;
    public final CountDownLatch end = new CountDownLatch(1);
    public volatile String error = null;

    public Side(FileTransferAdapter adapter, FileInfoContainer sendFile, File out) {
      this.adapter = adapter;
      this.sendFile = sendFile;
      this.out = out;
    }

    public void sessionOpening(SessionEvent se) { }
    public void sessionOpened(SessionEvent se) {
      try {
        if (sendFile != null) adapter.addFile(sendFile);
        adapter.startTransfer();
      } catch (Exception e) { fail(e); }
    }
    public void sessionClosed(SessionEvent se) { end.countDown(); }
    public void sessionError(SessionEvent se) {
      fail(new Exception(String.valueOf(se.getMessage())));
      try { adapter.close(); } catch (Exception e) { }   // as FamTermBase closes on an error
    }
    public void fileInquire(FileTransferEvent fte) {
      try {
        FileInfoContainer fic = adapter.getCurrentFile();
        if (fic.isSendFile() && !fic.hasTextContainer()) {
          adapter.deny();   // a file offered by the server (NTLA): nothing to send, as the app answers
          return;
        }
        if (!fic.hasTextContainer()) {
          StreamBinWriter w = new StreamBinWriter(out.getPath(), AccessFile.CREATE | AccessFile.TRUNCATE);
          w.setRecordSize(RECORD);
          fic.setTextContainer(w);
          w.setMaxTextSize(adapter.getRealTextSize());
        }
        adapter.accept();
      } catch (Exception e) { fail(e); }
    }
    public void fileReceivedInquire(FileTransferEvent fte) {
      try { adapter.accept(); } catch (Exception e) { fail(e); }
    }
    public void fileSent(FileTransferEvent fte) {
      try { adapter.accept(); } catch (Exception e) { fail(e); }
    }
    public void transferEnd(FileTransferEvent fte) {
      try { adapter.close(); } catch (Exception e) { fail(e); }
      end.countDown();
    }
    private void fail(Exception e) {
      if (error == null) error = adapter.getName() + ": " + e;
      e.printStackTrace();
      end.countDown();
    }
  }

  private <A extends ZgkAdapter> A stack(A a) throws Exception {
    String name = a.getName();
    a.setStationCode(new StationCode(name.equals("SRV") ? "1111111111111111" : "2222222222222222"));
    a.setRemoteStationCode(new StationCode(name.equals("SRV") ? "2222222222222222" : "1111111111111111"));
    a.setPassword(new Password("PASSWORD"));
    a.setApplicationId(new ApplicationId("0"));
    a.setOpenWaitTime(10);
    a.setCloseWaitTime(2);
    a.setMessageWaitTime(10);
    return a;
  }

  private static int freePort() throws Exception {
    try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
  }

  private ZgkUstAdapter2 ust(String name) throws Exception {
    ZgkUstAdapter2 a = stack(new ZgkUstAdapter2(name));
    a.setProcedureType(0);
    a.setTid(name);
    a.setPid(a.getName());
    a.setCallIn(true);
    return a;
  }

  /** A NO_WAIT event (a lower layer's session opened) queued while a caller's WAIT event (open) runs gets an engine thread, not the caller's. */
  @Test
  public void noWaitEventQueuedInACallersRunIsNotRunOnItsThread() throws Exception {
    CountDownLatch ran = new CountDownLatch(1);
    Thread[] on = new Thread[1];
    ProtocolMachine2[] pm = new ProtocolMachine2[1];
    pm[0] = new ProtocolMachine2(new ProtocolMachineRunner2() {
      public Object needToCall(String m) {
        if (m.equals("s_open")) return (ProtocolMatrix) pmi -> {
          pm[0].setEvent(new ProtocolEvent("opened", ProtocolEvent.NO_WAIT));
          pm[0].runEngine(ProtocolEvent.NO_WAIT);
        };
        return (ProtocolMatrix) pmi -> { on[0] = Thread.currentThread(); ran.countDown(); };
      }
      public void invalidEvent(ProtocolMachineInfo pmi) { }
      public void error(Exception e) { }
    });
    pm[0].setStatus("s");
    pm[0].setEvent(new ProtocolEvent("open", ProtocolEvent.WAIT));
    pm[0].runEngine(ProtocolEvent.WAIT);
    assertTrue(ran.await(10, TimeUnit.SECONDS));
    assertNotSame(Thread.currentThread(), on[0]);
  }

  /** A caller's WAIT event queued while an engine thread runs is run by the caller, which gets what its cell throws. */
  @Test
  public void waitEventQueuedWhileAnEngineThreadRunsThrowsToItsCaller() throws Exception {
    CountDownLatch running = new CountDownLatch(1);
    CountDownLatch go = new CountDownLatch(1);
    ProtocolMachine2 pm = new ProtocolMachine2(new ProtocolMachineRunner2() {
      public Object needToCall(String m) {
        if (m.equals("s_slow")) return (ProtocolMatrix) pmi -> {
          running.countDown();
          try { go.await(10, TimeUnit.SECONDS); } catch (InterruptedException e) { }
        };
        return (ProtocolMatrix) pmi -> { throw new DException("refused"); };
      }
      public void invalidEvent(ProtocolMachineInfo pmi) { }
      public void error(Exception e) { }
    });
    pm.setStatus("s");
    pm.setEvent(new ProtocolEvent("slow", ProtocolEvent.NO_WAIT));
    pm.runEngine(ProtocolEvent.NO_WAIT);
    assertTrue(running.await(10, TimeUnit.SECONDS));
    new Thread(() -> { try { Thread.sleep(500); } catch (InterruptedException e) { } go.countDown(); }).start();
    pm.setEvent(new ProtocolEvent("send", ProtocolEvent.WAIT));
    try {
      pm.runEngine(ProtocolEvent.WAIT);
      fail("the cell's exception must reach the caller");
    } catch (DException e) {
      // expected
    }
  }

  @Test
  public void overTcp() throws Exception {
    int port = freePort();
    ZgkTcpAdapter2 srv = stack(new ZgkTcpAdapter2("SRV"));
    srv.setPort(port);
    srv.setServer();
    srv.setMachineAddress("127.0.0.1");
    ZgkTcpAdapter2 cli = stack(new ZgkTcpAdapter2("CLI"));
    cli.setPort(port);
    cli.setClient();
    cli.setMachineAddress("127.0.0.1");
    clientSendsFileToServer(srv, cli, new FileName("TESTFILE"));
  }

  @Test
  public void overUstThroughTheLineBridge() throws Exception {
    System.setProperty("spi.ixsam.port", String.valueOf(freePort()));
    ZgkUstAdapter2 srv = ust("SRV");
    srv.setServer();
    ZgkUstAdapter2 cli = ust("CLI");
    cli.setClient();
    cli.setNetworkAddress("SRV");
    clientSendsFileToServer(srv, cli, new FileName("TESTFILE"));
  }

  private <A extends Jca> A jca(A a) {
    a.setStationCode(new vic.jplan.net.jca.StationCode("111111"));
    a.setRemoteStationCode(new vic.jplan.net.jca.StationCode("222222"));
    a.setPassword(new vic.jplan.net.jca.Password("PASSWD"));
    a.setComTextSize(256);
    a.setOpenWaitTime(10);
    a.setCloseWaitTime(2);
    a.setMessageWaitTime(10);
    return a;
  }

  /** JCA over TCP for TWINX; the server listens, the client calls 127.0.0.1. */
  private JcaTcpTwinxAdapter twinx(String name, int port) throws Exception {
    JcaTcpTwinxAdapter a = jca(new JcaTcpTwinxAdapter(name));
    a.setPort(port);
    if (name.equals("SRV")) {
      a.setServer();
    } else {
      a.setClient();
      a.setMachineAddress("127.0.0.1");
    }
    return a;
  }

  @Test
  public void jcaOverTcpForTwinx() throws Exception {
    int port = freePort();
    clientSendsFileToServer(twinx("SRV", port), twinx("CLI", port), new vic.jplan.net.jca.FileName("TESTFILE"));
  }

  /** A text size set before the first connection is the block length of the socket layer too. */
  @Test
  public void jcaOverTcpForTwinxWithALargerText() throws Exception {
    int port = freePort();
    JcaTcpTwinxAdapter srv = twinx("SRV", port);
    JcaTcpTwinxAdapter cli = twinx("CLI", port);
    for (JcaTcpTwinxAdapter a : new JcaTcpTwinxAdapter[] { srv, cli }) {
      a.setComTextSize(640);
      a.setDataTextSize(640);
    }
    clientSendsFileToServer(srv, cli, new vic.jplan.net.jca.FileName("TESTFILE"));
  }

  /** JCA over UST, set up as FamJcaUst does (terminal id, pid, call-in). */
  private JcaUstAdapter2 jcaUst(String name) throws Exception {
    JcaUstAdapter2 a = jca(new JcaUstAdapter2(name));
    a.setTid(name);
    a.setPid(name);
    a.setCallIn(true);
    return a;
  }

  @Test
  public void jcaOverUstThroughTheLineBridge() throws Exception {
    System.setProperty("spi.ixsam.port", String.valueOf(freePort()));
    JcaUstAdapter2 srv = jcaUst("SRV");
    srv.setServer();
    JcaUstAdapter2 cli = jcaUst("CLI");
    cli.setClient();
    cli.setNetworkAddress("SRV");
    clientSendsFileToServer(srv, cli, new vic.jplan.net.jca.FileName("TESTFILE"));
  }

  /** The centre refuses a start request whose password is not its own, and the caller hears so. */
  @Test
  public void jcaCentreRefusesAWrongPassword() throws Exception {
    int port = freePort();
    JcaTcpTwinxAdapter cli = twinx("CLI", port);
    cli.setPassword(new vic.jplan.net.jca.Password("WRONG1"));
    Side[] sides = transfer(twinx("SRV", port), cli, new vic.jplan.net.jca.FileName("TESTFILE"));
    assertTrue(sides[1].error, sides[1].error.endsWith(Log.get("M01")));   // start request check failed
    assertTrue(sides[0].error, sides[0].error.endsWith(Log.get("R10")));   // start answer reports an error
  }

  /**
   * NTLA: the layer is the centre side only, and a centre that takes a call answers the start with
   * its own start before the data, as a calling terminal waits for, while a calling centre sends its
   * data at once: two centres do not fit. So the centre takes the call (as FamNTLAUst) from a
   * terminal played here on a bare UST layer: start of ID code 12 with the terminal id, the texts,
   * end 31 with the block count; the centre answers start, and end 30 when it has the file.
   */
  @Test
  public void ntlaOverUstFromATerminal() throws Exception {
    Side srvSide = centre();
    Semaphore arrived = new Semaphore(0);
    UstLayer2 trm = terminal(arrived);
    byte[] data = data();
    int text = 2 * RECORD;
    trm.send(Message.encode(IdCode.bytesOf("12"), TERMINAL, new vic.jplan.net2.ntla.StationCode("TERM0001")), 1);
    assertEquals("12CS", reply(trm, arrived).substring(0, 4));
    for (int i = 0; i < data.length; i += text) trm.send(Arrays.copyOfRange(data, i, i + text), 0);
    trm.send(Message.encode(IdCode.bytesOf("31"), TERMINAL, data.length / text), 1);
    assertEquals("30CE000025", reply(trm, arrived));

    assertTrue("centre did not end", srvSide.end.await(30, TimeUnit.SECONDS));
    assertNull(srvSide.error);
    trm.close();
    assertArrayEquals(data, Files.readAllBytes(srvSide.out.toPath()));
  }

  /** The centre takes no call from a terminal id other than its own. */
  @Test
  public void ntlaCentreRefusesAnotherTerminal() throws Exception {
    Side srvSide = centre();
    UstLayer2 trm = terminal(new Semaphore(0));
    trm.send(Message.encode(IdCode.bytesOf("12"), TERMINAL, new vic.jplan.net2.ntla.StationCode("TERM0002")), 1);
    assertTrue("centre did not end", srvSide.end.await(30, TimeUnit.SECONDS));
    assertTrue(srvSide.error, srvSide.error.contains("terminal id TERM0002"));
    trm.close();
  }

  private static final MessageId TERMINAL = new MessageId() {
    public byte getMark() { return (byte) 0xE3; }
  };

  /** The centre of terminal id TERM0001, waiting for calls on a line bridge of its own. */
  private Side centre() throws Exception {
    System.setProperty("spi.ixsam.port", String.valueOf(freePort()));
    MessageItem.unifyEncodeType("Cp037");
    NTLAUstAdapter srv = new NTLAUstAdapter("SRV");
    srv.setTid("SRV");
    srv.setPid("SRV");
    srv.setCallIn(true);
    srv.setServer();
    srv.setStationCode(new vic.jplan.net2.ntla.StationCode("TERM0001"));
    return serve(srv, new File(tmp.getRoot(), "recv.dat"));
  }

  /** A bare UST layer connected to the centre; arrived counts the messages it gets. */
  private static UstLayer2 terminal(Semaphore arrived) throws Exception {
    UstLayer2 trm = new UstLayer2("TRM");
    trm.setTId("TRM");
    trm.setPId("TRM");
    trm.setClient();
    trm.setNetworkAddress("SRV");
    CountDownLatch opened = new CountDownLatch(1);
    trm.addMessageExchangeListener(new MessageExchangeListener() {
      public void sessionOpening(SessionEvent se) { }
      public void sessionOpened(SessionEvent se) { opened.countDown(); }
      public void sessionClosed(SessionEvent se) { }
      public void sessionError(SessionEvent se) { }
      public void messageArrived(MessageExchangeEvent mee) { arrived.release(); }
    });
    trm.open();
    assertTrue("not connected", opened.await(10, TimeUnit.SECONDS));
    return trm;
  }

  /** The next message the terminal gets, as text. */
  private static String reply(UstLayer2 trm, Semaphore arrived) throws Exception {
    while (arrived.tryAcquire(10, TimeUnit.SECONDS)) {
      byte[] b = trm.receive();
      if (b != null) return new String(b, "Cp037");
    }
    return null;
  }

  private static byte[] data() {
    byte[] data = new byte[RECORD * 50];
    for (int i = 0; i < data.length; i++) data[i] = (byte) ('A' + (i / RECORD) % 26);
    return data;
  }

  /**
   * The server, opened in its own thread; it writes the file it receives to out. It gets time to
   * listen: the close of an earlier server socket holds the socket factory for a second.
   */
  public static Side serve(FileTransferAdapter srv, File out) throws Exception {
    Side srvSide = new Side(srv, null, out);
    srv.addFileTransferListener(srvSide);
    Thread server = new Thread(() -> {
      try { srv.open(); } catch (Exception e) { srvSide.fail(e); }
    });
    server.start();
    server.join(10000);
    Thread.sleep(1500);
    return srvSide;
  }

  private void clientSendsFileToServer(FileTransferAdapter srv, FileTransferAdapter cli, MessageItem fileName)
      throws Exception {
    Side[] sides = transfer(srv, cli, fileName);
    assertNull(sides[0].error);
    assertNull(sides[1].error);
    assertArrayEquals(data(), Files.readAllBytes(sides[1].out.toPath()));
  }

  /** The client sends its file to the server; both sides, client first, once both have ended. */
  private Side[] transfer(FileTransferAdapter srv, FileTransferAdapter cli, MessageItem fileName) throws Exception {
    File in = tmp.newFile("send.dat");
    Files.write(in.toPath(), data());
    Side srvSide = serve(srv, new File(tmp.getRoot(), "recv.dat"));
    Side cliSide = send(cli, fileName, in);
    assertTrue("server did not end", srvSide.end.await(30, TimeUnit.SECONDS));
    return new Side[] { cliSide, srvSide };
  }

  /** The client opens, sends the file in (records of 128 bytes) under fileName and ends. */
  public static Side send(FileTransferAdapter cli, MessageItem fileName, File in) throws Exception {
    FileInfoContainer fic = new FileInfoContainer();
    fic.setSendFile();
    fic.setFileName(fileName);
    RecordProperty rp = new RecordProperty();
    rp.setFixed(RECORD);
    fic.setRecordProperty(rp);
    StreamBinReader r = new StreamBinReader(in.getPath());
    r.setRecordSize(RECORD);
    fic.setTextContainer(r);
    Side cliSide = new Side(cli, fic, null);
    cli.addFileTransferListener(cliSide);

    cli.open();

    assertTrue("client did not end", cliSide.end.await(30, TimeUnit.SECONDS));
    r.close();
    return cliSide;
  }
}
