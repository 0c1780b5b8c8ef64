/*
 * Ant task that checks sync attributes against constants in the sky, term and file resources, then
 * runs an FsatLocalSynchronize with them. It also records start and end times as project
 * properties. execute runs checkParams and then executeImpl. On any failure it cancels the current
 * thread's synchronizer and throws a BuildException. The resources live in static fields set by
 * loadResource, so getConstantValue works only after checkParams has run. Running synchronizers
 * are kept in a static map shared by every instance and keyed by the current thread's hash code.
 */
package vic.jft.sky.ant.task;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

import vic.jft.util.FuResource;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

public class FsatSyncTask extends Task {

	/**
	 * Maps a thread's hash-code string to its synchronizer. Entries are added in
	 * synchronizeLocalStart and removed only by cancelSyncronize, so after a normal run the entry
	 * stays until the same key is reused.
	 */
	private static Map manager = Collections.synchronizedMap(new HashMap());

	/**
	 * Static and overwritten on each loadResource call, so every instance reads the most recently
	 * loaded resources.
	 */
	private static FuResource skyResource = null;
	private static FuResource termResource = null;
	private static FuResource fileResource = null;

	/** リソースファイルキー(skyエントリキー) */
	public final static String SKY = "sky";

	/** リソースファイルキー(termエントリキー) */
	public final static String TERM = "term";

	/** リソースファイルキー(fileエントリキー) */
	public final static String FILE = "file";

	private static final String LINE_SP = System.getProperty("line.separator");

	private static final String FILE_SP = System.getProperty("file.separator");

	private String mode = null;
	private String type = null;
	private String dir = null;
	private String file = null;
	private String localfile = null;
	private String remotefile = null;
	/**
	 * Stays 0 unless setLimit receives a parsable integer.
	 */
	private int limit = 0;

	private boolean debug = false;

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public void setLocalfile(String localfile) {
		this.localfile = localfile;
	}

	public void setRemotefile(String remotefile) {
		this.remotefile = remotefile;
	}

	public void setLimit(String limit) {
		try{
			// A null or non-numeric value throws NumberFormatException here, which is caught and
			// leaves the previous limit in place.
			this.limit = Integer.parseInt(limit);
		} catch (NumberFormatException e) {
			//do nothing
		}
	}

	public void setDebug(String debug) {
		if(debug!=null){
			// Only "true" in any letter case turns debug on, and any other non-null value turns it
			// off.
			this.debug = "true".equals(debug.toLowerCase());
		}
	}

	public final void execute() throws BuildException {

		try{
			checkParams();
			executeImpl();
		}catch(BuildException be){
			cancelSyncronize();
			throw be;
		}catch(Throwable th){
			//内部エラーが発生しました。Taskの実装を確認してください。
			AppBase.log("JFTFT001E", getKeyString(), th);
			cancelSyncronize();
			throw new BuildException(th);
		}
	}

	protected void checkParams() throws BuildException {
		loadResource();
		//modeが無い場合、同期なしとする
		if(mode == null||mode.length() == 0){
			mode = getConstantValue(TERM,"NOT_SYNMODE");
		}
		// モード存在チェック
		if(!(getConstantValue(TERM,"NOT_SYNMODE").equals(mode)||
				getConstantValue(TERM,"LOCAL").equals(mode)||
				getConstantValue(FILE,"SYN_LOCAL").equals(mode))){
					// モード無し(処理を行うだけ)
					mode = getConstantValue(TERM,"NOT_SYNMODE");
				}

		// Only synchronizing modes require type, dir and file.
		if(!getConstantValue(TERM,"NOT_SYNMODE").equals(mode)){
			//typeが無い場合、停止させる
			if(type == null||type.length() == 0){
				//パラメータ(type)が未設定です。パラメータを確認してください。[{0}/{1}/{2}]
				throwParamNullError("type");
			}

			//上記以外の値が入っていたらエラー
			if(!(getConstantValue(TERM,"GENERATE_DELETE").equals(type) ||
					getConstantValue(TERM,"RENAME").equals(type) ||
					getConstantValue(FILE,"SYN_GENERATE_DELETE").equals(type) ||
					getConstantValue(FILE,"SYN_RENAME").equals(type))){
						//パラメータ(type)が不正です。パラメータを確認してください。[{0}/{1}/{2}:{3}]
						throwInvalidParamError("type",type);
					}

			//dirが無い場合、停止させる
			if(dir == null||dir.length() == 0){
				throwParamNullError("dir");
			}

			//fileが無い場合、停止させる
			if(file == null||file.length() == 0){
				throwParamNullError("file");
			}

			//typeが"RENAME"の場合は、localfileとremotefileが指定されてるかチェック
			if(getConstantValue(FILE,"SYN_RENAME").equals(type)||
					getConstantValue(TERM,"RENAME").equals(type)){
						//localfileが無い場合、停止させる
						if(localfile == null||localfile.length() == 0){
							throwParamNullError("localfile");
						}

						//remotefileが無い場合、停止させる
						if(remotefile == null||remotefile.length() == 0){
							throwParamNullError("remotefile");
						}
					}
		}
		if(debug){
			AppBase.debug("Parameters:[mode:"+mode+",type:"+type+
					",dir:"+dir+",file:"+file+",localfile:"+localfile+
					",remotefile:"+remotefile+",limit:"+limit);
		}
	}

	/**
	 * Each of the three resources is required. The first one missing is logged as JFTFT005W and
	 * stops the task.
	 */
	private void loadResource() throws BuildException{
		// sky読み込み
		skyResource = FsatResourceManager.getResource(SKY);
		// 読み込めなかった場合は終了
		if(skyResource == null){
			String[] str = new String[3];
			str[0] = getKeyString();
			str[1] = getTaskName();
			str[2] = SKY;
			AppBase.log("JFTFT005W",str);
			throw new BuildException("sky resource not found.");
		}
		//term読み込み
		termResource = FsatResourceManager.getResource(TERM);
		// 読み込めなかった場合は終了
		if(termResource == null){
			String[] str = new String[3];
			str[0] = getKeyString();
			str[1] = getTaskName();
			str[2] = TERM;
			AppBase.log("JFTFT005W",str);
			throw new BuildException("term resource not found.");
		}
		//file読み込み
		fileResource = FsatResourceManager.getResource(FILE);
		// 読み込めなかった場合は終了
		if(fileResource == null){
			String[] str = new String[3];
			str[0] = getKeyString();
			str[1] = getTaskName();
			str[2] = FILE;
			AppBase.log("JFTFT005W",str);
			throw new BuildException("file resource not found.");
		}
	}

	protected void executeImpl() throws Exception {
		synchronizeLocalStart();
	}

	private void synchronizeLocalStart() throws BuildException{
		Project p = getProject();
		String dtFormat = getConstantValue(SKY,"format.datetime");
		String stDatetime = DateTimeObject.getCurrentString(dtFormat);
		p.setProperty("synchronize.start.datetime",stDatetime);
		if(debug){
			AppBase.debug("File Key:"+getKeyString());
			AppBase.debug("synchronize.start.datetime Property is "+stDatetime);
		}
		// A mode or type that does not parse as an integer becomes 0. For example, a null type in
		// NOT_SYNMODE makes parseInt throw, and sType stays 0.
		int sMode = 0;
		int sType = 0;
		try{
			sMode = Integer.parseInt(mode);
		} catch (NumberFormatException e) {
			//do nothing
		}
		try{
			sType = Integer.parseInt(type);
		} catch (NumberFormatException e) {
			//do nothing
		}
		FsatLocalSynchronize syncLocal = new FsatLocalSynchronize(
				sMode, sType, dir, file, localfile, remotefile,
				limit);
		syncLocal.setDebug(debug);
		syncLocal.setKeyString(getKeyString());
		// The entry is registered before doSynchronizeLocal runs, so if that call throws,
		// cancelSyncronize finds this run's entry.
		String key = ""+Thread.currentThread().hashCode();
		manager.put(key,syncLocal);
		// The end time is set only if this call returns normally. If it throws, execute cancels
		// the entry registered above.
		syncLocal.doSynchronizeLocal();
		int reply = 0;
		String edDatetime = DateTimeObject.getCurrentString(dtFormat);
		p.setProperty("synchronize.end.datetime",edDatetime);
		if(debug){
			AppBase.debug("File Key:"+getKeyString());
			AppBase.debug("synchronize.end.datetime Property is "+edDatetime);
		}
	}

	/**
	 * Returns the synchronizer registered for the current thread, or null if none was registered.
	 */
	protected FsatLocalSynchronize getClient(){
		String key = ""+Thread.currentThread().hashCode();
		return (FsatLocalSynchronize)manager.get(key);
	}

	/**
	 * Removes the entry before cancelling, so a second call finds nothing. A failure in
	 * checkParams registers nothing, and then this does nothing.
	 */
	protected void cancelSyncronize(){
		String key = ""+Thread.currentThread().hashCode();
		FsatLocalSynchronize syncLocal = (FsatLocalSynchronize)manager.remove(key);
		if(syncLocal != null){
			syncLocal.cancelSynchronizeLocal();
		}
	}

	/**
	 * Any type other than TERM or FILE reads from the sky resource. A missing key is logged and
	 * stops the task.
	 */
	protected String getConstantValue(String type,String key) throws BuildException{
		String value = null;
		if(TERM.equals(type)){
			value = termResource.getValue(key);
		}else if(FILE.equals(type)){
			value = fileResource.getValue(key);
		}else{
			value = skyResource.getValue(key);
		}
		if(value == null){
			//リソースファイル({2})にリソース({3})が見つかりません。システム環境を確認してください。[{0}/{1}/{2}]
			String[] str = new String[3];
			str[0] = getKeyString();
			str[1] = getTaskName();
			str[2] = key;
			AppBase.log("JFTFT005W",str);
			throw new BuildException("resource "+key+" not found.");
		}
		return value;
	}

	protected void throwParamNullError(String key) throws BuildException{
		//パラメータ(key)が未設定です。パラメータを確認してください。[{0}/{1}/{2}]
		String[] params = new String[3];
		params[0] = getKeyString();
		params[1] = getTaskName();
		params[2] = key;
		AppBase.log("JFTFT001W",params);
		throw new BuildException(key+" parameter didn't set.");
	}

	/**
	 * Logs JFTFT002W with the key string, task name, parameter name and rejected value, then stops
	 * the build.
	 */
	protected void throwInvalidParamError(String key,String value) throws BuildException{
		//パラメータ(key)が不正です。パラメータを確認してください。[{0}/{1}/{2}:{3}]
		String[] params = new String[4];
		params[0] = getKeyString();
		params[1] = getTaskName();
		params[2] = key;
		params[3] = value;
		AppBase.log("JFTFT002W",params);
		throw new BuildException(key+" parameter is invalid.");
	}

	/**
	 * Produces "termid/unyoid/regymd/loadno" from project properties. An unset property appears as
	 * "null", as StringBuffer.append writes for a null String.
	 */
	protected String getKeyString(){
		Project p = getProject();
		StringBuffer sb = new StringBuffer();
		sb.append(p.getProperty("termid"));
		sb.append("/");
		sb.append(p.getProperty("unyoid"));
		sb.append("/");
		sb.append(p.getProperty("regymd"));
		//連番を追加します。
		sb.append("/");
		sb.append(p.getProperty("loadno"));
		return new String(sb);
	}

}
