/*
 * Runs AOMAdmin with -na_dump in a child JVM over a temporary agent directory. That directory
 * holds a copied sample AGENT.def and one saved server definition with a long name. The test then
 * checks that the process exits with 0 and that its output holds the whole name. The directory is
 * deleted after each test.
 */
package vic.jplan.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * The local dump of a normal agent's server definitions (aomad -na_dump).
 */
public class AOMAdminTest {

  private File work = null;

  @After
  public void tearDown() throws Exception{
    // Paths are deleted deepest first, so each directory is already empty when its turn comes.
    if(work != null) Files.walk(work.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
  }

  @Test
  public void dumpFramesALongServerName() throws Exception{
    work = Files.createTempDirectory("aomad").toFile();
    Files.copy(AOMServerStartTest.sample("na/AGENT.def").toPath(), new File(work, "AGENT.def").toPath());
    new File(work, "AOMDEF").mkdirs();
    // "S" plus nine copies of the ten digits gives a 91-character server name.
    String name = "S" + "0123456789".repeat(9);
    new AOMExtendServerProperty(new AOMServerProperty("D1", name)).save(new File(work, "AOMDEF").getPath());

    // AOMServerStartTest.java sends the child's output to java.out in its working directory, and
    // that file is read once the process has exited.
    File out = new File(work, "java.out");
    Process p = AOMServerStartTest.java(work, "vic.jplan.sys.AOMAdmin", "-na_dump");
    try(OutputStream in = p.getOutputStream()){
      // The admin reads the agent directory from its standard input. Closing the stream at the end
      // of the try ends that input.
      in.write((work.getPath() + "\n").getBytes());
    }
    assertTrue(p.waitFor(60, TimeUnit.SECONDS));
    String text = new String(Files.readAllBytes(out.toPath()));
    // The output is the assertion message, so a non-zero exit shows what the admin printed.
    assertEquals(text, 0, p.exitValue());
    assertTrue(text, text.contains(name));
  }
}
