/*
 * Represents a folder and its files for the Ant tasks. Nested skyfile elements are collected,
 * getFileList turns them into a schema FileListType, and marshal writes one out as a skyfolder
 * element with each file nested through SkyFile.marshal. The static checkLevel_2 and checkFileType
 * validate a FileListType against the file system and against its own folder fields. With a refid,
 * getFileList delegates through getRef, which runs Ant's cycle check once and rejects targets of
 * another class.
 */
package jp.co.elveto.jftx.sky.ant.types;

import com.selvario.text.EntityRefEncoder;
import java.io.File;
import java.io.PrintWriter;
import java.util.Vector;

import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.xml.schema.skyweb.FileListType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileType;

import org.apache.tools.ant.BuildException;

public class SkyFileList extends
		org.apache.tools.ant.types.DataType implements java.io.Serializable
{

	/** referrence ID */
	private static final String REF_ID = "skyfilelist_common";


	/** the folder id */
	private String folderId;


	/** the folder path */
	private String folderPath;


	/** the check level */
	private int checkLevel = 0;


	/** the files */
	private Vector files = new Vector();


	public void setRefid(org.apache.tools.ant.types.Reference r)
			throws org.apache.tools.ant.BuildException
	{
		super.setRefid(r);
	}


	/**
	 * @param folderId
	 */
	public void setFolderId(String folderId)
	{
		this.folderId = folderId;
	}


	/**
	 * @param folderPath
	 */
	public void setFolderPath(String folderPath)
	{
		this.folderPath = folderPath;
	}


	/**
	 * @param checkLevel the check level
	 */
	public void setCheckLevel(int checkLevel)
	{
		this.checkLevel = checkLevel;
	}


	/**
	 * @return SkyFile
	 */
	public SkyFile createSkyFile()
	{
		SkyFile c = new SkyFile();
		files.addElement(c);
		return c;
	}


	/**
	 * get file list info
	 *
	 * @param p Project
	 * @return FileListType file list
	 */
	public FileListType getFileList(org.apache.tools.ant.Project p)
	{
		if (isReference()) {
			return getRef(p).getFileList(p);
		}

		FileListType fl =new FileListType();

		// Both arrays are sized from the vector, so a list with no nested files yields an empty
		// array rather than null, and marshal then writes an open and a close tag with nothing
		// between.
		SkyFile[] list = new SkyFile[files.size()];
		FileType[] flist = new FileType[files.size()];

		files.copyInto(list);

		for (int i = 0; i < list.length; i++) {
			flist[i] = list[i].getFile(getProject());
		}

		fl.setFolderId(folderId);
		fl.setFolderPath(folderPath);
		fl.setFile(flist);

		return fl;
	}


	/**
	 * get ref info
	 *
	 * @param p
	 * @return SkyFileList
	 */
	protected SkyFileList getRef(
			final org.apache.tools.ant.Project p)
	{
		if (!checked) {
			final java.util.Stack stk = new java.util.Stack();
			stk.push(this);
			dieOnCircularReference(stk, p);
		}

		final Object o = ref.getReferencedObject(p);

		if (!(o instanceof SkyFileList)) {
			final String msg = ref.getRefId() 
			    + " doesn't denote a skyfilelist";
			throw new org.apache.tools.ant.BuildException(msg);
		}

		return (SkyFileList) o;
	}


	/**
	 * 
	 * marshal file list to pw
	 * @param o
	 * @param level
	 * @param pw
	 * @throws java.io.IOException
	 */
	public static void marshal(FileListType o,
			int level ,
			PrintWriter pw)
			throws java.io.IOException
	{

		// Builds the indent from level tabs, e.g. level 1 gives one tab here and two for each
		// nested skyfile.
		StringBuffer tsb = new StringBuffer(level + 1);
		for (int i = 0; i < level; i++) {
			tsb.append("\t");
		}
		String tabStr = new String(tsb);
		StringBuffer sb = new StringBuffer(127);
		sb.append(tabStr);
		// Always writes checkLevel "2" and the shared REF_ID. Each later attribute begins by
		// closing the previous quote, and the final append supplies the last closing quote.
		sb.append("<skyfolder checkLevel=\"2\" id=\"")
		  .append(REF_ID);
		if (o.getFolderId() != null) {
			sb.append("\" folderId=\"")
			  .append(EntityRefEncoder.encode(o.getFolderId()));
		}
		if (o.getFolderPath() != null) {
			sb.append("\" folderPath=\"")
			  .append(EntityRefEncoder.encode(o.getFolderPath()));
		}
		FileType[] fl = o.getFile();
		if (fl == null) {
			sb.append("\"/>");
			pw.println(new String(sb));
		} else {
			sb.append("\">");
			pw.println(new String(sb));
	
			for (int i = 0; i < fl.length; i ++) {
				SkyFile.marshal(fl[i],
							level + 1,
							pw);
			}
			pw.println(tabStr + "</skyfolder>");
		}

	}


	/**
	 * 
	 * @param fileListType
	 * @throws BuildException
	 */	
	public static void checkLevel_2(FileListType fileListType)
		throws BuildException
	{
		// check folder id
		String strFolderId = fileListType.getFolderId();
		String strFolderPath = fileListType.getFolderPath();
		// Both folder fields are required before the disk is touched.
		if (strFolderId == null){
			throw new BuildException("the folderId must be set.");
		}
		if (strFolderPath == null){
			throw new BuildException("the folderPath must be set.");
		}

		// check folder status
		File dir = new File(strFolderPath);
		// A missing directory fails the build unless the application property folder.deleted
		// equals recovery. In that case it logs a warning and creates the path with its parents,
		// turning any failure into a BuildException.
		if (!dir.exists()){
			String fIdnFp = "[" + strFolderId + "] " + strFolderPath;
			String fDel = AppBase.getProperty("folder.deleted");
			if (!"recovery".equals(fDel)) {
				throw new BuildException(fIdnFp + " does not found.");
			} else {
				AppBase.warn("auto recovery " + fIdnFp);
				try {
					SkyUtils.makeDirRecursive(dir);
				} catch(Exception e) {
					throw new BuildException(fIdnFp + " can not auto recovery.");
				}
			}
		}
		// Runs after recovery too, so a plain file at folderPath is still rejected.
		if (!dir.isDirectory()){
			throw new BuildException("the folderPath is not a directory.");
		}

		if (fileListType == null) {
			return;
		}

		if (fileListType.getFolderId() == null) {
			throw new BuildException(
					"SkyFileList.folderId must be set.");
		}
		if (fileListType.getFolderPath() == null) {
			throw new BuildException(
					"SkyFileList.folderPath must be set.");
		}

		if (!fileListType.getFolderId().equals(strFolderId)) {
			throw new BuildException(
					"the skyfilelist.folderId is same as "
					+ "FolderType.folderId.");
		}
		if (!fileListType.getFolderPath().equals(strFolderPath)) {
			throw new BuildException(
					"the skyfilelist.folderPath is same as "
					+ "FolderType.folderPath.");
		}

		FileType[] fType = fileListType.getFile();
		if (fType == null) {
			return;
		}
		
		// Files are checked in array order, and the first failing one stops the build.
		for (int i = 0; i < fType.length; i++) {
			checkFileType(fileListType, fType[i]);
		}

	}


	/**
	 * 
	 * @param flt
	 * @param ft
	 * @throws BuildException
	 */
	public static void checkFileType(FileListType flt, FileType ft)
		throws BuildException
	{
		// check folder id
		String strFolderId = flt.getFolderId();
		String strFolderPath = flt.getFolderPath();
		// A file must name the same folder as its list, compared with case-sensitive equals on
		// both id and path, and must carry a file name; e.g. a path "/a/" against a list path "/a"
		// fails.
		if (ft.getFolderId() == null) {
			throw new BuildException(
					"the skyfile.folderId must be set.");
		}
		if (ft.getFolderPath() == null) {
			throw new BuildException(
					"the skyfile.folderPath must be set.");
		}

		if (!ft.getFolderId().equals(strFolderId)) {
			throw new BuildException(
					"the skyfile.folderId is same as "
					+ "FolderType.folderId.");
		}
		if (!ft.getFolderPath().equals(strFolderPath)) {
			throw new BuildException(
					"the skyfile.folderPath is same as "
					+ "FolderType.folderPath.");
		}

		// check file name
		if (ft.getFileName() == null) {
			throw new BuildException(
					"the skyfile.fileName must be set.");
		}
		
	}
	
	
	public static String getREF_ID() {
		return REF_ID;
	}

}
