/*
 * Adds a fileId of at most 50 characters to FMonitorFileInfo, checked only while isCheck() is on.
 */
package vic.jft.monitor.info;

import vic.jft.db.info.OutOfRangeException;

/**
 * <p>Title: HULファイル情報クラス</p>
 * <p>Description: HULファイル情報クラス</p>
 */
public class FMonitorFileHulInfo extends FMonitorFileInfo {

  public static final int LEN_FILEID = 50;

  public String fileId;


  public FMonitorFileHulInfo(){
    super();
    initialize();
  }

  /**
   * Under checking, an empty string is stored as null. Over 50 characters throws an exception
   * built from this object and the key "FILEID" rather than a resource label.
   */
  public void setFileId(String fileId) throws OutOfRangeException{
    if (isCheck()) {
      if (fileId != null) {
        if (fileId.length() == 0) {
          this.fileId = null;
          return;
        }
        if (fileId.length() > LEN_FILEID) {
          throw new OutOfRangeException(this,"FILEID");
        }
      }
    }
    this.fileId = fileId;
  }

  public String getFileId(){
    return fileId;
  }
}
