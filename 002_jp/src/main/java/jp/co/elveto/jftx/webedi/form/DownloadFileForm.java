/*
 * Form bean carrying one file key string for a download request, with a toString for logging.
 */
package jp.co.elveto.jftx.webedi.form;

/**
 * ファイルダウンロード用フォーム<br>
 */
public class DownloadFileForm {
    // ファイルキー
    private String fileKey = null;

    /**
     * フォームに、ファイルキーを設定する。
     * @param aFileKey ファイルキー
     */
    public void setFileKey(String aFileKey) {
        this.fileKey = aFileKey;
    }

    /**
     * フォームから、ファイルキーを取得する。
     * @return ファイルキー
     */
    public String getFileKey() {
        return this.fileKey;
    }

    /**
     * toString()メソッドのオーバライド。
     * フォームの持つ値をString化して返す。
     *
     * @return 自分自身のString
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        // A null key prints as "{fileKey=null}".
        sb.append("{fileKey=" + fileKey + "}");

        return sb.toString();
    }
}
