/*
 * Adds an execution ID and a file path to the base file info. Each has a null flag kept through
 * setNull/isNull and is validated only while check mode is on. getCheckFinishedInfo copies this
 * object into a fresh instance in check mode. relatedIndividualCheck then uses the shFlKbn and
 * strDrcKbn codes to decide which of the two values survive, and normalises the path.
 * getFilePathAndName splits the stored path at its last slash.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonIgnore;

import vic.jft.monitor.util.FSystemUtil;

public class FdiViewFileWebInfo extends FdiFileInfo {

	private static final long serialVersionUID = 669635132659138992L;
	public static final int   LEN_EXEID  = 12;

	public static final int   LEN_FILEPATH       = 256;

	/**
	 * EXEID
	 */
	public String exeId;

	/**
	 * FILEPATH
	 */
	public String filePath;

	public FdiViewFileWebInfo() {
		super();
		initialize();
	}

	/**
	  * 実行IDの設定。<br>
	  *
	  * @param key
	  *            実行ID
	  * @exception OutOfRangeException
	  *                規定外の長さの時
	  */
	public void setExeId(String key)
			throws OutOfRangeException {
		if (key == null) {
			this.setNull( "exeId", true);
			return;
		} else {
			if (isCheck()) {
				// An empty string is rejected as well as anything over 12 characters; null skips
				// this check in both modes.
				if (key.length() > LEN_EXEID || key.length() == 0) {
					throw new OutOfRangeException(this, "EXEID");
				}
			}
		}
		this.setNull( "exeId", false);
		this.exeId = key;
	}

	/**
	 * 実行IDの取得。<br>
	 *
	 * @return 実行ID
	 */
	public String getExeId() {
		if (isNull( "exeId" )) {
			return null;
		} else {
			return exeId;
		}
	}

	/**
	  * 電子納品ファイルのパスの設定。<br>
	  *チェック機能もあり。
	  * @param filePath
	  *            電子納品ファイルのパス
	  * @exception OutOfRangeException
	  *                規定外の長さの時
	  */
	public void setFilePath(String filePath)
			throws OutOfRangeException {
		if (filePath == null) {
			this.setNull( "filePath", true);
			return;
		} else {
			if (isCheck()) {
				try {
					// The bound is in Shift_JIS bytes, not characters: 130 full-width characters
					// make 260 bytes and fail the 256 limit. Any failure here, including an
					// unsupported charset, becomes OutOfRangeException for FILEPATH.
					long nDLen = filePath.getBytes("SJIS").length;
					if (nDLen > LEN_FILEPATH || nDLen < 1) {
						throw new Exception("");
					}
				} catch (Exception e) {
					throw new OutOfRangeException(this, "FILEPATH");
				}
			}
		}
		this.setNull( "filePath", false);
		this.filePath = filePath;
	}

	/**
	 * 電子納品ファイルのパスの取得。<br>
	 *
	 * @return 電子納品ファイルのパス
	 */
	public String getFilePath() {
		if (isNull( "filePath" )) {
			return null;
		} else {
			return filePath;
		}
	}

	/**
	 * 電子納品ファイルのパスの取得。<br>
	 *
	 * @return 電子納品ファイルのパス
	 */
	@JsonIgnore
	public String[] getFilePathAndName() {
		String aDir = "";	//ファイルパス
		String aFile = "";	//ファイル名
		// A null-flagged or blank path yields two empty strings.
		if (isNull("filePath") || filePath.trim().length() == 0) {
			return new String[]{aDir, aFile};
		}

		// Only '/' splits: "a/b/c.txt" gives {"a/b", "c.txt"} and "c.txt" gives {"", "c.txt"};
		// backslashes are not treated as separators here.
		int nPos = filePath.lastIndexOf('/');
		if (nPos < 0) {
			aFile = filePath;
		} else {
			aDir  = filePath.substring(0, nPos);
			aFile = filePath.substring(nPos + 1);
		}
		return new String[]{aDir, aFile};
	}

	@JsonIgnore
	@Override
	public FdiFileInfo getCheckFinishedInfo()
			throws OutOfRangeException {
		FdiViewFileWebInfo result = new FdiViewFileWebInfo();
		// Uses the same pattern as the JX subclass: validation runs on the copy, and check mode is
		// reset whether it succeeds or throws.
		result.onCheck();

		try {
			this.relatedCommonCheck(result, this);
			this.relatedIndividualCheck(result, this);

		} catch (OutOfRangeException e) {
			result.offCheck();
			throw e;
		}
		result.offCheck();
		return result;
	}

	protected void relatedIndividualCheck(FdiViewFileWebInfo afterInfo, FdiViewFileWebInfo beforeInfo)
						throws OutOfRangeException {
		// A "T" file keeps neither execution ID nor path and has cNoCryMth cleared; every other
		// file gets cNoCryMth "0".
		if("T".equals(afterInfo.getShFlKbn())) {
			afterInfo.setExeId(null);
			afterInfo.setFilePath(null);
			afterInfo.setCNoCryMth(null);
		} else {
			afterInfo.setCNoCryMth("0");
			// The execution ID survives only for strDrcKbn "T" with shFlKbn "H", and when
			// isSkyCoop is set it must be non-empty in that case.
			if("T".equals(afterInfo.getStrDrcKbn())
					&& "H".equals(afterInfo.getShFlKbn())) {
				if((isSkyCoop
						&& (beforeInfo.getExeId() == null
						|| beforeInfo.getExeId().length() == 0))) {
					throw new OutOfRangeException(this, "EXEID");
				}
				afterInfo.setExeId(FSystemUtil.convNull(beforeInfo.getExeId()));
			} else {
				afterInfo.setExeId(null);
			}

			String fPath = FSystemUtil.convNull(beforeInfo.getFilePath());
			if ((isSkyCoop && (fPath == null || fPath.length() == 0))) {
				throw new OutOfRangeException(this, "FILEPATH");
			}

			if (fPath != null) {
				// Normalises the path: backslashes become slashes, a trailing slash is rejected,
				// and one leading slash is dropped, so "\dir\f.xml" becomes "dir/f.xml" before
				// setFilePath checks its byte length.
				fPath = fPath.replace('\\', '/');

				if (fPath.endsWith("/")) {
					throw new OutOfRangeException(this, "FILEPATH");
				} else {
					if (fPath.startsWith("/")) {
						fPath = fPath.substring(1);
					}
				}
			}
			afterInfo.setFilePath(fPath);
		}
	}

	/**
	 * テーブルを格納しているデータベース名を取得する。<br>
	 *
	 * @return データベース名
	 */
	@JsonIgnore
	@Override
	public String getNameSpace() {
		return "FdJFTFileWebView";
	}
}
