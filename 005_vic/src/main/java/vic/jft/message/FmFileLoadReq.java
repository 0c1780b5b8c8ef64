/*
 * Request to distribute a file uniformly. It carries the file name, operation/business ID, expand
 * flag, file sequence number, user info and FX/VR kind, plus a batch-conversion extension message
 * and send file ID. Both full constructors set the FIlE_LOAD_REQ command and mark the message
 * complete, then pass each argument through its setter. The no-arg constructor delegates to the
 * six-argument form with nulls, false and 0. The batch fields have the same names and types as in
 * FmFileConvRes, so values from a conversion result can be copied across one by one.
 */
package vic.jft.message;

import vic.jft.message.info.FmiExtMsgInfo;
import vic.jft.message.info.FmiUserInfo;

/**
 * ファイル一律振分け要求送信メッセージクラス
 */
public class FmFileLoadReq extends FmFileUnyoBase {
    private static final long serialVersionUID = 2171539098043458791L;
    /* 展開フラグ */
    private boolean expanse;
    /* 電子ファイル通番 */
    private int phsRecCnt;
    /* userinfo */
    private FmiUserInfo userInfo;
    /* FX/VR */
    private String fxvrKubun;
    /* バッチ変換用拡張メッセージ */
    private FmiExtMsgInfo extMsgInfo = null;
    /* バッチ変換用ファイル送信ID */
    private String sendFileName = null;

    /* コマンド */
    public static final String FIlE_LOAD_REQ = "FIlE_LOAD_REQ";

  //--------------------------------------------------- コンストラクタ

    /**
     * <p>コンストラクタ</p>
     */
    public FmFileLoadReq() {
        // The argument order is fileName, unyoId, expanse, phsRecCnt, userInfo, fxvrKubun. The two
        // batch fields are not among them, so they keep their null initial values.
        this(null, null, false, 0, null, null);
    }

    /**
     * <p>引数付きコンストラクタ
     */
    public FmFileLoadReq(String fileName,
                         String unyoId,
                         boolean expanse,
                         int  phsRecCnt,
                         FmiUserInfo userInfo,
                         String fxvrKubun ) {
        // This six-argument path never sets extMsgInfo or sendFileName, so a request built this
        // way reports null for both.
        super();
        setCommand( FIlE_LOAD_REQ );
        setComplete(true);
        setFileName( fileName );
        setUnyoId ( unyoId );
        setExpanded( expanse );
        setPhsRecCnt( phsRecCnt );
        setUserInfo( userInfo );
        setFxvrKubun( fxvrKubun );
    }

    /**
     * <p>コンストラクタ</p>
     * @param fileName ファイル名
     * @param unyoId 運用・業務識別子
     * @param expanse 展開フラグ
     * @param phsRecCnt 電子ファイル通番
     * @param userInfo FmiUserInfoオブジェクト
     * @param fxvrKubun FX/VR区分
     * @param extMsgInfo バッチ変換依頼時の拡張情報
     * @param sendFileName バッチ変換依頼時のファイル送信ID
     */
    public FmFileLoadReq(String fileName,
                         String unyoId,
                         boolean expanse,
                         int  phsRecCnt,
                         FmiUserInfo userInfo,
                         String fxvrKubun,
                         FmiExtMsgInfo extMsgInfo,
                         String sendFileName) {
        // Repeats the six-argument steps instead of delegating to that constructor, then sets the
        // two batch fields. A change to the shared setup, such as a new field, must be made in
        // both constructors or the two paths will build different messages.
        super();
        setCommand( FIlE_LOAD_REQ );
        setComplete(true);
        setFileName( fileName );
        setUnyoId ( unyoId );
        setExpanded( expanse );
        setPhsRecCnt( phsRecCnt );
        setUserInfo( userInfo );
        setFxvrKubun( fxvrKubun );
        setExtMsgInfo( extMsgInfo );
        setSendFileName( sendFileName );
    }

    //-------------------------------------------------
    // 展開フラグ（expanse の set/getメソッド）
    //-------------------------------------------------
    public void setExpanded(boolean expanse) {
      // The method names use "Expanded", but the field is expanse; both constructors reach the
      // field through this setter.
      this.expanse = expanse;
    }

    public boolean isExpanded() {
      return expanse;
    }
    //-------------------------------------------------
    // 電子ファイル通番（phsRecCnt の set/getメソッド）
    //-------------------------------------------------
    public void setPhsRecCnt(int phsRecCnt) {
        // No range check is made, so any int, including zero or a negative value, is stored as
        // given.
        this.phsRecCnt = phsRecCnt;
    }

    public int getPhsRecCnt() {
        return phsRecCnt;
    }
    //-------------------------------------------------
    // ログインユーザー（UserInfoの set/getメソッド）
    //-------------------------------------------------
    public void setUserInfo(FmiUserInfo userInfo) {
        // Kept by reference with no copy, so the caller's object and this message share state.
        this.userInfo = userInfo;
    }

    public FmiUserInfo getUserInfo() {
        return userInfo;
    }

    //-------------------------------------------------
    // FX/VR区分（fxvrKubun の set/getメソッド）
    //-------------------------------------------------
    public void setFxvrKubun(String fxvrKubun) {
      // The value is stored without checking it against any fixed set of FX/VR codes.
      this.fxvrKubun = fxvrKubun;
    }

    public String getFxvrKubun() {
      return fxvrKubun;
    }

  //----------------------------------------------
    /**
     * <p>バッチ変換依頼時の拡張メッセージ情報を設定します。
     *
     * @param extMsgInfo バッチ変換依頼時の拡張メッセージ情報
     */
    public void setExtMsgInfo( FmiExtMsgInfo extMsgInfo ){
      // Assigned only by the eight-argument constructor or this setter; it stays null otherwise.
      this.extMsgInfo = extMsgInfo;
    }

    /**
     * <p>バッチ変換依頼時の拡張メッセージ情報を取得します。
     *
     * @return バッチ変換依頼時の拡張メッセージ情報
     */
    public FmiExtMsgInfo getExtMsgInfo(){
      return extMsgInfo;
    }

  //----------------------------------------------
    /**
     * <p>バッチ変換依頼時のファイル送信IDを設定します。
     *
     * @param sendFileName バッチ変換依頼時のファイル送信ID
     */
    public void setSendFileName( String sendFileName ){
      // Assigned only by the eight-argument constructor or this setter; it stays null otherwise.
      this.sendFileName = sendFileName ;
    }

    /**
     * <p>バッチ変換依頼時のファイル送信IDを取得します。
     *
     * @return バッチ変換依頼時のファイル送信ID
     */
    public String getSendFileName(){
      return sendFileName;
    }
  }
