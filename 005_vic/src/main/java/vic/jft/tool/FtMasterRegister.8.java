package vic.jft.tool;

import java.text.MessageFormat;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiTermGrpInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiViewFileAs2Info;
import vic.jft.db.info.FdiViewFileFtpInfo;
import vic.jft.db.info.FdiViewFileHulInfo;
import vic.jft.db.info.FdiViewFileJxInfo;
import vic.jft.db.info.FdiViewTermAs2Info;
import vic.jft.db.info.FdiViewTermFtpInfo;
import vic.jft.db.info.FdiViewTermHulInfo;
import vic.jft.db.info.FdiViewTermJxInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.db.info.ValidationCheckException;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.util.FuRecordType;

/**
 * マスタ登録ＤＢワーキングＣＬ。
 */
public class FtMasterRegister {
    /** スカイネットサーバ接続有無フラグ */
    private boolean isHookupSkyServerFlg;

    /**
     * 取引先情報妥当チェック。<br>
     * <br>
     * @param cnt 入力カウント
     * @param before 入力された取引先情報
     * @return チェック済み取引先情報
     * @throws Exception 全ての例外
     */
    private FdiTermInfo checkTermInfo(int cnt, FdiTermInfo before) throws Exception {
        try {
            before.onCheck();
            // && binds tighter than ||, so a WEB record needs the Sky server flag. AS2, FTP and
            // HUL records always take the required-field checks below, and any other record takes
            // them only when isDispatchable() is true.
            if ("AS2".equals(before.getFlShPrt()) ||
                "FTP".equals(before.getFlShPrt()) || "HUL".equals(before.getFlShPrt()) ||
                "WEB".equals(before.getFlShPrt()) && this.isHookupSkyServerFlg ||
                before.isDispatchable()) {

                // These throws happen inside the try, so the OutOfRangeException handler below
                // switches check mode off, prints the area error with the record count and
                // rethrows.
                if(before.isNull("eGrpId") || before.getEGrpId() == null || before.getEGrpId().isEmpty()){
                    Object[] e1 = {Integer.toString(cnt)};
                    MessageFormat f1 =
                        new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_1"));

                    Object e2[] = {FrRes.getValue("db.FdJFTTermTable", "EGRPID")};
                    MessageFormat f2 =
                        new MessageFormat(FrRes.getValue("monitor.LocalStrings", "ERR_INPUT_DATA"));
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermTable", "EGRPID"));
                }

                // The retry count must be at least 1; zero, a negative value or a missing value is
                // rejected.
                if(before.isNull("maxRetryCnt") || before.getMaxRetryCnt() < 1){
                    Object[] e1 = {Integer.toString(cnt)};
                    MessageFormat f1 =
                        new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_1"));

                    Object e2[] = {FrRes.getValue("db.FdJFTTermTable", "MAXRETRYCNT")};
                    MessageFormat f2 =
                        new MessageFormat(FrRes.getValue("monitor.LocalStrings", "ERR_INPUT_DATA"));
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermTable", "MAXRETRYCNT"));
                }

            }

            // The related check runs only when the object's class matches the protocol code. A
            // record whose code says FTP but which is not an FdiViewTermFtpInfo skips it without
            // error.
            if ("FTP".equals(before.getFlShPrt())) {
                if (before instanceof FdiViewTermFtpInfo) {
                    FdiViewTermFtpInfo tmpFtpInfo = (FdiViewTermFtpInfo)before;
                    // The confirmation fields are set from the entered values, so they always
                    // equal them when relatedDtlCheck runs.
                    tmpFtpInfo.setPasswordCfm(tmpFtpInfo.getPassword());
                    tmpFtpInfo.setKsCPwCfm(tmpFtpInfo.getKsCPw());
                     // 関連のあるチェックが必要なときはここで行う
                     before = tmpFtpInfo.relatedDtlCheck();
                }
            } else {
                 if ("HUL".equals(before.getFlShPrt())) {
                      if (before instanceof FdiViewTermHulInfo) {
                          FdiViewTermHulInfo tmpHulInfo = (FdiViewTermHulInfo)before;
                           // 関連のあるチェックが必要なときはここで行う
                           before = tmpHulInfo.relatedDtlCheck();
                      }
                 } else {
                     if ("AS2".equals(before.getFlShPrt())) {
                         if (before instanceof FdiViewTermAs2Info) {
                              FdiViewTermAs2Info tmpAs2Info = (FdiViewTermAs2Info) before;
                              before = tmpAs2Info.relatedDtlCheck();
                          }
                     } else {
                        if ("JX_".equals(before.getFlShPrt())) {
                            if (before instanceof FdiViewTermJxInfo) {
                                 FdiViewTermJxInfo tmpJxInfo = (FdiViewTermJxInfo) before;
                                 before = tmpJxInfo.relatedDtlCheck();
                             }
                        }
                     }
                 }
            }
            // The Sky flag is set before getCheckFinishedInfo builds the checked object. Since
            // before is reassigned here, the catch handlers switch off whichever object it refers
            // to when the exception is thrown.
            before.setIsSkyCoop(this.isHookupSkyServerFlg);
            before = before.getCheckFinishedInfo();
            before.offCheck();
        }
        // 文字チェックエラーの場合
        catch (ValidationCheckException e) {
            before.offCheck();// チェックオフ
            printErrorDirect(cnt, e.getDetailMessage());
            throw e;
        }
        // 範囲チェックエラーの場合
        catch (OutOfRangeException e) {
            before.offCheck();// チェックオフ
            printAreaError(cnt, e.getAreaName());
            throw e;
        }
        // From here on, check mode is off and the catch handlers no longer apply. Each failure
        // prints its own "[ERROR]" line and throws an OutOfRangeException with no area name.
        before.offCheck();
        if (!before.isBlockLenLimit()) {
            Object[] e1 = { Integer.toString(cnt) };
            MessageFormat f1 =
                new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
            Object e2[] = { FrRes.getValue("db.FdJFTTermTable", "BLOCKLEN")};
            MessageFormat f2 =
                new MessageFormat(
                    FrRes.getValue("monitor.LocalStrings", "ERR_INVALIDRANGE_DATA"));
            System.out.println(
                "[ERROR] " + f1.format(e1) + f2.format(e2));
                throw new OutOfRangeException();
        }

        if ("WEB".equals(before.getFlShPrt())) {
            // A WEB record is accepted only with send/receive code "2".
            if (!"2".equals(before.getSndRcvKbn())) {
                System.out.println(
                "[ERROR] " + getLine(cnt) + FrRes.getValue("monitor.LocalStrings", "ERR_ONLY_SNDRCVKBN_WEB"));
                throw new OutOfRangeException();
            }
        }

        if ("HUL".equals(before.getFlShPrt())) {
            // Precondition: a HUL record reaching this point is an FdiViewTermHulInfo, otherwise
            // the cast throws ClassCastException. A null code or "0" is rejected.
            if (((FdiViewTermHulInfo)before).getFlRtrKbn() == null
                || ((FdiViewTermHulInfo)before).getFlRtrKbn().equals("0")) {
                FrRes frMoni = FrRes.get("monitor.LocalStrings");
                FrRes frInfo = FrRes.get("db.info.FdiTermInfo");
                FrRes frDB = FrRes.get("db.FdJFTTermTable");
                Object[] e = new String[] {
                    frMoni.getValue("LBL_SRC_FLSHPRT"),
                    frMoni.getValue("LBL_HULPROC"),
                    frDB.getValue("FLRTRKBN"),
                    frInfo.getValue("ASSIGN")
                };

                MessageFormat f = new MessageFormat(
                    FrRes.getValue("monitor.LocalStrings", "ERR_ONLY_VALUE_BY_CASE"));
                System.out.println("[ERROR] " + getLine(cnt) + f.format(e));
                before.offCheck();
                throw new OutOfRangeException();
            }

            // The receive port and the request port must differ.
            if (((FdiViewTermHulInfo)before).getRcvPort() == ((FdiViewTermHulInfo)before).getReqPort()) {
                before.offCheck();
                System.out.println("[ERROR] " + getLine(cnt) + FrRes.getValue("monitor.LocalStrings", "ERR_NOT_SAME_VALUE"));
                throw new OutOfRangeException();
            }
        }

        return before;
    }
    /**
     * 取引先毎ファイル集団情報妥当チェック。<br>
     * <br>
     * @param cnt 入力カウント
     * @param before 入力された取引先毎ファイル集団情報
     * @return after チェック済み取引先毎ファイル集団情報
     * @throws Exception 全ての例外
     */
    private FdiTermGrpInfo checkTermGrpInfo(int cnt, FdiTermGrpInfo before)
        throws Exception {
        // Only the group ID and term ID are copied into a new object. Its setters run in check
        // mode and may throw either exception type handled below.
        FdiTermGrpInfo after = new FdiTermGrpInfo();
        after.onCheck();
        try {
            after.setGroupId(before.getGroupId());
            after.setTermId(before.getTermId());
        }
        // 文字チェックエラーの場合
        catch (ValidationCheckException e) {
            before.offCheck();// チェックオフ
            printErrorDirect(cnt, e.getDetailMessage());
            throw e;
        }
        // 範囲チェックエラーの場合
        catch (OutOfRangeException e) {
            after.offCheck();// チェックオフ
            printAreaError(cnt, e.getAreaName());
            throw e;
        }
        after.offCheck();
        return after;
    }
    /**
     * ファイル情報妥当チェック。<br>
     * <br>
     * @param cnt 入力カウント
     * @param before
     *            入力されたファイル情報
     * @return
     *            チェック済みファイル情報
     * @throws Exception 全ての例外
     */
    private FdiFileInfo checkFileInfo(int cnt, FdiFileInfo before)
        throws Exception {
        try {
            before.onCheck();
            // As in checkTermInfo, the related check runs only when the class matches the protocol
            // code, and it may replace before.
            if ("FTP".equals(before.getFlShPrt())) {
                if (before instanceof FdiViewFileFtpInfo) {

                   FdiViewFileFtpInfo tmpFtpInfo = (FdiViewFileFtpInfo)before;
                    // 関連のあるチェックが必要なときはここで行う
                   before = tmpFtpInfo.relatedDtlCheck();
                 }
            } else if ("HUL".equals(before.getFlShPrt())) {
                 if (before instanceof FdiViewFileHulInfo) {
                       FdiViewFileHulInfo tmpHulInfo = (FdiViewFileHulInfo)before;
                     //関連のあるチェックが必要なときはここで行う
                    before = tmpHulInfo.relatedDtlCheck();
                 }
            } else {
                if ("AS2".equals(before.getFlShPrt())) {
                    if (before instanceof FdiViewFileAs2Info) {
                         FdiViewFileAs2Info tmpAs2Info = (FdiViewFileAs2Info) before;
                         // 関連のあるチェックが必要なときはここで行う
                         before = tmpAs2Info.relatedDtlCheck();
                     }
               } else {
                    if ("JX_".equals(before.getFlShPrt())) {
                        if (before instanceof FdiViewFileJxInfo) {
                            FdiViewFileJxInfo tmpJxInfo = (FdiViewFileJxInfo) before;
                            // 関連のあるチェックが必要なときはここで行う
                            before = tmpJxInfo.relatedDtlCheck();
                        }
                    }
                 }
            }
            before.setIsSkyCoop(this.isHookupSkyServerFlg);
            before = before.getCheckFinishedInfo();
            before.offCheck();
        }
        // 文字チェックエラーの場合
        catch (ValidationCheckException e) {
            before.offCheck();// チェックオフ
            printErrorDirect(cnt, e.getDetailMessage());
            throw e;
        }
        // 範囲チェックエラーの場合
        catch (OutOfRangeException e) {
            before.offCheck();// チェックオフ
            printAreaError(cnt, e.getAreaName());
            throw e;
        }
        before.offCheck();

        // Files flagged as H files must carry a non-empty merge code, and a null code is treated
        // the same as an empty one.
        if(before.isHFile()) {
            if(before.getHMrgKbn() == null || before.getHMrgKbn().length() == 0) {
                FrRes frF = FrRes.get("ao.Register");
                printErrorDirect(cnt, frF.getValue("ERR_HMRGKBN"));
                throw new ValidationCheckException(
                        FrRes.getValue("db.FdJFTFileTable", "HMRGKBN"),
                        "");
            }

            // Merge method "1" on a mergeable file is allowed only for record types that
            // FuRecordType.canHPMerge accepts.
            if(before.isHMergiable() && "1".equals(before.getHMrgMth())) {
                if(!FuRecordType.canHPMerge(before.getFxVrKbn())) {
                    System.out.println(
                            "[ERROR] " + getLine(cnt) + FrRes.getValue("monitor.LocalStrings", "ERR_HMRG_FILE"));
                    throw new OutOfRangeException();
                }
            }
        }

        if ("ZGN".equals(before.getFlShPrt())) {
            // Equal minimum and maximum cycle numbers are allowed; only min > max is rejected.
            if (before.getCycNoMin() > before.getCycNoMax()) {
                Object[] e2 = { FrRes.getValue(
                        "db.FdJFTFileMngTable",
                        "CYCNO") };
                MessageFormat f2 =
                    new MessageFormat(
                        FrRes.getValue("monitor.LocalStrings", "ERR_INVALIDRANGE_DATA"));
                System.out.println(
                    "[ERROR] " + getLine(cnt) + f2.format(e2));
                throw new OutOfRangeException();
            }
        }

        /**
         * 組み合わせチェック。
         */
        String argFlShPrt = before.getFlShPrt();
        String argFxVrKbn = before.getFxVrKbn();
        String argStrDrc = before.getStrDrcKbn();

        // 集配信ファイル区分が「T」以外の場合のみチェック
        if(!"T".equals(before.getShFlKbn())) {
            // 固定・可変区分と物理識別IDの組み合わせが正しくない場合
            if(!(FuRecordType.isValidByPrt(argFxVrKbn, argFlShPrt))) {
                // Check mode is switched back on only while the message is built, then off again
                // before the throw.
                before.onCheck();
                FrRes f1 = FrRes.get("db.info.FdiFileInfo");
                Object[] e1 = {f1.getValue(before.getFxVrKbnByName())};
                MessageFormat f2 =
                    new MessageFormat(
                        FrRes.getValue("monitor.LocalStrings", "ERR_FXVRKBN_FILE"));
                System.out.println(
                        "[ERROR] " + getLine(cnt) + f1.getValue(before.getFlShPrtByName()) + "," + f2.format(e1));
                before.offCheck();
                throw new OutOfRangeException();
            }
        }

        // 物理識別ID「Web転送」の場合は起動方向区分は「T」のみ
        if("WEB".equals(argFlShPrt)) {
            if(!"T".equals(argStrDrc)) {
                before.onCheck();
                FrRes f1 = FrRes.get("db.info.FdiFileInfo");
                Object[] e1 = {f1.getValue(before.getFlShPrtByName())};
                MessageFormat f2 =
                    new MessageFormat(
                        FrRes.getValue("monitor.LocalStrings", "ERR_STRDRC_ONLY_TERM"));
                System.out.println(
                        "[ERROR] " + getLine(cnt) + f2.format(e1));
                before.offCheck();
                throw new OutOfRangeException();
            }
        }

        if ("HUL".equals(argFlShPrt)) {
            // A HUL file may not use the all-asterisk term ID.
            if ("************".equals(before.getTermId())) {
                FrRes f1 = FrRes.get("db.FdJFTFileTable");
                Object[] e1 = {"************"};
                MessageFormat f2 =
                    new MessageFormat(
                        FrRes.getValue("monitor.LocalStrings", "ERR_HUL_TERMID_NOT_ALLAST"));
                System.out.println(
                        "[ERROR] " + getLine(cnt) + f1.getValue("************") + "," + f2.format(e1));
                before.offCheck();
                throw new OutOfRangeException();
            }

            if ("1".equals(before.getCycMngKbn())) {
                // With cycle management "1", the HUL file ID may be at most 49 characters; a
                // 50-character ID is rejected.
                if (((FdiViewFileHulInfo)before).getFileId().length() > 49) {
                    Object[] e2 = { FrRes.getValue(
                            "db.FdJFTFileHulTable",
                            "FILEID") };
                    MessageFormat f2 =
                        new MessageFormat(
                            FrRes.getValue("monitor.LocalStrings", "ERR_INV_HULFILEIDLEN"));
                    System.out.println(
                        "[ERROR] " + getLine(cnt) + f2.format(e2));
                    before.offCheck();
                    throw new OutOfRangeException();
                }
            }

            if (before.getCycNoMin() > before.getCycNoMax()) {
                Object[] e2 = { FrRes.getValue(
                    "db.FdJFTFileMngTable",
                    "CYCNO") };
                MessageFormat f2 =
                    new MessageFormat(
                        FrRes.getValue("monitor.LocalStrings", "ERR_INVALIDRANGE_DATA"));
                System.out.println(
                        "[ERROR] " + getLine(cnt) + f2.format(e2));
                throw new OutOfRangeException();
            }

            if("H".equals(before.getShFlKbn())) {
                // The database ID is checked only when the transfer type equals the
                // TRANS_MLTFORMAT resource value.
                String tt=FSystemUtil.convEmp(((FdiViewFileHulInfo)before).getTransType());
                if (tt.equals(((FdiViewFileHulInfo)before).getRVal("TRANS_MLTFORMAT"))) {
                    // 動的テーブル変換文字列の設定判定
                    if (!((FdiViewFileHulInfo)before).isValidDbIdInMultiFormat()) {
                        FrRes frF = FrRes.get("db.info.FdiFileInfo");
                        FrRes frMoni = FrRes.get("monitor.LocalStrings");
                        FrRes frFH  = FrRes.get("db.FdJFTFileHulTable");
                        FrRes frFHInfo = FrRes.get("db.info.FdiFileHulInfo");
                        Object[] e = new String[] {
                            frMoni.getValue("LBL_TRANSTYPE"),
                            frFHInfo.getValue("TRANS_MLTFORMAT"),
                            frMoni.getValue("LBL_DBID"),
                            " \"CSV\", \"XML\", \"$MSG0-$MSG5\" "
                        };

                        MessageFormat f = new MessageFormat(FrRes.getValue("monitor.LocalStrings", "ERR_ONLY_VALUE_BY_CASE"));
                        System.out.println("[ERROR] " + getLine(cnt) + f.format(e));
                        before.offCheck();
                        throw new OutOfRangeException();
                    }
                }

                // ブロック長×ブロック数が上限（既定値65520）を超えた場合エラー
                int blockLen=((FdiViewFileHulInfo)before).getBlockLen();
                int blockCnt=((FdiViewFileHulInfo)before).getBlockCnt();
                // The block limit comes from a resource. If that value is missing or not an
                // integer, the exception is discarded and 65520 stays in force.
                String blockMaxStr = FrRes.getValue("db.listItem.FileHulInfoListItem","BLOCKMAX");
                int blockMax = 65520;
                try {
                      blockMax = Integer.valueOf(blockMaxStr);
                } catch (Exception e) {}
                // For example, 8192 * 8 = 65536 exceeds 65520 and is rejected, while 4096 * 15 =
                // 61440 passes.
                if(blockLen*blockCnt > blockMax) {
                    FrRes frF = FrRes.get("db.FdJFTFileHulTable");
                    FrRes frInfo = FrRes.get("db.info.FdiFileInfo");
                    Object[] e = new String[] {frF.getValue("BLOCKLEN") + " * " + frF.getValue("BLOCKCNT") + " <= " + String.valueOf(blockMax)};

                    MessageFormat f = new MessageFormat(
                        FrRes.getValue(
                            "monitor.LocalStrings",
                            "ERR_SPC_BY_CASE"));
                    System.out.println(
                        "[ERROR] " + getLine(cnt) + f.format(e));
                    before.offCheck();
                    throw new OutOfRangeException();
                }
             }
        }

        // A false result rejects the record with an OutOfRangeException carrying no area name.
        if (!isRelation4HMrg(cnt, before)) {
            throw new OutOfRangeException();
        }

        // The record-length limit is checked last and applies to every protocol.
        if (!before.isRecLenLimit()) {
            Object[] e2 = { FrRes.getValue(
                "db.FdJFTFileTable",
                "RECLEN") };
            MessageFormat f2 =
                new MessageFormat(
                    FrRes.getValue("monitor.LocalStrings", "ERR_INVALIDRANGE_DATA"));
            System.out.println("[ERROR] " + getLine(cnt) + f2.format(e2));
            throw new OutOfRangeException();
        }

        return before;

    }
}
