/*
 * Reads a numbered list of sync patterns from Ant project properties and creates, merges or
 * removes them in a remote folder's monitor policy over RMI. Along the way it creates or deletes
 * sync files on disk. execute checks the attributes, collects the items, looks up the remote
 * service, fetches any existing folder with get_folder_info, and loads synType from the "file"
 * resource. It then branches on mode and on whether a folder exists. insert builds a new folder.
 * update and delete change the fetched one, which is then deleted remotely and sent again with
 * action create. synType is set in execute and read by insert, update and delete, so they can only
 * run after it is loaded.
 */
package vic.jft.sky.ant.task;

import java.io.File;
import java.io.IOException;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.Vector;

import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPatternType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPolicyType;
import jp.co.elveto.jftx.xml.schema.skyweb.PropertyType;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceSkeletonInterface;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

import vic.jft.monitor.util.FSystemUtil;
import vic.jft.util.FuResource;

public class FsatSyncCreateTask extends Task{

	/**
	 * Compared against INSERT, UPDATE and DELETE. Any other value matches no branch in execute, so
	 * nothing is sent beyond the initial get request.
	 */
	private String mode;
	private String folderId;
	private String folderPath;
	private String rmiUrl;
	/**
	 * Parsed with Integer.parseInt in makePolicy, which only runs when a new folder is built. A
	 * null or non-numeric value then throws NumberFormatException out of execute.
	 */
	private String interval;
	/**
	 * Used as the script id of every pattern, while the folder policy itself uses folderId as its
	 * script id.
	 */
	private String scriptId;

	//同期プロパティ項目の添字
	private final int PTN = 0;
	private final int DES = 1;
	private final int TERM = 2;
	private final int UNYO = 3;
	private final int TYPE = 4;
	private final int DIR = 5;
	private final int FILE = 6;
	private final int LFL = 7;
	private final int RFL = 8;
	private final int LMT = 9;
	/**
	 * These indexes must match the order in which getSyncProperty fills its 11-element arrays.
	 * Reordering one side without the other mixes up fields.
	 */
	private final int MODE = 10;

	/**
	 * Codes used both for the task-level mode and for each item's itemMode value.
	 */
	private final String INSERT = "0";
	private final String UPDATE = "1";
	private final String DELETE = "2";

	/**
	 * Value of SYN_RENAME from the "file" resource. Sync files are created or deleted only for
	 * items whose sync.type equals it.
	 */
	private String synType;

	public void setMode(String mode) {this.mode = mode;}

	public void setFolderId(String folderId) {this.folderId = folderId;}

	public void setFolderPath(String folderPath) { this.folderPath = folderPath;}

	public void setRmiUrl(String rmiUrl) { this.rmiUrl = rmiUrl;}

	public void setInterval(String interval) { this.interval = interval;}

	public void setScriptId(String scriptId) { this.scriptId = scriptId;}

	public void execute() throws BuildException {

		//パラメータエラーチェック
		if(folderId == null )					return;
		if(folderPath == null)				return;
		// Backslashes become forward slashes, so the path sent in the get and create requests uses
		// one separator style.
		folderPath = folderPath.replace('\\', '/');

		if(mode == null )						return;
		// An empty list still proceeds: insert then returns null and nothing is created, while
		// update keeps only the stored patterns.
		ArrayList syncList = getSyncProperty();
		if(syncList == null)				return;


		// A missing or empty attribute falls back to the sky.kernel.rmi.url property from AppBase.
		if (rmiUrl == null || rmiUrl.length() < 1) {
			rmiUrl = AppBase.getProperty("sky.kernel.rmi.url");
		}

		//SKYフォルダ情報の取得
		SkyWebServiceSkeletonInterface skyRemote = getRmi();
		// Null when the remote returns no folder entries, and this null selects the insert branch
		// below.
		FolderType oldType = getFolderType(skyRemote);


		//同期対象ファイル作成の準備
		String FILE = "file";
		// If the resource is missing, the task returns quietly after the remote lookup and changes
		// nothing.
		FuResource fileResource = FsatResourceManager.getResource(FILE);
		if (fileResource == null) {
			return;
		}
		synType = fileResource.getValue("SYN_RENAME");

		//mode:0=ADD 1=UPDATE 2=DELETE
		FolderType folderType = null;
		// With no existing folder, modes 0 and 1 both create one. If every item is marked delete,
		// insert returns null and no create request is sent.
		if ( oldType == null && (INSERT.equals(mode) || UPDATE.equals(mode)) ){
			folderType = insert(oldType, makeFolderType(), syncList);
			if(folderType != null){
				setFolderType(skyRemote, folderType);
			}

		}else if ( oldType != null && (INSERT.equals(mode) || UPDATE.equals(mode)) ){
			// The merged folder replaces the stored one by a delete request followed by a create
			// request. If the create fails, the delete has already happened.
			folderType = update(oldType, syncList);
			delFolderType(skyRemote);
			setFolderType(skyRemote, folderType);
		}else if(DELETE.equals(mode) && oldType != null){
			try{
				// Exceptions from delete stop the build before the folder is deleted or sent again.
				folderType = delete(oldType, syncList);
			}catch (Exception e){
				throw new BuildException("exception.["+e+"]", e);
			}
			delFolderType(skyRemote);
			setFolderType(skyRemote, folderType);
		}

		return;
	}

	//========================
	//Antプロパティの読み込み
	//========================
	private ArrayList getSyncProperty(){
		//プロパティを保持
		ArrayList syncList = new ArrayList();

		int p = 0;
		// Reading stops at the first index with no patternId, so indexes must run contiguously
		// from 0. For example, with patternId.0 and patternId.2 defined, only item 0 is read. The
		// other ten fields may be null.
		for(;getProject().getProperty("patternId."+p) != null; p++){
			//項目順
			//param[0]: patternId
			//param[1]: Description
			//param[2]: termId
			//param[3]: unyoId
			//param[4]: type
			//param[5]: dir
			//param[6]: file
			//param[7]: localfile
			//param[8]: remotefile
			//param[9]: limit
			//param[10]: mode
			String[] syncItem = new String[11];
			syncItem[0] = getProject().getProperty("patternId."+p);
			syncItem[1] = getProject().getProperty("description."+p);
			syncItem[2] = getProject().getProperty("termId."+p);
			syncItem[3] = getProject().getProperty("unyoId."+p);
			syncItem[4] = getProject().getProperty("sync.type."+p);
			syncItem[5] = getProject().getProperty("sync.dir."+p);
			syncItem[6] = getProject().getProperty("sync.file."+p);
			syncItem[7] = getProject().getProperty("sync.file.local."+p);
			syncItem[8] = getProject().getProperty("sync.file.remote."+p);
			syncItem[9] = getProject().getProperty("sync.file.limit."+p);
			syncItem[10] = getProject().getProperty("itemMode."+p);
			syncList.add(syncItem);
		}

		return syncList;
	}

	//========================
	//RMIの取得処理
	//========================
	private SkyWebServiceSkeletonInterface getRmi() throws BuildException{

		SkyWebServiceSkeletonInterface obj = null;

		try {
			// A null or malformed URL, an unbound name or a remote failure each become a
			// BuildException that stops the build.
			obj = (SkyWebServiceSkeletonInterface) Naming.lookup(rmiUrl);
		}catch(Exception e){
			throw new BuildException("invalid url.["+e+"]", e);
		}
		return obj;
	}


	//================================
	//フォルダ情報作成処理(フォルダ作成時 )
	//================================
	private FolderType makeFolderType(){

		FolderType folderType = new FolderType();
		// folderId serves as both the description and the id of the new folder.
		folderType.setDescription(folderId);
		folderType.setFolderId(folderId);
		folderType.setFolderPath(folderPath);
		folderType.setFolderInfo(new ContextType());
		folderType.setMonitorPolicy(makePolicy());

		// This context carries sky.cancel.history.preservation=true and replaces the empty
		// ContextType set above.
		ContextType skyContext = new ContextType();
		PropertyType[] ptype = new PropertyType[1];
		ptype[0] = new PropertyType();
		ptype[0].setKey("sky.cancel.history.preservation");
		ptype[0].setValue("true");
		skyContext.setProperty(ptype);

		// setFolderInfor
		folderType.setFolderInfo(skyContext);

		return folderType;
	}

	//=================================
	// ポリシーの設定
	//=================================
	private MonitorPolicyType makePolicy() {

		MonitorPolicyType policy = new MonitorPolicyType();
		policy.setScriptId(folderId);
		policy.setUsable(true);
		// Throws NumberFormatException when interval is null or not an integer.
		policy.setInterval(Integer.parseInt(interval));
		policy.setOrder("");

		return policy;
	}

	//================================
	//パターン情報作成処理
	//================================
	private MonitorPatternType makePattern(String[] syncItem){

		MonitorPatternType pattern = new MonitorPatternType();

		pattern.setScriptId(scriptId);
		pattern.setPatternId(FSystemUtil.convEmp(syncItem[PTN]));
		pattern.setTargetName(null);
		pattern.setActionPattern("before");
		pattern.setDescription(FSystemUtil.convEmp(syncItem[DES]));
		pattern.setFileNamePattern(null);
		pattern.setAsynchronousFlag(false);
		// The pattern's context holds the sync settings that update later reads back by key.
		pattern.setPatternInfo(makeContext(syncItem));
		pattern.setUsable(true);

		return pattern;
	}

	//================================
	//同期情報作成処理
	//================================
	private ContextType makeContext(String[] syncItem){
		// Builds eight properties in a fixed order, from termId through sync.file.limit, each
		// value passed through FSystemUtil.convEmp. Description and patternId go on the pattern
		// itself instead.
		Vector propData = new Vector();
		PropertyType prop;

		// TERM
		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("termId");
		prop.setValue(FSystemUtil.convEmp(syncItem[TERM]));

		// UNYO
		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("unyoId");
		prop.setValue(FSystemUtil.convEmp(syncItem[UNYO]));

		// TYPE
		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("sync.type");
		prop.setValue(FSystemUtil.convEmp(syncItem[TYPE]));

		// DIR
		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("sync.dir");
		prop.setValue(FSystemUtil.convEmp(syncItem[DIR]));

		// FILE
		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("sync.file");
		prop.setValue(FSystemUtil.convEmp(syncItem[FILE]));

		// LFL
		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("sync.file.local");
		prop.setValue(FSystemUtil.convEmp(syncItem[LFL]));

		// RFL
		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("sync.file.remote");
		prop.setValue(FSystemUtil.convEmp(syncItem[RFL]));

		// LMT
		String syncLmt = syncItem[LMT];
		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("sync.file.limit");
		prop.setValue(FSystemUtil.convEmp(syncLmt));

		ContextType context = new ContextType();
		context.setProperty((PropertyType[])propData.toArray(new PropertyType[0]));

		return context;
	}


	//================================
	//追加処理
	//================================
	private FolderType insert(FolderType oldType, FolderType newType, ArrayList syncList){
		// The result is built fresh from the task attributes through makeFolderType, not from the
		// oldType or newType arguments.
		FolderType folderType = makeFolderType();
		Vector v = new Vector();

		//新しく作成する同期プロパティの設定
		for(int n = 0; n < syncList.size(); n++){
			String[] syncItem = (String[]) syncList.get(n);

			//インサートの場合、モードが削除だったら処理しない
			if(DELETE.equals(syncItem[MODE])){
				continue;
			}

			//パターン数だけ追加
			v.add(makePattern(syncItem));

			//新規同期対象ファイルの作成
			if(synType.equals(syncItem[TYPE])){
				makeSyncFile(syncItem[DIR], syncItem[FILE], syncItem[LFL], syncItem[RFL]);
			}
		}

		//項目が0件の場合
		if(v.size() == 0){
			return null;
		}

		// Patterns are attached in the same order as their items.
		folderType.getMonitorPolicy().setPattern((MonitorPatternType[])v.toArray(new MonitorPatternType[0]));

		return folderType;
	}

	//============================
	// パターンの更新処理
	//============================
	private FolderType update(FolderType oldType, ArrayList syncList){

		//既存のフォルダ情報を保持
		FolderType folderType = oldType;

		Vector v = new Vector();

		//既存同期プロパティの設定
		MonitorPatternType[] pattern = folderType.getMonitorPolicy().getPattern();
		for(int m = 0; m < pattern.length; m++){
			v.add(pattern[m]);
		}

		for(int o = 0; o < syncList.size(); o++){
			int index = -1;
			String[] syncItem = (String[]) syncList.get(o);
			// Built for every item but stored only when the item is not a delete.
			MonitorPatternType newPtn = makePattern(syncItem);


			//保存されている同期プロパティのなかに一つでも同じものがある場合
			//パターン番号で判断
			//(変更時:一致する同期プロパティあり 削除時:一致する同期プロパティ無し)
			for(int p = 0; p < v.size(); p++){
				MonitorPatternType basePtn = (MonitorPatternType)v.get(p);

				//同じパターンがある場合
				if(syncItem[PTN].equals(basePtn.getPatternId())){
					index = p;
				}
			}

			//パターンIDがない場合
			if(index < 0){
				//保存されていないプロパティの削除は無視
				if(DELETE.equals(syncItem[MODE])){
					continue;
				}

				//新規同期対象ファイルの作成
				if(synType.equals(syncItem[TYPE])){
					makeSyncFile(syncItem[DIR], syncItem[FILE], syncItem[LFL], syncItem[RFL]);
				}
				//新しく追加
				v.add(newPtn);

			//パターンIDがある場合
			}else{

				String syncDir = null;
				String syncFile = null;

				//削除する可能性のあるファイルを検索
				MonitorPatternType mPtn = ((MonitorPatternType)v.get(index));
				PropertyType[] prop = mPtn.getPatternInfo().getProperty();
				// Takes the stored sync.dir and sync.file values and stops once both are found.
				// Either may stay null, in which case deleteSyncFile does nothing.
				for(int m = 0; m < prop.length; m++){
					if("sync.dir".equals(prop[m].getKey())){
						syncDir = prop[m].getValue();
					}
					if("sync.file".equals(prop[m].getKey())){
						syncFile = prop[m].getValue();
					}
					if(syncDir != null && syncFile != null){
						break;
					}
				}

				//パターンの変更前の同期対象ファイルの削除
				deleteSyncFile(syncDir, syncFile);

				//同期プロパティに一致していれば削除
				if(DELETE.equals(syncItem[MODE])){
					// Removing shifts later patterns down one place, which the fresh search on the
					// next item accounts for.
					v.remove(index);

				//一致する同期プロパティがあれば上書き
				}else{
					v.set(index, newPtn);

					//新規同期対象ファイルの作成
					if(synType.equals(syncItem[TYPE])){
						makeSyncFile(syncItem[DIR], syncItem[FILE], syncItem[LFL], syncItem[RFL]);
					}
				}
			}
		}

		folderType.getMonitorPolicy().setPattern((MonitorPatternType[])v.toArray(new MonitorPatternType[0]));

		return folderType;
	}


	//=============================
	//同期プロパティの削除
	//=============================
	private FolderType delete(FolderType oldType, ArrayList syncList){


		//同期プロパティに一致するパターンを削除
		MonitorPatternType[] pattern = oldType.getMonitorPolicy().getPattern();
		Vector v = new Vector();

		// Each stored pattern is kept unless some item shares its patternId, and item modes are
		// ignored here. For example, stored A, B and C with one item for B leave A and C, and B's
		// file is deleted if its type matches.
		for(int m = 0; m < pattern.length; m++){

			pattern[m].getPatternId();
			boolean chk = false;
			for(int n = 0; n < syncList.size(); n++){

				String[] syncItem = (String[])syncList.get(n);
				// getPatternId is called on the stored pattern, so a stored pattern with a null id
				// throws NullPointerException. delete's caller turns that into a BuildException.
				if(!pattern[m].getPatternId().equals(syncItem[PTN])){
					continue;
				}

				//一致していれば処理終了
				chk = true;

				//一致した同期プロパティに同期ファイルがあるかチェックし、あれば削除
				if(synType.equals(syncItem[TYPE])){
					deleteSyncFile(syncItem[DIR], syncItem[FILE]);//同期対象ファイルの削除
				}

				break;
			}
			//一致しなければ保持
			if(chk == false){
				v.add(pattern[m]);
			}
		}

		//新しい同期プロパティをセット
		MonitorPolicyType policy = oldType.getMonitorPolicy();
		policy.setPattern((MonitorPatternType[])v.toArray(new MonitorPatternType[0]));

		oldType.setMonitorPolicy(policy);

		return oldType;
	}

	//==============================
	//同期ファイル作成処理
	//==============================
	private void makeSyncFile(String sDir,
			String sFile, String LFile, String RFile){

		// With no directory there is nothing to create, and no file is made.
		if(sDir == null || sDir.length() < 1){
			return;
		}

		//ファイルセパレータがディレクトリの最後に指定されていたら　削除
		while(sDir.endsWith("/")){
			if(sDir.endsWith("/")){
				sDir = sDir.substring(0, sDir.length()-1);
			}
		}

		//ディレクトリが存在しない場合は作成
		File fileDir = new File(sDir);
		// In an existing directory, finding either the local or the remote file already there
		// means no new sync file is made.
		if(fileDir.isDirectory()){

			//ローカル・リモートファイルが既にあれば終了
			if(LFile != null && new File(fileDir, LFile).exists()){
				return;
			}
			if(RFile != null && new File(fileDir, RFile).exists()){
				return;
			}
		}else{
			// mkdirs also makes missing parent levels, and its result is not checked.
			fileDir.mkdirs();
		}

		//処理に必要なパラメータがない場合終了
		if(sFile == null || sFile.length() < 1){
			return;
		}

		//同期ファイルの作成
		File file = new File(fileDir, sFile);
		try{
			// createNewFile returns false, with no error, when the file already exists. An
			// IOException becomes a BuildException.
			file.createNewFile();
		}catch (IOException e){
			throw new BuildException("exception.["+e+"]", e);
		}

		return;
	}

	//==========================
	//同期ファイル削除処理
	//==========================
	private void deleteSyncFile(String sDir, String sFile){

		//削除に必要な項目がない場合終了
		if(sDir == null || sDir.length() < 1){
			return;
		}
		// Both parts are needed, so a stored pattern missing either one deletes nothing.
		if(sFile == null || sFile.length() < 1){
			return;
		}

		//同期ファイル名の最初に"/"がついていなかったら付ける
		if(!sFile.startsWith("/")){
			// The parts are joined by string concatenation. Directory "/a" and file "b" give
			// "/a/b", while directory "/a/" and file "b" give "/a//b".
			sFile = "/" + sFile;
		}

		//同期ファイルの取得
		File file = new File(sDir + sFile);
		// The boolean result is ignored, so a missing file is passed over silently.
		file.delete();

		return;
	}


	//===========================
	//SKYフォルダ情報更新処理
	//===========================
	private void setFolderType(SkyWebServiceSkeletonInterface skyRemote, FolderType folderType){

		FolderOprReqType req = new FolderOprReqType();
		req.setFolderPath(folderPath);
		req.setFolderId(folderId);
		req.setFolderInfo(folderType);
		// The same create action serves both new folders and re-sending a merged folder after
		// delFolderType.
		req.setAction("create");

		try{
			skyRemote.callFolderOperation(req);
		}catch (Exception e){
			throw new BuildException("exception.["+e+"]", e);
		}
		return;
	}


	//==================================
	//SKYフォルダ情報の取得処理
	//==================================
	private FolderType getFolderType(SkyWebServiceSkeletonInterface skyRemote){

		FolderOprReqType req = new FolderOprReqType();
		req.setFolderId(folderId);
		req.setFolderPath(folderPath);
		req.setAction("get_folder_info");

		FolderOprResultType result = null;

		try{
			result = skyRemote.callFolderOperation(req);
		}catch (Exception e) {
			throw new BuildException("exception.["+e+"]", e);
		}

		// An empty folder array means no folder exists, and only the first entry is used
		// otherwise.
		if(result.getFolderInfo().length < 1){
			return null;
		}

		FolderType[] ft = result.getFolderInfo();

		return ft[0];
	}


	//============================
	//フォルダ情報の削除
	//============================
	private void delFolderType(SkyWebServiceSkeletonInterface skyRemote){

		FolderOprReqType req = new FolderOprReqType();
		req.setFolderId(folderId);
		// The delete request carries only the folder id, not the path.
		req.setAction("delete");

		try {
			skyRemote.callFolderOperation(req);
		}catch (Exception e) {
			throw new BuildException("exception.["+e+"]", e);
		}

		return;
	}
}
