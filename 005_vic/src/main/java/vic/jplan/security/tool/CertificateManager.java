/*
 * Command-line entry point that connects to a certificate service and hands it to an interactive
 * console runner or a CSV batch runner. main first parses the arguments into the shared static
 * fields. It then chooses a provider class and a connection URL from, in order, the arguments, a
 * system property, the property file and the built-in defaults. Next it loads the provider by
 * reflection and opens the connection. The resulting service is passed to the chosen runner. The
 * process always ends through System.exit, with 0 on success and -1 on any failure.
 */
package vic.jplan.security.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Vector;

import vic.jplan.resource.FrRes;
import vic.jplan.security.cert.CertificateService;
import vic.jplan.security.cert.CertificateServiceProvider;
import vic.jplan.sys.AOMPropertiesFile;
import vic.jplan.sys.AOMRMISocketFactory;

/**
 * CertificateServiceProviderのユーザ補助クラス
 *
 */
public class CertificateManager {
    /** FrRes */
    private static FrRes fr = FrRes.get("security");

    // 定数 ******************************************************
    /** GUI */
    private static final String GUI = "-g";
    /** CSV */
    private static final String CSV = "-csv";
    /** HELP */
    private static final String HELP = "-help";

    /** 起動モード。何も指定がない場合はCUIとして始動する。 */
    private static final Vector START_MODE = new Vector();

    static {
        // Only these two flags count as start modes; "-g" is absent, so getArguments ignores it,
        // and with no start mode the tool runs in console mode.
        START_MODE.add(CSV);
        START_MODE.add(HELP);
    }

    /** デフォルト */
    private static final String DEFAULT_CLASS = "vic.jplan.security.cert.CertificateServiceProvider";
    /** デフォルト */
    private static final String DEFAULT_URL = "rmi://localhost:1199/CrtWebService";

    /**
     * Each argument is appended with a trailing space, so the CSV error message can echo the full
     * command line as typed.
     */
    private static String commandLine = "JftCertificateManager ";

    /** 起動モード  記憶する  */
    private static String startMode = null;
    /** 認証サービス  記憶する */
    private static String serviceName = null;
    /** 記憶する */
    private static String url = null;
    /** 記憶する */
    private static int timeout = 30;
    /** 記憶する */
    private static boolean isPause = false;
    /** メニュー */
    private static String csvMenu = null;
    /** ストアモード */
    private static String storeMode = null;
    /** ファイル指定 */
    private static String storeKbn = null;
    /** CSVファイル出力先 */
    private static String csvPath = ".";
    /** useSky */
    private static boolean useSky = false;
    /** service */
    private static CertificateService service = null;

    /**
     * @param args args
     */
    public static void main(String args[]) {
        System.out.println("JftCertificateManager $Revision: 1.8 $");

        // RMIのファイアウォール Setup用の
        AOMRMISocketFactory.setFactory();

        // 引数を読み込む
        getArguments(args);

        if (HELP.equals(startMode)) {
            showUsage();
            System.exit(0);
        }

        // This value can be replaced below: when SKY is not used, the class is forced to
        // DEFAULT_CLASS.
        serviceName = System.getProperty("cert.tool.class");

        try {
            if (startMode == null) {
                // 起動モードが 指定されていない場合のみ、下記のシステムデフォルト選択
                CertificateManagerCUI cui = new CertificateManagerCUI(null, null);
                // The protocol menu appears only in console mode; in CSV mode, SKY is chosen only
                // by the "-usesky" flag.
                String ans = cui.showProtocolTypeMenu();
                if ("SKY".equals(ans)) {
                    useSky = true;
                }
            }
            // When SKY is not used, any "-url" argument is replaced by a file URL for
            // ssl.properties under the configured lib directory, so getProperties no longer
            // changes the class or the URL.
            if (!useSky) {
                serviceName = DEFAULT_CLASS;
                AOMPropertiesFile apf = new AOMPropertiesFile();
                String dirlib = apf.get("dir", "lib");
                String sslProp = dirlib + File.separator + "resource" + File.separator + "ssl.properties";
                // アドレスのバックスラッシュをスラッシュに変更
                sslProp = sslProp.replaceAll("\\\\", "/");
                url = "file:///" + sslProp;
            }

            // プロパティファイルから情報を得る
            getProperties();

            if (serviceName == null) {
                serviceName = DEFAULT_CLASS;
            }

            CertificateServiceProvider provider = null;

            // 認証サービス提供とのインターフェース Factoryクラスから取得...　サービスプロバイダの提供
            try {
                // The class needs a no-argument constructor and must implement
                // CertificateServiceProvider; a failed cast is also caught here and reported as a
                // load error.
                provider = (CertificateServiceProvider) Class.forName(serviceName).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                System.out.println(fr.getValue("ERR_CLASS_LOAD") + " " + serviceName);
                throw e;
            }

            // 証明書サービス提供とのインターフェースを得る 処理を委譲する（provider.connect（url, timeout））
            if (url == null) {
                url = DEFAULT_URL;
            }

            try {
                service = provider.connect(url, timeout);
            } catch (Exception e) {
                System.out.println(fr.getValue("ERR_CONNECT") + " " + url);
                throw e;
            }
            
            if (startMode == null) {
                executeCUI();
            } else if (CSV.equals(startMode)) {
                executeCSV();
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(fr.getValue("STR_FAILED"));
            // With "-pause", the console waits for Enter before exiting, so the result stays
            // visible.
            if (isPause) {
                pause();
            }
            System.exit(-1);
        }
        
        System.out.println(fr.getValue("STR_SUCCESS"));
        if (isPause) {
            pause();
        }
        System.exit(0);
    }

    /**
     * @param args args
     */
    private static void getArguments(String[] args) {
        boolean isDomain = false;
        boolean isURL = false;
        boolean isTimer = false;
        boolean isCSV = false;
        boolean isStoreMode = false;
        boolean isStoreKbn = false;
        // A value-taking option sets a flag, and the next argument is consumed as its value before
        // any option check. So "-url -help" sets url to "-help", and a trailing "-csv" leaves
        // csvMenu null.
        for (int i = 0; i < args.length; i++) {
            commandLine += (args[i] + " ");

            if (isURL) {
                url = args[i];
                isURL = false;
            } else if (isTimer) {
                String tmp = args[i];
                int timer = -1;
                try {
                    // A non-numeric value or a value of zero or less keeps the 30 default: "-timer
                    // 0" keeps 30, "-timer 60" sets 60.
                    timer = Integer.parseInt(tmp);
                } catch (Exception e) {}
                if (timer > 0) {
                    timeout = timer;
                }
                isTimer = false;
            } else if (isCSV) {
                csvMenu = args[i];
                isCSV = false;
            } else if (isStoreMode) {
                storeMode = args[i];
                isStoreMode = false;
            } else if (isStoreKbn) {
                storeKbn = args[i];
                isStoreKbn = false;
            } else if (START_MODE.contains(args[i])) {
                startMode = args[i];
                if (CSV.equals(startMode)) {
                    isCSV = true;
                }
            } else if ("-pause".equals(args[i])) {
                isPause = true;
            } else if ("-url".equals(args[i])) {
                isURL = true;
            } else if ("-timer".equals(args[i])) {
                isTimer = true;
            } else if ("-storemode".equals(args[i])) {
                isStoreMode = true;
            } else if ("-storekbn".equals(args[i])) {
                isStoreKbn = true;
            } else if ("-usesky".equals(args[i])) {
                useSky = true;
            }
        }
    }

    /**
     * Lists only the general commands and the URL and timer options; the CSV-specific usage is
     * printed by executeCSV.
     */
    private static void showUsage() {
        System.out.println(fr.getValue("USAGE_TITLE"));
        System.out.println("  " + fr.getValue("USAGE_JCM_CMD_0"));
        System.out.println("  " + fr.getValue("USAGE_JCM_CMD_2"));
        System.out.println(fr.getValue("USAGE_OPTION"));
        System.out.println("  " + fr.getValue("USAGE_OPT_URL"));
        System.out.println("  " + fr.getValue("USAGE_OPT_TIMER"));
    }

    private static void pause() {
        try {
            // Reads one line just to block until Enter; read errors are ignored.
            BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
            System.out.println(fr.getValue("STR_ENTER_KEY"));
            String tmp = br.readLine();
        } catch (Exception e) {}
    }
    
    /**
     * プロパティファイルより読み込む
     *
     */
    private static void getProperties() {
        // Any exception skips the remaining lookups, so values already set or the defaults stay in
        // effect.
        try {
            String tmp;
            AOMPropertiesFile apf = new AOMPropertiesFile();

            // [dir]inst=***********
            tmp = apf.get("dir", "inst");
            if (tmp != null && tmp.length() != 0) {
                String fs = System.getProperty("file.separator");
                // For example, inst=/opt/app gives csvPath /opt/app/tools; otherwise csvPath stays
                // at the current directory.
                csvPath = tmp + fs + "tools";
            }

            // [crtweb]class=********
            if (serviceName == null) {
                tmp = apf.get("crtweb", "class");
                if (tmp != null && tmp.length() != 0) {
                    serviceName = tmp;
                }
            }

            // [crtweb]url=********
            if (url == null) {
                tmp = apf.get("crtweb", "url");
                if (tmp != null && tmp.length() != 0) {
                    url = tmp;
                }
            }
        } catch (Exception e) {
            // プロパティファイル読み込み時のエラーは無視する(デフォルト値で動作)
            return;
        }
    }

    /**
     * CUI 証明書参照・更新
     *
     */
    private static void executeCUI() throws Exception {
        // Needs service to be connected by main first; the console also writes to csvPath.
        CertificateManagerCUI cui = new CertificateManagerCUI(service, csvPath);
        cui.execute();
    }
    /**
     * GUIで実行する (処理なし)
     *
     */
    private static void executeGUI() {
    }

    private static void executeCSV() throws Exception {
        // The menu, store mode and store kind must all be given. Otherwise the usage is printed
        // and the process exits with -1 before the success message.
        if (csvMenu == null || storeMode == null || storeKbn == null) {
            System.out.println(fr.getValue("ERR_NOT_ARG") + " " + commandLine);
            System.out.println("JftCertificateManager");
            System.out.println("  " + fr.getValue("USAGE_JCM_CSV_0"));
            System.out.println("  " + fr.getValue("USAGE_JCM_CSV_1"));
            System.out.println("  " + fr.getValue("USAGE_JCM_CSV_2"));
            System.exit(-1);
        }
        
        // メニューの選択
        CertificateManagerCSV csv = new CertificateManagerCSV(service, csvPath);
        csv.execute(csvMenu, storeMode, storeKbn);
    }
}
