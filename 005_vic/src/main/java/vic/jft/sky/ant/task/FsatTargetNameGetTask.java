/*
 * Ant task that works out which file a later step should handle and publishes its name as the
 * project property target.file.name. execute first runs checkParams, which loads the "sky" and
 * "file" resources into static fields and replaces each attribute with the value of the project
 * property it names. It then runs cmpFileCheck, which picks the name by comparing target and
 * relFlNmPtn with resource constants. The task is its own FileFilter: cmpFileCheck sets ptnFile
 * before calling listFiles, and accept matches each plain file name against it. When several files
 * match, the one with the smallest lastModified wins.
 */
package vic.jft.sky.ant.task;

import java.io.File;
import java.io.FileFilter;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

import vic.jft.util.FuResource;

/**
 * 対象ファイル取得タスク。<br>
 * ターゲット種別毎の対象ファイルを取得して、プロパティに設定します。<br>
 * プロパティは、以下となります。
 * 定義名　 →　設定値<br>
 * target.file.name　 →　対象ファイル名<br>
 */
public  class FsatTargetNameGetTask  extends Task implements FileFilter {

	/** ファイルが存在しているパス */
	private String filePath;
	
	/** ファイル */
	private String fileName;

	/** 関連ファイル */
	private String relFile;
	
	/** 関連ファイル名 */
	private String relFlNmPtn;
	
	/** ターゲットファイル */
	private String targetFile;
	
	/** 対象種別 */
	private String target;
	
	/** ファイルパターン */
	private String ptnFile = "";

	/** デバッグフラグ */
	private boolean debug = false;

	/** ファイルパス区切り文字 */
	private final static String FILE_SP = System.getProperty("file.separator");

	/** skyリソース */
	private static FuResource skyResource = null;

	/** fileリソース */
	private static FuResource fileResource = null;

	/** skyリソース名 */
	public static final String SKY = "sky";

	/** fileリソース名 */
	public static final String FILE = "file";
	

	/**
	 * ファイル名をセットします。
	 * @param fileName
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	/**
	 * ファイルが存在しているパスをセットします。
	 * @param filePath
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * 関連ファイルをセットします。
	 * @param relFile
	 */
	public void setRelFile(String relFile) {
		this.relFile = relFile;
	}

	/**
	 * 関連ファイル名をセットします。
	 * @param relFlNmPtn
	 */
	public void setRelFlNmPtn(String relFlNmPtn) {
		this.relFlNmPtn = relFlNmPtn;
	}

	/**
	 * ターゲットファイルをセットします。
	 * @param targetFile
	 */
	public void setTargetFile(String targetFile) {
		this.targetFile = targetFile;
	}

	/**
	 * ターゲットタイプをセットします。
	 * @param target
	 */
	public void setTarget(String target) {
		this.target = target;
	}

	/**
	 * デバッグフラグをセットします。
	 * @param debug true/false
	 */
	public void setDebug(String debug) {
		// A null argument keeps the current setting; otherwise only "true", in any letter case,
		// turns debug on.
		if (debug != null) {
			this.debug = "true".equals(debug.toLowerCase());
		}
	}

	/**
	 * DEBUGログ出力判断。<br>
	 * Debugを出力する場合は true が返却されます。<br>
	 * 
	 * @return true or false
	 */
	public boolean isDebug() {
		return debug;
	}

	protected void executeImpl() throws Exception {
		//- 対象ファイル名取得
		cmpFileCheck();
	}

	/**
	 * antから呼ばれるexecute()です。<br>
	 * executeImpl()を呼んでいます。<br>
	 * @throws BuildException 処理結果が異常の場合
	 */
	public final void execute() throws BuildException {
		// checkParams must run first, because it loads the resources that getConstantValue reads
		// and resolves the values cmpFileCheck uses.
		try {
			//- パラメータチェック
			checkParams();
			executeImpl();
		} catch (BuildException be) {
			// BuildExceptions pass through unchanged. Any other Throwable, errors included, is
			// wrapped in a new BuildException.
			throw be;
		} catch (Throwable th) {
			throw new BuildException(th);
		}
	}

	/**
	 * ファイルパターンチェース
	 */
	@Override
	public boolean accept(File name) {
		boolean matches = false;
		// Directories, and entries that are neither files nor directories, are rejected. For files
		// the whole name must match, so "a.*\\.csv" accepts "a1.csv" but not "xa1.csv". The
		// pattern is compiled again for each entry.
		if (name.isDirectory()) {
		}else if (name.isFile()) {
			Pattern pattern = Pattern.compile(ptnFile);
			Matcher matcher = pattern.matcher(name.getName());
			matches = matcher.matches();
		}
		return matches;
	}

	/**
	 * antのタグ指定にあるパラメータ値が正当かどうかチェックします。<br>
	 * @throws BuildException パラメータチェックで異常があった場合
	 */
	protected void checkParams() throws BuildException {
		//- リソースの取得
		loadResource();
		
		Project p = getProject();
		//- fileNameチェック
		filePath = p.getProperty(filePath);
		if(filePath == null || filePath.length() == 0){
			throwParamNullError("filePath");
		}
		fileName = p.getProperty(fileName);
		if (fileName == null || fileName.length() == 0) {
			throwParamNullError("fileName");
		}
		target = p.getProperty(target);
		if (target == null || target.length() == 0) {
			throwParamNullError("target");
		}
		// relFile, relFlNmPtn and targetFile are resolved and required only for TAR_CMP_FILE. For
		// any other target they keep their raw attribute values.
		if(getConstantValue(FILE,"TAR_CMP_FILE").equals(target)){
			relFile = p.getProperty(relFile);
			if (relFile == null || relFile.length() == 0) {
				throwParamNullError("relFile");
			}
			relFlNmPtn = p.getProperty(relFlNmPtn);
			if (relFlNmPtn == null || relFlNmPtn.length() == 0) {
				throwParamNullError("relFlNmPtn");
			}
			targetFile = p.getProperty(targetFile);
			if (targetFile == null || targetFile.length() == 0) {
				throwParamNullError("targetFile");
			}
		}
	}

	/**
	 * [ ターミナルID / 運用日 / 取込日 / ロードNO ] の形式の文字列が返却されます。<br>
	 * そのマルチトランザクション中の前処理を行なったターミナルID、運用種別コード、取込日、<br>
	 * ロードNOから生成された定型的な文字列です。<br>
	 * 
	 * @return ログ出力などに使用する文字列
	 */
	public String getKeyString() {
		Project p = getProject();
		StringBuffer sb = new StringBuffer();
		// A missing property is appended as the text "null", so the key string is still built when
		// these are undefined.
		sb.append(p.getProperty("termid"));
		sb.append("/");
		sb.append(p.getProperty("unyoid"));
		sb.append("/");
		sb.append(p.getProperty("regymd"));
		sb.append("/");
		sb.append(p.getProperty("loadno"));
		return(new String(sb));
	}

	/**
	 * 対象ファイルのチェックを行います。
	 * @throws BuildException 対象ファイルがない場合
	 */
	protected void cmpFileCheck() throws BuildException {
		//- ファイルパス文字列
		String name = "";
		//- プロパティ取得
		Project p = getProject();
		
		//- 単独対象ファイルの場合はそのままセット
		if (getConstantValue(FILE, "TAR_OBJ_FILE").equals(target)) {
			// TAR_OBJ_FILE needs no directory lookup: the resolved fileName is published as it is.
			name = fileName;
			p.setProperty("target.file.name", name);
			return ;
		}
		//- ファイル名設定
		String fromPath = filePath;
		// ファイルパスのラストに区切り文字がない場合は付加
		if(filePath != null && ! filePath.endsWith(FILE_SP)){
			fromPath = filePath + FILE_SP;
		}
		//- 関連ファイル名パターンが""の場合又は*のみの場合
		if(getConstantValue(FILE, "REL_NOTHING").equals(relFlNmPtn) ||
		   getConstantValue(FILE, "REL_ASTERISK").equals(relFlNmPtn)){
			
			// For the empty or "*" relation patterns, targetFile itself is the regular expression
			// tested against the entries of filePath.
			ptnFile = targetFile;
			//- 同期先ディレクトリ
			File synDir = new File(filePath);
			//- 実ファイル名の宣言
			File[] files = null;
			//- 対象ファイルのチェック
			files = synDir.listFiles(this);

    		if(isDebug()){
    			AppBase.debug("relFlNmPtn = " + relFlNmPtn);
    			AppBase.debug("ptnFile = " + ptnFile);
    		}
    		//- ファイル存在しない場合
    		if (files == null || files.length <= 0) {
				// エラーログ出力
				File fromFile = new File(fromPath + fileName);
				// listFiles returns null when filePath is not a readable directory, and that case
				// is handled the same as no match. The logged path is fromPath plus fileName, not
				// the pattern.
				String[] logParams = new String[]{getKeyString(), fromFile.getAbsolutePath()};		
				AppBase.log("JFTFT501W", logParams);
				throw new BuildException("object file does not exist. file:"+ fromFile.getAbsolutePath());
    		}
    		name = getTargetFileName(files).getName();
		
		//- 関連ファイル名パターンが正規表現の場合
		}else if(getConstantValue(FILE, "REL_FLNMPTN").equals(relFlNmPtn)){
			//- 実ファイル名取得
			name = FsatFileNameUtils.createRealFileName(relFile, fileName, targetFile, ".*");

			//- エラーの場合のログ出力用
			File fromFile = new File(fromPath + name);
			String[] keyParams = new String[]{getKeyString(), fromFile.getAbsolutePath()};		

			if(isDebug()){
				AppBase.debug("relFlNmPtn = " + relFlNmPtn);
			}
			//- ファイルの存在チェック
			if(!fromFile.exists() && !fromFile.isFile()){
				// The computed name is kept when that file exists. Otherwise targetFile becomes
				// the pattern and the oldest matching file is used instead.
				ptnFile = targetFile;

				if(isDebug()){
					AppBase.debug("ptnFile = " + ptnFile);
				}
				//- 同期先ディレクトリ
				File synDir = new File(filePath);
				//- 実ファイル名の宣言
				File[] files = null;
				//- 対象ファイルのチェック
				files = synDir.listFiles(this);
	    		//- ファイル存在しない場合
	    		if (files == null || files.length <= 0) {
					// エラーログ出力
					String[] logParams = new String[]{getKeyString(), fromFile.getAbsolutePath()};		
					AppBase.debug("object file does not exist. file:"+ fromFile.getAbsolutePath());
					AppBase.log("JFTFT501W", logParams);
					throw new BuildException("object file does not exist. file:"+ fromFile.getAbsolutePath());
	    		}
	    		name = getTargetFileName(files).getName();
			}
		}
		
		if(isDebug()){
			AppBase.debug("target.file.name = " + name);
		}
		// If relFlNmPtn matches none of the three constants, name is still "" and an empty
		// property is set without error.
		p.setProperty("target.file.name", name);
	}
	
	/**
	 * 対象ファイル取得(最終更新日最小値)
	 * @param files 対象ファイル群
	 * @return 対象ファイル
	 */
	private File getTargetFileName(File[] files){
		// Keys are the decimal text of lastModified, and TreeMap orders them as strings; firstKey
		// gives the smallest, so "1000" comes before "2000". Files with the same timestamp share a
		// key, so a later array entry replaces an earlier one.
		File f = null;
		TreeMap<String, File> map = new TreeMap();
		for(int i = 0;i < files.length;i++){
			if(files[i] != null){
				map.put(String.valueOf(files[i].lastModified()), files[i]);
			}
		}
		f = map.get(map.firstKey());
		return f;
	}

	/**
	 * リソースを読み込みします。<br>
	 * @throws BuildException リソースの読み込みに失敗した場合
	 */
	private void loadResource() throws BuildException {
		//- skyリソースの取得
		skyResource =FsatResourceManager.getResource(SKY);
		// Both resources are required. They are kept in static fields, so all instances of this
		// task share the pair loaded last.
		if(skyResource == null){
			String[] logParams = new String[]{getKeyString(),getTaskName(),SKY};
			AppBase.log("JFTFT005W",logParams);
			throw new BuildException(SKY + " resource not found.");
		}
		//- fileリソースの取得
		fileResource =FsatResourceManager.getResource(FILE);
		if(fileResource == null){
			String[] logParams = new String[]{getKeyString(),getTaskName(),FILE};
			AppBase.log("JFTFT005W",logParams);
			throw new BuildException(FILE + " resource not found.");
		}

	}

	/**
	 * リソースから、指定したキーに対する値を取得します。<br>
	 * リソースから値が取得できなかった場合、例外が発生します。<br>
	 * 
	 * @param type ファイル/常駐タスクGUI ＋＋用リソース指定するパラメータ
	 * @param key リソースのキー
	 * @return 設定値
	 * @throws BuildException リソースの値が取得できなかった場合
	 */
	protected String getConstantValue(String type, String key) throws BuildException {
		// Any type other than FILE reads the sky resource. A missing key is logged and throws, so
		// callers can call equals on the result without a null check.
		String value = null;
		//- ファイル区分チェック
		if(FILE.equals(type)){
			//- fileリソース取得
			value = fileResource.getValue(key);
		}else{
			//- skyリソース取得
			value = skyResource.getValue(key);
		}
		if (value == null) {
			//- ログ出力
			String[] logParams = new String[] { getKeyString(),getTaskName(), key };
			AppBase.log("JFTFT005W", logParams);
			throw new BuildException("resource " + key + " not found.");
		}
		return value;
	}

	/**
	 * パラメータがNULLもしくは長さが0だった場合
	 * 、パラメータ数が不正というエラーログを出力し、例外を投げます。<br>
	 * @param key パラメータエラーのtagName
	 * @throws BuildException 
	 */
	protected void throwParamNullError(String key) throws BuildException {
		//- ログ出力
		String[] params = new String[]{getKeyString(),getTaskName(), key};
		// Logs the key string, task name and parameter name, then always throws, so checkParams
		// never goes past a missing value.
		AppBase.log("JFTFT001W", params);
		//- 例外を投げる
		throw new BuildException(key + " parameter didn't set.");
	}
	
}
