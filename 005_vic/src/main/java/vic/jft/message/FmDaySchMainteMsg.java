package vic.jft.message;

import vic.jft.db.info.FdiDaySchInfo;
import vic.jft.resource.FrRes;

/**
 * <p>タイトル: FmDaySchMainteMsg</p>
 * <p>説明: 日程メンテナンスメッセージ</p>
 * FmJftMainteMsgより継承する。
 *
 */
public class FmDaySchMainteMsg extends FmJftMainteMsg {

  /**
   * シリアライズ用のバージョンユニークID
   */
  private static final long serialVersionUID = -4106915903255277685L;

  /**
   * 順序
   */
  private int seqNo;

  /**
   * 日程情報
   */
  private FdiDaySchInfo dayScheInfo;

  /**
   * メッセージ設定<br>
   * 順序。
   * @param seqNo 順序
   */
  public void setSeqNo(int seqNo) {

    // This seqNo belongs to the message. toString logs the seqNo held in the schedule info
    // instead.
    this.seqNo = seqNo;
  }

  /**
   * 順序を取得する。
   * @return 順序
   */
  public int getSeqNo() {

    return seqNo;
  }

  /**
   * メッセージ設定<br>
   * 日程情報。
   * @param info 日程情報
   */
  public void setDaySchInfo(FdiDaySchInfo info) {

    dayScheInfo  = info;
  }

  /**
   * 日程情報を取得する。
   * @return 日程情報
   */
  public FdiDaySchInfo getDaySchInfo() {

    return dayScheInfo;
  }

  /**
   * メンテナンス名を取得する。
   * @return メンテナンス名
   */
  @Override
  public String getMainteName() {

    return "DAY_SCH_MAINTE";
  }

  /**
   * 文字列表現を取得する(ロギング用)
   * (処理モード = 参照の場合はロギングしないようにするため、nullを返す)
   *
   * @return 文字列
   */
  @Override
  public String toString() {

    StringBuilder str = new StringBuilder();
    str.append(FrRes.getValue("message.LocalStrings", getMainteName()));
    str.append(" KEY=");

    String command = getCommand();
    // For REFER this returns null, so callers must handle a null log string. For any other
    // command, dayScheInfo must be set.
    if (!command.equals("REFER")) {
      // addItems() runs on every non-REFER toString call, before seqNo and the schedule kind are
      // read.
      dayScheInfo.addItems();
      return str.append(dayScheInfo.getSeqNo()).append("/").append(
          FrRes.getValue("db.info.FdiDaySchInfo",
                         dayScheInfo.getSchKbnByName())).toString();
    }
    else {
      return null;
    }
  }

}
