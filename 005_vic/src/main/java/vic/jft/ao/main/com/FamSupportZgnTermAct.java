/*
 * Picks the T-ACT row for the file currently being transferred, stores it in zgnAM.infoTERMACT,
 * and returns a retry count. The count is 0 for no retry, 1 when a send finds nothing to send, and
 * 2 for a receive on a retransmittable terminal. getTermAct handles ordinary files and
 * getCycleTermAct handles cycle-managed ones. Both fill the shared key workTERMACT from
 * supportFM.infoTERM and infoFILE, so those must be set before the call. They then route by
 * send/receive side and the retransmit flag to private selectors. Because workTERMACT is reused,
 * status and resend values set by one query stay in the key for later ones. Rejections are thrown
 * as JFT exceptions, and a duplicate in a cycle also marks the current file as DuplicateFile.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.main.FamSupportFileMng;
import vic.jft.ao.main.FamZgnBase;
import vic.jft.ao.main.JFTAOMainException;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jplan.net.zgk.result.DuplicateFile;
import vic.jplan.sys.Sys;

/**
 * ZGN制御用のテーブル Ｔ－ＡＣＴテーブル制御
 */
public class FamSupportZgnTermAct {


    //　手順サポート（手順ＡＭとのリレーション）
    private FamSupportFileMng supportFM = null;
    /**
     * Table access for T-ACT rows; every lookup in this class goes through it.
     */
    private FdJFTTermActTable tableTERMACT = null;
    /**
     * Single search key reused by every query; HdSts is set to "1" once here and never changed in
     * this class.
     */
    private FdiTermActInfo workTERMACT = new FdiTermActInfo();

    /**
     * コンストラクタ
     * @param supportFM
     */
    public FamSupportZgnTermAct(FamSupportFileMng supportFM,
    		FdJFTTermActTable tableTERMACT) {
        this.supportFM = supportFM;
        this.tableTERMACT = tableTERMACT;
        this.workTERMACT.setHdSts("1");
    }

    /**
     * 対向との通信のリトライ数設定
     * @param zgnAM
     * @return int リトライ数（0: リトライ不可）
     */
    public int getTermAct(FamZgnBase zgnAM) throws JFTTableException, JFTAOMainException {
        // Ordinary (non-cycle) entry point. A send is an H file; anything else goes to
        // selectReceive.
        Sys.println("-*-*- getTermAct()");
        //端末－運用ＩＤをセット
    	workTERMACT.setTermId(supportFM.infoTERM.getTermId());
    	// Requires both supportFM.infoTERM and supportFM.infoFILE to be set.
    	workTERMACT.setUnyoId(supportFM.infoFILE.getUnyoId());
        if (supportFM.infoFILE.isHFile()) {
            if (zgnAM.getAdapter().getCurrentFile().isRetransmitting()) {
              return selectRetransmit(zgnAM);
            }
            return selectSend(zgnAM);
        }
        return selectReceive(zgnAM);
    }

    /**
     *　再送モード発行処理
     * @param zgnAM
     * @return int リトライ数（0: リトライ不可）
     */
    private int selectRetransmit(FamZgnBase zgnAM) throws JFTTableException, JFTAOMainException
    {
        Sys.println("-*-*-<<TERMACT.selectMultiTransfer4Update(true)>>");
        // The true flag asks for the retransmit variant of the multi-transfer search; the
        // status-150 search below runs only when this finds nothing.
        zgnAM.infoTERMACT = this.tableTERMACT.selectMultiTransfer4Update(this.workTERMACT, true);
        if (zgnAM.infoTERMACT==null) {
            Sys.println("-*-*-<<TERMACT.selectTopByHdStsPlus4Update [150]>>");
        	// FlSts "150" stays in workTERMACT after this call and becomes part of later searches
        	// made with the same key.
        	this.workTERMACT.setFlSts("150");
        	zgnAM.infoTERMACT =
                 this.tableTERMACT.selectTopByHdStsPlus4Update(this.workTERMACT);
            if (zgnAM.infoTERMACT==null) {
                throw new JFTZGKResendFileNotFoundError();
            } else if ("1".equals(zgnAM.infoTERMACT.getFlPrtKbn())) {
                // A row whose protect flag is "1" cannot be resent.
                throw new JFTZGKResendFileProtectedError();
            }
        }
        // A resend never gets a retry count.
        return 0;
    }

    /**
     * 送信ファイルの確定、T-ACTテーブルロック
     * @param zgnAM
     * @return int リトライ数（0: リトライ不可）
     * @throws JFTTableException
     * @throws JFTAOMainException
     */
    private int selectSend(FamZgnBase zgnAM)
        throws JFTTableException, JFTAOMainException
    {
        Sys.println("-*-*-<<TERMACT.selectMultiTransfer4Update(false)>>");
        zgnAM.infoTERMACT =
            this.tableTERMACT.selectMultiTransfer4Update(this.workTERMACT, false);
        if (zgnAM.infoTERMACT == null) 
        {
            // 1 means no send target was found; infoTERMACT stays null.
            return 1;
        }
        // A retransmittable terminal that already has a status-153 row with resend flag "R" has a
        // resend waiting, so a plain send is refused.
        if (this.supportFM.infoTERM.isRetransmitable()
            && "153".equals(zgnAM.infoTERMACT.getFlSts())
            && "R".equals(zgnAM.infoTERMACT.getRsndKbn())
           )
        {
            throw new JFTZGKResendFileExistsError();
        } 
        return 0;
    }

    /**
     * 受信ファイルの確定、T-ACTテーブルロック
     * @param zgnAM
     * @return int リトライ数（0: リトライ不可）
     * @throws JFTTableException
     */
    private  int selectReceive(FamZgnBase zgnAM) throws JFTTableException{
        //
        //再送・中断要求を検索
        //
        Sys.println("-*-*-<<TERMACT.selectByRsndKbnPlus4Update [253/R]>>");
        // The first search looks for rows in status 253 with resend flag "R".
        this.workTERMACT.setFlSts("253");
        this.workTERMACT.setRsndKbn("R");
        FdiTermActInfo tmpTERMACT =
                this.tableTERMACT.selectByRsndKbnPlus(this.workTERMACT);
        // A match is read again by its full key (terminal, operation ID, load number, registration
        // date) through the 4Update select, and that result is kept.
        if (tmpTERMACT != null) {
            //再送・中断要求があった場合
            FdiFileKeyInfo keyObj = new FdiFileKeyInfo();
            keyObj.setTermId(tmpTERMACT.getTermId());
            keyObj.setUnyoId(tmpTERMACT.getUnyoId());
            keyObj.setLoadNo(tmpTERMACT.getLoadNoByString());
            keyObj.setRegYmd(tmpTERMACT.getRegYmd());
            zgnAM.infoTERMACT = this.tableTERMACT.selectByPk4Update(keyObj);
            if (zgnAM.infoTERMACT != null) {
                //再送リトライ回数を設定
                if (this.supportFM.infoTERM.isRetransmitable())
                {
                    // A resend request on a retransmittable terminal allows 2 retries.
                    return 2;
                }
                // If the reread by key returns null, this return is skipped and the status-253 "0"
                // search below runs instead.
                return 0;
            }
        }
        //コネクション失敗要求チェック（再送要求なし）
        //
        Sys.println("-*-*-<<TERMACT.selectByRsndKbnPlus4Update [253/0]>>");
        this.workTERMACT.setFlSts("253");
        this.workTERMACT.setRsndKbn("0");
        // Cleared so that infoTERMACT ends up null when the second search also finds nothing.
        zgnAM.infoTERMACT = null;
        tmpTERMACT =
                this.tableTERMACT.selectByRsndKbnPlus(this.workTERMACT);
        if (tmpTERMACT != null) {
             //未送信あり
            FdiFileKeyInfo keyObj = new FdiFileKeyInfo();
            keyObj.setTermId(tmpTERMACT.getTermId());
            keyObj.setUnyoId(tmpTERMACT.getUnyoId());
            keyObj.setLoadNo(tmpTERMACT.getLoadNoByString());
            keyObj.setRegYmd(tmpTERMACT.getRegYmd());
            zgnAM.infoTERMACT = this.tableTERMACT.selectByPk4Update(keyObj);
        }
        // Returns 0 whether or not a row was found; callers tell the cases apart by infoTERMACT
        // being null.
        return 0;
    }

    /**
     * サイクル管理ファイルの対向との通信のリトライ数設定
     * @param zgnAM
     * @return int リトライ数（0: リトライ不可）
     */
    public int getCycleTermAct(FamZgnBase zgnAM)
        throws JFTTableException, JFTAOMainException
    {
        // Cycle-managed entry point. It handles three cases in turn: a transfer in progress, a
        // resend of an interrupted transfer, and the normal cycle selectors.
        Sys.println("-*-*- getCycleTermAct()");
        //端末－運用ＩＤをセット
    	this.workTERMACT.setTermId(supportFM.infoTERM.getTermId());
    	this.workTERMACT.setUnyoId(supportFM.infoFILE.getUnyoId());

    	//リトライかチェック
        boolean isRetrans = zgnAM.getAdapter().getCurrentFile().isRetransmitting();
        //送受区分の確認
        boolean isSend = supportFM.infoFILE.isHFile();
	    FamSupportZgnCycleNo supportCN = zgnAM.getSupportCN();
        // While a transfer is in progress, the row is read by the in-progress key with selectByPk
        // rather than a 4Update select.
        if (supportCN.isInprs()) {
            boolean isRetransmitable = supportFM.infoTERM.isRetransmitable();
            // A new (non-retransmit) send on a retransmittable terminal is refused while another
            // transfer is in progress.
            if (!isRetrans && isSend && isRetransmitable) {
                throw new JFTCOMInPrsNoResendError();
            }
            supportCN.setInProgressMngInfo(this.workTERMACT);
            zgnAM.infoTERMACT = this.tableTERMACT.selectByPk(this.workTERMACT);
            if (zgnAM.infoTERMACT == null) {
                throw new JFTCOMInPrsNoFileError();
            }
            int reqCycNo  = zgnAM.getSupportCN().getRequestedCycleNo(); 
            int cycNo = zgnAM.infoTERMACT.getCycNo();
            // The stored cycle must equal the requested one; for example, requested 5 against a
            // row at 4 throws with (4, 5).
            if (reqCycNo != cycNo) //サイクル番号のずれチェック
            {
                throw new JFTZGKInPrsCycNoError(cycNo, reqCycNo);
            }
            //リトライ数設定
            return (!isSend && isRetransmitable) ? 2 : 0;
        }
        else if (isRetrans && isSend 
        		&& supportCN.isEndInprs()) //処理中で中断されたファイルが有るかチェック
        {
            supportCN.setInProgressMngInfo(this.workTERMACT);
            zgnAM.infoTERMACT = this.tableTERMACT.selectByPk(this.workTERMACT);
            if (zgnAM.infoTERMACT ==null) {
                throw new JFTCOMInPrsNoFileError();
            }
            FdiTermActInfo workTERMACT = this.workTERMACT;
            // A protected row (flag "1") cannot be resent after interruption.
            if ("1".equals(zgnAM.infoTERMACT.getFlPrtKbn()))
            {
                throw new JFTZGKResendFileProtectedError(this.workTERMACT);
            }
            int reqCycNo  = zgnAM.getSupportCN().getRequestedCycleNo(); 
            int cycNo = zgnAM.infoTERMACT.getCycNo();
            if (reqCycNo != cycNo) //サイクル番号のずれチェック
            {
                throw new JFTZGKInPrsCycNoError(cycNo, reqCycNo);
            }
            // Resuming an interrupted send returns no retry count.
            return 0;
        }

        //
        //サイクル番号の取得
        //
        this.workTERMACT.setCycNo(zgnAM.getSupportCN().getRequestedCycleNo());
        //サイクル管理日をセット
        this.workTERMACT.setCycMngYmd(supportFM.infoBUSINESS.getMngYmd());
        //
        //送受区分によって、呼び出すメソッドを識別
        //
        if (isSend) {
            // Before this branch, the key already holds the requested cycle number and the
            // business management date set just above.
            if (isRetrans) {
                //
                //再送処理
                //
                return selectCycleRetransmit(zgnAM);
            }
            //
            //送信ファイルの確定
            //
            return selectCycleSend(zgnAM);
        }
        //
        //受信
        //
        return selectCycleReceive(zgnAM);
    }

    /**
     *　再送モード発行処理
     * @param zgnAM
     * @return int リトライ数（0: リトライ不可）
     */
    private int selectCycleRetransmit(FamZgnBase zgnAM) throws JFTTableException, JFTAOMainException
    {
        Sys.println("-*-*-<<TERMACT.selectCycleRetrans4Update() >>");
        zgnAM.infoTERMACT =
                this.tableTERMACT.selectCycleRetrans4Update(this.workTERMACT);
        // A missing row and a row in status 140 are both reported as no resend file; infoTERMACT
        // is cleared first.
        if ((zgnAM.infoTERMACT == null) ||
            "140".equals(zgnAM.infoTERMACT.getFlSts())
          ) {
            zgnAM.infoTERMACT = null;
            throw new JFTZGKResendFileNotFoundError(this.workTERMACT);
        }

        // For status 150, the most recently finished row in the cycle is used instead, and it must
        // not be protected.
        if ("150".equals(zgnAM.infoTERMACT.getFlSts())) {
            Sys.println("-*-*-<<TERMACT.selectCycleRecentFinish4Update() >>");
            zgnAM.infoTERMACT =
                    this.tableTERMACT.selectCycleRecentFinish4Update(this.workTERMACT);
            if (zgnAM.infoTERMACT == null) {
                throw new JFTZGKResendFileNotFoundError(this.workTERMACT);
            }
            else if ("1".equals(zgnAM.infoTERMACT.getFlPrtKbn()))
            {
                throw new JFTZGKResendFileProtectedError(this.workTERMACT);
            }
        }
        // When the cycle-retransmit row is kept as found, its status is neither 140 nor 150.
        return 0;
    }

    /**
     * 送信ファイルの確定 T-ACTテーブルロック
     * @param zgnAM
     * @return int リトライ数（0: リトライ不可）
     * @throws JFTTableException
     * @throws JFTAOMainException
     */
    private int selectCycleSend(FamZgnBase zgnAM)
            throws JFTTableException, JFTAOMainException {
        Sys.println("-*-*-<<TERMACT.selectCycleRetrans4Update() >>");
        // The same query as the retransmit path is used, to find a row that already exists in this
        // cycle.
        zgnAM.infoTERMACT =
             this.tableTERMACT.selectCycleRetrans4Update(this.workTERMACT);
        int sts = 0; 
        if (zgnAM.infoTERMACT != null)
        {
            final String flSts = zgnAM.infoTERMACT.getFlSts();
            // Status 150 or 140 means this cycle's file was already handled; duplicateFileError
            // always throws, so nothing after it runs.
            if ( "150".equals(flSts)
                || "140".equals(flSts))
            {
                duplicateFileError(zgnAM, true);
            }
            else if ("153".equals(flSts)
                    && this.supportFM.infoTERM.isRetransmitable())
            {
               // Status 153 on a retransmittable terminal means a resend is pending for this
               // cycle; any other status keeps the row and returns 0.
               throw new JFTZGKResendFileExistsError(this.workTERMACT);
            }
        }
        else //送信対象ファイルを検索
        {
            Sys.println("-*-*-<<TERMACT.selectCycleSend4Update() >>");
            zgnAM.infoTERMACT =
              this.tableTERMACT.selectCycleSend4Update(this.workTERMACT);
            if (zgnAM.infoTERMACT != null)
            {
                // The requested cycle number and date are copied onto the selected row object so
                // that later steps see the cycle being sent.
                zgnAM.infoTERMACT.setCycNo(this.workTERMACT.getCycNo());
                zgnAM.infoTERMACT.setCycMngYmd(this.workTERMACT.getCycMngYmd());
            }
            else
            {
                // Nothing to send in this cycle gives 1, and infoTERMACT is null.
                sts = 1; 
            }
        }
        return sts;
    }
    /**
     * 受信ファイルの確定 T-ACTテーブルロック
     * @param zgnAM
     * @return int リトライ数（0: リトライ不可）
     * @throws JFTAOMainException
     * @throws JFTTableException
     */
    private int selectCycleReceive(FamZgnBase zgnAM)
            throws JFTAOMainException, JFTTableException {
        Sys.println("-*-*-<<TERMACT.selectCycleReceive4Update() >>");
        zgnAM.infoTERMACT =
         this.tableTERMACT.selectCycleReceive4Update(this.workTERMACT);
        // No row yet for this cycle, so an unsent row (status 253, resend flag "0") is searched
        // for and read again by its full key.
        if (zgnAM.infoTERMACT == null)
        {
            //
            // 未送信データの有無を検索
            //
            this.workTERMACT.setFlSts("253");
            this.workTERMACT.setRsndKbn("0");
            Sys.println("-*-*-<<TERMACT.selectByRsndKbnPlus4Update [253/0]>>");
            FdiTermActInfo tmpTERMACT =
                    this.tableTERMACT.selectByRsndKbnPlus(this.workTERMACT);
            if (tmpTERMACT != null) {
                FdiFileKeyInfo keyObj = new FdiFileKeyInfo();
                keyObj.setTermId(tmpTERMACT.getTermId());
                keyObj.setUnyoId(tmpTERMACT.getUnyoId());
                keyObj.setLoadNo(tmpTERMACT.getLoadNoByString());
                keyObj.setRegYmd(tmpTERMACT.getRegYmd());
                zgnAM.infoTERMACT = this.tableTERMACT.selectByPk4Update(keyObj);
            	if (zgnAM.infoTERMACT != null) {
                    // The cycle number and date are copied onto the row only when the reread
                    // succeeds.
                    zgnAM.infoTERMACT.setCycNo(this.workTERMACT.getCycNo());
                    zgnAM.infoTERMACT.setCycMngYmd(
                        this.workTERMACT.getCycMngYmd());
            	}
            }
            else
            {
                zgnAM.infoTERMACT = null;
            }
        }
        else
        {
            String flStsHNTN = zgnAM.infoTERMACT.getFlSts();
            // A row already in this cycle whose status is not 253 means this cycle is already
            // being received, which is a duplicate.
            if (!"253".equals(flStsHNTN)) 
            {
                //既に同じサイクルで受信しようとしている
                duplicateFileError(zgnAM, false);
            }
            if (this.supportFM.infoTERM.isRetransmitable())
            {
                // Only a status-253 row on a retransmittable terminal reaches this return of 2.
                return 2;
            }
        }
        return 0;
    }
    
    /**
     * Always throws. It first sets DuplicateFile on the current file, then reports the cycle
     * number taken from workTERMACT and whether the side is send.
     */
    private void duplicateFileError(FamZgnBase zgnAM //
            , boolean isSend)
        throws JFTAOMainException
    {
        zgnAM.getAdapter().getCurrentFile().setResultCode(new DuplicateFile());
        throw new JFTZGKDuplicateFileError(this.workTERMACT.getCycNoByStringPlus(), isSend);
    }
    
}
