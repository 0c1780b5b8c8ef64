package vic.jplan.sys;

/**
 * The resource manager of the mail an AO sends inside a transaction.
 */
public class AOMTRResourceManager extends AOMResourceManager {

  public String getType(){
    return TR_TYPE;
  }

  public int begin(AOMTransactionID tid){
    return 0;
  }

  public int commit(AOMTransactionID tid){
    return 0;
  }

  public int rollback(AOMTransactionID tid){
    return 0;
  }
}
