package vic.jft.sky.ant.task;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.io.SocketOutputStream;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;

import vic.jft.sky.ant.types.FsatFtpFileCompleteType;
import vic.jplan.util.Code;
import vic.jplan.util.SimpleTemplete;
import vic.jplan.util.StringObject;

/**
 * このクラスは{@link FsatFTPClient}クライアントを使用して完了ファイルの送信を行います。<br>
 * パラメータとして、以下の情報を持ちます。
 * <ul>
 * <li>mode : ファイルの送信後、ファイルを置換するかどうか。[CMP_RENAME|CMP_MOVE|CMP_NOT_DO]。
 * <dl><dt>CMP_RENAME</dt><dd>ファイルの送信後、拡張子を変更します</dd>
 * <dt>CMP_MOVE</dt><dd>ファイルの送信後、指定のディレクトリに移動します</dd>
 * <dt>CMP_NOT_DO</dt><dd>ファイル置換を行いません</dd></dl></li>
 * <li>file : 送信先ファイル名</li>
 * <li>dir : 送信先ディレクトリ<br>modeでCMP_RENAMEが指定されている場合、送信先と同じフォルダ内でリネームを行います</li>
 * <li>fromFile : 送信元ファイル名<br>modeでCMP_MOVEが指定されている場合、fileの値が使用されます</li>
 * <li>fromDir : 送信元ディレクトリ<br>modeでCMP_RENAMEが指定されている場合は、送信先と同じフォルダとして扱われます</li>
 * <li>templete : 作成テンプレートファイル名(前に必ずパスを付加します)<br>このテンプレートファイルの内容で
 * ファイルを作成します</li>
 * <li>baseEncode : テンプレートファイル・作成ファイルの文字エンコード</li>
 * <li>encode : 作成ファイルのソースエンコード</li>
 * <li>separator : 各行の終端文字コード</li>
 * </ul>
 */
public class FsatFtpCompleteFilePutTask extends FsatFtpTask {
	/** 改行コード */
	private static final String BR = "\r\n";
	/** 改行コード無し */
	private static final String BR_NONE = "0";
	/** 拡張コマンドキー */
	private static final String EXT_CMD_CMP_KEY = "cmp.";
	/** 拡張コマンドキー */
	private static final String EXT_CMD_PST_KEY = "pst.";

	/** mode : ファイルの送信後、ファイルを置換するかどうか。[CMP_RENAME|CMP_MOVE|CMP_NOT_DO]。 */
	private String mode = null;
	/** file : 送信先ファイル名 */
	private String file = null;
	/** dir : 送信先ディレクトリ */
	private String dir = null;
	/** fromFile : 送信元ファイル名 */
	private String fromFile = null;
	/** fromDir : 送信元ディレクトリ */
	private String fromDir = null;
	/** templete : 作成テンプレートファイル名(前に必ずパスを付加します) */
	private String template = null;
	/** baseEncode : テンプレートファイル・作成ファイルの文字エンコード */
	private String baseEncode = null;
	/** テンプレートファイル */
	private File templateFile = null;
	/** encode : 作成ファイルのソースエンコード */
	private String encode = null;
	/** separator : 各行の終端文字コード */
	private String separator = null;
	/** 最大レコード長 */
	private int recLen = 0;
	/** overwriteフラグ */
	private boolean overWrite = false;

	/** JFTCompleteFileParamのリスト */
	private ArrayList params = new ArrayList();

	/** 現在ファイルを書き込み中かどうか */
	private boolean endBr = false;

	/** 相対パス指定のテンプレートファイルの基準フォルダ */
	private static String parent = null;

	/** クライアントインスタンス */
	private FsatFTPClient client = null;

	/** 入力ファイルリーダ */
	private BufferedReader reader = null;

	static {
		// Resolved once per class load and shared by every instance: relative template names are
		// looked up in a "jft" folder beside sky.root. For example, sky.root /opt/a/sky gives
		// /opt/a/jft.
		String skyRoot = AppBase.getProperty("sky.root");
		File skyRootPath = new File(skyRoot);
		parent = skyRootPath.getParent() + File.separator + "jft";
	}

	/**
	 * このクラスのコンストラクタです
	 */
	public FsatFtpCompleteFilePutTask() {
	}

	/**
	 * The mode to use (CMP_RENAME|CMP_MOVE|CMP_NOT_DO).
	 * 
	 * @param mode CMP_RENAME:ファイルの送信後、拡張子を変更します,
	 *             <br>CMP_MOVE:ファイルの送信後、指定のディレクトリに移動します<br>CMP_NOT_DO
	 *             :ファイル置換を行いません.
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * The file to storing ( the file name in remote host ).
	 * 
	 * @param file 送信先ファイル名
	 */
	public void setFile(String file) {
		this.file = file;
	}

	/**
	 * The directory to storing ( the directory name in remote host ).
	 * 
	 * @param dir 送信先ディレクトリ。<br>modeでCMP_RENAMEが指定されている場合、送信先と同じフォルダ内でリネームを行います
	 */
	public void setDir(String dir) {
		this.dir = dir;
	}

	/**
	 * The from file name ( only file name ).
	 * 
	 * @param fromFile 送信元ファイル名<br>modeでCMP_MOVEが指定されている場合、fileの値が使用されます
	 */
	public void setFromFile(String fromFile) {
		this.fromFile = fromFile;
	}

	/**
	 * The from directory name ( only file name ).
	 * 
	 * @param fromDir 送信元ディレクトリ<br>modeでCMP_RENAMEが指定されている場合、送信先と同じフォルダとして扱われます
	 */
	public void setFromDir(String fromDir) {
		this.fromDir = fromDir;
	}

	/**
	 * The templete file name for complete file.
	 * 
	 * @param templete 作成テンプレートファイル名(前に必ずパスを付加します)<br>このテンプレートファイルの内容で
	 *            ファイルを作成します
	 */
	public void setTemplete(String templete) {
		// The template name is kept only when project property cmp.mode.file.templete is
		// non-empty. Otherwise template stays null and the uploaded file is sent with no content.
		if ((getProject().getProperty("cmp.mode.file.templete") != null)
				&& (getProject().getProperty("cmp.mode.file.templete").length() > 0)) {
			// mode file use.
			this.template = templete;
		}
	}

	/**
	 * The encode for templete file.
	 * 
	 * @param baseEncode テンプレートファイル・作成ファイルの文字エンコード
	 */
	public void setBaseEncode(String baseEncode) {
		this.baseEncode = baseEncode;
	}

	/**
	 * The encode for put file.
	 * 
	 * @param encode 作成ファイルのソースエンコード
	 */
	public void setEncode(String encode) {
		this.encode = encode;
	}

	/**
	 * The line separator for put file.
	 * 
	 * @param separator 各行の終端文字コード
	 */
	public void setSeparator(String separator) {
		this.separator = separator;
	}

	/**
	 * The record length for put file.
	 * 
	 * @param recLen 最大レコード長。指定する場合、テンプレートファイルとしてe.g.Fixed( Effectively :
	 *            Multi Segment ) | Perticular Application File format(
	 *            Encode:Original ) 編集の場合にレコード長で指定した大きさで行が作成されます。<br>但し、テンプレートファイル側のtabは編集されません。
	 */
	public void setRecLen(String recLen) {
		if (recLen == null) {
			return;
		}
		try {
			// A non-numeric value is ignored and recLen keeps its previous value. The default 0
			// means lines are neither cut nor padded.
			this.recLen = Integer.parseInt(recLen);
		} catch (NumberFormatException e) {
			;
		}
	}

	/**
	 * The overwrite flag.
	 * 
	 * @param overWrite 送信先に上書きします.
	 */
	public void setOverWrite(String overWrite) {
		if (overWrite != null) {
			// Only "true", in any letter case, enables overwrite. Any other non-null value
			// disables it, and null leaves it unchanged.
			this.overWrite = "true".equals(overWrite.toLowerCase());
		}
	}

	/**
	 * テンプレート編集用のパラメータを追加します.
	 * 
	 * @param param JFTFileCompletParType
	 */
	public void addJftCompleteFileParam(FsatFtpFileCompleteType param) {
		this.params.add(param);
	}

	/**
	 * タスクのパラメータをチェックします.
	 * 
	 * @exception BuildException タスクのパラメータエラーがある場合
	 */
	protected void checkParams() throws BuildException {
		// The client is kept in a field for executeImpl. Without a connection the task fails
		// before any parameter is checked.
		client = getClient();
		if (client == null) {
			String[] args = { this.getTaskName(), this.getKeyString() };
			AppBase.log("JFTFT101W", args);
			throw new BuildException("not connected.");
		}
		/** check 'mode' */
		if (mode == null || mode.length() == 0) {
			throwParamNullError("mode");
		}
		if (!getConstantValue("file", "CMP_RENAME").equals(mode) // rename
				&& !getConstantValue("file", "CMP_MOVE").equals(mode) // move
				&& !getConstantValue("file", "CMP_NOT_DO").equals(mode)) { // not do
			throwInvalidParamError("mode", mode);
		}
		/** check 'file' */
		if (file == null || file.length() == 0) {
			throwParamNullError("file");
		}
		/** check 'dir' */
		if (dir == null) {
			// Unlike file, dir may be empty; only null is rejected.
			throwParamNullError("dir");
		}

		if (getConstantValue("file", "CMP_RENAME").equals(mode)) {
			// rename
			if (fromFile == null || fromFile.length() == 0) {
				throwParamNullError("fromFile");
			}
			// For rename, the uploaded file defaults to the same directory as the final name.
			if (fromDir == null) {
				fromDir = dir;
			}
		} else if (getConstantValue("file", "CMP_MOVE").equals(mode)) {
			// move
			if (fromDir == null) {
				throwParamNullError("fromDir");
			}
			// For move, the uploaded name equals the final name, so only the directory changes.
			fromFile = file;
		}

		if (baseEncode == null || baseEncode.length() == 0) {
			// Used only to read the template. The bytes sent use the encoding mapped from encode.
			baseEncode = System.getProperty("file.encoding");
		}
		/** check 'encode' */
		if (encode == null || encode.length() == 0) {
			throwParamNullError("encode");
		}

		/** check 'separator' */
		if (separator == null || separator.length() == 0) {
			// BR_NONE makes createLineSeparator return zero bytes, so lines are written back to
			// back.
			separator = BR_NONE;
		}

		if (client.isDebug()) {
			AppBase.debug("File Key:" + getKeyString() + " " + this.getTaskName());
			AppBase.debug("Parameters:[mode:" + mode + ",file:" + file + ",dir:" + dir + ",fromFile:" + fromFile
					+ ",fromDir:" + fromDir + ",templete:" + template + ",baseEncode:" + baseEncode + ",encode:"
					+ encode + ",separator:" + separator + "]");
			for (int i = 0; i < (params.size()); i++) {
				FsatFtpFileCompleteType type = (FsatFtpFileCompleteType) params.get(i);
				AppBase.debug("params: name=" + type.getName() + ",value=" + type.getValue(getProject()));
			}
		}
	}

	/**
	 * ファイルの完了を送信します.
	 * 
	 * @exception BuildException ビルド例外
	 */
	protected void executeImpl() throws BuildException {
		if (client.isDebug()) {
			AppBase.debug(getTaskName() + " is START.");
		}

		String fName = null;

		OutputStream out = null;

		/*
		 * テンプレートファイルのチェック.
		 */
		if (template != null && template.length() > 0) {
			// Windows(drive) or Unix absolute path
			if (chkWinAbsPath(template) || chkUnxAbsPath(template)) {
				templateFile = new File(template); // as is.
			} else {
				templateFile = new File(parent, template); // set parent.
			}
			// Checked before any remote command, so a missing template fails without touching the
			// server.
			if (!templateFile.exists() || templateFile.isDirectory()) {
				String[] args = { this.getKeyString(), templateFile.getAbsolutePath() };
				AppBase.log("JFTFT191W", args);
				String msg = "file " + templateFile.getAbsolutePath() + " not found.";
				throw new BuildException(msg);
			}
		}

		/* 送信するファイル名を設定(toFile) */
		fName = createFileName(client, fromDir, fromFile);
		if (client.isDebug()) {
			AppBase.debug("Put file name is " + fName);
		}

		try {
			if (this.overWrite) {
				// delete if exists.
				AppBase.info("--> DELE " + fName);
				// The delete result is not checked, so an absent remote file does not stop the
				// upload.
				client.deleteFile(fName);
				AppBase.info(client.createMsgString());
			}

			// binary
			AppBase.info("--> TYPE I");
			// Binary type makes the bytes written below reach the server unchanged.
			if (!client.setFileType(FTP.BINARY_FILE_TYPE)) {
				String[] args = { getKeyString(), fName };
				client.throwRemoteException("JFTFT195W", args, null);
			}
			AppBase.info(client.createMsgString());
			if (client.isDebug()) {
				AppBase.debug(client.createMsgString());
			}

			// data stream put for local defined attribution.
			AppBase.info("--> STOR " + fName);
			out = client.storeFileStream(fName);
			if (out == null) {
				String[] args = { getKeyString(), fName };
				client.throwRemoteException("JFTFT195W", args, null);
			}
			client.setSocketOutputStream((SocketOutputStream) out);

			if (client.isDebug()) {
				AppBase.debug(client.createMsgString());
			}
		} catch (BuildException be) {
			throw be;
		} catch (Exception e) {
			String[] args = { getKeyString(), fName };
			client.throwRemoteException("JFTFT195W", args, e);
		}

		if (client.isDebug()) {
			AppBase.debug("remote file " + fName + " opened.");
		}

		// read input and send.
		String enc = null;
		byte[] sp = null;
		byte[] baseStr = null;

		if (template != null && template.length() > 0) {
			enc = getConstantValue("sky", "complete.file.encoding." + encode);
			if (client.isDebug()) {
				AppBase.debug("Encode is " + enc);
			}
			sp = createLineSeparator(enc);
		}

		try {
			if (template != null && template.length() > 0) {
				// loadTemplate returns null after the last line. The separator follows every line,
				// including the last one.
				while ((baseStr = loadTemplate(enc)) != null) {
					client.setTimer(client);
					out.write(baseStr);
					if (sp.length > 0) {
						out.write(sp);
					}
				}
			}

			// The data stream must be closed before completePendingCommand reads the server's
			// final STOR reply. Otherwise that call would wait for the end of the data.
			out.flush();
			out.close();
			client.cancelTimer();

			// complete the transfer.
			if (!client.completePendingCommand()) {
				String[] args = { getKeyString(), fName };
				client.throwRemoteException("JFTFT196W", args, null);
			}

			AppBase.info(client.createMsgString());
		} catch (BuildException be) {
			throw be;
		} catch (Exception e) {
			String[] args = { getKeyString(), fName };
			client.throwRemoteException("JFTFT196W", args, e);
		} finally {
			// Close failures are ignored so they cannot replace an exception already thrown above.
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception ie) {
				;
			}
			reader = null;
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception ie) {
				;
			}
			client.cancelTimer();
		}

		// set project properties after complete put file.
		getProject().setProperty("complete.put.filename", fromFile);

		if (client.isDebug()) {
			AppBase.debug("remote file " + fName + " put end.");
		}

		String rName = null;
		// rename
		if (getConstantValue("file", "CMP_RENAME").equals(mode)) {
			// Rename and move send the same RNFR/RNTO to dir/file. They differ only in how the
			// source name was chosen and in the error arguments.
			rName = createFileName(client, dir, file);
			try {
				if (this.overWrite) {
					// delete if exists.
					AppBase.info("--> DELE " + rName);
					client.deleteFile(rName);
					AppBase.info(client.createMsgString());
				}
				AppBase.info("--> RNFR " + fName);
				AppBase.info("--> RNTO " + rName);
				if (!client.rename(fName, rName)) {
					String[] args = { getKeyString(), fName, rName };
					client.throwRemoteException("JFTFT197W", args, null);
				}
				AppBase.info(client.createMsgString());
			} catch (BuildException be) {
				throw be;
			} catch (Exception e) {
				String[] args = { getKeyString(), fName, rName };
				client.throwRemoteException("JFTFT197W", args, e);
			}
			if (client.isDebug()) {
				AppBase.debug("remote file " + fName + " rename to " + rName + ".");
			}
		} else if (getConstantValue("file", "CMP_MOVE").equals(mode)) {
			// move
			rName = createFileName(client, dir, file);
			try {
				if (this.overWrite) {
					// delete if exists.
					AppBase.info("--> DELE " + rName);
					client.deleteFile(rName);
					AppBase.info(client.createMsgString());
				}
				AppBase.info("--> RNFR " + fName);
				AppBase.info("--> RNTO " + rName);
				if (!client.rename(fName, rName)) {
					// Move failures report the two directories rather than the file names.
					String[] args = { getKeyString(), fromDir, dir };
					client.throwRemoteException("JFTFT198W", args, null);
				}
				AppBase.info(client.createMsgString());
			} catch (BuildException be) {
				throw be;
			} catch (Exception e) {
				String[] args = { getKeyString(), fromDir, dir };
				client.throwRemoteException("JFTFT198W", args, e);
			}
			if (client.isDebug()) {
				AppBase.debug("remote file " + fName + " move to " + dir + ".");
			}
		}
		// set project properties after complete file put.
		getProject().setProperty("complete.filename", file);

		Project p = getProject();
		// The presence of cmp.1 alone decides. The pst. commands run only when cmp.1 is undefined.
		if (p.getProperty("cmp.1") != null) {
			// if EXT CMP command exists then execute
			executeExtentionCommands(EXT_CMD_CMP_KEY);
			if (client.isDebug()) {
				AppBase.debug("command " + EXT_CMD_CMP_KEY + "executed.");
			}
		} else {
			// if EXT CMP command not exists then execute EXT PST command
			executeExtentionCommands(EXT_CMD_PST_KEY);
			if (client.isDebug()) {
				AppBase.debug("command " + EXT_CMD_PST_KEY + "executed.");
			}
		}

		if (client.isDebug()) {
			AppBase.debug(getTaskName() + " is END.");
		}
		// Cleared so a later run must obtain the client again through checkParams.
		client = null;
		endBr = false;
	}

	/**
	 * 指定された区切り文字のセパレータを作成します。
	 * 
	 * @param enc エンコード
	 * @return セパレータバイトデータ
	 * @exception BuildException ビルド例外
	 */
	private byte[] createLineSeparator(String enc) throws BuildException {
		byte[] sp = null;
		// separator
		if (BR_NONE.equals(separator)) {
			sp = new byte[0];
		} else {
			String tmp = getConstantValue("sky", "complete.file.break." + separator);
			if (client.isDebug()) {
				AppBase.debug("separator is " + tmp);
			}
			try {
				sp = Code.parseBytes(tmp);
			} catch (Exception e) {
				String[] args = { getKeyString(), tmp };
				AppBase.log("JFTFT192W", args);
				String msg = "Line separator " + tmp + " is invalid.";
				throw new BuildException(msg);
			}
		}
		return sp;
	}

	/**
	 * テンプレートファイルを使用して、送信ファイルをロードします。
	 * 
	 * @param enc 送信ファイル文字コード
	 * @return 送信ファイルの内容
	 * @exception BuildException テンプレート読み込みエラー時
	 */
	private byte[] loadTemplate(String enc) throws BuildException {

		try {
			if (reader == null) {
				// Opened on the first call and kept in the field, so each call continues from the
				// next unread line.
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(templateFile), baseEncode));
			}
			String line = null;
			while (((line = reader.readLine()) != null)) {
				// Lines starting with "#" are skipped. The loop stops at the first other line or
				// at end of file.
				if (!line.startsWith("#")) {
					break;
				}
			}
			// At end of template the reader is closed, and null tells the caller to stop writing.
			if (line == null) {
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (Exception ie) {
					;
				}
				reader = null;
				return null;
			}

			// Each param name in the line is replaced by its value evaluated against the current
			// project, in the order added.
			SimpleTemplete st = new SimpleTemplete(line);
			int size = params.size();
			Project p = getProject();
			for (int i = 0; i < size; i++) {
				FsatFtpFileCompleteType skp = (FsatFtpFileCompleteType) params.get(i);
				st.putReplaceString(skp.getName(), skp.getValue(p));
			}
			line = st.getString();
			// With recLen 10, a 12-character line keeps its first 10 characters. A line of 10 or
			// fewer characters goes to StringObject.concatString.
			if (recLen > 0) {
				if (line.length() > recLen) {
					// shorten
					line = line.substring(0, recLen);
				} else {
					// extend to record length.
					line = StringObject.concatString(line, recLen);
				}
			}

			// Encoded with the mapped send encoding, not with baseEncode used for reading.
			return line.getBytes(enc);

		} catch (Exception e) {
			String[] args = { getKeyString(), templateFile.getAbsolutePath() };
			AppBase.log("JFTFT194W", args);
			throw new BuildException(e);
		}

	}

	/**
	 * Windowsの絶対パスを表すかのチェックを行います.
	 * 
	 * @param dirPtn ディレクトリパス
	 * @return boolean Windowsの絶対パスに該当した場合はtrue
	 */
	private boolean chkWinAbsPath(String dirPtn) {
		if (dirPtn == null || dirPtn.length() < 3) {
			return false;
		}
		if (dirPtn.charAt(1) != ':') {
			return false;
		}
		if (dirPtn.charAt(2) != '/' && dirPtn.charAt(2) != '\\') {
			return false;
		}
		return true;
	}

	/**
	 * Unixの絶対パスを表すかのチェックを行います.
	 * 
	 * @param dirPtn ディレクトリパス
	 * @return boolean Unixの絶対パスに該当した場合はtrue
	 */
	private boolean chkUnxAbsPath(String dirPtn) {
		if (dirPtn == null || dirPtn.length() < 1) {
			return false;
		}
		if (!dirPtn.startsWith("/")) {
			return false;
		}
		return true;
	}
}
