package vic.jft.installer.step;

import vic.jft.tool.JftPropertiesFile;

/**
 * na_batch.defの再作成／jft.policy／na_batchディレクトリの設定を行う。<br>
 */
public interface NABatchConfig {

    /**
     * Domainの追加を行う。<br>
     *
     * @param jpf ${vic.aom.dir.aom}/config/jftproperties ファイルに対応。
     */
    public void addDomain(JftPropertiesFile jpf)  throws Exception ;

    /**
     * Domainの変更を行う。<br>
     *
     * @param jpf ${vic.aom.dir.aom}/config/jftproperties ファイルに対応。
     */
    public void updDomain(JftPropertiesFile jpf)  throws Exception ;

    /**
     * Domainの削除を行う。<br>
     *
     * @param jpf ${vic.aom.dir.aom}/config/jftproperties ファイルに対応。
     */
    public void delDomain(JftPropertiesFile jpf)  throws Exception ;

    /**
     * オブジェクトを解放する。<br>
     */
    public void finalize();
}
