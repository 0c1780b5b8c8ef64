package vic.jft.tool;

import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiJobBatCdInfo;
import vic.jft.db.info.FdiJobBatInfo;
import vic.jft.db.info.FdiJobChnInfo;
import vic.jft.db.info.FdiJobClassInfo;
import vic.jft.db.info.FdiJobFileInfo;
import vic.jft.db.info.FdiJobPrmInfo;
import vic.jft.db.info.FdiJobRegistInfo;
import vic.jft.db.info.FdiJobSndMsgInfo;
import vic.jft.db.info.FdiLoadInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiSjSchInfo;
import vic.jft.db.info.FdiTermFtpInfo;
import vic.jft.db.info.FdiTermGrpInfo;
import vic.jft.db.info.FdiTermHulInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiTermWebInfo;
import vic.jft.db.info.FdiViewTermFtpInfo;
import vic.jft.db.info.FdiViewTermHulInfo;
import vic.jft.db.info.FdiViewTermWebInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jplan.util.DateTimeObject;

public class FtMasterRegister {
    //
    //-------------------------------------------------------------------------------------
    //  チェック
    //-------------------------------------------------------------------------------------
    private FdiJobChnInfo checkJobChnInfo(
        int cnt, FdiJobChnInfo oldInfo)
        throws Exception
    {
        // The setters below run in check mode and reject a bad value with OutOfRangeException. The
        // catch turns checking off again, reports the area name for record cnt, and rethrows, so
        // no half-built record is returned.
        FdiJobChnInfo newInfo = new FdiJobChnInfo();
        newInfo.onCheck();
        try {
            newInfo.setNewYmdhm(oldInfo.getNewYmdhm());
            newInfo.setLstYmdhm(oldInfo.getLstYmdhm());
            newInfo.setUpdCnt(oldInfo.getUpdCnt());
            newInfo.setJobChnId(oldInfo.getJobChnId());
            newInfo.setJobChnNm(oldInfo.getJobChnNm());
            newInfo.setRootJob(oldInfo.getRootJob());
            newInfo.setJobId(oldInfo.getJobId());
            newInfo.setJobNm(oldInfo.getJobNm());
            newInfo.setJobNo(oldInfo.getJobNoByString());
            newInfo.setJobKbn(oldInfo.getJobKbn());
            newInfo.setSJobNo(oldInfo.getSJobNo());
            newInfo.setFJobNo(oldInfo.getFJobNo());
            newInfo.setFEndKbn(oldInfo.getFEndKbn());
            return newInfo;
        } catch (OutOfRangeException ex) {
            //エラー
            newInfo.offCheck();
            this.printAreaError(cnt, ex.getAreaName());
            throw ex;
        }
    }

    /**
     * Same check-copy pattern as checkJobChnInfo. PRMVAL is also required: a null or empty value
     * is rejected under that area name.
     */
    private FdiJobPrmInfo checkJobPrmInfo(int cnt, FdiJobPrmInfo oldInfo)
        throws Exception
    {
        FdiJobPrmInfo newInfo = new FdiJobPrmInfo();
        newInfo.onCheck();
        try {
            newInfo.setJobChnId(oldInfo.getJobChnId());
            newInfo.setJobNo(oldInfo.getJobNoByString());
            newInfo.setJobNo(oldInfo.getJobNo());
            newInfo.setPrmKey(oldInfo.getPrmKey());
            String prmVal = oldInfo.getPrmVal();
            // An empty parameter value counts as missing, the same as null.
            if (prmVal == null || prmVal.length() == 0) throw new OutOfRangeException(oldInfo, "PRMVAL");
            newInfo.setPrmVal(oldInfo.getPrmVal());
            newInfo.setCome(oldInfo.getCome());
            return newInfo;
        } catch (OutOfRangeException ex) {
            //エラー
            newInfo.offCheck();
            this.printAreaError(cnt, ex.getAreaName());
            throw ex;
        }
    }

    private FdiJobBatInfo checkJobBatInfo(int cnt, FdiJobBatInfo oldInfo)
        throws Exception
    {
        FdiJobBatInfo newInfo = new FdiJobBatInfo();
        newInfo.onCheck();
        try {
            newInfo.setNewYmdhm(oldInfo.getNewYmdhm());
            newInfo.setLstYmdhm(oldInfo.getLstYmdhm());
            newInfo.setUpdCnt(oldInfo.getUpdCnt());
            newInfo.setJobId(oldInfo.getJobId());
            newInfo.setJobNm(oldInfo.getJobNm());

            newInfo.setRunDir(oldInfo.getRunDir());
            newInfo.setBatDir(oldInfo.getBatDir());
            newInfo.setBatNm(oldInfo.getBatNm());
            newInfo.setParam(oldInfo.getParam());

            newInfo.setLogKbn(oldInfo.getLogKbn());  //★ログ区分
            // The log directory and the out and err prefixes are kept only when the log class is
            // "1". For any other value, including null, they are cleared.
            String logKbn = oldInfo.getLogKbn();
            newInfo.setLogKbn(logKbn);
            if ("1".equals(logKbn)) {
                //退避あり
                newInfo.setLogDir(oldInfo.getLogDir());
                newInfo.setOutFlNmPfx(oldInfo.getOutFlNmPfx());
                newInfo.setErrFlNmPfx(oldInfo.getErrFlNmPfx());
            } else {
                //退避なし
                newInfo.setLogDir(null);
                newInfo.setOutFlNmPfx(null);
                newInfo.setErrFlNmPfx(null);
            }
            // When the sync class is "1", all four timeout fields are nulled whatever the input
            // held. Otherwise they are copied, so check mode validates them.
            String waitKbn = oldInfo.getWaitKbn();    //★同期区分
            newInfo.setWaitKbn(waitKbn);
            if ("1".equals(waitKbn)) {
                //タイムアウト設定なし
                newInfo.setTimeOutVal(null);
                newInfo.setTimeOutCnt(null);
                newInfo.setTimeOutKbn(null);
                newInfo.setPrsKbn(null);
            } else {
                //タイムアウト処理値　
                newInfo.setTimeOutVal(oldInfo.getTimeOutVal());
                //タイムアウトリトライ回数　
                newInfo.setTimeOutCnt(oldInfo.getTimeOutCnt());
                //タイムアウト処理区分
                newInfo.setTimeOutKbn(oldInfo.getTimeOutKbn());
                newInfo.setPrsKbn(oldInfo.getPrsKbn());
            }
            return newInfo;
        } catch (OutOfRangeException ex) {
            //エラー
            newInfo.offCheck();
            this.printAreaError(cnt, ex.getAreaName());
            throw ex;
        }
    }

    private FdiJobBatCdInfo checkJobBatCdInfo(int cnt, FdiJobBatCdInfo oldInfo)
        throws Exception
    {
        FdiJobBatCdInfo newInfo = new FdiJobBatCdInfo();
        newInfo.onCheck();
        try {
            newInfo.setJobId(oldInfo.getJobId());
            newInfo.setCome(oldInfo.getCome());

            //戻り値FROM/TO
            newInfo.setBatSts(oldInfo.getBatSts());
            newInfo.setRtnFrom(oldInfo.getRtnFrom());
            newInfo.setRtnTo(oldInfo.getRtnTo());
            // The int getters are read only for the order test. The string forms are what end up
            // stored.
            int    rtnIntFrom = oldInfo.getRtnFrom();
            int    rtnIntTo   = oldInfo.getRtnTo();
            String rtnStrFrom = oldInfo.getRtnFromByString();
            String rtnStrTo   = oldInfo.getRtnToByString();
            // The FROM<=TO rule applies only when TO is given. For example, FROM 5 with TO 3 fails
            // under RTNTO, while FROM 5 with an empty TO passes.
            if (rtnStrTo != null && rtnStrTo.length() != 0) {
                //TOが指定されている場合のみFROM<=TOを検査
                if (rtnIntFrom > rtnIntTo) throw new OutOfRangeException(oldInfo, "RTNTO");
            }
            newInfo.setRtnFrom(rtnStrFrom);
            newInfo.setRtnTo(rtnStrTo);

            //戻り値メッセージ
            String msgCd = oldInfo.getMsgCd();
            newInfo.setMsgCd(msgCd);
            // When the message code equals this marker, the parameter is dropped. For any other
            // code, the parameter is copied.
            if ("*********".equals(msgCd)) {
                //メッセージなし
                newInfo.setParam(null);
            } else {
                //メッセージあり
                newInfo.setParam(oldInfo.getParam());
            }
            return newInfo;
        } catch (OutOfRangeException ex) {
            //エラー
            newInfo.offCheck();
            this.printAreaError(cnt, ex.getAreaName());
            throw ex;
        }
    }

    private FdiJobFileInfo checkJobFileInfo(int cnt, FdiJobFileInfo oldInfo)
        throws Exception
    {
        FdiJobFileInfo newInfo = new FdiJobFileInfo();
        newInfo.onCheck();
        try {
            newInfo.setNewYmdhm(oldInfo.getNewYmdhm());
            newInfo.setLstYmdhm(oldInfo.getLstYmdhm());
            newInfo.setUpdCnt(oldInfo.getUpdCnt());
            newInfo.setJobId(oldInfo.getJobId());
            newInfo.setJobNm(oldInfo.getJobNm());
            //操作
            String operate = oldInfo.getOperate();
            newInfo.setOperate(operate);
            //必須
            String desDirStr  = oldInfo.getDesDir();
            String desFileStr = oldInfo.getDesFile();
            //
            if ("2".equals(operate)) {
                //CHECK
                newInfo.setOrgFile(null);  //オンチェックでのNULLチェックのため
                if (desDirStr == null || desDirStr.length() == 0) throw new OutOfRangeException(oldInfo, "DESDIR");
            } else if ("3".equals(operate)) {
                //DELETE
                newInfo.setOrgFile(null);  //オンチェックでのNULLチェックのため
                if (desDirStr == null || desDirStr.length() == 0) throw new OutOfRangeException(oldInfo, "DESDIR");
            } else {
                //NORMAL
                String orgFile = oldInfo.getOrgFile();
                if (orgFile == null || orgFile.length() == 0) throw new OutOfRangeException(oldInfo, "ORGFILE");
                newInfo.setOrgFile(orgFile);
                // When both destination fields are empty, the error is reported under DESDIR, not
                // DESFILE.
                if ((desDirStr == null || desDirStr.length() == 0)
                    && (desFileStr == null || desFileStr.length() == 0))
                    throw new OutOfRangeException(oldInfo, "DESDIR");
            }
            newInfo.setDesDir(desDirStr);
            newInfo.setDesFile(desFileStr);
            //変換コード
            if ("3".equals(operate) || "4".equals(operate)) {
                newInfo.setFlMode(null);    //オンチェックでのNULLチェックのため
                newInfo.setFromCode(null);  //オンチェックでのNULLチェックのため
                newInfo.setToCode(null);    //オンチェックでのNULLチェックのため
                newInfo.setFlType(null);    //オンチェックでのNULLチェックのため
            } else if ("2".equals(operate)) {
                //CHECK系
                String flMode = oldInfo.getFlMode();
                newInfo.setFlMode(flMode);  //オンチェックでのNULLチェックのため
                // For operate "2", a file mode of "2" is rejected the same way as a missing one.
                if (flMode == null || flMode.length() == 0 || "2".equals(flMode))
                    throw new OutOfRangeException(oldInfo, "FLMODE");

                //コード変換ファイルは無関係
                newInfo.setFromCode(null);  //オンチェックでのNULLチェックのため
                newInfo.setToCode(null);    //オンチェックでのNULLチェックのため
                newInfo.setFlType(null);    //オンチェックでのNULLチェックのため

            } else {
                String flMode = oldInfo.getFlMode();
                newInfo.setFlMode(flMode);  //オンチェックでのNULLチェックのため
                if (flMode == null || flMode.length() == 0)
                    throw new OutOfRangeException(oldInfo, "FLMODE");
                String flType = oldInfo.getFlType();
                newInfo.setFlType(flType);  //オンチェックでのNULLチェックのため
                if (flType == null || flType.length() == 0)
                    throw new OutOfRangeException(oldInfo, "FLTYPE");
                //コード変換ファイル:FROM,TOのどちらかを指定した場合は両方必須(flType=1のみチェック)
                String fmCd = oldInfo.getFromCode();
                String toCd = oldInfo.getToCode();
                // The FROM/TO pairing is enforced only when the file type is "1": giving one code
                // without the other fails. For other types, each code is copied as given.
                if    ("1".equals(flType)
                   && ((fmCd != null && fmCd.length() > 0) || (toCd != null && toCd.length() > 0))) {
                    if (fmCd == null || fmCd.length() == 0) throw new OutOfRangeException(oldInfo, "FROMCODE");
                    if (toCd == null || toCd.length() == 0) throw new OutOfRangeException(oldInfo, "TOCODE");
                }

                newInfo.setFromCode(fmCd);    //オンチェックでのNULLチェックのため
                newInfo.setToCode(toCd);      //オンチェックでのNULLチェックのため
            }
            //元ファイル削除
            if ("3".equals(operate)) {
                newInfo.setTargetDelKbn(oldInfo.getTargetDelKbn()); //オンチェックでのNULLチェックのため
                newInfo.setRcsvDelKbn(oldInfo.getRcsvDelKbn());     //オンチェックでのNULLチェックのため
            } else {
                newInfo.setTargetDelKbn(null); //オンチェックでのNULLチェックのため
                newInfo.setRcsvDelKbn(null);  //オンチェックでのNULLチェックのため
            }
            return newInfo;
        } catch (OutOfRangeException ex) {
            //エラー
            newInfo.offCheck();
            this.printAreaError(cnt, ex.getAreaName());
            throw ex;
        }
    }

    private FdiJobRegistInfo checkJobRegistInfo(int cnt, FdiJobRegistInfo oldInfo)
        throws Exception
    {
        FdiJobRegistInfo newInfo = new FdiJobRegistInfo();
        newInfo.onCheck();
        try {
            newInfo.setNewYmdhm(oldInfo.getNewYmdhm());
            newInfo.setLstYmdhm(oldInfo.getLstYmdhm());
            newInfo.setUpdCnt(oldInfo.getUpdCnt());
            newInfo.setJobId(oldInfo.getJobId());
            newInfo.setJobNm(oldInfo.getJobNm());
            newInfo.setDestTyp(oldInfo.getDestTyp());  //宛先種別

            //業務ID
            newInfo.setUnyoId(oldInfo.getUnyoId());
            //ユーザ情報
            newInfo.setUsrInfo(oldInfo.getUsrInfo());

            //拠点のチェック
            String termId  = oldInfo.getTermId();
            String groupId = oldInfo.getGroupId();
            if ((termId == null || termId.length() == 0)
             && (groupId == null || groupId.length() == 0))
                throw new OutOfRangeException(oldInfo, "TERMID");
            newInfo.setTermId(termId);
            newInfo.setGroupId(groupId);
            //分割
            String shKbn = oldInfo.getShKbn();  //分割区分
            newInfo.setShKbn(shKbn);
            // When the split class is "S", the physical file name is cleared. Any other value,
            // including null, makes it required.
            if ("S".equals(shKbn)) {
                //分割メモリのみ
                newInfo.setPhsFlNm(null);
            } else {
                String phsFlNm = oldInfo.getPhsFlNm();
                newInfo.setPhsFlNm(phsFlNm);
                if (phsFlNm == null || phsFlNm.length() == 0)
                    throw new OutOfRangeException(oldInfo, "PHSFLNM");
            }

            // 16進変換は分割メモリと同時選択不可能
            String strKbn = oldInfo.getStrKbn();  //文字変換区分
            // This test runs before setStrKbn, so the combination of split class "S" with
            // conversion class "4" is rejected even when "4" alone would pass.
            if ("S".equals(shKbn) && "4".equals(strKbn)) {
                throw new OutOfRangeException(oldInfo, "STRKBN");
            }
            newInfo.setStrKbn(strKbn);    //文字変換区分
            // For conversion class "1" or "4", the start time is cleared. For any other class, it
            // is required.
            if ("1".equals(strKbn) || "4".equals(strKbn)) {
                newInfo.setHStrYmdhm(null);
            } else {
                //通常、未設定
                String hStrYmdhm = oldInfo.getHStrYmdhm();
                newInfo.setHStrYmdhm(hStrYmdhm);
                if (hStrYmdhm == null || hStrYmdhm.length() == 0)
                    throw new OutOfRangeException(oldInfo, "HSTRYMDHM");
            }
            return newInfo;
        } catch (OutOfRangeException ex) {
            //エラー
            newInfo.offCheck();
            this.printAreaError(cnt, ex.getAreaName());
            throw ex;
        }
    }

    private FdiJobSndMsgInfo checkJobSndMsgInfo(int cnt, FdiJobSndMsgInfo oldInfo)
        throws Exception
    {
        FdiJobSndMsgInfo newInfo = new FdiJobSndMsgInfo();
        newInfo.onCheck();
        try {
            newInfo.setNewYmdhm(oldInfo.getNewYmdhm());
            newInfo.setLstYmdhm(oldInfo.getLstYmdhm());
            newInfo.setUpdCnt(oldInfo.getUpdCnt());
            newInfo.setJobId(oldInfo.getJobId());
            newInfo.setJobNm(oldInfo.getJobNm());
            newInfo.setSendTo(oldInfo.getSendTo());
            newInfo.setSendTp(oldInfo.getSendTp());
            newInfo.setSyncKbn(oldInfo.getSyncKbn());
            return newInfo;
        } catch (OutOfRangeException ex) {
            //エラー
            newInfo.offCheck();
            this.printAreaError(cnt, ex.getAreaName());
            throw ex;
        }
    }

    private FdiJobClassInfo checkJobClassInfo(int cnt, FdiJobClassInfo oldInfo)
        throws Exception
    {
        FdiJobClassInfo newInfo = new FdiJobClassInfo();
        newInfo.onCheck();
        try {
            newInfo.setNewYmdhm(oldInfo.getNewYmdhm());
            newInfo.setLstYmdhm(oldInfo.getLstYmdhm());
            newInfo.setUpdCnt(oldInfo.getUpdCnt());
            newInfo.setJobId(oldInfo.getJobId());
            newInfo.setJobNm(oldInfo.getJobNm());
            newInfo.setClassNm(oldInfo.getClassNm());
            newInfo.setParam(oldInfo.getParam());
            return newInfo;
        } catch (OutOfRangeException ex) {
            //エラー
            newInfo.offCheck();
            this.printAreaError(cnt, ex.getAreaName());
            throw ex;
        }
    }

    //
    //-------------------------------------------------------------------------------------
    //  マスタ情報初期値の設定
    //-------------------------------------------------------------------------------------
    //拠点情報
    private FdiTermInfo makeTermInfo(FdiTermInfo newInfo)
    {
        //ブロック長の設定(IsNullの場合に0)
        if (newInfo.isNull("blockLen")) newInfo.setBlockLen("0");
        //リトライ回数設定(IsNullの場合に0)
        if (newInfo.isNull("maxRetryCnt")) newInfo.setMaxRetryCnt("0");
        //待ち合わせ時間の設定(IsNullの場合に0)
        if (newInfo.isNull("rsIntval")) newInfo.setRsIntval("0");
        //最終コネクト日時をクリア
        newInfo.setLCmYmdhm(null);

        return newInfo;
    }

    //拠点情報(グループ)
    private FdiTermGrpInfo makeTermGrpInfo(FdiTermGrpInfo newInfo)
    {
        return newInfo;
    }

    //ファイル情報
    private FdiFileInfo makeFileInfo(FdiFileInfo newInfo)
    {
        if (newInfo.isNull("bfrSvDCnt")) newInfo.setBfrSvDCnt("0");
        if (newInfo.isNull("aftSvDCnt")) newInfo.setAftSvDCnt("0");
        if (newInfo.isNull("recLen"))  newInfo.setRecLen("0");
        if (newInfo.isNull("textLen")) newInfo.setTextLen("0");
        if (newInfo.isNull("wrnDCnt")) newInfo.setWrnDCnt("0");
        if (newInfo.isNull("cycNoMin")) newInfo.setCycNoMin("0");
        if (newInfo.isNull("cycNoMax")) newInfo.setCycNoMax("0");
        return newInfo;
    }

    //スケジュール情報
    private FdiSjSchInfo makeSjSchInfo(FdiSjSchInfo newInfo)
    {
        //実行日はクリアし、次回実行日を算出する
        newInfo.setExeYmd(null);
        newInfo.setNxtExeYmd(this.calcNxtExeYmd(newInfo));
        return newInfo;
    }

    //システム情報
    private FdiBusinessInfo makeBusinessInfo(FdiBusinessInfo newInfo)
    {
        //管理世代情報の設定
        if (newInfo.getSmKbn() == null) {
            //世代管理区分未設定
            newInfo.setGmYmd(null);
            newInfo.setSmNo("0");
            newInfo.setCSmNo("0");
            newInfo.setSmSts(null);
        } else if ("0".equals(newInfo.getSmKbn())) {
            //世代管理しない
            newInfo.setGmYmd(null);
            newInfo.setSmNo("0");
            newInfo.setCSmNo("0");
            newInfo.setSmSts(null);
        } else if ("1".equals(newInfo.getSmKbn())) {
            //世代管理する
            //世代管理の初期化日の設定
            DateTimeObject cal = new DateTimeObject("yyyyMMdd");
            newInfo.setGmYmd(cal.getDateString());
            newInfo.setSmNo("0");
            newInfo.setCSmNo("1");
            newInfo.setSmSts("0");
        }
        // These defaults fill only what is still null. In practice that matters only when the
        // class was not null, "0" or "1".
        if (newInfo.isNull("hSmQnt")) newInfo.setHSmQnt(0);
        //世代番号のデフォルト値の設定
        if (newInfo.isNull("cSmNo")) newInfo.setCSmNo("0");
        if (newInfo.isNull("smNo")) newInfo.setSmNo("0");
        // The generation timestamps are always cleared on registration.
        newInfo.setSmGmYmd(null);
        newInfo.setSmYmdhm(null);
        newInfo.setSmGmYmdhm(null);
        if (newInfo.isNull("recLen")) newInfo.setRecLen(0);
        if (newInfo.isNull("bfrSvDCnt")) newInfo.setBfrSvDCnt("0");
        if (newInfo.isNull("aftSvDCnt")) newInfo.setAftSvDCnt("0");
        // The management date defaults to today in yyyyMMdd form, for example 8 digits such as
        // 20240131. A date that is already set is kept.
        if (newInfo.isNull("mngYmd")) {
            //管理日付の初期値(当日)
            DateTimeObject cal = new DateTimeObject("yyyyMMdd");
            newInfo.setMngYmd(cal.getDateString());
        }
        // Null day-change status defaults to "0".
        if (newInfo.isNull("dayChgSts")) newInfo.setDayChgSts("0");
        return newInfo;
    }


    //業務集計情報
    private FdiLoadInfo makeLoadInfo(FdiBusinessInfo busiInfo)
    {
        // This builds a fresh load record for the business's gmId. The load count and file number
        // start at 1, and both dates are taken from the same DateTimeObject.
        FdiLoadInfo loadInfo = new FdiLoadInfo();
        DateTimeObject cal = new DateTimeObject("yyyyMMdd");

        loadInfo.setGmId(busiInfo.getGmId());
        loadInfo.setLoadCnt(1);
        loadInfo.setPhsFlNo(1);
        loadInfo.setLstModYmd(cal.getDateString());
        loadInfo.setLstLoadYmd(cal.getDateString());

        return loadInfo;
    }

    //Name情報
    private FdiNameInfo makeNameInfo(FdiNameInfo newInfo)
    {
        return newInfo;
    }

    /**
     * FTPターミナルのビューから、該当するターミナル情報を作成する。
     *
     * @param  viewInfo ビューFTPターミナル情報
     *
     * @return 該当するターミナル情報
     */
    private FdiTermFtpInfo makeTermFtpInfo(FdiViewTermFtpInfo viewInfo)
    {
        //ターミナル情報を組み立てる
        FdiTermFtpInfo ftpInfo = new FdiTermFtpInfo();
        // This is a field-by-field copy from the view row, including the password and keystore
        // password fields. Nothing is defaulted or checked here.
        ftpInfo.setTermId(viewInfo.getTermId());
        ftpInfo.setIpAdr(viewInfo.getIpAdr());
        ftpInfo.setIpAdr2(viewInfo.getIpAdr2());
        ftpInfo.setUserId(viewInfo.getUserId());
        ftpInfo.setPassword(viewInfo.getPassword());
        ftpInfo.setHomeDir(viewInfo.getHomeDir());
        ftpInfo.setRhomeDir(viewInfo.getRhomeDir());

        ftpInfo.setConMode(viewInfo.getConMode());
        ftpInfo.setOsType(viewInfo.getOsType());
        ftpInfo.setSynMode(viewInfo.getSynMode());
        ftpInfo.setSynType(viewInfo.getSynType());
        ftpInfo.setSynDir(viewInfo.getSynDir());
        ftpInfo.setSynFlNm(viewInfo.getSynFlNm());
        ftpInfo.setSynSFlNm(viewInfo.getSynSFlNm());
        ftpInfo.setSynRFlNm(viewInfo.getSynRFlNm());
        ftpInfo.setSynFlLmt(viewInfo.getSynFlLmt());
        ftpInfo.setSecMode(viewInfo.getSecMode());
        ftpInfo.setSecProt(viewInfo.getSecProt());
        ftpInfo.setPbsz(viewInfo.getPbsz());
        ftpInfo.setProt(viewInfo.getProt());
        ftpInfo.setJdkTsC(viewInfo.getJdkTsC());
        ftpInfo.setComTsC(viewInfo.getComTsC());
        ftpInfo.setParTsC(viewInfo.getParTsC());
        ftpInfo.setTidTsC(viewInfo.getTidTsC());
        ftpInfo.setKsC(viewInfo.getKsC());
        ftpInfo.setKsCPw(viewInfo.getKsCPw());

        return ftpInfo;
    }



    /**
     * W2port-ghttpdターミナルのビューから、該当するターミナル情報を作成する。
     *
     * @param  viewInfo ビューW2port-ghttpdターミナル情報
     *
     * @return 該当するターミナル情報
     */
    private FdiTermWebInfo makeTermWebInfo(FdiViewTermWebInfo viewInfo)
    {
        //ターミナル情報を組み立てる
        FdiTermWebInfo webInfo = new FdiTermWebInfo();
        // Only the terminal ID and home directory are copied from the view. All other fields of
        // the new record keep their defaults.
        webInfo.setTermId(viewInfo.getTermId());
        webInfo.setHomeDir(viewInfo.getHomeDir());

        return webInfo;
    }

    /**
     * Hulftターミナル関連のビューから、該当するターミナル情報を作成する。
     *
     * @param  viewInfo ビューHULFTターミナル情報
     *
     * @return 該当するターミナル情報
     */
    private FdiTermHulInfo makeTermHulInfo(FdiViewTermHulInfo viewInfo)
    {
        //ターミナル情報を組み立てる
        FdiTermHulInfo hulInfo = new FdiTermHulInfo();
        hulInfo.setTermId(viewInfo.getTermId());
        hulInfo.setHostName(viewInfo.getHostName());
        hulInfo.setHostType(viewInfo.getHostType());
        hulInfo.setKCodeType(viewInfo.getKCodeType());
        // The port values are passed through their string getters rather than as numbers.
        hulInfo.setRcvPort(viewInfo.getRcvPortByString());
        hulInfo.setReqPort(viewInfo.getReqPortByString());
        hulInfo.setJisYear(viewInfo.getJisYear());
        hulInfo.setConnectType(viewInfo.getConnectType());
        hulInfo.setCommentStr(viewInfo.getCommentStr());
        hulInfo.setMyProxyName(viewInfo.getMyProxyName());
        hulInfo.setMyProxyPort(viewInfo.getMyProxyPortByString());
        hulInfo.setYourProxyName(viewInfo.getYourProxyName());
        hulInfo.setYourProxyPort(viewInfo.getYourProxyPortByString());
        hulInfo.setHul7Mode(viewInfo.getHul7Mode());
        hulInfo.setSendPermit(viewInfo.getSendPermit());
        hulInfo.setHulJobPermit(viewInfo.getHulJobPermit());
        hulInfo.setHulSndrcPermit(viewInfo.getHulSndrcPermit());
        hulInfo.setHulrJobPermit(viewInfo.getHulrJobPermit());
        hulInfo.setUsrNotify(viewInfo.getUsrNotify());

        return hulInfo;
    }
}
