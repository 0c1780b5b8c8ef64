/*
 * Ant task that registers a local file with the SKY kernel's folder manager in the same JVM.
 * execute checks the if/unless properties and the required attributes, then looks up the target
 * folder's real path with a "get_folder_list" request. Unless plcMtd is set, it moves or copies
 * the file into a newly made work subdirectory of that folder. It then sends a "create" file
 * request naming the file's path. A finally block removes the work directory; if the request
 * fails, a moved file is first moved back. A missing kernel or folder manager only logs a warning.
 */
package jp.co.elveto.jftx.sky.ant.task;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;

import jp.co.elveto.jftx.sky.ant.types.SkyContext;
import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.sky.folder.FolderMng;
import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.sky.main.SkyKernelMainControl;
import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;

import org.apache.axis2.AxisFault;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class SkyAddFileTask extends Task {
	
	private String folderId;
	private String folderPath;
	private String fileName;
	private File file;
	
	/**
	 * Any non-null value skips the work-directory step and sends the source file's own path; the
	 * value itself is not read.
	 */
	private String plcMtd;
	/**
	 * False (the default) moves the source file into the work directory; true copies it and leaves
	 * the original.
	 */
	private boolean copy = false;
	
	private SkyContext context = null;
	private String ifCond = null;
	private String unlessCond = null;
	
	
	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}
	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setFile(File file) {
		this.file = file;
	}
	public void setPlcMtd(String plcMtd) {
		this.plcMtd = plcMtd;
	}
	public void setCopy(boolean copy) {
		this.copy = copy;
	}

	
	/**
	 * Ant calls this once per nested skycontext element; a second element fails the build, so at
	 * most one context is sent as file info.
	 */
	public void addSkyContext(SkyContext c) throws BuildException {
		if (context != null) {
			throw new BuildException("the skycontext must be only one.");
		}
		context = c;
	}
	public void setIf(String ifCond) {
		this.ifCond = ifCond;
	}
	public void setUnless(String unlessCond) {
		this.unlessCond = unlessCond;
	}
	
	
	public void execute() throws BuildException {
		// The if/unless checks only test whether the property is defined, not what its value is.
		if (ifCond != null) {
			if (getProject().getProperty(ifCond) == null) {
				return;
			}
		}
		if (unlessCond != null) {
			if (getProject().getProperty(unlessCond) != null) {
				return;
			}
		}
		
		// Either attribute is enough; getFolderPath prefers a non-empty folderId over folderPath.
		if (folderId == null && folderPath == null) {
			throw new BuildException("the folderId or folderPath attribute must be set.");
		}
		if (fileName == null) {
			throw new BuildException("the fileName attribute must be set.");
		}
		if (file == null) {
			throw new BuildException("the file attribute must be set.");
		}
		if (file.canRead() == false) {
			throw new BuildException("the file can not read.");
		}
		
		// The kernel is looked up at run time, so outside the SKY kernel the task does nothing and
		// does not fail the build.
		SkyKernelMainControl kernel = AppBase.getSkyKernelMainControl();
		if (kernel == null) {
			log("not found SKY kernel runtime. So do nothing.", Project.MSG_WARN);
			return ;
		}
		FolderMng folderMgr = kernel.getFolderManager();
		if (folderMgr == null) {
			log("not found SKY kernel's folder manager. So do nothing.", Project.MSG_WARN);
			return ;
		}
		
		ContextType fileInfo = null;
		if (context != null) {
			fileInfo = context.getContext(getProject());
		}
		
		// get real folder path.
		String realFolderPath = null;
		// An AxisFault from the lookup fails the build with the fault as its cause.
		try {
			realFolderPath = getFolderPath(folderMgr, folderId, folderPath);
		} catch (AxisFault fault) {
			throw new BuildException("failed getting folder definition.", fault);
		}
		// Null means the lookup found no matching folder, or more than one.
		if (realFolderPath == null) {
			throw new BuildException("can not found folder definition.");
		}
		
		// ファイルをワークプレースにコピー / 移動
		File tempDir = null;
		File tempFile = null;
		// With no plcMtd, the file is staged inside the folder's own directory before the request.
		if (plcMtd == null) {
			try {
				tempDir = getTempDir(realFolderPath);
				tempFile = getTempFile(tempDir);
				if (copy == false) {
					SkyUtils.renameFile(file, tempFile, true);
				} else {
					SkyUtils.copyFile(file, tempFile, false);
				}
			} catch (IOException e) {
				// tempDir is still null if getTempDir itself failed; delDir then returns at once.
				delDir(tempDir);
				throw new BuildException("add file error.", e);
			}
		} else {
			// The file is used in place, so nothing is moved and the finally block cleans nothing
			// up.
			tempFile = file;
		}
		
		FileOprReqType req = new FileOprReqType();
		req.setFolderId(folderId);
		req.setFolderPath(folderPath);
		req.setFileName(fileName);
		req.setFileInfo(fileInfo);
		// The request carries folderId and folderPath exactly as given, plus the absolute path of
		// the staged or original file.
		req.setFilePath(tempFile.getAbsolutePath());
		req.setAction("create");
		
		FileOprResultType resp = null;
		
		try {
			resp = folderMgr.operateFile(req);
		
		} catch (Exception e) {
			// Only a moved source needs to be put back; a copy leaves the original where it was.
			if (plcMtd == null && copy == false) {
				try {
					SkyUtils.renameFile(tempFile, file, true);
				} catch (Exception re) {
					// keep the work directory so the moved file is not removed.
					tempDir = null;
				}
			}
			throw new BuildException("failed adding file into Folder-Manager.", e);
		
		} finally {
			// The work directory and anything left in it are removed, unless a moved source
			// could not be put back.
			if (plcMtd == null) {
				delDir(tempDir);
			}
		}
		
	}
	
	
	
	/**
	 * Builds a uniquely named work subdirectory. An IOException follows when the path is not a
	 * writable directory or mkdir fails, for example because the name already exists.
	 */
	private File getTempDir(String folderPath) throws IOException {
		File pdir = new File(folderPath);
		if (pdir == null || pdir.isDirectory() == false || pdir.canWrite() == false) {
			throw new IOException("cannot create sub-directory in directory " + folderPath + ".");
		}
		
		File wdir = new File(pdir, getWorkDirId());
		if (wdir.mkdir() == false) {
			throw new IOException("cannot create sub-directory in directory " + folderPath + ".");
		}
		
		return wdir;
	}

	private File getTempFile(File dir) throws IOException {
		// Creates an empty, uniquely named file in the work directory; the move or copy then
		// targets this path.
		return File.createTempFile("skytkwk", ".wk", dir);
	}

	/**
	 * Deletes children depth-first and then the directory itself; the results of delete are
	 * ignored.
	 */
	private void delDir(File dir) {
		if (dir == null) {
			return;
		}
		
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				delDir(files[i]);
				
			} else {
				files[i].delete();
			}
		}
		dir.delete();
	}
	
	
	/**
	 * One counter is shared by every task instance in the JVM and is guarded by the synchronized
	 * getWorkDirId.
	 */
	private static int FOLDER_ID_SEQ = 1;
	
	/**
	 * The name is a millisecond timestamp followed by the counter padded to five digits; for
	 * example, counter 7 ends the name in 00007. The counter keeps names distinct when two calls
	 * fall in the same millisecond.
	 */
	private static synchronized String getWorkDirId() {
		String workDirId = MessageFormat.format(
			"SKYTKWK{0,date,yyyyMMddHHmmssSSS}{1,number,00000}",
			new Date(),
			FOLDER_ID_SEQ
			);
		
		FOLDER_ID_SEQ++;
		
		return workDirId;
	}
	
	
	
	private String getFolderPath(FolderMng folderMgr, String _folderId, String _folderPath) throws AxisFault {
		
		FolderOprReqType listReq = new FolderOprReqType();
		// An empty folderId counts as absent, so the lookup goes by path instead.
		if (_folderId == null || _folderId.equals("")) {
			listReq.setFolderId(null);
			listReq.setFolderPath(_folderPath);
		} else {
			listReq.setFolderId(_folderId);
			listReq.setFolderPath(null);
		}
		listReq.setAction("get_folder_list");
		
		FolderOprResultType resp = folderMgr.operateFolder(listReq);
		FolderType[] list = resp.getFolderInfo();
		
		// Exactly one matching folder is required; its path is where the work directory is
		// created.
		if (list == null || list.length != 1) {
			return null;
		}
		
		return list[0].getFolderPath();
	}
	
}
