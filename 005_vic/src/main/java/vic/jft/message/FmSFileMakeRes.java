/*
 * Response message saying a file is ready to send. It carries the file key, a resend code and a
 * restart flag. Each constructor chains to the one-argument form, which sets the command to
 * SFILE_MAKE_RES and marks the message complete.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;

/**
 * ファイル作成準備完了電文
 */
public class FmSFileMakeRes extends FmMngKeyBase {

    private static final long serialVersionUID = 1045075499241153278L;

    /**
     * ファイル作成準備完了
     */
    public static final String SFILE_MAKE_RES = "SFILE_MAKE_RES";
    
    private String rsndKbn = null;
    

    private boolean isRestart = false;
    
    /**
     * Chains with a null file key, so an empty instance still carries its command and complete
     * flag.
     */
    public FmSFileMakeRes() {
        this(null);
    }
    
    /**
     * コンストラクタ
     * 
     * @param fileKeyInfo　ファイルキー情報
     */
    public FmSFileMakeRes(FdiFileKeyInfo fileKeyInfo) {
        // The command and complete flag are set before the key.
        setCommand(SFILE_MAKE_RES);
        setComplete(true);
        setFileKeyInfo(fileKeyInfo);
    }
    
    /**
     * コンストラクタ 再開時用
     * 
     * @param fileKeyInfo　ファイルキー情報
     * @param isRestart
     */
     public FmSFileMakeRes(FdiFileKeyInfo fileKeyInfo,boolean isRestart) {
     	// The standard setup runs first and then the restart flag is applied; isRestart stays
     	// false when the other constructors are used.
     	this(fileKeyInfo);
     	this.setRestart(isRestart);
     }
    
    /**
     * 再送区分設定
     * 
     * @param kbn 再送区分
     */
    public void setRsndKbn(String kbn) {
        rsndKbn = kbn;
    }
    
    /**
     * 再送区分取得
     * 
     * @return　再送区分
     */
    public String getRsndKbn() {
        return rsndKbn;
    }

	public void setRestart(boolean isRestart){
		this.isRestart = isRestart;
	}

	public boolean isRestart(){
		return this.isRestart;		
	}
}
