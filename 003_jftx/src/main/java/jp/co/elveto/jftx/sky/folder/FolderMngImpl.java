/*
 * Serves folder and file operation requests from a web service. operateFolder and operateFile each
 * check the request, branch on its action string and wrap the outcome in a result type that echoes
 * the action, folder ID and folder path. Folder actions go to a FolderExplorer built in init. Most
 * file actions first resolve a FolderObject through that explorer and let it do the work. Some
 * file deletions skip the explorer and act on the filesystem directly, either on one named file or
 * on a whole directory tree checked against a cutoff time. The Ant controller and engine must be
 * set before init, which hands them to the explorer, and init must run before any operation or
 * destroy.
 */
package jp.co.elveto.jftx.sky.folder;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import jp.co.elveto.jftx.sky.ant.AntEngine;
import jp.co.elveto.jftx.sky.antctrl.AntExecCtrl;
import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.xml.schema.skyweb.FileListType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;

import org.apache.axis2.AxisFault;

public class FolderMngImpl implements FolderMng{
    /**
     * Created in init. Every folder action, and every folder lookup made for a file action, goes
     * through it, so it stays null until init has run.
     */
    private FolderExplorer explore;

    //FolderExplorerに渡すAntExecCtrl
    private AntExecCtrl antExecCtrl = null;

    /**
     * Handed to the explorer only inside init. A later setAntEngine call changes this field but
     * does not reach an explorer that already exists.
     */
    private AntEngine antEngine = null;

	/**
	 * Uses the explorer created in init, so init must have run first.
	 */
	public void destroy(boolean abend) {
	    this.explore.stopExplore();

	    return;
	}

	public void init() throws Exception{
	    // Each call builds a new explorer and gives it the controller and engine currently held
	    // here before initExplore runs, so both setters have to be called before init for the
	    // explorer to see them.
	    explore = new FolderExplorer();

	    explore.setAntExecCtrl(antExecCtrl);
        explore.setAntEngine(antEngine);

	    this.explore.initExplore();

	    return;
	}

	/**
	 * Checks come in stages: the request itself, then the action, then the fields each action
	 * needs. For example, a create with a folderPath whose folderInfo lacks a monitor policy takes
	 * the SKYFM005W path. get_folder_list needs nothing beyond the action. An unknown action is
	 * logged and then uses SKYFM002W, the same code as a missing action.
	 */
	public FolderOprResultType operateFolder(FolderOprReqType req) throws AxisFault {
	    if(req == null){
	        SkyUtils.throwAxisFault("SKYFM001W");
	    }

	    //アクション種別が設定されているかチェック
        String action = req.getAction();
        if(action == null){
            SkyUtils.throwAxisFault("SKYFM002W");
        }

        //フォルダID
        String folderId = req.getFolderId();

        //フォルダパス
        String folderPath = req.getFolderPath();

        //フォルダ情報
        FolderType folderInfo = req.getFolderInfo();

        //アクションにより処理を分岐
        if(action.equals("get_folder_list")){
            // Folder ID and path are passed on unchecked here, so either may be null when the
            // explorer receives them.
            return getFolderList(req);
        }else if(action.equals("get_folder_info")){

            //フォルダID入力チェック
            if(folderId == null){
                SkyUtils.throwAxisFault("SKYFM004W");
            }

            return getFolderInfo(req);
        }else if(action.equals("create")){

            //フォルダパス入力チェック
            //フォルダ情報入力チェック
            //モニタ設定入力チェック
            if(folderPath == null
                || folderInfo == null
                || folderInfo.getFolderInfo() == null
                || folderInfo.getMonitorPolicy() == null){
                SkyUtils.throwAxisFault("SKYFM005W");
            }

            return create(req);
        }else if(action.equals("update")){

            //フォルダID入力チェック
            //フォルダ情報入力チェック
            //モニタ設定入力チェック
            if(folderId == null
                || folderInfo == null
                || folderInfo.getFolderInfo() == null
                || folderInfo.getMonitorPolicy() == null){
                SkyUtils.throwAxisFault("SKYFM006W");
            }

            return update(req);
        }else if(action.equals("delete")){

            //フォルダID入力チェック
            if(folderId == null){
                SkyUtils.throwAxisFault("SKYFM007W");
            }

            return delete(req);
        }else if(action.equals("cleanup")){

            //フォルダID入力チェック
            if(folderId == null){
                SkyUtils.throwAxisFault("SKYFM008W");
            }

            return cleanup(req);
        }else{
            AppBase.error("action:unkown action");
            SkyUtils.throwAxisFault("SKYFM002W");
        }

		return null;
	}

	/**
	 * フォルダリスト取得処理
	 * @param req フォルダ操作要求
	 * @return フォルダ操作結果
	 * @throws AxisFault
	 */
	private FolderOprResultType getFolderList(FolderOprReqType req) throws AxisFault{
        // The explorer returns FolderObject entries matching the request's ID and path. They
        // become FolderType entries, and the response echoes the request's action, ID and path
        // unchanged. An empty match gives a zero-length array.
        ArrayList folderObtLst = this.explore.getFolderList(req.getFolderId(), req.getFolderPath());
        FolderType[] folderInfoList = arrayList2FolderType(folderObtLst);
        //folderInfoListがnullの場合、nullにならないようにデフォルトを設定
        if(folderInfoList == null){
            folderInfoList = new FolderType[0];
        }
        FolderOprResultType folderOprRltType = new FolderOprResultType();
        String action = req.getAction();
        folderOprRltType.setAction(action);
        folderOprRltType.setFolderId(req.getFolderId());
        folderOprRltType.setFolderPath(req.getFolderPath());
        folderOprRltType.setFolderInfo(folderInfoList);

		return folderOprRltType;
	}

	/**
	 * ArrayListをFolderType配列に変換
	 * @param arrayList SkyWeb内部形式FolderListType
	 * @return SkyWeb内部形式FolderListTypeをデータ元とする、Axis生成形式FolderType配列
	 */
	private FolderType[] arrayList2FolderType(ArrayList arrayList){
	    // Every element is cast to FolderObject, so the list must hold only those. Each entry's
	    // FolderType goes through SkyUtils.cloneFolderType before it is stored, and the array
	    // keeps the list's order.
	    Object[] arrayObject = arrayList.toArray();
	    FolderType[] folderType = new FolderType[arrayObject.length];
	    for(int i=0; i<arrayObject.length; i++){
	        FolderObject folderObject = (FolderObject)arrayObject[i];
	        FolderType temp = folderObject.getFolderInfo();
	        folderType[i] = SkyUtils.cloneFolderType(temp);
	    }
	    if(folderType==null){
	        folderType = new FolderType[0];
	    }
	    return folderType;
	}

	/**
	 * フォルダ情報取得処理
	 * @param req フォルダ操作要求
	 * @return フォルダ操作結果
	 * @throws AxisFault
	 */
	private FolderOprResultType getFolderInfo(FolderOprReqType req) throws AxisFault{

        // Same result-building as getFolderList, but the entries come from the explorer's
        // getFolderInfo for the given ID and path.
        ArrayList folderObtLst = this.explore.getFolderInfo(req.getFolderId(), req.getFolderPath());
        FolderType[] folderInfoList = arrayList2FolderType(folderObtLst);
        if(folderInfoList == null){
            folderInfoList = new FolderType[0];
        }
        FolderOprResultType folderOprRltType = new FolderOprResultType();
        String action = req.getAction();
        folderOprRltType.setAction(action);
        folderOprRltType.setFolderId(req.getFolderId());
        folderOprRltType.setFolderPath(req.getFolderPath());
        folderOprRltType.setFolderInfo(folderInfoList);

		return folderOprRltType;
	}

	/**
	 * フォルダ新規作成処理
	 * @param req フォルダ操作要求
	 * @return フォルダ操作結果
	 * @throws AxisFault
	 */
	private FolderOprResultType create(FolderOprReqType req) throws AxisFault{
	    // The explorer creates the folder at the request's path. The response's single folder
	    // entry is built from the request's folder info, not read back from the explorer. The
	    // echoed folder ID is whatever the request carried, which create does not require and may
	    // be null.
	    this.explore.create(req.getFolderPath(), req.getFolderInfo());
        FolderOprResultType folderOprRltType = new FolderOprResultType();
        String action = req.getAction();
        folderOprRltType.setAction(action);
        folderOprRltType.setFolderId(req.getFolderId());
        folderOprRltType.setFolderPath(req.getFolderPath());
        FolderType[] folderInfoList = new FolderType[1];
        FolderType temp = req.getFolderInfo();
        folderInfoList[0] = SkyUtils.cloneFolderType(temp);
        folderOprRltType.setFolderInfo(folderInfoList);

		return folderOprRltType;
	}

	/**
	 * フォルダ情報更新処理
	 * @param req フォルダ操作要求
	 * @return フォルダ操作結果
	 * @throws AxisFault
	 */
	private FolderOprResultType update(FolderOprReqType req) throws AxisFault{
	    // The folder is found by ID, and the explorer is updated at that folder's stored path. The
	    // request's folderPath therefore plays no part in the update and is only echoed in the
	    // response, where it may differ from the stored path.
	    FolderObject folderObject = this.explore.getFolderObject(req.getFolderId());
	    if(folderObject == null){
	        SkyUtils.throwAxisFault("SKYFM013W");
	    }
	    this.explore.update(folderObject.getFolderPath(), req.getFolderInfo());
        FolderOprResultType folderOprRltType = new FolderOprResultType();
        String action = req.getAction();
        folderOprRltType.setAction(action);
        folderOprRltType.setFolderId(req.getFolderId());
        folderOprRltType.setFolderPath(req.getFolderPath());
        FolderType[] folderInfoList = new FolderType[1];
        FolderType temp = req.getFolderInfo();
        folderInfoList[0] = SkyUtils.cloneFolderType(temp);
        folderOprRltType.setFolderInfo(folderInfoList);

		return folderOprRltType;
	}

	/**
	 * フォルダ削除処理
	 * @param req フォルダ操作要求
	 * @return フォルダ操作結果
	 * @throws AxisFault
	 */
	private FolderOprResultType delete(FolderOprReqType req) throws AxisFault{
        // The explorer returns a Hashtable that is read with the string keys "0", "1" and so on up
        // to size minus one. For a table of three entries, the keys "0", "1" and "2" fill slots 0
        // to 2, so the result order follows those key numbers.
        Hashtable folderObtLst = this.explore.delete(req.getFolderId());
        FolderOprResultType folderOprRltType = new FolderOprResultType();
        String action = req.getAction();
        folderOprRltType.setAction(action);
        folderOprRltType.setFolderId(req.getFolderId());
        folderOprRltType.setFolderPath(req.getFolderPath());
        int listSize = folderObtLst.size();
        FolderType[] folderInfoList = new FolderType[listSize];
        for(int i=0; i<folderObtLst.size(); i++){
            FolderObject folderObject = (FolderObject)folderObtLst.get(String.valueOf(i));
            FolderType temp = folderObject.getFolderInfo();
            folderInfoList[i] = SkyUtils.cloneFolderType(temp);
        }
        folderOprRltType.setFolderInfo(folderInfoList);

		return folderOprRltType;
	}

	/**
	 * フォルダクリーンナップ処理
	 * @param req フォルダ操作要求
	 * @return フォルダ操作結果
	 * @throws AxisFault
	 */
	private FolderOprResultType cleanup(FolderOprReqType req) throws AxisFault{
        // Built exactly like the delete result, reading the table returned by the explorer's
        // cleanup with the keys "0" up to size minus one.
        Hashtable folderObtLst = this.explore.cleanup(req.getFolderId());
        FolderOprResultType folderOprRltType = new FolderOprResultType();
        String action = req.getAction();
        folderOprRltType.setAction(action);
        folderOprRltType.setFolderId(req.getFolderId());
        folderOprRltType.setFolderPath(req.getFolderPath());
        int listSize = folderObtLst.size();
        FolderType[] folderInfoList = new FolderType[listSize];
        for(int i=0; i<folderObtLst.size(); i++){
            FolderObject folderObject = (FolderObject)folderObtLst.get(String.valueOf(i));
            FolderType temp = folderObject.getFolderInfo();
            folderInfoList[i] = SkyUtils.cloneFolderType(temp);
        }
        folderOprRltType.setFolderInfo(folderInfoList);

		return folderOprRltType;
	}

	/**
	 * Before any action runs, the target folder must be shown to exist on disk, either by the
	 * given path or, failing that, by the path stored for the given folder ID. At least one of ID
	 * and path must be present.
	 */
	public FileOprResultType operateFile(FileOprReqType req) throws AxisFault {
	    if(req == null){
	        SkyUtils.throwAxisFault("SKYFM009W");
	    }

        //アクション種別が設定されているかチェック
        String action = req.getAction();
        if(action == null){
            SkyUtils.throwAxisFault("SKYFM010W");
        }

        //フォルダID
        String folderId = req.getFolderId();

        //フォルダパス
        String folderPath = req.getFolderPath();

        //フォルダIDかフォルダパスが入力されているかチェック
        if(folderId != null || folderPath != null){
            // When only a folder ID is given, new File(null) throws NullPointerException and
            // control goes to the catch below. Any other exception raised inside this try also
            // goes there.
            try{
                File folderPathCheck = new File(folderPath);
                //フォルダが存在するかチェック
                if(!folderPathCheck.exists()){

                    // ignoreFileListFlagがtrueの場合は警告ログを出力してnullを返し、
                    // falseの場合はエラーとする

                    if (req.getIgnoreFileListFlag()){
                        // With the ignore flag set, a missing folder is logged and the whole
                        // request returns null instead of a result object, so callers must expect
                        // a null response.
                        AppBase.log("SKYFM029W", folderPath);
                        return null;
                    } else {
                        SkyUtils.throwAxisFault("SKYFM011W");
                    }
                }
            }catch(Exception ex){
                try{
                    // Fallback: look the folder up by ID and check its stored path. A null ID, an
                    // unknown ID (getFolderPath on a null object) or a missing directory all end
                    // in SKYFM011W. The path found here serves only this check, and the handlers
                    // below read the request again.
                    FolderObject folderObject = this.explore.getFolderObject(req.getFolderId());
                    folderPath = folderObject.getFolderPath();

                    File folderPathCheck = new File(folderPath);
                    //フォルダが存在するかチェック
                    if(!folderPathCheck.exists()){
                        SkyUtils.throwAxisFault("SKYFM011W");
                    }
                }catch(Exception e){
                    SkyUtils.throwAxisFault("SKYFM011W");
                }
            }

        }else{
            // Reached when neither a folder ID nor a folder path was supplied.
            SkyUtils.throwAxisFault("SKYFM011W");
        }

        //アクションにより処理を分岐
        if(action.equals("get_list")){
            return getFileList(req);
        }else if(action.equals("create")){
            return createFile(req);
        }else if(action.equals("delete")){
            return deleteFile(req);
        }else if(action.equals("get")){
            return getFile(req);
        }else if(action.equals("backup")){
            return backupFile(req);
        }else if(action.equals("restore")){
            return restoreFile(req);
        }else{
            SkyUtils.throwAxisFault("SKYFM010W");
        }

		return null;
	}


	/**
	 * ファイル新規登録処理
	 * @param req ファイル操作要求
	 * @return ファイル操作結果
	 * @throws AxisFault
	 */
	private FileOprResultType createFile(FileOprReqType req) throws AxisFault{
        // With no file name, the empty result object is returned with nothing set. Otherwise the
        // folder ID is taken from the request or, if absent, looked up by folder path. The ID is
        // then turned into a FolderObject, and a failure at either step uses SKYFM013W. The other
        // FolderObject-based handlers repeat this same resolution.
        FileOprResultType fileOprRltType = new FileOprResultType();
        FileType[] fileTypeArray = null;
        if(req.getFileName() != null){

            FolderObject folderObject = null;
            String folderId = req.getFolderId();
            //フォルダIDが存在しない場合
            if(req.getFolderId() == null){
                //フォルダIDを取得
                folderId = this.explore.getFolderId(req.getFolderPath());
                if(folderId == null){
                    SkyUtils.throwAxisFault("SKYFM013W");
                }
            }
            //フォルダを取得
            folderObject = this.explore.getFolderObject(folderId);
            //フォルダがnullの場合
            if(folderObject == null){
                SkyUtils.throwAxisFault("SKYFM013W");
            }

            File realFile = null;
            //filePathに登録ファイルを指定
            String fPath = req.getFilePath();

            // The source must arrive as a non-empty, readable filePath. The folder object receives
            // that file together with the target name and file info.
            if(fPath == null || fPath.equals("")){
                //filePathが設定されていない場合はエラー
                SkyUtils.throwAxisFault("SKYFM017W");
            }

            realFile = new File(fPath);

            //指定したfilePathからファイルを読み取れるかチェックする
            if (!realFile.canRead()) {
                //filePathからファイルを読み取りできない場合エラー
                SkyUtils.throwAxisFault("SKYFM017W");
            }

            // The folder object decides how the file is stored and returns the resulting records.
            // A null return leaves the list's file array unset.
            fileTypeArray = folderObject.create(req.getFileName(), realFile, req.getFileInfo());

            //ファイル操作応答を作成
            String action = req.getAction();
            fileOprRltType.setAction(action);

            // The folder path in both the list and the response comes from the stored folder, not
            // from the request.
            FileListType fileListType = new FileListType();
            fileListType.setFolderId(folderId);
            fileListType.setFolderPath(folderObject.getFolderPath());
            if(fileTypeArray != null){
                fileListType.setFile(fileTypeArray);
            }

            fileOprRltType.setFolderId(folderId);
            fileOprRltType.setFolderPath(folderObject.getFolderPath());
            fileOprRltType.setFileList(fileListType);
        }
		return fileOprRltType;
	}

	/**
	 * ファイル削除処理
	 * @param req ファイル操作要求
	 * @return ファイル操作結果
	 * @throws AxisFault
	 */
	private FileOprResultType deleteFile(FileOprReqType req) throws AxisFault{

	    // Three modes. With ignoreFileListFlag off, deletion goes through the folder object. With
	    // it on, the disk is worked directly: a whole tree older than a cutoff when folderFlag is
	    // set, otherwise one named file.
	    if (req.getIgnoreFileListFlag()){
	        if (req.getFolderFlag()){
                return deleteFileInFolder(req);
	        } else {
                return deleteOneFile(req);
	        }
	    } else {
	        return deleteFileWithFileList(req);
	    }
	}


	/**
	 * ファイル削除処理
	 * @param req ファイル操作要求
	 * @return ファイル操作結果
	 * @throws AxisFault
	 */
	private FileOprResultType deleteFileWithFileList(FileOprReqType req) throws AxisFault{
        // Needs a file name or file info, or it returns an empty result. The onlyFile flag is
        // passed to the folder object unchanged, and the returned records become the response's
        // file list.
        FileOprResultType fileOprRltType = new FileOprResultType();
        FileType[] fileTypeArray = null;
        if(req.getFileName() != null || req.getFileInfo() != null){
            FolderObject folderObject = null;
            String folderId = req.getFolderId();
            //フォルダIDが存在しない場合
            if(req.getFolderId() == null){
                //フォルダIDを取得
                folderId = this.explore.getFolderId(req.getFolderPath());
                if(folderId == null){
                    SkyUtils.throwAxisFault("SKYFM013W");
                }
            }
            //フォルダを取得
            folderObject = this.explore.getFolderObject(folderId);
            //フォルダがnullの場合
            if(folderObject == null){
                SkyUtils.throwAxisFault("SKYFM013W");
            }

            //ファイルを削除
            fileTypeArray = folderObject.delete(req.getFileName(), req.getFileInfo(), req.getOnlyFile());

            //削除結果のファイルリストを設定
            FileListType fileListType = new FileListType();
            fileListType.setFolderId(folderId);
            fileListType.setFolderPath(folderObject.getFolderPath());
            if(fileTypeArray != null){
                fileListType.setFile(fileTypeArray);
            }

            //ファイル操作応答を作成
            String action = req.getAction();
            fileOprRltType.setAction(action);
            fileOprRltType.setFolderId(folderId);
            fileOprRltType.setFolderPath(folderObject.getFolderPath());
            fileOprRltType.setFileList(fileListType);
        }
		return fileOprRltType;
	}

	/**
     * Delete one file. Don't care file list file.
     * @param req ファイル操作要求
     * @return ファイル操作結果
     * @throws AxisFault
     */
    private FileOprResultType deleteOneFile(FileOprReqType req) throws AxisFault{

        // check parameters
        if (req.getFileName() == null){
            // File name and folder path are both required, and the file is found at folderPath
            // plus the platform separator plus fileName. The folder ID is not consulted and the
            // explorer is not used.
            SkyUtils.throwAxisFault("SKYFM016W");
        }
        if (req.getFolderPath() == null){
            SkyUtils.throwAxisFault("SKYFM024W");
        }

        // delete file
        File file = new File(req.getFolderPath() + System.getProperty("file.separator") + req.getFileName());

        // The time is read before any deletion because File.lastModified gives 0 for a file that
        // is not there. A missing file is therefore reported with time 0.
        long lastModified = file.lastModified();
        // A missing file or a directory only logs a warning, and the request still returns a
        // normal result.
        if (!file.exists()) {
            AppBase.warn("file " + file.getAbsolutePath() + " not found.");
        } else if (file.isDirectory()) {
            AppBase.warn("file " + file.getAbsolutePath() + " is directory.");
        } else if (req.getBeforeDateTime() != null
        		&& req.getBeforeDateTime().length() > 0){
            // With a non-empty beforeDateTime, the file is deleted only if it is strictly older
            // than the cutoff, parsed as yyyyMMddHHmmss (a four-digit year, then two digits each
            // for month, day, hour, minute and second) in the default time zone. A file stamped
            // exactly at the cutoff is kept. A null or empty beforeDateTime falls to the last
            // branch, which deletes the file without any time check.
            lastModified = file.lastModified();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = null;
            try {
                date = format.parse(req.getBeforeDateTime());
            } catch (ParseException pe){
                SkyUtils.throwAxisFault("SKYFM027W",
                    req.getBeforeDateTime());
            }

            if (lastModified < date.getTime()){
                // A failed delete is logged as SKYFM028W and does not fail the request.
                if (!file.delete()) {
                    AppBase.log("SKYFM028W", file.getAbsolutePath());
                }
            }
        } else if (!file.delete()) {
            AppBase.log("SKYFM028W", file.getAbsolutePath());
        }

        //create return value
        FileOprResultType fileOprRltType = new FileOprResultType();
        // The response always holds one entry carrying the time read before deletion, whether or
        // not the file was removed. The folder ID stays unset.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(lastModified);
        FileType[] listType = new FileType[1];
        listType[0] = new FileType();
        listType[0].setFolderPath(req.getFolderPath());
        listType[0].setFileName(req.getFileName());
        listType[0].setFileUpdateTime(cal);

        FileListType fileListType = new FileListType();
        fileListType.setFolderPath(req.getFolderPath());
        fileListType.setFile(listType);

        String action = req.getAction();
        fileOprRltType.setAction(action);
        fileOprRltType.setFolderPath(req.getFolderPath());
        fileOprRltType.setFileList(fileListType);
        return fileOprRltType;
    }

    /**
     * Search all files under(inc. under child directory) target folder,
     * And delete old files.
     * @param req ファイル操作要求
     * @return ファイル操作結果
     * @throws AxisFault
     */
    private FileOprResultType deleteFileInFolder(FileOprReqType req) throws AxisFault{

        // check parameters
        if (req.getFilePath() == null){
            // The tree root is taken from filePath, not from folderPath.
            SkyUtils.throwAxisFault("SKYFM024W");
        }

        // check beforeDate
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // beforeDateTime is required in this mode. A null value makes parse throw, and the broad
        // catch maps that to SKYFM030W, the same as an unparseable string.
        Date date = null;
        try {
            date = format.parse(req.getBeforeDateTime());
        } catch (Exception pe){
            SkyUtils.throwAxisFault("SKYFM030W",
                req.getBeforeDateTime());
        }
        // Cutoff in epoch milliseconds, on the same scale as File.lastModified.
        long basis = date.getTime();

        // check folder path
        File dir = new File(req.getFilePath());
        // A nonexistent root and a root that is a regular file take different fault codes.
        if (!dir.exists()){
            SkyUtils.throwAxisFault("SKYFM029W",
                dir.getAbsolutePath());
        }
        if (dir.isFile()){
            SkyUtils.throwAxisFault("SKYFM030W",
                dir.getAbsolutePath());
        }

        // get file list
        ArrayList array = getFileListInDir(dir);

        // remove ignored files
        String[] ignores = req.getIgnoreFileList();
        // Ignore names are compared with bare file names, so one ignored name protects every file
        // of that name in any subdirectory. The loop runs backward so that removing index i does
        // not shift entries still to be visited. For example, [a, b, c] with the ignore name "b"
        // keeps c, removes b and keeps a, giving [a, c].
        if (ignores != null){
            for (int i = array.size() - 1; i >= 0; i--){
                File f = (File)array.get(i);
                String fName = f.getName();
                for (int j = 0; j < ignores.length; j++){
                    if (ignores[j].equals(fName)){
                        array.remove(i);
                        break;
                    }
                }
            }
        }

        // check modified time and delete old files
        FileListType fileListType = new FileListType();
        ArrayList typeList = new ArrayList();
        for (int i = 0; i < array.size(); i++){
            File f = (File)array.get(i);
            long lastModified = f.lastModified();
            // Only files strictly older than the cutoff are deleted. Every remaining file is
            // reported either way, with its parent directory and the time read before deletion.
            // Directories themselves are never removed, since the list holds only files.
            if (lastModified < basis){
                if (!f.delete()) {
                    AppBase.log("SKYFM028W", f.getAbsolutePath());
                }
            }

            FileType type = new FileType();
            type.setFileName(f.getName());
            type.setFolderPath(f.getParent());
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(lastModified);
            type.setFileUpdateTime(cal);
            typeList.add(type);
        }
        // Passing a typed zero-length array yields a FileType[]. An empty tree gives an empty
        // array.
        FileType[] fTypes = (FileType[])typeList.toArray(new FileType[0]);

        // create return value
        fileListType.setFolderPath(req.getFilePath());
        fileListType.setFile(fTypes);
        FileOprResultType fileOprRltType = new FileOprResultType();
        String action = req.getAction();
        fileOprRltType.setAction(action);
        fileOprRltType.setFolderPath(req.getFilePath());
        fileOprRltType.setFileList(fileListType);

        return fileOprRltType;
    }

    /**
     * Return ArrayList stored all files under target directory.
     * If target is folder, then search all files under child folder.
     * @param dir input folder
     * @return file list
     */
    private ArrayList getFileListInDir(File dir){
        // listFiles returns null when dir is not a directory or cannot be read, which yields an
        // empty list. Subdirectories are expanded depth-first, with each one's files taking its
        // place in the listing. The overall order therefore follows listFiles, whose order is not
        // fixed.
        File[] list = dir.listFiles();
        ArrayList array = new ArrayList();
        if (list == null){
            return array;
        }
        for (int i = 0; i < list.length; i++){
            if (list[i].isDirectory()){
                ArrayList tmp =
                    getFileListInDir(list[i]);
                array.addAll(tmp);
            } else {
                array.add(list[i]);
            }
        }
        return array;
    }

    /**
	 * ファイル情報取得処理
	 * @param req ファイル操作要求
	 * @return ファイル操作結果
	 * @throws AxisFault
	 */
	private FileOprResultType getFile(FileOprReqType req) throws AxisFault{
        // Needs a file name or file info, or it returns an empty result. After the folder is
        // resolved by ID or path, the folder object returns the matching file records for the
        // response.
        FileOprResultType fileOprRltType = new FileOprResultType();
        FileType[] fileTypeArray = null;
        if(req.getFileName() != null || req.getFileInfo() != null){
            FolderObject folderObject = null;
            String folderId = req.getFolderId();
            //フォルダIDが存在しない場合
            if(req.getFolderId() == null){
                //フォルダIDを取得
                folderId = this.explore.getFolderId(req.getFolderPath());
                if(folderId == null){
                    SkyUtils.throwAxisFault("SKYFM013W");
                }
            }
            //フォルダを取得
            folderObject = this.explore.getFolderObject(folderId);
            //フォルダがnullの場合
            if(folderObject == null){
                SkyUtils.throwAxisFault("SKYFM013W");
            }

            //ファイルを取得
            fileTypeArray = folderObject.getFile(req.getFileName(), req.getFileInfo());


            FileListType fileListType = new FileListType();
            fileListType.setFolderId(folderId);
            fileListType.setFolderPath(folderObject.getFolderPath());
            if(fileTypeArray != null){
                fileListType.setFile(fileTypeArray);
            }

            String action = req.getAction();
            fileOprRltType.setAction(action);
            fileOprRltType.setFolderId(folderId);
            fileOprRltType.setFolderPath(folderObject.getFolderPath());
            fileOprRltType.setFileList(fileListType);
        }
		return fileOprRltType;
	}

	/**
	 * ファイルバックアップ取得処理
	 * @param req ファイル操作要求
	 * @return ファイル操作結果
	 * @throws AxisFault
	 */
	private FileOprResultType backupFile(FileOprReqType req) throws AxisFault{
        // Same resolution and response shape as getFile. The folder object's backup returns the
        // records placed in the file list.
        FileOprResultType fileOprRltType = new FileOprResultType();
        FileType[] fileTypeArray = null;
        if(req.getFileName() != null || req.getFileInfo() != null){
            FolderObject folderObject = null;
            String folderId = req.getFolderId();
            //フォルダIDが存在しない場合
            if(req.getFolderId() == null){
                //フォルダIDを取得
                folderId = this.explore.getFolderId(req.getFolderPath());
                if(folderId == null){
                    SkyUtils.throwAxisFault("SKYFM013W");
                }
            }
            //フォルダを取得
            folderObject = this.explore.getFolderObject(folderId);
            //フォルダがnullの場合
            if(folderObject == null){
                SkyUtils.throwAxisFault("SKYFM013W");
            }

            //バックアップ取得
            fileTypeArray = folderObject.backup(req.getFileName(), req.getFileInfo());

            FileListType fileListType = new FileListType();
            fileListType.setFolderId(folderId);
            fileListType.setFolderPath(folderObject.getFolderPath());
            if(fileTypeArray != null){
                fileListType.setFile(fileTypeArray);
            }

            //バックアップ取得応答を作成
            String action = req.getAction();
            fileOprRltType.setAction(action);
            fileOprRltType.setFolderId(folderId);
            fileOprRltType.setFolderPath(folderObject.getFolderPath());
            fileOprRltType.setFileList(fileListType);
        }
		return fileOprRltType;
	}

	/**
	 * ファイル復元取得処理
	 * @param req ファイル操作要求
	 * @return ファイル操作結果
	 * @throws AxisFault
	 */
	private FileOprResultType restoreFile(FileOprReqType req) throws AxisFault{
        // Same resolution and response shape as getFile. The request's overwriteFlag is passed to
        // the folder object's restore unchanged.
        FileOprResultType fileOprRltType = new FileOprResultType();
        FileType[] fileTypeArray = null;
        if(req.getFileName() != null || req.getFileInfo() != null){
            FolderObject folderObject = null;
            String folderId = req.getFolderId();
            //フォルダIDが存在しない場合
            if(req.getFolderId() == null){
                //フォルダIDを取得
                folderId = this.explore.getFolderId(req.getFolderPath());
                if(folderId == null){
                    SkyUtils.throwAxisFault("SKYFM013W");
                }
            }
            //フォルダを取得
            folderObject = this.explore.getFolderObject(folderId);
            //フォルダがnullの場合
            if(folderObject == null){
                SkyUtils.throwAxisFault("SKYFM013W");
            }

            //復元
            fileTypeArray = folderObject.restore(req.getFileName(), req.getFileInfo(), req.getOverwriteFlag());

            FileListType fileListType = new FileListType();
            fileListType.setFolderId(folderId);
            fileListType.setFolderPath(folderObject.getFolderPath());
            if(fileTypeArray != null){
                fileListType.setFile(fileTypeArray);
            }

            //復元応答を作成
            String action = req.getAction();
            fileOprRltType.setAction(action);
            fileOprRltType.setFolderId(folderId);
            fileOprRltType.setFolderPath(folderObject.getFolderPath());
            fileOprRltType.setFileList(fileListType);
        }
		return fileOprRltType;
	}

	/**
	 * ファイルリスト取得処理
	 * @param req req:ファイル操作要求
	 * @return fileOprRltType:ファイル操作結果
	 * @throws AxisFault
	 */
	private FileOprResultType getFileList(FileOprReqType req) throws AxisFault{
        // Without a file name or file info, the result object comes back empty, with no folder and
        // no file list. A listing therefore needs one of the two as a filter.
        FileOprResultType fileOprRltType = new FileOprResultType();
        FileType[] fileTypeArray = null;
        if(req.getFileName() != null || req.getFileInfo() != null){
            FolderObject folderObject = null;
            String folderId = req.getFolderId();
            //フォルダIDが存在しない場合
            if(req.getFolderId() == null){
                //フォルダIDを取得
                folderId = this.explore.getFolderId(req.getFolderPath());
                if(folderId == null){
                    SkyUtils.throwAxisFault("SKYFM013W");
                }
            }
            //フォルダを取得
            folderObject = this.explore.getFolderObject(folderId);
            //フォルダがnullの場合
            if(folderObject == null){
                SkyUtils.throwAxisFault("SKYFM013W");
            }

            //ファイルリスト取得
            fileTypeArray = folderObject.getFileList(req.getFileName(), req.getFileInfo());


            FileListType fileListType = new FileListType();
            fileListType.setFolderId(folderId);
            fileListType.setFolderPath(folderObject.getFolderPath());
            if(fileTypeArray != null){
                fileListType.setFile(fileTypeArray);
            }

            String action = req.getAction();
            fileOprRltType.setAction(action);
            fileOprRltType.setFolderId(folderId);
            fileOprRltType.setFolderPath(folderObject.getFolderPath());
            fileOprRltType.setFileList(fileListType);
        }

		return fileOprRltType;
	}

    /**
     * Must be set before init, since init copies it into the explorer.
     */
    public void setAntExecCtrl(AntExecCtrl antExecCtrl){
        this.antExecCtrl = antExecCtrl;
    }

    public AntExecCtrl getAntExecCtrl() {
        return antExecCtrl;
    }

    /**
     * Must be set before init, since init copies it into the explorer.
     */
    public void setAntEngine(AntEngine antEngine){
        this.antEngine = antEngine;
    }

    public AntEngine getAntEngine() {
        return antEngine;
    }

}
