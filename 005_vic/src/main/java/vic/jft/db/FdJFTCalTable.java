package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiCalInfo;
import vic.jft.db.info.FdiCalKeyInfo;
import vic.jft.monitor.info.FMonitorCalKeyInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * カレンダーマスターのメンテナンスクラス
 */
public class FdJFTCalTable extends FdJFTBasicTable {
    /**
     * コンストラクタ
     * @param dbConn DBConnection
     * @throws DBException
     */
    public FdJFTCalTable(DBConnection dbConn) throws DBException {
        // JFTCAL rows read without an explicit class are cast to FdiCalInfo, so this class name
        // must match those casts.
        super(dbConn, "JFTCAL", "vic.jft.db.info.FdiCalInfo");
    }

    /**
     * カレンダーマスターを検索する
     * @param calId String カレンダーID
     * @param yyyy   String 年
     * @throws JFTTableException
     * @return FdiCalInfo カレンダーマスター1件
     */
    public FdiCalInfo selectByPk(String calId, String yyyy) throws
        JFTTableException {
        // CALID and YYYY together identify one calendar row.
        HashMap data = new HashMap();
        data.put("CALID", calId);
        data.put("YYYY", yyyy);

        return (FdiCalInfo) getRec("selectByPk", data);

    }

    /**
     * カレンダーマスターを検索する。更新処理の場合はこちらを使用すること。
     * @param calId String カレンダーID
     * @param yyyy   String 年
     * @throws JFTTableException
     * @return FdiCalInfo カレンダーマスター1件
     */
    public FdiCalInfo selectByPk4Update(String calId, String yyyy) throws
        JFTTableException {
        HashMap data = new HashMap();
        data.put("CALID", calId);
        data.put("YYYY", yyyy);

        // Reads through the separate "selectByPk4Update" statement. Both the update path and the
        // delete path use it to fetch the stored counter.
        return (FdiCalInfo) getRec("selectByPk4Update", data);

    }

    /**
     * カレンダーマスターを検索する
     * @throws JFTTableException
     * @return FdiCalInfo カレンダーマスター1件
     */
    public FdiCalInfo select() throws JFTTableException {
        HashMap data = new HashMap();
        // An empty map means no condition is applied. The remaining rows are read with selectNext.
        return (FdiCalInfo) getRec("select", data);
    }

    /**
     * selectの後、次のレコードを取得する
     * @throws JFTTableException
     * @return FdiCalInfo カレンダーマスター1件
     */
    public FdiCalInfo selectNext() throws JFTTableException {
        // getRecNextを呼ぶだけ
        return (FdiCalInfo) getRecNext();
    }

    /**
     * カレンダーマスターを挿入する
     * @param obj カレンダーマスター1件
     * @return int 挿入件数
     * @throws JFTTableException
     */
    public int insert(FdiCalInfo obj) throws JFTTableException {
        // NEWYMDHM and LSTYMDHM come from getSysDate, and UPDCNT starts at 1 whatever obj holds.
        // Later counter checks compare against this starting value.
        HashMap data = new HashMap();

        // CALID
        data.put("CALID", obj.getCalId());
        // YYYY
        data.put("YYYY", obj.getYyyy());
        // NEWYMDHM
        data.put("NEWYMDHM", this.getSysDate());
        // LSTYMDHM
        data.put("LSTYMDHM", this.getSysDate());
        // UPDCNT
        data.put("UPDCNT", "1");
        // HLD1KBN
        data.put("HLD1KBN", obj.getHld1Kbn());
        // HLD2KBN
        data.put("HLD2KBN", obj.getHld2Kbn());
        // HLD3KBN
        data.put("HLD3KBN", obj.getHld3Kbn());
        // HLD4KBN
        data.put("HLD4KBN", obj.getHld4Kbn());
        // HLD5KBN
        data.put("HLD5KBN", obj.getHld5Kbn());
        // HLD6KBN
        data.put("HLD6KBN", obj.getHld6Kbn());
        // HLD7KBN
        data.put("HLD7KBN", obj.getHld7Kbn());
        // HLD8KBN
        data.put("HLD8KBN", obj.getHld8Kbn());
        // HLD9KBN
        data.put("HLD9KBN", obj.getHld9Kbn());
        // HLD10KBN
        data.put("HLD10KBN", obj.getHld10Kbn());
        // HLD11KBN
        data.put("HLD11KBN", obj.getHld11Kbn());
        // HLD12KBN
        data.put("HLD12KBN", obj.getHld12Kbn());
        // WRKTM1
        data.put("WRKTM1", obj.getWrkTm1());
        // WRKTM2
        data.put("WRKTM2", obj.getWrkTm2());
        // WRKTM3
        data.put("WRKTM3", obj.getWrkTm3());
        // WRKTM4
        data.put("WRKTM4", obj.getWrkTm4());
        // WRKTM5
        data.put("WRKTM5", obj.getWrkTm5());
        // WRKTM6
        data.put("WRKTM6", obj.getWrkTm6());
        // WRKTM7
        data.put("WRKTM7", obj.getWrkTm7());
        // WRKTM8
        data.put("WRKTM8", obj.getWrkTm8());
        // WRKTM9
        data.put("WRKTM9", obj.getWrkTm9());
        // WRKTM10
        data.put("WRKTM10", obj.getWrkTm10());
        // WRKTM11
        data.put("WRKTM11", obj.getWrkTm11());
        // WRKTM12
        data.put("WRKTM12", obj.getWrkTm12());

        return this.addRec("insert", data);

    }

    /**
     * カレンダーマスターを更新する。
     * 更新時チェックのうえ更新
     * @param obj カレンダーマスター1件
     * @throws JFTTableException
     */
    public void updateByPk4MM(FdiCalInfo obj) throws JFTTableException {
        // 更新前のカレンダーマスターを検索する。（更新チェック用のデータ）
        FdiCalInfo orgObj = selectByPk4Update(obj.getCalId(), obj.getYyyy());

        // 0 件なら例外
        if (orgObj == null) {
            // A missing row is reported here, before the counter check, so this path never reaches
            // the two-argument form with a null orgObj.
            throw new JFTTableException("NO OBJECT IS RETURNED.", this);
        }

        // 更新時のチェックを行う
        updateByPk4MM(obj, orgObj);

    }

    /**
     * カレンダーマスターを更新する。
     * 更新時チェックのうえ更新
     * @param obj カレンダーマスター1件
     * @param orgObj カレンダーマスター1件
     * @throws JFTTableException
     */
    public void updateByPk4MM(FdiCalInfo obj, FdiCalInfo orgObj) throws
        JFTTableException {
        // W-prefixed keys are the WHERE parameters and S-prefixed keys are the values written.
        // LSTYMDHM takes the system time, but NEWYMDHM is copied from obj, so the caller must
        // carry the creation time it read.
        HashMap data = new HashMap();
        // Optimistic check. The counter the caller read with obj must still equal the one just
        // read from the table. Otherwise another update came in between, and a
        // CounterCheckException is thrown wrapped in JFTTableException.
        int updCnt = obj.getUpdCnt();

        // カウンターチェック
        if (updCnt == orgObj.getUpdCnt()) {
            // カウンタアップ
            updCnt++;
            // The counter wraps instead of growing, so it stays between 1 and 99999999. A row at
            // 99999999 becomes 1, not 100000000.
            if (updCnt == 100000000) {
                updCnt = 1;
            }
        } else {
            // 例外発行
            throw new JFTTableException(new CounterCheckException(
                "COUNTER CHECK ERROR."), "UPDATED BY ANOTHER OPERATOR.", this);
        }

        // LSTYMDHM
        data.put("SLSTYMDHM", this.getSysDate());
        // UPDCNT
        data.put("SUPDCNT", updCnt);
        // CALID
        data.put("SCALID", obj.getCalId());
        // YYYY
        data.put("SYYYY", obj.getYyyy());
        // NEWYMDHM
        data.put("SNEWYMDHM", obj.getNewYmdhm());
        // HLD1KBN
        data.put("SHLD1KBN", obj.getHld1Kbn());
        // HLD2KBN
        data.put("SHLD2KBN", obj.getHld2Kbn());
        // HLD3KBN
        data.put("SHLD3KBN", obj.getHld3Kbn());
        // HLD4KBN
        data.put("SHLD4KBN", obj.getHld4Kbn());
        // HLD5KBN
        data.put("SHLD5KBN", obj.getHld5Kbn());
        // HLD6KBN
        data.put("SHLD6KBN", obj.getHld6Kbn());
        // HLD7KBN
        data.put("SHLD7KBN", obj.getHld7Kbn());
        // HLD8KBN
        data.put("SHLD8KBN", obj.getHld8Kbn());
        // HLD9KBN
        data.put("SHLD9KBN", obj.getHld9Kbn());
        // HLD10KBN
        data.put("SHLD10KBN", obj.getHld10Kbn());
        // HLD11KBN
        data.put("SHLD11KBN", obj.getHld11Kbn());
        // HLD12KBN
        data.put("SHLD12KBN", obj.getHld12Kbn());
        // WRKTM1
        data.put("SWRKTM1", obj.getWrkTm1());
        // WRKTM2
        data.put("SWRKTM2", obj.getWrkTm2());
        // WRKTM3
        data.put("SWRKTM3", obj.getWrkTm3());
        // WRKTM4
        data.put("SWRKTM4", obj.getWrkTm4());
        // WRKTM5
        data.put("SWRKTM5", obj.getWrkTm5());
        // WRKTM6
        data.put("SWRKTM6", obj.getWrkTm6());
        // WRKTM7
        data.put("SWRKTM7", obj.getWrkTm7());
        // WRKTM8
        data.put("SWRKTM8", obj.getWrkTm8());
        // WRKTM9
        data.put("SWRKTM9", obj.getWrkTm9());
        // WRKTM10
        data.put("SWRKTM10", obj.getWrkTm10());
        // WRKTM11
        data.put("SWRKTM11", obj.getWrkTm11());
        // WRKTM12
        data.put("SWRKTM12", obj.getWrkTm12());
        // WCALID
        data.put("WCALID", obj.getCalId());
        // WYYYY
        data.put("WYYYY", obj.getYyyy());

        // SQL実行
        this.setRec("updateByPk4MM", data);


    }

    /**
     * カレンダーマスターを削除する。
     * 更新時チェックのうえ削除
     * @param obj カレンダーマスター1件
     * @throws JFTTableException
     */
    public void deleteByPk4MM(FdiCalInfo obj) throws JFTTableException {

        // 削除前のカレンダーマスターを検索する。（更新チェック用のデータ）
        FdiCalInfo orgObj = selectByPk4Update(obj.getCalId(), obj.getYyyy());

        // 0 件なら例外
        if (orgObj == null) {
            // As in the update path, no row for the key means there is nothing to compare, and
            // nothing is deleted.
            throw new JFTTableException("NO OBJECT IS RETURNED.", this);
        }

        // 削除時のチェックを行う
        deleteByPk4MM(obj, orgObj);

    }

    /**
     * カレンダーマスターを削除する。
     * 更新時チェックのうえ削除
     * @param obj カレンダーマスター1件
     * @param orgObj カレンダーマスター1件
     * @throws JFTTableException
     */
    public void deleteByPk4MM(FdiCalInfo obj, FdiCalInfo orgObj) throws
        JFTTableException {
        HashMap data = new HashMap();

        // 条件の設定
        // CALID
        data.put("CALID", obj.getCalId());
        // YYYY
        data.put("YYYY", obj.getYyyy());

        // Deletion uses the same counter comparison as the update but does not increment the
        // counter. The row is removed only when the counters match.
        int updCnt = obj.getUpdCnt();

        // カウンターチェック
        if (updCnt == orgObj.getUpdCnt()) {
            // 削除実行
            removeRec("deleteByPk4MM", data);
        } else {
            // 例外発行
            throw new JFTTableException(new CounterCheckException(
                "COUNTER CHECK ERROR."), "UPDATED BY ANOTHER OPERATOR.", this);
        }
    }

    /**
     * カレンダーID、強制休業区分、休日区分2、年、月、営業時間のセットの取得
     * @throws JFTTableException
     * @return FdiCalKeyInfo カレンダーID、強制休業区分、休日区分2、年、月、営業時間のセット
     */
    public FdiCalKeyInfo selectFdiCalKeyInfo() throws JFTTableException {
        HashMap data = new HashMap();
        // The class name given here replaces the table's default FdiCalInfo for these rows.
        return (FdiCalKeyInfo) getRec("selectFdiCalKeyInfo", data,
                                    "vic.jft.db.info.FdiCalKeyInfo");
    }

    /**
     * カレンダーID、強制休業区分、休日区分2、年、月、営業時間のセットの取得(モニター用)
     * @throws JFTTableException
     * @return FMonitorCalKeyInfo カレンダーID、強制休業区分、休日区分2、年、月、営業時間のセット(モニター用)
     */
    public FMonitorCalKeyInfo selectFMonitorCalKeyInfo() throws
        JFTTableException {
        HashMap data = new HashMap();
        // Runs the same "selectFdiCalKeyInfo" statement as selectFdiCalKeyInfo but builds
        // FMonitorCalKeyInfo rows, so changing that statement affects both methods.
        return (FMonitorCalKeyInfo) getRec("selectFdiCalKeyInfo", data,
                                           "vic.jft.monitor.info." +
                                           "FMonitorCalKeyInfo");
    }

    /**
     * カレンダーID、強制休業区分、休日区分2、年、月、営業時間のセットの取得
     * selectFdiCalKeyInfo後に使用し、次のセットを取得する
     * @throws JFTTableException
     * @return FdiCalKeyInfo カレンダーID、強制休業区分、休日区分2、年、月、営業時間のセット
     */

    public FdiCalKeyInfo selectFdiCalKeyInfoNext() throws JFTTableException {
        // Continues the result opened by selectFdiCalKeyInfo. The cast holds only after that call.
        return (FdiCalKeyInfo) getRecNext();
    }

    /**
     * カレンダーID、強制休業区分、休日区分2、年、月、営業時間のセットの取得(モニター用)
     * selectFMonitorCalKeyInfo後に使用し、次のセットを取得する
     * @throws JFTTableException
     * @return FMonitorCalKeyInfo カレンダーID、強制休業区分、休日区分2、年、月、営業時間のセット(モニター用)
     */

    public FMonitorCalKeyInfo selectFMonitorCalKeyInfoNext() throws
        JFTTableException {
        // Continues the result opened by selectFMonitorCalKeyInfo. The cast holds only after that
        // call.
        return (FMonitorCalKeyInfo) getRecNext();
    }

}
