package vic.jplan.sys;

/**
 * Recovery at container start: transactions left open in the DT log (TM) are rolled back by
 * writing their end, so no AO sees them again.
 */
final class AOMContainerRecover {

  protected static void recover() throws Exception{
    java.io.File tm = new java.io.File(AOM.RootDir, "TM");
    if(!tm.isDirectory()) return;
    AOMContainer c = new AOMContainer(true);
    AOMTransactionID[] tids = AOMContainer.dtlog.getTIDs();
    for(int i = 0; tids != null && i < tids.length; i++){
      if(tids[i].getPhase() != AOMTransactionID.PHASE_2){
        AOM.trace(AOM.INFO, null, "recover: abort " + tids[i].getID());
        tids[i].setPhase(AOMTransactionID.PHASE_2, AOMTransactionID.ABORT);
        AOMContainer.dtlog.writeDTLog(tids[i]);
      }
    }
  }
}
