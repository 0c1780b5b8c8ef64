package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The last mail received from each transfer channel, so that a resent mail is recognised. Each
 * transfer is kept as a line "channel mail" in the TR log of the RM directory (AOMRMLogFile).
 */
class AOMTRLogFile {

  private static Hashtable last = new Hashtable();

  /** reads back the TR log that remains in the RM directory dir; a channel's last line wins */
  protected static void recovery(String dir){
    try{
      BufferedReader r = new BufferedReader(new FileReader(new File(dir, AOM.DEFAULT_TRLOG_FILE_NAME)));
      for(String line = r.readLine(); line != null; line = r.readLine()){
        String[] s = line.split(" ");
        if(s.length < 2) continue;
        last.put(s[0], new AOMTRLog(s[0], s[1], null));
      }
      r.close();
    }catch(Exception e){
      // no TR log remains
    }
  }

  protected static AOMTRLog getAOMTRLog(String channelId){
    return (AOMTRLog)last.get(channelId);
  }

  protected static void writeTRLog(String channelId, AOMTRLog log){
    last.put(channelId, log);
    // an AOM server runs no transactions and so meets no DT check point: each transfer cuts its log
    if(AOM.isAOMServer) AOMContainer.rmlog.truncate();
    else AOMContainer.rmlog.write(line(channelId, log), true);
  }

  /** a transfer as a line of the TR log, as recovery reads it */
  private static String line(String channelId, AOMTRLog log){
    return channelId + " " + log.getOriginalFileName() + "\n";
  }

  /** the TR log cut to the last transfer of each channel */
  protected static String lastLines(){
    String lines = "";
    for(Enumeration e = last.keys(); e.hasMoreElements(); ){
      String channelId = (String)e.nextElement();
      lines += line(channelId, getAOMTRLog(channelId));
    }
    return lines;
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
