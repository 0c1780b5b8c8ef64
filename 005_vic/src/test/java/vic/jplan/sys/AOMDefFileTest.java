/*
 * Checks AOM.def editing and reading. JftDefFile edits a read-only sample template by renaming an
 * AO and setting the domain and DB URL, then saves it to a temporary directory, where
 * AOMSystemProperty reads it back. A handle marked read-only cannot delete the file, while a fresh
 * handle on the same file can. A property line with a comma but no flag part is refused. Reading
 * the system by name with the flag set leaves out the file's AOs.
 */
package vic.jplan.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import vic.jft.tool.JftDefFile;

/**
 * The installer's edit of an AOM.def: a template is read, its AO is replaced by a numbered
 * copy, the domain and a system property are set, and the result is saved where the AOM server
 * reads it.
 */
public class AOMDefFileTest {

  /**
   * Looks under sample/aom relative to the working directory first, and otherwise under
   * 005_vic/sample/aom. The sample is then found whether the tests run from the module or from the
   * directory above it.
   */
  private static File sample(String path){
    File f = new File("sample/aom", path);
    return f.exists() ? f : new File("005_vic/sample/aom", path);
  }

  @Test
  public void editedTemplateIsSavedInTheServerFormat() throws Exception{
    File template = sample("srv/D1.S1/AOM.def");
    String before = new String(Files.readAllBytes(template.toPath()));
    File dir = Files.createTempDirectory("aomdef").toFile();

    JftDefFile def = new JftDefFile(template.getParent(), "AOM.def");
    // The template handle is read-only. The last assertion checks that the template's bytes are
    // unchanged after the save to another directory.
    def.setReadOnly();
    AOProperty ao = def.getAO("CleanUp");
    // The AO is taken out, renamed in both its name and its AOName property, and added back. The
    // saved file then holds CleanUp11 and no CleanUp.
    def.removeAO("CleanUp");
    ao.setName("CleanUp11");
    ao.getAOMProperty("AOName").setProperty("CleanUp11");
    def.addAO(ao);
    def.setDomainName("D2");
    def.setDBURL("jdbc:postgresql://127.0.0.1/jft");
    def.save(dir.getPath(), "AOM.def");

    AOMSystemProperty sysp = new AOMSystemProperty(new File(dir, "AOM.def").getPath());
    sysp.check();
    SYSProperty p = sysp.getSYSProperty();
    assertEquals("D2", p.getAOMProperty("AOMDomainName").getStringValue());
    assertEquals("jdbc:postgresql://127.0.0.1/jft", p.getAOMProperty("DBURL").getStringValue());
    assertNull(p.getAOProperty("CleanUp"));
    assertEquals("vic.jft.ao.FaCleanUp", p.getAOProperty("CleanUp11").getProperty("AOClassName"));
    assertEquals(before, new String(Files.readAllBytes(template.toPath())));
    new File(dir, "AOM.def").delete();
    dir.delete();
  }

  @Test
  public void readOnlyTemplateIsNotDeleted() throws Exception{
    File dir = Files.createTempDirectory("aomdef").toFile();
    // A copy of the sample is made, so the delete below can only ever reach the temporary file.
    new AOMDefFile(sample("srv/D1.D1/AOM.def").getPath()).save(dir.getPath(), "AOM.def");

    AOMDefFile template = new AOMDefFile(dir.getPath(), "AOM.def");
    // Only this handle is marked read-only. The second handle, installed, on the same path can
    // still write and delete.
    template.setReadOnly();
    assertFalse(template.canWrite());
    assertFalse(template.delete());
    assertTrue(new File(dir, "AOM.def").exists());

    AOMDefFile installed = new AOMDefFile(dir.getPath(), "AOM.def");
    assertTrue(installed.canWrite());
    assertTrue(installed.delete());
    assertFalse(new File(dir, "AOM.def").exists());
    dir.delete();
  }

  @Test
  public void aLineWithACommaButNoFlagPartIsAFormatError(){
    AOMProperty p = new AOMProperty();
    // parse returns -1 and takes no property name from the line.
    assertEquals(-1, p.parse("a, b = c"));
    assertNull(p.getPropertyName());
  }

  @Test
  public void systemWithoutItsAOsLeavesTheAOsOfTheFile() throws Exception{
    File f = File.createTempFile("aom", ".def");
    try{
      Files.write(f.toPath(), "<SYS>\nAOMDomainName = D1\nAOMName = S1\n<AO>\nAOName = Sink\n</AO>\n</SYS>\n".getBytes());
      AOMSystemProperty p = new AOMSystemProperty(f.getPath());
      // Asked for S1 with the flag true, the SYS property holds no AOs, while the plain getter
      // still gives the file's one AO, Sink.
      assertEquals(0, p.getSYSProperty("S1", true).getAOProperties().length);
      assertEquals(1, p.getSYSProperty().getAOProperties().length);
    }finally{
      f.delete();
    }
  }
}
