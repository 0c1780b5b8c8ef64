package vic.jplan.sys;

/**
 * The record of one received transfer mail.
 */
class AOMTRLog {

  private String originalFileName;
  private String channelId = null;
  private String targetFileName = null;
  private int status = 0;

  protected AOMTRLog(String originalFileName){
    this.originalFileName = originalFileName;
  }

  /** a transfer from channel channelId of the file originalFileName to targetFileName */
  protected AOMTRLog(String channelId, String originalFileName, String targetFileName){
    this(originalFileName);
    this.channelId = channelId;
    this.targetFileName = targetFileName;
  }

  /** 0 before the target is written, 1 after */
  protected void setStatus(int status){
    this.status = status;
  }

  protected int getStatus(){
    return status;
  }

  protected String getChannelId(){
    return channelId;
  }

  protected String getOriginalFileName(){
    return originalFileName;
  }
}
