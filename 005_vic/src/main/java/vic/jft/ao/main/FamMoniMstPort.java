/*
 * Handles port-table maintenance requests from the terminal master monitor. Each public method
 * reads the request message from getMoniMsg(), works on the port table (the list also reads the
 * device table), writes the outcome into the same message and hands it back through setMoniMsg().
 * The insert, update and delete methods call begin() first and end with commit() only if the
 * message result is still true, otherwise rollback(). Every method runs inside while(true): a
 * non-counter JFTTableException is logged and passed to destroyAO(e), and continue repeats the
 * step, while a normal pass ends with return.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniMstAo;
import vic.jft.db.CounterCheckException;
import vic.jft.db.FdJFTDeviceTable;
import vic.jft.db.FdJFTPortTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiDeviceStatusInfo;
import vic.jft.db.info.FdiPortInfo;
import vic.jft.message.FmPortMainteMsg;
import vic.jft.message.FmPortStatusListMsg;
import vic.jft.monitor.info.FMonitorPortStatusInfo;
import vic.jft.resource.FrRes;
import vic.jft.ao.FaAOBase;

/**
 * ポートテーブルのアクセスオブジェクトクラス。
 * <p>
 * 端末マスタ監視オブジェクトへ生成される、FdJFTPortTableに対するアクセスオ
 * ブジェクトです。
 */
public class FamMoniMstPort extends FamMoniMainBase {

  /**
   * Port table handle, fetched once in aoMainInit() and used by every record and list method.
   */
  private FdJFTPortTable tablePORT;
  /**
   * Device table handle, read only by selectList() to attach device names to the listed ports.
   */
  private FdJFTDeviceTable tableDEVICE;

  /**
   * ポートテーブルのAOを構築します。
   * @param faMoniMstAo 呼び出し元の端末マスタ監視AOオブジェクト
   * @see #aoMainInit()
   */
  public FamMoniMstPort(FaMoniMstAo faMoniMstAo) {
    super(faMoniMstAo);
    aoMainInit();
  }

  /**
   * テーブルマスクの設定,テーブルの生成,フィールドの初期化を行います。
   */
  private void aoMainInit() {
    //A.Table
    //ポートテーブルと物理機器テーブル
    setTableMask(FaAOBase.DB_PORT | FaAOBase.DB_DEVICE);
    // createTable() builds the tables selected by the mask set just before, so it must follow
    // setTableMask(). Each getTable() key below must be one of its bits.
    createTable();
    //B.Field
    tablePORT = (FdJFTPortTable)getTable(FaAOBase.DB_PORT);
    tableDEVICE = (FdJFTDeviceTable)getTable(FaAOBase.DB_DEVICE);
  }

  /**
   * ポートテーブルのリスト表示を行います。
   * @see vic.jft.db.FdJFTDeviceTable#selectFdiDeviceStatusInfoAll()
   * @see vic.jft.db.FdJFTPortTable#selectFdiPortStatusInfo()
   * @see vic.jft.db.FdJFTPortTable#selectFdiPortStatusInfoNext()
   * @see #getEquipSNm(java.util.Vector, java.lang.String)
   */
  public void selectList() {
    // The message is cast to the list type, so this method is only valid while a port status list
    // request is current.
    FmPortStatusListMsg msg = (FmPortStatusListMsg) getMoniMsg();
    Vector portList = new Vector();
    while (true) {
      try {
        // The whole device list is loaded before the port cursor is opened, so each port's name
        // lookup below is an in-memory scan rather than a query.
        Vector deviceList = tableDEVICE.selectFdiDeviceStatusInfoAll();
        //ポートテーブルのメインテカーソルをオープンする。
        //【処理１】
        FMonitorPortStatusInfo portInfo =
                (FMonitorPortStatusInfo)tablePORT.selectFdiPortStatusInfo();
        // An empty port table is not treated as an error: only an informational log and an RST_
        // result code are set, and the message result is left unchanged.
        if (portInfo == null) {
          //データが存在しない場合
          //[0.効果]
          //[1.処理]
          writeMDLog("JFTUX003I", null, tablePORT);
          //[2.運行管理通信処理]
          msg.setError("RST_JFTUX003I");
        } else {
          //データが存在する場合
          //【処理２】
          while (portInfo != null) {
            // Each port row gets its device name. A port whose equipment ID has no device row gets
            // null and an informational log line from getEquipSNm(), but it is still added to the
            // list.
            portInfo.setEquipSNm(getEquipSNm(deviceList, portInfo.getEquipId()));
            portList.addElement(portInfo);
            portInfo = (FMonitorPortStatusInfo)tablePORT.
                    selectFdiPortStatusInfoNext();
          }
          msg.setMonitorPortStatusInfo(portList);
        }
      } catch (JFTTableException e) {
        //[1.処理]
        writeMULog("JFTUX001E", null, e);
        //[2.運行管理通信処理]
        destroyAO(e);
        // If destroyAO(e) returns, the loop restarts, and the device list and port cursor are read
        // again from the start.
        continue;
      }
      setMoniMsg(msg);
      return;
    }
  }

  /**
   * 指定された論理機器IDから物理機器名称を取得します。
   *
   * @param deviceList 物理機器テーブルインフォオブジェクトの全データリスト
   * @param equipId 検索したい論理機器ID
   * @return 指定された論理機器IDの物理機器名称
   */
  private String getEquipSNm(Vector deviceList, String equipId) {
    // A linear scan returns the short name of the first device whose ID equals equipId. equipId
    // must be non-null because equals is called on it. A null list or no match falls through to
    // the log and a null return. Example: with IDs [A, B] and equipId B, B's name is returned on
    // the second pass.
    if (deviceList != null) {
      for (int i = 0; i < deviceList.size(); i++) {
        FdiDeviceStatusInfo info = (FdiDeviceStatusInfo)deviceList.elementAt(i);
        String buf = info.getEquipId();
        if (equipId.equals(buf)) {
          return info.getEquipSNm();
        }
      }
    }
    writeMDLog("JFTUX003I", KEY_DEV + equipId, (Exception)null);
    return null;
  }

  /**
   * ポートテーブルのレコード取得を行います。
   * @see vic.jft.db.FdJFTPortTable#selectByPk(java.lang.String)
   */
  public void selectRecord() {
    FmPortMainteMsg msg = (FmPortMainteMsg) getMoniMsg();
    // The same key, the port prefix plus the communication AO name, labels every log line for this
    // request.
    String key = KEY_PORT + msg.getComAoNm();
    while (true) {
      try {
        //【処理１】
        //通信AO名をキーとしてデータテーブル検索を行う。
        FdiPortInfo info = tablePORT.selectByPk(msg.getComAoNm());
        // A missing record sets the result to false with ERR_JFTUX003W. No transaction is opened,
        // because this is a read only.
        if (info == null) {
          //データが存在しない場合
          //[0.効果]
          //[1.処理]
          writeMULog("JFTUX003W", key, tablePORT);
          //[2.運行管理へ応答]
          msg.setResult(false);
          msg.setError("ERR_JFTUX003W");
        } else {
          //データが存在する場合
          //[1.処理]
          msg.setPortInfo(info);
        }
      } catch (JFTTableException e) {
        //[0.効果]
        //[1.処理]
        writeMULog("JFTUX001E", key, e);
        //[2.運行管理へ応答]
        destroyAO(e);
        continue;
      }
      setMoniMsg(msg);
      return;
    }
  }

  /**
   * ポートテーブルのレコード登録を行います。
   *
   * @see vic.jft.db.FdJFTPortTable#isEmptyByPrtId(java.lang.String)
   * @see vic.jft.db.FdJFTPortTable#insert(vic.jft.db.info.FdiBasicInfo)
   * @see FamMoniMstPort#makeInsertInfo(vic.jft.db.info.FdiPortInfo)
   */
  public void insertRecord() {
    FmPortMainteMsg msg = (FmPortMainteMsg) getMoniMsg();
    FdiPortInfo newInfo = msg.getPortInfo();
    String key = KEY_PORT + newInfo.getComAoNm();
    // begin() runs once, before the loop, and the commit() or rollback() after the try block
    // closes the transaction.
    begin();
    while (true) {
      // Port IDs must be unique, except the value ROUTER, which any number of rows may share. A
      // clash sets ERR_JFTUM401W without inserting. Otherwise makeInsertInfo() fills in the
      // defaults, and an insert count of 0 is reported as ERR_JFTUX011W. Example: adding prtId P1
      // when P1 already exists fails, while adding ROUTER never fails this check.
      try {
        //【処理１】
        //【処理２】
        if (!newInfo.getPrtId().equals("ROUTER") &&
                !tablePORT.isEmptyByPrtId(newInfo.getPrtId())) {
          //データが存在する場合
          //[1.処理]
          writeMULog("JFTUM401W", newInfo.getComAoNm(), tablePORT);
          //[2.運行管理へ応答]
          msg.setResult(false);
          msg.setError("ERR_JFTUM401W");
        } else {
          //[1.処理]
          newInfo = makeInsertInfo(newInfo);
          //【処理３】
          if (tablePORT.insert(newInfo) == 0) {
            //カウントが増加しない場合
            //[1.処理]
            writeMULog("JFTUX011W", key, tablePORT);
            //[2.運行管理へ応答]
            msg.setResult(false);
            msg.setError("ERR_JFTUX011W");
          }
        }
      } catch (JFTTableException e) {
        //[1.処理]
        writeMULog("JFTUX001E", key, e);
        // Undoes any partial work before destroyAO(e) and the retry.
        rollback();
        //[2.運行管理へ応答]
        destroyAO(e);
        continue;
      }
      //[1.処理]
      if (msg.getResult()) {
        // Commit happens only when no branch above set the result to false; every rejection path
        // rolls back instead.
        commit();
      } else {
        rollback();
      }
      setMoniMsg(msg);
      return;
    }
  }

  /**
   * ポートテーブルのレコード更新を行います。
   * @see vic.jft.db.FdJFTPortTable#selectByPk4Update(java.lang.String)
   * @see vic.jft.db.info.FdiBasicInfo#onCheck()
   * @see vic.jft.db.info.FdiBasicInfo#offCheck()
   * @see vic.jft.db.FdJFTPortTable#updateByPk4MM(vic.jft.db.info.FdiBasicInfo,
   * vic.jft.db.info.FdiBasicInfo)
   * @see FamMoniMstPort#makeUpdateInfo(vic.jft.db.info.FdiPortInfo,
   * vic.jft.db.info.FdiPortInfo)
   */
  public void updateRecord() {
    FmPortMainteMsg msg = (FmPortMainteMsg) getMoniMsg();
    FdiPortInfo newInfo = msg.getPortInfo();
    String key = KEY_PORT + newInfo.getComAoNm();
    // Same transaction pattern as insertRecord(): begin() before the loop, then commit or rollback
    // after it, decided by the message result.
    begin();
    while (true) {
      try {
        //【処理１】
        //ポートテーブルのレコードロックする（更新用）
        FdiPortInfo orgInfo =
                tablePORT.selectByPk4Update(newInfo.
                getComAoNm());
        // The row fetched for update by communication AO name is both the base for
        // makeUpdateInfo() and the before image passed to updateByPk4MM().
        if (orgInfo == null) {
          //データが存在しない場合
          //[0.効果]
          //[1.処理]
          writeMULog("JFTUX003W", key, tablePORT);
          //[2.運行管理へ応答]
          msg.setResult(false);
          msg.setError("ERR_JFTUX003W");
        } else if (!orgInfo.getPrtUseSts().equals("0")) {
          //ポートが使用中の場合
          //[1.処理]
          orgInfo.onCheck();
          // Only a port whose use status is "0" may be changed. The rejection log shows the AO
          // name and the resource text for the status name, which is read between onCheck() and
          // offCheck() on the fetched row.
          FrRes frP = FrRes.get("db.info.FdiPortInfo");
          writeMULog("JFTUM402W",
                  orgInfo.getComAoNm() + "," +
                  frP.getValue(orgInfo.getPrtUseStsByName()), (
                  Exception)null);
          orgInfo.offCheck();
          //[2.運行管理へ応答]
          msg.setResult(false);
          msg.setError("ERR_JFTUM402W");
        } else if (!newInfo.getPrtId().equals("ROUTER") &&
                !newInfo.getPrtId().equals(orgInfo.getPrtId()) &&
                !tablePORT.isEmptyByPrtId(newInfo.getPrtId())) {
          //変更先のポートIDが既に存在する場合
          //[1.処理]
          writeMULog("JFTUM401W", newInfo.getComAoNm(), tablePORT);
          //[2.運行管理へ応答]
          msg.setResult(false);
          // The duplicate check is skipped for ROUTER and when the port ID is unchanged, so a row
          // keeping its own ID is not reported as clashing with itself. Example: old P1 and new P1
          // passes; old P1 and new P2, with P2 already present, fails.
          msg.setError("ERR_JFTUM401W");
        } else {
          //【処理２】
          newInfo = makeUpdateInfo(newInfo, orgInfo); //DependencyFieldの設定
          //【処理３】
          tablePORT.updateByPk4MM(newInfo, orgInfo);
        }
      } catch (JFTTableException e) {
        // A counter mismatch from updateByPk4MM() is handled as a business rejection: result
        // false, no destroyAO, no retry, and the rollback below undoes the attempt. Any other
        // table error rolls back and retries.
        if (e.getDetail() instanceof CounterCheckException) {
          //カウンタエラーの場合
          //[0.効果]
          //[1.処理]
          writeMULog("JFTUX006W", key, e);
          //[2.運行管理へ応答]
          msg.setResult(false);
          msg.setError("ERR_JFTUX006W");
        } else {
          //[1.処理]
          writeMULog("JFTUX001E", key, e);
          rollback();
          //[2.運行管理へ応答]
          destroyAO(e);
          continue;
        }
      }
      if (msg.getResult()) {
        commit();
      } else {
        rollback();
      }
      //[0.効果]
      setMoniMsg(msg);
      return;
    }
  }

  /**
   * ポートテーブルのレコード削除を行います。
   * @see vic.jft.db.FdJFTPortTable#selectByPk4Update(java.lang.String)
   * @see vic.jft.db.info.FdiBasicInfo#onCheck()
   * @see vic.jft.db.info.FdiBasicInfo#offCheck()
   * @see vic.jft.db.FdJFTPortTable#deleteByPk4MM(vic.jft.db.info.FdiBasicInfo,
   * vic.jft.db.info.FdiBasicInfo)
   */
  public void deleteRecord() {
    FmPortMainteMsg msg = (FmPortMainteMsg) getMoniMsg();
    FdiPortInfo newInfo = msg.getPortInfo();
    String key = KEY_PORT + newInfo.getComAoNm();
    begin();
    while (true) {
      try {
        //【処理１】
        //ポートテーブルのレコードロックする（更新用）
        FdiPortInfo orgInfo =
                tablePORT.selectByPk4Update(newInfo.
                getComAoNm());
        // Follows updateRecord(): the row is fetched for update, a missing row or a port whose use
        // status is not "0" is refused, and otherwise the row is deleted using newInfo and
        // orgInfo, with no port ID check.
        if (orgInfo == null) {
          //データが存在しない場合
          //[0.効果]
          //[1.処理]
          writeMULog("JFTUX003W", key, tablePORT);
          //[2.運行管理へ応答]
          msg.setResult(false);
          msg.setError("ERR_JFTUX003W");
        } else if (!orgInfo.getPrtUseSts().equals("0")) {
          //ポートが使用中の場合
          //[1.処理]
          orgInfo.onCheck();
          FrRes frP = FrRes.get("db.info.FdiPortInfo");
          writeMULog("JFTUM402W",
                  orgInfo.getComAoNm() + "," +
                  frP.getValue(orgInfo.getPrtUseStsByName()), (
                  Exception)null);
          orgInfo.offCheck();
          //[2.運行管理へ応答]
          msg.setResult(false);
          msg.setError("ERR_JFTUM402W");
        } else {
          //【処理２】
          tablePORT.deleteByPk4MM(newInfo, orgInfo);
        }
      } catch (JFTTableException e) {
        // A counter mismatch on delete gets its own code, JFTUX007W, and otherwise ends like any
        // other rejection.
        if (e.getDetail() instanceof CounterCheckException) {
          //カウンタエラーの場合
          //[0.効果]
          //[1.処理]
          writeMULog("JFTUX007W", key, e);
          //[2.運行管理へ応答]
          msg.setResult(false);
          msg.setError("ERR_JFTUX007W");
        } else {
          //[1.処理]
          writeMULog("JFTUX001E", key, e);
          rollback();
          //[2.運行管理へ応答]
          destroyAO(e);
          continue;
        }
      }
      if (msg.getResult()) {
        commit();
      } else {
        rollback();
      }
      setMoniMsg(msg);
      return;
    }
  }

  /**
   * 取得したインフォオブジェクトは前処理を行います。
   * <p>
   * 未設定の項目にデフォルト値をセットし、監視項目を初期化します。<br>
   *
   * @param newInfo 関連情報
   * @return insert用のテーブルインフォ
   * @see vic.jft.db.info.FdiPortInfo
   */
  private FdiPortInfo makeInsertInfo(FdiPortInfo newInfo) {
    //必要なデフォルト値をセットする。
    //IndependentField
    if (newInfo.isNull("sesConTmr")) {
      // Timer and count fields that are null default to 0; values sent in the message are kept.
      newInfo.setSesConTmr(0);
    }
    if (newInfo.isNull("sesRelTmr")) {
      newInfo.setSesRelTmr(0);
    }
    if (newInfo.isNull("nonComTmr")) {
      newInfo.setNonComTmr(0);
    }
    if (newInfo.isNull("cntRcvCnt")) {
      newInfo.setCntRcvCnt(0);
    }
    //MonitorField
    //ポート状態
    newInfo.setPrtUseSts("0");
    //総合機器ID,通信ID,運用ID,締めF/B区分,ポートテキスト数合計
    newInfo.setGmId(null);
    // Monitor fields are reset on every insert, whatever the request carried: use status "0", the
    // three IDs and the F/B kind null, and the text sum 0.
    newInfo.setTermId(null);
    newInfo.setUnyoId(null);
    newInfo.setShFlKbn(null);
    newInfo.setPrtTxtSum(0);
    return newInfo;
  }

  /**
   * 取得したインフォオブジェクトは前処理を行います。
   * <p>
   * 未設定の項目にデフォルト値をセットし、監視項目は更新前の値を引き継ぎます。<br>
   *
   * @param newInfo 関連情報
   * @param orgInfo 関連情報（Before）
   * @return update用のテーブルインフォ
   * @see vic.jft.db.info.FdiPortInfo
   */
  private FdiPortInfo makeUpdateInfo(FdiPortInfo newInfo, FdiPortInfo orgInfo) {
    //テーブルインフォの自動セットを行う。
    newInfo.setNewYmdhm(orgInfo.getNewYmdhm());
    //必要なデフォルト値をセットする。
    //IndependentField
    if (newInfo.isNull("sesConTmr")) {
      // The creation timestamp has already been copied from orgInfo, so an update never changes
      // it. The timers then get the same null-to-0 defaults as on insert.
      newInfo.setSesConTmr(0);
    }
    if (newInfo.isNull("sesRelTmr")) {
      newInfo.setSesRelTmr(0);
    }
    if (newInfo.isNull("nonComTmr")) {
      newInfo.setNonComTmr(0);
    }
    if (newInfo.isNull("cntRcvCnt")) {
      newInfo.setCntRcvCnt(0);
    }
    //MonitorField
    //送受信区分,ポート状態
    newInfo.setSndRcvKbn(orgInfo.getSndRcvKbn());
    // Send/receive kind, port status, use status and the other monitor fields are copied from the
    // fetched row, so a maintenance update cannot change the runtime state held there.
    newInfo.setPrtSts(orgInfo.getPrtSts());    //ポート状態
    newInfo.setPrtUseSts(orgInfo.getPrtUseSts());
    //総合機器ID,通信ID,運用ID,締めF/B区分,ポートテキスト数合計
    newInfo.setGmId(orgInfo.getGmId());
    newInfo.setTermId(orgInfo.getTermId());
    newInfo.setUnyoId(orgInfo.getUnyoId());
    newInfo.setShFlKbn(orgInfo.getShFlKbn());
    newInfo.setPrtTxtSum(orgInfo.getPrtTxtSum());
    return newInfo;
  }
}
