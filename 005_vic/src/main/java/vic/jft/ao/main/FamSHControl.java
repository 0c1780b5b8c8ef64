/*
 * Processes end-of-communication responses for file send and delivery sessions. readSesMngTable
 * gathers the matching session-management rows into vecSesMng, and the caller then runs
 * executeTusin once per index. For each row, executeTusin either just deletes the session, or it
 * updates the file-management job-chain status, builds a send or delivery end request, writes
 * result and optional plan records, and then deletes the session when the protocol rules allow it.
 * The current row (infoSESMNG), the business master row (supportFM.infoBUSINESS) and infoRESULT
 * are shared between these steps, so the order of calls matters. Return codes are 0 for success,
 * -1 for a table failure, -2 when a row is missing or a count is zero, and -3 when a deadlock asks
 * for a retry.
 */
package vic.jft.ao.main;

import java.util.ArrayList;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaSHControl;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTPlanTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiPlanInfo;
import vic.jft.db.info.FdiResultInfo;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.message.FmComEndRes;
import vic.jft.message.FmHFileEndReq;
import vic.jft.message.FmSFileEndReq;
import vic.jft.message.FmSendEndRes;
import vic.jft.message.FmSkyComEndRes;
import vic.jft.message.info.FmiDataInfo;
import vic.jft.resource.FrRes;
import vic.jft.sky.SkyFileOpr;
import vic.jft.util.FuRecordType;
import vic.jplan.db.DeadlockException;
import vic.jplan.util.TraceLog;

/**
 *
 *  Main:送信データ取込(ファイル制御)
 */
public class FamSHControl extends FamSessionBase {

  /**
   * Only the starting capacity of each new session list; the list still grows past 20 rows.
   */
  private static int DEF_VEC_SIZE = 20;

  // セッション管理情報の一覧
  private ArrayList vecSesMng = null;

  /**
   * Set by editSyusinKanryoTuti and cleared at the start of each executeTusin call, so
   * getSFileEndReq returns the request for the last processed row, or null when that row needs no
   * notification.
   */
  private FmSFileEndReq sEndMsg = null;
  /**
   * Set only by editSousinKanryoTuti and never cleared here, so it keeps its value across rows and
   * across calls.
   */
  private FmSendEndRes sendEndRes = null;

  // ＨＤ送信用
  private FmHFileEndReq hEndMsg = null;

  /**
   * Reused search and update condition; each use clears it first so fields from an earlier query
   * do not leak into the next one.
   */
  private FdiSesMngInfo workSESMNG = new FdiSesMngInfo();//JFTSesMng

  /**
   * Shared analyzer; setSesMngInfo must be called before analyze so the detail code reflects the
   * current row.
   */
  private EndDCodeAnalyzer dcodeAnalyzer = new EndDCodeAnalyzer();

  /**
   * Stays false unless the AO property "AO"/"PlanManage" is present; when true, executeTusin also
   * updates the plan table for finished files.
   */
  private boolean isUsePlnMng = false;
  private FdJFTPlanTable tablePLAN = null;

  // コンストラクタ
  public FamSHControl(FaSHControl ao) {
    super(ao);
    // Opens the business and name tables for this instance before any business lookup runs.
    initialize(FaAOBase.DB_BUSINESS | FaAOBase.DB_NAME);
    String mode = SkyFileOpr.isHookupSkyServer() ? "ON" : "OFF";
    TraceLog.println(TraceLog.INFORMATION, 
		"HOOKUP SKY SERVER " + mode, this);
    Boolean plnMngAo = null;
    plnMngAo = ao.getBooleanAOMProperty("AO", "PlanManage");
    if(plnMngAo != null){
      isUsePlnMng = plnMngAo.booleanValue();
    }
    // The mask must be set before createTable so that getTable can return the plan table
    // afterwards; tablePLAN is used only by updatePlnMng.
    ao.setTableMask(FaAOBase.DB_PLAN);
    ao.createTable();
    tablePLAN = (FdJFTPlanTable)ao.getTable(FaAOBase.DB_PLAN);
  }

  /**
   * 処理対象のセッション管理情報を更新用に読み込み、一覧に保持する。<P>
   * 　■単一ファイル終了：キーと開始日時で１件を照合する。<P>
   * 　■それ以外：端末ID・送信区分・共通AO名・処理状態2で照合する。<P>
   */
  public int readSesMngTable(FmComEndRes msg) {
    // A fresh list on every call, so rows from an earlier response are dropped; on a lookup
    // failure the list stays empty and getSesMngInfoCount returns 0.
    vecSesMng = new ArrayList(DEF_VEC_SIZE);
    try {
      workSESMNG.clear();
      if (msg.isSingleFileEnd()) {
        // １．＜JFTSesMng＞照合
        // リクエストID
        workSESMNG.setFileKeyInfo(msg.getFileKeyInfo());
        workSESMNG.setSStrYmdhmsm(msg.getSStrYmdhmsm());  // 付加条件
        // A single-file end matches exactly one row by file key plus start timestamp; a miss
        // returns -2 and adds nothing.
        infoSESMNG = tableSESMNG.selectByPk4Update(workSESMNG);
        if (infoSESMNG == null) {
          writeULog("JFTSC021E", msg.getFileKeyInfo());
          return -2;
        } else {
          vecSesMng.add(infoSESMNG);
          return 0;
        }
      } else {// 照合なし送信のみ,通知なし,エラー
          workSESMNG.setTermId(msg.getTermId());      // 端末ID
          workSESMNG.setStrDrcKbn(msg.getStrDrcKbn());// 送信区分
          workSESMNG.setComAoNm(msg.getComAoNm());    // 共通AO名
          workSESMNG.setPrsSts("2");                  // 処理状態
          workSESMNG.setSStrYmdhmsm(msg.getSStrYmdhmsm());  // 付加条件
          // The first match comes from selectByTermIdPlus4Update and later ones from
          // selectNextByTermIdPlus4Update, until that call returns null; each row is kept in read
          // order for executeTusin's index.
          infoSESMNG = tableSESMNG.selectByTermIdPlus4Update(workSESMNG);
          if (infoSESMNG != null) {
            do {
              vecSesMng.add(infoSESMNG);
              infoSESMNG = tableSESMNG.selectNextByTermIdPlus4Update();
            } while (infoSESMNG != null);
            return 0;
          } else {
            writeULog("JFTSC006E", 
						msg.getTermId()+","+msg.getStrDrcKbn()+","+
						msg.getComAoNm()+",2");
            return -2;
          }
      }
    } catch (JFTTableException scte) {
      TraceLog.println(TraceLog.WARNER, 
				"select JFTSesMngTable failed.", this);
      scte.printStackTrace();
      // The log code tells which lookup failed: JFTSC020E for the key lookup and JFTSC005E for the
      // terminal-based lookup.
      if (msg.isSingleFileEnd()) {
        writeULog("JFTSC020E", msg.getFileKeyInfo() , scte);
      } else {// 照合なし送信のみ,通知なし,エラー
        writeULog("JFTSC005E", 
						msg.getTermId()+","+msg.getStrDrcKbn()+","+
						msg.getComAoNm()+",2", scte);
      }
      return -1;
    }
  }

  /**
   *  一連の送信処理を実行する。
   */
  public int executeTusin(int index, FmComEndRes msg) {
    // Both requests are reset per row so that a row which builds no notification cannot expose the
    // previous row's request through the getters.
    sEndMsg = null;
    hEndMsg = null;
    int rtn = -1;
    // index must be below getSesMngInfoCount(), and readSesMngTable must have run first; the
    // chosen row becomes infoSESMNG for every helper below.
    infoSESMNG = (FdiSesMngInfo)vecSesMng.get(index);
    FdiFileKeyInfo keyInfo = infoSESMNG.getFileKeyInfo();
    
    // ComSts "5" (traced as NO_FILE) only removes the session row; no file status, notification or
    // result is written.
    if("5".equals(infoSESMNG.getComSts())){
      if((TraceLog.getMask() & TraceLog.DEBUG_1) != 0){
        TraceLog.println(TraceLog.DEBUG_1,
	  "SesMngTable.ComSts NO_FILE filekey = "+keyInfo,this);
      }
      rtn = deleteSessionInfo();
      if(rtn != 0){
        return rtn;
      }
    }else if("DBAccess".equals(infoSESMNG.getPhsFlNm())){
  	  if((TraceLog.getMask() & TraceLog.DEBUG_1) != 0){
  	  	TraceLog.println(TraceLog.DEBUG_1,
  	  	  "DBAccess received. filekey = "+keyInfo,this);
      }
      rtn = deleteSessionInfo();
      if(rtn != 0){
        return rtn;
      }
    }else{
      //正常終了,異常終了
      if (infoSESMNG.isFinishedSFile()
        || infoSESMNG.isFailedSFile()
        || infoSESMNG.isFinishedHFile()
        || infoSESMNG.isFailedHFile()) {
        // システム内ファイル管理・処理結果・共通プログラムへの通知を行う
        rtn = kanryoFileSyori(msg);
        // Any nonzero code stops the row at once, so later result and session updates are not done
        // for it.
        if (rtn != 0) {
          return rtn;
        }
      }
      // A terminal-action send row writes the result through the insert-or-update path; any other
      // row writes the result only when the file finished.
      if (infoSESMNG.isTermAct()&&infoSESMNG.isSGyom()) {
          rtn = updateJissekiTermSyusin();
          if (rtn != 0) {
            return rtn;
          }
      }else{
        if(infoSESMNG.isFinishedFile()){
          rtn = updateJissekiStatus();
          if (rtn != 0) {
            return rtn;
          }
        }
      }
      // Runs after the result step because updatePlnMng reads its ids and FlSts from infoRESULT,
      // which that step has just filled.
      if(isUsePlnMng && infoSESMNG.isFinishedFile()){
        rtn = updatePlnMng();
        if(rtn != 0){
          return rtn;
        }
      }      
      // セッション情報を削除する
      boolean isSky = msg instanceof FmSkyComEndRes;
      String strDrcKbn = msg.getStrDrcKbn();
      // && binds tighter than ||, so the row is deleted when the direction is not "C" and either
      // (a non-Sky response, or Sky not hooked up with a WEB protocol file, on a terminal that is
      // not JX_) or (a Sky response that is not HGyom). For example, a non-Sky "S" response from a
      // non-JX terminal is deleted, while the same response from a JX_ terminal keeps its row.
      if (!strDrcKbn.equals("C")
          && ((!isSky || !SkyFileOpr.isHookupSkyServer() && isProtocolWeb(msg.getFileKeyInfo()))
              && !isProtocolJX(msg.getTermId())
              || isSky && !((FmSkyComEndRes)msg).isHGyom())){
          rtn = deleteSessionInfo();
          if (rtn != 0) {
            return rtn;
          }
      }
    }
    return 0;
  }

  // セッション情報を削除する
  private int deleteSessionInfo() {
    try {
      // deleteByPk returns the number of rows deleted; zero means the row had already gone, which
      // is logged as JFTSC017E and returned as -2.
      int rtn = tableSESMNG.deleteByPk(infoSESMNG);
      if(rtn != 0){
        return 0;
      } else {
        String logMsg =  infoSESMNG.getFileKeyInfo()
          + "," + infoSESMNG.getSStrYmdhmsm();
        TraceLog.println(TraceLog.WARNER,
          "delete JFTSesMng count is zero. " + logMsg, this);
        writeULog("JFTSC017E", logMsg);
        return -2;
      }
    } catch (JFTTableException e) {
      TraceLog.println(TraceLog.WARNER,
        "delete JFTSesMng failed. " + infoSESMNG, this);
      e.printStackTrace();
      writeULog("JFTSC007E", infoSESMNG.getFileKeyInfo(), e);
      return -1;
    }
  }

  /**
   *  セッション情報の処理状態を3に更新する。<P>
   *  　　　・単一ファイル終了時：キーで更新 <P>
   *  　　　・それ以外：処理状態2のものを端末ID等で更新 <P>
   */
  public int updateSessionInfo(FmComEndRes msg) {
    try {
      workSESMNG.clear();
      if (msg.isSingleFileEnd()) {
        workSESMNG.setFileKeyInfo(msg.getFileKeyInfo());
        workSESMNG.setSStrYmdhmsm(msg.getSStrYmdhmsm());
        // A single-file end moves exactly the keyed row to status "3"; a zero count returns -2.
        workSESMNG.setPrsSts("3");
        int rtn = tableSESMNG.updatePrsStsByPk(workSESMNG);
        if(rtn != 0){
          return 0;
        }else{
          TraceLog.println(TraceLog.WARNER,
					"update JFTSesMng count by single is zero. " + msg.getFileKeyInfo(), this);
          writeULog("JFTSC023E", msg.getFileKeyInfo());
          return -2;
        }
      } else {// 照合なし送信のみ,通知なし,エラー
        workSESMNG.setTermId(msg.getTermId());      // 端末ID
        workSESMNG.setStrDrcKbn(msg.getStrDrcKbn());// 送信区分
        workSESMNG.setComAoNm(msg.getComAoNm());    // 共通AO名
        // The string "2=3" is handed to updatePrsStsByTermIdPlus as the status value and is
        // interpreted by that table method.
        String prsSts = "2=3";
        workSESMNG.setPrsSts(prsSts);
        workSESMNG.setSStrYmdhmsm(msg.getSStrYmdhmsm());// 付加条件
        int rtn = tableSESMNG.updatePrsStsByTermIdPlus(workSESMNG);
        if(rtn != 0){
          return 0;
        }else{
          String logMsg = msg.getTermId() + "," + msg.getStrDrcKbn()
            + "," + msg.getComAoNm() + ","+ "2";
          TraceLog.println(TraceLog.WARNER,
  	        "update JFTSesMng count by multiple is zero. " + logMsg, this);
          writeULog("JFTSC018E", logMsg);
          return -2;
        }
      }
    } catch (JFTTableException e) {
      TraceLog.println(TraceLog.WARNER,"update JFTSesMng failed.", this);
      e.printStackTrace();
      if (msg.isSingleFileEnd()) {
        writeULog("JFTSC022E", msg.getFileKeyInfo(), e);
      } else {// 照合なし送信のみ,通知なし,エラー
        writeULog("JFTSC008E", 
						msg.getTermId()+","+msg.getStrDrcKbn()+
						","+msg.getComAoNm()+",2", e);
      }
      return -1;
    }
  }

  /**
   *  システム内のファイル管理・処理照合と送信プログラムへの処理終了通知発行。
   */
  private int kanryoFileSyori(FmComEndRes msg) {

    // Loads the business master for this row's GmId into supportFM.infoBUSINESS; every branch
    // below reads STyp and the chain ids from it, and a missing row stops the step with -2.
    int rtn = getRootInfo(infoSESMNG.getGmId());
    if(rtn != 0){
      return rtn;
    }
    if((TraceLog.getMask() & TraceLog.DEBUG_1) != 0){
	    TraceLog.println(TraceLog.DEBUG_1,
	      "BusiInfo SType = " + supportFM.infoBUSINESS.getSTyp(), this);
    }
    // Only TrnSts "1" leads to a notification or a job-chain update; any other value returns 0
    // with nothing written.
    if ("1".equals(supportFM.infoBUSINESS.getTrnSts())){

      // ShGmKbn "H" selects the delivery path; every other value takes the send path.
      if ("H".equals(infoSESMNG.getShGmKbn())) {

        // 送信完了通知の作成
        editHaisinKanryoTuti(msg);

        // システム内ファイル管理の照合更新を行う
        String jcsts = null;
        // With no delivery request, job-chain status is "4" when STyp is "6" or delivery finished,
        // and "1" otherwise.
        if (hEndMsg == null) {
          String hTyp = supportFM.infoBUSINESS.getSTyp();
          boolean isFinished = (infoSESMNG == null) ? msg.isComplete(): infoSESMNG.isFinishedHFile();
          if ("6".equals(hTyp) || isFinished) {
            jcsts = "4";
          } else {
            jcsts = "1";
          }
        } else {
          // With a request, the success chain id (SChnId) is used when delivery finished and the
          // failure one (FChnId) otherwise; a blank id gives "4" and drops the request so none is
          // sent, while a set id gives "2".
          boolean isFinished =  (infoSESMNG == null) ? msg.isComplete() : infoSESMNG.isFinishedHFile();
          String jcId = isFinished? supportFM.infoBUSINESS.getSChnId(): supportFM.infoBUSINESS.getFChnId();
          if (jcId == null || jcId.trim().length() == 0) {
            jcsts = "4";
            hEndMsg = null;
          } else {
            jcsts = "2";
          }
        }
        try {
          tableFILEMNG.updateJobChStsByPk(infoSESMNG.getFileKeyInfo(),
            jcsts);
        } catch (JFTTableException te) {
          TraceLog.println(TraceLog.WARNER,"chnsts update failed. "+infoSESMNG.getFileKeyInfo(), this);
          writeULog("JFTSC001E", infoSESMNG.getFileKeyInfo(), te);
          return -1;
        }
      } else {
        // 送信完了通知の作成
        rtn = editSyusinKanryoTuti(msg);

        // システム内ファイル管理の照合更新を行う
        String jcsts = null;
        // With no send request: if the editor succeeded, status "4" is set only for STyp "6" or a
        // finished file, and otherwise jcsts stays null and nothing is written; if the editor
        // failed before creating the request, status "6" is written.
        if (sEndMsg == null) {
          if (rtn == 0) {
          String hTyp = supportFM.infoBUSINESS.getSTyp();
          boolean isFinished = (infoSESMNG == null) ? msg.isComplete(): infoSESMNG.isFinishedSFile();
            if ("6".equals(hTyp) || isFinished) {
              jcsts = "4";
            }
          } else {
            jcsts = "6";
            TraceLog.println(TraceLog.WARNER,"Msg does not send and error.", this);
          }
        } else {
          // The request can exist even when the editor returned an error, because it is created
          // before the file-management read, so this branch still picks a status before rtn is
          // returned.
          boolean isFinished =  (infoSESMNG == null) ? msg.isComplete(): infoSESMNG.isFinishedSFile();
          // Finished send: closing or DB delivery gives "2", external delivery gives "4", and
          // otherwise a blank SChnId gives "4" and drops the request, while a set id gives "2".
          if (isFinished) {
            if(isSimeNeeded() || isDBHNeeded()){
              jcsts = "2";
            }else if(isExternalNeeded()){
              jcsts = "4";
             }else{
              String jcId = supportFM.infoBUSINESS.getSChnId();
              if (jcId == null || jcId.trim().length() == 0) {
                jcsts = "4";
                sEndMsg = null;
              } else {
                jcsts = "2";
              }
            }
          } else {
            // Failed send: with closing or DB delivery, only a non-blank FChnId sets "2"; external
            // delivery sets "4"; otherwise only STyp "6" is decided, by FChnId, and all other
            // cases leave jcsts null.
            String jcId = supportFM.infoBUSINESS.getFChnId();
            if(isSimeNeeded() || isDBHNeeded()){
              if (jcId != null && jcId.trim().length() != 0) {
                jcsts = "2";
              }
            }else if(isExternalNeeded()){
              jcsts = "4";
             }else{
              String sTyp = supportFM.infoBUSINESS.getSTyp();
              if ("6".equals(sTyp)) {
                if (jcId == null || jcId.trim().length() == 0) {
                  jcsts = "4";
                  sEndMsg = null;
                } else {
                  jcsts = "2";
                }
              }
            }
          }
        }

        // A null jcsts means the status in file management is left unchanged.
        if (jcsts != null) {
          try {
            tableFILEMNG.updateJobChStsByPk(infoSESMNG.getFileKeyInfo(),
            jcsts);
          } catch (JFTTableException te) {
            TraceLog.println(TraceLog.WARNER,"chnsts update failed. "+infoSESMNG.getFileKeyInfo(), this);
            writeULog("JFTSC001E", infoSESMNG.getFileKeyInfo(), te);
            return -1;
          }
        }
        if (rtn != 0) {
          return rtn;
        }
      }
    }
    return 0;
  }

  /**
   *  結果情報へ登録を行う。
   */
  private int updateJissekiStatus()
  {
    // 更新用の結果情報を編集する
    editResultInfo();

	// The file-management row is read for update ahead of the result update, so a failure here
	// returns -1 before any result row is touched.
	try {
      tableFILEMNG.selectByPk4Update(infoRESULT);
    } catch (JFTTableException e) {
      TraceLog.println(TraceLog.WARNER,
        "select JFTFileMng failed. "
        + infoRESULT.getFileKeyInfo().toString(), this);
      e.printStackTrace();
      writeULog("JFTSC001E", infoRESULT.getFileKeyInfo(), e);
      return -1;
    }

    // 結果情報（処理結果以外）を更新する
    try {
      // A zero update count means no result row exists for the key; this returns -2 rather than
      // inserting one.
      int rtn = tableRESULT.updatePhsFlNmPlusByPk(infoRESULT);
      if (rtn != 0) {
        return 0;
      } else {
        TraceLog.println(TraceLog.WARNER,
          "update JFTResult count is zero. " + infoRESULT, this);
        writeULog("JFTSC010E", infoSESMNG.getFileKeyInfo());
        return -2;
      }

    } catch (JFTTableException e) {
      FdiFileKeyInfo keyInfo = infoSESMNG.getFileKeyInfo();
      TraceLog.println(TraceLog.WARNER,
        "update JFTResult failed. " + keyInfo, this);
      e.printStackTrace();

      // デッドロックエラーの原因となったエラーログを出力する。
      Throwable ex = e.getDetail();
      if(ex != null && ex instanceof DeadlockException){
        writeULog("JFTXX004I",
        FrRes.getValue("ao.Control", "COMEND")
        + "," + keyInfo, e);

        if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
          TraceLog.println(TraceLog.DEBUG_1,
          "Deadlock happened at updatePhsFlNmPlusByPk()", this);
        }
        // リトライ
        return -3;
      }else{
        writeULog("JFTSC009E", keyInfo, e);
        return -1;
      }
    }
  }

  /**
   *  結果情報へ登録を行う(端末動作用)
   */
  private int  updateJissekiTermSyusin()
  {

    FdiFileKeyInfo keyInfo = infoSESMNG.getFileKeyInfo();

    // A full result record is built here because this path may insert a new row, unlike
    // editResultInfo, which sets only the update columns.
    infoRESULT.clear();
    infoRESULT.setFileKeyInfo(keyInfo);
    infoRESULT.setUpdCnt(1);

    infoRESULT.setFlKbn(infoSESMNG.getFlKbn());
    // When the session row has no registration time, "0000" is stored in its place.
    if(infoSESMNG.getRegHm() != null){
      infoRESULT.setRegHm(infoSESMNG.getRegHm());
    }else{
      infoRESULT.setRegHm("0000");
    }
    infoRESULT.setGmId(infoSESMNG.getGmId());
    infoRESULT.setShGmKbn(infoSESMNG.getShGmKbn());

    // 処理結果を設定
    String flSts = infoSESMNG.getFlSts();
    // FlSts "253" or "254" records result "40" with no times; any other status records "70" and
    // copies the first 14 characters of each start and end stamp, which must then be at least 14
    // long.
    if (flSts.equals("253") || flSts.equals("254")) {
      infoRESULT.setFlSts("40");
    }else{
      infoRESULT.setFlSts("70");
      if(infoSESMNG.getCStrYmdhmsm() != null){
        infoRESULT.setStrYmdhms(infoSESMNG.getCStrYmdhmsm().substring(0, 14));
      }
      if(infoSESMNG.getCEndYmdhmsm() != null){
        infoRESULT.setEndYmdhms(infoSESMNG.getCEndYmdhmsm().substring(0, 14));
      }
    }

    infoRESULT.setHdSts("1");
    infoRESULT.setSvYmdh(infoSESMNG.getSvYmdh());
    infoRESULT.setStrYmdhm(infoSESMNG.getStrYmdhm());
    infoRESULT.setStrPrrt(infoSESMNG.getStrPrrt());
    infoRESULT.setStrDrcKbn(infoSESMNG.getStrDrcKbn());
    infoRESULT.setPhsFlNm(infoSESMNG.getPhsFlNm());
    infoRESULT.setGmYmd(infoSESMNG.getGmYmd());
    infoRESULT.setSmNo(infoSESMNG.getSmNo());

    infoRESULT.setSLoadNo(0);

    try {
      // The file-management table is locked before the lookup and insert; a lock failure is logged
      // like a select failure and returns -1.
      tableFILEMNG.lockTable();
    } catch (JFTTableException e) {
      TraceLog.println(TraceLog.WARNER,
        "select JFTFileMng failed. "
        + infoRESULT.getFileKeyInfo().toString(), this);
      e.printStackTrace();
      writeULog("JFTSC001E", infoRESULT.getFileKeyInfo(), e);
      return -1;
    }

    int rtn = 0;
    FdiResultInfo resultRec = null;
    // Any exception from this lookup is ignored, so a failed read is treated the same as a missing
    // row and an insert is tried.
    try {
      resultRec = tableRESULT.selectByPk(
      infoRESULT.getFileKeyInfo());
    } catch (Exception e) {
      //レコードはない場合の処理
    }

    if (resultRec == null){
      try {
        rtn = tableRESULT.insert(infoRESULT);
      } catch (JFTTableException e) {
        TraceLog.println(TraceLog.WARNER,
          "insert JFTResult failed. "
          + infoRESULT.getFileKeyInfo(), this);
        e.printStackTrace();
        writeULog("JFTSC012E", keyInfo, e);
        return -1;
      }
    }

    // rtn is 0 when a row already existed or when insert reported zero rows; both cases go to the
    // update path. A nonzero insert count returns 0 at the final else.
    if (rtn == 0){
      //すでにレコードがあるのでUPDATEする
      // すでに送信NGを設定済みの場合、処理しない。
      if (infoSESMNG.isFailedTermActSFile()){
        return 0;
      }

      try {
        // 処理結果を設定
        editResultInfo();

        // 結果情報を更新する
        rtn = tableRESULT.updatePhsFlNmPlusByPk(infoRESULT);
        if (rtn != 0) {
          return 0;
        } else {
          TraceLog.println(TraceLog.WARNER,
          "update JFTResult count is zero. " + infoRESULT.getFileKeyInfo(), this);
          writeULog("JFTSC019E", keyInfo);
          return -2;
        }
      } catch (JFTTableException e) {
        TraceLog.println(TraceLog.WARNER,
        "update JFTResult failed. "
        + infoRESULT.getFileKeyInfo(), this);
        e.printStackTrace();

        // デッドロックエラーの原因となったエラーログを出力する。
        Throwable ex = e.getDetail();
        if (ex != null && ex instanceof DeadlockException) {
          writeULog("JFTXX004I",
          FrRes.getValue("ao.Control", "COMEND")
          + "," + keyInfo, e);

          if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
            TraceLog.println(TraceLog.DEBUG_1,
            "Deadlock happened at updatePhsFlNmPlusByPk()", this);
          }
          // リトライ
          return -3;
        } else {
          writeULog("JFTSC011E", keyInfo, e);
          return -1;
        }
      }
    }else{
      return 0;
    }
  }

  /**
   * Returns 0 and sets supportFM.infoBUSINESS when the GmId is found, -2 with JFTSC014E when it is
   * not, and -1 on a table error.
   */
  private int getRootInfo(String gmId) {
    try {
      supportFM.infoBUSINESS =
        supportFM.tableBUSINESS.selectByPk(gmId);
      if (supportFM.infoBUSINESS != null) {
        return 0;
      } else {
       writeULog("JFTSC014E", gmId);
       return -2;
      }
    } catch (JFTTableException e) {
      TraceLog.println(TraceLog.WARNER,
        "select JFTBusiness failed. " + gmId, this);
      e.printStackTrace();
      writeULog("JFTSC013E", gmId, e);
      return -1;
    }
  }

  /**
   *  最終更新時のシステム内ファイル管理の登録状態の変更を行う。
   *@param keyInfo     キー情報
   *@param isComplete  正常終了の場合true
   *@return int        処理状態
   */
  public int updateFileKanriStatusAtSyusin(FdiFileKeyInfo keyInfo, boolean isComplete) {
    try {
      // Final job-chain status: "4" for normal end and "5" otherwise.
      String jcsts = isComplete? "4": "5";
      tableFILEMNG.updateJobChStsByPk(keyInfo, jcsts);
      return 0;
    } catch (JFTTableException e) {
      TraceLog.println(TraceLog.WARNER,
        "updateJobChSts failed.", this, e);
      writeULog("JFTSC003E", keyInfo, e);
      return -1;
    }
  }

  /**
   *  送信終了通知メッセージの作成
   */
  public void editSousinKanryoTuti(FmComEndRes msg) {
    // Wraps the incoming response as the send-end reply that getSendEndRes returns.
    sendEndRes = new FmSendEndRes(msg);
  }

  /**
   *  送信終了通知メッセージの作成
   */
  private int editSyusinKanryoTuti(FmComEndRes msg) {

    // データ情報を作成
    FmiDataInfo dInfo
      = new FmiDataInfo(infoSESMNG.getPhsRecCnt(), infoSESMNG.getDRecCnt(), infoSESMNG.getPrtRecSum());
    // The record kind from the session row is converted by FuRecordType and passed into the
    // request.
    String fxvrkubun = FuRecordType.convToCFVal(infoSESMNG.getRcdKbn());

    // A null STyp returns 0 without creating a request; sEndMsg stays null from the reset in
    // executeTusin.
    String sTyp = supportFM.infoBUSINESS.getSTyp();
    if(sTyp == null){
      return 0;
    }

    // 締め・DB配信・外部配信が不要で送信区分が0の場合は通知を作成しない。
    if(!isSimeNeeded() && !isDBHNeeded() &&
      !isExternalNeeded() && "0".equals(sTyp)){
      // STyp "0" with no closing, DB delivery or external delivery gives no request, and the
      // caller then decides job-chain status from the null sEndMsg.
      sEndMsg = null;
      return 0;
    }else{
      // 送信ＡＯ向けの送信終了通知を作成する。
      sEndMsg = new FmSFileEndReq(
        infoSESMNG.getFileKeyInfo(),
        infoSESMNG.getPhsFlNm(),
        dInfo, sTyp, msg.isExpanded(),msg.isHeader(),fxvrkubun);
    }

    FdiFileKeyInfo keyInfo = infoSESMNG.getFileKeyInfo();

    try {
      // The file-management row is read only to copy its user info into the request; a missing row
      // returns -2 with the request already created.
      if ((infoFILEMNG =
        tableFILEMNG.selectByPk(keyInfo))
        == null) {
        TraceLog.println(TraceLog.WARNER,
          "select JFTFileMng count is zero. " + keyInfo, this);
          writeULog("JFTSC002E", keyInfo);
          return -2;
      }
    } catch (JFTTableException e) {
      TraceLog.println(TraceLog.WARNER,
        "select JFTFileMng failed. "+keyInfo, this);
      e.printStackTrace();
      writeULog("JFTSC001E", keyInfo, e);
      return -1;
    }

    sEndMsg.setUsrInfo(infoFILEMNG.getUsrInfo());

    int sRst = 0;

    // Finished send: EndCd "05" gives -1, and null or any other code gives 0. Unfinished: FlSts
    // "251" gives -2, "252" gives -3, and anything else gives -4.
    if (infoSESMNG.isFinishedSFile()) {
      String errcd = infoSESMNG.getEndCd();
      if(errcd == null){
        sRst = 0;
      }else if(errcd.equals("05")){
        sRst = -1;
      }else{
        sRst = 0;
      }
    } else {
      String sts = infoSESMNG.getFlSts();
      if ("251".equals(sts)) {
        sRst = -2;
      } else if ("252".equals(sts)) {
        sRst = -3;
      } else {
        sRst = -4;
      }
    }

    sEndMsg.setSStrYmdhmsm(infoSESMNG.getSStrYmdhmsm());
    sEndMsg.setSResult(sRst);
    sEndMsg.setSTyp(supportFM.infoBUSINESS.getSTyp());

    dcodeAnalyzer.setSesMngInfo(infoSESMNG);
    sEndMsg.setDetail(dcodeAnalyzer.analyze());

    // The result and detail are written back to file management; a failure there is only traced,
    // so this method still returns 0.
    updateRsltDetail();

    return 0;
  }

  /**
   *  配信終了通知メッセージの作成
   */
  private void editHaisinKanryoTuti(FmComEndRes msg) {

    String hTyp = supportFM.infoBUSINESS.getSTyp();
    if(hTyp == null){
      return;
    }

    // 送信区分6、または送信区分1で配信正常終了の場合のみ通知を作成する
    if ("6".equals(hTyp)
      ||("1".equals(hTyp)
        && infoSESMNG.isFinishedHFile())){
      // A request is made only for STyp "6", or for STyp "1" when delivery finished; with STyp "1"
      // the result is therefore always 0.
      hEndMsg = new FmHFileEndReq(infoSESMNG.getFileKeyInfo());
    }

    if (hEndMsg == null) return;

    FmiDataInfo dInfo
    = new FmiDataInfo(infoSESMNG.getPhsRecCnt(),
      infoSESMNG.getDRecCnt(), infoSESMNG.getPrtRecSum());

    hEndMsg.setFileDataInfo(dInfo);
    hEndMsg.setSTyp(supportFM.infoBUSINESS.getSTyp());
    hEndMsg.setFileName(infoSESMNG.getPhsFlNm());

    int sRst = 0;

    // Unfinished delivery is coded from FlSts: "151" gives -2, "152" gives -3, and any other value
    // gives -4; for example, STyp "6" with FlSts "152" sends -3.
    if (infoSESMNG.isFinishedHFile()) {
      sRst = 0;
    } else {
      String sts = infoSESMNG.getFlSts();
      if ("151".equals(sts)) {
        sRst = -2;
      } else if ("152".equals(sts)) {
        sRst = -3;
      } else {
        sRst = -4;
      }
    }

    hEndMsg.setSStrYmdhmsm(infoSESMNG.getSStrYmdhmsm());
    hEndMsg.setResult(sRst);

    dcodeAnalyzer.setSesMngInfo(infoSESMNG);
    hEndMsg.setDetail(dcodeAnalyzer.analyze());

    updateRsltDetail();

  }

  /**
   *  送信ファイル終了通知のメッセージを取得する。
   */
  public FmSFileEndReq getSFileEndReq() {
    // Null when the last processed row needed no send notification, or when its chain id was
    // blank.
    return sEndMsg;
  }

  /**
   *  送信終了応答のメッセージを取得する。
   */
  public FmSendEndRes getSendEndRes() {
    return sendEndRes;
  }

  /**
   *  ＨＤファイル取込完了通知のメッセージを取得する。
   */
  public FmHFileEndReq getHFileEndReq() {
    // Null unless the last processed row built a delivery request that kept a chain id.
    return hEndMsg;
  }

  /**
   *  セッション情報の件数を取得する。
   */
  public int getSesMngInfoCount() {
    // readSesMngTable must have run first, because vecSesMng stays null until then.
    return vecSesMng.size();
  }

  /**
   *  業務マスタから送信区分を取得する。
   */
  public String getSTyp() {
    // Valid only after getRootInfo or loadBusiness has filled the business master row.
    return supportFM.infoBUSINESS.getSTyp();
  }


  public void loadBusiness(String unyoId)  throws Exception {
    // Only the business table is requested from supportFM, keyed by the given operation id.
    long mask = FaAOBase.DB_BUSINESS;
    supportFM.load(null, unyoId, null, mask);
  }

  /**
   *  締め処理が必要かどうかを判定する。
   */
  public boolean isSimeNeeded() {
    // A null SmKbn makes this helper and the next two return false without checking their own
    // flag.
    if(supportFM.infoBUSINESS.getSmKbn() == null)
    {
      return false;
    }
    return supportFM.infoBUSINESS.isSimeNeeded();
  }

  /**
   *  DB配信業務を処理するかどうかを判定する。
   */
  public boolean isDBHNeeded() {
    if(supportFM.infoBUSINESS.getSmKbn() == null)
    {
      return false;
    }
    return supportFM.infoBUSINESS.isDBHNeeded();
  }

  /**
   *  外部配信業務を処理するかどうかを判定する。
   */
  public boolean isExternalNeeded() {
    if(supportFM.infoBUSINESS.getSmKbn() == null)
    {
      return false;
    }
    return supportFM.infoBUSINESS.isExternalNeeded();
  }

  /**
   *  結果情報の更新用の情報をメンバに編集する。
   */
  private void editResultInfo() {
    // Result status priority: finished delivery gives "60", then finished send gives "70", and
    // anything else gives "40"; a row with both flags set is recorded as "60".
    infoRESULT.clear();
    infoRESULT.setFileKeyInfo(infoSESMNG.getFileKeyInfo());
    if (infoSESMNG.isFinishedHFile()) {
      infoRESULT.setFlSts("60");
    } else if (infoSESMNG.isFinishedSFile()){
      infoRESULT.setFlSts("70");
    } else {
      infoRESULT.setFlSts("40");
    }
    infoRESULT.setPhsFlNm(infoSESMNG.getPhsFlNm());

    // 開始終了日時をセット
    if(infoSESMNG.getCStrYmdhmsm() != null) {
      infoRESULT.setStrYmdhms(infoSESMNG.getCStrYmdhmsm().substring(0, 14));
    }
    if(infoSESMNG.getCEndYmdhmsm() != null) {
      infoRESULT.setEndYmdhms(infoSESMNG.getCEndYmdhmsm().substring(0, 14));
    }

    infoRESULT.setGmYmd(infoSESMNG.getGmYmd());
    infoRESULT.setSmNo(infoSESMNG.getSmNo());
    infoRESULT.setSvYmdh(infoSESMNG.getSvYmdh());
  }

  /**
   * Picks the first plan row for the business management date and the result's unyo and terminal
   * ids in status "40", and moves it to the result's status; no matching row returns 0.
   */
  private int updatePlnMng(){
    FdiPlanInfo info = (FdiPlanInfo)getInfo(FaAOBase.DB_PLAN);
    info.clear();
    info.setMngYmd(supportFM.infoBUSINESS.getMngYmd());
    info.setUnyoId(infoRESULT.getUnyoId());
    info.setTermId(infoRESULT.getTermId());
    info.setFlSts("40");
    try{
      info = tablePLAN.selectTopByMngYmdPlusForUpdate(info);
    }catch(JFTTableException e){
      // The check mode is turned on only while the status display name is read for the log
      // condition string.
      info.onCheck();
      FrRes frP = FrRes.get("db.info.FdiPlanInfo");
      String whereInfo
      = FrRes.getValue("ao.System", "KEY_MNGYMD")+info.getMngYmd()+"/"
        +FrRes.getValue("ao.System", "KEY_UNYOID")+info.getUnyoId()+"/"
        +FrRes.getValue("ao.System", "KEY_TERMID")+info.getTermId()+"/"
        +FrRes.getValue("ao.System", "FLSTS")+frP.getValue(info.getFlStsByName());            
      info.offCheck();
      TraceLog.println(TraceLog.WARNER, "SELECT JFTPLNMNG failed. "+whereInfo, this);
      e.printStackTrace();
      writeULog("JFTSC024E", whereInfo, e);
      return -1;
    }
    if(info == null){
      TraceLog.println(TraceLog.DEBUG_1, "PLNMNG RECORD NOT FOUND AND RETURN. ", this);
      return 0;
    }
    // Only result statuses "60" and "70" are copied; for any other status the row keeps the status
    // it was selected with.
    if(infoRESULT.getFlSts().equals("60")){
      info.setFlSts("60");
    }else if(infoRESULT.getFlSts().equals("70")){
      info.setFlSts("70");
    }
    info.setRegYmd(infoRESULT.getRegYmd());
    info.setLoadNo(infoRESULT.getLoadNo());
    try{
      // The row is updated by its row id from the select, along with the result's registration
      // date and load number.
      tablePLAN.updateByRowid(info);
    }catch(JFTTableException e){
      String keyInfo
      = FrRes.getValue("ao.System", "KEY_MNGYMD")+info.getMngYmd()+"/"
        +FrRes.getValue("ao.System", "KEY_UNYOID")+info.getUnyoId()+"/"
        +FrRes.getValue("ao.System", "KEY_TERMID")+info.getTermId()+"/"
        +FrRes.getValue("ao.System", "KEY_PLNYMDHM")+info.getPlnYmdHm();
      TraceLog.println(TraceLog.WARNER, "UPDATE JFTPLNMNG failed. "+keyInfo, this);
      e.printStackTrace();
      writeULog("JFTSC025E", keyInfo, e);
      return -1;
    }
    return 0;
  }
  
  /**
   * Writes the numeric result and detail of the request built for this row (delivery for "H", send
   * otherwise); if no request exists, both values are passed as null. Failures are traced only and
   * are not returned.
   */
  private void updateRsltDetail(){
    if(infoSESMNG == null) return;
    String rslt = null;
    String detail = null;
    if("H".equals(infoSESMNG.getShGmKbn())){
      if(hEndMsg != null){
        rslt = String.valueOf(hEndMsg.getResult());
        detail = String.valueOf(hEndMsg.getDetail());
      }
    }else{
      if(sEndMsg != null){
        rslt = String.valueOf(sEndMsg.getSResult());
        detail = String.valueOf(sEndMsg.getDetail());
      }
    }
    try{
      tableFILEMNG.updateRsltDetailByPk(infoSESMNG.getFileKeyInfo(), rslt, detail);
    }catch(JFTTableException e){
      TraceLog.println(TraceLog.WARNER, "rslt detail update failed. ", this);
      e.printStackTrace();
    }
  }
  
  /**
   * Static cache shared by every instance, filled from the first instance that needs it.
   */
  static FdJFTFileTable _fileTable = null;  
  public boolean isProtocolWeb(FdiFileKeyInfo keyInfo){
    try{
      if(_fileTable == null){
        _fileTable = (FdJFTFileTable) ((FaAOBase)ao).getTable(FaAOBase.DB_FILE);
      }
      // Looks up the file definition by operation id and terminal id; any exception, including a
      // missing row, makes the answer false.
      FdiFileInfo finfo = _fileTable.selectByPk(keyInfo.getUnyoId(), keyInfo.getTermId());
      return "WEB".equals(finfo.getFlShPrt());
    }catch(Exception ex){
      return false;
    }
  }
  
  /**
   * The terminal table is created only if this AO does not have it yet; a null or missing terminal
   * row, or any error, gives false.
   */
  public boolean isProtocolJX(String termId){ 
    try{
      // 端末テーブルが未生成の場合のみ生成する
      if(!((FaAOBase)ao).existsTable(FaAOBase.DB_TERM)){
        ((FaAOBase)ao).setTableMask(FaAOBase.DB_TERM);
        ((FaAOBase)ao).createTable();
      }
      FdJFTTermTable _termTable = (FdJFTTermTable) ((FaAOBase)ao).getTable(FaAOBase.DB_TERM);
      FdiTermInfo tinfo = _termTable.selectByPk(termId);
      return tinfo != null && "JX_".equals(tinfo.getFlShPrt());      
    }catch(Exception ex){
      return false;
    }
  }  
}
