/*
 * Ant task that looks after a sync marker file at syncDir+syncFile. It picks one of two modes by
 * comparing syncType with the SYN_GENERATE_DELETE and SYN_RENAME values of the "file" resource. In
 * the first mode it deletes the marker once it is older than syncLmt minutes. In the second, an
 * existing marker clears a stamp file. Otherwise a waiting R or S file is renamed onto the marker
 * over two runs, with a stamp under folderPath as the timer, or an empty marker is created if
 * neither exists. execute and renameType prefix the file-name fields with "/" in place.
 */
package vic.jft.sky.ant.task;

import java.io.File;
import java.io.IOException;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

import vic.jft.util.FuResource;

public class FsatSyncWatchTask  extends Task{
	
	/** 同期タイプ */
	private String syncType;
	
	/** 同期ディレクトルパス名 */
	private String syncDir;
	
	/** 同期ファイル生成時ファイル名 */
	private String syncFile;
	
	/** 同期サンライズファイル名 */
	private String syncSFile;
	
	/** 同期サンセットファイル名 */
	private String syncRFile;
	
	/** ファイル制限時間(分) */
	private String syncLmt;

	/** ファイルパス */
	private String folderPath;
	
	/**
	 * syncDirを設定します。
	 * @param syncDir 同期ディレクトルパス名
	 */
	public void setSyncDir(String syncDir) {
		this.syncDir = syncDir;
	}
	
	/**
	 * syncFileを設定します。
	 * @param syncFile 同期ファイル生成時ファイル名
	 */
	public void setSyncFile(String syncFile) {
		this.syncFile = syncFile;
	}
	
	/**
	 * syncLmtを設定します。
	 * @param syncLmt ファイル制限時間(分)
	 */
	public void setSyncLmt(String syncLmt) {
		this.syncLmt = syncLmt;
	}
	
	/**
	 * syncRFileを設定します。
	 * @param syncRFile 同期サンセットファイル名
	 */
	public void setSyncRFile(String syncRFile) {
		this.syncRFile = syncRFile;
	}
	
	/**
	 * syncSFileを設定します。
	 * @param syncSFile 同期サンライズファイル名
	 */
	public void setSyncSFile(String syncSFile) {
		this.syncSFile = syncSFile;
	}
	
	/**
	 * syncTypeを設定します。
	 * @param syncType 同期ファイルのタイプ
	 */
	public void setSyncType(String syncType) {
		this.syncType = syncType;
	}

	/**
	 * folderPathを設定します。
	 * @param folderPath ファイルパス
	 */
	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public void execute() throws BuildException {
		// A limit of "0" turns the task off. A null or non-numeric limit is not caught here; it
		// fails later in isLimit if that method is reached.
		if("0".equals(syncLmt)){
			return;
		}
		if(syncDir == null || syncDir.length() < 1){
			return;
		}
		if(syncFile == null || syncFile.length() < 1){
			return;
		}
		// The leading slash lets syncDir be given without a trailing separator, so "/data/in" +
		// "sync.ok" becomes "/data/in/sync.ok".
		if(!syncFile.startsWith("/")){
			syncFile = "/" + syncFile;
		}
		//同期ファイル作成
		File file = new File(syncDir+syncFile);
		
		String FILE = "file";
		FuResource fileResource = FsatResourceManager.getResource(FILE);
		// Without the file resource the mode cannot be decided, so the task quietly does nothing.
		if(fileResource == null){
			return;
		}
		if(fileResource.getValue("SYN_GENERATE_DELETE").equals(syncType)){
			//同期ファイル作成
			createType(file);
		}else if(fileResource.getValue("SYN_RENAME").equals(syncType)){
			//同期ファイル再作成
			renameType(file);
		}else{
			//想定しないSync.Type値が設定されました
			AppBase.warn("sync.type value is error.");
		}
		return;
	}
	
	/**
	 * 同期ファイル作成
	 * @param file    同期ファイル
	 */
	private void createType(File file){
		// Only an existing marker that isLimit reports as expired is deleted; a fresh one is left
		// for a later run.
		if(file.exists() && !isLimit(file.lastModified())){
			file.delete();
		}
	}
	
	/**
	 * 同期ファイル作成(同期ファイル時限判断用)
	 * @param lastMod     ファイルタイム
	 * @return            同期可能判定
	 */
	private boolean isLimit(long lastMod){
		// Returns true while lastMod is still within syncLmt minutes. With syncLmt "5", lmt is
		// 300000 ms; for a file touched 6 minutes ago, lastMod + 300000 < now, so the result is
		// false (expired).
		long nowTime   = System.currentTimeMillis();
		long lmt       = 0;
		try{
			lmt = Long.parseLong(syncLmt) * 60 * 1000;
		} catch (Exception e) {
			throw new BuildException("exception.[" + e + "]", e);
		}
		if(lastMod + lmt < nowTime){
			return false;
		}
		
		return true;
	}
	
	/**
	 * 同期ファイル再作成
	 * @param file    同期ファイル
	 */
	private void renameType(File file){
		// An existing marker ends the hand-off, so any stamp left for it is removed and nothing
		// else happens in this run.
		if(file.exists()){
			makeStmpObj().delete();
			return;
		}
		if(syncRFile == null || syncRFile.length() < 1){
			return;
		}
		if(!syncRFile.startsWith("/")){
			syncRFile = "/" + syncRFile;
		}
		File rfile = new File(syncDir+syncRFile);
		// The R file is checked before the S file, so when both exist only the R file is handled
		// in this run.
		if(rfile.exists()){
			checkStmpFile(rfile, file, makeStmpObj());
			return;
		}
		if(syncSFile == null || syncSFile.length() < 1){
			return;
		}
		if(!syncSFile.startsWith("/")){
			syncSFile = "/" + syncSFile;
		}
		File sfile = new File(syncDir+syncSFile);
		if(sfile.exists()){
			checkStmpFile(sfile, file, makeStmpObj());
			return;
		}
		// A failed create ends the build with a BuildException.
		try {
			file.createNewFile();
		} catch (IOException e) {
			throw new BuildException("exception.[" + e + "]", e);
		}
		AppBase.info("SynchFile " + file.getName() + " created.");
		return;
	}
	
	/**
	 * 排他オブジェクトの制作用
	 * @return 排他オブジェクトのファイル
	 */
	private File makeStmpObj(){
		// The stamp name is the full marker path flattened into one file name. Each listed
		// character becomes '_' and the result is lowercased, so "/data/in/Sync.OK" gives
		// "_data_in_sync_ok" under folderPath.
		String stmpFlNm = syncDir + syncFile;
		String convertChar =  "/:\\.,;*?<>|\"";
		for (int j=0; j < convertChar.length(); j++){
			stmpFlNm = stmpFlNm.replace(convertChar.charAt(j), '_');
		}
		stmpFlNm = stmpFlNm.toLowerCase();
		return new File(folderPath + "/" + stmpFlNm);
	}
	
	/**
	 * 排他して再作成(rnTmFl用)
	 * @param srFile    同期ファイル
	 * @param file      同期ファイル
	 * @param stmpFile  排他オブジェクトのファイル
	 */
	private void checkStmpFile(File srFile , File file , File stmpFile){
		// The first sight of a waiting file only starts the timer by creating the stamp. On a
		// later run, once the stamp is older than syncLmt minutes, the file is renamed onto the
		// marker and the stamp is deleted.
		if(!stmpFile.exists()){
			try {
				stmpFile.createNewFile();
			} catch (IOException e) {
				throw new BuildException("exception.[" + e + "]", e);
			}
			return;
		}
		if(!isLimit(stmpFile.lastModified())){
			srFile.renameTo(file);
			stmpFile.delete();
		}
	}
}
