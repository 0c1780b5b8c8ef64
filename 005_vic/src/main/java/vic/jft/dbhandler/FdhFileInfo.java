package vic.jft.dbhandler;

import vic.jft.file.JftFileException;

/**
 * テーブルの配信ファイルデータを扱う ためのインターフェース群です。
 */
public interface FdhFileInfo {

    /**
     * 渡された配信ファイルデータの内容でファイルを構築します。
     * 
     * @param data 配信ファイルデータ
     * @throws JftFileException 配信ファイルデータが壊れている または データが存在しない
     */
    public void setData(byte[] data) throws JftFileException;

    /**
     * 対象の配信ファイルデータを返します。
     * 
     * @return 配信ファイルデータ
     * @throws JftFileException ファイルの書き込みに失敗した
     */
    public byte[] getData() throws JftFileException;
}
