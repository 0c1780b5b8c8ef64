/*
 * Checks that FsatInfoItemResource keeps the mapping of its last good load when a reload meets a
 * malformed file. The test loads a valid file, rewrites it so one line's count no longer matches
 * its items, and expects reload to throw InvalidResourceException while every old code still
 * resolves.
 */
package vic.jft.sky.ant.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import vic.jft.resource.InvalidResourceException;

/**
 * The term and file item resource: "N,name:code,..." per property, read again when the file
 * changes.
 */
public class FsatInfoItemResourceTest {

  @Test
  public void reloadOfAnInvalidFileKeepsTheOldMapping() throws Exception {
    File f = new File(SkyTaskTestBase.tempDir(), "term.properties");
    // Valid: a=2 lists two items (A:x, B:y) and b=1 lists one (C:z).
    Files.write(f.toPath(), "a=2,A:x,B:y\nb=1,C:z\n".getBytes("ISO-8859-1"));
    FsatInfoItemResource r = new FsatInfoItemResource(f.getPath());
    assertEquals("A", r.getValue("x"));

    // Invalid: c=3 claims three items but lists only D:u. The valid a line here (v, w) must not be
    // applied either.
    Files.write(f.toPath(), "a=2,A:v,B:w\nc=3,D:u\n".getBytes("ISO-8859-1"));
    // The modification time is moved forward two seconds, so reload is sure to see the file as
    // changed even on a file system with coarse timestamps.
    f.setLastModified(f.lastModified() + 2000);
    try {
      r.reload();
      fail("the count 3 does not match one item");
    } catch (InvalidResourceException expected) {
    }
    // All three old codes still map, including z, whose b line is gone from the new file.
    assertEquals("A", r.getValue("x"));
    assertEquals("B", r.getValue("y"));
    assertEquals("C", r.getValue("z"));
  }
}
