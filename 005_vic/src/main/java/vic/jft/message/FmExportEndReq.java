/*
 * Export end message from client to server, holding a two-digit detail code string. getResultCd
 * turns that code into a success or failure result. The inherited properties stay null unless
 * setProperties is called, because the constructor passes nothing to the base.
 */
package vic.jft.message;

/**
 * クライアントアプリケーションからサーバアプリケーションに対して
 * Export終了要求を行うためのメッセージクラス。
 *
 */
public class FmExportEndReq extends FmExportBase {
  private static final long serialVersionUID = -3687394943717697087L;
  /** コマンド */
  public static final String EXPORT_END = "EXPORT_END";
  /** 結果詳細(0) */
  public static final int SUCCESS = 0;
  /** 結果詳細(-1) */
  public static final int FAILED  = -1;
  /** 詳細(00) */
  public static final String EXE_WAIT = "00";
  /** 詳細(10) */
  public static final String EXE_DOING = "10";
  /** 詳細(20) */
  public static final String EXE_END = "20";
  /** 詳細(30) */
  public static final String SIJI_ERROR = "30";
  /** 詳細(31) */
  public static final String ENV_ERROR = "31";
  /** 詳細(32) */
  public static final String DB_ERROR = "32";
  /** 詳細(33) */
  public static final String FILE_ERROR = "33";
  /** 詳細(34) */
  public static final String FORMAT_ERROR = "34";
  /** 詳細(35) */
  public static final String COUNT_ERROR = "35";
  /** 詳細(36) */
  public static final String ENCODING_ERROR = "36";
  /** 詳細(37) */
  public static final String REGIST_ERROR = "37";
  /** 詳細(99) */
  public static final String ELSE_ERROR = "99";


  /**
   * Null until setDetail is called; the values are expected to be the two-digit constants declared
   * above.
   */
  private String detail = null;

//------------------------------
  /**
   * <p>コンストラクタ
   */
  public FmExportEndReq(){
      super();
      setCommand( EXPORT_END );
  }

//------------------------------
  /**
   * <p>エクスポートの結果(成功:0/失敗:-1)を取得する
   */
  public int getResultCd(){
      // Only EXE_END ("20") counts as success. Waiting "00", running "10", every error code and
      // null all return FAILED (-1). Putting the constant first means a null detail returns FAILED
      // instead of throwing.
      if( EXE_END.equals(detail) ){
          return SUCCESS;
      }
      return FAILED;
  }

//------------------------------
  /**
   * <p>エクスポートの結果詳細をセットする
   * @param str 結果詳細
   */
  public void setDetail( String str ){
      detail = str;
  }

//------------------------------
  /**
   * <p>エクスポートの結果詳細を取得する
   * @return 結果詳細
   */
  public String getDetail(){
      return detail;
  }
}
