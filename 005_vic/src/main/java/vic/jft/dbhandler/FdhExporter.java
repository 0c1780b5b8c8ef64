package vic.jft.dbhandler;

import vic.jft.db.JFTTableException;
import vic.jft.file.JftFileException;

/**
 * JFTテーブルのファイル情報からJFTファイルをエクスポートする ためのテーブル選択を行うメソッド群です。
 */
public interface FdhExporter extends FdhPorter {

    /**
     * DBHandlerにファイル情報を挿入し、配信します。
     * 
     * @param prop 実行情報
     * @return 実行結果
     * @throws JFTTableException ファイルテーブルからの情報入手に失敗した
     * @throws JftFileException JFTファイルのアクセスに失敗した
     * @throws JFTDBHandlerException 処理に失敗した
     */
    public byte[] exportData(FdhDBhandleProperties prop) throws JFTTableException,
        JftFileException, JFTDBHandlerException;

    /**
     * 配信ファイル選択
     * 
     * @param prop 選択条件
     * @throws JFTTableException ファイルテーブルの情報閲覧に失敗した
     */
    public void selectData(FdhDBhandleProperties prop) throws JFTTableException;
}
