/*
 * Serves monitor requests against the JFTBUSINESS table. Each public handler reads the current
 * monitor message with getMoniMsg, queries or updates the table through tableBUSINESS, writes
 * result or error fields into that same message and hands it back with setMoniMsg. The table
 * accessor is bound once in the constructor by setTableMask, createTable and getTable, so every
 * handler depends on that setup. chgGmSts and dayChgReq handle each GMID in its own transaction,
 * committing or rolling back per entry and collecting one FMonitorReturnInfo per GMID. Day-change
 * requests are not written to the table here; they are sent as an AO message through sendAOMail.
 */
package vic.jft.ao.main;

import java.util.HashMap;
import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaMoniSysAo;
import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusiStatusInfo;
import vic.jft.message.FmBusiDayChgMsg;
import vic.jft.message.FmBusiListMsg;
import vic.jft.message.FmBusiStatusChangeMsg;
import vic.jft.message.FmDayChgReq;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;
import vic.jplan.apbase.AOBase;

//  ------------------------------------------------------------------------------
/**
 * JFTBUSINESS監視AO メインクラス
 * 
 */
//  ------------------------------------------------------------------------------
public class FamMoniBusi extends FamMoniMainBase {

  // -- [テーブル].
  /** JFTBUSINESSテーブルアクセスクラス */
  private FdJFTBusinessTable tableBUSINESS = null;

  /**
   * Joins a GMID and the resolved status name into one log parameter, so GMID G01 with status name
   * N is logged as "G01,N".
   */
  private static final String KEY_SEPARATOR = ",";

  /** 送信メール（日付更新メッセージ）名 */
  private static final String AOMAIL_DAYCHG = FrRes.getValue("ao.System", "AOMAIL_DAYCHG");

  /**
   * コンストラクタ
   * 
   * @param faMoniSysAo
   *          FaMoniSysAo
   */
  public FamMoniBusi(FaMoniSysAo faMoniSysAo) {

    // The base class is set up first, because aoMainInit uses the table mask and table creation
    // methods this class inherits.
    super(faMoniSysAo);

    // 初期処理
    aoMainInit();
  }

  /**
   * AO固有初期処理
   */
  //  ----------------------------------------------------------------------------
  private void aoMainInit() {

    // The mask is set before createTable(), and the same DB_BUSINESS fetches the table instance.
    setTableMask(FaAOBase.DB_BUSINESS); // テーブルマスクセット（JFTBUSINESS）

    // tableBUSINESS is assigned only after this call, so every handler relies on the constructor
    // having run it.
    createTable(); // テーブルクラス生成

    // テーブルクラスセット
    tableBUSINESS = (FdJFTBusinessTable) getTable(FaAOBase.DB_BUSINESS);

  }

  /**
   * JFTBUSINESS監視
   * 
   */
  //  ----------------------------------------------------------------------------
  public void listGm() {

    // The handler works on the message already held by the base, and the cast expects a list
    // request to have been routed here.
    FmBusiListMsg msg = (FmBusiListMsg) getMoniMsg() ;
    Vector infoData = null;

    try {

      // The detail string holds the search condition as semicolon-separated KEY=VALUE pairs; it is
      // cleared because the same message object goes back as the reply.
      String sCond = msg.getDetail() ;
      msg.setDetail(null) ;
      
      HashMap<String,String> paramMap = new HashMap<String,String>() ;

      if (sCond != null)
      {
        // For example, "SORTKEY=GMID DESC; GMSTS=1" gives two map entries once each segment is
        // trimmed, and a value keeps any spaces inside it.
        String skeyvals[] = sCond.split(";") ;
        for (int i = 0; i < skeyvals.length; i++)
        {
          String skeyval = skeyvals[i].trim() ;
          // An empty segment stops parsing, so for "A=1;;B=2" only A is read; a trailing ";"
          // produces no empty segment, because String.split drops trailing empty strings.
          if (skeyval.length() < 1) break ;
          String sKeyNVal[] = skeyval.split("=") ;
          // A segment without '=' is skipped. With more than one '=', only the text before the
          // second '=' is kept as the value ("K=a=b" gives K→a), and a repeated key keeps its last
          // value.
          if (sKeyNVal.length < 2) continue ;
          paramMap.put(sKeyNVal[0], sKeyNVal[1]) ;
        }
      }
      // ソート列指定無しの場合はJFTBUSINESSのGMIDの昇順
      if (!paramMap.containsKey("SORTKEY")) {
    	  // Without a SORTKEY from the caller, rows come back in ascending GMID order.
    	  paramMap.put("SORTKEY", "GMID ASC") ;
      }
      
      infoData = new Vector() ;
      
      // The accessor fills infoData and returns an overflow flag; the flag only sets
      // RST_DATA_OVER, and whatever rows were filled are still attached.
      boolean bOverflow = tableBUSINESS.selectFdiBusiStatusInfoByCond(paramMap, infoData) ;
      
      if (bOverflow)
      {
        msg.setError("RST_DATA_OVER") ;
      }
      
      // 該当データ無しの場合はデータ無しエラーメッセージを表示
      if (infoData.size() < 1) {
        // With no rows, the handler returns early with RST_JFTUX003I and attaches no status list;
        // this check runs even after an overflow.
        writeMDLog("JFTUX003I", null, tableBUSINESS);
        msg.setError("RST_JFTUX003I");
        setMoniMsg(msg);
        return;
      }
    }
    catch (JFTTableException e) {
      // A table failure is logged as JFTUX001E before destroyAO is called.
      writeMULog("JFTUX001E", null, e);
      destroyAO(e);
    }
    
    msg.setBusiStatusInfo(infoData) ;
    setMoniMsg(msg);
  }
  
  /**
   * JFTBUSINESS_GMステータス変更（単体）
   * 
   */
  //  ----------------------------------------------------------------------------
  public void chgGmSts() {

    // Each entry of the request's status list contributes only its GMID; the target status comes
    // once from getGmSts and applies to every entry.
    FmBusiStatusChangeMsg msg = (FmBusiStatusChangeMsg) getMoniMsg() ;

    // 送信情報
    FdiBusiStatusInfo infoBusi = null;

    // 処理結果
    Vector infoData = new Vector();

    Vector statusInfoData = msg.getBusiStatusInfo();
    // An empty request list skips the loop and returns an empty result vector.
    int dataCnt = statusInfoData.size();

    String sijiGmSts = msg.getGmSts();

    // gmId lives outside the loop so the catch block can log the GMID that was being processed
    // when the failure happened.
    String gmId = "";

    try {
      for (int i = 0; i < dataCnt; i++) {

        gmId = ((FdiBusiStatusInfo) statusInfoData.elementAt(i)).getGmId();

        // 画面返却用データ
        FMonitorReturnInfo info = new FMonitorReturnInfo();
        // Each of the three branches below adds exactly one entry keyed by this GMID. A failing
        // branch rolls back only this GMID's transaction, and the loop moves on to the next GMID.
        info.setKey(gmId);

        // トランザクションブランチ開始
        begin();

        // 業務状況情報取得
        infoBusi = tableBUSINESS.selectFdiBusiStatusInfoByPk4Update(gmId);
        // 業務情報が取得できなかった場合
        if (infoBusi == null) {

          // エラーログ出力
          writeMULog("JFTUX003W", KEY_GMID + gmId, tableBUSINESS);

          // ロールバック
          rollback(AOBase.RB_DB);

          // エラー情報をセット
          info.setResult(false);
          info.setError("ERR_JFTUX003W");

          // 処理結果をセット
          infoData.addElement(info);
        }
        // 業務情報が取得できた場合
        else {
          // 現在のGMステータスを取得
          String gmSts = FSystemUtil.convEmp(infoBusi.getGmSts());
          // GMステータスが変化していなかった場合
          if (gmSts.equals(sijiGmSts)) {

            // 日本語名称取得
            infoBusi.onCheck();
            // The display name of the current status is read from the db.info.FdiBusinessInfo
            // resource between onCheck and offCheck; it is used only in the warning text.
            FrRes frB = FrRes.get("db.info.FdiBusinessInfo");
            String gmStsByName = FSystemUtil.convEmp(frB.getValue(infoBusi.getGmStsByName()));
            infoBusi.offCheck();

            // エラーログ出力
            writeMULog("JFTUG101W", gmId + KEY_SEPARATOR + gmStsByName, (Exception) null);

            // ロールバック
            rollback(AOBase.RB_DB);

            // エラー情報をセット
            info.setResult(false);
            // A request for the status a GMID already has is rejected with JFTUG101W and is not
            // rewritten.
            info.setError("ERR_JFTUG101W");

            // 処理結果をセット
            infoData.addElement(info);
          } else {
            // GMステータスを更新
            infoBusi.setGmSts(sijiGmSts);
            // The update goes by row id to the row read through selectFdiBusiStatusInfoByPk4Update
            // above, and the commit ends this GMID's transaction before the next begin.
            tableBUSINESS.updateFdiBusiStatusInfoByRowid(infoBusi);

            // コミット
            commit();

            // 操作ログ出力
            writeMULog("JFTUX004I", KEY_GMID + gmId, (Exception) null);

            // 成功結果をセット
            infoData.addElement(info);
          }
        }
      }
    }
    catch (JFTTableException e) {
      writeMULog("JFTUX001E", KEY_GMID + gmId, e);
      // This rollback covers only the GMID transaction that was open; GMIDs committed earlier in
      // the loop stay committed.
      rollback(AOBase.RB_DB);
      destroyAO(e);
    }

    // レスポンスセット
    msg.setMonitorReturnInfo(infoData);
    setMoniMsg(msg);
  }

  /**
   * JFTBUSINESS_GMステータス変更（全業務一括）
   * 
   */
  //  ----------------------------------------------------------------------------
  public void chgGmStsAll() {

    FmBusiStatusChangeMsg msg = (FmBusiStatusChangeMsg) getMoniMsg();
    String sijiGmSts = msg.getGmSts();
    // The ALL_BUSI resource value is logged in place of a GMID, because this update covers every
    // row.
    String ALL = FrRes.getValue("ao.System", "ALL_BUSI");
    try {
      // One transaction covers the whole bulk update, so it is either committed once or rolled
      // back.
      begin();

      // GMステータス更新
      if (tableBUSINESS.updateGmStsAll(sijiGmSts) == 0) {
        // エラーログ出力
        TraceLog.println(TraceLog.WARNER, "No such JFTBUSINESS record. sijiGmSts" + sijiGmSts, this);

        // When updateGmStsAll reports 0 updated rows, the result counts as no data: the
        // transaction is rolled back and the message is marked failed with RST_JFTUX003I.
        writeMULog("JFTUX003I", KEY_GMID + ALL, tableBUSINESS);
        // ロールバック
        rollback(AOBase.RB_DB);
        msg.setResult(false);
        msg.setError("RST_JFTUX003I");
      } else {
        // コミット
        commit();

        // 操作ログ出力
        writeMULog("JFTUX004I", KEY_GMID + ALL, (Exception) null);

      }
    }
    catch (JFTTableException e) {
      TraceLog.println(TraceLog.FATAL, "Update failed. Table:JFTBUSINESS", this, e);
      writeMULog("JFTUX001E", KEY_GMID + ALL, e);
      rollback(AOBase.RB_DB);
      destroyAO(e);
    }

    setMoniMsg(msg);

  }

  /**
   * 日付更新メッセージ送信
   * メッセージから取得したGMIDのリストを元に日付更新メッセージを送信する
   * GMIDのリストがnullの場合、全業務の日付更新メッセージを送信する
   * 
   */
  //  ----------------------------------------------------------------------------
  public void dayChgReq() {

	  // 処理結果
	  Vector infoData = new Vector();
	  String gmId = "";

    FmBusiDayChgMsg msg = (FmBusiDayChgMsg)getMoniMsg();

	  //GMIDのリストを取得（nullの場合あり）
    Vector gmIdData = msg.getGmId();
    // The force flag is passed unchanged into every day-change message that sendAOMail builds.
    boolean forceFlag = msg.isForce() ;

    // 全業務の日付更新メッセージを送信
    if (gmIdData == null)
	  {
      // With no GMID list, one message with a null GMID is sent inside a single transaction; this
      // path returns below without calling setMoniMsg or building return info.
      begin();
      
      try {
        sendAOMail(null, forceFlag); // AOMail送信
        commit();
      }
      catch (Exception e) {
        // This uses the no-argument rollback, unlike the RB_DB rollbacks that follow table access
        // elsewhere.
        rollback();
        destroyAO(e);
      }

  	  return;
	  }

    int dataCnt = gmIdData.size();

    try {

      for (int i = 0; i < dataCnt; i++)
      {

      	gmId = (String)gmIdData.elementAt(i);

        // 画面返却用データ
        FMonitorReturnInfo info = new FMonitorReturnInfo();
        info.setKey(gmId);

        // トランザクションブランチ開始
        begin();

        // BUSINESS情報取得
        FdiBusiStatusInfo busiStatusInfo = null;
        // Unlike chgGmSts, this is a plain primary-key read, because the row is only checked here
        // and never updated.
        busiStatusInfo = tableBUSINESS.selectFdiBusiStatusInfoByPk(gmId);

        // 業務情報が取得できなかった場合
        if (busiStatusInfo == null)
        {
          // エラーログ出力
          writeMULog("JFTUX003W", KEY_GMID + gmId, tableBUSINESS);

          // ロールバック
          rollback(AOBase.RB_DB);

          // エラー情報をセット
          info.setResult(false);
          // A missing GMID is reported with ERR_JFTUX003W, its transaction is rolled back, and no
          // message is sent for it.
          info.setError("ERR_JFTUX003W");

          // 処理結果をセット
          infoData.addElement(info);
        }
        // 業務情報が取得できた場合
        else
        {
          // 日付変更ステータスを取得
          String dayChgSts = FSystemUtil.convEmp(busiStatusInfo.getDayChgSts());
          // 日付変更ステータスが"1"の時
          if (dayChgSts.equals("1"))
          {
            //日付変更ステータス（日本語）取得
            busiStatusInfo.onCheck();
            // A day-change status of "1" rejects the request for this GMID with JFTUG102W; the
            // status's display name is looked up only for that warning.
            FrRes frB = FrRes.get("db.info.FdiBusinessInfo");
            String dayChgStsByName = FSystemUtil.convEmp(frB.getValue(busiStatusInfo.getDayChgStsByName()));
            busiStatusInfo.offCheck();

            //エラーログ出力
            writeMULog("JFTUG102W",gmId + KEY_SEPARATOR + dayChgStsByName, (Exception) null);

            // ロールバック
            rollback(AOBase.RB_DB);

            // エラー情報をセット
            info.setResult(false);
            info.setError("ERR_JFTUG102W");

            // 処理結果をセット
            infoData.addElement(info);
          }
          // 日付変更ステータスが"1"以外の時
          else
          {
            // The message is sent before the commit, and the commit closes the transaction begun
            // for this GMID; any send failure is handled inside sendAOMail.
            sendAOMail(gmId, forceFlag); // AOMail送信
            commit();

  	        // 操作ログ出力
  	        writeMULog("JFTUX004I", KEY_GMID + gmId, (Exception) null);
  				// 成功結果をセット
  				infoData.addElement(info);
          }
        }
      }
	  }
    catch (JFTTableException e) {
      // A table failure rolls back the open GMID transaction; GMIDs already committed in earlier
      // passes stay committed.
      writeMULog("JFTUX001E", KEY_GMID + gmId, e);
      rollback(AOBase.RB_DB) ;
      destroyAO(e) ;
    }

    // レスポンスセット
    msg.setMonitorReturnInfo(infoData);
    setMoniMsg(msg);

	  return;
  }

  /**
   * AOMAIL送信
   * 
   * @param gmId Gm識別子
   * @param forceFlag 強制停止フラグ
   */
  private void sendAOMail(String gmId, boolean forceFlag)
  {
    // The date is taken from the current clock each time a message is built and is formatted as an
    // eight-digit yyyyMMdd string.
    DateTimeObject dto = new DateTimeObject( "yyyyMMdd" );

    // A null gmId is passed through as given for the all-business request.
    FmDayChgReq msg = new FmDayChgReq(gmId, dto.getDateString()) ;
    
    msg.setForceFlag(forceFlag) ;

    // The message name comes from the ao.System resource key AOMAIL_DAYCHG, which is read once
    // when the class loads.
    try{
      ((FaAOBase)getAO()).sendMessage(AOMAIL_DAYCHG, msg);
    }
    catch (Exception e) {
      // Because any Exception from the send is caught here, rolled back and followed by destroyAO,
      // the failure is not rethrown to dayChgReq.
      rollback();
      destroyAO(e);
    }
  }
}
