/*
 * Collects the settings and results of one AS2 exchange. These are the header map, AS2 and mail
 * header values, at most one data item, and optional MDN request, signature, encryption and
 * compression settings, plus MIC check and trust-store choices. The tests for MDN request, signing
 * and compression depend on whether the matching object or string is set. The encryption test asks
 * the attached AS2CryptoInfo. The HTTP status code is stored for MDN sessions and starts at -1.
 */
package vic.jplan.net.as2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import vic.jplan.security.cert.StoreInfo;

/**
 * <p/>
 * AS2セッション情報を管理する単位です。
 * <p/>
 *
 */
public class AS2Session {
  /**
   * The default constructor sets an empty map. The other constructor stores the given map as is,
   * and that map may be null.
   */
  private HashMap<String, String> headers = null;

  /**
   * True for a message, false for an MDN session.
   */
  private boolean isMessage = true; // message or mdn
  private String as2Version = null;
  private String as2From = null;    // AS2-From値
  private String as2To = null;      // AS2-To値

  private String subject = null;    // Subject値
  private Date date = null;         // Date値
  private String from = null;       // From値
  private String messageId = null;  // Message-ID値
  private String fixedString = null; // single-part option

  /**
   * addData keeps this list to at most one entry.
   */
  private ArrayList<AS2DataInfo> dataList = new ArrayList<AS2DataInfo>();

  private AS2MDNInfo as2MDN = null; // MDN request info

  private AS2SignInfo as2Sign = null; // signed or not
  private AS2CryptoInfo as2Crypto = null; // message encryption alg or not
  private String compress = null; // message compress
  private boolean doAS2Compress = false; // message compress as2 compress
  private boolean doContentMD5 = false; // contentMD5

  // validation
  private boolean isMICCheck = true; // mic check
  private StoreInfo trustedSignStoreInfo = null;

  // for MDN session
  private int httpStatusCode = -1;

  /**
   * デフォルトコンストラクタです。
   */
  public AS2Session() {
    headers = new HashMap<String, String>();
  }

  /**
   * ヘッダ情報を指定するコンストラクタです。
   *
   * @param headers セットアップ済みのヘッダ情報
   */
  public AS2Session(HashMap<String, String> headers) {
    // Stores the caller's map without copying, so later changes to it show in getHeaders and
    // getHeader.
    this.headers = headers;
  }

  /**
   * セッションヘッダ情報を返します。
   *
   * @return セッションヘッダ情報
   */
  public HashMap<String, String> getHeaders() {
    // Returns the live map, not a copy.
    return headers;
  }

  /**
   * 指定ヘッダの値を返します。
   *
   * @param key 値を取得するヘッダの名称
   * @return ヘッダ名に対応する値を返します。
   */
  public String getHeader(String key) {
    // Covers the case where the map-taking constructor received null.
    if (headers == null) return null;
    return headers.get(key);
  }

  /**
   * AS2セッションがMessageである（=MDNでない場合）かどうかを表すフラグを設定します。
   *
   * @param b AS2セッションがMessageである（=MDNでない場合）かどうかを表すフラグ
   */
  public void setMessage(boolean b) {
    isMessage = b;
  }

  /**
   * AS2セッションがMessageである（MDNでない場合）かどうかの判定値を返します。
   *
   * @return AS2セッションがMessageである（MDNでない場合）かどうかの判定値
   */
  public boolean isMessage() {
    return isMessage;
  }

  /**
   * AS2ヘッダのAS2-Versionの値を設定します。
   *
   * @param s AS2ヘッダのAS2-Versionの値
   */
  public void setAS2Version(String s) {
    as2Version = s;
  }

  /**
   * AS2ヘッダのAS2-Version値を返します。
   *
   * @return AS2ヘッダのAS2-Version値
   */
  public String getAS2Version() {
    return as2Version;
  }

  /**
   * AS2ヘッダのAS2-Fromの値を設定します。
   *
   * @param s AS2ヘッダのAS2-Fromの値
   */
  public void setAS2From(String s) {
    as2From = s;
  }

  /**
   * AS2ヘッダのAS2-From値を返します。
   *
   * @return AS2ヘッダのAS2-From値
   */
  public String getAS2From() {
    return as2From;
  }

  /**
   * AS2ヘッダのAS2-Toの値を設定します。
   *
   * @param s AS2ヘッダのAS2-Toの値
   */
  public void setAS2To(String s) {
    as2To = s;
  }

  /**
   * AS2ヘッダのAS2-To値を返します。
   *
   * @return AS2ヘッダのAS2-To値
   */
  public String getAS2To() {
    return as2To;
  }

  public void setDate(Date date) {
    this.date = date;
  }

  /**
   * Null clears the date. Otherwise the text is parsed as digits for year, month, day, hour,
   * minute and second. A parse failure is rethrown as AS2Exception with code "Param.InvalidDate"
   * and the text as its argument.
   */
  public void setDate(String date) throws AS2Exception {
    if (date == null) {
      this.date = null;
    } else {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
      try {
        this.date = sdf.parse(date);
      } catch (Exception e) {
        throw new AS2Exception("Param.InvalidDate", date);
      }
    }
  }

  /**
   * Date値を返します。
   *
   * @return Date値
   */
  public Date getDate() {
    return date;
  }

  /**
   * Subject値を設定します。
   *
   * @param value Subject値
   */
  public void setSubject(String value) {
    this.subject = value;
  }

  /**
   * Subjectフィールドの設定値を返します。
   *
   * @return Subjectフィールドの設定値
   */
  public String getSubject() {
    return subject;
  }

  public void setFrom(String from) {
    this.from = from;
  }

  public String getFrom() {
    return from;
  }

  /**
   * メッセージの一意のIDを設定します。
   *
   * @param value メッセージID
   */
  public void setMessageId(String value) {
    this.messageId = value;
  }

  public String getMessageId() {
    return messageId;
  }

  public void setFixedString(String value) {
    this.fixedString = value;
  }

  public String getFixedString() {
    return fixedString;
  }

  public void addData(AS2DataInfo rdata) {
    // Null is ignored silently. Once one item is stored, any further item throws
    // IllegalStateException, so countData is only ever 0 or 1 through this path.
    if (rdata == null) return;
    if (dataList.size() > 0) {
      throw new IllegalStateException("Currently support only single data.");
    }
    dataList.add(rdata);
  }

  /**
   * Returns the live list, so callers can add entries that bypass the single-item check in
   * addData.
   */
  public ArrayList<AS2DataInfo> getAllData() {
    return dataList;
  }

  public int countData() {
    return dataList.size();
  }

  public void setReport(AS2MDNInfo mdn) {
    this.as2MDN = mdn;
  }

  public AS2MDNInfo getReport() {
    return as2MDN;
  }

  /**
   * True whenever MDN request info is attached, whatever its contents.
   */
  public boolean isMDNRequest() {
    return as2MDN != null;
  }

  public void setSign(AS2SignInfo info) {
    this.as2Sign = info;
  }

  public AS2SignInfo getSign() {
    return as2Sign;
  }

  /**
   * True whenever sign info is attached, whatever its contents.
   */
  public boolean isSign() {
    return as2Sign != null;
  }

  public void setCrypto(AS2CryptoInfo info) {
    this.as2Crypto = info;
  }

  public AS2CryptoInfo getCrypto() {
    return as2Crypto;
  }

  /**
   * Returns false with no crypto info. Otherwise it follows that object's flag, which
   * AS2CryptoInfo.setStoreInfo sets from whether a store is given.
   */
  public boolean isCrypto() {
    if(as2Crypto == null) {
      return false;
    }
    return as2Crypto.isCrypto();
  }

  public void setAS2Compress(boolean b) {
    this.doAS2Compress = b;
  }

  public boolean isAS2Compress() {
    return doAS2Compress;
  }

  /**
   * 圧縮アルゴリズムを設定します。
   *
   * @param compress 圧縮アルゴリズム
   */
  public void setCompress(String compress) {
    this.compress = compress;
  }

  /**
   * 圧縮アルゴリズムを返します。
   *
   * @return 圧縮アルゴリズム
   */
  public String getCompress() {
    return compress;
  }
  
  /**
   * 圧縮アルゴリズムが設定されているかどうかを返します。
   *
   * @return 圧縮を実行するかどうか
   */
  public boolean isCompress() {
    // Depends only on the algorithm string; the separate AS2 compress flag is not consulted.
    return compress != null;
  }

  public void setContentMD5(boolean b) {
    this.doContentMD5 = b;
  }

  public boolean isContentMD5() {
    return doContentMD5;
  }

  public void setMICCheck(boolean b) {
    this.isMICCheck = b;
  }

  public boolean isMICCheck() {
    return isMICCheck;
  }

  public void setTrustedSignStoreInfo(StoreInfo info) {
    this.trustedSignStoreInfo = info;
  }

  public StoreInfo getTrustedSignStoreInfo() {
    return trustedSignStoreInfo;
  }
  
  //---- http ----
  public void setHTTPStatusCode(int code) {
    // -1 means no status has been recorded yet.
    this.httpStatusCode = code;
  }
  
  public int getHTTPStatusCode() {
    return httpStatusCode;
  }
}
