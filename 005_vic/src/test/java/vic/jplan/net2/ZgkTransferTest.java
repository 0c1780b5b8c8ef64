package vic.jplan.net2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vic.jplan.file.AccessFile;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferEvent;
import vic.jplan.net.FileTransferListener;
import vic.jplan.net.RecordProperty;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.ZgkAdapter;
import vic.jplan.net.file.StreamBinReader;
import vic.jplan.net.file.StreamBinWriter;
import vic.jplan.net.zgk.ApplicationId;
import vic.jplan.net.zgk.FileName;
import vic.jplan.net.zgk.Password;
import vic.jplan.net.zgk.StationCode;

/**
 * A file sent by a client ZGK stack to a server stack on this machine, over TCP and over UST through
 * the line bridge stand-in (spi.ixsam, on a free loopback port), driven the way the transfer main
 * (FamTermBase) drives the adapter, from inside the listener calls: the client queues its file when
 * the session is open and starts the transfer; each inquiry is accepted; the end of transfer closes
 * the adapter. The UST ends are set up as FamZgnUst does (terminal id, pid = adapter name, call-in).
 */
public class ZgkTransferTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static final int RECORD = 100;

  /** Listener of one side; the server gives the inquired file its output container. */
  private class Side implements FileTransferListener {
    final ZgkAdapter adapter;
    final FileInfoContainer sendFile;
    final File out;
    final CountDownLatch end = new CountDownLatch(1);
    volatile String error = null;

    Side(ZgkAdapter adapter, FileInfoContainer sendFile, File out) {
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
    public void sessionError(SessionEvent se) { fail(new Exception(String.valueOf(se.getMessage()))); }
    public void fileInquire(FileTransferEvent fte) {
      try {
        FileInfoContainer fic = adapter.getCurrentFile();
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
    clientSendsFileToServer(srv, cli);
  }

  @Test
  public void overUstThroughTheLineBridge() throws Exception {
    System.setProperty("spi.ixsam.port", String.valueOf(freePort()));
    ZgkUstAdapter2 srv = ust("SRV");
    srv.setServer();
    ZgkUstAdapter2 cli = ust("CLI");
    cli.setClient();
    cli.setNetworkAddress("SRV");
    clientSendsFileToServer(srv, cli);
  }

  private void clientSendsFileToServer(ZgkAdapter srv, ZgkAdapter cli) throws Exception {
    byte[] data = new byte[RECORD * 50];
    for (int i = 0; i < data.length; i++) data[i] = (byte) ('A' + (i / RECORD) % 26);
    File in = tmp.newFile("send.dat");
    Files.write(in.toPath(), data);
    File out = new File(tmp.getRoot(), "recv.dat");

    Side srvSide = new Side(srv, null, out);
    srv.addFileTransferListener(srvSide);

    FileInfoContainer fic = new FileInfoContainer();
    fic.setSendFile();
    fic.setFileName(new FileName("TESTFILE"));
    RecordProperty rp = new RecordProperty();
    rp.setFixed(RECORD);
    fic.setRecordProperty(rp);
    StreamBinReader r = new StreamBinReader(in.getPath());
    r.setRecordSize(RECORD);
    fic.setTextContainer(r);
    Side cliSide = new Side(cli, fic, null);
    cli.addFileTransferListener(cliSide);

    Thread server = new Thread(() -> {
      try { srv.open(); } catch (Exception e) { srvSide.fail(e); }
    });
    server.start();
    Thread.sleep(500);
    cli.open();

    assertTrue("client did not end", cliSide.end.await(30, TimeUnit.SECONDS));
    assertTrue("server did not end", srvSide.end.await(30, TimeUnit.SECONDS));
    assertNull(cliSide.error);
    assertNull(srvSide.error);
    r.close();
    assertArrayEquals(data, Files.readAllBytes(out.toPath()));
  }
}
