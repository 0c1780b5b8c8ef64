package vic.jft.dbhandler;

import org.w3c.dom.Node;

import vic.jft.db.JFTTableException;
import vic.jft.file.JftFileException;
import vic.jplan.db.DBConnection;

/**
 * 汎用ポーターインターフェース
**/
public interface FdhPorter {
    /**
     * 初期化
     * @param porter Node = DOM Node <porter ~>
     * @param resourceFactory FdhResourceFactory = DBコネクション管理クラス
    **/
    void initialize( Node porter, FdhResourceFactory resourceFactory ) throws JFTTableException, JftFileException;

    /**
     * DBコネクション取得
    **/
    DBConnection getDBConnection( );

    /**
     * 最終処理
    **/
    void destroy(  );
   
}
