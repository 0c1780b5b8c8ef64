/*
 * Collects the installer's shared state in a single Properties object that the installer steps
 * pass between them. Plain settings are stored as strings through setProperty and getProperty.
 * Objects such as the log, AOM definition files, ESP tools and AO lists are stored through the
 * inherited put and read back with casts by get. Edit mode, install type and success are stored as
 * decimal strings and tested by comparing them with the string form of int constants. The option
 * settings are bitmasks parsed from strings, and checking them requires that the matching key was
 * set earlier.
 */
package vic.jft.installer;

import java.util.ArrayList;
import java.util.Properties;

import vic.jft.resource.FrRes;
import vic.jft.tool.JftDefFile;
import vic.jplan.sys.AOMEspTool;
import vic.jplan.sys.AOMProperty;
import vic.jplan.util.LogFileOut;

/**
 * Each typed getter casts whatever is stored under its key, so a value written under the same key
 * with a different type fails with ClassCastException when it is read. Properties.getProperty
 * returns null for entries that are not Strings, so object entries must be read with get.
 */
public class InstallProperties extends Properties {

	/* 編集モード */
	private static final int EDIT_MODE_NEW = 0;//新規
	/**
	 * These codes are saved as decimal strings, e.g. "1" for update, and each is* method compares
	 * the saved string with String.valueOf of the code.
	 */
	private static final int EDIT_MODE_UPDATE = 1;//更新
	private static final int EDIT_MODE_DELETE = 2;//削除
	private static final int EDIT_MODE_COMMON = 3;//共通設定

	//各種プロパティキー
	private static final String STR_COFIG_DIR = "configDir";
	/**
	 * These keys are private, so other classes reach these entries only through the accessors
	 * below.
	 */
	private static final String STR_EDIT_MODE = "editmode";
	private static final String STR_MASTER_AOM = "masterAOM";
	private static final String STR_DOMAIN_AOM = "domainAOM";
	private static final String STR_NORMAL_AOM = "normalAOM";
	private static final String STR_DOMAIN_ESP = "domainESP";
	private static final String STR_NORMAL_ESP = "normalESP";

	//ログ/ZGN/TWINX/タスクプロパティキー
	private static final String STR_LOG = "log";
	/**
	 * Each of these keys holds an ArrayList stored with put, so getProperty on it returns null.
	 */
	private static final String STR_ZGN = "ZGN";
	private static final String STR_TWINX = "TWINX";
	private static final String STR_TASK = "TASK";

	//BSC/TLS/JCA/NTLAプロパティキー
	private static final String STR_BSC = "BSC";
	private static final String STR_TLS = "TLS";
	private static final String STR_JCA = "JCA";
	private static final String STR_NTLA = "NTLA";

	//ドメイン名
	public static final String STR_DOMAIN = "now_domain";

	//オプション
	public static final String STR_OPTION = "option";

	//管理コマンド
	public static final String STR_LIB = "lib";

	//インストールディレクトリ
	public static final String STR_INST_DIR = "installDir";

	//システムデータ用ディレクトリ
	public static final String STR_DATA_DIR = "dataDir";

	//更新前ドメイン
	public static final String STR_BEFORE	= "before domain";

	//環境変数設定
	public static final String STR_ENV		= "EnvFile";

	//更新前のディレクトリ
	public static final String STR_BEFORE_ROOT = "beforeRoot";

	//ルートディレクトリ
	public static final String STR_ROOT_DIR = "rootDir";

	//更新前オプション
	public static final String STR_BEFORE_OPTION = "beforeOption";

	//AOMのシンボル
	public static final String AOM_MASTER = "MasterAOM";
	/**
	 * Each label is looked up once when the class loads. aomNames lists them in the same order as
	 * the file names in aoms, so index i in one array pairs with index i in the other, and
	 * reordering either array breaks the pairing.
	 */
	public static final String AOM_COMCTRL = FrRes.getValue("installer.LocalStrings","AOM_COMCTRL");
	public static final String AOM_CONTROL = FrRes.getValue("installer.LocalStrings","AOM_CONTROL");
	public static final String AOM_FILE = FrRes.getValue("installer.LocalStrings","AOM_FILE");
	public static final String AOM_HOOKUP = FrRes.getValue("installer.LocalStrings","AOM_HOOKUP");
	public static final String AOM_REGISTER = FrRes.getValue("installer.LocalStrings","AOM_REGISTER");
	public static final String AOM_SYSTEM = FrRes.getValue("installer.LocalStrings","AOM_SYSTEM");
	public static final String AOM_DBHANDLE = FrRes.getValue("installer.LocalStrings","AOM_DBHANDLE");
	public static final String AOM_COMTASK = FrRes.getValue("installer.LocalStrings","AOM_COMTASK");

	//AOMのファイル名
	public static final String aoms[] = {"ComCtrl","Control","File","Hookup","Register","System","DBHandle","ComTask"};

	//AOMの日本語名
	public static final String [] aomNames = {AOM_COMCTRL,AOM_CONTROL,AOM_FILE,AOM_HOOKUP,AOM_REGISTER,AOM_SYSTEM,AOM_DBHANDLE,AOM_COMTASK};

	//ポートの最大
	public static final int MAX_PORT = 65535;

	//インストールタイプ
	public static final int TYPE_BASIC = 0;
	/**
	 * isBasic is true only when this entry equals String.valueOf(TYPE_BASIC), which is "0".
	 */
	public static final String STR_INST_TYPE = "InstallType";

	//インストール成功モード
	public static final int TYPE_SUCCESS = 0;
	/**
	 * When this entry is absent, isSuccess treats the install as successful.
	 */
	public static final String STR_SUCCESS = "success";

	//インストールする段階
	public static final String STR_STEP_TYPE = "stepType";
	/**
	 * isInstaller tests only for STR_INSTALL, so any other value, or no value, counts as not being
	 * the install step.
	 */
	public static final String STR_INSTALL = "install";
	public static final String STR_CONFIGURE = "configure";

	/**
	 * インストール進捗を設定する。
	 *
	 * @param type
	 */
	public void setStepType(String type) {
		setProperty(STR_STEP_TYPE,type);
	}
	/**
	 * インストール進捗を取得する。
	 *
	 * @return
	 */
	public String getStepType() {
		return getProperty(STR_STEP_TYPE);
	}
	/**
	 * インストールの段階はインストール画面かどうかを返す。
	 *
	 * @return
	 */
	public boolean isInstaller() {
		// Calling equals on the constant means an unset step yields false rather than a
		// NullPointerException.
		return STR_INSTALL.equals(getProperty(STR_STEP_TYPE));
	}
	/**
	 * インストールタイプを設定する。
	 *
	 * @param type
	 */
	public void setInstallType(String type) {
		// The value is a String, so getProperty can still read it although it is stored with put.
		put(STR_INST_TYPE,type);
	}
	/**
	 * インストールタイプはアーカイバかどうかを返す。
	 *
	 * @return
	 */
	public boolean isBasic() {
		// For example, after setInstallType("0") this returns true, and while the type is unset it
		// returns false.
		String val = String.valueOf(TYPE_BASIC);
		return (val.equals(getProperty(STR_INST_TYPE)));
	}
	/**
	 * 編集モードを設定する。
	 *
	 * @param mode 編集モードが新規、変更、削除、共通設定のいずれかを設定する。
	 */
	public void setEditMode(int mode) {
		// The mode is saved as a string, so setEditMode(2) stores "2", which only isDelete
		// matches.
		setProperty(STR_EDIT_MODE,String.valueOf(mode));
	}
	/**
	 * 編集モードを取得する。
	 *
	 * @return 編集モードを返す。
	 */
	public int getEditMode() {
		// setEditMode must be called first: while the key is unset, Integer.parseInt(null) throws
		// NumberFormatException.
		return Integer.parseInt(getProperty(STR_EDIT_MODE));
	}
	/**
	 * 編集モードが「更新」かどうかを返す。
	 *
	 * @return
	 */
	public boolean isUpdate() {
		String val = String.valueOf(EDIT_MODE_UPDATE);
		return (val.equals(getProperty(STR_EDIT_MODE)));
	}
	/**
	 * 編集モードが「新規」かどうかを返す。
	 *
	 * @return
	 */
	public boolean isNew() {
		String val = String.valueOf(EDIT_MODE_NEW);
		return (val.equals(getProperty(STR_EDIT_MODE)));
	}
	/**
	 * 編集モードが「削除」かどうかを返す。
	 *
	 * @return
	 */
	public boolean isDelete() {
		String val = String.valueOf(EDIT_MODE_DELETE);
		return (val.equals(getProperty(STR_EDIT_MODE)));
	}
	/**
	 * 編集モードが「共通設定」かどうかを返す。
	 *
	 * @return
	 */
	public boolean isCommon() {
		String val = String.valueOf(EDIT_MODE_COMMON);
		return (val.equals(getProperty(STR_EDIT_MODE)));
	}
	/**
	 * 定義ファイルを保持する日数を設定する。
	 *
	 * @param days 定義ファイルを保持する日数を設定する。
	 */
	public void setFileHoldDays(String days) {
		// This literal key has no constant and must match the one used in getFileHoldDays.
		setProperty("file_hold_days",days);
	}
	/**
	 * 定義ファイルを保持する日数を返す。
	 *
	 * @return 定義ファイルを保持する日数
	 */
	public String getFileHoldDays() {
		return getProperty("file_hold_days");
	}
	/*
	 * OSがWindowsかどうかを返す。
	 *
	 * @return WindowsならTRUE、そうでないならFALSE
	 */
	public boolean isWindows() {
		// The test is a prefix match on the JVM's os.name, so any name beginning with "Windows"
		// counts.
		return System.getProperty("os.name").startsWith("Windows");
	}
	/**
	 * ログオブジェクトを設定する。
	 *
	 * @param log ログオブジェクトを設定する。
	 */
	public void setLogObj(LogFileOut log) {
		// The log object is not a String, so it is stored with put and read back only through
		// getLogObj.
		put(STR_LOG,log);
	}
	/**
	 * ログオブジェクトを返す。
	 *
	 * @return ログオブジェクトを返す。
	 */
	public LogFileOut getLogObj() {
		// Returns null when no log has been set.
		return (LogFileOut)get(STR_LOG);
	}
	/**
	 * コンフィグレーションを設定する。
	 *
	 * @param dir コンフィグレーションを設定する。
	 */
	public void setConfig(String dir) {
		setProperty(STR_COFIG_DIR, dir);
	}
	/**
	 * コンフィグレーションを返す。
	 *
	 * @return コンフィグレーションを返す。
	 */
	public String getConfig() {
		return getProperty(STR_COFIG_DIR);
	}
	/**
	 * マスターAOMの定義ファイルを設定する。
	 *
	 * @param master マスターAOMの定義ファイル
	 */
	public void setMasterAOMDef(JftDefFile master) {
		// The definition file is stored by reference; getMasterAOMDef returns the same object.
		put(STR_MASTER_AOM, master);
	}
	/**
	 * マスターAOMの定義ファイルを返す。
	 *
	 * @return マスターAOMの定義ファイル
	 */
	public JftDefFile getMasterAOMDef() {
		return (JftDefFile)get(STR_MASTER_AOM);
	}
	/**
	 * ドメイン管理AOMの定義ファイルを設定する。
	 *
	 * @param domain ドメイン管理AOMの定義ファイル
	 */
	public void setDomainAOMDef(JftDefFile domain) {
		put(STR_DOMAIN_AOM, domain);
	}
	/**
	 * ドメイン管理AOMの定義ファイルを返す。
	 *
	 * @return ドメイン管理AOMの定義ファイル
	 */
	public JftDefFile getDomainAOMDef() {
		return (JftDefFile)get(STR_DOMAIN_AOM);
	}
	/**
	 * 通常AOMの定義ファイルリストを設定する。
	 *
	 * @param defs 通常AOMの定義ファイルリスト
	 */
	public void setNormalAOMDefs(JftDefFile [] defs) {
		put(STR_NORMAL_AOM, defs);
	}
	/**
	 * 通常AOMの定義ファイルリストを返す。
	 *
	 * @return 通常AOMの定義ファイルリスト
	 */
	public JftDefFile[] getNormalAOMDefs() {
		return (JftDefFile[]) get(STR_NORMAL_AOM);
	}
	/**
	 * 通常AOMの定義ファイルリストから定義ファイルを一つ取得する。
	 *
	 * @param index インデックス
	 * @return 指定したインデックスの定義ファイル
	 */
	public JftDefFile getNormalAOMDef(int index) {

		JftDefFile[] defs = getNormalAOMDefs();
		// setNormalAOMDefs must be called first with a non-null array, and index must lie from 0
		// to length minus 1; otherwise indexing fails.
		return defs[index];
	}
	/**
	 * AOM名で通常AOMの定義ファイルを取得する。
	 *
	 * @param name
	 * @return
	 */
	public JftDefFile getNormalAOMDef(String name) {

		// The lookup is a linear scan that returns the first definition whose SYS property
		// "AOMName" equals name. name must not be null because equals is called on it.
		JftDefFile[] defs = getNormalAOMDefs();
		for (int i = 0; i < defs.length; i++) {
			AOMProperty aomp = defs[i].getSYSProperty("AOMName");
			if (name.equals(aomp.getStringValue())) {
				return defs[i];
			}
		}
		// Returns null when no definition carries the name.
		return null;
	}
	/**
	 * ドメイン管理用ESPファイルを設定する。
	 *
	 * @param domain ドメイン管理用ESPファイル
	 */
	public void setDomainEsp(AOMEspTool domain) {
		put(STR_DOMAIN_ESP, domain);
	}
	/**
	 * ドメイン管理用ESPファイルを返す。
	 *
	 * @return ドメイン管理用ESPファイル
	 */
	public AOMEspTool getDomainEsp() {
		return (AOMEspTool)get(STR_DOMAIN_ESP);
	}
	/**
	 * 通常用ESPファイルリストを設定する。
	 *
	 * @param normalEsps 通常用ESPファイルリスト
	 */
	public void setNormalEsps(AOMEspTool [] normalEsps) {
		put(STR_NORMAL_ESP, normalEsps);
	}
	/**
	 * 通常用ESPファイルリストを返す。
	 *
	 * @return 通常用ESPファイルリスト
	 */
	public AOMEspTool[] getNormalEsps() {
		return (AOMEspTool [])get(STR_NORMAL_ESP);
	}
	/**
	 * ZGNのAOのリストを設定する。
	 *
	 * @param list
	 */
	public void setZgnAOList(ArrayList list) {
		put(STR_ZGN,list);
	}
	/**
	 * ZGNのAOのリストを返す。
	 *
	 * @return ZGNのAOのリストを返す。
	 */
	public ArrayList getZgnAOList() {
		return (ArrayList)get(STR_ZGN);
	}
	/**
	 * TWINXのAOのリストを設定する。
	 *
	 * @param list
	 */
	public void setTwinxAOList(ArrayList list) {
		put(STR_TWINX, list);
	}
	/**
	 * TWINXのAOのリストを返す。
	 *
	 * @return TWINXのAOのリストを返す。
	 */
	public ArrayList getTwinxAOList() {
		return (ArrayList)get(STR_TWINX);
	}
	/**
	 * タスクのAOのリストを設定する。
	 *
	 * @param list タスクのAOのリストを設定する。
	 */
	public void setTaskAOList(ArrayList list) {
		put(STR_TASK, list);
	}
	/**
	 * タスクのAOのリストを返す。
	 *
	 * @return タスクのAOのリストを返す。
	 */
	public ArrayList getTaskAOList() {
		return (ArrayList)get(STR_TASK);
	}
	/**
	 * BSCのAOのリストを設定する。
	 *
	 * @param list BSCのAOのリストを設定する。
	 */
	public void setBscAOList(ArrayList list) {
		put(STR_BSC, list);
	}
	/**
	 * TLSのAOのリストを設定する。
	 *
	 * @param list TLSのAOのリストを設定する。
	 */
	public void setTlsAOList(ArrayList list) {
		put(STR_TLS, list);
	}
	/**
	 * BSCのAOのリストを返す。
	 *
	 * @return BSCのAOのリストを返す。
	 */
	public ArrayList getBscAOList() {
		return (ArrayList)get(STR_BSC);
	}
	/**
	 * TLSのAOのリストを返す。
	 *
	 * @return TLSのAOのリストを返す。
	 */
	public ArrayList getTlsAOList() {
		return (ArrayList)get(STR_TLS);
	}
	/**
	 * JCAのAOのリストを設定する。 <br>
	 *
	 * @param list JCAのAOのリストを設定する。
	 */
	public void setJcaAOList(ArrayList list) {
		put(STR_JCA,list);
	}
	/**
	 * JCAのAOのリストを返す。 <br>
	 *
	 * @return JCAのAOのリストを返す。
	 */
	public ArrayList getJcaAOList() {
		return (ArrayList)get(STR_JCA);
	}
	/**
	 * NTLAのAOのリストを設定する。 <br>
	 *
	 * @param list NTLAのAOのリストを設定する。
	 */
	public void setNtlaAOList(ArrayList list) {
		put(STR_NTLA,list);
	}
	/**
	 * NTLAのAOのリストを返す。 <br>
	 *
	 * @return NTLAのAOのリストを返す。
	 */
	public ArrayList getNtlaAOList() {
		return (ArrayList)get(STR_NTLA);
	}
	/**
	 * オプションの機能が指定されているかどうかを返す。
	 *
	 * @param key チェック対象
	 * @return 引数のチェック対象が設定されていればtrueそうでなければfalse
	 */
	public boolean isOption(int key) {
		// The option entry is a decimal bitmask. With option "5" (binary 101), key 4 gives 5&4=4,
		// which is true, and key 2 gives 0, which is false. The entry must be set, or parseInt
		// throws NumberFormatException.
		int opt = Integer.parseInt(getProperty(STR_OPTION));
		return (opt & key) != 0;
	}
	/**
	 * 更新前のオプションの機能が指定されているかどうかを返す。
	 *
	 * @param key チェック対象
	 * @return 引数のチェック対象が設定されていればtrueそうでなければfalse
	 */
	public boolean isBeforeOption(int key) {

		// A missing beforeOption counts as no options previously set, so every key returns false.
		if (getProperty(STR_BEFORE_OPTION) == null) return false;
		int opt = Integer.parseInt(getProperty(STR_BEFORE_OPTION));
		return (opt & key) != 0;
	}
	/**
	 * 更新前のオプションモードから追加されたオプションかどうかを返す。
	 *
	 * @param key チェック対象
	 * @return 追加されたオプションはtrue、元々設定されているものはfalse
	 */
	public boolean isAddOption(int key) {

		// Only a key that is set now and was not set before counts as added. With beforeOption "1"
		// and option "5", key 4 is added, while key 1 is not because it was already set.
		if (isBeforeOption(key) || !isOption(key)) return false;

		return true;
	}
	/**
	 * インストールが成功かどうかを返す。
	 *
	 * @return インストールが成功ならtrue、そうでないならfalse
	 */
	public boolean isSuccess() {

		String val = String.valueOf(TYPE_SUCCESS);
		// setSuccess(0) stores "0", which gives true, and setSuccess(1) gives false. With no
		// entry, the result is true.
		if (getProperty(STR_SUCCESS) != null) {
			return (val.equals(getProperty(STR_SUCCESS)));
		} else {
			return true;
		}
	}
	/**
	 * インストールの成功かどうかを設定する。
	 *
	 * @param mode
	 */
	public void setSuccess(int mode) {
		// The mode is stored as a String so that getProperty in isSuccess can read it.
		put(STR_SUCCESS,String.valueOf(mode));
	}
	/**
	 * skyDSVrServer.exeを使用するかどうかを返す。
	 * @return
	 */
	public boolean isUseSkyServer() {
		// Only the exact string "true" counts; when the entry is unset, get returns null and the
		// result is false.
		return "true".equals(get("isUseSkyServer"));
	}
	/**
	 * skyDSVrServer.exeを使用するかどうかを設定する。
	 * @param isUse
	 */
	public void setUseSkyServer(boolean isUse) {
		// The flag is stored as a string, so getProperty can also read it.
		put("isUseSkyServer", isUse ? "true" : "false");
	}

}
