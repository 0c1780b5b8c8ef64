package vic.jplan.net.as2.util;

import vic.jplan.net.as2.AS2Exception;

/**
 * ダイジェスト処理の失敗を表す例外クラス.
 */
public class DigestException extends AS2Exception {
  
  /**
   * エラーコードを指定したコンストラクタです.
   * 
   * @param code エラーコード.
   */
  public DigestException( String code ) {
    // Each constructor hands its arguments to AS2Exception unchanged, so this class only adds a
    // type that callers can catch apart from other AS2 failures.
    super(code);
  }
  
  /**
   * エラーコードと原因例外を指定したコンストラクタです.
   * 
   * @param code エラーコード.
   * @param th 原因例外.
   */
  public DigestException( String code, Throwable th ) {
    super(code, th);
  }
  
  /**
   * エラーコードと埋め込み文字列を指定したコンストラクタです.
   * 
   * @param code エラーコード.
   * @param embedStr 埋め込み文字列.
   */
  public DigestException( String code, String embedStr ) {
    super(code, embedStr);
  }
  
  /**
   * エラーコードと埋め込み文字列を指定したコンストラクタです.
   * 
   * @param code エラーコード.
   * @param embed 埋め込み文字列配列.
   */
  public DigestException( String code, String[] embed ) {
    // DigestManager uses the array form to report both algorithms and both hashes of a failed
    // comparison.
    super(code, embed);
  }
  
  /**
   * エラーコードと埋め込み文字列及び原因例外を指定したコンストラクタです.
   * 
   * @param code エラーコード.
   * @param embedStr 埋め込み文字列.
   * @param th 原因例外.
   */
  public DigestException( String code, String embedStr, Throwable th ) {
    super(code, embedStr, th);
  }
  
  /**
   * エラーコードと埋め込み文字列及び原因例外を指定したコンストラクタです.
   * 
   * @param code エラーコード.
   * @param embed 埋め込み文字列配列.
   * @param th 原因例外.
   */
  public DigestException( String code, String[] embed, Throwable th ) {
    super(code, embed, th);
  }
}
