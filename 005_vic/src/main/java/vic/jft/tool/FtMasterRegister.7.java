package vic.jft.tool;
import java.text.MessageFormat;
import java.util.NoSuchElementException;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiFileEtcInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiJftxUserInfo;
import vic.jft.db.info.FdiJobBatCdInfo;
import vic.jft.db.info.FdiJobBatInfo;
import vic.jft.db.info.FdiJobChnInfo;
import vic.jft.db.info.FdiJobClassInfo;
import vic.jft.db.info.FdiJobFileInfo;
import vic.jft.db.info.FdiJobPrmInfo;
import vic.jft.db.info.FdiJobRegistInfo;
import vic.jft.db.info.FdiJobSndMsgInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiSjSchInfo;
import vic.jft.db.info.FdiTermEtcInfo;
import vic.jft.db.info.FdiViewFileAs2Info;
import vic.jft.db.info.FdiViewFileFtpInfo;
import vic.jft.db.info.FdiViewFileHulInfo;
import vic.jft.db.info.FdiViewFileWebInfo;
import vic.jft.resource.FrRes;
import vic.jplan.util.DateTimeObject;

/**
 * Turns delimited master records into Fdi*Info objects, one change*Info method per record kind. It
 * also copies file info into its view subclasses. Each change*Info reads columns strictly in
 * order, so its sequence of setter calls is the column layout for that record kind.
 */
public class FtMasterRegister {

  // Splits a record on any delimiter character; empty fields yield null.
  private class _DataRecTokenizer {

    /**
     * Index of the next unread character. After the last field is taken it sits one past maxPos,
     * and that is what ends the record.
     */
    private int     curPos      = 0;
    private int     maxPos;
    private String  str         ;
    private String  delim       ;

    /**
     * Every character of delim is a separator on its own. With delim ",;" the record "a,;b" gives
     * "a", null, "b".
     */
    _DataRecTokenizer(String str, String delim) {
      maxPos     = str.length();
      this.str   = str;
      this.delim = delim;
    }

    /**
     * Returns fields left to right. N separators give N+1 fields, and the next call throws
     * NoSuchElementException. Example: "a,b," yields "a", "b", null, then throws; an empty record
     * yields one null, then throws.
     */
    public String nextToken() {
      // This is strictly greater, not >=. That way a field ending exactly at the end of the
      // string, including the empty one after a trailing separator, is still returned once.
      if (this.curPos > maxPos) {
        throw (new NoSuchElementException());
      }

      int start = this.curPos;

      while ((this.curPos < maxPos) && (delim.indexOf(this.str.charAt(this.curPos)) < 0)) {
        this.curPos++;
      }

      // For an empty field, step over its separator and return null without building a substring.
      if (start == this.curPos) {
        this.curPos++;
        return null;
      };

      // Surrounding blanks are dropped. A field of only blanks then becomes null below, the same
      // as an empty field.
      String rtnStr = this.str.substring(start,this.curPos).trim();
      this.curPos ++;
      if ( rtnStr.length() == 0 ) {
        return null;
      }

      return rtnStr;
    }
  }

  /**
   * Builds the FTP view object from plain file info. The cast only widens the type.
   */
  private FdiFileInfo makeViewFileFtpInfo(FdiFileInfo info) {
    FdiViewFileFtpInfo viewFtpInfo = new FdiViewFileFtpInfo();
    makeViewFileInfo(info, viewFtpInfo);

    return (FdiFileInfo)viewFtpInfo;
  }

  /**
   * Unlike its sibling builders, this one returns the concrete web view type.
   */
  private FdiViewFileWebInfo makeViewFileWebInfo(FdiFileInfo info) {
    FdiViewFileWebInfo viewWebInfo = new FdiViewFileWebInfo();

    makeViewFileInfo(info, viewWebInfo);

    return viewWebInfo;
  }

  private FdiFileInfo makeViewFileHulInfo(FdiFileInfo info) {
    FdiViewFileHulInfo viewHulInfo = new FdiViewFileHulInfo();

    makeViewFileInfo(info, viewHulInfo);

    return (FdiFileInfo)viewHulInfo;
  }

  private FdiFileInfo makeViewFileAs2Info(FdiFileInfo info) {

    FdiViewFileAs2Info viewAs2Info = new FdiViewFileAs2Info();

    makeViewFileInfo(info, viewAs2Info);

    return (FdiFileInfo)viewAs2Info;
  }

  /**
   * Copies exactly the fields listed here from beforeInfo onto afterInfo. Any FdiFileInfo field
   * not named here keeps the value afterInfo was created with. A new field is only carried into
   * the view objects once it is added here.
   */
  private void makeViewFileInfo(FdiFileInfo beforeInfo, FdiFileInfo afterInfo) {

      afterInfo.setNewYmdhm(beforeInfo.getNewYmdhm());
      afterInfo.setLstYmdhm(beforeInfo.getLstYmdhm());
      afterInfo.setUpdCnt(beforeInfo.getUpdCnt());

      afterInfo.setUnyoId(beforeInfo.getUnyoId());
      afterInfo.setTermId(beforeInfo.getTermId());

      afterInfo.setShFlKbn(beforeInfo.getShFlKbn());
      afterInfo.setFlShPrt(beforeInfo.getFlShPrt());
      afterInfo.setZtPrtFlNm(beforeInfo.getZtPrtFlNm());

      afterInfo.setJcaCd(beforeInfo.getJcaCd());
      afterInfo.setPriority(beforeInfo.getPriority());
      afterInfo.setFlPrtKbn(beforeInfo.getFlPrtKbn());

      afterInfo.setBfrSvDCnt(beforeInfo.getBfrSvDCnt());
      afterInfo.setAftSvDCnt(beforeInfo.getAftSvDCnt());

      afterInfo.setStrDrcKbn(beforeInfo.getStrDrcKbn());
      afterInfo.setFxVrKbn(beforeInfo.getFxVrKbn());
      afterInfo.setRecLen(beforeInfo.getRecLen());
      afterInfo.setFlAccKbn(beforeInfo.getFlAccKbn());
      afterInfo.setFlAccKey(beforeInfo.getFlAccKey());
      afterInfo.setPrtInfo(beforeInfo.getPrtInfo());

      afterInfo.setCmpKbn(beforeInfo.getCmpKbn());
      afterInfo.setHMrgMth(beforeInfo.getHMrgMth());
      afterInfo.setHMrgKbn(beforeInfo.getHMrgKbn());
      afterInfo.setHMrgMd(beforeInfo.getHMrgMd());
      afterInfo.setHPMrgMth(beforeInfo.getHPMrgMth());

      afterInfo.setWStrSjKbn(beforeInfo.getWStrSjKbn());
      afterInfo.setSSjKbn(beforeInfo.getSSjKbn());

      afterInfo.setZeroSKbn(beforeInfo.getZeroSKbn());
      afterInfo.setFlNoKbn(beforeInfo.getFlNoKbn());

      afterInfo.setClnWrnKbn(beforeInfo.getClnWrnKbn());
      afterInfo.setWrnDCnt(beforeInfo.getWrnDCnt());
      afterInfo.setZeroHKbn(beforeInfo.getZeroHKbn());

      afterInfo.setCycMngKbn(beforeInfo.getCycMngKbn());
      afterInfo.setSeqChkKbn(beforeInfo.getSeqChkKbn());
      afterInfo.setCycNoMin(beforeInfo.getCycNoMin());
      afterInfo.setCycNoMax(beforeInfo.getCycNoMax());
      afterInfo.setCNoCryMth(beforeInfo.getCNoCryMth());

      afterInfo.setFNoCNoKbn(beforeInfo.getFNoCNoKbn());
      afterInfo.setNtlaDCd(beforeInfo.getNtlaDCd());
  }

  /**
   * Twelve columns, read in this order. Columns beyond the twelfth are never read, so they are
   * ignored. A record with fewer columns throws when the tokenizer runs out.
   */
  private FdiSjSchInfo changeSjSchInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiSjSchInfo info = new FdiSjSchInfo();

    try {
      info.setInfoKbn(st.nextToken());
      info.setDayKbn(st.nextToken());
      info.setWKbn(st.nextToken());
      info.setDKbn(st.nextToken());
      info.setTermKbn(st.nextToken());
      info.setTermId(st.nextToken());
      info.setGroupId(st.nextToken());
      info.setUnyoId(st.nextToken());
      info.setStrHm(st.nextToken());
      info.setSpcFrYmd(st.nextToken());
      info.setSpcToYmd(st.nextToken());
      info.setAplYmd(st.nextToken());
    }
    catch (NoSuchElementException e) {
      // The record number cnt is put into the ERR_RECORD_2 message and printed. The exception is
      // then rethrown, so no partly filled info object is returned.
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }

  /**
   * Twenty-five columns. A shorter record fails partway through and is reported with its record
   * number.
   */
  private FdiBusinessInfo changeBusinessInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiBusinessInfo info = new FdiBusinessInfo();

    try {
      info.setGmId(st.nextToken());
      info.setGmNm(st.nextToken());
      info.setGmSNm(st.nextToken());
      info.setShGmKbn(st.nextToken());
      info.setGmSchId(st.nextToken());
      // The type column is read before the branch on ShGmKbn. This keeps RootDir and every later
      // column in step whichever branch runs.
      String typ = st.nextToken();
      if ("S".equals(info.getShGmKbn())) {
        info.setSTyp(typ);
      }
      else {
        info.setSTyp(typ);
      }
      info.setRootDir(st.nextToken());
      info.setSmKbn(st.nextToken());
      info.setSmJdgKbn(st.nextToken());
      info.setSmMth(st.nextToken());
      info.setHSmQnt(st.nextToken());
      info.setSMrgMth(st.nextToken());
      info.setSMrgTrnKbn(st.nextToken());
      info.setHKbn(st.nextToken());
      info.setFxVrKbn(st.nextToken());
      info.setRecLen(st.nextToken());
      info.setSMrgSndKbn(st.nextToken());
      info.setBfrSvDCnt(st.nextToken());
      info.setAftSvDCnt(st.nextToken());
      info.setSChnId(st.nextToken());
      info.setFChnId(st.nextToken());
      info.setOChnId(st.nextToken());
      info.setSmChnId(st.nextToken());
      info.setDelKbn(st.nextToken());
      info.setHMrgObj(st.nextToken());
    }
    catch (NoSuchElementException e) {
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }

  /**
   * Six columns in this order.
   */
  private FdiNameInfo changeNameInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiNameInfo info = new FdiNameInfo();

    try {
      info.setNameKbn(st.nextToken());
      info.setId(st.nextToken());
      info.setGroupNm(st.nextToken());
      info.setSNm(st.nextToken());
      info.setGmId(st.nextToken());
      info.setAplYmd(st.nextToken());
    }
    catch (NoSuchElementException e) {
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }

  /**
   * Five columns follow the bookkeeping fields set below.
   */
  private FdiJftxUserInfo changeJftxUserInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiJftxUserInfo info = new FdiJftxUserInfo();

    try {
      // New rows get creation and last-update stamps in the yyyyMMddHHmm pattern (twelve
      // characters, minute precision) and an update count of "1". None of these come from the
      // record, so they are not counted as columns.
      DateTimeObject dto = new DateTimeObject("yyyyMMddHHmm");
      info.setNewYmdhm(dto.getDateString());
      info.setLstYmdhm(dto.getDateString());
      info.setUpdCnt("1");
      info.setUserId(st.nextToken());
      info.setUserNm(st.nextToken());
      info.setPassword(st.nextToken());
      info.setTermId(st.nextToken());
      info.setPerm(st.nextToken());

    }
    catch (NoSuchElementException e) {
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }

  /**
   * Four columns, each read through getNextVal rather than nextToken.
   */
  private FdiTermEtcInfo changeTermEtcInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiTermEtcInfo info = new FdiTermEtcInfo();

    try {
      info.setTermId(getNextVal(st));
      info.setType(getNextVal(st));
      info.setValue(getNextVal(st));
      info.setComment(getNextVal(st));
    }
    catch (NoSuchElementException e) {
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }

  /**
   * Five columns, each read through getNextVal; the first is UnyoId, unlike the term-etc layout.
   */
  private FdiFileEtcInfo changeFileEtcInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiFileEtcInfo info = new FdiFileEtcInfo();

    try {
      info.setUnyoId(getNextVal(st));
      info.setTermId(getNextVal(st));
      info.setType(getNextVal(st));
      info.setValue(getNextVal(st));
      info.setComment(getNextVal(st));
    }
    catch (NoSuchElementException e) {
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }

  /**
   * Ten columns after the stamps, starting with the chain id and ending with FEndKbn.
   */
  private FdiJobChnInfo changeJobChnInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiJobChnInfo info = new FdiJobChnInfo();

    try {
      DateTimeObject dto = new DateTimeObject("yyyyMMddHHmm");
      info.setNewYmdhm(dto.getDateString());
      info.setLstYmdhm(dto.getDateString());
      info.setUpdCnt("1");

      info.setJobChnId(st.nextToken());
      info.setJobChnNm(st.nextToken());
      info.setRootJob(st.nextToken());
      info.setJobId(st.nextToken());
      info.setJobNm(st.nextToken());
      info.setJobNo(st.nextToken());
      info.setJobKbn(st.nextToken());
      info.setSJobNo(st.nextToken());
      info.setFJobNo(st.nextToken());
      info.setFEndKbn(st.nextToken());
    }
    catch (NoSuchElementException e) {
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }

  /**
   * Five columns. The fourth goes through replaceText before it is stored.
   */
  private FdiJobPrmInfo changeJobPrmInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiJobPrmInfo info = new FdiJobPrmInfo();

    try {
      info.setJobChnId(st.nextToken());
      info.setJobNo(st.nextToken());
      info.setPrmKey(st.nextToken());
      // An empty column reaches replaceText as null.
      info.setPrmVal(replaceText(st.nextToken(),"#",","));
      info.setCome(st.nextToken());
    }
    catch (NoSuchElementException e) {
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }

  /**
   * Fifteen columns after the stamps, ending with PrsKbn.
   */
  private FdiJobBatInfo changeJobBatInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiJobBatInfo info = new FdiJobBatInfo();

    try {
      DateTimeObject dto = new DateTimeObject("yyyyMMddHHmm");
      info.setNewYmdhm(dto.getDateString());
      info.setLstYmdhm(dto.getDateString());
      info.setUpdCnt("1");

      info.setJobId(st.nextToken());
      info.setJobNm(st.nextToken());
      info.setRunDir(st.nextToken());
      info.setBatDir(st.nextToken());
      info.setBatNm(st.nextToken());
      info.setParam(st.nextToken());
      info.setLogKbn(st.nextToken());
      info.setLogDir(st.nextToken());
      info.setOutFlNmPfx(st.nextToken());
      info.setErrFlNmPfx(st.nextToken());
      info.setWaitKbn(st.nextToken());
      info.setTimeOutVal(st.nextToken());
      info.setTimeOutCnt(st.nextToken());
      info.setTimeOutKbn(st.nextToken());
      info.setPrsKbn(st.nextToken());
    }
    catch (NoSuchElementException e) {
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }

  /**
   * Seven columns. The last goes through replaceText, and an empty one reaches it as null.
   */
  private FdiJobBatCdInfo changeJobBatCdInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiJobBatCdInfo info = new FdiJobBatCdInfo();

    try {
      info.setJobId(st.nextToken());
      info.setMsgCd(st.nextToken());
      info.setCome(st.nextToken());
      info.setRtnFrom(st.nextToken());
      info.setRtnTo(st.nextToken());
      info.setBatSts(st.nextToken());
      info.setParam(replaceText(st.nextToken(),"#",","));
    }
    catch (NoSuchElementException e) {
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }

  /**
   * Twelve columns after the stamps, ending with RcsvDelKbn.
   */
  private FdiJobFileInfo changeJobFileInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiJobFileInfo info = new FdiJobFileInfo();

    try {
      DateTimeObject dto = new DateTimeObject("yyyyMMddHHmm");
      info.setNewYmdhm(dto.getDateString());
      info.setLstYmdhm(dto.getDateString());
      info.setUpdCnt("1");

      info.setJobId(st.nextToken());
      info.setJobNm(st.nextToken());
      info.setOperate(st.nextToken());
      info.setFlMode(st.nextToken());
      info.setOrgFile(st.nextToken());
      info.setDesDir(st.nextToken());
      info.setDesFile(st.nextToken());
      info.setFromCode(st.nextToken());
      info.setToCode(st.nextToken());
      info.setFlType(st.nextToken());
      info.setTargetDelKbn(st.nextToken());
      info.setRcsvDelKbn(st.nextToken());
    }
    catch (NoSuchElementException e) {
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }

  /**
   * Eleven columns after the stamps. TermId and GroupId pass through replaceText and UnyoId
   * between them does not. Either one reaches replaceText as null when its column is empty.
   */
  private FdiJobRegistInfo changeJobRegistInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiJobRegistInfo info = new FdiJobRegistInfo();

    try {
      DateTimeObject dto = new DateTimeObject("yyyyMMddHHmm");
      info.setNewYmdhm(dto.getDateString());
      info.setLstYmdhm(dto.getDateString());
      info.setUpdCnt("1");

      info.setJobId(st.nextToken());
      info.setJobNm(st.nextToken());
      info.setShKbn(st.nextToken());
      info.setDestTyp(st.nextToken());
      info.setTermId(replaceText(st.nextToken(),"#",","));
      info.setUnyoId(st.nextToken());
      info.setStrKbn(st.nextToken());
      info.setHStrYmdhm(st.nextToken());
      info.setPhsFlNm(st.nextToken());
      info.setUsrInfo(st.nextToken());
      info.setGroupId(replaceText(st.nextToken(),"#",","));
    }
    catch (NoSuchElementException e) {
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }

  /**
   * Five columns after the stamps.
   */
  private FdiJobSndMsgInfo changeJobSndMsgInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiJobSndMsgInfo info = new FdiJobSndMsgInfo();

    try {
      DateTimeObject dto = new DateTimeObject("yyyyMMddHHmm");
      info.setNewYmdhm(dto.getDateString());
      info.setLstYmdhm(dto.getDateString());
      info.setUpdCnt("1");

      info.setJobId(st.nextToken());
      info.setJobNm(st.nextToken());
      info.setSendTo(st.nextToken());
      info.setSendTp(st.nextToken());
      info.setSyncKbn(st.nextToken());
    }
    catch (NoSuchElementException e) {
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }

  /**
   * Four columns after the stamps.
   */
  private FdiJobClassInfo changeJobClassInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiJobClassInfo info = new FdiJobClassInfo();

    try {
      DateTimeObject dto = new DateTimeObject("yyyyMMddHHmm");
      info.setNewYmdhm(dto.getDateString());
      info.setLstYmdhm(dto.getDateString());
      info.setUpdCnt("1");

      info.setJobId(st.nextToken());
      info.setJobNm(st.nextToken());
      info.setClassNm(st.nextToken());
      info.setParam(st.nextToken());
    }
    catch (NoSuchElementException e) {
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }
}
