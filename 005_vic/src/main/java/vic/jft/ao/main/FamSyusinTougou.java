/*
 * Processes a file merge request against the file management table by locking the source row,
 * searching for a merge target row and updating the rows, then preparing the message to send.
 * execute runs five steps in a fixed order, and each step reads state left by the one before it.
 * motoInfo, sakiInfo and changeSchedule carry that state, as do infoFILEMNG and infoRESULT. A step
 * that returns nonzero stops the run, and that code is handed back unchanged: -1 for a table or
 * calculation error, -2 for a missing row or a wrong status, -3 for a deadlock. After a successful
 * execute, getSendMsg holds a schedule add request when no target was found, or a schedule update
 * request for the target.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaSyusinTougou;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmFileMergeReq;
import vic.jft.message.FmScheAddReq;
import vic.jft.message.FmScheUpdReq;
import vic.jft.resource.FrRes;
import vic.jft.util.CalcSaveDate;
import vic.jft.ao.FaAOBase;
import vic.jplan.db.DeadlockException;
import vic.jplan.util.TraceLog;

public class FamSyusinTougou extends FamFileManagerBase {

  /**
   * Loads the terminal and file definitions for the target's terminal and operation, which updInfo
   * needs for the calendar id and save-day counts.
   */
  private FamSupportFileMng supportFileMng = null;
  private FdJFTFileTable fileTable = null;
  /**
   * The result of the last execute, read through getSendMsg; execute sets it back to null at the
   * start of each run.
   */
  private FmBaseMsg sendMsg = null;
  private FdiFileMngInfo motoInfo = null;
  private FdiFileMngInfo sakiInfo = null;
  private boolean tougouKanou = false;
  /**
   * Set by updInfo when the source's start time or priority wins over the target's; editScheUpdReq
   * reads it to decide whether an update message is needed.
   */
  private boolean changeSchedule = false;
  /**
   * Created on first use and then kept for later executes on this instance.
   */
  private CalcSaveDate cal = null;

  public FamSyusinTougou(FaSyusinTougou ao) {
    super(ao);
    supportFileMng = new FamSupportFileMng(ao, FaAOBase.DB_TERM | FaAOBase.DB_FILE);
    fileTable = (FdJFTFileTable) getTable(FaAOBase.DB_FILE);
  }

  public int execute(FmFileMergeReq request) {
    int rtn = 0;

    // These are reset so that values from an earlier request cannot leak into this one; motoInfo
    // and sakiInfo are overwritten by the select steps.
    sendMsg = null;
    tougouKanou = false;
    changeSchedule = false;

    if ((rtn = selectMotoInfo(request)) != 0) {
      TraceLog.println(TraceLog.DEBUG_1, "selectMotoInfo() rtn = " + rtn, this);
      return rtn;
    }
    if ((rtn = checkFileSts()) != 0) {
      TraceLog.println(TraceLog.DEBUG_1, "checkFileSts() rtn = " + rtn, this);
      return rtn;
    }
    if ((rtn = selectSakiInfo()) != 0) {
      TraceLog.println(TraceLog.DEBUG_1, "selectSakiInfo() rtn = " + rtn, this);
      return rtn;
    }
    if ((rtn = updInfoTable(request)) != 0) {
      TraceLog.println(TraceLog.DEBUG_1, "updInfoTable() rtn = " + rtn, this);
      return rtn;
    }
    if ((rtn = editSendMessage(request)) != 0) {
      TraceLog.println(TraceLog.DEBUG_1, "editSendMessage() rtn = " + rtn, this);
      return rtn;
    }
    return 0;
  }

  /**
   * Reads the source row by the request's file key with a for-update select, which holds the row
   * for the rest of the run. A table error gives -1 and no row gives -2.
   */
  private int selectMotoInfo(FmFileMergeReq request) {
    FdiFileKeyInfo selectKey = request.getFileKeyInfo();
    try {
      motoInfo = tableFILEMNG.selectByPk4Update(selectKey);
    } catch (JFTTableException e) {
      e.printStackTrace();
      writeULog("JFTTG001E", selectKey, e);
      return -1;
    }
    if (motoInfo == null) {
      writeULog("JFTTG002E", selectKey);
      return -2;
    } else {
      return 0;
    }
  }

  private int checkFileSts() {
    // Only status "220" may continue. Any other value is logged and gives -2 before any row is
    // changed.
    if (! motoInfo.getFlSts().equals("220")) {
      writeULog("JFTTG003E", motoInfo.getFlSts());
      return -2;
    }
    return 0;
  }

  /**
   * Searches in two passes for the first row with the same terminal and operation ids and the
   * fixed kind and flag values. The first pass looks for status "252". Only when it finds nothing
   * does the second pass look for "210,230". When neither pass finds a row, the method still
   * returns 0 with sakiInfo null, and the later steps take the no-target path.
   */
  private int selectSakiInfo() {
    //投函キーがFILEMNGであることに注意
    FdiFileMngInfo selectKey = new FdiFileMngInfo();
    selectKey.setTermId(motoInfo.getTermId());
    selectKey.setUnyoId(motoInfo.getUnyoId());
    selectKey.setFlKbn("SC");
    selectKey.setHMrgKbn("1");
    selectKey.setHdSts("1");

    //一旦ＩＮＧを対象とする
    selectKey.setFlSts("252");
    try {
      sakiInfo = tableFILEMNG.selectTopByTermIdPlus4Update(selectKey);
    } catch (JFTTableException e) {
      e.printStackTrace();
      // A deadlock is written to a different log as info and returns -3, which keeps it apart from
      // the -1 used for other table errors.
      if (e.getDetail() instanceof DeadlockException) {
        writeDLog("JFTXX004I",
                  FrRes.getValue("ao.Register", "STOUROKU") + ","
                  + selectKey,
                  e);
        return -3;
      }
      writeULog("JFTTG004E", selectKey, e);
      return -1;
    }
    if (sakiInfo != null) {
      //投合可能な投函ファイルあり
      tougouKanou = true;
      return 0;
    }
    //受信のスケ再を対象とする
    selectKey.setFlSts("210,230");
    try {
      sakiInfo = tableFILEMNG.selectTopByTermIdPlus4Update(selectKey);
    } catch (JFTTableException e) {
      e.printStackTrace();
      if (e.getDetail() instanceof DeadlockException) {
        writeDLog("JFTXX004I",
                  FrRes.getValue("ao.Register", "STOUROKU") + ","
                  + selectKey,
                  e);
        return -3;
      }
      writeULog("JFTTG004E", selectKey, e);
      return -1;
    }
    if (sakiInfo != null) {
      tougouKanou = true;
      return 0;
    }
    return 0;
  }

  /**
   * infoFILEMNG starts out keyed on the source row. That key is what rtnInfo updates; updInfo
   * switches it to the target row later.
   */
  private int updInfoTable(FmFileMergeReq request) {
    int rtn = 0;
    infoFILEMNG.clear();
    infoRESULT.clear();
    infoFILEMNG.setFileKeyInfo(request.getFileKeyInfo());
    if (sakiInfo == null) {
      return rtnInfo();
    } else {
      return updInfo(request);
    }
  }

  /**
   * Used when no target exists: only the source row changes, to status "210". Any exception
   * becomes -1.
   */
  private int rtnInfo() {
    try {
      updateStatus("210");
      return 0;
    } catch (Exception e) {
      e.printStackTrace();
      writeULog("JFTTG005E", motoInfo.getFileKeyInfo(), e);
      return -1;
    }
  }

  /**
   * Merges the source into the target row. The source gets status "222" and a save date built from
   * the after-save day count. The target's start time, priority, save date, status and cycle data
   * are then chosen from the two rows, and the target's row and its result row are both updated.
   */
  private int updInfo(FmFileMergeReq request) {
    FdiFileInfo fileInfo = null;
    FdiFileMngInfo updateKey = null;
    String motoSvYmdh = null;
    String sakiSvYmdh = null;
    String motoStrYmdhm = null;
    String sakiStrYmdhm = null;
    byte motoStrPrrt = 0;
    byte sakiStrPrrt = 0;
    int updCnt = 0;

    try {
      supportFileMng.load(sakiInfo.getTermId(),
                          sakiInfo.getUnyoId(),
                          null,
                          FaAOBase.DB_TERM | FaAOBase.DB_FILE);
    } catch (JFTTableException e1) {
      e1.printStackTrace();
      writeULog("JFTTG006E", sakiInfo.getFileKeyInfo(), e1);
      return -1;
    } catch (JFTAOMainException e2) {
      e2.printStackTrace();
      writeULog("JFTTG007E", sakiInfo.getFileKeyInfo(), e2);
      return -1;
    }
    fileInfo = supportFileMng.infoFILE;

    //motoサイド 保存年月日を算出
    try {
      // The database connection is only needed to build the calculator, so it is not opened when
      // an instance already exists.
      if(cal == null)
        cal = new CalcSaveDate(getDBConnection());
      // Counts the file's after-save day count forward on the terminal's calendar to give the
      // source's save date.
      motoSvYmdh = cal.getAfterDay(supportFileMng.infoTERM.getCalId(), fileInfo.getAftSvDCnt());
    } catch (Exception e) {
      e.printStackTrace();
      writeULog("JFTTG013E", infoFILEMNG.getFileKeyInfo(), e);
      return -1;
    }

    //motoSideをＴＯＵＧＯＵリ中に変更
    try {
      // The source row is changed here, before any target update is tried. A later failure returns
      // -1 but does not undo this change.
      updateStatusAndDate("222", motoSvYmdh);
    } catch (Exception e) {
      e.printStackTrace();
      writeULog("JFTTG008E", motoInfo.getFileKeyInfo(), e);
      return -1;
    }
    //以下sakiにステータスをつける
    infoFILEMNG.clear();
    //必要情報をセット
    infoFILEMNG.setFileKeyInfo(sakiInfo.getFileKeyInfo());
    infoRESULT.setFileKeyInfo(sakiInfo.getFileKeyInfo());
    infoFILEMNG.setUsrTermId(motoInfo.getUsrTermId());
    infoFILEMNG.setUsrSPhsFlNm(motoInfo.getUsrSPhsFlNm());
    infoFILEMNG.setUsrInfo(motoInfo.getUsrInfo());

    //sakiサイド 保存年月日を算出
    try {
      if(cal == null)
        cal = new CalcSaveDate(getDBConnection());
      motoSvYmdh = cal.getAfterDay(supportFileMng.infoTERM.getCalId(), fileInfo.getBfrSvDCnt());
    } catch (Exception e) {
      e.printStackTrace();
      writeULog("JFTTG013E", infoFILEMNG.getFileKeyInfo(), e);
      return -1;
    }

    sakiSvYmdh = sakiInfo.getSvYmdh();
    motoStrYmdhm = motoInfo.getStrYmdhm();
    sakiStrYmdhm = sakiInfo.getStrYmdhm();
    motoStrPrrt = motoInfo.getStrPrrt();
    sakiStrPrrt = sakiInfo.getStrPrrt();

    // For a "252" target, every scheduling field is taken from the source and the target status
    // becomes "210". The result row status is "40" in both branches.
    if (sakiInfo.getFlSts().equals("252")) {
      //saki状態はリトライ待ちなので、motoが上書き
      infoFILEMNG.setStrYmdhm(motoStrYmdhm);
      infoRESULT.setStrYmdhm(motoStrYmdhm);
      infoFILEMNG.setStrPrrt(motoStrPrrt);
      infoRESULT.setStrPrrt(motoStrPrrt);
      infoFILEMNG.setSvYmdh(motoSvYmdh);
      infoRESULT.setSvYmdh(motoSvYmdh);
      infoFILEMNG.setWrnYmd(motoInfo.getWrnYmd());
      infoFILEMNG.setFlSts("210");
      infoRESULT.setFlSts("40");
      infoFILEMNG.setRetryLCnt(motoInfo.getRetryLCnt());

    } else {
      //開始日時と優先
      if (motoStrYmdhm.compareTo(sakiStrYmdhm) < 0) {
        //開始日時が若い方を優先しその日時をセットする
        infoFILEMNG.setStrYmdhm(motoStrYmdhm);
        infoRESULT.setStrYmdhm(motoStrYmdhm);
        // An earlier start wins and marks the schedule as changed. For example, with a source of
        // "0900" and a target of "1000", "0900" is kept. compareTo is lexicographic, so this order
        // holds only for digit strings of equal width.
        changeSchedule = true;
      } else {
        //投函を優先
        infoFILEMNG.setStrYmdhm(sakiStrYmdhm);
        infoRESULT.setStrYmdhm(sakiStrYmdhm);
      }

      // Java compares bytes as signed values. With a source of 5 and a target of 3, 5 is kept and
      // the schedule counts as changed. Equal values keep the target's priority.
      if (motoStrPrrt > sakiStrPrrt) {
        //優先順位の高い方を優先する
        infoFILEMNG.setStrPrrt(motoStrPrrt);
        infoRESULT.setStrPrrt(motoStrPrrt);
        changeSchedule = true;
      } else {
        //投函を優先
        infoFILEMNG.setStrPrrt(sakiStrPrrt);
        infoRESULT.setStrPrrt(sakiStrPrrt);
      }

      //保存日
      if (motoSvYmdh.compareTo(sakiSvYmdh) > 0) {
        //長く保存したい方を優先
        infoFILEMNG.setSvYmdh(motoSvYmdh);
        // The later save date wins, and the warning date comes from the same row, so the two
        // always travel together.
        infoRESULT.setSvYmdh(motoSvYmdh);
        infoFILEMNG.setWrnYmd(motoInfo.getWrnYmd());
      } else {
        //投函を優先
        infoFILEMNG.setSvYmdh(sakiSvYmdh);
        infoRESULT.setSvYmdh(sakiSvYmdh);
        infoFILEMNG.setWrnYmd(sakiInfo.getWrnYmd());
      }

      //ステータスはsaki投函のままとする
      infoFILEMNG.setFlSts(sakiInfo.getFlSts());
      infoRESULT.setFlSts("40");
      infoFILEMNG.setRetryLCnt(sakiInfo.getRetryLCnt());
    }
    // Any resend kind, even an empty string, makes the cycle data come from the source; only null
    // keeps the target's cycle data.
    if (request.getRsndKbn() != null) {
      //再送投函・端末集信
      infoFILEMNG.setCycNo(motoInfo.getCycNoByString());
      infoFILEMNG.setCycMngYmd(motoInfo.getCycMngYmd());
    } else {
      //投合
      infoFILEMNG.setCycNo(sakiInfo.getCycNoByString());
      infoFILEMNG.setCycMngYmd(sakiInfo.getCycMngYmd());
    }

    try {
      updCnt = tableFILEMNG.updateFlStsPlusByPk(infoFILEMNG);
    } catch (JFTTableException e) {
      e.printStackTrace();
      writeULog("JFTTG009E", infoFILEMNG.getFileKeyInfo(), e);
      return -1;
    }
    // A zero count means the target row was not found under its key, and this is treated as a
    // failure with -1, the same as an exception.
    if (updCnt == 0) {
      writeULog("JFTTG010E", infoFILEMNG.getFileKeyInfo());
      return -1;
    }

    try {
      updCnt = tableRESULT.updateStrYmdhmPlusByPk(infoRESULT);
    } catch (JFTTableException e) {
      e.printStackTrace();
      writeULog("JFTTG011E", infoRESULT.getFileKeyInfo(), e);
      return -1;
    }
    if (updCnt == 0) {
      writeULog("JFTTG012E", infoRESULT.getFileKeyInfo());
      return -1;
    }
    return 0;
  }

  /**
   * Picks the message type from the same sakiInfo test that updInfoTable used, so the message
   * matches the table path that was taken.
   */
  private int editSendMessage(FmFileMergeReq request) {
    int rtn = 0;
    if (sakiInfo == null) {
      editScheAddReq(request);
      return 0;
    } else {
      rtn = editScheUpdReq(request);
      return rtn;
    }
  }

  private void editScheAddReq(FmFileMergeReq request) {
    FmScheAddReq msg = new FmScheAddReq(motoInfo.getFileKeyInfo());
    msg.setRsndKbn(request.getRsndKbn());
    sendMsg = msg;
  }

  /**
   * Status "252" always gets a retry start request that carries the retry count. Other targets get
   * a plain update only when the schedule changed or a resend kind is present. Otherwise it
   * returns -2 and sendMsg stays null, even though the tables were already updated.
   */
  private int editScheUpdReq(FmFileMergeReq request) {
    FmScheUpdReq msg = null;
    if (sakiInfo.getFlSts().equals("252")) {
      //RTRY_STR_REQ
      msg = new FmScheUpdReq(sakiInfo.getFileKeyInfo(),
                             infoFILEMNG.getStrPrrt(),
                             infoFILEMNG.getStrYmdhm(),
                             infoFILEMNG.getRetryLCnt());
      msg.setCommand("RTRY_STR_REQ");
      msg.setRsndKbn(request.getRsndKbn());
      sendMsg = msg;
      return 0;
    } else if (changeSchedule || (request.getRsndKbn() != null)) {
      //通常の スケ情報更新
      msg = new FmScheUpdReq(sakiInfo.getFileKeyInfo(),
                             infoFILEMNG.getStrYmdhm(),
                             infoFILEMNG.getStrPrrt());
      msg.setCommand("SCHE_UPD_REQ");
      msg.setRsndKbn(request.getRsndKbn());
      sendMsg = msg;
      return 0;
    } else {
      //変更すべきスケ情報が無いのでメッセージ送信しない
      return -2;
    }
  }

  public FmBaseMsg getSendMsg() {
    return sendMsg;
  }

}
