/*
 * Collects the servlet zone settings (zone ID, name, IP address and RMI port) and applies them to
 * the Tomcat configuration and env.properties for a new install, an update or a removal.
 * initialize locates and loads env.properties. setInformation supplies starting values, from the
 * domain name and defaults on a new install or from the existing zone entry on an update, and
 * reloads them whenever the domain name has changed since the last visit. getInformation reads the
 * GUI fields or console edits and validates them, and exec writes the results. In update mode
 * setInformation must run before getInformation and exec, since it sets zoneNo, which both rely
 * on.
 */
package vic.jft.installer.step;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;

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
import vic.jplan.util.FolderOperation;
import vic.jplan.util.LogFileOut;

/**
 * <p>
 * タイトル : 製品インストーラー<br>
 * 説明     : ゾーンに関する情報を取得するクラス<br>
 * @see vic.jft.installer.step.InstallStep Class<br>
 */

public class ServletZoneStep extends InstallStep {

    // デフォルト値の設定
    private static final String DEFAULT_ID = "JFT";
    private static final String DEFAULT_NAME = "JFT";
    private static final String DEFAULT_IP = "localhost";
    /**
     * RMI port offered by default on a new install; checkValue accepts any value from 0 to 65535.
     */
    private static final String DEFAULT_PORT = "1099";

    private LimitedTextField IDField = null;
    private LimitedTextField nameField = null;
    private LimitedTextField ipField = null;
    private SpinTextField portField = null;

    /**
     * Row number of this zone in env.properties. It is read from the jft properties key
     * tomcat/zone_no on update and delete, and from prop/no on a new install.
     */
    private int zoneNo;
    private String zoneId = null;
    private String zoneName = null;
    private String ipAddress = null;
    private String rmiPort = null;

    private EnvPropertiesFile envfile = null;

    /**
     * Domain name seen on the previous setInformation call. setInformation compares against it to
     * detect a domain change between visits and reload the zone values; initialize clears it, so
     * the next comparison is against the "before domain" install property.
     */
    private String checkDomainName = null;
    private boolean isSameDomain = false;

    /*******************************************************************/
    /**
     * ServletZoneStep は、インストールプロパティ を読み込み、 親のコンストラクタを 呼びプロパティの設定を行う.
     * @param ipro インストールプロパティ
     */
    public ServletZoneStep(InstallProperties ipro, JftPropertiesFile jpf) {
        super(ipro, jpf);
    }

    /*******************************************************************/
    /**
     * このステップ固有のデータの初期化と、可能ならデータのロードを行う。 ステップごとに何度も初期化の可能性がある。
     * @exception StepException
     */
    public void initialize() throws StepException {
        // Clears the user's values so setInformation reloads them on its next call.
        zoneId = null;
        zoneName = null;
        ipAddress = null;
        rmiPort = null;

        checkDomainName = null;
        isSameDomain = false;

        String envdir = null;
        String FS = jpf.getFS();

        // On Windows env.properties sits under the lib directory, elsewhere under docroot/classes;
        // both paths end in a resource folder.
        if (ipro.isWindows() == true) {
            envdir = jpf.getProperty("vic.aom.dir.lib");
        }
        else {
            envdir = jpf.getProperty("vic.aom.dir.docroot") + FS + "classes";
        }

        envdir = envdir + FS + "resource";

        try {
            LogFileOut.println("env.properties dir = " + envdir, this);
            envfile = new EnvPropertiesFile(envdir, "env.properties");
        }
        catch (IOException e) {
            // A missing or unreadable file stops the step, since every later method uses envfile.
            throw new StepException(this,"read env.properties file failed.",e);
        }
    }

    /*******************************************************************/
    /**
     * Console用説明文を返す。<br>
     * @return この画面の設定内容に関する、ユーザーの選択に対する案内
     */
    public String getExplanation() {
        return FrRes.getValue("installer.LocalStrings", "RTN_SERVLETZONE" );
    }

    /*******************************************************************/
    /**
     * 画面を返す<br>
     * @return 画面オブジェクト
     */
    public JPanel getPanel() {

        JLabel title = new JLabel(FrRes.getValue("installer.LocalStrings", "LBL_SERVLETZONE_TITLE" ));
        JLabel IDLabel = new JLabel(FrRes.getValue("installer.LocalStrings", "LBL_SERVLETZONE_ID" ));
        JLabel nameLabel = new JLabel(FrRes.getValue("installer.LocalStrings", "LBL_SERVLETZONE_NAME" ));
        JLabel ipLabel = new JLabel(FrRes.getValue("installer.LocalStrings", "LBL_SERVLETZONE_IP" ));
        JLabel portLabel = new JLabel(FrRes.getValue("installer.LocalStrings", "LBL_SERVLETZONE_PORT" ));

        IDField = new LimitedTextField(-1, 10, LimitedTextField.ENGLISH_NUMBER);
        // The ID field also admits - and _, the same extra characters checkValue allows for the
        // ID.
        IDField.addCheckElement("-_");
        nameField = new LimitedTextField(-1, 10, LimitedTextField.NOT_CHECK);
        ipField = new LimitedTextField(-1, 10, LimitedTextField.ENGLISH_NUMBER);
        // These extra characters match the ones checkValue allows for the IP address.
        ipField.addCheckElement(".:/-_~");
        // The 0 and 65535 passed here match the bounds checkValue applies to the port.
        portField = new SpinTextField(0, 0, 65535);

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        JPanel comp = new JPanel(gridbag);

        c.ipadx = 20;
        c.insets = new Insets(0, 0, 10, 10);
        c.weightx = 1.0;

        // Labels sit in column 0 anchored right; the three text fields span two columns and the
        // port field one, all anchored left.
        c.anchor = GridBagConstraints.EAST;
        arrangeComp(IDLabel, 0, 0, 1, 1, comp, gridbag, c);
        arrangeComp(nameLabel, 0, 1, 1, 1, comp, gridbag, c);
        arrangeComp(ipLabel, 0, 2, 1, 1, comp, gridbag, c);
        arrangeComp(portLabel, 0, 3, 1, 1, comp, gridbag, c);

        c.anchor = GridBagConstraints.WEST;
        arrangeComp(IDField, 1, 0, 2, 1, comp, gridbag, c);
        arrangeComp(nameField, 1, 1, 2, 1, comp, gridbag, c);
        arrangeComp(ipField, 1, 2, 2, 1, comp, gridbag, c);
        arrangeComp(portField, 1, 3, 1, 1, comp, gridbag, c);

        JPanel panel = new JPanel(new BorderLayout(0, 20));
        panel.add(title, BorderLayout.NORTH);
        panel.add(comp, BorderLayout.CENTER);

        return new ObjectMarginBorderPanel(null, panel, 10, 10, 10, 10);
    }

    /*******************************************************************/
    /**
     * Console用設定画面の文字列を返す<br>
     * Consoleでの表示のみ対応<br>
     * @return 表示する文字列
     */
    public String getString() {
        return createOutStr();
    }

    /*******************************************************************/
    /**
     * Consoleモードの設定画面テキスト表示用<br>
     * @return 表示する文字列
     */
    private String createOutStr() {
        StringBuffer str = new StringBuffer("************************************************************\n");

        // The numbers 1 to 4 printed here are the commands action accepts to edit each value; a
        // value not yet set prints as null.
        str.append("  1 : " + FrRes.getValue("installer.LocalStrings", "STR_SERVLETZONE_MSG_1" ) + zoneId + "\n");
        str.append("  2 : " + FrRes.getValue("installer.LocalStrings", "STR_SERVLETZONE_MSG_2" ) + zoneName + "\n");
        str.append("  3 : " + FrRes.getValue("installer.LocalStrings", "STR_SERVLETZONE_MSG_3" ) + ipAddress + "\n");
        str.append("  4 : " + FrRes.getValue("installer.LocalStrings", "STR_SERVLETZONE_MSG_4" ) + rmiPort + "\n");
        str.append("************************************************************");

        return str.toString();
    }

    /*******************************************************************/
    /**
     * コンソールモード用<br>
     * コンソールでユーザーが選んだ数字が入力された場合に 対応した数字を解釈する<br>
     * @param command ユーザーが入力したコマンド
     */
    public void action(String command) {
        if ("1".equals(command)) {
            // Each prompt shows the current value in parentheses, and the input replaces it
            // unchecked; checkValue validates it when getInformation runs.
            zoneId = getCmd(FrRes.getValue("installer.LocalStrings", "CMD_SERVLETZONE_MSG_5" ) + "(" + zoneId + ")>");
        }
        else if ("2".equals(command)) {
            zoneName = getCmd(FrRes.getValue("installer.LocalStrings", "CMD_SERVLETZONE_MSG_6" ) + "(" + zoneName + ")>");
        }
        else if ("3".equals(command)) {
            ipAddress = getCmd(FrRes.getValue("installer.LocalStrings", "CMD_SERVLETZONE_MSG_7" ) + "(" + ipAddress + ")>");
        }
        else if ("4".equals(command)) {
            rmiPort = getCmd(FrRes.getValue("installer.LocalStrings", "CMD_SERVLETZONE_MSG_8" ) + "(" + rmiPort + ")>");
        }
        else {
            // Any other command leaves all four values unchanged.
            printCaution();
        }
    }

    /*******************************************************************/
    /**
     * このステップにおいて以前のステップの情報が必要なのであれば、得ておく<br>
     * 多くの場合、インストールプロパティからの取得となる<br>
     * @param obj ステップの前後を考慮した情報
     */
    public void setInformation(Object obj) {

        // ドメイン名に変化がないかをチェック
        LogFileOut.println("checkDomainName=" + checkDomainName, this);

        if (checkDomainName == null) {
            // On the first visit after initialize, the current domain is compared with the one
            // recorded before this run. For example, an unchanged "SALES" keeps isSameDomain true,
            // while a switch to "HR" forces new values.
            isSameDomain = jpf.getDomainName().equals(ipro.get("before domain"));
            checkDomainName = jpf.getDomainName();
        }
        else {
            // Later visits compare with the domain seen last time and remember the new one if it
            // changed, so one change triggers only one reload.
            isSameDomain = jpf.getDomainName().equals(checkDomainName);

            if (isSameDomain == false) {
                checkDomainName = jpf.getDomainName();
            }
        }

        LogFileOut.println("after checkDomainName=" + checkDomainName, this);
        LogFileOut.println("isSameDomain?=" + isSameDomain, this);

        // 削除モードの時は何もしない。
        if (ipro.isDelete()) {
            // Delete mode skips loading values; exec finds the zone from the recorded zone number
            // instead.
            return;
        }

        // Values are kept across visits unless none are loaded yet or the domain changed, so user
        // edits survive moving back and forth between steps.
        if (zoneId == null || (isSameDomain == false)) {
            LogFileOut.println(FrRes.getValue("installer.LocalStrings", "CMD_SERVLETZONE_MSG_9" ), this);

            // A new install names the zone after the domain and points RMI at localhost:1099.
            if (ipro.isNew()) {

                // 新規時はドメイン名とデフォルト値を設定
                zoneId = jpf.getDomainName();
                zoneName = zoneId;

                ipAddress = DEFAULT_IP;
                rmiPort = DEFAULT_PORT;
            }
            else if (ipro.isUpdate()) {
                // Update mode takes the zone number recorded at install time; a missing or
                // non-numeric value makes parseInt throw NumberFormatException.
                zoneNo = Integer.parseInt(jpf.get("tomcat", "zone_no"));

                // env.properties から現在の設定値を取得
                zoneId = envfile.getId(zoneNo);
                zoneName = envfile.getName(zoneNo);
                ipAddress = envfile.getIp(zoneNo);
                rmiPort = envfile.getPort(zoneNo);
            }
        }

        // The fields exist only after getPanel, so in console mode only the stored values change.
        if (IDField != null) {
            IDField.setText(zoneId);
            nameField.setText(zoneName);
            ipField.setText(ipAddress);
            portField.setText(rmiPort);
        }

        LogFileOut.println("<< " + FrRes.getValue("installer.LocalStrings", "LOG_BEFORE" ) + " >>", this);
        LogFileOut.println("  zoneId    = " + zoneId, this);
        LogFileOut.println("  zoneName  = " + zoneName, this);
        LogFileOut.println("  ipAddress = " + ipAddress, this);
        LogFileOut.println("  rmiPort   = " + rmiPort, this);
    }

    /*******************************************************************/
    /**
     * ユーザーの入力を取得し、固有の型でリターンする<br>
     * インストールプロパティへ設定する<br>
     * @return ステップの情報
     */
    public Object getInformation() throws StepException {
        if (IDField != null) {
            // In GUI mode the field contents overwrite any console edits.
            zoneId = IDField.getText();
            zoneName = nameField.getText();
            ipAddress = ipField.getText();
            rmiPort = portField.getText();
        }

        // Delete mode skips validation, since its values are never written.
        if (ipro.isNew() || ipro.isUpdate()) {
            LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_SERVLETZONE_INPUT_CHECK" ), this);
            checkValue();
        }

        LogFileOut.println("<< " + FrRes.getValue("installer.LocalStrings", "AFTER_INFO" ) + " >>", this);
        LogFileOut.println("  zoneId    = " + zoneId, this);
        LogFileOut.println("  zoneName  = " + zoneName, this);
        LogFileOut.println("  ipAddress = " + ipAddress, this);
        LogFileOut.println("  rmiPort   = " + rmiPort, this);

        // Returns null; the values stay in this step for exec to use.
        return null;
    }

    /*******************************************************************/
    /**
     * インストール前に画面で入力された内容のチェック<br>
     * @param なし
     */
    private void checkValue()
      throws StepException {

        // ゾーンIDの判定
        if (checkEnglishNumber(zoneId, "-_") == false) {
            // Checks run in the order ID format, ID in use, name, IP, port. The first failure
            // focuses its field when the GUI exists and throws, so only one problem is reported at
            // a time.
            if (IDField != null) {
                IDField.requestFocus();
            }

            throw new StepException(this, FrRes.getValue("installer.LocalStrings", "LOG_SERVLETZONE_BADZONEID" ), null);
        }
        else if ((ipro.isNew() || (ipro.isUpdate() && !zoneId.equals(envfile.getId(zoneNo))))
          && envfile.exists(zoneId)) {
            // An ID is rejected as taken if env.properties already holds it: always on a new
            // install, and on an update only when it differs from this zone's own stored ID, so
            // keeping the current ID passes.
            if (IDField != null) {
                IDField.requestFocus();
            }

            throw new StepException(this, FrRes.getValue("installer.LocalStrings", "LOG_SERVLETZONE_USEDZONEID" ), null);
        }
        else if (checkNull(zoneName) == false) {
            if (nameField != null) {
                nameField.requestFocus();
            }

            throw new StepException(this, FrRes.getValue("installer.LocalStrings", "LOG_SERVLETZONE_BAD_INPUT_ZONEID" ), null);
        }
        else if (checkEnglishNumber(ipAddress, ".:/-_~") == false) {
            if (ipField != null) {
                ipField.requestFocus();
            }

            throw new StepException(this, FrRes.getValue("installer.LocalStrings", "LOG_SERVLETZONE_AOM_IP" ), null);
        }
        else if (checkNumberFormat(rmiPort, 0, 65535) == false) {

            // RMI ポート番号の判定
            if (portField != null) {
                // The port is checked against the bounds 0 and 65535, the same range given to the
                // spin field.
                portField.requestFocus();
            }

            throw new StepException(this, FrRes.getValue("installer.LocalStrings", "LOG_SERVLETZONE_RMI_PORT" ), null);
        }
    }

    /*******************************************************************/
    /**
     * このステップで機能を実行する<br>
     * @return 終了コード（予約）
     * @throws StepException InstallStep中のステップごとのエラー。
     */
    public int exec() throws StepException {
        LogFileOut.println("exec() start", this);

        try {

            // Tomcat設定ファイルの操作クラスのインスタンス化
            TomcatConfig config = new TomcatConfig(jpf.get("dir", "inst"),
                jpf.getProperty("vic.aom.tomcat.dir"));

            // TomcatConfig is built from the install directory and the Tomcat directory, and its
            // finalize at the end runs only if no branch throws.
            if (ipro.isDelete()) {

                // 登録済みのゾーン番号
                String no = jpf.get("tomcat", "zone_no");

                // With no recorded zone number there is nothing to remove, and delete mode does
                // nothing.
                if (no != null) {

                    // env.propertiesでのゾーン番号
                    zoneNo = Integer.parseInt(no);

                    // Tomcat設定からゾーンを削除
                    LogFileOut.println("Tomcat delete zoneno =" + zoneNo, this);
                    // The Tomcat entry is removed by the ID read from env.properties before
                    // removeZone drops that row, so this order must stay.
                    config.removeServletZone(envfile.getId(zoneNo));

                    // env.properties からゾーンを削除
                    LogFileOut.println("env.properties delete", this);
                    envfile.removeZone(zoneNo);
                    envfile.store();

                    // Dropping the key leaves no zone recorded for later runs.
                    jpf.remove("tomcat", "zone_no");
                }
            }
            else if (ipro.isNew()) {
                outputLog(); // ログの出力

                // 新規に割り当てるゾーン番号
                String no = jpf.get("prop", "no");

                // env.propertiesでのゾーン番号
                zoneNo = Integer.parseInt(no);

                LogFileOut.println("Tomcat add zoneno =" + zoneNo, this);

                // パスの区切り文字を'/'に統一する
                String rootDir = jpf.get("dir", "root").replace(File.separatorChar, '/');

                // Path separators were forced to '/', so a root of C:\inst becomes
                // C:/inst/servlets in the Tomcat settings.
                config.addServletZone(zoneId,
                    rootDir + "/servlets",
                    ipAddress,
                    rmiPort,
                    jpf.getProperty("vic.aom.ma.port"), jpf.getProperty("vic.aom.dir.lib"));
                // Creates servlets/logs and, if absent, TUserFile.txt under the install root.
                createServletFolder();

                // env.properties へゾーンを追加
                LogFileOut.println("env.properties add", this);
                envfile.setZone(zoneNo, zoneId, zoneName, ipAddress, rmiPort,
                    jpf.get("prop", "domain"));

                envfile.store();

                // Records the zone number under tomcat/zone_no so later update and delete runs can
                // find this zone.
                jpf.put("tomcat", "zone_no", no);

                // RMI の設定を保存
                jpf.put("rmi", "port", rmiPort);
                jpf.put("rmi", "url", "rmi://" + ipAddress + ":" + rmiPort + "/UserQue");
                jpf.put("log", "url", "rmi://" + ipAddress + ":" + rmiPort + "/WriteLogQue");

                LogFileOut.println("add zoneNo = " + zoneNo, this);
            }
            else if (ipro.isUpdate()) {
                outputLog();

                // env.propertiesからのゾーン番号を取得済み
                LogFileOut.println("Tomcat update zoneNo = " + zoneNo, this);

                // パスの区切り文字を'/'に統一する
                String rootDir = jpf.get("dir", "root").replace(File.separatorChar, '/');

                // Removal uses the old ID still stored at zoneNo, because setId below overwrites
                // it; a renamed zone therefore has its old Tomcat entry removed before the new one
                // is added.
                config.removeServletZone(envfile.getId(zoneNo));
                config.addServletZone(zoneId,
                    rootDir + "/servlets",
                    ipAddress,
                    rmiPort,
                    jpf.getProperty("vic.aom.ma.port"), jpf.getProperty("vic.aom.dir.lib"));

                // env.properties のゾーン情報を更新
                LogFileOut.println("env.properties update", this);

                // Updates the existing row in place, keeping the zone number unchanged.
                envfile.setId(zoneNo, zoneId);
                envfile.setName(zoneNo, zoneName);
                envfile.setIp(zoneNo, ipAddress);
                envfile.setPort(zoneNo, rmiPort);
                envfile.setDomain(zoneNo, jpf.get("prop", "domain"));
                envfile.store();

                // RMI の設定を保存
                jpf.put("rmi", "port", rmiPort);
                jpf.put("rmi", "url", "rmi://" + ipAddress + ":" + rmiPort + "/UserQue");
                jpf.put("log", "url", "rmi://" + ipAddress + ":" + rmiPort + "/WriteLogQue");
            }

            // Runs after whichever branch applied. An exception from any branch, parseInt
            // included, skips this call and is rethrown as a StepException with the Tomcat
            // message.
            config.finalize();
        }
        catch (Exception e) {
            throw new StepException(this, FrRes.getValue("installer.LocalStrings", "LOG_SERVLETZONE_TOMCAT" ), e);
        }

        LogFileOut.println("exec end", this);
        return 0;
    }

    /*******************************************************************/
    /**
     * Servletフォルダ以下のログ出力先とTUserFile.txtの設定<br>
     * @param なし
     */
    private void createServletFolder()
      throws Exception {

        // フォルダの作成
        String FS = jpf.getFS();
        String root = jpf.get("dir", "root");

        FolderOperation.dirMake(root + FS + "servlets" + FS + "logs");

        // TUserFile.txtの作成
        File dest = new File(root + FS + "servlets", "TUserFile.txt");

        // An existing TUserFile.txt is kept, so the template from the installer config is copied
        // only when the file is missing.
        if (dest.exists()) {
            return;
        }

        BufferedTextFile file = new BufferedTextFile(ipro.getConfig(), "TUserFile.txt");

        file.save(dest);
        file.finalize();
    }

    /*******************************************************************/
    /**
     * ログへの情報出力<br>
     * @param なし
     */
    private void outputLog() {
        // Logs the four values with the same labels used on the console screen.
        LogFileOut.println(FrRes.getValue("installer.LocalStrings", "STR_SERVLETZONE_MSG_1" ) + zoneId, this);
        LogFileOut.println(FrRes.getValue("installer.LocalStrings", "STR_SERVLETZONE_MSG_2" ) + zoneName, this);
        LogFileOut.println(FrRes.getValue("installer.LocalStrings", "STR_SERVLETZONE_MSG_3" ) + ipAddress, this);
        LogFileOut.println(FrRes.getValue("installer.LocalStrings", "STR_SERVLETZONE_MSG_4" ) + rmiPort, this);
    }
}
