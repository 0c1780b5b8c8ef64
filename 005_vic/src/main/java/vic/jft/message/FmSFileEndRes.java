package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;

/**
 * ファイル送信終了応答電文
 */
public class FmSFileEndRes extends FmMngKeyBase {

    private static final long   serialVersionUID = -811237888697658965L;
    /**
     * The data operation type is held as a String, while the APL, EDIT and MERGE constants below
     * are ints.
     */
    private String              sTyp;
    private int                 following;
    private String              fxvrKubun;
    private int                 sResult;
    /**
     * The command string differs in case from FmSFileEndReq's "SFIlE_END_REQ", so the two cannot
     * be compared as equal strings.
     */
    public static final String  SFILE_END_RES    = "SFILE_END_RES";

    //sTypにセットできる項目の定数化
    /** AS2マスタ */                    
    public static final int APL              = 0;
   
     /** 正逆編集 */
    public static final int EDIT               = 1;
    
     /** マージ */                   
    public static final int MERGE            = 2;    
        
    //sResultにセットできる項目の定数化
    public static final int RESULT_NORMAL         =  0;    // 正常終了
    /**
     * The result codes have the same values as those in FmSFileEndReq. Zero means normal end and
     * every failure is negative.
     */
    public static final int RESULT_FILE_NOT_FOUND = -1;    // マスタファイルが見つからない
    public static final int RESULT_RETRY          = -2;    // メモリ不足等のリトライすべきエラー
    public static final int RESULT_RETRY_OVER     = -3;    // 再送回数オーバ
    public static final int RESULT_TERM_ERROR     = -4;    // 通信回線異常で送信ができなかった
        
    

    /**
     * コンストラクタ
     * 
     * @param fileKeyInfo FileKeyInfo
     * @param sTyp        データ運用区分
     * @param following   フォローしたAOs
     * @param sResult     戻りコード
     * @param fxvrKubun   Asciiバイナリ区分
     */
    public FmSFileEndRes(FdiFileKeyInfo fileKeyInfo, String sTyp, int following, int sResult, String fxvrKubun) {
        // Every response is marked complete on construction and carries all five values passed in.
        // seqNo alone stays null until setSeqNo is called.
        setCommand(SFILE_END_RES);
        setComplete(true);
        setFileKeyInfo(fileKeyInfo);
        setSTyp(sTyp);
        setSResult(sResult);
        setFollowing(following);
        setFxvrKubun(fxvrKubun);
    }

    /**
     * データ運用区分設定
     * 
     * @param sTyp データ運用区分
     */
    public void setSTyp(String sTyp) {
        this.sTyp = sTyp;
    }

    /**
     * データ運用区分取得
     * 
     * @return データ運用区分
     */
    public String getSTyp() {
        return sTyp;
    }

    /**
     * フォローしたＡＯ数設定
     * 
     * @param following 
     */
    public void setFollowing(int following) {
        this.following = following;
    }

    /**
     * フォローしたＡＯ数取得
     * 
     * @return following
     */
    public int getFollowing() {
        return following;
    }

    /**
     * 戻りコード設定
     * 
     * @param sResult 正常終了コード
     * 
     * @see #RESULT_NORMAL
     * @see #RESULT_FILE_NOT_FOUND
     * @see #RESULT_RETRY
     * @see #RESULT_RETRY_OVER
     * @see #RESULT_TERM_ERROR
     */
    public void setSResult(int sResult) {
        this.sResult = sResult;
    }

    /**
     * 戻りコード取得
     * 
     * @return sResult　正常終了コード
     * @see #RESULT_NORMAL
     * @see #RESULT_FILE_NOT_FOUND
     * @see #RESULT_RETRY
     * @see #RESULT_RETRY_OVER
     * @see #RESULT_TERM_ERROR
     */
    public int getSResult() {
        return sResult;
    }

    /**
     * ASCIIﾊﾞｲﾅﾘ区分設定
     * 
     * @param fxvrKubun 正逆
     */
    public void setFxvrKubun(String fxvrKubun) {
        this.fxvrKubun = fxvrKubun;
    }

    /**
     * ASCIIバイナリ区分取得
     * 
     * @return fxvrKubun　正逆
     */
    public String getFxvrKubun() {
        return fxvrKubun;
    }


    /**
     * This stays null until setSeqNo is called.
     */
    private String seqNo = null;    
    
    public String getSeqNo() {
        return seqNo;
    }
    
    public void setSeqNo(String val) {
        this.seqNo = val;
    }

}
