package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiCycNoMngInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * サイクル管理のメンテナンスクラス
 */
public class FdJFTCycNoMngTable extends FdJFTBasicTable {
    /**
     * コンストラクタ
     * @param dbConn DBConnection DBコネクション
     * @throws DBException
     */
    public FdJFTCycNoMngTable(DBConnection dbConn) throws DBException {
        // JFTCYCNOMNG rows read without an explicit class are cast to FdiCycNoMngInfo.
        super(dbConn, "JFTCYCNOMNG", "vic.jft.db.info.FdiCycNoMngInfo");
    }

    /**
     * サイクル管理をすべて検索する。
     * @return FdiCycNoMngInfo サイクル管理1件
     * @throws JFTTableException
     */
    public FdiCycNoMngInfo select() throws JFTTableException {
        HashMap data = new HashMap();
        return (FdiCycNoMngInfo) getRec("select", data);
    }

    /**
     * サイクル管理を検索する
     * @param termId String ターミナルID
     * @param unyId String 運用ID
     * @throws JFTTableException
     * @return FdiCycNoMngInfo サイクル管理1件
     */
    public FdiCycNoMngInfo selectByPk(String termId, String unyId) throws
        JFTTableException {
        HashMap data = new HashMap();
        data.put("TERMID", termId);
        data.put("UNYOID", unyId);
        // The unyId parameter is passed as UNYOID. TERMID and UNYOID together form the key used by
        // the by-key methods.
        return (FdiCycNoMngInfo) getRec("selectByPk", data);

    }

    /**
     * サイクル管理を検索する。更新処理の場合はこちらを使用すること。
     * @param termId String ターミナルID
     * @param unyId String 運用ID
     * @throws JFTTableException
     * @return FdiCycNoMngInfo サイクル管理1件
     */
    public FdiCycNoMngInfo selectByPk4Update(String termId, String unyId) throws
        JFTTableException {
        HashMap data = new HashMap();
        data.put("TERMID", termId);
        data.put("UNYOID", unyId);
        return (FdiCycNoMngInfo) getRec("selectByPk4Update", data);
    }

    /**
     * selectの後、次のレコードを取得する
     * @throws JFTTableException
     * @return FdiCycNoMngInfo サイクル管理1件
     */
    public FdiCycNoMngInfo selectNext() throws JFTTableException {
        // getRecNextを呼ぶだけ
        return (FdiCycNoMngInfo) getRecNext();
    }

    /**
     * サイクル管理を挿入する
     * @param obj サイクル管理1件
     * @return int 挿入件数
     * @throws JFTTableException
     */
    public int insert(FdiCycNoMngInfo obj) throws JFTTableException {
        HashMap data = new HashMap();
        // 値の設定

        data.put("TERMID", obj.getTermId());
        data.put("UNYOID", obj.getUnyoId());
        // 値があれば設定する
        if (!obj.isNull("aftCycNo")) {
            data.put("AFTCYCNO", obj.getAftCycNo());
        }
        if (!obj.isNull("totalCnt")) {
            data.put("TOTALCNT", obj.getTotalCnt());
        }
        data.put("INPRSSTS", obj.getInprsSts());
        data.put("REGYMD", obj.getRegYmd());
        if (!obj.isNull("loadNo")) {
            data.put("LOADNO", obj.getLoadNo());
        }
        data.put("SVYMDH", obj.getSvYmdh());

        return this.addRec("insert", data);
    }

    /**
     * サイクルナンバー管理を削除する。
     * @param obj サイクル管理1件
     * @return int 削除件数
     * @throws JFTTableException
     */
    public int deleteByPk(FdiCycNoMngInfo obj) throws JFTTableException {
        // Deletes by TERMID and UNYOID with no counter check and returns the count from removeRec.
        HashMap data = new HashMap();
        // 条件の設定
        data.put("TERMID", obj.getTermId());
        data.put("UNYOID", obj.getUnyoId());

        // 件数取得
        return removeRec("deleteByPk", data);
    }

    /**
     * サイクル管理を更新する。
     * @param obj サイクル管理1件
     * @throws JFTTableException
     */
    public void updateByRowid(FdiCycNoMngInfo obj) throws JFTTableException {
        HashMap data = new HashMap();

        // The row is matched by TERMID and UNYOID (the W keys), and the same two values are also
        // written back as S keys.
        data.put("STERMID", obj.getTermId());
        data.put("SUNYOID", obj.getUnyoId());
        // These are the same optional fields as in insert: an unset value leaves its S key out of
        // the map.
        if (!obj.isNull("aftCycNo")) {
            data.put("SAFTCYCNO", obj.getAftCycNo());
        }
        if (!obj.isNull("totalCnt")) {
            data.put("STOTALCNT", obj.getTotalCnt());
        }
        data.put("SINPRSSTS", obj.getInprsSts());
        data.put("SREGYMD", obj.getRegYmd());
        if (!obj.isNull("loadNo")) {
            data.put("SLOADNO", obj.getLoadNo());
        }
        data.put("SSVYMDH", obj.getSvYmdh());

        data.put("WTERMID", obj.getTermId());
        data.put("WUNYOID", obj.getUnyoId());

        this.setRec("updateByRowid", data);

    }

    /**
     * 必要な項目のみをセットして返す
     * サイクル管理を検索する。ただしこれを実行した場合サイクル管理の行にロックがかかる。
     * @param gmId String GMID
     * @throws JFTTableException
     * @return FdiCycNoMngInfo サイクル管理1件
     */
    public FdiCycNoMngInfo selectByGmId4Update(String gmId) throws JFTTableException {
        HashMap data = new HashMap();
        data.put("GMID", gmId);
        // Only GMID comes from the caller. The INPRSSTS condition is always "0".
        data.put("INPRSSTS", "0");
        return (FdiCycNoMngInfo) getRec("selectByGmId4Update", data);
    }

    /**
     * AFTCYCNO(次回作成コンテナNO)更新処理用
     * @param obj サイクル管理1件
     * @throws JFTTableException
     * @return int 更新件数
     */
    public int updateAftCycNoByPk(FdiCycNoMngInfo obj) throws JFTTableException {
        HashMap data = new HashMap();

        // AFTCYCNO
        if (!obj.isNull("aftCycNo")) {
            data.put("SAFTCYCNO", obj.getAftCycNo());
        }

        // WHEREﾊﾟﾗﾒｰﾀ
        data.put("WTERMID", obj.getTermId());
        data.put("WUNYOID", obj.getUnyoId());

        return this.setRec("updateAftCycNoByPk", data);

    }

    /**
     * ZGN処理用（積み出し完了連絡）
     * @param obj サイクル管理1件
     * @throws JFTTableException
     * @return int 更新件数
     */
    public int updateZgnCountUpByPk(FdiCycNoMngInfo obj) throws JFTTableException {
        HashMap data = new HashMap();
        // AFTCYCNO
        if (!obj.isNull("aftCycNo")) {
            // AFTCYCNO is written only when set, but INPRSSTS is always written.
            data.put("SAFTCYCNO", obj.getAftCycNo());
        }
        // INPRSSTS
        data.put("SINPRSSTS", obj.getInprsSts());

        // WHEREﾊﾟﾗﾒｰﾀ
        data.put("WTERMID", obj.getTermId());
        data.put("WUNYOID", obj.getUnyoId());

        return this.setRec("updateZgnCountUpByPk", data);
    }

    /**
     * JCA処理用（コンテナ一覧）
     * @param obj サイクル管理1件
     * @throws JFTTableException
     * @return int 更新件数
     */
    public int updateJcaCountUpByPk(FdiCycNoMngInfo obj) throws JFTTableException {
        HashMap data = new HashMap();
        // TOTALCNT
        data.put("STOTALCNT", obj.getTotalCnt());
        // INPRSSTS
        data.put("SINPRSSTS", obj.getInprsSts());

        // WHEREﾊﾟﾗﾒｰﾀ
        data.put("WTERMID", obj.getTermId());
        data.put("WUNYOID", obj.getUnyoId());

        return this.setRec("updateJcaCountUpByPk", data);
    }

    /**
     * サイクル管理取得メソッド(モニター用)
     * @param gmId String
     * @param termId String
     * @param unyoId String
     * @throws JFTTableException
     * @return FdiCycNoMngInfo
     */

    public FdiCycNoMngInfo selectTopByGmIdPlus(String gmId, String termId,
                                                String unyoId) throws JFTTableException {
        HashMap data = new HashMap();
        data.put("TERMID", termId);
        data.put("UNYOID", unyoId);
        // A null gmId selects the statement without GMID; otherwise the "_Any" variant also gets
        // GMID. Both branches read rows into FMonitorCycMngInfo instead of the table's default
        // class.
        if (gmId != null) {
            data.put("GMID", gmId);

            return (FdiCycNoMngInfo) getRec("selectTopByGmIdPlus_Any",
                                            data, "vic.jft.monitor.info.FMonitorCycMngInfo");
        } else {
            return (FdiCycNoMngInfo) getRec("selectTopByGmIdPlus",
                                            data, "vic.jft.monitor.info.FMonitorCycMngInfo");
        }
    }

    /**
     * TOTALCNTの更新メソッド
     * @throws JFTTableException
     * @param obj FdiCycNoMngInfo
     * @return int
     */
    public int updateTotalCntByPk(FdiCycNoMngInfo obj) throws JFTTableException {
        HashMap data = new HashMap();

        // WHEREﾊﾟﾗﾒｰﾀ
        data.put("WTERMID", obj.getTermId());
        data.put("WUNYOID", obj.getUnyoId());

        // If totalCnt is unset, only the W keys are passed.
        if (!obj.isNull("totalCnt")) {
            data.put("STOTALCNT", obj.getTotalCnt());
        }

        return this.setRec("updateTotalCntByPk", data);

    }

    /**
     * サイクルナンバー管理を更新する。
     * @param obj サイクル管理1件
     * @throws JFTTableException
     * @return int 更新件数
     */
    public int updateByPk(FdiCycNoMngInfo obj) throws JFTTableException {
        // Only INPRSSTS, REGYMD, LOADNO and SVYMDH are written here. AFTCYCNO and TOTALCNT are
        // written by their own update methods.
        HashMap data = new HashMap();

        data.put("SINPRSSTS", obj.getInprsSts());
        data.put("SREGYMD", obj.getRegYmd());
        if (!obj.isNull("loadNo")) {
            data.put("SLOADNO", obj.getLoadNo());
        }
        data.put("SSVYMDH", obj.getSvYmdh());

        data.put("WTERMID", obj.getTermId());
        data.put("WUNYOID", obj.getUnyoId());

        return this.setRec("updateByPk", data);

    }

}
