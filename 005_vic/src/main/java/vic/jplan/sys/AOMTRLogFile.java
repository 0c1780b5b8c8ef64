package vic.jplan.sys;

import java.util.Hashtable;

/**
 * The last mail received from each transfer channel, so that a resent mail is recognised.
 */
class AOMTRLogFile {

  private static Hashtable last = new Hashtable();

  protected static void recovery(String dir){
  }

  protected static AOMTRLog getAOMTRLog(String channelId){
    return (AOMTRLog)last.get(channelId);
  }

  protected static void writeTRLog(String channelId, AOMTRLog log){
    last.put(channelId, log);
  }

  /**
   * Records a transfer step of the log's channel. Returns true when a step 0 names the file
   * last completed on that channel, i.e. the mail was received already.
   */
  protected static synchronized boolean writeTRLog(AOMTRLog log){
    if(log.getChannelId() == null) return false;
    AOMTRLog l = getAOMTRLog(log.getChannelId());
    if(log.getStatus() == 0){
      return l != null && l.getOriginalFileName().equals(log.getOriginalFileName());
    }
    writeTRLog(log.getChannelId(), log);
    return false;
  }
}
