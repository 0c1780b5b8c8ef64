package jp.co.elveto.jftx.tool.folder.info;

/**
 * DB登録フォルダ情報クラス
 */
public class DBFolderInfo {

    /**
     * DBから取得したフォルダ情報の端末IDを設定
     */
    private String termid;

    /**
     * 運用IDを設定
     */
    private String unyoid;

    /**
     * フォルダ位置を設定
     */
    private String path;

    /**
     * ホームディレクトリ(ローカル)
     */
    private String dir;

    /**
     * 出荷区分
     */
    private String shFlKbn;

    /**
     * サブディレクトリ区分
     */
    private String flShPrt;

    /**
     * 端末IDを設定
     * @param termid set termid
     */
    public void setTermId(String termid) {
        this.termid = termid;
    }

    /**
     * 端末IDを戻す
     * @return DBのフォルダ情報の端末ID
     */
    public String getTermId() {
        return this.termid;
    }

    /**
     * 運用IDを設定
     * @param unyoid set unyoid
     */
    public void setUnyoId(String unyoid) {
        this.unyoid = unyoid;
    }

    /**
     * 運用IDを戻す
     * @return String フォルダ情報の運用ID
     */
    public String getUnyoId() {
        return this.unyoid;
    }

    /**
     * フォルダ位置を設定
     * @param path set filepath
     */
    public void setFilePath(String path) {
        this.path = path;
    }

    /**
     * フォルダ位置を戻す
     * @return String フォルダ情報のフォルダ位置
     */
    public String getFilePath() {
        return this.path;
    }

    /**
     * ホームディレクトリ(ローカル)を設定
     * @param dir set homedir
     */
    public void setHomeDir(String dir) {
        this.dir = dir;
    }

    /**
     * ホームディレクトリ(ローカル)を戻す
     * @return String フォルダ情報のホームディレクトリ(ローカル)
     */
    public String getHomeDir() {
        return this.dir;
    }

    /**
     * 出荷区分を設定
     * @param shFlKbn set shFlKbn
     */
    public void setShFlKbn(String shFlKbn) {
        this.shFlKbn = shFlKbn;
    }

    /**
     * 出荷区分を戻す
     * @return String フォルダ情報の出荷区分
     */
    public String getShFlKbn() {
        return this.shFlKbn;
    }

    /**
     * サブディレクトリ区分を設定
     * @param flShPrt set flShPrt
     */
    public void setFlShPrt(String flShPrt) {
        this.flShPrt = flShPrt;
    }

    /**
     * サブディレクトリ区分を戻す
     * @return String フォルダ情報のサブディレクトリ
     */
    public String getFlShPrt() {
        return this.flShPrt;
    }
}
