package jp.co.elveto.jftx.sky.folder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import jp.co.elveto.jftx.sky.ant.AntEngine;
import jp.co.elveto.jftx.sky.antctrl.AntExecCtrl;
import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.xml.schema.skyweb.FileListType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPatternType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPolicyType;

import org.apache.axis2.AxisFault;

/**
  * This class process order of operations for the folder monitoring.
  */
public class FolderExplorer
{

  /** The storage mng. */
  private FolderStorageMng storageMng;

  /** The id table. */
  private Hashtable idTable;

  /** The path table. */
  private Hashtable pathTable;

  /** antExecCtrl. */
  private AntExecCtrl antExecCtrl = null;

  /** antEngine. */
  private AntEngine antEngine = null;

  /**
   * Sets the ant exec ctrl.
   *
   * @param antExecCtrl the antExecCtrl to set
   */
  public void setAntExecCtrl(AntExecCtrl antExecCtrl)
  {
    this.antExecCtrl = antExecCtrl;
  }

  /**
   * Gets the ant exec ctrl.
   *
   * @return the antExecCtrl
   */
  public AntExecCtrl getAntExecCtrl()
  {
    return this.antExecCtrl;
  }

  /**
   * Sets the ant engine.
   *
   * @param antEngine the antEngine to set
   */
  public void setAntEngine(AntEngine antEngine)
  {
    this.antEngine = antEngine;
  }

  /**
   * Gets the ant engine.
   *
   * @return the antEngine
   */
  public AntEngine getAntEngine()
  {
    return this.antEngine;
  }

  /** lock object. */
  private static byte[] LOCK = new byte[0];

  /**
   * Inits the explore.
   *
   * @throws Exception the exception
   */
  public void initExplore() throws Exception
  {

    String s = AppBase.getProperty("sky.folder.info");

    if(s == null || s.length() == 0)
    {
      throw new IOException("There is no sky.foder.info property in sky_conf.xml.");
    }

    String filePath = AppBase.getProperty("sky.folder.file");
    if(filePath == null || filePath.length() == 0)
    {
      throw new IOException("There is no sky.foder.file property in sky_conf.xml.");
    }

    File fPath = new File(filePath);
    if(!fPath.exists())
    {
      fPath.mkdirs();
    }

    // hashtable initial
    this.idTable = new Hashtable();
    this.pathTable = new Hashtable();

    // Read xml file from info directory
    // check duplication id file exist
    // create FolderObject and
    // create monitor object and entry in monitor table.

    File scriptFile = new File(s);
    this.storageMng = new FolderStorageMng(this, scriptFile);

    File[] allFile = scriptFile.listFiles();

    ArrayList loaded = new ArrayList();

    for(int i = 0; i < allFile.length; i++)
    {
      File f = allFile[i];
      if(f.isDirectory())
      {
        continue;
      }

      String fileName = f.getName();
      if(fileName.endsWith(".xml.wk"))
      {
        String nm = fileName.substring(0, fileName.length() - 3);
        if(loaded.contains(nm))
        {
          // already read error file.
          AppBase.warn(nm + " was processing previously.");
          f.delete();
          continue;
        }

        // if orignal file exists, file.wk delete
        File wk = new File(f.getParent(), nm);
        if(wk.exists())
        {
          AppBase.warn(nm + " was processing previously.");
          f.delete();
          continue;
        }

        // recovery.
        AppBase.info("RECOVERY:" + nm);
        if(!f.renameTo(wk))
        {
          AppBase.warn("recovery " + nm + " failed.");
          continue;
        }

        // file.wk -> file
        f = wk;
        fileName = nm;

      }
      else if(fileName.endsWith(".xml.mk"))
      {
        String nm = fileName.substring(0, fileName.length() - 3);
        AppBase.warn(nm + " was processing previously.");
        f.delete();
        continue;

      }
      else if(!fileName.endsWith(".xml"))
      {
        continue;
      }

      try
      {
        // create FolderObject and save object.
        FolderObject folderObject = new FolderObject();
        folderObject.setExplorer(this);
        folderObject.setAntExecCtrl(this.antExecCtrl);

        AppBase.info("LOAD XML:" + fileName);
        loaded.add(fileName);
        folderObject.loadFolderInfo(f);

        String folderId = folderObject.getFolderId();
        String folderPath = SkyUtils.convertPath(folderObject.getFolderPath());

        if(this.idTable.get(folderId) != null)
        {
          // IDが重複する。
          AppBase.warn("failed in loading file [" + fileName + "], because the folderId [" + folderId
              + "] is same as other.");
        }
        else if(this.pathTable.get(folderPath) != null)
        {
          // パスが重複する。
          AppBase
              .warn("failed in loading file [" + fileName + "], because the folderPath [" + folderPath
                  + "] is same as other.");
        }
        else
        {
          // IDが重複しない。パスが重複しない。ok
          this.idTable.put(folderId, folderObject);
          this.pathTable.put(folderPath, folderObject);

          // and start-up monitor thread.
          folderObject.startMonitor();
        }

      }
      catch(Exception ex)
      {
        AppBase.warn("failed in loading file. [" + fileName + "]", ex);
      }

    }

  }

  /**
   * Stop explore.
   */
  public void stopExplore()
  {
    AppBase.debug("CALLED stopExplore()");

    FolderZoneMng.stopMonitoring();

    if(this.storageMng != null)
    {
      this.storageMng.destroy();
      this.storageMng = null;
    }
    AppBase.info("ObjectMonitor finished.");
  }

  /**
   * get folder list by regex.
   *
   * @param folderId regex of folder id
   * @param folderPath regex of folder path
   * @return the folder list
   */
  public ArrayList getFolderList(String folderId, String folderPath)
  {
    ArrayList arrayList = new ArrayList();

    if(this.idTable == null || this.pathTable == null)
    {
      return arrayList;
    }

    if(folderId != null && !folderId.equals(""))
    {
      FolderObject fdObj = (FolderObject)this.idTable.get(folderId);
      if(fdObj != null)
      {
        arrayList.add(fdObj);
      }
      else
      {
        Enumeration enu = this.idTable.keys();
        while(enu.hasMoreElements())
        {
          String key = (String)enu.nextElement();
          try
          {
            if(Pattern.matches(folderId, key))
            {
              arrayList.add(this.idTable.get(key));
            }
          }
          catch(PatternSyntaxException ex)
          {
            continue;
          }
        }
      }
    }
    else if((folderId == null || folderId.equals("")) && (folderPath != null && !folderPath.equals("")))
    {
      String convertPath = SkyUtils.convertPath(folderPath);
      FolderObject fdObj = (FolderObject)this.pathTable.get(convertPath);
      if(fdObj != null)
      {
        arrayList.add(fdObj);
      }
      else
      {
        Enumeration enu = this.pathTable.keys();
        while(enu.hasMoreElements())
        {
          String key = (String)enu.nextElement();
          try
          {
            if(Pattern.matches(folderPath, key))
            {
              arrayList.add(this.pathTable.get(key));
            }
          }
          catch(PatternSyntaxException ex)
          {
            continue;
          }
        }
      }
    }
    else
    {
      arrayList.addAll(this.idTable.values());
    }

    return arrayList;

  }

  /**
   * Gets the folder info.
   *
   * @param folderId the folder id
   * @param folderPath the folder path
   * @return the folder info
   */
  public ArrayList getFolderInfo(String folderId, String folderPath)
  {

    ArrayList arrayList = new ArrayList();

    if(folderId != null && !folderId.equals("") && this.idTable != null && this.idTable.get(folderId) != null)
    {
      arrayList.add(this.idTable.get(folderId));

    }
    else if(folderPath != null && !folderPath.equals("") && this.pathTable != null
        && this.pathTable.get(SkyUtils.convertPath(folderPath)) != null)
    {
      arrayList.add(this.pathTable.get(SkyUtils.convertPath(folderPath)));
    }

    return arrayList;
  }

  /**
   * create new folder.
   *
   * @param folderPath the folder path
   * @param folderInfo the folder info
   * @throws AxisFault the axis fault
   */
  public void create(String folderPath, FolderType folderInfo) throws AxisFault
  {
    if(!folderPath.equals(folderInfo.getFolderPath()))
    {
      // on http://.../folderPath/ 、送付データのフォルダパス=folderPathでありません。
      AppBase.error("Validation check fault");
      SkyUtils.throwAxisFault("SKYFM018W");
    }

    // validation check.
    checkValidation(folderPath, folderInfo);

    // create folder object.
    createObject(folderPath, folderInfo);

  }

  /**
   * valid error.
   *
   * @param msg the msg
   * @throws AxisFault the axis fault
   */
  private void validError(String msg) throws AxisFault
  {
    SkyUtils.throwAxisFault("SKYFM018W", msg);
  }

  /**
   * check validation.
   *
   * @param folderPath the folder path
   * @param folderInfo the folder info
   * @throws AxisFault the axis fault
   */
  private void checkValidation(String folderPath, FolderType folderInfo) throws AxisFault
  {
    if(folderInfo == null)
    {
      // データの中にフォルダー情報を含めない。
      validError("not found folder information.");
    }

    File file = new File(folderPath);

    if(!file.isAbsolute())
    {
      // データの中に、フォルダパスが絶対パスでない。
      validError("the folderPath [ " + folderPath + "] is not a absolute path.");
    }

    if(!file.exists())
    {
      // フォルダを作成する。
      if(!file.mkdirs())
      {
        // フォルダを作成に失敗する。権限、不正なパス名などの理由にために…
        validError("fail to create directory [" + folderPath + "].");
      }
    }

    if(!file.isDirectory())
    {
      // フォルダパスがフォルダではない、存在しているのがファイルである。
      validError("the folder path [" + folderPath + "] is not a directory.");
    }

    if(!file.canRead())
    {
      // フォルダ権限が読み取り権限を持たない。
      validError("the directory [" + folderPath + "] is not readable.");
    }

    if(!file.canWrite())
    {
      // フォルダ権限が書き込み権限を持たない。
      validError("the directory [" + folderPath + "] can not write.");
    }

    if(folderInfo.getMonitorPolicy() == null)
    {
      // 監視ポリシー情報はない。
      validError("not found monitor policy.");
    }

    MonitorPolicyType mp = folderInfo.getMonitorPolicy();
    boolean mpScriptIdOk = false;
    String mpScriptId = mp.getScriptId();
    if(mpScriptId != null && !mpScriptId.equals(""))
    {
      if(this.antEngine.exists(mpScriptId))
      {
        // スクリプトIDが設置されるし、スクリプトが実在する。
        mpScriptIdOk = true;

      }
    }
    if(mp.getInterval() <= 0)
    {
      // 監視間隔は0以下の数値である。
      validError("the interval of monitor-policy is less then zero.");
    }

    MonitorPatternType[] mpts = mp.getPattern();
    if(mpts == null || mpts.length == 0)
    {
      // 監視パターンがない。
      validError("not found monitor-pattern in monitor-policy.");
    }

    for(int i = 0; i < mpts.length; i++)
    {
      String patternId = mpts[i].getPatternId();
      if(patternId == null)
      {
        // パターンのID(pattern-id)がない。
        validError("not found pattern-id in monitor-pattern [" + i + "].");
      }

      if(mpts[i].getActionPattern() == null)
      {
        // アクションパターンがない。
        validError("not found action-pattern in monitor-pattern [" + patternId + "].");
      }

      String empt = mpts[i].getActionPattern();
      if("before".equals(empt) || "after".equals(empt))
      {
        // 動作の場合の検索パターンの不要。
      }
      else
      {

        if(mpts[i].getFileNamePattern() == null)
        {
          // ファイル名パターンがない。
          validError("not found file-name-pattern in monitor-pattern [" + patternId + "].");
        }

        try
        {
          Pattern.compile(mpts[i].getFileNamePattern());
        }
        catch(Exception e)
        {
          // ファイル名の正規表現が有効ではない。
          validError("the file-name-pattern in monitor-pattern [" + patternId + "] is a invalid regex.");
        }
      }

      String mptScriptId = mpts[i].getScriptId();
      if(mptScriptId != null && !mptScriptId.equals(""))
      {
        // パターンのスクリプトIDが設置された…本当にあり場合のみ
        if(!this.antEngine.exists(mptScriptId))
        {
          // パターンのスクリプトIDは実在しませんでした。
          validError("the script [" + mptScriptId + "] in monitor-pattern [" + patternId + "] is not exist.");
        }
      }
      else if(!mpScriptIdOk)
      {
        // マスタスクリプトIDでもダメ、パターンスクリプトIDでもない場合、エラー。
        validError("not found script-id in monitor-pattern [" + patternId + "].");
      }
    }

    for(int i = 0; i < mpts.length; i++)
    {
      for(int j = 0; j < mpts.length; j++)
      {
        if(i != j)
        {
          if(mpts[i].getPatternId().equals(mpts[j].getPatternId()))
          {
            // 2つ以上の同じのパターンIDがある場合。実行順のブレークが発生するために許されない。
            validError("the monitor-pattern  [" + mpts[i].getPatternId() + "] was redefined.");
          }
        }
      }
    }

    String mOrder = mp.getOrder();
    if(mOrder != null && !mOrder.equals(""))
    {
      // order指定された場合、その中のパターンはパターン情報の中にある。
      String[] mOrders = mOrder.split("\\s*,\\s*");

      boolean ok = false;
      for(int i = 0; i < mOrders.length; i++)
      {
        ok = false;
        for(int j = 0; j < mpts.length; j++)
        {
          if(mOrders[i].equals(mpts[j].getPatternId()))
          {
            ok = true;
            break;
          }
        }
        if(!ok)
        {
          validError("the monitor pattern [" + mOrders[i] + "] defined in order-string is not found.");
        }
      }
    }
  }

  /**
   * create folder object.
   *
   * @param folderPath the folder path
   * @param folderInfo the folder info
   * @throws AxisFault the axis fault
   */
  private void createObject(String folderPath, FolderType folderInfo) throws AxisFault
  {
    // アクセス排他のID確保処理（非同時な処理の為）
    String folderId = this.storageMng.regFolderId(folderInfo.getFolderId());

    boolean okFlg = false;
    try
    {
      okFlg = createObject(folderId, folderPath, folderInfo);
    }
    finally
    {
      // もし、作成失敗する時、キャンセル処理が発生する。
      if(okFlg)
      {
        this.storageMng.fixFolderId(folderId);

      }
      else
      {
        this.storageMng.cancelFolderId(folderId);

      }
    }
  }

  /**
   * create and register folder object with the reserved id.
   *
   * @param folderId the reserved folder id
   * @param folderPath the folder path
   * @param folderInfo the folder info
   * @return true when the folder object was created
   * @throws AxisFault the axis fault
   */
  private boolean createObject(String folderId, String folderPath, FolderType folderInfo) throws AxisFault
  {
    // 再度、パスの重複チェックする。（非同時な処理の為）
    FolderObject testObject = (FolderObject)this.pathTable.get(SkyUtils.convertPath(folderPath));
    if(testObject != null)
    {
      AppBase.error("folderPath already exist.");
      SkyUtils.throwAxisFault("SKYFM012W");
    }

    // フォルダオブクトインスタンスと初期化する。
    FolderObject folderObject = new FolderObject();

    folderObject.setFolderId(folderId);
    folderObject.setFolderPath(folderPath);

    folderInfo.setFolderId(folderId);
    folderInfo.setFolderPath(folderPath);

    folderObject.setFolderInfo(folderInfo);
    folderObject.setExplorer(this);
    folderObject.setAntExecCtrl(this.antExecCtrl);

    // 初期化
    folderObject.init();

    // save info XML to info folder.
    folderObject.saveFolderInfo();

    // フォルダファイルのロードテスト。
    folderObject.setFileLoad(new File(folderId));

    // ID,パスのハッシュテーブルと登録される。
    this.idTable.put(folderId, folderObject);
    this.pathTable.put(SkyUtils.convertPath(folderPath), folderObject);

    // 監視トレッドを起動される。
    // もし、監視ポリシーがエンブルをされていなければ、直ぐ終了される。
    folderObject.startMonitor();

    return true;
  }

  /**
   * 更新フォルダのバックアップはない。
   *
   * @param folderPath the folder path
   * @param folderInfo the folder info
   * @throws AxisFault the axis fault
   */
  private void updateObject(String folderPath, FolderType folderInfo) throws AxisFault
  {
    AppBase.info("FolderExplorer: updateObject[" + folderPath + "]");
    // フォルダの存在チェック。
    FolderObject folderObject = (FolderObject)this.pathTable.get(SkyUtils.convertPath(folderPath));
    if(folderObject != null)
    {
      // 監視を停止する。LOCK^^^
      synchronized(getLock())
      {

        // もし、更新のフォルダのバックアップON/OFFオプション、新しいのと異なる場合、
        // エラーが発生する。
        boolean orgBFlg = folderObject.getFolderInfo().getBackupInFolder();
        boolean newBFlg = folderInfo.getBackupInFolder();
        if(orgBFlg != newBFlg)
        {
          SkyUtils.throwAxisFault("SKYFM033W");
        }

        // ①もし、監視ポリシーがエンブルをされていなければ、直ぐ終了される。
        // ②もし、監視ポリシーがエンブルをされる、TimeZoneスレッドは監視を停止される。
        FolderZoneMng.isStopMonitoring(folderObject);

        // TimeZoneの中から外す
        FolderZoneMng.removeFolderObject(folderObject);

        // 既存フォルダのIDを保存する。
        String folderId = folderObject.getFolderId();
        FileListType fileList = folderObject.getFileList();

        // フォルダ新しい実例を作成して、基本情報を設定する。
        folderObject = new FolderObject();
        folderObject.setFolderId(folderId);
        folderObject.setFolderPath(folderPath);

        if(fileList != null)
        {
          fileList.setFolderId(folderId);
          fileList.setFolderPath(folderPath);
          folderObject.setFileList(fileList);
        }

        FolderType newFd = new FolderType();
        newFd.setFolderId(folderId);
        newFd.setFolderPath(folderPath);
        newFd.setFolderInfo(folderInfo.getFolderInfo());
        newFd.setMonitorPolicy(folderInfo.getMonitorPolicy());
        newFd.setDescription(folderInfo.getDescription());
        newFd.setBackupInFolder(folderInfo.getBackupInFolder());

        folderObject.setFolderInfo(newFd);
        folderObject.setExplorer(this);
        folderObject.setAntExecCtrl(this.antExecCtrl);

        // 初期化
        folderObject.init();

        // save info XML to info folder.
        folderObject.saveFolderInfo();

        // 新しいフォルダIDによって、ファイルは探索し、ファイルリストを保存する。
        folderObject.setFileLoad(new File(folderId));

        // ID,パスのハッシュテーブルと登録される。
        this.idTable.put(folderId, folderObject);
        this.pathTable.put(SkyUtils.convertPath(folderPath), folderObject);

        // 新しい監視プランを起動する。
        // もし、監視ポリシーがエンブルをされていなければ、起動しない。
        MonitorPolicyType mp = folderObject.getMonitorPolicyType();
        if(mp.getUsable())
        {
          folderObject.startMonitor();
        }

      }
    }
    else
    {
      // フォルダがありません。
      SkyUtils.throwAxisFault("SKYFM013W");
    }
  }

  /**
   * update the folder.
   *
   * @param folderPath the folder path
   * @param folderInfo the folder info
   * @throws AxisFault the axis fault
   */
  public void update(String folderPath, FolderType folderInfo) throws AxisFault
  {

    String xPath = folderInfo.getFolderPath();
    if(xPath != null && !folderPath.equals(xPath))
    {
      // HTTPリクエストの中にあるフォルダのパスは構造的パスと異なる。
      SkyUtils.throwAxisFault("SKYFM019W");
    }

    // 更新データの有効性をチェックする。
    checkValidation(folderPath, folderInfo);

    // フォルダを更新する。
    updateObject(folderPath, folderInfo);

  }

  /**
   * delete folder by folder id.
   *
   * @param folderId the folder id
   * @return the hashtable
   * @throws AxisFault the axis fault
   */
  public Hashtable delete(String folderId) throws AxisFault
  {
    // フォルダを探す。
    FolderObject folderObject = (FolderObject)this.idTable.get(folderId);

    if(folderObject == null)
    {
      // フォルダがありません。
      SkyUtils.throwAxisFault("SKYFM013W");
    }

    // 削除されるフラグを設定する。
    folderObject.setDeleteFlag(true);
    // フォルダを削除して
    folderObject.deleteFolder();

    // メモリ上から削除する
    this.idTable.remove(folderId);
    this.pathTable.remove(SkyUtils.convertPath(folderObject.getFolderPath()));

    // 現在稼働中の監視プランを停止する。
    FolderZoneMng.removeFolderObject(folderObject);

    Hashtable hashTable = new Hashtable();
    hashTable.put("0", folderObject);

    return hashTable;
  }

  /**
   * delete folder file not do recover folder.
   *
   * @param folderId the folder id
   * @return the hashtable
   * @throws AxisFault the axis fault
   */
  public Hashtable cleanup(String folderId) throws AxisFault
  {
    // フォルダを探す。
    FolderObject folderObject = (FolderObject)this.idTable.get(folderId);

    if(folderObject == null)
    {
      // フォルダがありません。
      SkyUtils.throwAxisFault("SKYFM013W");
    }

    // フォルダをクリーンアップする。
    folderObject.cleanup();

    Hashtable hashTable = new Hashtable();
    hashTable.put("0", folderObject);

    return hashTable;
  }

  /**
   * get folder id by path.
   *
   * @param folderPath the folder path
   * @return the folder id
   */
  public String getFolderId(String folderPath)
  {
    FolderObject folderObjectInTable = (FolderObject)this.pathTable.get(SkyUtils.convertPath(folderPath));
    String folderId = folderObjectInTable.getFolderId();
    return folderId;
  }

  /**
   * Gets the folder object.
   *
   * @param folderId the folder id
   * @return the folder object
   */
  public FolderObject getFolderObject(String folderId)
  {
    // フォルダを探す。
    FolderObject folderObject = (FolderObject)this.idTable.get(folderId);
    return folderObject;
  }

  /**
   * TimeZone thread complete a process then call this function. if the
   * folderObject still monitor object then starting it by next time. if the
   * folderObject not a monitor object then remove from the folder zone
   * management.
   *
   * @param folderObject the folder object
   * @throws AxisFault the axis fault
   */
  public void runNext(FolderObject folderObject) throws AxisFault
  {
    // 取り消されるフォルダがありません。
    if(folderObject == null)
    {
      return;
    }

    if(folderObject.isDeleted())
    {
      // 削除されるフォルダだったら…
      folderObject.deleteFolderFile();
    }

    if(folderObject != null)
    {
      MonitorPolicyType mp = folderObject.getMonitorPolicyType();
      if(mp.getUsable() && !folderObject.isDeleted())
      {
        // 監視されるフォルダだったら
        folderObject.startMonitor();
      }
      else
      {
        // もう、監視されないフォルダを、監視ゾーンから脱退させる。
        FolderZoneMng.removeFolderObject(folderObject);
      }
    }
  }

  /**
   * @return the lock
   */
  public static byte[] getLock()
  {
    return FolderExplorer.LOCK;
  }

}
