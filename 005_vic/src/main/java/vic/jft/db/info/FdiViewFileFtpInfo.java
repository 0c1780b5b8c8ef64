/*
 * Holds one FTP file-transfer definition for a view as string codes, paths, names and one integer
 * limit, and maps each property to a short JSON key through Jackson annotations. Each setter
 * records the null state through the inherited setNull flag; when isCheck() is true it also checks
 * the value against an FdiInfoItems code list (built in addItems from FdiFileFtpInfo tables) or a
 * length limit, and throws OutOfRangeException if it fails. Getters return null, or 0 for the
 * integer, whenever that flag is set. getCheckFinishedInfo builds a fresh instance and copies
 * every value through those setters, with onCheck() called first. relatedDtlCheck runs a fixed
 * chain of cross-field checks on this instance (sync, file, pre-processing, placement,
 * post-processing, compression, task); the chain may normalize paths or force codes, and it throws
 * on the first inconsistency, with a field label read from FrRes bundles.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.resource.InvalidResourceException;

/**
 * <p/>
 * ファイル転送定義(FTP) コンテナ。
 * <p/>
 * 
 */
public class FdiViewFileFtpInfo extends FdiViewFileWebInfo
{
	/** リネームチェック区分 自動振分 */
	private static final int PLC_RENAME = 0;

	/** リネームチェック区分 後処理 */
	private static final int PST_RENAME = 1;

	/** リネームチェック区分 圧縮 */
	private static final int CMP_RENAME = 2;

	/** リネームチェック区分 前処理 */
	private static final int PRE_RENAME = 3;

	/** シリアルバージョン */
	private static final long serialVersionUID = -1651927386617849030L;

	/** 転送モード有効桁数 */
	public static final int LEN_TRNMD = 1;

	/** ファイル ファイルパス有効桁数 */
	public static final int LEN_FILEPATH = 64;

	/** 連動状態有効桁数 */
	public static final int LEN_MONSYNC = 1;

	/** PLC実行ID有効桁数 */
	public static final int LEN_PLCEXEID = 12;

	/** ファイル名前位 接頭有効桁数 */
	public static final int LEN_FLNMPFX = 12;

	/** ファイル名前位 拡張有効桁数 */
	public static final int LEN_FLNMEXT = 12;

	/** 相手ファイル名前位 接頭有効桁数 */
	public static final int LEN_RELFLNMPFX = 12;

	/** 相手ファイル名前位 拡張有効桁数 */
	public static final int LEN_RELFLNMEXT = 12;

	/** 連動ディレクトリ有効桁数 */
	public static final int LEN_SYNDIR = 192;

	/** 連動ファイル名前位 有効桁数 */
	public static final int LEN_SYNFLNM = 32;

	/** 連動前ファイル名前位 有効桁数 */
	public static final int LEN_SYNSFLNM = 36;

	/** 連動後ファイル名前位 有効桁数 */
	public static final int LEN_SYNRFLNM = 36;

	/** 希望同時転送ファイル数有効桁数 */
	public static final int LEN_SYNFLLMT = 4;

	/** 移動ディレクトリ(前) 有効桁数 */
	public static final int LEN_PREMVDIR = 192;

	/** 前ファイル拡張有効桁数 */
	public static final int LEN_PREFLNMEXT = 16;

	/** 移動ディレクトリ(後) 有効桁数 */
	public static final int LEN_PSTMVDIR = 192;

	/** 後ファイル固有ID有効桁数 */
	public static final int LEN_PSTFLNMID = 16;

	/** 相手方ファイル転送 放置フォルダ名サイズ */
	public static final int LEN_RELFLTEMP = 256;

	/** 圧縮ファイル格納フォルダ有効桁数 */
	public static final int LEN_CMPMVDIR = 192;

	/** 圧縮ファイル固有ID有効桁数 */
	public static final int LEN_CMPFLNMID = 16;

	/** PLC固有ID有効桁数 */
	public static final int LEN_PLCFLNMID = 16;

	/** フォルダ振分有効桁数 */
	public static final int LEN_PLCMVDIR = 192;

	/** 転送先パス有効桁数 */
	public static final int LEN_TRNSDIR = 256;

	/** 転送モード */
	public String trnmd;

	/** 連動状態 */
	public String monsync;

	/** PLC実行ID */
	public String plcexeid;

	/** 対象 */
	public String target;

	/** 処理ファイル */
	public String treatFile;

	/** ファイル名前位 */
	public String name;

	/** ファイル名前位 接頭 */
	public String flnmpfx;

	/** ファイル名前位 パターン */
	public String flnmptn;

	/** ファイル名前位 拡張 */
	public String flnmext;

	/** 相手ファイル名前位 接頭 */
	public String relflnmpfx;

	/** 相手ファイル名前位 パターン */
	public String relflnmptn;

	/** 相手ファイル名前位 拡張 */
	public String relflnmext;

	/** プログラム方式 */
	public String plcmode;

	/** 監視方式 */
	public String monmode;

	/** 連動方式 */
	public String synmode;

	/** 前処理方式 */
	public String premode;

	/** 相手方ファイル転送 放置設定 */
	public String relmode;

	/** 後処理方式 */
	public String pstmode;

	/** 圧縮方式 */
	public String cmpmode;

	/** 連動種別 */
	public String syntype;

	/** 連動ディレクトリ */
	public String syndir;

	/** 連動ファイル名前位 */
	public String synflnm;

	/** 連動前ファイル名前位 */
	public String synsflnm;

	/** 連動後ファイル名前位 */
	public String synrflnm;

	/** 希望同時転送ファイル数 */
	public int synfllmt;

	/** 移動ディレクトリ(前) */
	public String premvdir;

	/** 前ファイルネーミング */
	public String preflnmptn;

	/** 前ファイル拡張子 */
	public String preflnmext;

	/** 移動ディレクトリ(後) */
	public String pstmvdir;

	/** 後ファイル付加位置 */
	public String pstflnmapd;

	/** 後ファイルネーミング */
	public String pstflnmptn;

	/** 後ファイル固有ID */
	public String pstflnmid;

	/** 相手方ファイル転送 放置フォルダ名 */
	public String relfltemp;

	/** 放置データ 暗号化方式 */
	public String relflenc;

	/** 放置データ ブレーク方式 */
	public String relflbrk;

	/** 圧縮ファイル格納フォルダ */
	public String cmpmvdir;

	/** 圧縮ファイル付加位置 */
	public String cmpflnmapd;

	/** 圧縮ファイルネーミング */
	public String cmpflnmptn;

	/** 圧縮ファイル固有ID */
	public String cmpflnmid;

	/** 転送後方式 */
	public String plcmtd;

	/** 自動振分付加位置 */
	public String plcname;

	/** 自動振分ネーミング */
	public String plcflnmptn;

	/** 自動振分固有ID */
	public String plcflnmid;

	/** フォルダ振分 */
	public String plcmvdir;

	/** 自動細分化パターン */
	public  String rplcname;
	
	/** 分割マージ方式 */
	public String mltmode;
	
	/** 重複ファイル */
	public String mltdup;
	
	/** 転送先パス */
	public String trnsdir;

	// -------------------------------------------------------------------------
	// 以下コードと文字列項目の追加
	// -------------------------------------------------------------------------
	/** 転送モード */
	private FdiInfoItems trnMdItems;

	/** 連動状態 */
	private FdiInfoItems monSyncItems;
	
	/** 対象 */
	private FdiInfoItems targetItems;

	/** 処理ファイル */
	private FdiInfoItems treatItems;

	/** ファイル名前位 */
	private FdiInfoItems nameItems;

	/** ファイル名前位 パターン */
	private FdiInfoItems flNmPtnItems;

	/** 相手ファイル名前位 パターン */
	private FdiInfoItems relFlNmPtnItems;

	/** プログラム方式 */
	private FdiInfoItems plcModeItems;

	/** 監視方式 */
	private FdiInfoItems monModeItems;

	/** 連動方式 */
	private FdiInfoItems synModeItems;

	/** 前処理方式 */
	private FdiInfoItems preModeItems;

	/** 相手方ファイル転送 放置設定 */
	private FdiInfoItems relModeItems;

	/** 後処理方式 */
	private FdiInfoItems pstModeItems;

	/** 圧縮方式 */
	private FdiInfoItems cmpModeItems;

	/** 連動種別 */
	private FdiInfoItems synTypeItems;

	/** 前ファイルネーミング */
	private FdiInfoItems preFlNmPtnItems;

	/** 後ファイル付加位置 */
	private FdiInfoItems pstFlNmApdItems;

	/** 後ファイルネーミング */
	private FdiInfoItems pstFlNmPtnItems;

	/** 放置データ 暗号化方式 */
	private FdiInfoItems relFlEncItems;

	/** 放置データ ブレーク方式 */
	private FdiInfoItems relFlBrkItems;

	/** 圧縮ファイル付加位置 */
	private FdiInfoItems cmpFlNmApdItems;

	/** 圧縮ファイルネーミング */
	private FdiInfoItems cmpFlNmPtnItems;

	/** 転送後方式 */
	private FdiInfoItems plcMtdItems;

	/** 自動振分付加位置 */
	private FdiInfoItems plcNameItems;

	/** 自動振分ネーミング */
	private FdiInfoItems plcFlNmPtnItems;

	/** 自動細分化パターン */
	private FdiInfoItems rPlcNameItems;
	
	/** 分割マージ方式 */
	private FdiInfoItems rMultiModeItems;
	
	/** 重複ファイル */
	private FdiInfoItems rMultiDuplicateItems;
	
	/**
	 * デフォルトコンストラクタ
	 */
	public FdiViewFileFtpInfo()
	{
		super();
		// initialize() runs after the superclass constructor. Only addItems assigns the
		// FdiInfoItems lists that the setters below read, so those lists must exist before a
		// setter runs with checking on and before any ByName method runs.
		initialize();
	}

	/**
	 * 転送モードを設定する。 
	 * @param mode セットする転送モード
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("trnmd")
	public void setTrnMode(final String mode) throws OutOfRangeException
	{
		// A null argument only raises the trnmd flag and returns. The previous string stays in the
		// field: getTrnMode hides it behind the flag, but isAscii and isBinary read the field
		// directly and still see it.
		if (mode == null)
		{
			setNull("trnmd", true);
			return;
		}
		// The range check runs only while isCheck() is true, and the mode must then be a code
		// known to trnMdItems. An unknown code throws before the flag or the field changes, so the
		// previous value is kept.
		if (isCheck() &&  !trnMdItems.isStringCode(mode))
		{
			throw new OutOfRangeException(this, "TRNMD");
		}
		// The flag is cleared together with the assignment. A getter returns the field only while
		// its flag is clear, so the two steps must stay paired in every setter here.
		setNull("trnmd", false);
		this.trnmd = mode;
	}

	/**
	 * 転送モードを取得する。
	 * @return trnmd 転送モード
	 */
	@JsonGetter("trnmd")
	public String getTrnMode()
	{
		// The getter reads the null flag rather than the field, because setting null leaves the
		// old string in place.
		if ( isNull("trnmd") )
		{
			return null;
		}
		return trnmd;
	}

	/**
	 * 転送モードを設定する。(名前より）
	 * @param name セットする転送モード名称
	 * @exception OutOfRangeException 範囲外例外
	 */
	public void setTrnModeByName(final String name) throws OutOfRangeException
	{
		// The display name is turned into a code by trnMdItems, then passed through setTrnMode, so
		// the null handling and the range check there apply to whatever code the lookup returns.
		setTrnMode(trnMdItems.getStringCode(name));
	}

	/**
	 * 転送モードの名前の取得
	 * @return 転送モード名称
	 */
	@JsonIgnore
	public String getTrnModeByName()
	{
		if (isNull("trnmd"))
		{
			return null;
		}
		// The stored code is turned back into display text by trnMdItems. This path reads
		// trnMdItems even when checking is off, so the lists must have been built.
		return trnMdItems.getStringMessage(trnmd);
	}
	
	/**
	 * ASCIIモード判定
	 * @return ASCIIの場合、true
	 */
	@JsonIgnore
	public boolean isAscii()
	{
		// The trnmd field is compared with the ASCII constant from FdiFileFtpInfo resources. The
		// constant is on the left of equals, so a null field gives false instead of an exception.
		String key = FdiFileFtpInfo.getConstantValue("ASCII");
		if(key.equals(trnmd)) return true;
		return false;
	}

	/**
	 * BINARYモード判定
	 * @return BINARYの場合、true
	 */
	@JsonIgnore
	public boolean isBinary()
	{
		try
		{
			// If the BINARY constant cannot be read, InvalidResourceException is caught and the
			// method answers false instead of passing the error on.
			String key = FdiFileFtpInfo.getConstantValue("BINARY");
			if(key.equals(trnmd)) return true;
		}
		catch(InvalidResourceException ire)
		{
			return false;
		}
		return false;
	}

	/**
	 * 連動状態を設定する。 
	 * @param status セットする連動状態
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("monsync")
	public void setMonSync(final String status) throws OutOfRangeException
	{
		if (status == null)
		{
			setNull("monsync", true);
			return;
		}
		// This setter only limits the length to LEN_MONSYNC, one character; it keeps no code list.
		// The allowed values are checked later, in FdiTaskCheck, and only for terminal-started
		// definitions.
		if (isCheck() &&  status.length() > LEN_MONSYNC)
		{
			throw new OutOfRangeException(this, "MONSYNC");
		}
		setNull("monsync", false);
		this.monsync = status;
	}

	/**
	 * ファイルパスを設定する。 
	 * @param path セットするファイルパス
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@Override
	public void setFilePath(final String path) throws OutOfRangeException
	{
		// Overrides the inherited path setter with a byte-based limit. A null path only raises the
		// filePath flag.
		if (path == null)
		{
			setNull("filePath", true);
			return;
		}
		if (isCheck())
		{
			try
			{
				// The limit counts bytes in the Shift_JIS encoding ("SJIS"), not characters, and
				// must be between 1 and 64. For example, a path of 40 double-byte kanji encodes to
				// 80 bytes and fails. An empty string encodes to 0 bytes and also fails.
				long length = path.getBytes("SJIS").length;
				if ( length > LEN_FILEPATH || length < 1)
				{
					// The throw only jumps to the catch below. That catch turns a bad length and
					// an unsupported encoding into the same OutOfRangeException for FILEPATH.
					throw new Exception("");
				}
			}
			catch(Exception e)
			{
				throw new OutOfRangeException(this, "FILEPATH");
			}
		}
		// If the check passes, or checking is off, the path is stored as given, including
		// backslashes; FdiFileCheck converts them later.
		setNull("filePath", false);
		this.filePath = path;
	}

	/**
	 * ファイルパスを取得する。
	 * @return filePath ファイルパス
	 */
	@Override
	public String getFilePath()
	{
		if ( isNull("filePath") )
		{
			return null;
		}
		return filePath;
	}

	/**
	 * ファイルパス(前半)、ファイル名（後半）の２文字列配列を提供する。
	 * @return ファイルパスとファイル名の配列
	 */
	 @Override
	 @JsonIgnore
	 public String[] getFilePathAndName()
	 {
		 // Both parts start as empty strings. A null-flagged path, or one of only whitespace,
		 // gives {"", ""} and never nulls.
		 String p = "";
		 String n = "";
		 // 項目にnullがあったら空文字が返る
		 if( ! isNull("filePath") )
		 {
			 if(this.filePath.trim().length() != 0)
			 {
				 // Only '/' splits the parts, so a path that still holds backslashes is treated as
				 // one name.
				 int idx = this.filePath.lastIndexOf('/');
				 if(idx < 0)
				 {
					 // With no slash, the whole path is the name: "data.csv" gives {"",
					 // "data.csv"}.
					 n = this.filePath;
					 p = "";
				 }
				 else
				 {
					 // The split is at the last slash, and the slash belongs to neither part.
					 // "in/sub/data.csv" gives {"in/sub", "data.csv"}; "/data.csv" gives {"",
					 // "data.csv"}; "in/sub/" gives {"in/sub", ""}.
					 p = this.filePath.substring(0, idx);
					 n = this.filePath.substring(idx + 1);
				 }
			 }
		 }
		 return new String[]{p, n};
	 }
	
	/**
	 * 連動状態を取得する。
	 * @return monsync 連動状態
	 */
	@JsonGetter("monsync")
	public String getMonSync()
	{
		if ( isNull("monsync") )
		{
			return null;
		}
		return monsync;
	}

	/**
	 * PLC実行IDを設定する。 
	 * @param id セットするPLC実行ID
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("plcexeid")
	public void setPlcExeId(final String id) throws OutOfRangeException
	{
		if (id == null)
		{
			setNull("plcexeid", true);
			return;
		}
		// The length is limited to LEN_PLCEXEID (12 characters). Whether the ID may be empty is
		// decided later: FdiTaskCheck requires a non-empty value for terminal-started sending.
		if (isCheck() &&  id.length() > LEN_PLCEXEID)
		{
			throw new OutOfRangeException(this, "PLCEXEID");
		}
		setNull("plcexeid", false);
		this.plcexeid = id;
	}

	/**
	 * PLC実行IDを取得する。 
	 * @return plcexeid PLC実行ID
	 */
	@JsonGetter("plcexeid")
	public String getPlcExeId()
	{
		if ( isNull("plcexeid") )
		{
			return null;
		}
		return plcexeid;
	}

	/**
	 * 対象を設定する。
	 * @param status セットする対象
	 * @throws OutOfRangeException 範囲外エラー
	 */
	public void setTarget(final String status) throws OutOfRangeException
	{
		if (status == null)
		{
			setNull("target", true);
			return;
		}
		// Target carries no Jackson annotation, so Jackson uses the default bean name taken from
		// setTarget/getTarget. With checking on, the value must be a code in targetItems.
		// FdiFileCheck and FdiCmpCheck branch on it for terminal-started definitions.
		if (isCheck() &&  !targetItems.isStringCode(status))
		{
			throw new OutOfRangeException(this, "TARGET");
		}
		setNull("target", false);
		this.target = status;
	}

	/**
	 * 対象を取得する。
	 * @return target 対象
	 */
	public String getTarget()
	{
		if ( isNull("target") )
		{
			return null;
		}
		return target;
	}

	/**
	 * 対象種別を設定する。(名前より）
	 * @param name 対象種別
	 * @exception OutOfRangeException 範囲外例外
	 */
	@JsonIgnore
	public void setTargetByName(final String name) throws OutOfRangeException
	{
		// The name is turned into a code by targetItems, then passed to setTarget, so the null and
		// range rules there apply unchanged.
		setTarget(targetItems.getStringCode(name));
	}

	/**
	 * 対象種別の名前の取得
	 * @return 対象種別の名前
	 */
	@JsonIgnore
	public String getTargetByName()
	{
		if (isNull("target"))
		{
			return null;
		}
		return targetItems.getStringMessage(target);
	}

	/**
	 * 処理ファイルを設定する。
	 * @param status セットする処理ファイル
	 * @throws OutOfRangeException 範囲外エラー
	 */
	public void setTreatFile(final String status) throws OutOfRangeException
	{
		if (status == null)
		{
			setNull("treatFile", true);
			return;
		}
		// With checking on, the value must be in treatItems. Which codes fit a given target is
		// decided later, in FdiFileCheck, for terminal-started receiving.
		if (isCheck() &&  !treatItems.isStringCode(status))
		{
			throw new OutOfRangeException(this, "TREATFILE");
		}
		setNull("treatFile", false);
		this.treatFile = status;
	}

	/**
	 * 処理ファイルを取得する。
	 * @return treatFile 処理ファイル
	 */
	public String getTreatFile()
	{
		if ( isNull("treatFile") )
		{
			return null;
		}
		return treatFile;
	}

	/**
	 * 処理ファイル種別を設定する。(名前より）
	 * @param name 処理ファイル種別
	 * @exception OutOfRangeException 範囲外例外
	 */
	@JsonIgnore
	public void setTreatFileByName(final String name) throws OutOfRangeException
	{
		// The name is turned into a code by treatItems and then passed to the checked setter.
		setTreatFile(treatItems.getStringCode(name));
	}

	/**
	 * 処理ファイル種別の名前の取得
	 * @return 処理ファイル種別の名前
	 */
	@JsonIgnore
	public String getTreatFileByName()
	{
		if (isNull("treatFile"))
		{
			return null;
		}
		return treatItems.getStringMessage(treatFile);
	}

	/**
	 * ファイル名前位を設定する。
	 * @param status セットするファイル名前位
	 * @throws OutOfRangeException 範囲外エラー
	 */
	public void setName(final String status) throws OutOfRangeException
	{
		if (status == null)
		{
			setNull("name", true);
			return;
		}
		// Several branches of FdiFileCheck, and the NAM_INFO exit in checkRenameFlNm, depend on
		// this code. With checking on, only codes in nameItems are accepted.
		if (isCheck() &&  !nameItems.isStringCode(status))
		{
			throw new OutOfRangeException(this, "NAME");
		}
		setNull("name", false);
		this.name = status;
	}

	/**
	 * ファイル名前位を取得する。
	 * @return name ファイル名前位
	 */
	public String getName()
	{
		if ( isNull("name") )
		{
			return null;
		}
		return name;
	}

	/**
	 * ファイル名前位種別を設定する。(名前より）
	 * @param name ファイル名前位種別
	 * @exception OutOfRangeException 範囲外例外
	 */
	@JsonIgnore
	public void setNameByName(final String name) throws OutOfRangeException
	{
		setName(nameItems.getStringCode(name));
	}

	/**
	 * ファイル名前位種別の名前の取得
	 * @return ファイル名前位種別の名前
	 */
	@JsonIgnore
	public String getNameByName()
	{
		if (isNull("name"))
		{
			return null;
		}
		return nameItems.getStringMessage(name);
	}

	/**
	 * ファイル名前位 接頭を設定する。
	 * @param name セットするファイル名前位 接頭
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("flnmpfx")
	public void setFlNmPfx(final String name) throws OutOfRangeException
	{
		if (name == null)
		{
			setNull("flnmpfx", true);
			return;
		}
		// The prefix is limited to LEN_FLNMPFX (12 characters). The rule against a leading "." is
		// applied later by FdiFileCheck, not here.
		if (isCheck() &&  name.length() > LEN_FLNMPFX)
		{
			throw new OutOfRangeException(this, "FLNMPFX");
		}
		setNull("flnmpfx", false);
		this.flnmpfx = name;
	}

	/**
	 * ファイル名前位 接頭を取得する。
	 * @return flnmpfx ファイル名前位 接頭
	 */
	@JsonGetter("flnmpfx")
	public String getFlNmPfx()
	{
		if ( isNull("flnmpfx") )
		{
			return null;
		}
		return flnmpfx;
	}

	/**
	 * ファイル名前位パターンを設定する。
	 * @param status セットするファイル名前位パターン
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("flnmptn")
	public void setFlNmPtn(final String status) throws OutOfRangeException
	{
		if (status == null)
		{
			setNull("flnmptn", true);
			return;
		}
		// With checking on, the pattern must be in flNmPtnItems. FdiFileCheck later narrows the
		// allowed codes by direction and name rule.
		if (isCheck() &&  !flNmPtnItems.isStringCode(status))
		{
			throw new OutOfRangeException(this, "FLNMPTN");
		}
		setNull("flnmptn", false);
		this.flnmptn = status;
	}

	/**
	 * ファイル名前位パターンを取得する。
	 * @return flnmptn ファイル名前位パターン
	 */
	@JsonGetter("flnmptn")
	public String getFlNmPtn()
	{
		if ( isNull("flnmptn") )
		{
			return null;
		}
		return flnmptn;
	}

	/**
	 * ファイル名前位パターンを設定する。(名前より）
	 * @param name ファイル名前位パターン
	 * @exception OutOfRangeException 範囲外例外
	 */
	@JsonIgnore
	public void setFlNmPtnByName(final String name) throws OutOfRangeException
	{
		setFlNmPtn(flNmPtnItems.getStringCode(name));
	}

	/**
	 * ファイル名前位パターンの名前の取得
	 * @return ファイル名前位パターンの名前
	 */
	@JsonIgnore
	public String getFlNmPtnByName()
	{
		if (isNull("flnmptn"))
		{
			return null;
		}
		return flNmPtnItems.getStringMessage(flnmptn);
	}

	/**
	 * ファイル名前位 拡張を設定する。<br>
	 * 空文字は、nullと同意義。
	 * @param name セットするファイル名前位 拡張
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("flnmext")
	public void setFlNmExt(final String name) throws OutOfRangeException
	{
		// Empty text is stored as null. An empty extension copied from another container therefore
		// ends up null, and the checks that test for a missing extension treat "" and null alike.
		if (name == null || name.length() == 0)
		{
			setNull("flnmext", true);
			return;
		}
		// A non-empty extension is limited to LEN_FLNMEXT (12 characters).
		if (isCheck() &&  name.length() > LEN_FLNMEXT)
		{
			throw new OutOfRangeException(this, "FLNMEXT");
		}
		setNull("flnmext", false);
		this.flnmext = name;
	}

	/**
	 * ファイル名前位 拡張を取得する。
	 * @return flnmext ファイル名前位 拡張
	 */
	@JsonGetter("flnmext")
	public String getFlNmExt()
	{
		if ( isNull("flnmext") )
		{
			return null;
		}
		return flnmext;
	}

	/**
	 * 相手ファイル名前位 接頭を設定する。
	 * @param name セットする相手ファイル名前位 接頭
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("relflnmpfx")
	public void setRelFlNmPfx(final String name) throws OutOfRangeException
	{
		if (name == null)
		{
			setNull("relflnmpfx", true);
			return;
		}
		// The partner prefix is limited to LEN_RELFLNMPFX (12 characters). The leading-dot rule
		// and the rule that it is required come later, in FdiFileCheck and FdiPstCheck.
		if (isCheck() &&  name.length() > LEN_RELFLNMPFX)
		{
			throw new OutOfRangeException(this, "RELFLNMPFX");
		}
		setNull("relflnmpfx", false);
		this.relflnmpfx = name;
	}

	/**
	 * 相手ファイル名前位 接頭を取得する。
	 * @return relflnmpfx 相手ファイル名前位 接頭
	 */
	@JsonGetter("relflnmpfx")
	public String getRelFlNmPfx()
	{
		if ( isNull("relflnmpfx") )
		{
			return null;
		}
		return relflnmpfx;
	}

	/**
	 * 相手ファイル名前位パターンを設定する。
	 * @param status セットする相手ファイル名前位パターン
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("relflnmptn")
	public void setRelFlNmPtn(final String status) throws OutOfRangeException
	{
		if (status == null)
		{
			setNull("relflnmptn", true);
			return;
		}
		// With checking on, the partner pattern must be in relFlNmPtnItems. FdiPstCheck later also
		// refuses REL_ASTERISK when the file is forwarded.
		if (isCheck() &&  !relFlNmPtnItems.isStringCode(status))
		{
			throw new OutOfRangeException(this, "RELFLNMPTN");
		}
		setNull("relflnmptn", false);
		this.relflnmptn = status;
	}

	/**
	 * 相手ファイル名前位パターンを取得する。
	 * @return relflnmptn 相手ファイル名前位パターン
	 */
	@JsonGetter("relflnmptn")
	public String getRelFlNmPtn()
	{
		if ( isNull("relflnmptn") )
		{
			return null;
		}
		return relflnmptn;
	}

	/**
	 * 相手ファイル名前位パターンを設定する。(名前より）
	 * @param name 相手ファイル名前位パターン
	 * @exception OutOfRangeException 範囲外例外
	 */
	@JsonIgnore
	public void setRelFlNmPtnByName(final String name) throws OutOfRangeException
	{
		setRelFlNmPtn(relFlNmPtnItems.getStringCode(name));
	}

	/**
	 * 相手ファイル名前位パターンの名前の取得
	 * @return 相手ファイル名前位パターンの名前
	 */
	@JsonIgnore
	public String getRelFlNmPtnByName()
	{
		if (isNull("relflnmptn"))
		{
			return null;
		}
		return relFlNmPtnItems.getStringMessage(relflnmptn);
	}

	/**
	 * 相手ファイル名前位 拡張を設定する。<br>
	 * 空文字は、nullと同意義
	 * @param name セットする相手ファイル名前位 拡張
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("relflnmext")
	public void setRelFlNmExt(final String name) throws OutOfRangeException
	{
		// As with the own extension, "" is stored as null, so FdiPstCheck's rule of prefix or
		// extension sees an empty partner extension as absent.
		if (name == null || name.length() == 0)
		{
			setNull("relflnmext", true);
			return;
		}
		// A non-empty partner extension is limited to LEN_RELFLNMEXT (12 characters).
		if (isCheck() &&  name.length() > LEN_RELFLNMEXT)
		{
			throw new OutOfRangeException(this, "RELFLNMEXT");
		}
		setNull("relflnmext", false);
		this.relflnmext = name;
	}

	/**
	 * 相手ファイル名前位 拡張を取得する。
	 * @return relflnmext 相手ファイル名前位 拡張
	 */
	@JsonGetter("relflnmext")
	public String getRelFlNmExt()
	{
		if ( isNull("relflnmext") )
		{
			return null;
		}
		return relflnmext;
	}

	/**
	 * プログラム方式を設定する。
	 * @param status セットするプログラム方式
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("plcmode")
	public void setPlcMode(final String status) throws OutOfRangeException
	{
		if (status == null)
		{
			setNull("plcmode", true);
			return;
		}
		// With checking on, the value must be a code in plcModeItems. FdiPlcCheck also requires it
		// to be present for terminal-started sending.
		if (isCheck() &&  !plcModeItems.isStringCode(status))
		{
			throw new OutOfRangeException(this, "PLCMODE");
		}
		setNull("plcmode", false);
		this.plcmode = status;
	}

	/**
	 * プログラム方式を取得する。
	 * @return plcmode プログラム方式
	 */
	@JsonGetter("plcmode")
	public String getPlcMode()
	{
		if ( isNull("plcmode") )
		{
			return null;
		}
		return plcmode;
	}

	/**
	 * プログラム方式を設定する。(名前より）
	 * @param name プログラム方式
	 * @exception OutOfRangeException 範囲外例外
	 */
	@JsonIgnore
	public void setPlcModeByName(final String name) throws OutOfRangeException
	{
		setPlcMode(plcModeItems.getStringCode(name));
	}

	/**
	 * プログラム方式の名前の取得
	 * @return プログラム方式の名前
	 */
	@JsonIgnore
	public String getPlcModeByName()
	{
		if (isNull("plcmode"))
		{
			return null;
		}
		return plcModeItems.getStringMessage(plcmode);
	}

	/**
	 * 監視方式を設定する。
	 * @param status セットする監視方式
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("monmode")
	public void setMonMode(final String status) throws OutOfRangeException
	{
		if (status == null)
		{
			setNull("monmode", true);
			return;
		}
		// With checking on, the value must be in monModeItems. FdiFileCheck, FdiPreCheck and
		// FdiPstCheck all branch on the monitoring mode.
		if (isCheck() &&  !monModeItems.isStringCode(status))
		{
			throw new OutOfRangeException(this, "MONMODE");
		}
		setNull("monmode", false);
		this.monmode = status;
	}

	/**
	 * 監視方式を取得する。
	 * @return monmode 監視方式
	 */
	@JsonGetter("monmode")
	public String getMonMode()
	{
		if ( isNull("monmode") )
		{
			return null;
		}
		return monmode;
	}

	/**
	 * 監視方式を設定する。(名前より）
	 * @param name 監視方式
	 * @exception OutOfRangeException 範囲外例外
	 */
	@JsonIgnore
	public void setMonModeByName(final String name) throws OutOfRangeException
	{
		setMonMode(monModeItems.getStringCode(name));
	}

	/**
	 * 監視方式の名前の取得
	 * @return 監視方式の名前
	 */
	@JsonIgnore
	public String getMonModeByName()
	{
		if (isNull("monmode"))
		{
			return null;
		}
		return monModeItems.getStringMessage(monmode);
	}

	/**
	 * 連動方式を設定する。
	 * @param status セットする連動方式
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("synmode")
	public void setSynMode(final String status) throws OutOfRangeException
	{
		if (status == null)
		{
			setNull("synmode", true);
			return;
		}
		// With checking on, the value must be in synModeItems. FdiSynCheck requires it for every
		// definition except terminal-started receiving.
		if (isCheck() &&  !synModeItems.isStringCode(status))
		{
			throw new OutOfRangeException(this, "SYNMODE");
		}
		setNull("synmode", false);
		this.synmode = status;
	}

	/**
	 * 連動方式を取得する。
	 * @return synmode 連動方式
	 */
	@JsonGetter("synmode")
	public String getSynMode()
	{
		if ( isNull("synmode") )
		{
			return null;
		}
		return synmode;
	}

	/**
	 * 連動方式を設定する。(名前より）
	 * @param name 連動方式
	 * @exception OutOfRangeException 範囲外例外
	 */
	@JsonIgnore
	public void setSynModeByName(final String name) throws OutOfRangeException
	{
		setSynMode(synModeItems.getStringCode(name));
	}

	/**
	 * 連動方式の名前の取得
	 * @return 連動方式の名前
	 */
	@JsonIgnore
	public String getSynModeByName()
	{
		if (isNull("synmode"))
		{
			return null;
		}
		return synModeItems.getStringMessage(synmode);
	}

	/**
	 * 前処理方式を設定する。
	 * @param status セットする前処理方式
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("premode")
	public void setPreMode(final String status) throws OutOfRangeException
	{
		if (status == null)
		{
			setNull("premode", true);
			return;
		}
		// With checking on, the value must be in preModeItems. FdiPreCheck may overwrite it with
		// "0" for center-started receiving.
		if (isCheck() &&  !preModeItems.isStringCode(status))
		{
			throw new OutOfRangeException(this, "PREMODE");
		}
		setNull("premode", false);
		this.premode = status;
	}

	/**
	 * 前処理方式を取得する。
	 * @return premode 前処理方式
	 */
	@JsonGetter("premode")
	public String getPreMode()
	{
		if ( isNull("premode") )
		{
			return null;
		}
		return premode;
	}

	/**
	 * 前処理方式を設定する。(名前より）
	 * @param name 前処理方式
	 * @exception OutOfRangeException 範囲外例外
	 */
	@JsonIgnore
	public void setPreModeByName(final String name) throws OutOfRangeException
	{
		setPreMode(preModeItems.getStringCode(name));
	}

	/**
	 * 前処理方式の名前の取得
	 * @return 前処理方式の名前
	 */
	@JsonIgnore
	public String getPreModeByName()
	{
		if (isNull("premode"))
		{
			return null;
		}
		return preModeItems.getStringMessage(premode);
	}
	
	/**
	 * 相手方ファイル転送 放置設定を設定する。
	 * @param status 相手方ファイル転送 放置設定
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("relmode")
	public void setRelMode(final String status) throws OutOfRangeException
	{
		if (status == null)
		{
			setNull("relmode", true);
			return;
		}
		// With checking on, the value must be in relModeItems. FdiFileCheck compares it again with
		// FdiFileFtpInfo.RELMODE for center-started definitions.
		if (isCheck() &&  !relModeItems.isStringCode(status))
		{
			throw new OutOfRangeException(this, "RELMODE");
		}
		setNull("relmode", false);
		this.relmode = status;
	}

	/**
	 * 相手方ファイル転送 放置設定を取得する。
	 * @return relmode 相手方ファイル転送 放置設定
	 */
	@JsonGetter("relmode")
	public String getRelMode()
	{
		if ( isNull("relmode") )
		{
			return null;
		}
		return relmode;
	}

	/**
	 * 相手方ファイル転送 放置設定を設定する。(名前より）
	 * @param name 相手方ファイル転送 放置設定
	 * @exception OutOfRangeException 範囲外例外
	 */
	@JsonIgnore
	public void setRelModeByName(final String name) throws OutOfRangeException
	{
		setRelMode(relModeItems.getStringCode(name));
	}

	/**
	 * 相手方ファイル転送 放置設定の名前の取得
	 * @return 相手方ファイル転送 放置設定の名前
	 */
	@JsonIgnore
	public String getRelModeByName()
	{
		if (isNull("relmode"))
		{
			return null;
		}
		return relModeItems.getStringMessage(relmode);
	}

	/**
	 * 後処理方式を設定する。
	 * @param status セットする後処理方式
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("pstmode")
	public void setPstMode(final String status) throws OutOfRangeException
	{
		if (status == null)
		{
			setNull("pstmode", true);
			return;
		}
		// With checking on, the value must be in pstModeItems. FdiPstCheck may overwrite it with
		// "0", and FdiCmpCheck reads it afterwards.
		if (isCheck() &&  !pstModeItems.isStringCode(status))
		{
			throw new OutOfRangeException(this, "PSTMODE");
		}
		setNull("pstmode", false);
		this.pstmode = status;
	}

	/**
	 * 後処理方式を取得する。
	 * @return pstmode 後処理方式
	 */
	@JsonGetter("pstmode")
	public String getPstMode()
	{
		if ( isNull("pstmode") )
		{
			return null;
		}
		return pstmode;
	}

	/**
	 * 後処理方式を設定する。(名前より）
	 * @param name 後処理方式
	 * @exception OutOfRangeException 範囲外例外
	 */
	@JsonIgnore
	public void setPstModeByName(final String name) throws OutOfRangeException
	{
		setPstMode(pstModeItems.getStringCode(name));
	}

	/**
	 * 後処理方式の名前の取得
	 * @return 後処理方式の名前
	 */
	@JsonIgnore
	public String getPstModeByName()
	{
		if (isNull("pstmode"))
		{
			return null;
		}
		return pstModeItems.getStringMessage(pstmode);
	}

	/**
	 * 圧縮方式を設定する。
	 * @param status セットする圧縮方式
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("cmpmode")
	public void setCmpMode(final String status) throws OutOfRangeException
	{
		if (status == null)
		{
			setNull("cmpmode", true);
			return;
		}
		// With checking on, the value must be in cmpModeItems. FdiCmpCheck may force "1" when
		// compression does not apply.
		if (isCheck() &&  !cmpModeItems.isStringCode(status))
		{
			throw new OutOfRangeException(this, "CMPMODE");
		}
		setNull("cmpmode", false);
		this.cmpmode = status;
	}

	/**
	 * 圧縮方式を取得する。
	 * @return cmpmode 圧縮方式
	 */
	@JsonGetter("cmpmode")
	public String getCmpMode()
	{
		if ( isNull("cmpmode") )
		{
			return null;
		}
		return cmpmode;
	}

	/**
	 * 圧縮方式を設定する。(名前より）
	 * @param name 圧縮方式
	 * @exception OutOfRangeException 範囲外例外
	 */
	@JsonIgnore
	public void setCmpModeByName(final String name) throws OutOfRangeException
	{
		setCmpMode(cmpModeItems.getStringCode(name));
	}

	/**
	 * 圧縮方式の名前の取得
	 * @return 圧縮方式の名前
	 */
	@JsonIgnore
	public String getCmpModeByName()
	{
		if (isNull("cmpmode"))
		{
			return null;
		}
		return cmpModeItems.getStringMessage(cmpmode);
	}

	/**
	 * 連動種別を設定する。
	 * @param status セットする連動種別
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("syntype")
	public void setSynType(final String status) throws OutOfRangeException
	{
		if (status == null)
		{
			setNull("syntype", true);
			return;
		}
		// With checking on, the value must be in synTypeItems. FdiSynCheck accepts only
		// SYN_GENERATE_DELETE or SYN_RENAME.
		if (isCheck() &&  !synTypeItems.isStringCode(status))
		{
			throw new OutOfRangeException(this, "SYNTYPE");
		}
		setNull("syntype", false);
		this.syntype = status;
	}

	/**
	 * 連動種別を取得する。
	 * @return syntype 連動種別
	 */
	@JsonGetter("syntype")
	public String getSynType()
	{
		if ( isNull("syntype") )
		{
			return null;
		}
		return syntype;
	}

	/**
	 * 連動種別を設定する。(名前より）
	 * @param name 連動種別
	 * @exception OutOfRangeException 範囲外例外
	 */
	@JsonIgnore
	public void setSynTypeByName(final String name) throws OutOfRangeException
	{
		setSynType(synTypeItems.getStringCode(name));
	}

	/**
	 * 連動種別の名前の取得
	 * @return 連動種別の名前
	 */
	@JsonIgnore
	public String getSynTypeByName()
	{
		if (isNull("syntype"))
		{
			return null;
		}
		return synTypeItems.getStringMessage(syntype);
	}

	/**
	 * 連動ディレクトリを設定する。 
	 * @param dir セットする連動ディレクトリ
	 * @throws OutOfRangeException 範囲外エラー 
	 */
	@JsonSetter("syndir")
	public void setSynDir(final String dir) throws OutOfRangeException
	{
		if (dir == null)
		{
			setNull("syndir", true);
			return;
		}
		// The length is limited to LEN_SYNDIR (192 characters). FdiSynCheck later stores the
		// directory again after converting backslashes, so this limit applies to the text as
		// entered.
		if (isCheck() &&  dir.length() > LEN_SYNDIR)
		{
			throw new OutOfRangeException(this, "SYNDIR");
		}
		setNull("syndir", false);
		this.syndir = dir;
	}

	/**
	 * 連動ディレクトリを取得する。
	 * @return syndir 連動ディレクトリ
	 */
	@JsonGetter("syndir")
	public String getSynDir()
	{
		if ( isNull("syndir") )
		{
			return null;
		}
		return syndir;
	}

	/**
	 * 連動ファイル名前位を設定する。 
	 * @param name セットする連動ファイル名前位
	 * @throws OutOfRangeException 範囲外エラー 
	 */
	@JsonSetter("synflnm")
	public void setSynFlNm(final String name) throws OutOfRangeException
	{
		if (name == null)
		{
			setNull("synflnm", true);
			return;
		}
		// The sync file name is limited to LEN_SYNFLNM (32 characters). FdiSynCheck requires it
		// for local and remote sync.
		if (isCheck() &&  name.length() > LEN_SYNFLNM)
		{
			throw new OutOfRangeException(this, "SYNFLNM");
		}
		setNull("synflnm", false);
		this.synflnm = name;
	}

	/**
	 * 連動ファイル名前位を取得する。
	 * @return synflnm 連動ファイル名前位
	 */
	@JsonGetter("synflnm")
	public String getSynFlNm()
	{
		if ( isNull("synflnm") )
		{
			return null;
		}
		return synflnm;
	}

	/**
	 * 連動前ファイル名前位を設定する。 
	 * @param name セットする連動前ファイル名前位
	 * @throws OutOfRangeException 範囲外エラー 
	 */
	@JsonSetter("synsflnm")
	public void setSynSFlNm(final String name) throws OutOfRangeException
	{
		if (name == null)
		{
			setNull("synsflnm", true);
			return;
		}
		// The before-name is limited to LEN_SYNSFLNM (36 characters). It is required only when the
		// sync type is SYN_RENAME.
		if (isCheck() &&  name.length() > LEN_SYNSFLNM)
		{
			throw new OutOfRangeException(this, "SYNSFLNM");
		}
		setNull("synsflnm", false);
		this.synsflnm = name;
	}

	/**
	 * 連動前ファイル名前位を取得する。
	 * @return synsflnm 連動前ファイル名前位
	 */
	@JsonGetter("synsflnm")
	public String getSynSFlNm()
	{
		if ( isNull("synsflnm") )
		{
			return null;
		}
		return synsflnm;
	}

	/**
	 * 連動後ファイル名前位を設定する。 
	 * @param name セットする連動後ファイル名前位
	 * @throws OutOfRangeException 範囲外エラー 
	 */
	@JsonSetter("synrflnm")
	public void setSynRFlNm(final String name) throws OutOfRangeException
	{
		if (name == null)
		{
			setNull("synrflnm", true);
			return;
		}
		// The after-name is limited to LEN_SYNRFLNM (36 characters). It is required only when the
		// sync type is SYN_RENAME.
		if (isCheck() &&  name.length() > LEN_SYNRFLNM)
		{
			throw new OutOfRangeException(this, "SYNRFLNM");
		}
		setNull("synrflnm", false);
		this.synrflnm = name;
	}

	/**
	 * 連動後ファイル名前位を取得する。
	 * @return synrflnm 連動後ファイル名前位
	 */
	@JsonGetter("synrflnm")
	public String getSynRFlNm()
	{
		if ( isNull("synrflnm") )
		{
			return null;
		}
		return synrflnm;
	}

	/**
	 * 希望同時転送ファイル数(連動対象ファイル数)を設定する。 
	 * @param lmt セットする希望同時転送ファイル数
	 * @throws OutOfRangeException 範囲外エラー 
	 */
	@JsonSetter("synfllmt")
	public void setSynFlLmt(final int lmt) throws OutOfRangeException
	{
		// The parameter is a primitive int, so there is no null path. With checking on it must be
		// between 0 and 9999 inclusive: 9999 passes, while 10000 and -1 throw.
		if (isCheck() && (lmt < 0 || lmt >= 10000))
		{
			throw new OutOfRangeException(this, "SYNFLLMT");
		}
		
		// Any accepted number clears the null flag, so this method cannot put the limit back into
		// the null state.
		setNull("synfllmt", false);
		this.synfllmt = lmt;
	}

	/**
	 * 希望同時転送ファイル数(連動対象ファイル数)を取得する。
	 * @return synfllmt 希望同時転送ファイル数
	 */
	@JsonGetter("synfllmt")
	public int getSynFlLmt()
	{
		// A null-flagged limit reads as 0. A copy made through getCheckFinishedInfo therefore
		// turns an unset limit into a stored 0.
		if ( isNull("synfllmt") )
		{
			return 0;
		}
		return synfllmt;
	}

	/**
	 * 移動ディレクトリ(前)を設定する。 
	 * @param dir セットする移動ディレクトリ(前)
	 * @throws OutOfRangeException 範囲外エラー 
	 */
	@JsonSetter("premvdir")
	public void setPreMvDir(final String dir) throws OutOfRangeException
	{
		if (dir == null)
		{
			setNull("premvdir", true);
			return;
		}
		// The before-move directory is limited to LEN_PREMVDIR (192 characters). chkPreMvDir later
		// rewrites it with slashes.
		if (isCheck() &&  dir.length() > LEN_PREMVDIR)
		{
			throw new OutOfRangeException(this, "PREMVDIR");
		}
		setNull("premvdir", false);
		this.premvdir = dir;
	}

	/**
	 * 移動ディレクトリ(前)を取得する。
	 * @return premvdir 移動ディレクトリ(前)
	 */
	@JsonGetter("premvdir")
	public String getPreMvDir()
	{
		if ( isNull("premvdir") )
		{
			return null;
		}
		return premvdir;
	}

	/**
	 * 前ファイルネーミングを設定する。
	 * @param status セットする前ファイルネーミング
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("preflnmptn")
	public void setPreFlNmPtn(final String status) throws OutOfRangeException
	{
		if (status == null)
		{
			setNull("preflnmptn", true);
			return;
		}
		// With checking on, the value must be in preFlNmPtnItems. checkRenameFlNm treats
		// PRE_NOTHING as the "no pattern" case.
		if (isCheck() &&  !preFlNmPtnItems.isStringCode(status))
		{
			throw new OutOfRangeException(this, "PREFLNMPTN");
		}
		setNull("preflnmptn", false);
		this.preflnmptn = status;
	}

	/**
	 * 前ファイルネーミングを取得する。
	 * @return preflnmptn 前ファイルネーミング
	 */
	@JsonGetter("preflnmptn")
	public String getPreFlNmPtn()
	{
		if ( isNull("preflnmptn") )
		{
			return null;
		}
		return preflnmptn;
	}

	/**
	 * 前ファイルネーミングを設定する。(名前より）
	 * @param name 前ファイルネーミング
	 * @exception OutOfRangeException 範囲外例外
	 */
	@JsonIgnore
	public void setPreFlNmPtnByName(final String name) throws OutOfRangeException
	{
		setPreFlNmPtn(preFlNmPtnItems.getStringCode(name));
	}

	/**
	 * 前ファイルネーミングの名前の取得
	 * @return 前ファイルネーミングの名前
	 */
	@JsonIgnore
	public String getPreFlNmPtnByName()
	{
		if (isNull("preflnmptn"))
		{
			return null;
		}
		return preFlNmPtnItems.getStringMessage(preflnmptn);
	}
	
	/**
	 * 前ファイル拡張子を設定する。
	 * @param ext セットする前ファイル拡張子
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("preflnmext")
	public void setPreFlNmExt(final String ext) throws OutOfRangeException
	{
		if (ext == null)
		{
			setNull("preflnmext", true);
			return;
		}
		// The value is limited to LEN_PREFLNMEXT (16 characters). checkRenameFlNm uses it as the
		// identifier for pre-processing renames.
		if (isCheck() &&  ext.length() > LEN_PREFLNMEXT)
		{
			throw new OutOfRangeException(this, "PREFLNMEXT");
		}
		setNull("preflnmext", false);
		this.preflnmext = ext;
	}

	/**
	 * 前ファイル拡張子を取得する。
	 * @return preflnmext 前ファイル拡張子
	 */
	@JsonGetter("preflnmext")
	public String getPreFlNmExt()
	{
		if ( isNull("preflnmext") )
		{
			return null;
		}
		return preflnmext;
	}

	/**
	 * 移動ディレクトリ(後)を設定する。 
	 * @param dir セットする移動ディレクトリ(後)
	 * @throws OutOfRangeException 範囲外エラー 
	 */
	@JsonSetter("pstmvdir")
	public void setPstMvDir(final String dir) throws OutOfRangeException
	{
		if (dir == null)
		{
			setNull("pstmvdir", true);
			return;
		}
		// The after-move directory is limited to LEN_PSTMVDIR (192 characters). chkPstMvDir later
		// rewrites it with slashes.
		if (isCheck() &&  dir.length() > LEN_PSTMVDIR)
		{
			throw new OutOfRangeException(this, "PSTMVDIR");
		}
		setNull("pstmvdir", false);
		this.pstmvdir = dir;
	}

	/**
	 * 移動ディレクトリ(後)を取得する。
	 * @return pstmvdir 移動ディレクトリ(後)
	 */
	@JsonGetter("pstmvdir")
	public String getPstMvDir()
	{
		if ( isNull("pstmvdir") )
		{
			return null;
		}
		return pstmvdir;
	}

	/**
	 * 後ファイル付加位置を設定する。
	 * @param status セットする後ファイル付加位置
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("pstflnmapd")
	public void setPstFlNmApd(final String status) throws OutOfRangeException
	{
		if (status == null)
		{
			setNull("pstflnmapd", true);
			return;
		}
		// With checking on, the value must be in pstFlNmApdItems. checkRenameFlNm accepts only
		// PST_GIVING_BACK or PST_GIVING_FRONT for a rename.
		if (isCheck() &&  !pstFlNmApdItems.isStringCode(status))
		{
			throw new OutOfRangeException(this, "PSTFLNMAPD");
		}
		setNull("pstflnmapd", false);
		this.pstflnmapd = status;
	}

	/**
	 * 後ファイル付加位置を取得する。
	 * @return pstflnmapd 後ファイル付加位置
	 */
	@JsonGetter("pstflnmapd")
	public String getPstFlNmApd()
	{
		if ( isNull("pstflnmapd") )
		{
			return null;
		}
		return pstflnmapd;
	}

	/**
	 * 後ファイル付加位置を設定する。(名前より）
	 * @param name 後ファイル付加位置
	 * @exception OutOfRangeException 範囲外例外
	 */
	@JsonIgnore
	public void setPstFlNmApdByName(final String name) throws OutOfRangeException
	{
		setPstFlNmApd(pstFlNmApdItems.getStringCode(name));
	}

	
	/**
	 * 後ファイル付加位置の名前の取得
	 * @return 後ファイル付加位置の名前
	 */
	@JsonIgnore
	public String getPstFlNmApdByName()
	{
		if (isNull("pstflnmapd"))
		{
			return null;
		}
		return pstFlNmApdItems.getStringMessage(pstflnmapd);
	}

	/**
	 * 後ファイルネーミングを設定する。
	 * @param status セットする後ファイルネーミング
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("pstflnmptn")
	public void setPstFlNmPtn(final String status) throws OutOfRangeException
	{
		if (status == null)
		{
			setNull("pstflnmptn", true);
			return;
		}
		// With checking on, the value must be in pstFlNmPtnItems. PST_NOTHING marks the "no
		// pattern" case in checkRenameFlNm.
		if (isCheck() &&  !pstFlNmPtnItems.isStringCode(status))
		{
			throw new OutOfRangeException(this, "PSTFLNMPTN");
		}
		setNull("pstflnmptn", false);
		this.pstflnmptn = status;
	}

	/**
	 * 後ファイルネーミングを取得する。
	 * @return pstflnmptn 後ファイルネーミング
	 */
	@JsonGetter("pstflnmptn")
	public String getPstFlNmPtn()
	{
		if ( isNull("pstflnmptn") )
		{
			return null;
		}
		return pstflnmptn;
	}

	/**
	 * 後ファイルネーミングを設定する。(名前より）
	 * @param name 後ファイルネーミング
	 * @exception OutOfRangeException 範囲外例外
	 */
	@JsonIgnore
	public void setPstFlNmPtnByName(final String name) throws OutOfRangeException
	{
		setPstFlNmPtn(pstFlNmPtnItems.getStringCode(name));
	}

	
	/**
	 * 後ファイルネーミングの名前の取得
	 * @return 後ファイルネーミングの名前
	 */
	@JsonIgnore
	public String getPstFlNmPtnByName()
	{
		if (isNull("pstflnmptn"))
		{
			return null;
		}
		return pstFlNmPtnItems.getStringMessage(pstflnmptn);
	}

	/**
	 * 後ファイル固有IDを設定する。
	 * @param id セットする後ファイル固有ID
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("pstflnmid")
	public void setPstFlNmId(final String id) throws OutOfRangeException
	{
		if (id == null)
		{
			setNull("pstflnmid", true);
			return;
		}
		// The identifier is limited to LEN_PSTFLNMID (16 characters). checkRenameFlNm compares it
		// with the end of the extension or the start of the prefix.
		if (isCheck() &&  id.length() > LEN_PSTFLNMID)
		{
			throw new OutOfRangeException(this, "PSTFLNMID");
		}
		setNull("pstflnmid", false);
		this.pstflnmid = id;
	}

	/**
	 * 後ファイル固有IDを取得する。
	 * @return pstflnmid 後ファイル固有ID
	 */
	@JsonGetter("pstflnmid")
	public String getPstFlNmId()
	{
		if ( isNull("pstflnmid") )
		{
			return null;
		}
		return pstflnmid;
	}

	/**
	 * 相手方ファイル転送 放置フォルダ名を設定する。
	 * @param path セットする相手方ファイル転送 放置フォルダ名
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("relfltemp")
	public void setRelFlTemp(final String path) throws OutOfRangeException
	{
		if (path == null)
		{
			setNull("relfltemp", true);
			return;
		}
		// The holding folder is limited to LEN_RELFLTEMP (256 characters). FdiPstCheck checks its
		// characters only when the file is forwarded.
		if (isCheck() && path.length() > LEN_RELFLTEMP)
		{
			throw new OutOfRangeException(this, "RELFLTEMP");
		}
		setNull("relfltemp", false);
		this.relfltemp = path;
	}

	/**
	 * 相手方ファイル転送 放置フォルダ名を取得する。
	 * @return relfltemp 相手方ファイル転送 放置フォルダ名
	 */
	@JsonGetter("relfltemp")
	public String getRelFlTemp()
	{
		if ( isNull("relfltemp") )
		{
			return null;
		}
		return relfltemp;
	}

	/**
	 * 放置データ 暗号化方式を設定する。
	 * @param status セットする放置データ 暗号化方式
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("relflenc")
	public void setRelFlEnc(final String status) throws OutOfRangeException
	{
		if (status == null)
		{
			setNull("relflenc", true);
			return;
		}
		// With checking on, the value must be in relFlEncItems. FdiPstCheck compares it again with
		// FdiFileFtpInfo.RELFLENC when the file is forwarded.
		if (isCheck() &&  !relFlEncItems.isStringCode(status))
		{
			throw new OutOfRangeException(this, "RELFLENC");
		}
		setNull("relflenc", false);
		this.relflenc = status;
	}

	/**
	 * 放置データ 暗号化方式を取得する。
	 * @return relflenc 放置データ 暗号化方式 
	 */
	@JsonGetter("relflenc")
	public String getRelFlEnc()
	{
		if ( isNull("relflenc") )
		{
			return null;
		}
		return relflenc;
	}

	/**
	 * 放置データ 暗号化方式を設定する。(名前より）
	 * @param name 放置データ 暗号化方式
	 * @exception OutOfRangeException 範囲外例外
	 */
	@JsonIgnore
	public void setRelFlEncByName(final String name) throws OutOfRangeException
	{
		setRelFlEnc(relFlEncItems.getStringCode(name));
	}

	/**
	 * 放置データ 暗号化方式の名前の取得
	 * @return 放置データ 暗号化方式の名前
	 */
	@JsonIgnore
	public String getRelFlEncByName()
	{
		if (isNull("relflenc"))
		{
			return null;
		}
		return relFlEncItems.getStringMessage(relflenc);
	}

	/**
	 * 放置データ ブレーク方式を設定する。
	 * @param status セットする放置データ ブレーク方式
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("relflbrk")
	public void setRelFlBrk(final String status) throws OutOfRangeException
	{
		if (status == null)
		{
			setNull("relflbrk", true);
			return;
		}
		// With checking on, the value must be in relFlBrkItems. FdiPstCheck compares it again with
		// FdiFileFtpInfo.RELFLBRK when the file is forwarded.
		if (isCheck() &&  !relFlBrkItems.isStringCode(status))
		{
			throw new OutOfRangeException(this, "RELFLBRK");
		}
		setNull("relflbrk", false);
		this.relflbrk = status;
	}

	/**
	 * 放置データ ブレーク方式を取得する。
	 * @return relflbrk 放置データ ブレーク方式 
	 */
	@JsonGetter("relflbrk")
	public String getRelFlBrk()
	{
		if ( isNull("relflbrk") )
		{
			return null;
		}
		return relflbrk;
	}


	/**
	 * 放置データ ブレーク方式を設定する。(名前より）
	 * @param name 放置データ ブレーク方式
	 * @exception OutOfRangeException 範囲外例外
	 */
	@JsonIgnore
	public void setRelFlBrkByName(final String name) throws OutOfRangeException
	{
		setRelFlBrk(relFlBrkItems.getStringCode(name));
	}

	/**
	 * 放置データ ブレーク方式の名前の取得
	 * @return 放置データ ブレーク方式の名前
	 */
	@JsonIgnore
	public String getRelFlBrkByName()
	{
		if (isNull("relflbrk"))
		{
			return null;
		}
		return relFlBrkItems.getStringMessage(relflbrk);
	}

	/**
	 * 圧縮ファイル格納フォルダを設定する。 
	 * @param dir セットする圧縮ファイル格納フォルダ
	 * @throws OutOfRangeException 範囲外エラー 
	 */
	@JsonSetter("cmpmvdir")
	public void setCmpMvDir(final String dir) throws OutOfRangeException
	{
		if (dir == null)
		{
			setNull("cmpmvdir", true);
			return;
		}
		// The compressed-file folder is limited to LEN_CMPMVDIR (192 characters). chkCmpMvDir
		// later rewrites it with slashes.
		if (isCheck() &&  dir.length() > LEN_CMPMVDIR)
		{
			throw new OutOfRangeException(this, "CMPMVDIR");
		}
		setNull("cmpmvdir", false);
		this.cmpmvdir = dir;
	}

	/**
	 * 圧縮ファイル格納フォルダを取得する。
	 * @return cmpmvdir 圧縮ファイル格納フォルダ
	 */
	@JsonGetter("cmpmvdir")
	public String getCmpMvDir()
	{
		if ( isNull("cmpmvdir") )
		{
			return null;
		}
		return cmpmvdir;
	}

	/**
	 * 圧縮ファイル付加位置を設定する。
	 * @param status セットする圧縮ファイル付加位置
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("cmpflnmapd")
	public void setCmpFlNmApd(final String status) throws OutOfRangeException
	{
		if (status == null)
		{
			setNull("cmpflnmapd", true);
			return;
		}
		// With checking on, the value must be in cmpFlNmApdItems. checkRenameFlNm accepts only
		// CMP_GIVING_BACK or CMP_GIVING_FRONT.
		if (isCheck() &&  !cmpFlNmApdItems.isStringCode(status))
		{
			throw new OutOfRangeException(this, "CMPFLNMAPD");
		}
		setNull("cmpflnmapd", false);
		this.cmpflnmapd = status;
	}

	/**
	 * 圧縮ファイル付加位置を取得する。
	 * @return cmpflnmapd 圧縮ファイル付加位置
	 */
	@JsonGetter("cmpflnmapd")
	public String getCmpFlNmApd()
	{
		if ( isNull("cmpflnmapd") )
		{
			return null;
		}
		return cmpflnmapd;
	}

	/**
	 * 圧縮ファイル付加位置を設定する。(名前より）
	 * @param name 圧縮ファイル付加位置
	 * @exception OutOfRangeException 範囲外例外
	 */
	@JsonIgnore
	public void setCmpFlNmApdByName(final String name) throws OutOfRangeException
	{
		setCmpFlNmApd(cmpFlNmApdItems.getStringCode(name));
	}

	/**
	 * 圧縮ファイル付加位置の名前の取得
	 * @return 圧縮ファイル付加位置の名前
	 */
	@JsonIgnore
	public String getCmpFlNmApdByName()
	{
		if (isNull("cmpflnmapd"))
		{
			return null;
		}
		return cmpFlNmApdItems.getStringMessage(cmpflnmapd);
	}

	
	/**
	 * 圧縮ファイルネーミングを設定する。
	 * @param status セットする圧縮ファイルネーミング
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("cmpflnmptn")
	public void setCmpFlNmPtn(final String status) throws OutOfRangeException
	{
		if (status == null)
		{
			setNull("cmpflnmptn", true);
			return;
		}
		// With checking on, the value must be in cmpFlNmPtnItems. CMP_NOTHING marks the "no
		// pattern" case in checkRenameFlNm.
		if (isCheck() &&  !cmpFlNmPtnItems.isStringCode(status))
		{
			throw new OutOfRangeException(this, "CMPFLNMPTN");
		}
		setNull("cmpflnmptn", false);
		this.cmpflnmptn = status;
	}

	/**
	 * 圧縮ファイルネーミングを取得する。
	 * @return cmpflnmptn 圧縮ファイルネーミング
	 */
	@JsonGetter("cmpflnmptn")
	public String getCmpFlNmPtn()
	{
		if ( isNull("cmpflnmptn") )
		{
			return null;
		}
		return cmpflnmptn;
	}

	/**
	 * 圧縮ファイルネーミングを設定する。(名前より）
	 * @param name 圧縮ファイルネーミング
	 * @exception OutOfRangeException 範囲外例外
	 */
	@JsonIgnore
	public void setCmpFlNmPtnByName(final String name) throws OutOfRangeException
	{
		setCmpFlNmPtn(cmpFlNmPtnItems.getStringCode(name));
	}

	/**
	 * 圧縮ファイルネーミングの名前の取得
	 * @return 圧縮ファイルネーミングの名前
	 */
	@JsonIgnore
	public String getCmpFlNmPtnByName()
	{
		if (isNull("cmpflnmptn"))
		{
			return null;
		}
		return cmpFlNmPtnItems.getStringMessage(cmpflnmptn);
	}

	

	/**
	 * 圧縮ファイル固有IDを設定する。
	 * @param id セットする圧縮ファイル固有ID
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("cmpflnmid")
	public void setCmpFlNmId(final String id) throws OutOfRangeException
	{
		if (id == null)
		{
			setNull("cmpflnmid", true);
			return;
		}
		// The identifier is limited to LEN_CMPFLNMID (16 characters). For compression it is tested
		// against the partner name fields, not the file's own.
		if (isCheck() &&  id.length() > LEN_CMPFLNMID)
		{
			throw new OutOfRangeException(this, "CMPFLNMID");
		}
		setNull("cmpflnmid", false);
		this.cmpflnmid = id;
	}

	/**
	 * 圧縮ファイル固有IDを取得する。
	 * @return cmpflnmid 圧縮ファイル固有ID
	 */
	@JsonGetter("cmpflnmid")
	public String getCmpFlNmId()
	{
		if ( isNull("cmpflnmid") )
		{
			return null;
		}
		return cmpflnmid;
	}

	/**
	 * 転送後方式を設定する。
	 * @param status セットする転送後方式
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("plcmtd")
	public void setPlcMtd(final String status) throws OutOfRangeException
	{
		if (status == null)
		{
			setNull("plcmtd", true);
			return;
		}
		// With checking on, the value must be in plcMtdItems. FdiPlcCheck requires it for
		// terminal-started sending and branches on it.
		if (isCheck() &&  !plcMtdItems.isStringCode(status))
		{
			throw new OutOfRangeException(this, "PLCMTD");
		}
		setNull("plcmtd", false);
		this.plcmtd = status;
	}

	/**
	 * 転送後方式を取得する。
	 * @return plcmtd 転送後方式
	 */
	@JsonGetter("plcmtd")
	public String getPlcMtd()
	{
		if ( isNull("plcmtd") )
		{
			return null;
		}
		return plcmtd;
	}

	/**
	 * 転送後方式を設定する。(名前より）
	 * @param name 転送後方式
	 * @exception OutOfRangeException 範囲外例外
	 */
	@JsonIgnore
	public void setPlcMtdByName(final String name) throws OutOfRangeException
	{
		setPlcMtd(plcMtdItems.getStringCode(name));
	}

	/**
	 * 転送後方式の名前の取得
	 * @return 転送後方式の名前
	 */
	@JsonIgnore
	public String getPlcMtdByName()
	{
		if (isNull("plcmtd"))
		{
			return null;
		}
		return plcMtdItems.getStringMessage(plcmtd);
	}

	/**
	 * 自動振分付加位置を設定する。
	 * @param status セットする自動振分付加位置
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("plcname")
	public void setPlcName(final String status) throws OutOfRangeException
	{
		if (status == null)
		{
			setNull("plcname", true);
			return;
		}
		// With checking on, the value must be in plcNameItems. checkRenameFlNm accepts only
		// PLC_GIVING_BACK or PLC_GIVING_FRONT.
		if (isCheck() &&  !plcNameItems.isStringCode(status))
		{
			throw new OutOfRangeException(this, "PLCNAME");
		}
		setNull("plcname", false);
		this.plcname = status;
	}

	/**
	 * 自動振分付加位置を取得する。
	 * @return plcname 自動振分付加位置
	 */
	@JsonGetter("plcname")
	public String getPlcName()
	{
		if ( isNull("plcname") )
		{
			return null;
		}
		return plcname;
	}

	/**
	 * 自動振分付加位置を設定する。(名前より）
	 * @param name 自動振分付加位置
	 * @exception OutOfRangeException 範囲外例外
	 */
	@JsonIgnore
	public void setPlcNameByName(final String name) throws OutOfRangeException
	{
		setPlcName(plcNameItems.getStringCode(name));
	}

	/**
	 * 自動振分付加位置の名前の取得
	 * @return 自動振分付加位置の名前
	 */
	@JsonIgnore
	public String getPlcNameByName()
	{
		if (isNull("plcname"))
		{
			return null;
		}
		return plcNameItems.getStringMessage(plcname);
	}

	/**
	 * 自動振分ネーミングを設定する。
	 * @param status セットする自動振分ネーミング
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("plcflnmptn")
	public void setPlcFlNmPtn(final String status) throws OutOfRangeException
	{
		if (status == null)
		{
			setNull("plcflnmptn", true);
			return;
		}
		// With checking on, the value must be in plcFlNmPtnItems. PLC_NOTHING marks the "no
		// pattern" case in checkRenameFlNm.
		if (isCheck() &&  !plcFlNmPtnItems.isStringCode(status))
		{
			throw new OutOfRangeException(this, "PLCFLNMPTN");
		}
		setNull("plcflnmptn", false);
		this.plcflnmptn = status;
	}

	/**
	 * 自動振分ネーミングを取得する。
	 * @return plcflnmptn 自動振分ネーミング
	 */
	@JsonGetter("plcflnmptn")
	public String getPlcFlNmPtn()
	{
		if ( isNull("plcflnmptn") )
		{
			return null;
		}
		return plcflnmptn;
	}

	/**
	 * 自動振分ネーミングを設定する。(名前より）
	 * @param name 自動振分ネーミング
	 * @exception OutOfRangeException 範囲外例外
	 */
	@JsonIgnore
	public void setPlcFlNmPtnByName(final String name) throws OutOfRangeException
	{
		setPlcFlNmPtn(plcFlNmPtnItems.getStringCode(name));
	}

	/**
	 * 自動振分ネーミングの名前の取得
	 * @return 自動振分ネーミングの名前
	 */
	@JsonIgnore
	public String getPlcFlNmPtnByName()
	{
		if (isNull("plcflnmptn"))
		{
			return null;
		}
		return plcFlNmPtnItems.getStringMessage(plcflnmptn);
	}

	/**
	 * 自動振分固有IDを設定する。
	 * @param id セットする自動振分固有ID
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("plcflnmid")
	public void setPlcFlNmId(final String id) throws OutOfRangeException
	{
		if (id == null)
		{
			setNull("plcflnmid", true);
			return;
		}
		// The identifier is limited to LEN_PLCFLNMID (16 characters).
		if (isCheck() &&  id.length() > LEN_PLCFLNMID)
		{
			throw new OutOfRangeException(this, "PLCFLNMID");
		}
		setNull("plcflnmid", false);
		this.plcflnmid = id;
	}

	/**
	 * 自動振分固有IDを取得する。
	 * @return plcflnmid 自動振分固有ID
	 */
	@JsonGetter("plcflnmid")
	public String getPlcFlNmId()
	{
		if ( isNull("plcflnmid") )
		{
			return null;
		}
		return plcflnmid;
	}

	/**
	 * フォルダ振分を設定する。 
	 * @param dir セットするフォルダ振分
	 * @throws OutOfRangeException 範囲外エラー 
	 */
	@JsonSetter("plcmvdir")
	public void setPlcMvDir(final String dir) throws OutOfRangeException
	{
		if (dir == null)
		{
			setNull("plcmvdir", true);
			return;
		}
		// The folder is limited to LEN_PLCMVDIR (192 characters). FdiPlcCheck later requires it to
		// be an absolute path when the method is PLC_MOVE.
		if (isCheck() &&  dir.length() > LEN_PLCMVDIR)
		{
			throw new OutOfRangeException(this, "PLCMVDIR");
		}
		setNull("plcmvdir", false);
		this.plcmvdir = dir;
	}

	/**
	 * フォルダ振分を取得する。
	 * @return plcmvdir フォルダ振分
	 */
	@JsonGetter("plcmvdir")
	public String getPlcMvDir()
	{
		if ( isNull("plcmvdir") )
		{
			return null;
		}
		return plcmvdir;
	}
	
	/**
	 * 自動細分化パターンを設定する。
	 * @param status セットする自動細分化パターン
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("rplcname")
	public void setRPlcName(final String status) throws OutOfRangeException
	{
		if (status == null)
		{
			setNull("rplcname", true);
			return;
		}
		// With checking on, the value must be in rPlcNameItems. None of the cross-field checks
		// here reads it again.
		if (isCheck() &&  !rPlcNameItems.isStringCode(status))
		{
			throw new OutOfRangeException(this, "RPLCNAME");
		}
		setNull("rplcname", false);
		this.rplcname = status;
	}

	/**
	 * 自動細分化パターンを取得する。
	 * @return rplcname 自動細分化パターン
	 */
	@JsonGetter("rplcname")
	public String getRPlcName()
	{
		if ( isNull("rplcname") )
		{
			return null;
		}
		return rplcname;
	}

	/**
	 * 自動細分化パターンを設定する。(名前より）
	 * @param name 自動細分化パターン
	 * @exception OutOfRangeException 範囲外例外
	 */
	@JsonIgnore
	public void setRPlcNameByName(final String name) throws OutOfRangeException
	{
		setRPlcName(rPlcNameItems.getStringCode(name));
	}

	/**
	 * 自動細分化パターンの名前の取得
	 * @return 自動細分化パターンの名前
	 */
	@JsonIgnore
	public String getRPlcNameByName()
	{
		if (isNull("rplcname"))
		{
			return null;
		}
		return rPlcNameItems.getStringMessage(rplcname);
	}

	
	/**
	 * 分割マージ方式を設定する。
	 * @param mltmode セットする分割マージ方式
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("mltmode")
	public void setMltMode(final String mltmode) throws OutOfRangeException
	{
		if (mltmode == null)
		{
			setNull("mltmode", true);
			return;
		}
		// With checking on, the value must be in rMultiModeItems. FdiFileCheck requires it for
		// center-started receiving.
		if (isCheck() &&  !rMultiModeItems.isStringCode(mltmode))
		{
			throw new OutOfRangeException(this, "MLTMODE");
		}
		setNull("mltmode", false);
		this.mltmode = mltmode;
	}

	/**
	 * 分割マージ方式を取得する。
	 * @return mltmode 分割マージ方式
	 */
	@JsonGetter("mltmode")
	public String getMltMode()
	{
		if ( isNull("mltmode") )
		{
			return null;
		}
		return mltmode;
	}

	/**
	 * 分割マージ方式を設定する。(名前より）
	 * @param name 分割マージ方式
	 * @exception OutOfRangeException 範囲外例外
	 */
	@JsonIgnore
	public void setMltModeByName(final String name) throws OutOfRangeException
	{
		setMltMode(rMultiModeItems.getStringCode(name));
	}

	/**
	 * 分割マージ方式の名前の取得
	 * @return 分割マージ方式の名前
	 */
	@JsonIgnore
	public String getMltModeByName()
	{
		if (isNull("mltmode"))
		{
			return null;
		}
		return rMultiModeItems.getStringMessage(mltmode);
	}
	
	/**
	 * 重複ファイルを設定する。
	 * @param mltdup セットする重複ファイル
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@JsonSetter("mltdup")
	public void setMltDup(final String mltdup) throws OutOfRangeException
	{
		if (mltdup == null)
		{
			setNull("mltdup", true);
			return;
		}
		// With checking on, the value must be in rMultiDuplicateItems. FdiFileCheck requires it
		// only for MLT_MULTIPLE and otherwise clears it.
		if (isCheck() &&  !rMultiDuplicateItems.isStringCode(mltdup))
		{
			throw new OutOfRangeException(this, "MLTDUP");
		}
		setNull("mltdup", false);
		this.mltdup = mltdup;
	}

	/**
	 * 重複ファイルを取得する。
	 * @return mltdup 重複ファイル
	 */
	@JsonGetter("mltdup")
	public String getMltDup()
	{
		if ( isNull("mltdup") )
		{
			return null;
		}
		return mltdup;
	}

	/**
	 * 重複ファイルを設定する。(名前より）
	 * @param name 重複ファイル
	 * @exception OutOfRangeException 範囲外例外
	 */
	@JsonIgnore
	public void setMltDupByName(final String name) throws OutOfRangeException
	{
		setMltDup(rMultiDuplicateItems.getStringCode(name));
	}

	/**
	 * 重複ファイルの名前の取得
	 * @return 重複ファイルの名前
	 */
	@JsonIgnore
	public String getMltDupByName()
	{
		if (isNull("mltdup"))
		{
			return null;
		}
		return rMultiDuplicateItems.getStringMessage(mltdup);
	}
	
	/**
	 * 転送先パスを設定する。 
	 * @param dir セットする転送先パス
	 * @throws OutOfRangeException 範囲外エラー 
	 */
	@JsonSetter("trnsdir")
	public void setTrnsDir(final String dir) throws OutOfRangeException
	{
		if (dir == null)
		{
			setNull("trnsdir", true);
			return;
		}
		// The destination path is limited to LEN_TRNSDIR (256 characters). FdiFileCheck clears it
		// when the split/merge mode is not MLT_MULTIPLE.
		if (isCheck() &&  dir.length() > LEN_TRNSDIR)
		{
			throw new OutOfRangeException(this, "TRNSDIR");
		}
		setNull("trnsdir", false);
		this.trnsdir = dir;
	}

	/**
	 * 転送先パスを取得する。
	 * @return trnsdir 転送先パス
	 */
	@JsonGetter("trnsdir")
	public String getTrnsDir()
	{
		if ( isNull("trnsdir") )
		{
			return null;
		}
		return trnsdir;
	}
	
	/**
	 * アイテムの追加
	 */
	@Override
	public void addItems()
	{
		// The superclass lists are built first. Then one FdiInfoItems is created from each
		// matching FdiFileFtpInfo table, and these are the lists the checked setters and the
		// ByName methods here read.
		super.addItems();
		trnMdItems = new FdiInfoItems(FdiFileFtpInfo.TRNMD);
		targetItems = new FdiInfoItems(FdiFileFtpInfo.TARGET);
		treatItems = new FdiInfoItems(FdiFileFtpInfo.TREATFILE);
		nameItems = new FdiInfoItems(FdiFileFtpInfo.NAME);
		flNmPtnItems = new FdiInfoItems(FdiFileFtpInfo.FLNMPTN);
		relFlNmPtnItems = new FdiInfoItems(FdiFileFtpInfo.RELFLNMPTN);
		plcModeItems = new FdiInfoItems(FdiFileFtpInfo.PLCMODE);
		monModeItems = new FdiInfoItems(FdiFileFtpInfo.MONMODE);
		synModeItems = new FdiInfoItems(FdiFileFtpInfo.SYNMODE);
		preModeItems = new FdiInfoItems(FdiFileFtpInfo.PREMODE);
		relModeItems = new FdiInfoItems(FdiFileFtpInfo.RELMODE);
		pstModeItems = new FdiInfoItems(FdiFileFtpInfo.PSTMODE);
		cmpModeItems = new FdiInfoItems(FdiFileFtpInfo.CMPMODE);
		synTypeItems = new FdiInfoItems(FdiFileFtpInfo.SYNTYPE);
		preFlNmPtnItems = new FdiInfoItems(FdiFileFtpInfo.PREFLNMPTN);
		pstFlNmApdItems = new FdiInfoItems(FdiFileFtpInfo.PSTFLNMAPD);
		pstFlNmPtnItems = new FdiInfoItems(FdiFileFtpInfo.PSTFLNMPTN);
		relFlEncItems = new FdiInfoItems(FdiFileFtpInfo.RELFLENC);
		relFlBrkItems = new FdiInfoItems(FdiFileFtpInfo.RELFLBRK);
		cmpFlNmApdItems = new FdiInfoItems(FdiFileFtpInfo.CMPFLNMAPD);
		cmpFlNmPtnItems = new FdiInfoItems(FdiFileFtpInfo.CMPFLNMPTN);
		plcMtdItems = new FdiInfoItems(FdiFileFtpInfo.PLCMTD);
		plcNameItems = new FdiInfoItems(FdiFileFtpInfo.PLCNAME);
		plcFlNmPtnItems = new FdiInfoItems(FdiFileFtpInfo.PLCFLNMPTN);
		rPlcNameItems = new FdiInfoItems(FdiFileFtpInfo.RPLCNAME);
		rMultiModeItems = new FdiInfoItems(FdiFileFtpInfo.MLTMODE);
		rMultiDuplicateItems = new FdiInfoItems(FdiFileFtpInfo.MLTDUP);
	}

	/**
	 * アイテムの削除
	 */
	@Override
	public void removeItems()
	{
		// After this runs, any setter running with checking on and any ByName method reads a null
		// list, so addItems must run again before such calls.
		super.removeItems();
		this.trnMdItems = null;
		this.monModeItems = null;
		this.targetItems = null;
		this.treatItems = null;
		this.nameItems = null;
		this.flNmPtnItems = null;
		this.relFlNmPtnItems = null;
		this.plcModeItems = null;
		this.monModeItems = null;
		this.synModeItems = null;
		this.preModeItems = null;
		this.relModeItems = null;
		this.pstModeItems = null;
		this.cmpModeItems = null;
		this.synTypeItems = null;
		this.preFlNmPtnItems = null;
		this.pstFlNmApdItems = null;
		this.pstFlNmPtnItems = null;
		this.relFlEncItems = null;
		this.relFlBrkItems = null;
		this.cmpFlNmApdItems = null;
		this.cmpFlNmPtnItems = null;
		this.plcMtdItems = null;
		this.plcNameItems = null;
		this.plcFlNmPtnItems = null;
		this.rPlcNameItems = null;
		this.rMultiModeItems = null;
		this.rMultiDuplicateItems = null;
	}

	/**
	 * 全項目を通過した後の状態になったコンテナを提供する。
	 * 一部整合性チェックのロジックが組み込まれている。<br>
	 * @return 整合性チェック完了後のコンテナ
	 * @throws OutOfRangeException 範囲外エラー
	 */
	@Override
	@JsonIgnore
	public FdiFileInfo getCheckFinishedInfo() throws OutOfRangeException
	{
		// Only values that pass the setters reach the new container. relatedIndividualCheck only
		// reads from this instance.
		final FdiViewFileFtpInfo dst = new FdiViewFileFtpInfo();
		// onCheck() is called on the copy before any value is set, so every setter used during the
		// copy applies its code-list or length rule.
		dst.onCheck();
		try
		{
			// Common fields are copied first and FTP fields second. relatedIndividualCheck reads
			// getShFlKbn() and getStrDrcKbn() from the fresh destination, so the common step must
			// have set them.
			relatedCommonCheck(dst, this);
			relatedIndividualCheck(dst, this);
		}
		catch (OutOfRangeException e)
		{
			// offCheck() is called on the failure path as well, then the same exception is passed
			// on; the partly filled copy is never returned.
			dst.offCheck();
			throw e;
		}
		
		dst.offCheck();
		return dst;
	}
	
	/**
	 * 個別項目に関するロジックを扱う。
	 * @param afterInfo 後ろの情報
	 * @param beforeInfo 前の情報
	 * @throws OutOfRangeException 項目エラー
	 */
	protected void relatedIndividualCheck(final FdiViewFileFtpInfo afterInfo
										, final FdiViewFileFtpInfo beforeInfo) throws OutOfRangeException
	{
		// When the destination's ShFlKbn is "T", ExeId is set to "Regist" and the path, transfer
		// mode and CNoCryMth are set to null. The method then returns, so every other FTP field
		// stays unset in the copy.
		if ("T".equals(afterInfo.getShFlKbn()))
		{
			afterInfo.setExeId("Regist");
			afterInfo.setFilePath(null);
			afterInfo.setTrnMode(null);
			afterInfo.setCNoCryMth(null);
			return;
		}
		// For every other ShFlKbn, CNoCryMth is set to "0" whatever the source holds.
		afterInfo.setCNoCryMth("0");
		
		// When StrDrcKbn is "T" the transfer mode is left null. Otherwise it is copied after
		// FSystemUtil.convNull.
		if ("T".equals(afterInfo.getStrDrcKbn()))
		{
			afterInfo.setTrnMode(null);
		}
		else
		{
			afterInfo.setTrnMode(FSystemUtil.convNull(beforeInfo.getTrnMode()));
		}
	    // From here each value goes through the destination's setter, so one out-of-range value in
	    // the source stops the whole copy. Path-like fields pass through FSystemUtil.convNull
	    // first; the others are copied as the getters return them, null included.
	    afterInfo.setFilePath(FSystemUtil.convNull(beforeInfo.getFilePath()));
		afterInfo.setExeId(beforeInfo.getExeId());
        afterInfo.setMonSync(beforeInfo.getMonSync());
		afterInfo.setPlcExeId(beforeInfo.getPlcExeId());
		afterInfo.setTarget(beforeInfo.getTarget());
		afterInfo.setTreatFile(beforeInfo.getTreatFile());
		afterInfo.setName(beforeInfo.getName());
		afterInfo.setFlNmPfx(beforeInfo.getFlNmPfx());
		afterInfo.setFlNmPtn(beforeInfo.getFlNmPtn());
		// An empty extension becomes null in the copy, because setFlNmExt stores "" as null.
		afterInfo.setFlNmExt(beforeInfo.getFlNmExt());
		afterInfo.setRelFlNmPfx(beforeInfo.getRelFlNmPfx());
		afterInfo.setRelFlNmPtn(beforeInfo.getRelFlNmPtn());
		afterInfo.setRelFlNmExt(beforeInfo.getRelFlNmExt());
		afterInfo.setPlcMode(beforeInfo.getPlcMode());
		afterInfo.setMonMode(beforeInfo.getMonMode());
		afterInfo.setSynMode(beforeInfo.getSynMode());
		afterInfo.setPreMode(beforeInfo.getPreMode());
		afterInfo.setRelMode(beforeInfo.getRelMode());
		afterInfo.setPstMode(beforeInfo.getPstMode());
		afterInfo.setCmpMode(beforeInfo.getCmpMode());
		afterInfo.setSynType(beforeInfo.getSynType());
		afterInfo.setSynDir(FSystemUtil.convNull(beforeInfo.getSynDir()));
		afterInfo.setSynFlNm(beforeInfo.getSynFlNm());
		afterInfo.setSynSFlNm(beforeInfo.getSynSFlNm());
		afterInfo.setSynRFlNm(beforeInfo.getSynRFlNm());
		// An unset limit arrives here as 0 from getSynFlLmt, and setSynFlLmt stores it as a real
		// value.
		afterInfo.setSynFlLmt(beforeInfo.getSynFlLmt());
		afterInfo.setPreMvDir(FSystemUtil.convNull(beforeInfo.getPreMvDir()));
		afterInfo.setPreFlNmPtn(beforeInfo.getPreFlNmPtn());
		afterInfo.setPreFlNmExt(beforeInfo.getPreFlNmExt());
		afterInfo.setPstMvDir(FSystemUtil.convNull(beforeInfo.getPstMvDir()));
		afterInfo.setPstFlNmApd(beforeInfo.getPstFlNmApd());
		afterInfo.setPstFlNmPtn(beforeInfo.getPstFlNmPtn());
		afterInfo.setPstFlNmId(beforeInfo.getPstFlNmId());
		afterInfo.setRelFlTemp(FSystemUtil.convNull(beforeInfo.getRelFlTemp()));
		afterInfo.setRelFlEnc(beforeInfo.getRelFlEnc());
		afterInfo.setRelFlBrk(beforeInfo.getRelFlBrk());
		afterInfo.setCmpMvDir(FSystemUtil.convNull(beforeInfo.getCmpMvDir()));
		afterInfo.setCmpFlNmApd(beforeInfo.getCmpFlNmApd());
		afterInfo.setCmpFlNmPtn(beforeInfo.getCmpFlNmPtn());
		afterInfo.setCmpFlNmId(beforeInfo.getCmpFlNmId());
		afterInfo.setPlcMtd(beforeInfo.getPlcMtd());
		afterInfo.setPlcName(beforeInfo.getPlcName());
		afterInfo.setPlcFlNmPtn(beforeInfo.getPlcFlNmPtn());
		afterInfo.setPlcFlNmId(beforeInfo.getPlcFlNmId());
		afterInfo.setPlcMvDir(FSystemUtil.convNull(beforeInfo.getPlcMvDir()));
		afterInfo.setRPlcName(beforeInfo.getRPlcName());
		afterInfo.setMltMode(beforeInfo.getMltMode());
		afterInfo.setMltDup(beforeInfo.getMltDup());
		afterInfo.setTrnsDir(FSystemUtil.convNull(beforeInfo.getTrnsDir()));
	}

	/**
	 * 各項目間の関連の整合性をチェックする。
	 * @return チェック後のコンテナ
	 * @throws OutOfRangeException 項目エラー
	 */
	public FdiViewFileFtpInfo relatedDtlCheck() throws OutOfRangeException
	{
		// The checks work on this container and change it in place; each stage returns the
		// instance it was given.
		final FdiViewFileFtpInfo fileInfo = this;
		FdiViewFileFtpInfo retFileInfo;
	
		// The order matters. FdiPstCheck may set pstmode to "0" before FdiCmpCheck reads pstmode
		// for center-started definitions. FdiPreCheck reads the monitoring mode that FdiFileCheck
		// has already checked.
		retFileInfo = FdiSynCheck(fileInfo);
		retFileInfo = FdiFileCheck(retFileInfo);
		retFileInfo = FdiPreCheck(retFileInfo);
		retFileInfo = FdiPlcCheck(retFileInfo);
		retFileInfo = FdiPstCheck(retFileInfo);
		retFileInfo = FdiCmpCheck(retFileInfo);
		retFileInfo = FdiTaskCheck(retFileInfo);

		return retFileInfo;
	}
	
	/**
	 * 連動設定のチェック処理を行う。
	 * @param fileInfo コンテナ情報
	 * @return コンテナ情報
	 * @throws OutOfRangeException 項目エラー
	 */
	private FdiViewFileFtpInfo FdiSynCheck(final FdiViewFileFtpInfo fileInfo) throws OutOfRangeException
	{
		// Terminal-started receiving definitions skip every sync rule and are returned unchanged.
		if (fileInfo.isTermAct() &&  fileInfo.isReceive())
		{
			return fileInfo;
		}
		String retVal1;
		String retVal2;
		String retVal3;
		String retVal4;
		
		retVal1 = fileInfo.getSynMode();
		// Every other definition needs a sync mode. The message is the SYNMODE entry of the
		// FdJFTFileFtpTable bundle.
		if (retVal1 == null)
		{
			throw new OutOfRangeException(
					FrRes.getValue("db.FdJFTFileFtpTable", "SYNMODE"));
		}
		retVal2 = fileInfo.getSynType();
		retVal3 = null;
		// retVal4 is the decimal text of the integer limit, for example "0" when the limit was
		// never set.
		retVal4 = fileInfo.getSynFlLmt() +"";
		
		// SYN_TERM_INFO needs no further sync fields.
		if (getRVal("SYN_TERM_INFO").equals(retVal1))
		{
			return fileInfo;
		}
		
		// Only SYN_LOCAL and SYN_REMOTE go further; any other code throws. A remote sync on a
		// terminal-started sending definition returns here, before the directory and names are
		// checked.
		if ( ! getRVal("SYN_LOCAL").equals(retVal1))
		{
			if ( ! getRVal("SYN_REMOTE").equals(retVal1))
			{
				throw new OutOfRangeException(
						FrRes.getValue("db.FdJFTFileFtpTable",
										"SYNMODE"));
			}
			if (fileInfo.isTermAct() && fileInfo.isSend())
			{
				return fileInfo;
			}
		}
		
		// The directory passes through FSystemUtil.convEmp, and the length of the result decides
		// whether the path checks run. A zero-length result is stored back unchanged.
		retVal3 = FSystemUtil.convEmp(fileInfo.getSynDir());
		if (retVal3.length() > 0)
		{
			// Backslashes become slashes before the tests, so "C:\sync\in" becomes "C:/sync/in".
			retVal3 = retVal3.replace('\\', '/');
			// The condition reads as (remote and Windows-absolute) or bad characters. A remote
			// sync rejects a Windows absolute directory, and any mode rejects a path that fails
			// chkPathChar. The message uses the SYNDIR label from the FdJFTTermFtpTable bundle.
			if (getRVal("SYN_REMOTE").equals(retVal1) && chkWinAbsPath(retVal3) || ! chkPathChar(retVal3))
			{
				throw new OutOfRangeException(
											FrRes.getValue("db.FdJFTTermFtpTable",
															"SYNDIR"));
			}
			retVal3 = ersEndsPath(retVal3);
		}
		// The converted and ersEndsPath-adjusted directory, or the empty result, is written back
		// through the setter, so the 192-character limit applies to the converted form when
		// checking is on.
		fileInfo.setSynDir(retVal3);
		
		// A sync file name is required once the mode is local or remote.
		retVal3 = FSystemUtil.convNull(fileInfo.getSynFlNm());
		if (retVal3 == null)
		{
			throw new OutOfRangeException(
							FrRes.getValue("db.FdJFTFileFtpTable",
											"SYNFLNM"));
		}
	
		if (retVal4 == null || retVal4.length() < 1)
		{
			throw new OutOfRangeException(
							FrRes.getValue("db.FdJFTFileFtpTable",
											"SYNFLLMT"));
		}
		
		/** 連動種別のチェック */
		else
		{
			// The sync type must be SYN_GENERATE_DELETE or SYN_RENAME. A null type also fails,
			// because the constant is on the left of equals.
			if ( ! getRVal("SYN_GENERATE_DELETE").equals(retVal2)
				 && ! getRVal("SYN_RENAME").equals(retVal2))
			{
				throw new OutOfRangeException(
								FrRes.getValue("db.FdJFTFileFtpTable",
												"SYNTYPE"));
			}
			
			 // A sync of type SYN_RENAME also needs both the before-name and the after-name;
			 // SYN_GENERATE_DELETE needs neither.
			 if (getRVal("SYN_RENAME").equals(retVal2))
			 {
				 retVal3 = FSystemUtil.convNull(fileInfo.getSynSFlNm());
				 if (retVal3 == null)
				 {
					 throw new OutOfRangeException(
									FrRes.getValue("db.FdJFTFileFtpTable",
													"SYNSFLNM"));
				 }
				 retVal3 = FSystemUtil.convNull(fileInfo.getSynRFlNm());
				 if (retVal3 == null)
				 {
					 throw new OutOfRangeException(
							 		FrRes.getValue("db.FdJFTFileFtpTable",
									"SYNRFLNM"));
				 }
			 }
		}
		
		return fileInfo;
	}
	
	/**
	 * ファイル設定のチェック処理を行う。
	 * @param fileInfo コンテナ情報
	 * @return コンテナ情報
	 * @throws OutOfRangeException 項目エラー
	 */
	private FdiViewFileFtpInfo FdiFileCheck(final FdiViewFileFtpInfo fileInfo) throws OutOfRangeException
	{
		// Field labels for most messages in this method come from this bundle. Messages for the
		// more specific rule failures come from db.info.LocalStrings.
		final FrRes fr = FrRes.get("db.FdJFTFileFtpTable");
		String retVal1;
		String retVal2;
		String retVal3;
		String retVal4;
		String retVal5;
		String retVal7;
		
		/** ファイル */
		retVal2 = FSystemUtil.convNull(fileInfo.getFilePath());
		// A file path that is present is converted to slashes and must be relative. A Windows or
		// Unix absolute path, or one that fails chkPathChar, raises ValidationCheckException with
		// the absolute-path message.
		if(retVal2!=null){
			retVal2 = retVal2.replace('\\', '/');
			if(chkWinAbsPath(retVal2) || chkUnxAbsPath(retVal2) || ! chkPathChar(retVal2))
			{
				final FrRes frDI = FrRes.get("db.info.LocalStrings");
				throw new ValidationCheckException(fr.getValue("FILEPATH")
						 					,frDI.getValue("FILEFTP_FILEPATH_ABSCHECK"));
			}
			// Only one trailing slash is removed: "out/data/" becomes "out/data", and "out/data//"
			// becomes "out/data/".
			if(retVal2.endsWith("/")) {
				retVal2 = retVal2.substring(0,retVal2.length()-1);
			}
			
		}
		// The converted value, or null, is written back through the setter, so the 64-byte
		// Shift_JIS limit applies to the converted form when checking is on.
		fileInfo.setFilePath(retVal2);
		
		/** センター起動運用の場合 */
		if (fileInfo.isCenterAct())
		{
			// For center-started definitions, the release mode must equal one of the codes in
			// FdiFileFtpInfo.RELMODE. retVal7 starts as "", so no match, including a null mode,
			// leaves it empty and throws RELMODE.
			retVal1 = fileInfo.getRelMode();
			retVal7 = "";
			for(int i = 0 ; i < FdiFileFtpInfo.RELMODE.length ; i++){
				final String l = FdiFileFtpInfo.RELMODE[i].getStringCode();
				if(l.equals(retVal1)){
					retVal7 = retVal1;
					break;
				}
			}
			if (retVal7 == null || retVal7.length() < 1) {
				throw new OutOfRangeException(fr.getValue("RELMODE"));
			}
			fileInfo.getTrnMode();
			// A center-started definition needs a non-empty transfer mode.
			if (fileInfo.getTrnMode() == null || fileInfo.getTrnMode().length() < 1){
				throw new OutOfRangeException(fr.getValue("TRNMD"));
			}
			
			if (fileInfo.isSend())
			{
				// Sending with NAM_GIVING needs a prefix that does not start with ".", and a name
				// pattern that is a FLNMPTN code other than FLN_ASTERISK. This branch returns
				// before the HMrgKbn rule below.
				if (getRVal("NAM_GIVING").equals(fileInfo.getName()))
				{
					/** ファイル名前位 接頭 */
					retVal3 = FSystemUtil.convNull(fileInfo.getFlNmPfx());
					if(retVal3 == null) {
						throw new OutOfRangeException(fr.getValue("FLNMPFX"));
					}
					if(retVal3.startsWith(".")){
						final FrRes frDI = FrRes.get("db.info.LocalStrings");
						throw new ValidationCheckException(fr.getValue("FLNMPFX"), frDI.getValue("FILEFTP_FLNMPFX_UNIXSYSTEMFILE"));
					}
					/** ファイル名前位パターン */
					retVal1 = fileInfo.getFlNmPtn();
					retVal7 = "";
					for(int i = 0 ; i < FdiFileFtpInfo.FLNMPTN.length ; i++){
						final String l = FdiFileFtpInfo.FLNMPTN[i].getStringCode();
						if(l.equals(retVal1)){
							retVal7 = retVal1;
							break;
						}
					}
					// retVal7 is still "" when the pattern matched no table entry, so an unknown
					// or null pattern throws FLNMPTN here.
					if (retVal7 == null || retVal7.length() < 1 || getRVal("FLN_ASTERISK").equals(retVal7))
					{
						throw new OutOfRangeException(fr.getValue("FLNMPTN"));
					}
					return fileInfo;
				}
				/** ファイル名前位 */
				else if ( ! getRVal("NAM_INFO").equals(fileInfo.getName())
						&& ! getRVal("NAM_FLNM_H").equals(fileInfo.getName()))
				{
					// Any other sending name must be NAM_INFO or NAM_FLNM_H, and with those
					// HMrgKbn must be exactly "0"; a null HMrgKbn also fails.
					throw new OutOfRangeException(fr.getValue("NAME"));
				}
				if(!"0".equals(fileInfo.getHMrgKbn()))
				{
					final String actionKey = FrRes.getValue("db.FdJFTFileTable", "HMRGKBN");
					final FrRes frDI = FrRes.get("db.info.LocalStrings");
					throw new ValidationCheckException(actionKey
							, frDI.getValue("FILEFTP_NAME_HMRGKBN"));
				}
				return fileInfo;
				
			}
			else if (fileInfo.isReceive())
			{
				// Receiving with NAM_GIVING: the prefix may be absent but must not start with ".",
				// and the pattern must be a known FLNMPTN code other than FLN_DATE and
				// FLN_TERM_ID_DATE.
				if (getRVal("NAM_GIVING").equals(fileInfo.getName())){

					/** ファイル名前位 接頭 */
					retVal3 =  FSystemUtil.convNull(fileInfo.getFlNmPfx());
					if(retVal3!=null && retVal3.startsWith(".")){
						final FrRes frDI = FrRes.get("db.info.LocalStrings");
						throw new ValidationCheckException(fr.getValue("FLNMPFX")
								,frDI.getValue("FILEFTP_FLNMPFX_UNIXSYSTEMFILE"));
					}
					
					/** ファイル名前位パターン */
					retVal1 = fileInfo.getFlNmPtn();
					retVal7 = "";
					for(int i = 0 ; i < FdiFileFtpInfo.FLNMPTN.length ; i++){
						final String l = FdiFileFtpInfo.FLNMPTN[i].getStringCode();
						if(l.equals(retVal1)){
							retVal7 = retVal1;
							break;
						}
					}
					if (retVal7 == null || retVal7.length() < 1 || getRVal("FLN_DATE").equals(retVal7)
						|| getRVal("FLN_TERM_ID_DATE").equals(retVal7))
					{
						throw new OutOfRangeException(fr.getValue("FLNMPTN"));
					}
					/** ファイル名前位 拡張 */
					String ext = FSystemUtil.convNull(fileInfo.getFlNmExt());
					// With the pattern FLN_NOTHING, at least one of prefix and extension must be
					// present, or ValidationCheckException is raised with the FLNMPTN label.
					if(retVal3==null && ext==null && getRVal("FLN_NOTHING").equals(retVal7)){
						final FrRes frDI = FrRes.get("db.info.LocalStrings");
						throw new ValidationCheckException(fr.getValue("FLNMPTN")
								,frDI.getValue("FILEFTP_FLNMPTN_FLNMPFX_FLNMEXT"));
					}
				}				
				else if ( ! getRVal("NAM_INFO").equals(fileInfo.getName()) && ! getRVal("NAM_FLNM_S").equals(fileInfo.getName()))
				{
					// Any other receiving name must be NAM_INFO or NAM_FLNM_S.
					throw new OutOfRangeException(fr.getValue("NAME"));
				}
				
				/**
				 * 分割マージ方式チェック
				 */
				retVal3 = fileInfo.getMltMode();
				// Every center-started receive needs a split/merge mode, whatever its name rule.
				if (retVal3 == null){
					throw new OutOfRangeException(fr.getValue("MLTMODE"));
				}
				// Here retVal7 starts as null rather than "", but in both cases an unmatched code
				// throws.
				retVal7 = null;
				for(int i = 0 ; i < FdiFileFtpInfo.MLTMODE.length ; i++){
					final String l = FdiFileFtpInfo.MLTMODE[i].getStringCode();
					if(l.equals(retVal3)){
						retVal7 = retVal3;
						break;
					}
				}
				if (retVal7 == null || retVal7.length() < 1){
					throw new OutOfRangeException(fr.getValue("MLTMODE"));
				}
				/**
				 * 複数ファイル方式か判定
				 */
				if(retVal3.equals(getRVal("MLT_MULTIPLE")))
				{
					// The multiple-file mode also needs a known duplicate-file code, and it
					// refuses ZeroSKbn "2" with a ValidationCheckException against the ZEROSKBN
					// label.
					retVal4 = fileInfo.getMltDup();
					if(retVal4 == null)
					{
						throw new OutOfRangeException(fr.getValue("MLTDUP"));
					}
					retVal7 = null;
					for(int i = 0 ; i < FdiFileFtpInfo.MLTDUP.length ; i++)
					{
						final String l = FdiFileFtpInfo.MLTDUP[i].getStringCode();
						if(l.equals(retVal4)){
							retVal7 = retVal4;
							break;
						}
					}
					if (retVal7 == null || retVal7.length() < 1){
						throw new OutOfRangeException(fr.getValue("MLTDUP"));
					}
					/**
					 * ゼロバイト区分が2の場合エラーにする
					 */
					if ("2".equals(fileInfo.getZeroSKbn()))
					{
						final String actionKey = FrRes.getValue("db.FdJFTFileTable", "ZEROSKBN");
						final FrRes frDI = FrRes.get("db.info.LocalStrings");
						throw new ValidationCheckException(actionKey
								, frDI.getValue("FILEFTP_ZEROSKBN_MLTMODE"));
					}
				}
				else
				{
					/**
					 * 重複ファイルは、nullにする
					 */
					fileInfo.setMltDup(null);
					/**
					 * 転送先パスは、nullにする
					 */
					fileInfo.setTrnsDir(null);
				}
				// For the other split/merge modes, mltdup and trnsdir were just set to null, so
				// values entered for the multiple mode do not remain in the checked container.
				return fileInfo;
			}
			// A center-started definition that is neither sending nor receiving gets no name
			// checks.
			return fileInfo;
		}
		/** 端末起動運用の場合*/
		if (fileInfo.isTermAct())
		{
			// For terminal-started definitions a target is required, and it must be TAR_OBJ_FILE
			// or TAR_CMP_FILE.
			retVal4 = fileInfo.getTarget();
			if (retVal4 == null) {
				throw new OutOfRangeException(fr.getValue("TARGET"));
			}
			
			if ( ! getRVal("TAR_OBJ_FILE").equals(retVal4))
			{
				// TAR_CMP_FILE needs a partner prefix that does not start with "." and a partner
				// pattern that is a known RELFLNMPTN code.
				if (getRVal("TAR_CMP_FILE").equals(retVal4))
				{
					/** 相手ファイル名前位 接頭 */
					retVal3 = FSystemUtil.convNull(fileInfo.getRelFlNmPfx());
					if (retVal3 == null) {
						throw new OutOfRangeException(fr.getValue("RELFLNMPFX"));
					}
					if(retVal3.startsWith(".")){
						final FrRes frDI = FrRes.get("db.info.LocalStrings");
						throw new ValidationCheckException(fr.getValue("RELFLNMPFX"),frDI.getValue("FILEFTP_RELFLNMPFX_UNIXSYSTEMFILE"));
					}
					
					/** 相手ファイル名前位パターン */
					retVal1 = fileInfo.getRelFlNmPtn();
					retVal7 = "";
					for(int i = 0 ; i < FdiFileFtpInfo.RELFLNMPTN.length ; i++){
						final String l = FdiFileFtpInfo.RELFLNMPTN[i].getStringCode();
						if(l.equals(retVal1)){
							retVal7 = retVal1;
							break;
						}
					}
					if (retVal7 == null || retVal7.length() < 1)
					{
						throw new OutOfRangeException(fr.getValue("RELFLNMPTN"));
					}	
				}
				else
				{
					throw new OutOfRangeException(fr.getValue("TARGET"));
				}
			}
			/** 受信の場合 */
			if (fileInfo.isReceive())
			{
				/** ファイル名前位 接頭 */
				retVal2 = FSystemUtil.convNull(fileInfo.getFlNmPfx());
				// Terminal-started receiving: the prefix may be absent but must not start with
				// ".". The pattern may be any known FLNMPTN code.
				if(retVal2!=null && retVal2.startsWith(".")){
					final FrRes frDI = FrRes.get("db.info.LocalStrings");
					throw new ValidationCheckException(fr.getValue("FLNMPFX")
							,frDI.getValue("FILEFTP_FLNMPFX_UNIXSYSTEMFILE"));
				}
				/** ファイル名前位パターン */
				retVal1 = "";
				retVal3 = fileInfo.getFlNmPtn();
				for(int i = 0 ; i < FdiFileFtpInfo.FLNMPTN.length ; i++){
					final String l = FdiFileFtpInfo.FLNMPTN[i].getStringCode();
					if(l.equals(retVal3)){
						retVal1 = retVal3;
						break;
					}
				}
				if (retVal1 == null || retVal1.length() < 1)
				{
					throw new OutOfRangeException(fr.getValue("FLNMPTN"));
				}
				/** ファイル名前位 拡張 */
				retVal5 = FSystemUtil.convNull(fileInfo.getFlNmExt());
				// The same rule as for center-started receiving: FLN_NOTHING needs a prefix or an
				// extension.
				if(retVal2==null && retVal5 == null && getRVal("FLN_NOTHING").equals(retVal1)){
					final FrRes frDI = FrRes.get("db.info.LocalStrings");
					throw new ValidationCheckException(fr.getValue("FLNMPTN")
							,frDI.getValue("FILEFTP_FLNMPTN_FLNMPFX_FLNMEXT"));
				}
				/** 処理ファイル*/
				retVal2 = fileInfo.getTreatFile();
				// The processed file must be TRE_OBJ_FILE, or TRE_CMP_FILE when the target is
				// TAR_CMP_FILE. TRE_CMP_FILE with another target is reported against TARGET; any
				// other code, null included, is reported against TREATFILE.
				if ( ! getRVal("TRE_OBJ_FILE").equals(retVal2))
				{
					if (getRVal("TRE_CMP_FILE").equals(retVal2))
					{
						if ( ! getRVal("TAR_CMP_FILE").equals(retVal4))
						{
							throw new OutOfRangeException(fr.getValue("TARGET"));
						}
					}
					else
					{
						throw new OutOfRangeException(fr.getValue("TREATFILE"));
					}
				}
				/** 監視方式 */
				retVal1 = fileInfo.getMonMode();
				// Terminal-started receiving accepts only MON_GENERATE or MON_UPDATE as the
				// monitoring mode; a null mode throws first.
				if (retVal1 == null) {
					throw new OutOfRangeException(fr.getValue("MONMODE"));
				}
				if (getRVal("MON_GENERATE").equals(retVal1) || getRVal("MON_UPDATE").equals(retVal1))
				{
					return fileInfo;
				}
				else 
				{
					throw new OutOfRangeException(fr.getValue("MONMODE"));
				}
			}
			/** 送信の場合 */
			else if (fileInfo.isSend())
			{
				/** ファイル名前位 接頭 */
				retVal3 = FSystemUtil.convNull(fileInfo.getFlNmPfx());
				// Terminal-started sending: the prefix is checked only for a leading "." here, and
				// the pattern must be a known FLNMPTN code.
				if(retVal3!=null && retVal3.startsWith(".")){
					final FrRes frDI = FrRes.get("db.info.LocalStrings");
					throw new ValidationCheckException(fr.getValue("FLNMPFX")
							,frDI.getValue("FILEFTP_FLNMPFX_UNIXSYSTEMFILE"));
				}
				
				/** ファイル名前位パターン */
				retVal1 = fileInfo.getFlNmPtn();
				retVal7 = "";
				for(int i = 0 ; i < FdiFileFtpInfo.FLNMPTN.length ; i++){
					final String l = FdiFileFtpInfo.FLNMPTN[i].getStringCode();
					if(l.equals(retVal1)){
						retVal7 = retVal1;
						break;
					}
				}
				if (retVal7 == null || retVal7.length() < 1){
					throw new OutOfRangeException(fr.getValue("FLNMPTN"));
				}

				/** ファイル名前位 */
				retVal2 = fileInfo.getName();
				// NAM_INFO and NAM_FLNM_H apply the prefix-or-extension rule for FLN_NOTHING and
				// require HMrgKbn "0". NAM_GIVING instead requires a prefix. Any other name throws
				// NAME.
				if (getRVal("NAM_INFO").equals(retVal2) || getRVal("NAM_FLNM_H").equals(retVal2))
				{
					/** ファイル名前位 拡張 */
					retVal5 = FSystemUtil.convNull(fileInfo.getFlNmExt());
					if(retVal3==null && retVal5 == null && getRVal("FLN_NOTHING").equals(retVal7)){
						final FrRes frDI = FrRes.get("db.info.LocalStrings");
						throw new ValidationCheckException(fr.getValue("FLNMPTN")
								,frDI.getValue("FILEFTP_FLNMPTN_FLNMPFX_FLNMEXT"));
					}
					if(!"0".equals(fileInfo.getHMrgKbn()))
					{
						final String actionKey = FrRes.getValue("db.FdJFTFileTable", "HMRGKBN");
						final FrRes frDI = FrRes.get("db.info.LocalStrings");
						throw new ValidationCheckException(actionKey
								, frDI.getValue("FILEFTP_NAME_HMRGKBN"));
					}
				}
				else if (getRVal("NAM_GIVING").equals(retVal2))
				{
					if (retVal3 == null) {
						throw new OutOfRangeException(fr.getValue("FLNMPFX"));
					}
				}
				else
				{
					throw new OutOfRangeException(fr.getValue("NAME"));
				}
				
				/** 監視方式 */
				retVal1 = fileInfo.getMonMode();
				if (retVal1 == null) {
					throw new OutOfRangeException(fr.getValue("MONMODE"));
				}
				// The allowed monitoring mode depends on the target: TAR_OBJ_FILE allows
				// MON_UPDATE or MON_DELETE, and TAR_CMP_FILE allows only MON_GENERATE.
				if (getRVal("TAR_OBJ_FILE").equals(retVal4))
				{
					if(!(getRVal("MON_UPDATE").equals(retVal1)
					||  getRVal("MON_DELETE").equals(retVal1)))
					{
						throw new OutOfRangeException(fr.getValue("MONMODE"));
					}
					return fileInfo;
				}
				else if ( ! getRVal("MON_GENERATE").equals(retVal1))
				{
					throw new OutOfRangeException(fr.getValue("MONMODE"));
				}
				return fileInfo;
			}
		}
		// A definition that is neither center- nor terminal-started is returned after only the
		// file path step above.
		return fileInfo;
	}
	
	/**
	 * 前処理設定のチェック処理を行う。
	 * @param fileInfo コンテナ情報
	 * @return コンテナ情報
	 * @throws OutOfRangeException 項目エラー
	 */
	private FdiViewFileFtpInfo FdiPreCheck(final FdiViewFileFtpInfo fileInfo) throws OutOfRangeException
	{
		// Center-started receiving sets the pre-processing mode to "0" and skips the rest.
		if (fileInfo.isCenterAct() && fileInfo.isReceive())
		{
			fileInfo.setPreMode("0");
			return fileInfo;
		}
		
		String retVal1;
		String retVal2;
		String retVal3;
		
		retVal1 = fileInfo.getStrDrcKbn() +fileInfo.getShFlKbn();
		retVal2 = fileInfo.getPreMode(); 
		// Every other definition needs a pre-processing mode; PRE_NOT_DO then ends the check.
		if (retVal2 == null) {
			throw new OutOfRangeException(
						FrRes.getValue("db.FdJFTFileFtpTable"
										,"PREMODE")); 
		}
		if (getRVal("PRE_NOT_DO").equals(retVal2)) {
			return fileInfo;
		}
	
		if (getRVal("PRE_RENAME").equals(retVal2)) {
			// The grouping is isSend() or (isReceive() and mode is not MON_GENERATE). A
			// terminal-started definition may rename beforehand only when it receives with
			// MON_GENERATE.
			if (fileInfo.isTermAct() && (fileInfo.isSend() || fileInfo.isReceive() && !getRVal("MON_GENERATE").equals(fileInfo.getMonMode())))
			{
				throw new OutOfRangeException(
								FrRes.getValue("db.FdJFTFileFtpTable"
												,"PREMODE"));
			}
			// checkRenameFlNm returns the resource key of the faulty field, or null when the
			// rename settings fit together.
			String errCmp = checkRenameFlNm(fileInfo, PRE_RENAME);
			if(errCmp != null)
			{
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileFtpTable", errCmp));
			}

			retVal3 = FSystemUtil.convNull(fileInfo.getPreMvDir());
			// A rename does not need a move directory; when one is present, chkPreMvDir checks and
			// converts it.
			if (retVal3 != null) {
				chkPreMvDir(fileInfo);
			}
		}
		else if (getRVal("PRE_MOVE").equals(retVal2)) {
			// Moving beforehand has the same terminal-started rule as renaming, and it also
			// requires a move directory.
			if (fileInfo.isTermAct() && (fileInfo.isSend() || fileInfo.isReceive() && !getRVal("MON_GENERATE").equals(fileInfo.getMonMode())))
			{
				throw new OutOfRangeException(
						FrRes.getValue("db.FdJFTFileFtpTable", "PREMODE")); 
			}
			retVal3 = FSystemUtil.convNull(fileInfo.getPreMvDir());
			if (retVal3 == null) 
			{
				throw new OutOfRangeException(
						FrRes.getValue("db.FdJFTFileFtpTable"
						,"PREMVDIR"));
			}
			chkPreMvDir(fileInfo);	
		}
		else if (getRVal("PRE_DELETE").equals(retVal2)){
			// Deleting is refused for any terminal-started or receiving definition.
			if (fileInfo.isTermAct() || fileInfo.isReceive()) {
				throw new OutOfRangeException(
						FrRes.getValue("db.FdJFTFileFtpTable"
						,"PREMODE")); 
			}
		}
		else if (getRVal("PRE_ERROR").equals(retVal2)){
			// The error mode has the same rule as deleting.
			if (fileInfo.isTermAct() || fileInfo.isReceive()) {
				throw new OutOfRangeException(
						FrRes.getValue("db.FdJFTFileFtpTable"
						,"PREMODE")); 
			}
		}
		else {
			// Any other code fails here; null was already rejected above.
			throw new OutOfRangeException(
					FrRes.getValue("db.FdJFTFileFtpTable"
					,"PREMODE")); 
		}
		
		return fileInfo;
	}

	/**
	 * 移動ディレクトリ（前）のチェック処理を行う。
	 * @param fileInfo コンテナ情報
	 * @return コンテナ情報
	 */
	private FdiViewFileFtpInfo chkPreMvDir(final FdiViewFileFtpInfo fileInfo){

		// Callers check first that the value is present, because replace is called on it directly.
		String retVal3 = fileInfo.getPreMvDir();
		retVal3 = retVal3.replace('\\', '/');
		// The path is accepted when chkPathChar passes and it is not a Windows absolute path on a
		// center-started definition. For example, "D:/done" passes for a terminal-started
		// definition and fails for a center-started one.
		if (chkPathChar(retVal3) == true
				&& !(chkWinAbsPath(retVal3) && fileInfo.isCenterAct()))
		{
			fileInfo.setPreMvDir(ersEndsPath(retVal3));
		}
		else {
			throw new OutOfRangeException(
					FrRes.getValue("db.FdJFTFileFtpTable"
					,"PREMVDIR"));
		}

		return fileInfo;
	}
	
	
	/**
	 * プログラム自動実行指定設定のチェック処理を行う。
	 * @param fileInfo コンテナ情報
	 * @return コンテナ情報
	 * @throws OutOfRangeException 項目エラー
	 */
	private FdiViewFileFtpInfo FdiPlcCheck(final FdiViewFileFtpInfo fileInfo) throws OutOfRangeException
	{
		String retVal2;
		String retVal4;
	
		// Only terminal-started sending definitions check the placement settings; all others pass
		// unchanged.
		if (fileInfo.isTermAct() && fileInfo.isSend()) {
			retVal2 = fileInfo.getPlcMtd();
			// Both the after-transfer method and the program mode are required before the method
			// is examined.
			if (retVal2 == null) {
				throw new OutOfRangeException(
						FrRes.getValue("db.FdJFTFileFtpTable"
						,"PLCMTD"));
			}
			retVal4 = fileInfo.getPlcMode();
			if (retVal4 == null) {
				throw new OutOfRangeException(
						FrRes.getValue("db.FdJFTFileFtpTable"
						,"PLCMODE"));
			}
			// PLC_NOT_DO needs nothing more.
			if (getRVal("PLC_NOT_DO").equals(retVal2)) {
				return fileInfo;
			}
			else if (getRVal("PLC_RENAME").equals(retVal2))
			{
				// A placement rename is checked by checkRenameFlNm with the PLC_RENAME rules.
				String errCmp = checkRenameFlNm(fileInfo, PLC_RENAME);
				if(errCmp != null)
				{
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileFtpTable", errCmp));
				}
			}
			else if (getRVal("PLC_MOVE").equals(retVal2))
			{
				// A placement move needs a folder, and that folder must be an absolute path.
				String retVal3 = FSystemUtil.convNull(fileInfo.getPlcMvDir());
				if (retVal3 == null)
				{
					throw new OutOfRangeException(
							FrRes.getValue("db.FdJFTFileFtpTable"
							,"PLCMVDIR"));
				}

				retVal3 = retVal3.replace('\\', '/');
				// isTermAct() is always true in this branch, so a Windows or a Unix absolute path
				// is accepted. A relative path such as "done/out" is rejected with the PLCMVDIR
				// label.
				if (((chkWinAbsPath(retVal3) == true) && (fileInfo.isTermAct() == true))
						|| chkUnxAbsPath(retVal3) == true )
				{
					// The accepted path is stored after ersEndsPath, through the checked setter.
					fileInfo.setPlcMvDir(ersEndsPath(retVal3)); 
				}
				else {
					throw new OutOfRangeException(
							FrRes.getValue("db.FdJFTFileFtpTable"
							,"PLCMVDIR"));
				}
			}
			else {
				// Any other placement method code is rejected against PLCMTD.
				throw new OutOfRangeException(
						FrRes.getValue("db.FdJFTFileFtpTable"
						,"PLCMTD"));					
			}
		}
		return fileInfo;
	}
	
	
	/**
	 * 後処理設定のチェック処理を行う。
	 * @param fileInfo コンテナ情報
	 * @return コンテナ情報
	 * @throws OutOfRangeException 項目エラー
	 */
	private FdiViewFileFtpInfo FdiPstCheck(final FdiViewFileFtpInfo fileInfo) throws OutOfRangeException
	{

		/** 監視方式が削除の場合 */
		if (getRVal("MON_DELETE").equals(fileInfo.getMonMode())){
			// With the monitoring mode MON_DELETE, the post-processing mode is set to "0" and
			// nothing else is checked.
			fileInfo.setPstMode("0");
			return fileInfo;
		}

		String retVal1;
		String retVal2;
		String retVal3;

		retVal2 = fileInfo.getPstMode();
		// A null pstmode matches no constant and reaches the final else, which throws PSTMODE.
		if ( ! getRVal("PST_NOT_DO").equals(retVal2))
		{
			if (getRVal("PST_RENAME").equals(retVal2))
			{
				// A post-processing rename is checked by checkRenameFlNm with the PST_RENAME
				// rules.
				String errCmp = checkRenameFlNm(fileInfo, PST_RENAME);
				if(errCmp != null)
				{
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileFtpTable", errCmp));
				}
								
				retVal3 = FSystemUtil.convNull(fileInfo.getPstMvDir());
				// As with pre-processing, a move directory is optional for a rename but is
				// converted when present.
				if (retVal3 != null){
					chkPstMvDir(fileInfo);
				}
			}
			else if (getRVal("PST_MOVE").equals(retVal2))
			{
				// Moving after transfer requires the directory.
				retVal3 = FSystemUtil.convNull(fileInfo.getPstMvDir());
				if (retVal3 == null)
				{
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileFtpTable", "PSTMVDIR"));
				}

				chkPstMvDir(fileInfo);
			}
			else if (getRVal("PST_DELETE").equals(retVal2)){
				/** センター起動運用の場合 */
				if (fileInfo.isCenterAct() && fileInfo.isSend()){
					// Deleting after transfer is refused only for center-started sending.
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileFtpTable", "PSTMODE"));
				}
			}
			else if (getRVal("PST_FILE_SEND").equals(retVal2))
			{

				// Forwarding the file is refused for terminal-started definitions.
				if(fileInfo.isTermAct()){
					/** 端末起動運用の場合 */
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileFtpTable",
							"PSTMODE"));
				}
				else{
					/** センター起動運用の場合 */
					retVal3 =  FSystemUtil.convNull(fileInfo.getRelFlNmPfx());
					// For center-started sending with NAM_INFO, a partner extension can take the
					// place of the partner prefix. In every other case the prefix is required.
					if (fileInfo.isSend()  && getRVal("NAM_INFO").equals(fileInfo.getName())){
						retVal1 = FSystemUtil.convNull(fileInfo.getRelFlNmExt());
						if (retVal3 == null && retVal1 == null) 
						{
							throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileFtpTable",
							"RELFLNMPFX"));
						}
					}
					else {
						if (retVal3 == null) 
						{
							throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileFtpTable",
							"RELFLNMPFX"));
						}
					}
					// A partner prefix that starts with "." raises ValidationCheckException with
					// the RELFLNMPFX label.
					if(retVal3!=null && retVal3.startsWith(".")){
						final FrRes frDI = FrRes.get("db.info.LocalStrings");
						throw new ValidationCheckException(FrRes.getValue("db.FdJFTFileFtpTable", "RELFLNMPFX")
								,frDI.getValue("FILEFTP_RELFLNMPFX_UNIXSYSTEMFILE"));
					}
				}
				
				// The partner pattern must be a known RELFLNMPTN code other than REL_ASTERISK.
				// retVal1 starts as "", so a null pattern also fails.
				retVal1 = "";
				retVal3 =  fileInfo.getRelFlNmPtn();
				for(int i = 0 ; i < FdiFileFtpInfo.RELFLNMPTN.length ; i++){
					final String l = FdiFileFtpInfo.RELFLNMPTN[i].getStringCode();
					if(l.equals(retVal3)){
						retVal1 = retVal3;
						break;
					}
				}
				if (retVal1 == null || retVal1.length() < 1 || getRVal("REL_ASTERISK").equals(retVal1))
				{
					throw new OutOfRangeException(
							FrRes.getValue("db.FdJFTFileFtpTable", "RELFLNMPTN"));
				}
				
				retVal3 =  FSystemUtil.convNull(fileInfo.getRelFlTemp());
				// The holding folder is optional. When present, it must pass chkPathChar and is
				// stored after slash conversion and ersEndsPath.
				if (retVal3 != null){
					retVal3 = retVal3.replace('\\', '/');
					if(chkPathChar(retVal3) == false)
					{
						throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileFtpTable", "RELFLTEMP"));
						
					}
					fileInfo.setRelFlTemp(ersEndsPath(retVal3));
				}
				
				// The encryption code and the break code must each match an entry in their
				// FdiFileFtpInfo table; null matches neither.
				retVal1 = "";
				retVal3 =  fileInfo.getRelFlEnc();
				for(int i = 0 ; i < FdiFileFtpInfo.RELFLENC.length ; i++){
					final String l = FdiFileFtpInfo.RELFLENC[i].getStringCode();
					if(l.equals(retVal3)){
						retVal1 = retVal3;
						break;
					}
				}
				if (retVal1 == null || retVal1.length() < 1)
				{
					throw new OutOfRangeException(
							FrRes.getValue("db.FdJFTFileFtpTable", "RELFLENC"));
				}

				retVal1 = "";
				retVal3 =  fileInfo.getRelFlBrk();
				for(int i = 0 ; i < FdiFileFtpInfo.RELFLBRK.length ; i++){
					final String l = FdiFileFtpInfo.RELFLBRK[i].getStringCode();
					if(l.equals(retVal3)){
						retVal1 = retVal3;
						break;
					}
				}
				if (retVal1 == null || retVal1.length() < 1)
				{
					throw new OutOfRangeException(
							FrRes.getValue("db.FdJFTFileFtpTable", "RELFLBRK"));
				}
			}
			else{
				// Any other post-processing code is rejected against PSTMODE.
				throw new OutOfRangeException(
						FrRes.getValue("db.FdJFTFileFtpTable", "PSTMODE"));
			}
		}
		return fileInfo;
	}
	
	/**
	 * 移動ディレクトリ(後)のチェック処理を行う。
	 * @param fileInfo コンテナ情報
	 * @return コンテナ情報
	 */
	private FdiViewFileFtpInfo chkPstMvDir(final FdiViewFileFtpInfo fileInfo){
		String retVal3;
		// Called only after the caller has found the value present, since replace is called on it
		// directly.
		retVal3 = fileInfo.getPstMvDir();
		retVal3 = retVal3.replace('\\', '/');
		// The same acceptance rule as chkPreMvDir: valid characters, and no Windows absolute path
		// when center-started.
		if (chkPathChar(retVal3) == true
				&& !(chkWinAbsPath(retVal3) && fileInfo.isCenterAct()))
		{
			fileInfo.setPstMvDir(ersEndsPath(retVal3)); 
		}
		else {
			throw new OutOfRangeException(
					FrRes.getValue("db.FdJFTFileFtpTable"
					,"PSTMVDIR"));
		}		
		return fileInfo;
	}

	
	/**
	 * 圧縮設定のチェック処理を行う。
	 * @param fileInfo コンテナ情報
	 * @return コンテナ情報
	 * @throws OutOfRangeException 項目エラー
	 */
	private FdiViewFileFtpInfo FdiCmpCheck(final FdiViewFileFtpInfo fileInfo) throws OutOfRangeException
	{
		String pstMode = null;
		
		// Terminal-started definitions use the compression settings only when the target is
		// TAR_CMP_FILE. Otherwise the mode is set to "1" and the check ends.
		if(fileInfo.isTermAct())
		{
			pstMode = fileInfo.getTarget();
			if (!getRVal("TAR_CMP_FILE").equals(pstMode))
			{
				fileInfo.setCmpMode("1");
				return fileInfo;
			}
		}
		else if(fileInfo.isCenterAct())
		{
			// Center-started definitions use them only when pstmode is PST_FILE_SEND, as left by
			// FdiPstCheck. Otherwise the mode is set to "1".
			pstMode = fileInfo.getPstMode();
			if (!getRVal("PST_FILE_SEND").equals(pstMode))
			{
				fileInfo.setCmpMode("1");
				return fileInfo;
			}
		}

		String retVal2;
		String retVal3;

		// A definition that is neither terminal- nor center-started skips both early exits and
		// gets the full check.
		retVal2 = fileInfo.getCmpMode();
		if (retVal2 == null) {
			throw new OutOfRangeException(
					FrRes.getValue("db.FdJFTFileFtpTable", "CMPMODE"));
		}
		// A compression rename is checked by checkRenameFlNm against the partner name fields. The
		// folder is optional and is converted when present.
		if (getRVal("CMP_RENAME").equals(retVal2)){
			String errCmp = checkRenameFlNm(fileInfo, CMP_RENAME);
			if(errCmp != null)
			{
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileFtpTable", errCmp));
			}
			
			retVal3 = FSystemUtil.convNull(fileInfo.getCmpMvDir());
			if (retVal3 != null){
				chkCmpMvDir(fileInfo);
			}
		}
		else if (getRVal("CMP_MOVE").equals(retVal2)) {
			// Moving compressed files requires the folder, which chkCmpMvDir then checks.
			retVal3 = FSystemUtil.convNull(fileInfo.getCmpMvDir());
			if (retVal3 == null) {
				throw new OutOfRangeException(
						FrRes.getValue("db.FdJFTFileFtpTable", "CMPMVDIR"));
			}

			chkCmpMvDir(fileInfo);
		}
		else if (getRVal("CMP_DELETE").equals(retVal2)) {
			/** センター起動運用の場合 */
			if (fileInfo.isCenterAct()) {
				// CMP_DELETE is refused for center-started definitions.
				throw new OutOfRangeException(
						FrRes.getValue("db.FdJFTFileFtpTable", "CMPMODE"));
			}
		}
		else if (getRVal("CMP_NOT_DO").equals(retVal2)) {
			/** 端末起動運用の場合 */
			if (fileInfo.isTermAct()) {
				// CMP_NOT_DO is refused for terminal-started definitions; a code outside the four
				// known ones, null included, fails below.
				throw new OutOfRangeException(
						FrRes.getValue("db.FdJFTFileFtpTable", "CMPMODE"));
			}
		}
		else {
			throw new OutOfRangeException(
					FrRes.getValue("db.FdJFTFileFtpTable", "CMPMODE"));
		}
		return fileInfo;
	}

	/**
	 * 移動ディレクトリ（圧縮ファイル）のチェック処理を行う。
	 * @param fileInfo コンテナ情報
	 * @return コンテナ情報
	 */
	private FdiViewFileFtpInfo chkCmpMvDir(final FdiViewFileFtpInfo fileInfo){
		String retVal3;
		// The caller ensures the folder is present; it gets the same character and
		// Windows-absolute rules as the other move directories.
		retVal3 = fileInfo.getCmpMvDir();
		retVal3 = retVal3.replace('\\', '/');
		if (chkPathChar(retVal3) == true
				&& !(chkWinAbsPath(retVal3) && fileInfo.isCenterAct()))
		{
			fileInfo.setCmpMvDir(ersEndsPath(retVal3));
		}
		else
		{
			throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileFtpTable"
												,"CMPMVDIR"));
		}
		return fileInfo;
	}
	
	/**
	 * タスク制御のチェック処理を行う。
	 * @param fileInfo コンテナ情報
	 * @return コンテナ情報
	 * @throws OutOfRangeException 項目エラー
	 */
	private FdiViewFileFtpInfo FdiTaskCheck(final FdiViewFileFtpInfo fileInfo) throws OutOfRangeException
	{
		String retVal2;
		String retVal3;
	
		// Every definition needs a non-empty execution ID.
		retVal2 = fileInfo.getExeId();
				
		if (retVal2 == null || retVal2.length() < 1) {
			throw new OutOfRangeException(
					FrRes.getValue("db.FdJFTFileFtpTable"
					,"EXEID"));
		}
	
		if (fileInfo.isTermAct()) {
			/** 連動状態 */
			retVal3 = fileInfo.getMonSync();
			// Terminal-started definitions need monSync to be MON_AUTO_UPDATE or MON_NOT_UPDATE;
			// null fails both comparisons.
			if (! getRVal("MON_AUTO_UPDATE").equals(retVal3)
				&& ! getRVal("MON_NOT_UPDATE").equals(retVal3)) {
				throw new OutOfRangeException(
						 FrRes.getValue("db.FdJFTFileFtpTable"	
						 ,"MONSYNC"));
			}
		
			/** 送信時はPLC実行IDが必須 */
	        if (fileInfo.isSend() && (fileInfo.getPlcExeId() == null || fileInfo.getPlcExeId().length() < 1)) {
	            // Terminal-started sending also needs a non-empty program execution ID.
	            throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileFtpTable", "PLCEXEID"));
	        }
		}
		return fileInfo;
	}
	
	/**
	 * ％パターンのチェック。
	 * @param fileInfo コンテナ
	 * @param kbn やりとり区分
	 * @return 不正項目名
	 */
	private String checkRenameFlNm(final FdiViewFileFtpInfo fileInfo, final int kbn)
	{
		// Four facts are gathered for each kbn. isBackApd is set by a *_GIVING_BACK code. isNotPtn
		// is set by a *_NOTHING pattern. id holds the identifier. isNullMvDir is set when the move
		// directory is absent.
		boolean isBackApd = false;
		boolean isNotPtn = false;
		String retVal1;
		String retVal6;
		String id = null;
		boolean isNullMvDir = false;
		String flnmpfx = null;
		String flnmptn = null;
		String flnmext = null;
		// Placement takes its position from plcname; a code that is neither BACK nor FRONT returns
		// "PLCNAME". The pattern comes from plcflnmptn, the identifier from plcflnmid and the
		// directory from plcmvdir.
		if(PLC_RENAME == kbn)
		{			
			retVal1 = FSystemUtil.convNull(fileInfo.getPlcName());
			if (getRVal("PLC_GIVING_BACK").equals(retVal1)) {
				isBackApd = true;
			}
			else if(!getRVal("PLC_GIVING_FRONT").equals(retVal1))
			{
				return "PLCNAME";
			}
			retVal6 = FSystemUtil.convNull(fileInfo.getPlcFlNmPtn());
			if (retVal6 == null) {
				return "PLCFLNMPTN";
			}
			if(getRVal("PLC_NOTHING").equals(retVal6))
			{
				isNotPtn = true;
			}

			id = FSystemUtil.convNull(fileInfo.getPlcFlNmId());
			if(FSystemUtil.convNull(fileInfo.getPlcMvDir()) == null)
			{
				isNullMvDir = true;
			}
		}
		else if(PRE_RENAME == kbn)
		{			
			// Pre-processing has no position field and always counts as back-appended. Its
			// identifier is the pre-file extension, and its directory is premvdir.
			isBackApd = true;
			retVal6 = FSystemUtil.convNull(fileInfo.getPreFlNmPtn());
			if (retVal6 == null) {
				return "PREFLNMPTN";
			}
			if(getRVal("PRE_NOTHING").equals(retVal6))
			{
				isNotPtn = true;
			}

			id = FSystemUtil.convNull(fileInfo.getPreFlNmExt());
			if(FSystemUtil.convNull(fileInfo.getPreMvDir()) == null)
			{
				isNullMvDir = true;
			}
		}
		else if(PST_RENAME == kbn)
		{
			// Post-processing reads the position, pattern, identifier and directory from the pst
			// fields; a bad position or a missing pattern returns that field's key.
			retVal1 = FSystemUtil.convNull(fileInfo.getPstFlNmApd());
			if (getRVal("PST_GIVING_BACK").equals(retVal1)) {
				isBackApd = true;
			}
			else if(!getRVal("PST_GIVING_FRONT").equals(retVal1))
			{
				return "PSTFLNMAPD";
			}
			retVal6 = FSystemUtil.convNull(fileInfo.getPstFlNmPtn());
			if (retVal6 == null) {
				return "PSTFLNMPTN";
			}
			if(getRVal("PST_NOTHING").equals(retVal6))
			{
				isNotPtn = true;
			}
			id = FSystemUtil.convNull(fileInfo.getPstFlNmId());
			if(FSystemUtil.convNull(fileInfo.getPstMvDir()) == null)
			{
				isNullMvDir = true;
			}

		}
		else if(CMP_RENAME == kbn)
		{
			// Compression reads the position, pattern, identifier and directory from the cmp
			// fields in the same way.
			retVal1 = FSystemUtil.convNull(fileInfo.getCmpFlNmApd());
			if (getRVal("CMP_GIVING_BACK").equals(retVal1)) {
				isBackApd = true;
			}
			else if(!getRVal("CMP_GIVING_FRONT").equals(retVal1))
			{
				return "CMPFLNMAPD";
			}
			retVal6 = FSystemUtil.convNull(fileInfo.getCmpFlNmPtn());
			if (retVal6 == null) {
				return "CMPFLNMPTN";
			}
			if(getRVal("CMP_NOTHING").equals(retVal6))
			{
				isNotPtn = true;
			}
			id = FSystemUtil.convNull(fileInfo.getCmpFlNmId());
			if(FSystemUtil.convNull(fileInfo.getCmpMvDir()) == null)
			{
				isNullMvDir = true;
			}

		}
		
		// Compression renames are tested against the partner name fields; the others use the
		// file's own prefix, pattern and extension.
		if(CMP_RENAME == kbn)
		{
			flnmpfx = FSystemUtil.convNull(fileInfo.getRelFlNmPfx());
			flnmptn = fileInfo.getRelFlNmPtn();
			flnmext = FSystemUtil.convNull(fileInfo.getRelFlNmExt());
		}
		else
		{
			flnmpfx = FSystemUtil.convNull(fileInfo.getFlNmPfx());
			flnmptn = fileInfo.getFlNmPtn();
			flnmext = FSystemUtil.convNull(fileInfo.getFlNmExt());
		}
		// A "nothing" pattern with no identifier is always rejected, even before the NAM_INFO exit
		// below. For PRE_RENAME, getPtnKbn returns "FLNMPTN", not "PREFLNMPTN".
		if (isNotPtn && id == null)
		{
			return getPtnKbn(kbn);
		}
		// isCenterAct() is read from this instance. relatedDtlCheck passes this as fileInfo, so
		// both refer to the same container there.
		if (getRVal("NAM_INFO").equals(fileInfo.getName()) && isCenterAct())
		{
			//センター起動でファイル名前位が情報の場合はこれ以上チェックしない
			return null;
		}
		
		// Back-appended with a file pattern other than FLN_NOTHING: a missing extension is an
		// error only when no move directory is set, and an extension that ends with the identifier
		// is an error. For example, PST_RENAME with pstflnmid "_ok" and flnmext "csv_ok" returns
		// "PSTFLNMID".
		if (isBackApd && !getRVal("FLN_NOTHING").equals(flnmptn))
		{
			if(flnmext == null)
			{
				if(isNullMvDir)
				{
					return getApdKbn(kbn);
				}
			}
			else if(id != null && flnmext.endsWith(id))
			{
				return getIdKbn(kbn);
			}
		}
		else if (!isBackApd && isNotPtn && id != null && flnmpfx != null && flnmpfx.startsWith(id))
		{
			// Front-appended with the "nothing" pattern: a prefix that already starts with the
			// identifier is rejected. For example, plcflnmid "ok_" with flnmpfx "ok_data" returns
			// "PLCFLNMID".
			return getIdKbn(kbn);
		}

		// null tells the caller that no rename rule was broken.
		return null;
	}
	
	/**
	 * Gives the resource key to blame for a missing extension. PRE_RENAME has no position field
	 * and falls through to "FLNMEXT".
	 */
	@JsonIgnore
	private String getApdKbn(final int kbn)
	{
		if(PLC_RENAME == kbn)
		{
			return "PLCNAME";
		}
		else if(PST_RENAME == kbn)
		{
			return "PSTFLNMAPD";
		}
		else if(CMP_RENAME == kbn)
		{
			return "CMPFLNMAPD";
		}
		return "FLNMEXT";		
	}
	
	/**
	 * Gives the key to blame when a "nothing" pattern has no identifier. PRE_RENAME falls through
	 * to "FLNMPTN".
	 */
	@JsonIgnore
	private String getPtnKbn(final int kbn)
	{
		if(PLC_RENAME == kbn)
		{
			return "PLCFLNMPTN";
		}
		else if(PST_RENAME == kbn)
		{
			return "PSTFLNMPTN";
		}
		else if(CMP_RENAME == kbn)
		{
			return "CMPFLNMPTN";
		}
		return "FLNMPTN";		
	}

	/**
	 * Gives the key to blame when the identifier clashes with the name. PRE_RENAME falls through
	 * to "FLNMEXT".
	 */
	@JsonIgnore
	private String getIdKbn(final int kbn)
	{
		if(PLC_RENAME == kbn)
		{
			return "PLCFLNMID";
		}
		else if(PST_RENAME == kbn)
		{
			return "PSTFLNMID";
		}
		else if(CMP_RENAME == kbn)
		{
			return "CMPFLNMID";
		}
		return "FLNMEXT";		
	}

	@Override
	@JsonIgnore
	public String getNameSpace()
	{
		return "FdJFTFileFtpView";
	}


	/**
	 * True only for ShFlKbn "H", while isReceive is true only for "S". Any other value, such as
	 * the "T" handled in relatedIndividualCheck, is neither sending nor receiving.
	 */
	@JsonIgnore
	public boolean isSend(){
		if("H".equals(getShFlKbn())){
			return true;
		}
		return false;
	}
	
	@JsonIgnore
	public boolean isReceive(){
		if("S".equals(getShFlKbn())){
			return true;
		}
		return false;
	}
	
	/**
	 * Reads a named constant from FdiFileFtpInfo. Call sites put the result on the left of equals,
	 * so a null field value compares false instead of throwing.
	 */
	@JsonIgnore
	public String getRVal(final String resKey)
	{
		return FdiFileFtpInfo.getConstantValue(resKey);
	}
}
