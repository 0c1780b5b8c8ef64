package vic.jplan.sys;

import java.io.File;

/**
 * The transfer directory (TRDir) of a process: one store directory per transfer component.
 */
class AOMTRControl {

  static String TRDir = null;

  protected AOMTRControl(){
    new File(TRDir).mkdirs();
  }

  /** the store directory of the component that carries mail to the AO */
  protected String getStoreDir(AOName to) throws Exception{
    // a container's AOs start before its component towards the AOM server: their mail waits in
    // the component's directory, which the component reads when it starts
    if(!AOM.isAOMServer && AOMContainer.trc == null){
      File d = new File(TRDir, "up");
      d.mkdirs();
      return d.getPath();
    }
    return AOMTRComponent.forRecipient(to).getStoreDir();
  }

  /**
   * the mail file tr in dir is handed to the component that carries it; a container makes its
   * component under this lock, so a mail not handed to it was written before it listed its store
   */
  protected synchronized void addTransferMail(String dir, AOMTRHeader tr) throws Exception{
    if(!AOM.isAOMServer && AOMContainer.trc == null) return;
    AOMTRComponent.forRecipient(tr.getRecipient()).addTransferMail(tr);
  }
}
