/*
 * Describes one file for the Ant tasks. getFile turns its attributes and nested skycontext
 * elements into a schema FileType, and the static marshal writes a FileType back out as a skyfile
 * element. Timestamps travel as strings in the form yyyy-MM-dd HH:mm:ss.SSS; getCalendar parses
 * them and getCalendarString formats them with the same pattern. An attachment is given by path
 * and becomes a DataHandler over that file, and on output its bytes are copied to a temporary file
 * whose path is written.
 */
package jp.co.elveto.jftx.sky.ant.types;

import com.selvario.text.EntityRefEncoder;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileType;

public class SkyFile extends
		org.apache.tools.ant.types.DataType implements java.io.Serializable {

	private String folderId;
	private String folderPath;
	private String fileName;
	private String originalFileName;
	private String fileCreationTime;
	private String fileUpdateTime;
	/**
	 * Primitive, so it stays 0 when the attribute is absent, and marshal always writes it.
	 */
	private long fileSize;
	private String attachmentFile;
	private boolean backupFlag = false;
	private Vector context = new Vector();


	public void setRefid(org.apache.tools.ant.types.Reference r)
			throws org.apache.tools.ant.BuildException {
		super.setRefid(r);
	}


	/**
	 * @param 設定するfolderId。
	 */
	public void setFolderId(String folderId)
			{
		this.folderId = folderId;
	}


	/**
	 * @param 設定するfolderPath。
	 */
	public void setFolderPath(String folderPath)
			{
		this.folderPath = folderPath;
	}


	/**
	 * @param 設定するfileName。
	 */
	public void setFileName(String fileName)
			{
		this.fileName = fileName;
	}


	/**
	 * @param 設定するoriginalFileName。
	 */
	public void setOriginalFileName(String originalFileName)
			{
		this.originalFileName = originalFileName;
	}


	/**
	 * @param 設定するbackupFlag。
	 */
	public void setBackupFlag(boolean backupFlag)
			{
		this.backupFlag = backupFlag;
	}


	/**
	 * @param file size
	 */
	public void setFileSize(long fileSize)
			{
		this.fileSize = fileSize;
	}


	/**
	 * @param file attachment file
	 */
	public void setAttachmentFile(String attachmentFile)
			{
		this.attachmentFile = attachmentFile;
	}


	/**
	 * @param file creation time
	 */
	public void setFileCreationTime(String fileCreationTime)
			{
		this.fileCreationTime = fileCreationTime;
	}


	/**
	 * @param file update time
	 */
	public void setFileUpdateTime(String fileUpdateTime)
			{
		this.fileUpdateTime = fileUpdateTime;
	}


	/**
	 * @return SkyContext
	 */
	public SkyContext createSkyContext() {
		SkyContext c = new SkyContext();
		context.addElement(c);
		return c;
	}


	/**
	 * get file info
	 * @param p Project
	 * 
	 * @return FileType file
	 */
	public FileType getFile(org.apache.tools.ant.Project p) {
		// With a refid, every local attribute and nested context is ignored and the referenced
		// SkyFile builds the result.
		if (isReference()) {
			return getRef(p).getFile(p);
		}

		FileType f = new FileType();

		ContextType c = SkyUtils.newContext();
		SkyContext[] list = new SkyContext[context.size()];
		context.copyInto(list);

		// Each nested context is resolved against the owning project rather than the parameter p,
		// then copied into the single context c.
		for (int i = 0; i < list.length; i++) {
			SkyUtils.copyContext(list[i].getContext(getProject()), c);
		}

		f.setFolderId(folderId);
		f.setFolderPath(folderPath);
		f.setFileName(fileName);
		// A missing or unparseable time yields null here, and marshal then leaves that attribute
		// out.
		f.setFileCreationTime(getCalendar(fileCreationTime));
		f.setFileUpdateTime(getCalendar(fileUpdateTime));
		f.setFileSize(fileSize);
		f.setFileInfo(c);
		f.setAttachmentFile(getAttachmentFile());
		f.setBackupFlag(backupFlag);
		f.setOriginalFileName(originalFileName);

		return f;
	}


	/**
	 * Returns null both when no path was given and when the path cannot be read, so the attachment
	 * attribute is simply dropped from the output.
	 */
	private DataHandler getAttachmentFile() {
		if (attachmentFile == null) {
			return null;
		}

		if (new File(attachmentFile).canRead()) {
			return new DataHandler(new FileDataSource(new File(attachmentFile)));
		} else {
			return null;
		}
	}


	/**
	 * get calendar by string
	 *
	 * @param t
	 * @return calendar
	 */
	private Calendar getCalendar(String t) {
		if (t == null) {
			return null;
		}

		// Text that does not match the pattern throws ParseException, which is turned into a null
		// result.
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
					.parse(t);
			Calendar cal = Calendar.getInstance();
			cal.setTime(d);
			return cal;
		} catch (ParseException e) {
			return null;
		}
	}


	/**
	 * get string by calendar
	 *
	 * @param c
	 * @return string
	 */
	private static String getCalendarString(Calendar c) {
		if (c == null) {
			return null;
		} else {
			Date d = c.getTime();
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
					.format(d);
		}
	}


	/**
	 * get ref info
	 *
	 * @param p
	 * @return SkyFile
	 */
	protected SkyFile getRef(
			final org.apache.tools.ant.Project p) {
		if (!checked) {
			final java.util.Stack stk = new java.util.Stack();
			stk.push(this);
			dieOnCircularReference(stk, p);
		}

		final Object o = ref.getReferencedObject(p);

		if (!(o instanceof SkyFile)) {
			final String msg = ref.getRefId() 
					+ " doesn't denote a skyfile";
			throw new org.apache.tools.ant.BuildException(msg);
		}

		return (SkyFile) o;
	}


	/**
	 * 
	 * marshal file type to pw
	 * @param o
	 * @param level
	 * @param pw
	 * @throws java.io.IOException
	 */
	public static void marshal(FileType o,
			int level,
			PrintWriter pw)
			throws java.io.IOException {

		String tabStr = "";
		for (int i = 0; i < level; i++) {
			tabStr += "\t";
		}

		// Each attribute goes on its own line one tab deeper than the tag, and the opening tag
		// stays unterminated until the fileInfo check below adds /> or >.
		pw.print(tabStr + "<skyfile ");

		String tabStr1 = tabStr + "\t";

		// String attributes are entity-encoded before quoting, while the timestamps are formatted
		// back with the pattern getCalendar parses.
		if (o.getFolderId() != null) {
			pw.println();
			pw.print(tabStr1 + "folderId=\"" + EntityRefEncoder.encode(o.getFolderId()) + "\"");
		}
		if (o.getFolderPath() != null) {
			pw.println();
			pw.print(tabStr1 + "folderPath=\""
					+ EntityRefEncoder.encode(o.getFolderPath()) + "\"");
		}
		if (o.getFileName() != null) {
			pw.println();
			pw.print(tabStr1 + "fileName=\"" + EntityRefEncoder.encode(o.getFileName()) + "\"");
		}
		if (o.getFileCreationTime() != null) {
			pw.println();
			pw.print(tabStr1 + "fileCreationTime=\"" 
					+ SkyFile.getCalendarString(o.getFileCreationTime()) + "\"");
		}
		if (o.getFileUpdateTime() != null) {
			pw.println();
			pw.print(tabStr1 + "fileUpdateTime=\"" 
					+ SkyFile.getCalendarString(o.getFileUpdateTime()) + "\"");
		}
		// Written unconditionally, so a SkyFile built without these attributes gives fileSize="0"
		// and backupFlag="false".
		pw.println();
		pw.print(tabStr1 + "fileSize=\"" + o.getFileSize() + "\"");

		pw.println();
		pw.print(tabStr1 + "backupFlag=\"" + o.getBackupFlag() + "\"");
		if (o.getOriginalFileName() != null) {
			 pw.println();
			 pw.print(tabStr1 + "originalFileName=\"" + EntityRefEncoder.encode(o.getOriginalFileName()) + "\"");
		}
		DataHandler dh = o.getAttachmentFile();
		if (dh != null) {
			// The attachment is copied in full to a temporary file so the XML can refer to it by
			// absolute path, and an IOException while writing propagates to the caller.
			File f = SkyUtils.getTempFile();

			FileOutputStream out = new FileOutputStream(f);
			dh.writeTo(out);
			out.close();
			out = null;

			pw.println();
			pw.print(tabStr1 + "attachmentFile=\"" + f.getAbsolutePath()
					+ "\"");
		}

		ContextType cts = o.getFileInfo();
		// Without file info the element closes itself; otherwise the context is nested one level
		// deeper before the closing tag.
		if (cts == null) {
			pw.println("/>");
		} else {
			pw.println(">");
			SkyContext.marshal(cts, level + 1, pw);
			pw.println(tabStr + "</skyfile>");
		}
	}

}
