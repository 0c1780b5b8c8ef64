/*
 * Serves as the common base for JFT active objects. Each AOBase lifecycle callback (init, receive,
 * property change, stop, destroy) passes to an abstract faob* method, with logging, rollback on
 * runtime errors and cleanup added around it. During init it reads AO properties to wire the input
 * and output gates and an optional user database connection. Subclasses pick tables by OR-ing DB_*
 * bit masks through setTableMask, then call createTable, which builds table and info objects by
 * reflection from each bit's position. The load-lock table is either one static instance shared by
 * all AOs through a synchronized user list, or one instance per AO; aobDestroy closes every table
 * after faobDestroy.
 */
package vic.jft.ao;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jft.db.FdJFTBasicTable;
import vic.jft.db.FdJFTLoadTable;
import vic.jft.db.info.FdiDBInfo;
import vic.jft.message.FmBaseMsg;
import vic.jft.resource.FrRes;
import vic.jplan.apbase.AOBase;
import vic.jplan.apbase.AOMessage;
import vic.jplan.apbase.Dispenser;
import vic.jplan.db.DBConnection;
import vic.jplan.file.AccessFile;
import vic.jplan.sys.AOMDBResourceManager;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.AOName;
import vic.jplan.sys.Sys;
import vic.jplan.util.SystemManager;
import vic.jplan.util.TraceLog;

/**
 * ファイル転送サービス アクティブオブジェクト基底クラス.
 * JFTの各アクティブオブジェクトはこのクラスを継承します。
 */
public abstract class FaAOBase extends AOBase {

    
    // ***** JFTDBアクセス用定数 *****
	
	/** JFTシステム管理テーブルビットマスク */
    public static final long DB_SYSTEM		= 0x0000000000000001L;
    /** JFT端末管理テーブルビットマスク */
    public static final long DB_TERM		= 0x0000000000000002L;
    /** ファイル管理テーブルビットマスク */
    public static final long DB_FILE		= 0x0000000000000004L;
    /** ポート管理テーブルビットマスク */
    public static final long DB_PORT		= 0x0000000000000008L;
    /** デバイス管理テーブルビットマスク */
    public static final long DB_DEVICE		= 0x0000000000000010L;
    /** デバイスグループ管理テーブルビットマスク */
    public static final long DB_DEVICEGRP	= 0x0000000000000020L;
    /** 業務管理テーブルビットマスク */
    public static final long DB_BUSINESS	= 0x0000000000000040L;
    /** 端末グループ管理テーブルビットマスク */
    public static final long DB_TERMGRP		= 0x0000000000000080L;
    /** 負荷ロック管理テーブルビットマスク */
    public static final long DB_LOAD		= 0x0000000000000100L;
    /** 名前管理テーブルビットマスク */
    public static final long DB_NAME		= 0x0000000000000200L;
    /** メッセージ制御管理テーブルビットマスク */
    public static final long DB_MSG			= 0x0000000000000400L;
    /** 暦情報管理テーブルビットマスク */
    public static final long DB_CAL			= 0x0000000000000800L;
    /** シーケンス番号管理テーブルビットマスク */
    public static final long DB_SEQNO		= 0x0000000000001000L;
    
    /** ファイル管理管理テーブルビットマスク */
    public static final long DB_FILEMNG		= 0x0000000000002000L;
    /** 業務結果管理テーブルビットマスク */
    public static final long DB_RESULT		= 0x0000000000004000L;
    /** 端末活性管理テーブルビットマスク */
    public static final long DB_TERMACT		= 0x0000000000008000L;
    /** Ｉ／Ｆ面結合管理テーブルビットマスク */
    public static final long DB_HMRG		= 0x0000000000010000L;
    /** セッション管理テーブルビットマスク */
    public static final long DB_SESMNG		= 0x0000000000020000L;
    /** スケジュール管理テーブルビットマスク */
    public static final long DB_SCHEDULE	= 0x0000000000040000L;
    /** 業務スケジュールテーブルビットマスク */
    public static final long DB_BUSISCH		= 0x0000000000080000L;
    /** 相手別スケジュールテーブルビットマスク */
    public static final long DB_SJSCH		= 0x0000000000100000L;
    /** 日別スケジュールテーブルビットマスク */
    public static final long DB_DAYSCH		= 0x0000000000200000L;
    /** 計画管理テーブルビットマスク */
    public static final long DB_PLAN		= 0x0000000000400000L;
    /** セキュリティ管理テーブルビットマスク */
    public static final long DB_SMMNG		= 0x0000000000800000L;
    /** セキュリティ管理結合テーブルビットマスク */
    public static final long DB_SMRG		= 0x0000000001000000L;
    /** 警告管理テーブルビットマスク */
    public static final long DB_WRN			= 0x0000000002000000L;
    /** サーバー管理テーブルビットマスク */
    public static final long DB_MTSV		= 0x0000000004000000L;
    /** 発進指示テーブルビットマスク */
    public static final long DB_EXPSIJI		= 0x0000000008000000L;
    /** 発送データ管理テーブルビットマスク */
    public static final long DB_EXPDATA		= 0x0000000010000000L;
    /** 着信管理テーブルビットマスク */
    public static final long DB_SARRIVAL	= 0x0000000020000000L;
    /** 営着信受信データ管理テーブルビットマスク */
    public static final long DB_IMPDATA		= 0x0000000040000000L;
    /** サイクル番号管理テーブルビットマスク */
    public static final long DB_CYCNOMNG	= 0x0000000080000000L;
    /** JFT-X補助ユーザ管理テーブルビットマスク */
    public static final long DB_JFTXUSER	= 0x0000000100000000L;
    /** JFT-X仕切状態管理テーブルビットマスク */
    public static final long DB_SKYMNG		= 0x0000000200000000L;
    /** ファイル付加情報テーブルビットマスク */
    public static final long DB_FILEETC		= 0x0000000400000000L;
    /** 端末環境設定情報管理テーブルビットマスク */
    public static final long DB_TERMETC		= 0x0000000800000000L;
    /** 仕切実行管理テーブルビットマスク */
    public static final long DB_SKYEXE		= 0x0000001000000000L;
    /** 着信管理集計テーブルビットマスク */
    public static final long DB_DAYTOTAL	= 0x0000002000000000L;
    /** 通信統計管理テーブルビットマスク */
    public static final long DB_COMSTSMNG	= 0x0000004000000000L;
    /** ファイル名管理テーブルビットマスク */
    public static final long DB_FLNMMNG		= 0x0000008000000000L;
    /** プロセス管理テーブルビットマスク */
    public static final long DB_PROCMNG		= 0x0000010000000000L;
    
    /** バッチジョブテーブルビットマスク */
    public static final long DB_BATJOB		= 0x0000020000000000L;
    /** バッチジョブ用コードテーブルビットマスク */
    public static final long DB_BATJOBCD	= 0x0000040000000000L;
    /** ファイルジョブテーブルビットマスク */
    public static final long DB_FILEJOB		= 0x0000080000000000L;
    /** メッセージジョブテーブルビットマスク */
    public static final long DB_SNDMSGJOB	= 0x0000100000000000L;
    /** ジョブ同期登録テーブルビットマスク */
    public static final long DB_REGISTJOB	= 0x0000200000000000L;
    /** ジョブクラステーブルビットマスク */
    public static final long DB_CLASSJOB	= 0x0000400000000000L;
    /** ジョブチェーン管理テーブルビットマスク */
    public static final long DB_JOBCHN		= 0x0000800000000000L;
    /** ジョブチェーン用パラメタテーブルビットマスク */
    public static final long DB_JOBPRM		= 0x0001000000000000L;
    /** ジョブチェーン制御テーブルビットマスク */
    public static final long DB_JOBCHNMNG	= 0x0002000000000000L;
    /** ジョブチェーン相手別スケジュールテーブルビットマスク */
    public static final long DB_SMJOBCHN	= 0x0004000000000000L;
    /** ジョブチェーン詳細テーブルビットマスク */
    public static final long DB_JOBCHNDTL	= 0x0008000000000000L;
    /** ジョブメッセージ制御テーブルビットマスク */
    public static final long DB_JOBMSGMNG	= 0x0010000000000000L;
    
    /** AS2セッション管理テーブルビットマスク */
    public static final long DB_AS2SESMNG	= 0x0020000000000000L;
    /** AS2送信ファイルテーブルビットマスク */
    public static final long DB_AS2FILE		= 0x0040000000000000L;
    /** AS2受信ファイル管理テーブルビットマスク */
    public static final long DB_AS2FILEMNG	= 0x0080000000000000L;
    /** AS2発進指示テーブルビットマスク */
    public static final long DB_AS2SIJI		= 0x0100000000000000L;
    
    /** JFT-L形式受信ファイル付加情報管理テーブルビットマスク */
    public static final long DB_PMRGREQ 	= 0x0200000000000000L;
    /** JFT-L形式部分マージ要求管理テーブルビットマスク */
    public static final long DB_PMRGREQMNG	= 0x0400000000000000L;
    /** JFT-L形式部分マージ要求待ち受けテーブルビットマスク */
    public static final long DB_PMRGREQWAIT	= 0x0800000000000000L;
    /** JFT-Lファイル番号発行テーブルビットマスク */
    public static final long DB_PMRGREQNO	= 0x1000000000000000L;
    
  /** JFT-X装置用ファイル受信管理テーブルビットマスク */
  public static final long DB_JX_FILE    = 0x2000000000000000L;
  /** JFT-X装置用セッション管理テーブルビットマスク */
  public static final long DB_JX_SESMNG  = 0x4000000000000000L;


    /** 正常終了 */
    public static final int CD_OK						=  0;
	/** ロールバック */
    public static final int CD_ROLLBACK 				= -1;
	/** コミット */
    public static final int CD_COMMIT					= -2;
    /** Deadlockエラー(再実行する) */
    public static final int CD_DEADLOCK					= -3;

    /** JPLAN DBパッケージ名 */
    private static final String PKG_JPLAN_DB = "vic.jplan.db.";
    /** JFT DBテーブルパッケージ名 */
    private static final String PKG_JFT_DB = "vic.jft.db.";
    /** JFT DB情報パッケージ名 */
    private static final String PKG_JFT_DB_INFO = "vic.jft.db.info.";



    // ***** フィールド *****

    /** テーブルクラス名文字列配列 */
    private String[] cnames = {"FdJFTSystemTable", "FdJFTTermTable", "FdJFTFileTable", "FdJFTPortTable",
								"FdJFTDeviceTable", "FdJFTDeviceGrpTable", "FdJFTBusinessTable", "FdJFTTermGrpTable",
								"FdJFTLoadTable", "FdJFTNameTable", "FdJFTMsgTable", "FdJFTCalTable",
								"FdJFTSeqNoTable", "FdJFTFileMngTable", "FdJFTResultTable", "FdJFTTermActTable",
								"FdJFTHMrgTable", "FdJFTSesMngTable", "FdJFTScheduleTable", "FdJFTBusiSchTable",
								"FdJFTSjSchTable", "FdJFTDaySchTable", "FdJFTPlanTable", "FdJFTSmMngTable",
								"FdJFTSMrgTable", "FdJFTWrnTable", "FdJFTMtSvTable", "FdJFTExpSijiTable",
								"FdJFTExpDataTable", "FdJFTSArrivalTable", "FdJFTImpDataTable", "FdJFTCycNoMngTable",
								"FdJFTXUserTable", "FdJFTXSkyMngTable", "FdJFTFileEtcTable", "FdJFTTermEtcTable",
								"FdJFTXSkyExeTable", "FdJFTDayTotalTable", "FdJFTComStsMngTable",
								"FdJFTFlNmMngTable", "FdJFTProcMngTable",
								"FdJFTJobBatTable", "FdJFTJobBatCdTable", "FdJFTJobFileTable", "FdJFTJobSndMsgTable",
								"FdJFTJobRegistTable", "FdJFTJobClassTable", "FdJFTJobChnTable", "FdJFTJobPrmTable",
								"FdJFTJobChnMngTable", "FdJFTSmJobChnMngTable", "FdJFTJobChnDtlTable",
								"FdJFTJobMsgMngTable",
								"FdJFTAs2SesMngTable", "FdJFTFileAs2Table", "FdJFTAs2FileMngTable", "FdJFTAs2SijiTable",
								"FdJFTPMrgReqTable", "FdJFTPMrgReqMngTable", "FdJFTPMrgReqWaitTable", "FdJFTPMrgReqNoTable",
                "FdJFTFileJxTable",
                "FdJFTJXSesMngTable"
								};
    /** 情報クラス名文字列配列 */
    private String[] inames = {"FdiSystemInfo", "FdiTermInfo", "FdiFileInfo", "FdiPortInfo",
								"FdiDeviceInfo", "FdiDeviceGrpInfo", "FdiBusinessInfo", "FdiTermGrpInfo",
								"FdiLoadInfo", "FdiNameInfo", "FdiMsgInfo", "FdiCalInfo",
								"FdiSeqNoInfo", "FdiFileMngInfo", "FdiResultInfo", "FdiTermActInfo",
								"FdiHMrgInfo", "FdiSesMngInfo", "FdiScheduleInfo", "FdiBusiSchInfo",
								"FdiSjSchInfo", "FdiDaySchInfo", "FdiPlanInfo", "FdiSmMngInfo",
								"FdiSMrgInfo", "FdiWrnInfo", "FdiMtSvInfo", "FdiExpSijiInfo",
								"FdiExpDataInfo", "FdiSArrivalInfo", "FdiImpDataInfo", "FdiCycNoMngInfo",
								"FdiJftxUserInfo", "FdiSkyMngInfo", "FdiFileEtcInfo", "FdiTermEtcInfo",
								"FdiSkyExeInfo", "FdiDayTotalInfo", "FdiComStsMngInfo",
								"FdiFlNmMngInfo", "FdiJFTProcMngInfo",
								"FdiJobBatInfo", "FdiJobBatCdInfo", "FdiJobFileInfo", "FdiJobSndMsgInfo",
								"FdiJobRegistInfo", "FdiJobClassInfo", "FdiJobChnInfo", "FdiJobPrmInfo",
								"FdiJobChnMngInfo", "FdiSmJobChnMngInfo", "FdiJobChnDtlInfo", "FdiJobMsgMngInfo",
								"FdiAs2SesMngInfo", "FdiFileAs2Info", "FdiAs2FileMngInfo", "FdiAs2SijiInfo",
								"FdiPMrgReqInfo", "FdiPMrgReqMngInfo", "FdiPMrgReqWaitInfo", "FdiPMrgReqNoInfo",
                "FdiFileJxInfo",
                "FdiJXSesMngInfo"
								};
    /** 負荷ロック管理テーブルオブジェクト */
    protected static FdJFTLoadTable loadTbl = null;
    /** 共有負荷ロック管理テーブルを使用中のアクティブオブジェクト */
    protected static Vector loadUser = null;
    /** DBコネクション */
    protected static DBConnection	loadCon	= null;

    /** JFTデータテーブルハッシュテーブル */
    private Hashtable dbTbl   = new Hashtable();
    /** JFTデータ形式情報ハッシュテーブル */
    private Hashtable infoTbl = new Hashtable();

    /** テーブルビットマスク */
    private long mask = 0;
    
    
    /** 負荷ロック管理テーブルをAO間で共有するか */
    protected static Boolean sharedLoadEnabled = null;
    /**
     * Load-lock table owned by this AO alone. It is used instead of the static loadTbl only when
     * sharedLoadEnabled is false. It is set by createMyLoadTable and cleared by closeMyLoadTable.
     */
    protected FdJFTLoadTable myLoadTbl = null;
    /**
     * Dedicated connection behind myLoadTbl. It is opened and closed together with that table, so
     * it is non-null only while myLoadTbl is.
     */
    protected DBConnection myLoadCon = null;
    
    /** DBコネクション */
    private DBConnection userCon = null;


    // ***** 抽象メソッド *****

    /**
     * 初期化要求処理.
     * initメッセージ受信時に呼び出される抽象メソッドです。
     */
    public abstract void faobInit();

    /**
     * 制御メッセージ受信処理.
     * 他AOから送信された制御メッセージ受信時に呼び出される抽象メソッドです。
     * @param msg アクティブオブジェクトメッセージ
     */
    public abstract void faobRecv(AOMessage msg);

    /**
     * プロパティ更新通知受信処理.
     * @param props プロパティ配列
     */
	public abstract void faobPropertiesChanged(AOMProperty[] props);

    /**
     * 停止要求処理.
     * 当AOを使用している業務プロセスと当AOのリンクが切られているときに呼び出される
     * 抽象メソッドです。
     */
    public abstract void faobStop();

    /**
     * 終了要求処理.
     * 当AOを削除する時に呼び出される抽象メソッドです。
     */
    public abstract void faobDestroy();



    // ***** パブリックメソッド(AOインタフェース) *****

    /**
     * 初期化要求処理.
     * initメッセージ受信時にAOMの呼出す処理。
     * <pre>
     * 初期化要求処理の本体は、faobInitです。
     * 各AOの初期化要求の記述を
     *    aobInit()
     * から
     *    faobInit()
     * へ変更してください。
     * </pre>
     */
    public void aobInit() {
    	// This must run first. It fixes the static sharedLoadEnabled flag, which createTable,
    	// existsTable, getTable and closeTable all read, and applies DBReadOnly to the AO
    	// connection before any table is built on it.
    	loadProperties();
        Sys.println("===== Starting aobInit() in FaAOBase");
        try {
            // loadUser is static and shared by every AO in the process. The first AO to initialize
            // creates it, and later AOs reuse the same Vector as the lock object for the shared
            // load table.
            if (loadUser == null) {
                loadUser = new Vector();
            }

            // プロパティを読み込み、入出力ゲートを設定
            setInputGate();
            setOutputGate();

            if (input  != null) Sys.println(input.toString());
            if (output != null) Sys.println(output.toString());
        }
        catch (Exception e) {
        	// A gate failure is fatal. The AO is logged and destroyed, and the method returns
        	// without calling faobInit, so the subclass never initializes on a half-wired AO.
        	Sys.println("*EXCEPTION FaAOBase#aobInit");
        	Sys.println(e);
            writeULog("JFTXX990E", e);
            destroyAO(e);
            return;
        }
        // ユーザＤＢアクセス設定を読み込む
        try {
        	// A bad user DB setting only produces warning JFTXX002W and init continues;
        	// getUserDBConnection then returns whatever userCon held, which is null unless
        	// loadDBAccessProperties got as far as assigning it.
        	loadDBAccessProperties();
            TraceLog.println(TraceLog.INFORMATION, "load DBConnection.", this);
        }
        catch (Exception ex) {
            writeULog("JFTXX002W", ex);
        }
        try {
        	// A RuntimeException from the subclass init is logged as JFTXX990E and rethrown to the
        	// AO manager. The success log JFTXX001I below is written only when faobInit returns
        	// normally.
        	faobInit();
		}
		catch (RuntimeException re) {
			writeULog("JFTXX990E", re);
			throw re;
		}
        writeULog("JFTXX001I", null);
        Sys.println("===== Finished aobInit()");
    }

    /**
     * 制御メッセージ受信処理.
     * 他AOから送信された制御メッセージ受信時にAOMの呼出す処理。
     * @param msg アクティブオブジェクトメッセージ
     */
    public void aobRecv(AOMessage msg) {
    	// Trace output is gated on the console trace flag because this method runs for every
    	// received message. The lifecycle methods with lower call rates print unconditionally.
    	if (Sys.isTraceConsoleActive()) {
	        Sys.println("===== Starting aobRecv() in FaAOBase");
	    }

		try {
        	// If the subclass handler throws a RuntimeException, any open transaction is rolled
        	// back before the exception is rethrown. Work done for the failed message is therefore
        	// not left pending for a later commit. Checked exceptions cannot escape here because
        	// faobRecv declares none.
        	faobRecv(msg);
		}
		catch (RuntimeException re) {
			writeULog("JFTXX991E", re);
			rollback();
			throw re;
		}
    	if (Sys.isTraceConsoleActive()) {
	        Sys.println("===== Finished aobRecv()");
	    }
    }
    
    /**
     * プロパティ更新通知受信処理.
     * @param props プロパティ配列
     */
	public void aobPropertiesChanged(AOMProperty[] props) {
		Sys.println("===== Starting aobPropertiesChanged() in FaAOBase");

		try {
        	// Only RuntimeExceptions are logged here, as JFTXX991E, and rethrown; no rollback is
        	// done, unlike aobRecv.
        	faobPropertiesChanged(props);
		}
		catch (RuntimeException re) {
			writeULog("JFTXX991E", re);
			throw re;
		}
        Sys.println("===== Finished aobPropertiesChanged()");
	}


    /**
     * 停止要求処理.
     * 当AOを使用している業務プロセスと当AOのリンクが切られているときにAOMの呼出す処理。
     */
    public void aobStop() {
        Sys.println("===== Starting aobStop() in FaAOBase");
        // No exception handling is added around faobStop, so anything it throws reaches the caller
        // without a log entry.
        faobStop();
        Sys.println("===== Finished aobStop()");
    }

    /**
     * 終了要求処理.
     * 当AOを削除する時にAOMの呼出す処理。
     */
    public void aobDestroy() {
        Sys.println("===== Starting aobDestroy() in FaAOBase");
        // The subclass cleanup runs before closeTable, so faobDestroy can still read and write
        // through its tables. Swapping these two calls would hand it closed tables.
        faobDestroy();
        closeTable();
        writeULog("JFTXX002I", null);
        Sys.println("===== Finished aobDestroy()");
    }



    // ***** Local Methods *****

    /**
     * 入力ゲートの設定.
     * プロパティの内容を入力ゲートに登録します。
     */
    private void setInputGate() throws Exception {
        int i = 0;
        AOMProperty p = null;

        // Properties are scanned as InputQueue1, InputQueue2, and so on until the first missing
        // number. A gap ends the scan, so with InputQueue1 and InputQueue3 defined only
        // InputQueue1 is registered.
        for (i = 1; (p = getAOMProperty("AO", "InputQueue" + i)) != null; i++) {
            setInputGateQueue(p);
        }
    }

    /**
     * 入力ゲートの設定.
     * プロパティの内容を入力ゲートに登録します。
     * Queueタイプ.
     * <pre>
     *  プロパティには、InputQueue1,InputQueue2...
     *	を順番に並べることで接続数を設定することができます。
     *  プロパティ値がキュー名、コメントが接続名となっている
     *  のでその内容を入力ゲートに登録します。
     * </pre>
     * @param p 記述値
     */
    private void setInputGateQueue(AOMProperty p) throws Exception {
        String qname = null;
        String name  = null;
        StringTokenizer st = null;

        // An entry whose value or comment is null is skipped silently and does not stop the
        // numbered scan in setInputGate.
        if ((qname = getStringAOMProperty(p)) == null) {
            return;
        }
        if ((name = p.getComment()) == null) {
            return;
        }
        // Only the text before the first ':' of the comment becomes the connection name, so the
        // comment "recv:main queue" registers as "recv". An empty or all-colon comment has no
        // token, and nextToken then throws NoSuchElementException, which aobInit treats as a gate
        // failure.
        st = new StringTokenizer(name, ":");
        name = st.nextToken();
        // The queue name from the property value is bound to the connection name on the input
        // gate.
        input.add(name, qname);
    }

    /**
     * 出力ゲートの設定.
     * プロパティの内容を出力ゲートに登録します。
     */
    private void setOutputGate() throws Exception {
        int i = 0;
        AOMProperty p = null;

        // The three scans run in a fixed order: queues, then mail targets, then dispensers. This
        // order matters because dispensers can only attach to an output gate that an earlier queue
        // or mail entry has already created.
        for (i = 1; (p = getAOMProperty("AO", "OutputQueue" + i)) != null; i++) {
            setOutputGateQueue(p);
        }
        // OutputMail entries follow the same numbering rule as queues and stop at the first
        // missing index.
        for (i = 1; (p = getAOMProperty("AO", "OutputMail" + i)) != null; i++) {
            setOutputGateMail(p);
        }
        // Dispenser entries are read last and name a class rather than a destination; see
        // setOutputGateDispenser.
        for (i = 1; (p = getAOMProperty("AO", "Dispenser" + i)) != null; i++) {
            setOutputGateDispenser(p);
        }
    }

    /**
     * 出力ゲートの設定.
     * プロパティの内容を出力ゲートに登録します。
     * Queueタイプ.
     * <pre>
     *  プロパティには、OutputQueue1,OutputQueue2...
     *	を順番に並べることで接続数を設定することができます。
     *  プロパティ値がキュー名、コメントが接続名となっている
     *  のでその内容を出力ゲートに登録します。
     * </pre>
     * @param p 記述値
     */
    private void setOutputGateQueue(AOMProperty p) throws Exception {
        String qname = null;
        String name  = null;
        StringTokenizer st = null;

        // As with input queues, a null value or comment skips the entry.
        if ((qname = getStringAOMProperty(p)) == null) {
            return;
        }
        if ((name = p.getComment()) == null) {
            return;
        }
        // The connection name is the comment text before the first ':', as in setInputGateQueue.
        st = new StringTokenizer(name, ":");
        name = st.nextToken();
        // The output gate is created lazily on the first usable entry. An AO with no OutputQueue
        // or OutputMail properties keeps output null, and sendMessage then fails inside its try
        // block.
        if (output == null) {
            createOutputGate();
        }
        // Queue destinations are added by queue name, with the same third argument that mail
        // destinations use.
        output.add(name, qname, 2);
    }

    /**
     * 出力ゲートの設定.
     * プロパティの内容を出力ゲートに登録します。
     * Mailタイプ.
     * <pre>
     *  プロパティには、OutputMail1,OutputMail2...
     *	を順番に並べることで接続数を設定することができます。
     *  プロパティ値がAO名、コメントが接続名となっている
     *  のでその内容を出力ゲートに登録します。
     * </pre>
     * @param p 記述値
     */
    private void setOutputGateMail(AOMProperty p) throws Exception {
        String aoname = null;
        String name   = null;
        StringTokenizer st = null;

        // Here the property value is an AO name rather than a queue name; it is wrapped in AOName
        // when added.
        if ((aoname = getStringAOMProperty(p)) == null) {
            return;
        }
        if ((name = p.getComment()) == null) {
            return;
        }
        st = new StringTokenizer(name, ":");
        name = st.nextToken();
        // Whichever of the queue or mail loop first finds a usable entry creates the output gate.
        if (output == null) {
            createOutputGate();
        }
        output.add(name, new AOName(aoname), 2);
    }

    /**
     * 出力ゲートの設定.
     * プロパティの内容を出力ゲートに登録します。
     * Dispenserタイプ.
     * <pre>
     *  プロパティには、Dispenser1,Dispenser2...
     *	を順番に並べることで接続数を設定することができます。
     *  プロパティ値がDispenserクラス名、コメントが接続名となっている
     *  のでその内容を出力ゲートに登録します。
     * </pre>
     * @param p 記述値
     */
    private void setOutputGateDispenser(AOMProperty p) throws Exception {
        String cname = null;
        String name  = null;
        StringTokenizer st = null;

        // Unlike the queue and mail setters, this one does not create the gate. A Dispenser
        // property is ignored when no output destination has been configured before it.
        if (output == null) {
            return;
        }
        if ((cname = getStringAOMProperty(p)) == null) {
            return;
        }
        if ((name = p.getComment()) == null) {
            return;
        }
        st = new StringTokenizer(name, ":");
        name = st.nextToken();
        // The class is loaded by name and built through its no-argument constructor, then cast to
        // Dispenser. A missing class, a missing constructor or a class that is not a Dispenser
        // throws, and aobInit catches that and destroys the AO.
        output.setDispenser(name, (Dispenser)(Class.forName(cname).getDeclaredConstructor().newInstance()));
    }



    /**
     * アクティブオブジェクトの削除.
     * 基底クラスのメソッドを呼び出すだけです。
     * @param e 例外
     */
    public void destroyAO(Exception e) {
        // This override passes straight through to AOBase; aobInit uses it when gate setup fails.
        super.destroyAO(e);
    }

    /**
     * ログ出力機能付きのアクティブオブジェクト削除.
     * ログを出力し、アクティブオブジェクトを削除します。
     * @param code ログコード
     * @param msg  ログ詳細メッセージ
     * @param e 例外
     */
    public void destroyAO(String code, String msg, Exception e) {
        // The message text is passed to writeULog as the key-info argument, so a call with code C
        // and message M logs "M,Detail:<exception message>" under C. It logs "null" when M is
        // null.
        writeULog(code, msg, e);
        super.destroyAO(e);
    }
    
    
    /**
     * トランザクション開始.
     * 基底クラスのメソッドを呼び出すだけです。
     */
    public void begin() {
		// The trace line is built only when the DEBUG_3 bit is set in the trace mask, which avoids
		// string work on the normal path.
		if ((TraceLog.getMask() & TraceLog.DEBUG_3) != 0) {
			TraceLog.println(TraceLog.DEBUG_3, "TRANSACTION START", this);
    	}
    	super.beginTx();
    }

    /**
     * コミット.
     * 基底クラスのメソッドを呼び出し、失敗すればアクティブオブジェクトを削除します。
     */
    public void commit() {
		if ((TraceLog.getMask() & TraceLog.DEBUG_3) != 0) {
    		TraceLog.println(TraceLog.DEBUG_3, "TRANSACTION COMMIT", this);
    	}
        // A nonzero result from the base commit is treated as fatal. The AO is destroyed with
        // JFTXX002E and the caller gets no return value or exception signalling it.
        if (super.commitTx() != 0) {
        	destroyAO("JFTXX002E", null, null);
        }
    }

    /**
     * コミット.
     * 基底クラスのメソッドを呼び出し、失敗すればアクティブオブジェクトを削除します。
     * @param type コミットタイプ
     * FaAOBase#CD_OK,FaAOBase#CD_COMMIT,FaAOBase#CD_DEADLOCKのみ使用可
     */
    public void commit(int type) {
		if ((TraceLog.getMask() & TraceLog.DEBUG_3) != 0) {
    		TraceLog.println(TraceLog.DEBUG_3, "TRANSACTION COMMIT", this);
    	}
        // The type argument is passed to commitTx unchanged. As with commit(), any nonzero result
        // destroys the AO.
        if (super.commitTx(type) != 0) {
        	destroyAO("JFTXX002E", null, null);
        }
    }

     /**
     * ロールバック.
     * 基底クラスのメソッドを呼び出し、失敗すればアクティブオブジェクトを削除します。
     */
    public void rollback() {
		if ((TraceLog.getMask() & TraceLog.DEBUG_3) != 0) {
    		TraceLog.println(TraceLog.DEBUG_3, "TRANSACTION ROLLBACK", this);
    	}
    	// Delegates with CD_OK, so with DEBUG_3 on, two trace lines appear: this one and the typed
    	// one from rollback(int).
    	rollback(CD_OK);
    }

    /**
     * ロールバック.
     * 基底クラスのメソッドを呼び出し、失敗すればアクティブオブジェクトを削除します。
     * @param type ロールバックタイプ
     * FaAOBase#CD_OK,FaAOBase#CD_ROLLBACK,FaAOBase#CD_DEADLOCK
     * のみ使用可
     */
    public void rollback(int type) {
		if ((TraceLog.getMask() & TraceLog.DEBUG_3) != 0) {
    		TraceLog.println(TraceLog.DEBUG_3, "TRANSACTION ROLLBACK TYPE="+type, this);
    	}
        // A failed rollback destroys the AO. The requested type is recorded in the log detail, for
        // example "RB_TYPE=-3" for CD_DEADLOCK.
        if (super.rollbackTx(type) != 0) {
            destroyAO("JFTXX003E", "RB_TYPE=" + type, null);
        }
    }



    /**
     * ログ出力.
     * 過程ログを出力します。
     * @param code    ログコード
     * @param keyInfo キー情報
     * @param ex      例外
     */
    public void writeULog(String code, Object keyInfo, Exception ex) {
         // The literal null has static type String and ex has type Exception, so this resolves to
         // the user-ID overload and not the table or file variants.
         writeULog(code, keyInfo, null, ex);
    }

    /**
     * ログ出力.
     * 過程ログを出力します。
     *  キーワードを出力するとき、ユーザＩＤを付加する
     * @param code    ログコード
     * @param keyInfo キー情報
     * @param userId ユーザＩＤ
     * @param ex      例外
     */
    public void writeULog(String code, Object keyInfo, String userId, Exception ex) {
        // Builds the log text as "<keyInfo>[,Detail:<exception message>]". For keyInfo "K1" and an
        // exception whose message is "timeout", it writes "K1,Detail:timeout". An exception with a
        // null message adds nothing.
        StringBuffer sb = new StringBuffer(256);

        if (keyInfo == null) {
            sb.append("null");
        }
        else {
            sb.append(keyInfo.toString());   // キーコードを抽出
        }

        if ((ex != null) && (ex.getMessage() != null)) {
            sb.append(",Detail:");
            sb.append(ex.getMessage());
        }

        // The user ID goes to Sys.writeLog as a separate argument; it is not part of the text.
        Sys.writeLog(code, new String(sb), userId);
    }

    /**
     * ログ出力.
     * 過程ログを出力します。
     * @param code    ログコード
     * @param keyInfo キー情報
     * @param msg     詳細メッセージ
     * @param table   対象テーブル
     */
    public void writeULog(String code, Object keyInfo, String msg, FdJFTBasicTable table) {
        // dflg tracks whether ",Detail" still needs to be written, so the marker appears exactly
        // once. It appears whether the detail comes from msg, from the table or from both.
        boolean dflg = true;
        StringBuffer sb = new StringBuffer(256);

        if (keyInfo == null) {
            sb.append("null");
        }
        else {
            sb.append(keyInfo.toString());   // キーコードを抽出
        }

        if (msg != null) {
            sb.append(",Detail:");
            sb.append(msg);
            dflg = false;
        }

        if (table != null) {
            // With no msg, the table part is introduced by ",Detail" without a colon. keyInfo null
            // with table T and last query Q gives "null,Detail[TABLE=T KEY=Q]". With msg "x" it
            // gives "null,Detail:x[TABLE=T KEY=Q]".
            if (dflg == true) sb.append(",Detail");
            sb.append("[TABLE=");
            sb.append(table.getTableName());
            sb.append(" KEY=");
            // The KEY field shows the table's last query text, which records the statement that
            // was running when the log was written.
            sb.append(table.getLastQuery());
            sb.append("]");
        }

        Sys.writeLog(code, new String(sb));
    }

    /**
     * ログ出力.
     * 過程ログを出力します。
     * @param code    ログコード
     * @param keyInfo キー情報
     * @param msg     詳細メッセージ
     * @param file    対象ファイル
     */
    public void writeULog(String code, Object keyInfo, String msg, AccessFile file) {
        // Same layout as the table variant, with the file name in place of the table name and
        // query.
        boolean dflg = true;
        StringBuffer sb = new StringBuffer(256);

        if (keyInfo == null) {
            sb.append("null");
        }
        else {
            sb.append(keyInfo.toString());   // キーコードを抽出
        }

        if (msg != null) {
            sb.append(",Detail:");
            sb.append(msg);
            dflg = false;
        }

        if (file != null) {
            // Example: keyInfo "K", msg null and a file named F give "K,Detail[FILE=F]".
            if (dflg == true) sb.append(",Detail");
            sb.append("[FILE=");
            sb.append(file.getFileName());
            sb.append("]");
        }

        Sys.writeLog(code, new String(sb));
    }

    /**
     * ログ出力.
     * 障害ログを出力します。
     * @param code    ログコード
     * @param keyInfo キー情報
     * @param ex      例外
     */
    public void writeDLog(String code, Object keyInfo, Exception ex) {
        // Failure-log counterpart of writeULog(code, keyInfo, ex). The text is composed the same
        // way and passed to the two-argument writeDLog, without a user ID.
        StringBuffer sb = new StringBuffer(256);

        if (keyInfo == null) {
            sb.append("null");
        }
        else {
            sb.append(keyInfo.toString());   // キーコードを抽出
        }

        if ((ex != null) && (ex.getMessage() != null)) {
            sb.append(",Detail:");
            sb.append(ex.getMessage());
        }

        // The composed text goes to the two-argument writeDLog inherited from AOBase.
        writeDLog(code, new String(sb));
    }

    /**
     * ログ出力.
     * 障害ログを出力します。
     * @param code    ログコード
     * @param keyInfo キー情報
     * @param msg     詳細メッセージ
     * @param table   対象テーブル
     */
    public void writeDLog(String code, Object keyInfo, String msg, FdJFTBasicTable table) {
        // Failure-log version of the table variant. The ",Detail" prefix rule and the "[TABLE=...
        // KEY=...]" suffix are the same as in writeULog.
        boolean dflg = true;
        StringBuffer sb = new StringBuffer(256);

        if (keyInfo == null) {
            sb.append("null");
        }
        else {
            sb.append(keyInfo.toString());   // キーコードを抽出
        }

        if (msg != null) {
            sb.append(",Detail:");
            sb.append(msg);
            dflg = false;
        }

        if (table != null) {
            if (dflg == true) sb.append(",Detail");
            sb.append("[TABLE=");
            sb.append(table.getTableName());
            sb.append(" KEY=");
            sb.append(table.getLastQuery());
            sb.append("]");
        }

        writeDLog(code, new String(sb));
    }


    /**
     * ログ出力.
     * 障害ログを出力します。
     * @param code    ログコード
     * @param keyInfo キー情報
     * @param msg     詳細メッセージ
     * @param file    対象ファイル
     */
    public void writeDLog(String code, Object keyInfo, String msg, AccessFile file) {
        // Failure-log version of the file variant, with the same ",Detail" and "[FILE=...]"
        // formatting.
        boolean dflg = true;
        StringBuffer sb = new StringBuffer(256);

        if (keyInfo == null) {
            sb.append("null");
        }
        else {
            sb.append(keyInfo.toString());   // キーコードを抽出
        }

        if (msg != null) {
            sb.append(",Detail:");
            sb.append(msg);
            dflg = false;
        }

        if (file != null) {
            if (dflg == true) sb.append(",Detail");
            sb.append("[FILE=");
            sb.append(file.getFileName());
            sb.append("]");
        }

        writeDLog(code, new String(sb));
    }


    /**
     * データベーステーブルビットマスクセット.
     * @param mask    生成するテーブルビットマスク
     */
    public void setTableMask(long mask) {
        // Masks accumulate by OR and no method here clears a bit. Calling setTableMask(DB_TERM)
        // then setTableMask(DB_FILE) leaves 0x6, and the next createTable builds both.
        this.mask |= mask;
    }

    /**
     * データベーステーブル作成.
     *  作成したテーブルはaobDestroy()時にcloseTable()でクローズされる
     */
    public void createTable() {
        int i = 0;
        long bm = 0;

        Sys.println("createTable():mask="+mask);
        // A mask that is exactly DB_LOAD needs no AO connection, because the load table always
        // opens its own through createDBConnection. Any other mask, including one that also holds
        // DB_LOAD, needs getDBConnection to be non-null.
        if ((mask != DB_LOAD) && (getDBConnection() == null)) {
            throw new JFTCreateTableException("No DBConnection.");
        }

        // Bit i of the mask corresponds to cnames[i] and inames[i], so both arrays must stay in
        // the same order as the DB_* constants. For example DB_LOAD is 1L<<8, and cnames[8] is
        // FdJFTLoadTable. The highest index, 62, stays below the sign bit.
        for (i=0; i<cnames.length; i++) {
            bm = 1L << i;
            if ((mask & bm) != 0L) {    // 指定した対象か?
                // Tables already built are skipped inside createTable(int), so calling createTable
                // again after widening the mask only adds the new ones.
                createTable(i);         // テーブルを作成する
            }
        }
     }

    /**
     * データベーステーブル1個, 作成.
     * @param sx テーブル順位(DB_xxxを0からシフトして数えた順位)
     */
    private void createTable(int sx) {
        Class  table = null;
        Class[] ps = null;
        Class  info = null;

        Constructor tablec = null;
        Object[] para = null;
        long type = 0;

        Sys.println("createTable:name="+cnames[sx]);

        // Rebuilds the single-bit mask from the index, so sx 2 gives 4, which is DB_FILE. That
        // value is the key in dbTbl and infoTbl.
        type = 1L << sx;  // テーブルのビットマスク値に変換
        // The existence check comes first, so repeated calls neither replace a table nor register
        // this AO twice in loadUser.
        if (existsTable(type)) {    // すでに生成済みか?
        	Sys.println("type="+type+" is exist");
            return;
        }
        else if (type == DB_LOAD) {
        	// sharedLoadEnabled must already be set, which loadProperties does at the start of
        	// aobInit; it is unboxed here.
        	if (sharedLoadEnabled) {
        		Sys.println("Calling createLoadTable...");
        		createLoadTable();	// 負荷ロック管理テーブルは特別扱い。
        	}
        	else {
        		Sys.println("Calling createMyLoadTable...");
        		createMyLoadTable();
        	}
            return;
        }
        try {
            // The table class is looked up as vic.jft.db.<name> and must declare a public
            // constructor taking DBConnection; it is built on this AO's own connection.
            table = Class.forName(PKG_JFT_DB + cnames[sx]);
            ps = new Class[1];
            ps[0] = Class.forName(PKG_JPLAN_DB + "DBConnection");
            tablec = table.getConstructor(ps);
            para = new Object[1];
            para[0] = getDBConnection();
            // The long type is autoboxed to Long, so lookups in existsTable, getTable and getInfo
            // match only because those methods also pass long values.
            dbTbl.put(type, tablec.newInstance(para));

            // The info class is looked up as vic.jft.db.info.<name> and built through its
            // no-argument constructor. The result is stored under the same key as the table.
            info = Class.forName(PKG_JFT_DB_INFO + inames[sx]);
            infoTbl.put(type, info.getDeclaredConstructor().newInstance());
        }
        catch (Exception e) {
        	Sys.println("*EXCEPTION FaAOBase#createTable sx="+sx);
        	Sys.println(e);
        	// Any reflection or constructor failure becomes a JFTCreateTableException naming the
        	// table class. The original cause is only printed to the console.
        	throw new JFTCreateTableException("Cannot create " + cnames[sx] + ".");
        }
    }

    /**
     * 負荷ロック用テーブルを生成します.
     * 生成したテーブルとDBコネクションは複数のAOで共有します。
     */
    private void createLoadTable() {
		TraceLog.println(TraceLog.INFORMATION, "START createLoadTable.", this);
    	// All AOs lock on the shared loadUser list, so one builds the static connection and table
    	// while later ones wait and then reuse them. closeLoadTable takes the same lock, so
    	// joining and leaving cannot interleave with teardown.
    	synchronized (loadUser) {
			// A null loadCon means no AO currently holds the shared table, either because none has
			// asked yet or because the last user closed it.
			if (loadCon == null) {
				try {
		        	Sys.println("Creating DBConnection...");
					loadCon = createDBConnection();
				}
				catch (Exception e) {
		        	Sys.println("*EXCEPTION FaAOBase#createLoadTable:Con");
		        	Sys.println(e);
					// A connection failure is thrown to the caller. A table failure, handled
					// below, is only printed, and the method returns quietly.
					throw new JFTCreateTableException("Cannot create DBConnection.");
				}
				try {
		        	Sys.println("Creating FdJFTLoadTable...");
					loadTbl = new FdJFTLoadTable(loadCon);
				}
				catch (Exception e) {
		        	Sys.println("*EXCEPTION FaAOBase#createLoadTable:New");
		        	Sys.println(e);
					// When the table cannot be built, the new connection is closed and loadCon
					// reset so the next AO starts over. This AO is not added to loadUser, so
					// existsTable(DB_LOAD) stays false for it.
					try { 
						loadCon.close(); 
					}
					catch (Exception e1) {
					}
					loadCon = null;
					return;
				}
				// This AO is registered only after both the connection and the table exist.
				// Membership in loadUser is what existsTable and closeLoadTable use as proof of
				// use.
				loadUser.addElement(this);
			}
			else {
		       	Sys.println("Reuse DBConnection/FdJFTLoadTable...");
				// A later AO only joins the user list; it shares the same table object and
				// connection as every other member.
				loadUser.addElement(this);
			}
		}
    }

    /**
     * テーブル存在チェック.
     * @param type テーブル
     * @return ここまでに生成されていればtrue
     */
    public boolean existsTable(long type) {
    	if (type == DB_LOAD) {
    		// In shared mode the table counts as existing for this AO only if this AO is in
    		// loadUser. Another AO's registration does not make it exist here.
    		if (sharedLoadEnabled) {
        		synchronized (loadUser) {
        			if (loadUser.isEmpty()) {
        				return false;
        			}
        			else if (loadUser.contains(this)) {
        				return true;
        			}
        			else {
        				return false;
        			}
        		}
    		}
    		else {
    			// In per-AO mode existence is just a non-null myLoadTbl. That field stays null if
    			// createMyLoadTable failed to build the table.
    			return myLoadTbl != null;
    		}
        }
        // Any type that is not DB_LOAD, including a combined mask or 0, is looked up as a single
        // key and returns false unless that exact value was stored.
        return dbTbl.containsKey(type);
    }

    /**
     * テーブル取得.
     * @param type テーブル
     * @return テーブル
     */
    public FdJFTBasicTable getTable(long type) {
        if (type == DB_LOAD) {
        	if (sharedLoadEnabled) {
        		// The shared table is returned whether or not this AO has joined loadUser, so
        		// callers should check existsTable first.
        		return loadTbl;
        	}
        	else {
        		return myLoadTbl;
        	}
        }
        // Returns null for any type that has not been created here, including combined masks.
        return (FdJFTBasicTable)dbTbl.get(type);
    }

    /**
     * テーブル配列取得.
     * @return テーブル配列(生成しているテーブルのみ)
     */
    public FdJFTBasicTable[] getTables() {
        int num = 0;
        FdJFTBasicTable[] tbls = null;
        FdJFTBasicTable tbl;
        long type;

        // The count is the number of regular tables plus one for the load table, which is kept
        // outside dbTbl.
        num = dbTbl.size();
        if (existsTable(DB_LOAD) == true) {
            num++;
        }
        // With no tables at all the result is null, not an empty array.
        if (num == 0) {
            return null;
        }
        tbls = new FdJFTBasicTable[num];
        int sx = 0;
        // Tables are collected in bit order, so the array matches the order of the DB_* constants,
        // with the load table at its bit-8 position.
        for (int i=0; i<cnames.length; i++) {
            type = 1L << i;
            if (existsTable(type) && (tbl = getTable(type)) != null) {
                tbls[sx++] = tbl;
            }
        }
        return tbls;
    }

    /**
     * JFTデータ形式情報取得.
     * @param type テーブル
     * @return テーブルの各要素情報
     */
    public FdiDBInfo getInfo(long type) {
        // Only regular tables store info objects; DB_LOAD and tables not created return null.
        return (FdiDBInfo)infoTbl.get(type);
    }


    /**
     * JFTデータ形式情報名取得.
     * @param type テーブル
     * @return テーブル情報名
     */
    public String getInfoName(long type) {
        long sx = 0;

        // Shifts type right by each index until exactly 1 remains, which finds its highest set
        // bit. DB_FILE (4) stops at i=2 and gives "vic.jft.db.info.FdiFileInfo". A combined mask
        // such as 6 also stops at i=2, and 0 never reaches 1, so it returns null. No table needs
        // to exist for this lookup.
        for (int i=0; i< inames.length; i++) {
            sx = type >> i;
            if (sx == 1) {
                return PKG_JFT_DB_INFO + inames[i];
            }
        }
        return null;
    }


    /**
     * JFTテーブルクローズ.
     *
     * このアクティブオブジェクトで使用していた
     * テーブルを全てクローズします。
     */
    private void closeTable() {
        Enumeration e = null;
        FdJFTBasicTable tbl = null;

    	// The load table is released first, by leaving the shared list or by closing this AO's own
    	// table. The regular tables in dbTbl are handled afterward.
    	if (sharedLoadEnabled) {
    		closeLoadTable();
    	}
    	else {
    		closeMyLoadTable();
    	}
        if (dbTbl.isEmpty()) {
            return;
        }
        e = dbTbl.elements();
        while (e.hasMoreElements()) {
            tbl = (FdJFTBasicTable)e.nextElement();
            // Each close failure is printed and the loop continues, so one broken table does not
            // leave the others open. The entries stay in dbTbl afterward.
            try {
                tbl.close();
            }
            catch(Exception ex) {
            	Sys.println("*EXCEPTION FaAOBase#closeTable");
            	Sys.println(ex);
            }
        }
    }

    /**
     * 負荷ロック用テーブルをクローズします。
     * synchronizedでクローズすることにより、途中からの参加、離脱ができるようにして
     * います。
     */
    private void closeLoadTable() {
    	synchronized (loadUser) {
    		// An empty list means nobody holds the shared table, so there is nothing to release.
    		if (loadUser.isEmpty()) {
    			return;
    		}
    		// removeElement does nothing when this AO never joined. A non-member leaving while
    		// others remain therefore keeps the table open for them.
    		loadUser.removeElement(this);
    		// Only the last user closes the shared table and connection. Resetting both statics to
    		// null lets a later createLoadTable rebuild them from scratch.
    		if (loadUser.isEmpty()) {
            	Sys.println("closeLoadTable:Closing FdJFTLoadTable");
    			try {
    				loadTbl.close();
    			}
    			catch (Exception ex) {
                	Sys.println("*EXCEPTION FaAOBase#closeLoadTable:Table");
                	Sys.println(ex);
    			}
    			loadTbl = null;
    			try {
    				loadCon.close();
    			}
    			catch (Exception ex) {
                	Sys.println("*EXCEPTION FaAOBase#closeLoadTable:Con");
                	Sys.println(ex);
    			}
    			loadCon = null;
    		}
    		else {
            	Sys.println("closeLoadTable: Keep FdJFTLoadTable");
    		}
        }
    }

    /**
     * メッセージ送信.
     * 出力ゲートにメッセージを送信し、失敗すれば例外を送出します。
     * @param msg 送信するメッセージ
     */
    public void sendMessage(FmBaseMsg msg) throws Exception {
        sendMessage(msg, 0);
    }

    /**
     * メッセージ送信.
     * 出力ゲートにメッセージを送信し、失敗すれば例外を送出します。
     * @param msg 送信するメッセージ
     * @param priority 実行優先順位
     */
    public void sendMessage(FmBaseMsg msg, int priority) throws Exception {
        AOMessage amsg = null;

        // A null message is ignored without logging or an exception.
        if (msg == null) {
            return;
        }
        try {
            // The JFT message is wrapped in an AOMessage carrying the priority. The
            // single-argument overload sends with priority 0.
            amsg = new AOMessage(msg);
            amsg.setPriority(priority);
            // The output gate decides the destination here. The named overload below picks the
            // connection explicitly.
            output.send(amsg);
        }
        catch (Exception e) {
            // Failures are logged with the command name localized through the message.LocalStrings
            // resource, and the same exception is rethrown to the caller.
            writeULog("JFTXX004E", FrRes.getValue("message.LocalStrings", msg.getCommand()), e);
            TraceLog.println(TraceLog.DEBUG_1,
						"sendMessage("+FrRes.getValue("message.LocalStrings",msg.getCommand())+") NG", this);
            throw e;
        }
        Sys.println("sendMessage:"+FrRes.getValue("message.LocalStrings", msg.getCommand())+" OK");
    }

    /**
     * メッセージ送信.
     * 出力ゲートにメッセージを送信し、失敗すれば例外を送出します。
     * @param name 送信先接続名
     * @param msg 送信するメッセージ
     */
    public void sendMessage(String name, FmBaseMsg msg) throws Exception {
        sendMessage(name, msg, 0);
    }

    /**
     * メッセージ送信.
     * 出力ゲートにメッセージを送信し、失敗すれば例外を送出します。
     * @param name 送信先接続名
     * @param msg 送信するメッセージ
     * @param priority 実行優先順位
     */
    public void sendMessage(String name, FmBaseMsg msg, int priority) throws Exception {
        AOMessage amsg = null;

        if (msg == null) {
            return;
        }
        try {
            amsg = new AOMessage(msg);
            amsg.setPriority(priority);
            // Sends only to the gate connection registered under name, which is the comment prefix
            // from the OutputQueue or OutputMail property.
            output.send(name, amsg);
        }
        catch (Exception e) {
            writeULog("JFTXX004E", FrRes.getValue("message.LocalStrings", msg.getCommand()), e);
            TraceLog.println(TraceLog.DEBUG_1,
						"sendMessage("+FrRes.getValue("message.LocalStrings",msg.getCommand())+") NG", this);
            throw e;
        }
        Sys.println("sendMessage:"+FrRes.getValue("message.LocalStrings", msg.getCommand())+"(name="+name+") OK");
    }
    

    /**
     * プロパティ情報読み込みと設定を行います.
     * <br>指定されたプロパティ情報を読み込み、各種フィールドに設定します。
     */
	public void loadProperties() {
		// The flag is static and stays null until the first AO runs this. From then on every AO in
		// the process uses the same setting, and later property values are ignored.
		if (sharedLoadEnabled == null) {
			String domain = SystemManager.getProperty("DomainName");
			if (domain == null) {
				// Without a DomainName system property the key becomes "vic.JFT.prop.shared_load".
				domain = "JFT";
			}
			String sharedLoad = SystemManager.getProperty("vic."+domain+".prop.shared_load");
			// A missing or empty setting means shared mode. Otherwise Boolean.valueOf is used, so
			// only "true" in any letter case enables sharing and any other text, such as "yes",
			// disables it.
			if (sharedLoad == null || sharedLoad.length() == 0) {
				sharedLoadEnabled = Boolean.valueOf(true);
			}
			else {
				sharedLoadEnabled = Boolean.valueOf(sharedLoad);
			}
		}
        // Unlike the static flag, DBReadOnly is read for each AO and applied to its own
        // connection, if it has one.
        Boolean readOnly = getBooleanAOMProperty("AO", "DBReadOnly");
        if (readOnly != null) {
        	DBConnection conn = getDBConnection();
        	if (conn != null) {
        		conn.setReadOnly(readOnly.booleanValue());
        		TraceLog.println(TraceLog.INFORMATION, "DB readOnly : " + conn.isReadOnly(), this);
        	}
        }
	}
	
    /**
     * 負荷ロックテーブルを単独で生成します
     * synchronizedは不要
     */
    public void createMyLoadTable() {
		try {
	    	// Opens a connection just for this AO. No lock is needed because both fields belong to
	    	// this instance.
	    	myLoadCon = createDBConnection();
		}
		catch (Exception e) {
	    	Sys.println("*EXCEPTION FaAOBase#createMyLoadTable:Con");
	    	Sys.println(e);
			// Connection failure is thrown as JFTCreateTableException, just as in the shared path.
			throw new JFTCreateTableException("Cannot create DBConnection.");
		}
    	try {
    		myLoadTbl = new FdJFTLoadTable(myLoadCon);
    	}
    	catch (Exception e) {
        	Sys.println("*EXCEPTION FaAOBase#createMyLoadTable:New");
        	Sys.println(e);
			// If the table cannot be built, the connection is closed and both fields stay null
			// without an exception. existsTable(DB_LOAD) then reports false for this AO.
			try { 
				myLoadCon.close(); 
			}
			catch (Exception e1) {
			}
			myLoadCon = null;
    	}
    }
    
    /**
     * 単独の負荷ロックテーブルをクローズします
     */
    public void closeMyLoadTable() {
    	// Nothing is done unless a table was built. When it was, the table is closed before its
    	// connection, and each failure is only printed.
    	if (myLoadTbl != null) {
			try {
				myLoadTbl.close();
			}
			catch (Exception ex) {
            	Sys.println("*EXCEPTION FaAOBase#closeMyLoadTable:Table");
            	Sys.println(ex);
			}
			myLoadTbl = null;
			try {
				myLoadCon.close();
			}
			catch (Exception ex) {
            	Sys.println("*EXCEPTION FaAOBase#closeMyLoadTable:Con");
            	Sys.println(ex);
			}
			myLoadCon = null;
    	}
    }
    
    /**
     * ユーザＤＢ接続情報を返します。
     * 
     * @return ユーザＤＢ接続情報
     */
    public DBConnection getUserDBConnection() {
    	// userCon is null until loadDBAccessProperties assigns it. That happens when DBAccessType
    	// is set to JFT or USER and the setup gets that far.
    	if (userCon == null) {
    		return null;
    	}
    	else {
    		return userCon;
    	}
    }


    /**
     * ＤＢアクセス情報を読み込みます。
     */
	private void loadDBAccessProperties() throws Exception {
		String acType = getStringAOMProperty("AO", "DBAccessType");
		// A missing or empty DBAccessType means the AO uses no user DB, and userCon stays null.
		if (acType == null || acType.length() == 0) {
			return;
		}
		else if ("JFT".equals(acType)) {
			// "JFT" shares the AO's own connection instead of opening a new one.
			userCon = getDBConnection();
		}
		else if ("USER".equals(acType)) {
	        // "USER" needs a URL, user ID and password, and each must be non-empty. The first one
	        // missing throws IllegalArgumentException, which aobInit records only as a warning.
	        String dbAUrl = getStringAOMProperty("AO", "DBAccessURL");
	        if (dbAUrl == null || dbAUrl.length() == 0) {
	        	throw new IllegalArgumentException("DBAccessURL is not set.");
	        }
	        String dbAUId = getStringAOMProperty("AO", "DBAccessUserId");
	        if (dbAUId == null || dbAUId.length() == 0) {
	        	throw new IllegalArgumentException("DBAccessUserId is not set.");
	        }
	        String dbAPwd = getStringAOMProperty("AO", "DBAccessPassword");
	        if (dbAPwd == null || dbAPwd.length() == 0) {
	        	throw new IllegalArgumentException("DBAccessPassword is not set.");
	        }
			int CRCount = getCRCount();
			int CRTimer = getCRTimer();
	        // The resource manager uses the connection retry count and timer from the base class.
	        // Registering it with Sys happens before its connection is taken as userCon.
	        AOMDBResourceManager dbRM = new AOMDBResourceManager(dbAUrl, dbAUId, dbAPwd, CRCount, CRTimer);
	        Sys.addResourceManager(dbRM);
	        userCon = dbRM.getConn();
	        // DBAccessReadOnly applies to the user connection only. DBReadOnly in loadProperties
	        // covers the AO's own connection.
	        Boolean readOnly = getBooleanAOMProperty("AO", "DBAccessReadOnly");
	        if (readOnly != null) {
	        	userCon.setReadOnly(readOnly.booleanValue());
	        	TraceLog.println(TraceLog.INFORMATION, "USER DB readOnly : " + userCon.isReadOnly(), this);
	        }
		}
		else {
    		// Any other value is rejected; the check is case-sensitive, so "jft" is refused.
    		throw new IllegalArgumentException("'JFT' or 'USER'must be set to DBAccessType.");
		}
	}

}
