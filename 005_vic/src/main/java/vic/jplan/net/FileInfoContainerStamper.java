/*
 * Writes a plain-text stamp file that records a transfer container's settings and its per-text
 * progress, and reads that file back into a container. The constructor clears any file left at the
 * path. createFile opens the writer and writes a mode line plus a header block of key,class,value
 * lines between start and end markers. stampStart, stamp and stampEnd then append timestamped text
 * sections holding counts; they do nothing before createFile has opened the writer or while
 * interrupt has set the stop flag. setSwitchFile either switches sections at once or queues the
 * container until the next stamp call. parseFileInfo rebuilds a FileFolderContainer from this
 * layout, recreating values by reflection from the class names stored in the file.
 */
package vic.jplan.net;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;

import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

public class FileInfoContainerStamper {
  /**
   * Keys that begin each header line; parseFileInfo dispatches on them when it rebuilds the
   * container.
   */
  private static final String FILENAME       = "FILENAME";
  private static final String ACCESSKEY      = "ACCESSKEY";
  private static final String FILENAMEINFO   = "FILENAMEINFO";
  private static final String RECORD         = "RECORD";
  private static final String COUNTER        = "COUNTER";
  private static final String RETRANSMIT     = "RETRANSMIT";
  private static final String MODE           = "MODE";
  private static final String COMPRESS       = "COMPRESS";
  /**
   * Values written on the MODE line for the send and receive directions; parseFileInfo compares
   * against them exactly.
   */
  private static final String MODE_H         = "send";
  private static final String MODE_S         = "receive";

  /**
   * Header lines take the form key,className,value. VALUE_PUNC separates the counter text from its
   * ADJ= suffix.
   */
  private static final String LB             = "\n";
  private static final String ITEM_PUNC      = ",";
  private static final String VALUE_PUNC     = ":";

  /**
   * M and L follow the STAMP_MODE marker to flag multi-transfer and logical-merge mode. F is
   * written after a section start, and any count lines come after it.
   */
  private static final String M              = "M";
  private static final String L              = "L";
  private static final String F              = "F";

  private static final String STAMP_MODE     = "[STAMP_MODE]";
  private static final String FIC_START      = "[FIC_START]";
  private static final String FIC_END        = "[FIC_END]";
  private static final String TXT_START      = "[TXT_START]";
  private static final String TXT_END        = "[TXT_END]";

  private String         fileName    = null;
  private File           file        = null;
  private FileWriter     writer      = null;
  /**
   * Set by interrupt and cleared by resume; while it is true, every write method returns without
   * writing.
   */
  private boolean        stopStamp   = false;
  /**
   * Counts successful stamp writes and is never reset here. setSwitchFile switches sections
   * immediately only while it is still zero.
   */
  private int            stampCount  = 0;
  /**
   * Containers queued by setSwitchFile, consumed and cleared by the next stamp call.
   */
  private ArrayList      switchFiles = new ArrayList();

  /**
   * Rejects a null or empty path and deletes any existing file so createFile starts fresh; the
   * file is not opened here.
   */
  public FileInfoContainerStamper(String fileName) throws FileTransferException {
    if(fileName == null || fileName.length() == 0) {
      throw new FileTransferException("fileName does not specified.");
    }
    this.fileName = fileName;

    file = new File(fileName);
    if(file.exists()) {
      file.delete();
    }
  }
  
  /**
   * Opens the writer, which truncates the file, and writes the whole header in one flushed write.
   * With both modes on, the first line is "[STAMP_MODE]ML".
   */
  public void createFile(FileInfoContainer fic) throws FileTransferException {
    if (stopStamp) {
      return;
    }
    try {
      writer = new FileWriter(file);
    }
    catch(Exception ex) {
      TraceLog.println(TraceLog.WARNER, fileName+" stamp file open error.", this, ex);
      throw new FileTransferException(ex, "stamp file open error.");
    }

    StringBuffer sb = new StringBuffer(2048);
    sb.append(STAMP_MODE);
    if (fic.isMultiTransferMode()) sb.append(M);
    if (fic.isLogicalMergeMode()) sb.append(L);
    sb.append(LB);

    sb.append(FIC_START);
    sb.append(LB);
    appendString(sb, FILENAME, fic.getFileName());
    appendString(sb, ACCESSKEY, fic.getAccessKey());
    appendString(sb, FILENAMEINFO, fic.getFileNameInfo());
    appendString(sb, RECORD, fic.getRecordProperty());

    // The counter line differs from the appendString lines because its value carries an adjustment
    // suffix, giving a line like "COUNTER,<class>,<counter text>:ADJ=3". With no counter only
    // "COUNTER" is written, and the parser skips that line because it has no comma.
    TextCounter tc = fic.getTextCounter();
    sb.append(COUNTER);
    sb.append(ITEM_PUNC);
    if (tc != null) {
      sb.append(tc.getClass().getName());
      sb.append(ITEM_PUNC);
      sb.append(tc.toString());
      sb.append(VALUE_PUNC);
      sb.append("ADJ=");
      sb.append(fic.getFromAdjustmentValue());
    }
    sb.append(LB);

    appendString(sb, RETRANSMIT, fic.getRetransmitProperty());

    // MODE always names String as its class; the parser reads this key itself and never loads that
    // class.
    sb.append(MODE);
    sb.append(ITEM_PUNC);
    sb.append(String.class.getName());
    sb.append(ITEM_PUNC);
    if (fic.isSendFile()) {
      sb.append(MODE_H);
    }
    else {
      sb.append(MODE_S);
    }
    sb.append(LB);

    appendString(sb, COMPRESS, fic.getCompressMode());

    // The blank line after FIC_END is harmless because the parser skips empty lines.
    sb.append(FIC_END);
    sb.append(LB);
    sb.append(LB);
    try {
      // Flushing here and after each later write keeps the file current on disk while the same
      // writer stays open for the stamp calls.
      writer.write(new String(sb));
      writer.flush();
    }
    catch(IOException ex) {
      TraceLog.println(TraceLog.WARNER, fileName+" startStamp failed.", this, ex);
      throw new FileTransferException(ex, "startStamp failed.");
    }
  }

  public void interrupt() {
    stopStamp = true;
  }

  public void resume() {
    stopStamp = false;
  }

  /**
   * Writes "KEY,className,value", or only "KEY" when the value is null. The parser splits on the
   * first two commas only, so a value may itself contain commas.
   */
  private static void appendString(StringBuffer sb, String type, Object o) {
    sb.append(type);
    if (o != null) {
      sb.append(ITEM_PUNC);
      sb.append(o.getClass().getName());
      sb.append(ITEM_PUNC);
      sb.append(o.toString());
    }
    sb.append(LB);
  }

  /**
   * Starts a text section: "[TXT_START]" plus a 17-digit timestamp, an optional event-info line,
   * then "F". The parser takes non-F lines before the F as event info.
   */
  public void stampStart(FileInfoContainer fic) throws FileTransferException {
    if (writer == null) {
      return;
    }
    if (fic == null) {
      return;
    }
    if (stopStamp) {
      return;
    }
    try {
      String time = DateTimeObject.getCurrentString("yyyyMMddHHmmssSSS");
      writer.write(TXT_START + time + LB);
      Object o = fic.getEventInfo();
      if (o != null) {
        writer.write((o.toString()) + LB);
      }
      writer.write(F + LB);
      writer.flush();
    }
    catch(Exception ex) {
      TraceLog.println(TraceLog.WARNER, fileName+" writeString failed.", this, ex);
      throw new FileTransferException(ex, "writeString failed.");
    }
  }

  /**
   * Appends the record count as a decimal line. When there is no writer or stamping is stopped,
   * queued switches are dropped instead of being kept.
   */
  public void stamp(int recCount) throws FileTransferException {
    if(writer == null) {
      switchFiles.clear();
      return;
    }
    if (stopStamp) {
      switchFiles.clear();
      return;
    }

    try {
      writer.write(Integer.toString(recCount) + LB);
      writer.flush();
      stampCount++;
    }
    catch(Exception ex) {
      TraceLog.println(TraceLog.WARNER, fileName+" stamp failed.", this, ex);
      throw new FileTransferException(ex, "stamp failed.");
    }

    if (switchFiles.size() != 0) {
      try {//ここでswitchFileがある場合はswitchFileを生成する。
        // Each queued container ends the current section and opens its own in queue order. With
        // two queued, the first new section is closed again at once and holds no counts.
        for (int i = 0; i < switchFiles.size(); i++) {
          stampEnd();
          FileInfoContainer aicFile = (FileInfoContainer) switchFiles.get(i);
          stampStart(aicFile);
        }
      }
      catch (Exception ex) {
        TraceLog.println(TraceLog.WARNER, fileName+" stamp switch failed.", this, ex);
        throw new FileTransferException(ex, "stamp switch failed.");
      }
      finally {
        // The queue is cleared even when a switch fails, so a failed container is not retried on
        // the next stamp.
        switchFiles.clear();
      }
    }
  }

  /**
   * Closes the current section with "[TXT_END]" and a timestamp, which the parser uses as the end
   * time.
   */
  public void stampEnd() throws FileTransferException {
    if(writer == null) {
      return;
    }
    if (stopStamp) {
      return;
    }
    try {
      String time = DateTimeObject.getCurrentString("yyyyMMddHHmmssSSS");
      writer.write(TXT_END + time + LB);
      writer.flush();
    }
    catch(Exception ex) {
      TraceLog.println(TraceLog.WARNER, fileName+" stampFileEnd failed.", this, ex);
      throw new FileTransferException(ex, "stampFileEnd failed.");
    }
  }

  /**
   * Closes and deletes the file, then nulls both references, so later stamp calls do nothing and a
   * second call has no effect. Close errors are printed, not thrown.
   */
  public void deleteFile() {
    if(writer != null) {
      try {
        writer.close();
      }
      catch(Exception ex) {
        ex.printStackTrace();
      }
      writer = null;
    }
    if(file != null) {
      file.delete();
      file = null;
    }
  }

  /**
   * Before any count is stamped, the section switch happens now. After that the container waits in
   * the queue until the next stamp, so the switch lands after a count line.
   */
  public void setSwitchFile(FileInfoContainer fic) throws FileTransferException {
    if (stampCount == 0) {
      try {
        stampEnd();
        stampStart(fic);
      }
      catch (Exception ex) {
        TraceLog.println(TraceLog.WARNER, fileName+" stamp switch failed.", this, ex);
        throw new FileTransferException(ex, "stamp switch failed.");
      }
    }
    else {
      switchFiles.add(fic);
    }
  }

  /**
   * Removes a file by path only; it does not touch any writer held by an instance.
   */
  public static void deleteFile(String fileName) {
    File f = new File(fileName);
    if(f.exists()) {
      f.delete();
    }
  }

  /**
   * A null or empty name yields an empty FileFolderContainer. Parsing is in three stages: find the
   * STAMP_MODE line, read the header up to FIC_END, then read text sections until end of file,
   * which is where the method normally returns. A FIC_START before any STAMP_MODE line ends
   * parsing with the container as built so far.
   */
  public static FileInfoContainer parseFileInfo(String fileName) throws IOException {
    FileInfoContainer fic = new FileFolderContainer();
    if(fileName == null || fileName.length() == 0) {
      return fic;
    }

    File               f   = new File(fileName);
    BufferedReader    br   = null;
    InputStreamReader isr  = null;
    FileInputStream   fis  = null;

    try {
      fis = new FileInputStream(f);
      isr = new InputStreamReader(fis);
      br = new BufferedReader(isr);
      String str = null;

      boolean stampMode = false;
      while (true) {
        str = br.readLine();
        if (str == null) {
          return fic;
        }
        else if(str.length() == 0) {
          continue;
        }
        else if(FIC_END.equals(str)) {
          return fic;
        }
        else if(FIC_START.equals(str)) {
          if (stampMode) {
            String tmp = null;
            String key = null;
            String className = null;
            String value = null;
            FileInfoContainer child = null;
            // Reads header lines until FIC_END; reaching end of file here returns only what the
            // header has set so far.
            while(true) {
              tmp = br.readLine();
              if(tmp == null) {
                return fic;
              }
              else if(tmp.length() == 0) {
                continue;
              }
              else if(FIC_END.equals(tmp)) {
                // Counts are added to the counter rebuilt from the COUNTER header line, so totals
                // build on its restored state.
                TextCounter tc = fic.getTextCounter();
                TextCounter targetTC = null;
                boolean isNotFirst = false;
                boolean isInText = false;
                boolean isStartCount = false;
                while (true) {
                  str = br.readLine();
                  // At end of file, any missing start or end time is filled from the file's
                  // last-modified time, so a section with a start but no end line gets the
                  // modification time as its end. In multi mode only the last child is filled.
                  if (str == null) {
                    DateTimeObject dto = new DateTimeObject("yyyyMMddHHmmssSSS");
                    dto.setMillis(f.lastModified());
                    String time = dto.getDateString();
                    if (fic.isMultiTransferMode()) {
                      FileFolderContainer ffc = (FileFolderContainer) fic;
                      if (ffc.size() == 0) {
                        return fic;
                      }
                      child = ffc.getFileAt(ffc.size()-1);
                      if (child.getStartDateTime() == null) {
                        child.setStartDateTime(time);
                      }
                      if (child.getEndDateTime() == null) {
                        child.setEndDateTime(time);
                      }
                      return fic;
                    }
                    if (fic.getStartDateTime() == null) {
                      fic.setStartDateTime(time);
                    }
                    if (fic.getEndDateTime() == null) {
                      fic.setEndDateTime(time);
                    }
                    return fic;
                  }
                  else if(str.length() == 0) {
                    continue;
                  }
                  else if(str.startsWith(TXT_START)) {
                    isInText = true;
                    isStartCount = false;
                    String time = str.substring(TXT_START.length());
                    if (fic.isMultiTransferMode()) {//マルチです
                      child = new FileInfoContainer();
                      child.setSendFile();
                      child.setStartDateTime(time);
                      child.setFileName(fic.getFileName());
                      child.setAccessKey(fic.getAccessKey());
                      child.setFileNameInfo(fic.getFileNameInfo());
                      child.setRecordProperty(fic.getRecordProperty());
                      ((FileFolderContainer) fic).addFile(child);
                      targetTC = child.getTextCounter();
                      continue;
                    }
                    //ノーマルです。
                    fic.setStartDateTime(time);
                    continue;
                  }
                  else if(str.startsWith(TXT_END)) {
                    isInText = false;
                    String time = str.substring(TXT_END.length());
                    if (fic.isMultiTransferMode()) {
                      FileFolderContainer ffc = (FileFolderContainer) fic;
                      ffc.getFileAt(ffc.size() - 1).setEndDateTime(time);
                      continue;
                    }
                    fic.setEndDateTime(time);
                    continue;
                  }
                  else if (isInText) {
                    if (isStartCount) {
                      int count = Integer.parseInt(str);
                      tc.up(count);
                      if (fic.isMultiTransferMode()) {
                        targetTC.up(count);
                      }
                      continue;
                    }
                    else if (str.equals(F)) {
                      isStartCount = true;
                      continue;
                    }
                    fic.setEventInfo(str);
                  }
                }
              }

              // Splits off the key at the first comma and the class at the second; the rest,
              // commas included, is the value. A line without two commas, such as a bare
              // "COUNTER", is skipped.
              int cmIndex = tmp.indexOf(ITEM_PUNC);
              if(cmIndex < 0) {
                continue;
              }
              key = tmp.substring(0, tmp.indexOf(ITEM_PUNC));
              tmp = tmp.substring(cmIndex+1);//key,class,value
              cmIndex = tmp.indexOf(ITEM_PUNC);
              if(cmIndex < 0) {
                continue;
              }
              className = tmp.substring(0, cmIndex);
              value = tmp.substring(cmIndex+1);

              // A MODE value other than send or receive leaves the direction unchanged.
              if(MODE.equals(key)) {
                if(MODE_H.equals(value)) {
                  fic.setSendFile();
                }
                else if(MODE_S.equals(value)) {
                  fic.setReceiveFile();
                }
              }
              else if(FILENAME.equals(key) || ACCESSKEY.equals(key) || FILENAMEINFO.equals(key)) {
                createMessageItemInstance(fic, key, className, value);
              }
              else {
                createInstance(fic, key, className, value);
              }
            }
          }
          else {
            return fic;
          }
        }
        // Only characters after the marker are checked, so "[STAMP_MODE]L" sets logical merge
        // alone and a bare marker sets neither flag.
        if (str.startsWith(STAMP_MODE)) {
          stampMode = true;
          String mode = str.substring(STAMP_MODE.length());
          if (mode.length() != 0) {
            if (mode.indexOf(M) != -1) {
              fic.setMultiTransferMode(true);
            }
            if (mode.indexOf(L) != -1) {
              fic.setLogicalMergeMode(true);
            }
          }
        }
      }
    }
    catch(Exception ex) {
      TraceLog.println(TraceLog.WARNER, fileName+" parseFileInfo failed.", FileInfoContainerStamper.class, ex);
      throw new IOException(ex.getMessage());
    }
    finally {
      // The three readers are closed in turn, and each close failure is printed so that the
      // remaining closes still run.
      if(br != null) {
        try { br.close();  } catch(Exception ex) { ex.printStackTrace(); }
        br = null;
      }
      if(isr != null) {
        try { isr.close(); } catch(Exception ex) { ex.printStackTrace(); }
        isr = null;
      }
      if(fis != null) {
        try { fis.close(); } catch(Exception ex) { ex.printStackTrace(); }
        fis = null;
      }
    }
  }

  /**
   * Loads the class by name and returns without changes if it is absent. It then tries each public
   * two-argument constructor with the value and Boolean.TRUE, taking the first that accepts them.
   * If none does, the setter for the key receives null.
   */
  private static void createMessageItemInstance(FileInfoContainer fic, String key, String className, String value) {
    Class cls = null;
    try {
      cls = Class.forName(className);
    }
    catch(ClassNotFoundException cfe) {
      return;
    }

    Constructor[] cs = cls.getConstructors();
    Object[] args = new Object[2];
    args[0] = value;
    args[1] = true;

    MessageItem item = null;
    try {
      for(int i=0; i<cs.length; i++) {
        if(cs[i].getParameterTypes().length == 2) {
          try {
            item = (MessageItem)cs[i].newInstance(args);
            break;
          }
          catch(IllegalArgumentException iae) {
            continue;
          }
        }
      }

      if(FILENAME.equals(key)) {
        fic.setFileName(item);
      }
      else if(ACCESSKEY.equals(key)) {
        fic.setAccessKey(item);
      }
      else if(FILENAMEINFO.equals(key)) {
        fic.setFileNameInfo(item);
      }
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Builds the object with its no-argument constructor and restores it through fromString
   * according to the key. For an unknown key the object is created but not stored. Exceptions are
   * printed, not thrown.
   */
  private static void createInstance(FileInfoContainer fic, String key, String className, String value) {
    Class cls = null;
    Object obj = null;
    try {
      cls = Class.forName(className);
    }
    catch(ClassNotFoundException cfe) {
      return;
    }

    try {
      obj = cls.getDeclaredConstructor().newInstance();

      if(RECORD.equals(key)) {
        RecordProperty rp = (RecordProperty)obj;
        rp.fromString(value);
        fic.setRecordProperty(rp);
      }
      else if (COUNTER.equals(key)) {
        TextCounter tc = (TextCounter)obj;
        tc.fromString(value);
        fic.setTextCounter(tc);
        int adjIdx = value.indexOf("ADJ=");
        if (adjIdx >= 0) {
          String adj = null;
          if (value.indexOf(VALUE_PUNC, adjIdx) < 0) {
            adj = value.substring(adjIdx + 4);
          }
          else {
            adj = value.substring(adjIdx + 4, value.indexOf(VALUE_PUNC, adjIdx));
          }
          try {
            fic.setFromAdjustmentValue(Integer.parseInt(adj));
          }
          catch (NumberFormatException e) {
            // an unparsable adjustment value is ignored
          }
        }
      }
      else if(RETRANSMIT.equals(key)) {
        RetransmitProperty rp = (RetransmitProperty)obj;
        rp.fromString(value);
        // A restored retransmit property also marks the container as retransmitting.
        fic.setRetransmitting();
        fic.setRetransmitProperty(rp);
      }
      else if(COMPRESS.equals(key)) {
        CompressMode cm = (CompressMode)obj;
        cm.fromString(value);
        fic.setCompressMode(cm);
      }
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

}
