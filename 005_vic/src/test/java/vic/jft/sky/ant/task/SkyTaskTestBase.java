/*
 * Gives the task tests their shared set-up. It locates the sample conf folder, builds a Project
 * with the key properties and the sky, term and file resources loaded through
 * FsatResourceLoadTask, binds tasks to a project, and makes temp folders that are deleted when the
 * JVM exits.
 */
package vic.jft.sky.ant.task;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * Makes an Ant project as a flow script would set it up: the key properties and the sky, term
 * and file resources of 005_vic/sample/sky/conf.
 */
abstract class SkyTaskTestBase {

  static final File CONF = findConf();

  /**
   * Tries the path from the repository root first, then from one level below it. If neither
   * exists, the second path is returned anyway, made absolute.
   */
  private static File findConf() {
    File f = new File("005_vic/sample/sky/conf");
    if (!f.isDirectory()) {
      f = new File("../005_vic/sample/sky/conf");
    }
    return f.getAbsoluteFile();
  }

  static Project newProject() throws Exception {
    Project p = new Project();
    p.init();
    p.setProperty("termid", "T01");
    p.setProperty("unyoid", "U01");
    p.setProperty("regymd", "20240101");
    p.setProperty("loadno", "1");
    // Each resource is loaded under its key (sky, term, file) from CONF by the named class.
    load(p, "sky", "sky.properties", vic.jft.util.FuPropertiesResource.class.getName());
    load(p, "term", "term.properties", FsatInfoItemResource.class.getName());
    load(p, "file", "file.properties", FsatInfoItemResource.class.getName());
    return p;
  }

  private static void load(Project p, String key, String file, String cls) {
    FsatResourceLoadTask t = task(p, new FsatResourceLoadTask(), "resourceload");
    t.setKey(key);
    t.setFile(new File(CONF, file).getPath());
    t.setClass(cls);
    t.execute();
  }

  /**
   * Sets the project and task name and returns the same object with its own type, so setters can
   * follow without a cast.
   */
  static <T extends Task> T task(Project p, T t, String name) {
    t.setProject(p);
    t.setTaskName(name);
    return t;
  }

  /** a temp folder, removed with its contents when the JVM ends */
  static File tempDir() throws Exception {
    final Path d = Files.createTempDirectory("skytask");
    // The hook walks the folder and deletes entries in reverse order, so children go before their
    // parents. Failures are ignored, since the JVM is ending.
    Runtime.getRuntime().addShutdownHook(new Thread() {
      public void run() {
        try (Stream<Path> s = Files.walk(d)) {
          s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (Exception ignored) {
        }
      }
    });
    return d.toFile();
  }
}
