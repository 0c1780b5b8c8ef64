/*
 * Runs the HULFT Ant task with its send and recv actions through the utlsend and utlrecv commands
 * found on PATH. It checks the bytes that land in the peer's host directory and in the receive
 * directory, and the codes left in jft.err.code and hulft.cmderrcd. Each test gets a fresh Project
 * and work folder, plus a host and file id made unique with System.nanoTime, so files left under
 * HOSTS and RECV by earlier runs never collide.
 */
package vic.jft.sky.ant.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.apache.tools.ant.Project;
import org.junit.Before;
import org.junit.Test;

/**
 * The HULFT task through the utlsend/utlrecv stand-in (stubs/hulft/bin, which must be on PATH).
 * The stand-in keeps the peer in /tmp/hulftstub/hosts/HOST and receives into /tmp/hulftstub/recv
 * unless HULFT_STUB_HOSTS / HULFT_STUB_RECV say otherwise.
 */
public class FsatHULFTTaskTest extends SkyTaskTestBase {

  /**
   * Resolved once when the class loads, from the environment variable or else from the default
   * path.
   */
  private static final File HOSTS = new File(env("HULFT_STUB_HOSTS", "/tmp/hulftstub/hosts"));
  private static final File RECV = new File(env("HULFT_STUB_RECV", "/tmp/hulftstub/recv"));

  private Project p;
  private File folder;
  private String host;
  private String fileid;

  /**
   * Falls back to def only when the variable is unset; a variable set to an empty string is
   * returned as it is.
   */
  private static String env(String name, String def) {
    String v = System.getenv(name);
    return v == null ? def : v;
  }

  @Before
  public void setUp() throws Exception {
    p = newProject();
    folder = tempDir();
    new File(folder, "WK").mkdirs();
    // Unique names give each test its own host directory and received file.
    host = "peer" + System.nanoTime();
    fileid = "F" + System.nanoTime();
    p.setProperty("hulft.rsndkbn", "0");
    p.setProperty("hulft.fileid", fileid);
    p.setProperty("hulft.host", host);
  }

  private void run(String action) {
    FsatHULFTTask t = task(p, new FsatHULFTTask(), "fsathulft");
    // Every run uses the test folder and flgwait 1; only the action changes.
    t.setAction(action);
    t.setFolder(folder.getPath());
    t.setFlgwait("1");
    t.execute();
  }

  @Test
  public void sendThenReceiveGivesTheSameFile() throws Exception {
    File src = new File(folder, "out.dat");
    Files.write(src.toPath(), "hulft data\n".getBytes("UTF-8"));
    p.setProperty("hulft.filename", src.getPath());
    run("send");
    // sent with exit code 0 but no end flag: done, with code 00
    assertEquals("00", p.getProperty("jft.err.code"));
    // A sent file is expected at HOSTS/host/fileid with the same bytes as the source.
    assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(new File(new File(HOSTS, host), fileid).toPath()));
    // the end job's flag, as the receiving side's end job leaves it
    new File(folder, "WK/T01.U01.20240101.1.FLG").createNewFile();
    // recv runs only after the flag file exists in WK.
    run("recv");
    assertEquals("0", p.getProperty("hulft.cmderrcd"));
    assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(new File(RECV, fileid).toPath()));
  }

  @Test
  public void receivingAFileThePeerLacksReports06() {
    p.setProperty("hulft.filename", "unused");
    run("recv");
    assertEquals("06", p.getProperty("jft.err.code"));
    // The fileid is fresh, so the peer holds no such file. recv fails with task code 06, and the
    // command's own result is 2.
    assertEquals("2", p.getProperty("hulft.cmderrcd"));
  }

  @Test
  public void missingFileIdReports51() {
    p.setProperty("hulft.filename", "unused");
    // An empty file id is what triggers the 51.
    p.setProperty("hulft.fileid", "");
    // The send may throw BuildException; catching it lets the test still read the code the task
    // recorded.
    try {
      run("send");
    } catch (org.apache.tools.ant.BuildException expected) {
      // the task reports and rethrows
    }
    assertEquals("51", p.getProperty("jft.err.code"));
  }

  @Test
  public void upperCaseSendSends() throws Exception {
    File src = new File(folder, "out.dat");
    Files.write(src.toPath(), "hulft data\n".getBytes("UTF-8"));
    p.setProperty("hulft.filename", src.getPath());
    // The action is matched without regard to case: SEND sends just as send does.
    run("SEND");
    assertEquals("00", p.getProperty("jft.err.code"));
    assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(new File(new File(HOSTS, host), fileid).toPath()));
  }
}
