/*
 * Reports a failed password certification on a JCA link. At construction it reads from the adapter
 * the local and remote station codes, the password, and the current file name used as the data
 * item, all trimmed. The log code depends on whether the adapter is the server. Both outputs pass
 * the password through maskPassword, so the stored value is never written into a message; only a
 * fixed run of asterisks or null appears.
 */
package vic.jft.ao.main.com;

import vic.jplan.net.Jca;

/**
 * <p>タイトル: JFTJCAPasswordCertificationError</p>
 * <p>説明: JCA パスワード認証エラー</p>
 */
public class JFTJCAPasswordCertificationError extends JFTCOMAOMainMessage {

  //メンバー変数//
  /**
   * 局コード
   */
  private String stationCode = null;

  /**
   * リモート局コード
   */
  private String remoteStationCode = null;

  /**
   * パスワード
   */
  private String password =  null;

  /**
   * データアイテム
   */
  private String dataItem =  null;

  /**
   * コンストラクタ
   * @param jcaAdapter jcaAdapter
   */
  public JFTJCAPasswordCertificationError(Jca jcaAdapter){
    super(jcaAdapter.isServer() ? "JFTCM402W" : "JFTCM400W");
    stationCode = jcaAdapter.getStationCode().getStringTrim();
    remoteStationCode = jcaAdapter.getRemoteStationCode().getStringTrim();
    password = jcaAdapter.getPassword().getStringTrim();
    dataItem = jcaAdapter.getCurrentFile().getFileName().getStringTrim();
  }

  /**
   * ログ出力用にパスワードを伏字化
   * @return 伏字化されたパスワード
   */
  private String maskPassword(){
    // Null stays null, so the output shows that no password was captured; any other value becomes
    // the same eight asterisks, so its length is not shown either.
    return (password == null) ? null : "********";
  }

  /**
   * メッセージ追加
   * @param tmpBuf 追加対象
   */
  public void appendMessage(StringBuffer tmpBuf){
    // The remote code is written before the local code, the same order as CENTER-CODE and then
    // PARTNER-CODE in getMessage.
    tmpBuf.append(",");
    tmpBuf.append(remoteStationCode);
    tmpBuf.append(",");
    tmpBuf.append(stationCode);
    tmpBuf.append(",");
    tmpBuf.append(maskPassword());
    tmpBuf.append(",");
    tmpBuf.append(dataItem);
  }

  /**
   * メッセージ生成
   * @return 生成されたメッセージ
   */
  public String getMessage(){
    StringBuffer buf = new StringBuffer(200);
    buf.append(getLogCode());
    buf.append(" PASSWORD CERTIFICATION ERROR. CENTER-CODE=");
    buf.append(remoteStationCode);
    buf.append(" PARTNER-CODE=");
    buf.append(stationCode);
    buf.append(" IDENTIFIER=");
    buf.append(maskPassword());
    buf.append(" DATA-ITEM=");
    buf.append(dataItem);

    return new String(buf);
  }

  /** クリア */
  public void clear(){
    super.clear();
    stationCode = null;
    remoteStationCode = null;
    // The password is nulled along with the other fields, so a cleared instance holds no copy of
    // it.
    password = null;
    dataItem = null;
  }
}
