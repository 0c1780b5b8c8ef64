/*
 * Groups process-management data kept for one user session: the file list shown, the status map,
 * the current search conditions and the terminal list. Setters store the given references as they
 * are.
 */
package jp.co.elveto.jftx.webedi.common;

import java.util.TreeMap;

import jp.co.elveto.jftx.xml.schema.jftweb.FileInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.TermInfo;

/** 
 * セッション情報を操作するための
 * JavaBeans。
 */
public class ProcMngSessionInfo {

    /**
     * プロセス管理メッセージ表示一覧情報
     */
    private FileInfo[] procMngFileList;

    /**
     * プロセス管理ステータスFlgList
     */
    private TreeMap procMngStatusList;

    /**
     * プロセス管理メッセージ検索情報
     */
    private ProcMngSearchInfo procMngSearchInfo;
    
    /**
     * プロセス画面　端末名コードリスト
     */
    private TermInfo[] termList;
    
    public void setProcMngFileList(FileInfo[] procMngFileList) {
        this.procMngFileList = procMngFileList;
    }

    public FileInfo[] getProcMngFileList() {
        return procMngFileList;
    }
    /**
     * The raw TreeMap keeps its keys in natural order, so the keys must be mutually comparable.
     */
    public void setProcMngStatusList(TreeMap procMngStatusList) {
        this.procMngStatusList = procMngStatusList;
    }
    public TreeMap getProcMngStatusList() {
        return procMngStatusList;
    }
    public void setProcMngSearchInfo(ProcMngSearchInfo procMngSearchInfo) {
        this.procMngSearchInfo = procMngSearchInfo;
    }
    public ProcMngSearchInfo getProcMngSearchInfo() {
        // Created on first read so callers always get an instance, and changes made through it
        // stay in this session object. Setting null leads to a fresh empty one here.
        if (this.procMngSearchInfo == null) {
            this.procMngSearchInfo = new ProcMngSearchInfo();
        }
        return procMngSearchInfo;
    }
    public void setTermList(TermInfo[] termList) {
        this.termList = termList;
    }
    public TermInfo[] getTermList() {
        return termList;
    }
}
