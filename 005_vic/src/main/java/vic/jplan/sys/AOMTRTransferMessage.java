/*
 * Moves one transfer file from a source directory to a target file. The constructor takes the
 * source file name from the header's string form. readSourceFile loads the contents into memory,
 * or into a temp copy when the file is larger than Integer.MAX_VALUE bytes. writeTargetFile writes
 * those contents under a new name, between a status 0 and a status 1 transfer-log record keyed by
 * the channel id. destroy releases the held data and deletes any temp copy.
 */
package vic.jplan.sys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;

final class AOMTRTransferMessage
    implements Serializable {

  private byte buffer0[];

  private byte buffer1[];

  private AOName Recipient;
  private String SourceFile = null;
  private String SourceDir;

  /**
   * Channel id written into both transfer-log records; it stays null unless setChannelId is
   * called.
   */
  private String chID = null;

  /**
   * Set when the status 0 log write returns true, in which case nothing is written to the target.
   */
  private boolean dup = false;

  /**
   * Temp copy used instead of buffer0 for oversized sources; when it is non-null, writeTargetFile
   * reads from it.
   */
  File copyBase = null;

  protected AOMTRTransferMessage(AOMTRHeader tr, String Dir) {

    Recipient = tr.getRecipient();
    SourceDir = Dir;
    SourceFile = tr.toString();
  }

  /**
   * Must run before writeTargetFile. On success it fills either buffer0 or copyBase; on failure it
   * discards the partial result, traces a warning and rethrows.
   */
  protected void readSourceFile() throws Exception {

    File f = new File(SourceDir, SourceFile);
    Long sz = new Long(f.length());
    Long IntMax = new Long(Integer.MAX_VALUE);
    FileInputStream _fi = null;
    // files too large for a byte array are staged through a temp file
    if (sz.compareTo(IntMax) > 0) {
      FileOutputStream _fo = null;
      try {
        // The source is copied into the temp file in 8 KB chunks, and the temp file is deleted
        // again if copying fails.
        copyBase = File.createTempFile("AOMTRTM","tmp");

      byte buffer[] = new byte[8192];
      _fi = new FileInputStream(f);
      _fo = new FileOutputStream(copyBase);

      int nRead;
      while ( (nRead = _fi.read(buffer)) > 0) {
        _fo.write(buffer, 0, nRead);
        _fo.flush();
      }
      if (_fo != null) {
        try {
          _fo.close();
        } catch (Exception e) {}
      }
      } catch(Exception e) {
        if (_fi != null) {
          try {
            _fi.close();
          } catch (Exception e1) {}
        }
        if (_fo != null) {
          try {
            _fo.close();
          } catch (Exception e1) {}
        }

        if (copyBase != null) {
          try {
            copyBase.delete();
          } catch(Exception e1) {
          }
          copyBase = null;
        }
        AOM.trace(AOM.WARNING, e, f + ":read error!");
        throw e;
      }
    } else {
      buffer0 = new byte[sz.intValue()];
      try {
        _fi = new FileInputStream(f);
        _fi.readNBytes(buffer0, 0, buffer0.length);
      } catch(Exception e) {
        try {_fi.close(); } catch (Exception e1) {}
        buffer0 = null;
        AOM.trace(AOM.WARNING, e, f + ":read error!");
        throw e;
      }
    }

    try {
      _fi.close();
    } catch (Exception e) {
    }
  }

  /**
   * Writes a status 0 record for the target first. If writeTRLog returns true, it sets dup and
   * returns the path without writing. Otherwise it copies the data, deletes the partial target on
   * any failure, and logs status 1 only after a successful close.
   */
  protected File writeTargetFile(String dir, String file) throws Exception {

    File f = new File(dir, file);

    AOMTRLog log = new AOMTRLog(chID, SourceFile, f.getAbsolutePath());
    log.setStatus(0);
    if (AOMTRLogFile.writeTRLog(log)) {
      dup = true;
      return f;
    }

    FileOutputStream _fo = null;
    try {
      if (copyBase != null) {
        _fo = new FileOutputStream(f);
        FileInputStream _fi = null;
        try {
          _fi = new FileInputStream(copyBase);
          byte buffer[] = new byte[8192];
          int nRead;
          while ( (nRead = _fi.read(buffer)) > 0) {
            _fo.write(buffer, 0, nRead);
            _fo.flush();
          }
        } catch (Exception e) {
          throw e;
        } finally {
          if (_fi != null) {
            try {
              _fi.close();
            } catch (Exception e) {
            }
          }
        }
      } else {
        _fo = new FileOutputStream(f);
        _fo.write(buffer0);
      }

      // When AOM.DTLOG_SYNC_OUTPUT is set, the data is forced to the device before the status 1
      // record is logged.
      if (AOM.DTLOG_SYNC_OUTPUT) {
        _fo.getFD().sync();
      }

    } catch (Exception e) {
      try {
        _fo.close();
      } catch (Exception e1){
      }
      f.delete();
      AOM.trace(AOM.WARNING, e, f + ":write error!");
      throw e;
    }

    try {
      _fo.close();
    } catch (Exception e) {}

    log = new AOMTRLog(chID, SourceFile, f.getAbsolutePath());
    log.setStatus(1);
    AOMTRLogFile.writeTRLog(log);
    log = null;

    return f;
  }

  protected void deleteSourceFile() {
    new File(SourceDir, SourceFile).delete();
  }

  /**
   * Rebuilds and parses a header from the source file name, which is the header's string form.
   */
  protected AOMTRHeader getTRHeader() {
    AOMTRHeader tr = new AOMTRHeader(SourceFile);
    tr.parse();
    return tr;
  }

  protected AOMTRHeader getNewTRHeader() {
    return AOMTRHeader.getNewTRHeader(SourceFile);
  }

  protected AOMMailHeader getNewMailHeader() {
    return new AOMMailHeader(getTRHeader());
  }

  protected AOName getRecipient() {
    return Recipient;
  }


  /**
   * Both overloads name the target file by the header's string form.
   */
  protected File writeToFile(String dir, AOMTRHeader tr) throws Exception {
    return writeTargetFile(dir, tr.toString());
  }

  protected File writeToFile(String dir, AOMMailHeader mh) throws Exception {
    return writeTargetFile(dir, mh.toString());
  }

  /**
   * Deletes the temp copy but leaves copyBase pointing at the deleted file.
   */
  protected void destroy() {
    Recipient = null;
    buffer0 = null;
    buffer1 = null;
    SourceDir = null;
    SourceFile = null;
    chID = null;
    if (copyBase != null) {
      try {
      copyBase.delete();
      } catch (Exception e) {}
    }
  }

  public String toString() {
    return SourceFile;
  }

  /**
   * The id goes into both transfer-log records, so set it before writeTargetFile.
   */
  void setChannelId(String id) {
    chID = id;
  }

  boolean isDuplication() {
    return dup;
  }
}
