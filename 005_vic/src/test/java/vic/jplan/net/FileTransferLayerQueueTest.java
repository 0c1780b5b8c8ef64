package vic.jplan.net;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import vic.jplan.net2.jca.JcaLayer2;
import vic.jplan.net2.zgk.ZgkLayer2;

public class FileTransferLayerQueueTest {

  /** A client layer (JCA, NTLA, ZGK client) starts on the first queued file and moves on with getNextFile. */
  @Test
  public void clientStartsOnFirstQueuedFile() throws Exception {
    JcaLayer2 layer = new JcaLayer2();
    FileInfoContainer first = new FileInfoContainer();
    FileInfoContainer second = new FileInfoContainer();
    layer.addFile(first);
    layer.addFile(second);
    assertSame(first, layer.getCurrentFile());
    assertSame(second, layer.getNextFile());
    assertSame(second, layer.getCurrentFile());
    assertNull(layer.getNextFile());
  }

  /** A ZGK server adds the announced file to its empty queue and takes it with getNextFile. */
  @Test
  public void serverTakesAddedFileWithGetNextFile() throws Exception {
    ZgkLayer2 layer = new ZgkLayer2();
    assertNull(layer.getCurrentFile());
    FileInfoContainer fic = new FileInfoContainer();
    fic.setReceiveFile();
    layer.addFile(fic);
    assertSame(fic, layer.getNextFile());
    assertSame(fic, layer.getCurrentFile());
  }
}
