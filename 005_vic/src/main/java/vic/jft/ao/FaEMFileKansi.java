package vic.jft.ao;

import java.rmi.Naming;
import java.rmi.server.UnicastRemoteObject;

import vic.jplan.queue.RmiURL;

import vic.jft.ao.main.FamEMFileKansi;
import vic.jft.message.FmFileConvStartCnf;
import vic.jft.resource.FrRes;
import vic.jft.rmi.RmiRegiServImpl;
import vic.jft.util.FuPathName;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.Sys;
import vic.jplan.util.SystemManager;
import vic.jplan.util.TraceLog;

/**
 * ファイル変換要求検知管理 応用オブジェクト
 */
public class FaEMFileKansi extends FaAOBase {

	//----------------------------------------------------
	// メンバ変数
	//----------------------------------------------------
	/** ファイル変換要求監視クラス */
	private FamEMFileKansi eMFileKansiM = null;

	/** Registered RMI server object and its URL */
	private RmiRegiServImpl regiServ = null;
	/**
	 * Set together with regiServ only after Naming.rebind succeeds, so a non-null regiServ tells
	 * faobDestroy that this URL is bound.
	 */
	private String regiUrl = null;

	/** プロパティ名 : タイマ値 */
	private static final String     PN_T1_TIMER = "T1Timer";
	/**
	 * Used when getNumberAOMProperty returns null, that is, when the T1Timer property is not set.
	 */
	private static final int		DEFAULT_T1_TIMER = 30;

	//----------------------------------------------------
	// Static members
	//----------------------------------------------------
	private static final String SP = SystemManager.getProperty("file.separator");
	/**
	 * The watch path is built as root + SP + CONF + SP + watch.xml. For example, a root of
	 * /opt/app with "/" as the separator gives /opt/app/CONF/watch.xml.
	 */
	private static final String DEFAULT_CONF      = "CONF";
	private static final String DEFAULT_WATCHFILE = "watch.xml";

	//----------------------------------------------------
	// コンストルクタ
	//----------------------------------------------------
	public FaEMFileKansi()
	{
		super();
	}

	//----------------------------------------------------
	// 継承メソッドのオーバーライド
	//----------------------------------------------------
	/**
	 * Override faobInit
	 */
	@Override
	public void faobInit() {
		TraceLog.println(TraceLog.DEBUG_1, "===== Starting faobInit() in FaEMFileKansi", this);

		// ----- AO名プロパティ取得 -----
		/** "AO" */
		final String PPN_AO = "AO";
		/** "RMIRegisterUrl" */
		final String PRPNAME_URL = "RMIRegisterUrl";

		// A missing URL is fatal: the method logs it, calls destroyAO and returns before any RMI
		// or watcher setup, so every field stays null.
		String urlprop = getStringAOMProperty(PPN_AO, PRPNAME_URL);
		if (urlprop == null) {
			TraceLog.println(TraceLog.FATAL, "AO Property Error." + PRPNAME_URL + " Property Error.", this);
			writeULog("JFTXX990E", FrRes.getValue("ao.Hookup", "PROPERTY_ERR") + "(" + PRPNAME_URL + ")", (Exception)null);
			destroyAO(null);
            return;
		}

        TraceLog.println(TraceLog.DEBUG_1, "GET " + PRPNAME_URL + " Property = " + urlprop, this);

		// ----- RMIレジストリサーバの起動 -----
		RmiURL rmiUrl = new RmiURL("rmi://" + urlprop);

		RmiRegiServImpl rmiRegiServ = null;
		try {
            // Falls back to an empty name when Sys.getAOName() returns null.
            String aoName = "";
            if (Sys.getAOName() != null)
                aoName =  Sys.getAOName().toString();
            rmiRegiServ = new RmiRegiServImpl(aoName);
            // rebind replaces any existing binding under the same URL instead of failing as
            // Naming.bind would. The fields are assigned only after it returns, so a failed bind
            // leaves them null.
            Naming.rebind(rmiUrl.getURL(), rmiRegiServ);
            regiServ = rmiRegiServ;
            regiUrl = rmiUrl.getURL();

		} catch (Exception e) {
			TraceLog.println(TraceLog.FATAL, "Can't add entry to Local Registry", this);
            writeULog("JFTXX990E", FrRes.getValue("ao.Hookup", "RMI_REGISTER_ERR"), e);
            destroyAO(null);
            return;
        }

		TraceLog.println(TraceLog.DEBUG_1, "RMI register server start successful.", this);


		//------------- 以下、ファイル監視処理 -------------------------//

		// ファイル変換要求検知管理クラスの生成
		eMFileKansiM = new FamEMFileKansi(this);

		int t1Timer = 0;

		// ----- タイマー値プロパティ取得 -----
		final String PPN_AO_T1TIMER = "AO";

		Integer t1tp = getNumberAOMProperty(PPN_AO_T1TIMER, PN_T1_TIMER);
		TraceLog.println(TraceLog.DEBUG_1, "GET " + PN_T1_TIMER + " Property = " + t1tp, this);
		// An unset property gives the default: null becomes 30, and a property value of 60 becomes
		// 60.
		t1Timer = (t1tp==null) ? DEFAULT_T1_TIMER : t1tp.intValue();
		TraceLog.println(TraceLog.DEBUG_1, "Get timer value. timer = " + t1Timer, this);

		eMFileKansiM.setT1Timer(t1Timer);

		// タイマー値プロパティの設定
		AOMProperty pT1Timer = new AOMProperty(PN_T1_TIMER, AOMProperty.Number);
		// The property is registered under the same name that faobPropertiesChanged matches, so
		// later changes to it reach setT1Timer.
		pT1Timer.setProperty(t1Timer);

		addProperty(pT1Timer);

		// ----- 監視ファイルパス取得 -----
		// ルートパスの取得
		String rootPath = FuPathName.getDir(FuPathName.PN_ROOT);
		String watchFilePath = null;

		// 監視ファイルパスの設定
		watchFilePath = rootPath + SP + DEFAULT_CONF + SP + DEFAULT_WATCHFILE;
		TraceLog.println(TraceLog.DEBUG_1, "Get Watch File Path. filePath = " + watchFilePath, this);

		TraceLog.println(TraceLog.DEBUG_1, "Start Watching... " + watchFilePath, this);

		// 指定ファイルの監視を開始する。(絶対パスで指定する。)
		eMFileKansiM.startWatching(FuPathName.decode(watchFilePath));

		TraceLog.println(TraceLog.DEBUG_1, "===== Finished faobInit()", this);
	}

	/**
	 * Override faobRecv
	 */
	@Override
	public void faobRecv(AOMessage aoMsg) {
		TraceLog.println(TraceLog.DEBUG_1, "===== Starting faobRecv() in FaEMFileKansi", this);

		Object obj = aoMsg.getBody();

		// Only this type reaches the watcher; just the invalid-message branch wraps its work in
		// begin/commit.
		if (obj instanceof FmFileConvStartCnf)
		{
			TraceLog.println(TraceLog.DEBUG_1, "FmFileConvStartCnf Message Received in FaEMFileKansi.", this);
			eMFileKansiM.executeFileConv((FmFileConvStartCnf)obj);
		}
		else
		{
			begin();

			TraceLog.println(TraceLog.DEBUG_1, "Other Message Received in FaEMFileKansi.", this);

			// A null body logs a null name instead of throwing.
			String objName = obj == null ? null : obj.getClass().getCanonicalName();

			// JFTXX001W = "受信したメッセージが無効です, {0}."
			writeULog("JFTXX001W", objName);
			commit();

		}

		TraceLog.println(TraceLog.DEBUG_1, "===== Finished faobRecv()", this);

	}

	/**
	 * Override faobStop
	 */
	@Override
	public void faobStop() {
		TraceLog.println(TraceLog.DEBUG_1, "===== Starting faobStop() in FaEMFileKansi", this);

		destroyAO(null);

		TraceLog.println(TraceLog.DEBUG_1, "===== Finished faobStop()", this);

	}

	/**
	 * Override faobDestroy
	 */
	@Override
	public void faobDestroy() {
		TraceLog.println(TraceLog.DEBUG_1, "===== Starting faobDestroy() in FaEMFileKansi", this);

		// ファイル監視を終了する。
		if (eMFileKansiM != null) {
			eMFileKansiM.finalizeAO();
		}

		// Release the RMI registry entry and the exported object.
		if (regiServ != null) {
			// The unbind and the unexport each have their own try block, so a failed unbind still
			// attempts the unexport. Passing true forces the unexport even while calls are in
			// progress.
			try {
				Naming.unbind(regiUrl);
			} catch (Exception e) {
				TraceLog.println(TraceLog.FATAL, "Can't remove entry from Local Registry", this);
			}
			try {
				UnicastRemoteObject.unexportObject(regiServ, true);
			} catch (Exception e) {
				TraceLog.println(TraceLog.FATAL, "Can't unexport RMI register server", this);
			}
			// Clearing both fields makes a repeated destroy skip the RMI release.
			regiServ = null;
			regiUrl = null;
		}

		eMFileKansiM = null;

		TraceLog.println(TraceLog.DEBUG_1, "===== Finished faobDestroy()", this);

    }

	/**
	 * Override faobPropertisChanged
	 */
	@Override
	public void faobPropertiesChanged(AOMProperty[] aoPpty) {
		TraceLog.println(TraceLog.DEBUG_1, "===== Starting faobPropertiesChanged() in FaEMFileKansi", this);

    	String propName = "";
    	int timer = 0;
    	int count = aoPpty.length;
    	// Only T1Timer is acted on; properties with any other name are ignored.
    	for (int i = 0; i < count; i++) {
    		propName = aoPpty[i].getPropertyName();
    		if (PN_T1_TIMER.equals(propName)) {
    			timer = aoPpty[i].getIntValue();
    			TraceLog.println(TraceLog.DEBUG_1, "Timer changed. new timer = " + timer, this);
    			eMFileKansiM.setT1Timer(timer);
    			continue;
			}

    	}

		TraceLog.println(TraceLog.DEBUG_1, "===== Finished faobPropertiesChanged()", this);

	}
}
