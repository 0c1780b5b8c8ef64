/*
 * Carries a device group master maintenance request: the full FdiDeviceGrpInfo record plus a
 * separately checked group identifier. Jackson annotations fix the JSON property names to
 * deviceGrpInfo and eGrpId. The maintenance name and toString feed logging, which takes its key
 * from the record rather than from eGrpId.
 */
package vic.jft.message;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import vic.jft.db.info.FdiDeviceGrpInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/**
 * <p>タイトル: FmDeviceGrpMainteMsg</p>
 * <p>説明: 機器グループマスターメンテナンスメッセージ</p>
 * [機能概要]<br>
 * 機器グループマスターテーブルに登録する機器グループ情報についての
 * メンテナンス要求メッセージです。
 * FmJftMainteMsgより継承する。
 */
public class FmDeviceGrpMainteMsg extends FmJftMainteMsg {

  /**
   * シリアライズ用のバージョンユニークID
   */
  private static final long serialVersionUID = 6643432617130337444L;

  /**
   * 機器グループマスター情報
   */
  private FdiDeviceGrpInfo deviceGrpInfo;

  /**
   * 機器グループ識別子
   */
  private String eGrpId = null;

  /**
   * メッセージ設定<br>
   * 機器グループマスター情報。
   * @param info 機器グループマスター情報
   */
  @JsonSetter("deviceGrpInfo")
  public void setDeviceGrpInfo(FdiDeviceGrpInfo info) {

    deviceGrpInfo  = info;
  }

  /**
   * 機器グループマスター情報を取得する。
   * @return FdiDeviceGrpInfo 機器グループマスター情報
   */
  @JsonGetter("deviceGrpInfo")
  public FdiDeviceGrpInfo getDeviceGrpInfo() {

    return deviceGrpInfo;
  }

  /**
   * メッセージ設定<br>
   * 機器グループ識別子。
   * @param id 機器グループ識別子
   * @throws OutOfRangeException 範囲エラー
   */
  @JsonSetter("eGrpId")
  public void setEGrpId(String id) throws OutOfRangeException {

    // Null and any length outside 1 to 12 characters throw with the same EGRPID message. For
    // example "" and a 13-character id are rejected and "G01" is stored; a rejected call keeps the
    // previous value.
    if (id == null) {
      throw new OutOfRangeException(FrRes.getValue(
            "db.FdJFTDeviceGrpTable", "EGRPID"));
    }
    else if ((id.length() > 12) || (id.length() <= 0)) {
      throw new OutOfRangeException(FrRes.getValue(
          "db.FdJFTDeviceGrpTable", "EGRPID"));
    }
    eGrpId = id;
  }

  /**
   * 機器グループ識別子を取得する。
   * @return 機器グループ識別子
   */
  @JsonGetter("eGrpId")
  public String getEGrpId() {

    return eGrpId;
  }

  /**
   * メンテナンス名を取得する。
   * @return メンテナンス名
   */
    @Override
  public String getMainteName() {

    // Serves as the resource key that toString looks up in message.LocalStrings.
    return "DEVICE_GRP_MAINTE";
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
      // For any command other than REFER, deviceGrpInfo must be set, because its eGrpId becomes
      // the key: the localized name followed by " KEY=G01".
      if (!command.equals("REFER")) {
        str.append(deviceGrpInfo.getEGrpId());
        return str.toString();
      }
      else {
        return null;
      }
    }

}
