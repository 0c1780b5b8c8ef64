package jp.co.elveto.jftx.webedi.action.info;

/** 
 * ProcMngInfoを補完する
 * JavaBeans。
 */
public class ProcMngExtInfo {
 
  /**
   * 受信端末名
   */
  private String recTerminalName;

  /**
   * ファイル名
   */
  private String recFileName;
    
  /**
   * 受信時刻
   */
  private String recTime;
    
  /**
   * 受信レコード件数
   */
  private String recRecordNum;
    
  /**
   * 受信ファイルサイズ
   */
  private String recFileSize;
    
  /**
   * プロセス管理ステータス
   */
  private String procMngStatus;
    
  /**
   * プロセスID
   */
  private String procId;
    
  /**
   * サブNo.
   */
  private String subNo;
    
  /**
   * 開始時刻
   */
  private String startTime;
    
  /**
   * 終了時刻
   */
  private String endTime;
    
  /**
   * 送信端末名
   */
  private String sendTerminalName;
    
  /**
   * 送信ファイル名
   */
  private String sendFileName;
    
  /**
   * 送信時刻
   */
  private String sendTime;
    
  /**
   * 送信レコード件数
   */
  private String sendRecordNum;
    
  /**
   * 送信ファイルサイズ
   */
  private String sendFileSize;
  
  /**
   * 文字色
   */
  private String fontColor; 
  
  /**
   * 背景色
   */
  private String backgroundColor;

  /**
   * ステータスフラグ
   */
  private String statusFlag;

  /**
   * 受信端末名
   * @param インプット値
   */
  public void setRecTerminalName(String recTerminalName) {
      // Every field in this bean is a String, and each setter stores the value as given, null
      // included, with no parsing or checks.
      this.recTerminalName = recTerminalName;
  }

  /**
   * 受信端末名
   * @return 受信端末名
   */
  public String getRecTerminalName() {
      // Each getter returns null until the matching setter has been called.
      return recTerminalName;
  }

  /**
   * ファイル名
   * @param インプット値
   */
  public void setRecFileName(String recFileName) {
      this.recFileName = recFileName;
  }

  /**
   * ファイル名
   * @return ファイル名
   */
  public String getRecFileName() {
      return recFileName;
  }

  /**
   * 受信時刻
   * @param インプット値
   */
  public void setRecTime(String recTime) {
      this.recTime = recTime;
  }

  /**
   * 受信時刻
   * @return 受信時刻
   */
  public String getRecTime() {
      return recTime;
  }

  /**
   * 受信レコード件数
   * @param インプット値
   */
  public void setRecRecordNum(String recRecordNum) {
      // Record counts are held as text, so comparing them as strings puts "9" after "10". Callers
      // convert before sorting or summing.
      this.recRecordNum = recRecordNum;
  }

  /**
   * 受信レコード件数
   * @return 受信レコード件数
   */
  public String getRecRecordNum() {
      return recRecordNum;
  }

  /**
   * 受信ファイルサイズ
   * @param インプット値
   */
  public void setRecFileSize(String recFileSize) {
      // File sizes are text as well, so compared as strings "100" comes before "20".
      this.recFileSize = recFileSize;
  }

  /**
   * 受信ファイルサイズ
   * @return 受信ファイルサイズ
   */
  public String getRecFileSize() {
      return recFileSize;
  }

  /**
   * プロセス管理ステータス
   * @param インプット値
   */
  public void setProcMngStatus(String procMngStatus) {
      // This is separate from statusFlag; each is set on its own and neither derives from the
      // other.
      this.procMngStatus = procMngStatus;
  }

  /**
   * プロセス管理ステータス
   * @return プロセス管理ステータス
   */
  public String getProcMngStatus() {
      return procMngStatus;
  }

  /**
   * プロセスID
   * @param インプット値
   */
  public void setProcId(String procId) {
      this.procId = procId;
  }

  /**
   * プロセスID
   * @return プロセスID
   */
  public String getProcId() {
      return procId;
  }

  /**
   * サブNo.
   * @param インプット値
   */
  public void setSubNo(String subNo) {
      this.subNo = subNo;
  }

  /**
   * サブNo.
   * @return サブNo.
   */
  public String getSubNo() {
      return subNo;
  }

  /**
   * 開始時刻
   * @param インプット値
   */
  public void setStartTime(String startTime) {
      // Start and end times are plain strings, and nothing here checks that the end follows the
      // start.
      this.startTime = startTime;
  }

  /**
   * 開始時刻
   * @return 開始時刻
   */
  public String getStartTime() {
      return startTime;
  }

  /**
   * 終了時刻
   * @param インプット値
   */
  public void setEndTime(String endTime) {
      this.endTime = endTime;
  }

  /**
   * 終了時刻
   * @return 終了時刻
   */
  public String getEndTime() {
      return endTime;
  }

  /**
   * 送信端末名
   * @param インプット値
   */
  public void setSendTerminalName(String sendTerminalName) {
      this.sendTerminalName = sendTerminalName;
  }

  /**
   * 送信端末名
   * @return 送信端末名
   */
  public String getSendTerminalName() {
      return sendTerminalName;
  }

  /**
   * 送信ファイル名
   * @param インプット値
   */
  public void setSendFileName(String sendFileName) {
      this.sendFileName = sendFileName;
  }

  /**
   * 送信ファイル名
   * @return 送信ファイル名
   */
  public String getSendFileName() {
      return sendFileName;
  }

  /**
   * 送信時刻
   * @param インプット値
   */
  public void setSendTime(String sendTime) {
      this.sendTime = sendTime;
  }

  /**
   * 送信時刻
   * @return 送信時刻
   */
  public String getSendTime() {
      return sendTime;
  }

  /**
   * 送信レコード件数
   * @param インプット値
   */
  public void setSendRecordNum(String sendRecordNum) {
      // The send-side fields mirror the receive-side ones and are set independently of them.
      this.sendRecordNum = sendRecordNum;
  }

  /**
   * 送信レコード件数
   * @return 送信レコード件数
   */
  public String getSendRecordNum() {
      return sendRecordNum;
  }

  /**
   * 送信ファイルサイズ
   * @param インプット値
   */
  public void setSendFileSize(String sendFileSize) {
      this.sendFileSize = sendFileSize;
  }

  /**
   * 送信ファイルサイズ
   * @return 送信ファイルサイズ
   */
  public String getSendFileSize() {
      return sendFileSize;
  }
  
  /**
   * 文字色
   * @param インプット値
   */
  public void setFontColor(String fontColor) {
      // Colors are kept exactly as given and returned unchanged by the getters.
      this.fontColor = fontColor;
  }

  /**
   * 文字色
   * @return 文字色
   */
  public String getFontColor(){
      return fontColor;
  }
  
  /**
   * 背景色
   * @param インプット値
   */
  public void setBackgroundColor(String backgrourocColor) {
      // The parameter name differs from the field, but the value still goes to backgroundColor,
      // which getBackgroundColor reads.
      this.backgroundColor = backgrourocColor;
  }
  /**
   * 背景色
   * @return 背景色
   */
  public String getBackgroundColor(){
      return backgroundColor;
  }

  /**
   * ステータスフラグ
   * @param インプット値
   */
  public void setStatusFlag(String statusFlag) {
      this.statusFlag = statusFlag;
  }

  /**
   * ステータスフラグ
   * @return ステータスフラグ
   */
  public String getStatusFlag() {
      return statusFlag;
  }
}
