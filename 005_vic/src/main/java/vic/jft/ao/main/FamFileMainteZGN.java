/*
 * Handles file-information maintenance for the ZGN variant, using only the inherited tableFILE
 * accessor. Single-record reads put the plain table record on the monitor message, and the insert,
 * update and delete hooks only write a trace line. Checks before insert and update reject the new
 * info in two cases. The first is when isEmptyByZtPrtFlNmPlus finds rows for it. The second is
 * when isZtPrtFlNmDupl finds a row with the same shFlKbn and termId. Each rejection logs a
 * warning, sets result false and an error code on the message, and returns false.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniAoBase;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.message.FmFileMainteMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.util.StringObject;
import vic.jplan.util.TraceLog;

/**
 * JFTファイル保守管理用AO（ZGN方式接続機能利用時）
 */
public class FamFileMainteZGN extends FamFileMainte {

    /**
     * コンストラクタ
     *
     * @param ao AOインタフェース
     * @param fmJftMonitorMsg マルチプロセッシング基本メッセージ
     */
    public FamFileMainteZGN(FaMoniAoBase ao, FmJftMonitorMsg fmJftMonitorMsg) {
        super(ao, fmJftMonitorMsg);
    }

    /**
     * システムモニター画面で選択された表示データから、１つを取得する。（ファイル情報）
     *
     * @exception JFTTableException データベースアクセス上で不正な状態が発生した場合
     */
    public void selectIndividual() throws JFTTableException {
        TraceLog.println(TraceLog.DEBUG_1, "selectIndividual", this);
        // Reads the key from the fmJftMonitorMsg field, which must hold an FmFileMainteMsg.
        FmFileMainteMsg myMsg = (FmFileMainteMsg) fmJftMonitorMsg;
        String key = KEY_UNYOID + myMsg.getUnyoId() + KEY_TERMID + myMsg.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

        // The plain FdiFileInfo record is placed on the message, not a view type.
        FdiFileInfo wkData = tableFILE.selectByPk(myMsg.getUnyoId(), myMsg.getTermId());
        if (wkData == null) {
            writeMULog("JFTUX003W", key, tableFILE); /* ファイル情報マスターから該当レコードを取得できません */
            myMsg.setResult(false);
            myMsg.setError("ERR_JFTUX003W");
            return;
        }

        myMsg.setFileInfo(wkData);
    }

    /**
     * 表示・編集係がファイル情報データを追加する時の後処理を行う （ZGN方式接続時）
     */
    public void insertIndividual() {
        // Only traces; no table write happens in this variant.
        TraceLog.println(TraceLog.DEBUG_1, "insertIndividual()", this);
    }

    /**
     * 表示・編集係がファイル情報データを変更する時の前処理を行う （ZGN方式接続時）
     */
    public void updateIndividual() {
        TraceLog.println(TraceLog.DEBUG_1, "updateIndividual()", this);
    }

    /**
     * 表示・編集係がファイル情報データを削除する時の前処理を行う　（ZGN方式接続時）
     */
    public void deleteIndividual() {
        TraceLog.println(TraceLog.DEBUG_1, "deletetIndividual()", this);
    }

    /**
     * ZGN方式接続している場合のパラメターチェックを行う
     *
     * @param newInfo ファイルマスター項目テーブルのデータ
     * @return boolean 成功の場合はtrue　失敗の場合はfalse
     * @exception JFTTableException データベースアクセス上で不正な状態が発生した場合
     */
    public boolean checkInsert(FdiFileInfo newInfo) throws JFTTableException {
        TraceLog.println(TraceLog.DEBUG_1, "checkInsert: ZGN", this);
        FmFileMainteMsg myMsg = (FmFileMainteMsg) fmJftMonitorMsg;

        // First rejection test. The duplicate test below runs only when this one passes.
        if (!tableFILE.isEmptyByZtPrtFlNmPlus(newInfo)) {
            writeMULog("JFTUM201W", newInfo.toString(), tableFILE); /* 送受信相手機名、送受信相手プロセス名、送受信ファイル名は既存しています。 */
            myMsg.setResult(false);
            myMsg.setError("ERR_JFTUM201W");
            return false;
        }
        //  N	自動管理する
        //  0	自動管理しない（ファイル名指定）
        //  1	自動管理しない（自由にファイル名指定）
        if (isZtPrtFlNmDupl(newInfo)) {
            writeMULog("JFTUM206W", newInfo.toString(), tableFILE); /* 業務IDも含めて送受信ファイル名被防ぎ： 登録しようとした業務IDもう他の業務IDとファイル名は重複します。 */
            myMsg.setResult(false);
            myMsg.setError("ERR_JFTUM206W");
            return false;
        }
        return true;
    }

    /**
     * ZGN方式接続している場合のパラメーターチェックを行う
     *
     * @param newInfo ファイルマスター項目テーブルの新しいデータ
     * @param orgInfo ファイルマスター項目テーブルの元データ
     * @return boolean 成功の場合はtrue　失敗の場合はfalse
     * @exception JFTTableException データベースアクセス上で不正な状態が発生した場合
     */
    public boolean checkUpdate(FdiFileInfo newInfo, FdiFileInfo orgInfo) throws JFTTableException {
        TraceLog.println(TraceLog.DEBUG_1, "checkUpdate: ZGN", this);

        FmFileMainteMsg myMsg = (FmFileMainteMsg) fmJftMonitorMsg;
        // The checks run only when ztPrtFlNm changed, so keeping the same name never conflicts
        // with the record's own row. newInfo's ztPrtFlNm must be non-null, since equals is called
        // on it.
        if (!newInfo.getZtPrtFlNm().equals(orgInfo.getZtPrtFlNm())) {
            if (!tableFILE.isEmptyByZtPrtFlNmPlus(newInfo)) {
                writeMULog("JFTUM201W", newInfo.toString(), tableFILE); /* 送受信相手機名、送受信相手プロセス名、送受信ファイル名は既存しています。 */
                myMsg.setResult(false);
                myMsg.setError("ERR_JFTUM201W");
                return false;
            }

            //  N	自動管理する
            //  0	自動管理しない（ファイル名指定）
            //  1	自動管理しない（自由にファイル名指定）
            if (isZtPrtFlNmDupl(newInfo)) {
                writeMULog("JFTUM206W", newInfo.toString(), tableFILE); /* 業務IDも含めて送受信ファイル名被防ぎ： 登録しようとした業務IDもう他の業務IDとファイル名は重複します。 */
                myMsg.setResult(false);
                myMsg.setError("ERR_JFTUM206W");
                return false;
            }

        }
        return true;
    }

    /**
     * ZGN方式接続している場合のパラメターチェックを行う
     *
     * @param newInfo ファイルマスター項目テーブルのデータ
     * @return boolean 成功の場合はtrue 失敗の場合はfalse
     * @exception JFTTableException データベースアクセス上で不正な状態が発生した場合
     */
    public boolean checkDelete(FdiFileInfo newInfo) throws JFTTableException {
        TraceLog.println(TraceLog.DEBUG_1, "checkDelete: ZGN", this);
        // Deletion has no ZGN-specific precondition.
        return true;
    }

    /**
     * 送受信ファイル名が重複するかどうか
     * <p>
     * ZGN方式接続時に適用
     * </p>
     *
     * @param newInfo ファイルマスター項目テーブルのデータ
     * @return boolean false:処理続行 true:重複
     * @exception JFTTableException データベースアクセス上で不正な状態が発生した場合
     */
    private boolean isZtPrtFlNmDupl(FdiFileInfo newInfo) throws JFTTableException {
        Vector infoData = null;
        int dataCnt = 0;

        String shFlKbn = FSystemUtil.convEmp(newInfo.getShFlKbn());
        String termId = FSystemUtil.convEmp(newInfo.getTermId());
        String ztPrtFlNm = FSystemUtil.convEmp(newInfo.getZtPrtFlNm());

        String cycMngKbn = FSystemUtil.convEmp(newInfo.getCycMngKbn());
        // An empty cycMngKbn is treated as "0", so it takes the NoMng query and the name-pattern
        // test below.
        cycMngKbn = cycMngKbn.length() == 0 ? "0" : cycMngKbn;

        //抽出
        //  N	自動管理する
        //  0	自動管理しない（ファイル名指定）
        //  1	自動管理しない（自由にファイル名指定）

        if (cycMngKbn.equals("1")) {
            // Only "1" uses the YesMng query; "0", "N" and any other value use the NoMng query.
            infoData = tableFILE.selectAllByZtPrtFlNmPlus4YesMng(newInfo);
        } else {
            infoData = tableFILE.selectAllByZtPrtFlNmPlus4NoMng(newInfo);
        }

        // No query result means no duplicate.
        if (infoData == null) {
            return false;
        }

        if (cycMngKbn.equals("0")) {

            // For "0", a name of 20 or more characters is compared further only if it matches one
            // of two patterns. One is 'F' in either case at index 17 with a digit at index 18. The
            // other is 'F' at index 19 with a digit at index 20. A name with neither pattern
            // returns false, and names under 20 characters skip this test. The length test comes
            // before substring(20, 21), so a 20-character name cannot overrun.
            if (ztPrtFlNm.length() >= 20) {
                if (!("F".equals(ztPrtFlNm.substring(17, 18).toUpperCase())) ||
                    !StringObject.isNumber(ztPrtFlNm.substring(18, 19))) {
                    // 21文字目が無い場合は数字なしとみなす
                    if (!("F".equals(ztPrtFlNm.substring(19, 20).toUpperCase())) ||
                        ztPrtFlNm.length() < 21 ||
                        !StringObject.isNumber(ztPrtFlNm.substring(20, 21))) {
                        return false;
                    }
                }
            }
        }

        dataCnt = infoData.size();

        // A duplicate is any returned row whose shFlKbn and termId both equal the new values; rows
        // differing in either are ignored.
        for (int i = 0; i < dataCnt; i++) {
            if (((FdiFileInfo) infoData.elementAt(i)).getShFlKbn().equals(shFlKbn)
                    &&
                ((FdiFileInfo) infoData.elementAt(i)).getTermId().equals(termId)) {
                return true;
            }
        }
        return false;

    }

}
