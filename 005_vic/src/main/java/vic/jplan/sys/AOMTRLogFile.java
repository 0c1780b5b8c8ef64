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
}
