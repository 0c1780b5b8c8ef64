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
    return AOMTRComponent.forRecipient(to).getStoreDir();
  }

  /** the mail file tr in dir is handed to the component that carries it */
  protected void addTransferMail(String dir, AOMTRHeader tr) throws Exception{
    AOMTRComponent.forRecipient(tr.getRecipient()).addTransferMail(tr);
  }
}
