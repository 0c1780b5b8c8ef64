/*
 * Builds a FdiViewTermHulInfo filled with default values from the db.default.TermHulInfoDefault
 * resource. setDefault creates a new instance and keeps it in termInfo. It then fills the basic,
 * proxy and permission items, in that order, through three private methods that all work on that
 * shared field, so they can run only after setDefault has created it. Each resource value passes
 * through FSystemUtil.convNull before reaching its setter. Any failure is reported as
 * OutOfRangeException naming the resource key being read.
 */
package vic.jft.db.info;

import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;

/**
 * 拠点(HUL)情報(表示用)のデフォルト値が登録されたクラスです。<BR>
 * 
 *
 */
public class FdiTermHulDefault {

  private FdiViewTermHulInfo termInfo;
  private String sndRcvKbn;

  /**
   * 拠点端末情報(表示用)
   * @param sndRcvKbn 送受信区分
   * @throws OutOfRangeException OutOfRangExceptionです。
   * @return 拠点端末情報(表示用)
   *
   */
  public FdiViewTermHulInfo setDefault(String sndRcvKbn)
      throws OutOfRangeException {

    // Each call makes a fresh object. Any earlier result stays with whoever received it, but
    // termInfo now refers to the new one.
    termInfo = new FdiViewTermHulInfo();
    this.sndRcvKbn = sndRcvKbn;

    // If one group throws, the later groups are not run and no object is returned.
    setHulBasicDefault();
    setHulInetDefault();
    setHulSecDefault();

    return termInfo;
  }

  /**
   * 基本情報のデフォルト値を設定します。
   * @throws OutOfRangeException OutOfRangExceptionです。
   */
  private void setHulBasicDefault() throws OutOfRangeException {
    String itemName = null;
    // itemName is set before each lookup so that the catch can name the key whose read or setter
    // failed.
    try {
      itemName = "HOSTNAME";
      termInfo.setHostName(FSystemUtil
          .convNull(FrRes.getValue("db.default.TermHulInfoDefault", itemName)));
      itemName = "HOSTTYPE";
      termInfo.setHostType(FSystemUtil
          .convNull(FrRes.getValue("db.default.TermHulInfoDefault", itemName)));
      itemName = "KCODETYPE";
      termInfo.setKCodeType(FSystemUtil
          .convNull(FrRes.getValue("db.default.TermHulInfoDefault", itemName)));
      itemName = "RCVPORT";
      termInfo.setRcvPort(FSystemUtil
          .convNull(FrRes.getValue("db.default.TermHulInfoDefault", itemName)));
      itemName = "REQPORT";
      termInfo.setReqPort(FSystemUtil
          .convNull(FrRes.getValue("db.default.TermHulInfoDefault", itemName)));
      itemName = "JISYEAR";
      termInfo.setJisYear(FSystemUtil
          .convNull(FrRes.getValue("db.default.TermHulInfoDefault", itemName)));
      itemName = "CONNECTTYPE";
      termInfo.setConnectType(FSystemUtil
          .convNull(FrRes.getValue("db.default.TermHulInfoDefault", itemName)));
      itemName = "COMMENTSTR";
      termInfo.setCommentStr(FSystemUtil
          .convNull(FrRes.getValue("db.default.TermHulInfoDefault", itemName)));
      itemName = "HUL7MODE";
      termInfo.setHul7Mode(FSystemUtil
          .convNull(FrRes.getValue("db.default.TermHulInfoDefault", itemName)));
    } catch (Exception e) {
      // Every exception, not only a range error from a setter, becomes an OutOfRangeException
      // carrying just the failing key; the original exception is not passed on.
      throw new OutOfRangeException(itemName);
    }
  }

  /**
   * プロキシ情報のデフォルト値を設定します。
   * @throws OutOfRangeException OutOfRangExceptionです。
   */
  private void setHulInetDefault() throws OutOfRangeException {
    String itemName = null;
    try {
      itemName = "MYPROXYNAME";
      termInfo.setMyProxyName(FSystemUtil
          .convNull(FrRes.getValue("db.default.TermHulInfoDefault", itemName)));
      itemName = "MYPROXYPORT";
      termInfo.setMyProxyPort(FSystemUtil
          .convNull(FrRes.getValue("db.default.TermHulInfoDefault", itemName)));
      itemName = "YOURPROXYNAME";
      termInfo.setYourProxyName(FSystemUtil
          .convNull(FrRes.getValue("db.default.TermHulInfoDefault", itemName)));
      itemName = "YOURPROXYPORT";
      termInfo.setYourProxyPort(FSystemUtil
          .convNull(FrRes.getValue("db.default.TermHulInfoDefault", itemName)));
      termInfo.setYourProxyPort(FSystemUtil
          .convNull(FrRes.getValue("db.default.TermHulInfoDefault", itemName)));
    } catch (Exception e) {
      throw new OutOfRangeException(itemName);
    }
  }

  /**
   * 許可情報のデフォルト値を設定します。
   * @throws OutOfRangeException OutOfRangExceptionです。
   */
  private void setHulSecDefault() throws OutOfRangeException {
    String itemName = null;
    try {
      // Permission defaults are read last, so a failure here leaves the basic and proxy items
      // already set on termInfo.
      itemName = "SENDPERMIT";
      termInfo.setSendPermit(FSystemUtil
          .convNull(FrRes.getValue("db.default.TermHulInfoDefault", itemName)));
      itemName = "HULJOBPERMIT";
      termInfo.setHulJobPermit(FSystemUtil
          .convNull(FrRes.getValue("db.default.TermHulInfoDefault", itemName)));
      itemName = "HULSNDRCPERMIT";
      termInfo.setHulSndrcPermit(FSystemUtil
          .convNull(FrRes.getValue("db.default.TermHulInfoDefault", itemName)));
      itemName = "HULRJOBPERMIT";
      termInfo.setHulrJobPermit(FSystemUtil
          .convNull(FrRes.getValue("db.default.TermHulInfoDefault", itemName)));
      itemName = "USRNOTIFY";
      termInfo.setUsrNotify(FSystemUtil
          .convNull(FrRes.getValue("db.default.TermHulInfoDefault", itemName)));
    } catch (Exception e) {
      throw new OutOfRangeException(itemName);
    }
  }

  /**
   * リソースファイルから文字列表現を取得します。
   * @param resKey リソースキー
   * @return リソースに対応する文字列
   */
  public String getRVal(String resKey) {
    // Delegates to the static FdiTermHulInfo.getConstantValue; no state of this instance is used.
    return FdiTermHulInfo.getConstantValue(resKey);
  }
}
