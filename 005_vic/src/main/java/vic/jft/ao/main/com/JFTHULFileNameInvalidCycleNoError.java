package vic.jft.ao.main.com;

/**
 * <p>タイトル: JFTHULFileNameInvalidCycleNoError</p>
 * <p>説明: HUL サイクル番号不正エラー</p>
 */
public class JFTHULFileNameInvalidCycleNoError extends JFTCOMAOMainMessage {

  //メンバー変数//
  /**
   * サイクル番号
   */
  private String cn = null;

  /**
   * ファイル名
   */
  private String fileName = null;

  /**
   * コンストラクタ1
   * @param cn サイクル番号
   */
  public JFTHULFileNameInvalidCycleNoError(String cn){
    // Without a file name the code differs and fileName stays null, which drops it from both
    // outputs.
    super("JFTHL106W");
    this.cn = cn;
  }

  /**
   * コンストラクタ2
   * @param cn サイクル番号
   * @param fileName ファイル名
   */
  public JFTHULFileNameInvalidCycleNoError(String cn, String fileName){
    super("JFTHL303W");
    this.cn = cn;
    this.fileName = fileName;
  }

  /**
   * 詳細メッセージの追加
   * @param tmpBuf 追加先
   */
  public void appendMessage(StringBuffer tmpBuf){
    // fileName comes before cn when present, e.g. ",A.DAT,7"; otherwise just ",7".
    if(fileName != null){
      tmpBuf.append(",");
      tmpBuf.append(fileName);
    }
    tmpBuf.append(",");
    tmpBuf.append(cn);
  }

  /**
   * メッセージの作成
   * @return 作成されたメッセージ
   */
  public String getMessage(){
    StringBuffer buf = new StringBuffer(150);
    buf.append(getLogCode());
    buf.append(" INVALID CYCLE-NO SPECIFIED. CYCLE-NO=");
    buf.append(cn);
    // The message reverses that order: cycle number first, then the file name in angle brackets.
    if(fileName != null){
      buf.append(" FILE-NAME=<");
      buf.append(fileName);
      buf.append(">");
    }

    return new String(buf);
  }

  /** クリア */
  public void clear(){
    super.clear();
    cn = null;
    fileName = null;
  }

}
