/*
 * Serves folder and file requests for two folders whose ids are fixed in folderIDs, and holds
 * their descriptions and file lists in memory. init reads each folder's FolderType from "<id>.xml"
 * under sky.folder.info and its FileListType from "FI_<id>.xml" under sky.folder.file, and destroy
 * writes both sets back to the same files. The arrays fds, fileListType and folderIDs are
 * parallel, so index i describes one folder in all three. A "create" file request adds the file
 * and saves to disk at once, while any other action adds it only in memory until destroy saves it.
 */
package jp.co.elveto.jftx.sky.main.test;

import java.io.File;

import jp.co.elveto.jftx.sky.ant.AntEngine;
import jp.co.elveto.jftx.sky.antctrl.AntExecCtrl;
import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.sky.folder.FolderMng;
import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.xml.schema.skyweb.FileListType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;

import org.apache.axis2.AxisFault;

public class FolderMngImpl implements FolderMng {
	/**
	 * Both arrays must be at least as long as folderIDs, or init fails with an index out of range.
	 */
	private FolderType[] fds = new FolderType[2];
	private FileListType[] fileListType = new FileListType[2];
	private String[] folderIDs = new String[] {
			"test", "jft_recovery_folder" };
	
	public void init() throws Exception {
		AppBase.debug("run ......");
		String skyFolderInfo = AppBase.getProperty("sky.folder.info");
		File folderDir = new File(skyFolderInfo);
		String skyFolderFile = AppBase.getProperty("sky.folder.file");
		File folderFileDir = new File(skyFolderFile);
		
		for(int i = 0; i < folderIDs.length; i++) {
			fds[i] = (FolderType) SkyUtils.fromXML(
					"", 
					FolderType.class, 
					new File(folderDir, folderIDs[i] + ".xml"));
			fileListType[i] = (FileListType) SkyUtils.fromXML(
					"", 
					FileListType.class, 
					new File(folderFileDir,"FI_" + folderIDs[i] + ".xml"));
		}
	}
	
	private void saveFolderInfo() {
		try {
			String skyFolderInfo = AppBase.getProperty("sky.folder.info");
			File folderDir = new File(skyFolderInfo);
			for(int i = 0; i < folderIDs.length; i++) {
				SkyUtils.toXML(
						"", fds[i], 
						new File(folderDir, folderIDs[i] + ".xml"));
			}
		} catch(Exception e) {
			// A failure is only logged, and folders written before the failing one keep their new
			// content.
			AppBase.warn("can save folder info.", e);
		}
	}
	
	private void saveFolderFile() {
		try {
			String skyFolderFile = AppBase.getProperty("sky.folder.file");
			File folderFileDir = new File(skyFolderFile);
			for(int i = 0; i < folderIDs.length; i++) {
				SkyUtils.toXML(
						"", fileListType[i], 
						new File(folderFileDir, "FI_" + folderIDs[i] + ".xml"));
			}
		} catch(Exception e) {
			AppBase.warn("can save folder file.", e);
		}
	}
	
	public void destroy(boolean force) throws Exception {
		AppBase.debug("run (" + force + ")......");
		
		saveFolderInfo();
		saveFolderFile();
	}
	
	

	public FolderOprResultType operateFolder(FolderOprReqType req)
			throws AxisFault {
		if(req == null) {
			throw new AxisFault("invalid parameter.");
		}
		
		FolderOprResultType resp = new FolderOprResultType();
		resp.setFolderId(req.getFolderId());
		resp.setFolderPath(req.getFolderPath());
		// The reply carries every loaded folder, whatever id or path was asked for.
		resp.setFolderInfo(fds);
		return resp;
	}
	
	private FolderType getFolderInfo(FileOprReqType req) {
		String folderPath = req.getFolderPath();
		String folderId = req.getFolderId();
		// A non-empty id takes precedence, and the path is then ignored. Paths are compared only
		// after both sides pass through SkyUtils.convertPath. If nothing matches, null is returned
		// and the callers turn that into a fault.
		if(folderId != null && !folderId.equals("")) {
			for(int i = 0; i < folderIDs.length; i++) {
				if(folderId.equals(folderIDs[i])) {
					return fds[i];
				}
			}
		} else if(folderPath != null && !folderPath.equals("")) {
			for(int i = 0; i < fds.length; i++) {
				if(SkyUtils.convertPath(fds[i].getFolderPath()).equals(
						SkyUtils.convertPath(folderPath))) 
				{
					return fds[i];
				}
			}
		}
		return null;
	}
	
	private FileListType getFileList(FolderType fd) {
		for(int i = 0; i < folderIDs.length; i++) {
			// Matches by reference, not by equality, so fd must be an instance held in fds, as
			// getFolderInfo returns; for example, id "test" gives fds[0] and therefore
			// fileListType[0].
			if(fds[i] == fd) {
				return fileListType[i];
			}
		}
		return null;
	}
	
	public FileOprResultType operateFile(FileOprReqType req)
			throws AxisFault {
		if(req == null) {
			throw new AxisFault("invalid parameter.");
		}
		String action = req.getAction();
		if(action == null) {
			throw new AxisFault("invalid parameter.[action]");
		} else if(!"create".equals(action)) {
			return testOprFile(req);
		}
		FolderType fd = getFolderInfo(req);
		if(fd == null) {
			throw new AxisFault("invalid parameter.[folderPath or folderId]");
		}
		
		String fileName = req.getFileName();
		if(fileName == null) {
			throw new AxisFault("invalid parameter.[fileName]");
		}

		FileType ft = new FileType();
		ft.setFolderId(fd.getFolderId());
		ft.setFolderPath(fd.getFolderPath());
		ft.setFileName(fileName);
		ft.setFileSize(0L);
		ft.setFileInfo(req.getFileInfo());
		ft.setBackupFlag(false);
		
		FileListType fileList = getFileList(fd);
		// addFile updates both the folder and its list. The two save calls then write all folders,
		// not just this one, and a failed save is only logged, so the reply is sent regardless.
		SkyUtils.addFile(ft, fd, fileList);
		saveFolderInfo();
		saveFolderFile();

		FileOprResultType resp = new FileOprResultType();
		resp.setFolderId(fd.getFolderId());
		resp.setFolderPath(fd.getFolderPath());
		resp.setAction(req.getAction().toString());
		FileListType flist = new FileListType();
		flist.setFolderId(fd.getFolderId());
		flist.setFolderPath(fd.getFolderPath());
		// The reply list holds only the new file, not the folder's full list.
		flist.setFile(new FileType[] { ft });
		resp.setFileList(flist);
		return resp;
	}
	
	private FileOprResultType testOprFile(FileOprReqType req)
    		throws AxisFault
    {
		FileOprResultType resp = new FileOprResultType();
    	resp.setAction(req.getAction().toString());
		
		FolderType folderType = getFolderInfo(req);
		if(folderType == null) {
			throw new AxisFault("invalid parameter.[folderPath or folderId]");
		}
		resp.setFolderId(folderType.getFolderId());
		resp.setFolderPath(folderType.getFolderPath());
		String fileName = req.getFileName();
		if(fileName == null) {
			throw new AxisFault("invalid parameter.[fileName]");
		}
		
		// Unlike the create path, the new entry gets no folder path, and nothing is written to
		// disk here; the change stays in memory until destroy saves it.
		FileType fileType = new FileType();
		fileType.setFolderId(folderType.getFolderId());
		fileType.setFileName(fileName);
		fileType.setFileSize(0l);
		fileType.setFileInfo(req.getFileInfo());
		fileType.setBackupFlag(false);

		FileListType fileList = getFileList(folderType);
		
		SkyUtils.addFile(fileType, folderType, fileList);
		
		FileListType flist = new FileListType();
		flist.setFolderId(folderType.getFolderId());
		flist.setFolderPath(folderType.getFolderPath());
		flist.setFile(new FileType[] { fileType });
		resp.setFileList(flist);

    	return resp;
    }

	public void setAntExecCtrl(AntExecCtrl antExecCtrl) throws AxisFault {
	}
	public void setAntEngine(AntEngine antEngine) {
	}
	

}
