/*
 * Holds the MDN request options for an AS2 exchange: delivery mode, asynchronous return path or
 * mail address, message and MDN encodings, MDN algorithm, and an attached AS2MDN. Every member is
 * a plain stored field with no checks, so fields stay null or false until set.
 */
package vic.jplan.net.as2;

/**
 * <p/>
 * AS2のMDN要求情報を扱う単位です。
 * <p/>
 *
 */
public class AS2MDNInfo {
  private String mdnPath = null;
  /**
   * One flag drives both isSync and isAsync. It is false by default, so a new instance reports
   * synchronous.
   */
  private boolean isAsync = false;
  private String mailAddress = null;
  /**
   * Read and written through setMDNAlg and getMDNAlg.
   */
  private String alg = null;

  private String messageEncoding = null;
  private String messageCharset = null;
  private String messageLang = null;
  private String mdnEncoding = null;

  /**
   * The attached MDN object is stored by reference, so later changes to it show through getMDN.
   */
  private AS2MDN mdn = null;
  /**
   * A primitive field, so it reads false until setNewReqSignAlg is called.
   */
  private boolean isNewReqSignAlg;

  public AS2MDNInfo() {}

  /**
   * 非同期MDN問い合わせで利用するHTTPリクエストのURIを指定します。
   *
   * @param path 非同期MDN問い合わせで利用するHTTPリクエストのURI
   */
  public void setMDNPath(String path) {
    mdnPath = path;
  }

  /**
   * 非同期MDN問い合わせで利用するHTTPリクエストのURIを指定値を返します。
   *
   * @return 非同期MDN問い合わせで利用するHTTPリクエストのURI
   */
  public String getMDNPath() {
    return mdnPath;
  }

  /**
   * MDNを非同期にするか否かを設定値を設定します。
   *
   * @param b MDNを非同期にするか否かの設定値
   * @see #setMDNPath
   */
  public void setAsync(boolean b) {
    isAsync = b;
  }

  /**
   * MDNは同期で返すように選択肢を返します。
   *
   * @return MDNは同期で返すとする選択肢（同期：true、非同期：false）
   */
  public boolean isSync() {
    // Always the inverse of isAsync, so the two never agree.
    return !isAsync;
  }

  /**
   * MDNは非同期で返すように選択肢を返します。
   *
   * @return MDNは非同期で返すとする選択肢（同期：false、非同期：true）
   */
  public boolean isAsync() {
    return isAsync;
  }

  /**
   * MDNの受け渡しにメールアドレスを利用する場合は、設定値を設定します。
   *
   * @param address メールでMDNを受け取る場合のアドレス
   */
  public void setMailAddress(String address) {
    mailAddress = address;
  }

  /**
   * MDNの受け渡しにメールアドレス利用が設定されている場合のメールアドレス
   * 設定値を返します。
   *
   * @return MDNの受け渡しにメールアドレス利用が設定されている場合のメールアドレス
   */
  public String getMailAddress() {
    return mailAddress;
  }

  /**
   * 送信するメッセージのエンコーディング方式を設定します。
   *
   * @param messageEncoding 送信するメッセージのエンコーディング方式
   */
  public void setMessageEncoding(String messageEncoding) {
    this.messageEncoding = messageEncoding;
  }

  /**
   * 送信するメッセージのエンコーディング方式設定値を返します。
   *
   * @return 送信するメッセージのエンコーディング方式
   */
  public String getMessageEncoding() {
    return messageEncoding;
  }

  public void setMessageCharset(String s) {
    messageCharset = s;
  }

  public String getMessageCharset() {
    return messageCharset;
  }

  public void setMessageLang(String s) {
    messageLang = s;
  }

  public String getMessageLang() {
    return messageLang;
  }

  public void setMDNEncoding(String s) {
    mdnEncoding = s;
  }

  public String getMDNEncoding() {
    return mdnEncoding;
  }

  public void setMDNAlg(String alg) {
    this.alg = alg;
  }

  public String getMDNAlg() {
    return alg;
  }

  public void setMDN(AS2MDN mdn) {
    this.mdn = mdn;
  }
  public AS2MDN getMDN() {
    return mdn;
  }

  public boolean isNewReqSignAlg() {
    return this.isNewReqSignAlg;
  }

  public void setNewReqSignAlg(boolean isNewReqSignAlg) {
    this.isNewReqSignAlg = isNewReqSignAlg;
  }
}
