package vic.jft.message;

import vic.jft.resource.FrRes;

/**
 * <p>タイトル: FmComStsChgReq</p>
 * <p>説明: 回線状態変更メッセージ。</p>
 * FmBaseMsgより継承する。
 */
public class FmComStsChgReq extends FmBaseMsg {

  /**
   * シリアライズ用のバージョンユニークID
   */
  private static final long serialVersionUID = -1522060382820652020L;

  /**
   * 変更区分
   */
  private String chgKbn;

  /**
   * 回線状態
   */
  private String comSts;

  /**
   * 回線状態変更要求メッセージ
   */
  public static final String COM_STS_CHG_REQ = "COM_STS_CHG_REQ";
  /**
   * Change-kind codes for a port, a device or a device group.
   */
  public static final String DEVGRP_CHG = "DEVGRP_CHG";
  public static final String DEV_CHG = "DEV_CHG";
  public static final String PRT_CHG = "PRT_CHG";
  /** 状態 回線状態(閉)　回線状態(開)　機器状態(閉) 機器状態(開) 機器グループ状態(閉) 機器グループ状態(開) 変更のみ */
  public static final String PRT_CLOSE = "0";
  public static final String PRT_OPEN  = "1";

  /**
   * Close and open use the same codes "0" and "1" for ports, devices and device groups. Only the
   * device group has the extra code "2".
   */
  public static final String DEV_CLOSE = "0";
  public static final String DEV_OPEN = "1";

  public static final String DEVGRP_CLOSE = "0";
  public static final String DEVGRP_OPEN = "1";
  public static final String DEVGRP_ALT = "2";

  /**
   * コンストラクタ
   */
  public FmComStsChgReq() {

    // Both the change kind and the status stay null until their setters are called.
    this(null,null);
  }

  /**
   * コンストラクタ
   * @param chgKbn 変更区分
   * @param comSts 回線状態
   */
  public FmComStsChgReq(String chgKbn,String comSts) {

    super();
    // The command is fixed to COM_STS_CHG_REQ, and the message is marked complete as soon as it is
    // built.
    setCommand(COM_STS_CHG_REQ);
    setComplete(true);
    setChgKbn(chgKbn);
    setComSts(comSts);
  }

  /**
   * 変更区分をセットする
   * @param chgKbn 変更区分
   */
  public void setChgKbn(String chgKbn) {

    this.chgKbn = chgKbn;
  }

  /**
   * 変更区分を取得する
   * @return 変更区分
   */
  public String getChgKbn() {

    return chgKbn;
  }

  /**
   * 回線状態をセットする
   * @param comSts 回線状態
   */
  public void setComSts(String comSts) {

    this.comSts = comSts;
  }

  /**
   * 回線状態を取得する
   * @return 回線状態
   */
  public String getComSts() {

    return comSts;
  }

  /*
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {

    StringBuilder str = new StringBuilder();
    // The command and the change kind are both looked up as keys in message.LocalStrings, so the
    // change kind must have an entry there to log readably.
    str.append(FrRes.getValue("message.LocalStrings", getCommand()));
    str.append("(");
    str.append(FrRes.getValue("message.LocalStrings", getChgKbn()));
    str.append(")");
    str.append(" Status = ").append(getComSts());
    return str.toString();
  }
}
