package vic.jplan.net.as2;

import vic.jplan.security.cert.StoreInfo;

/**
 * <p/>
 * AS2暗号情報を扱う単位です。
 * <p/>
 *
 */
public class AS2CryptoInfo {
  private boolean doCrypto = false;
  private String encAlg = null;
  private StoreInfo storeInfo = null;

  /**
   * 暗号化利用の選択肢を設定します。
   *
   * @param b 暗号化利用の選択肢
   */
  public void setCrypto(boolean b) { this.doCrypto = b; }

  /**
   * 暗号化利用の選択肢を返します。
   *
   * @return 暗号化利用の選択肢
   */
  public boolean isCrypto() { return doCrypto; }

  /**
   * メッセージ暗号化アルゴリズムを設定します。
   *
   * @param alg メッセージ暗号化アルゴリズム
   */
  public void setEncAlg(String alg) { this.encAlg = alg; }

  /**
   * メッセージ暗号化アルゴリズムを返します。
   *
   * @return メッセージ暗号化アルゴリズム
   */
  public String getEncAlg() { return encAlg; }

  /**
   * 暗号化/復号化で利用する証明書やPKCSオブジェクトが格納されたファイルの
   * 情報を設定します。<br />
   * <br />
   * StoreInfoを設定すると、自動的にisCrypto()の値はtrueとなります。
   *
   * @param storeInfo 暗号化/復号化で利用する証明書格納ファイル情報オブジェクト
   * @see #isCrypto
   */
  public void setStoreInfo(StoreInfo storeInfo) {
    // Setting a store turns encryption on, and null turns it off. A later setCrypto() call
    // overrides this, so the order of the calls matters.
    this.storeInfo = storeInfo;
    doCrypto = (storeInfo == null) ? false : true;
  }

  /**
   * 暗号化/復号化で利用する証明書やPKCSオブジェクトが格納されたファイルの
   * 情報を返します。
   *
   * @return 暗号化/復号化で利用する証明書格納ファイル情報オブジェクト
   */
  public StoreInfo getStoreInfo() { return storeInfo; }
}
