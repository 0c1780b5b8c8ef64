package vic.jplan.sys;

/**
 * A resource taking part in the transactions of an AO (the mail transfer, a database ...).
 * Methods return 0 on success.
 */
public abstract class AOMResourceManager {

  public static final String TR_TYPE = "TR";
  public static final String DB_TYPE = "DB";

  public abstract String getType();

  public abstract int begin(AOMTransactionID tid);

  public abstract int commit(AOMTransactionID tid);

  public abstract int rollback(AOMTransactionID tid);

  public void close(){
  }
}
