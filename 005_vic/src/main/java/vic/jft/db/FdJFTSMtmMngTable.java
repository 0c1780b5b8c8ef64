package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import vic.jft.db.info.FdiSMtmMngInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * FDJFTSMTMMNG TABLE 操作クラス
 * -------- 処理概要 --------
 * FDJFTLOGデータベースの TABLE JFTSMTMMNGテーブルに対して、
 * ＳＱＬ操作を行うクラスです。
 * 最も基本的なコーディングの補助を行います。
 * 一般的な命名規約などを定めて次の諸処理を行います。
 * アクセススクリプト:
 *        vic/jft/db/scriptroot/jftsmtmmng/*.script
 *        または、下記のスクリプトオブジェクト指定方法
 * 対応コマンド:
 *   1. データの挿入:         insert
 *   3. 主キーによる削除:     deleteByPk
 *   7. ＸＸＸＸＸＸＸによる削除:        deleteByPortId
 *   8. ＸＸＸＸＸＸＸ有無判定:          isEmptyByPk
 *
 *
 */
public class FdJFTSMtmMngTable extends FdJFTBasicTable {

    /**
     * コンストラクタ。
     *
     * @param dbConn DBコネクション。
     * @exception vic.jplan.db.DBException DB初期化失敗。
     */
    public FdJFTSMtmMngTable( DBConnection dbConn)
    throws DBException {
        super(dbConn, "JFTSMTMMNG", "vic.jft.db.info.FdiSMtmMngInfo");
    }

    /**
     *
     * データ挿入
     * 
     * @param obj FdiSMtmMngInfo オブジェクト
     * @return 挿入件数
     * @exception JFTTableException  SQL例外。
     */
    public int insert( FdiSMtmMngInfo obj )
        throws JFTTableException {
        HashMap data = new HashMap();
        
        data.put("TERMID",obj.getTermId());
        // MNGINFOHASH and TRDID are left out of the map when null; the other columns are always
        // put, even if null.
        if( !obj.isNull("mngInfoHash") ) {
            data.put("MNGINFOHASH",obj.getMngInfoHash());
        }
        data.put("INSYMDHMSM",obj.getInsYmdhmsm());
        if( !obj.isNull("trdId") ) {
            data.put("TRDID",obj.getTrdId());
        }
        data.put("MNGINFO",obj.getMngInfo());
        data.put("PORTID",obj.getPortId());
        
        return addRec("insert",data);
    }
    
    /**
     *
     * 主キーによるデータ削除
     * 
     * @param obj FdiSMtmMngInfo オブジェクト
     * @return 処理件数
     * @exception JFTTableException  SQL例外。
     */
    public int deleteByPk ( FdiSMtmMngInfo obj )
        throws JFTTableException {
        HashMap data = new HashMap();
        
        // This uses the insert keys without MNGINFO and PORTID, so a row whose MNGINFOHASH or
        // TRDID was null is matched by the same reduced map.
        data.put("TERMID",obj.getTermId());
        if( !obj.isNull("mngInfoHash") ) {
            data.put("MNGINFOHASH",obj.getMngInfoHash());
        }
        data.put("INSYMDHMSM",obj.getInsYmdhmsm());
        if( !obj.isNull("trdId") ) {
            data.put("TRDID",obj.getTrdId());
        }

        return removeRec("deleteByPk",data);
    }
    
    /**
     *
     * ＸＸＸＸＸＸＸによるデータ削除
     * 
     * @param portId ＰＯＲＴＩＤ
     * @return 処理件数
     * @exception JFTTableException  SQL例外。
     */
    public int deleteByPortId(String portId)
        throws JFTTableException {
        HashMap data = new HashMap();
        // This removes every row with this port id and returns the count.
        data.put("PORTID", portId);
        return removeRec("deleteByPortId", data);
    }
    
    /**
     *
     * ＸＸＸＸＸＸＸ有無判定
     * 
     * @param termId ＴＥＲＭＩＤ
     * @param mngInfo 管理情報
     * @param mngInfoHash 管理情報ＨＡＳＨ値
     * @return 管理テーブルに同じ管理情報がない場合 true
     * @exception JFTTableException  SQL例外。
     */
    public boolean isEmptyByPk ( String termId, String mngInfo, int mngInfoHash)
        throws JFTTableException {
        HashMap data = new HashMap();
        
        data.put("TERMID",termId);
        // The int is autoboxed to Integer. The hash only narrows the candidate rows, and the text
        // is compared below because different texts can share a hash.
        data.put("MNGINFOHASH",mngInfoHash);

        ResultSet rs = getRecResultSet("selectByMngInfoHash", data);
        
        // A null result set counts as no match.
        if (rs == null) {
            return true;
        }
        try {
            while (rs.next()) {
                // mngInfo must not be null. Only an exact text match means the entry exists.
                if (mngInfo.equals(rs.getString("MNGINFO"))) {
                    // Returning from inside try still runs finally, which closes the result set.
                    return false;
                }
            }
        } catch (SQLException e) {
            throw new JFTTableException(e, "SELECT FAILED.", this);
        } finally {
            if (rs != null) {
                try {
                    rs.close();

                } catch (SQLException ex) {}
            }
        }
        return true;
    }
}
