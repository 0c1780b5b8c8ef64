package vic.jplan.net.as2;

import java.util.ArrayList;

/**
 * <p/>
 * AS2のMDN情報を管理します。
 * <p/>
 *
 */
public class AS2MDN {
  private String reportingUA = null;
  private String originalRecipient = null;
  private String finalRecipient = null;
  private String originalMessageId = null;
  private String hash = null;
  private String alg = null;
  private boolean isManual = false;
  private String type = null;
  private String modifier = null;
  private ArrayList<String> failure = null;
  private ArrayList<String> error = null;
  private ArrayList<String> warning = null;

  public AS2MDN() { }
  
  /**
   * MDNを送信する側のUAを設定します。
   *
   * @param reportingUA MDNを送信する側のUA
   */
  public void setReportingUA(String reportingUA) { this.reportingUA = reportingUA; }

  /**
   * MDN送信UAの設定値を返します。
   *
   * @see #setReportingUA
   * @return MDN送信UAの設定値
   */
  public String getReportingUA() { return reportingUA; }

  /**
   * 送信した先の受信者を設定します。<br />
   * setOriginalRecipient()とsetFinalRecipient()の両方に同じ値を設定します。
   *
   * @param recipient 誰宛てのリクエストであったかを示します。
   * @see #setOriginalRecipient
   * @see #setFinalRecipient
   */
  public void setRecipient(String recipient) {
    // Both recipient fields receive the same value.
    setOriginalRecipient(recipient);
    setFinalRecipient(recipient);
  }

  /**
   * 送信した先の受信者を設定します。<br />
   * setRecipient()はこのメソッド、setFinalRecipient()を包括的に行います。
   *
   * @param originalRecipient 誰宛てのリクエストであったかを示します。
   * @see #setRecipient
   * @see #setFinalRecipient
   */
  public void setOriginalRecipient(String originalRecipient) { this.originalRecipient = originalRecipient; }

  /**
   * 送信先の受信者設定値を返します。
   *
   * @see #setOriginalRecipient
   * @return 送信先の受信者設定値
   */
  public String getOriginalRecipient() { return originalRecipient; }

  /**
   * 送信した先の受信者を設定します。<br />
   * setRecipient()はこのメソッド、setOriginalRecipient()を包括的に行います。
   *
   * @see #setRecipient
   * @see #setOriginalRecipient
   * @param finalRecipient 送信先の受信者
   */
  public void setFinalRecipient(String finalRecipient) { this.finalRecipient = finalRecipient; }

  /**
   * 送信先の受信者設定値を返します。
   *
   * @see #setFinalRecipient
   * @return 送信先の受信者設定値
   */
  public String getFinalRecipient() { return finalRecipient; }

  /**
   * 対応しているリクエストのメッセージIDを設定します。
   *
   * @param originalMessageId メッセージID
   */
  public void setOriginalMessageId(String originalMessageId) { this.originalMessageId = originalMessageId; }

  /**
   * 対応しているリクエストのメッセージID設定値を返します。
   *
   * @return 対応しているリクエストのメッセージID設定値
   */
  public String getOriginalMessageId() { return originalMessageId; }

  /**
   * ハッシュ値を設定します。
   *
   * @param hash ハッシュ値
   */
  public void setHash(String hash) { this.hash = hash; }

  /**
   * ハッシュ値の設定値を返します。
   *
   * @return ハッシュ値の設定値
   */
  public String getHash() { return hash; }

  /**
   * ハッシュ値のアルゴリズムを設定します。
   *
   * @param alg ハッシュ値のアルゴリズム
   */
  public void setAlg(String alg) { this.alg = alg; }

  /**
   * ハッシュ値のアルゴリズム設定値を返します。
   *
   * @return ハッシュ値のアルゴリズム
   */
  public String getAlg() { return alg; }

  /**
   * MDNをマニュアル送信するか否かの選択肢を設定します。
   *
   * @param b マニュアル送信か否かの選択肢
   */
  public void setMode(boolean b) { this.isManual = b; }

  /**
   * 自動生成でMDNを送信するか否かの選択肢を返します。
   *
   * @return 自動生成MDN送信の選択肢
   */
  public boolean isAuto() { return !isManual; }

  /**
   * マニュアル生成でMDNを送信するか否かの選択肢を返します。
   *
   * @return マニュアル生成MDN送信の選択肢
   */
  public boolean isManual() { return isManual; }

  /**
   * MDN送信のタイプを設定します。
   *
   * @param type MDNの処理結果
   */
  public void setType(String type) { this.type = type; }

  /**
   * MDN送信のタイプの設定値を返します。
   *
   * @return MDN送信のタイプの設定値
   */
  public String getType() { return type; }

  /**
   * メッセージ処理の結果によるモディファイア値（disposition-modifier）を
   * 設定します。<br />
   * 通常はerror(), warning(), failure()
   * メソッドを利用して処理の様態を設定して下さい。
   * 
   * @param modifier 処理結果によるモディファイア値（disposition-modifier）
   */
  public void setModifier(String modifier) { this.modifier = modifier; }

  /**
   * MDNメッセージ処理後にエラーが発生した場合に設定します。<br />
   * warning(), failure()メソッドと同時に利用しないで下さい。
   *
   * @param message エラー処理情報
   */
  public void error(String message) {
    // A null or empty message sets the bare keyword.
    if (message == null || message.length() == 0) {
      modifier = "error";
      return;
    }
    
    // A prefix is added only when it is not already there, and the check is case-sensitive. For
    // example, "disk full" becomes "error: disk full", and "error: x" is kept as it is.
    if (message.startsWith("error")) modifier = message;
    else modifier = "error: "+message;
  }

  /**
   * MDNメッセージ処理後にワーニングが発生した場合に設定します。<br />
   * error(), failure()メソッドと同時に利用しないで下さい。
   *
   * @param message ワーニング処理情報
   */
  public void warning(String message) {
    if (message == null || message.length() == 0) {
      modifier = "warning";
      return;
    }
    
    // Uses the same prefix rule as error(), with "warning".
    if (message.startsWith("warning")) modifier = message;
    else modifier = "warning: "+message;
  }

  /**
   * MDNメッセージ処理後に異常が発生した場合に設定します。<br />
   * error(), warning()メソッドと同時に利用しないで下さい。
   *
   * @param message 異常発生時処理情報
   */
  public void failure(String message) {
    if (message == null || message.length() == 0) {
      modifier = "failure";
      return;
    }
    
    // Uses the same prefix rule as error(), with "failure".
    if (message.startsWith("failure")) modifier = message;
    else modifier = "failure: "+message;
  }

  /**
   * モディファイア値（disposition-modifier）を返します。
   *
   * @see #setModifier
   * @return モディファイア値
   */
  public String getModifier() { return modifier; }
  
  /**
   * The detail lists are created on the first add. Until then getFailure(), getError() and
   * getWarning() return null, never an empty list. Duplicates are kept.
   */
  public void addFailure(String info) {
    if (failure == null) failure = new ArrayList<String>();
    failure.add(info);
  }
  public ArrayList<String> getFailure() { return failure; }
  
  public void addError(String info) {
    if (error == null) error = new ArrayList<String>();
    error.add(info);
  }
  public ArrayList<String> getError() { return error; }

  public void addWarning(String info) {
    if (warning == null) warning = new ArrayList<String>();
    warning.add(info);
  }
  public ArrayList<String> getWarning() { return warning; }
}
