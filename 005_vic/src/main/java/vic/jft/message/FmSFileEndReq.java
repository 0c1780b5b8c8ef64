/*
 * Message that marks the end of sending a file, built on FmFileKeyBase's file key and file name.
 * The constructor tags it SFIlE_END_REQ, marks it complete, copies in the file data and sending
 * options, and records its creation time. Later processing stores the send result (sResult), a
 * detail code and the queue of following AOs through setters. isLastSendAO reads that queue, and
 * toString delegates to the file key.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.message.info.FmiDataInfo;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.Queueing;

/**
 * ファイル送信終了要求電文
 */
public class FmSFileEndReq extends FmFileKeyBase {

    private static final long serialVersionUID = -6459290771272427183L;

    private FmiDataInfo fileDataInfo;

    private String sTyp;

    private boolean expanse;

    private boolean header;

    private String fxvrKubun;

    private int following;

    /**
     * Takes one of the RESULT_ codes: 0 is normal and the failures are negative, -1 to -4.
     */
    private int sResult;

    private int detail;

    private String importkey;

    /**
     * Queue of following AOs, null until setFollowingAOs is called. isLastSendAO reads its size.
     */
    private Queueing aos;
    
    private String usrInfo;//ジョブのユーザー情報
    
    private String jobChnSts;//ジョブ連鎖状態による分岐用
    
    private String createDateTime;

    private String seqNo = null;

    /**
     * seqNo starts null and is set only through setSeqNo.
     */
    public String getSeqNo() {
        return seqNo;
    }
    
    public void setSeqNo(String val) {
        this.seqNo = val;
    }

    /**
     * The command string keeps the lowercase 'l' in "SFIlE", so any comparison must use this
     * constant rather than retyping the name.
     */
    public static  final String SFIlE_END_REQ = "SFIlE_END_REQ";

    //sTypにセットできる項目の定数化

    /** AS2マスタ */
    public static final int APL       = 0;
    
    /** 正逆編集 */
    public static final int EDIT      = 1;
    
    /** マージ */
    public static final int MERGE     = 2;
        
    //sResultにセットできる項目の定数化
    /** 正常終了 */
    public static final int RESULT_NORMAL            =  0;
    
    /** マスタファイルが見つからない */
    public static final int RESULT_FILE_NOT_FOUND    = -1;
    
    /** メモリ不足等のリトライすべきエラー */
    public static final int RESULT_RETRY             = -2;
    
    /** 再送回数オーバ */
    public static final int   RESULT_RETRY_OVER     = -3;

    /** 通信回線異常で送信ができなかった */
    public static final int   RESULT_TERM_ERROR     = -4;

    /**
     * コンストラクタ
     *
     * @param fileKeyInfo ファイルキー情報
     */
    public FmSFileEndReq(FdiFileKeyInfo fileKeyInfo, String fileName,
                         FmiDataInfo fileDataInfo, String sTyp, boolean expanse,
                         boolean header, String fxvrKubun) {
        // The command and complete flag come first, followed by the values passed in, each through
        // its setter.
        setCommand(SFIlE_END_REQ);
        setComplete(true);
        setFileKeyInfo(fileKeyInfo);
        setFileName(fileName);
        setFileDataInfo(fileDataInfo);
        setSTyp(sTyp);
        setExpanded(expanse);
        setHeader(header);
        setFxvrKubun(fxvrKubun);
        // following here is the field itself, which is still 0 at this point because no
        // constructor parameter has that name.
        setFollowing(following);
        // Creation time is captured once, as a 17-character string in the format
        // yyyyMMddHHmmssSSS. It has no setter, so getCreateDateTime always returns this
        // construction time.
        createDateTime = DateTimeObject.getCurrentString("yyyyMMddHHmmssSSS");
    }

    /**
     * ファイル情報を設定
     *
     * @param fileDataInfo
     */
    public void setFileDataInfo(FmiDataInfo fileDataInfo) {
        this.fileDataInfo = fileDataInfo;
    }

    /**
     * ファイル情報を返す
     *
     * @return ファイル情報
     */
    public FmiDataInfo getFileDataInfo() {
        return this.fileDataInfo;
    }

    public void setSTyp(String sTyp) {
        this.sTyp = sTyp;
    }

    public String getSTyp() {
        return this.sTyp;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public int getFollowing() {
        return this.following;
    }

    public void setFollowingAOs(Queueing aos) {
        this.aos = aos;
    }

    public Queueing getFollowingAOs() {
        return this.aos;
    }

    /**
     * Returns true only when the AO queue holds exactly one entry. It needs setFollowingAOs to
     * have been called with a non-null queue.
     */
    public boolean isLastSendAO() {
        return (aos.size() == 1);
    }

    public void setExpanded(boolean expanse) {
        this.expanse = expanse;
    }

    public boolean isExpanded() {
        return this.expanse;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isHeader() {
        return this.header;
    }

    public void setFxvrKubun(String fxvrKubun) {
        this.fxvrKubun = fxvrKubun;
    }

    public String getFxvrKubun() {
        return this.fxvrKubun;
    }

    public void setSResult(int sResult) {
        this.sResult = sResult;
    }

    public int getSResult() {
        return this.sResult;
    }

    public void setDetail(int detail) {
        this.detail = detail;
    }

    public int getDetail() {
        return this.detail;
    }

    public void setUsrInfo(String usrInfo) {
        this.usrInfo = usrInfo;
    }

    public String getUsrInfo() {
        return this.usrInfo;
    }
    
    public void setChnSts(String jobChnSts) {
        this.jobChnSts = jobChnSts;
    }    

    public String getChnSts() {
        return this.jobChnSts;
    }
    
    public String getCreateDateTime() {
        return this.createDateTime;
    }

    @Override
    public String toString() {
        // Delegates to the file key, so a file key must have been set before logging this message.
        return getFileKeyInfo().toString();
    }


}
