package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniMstAo;
import vic.jft.db.CounterCheckException;
import vic.jft.db.FdJFTXSkyExeTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiSkyExeInfo;
import vic.jft.message.FmSkyExeListMsg;
import vic.jft.message.FmSkyExeMainteMsg;
import vic.jft.ao.FaAOBase;

/**
 * 車上アプリマスタテーブルのアクセスオブジェクトクラス。<br>
 * <p>
 * 端末マスタ監視オブジェクトへ生成される、FdJFTXSkyExeTableに対するアクセスオ
 * ブジェクトです。
 */
public class FamMoniMstSkyExe extends FamMoniMainBase {

  private FdJFTXSkyExeTable tableSKYEXE;

  /**
   * 車上アプリマスタテーブルのAOを構築します。
   * @param faMoniMstAo 呼び出し元の端末マスタ監視AOオブジェクト
   * @see #aoMainInit() 変数の初期化を行います
   */
  public FamMoniMstSkyExe(FaMoniMstAo faMoniMstAo) {
    super(faMoniMstAo);
    aoMainInit();
  }

  /**
   * 変数の初期化を行います
   *
   * @see FamMoniMainBase#createTable()
   */
  private void aoMainInit() {
    //A.Table
    setTableMask(FaAOBase.DB_SKYEXE);
    createTable();
    //B.Field
    tableSKYEXE =
            (FdJFTXSkyExeTable)getTable(FaAOBase.DB_SKYEXE);
  }

  /**
   * 車上アプリマスタテーブルのレコード取得を行います。
   * <p>
   * 車上アプリマスタテーブルに対し、指定した情報のレコードの取得を行います。
   *
   * @see FmSkyExeMainteMsg#getExeId()
   * @see vic.jft.db.FdJFTXSkyExeTable#selectByPk(java.lang.String)
   * 車上アプリマスタテーブルインフォ管理のselectByPk()
   * @see FmSkyExeMainteMsg#setResult(boolean)
   * @see FmSkyExeMainteMsg#setError(java.lang.String)
   * @see FamMoniMainBase#KEY_EXEID
   * @see vic.jft.db.JFTTableException
   */
  public void selectRecord() {
    FmSkyExeMainteMsg msg = (FmSkyExeMainteMsg) getMoniMsg();
    String key = KEY_EXEID + msg.getExeId();
    while (true) {
      try {
        //【処理１】
        //車上アプリ識別IDをキーとしてデータテーブル検索を行う。
        FdiSkyExeInfo info = tableSKYEXE.selectByPk(msg.getExeId());
        // A missing row sets result false and the message is returned. Only a JFTTableException
        // causes a retry.
        if (info == null) {
          //データが存在しない場合
          //[0.効果]
          //[1.処理]
          writeMULog("JFTUX003W", key, tableSKYEXE);
          //[2.運行管理へ応答]
          msg.setResult(false);
          msg.setError("ERR_JFTUX003W");
        } else {
          //データが存在する場合
          //[1.処理]
          msg.setSkyExeInfo(info);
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
   * 車上アプリマスタテーブルのレコード登録を行います。
   * <p>
   * 車上アプリマスタテーブルに対し、指定した情報のレコードの登録を行います。
   *
   * @see FmSkyExeMainteMsg#getSkyExeInfo()
   * @see #makeInfo(vic.jft.db.info.FdiSkyExeInfo)
   * 登録前データの必要項目セット
   * @see vic.jft.db.FdJFTXSkyExeTable#insert(vic.jft.db.info.FdiBasicInfo)
   * 車上アプリマスタテーブルインフォ管理のinsert()
   * @see FmSkyExeMainteMsg#setResult(boolean)
   * @see FmSkyExeMainteMsg#setError(java.lang.String)
   * @see FamMoniMainBase#KEY_EXEID
   * @see vic.jft.db.JFTTableException
   */
  public void insertRecord() {
    FmSkyExeMainteMsg msg = (FmSkyExeMainteMsg)getMoniMsg();
    FdiSkyExeInfo newInfo = msg.getSkyExeInfo();
    String key = KEY_EXEID + newInfo.getExeId();
    // Nothing is checked before the insert here. insert() returning 0 is the only failure handled
    // without an exception.
    begin();
    while(true) {
      try {
        //[1.処理]
        newInfo = makeInfo(newInfo);
        //【処理１】
        //車上アプリマスタテーブルレコード登録
        if (tableSKYEXE.insert(newInfo) == 0) {
          //登録に失敗した場合
          //[1.処理]
          writeMULog("JFTUX011W", key, tableSKYEXE);
          //[2.運行管理へ応答]
          msg.setResult(false);
          msg.setError("ERR_JFTUX011W");
        }
      } catch (JFTTableException e) {
        //[1.処理]
        writeMULog("JFTUX001E", key, e);
        // Rollback comes before destroyAO() so the failed attempt's changes are discarded before
        // the retry.
        rollback();
        //[2.運行管理へ応答]
        destroyAO(e);
        continue;
      }
      //[0.効果]
      if(msg.getResult()) {
        // Commit happens only if no branch set result false.
        commit();
      }
      else {
        rollback();
      }
      setMoniMsg(msg);
      return;
    }
  }  

  /**
   * 車上アプリマスタテーブルのレコード更新を行います。
   * <p>
   * 車上アプリマスタテーブルに対し、指定した情報のレコードの更新を行います。
   *
   * @see FmSkyExeMainteMsg#getSkyExeInfo()
   * @see vic.jft.db.FdJFTXSkyExeTable#selectByPk4Update(java.lang
   * .String) 車上アプリマスタテーブルインフォ管理のselectByPk4Update
   * @see #makeUpdateInfo(vic.jft.db.info.FdiSkyExeInfo,
   * vic.jft.db.info.FdiSkyExeInfo)  更新前データの必要項目セット
   * @see vic.jft.db.FdJFTXSkyExeTable#updateByPk4MM(vic.jft.db.info.FdiBasicInfo,
          * vic.jft.db.info.FdiBasicInfo)
   * 車上アプリマスタテーブルインフォ管理のupdateByPk4MM
   * @see FmSkyExeMainteMsg#setResult(boolean)
   * @see FmSkyExeMainteMsg#setError(java.lang.String)
   * @see CounterCheckException
   * @see FamMoniMainBase#KEY_EXEID
   * @see vic.jft.db.JFTTableException
   */
  public void updateRecord() {
    FmSkyExeMainteMsg msg = (FmSkyExeMainteMsg) getMoniMsg();
    FdiSkyExeInfo newInfo = msg.getSkyExeInfo();
    String key = KEY_EXEID + newInfo.getExeId();
    begin();
    while (true) {
      try {
        //【処理１】
        //車上アプリマスタテーブルのレコードロックする（更新用）
        FdiSkyExeInfo orgInfo =
          tableSKYEXE.selectByPk4Update(newInfo.getExeId());
        // The row is read with an update lock. This table has no in-use check, so any existing row
        // may be updated.
        if (orgInfo == null) {
          //データが存在しない場合
          //[0.効果]
          //[1.処理]
          writeMULog("JFTUX003W", key, tableSKYEXE);
          //[2.運行管理へ応答]
          msg.setResult(false);
          msg.setError("ERR_JFTUX003W");
        } else {
          //取得したインフォの前処理をする。
          //新規インフォにOrgInfoのテーブルインフォの自動セットを行う。
          newInfo = makeUpdateInfo(newInfo, orgInfo);
          //【処理３】
          tableSKYEXE.updateByPk4MM(newInfo, orgInfo);
        }
      } catch (JFTTableException e) {
        // A counter mismatch rejects the request. Result is set false, the change is rolled back
        // below, and there is no retry.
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
      if(msg.getResult()) {
        commit();
      }
      else {
        rollback();
      }
      //[0.効果]
      setMoniMsg(msg);
      return;
    }
  }

  /**
   * 車上アプリマスタテーブルレコードの削除
   * <p>
   * 車上アプリマスタテーブルに対し、指定した情報のレコードの削除を行います。
   *
   * @see FmSkyExeMainteMsg#getSkyExeInfo()
   * @see vic.jft.db.FdJFTXSkyExeTable#selectByPk4Update(java.lang
   * .String) 車上アプリマスタテーブルのselectByPk4Update()
   * @see vic.jft.db.FdJFTXSkyExeTable#deleteByPk4MM(vic.jft.db.info.FdiBasicInfo,
          * vic.jft.db.info.FdiBasicInfo)
   * 車上アプリマスタテーブルのdeleteByPk4MM()
   * @see FmSkyExeMainteMsg#setResult(boolean)
   * @see FmSkyExeMainteMsg#setError(java.lang.String)
   * @see CounterCheckException
   * @see FamMoniMainBase#KEY_EXEID
   * @see vic.jft.db.JFTTableException
   */
  public void deleteRecord() {
    FmSkyExeMainteMsg msg = (FmSkyExeMainteMsg)getMoniMsg();
    FdiSkyExeInfo newInfo = msg.getSkyExeInfo();
    String key = KEY_EXEID + newInfo.getExeId();
    newInfo.getUpdCnt();
    while(true) {
      // begin() is inside the loop here, so every retry opens its own transaction.
      begin();
      try {
        //【処理１】
        //車上アプリマスタテーブルレコードをロックする。
        FdiSkyExeInfo orgInfo =
          tableSKYEXE.selectByPk4Update(newInfo.getExeId());
        if (orgInfo == null) {
          //存在しない場合
          //[0.効果]
          //[1.処理]
          writeMULog("JFTUX003W", key, tableSKYEXE);
          //[2.運行管理へ応答]
          msg.setResult(false);
          msg.setError("ERR_JFTUX003W");
        }
        else {
          //【処理２】
          tableSKYEXE.deleteByPk4MM(newInfo, orgInfo);
        }
      }
      catch(JFTTableException e) {
        // A counter mismatch on delete uses JFTUX007W. The handling otherwise matches update.
        if(e.getDetail() instanceof CounterCheckException) {
          //カウンタエラーの場合
          //[0.効果]
          //[1.処理]
          writeMULog("JFTUX007W", key, e);
          //[2.運行管理へ応答]
          msg.setResult(false);
          msg.setError("ERR_JFTUX007W");
        }
        else {
          //[1.処理]
          writeMULog("JFTUX001E", key, e);
          rollback();
          //[2.運行管理へ応答]
          destroyAO(e);
          continue;
        }
      }
      if(msg.getResult()) {
        commit();
      }
      else {
        rollback();
      }
      setMoniMsg(msg);
      return;
    }
  }

  /**
   * 車上アプリマスタテーブルのリスト表示を行います。
   *
   * <p>
   * 車上アプリマスタテーブルに対し、リスト表示を行います。
   *
   * @see vic.jft.db.FdJFTXSkyExeTable#select()
   * 車上アプリマスタテーブルインフォ管理のselect()
   * @see java.util.Vector#addElement(java.lang.Object)  引数のオブジェクトをリストに追加します
   * @see FmSkyExeListMsg#setSkyExeInfo(java.util.Vector)
   * 取得した情報をメッセージに格納
   * @see FmSkyExeListMsg#setError(java.lang.String)
   * @see vic.jft.db.JFTTableException
   */
  public void selectList() {
    FmSkyExeListMsg msg = (FmSkyExeListMsg)getMoniMsg();
    Vector infoData = new Vector();
    while (true) {
      try {
        int count = 0;
        //検索にロックは不要
        //【処理１】
        //車上アプリマスタテーブルオープン
        FdiSkyExeInfo skyExeInfo = tableSKYEXE.select();
        // An empty table logs an informational entry with an empty key and sets an RST_ code. The
        // result flag stays unchanged.
        if (skyExeInfo == null) {
          //最初のデータが存在しない場合
          //[0.効果]
          //[1.処理]
          writeMDLog("JFTUX003I", "", tableSKYEXE);
          //[2.運行管理へ応答]
          msg.setError("RST_JFTUX003I");
        } else {
          //最初のデータが存在する場合
          while (skyExeInfo != null) {
            infoData.addElement(skyExeInfo);
            skyExeInfo = tableSKYEXE.selectNext();
            count++;
          }
          //[0.効果]
          //[2.運行管理へ応答]
          msg.setSkyExeInfo(infoData);
        }
      } catch (JFTTableException e) {
        //[0.効果]
        //[1.処理]
        writeMULog("JFTUX001E", "", e);
        //[2.運行管理へ応答]
        destroyAO(e);
        continue;
      }
      setMoniMsg(msg);
      return;
    }
  }

  /**
   * 取得したインフォオブジェクトに対して更新前処理を行う
   * <p>
   * 更新前データの登録日時を引き継ぎ、登録更新前処理を行います。
   *
   * @param newInfo 更新後データ
   * @param orgInfo 更新前データ
   * @return update用に直されたInfo
   */
  private FdiSkyExeInfo makeUpdateInfo(FdiSkyExeInfo newInfo,
          FdiSkyExeInfo orgInfo) {
    //テーブルインフォの自動セットを行う。
    newInfo.setNewYmdhm(orgInfo.getNewYmdhm());
    //更新前処理。
    newInfo = makeInfo(newInfo);
    // Creation time comes from the stored row. Other fields pass through makeInfo() exactly as
    // they do for insert, so defaults added there apply to both.
    return newInfo;
  }

  /**
   * 取得したインフォオブジェクトに対して登録更新前処理を行う
   *
   * @param newInfo 登録または更新しようとするデータ
   * @return 登録または更新用に直されたInfo
   * @see vic.jft.db.info.FdiSkyExeInfo
   */
  private FdiSkyExeInfo makeInfo(FdiSkyExeInfo newInfo) {
    //設定が必要な項目はないため、そのまま返す。
    return newInfo;
  }

}
