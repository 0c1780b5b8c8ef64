/*
 * Carries a folder maintenance request: a mode string plus lists of terminal IDs and operation
 * IDs, stored as given with no checks.
 */
package jp.co.elveto.jftx.tool.folder.info;

/**
 * フォルダメンテナンス情報を設定するクラス
 */
public class MntReqInfo {

    /**
     * フォルダメンテナンスのモードを設定するフィールド
     */
    private String mode;

    /**
     * 端末IDのリストを設定するフィールド
     */
    private String[] termIdList;

    /**
     * 運用IDのリストを設定するフィールド
     */
    private String[] unyoIdList;

    /*
     * モードの設定
     *
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    /*
     * モードの取得
     */
    public String getMode() {
        return this.mode;
    }

    /*
     * TermIdList
     */
    public void setTermIdList(String[] list) {
        // The array reference is stored as passed, so later changes to the caller's array show
        // through the getter; the operation ID list behaves the same way.
        this.termIdList = list;
    }

    public String[] getTermIdList() {
        return this.termIdList;
    }

    /*
     * UnyoIdList
     */
    public void setUnyoIdList(String[] list) {
        this.unyoIdList = list;
    }

    public String[] getUnyoIdList() {
        return this.unyoIdList;
    }
}
