/*
 * Creates uniquely named temporary files in a work directory and records them under the creating
 * thread's name, so destroy can delete everything that thread created. When the class loads, it
 * picks the directory and deletes leftover files whose names start with "AS2WK". create and
 * destroy lock on the interned thread name, and the shared map is guarded by its own lock.
 */
package vic.jplan.net.as2.file;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import vic.jplan.net.as2.AS2Config;
import vic.jplan.net.as2.AS2Exception;
import vic.jplan.net.as2.resource.AS2Properties;
import vic.jplan.net.as2.resource.AS2PropertiesManager;

/**
 * 
 * 这个类管理按线程创建的临时工作文件：加载时清除工作目录中残留的临时文件，
 * 并可删除当前线程创建的所有临时文件。
 * 
 */
public class WorkFileManager {

	/**
	 * 临时文件的前缀字符串
	 */
	private static String SUFFIX = "AS2WK";
	private static SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyyMMddHHmmssSSS");
	private static File parent = null;

	//
	// 线程名 -> 该线程创建的临时文件
	//
	private static HashMap<String, ArrayList<File>> list = new HashMap<String, ArrayList<File>>();

	static {
		// The directory comes from the AS2Config setting, then the common "WorkDirectory"
		// property, then "."; a path that is not an existing directory also falls back to ".".
		String dir = AS2Config.getWorkDirectory();
		if ((dir == null) || (dir.length() == 0)) {
			AS2Properties common = AS2PropertiesManager.getCommon();
			dir = common.getProperty("WorkDirectory");
			if ((dir == null) || (dir.length() == 0)) {
				dir = ".";
			}
		}

		File workDir = new File(dir);
		if (!workDir.isDirectory()) {
			workDir = new File(".");
		}
		if (!workDir.exists()) {
			workDir.mkdir();
		}
		WorkFileManager.parent = workDir;

		File[] fs = WorkFileManager.parent.listFiles();
		for (int i = 0; i < fs.length; i++) {
			File f = fs[i];
			if (f.isDirectory())
				continue;
			String fn = f.getName();
			if ((fn == null) || (!fn.startsWith(SUFFIX)))
				continue;
			f.delete();
		}
	}

	public static File create(String proc, String hash) throws AS2Exception {
		File file = null;
		String tn = Thread.currentThread().getName();
		// Interning makes every call from threads with the same name lock on the same String
		// object, which the retry wait below also needs to own.
		tn = tn.intern();

		synchronized (tn) {
			if (hash == null)
				hash = "0";
			if (proc == null)
				proc = "UK";

			// Makes up to three attempts, one second apart, so the millisecond timestamp differs
			// on each try. createNewFile returning false or throwing both count as a failed
			// attempt.
			for (int i = 0; i < 3; i++) {
				String dt;
				// SimpleDateFormat is not thread-safe, so formatting is serialized across threads.
				synchronized (sdf) {
					dt = sdf.format(Calendar.getInstance().getTime());
				}
				// The name has the form AS2WK[<17-digit timestamp>][<thread name>][<proc>]_<hash>;
				// a null proc becomes "UK" and a null hash becomes "0".
				String fn = SUFFIX + "[" + dt + "][" + tn + "][" + proc + "]_"
						+ hash;
				File f = new File(parent, fn);
				try {
					if (f.createNewFile()) {
						file = f;
						break;
					}
				} catch (Exception e) {
				}
				try {
					tn.wait(1000l);
				} catch (Exception e) {
				}
			}
			if (file == null) {
				throw new AS2Exception("AS2Message.WorkFileError");
			} else {
				ArrayList<File> l;
				synchronized (list) {
					l = list.get(tn);
					if (l == null) {
						l = new ArrayList<File>();
						list.put(tn, l);
					}
				}
				l.add(file);
				return file;
			}
		}
	}

	public static void destroy() {

		String tn = Thread.currentThread().getName();
		tn = tn.intern();

		synchronized (tn) {
			ArrayList<File> l;
			synchronized (list) {
				l = list.get(tn);
			}
			if (l == null)
				return;
			// Delete results are not checked; the thread's entry is removed either way.
			for (int i = 0; i < l.size(); i++) {
				File f = l.get(i);
				f.delete();
			}
			l.clear();
			synchronized (list) {
				list.remove(tn);
			}
		}
	}

}
