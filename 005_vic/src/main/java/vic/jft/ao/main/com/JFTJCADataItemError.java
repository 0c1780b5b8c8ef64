/*
 * Reports a data-item problem in one of two forms, chosen by the constructor. With no argument it
 * is a setting error (JFTCM424W); with a received item it is a certification error (JFTCM420W).
 * Whether the item field is null decides the form in both appendMessage and getMessage.
 */
package vic.jft.ao.main.com;

/**
 * <p>タイトル: JFTJCADataItemError</p>
 * <p>説明: JCA データアイテムエラー</p>
 */
public class JFTJCADataItemError extends JFTCOMAOMainMessage {

  //メンバー変数//
  /** データアイテム */
  private String dataItem = null;

  /** コンストラクタ */
  public JFTJCADataItemError(){
    super("JFTCM424W");
  }

  /**
   * コンストラクタ
   * @param dataItem データアイテム
   */
  public JFTJCADataItemError(String dataItem){
    super("JFTCM420W");
    this.dataItem = dataItem;
  }

  /**
   * メッセージ追加(背景)
   * @param tmpBuf 追加対象
   */
  public void appendMessage(StringBuffer tmpBuf){
    if(dataItem != null){
      tmpBuf.append(",");
      tmpBuf.append(dataItem);
    }
  }

  /**
   * メッセージ生成
   * @return 生成されたメッセージ
   */
  public String getMessage(){
    // A null item means the no-argument form, so a fixed text with no item details is returned.
    if(dataItem == null){
      return "JFTCM424W DATA-ITEM SETTING ERROR.";
    }

    StringBuffer buf = new StringBuffer(100);
    buf.append("JFTCM420W DATA-ITEM CERTIFICATION ERROR. [RECEIVED]:DATA-ITEM=<");
    buf.append(dataItem);
    buf.append(">");

    return new String(buf);
  }

  /** クリア */
  public void clear(){
    super.clear();
    dataItem = null;
  }
}
