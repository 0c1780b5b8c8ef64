package vic.jft.message;

import vic.jft.db.info.FdiDeviceInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/**
 * <p>タイトル: FmDeviceMainteMsg</p>
 * <p>説明: 機器メンテナンスメッセージ</p>
 * [機能概要]<br>
 * 機器マスターテーブルに登録する機器情報についての
 * メンテナンス要求メッセージです。
 * FmJftMainteMsgより継承する。
 */
public class FmDeviceMainteMsg extends FmJftMainteMsg {

  /**
   * シリアライズ用のバージョンユニークID
   */
  private static final long serialVersionUID = 2808187493989215438L;

  /**
   * 機器識別子
   */
  private String equipId = null;

  /**
   * 機器マスター情報
   */
  private FdiDeviceInfo deviceInfo;

  /**
   * メッセージ設定<br>
   * 機器マスター情報。
   * @param info 機器マスター情報
   */
  public void setDeviceInfo(FdiDeviceInfo info) {

    deviceInfo  = info;
  }

  /**
   * 機器マスター情報を取得する。
   * @return FdiDeviceInfo 機器マスター情報
   */
  public FdiDeviceInfo getDeviceInfo() {

    return deviceInfo;
  }

  /**
   * メッセージ設定<br>
   * 機器識別子。
   * @param id 機器識別子
   * @throws OutOfRangeException 範囲エラー
   */
  public void setEquipId(String id) throws OutOfRangeException {

    // Accepts 1 to 12 characters. Null, "" or a 13-character ID throws, and the previous equipId
    // is kept.
    if (id == null) {
      throw new OutOfRangeException(FrRes.getValue(
            "db.FdJFTDeviceTable", "EQUIPID"));
    }
    else if ((id.length() > 12) || (id.length() <= 0)) {
      throw new OutOfRangeException(FrRes.getValue(
          "db.FdJFTDeviceTable", "EQUIPID"));
    }
    // This field is separate from the equipId inside deviceInfo, which is the one toString logs.
    equipId = id;
  }

  /**
   * 機器識別子を取得する。
   * @return 機器識別子
   */
  public String getEquipId() {

    return equipId;
  }

  /**
   * メンテナンス名を取得する。
   * @return メンテナンス名
   */
    @Override
  public String getMainteName() {

    return "DEVICE_MAINTE";
  }

  /**
   * 文字列表現を取得する(ロギング用)
   * (処理モード = 参照の場合はロギングしないようにするため、nullを返す)
   * @return 文字列
   */
    @Override
    public String toString() {

      StringBuilder str = new StringBuilder();
      str.append(FrRes.getValue("message.LocalStrings", getMainteName()));
      str.append(" KEY=");

      String command = getCommand();
      if (!command.equals("REFER")) {
        // deviceInfo must be set for any command other than REFER.
        str.append(deviceInfo.getEquipId());
        return str.toString();
      }
      else {
        // Returns null for REFER, so callers must handle a null log string.
        return null;
      }
    }

}
