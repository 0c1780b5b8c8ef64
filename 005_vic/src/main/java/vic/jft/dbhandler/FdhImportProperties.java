/*
 * Wraps one of two incoming messages, a file-end request or a merge-send request, as an import
 * event and reads its fields through one set of getters. The constructor stores the message,
 * builds a DB key and stamps the current minute as the import time. setMessage picks the mode, and
 * each mode-dependent getter then reads from the request stored for that mode. Extra settings such
 * as the encodings and the job chain id are kept as named entries in the inherited property store,
 * while message fields are read from the message objects on each call.
 */
package vic.jft.dbhandler;

import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmSFileEndReq;
import vic.jft.message.FmSMrgSendReq;
import vic.jplan.sys.Sys;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * インポートイベントキュー
 * 　ファイル転送イベント（集配）またはマージ配信イベント（請求・着信情報）からデータベースへデータをインポートするためのイベント読み込み・書き出しを行う。
**/
public class FdhImportProperties extends FdhDBhandleProperties {

    /**
     * Returned by getFlTyp for file-end requests; MERGE_FILE is returned for merge-send requests.
     */
    public final static String KOBETU_FILE = "K";    // 集配ファイル
    public final static String MERGE_FILE = "M";    // マージファイル

    /**
     * Set by setMessage; every mode-dependent getter branches on this flag to choose which stored
     * request to read.
     */
    private boolean isKobetu = true;    // 集配ファイル:true/マージファイル:false
    private FmSFileEndReq sFileEndReq = null;
    private FmSMrgSendReq sMrgSendReq = null;
    /**
     * Captured once when the message is set; getPhsFullNm returns this copy while getFileName asks
     * the message again.
     */
    private String fullName = null;
    private int exeNo;
    /**
     * コンストラクタ
     * @param msg FmBaseMsg = 情報集配ファイル集配完了通知 or 情報集配マージファイル配布要求 
    **/
    public FdhImportProperties( FmBaseMsg msg ){
        super();
        // The message must be stored before any getter runs, because the getters branch on the
        // mode it sets.
        setMessage(msg);
        createDBKey();
        setImpYmdhm(DateTimeObject.getCurrentString("yyyyMMddHHmm"));
    }

    /**
     * メッセージセット
    **/
    public void setMessage( FmBaseMsg msg ){
        // A message of any other type leaves all four fields as they were, so the earlier mode and
        // request stay in effect.
        if(msg instanceof FmSFileEndReq){
            sFileEndReq = (FmSFileEndReq)msg;
            sMrgSendReq = null;
            fullName = sFileEndReq.getFileName();
            isKobetu = true; 
        } else if(msg instanceof FmSMrgSendReq){
            sMrgSendReq = (FmSMrgSendReq)msg;
            sFileEndReq = null;
            fullName = sMrgSendReq.getFileName();
            isKobetu = false; 
        }
    }

    /**
     * メッセージ取得
    **/
    public FmBaseMsg getMessage( ){
        if(isKobetu()){
            return sFileEndReq;
        }else{
            return sMrgSendReq;
        }
    }

    /**
     * ファイルタイプ取得
    **/
    public String getFlTyp( ){
        if(isKobetu()){
            return KOBETU_FILE;
        }else{
            return MERGE_FILE;
        }
    }

    /**
     * 集配ファイルチェック
    **/
    public boolean isKobetu( ){
        return isKobetu;
    }

    /**
     * マージファイルチェック
    **/
    public boolean isMerge( ){
        return !isKobetu;
    }

    /**
     * キー生成
    **/
    public void createDBKey(){
        Thread th = Thread.currentThread();
        // The subkey is the thread's hash code followed by the hash of the application name, both
        // as decimal text that may start with a minus sign; for example "12345" and "-678" give
        // "12345-678".
        String subkey = Integer.toString(th.hashCode());
        subkey = subkey.concat(Integer.toString(Sys.getAOName().toString().hashCode()));
        if(subkey.length() > 47){
            subkey = subkey.substring(0,47);
        }
        // The millisecond timestamp goes first, so keys built in different milliseconds differ;
        // the 47-character cap on the subkey keeps the key within 17 + 47 = 64 characters.
        String key = DateTimeObject.getCurrentString("yyyyMMddHHmmssSSS") + subkey;

        setDBKey(key);
    }

    /**
     * インポート日時セット
    **/
    public void setImpYmdhm( String time ){
        // Null or empty input is ignored, so any earlier value stays; the other property setters
        // below follow the same rule.
        if(time != null && time.length() > 0){
            setProperty( "ImportTime", time);
        }
    }

    /**
     * インポート日時取得
    **/
    public String getImpYmdhm(){
        return getProperty("ImportTime");
    }

    /**
     * ファイルID取得
    **/
    public String getFlId(){
        if(isKobetu()){
            // For file-end requests the id, date and number come from the message's file key info;
            // for merge requests they come straight from the merge message.
            return sFileEndReq.getFileKeyInfo().getUnyoId();
        }else{
            return sMrgSendReq.getGmId();
        }
    }

    /**
     * フアイル名取得
    **/
    public String getFileName(){
        if(isKobetu()){
            return sFileEndReq.getFileName();
        }else{
            return sMrgSendReq.getFileName();
        }
    }

    /**
     * 物理ファイル名取得
    **/
    public String getPhsFullNm(){
        return fullName;
    }

    /**
     * 実行日取得
    **/
    public String getExeYmd(){
        if(isKobetu()){
            return sFileEndReq.getFileKeyInfo().getRegYmd();
        }else{
            return sMrgSendReq.getGmYmd();
        }
    }

    /**
     * 実行番号取得
    **/
    public int getExeNo(){
        if(isKobetu()){
            return sFileEndReq.getFileKeyInfo().getLoadNo();
        }else{
            return sMrgSendReq.getSmNo();
        }
    }

    /**
     * ユーザー情報取得
    **/
    public String getUsrInfo(){
        // User info and terminal id exist only for file-end requests and are null for merge
        // requests; getSmJYmdhm is the reverse.
        if(isKobetu()){
            return sFileEndReq.getUsrInfo();
        }else{
            return null;
        }
    }

    /**
     * 端末ID取得
    **/
    public String getTermId(){
        if(isKobetu()){
            return sFileEndReq.getFileKeyInfo().getTermId();
        }else{
            return null;
        }
    }

    /**
     * タイムスタンプ取得
    **/
    public String getSmJYmdhm(){
        if(isKobetu()){
            return null;
        }else{
            return sMrgSendReq.getSmJYmdhm();
        }
    }

    /**
     * エンコードセット
    **/
    public void setEncode( String enc ){
        if(enc != null && enc.length() > 0){
            setProperty( "Encode", enc);
        }
    }

    /**
     * エンコード取得
    **/
    public String getEncode(){
        return getProperty("Encode");
    }

    /**
     * コンバート対象エンコードセット
    **/
    public void setConvertingEncode( String enc ){
        if(enc != null && enc.length() > 0){
            setProperty( "ConvertingEncode", enc);
        }
    }

    /**
     * コンバート対象エンコード取得
    **/
    public String getConvertingEncode(){
        return getProperty("ConvertingEncode");
    }

    /**
     * ジョブチェーン情報セット
    **/
    public void setJobChnId( String jobchnid ){
        if(jobchnid != null && jobchnid.length() > 0){
            setProperty( "JobChnID", jobchnid);
        }
    }

    /**
     * ジョブチェーン情報取得
    **/
    public String getJobChnId(){
        return getProperty("JobChnID");
    }

    /**
     * 文字列出力
    **/
    public String toString(){
        // Calls every getter, so a request for the current mode must already be stored.
        return super.toString()
            + "/ImpYmdhm=" + getImpYmdhm()
            + "/FlTyp=" + getFlTyp()
            + "/FlId=" + getFlId()
            + "/PhsFullNm=" + getPhsFullNm()
            + "/ExeYmd=" + getExeYmd()
            + "/ExeNo=" + getExeNo()
            + "/UsrInfo=" + getUsrInfo()
            + "/TermId=" + getTermId()
            + "/SmJYmdhm=" + getSmJYmdhm();
    }

    /**
     * エラー用文字列変換 
    **/
    public String  toSKey(){
        // Builds the error key from the key info object of whichever request is stored.
        if(isKobetu()){
            return sFileEndReq.getFileKeyInfo().toString();
        }else{
            return sMrgSendReq.getSmMngKeyInfo().toString();
        }
    }
}
