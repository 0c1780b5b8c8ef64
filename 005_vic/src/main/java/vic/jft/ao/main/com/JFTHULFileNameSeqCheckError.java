package vic.jft.ao.main.com;

/**
 * <p>タイトル: JFTHULFileNameSeqCheckError</p>
 * <p>説明: HUL シーケンスチェックエラー</p>
 */
public class JFTHULFileNameSeqCheckError extends JFTCOMAOMainMessage {

  //メンバー変数//
  /** サイクル番号 */
  private String cn = null;

  /** 事後サイクル番号 */
  private String aftCn = null;

  /** ファイル名 */
  private String fileName = null;

  /**
   * コンストラクタ
   * @param cycNo サイクル番号
   * @param aftCycNo 事後サイクル番号
   * @param fileName ファイル名
   */
  public JFTHULFileNameSeqCheckError(int cycNo, int aftCycNo, String fileName ) {
    // Both numbers become strings here, so the message shows them exactly as passed.
    super("JFTHL307W");
    cn = Integer.toString(cycNo);
    aftCn = Integer.toString(aftCycNo);
    this.fileName = fileName;
  }

  /**
   * 詳細メッセージの追加
   * @param tmpBuf 追加対象
   */
  public void appendMessage(StringBuffer tmpBuf){
    // The detail puts fileName first, while the message text ends with it.
    tmpBuf.append(",");
    tmpBuf.append(fileName);
    tmpBuf.append(",");
    tmpBuf.append(cn);
    tmpBuf.append(",");
    tmpBuf.append(aftCn);
  }

  /**
   * 詳細メッセージ作成
   * @return 作成された詳細メッセージ
   */
  public String getMessage(){
    StringBuffer buf = new StringBuffer(160);
    buf.append(getLogCode());
    buf.append(" CYCLE-NO SEQ CHECK ERROR.(CYCLE-NO=");
    buf.append(cn);
    // Example: cn 5 and aftCn 5 show "CYCLE-NO=5 <= AFT-CYCLE-NO=5+1"; the "+1" is literal text,
    // not computed.
    buf.append(" <= AFT-CYCLE-NO=");
    buf.append(aftCn);
    buf.append("+1) FILE-NAME=");
    buf.append(fileName);

    return new String(buf);
  }

  /** クリア */
  public void clear(){
    super.clear();

    cn = null;
    aftCn = null;
    fileName = null;
  }

}
