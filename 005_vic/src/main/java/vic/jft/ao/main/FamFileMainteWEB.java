/*
 * Handles file-information maintenance requests for the WEB variant, on top of the logic inherited
 * from FamFileMainte. The constructor opens a table accessor and a view accessor on the AO's
 * database connection. List and single-record reads go through the view, while insert, update,
 * delete and the duplicate-path query go through the table. Results go back on the monitor
 * message: data is placed on it, and failures set its error code and usually a false result.
 * checkDelete always passes, and checkInsert and checkUpdate test only the file path, and only
 * while SkyFileOpr reports a hooked-up server.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniAoBase;
import vic.jft.db.FdJFTFileWebTable;
import vic.jft.db.FdJFTFileWebView;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileStatusInfo;
import vic.jft.db.info.FdiFileWebInfo;
import vic.jft.db.info.FdiViewFileWebInfo;
import vic.jft.message.FmFileListMsg;
import vic.jft.message.FmFileMainteMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.monitor.info.FMonitorFileWebInfo;
import vic.jft.monitor.info.FMonitorRequestInfo;
import vic.jft.sky.SkyFileOpr;
import vic.jplan.util.TraceLog;

/**
 * JFTファイル保守管理用AO（計算機間接続機能利用時）
 */
public class FamFileMainteWEB extends FamFileMainte {

    /** ファイル情報アクセス部リモートインタフェース */
    private FdJFTFileWebTable tableFILEWEB;
    /**
     * View accessor used for reads, while tableFILEWEB handles writes. Both stay null if
     * createTableIdv fails.
     */
    private FdJFTFileWebView viewFILEWEB;

    /**
     * コンストラクタ
     *
     * @param ao AOインタフェース
     * @param fmJftMonitorMsg マルチプロセッシング基本メッセージ
     */
    public FamFileMainteWEB(FaMoniAoBase ao, FmJftMonitorMsg fmJftMonitorMsg) {
        super(ao, fmJftMonitorMsg);
        // A failure building these accessors is not thrown to the caller; it is logged as
        // JFTUX001E and passed to destroyAO.
        createTableIdv();
    }

    /**
     * AOから固有のファイル情報アクセス部、抽出項目アクセス部を生成する．
     */
    public void createTableIdv() {
        try {
            tableFILEWEB = new FdJFTFileWebTable(getDBConnection());
            viewFILEWEB = new FdJFTFileWebView(getDBConnection());
        } catch (Exception es) {
            writeMULog("JFTUX001E", "", es); /* 下位のDBアクセス部からの接続情報を記録。 */
            destroyAO(es);
        }
    }

    /**
     * システムモニター画面から要求された表示データリストをデータベースから取得する．（ファイル情報）
     */
    public void selectList() {
        TraceLog.println(TraceLog.DEBUG_1, "selectList", this);
        // The shared message must be an FmFileListMsg, or this cast throws ClassCastException.
        FmFileListMsg myMsg = (FmFileListMsg) fmJftMonitorMsg;
        FMonitorRequestInfo monitorRequestInfo = myMsg.getMonitorRequestInfo();

        String unyoId = monitorRequestInfo.getUnyoId();
        String termId = monitorRequestInfo.getTermId();
        String flShPrt = monitorRequestInfo.getFlShPrt();
        int limitCnt = monitorRequestInfo.getLimit();
        // The key string only labels log output; the query uses the separate filter values.
        String key = KEY_UNYOID + unyoId + KEY_TERMID + termId + KEY_SHPRT + flShPrt + DATAMAXCNT + limitCnt;
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

        Vector wkInfoList = new Vector();
        // The body normally leaves through one of its two breaks. After a JFTTableException is
        // logged and destroyAO is called, control returns to the top and the query is issued again
        // with the same filters.
        while (true) {
            try {
                FdiFileStatusInfo fileStatusInfo = new FdiFileStatusInfo();
                fileStatusInfo.setUnyoId(unyoId);
                fileStatusInfo.setTermId(termId);
                fileStatusInfo.setFlShPrt(flShPrt);

                // The first call applies the unyoId, termId and flShPrt filters; later rows are
                // pulled one at a time with selectMonitorFileInfoNext.
                FMonitorFileWebInfo wkData = (FMonitorFileWebInfo) viewFILEWEB.selectMonitorFileInfoByUnyoIdPlus(fileStatusInfo);
                if (wkData == null) {
                    writeMDLog("JFTUX003I", key, tableFILE); /* ファイル情報マスターに項目詳細が該当レコードなし 【意味】    該当するキー情報を持つレコードがそのテーブルに無いことを示す。 */
                    // When nothing matches, only this code is reported and no list is set on the
                    // message.
                    myMsg.setError("RST_JFTUX003I");
                    break;
                }

                int i = 0;
                while (wkData != null) {
                    // The loop stops once limitCnt rows are stored and another row still exists,
                    // keeping the rows already collected. With limit 3 and five matches, rows 1 to
                    // 3 are added and the fourth row raises RST_DATA_OVER. With exactly three
                    // matches, the next fetch is null and no flag is set. A limit of 0 flags on
                    // the first row and leaves the list empty.
                    if (i >= limitCnt) {
                        myMsg.setError("RST_DATA_OVER");
                        break;
                    }
                    wkInfoList.addElement(wkData);
                    wkData = (FMonitorFileWebInfo) viewFILEWEB.selectMonitorFileInfoNext();
                    i++;
                }

                // Reached both after a full read and after RST_DATA_OVER, so a truncated list is
                // still returned.
                myMsg.setMonitorFileInfo(wkInfoList);
                break;
            } catch (JFTTableException es) {
                writeMULog("JFTUX001E", key, es); /* 下位のDBアクセス部からの接続情報を記録。 */
                destroyAO(es);
            }
         }
    }

    /**
     * システムモニター画面で選択された表示データから、１つを取得する。（ファイル情報）
     *
     * @exception JFTTableException データベースアクセス上で不正な状態が発生した場合
     */
    public void selectIndividual() throws JFTTableException {
        TraceLog.println(TraceLog.DEBUG_1, "selectIndividual", this);
        FmFileMainteMsg myMsg = (FmFileMainteMsg) getMoniMsg();
        String key = KEY_UNYOID + myMsg.getUnyoId() + KEY_TERMID + myMsg.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

        // The view row is the type the write methods expect, since they cast getFileInfo() to
        // FdiViewFileWebInfo.
        FdiViewFileWebInfo wkData = (FdiViewFileWebInfo) viewFILEWEB.selectByPk(myMsg.getUnyoId(), myMsg.getTermId());
        if (wkData == null) {
            writeMULog("JFTUX003W", key, viewFILEWEB); /* ファイル情報マスターから該当レコードを取得できません */
            myMsg.setResult(false);
            myMsg.setError("ERR_JFTUX003W");
            return;
        }

        myMsg.setFileInfo(wkData);
    }

    /**
     * 指定されたファイル情報のデータを追加する　（計算機間接続時）
     *
     * @exception JFTTableException データベースアクセス上で不正な状態が発生した場合
     */
    public void insertIndividual() throws JFTTableException {
        TraceLog.println(TraceLog.DEBUG_1, "insertIndividual", this);
        FmFileMainteMsg myMsg = (FmFileMainteMsg) fmJftMonitorMsg;
        // The message's file info must be an FdiViewFileWebInfo, or this cast fails.
        FdiViewFileWebInfo newInfo = (FdiViewFileWebInfo) myMsg.getFileInfo();
        String key = KEY_UNYOID + newInfo.getUnyoId() + KEY_TERMID + newInfo.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);
        // Only the five columns copied by makeInfo reach the table.
        FdiFileWebInfo info = makeInfo(newInfo);

        int updCnt = tableFILEWEB.insert(info);
        // A zero row count is reported on the message as ERR_JFTUX011W instead of being thrown.
        if (updCnt == 0) {
            writeMULog("JFTUX011W", key, tableFILEWEB); /* ファイル情報マスターに項目詳細がレコード更新できず 【意味】   該当するキー情報を持つレコードがそのテーブルに無いことを示す。 【原因】   プロセス間で同時に同じレコードに対する更新が発生していないかどうか。    また、他エリアMSTに登録のレコードを、他プロセスから削除していないか。 【対処方法】   =E 該当するキー情報を持つレコードがそのテーブルに無いことを示す。       削除された可能性があれば、調査して下さい。 =1 プロセス間で同時に同じレコードに対する更新が発生していないかどうかを確認します。    また、他エリアMSTに構成する項目を、他プロセスから削除していないか調べる。    他プロセスの存在しなければ、この事象が発生している時の画面操作を全部書き留め、    保守担当に連絡する。 =2 下位のデータベースのログを調べる。または保守担当に連絡する。 */
            myMsg.setResult(false);
            myMsg.setError("ERR_JFTUX011W");
        }
    }

    /**
     * ファイル情報に、画面上のファイルマスター項目詳細情報をセットする．
     *
     * @param newInfo 画面上のファイルマスター項目詳細情報
     * @return FdiFileWebInfo ファイル情報
     */
    private FdiFileWebInfo makeInfo(FdiViewFileWebInfo newInfo) {
        // Copies termId, unyoId, shFlKbn, exeId and filePath into a fresh table record. A null
        // filePath stays null, which isFilePathNameDupl treats as nothing to check.
        FdiFileWebInfo info = new FdiFileWebInfo();

        info.setTermId(newInfo.getTermId());
        info.setUnyoId(newInfo.getUnyoId());
        info.setShFlKbn(newInfo.getShFlKbn());
        info.setExeId(newInfo.getExeId());
        info.setFilePath(newInfo.getFilePath());
        return info;
    }

    /**
     * 指定されたファイル情報のデータを変更する （計算機間接続時）
     *
     * @exception JFTTableException データベースアクセス上で不正な状態が発生した場合
     */
    public void updateIndividual() throws JFTTableException {
        TraceLog.println(TraceLog.DEBUG_1, "updateIndividual", this);
        FmFileMainteMsg myMsg = (FmFileMainteMsg) fmJftMonitorMsg;
        FdiViewFileWebInfo newInfo = (FdiViewFileWebInfo) myMsg.getFileInfo();
        String key = KEY_UNYOID + newInfo.getUnyoId() + KEY_TERMID + newInfo.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

        // The stored row only decides between insert and update. When it exists, it is replaced by
        // a record rebuilt from the message, so the update is driven by the message's values.
        FdiFileWebInfo info = tableFILEWEB.selectByPk4Update(newInfo.getUnyoId(), newInfo.getTermId());
        if (info == null) {
            TraceLog.println(TraceLog.DEBUG_1, "Not record.", this);
            // With no stored row, the update becomes an insert.
            insertIndividual();
        } else {
            info = makeInfo(newInfo);
            tableFILEWEB.updateByPk4MM(info);
        }
    }

    /**
     * 指定されたファイル情報のデータを削除する．（計算機間接続時）
     *
     * @exception JFTTableException データベースアクセス上で不正な状態が発生した場合
     */
    public void deleteIndividual() throws JFTTableException {
        TraceLog.println(TraceLog.DEBUG_1, "deleteIndividual", this);
        FmFileMainteMsg myMsg = (FmFileMainteMsg) fmJftMonitorMsg;
        // Read as plain FdiFileInfo, because only unyoId and termId are needed for the lookup.
        FdiFileInfo newInfo = myMsg.getFileInfo();
        String key = KEY_UNYOID + newInfo.getUnyoId() + KEY_TERMID + newInfo.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

        FdiFileWebInfo info = tableFILEWEB.selectByPk4Update(newInfo.getUnyoId(), newInfo.getTermId());
        if (info == null) {
            writeMULog("JFTUX003W", key, tableFILEWEB); /* ファイル情報マスターから該当レコード取得できません。 */
            myMsg.setResult(false);
            myMsg.setError("ERR_JFTUX003W");
        } else {
            // Deletes using the stored row just read, not the message's copy.
            tableFILEWEB.deleteByPk4MM(info);
        }
    }

    /**
     * ファイル情報に対して、追加されたファイル情報のチェックする．<br>
     *
     * @param newInfo ファイル情報
     * @return boolean true: 問題がないため、追加する false: 問題があるため、追加しない
     * @throws JFTTableException データベースアクセス上で不正な状態が発生した場合
     */
    public boolean checkInsert(FdiFileInfo newInfo) throws JFTTableException {
        TraceLog.println(TraceLog.DEBUG_1, "checkInsert: WEB", this);
        // The newInfo argument is not used; the path check reads the file info from the message.
        if (!isFilePathNameDupl()) {
            return false;
        }
        return true;
    }

    /**
     * 送受信ファイルパスファイル名の重複をチェックする．
     *
     * @return boolean true:重複なし false:重複あり
     */
    private boolean isFilePathNameDupl() throws JFTTableException {

        FmFileMainteMsg myMsg = (FmFileMainteMsg) fmJftMonitorMsg;

        // Rebuilds the table record from the message, so the query sees the same five columns an
        // insert would write.
        FdiFileWebInfo newInfo = makeInfo((FdiViewFileWebInfo) myMsg.getFileInfo());

        if (newInfo.getFilePath() == null) {
            return true;
        }

        // Without a hooked-up Sky server, duplicate paths are allowed.
        if (!SkyFileOpr.isHookupSkyServer()) {
            return true;
        }

        // Any matching row means the path is taken. The method then logs unyoId, termId and the
        // path, marks the message failed and returns false; true means the path is free.
        if (!tableFILEWEB.isEmptyByFilePathNamePlus(newInfo)) {

            String key = KEY_UNYOID + ((FdiViewFileWebInfo) myMsg.getFileInfo()).getUnyoId() + KEY_TERMID + ((FdiViewFileWebInfo) myMsg.getFileInfo()).getTermId() + KEY_FILEPATH + newInfo.getFilePath();
            writeMULog("JFTUM801W", key, tableFILEWEB);
            myMsg.setResult(false);
            myMsg.setError("ERR_JFTUM801W");
            return false;
        }
        return true;

    }

    /**
     * ファイル情報に対して、変更されたファイル情報をチェックする．<br>
     *
     * @param newInfo ファイル情報
     * @param orgInfo ファイル情報（基本）
     * @return boolean true: 問題がないため、追加する false: 問題があるため、追加しない
     * @throws JFTTableException データベースアクセス上で不正な状態が発生した場合
     */
    public boolean checkUpdate(FdiFileInfo newInfo, FdiFileInfo orgInfo) throws JFTTableException {
        TraceLog.println(TraceLog.DEBUG_1, "checkUpdate: WEB", this);

        FmFileMainteMsg myMsg = (FmFileMainteMsg) fmJftMonitorMsg;
        FdiViewFileWebInfo newWebInfo = (FdiViewFileWebInfo) myMsg.getFileInfo();
        // Both parameters are ignored; the message's view info is compared with the stored row.
        FdiFileWebInfo orgWebInfo = tableFILEWEB.selectByPk(newWebInfo.getUnyoId(), newWebInfo.getTermId());

        // With no stored row, updateIndividual will insert instead, and this check passes without
        // examining the path.
        if (orgWebInfo == null) {
            TraceLog.println(TraceLog.DEBUG_1, "checkUpdate: Not record.", this);
            return true;
        }

        // The duplicate check runs only for a non-null new path that differs from the stored one,
        // so an unchanged path never collides with its own row. A stored null path counts as
        // different.
        if (newWebInfo.getFilePath() != null && (!newWebInfo.getFilePath().equals(orgWebInfo.getFilePath()))) {

            if (!isFilePathNameDupl()) {
                return false;
            }
        }

        return true;
    }

    /**
     * ファイル情報に対して、削除のファイル情報をチェックする．<br>
     *
     * @param newInfo ファイル情報
     * @return boolean true: 問題がないため、追加する false: 問題があるため、追加しない
     * @see #checkInsert
     * @see #checkUpdate
     * @see #checkDelete
     * @throws JFTTableException データベースアクセス上で不正な状態が発生した場合
     */
    public boolean checkDelete(FdiFileInfo newInfo) throws JFTTableException {
        TraceLog.println(TraceLog.DEBUG_1, "checkDelete: WEB", this);
        return true;
    }

}
