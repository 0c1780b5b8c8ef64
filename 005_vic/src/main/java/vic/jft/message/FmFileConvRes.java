/*
 * Format conversion completion message. It carries file key info, file name, source kind (external
 * or internal), history identifier, expand flag, file sequence number, registration category ID,
 * FX/VR kind, user info and file size. The twelve-argument form adds the source extension message
 * and source file name used for batch conversion. Both full constructors set the command and mark
 * the message complete, then route each argument through its setter. The only derived value is
 * isExternal, which compares the source kind with the EXTERNAL constant.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.message.info.FmiExtMsgInfo;
import vic.jft.message.info.FmiUserInfo;

/**
 * フォーマット変換完了メッセージクラス
 */
public class FmFileConvRes
    extends FmFileKeyBase {

  private static final long serialVersionUID = -2362253638579418063L;
  /* ファイルソース　外部 */
  public static final String EXTERNAL = "external";
  /* ファイルソース　内部 */
  public static final String INTERNAL = "internal";
  /* コマンド */
  public static final String FILE_CONV_RES = "FILE_CONV_RES";

  /* ファイルソース区分 */
  private String srcKbn = null;
  /* 履歴識別情報 */
  private String sStrYmdhmsm = null;
  /* 展開/圧縮 */
  private boolean expanse = false;
  /* 電子ファイル通番 */
  private int phsRecCnt = 0;
  /* 登録業務区分ID */
  private String  regUnyoId = null;
  /* FX／VR区分 */
  private String fxvrKubun = null;
  /* userinfo */
  private FmiUserInfo userInfo = null;
  /* 電子ファイルサイズ */
  private long flSize = 0;

  /* 変換元拡張メッセージ */
  private FmiExtMsgInfo extMsgInfo = null;
  /* 変換元ファイル名 */
  private String sendFileName = null;


//--------------------------------------------------- コンストラクタ
  /**
   * <p>コンストラクタ</p>
   */
  public FmFileConvRes() {
    // Defaults are null for objects, false for expanse and 0 for both phsRecCnt and flSize; the
    // second 0 is an int literal widened to long. extMsgInfo and sendFileName are not among the
    // arguments, so they keep their null initial values.
    this(null, null, null, null, false, 0, null, null, null, 0);
  }
  /**
   * <p>コンストラクタ</p>
   * @param fileKeyInfo ファイル識別情報
   * @param fileName ファイル名
   * @param srcKbn ファイルソース区分
   * @param sStrYmdhmsm 履歴識別情報
   * @param expanse 展開/圧縮
   * @param phsRecCnt 電子ファイル通番
   * @param regUnyoId 登録業務区分ID
   * @param fxvrKubun FX/VR区分
   * @param userInfo FmiUserInfo
   * @param flSize ファイルサイズ
   */
  public FmFileConvRes(FdiFileKeyInfo fileKeyInfo,
                       String fileName,
                       String srcKbn,
                       String sStrYmdhmsm,
                       boolean expanse,
                       int  phsRecCnt,
                       String regUnyoId,
                       String fxvrKubun,
                       FmiUserInfo userInfo,
                       long flSize) {
      // This constructor never sets extMsgInfo or sendFileName; a message built this way reports
      // null for both until their setters are called.
      super();
      setCommand( FILE_CONV_RES );
      setComplete(true);
      setFileKeyInfo(fileKeyInfo);
      setFileName(fileName);
      setSrcKbn( srcKbn );
      setSStrYmdhmsm( sStrYmdhmsm );
      setExpanded( expanse );
      setPhsRecCnt( phsRecCnt );
      setRegUnyoId( regUnyoId );
      setFxvrKubun( fxvrKubun );
      setUserInfo( userInfo );
      setFlSize( flSize );
  }


  /**
   * <p>コンストラクタ</p>
   * @param fileKeyInfo ファイル識別情報
   * @param fileName ファイル名
   * @param srcKbn ファイルソース区分
   * @param sStrYmdhmsm 履歴識別情報
   * @param expanse 展開/圧縮
   * @param phsRecCnt 電子ファイル通番
   * @param regUnyoId 登録業務区分ID
   * @param fxvrKubun FX/VR区分
   * @param userInfo FmiUserInfo
   * @param flSize ファイルサイズ
   * @param extMsgInfo FmiExtMsgInfo
   * @param sendFileName 変換元ファイル名
   */
  public FmFileConvRes(FdiFileKeyInfo fileKeyInfo,
                       String fileName,
                       String srcKbn,
                       String sStrYmdhmsm,
                       boolean expanse,
                       int  phsRecCnt,
                       String regUnyoId,
                       String fxvrKubun,
                       FmiUserInfo userInfo,
                       long flSize,
                       FmiExtMsgInfo extMsgInfo,
                       String sendFileName) {
      // Repeats the ten-argument constructor's steps instead of delegating to it, then sets the
      // two batch fields. Any change to the shared setup has to be made in both constructors.
      super();
      setCommand( FILE_CONV_RES );
      setComplete(true);
      setFileKeyInfo(fileKeyInfo);
      setFileName(fileName);
      setSrcKbn( srcKbn );
      setSStrYmdhmsm( sStrYmdhmsm );
      setExpanded( expanse );
      setPhsRecCnt( phsRecCnt );
      setRegUnyoId( regUnyoId );
      setFxvrKubun( fxvrKubun );
      setUserInfo( userInfo );
      setFlSize( flSize );
      setExtMsgInfo(extMsgInfo);
      setSendFileName(sendFileName);
  }

  //--------------------------------
  // ファイルソース区分（srcKbn のset/getメソッド）
  //--------------------------------
  public void setSrcKbn(String srcKbn) {
    this.srcKbn = srcKbn;
  }

  public String getSrcKbn() {
    return srcKbn;
  }

  /**
   * <p>ファイルソース区分が外部かをチェックする</p>
   */
  public boolean isExternal() {
    // The comparison puts the constant first. "external" gives true; "internal", null, or a
    // different case such as "External" give false.
    return EXTERNAL.equals( this.srcKbn );
  }

  //----------------------------------------------
  //履歴識別情報（sStrYmdhmsm のset/getメソッド）
  //---------------------------------------------
  @Override
  public void setSStrYmdhmsm(String sStrYmdhmsm) {
      // Overrides the base accessor, so the history identifier lives in this class's field and
      // base-type callers read the same value.
      this.sStrYmdhmsm = sStrYmdhmsm;
  }
  @Override
  public String getSStrYmdhmsm() {
      return sStrYmdhmsm;
  }
  //--------------------------------
  //展開フラグ（expanse のset/getメソッド）
  //--------------------------------
  public void setExpanded(boolean expanse) {
    // The setter and getter are named setExpanded and isExpanded, but they wrap the field expanse;
    // the constructor's expanse argument reaches the field through here.
    this.expanse = expanse;
  }

  public boolean isExpanded() {
    return expanse;
  }
  //--------------------------------
  //電子ファイル通番（phsRecCnt のset/getメソッド）
  //--------------------------------
  public void setPhsRecCnt(int phsRecCnt) {
    // No range check: any int, including zero or a negative number, is stored as given.
    this.phsRecCnt = phsRecCnt;
  }

  public int getPhsRecCnt() {
    return phsRecCnt;
  }
   //--------------------------------
   //登録業務区分ID（regUnyoId のset/getメソッド）
   //--------------------------------
   public void setRegUnyoId(String regUnyoId) {
     this.regUnyoId = regUnyoId;
   }

   public String getRegUnyoId() {
     return regUnyoId;
   }
   //--------------------------------
   //FX/VR区分（fxvrKubun のset/getメソッド）
   //--------------------------------
   public void setFxvrKubun(String fxvrKubun) {
    this.fxvrKubun = fxvrKubun;
  }

  public String getFxvrKubun() {
    return fxvrKubun;
  }
  //----------------------------------------------
  //userinfo（userInfo のset/getメソッド）
  //---------------------------------------------
  public void setUserInfo(FmiUserInfo userInfo) {
      // Stored by reference with no copy, so later changes to the passed object show through
      // getUserInfo.
      this.userInfo = userInfo;
  }
  public FmiUserInfo getUserInfo() {
      return userInfo;
  }
  //--------------------------------
  //ファイルサイズ（flSize のset/getメソッド）
  //--------------------------------
  public void setFlSize(long flSize) {
    // Stored as given with no check; the no-arg path leaves it at 0.
    this.flSize = flSize;
  }

  public long getFlSize() {
    return flSize;
  }

//----------------------------------------------
  /**
   * <p>バッチ変換依頼の変換元拡張メッセージを設定します。
   *
   * @param extMsgInfo 変換元拡張メッセージ
   */
  public void setExtMsgInfo( FmiExtMsgInfo extMsgInfo ){
    // Only the twelve-argument constructor or this setter assigns it; otherwise it stays null.
    this.extMsgInfo = extMsgInfo;
  }

  /**
   * <p>バッチ変換依頼の変換元拡張メッセージを取得します。
   *
   * @return 変換元拡張メッセージ
   */
  public FmiExtMsgInfo getExtMsgInfo(){
    return extMsgInfo;
  }

//----------------------------------------------
  /**
   * <p>バッチ変換依頼時の送信ファイルIDを設定します。
   *
   * @param sendFileName 変換元ファイル名
   */
  public void setSendFileName( String sendFileName ){
    // The Javadoc calls this a send file ID, while the constructor parameter describes it as the
    // source file name; the value is stored unchanged either way.
    this.sendFileName = sendFileName ;
  }

  /**
   * <p>バッチ変換依頼時の送信ファイルIDを取得します。
   *
   * @return 変換元ファイル名
   */
  public String getSendFileName(){
    return sendFileName;
  }

}
