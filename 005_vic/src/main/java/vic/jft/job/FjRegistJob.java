/*
 * Builds a send/receive request file from a job registration record and places it in the directory
 * given by FjConstant.EXTERNAL_FILE_DIR. preProcess must run first: it passes each record field
 * through convertValue into instance fields and builds the info log prefix. start, checkParameter,
 * getFileName and getFileContent then all read those fields. start validates the fields, writes
 * the content to a ".wk" file, and renames it to ".jcf", so the final name exists only once
 * writing has finished. Validation, write and rename failures are logged, the partial file is
 * removed, and start returns false.
 */
package vic.jft.job;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import vic.jft.db.info.FdiDBInfo;
import vic.jft.db.info.FdiJobRegistInfo;
import vic.jft.message.FmBaseMsg;
import vic.jplan.util.TraceLog;

/**
 * 送受信依頼登録JOB クラス <p>
 *
 * 概要 <br>
 * 送受信依頼登録JOBクラス。<br>
 * <br>
 * このクラスは送受信依頼情報をファイルとして登録するJOB。<br>
 * <br>
 * 実際に送受信依頼の登録を行う処理は "start" である。<br>
 * <br>
 *
 * 概説 <br>
 * 既に述べたように、実際に送受信依頼の登録を行う処理は start である。<br>
 * JOB実行中、例外により処理が中断される場合がある。<br>
 * 例外が発生した場合は処理は戻され外部に対して例外はスローされない。<br>
 * <br>
 * <br>
 * 以上<br>
 *
 */
public class FjRegistJob extends FjAbstractJob {

    ///////////////////////
    // [定数]
    ///////////////////////
    
    /** システムセパレータ */
    private static final String LS =
        System.getProperty("line.separator");
    
    ///////////////////////
    // [メンバ変数]
    ///////////////////////
    
	/**
	 * 送受信依頼情報.
	 */
    private FdiJobRegistInfo dbInfo = null;
    
    /**
     * メッセージ用文字列.
     */
    private String info = "";
    
    /**
     * JobID
     */
    private String jobId = "";
    
    /**
     * Job名
     */
    private String jobNm = "";
    
    /**
     * 送受信種別
     */
    private String shKbn = "";
    
    /**
     * 端末ID
     */
    private String termId = "";
    
    /**
     * グループID
     */
    private String groupId = "";
    
    /**
     * 業務ID
     */
    private String unyoId = "";

    /**
     * 連携区分
     */
    private String strKbn = "";

    /**
     * 時刻
     */
    private String hstrymdhm = "";

    /**
     * ユーザ情報
     */
    private String usrInfo = "";

    /**
     * 物理ファイル名
     */
    private String phsflnm = "";
    
    /**
     * 送受信依頼用ファイル格納ディレクトリ
     */
    private String monitorDir = "";

    /**
     * 管理キー情報
     */
    private String manageKey = "";
    
    ///////////////////////
    // [定数]
    ///////////////////////
    
    /** 日時フォーマット */
    private static final String DATEFORMAT01 = "yyyyMMddHHmmssSSS";
    /**
     * Used for the first comment line of the file content; DATEFORMAT01 gives the 17-digit
     * millisecond prefix of the file name.
     */
    private static final String DATEFORMAT02 = "yyyyMMdd.HHmmssSSS";
    /** ファイル名用セパレータ */
    private static final String NAMESEPARATOR = "_";

	/**
	 * コンストラクタ.
	 *
	 * @param dbInfo DB情報.
	 * @param message 受信電文.
	 */
	public FjRegistJob(FdiDBInfo dbInfo,
	                   FmBaseMsg message) {
		super();
        // The cast throws ClassCastException unless dbInfo is a FdiJobRegistInfo; preProcess reads
        // every field through this reference.
        this.dbInfo = (FdiJobRegistInfo)dbInfo;
	}

    /**
     * 前処理JOB <p>
     *
     * 概要 <br>
     * 前処理を行う。<br>
     * <br>
     * このクラスでは制御に関る変数のパラメータ変換を行う。<br>
     * 
     *
     * 概説 <br>
     * 概要の通り。<br>
     * 
     * @see vic.jft.job.FjAbstractJob#preProcess()
     */
	@Override
	public void preProcess() {
		TraceLog.println(
		        TraceLog.DEBUG_1, "preProcess() start.", this);
		
		// 動的パラメータ変換
        this.jobId  = convertValue(this.dbInfo.getJobId());
        this.jobNm  = convertValue(this.dbInfo.getJobNm());
        // A blank job name becomes one space, so the comma-separated info string and the trace
        // line keep a non-empty second field.
        if (null == this.jobNm || 0 == this.jobNm.length()) {
            this.jobNm = " ";
        }
        this.shKbn  = convertValue(this.dbInfo.getShKbn());
        this.termId = convertValue(this.dbInfo.getTermId());
        this.groupId = convertValue(this.dbInfo.getGroupId());
        this.unyoId = convertValue(this.dbInfo.getUnyoId());
        this.strKbn = convertValue(this.dbInfo.getStrKbn());
        this.hstrymdhm = convertValue(this.dbInfo.getHStrYmdhm());
        this.usrInfo = convertValue(this.dbInfo.getUsrInfo());
        this.phsflnm = convertValue(this.dbInfo.getPhsFlNm());
        // 送受信依頼ファイル格納ディレクトリを取得
        this.monitorDir = FjConstant.EXTERNAL_FILE_DIR;
        // 管理キー
        String mkLoadNo = convertValue("%LOADNO%");
        String mkRegymd = convertValue("%REGYMD%");
        String mkUnyoId = convertValue("%UNYOID%");
        String mkTermId = convertValue("%TERMID%");
        // Each placeholder token is resolved separately through convertValue, giving the form
        // "[termId/unyoId/regymd/loadNo]" that is appended to info for every job log entry.
        this.manageKey = "[" + mkTermId + "/" + mkUnyoId + "/" + mkRegymd
            + "/" + mkLoadNo + "]";

        // ジョブログ用
        this.info = this.jobId + ","
            + this.jobNm + ","
            + this.manageKey;
        
        String str = "JobId=" + this.jobId
                   + ", JobName=" + this.jobNm;
        TraceLog.println(
            TraceLog.DEBUG_1, str, this);
        TraceLog.println(
            TraceLog.DEBUG_1, "ManageKey=" + manageKey + ".", this);
    }
    
    /**
     * 主処理JOB <p>
     *
     * 概要 <br>
     * 送受信依頼ファイルを格納ディレクトリに作成する。<br>
     * <br>
     * 一時ファイル(.wk)に内容を書き込んだ後、<br>
     * 拡張子を .jcf にリネームする。<br>
     *
     * 概説 <br>
     * 概要の通り。<br>
     * エラー発生時はログを出力し、falseを返す。<br>
     * 正常終了時はログを出力し、trueを返す。
     *
     * @see vic.jft.job.FjAbstractJob#start()
     */
    @Override
    public boolean start() {
        
        TraceLog.println(
            TraceLog.DEBUG_1, "start() start.", this);

        // 作成中のファイル
        String fileName = "";
        // リネーム後のファイル
        String newFileName = "";
        // リネーム前ファイル
        File oldFile = null;
        // リネーム後ファイル
        File newFile = null;
        // ファイル出力用ライター
        FileWriter outFile = null;
        
        // パラメータチェック
        // チェックOK時のみファイル作成
        if (!checkParameter()) {
            // checkParameter has already written the warning log, and nothing has been created
            // yet, so no cleanup is needed.
            return false;
        }
        
        try {
            // ファイル名の編集
            fileName = getFileName();
            // An empty name would make FileWriter fail with a less clear error; it is turned into
            // an IOException to share the catch block below.
            if (null == fileName || 0 == fileName.length()) {
                throw new IOException("fileName is null.");
            }
            
            // ファイルオープン
            outFile = new FileWriter(fileName);
            
            // 中身の編集
            outFile.write(getFileContent());

            // 正常終了
            outFile.flush();
            
        } catch (IOException e) {
            // ジョブログ出力
            writeLog("JFTJB305W",
                     this.info + "," + e.toString());
            
            String str = "an I/O exception has occurred.";
            TraceLog.println(
                TraceLog.FATAL, str, this, e);

            // ファイルが存在すれば削除
            File file = new File(fileName);
            // The FileWriter constructor or write may have created a partial .wk file; it is
            // removed so the monitored directory keeps no half-written request.
            if (file.exists()) {
                file.delete();
            }
            
            return false;
        } finally {
            // ファイルクローズ
            if (null != outFile) {
                // Close errors are ignored, since the content was already flushed or the failure
                // was already handled above.
                try {
                    outFile.close();
                } catch (Exception e) {
                }
            }
        }
        
        // リネーム後のファイル名の編集
        // .wk　→　.jcf
        int endIndex = fileName.length() - 2;
        // This drops the trailing "wk" and appends "jcf", keeping the dot. For example,
        // "dir/..._12345.wk" becomes "dir/..._12345.jcf". It relies on getFileName always ending
        // in ".wk".
        newFileName = fileName.substring(0, endIndex) + "jcf";
        
        String str = "created fileName is: " + newFileName + ".";
        TraceLog.println(TraceLog.DEBUG_1,
            str, this);
        
        // リネーム
        oldFile = new File(fileName);
        newFile = new File(newFileName);
        try {
            // File.renameTo reports failure by returning false rather than throwing, so it is
            // converted into an exception to reach the shared logging and deletion of the .wk
            // file.
            if (!oldFile.renameTo(newFile)) {
                throw new Exception("rename operation failed.");
            }
        } catch (Exception e) {
            // 作成したファイルを削除
            // ファイルログ出力
            writeLog("JFTJB304W",
                     this.info + "," + fileName);
            
            str = "file rename operation failed. fileName is " + fileName;
            TraceLog.println(
                TraceLog.FATAL, str, this, e);
            oldFile.delete();
            return false;
        }
        
        // 正常終了ログ
        writeLog("JFTJB301I", this.info);
        
        StringBuffer msg = new StringBuffer();
        msg.append("regist send/receive job complet. ");
        msg.append("regist termId/groupId = ");
        // If termId is set, the summary shows termId plus "/groupId" when groupId is also set;
        // otherwise it shows groupId alone. For example, "T1" and "G1" gives "T1/G1"; an empty
        // termId with "G1" gives "G1".
        if (null != this.termId && this.termId.length() > 0) {
            msg.append(this.termId);
            if (null != this.groupId && this.groupId.length() > 0) {
                msg.append("/" + this.groupId);
            }
        } else {
            msg.append(this.groupId);
        }
        msg.append(" , regist unyoId = " + this.unyoId);
        msg.append(" , regist shKbn = " + this.shKbn);
        
        TraceLog.println(
            TraceLog.INFORMATION, msg.toString(), this);
        
        return true;
    }
    
    /**
     * 後処理JOB <p>
     *
     * 概要 <br>
     * 後処理を行う。何も行わない。<br>
     *
     * 概説 <br>
     * 概要の通り。<br>
     *
     * @see vic.jft.job.FjAbstractJob#endProcess()
     */
	@Override
	public void endProcess() {
	}

    /**
     * パラータチェック <p>
     *
     * 概要 <br>
     * 送受信情報編集時に必要なパラメータのチェックを行う。<br>
     *
     * 概説 <br>
     * パラメータチェックを行い、不正の場合にエラーログを吐き、<br>
     * falseを返す。
     * 正常の場合trueを返す。
     *
     * @return boolean <br>
     *          true 正常<br>
     *          false 異常
     */
    private boolean checkParameter() {
        
        // 送信先端末ID・送信先グループIDのチェック
        // 両方ないとエラー
        if ((null == this.termId || 0 == this.termId.length())
            && (null == this.groupId || 0 == this.groupId.length())) {
            // At least one destination is required, because getFileName takes its name part from
            // groupId or termId, and getFileContent writes them as DestinationId0 or
            // DestinationGId0.
            writeLog("JFTJB301W",
                     this.info);
            
            String str = "termId and groupId is null.";
            TraceLog.println(
                TraceLog.FATAL, str, this);
            
            return false;
        }
        
        // 連携指定と開始時刻の整合性
        // 連携区分2.3のときに、開始時刻が無いとエラー「JFTJB302W」
        if (this.strKbn.equals("2") || this.strKbn.equals("3")) {
            // Link types "2" and "3" make getFileContent write a Time= line from hstrymdhm, so the
            // start time must be present.
            if (null == this.hstrymdhm
                || 0 == this.hstrymdhm.length()) {
                writeLog("JFTJB302W",
                         this.info);
                
                String str = "start time is null.";
                TraceLog.println(
                    TraceLog.FATAL, str, this);
                
                return false;
            }
        }
        
        // 送受信が送信時に物理ファイル名無しはエラー「JFTJB303W」
        if (this.shKbn.equals("H")) {
            // For shKbn "H", getFileContent writes a DataPath= line from phsflnm, so the physical
            // file name must be present.
            if (null == this.phsflnm
                || 0 == this.phsflnm.length()) {
                writeLog("JFTJB303W",
                         this.info);
                
                String str = "Physical file name is null.";
                TraceLog.println(
                    TraceLog.FATAL, str, this);
                
                return false;
            }
        }
        
        
        return true;
    }

    /**
     * ファイル名取得 <p>
     *
     * 概要 <br>
     * ファイル名を取得する。<br>
     *
     * 概説 <br>
     * ファイル名を送受信依頼用ファイル格納ディレクトリ/ファイル名の形式で
     * 作成する。
     *
     * @return String ファイル名
     */
    private String getFileName() {
        StringBuffer fileName = new StringBuffer();
        
        // パス名の編集
        fileName.append(this.monitorDir);
        // The platform separator is added only when monitorDir does not already end in "/", "\" or
        // File.separator; "/work" becomes "/work/", while "/work/" is left unchanged.
        if (!this.monitorDir.endsWith("/")
            && !this.monitorDir.endsWith("\\")
            && !this.monitorDir.endsWith(File.separator)) {
            fileName.append(File.separator);
        }
        
        // ファイル名の編集
        SimpleDateFormat dateFormat =
            new SimpleDateFormat(DATEFORMAT01);
        Date now = new Date();
        
        fileName.append(dateFormat.format(now));
        fileName.append(NAMESEPARATOR);
        
        // グループIDがある場合、グループIDを取得
        // 無い場合、端末IDを取得
        String[] strArray = null;
        // groupId takes priority over termId, and only the first comma-separated entry goes into
        // the name.
        if (null != this.groupId && 0 != this.groupId.length()) {
            strArray = this.groupId.split(",");
        } else {
            strArray = this.termId.split(",");
        }
        fileName.append(strArray[0]);
        
        // 2つ以上の場合、アンダーバーを追加で入れる
        if (strArray.length > 1) {
            fileName.append(NAMESEPARATOR);
        }
        fileName.append(NAMESEPARATOR);
        
        fileName.append(this.unyoId);
        fileName.append(NAMESEPARATOR);
        
        // スレッド名を取得
        String threadName =
            Thread.currentThread().getName();
        
        // JOB IDとスレッド名を連結したもののハッシュ値
        String str = this.jobId + threadName;
        int hashCode = str.hashCode();
        // The hash of jobId plus thread name, followed directly by a random number, separates
        // files created in the same millisecond. With termId "T1" and unyoId "U01", the name looks
        // like "<17 digits>_T1_U01_<hash><random>.wk".
        fileName.append(Math.abs(hashCode));
        
        // 乱数取得（0 〜 9999)
        int random = (int)(Math.random() * 10000.0);
        fileName.append(random);
        // 拡張子追加
        fileName.append(".wk");
        
        return fileName.toString();
    }
    
    /**
     * ファイル中身取得 <p>
     *
     * 概要 <br>
     * ファイル内容を取得する。<br>
     *
     * 概説 <br>
     * ファイルの形式を作成する。
     *
     * @return String ファイル内容
     */
    private String getFileContent() {
        StringBuffer sb = new StringBuffer();
        
        Date now = new Date();
        
        // 編集日時を取得
        SimpleDateFormat dateFormat
            = new SimpleDateFormat(DATEFORMAT02);
        
        // １行目
        sb.append("#");
        sb.append(dateFormat.format(now));
        sb.append(LS);
        
        // ２行目
        sb.append("#");
        // Date.toString gives a second, human-readable form of the same moment.
        sb.append(now);
        sb.append(LS);
        
        // ３行目
        sb.append("Type=internal");
        sb.append(LS);
        
        // ４行目
        sb.append("Format=normal");
        sb.append(LS);
        
        // 送信先端末ID
        if (null != this.termId && 0 < this.termId.length()) {
            sb.append("DestinationId0=");
            sb.append(this.termId);
            sb.append(LS);
        }
        
        // 送信先グループID
        if (null != this.groupId && 0 < this.groupId.length()) {
            sb.append("DestinationGId0=");
            sb.append(this.groupId);
            sb.append(LS);
        }
        
        // 電文ファイルID
        sb.append("FileId=");
        sb.append(this.unyoId);
        sb.append(LS);
        
        // 連携区分からフラグを決定
        sb.append("Action=");
        // Action is "S" followed by a Time= line for link types "2" or "3", "W" for type "4" with
        // shKbn "H", and "R" in every other case, including an empty link type.
        if ("2".equals(this.strKbn) || "3".equals(this.strKbn)) {
            // 送受信
            sb.append("S");
            sb.append(LS);
            // 時刻タグの次行
            sb.append("Time=");
            sb.append(this.hstrymdhm);
        } else if ("4".equals(this.strKbn) && "H".equals(this.shKbn)) {
            sb.append("W");
        } else {
            sb.append("R");
        }
        sb.append(LS);
        
        // 電文物理ファイル
        // 送受信フラグが"H"の場合だけ
        if ("H".equals(this.shKbn)) {
            sb.append("DataPath=");
            // WINの\を/に変換
            this.phsflnm = this.phsflnm.replaceAll("\\x5C", "/");
            sb.append(this.phsflnm);
            sb.append(LS);
        }
        
        // ユーザ情報
        if (null != this.usrInfo && 0 < this.usrInfo.length()) {
            sb.append("UserInfo=");
            sb.append(this.usrInfo);
            sb.append(LS);
        }
        
        // 送受信区分
        sb.append("Direction=");
        // Only shKbn "H" gives Direction H; any other value, including empty, gives S.
        if ("H".equals(this.shKbn)) {
            sb.append("H");
        } else {
            sb.append("S");
        }
        sb.append(LS);
        
        // 宛先種別
        sb.append("DestinationType=");
        // DestinationType is G whenever groupId is set, even if termId is also set; it is K only
        // when groupId is empty.
        if (null != this.groupId && 0 != this.groupId.length()) {
            sb.append("G");
        } else {
            sb.append("K");
        }
        sb.append(LS);
        
        return new String(sb);
    }

}
