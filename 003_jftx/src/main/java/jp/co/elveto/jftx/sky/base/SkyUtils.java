/*
 * Static helpers for a file-transfer service. They copy, merge and compare contexts, which are
 * arrays of key/value PropertyType entries; copy, rename and save files; and keep a folder's
 * recorded FileListType in step with the real directory. getFileEventList compares the list with
 * the directory and yields FileEvents, and updateFile applies each event back to the same list.
 * Every method that reads or changes a folder's list locks on that FolderType object, so they run
 * one at a time per folder. The object in lock guards directory creation and the lazily built,
 * round-robin Timer pool, and the two id counters are guarded by the class lock.
 */
package jp.co.elveto.jftx.sky.base;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;

import jp.co.elveto.jftx.sky.logging.LoggerManager;
import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileListType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPatternType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPolicyType;
import jp.co.elveto.jftx.xml.schema.skyweb.PropertyType;

import org.apache.axis2.AxisFault;
import org.apache.axis2.saaj.util.SAAJDataSource;

public class SkyUtils {
	/**
	 * Returned by getSkyKernelRMIUrl when the application property sky.kernel.rmi.url is not set.
	 */
	private final static String DEFAULT_SKY_KERNEL_RMI_URL = "rmi://localhost:1099/SkyKernelService";
	/**
	 * The accepted type arguments of getMonitorPatternList, also compared against each pattern's
	 * action pattern; any action other than before or after counts as a file-match pattern.
	 */
	public final static String MONITOR_PATTERN_BEFORE = "before";
	public final static String MONITOR_PATTERN_AFTER = "after";
	public final static String MONITOR_PATTERN_FILE = "file";
	/**
	 * Built on the first getTimer call, sized by the timer.max property with a minimum of 1, and
	 * set back to null by cancelAllTimer so the next getTimer builds a fresh pool.
	 */
	private static java.util.Timer[] TimerPool = null;
	private static Object lock = new Object();
	/**
	 * Index of the pool entry the next getTimer call hands out; it wraps to 0 after the last
	 * entry.
	 */
	private static int CurrentTimerPtr = 0;

	private SkyUtils() {
	}

	/**
	 * Counts up from 1 for each class load and is read and advanced only inside the class-locked
	 * newFolderId, so ids made in the same second still differ.
	 */
	private static int FOLDER_ID_SEQ = 1;

	public static synchronized String newFolderId() {
		// Builds "F", then the current time as 14 digits, then the counter padded to at least five
		// digits; with the counter at 7 the id ends in 00007, and past 99999 the counter part
		// simply grows longer.
		String id = java.text.MessageFormat.format(
				"F{0,date,yyyyMMddHHmmss}{1,number,00000}", new Object[] {
						new Date(), FOLDER_ID_SEQ });
		FOLDER_ID_SEQ++;
		return id;
	}

	private static int EXEC_ID_SEQ = 1;

	public static synchronized String newExecId() {
		// Same layout as newFolderId, with the prefix "R" and its own counter, so execution ids
		// and folder ids never collide.
		String id = java.text.MessageFormat.format(
				"R{0,date,yyyyMMddHHmmss}{1,number,00000}", new Object[] {
						new Date(), EXEC_ID_SEQ });
		EXEC_ID_SEQ++;
		return id;
	}

	/**
	 * context変数を生成します。
	 * 
	 * @return
	 */
	public static ContextType newContext(ContextType src) {
		// A null source, or a source with no property array, yields an empty context rather than
		// null, so callers can always iterate the result.
		if (src == null) {
			return newContext();
		}
		PropertyType[] srcp = src.getProperty();
		if (srcp == null) {
			return newContext();
		}
		ContextType con = new ContextType();
		PropertyType[] newp = new PropertyType[srcp.length];
		// Each entry is rebuilt by copyProperty, so later changes to the copy's keys, values or
		// descriptions do not reach the source; a null element stays null.
		for (int i = 0; i < srcp.length; i++) {
			newp[i] = copyProperty(srcp[i]);
		}
		con.setProperty(newp);
		return con;
	}

	/**
	 * propertyをコピーします。
	 * 
	 * @param src
	 * @return
	 */
	public static PropertyType copyProperty(PropertyType src) {
		// Copies only key, value and description into a new PropertyType.
		if (src == null)
			return null;
		PropertyType x = new PropertyType();
		x.setDescription(src.getDescription());
		x.setKey(src.getKey());
		x.setValue(src.getValue());
		return x;
	}

	/**
	 * context変数を生成します。
	 * 
	 * @return
	 */
	public static ContextType newContext() {
		ContextType con = new ContextType();
		con.setProperty(new PropertyType[0]);
		return con;
	}

	/**
	 * 自動属性転送。 ※srcがnullの時は処理されない。
	 * 自動属性転送：srcのcontext属性をdistのcontext属性にコピーし、新たな属性はマージされる。
	 * 
	 */
	public static void copyContext(ContextType src, ContextType dist) {
		// Copying a context onto itself would only rewrite each value with itself, so that case is
		// skipped.
		if (src == null || dist == null)
			return;
		if (src == dist)
			return;
		PropertyType[] srcp = src.getProperty();
		if (srcp == null)
			return;

		PropertyType[] newp = dist.getProperty();
		if (newp == null)
			newp = new PropertyType[0];

		// Collects source properties whose keys have no match in dist; they are appended only
		// after the scan, so matching always runs against dist's original entries.
		Vector addp = new Vector();

		for (int i = 0; i < srcp.length; i++) {
			PropertyType p = srcp[i];
			if (p == null)
				continue;
			String k = p.getKey();
			if (k == null)
				continue;

			boolean has = false;
			for (int j = 0; j < newp.length; j++) {
				PropertyType xp = newp[j];
				if (xp == null)
					continue;
				String xk = xp.getKey();
				if (xk == null)
					continue;
				// A key that is already present keeps its dist object and position and only takes
				// the source's value and description; e.g. dist {a=1} with src {a=2,b=3} becomes
				// {a=2,b=3}, where a is the same object as before.
				if (k.equals(xk)) {
					xp.setValue(p.getValue());
					xp.setDescription(p.getDescription());
					has = true;
					break;
				}
			}
			// The source's own PropertyType object is appended, not a copy. A key repeated in src
			// and absent from dist is appended once per occurrence.
			if (!has)
				addp.addElement(p);
		}

		// With nothing to append, the existing entries were already updated in place; a dist whose
		// array was null or empty just gets an empty array.
		if (addp.size() == 0) {
			addp = null;
			if (newp.length == 0)
				dist.setProperty(newp);
			return;
		}

		// The new array keeps dist's entries first, then the added ones in source order.
		PropertyType[] x = new PropertyType[newp.length + addp.size()];
		int pos = 0;
		for (int i = 0; i < newp.length; i++) {
			x[pos++] = newp[i];
		}
		for (int i = 0, sz = addp.size(); i < sz; i++) {
			x[pos++] = (PropertyType) addp.elementAt(i);
		}
		addp.removeAllElements();
		addp = null;
		dist.setProperty(x);
		x = null;
	}

	/**
	 * 簡易属性を追加します。
	 * 
	 * @param property
	 * @param context
	 */
	public static void addProperty(PropertyType property, ContextType context) {
		if (property == null)
			return;
		if (context == null)
			return;
		if (property.getKey() == null)
			return;
		// Wrapping the single property in a throwaway context reuses copyContext's rule: an
		// existing key is overwritten, otherwise this very object is appended.
		ContextType x = new ContextType();
		x.setProperty(new PropertyType[] { property });

		copyContext(x, context);
	}

	/**
	 * フォルダを再帰的に作成します。
	 * 
	 * @param dir
	 *            フォルダ
	 * @throws SecurityException
	 */
	public static void makeDirRecursive(File dir) throws SecurityException {

		// A null directory is only logged as a warning, not thrown.
		if (dir == null) {
			AppBase.warn("makeDirRecursive canceled by dir not specified.");
			return;
		}

		if (dir.exists()) {
			return;
		}

		// A path with no parent, such as a root or a bare relative name, is created directly.
		File parent = dir.getParentFile();
		if (parent == null) {
			synchronized (lock) {
				dir.mkdir();
			}
			return;
		}

		// Ancestors are created first by recursion, top-down, because mkdir makes only one level;
		// mkdir results are not checked, so a failure ends silently.
		if (!parent.exists()) {
			makeDirRecursive(parent);
		}

		// The shared lock keeps two threads from racing to create the same directory level.
		synchronized (lock) {
			dir.mkdir();
		}

	}

	/**
	 * propertyを生成します。
	 * 
	 * @return
	 */
	public static PropertyType newProperty(String desc, String key, String value) {
		PropertyType x = new PropertyType();
		x.setDescription(desc);
		x.setKey(key);
		x.setValue(value);
		return x;
	}

	/**
	 * propertyを比較します。
	 * 
	 * @return
	 */
	public static boolean equalsProperty(PropertyType a, PropertyType b) {
		if (a == null)
			return false;
		if (b == null)
			return false;
		if (a == b)
			return true;
		// Properties match only when both keys are non-null and equal and their values are equal
		// or both null; descriptions are ignored.
		String aKey = a.getKey();
		String bKey = b.getKey();
		if (aKey == null)
			return false;
		if (bKey == null)
			return false;
		if (!aKey.equals(bKey)) {
			return false;
		}
		String aValue = a.getValue();
		String bValue = b.getValue();
		if (aValue == null && bValue == null) {
			return true;
		} else if (aValue != null && bValue == null) {
			return false;
		} else if (aValue == null && bValue != null) {
			return false;
		} else if (aValue.equals(bValue)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * contextを比較します。
	 * 
	 * @param complete
	 *            相互検証のフラグ。全くに一致とみる場合はtrue、部分的に一致とみる場合はfalse。
	 * @return
	 */
	public static boolean equalsContext(ContextType src, ContextType dist,
			boolean complete) {

		// A null context or a null property array on either side never counts as equal, even when
		// both sides are null.
		if (src == null || dist == null)
			return false;
		PropertyType[] srcp = src.getProperty();
		PropertyType[] newp = dist.getProperty();
		if (srcp == null || newp == null)
			return false;

		// Every keyed source property must find an equal property somewhere in dist; entries with
		// null keys are ignored on both sides. An empty source array therefore passes this loop.
		for (int i = 0; i < srcp.length; i++) {
			PropertyType p = srcp[i];
			if (p == null)
				continue;
			if (p.getKey() == null)
				continue;

			boolean isOk = false;
			for (int j = 0; j < newp.length; j++) {
				PropertyType xp = newp[j];
				if (xp == null)
					continue;
				if (xp.getKey() == null)
					continue;

				isOk = equalsProperty(p, xp);
				if (isOk)
					break;
			}
			if (!isOk) {
				srcp = null;
				newp = null;
				return false;
			}
		}

		// In partial mode src only needs to be contained in dist: src {a=1} against dist {a=1,b=2}
		// returns true here, while complete mode returns false because b has no partner.
		if (!complete) {
			srcp = null;
			newp = null;
			return true;
		}

		// Complete mode runs the same check in reverse, so both sides must contain each other's
		// keyed properties.
		for (int i = 0; i < newp.length; i++) {
			PropertyType p = newp[i];
			if (p == null)
				continue;
			if (p.getKey() == null)
				continue;

			boolean isOk = false;
			for (int j = 0; j < srcp.length; j++) {
				PropertyType xp = srcp[j];
				if (xp == null)
					continue;
				if (xp.getKey() == null)
					continue;

				isOk = equalsProperty(p, xp);
				if (isOk)
					break;
			}
			if (!isOk) {
				srcp = null;
				newp = null;
				return false;
			}
		}

		srcp = null;
		newp = null;
		return true;
	}

	/**
	 * contextを合併します。 ※自動属性転送とは異なります。 想定：上位変数所有者aと下位変数所有者bの合併で、bはaを上書きできません。
	 * 
	 * NULL-NULL=空 NULL-ctx=ctx ctx-NULL=ctx ctx-ctx=合併
	 */
	public static ContextType mergeContext(ContextType a, ContextType b) {
		// The result is always a new context, never a or b itself; two nulls give an empty
		// context, and the same object passed twice gives a copy of it.
		if (a == null && b == null)
			return newContext();
		if (a == b)
			return newContext(a);

		PropertyType[] ap = null;
		if (a != null)
			ap = a.getProperty();

		PropertyType[] bp = null;
		if (b != null)
			bp = b.getProperty();

		// When only one side has properties, the result is a property-by-property copy of that
		// side.
		if (ap == null && bp == null)
			return newContext();
		if (ap == null)
			return newContext(b);
		if (bp == null)
			return newContext(a);

		// Starts from a copy of b and then lays a over it, so a wins on shared keys: a {k=1} with
		// b {k=2,m=3} gives {k=1,m=3}. Keys found only in a are appended as a's own property
		// objects, via copyContext.
		ContextType x = newContext(b);
		copyContext(a, x);
		return x;

	}

	/**
	 * contextの一覧を戻します。
	 * 
	 * @param c
	 * @return
	 */
	public static String toString(ContextType c) {
		// Gives an empty string for a null context and "[null]" for a context with no property
		// array.
		if (c == null)
			return new String();

		PropertyType[] plist = c.getProperty();
		if (plist == null)
			return "[null]";

		StringBuffer sb = new StringBuffer();
		// Each property becomes one bracketed line, followed by the platform line separator; a
		// null element prints as "[]".
		for (int i = 0; i < plist.length; i++) {
			sb.append("[");
			sb.append(toString(plist[i]));
			sb.append("]");
			sb.append(System.getProperty("line.separator"));
		}

		return new String(sb);
	}

	/**
	 * propertyの一覧を戻します。
	 * 
	 * @param p
	 * @return
	 */
	public static String toString(PropertyType p) {
		if (p == null)
			return new String();

		return "key=" + p.getKey() + ",value=" + p.getValue() + ",desc="
				+ p.getDescription();
	}

	/**
	 * Copy buffer of 64 KiB.
	 */
	private final static int BUFFER_SIZE = 64 * 1024;

	/**
	 * Copies without forcing writes to the storage device.
	 */
	public static void copyFile(File src, File dist, boolean append)
			throws IOException {
		copyFile(src, dist, append, false);
	}

	/**
	 * With sync true the target is opened in "rws" mode, so each write is written through to
	 * storage along with the file metadata before it returns.
	 */
	public static void copyFile(File src, File dist, boolean append, boolean sync)
			throws IOException {
		// Null arguments and copying a file onto itself do nothing, but a missing source is an
		// IOException.
		if (src == null || dist == null)
			return;

		if (!src.exists()) {
			throw new IOException("the file copying from is not exist.");
		}

		if (src.equals(dist))
			return;
		
		java.io.RandomAccessFile dis_f = null;
		if ( sync ) {
			dis_f = new java.io.RandomAccessFile(dist, "rws");
		} else {
			dis_f = new java.io.RandomAccessFile(dist, "rw");
		}
		
		
			// The target is locked exclusively before it is touched. tryLock returns null while
			// another process holds the lock and throws OverlappingFileLockException while this
			// JVM holds it; both end in the "fail to lock" IOException after the target is closed.
			java.nio.channels.FileLock flock = null;
			try {
				flock = dis_f.getChannel().tryLock();
			} catch (java.nio.channels.OverlappingFileLockException ex) {
				flock = null;
			} catch (IOException ex) {
				AppBase.error("tryLock() error.", ex);
				try {
					dis_f.close();
				} catch (Exception e) {
				}
				throw ex;
			}

			if (flock == null) {
				try {
					dis_f.close();
				} catch (Exception e) {
				}
				throw new IOException("fail to lock file ["
						+ dist.getAbsolutePath() + "].");
			}

			// The target's length before the copy, kept so that a failed append can be cut back to
			// it.
			final long fz = dis_f.length();

			java.io.RandomAccessFile src_f = new java.io.RandomAccessFile(src,
					"r");

			boolean ok = false;
			byte[] buffer = new byte[BUFFER_SIZE];
			try {
				if (append) {
					dis_f.seek(fz);
				} else {
					// 上書き時は既存の内容を切り詰める
					dis_f.setLength(0);
				}
				// Reads until a short read: a 150000-byte source is read as 65536, 65536 and 18928
				// bytes, then stops. An exactly 65536-byte source ends on the -1 of the second
				// read, and an empty source writes nothing.
				int sz = 0;
				while (true) {
					sz = src_f.read(buffer);
					if (sz >= 0) {
						dis_f.write(buffer, 0, sz);
					}
					if (sz < buffer.length)
						break;
				}
				ok = true;
			} finally {
				buffer = null;
				// On failure an appended target is truncated back to its old length; the lock is
				// released and both files closed whatever happens.
				if (!ok) {
					if (append) {
						try {
							dis_f.setLength(fz);
						} catch (java.io.IOException ex) {
						}
					}
				}

				try {
					flock.release();
				} catch (Exception e) {
				}
				try {
					src_f.close();
				} catch (Exception e) {
				}
				try {
					dis_f.close();
				} catch (Exception e) {
				}
				// On failure an overwritten target is deleted, after it has been closed, rather
				// than left half written.
				if (!ok) {
					if (!append) {
						dist.delete();
					}
				}
			}
	}

	/**
	 * モニタパターンの一覧を取得します。 パターンとファイルマッチの順序を揃えます。
	 * 
	 * @param folder
	 * @param type
	 *            before、after、fileのいずれか。
	 * @return
	 */
	public static MonitorPatternType[] getMonitorPatternList(
			FolderType folder, String type) {
		// Null arguments, an unknown type, a folder with no monitor policy or a policy with no
		// patterns all give an empty array.
		if (folder == null)
			return new MonitorPatternType[0];
		if (type == null)
			return new MonitorPatternType[0];
		if (!type.equals(MONITOR_PATTERN_BEFORE)
				&& !type.equals(MONITOR_PATTERN_AFTER)
				&& !type.equals(MONITOR_PATTERN_FILE))
			return new MonitorPatternType[0];

		MonitorPolicyType mp = folder.getMonitorPolicy();
		if (mp == null)
			return new MonitorPatternType[0];
		MonitorPatternType[] mpattern = mp.getPattern();
		if (mpattern == null)
			return new MonitorPatternType[0];

		// For before and after, the result keeps the patterns whose action pattern equals the
		// type, in declaration order.
		if (type.equals(MONITOR_PATTERN_BEFORE)) {
			// 処理前
			Vector x = new Vector();
			for (int i = 0; i < mpattern.length; i++) {
				MonitorPatternType y = mpattern[i];
				String ac = y.getActionPattern();
				if (ac == null)
					continue;
				if (MONITOR_PATTERN_BEFORE.equals(ac)) {
					x.addElement(y);
				}
			}
			MonitorPatternType[] z = new MonitorPatternType[x.size()];
			x.copyInto(z);
			x.removeAllElements();
			x = null;
			return z;
		} else if (type.equals(MONITOR_PATTERN_AFTER)) {
			// 処理後
			Vector x = new Vector();
			for (int i = 0; i < mpattern.length; i++) {
				MonitorPatternType y = mpattern[i];
				String ac = y.getActionPattern();
				if (ac == null)
					continue;
				if (MONITOR_PATTERN_AFTER.equals(ac)) {
					x.addElement(y);
				}
			}
			MonitorPatternType[] z = new MonitorPatternType[x.size()];
			x.copyInto(z);
			x.removeAllElements();
			x = null;
			return z;
		} else {

			// ファイルマッチ
			String[] orders = null;
			String order = mp.getOrder();
			if (order == null) {
				orders = new String[0];
			} else {
				orders = order.split(",");
			}

			// First pass: for each id in the order list, in sequence, the patterns with that id
			// and a non-null action. This pass does not check the action kind, and an id listed
			// twice adds its pattern twice.
			Vector x = new Vector();
			for (int i = 0; i < orders.length; i++) {
				for (int j = 0; j < mpattern.length; j++) {
					MonitorPatternType y = mpattern[j];
					String ac = y.getActionPattern();
					if (ac == null)
						continue;
					String pid = y.getPatternId();
					if (pid == null)
						continue;
					if (pid.equals(orders[i])) {
						x.addElement(y);
					}
				}
			}

			// Second pass: the remaining file-match patterns, whose action is neither before nor
			// after, in declaration order. With order "p2,p1" and file patterns p1, p2, p3, the
			// result is p2, p1, p3.
			for (int i = 0; i < mpattern.length; i++) {
				MonitorPatternType y = mpattern[i];
				String ac = y.getActionPattern();
				if (ac == null)
					continue;
				if (!MONITOR_PATTERN_AFTER.equals(ac) && !MONITOR_PATTERN_BEFORE.equals(ac) ) {
					if (!x.contains(y)) {
						x.addElement(y);
					}
				}
			}

			MonitorPatternType[] z = new MonitorPatternType[x.size()];
			x.copyInto(z);
			x.removeAllElements();
			x = null;
			return z;

		}

	}

	/**
	 * フォルダ状態と実フォルダを比較し、イベントの一覧を戻します。
	 * 
	 * @param folder
	 * @param fileList
	 * @return
	 */
	public static FileEvent[] getFileEventList(FolderType folder,
			FileListType fileList) {
		// A folder without a path, or whose path is not a readable and writable directory, gives
		// no events; only the reason is logged.
		if (folder == null)
			return new FileEvent[0];
		String folderPath = folder.getFolderPath();
		if (folderPath == null)
			return new FileEvent[0];

		File folderFile = new File(folderPath);
		boolean isOk = false;
		if (!folderFile.isDirectory()) {
			AppBase.warn("folder [" + folderPath + "] is not a directory.");
		} else if (!folderFile.canRead()) {
			AppBase.warn("folder [" + folderPath + "] can not read.");
		} else if (!folderFile.canWrite()) {
			AppBase.warn("folder [" + folderPath + "] can not write.");
		} else {
			isOk = true;
		}
		if (!isOk)
			return new FileEvent[0];

		// The folder object is the monitor shared with getFile, deleteFile, addFile and
		// updateFile, so the list cannot change during the comparison.
		synchronized (folder) {
			return getFileEventList_lock(folder, fileList);
		}
	}

	/**
	 * フォルダ状態と実フォルダを比較し、イベントの一覧を戻します。
	 * 
	 * @param folder
	 * @param fileList
	 * @return
	 */
	private static FileEvent[] getFileEventList_lock(FolderType folder,
			FileListType fileList) {
		// The counters feed only the debug log; the events themselves are what the method returns.
		int createdEvt = 0;
		int updatedEvt = 0;
		int deletedEvt = 0;

		FileEvent[] fileEvts = null;

		File folderFile = new File(folder.getFolderPath());
		FileType[] files = null;
		if (fileList != null) {
			files = fileList.getFile();
		}
		if (files == null)
			files = new FileType[0];

		// Only the entries that SkyFileFilter accepts are compared.
		File[] realFileList = folderFile.listFiles(new SkyFileFilter());
		Vector eventList = new Vector();
		// A file with no non-backup entry of the same name is a new "created" event marked not in
		// the list; a file with an entry is judged by compareFile, which may also update that
		// entry in place.
		for (int i = 0; i < realFileList.length; i++) {
			FileType ft = findFileInfoFromList(realFileList[i], files);
			if (ft == null) {
				eventList.addElement(newFileEvent("created", newFileType(
						realFileList[i], folder), false));
				createdEvt++;
			} else {
				// 更新か作成
				String event = compareFile(realFileList[i], ft);
				if (event != null) {
					if (event.equals("created")) {
						eventList.addElement(newFileEvent("created",
								newFileType(realFileList[i], ft, true), true));
						createdEvt++;
					} else if (event.equals("updated")) {
						eventList.addElement(newFileEvent("updated",
								newFileType(realFileList[i], ft, false), true));
						updatedEvt++;
					}
				}
			}
		}
		// Each non-backup entry whose name is missing from the directory gives a "deleted" event
		// built from a copy of the recorded entry.
		for (int i = 0; i < files.length; i++) {
			FileType ft = files[i];

			// 削除の検知
			if (isDeleted(ft, realFileList)) {
				eventList.addElement(newFileEvent("deleted", newFileType(ft),
						true));
				deletedEvt++;
			}
		}

		fileEvts = new FileEvent[eventList.size()];
		eventList.copyInto(fileEvts);
		eventList.removeAllElements();
		eventList = null;

		if (fileEvts.length == 0) {
			AppBase.debug("not event for folder. [folderId="
					+ folder.getFolderId() + "]");
		} else {
			AppBase.debug("find out " + fileEvts.length + " (c=" + createdEvt
					+ ",u=" + updatedEvt + ",d=" + deletedEvt
					+ ") events for folder. [folderId=" + folder.getFolderId()
					+ "]");
		}

		return fileEvts;
	}

	/**
	 * InFolderList records whether the file already had an entry when the event was made;
	 * updateFile uses it to notice an entry removed in the meantime.
	 */
	private static FileEvent newFileEvent(String event, FileType ft,
			boolean InFolderList) {
		FileEvent fe = new FileEvent();
		fe.setFileEvent(event);
		fe.setFileName(ft.getFileName());
		fe.setFileInfo(ft);
		fe.setInFolderList(InFolderList);
		return fe;
	}

	/**
	 * Entry for a file with no record: creation and update times are both the file's last-modified
	 * time, the context is empty and the backup flag is false.
	 */
	private static FileType newFileType(File f, FolderType folder) {
		FileType ft = new FileType();
		ft.setFolderId(folder.getFolderId());
		ft.setFolderPath(folder.getFolderPath());
		ft.setFileName(f.getName());
		Calendar ct = Calendar.getInstance();
		ct.setTimeInMillis(f.lastModified());
		ft.setFileCreationTime(ct);
		Calendar ut = Calendar.getInstance();
		ut.setTimeInMillis(f.lastModified());
		ft.setFileUpdateTime(ut);
		ft.setFileSize(f.length());
		ft.setFileInfo(SkyUtils.newContext());
		ft.setAttachmentFile(null);
		ft.setBackupFlag(false);
		return ft;
	}

	/**
	 * The entry for a recorded file keeps the record's folder, a copy of its context, its
	 * attachment and its backup flag, and takes name, size and update time from disk. The creation
	 * time is set only for a "created" result.
	 */
	private static FileType newFileType(File f, FileType src, boolean create) {
		FileType ft = new FileType();
		ft.setFolderId(src.getFolderId());
		ft.setFolderPath(src.getFolderPath());
		ft.setFileName(f.getName());
		if (create) {
			Calendar ct = Calendar.getInstance();
			ct.setTimeInMillis(f.lastModified());
			ft.setFileCreationTime(ct);
		}
		Calendar ut = Calendar.getInstance();
		ut.setTimeInMillis(f.lastModified());
		ft.setFileUpdateTime(ut);
		ft.setFileSize(f.length());
		ft.setFileInfo(SkyUtils.newContext(src.getFileInfo()));
		ft.setAttachmentFile(src.getAttachmentFile());
		ft.setBackupFlag(src.getBackupFlag());
		return ft;
	}

	/**
	 * Snapshot of a recorded entry used for "deleted" events; the context is rebuilt through
	 * newContext.
	 */
	private static FileType newFileType(FileType src) {
		FileType ft = new FileType();
		ft.setFolderId(src.getFolderId());
		ft.setFolderPath(src.getFolderPath());
		ft.setFileName(src.getFileName());
		ft.setFileCreationTime(src.getFileCreationTime());
		ft.setFileUpdateTime(src.getFileUpdateTime());
		ft.setFileSize(src.getFileSize());
		ft.setFileInfo(SkyUtils.newContext(src.getFileInfo()));
		ft.setAttachmentFile(src.getAttachmentFile());
		ft.setBackupFlag(src.getBackupFlag());
		return ft;
	}

	/**
	 * Returns the first non-backup entry whose name equals the file's name, or null.
	 */
	private static FileType findFileInfoFromList(File f, FileType[] list) {

		for (int i = 0; i < list.length; i++) {
			FileType ft = list[i];
			String fn = ft.getFileName();
			if (fn.equals(f.getName())) {
				// backupは含まない。
				if (isBackup(ft))
					continue;
				return ft;
			}
		}
		return null;
	}

	/**
	 * 名前によってフォルダ状態からファイルを探します。
	 * 
	 * @param fn
	 * @param backup
	 * @param folder
	 * @param fileList
	 * @return
	 */
	public static FileType getFile(String fn, boolean backup,
			FolderType folder, FileListType fileList) {

		// Returns the first entry with this name whose backup flag equals the backup argument, or
		// null if none or any argument is null. The lock is reentrant, so callers already holding
		// it can call this.
		if (fn == null || folder == null || fileList == null)
			return null;

		synchronized (folder) {
			FileType[] files = fileList.getFile();
			if (files == null)
				return null;

			if (backup) {
				for (int i = 0; i < files.length; i++) {
					FileType ft = files[i];
					String fnx = ft.getFileName();
					if (fnx.equals(fn)) {
						if (!isBackup(ft))
							continue;
						return ft;
					}
				}
				return null;
			} else {
				for (int i = 0; i < files.length; i++) {
					FileType ft = files[i];
					String fnx = ft.getFileName();
					if (fnx.equals(fn)) {
						if (isBackup(ft))
							continue;
						return ft;
					}
				}
				return null;
			}
		}
	}

	/**
	 * フォルダ状態からファイルを削除します。
	 * 
	 * @param ft
	 *            ファイル
	 * @param folder
	 * @param fileList
	 * @return ファイルが削除されたらtrue、削除できない場合はfalse。
	 */
	public static boolean deleteFile(FileType ft, FolderType folder,
			FileListType fileList) {
		// Removes only the first entry that equals ft under FileType's equals; returns false when
		// no list, no array or no equal entry exists.
		if (ft == null || folder == null)
			return false;

		synchronized (folder) {
			FileType[] files = null;
			if (fileList != null) {
				files = fileList.getFile();
			}
			if (files == null)
				return false;

			int pos = -1;
			for (int i = 0; i < files.length; i++) {
				FileType ftx = files[i];
				if (ftx.equals(ft)) {
					pos = i;
					break;
				}
			}
			if (pos == -1)
				return false;

			// Builds an array one shorter around the hole: with 4 entries and pos 1, entry 0 is
			// kept, and entries 2 and 3 move into slots 1 and 2.
			FileType[] files_new = new FileType[files.length - 1];
			System.arraycopy(files, 0, files_new, 0, pos);
			System.arraycopy(files, pos + 1, files_new, pos, files.length - 1
					- pos);

			fileList.setFile(files_new);

			files = null;
			files_new = null;
		}
		return true;
	}

	/**
	 * フォルダ状態にファイルを追加します。
	 * 
	 * @param ft
	 * @param folder
	 * @param fileList
	 * @return 追加されたらtrue、追加できない場合はfalse。
	 */
	public static boolean addFile(FileType ft, FolderType folder,
			FileListType fileList) {
		// Public adds are always checked for duplicates.
		return addFile_inner(ft, folder, fileList, true);
	}

	/**
	 * フォルダ状態にファイルを追加します。
	 * 
	 * @param ft
	 * @param folder
	 * @param fileList
	 * @return 追加されたらtrue、追加できない場合はfalse。
	 */
	private static boolean addFile_inner(FileType ft, FolderType folder,
			FileListType fileList, boolean check) {
		// The entry's folder id must equal the folder's, and the entry must have a name; otherwise
		// nothing is added.
		if (ft == null || folder == null || fileList == null)
			return false;

		String ftFolderId = ft.getFolderId();
		String folderId = folder.getFolderId();
		if (ftFolderId == null || folderId == null)
			return false;
		if (!ftFolderId.equals(folderId))
			return false;
		if (ft.getFileName() == null)
			return false;

		synchronized (folder) {
			// 重複確認
			if (check) {
				String fn = ft.getFileName();
				boolean isBackup = ft.getBackupFlag();
				if (getFile(fn, isBackup, folder, fileList) != null) {
					return false;
				}
			}

			FileType[] files_old = null;
			FileType[] files_new = null;
			if (fileList != null) {
				files_old = fileList.getFile();
			} else {
				fileList = new FileListType();
				fileList.setFolderId(folderId);
				fileList.setFolderPath(folder.getFolderPath());
			}

			// The new entry always goes at the end of the array.
			int pos = 0;
			if (files_old == null) {
				files_new = new FileType[1];
			} else {
				files_new = new FileType[files_old.length + 1];
				System.arraycopy(files_old, 0, files_new, 0, files_old.length);
				pos = files_old.length;
			}
			files_new[pos] = ft;
			fileList.setFile(files_new);

			files_old = null;
			files_new = null;
		}

		return true;
	}

	private static boolean isBackup(FileType ft) {
		return ft.getBackupFlag();
	}

	/**
	 * フォルダ状態とファイルを比べてイベントを検知します。
	 * 
	 * @param f
	 * @param info
	 * @return
	 */
	private static String compareFile(File f, FileType info) {
		// Compares one file with its recorded entry and may change that entry: it returns
		// "created", "updated" or null for no event.
		info.getFileCreationTime();
		Calendar ut = info.getFileUpdateTime();
		long vFileSize = info.getFileSize();
		long realFileSize = f.length();
		// A null update time marks a file still being created. While the file grows past the
		// recorded size, the entry takes the new size and a new creation time and no event is
		// raised; e.g. recorded 100 against 250 bytes on disk records 250, and a later scan still
		// at 250 returns "created".
		if (ut == null) {
			if (vFileSize < realFileSize) {
				info.setFileCreationTime(Calendar.getInstance());
				info.setFileSize(realFileSize);
				return null;
			} else {
				return "created";
			}
		}

		// For a completed entry, a different size or a last-modified time that differs from the
		// recorded update time, compared to the millisecond, counts as "updated".
		if (realFileSize != vFileSize)
			return "updated";
		if (ut == null)
			return "updated";

		long realUpdateTime = f.lastModified();
		if (ut.getTime().getTime() != realUpdateTime)
			return "updated";

		return null;
	}

	/**
	 * Backup entries never count as deleted; others count as deleted when no listed file has the
	 * same name.
	 */
	private static boolean isDeleted(FileType info, File[] list) {
		if (isBackup(info))
			return false;

		String fn = info.getFileName();

		// 存在あるかは確認する。
		boolean isExist = false;
		for (int i = 0; i < list.length; i++) {
			if (fn.equals(list[i].getName())) {
				isExist = true;
				break;
			}
		}
		if (isExist) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Merges an event's entry src into the recorded entry disc.
	 */
	public static void copyFileType(FileType src, FileType disc,
			boolean create) {
		if (src == null || disc == null)
			return;
		if (src.equals(disc))
			return;

		// Each side's time is its update time, or its creation time when that is missing.
		Calendar discCal = disc.getFileUpdateTime();
		if (discCal == null)
			discCal = disc.getFileCreationTime();

		Calendar srcCal = src.getFileUpdateTime();
		if (srcCal == null)
			srcCal = src.getFileCreationTime();

		// The context moves over only when src is strictly newer than disc, so an older or equally
		// old event keeps disc's context, as does one with a missing time on either side.
		if (discCal != null && srcCal != null) {
			if (srcCal.compareTo(discCal) > 0) {
				disc.setFileInfo(src.getFileInfo());
			}
		}

		// The other fields are always overwritten from src; the creation time only when create is
		// true.
		disc.setFolderId(src.getFolderId());
		disc.setFolderPath(src.getFolderPath());
		disc.setFileName(src.getFileName());
		if (create)
			disc.setFileCreationTime(src.getFileCreationTime());
		disc.setFileUpdateTime(src.getFileUpdateTime());
		disc.setFileSize(src.getFileSize());
		disc.setAttachmentFile(src.getAttachmentFile());
		disc.setBackupFlag(src.getBackupFlag());
	}

	/**
	 * フォルダの状態を更新します。
	 * 
	 * @param fe
	 * @param folder
	 * @param fileList
	 * @return
	 */
	public static boolean updateFile(FileEvent fe, FolderType folder,
			FileListType fileList) {
		// Applies one event from getFileEventList to the recorded list of the same folder.
		if (fe == null || folder == null)
			return false;

		String fn = fe.getFileName();
		String event = fe.getFileEvent();
		FileType fx = fe.getFileInfo();
		boolean InFolderList = fe.isInFolderList();

		synchronized (folder) {
			// Only non-backup entries are looked up, matching how events are made.
			FileType ft = getFile(fn, false, folder, fileList);

			// An event built from an existing entry whose entry has since disappeared is rejected
			// rather than re-added.
			if (ft == null && InFolderList)
				return false;

			// created and updated both add the event's entry when there is none, skipping the
			// duplicate check already done here, and otherwise merge into the existing entry; only
			// created also copies the creation time.
			if (event.equals("created")) {
				if (ft == null) {
					return addFile_inner(fx, folder, fileList, false);
				} else {
					copyFileType(fx, ft, true);
				}
			} else if (event.equals("updated")) {
				if (ft == null) {
					return addFile_inner(fx, folder, fileList, false);
				} else {
					copyFileType(fx, ft, false);
				}
			} else if (event.equals("deleted")) {
				if (ft != null)
					deleteFile(ft, folder, fileList);
			} else {
				return false;
			}

			return true;
		}

	}

	/**
	 * 異常を発生させます。
	 * 
	 * @param msgcd
	 * @param param
	 * @param t
	 * @throws AxisFault
	 */
	public static void throwAxisFault(String msgcd, Object[] param, Throwable t)
			throws AxisFault {
		// An AxisFault passed in is rethrown unchanged, without logging or wrapping.
		if (t != null && t instanceof AxisFault) {
			throw (AxisFault) t;
		}

		// Logging happens only when the message code has a non-empty log message.
		String logMsg = LoggerManager.getLogMessage(msgcd).getLogMsg();
		if (logMsg != null && logMsg.length() != 0) {
			AppBase.log(msgcd, param, t);
		}

		// The code's error text is filled in by MessageFormat: with error text "file {0} missing"
		// and parameter "a.txt" under code E001, the fault reads "[E001] file a.txt missing".
		String errMsg = LoggerManager.getLogMessage(msgcd).getErrMsg();
		String msg = java.text.MessageFormat.format(errMsg, param);

		AxisFault fault = null;
		if (t != null) {
			fault = new AxisFault("[" + msgcd + "] " + msg, t);
		} else {
			fault = new AxisFault("[" + msgcd + "] " + msg);
		}
		// Every fault built here carries the fault code "Server.generalException".
		fault.setFaultCode("Server.generalException");
		throw fault;

	}

	/**
	 * 異常を発生させます。
	 * 
	 * @param msgcd
	 * @param param
	 * @throws AxisFault
	 */
	public static void throwAxisFault(String msgcd, Object[] param)
			throws AxisFault {
		throwAxisFault(msgcd, param, null);
	}

	/**
	 * 異常を発生させます。
	 * 
	 * @param msgcd
	 * @param message
	 * @param t
	 * @throws AxisFault
	 */
	public static void throwAxisFault(String msgcd, String message, Throwable t)
			throws AxisFault {
		// A single message becomes argument {0} of the error text; a null message gives no
		// arguments, so MessageFormat leaves any {0} in the text unreplaced.
		String[] msgs = null;
		if (message != null) {
			msgs = new String[] { message };
		} else {
			msgs = new String[0];
		}
		throwAxisFault(msgcd, msgs, t);
	}

	/**
	 * 異常を発生させます。
	 * 
	 * @param msgcd
	 * @param message
	 * @throws AxisFault
	 */
	public static void throwAxisFault(String msgcd, String message)
			throws AxisFault {
		// Same wrapping as the overload above, with no cause attached.
		String[] msgs = null;
		if (message != null) {
			msgs = new String[] { message };
		} else {
			msgs = new String[0];
		}
		throwAxisFault(msgcd, msgs, null);
	}

	/**
	 * 異常を発生させます。
	 * 
	 * @param msgcd
	 * @throws AxisFault
	 */
	public static void throwAxisFault(String msgcd) throws AxisFault {
		throwAxisFault(msgcd, new String[0], null);
	}

	/**
	 * タイマーを取得します。
	 * タイマー数は設定によって、VMにおけるタイマー數と一致させられない。
	 * 
	 * @return
	 */
	public static java.util.Timer getTimer() {
		synchronized (lock) {
			// The pool is built once, from the timer.max property; values below 1 become 1. Each
			// timer receives its index in the pool.
			if (TimerPool == null) {
				int cnt = AppBase.getIntProperty("timer.max", 1);
				TimerPool = new java.util.Timer[(cnt < 1 ? 1 : cnt)];
				for (int i = 0; i < TimerPool.length; i++) {
					SkyExtTimer timer = new SkyExtTimer();
					timer.setPoolCnt(i);
					TimerPool[i] = timer;
				}
				CurrentTimerPtr = 0;
				AppBase.info("created " + TimerPool.length
						+ " Timer-Objects.");
			}

			// Round-robin hand-out: with a pool of 3, successive calls return timers 0, 1, 2, 0
			// and so on.
			java.util.Timer tx = TimerPool[CurrentTimerPtr];

			CurrentTimerPtr++;
			if (CurrentTimerPtr >= TimerPool.length) {
				CurrentTimerPtr = 0;
			}

			return tx;
		}
	}

	/**
	 * Indexes the pool directly, without the lock; the pool must already exist, so getTimer() has
	 * to have run and cancelAllTimer not since, and cnt must lie between 0 and the pool size minus
	 * one.
	 */
	public static java.util.Timer getTimer(int cnt) {
		return TimerPool[cnt];
	}

	/**
	 * Cancels and drops every pooled timer; tasks cannot be scheduled on the cancelled timers
	 * afterwards.
	 */
	public static void cancelAllTimer() {
		synchronized (lock) {
			if (TimerPool == null)
				return;
			for (int i = 0; i < TimerPool.length; i++) {
				TimerPool[i].cancel();
				TimerPool[i] = null;
			}
			TimerPool = null;
		}
	}

	/**
	 * These four methods delegate XML writing and reading to XmlUtils under the given key.
	 */
	public static void toXML(String key, Object o,
			java.io.OutputStream out) throws java.io.IOException {
		jp.co.elveto.jftx.xml.XmlUtils.toXML(key, o, out);
	}

	public static void toXML(String key, Object o, java.io.File file)
			throws java.io.IOException {
		jp.co.elveto.jftx.xml.XmlUtils.toXML(key, o, file);
	}

	public static Object fromXML(String key, Class c,
			java.io.InputStream in) throws java.io.IOException {
		return jp.co.elveto.jftx.xml.XmlUtils.fromXML(key, c, in);
	}

	public static Object fromXML(String key, Class c, java.io.File file)
			throws java.io.IOException {
		return jp.co.elveto.jftx.xml.XmlUtils.fromXML(key, c, file);
	}

	/**
	 * SkyモジュールのKernelのURLを取得します。
	 * 
	 * @return
	 */
	public static String getSkyKernelRMIUrl() {
		return AppBase.getProperty("sky.kernel.rmi.url",
				DEFAULT_SKY_KERNEL_RMI_URL);
	}

	private final static String NAMESPACE_FAULT_DETAIL = "http://ps.vendor.example/ns/jft/schema/skyweb";
	private final static String NAMESPACE_PREFIX = "skyweb";

	/**
	 * 作業フォルダに一時ファイルを作成します。
	 * 
	 * @return
	 * @throws java.io.IOException
	 */
	public static File getTempFile() throws java.io.IOException {
		// Creates a new empty file named SKY, then random characters, then .dat, in the sky.work
		// directory, or in the JVM temporary directory when that property is unset.
		File dir = new File(AppBase.getProperty("sky.work",
				System.getProperty("java.io.tmpdir")));
		return File.createTempFile("SKY", ".dat", dir);
	}

	/**
	 * パスの区切りを'/'に揃え、ドライブ文字を大文字にします。
	 * 
	 * @param path
	 * @return
	 */
	public static String convertPath(String path) {
		// A null or empty path is returned unchanged.
		if (path == null || path.length() == 0)
			return path;
		StringBuffer sb = new StringBuffer(path.replace('\\', '/'));
		// The first letter is uppercased only when the first colon sits at index 1, the drive
		// form: "c:\\work\\in" becomes "C:/work/in", while "ab:c" keeps its case.
		if (sb.indexOf(":") == 1) {
			sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
		}
		return new String(sb);
	}

	/**
	 * ファイルの名前を変更します。変更できない場合はコピーします。
	 * 
	 * @param src
	 * @param dist
	 * @param delete
	 *            変更先が存在する場合に削除するか否か。
	 * @throws java.io.IOException
	 */
	public static void renameFile(File src, File dist, boolean delete)
			throws java.io.IOException {
		if (src == null || dist == null)
			return;
		if (!src.exists()) {
			throw new IOException("the file renaming from is not exist.");
		}

		if (src.equals(dist))
			return;

		// An existing target is an error unless delete is true, in which case it must be
		// removable.
		if (dist.exists() && !delete) {
			throw new IOException("the file renaming to is exist.");
		} else if (dist.exists() && delete) {
			if (!dist.delete()) {
				throw new IOException(
						"the file renaming to is exist and can not delete.");
			}
		}

		// renameTo can fail, for example across file systems; the content is then copied by
		// overwriting and the source deleted, and the result of that delete is not checked.
		if (!src.renameTo(dist)) {
			AppBase.info("change to copy mode.");
			copyFile(src, dist, false);
			src.delete();
		}
	}

	/**
	 * DataHandlerの内容をファイルに保存します。
	 * 
	 * @param dh
	 * @param f
	 * @param rename
	 *            一時ファイルを経由して保存するか否か。
	 * @throws java.io.IOException
	 */
	public static void saveDataHandler(DataHandler dh, File f, boolean rename)
			throws java.io.IOException {
		// Nothing is written when the handler, the target or the data source is null.
		if (dh == null || f == null)
			return;
		DataSource ds = dh.getDataSource();
		if (ds == null)
			return;

		SAAJDataSource saajds = null;
		if (ds instanceof SAAJDataSource) {
			saajds = (SAAJDataSource) ds;
		}

		FileOutputStream out = null;
		File temp = null;
		try {
			boolean normalOut = false;
			// An attachment that SAAJ already cached on disk is moved onto f, replacing any
			// existing f, instead of being streamed again.
			if (saajds != null) {
				File cacheFile = saajds.getDiskCacheFile();
				if ( cacheFile != null ) {
					renameFile(cacheFile, f, true);
				} else {
					normalOut = true;
				}
			} else {
				normalOut = true;
			}

			if ( normalOut ) {
				// With rename, the content is written fully to a work-directory temporary file,
				// closed, then moved onto f, so f only appears once complete; without rename it is
				// written straight into f.
				if ( rename ) {
					temp = SkyUtils.getTempFile();
					out = new FileOutputStream(temp);
					dh.writeTo(out);
					out.close();
					out = null;
					SkyUtils.renameFile(temp, f, true);
				} else {
					out = new FileOutputStream(f);
					dh.writeTo(out);
				}
			}
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ex) {
				}
			}

			// After a successful move the temporary file no longer exists; on failure this removes
			// the partial one.
			if (temp != null) {
				temp.delete();
				temp = null;
			}
		}

	}

	/**
	 * DataHandlerの内容をファイルに保存します。
	 * 
	 * @param dh
	 * @param f
	 * @throws java.io.IOException
	 */
	public static void saveDataHandler(DataHandler dh, File f)
			throws java.io.IOException {
		saveDataHandler(dh, f, false);
	}

	/**
	 * Wraps the file in a FileDataSource, which reads the file when the handler's content is used.
	 */
	public static DataHandler getDataHandler(File f) throws java.io.IOException {
		FileDataSource fds = new FileDataSource(f);
		return new DataHandler(fds);
	}

	/**
	 * ファイルは作成中か否かを判断します。
	 * 
	 * @param ft
	 * @return <p>
	 *         ・ファイル状態情報がなければfalse。<br>
	 *         ・ファイル状態情報があるが更新時間がなければtrue。<br>
	 *         ・ファイル状態情報があり更新時間がある場合はfalse。
	 *         </p>
	 */
	public static boolean isInCreating(FileType ft) {
		// A null update time is the same marker of a file still being created that compareFile
		// relies on.
		if (ft == null)
			return false;
		return ft.getFileUpdateTime() == null;
	}

	/**
	 * フォルダ情報を複製します。
	 * 
	 * @param fd
	 * @return
	 */
	public static FolderType cloneFolderType(FolderType fd) {
		if (fd == null)
			return null;

		// Only description, id, path, folder info and monitor policy are carried; folder info and
		// monitor policy are set from fd's getters as returned, not rebuilt here.
		FolderType newFd = new FolderType();
		newFd.setDescription(fd.getDescription());
		newFd.setFolderId(fd.getFolderId());
		newFd.setFolderPath(fd.getFolderPath());
		newFd.setFolderInfo(fd.getFolderInfo());
		newFd.setMonitorPolicy(fd.getMonitorPolicy());

		return newFd;
	}
	
	/**
	 * A null or empty list gives null, as does a list with no tokens such as ",".
	 */
	public static String[] getLumpFolders(String folderlist) {
		if (folderlist == null || folderlist.length() == 0)
			return null;
		// StringTokenizer skips empty tokens and does not trim: "a,,b" gives "a" and "b", and " a"
		// keeps its space.
		java.util.StringTokenizer st = new java.util.StringTokenizer(
				folderlist, ",");
		java.util.Vector folderList = new java.util.Vector();
		while (st.hasMoreTokens()) {
			String s = st.nextToken();
			folderList.add(s);
		}
		if (folderList.size() == 0)
			return null;
		String[] lumpFolders = new String[folderList.size()];
		folderList.copyInto(lumpFolders);
		folderList.removeAllElements();
		folderList = null;

		return lumpFolders;
	}

}
