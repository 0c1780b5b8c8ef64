/*
 * Holds a raw Vector of line status entries in a monitor message. The Jackson annotations map both
 * accessors to the JSON property fdiComStsMngInfoList, so serialized data uses that name rather
 * than one derived from the accessor names.
 */
package vic.jft.message;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.Vector;

/**
 * <p>タイトル: FmComStsListMsg</p>
 * <p>説明: 回線状態管理ウィンドウから要求された回線状態情報メッセージ</p>
 */
public class FmComStsListMsg extends FmJftMonitorMsg {

  /** シリアルバージョンID */
  private static final long serialVersionUID = -5652972505845466640L;

  /** コマンド定義 */
  public static final String COMSTS_LIST = "COMSTS_LIST";

  /** 回線状態情報 */
  private Vector fdiComStsMngInfoList;

  /**
   * 回線状態情報を設定する。
   * @param comStsList 回線状態情報
   */
  @JsonSetter("fdiComStsMngInfoList")
   public void setComStsList(Vector comStsList) {

    // Keeps the caller's Vector reference as given; null is accepted and returned as is.
    this.fdiComStsMngInfoList = comStsList;
  }

  /**
   * 回線状態情報を取得する。
   * @return 回線状態情報
   */
  @JsonGetter("fdiComStsMngInfoList")
  public Vector getComStsList() {

    return fdiComStsMngInfoList;
  }
}
