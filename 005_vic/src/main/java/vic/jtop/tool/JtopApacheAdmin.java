/*
 * Walks an operator through setting up Apache and ApacheJServ for JTOPMAN. It edits httpd.conf,
 * the JServ conf file, jserv.properties, one properties file per zone and mime.types as in-memory
 * BufferedTextFile buffers, then writes them back. Settings persist between runs in the
 * AOMPropertiesFile under the "dir" and "apache" sections, and zone IDs, names and IPs persist in
 * env.properties. runAutomatically drives a fixed order: initialize resolves paths (prompting for
 * missing settings), backs up files and loads env.properties, then each editing step runs and save
 * writes the buffers. A nonzero step code ends the run at once, skipping later steps and the final
 * save.
 */
package vic.jtop.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.Properties;
import java.util.StringTokenizer;

import vic.jplan.file.BufferedTextFile;
import vic.jplan.sys.AOMPropertiesFile;
import vic.jplan.util.command.CommandBase;

public class JtopApacheAdmin extends CommandBase {

    /**
     * Persistent settings store; the path getters below both read from it and write the user's
     * answers into it, and save(true) writes it out.
     */
    private AOMPropertiesFile apf = null;
    /**
     * Install "config" directory; the servlet template and the Unix startup templates are read
     * from under it.
     */
    private String cfgdir = null;
    /**
     * Directory holding env.properties: lib/resource on Windows, docroot/classes/resource
     * elsewhere.
     */
    private String envdir = null;
    private String FS = null;
    private boolean windows = false;
    private BufferedTextFile httpdConf = null;
    private BufferedTextFile jservConf = null;
    private BufferedTextFile jservProp = null;
    private BufferedTextFile zoneProp = null;
    /**
     * Servlet template that replaceServlets fills in and setServlets appends to each zone's file;
     * it is read with double-quote brackets set.
     */
    private BufferedTextFile servlets = null;
    private BufferedTextFile mimeTypes = null;
    /**
     * apstart and regap are only created off Windows, so every use of them must sit behind a
     * windows check.
     */
    private BufferedTextFile apstart = null;
    private BufferedTextFile regap = null;
    /**
     * Zone settings keyed "zoneN.id", "zoneN.name" and "zoneN.ip" with N counting from 1, e.g.
     * zone1.id and zone2.ip.
     */
    private Properties envProp = new Properties();
    private File envFile = null;
    /**
     * One of "win", "unix" or "unix-bundle", set by setPlatformType; the path getters branch on
     * it, so it must be set before they run.
     */
    private String platform = null;

    /**
     * コンストラクタ
     */
    public JtopApacheAdmin(JtopApacheArguments arg) throws Exception {
	// Only this constructor passes arguments to CommandBase; a failure while building the settings
	// store is reported and then rethrown to the caller.
	super(arg);
        try {
            apf = new AOMPropertiesFile();
            _initialize();
        } catch (Exception e) {
            println("システムプロパティが取得できませんでした。");
            throw e;
        }
    }

    /**
     * コンストラクタ
     */
    public JtopApacheAdmin() throws Exception {
	apf = new AOMPropertiesFile();
        _initialize();
    }

    /**
     * コンストラクタ
     */
    public JtopApacheAdmin(AOMPropertiesFile apf) throws Exception {
	this.apf = apf;
        _initialize();
    }

    /**
     * 初期化
     */
    private void _initialize() throws Exception {
        // The separator read here is used to build every path in this class.
        FS = System.getProperty("file.separator");
        if (System.getProperty("os.name").startsWith("Windows")) {
            windows = true;
        }
    }

    /**
     * 自動モードで実行します。
     */
    public int execute() {
	// The code from runAutomatically is passed straight back, so main exits with 0 on success or
	// with the failing step's code.
	int code = 0;

	// 自動モードで実行する
	if ((code = runAutomatically()) != 0) {
	    println(" 処理を中断しました。");
	}
	return code;
    }

    /**
     * 初期化します。
     */
    public void initialize() throws Exception {
	String apacheConfFile;
        String jservConfFile;
        String jservPropFile;
        String zonePropFile;

        // SIAオプションファイル
        String libDir = apf.get("dir", "lib");
        // Apache環境設定ファイル関連
        cfgdir = apf.get("dir", "inst") + FS + "config";
        if(windows) {
	    envdir = libDir + FS + "resource";
	} else {
            envdir = apf.get("dir", "docroot") + FS + "classes" + FS + "resource";
        }
        envFile = new File(envdir, "env.properties");
        // Created up front so that storing env.properties later does not fail on a missing
        // directory.
        new File(envdir).mkdirs();

        // Apacheディレクトリ設定
        setPlatformType();

        // 設定ファイル名
        apacheConfFile = getApacheConfFileName();
	jservConfFile = getJServConfFileName();
        jservPropFile = getJServPropFileName();
        zonePropFile = getZonePropFileName();

	// 設定ファイルオブジェクト
	httpdConf = new BufferedTextFile(apacheConfFile);
	jservConf = new BufferedTextFile(jservConfFile);
	jservProp = new BufferedTextFile(jservPropFile);
	zoneProp = new BufferedTextFile(zonePropFile);
	servlets = new BufferedTextFile(cfgdir + FS + "ApacheJServ" + FS + "zone.properties");
	servlets.setBrackets("\"");
	mimeTypes = new BufferedTextFile(apf.get("apache", "conf"), "mime.types");

	// SolaourisOP用のファイル
	if(!windows) {
	    apstart = new BufferedTextFile(cfgdir + FS + "unix" + FS + "apache.startup");
	    apstart.setBrackets("\"");
	    regap = new BufferedTextFile(libDir + FS + ".." + FS + "bin" + FS + "reg_apache");
	    regap.setBrackets("\"");
	}

        // バックアップファイル
        httpdConf.save(httpdConf.getPath() + ".bk");
        jservConf.save(jservConf.getPath() + ".bk");
        jservProp.save(jservProp.getPath() + ".bk");
        mimeTypes.save(mimeTypes.getPath() + ".bk");

	try {
	    FileInputStream in = new FileInputStream(envFile);
	    // A missing env.properties, as on a first run, leaves envProp empty and every zone prompt
	    // has no stored default.
	    try {
		envProp.load(in);
	    } finally {
		in.close();
	    }
	} catch(FileNotFoundException fe) {
	    // 初回はファイルが存在しない
	} catch(Exception e) {
	    throw e;
	}
    }

    /**
     * プラットフォームタイプを設定します。
     */
    private void setPlatformType() {
	// Off Windows, a true result from isNo for the bundled-Apache question selects "unix"; any
	// other answer selects "unix-bundle".
	if(windows) {
	    platform = "win";
	} else {
	    if(isNo(" OSにバンドルされたApacheを使用しますか？")) {
	        platform = "unix";
	    } else {
                platform = "unix-bundle";
	    }
	}
    }

    /**
     * Apacheの設定ファイル名を求めます。
     * ついでに補助情報を取得/ 保存します。
     */
    private String getApacheConfFileName() {
	// For win and unix the conf directory is always derived as <inst>/conf and stored again,
	// overriding any saved value; e.g. inst "/opt/apache" gives "/opt/apache/conf/httpd.conf". For
	// unix-bundle, inst and conf are asked for separately, with defaults, only when missing.
	String apacheDir;
	String apacheConfDir;

	// ----- プロパティファイルに設定値が存在するか調べます。 -----
	apacheDir = apf.get("apache", "inst");
	apacheConfDir = apf.get("apache", "conf");

	if(!platform.equals("unix-bundle")) {
	    // ----- Apacheインストールディレクトリ設定 -----
	    if(apacheDir == null) {
		// Apacheインストールディレクトリを設定します。
		apacheDir = getCmd(" Apacheインストールディレクトリを指定して下さい。");
		apf.put("apache", "inst", new File(apacheDir).getAbsolutePath());
	    }
	    // Apache設定ディレクトリを設定します。
	    apacheConfDir = apacheDir + FS + "conf";
	    apf.put("apache", "conf", new File(apacheConfDir).getAbsolutePath());

	} else /* unix-bundle */ {
	    if(apacheDir == null) {
		// Apache:binの格納ディレクトリを設定します。
		apacheDir = getCmd(" Apache:binの格納ディレクトリを指定して下さい。", "/usr/apache");
		apf.put("apache", "inst", new File(apacheDir).getAbsolutePath());
	    }
	    if(apacheConfDir == null) {
		// Apache:httpd.confの格納ディレクトリを設定します。
		apacheConfDir = getCmd(" Apache:httpd.confの格納ディレクトリを指定して下さい。", "/etc/apache");
		apf.put("apache", "conf", new File(apacheConfDir).getAbsolutePath());
	    }
	}
	// httpd.confファイル名を返します。
	return apacheConfDir + FS + "httpd.conf";
    }

    /**
     * ApacheJServの設定ファイル名を求めます。
     * ついでに補助情報を取得 / 保存します。
     */
    private String getJServConfFileName() {
	// For win and unix, "jsconf" is always <jsinst>/conf. On unix the user is asked for the
	// unpacked JServ directory on every run, and its conf directory is renamed into place with the
	// file named httpd.conf. On win the file is mod_jserv.conf. For unix-bundle, "jsconf" is the
	// jsinst directory itself and the file name is asked for, defaulting to jserv.conf.
	String jsDir = apf.get("apache", "jsinst");
	String jsConfDir = null;
        String jsRDir = null;
	String jsConfName = apf.get("apache", "jsconfname");
	String jservConfFile = null;

	// ----- ApacheJServインストールディレクトリ設定 -----
	if(!platform.equals("unix-bundle")) {
	    if(jsDir == null) {
		// ApacheJServインストールディレクトリを設定します。
		jsDir = getCmd(" ApacheJServインストールディレクトリを指定して下さい。");
		apf.put("apache", "jsinst", new File(jsDir).getAbsolutePath());
	    }
	    jsConfDir = jsDir + FS + "conf";
	    apf.put("apache", "jsconf", new File(jsConfDir).getAbsolutePath());

	    if(platform.equals("unix")) {
		// Solarisの場合にはconfを分離します。
                jsRDir = getCmd(" ApacheJServ展開ディレクトリを指定して下さい。");
		new File(jsRDir + FS + "conf").renameTo(new File(jsConfDir));
                apf.put("apache", "jsconfname", "httpd.conf");
                jservConfFile = jsConfDir + FS + "httpd.conf";
	    } else {
                apf.put("apache", "jsconfname", "mod_jserv.conf");
                jservConfFile = jsConfDir + FS + "mod_jserv.conf";
	    }
	} else /* unix-bundle */ {
	    if(jsDir == null) {
		// JServコンフィグファイルの格納ディレクトリを設定します。
		jsDir = getCmd(" Apache:JServコンフィグファイルの格納ディレクトリを指定して下さい。","/etc/apache");
		apf.put("apache", "jsinst", new File(jsDir).getAbsolutePath());
	    }
	    apf.put("apache", "jsconf", new File(jsDir).getAbsolutePath());
	    if(jsConfName == null) {
		jsConfName = getCmd(" Apache:JServコンフィグファイル名を指定して下さい。","jserv.conf");
                apf.put("apache", "jsconfname", jsConfName);
	    }
	    jservConfFile = jsDir + FS + jsConfName;
	}
	// ファイル名を返します。
	return jservConfFile;
    }

    /**
     * jserv.propertiesの設定ファイル名を求めます。
     */
    private String getJServPropFileName() {
        // Relies on "jsconf" having been stored by getJServConfFileName earlier in initialize.
        return apf.get("apache", "jsconf") + FS + "jserv.properties";
    }

    /**
     * zone xxx propertiesの設定ファイル名を求めます。
     */
    private String getZonePropFileName() {
        return apf.get("apache", "jsconf") + FS + "zone.properties";
    }

    /**
     * 設定を変更します。
     */
    public int runAutomatically() {
	// initialize must succeed before any step, since every step edits a buffer that it creates.
	// confirmZones must come before the JServ steps because it stores "zone_no" and the zone IDs
	// they read.
	int code = 0;
	int zoneNo = 0;
	String id = null;
	String ipaddr = null;

	println("");
	println(" ＜＜ jtop-apache:JTOPMAN用Apache/ApacheJServの環境設定 ＞＞");

	// ファイルオブジェクトを取得します。
        try {
            initialize();
        } catch(Exception e) {
            e.printStackTrace();
            return -1;
        }

        // httpd.conf編集
        if((code = setPort()) != 0) return code;
        if((code = setServerAdmin()) != 0) return code;
        if((code = setServerName()) != 0) return code;
        if((code = setUserDir()) != 0) return code;
        if((code = setErrorLog()) != 0) return code;
        if((code = setLogLevel()) != 0) return code;
        if((code = setCustomLog()) != 0) return code;
        if((code = setLoadModule()) != 0) return code;
        if((code = setIncludeJServ()) != 0) return code;
        if((code = setUser()) != 0) return code;

        // ----- 以降、ApacheJServ -----

        // ApacheJServ.properties編集
        if((code = confirmZones()) != 0) return code;
        if((code = setApJServProperties()) != 0) return code;
        if((code = setApJServLogFile()) != 0) return code;
        if((code = setApJServMount()) != 0) return code;
        if((code = setApjServDefaultPort()) != 0) return code;

        // jserv.properties編集
        if((code = setWrapperClass()) != 0) return code;
        if((code = setZones()) != 0) return code;
        if((code = setZoneProperties()) != 0) return code;
        if((code = setLog()) != 0) return code;
        if((code = setApjServDefaultPort2()) != 0) return code;

        // zone.properties
        zoneNo = Integer.parseInt(apf.get("apache", "zone_no"));
        for(int i=0; i<zoneNo; i++) {
            if((code = setRepositories()) != 0) return code;

            id = (String)envProp.get("zone" + (i+1) + ".id");
            ipaddr = (String)envProp.get("zone" + (i+1) + ".ip");

            replaceServlets(ipaddr);

            setServlets();

            // 保存しながらreloadする。
            try {
                zoneProp.save(new File(apf.get("apache", "jsconf"), id  + ".properties"));
                zoneProp.reload();
                servlets.reload();
            } catch(Exception e) {
                e.printStackTrace();
                return -1;
            }
        }

        // mime.types
        setMimeTypes();

	// * apache.startup作成
	if((code = makeApacheStartup()) != 0) return code;

	if((code = save()) != 0) return code;


	return 0;
    }

    private int setPort() {
	String portS = apf.get("apache", "port");
	// The stored port, if any, becomes the prompt default, so a saved "80" is offered as 80
	// instead of 8080.
	int port = 8080;

	if(portS != null) {
	    port = Integer.parseInt(portS);
	}
	port = getCmd_NO(" Apacheポート番号を指定して下さい。", port);
	portS = Integer.toString(port);
	apf.put("apache", "port", portS);

	return setPropertyWithStart(httpdConf, "Port ", portS);
    }

    private int setServerAdmin() {
	return setPropertyWithStart(httpdConf, "ServerAdmin ", "admin@jtop.example");
    }

    private int setServerName() {
	try {
	    // When no line starts with "#ServerName " or the host name cannot be looked up, the step
	    // still returns 0. Otherwise the commented line first receives the host name and the
	    // replace below turns it into an active directive.
	    if (setPropertyWithStart(httpdConf, "#ServerName ", InetAddress.getLocalHost().getHostName()) != 0) {
		return 0;
	    }
	} catch(Exception e) {
	    return 0;
	}
	httpdConf.replace("#ServerName ", "ServerName ");
	return 0;
    }

    private int setUserDir() {
	String jftinst = null;
	String dir = null;
	StringTokenizer st = null;

	// NTだけ
	if(!windows) {
	    return 0;
	}

	// On Windows, the text before the first ':' of the install directory is taken, so "C:\jtop"
	// gives "C" and the line becomes UserDir "C:/".
	jftinst = apf.get("dir", "inst");
	st = new StringTokenizer(jftinst, ":");
	dir = st.nextToken();
	return setPropertyNotComment(httpdConf, "UserDir ", "\"" + dir + ":/\"");
    }

    private int setErrorLog() {
	return setPropertyComment(httpdConf, "ErrorLog ");
    }

    private int setLogLevel() {
	return setPropertyComment(httpdConf, "LogLevel ");
    }

    private int setCustomLog() {
	return setPropertyComment(httpdConf, "CustomLog ");
    }

    private int setLoadModule() {
	int sx = 0;

	// NTは対象外
	if(windows) {
	    return 0;
	}

	// Solaris, Linuxのみ
	String apinst = apf.get("apache", "inst");
	// An exact match of the wanted line means nothing changes. Otherwise the first older
	// jserv_module line is removed and the new one goes after the line starting "# Tell Apache ";
	// e.g. inst "/usr/apache" gives "LoadModule jserv_module /usr/apache/libexec/mod_jserv.so".
	if(jservConf.searchLine("LoadModule jserv_module " + apinst + FS + "libexec/mod_jserv.so") != 0) {
	    // すでに存在しています。
	    return 0;
	}
	if((sx = jservConf.searchLine("LoadModule jserv_module")) != 0) {
	    jservConf.removeLine(sx);
	}
	return insertLineNextWithStart(jservConf, "# Tell Apache ",
	    "LoadModule jserv_module " + apinst + FS + "libexec/mod_jserv.so");
    }

    private int setUser() {
	String user;
	String group;

	// NTは対象外
	if(windows) {
	    return 0;
	}
	// The saved user and group, or "nobody", are offered as defaults. The two replacements' codes
	// are ignored, so a missing User or Group line only prints a warning.
	user = apf.get("apache", "user");
	group = apf.get("apache", "group");
	if(user == null) {
	    user = "nobody";
	}
	if(group == null) {
	    group = "nobody";
	}
	user = getCmd(" Apache起動ユーザIDを指定して下さい。", user);
	group = getCmd(" Apache起動ユーザグループIDを指定して下さい。", group);
	apf.put("apache", "user", user);
	apf.put("apache", "group", group);

	setPropertyWithStart(httpdConf, "User ", user);
	setPropertyWithStart(httpdConf, "Group ", group);

	return 0;
    }

    private int setIncludeJServ() {
	String line = null;

	// NTは対象外
	if(windows) {
	    return 0;
	}
	// Appended only once; a later run finds the same include line and leaves httpd.conf unchanged.
	line = "include \"" +  jservConf.getAbsolutePath() + "\"";
	if(httpdConf.searchLine(line) != 0) {
	    // すでに存在しています。
	    return 0;
	}
	httpdConf.appendLine(line);
	return 0;
    }

    private int confirmZones() {
        String zoneNoS = apf.get("apache", "zone_no");
        String id = null;
        String name = null;
        String ip = null;
        String[] ids = null;
        String[] names = null;
        String[] ips = null;

        String idp = " ゾーンIDを指定して下さい。（半角英数字）";
        String namep = " ゾーン名を指定して下さい。（運用画面表示用。任意文字）";
        String ipp = " ゾーンのIPアドレスを指定して下さい。";

        int zoneNo = 1;

        if(zoneNoS != null) {
            zoneNo = Integer.parseInt(zoneNoS);
        }
        // 1, 2, 3, ...
        zoneNo  = getCmd_NO(" サーブレットのゾーン数を指定して下さい。", zoneNo);
        zoneNoS = Integer.toString(zoneNo);
        apf.put("apache", "zone_no", zoneNoS);

        ids = new String[zoneNo];
        names = new String[zoneNo];
        ips = new String[zoneNo];

        // 読み込み
        for(int i=0; i<zoneNo; i++) {
            println(" *** ゾーン " + (i+1) + " の設定 ***");
            id = (String)envProp.get("zone" + (i+1) + ".id");
            name = (String)envProp.get("zone" + (i+1) + ".name");
            ip = (String)envProp.get("zone" + (i+1) + ".ip");
            ids[i] = (id != null)?  getCmd(idp, id): getCmd(idp);
            names[i] = (name != null)? getCmd(namep, name): getCmd(namep);
            ips[i] = (ip != null)?  getCmd(ipp, ip): getCmd(ipp, "127.0.0.1");
        }

        // 保存
        envProp.clear();
        try {
            for(int i=0; i<zoneNo; i++) {
                envProp.put("zone" + (i+1) + ".id", ids[i]);
                envProp.put("zone" + (i+1) + ".name", names[i]);
                envProp.put("zone" + (i+1) + ".ip", ips[i]);
            }
            FileOutputStream out = new FileOutputStream(envFile);
            try {
                envProp.store(out, null);
            } finally {
                out.close();
            }
            return 0;
        } catch(Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    private int setApJServProperties() {
	// NTは対象外
	if(windows) {
	    return 0;
	}

	// Solaris,Linuxのみ
	return setPropertyWithStart(jservConf, "ApJServProperties ", jservProp.getAbsolutePath());
    }

    private int setApJServLogFile() {
	return setPropertyComment(jservConf, "ApJServLogFile ");
    }

    private int setApJServMount() {
	int lineNo = 0;
	int firstLineNo = 0;
        int zoneNo = Integer.parseInt(apf.get("apache", "zone_no"));
	String key = "ApJServMount ";
        String id = null;

	// コメント以外の同じキーで始まる行をすべて削除
	for(int start=0; (lineNo=jservConf.searchLine(start, key)) != 0; start = lineNo) {
	    if(jservConf.getLine(lineNo).startsWith(key)) {
		    jservConf.removeLine(lineNo);
		    if(firstLineNo == 0) {
			firstLineNo  = lineNo;
		    }
		    lineNo--;
	    }
	}

        // 挿入
        for(int i=0; i<zoneNo; i++) {
            id = (String)envProp.get("zone" + (i+1) + ".id");
            jservConf.insertLine("ApJServMount /servlet" + id + " /" + id, firstLineNo);
            ++firstLineNo;
        }
	return 0;
    }

    private int setApjServDefaultPort() {
	String portS = apf.get("apache", "ajpv11");
	int port = 8007;

	if(portS != null) {
	    port = Integer.parseInt(portS);
	}
	port = getCmd_NO(" ApacheJServ通信用ポート番号(ajpv11)を指定して下さい。", port);
	portS = Integer.toString(port);
	// Stored so that setApjServDefaultPort2 writes the same port into jserv.properties.
	apf.put("apache", "ajpv11", portS);

	return setPropertyWithStart(jservConf, "ApJServDefaultPort ", portS);
    }


    // ------------------------------
    // jserv.properties系メソッド
    // ------------------------------

    private int setWrapperClass() {
	// Added once, after the first line that contains "jsdk.jar" anywhere in it.
	String line = "wrapper.classpath=" + apf.get("dir", "lib") + FS + "swingall.jar";

	if(jservProp.searchLine(line) != 0) {
	    // すでに存在しています。
	    return 0;
	}
	return insertLineNext(jservProp, "jsdk.jar", line);
    }

    private int setZones() {
        String zones = null;
        int zoneNo = Integer.parseInt(apf.get("apache", "zone_no"));

        // ゾーンが複数あったときにつくる
        for(int i=0; i<zoneNo; i++) {
            if(i == 0) {
                zones = (String)envProp.get("zone" + (i+1) + ".id");
            } else {
                zones += "," + (String)envProp.get("zone" + (i+1) + ".id");
            }
        }
	return setPropertyWithStart(jservProp, "zones=", zones);
    }

    private int setZoneProperties() {
	int lineNo = 0;
	int firstLineNo = 0;
        int zoneNo = Integer.parseInt(apf.get("apache", "zone_no"));
	String key = ".properties=";
        String id = null;

	// コメント以外のキーを含む行をすべて削除
	for(int start=0; (lineNo=jservProp.searchLine(start, key)) != 0; start = lineNo) {
	    if(!jservProp.getLine(lineNo).startsWith("#")) {
                jservProp.removeLine(lineNo);
		if(firstLineNo == 0) {
		    firstLineNo  = lineNo;
		}
		lineNo--;
	    }
	}

        // ゾーンの数だけプロパティ設定
        for(int i=0; i<zoneNo; i++) {
            // Each zone gets a line such as "a.properties=<jsconf>/a.properties", which names the
            // file that the zone loop in runAutomatically saves.
            id = (String)envProp.get("zone" + (i+1) + ".id");
            jservProp.insertLine(id + key + apf.get("apache", "jsconf") + FS + id  + ".properties",
                firstLineNo);
            ++firstLineNo;
        }
	return 0;
    }

    private int setLog() {
	return setPropertyWithStart(jservProp, "log=", "false");
    }

    private int setApjServDefaultPort2() {
	return setPropertyWithStart(jservProp, "port=", apf.get("apache", "ajpv11"));
    }

    // ------------------------------
    // zone.properties系メソッド
    // ------------------------------

    private int setRepositories() {
        return setPropertyWithStart(zoneProp, "repositories=", apf.get("dir", "lib"));
    }

    private void replaceServlets(String ipaddr) {
        String docRoot = apf.get("dir", "docroot");

        // 置換
        docRoot = docRoot.replace(FS.charAt(0), '/');
        servlets.replace("SERVLET_DIR", docRoot + "/servlets");
        servlets.replace("DOC_ROOT", docRoot);
        servlets.replace("IPADDR", ipaddr);
    }

    private void setServlets() {
        // A zone buffer that already contains "servlet.TUser" is taken as already holding the
        // servlet entries, so the template is not appended twice.
        if(zoneProp.searchLine("servlet.TUser") != 0) {
            return;
        }
        zoneProp.appendFile(servlets);
    }

    // ------------------------------
    // mime.types系メソッド
    // ------------------------------
    private void setMimeTypes() {
        String line = "application/x-x509-ca-cert ";

        // Appended only when the type is not yet listed, which keeps repeated runs from adding
        // duplicate lines.
        if(mimeTypes.searchLine(line) != 0) {
            return;
        }
        mimeTypes.appendLine(line + "vic");
    }

    // ------------------------------
    // apache.startup作成
    // ------------------------------
    private int makeApacheStartup() {
	// This guard also keeps the null apstart and regap buffers from being touched on Windows.
	if(windows) {
	    return 0;
	}

	String apinst = apf.get("apache", "inst");
	String apuser = apf.get("apache", "user");
	String apgroup = apf.get("apache", "group");

	// Placeholders are filled from the settings stored earlier by getApacheConfFileName and
	// setUser. The startup script is saved into the Apache install directory, and reg_apache is
	// saved in place.
	apstart.replace("APACHE_INST_DIR", apinst);
	regap.replace("APACHE_INST_DIR", apinst);
	regap.replace("APACHE_USER", apuser);
	regap.replace("APACHE_GROUP", apgroup);

	try {
	    apstart.save(apinst);
	    regap.save();
	} catch(Exception e) {
	    e.printStackTrace();
	    return -1;
	}
	return 0;
    }

    // ------------------------------
    // 共通メソッド
    // ------------------------------
    private int setPropertyWithStart(BufferedTextFile file, String key, String value) {
	// Only the first line that starts with the key is replaced; lines that merely contain it are
	// skipped. For example, key "Port " turns "Port 80" into "Port 8080". If no line qualifies, a
	// warning is printed and -1 stops runAutomatically.
	int lineNo = 0;

	// 同じキーで始まる行を置換
	for(int start=0; (lineNo=file.searchLine(start, key)) != 0; start = lineNo) {
	    if(file.getLine(lineNo).startsWith(key)) {
		file.updateLine(key + value, lineNo);
		return 0;
	    }
	}
	println(" WARNING:[" + file.getName() + "] '" + key + "'が検索できませんでした。");
	return -1;
    }

    private int setPropertyNotComment(BufferedTextFile file, String key, String value) {
	// The first line containing the key that does not start with '#' is replaced whole, even if
	// the key appears mid-line.
	int lineNo = 0;

	// コメントでない同じキーで始まる行を置換
	for(int start=0; (lineNo=file.searchLine(start, key)) != 0; start = lineNo) {
	    if(!file.getLine(lineNo).startsWith("#")) {
		file.updateLine(key + value, lineNo);
		return 0;
	    }
	}
	println(" WARNING:[" + file.getName() + "] '" + key + "'が検索できませんでした。");
	return -1;
    }

    private int setPropertyComment(BufferedTextFile file, String key) {
	int lineNo = 0;
	String line = null;

	// 行に存在する
	for(int start=0; ; start = lineNo) {
	    if((lineNo=file.searchLine(start, key)) == 0) {
		println(" WARNING:[" + file.getName() + "] '" + key + "'が検索できませんでした。");
		return 0;
	    }
	    line = file.getLine(lineNo);
	    if(line.startsWith(key)) break;
	}
	file.updateLine("# " +  line, lineNo);
	return 0;
    }

    private int insertLineNextWithStart(BufferedTextFile file, String key, String line) {
	int lineNo = 0;

	// 同じ文字で始まる行の次に挿入
	for(int start=0; (lineNo=file.searchLine(start, key)) != 0; start = lineNo) {
	    if(file.getLine(lineNo).startsWith(key)) {
		file.insertLine(line, lineNo + 1);
		return 0;
	    }
	}
	println(" WARNING:[" + file.getName() + "] '" + key + "'が検索できませんでした。");
	return -1;
    }

    private int insertLineNext(BufferedTextFile file, String key, String line) {
	int lineNo = 0;
	int start = 0;

	// 同じ文字を含む行の次に挿入
	if ((lineNo=file.searchLine(start, key)) != 0) {
	    file.insertLine(line, lineNo+1);
	    return 0;
	}
	println(" WARNING:[" + file.getName() + "] '" + key + "'が検索できませんでした。");
	return -1;
    }

    // ------------------------------
    // jdkjftプロパティ操作のメソッド
    // ------------------------------
    public int save() {
	// Always saves the settings store as well as the edited files.
	return save(true);
    }

    /**
     * Zone property files and the startup scripts are saved elsewhere. Here the first exception
     * stops the remaining saves, is printed and gives -1.
     */
    public int save(boolean saveOption) {
	try {
            if(saveOption) {
		apf.save();
	    }
            httpdConf.save();
	    jservConf.save();
	    jservProp.save();
	    FileOutputStream out = new FileOutputStream(envFile);
	    try {
		envProp.store(out, null);
	    } finally {
		out.close();
	    }
            mimeTypes.save();
        } catch(Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    /**
     * デストラクタ
     */
    public void finalize() {
        // Any Throwable from the superclass finalizer is swallowed.
        try {
            super.finalize();
        } catch(Throwable err) {
        }
    }

    /**
     * テストmainメソッド
     */
    public static void main(final String[] args) {
	// A bad argument prints usage and exits -1, and help exits 0. Otherwise the process exit
	// status is the code from execute.
	JtopApacheArguments argument = new JtopApacheArguments("jtopapache", args);
	JtopApacheAdmin self = null;

	try {
            argument.analyze();
        } catch(IllegalArgumentException e) {
            System.out.println(e.getMessage());
	    argument.usage();
            System.exit(-1);
        }
        if(argument.isHelp()) {
            argument.usage();
            System.exit(0);
        }
        try {
	    self = new JtopApacheAdmin(argument);
        } catch(Exception e) {
            e.printStackTrace();
            System.exit(-1);
        }
        System.exit(self.execute());
    }

}
