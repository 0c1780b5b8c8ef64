/*
 * Runs the FTP Ant tasks against an embedded Apache FtpServer that is started once for the class.
 * The server has two loopback listeners, one plain and one with explicit TLS, and a single
 * write-enabled user whose home is a temp folder. Each test gets a fresh Project in setUp and runs
 * the connect task, then put, get or pre-exec tasks, then the disconnect task, all on that same
 * project and in that order. Results are read back from project properties, chiefly jft.err.code,
 * and from the files on either side. The TLS tests differ from the plain ones only by the
 * properties that tls sets before connecting.
 */
package vic.jft.sky.ant.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.tools.ant.Project;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import vic.jft.db.info.FdiTermFtpInfo;
import vic.jft.file.info.FfiServiceHeader;

/**
 * The FTP tasks against Apache FtpServer on loopback: connect, put, get, disconnect, the same over
 * explicit TLS (FTPS, a second listener whose key is made here by keytool), and the errors they
 * report through jft.err.code.
 */
public class FsatFtpTaskTest extends SkyTaskTestBase {

  /**
   * Shared by every test: started in startServer and stopped in stopServer.
   */
  private static FtpServer server;
  private static int port;
  private static int tlsPort;
  /**
   * The user's home on the server. Tests write remote files straight into it to set up the server
   * side, and an empty toDir or fromDir refers to it.
   */
  private static File home;
  /** ssl.properties of the FTPS client: its store root holds the common trust store CT_C.jks */
  private static File sslConf;

  /**
   * A new Project and local folder are made before each test, so properties such as jft.err.code
   * from one test never reach the next.
   */
  private Project p;
  private File local;

  @BeforeClass
  public static void startServer() throws Exception {
    home = tempDir();
    // Both ports are picked by freePort before any listener binds to them.
    port = freePort();
    tlsPort = freePort();
    FtpServerFactory sf = new FtpServerFactory();
    ListenerFactory lf = new ListenerFactory();
    lf.setServerAddress("127.0.0.1");
    lf.setPort(port);
    sf.addListener("default", lf.createListener());

    // FTPS: the server's key pair, and its certificate in the client's common trust store
    File stores = tempDir();
    File serverKs = new File(stores, "server.jks");
    File trust = new File(stores, "client/trust/CT_C.jks");
    // The trust store path has two directory levels that do not exist yet; they are made before
    // keytool writes the store there.
    trust.getParentFile().mkdirs();
    // The three keytool steps must run in this order: make the key pair, export its certificate to
    // ftps.cer, then import that certificate into the client trust store. Each step reads the file
    // the previous one wrote.
    keytool("-genkeypair", "-alias", "ftps", "-keyalg", "RSA", "-dname", "CN=127.0.0.1",
        "-keystore", serverKs.getPath(), "-storepass", "changeit", "-keypass", "changeit");
    keytool("-exportcert", "-alias", "ftps", "-keystore", serverKs.getPath(), "-storepass", "changeit",
        "-file", new File(stores, "ftps.cer").getPath());
    keytool("-importcert", "-noprompt", "-alias", "ftps", "-file", new File(stores, "ftps.cer").getPath(),
        "-storetype", "JKS", "-keystore", trust.getPath(), "-storepass", "changeit");
    sslConf = new File(stores, "ssl.properties");
    // One key per line. The CT password is the one given to keytool for the trust store, and the
    // store type matches the JKS type used there.
    Files.write(sslConf.toPath(), ("store.root=" + stores.getPath() + "\ncommon.store.password.CT=changeit\n"
        + "store.type=JKS\n").getBytes("UTF-8"));
    SslConfigurationFactory ssl = new SslConfigurationFactory();
    ssl.setKeystoreFile(serverKs);
    ssl.setKeystorePassword("changeit");
    ListenerFactory tls = new ListenerFactory();
    tls.setServerAddress("127.0.0.1");
    tls.setPort(tlsPort);
    tls.setSslConfiguration(ssl.createSslConfiguration());
    // Explicit mode: the connection starts in plain text and switches to TLS on AUTH TLS, which is
    // what the secmode E client sends.
    tls.setImplicitSsl(false);
    sf.addListener("tls", tls.createListener());
    UserManager um = new PropertiesUserManagerFactory().createUserManager();
    BaseUser u = new BaseUser();
    u.setName("sky");
    u.setPassword("skypass");
    u.setHomeDirectory(home.getPath());
    // WritePermission is what lets the put task store up.txt in the home folder.
    u.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
    um.save(u);
    sf.setUserManager(um);
    server = sf.createServer();
    server.start();
  }

  /**
   * Binding port 0 makes the OS choose a free port. The socket is closed by try-with-resources
   * before returning, so the server can bind that port later.
   */
  private static int freePort() throws Exception {
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  /**
   * Runs the keytool of the JVM running the test (java.home/bin). IO is inherited, so keytool's
   * output shows in the test log. A nonzero exit aborts the setup, and the message names the
   * keytool subcommand in args[0].
   */
  private static void keytool(String... args) throws Exception {
    String[] cmd = new String[args.length + 1];
    cmd[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
    System.arraycopy(args, 0, cmd, 1, args.length);
    // waitFor blocks until keytool exits, so the next step sees the finished file.
    if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) {
      throw new IllegalStateException("keytool " + args[0] + " failed");
    }
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  @Before
  public void setUp() throws Exception {
    p = newProject();
    // The TLS tests overwrite this with E in tls before they connect.
    p.setProperty("secmode", "0");
    local = tempDir();
  }

  /**
   * Connects to the plain listener.
   */
  private void connect(String password) {
    connect(port, password);
  }

  /**
   * Login failures do not throw from execute: refusedLoginReports02 calls this with a wrong
   * password and then reads the outcome from jft.err.code and err.occurrence.
   */
  private void connect(int toPort, String password) {
    FsatFtpTask t = task(p, new FsatFtpTask(), "fsatftp");
    t.setServer("127.0.0.1");
    t.setPort(String.valueOf(toPort));
    t.setUserid("sky");
    t.setPassword(password);
    t.setConmode("1");
    t.setOstype("1");
    t.execute();
  }

  private void disconnect() {
    task(p, new FsatFtpDisconnectTask(), "fsatftpdisconnect").execute();
  }

  @Test
  public void putThenGetGivesTheSameFile() throws Exception {
    putThenGet(port);
  }

  /** secmode E: AUTH TLS, PBSZ 0, PROT P; the server is trusted through the common trust store */
  @Test
  public void putThenGetOverExplicitTlsGivesTheSameFile() throws Exception {
    // tls must run before putThenGet because the connect task reads these properties.
    tls("1");
    putThenGet(tlsPort);
  }

  /** with no trust store chosen the server's certificate is not trusted: the handshake fails */
  @Test
  public void untrustedServerReports02() throws Exception {
    // With comtsc 0, and jdktsc, partsc and tidtsc also 0 from tls, no trust store is chosen at
    // all.
    tls("0");
    connect(tlsPort, "skypass");
    assertEquals("02", p.getProperty("jft.err.code"));
  }

  /** the TLS settings of a terminal, as the flow scripts get them; comtsc 1 uses the common trust store */
  private void tls(String comtsc) throws Exception {
    // Only the FTPS tests call this, and always before connect.
    p.setProperty("secmode", "E");
    p.setProperty("secprot", "TLSv1.2");
    p.setProperty("pbsz", "0");
    p.setProperty("prot", "P");
    p.setProperty("jdktsc", "0");
    p.setProperty("comtsc", comtsc);
    p.setProperty("partsc", "0");
    p.setProperty("tidtsc", "0");
    // ksc is taken from the NOT_KEYSTORE constant of FdiTermFtpInfo rather than from a literal.
    p.setProperty("ksc", FdiTermFtpInfo.getConstantValue("NOT_KEYSTORE"));
    p.setProperty("ssl.config.path", sslConf.getPath());
    // crt.web.rmi.url is set to a file URL of the same ssl.properties.
    p.setProperty("crt.web.rmi.url", "file://" + sslConf.getPath());
  }

  private void putThenGet(int toPort) throws Exception {
    // src holds the service header followed by the data; only the data is expected to come back.
    File src = jftFile(new File(local, "data.txt"), "line 1\nline 2\n");
    connect(toPort, "skypass");
    FsatFtpPutTask put = task(p, new FsatFtpPutTask(), "fsatftpput");
    put.setFromFile(src);
    // An empty toDir puts the file straight into the user's home on the server.
    put.setToDir("");
    put.setToFile("up.txt");
    // Binary transfer keeps the bytes, including the line ends, unchanged for the byte-for-byte
    // comparison below.
    put.setBinary("true");
    put.setCheck("1");
    put.setRecordType("4");
    put.execute();
    File back = new File(local, "back");
    back.mkdirs();
    FsatFtpGetTask get = task(p, new FsatFtpGetTask(), "fsatftpget");
    get.setFromDir("");
    get.setFromFile("up.txt");
    // get writes into back under the remote name, which is why the check reads back/up.txt.
    get.setToDir(back.getPath());
    get.setBinary("true");
    get.execute();
    disconnect();
    // A null jft.err.code means none of the connect, put, get or disconnect tasks recorded an
    // error.
    assertNull(p.getProperty("jft.err.code"));
    // the service header stays behind; the data goes to the peer and comes back unchanged
    assertArrayEquals("line 1\nline 2\n".getBytes("UTF-8"), Files.readAllBytes(new File(back, "up.txt").toPath()));
  }

  /**
   * Writes a JFT text file for sending: the 64-byte service header (B record), then the data.
   * The put task sends the data only.
   */
  public static File jftFile(File f, String data) throws Exception {
    // The header values are fixed whatever data is passed.
    FfiServiceHeader h = new FfiServiceHeader();
    h.setAtesakiName("T01");
    h.setUnyoFileId("F01");
    h.setSosinKubunSokuji();
    h.setKidoBi("202401010000");
    h.setPriority("1");
    h.setDeleteKubunNormal();
    h.setRecordCount(2);
    h.setRecordSize(7);
    h.setDohoCount(0);
    h.setGroupDohoCount(0);
    // The header bytes go first and the UTF-8 data straight after, with nothing between them.
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(h.getBytes());
    out.write(data.getBytes("UTF-8"));
    Files.write(f.toPath(), out.toByteArray());
    return f;
  }

  @Test
  public void refusedLoginReports02() {
    // Only the password is wrong. The refusal shows as code 02 together with err.occurrence true,
    // not as an exception.
    connect("wrong");
    assertEquals("02", p.getProperty("jft.err.code"));
    assertEquals("true", p.getProperty("err.occurrence"));
  }

  @Test
  public void missingLocalFileReports51() {
    connect("skypass");
    FsatFtpPutTask put = task(p, new FsatFtpPutTask(), "fsatftpput");
    // none.txt is never created in local, so the put task has nothing to send.
    put.setFromFile(new File(local, "none.txt"));
    put.setToDir("");
    put.setToFile("none.txt");
    put.execute();
    disconnect();
    // The 51 set by the put task is still there after the disconnect task runs.
    assertEquals("51", p.getProperty("jft.err.code"));
  }

  @Test
  public void existingRemoteFileIsRefusedBeforeSend() throws Exception {
    // The remote file exists before connecting, so the pre-exec check finds it.
    Files.write(new File(home, "taken.txt").toPath(), "old".getBytes("UTF-8"));
    connect("skypass");
    // pre.mode is given both as a project property and through setMode on the task.
    p.setProperty("pre.mode", "4");
    FsatFtpFilePreExecTask pre = task(p, new FsatFtpFilePreExecTask(), "fsatftppre");
    pre.setMode("4");
    pre.setDir("");
    pre.setFile("taken.txt");
    pre.execute();
    disconnect();
    // In mode 4 an existing remote file is reported as 02.
    assertEquals("02", p.getProperty("jft.err.code"));
  }

  /** multi mode, newest first: files listed with the same time are all got */
  @Test
  public void multiGetTakesEveryFileOfTheSameTime() throws Exception {
    // Both files get the same modification time, so neither one is newer than the other.
    for (String n : new String[] {"a.m", "b.m"}) {
      Files.write(new File(home, n).toPath(), n.getBytes("UTF-8"));
      new File(home, n).setLastModified(1704067200000L);
    }
    File back = new File(local, "back");
    back.mkdirs();
    // With multi.mode 1, the files got are expected in trans.dir (back), even though toDir is
    // local; the assertion counts back.
    p.setProperty("multi.mode", "1");
    p.setProperty("trans.dir", back.getPath());
    connect("skypass");
    FsatFtpGetTask get = task(p, new FsatFtpGetTask(), "fsatftpget");
    get.setFromDir("");
    get.setFromFile("*.m");
    get.setToDir(local.getPath());
    get.setTarget("new");
    get.execute();
    disconnect();
    // Two entries means both files with the same time were got, not just one of them.
    assertEquals(2, back.list().length);
  }
}
