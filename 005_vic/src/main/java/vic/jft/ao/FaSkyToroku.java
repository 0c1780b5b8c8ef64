/*
 * Reads the settings this AO needs to register transfer logs with the Sky evidence web service,
 * then hands each incoming request to its FamSkyToroku main logic. faobInit runs the license check
 * and then resolves the service URL, the attachment flag and the timeout. Each is taken first from
 * an AOM property and otherwise from a system property named "vic." plus the domain name plus a
 * suffix. It then loads the resource bundles and creates the main logic; a missing mandatory value
 * destroys the AO and stops initialization. The getters expose these values after init, faobRecv
 * routes messages by body type, and faobDestroy releases the main logic.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamCommonProperty;
import vic.jft.ao.main.FamSkyToroku;
import vic.jft.message.FmComStsChgReq;
import vic.jft.message.FmSndRcvChgReq;
import vic.jft.message.FmStartReq;
import vic.jft.util.FuResource;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.util.SystemManager;
import vic.jplan.util.TraceLog;

/**
 * Sky 伝送ログメッセージを受け取ってスックリプトの
 * main 機能を提供する FaSkyToroku Proxy
 * クラス
 */
public class FaSkyToroku extends FaAOBase{
  /** jplan.propertiesファイル内のSKYプロパティ定義 */
  protected static final String JPLANPROPKEY_SKYWEBSRVCADDR = ".sky.url";
  /** jplan.propertiesファイル内のSKYプロパティ定義 */
  protected static final String JPLANPROPKEY_SKYATTACHFILE = ".sky.attachmentfile";
  /** jplan.propertiesファイル内のSKYコネクションタイムアウトプロパティ定義 */
  protected static final String JPLANPROPKEY_SKYWEBSRVTIMEOUT = ".sky.timeout";


  /** Sky証跡管理のコネクション先  */
  private String skyWebServiceAddr;


  /** Sky連携のWebService送受信ファイルにおける添付ファイル利用有無 */
  private boolean isSkyAttachmentFile;

 /** sky webService接続時の、タイムアウト時間 */
  private int skyWebServiceTimeout = -1;

  /** 伝送ログ登録 ResourceBundle */
  protected FuResource properties = null;

  /** AS2 の Resource  */
  private static FuResource as2properties = null;
  /** FaSkyToroku Proxy 自身用メインロジック */
  private FamSkyToroku aomSkyToroku;
  /**
   * AS2ライセンス有無
   */
  private boolean isAS2 = false;
  
  /**
   * FTPSライセンス有無
   */
  private boolean isFTPS = false;
  
  /**
   * Sky証跡管理連携のWebService の URL の取得 
   * @return skyWebServiceAddr String
   */
  public String getSkyWebServiceAddr(){
    // Holds the AOM property value when one is set, otherwise the system property value; null
    // before faobInit and again after faobDestroy.
    return skyWebServiceAddr;
  }

  /**
   * Sky連携のWebService送受信ファイルにおける添付ファイル利用有無 の取得
   * @return isSkyAttachmentFile boolean
   */
  public boolean isSkyAttachmentFile(){
    // False until faobInit sets it; on the system property path, any string other than "true" in
    // some letter case gives false.
    return isSkyAttachmentFile;
  }

  /**
   * SkyWebServiceのタイムアウト時間
   * @return skyWebServiceTimeout　int
   */
  public int getSkyWebServiceTimeout(){
    // Stays -1 when neither the AOM property nor a parseable system property supplies a value.
    return skyWebServiceTimeout;
  }


  /**
   * 伝送ログ登録 ResourceBundle（既存SKY用）
   * @return sky ResourceBundle
   */
  public FuResource getSkyProperties(){
    // Null until faobInit loads the resource.sky bundle.
    return properties;
  }

  /**
   * 伝送ログ登録 ResourceBundle（AS2用）
   * @return as2 ResourceBundle
   */
  public FuResource getAs2Properties(){
    // The field is static, so one bundle is shared by every instance; it is loaded only when the
    // AS2 license was found.
    return as2properties;
  }

  /**
   * FaSkyToroku Proxy 初期化処理
   */
  public void faobInit(){
    // 1. ライセンスチェック
    TraceLog.println(TraceLog.DEBUG_1,"faobInit.",this);
    // chkStartUp must run first, because it also sets isAS2 and isFTPS, and the AS2 bundle load
    // below reads isAS2.
    if(!chkStartUp()){
      destroyAO(null);
      return;
    }
    String domainNm = SystemManager.getProperty("DomainName");
    // Without a DomainName system property the domain defaults to "jft", so the URL key becomes
    // "vic.jft.sky.url".
    if (domainNm == null) {
      domainNm = "jft";
    }

    // 2. 証跡管理IP（URL）の取得
    skyWebServiceAddr = FamCommonProperty.getSkyAddrProperty(this);
    TraceLog.println(TraceLog.DEBUG_1,
        "skyWebServiceAddr  (AOM   Property) : [" + skyWebServiceAddr + "]", this);
    // The AOM property wins; the system property is read only when the AOM lookup returned null.
    if(skyWebServiceAddr == null){
      skyWebServiceAddr = SystemManager.getProperty("vic." + domainNm + JPLANPROPKEY_SKYWEBSRVCADDR);
      TraceLog.println(TraceLog.DEBUG_1,
          "skyWebServiceAddr  (Jplan Property) : [" +skyWebServiceAddr+"]", this);
      // An empty string counts as missing, and a missing URL is fatal: the AO is destroyed and
      // nothing after this point is set up.
      if ((skyWebServiceAddr == null) ||
          (skyWebServiceAddr.length() == 0)) {
        // プロパティファイル内の証跡管理IP（URL）の設定が空欄です。 key=vic.jft.sky.url
        writeULog("JFTXX006E", "vic." + domainNm + JPLANPROPKEY_SKYWEBSRVCADDR);
        destroyAO(null);
        return;
      }
    }

    // Sky連携先証跡管理機能のファイル添付有無の確認
    Boolean propVal = null;
    propVal = FamCommonProperty.getSkyAttachFileProperty(this);
    TraceLog.println(TraceLog.DEBUG_1,
        "isSkyAttachmentFile(AOM   Property) : [" + propVal + "]", this);
    // Same fallback as the URL; the AOM value already arrives as a Boolean, so only the string
    // path needs converting.
    if(propVal == null){
      String propStr = SystemManager.getProperty("vic." + domainNm + JPLANPROPKEY_SKYATTACHFILE);
      TraceLog.println(TraceLog.DEBUG_1,
          "isSkyAttachmentFile(Jplan Property) : [" + propStr + "]", this);;
      if ((propStr == null) ||
          (propStr.length() == 0)) {
        // プロパティファイル内の証跡管理機能のファイル添付有無の設定が空欄です。 key=vic.jft.
        writeULog("JFTXX006E", "vic." + domainNm + JPLANPROPKEY_SKYATTACHFILE);
        destroyAO(null);
        return;
      }
      // Boolean(String) yields true only for "true" in any letter case; values such as "yes" or
      // "1" give false rather than an error.
      propVal = new Boolean(propStr);
    }
    isSkyAttachmentFile = propVal.booleanValue();
    TraceLog.println(TraceLog.DEBUG_1,
        "isSkyAttachmentFile(boolean value ) : [" + isSkyAttachmentFile + "]", this);

    Integer time = null;
    time = FamCommonProperty.getSkyTimeoutProperty(this);
    // Unlike the URL and the attachment flag, the timeout is optional: a missing or empty system
    // property leaves -1 and initialization goes on.
    if (time == null) {
      String propStr = SystemManager.getProperty("vic." + domainNm + JPLANPROPKEY_SKYWEBSRVTIMEOUT);
      if ((propStr != null) && (propStr.length() != 0)) {
        try {
          skyWebServiceTimeout = Integer.parseInt(propStr);
        } catch (NumberFormatException e) {
          // A non-numeric value such as "30s" is only printed, and skyWebServiceTimeout keeps -1.
          e.printStackTrace();
        }
      }
    } else {
      skyWebServiceTimeout = time.intValue();
    }
    TraceLog.println(TraceLog.DEBUG_1,
        "skyWebServiceTimeout(int value ) : [" + skyWebServiceTimeout + "]", this);

    // 3.Skyコード変換テーブル Resourceクラス作成
    try{
      // The resource.sky bundle is mandatory; any exception while loading it destroys the AO.
      properties = FuResource.getInstance("resource.sky");
    }catch(Exception e){
      // コード変換テーブルResourceBundleファイルが存在しません。 resource.sky
      writeULog("JFTXS003E", "", e);
      TraceLog.println(TraceLog.FATAL, "file resource.sky not found.", this);
      destroyAO(null);
      return;
    }

    // 3.AS2用のプロパティファイル　Resourceクラス作成
    if (isAS2) { // AS2ﾗｲｾﾝｽありの場合
      // isAS2 comes from chkStartUp; without the AS2 license, resource.as2 is never loaded and its
      // absence causes no error.
      try{
        as2properties = FuResource.getInstance("resource.as2");
      } catch(Exception e) {
        // コード変換テーブルResourceBundleファイルが存在しません。 resource.as2
        writeULog("JFTXX006E", "as2." + domainNm + " file resource.as2 not found.");
        TraceLog.println(TraceLog.FATAL, "file resource.as2 not found.", this);
        destroyAO(null);
        return;

      }
    }

    // FamSkyToroku のインスタンス生成
    try {
      // Created last, after every setting and bundle above has its value; a constructor exception
      // is logged and passed to destroyAO.
      aomSkyToroku = new FamSkyToroku(this);
    } catch (Exception e) {
      // (JI) Enter code:JFTXX990E
      writeULog("JFTXX990E", e);
      destroyAO(e);
      return;
    }
  }

  /**
   * メッセージ受信処理
   * @param aoMsg メッセージ
   */
  public void faobRecv(AOMessage aoMsg){
    // 1. メッセージ受信

    TraceLog.println(TraceLog.DEBUG_1,"faobRecv.",this);
    // The body type picks the action. FmStartReq goes to execute, FmComStsChgReq and
    // FmSndRcvChgReq both trigger executePortChange after their own log codes, and any other body
    // only logs a warning.
    Object objMsg = aoMsg.getBody();
    // 2. メッセージタイプ毎にFAMメソッド呼び出し
    //  2.1 FmStartReq(伝送ログ登録要求)受信時
    if(objMsg instanceof FmStartReq){
      aomSkyToroku.execute((FmStartReq)objMsg);
    } else if (objMsg instanceof FmComStsChgReq) {
      // 3.2 FmComStsChgReq(共通ステータス変更通知)受信時
      writeDLog ( "JFTCM102I", objMsg);

      // 接続先情報、統合ポート一覧取得、統合ポートステータス取得を行う。
      aomSkyToroku.executePortChange();

    } else if (objMsg instanceof FmSndRcvChgReq) {
      // 3.3 FmSndRcvChgReq(転送ログ設定通知)受信時
      writeDLog ( "JFTCM103I", objMsg);

      // 接続先情報、統合ポート一覧取得、統合ポートステータス取得を行う。
      aomSkyToroku.executePortChange();

      } else {
      // 1.4　その他受信時
      writeULog ("JFTXX001W", objMsg);
    }
  }

  /**
   * プロパティ変更
   * @param props 変更されたプロパティセット
   */
  public void faobPropertiesChanged(AOMProperty[] props){
    // 1. プロパティ変更
    // faobPropertiesChanged.
    TraceLog.println(TraceLog.DEBUG_1,"faobPropertiesChanged.",this);
    // プロパティが変更されました（構成属性ウィンドウでの設定）のuLog出力
    // (JI)プロパティが変更されました。@
    writeDLog("JFTXX003I", null );
  }

  /**
   * 停止処理
   */
  public void faobStop(){
    // faobStop.
    TraceLog.println(TraceLog.DEBUG_1,"faobStop.",this);
    // Stopping destroys the AO immediately; the main logic is released in faobDestroy.
    destroyAO(null);
    return;
  }
  
  /**
   * 破棄処理
   */
  public void faobDestroy(){
    // faobDestroy.
    TraceLog.println(TraceLog.DEBUG_1,"faobDestroy.",this);
    
    

    // FamSkyToroku内のリソースを開放する
    if (aomSkyToroku != null) {
      // finalizeAO runs only if init got as far as creating the main logic, and clearing the field
      // means a repeated destroy skips it.
      aomSkyToroku.finalizeAO();
    }
    aomSkyToroku = null;

    // SKY-WebサービスのURLを初期化
    skyWebServiceAddr = null;
  }

  /**
   * ライセンス・キャパシティチェック
   * ＜機能概要＞
   * 1. 当AOにかかるライセンス情報を取得する。
   * 2. 許可コードを設定する。
   * @return true(正常) or false(異常)
   *
   */
  private boolean chkStartUp(){

    // 01．ライセンス情報の確認

    // 1.1 許可コードの取得
    FaKyoka fk;
    try {
      fk = FaKyoka.getFaKyoka();
    }
    // 1.2 例外発生時
    catch (SecurityException e) {
      // A SecurityException aborts startup, and its message is logged as the error code.
      String errCode = e.getMessage();
      // (JI) Enter code:JFTXX007E
      writeULog("JFTXX007E", errCode);
      // TRACEログ出力 JFTXX007E
      TraceLog.println(TraceLog.FATAL,
      "JFTXX007E Can't get license info. ErrCode=" + errCode, this);
      return false;
    }
    // 1.3 必要な許可コードが定義されていない場合
    if(!fk.isFtp() && !fk.isWeb() && !fk.isHulft() && !fk.isAs2()){
      // (JI) Enter code:JFTXX008E
      writeULog("JFTXX008E", "");
      // TRACEログ出力 JFTXX008E
      TraceLog.println(TraceLog.FATAL, "JFTXX008E No license!!!", this);
      // Reached when none of FTP, Web, HULFT or AS2 is licensed; any one of them lets startup
      // continue.
      return false;
    }

    // FTPSが利用可能な場合「true」
    isFTPS = fk.isFtp() && fk.isFtps();
    // AS2が利用可能な場合「true」
    isAS2 = fk.isAs2();

    // The flags are set only on success. FTPS needs both the FTP and the FTPS licenses, so FTP
    // licensed without FTPS gives false.
    return true;
  }

  /**
   * FTPS利用可否の取得
   * @return FTPSが利用可能な場合true
   */
  public boolean isFTPS() {
    // False until chkStartUp has succeeded.
    return isFTPS;
  }
}
