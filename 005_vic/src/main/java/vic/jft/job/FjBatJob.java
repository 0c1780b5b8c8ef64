/*
 * Runs one configured batch command as an operating-system process and turns its outcome into a
 * success flag and a log message. preProcess must run first: it resolves every setting through
 * convertValue, fills defaults, builds the bracketed management key and opens the enumeration over
 * the exit-code rules. start validates paths, prepares optional log files and launches the process
 * with two FjBatAccepter readers. It then sleeps on LOCK until finishAccepter has counted two
 * completions or timerExpired has set timeoutFlag. Finally the exit code is matched against the
 * code rules, falling back to zero meaning success.
 */
package vic.jft.job;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

import vic.jft.db.info.FdiDBInfo;
import vic.jft.db.info.FdiJobBatCdInfo;
import vic.jft.db.info.FdiJobBatInfo;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmSMrgSendReq;
import vic.jplan.sys.Sys;
import vic.jplan.timer.SimpleTimer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import vic.jplan.util.TraceLog;

/**********************************************************************
* バッチファイルを起動するジョブクラス
* 
* 終了コードとバッチジョブメッセージコード情報から結果を判定する
**********************************************************************/
public class FjBatJob extends FjAbstractJob implements TimerEventListener {

    /**
     * Starts as an empty string and is replaced by the name Sys reports; timerExpired appends it
     * to the timer thread's name on the final expiry.
     */
    private String aoName = "";

    /*
     *  バッチジョブ情報
     *  バッチメッセージ
     *  バッチジョブメッセージコ-ド情報
     *  ジョブID
     *  ジョブ名
     *  実行ディレクトリ
     *  バッチファイルディレクトリ
     *  バッチファイル名
     *  パラメータ
     *  ログ情報出力タイプ
     *  ログ情報ファイル名・ディレクトリ
     *  標準出力ファイル名プレフィックス
     *  エラーファイル名プレフィックス
     *  終了待ち区分
     *  起動から処理完了までのタイムアウト値
     *  起動から処理完了までのタイムアウトの発生回数
     *  タイムアウト後の結果区分 1: 正常終了扱い
     *  
     *  処理パラメータ
     *  コード情報
     *  
     *  管理キー
     *  コマンド発行時の管理キー表記
     *  プロセス
     *  処理の終了コード
     *  情報表記
     *  実行Dir
     */
    private FdiJobBatInfo batInfo = null;
    private FmBaseMsg message  = null;
    private Vector batCdInfo = null;
    private String jobId = null; 
    private String jobNm = null;
    private String runDir = null;
    private String batDir = null;
    private String batNm = null;
    private String batParam = null;
    
    /**
     * Logの区分
     */
    public String logKbn = null;
    private String logDir = null; 
    private String outFlNmPfx = null; 
    private String errFlNmPfx = null;
    private String waitKbn = null;
    private int timeoutVal = 0;
    private int timeoutCnt = 0;
    private String timeoutKbn = null;
    private FjJobParam param = null;
    /**
     * Created once in preProcess from batCdInfo and consumed by the single rule scan in start, so
     * one preProcess serves one start; stays null when no rules were passed.
     */
    private Enumeration batCdData = null;
    private String jftHome = null;
    private String manageKey = null;
    private Process p = null;
    /**
     * Starts at Integer.MAX_VALUE as a not-yet-known marker; set to the process exit code, or to
     * -1 when no code could be obtained or the job timed out.
     */
    int exitValue = Integer.MAX_VALUE;
    boolean endProFlag = false;
    private String info = null;
    private File commandRunDir = null;
    /**
     * Created and armed only when waitKbn is "0"; cancelled and cleaned up in start's finally
     * block.
     */
    private SimpleTimer timer = null;
    /**
     * Number of expiries seen so far; the timer is re-armed until this reaches timeoutCnt.
     */
    private int timeoutSum = 0;
    /**
     * Set by timerExpired on the last expiry; tested by start's wait loop and afterwards to choose
     * the timeout outcome.
     */
    private boolean timeoutFlag = false;
    /**
     * Zero-length array used only as the monitor that start, finishAccepter and timerExpired share
     * for wait and notify.
     */
    private byte[] LOCK = new byte[0];
    /**
     * Completions reported through finishAccepter, guarded by LOCK; start treats two as both
     * output readers done.
     */
    private int finishedCount = 0;
    /**************************************************
     * バッチジョブ情報、バッチメッセージ、
     *  バッチジョブメッセージコード情報を引数で渡す
     * 
     * @param batInfo
     * @param message
     * @param batCdInfo
     **************************************************/
    public FjBatJob(FdiDBInfo batInfo, FmBaseMsg message, Vector batCdInfo) {
    	// The cast requires a FdiJobBatInfo; any other FdiDBInfo subtype throws ClassCastException
    	// here.
    	this.batInfo = (FdiJobBatInfo)batInfo;
    	this.message = message;
    	this.batCdInfo = batCdInfo;
    	if (Sys.getAOName() != null) {
    		aoName = Sys.getAOName().toString();
    	}
    }
    /**************************************************
     * preProcess
     * 実行に必要な情報をセットする
     * 
     **************************************************/
    public void preProcess() {
        jftHome = FjConstant.JFT_HOME;
        jobId = convertValue(batInfo.getJobId());
        jobNm = convertValue(batInfo.getJobNm());
        if (jobNm == null || jobNm.length() == 0) {
            jobNm = " ";
        }
        runDir = convertValue(batInfo.getRunDir());
        batDir = convertValue(batInfo.getBatDir());
        // Without a configured directory the batch file is looked up under JFT_HOME/BATCH/bin, and
        // dataCheck also uses this as the default run directory.
        if (batDir == null || batDir.length() == 0) {
            batDir = jftHome + File.separator + "BATCH" + File.separator + "bin";
        }
        batNm = convertValue(batInfo.getBatNm());
        batParam = convertValue(batInfo.getParam());
        logKbn = convertValue(batInfo.getLogKbn());
        logDir = convertValue(batInfo.getLogDir());
        outFlNmPfx = convertValue(batInfo.getOutFlNmPfx());
        errFlNmPfx = convertValue(batInfo.getErrFlNmPfx());
        
        waitKbn = convertValue(batInfo.getWaitKbn());
        
        // timeoutVal and timeoutCnt are read raw, not through convertValue; with timeoutCnt 2 the
        // timer must expire twice in a row before the job counts as timed out.
        timeoutVal = batInfo.getTimeOutVal();
        timeoutCnt = batInfo.getTimeOutCnt();
        timeoutKbn = convertValue(batInfo.getTimeOutKbn());
        if (batCdInfo != null) {
        	batCdData = batCdInfo.elements();
        }
        // Merge send requests are keyed by the GMYMD, GMID and SMNO placeholders, all other
        // messages by TERMID, UNYOID, REGYMD and LOADNO; values A, B and C give the key [A/B/C].
        if (message instanceof FmSMrgSendReq) {
            String gmYmd = convertValue("%GMYMD%");
            String gmId = convertValue("%GMID%");
            String smNo = convertValue("%SMNO%");
            manageKey = "[" + gmYmd + "/" + gmId + "/" + smNo + "]";
        } else {
            String termId = convertValue("%TERMID%");
            String unyoId = convertValue("%UNYOID%");
            String regymd = convertValue("%REGYMD%");
            String loadNo = convertValue("%LOADNO%");
            manageKey = "[" + termId + "/" + unyoId + "/" + regymd + "/" + loadNo + "]";
        }
        // info prefixes every trace line this job writes.
        info = jobId + "/"+ jobNm +" "+ manageKey;
        param = getParam();
    }
    /**************************************************
    * start(バッチ起動用）
    * バッチを起動し実行終了後に処理を返す
    * 
    *************************************************/
   public boolean start() {
       String commandLine = null;
       // Runtime.exec with a single command string splits it on whitespace, so a space inside
       // batDir, batNm or a parameter yields separate arguments.
       if (batParam == null 
               || batParam.length() == 0) {
           commandLine = batDir + File.separator 
           + batNm;
       } else {
           commandLine = batDir + File.separator 
           + batNm + " " + batParam;
       }
       // The start message is logged before dataCheck, so it appears even for jobs that fail
       // validation.
       writeLog("JFTJB101I", jobNm+ "," +jobId + "," + manageKey + "," + commandLine);
       TraceLog.println(TraceLog.INFORMATION ,"start "+ info +" "+ commandLine, this);
       if (!dataCheck()) {
           return false;
       }
       /************************************************
        * ログ処理・ログディレクトリ準備
        ************************************************/
       String stdoutFile = null;
       String stderrFile = null;
       boolean isStdOut = false;
       boolean isStdErr = false;
       // Output capture is on only when logKbn is "1"; otherwise both readers get no file name and
       // capture disabled.
       if ("1".equals(logKbn)) {
           isStdOut = true;
           isStdErr = true;
           if (logDir != null && logDir.length() != 0) {
               // With a log directory but no prefixes at all, both default to stdout and stderr;
               // if only one prefix is set, the other stream is not captured.
               if ((errFlNmPfx == null || errFlNmPfx.length() == 0)
                       && (outFlNmPfx == null || outFlNmPfx.length() == 0)) {
                   errFlNmPfx = "stderr";
                   outFlNmPfx = "stdout";
               }
           } else if ((errFlNmPfx != null && errFlNmPfx.length() > 0)
                   || (outFlNmPfx != null && outFlNmPfx.length() > 0)) {
               // With prefixes but no directory, files go under JFT_HOME/BATCH/log; with neither,
               // no file names are built although both capture flags stay true.
               logDir = jftHome + File.separator 
               + "BATCH" + File.separator + "log" + File.separator;
           }
           if (logDir != null && logDir.length() != 0) {
               File directory =  new File(logDir);
               if(!directory.exists()) {
                   // mkdirs can fail without throwing; the isDirectory test below catches that,
                   // and also a path that exists as a plain file.
                   directory.mkdirs();
               }    
               if(!directory.isDirectory()){
                   writeLog("JFTJB110W", jobId + "," +jobNm + "," + manageKey + "," + logDir);
                   TraceLog.println(TraceLog.WARNER ,"error JFTJB110W "+ info +" logDir does not found. dir="+ logDir, this);
                   return false;   
               }

               // Each log file is named prefix.yyyyMMdd.log from the current date, so prefix
               // stdout gives stdout.<yyyyMMdd>.log in logDir.
               SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
               String ymd = sdf.format(Calendar.getInstance().getTime());
               if (errFlNmPfx == null || errFlNmPfx.length() == 0) {
                   isStdErr = false;
               } else {
                   stderrFile = logDir + File.separator + errFlNmPfx + "." + ymd + ".log";
               }
               if (outFlNmPfx == null || outFlNmPfx.length() == 0) {
                   isStdOut = false;
               } else {
                   stdoutFile = logDir + File.separator + outFlNmPfx + "." + ymd + ".log";
               }
           }         
       }
       /************************************************
        * バッチファイルの起動
        ************************************************/
       FjBatAccepter stdout = null;
       FjBatAccepter stderr = null;
       try {
           // commandRunDir was set by dataCheck, which must have returned true before this point.
           p = Runtime.getRuntime().exec(commandLine, null, commandRunDir);
           /* 端末の出力を処理するスレッド */
           stdout = new FjBatAccepter(this, p.getInputStream(), stdoutFile, manageKey, 
                   true, isStdOut);
           stderr = new FjBatAccepter(this, p.getErrorStream(), stderrFile, manageKey, 
                   false, isStdErr);
           /************************************************
            * 出力スレッド起動とタイマー起動
            ************************************************/
           stdout.setStdin(p.getOutputStream());
           // Only the stdout reader receives the process's standard input stream; both readers are
           // started before the timer is armed.
           stdout.start();
           stderr.start();
           
           // For any waitKbn other than "0" no timer exists, timerExpired never fires and start
           // waits for the readers alone.
           if( "0".equals(waitKbn)) {
           timer = new SimpleTimer(this);
           timer.setTimer(timeoutVal);
           }
           /************************************************
            * プロセス終了待ち ターゲットのバッチの終了待ち
            ************************************************/
           while(timeoutFlag == false && finishedCount < 2) {
               synchronized (LOCK) {
                   // Rechecked under LOCK because finishAccepter or timerExpired may have notified
                   // between the loop test and acquiring the monitor, and waiting then would miss
                   // that notify.
                   if (timeoutFlag || finishedCount >= 2) {
                   // すでに終了している場合
                   break;
               }
                   // Twice the full timeout in thousands: timeoutVal 30 and timeoutCnt 2 give
                   // 30*2*1000*2 = 120000 ms; if either is zero the bound is 0 and wait blocks
                   // until notified.
                   long w = timeoutVal * timeoutCnt * 1000L * 2L;
                   
                   try {
                       LOCK.wait(w);
                   } catch (Exception yfe) {
                       // nothing
                   }
                
            }
        }

       } catch (Exception ex) {
           // A null process means exec itself threw; otherwise the process may still be running,
           // in which case exitValue throws and -1 is used.
           if( p == null) {
               exitValue = -1;
           } else {
               try{
                   exitValue = p.exitValue();
               }catch (java.lang.IllegalThreadStateException itse){
                   
                   TraceLog.println(TraceLog.WARNER ,"can not get exit code. "+ info, this);
                   exitValue = -1;
               }
           }
           writeLog("JFTJB104W", jobNm+ "," +jobId + "," + manageKey+ "," + batNm+ ","+exitValue+","+ex.getMessage());
           TraceLog.println(TraceLog.WARNER ,"execute error("+exitValue+") JFTJB104W "+ info, this, ex);
           return false;
       } finally {
           // Runs on both the normal and the error path, stopping the timer and releasing both
           // readers before the exit code is read.
           if( timer != null) {
           timer.cancelTimer();
           timer.cleanup();
           }
           
           if( stdout != null) {
               
               stdout.release();
           }
           if( stderr != null) {
               
               stderr.release();
           }
       }

       try {
           // Polls for the exit code with one-second waits between tries; after twelve failed
           // tries (ewc 0 to 11) the exception escapes to the catch below, which sets -1.
           if (!timeoutFlag) {
               int ewc = 0;
               while (true) {
                   try {
                       exitValue = p.exitValue();
                       break;
                   } catch (IllegalThreadStateException itse) {
                       if (ewc > 10) {
                           throw itse;
                       }
                       ewc++;
                       synchronized (LOCK) {
                           try {
                               LOCK.wait(1000L);
                           } catch (Exception yfe) {
                               // nothing
                           }
                           
                       }
                   }
               }
           } else {
               // A timed-out run reports -1 without asking the process.
               TraceLog.println(TraceLog.WARNER ,"finishd timeout. "+ info, this);
               exitValue = -1;
           }
           TraceLog.println(TraceLog.INFORMATION ,"finish("+exitValue+") "+ info, this);
       } catch (Exception ex) {
           exitValue = -1;
           TraceLog.println(TraceLog.INFORMATION ,"not finish("+exitValue+") "+ info, this);
       }
       // A timeout ends the job here: timeoutKbn "1" counts it as success and anything else as
       // failure, and JOBENDCD is not set.
       if (timeoutFlag) {
           if ("1".equals(timeoutKbn)) {
               return true;
           } else {
               return false;
           }
       }
       
       // The exit code and parameter string are stored in the job parameters before the rules are
       // checked.
       param.set("JOBENDCD", Integer.toString(exitValue));
       param.set("PARAM", batParam);
       
       // Rules are tried in enumeration order and the first whose inclusive range rtnFrom..rtnTo
       // contains the exit code decides the result; a blank rtnTo string makes the range a single
       // value, so from 4 with a blank to matches only 4.
       if (batCdData != null) {
           while (batCdData.hasMoreElements()) {
        	   FdiJobBatCdInfo detailData = (FdiJobBatCdInfo)batCdData.nextElement(); 
               
               int rtnFm = detailData.getRtnFrom();
               int rtnTo = detailData.getRtnTo();
               String strRTo = convertValue(detailData.getRtnToByString());
               if (strRTo == null || strRTo.length() == 0) {
                   rtnTo = rtnFm;
               }
               if (rtnFm <= exitValue && exitValue <= rtnTo) {
                   String msgCd = convertValue(detailData.getMsgCd());
                   String msgPm = convertValue(detailData.getParam());
                   // batSts "0" marks the rule as success; a blank or all-asterisk message code is
                   // replaced by the default JFTJB102I or JFTJB102W message with standard
                   // parameters.
                   boolean isSuccess = "0".equals(convertValue(detailData.getBatSts()));
                   if (isSuccess) {
                       if (msgCd == null || msgCd.length() == 0 || "*********".equals(msgCd)) {
                           msgCd = "JFTJB102I";
                           msgPm = jobNm+ "," +jobId + "," + manageKey+ "," + batNm;
                       }
                       TraceLog.println(TraceLog.INFORMATION ,"end-c "+ info, this);
                   } else {
                       if (msgCd == null || msgCd.length() == 0 || "*********".equals(msgCd)) {
                           msgCd = "JFTJB102W";
                           msgPm = jobNm+ "," +jobId + "," + manageKey+ "," + batNm+","+exitValue;
                       }
                       TraceLog.println(TraceLog.WARNER ,"error-c "+ msgCd +" "+ info, this);
                   }
                   writeLog(msgCd, msgPm);
                   
                   return isSuccess;
               }
           }
       }
       // No rule matched or none were given: exit code 0 is success and anything else, including
       // -1, is failure.
       if (exitValue == 0) {
           writeLog("JFTJB102I", jobNm+ "," +jobId + "," + manageKey+ "," + batNm);
           TraceLog.println(TraceLog.INFORMATION ,"end "+ info, this);
           return true;
       }
       writeLog("JFTJB102W", jobNm+ "," +jobId + "," + manageKey+ "," + batNm+","+exitValue);
       TraceLog.println(TraceLog.WARNER ,"error JFTJB102W "+ info, this);
       return false;
    }

    /**************************************************
     * endProcess 
     * 
     *  後処理なし
     * 
     *************************************************/
   public void endProcess() {
   }   
   
   /**
    * Each call counts one completion under LOCK; from the second call on it notifies the waiter in
    * start.
    */
   public void finishAccepter() {
       synchronized (LOCK) {
           finishedCount++;
           if (finishedCount >= 2) {
               LOCK.notify();
           }
       }
   }
   

    /**************************************************
    * タイムアウト通知
    *   
    * 
    *************************************************/
   public synchronized void timerExpired(TimerEvent timeOut) {
       // Called on each timer expiry; the timer is re-armed until timeoutCnt expiries, so
       // timeoutCnt 3 fires three times before the job times out, while 0 or 1 ends it on the
       // first.
       timeoutSum++;
       if (timeoutSum < timeoutCnt) {
           timer.setTimer(timeoutVal);
           return ;
       }
       if (aoName != null) {
           Thread t = Thread.currentThread();
           t.setName(t.getName() + "," + aoName);
       }
       // Set before the process is killed or LOCK is notified, so start sees it when it wakes.
       timeoutFlag = true;
       writeLog("JFTJB101W", jobNm+ "," +jobId + "," + manageKey+ "," + batNm);
       TraceLog.println(TraceLog.WARNER ,"timeout "+ info, this);
       String killF = convertValue(batInfo.getPrsKbn());
       // With prsKbn "0" or "KILL" the process is destroyed and no notify is sent here, so start
       // wakes on the readers' completions or its wait bound; otherwise the process is left
       // running and start is woken directly.
       if ("0".equals(killF) || "KILL".equals(killF)) {
           writeLog("JFTJB103W", jobNm+ "," +jobId + "," + manageKey+ "," + batNm);
           TraceLog.println(TraceLog.WARNER ,"kill "+ info, this);
           p.destroy();
       } else {
           synchronized (LOCK) {
            LOCK.notify();
        }
       }
   }

    /**************************************************
    *  設定値のチェック
    *  ・ホームパスのチェック
    *  ・バッチ名の存在チェック後により実行ディレクトリが存在と
    * 確認した場合は実行ディレクトリ名を確定させる
    * @return boolean
    *************************************************/
   private boolean dataCheck() {
       // Checks run in order (home directory, batch name, batch file existence, run directory),
       // and each failure logs its own code and stops.
       if (jftHome == null) {
           writeLog("JFTJB105W", jobNm+ "," +jobId + "," + manageKey+ "," + jftHome);
           TraceLog.println(TraceLog.WARNER ,"error JFTJB105W "+ info +" jftHome is wrong. dir="+ jftHome, this);
           return false;
       }
       if (batNm == null || batNm.length() == 0) {
           writeLog("JFTJB106W", jobNm+ "," +jobId + "," + manageKey);
           TraceLog.println(TraceLog.WARNER ,"error JFTJB106W "+ info +" batName is wrong.", this);
           return false;
       }
       String commandLog = batDir + File.separator 
           + batNm;
       File batFile = new File(commandLog);
       if (!batFile.exists()) {
           writeLog("JFTJB107W", jobNm+ "," +jobId + "," + manageKey+ "," + commandLog);
           TraceLog.println(TraceLog.WARNER ,"error JFTJB107W "+ info + " batFile does not found. bat="+ commandLog, this);
           return false;
       }
       // The run directory defaults to batDir; it must be an existing directory, and start passes
       // it to exec.
       if (runDir != null && runDir.length() > 0) {
       commandRunDir = new File(runDir);
       }else {
           commandRunDir = new File(batDir);
       }
       if (!commandRunDir.isDirectory()) {
           writeLog("JFTJB109W", jobNm+ "," +jobId + "," + manageKey+ "," + batNm + "," + runDir);
           TraceLog.println(TraceLog.WARNER ,"error JFTJB109W "+ info +" runDir does not found. dir="+ runDir, this);
           return false;
       }
       return true;
   }
}
