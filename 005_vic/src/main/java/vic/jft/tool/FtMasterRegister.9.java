package vic.jft.tool;

import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiFileEtcInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiJftxUserInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiSjSchInfo;
import vic.jft.db.info.FdiTermEtcInfo;
import vic.jft.db.info.FdiViewFileAs2Info;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.db.info.ValidationCheckException;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.resource.FrRes;
import vic.jft.util.FuRecordType;
import vic.jplan.util.DateTimeObject;

/**
 * Per-record checks for master registration. Each method builds or obtains a checked object,
 * prints an "[ERROR]" line tagged with the 1-based input row on failure, then rethrows or returns
 * false.
 */
public class FtMasterRegister {

    /**
     * 指定された行の結合設定に矛盾がないか確かめます。<br>
     *
     * @param cnt 違反を起こした行を 1 基点で指定
     * @param info チェックを行うFdiFileInfo
     *
     * @return 問題なければ true、エラーを出力した場合 false
     *
     * @exception ValidationCheckException 必須項目の不足または不正な組み合わせの場合
     */
    private boolean isRelation4HMrg(final int cnt, final FdiFileInfo info) {

        // スタックファイルはこの限り
        if ("S".equals(info.getShFlKbn())) {
            // Stack files skip every rule below, including the null normalisation of HPMrgMth and
            // WStrSjKbn, so those fields stay as read.
            return true;
        }

        // (情報ファイル) AS2受信はこの限り
        if (info instanceof FdiViewFileAs2Info) {
            FdiViewFileAs2Info viewAs2Info = (FdiViewFileAs2Info) info;
            // AS2 info records of file type "M" return early in the same way and skip all
            // normalisation.
            if ("AS2".equals(info.getFlShPrt()) &&
                    viewAs2Info.getFileType().equals("M")) {
                return true;
            }
        }

        String flShPrt = info.getFlShPrt();
        String fxVrKbn = info.getFxVrKbn();
        String strDrcKbn = info.getStrDrcKbn();

        if ("H".equals(info.getShFlKbn()) &&
                "1".equals(info.getHMrgKbn())) {
            String hMrgMth = info.getHMrgMth();
            // For fixed kind "1", ZGN must use merge method "2", and other protocols must leave
            // the method empty. These checks run before the required-method check below, so their
            // messages take precedence.
            if ("1".equals(fxVrKbn)) {
                if ("ZGN".equals(flShPrt)
                        && !"2".equals(hMrgMth)) {
                    info.onCheck();
                    // 以下該当する機能名称を取得します ("db.info.FdiFileInfo")
                    FrRes frF = FrRes.get("db.info.FdiFileInfo");
                    Object[] embed = {frF.getValue(info.getFlShPrtByName())};
                    MessageFormat fmt = new MessageFormat(FrRes.getValue("monitor.LocalStrings", "ERR_ONLY_LOGICAL_MRG"));

                    System.out.println("[ERROR] "
                            + getLine(
                                    cnt)
                            + fmt.format(embed));
                    info.offCheck();

                    return (false);
                } else {
                    if (!"ZGN".equals(flShPrt) && (hMrgMth != null && !hMrgMth.equals(""))) {
                        info.onCheck();
                        // 以下該当する機能名称を取得します ("db.info.FdiFileInfo")
                        FrRes frF = FrRes.get("db.info.FdiFileInfo");
                        Object[] embed = {frF.getValue(info.getFxVrKbnByName())};
                        MessageFormat fmt = new MessageFormat(FrRes.getValue("monitor.LocalStrings", "ERR_CANT_HMRG"));

                        System.out.println("[ERROR] "
                                + getLine(
                                        cnt)
                                + fmt.format(embed));
                        info.offCheck();

                        return (false);
                    }
                }
            } else if ("3".equals(fxVrKbn)) {
                info.onCheck();
                // 以下該当する機能名称を取得します ("db.info.FdiFileInfo")
                FrRes frF = FrRes.get("db.info.FdiFileInfo");
                Object[] embed = {frF.getValue(info.getFxVrKbnByName())};
                MessageFormat fmt = new MessageFormat(FrRes.getValue("monitor.LocalStrings", "ERR_CANT_HMRG"));

                printErrorDirect(cnt, fmt.format(embed));
                info.offCheck();

                // Variable-length kind "3" never allows a merge, and it throws instead of
                // returning false like the neighbouring branches.
                throw new ValidationCheckException(
                        FrRes.getValue("db.FdJFTFileTable", "HMRGKBN"),
                        "");
            } else if ("4".equals(fxVrKbn)) {
                // Kind "4" rejects logical merge method "2" only when the sky option is in use.
                // Other methods pass on to the required checks.
                if (isUseSky(info)
                        && "2".equals(hMrgMth)) {
                    info.onCheck();
                    // 以下該当する機能名称を取得します ("db.info.FdiFileInfo")
                    FrRes frF = FrRes.get("db.info.FdiFileInfo");
                    Object[] embed = {frF.getValue(info.getFxVrKbnByName())};
                    MessageFormat fmt = new MessageFormat(FrRes.getValue("monitor.LocalStrings", "ERR_CANT_LOGICAL_MRG"));

                    System.out.println("[ERROR] "
                            + getLine(
                                    cnt)
                            + fmt.format(embed));
                    info.offCheck();

                    return (false);
                }
            }

            // Reached for every H-type file with merge on, whichever branch above passed, so a
            // merge method and a merge mode are both required.
            if (hMrgMth == null || hMrgMth.length() == 0) {
                // "ERR_HMRGMTH" コードからメッセージを作成します
                FrRes frR = FrRes.get("ao.Register");
                info.onCheck();
                printErrorDirect(cnt, frR.getValue("ERR_HMRGMTH"));
                info.offCheck();

                throw new ValidationCheckException(FrRes.getValue("db.FdJFTFileTable", "HMRGMTH"), "");
            }

            String hMrgMd = info.getHMrgMd();
            if (hMrgMd == null || hMrgMd.length() == 0) {
                // "ERR_HMRGMD" コードからメッセージを作成します
                FrRes frR = FrRes.get("ao.Register");
                info.onCheck();
                printErrorDirect(cnt, frR.getValue("ERR_HMRGMD"));
                info.offCheck();

                throw new ValidationCheckException(FrRes.getValue("db.FdJFTFileTable", "HMRGMD"), "");
            }

            // 方向区分が "T" で FTP/HUL の場合、結合モード "2" は指定できません
            if ("T".equals(strDrcKbn)
                    && ("FTP".equals(flShPrt) || "HUL".equals(flShPrt))
                    && "2".equals(info.getHMrgMd())) {
                info.onCheck();
                printErrorDirect(cnt, FrRes.getValue("monitor.LocalStrings", "ERR_HMRGMD_TERM_SEND"));
                info.offCheck();

                throw new ValidationCheckException(FrRes.getValue("db.FdJFTFileTable", "HMRGMD"), "");
            }
        }

        // 物理論理結合のチェックを行います。
        // info にて自身がサポートしていなかった場合は null(空)とします
        String hPMrgMth = info.getHPMrgMth();
        String wStrSjKbn = info.getWStrSjKbn();

        // After this block HPMrgMth holds a value only for a mergeable file with physical merge
        // selected. Every other case writes null back into the info.
        if (info.isHMergiable()) {
            if (info.isHPhysicalMerge()) {
                // 物理結合が選択された場合は値必須です
                if (hPMrgMth == null || hPMrgMth.length() == 0) {
                    Object[] embed = {FrRes.getValue("db.FdJFTFileTable", "HPMRGMTH")};
                    MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_INPUT_DATA"));
                    printErrorDirect(cnt, fmt.format(embed));
                    info.offCheck();

                    throw new ValidationCheckException(FrRes.getValue("db.FdJFTFileTable", "HPMRGMTH"), "");
                } else {
                    // 正しい値が指定された場合
                    info.setHPMrgMth(hPMrgMth);
                }
            } else {
                // 物理結合以外が選択された場合は null をセット(カラムNULL)です
                info.setHPMrgMth(null);
            }
        } else {
            // 物理・論理結合が対象外の場合は null をセット(カラムNULL)です
            info.setHPMrgMth(null);
        }

        // WStrSjKbn のチェックを行います。
        if (info.isTermAct()) {
            if (info.isUseSky()) {
                // この場合は値が必須です
                if (wStrSjKbn == null || wStrSjKbn.length() == 0) {
                    Object[] embed = {FrRes.getValue("db.FdJFTFileTable", "WSTRSJKBN")};
                    MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_INPUT_DATA"));
                    printErrorDirect(cnt, fmt.format(embed));
                    info.offCheck();

                    throw new ValidationCheckException(FrRes.getValue("db.FdJFTFileTable", "WSTRSJKBN"), "");
                } else {
                    // 正しい値が指定された場合
                    info.setWStrSjKbn(wStrSjKbn);
                }
            } else {
                info.setWStrSjKbn(null);
            }
        } else {
            // それ以外の場合は必須項目です。
            if (wStrSjKbn == null || wStrSjKbn.length() == 0) {
                Object[] embed = {FrRes.getValue("db.FdJFTFileTable", "WSTRSJKBN")};
                MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_INPUT_DATA"));
                printErrorDirect(cnt, fmt.format(embed));
                info.offCheck();

                throw new ValidationCheckException(FrRes.getValue("db.FdJFTFileTable", "WSTRSJKBN"), "");
            } else {
                // 正しい値が指定された場合
                info.setWStrSjKbn(wStrSjKbn);
            }
        }

        if ("ZGN".equals(flShPrt)
                && !"C".equals(strDrcKbn)
                && !"S".equals(info.getShFlKbn())) {
            if ("1".equals(info.getCycMngKbn())) {
            }
        }

        // This check is not limited to merge kind "1", so any H-type send with the sky option and
        // merge method "2" is refused.
        if ("T".equals(strDrcKbn)
                && "H".equals(info.getShFlKbn())
                && isUseSky(info)
                && "2".equals(info.getHMrgMth())) {
            info.onCheck();
            // 以下該当する機能名称を取得します ("db.info.FdiFileInfo")
            FrRes frF = FrRes.get("db.info.FdiFileInfo");
            Object[] embed = {frF.getValue(info.getFlShPrtByName())};
            MessageFormat fmt = new MessageFormat(FrRes.getValue("monitor.LocalStrings", "ERR_CANT_LOGICAL_MRG"));

            System.out.println("[ERROR] "
                    + getLine(
                            cnt)
                    + fmt.format(embed));
            info.offCheck();

            return (false);
        }

        // Returning true means the record passed. The caller's info has also been modified in
        // place by the setters above.
        return (true);
    }

    /**
     * 指定されたスケジュール情報の内容をチェックします。
     *
     * @param cnt 違反を起こした行を 1 基点で指定
     * @param before チェックを行うFdiSjSchInfo
     *
     * @return チェックに利用した情報
     *
     * @exception Exception 例外が発生した場合
     */
    private FdiSjSchInfo checkSjSchInfo(final int cnt, final FdiSjSchInfo before) throws Exception {
        // 翌日の日付(yyyyMMdd 形式)を取得します
        DateTimeObject dateTime = new DateTimeObject("yyyyMMdd");
        // The day is advanced so that the comparison below needs the specific-day end date to be
        // tomorrow or later.
        dateTime.addDay(1);
        String checkDate = dateTime.getDateString();

        FdiSjSchInfo after = new FdiSjSchInfo();

        after.onCheck();

        // Only the fields that belong to the selected kinds are copied into the new object.
        // Everything else keeps its default or is nulled explicitly.
        try {
            // チェック値作成、もしくは上書きを行います。
            String infoKbn = before.getInfoKbn();
            after.setInfoKbn(infoKbn);
            after.setAplYmd(before.getAplYmd());
            if (before.getStrHm() == null) {
                throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "STRHM"));
            } else {
                after.setStrHm(before.getStrHm());
            }

            String dayKbn = before.getDayKbn();
            after.setDayKbn(dayKbn);
            // Each day kind copies only its own fields and nulls the others, so stale values from
            // another kind are not stored. An unrecognised kind sets none of them.
            if ("1".equals(dayKbn)) {
                // 毎日を指定
                after.setWKbn(null);
                after.setDKbn(null);
                after.setSpcFrYmd(null);
                after.setSpcToYmd(null);
            } else if ("2".equals(dayKbn)) {
                // 曜日指定の場合
                if (before.getWKbn() == null) {
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "WKBN"));
                } else {
                    after.setWKbn(before.getWKbn());
                }
                after.setDKbn(null);
                after.setSpcFrYmd(null);
                after.setSpcToYmd(null);
            } else if ("3".equals(dayKbn)) {
                // 日指定の場合
                after.setWKbn(null);
                if (before.getDKbn() == null) {
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "DAYKBN"));
                } else {
                    after.setDKbn(before.getDKbn());
                }
                after.setSpcFrYmd(null);
                after.setSpcToYmd(null);
            } else if ("4".equals(dayKbn)) {
                // 特定日指定の場合
                after.setWKbn(null);
                after.setDKbn(null);
                if (before.getSpcFrYmd() == null) {
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "SPCFRYMD"));
                } else {
                    after.setSpcFrYmd(before.getSpcFrYmd());
                }

                // The end date is compared as a yyyyMMdd string against tomorrow, which orders
                // correctly only while both are eight digits. An end date of today is rejected and
                // tomorrow is accepted.
                if (before.getSpcToYmd() == null) {
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "SPCTOYMD"));
                } else if (before.getSpcToYmd().compareTo(checkDate) < 0) {
                    // 終了日は翌日以降を指定する
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "SPCTOYMD"));
                } else {
                    after.setSpcToYmd(before.getSpcToYmd());
                }
            }

            String termKbn = before.getTermKbn();
            after.setTermKbn(termKbn);
            // The terminal kind works the same way: "1" clears both IDs, "2" needs a terminal ID,
            // "3" needs a group ID.
            if ("1".equals(termKbn)) {
                // 全体指定の場合
                after.setTermId(null);
                after.setGroupId(null);
            } else if ("2".equals(termKbn)) {
                // 端末指定の場合
                if (before.getTermId() == null) {
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "TERMID"));
                } else {
                    after.setTermId(before.getTermId());
                }
                after.setGroupId(null);
            } else if ("3".equals(termKbn)) {
                // グループ指定の場合
                after.setTermId(null);
                if (before.getGroupId() == null) {
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "GROUPID"));
                } else {
                    after.setGroupId(before.getGroupId());
                }
            }

            // Only info kinds "1" and "2" carry an operation ID. Any other kind clears it even if
            // the input has one.
            if (infoKbn.equals("1")
                    || infoKbn.equals("2")) {
                // 情報区分が 1 または 2 の場合は運用IDが必須です
                if (before.getUnyoId() == null) {
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "UNYOID"));
                } else {
                    after.setUnyoId(before.getUnyoId());
                }
            } else {
                // それ以外なら 該当項目はNULLです
                after.setUnyoId(null);
            }
        } catch (ValidationCheckException e) {
            before.offCheck();
            printErrorDirect(cnt, e.getDetailMessage());

            throw e;
        } catch (OutOfRangeException e) {
            after.offCheck();
            printAreaError(cnt, e.getAreaName());

            throw e;
        }

        // The range checks below run after offCheck and report without an area name, so they print
        // their own row message before throwing.
        after.offCheck();

        // 特定日の範囲をチェックします。
        if (!after.isRelationSpcYmd()) {
            Object[] embed = {FrRes.getValue("db.info.FdiSjSchInfo", "SPCFY_DAY")};
            MessageFormat fmt = new MessageFormat(FrRes.getValue("monitor.LocalStrings", "ERR_INVALIDRANGE_DATA"));

            System.out.println("[ERROR] "
                    + getLine(
                            cnt)
                    + fmt.format(embed));

            throw new OutOfRangeException();
        }

        if (!after.isFutureSpcYmd()) {
            System.out.println("[ERROR] "
                    + cnt
                    + FrRes.getValue("db.info.FdiSjSchInfo", "SPCFY_DAY")
                    + FrRes.getValue("monitor.LocalStrings", "ERR_SIJI_SPCYMD"));

            throw new OutOfRangeException();
        }


        return (after);
    }

    /**
     * 業務名称情報の内容をチェックします。
     *
     * @param cnt 違反を起こした行を 1 基点で指定
     * @param before チェックを行うFdiBusinessInfo
     *
     * @return チェックに利用した情報
     *
     * @exception Exception 例外が発生した場合
     */
    private FdiBusinessInfo checkBusinessInfo(final int cnt, final FdiBusinessInfo before) throws Exception {

        FdiBusinessInfo after = new FdiBusinessInfo();

        after.onCheck();

        // The basic fields are copied unconditionally. The stack-merge options below depend on the
        // business type and on purchase bits.
        try {
            // チェック値作成、もしくは上書きを行います(基本機能)
            after.setGmId(before.getGmId());
            after.setGmNm(before.getGmNm());
            after.setGmSNm(before.getGmSNm());

            String shGmKbn = before.getShGmKbn();
            after.setShGmKbn(shGmKbn);
            // The business status and transfer status are always reset to these fixed values,
            // whatever the input holds.
            after.setGmSts("2");
            after.setTrnSts("1");

            // The schedule ID is copied only when purchase bit 8 is set. Otherwise it stays unset
            // on the new object.
            if (FPurchaseBit.isPurchase(8)) {
                after.setGmSchId(before.getGmSchId());
            }

            after.setRootDir(before.getRootDir());
            after.setSChnId(before.getSChnId());
            after.setFChnId(before.getFChnId());
            after.setOChnId(before.getOChnId());
            after.setDelKbn(before.getDelKbn());
            after.setHMrgObj(before.getHMrgObj());

            if ("S".equals(shGmKbn)) {
                if (FPurchaseBit.isPurchase(4)) {
                    String smKbn = before.getSmKbn();
                    after.setSmKbn(smKbn);

                    // チェック値作成、もしくは上書きを行います(スタック結合オプション)
                    if ("1".equals(smKbn)) {
                        after.setSMrgMth(before.getSMrgMth());
                        after.setSmJdgKbn(before.getSmJdgKbn());

                        String smMth = before.getSmMth();
                        after.setSmMth(smMth);

                        after.setSmChnId(before.getSmChnId());

                        // Only stack method "0" uses the quantity. A zero is rejected, but a
                        // negative value is not caught here.
                        if ("0".equals(smMth)) {
                            int hSmQnt = before.getHSmQnt();
                            if (hSmQnt == 0) {
                                throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusinessTable", "HSMQNT"));
                            } else {
                                after.setHSmQnt(hSmQnt);
                            }
                        } else {
                            // 他の文字の場合もクリアさせます
                            after.setHSmQnt(null);
                        }

                        String sMrgTrnKbn = before.getSMrgTrnKbn();
                        after.setSMrgTrnKbn(sMrgTrnKbn);

                        after.setSMrgSndKbn(before.getSMrgSndKbn());

                        // The save-day counts must be at least 1. Zero or a negative value raises
                        // an area error.
                        if (before.getBfrSvDCnt() <= 0) {
                            throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusinessTable", "BFRSVDCNT"));
                        } else {
                            after.setBfrSvDCnt(before.getBfrSvDCnt());
                        }

                        if (before.getAftSvDCnt() <= 0) {
                            throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusinessTable", "AFTSVDCNT"));
                        } else {
                            after.setAftSvDCnt(before.getAftSvDCnt());
                        }

                        // チェック値作成、もしくは上書きを行います(区分が "0" の場合のみ)
                        String hKbn = before.getHKbn();
                        after.setHKbn(hKbn);

                        // The record format and length are kept only when this kind is "0". A
                        // length is required only for formats FuRecordType marks as needing one.
                        if ("0".equals(hKbn)) {
                            String fxVrKbn = before.getFxVrKbn();
                            after.setFxVrKbn(fxVrKbn);

                            if (FuRecordType.isBusiRecLenRequired(fxVrKbn)) {
                                // レコード長が必要な形式の場合は値必須です
                                if (before.getRecLenByString() == null) {
                                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusinessTable", "RECLEN"));
                                } else {
                                    after.setRecLen(before.getRecLen());
                                }
                            } else {
                                // 必要のない値なのでクリア
                                after.setRecLen(null);
                            }
                        } else {
                            after.setFxVrKbn(null);
                            after.setRecLen(null);
                        }
                    } else {
                        // Without purchase bit 128, a stack kind of "2" is stored as "0". Any
                        // other non-"1" kind is kept as given, with every stack-merge field
                        // cleared.
                        if (!FPurchaseBit.isPurchase(128) &&
                                "2".equals(smKbn)) {
                            after.setSmKbn("0");
                        }
                        after.setSMrgMth(null);
                        after.setSmJdgKbn(null);
                        after.setSmMth(null);
                        after.setHSmQnt(null);
                        after.setSMrgSndKbn(null);
                        after.setBfrSvDCnt(null);
                        after.setAftSvDCnt(null);
                        after.setHKbn(null);
                        after.setFxVrKbn(null);
                        after.setRecLen(null);
                    }
                } else {
                    String smKbn = before.getSmKbn();
                    // Without purchase bit 4, only stack kind "3" survives. Every other value,
                    // including null, becomes "0" and all stack-merge fields are cleared.
                    if ("3".equals(smKbn)) {
                        after.setSmKbn(smKbn);
                    } else {
                        after.setSmKbn("0");
                    }
                    after.setSMrgMth(null);
                    after.setSmJdgKbn(null);
                    after.setSmMth(null);
                    after.setHSmQnt(null);
                    after.setSMrgSndKbn(null);
                    after.setBfrSvDCnt(null);
                    after.setAftSvDCnt(null);
                    after.setHKbn(null);
                    after.setFxVrKbn(null);
                    after.setRecLen(null);
                }

                // 送信種別はそのままセットします
                String sTyp = before.getSTyp();
                after.setSTyp(sTyp);
            } else {
                // Non-stack business types clear every stack-merge field but still copy the send
                // type.
                after.setSmKbn(null);

                String hTyp = before.getSTyp();
                after.setSTyp(hTyp);

                after.setSMrgMth(null);
                after.setSmJdgKbn(null);
                after.setSmMth(null);
                after.setHSmQnt(null);
                after.setSMrgSndKbn(null);
                after.setBfrSvDCnt(null);
                after.setAftSvDCnt(null);
                after.setHKbn(null);
                after.setFxVrKbn(null);
                after.setRecLen(null);
            }
        } catch (ValidationCheckException e) {
            before.offCheck();
            printErrorDirect(cnt, e.getDetailMessage());

            throw e;
        } catch (OutOfRangeException e) {
            after.offCheck();
            printAreaError(cnt, e.getAreaName());

            throw e;
        }

        after.offCheck();

        // レコード長の上限をチェックします。
        if (!after.isRecLenLimit()) {
            Object[] embed = {FrRes.getValue("db.FdJFTFileTable", "RECLEN")};
            MessageFormat fmt = new MessageFormat(FrRes.getValue("monitor.LocalStrings", "ERR_INVALIDRANGE_DATA"));

            System.out.println("[ERROR] "
                    + cnt
                    + FrRes.getValue("db.info.FdiSjSchInfo", "SPCFY_DAY")
                    + fmt.format(embed));

            throw new OutOfRangeException();
        }

        return (after);
    }

    /**
     * ID名称情報の内容をチェックします。
     *
     * @param cnt 違反を起こした行を 1 基点で指定
     * @param before チェックを行うFdiNameInfo
     *
     * @return チェックに利用した情報
     *
     * @exception Exception 例外が発生した場合
     */
    private FdiNameInfo checkNameInfo(final int cnt, final FdiNameInfo before) throws Exception {
        FdiNameInfo after = new FdiNameInfo();

        after.onCheck();

        try {
            // チェック値作成、もしくは上書きを行います
            after.setNameKbn(before.getNameKbn());
            after.setId(before.getId());
            after.setGroupNm(before.getGroupNm());

            after.setSNm(before.getSNm());

            // 種別区分に応じて個別のカラムをチェックします。
            if ("1".equals(after.getNameKbn())) {
                // 名称区分 1 の場合は業務IDが必須項目です
                if (before.getGmId() == null || before.getGmId().length() == 0) {
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTNameTable", "GMID"));
                } else {
                    after.setGmId(before.getGmId());
                }
            } else if ("4".equals(after.getNameKbn())) {
                // 名称区分 4 の場合は適用年月日が必須項目です
                if (before.getAplYmd() == null || before.getAplYmd().length() == 0) {
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTNameTable", "APLYMD"));
                } else {
                    after.setAplYmd(before.getAplYmd());
                }
            }

        } catch (ValidationCheckException e) {
            before.offCheck();
            printErrorDirect(cnt, e.getDetailMessage());

            throw e;
        } catch (OutOfRangeException e) {
            after.offCheck();
            printAreaError(cnt, e.getAreaName());

            throw e;
        }

        after.offCheck();

        return (after);
    }

    /**
     * ユーザ内容をチェックし、暗号化します。
     *
     * @exception ValidationCheckException チェックに違反した場合
     *
     * @param cnt 違反を起こした行を 1 基点で指定
     * @param before チェックを行う FdiJftxUserInfo
     *
     * @return チェックに利用した情報
     *
     * @exception Exception 例外が発生した場合
     */
    private FdiJftxUserInfo checkJftxUserInfo(final int cnt, FdiJftxUserInfo before) throws Exception {

        try {
            // チェック値作成、もしくは上書きを行います
            before = before.getCheckFinishedInfo();
            before.encode();
        } catch (ValidationCheckException e) {
            before.offCheck();
            printErrorDirect(cnt, e.getDetailMessage());

            throw e;
        } catch (OutOfRangeException e) {
            before.offCheck();
            printAreaError(cnt, e.getAreaName());

            throw e;
        } catch (NoSuchAlgorithmException ne) {
            before.offCheck();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_ENC"));

            throw ne;
        }

        before.offCheck();

        return (before);
    }

    /**
     * 端末拡張情報レコードの内容をチェックします。
     *
     * @exception Exception 例外が発生した場合
     *
     * @param cnt 違反を起こした行を 1 基点で指定
     * @param before チェックを行う FdiTermEtcInfo
     *
     * @return チェックに利用した情報
     */
    private FdiTermEtcInfo checkTermEtcInfo(final int cnt, FdiTermEtcInfo before) throws Exception {
        try {
            // チェック値作成、もしくは上書きを行います
            before = before.getCheckFinishedInfo();
        } catch (OutOfRangeException e) {
            before.offCheck();
            printAreaError(cnt, e.getAreaName());

            throw e;
        }

        before.offCheck();

        return (before);
    }

    /**
     * ファイル拡張情報レコードの内容をチェックします。
     *
     * @exception Exception 例外が発生した場合
     *
     * @param cnt 違反を起こした行を 1 基点で指定
     * @param before チェックを行う FdiFileEtcInfo
     *
     * @return チェックに利用した情報
     */
    private FdiFileEtcInfo checkFileEtcInfo(final int cnt, FdiFileEtcInfo before) throws Exception {
        try {
            // チェック値作成、もしくは上書きを行います
            before = before.getCheckFinishedInfo();
        } catch (OutOfRangeException e) {
            before.offCheck();
            printAreaError(cnt, e.getAreaName());

            throw e;
        }

        before.offCheck();

        return (before);
    }
}
