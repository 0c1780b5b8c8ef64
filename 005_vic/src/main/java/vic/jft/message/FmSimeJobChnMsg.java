/*
 * Carries one SM management key and two lists, job-chain management rows and job-chain detail
 * rows, in a message extending FmJftMonitorMsg, and declares the SIME_JOBCHN name. Jackson reads
 * and writes the two lists under the property names vecSmJobChn and vecJobChnDtl, which differ
 * from the accessor names. Renaming an accessor therefore leaves the JSON unchanged.
 */
package vic.jft.message;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.Vector;

import vic.jft.db.info.FdiJobChnDtlInfo;
import vic.jft.db.info.FdiSmJobChnMngInfo;
import vic.jft.db.info.FdiSmMngKeyInfo;

public class FmSimeJobChnMsg extends FmJftMonitorMsg {
  private static final long serialVersionUID = -794101228584047627L;
  public static final String SIME_JOBCHN = "SIME_JOBCHN";

  private FdiSmMngKeyInfo smMngKeyInfo;

  /**
   * Null until set. The setter stores the caller's Vector reference itself, so both sides share
   * one list.
   */
  private Vector< FdiSmJobChnMngInfo > vecSmJobChn = null;

  private Vector< FdiJobChnDtlInfo > vecJobChnDtl = null;

  public void setSmMngKeyInfo( FdiSmMngKeyInfo mngkeyinfo ) {
    smMngKeyInfo = mngkeyinfo;
  }
  public FdiSmMngKeyInfo getSmMngKeyInfo() {
    return smMngKeyInfo;
  }

  /**
   * The annotation fixes the JSON name. Without it, Jackson would derive smJobChnInfo from the
   * method name and no longer match vecSmJobChn.
   */
  @JsonSetter( "vecSmJobChn" )
  public void setSmJobChnInfo( Vector< FdiSmJobChnMngInfo > vecJobChnMng ) {
    vecSmJobChn = vecJobChnMng;
  }

  @JsonGetter( "vecSmJobChn" )
  public Vector< FdiSmJobChnMngInfo > getSmJobChnInfo() {
    return vecSmJobChn;
  }

  @JsonSetter( "vecJobChnDtl" )
  public void setJobChnDtlInfo( Vector< FdiJobChnDtlInfo > vec ) {
    vecJobChnDtl = vec;
  }

  @JsonGetter( "vecJobChnDtl" )
  public Vector< FdiJobChnDtlInfo > getJobChnDtlInfo() {
    return vecJobChnDtl;
  }

}
