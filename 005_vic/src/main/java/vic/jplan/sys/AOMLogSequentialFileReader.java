package vic.jplan.sys;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the AOM log files that AOMLogServer writes: one file per day, named yyyy-MM-dd.log,
 * holding serialized AOMLog records. The files are looked up in the directory "location" and,
 * with "sub.folder.search", in all its sub folders. Domain and AOM server names of a file come
 * from the AOM.def of the server directory above its AOMLOG folder.
 */
public class AOMLogSequentialFileReader extends AOMLogSequentialReader {

  private AOMLogSequentialRequest request = null;
  private ArrayList files = new ArrayList();
  private ObjectInputStream in = null;

  public AOMLogSequentialFileReader() {
  }

  /**
   * Opens the files of the request's day; the records are read by getNextLogList.
   */
  protected void changeNext(AOMLogSequentialRequest aomLSR) throws IOException {
    closeStream();
    request = aomLSR;
    files.clear();
    Map params = getParam();
    String fileName = aomLSR.getDate().getDateString() + ".log";
    boolean sub = "true".equals(params.get("sub.folder.search"));
    findFiles(new File((String) params.get("location")), fileName, sub);
  }

  private void findFiles(File dir, String fileName, boolean sub) {
    File f = new File(dir, fileName);
    if (f.isFile() && isTarget(f)) files.add(f);
    if (!sub) return;
    File[] list = dir.listFiles();
    if (list == null) return;
    for (int i = 0; i < list.length; i++) {
      if (list[i].isDirectory()) findFiles(list[i], fileName, true);
    }
  }

  /**
   * Checks the domain and AOM server names; without such conditions every file is read.
   */
  private boolean isTarget(File f) {
    if (request.getDomainNames() == null && request.getAOMNames() == null) return true;
    String domain = null;
    String aom = null;
    try {
      File def = new File(f.getAbsoluteFile().getParentFile().getParentFile(), "AOM.def");
      SYSProperty sysp = new AOMSystemProperty(def.getPath()).getSYSProperty();
      domain = sysp.getAOMProperty("AOMDomainName").getStringValue();
      aom = sysp.getAOMProperty("AOMName").getStringValue();
    } catch (Exception e) {
      // no readable AOM.def: the names are unknown and match no condition
    }
    return AOMLogSequentialRequest.matches(request.getDomainNames(), domain)
        && AOMLogSequentialRequest.matches(request.getAOMNames(), aom);
  }

  /**
   * The next records of the current request that meet its conditions, at most its count at a
   * time; null when its files are read to the end (or there is no request yet).
   */
  protected Iterator getNextLogList() throws IOException {
    if (request == null) return null;
    ArrayList list = new ArrayList();
    while (list.size() < request.getCount()) {
      if (in == null) {
        if (files.isEmpty()) break;
        in = new ObjectInputStream(new BufferedInputStream(
            new FileInputStream((File) files.remove(0))));
      }
      AOMLog log = null;
      try {
        log = (AOMLog) in.readObject();
      } catch (EOFException e) {
        closeStream();
        continue;
      } catch (ClassNotFoundException e) {
        throw new IOException(e.toString());
      }
      if (accept(log)) list.add(log);
    }
    return list.isEmpty() ? null : list.iterator();
  }

  private boolean accept(AOMLog log) {
    // compared in whole seconds: the bounds carry the milliseconds of the moment they were made
    long sec = log.getTime() / 1000;
    return sec >= request.getFrom() / 1000
        && sec <= request.getTo() / 1000
        && AOMLogSequentialRequest.matches(request.getLogCodes(), log.getLogCode())
        && AOMLogSequentialRequest.matches(request.getMessages(), log.getMessageText())
        && AOMLogSequentialRequest.matches(request.getAONames(), log.getAOName());
  }

  private void closeStream() {
    if (in != null) {
      try { in.close(); } catch (IOException e) {}
      in = null;
    }
  }

  public void close(Map param) {
    closeStream();
  }
}
