/*
 * Keeps login users as tab-separated records in a UTF-8 text file and answers the login and
 * user-maintenance messages from it. Every public method is synchronized and starts by loading the
 * whole file into an id-keyed LinkedHashMap. Changing methods edit that map and save it back
 * whole, so file order is kept and a rewritten record keeps its place. Answers go back on the same
 * message: result true, or false with an error code, with I/O failures logged through the servlet
 * by fail.
 */
package vic.jtop.servlet.user;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Vector;

import vic.jplan.servlet.ServletBase;
import vic.jtop.message.TLoginMsg;
import vic.jtop.message.TUserListMsg;
import vic.jtop.message.TUserMsg;
import vic.jtop.message.info.TUserInfo;

/**
 * The user file behind TUserServlet: a UTF-8 text file, one user a line,
 * "userId<TAB>password<TAB>access<TAB>tool" (tool is 1 when the user may use the tool frame).
 * Lines that are empty or start with '#' are skipped. The file is read on every call and
 * written back whole after a change.
 */
public class TUserFileText implements TUserFile {

	private File file;
	private ServletBase servlet;

	public TUserFileText(String path, String fileName, ServletBase servlet) {
		this.file = new File(path, fileName);
		this.servlet = servlet;
	}

	public synchronized TLoginMsg confirmRecord(TLoginMsg msg) {
		TUserInfo info = msg.getUserInfo();
		String[] rec = null;
		try {
			// Ids are trimmed on both sides, since load trims the stored id, so " bob " finds the
			// record of bob. A null id looks up "".
			rec = (String[]) load().get(trim(info.getUserId()));
		} catch (IOException e) {
			return (TLoginMsg) fail(msg, "COMMON_SYSTEM_EM", e);
		}
		// An unknown id and a wrong password both give LOGIN_INVALID_EM with entry false.
		if (rec == null || !rec[1].equals(trim(info.getPassword()))) {
			msg.setEntry(false);
			msg.setResult(false);
			msg.setError("LOGIN_INVALID_EM");
			return msg;
		}
		try {
			fill(info, rec);
		} catch (Exception e) {
			return (TLoginMsg) fail(msg, "USER_CRUSHED_EM", e);
		}
		msg.setEntry(true);
		msg.setResult(true);
		return msg;
	}

	public synchronized TUserMsg insertRecord(TUserMsg msg) {
		TUserInfo info = msg.getUserInfo();
		try {
			LinkedHashMap users = load();
			String id = trim(info.getUserId());
			// A duplicate id is refused before anything is written, so the file stays unchanged.
			if (users.containsKey(id)) {
				msg.setResult(false);
				msg.setError("USER_DUPLICATE_EM");
				return msg;
			}
			// The password is stored trimmed, matching the trimmed comparison at login.
			users.put(id, record(id, trim(info.getPassword()), info));
			save(users);
		} catch (IOException e) {
			return (TUserMsg) fail(msg, "COMMON_SYSTEM_EM", e);
		}
		msg.setResult(true);
		return msg;
	}

	public synchronized TUserMsg inquiryRecord(TUserMsg msg) {
		TUserInfo info = msg.getUserInfo();
		try {
			String[] rec = (String[]) load().get(trim(info.getUserId()));
			if (rec == null) {
				msg.setResult(false);
				msg.setError("USER_NOTFOUND_EM");
				return msg;
			}
			fill(info, rec);
		} catch (IOException e) {
			return (TUserMsg) fail(msg, "COMMON_SYSTEM_EM", e);
		} catch (Exception e) {
			return (TUserMsg) fail(msg, "USER_CRUSHED_EM", e);
		}
		msg.setResult(true);
		return msg;
	}

	public synchronized TUserMsg deleteRecord(TUserMsg msg) {
		TUserInfo info = msg.getUserInfo();
		try {
			LinkedHashMap users = load();
			// remove returns null for an absent id, which is reported as not found without saving.
			if (users.remove(trim(info.getUserId())) == null) {
				msg.setResult(false);
				msg.setError("USER_NOTFOUND_EM");
				return msg;
			}
			save(users);
		} catch (IOException e) {
			return (TUserMsg) fail(msg, "COMMON_SYSTEM_EM", e);
		}
		msg.setResult(true);
		return msg;
	}

	/** The old password must match; an empty new password keeps the old one. */
	public synchronized TUserMsg replaceRecord(TUserMsg msg) {
		TUserInfo info = msg.getUserInfo();
		try {
			LinkedHashMap users = load();
			String id = trim(info.getUserId());
			String[] rec = (String[]) users.get(id);
			if (rec == null) {
				msg.setResult(false);
				msg.setError("USER_NOTFOUND_EM");
				return msg;
			}
			if (!rec[1].equals(trim(info.getPassword()))) {
				msg.setResult(false);
				msg.setError("USER_PASSWORD_EM");
				return msg;
			}
			// trim turns a null new password into "", so a null or blank new password keeps the
			// stored one. For example, " " keeps rec[1].
			String pwd = trim(info.getNewPassword());
			info.setToolEnabled("1".equals(rec[3])); // the screen has no tool setting: keep it
			users.put(id, record(id, pwd.length() == 0 ? rec[1] : pwd, info));
			save(users);
		} catch (IOException e) {
			return (TUserMsg) fail(msg, "COMMON_SYSTEM_EM", e);
		}
		msg.setResult(true);
		return msg;
	}

	public synchronized TUserListMsg getAllUserID(TUserListMsg msg) {
		Vector list = new Vector();
		try {
			for (Object o : load().values()) {
				String[] rec = (String[]) o;
				TUserInfo info = new TUserInfo();
				// The id is taken from the record, since this new info has none.
				info.setUserId(rec[0]);
				fill(info, rec);
				list.addElement(info);
			}
		} catch (IOException e) {
			return (TUserListMsg) fail(msg, "COMMON_SYSTEM_EM", e);
		} catch (Exception e) {
			return (TUserListMsg) fail(msg, "USER_CRUSHED_EM", e);
		}
		msg.setUserInfo(list);
		msg.setResult(true);
		return msg;
	}

	private void fill(TUserInfo info, String[] rec) throws Exception {
		info.setPassword(rec[1]);
		info.setAccess(rec[2]);
		info.setToolEnabled("1".equals(rec[3]));
	}

	/**
	 * A null access is stored as an empty field, so the saved line never holds the text null.
	 */
	private String[] record(String id, String pwd, TUserInfo info) {
		String access = info.getAccess() == null ? "" : info.getAccess();
		return new String[] { id, pwd, access, info.isToolEnabled() ? "1" : "0" };
	}

	private static String trim(String s) {
		return s == null ? "" : s.trim();
	}

	private vic.jtop.message.TMonitorMsg fail(vic.jtop.message.TMonitorMsg msg, String code,
			Exception e) {
		servlet.outputLog(ServletBase.WARNER, "User file " + file + ": " + e);
		msg.setResult(false);
		msg.setError(code);
		return msg;
	}

	private LinkedHashMap load() throws IOException {
		LinkedHashMap users = new LinkedHashMap();
		if (!file.exists()) {
			return users;
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file),
				"UTF-8"));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				// Only lines with '#' in the first column are skipped, so an indented '#' line is
				// read as a record.
				if (line.trim().length() == 0 || line.startsWith("#")) {
					continue;
				}
				// Three tabs are appended and split keeps trailing empties, so f always has at
				// least four fields. For example, "bob\tpw" gives bob, pw, an empty access and an
				// empty tool, which reads as tool off. Only the id is trimmed.
				String[] f = (line + "\t\t\t").split("\t", -1);
				String[] rec = new String[] { f[0].trim(), f[1], f[2], f[3] };
				// A later line with the same id replaces the earlier record but keeps the first
				// one's position.
				users.put(rec[0], rec);
			}
		} finally {
			in.close();
		}
		return users;
	}

	private void save(LinkedHashMap users) throws IOException {
		PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file),
				"UTF-8"));
		try {
			// The header starts with '#', so load skips it when the file is read back.
			out.println("# userId<TAB>password<TAB>access<TAB>tool");
			for (Object o : users.values()) {
				String[] rec = (String[]) o;
				out.println(rec[0] + "\t" + rec[1] + "\t" + rec[2] + "\t" + rec[3]);
			}
		} finally {
			out.close();
		}
		// PrintWriter swallows write errors, so checkError is how a failed write reaches the
		// caller as an IOException.
		if (out.checkError()) {
			throw new IOException("write failed");
		}
	}
}
