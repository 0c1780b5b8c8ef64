package vic.jft.util;

import vic.jplan.util.SystemManager;

/**
 * プロセス区分： ユーティリティ システムID ： ＪＦＴ 機能ID ：  用途：
 * <ul>
 * PathName作成。(FJ専用)
 * </ul>
 * パッケージ：vic.jft.util<br>
 * クラス名称：FuPathName <br>
 * クラス用途：PathName取得 <br>
 *
 */
public class FuPathName {

	/** ROOTファイル */
	public static final int PN_ROOT = 0;

	/** DATAファイル */
	public static final int PN_DATA = 1;

	/** LOGファイル */
	public static final int PN_LOG = 2;

	/** マージファイル */
	public static final int PN_MERGE = 3;

	/** 配送条件 */
	public static final int PN_BATCH = 4;

	/** DB設定 */
	public static final int PN_DBCONF = 5;

    /** プロパティをロードしたか否か */
	static boolean load = false;

    /** ルートディレクトリ名 */
    static String rootDir = null;

    /** データファイル格納用ディレクトリ名 */
    static String dataDir = null;

    /** ログファイル格納用ディレクトリ名 */
    static String logDir  = null;

    /** マージファイル格納用ディレクトリ名 */
    static String mergeDir  = null;

	/** 配送条件ディレクトリ名 */
	static String batchDir = null;

	/** DB設定ディレクトリ名 */
	static String dbConfDir = null;

	/** セパレータ */
	static String SP = null;

    /** 文字のエンコード/デコード用文字 */
    private static final char ENC_SP = '@';

    /** フルパス名 */
    private String fullPath     = null;

    /** 相対パス名 */
    private String relativePath = null;

    /** パスタイプ (PN_ROOT, PN_DATA, PN_LOG, …) */
    private int type = PN_ROOT;

	/** ドメイン名 */
	static String domainName = null;

    /**
     *
     * コンストラクタ（相対指定）
     *
     * @param type  ファイルタイプ
     * @param filename  相対パス名
     *
     */
    public FuPathName(int type, String filename) {

        // All directories are static and shared by every instance. The first use loads them for
        // the default domain.
        if (!load) {
            loadProperty();
        }
        setRelative( type, filename );

    }

    /**
     *
     * コンストラクタ(絶対指定)
     *
     * @param fullname  フルパス名
     *
     * @exception  IndissolubleException
     *      不正なパス名が指定されたとき、この例外を報告する。
     *
     */
    public FuPathName(String fullname) throws IndissolubleException {

        if (!load) {
            loadProperty();
        }
        setAbsolute( fullname );

    }

	/**
	 * ドメイン指定ありコンストラクタ（相対指定）
	 *
	 * @param type ファイルタイプ
	 * @param filename 相対パス名
	 * @param domain ドメイン名（省略可。省略時は(type, filename)コンストラクタに同じ）
	 */
	public FuPathName(int type, String filename, String domain) {

		// Passing a domain reloads the shared directories, so later calls without a domain also
		// see it.
		if (!load || (domain != null && domain != domainName)) {
			loadProperty(domain);
		}
		setRelative(type, filename);

	}

	/**
	 * ドメインとディレクトリ指定ありコンストラクタ
	 *
	 * @param type パスタイプ
	 * @param filename 相対/絶対パス名
	 * @param dir ドメイン名 or ディレクトリ名（省略可。省略時は(type, filename)コンストラクタに同じ）
	 * @param isDomain dirがドメイン名ならtrue
	 */
	public FuPathName(int type, String filename, String dir, boolean isDomain) {

		// Set here because the branch with an explicit directory skips loadProperty.
		SP = SystemManager.getProperty("file.separator");

		if (isDomain) {
			if (!load || (dir != null && dir != domainName)) { loadProperty(dir); }
			setRelative(type, filename);
		}
		else {
			if (dir == null || (dir != null && dir.length() == 0)) {
				if (!load) { loadProperty(); }
				setRelative(type, filename);
			}
			else {
				// With an explicit directory, filename is used as given (not decoded), and type
				// stays PN_ROOT.
				fullPath = dir + SP + filename;
				relativePath = filename;
			}
		}
	}

	/**
	 * ドメイン指定ありコンストラクタ（絶対指定）
	 *
	 * @param fullname フルパス名
	 * @param domain ドメイン名（省略可。省略時は(fullname)コンストラクタに同じ）
	 * @exception IndissolubleException 不正なパス名が指定されたとき、この例外を報告する。
	 */
	public FuPathName(String fullname, String domain) throws IndissolubleException {

		if (!load || (domain != null && domain != domainName)) {
			loadProperty(domain);
		}
		setAbsolute(fullname);

	}

	/**
	 * プロパティ値のロード
	 */
	private static void loadProperty() {
		loadProperty(null);
	}

	/**
	 * プロパティ値のロード
	 *
	 * @param domain ドメイン名（省略可。省略時はプロパティの DomainName）
	 */
	private static void loadProperty(String domain) {

		// Overwrites all static directories. Any instance built earlier keeps its own fullPath.
		SP = SystemManager.getProperty("file.separator");
		if (domain == null || domain.length() == 0) {
			// Domain resolution order: the DomainName property, then vic.aom.default.domain, then
			// "jft".
			if ((domain = SystemManager.getProperty("DomainName")) == null) {
				if ((domain = SystemManager.getProperty("vic.aom.default.domain")) == null) {
					domain = "jft";
				}
			}
		}
		domainName = domain;

		// ルートディレクトリ名取得(デフォルトはユーザディレクトリ下)
		if ((rootDir = SystemManager.getProperty("vic." + domain + ".dir.root")) == null) {
			rootDir = SystemManager.getProperty("user.dir");
		}
		// Property values may use '@' as the separator. decode turns it into the platform
		// separator.
		rootDir = decode(rootDir);

		// データファイル格納用ディレクトリ名取得
		if ((dataDir = SystemManager.getProperty("vic." + domain + ".dir.data")) == null) {
			dataDir = rootDir + SP + "data";
		}
		dataDir = decode(dataDir);

		// ログファイル格納用ディレクトリ名取得
		if ((logDir = SystemManager.getProperty("vic." + domain + ".dir.log")) == null) {
			logDir = rootDir + SP + "log";
		}
		logDir = decode(logDir);

		// マージファイル格納用ディレクトリ名取得
		if ((mergeDir = SystemManager.getProperty("vic." + domain + ".dir.merge")) == null) {
			mergeDir = rootDir + SP + "merge";
		}
		mergeDir = decode(mergeDir);

		// 配送条件名取得
		if ((batchDir = SystemManager.getProperty("vic." + domain + ".dir.batch")) == null) {
			batchDir = rootDir + SP + "batch";
		}
		batchDir = decode(batchDir);

		// DB設定ディレクトリ名取得
		if ((dbConfDir = SystemManager.getProperty("vic." + domain + ".dir.dbconf")) == null) {
			dbConfDir = rootDir + SP + "dbconf";
		}
		dbConfDir = decode(dbConfDir);

		// Set only after every directory is filled.
		load = true;
	}

    /**
     *
     * 相対パス名の設定
     * パス名のタイプ別のディレクトリ名と指定されたファイル名
     * より、絶対パス名と相対パスをセットする。
     *
     * @param type  ファイルタイプ
     * @param filename  相対パス名
     *
     */
    public void setRelative(int type, String filename) {

        relativePath = filename;
        fullPath     = expand(type ,filename) ;
        this.type    = type;

    }

    /**
     *
     * 相対パス名の取得
     *
     * @return 相対パス名
     *
     */
    public String getRelative() {

        return (relativePath);

    }

    /**
     *
     * 絶対パス名の設定
     *
     * @param fullname  絶対パス名
     *
     * @exception  IndissolubleException
     *      不正なパス名が指定されたとき、この例外を報告する。
     *
     */
    public void setAbsolute(String fullname) throws IndissolubleException {

        String filename = null;

        // analyze gives null when the path lies under none of the known directories.
        if ((filename =  analyze(fullname)) == null) {
            throw new IndissolubleException();
        }

        this.type = getType( fullname );
        relativePath = filename;
        // fullPath holds real separators, while relativePath keeps the '@' encoded form.
        fullPath     = decode(fullname);

    }

    /**
     *
     * 絶対パス名の取得
     *
     * @return  絶対パス名
     *
     */
    public String getAbsolute() {
        return (fullPath);
    }

    /**
     *
     * パス種別の取得
     *
     * @return  パス種別（PN_ROOT、PN_DATA、PN_LOG 等）
     *
     */
    public int getType() {
        return (type);
    }

    /**
     * ディレクトリ名取得
     *
     * @return ディレクトリ名
     */
    public String getDir() {
    	return getDir(type);
    }

    /**
     * フルパスから“/”“\”を“@”に置き換える。
     * @param pathname パス名
     * @return エンコードされたパス名(フォルダの区切り文字が@となっている)
     */
    public static String encode(String pathname) {
    	SP = SystemManager.getProperty("file.separator") ;
    	return pathname.replace(SP.charAt(0), ENC_SP) ;
    }

    /**
     * フルパスを@から“/”“\”に置き換える。
     * @param pathname パス名
     * @return デコードされたパス名(フォルダの区切り文字がファイルセパレータとなっている)
     */
    public static String decode(String pathname) {
    	SP = SystemManager.getProperty("file.separator") ;
    	return pathname.replace(ENC_SP, SP.charAt(0)) ;
    }

    /**
     *
     * ファイル名の展開
     *
     * @param type      ファイルタイプ (PN_ROOT, PN_DATA, PN_LOG)
     * @param filename  ファイル名
     *
     * @return  展開したパス名
     *
     */
    public static String expand(int type, String filename) {
        return expand(type, filename, null);

    }

	/**
	 * ファイル名の展開(ドメイン指定)
	 *
	 * @param type ファイルタイプ (PN_ROOT, PN_DATA, PN_LOG)
	 * @param filename ファイル名
	 * @param domain ドメイン名（省略可。省略時は引数無し expand に同じ）
	 *
	 * @return 展開したパス名
	 */
	public static String expand(int type, String filename, String domain) {

		String dir = null;
		if(!load || (domain != null && domain != domainName)) {
			loadProperty(domain);
		}
		dir = getDir(type);
		return (dir + SP + decode(filename));
	}

    /**
     *
     * ファイル名の圧縮
     *
     * @param fullname  絶対パス名
     *
     * @return  圧縮した相対パス名
     *          （絶対パスがディレクトリ名にマッチしなかったとき、nullを返す）
     */
	public static String analyze(String fullname) {
		return analyze(fullname, null);
	}

	/**
	 * ファイル名の圧縮(ドメイン指定)
	 *
	 * @param fullname 絶対パス名
	 * @param domain ドメイン名（省略可。省略時は引数無し analyze に同じ）
	 *
	 * @return 圧縮した相対パス名
	 *         （絶対パスがディレクトリ名にマッチしなかったとき、nullを返す）
	 */
	public static String analyze(String fullname, String domain) {
		String wname = null;
		int type = PN_ROOT;
		if(!load || (domain != null && domain != domainName)) {
			loadProperty(domain);
		}
		fullname = decode(fullname);
        // パス名のタイプを識別して、圧縮する。
        type = getType(fullname);
        if (type == PN_DATA) {
            // The +1 drops the separator after the directory. For example, "/d/aa01/x.dat" with
            // dataDir "/d" gives "aa01/x.dat", which is then encoded.
            wname = fullname.substring(dataDir.length()+1);
        } else if (type == PN_LOG) {
            wname = fullname.substring(logDir.length()+1);
        } else if (type == PN_MERGE) {
            wname = fullname.substring(mergeDir.length()+1);
        } else if (type == PN_ROOT) {
            wname = fullname.substring(rootDir.length()+1);
        } else if (type == PN_BATCH) {
        	wname = fullname.substring(batchDir.length()+1);
        } else if (type == PN_DBCONF) {
        	wname = fullname.substring(dbConfDir.length()+1);
		} else {
			return null;
		}
		return encode(wname);
	}

    /**
     *
     * パス名のタイプ別の認識
     * パス名の識別を行う。（分類はこのメソッドを使って行う）
     * どのタイプにもマッチしない場合は負の値を返す。
     *
     * @param filename  パス名
     *
     * @return  タイプ（PN_ROOT, PN_DATA, PN_LOG）
     *
     */
    public static int getType(String filename) {
        return getType(filename, null);
    }

    /**
     * パス名のタイプ別の認識（ドメイン指定あり）
     *
     * @param filename パス名
     * @param domain ドメイン名（省略可。省略時は引数無し getType に同じ
     *
     * @return タイプ（PN_ROOT, PN_DATA, PN_LOG）
     */
    public static int getType(String filename, String domain) {
		if (!load || (domain != null && domain != domainName)) {
			loadProperty(domain);
		}
        filename = decode(filename);
        // The directory plus separator must prefix the path, so the directory itself gives -1.
        // Subdirectories are tested before rootDir because their defaults lie under it.
        if (filename.startsWith(dataDir + SP)) {
            return PN_DATA;
        } else if (filename.startsWith(logDir + SP)) {
            return PN_LOG ;
        } else if (filename.startsWith(mergeDir + SP)) {
            return PN_MERGE;
        } else if (filename.startsWith(batchDir + SP)) {
        	return PN_BATCH;
        } else if (filename.startsWith(dbConfDir + SP)) {
        	return PN_DBCONF;
        } else if (filename.startsWith(rootDir + SP)) {
            return PN_ROOT;
        } else {
            return -1;
        }

    }

    /**
     *
     * ディレクトリ名の取得
     *
     * @param type  ファイルタイプ
     *
     */
    public static String getDir(int type) {
        return getDir(type, null);
    }

    /**
     * ディレクトリ名の取得（ドメイン指定あり）
     * @param type ファイルタイプ
     * @param domain ドメイン名（省略可。省略時は引数無し getDir に同じ
     * @return ディレクトリ名
     */
    public static String getDir(int type, String domain) {
		if (!load || (domain != null && domain != domainName)) {
			loadProperty(domain);
		}

    	if (type == PN_DATA) {
            return dataDir;
        } else if (type == PN_LOG) {
            return logDir;
        } else if (type == PN_MERGE) {
            return mergeDir;
        } else if (type == PN_BATCH) {
        	return batchDir;
        } else if (type == PN_DBCONF) {
        	return dbConfDir;
        }
        // Any other type, including PN_ROOT, gives rootDir.
        return rootDir;
    }

    /**
     *
     * パスに関する情報を表現する文字列を返す。 <BR>
     * 例えば、次のようになる。<BR>
     * <PRE>
     * FuPathName[relative=aa01@111@xxx.dat,absolute=/usr/vic/data/aa01/111/xxx.dat,type=1]
     * </PRE>
     *
     * @return 情報を表現する文字列
     *
     */
    @Override
    public String toString() {

        return ("FuPathName[" + "relative=" + relativePath + ","
                + "absolute=" + fullPath + "," + "type=" + type
                + "]");

    }

}
