package vic.jft.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import vic.jft.util.FuPathName;

/**
 * A control file (JCF): a properties file that says what to do with one data file of the external
 * directory. It moves through its stages by renaming:
 * <code>&lt;base&gt;.jcf</code> (arrived), <code>.jcf.wait</code> (waiting for the receiver),
 * <code>.jcf.tmp</code> (handed to the receiver), <code>.jcfS</code> (conversion started),
 * <code>.jcfE</code> (conversion ended) and <code>.jcf.err.&lt;time&gt;</code> (error).
 * <p>
 * Keys: Type (internal/external), Format (normal/jft), ExtTermId, ExtFileId, RecordType,
 * DestinationType (K/G), DestinationId0..n, DestinationGId0..n, Action (R/S/W), Time, FileId,
 * Priority, Direction (H send / S receive), RecordCount0..n, DataPath (separators encoded by
 * FuPathName), UserInfo, FileName, Subject, MessageId, SMessageId, RegDate, LoadNo, DataType (MDN),
 * Disposition, ForceSend, ActionMode. A control file without DataPath keeps its data in the file
 * named by the base name.
 */
public class FfControlFile extends File {

	private static final long serialVersionUID = 1L;

	public static final String JCF = ".jcf";
	public static final String TMP = ".jcf.tmp";
	public static final String WAIT = ".jcf.wait";
	public static final String START = ".jcfS";
	public static final String END = ".jcfE";
	public static final String ERROR = ".jcf.err.";

	/** The stages in the order they are looked for. */
	private static final String[] STAGES = {JCF, TMP, WAIT, START, END};

	/** The path without the stage suffix. */
	private String base;
	/** The file as it is named now, and as it was named before the last rename. */
	private File current;
	private File previous;

	private Properties prop = new Properties();

	/**
	 * Reads a control file. The path may name any stage of the control file, or its base name: the
	 * file is looked for under each stage.
	 *
	 * @param path path of the control file
	 * @throws JftFileException the file is not found (detail FileNotFoundException) or can not be read
	 */
	public FfControlFile(String path) throws JftFileException {
		super(locate(path));
		base = baseOf(getPath());
		current = this;
		InputStream in = null;
		try {
			in = new FileInputStream(this);
			prop.load(in);
		} catch (IOException e) {
			throw new JftFileException(e, getPath());
		} finally {
			if (in != null) {
				try { in.close(); } catch (IOException e) {}
			}
		}
	}

	private static String baseOf(String path) {
		int i = path.lastIndexOf(JCF);
		return (i < 0) ? path : path.substring(0, i);
	}

	/** The existing file of the control file named by path, under any stage. */
	private static String locate(String path) throws JftFileException {
		if (path == null) {
			throw new JftFileException(new FileNotFoundException("null"), "");
		}
		if (path.lastIndexOf(JCF) >= 0 && new File(path).isFile()) {
			return path;
		}
		String b = baseOf(path);
		for (int i = 0; i < STAGES.length; i++) {
			if (new File(b + STAGES[i]).isFile()) {
				return b + STAGES[i];
			}
		}
		throw new JftFileException(new FileNotFoundException(path), path);
	}

	/* ---------------- stages ---------------- */

	private int renameTo(String suffix) {
		File to = new File(base + suffix);
		if (!current.renameTo(to)) {
			return -1;
		}
		previous = current;
		current = to;
		return 0;
	}

	private static String errorSuffix() {
		return ERROR + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	public int renameToTmp() {
		return renameTo(TMP);
	}

	public int renameToWait() {
		return renameTo(WAIT);
	}

	public int renameToStart() {
		return renameTo(START);
	}

	public int renameToEnd() {
		return renameTo(END);
	}

	public int renameToError() {
		return renameTo(errorSuffix());
	}

	/**
	 * Gives the control file back the name it had before the last rename.
	 * @return 0, or -1 when there was no rename or it can not be undone
	 */
	public int renameRollback() {
		if (previous == null || !current.renameTo(previous)) {
			return -1;
		}
		current = previous;
		previous = null;
		return 0;
	}

	/**
	 * Renames the control file named by path (any stage or its base name) to its error name.
	 * @return 0, or -1 when it is not found or can not be renamed
	 */
	public static int renameToError(String path) {
		try {
			String found = locate(path);
			return new File(found).renameTo(new File(baseOf(found) + errorSuffix())) ? 0 : -1;
		} catch (JftFileException e) {
			return -1;
		}
	}

	/** The base name of the control file, without directory and stage suffix. */
	public String getControlFileName() {
		return new File(base).getName();
	}

	/* ---------------- data file ---------------- */

	/**
	 * The absolute path of the data file: DataPath (relative paths are taken from the directory of
	 * the control file), or else the file of the base name when it exists; null when neither.
	 */
	public String getAbsoluteDataPath() {
		String p = prop.getProperty("DataPath");
		if (p != null && p.length() > 0) {
			File f = new File(FuPathName.decode(p));
			if (!f.isAbsolute()) {
				f = new File(getAbsoluteFile().getParentFile(), f.getPath());
			}
			return f.getAbsolutePath();
		}
		File f = new File(base);
		return f.isFile() ? f.getAbsolutePath() : null;
	}

	/** The name of the data file, or null when there is none. */
	public String getDataFileName() {
		String p = getAbsoluteDataPath();
		return (p == null) ? null : new File(p).getName();
	}

	/** The file operator over the data file, chosen by format and record type. */
	public FfExternalFileOperator getDataObject() throws JftFileException {
		FfExternalFileFactory factory = new FfExternalFileFactory();
		factory.setKey(this);
		return factory.getObject();
	}

	/* ---------------- keys ---------------- */

	public boolean isExternal() {
		return "external".equals(prop.getProperty("Type"));
	}

	public boolean isJftFormat() {
		return "jft".equals(prop.getProperty("Format"));
	}

	public String getExtTermId() {
		return prop.getProperty("ExtTermId");
	}

	public String getExtFileId() {
		return prop.getProperty("ExtFileId");
	}

	public String getRecordType() {
		return prop.getProperty("RecordType");
	}

	public void setRecordType(String recordType) {
		prop.setProperty("RecordType", recordType);
	}

	public String getFileId() {
		return prop.getProperty("FileId");
	}

	public void setFileId(String fileId) {
		prop.setProperty("FileId", fileId);
	}

	/** K (one block per destination) or G (group); K when not given. */
	public String getDestinationType() {
		return prop.getProperty("DestinationType", "K");
	}

	public String[] getDestinationIds() {
		return getList("DestinationId");
	}

	public String[] getDestinationGIds() {
		return getList("DestinationGId");
	}

	/** The record count of each data block of a JFT format file. */
	public int[] getRecordCounts() {
		String[] s = getList("RecordCount");
		int[] counts = new int[s.length];
		for (int i = 0; i < s.length; i++) {
			counts[i] = Integer.parseInt(s[i]);
		}
		return counts;
	}

	/** The data blocks of a normal format file: one per destination, or one for a group. */
	public int countDataBlocks() {
		return "G".equals(getDestinationType()) ? 1 : getDestinationIds().length;
	}

	/**
	 * The values of key0, key1, ... up to the first missing number; a value may hold several
	 * entries separated by commas.
	 */
	private String[] getList(String key) {
		Vector<String> v = new Vector<String>();
		for (int i = 0; prop.getProperty(key + i) != null; i++) {
			String[] s = prop.getProperty(key + i).split(",");
			for (int j = 0; j < s.length; j++) {
				if (s[j].trim().length() > 0) {
					v.add(s[j].trim());
				}
			}
		}
		return v.toArray(new String[v.size()]);
	}

	/** R (now), S (at Time) or W (wait); R when not given. */
	public String getAction() {
		return prop.getProperty("Action", "R");
	}

	public boolean isRAction() {
		return "R".equals(getAction());
	}

	public boolean isSAction() {
		return "S".equals(getAction());
	}

	public String getTime() {
		return prop.getProperty("Time");
	}

	public int getPriority() {
		return Integer.parseInt(prop.getProperty("Priority", "0").trim());
	}

	/** H (send) or S (receive); H when not given. */
	public String getDirection() {
		return prop.getProperty("Direction", "H");
	}

	public String getUserInfo() {
		return prop.getProperty("UserInfo");
	}

	public String getFileName() {
		return prop.getProperty("FileName");
	}

	public String getSubject() {
		return prop.getProperty("Subject");
	}

	public String getMessageId() {
		return prop.getProperty("MessageId");
	}

	public String getSMessageId() {
		return prop.getProperty("SMessageId");
	}

	public String getRegYmd() {
		return prop.getProperty("RegDate");
	}

	public String getLoadNo() {
		return prop.getProperty("LoadNo");
	}

	public String getDisposition() {
		return prop.getProperty("Disposition");
	}

	public String getAuto() {
		return prop.getProperty("ActionMode");
	}

	public boolean isForceSend() {
		return "true".equals(prop.getProperty("ForceSend"));
	}

	/** An asynchronous MDN rather than data. */
	public boolean isMDN() {
		return "MDN".equals(prop.getProperty("DataType"));
	}

	public boolean isData() {
		return !isMDN();
	}
}
