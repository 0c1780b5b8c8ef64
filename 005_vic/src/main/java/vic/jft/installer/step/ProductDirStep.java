/*
 * Collects the product directory layout (a root plus DATA, MERGE, LOG, BATCH and DBCONF paths) as
 * one installer step, then creates, fills or moves those folders and writes AOM definition and ESP
 * property files. setInformation loads the six paths from jpf on an update or derives them from
 * baseDir and the domain name on a new install. The user edits them through a Swing grid or a
 * numbered console menu, and getInformation reads them back, validates them with checkParam and
 * publishes root and data to ipro. exec then records every path in jpf through setParam, loads the
 * AOM.def objects with makeInstance, and either builds and fills a fresh tree or moves each
 * changed directory from its before* location. save writes jpf and the AOM.def objects held by
 * ipro into the directories jpf records, so it relies on exec having stored those directory keys
 * first.
 */
package vic.jft.installer.step;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import vic.jft.installer.InstallProperties;
import vic.jft.resource.FrRes;
import vic.jft.tool.JftDefFile;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.file.BufferedTextFile;
import vic.jplan.installer.step.StepException;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.MultiLineLabel;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.OptPane;
import vic.jplan.sys.AOMEspTool;
import vic.jplan.util.FolderOperation;
import vic.jplan.util.LogFileOut;

/**
 * 本番系ディレクトリ情報設定ステップクラス.<BR>
 *
 */
public class ProductDirStep extends InstallStep {

    /**
     * Root folder name placed directly under baseDir by a new install when no key of jpf contains
     * "prop.domain"; when such a key exists, the domain name is used as the folder name instead
     * (see setInformation).
     */
    private static final String STR_FIRST_ROOT = "product";


    /**
     * Filled once from jpf.getFS() in _initilalize and inserted between the segments of every path
     * this class builds, e.g. rootDir + FS + "DATA".
     */
    private String FS = null;


    /**
     * Read once from the jpf property vic.aom.dir.inst at construction; a new install puts rootDir
     * directly under this value.
     */
    private String baseDir = null; // home/AOM
    private String domainName = null; // prop.domain


    /**
     * Current product paths, null after initialize until setInformation loads or derives them. In
     * GUI mode getInformation overwrites them with the field texts. On a new install the other
     * five default to rootDir + FS + DATA, MERGE, LOG, BATCH and DBCONF.
     */
    private String rootDir = null; // $AOMHOME/prop.domain
    private String dataDir = null; // $AOMHOME/prop.domain/DATA
    private String mergeDir = null; // $AOMHOME/prop.domain/MERGE
    private String logDir = null; // $AOMHOME/prop.domain/LOG
    private String batchDir = null; // $AOMHOME/prop.domain/BATCH
    private String dbconfDir = null; // $AOMHOME/prop.domain/DBCONF



    /**
     * Snapshot of the paths jpf held at load time, filled only on an update. copyDir compares each
     * one with its possibly edited current path and moves the contents when they differ; on a new
     * install they stay null.
     */
    private String beforeRootDir = null;
    private String beforeDataDir = null;
    private String beforeMergeDir = null;
    private String beforeLogDir = null;
    private String beforeBatchDir = null;
    private String beforeDbconfDir = null;


    /**
     * Recomputed on every setInformation call; false makes setInformation reload or re-derive all
     * six paths, which discards earlier edits.
     */
    private boolean isSameDomain = false; //外から見て同じドメインかどうか



    /**
     * Domain name seen at the previous setInformation call. While it is null (first visit, or
     * after initialize) the comparison uses ipro's "before domain" value instead.
     */
    private String checkDomainName = null;
    /**
     * Root text the focus listener last compared against. A root field that loses focus with
     * different text triggers the question about rebuilding the other five paths.
     */
    private String checkRoot = null;



    //AOM設定ファイル、サービス設定ファイルのロード先
    private String cfgdir = null;


    //master AOM
    private JftDefFile master = null;

    //domain AOM
    private JftDefFile domain = null;

    //normal AOMs
    private JftDefFile[] defs = null;

    //AOM ESPTOOL
    private AOMEspTool masterEsp = null;


    //domain AOM ESPTOOL
    private AOMEspTool domainEsp = null;


    //normal AOM ESPTOOL
    private AOMEspTool[] aomEsps = new AOMEspTool[InstallProperties.aoms.length];



    // ディレクトリ名フィールド
    private static LimitedTextField rootField;
    /**
     * The six fields are static, so every instance of the step shares them. They stay null until
     * getPanel has run, which is why setInformation and checkPruductDirs test them for null.
     */
    private static LimitedTextField dataField;
    private static LimitedTextField mergeField;
    private static LimitedTextField logField;
    private static LimitedTextField batchField;
    private static LimitedTextField dbconfField;


    // 個別ファイル用のチューザ
    private JFileChooser fc = null;
    /**
     * Inner panel built by getPanel. It is the parent for dialogs, and getInformation treats its
     * presence as GUI mode and reads the paths from the fields.
     */
    private JPanel panel = null;



    /***********************************************************************
     * コンストラクタ.
     *
     * @param ipro JFT インストールプロパティ
     * @param jpf JFT プロパティファイル
     */
    public ProductDirStep(InstallProperties ipro, JftPropertiesFile jpf) {
        super(ipro,jpf);

        // FS and baseDir are cached here for the life of the step. setInformation builds
        // new-install paths from this cached baseDir, while setParam and getInformation re-read
        // vic.aom.dir.inst from jpf each time.
        _initilalize();
    }

    private void _initilalize() {
        FS = jpf.getFS();
        baseDir = jpf.getProperty("vic.aom.dir.inst");
    }

    /***********************************************************************
     * このステップ起動時の初期処理を行う.
     *
     * @exception StepException 初期化失敗
     */
    public void initialize() throws StepException {
        // Clearing rootDir forces the next setInformation to reload or derive every path. Clearing
        // checkDomainName makes it compare against ipro's "before domain" again. checkRoot is not
        // reset here; setInformation resets it when the fields exist.
        rootDir = null;
        dataDir = null;
        mergeDir = null;
        logDir = null;
        batchDir = null;
        dbconfDir = null;

        beforeRootDir = null;
        beforeDataDir = null;
        beforeMergeDir = null;
        beforeLogDir = null;
        beforeBatchDir = null;
        beforeDbconfDir = null;

        isSameDomain = false;
        checkDomainName = null;
    }

    /**********************************************************************
     * ステップの説明文を返す.<BR>
     *
     * @return 説明文字列
     */
    public String getExplanation() {
        return FrRes.getValue("installer.LocalStrings","RTN_PRODUCTDIR");
    }


    /**********************************************************************
     * ステップの表示パネルを取得する.<p>
     *
     * @return JPanelオブジェクト
     */
    public JPanel getPanel() {
        // GUI 用設定
        fc = new JFileChooser();

        // ラベル生成
        JLabel title = new JLabel(FrRes.getValue("installer.LocalStrings","LBL_PRODUCTDIR_TITLE"));
        // Column 0 holds these fixed English tags, and column 1 holds the localized descriptions
        // built next, each prefixed with ": ".
        JLabel rootLabel = new JLabel("root");
        JLabel dataLabel = new JLabel("data");
        JLabel mergeLabel = new JLabel("merge");
        JLabel logLabel = new JLabel("log");
        JLabel batchLabel = new JLabel("batch");
        JLabel dbconfLabel = new JLabel("dbconf");
        JLabel rootJpn = new JLabel(": " + FrRes.getValue("installer.LocalStrings","LBL_PRODUCTDIR_ROOT"));
        JLabel dataJpn = new JLabel(": " + FrRes.getValue("installer.LocalStrings","LBL_PRODUCTDIR_DATA"));
        JLabel mergeJpn = new JLabel(": " + FrRes.getValue("installer.LocalStrings","LBL_PRODUCTDIR_MERGE"));
        JLabel logJpn = new JLabel(": " + FrRes.getValue("installer.LocalStrings","LBL_PRODUCTDIR_LOG"));
        JLabel batchJpn = new JLabel(": " + FrRes.getValue("installer.LocalStrings","LBL_PRODUCTDIR_BATCH"));
        JLabel dbconfJpn = new JLabel(": " + FrRes.getValue("installer.LocalStrings","LBL_PRODUCTDIR_DBCONF"));


        // テキストフィールド生成
        rootField = new LimitedTextField(-1,15,LimitedTextField.NOT_CHECK,rootDir);
        // Each field starts from the current path value, which is still null if setInformation has
        // not run yet; setInformation overwrites the texts later.
        dataField = new LimitedTextField(-1,15,LimitedTextField.NOT_CHECK,dataDir);
        mergeField = new LimitedTextField(-1,15,LimitedTextField.NOT_CHECK,mergeDir);
        logField = new LimitedTextField(-1,15,LimitedTextField.NOT_CHECK,logDir);
        batchField = new LimitedTextField(-1,15,LimitedTextField.NOT_CHECK,batchDir);
        dbconfField = new LimitedTextField(-1,15,LimitedTextField.NOT_CHECK,dbconfDir);
        // Temporary focus losses, such as switching windows, are ignored. If checkRoot is still
        // null it starts from rootDir. A root text that differs from checkRoot raises a yes/no
        // dialog, and a yes (0, equal to OK_OPTION) resets the other five fields, e.g. root /b/y
        // gives data /b/y + FS + DATA. Either way checkRoot becomes the new text, so the question
        // comes back only when the root changes again.
        rootField.addFocusListener(new FocusListener(){
            public void focusLost(FocusEvent e) {
                if (!e.isTemporary()) {
                    String dir = rootField.getText();
                    if (checkRoot == null) {
                        checkRoot = rootDir;
                    }
                    if (!checkRoot.equals(dir)) {
                        String str = FrRes.getValue("installer.LocalStrings","STR_PRODUCTDIR_DIRCHANGE");
                        int rtn = showConfirmDialog(str);
                        if (rtn == JOptionPane.OK_OPTION) {
                            dataField.setText(dir + FS + "DATA");
                            mergeField.setText(dir + FS + "MERGE");
                            logField.setText(dir + FS + "LOG");
                            batchField.setText(dir + FS + "BATCH");
                            dbconfField.setText(dir + FS + "DBCONF");
                        }
                        checkRoot = dir;
                    }
                }
            }
            public void focusGained(FocusEvent e) {
            }
        });

        // ボタン生成
        JButton rootButton = new JButton(FrRes.getValue("installer.LocalStrings","LBL_REF"));
        rootButton.setSize(15,10);
        JButton dataButton = new JButton(FrRes.getValue("installer.LocalStrings","LBL_REF"));
        JButton mergeButton = new JButton(FrRes.getValue("installer.LocalStrings","LBL_REF"));
        JButton logButton = new JButton(FrRes.getValue("installer.LocalStrings","LBL_REF"));
        JButton batchButton = new JButton(FrRes.getValue("installer.LocalStrings","LBL_REF"));
        JButton dbconfButton = new JButton(FrRes.getValue("installer.LocalStrings","LBL_REF"));




        // レイアウト設定
        GridBagLayout gridbag = new GridBagLayout();
        // One constraints object is passed to every arrangeComp call below. The fill, insets,
        // anchor and weightx values set on it stay set for all later components until they are
        // changed again.
        GridBagConstraints c  = new GridBagConstraints();


        /**
         * ************************* gridbagLayout *****************************
         *   column: x = 0           1            2             3
         *
         *       row    [   15       3   (  TextField  )  (refButton)  ]
         *        y      [   15       3   (  TextField  )  (refButton)  ]
         *              ・
         *              ・
         *              ・
         *              ・
         *        ~      [   15       3   (  TextField  )  (refButton)  ]
         * ***********************************************************************
         */
        c.fill = GridBagConstraints.HORIZONTAL;
        // Windows gets a 10-pixel gap below and to the right of each cell; other systems get none.
        if (ipro.isWindows()) {
            c.insets = new Insets(0,0,10,10);
        } else {
            c.insets = new Insets(0,0,0,0);
        }

        // The false argument turns off double buffering for the grid panel.
        JPanel comp = new JPanel(false);
        comp.setLayout(gridbag);

        // ROOT
        c.anchor = GridBagConstraints.WEST;
        // Rows 2 to 7 hold root, data, merge, log, batch and dbconf in that order. Every column
        // uses the same row numbers so each label, field and button lines up.
        arrangeComp(rootLabel, 0,2,1,1, comp, gridbag, c); //ラベル
        arrangeComp(dataLabel, 0,3,1,1, comp, gridbag, c); //ラベル
        arrangeComp(mergeLabel, 0,4,1,1, comp, gridbag, c); //ラベル
        arrangeComp(logLabel,   0,5,1,1, comp, gridbag, c); //ラベル
        arrangeComp(batchLabel, 0,6,1,1, comp, gridbag, c); //ラベル
        arrangeComp(dbconfLabel,0,7,1,1, comp, gridbag, c); //ラベル

        arrangeComp(rootJpn, 1,2,1,1, comp, gridbag, c);    //ラベル
        arrangeComp(dataJpn, 1,3,1,1, comp, gridbag, c);    //ラベル
        arrangeComp(mergeJpn,1,4,1,1, comp, gridbag, c);    //ラベル
        arrangeComp(logJpn,  1,5,1,1, comp, gridbag, c);    //ラベル
        arrangeComp(batchJpn,1,6,1,1, comp, gridbag, c);    //ラベル
        arrangeComp(dbconfJpn,1,7,1,1, comp, gridbag, c);    //ラベル



        // テキストフィールド
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.CENTER;
        arrangeComp(rootField, 2,2,1,1, comp, gridbag, c);
        arrangeComp(dataField, 2,3,1,1, comp, gridbag, c);
        arrangeComp(mergeField,2,4,1,1, comp, gridbag, c);
        arrangeComp(logField,  2,5,1,1, comp, gridbag, c);
        arrangeComp(batchField,2,6,1,1, comp, gridbag, c);
        arrangeComp(dbconfField,2,7,1,1, comp, gridbag, c);

        c.anchor = GridBagConstraints.WEST;
        c.weightx = 0.0;
        // Each browse button writes into the field on its own row.
        addButtonForFileChoose(rootButton,rootField, 3,2,1,1,comp, gridbag, c); //FS取り込み処理ボタン
        addButtonForFileChoose(dataButton,dataField, 3,3,1,1,comp, gridbag, c); //FS取り込み処理ボタン
        addButtonForFileChoose(mergeButton,mergeField, 3,4,1,1,comp, gridbag, c); //FS取り込み処理ボタン
        addButtonForFileChoose(logButton,logField, 3,5,1,1,comp, gridbag, c); //FS取り込み処理ボタン
        addButtonForFileChoose(batchButton,batchField, 3,6,1,1,comp, gridbag, c); //FS取り込み処理ボタン
        addButtonForFileChoose(dbconfButton,dbconfField, 3,7,1,1,comp, gridbag, c); //FS取り込み処理ボタン




        // The title sits above the grid with a 20-pixel vertical gap. The panel field keeps this
        // inner panel, while the caller receives it wrapped in ObjectMarginBorderPanel with the
        // values 10,10,0,10.
        panel = new JPanel(new BorderLayout(0,20));
        panel.add(title, BorderLayout.NORTH);
        panel.add(comp, BorderLayout.CENTER);
        return new ObjectMarginBorderPanel(null,panel,10,10,0,10);
    }

    /**
     * Shows str in a MultiLineLabel with yes/no buttons over panel and returns OptPane's result.
     * The root focus listener treats JOptionPane.OK_OPTION as consent to rebuild the sub-paths.
     */
    private int showConfirmDialog(String str) {
        // ポップアップバーの設定
        MultiLineLabel multi = new MultiLineLabel(str);
        return OptPane.showObject(panel, multi,
                                  FrRes.getValue("installer.LocalStrings","STR_OK"),
                                  JOptionPane.YES_NO_OPTION,
                                  JOptionPane.QUESTION_MESSAGE);
    }


    /******************************************************************************
     * 警告とメッセージをプリントアウト.
     *
     */
    public int printWarning(String str) {
        // Console yes/no loop that returns 0 for the answer N and 1 for P. Any other answer prints
        // the caution and asks again, so the initial value 2 is never returned.
        int result = 2;
        String cmd;

        while (true) {
            System.out.println(WARN_BAR); // 警告文を表示
            System.out.println(str);
            System.out.println("              "+FrRes.getValue("installer.LocalStrings","YES_NO"));
            System.out.println("------------------------------------------------------------"); // Cursorを表示

            //標準入力よりコマンドをgetする
            cmd = getCmd(">");

            // Upper-casing lets the lower-case answers n and p through as well.
            cmd = cmd.toUpperCase();
            if ( "N".equals(cmd) ) {
                result = 0;
                break;
            }
            else if ( "P".equals(cmd) ) {
                result = 1;
                break;
            }
            else {
                printCaution();
            }

        }

        return result;
    }

    /**
     * Gives btn a listener that opens the shared chooser in directory-only mode over panel and
     * copies the chosen path into field. Cancelling leaves the field unchanged. The button is then
     * placed in the grid like any other cell.
     */
    private void addButtonForFileChoose(
        JButton btn,
        final LimitedTextField field, 
        int x, 
        int y, 
        int w,
        int h, 
        Container container, 
        GridBagLayout gridbag,
        GridBagConstraints c
    ) {
        btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // ディレクトリ扱いとする
                fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                int returnVal = fc.showOpenDialog(panel);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File file = fc.getSelectedFile();
                    field.setText(file.getPath());
                }
            }
        });

        // 登録
        arrangeComp(btn, x,y,w,h, container, gridbag, c);
    }

    //リストとリターンキーを表示
    public String getString() {
        // Console menu body; its entries 1 to 6 match the commands that action handles.
        return createOutStr();
    }

    /**
     * A path that is still null prints as the text "null", because string concatenation converts
     * null that way.
     */
    private String createOutStr() {
        // データの選択
        StringBuffer str = new StringBuffer("************************************************************\n");
        str.append("  1 : "+FrRes.getValue("installer.LocalStrings","ROOT_DIR")+rootDir+"\n");
        str.append("  2 : "+FrRes.getValue("installer.LocalStrings","DATA_DIR")+dataDir+"\n");
        str.append("  3 : "+FrRes.getValue("installer.LocalStrings","MERGE_DIR")+mergeDir+"\n");
        str.append("  4 : "+FrRes.getValue("installer.LocalStrings","LOG_DIR")+logDir+"\n");
        str.append("  5 : "+FrRes.getValue("installer.LocalStrings","BATCH_DIR")+batchDir+"\n");
        str.append("  6 : "+FrRes.getValue("installer.LocalStrings","DBCONF_DIR")+dbconfDir+"\n");
        str.append("************************************************************");
        return str.toString();

    }


    /* refer to super class */
    public void action(String command) {
        // Commands 1 to 6 each replace one path with the console input. Only the root command
        // checks whether the value changed and offers to rebuild the other paths. The other
        // commands take getCmd's result as it is and leave validation to checkParam in
        // getInformation. Any other command prints the caution.
        if ( "1".equals(command) ) {
            String val, str;

            val = getCmd(FrRes.getValue("installer.LocalStrings","SET_ROOT_DIR")+"("+rootDir+")>");

            // rootDir is replaced as soon as the input differs. The five sub-paths are rebuilt
            // only when printWarning returns 0, that is, for the answer N. Example: new root R
            // with answer N gives dataDir R + FS + DATA and dbconfDir R + FS + DBCONF.
            if ( !val.equals(rootDir) ) {
                rootDir = val;
                str = FrRes.getValue("installer.LocalStrings","CHANGE_OTHER");
                if ( printWarning(str) == 0 ) {
                    dataDir   = rootDir + FS + "DATA";
                    mergeDir  = rootDir + FS + "MERGE";
                    logDir    = rootDir + FS + "LOG";
                    batchDir = rootDir + FS + "BATCH";
                    dbconfDir = rootDir + FS + "DBCONF";
                }
            }
        }
        else if ( "2".equals(command) ) {
            String val;

            val = getCmd(FrRes.getValue("installer.LocalStrings","SET_DATA_DIR")+"("+dataDir+")>");

            dataDir = val;
        }
        else if ( "3".equals(command) ) {
            String val;

            val = getCmd(FrRes.getValue("installer.LocalStrings","SET_MERGE_DIR")+"("+mergeDir+")>");

            mergeDir = val;
        }
        else if ( "4".equals(command) ) {
            String val;

            val = getCmd(FrRes.getValue("installer.LocalStrings","SET_LOG_DIR")+"("+logDir+")>");

            logDir = val;
        }
        else if ( "5".equals(command) ) {
            String val;

            val = getCmd(FrRes.getValue("installer.LocalStrings","SET_BATCH_DIR")+"("+batchDir+")>");

            batchDir = val;
        }
        else if ( "6".equals(command) ) {
            String val;

            val = getCmd(FrRes.getValue("installer.LocalStrings","SET_DBCONF_DIR")+"("+dbconfDir+")>");

            dbconfDir = val;
        }
        else {
            printCaution();
        }
    }



    /* refer to super class */
    public void setInformation(Object obj) {


        LogFileOut.println("checkDomainName="+checkDomainName,this);
        // On the first visit the domain is compared with the one stored before the install. On
        // later visits it is compared with the domain seen last time. The directories are reloaded
        // below when the domain differs or when they have not been loaded yet.
        if (checkDomainName == null) {
            // First visit: the domain counts as unchanged only if it equals the "before domain"
            // property in ipro. The current name is then stored for the next comparison.
            isSameDomain = jpf.getDomainName().equals(ipro.get("before domain"));
            checkDomainName = jpf.getDomainName();
        } else {
            // On later visits checkDomainName moves only when the domain differs, so it always
            // holds the domain the current paths were last derived for.
            isSameDomain = jpf.getDomainName().equals(checkDomainName);
            if (!isSameDomain) {
                checkDomainName = jpf.getDomainName();
            }
        }
        LogFileOut.println("isSameDomain? "+isSameDomain,this);



        // Scans the jpf keys and stops at the first key that contains the text "prop.domain". A
        // new install then roots at baseDir + FS + domain name, otherwise at baseDir + FS +
        // "product".
        boolean isDomainExists = false;
        Iterator itr = jpf.keySet().iterator();
        while (itr.hasNext()) {
            String key = (String)itr.next();
            if (key.indexOf("prop.domain") != -1) {
                isDomainExists = true;
                break;
            }
        }
        LogFileOut.println(FrRes.getValue("installer.LocalStrings","LOG_PRODUCTDIR_ISDOMAINEXISTS")+isDomainExists,this);

        // Also true on the first visit after initialize, because rootDir is null then. If ipro
        // reports neither an update nor a new install, neither branch runs and the paths keep
        // their values.
        if (!isSameDomain || rootDir == null) { //ドメインが変更された

            LogFileOut.println(FrRes.getValue("installer.LocalStrings","LOG_PRODUCTDIR_ISCHANGEDOMAIN"),this);


            if (ipro.isUpdate()) {

                // Reads the six current paths from jpf's dir section and copies them into before*.
                // copyDir later compares the two sets, so these snapshots must be taken before any
                // edits. A domain change runs this again and replaces earlier edits.
                rootDir = jpf.get("dir","root");
                dataDir = jpf.get("dir","data");
                mergeDir = jpf.get("dir","merge");
                logDir = jpf.get("dir","log");
                batchDir = jpf.get("dir","batch");
                dbconfDir = jpf.get("dir","dbconf");

                beforeRootDir = rootDir;
                beforeDataDir = dataDir;
                beforeMergeDir = mergeDir;
                beforeLogDir = logDir;
                beforeBatchDir = batchDir;
                beforeDbconfDir = dbconfDir;

            } else if (ipro.isNew()) {

                domainName = jpf.getDomainName(); //ドメイン名
                LogFileOut.println("domname="+domainName,this);

                if (isDomainExists) {
                    // Example: baseDir B and domain d give root B + FS + d, and then data B + FS +
                    // d + FS + DATA.
                    rootDir = baseDir + FS + domainName;
                } else {
                    rootDir = baseDir + FS + STR_FIRST_ROOT;
                }

                dataDir = rootDir + FS + "DATA";
                mergeDir = rootDir + FS + "MERGE";
                logDir = rootDir + FS + "LOG";
                batchDir = rootDir + FS + "BATCH";
                dbconfDir = rootDir + FS + "DBCONF";

            }



            LogFileOut.println("<< "+FrRes.getValue("installer.LocalStrings","LOG_BEFORE")+" >>",this);

            LogFileOut.println("root  = " + rootDir, this);
            LogFileOut.println("data  = " + dataDir, this);
            LogFileOut.println("merge = " + mergeDir, this);
            LogFileOut.println("log   = " + logDir, this);
            LogFileOut.println("batch = " + batchDir, this);
            LogFileOut.println("dbconf= " + dbconfDir, this);

        }




        // 設定を取り込む
        if ( rootField != null ) {
            // The fields exist only after getPanel has run; in console mode these blocks are
            // skipped. Setting checkRoot to the loaded root keeps the focus listener from treating
            // it as a change made by the user.
            rootField.setText(rootDir);
            rootField.requestFocus();
            checkRoot = rootDir;
        }

        if ( dataField != null ) {
            dataField.setText(dataDir);
        }

        if ( mergeField != null ) {
            mergeField.setText(mergeDir);
        }

        if ( logField != null ) {
            logField.setText(logDir);
        }

        if ( batchField != null ) {
            batchField.setText(batchDir);
        }

        if ( dbconfField != null ) {
            dbconfField.setText(dbconfDir);
        }


    }

    /* refer to super class */
    public Object getInformation() throws StepException {

        if (panel != null) {
            // In GUI mode the field texts replace anything set from the console or by
            // setInformation.
            rootDir = rootField.getText();
            dataDir = dataField.getText();
            mergeDir = mergeField.getText();
            logDir = logField.getText();
            batchDir = batchField.getText();
            dbconfDir = dbconfField.getText();
        }


        // 引数チェック
        checkParam();

        // Reached only if all six paths passed checkParam; otherwise StepException is thrown
        // before ipro is changed. Only root and data go to ipro here. The other four stay in this
        // step until setParam writes them into jpf during exec.
        ipro.setProperty("rootDir", rootDir);
        ipro.setProperty("dataDir", dataDir);

        if (ipro.isNew()) {
            // On a new install the install directory is published too, read fresh from jpf rather
            // than taken from baseDir.
            ipro.setProperty("installDir",jpf.getProperty("vic.aom.dir.inst"));
        }


        LogFileOut.println("<< "+FrRes.getValue("installer.LocalStrings","AFTER_INFO")+" >>",this);

        LogFileOut.println("root  = " + rootDir, this);
        LogFileOut.println("data  = " + dataDir, this);
        LogFileOut.println("merge = " + mergeDir, this);
        LogFileOut.println("log   = " + logDir, this);
        LogFileOut.println("batch = " + batchDir, this);
        LogFileOut.println("dbconf= " + dbconfDir, this);


        // Returns no information object; the results are left in the ipro properties set above.
        return null;
    }
    /*************************************************************************
     * 入力値の入力チェックを行う.
     *
     * @exception StepException ユーザ入力値が不正の場合
     */
    private void checkParam() throws StepException {
        // Checks run in field order and stop at the first bad value with a StepException, so only
        // one error is reported at a time, with focus on that field when the GUI exists.
        checkPruductDirs(rootDir, "root", rootField);
        checkPruductDirs(dataDir, "data", dataField);
        checkPruductDirs(mergeDir,"merge",mergeField);
        checkPruductDirs(logDir,  "log",  logField);
        checkPruductDirs(batchDir,"batch",batchField);
        checkPruductDirs(dbconfDir,"dbconf",dbconfField);
    }
    /**
     * Throws the not-input message when checkNull rejects val, then the INPUT_DIR message, with
     * the field name as argument {0}, when checkFormatDir rejects it. component is null when
     * getPanel has never run, so then no focus request is made.
     */
    private void checkPruductDirs(String val, String name, JComponent component) throws StepException {


        if (!checkNull(val)) { //未入力
            LogFileOut.println(name+FrRes.getValue("installer.LocalStrings","LOG_DBINFOSTEP_NOINPUT"), this);
            if (component != null) {
                component.requestFocus();
            }

            String str = name +FrRes.getValue("installer.LocalStrings","ERR_PRODUCTDIR_NOTINPUT_DIR");
            throw new StepException(this, str, null);
        }
        if (!checkFormatDir(val)) {
            LogFileOut.println(name+FrRes.getValue("installer.LocalStrings","LOG_PRODUCTDIR_MSG_1"), this);
            if (component != null) {
                component.requestFocus();
            }

            // Example: for name "log" the INPUT_DIR pattern gets "log" in place of {0}.
            MessageFormat msgFormat = new MessageFormat(FrRes.getValue("installer.LocalStrings","INPUT_DIR"));
            Object[] obj = { name };
            String str = msgFormat.format(obj);

            throw new StepException(this, str, null);
        }

    }

    /**
     * On a new install, records inst, lib and docroot in jpf's dir section from vic.aom.dir.inst.
     * Windows puts lib at inst + FS + JPLAN + FS + lib and docroot at inst itself; other systems
     * use inst + FS + lib and inst + FS + public_html. Every mode then writes the six product
     * paths and the two log file names.
     */
    private void setParam() {
        if (ipro.isNew()) {
            //install dir
            String dir = jpf.getProperty("vic.aom.dir.inst");
            LogFileOut.println("aom.dir.inst= "+dir,this);

            jpf.put("dir","inst",dir);

            //submit dir
            if (ipro.isWindows()) {
                jpf.put("dir","lib",dir + FS + "JPLAN" + FS + "lib");
                jpf.put("dir","docroot",dir);
            } else {
                jpf.put("dir","lib",dir + FS + "lib");
                jpf.put("dir","docroot",dir + FS + "public_html");
            }
        }


        //product dir
        jpf.put("dir","root", rootDir);
        jpf.put("dir","data", dataDir);
        jpf.put("dir","merge", mergeDir);
        jpf.put("dir","log", logDir);
        jpf.put("dir","batch", batchDir);
        jpf.put("dir","dbconf", dbconfDir);


        //log file
        jpf.put("file","opelog", "operation" + FS + "ope");
        // Both log entries are relative names, operation + FS + ope and session + FS + ses, joined
        // with FS and not placed under any directory written here.
        jpf.put("file","seslog", "session" + FS + "ses");

    }


    /* refer to super class */
    public int exec() throws StepException {
        // The order matters: setParam must put the dir entries into jpf before cfgdir is built
        // from dir/inst and before makeInstance looks up the *_aom directories. Any exception from
        // these steps, file copies included, is wrapped in a StepException. Outside new and update
        // modes exec only logs.
        LogFileOut.println("exec() start",this);

        try {
            if (ipro.isNew() || ipro.isUpdate()) {
                setParam();
                //config dir
                cfgdir = jpf.get("dir","inst") + FS + "config";
                LogFileOut.println("config dir="+cfgdir, this);

                // ipro receives the config directory that the template copies below read from.
                ipro.setConfig(cfgdir);

                // Runs before makeDir, so on a new install a missing *_aom key or AOM.def file
                // makes each definition load read-only from the cfgdir templates. setDomain then
                // sets the domain name on these objects.
                makeInstance();

                if (ipro.isNew()) {
                    makeDir();
                    copyFiles();
                    setDomain();
                } else if (ipro.isUpdate()) {
                    LogFileOut.println("Update -> Copy files",this);
                    copyDir();
                    // DIR_CHANGED is set only by copyDir when the root moves. The ESP files are
                    // then rebuilt so their AOMDir and WorkDir paths point under the new root.
                    if (ipro.getProperty("DIR_CHANGED") != null) {
                        LogFileOut.println("------>>create ESP File: "+createEspFiles());
                    }
                }
            }
        } catch (Exception e) {
            throw new StepException(this,"set directory failed.",e);
        }


        LogFileOut.println("exec() end",this);
        return 0;
    }

    //ディレクトリのコピーをする
    private int copyDir() throws Exception {
        /*
         *    copy info
         *     1. ROOT   : beforeRoot   →       Root
         *     2. DATA   : beforeData   →       Data
         *     3. MERGE  : beforeMerge  →       Merge
         *     4. LOG    : beforeLog    →       Log
         *     5. BATCH  : beforeBatch  →       Batch
         *     6. DBCONF : beforeDbconf    →       DBCONF
         */
        //root
        LogFileOut.println("beforeRootDir = "+beforeRootDir,this);
        // copyDir may only run on an update, because setInformation fills the before* paths only
        // there; each comparison below calls equals on them.
        LogFileOut.println("rootDirv      = "+rootDir, this);
        // On a root move, seven named subtrees are copied to the new root and then deleted from
        // the old one. The move is recorded in ipro as beforeRoot and DIR_CHANGED.
        if ( !beforeRootDir.equals(rootDir) ) {

            ipro.setProperty("beforeRoot",beforeRootDir);
            ipro.setProperty("DIR_CHANGED","1");

            LogFileOut.println("Copy root info.", this);

            //copy and delete
            copyDir(beforeRootDir+FS+"aomdir", rootDir+FS+"aomdir");
            copyDir(beforeRootDir+FS+"work", rootDir+FS+"work");
            copyDir(beforeRootDir+FS+"CONF", rootDir+FS+"CONF");
            copyDir(beforeRootDir+FS+"CLASSEXE", rootDir+FS+"CLASSEXE");
            copyDir(beforeRootDir+FS+"servlets",rootDir+FS+"servlets");
            copyDir(beforeRootDir+FS+"Domain",rootDir+FS+"Domain");
            copyDir(beforeRootDir+FS+"Message",rootDir+FS+"Message");

            //delete old dir
            FolderOperation.delFolders(beforeRootDir+FS+"aomdir");
            FolderOperation.delFolders(beforeRootDir+FS+"work");
            FolderOperation.delFolders(beforeRootDir+FS+"CONF");
            FolderOperation.delFolders(beforeRootDir+FS+"CLASSEXE");
            FolderOperation.delFolders(beforeRootDir+FS+"servlets");
            FolderOperation.delFolders(beforeRootDir+FS+"Domain");
            FolderOperation.delFolders(beforeRootDir+FS+"Message");


            // ROOTディレクトリしかない場合の削除
            if (new File(beforeRootDir).listFiles().length == 0) {
                LogFileOut.println("delete root directory.");
                FolderOperation.delFolders(beforeRootDir);
            }


            //設定の変更
            jpf.put("dir","domain_aom", rootDir+FS+"Domain");
            // Points domain_aom and every per-AOM entry in jpf at the new root, so save writes the
            // AOM.def files to the moved folders.
            for (int i = 0; i < InstallProperties.aoms.length; i++) {
                jpf.put("dir",InstallProperties.aoms[i]+"_aom", rootDir+FS+"aomdir"+FS+InstallProperties.aoms[i]);
            }
        }

        //data
        LogFileOut.println("beforeDataDir = "+beforeDataDir,this);
        LogFileOut.println("dataDir       = "+dataDir, this);
        // The old data, log and batch folders need not exist: getLists then finds nothing and
        // copyDir just creates the empty target before the old path is deleted.
        if ( !beforeDataDir.equals(dataDir) ) {

            LogFileOut.println("copy data info.", this);

            //copy and delete
            copyDir(beforeDataDir, dataDir);
            LogFileOut.println("beforeDataDir="+beforeDataDir,this);
            LogFileOut.println("dataDir="+dataDir,this);

            //delete old dir
            FolderOperation.delFolders(beforeDataDir);
        }

        //merge
        LogFileOut.println("beforeMergeDir= "+beforeMergeDir,this);
        LogFileOut.println("mergeDir      = "+mergeDir, this);
        if ( !beforeMergeDir.equals(mergeDir) ) {

            LogFileOut.println("copy merge info.", this);

            // A missing old merge folder is not copied; the new one is created from jpf's
            // dir/merge entry, which setParam already set to mergeDir.
            if (new File(beforeMergeDir).exists()) {

                //copy and delete
                copyDir(beforeMergeDir, mergeDir);

                //delete old dir
                FolderOperation.delFolders(beforeMergeDir);
            } else {
                // mkdir
                new File(jpf.get("dir","merge")).mkdirs();
            }
        }

        //log
        LogFileOut.println("beforeLogDir  = "+beforeLogDir,this);
        LogFileOut.println("logDir        = "+logDir, this);
        if ( !beforeLogDir.equals(logDir) ) {

            LogFileOut.println("copy log info.", this);


            //copy and delete
            copyDir(beforeLogDir, logDir);

            //delete old dir
            FolderOperation.delFolders(beforeLogDir);
        }

        //batch
        LogFileOut.println("beforeBatchDir= "+beforeBatchDir,this);
        LogFileOut.println("batchDir      = "+batchDir, this);
        if ( !beforeBatchDir.equals(batchDir) ) {

            LogFileOut.println("copy batch info",this);

            //copy and delete
            copyDir(beforeBatchDir, batchDir);

            //delete old dir
            FolderOperation.delFolders(beforeBatchDir);
        }

        //dbconf
        LogFileOut.println("beforeDbconfDir = "+beforeDbconfDir,this);
        LogFileOut.println("dbconfDir       = "+dbconfDir, this);
        // When the old dbconf folder is missing, the new path gets its convert_varchar/table tree
        // and the product DBCONF templates from cfgdir, whether or not the path changed. Otherwise
        // the contents move only when the path differs.
        if ((new File(beforeDbconfDir)).exists()) {
            if ( !beforeDbconfDir.equals(dbconfDir) ) {

                LogFileOut.println("copy dbconf info",this);

                //copy and delete
                copyDir(beforeDbconfDir, dbconfDir);

                //delete old dir
                FolderOperation.delFolders(beforeDbconfDir);
            }
        } else {
            new File(dbconfDir).mkdirs();
            new File(dbconfDir+FS+"convert_varchar").mkdirs();
            new File(dbconfDir+FS+"convert_varchar"+FS+"table").mkdirs();
            copyBinaryFiles(cfgdir + FS + "product" + FS + "DBCONF", dbconfDir);
            copyBinaryFiles(cfgdir + FS + "product" + FS + "DBCONF" + FS + "convert_varchar", dbconfDir + FS + "convert_varchar");
            copyBinaryFiles(cfgdir + FS + "product" + FS + "DBCONF" + FS + "convert_varchar" + FS + "table", dbconfDir + FS + "convert_varchar" + FS + "table");
        }


        //DBHookup
        String aomdir = rootDir + FS + "aomdir" + FS + "DBHandle";
        // Option flag 128, with no DBHandle folder yet, builds the same six-subfolder layout as
        // makeDirAOM, records it as DBHandle_aom in jpf, and writes its ESP file with AOMDir there
        // and WorkDir at root + FS + work. An existing folder skips all of this.
        if(ipro.isOption(128) && !new File(aomdir).exists()) {

            LogFileOut.println("create DBHandle");

            // mkdir
            new File(aomdir).mkdirs();
            new File(aomdir + FS + "TR").mkdirs();
            new File(aomdir + FS + "TM").mkdirs();
            new File(aomdir + FS + "RM").mkdirs();
            new File(aomdir + FS + "MAIL").mkdirs();
            new File(aomdir + FS + "AOMLOG").mkdirs();
            new File(aomdir + FS + "DUMP").mkdirs();

            //終了処理の準備
            jpf.put("dir","DBHandle_aom", aomdir);

            //AOM ESPファイルの作成
            LogFileOut.println("DBHookup : create ESP file.", this);
            String dirAOMDEF = (String)jpf.get("vic.aom.dir.na") + FS + "AOMDEF";
            AOMEspTool esp = new AOMEspTool();
            esp.createPropertyFile(dirAOMDEF, jpf.getDomainName(), InstallProperties.AOM_DBHANDLE);

            esp.setProperty("IOSync",   "true");
            esp.setProperty("AOMDir",   rootDir + FS + "aomdir" + FS + "DBHandle");
            esp.setProperty("WorkDir",  rootDir + FS + "work");
            esp.setProperty("AOPackageName", "vic.jft.ao");

            esp.savePropertyFile();
        }

        //ComTask
        aomdir = rootDir + FS + "aomdir" + FS + "ComTask";

        // Same setup for ComTask when any of the flags 1024, 2048, 524288, 131072 or 32768 is set
        // and the ComTask folder does not exist yet.
        if(  (ipro.isOption(1024)  || ipro.isOption(2048) || ipro.isOption(524288)  ||
              ipro.isOption(131072)  || ipro.isOption(32768))
              && !new File(aomdir).exists()) {


            LogFileOut.println("Create ComTask");

            // mkdir
            new File(aomdir).mkdirs();
            new File(aomdir + FS + "TR").mkdirs();
            new File(aomdir + FS + "TM").mkdirs();
            new File(aomdir + FS + "RM").mkdirs();
            new File(aomdir + FS + "MAIL").mkdirs();
            new File(aomdir + FS + "AOMLOG").mkdirs();
            new File(aomdir + FS + "DUMP").mkdirs();

            //終了処理の準備
            jpf.put("dir","ComTask_aom", aomdir);

            //AOM ESPファイルの作成
            LogFileOut.println("Create ComTask ESP file.", this);
            String dirAOMDEF = (String)jpf.get("vic.aom.dir.na") + FS + "AOMDEF";
            AOMEspTool esp = new AOMEspTool();
            esp.createPropertyFile(dirAOMDEF, jpf.getDomainName(), InstallProperties.AOM_COMTASK);

            esp.setProperty("IOSync",   "true");
            esp.setProperty("AOMDir",   rootDir + FS + "aomdir" + FS + "ComTask");
            esp.setProperty("WorkDir",  rootDir + FS + "work");
            esp.setProperty("AOPackageName", "vic.jft.ao");

            esp.savePropertyFile();
        }


        return 0;
    }


    //------------------------------------------
    // make directory
    //
    private int makeDir() {
        // The master AOM and its work folder go under vic.aom.dir.root, outside the product root.
        // Domain, work and one folder per InstallProperties.aoms entry go under dir/root. Each AOM
        // folder is recorded in jpf as <name>_aom, which copyFiles and save read later.
        String aomRoot = jpf.getProperty("vic.aom.dir.root");
        String dirRoot = jpf.get("dir","root");  //productDirが取得可能




        String jftAomRoot = dirRoot + FS + "aomdir";
        //Master, work
        this.makeDirAOM(aomRoot + FS + "Master");
        new File(aomRoot + FS + "work").mkdirs();
        jpf.put("dir","master_aom",aomRoot + FS + "Master");



        //Domain
        this.makeDirAOM(dirRoot + FS + "Domain");
        new File(dirRoot+FS+"work").mkdirs();
        jpf.put("dir","domain_aom",dirRoot+FS+"Domain");



        //provider AOMs
        for (int i = 0; i < InstallProperties.aoms.length; i++) {
            makeDirAOM(jftAomRoot + FS + InstallProperties.aoms[i]);
            jpf.put("dir",InstallProperties.aoms[i]+"_aom",jftAomRoot + FS + InstallProperties.aoms[i]);
        }

        //その他ディレクトリ
        new File(dirRoot + FS + "CONF").mkdirs();
        // The sub-paths are read back from jpf, which setParam filled from this step's values.
        // mkdirs also creates missing parents and does nothing for folders that already exist.
        new File(jpf.get("dir","data")).mkdirs();
        new File(jpf.get("dir","data")+FS+"external").mkdirs();
        new File(jpf.get("dir","merge")).mkdirs();
        new File(jpf.get("dir","log")).mkdirs();
        new File(jpf.get("dir","batch")).mkdirs();
        new File(jpf.get("dir","batch")+FS+"log").mkdirs();
        new File(dirRoot + FS + "CLASSEXE").mkdirs();
        new File(jpf.get("dir","dbconf")).mkdirs();
        new File(jpf.get("dir","dbconf")+FS+"convert_varchar").mkdirs();
        new File(jpf.get("dir","dbconf")+FS+"convert_varchar"+FS+"table").mkdirs();
        new File(dirRoot+FS+"Message").mkdirs();

        return 0;
    }


    //------------------------------------
    // copy all product files,then,
    //    disgnate each file properties
    //
    //------------------------------------
    private void copyFiles() throws Exception {
        //    1. DATA
        copyFiles(cfgdir + FS + "product" + FS + "DATA", jpf.get("dir","data"));

        //    2. DBCONF
        copyBinaryFiles(cfgdir + FS + "product" + FS + "DBCONF", jpf.get("dir","dbconf"));
        copyBinaryFiles(cfgdir + FS + "product" + FS + "DBCONF" + FS + "convert_varchar",
                jpf.get("dir","dbconf")+FS+"convert_varchar");
        copyBinaryFiles(cfgdir + FS + "product" + FS + "DBCONF" + FS + "convert_varchar" + FS + "table",
                jpf.get("dir","dbconf")+FS+"convert_varchar"+FS+"table");


        //    3. work
        if (ipro.isWindows()) {
            // Windows work files are copied byte for byte, while the Unix ones go through
            // BufferedTextFile. Every destination must already exist, so makeDir has to run first.
            copyBinaryFiles(cfgdir + FS + "windows" + FS + "work", jpf.get("dir","root") + FS + "work");
        } else {
            copyFiles(cfgdir + FS + "unix" + FS + "work", jpf.get("dir","root") + FS + "work");
        }

        //    5. JMail(installer.jplan内バイナリ)
        copyBinaryFiles(cfgdir + FS + "JMail", jpf.getProperty("vic.aom.dir.na") + FS + "JMail");

        //    6. logsvr file
        copyFile(cfgdir + FS + "Domain" + FS + "logsvr.def", jpf.get("dir","domain_aom") + FS + "logsvr.def");

        //    7. CONF
        copyBinaryFiles(cfgdir + FS + "product" + FS + "CONF", jpf.get("dir","root") + FS + "CONF");

    }


    //
    //    file data : text            BufferedTextFile
    //
    private void copyFiles(String srcdir, String destdir) throws Exception {
        // Copies only the plain files at the top level of srcdir; subdirectories are skipped, not
        // entered. Each file is loaded as a BufferedTextFile and saved into destdir. The first
        // failure is logged and rethrown, and files copied before it stay in place.
        BufferedTextFile srcF = null;
        String[] files = (new File(srcdir)).list();

        for (int i = 0; i < files.length; i++) {
            if (!(new File(srcdir,files[i])).isDirectory()) {
                try {
                    srcF = new BufferedTextFile(srcdir,files[i]);
                    srcF.save(destdir);
                } catch (Exception e) {
                    LogFileOut.println(" ERROR:Copy file failed." + files[i], e);
                    throw e;
                }
            }
        }
    }


    //    file data : binary            java.io.OutputStream,java.io.InputStream
    private void copyBinaryFiles(String srcdir, String destdir) throws Exception {
        // Same top-level walk, but copies raw bytes one read() call at a time. destdir must
        // already exist. Both streams are closed in finally and reset to null before the next
        // file.
        String[] files = (new File(srcdir)).list();
        FileInputStream fis = null;
        FileOutputStream fos = null;
        int c;

        for (int i = 0; i < files.length; i++) {
            if (!(new File(srcdir,files[i])).isDirectory()) {
                try {
                    fis = new FileInputStream(new File(srcdir,files[i]));
                    fos = new FileOutputStream(new File(destdir,files[i]));

                    while((c = fis.read()) != -1) {
                        fos.write(c);
                    }
                    fos.flush();

                } catch (Exception e) {
                    LogFileOut.println(" ERROR:Copy file failed." + files[i], this);
                    throw e;
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                        }
                    }
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e) {
                        }
                    }
                    fis = null;
                    fos = null;

                }
            }
        }
    }

    /**
     * mkdirs on each of the six subfolders also creates aomdir itself and any missing parents.
     */
    private void makeDirAOM(String aomdir) {
        //TR,TM,RM,MAIL,AOMLOG,DUMP
        new File(aomdir + FS + "TR").mkdirs();
        new File(aomdir + FS + "TM").mkdirs();
        new File(aomdir + FS + "RM").mkdirs();
        new File(aomdir + FS + "MAIL").mkdirs();
        new File(aomdir + FS + "AOMLOG").mkdirs();
        new File(aomdir + FS + "DUMP").mkdirs();
    }


    /**
     * Replaces toDir completely: an existing target is deleted first, so files that exist only in
     * the target are lost. getLists collects the absolute paths under fromDir, and each one is
     * mapped by swapping its first fromDir.length() characters for toDir. The mapping holds only
     * when fromDir is written in the same absolute form that getAbsolutePath returns.
     */
    private void copyDir(String fromDir, String toDir) throws Exception {

        if ((new File(toDir)).exists()) { //すでにコピー先のディレクトリが存在するなら
            FolderOperation.delFolders(toDir); //ディレクトリを削除してからコピー
        }

        Vector fileList = new Vector();
        //コピー対象のファイルとディレクトリ一覧の取得
        getLists(fromDir,fileList);
        // An empty or missing source still leaves an empty target folder.
        if (fileList.size() == 0) { //内容に何もないディレクトリの場合に作成
            FolderOperation.dirMake(toDir);
        }


        for (int i = 0; i < fileList.size(); i++) {
            //コピー後のファイル名（ディレクトリ名）
            StringBuffer bufFileName = new StringBuffer((String)fileList.elementAt(i));
            // Example: fromDir /a/LOG, toDir /b/LOG and entry /a/LOG/x/y.txt give /b/LOG/x/y.txt.
            bufFileName.replace(0,fromDir.length(),toDir);
            String copyFilename = bufFileName.toString();
            if ((new File((String)fileList.elementAt(i))).isDirectory()) {
                //コピー元がディレクトリであればディレクトリのみを作成
                FolderOperation.dirMake(copyFilename);
            } else { //コピー元がファイルであれば、
                //そのファイルのディレクトリがなければ作成
                String path = (new File(copyFilename)).getParent();
                // getLists lists a folder before its contents, so parents normally exist already;
                // this check covers files whose parent folder was not created earlier.
                if ( !(new File(path)).exists() ) {
                    FolderOperation.dirMake((new File(copyFilename)).getParent());
                }
                copyFile( (String)fileList.elementAt(i) , copyFilename );
            }
        }
    }


    //ディレクトリにあるファイルその他情報の取得
    private void getLists(String filepath,Vector fileList) {
        // Walks depth first and adds each folder before its contents. listFiles returns null for a
        // path that is not a readable directory, and that case is logged and treated as empty.
        File file     = new File(filepath);
        File[] filelist = file.listFiles();
        if (filelist == null) {
            LogFileOut.println("Not filelist",this);
            return;
        }
        for (int i = 0; i < filelist.length; i++) {
            if (filelist[i].isDirectory()) {
                fileList.add(filelist[i].getAbsolutePath());
                //ディレクトリの中身を取得
                getLists(filelist[i].getAbsolutePath(),fileList);
            } else if (filelist[i].isFile()) {
                fileList.add(filelist[i].getAbsolutePath());
            }
        }
        return;
    }

    // ファイルのコピー
    private static int copyFile(String from_file, String to_file) throws IOException {
        // Copies in 16384-byte chunks until read returns -1, overwriting any existing target. If
        // an IOException occurs, the streams opened so far are closed before it is rethrown.
        byte[] buffer = new byte[16384];
        InputStream fromStream = null;
        OutputStream toStream = null;
        try {
            fromStream = new FileInputStream(from_file);
            toStream   = new FileOutputStream(to_file);

            int rcount;
            while ((rcount = fromStream.read(buffer)) >= 0) {
                toStream.write(buffer, 0, rcount);
            }
        }  catch (IOException e) {
            if (fromStream != null) {
                fromStream.close();
            }
            if (toStream != null) {
                toStream.close();
            }
            throw e;
        }

        fromStream.close();
        toStream.close();
        return 0;
    }



    //------------------------------------
    // create all AO and register Domain
    //     set domain information
    //
    //------------------------------------
    private void setDomain() throws Exception {
        // Writes the ESP files first, then sets the domain name on the definitions that
        // makeInstance loaded. A failure in either is logged and passed up to exec, which wraps
        // it.
        try {
            //create AO esp file
            createEspFiles();


            //set domain information to installer object
            setDomainName();
        } catch (Exception e){
            LogFileOut.println("ERROR:Domain register failed.", this);
            throw e;
        }

    }


    //create esp file
    public int createEspFiles() {
        // The local FS and domainName hide the fields of the same name and are read fresh from
        // jpf. The master file goes under vic.aom.dir.root and the domain file under dir/root.
        // Provider i pairs aomNames[i] with the folder aoms[i]. Every file gets IOSync true. All
        // tools are configured first and saved together afterwards.
        String FS = jpf.getFS();
        String domainName = null;
        String aomRoot = (String)jpf.get("vic.aom.dir.root");
        String dirAOMDEF = (String)jpf.get("vic.aom.dir.na") + FS + "AOMDEF";
        String dirRoot = jpf.get("dir","root");

        domainName = jpf.getDomainName();


        LogFileOut.println("Create ESP file.", this);


        //Master
        masterEsp = new AOMEspTool();
        masterEsp.createPropertyFile(dirAOMDEF);
        masterEsp.setProperty("IOSync", "true");
        masterEsp.setProperty("AOMDir", aomRoot + FS + "Master");
        masterEsp.setProperty("WorkDir", aomRoot + FS + "work");

        //Domain
        domainEsp = new AOMEspTool();
        domainEsp.createPropertyFile(dirAOMDEF, domainName);
        domainEsp.setProperty("IOSync", "true");
        domainEsp.setProperty("AOMDir", dirRoot + FS + "Domain");
        domainEsp.setProperty("WorkDir", dirRoot + FS + "work");



        //providers
        for (int i = 0; i < aomEsps.length; i++) {

            aomEsps[i] = new AOMEspTool();
            aomEsps[i].createPropertyFile(dirAOMDEF, domainName, InstallProperties.aomNames[i]);

            aomEsps[i].setProperty("IOSync", "true");
            aomEsps[i].setProperty("AOMDir", dirRoot + FS + "aomdir" + FS + InstallProperties.aoms[i]);
            aomEsps[i].setProperty("WorkDir", dirRoot + FS + "work");



            // Only the AOM_SYSTEM provider gets the package name vic; every other provider gets
            // vic.jft.ao.
            if (InstallProperties.aomNames[i].equals(InstallProperties.AOM_SYSTEM)) { //特別処理
                aomEsps[i].setProperty("AOPackageName", "vic");
            } else {
                aomEsps[i].setProperty("AOPackageName", "vic.jft.ao");
            }
        }

        masterEsp.savePropertyFile();

        domainEsp.savePropertyFile();

        for (int i = 0; i < InstallProperties.aomNames.length; i++) {
            if (aomEsps[i] != null) {
                aomEsps[i].savePropertyFile();
            }
        }

        LogFileOut.println("Create ESP file ... end.", this);
        return 0;
    }


    /**
     * The domain definition gets jpf's domain name as both its domain name and its AOM name; each
     * provider definition gets it as domain name only, and master is left as it is. makeInstance
     * must already have filled domain and defs.
     */
    private void setDomainName() {
        String domainName = jpf.getDomainName();
        domain.setDomainName(domainName);
        domain.setAOMName(domainName);

        for (int i = 0; i < defs.length; i++) {
            defs[i].setDomainName(domainName);
        }
    }


    /**
     * For master, domain and each provider, prefers an AOM.def already present in the folder jpf
     * records. If the key is missing or the file does not exist, it loads the template from cfgdir
     * and marks it read-only. All objects are handed to ipro, and save reads them back from there.
     */
    private void makeInstance() throws Exception {
        String aomd = null;


        // master
        aomd = jpf.get("dir","master_aom");
        LogFileOut.println("aomd= "+aomd,this);
        if (aomd != null && (new File(aomd,"AOM.def")).exists()) {
            master = new JftDefFile(aomd,"AOM.def");
        } else {
            master = new JftDefFile(cfgdir + FS + "Master","AOM.def");
            master.setReadOnly();
        }

        // domain
        aomd = jpf.get("dir","domain_aom");
        if ( aomd != null && (new File(aomd,"AOM.def")).exists()) {
            domain = new JftDefFile(aomd,"AOM.def");
        } else {
            domain = new JftDefFile(cfgdir + FS + "Domain","AOM.def");
            domain.setReadOnly();
        }


        // normal aoms
        defs   = new JftDefFile[InstallProperties.aoms.length];

        for (int i = 0; i < InstallProperties.aoms.length; i++) {
            aomd = jpf.get("dir",InstallProperties.aoms[i]+"_aom");
            if (aomd != null && (new File(aomd,"AOM.def")).exists()) {
                defs[i] = new JftDefFile(aomd,"AOM.def");
            } else {
                defs[i] = new JftDefFile(cfgdir + FS + InstallProperties.aoms[i],"AOM.def");
                defs[i].setReadOnly();
            }
        }

        ipro.setMasterAOMDef(master);
        ipro.setDomainAOMDef(domain);
        ipro.setNormalAOMDefs(defs);
    }

    /*************************************************************************
     * プロパティファイルのセーブを行う.
     *
     */
    public void save(boolean b) throws Exception {

        String aomdir = null;
        try {

            // jpf itself is saved only when b is true, while the AOM.def files are always written.
            // The definitions come from ipro, not from this step's fields. Provider folders
            // missing from jpf are skipped. Any failure becomes a StepException.
            if (b) {
                jpf.save();
            }

            master = ipro.getMasterAOMDef();
            domain = ipro.getDomainAOMDef();
            defs   = ipro.getNormalAOMDefs();

            // master
            master.save(jpf.get("dir","master_aom"),"AOM.def");


            // domain
            domain.save(jpf.get("dir","domain_aom"),"AOM.def");


            // normal aoms
            for (int i = 0; i < InstallProperties.aoms.length; i++) {
                aomdir = jpf.get("dir",InstallProperties.aoms[i]+"_aom");
                if (aomdir != null) {
                    defs[i].save(aomdir,"AOM.def");
                }
            }
        } catch (Exception e) {
            LogFileOut.println ("Save property file  failed.", this);
            throw new StepException (this,"Save property file  failed.", e);
        }
    }
}
