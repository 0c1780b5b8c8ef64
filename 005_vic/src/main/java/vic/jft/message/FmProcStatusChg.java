/*
 * Message that requests a change of processing state for the file identified by an FdiFileKeyInfo.
 * chgKbn selects the kind of change from the CHGKBN_ constants, numbered 1 to 7. An update
 * timestamp string and a force flag travel with the request. The constructor fixes the command to
 * PROC_STATUSCHG.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;

/**
 *
 * 処理状態変更電文
 */
public class FmProcStatusChg extends FmBaseMsg {

    private static final long serialVersionUID = 1446354903627165934L;

    /**
     * 処理状態変更要求
     */
    public static final String PROC_STATUSCHG = "PROC_STATUSCHG";

    private FdiFileKeyInfo fileKeyInfo = null;

    /**
     * Starts at -1, which matches none of the CHGKBN_ constants, until setChgKbn is called.
     */
    private int      chgKbn=-1;


    /**
     * Values accepted for chgKbn, numbered 1 to 7. The constant name CHGKBN_SENDREDAYFAIL is used
     * exactly as spelled.
     */
    public static final int CHGKBN_WAIT = 1;
    public static final int CHGKBN_SENDREADY = 2;
    public static final int CHGKBN_SENDREDAYFAIL = 3;
    public static final int CHGKBN_SENDWAIT      = 4;
    public static final int CHGKBN_SENDEND = 5;
    public static final int CHGKBN_SENDFAIL = 6;
    public static final int CHGKBN_DELETE = 7;


    private  String  updateDateTime = null;

	/**
	 * Defaults to false, so a request is not forced unless setForceFlg(true) is called.
	 */
	private boolean forceFlg = false;

    /**
     * コンストラクタ
     */
    public FmProcStatusChg() {
        this.setCommand(PROC_STATUSCHG);
    }

    public void setFileKeyInfo(FdiFileKeyInfo  fileKeyinfo ) {
        this.fileKeyInfo = fileKeyinfo;
    }

    public FdiFileKeyInfo getFileKeyInfo()  {
        return fileKeyInfo;
    }

    public void setChgKbn(int chgKbn) {
        this.chgKbn = chgKbn;
    }
    public int  getChgKbn() {
        return this.chgKbn;
    }

    public void setUpdateDateTime(String updateDateTime) {
        this.updateDateTime = updateDateTime;
    }

    public String getUpdateDateTime() {
        return this.updateDateTime;
    }

	public void setForceFlg(boolean forceFlg){ this.forceFlg = forceFlg; }

	public boolean getForceFlg(){ return this.forceFlg; }

}
