/*
 * Runs a Java class's main method inside the current process as a job step. preProcess resolves
 * the job settings, builds the bracketed management key from four placeholders and configures a
 * dedicated FjClassLoader. start then uses that loader to load the class and invoke main with the
 * space-split parameter string. The thread's context class loader is swapped for the call and
 * restored afterwards, and cleanup discards the loader at the end of start, in endProcess and in
 * finalize.
 */
package vic.jft.job;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import vic.jft.db.info.FdiDBInfo;
import vic.jft.db.info.FdiJobClassInfo;
import vic.jft.message.FmBaseMsg;
import vic.jft.util.ChkXMLSchema;
import vic.jplan.util.TraceLog;

/**********************************************************************
* ジョブ管理クラス　JAVA呼び出しプログラム
**********************************************************************/
public class FjClassJob extends FjAbstractJob {

    /*************************************************
     * クラスローダ
     *************************************************/
    private FjClassLoader classLoader = null;
   /*************************************************
    * ジョブ情報
    ************************************************/
    private FdiJobClassInfo jobInfo = null;
   /*************************************************
    * バッチメッセージ
    ***********************************************/
    private FmBaseMsg fbMsg = null;
   /************************************************
    * クラスパラメータ
    ************************************************/
    private String[] classParam = null;
    /**
     * Raw parameter string; start splits it into main's arguments and endProcess records it as
     * PARAM.
     */
    private String jobParam = null;
   /*************************************************
    * クラス名
    ************************************************/
    private String className = null;
   /************************************************
    * 管理キー
    ***********************************************/
    private String manageKey = null;
   /************************************************
    * class
    ***********************************************/
    private Class clazz = null;

    private String jobId = null; 
    private String jobNm = null;
    private String flNm = null;
    
    /**
     * Set in start to the public main(String[]) of the loaded class.
     */
    Method method = null;

    /***********************************************
     * ジョブクラスのコンストラクタ
     * @param info
     * @param message
     **********************************************/
    public FjClassJob(FdiDBInfo info, FmBaseMsg message) {
        // The cast requires a FdiJobClassInfo; each job instance creates its own loader.
        this.jobInfo = (FdiJobClassInfo)info;
        this.fbMsg = message;
        this.classLoader = new FjClassLoader();
    }

    /************************************************************************
     * preProcess
     * パスを整理しクラスローダのjavaコマンドに必要なパスをセットする
     *  
     ***********************************************************************/
    public void preProcess() {
        jobId= convertValue(jobInfo.getJobId());
        jobNm= convertValue(jobInfo.getJobNm());
        if (jobNm == null || jobNm.length() == 0) {
      jobNm = " ";
        }
        flNm= convertValue(jobInfo.getClassNm());
        jobParam = convertValue(jobInfo.getParam());
        
        String loadNo = convertValue("%LOADNO%");
        String regymd = convertValue("%REGYMD%");
        String unyoId = convertValue("%UNYOID%");
        String termId = convertValue("%TERMID%");
        // Built from the TERMID, UNYOID, REGYMD and LOADNO placeholders, so A, B, C and D give
        // [A/B/C/D]; it starts every log line of this job.
        manageKey = "[" + termId + "/" + unyoId + "/" + regymd + "/" + loadNo + "]";
        this.classLoader.setClassName(flNm);
        this.classLoader.setJobId(jobId);
        this.classLoader.setJobNm(jobNm);
        this.classLoader.setManageKey(manageKey);
        // The loader gets its class name and identifiers before it scans for jar paths, so
        // preProcess must run before start.
        classLoader.scanJarFilePath();
    }

    /************************************************************************
     * start
     * クラスをロードしmainを起動する
     *  
     ***********************************************************************/
    public boolean start() {

        try {
            // Resolved again from the same source as flNm in preProcess.
            className = convertValue(this.jobInfo.getClassNm());
            clazz = classLoader.loadClass(className);

            if (clazz == null) {
                TraceLog.println(TraceLog.WARNER, manageKey+" Load error: "+className, this);
                writeLog("JFTJB501W", jobId+","+jobNm+","+manageKey);
                return false;
            }
            this.writeLog("JFTJB504I",jobId+","+jobNm+","+manageKey);
            TraceLog.println(TraceLog.INFORMATION, manageKey+" Loaded "+clazz.getName(), this);

            try {
                Class[] parameterTypes = new Class[1];
                parameterTypes[0] = java.lang.String[].class;
                // getMethod finds only public methods, so a non-public or missing main(String[])
                // ends the job with JFTJB502W.
                method = clazz.getMethod("main", parameterTypes);
            } catch (Exception ex) {
                writeLog("JFTJB502W", jobId+","+jobNm+","+manageKey);
                TraceLog.println(TraceLog.WARNER, manageKey+" main method does not found.", this, ex);
                return false;
            }

            String msg = manageKey+" execute " + className ;
            // argv wraps the String array in an Object array so invoke passes it as main's single
            // argument instead of spreading its elements.
            Object [] argv = new Object[1];

            if (jobParam == null || jobParam.length() == 0) {
                String[] argments = new String[0];
                argv[0] = argments;
            } else {
                // Splits on single spaces: "a b" gives two arguments, while "a  b" gives three
                // with an empty middle one.
                classParam = jobParam.split(" ");
                String[] argments = new String[classParam.length];
                for (int i = 0; i < classParam.length; i++) {
                    argments[i] = classParam[i];
                    msg += (" "+classParam[i]);
                }
                argv[0] = argments;
            }
            TraceLog.println(TraceLog.INFORMATION, msg , this);
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            try {
                // The job's loader is the context class loader only during main; the previous one
                // is restored in finally even when main throws.
                Thread.currentThread().setContextClassLoader(classLoader);

                // main is looked up by signature only; if it is static, invoke ignores the
                // receiver argument.
                method.invoke("main", argv);

            } catch (Throwable ex) {
     
                // スキーマ検証例外処理
                if (ex instanceof InvocationTargetException
                    && ((InvocationTargetException)ex).getTargetException() instanceof ChkXMLSchema.SchemaValidationException){
                   // An exception thrown by main arrives wrapped in InvocationTargetException; a
                   // schema validation failure is logged as JFTJX001E with its message, any other
                   // error as JFTJB502W.
                   Exception ex2 = (Exception)((InvocationTargetException)ex).getTargetException();

                   writeLog("JFTJX001E", manageKey+","+ex2.getMessage());
                } else {
                   writeLog("JFTJB502W", jobId+","+jobNm+","+manageKey);
                }
                TraceLog.println(TraceLog.WARNER, manageKey+" error.", this, ex);
                return false;
            } finally {
                // 呼び出し前のコンテキストクラスローダに戻す
                Thread.currentThread().setContextClassLoader(loader);
                loader=null;
            }
            writeLog("JFTJB505I", jobId+","+jobNm+","+manageKey);
            TraceLog.println(TraceLog.INFORMATION, manageKey+" done.", this);
            return true;
        } catch (Exception ex) {
            writeLog("JFTJB502W", jobId+","+jobNm+","+manageKey);
            TraceLog.println(TraceLog.WARNER, manageKey+" aborted.", this, ex);
            return false;
        } finally {
           // Runs on every exit from start, so the loader is already released when endProcess
           // calls cleanup again; the null check makes that repeat do nothing.
           cleanup();
        }
    }

    /************************************************************************
     * endProcess
     * 
     *  
     ***********************************************************************/
    public void endProcess() {
        // getParam is inherited; the raw parameter string is recorded under PARAM.
        this.getParam().set("PARAM", jobParam);
        cleanup();
    }
    
    @Override
    protected void finalize() {
        // Also releases the loader if the object is collected before start or endProcess has run.
        cleanup();
    }
    /************************************************************************
     * cleanup クラス後始末
     *  
     ***********************************************************************/
    private void cleanup() {
        try {
            if (classLoader != null) {
                // Any Throwable from releasing the loader is logged as JFTJB509W and not rethrown.
                classLoader.finalize();
                classLoader = null;
            }
            clazz=null;
        } catch (Throwable e) {
            writeLog("JFTJB509W", jobId+","+jobNm+","+manageKey);
        }
    }
}
