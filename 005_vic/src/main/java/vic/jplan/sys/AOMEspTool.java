/*
 * Reads, edits, prints and creates an extended server property (ESP) file, which is held in the
 * single espfile field that every operation shares. main parses the arguments with
 * AOMEspArguments, builds the tool, then exits with the status that execute returns. When -c is
 * given, execute runs one action; otherwise it runs an interactive loop until the user enters q or
 * quit. Each operation returns 0 on success, or -1 after printing a resource message. Create
 * refuses to run while espfile is set, and save re-reads espfile from the file that save returns.
 */
package vic.jplan.sys;

import java.io.File;

import vic.jplan.resource.FrRes;
import vic.jplan.util.command.CommandBase;

/**
 * AOMESPToolコマンド。
 * 拡張(Extend)Server Property(s)を設定するコマンド。
 */
public class AOMEspTool extends CommandBase {
	/**
	 * 操作対象の拡張ServerPropertyファイル。
	 * 操作対象を指定されるまでは,nullとする。
	 */
	private AOMEspFile espfile = null;

	/**
	 * Constuctor
	 */
	public AOMEspTool() {
	}

	/**
	 * コマンドライン解析後のオブジェクトを使用するための
	 * オブジェクト初期化メソッド。
	 * @param args 操作指定コマンド。
	 * @exception Exception ESPファイルの読み込みで例外が発生。
	 */
	public AOMEspTool(AOMEspArguments args) throws Exception {
		super(args);
		// A create run leaves espfile null because the file does not exist yet, and
		// createPropertyFile depends on that null to proceed.
		if(args.isCreate()==false) {
			try {
				espfile = new AOMEspFile(args.getFileName());
			}catch(Exception e) {
				// The message is printed before the exception is rethrown, so main can still print
				// the stack trace and exit with -1.
				println(FrRes.getValue("sys", "OUT_ESP"));
				throw e;
			}
		}
	}

	/**
	 * Constuctor
	 * @param filepath 対象ファイル
	 */
	public AOMEspTool(String filepath) throws Exception{
		espfile = new AOMEspFile(filepath);
	}

	/**
	 * Constuctor
	 * @param dir 対象ファイルのディレクトリ
	 * @param filename 対象ファイル
	 */
	public AOMEspTool(File dir, String filename) throws Exception {
		espfile = new AOMEspFile(dir, filename);
	}

	/**
	 * 操作コマンドの実行。
	 * 操作コマンドが対話型モードの場合は、そのモードとして実行される。
	 * -c が設定されていれば、単発実行コマンドとされる。
	 * @return 実行結果。
	 */
	public int execute() {
		AOMEspArguments args	= (AOMEspArguments)argument;
		if( args.isSet("-c")) {
			return execCommand();
		}
		return execInteractive();
	}

	/**
	 * 単発でのコマンドの実行。
	 * @return 実行後の状態。
	 * <pre>
	 * execCommand	：プロトコル{print|update|create}に従った実行。
	 * </pre>
	 */
	protected int execCommand() {
		AOMEspArguments args	= (AOMEspArguments)argument;
		int code = 0;
		if(args.isPrint()) {
			return printProperties();
		}else if(args.isUpdate()) {
			// A nonzero code from setProperty returns before saving, so a failed set never writes
			// the file.
			if((code = setProperty(args.getPropKey(), args.getPropValue())) != 0) return code;
			return savePropertyFile();
		}else if(args.isCreate()) {
			// -master is tested first, so it wins over -d. analyze requires -master or -d for
			// create, so the last branch is reached only when both -d and -s are set.
			if(args.isMasterAOM())		return createPropertyFile(args.getDir());
			else if(args.isDomainAOM())	return createPropertyFile(args.getDir(), args.getDomainName());
			else						return createPropertyFile(args.getDir(), args.getDomainName(), args.getAOMServerName());
		}else{
			return -1;
		}
	}

	/**
	 * 対話式でのコマンドの実行。
	 *
	 * @return 実行後の状態。
	 * <pre>
	 * cmd				pcmd			実行ﾒｿｯﾄﾞ			機能
	 * q|quit			−				-				終了
	 * print			−				printProperties	Esp情報を表す。
	 * set				CLASSPATH		setProperty		CLASSPATHを加える。
	 * （{@link #setProperty}）
	 *						−				+- 					その他のPropertyを変更する。
	 * （{@link #setProperty}）
	 * load				−				loadPropertyFile	Espファイルの読み込み。
	 * save				−				savePropertyFile	Espファイルの書き出し。
	 * help				−				printHelp		ヘルプの表示。
	 * </pre>
	 */
	protected int execInteractive() {
		String cmd	= null, pkey = null, pval = null, pcmd = null;
		AOMProperty aomps = null;
		while(true) {
			cmd = getCmd("Esp");
			if(cmd.equals("q") || cmd.equals("quit")) {
				return 0;
			}else if(cmd.equals("set")) {
				pkey	= getCmd(FrRes.getValue("sys", "CMD_AOM_PROPERTY_NAME"));
				// For CLASSPATH, 'a' appends to the current value and 'r' replaces it. With 'r',
				// aomps stays null and the entered value is set as is.
				if(pkey.equals("CLASSPATH")) {
					println(FrRes.getValue("sys", "OUT_ADD"));
					println(FrRes.getValue("sys", "OUT_READ"));
					pcmd	= getCmd_CR(" 'a'or'r' ");
					if(pcmd.equals("a") || pcmd.equals("A")) {
						aomps = espfile.getProperty().getAOMProperty("CLASSPATH");
					}else if(pcmd.equals("r") || pcmd.equals("R")) {
					}else {
						println(FrRes.getValue("sys", "OUT_ILLEGITIMATE_ESP_COMMAND"));
						// Any other answer goes back to the main prompt before the value is asked
						// for, so nothing is changed.
						continue;
					}
				}
				pval	= getCmd_CR(FrRes.getValue("sys", "CMD_PROPETY"));
				if(pkey.equals("CLASSPATH") && (pcmd.equals("a") || pcmd.equals("A"))) {
					// 既存のCLASSPATH値（"key= value" の値部）の後ろに追加する
					String straomps	 = aomps.toString();
					// Example: if toString gives "CLASSPATH= /a/b", indexOf returns 9 and
					// substring(11) gives "/a/b". Entering "x" then sets "/a/b:x". An empty
					// existing part leaves pval unchanged.
					int		cnt		= straomps.indexOf("=");
					straomps = straomps.substring(cnt+2);
					if(!(straomps == null || straomps.length() ==0)) {
						pval = straomps + ":" + pval;
					}

				}
				// The return code is ignored here because setProperty has already printed any
				// error.
				setProperty(pkey, pval);
			}else if(cmd.equals("print")) {
				printProperties();
			}else if(cmd.equals("load")) {
				loadPropertyFile();
			}else if(cmd.equals("save")) {
				savePropertyFile();
			}else if(cmd.equals("help")) {
				printHelp();
			}else  {
				println(FrRes.getValue("sys", "OUT_ILLEGITIMATE_ESP_COMMAND"));
			}
		}
	}

	/**
	 * 対話型シェルのヘルプ出力。
	 */
	private void printHelp() {
		println(" load : " + FrRes.getValue("sys", "OUT_RELOAD_PROPERTY"));
		println(" print: " + FrRes.getValue("sys", "OUT_DISPLAY_PROPERTY"));
		println(" set  : " + FrRes.getValue("sys", "OUT_CHANGE_PROPERTY"));
		println(" save : " + FrRes.getValue("sys", "OUT_WRITE_PROPERTY"));
	}

	/**
	 * 【ManageFile】esp情報出力メソッド。
	 * @return 処理成功状態。0は成功，負の数は何らかの原因でｴﾗｰとなった場合。
	 */
	public int printProperties() {
		AOMProperty[] aomps = null;
		if(espfile == null) {
			println(FrRes.getValue("sys", "OUT_NOT_ESPFILE"));
			return -1;
		}
		// A null result counts as a failure, but an empty array prints nothing and returns 0.
		if((aomps = espfile.getProperty().getAOMProperties()) == null) {
			println(FrRes.getValue("sys", "OUT_NOT_PEOPERTY"));
			return -1;
		}
		for(int i=0; i<aomps.length; i++) {
			println(" " + aomps[i]);
		}
		return 0;
	}

	/**
	 * 【ManageFile】esp情報の設定メソッド。
	 * @param pkey AOMPropertyのkey部
	 * @param pval AOMPropertyのvalue部
	 * @return 処理成功状態。0は成功，負の数は何らかの原因でｴﾗｰとなった場合。
	 */
	public int setProperty(String pkey, String pval) {
		if(espfile == null) {
			println(FrRes.getValue("sys", "OUT_NOT_ESPFILE"));
			return -1;
		}
		try{
			espfile.set(pkey, pval);
			return 0;
		}catch(Exception e) {
			// Any exception from set is reported with the key that failed, and the call returns
			// -1.
			println(FrRes.getValue("sys", "OUT_NOT_ESP_PROPERTY")+pkey);
			println(e.getMessage());
		}
		return -1;
	}

	/**
	 * 【ManageFile】esp情報の読み込みメソッド。
	 */
	public int loadPropertyFile() {
		if(espfile == null) {
			println(FrRes.getValue("sys", "OUT_NOT_ESPFILE"));
			return -1;
		}
		try {
			espfile.load();
			return 0;
		}catch(Exception e) {
			println(FrRes.getValue("sys", "OUT_ESP_READ_FAILED"));
			println(e.getMessage());
			return -1;
		}
	}

	/**
	 * 【ManageFile】esp情報をファイルに保存メソッド。
	 */
	public int savePropertyFile() {
		File f	= null;
		if(espfile == null) {
			// Unlike the other operations, this returns -1 without printing a message.
			return -1;
		}
		try {
			// When save returns a File, espfile is rebuilt from it so later commands see the saved
			// file. A null result keeps the current object.
			if((f = espfile.save()) != null) {
				espfile	= new AOMEspFile(f);
			}
			return 0;
		}catch(Exception e) {
			println(FrRes.getValue("sys", "OUT_ESP_WRITE_FAILED"));
			println(e.getMessage());
			return -1;
		}
	}

	/**
	 * 【ManageFile】esp作成メソッド。
	 */
	public int createPropertyFile(String dir) {
		try {
			// The three public create methods differ only in which AOMServerProperty constructor
			// they call. A failure in that constructor is reported here as a create failure.
			return createPropertyFile(dir, new AOMServerProperty());
		}catch(Exception e) {
			println(FrRes.getValue("sys", "OUT_ESP_CREATE_FAILED"));
			println(e.getMessage());
			return -1;
		}
	}

	/**
	 * 【ManageFile】esp作成メソッド。
	 */
	public int createPropertyFile(String dir, String domainName) {
		try {
			return createPropertyFile(dir, new AOMServerProperty(domainName));
		}catch(Exception e) {
			println(FrRes.getValue("sys", "OUT_ESP_CREATE_FAILED"));
			println(e.getMessage());
			return -1;
		}
	}

	/**
	 * 【ManageFile】esp作成メソッド。
	 */
	public int createPropertyFile(String dir, String domainName, String serverName) {
		try {
			return createPropertyFile(dir, new AOMServerProperty(domainName, serverName));
		}catch(Exception e) {
			println(FrRes.getValue("sys", "OUT_ESP_CREATE_FAILED"));
			println(e.getMessage());
			return -1;
		}
	}

	/**
	 * 【ManageFile】esp作成メソッド。
	 * セットしようとするAOMServerProperty内容からのesp作成。
	 * @param dir	作成ディレクトリ
	 * @param aomsp	AOMServerProperty
	 * @return 処理成功状態。0は成功，負の数は何らかの原因でｴﾗｰとなった場合。
	 */
	private int createPropertyFile(String dir,  AOMServerProperty aomsp) {
		AOMExtendServerProperty aomesp = null;
		// Refuses while a file is already loaded, so create never replaces the file this tool has
		// open.
		if(espfile != null) {
			println(FrRes.getValue("sys", "OUT_NOT_CREATE"));
			return -1;
		}
		try {
			aomesp	= new AOMExtendServerProperty(aomsp);
			aomesp.save(dir);
			// The new file is named domain name, a dot, then server property name; for example D
			// and N give "D.N" in dir. It is then opened as the current espfile.
			espfile	= new AOMEspFile(dir, aomsp.getDomainName() + "." + aomsp.getName());
			return 0;
		}catch(Exception e) {
			println(FrRes.getValue("sys", "OUT_ESP_WRITE_FAILED"));
			println(e.getMessage());
			return -1;
		}
	}

	/**
	 * 【ManageFile】esp削除メソッド
	 */
	public void deletePropertyFile() {
		espfile.delete();
		// Clearing espfile lets a later create proceed, and makes the other operations report that
		// no file is loaded.
		espfile	= null;
	}

	/**
	 * espFileの有無判定。
	 * @return AOMEspFile有りなら true、無しなら false。
	 */
	public boolean exists(){
		// Returns false when no file object is held; otherwise the answer comes from
		// espfile.exists.
		if(espfile == null) return false;
		return espfile.exists();
	}

	public static void main(String[] args) {
		AOMEspArguments argument	= new AOMEspArguments("esptool", args);
		AOMEspTool		self	= null;
		try {
			argument.analyze();
		}catch(IllegalArgumentException e) {
			System.out.println(e.getMessage());
			argument.usage();
			System.exit(-1);
		}
		if(argument.isHelp()) {
			argument.usage();
			System.exit(0);
		}
		try {
			self = new AOMEspTool(argument);
		}catch(Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
		// The result of execute becomes the process exit status.
		System.exit(self.execute());
	}
}
