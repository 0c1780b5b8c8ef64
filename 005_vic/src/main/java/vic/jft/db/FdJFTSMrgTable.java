/*
 * Maps record and key objects of JFTSMRG rows into HashMaps keyed by upper-case column names, and
 * passes each map with a script name to the inherited getRec, getRecNext, getRecResultSet, addRec,
 * setRec and removeRec helpers. Reads run either through one row at a time (getRec, then
 * getRecNext) or all at once (getRecResultSet, mapped here into a Vector). selectNext and
 * selectNextByFdiSmMngKeyInfo take no arguments, so they depend on state the base class keeps from
 * an earlier select call. Writes leave optional columns out of the map when the record reports
 * them as null.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiSMrgInfo;
import vic.jft.db.info.FdiSMrgKeyInfo;
import vic.jft.db.info.FdiSmMngKeyInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * FDJFTSMRG TABLE 操作クラス
 * -------- 処理概要 --------
 * FDJFTLOGデータベースの TABLE JFTSMRGテーブルに対して、
 * ＳＱＬ操作を行うクラスです。
 * 最も基本的なコーディングの補助を行います。
 * 一般的な命名規約などを定めて次の諸処理を行います。
 * アクセススクリプト:
 *        vic/jft/db/scriptroot/jftsmrg/*.script
 *        または、下記のスクリプトオブジェクト指定方法
 * 対応コマンド:
 *   1. データの挿入:         insert
 *   2. データの更新:         updateByRowid
 *   3. 単ユースの選択:               select
 *   4. 単ユースの選択(for update):         selectByPk4Update
 *   5. 主キーによる選択:     selectByPk
 *      単ユースの次データ選択    ：     selectNext
 *   7. 主キーによる削除:     deleteByRowid
 *   9. ＸＸＸＸＸＸＸによる選択:        selectAllByFdiSmMngKeyInfo, selectNextByFdiSmMngKeyInfo
 *  14. ＸＸＸＸＸＸＸによる削除:        deleteByFdiSmMngKeyInfo
 */
public class FdJFTSMrgTable extends FdJFTBasicTable {

    /**
     * コンストラクタ。
     *
     * @param dbConn DBコネクション。
     * @exception vic.jplan.db.DBException DB初期化失敗。
     */
    public FdJFTSMrgTable( DBConnection dbConn)
    throws DBException {
        // Binds this helper to table JFTSMRG and passes the record class as a fully qualified name
        // string, so renaming FdiSMrgInfo needs this string changed too.
        super(dbConn, "JFTSMRG", "vic.jft.db.info.FdiSMrgInfo");
    }

    /**
     *
     * 主キーによる選択（READ LOCKなし）
     * 
     * @param obj 検索キー情報オブジェクト
     * @return FdiSMrgInfo オブジェクト
     * @exception JFTTableException  SQL例外。
     */
    public FdiSMrgInfo selectByPk( FdiSMrgKeyInfo obj )
    throws JFTTableException {
    	// All seven key columns are put even when a getter returns null, because HashMap accepts
    	// null values; the selectByPk script decides how such a value binds.
    	HashMap data = new HashMap();
    	data.put("GMYMD",obj.getGmYmd());
    	data.put("GMID",obj.getGmId());
    	data.put("SMNO",obj.getSmNo());
    	data.put("STERMID",obj.getSTermId());
    	data.put("SUNYOID",obj.getSUnyoId());
    	data.put("SREGYMD",obj.getSRegYmd());
    	data.put("SLOADNO",obj.getSLoadNo());

    	return (FdiSMrgInfo)getRec("selectByPk",data);
    }

    /**
     *
     * 主キーによる選択（READ LOCKあり）
     * 
     * @param obj 検索キー情報オブジェクト
     * @return FdiSMrgInfo オブジェクト
     * @exception JFTTableException  SQL例外。
     */
    public FdiSMrgInfo selectByPk4Update( FdiSMrgKeyInfo obj )
    throws JFTTableException {
    	// The key map matches selectByPk exactly; only the script name differs, so any locking
    	// comes from the selectByPk4Update script.
    	HashMap data = new HashMap();
    	data.put("GMYMD",obj.getGmYmd());
    	data.put("GMID",obj.getGmId());
    	data.put("SMNO",obj.getSmNo());
    	data.put("STERMID",obj.getSTermId());
    	data.put("SUNYOID",obj.getSUnyoId());
    	data.put("SREGYMD",obj.getSRegYmd());
    	data.put("SLOADNO",obj.getSLoadNo());

    	return (FdiSMrgInfo)getRec("selectByPk4Update",data);
    }
    
    

    /**
     *
     * 全データの選択
     * 
     * @return FdiSMrgInfo オブジェクト
     * @exception JFTTableException  SQL例外。
     */
    public FdiSMrgInfo select()
    throws JFTTableException {
    	// An empty map gives the script no bind values, so its row choice rests on the script
    	// alone.
    	HashMap data = new HashMap();

    	return (FdiSMrgInfo)getRec("select",data);
    }
    
    /**
     *
     * 次のデータの選択
     * 
     * @return FdiSMrgInfo オブジェクト、または null
     * @exception JFTTableException  SQL例外。
     */
    public FdiSMrgInfo selectNext()
    throws JFTTableException {
        // Has no key of its own; which row comes back depends on the preceding select call on this
        // same object.
        return (FdiSMrgInfo)getRecNext();
    }
    

    /**
     *
     * 詳細品目明細データの選択
     * 
     * @param smMngKey 明細管理キー存オブジェクト
     * @return FdiSMrgInfo オブジェクト
     * @exception JFTTableException  SQL例外。
     */
    public FdiSMrgInfo selectByFdiSmMngKeyInfo( FdiSmMngKeyInfo smMngKey )
    	throws JFTTableException {
        HashMap data = new HashMap();
        data.put("GMYMD",smMngKey.getGmYmd());
        data.put("GMID",smMngKey.getGmId());
        data.put("SMNO",smMngKey.getSmNo());
        
        // Unlike selectByPk, this passes a class name as a third argument, yet the result is still
        // cast to FdiSMrgInfo, so an object of any other type would throw ClassCastException here.
        return (FdiSMrgInfo)getRec("selectByFdiSmMngKeyInfo",data,"vic.jft.monitor.info.FMonitorSMrgInfo");
    }

    /**
     *
     * 次のデータの選択
     * 
     * @return FdiSMrgInfo オブジェクト、または null
     * @exception JFTTableException  SQL例外。
     */
    public FdiSMrgInfo selectNextByFdiSmMngKeyInfo( )
    	throws JFTTableException {
        return (FdiSMrgInfo)getRecNext();
    }


    /**
     *
     * 詳細品目明細データの選択（すべて取得）
     * 
     * @param smMngKey 明細管理情報オブジェクト
     * @return 詳細品目明細データベースのベクタ、または null
     * @exception JFTTableException  SQL例外。
     */
    public Vector selectAllByFdiSmMngKeyInfo( FdiSmMngKeyInfo smMngKey )
        throws JFTTableException {
        // Only three of the seven key columns are given, so one call can match many rows that
        // share GMYMD, GMID and SMNO.
        HashMap data = new HashMap();
        data.put("GMYMD",smMngKey.getGmYmd());
        data.put("GMID",smMngKey.getGmId());
        data.put("SMNO",smMngKey.getSmNo());
        
        ResultSet rs = getRecResultSet("selectAllByFdiSmMngKeyInfo",data); 
        // A null result set makes this method return null without reading anything.
        if (rs == null) {
            return null;
        }

        Vector v = new Vector();
        try {
            // Each row is copied column by column into a new FdiSMrgInfo. Only SPHSFLNM passes
            // through getConvertString; every other column is stored as the raw string.
            while (rs.next()) {
                FdiSMrgInfo sInfo = new FdiSMrgInfo();
                
                sInfo.setGmYmd(rs.getString("GMYMD"));
                sInfo.setGmId(rs.getString("GMID"));
                sInfo.setSmNo(rs.getString("SMNO"));
                sInfo.setSTermId(rs.getString("STERMID"));
                sInfo.setSUnyoId(rs.getString("SUNYOID"));
                sInfo.setSRegYmd(rs.getString("SREGYMD"));
                sInfo.setSLoadNo(rs.getString("SLOADNO"));
                sInfo.setUpdCnt(rs.getString("UPDCNT"));
                sInfo.setSPhsFlNm(getConvertString(rs.getString("SPHSFLNM")));
                sInfo.setSPhsRecCnt(rs.getString("SPHSRECCNT"));
                sInfo.setSDRecCnt(rs.getString("SDRECCNT"));
                sInfo.setSPrtRecCnt(rs.getString("SPRTRECCNT"));
                sInfo.setDltKbn(rs.getString("DLTKBN"));

                v.add(sInfo);
            }
        } catch (SQLException e) {
            // A read failure is rethrown as JFTTableException, and the finally block still closes
            // the result set.
            throw new JFTTableException(e, "SELECT FAILED.", this);
        
        } finally {
            if (rs != null) {
                try {
                    // An error on close is swallowed so it cannot replace the rows already read or
                    // the exception thrown above.
                    rs.close();
                } catch (SQLException ex) {}
            }
        }
        // Zero rows also give null, so callers must test for null and never see an empty Vector.
        if( v.size() == 0 ) {
            return null;
        }

        return v;
    }

    /**
     *
     * データ挿入
     * 
     * @param obj FdiSMrgInfo オブジェクト
     * @return 挿入件数
     * @exception JFTTableException  SQL例外。
     */
    public int insert( FdiSMrgInfo obj )
        throws JFTTableException {
        HashMap data = new HashMap();
        
        data.put("GMYMD",obj.getGmYmd());
        data.put("GMID",obj.getGmId());
        // An optional column whose value is null is left out of the map entirely instead of being
        // bound as null; smNo, sLoadNo and the three count columns follow this rule.
        if( !obj.isNull("smNo") ) {
            data.put("SMNO",obj.getSmNo());
        }
        data.put("STERMID",obj.getSTermId());
        data.put("SUNYOID",obj.getSUnyoId());
        data.put("SREGYMD",obj.getSRegYmd());
        if( !obj.isNull("sLoadNo") ) {
            data.put("SLOADNO",obj.getSLoadNo());
        }
        // A new row always starts with an update count of "1", whatever updCnt the object holds.
        data.put("UPDCNT","1");
        data.put("SPHSFLNM",obj.getSPhsFlNm());
        if( !obj.isNull("sPhsRecCnt") ) {
            data.put("SPHSRECCNT",obj.getSPhsRecCnt());
        }
        if( !obj.isNull("sDRecCnt") ) {
            data.put("SDRECCNT",obj.getSDRecCnt());
        }
        if( !obj.isNull("sPrtRecCnt") ) {
            data.put("SPRTRECCNT",obj.getSPrtRecCnt());
        }
        data.put("DLTKBN",obj.getDltKbn());
        
        return addRec("insert",data);
    }

    /**
     *
     * 主キーによるデータ更新
     * 
     * @param obj FdiSMrgInfo オブジェクト
     * @exception JFTTableException  SQL例外。
     */
    public void updateByRowid( FdiSMrgInfo obj )
        throws JFTTableException {
        HashMap data = new HashMap();
        
        // Each key column is put twice from the same getter, once under an S-prefixed name and
        // once under a W-prefixed name. For example, GmYmd "X" gives both SGMYMD and WGMYMD the
        // value "X", so the script receives identical key values for both sets.
        data.put("SGMYMD",obj.getGmYmd());
        data.put("SGMID",obj.getGmId());
        if( !obj.isNull("smNo") ) {
            data.put("SSMNO",obj.getSmNo());
        }
        data.put("SSTERMID",obj.getSTermId());
        data.put("SSUNYOID",obj.getSUnyoId());
        data.put("SSREGYMD",obj.getSRegYmd());
        if( !obj.isNull("sLoadNo") ) {
            data.put("SSLOADNO",obj.getSLoadNo());
        }
        // The update count is passed on as the object holds it. It is not incremented here, and it
        // is omitted when null.
        if( !obj.isNull("updCnt") ) {
            data.put("SUPDCNT",obj.getUpdCnt());
        }
        data.put("SSPHSFLNM",obj.getSPhsFlNm());
        if( !obj.isNull("sPhsRecCnt") ) {
            data.put("SSPHSRECCNT",obj.getSPhsRecCnt());
        }
        if( !obj.isNull("sDRecCnt") ) {
            data.put("SSDRECCNT",obj.getSDRecCnt());
        }
        if( !obj.isNull("sPrtRecCnt") ) {
            data.put("SSPRTRECCNT",obj.getSPrtRecCnt());
        }
        data.put("SDLTKBN",obj.getDltKbn());
        data.put("WGMYMD",obj.getGmYmd());
        data.put("WGMID",obj.getGmId());
        if( !obj.isNull("smNo") ) {
            data.put("WSMNO",obj.getSmNo());
        }
        data.put("WSTERMID",obj.getSTermId());
        data.put("WSUNYOID",obj.getSUnyoId());
        data.put("WSREGYMD",obj.getSRegYmd());
        if( !obj.isNull("sLoadNo") ) {
            data.put("WSLOADNO",obj.getSLoadNo());
        }

        // setRec returns nothing, so callers get no count of updated rows.
        setRec("updateByRowid",data);
    }

    /**
     *
     * 主キーによるデータ削除  
     * 
     * @param obj FdiSMrgInfo オブジェクト
     * @exception JFTTableException  SQL例外。
     */
    public void deleteByRowid( FdiSMrgInfo obj )
        throws JFTTableException {
        HashMap data = new HashMap();
        
        // Same key columns as selectByPk, except that smNo and sLoadNo are dropped when null. The
        // count from removeRec is discarded.
        data.put("GMYMD",obj.getGmYmd());
        data.put("GMID",obj.getGmId());
        if( !obj.isNull("smNo") ) {
            data.put("SMNO",obj.getSmNo());
        }
        data.put("STERMID",obj.getSTermId());
        data.put("SUNYOID",obj.getSUnyoId());
        data.put("SREGYMD",obj.getSRegYmd());
        if( !obj.isNull("sLoadNo") ) {
            data.put("SLOADNO",obj.getSLoadNo());
        }

        removeRec("deleteByRowid",data);
    }


    /**
     *
     * ＸＸＸＸＸＸＸによるデータ削除
     * 
     * @param obj 明細管理キー情報オブジェクト
     * @return int 処理件数
     * @exception JFTTableException  SQL例外。
     */
    public int deleteByFdiSmMngKeyInfo( FdiSmMngKeyInfo obj )
        throws JFTTableException {
            
        // Only the three management-key columns are given, so one call can delete several rows;
        // the count from removeRec is returned.
        HashMap data = new HashMap();
        
        data.put("GMYMD",obj.getGmYmd());
        data.put("GMID",obj.getGmId());
        data.put("SMNO",obj.getSmNo());

        return removeRec("deleteByFdiSmMngKeyInfo",data);
    }

}
