/*
 * Collects the log hold days, a master-agent IP address and four port numbers for one installer
 * step, then writes them into jftproperties and into the two AGENT.def files. Input comes either
 * from a Swing panel or from numbered console commands. setInformation loads the values from
 * jftproperties, or from built-in defaults when no hold-days key exists, and pushes them into the
 * panel if getPanel has built one. getInformation reads the panel back and validates it, throwing
 * StepException at the first bad value. exec then stores the values, creates the MA and NA
 * directories, rewrites the AGENT.def templates and copies batch files into na_batch. The String
 * fields carry state between these calls, so setInformation must run before getString, action or
 * exec reads them.
 */
package vic.jft.installer.step;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.installer.InstallProperties;
import vic.jft.resource.FrRes;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.file.BufferedTextFile;
import vic.jplan.installer.step.StepException;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.SpinTextField;
import vic.jplan.util.LogFileOut;

/**
 * AOM LOG保存期間の設定を行う。<br>
 * 
 *
 */
public class KeepAOMLogStep extends InstallStep {

    /**
     * LOG保存日数デフォルト値。<br>
     */
    private final static String DEFAULT_DAYS = "10";

    /**
     * IPアドレスのデフォルト値。<br>
     */
    private final static String DEFAULT_IP = "localhost";

    /**
     * LOG保存日数の最大値。<br> 
     */
    private final static int MAX_DAYS = 999;

    /**
     * 保存日数の値を表示するコンポーネント。<br>
     */
    private SpinTextField daysField = null;

    /**
     * IP入力コンポーネント。<br>
     */
    private LimitedTextField ipField = null;

    /**
     * LOG保存日数を示す変数。<br>
     */
    private String days = null;

    /**
     * IPアドレスを示す変数。<br>
     */
    private String ip = null;

    /**
     * ローカルのIPアドレス。<br>
     */
    private String localAddress = null;

    /**
     * ホスト名。<br>
     */
    private String hostname = null;

    /**
     * 親マネージャのポートのデフォルト値。<br>
     */
    private final static String DEFAULT_MA_PORT = "9999";

    /**
     * 親マネージャ用ポートを表示するコンポーネント。<br>
     */
    private SpinTextField maPortField = null;

    /**
     * 親マネージャ用ポートを示す変数。<br>
     */
    private String maPort = null;

    /**
     * 親マネージャのミラーポートのデフォルト値。<br>
     */
    private final static String DEFAULT_MA_MIRROR_PORT = "10002";

    /**
     * 親マネージャ用ミラーポートを表示するコンポーネント。<br>
     */
    private SpinTextField maMirrorPortField = null;

    /**
     * 親マネージャミラーサーバーポートを示す変数。<br>
     */
    private String maMirrorPort = null;

    /**
     * 子ドメインのポートのデフォルト値。<br>
     */
    private final static String DEFAULT_NA_PORT = "10000";

    /**
     * 子ドメイン用ポートを表示するコンポーネント。<br>
     */
    private SpinTextField naPortField = null;

    /**
     * 子ドメイン用ポートを示す変数。<br>
     */
    private String naPort = null;

    /**
     * 子ドメインのミラーポートのデフォルト値。<br>
     */
    private final static String DEFAULT_NA_MIRROR_PORT = "10001";

    /**
     * 子ドメイン用ミラーポートを表示するコンポーネント。<br>
     */
    private SpinTextField naMirrorPortField = null;

    /**
     * 子ドメインミラーサーバーポートを示す変数。<br>
     */
    private String naMirrorPort = null;

    /**
     * コンストラクタ
     */
    public KeepAOMLogStep(InstallProperties i,JftPropertiesFile j){
        // The ipro and jpf fields used throughout this class are not declared here, so they come
        // from the superclass that receives these two arguments.
        super(i,j);
    }

    /**
     * 表示値を初期化する。<br>
     */
    public void initialize(){
        // Clearing days makes the next setInformation call reload every value from jftproperties,
        // because that reload is guarded by days == null. ip, localAddress and hostname are not
        // cleared here, but the same reload overwrites them.
        days = null;
        maPort = null;
        maMirrorPort = null;
        naPort = null;
        naMirrorPort = null;
    }

    /**
     * 説明文を取得する。<br>
     * 
     * @return 説明文。
     */
    public String getExplanation(){
        return FrRes.getValue("installer.LocalStrings", "RTN_KEEPAOMLOG");
    }

    /**
     * 実行画面を取得する。<br>
     * 
     * @return 実行画面。
     */
    public JPanel getPanel(){

        // Every call builds fresh components and replaces the field references, so setInformation
        // and getInformation always work on the most recently built panel.
        FrRes frI = FrRes.get("installer.LocalStrings");

        JLabel title = new JLabel(frI.getValue("LBL_KEEPAOMLOG_TITLE"));
        JLabel daysLabel = new JLabel(frI.getValue("LBL_KEEPAOMLOG_DAYS"));
        JLabel subLabel = new JLabel(frI.getValue("LBL_KEEPAOMLOG_SUB"));
        JLabel ipLabel = new JLabel(frI.getValue("LBL_KEEPAOMLOG_IP"));
        JLabel maPortLabel = new JLabel(frI.getValue("LBL_MA_PORT"));
        JLabel maMirrorPortLabel = new JLabel(frI.getValue("LBL_MA_MIRROR_PORT"));
        JLabel naPortLabel = new JLabel(frI.getValue("LBL_NA_PORT"));
        JLabel naMirrorPortLabel = new JLabel(frI.getValue("LBL_NA_MIRROR_PORT"));
        // The spin ranges match the ones checkValue enforces: 0 to 999 days and 1 to 65535 for
        // each port. The starting numbers shown here are replaced by setInformation when it runs
        // after this method.
        daysField = new SpinTextField(0, 0, MAX_DAYS);
        ipField = new LimitedTextField(-1, 10, LimitedTextField.ENGLISH_NUMBER);
        // This is the same extra character set that checkValue passes to checkEnglishNumber, so
        // what the field lets through and what validation accepts stay in line.
        ipField.addCheckElement(".:/-_~");
        maPortField = new SpinTextField(9999, 1, 65535);
        maMirrorPortField = new SpinTextField(10002, 1, 65535);
        naPortField = new SpinTextField(10000, 1, 65535);
        naMirrorPortField = new SpinTextField(10001, 1, 65535);

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        JPanel comp = new JPanel(gridbag);
        // These constraints are shared by every arrangeComp call below; only the anchor changes
        // between the label column and the field column.
        c.ipadx = 20;
        c.insets = new Insets(0, 0, 10, 10);
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.EAST;
        // Labels fill column 0, rows 0 to 5, and are anchored east so each one sits against its
        // field in the same row.
        arrangeComp(daysLabel, 0, 0, 1, 1, comp, gridbag, c);
        arrangeComp(ipLabel, 0, 1, 1, 1, comp, gridbag, c);
        arrangeComp(maPortLabel, 0, 2, 1, 1, comp, gridbag, c);
        arrangeComp(maMirrorPortLabel, 0, 3, 1, 1, comp, gridbag, c);
        arrangeComp(naPortLabel, 0, 4, 1, 1, comp, gridbag, c);
        arrangeComp(naMirrorPortLabel, 0, 5, 1, 1, comp, gridbag, c);
        // From here on, components go into column 1 and are anchored west. The days field shares
        // its cell with the unit label through a BorderLayout panel, while each of the other
        // fields spans two columns.
        c.anchor = GridBagConstraints.WEST;
        JPanel p1 = new JPanel(new BorderLayout(5, 0));
        p1.add(daysField, BorderLayout.WEST);
        p1.add(subLabel, BorderLayout.CENTER);
        arrangeComp(p1, 1, 0, 1, 1, comp, gridbag, c);
        arrangeComp(ipField, 1, 1, 2, 1, comp, gridbag, c);
        arrangeComp(maPortField, 1, 2, 2, 1, comp, gridbag, c);
        arrangeComp(maMirrorPortField, 1, 3, 2, 1, comp, gridbag, c);
        arrangeComp(naPortField, 1, 4, 2, 1, comp, gridbag, c);
        arrangeComp(naMirrorPortField, 1, 5, 2, 1, comp, gridbag, c);

        JPanel panel = new JPanel(new BorderLayout(0, 20));
        panel.add(title, BorderLayout.NORTH);
        panel.add(comp, BorderLayout.CENTER);
        return new ObjectMarginBorderPanel(null, panel, 10, 10, 10, 10);
    }

    /**
     * 表示文字列を取得する。<br>
     * 
     * @return 表示文字列。
     */
    public String getString(){
        return createOutStr();
    }

    /**
     * 表示用文字列を作成する。<br>
     *
     * @return 文字列。
     */
    private String createOutStr(){

        // Each line's leading number is the command that action accepts to edit that value. For
        // example, line " 3 : " followed by the label and 9999 is edited with command "3". Values
        // print as "null" if setInformation has not run yet.
        StringBuffer str = new StringBuffer("************************************************************\n");
        FrRes frI = FrRes.get("installer.LocalStrings");

        str.append(" 1 : " + frI.getValue("STR_KEEPAOMLOG_MSG_1") + days + "\n");
        str.append(" 2 : " + frI.getValue("STR_KEEPAOMLOG_MSG_2") + ip + "\n");
        str.append(" 3 : " + frI.getValue("STR_KEEPAOMLOG_MSG_3") + maPort + "\n");
        str.append(" 4 : " + frI.getValue("STR_KEEPAOMLOG_MSG_4") + maMirrorPort + "\n");
        str.append(" 5 : " + frI.getValue("STR_KEEPAOMLOG_MSG_5") + naPort + "\n");
        str.append(" 6 : " + frI.getValue("STR_KEEPAOMLOG_MSG_6") + naMirrorPort + "\n");
        str.append("************************************************************");
        return str.toString();
    }

    /**
     * コマンドを実行する。<br>
     *
     * @param command 実行コマンド。
     */
    public void action(String command){

        FrRes frI = FrRes.get("installer.LocalStrings");

        // Each command shows the current value in parentheses as the prompt and replaces the field
        // with whatever getCmd returns. Any other command calls printCaution and changes nothing.
        // Values typed here are checked only later, when getInformation calls checkValue.
        if ("1".equals(command)) {
            days = getCmd(frI.getValue("CMD_KEEPAOMLOG_DAYS") + "(" + days + ")>");
        } else if ("2".equals(command)) {
            ip = getCmd(frI.getValue("CMD_KEEPAOMLOG_IP") + "(" + ip + ")>");
        } else if ("3".equals(command)) {
            maPort = getCmd(frI.getValue("CMD_MA_PORT") + "(" + maPort + ")>");
        } else if ("4".equals(command)) {
            maMirrorPort = getCmd(frI.getValue("CMD_MA_MIRROR_PORT") + "(" + maMirrorPort + ")>");
        } else if ("5".equals(command)) {
            naPort = getCmd(frI.getValue("CMD_NA_PORT") + "(" + naPort + ")>");
        } else if ("6".equals(command)) {
            naMirrorPort = getCmd(frI.getValue("CMD_NA_MIRROR_PORT") + "(" + naMirrorPort + ")>");
        } else {
            printCaution();
        }

    }

    /**
     * 表示情報の設定を行う。<br>
     * 
     * @param obj　設定情報。
     */
    public void setInformation(Object obj){

        // Values are reloaded on the first call, after initialize, or whenever ipro.isBasic() is
        // true. Otherwise, values already entered survive moving back and forth between steps.
        if (days == null || (ipro.isBasic()) == true) {
            String org_days = jpf.getProperty("vic.aom.prop.hold_days");
            // The hold-days key is what marks an earlier configuration. If it is absent, every
            // value takes its default, so a fresh install shows 10 days, localhost and ports 9999,
            // 10002, 10000 and 10001.
            if (org_days == null) {
                days = DEFAULT_DAYS;
                ip = DEFAULT_IP;
                maPort = DEFAULT_MA_PORT;
                maMirrorPort = DEFAULT_MA_MIRROR_PORT;
                naPort = DEFAULT_NA_PORT;
                naMirrorPort = DEFAULT_NA_MIRROR_PORT;
                localAddress = new String();
                hostname = new String();
            } else {
                days = org_days;
                // Only localAddress and hostname are replaced by an empty string when their key is
                // missing; the IP and port values are used exactly as getProperty returns them.
                ip = jpf.getProperty("vic.aom.prop.ma_ip");
                maPort = jpf.getProperty("vic.aom.ma.port");
                maMirrorPort = jpf.getProperty("vic.aom.ma.mirror_port");
                naPort = jpf.getProperty("vic.aom.na.port");
                naMirrorPort = jpf.getProperty("vic.aom.na.mirror_port");
                localAddress = jpf.getProperty("vic.aom.local.ipaddress");
                if (localAddress == null) {
                    localAddress = new String();
                }
                hostname = jpf.getProperty("vic.aom.local.hostname");
                if (hostname == null) {
                    hostname = new String();
                }
            }
        }

        // daysField is non-null only after getPanel has run, and all six fields are created
        // together there, so this single check tells whether a panel exists for all of them.
        if (daysField != null) {
            daysField.setText(days);
            ipField.setText(ip);
            maPortField.setText(maPort);
            maMirrorPortField.setText(maMirrorPort);
            naPortField.setText(naPort);
            naMirrorPortField.setText(naMirrorPort);
        }
    }

    /**
     * 設定した情報を取得する。<br>
     *
     * @return 設定情報。
     */
    public Object getInformation() throws StepException {

        // With a panel, its text overrides the stored values. In console mode, the values set
        // through action are validated as they stand.
        if (daysField != null) {
            days = daysField.getText();
            ip = ipField.getText();
            maPort = maPortField.getText();
            maMirrorPort = maMirrorPortField.getText();
            naPort = naPortField.getText();
            naMirrorPort = naMirrorPortField.getText();
        }

        // Validation runs on every call. The method returns null; its effect is on the fields and
        // on any thrown StepException.
        checkValue();
        return null;
    }

    /**
     * 入力値チェックを行う。<br>
     * 
     * @exception StepException
     *                値が異常であった場合
     */
    private void checkValue() throws StepException {
        FrRes frI = FrRes.get("installer.LocalStrings");

        // Checks run in the order of the panel rows and stop at the first failure. Focus moves to
        // the offending field if a panel exists, and the StepException carries the localized
        // message. For example, with maPort "70000", the days and ip checks pass and the method
        // throws ERR_MA_PORT.
        if (!checkNumberFormat(days, 0, MAX_DAYS)) {
            if (daysField != null) {
                daysField.requestFocus();
            }
            throw new StepException(this, frI.getValue("STR_KEEPAOMLOG_3"), null);
        }

        if (!checkEnglishNumber(ip, ".:/-_~")) {
            if (ipField != null) {
                ipField.requestFocus();
            }
            throw new StepException(this, frI.getValue("ERR_KEEPAOMLOG_IP"), null);
        }

        if (!checkNumberFormat(maPort, 1, 65535)) {
            if (maPortField != null) {
                maPortField.requestFocus();
            }
            throw new StepException(this, frI.getValue("ERR_MA_PORT"), null);
        }

        if (!checkNumberFormat(maMirrorPort, 1, 65535)) {
            if (maMirrorPortField != null) {
                maMirrorPortField.requestFocus();
            }
            throw new StepException(this, frI.getValue("ERR_MA_MIRROR_PORT"), null);
        }

        if (!checkNumberFormat(naPort, 1, 65535)) {
            if (naPortField != null) {
                naPortField.requestFocus();
            }
            throw new StepException(this, frI.getValue("ERR_NA_PORT"), null);
        }

        if (!checkNumberFormat(naMirrorPort, 1, 65535)) {
            if (naMirrorPortField != null) {
                naMirrorPortField.requestFocus();
            }
            throw new StepException(this, frI.getValue("ERR_NA_MIRROR_PORT"), null);
        }

    }

    /**
     * 実行。<br> 
     *
     * @return 0
     * @exception StepException 設定に失敗した場合
     */
    public int exec() throws StepException {
        // exec relies on getInformation having validated the fields. It logs them first, then sets
        // all eight keys in jpf before any file work, so those settings are already made even if
        // directory creation or configure fails afterwards. localAddress and hostname are written
        // back as setInformation loaded them, which is an empty string when they were missing.
        LogFileOut.println("exec() start", this);

        /* 入力値をログ出力 */
        outputLog();

        /* jftproperties にログ保存日数のセット */
        jpf.setProperty("vic.aom.prop.hold_days", days);

        /* jftproperties にIPアドレスのセット */
        jpf.setProperty("vic.aom.prop.ma_ip", ip);

        /* jftproperties にポートのセット */
        jpf.setProperty("vic.aom.ma.port", maPort);
        /* jftproperties にミラーポートのセット */
        jpf.setProperty("vic.aom.ma.mirror_port", maMirrorPort);

        /* jftproperties に子ドメインポートのセット */
        jpf.setProperty("vic.aom.na.port", naPort);
        /* jftproperties に子ドメインミラーポートのセット */
        jpf.setProperty("vic.aom.na.mirror_port", naMirrorPort);

        /* jftproperties にIPアドレスのセット */
        jpf.setProperty("vic.aom.local.ipaddress", localAddress);

        /* jftproperties にホスト名のセット */
        jpf.setProperty("vic.aom.local.hostname", hostname);

        // A StepException from configure is rethrown unchanged so its specific message survives.
        // Any other exception is wrapped in a StepException with an empty message and the cause
        // attached.
        try {

            /*
             *  インストールに関わるディレクトリーを作る。
             */
            makeDir();

            /*
             * MA,NAのAGENT.defを変更する
             */
            configure();

        } catch (StepException se) {
            throw se;
        } catch (Exception e) {
            throw new StepException(this, "", e);
        }

        // This end marker is logged only when the whole step finished without an exception.
        LogFileOut.println("exec end", this);
        return 0;
    }

    /**
     * ディレクトリを作る。<br>
     */
    private void makeDir() {
        // Each path goes through mkdirs, which also creates missing parents and leaves existing
        // directories untouched. configure later writes AGENT.def into the two top directories and
        // copies files into na_batch.
        String FS = jpf.getFS();
        String maDir = jpf.getProperty("vic.aom.dir.ma");
        String naDir = jpf.getProperty("vic.aom.dir.na");
        /* configureで使用するがファイルがないときにエラーになるので
         * 必要なディレクトリをここで作っておく
         */
        // MA
        makeDir(maDir);
        // NA
        makeDir(naDir);
        makeDir(naDir + FS + "AOMDEF");
        makeDir(naDir + FS + "na_batch");
        makeDir(naDir + FS + "na_tmp");
        makeDir(naDir + FS + "na_trace");
        makeDir(naDir + FS + "na_service");
        makeDir(naDir + FS + "JMail");
    }

    /**
     * ディレクトリーを作る。<br>
     *
     * @param path 　パス。
     */
    private void makeDir(String path) {
        File f = new File(path);
        f.mkdirs();
    }

    /**
     * 複製したDEFファイルの内容から値を取得して新しいAGENT.defへ
     * 値を設定する
     *
     * 1.読み込むAGENT.defは、下記の通り。
     *       ${vic.aom.dir.inst}/config/maAGENT.def
     *       ${vic.aom.dir.inst}/config/naAGENT.def
     *
     * 2.更新するキーは、下記の通り。
     *   ・ログ保存期間
     *       maAGENT.defの"FileHoldDays"と、naAGENT.defの"FileHoldDays"
     *   ・AOM定義ファイルディレクトリ
     *       naAGENT.defの"AOMServerDefineDirectory"
     *   ・親マネージャーホスト
     *       naAGENT.defの"MasterAgentIPAddress_1"と
     *       "MasterAgentIPAddress_2"
     *
     * 3.更新するファイルは、下記の通り。
     *       ${vic.aom.dir.ma}/AGENT.def
     *     ${vic.aom.dir.na}/AGENT.def
     *
     * 4.na_batchのファイルをna_batchディレクトリへコピーする
     *        
     *     コピーするファイルは、下記の通り。
     *        ${vic.aom.dir.inst}/config/(windows|unix)/na_batch/jft.policy
     *        ${vic.aom.dir.inst}/config/(windows|unix)/na_batch/S*
     *        ${vic.aom.dir.inst}/config/(windows|unix)/na_batch/E*
     *        からそれぞれ下記場所へ、ファイルがない場合にコピーする
     *        ${vic.aom.dir.na}/na_batch/
     * 
     * @exception StepException 変換時にエラーが発生した場合
     */
    private void configure() throws StepException {
        // Both AGENT.def templates are read from the install config directory, a few keys are
        // overridden, and each result is stored into its own target directory. The jft.policy file
        // and the S and E batch files are then copied from the platform's na_batch template
        // directory.
        String FS = jpf.getFS();
        Properties madef = new Properties();
        Properties nadef = new Properties();
        String cfgdir = jpf.getProperty("vic.aom.dir.inst") + FS + "config";
        /**** AGENT.defの読み込み *****/
        try {
            // Both templates must load. A failure on either one becomes ERR_KEEPAOMLOG_READ with
            // the cause attached, and nothing is written.
            try (FileInputStream in = new FileInputStream(cfgdir + FS + "maAGENT.def")) {
                madef.load(in);
            }
            try (FileInputStream in = new FileInputStream(cfgdir + FS + "naAGENT.def")) {
                nadef.load(in);
            }
        } catch (Exception e) {
            throw new StepException(this, FrRes.getValue("installer.LocalStrings", "ERR_KEEPAOMLOG_READ"), e);
        }
        /**** ログ保存期間の修正 *****/
        madef.put("FileHoldDays", days);
        // Both files get the same hold-days string, exactly as entered or loaded.
        nadef.put("FileHoldDays", days);

        String aomdefdir = jpf.getProperty("vic.aom.dir.na") + FS + "AOMDEF";
        // The path is turned into forward slashes whatever the platform. For example,
        // C:\aom\na\AOMDEF becomes C:/aom/na/AOMDEF; on Unix the separator is already '/', so
        // nothing changes.
        aomdefdir = aomdefdir.replace(java.io.File.separatorChar, '/');
        nadef.put("AOMServerDefineDirectory", aomdefdir);

        /* MasterAgentIPAddress_1,MasterAgentIPAddress_2 */
        nadef.put("MasterAgentIPAddress_1", ip);
        // Both master address keys receive the same single entered address.
        nadef.put("MasterAgentIPAddress_2", ip);
        /**** 新しいAGENT.defに書き込み ****/
        String maDir = jpf.getProperty("vic.aom.dir.ma");
        String naDir = jpf.getProperty("vic.aom.dir.na");
        try {
            // Properties.store writes escaped key=value lines after a date comment line, so the
            // template's comments and key order are not kept. Any existing AGENT.def in the target
            // directory is overwritten.
            try (FileOutputStream out = new FileOutputStream(maDir + FS + "AGENT.def")) {
                madef.store(out, null);
            }
            try (FileOutputStream out = new FileOutputStream(naDir + FS + "AGENT.def")) {
                nadef.store(out, null);
            }
        } catch (Exception e) {
            throw new StepException(this, FrRes.getValue("installer.LocalStrings", "ERR_KEEPAOMLOG_WRITE"), e);
        }
        /**** jftをコピーする ****/
        String batdir = cfgdir;
        // The template directory depends on the platform: config/windows/na_batch or
        // config/unix/na_batch.
        if (ipro.isWindows()) {
            batdir += FS + "windows" + FS + "na_batch";
        } else {
            batdir += FS + "unix" + FS + "na_batch";
        }
        // jft.policyは存在しない場合のみコピー
        File policy = new File(naDir + FS + "na_batch" + FS + "jft.policy");
        // jft.policy is copied only when it is absent, so a policy changed after an earlier
        // install is kept. The S and E files follow the same keep-existing rule inside
        // copySEFiles.
        if (!policy.exists()) {
	        try {
	            BufferedTextFile template = new BufferedTextFile(batdir, "jft.policy");
	            template.save(policy);
	            template.finalize();
	        } catch (Exception e) {
	            throw new StepException(this, FrRes.getValue("installer.LocalStrings", "ERR_KEEPAOMLOG_POLICY"), e);
	        }
        }
        // S*,E*ファイルをコピー
        try {
            copySEFiles(batdir, naDir + FS + "na_batch");
        } catch (Exception e) {
            throw new StepException(this, FrRes.getValue("installer.LocalStrings", "ERR_KEEPAOMLOG_SXX"), e);
        }

    }

    /**
     * 指定したディレクトリ配下を検索し、
     * 先頭が、Eの名称のファイル又はSの名称のファイルを探す。
     * 該当ファイルが存在すれば、該当ファイルをtoDir配下にコピーする。<br>
     * 
     *　コピー先に同名のファイルが既に存在する場合はコピーしない。<br>
     *
     * @param fromDir　コピー元のディレクトリ。
     * @param toDir　コピー先のディレクトリ。
     * @throws Exception
     */
    private void copySEFiles(String fromDir, String toDir)throws Exception {
        // Each name listed in fromDir is copied only if it starts with an uppercase S or E, is not
        // a directory and does not already exist in toDir. For example, S02logsvr.bat is copied,
        // s01x is skipped because the check is case-sensitive, and an existing E02logsvr in toDir
        // is left as it is.
        BufferedTextFile srcF = null;
        String[] str = null;
        str = new java.io.File(fromDir).list();

        for (int i = 0; i < str.length; i++) {
            /* 先頭が、Eの名称のファイル又はSの名称のファイルをコピーする */
            char c =  str[i].charAt(0);
            if (c == 'S' || c == 'E') {
                if (!new File(fromDir, str[i]).isDirectory()) {
                    if (!new File(toDir, str[i]).exists()) {
                        srcF = new BufferedTextFile(fromDir, str[i]);
                        LogFileOut.println("file name = " + str[i] + "is copied.", this);
                        srcF.save(toDir);
                        srcF.finalize();
                    }
                }
            }
        }
    }

    /**
     * 入力した値をログ出力する。<br>
     *
     */
    private void outputLog() {
        // The values are logged before any property or file is changed, so the log shows the
        // inputs even when exec fails later.
        FrRes frI = FrRes.get("installer.LocalStrings");

        LogFileOut.println(frI.getValue("LOG_KEEPAOMLOG_DAYS") + days, this);
        LogFileOut.println(frI.getValue("LOG_KEEPAOMLOG_IP") + ip, this);
        LogFileOut.println(frI.getValue("LOG_MA_PORT") + maPort, this);
        LogFileOut.println(frI.getValue("LOG_MA_MIRROR_PORT") + maMirrorPort, this);
        LogFileOut.println(frI.getValue("LOG_NA_PORT") + naPort, this);
        LogFileOut.println(frI.getValue("LOG_NA_MIRROR_PORT") + naMirrorPort, this);
    }

}
