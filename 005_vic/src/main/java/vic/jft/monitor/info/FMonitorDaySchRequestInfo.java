/*
 * Extends FMonitorRequestInfo with a schedule-kind code and a range bounded by fromKidouDate and
 * toKidouDate. Under checking, the code is validated through schKbnItems against SCHKBN, which
 * pairs the codes "1" to "8" with names. That table exists only between addItems and removeItems,
 * so addItems must run before setSchKbn with checking on and before either ByName accessor. Under
 * checking, both range setters reject null and require exactly 12 characters.
 */
package vic.jft.monitor.info;

import com.fasterxml.jackson.annotation.JsonIgnore;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiInfoItems;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/**
 * <p>Title: 当日スケジュールリクエスト情報クラス</p>
 * <p>Description: 当日スケジュールリクエスト情報クラス</p>
 */

public class FMonitorDaySchRequestInfo  extends FMonitorRequestInfo {

  // スケジュール区分
  public static final String SSCH_INFO = "1";
  public static final String HSCH_INFO = "2";
  public static final String TERM_STOP = "3";
  public static final String TERM_STRT = "4";
  public static final String GM_STRT = "5";
  public static final String GM_END = "6";

  public static final String SM_TM_INFO = "7";
  public static final String CYC_DAY_CHG_INFO = "8";

  public static final String STR_SSCH_INFO = "SSCH_INFO";
  public static final String STR_HSCH_INFO = "HSCH_INFO";
  public static final String STR_TERM_STOP = "TERM_STOP";
  public static final String STR_TERM_STRT = "TERM_STRT";
  public static final String STR_GM_STRT = "GM_STRT";
  public static final String STR_GM_END = "GM_END";

  public static final String STR_SM_TM_INFO = "SM_TM_INFO";
  public static final String STR_CYC_DAY_CHG_INFO = "CYC_DAY_CHG_INFO";

  /**
   * Each entry pairs a code string with its STR_ name, for example GM_STRT "5" with "GM_STRT".
   */
  public static final FdiInfoItem[] SCHKBN = {
    new FdiInfoItem(SSCH_INFO, STR_SSCH_INFO),
    new FdiInfoItem(HSCH_INFO, STR_HSCH_INFO),
    new FdiInfoItem(TERM_STOP, STR_TERM_STOP),
    new FdiInfoItem(TERM_STRT, STR_TERM_STRT),
    new FdiInfoItem(GM_STRT, STR_GM_STRT),
    new FdiInfoItem(GM_END, STR_GM_END),
    new FdiInfoItem(SM_TM_INFO, STR_SM_TM_INFO),
    new FdiInfoItem(CYC_DAY_CHG_INFO, STR_CYC_DAY_CHG_INFO)
  };

  /**
   * Built by addItems and cleared by removeItems.
   */
  private FdiInfoItems schKbnItems;

  public static final String KIDOU_FROM_MSG = "KIDOU_FROM_MSG";
  public static final String KIDOU_TO_MSG = "KIDOU_TO_MSG";

  /**
   * Required exact length, in characters, of both range values.
   */
  public static final int LEN_STRYMDHM = 12;

  private String schKbn = null;
  private String fromKidouDate = null;
  private String toKidouDate = null;


  public FMonitorDaySchRequestInfo(){
    super();
  }

  /**
   * Under checking, null is passed straight to isStringCode because no null test comes first. With
   * checking off, any value is stored.
   */
  public void setSchKbn(String schKbn)
    throws OutOfRangeException{
    if (isCheck()) {
      if (!schKbnItems.isStringCode(schKbn)) {
        throw new OutOfRangeException(FrRes.getValue("db.FdJFTDaySchTable", "SCHKBN"));
      }
    }
    this.schKbn = schKbn;
  }

  public String getSchKbn(){
    return schKbn;
  }

  /**
   * Maps the name through getStringCode and then applies setSchKbn's checks; for "GM_END" the
   * table holds code "6".
   */
  @JsonIgnore
  public void setSchKbnByName(String schKbnName)
    throws OutOfRangeException{
    this.setSchKbn(schKbnItems.getStringCode(schKbnName));
  }

  @JsonIgnore
  public String getSchKbnByName(){
    return schKbnItems.getStringMessage(schKbn);
  }

  /**
   * Under checking, null and any length other than 12 throw the same message: the STRYMDHM label
   * followed by the LBL_FROM label in parentheses. An 11-character value, for example, is
   * rejected.
   */
  public void setFromKidouDate(String strYmdhm)
    throws OutOfRangeException{
    if (isCheck()) {
      if (strYmdhm == null) {
        throw new OutOfRangeException
          (FrRes.getValue("db.FdJFTDaySchTable", "STRYMDHM")
           + " (" + FrRes.getValue("monitor.LocalStrings", "LBL_FROM") + ") ");
      }
      else {
        if (strYmdhm.length() != LEN_STRYMDHM) {
          throw new OutOfRangeException
            (FrRes.getValue("db.FdJFTDaySchTable", "STRYMDHM")
             + " (" + FrRes.getValue("monitor.LocalStrings", "LBL_FROM") + ") ");
        }
      }
    }
    this.fromKidouDate = strYmdhm;
  }

  public String getFromKidouDate(){
    return fromKidouDate;
  }

  /**
   * Same rules as setFromKidouDate; the message pairs the STRYMDHM label with LBL_TO.
   */
  public void setToKidouDate(String endYmdhm)
    throws OutOfRangeException{
    if (isCheck()) {
      if (endYmdhm == null) {
        throw new OutOfRangeException
          (FrRes.getValue("db.FdJFTDaySchTable", "STRYMDHM")
           + " (" + FrRes.getValue("monitor.LocalStrings", "LBL_TO") + ") ");
      }
      else {
        if (endYmdhm.length() != LEN_STRYMDHM) {
          throw new OutOfRangeException
            (FrRes.getValue("db.FdJFTDaySchTable", "STRYMDHM")
           + " (" + FrRes.getValue("monitor.LocalStrings", "LBL_TO") + ") ");
        }
      }
    }
    this.toKidouDate = endYmdhm;
  }

  public String getToKidouDate(){
    return toKidouDate;
  }

  /**
   * Only schKbnItems is built here; the parent's addItems is not called.
   */
  public void addItems() {
    schKbnItems = new FdiInfoItems(SCHKBN);
  }

  public void removeItems() {
    schKbnItems = null;
  }
}
