package vic.jplan.net;

/**
 * One file of a folder transfer has been read to its end. It tells where the file started and
 * ended (text and block positions) and when.
 */
public class FileCompletedEvent {
  private FileInfoContainer fic = null;
  private int startTextPosition = 0;
  private int startBlockPosition = 0;
  private int endTextPosition = 0;
  private int endBlockPosition = 0;
  private String startDateTime = null;
  private String endDateTime = null;

  public FileCompletedEvent(FileInfoContainer fic) {
    this.fic = fic;
  }

  public FileInfoContainer getFileInfoContainer() { return fic; }

  /**
   * The info given with the listener to the completed file.
   */
  public Object getEventInfo() { return fic.getEventInfo(); }

  /**
   * The folder that holds the completed file, or null.
   */
  public FileFolderContainer getParentFolder() {
    FileInfoParentFolder p = fic.getParentFolder();
    if (p instanceof FileFolderContainer) return (FileFolderContainer) p;
    return null;
  }

  public void setStartTextPosition(int i) { startTextPosition = i; }
  public int getStartTextPosition() { return startTextPosition; }
  public void setStartBlockPosition(int i) { startBlockPosition = i; }
  public int getStartBlockPosition() { return startBlockPosition; }
  public void setEndTextPosition(int i) { endTextPosition = i; }
  public int getEndTextPosition() { return endTextPosition; }
  public void setEndBlockPosition(int i) { endBlockPosition = i; }
  public int getEndBlockPosition() { return endBlockPosition; }
  public void setStartDateTime(String s) { startDateTime = s; }
  public String getStartDateTime() { return startDateTime; }
  public void setEndDateTime(String s) { endDateTime = s; }
  public String getEndDateTime() { return endDateTime; }

  public String toString() {
    return "FileCompletedEvent[start=" + startTextPosition + "/" + startBlockPosition + " " + startDateTime
        + ",end=" + endTextPosition + "/" + endBlockPosition + " " + endDateTime + "]";
  }
}
