/*
 * Message that requests process cleanup. It carries an id and a flag that selects AO cleanup; the
 * flag is false unless set. The command is fixed to PROC_CLEANUP when the object is built.
 */
package vic.jft.message;

/**
 * プロセス クリーンアップ電文
 */
public class FmProcCleanup extends FmBaseMsg {

    private static final long serialVersionUID = -3773259982298295516L;

    /**
     * プロセス クリーンアップ要求
     */
    public static final String PROC_CLEANUP = "PROC_CLEANUP";

    private String gmId  = null;

    private boolean isCleanupAO = false;

    /**
     * コンストラクタ
     */
    public FmProcCleanup() {
        // Setting the command here means every instance is already tagged PROC_CLEANUP, with no
        // separate setCommand step needed.
        this.setCommand(PROC_CLEANUP);
    }

    public void setGmId(String gmId) {
        this.gmId = gmId;
    }

    public String getGmId()  {
        return gmId;
    }

    public void setCleanupAO(boolean isCleanupAO ) {
        this.isCleanupAO = isCleanupAO;
    }

    public boolean isCleanupAO() {
        return this.isCleanupAO ;
    }
}
