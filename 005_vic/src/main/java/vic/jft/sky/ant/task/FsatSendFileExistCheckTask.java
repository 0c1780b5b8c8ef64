/*
 * Ant task that checks whether a file already exists at the send destination and reports this
 * through a project property. It validates the dir, file and retExistValue parameters, and
 * requires regex when target equals the TAR_CMP_FILE constant. In that mode, when the file exists,
 * any other entry in dir whose name matches regex aborts the task.
 */
package vic.jft.sky.ant.task;

import java.io.File;
import java.io.FileFilter;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

import vic.jft.db.info.FdiFileFtpInfo;

/**
 * 送信先にファイルがすでに存在しているかチェックする.
 */
public class FsatSendFileExistCheckTask extends Task {
	private String dir = null;			// チェック対象ディレクトリ
	private String file = null;			// チェック対象ファイル
	private String retExistValue = null;	// 存在時に設定するプロパティ名
	private String target = null;			// チェック対象
	private String regex = null;			// 正規表現

	public void setDir(String dir) {
		this.dir = dir;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public void setRetExistValue(String retExistValue) {
		this.retExistValue = retExistValue;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setRegex(String regex) {
		this.regex = regex;
	}

	public void execute() throws BuildException {
		boolean cmpMode = false;

		if ((this.dir == null) || (this.dir.length() == 0)) {
			// dirパラメータ未設定エラー
			String[] params = { this.getKeyString(), this.getTaskName(), "dir" };
			AppBase.log("JFTFT001W", params);
			throw new BuildException("dir parameter didn't set.");
		}

		if ((this.file == null) || (this.file.length() == 0)) {
			// fileパラメータ未設定エラー
			String[] params = { this.getKeyString(), this.getTaskName(), "file" };
			AppBase.log("JFTFT001W", params);
			throw new BuildException("file parameter didn't set.");
		}

		if ((this.retExistValue == null) || (this.retExistValue.length() == 0)) {
			// retExistValueパラメータ未設定エラー
			String[] params = { this.getKeyString(), this.getTaskName(), "retExistValue" };
			AppBase.log("JFTFT001W", params);
			throw new BuildException("retExistValue parameter didn't set.");
		}

		// With no target given, the object-file constant is used, which leaves completion-file
		// mode off.
		if (this.target == null || this.target.length() == 0) {
			this.target = FdiFileFtpInfo.getConstantValue("TAR_OBJ_FILE");
		}

		if (FdiFileFtpInfo.getConstantValue("TAR_CMP_FILE").equals(this.target)) {
			cmpMode = true;
			if (this.regex == null || this.regex.length() == 0) {
				// regexパラメータ未設定エラー
				String[] params = { this.getKeyString(), this.getTaskName(), "regex" };
				AppBase.log("JFTFT001W", params);
				throw new BuildException("regex parameter didn't set.");
			}
		}

		// ファイルの存在確認
		File fl = new File(this.dir + "/" + this.file);

		if (fl.exists() == false) {
			return;
		}

		// setNewProperty leaves an already-defined property unchanged, so the flag cannot be
		// overwritten once set.
		getProject().setNewProperty(this.retExistValue, "true");	// ファイルが存在

		// In plain mode the only output is the property set above.
		if (cmpMode == false) {
			return;
		}

		File d = new File(this.dir);
		// listFiles returns null when dir is not a readable directory, and the null check below
		// handles that case.
		File[] list = d.listFiles(new _RegexFileFilter());

		// 完了ファイルの存在確認
		if (list != null && list.length != 0) {
			String[] params = { this.getKeyString(), fl.getAbsolutePath() };
			AppBase.log("JFTFT328W", params);
			throw new BuildException("complete file exist.");
		}

		return;
	}

	public String getKeyString() {
		Project p = getProject();

		StringBuffer sb = new StringBuffer();

		sb.append(p.getProperty("termid"));
		sb.append("/");
		sb.append(p.getProperty("unyoid"));
		sb.append("/");
		sb.append(p.getProperty("regymd"));
		sb.append("/");
		sb.append(p.getProperty("loadno"));

		return new String(sb);
	}

	// ファイル名が正規表現と一致するかチェックするFilter
	private class _RegexFileFilter implements FileFilter {
		/**
		 * String.matches must match the whole name, so the pattern "done" accepts only a file
		 * named exactly done.
		 */
		public boolean accept(File pathname) {
			String name = pathname.getName();
			return name.matches(regex);
		}
	}
}
