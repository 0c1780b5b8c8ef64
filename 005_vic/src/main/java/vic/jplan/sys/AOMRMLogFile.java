package vic.jplan.sys;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The resource manager log directory (RMDir) of a container. It holds the TR log, one line per
 * transfer received; a DT check point (on an AOM server, which has none, each transfer) cuts it
 * to the last transfer of each channel.
 */
class AOMRMLogFile {

  static String RMDir = null;

  protected AOMRMLogFile(){
    new File(RMDir).mkdirs();
  }

  /** the recovery form reads the TR log back before a check point of the recovery cuts it */
  protected AOMRMLogFile(boolean recovery){
    this();
    if(recovery) AOMTRLogFile.recovery(RMDir);
  }

  protected synchronized void write(String lines, boolean append){
    try{
      FileOutputStream fo = new FileOutputStream(new File(RMDir, AOM.DEFAULT_TRLOG_FILE_NAME), append);
      fo.write(lines.getBytes());
      if(AOM.DTLOG_SYNC_OUTPUT) fo.getFD().sync();
      fo.close();
    }catch(Exception e){
      AOM.trace(AOM.FATAL, e, "RM,TRLog=" + RMDir + " write error!");
      AOMContainer.exit(AOM.ERROR_EXIT_CODE);
    }
  }

  protected synchronized void truncate(){
    write(AOMTRLogFile.lastLines(), false);
  }
}
