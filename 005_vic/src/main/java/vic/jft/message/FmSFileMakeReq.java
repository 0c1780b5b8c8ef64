/*
 * Request message to prepare a file for sending. It carries the file key and file name from
 * FmFileKeyBase, plus an optional resend code, a restart flag and the physical file name of the
 * original for restarts. Every constructor ends in the two-argument form, which sets the command
 * to SFILE_MAKE_REQ and marks the message complete.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;

/**
 * ファイル作成要求電文
 */
public class FmSFileMakeReq extends FmFileKeyBase {

    private static final long serialVersionUID = 3861766937500294391L;

    /**
     * ファイル作成準備要求
     */
    public static final String SFILE_MAKE_REQ = "SFILE_MAKE_REQ";
    
    private String rsndKbn = null;

    private boolean isRestart = false; 
    
    private String motoPhsFlNm = null;  //オリジナルファイル実ファイル名(再開時有効)
    
    /**
     * Passes nulls so that a message built empty still gets its command and complete flag.
     */
    public FmSFileMakeReq() {
        this(null,null);
    }
    
    /**
     * コンストラクタ
     * 
     * @param fileKeyInfo
     * @param fileName
     */
    public FmSFileMakeReq(FdiFileKeyInfo fileKeyInfo,String fileName) {
        // The command and complete flag are set before the key and name.
        setCommand(SFILE_MAKE_REQ);
        setComplete(true);
        setFileKeyInfo(fileKeyInfo);
        setFileName(fileName);
    }
    
    /**
     * コンストラクタ 再開時用
     * 
     * @param fileKeyInfo
     * @param fileName
     * @param isRestart
     * @param motoPhsFlNm オリジナルファイルの実ファイル名
     */    
     public FmSFileMakeReq(FdiFileKeyInfo fileKeyInfo,String fileName,boolean isRestart, String motoPhsFlNm) {
     	// The normal setup runs first, then the restart values; isRestart stays false when the
     	// other constructors are used.
     	this(fileKeyInfo, fileName);
     	this.setRestart(isRestart);
     	this.setMotoPhsFlNm(motoPhsFlNm);
     }
    
    public void setRsndKbn(String kbn) {
        rsndKbn = kbn;
    }
    
    public String getRsndKbn() {
        return rsndKbn;
    }

	public void setRestart(boolean isRestart){
		this.isRestart = isRestart;
	}

	public boolean isRestart(){
		return this.isRestart;		
	}	

	public void setMotoPhsFlNm(String motoPhsFlNm){
		this.motoPhsFlNm = motoPhsFlNm;
	}

	public String getMotoPhsFlNm(){
		return this.motoPhsFlNm;
	}	
}
