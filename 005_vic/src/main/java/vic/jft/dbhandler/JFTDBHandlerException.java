package vic.jft.dbhandler;

import vic.jplan.util.DException;

/**
 * <P>
 * DBHandler用例外<BR>
 * エラー種別を示す文字列はリソースdbhandler.LocalStringsにて指定する<BR>
 * 基本はFdhStatusクラスの定数を使用<BR>
 *
 */

public class JFTDBHandlerException extends DException{

  private String code = null;

  /**
   * Code only, with no cause and no message.
   */
  public JFTDBHandlerException(String c){
    this(c, null, null);
  }

  public JFTDBHandlerException(String c, String s){
    this(c, null, s);
  }

  /**
  * コンストラクタ
  * @param c エラー種別コード
  * @param e 発生したエラーオブジェクト
  * @param s 本クラスで追加した付加情報
  */
  public JFTDBHandlerException(String c, Throwable e, String s){
    // The cause and message go to DException. The code is stored separately and is expected to be
    // one of the FdhStatus constants.
    super(e, s);
    setCode(c);
  }

  /**
  * エラー種別コードを設定する
  * @param c エラー種別コード
  */
  public void setCode(String c){
    code = c;
  }

  /**
  * エラー種別コードを取得する<BR>
  * 実装時指定するコードを返す
  * @return エラー種別コード
  */
  public String getCode(){
    return code;
  }

  /**
  * エラー種別コードに対応するエラー名称を取得する<BR>
  * リソースdbhandler.LocalStringsよりコードに対応する文字列を取得する<BR>
  *
  * @return エラー種別コードに対応したエラー名称
  * 値が保持されていない場合はnullを返す
  */
  public String getCodeByName(){
    // Returns null for a null code, and also for any code that FdhStatus.changeCode does not know.
    if(code == null) return null;
    return FdhStatus.changeCode(code);
  }

}
