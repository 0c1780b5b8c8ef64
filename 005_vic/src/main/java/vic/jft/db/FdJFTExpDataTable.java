package vic.jft.db;

import java.sql.PreparedStatement;
import java.util.HashMap;

import vic.jft.db.info.FdiExpByteDataInfo;
import vic.jft.db.info.FdiExpCharDataInfo;
import vic.jft.db.info.FdiExpDataInfo;
import vic.jft.dbhandler.FdhAbstractDBTable;
import vic.jft.dbhandler.FdhDBInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * JFTEXPDATAテーブルのDBハンドラです。
 */
public class FdJFTExpDataTable extends FdhAbstractDBTable  {

    /**
     * コネクション
     */
    private DBConnection conn = null;

    /**
     * 更新系Statement
     */
    private PreparedStatement statement = null;

    /**
     * コンストラクタ
     * @param dbConn コネクション
     * @throws DBException DB例外
     */
    public FdJFTExpDataTable(DBConnection dbConn) throws DBException {
    	// The one-argument form always uses the byte-data info class. Subclasses name a different
    	// info class through the two-argument constructor.
    	this(dbConn, "vic.jft.db.info.FdiExpByteDataInfo");
    }

    /**
     * コンストラクタ(子からの呼出し用)
     * @param dbConn コネクション
     * @param info 情報クラス名
     * @throws DBException DB例外
     */
    public FdJFTExpDataTable(DBConnection dbConn, String info) throws DBException {
        // The table name is fixed here, so every subclass works on JFTEXPDATA and only the info
        // class varies.
        super(dbConn, "JFTEXPDATA", info);

        this.conn = dbConn;

        /* RTRimをしない */
        getDBContainer().setTrimEnabled(false);
    }

    /**
     * EXPKEYを指定してSELECT
     * @param  expKey EXPKEY
     * @return FdiExpDataInfo
     * @throws JFTTableException JFTTABLE例外
     */
    public FdiExpDataInfo selectDataByExpKey(String expKey)
        throws JFTTableException {

        HashMap data = new HashMap();
        data.put("EXPKEY", expKey);
        return (FdiExpDataInfo)getRec("selectDataByExpKey", data);
    }

    /**
     * EXPKEYを指定してSELECT FOR UPDATE
     * @param  expKey EXPKEY
     * @return FdiExpDataInfo
     * @throws JFTTableException JFTTABLE例外
     */
    public FdiExpDataInfo selectDataByExpKey4Update(String expKey)
        throws JFTTableException {

        HashMap data = new HashMap();
        data.put("EXPKEY", expKey);
        return (FdiExpDataInfo)getRec(
                        "selectDataByExpKey4Update", data);
    }

    /**
     * データ登録
     * @param info FdiExpDataInfo
     * @return 処理件数
     * @throws JFTTableException JFTTABLE例外
     */
    @Override
    public int insert(FdhDBInfo info)
        throws JFTTableException {

        HashMap data = new HashMap();
        data.put("EXPKEY", ((FdiExpDataInfo)info).getExpKey());
        data.put("DATANO", ((FdiExpDataInfo)info).getDataNo());
        // EXPDATA comes from the char getter only for FdiExpCharDataInfo. Any other info is cast
        // to FdiExpByteDataInfo, so an info of some third type fails here with ClassCastException.
        if (info instanceof FdiExpCharDataInfo) {
            data.put("EXPDATA", ((FdiExpCharDataInfo)info).getExpData());
        } else {
            data.put("EXPDATA", ((FdiExpByteDataInfo)info).getExpData());
        }

        return addRec("insert", data);
    }

    /**
     * 条件なしでSELECT
     * @return FdiExpDataInfo
     * @throws JFTTableException JFTTABLE例外
     */
    public FdiExpDataInfo select()
        throws JFTTableException {

        // The empty map means no condition values. Call selectNext afterwards to read further rows
        // through getRecNext.
        HashMap data = new HashMap();
        return (FdiExpDataInfo)getRec("select", data);
    }

    /**
     * 次のレコードを取得
     * @return FdiExpDataInfo
     * @throws JFTTableException JFTTABLE例外
     */
    public FdiExpDataInfo selectNext()
        throws JFTTableException {
        HashMap data = new HashMap();
        return (FdiExpDataInfo)getRecNext();
    }

    /**
     * EXPKEY(とDATANO)を指定して更新
     * @param oldUserInfo 更新情報
     * @throws JFTTableException JFTTABLE例外
     */
    public void updateByRowid(FdiExpDataInfo oldUserInfo)
        throws JFTTableException {

        HashMap data = new HashMap();
        data.put("SEXPKEY", oldUserInfo.getExpKey());
        data.put("SDATANO", oldUserInfo.getDataNo());
        data.put("SEXPDATA", oldUserInfo.getExpByteData());

        data.put("WEXPKEY", oldUserInfo.getExpKey());
        // If dataNo is null, WDATANO is left out of the map. The statement then gets no DATANO
        // value, and only WEXPKEY addresses the rows.
        if (!oldUserInfo.isNull("dataNo")) {
            data.put("WDATANO", oldUserInfo.getDataNo());
        }

        setRec("updateByRowid", data);
    }

    /**
     * Delete EXPKEY
     * @param expKey EXPKEY
     * @return 処理件数
     * @throws JFTTableException JFTTABLE例外
     */
    public int deleteByExpKey(String expKey)
        throws JFTTableException {

        HashMap data = new HashMap();
        data.put("EXPKEY", expKey);
        return removeRec("deleteByExpKey", data);
    }

    /**
     * EXPKEY(とDATANO)を指定して削除
     * @param oldUserInfo 削除対象情報
     * @throws JFTTableException JFTTABLE例外
     */
    public void deleteByRowid(FdiExpDataInfo oldUserInfo)
        throws JFTTableException {

        HashMap data = new HashMap();
        data.put("EXPKEY", oldUserInfo.getExpKey());

        // As in updateByRowid, a null dataNo leaves DATANO out, so only EXPKEY is supplied for the
        // delete.
        if (!oldUserInfo.isNull("dataNo")) {
            data.put("DATANO", oldUserInfo.getDataNo());
        }

        removeRec("deleteByRowid", data);
    }

    /**
     * 主キーでSELECT FOR UPDATE
     * @param  expKey EXPKEY
     * @param dataNo DATANO
     * @return FdiExpDataInfo
     * @throws JFTTableException JFTTABLE例外
     */
    public FdiExpDataInfo selectByPk4Update(String expKey, int dataNo)
        throws JFTTableException {

        HashMap data = new HashMap();
        data.put("EXPKEY", expKey);
        // dataNo is a primitive int boxed into the map, so unlike the Rowid methods it never has a
        // missing-DATANO case.
        data.put("DATANO", dataNo);
        return (FdiExpDataInfo)getRec(
                "selectByPk4Update", data);
    }
}
