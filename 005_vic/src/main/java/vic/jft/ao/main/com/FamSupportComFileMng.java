/*
 * Checks terminal and business state before communication. Each failed check stores a reason code
 * through setReason and then throws a specific JFTCOMAOMainMessage subtype, so the first failing
 * check decides the reason. The isTermAct flag travels into the errors: isEnableTermTerm passes
 * true and isEnableTermCenter passes false.
 */
package vic.jft.ao.main.com;

import java.text.ParseException;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.FamSupportFileMng;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * ファイル管理テーブルの補助クラスです。
 */

public class FamSupportComFileMng extends FamSupportFileMng {

  public FamSupportComFileMng(FaAOBase ao,long tableMask) {
    super(ao,tableMask);
  }

  /**
   * Checks run in this order: running (21), line connection (23), service start and end dates
   * (25), calendar (26). ymdhmsm must hold at least 12 characters, the first 8 for the date and
   * the first 12 for the calendar.
   */
  private void isEnableTerm(String ymdhmsm,boolean isTermAct) throws JFTCOMAOMainMessage {
    //- 稼動状態
    if(!infoTERM.isRunning()) {
      setReason("21");
      throw new JFTFTBTermStoppedError(isTermAct);
    }

    //- 回線接続
    if(!infoTERM.isLineConnection()) {
      setReason("23");
      throw new JFTFTBTermNotLineConnectionError(isTermAct);
    }

    try {
      //- サービス開始・終了日
      String currentDate = ymdhmsm.substring(0,8);
      if(infoTERM.getAplStrYmd()!=null) {
	
        // Only a start date later than the current date fails; an equal date passes. A null start
        // date skips this check.
        if(DateTimeObject.compare("yyyyMMdd",infoTERM.getAplStrYmd(),currentDate)>0) {
          setReason("25");
	  throw new JFTFTBTermApplyStartYmdError(currentDate,infoTERM.getAplStrYmd(), isTermAct);
	}
      }
      if(infoTERM.getAplEndYmd()!=null) {
	// Only an end date earlier than the current date fails, so the end day itself is still in
	// service.
	if(DateTimeObject.compare("yyyyMMdd",infoTERM.getAplEndYmd(),currentDate)<0) {
          setReason("25");
	  throw new JFTFTBTermApplyEndYmdError(currentDate,infoTERM.getAplEndYmd(), isTermAct);
	}
      }

    }catch (ParseException ex) {
      // An unparsable date also gives reason 25, through a separate error type.
      setReason("25");
      throw new JFTFTBTermServiceOutError(ex, isTermAct);
    }

    //- サービス日の稼動状態
    if(!isCalendarByTermId(ymdhmsm.substring(0,12))) {
      setReason("26");
      throw new JFTFTBTermWorkOutError(infoTERM.getCalId(), isTermAct);
    }
  }

  /**
   * Never returns normally: it always records reason 24 and throws.
   */
  public void setTermOnline(boolean isTermAct) throws JFTCOMAOMainMessage {

    //- 端末がリモート回線接続中の状態
    setReason("24");
    throw new JFTFTBTermOnlineError(isTermAct);

  }

  /**
   * Checks that dispatch is allowed first (reason 22), then runs the shared checks with isTermAct
   * false.
   */
  public void isEnableTermCenter(String ymd) throws JFTCOMAOMainMessage {

    //- 拠点状態(発信可)
    if(!infoTERM.isDispatchable()) {
      setReason("22");
      throw new JFTFTBTermUndispatchableError();
    }
    isEnableTerm(ymd,false);
  }

  /**
   * Checks that arrival is allowed first (reason 22), then runs the shared checks with isTermAct
   * true.
   */
  public void isEnableTermTerm(String ymd) throws JFTCOMAOMainMessage {

    //- 端末局状態(着信可)
    if(!infoTERM.isArrival()) {
      setReason("22");
      throw new JFTFTBTermUnarrivalError();
    }
    isEnableTerm(ymd,true);
  }

  public void checkEnableTermGyom(String shGmKbn,boolean isTermAct) throws JFTCOMAOMainMessage {
    // Only "H" checks canHGyom; any other value, null included, checks canSGyom.
    if( "H".equals(shGmKbn)){
	if(!infoTERM.canHGyom()) {
            setReason("27");
            throw new JFTFTBTermSHControlError(true,isTermAct);
	}
    }else{
	if(!infoTERM.canSGyom()) {
            setReason("27");
	    throw new JFTFTBTermSHControlError(false,isTermAct);
	}
    }
  }

  public void checkEnableBusiness(boolean isTermAct) throws JFTCOMAOMainMessage {
    // A stopped business and a day change both give reason 41; the stopped check runs first.
    if(!infoBUSINESS.isRunning()) {
      setReason("41");
      throw new JFTFTBBusinessStopError(isTermAct,this);
    }

    if(infoBUSINESS.isDayChanging()) {
      setReason("41");
      throw new JFTFTBBusinessDayChangingError(isTermAct,this);
    }

  }

  public void checkSimeServiceOut(boolean isTermAct,String ymdhm) throws JFTCOMAOMainMessage {
      // Plain string comparison, which orders correctly only for fixed-width time strings. A
      // stored value later than ymdhm throws, and a null stored value skips the check.
      if( infoBUSINESS.getSmGmYmdhm() != null &&
          infoBUSINESS.getSmGmYmdhm().compareTo(ymdhm) > 0) {
          //サービス終了
          setReason("41");
          throw new JFTFTBBusinessSimeServiceOutError(isTermAct,this,ymdhm);
      }
  }


  public void checkSGyom(boolean isTermAct) throws JFTCOMAOMainMessage {
      if( !infoBUSINESS.isSGyom() ) {
          setReason("43");
          throw new JFTFTBBusinessNotSameError(isTermAct, this, false);
      }
  }

  public void checkHGyom(boolean isTermAct) throws JFTCOMAOMainMessage {
      if( !infoBUSINESS.isHGyom() ) {
          setReason("43");
          throw new JFTFTBBusinessNotSameError(isTermAct, this, true);
      }
  }


  /**
   * Drops the cached rows so a later check cannot use stale data.
   */
  public void clear() {
    infoTERM	   = null;
    infoFILE	   = null;
    infoNAME	   = null;
    infoBUSINESS   = null;
    infoLOAD	   = null;
    infoCAL	   = null;
  }
}
