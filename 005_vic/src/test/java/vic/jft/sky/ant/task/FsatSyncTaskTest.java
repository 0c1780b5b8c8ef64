/*
 * Tests SKY folder sync against a kernel process started once for the class on a free loopback
 * port and reached over RMI at url. FsatSyncCreateTask sends the sync items that item puts in a
 * project, and patternsOnKernel asks the kernel directly which patterns the folder now holds.
 * FsatSyncTask takes a local lock by renaming the sync file to its local marker, and
 * FsatLocalSynchronizeCancel, run on the same project, gives the lock back. The last tests run the
 * sync target of flow.xml and check the lock refusal while the remote marker exists.
 */
package vic.jft.sky.ant.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.List;

import jp.co.elveto.jftx.sky.SkyTestConf;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPatternType;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceSkeletonInterface;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vic.jft.ao.AOServerTestSupport;

/**
 * SKY folder sync: the sync patterns of a folder kept on the SKY kernel over RMI (a kernel started
 * from a copy of the sample SKY home, 003_jftx/sample, on a free loopback port), and the local
 * lock the sync files give.
 */
public class FsatSyncTaskTest extends SkyTaskTestBase {

  /**
   * The kernel process; stopKernel kills it after every test has run.
   */
  private static Process kernel;
  private static String url;

  @BeforeClass
  public static void startKernel() throws Exception {
    int port = AOServerTestSupport.freePort();
    kernel = SkyTestConf.kernel(SkyTestConf.sampleHome(port), port);
    // Used both as the tasks' rmiUrl and for the direct lookups in patternsOnKernel.
    url = "rmi://127.0.0.1:" + port + "/SkyKernelService";
  }

  @AfterClass
  public static void stopKernel() {
    // destroyForcibly ends the process without waiting for it to stop.
    kernel.destroyForcibly();
  }

  /** the sync item n of the project, as the flow scripts set it (sync type: code of the file resource) */
  private static void item(Project p, int n, String id, String type, File dir, String mode) {
    p.setProperty("patternId." + n, id);
    p.setProperty("description." + n, "sync " + id);
    p.setProperty("termId." + n, "T01");
    p.setProperty("unyoId." + n, "U01");
    p.setProperty("sync.type." + n, type);
    p.setProperty("sync.dir." + n, dir.getPath());
    p.setProperty("sync.file." + n, id + ".sync");
    p.setProperty("sync.file.local." + n, id + ".local");
    p.setProperty("sync.file.remote." + n, id + ".remote");
    p.setProperty("sync.file.limit." + n, "5");
    p.setProperty("itemMode." + n, mode);
  }

  /**
   * Every call targets folder SYNCTEST with interval 5 and script sample. In the tests, mode 0
   * adds the project's items and mode 2 removes them.
   */
  private static void create(Project p, String mode, File folder) {
    FsatSyncCreateTask t = task(p, new FsatSyncCreateTask(), "fsatsynccreate");
    t.setMode(mode);
    t.setFolderId("SYNCTEST");
    t.setFolderPath(folder.getPath());
    t.setRmiUrl(url);
    t.setInterval("5");
    t.setScriptId("sample");
    t.execute();
  }

  /**
   * Asks the kernel itself instead of trusting the task. It takes the first folder of the
   * get_folder_info answer and returns its pattern ids in the kernel's order.
   */
  private static List<String> patternsOnKernel() throws Exception {
    FolderOprReqType req = new FolderOprReqType();
    req.setFolderId("SYNCTEST");
    req.setAction("get_folder_info");
    FolderType f = ((SkyWebServiceSkeletonInterface) Naming.lookup(url)).callFolderOperation(req).getFolderInfo()[0];
    List<String> ids = new ArrayList<String>();
    for (MonitorPatternType pt : f.getMonitorPolicy().getPattern()) {
      ids.add(pt.getPatternId());
    }
    return ids;
  }

  /**
   * Returned unexecuted, so the caller chooses when to run it and whether to expect a
   * BuildException.
   */
  private static FsatSyncTask lock(Project p, File dir, String id) {
    FsatSyncTask t = task(p, new FsatSyncTask(), "fsatsync");
    t.setMode("1");
    t.setType("1");
    t.setDir(dir.getPath());
    t.setFile(id + ".sync");
    t.setLocalfile(id + ".local");
    t.setRemotefile(id + ".remote");
    return t;
  }

  @Test
  public void syncPatternsGoToTheKernelAndTheirSyncFileGivesTheLocalLock() throws Exception {
    File dir = tempDir();
    File folder = new File(dir, "in");
    Project p = newProject();
    // P1 has type 1, the rename type that makes a sync file; P2 has type 0 and makes none.
    item(p, 0, "P1", "1", dir, "0");
    item(p, 1, "P2", "0", dir, "0");
    create(p, "0", folder);
    assertEquals("[P1, P2]", patternsOnKernel().toString());
    File sync = new File(dir, "P1.sync");
    assertTrue("rename-type pattern makes its sync file", sync.isFile());

    // the lock is taken by renaming the sync file to the local marker, and given back
    lock(p, dir, "P1").execute();
    assertTrue(new File(dir, "P1.local").isFile());
    assertFalse(sync.exists());
    // The cancel task names no file; it runs on the same project p that took the lock, and the
    // sync file comes back.
    task(p, new FsatLocalSynchronizeCancel(), "fsatlocalsynchronizecancel").execute();
    assertTrue(sync.isFile());

    // A fresh project holding only P1, in mode 2, removes P1 from the kernel and leaves P2.
    Project del = newProject();
    item(del, 0, "P1", "1", dir, "2");
    create(del, "2", folder);
    assertEquals("[P2]", patternsOnKernel().toString());
    assertFalse("the sync file goes with its pattern", sync.exists());
  }

  @Test
  public void flowSyncPatternRunsItsWatchScriptOnTheKernel() throws Exception {
    File work = tempDir();
    // A plain Project rather than newProject, so only flow.xml and these user properties set it
    // up. basedir is the parent of CONF.
    Project p = new Project();
    p.init();
    p.setUserProperty("basedir", CONF.getParent());
    p.setUserProperty("work", work.getPath());
    p.setUserProperty("sky.rmi.url", url);
    ProjectHelper.configureProject(p, new File(CONF.getParent(), "flow.xml"));
    p.executeTarget("sync");
    File sync = new File(work, "sync/T01.sync");
    // Deleting the sync file first means its return can only come from the kernel running the
    // script.
    assertTrue(sync.delete());
    // the kernel runs the pattern's script every 5 s, which makes the sync file again
    for (int i = 0; i < 200 && !sync.exists(); i++) {
      Thread.sleep(100);
    }
    assertTrue(sync.exists());
  }

  @Test
  public void localLockIsRefusedWhileThePeerHoldsIt() throws Exception {
    File dir = tempDir();
    // The remote marker stands for the peer holding the lock.
    new File(dir, "P9.remote").createNewFile();
    try {
      lock(newProject(), dir, "P9").execute();
      fail("lock taken while the peer holds it");
    } catch (BuildException expected) {
      // The refusal leaves no local marker behind.
      assertFalse(new File(dir, "P9.local").exists());
    }
  }
}
