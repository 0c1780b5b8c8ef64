/*
 * Defines the status codes used in JFTDBHandlerException and maps each code to its display name.
 * SUCCESS and FAILED are plain int results. The two-digit strings cover job states and error
 * kinds. changeCode turns a code into a key from the STR_ group, then looks up the localized text
 * for that key in the dbhandler.LocalStrings resource.
 */
package vic.jft.dbhandler;

import vic.jft.resource.FrRes;

/**
 * <P>
 * エラー種別定義クラス<BR>
 * 基本は本クラスのメンバに従い、直値で0や-1を使用することは避けること<BR>
 * エラー種別を示す文字列はリソースdbhandler.LocalStringsにて指定する<BR>
 * 　EXE_WAIT = 実行待ち<BR>
 * 　EXE_DOING = 実行中<BR>
 * 　EXE_END = 実行終了<BR>
 * 　SIJI_ERROR = 指示ファイル異常<BR>
 * 　ENV_ERROR = 環境異常<BR>
 * 　DB_ERROR = DB異常<BR>
 * 　FILE_ERROR = フラットファイル異常<BR>
 * 　FORMAT_ERROR = フォーマット異常<BR>
 * 　COUNT_ERROR = 件数異常<BR>
 * 　ENCODING_ERROR = エンコーディング異常<BR>
 * 　REGIST_ERROR = 登録エラー<BR>
 * 　BATCH_ERROR = バッチエラー<BR>
 * 　ELSE_ERROR = その他<BR>
 * </P>
 */
public class FdhStatus{

  /**
  * 成功
  */
  public static final int SUCCESS = 0;
  /**
  * 失敗
  */
  public static final int FAILED = -1;

  /**
   * Codes 00, 10 and 20 are job states (waiting, running, finished) rather than errors.
   */
  public static final String EXE_WAIT = "00";
  public static final String EXE_DOING = "10";
  public static final String EXE_END = "20";
  /**
   * Codes 30 to 38 are error kinds; the literals "33" and "34" thrown by FdhSNFImpController and
   * FdhSNFImporter are FILE_ERROR and FORMAT_ERROR.
   */
  public static final String SIJI_ERROR = "30";
  public static final String ENV_ERROR = "31";
  public static final String DB_ERROR = "32";
  public static final String FILE_ERROR = "33";
  public static final String FORMAT_ERROR = "34";
  public static final String COUNT_ERROR = "35";
  public static final String ENCODING_ERROR = "36";
  public static final String REGIST_ERROR = "37";
  public static final String BATCH_ERROR = "38";
  /**
   * Fallback code; the literal "99" used for unsupported input in FdhSNFImpController matches this
   * constant.
   */
  public static final String ELSE_ERROR = "99";

  /**
   * Keys looked up in dbhandler.LocalStrings, not the displayed text itself.
   */
  public static final String STR_EXE_WAIT = "EXE_WAIT";
  public static final String STR_EXE_DOING = "EXE_DOING";
  public static final String STR_EXE_END = "EXE_END";
  public static final String STR_SIJI_ERROR = "SIJI_ERROR";
  public static final String STR_ENV_ERROR = "ENV_ERROR";
  public static final String STR_DB_ERROR = "DB_ERROR";
  public static final String STR_FILE_ERROR = "FILE_ERROR";
  public static final String STR_FORMAT_ERROR = "FORMAT_ERROR";
  public static final String STR_COUNT_ERROR = "COUNT_ERROR";
  public static final String STR_ENCODING_ERROR = "ENCODING_ERROR";
  public static final String STR_REGIST_ERROR = "REGIST_ERROR";
  public static final String STR_BATCH_ERROR = "BATCH_ERROR";
  public static final String STR_ELSE_ERROR = "ELSE_ERROR";

  /**
   * Compares the code against each constant in turn. A null or unknown code matches none of them
   * and returns null without touching the resource bundle.
   */
  public static String changeCode(String code){
    String name = null;
    if(EXE_WAIT.equals(code)){
      name = STR_EXE_WAIT;
    }else if(EXE_DOING.equals(code)){
      name = STR_EXE_DOING;
    }else if(EXE_END.equals(code)){
      name = STR_EXE_END;
    }else if(SIJI_ERROR.equals(code)){
      name = STR_SIJI_ERROR;
    }else if(ENV_ERROR.equals(code)){
      name = STR_ENV_ERROR;
    }else if(DB_ERROR.equals(code)){
      name = STR_DB_ERROR;
    }else if(FILE_ERROR.equals(code)){
      name = STR_FILE_ERROR;
    }else if(FORMAT_ERROR.equals(code)){
      name = STR_FORMAT_ERROR;
    }else if(COUNT_ERROR.equals(code)){
      name = STR_COUNT_ERROR;
    }else if(ENCODING_ERROR.equals(code)){
      name = STR_ENCODING_ERROR;
    }else if(REGIST_ERROR.equals(code)){
      name = STR_REGIST_ERROR;
    }else if(BATCH_ERROR.equals(code)){
      name = STR_BATCH_ERROR;
    }else if(ELSE_ERROR.equals(code)){
      name = STR_ELSE_ERROR;
    }
    if(name == null){
      return null;
    }else{
      // Example: "33" maps to the key FILE_ERROR, and the result is whatever text the bundle
      // stores under that key.
      return FrRes.getValue("dbhandler.LocalStrings", name);
    } 
  }
}
