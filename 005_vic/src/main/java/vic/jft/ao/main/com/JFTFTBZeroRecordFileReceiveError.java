/*
 * Builds the warning for a received file that holds zero records. The constructor picks the
 * message code from whether the adapter runs as a server, and it captures the current file's name
 * in two forms, trimmed text and hex. appendMessage adds both forms as comma-separated fields
 * after whatever the caller already put in the buffer. getMessage shows only the log code and the
 * trimmed name, and clear drops both names after the base class state.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.main.FamSupportFileMng;
import vic.jplan.net.FileTransferAdapter;
import vic.jplan.net.MessageItem;

/**
 * <p>タイトル: JFTFTBZeroRecordFileReceiveError</p>
 * <p>説明: FTB 0レコードファイル受信エラー</p>
 */
public class JFTFTBZeroRecordFileReceiveError extends JFTCOMAOMainMessage {

  //メンバー変数//
  /**
   * ファイル名
   */
  private String fileName = null;

  /**
   * ファイル名Hex
   */
  private String hexFileName = null;

  /**
   * コンストラクタ
   * @param ftAdapter FileTransferAdapter
   * @param supportFM FamSupportFileMng
   */
  public JFTFTBZeroRecordFileReceiveError(FileTransferAdapter ftAdapter,
                                          FamSupportFileMng supportFM){

    // The server side logs JFTCM152W and the client side logs JFTCM151W.
    super(ftAdapter.isServer() ? "JFTCM152W" : "JFTCM151W");
    //ファイル名取得
    MessageItem pFileName = ftAdapter.getCurrentFile().getFileName();
    // Both fields come from the same MessageItem, so the text and hex forms always describe the
    // same file name.
    fileName    = pFileName.getStringTrim();
    hexFileName = pFileName.getHexString();
  }

  /**
   * 詳細メッセージの追加
   * @param tmpBuf 追加対象
   */
  public void appendMessage(StringBuffer tmpBuf){
    tmpBuf.append(",");
    tmpBuf.append(fileName);
    tmpBuf.append(",");
    tmpBuf.append(hexFileName);
  }

  /**
   * 詳細メッセージの作成
   * @return 作成された詳細メッセージ
   */
  public String getMessage(){
    StringBuffer buf = new StringBuffer(80);
    buf.append(getLogCode());
    buf.append(" ZERO RECORD FILE RECEIVED. FILE-NAME=");
    buf.append(fileName);

    return new String(buf);
  }

  /** クリア */
  public void clear(){
    super.clear();

    fileName    = null;
    hexFileName = null;
  }
}
