/*
 * Holds a file and message pair, plus a delete-mode flag that starts false.
 */
package vic.jft.job;

import java.io.File;

import vic.jft.message.FmBaseMsg;

/**
 * トランザクション情報クラス <p>
 * 
 * 概要 <br>
 * ファイル、メッセージ、削除モードを保持する
 * クラスです。<br>
 *
 * 概説 <br>
 * 以上<br>
 *
 */
public class FjTransactionInfo {

    private File file = null;
    private FmBaseMsg msg = null;
    private boolean isDeleteMode = false;
    
    public FjTransactionInfo(File file, FmBaseMsg msg) {
        this.file = file;
        this.msg = msg;
    }

    public File getFile() {
        return this.file;
    }

    public FmBaseMsg getMessage() {
        return this.msg;
    }
    
    /**
     * Once set, the flag stays true for the object's life, because no method clears it.
     */
    public void setDeleteMode() {
        this.isDeleteMode = true;
    }
    
    public boolean isDeleteMode() {
        return this.isDeleteMode;
    }

}
