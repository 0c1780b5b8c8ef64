/*
 * Exports the file-transfer master tables from the database into CSV files, either from an
 * interactive numbered menu or from menu numbers given on the command line. The constructor reads
 * connection settings from properties, opens one DBConnection that every export shares, and fixes
 * the output directory. main then calls export methods until the menu ends, and closes the
 * connection afterwards. Each export moves any previous CSV aside through renameFile, writes a
 * header line, then walks a table or view with select and selectNext until null is returned. The
 * sender and file exports merge several protocol views into one wide CSV: every row shares a
 * common prefix and is padded with empty columns to a fixed width.
 */
package vic.jft.tool;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTFileAs2Table;
import vic.jft.db.FdJFTFileAs2View;
import vic.jft.db.FdJFTFileEtcTable;
import vic.jft.db.FdJFTFileFtpView;
import vic.jft.db.FdJFTFileHulView;
import vic.jft.db.FdJFTFileJxView;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTFileWebView;
import vic.jft.db.FdJFTJobBatCdTable;
import vic.jft.db.FdJFTJobBatTable;
import vic.jft.db.FdJFTJobChnTable;
import vic.jft.db.FdJFTJobClassTable;
import vic.jft.db.FdJFTJobFileTable;
import vic.jft.db.FdJFTJobPrmTable;
import vic.jft.db.FdJFTJobRegistTable;
import vic.jft.db.FdJFTJobSndMsgTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTTermAs2Table;
import vic.jft.db.FdJFTTermAs2View;
import vic.jft.db.FdJFTTermEtcTable;
import vic.jft.db.FdJFTTermFtpView;
import vic.jft.db.FdJFTTermGrpTable;
import vic.jft.db.FdJFTTermHulView;
import vic.jft.db.FdJFTTermJxView;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.FdJFTTermWebView;
import vic.jft.db.FdJFTXUserTable;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiFileEtcInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiJftxUserInfo;
import vic.jft.db.info.FdiJobBatCdInfo;
import vic.jft.db.info.FdiJobBatInfo;
import vic.jft.db.info.FdiJobChnInfo;
import vic.jft.db.info.FdiJobClassInfo;
import vic.jft.db.info.FdiJobFileInfo;
import vic.jft.db.info.FdiJobPrmInfo;
import vic.jft.db.info.FdiJobRegistInfo;
import vic.jft.db.info.FdiJobSndMsgInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiTermEtcInfo;
import vic.jft.db.info.FdiTermGrpInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiViewFileAs2Info;
import vic.jft.db.info.FdiViewFileFtpInfo;
import vic.jft.db.info.FdiViewFileHulInfo;
import vic.jft.db.info.FdiViewFileJxInfo;
import vic.jft.db.info.FdiViewFileWebInfo;
import vic.jft.db.info.FdiViewTermAs2Info;
import vic.jft.db.info.FdiViewTermFtpInfo;
import vic.jft.db.info.FdiViewTermHulInfo;
import vic.jft.db.info.FdiViewTermJxInfo;
import vic.jft.db.info.FdiViewTermWebInfo;
import vic.jft.resource.FrRes;
import vic.jplan.db.DBConfig;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBConnectionMgr;
import vic.jplan.db.DBConnectionMgrImpl;
import vic.jplan.sys.AOMPropertiesFile;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/**
 * マスタ参照用ツール
 * 
 */
public class FtMasterRefer {

    /** データベース接続 */
    private DBConnection conn;

    /** ファイル送信側情報テーブルのインスタンスを格納 */
    private FdJFTTermTable tableTERM;

    /** ファイル送信側FTP情報View表のインスタンスを格納 */
    private FdJFTTermFtpView tableTERMFTPVIEW;

    /** ファイル送信側HUL情報View表のインスタンスを格納 */
    private FdJFTTermHulView tableTERMHULVIEW;

    /** ファイル送信側WEB情報View表のインスタンスを格納 */
    private FdJFTTermWebView tableTERMWEBVIEW;

    /** ファイル送信側AS2情報View表のインスタンスを格納 */
    private FdJFTTermAs2View tableTERMAS2VIEW;

    /** ファイル送信側JX情報View表のインスタンスを格納 */
    private FdJFTTermJxView tableTERMJXVIEW;

    /** ファイル送信側グループ情報テーブルのインスタンスを格納 */
    private FdJFTTermGrpTable tableTERMGRP;

    /** ファイルマスタテーブルのインスタンスを格納 */
    private FdJFTFileTable tableFILE;

    /** ファイルFTP情報View表のインスタンスを格納 */
    private FdJFTFileFtpView tableFILEFTPVIEW;

    /** ファイルHUL情報View表のインスタンスを格納 */
    private FdJFTFileHulView tableFILEHULVIEW;

    /** ファイルWEB情報View表のインスタンスを格納 */
    private FdJFTFileWebView tableFILEWEBVIEW;

    /** ファイルAS2情報View表のインスタンスを格納 */
    private FdJFTFileAs2View tableFILEAS2VIEW;

    /** ファイルJX情報View表のインスタンスを格納 */
    private FdJFTFileJxView tableFILEJXVIEW;

    /** 業務情報テーブルのインスタンスを格納 */
    private FdJFTBusinessTable tableBUSINESS;

    /** 名称情報テーブルのインスタンスを格納 */
    private FdJFTNameTable tableNAME;

    /** WEB-EDI利用者情報テーブルのインスタンスを格納 */
    private FdJFTXUserTable tableJFTXUSER;

    /** ファイル送信側拡張情報テーブルのインスタンスを格納 */
    private FdJFTTermEtcTable tableTERMETC;

    /** ファイル送信側AS2情報テーブルのインスタンスを格納 */
    private FdJFTTermAs2Table tableTERMAS2;

    /** ファイル拡張情報テーブルのインスタンスを格納 */
    private FdJFTFileEtcTable tableFILEETC;

    /** ファイルAS2情報テーブルのインスタンスを格納 */
    private FdJFTFileAs2Table tableFILEAS2;

    /** ジョブチェーン情報マスタテーブルのインスタンスを格納 */
    private FdJFTJobChnTable tableJOBCHN;

    /** ジョブパラメータ情報マスタテーブルのインスタンスを格納 */
    private FdJFTJobPrmTable tableJOBPRM;

    /** バッチ実行ジョブ情報マスタテーブルのインスタンスを格納 */
    private FdJFTJobBatTable tableJOBBAT;

    /** ジョブ判定コード情報マスタテーブルのインスタンスを格納 */
    private FdJFTJobBatCdTable tableJOBBATCD;

    /** ファイルコントロールジョブ情報マスタテーブルのインスタンスを格納 */
    private FdJFTJobFileTable tableJOBFILE;

    /** ジョブステータスACKメッセージ（ワンライン／ファイル）登録用電文情報マスタテーブルのインスタンスを格納 */
    private FdJFTJobRegistTable tableJOBREGIST;

    /** メール送信ジョブ情報マスタテーブルのインスタンスを格納 */
    private FdJFTJobSndMsgTable tableJOBSNDMSG;

    /** Javaクラス実行情報マスタテーブルのインスタンスを格納 */
    private FdJFTJobClassTable tableJOBCLASS;

    /** CSVファイル出力パス */
    private String path;

    /** F2FT-FTP-送信側情報View表のカラム数 */
    private int ftpTermColumns = 23;

    /** F2FT-HUL-送信側情報View表のカラム数 */
    private int hulTermColumns = 18;

    /** F2FT-AS2-送信側情報View表のカラム数 */
    private int as2TermColumns = 27;

    /** ファイル送信側CSVのJXカラム数 */
    static final int COLS_TERM_JX_ = 14; // コロン数

    /** F2FT-FTP-ファイル送信側情報View表のカラム数 */
    private int ftpFileColumns = 49;

    /** F2FT-HUL-ファイル送信側情報View表のカラム数 */
    private int hulFileColumns = 31;

    /** F2FT-AS2-ファイル送信側情報View表のカラム数 */
    private int as2FileColumns = 13;

    /** F2FT-ZGN-TLSのカラム数 */
    private int zgnTlsColumns = 7;

    /** ファイルCSVのJXカラム数 */
    static final int COLS_FILE_JX_ = 10; // コロン数

    /**********************************
     * main
     **********************************/
    public static void main(String[] args) {
        // menuList collects every argument that is not -domain, the value after -domain, or
        // -pause. An empty list selects interactive mode, and every later size() check in main,
        // including the failure handling, depends on that.
        Vector menuList = new Vector();
        // isPause makes the tool wait for Enter before exiting. On success this happens in both
        // modes. On failure it happens only in batch mode, because the interactive failure path
        // already waits through ask.
        boolean isPause = false;
        try {
            String domain = null;
            boolean isDomain = false;
            // For example, the arguments "-domain d1 3 5 -pause" give domain d1, the menu list [3,
            // 5] and pause on. Options and menu numbers may come in any order, but the domain
            // value must directly follow -domain. A trailing -domain with no value leaves domain
            // null.
            for (int i = 0; i < args.length; i++) {
                // isDomain records that the previous argument was -domain. This argument is then
                // taken as the domain even if it looks like an option or a menu number.
                if (isDomain) {
                    domain = args[i];
                    isDomain = false;
                } else if ("-domain".equals(args[i])) {
                    isDomain = true;
                } else if ("-pause".equals(args[i])) {
                    isPause = true;
                } else {
                    // Any other argument becomes a menu entry, including an unknown option.
                    // Entries that match no menu branch later are passed over without effect.
                    menuList.addElement(args[i]);
                }
            }
            // Only interactive runs redirect the trace log; batch runs leave its destination as it
            // was.
            if (menuList.size() == 0) {
                // ログ出力先をファイルでなくコンソールに出力する。
                TraceLog.setOut();
            }

            // インスタンスの生成
            FtMasterRefer ref = new FtMasterRefer(domain);
            // menucount indexes the next batch entry. It stays 0 in interactive mode, where
            // entries come from ask instead.
            int menucount = 0;
            String menu = null;
            // The start message is printed only in batch mode. Interactive mode prints the menu
            // instead.
            if (menuList.size() != 0) {
                System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_START"));
            }

            while (true) {
                // A batch run ends after its last argument. An interactive run ends only on 17, at
                // end of input or on an exception.
                if ((menuList.size() != 0) && (menucount == menuList.size())) {
                    break;
                }
                // The whole menu, choices 0 to 17, is printed again before every question, so the
                // user sees it again after each export finishes.
                if (menuList.size() == 0) {
                    // 実行処理を表示
                    System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_MENY_REF"));
                    System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_0"));
                    System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_1"));
                    System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_2"));
                    System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_3"));
                    System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_4"));
                    System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_5"));
                    System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_6"));
                    System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_7"));
                    System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_8"));
                    System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_9"));
                    System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_10"));
                    System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_11"));
                    System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_12"));
                    System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_13"));
                    System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_14"));
                    System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_15"));
                    System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_16"));
                    System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_17"));
                    System.out.println("**********************************");
                    // ask returns null at end of input, for example when stdin is redirected from
                    // an empty file. That null ends the loop in the same way as 17.
                    menu = ask(FrRes.getValue("tool.LocalStrings", "MNU_ASK"));
                } else {
                    // Batch entries are taken in argument order, and the counter moves on before
                    // the entry is acted on.
                    menu = (String) menuList.elementAt(menucount++);
                }

                // 終了
                if (menu == null || "17".equals(menu)) {
                    // A 17 in a batch list also stops processing, so later entries are skipped:
                    // the arguments "3 17 5" export only item 3.
                    break;
                }

                // menu is never null here, because a null from ask ends the loop above and
                // command-line arguments are non-null. 0 runs exports 1 to 16 in this order. A
                // value that matches no case does nothing and the loop continues; in batch mode
                // that means the next argument is taken.
                if (menu.equals("0") || menu.equals("1")) {
                    // Matching is exact string equality, so "01" or " 1" selects nothing. Each
                    // confirmation message is printed only after its export returned without
                    // throwing, which means its CSV has been written and closed.
                    ref.referJFTTERM();
                    System.out.println(FrRes.getValue("tool.LocalStrings", "REF_TERM"));
                }
                if (menu.equals("0") || menu.equals("2")) {
                    ref.referJFTTERMGRP();
                    System.out.println(FrRes.getValue("tool.LocalStrings", "REF_TERMGRP"));
                }
                if (menu.equals("0") || menu.equals("3")) {
                    ref.referJFTFILE();
                    System.out.println(FrRes.getValue("tool.LocalStrings", "REF_FILE"));
                }
                if (menu.equals("0") || menu.equals("4")) {
                    ref.referJFTBUSINESS();
                    System.out.println(FrRes.getValue("tool.LocalStrings", "REF_BUSI"));
                }
                if (menu.equals("0") || menu.equals("5")) {
                    ref.referJFTNAME();
                    System.out.println(FrRes.getValue("tool.LocalStrings", "REF_NAME"));
                }
                if (menu.equals("0") || menu.equals("6")) {
                    ref.referJFTXUSER();
                    System.out.println(FrRes.getValue("tool.LocalStrings", "REF_WEBEDI"));
                }
                if (menu.equals("0") || menu.equals("7")) {
                    ref.referJFTTERMETC();
                    System.out.println(FrRes.getValue("tool.LocalStrings", "REF_TERMETC"));
                }
                if (menu.equals("0") || menu.equals("8")) {
                    ref.referJFTFILEETC();
                    System.out.println(FrRes.getValue("tool.LocalStrings", "REF_FILEETC"));
                }
                if ("0".equals(menu) || "9".equals(menu)) {
                    ref.referJFTJOBCHN();
                    System.out.println(FrRes.getValue("tool.LocalStrings", "REF_JOBCHN"));
                }
                if ("0".equals(menu) || "10".equals(menu)) {
                    ref.referJFTJOBPRM();
                    System.out.println(FrRes.getValue("tool.LocalStrings", "REF_JOBPRM"));
                }
                if ("0".equals(menu) || "11".equals(menu)) {
                    ref.referJFTJOBBAT();
                    System.out.println(FrRes.getValue("tool.LocalStrings", "REF_JOBBAT"));
                }
                if ("0".equals(menu) || "12".equals(menu)) {
                    ref.referJFTJOBBATCD();
                    System.out.println(FrRes.getValue("tool.LocalStrings", "REF_JOBBATCD"));
                }
                if ("0".equals(menu) || "13".equals(menu)) {
                    ref.referJFTJOBFILE();
                    System.out.println(FrRes.getValue("tool.LocalStrings", "REF_JOBFILE"));
                }
                if ("0".equals(menu) || "14".equals(menu)) {
                    ref.referJFTJOBREGIST();
                    System.out.println(FrRes.getValue("tool.LocalStrings", "REF_JOBREGIST"));
                }
                if ("0".equals(menu) || "15".equals(menu)) {
                    ref.referJFTJOBSNDMSG();
                    System.out.println(FrRes.getValue("tool.LocalStrings", "REF_JOBSNDMSG"));
                }
                if ("0".equals(menu) || "16".equals(menu)) {
                    ref.referJFTJOBCLASS();
                    System.out.println(FrRes.getValue("tool.LocalStrings", "REF_JOBCLASS"));
                }
            }

            // This is reached only when the loop ends normally. disconnectDB releases the shared
            // connection before SUCCESS is printed. The exception path below goes straight to
            // System.exit.
            ref.disconnectDB();
        } catch (Exception e) {
            // 実行結果[FAILED]を表示
            e.printStackTrace();
            // On failure, interactive mode shows the failure prompt and waits for one line through
            // ask, discarding the answer. Batch mode prints the failure text and pauses only when
            // -pause was given.
            if (menuList.size() == 0) {
                ask(FrRes.getValue("tool.LocalStrings", "MNY_ASK_FAILED"));
            } else {
                System.out.println(FrRes.getValue("tool.LocalStrings", "STR_FAILED"));
                if (isPause) {
                    pause();
                }
            }
            // Exit status -1 reports failure to the calling script. Any export exception, or a
            // failed connection in the constructor, ends here.
            System.exit(-1);
        }
        // 実行結果[SUCCESS]を表示
        System.out.println(FrRes.getValue("tool.LocalStrings", "STR_SUCCESS"));
        if (isPause) {
            pause();
        }
        // Status 0 means every requested export finished. Menu entries that matched no branch also
        // count toward success.
        System.exit(0);
    }

    /**********************************
     * pause
     * @return  none
     **********************************/
    public static void pause() {
        // Reads one line after the prompt. Any read error or end of input is ignored, so pause
        // then returns at once and the exit status is unaffected.
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
            System.out.println(FrRes.getValue("tool.LocalStrings", "STR_ENTER_KEY"));
            br.readLine();
        } catch (Exception e) {
        }
    }

    /**********************************
     * ask
     * @param request   String
     * @return          回答
     **********************************/
    private static String ask(String request) {
        // Returns the line read, or null at end of input. An IOException leads to the prompt
        // being printed again. An empty line is returned as "".
        BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
        String ans = null;

        while (true) {
            // print leaves the cursor on the prompt line so the answer is typed after it. After
            // each IOException the loop shows the prompt again.
            System.out.print(request);

            try {
                ans = br.readLine();
            } catch (IOException e) {
                continue;
            }

            return ans;
        }
    }

    /**********************************
     * コンストラクタ
     **********************************/
    public FtMasterRefer(String domain) throws Exception {
        // JFTK一般情報連携のDBアクセス情報をpropertyファイルから読み込み
        JftPropertiesFile jpf = new JftPropertiesFile();
        // A null domain leaves JftPropertiesFile on its own default. Otherwise the -domain value
        // chooses which settings the later get calls return.
        if (domain != null) {
            jpf.setDomainName(domain);
        }

        // DBテンプレートパス（vic.aom.dir.sql）がpropertiesにセットされていない場合だけ、
        // JFTK共通のSQLテンプレートパスを設定する。
        String dirRoot = (String) jpf.get("vic.aom.dir.sql");
        // This registration happens before connectDB and before any table object is created. An
        // empty string counts as unset, the same as null.
        if ((dirRoot == null) || (dirRoot.length() == 0)) {
            DBConfig.addTemplatePath("vic.jft.resource.sql");
        }

        // 「[db].url」がpropertiesにセットされていない場合、「[oracle].url」を参照。
        // それもない場合、「[db].protocol」「[db].addr」「[db].port」「[db].sid」から生成
        String dbURL = null;
        // Each setting is looked up first in the db section, then in the oracle section, and an
        // empty value counts as missing. The same two-step lookup is used for url, addr, port,
        // sid, uid and pass.
        String url = jpf.get("db", "url");
        if ((url == null) || (url.length() == 0)) {
            url = jpf.get("oracle", "url");
        }

        if ((url != null) && (url.length() != 0)) {
            dbURL = url;
        } else {
            // The protocol has no oracle-section lookup. It falls back straight to the literal
            // oracle.
            String protocol = jpf.get("db", "protocol");
            if ((protocol == null) || (protocol.length() == 0)) {
                protocol = "oracle";
            }

            String address = jpf.get("db", "addr");
            if ((address == null) || (address.length() == 0)) {
                address = jpf.get("oracle", "addr");
            }

            String port = jpf.get("db", "port");
            if ((port == null) || (port.length() == 0)) {
                port = jpf.get("oracle", "port");
            }

            String sid = jpf.get("db", "sid");
            if ((sid == null) || (sid.length() == 0)) {
                sid = jpf.get("oracle", "sid");
            }

            // Example: with no url anywhere and no db.protocol, an oracle.addr of host1, a db.port
            // of 1600 and an oracle.sid of s1 give "jdbc:oracle:thin:@host1:1600:s1". A part
            // missing from both sections is joined in as the text null.
            dbURL = "jdbc:" + protocol + ":thin:@" + address + ":" + port + ":" + sid;
        }

        // [db].uid（なければ[oracle].uid）の値
        String dbUserId = jpf.get("db", "uid");
        if ((dbUserId == null) || (dbUserId.length() == 0)) {
            dbUserId = jpf.get("oracle", "uid");
        }

        // [db].pass（なければ[oracle].pass）の値
        String dbPasswd = jpf.get("db", "pass");
        if ((dbPasswd == null) || (dbPasswd.length() == 0)) {
            dbPasswd = jpf.get("oracle", "pass");
        }

        // DBへの接続 接続先(url) ユーザーID パスワード
        connectDB(dbURL, dbUserId, dbPasswd);

        // インスタンスディレクトリ配下のtoolsを出力先とする
        AOMPropertiesFile apf = new AOMPropertiesFile();
        // The platform file separator is used here, so path ends with a separator and renameFile
        // can append a file name directly, giving for example INST/tools/JFTTERM.csv, where INST
        // is the dir.inst value.
        String fs = System.getProperty("file.separator");
        // The tools directory is not created in the shown code. It has to exist already for the
        // FileWriter in renameFile to open files in it.
        path = apf.get("dir", "inst") + fs + "tools" + fs;
    }

    /**********************************
     * connectDB
     * @param url   String
     * @param usr   String
     * @param pwd   String
     * @return      none
     **********************************/
    private void connectDB(String url, String usr, String pwd) throws Exception {
        try {
            // The constructor calls this once, so conn is the single connection that every table
            // and view object in the run reads through.
            DBConnectionMgr cm = new DBConnectionMgrImpl();
            conn = cm.getDBConnection(url, usr, pwd);
        } catch (Exception e) {
            // On failure the stack trace and message are printed, and the same exception is
            // rethrown. The constructor therefore fails, and main reports FAILED with status -1.
            e.printStackTrace();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_CONNECT_ERRERR"));
            System.out.println("[EXCEPTION] " + e);
            throw e;
        }
    }

    /**********************************
     * disconnectDB
     * @return      none
     **********************************/
    private void disconnectDB() {
        // Returns quietly when no connection was ever assigned.
        if (conn == null) {
            return;
        }
        try {
            // The rollback ends any open transaction without committing, and the shown exports
            // only select. Errors are printed and swallowed, so a failed close does not change a
            // SUCCESS result.
            conn.rollback();
            conn.close();
        } catch (Exception e) {
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_DISCONNECT_ERR"));
            System.out.println("[EXCEPTION] " + e);
        }
    }

    // //////// ファイル送信側参照メソッド群///////////////////////////////////////////////////
    /**********************************
     * referJFTTERM
     * @return      none
     **********************************/
    private void referJFTTERM() throws Exception {
        // renameFile runs before the try. If it throws, for instance because the directory cannot
        // be written, no writer exists yet and the exception goes straight to main.
        BufferedWriter bw = renameFile("JFTTERM");
        // The protocol code list is passed as one comma-joined string. The same string is given to
        // selectByFlShPrt and to selectByFlShPrtNext for each following row.
        String flShPrt = "ZBH,ZBP,ZTH,ZTP,JCA,NTH";

        // The whole JFTTERM file has one layout of 129 columns: 40 common, 23 FTP, 18 HUL, 27 AS2,
        // 7 TLS and 14 JX. Every row writer must emit exactly 128 commas so that its values line
        // up under the names written by addTermHeader.
        try {

            // 1 ヘッダを出力
            addTermHeader(bw);

            // A new table object is stored in the field on each call, so running menu 1 again
            // reads the table from the start.
            tableTERM = new FdJFTTermTable(conn);

            // ファイル送信側情報を参照
            FdiTermInfo termInfo = tableTERM.selectByFlShPrt(flShPrt);

            // The loop ends when the next fetch returns null. With no matching rows, the file
            // still gets its header and then any view rows.
            while (termInfo != null) {
                // ファイル送信側情報に値をセット
                makeTermInfo(bw, termInfo);

                // 共通部分以外、コロンを追加
                bw.write(getColon(ftpTermColumns));
                // Together with the FTP padding just above, this block leaves 23 + 18 + 27 = 68
                // empty columns, because rows from this table carry no FTP, HUL or AS2 values.
                bw.write(getColon(hulTermColumns));
                bw.write(getColon(as2TermColumns));

                // 4.ゾーネックスSSLの項目をセット        
                bw.write(setValue(termInfo.getZgnSecMode()) + ",");
                bw.write(setValue(termInfo.getZgnSecProt()) + ",");
                bw.write(setValue(termInfo.getKsZgnSsl()) + ",");
                bw.write(setValue(termInfo.getClKsPw()) + ",");
                bw.write(setValue(termInfo.getZgnSslVldHst()) + ",");
                bw.write(setValue(termInfo.getTsZgnSsl()) + ",");
                // SRVKSPW ends the TLS block without a comma. getColon(COLS_TERM_JX_) then
                // supplies 14 commas: one separating TLS from JX and 13 for the empty JX columns.
                // The row totals 40 + 68 + 6 + 14 = 128 commas.
                bw.write(setValue(termInfo.getSrvKsPw()));
                // JXカラムの埋め
                bw.write(getColon(COLS_TERM_JX_));
                // 最終行に改行を追加
                bw.newLine();

                // The same protocol string is passed again so that the fetch continues the current
                // selection.
                termInfo = tableTERM.selectByFlShPrtNext(flShPrt);
            }

            // The protocol views are appended after the table rows in the order FTP, WEB, HUL,
            // AS2, JX, so the file is grouped by source rather than sorted by terminal. Each
            // helper writes to the same open writer and leaves it open when it succeeds.
            referJFTTERMFTP(bw);
            referJFTTERMWEB(bw);
            referJFTTERMHUL(bw);
            referJFTTERMAS2(bw);
            referJFTTERMJX(bw);

        } catch (Exception e) {
            // This message is also printed when a helper failed, after that helper printed its own
            // message and closed the writer. The flush and close in finally ignore errors, so a
            // writer already closed there raises nothing further.
            System.out.println(FrRes.getValue("tool.LocalStrings", "REF_TERMINFO"));
            throw e;
        } finally {
            // ファイルを閉じる
            try {
                bw.flush();
                bw.close();
            } catch (Exception e) {
            }
        }

    }

    /**********************************
     * referJFTTERMFTP
     * @param bw    BufferedWriter
     * @return      none
     **********************************/
    private void referJFTTERMFTP(BufferedWriter bw) throws Exception {
        try {

            // select starts the scan of the view, and selectNext returns null after the last row.
            tableTERMFTPVIEW = new FdJFTTermFtpView(conn);

            // ファイル送信側FTP情報を参照
            FdiViewTermFtpInfo termFtpVInfo = (FdiViewTermFtpInfo) tableTERMFTPVIEW.select();

            // Each view row is one sender whose FTP settings fill the 23 FTP columns. All other
            // protocol blocks stay empty.
            while (termFtpVInfo != null) {
                // ファイル送信側情報に値をセット
                makeTermInfo(bw, termFtpVInfo);
                // TERM FTP PARAM
                bw.write(setValue(termFtpVInfo.getHomeDir()) + ",");
                // makeTermInfo has written 40 common columns with trailing commas, so HOMEDIR on
                // the previous line and USERID here land in the first two FTP columns.
                bw.write(setValue(termFtpVInfo.getUserId()) + ",");
                bw.write(setValue(termFtpVInfo.getPassword()) + ",");
                bw.write(setValue(termFtpVInfo.getRhomeDir()) + ",");
                bw.write(setValue(termFtpVInfo.getConMode()) + ",");
                bw.write(setValue(termFtpVInfo.getOsType()) + ",");
                bw.write(setValue(termFtpVInfo.getSynMode()) + ",");
                bw.write(setValue(termFtpVInfo.getSynType()) + ",");
                bw.write(setValue(termFtpVInfo.getSynDir()) + ",");
                bw.write(setValue(termFtpVInfo.getSynFlNm()) + ",");
                bw.write(setValue(termFtpVInfo.getSynSFlNm()) + ",");
                bw.write(setValue(termFtpVInfo.getSynRFlNm()) + ",");
                // SYNFLLMT, and PBSZ below, are primitives written as decimal text, so a 0 appears
                // as "0," rather than as an empty field.
                int synfllmt = termFtpVInfo.getSynFlLmt();
                if (Integer.toString(synfllmt) == null) {
                    bw.write(",");
                } else {
                    bw.write(Integer.toString(synfllmt) + ",");
                }
                // String fields pass through setValue, so a null becomes an empty field between
                // commas.
                bw.write(setValue(termFtpVInfo.getSecMode()) + ",");
                bw.write(setValue(termFtpVInfo.getSecProt()) + ",");
                long pbsz = termFtpVInfo.getPbsz();
                if (Long.toString(pbsz) == null) {
                    bw.write(",");
                } else {
                    bw.write(Long.toString(pbsz) + ",");
                }
                bw.write(setValue(termFtpVInfo.getProt()) + ",");
                bw.write(setValue(termFtpVInfo.getJdkTsC()) + ",");
                bw.write(setValue(termFtpVInfo.getComTsC()) + ",");
                bw.write(setValue(termFtpVInfo.getParTsC()) + ",");
                bw.write(setValue(termFtpVInfo.getTidTsC()) + ",");
                bw.write(setValue(termFtpVInfo.getKsC()) + ",");
                // After KSCPW, the 23rd FTP value, the row holds 40 + 23 = 63 commas.
                bw.write(setValue(termFtpVInfo.getKsCPw()) + ",");
                // 共通部分以外、コロンを追加
                bw.write(getColon(hulTermColumns));
                // Empty HUL, AS2, TLS and JX blocks need 18 + 27 + 6 + 14 = 65 commas, since the
                // last TLS column carries no comma of its own. Here AS2 gets 26 and TLS gets 7
                // instead. Because every padded column is empty, only the sum of 65 matters, and
                // the row ends at 128 commas.
                bw.write(getColon(as2TermColumns - 1));
                // [TERM-SSL] カラムの埋め   
                bw.write(getColon(zgnTlsColumns));
                // JXカラムの埋め
                bw.write(getColon(COLS_TERM_JX_));
                // 最終行に改行を追加
                bw.newLine();

                // The next view row reuses the same writer. A row with no data in any block is
                // never written, because every row starts with makeTermInfo.
                termFtpVInfo = (FdiViewTermFtpInfo) tableTERMFTPVIEW.selectNext();
            }
        } catch (Exception e) {
            // On failure the shared writer is flushed and closed here, and the exception is passed
            // back to referJFTTERM. If flush itself throws, that exception replaces the original
            // one.
            System.out.println(FrRes.getValue("tool.LocalStrings", "REF_TERMFTP"));
            bw.flush();
            bw.close();
            throw e;
        }
    }

    /**********************************
     * referJFTTERMWEB
     * @param bw   BufferedWriter
     * @return      none
     **********************************/
    private void referJFTTERMWEB(BufferedWriter bw) throws Exception {
        try {
            // WEB senders are read from their own view and appended after the FTP rows in the same
            // file.
            tableTERMWEBVIEW = new FdJFTTermWebView(conn);
            // ファイル送信側WEB情報を参照
            FdiViewTermWebInfo termWebVInfo = (FdiViewTermWebInfo) tableTERMWEBVIEW.select();
            // Loops until selectNext returns null. An empty view adds no rows.
            while (termWebVInfo != null) {
                // ファイル送信側情報に値をセット
                makeTermInfo(bw, termWebVInfo);
                // WEBカラムの付け足し
                String homedir = termWebVInfo.getHomeDir();
                if (homedir == null) {
                    homedir = "";
                }
                // With this comma the row holds 41 commas, one FTP column filled.
                bw.write(homedir + ",");
                // 未使用カラムの付け足し
                bw.write(getColon(ftpTermColumns - 1));
                // Together with the 22 commas above, this completes the 23 FTP columns. The
                // padding that follows, 18 + 26 + 7 + 14, matches the FTP rows: 40 + 23 + 65 = 128
                // commas.
                bw.write(getColon(hulTermColumns));
                bw.write(getColon(as2TermColumns - 1));
                // TERM_WEB_TLS
                bw.write(getColon(zgnTlsColumns));
                // JXカラムの埋め
                bw.write(getColon(COLS_TERM_JX_));
                // 最終行に改行を追加
                bw.newLine();
                // The same writer stays open for the HUL rows that referJFTTERM writes next.
                termWebVInfo = (FdiViewTermWebInfo) tableTERMWEBVIEW.selectNext();
            }
        } catch (Exception e) {
            // The writer is closed here before rethrowing, so the finally in referJFTTERM finds it
            // already closed.
            System.out.println(FrRes.getValue("tool.LocalStrings", "REF_TERMWEB"));
            bw.flush();
            bw.close();
            throw e;
        }
    }

    /**********************************
     * referJFTTERMHUL
     * @param bw    BufferedWriter
     * @return      none
     **********************************/
    private void referJFTTERMHUL(BufferedWriter bw) throws Exception {
        try {
            // HUL senders come third in the file, after the FTP and WEB rows.
            tableTERMHULVIEW = new FdJFTTermHulView(conn);

            // ファイル送信側HUL情報を参照
            FdiViewTermHulInfo termHulVInfo = (FdiViewTermHulInfo) tableTERMHULVIEW.select();

            // Each HUL row is 40 common columns, 23 empty FTP columns and 18 HUL values, then
            // empty AS2, TLS and JX blocks.
            while (termHulVInfo != null) {
                // ファイル送信側情報に値をセット
                makeTermInfo(bw, termHulVInfo);

                // FTPカラムの付け足し
                for (int n = 0; n < ftpTermColumns; n++) {
                    // This loop writes the 23 commas that leave the FTP block empty, so HOSTNAME
                    // starts the HUL block as the 64th column.
                    bw.write(",");
                }

                // HUL
                bw.write(setValue(termHulVInfo.getHostName()) + ",");
                bw.write(setValue(termHulVInfo.getHostType()) + ",");
                bw.write(setValue(termHulVInfo.getKCodeType()) + ",");
                // RCVPORT and REQPORT follow the header order, which sets their column positions.
                // Reordering these writes would move the values under the wrong header names.
                bw.write(setValue(termHulVInfo.getRcvPortByString()) + ",");
                bw.write(setValue(termHulVInfo.getReqPortByString()) + ",");
                bw.write(setValue(termHulVInfo.getJisYear()) + ",");
                bw.write(setValue(termHulVInfo.getConnectType()) + ",");
                bw.write(setValue(termHulVInfo.getCommentStr()) + ",");
                bw.write(setValue(termHulVInfo.getMyProxyName()) + ",");
                bw.write(setValue(termHulVInfo.getMyProxyPortByString()) + ",");
                bw.write(setValue(termHulVInfo.getYourProxyName()) + ",");
                bw.write(setValue(termHulVInfo.getYourProxyPortByString()) + ",");
                bw.write(setValue(termHulVInfo.getHul7Mode()) + ",");
                bw.write(setValue(termHulVInfo.getSendPermit()) + ",");
                bw.write(setValue(termHulVInfo.getHulJobPermit()) + ",");
                bw.write(setValue(termHulVInfo.getHulSndrcPermit()) + ",");
                bw.write(setValue(termHulVInfo.getHulrJobPermit()) + ",");
                bw.write(setValue(termHulVInfo.getUsrNotify()) + ",");

                // After the 18 HUL values, each with its comma, 26 + 7 + 14 = 47 commas pad AS2,
                // TLS and JX: 40 + 23 + 18 + 47 = 128 commas.
                bw.write(getColon(as2TermColumns - 1));
                // TERM-HUL-TLS  
                bw.write(getColon(zgnTlsColumns));
                // JXカラムの埋め
                bw.write(getColon(COLS_TERM_JX_));
                // 最終行に改行を追加
                bw.newLine();

                // Fetches the next HUL sender. A null ends this section, and referJFTTERM
                // continues with AS2.
                termHulVInfo = (FdiViewTermHulInfo) tableTERMHULVIEW.selectNext();
            }
        } catch (Exception e) {
            // The same failure pattern as the other helpers applies: message, flush, close,
            // rethrow.
            System.out.println(FrRes.getValue("tool.LocalStrings", "REF_TERMHUL"));
            bw.flush();
            bw.close();
            throw e;
        }

    }

    /**********************************
     * referJFTTERMAS2
     * @param bw    BufferedWriter
     * @return      none
     **********************************/
    private void referJFTTERMAS2(BufferedWriter bw) throws Exception {
        try {
            // AS2 senders are appended fourth, after the HUL rows.
            tableTERMAS2VIEW = new FdJFTTermAs2View(conn);

            // ファイル送信側AS2情報を参照
            FdiViewTermAs2Info termAs2VInfo = (FdiViewTermAs2Info) tableTERMAS2VIEW.select();

            // Each AS2 row fills the 27 AS2 columns and leaves FTP, HUL, TLS and JX empty.
            while (termAs2VInfo != null) {
                // ファイル送信側情報に値をセット
                makeTermInfo(bw, termAs2VInfo);

                // ファイル送信先拡張の付け足し
                for (int n = 0; n < ftpTermColumns; n++) {
                    // The FTP and HUL loops write 23 + 18 = 41 empty columns in total.
                    bw.write(",");
                }

                // After these two loops, AS2FROM on the next line becomes the 82nd column: 40
                // common, 41 padded, then the first AS2 column.
                for (int n = 0; n < hulTermColumns; n++) {
                    bw.write(",");
                }

                // AS2
                bw.write(setValue(termAs2VInfo.getAs2From()) + ",");
                // The values follow the AS2 header order from AS2FROM to SSLVLDHST. The getter
                // order fixes each value's column.
                bw.write(setValue(termAs2VInfo.getAs2To()) + ",");
                bw.write(setValue(termAs2VInfo.getUrl()) + ",");
                bw.write(setValue(termAs2VInfo.getCmp()) + ",");
                bw.write(setValue(termAs2VInfo.getCrypt()) + ",");
                bw.write(setValue(termAs2VInfo.getCryptAlg()) + ",");
                bw.write(setValue(termAs2VInfo.getSign()) + ",");
                bw.write(setValue(termAs2VInfo.getSignAlg()) + ",");
                bw.write(setValue(termAs2VInfo.getMicChkKbn()) + ",");
                bw.write(setValue(termAs2VInfo.getSignChkKbn()) + ",");
                bw.write(setValue(termAs2VInfo.getMdnReq()) + ",");
                bw.write(setValue(termAs2VInfo.getMdnMthd()) + ",");
                bw.write(setValue(termAs2VInfo.getMdnSignReq()) + ",");
                bw.write(setValue(termAs2VInfo.getMdnSignAlg()) + ",");
                bw.write(setValue(termAs2VInfo.getMd5Calc()) + ",");
                bw.write(setValue(termAs2VInfo.getAuthUserId()) + ",");
                bw.write(setValue(termAs2VInfo.getAuthPasswd()) + ",");
                bw.write(setValue(termAs2VInfo.getTsCHttps()) + ",");
                bw.write(setValue(termAs2VInfo.getKsCHttps()) + ",");
                bw.write(setValue(termAs2VInfo.getKsCPwHttps()) + ",");
                bw.write(setValue(termAs2VInfo.getKsCSmime()) + ",");
                bw.write(setValue(termAs2VInfo.getKsCPwSmime()) + ",");
                bw.write(setValue(termAs2VInfo.getKsSSmime()) + ",");
                bw.write(setValue(termAs2VInfo.getKsSPwSmime()) + ",");
                bw.write(setValue(termAs2VInfo.getSecProt()) + ",");
                bw.write(setValue(termAs2VInfo.getSslChkVld()) + ",");
                // SSLVLDHST is written without a trailing comma. getColon(zgnTlsColumns) then
                // supplies the separator and six more commas, leaving the seven TLS columns empty.
                // The row totals 40 + 41 + 26 + 7 + 14 = 128 commas.
                bw.write(setValue(termAs2VInfo.getSslVldHst()));

                // F2FT-TERM-TLS 
                bw.write(getColon(zgnTlsColumns));
                // JXカラムの埋め
                bw.write(getColon(COLS_TERM_JX_));
                // 最終行に改行を追加
                bw.newLine();

                // Continues with the next AS2 sender until the view returns null.
                termAs2VInfo = (FdiViewTermAs2Info) tableTERMAS2VIEW.selectNext();
            }
        } catch (Exception e) {
            // The writer is closed before the exception goes back up, as in the other sender
            // helpers.
            System.out.println(FrRes.getValue("tool.LocalStrings", "REF_TERMAS2"));
            bw.flush();
            bw.close();
            throw e;
        }

    }

    /**********************************
     * addTermHeader
     * @param bw    BufferedWriter
     * @return      none
     **********************************/
    private void addTermHeader(BufferedWriter bw) throws Exception {
        // ファイル送信側情報
        bw.write("TERMID,");
        // The header names the columns in the exact order the row writers use: 40 common names,
        // then the FTP, HUL, AS2, TLS and JX blocks. Some names repeat across blocks, such as
        // SECPROT, URL, AUTHUSERID and SSLVLDHST, so a column is identified by its position, not
        // its name.
        bw.write("TERMNM,");
        bw.write("TERMSNM,");
        bw.write("COMPANYCD,");
        bw.write("MODELCD,");
        bw.write("PRIORITY,");
        bw.write("SNDRCVKBN,");
        bw.write("SHGMSTS,");
        bw.write("EGRPID,");
        bw.write("BLOCKLEN,");
        bw.write("TEL,");
        bw.write("TEL2,");
        bw.write("IPADR,");
        bw.write("IPADR2,");
        bw.write("TELSUB,");
        bw.write("MAXRETRYCNT,");
        bw.write("RSINTVAL,");
        bw.write("RSNDUNTKBN,");
        bw.write("CNTPCNTRCD,");
        bw.write("THISCNTRCD,");
        bw.write("CNTRCD,");
        bw.write("CNTPCD,");
        bw.write("SNDPSWD,");
        bw.write("RCVPSWD,");
        bw.write("FLSHPRT,");
        bw.write("TRNSPKBN,");
        bw.write("MLTFLKBN,");
        bw.write("MODCHG,");
        bw.write("RSNDFLMKBN,");
        bw.write("FLESTKBN,");
        bw.write("FLRTRKBN,");
        bw.write("CALID,");
        bw.write("APLSTRYMD,");
        bw.write("APLENDYMD,");
        bw.write("DATACNT2,");
        bw.write("NTLACD,");
        bw.write("DATACNT,");
        bw.write("MULTISES,");
        bw.write("MDCHGKBN,");
        // EDREQKBN closes the 40 common names that makeTermInfo fills. The 23 names from HOMEDIR
        // to KSCPW that follow match ftpTermColumns and the getter order in referJFTTERMFTP.
        bw.write("EDREQKBN,");

        // FTP送信先拡張
        bw.write("HOMEDIR,");
        bw.write("USERID,");
        bw.write("PASSWD,");
        bw.write("RHOMEDIR,");
        bw.write("CONMODE,");
        bw.write("OSTYPE,");
        bw.write("SYNMODE,");
        bw.write("SYNTYPE,");
        bw.write("SYNDIR,");
        bw.write("SYNFLNM,");
        bw.write("SYNSFLNM,");
        bw.write("SYNRFLNM,");
        bw.write("SYNFLLMT,");
        bw.write("SECMODE,");
        bw.write("SECPROT,");
        bw.write("PBSZ,");
        bw.write("PROT,");
        bw.write("JDKTSC,");
        bw.write("COMTSC,");
        bw.write("PARTSC,");
        bw.write("TIDTSC,");
        bw.write("KSC,");
        bw.write("KSCPW,");

        // HULファイル送信先拡張
        bw.write("HOSTNAME,");
        bw.write("HOSTTYPE,");
        bw.write("KCODETYPE,");
        bw.write("RCVPORT,");
        bw.write("REQPORT,");
        bw.write("JISYEAR,");
        bw.write("CONNECTTYPE,");
        bw.write("COMMENTSTR,");
        bw.write("MYPROXYNAME,");
        bw.write("MYPROXYPORT,");
        bw.write("YOURPROXYNAME,");
        bw.write("YOURPROXYPORT,");
        bw.write("HUL7MODE,");
        bw.write("SENDPERMIT,");
        bw.write("HULJOBPERMIT,");
        bw.write("HULSNDRCPERMIT,");
        bw.write("HULRJOBPERMIT,");
        // USRNOTIFY ends the 18 HUL names, which match hulTermColumns and the getters in
        // referJFTTERMHUL.
        bw.write("USRNOTIFY,");

        // AS2送信先拡張
        bw.write("AS2FROM,");
        bw.write("AS2TO,");
        bw.write("URL,");
        bw.write("CMP,");
        bw.write("CRYPT,");
        bw.write("CRYPTALG,");
        bw.write("SIGN,");
        bw.write("SIGNALG,");
        bw.write("MICCHKKBN,");
        bw.write("SIGNCHKKBN,");
        bw.write("MDNREQ,");
        bw.write("MDNMTHD,");
        bw.write("MDNSIGNREQ,");
        bw.write("MDNSIGNALG,");
        bw.write("MDN5CALC,");
        bw.write("AUTHUSERID,");
        bw.write("AUTHPASSWD,");
        bw.write("TSCHTTPS,");
        bw.write("KSCHTTPS,");
        bw.write("KSCPWHTTPS,");
        bw.write("KSCSMIME,");
        bw.write("KSCPWSMIME,");
        bw.write("KSSSMIME,");
        bw.write("KSSPWSMIME,");
        bw.write("SECPROT,");
        bw.write("SSLCHKVLD,");
        // SSLVLDHST ends the 27 AS2 names, which match as2TermColumns.
        bw.write("SSLVLDHST,");

        // TERM-ZGN-TLS
        bw.write("ZGNSECMODE,");
        bw.write("ZGNSECPROT,");
        bw.write("KSZGNSSL,");
        bw.write("CLKSPW,");
        bw.write("ZGNSSLVLDHST,");
        bw.write("TSZGNSSL,");
        // SRVKSPW ends the seven TLS names of zgnTlsColumns without a comma. The JX block below
        // starts with its own separator, so the header, like the rows, has no trailing comma.
        bw.write("SRVKSPW");

        // JX送信先拡張
        bw.write(",JXFROM,");
        // The 14 JX names from JXFROM to SSLVLDHST match COLS_TERM_JX_. That count therefore
        // includes the comma before JXFROM, and the header has 128 commas in total.
        bw.write("JXTO,");
        bw.write("SENDERID,");
        bw.write("RECEIVERID,");
        bw.write("URL,");
        bw.write("CHUNKED,");
        bw.write("AUTHUSERID,");
        bw.write("AUTHPASSWD,");
        bw.write("TSCHTTPS,");
        bw.write("KSCHTTPS,");
        bw.write("KSCPWHTTPS,");
        bw.write("SECPROT,");
        bw.write("SSLCHKVLD,");
        // The last name has no comma. newLine then ends the header with the platform line
        // separator, as it ends every data row.
        bw.write("SSLVLDHST");

        // 最終行に改行を追加
        bw.newLine();

    }

    /**********************************
     * makeTermInfo
     * @param bw    BufferedWriter
     * @return      none
     **********************************/
    private void makeTermInfo(BufferedWriter bw, FdiTermInfo info) throws Exception {
        // Writes the 40 common sender columns, each followed by a comma, for every sender row
        // whatever its source. termId, sndRcvKbn, shGmSts and flRtrKbn are joined directly rather
        // than through setValue. Callers rely on the comma after EDREQKBN so that their next block
        // starts at the right column.
        bw.write(info.getTermId() + ",");
        bw.write(setValue(info.getTermNm()) + ",");
        bw.write(setValue(info.getTermSNm()) + ",");
        bw.write(setValue(info.getCompanyCd()) + ",");
        bw.write(setValue(info.getModelCd()) + ",");
        // A priority of -1 is written as an empty field, and any other byte as its decimal text.
        // For example, 3 gives "3," and -1 gives ",".
        byte priority = info.getPriority();
        if (Byte.toString(priority) == null || priority == -1) {
            bw.write(",");
        } else {
            bw.write(Byte.toString(priority) + ",");
        }
        bw.write(info.getSndRcvKbn() + ",");
        bw.write(info.getShGmSts() + ",");
        bw.write(setValue(info.getEGrpId()) + ",");
        // The ByString getters supply numeric fields as text, so setValue can map a null result to
        // an empty field.
        bw.write(setValue(info.getBlockLenByString()) + ",");
        bw.write(setValue(info.getTel()) + ",");
        bw.write(setValue(info.getTel2()) + ",");
        bw.write(setValue(info.getIpAdr()) + ",");
        bw.write(setValue(info.getIpAdr2()) + ",");
        bw.write(setValue(info.getTelSub()) + ",");
        bw.write(setValue(info.getMaxRetryCntByString()) + ",");
        bw.write(setValue(info.getRsIntvalByString()) + ",");
        bw.write(setValue(info.getRsndUntKbn()) + ",");
        bw.write(setValue(info.getCntpCntrCd()) + ",");
        bw.write(setValue(info.getThisCntrCd()) + ",");
        bw.write(setValue(info.getCntrCd()) + ",");
        bw.write(setValue(info.getCntpCd()) + ",");
        bw.write(setValue(info.getSndPswd()) + ",");
        bw.write(setValue(info.getRcvPswd()) + ",");
        bw.write(setValue(info.getFlShPrt()) + ",");
        bw.write(setValue(info.getTrnspKbn()) + ",");
        bw.write(setValue(info.getMltFlKbn()) + ",");
        bw.write(setValue(info.getModChg()) + ",");
        bw.write(setValue(info.getRsndFlmKbn()) + ",");
        bw.write(setValue(info.getFlEstKbn()) + ",");
        bw.write(info.getFlRtrKbn() + ",");
        bw.write(setValue(info.getCalId()) + ",");
        bw.write(setValue(info.getAplStrYmd()) + ",");
        bw.write(setValue(info.getAplEndYmd()) + ",");
        bw.write(setValue(info.getDataCnt2()) + ",");

        bw.write(setValue(info.getNtlaCd()) + ",");
        bw.write(setValue(info.getDataCnt()) + ",");
        bw.write(setValue(info.getMultiSes()) + ",");
        bw.write(setValue(info.getMdChgKbn()) + ",");
        // This is the 40th comma. Every caller writes its protocol block, or its padding, straight
        // after it.
        bw.write(setValue(info.getEdReqKbn()) + ",");

    }

    // //////////// ファイル送信側グループ参照メソッド群//////////////////////////////////
    /**********************************
     * referJFTTERMGRP
     * @return      none
     **********************************/
    private void referJFTTERMGRP() throws Exception {
        // Two-column export of GROUPID and TERMID, one line per membership row. Values are written
        // without setValue and without escaping.
        BufferedWriter bw = renameFile("JFTTERMGRP");

        try {
            // ヘッダーを出力
            bw.write("GROUPID,");
            bw.write("TERMID");
            // 最終行に改行を追加
            bw.newLine();

            // A new table object reads through the shared connection on each call.
            tableTERMGRP = new FdJFTTermGrpTable(conn);

            // ファイル送信側グループ情報を参照
            FdiTermGrpInfo termGrpInfo = tableTERMGRP.select();

            // One line per row until selectNext returns null. An empty table leaves a header-only
            // file.
            while (termGrpInfo != null) {
                // ファイル送信側グループ情報に値をセット
                bw.write(termGrpInfo.getGroupId() + ",");
                // TERMID is the last column, so it has no trailing comma.
                bw.write(termGrpInfo.getTermId());
                // 最終行に改行を追加
                bw.newLine();

                termGrpInfo = tableTERMGRP.selectNext();
            }
        } catch (Exception e) {
            // The writer is flushed and closed in finally without a catch. An exception from flush
            // or close there propagates and replaces one thrown in the try.
            System.out.println(FrRes.getValue("tool.LocalStrings", "REF_TERMGRP_FAILED"));
            throw e;
        } finally {
            // ファイルを閉じる
            bw.flush();
            bw.close();
        }

    }

    // //////////// JFTNAME参照メソッド群//////////////////////////////////
    /**********************************
     * referJFTNAME
     * @return      none
     **********************************/
    private void referJFTNAME() throws Exception {
        // NAME export with six columns. Rows belonging to GMID REGISTRY are filtered out below.
        BufferedWriter bw = renameFile("JFTNAME");
        try {
            // ヘッダーを出力
            bw.write("NAMEKBN,");
            bw.write("ID,");
            bw.write("GROUPNM,");
            bw.write("SNM,");
            bw.write("GMID,");
            bw.write("APLYMD");
            // 最終行に改行を追加
            bw.newLine();

            // 名称情報を参照
            tableNAME = new FdJFTNameTable(conn);

            // The scan starts with select and continues with selectNext.
            FdiNameInfo nameInfo = tableNAME.select();

            while (nameInfo != null) {
                // setValue turns a null GMID into "", so only rows whose GMID is exactly REGISTRY
                // are skipped. Rows without a GMID are still exported, with an empty GMID column.
                String gmid = setValue(nameInfo.getGmId());
                if (!gmid.equals("REGISTRY")) {
                    // 名称情報に値をセット GM-IDがREGISTRYのものは除く様にする。
                    bw.write(nameInfo.getNameKbn() + ",");
                    bw.write(nameInfo.getId() + ",");
                    bw.write(setValue(nameInfo.getGroupNm()) + ",");
                    bw.write(setValue(nameInfo.getSNm()) + ",");
                    bw.write(gmid + ",");
                    bw.write(setValue(nameInfo.getAplYmd()));
                    // 最終行に改行を追加
                    bw.newLine();
                }
                // selectNext is called for skipped rows too, so the filter never stops the scan
                // early.
                nameInfo = tableNAME.selectNext();
            }
        } catch (Exception e) {
            // Printed before rethrowing. The finally block still flushes and closes the file.
            System.out.println(FrRes.getValue("tool.LocalStrings", "REF_NAME_FAILED"));
            throw e;
        } finally {
            // ファイルを閉じる
            bw.flush();
            bw.close();
        }
    }

    // //////////////ファイルマスタ参照メソッド群///////////////////////////////////////////////////
    /**********************************
     * referJFTFILE
     * @return      none
     **********************************/
    private void referJFTFILE() throws Exception {
        // Follows the same pattern as referJFTTERM with 138 columns: 35 common, 49 FTP, 31 HUL, 13
        // AS2 and 10 JX. Every row must carry 137 commas.
        BufferedWriter bw = renameFile("JFTFILE");
        // The protocol code list is passed unchanged to both selectByFlShPrt and
        // selectByFlShPrtNext.
        String flShPrt = "ZGN,JCA,NTH";

        // addFileHeader writes the header before any query runs, so a failed query still leaves
        // the header in the file.
        try {
            // 1 ヘッダを出力
            addFileHeader(bw);

            // ファイルマスタテーブルのインスタンスを作成
            tableFILE = new FdJFTFileTable(conn);

            // ファイルマスタを参照
            FdiFileInfo fileInfo = tableFILE.selectByFlShPrt(flShPrt);
            // Walks the table rows filtered by the protocol list. Rows from the views are appended
            // afterward.
            while (fileInfo != null) {
                //************************************
                // ファイルマスタに値をセット（運用IDがREGISTFILEのものは除く）
                //************************************                
                if (!fileInfo.getUnyoId().equals("REGISTFILE")) {
                    // Rows whose UNYOID is REGISTFILE are left out, and the comparison is
                    // case-sensitive. getUnyoId is called on every row here, so its value has to
                    // be non-null.
                    makeFileInfo(bw, fileInfo);

                    // 共通部分以外、コロンを追加
                    bw.write(getColon(ftpFileColumns));
                    // Together with the 49 FTP commas above, the padding is 49 + 31 + 12 + 10 =
                    // 102 commas, bringing the row to 137. AS2 gets one fewer than its 13 columns
                    // because its last column carries no comma. The JX count of 10 includes the
                    // comma before the JX block.
                    bw.write(getColon(hulFileColumns));
                    bw.write(getColon(as2FileColumns - 1));
                    bw.write(getColon(COLS_FILE_JX_)); // JXカラムの埋め
                    // 最終行に改行を追加
                    bw.newLine();
                }
                // The cursor advances for skipped REGISTFILE rows too. A null result leaves the
                // loop at the break below.
                fileInfo = tableFILE.selectByFlShPrtNext(flShPrt);
                if (fileInfo == null) {
                    break;
                }
            }

            // The protocol views are appended in the order FTP, WEB, HUL, AS2, JX. Of these, only
            // referJFTFILEJX closes its view object, in its finally block.
            referJFTFILEFTP(bw);
            referJFTFILEWEB(bw);
            referJFTFILEHUL(bw);
            referJFTFILEAS2(bw);
            referJFTFILEJX(bw);

        } catch (Exception e) {
            // Also printed after a helper's own message, since helper exceptions propagate here
            // after the helper closed the writer.
            System.out.println(FrRes.getValue("tool.LocalStrings", "REF_FILE_FAILED"));
            throw e;
        } finally {
            try {
                // ファイルを閉じる
                bw.flush();
                bw.close();
            } catch (Exception e) {
            }
        }

    }

    /**********************************
     * referJFTFILEFTP
     * @param bw    BufferedWriter
     * @return      none
     **********************************/
    private void referJFTFILEFTP(BufferedWriter bw) throws Exception {
        // FTP file definitions are appended first after the base file rows.
        try {
            // ファイルFTP情報View表のインスタンスを作成
            tableFILEFTPVIEW = new FdJFTFileFtpView(conn);

            // ファイルFTP情報を参照
            FdiViewFileFtpInfo fileFtpVInfo = (FdiViewFileFtpInfo) tableFILEFTPVIEW.select();

            // Each row is 35 common columns, then the 49 FTP values, then empty HUL, AS2 and JX
            // blocks.
            while (fileFtpVInfo != null) {
                // ファイルマスタに値をセット
                makeFileInfo(bw, fileFtpVInfo);

                //***************************
                // ファイルFTP情報に値をセット
                //***************************
                bw.write(setValue(fileFtpVInfo.getExeId()) + ",");
                // The 49 FTP values run in header order from EXEID to TRNSDIR. All but the last
                // are followed by a comma, 48 in total.
                bw.write(setValue(fileFtpVInfo.getFilePath()) + ",");
                bw.write(setValue(fileFtpVInfo.getTrnMode()) + ",");
                bw.write(setValue(fileFtpVInfo.getMonSync()) + ",");
                bw.write(setValue(fileFtpVInfo.getPlcExeId()) + ",");
                bw.write(setValue(fileFtpVInfo.getTarget()) + ",");
                bw.write(setValue(fileFtpVInfo.getTreatFile()) + ",");
                bw.write(setValue(fileFtpVInfo.getName()) + ",");
                bw.write(setValue(fileFtpVInfo.getFlNmPfx()) + ",");
                bw.write(setValue(fileFtpVInfo.getFlNmPtn()) + ",");
                bw.write(setValue(fileFtpVInfo.getFlNmExt()) + ",");
                bw.write(setValue(fileFtpVInfo.getRelFlNmPfx()) + ",");
                bw.write(setValue(fileFtpVInfo.getRelFlNmPtn()) + ",");
                bw.write(setValue(fileFtpVInfo.getRelFlNmExt()) + ",");
                bw.write(setValue(fileFtpVInfo.getPlcMode()) + ",");
                bw.write(setValue(fileFtpVInfo.getMonMode()) + ",");
                bw.write(setValue(fileFtpVInfo.getSynMode()) + ",");
                bw.write(setValue(fileFtpVInfo.getPreMode()) + ",");
                bw.write(setValue(fileFtpVInfo.getRelMode()) + ",");
                bw.write(setValue(fileFtpVInfo.getPstMode()) + ",");
                bw.write(setValue(fileFtpVInfo.getCmpMode()) + ",");
                bw.write(setValue(fileFtpVInfo.getSynType()) + ",");
                bw.write(setValue(fileFtpVInfo.getSynDir()) + ",");
                bw.write(setValue(fileFtpVInfo.getSynFlNm()) + ",");
                bw.write(setValue(fileFtpVInfo.getSynSFlNm()) + ",");
                bw.write(setValue(fileFtpVInfo.getSynRFlNm()) + ",");
                // SYNFLLMT is a primitive int written as decimal text, so 0 appears as "0" rather
                // than an empty field.
                int synfllmt = fileFtpVInfo.getSynFlLmt();
                if (Integer.toString(synfllmt) == null) {
                    bw.write(",");
                } else {
                    bw.write(Integer.toString(synfllmt) + ",");
                }
                bw.write(setValue(fileFtpVInfo.getPreMvDir()) + ",");
                bw.write(setValue(fileFtpVInfo.getPreFlNmPtn()) + ",");
                bw.write(setValue(fileFtpVInfo.getPreFlNmExt()) + ",");
                bw.write(setValue(fileFtpVInfo.getPstMvDir()) + ",");
                bw.write(setValue(fileFtpVInfo.getPstFlNmApd()) + ",");
                bw.write(setValue(fileFtpVInfo.getPstFlNmPtn()) + ",");
                bw.write(setValue(fileFtpVInfo.getPstFlNmId()) + ",");
                bw.write(setValue(fileFtpVInfo.getRelFlTemp()) + ",");
                bw.write(setValue(fileFtpVInfo.getRelFlEnc()) + ",");
                bw.write(setValue(fileFtpVInfo.getRelFlBrk()) + ",");
                bw.write(setValue(fileFtpVInfo.getCmpMvDir()) + ",");
                bw.write(setValue(fileFtpVInfo.getCmpFlNmApd()) + ",");
                bw.write(setValue(fileFtpVInfo.getCmpFlNmPtn()) + ",");
                bw.write(setValue(fileFtpVInfo.getCmpFlNmId()) + ",");
                bw.write(setValue(fileFtpVInfo.getPlcMtd()) + ",");
                bw.write(setValue(fileFtpVInfo.getPlcName()) + ",");
                bw.write(setValue(fileFtpVInfo.getPlcFlNmPtn()) + ",");
                bw.write(setValue(fileFtpVInfo.getPlcFlNmId()) + ",");
                bw.write(setValue(fileFtpVInfo.getPlcMvDir()) + ",");
                bw.write(setValue(fileFtpVInfo.getMltMode()) + ",");
                bw.write(setValue(fileFtpVInfo.getMltDup()) + ",");
                // TRNSDIR ends the FTP block without a comma. The 31 + 13 + 10 = 54 commas that
                // follow leave HUL, AS2 and JX empty, and the row ends at 35 + 48 + 54 = 137
                // commas.
                bw.write(setValue(fileFtpVInfo.getTrnsDir()));

                // 共通部分以外、コロンを追加
                bw.write(getColon(hulFileColumns));
                // AS2 gets its full 13 here because the FTP block closed without a comma. The
                // padding counts differ from the base rows, but the total is the same.
                bw.write(getColon(as2FileColumns));
                bw.write(getColon(COLS_FILE_JX_)); // JXカラムの埋め
                // 最終行に改行を追加
                bw.newLine();

                fileFtpVInfo = (FdiViewFileFtpInfo) tableFILEFTPVIEW.selectNext();
            }
        } catch (Exception e) {
            // The writer is flushed and closed before rethrowing, and referJFTFILE's finally
            // ignores the second close.
            System.out.println(FrRes.getValue("tool.LocalStrings", "REF_FILE_FTP"));
            bw.flush();
            bw.close();
            throw e;
        } 
    }

    /**********************************
     * referJFTFILEWEB
     * @param bw    BufferedWriter
     * @return      none
     **********************************/
    private void referJFTFILEWEB(BufferedWriter bw) throws Exception {
        // WEB file definitions are appended after the FTP ones.
        try {
            // ファイルWEB情報View表のインスタンスを作成
            tableFILEWEBVIEW = new FdJFTFileWebView(conn);

            // ファイルWEB情報を参照
            FdiViewFileWebInfo fileWebVInfo = (FdiViewFileWebInfo) tableFILEWEBVIEW.select();

            // Loops until selectNext returns null.
            while (fileWebVInfo != null) {
                // ファイルマスタに値をセット
                makeFileInfo(bw, fileWebVInfo);

                //***************************
                // ファイルWEB情報に値をセット
                //***************************
                bw.write(setValue(fileWebVInfo.getExeId()) + ",");
                // WEB file rows fill only EXEID and FILEPATH, the first two of the 49 FTP columns.
                bw.write(setValue(fileWebVInfo.getFilePath()) + ",");

                // 共通部分以外、コロンを追加
                bw.write(getColon(ftpFileColumns - 2 - 1));

                // 共通部分以外、コロンを追加
                bw.write(getColon(hulFileColumns));
                // The padding is 49 - 2 - 1 = 46 commas after the two values, then 31 HUL, 13 AS2
                // and 10 JX: 35 + 2 + 46 + 31 + 13 + 10 = 137 commas, the same as an FTP row.
                bw.write(getColon(as2FileColumns));
                bw.write(getColon(COLS_FILE_JX_)); // JXカラムの埋め
                // 最終行に改行を追加
                bw.newLine();

                fileWebVInfo = (FdiViewFileWebInfo) tableFILEWEBVIEW.selectNext();
            }
        } catch (Exception e) {
            // Same failure pattern: message, flush, close, rethrow.
            System.out.println(FrRes.getValue("tool.LocalStrings", "REF_FILE_WEB"));
            bw.flush();
            bw.close();
            throw e;
        }
    }

    /**********************************
     * referJFTFILEHUL
     * @param bw    BufferedWriter
     * @return      none
     **********************************/
    private void referJFTFILEHUL(BufferedWriter bw) throws Exception {
        // HUL file definitions come third among the view sections.
        try {
            // ファイルHUL情報View表のインスタンスを作成
            tableFILEHULVIEW = new FdJFTFileHulView(conn);

            // ファイルHUL情報を参照
            FdiViewFileHulInfo fileHulVInfo = (FdiViewFileHulInfo) tableFILEHULVIEW.select();

            // Each HUL row is 35 common columns, 49 empty FTP columns and then 31 HUL values, so
            // EXEID lands in the 85th column.
            while (fileHulVInfo != null) {

                // ファイルマスタに値をセット
                makeFileInfo(bw, fileHulVInfo);

                // ファイル送信先FTP拡張の付け足し
                for (int n = 0; n < ftpFileColumns; n++) {
                    // This loop writes the 49 commas that skip the FTP block.
                    bw.write(",");
                }

                //***************************
                // ファイルHUL情報に値をセット
                //***************************
                bw.write(setValue(fileHulVInfo.getExeId()) + ",");
                // The HUL values follow the header order from EXEID to DATAVERIFY, so the order of
                // these writes fixes each value's column.
                bw.write(setValue(fileHulVInfo.getPlcExeId()) + ",");
                bw.write(setValue(fileHulVInfo.getPlcMode()) + ",");
                bw.write(setValue(fileHulVInfo.getHulRsndKbn()) + ",");
                // The numeric HUL fields, such as SYNCWAIT, COMPSIZE and BLOCKLEN, go through
                // ByString getters so that setValue can turn a null result into an empty field.
                bw.write(setValue(fileHulVInfo.getSyncWaitByString()) + ",");
                bw.write(setValue(fileHulVInfo.getFileId()) + ",");
                bw.write(setValue(fileHulVInfo.getCommentStr()) + ",");
                bw.write(setValue(fileHulVInfo.getJobId()) + ",");
                bw.write(setValue(fileHulVInfo.getEJobId()) + ",");
                bw.write(setValue(fileHulVInfo.getGrpId()) + ",");
                bw.write(setValue(fileHulVInfo.getCodeSet()) + ",");
                bw.write(setValue(fileHulVInfo.getMailId()) + ",");
                bw.write(setValue(fileHulVInfo.getCryptPasswd()) + ",");
                bw.write(setValue(fileHulVInfo.getExchange()) + ",");
                bw.write(setValue(fileHulVInfo.getTransType()) + ",");
                bw.write(setValue(fileHulVInfo.getComp()) + ",");
                bw.write(setValue(fileHulVInfo.getKjChange()) + ",");
                bw.write(setValue(fileHulVInfo.getCompSizeByString()) + ",");
                bw.write(setValue(fileHulVInfo.getPreJobId()) + ",");
                bw.write(setValue(fileHulVInfo.getDbId()) + ",");
                bw.write(setValue(fileHulVInfo.getFmtId()) + ",");
                bw.write(setValue(fileHulVInfo.getTransIntvalByString()) + ",");
                bw.write(setValue(fileHulVInfo.getBlockLenByString()) + ",");
                bw.write(setValue(fileHulVInfo.getBlockCntByString()) + ",");
                bw.write(setValue(fileHulVInfo.getTransPrtyByString()) + ",");
                bw.write(setValue(fileHulVInfo.getShiftTransact()) + ",");
                bw.write(setValue(fileHulVInfo.getTransMode()) + ",");
                bw.write(setValue(fileHulVInfo.getAbnormal()) + ",");
                bw.write(setValue(fileHulVInfo.getJobWait()) + ",");
                bw.write(setValue(fileHulVInfo.getDeflateLevel()) + ",");
                // DATAVERIFY ends the HUL block without a comma.
                bw.write(setValue(fileHulVInfo.getDataVerify()));

                // 共通部分以外、コロンを追加
                bw.write(getColon(as2FileColumns));
                // Together with the AS2 padding above, 13 + 10 commas leave AS2 and JX empty: 35 +
                // 49 + 30 + 23 = 137 commas.
                bw.write(getColon(COLS_FILE_JX_)); // JXカラムの埋め
                // 最終行に改行を追加
                bw.newLine();

                fileHulVInfo = (FdiViewFileHulInfo) tableFILEHULVIEW.selectNext();
            }
        } catch (Exception e) {
            // The writer is closed before the exception reaches referJFTFILE.
            System.out.println(FrRes.getValue("tool.LocalStrings", "REF_FILE_HUL"));
            bw.flush();
            bw.close();
            throw e;
        }

    }

    /**********************************
     * referJFTFILEAS2
     * @param bw    BufferedWriter
     * @return      none
     **********************************/
    private void referJFTFILEAS2(BufferedWriter bw) throws Exception {
        // AS2 file definitions are appended fourth.
        try {
            // ファイルAS2情報View表のインスタンスを作成
            tableFILEAS2VIEW = new FdJFTFileAs2View(conn);

            // ファイルAS2情報を参照
            FdiViewFileAs2Info fileAs2VInfo = (FdiViewFileAs2Info) tableFILEAS2VIEW.select();

            // Each row is 35 common columns, 80 empty FTP and HUL columns, then 13 AS2 values.
            while (fileAs2VInfo != null) {
                // ファイルマスタに値をセット
                makeFileInfo(bw, fileAs2VInfo);

                // ファイル送信先FTP+HUL拡張の付け足し
                for (int n = 0; n < ftpFileColumns; n++) {
                    // These two loops write 49 + 31 = 80 commas.
                    bw.write(",");
                }

                // After this loop, the AS2 EXEID on the next write is the 116th column (35 + 80 +
                // 1).
                for (int n = 0; n < hulFileColumns; n++) {
                    bw.write(",");
                }

                //***************************
                // ファイルAS2情報に値をセット
                //***************************
                bw.write(setValue(fileAs2VInfo.getExeId()) + ",");
                // The AS2 values follow the header order from EXEID to AS2CMP.
                bw.write(setValue(fileAs2VInfo.getFileType()) + ",");
                bw.write(setValue(fileAs2VInfo.getMediaType()) + ",");
                bw.write(setValue(fileAs2VInfo.getSubject()) + ",");
                bw.write(setValue(fileAs2VInfo.getFlNmPfx()) + ",");
                bw.write(setValue(fileAs2VInfo.getFlNmPtn()) + ",");
                bw.write(setValue(fileAs2VInfo.getFlNmExt()) + ",");
                bw.write(setValue(fileAs2VInfo.getIdentifier()) + ",");
                bw.write(setValue(fileAs2VInfo.getMdnUnyoId()) + ",");
                bw.write(setValue(fileAs2VInfo.getMsAplType()) + ",");
                bw.write(setValue(fileAs2VInfo.getMsAplName()) + ",");
                bw.write(setValue(fileAs2VInfo.getMsAplParam()) + ",");
                // AS2CMP has no trailing comma. The 10 JX commas include the separator before the
                // JX block: 35 + 80 + 12 + 10 = 137 commas.
                bw.write(setValue(fileAs2VInfo.getAS2Cmp()));
                // 共通部分以外、コロンを追加
                bw.write(getColon(COLS_FILE_JX_)); // JXカラムの埋め
                // 最終行に改行を追加
                bw.newLine();

                fileAs2VInfo = (FdiViewFileAs2Info) tableFILEAS2VIEW.selectNext();
            }
        } catch (Exception e) {
            // Same failure pattern as the other file helpers.
            System.out.println(FrRes.getValue("tool.LocalStrings", "REF_FILE_AS2"));
            bw.flush();
            bw.close();
            throw e;
        }

    }

    /**********************************
     * addFileHeader
     * @param bw    BufferedWriter
     * @return      none
     **********************************/
    private void addFileHeader(BufferedWriter bw) throws Exception {
        // ファイルマスタ
        bw.write("UNYOID,");
        // The header names the columns in the order that makeFileInfo and the view writers use.
        // Names such as EXEID, FLNMPFX, PLCMODE, COMP and BLOCKLEN appear in more than one block,
        // so a column is identified by its position.
        bw.write("TERMID,");
        bw.write("SHFLKBN,");
        bw.write("FLSHPRT,");
        bw.write("ZTPRTFLNM,");
        bw.write("JCACD,");
        bw.write("PRIORITY,");
        bw.write("FLPRTKBN,");
        bw.write("BFRSVDCNT,");
        bw.write("AFTSVDCNT,");
        bw.write("STRDRCKBN,");
        bw.write("FXVRKBN,");
        bw.write("RECLEN,");
        bw.write("FLACCKBN,");
        bw.write("FLACCKEY,");
        bw.write("PRTINFO,");
        bw.write("CMPKBN,");
        bw.write("HMRGMTH,");
        bw.write("HMRGKBN,");
        bw.write("HMRGMD,");
        bw.write("HPMRGMTH,");
        bw.write("WSTRSJKBN,");
        bw.write("SSJKBN,");
        bw.write("ZEROSKBN,");
        bw.write("FLNOKBN,");
        bw.write("CLNWRNKBN,");
        bw.write("WRNDCNT,");
        bw.write("ZEROHKBN,");
        bw.write("CYCMNGKBN,");
        bw.write("SEQCHKKBN,");
        bw.write("CYCNOMIN,");
        bw.write("CYCNOMAX,");
        bw.write("CNOCRYMTH,");
        bw.write("FNOCNOKBN,");
        // NTLADCD ends the 35 common names. The 49 FTP names from EXEID to TRNSDIR that follow
        // match ftpFileColumns.
        bw.write("NTLADCD,");

        // ファイル送信先FTP拡張
        bw.write("EXEID,");
        bw.write("FILEPATH,");
        bw.write("TRNMD,");
        bw.write("MONSYNC,");
        bw.write("PLCEXEID,");
        bw.write("TARGET,");
        bw.write("TREATFILE,");
        bw.write("NAME,");
        bw.write("FLNMPFX,");
        bw.write("FLNMPTN,");
        bw.write("FLNMEXT,");
        bw.write("RELFLNMPFX,");
        bw.write("RELFLNMPTN,");
        bw.write("RELFLNMEXT,");
        bw.write("PLCMODE,");
        bw.write("MONMODE,");
        bw.write("SYNMODE,");
        bw.write("PREMODE,");
        bw.write("RELMODE,");
        bw.write("PSTMODE,");
        bw.write("CMPMODE,");

        bw.write("SYNTYPE,");
        bw.write("SYNDIR,");
        bw.write("SYNFLNM,");
        bw.write("SYNSFLNM,");
        bw.write("SYNRFLNM,");
        bw.write("SYNFLLMT,");
        bw.write("PREMVDIR,");
        bw.write("PREFLNMPTN,");
        bw.write("PREFLNMEXT,");
        bw.write("PSTMVDIR,");
        bw.write("PSTFLNMAPD,");
        bw.write("PSTFLNMPTN,");
        bw.write("PSTFLNMID,");
        bw.write("RELFLTEMP,");
        bw.write("RELFLENC,");
        bw.write("RELFLBRK,");
        bw.write("CMPMVDIR,");
        bw.write("CMPFLNMAPD,");
        bw.write("CMPFLNMPTN,");
        bw.write("CMPFLNMID,");
        bw.write("PLCMTD,");
        bw.write("PLCNAME,");
        bw.write("PLCFLNMPTN,");
        bw.write("PLCFLNMID,");
        bw.write("PLCMVDIR,");
        bw.write("MLTMODE,");
        bw.write("MLTDUP,");
        // TRNSDIR ends the FTP names. The 31 HUL names that follow match hulFileColumns.
        bw.write("TRNSDIR,");

        // ファイル送信先HUL拡張
        bw.write("EXEID,");
        bw.write("PLCEXEID,");
        bw.write("PLCMODE,");
        bw.write("HULRSNDKBN,");
        bw.write("SYNCWAIT,");
        bw.write("FILEID,");
        bw.write("COMMENTSTR,");
        bw.write("JOBID,");
        bw.write("EJOBID,");
        bw.write("GRPID,");
        bw.write("CODESET,");
        bw.write("MAILID,");
        bw.write("CRYPTPASSWD,");
        bw.write("EXCHANGE,");
        bw.write("TRANSTYPE,");
        bw.write("COMP,");
        bw.write("KJCHANGE,");
        bw.write("COMPSIZE,");
        bw.write("PREJOBID,");
        bw.write("DBID,");
        bw.write("FMTID,");
        bw.write("TRANSINTVAL,");
        bw.write("BLOCKLEN,");
        bw.write("BLOCKCNT,");
        bw.write("TRANSPRTY,");
        bw.write("SHIFTTRANSACT,");
        bw.write("TRANSMODE,");
        bw.write("ABNORMAL,");
        bw.write("JOBWAIT,");
        bw.write("DEFLATELEVEL,");
        // DATAVERIFY ends the HUL names. The 13 AS2 names that follow end with AS2CMP, which has
        // no comma.
        bw.write("DATAVERIFY,");

        // ファイル送信先AS2拡張
        bw.write("EXEID,");
        bw.write("FILETYPE,");
        bw.write("MEDIATYPE,");
        bw.write("SUBJECT,");
        bw.write("FLNMPFX,");
        bw.write("FLNMPTN,");
        bw.write("FLNMEXT,");
        bw.write("IDENTIFIER,");
        bw.write("MDNUNYOID,");
        bw.write("MSAPLTYPE,");
        bw.write("MSAPLNAME,");
        bw.write("MSAPLPARAM,");
        // AS2CMP is written without a comma, and the JX block below adds its own leading
        // separator.
        bw.write("AS2CMP");

        // ファイル送信先JX拡張
        bw.write(",EXEID,");
        // The JX block has 10 names, matching COLS_FILE_JX_, so the header holds 35 + 49 + 31 + 12
        // + 10 = 137 commas.
        bw.write("JXSPEC,");
        bw.write("FMTTYPE,");
        bw.write("DOCTYPE,");
        bw.write("COMP,");
        bw.write("DOCOMP,");
        bw.write("ZIPPASSWD,");
        bw.write("CHKSCHEMA,");
        bw.write("SCHEMAVER,");
        // REPGET ends the header without a trailing comma, like every data row.
        bw.write("REPGET");

        // 最終行に改行を追加
        bw.newLine();

    }

    /**********************************
     * makeFileInfo
     * @param bw    BufferedWriter
     * @return      none
     **********************************/
    private void makeFileInfo(BufferedWriter bw, FdiFileInfo info) throws Exception {
        // Writes the 35 common file columns, each followed by a comma. UNYOID and TERMID are
        // joined directly, and all other text fields go through setValue.
        bw.write(info.getUnyoId() + ",");
        bw.write(info.getTermId() + ",");
        bw.write(setValue(info.getShFlKbn()) + ",");
        bw.write(setValue(info.getFlShPrt()) + ",");
        bw.write(setValue(info.getZtPrtFlNm()) + ",");
        bw.write(setValue(info.getJcaCd()) + ",");
        // Same priority rule as makeTermInfo: -1 becomes an empty field, and any other byte its
        // decimal text.
        byte priority = info.getPriority();
        if (Byte.toString(priority) == null || priority == -1) {
            bw.write(",");
        } else {
            bw.write(Byte.toString(priority) + ",");
        }
        bw.write(setValue(info.getFlPrtKbn()) + ",");
        // The numeric counts and lengths come through ByString getters so that setValue can map a
        // null result to empty.
        bw.write(setValue(info.getBfrSvDCntByString()) + ",");
        bw.write(setValue(info.getAftSvDCntByString()) + ",");
        bw.write(setValue(info.getStrDrcKbn()) + ",");
        bw.write(setValue(info.getFxVrKbn()) + ",");
        bw.write(setValue(info.getRecLenByString()) + ",");
        bw.write(setValue(info.getFlAccKbn()) + ",");
        bw.write(setValue(info.getFlAccKey()) + ",");
        bw.write(setValue(info.getPrtInfo()) + ",");
        bw.write(setValue(info.getCmpKbn()) + ",");
        bw.write(setValue(info.getHMrgMth()) + ",");
        bw.write(setValue(info.getHMrgKbn()) + ",");
        bw.write(setValue(info.getHMrgMd()) + ",");
        bw.write(setValue(info.getHPMrgMth()) + ",");
        bw.write(setValue(info.getWStrSjKbn()) + ",");
        bw.write(setValue(info.getSSjKbn()) + ",");
        bw.write(setValue(info.getZeroSKbn()) + ",");
        bw.write(setValue(info.getFlNoKbn()) + ",");
        bw.write(setValue(info.getClnWrnKbn()) + ",");
        bw.write(setValue(info.getWrnDCntByString()) + ",");
        bw.write(setValue(info.getZeroHKbn()) + ",");
        bw.write(setValue(info.getCycMngKbn()) + ",");
        bw.write(setValue(info.getSeqChkKbn()) + ",");
        bw.write(setValue(info.getCycNoMinByString()) + ",");
        bw.write(setValue(info.getCycNoMaxByString()) + ",");
        bw.write(setValue(info.getCNoCryMth()) + ",");
        bw.write(setValue(info.getFNoCNoKbn()) + ",");
        // This is the 35th comma. Every caller continues straight after it with values or padding.
        bw.write(setValue(info.getNtlaDCd()) + ",");

    }

    // /////////////////業務マスタ参照メソッド群///////////////////////////
    /**********************************
     * referJFTBUSINESS
     * @return      none
     **********************************/
    private void referJFTBUSINESS() throws Exception {
        // The file is moved aside and reopened before the header is written, as in every other
        // export.
        BufferedWriter bw = renameFile("JFTBUSINESS");

        try {

            // ヘッダーを出力
            bw.write("GMID,");
            bw.write("GMNM,");
            bw.write("GMSNM,");
            bw.write("SHGMKBN,");
            bw.write("GMSCHID,");
            bw.write("STYP,");
            bw.write("ROOTDIR,");
            bw.write("SMKBN,");
            bw.write("SMJDGKBN,");
            bw.write("SMMTH,");
            bw.write("HSMQNT,");
            bw.write("SMRGMTH,");
            bw.write("SMRGTRNKBN,");
            bw.write("HKBN,");
            bw.write("FXVRKBN,");
            bw.write("RECLEN,");
            bw.write("SMRGSNDKBN,");
            bw.write("BFRSVDCNT,");
            bw.write("AFTSVDCNT,");
            bw.write("SJOBCHNID,");
            bw.write("FJOBCHNID,");
            bw.write("OJOBCHNID,");
            bw.write("SMJOBCHNID,");
            bw.write("DELKBN,");
            bw.write("HMRGOBJ");
            // 最終行に改行を追加
            bw.newLine();

            // A new table object is created for this call on the shared connection.
            tableBUSINESS = new FdJFTBusinessTable(conn);

            // 業務マスタを参照
            FdiBusinessInfo businessInfo = tableBUSINESS.select();

            // Every row is fetched, and only those passing the SHGMKBN check below are written.
            while (businessInfo != null) {
                // Rows whose SHGMKBN is T are not exported. equals is called on this value, so it
                // has to be non-null.
                String shgmkbn = businessInfo.getShGmKbn();
                if (!shgmkbn.equals("T")) {
                    // 業務マスタに値をセット
                    bw.write(businessInfo.getGmId() + ",");
                    // The 25 columns follow the header order from GMID to HMRGOBJ.
                    bw.write(setValue(businessInfo.getGmNm()) + ",");
                    bw.write(setValue(businessInfo.getGmSNm()) + ",");
                    bw.write(shgmkbn + ",");
                    bw.write(setValue(businessInfo.getGmSchId()) + ",");
                    bw.write(setValue(businessInfo.getSTyp()) + ",");
                    bw.write(setValue(businessInfo.getRootDir()) + ",");
                    bw.write(setValue(businessInfo.getSmKbn()) + ",");
                    bw.write(setValue(businessInfo.getSmJdgKbn()) + ",");
                    bw.write(setValue(businessInfo.getSmMth()) + ",");
                    bw.write(setValue(businessInfo.getHSmQntByString()) + ",");
                    bw.write(setValue(businessInfo.getSMrgMth()) + ",");
                    bw.write(setValue(businessInfo.getSMrgTrnKbn()) + ",");
                    bw.write(setValue(businessInfo.getHKbn()) + ",");
                    bw.write(setValue(businessInfo.getFxVrKbn()) + ",");
                    bw.write(setValue(businessInfo.getRecLenByString()) + ",");
                    bw.write(setValue(businessInfo.getSMrgSndKbn()) + ",");
                    bw.write(setValue(businessInfo.getBfrSvDCntByString()) + ",");
                    bw.write(setValue(businessInfo.getAftSvDCntByString()) + ",");
                    bw.write(setValue(businessInfo.getSChnId()) + ",");
                    bw.write(setValue(businessInfo.getFChnId()) + ",");
                    bw.write(setValue(businessInfo.getOChnId()) + ",");
                    bw.write(setValue(businessInfo.getSmChnId()) + ",");
                    bw.write(setValue(businessInfo.getDelKbn()) + ",");
                    // HMRGOBJ is the last column and has no trailing comma.
                    bw.write(setValue(businessInfo.getHMrgObj()));

                    // 最終行に改行を追加
                    bw.newLine();
                }
                // 次のデータを取得
                businessInfo = tableBUSINESS.selectNext();
            }
        } catch (Exception e) {
            // Printed before rethrowing. The finally block still closes the file.
            System.out.println(FrRes.getValue("tool.LocalStrings", "REF_BUSI_INFO"));
            throw e;
        } finally {
            // ファイルを閉じる
            bw.flush();
            bw.close();
        }
    }

    // /////////////////WEB-EDI利用者マスタ参照メソッド群///////////////////////////
    /**********************************
     * referJFTXUSER
     * @return      none
     **********************************/
    private void referJFTXUSER() throws Exception {
        // WEB-EDI user export with five columns.
        BufferedWriter bw = renameFile("JFTXUSER");

        try {
            // ヘッダーを出力
            bw.write("USERID,");
            bw.write("USERNM,");
            bw.write("PASSWD,");
            bw.write("TERMID");
            // The PERM header carries its own leading comma, which matches how the row writer adds
            // PERM below.
            bw.write(",PERM");
            // 最終行に改行を追加
            bw.newLine();

            // A new table object is created on the shared connection.
            tableJFTXUSER = new FdJFTXUserTable(conn);

            // WEB-EDI利用者マスタを参照
            FdiJftxUserInfo xuserInfo = tableJFTXUSER.select();

            // One line per user until selectNext returns null.
            while (xuserInfo != null) {
                // WEB-EDI利用者マスタに値をセット（パスワードは出力しない）
                bw.write(xuserInfo.getUserId() + ",");
                bw.write(setValue(xuserInfo.getUserNm()) + ",");
                // The PASSWD column is always written empty. The header keeps that column so that
                // TERMID and PERM stay under their names.
                bw.write(",");
                bw.write(xuserInfo.getTermId());
                // String.valueOf turns the permission value into text whatever its type.
                bw.write("," + String.valueOf(xuserInfo.getPerm()));
                // 最終行に改行を追加
                bw.newLine();

                // 次のデータを取得
                xuserInfo = tableJFTXUSER.selectNext();
            }
        } catch (Exception e) {
            System.out.println(FrRes.getValue("tool.LocalStrings", "REF_WEBEDI_FAILED"));
            throw e;
        } finally {
            // ファイルを閉じる
            bw.flush();
            bw.close();
        }
    }

    // ////////////////ジョブチェーン情報マスタ参照メソッド群///////////////////////////////////////////////
    /**********************************
     * referJFTJOBCHN
     * @return      none
     **********************************/
    private void referJFTJOBCHN() throws Exception {
        // Job-chain export with 10 columns, one line per row returned by the table.
        BufferedWriter bw = renameFile("JFTJOBCHN");

        try {

            // ヘッダーを出力
            bw.write("JOBCHNID,");
            bw.write("JOBCHNNM,");
            bw.write("ROOTJOB,");
            bw.write("JOBID,");
            bw.write("JOBNM,");
            bw.write("JOBNO,");
            bw.write("JOBKBN,");
            bw.write("SJOBNO,");
            bw.write("FJOBNO,");
            bw.write("FENDKBN");
            // 最終行に改行を追加
            bw.newLine();

            tableJOBCHN = new FdJFTJobChnTable(conn);

            // ジョブチェーン情報マスタを参照
            FdiJobChnInfo jobChnInfo = tableJOBCHN.select();

            // JOBCHNID, ROOTJOB, JOBID and JOBNO are joined directly, and the other columns pass
            // through setValue.
            while (jobChnInfo != null) {
                // ジョブチェーン情報マスタに値をセット
                bw.write(jobChnInfo.getJobChnId() + ",");
                bw.write(setValue(jobChnInfo.getJobChnNm()) + ",");
                // ROOTJOB sits between the chain name and the job ID, in header order.
                bw.write(jobChnInfo.getRootJob() + ",");
                bw.write(jobChnInfo.getJobId() + ",");
                bw.write(setValue(jobChnInfo.getJobNm()) + ",");
                // JOBNO uses its ByString getter without setValue, while SJOBNO and FJOBNO below
                // also pass through setValue.
                bw.write(jobChnInfo.getJobNoByString() + ",");
                bw.write(setValue(jobChnInfo.getJobKbn()) + ",");
                // SJOBNO and FJOBNO come through ByString getters and setValue, so a null becomes
                // an empty field.
                bw.write(setValue(jobChnInfo.getSJobNoByString()) + ",");
                bw.write(setValue(jobChnInfo.getFJobNoByString()) + ",");
                bw.write(setValue(jobChnInfo.getFEndKbn()));
                // 最終行に改行を追加
                bw.newLine();

                // 次のデータを取得
                jobChnInfo = tableJOBCHN.selectNext();
            }
        } catch (Exception e) {
            System.out.println(FrRes.getValue("tool.LocalStrings", "REF_JOBCHN_INFO"));
            throw e;
        } finally {
            // ファイルを閉じる
            bw.flush();
            bw.close();
        }
    }

    // ////////////////ジョブパラメータ情報マスタ参照メソッド群///////////////////////////////////////////////
    /**********************************
     * referJFTJOBPRM
     * @return      none
     **********************************/
    private void referJFTJOBPRM() throws Exception {
        // Job-parameter export with five columns.
        BufferedWriter bw = renameFile("JFTJOBPRM");

        try {

            // ヘッダーを出力
            bw.write("JOBCHNID,");
            bw.write("JOBNO,");
            bw.write("PRMKEY,");
            bw.write("PRMVAL,");
            bw.write("COME");
            // 最終行に改行を追加
            bw.newLine();

            tableJOBPRM = new FdJFTJobPrmTable(conn);

            // ジョブパラメータ情報マスタを参照
            FdiJobPrmInfo jobPrmInfo = tableJOBPRM.select();

            // One line per parameter row until selectNext returns null.
            while (jobPrmInfo != null) {
                // ジョブパラメータ情報マスタに値をセット
                bw.write(jobPrmInfo.getJobChnId() + ",");
                bw.write(jobPrmInfo.getJobNoByString() + ",");
                // On the next line, replaceText returns "" for a null value and turns every comma
                // into #, so "a,b,c" becomes "a#b#c". PRMVAL thereby stays one field in this
                // unquoted file.
                bw.write(jobPrmInfo.getPrmKey() + ",");
                // 値中の「,」を「#」へ置換する
                bw.write(replaceText(jobPrmInfo.getPrmVal(), ",", "#") + ",");
                // COME is the last column and has no trailing comma.
                bw.write(setValue(jobPrmInfo.getCome()));
                // 最終行に改行を追加
                bw.newLine();

                // 次のデータを取得
                jobPrmInfo = tableJOBPRM.selectNext();
            }
        } catch (Exception e) {
            System.out.println(FrRes.getValue("tool.LocalStrings", "REF_JOBPRM_INFO"));
            throw e;
        } finally {
            // ファイルを閉じる
            bw.flush();
            bw.close();
        }
    }

    // ////////////////バッチ実行ジョブ情報マスタ参照メソッド群///////////////////////////////////////////////
    /**********************************
     * referJFTJOBBAT
     * @return      none
     **********************************/
    private void referJFTJOBBAT() throws Exception {
        // Batch job export with 15 columns, written to JFTJOB_BAT.csv.
        BufferedWriter bw = renameFile("JFTJOB_BAT");

        try {
            // ヘッダーを出力
            bw.write("JOBID,");
            bw.write("JOBNM,");
            bw.write("RUNDIR,");
            bw.write("BATDIR,");
            bw.write("BATNM,");
            bw.write("PARAM,");
            bw.write("LOGKBN,");
            bw.write("LOGDIR,");
            bw.write("OUTFLNMPFX,");
            bw.write("ERRFLNMPFX,");
            bw.write("WAITKBN,");
            bw.write("TIMEOUTVAL,");
            bw.write("TIMEOUTCNT,");
            bw.write("TIMEOUTKBN,");
            bw.write("PRSKBN");
            // 最終行に改行を追加
            bw.newLine();

            tableJOBBAT = new FdJFTJobBatTable(conn);

            // バッチ実行ジョブ情報マスタを参照
            FdiJobBatInfo jobBatInfo = tableJOBBAT.select();

            // One line per batch job. Values follow the header order from JOBID to PRSKBN.
            while (jobBatInfo != null) {
                // バッチ実行ジョブ情報マスタに値をセット
                bw.write(jobBatInfo.getJobId() + ",");
                bw.write(setValue(jobBatInfo.getJobNm()) + ",");
                bw.write(setValue(jobBatInfo.getRunDir()) + ",");
                bw.write(setValue(jobBatInfo.getBatDir()) + ",");
                bw.write(setValue(jobBatInfo.getBatNm()) + ",");
                bw.write(setValue(jobBatInfo.getParam()) + ",");
                bw.write(setValue(jobBatInfo.getLogKbn()) + ",");
                bw.write(setValue(jobBatInfo.getLogDir()) + ",");
                bw.write(setValue(jobBatInfo.getOutFlNmPfx()) + ",");
                bw.write(setValue(jobBatInfo.getErrFlNmPfx()) + ",");
                bw.write(setValue(jobBatInfo.getWaitKbn()) + ",");
                // TIMEOUTVAL and TIMEOUTCNT come through ByString getters, so setValue can map a
                // null to empty.
                bw.write(setValue(jobBatInfo.getTimeOutValByString()) + ",");
                bw.write(setValue(jobBatInfo.getTimeOutCntByString()) + ",");
                bw.write(setValue(jobBatInfo.getTimeOutKbn()) + ",");
                bw.write(setValue(jobBatInfo.getPrsKbn()));
                // 最終行に改行を追加
                bw.newLine();

                // 次のデータを取得
                jobBatInfo = tableJOBBAT.selectNext();
            }
        } catch (Exception e) {
            System.out.println(FrRes.getValue("tool.LocalStrings", "REF_JOBBAT_INFO"));
            throw e;
        } finally {
            // ファイルを閉じる
            bw.flush();
            bw.close();
        }
    }

    // ////////////////ジョブ判定コード情報マスタ参照メソッド群//////////////////////////////////////////
    /**********************************
     * referJFTJOBBATCD
     * @return      none
     **********************************/
    private void referJFTJOBBATCD() throws Exception {
        // Job result-code export with seven columns, written to JFTJOB_BATCD.csv.
        BufferedWriter bw = renameFile("JFTJOB_BATCD");

        try {
            // ヘッダーを出力
            bw.write("JOBID,");
            bw.write("MSGCD,");
            bw.write("COME,");
            bw.write("RTNFROM,");
            bw.write("RTNTO,");
            bw.write("BATSTS,");
            bw.write("PARAM");
            // 最終行に改行を追加
            bw.newLine();

            tableJOBBATCD = new FdJFTJobBatCdTable(conn);

            // ジョブ判定コード情報マスタを参照
            FdiJobBatCdInfo jobBatCdInfo = tableJOBBATCD.select();

            // One line per row. The last column, PARAM, has its commas replaced with # below, and
            // a null is written as empty.
            while (jobBatCdInfo != null) {
                // ジョブ判定コード情報マスタに値をセット
                bw.write(jobBatCdInfo.getJobId() + ",");
                bw.write(jobBatCdInfo.getMsgCd() + ",");
                bw.write(setValue(jobBatCdInfo.getCome()) + ",");
                // RTNFROM is joined directly, while RTNTO on the next line also passes through
                // setValue.
                bw.write(jobBatCdInfo.getRtnFromByString() + ",");
                bw.write(setValue(jobBatCdInfo.getRtnToByString()) + ",");
                bw.write(setValue(jobBatCdInfo.getBatSts()) + ",");

                // 値中の「,」を「#」へ置換する
                bw.write(replaceText(jobBatCdInfo.getParam(), ",", "#"));
                // 最終行に改行を追加
                bw.newLine();

                // 次のデータを取得
                jobBatCdInfo = tableJOBBATCD.selectNext();
            }
        } catch (Exception e) {
            System.out.println(FrRes.getValue("tool.LocalStrings", "REF_JOBBATCD_INFO"));
            throw e;
        } finally {
            // ファイルを閉じる
            bw.flush();
            bw.close();
        }
    }

    // ////////////////ファイルコントロール情報マスタ参照メソッド群///////////////////////////////////////////////
    /**********************************
     * referJFTJOBFILE
     * @return      none
     **********************************/
    private void referJFTJOBFILE() throws Exception {
        // File-control job export with 12 columns.
        BufferedWriter bw = renameFile("JFTJOB_FILE");

        try {
            // ヘッダーを出力
            bw.write("JOBID,");
            bw.write("JOBNM,");
            bw.write("OPERATE,");
            bw.write("FLMODE,");
            bw.write("ORGFILE,");
            bw.write("DESDIR,");
            bw.write("DESFILE,");
            bw.write("FROMCODE,");
            bw.write("TOCODE,");
            bw.write("FLTYPE,");
            bw.write("TARGETDELKBN,");
            bw.write("RCSVDELKBN");
            // 最終行に改行を追加
            bw.newLine();

            tableJOBFILE = new FdJFTJobFileTable(conn);

            // ファイルコントロールジョブ情報マスタを参照
            FdiJobFileInfo jobFileInfo = tableJOBFILE.select();

            // One line per job, in header order from JOBID to RCSVDELKBN.
            while (jobFileInfo != null) {
                // ファイルコントロールジョブ情報マスタに値をセット
                bw.write(jobFileInfo.getJobId() + ",");
                bw.write(setValue(jobFileInfo.getJobNm()) + ",");
                // OPERATE is joined directly, without setValue.
                bw.write(jobFileInfo.getOperate() + ",");
                bw.write(setValue(jobFileInfo.getFlMode()) + ",");
                bw.write(setValue(jobFileInfo.getOrgFile()) + ",");
                bw.write(setValue(jobFileInfo.getDesDir()) + ",");
                bw.write(setValue(jobFileInfo.getDesFile()) + ",");
                bw.write(setValue(jobFileInfo.getFromCode()) + ",");
                bw.write(setValue(jobFileInfo.getToCode()) + ",");
                bw.write(setValue(jobFileInfo.getFlType()) + ",");
                bw.write(setValue(jobFileInfo.getTargetDelKbn()) + ",");
                bw.write(setValue(jobFileInfo.getRcsvDelKbn()));
                // 最終行に改行を追加
                bw.newLine();

                // 次のデータを取得
                jobFileInfo = tableJOBFILE.selectNext();
            }
        } catch (Exception e) {
            System.out.println(FrRes.getValue("tool.LocalStrings", "REF_JOBFILE_INFO"));
            throw e;
        } finally {
            // ファイルを閉じる
            bw.flush();
            bw.close();
        }
    }

    // ////////////////ジョブステータスACKメッセージ登録用電文情報マスタ参照メソッド群///////////////////////////////////////////////
    /**********************************
     * referJFTJOBREGIST
     * @return      none
     **********************************/
    private void referJFTJOBREGIST() throws Exception {
        // Export with 11 columns per job row.
        BufferedWriter bw = renameFile("JFTJOB_REGIST");

        try {
            // ヘッダーを出力
            bw.write("JOBID,");
            bw.write("JOBNM,");
            bw.write("SHKBN,");
            bw.write("DESTTYP,");
            bw.write("TERMID,");
            bw.write("UNYOID,");
            bw.write("STRKBN,");
            bw.write("HSTRYMDHM,");
            bw.write("PHSFLNM,");
            bw.write("USRINFO,");
            bw.write("GROUPID");
            // 最終行に改行を追加
            bw.newLine();

            tableJOBREGIST = new FdJFTJobRegistTable(conn);

            // ジョブステータスACKメッセージ登録用電文情報マスタを参照
            FdiJobRegistInfo jobRegistInfo = tableJOBREGIST.select();

            // One line per row until selectNext returns null.
            while (jobRegistInfo != null) {
                // ジョブステータスACKメッセージ登録用電文情報マスタに値をセット
                bw.write(jobRegistInfo.getJobId() + ",");
                bw.write(setValue(jobRegistInfo.getJobNm()) + ",");
                bw.write(jobRegistInfo.getShKbn() + ",");
                bw.write(jobRegistInfo.getDestTyp() + ",");
                // Any comma inside TERMID here, or inside GROUPID at the end of the line, becomes
                // #. A null becomes an empty field, so each value stays one column.
                bw.write(replaceText(jobRegistInfo.getTermId(), ",", "#") + ",");
                bw.write(jobRegistInfo.getUnyoId() + ",");
                bw.write(jobRegistInfo.getStrKbn() + ",");
                bw.write(setValue(jobRegistInfo.getHStrYmdhm()) + ",");
                bw.write(setValue(jobRegistInfo.getPhsFlNm()) + ",");
                bw.write(setValue(jobRegistInfo.getUsrInfo()) + ",");
                // GROUPID is the last column and has no trailing comma.
                bw.write(replaceText(jobRegistInfo.getGroupId(), ",", "#"));

                // 最終行に改行を追加
                bw.newLine();

                // 次のデータを取得
                jobRegistInfo = tableJOBREGIST.selectNext();
            }
        } catch (Exception e) {
            System.out.println(FrRes.getValue("tool.LocalStrings", "REF_JOBREGIST_INFO"));
            throw e;
        } finally {
            // ファイルを閉じる
            bw.flush();
            bw.close();
        }
    }

    // ////////////////メール送信ジョブ情報マスタ参照メソッド群///////////////////////////////////////////////
    /**********************************
     * referJFTJOBSNDMSG
     * @return      none
     **********************************/
    private void referJFTJOBSNDMSG() throws Exception {
        // Mail job export with five columns.
        BufferedWriter bw = renameFile("JFTJOB_SNDMSG");

        try {
            // ヘッダーを出力
            bw.write("JOBID,");
            bw.write("JOBNM,");
            bw.write("SENDTO,");
            bw.write("SENDTP,");
            bw.write("SYNCKBN");
            // 最終行に改行を追加
            bw.newLine();

            tableJOBSNDMSG = new FdJFTJobSndMsgTable(conn);

            // メール送信ジョブ情報マスタを参照
            FdiJobSndMsgInfo jobSndMsgInfo = tableJOBSNDMSG.select();

            // One line per job until selectNext returns null.
            while (jobSndMsgInfo != null) {
                // メール送信ジョブ情報マスタに値をセット
                bw.write(jobSndMsgInfo.getJobId() + ",");
                bw.write(setValue(jobSndMsgInfo.getJobNm()) + ",");
                // SENDTO and SENDTP are joined directly, without setValue or comma replacement.
                bw.write(jobSndMsgInfo.getSendTo() + ",");
                bw.write(jobSndMsgInfo.getSendTp() + ",");
                bw.write(setValue(jobSndMsgInfo.getSyncKbn()));

                // 最終行に改行を追加
                bw.newLine();

                // 次のデータを取得
                jobSndMsgInfo = tableJOBSNDMSG.selectNext();
            }
        } catch (Exception e) {
            System.out.println(FrRes.getValue("tool.LocalStrings", "REF_JOBSNDMSG_INFO"));
            throw e;
        } finally {
            // ファイルを閉じる
            bw.flush();
            bw.close();
        }
    }

    // ////////////////Javaクラス実行情報マスタ参照メソッド群///////////////////////////////////////////////
    /**********************************
     * referJFTJOBCLASS
     * @return      none
     **********************************/
    private void referJFTJOBCLASS() throws Exception {
        // Java class job export with four columns.
        BufferedWriter bw = renameFile("JFTJOB_CLASS");

        try {
            // ヘッダーを出力
            bw.write("JOBID,");
            bw.write("JOBNM,");
            bw.write("FLNM,");
            bw.write("PARAM");
            // 最終行に改行を追加
            bw.newLine();

            tableJOBCLASS = new FdJFTJobClassTable(conn);

            // Javaクラス実行情報マスタを参照
            FdiJobClassInfo jobClassInfo = tableJOBCLASS.select();

            // One line per job until selectNext returns null.
            while (jobClassInfo != null) {
                // Javaクラス実行情報マスタに値をセット
                bw.write(jobClassInfo.getJobId() + ",");
                bw.write(setValue(jobClassInfo.getJobNm()) + ",");
                // The header names this column FLNM, while its value comes from getClassNm.
                bw.write(jobClassInfo.getClassNm() + ",");
                bw.write(setValue(jobClassInfo.getParam()));

                // 最終行に改行を追加
                bw.newLine();

                // 次のデータを取得
                jobClassInfo = tableJOBCLASS.selectNext();
            }
        } catch (Exception e) {
            System.out.println(FrRes.getValue("tool.LocalStrings", "REF_JOBCLASS_INFO"));
            throw e;
        } finally {
            // ファイルを閉じる
            bw.flush();
            bw.close();
        }
    }

    // ////////////////ファイル送信側拡張情報マスタ参照メソッド群///////////////////////////////////////////////
    /**********************************
     * referJFTTERMETC
     * @return      none
     **********************************/
    private void referJFTTERMETC() throws Exception {
        // Extended sender settings are written to JFTTERM_ETC.csv.
        BufferedWriter bw = renameFile("JFTTERM_ETC");

        try {
            // ヘッダーを出力
            bw.write("TERMID,");
            bw.write("TYPE,");
            bw.write("VALUE,");
            bw.write("COMMENT");
            // 最終行に改行を追加
            bw.newLine();

            tableTERMETC = new FdJFTTermEtcTable(conn);

            // ファイル送信側拡張情報マスタを参照
            FdiTermEtcInfo termEtcInfo = tableTERMETC.select();

            // Unlike in the other exports, every field of these rows is wrapped in double quotes,
            // while the header is not.
            while (termEtcInfo != null) {
                // ファイル送信側拡張情報マスタに値をセット（各項目を「"」で囲む）
                bw.write("\"" + termEtcInfo.getTermId() + "\",");
                bw.write("\"" + termEtcInfo.getType() + "\",");
                // VALUE and COMMENT go through setValue, so a null is written as two quotes with
                // nothing between them.
                bw.write("\"" + setValue(termEtcInfo.getValue()) + "\",");
                bw.write("\"" + setValue(termEtcInfo.getComment()) + "\"");
                // 最終行に改行を追加
                bw.newLine();

                // 次のデータを取得
                termEtcInfo = tableTERMETC.selectNext();
            }
        } catch (Exception e) {
            System.out.println(FrRes.getValue("tool.LocalStrings", "REF_TERMETC_FAILED"));
            throw e;
        } finally {
            // ファイルを閉じる
            bw.flush();
            bw.close();
        }
    }

    // ////////////////ファイル拡張情報マスタ参照メソッド群///////////////////////////////////////////////
    /**********************************
     * referJFTFILEETC
     * @return      none
     **********************************/
    private void referJFTFILEETC() throws Exception {
        // Extended file settings are written to JFTFILE_ETC.csv with five columns.
        BufferedWriter bw = renameFile("JFTFILE_ETC");

        try {
            // ヘッダーを出力
            bw.write("UNYOID,");
            bw.write("TERMID,");
            bw.write("TYPE,");
            bw.write("VALUE,");
            bw.write("COMMENT");
            // 最終行に改行を追加
            bw.newLine();

            tableFILEETC = new FdJFTFileEtcTable(conn);

            // ファイル拡張情報マスタを参照
            FdiFileEtcInfo fileEtcInfo = tableFILEETC.select();

            // Every field is quoted, as in referJFTTERMETC. UNYOID, TERMID and TYPE are joined
            // directly.
            while (fileEtcInfo != null) {
                // ファイル拡張情報マスタに値をセット（各項目を「"」で囲む）
                bw.write("\"" + fileEtcInfo.getUnyoId() + "\",");
                bw.write("\"" + fileEtcInfo.getTermId() + "\",");
                bw.write("\"" + fileEtcInfo.getType() + "\",");
                // VALUE and COMMENT pass through setValue, so a null becomes an empty quoted
                // field.
                bw.write("\"" + setValue(fileEtcInfo.getValue()) + "\",");
                bw.write("\"" + setValue(fileEtcInfo.getComment()) + "\"");
                // 最終行に改行を追加
                bw.newLine();

                // 次のデータを取得
                fileEtcInfo = tableFILEETC.selectNext();
            }
        } catch (Exception e) {
            System.out.println(FrRes.getValue("tool.LocalStrings", "REF_FILEETC_FAILED"));
            throw e;
        } finally {
            // ファイルを閉じる
            bw.flush();
            bw.close();
        }
    }

    /**********************************
     * renameFile
     * 既存のCSVファイルを最終更新日時付きの名前に退避し、新しいCSVファイルを開く
     * @param fileNm    String
     * @return          BufferedWriter
     **********************************/
    private BufferedWriter renameFile(String fileNm) throws Exception {
        // The target is path plus the name plus .csv, for example INST/tools/JFTFILE.csv.
        File file = new File(path + fileNm + ".csv");

        // 最終更新日の取得
        if (file.exists()) {
            // The backup name uses the old file's last-modified time in yyyyMMddHHmmss form,
            // giving JFTFILE_ followed by 14 digits and .csv.
            long lastUpd = file.lastModified();
            // DateTimeObject formats the millisecond time with the given pattern for the backup
            // name.
            DateTimeObject timeObj = new DateTimeObject("yyyyMMddHHmmss");
            timeObj.setMillis(lastUpd);
            File bkFile = new File(path + fileNm + "_" + timeObj.getDateString() + ".csv");
            // The old file is moved aside rather than deleted, so earlier exports build up in the
            // tools directory.
            file.renameTo(bkFile);
        }

        // FileWriter creates the file, or truncates it, and uses the platform default charset. The
        // caller owns the returned writer, and every export closes it in finally or in its catch.
        BufferedWriter bw = new BufferedWriter(new FileWriter(path + fileNm + ".csv"));

        return bw;
    }

    /**********************************
     * setValue
     * @param value String
     * @return  値（nullの場合は空文字）
     **********************************/
    private String setValue(String value) {
        // Maps null to "" so that absent values become empty CSV fields. Every other string, the
        // empty one included, is returned unchanged.
        if (value == null) {
            return "";
        }
        return value;
    }

    /**********************************
     * getColon
     * @param  cnt  int
     * @return  String
     **********************************/
    private String getColon(int cnt) {
        StringBuffer sb = new StringBuffer(256);
        // A count of zero or less gives "", so padding arithmetic that reaches zero writes
        // nothing. getColon(3) gives ",,,".
        if (cnt <= 0) {
            return "";
        }
        // The capacity of 256 is only a starting size. StringBuffer grows for larger counts.
        for (int i = 0; i < cnt; i++) {
            sb.append(",");
        }
        return sb.toString();
    }

    /**********************************
     * replaceText
     * @param source     String
     * @param target     String
     * @param rep        String
     * @return String
     **********************************/
    private String replaceText(String source, String target, String rep) {
        int idx = 0;

        // A null source gives "", letting callers write an empty field without a separate check.
        if (source == null) {
            return "";
        }

        StringBuffer buf = new StringBuffer(source);
        // Each pass searches again from the start of the buffer. target must therefore be
        // non-empty, and rep must not contain target, or the loop never ends. With "," and "#",
        // "x,,y" becomes "x##y" in two passes.
        while ((idx = buf.indexOf(target)) != -1) {
            buf.replace(idx, (idx + target.length()), rep);
        }

        return buf.toString();
    }

    /**
     * F2FT-JX-ファイル送信側情報を参照し、CSVファイル出力を行う。<BR>
     * 
     * @param bw  BufferedWriter
     * @return    なし
     */
    private void referJFTTERMJX(BufferedWriter bw) throws Exception {
        // JX senders are appended last, after the AS2 rows.
        try {
            tableTERMJXVIEW = new FdJFTTermJxView(conn);
            // ファイル送信側JX情報を参照
            FdiViewTermJxInfo termJxVInfo = (FdiViewTermJxInfo) tableTERMJXVIEW.select();
            // Each JX row is 40 common columns, 75 empty columns, then the 14 JX values.
            while (termJxVInfo != null) {
                // ファイル送信側情報に値をセット
                makeTermInfo(bw, termJxVInfo);

                // These four loops write 23 + 18 + 27 + 7 = 75 commas. JXFROM then lands in the
                // 116th column, the first JX column.
                for (int n = 0; n < ftpTermColumns; n++) {
                    bw.write(",");
                }
                for (int n = 0; n < hulTermColumns; n++) {
                    bw.write(",");
                }
                for (int n = 0; n < as2TermColumns; n++) {
                    bw.write(",");
                }
                for (int n = 0; n < zgnTlsColumns; n++) {
                    bw.write(",");
                }

                // JX
                bw.write(setValue(termJxVInfo.getJxFrom()) + ",");
                bw.write(setValue(termJxVInfo.getJxTo()) + ",");
                bw.write(setValue(termJxVInfo.getSenderId()) + ",");
                bw.write(setValue(termJxVInfo.getReceiverId()) + ",");
                bw.write(setValue(termJxVInfo.getUrl()) + ",");
                bw.write(setValue(termJxVInfo.getChunked()) + ",");
                bw.write(setValue(termJxVInfo.getAuthUserId()) + ",");
                bw.write(setValue(termJxVInfo.getAuthPasswd()) + ",");
                bw.write(setValue(termJxVInfo.getTsCHttps()) + ",");
                bw.write(setValue(termJxVInfo.getKsCHttps()) + ",");
                bw.write(setValue(termJxVInfo.getKsCPwHttps()) + ",");
                bw.write(setValue(termJxVInfo.getSecProt()) + ",");
                bw.write(setValue(termJxVInfo.getSslChkVld()) + ",");
                // SSLVLDHST ends the row without a comma, at 40 + 75 + 13 = 128 commas.
                bw.write(setValue(termJxVInfo.getSslVldHst()));

                // 最終行に改行を追加
                bw.newLine();
                // 次のレコードを取得
                termJxVInfo = (FdiViewTermJxInfo) tableTERMJXVIEW.selectNext();
            }
        } catch (Exception e) {
            // The writer is closed before the exception reaches referJFTTERM.
            System.out.println(FrRes.getValue("tool.LocalStrings", "REF_TERM_JX"));
            bw.flush();
            bw.close();
            throw e;
        }
    }
    /**
     * F2FT-JX-ファイル情報を参照し、CSVファイル出力を行う。<BR>
     * 
     * @param bw  BufferedWriter
     * @return    なし
     */
    private void referJFTFILEJX(BufferedWriter bw) throws Exception {
        // JX file definitions are appended last, after the AS2 ones.
        try {
            // ファイルJX情報View表のインスタンスを作成
            tableFILEJXVIEW = new FdJFTFileJxView(conn);
            // ファイルJX情報を参照
            FdiViewFileJxInfo fileJxVInfo = (FdiViewFileJxInfo) tableFILEJXVIEW.select();
            // Each JX row pads 49 + 31 + 13 = 93 empty columns after the 35 common ones. EXEID
            // then lands in the 129th column, the first of the 10 JX columns.
            while (fileJxVInfo != null) {
                // ファイルマスタに値をセット
                makeFileInfo(bw, fileJxVInfo);

                // ファイル送信先FTP拡張の付け足し
                for (int n = 0; n < ftpFileColumns; n++) {
                    bw.write(",");
                }
                // ファイル送信先HUL拡張の付け足し
                for (int n = 0; n < hulFileColumns; n++) {
                    bw.write(",");
                }
                // ファイル送信先AS2拡張の付け足し
                for (int n = 0; n < as2FileColumns; n++) {
                    bw.write(",");
                }
                //***************************
                // ファイルJX情報に値をセット
                //***************************
                bw.write(setValue(fileJxVInfo.getExeId()) + ",");
                bw.write(setValue(fileJxVInfo.getJxSpec()) + ",");
                bw.write(setValue(fileJxVInfo.getFmtType()) + ",");
                bw.write(setValue(fileJxVInfo.getDocType()) + ",");
                bw.write(setValue(fileJxVInfo.getComp()) + ",");
                bw.write(setValue(fileJxVInfo.getDoComp()) + ",");
                bw.write(setValue(fileJxVInfo.getZipPasswd()) + ",");
                bw.write(setValue(fileJxVInfo.getChkSchema()) + ",");
                bw.write(setValue(fileJxVInfo.getSchemaver()) + ",");
                // REPGET ends the row without a comma, at 35 + 93 + 9 = 137 commas.
                bw.write(setValue(fileJxVInfo.getRepGet()));
                // 最終行に改行を追加
                bw.newLine();

                // 次のレコードを取得
                fileJxVInfo = (FdiViewFileJxInfo) tableFILEJXVIEW.selectNext();
            }
        } catch (Exception e) {
            // The writer is flushed and closed, then the exception goes to referJFTFILE. The
            // finally below still runs.
            System.out.println(FrRes.getValue("tool.LocalStrings", "REF_FILE_JX"));
            bw.flush();
            bw.close();
            throw e;
        } finally {
            try {
                // The view object is closed whether the scan succeeded or failed, and any error
                // from close is ignored.
                tableFILEJXVIEW.close();
            } catch (Exception e2) {
            }
        }
    }
}
