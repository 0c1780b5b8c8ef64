package vic.jplan.sys;

/**
 * The record of one received transfer mail.
 */
class AOMTRLog {

  private String originalFileName;

  protected AOMTRLog(String originalFileName){
    this.originalFileName = originalFileName;
  }

  protected String getOriginalFileName(){
    return originalFileName;
  }
}
