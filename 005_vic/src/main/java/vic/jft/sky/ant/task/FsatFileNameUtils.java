/*
 * Selects which remote entries to fetch from an FTP listing and derives local file names. Both
 * selection methods skip null, directory and unknown-type entries. They order the rest by list
 * position or by timestamp, following the TARGET_* constants, and any other target value,
 * including null, falls back to list order. getTargetFileNames also checks each name against a
 * local directory and reports which names already exist there. createRealFileName maps a fetched
 * name onto an output pattern through a shared token, which convRegex escapes before the hint is
 * split on it.
 */
package vic.jft.sky.ant.task;

import java.io.File;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.commons.net.ftp.FTPFile;

import vic.jplan.util.StringObject;

/**
 * ftp実行時やローカルファイルを操作する時のファイル名取得・操作等を行う。
 * 
 *
 */
public class FsatFileNameUtils {
	/** 受信優先順番ターゲット(リストの先頭優先) */
	public static final String TARGET_LEAD = "lead";

	/** 受信優先順番ターゲット(リストの末尾優先) */
	public static final String TARGET_LAST = "last";

	/** 受信優先順番ターゲット(古いファイル優先) */
	public static final String TARGET_OLD = "old";

	/** 受信優先順番ターゲット(新しいファイル優先) */
	public static final String TARGET_NEW = "new";

	/**
	 * 受信優先順番ターゲットに従ってファイルを取得する。
	 * 
	 * @param files ファイルリスト
	 * @param target 受信優先順番ターゲット
	 * @return ファイル(該当なしの場合、null)
	 */
	public static FTPFile getTargetFileName(final FTPFile[] files,
			final String target) {
		// Stays null when no entry qualifies, which the caller sees as no match.
		FTPFile f = null;
		// 指定された優先順番でファイル名取得処理
		// リストの末尾優先
		if (TARGET_LAST.equals(target)) {
			// Walks backwards so the last qualifying entry wins; i is offset by one so the index
			// runs from length-1 down to 0.
			for (int i = files.length; i > 0; i--) {
				FTPFile wkf = files[i - 1];
				if (wkf != null && !wkf.isDirectory() && !wkf.isUnknown()) {
					f = wkf;
					break;
				}
			}
			// タイムスタンプ優先
		} else if (TARGET_NEW.equals(target) || TARGET_OLD.equals(target)) {
			// Keyed by the Date of each timestamp, so the first and last keys are the oldest and
			// newest times. An entry whose time equals an earlier one replaces it, and undated
			// entries are not candidates. firstKey and lastKey throw on an empty map, so at least
			// one dated regular file must be present.
			TreeMap map = new TreeMap();
			for (int i = 0; i < files.length; i++) {
				FTPFile wkf = files[i];
				if (wkf != null && !wkf.isDirectory() && !wkf.isUnknown()
						&& wkf.getTimestamp() != null) {
					map.put(wkf.getTimestamp().getTime(), wkf);
				}
			}
			// 前提：１つ以上あることはチェック済
			if (TARGET_NEW.equals(target)) {
				// 最新日時を取得
				f = (FTPFile) map.get(map.lastKey());
			} else {
				// 最古日時を取得
				f = (FTPFile) map.get(map.firstKey());
			}
			// リストの先頭優先
		} else {
			// Covers TARGET_LEAD and every unrecognised target.
			for (int i = 0; i < files.length; i++) {
				FTPFile wkf = files[i];
				if (wkf != null && !wkf.isDirectory() && !wkf.isUnknown()) {
					f = wkf;
					break;
				}
			}
		}
		return f;
	}

	/**
	 * 受信優先順番ターゲットに従って並べたファイル名を取得する。
	 * 
	 * @param files ファイルリスト
	 * @param target 受信優先順番ターゲット
	 * @param dupDir 自ディレクトリ
	 * @param isIgnore 自ディレクトリに既に存在するファイルを除外する場合、true
	 * @return [0]:ファイル名配列、[1]:自ディレクトリに既に存在するファイル名リスト(なければnull)
	 */
	public static Object[] getTargetFileNames(final FTPFile[] files,
			final String target, final String dupDir, boolean isIgnore) {
		// Each listed name is resolved against this directory to test whether it already exists
		// locally.
		File dir = new File(dupDir);
		String[] fileNames = null;
		Vector dupList = null;

		// タイムスタンプ優先
		if (TARGET_NEW.equals(target) || TARGET_OLD.equals(target)) {
			// Keyed by timestamp date; names with equal timestamps share a key in list order. Entries
			// with no time are dropped here, but the list-order branch keeps them.
			TreeMap map = new TreeMap();
			// Counts only names placed in the map, so it sizes the result array exactly; undated
			// names are not counted.
			int count = 0;
			for (int i = 0; i < files.length; i++) {
				FTPFile f = files[i];
				if (f != null && !f.isDirectory() && !f.isUnknown()) {
					File dupFile = new File(dir, f.getName());
					// A name already present locally is always recorded in dupList; with isIgnore
					// it is also left out of the returned names.
					if (dupFile.exists()) {
						if (dupList == null) {
							dupList = new Vector();
						}
						dupList.addElement(f.getName());
						if (isIgnore) {
							continue;
						}
					}

					if (f.getTimestamp() != null) {
						Vector names = (Vector) map.get(f.getTimestamp().getTime());
						if (names == null) {
							names = new Vector();
							map.put(f.getTimestamp().getTime(), names);
						}
						names.addElement(f.getName());
						count++;
					}
				}
			}
			// 前提：１つ以上あることはチェック済
			int size = count;
			fileNames = new String[size];
			// i advances inside the inner loop, not in the header. Each pass takes the extreme
			// remaining key, copies all its names in arrival order and removes the key, so the
			// next pass sees the next time. Example: c at 09:00, a and b at 10:00; "new" gives [a,
			// b, c] and "old" gives [c, a, b].
			for (int i = 0; i < size;) {
				Object key = null;
				if (TARGET_NEW.equals(target)) {
					// 最新日時を取得
					key = map.lastKey();
				} else {
					// 最古日時を取得
					key = map.firstKey();
				}
				Vector names = (Vector) map.get(key);
				for (int j = 0; j < names.size(); j++) {
					fileNames[i++] = names.elementAt(j).toString();
				}
				map.remove(key);
			}
			// リスト順
		} else {
			Vector map = new Vector();
			for (int i = 0; i < files.length; i++) {
				FTPFile f = files[i];
				if (f != null && !f.isDirectory() && !f.isUnknown()) {
					File dupFile = new File(dir, f.getName());
					if (dupFile.exists()) {
						if (dupList == null) {
							dupList = new Vector();
						}
						dupList.addElement(f.getName());
						if (isIgnore) {
							continue;
						}
					}
					map.addElement(f.getName());
				}
			}
			// 前提：１つ以上あることはチェック済
			int size = map.size();
			fileNames = new String[size];
			for (int i = 0; i < size; i++) {
				fileNames[i] = map.elementAt(i).toString();
			}
		}
		// Slot 1 stays null when no listed name exists locally; the name array is empty when every
		// entry was skipped.
		Object[] result = new Object[2];
		result[0] = fileNames;
		result[1] = dupList;
		return result;
	}

	/**
	 * 配列の要素チェックを行う。 strictがfalseの場合、１つ以上nullでない 要素があればtrueとする。
	 * strictがtrueの場合、すべての要素がnullでないとtrueとする。
	 * 
	 * @param list チェック対象配列
	 * @param strict 厳密・非厳密フラグ
	 * @return チェック結果。
	 */
	public static boolean chackArrayNotNull(final Object[] list,
			final boolean strict) {
		// In non-strict mode the loop stops at the first non-null element, so o is still null
		// afterwards only when every element is null or the array is empty. Example: {null, "x"}
		// gives true, while {null, null} and {} give false. Strict mode gives true for {} and
		// false for {"x", null}.
		if (!strict) {
			// 非厳密
			Object o = null;
			for (int i = 0; i < list.length; i++) {
				o = list[i];
				if (o != null) {
					break;
				}
			}
			if (o == null) {
				return false;
			}
		} else {
			// 厳密
			for (int i = 0; i < list.length; i++) {
				if (list[i] == null) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * hint(含まれる\は除去しておく)のreplaceに対応する部分をresultから取り出し、
	 * base(含まれる\は除去しておく)のreplaceをその文字列で置換する。
	 * 
	 * @param hint
	 *            replaceを含むパターン
	 * @param result
	 *            ファイル名
	 * @param base
	 *            replaceを含む変換先パターン
	 * @param replace
	 *            トークン
	 * @return 変換後文字列。baseがnullの場合、null。
	 */
	public static String createRealFileName(final String hint,
			final String result, final String base, final String replace) {
		if (base == null) {
			return null;
		}
		// Backslashes are dropped from hint and base before any matching, so an escaped token in
		// either string matches the plain token.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < hint.length(); i++) {
			if ('\\' != hint.charAt(i)) {
				sb.append(hint.charAt(i));
			}
		}
		String hintStr = sb.toString();
		sb = new StringBuffer();
		for (int i = 0; i < base.length(); i++) {
			if ('\\' != base.charAt(i)) {
				sb.append(base.charAt(i));
			}
		}
		String baseStr = sb.toString();
		// Splitting on the escaped token cuts the hint into the text before and after it. Example:
		// hint "in_<filename>.dat", replace "<filename>", result "in_abc.dat" give the parts "in_"
		// and ".dat", and pattern becomes "abc".
		String[] parts = hintStr.split(convRegex(replace));
		String pattern = null;
		if (parts.length == 2) {
			if (result.startsWith(parts[0]) && result.endsWith(parts[1])) {
				pattern = result
						.substring(parts[0].length(), result.length()
								- parts[1].length());
				// resultがhintの前後と一致しない場合、baseをそのまま返す。
			} else {
				return baseStr;
			}
		} else if (parts.length == 1) {
			// hint:"<filename>-" -->replace:"<filename>"
			// ⇒resultの末尾からーをとる
			if (hintStr.startsWith(replace)) {
				pattern = result.substring(0, result.length()
						- parts[0].length());
				// hint:"_<filename>" -->replace:"<filename>"
				// ⇒resultの先頭から_をとる
			} else if (hintStr.endsWith(replace)) {
				// Example: hint "_<filename>" splits to the single part "_", so result "_abc"
				// yields "abc".
				pattern = result.substring(parts[0].length());
			} else {
				// Reached when the hint does not contain the token, so the base is used unchanged.
				return baseStr;
			}
		} else {
			// error
			pattern = result;
		}
		// 置換後、返す。
		return StringObject.replace(baseStr, replace, pattern);
	}

	/**
	 * 正規表現のとき、自動的に"\\"付与する。
	 * 
	 * @param replace
	 *            置換対象正記号
	 * @return 変換後文字列
	 */
	private static String convRegex(final String replace) {
		// Each character of replace found in this set gets a backslash in front, so split matches
		// the token literally; "<filename>" becomes "\<filename>".
		String metaChar = ".*+?^$()[]{}|#:=!<\\";
		StringBuffer sb = new StringBuffer();
		// メタ文字の前に\を付与する。
		for (int i = 0; i < replace.length(); i++) {
			char c = replace.charAt(i);
			boolean isMatch = false;
			for (int j = 0; j < metaChar.length(); j++) {
				char mc = metaChar.charAt(j);
				if (c == mc) {
					sb.append("\\");
					sb.append(c);
					isMatch = true;
					break;
				}
			}
			if (!isMatch) {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
