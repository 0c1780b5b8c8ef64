/*
 * Runs the local file tasks of a flow against a temporary in folder and checks the files they
 * leave. Most tasks here are given property names, which they resolve on the shared project that
 * setUp fills. FsatFilePlcTask and the delete task's target file take literal values instead. The
 * first test chains move, rename, back-up and delete on one file, so each step depends on the file
 * the previous one left.
 */
package vic.jft.sky.ant.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.Before;
import org.junit.Test;

/**
 * The local tasks of a flow: resource load, pre (move), post (rename), escape (back-up) and delete.
 * Their attributes name project properties, as the flow scripts set them.
 */
public class FsatFileTaskTest extends SkyTaskTestBase {

  private Project p;
  private File in;
  private File work;

  /**
   * Each test gets a new project and folders; only in is created, and work and esc are left for
   * the tasks to fill.
   */
  @Before
  public void setUp() throws Exception {
    p = newProject();
    File root = tempDir();
    in = new File(root, "in");
    work = new File(root, "work");
    in.mkdirs();
    p.setProperty("file.name", "a.txt");
    p.setProperty("file.dir", in.getPath());
    p.setProperty("file.todir", work.getPath());
    p.setProperty("file.rename", "a.done");
    p.setProperty("escape.dir", new File(root, "esc").getPath());
  }

  /**
   * The mode is set as a property too, because setMode takes the name pre.mode, not the value;
   * mode 2 moves name from dir to toDir.
   */
  private FsatFilePreTask pre(String mode) {
    p.setProperty("pre.mode", mode);
    FsatFilePreTask t = task(p, new FsatFilePreTask(), "fsatfilepre");
    t.setMode("pre.mode");
    t.setName("file.name");
    t.setDir("file.dir");
    t.setToDir("file.todir");
    return t;
  }

  @Test
  public void preMovePostRenameEscapeDelete() throws Exception {
    Files.write(new File(in, "a.txt").toPath(), "abc".getBytes("UTF-8"));
    pre("2").execute();
    assertTrue(new File(work, "a.txt").isFile());
    assertFalse(new File(in, "a.txt").exists());

    // Mode 1 renames a.txt to the value of file.rename inside work.dir, giving work/a.done.
    p.setProperty("pst.mode", "1");
    p.setProperty("work.dir", work.getPath());
    FsatFilePstTask pst = task(p, new FsatFilePstTask(), "fsatfilepst");
    pst.setMode("pst.mode");
    pst.setName("file.name");
    pst.setDir("work.dir");
    pst.setRenameTo("file.rename");
    pst.execute();
    File done = new File(work, "a.done");
    assertTrue(done.isFile());

    p.setProperty("escape.target", done.getPath());
    // Exactly one file must appear in esc after the back-up of a.done.
    FsatFileEscapeTask esc = task(p, new FsatFileCmpEscapeTask(), "fsatfilecmpescape");
    esc.setTargetFile("escape.target");
    esc.setToDir("escape.dir");
    esc.execute();
    File[] saved = new File(p.getProperty("escape.dir")).listFiles();
    assertTrue(saved != null && saved.length == 1);

    FsatFileDeleteTask del = task(p, new FsatFilePstDeleteTask(), "fsatfilepstdelete");
    // The target here is the path itself, not a property name as for the escape task.
    del.setTargetFile(done.getPath());
    del.setErrorProperty("delete.error");
    del.execute();
    assertFalse(done.exists());
    // On success the task leaves the named error property unset.
    assertEquals(null, p.getProperty("delete.error"));
  }

  /** a move with no new name keeps the file's name */
  @Test
  public void plcMoveKeepsTheName() throws Exception {
    Files.write(new File(in, "a.txt").toPath(), "abc".getBytes("UTF-8"));
    // Here the attributes are literal values: mode 2 and the folders themselves.
    FsatFilePlcTask t = task(p, new FsatFilePlcTask(), "fsatfileplc");
    t.setMode("2");
    t.setName("a.txt");
    t.setDir(in.getPath());
    t.setToDir(work.getPath());
    t.execute();
    assertTrue(new File(work, "a.txt").isFile());
  }

  /** a rename with no target folder renames the file in its own folder */
  @Test
  public void plcRenameWithoutToDirStaysInPlace() throws Exception {
    Files.write(new File(in, "a.txt").toPath(), "abc".getBytes("UTF-8"));
    FsatFilePlcTask t = task(p, new FsatFilePlcTask(), "fsatfileplc");
    t.setMode("1");
    t.setName("a.txt");
    t.setDir(in.getPath());
    t.setRenameTo("a.done");
    t.execute();
    assertTrue(new File(in, "a.done").isFile());
    assertFalse(new File(in, "a.txt").exists());
  }

  @Test
  public void escapeOntoItselfKeepsTheFile() throws Exception {
    File a = new File(in, "a.txt");
    Files.write(a.toPath(), "abc".getBytes("UTF-8"));
    p.setProperty("escape.target", a.getPath());
    FsatFileEscapeTask esc = task(p, new FsatFileCmpEscapeTask(), "fsatfilecmpescape");
    esc.setTargetFile("escape.target");
    esc.execute();
    assertEquals("abc", new String(Files.readAllBytes(a.toPath()), "UTF-8"));
  }

  @Test
  public void unknownModeIsRefused() {
    try {
      // Mode 9 is neither move nor rename, so the task throws a BuildException whose message names
      // the mode.
      pre("9").execute();
      fail("mode 9 accepted");
    } catch (BuildException expected) {
      assertTrue(expected.getMessage().contains("mode"));
    }
  }

  @Test
  public void missingResourceFileReports51() {
    // The properties file does not exist, so the task fails and still sets jft.err.code to 51
    // before throwing.
    FsatResourceLoadTask t = task(p, new FsatResourceLoadTask(), "fsatresourceload");
    t.setKey("missing");
    t.setFile(new File(CONF, "missing.properties").getPath());
    t.setClass(vic.jft.util.FuPropertiesResource.class.getName());
    try {
      t.execute();
      fail("missing resource file loaded");
    } catch (BuildException expected) {
      assertEquals("51", p.getProperty("jft.err.code"));
    }
  }
}
