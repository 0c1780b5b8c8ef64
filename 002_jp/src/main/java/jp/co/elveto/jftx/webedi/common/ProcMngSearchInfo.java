/*
 * Carries process-management search conditions as plain strings: terminal ID, file ID, status, a
 * start-time range, sort item and mode, and page number. Nothing is parsed or checked here, so
 * callers must validate each value.
 */
package jp.co.elveto.jftx.webedi.common;

/** 
 * プロセス管理検索条件情報を操作するための
 * JavaBeans。
 */
public class ProcMngSearchInfo {

  /**
   * 端末ID
   */
  private String clientTerminalID;
    
  /**
   * 利用ファイルID
   */
  private String useFileID;
    
  /**
   * プロセスステータス
   */
  private String procStatus;
    
  /**
   * プロセス開始時刻from
   */
  private String procStartTimeFrom;
    
  /**
   * プロセス開始時刻to
   */
  private String procStartTimeTo;
  
  /**
   * ソート項目
   */
  private String sortItem;
  
  /**
   * ソートモード
   */
  private String sortMode;
  
  /**
   * ページ番号
   */
  private String pageNum;
  

  public void setClientTerminalID(String clientTerminalID) {
      this.clientTerminalID = clientTerminalID;
  }
  public String getClientTerminalID() {
      return clientTerminalID;
  }
  public void setUseFileID(String useFileID) {
      this.useFileID = useFileID;
  }
  public String getUseFileID() {
      return useFileID;
  }
  public void setProcStatus(String procStatus) {
      this.procStatus = procStatus;
  }
  public String getProcStatus() {
      return procStatus;
  }
  /**
   * The setter name differs from the field and getter name, so JavaBeans introspection sees a
   * read-only procStartTimeFrom and a separate write-only procStartFrom. Code that binds by
   * property name must use procStartFrom to set this value.
   */
  public void setProcStartFrom(String procStartTimeFrom) {
      this.procStartTimeFrom = procStartTimeFrom;
  }
  public String getProcStartTimeFrom() {
      return procStartTimeFrom;
  }
  public void setProcStartTimeTo(String procStartTimeTo) {
      this.procStartTimeTo = procStartTimeTo;
  }
  public String getProcStartTimeTo() {
      return procStartTimeTo;
  }
  public void setSortItem(String sortItem) {
      this.sortItem = sortItem;
  }
  public String getSortItem() {
      return sortItem;
  }
  public void setSortMode(String sortMode) {
      this.sortMode = sortMode;
  }
  public String getSortMode() {
      return sortMode;
  }
  public void setPageNum(String pageNum) {
      this.pageNum = pageNum;
  }
  public String getPageNum() {
      return pageNum;
  }
}
