/*
 * Looks up and checks the terminal-side transfer file name against the FILE table held in the
 * shared FamSupportFileMng. getFileName reads the name from supportFM.infoFILE, so that row must
 * already be set; for cycle-managed files it returns the name built by the cycle-number support's
 * setCenterAct instead. selectFileInfo works in the other direction: it builds a search key from
 * the adapter's current file and stores the matching row in supportFM.infoFILE. For a 24-character
 * name with no exact match, it retries with the first 16 characters, and that row must be
 * cycle-managed.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.main.FamSupportFileMng;
import vic.jft.ao.main.FamZgnBase;
import vic.jft.ao.main.JFTAOMainException;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ZgkAdapter;
import vic.jplan.net.zgk.result.FileNameError;

/**
 * 手順に関わるFILEテーブルの制御
 */
public class FamSupportZgnFileName {

    /**
     * Shared with the other support classes; infoFILE is read by getFileName and overwritten by
     * selectFileInfo.
     */
    private FamSupportFileMng supportFM = null;

    /**
     *
    *	 コンストラクタ
     *   @param supportFM
     */
    public FamSupportZgnFileName(FamSupportFileMng supportFM) {
        this.supportFM = supportFM;
    }


    /**
     * Select file name to transmit (for current procedure)
     * @return String file name
     */
    public String getFileName(FamZgnBase zgnAM)
    	throws JFTAOMainException, JFTTableException 	{
            // Requires supportFM.infoFILE to be non-null, for example after selectFileInfo has
            // found a row.
            String fileName = this.supportFM.infoFILE.getZtPrtFlNm();
            if (fileName==null)
            {
                throw new JFTZGKFileNameSettingError();
            }
            //サイクル管理ファイルか
            if (this.supportFM.infoFILE.isCycManage())
            {
                // A cycle-managed name must be exactly 16 characters; a 15-character setting
                // raises the setting error with flag true.
                if (fileName.length() != 16)
                {
                      throw new JFTZGKFileNameSettingError(fileName, true);
                }
                FdiSesMngInfo infoSESMNG = zgnAM.infoSESMNG;
                // The session is treated as a resend only when its resend flag equals "R".
                boolean isResend = "R".equals(zgnAM.infoSESMNG.getRsndKbn());
                // For cycle-managed files the stored name is not returned; setCenterAct produces
                // the name from the PC/resend flags and the file management info.
                return zgnAM.getSupportCN().setCenterAct(zgnAM.isPCProcedure(), isResend, zgnAM.infoFILEMNG, this.supportFM);
            }
            return fileName;
    }

    /**
     * 手順に関わるFILEテーブルの制御
     * 受信したファイル名から該当するFILE情報を検索する。
     */
     public void selectFileInfo(FamZgnBase zgnAM)
     	throws JFTAOMainException , JFTTableException {
        FileInfoContainer fic = zgnAM.getAdapter().getCurrentFile();
        FdiFileInfo fInfo = new FdiFileInfo();
    	//端末IDをセット
        if ("1".equals(this.supportFM.infoTERM.getFlRtrKbn()))
            fInfo.setTermId(this.supportFM.infoTERM.getTermId());
        else
   	       fInfo.setTermId("************");
        //送受区分をセット
        if (fic.isReceiveFile())
            fInfo.setShFlKbn("S");
        else
        	fInfo.setShFlKbn("H");
        //ファイル名（端末）をセット
        String fName = fic.getFileName().getHexString();
        // The received name, in hex-string form, is the first lookup key together with the
        // terminal ID and the send/receive flag set above.
        fInfo.setZtPrtFlNm(fName);
        this.supportFM.infoFILE =
    			this.supportFM.tableFILE.selectByZtPrtFlNmPlus(fInfo);
        try {
            if (this.supportFM.infoFILE==null)
            {
                boolean error1 = (fName == null);
                // Only a 24-character name can have a cycle-managed prefix; null or any other
                // length ends with a no-match error.
                if (error1 || fName.length() != 24)
                {
                   throw new JFTZGKFileNameDoesNotMatchError(fName);
                }
                // For a 24-character name, only the first 16 characters are used as the key; the
                // full fName is still passed to setTermAct below.
                fInfo.setZtPrtFlNm(fName.substring(0, 16));
                this.supportFM.infoFILE =
                        this.supportFM.tableFILE.selectByZtPrtFlNmPlus(fInfo);
                if (this.supportFM.infoFILE == null)
                {
                    throw new JFTZGKFileNameDoesNotFoundError(fName);
                }
                // A row found by prefix must be cycle-managed; infoFILE is cleared first so later
                // code does not keep using the rejected row.
                if (!this.supportFM.infoFILE.isCycManage())
                {
                    this.supportFM.infoFILE = null;
                    throw new JFTZGKFileNameInvalidCycMngError(fName, true);
                }
                else
                {
                    ZgkAdapter zgkAdapter = (ZgkAdapter) zgnAM.getAdapter();
                    // A procedure type of 1 is passed on as the PC flag.
                    boolean isPC = (zgkAdapter.getCurrentProcedureType() == 1);
                    // The day-management lock is taken before setTermAct works on the cycle data.
                    zgnAM.lockTableForDayMng();
                    zgnAM.getSupportCN().setTermAct(isPC, fName, this.supportFM, fic);
                }
            }
            else
            {
            	// An exact full-name match must not be cycle-managed, because those files are only
            	// reachable through the prefix path.
            	if (this.supportFM.infoFILE.isCycManage())
            	{
            	    this.supportFM.infoFILE = null;
            	    throw new JFTZGKFileNameInvalidCycMngError(fName, false);
            	}
            }
        } catch (JFTAOMainException ex) {
            //ファイル名エラーを設定して再スロー
            fic.setResultCode(new FileNameError());
            // The current file is first marked with FileNameError so the protocol layer reports
            // it, and then the exception is rethrown to the caller.
            throw ex;
        }
    }
}
