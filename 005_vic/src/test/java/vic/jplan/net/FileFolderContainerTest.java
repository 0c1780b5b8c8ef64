package vic.jplan.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FileFolderContainerTest {

  /** A folder made with its first file holds that file and sends it in multi transfer mode. */
  @Test
  public void folderMadeWithAFileHoldsIt() throws Exception {
    FileInfoContainer fic = new FileInfoContainer();
    fic.setSendFile();
    fic.setFileName(new MessageItem("F01"));
    RecordProperty rp = new RecordProperty();
    rp.setFixed(128);
    fic.setRecordProperty(rp);
    FileFolderContainer ffc = new FileFolderContainer(fic);
    assertTrue(ffc.isMultiTransferMode());
    assertEquals(1, ffc.size());
    assertSame(fic, ffc.getFileAt(0));
  }
}
