/*
 * Builds a default FdiViewFileFtpInfo for one pair of codes: a direction code (strDrcKbn) and a
 * type code (shFlKbn). Every setting is read from the "db.default.FileFtpInfoDefault" resource
 * section under an alias made by joining the two codes. setDefault creates a fresh object and runs
 * seven private steps in a fixed order, each filling one group of fields. Later steps read what
 * earlier ones stored: the post-processing step reads the monitor mode, and the comparison step
 * reads the target and the post-processing mode. Mode strings are compared with constants obtained
 * through getRVal, and many pattern-like values are kept only if they match a code listed in one
 * of FdiFileFtpInfo's arrays.
 */
package vic.jft.db.info;

import vic.jft.resource.FrRes;

public class FdiFileFtpDefault {

    /**
     * Each setDefault call replaces the codes and the target object held in these three fields, so
     * one instance can serve only one build at a time. Objects returned by earlier calls are not
     * touched, because each call creates a new fileInfo.
     */
    private String shFlKbn;
    private String strDrcKbn;
    private FdiViewFileFtpInfo fileInfo;

    /**
     * The steps must run in this order. setPstDefault reads getMonMode, which only setFileDefault
     * writes. setCmpDefault reads getTarget from setFileDefault and getPstMode from setPstDefault.
     * Moving setFileDefault or setPstDefault later would make those checks see fields that have
     * not been filled yet.
     */
    public FdiViewFileFtpInfo setDefault(String shFlKbn, String strDrcKbn) {
        fileInfo = new FdiViewFileFtpInfo();
        this.shFlKbn    = shFlKbn;
        this.strDrcKbn  = strDrcKbn;
        setSynDefault();        //同期設定のデフォルト値
        setPreDefault();        //事前処理のデフォルト値
        setPlcDefault();        //プレースホルダ設定のデフォルト値
        setFileDefault();       //ファイル設定のデフォルト値
        setPstDefault();        //事後処理のデフォルト値
        setCmpDefault();        //比較処理のデフォルト値
        setTaskDefault();
        return fileInfo;
    }

    /**
     * Every step builds the alias by joining direction and type, direction first. For example,
     * strDrcKbn "T" and shFlKbn "H" give the alias "TH", and each resource lookup in this step
     * uses that alias.
     */
    private void setSynDefault() {
        String alias = this.strDrcKbn + this.shFlKbn;
        String synMode = FrRes.getValue("db.default.FileFtpInfoDefault", "SYNMODE", alias);        //同期モード
        // For direction "T" with type "S", no sync field is set at all. The mode read on the line
        // above is not used in that case.
        if ("T".equals(this.strDrcKbn) && "S".equals(this.shFlKbn)) return;

        // The terminal-info mode stores only the mode and returns, so the sync file name,
        // directory, limit and type stay unset.
        if ( getRVal("SYN_TERM_INFO").equals(synMode)) {            //端末情報
            fileInfo.setSynMode(synMode);
            return;
        } else if ( getRVal("SYN_LOCAL").equals(synMode)) {         //ローカル
            fileInfo.setSynMode(synMode);
        } else if ( getRVal("SYN_REMOTE").equals(synMode)) {        //リモート
            //(T2H)の場合リモートは設定されませんのでreturn。
            if ("T".equals(this.strDrcKbn) && "H".equals(this.shFlKbn)) return;
            fileInfo.setSynMode(synMode);
        }
        fileInfo.setSynFlNm(FrRes.getValue("db.default.FileFtpInfoDefault", "SYNFLNM", alias));             //同期ファイル名
        fileInfo.setSynDir(FrRes.getValue("db.default.FileFtpInfoDefault", "SYNDIR", alias));               //同期ディレクトリ
        String synLmt = FrRes.getValue("db.default.FileFtpInfoDefault", "SYNFLLMT", alias);
        // A missing or empty limit becomes 0. A value that is not a whole number makes
        // Integer.parseInt throw NumberFormatException, which aborts the whole setDefault call.
        if (synLmt==null || synLmt.length()<1) synLmt = "0";
        fileInfo.setSynFlLmt(Integer.parseInt(synLmt));                                                     //同期ファイル有効期限
        fileInfo.setSynType(FrRes.getValue("db.default.FileFtpInfoDefault", "SYNTYPE", alias));              //同期種別
        // The source and target rename names are read only when the sync type just stored equals
        // the rename constant.
        if (getRVal("SYN_RENAME").equals(fileInfo.getSynType())) {
            //inifileからの取得
            fileInfo.setSynSFlNm(FrRes.getValue("db.default.FileFtpInfoDefault", "SYNSFLNM", alias));       //同期変換元ファイル名
            fileInfo.setSynRFlNm(FrRes.getValue("db.default.FileFtpInfoDefault", "SYNRFLNM", alias));       //同期変換先ファイル名
        }
    }

    /**
     * For C with S, the step returns before any lookup, so all pre-processing fields keep the
     * object's own defaults.
     */
    private void setPreDefault() {
        //(C2S)事前処理はない
        if ("C".equals(this.strDrcKbn) && "S".equals(this.shFlKbn)) return;

        //inifileから取得
        String alias = this.strDrcKbn + this.shFlKbn;
        String defPreMode = FrRes.getValue("db.default.FileFtpInfoDefault", "PREMODE", alias);            //事前処理モード
        String defPreFlNmPtn = FrRes.getValue("db.default.FileFtpInfoDefault", "PREFLNMPTN", alias);    //事前処理ファイル名パターン
        String defPreFlNmExt = FrRes.getValue("db.default.FileFtpInfoDefault", "PREFLNMEXT", alias);    //事前処理ファイル名拡張子
        String defPreMvDir = FrRes.getValue("db.default.FileFtpInfoDefault", "PREMVDIR", alias);        //事前処理移動先フォルダ

        // The "not do" mode is stored for every pair that reaches this point, including T with H.
        if ( getRVal("PRE_NOT_DO").equals(defPreMode)) {                //事前処理を行わない
            fileInfo.setPreMode(defPreMode);

        } else {
            //(T2H)
            if ("T".equals(this.strDrcKbn) && "H".equals(this.shFlKbn)) {
                return;
            }
            if ( getRVal("PRE_RENAME").equals(defPreMode)) {            //名前の変更
                fileInfo.setPreMode(defPreMode);
                fileInfo.setPreFlNmPtn(defPreFlNmPtn);
                fileInfo.setPreFlNmExt(defPreFlNmExt);
            }
            if ( getRVal("PRE_MOVE").equals(defPreMode)) {              //移動
                fileInfo.setPreMode(defPreMode);
                fileInfo.setPreMvDir(defPreMvDir);
            }
            //(C2H)
            if ("C".equals(this.strDrcKbn) && "H".equals(this.shFlKbn)) {
                if ( getRVal("PRE_DELETE").equals(defPreMode)) {    //削除
                    fileInfo.setPreMode(defPreMode);
                }
                if ( getRVal("PRE_ERROR").equals(defPreMode)) {     //ファイル変換エラー
                    fileInfo.setPreMode(defPreMode);
                }
            }
        }
    }

    /**
     * Placeholder fields are filled only for direction T with type H. Every other pair leaves them
     * untouched.
     */
    private void setPlcDefault() {
        //(S2H・S2C・H2S・H2F・H2C・C2S・C2H)プレースホルダはない
        if ("T".equals(this.strDrcKbn) && "H".equals(this.shFlKbn)) {
            String alias = this.strDrcKbn + this.shFlKbn;

            String plcMtd     = FrRes.getValue("db.default.FileFtpInfoDefault", "PLCMTD", alias);       //プレースホルダ識別方法
            String plcFlNmPtn = FrRes.getValue("db.default.FileFtpInfoDefault", "PLCFLNMPTN", alias);   //プレースホルダ処理ファイル名パターン
            String plcName    = FrRes.getValue("db.default.FileFtpInfoDefault", "PLCNAME", alias);      //プレースホルダ処理用プレースホルダ名
            String plcFlNmId  = FrRes.getValue("db.default.FileFtpInfoDefault", "PLCFLNMID",alias);     //プレースホルダ処理用識別文字列
            String plcMvDir   = FrRes.getValue("db.default.FileFtpInfoDefault", "PLCMVDIR",alias);      //プレースホルダ処理用保存フォルダ
            String plcMode    = FrRes.getValue("db.default.FileFtpInfoDefault", "PLCMODE",alias);       //プレースホルダ処理用ファイル処理方法

            if ( getRVal("PLC_NOT_DO").equals(plcMtd)) {            //プレースホルダ処理を行わない場合
                fileInfo.setPlcMtd(plcMtd);
            } else {
                fileInfo.setPlcMode(plcMode);           //ファイル処理方法は共通
                //ファイル名の変更の場合
                if ( getRVal("PLC_RENAME").equals(plcMtd)) {        //名前の変更の場合
                    fileInfo.setPlcMtd(plcMtd);
                    fileInfo.setPlcFlNmPtn(plcFlNmPtn);     //プレースホルダ処理ファイル名パターン
                    fileInfo.setPlcName(plcName);           //プレースホルダ識別用プレースホルダ名
                    fileInfo.setPlcFlNmId(plcFlNmId);       //プレースホルダ識別用識別文字列
                } else if ( getRVal("PLC_MOVE").equals(plcMtd)) {   //移動先フォルダの場合
                    fileInfo.setPlcMtd(plcMtd);
                    fileInfo.setPlcMvDir(plcMvDir);         //プレースホルダ処理用移動フォルダ
                }
            }
        }
    }

    /**
     * The file path is stored for every pair. The branches on the type code and on the direction
     * code below run independently of each other.
     */
    private void setFileDefault() {
        String alias = this.strDrcKbn + this.shFlKbn;

        //inifileのvalueからデフォルト値取得
        String filePath     = FrRes.getValue("db.default.FileFtpInfoDefault", "FILEPATH", alias);
        String name         = FrRes.getValue("db.default.FileFtpInfoDefault", "NAME", alias);
        String flNmPfx      = FrRes.getValue("db.default.FileFtpInfoDefault", "FLNMPFX", alias);
        String flNmPtn      = FrRes.getValue("db.default.FileFtpInfoDefault", "FLNMPTN", alias);
        String flNmExt      = FrRes.getValue("db.default.FileFtpInfoDefault", "FLNMEXT", alias);
        String treatFile    = FrRes.getValue("db.default.FileFtpInfoDefault", "TREATFILE", alias);
        String relMode      = FrRes.getValue("db.default.FileFtpInfoDefault", "RELMODE", alias);
        String trnMd        = FrRes.getValue("db.default.FileFtpInfoDefault", "TRNMD", alias);
        String target       = FrRes.getValue("db.default.FileFtpInfoDefault", "TARGET", alias);
        String relFlNmPfx   = FrRes.getValue("db.default.FileFtpInfoDefault", "RELFLNMPFX", alias);
        String relFlNmPtn   = FrRes.getValue("db.default.FileFtpInfoDefault", "RELFLNMPTN", alias);
        String relFlNmExt   = FrRes.getValue("db.default.FileFtpInfoDefault", "RELFLNMEXT", alias);
        String monMode      = FrRes.getValue("db.default.FileFtpInfoDefault", "MONMODE", alias);

        fileInfo.setFilePath(filePath);

        //X2S
        if ("S".equals(this.shFlKbn)) {
            fileInfo.setFlNmPfx(flNmPfx);
            // The pattern is stored only when it equals the string code of some FLNMPTN entry. A
            // null or unknown pattern leaves the field unset, while the prefix and extension are
            // stored without any check.
            for (int i=0; i<FdiFileFtpInfo.FLNMPTN.length; i++) {
                if (FdiFileFtpInfo.FLNMPTN[i].getStringCode().equals(flNmPtn)) {
                    fileInfo.setFlNmPtn(flNmPtn);
                    break;
                }
            }
            fileInfo.setFlNmExt(flNmExt);
            if ("T".equals(this.strDrcKbn)) {           //T2S
                fileInfo.setTreatFile(treatFile);
            }
        } else if ("H".equals(this.shFlKbn)) {  //X2H
            fileInfo.setName(name);
            if (getRVal("NAM_GIVING").equals(name)) {
                fileInfo.setFlNmPfx(flNmPfx);
                for (int i=0; i<FdiFileFtpInfo.FLNMPTN.length; i++) {
                    if (FdiFileFtpInfo.FLNMPTN[i].getStringCode().equals(flNmPtn)) {
                        fileInfo.setFlNmPtn(flNmPtn);
                        break;
                    }
                }
                fileInfo.setFlNmExt(flNmExt);
            }
        }

        // Release mode and transfer mode go through the same match against the RELMODE and TRNMD
        // code lists, and are kept only when they match.
        if ("C".equals(this.strDrcKbn)) {    //C2X
            for (int i=0; i<FdiFileFtpInfo.RELMODE.length; i++) {
                if (FdiFileFtpInfo.RELMODE[i].getStringCode().equals(relMode)) {
                    fileInfo.setRelMode(relMode);
                    break;
                }
            }

            for (int i=0; i<FdiFileFtpInfo.TRNMD.length; i++) {
                if (FdiFileFtpInfo.TRNMD[i].getStringCode().equals(trnMd)) {
                    fileInfo.setTrnMode(trnMd);
                    break;
                }
            }

            //マルチモード
            String mltMode = FrRes.getValue("db.default.FileFtpInfoDefault", "MLTMODE", alias);
            // A null or empty setting leaves the field at the object's own default instead of
            // overwriting it with an empty string. The two checks that follow work the same way.
            if ( mltMode!=null && mltMode.length()>0) fileInfo.setMltMode(mltMode);

            //多重配信
            String mltDup = FrRes.getValue("db.default.FileFtpInfoDefault", "MLTDUP", alias);
            if ( mltDup!=null && mltDup.length()>0) fileInfo.setMltDup(mltDup);

            //送信フォルダ
            String trnsDir = FrRes.getValue("db.default.FileFtpInfoDefault", "TRNSDIR", alias);
            if ( trnsDir!=null && trnsDir.length()>0) fileInfo.setTrnsDir(trnsDir);

        } else if ("T".equals(this.strDrcKbn)) {   //T2X

            fileInfo.setTarget(target);
            if (getRVal("TAR_CMP_FILE").equals(target)) {
                fileInfo.setRelFlNmPfx(relFlNmPfx);
                for (int i=0; i<FdiFileFtpInfo.RELFLNMPTN.length; i++) {
                    if (FdiFileFtpInfo.RELFLNMPTN[i].getStringCode().equals(relFlNmPtn)) {
                        fileInfo.setRelFlNmPtn(relFlNmPtn);
                        break;
                    }
                }
                fileInfo.setRelFlNmExt(relFlNmExt);
            }
            fileInfo.setMonMode(monMode);
        }
    }

    /**
     * The monitor mode is set only for direction T in setFileDefault, so for any other direction
     * this check never matches and the step runs in full.
     */
    private void setPstDefault() {
        //監視モードが削除の場合は事後処理を設定しない
        if (getRVal("MON_DELETE").equals(fileInfo.getMonMode())) return;

        String alias = this.strDrcKbn + this.shFlKbn;
        String pstMode = FrRes.getValue("db.default.FileFtpInfoDefault", "PSTMODE", alias);                //事後処理のモード
        String pstFlNmPtn = FrRes.getValue("db.default.FileFtpInfoDefault", "PSTFLNMPTN", alias);      //事後処理の名前の変更ファイル名パターン
        String pstFlNmId = FrRes.getValue("db.default.FileFtpInfoDefault", "PSTFLNMID", alias);        //事後処理の名前の変更時の識別文字列
        String pstFlNmApd = FrRes.getValue("db.default.FileFtpInfoDefault", "PSTFLNMAPD", alias);      //事後処理の名前の変更時の付加位置
        String pstMvDir = FrRes.getValue("db.default.FileFtpInfoDefault", "PSTMVDIR", alias);          //事後処理の移動フォルダ

        String relFlNmPfx = FrRes.getValue("db.default.FileFtpInfoDefault", "RELFLNMPFX", alias);      //ファイル名-関連(接頭辞)
        String relFlNmPtn = FrRes.getValue("db.default.FileFtpInfoDefault", "RELFLNMPTN", alias);      //ファイル名-関連(パターン)
        String relFlNmExt = FrRes.getValue("db.default.FileFtpInfoDefault", "RELFLNMEXT", alias);      //ファイル名-関連(拡張子)
        String relFlTemp = FrRes.getValue("db.default.FileFtpInfoDefault", "RELFLTEMP", alias);        //ファイル-関連(雛形ファイル)
        String relFlEnc = FrRes.getValue("db.default.FileFtpInfoDefault", "RELFLENC", alias);          //ファイル-関連(エンコーディング)
        String relFlBrk = FrRes.getValue("db.default.FileFtpInfoDefault", "RELFLBRK", alias);          //ファイル-関連(ブレークキー)

        // The mode is stored before the branches below are tested. The early returns that follow
        // therefore keep the mode and only skip the extra fields.
        fileInfo.setPstMode(pstMode);

        //処理を行わない場合
        if ( getRVal("PST_NOT_DO").equals(pstMode)) return;

        //名前の変更の場合
        if ( getRVal("PST_RENAME").equals(pstMode)) {
            // Pattern and append-position values are each kept only when they match a code in
            // PSTFLNMPTN or PSTFLNMAPD respectively. The identifier string is stored unchecked.
            for (int i=0; i<FdiFileFtpInfo.PSTFLNMPTN.length; i++) {
                if (FdiFileFtpInfo.PSTFLNMPTN[i].getStringCode().equals(pstFlNmPtn)) {
                    fileInfo.setPstFlNmPtn(pstFlNmPtn);
                    break;
                }
            }
            fileInfo.setPstFlNmId(pstFlNmId);
            for (int i=0; i<FdiFileFtpInfo.PSTFLNMAPD.length; i++) {
                if (FdiFileFtpInfo.PSTFLNMAPD[i].getStringCode().equals(pstFlNmApd)) {
                    fileInfo.setPstFlNmApd(pstFlNmApd);
                    break;
                }
            }
        //ファイル移動の場合
        } else if ( getRVal("PST_MOVE").equals(pstMode)) {
            fileInfo.setPstMvDir(pstMvDir);

        //ファイルを削除の場合
        } else if ( getRVal("PST_DELETE").equals(pstMode)) {
            //C2Hではファイルを削除は指定不可
            if ("C".equals(this.strDrcKbn) && "H".equals(this.shFlKbn)) return;

        //ファイルを転送の場合
        } else if ( getRVal("PST_FILE_SEND").equals(pstMode)) {
            //T2Xではファイルを転送は指定不可
            if ("T".equals(this.strDrcKbn)) return;

            // Prefix, extension and template are stored as read. Pattern, encoding and break key
            // are kept only when they match entries in RELFLNMPTN, RELFLENC and RELFLBRK.
            fileInfo.setRelFlNmPfx(relFlNmPfx);
            for (int i=0; i<FdiFileFtpInfo.RELFLNMPTN.length; i++) {
                if (FdiFileFtpInfo.RELFLNMPTN[i].getStringCode().equals(relFlNmPtn)) {
                    fileInfo.setRelFlNmPtn(relFlNmPtn);
                    break;
                }
            }
            fileInfo.setRelFlNmExt(relFlNmExt);
            fileInfo.setRelFlTemp(relFlTemp);

            for (int i=0; i<FdiFileFtpInfo.RELFLENC.length; i++) {
                if (FdiFileFtpInfo.RELFLENC[i].getStringCode().equals(relFlEnc)) {
                    fileInfo.setRelFlEnc(relFlEnc);
                    break;
                }
            }
            for (int i=0; i<FdiFileFtpInfo.RELFLBRK.length; i++) {
                if (FdiFileFtpInfo.RELFLBRK[i].getStringCode().equals(relFlBrk)) {
                    fileInfo.setRelFlBrk(relFlBrk);
                    break;
                }
            }
        }
    }

    /**
     * The guard depends on the target and post-processing mode stored by the earlier steps. If the
     * object reports neither isTermAct nor isCenterAct, no check applies and the comparison
     * defaults are always filled.
     */
    private void setCmpDefault() {
        //端末側は対象が比較ファイル、センター側は事後処理がファイル転送の場合のみ設定する
        if (fileInfo.isTermAct()) {
            if (!getRVal("TAR_CMP_FILE").equals(fileInfo.getTarget())) {
                return;
            }
        } else if (fileInfo.isCenterAct()) {
            if (!getRVal("PST_FILE_SEND").equals(fileInfo.getPstMode())) {
                return;
            }
        }

        String alias = this.strDrcKbn + this.shFlKbn;
        String cmpMode = FrRes.getValue("db.default.FileFtpInfoDefault", "CMPMODE", alias);        //比較処理のモード
        String dir = FrRes.getValue("db.default.FileFtpInfoDefault", "CMPMVDIR", alias);                //比較処理の移動先フォルダ
        String cmpFlNmPtn = FrRes.getValue("db.default.FileFtpInfoDefault", "CMPFLNMPTN", alias);    //比較処理の名前の変更ファイル名パターン
        String cmpFlNmId = FrRes.getValue("db.default.FileFtpInfoDefault", "CMPFLNMID", alias);        //比較処理の名前の変更時の識別文字列
        String cmpFlNmApd = FrRes.getValue("db.default.FileFtpInfoDefault", "CMPFLNMAPD", alias);    //比較処理の名前の変更時の付加位置

        // The comparison mode is stored whatever its value. A mode that is neither rename nor move
        // gets no further fields.
        fileInfo.setCmpMode(cmpMode);
        //名前の変更の場合
        if ( getRVal("CMP_RENAME").equals(cmpMode)) {
            // The rename case also stores the move directory. The directory therefore ends up set
            // for both the rename and move modes.
            fileInfo.setCmpMvDir(dir);
            for (int i=0; i<FdiFileFtpInfo.CMPFLNMPTN.length; i++) {
                if (FdiFileFtpInfo.CMPFLNMPTN[i].getStringCode().equals(cmpFlNmPtn)) {
                    fileInfo.setCmpFlNmPtn(cmpFlNmPtn);
                    break;
                }
            }
            fileInfo.setCmpFlNmId(cmpFlNmId);
            for (int i=0; i<FdiFileFtpInfo.CMPFLNMAPD.length; i++) {
                if (FdiFileFtpInfo.CMPFLNMAPD[i].getStringCode().equals(cmpFlNmApd)) {
                    fileInfo.setCmpFlNmApd(cmpFlNmApd);
                    break;
                }
            }
        }
        //移動の場合
        if ( getRVal("CMP_MOVE").equals(cmpMode)) {
            fileInfo.setCmpMvDir(dir);
        }
    }

    private void setTaskDefault() {
        String alias = this.strDrcKbn + this.shFlKbn;
        // The task ID is stored for every pair, even when the lookup yields nothing.
        fileInfo.setExeId(FrRes.getValue("db.default.FileFtpInfoDefault", "EXEID", alias));                            //該当タスク

        //T2Xの場合のみ監視同期
        if ("T".equals(this.strDrcKbn)) {
            // The monitor-sync value is stored only when the configured setting equals one of the
            // two constants. Any other value, including a missing one, leaves the field unset.
            if ( getRVal("MON_AUTO_UPDATE").equals(FrRes.getValue("db.default.FileFtpInfoDefault", "MONSYNC", alias))) {
                fileInfo.setMonSync( getRVal("MON_AUTO_UPDATE"));
            } else if ( getRVal("MON_NOT_UPDATE").equals(FrRes.getValue("db.default.FileFtpInfoDefault", "MONSYNC", alias))) {
                fileInfo.setMonSync( getRVal("MON_NOT_UPDATE"));
            }
            //T2Hの場合のみ該当タスクセンター側プレースホルダ
            if ("H".equals(this.shFlKbn)) {
                // The placeholder task ID is set only for T with H, the same pair that
                // setPlcDefault fills.
                fileInfo.setPlcExeId(FrRes.getValue("db.default.FileFtpInfoDefault", "PLCEXEID", alias));
            }
        }
    }

    /**
     * Turns a symbolic key such as "PST_MOVE" into the constant used throughout the comparisons
     * above. Callers invoke equals on this result with the configured value as the argument, so a
     * missing configured value compares as not equal instead of failing.
     */
    public String getRVal(String resKey) {
        return FdiFileFtpInfo.getConstantValue(resKey);
    }
}
