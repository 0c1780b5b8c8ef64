/*
 * Collects the installer's basic settings: the external start-file interval and directory, the
 * cycle and daily-change switches with their time, the two cleanup times and the keep days, and
 * the turnback flag. It does this either through a tabbed Swing panel or through numbered console
 * menus, and then writes the results into the properties file and the AOM definition files.
 * setInformation loads each value into a field, using a default for a new install or the stored
 * property for an update, and fills the widgets when getPanel has created them. getInformation
 * reads the widgets back and validates everything in checkErrors. exec then persists the fields
 * through setProperties and the set* methods. Cleanup targets are pulled out into nested lists,
 * option-dependent entries are inserted, and the lists are renumbered back into
 * TargetDir/TargetFile properties.
 */
package vic.jft.installer.step;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import vic.jft.installer.InstallProperties;
import vic.jft.resource.FrRes;
import vic.jft.tool.JftDefFile;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.installer.step.StepException;
import vic.jplan.swing.DateValueException;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.SpinDatePanel;
import vic.jplan.swing.SpinTextField;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.AOProperty;
import vic.jplan.util.LogFileOut;

/**
 * 基本情報を設定するステップです。<br>
 *
 *
 *
 */
public class BasicInfoStep extends InstallStep {

	/** 起動インターバル最小値 */
	private static final int INT_TIMER_MIN = 0;
	/** 起動インターバル最大値 */
	private static final int INT_TIMER_MAX = 999;
	/** デフォルトの起動インターバル */
	private static final String DEFAULT_EXT_TIME = "30";
	/** デフォルトの時間 */
	private static final String DEFAULT_TIME = "00:00";
	/** デフォルトの日切時間 */
	private static final String DEFAULT_DCHG_TIME = "00:05";
	/** デフォルトの不要文書削除時間 */
	private static final String DEFAULT_CNAP_TIME = "00:30";
	/** デフォルトのファイル保存期間 */
	private static final String DEFAULT_DATE = "10";
	/** デフォルトのパラメータ */
	private static final String DEFAULT_PARAM = "dummy";
	/** デフォルトのAS2ディレクトリ */
	private static final String DEFAULT_AS2_DIR = "UNKNOWNMDNRV";

	/** jftWebの論理名 */
	public static final String LOGICAL_NAME_JFTWEB = "JWS";
	/** edi web の論理名 */
	public static final String LOGICAL_NAME_WEBEDI = "WEB";
	/** hulftの論理名 */
	public static final String LOGICAL_NAME_HULFT = "HUL";
	/** AS2の論理名 */
	public static final String LOGICAL_NAME_AS2 = "AS2";
	/** FTP の論理名 */
	public static final String LOGICAL_NAME_FTP = "FTP";
	/** jftWebのクリーンアップ指定用の論理名挿入場所 */
	public static final int ADD_JWS_INDEX = 6;
	/** jxの論理名 */
	public static final String LOGICAL_NAME_JX = "JX";

	/** 基本情報用ステップパネル */
	private JPanel panel = null;

	/************************************************/
	/*				タブ用 パネル 						 */
	/************************************************/
	private JTabbedPane tabbedPane = null;
	/** 外部ファイル設定用ステップパネル */
	private JComponent panel1 = null;
	/** サイクル用設定用ステップパネル */
	private JComponent panel2 = null;
	/** クリーンアップ用設定用ステップパネル */
	private JComponent panel3 = null;
	/** オリジナルハイセン設定用ステップパネル */
	private JComponent panel6 = null;
	/** プロセス管理用設定用ステップパネル */
	private JComponent panel7 = null;

	/** ファイルチューザーセットアップ用 */
	private JFileChooser fc = null;


	/** 起動ファイル作成ディレクトリ設定用テキストフィールド */
	private LimitedTextField outDirField = null;
	/** 起動インターバル設定用テキストフィールド */
	private SpinTextField timer = null;

	/** サイクル更新用ラジオボタン設定用CheckBox */
	private JCheckBox choiceCyc = null;
	/** 日替わりチェックボックス */
	private JCheckBox choiceHgw = null;
	/** 日切り時間選択ドロップボックス */
	private SpinDatePanel timeHgw = null;
	/** サイクルラベル */
	private JLabel cycleLabel = null;
	/** 日替わりラベル */
	private JLabel higawariLabel = null;
	/** 時間ラベル */
	private JLabel timerLabel = null;
	/** クリーンアップパネルの 転送・削除・受付 */
	private SpinDatePanel timeTrans = null;
	/** クリーンアップパネルの DIR TIME  */
	private SpinDatePanel timeCleanDir = null;
	/** クリーンアップパネル　文書保存期間（日数）*/
	private SpinTextField fileDelDate = null;
	/** 振り戻しチェックボックス */
	private JCheckBox choiceTurnback = null;
	/** プロセス管理チェックボックス */
	private JCheckBox choiceCAPI = null;
	/** プロセス管理チェックボックス用 ファイルパス*/
	private LimitedTextField filePathField = null;
	/** プロセス管理チェックボックス用 パラメータ*/
	private LimitedTextField paramField = null;
	/** プロセス管理チェックボックス用 ファイルパス用ラベル*/
	private JLabel filePathLabel = null;
	/** プロセス管理チェックボックス用 パラメータ用ラベル */
	private JLabel paramLabel = null;

	/** プロセス管理チェックボックス用 参照ボタン */
	private JButton btnCAPI = null;

	/** ファイル区切り文字 */
	private String FS = null;
	/** 設定ディレクトリ */
	private String cfgdir = null;
	/** 外部起動インターバル "000"様式 */
	private String extTime = null;
	/** 外部起動ファイルディレクトリ */
	private String extDir = null;

	/** サイクル更新 */
	private boolean isMntCyc = false;
	/** 日替わり */
	private boolean isCyc = false;
	/** 日替わり起動 */
	private String cycTime = null;
	/** クリーンアップ転送・削除・受付クリーンアップの時間 */
	private String cleanupTransTime = null;
	/** クリーンアップDIR削除時間 */
	private String cleanupDirTime = null;
	/** クリーンアップ文書削除期間（日）*/
	private String keepDate = null;
	/** クリーンアップファイル削除ディレクトリー複数 */
	private ArrayList<ArrayList<AOMProperty>> dirList = null;
	/** クリーンアップファイル削除ラップ */
	private ArrayList<AOMProperty> aomList = null;
	/** 振戻し 派遣 */
	private boolean isTurnback = false;
	/** プロセス管理 */
	private boolean isCAPI = false;
	/** プロセス管理 ファイルパス*/
	private String cFilePath = "";
	/** プロセス管理 パラメータ */
	private String cParam = "";

	/** 参照フラグ 基本設定する場合は */
	private boolean isBasic = true;
	/** 初回の読み込みかどうか */
	private boolean isFirst = true;
	/** 同じドメインか */
	private boolean isSameDomain = false;

	/** ドメイン名を保存する */
	private String checkDomainName = null;
	
	/** コンソール用ハッシュマップ*/
	private HashMap cycConsoleMap = new HashMap();
	    
	/**
	 * コンストラクタ<br>
	 *
	 * @param ipro プロパティ
	 * @param jpf 定義ファイルを格納しているオブジェクト
	 */
	public BasicInfoStep(InstallProperties ipro,JftPropertiesFile jpf) {
		// The base class receives the install properties and the definition file, which the later
		// methods reach through the inherited ipro and jpf references.
		super(ipro,jpf);
	}

	/**
	 * <p>ステップの初期化処理。<br>
	 *
	 *
	 * @throws StepException インストールを中止する場合に投げられる。
	 */
	public void initialize() throws StepException {
		// These fields are set back to null because every get* loader reloads a string setting
		// whenever its field is null, so the next setInformation starts from defaults or stored
		// values.
		extTime = null;
		cycTime = null;
		cleanupTransTime = null;
		cleanupDirTime = null;
		keepDate = null;
		// Boolean settings have no null state, so isFirst, reset below, plays that role for them
		// in getCycle and getTurnback.
		isMntCyc = true;
		isCyc = true;
		isTurnback = true;
		isCAPI = false;
		isBasic = true;
		isFirst = true;
		// With isSameDomain false and checkDomainName null, the next setInformation compares the
		// domain against the "before domain" property instead of a remembered one.
		isSameDomain = false;	
		checkDomainName = null;	
		
	}

	/**
	 * ステップの説明を取得する。<br>
	 *
	 * @return 説明
	 */
	public String getExplanation() {
		// The text comes from the installer.LocalStrings bundle under a fixed key, like every
		// user-visible string in this step.
		return FrRes.getValue("installer.LocalStrings",
			"STR_BASICINFO");
	}

	/**
	 * ステップのパネルを取得する。<br>
	 *
	 * @return パネル
	 */
	public JPanel getPanel() {
		// The chooser must exist before makeOutFile runs, because that method registers it on its
		// browse button. Each call builds fresh, empty widgets, and setInformation fills them
		// afterwards.
		fc = new JFileChooser();
		panel = new JPanel();

		// Tabs are added in the order external, cycle, cleanup and turnback, which is the same
		// order checkErrors checks them in. setInformation reselects index 0 each time it runs.
		tabbedPane = new JTabbedPane();
		FrRes fr = FrRes.get( "installer.LocalStrings" );
		panel1 = makeOutFile();
		tabbedPane.addTab(fr.getValue("STR_EXTERNAL_FILE"),null,panel1, " " + fr.getValue("STR_EXTERNAL_MSG"));
		tabbedPane.setSelectedIndex(0);
		panel2 = makeCycle();
		tabbedPane.addTab( fr.getValue("STR_CYC"),null,panel2, fr.getValue("STR_CYC_MSG") );
		panel3 = makeCleanUp();
		tabbedPane.addTab( fr.getValue("STR_CLEANUP"),null,panel3, fr.getValue("STR_CLEANUP_MSG") );
		panel6 = makeTurnbackDeliver();
		tabbedPane.addTab( fr.getValue("STR_FORWARD_RECEIVED"),null,panel6, fr.getValue("STR_FORWARD_RECEIVED_MSG") );


		//画面を分割
		panel.setLayout(new GridLayout(1,1,10,200));
		// A one-by-one GridLayout lets the tabbed pane fill the whole step panel, and with a
		// single cell the gap arguments add no space.
		panel.add( tabbedPane );
		return panel;
	}
	/**
	 * 指定のButtonClickでFileChooserを開き、指定のフィールドにセットする。<br>
	 * 選択モードはファイルのみ可。
	 *
	 * @param btn チェックするButton
	 * @param fc FileChooser
	 * @param field セットするField
	 */
	private void addButtonForFileChooser
		(JButton btn,final JFileChooser fc,final LimitedTextField field) {
			// This overload defaults to FILES_ONLY, so a chooser opened this way picks a file,
			// while makeOutFile passes DIRECTORIES_ONLY explicitly.
			addButtonForFileChooser(btn,fc,field,JFileChooser.FILES_ONLY);
	}

	/**
	 * 指定のButtonClickでFileChooserを開き、指定のフィールドにセットする。<br>
	 * 選択モードを指定可能。
	 *
	 * @param btn チェックするButton
	 * @param fc FileChooser
	 * @param field セットするField
	 * @param pattern 選択モード
	 */
	private void addButtonForFileChooser
		(JButton btn,final JFileChooser fc,final LimitedTextField field,final int pattern) {
		// The selection mode is set inside the listener on every click because one JFileChooser is
		// shared by all browse buttons, so each button must restore its own mode before opening.
		btn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// ファイルの選択モードを設定
				fc.setFileSelectionMode(pattern);
				// ファイルチューザを開き、選択されたかどうかの値を取得
				int returnVal = fc.showOpenDialog(panel);
				// ファイルが選択されていれば、選択されたファイルのパスを取得してフィールドに設定
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					// Only APPROVE_OPTION writes a path; Cancel or closing the dialog leaves the
					// field text unchanged.
					File file = fc.getSelectedFile();
					field.setText(file.getPath());
				}
			}
		});
	}

	/**
	 * ステップの状態表示文字列を取得する。<br>
	 *
	 * @return 状態表示文字列
	 */
	public String getString() {
		// The console status string is the fixed top-level menu and does not show current values.
		return createOutStr();
	}

	/**
	 * コマンドリスト文字列を生成して返す。<br>
	 *
	 * @return コマンドリスト文字列
	 */
	private String createOutStr() {
		FrRes fr = FrRes.get( "installer.LocalStrings" );
		// The menu numbers 1, 2, 3 and 6 match the commands that action accepts; typing 4, 5 or
		// anything else reaches printCaution.
		StringBuffer str = new StringBuffer("************************************************************\n");
		str.append("  1 : " + fr.getValue("CMD_EXT1") + "\n");
		str.append("  2 : " + fr.getValue("STR_CYC") + "\n");
		str.append("  3 : " + fr.getValue("STR_CLEANUP") + "\n");
		str.append("  6 : " + fr.getValue("STR_FORWARD_RECEIVED") + "\n");
		str.append("************************************************************");
		return new String(str);
	}

	/**
	 * インタラクティブモードでのアクション処理。<br>
	 * 対応するコマンドが入力されたかどうか調べ、振り分ける。<br>
	 * ステップのコンソール用状態表示文字列は、
	 * createOutStr()メソッドで生成を行う。<br>
	 *
	 * @param command 入力コマンド
	 */
	public void action(String command) {
		// Each configure method loops on its own submenu and returns here only when the user types
		// P.
		if("1".equals(command)){
			configureExternal();
		}else if("2".equals(command)){
			configureCycle();
		}else if("3".equals(command)){
			configureCleanup();
		}else if("6".equals(command)){
			configureTurnBack();
		}else {
			// Any unrecognized command, including null, lands here because the comparisons call
			// equals on the string literals.
			printCaution();
		}
	}

	/**
	 * コマンドの表示を行う。<br>
	 *
	 * @return 「P: 前の設定に戻る」文字列
	 */
	private String backCmdList(){
		// This is the hint for the P command that every console submenu loop treats as "return".
		FrRes fr = FrRes.get( "installer.LocalStrings" );
		StringBuffer str = new StringBuffer();
		str.append( fr.getValue("OUT_ERR_PREV") + " " );
		return new String(str);
	}


	/**
	 * コンソールモードの外部ファイル設定情報を表示する。<br>
	 *
	 * @return コンソールモード時の外部ファイル設定情報表示文字列
	 */
	private String infoExternal(){
		// The directory is logged before the display is built, so the log shows the value even if
		// the menu text is lost.
		LogFileOut.println("extdir = " + extDir,this);
		FrRes fr = FrRes.get( "installer.LocalStrings" );
		StringBuffer str = new StringBuffer(fr.getValue("CMD_EXTFILE") + "\n");
		str.append("------------------------------------------------------------\n");
		// Values are printed as they are, so before setInformation has run the interval and
		// directory appear as "null".
		str.append("  1 : " + fr.getValue( "STR_EXTTIME" ) + "       : " + extTime+"\n");
		str.append("  2 : " + fr.getValue( "STR_EXTDIR" ) + "     : " + extDir+"\n");
		str.append("------------------------------------------------------------");
		return new String(str);
	}

	/**
	 * コンソールモードの外部ファイル設定処理。<br>
	 *
	 */
	private void configureExternal(){
		FrRes fr = FrRes.get( "installer.LocalStrings" );
		// The menu is redrawn after every change, and only P leaves the loop.
		while(true){
			System.out.println(infoExternal());
			System.out.println(backCmdList());
			// Upper-casing lets a lowercase p also return to the previous menu.
			String cmd = getCmd( ">" ).toUpperCase();
			if("1".equals(cmd)){
				// The result of getCmd_NO is stored as its text form. The 0 to 999 range is not
				// checked here but later, by checkErrors.
				extTime = String.valueOf(getCmd_NO(fr.getValue( "STR_EXTTIME_CMD" ) + "(" + extTime + ")>"));
			}else if("2".equals(cmd)){
				// The directory is taken as typed; it is checked only when checkDir runs inside
				// checkErrors.
				extDir = getCmd_CR(fr.getValue( "STR_EXTDIR_CMD" ) + "(" + extDir + ")>");
			}else if("P".equals(cmd)){
				return;
			}else{
				printCaution();
			}
		}
	}
	/**
	 * コンソールモードのサイクル設定情報を表示する。<br>
	 *
	 * @return コンソールモード時のサイクル設定情報表示文字列
	 */
	private String infoCycle(){
		FrRes fr = FrRes.get( "installer.LocalStrings" );
		// The map is rebuilt on every display because the row numbers shift with which rows are
		// shown, and configureCycle resolves the typed number through this map.
		cycConsoleMap.clear();
		int i = 1;
		StringBuffer str = new StringBuffer(fr.getValue("OUT_CYCLE") + "\n");
		str.append("------------------------------------------------------------\n");

		// The cycle-update row appears only when option flag 16384 or 32 is set, the same test
		// that setInformation uses to show the checkbox.
		boolean isZTCP = ipro.isOption(16384);
		boolean isZBSC = ipro.isOption(32);
		if (isZTCP || isZBSC){
			cycConsoleMap.put(Integer.toString(i),"ZENGIN_CYC");
			str.append("  " + i++ + " : " + fr.getValue("ZENGIN_STR_CYC") + "    : ");
			if(isMntCyc){
				str.append( fr.getValue( "STR_VALID" ) + "\n");
			}else{
				str.append( fr.getValue( "STR_FALSE" ) + "\n");
			}
		}else {
			// Without either option the cycle-update row is hidden and isMntCyc is forced true, so
			// the daily-change row always appears. For example, with neither option and isCyc
			// true, row 1 is DAYCHG and row 2 is CYCTIME.
			isMntCyc = true;
		}

		// The daily-change row exists only while cycle update is on.
		if(isMntCyc){
			cycConsoleMap.put(Integer.toString(i),"DAYCHG");
			str.append("  " + i++ + " : " + fr.getValue( "STR_DAYCHG" ) + "            : ");
			if(isCyc){
				str.append( fr.getValue( "STR_YES" ) + "\n" );
			}else{
				str.append( fr.getValue( "STR_NO" ) + "\n" );
			}
		}
		// The time row needs both switches on. For example, with an option set and isMntCyc false,
		// only row 1 exists, so typing 2 finds nothing in the map.
		if(isMntCyc && isCyc){
			cycConsoleMap.put(Integer.toString(i),"CYCTIME");			
			str.append("  " + i++ + " : " + fr.getValue( "STR_CYCTIME" ) + "            : " );
		    str.append( cycTime + "\n");
		}
		str.append("------------------------------------------------------------");
		return new String(str);
	}

	/**
	 * コンソールモードのサイクル設定処理。<br>
	 *
	 */
	private void configureCycle(){
		FrRes fr = FrRes.get( "installer.LocalStrings" );
		while(true){
			System.out.println(infoCycle());
			System.out.println(backCmdList());
			String cmd = getCmd( ">" ).toUpperCase();
			// P is checked before the lookup, so it works no matter which rows are shown.
			if("P".equals(cmd)){
				return;
			}
	        // The typed text is looked up in the map built by the infoCycle call just above;
	        // unknown keys give null and fall through to printCaution.
	        String target = (String)cycConsoleMap.get(cmd);
		    if ("ZENGIN_CYC".equals(target)){
					isMntCyc = isYes( fr.getValue( "STR_ISMNTCYC" ) );
            }else if ("DAYCHG".equals(target)){
					isCyc = isYes( fr.getValue("STR_SIMNTCYC_QUA") );
			 }else if ("CYCTIME".equals(target)){
					// The time is taken as typed; the 00:00 to 23:59 range is only shown in the
					// prompt, and the format is checked later by checkTime in checkErrors.
					cycTime = getCmd( fr.getValue( "STR_CYCTIME_CMD" ) + "<" + "00:00" + " - " + "23:59" + ">" + "(" + cycTime + ")" + ">" );
			 }else {
					printCaution();
			  }
		}

	}


	/**
	 * コンソールモードのクリーンアップ設定情報を表示する。<br>
	 *
	 * @return コンソールモード時のクリーンアップ設定情報表示文字列
	 */
	private String infoCleanup(){
		FrRes fr = FrRes.get( "installer.LocalStrings" );
		StringBuffer str = new StringBuffer(fr.getValue("STR_CLEANUP_CMD") + "\n");
		str.append("------------------------------------------------------------\n");
		str.append("  1 : " + fr.getValue("STR_CLEANUP_TRANS_TIME") + "         : " + cleanupTransTime+"\n");
		str.append("  2 : " + fr.getValue("STR_CLEANUP_DIR") + "   : " );
		// Unlike the other rows, this row's value is finished by createNullWord, which receives
		// the value and the buffer; no line break is appended here.
		createNullWord(cleanupDirTime,str);
		str.append("  3 : " + fr.getValue("STR_KEEPDATE") + "   : " + keepDate+"\n");
		str.append("------------------------------------------------------------");
		return new String(str);
	}

	/**
	 * コンソールモードのクリーンアップ設定処理。<br>
	 *
	 */
	private void configureCleanup(){
		FrRes fr = FrRes.get( "installer.LocalStrings" );
		while(true){
			System.out.println(infoCleanup());
			System.out.println(backCmdList());
			String cmd = getCmd( ">" ).toUpperCase();
			if("1".equals(cmd)){
				// Both cleanup times are taken as typed and validated only in checkErrors.
				cleanupTransTime =  getCmd( fr.getValue( "STR_CLEANUPTRANSTIME_CMD" ) + "<" + "00:00" + " - " + "23:59" + ">" + "(" + cleanupTransTime + ")" + ">" );
			}else if("2".equals(cmd)){
				cleanupDirTime = getCmd( fr.getValue( "STR_CLEANUPDIR_CMD" ) + "<" + "00:00" + " - " + "23:59" + ">" + "(" + cleanupDirTime + ")" + ">" );
			}else if("3".equals(cmd)){
				// Keep days are read through getCmd_NO, like the interval, and the 0 to 999 range
				// is enforced in checkErrors.
				keepDate = String.valueOf(getCmd_NO(fr.getValue( "STR_KEEPDATE_CMD" ) + "(" + keepDate + ")>"));
			}else if("P".equals(cmd)){
				return;
			}else{
				printCaution();
			}
		}
	}

	/**
	 * コンソールモードの振戻し配送設定情報を表示する。<br>
	 *
	 * @return コンソールモード時の振戻し配送設定情報表示文字列
	 */
	private String infoTurnback(){
		FrRes fr = FrRes.get( "installer.LocalStrings" );
		StringBuffer str = new StringBuffer(fr.getValue("CMD_ORIHASIN") + "\n");
		str.append("------------------------------------------------------------\n");
		str.append("  1 : " + fr.getValue("STR_ORIHAISIN") + "       : ");
		// The flag is shown with the yes/no strings, whereas the CAPI and cycle rows use
		// valid/invalid.
		if(isTurnback){
			str.append( fr.getValue( "STR_YES" ) + "\n" );
		}else{
			str.append( fr.getValue( "STR_NO" ) + "\n" );
		}
		str.append("------------------------------------------------------------");
		return new String(str);
	}

	/**
	 * コンソールモードの振戻し配送設定処理。<br>
	 *
	 */
	private void configureTurnBack(){
		FrRes fr = FrRes.get( "installer.LocalStrings" );
		while(true){
			System.out.println(infoTurnback());
			System.out.println(backCmdList());
			String cmd = getCmd( ">" ).toUpperCase();
			if("1".equals(cmd)){
				// The answer from isYes replaces the flag directly; there is no further value to
				// enter for this setting.
				isTurnback = isYes( fr.getValue("STR_ISTURNBACK") );
			}else if("P".equals(cmd)){
				return;
			}else{
				printCaution();
			}
		}

	}
	/**
	 * コンソールモードのＣＡＰＩ設定情報を表示する。<br>
	 *
	 * @return コンソールモード時のＣＡＰＩ設定情報表示文字列
	 */
	private String infoCAPI(){
		FrRes fr = FrRes.get( "installer.LocalStrings" );
		StringBuffer str = new StringBuffer(fr.getValue("CMD_CAPI") + "\n");
		str.append("------------------------------------------------------------\n");
		str.append("  1 : " + fr.getValue("STR_CAPI") + "     : ");
		// The path and parameter rows are listed only while CAPI is on, matching the commands that
		// configureCAPI accepts.
		if(isCAPI){
			str.append( fr.getValue( "STR_VALID" ) + "\n");
			str.append("  2 : " + fr.getValue("STR_CFILEPATH") + "        : " + cFilePath+"\n");
			str.append("  3 : " + fr.getValue("STR_CPARAM") + "               : " + cParam+"\n");
		}else{
			str.append( fr.getValue( "STR_FALSE") + "\n");
		}
		str.append("------------------------------------------------------------");
		return new String(str);
	}
	/**
	 * コンソールモードのＣＡＰＩ設定処理。<br>
	 *
	 */
	private void configureCAPI(){
		FrRes fr = FrRes.get( "installer.LocalStrings" );
		while(true){
			System.out.println(infoCAPI());
			System.out.println(backCmdList());
			String cmd = getCmd( ">" ).toUpperCase();
			if("1".equals(cmd)){
				isCAPI = isYes(fr.getValue( "STR_ISCAPI" ));
			}else if(isCAPI && "2".equals(cmd)){
				if(isCAPI){
					cFilePath = getCmd( fr.getValue( "STR_CFILEPATH_CMD" ) + "(" + cFilePath + ")>" );
				}else{
					cFilePath = getCmd_CR(fr.getValue( "STR_CFILEPATH_CMD" ) + "(" + cFilePath + ")>");
				}
			}else if(isCAPI && "3".equals(cmd)){
					cParam = getCmd_CR(fr.getValue( "STR_CPARAM_CMD" ) + "(" + cParam + ")>");
			}else if("P".equals(cmd)){
				return;
			}else{
				printCaution();
			}
		}
	}
	
	/**
	 * 外部ファイル設定用のパネルを返す。<br>
	 *
	 * @return 外部ファイル設定用パネル
	 */
	private JComponent makeOutFile(){
		FrRes fr= FrRes.get("installer.LocalStrings");

		JLabel title = new JLabel( fr.getValue( "LBL_EXT_SET" ) );	//外部起動設定

		JLabel timerLabel = new JLabel( fr.getValue("LBL_TIMER_LABEL" ),SwingConstants.CENTER); //起動インターバル
		JLabel timerSubLabel = new JLabel( fr.getValue("LBL_SEC") , SwingConstants.LEFT);//秒（０＝停止）
		JLabel outDirLabel = new JLabel( fr.getValue("LBL_OUTDIR"),SwingConstants.CENTER);//起動ファイル作成ディレクトリ
		// The output directory field is filled by setInformation or the browse button and read
		// back as extDir by getInformation.
		outDirField = new LimitedTextField(-1,20,LimitedTextField.NOT_CHECK);
		// The spinner is built with the same INT_TIMER_MIN and INT_TIMER_MAX constants that
		// checkErrors enforces on extTime.
		timer = new SpinTextField(0,INT_TIMER_MIN,INT_TIMER_MAX);

		//ファイルチューザーフィールド用のボタン作成
		JButton btn = new JButton(fr.getValue("LBL_REF"));
		btn.setSize(10,20);
		// The browse button opens the shared chooser in directory mode and writes the chosen path
		// into outDirField.
		addButtonForFileChooser(btn,fc,outDirField,JFileChooser.DIRECTORIES_ONLY);

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		// Each cell gets 10 pixels of space below and to the right, which separates the rows and
		// columns.
		c.insets = new Insets(0, 0, 10, 10);	//パネルの広げ方

		//パネル生成
		JPanel comp = new JPanel(false);
		//指定のレイアウトマネージャを設定
		comp.setLayout(gridbag);
		//配置
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.EAST;	//右より

		// Labels sit in column 0 of rows 3 and 4; GridBagLayout gives empty rows and columns no
		// size, so the unused indexes add no space.
		arrangeComp(timerLabel,0,3,1,1,comp,gridbag,c);
		arrangeComp(outDirLabel,0,4,1,1,comp,gridbag,c);

		c.anchor = GridBagConstraints.CENTER;	//中央よせ
		arrangeComp(timer,1,3,1,1,comp,gridbag,c);
		arrangeComp(timerSubLabel,2,3,1,1,comp,gridbag,c);
		// The directory field spans columns 1 to 5, and the browse button at column 9 ends up
		// directly after it because columns 6 to 8 hold nothing.
		arrangeComp(outDirField,1,4,5,1,comp,gridbag,c);


		c.anchor = GridBagConstraints.WEST;	//左より
		arrangeComp(btn,9,4,1,1,comp,gridbag,c);

		//パネルアレンジ
		return arrangePanel(title,comp,20,10,10,10);
	}

	/**
	 * サイクル設定用のパネルを返す。<br>
	 *
	 * @return サイクル設定用パネル
	 */
	private JComponent makeCycle(){
		FrRes fr = FrRes.get( "installer.LocalStrings" );

		JLabel title = new JLabel( fr.getValue("LBL_CYCLE_TITLE") );
		//サイクル
		cycleLabel = new JLabel(fr.getValue("LBL_CYCLE"));
		//日替わり
		higawariLabel = new JLabel(fr.getValue("LBL_HIGAWARI"));
		//時間
		timerLabel = new JLabel(fr.getValue("LBL_HIGAWARI_TIMER"));

		// The time spinner is wrapped in a horizontal box so it occupies a single grid cell.
		Box box = Box.createHorizontalBox();
		//時間選択ドロップボックス
		try{
			// A DateValueException from building the spinner is logged, and the whole process then
			// ends through System.exit(1).
			timeHgw = new SpinDatePanel(2,"0000");
		}catch(vic.jplan.swing.DateValueException e){
			LogFileOut.println("Create SpinDatePanel failed.:" + "cycTime= " + cycTime + "\n"  + " e= " + e,this,e);
			System.exit(1);
		}
		box.add(timeHgw);

		// The cycle-update checkbox is shown only under option 16384 or 32, which setInformation
		// applies.
		choiceCyc = new JCheckBox( fr.getValue("CHK_CHOICECYC") );
		//サイクル更新リスナー
		choiceCyc.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		    	// The listener reads choiceHgw, which is created a few lines below; that is still
		    	// before any click can fire.
		    	boolean enableCyc = choiceCyc.isSelected();
		    	boolean enableHgw = choiceHgw.isSelected();

		    	// Unticking cycle update greys out the daily-change row and the time but keeps
		    	// both checkbox states, and the time stays enabled only when both boxes are
		    	// ticked.
		    	higawariLabel.setEnabled(enableCyc);
		    	choiceHgw.setEnabled(enableCyc);
		    	/*サイクル*/
				timerLabel.setEnabled( enableCyc && enableHgw );
				timeHgw.setDatePanelEnabled( enableCyc && enableHgw );				
		    }
		});

		choiceHgw = new JCheckBox( fr.getValue("CHK_CHOICEHGW") );
		//時間リスナー
		choiceHgw.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		    	// The time follows choiceHgw alone here, because choiceHgw can only be clicked
		    	// while enabled, and both the cycle listener and getCycle enable it only when
		    	// cycle update is on.
		    	boolean enableHgw = choiceHgw.isSelected();
				timerLabel.setEnabled( enableHgw );
				timeHgw.setDatePanelEnabled( enableHgw );
		    }
		});

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(0, 0, 10, 10);	//パネルの広げ方


		//パネル生成
		JPanel comp = new JPanel(false);
		//指定のレイアウトマネージャを設定
		comp.setLayout(gridbag);

		//配置
		c.anchor = GridBagConstraints.WEST;	//左より
		// Labels take column 0 of rows 0 to 2, and the two checkboxes and the time box take column
		// 1 of the same rows.
		arrangeComp(cycleLabel,			0,0,1,1,comp,gridbag,c);	//サイクル
		arrangeComp(higawariLabel,		0,1,1,1,comp,gridbag,c);	//日替わり
		arrangeComp(timerLabel,			0,2,1,1,comp,gridbag,c);	//時間
		c.weightx = 0.0;	//コンポーネントの横幅の変更率指定
		c.anchor = GridBagConstraints.WEST;	//左より
		arrangeComp(choiceCyc,		1,0,1,1,comp,gridbag,c);
		arrangeComp(choiceHgw,		1,1,1,1,comp,gridbag,c);
		arrangeComp(box,			1,2,1,1,comp,gridbag,c);
		//パネルアレンジ
		return arrangePanel(title,comp,20,10,10,10);
	}

	/**
	 * クリーンアップ設定用のパネルを返す。<br>
	 *
	 * @return クリーンアップ設定用パネル
	 */
	private JComponent makeCleanUp(){
		FrRes fr = FrRes.get( "installer.LocalStrings" );
		//クリーンアップ
		JLabel title = new JLabel(fr.getValue("LBL_CLEAN_TITLE"));
		//転送・削除・受付
		JLabel timeTransLabel = new JLabel(fr.getValue("LBL_TIMETRANS"));
		//DIR
		JLabel dirLabel = new JLabel(fr.getValue("LBL_DIR"));
		//文書保存期間（日）
		JLabel fileDelLabel = new JLabel(fr.getValue("LBL_FILEDELLABEL"));
		JLabel fileDelSubLabel = new JLabel(fr.getValue("LBL_FILEDELSUB"));

		Box boxForTrans = Box.createHorizontalBox();
		Box boxForDir = Box.createHorizontalBox();
		//時間選択ドロップボックス
		try{
			// Two independent spinners hold the transfer cleanup time and the directory cleanup
			// time; a failure to build either one ends the process, as in makeCycle.
			timeTrans = new SpinDatePanel(2,"0000");
			timeCleanDir = new SpinDatePanel(2,"0000");
		}catch(vic.jplan.swing.DateValueException e){
			LogFileOut.println("Create SpinDatePanel failed : cleanup " + cycTime + "\n"  + " e= " + e,this,e);
			System.exit(1);
		}
		boxForTrans.add(timeTrans);
		boxForDir.add(timeCleanDir);


		//文書削除の日数
		fileDelDate  = new SpinTextField(0,999,0);

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(0, 0, 10, 10);	//パネルの広げ方
		// An ipadx of 20 adds 20 pixels to the width of every component placed with these
		// constraints.
		c.ipadx = 20;

		//パネル生成
		JPanel comp = new JPanel(false);
		//指定のレイアウトマネージャを設定
		comp.setLayout(gridbag);
		//配置
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.WEST;	//左より

		// Rows 3 to 5 hold transfer time, directory time and keep days, with labels in column 0.
		arrangeComp(timeTransLabel,0,3,1,1,comp,gridbag,c);
		arrangeComp(dirLabel,0,4,1,1,comp,gridbag,c);
		arrangeComp(fileDelLabel,0,5,1,1,comp,gridbag,c);

		c.anchor = GridBagConstraints.CENTER;	//中央よせ
		// The time boxes span four columns, while the days field takes one column and its unit
		// label sits at column 2.
		arrangeComp(boxForTrans,1,3,4,1,comp,gridbag,c);
		arrangeComp(boxForDir,1,4,4,1,comp,gridbag,c);
		arrangeComp(fileDelDate,1,5,1,1,comp,gridbag,c);

		c.anchor = GridBagConstraints.EAST;	//右より
		arrangeComp(fileDelSubLabel,2,5,1,1,comp,gridbag,c);


		//パネルアレンジ
		return arrangePanel(title,comp,20,10,10,10);
	}

	/**
	 * 振戻し配送設定用のパネルを返す。<br>
	 *
	 * @return 振戻し配送設定用パネル
	 */
	private JComponent makeTurnbackDeliver(){
		FrRes fr = FrRes.get( "installer.LocalStrings" );

		JLabel title = new JLabel( fr.getValue("LBL_TURNBACK_TITLE") );
		//原送りハイセン
		JLabel turnbackLabel = new JLabel(fr.getValue("LBL_TRUNBACK"));

		// The checkbox state is set by getTurnback and read back into isTurnback by
		// getInformation.
		choiceTurnback = new JCheckBox( fr.getValue("CHK_TRUNBACK") );
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(0, 0, 10, 10);	//パネルの広げ方
		c.ipadx = 20;

		//パネル生成
		JPanel comp = new JPanel(false);
		//指定のレイアウトマネージャを設定
		comp.setLayout(gridbag);

		//配置
		c.anchor = GridBagConstraints.WEST;	//左より
		arrangeComp(turnbackLabel,0,3,1,1,comp,gridbag,c);

		c.anchor = GridBagConstraints.EAST;	//右に付く
		// The label goes in column 0 and the checkbox in column 1, both on row 3.
		arrangeComp(choiceTurnback,1,3,1,1,comp,gridbag,c);

		//パネルアレンジ
		return arrangePanel(title,comp,20,10,10,10);
	}
	/**
	 * CAPI設定用のパネルを返す。<br>
	 *
	 * @return CAPI設定用パネル
	 */
	private JComponent makeCAPI(){
		FrRes fr = FrRes.get( "installer.LocalStrings" );

		JLabel title = new JLabel( fr.getValue("LBL_CAPI_TITLE") );
		JLabel modeCAPILabel = new JLabel(fr.getValue("STR_CAPI"));
		filePathLabel = new JLabel(fr.getValue("STR_CFILEPATH"));
		paramLabel = new JLabel(fr.getValue("STR_CPARAM"));

		// The path and parameter fields are filled by getCAPI when panel7 is set, and they are
		// greyed out together with their labels.
		filePathField = new LimitedTextField(-1,20,LimitedTextField.NOT_CHECK);

		paramField = new LimitedTextField(-1,20,LimitedTextField.NOT_CHECK);
		choiceCAPI = new JCheckBox( fr.getValue("CHK_CHOICECYC") );
		//CAPI有効切替リスナー
		choiceCAPI.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		    	boolean enable = choiceCAPI.isSelected();
		    	filePathLabel.setEnabled(enable);
		    	paramLabel.setEnabled( enable );
		    	filePathField.setEnabled(enable);
		    	paramField.setEnabled(enable);
		    	btnCAPI.setEnabled(enable);
		    }
		});

		//ファイルチューザーフィールド用のボタン作成
		btnCAPI = new JButton(fr.getValue("LBL_REF"));
		// This browse button uses the files-only overload, so it fills filePathField with a file
		// path.
		addButtonForFileChooser(btnCAPI,fc,filePathField);

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(0, 0, 10, 10);	//パネルの広げ方


		//パネル生成
		JPanel comp = new JPanel(false);
		//指定のレイアウトマネージャを設定
		comp.setLayout(gridbag);
		//配置
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.WEST;	//左より

		arrangeComp(modeCAPILabel,0,3,1,1,comp,gridbag,c);
		arrangeComp(filePathLabel,0,4,1,1,comp,gridbag,c);
		arrangeComp(paramLabel,0,5,1,1,comp,gridbag,c);

		c.anchor = GridBagConstraints.CENTER;	//中央よせ
		arrangeComp(choiceCAPI,1,3,1,1,comp,gridbag,c);
		// The two text fields span columns 1 to 3, and the browse button sits at column 4 of the
		// path row.
		arrangeComp(filePathField,1,4,3,1,comp,gridbag,c);
		arrangeComp(paramField,1,5,3,1,comp,gridbag,c);


		c.anchor = GridBagConstraints.EAST;	//右より
		arrangeComp(btnCAPI,4,4,1,1,comp,gridbag,c);

		//パネルアレンジ
		return arrangePanel(title,comp,20,10,10,10);
	}
	/**
	 * インストールプロパティからデータを読み込み、パネルに反映させる。<br>
	 *
	 * @param obj ダミー。何を渡してもいい。
	 * @throws StepException インストールを中止する場合に投げられる。
	 */
	public void setInformation(Object obj) throws StepException {
		FrRes fr = FrRes.get( "installer.LocalStrings" );
		LogFileOut.println(fr.getValue( "LOG_FIRST" ) + isFirst,this);
		// FS is captured here and used later by getExternal and by exec, so exec relies on
		// setInformation having run first.
		FS = jpf.getFS();
		// When isBasic is true, every loader replaces its value with the default or stored one,
		// discarding anything entered earlier.
		isBasic =  ipro.isBasic();
		LogFileOut.println("isBasic? " + isBasic ,this);
		LogFileOut.println("checkDomainName=" + checkDomainName,this);
		// On the first call the domain is compared with the "before domain" property; on later
		// calls it is compared with the domain remembered last time, which is replaced when it
		// differs. For example, if the first call sees A and the before domain is A, the result is
		// same; a next call with B gives different and remembers B; a following call with B gives
		// same again.
		String dn = jpf.getDomainName();
		if(checkDomainName == null){
			isSameDomain = dn.equals(ipro.get( "before domain" ));
			checkDomainName = dn;
		}else{
			isSameDomain = dn.equals(checkDomainName);
			if(isSameDomain != true){
				checkDomainName = dn;
			}
		}
		LogFileOut.println("after checkDomainName=" + checkDomainName,this);
		LogFileOut.println("isSameDomain?=" + isSameDomain,this);
		
		// All four loaders read isFirst before it is cleared below, so on the first pass the
		// boolean settings are always loaded.
		getExternal();
		getCycle();
		getCleanup();
		getTurnback();
		// From here on, boolean settings survive returning to this step unless isBasic is set or
		// the domain changed.
		isFirst = false;
		// tabbedPane exists only after getPanel has run, so in console mode the widget visibility
		// is left alone.
		if (tabbedPane != null){
			tabbedPane.setSelectedIndex(0);
		    boolean isZTCP = ipro.isOption(16384);
		    boolean isZBSC = ipro.isOption(32);
			// The cycle-update checkbox is shown and enabled only under option 16384 or 32, the
			// same rule infoCycle applies to its console row.
			boolean enable =  isZTCP || isZBSC;
			cycleLabel.setVisible(enable);
			cycleLabel.setEnabled(enable);
			choiceCyc.setVisible(enable);
			choiceCyc.setEnabled(enable);
		}
		LogFileOut.println("-- " + fr.getValue("OUT_BEFORE_INFO")  + " --",this);
		LogFileOut.println("extTime          = " + extTime,this);
		LogFileOut.println("isMntCyc         = " + isMntCyc,this);
		LogFileOut.println("isCyc            = " + isCyc,this);
		LogFileOut.println("cycTime          = " + cycTime,this);
		LogFileOut.println("cleanupTransTime = " + cleanupTransTime,this);
		LogFileOut.println("cleanupDirTime   = " + cleanupDirTime,this);
		LogFileOut.println("keepDate         = " + keepDate,this);
		LogFileOut.println("isTurnback       = " + isTurnback,this);

	}

	/**
	 * プロパティから外部ファイル設定情報を読み込む。
	 *
	 */
	private void getExternal(){
		if(ipro.isNew()){
	    	// A value is reloaded when it is unset, when in basic mode, or when the domain
	    	// changed; otherwise the user's earlier entry is kept.
	    	if(extTime == null || isBasic || !isSameDomain){
	            extTime = DEFAULT_EXT_TIME;
	    	}
	    	if(extDir == null || isBasic || !isSameDomain){
	            // The default directory is dataDir, then FS, then "external"; for example, dataDir
	            // /opt/data with FS "/" gives /opt/data/external.
	            extDir = ipro.getProperty( "dataDir" ) + FS + "external";
	    	}
		}if(ipro.isUpdate()){
	    	// This update block is a separate if, not an else, so whenever isUpdate is true the
	    	// stored exttimer and extdir values are used.
	    	if(extTime == null || isBasic || !isSameDomain){
			    extTime = jpf.get("prop","exttimer");
	    	}
	    	if(extDir == null || isBasic || !isSameDomain){
			    extDir =  jpf.get("prop","extdir");
	    	}
		}
		// Widgets are written only when the external tab was built, so console mode only updates
		// the fields.
		if (panel1 != null){
			timer.setText(extTime);
			outDirField.setText(extDir);
		}
	}

	/**
	 * プロパティからサイクル設定情報を読み込む。
	 *
	 */
	private void getCycle()  throws StepException{
		if(ipro.isNew()){
	    	// Boolean settings use isFirst instead of a null check to decide whether to reload.
	    	if(isFirst || isBasic || !isSameDomain){
	    		isMntCyc = true;
	    		isCyc = true;
	    	}
	    	if(cycTime == null || isBasic || !isSameDomain){
			    // A new install starts with daily change on at DEFAULT_DCHG_TIME, 00:05.
			    cycTime = DEFAULT_DCHG_TIME;
	    	}
		}if(ipro.isUpdate()){
	    	if(isFirst || isBasic || !isSameDomain){
			    String val = jpf.get("else","cycle");
			    // A missing or empty stored cycle value leaves isMntCyc as it was, which is true
			    // right after initialize.
			    if(val != null && val.length() > 0){
			        isMntCyc = Boolean.valueOf(val).booleanValue();
			    }
			    // Boolean.valueOf returns false for null or any text other than "true" in any
			    // case, so a missing cyc key turns the daily change off.
			    isCyc = Boolean.valueOf(jpf.get("prop","cyc")).booleanValue();
	    	}
	    	if(cycTime == null || isBasic || !isSameDomain){
	    	        // The stored cyctime is in HH:MM form, the same form setProperties writes.
	    	        cycTime =  jpf.get("prop","cyctime");
	    	}
		}
		if(panel2 != null){

			choiceCyc.setSelected(isMntCyc);
			choiceHgw.setSelected(isCyc);
			try{
				LogFileOut.println("perse time cycTime" +  cycTime,this);
				// parseTime drops the colon for the spinner, turning 00:05 into 0005, and cycTime
				// stays in that form until getInformation restores the colon. A null or malformed
				// time throws; the exception is caught and logged, and the spinner is not updated.
				cycTime = parseTime(cycTime);
	        	timeHgw.setDateValue(cycTime);
			}catch (Exception e){
				LogFileOut.println("ERROR: cycTime = " + cycTime,this,e);
			}
			// Enablement here repeats what the two checkbox listeners compute, so the panel opens
			// in a consistent state.
			higawariLabel.setEnabled(isMntCyc);
			choiceHgw.setEnabled(isMntCyc);
			timerLabel.setEnabled(isMntCyc && isCyc);
			timeHgw.setDatePanelEnabled(isMntCyc && isCyc);
		}

	}
	/**
	 * プロパティからクリーンアップ設定情報を読み込む。
	 *
	 */
	private void getCleanup(){
    	// This uses the same reload rule as getExternal, but the new/update test sits inside, so a
    	// value is replaced only when one of those modes applies.
    	if(cleanupTransTime == null || isBasic || !isSameDomain){
			if(ipro.isNew()){
			    cleanupTransTime = DEFAULT_CNAP_TIME;
			}if(ipro.isUpdate()){
			    // For an update, the stored cleanup, cleanup_dir and cleanup_keep keys are read
			    // from the prop section.
			    cleanupTransTime = jpf.get("prop","cleanup");
			}
    	}
    	if(cleanupDirTime == null || isBasic || !isSameDomain){
			if(ipro.isNew()){
			    cleanupDirTime = DEFAULT_CNAP_TIME;
			}if(ipro.isUpdate()){
			    cleanupDirTime = jpf.get("prop","cleanup_dir");
			}
    	}
    	if(keepDate == null || isBasic || !isSameDomain){
			if(ipro.isNew()){
			    // A new install keeps documents DEFAULT_DATE, 10, days, and both cleanup times
			    // start at 00:30.
			    keepDate = DEFAULT_DATE;
			}if(ipro.isUpdate()){
			    keepDate = jpf.get("prop","cleanup_keep");
			}
    	}
    	try{
	    	if(panel3 != null){
	        	// Both times are converted to HHMM for the spinners. An exception at any step
	        	// skips the remaining widget updates, so a bad transfer time also leaves the
	        	// directory time and the days field unset.
	        	cleanupTransTime = parseTime(cleanupTransTime);
	        	cleanupDirTime   = parseTime(cleanupDirTime);
	        	timeTrans.setDateValue(cleanupTransTime);
			    timeCleanDir.setDateValue(cleanupDirTime);
			    fileDelDate.setText(keepDate);
	    	}
    	}catch (Exception e){
		    LogFileOut.println("ERROR: BAD val= " + cycTime,this,e);
    	}
	}


	/**
	 * プロパティから原送りハイセン設定情報を読み込む。
	 *
	 */
	private void getTurnback(){
    	// New installs turn turnback on; updates read stenkai from the else section, and a missing
    	// or empty value keeps the current flag.
    	if(isFirst || isBasic || !isSameDomain){
			if(ipro.isNew()){
			    isTurnback = true;
			}if(ipro.isUpdate()){
			    String val = jpf.get("else","stenkai");
			    if(val != null && val.length() > 0){
			        isTurnback = Boolean.valueOf(val).booleanValue();
		    	}
			}
    	}
		// The checkbox is updated only when the turnback tab exists.
		if(panel6 != null){
		    choiceTurnback.setSelected(isTurnback);
		}
	}

	/**
	 * プロパティからCAPI設定情報を読み込む。
	 *
	 */
	private void getCAPI(){
    	// CAPI is loaded under the same isFirst, basic and domain rule as the other booleans; a
    	// missing capi key reads as false.
    	if(isFirst || isBasic || !isSameDomain){
			if(ipro.isNew()){
				isCAPI = false;
			}if(ipro.isUpdate()){
				isCAPI = Boolean.valueOf(jpf.get("else","capi")).booleanValue();
			}
    	}
    	// The default CAPI program path is installDir/capi/lib, followed by a Windows or
    	// non-Windows file name chosen by isWindows.
    	if(cFilePath == null || isBasic || !isSameDomain){
			if(ipro.isNew()){
		        FS = jpf.getFS();
				if(ipro.isWindows()){
				    cFilePath = ipro.getProperty("installDir")+ FS + "capi" + FS + "lib" + FS + "capidll.exe";
				}else{
				    cFilePath = ipro.getProperty("installDir")+ FS + "capi"+ FS + "lib" + FS + "Jftcapi.a";
				}
			}if(ipro.isUpdate()){
				cFilePath = jpf.get("else","cproc");
			}
    	}
    	// The parameter uses the flag's reload rule rather than a null check, defaulting to
    	// DEFAULT_PARAM on a new install.
    	if(isFirst || isBasic || !isSameDomain){
			if(ipro.isNew()){
				cParam = DEFAULT_PARAM;
			}if(ipro.isUpdate()){
				cParam =jpf.get("else","cpara");
			}
    	}
		// When the CAPI panel exists, the fields are filled and all CAPI widgets are enabled to
		// match the flag, as the checkbox listener does.
		if(panel7 != null){
		    choiceCAPI.setSelected(isCAPI);
		    filePathField.setText(cFilePath);
		    paramField.setText(cParam);
		    filePathLabel.setEnabled(isCAPI);
		    paramLabel.setEnabled(isCAPI);
		    filePathField.setEnabled(isCAPI);
		    paramField.setEnabled(isCAPI);
		    btnCAPI.setEnabled(isCAPI);
		}
	}

	/**
	 * 「時:分」の文字列から、区切りを除いた時分の文字列を取り出す。<br>
	 *
	 * @param time 「時:分」の文字列
	 * @return 区切りなしの時分の文字列
	 */
	private String parseTime(String time){
		// Keeps the first two and last two characters, so 12:34 becomes 1234, and an already
		// stripped 1234 stays 1234. A null input throws NullPointerException, and input shorter
		// than two characters throws StringIndexOutOfBoundsException.
		int len = time.length();
		return time.substring(0,2) + time.substring(len - 2,len);
	}

	/**
	 * 区切りなしの時分の文字列に、区切り「:」をつける。<br>
	 *
	 * @param val 区切りなしの時分の文字列
	 * @return 「時:分」の文字列
	 */
	private String synthesisTime(String val){
		int len = val.length();
		// Inserts a colon between the first two and last two characters, so 0005 becomes 00:05,
		// and 00:05 maps to itself.
		return val.substring(0,2) + ":" + val.substring(len - 2,len);
	}


	/**
	 * パネルから入力情報を取得する。<br>
	 *
	 * @throws StepException インストールを中止する場合に投げられる。
	 */
	public Object getInformation() throws StepException {
		FrRes fr = FrRes.get( "installer.LocalStrings" );
		// panel is set only in GUI mode; in console mode the fields already hold the typed values
		// and go straight to checkErrors.
		if(panel != null){
			extTime = timer.getText();
			extDir = outDirField.getText();

			isMntCyc = choiceCyc.isSelected();
			isCyc = choiceHgw.isSelected();
			try{
				// The spinner may reject its content. That stops the step only when cycle update
				// and daily change are both on; otherwise the time falls back to 0000, and
				// checkErrors then tests it with checkTime.
				cycTime = timeHgw.getDateValue();
				cycTime = synthesisTime(cycTime);
			}catch (Exception e){
				//チェックボックス選択状態を判断
				if(isMntCyc && isCyc){
					// The step switches to the offending tab and focuses the widget before
					// throwing, so the user lands on the field that needs correcting.
					tabbedPane.setSelectedComponent(panel2);
					timeHgw.requestFocus();
					String str = fr.getValue("CMD_CYC");
					str += "\n";
					str += fr.getValue("LOG_CYC_TIME_ERR");
					throw new StepException(this,str,null);
				}
				cycTime = "0000";
			}
			try{
				// Cleanup times are always required, so any failure reading either spinner aborts
				// the step.
				cleanupTransTime = timeTrans.getDateValue();
				cleanupTransTime = synthesisTime(cleanupTransTime);
			}catch (Exception e){
				tabbedPane.setSelectedComponent(panel3);
				timeTrans.requestFocus();
				String str = fr.getValue("LOG_CLEANUP_ERR");
				throw new StepException(this,str,null);
			}
			try{
				cleanupDirTime   = timeCleanDir.getDateValue();
				cleanupDirTime = synthesisTime(cleanupDirTime);
			}catch (Exception e){
				tabbedPane.setSelectedComponent(panel3);
				timeCleanDir.requestFocus();
				String str = fr.getValue("LOG_DIR_CLEANUP_TIME_ERR");
				throw new StepException(this,str,null);
			}
			// The days text is taken unchecked here and range-checked in checkErrors.
			keepDate = fileDelDate.getText();
			isTurnback = choiceTurnback.isSelected();
		}
		// Validation runs in both GUI and console mode, on the fields rather than the widgets.
		checkErrors();

		LogFileOut.println("==<< " + fr.getValue("OUT_AFTER_INFO") + " >>==",this);
		LogFileOut.println("extTime          = " + extTime,this);
		LogFileOut.println("extDir           = " + extDir,this);
		LogFileOut.println("isMntCyc         = " + isMntCyc,this);
		LogFileOut.println("isCyc            = " + isCyc,this);
		LogFileOut.println("cycTime          = " + cycTime,this);
		LogFileOut.println("cleanupTransTime = " + cleanupTransTime,this);
		LogFileOut.println("cleanupDirTime   = " + cleanupDirTime,this);
		LogFileOut.println("keepDate         = " + keepDate,this);
		LogFileOut.println("isTurnback       = " + isTurnback,this);
		LogFileOut.println("isCAPI           = " + isCAPI,this);
		// Results are kept in the fields for exec; the return value carries nothing.
		return null;
	}

	/**
	 * 各項目のエラーチェックを行う。<br>
	 *
	 * @throws StepException インストールを中止する場合に投げられる。
	 */
	private void checkErrors() throws StepException{
		// Checks run in tab order and throw on the first failure, so each attempt reports exactly
		// one problem.
		FrRes fr = FrRes.get( "installer.LocalStrings" );
		//文字列未入力のチェック
		if(!checkNull(extTime)){
			// timer is null in console mode, so tab switching and focus happen only when getPanel
			// has built the widgets, tabbedPane included.
			if(timer != null){
				tabbedPane.setSelectedComponent(panel1);
				timer.requestFocus();
			}
			String str = fr.getValue("LOG_EXTFILE_ERR");	//起動インターバルが未設定のため、インストールを中止します。
			throw new StepException(this,str,null);
		}
		// The range test uses the same constants as the spinner. MessageFormat fills any {0} and
		// {1} placeholders in the message with "0" and "999".
		if(!checkLimited(extTime,INT_TIMER_MIN,INT_TIMER_MAX)){
			if(timer != null){
				tabbedPane.setSelectedComponent(panel1);
				timer.requestFocus();
			}
			//起動インターバルが整数値の範囲指定（0～999）ではありません。<br>インストールを中止します。
			String str = fr.getValue("LOG_INT_TIMER_ERR");
			//0～999に範囲指定してください。
			Object[] args = {String.valueOf(INT_TIMER_MIN),String.valueOf(INT_TIMER_MAX)};
            MessageFormat format = new MessageFormat(str);
            str = format.format(args);
			throw new StepException(this,str,null);
		}

		// Directory validation is delegated; the field, tab and pane are passed along so the check
		// can focus the field when it fails.
		checkDir(extDir,fr.getValue("STR_EXT_FILE"),fr.getValue("STR_EXT_DIR"),outDirField,panel1,tabbedPane,true);

		//日替わり時間の未入力を判断
		if(!checkNull(cycTime)){
			if(isMntCyc && isCyc){
				//時間が指定されていません。
				if(timeHgw != null){
					tabbedPane.setSelectedComponent(panel2);
					timeHgw.requestFocus();
				}
				String str = fr.getValue("LOG_CYC_DAYCHG");
				throw new StepException(this,str,null);
			}
			cycTime = "00:00";	//設定なしは0：00
		}

		// An invalid cycle time is tolerated the same way, so a time that is never used cannot
		// block the install.
		if(!checkTime(cycTime)){
			if(isMntCyc && isCyc){
				//サイクル更新指定で、時間が正しくない場合
				if(timeHgw != null){
					tabbedPane.setSelectedComponent(panel2);
					timeHgw.requestFocus();
				}
				String str = fr.getValue("LOG_CYC_TIME_ERR");
				throw new StepException(this,str,null);
			}
			cycTime = "00:00";	//設定なしは0：00
		}


		// Both cleanup times must be present and valid regardless of any switch.
		if(!checkNull(cleanupTransTime)){
			//クリーンアップ時間が設定されていない場合
			if(timeTrans != null){
				tabbedPane.setSelectedComponent(panel3);
				timeTrans.requestFocus();
			}
			String str = fr.getValue("LOG_NOT_INPUT_TIME");
			throw new StepException(this,str,null);
		}
		if(!checkTime(cleanupTransTime)){
			//クリーンアップ時間が正しくない場合
			if(timeTrans != null){
				tabbedPane.setSelectedComponent(panel3);
				timeTrans.requestFocus();
			}
			String str = fr.getValue("LOG_CLEANUP_ERR");
			throw new StepException(this,str,null);
		}
		if(!checkNull(cleanupDirTime)){
			//クリーンアップ時間が設定されていない場合
			if(timeCleanDir != null){
				tabbedPane.setSelectedComponent(panel3);
				timeCleanDir.requestFocus();
			}
			String str = fr.getValue("LOG_CLEANUP_NOT_INPUT_TIME");
			throw new StepException(this,str,null);
		}
		if(!checkTime(cleanupDirTime)){
			//クリーンアップ時間が正しくない場合
			if(timeCleanDir != null){
				tabbedPane.setSelectedComponent(panel3);
				timeCleanDir.requestFocus();
			}
			String str = fr.getValue("LOG_DIR_CLEANUP_TIME_ERR");
			throw new StepException(this,str,null);
		}


		// Keep days must be present and within 0 to 999, and the spinner is focused on failure
		// when it exists.
		if(!checkNull(keepDate)){
			//保存日数が設定されていない場合
			if(fileDelDate != null){
				tabbedPane.setSelectedComponent(panel3);
				fileDelDate.requestFocus();
			}
			String str = fr.getValue("LOG_CLEANUP_1");
			throw new StepException(this,str,null);
		}

		//保存日数が範囲（0~999）外の場合
		if(!checkLimited(keepDate,0,999)){
			if(fileDelDate != null){
				tabbedPane.setSelectedComponent(panel3);
				fileDelDate.requestFocus();
			}
			String str = fr.getValue("LOG_CLEANUP_2");
			throw new StepException(this,str,null);
		}
	}

	/**
	 * ステップのアクションを実行する。<br>
	 *
	 * @return 特に0でいい。
	 * @throws StepException インストールを中止する場合に投げられる。
	 */
	public int exec() throws StepException {
		LogFileOut.println("exec() start",this);
		try{
			// If the DIR_CHANGED property is present at all, extDir is reset to dataDir/external,
			// overriding the user's entry, using the FS captured in setInformation.
			if(ipro.getProperty("DIR_CHANGED") != null){
			    //外部ファイルのディレクトリを変更
			    extDir = ipro.getProperty("dataDir") + FS + "external";
			}
			// Nothing is written unless this is an update or a new install.
			if(ipro.isUpdate() || ipro.isNew()){
				setProperties();

				// cfgdir must be read before setCycle and setTurnback, which build template paths
				// from it when they copy in missing AO entries.
				cfgdir = ipro.getConfig();
				setExternal();
				setCycle();
				setCleanup();
				setTurnback();
			}

		}catch(Exception e){
			// Any exception from the writers is wrapped in a StepException with the
			// ERR_UPDATE_BASIC_INFO message and the cause attached.
			FrRes fr = FrRes.get( "installer.LocalStrings" );
			throw new StepException(this,fr.getValue("ERR_UPDATE_BASIC_INFO"),e);
		}
		LogFileOut.println("exec end",this);
		return 0;
	}

	/**
	 * プロパティファイルを設定する。<br>
	 */
	private void setProperties(){
		// cyctime and both cleanup times are written in HH:MM form. Booleans are written as "true"
		// or "false", and process/manage is always "false".
		jpf.put("prop", "exttimer",extTime);
		jpf.put("prop", "extdir", extDir);
		jpf.put("else", "cycle", Boolean.valueOf( isMntCyc ).toString());
		jpf.put("prop", "cyc", Boolean.valueOf(isCyc).toString());
		jpf.put("prop", "cyctime", cycTime);
		jpf.put("prop", "cleanup", cleanupTransTime);
		jpf.put("prop", "cleanup_dir", cleanupDirTime);
		jpf.put("prop", "cleanup_keep", keepDate);
		jpf.put("else", "stenkai" , Boolean.valueOf(isTurnback).toString());
		jpf.put("else", "capi" , Boolean.valueOf(isCAPI).toString());
		jpf.put("process", "manage" , Boolean.valueOf(false).toString());
	}

	/**
	 * 外部ファイル設定をセットする。<br>
	 */
	private void setExternal(){
        // The register definition's external-file AO, found by its resource-bundle name, receives
        // the interval as T1Timer and the directory as FileDir.
        JftDefFile register = getDefFile(ipro.AOM_REGISTER);
		FrRes fr = FrRes.get( "installer.LocalStrings" );
        AOProperty aop = register.getAO(fr.getValue("AO_DEF_EXTFILE"));
	    aop.getAOMProperty("T1Timer").setProperty(extTime);
	    aop.getAOMProperty("FileDir").setProperty(extDir);
	}

	/**
	 * サイクル設定をセットする。<br>
	 */
	private void setCycle() throws Exception{
		JftDefFile control = getDefFile(ipro.AOM_CONTROL);
	    FrRes fr = FrRes.get( "installer.LocalStrings" );
        // aop is null when the control definition has no daily-reset AO yet.
        AOProperty aop = control.getAO(fr.getValue("AO_DEF_DAILYRESET"));
        LogFileOut.println(fr.getValue("AO_DEF_DAILYRESET") + "= " + isMntCyc,this);
	    if (isMntCyc){
		    if(aop == null){
			    // A missing AO is copied from the Control AOM.def template, opened read-only, and
			    // is then fetched again from control so the edits apply to the entry control
			    // holds.
			    JftDefFile def = new JftDefFile( cfgdir + FS + "Control" , "AOM.def" );
                def.setReadOnly();
		        control.addAO(def.getAO(fr.getValue("AO_DEF_DAILYRESET")));
				aop = control.getAO(fr.getValue("AO_DEF_DAILYRESET"));
		    }
		    // TimerEnabled carries the daily-change switch, and TimerTime carries the HH:MM time.
		    aop.getAOMProperty("TimerEnabled").setProperty(Boolean.valueOf(isCyc).toString());
		    aop.getAOMProperty("TimerTime").setProperty(cycTime);
		}else{
	 	    LogFileOut.println("control\t" + fr.getValue("LOG_DAILYRESET_DEL"),this);
		    // With cycle update off, the whole daily-reset AO is removed rather than disabled.
		    control.removeAO(fr.getValue("AO_DEF_DAILYRESET"));
		}
	}
	/**
	 * クリーンアップ設定をセットする。<br>
	 */
	private void setCleanup(){
	    FrRes fr = FrRes.get( "installer.LocalStrings" );
		JftDefFile control =  getDefFile(ipro.AOM_CONTROL);
		JftDefFile file =  getDefFile(ipro.AOM_FILE);

		// The control-side cleanup AO receives the transfer cleanup time.
		AOProperty aop = control.getAO(fr.getValue("AO_DEF_CLEANUPSH"));
	    aop.getAOMProperty("TimerTime").setProperty(cleanupTransTime);

	    // The file-side cleanup AO receives the directory cleanup time and the keep days, and it
	    // also collects the target entries below.
	    aop = file.getAO(fr.getValue("AO_DEF_CLEANUPDIR"));
	    aop.getAOMProperty("TimerTime").setProperty(cleanupDirTime);
	    aop.getAOMProperty("KeepDays").setProperty(keepDate);
	    AOMProperty p = null;
	    // Two fixed groups are added here: TargetDir1, the Tomcat logs directory, with five file
	    // names, and TargetDir2 with one. updateCleanUpDir then extracts every TargetDir and
	    // TargetFile entry and renumbers them all.
	    p = new AOMProperty("TargetDir1",AOMProperty.String);
	    p.setProperty(jpf.getProperty("vic.aom.tomcat.dir") + FS + "logs");
	    aop.addAOMProperty(p);
	    p = new AOMProperty("TargetFile1-1",AOMProperty.String);
	    p.setProperty("catalina");			// 追加分
	    aop.addAOMProperty(p);
	    p = new AOMProperty("TargetFile1-2",AOMProperty.String);
	    p.setProperty("localhost");			// 追加分
	    aop.addAOMProperty(p);
	    p = new AOMProperty("TargetFile1-3",AOMProperty.String);
	    p.setProperty("admin");				// 追加分
	    aop.addAOMProperty(p);
	    p = new AOMProperty("TargetFile1-4",AOMProperty.String);
	    p.setProperty("host-manager");		// 追加分
	    aop.addAOMProperty(p);
	    p = new AOMProperty("TargetFile1-5",AOMProperty.String);
	    p.setProperty("manager");			// 追加分
	    aop.addAOMProperty(p);

	    p = new AOMProperty("TargetDir2",AOMProperty.String);
	    // The second target directory comes from the vic.aom.dir.na property.
	    p.setProperty(jpf.getProperty("vic.aom.dir.na"));
	    aop.addAOMProperty(p);
	    p = new AOMProperty("TargetFile2-1",AOMProperty.String);
	    p.setProperty("QM");				// 追加分
	    aop.addAOMProperty(p);

	    updateCleanUpDir(aop);

	}

	/**
	 * クリーンアップ設定配列に、指定のディレクトリ情報を追加する。
	 *
	 * @param aop クリーンアップ情報を含むオブジェクト。
	 */
	private void updateCleanUpDir(AOProperty aop){
		// All TargetDir/TargetFile entries are moved out of aop into dirList, one list per
		// directory group, and are written back by setTargetArrayList at the end.
		getTargetArrayList(aop);

		//dirListからaomListに移動
		aomList = dirList.get(0);

		//AS2
		if(ipro.isOption(131072)){
			// With aomList pointing at the first group, this and the two following calls add or
			// update tagged file entries in that group at ADD_JWS_INDEX. The second argument of
			// isAddOption decides whether an existing tagged entry takes the new value.
			setAomFileValue("as2",LOGICAL_NAME_AS2,ipro.isAddOption(131072));
		}
		//EDI_WEB
		if(ipro.isOption(1024)){
			setAomFileValue("edi",LOGICAL_NAME_WEBEDI,ipro.isAddOption(1024));
		}

		//JX
		if(ipro.isOption(524288)){
		    setAomFileValue("jx",LOGICAL_NAME_JX,ipro.isAddOption(524288));
		}

		//JFT-WEB
		if(ipro.isOption(2048) ||
			ipro.isOption(1024) ||
			ipro.isOption(32768) ||
			ipro.isOption(524288) ||
			ipro.isOption(131072) ){

			// This is true only when none of the five options was set before and at least one is
			// set now. For example, going from 2048 alone to 2048 plus 1024 gives false, so an
			// existing ws entry keeps its value.
			boolean isAddJftWeb = !ipro.isBeforeOption(2048) &&
									!ipro.isBeforeOption(1024) &&
									!ipro.isBeforeOption(32768) &&
									!ipro.isBeforeOption(524288) &&
									!ipro.isBeforeOption(131072) &&
									( ipro.isOption(2048) ||
									  ipro.isOption(1024) ||
									  ipro.isOption(32768) ||
									  ipro.isOption(524288) ||
									  ipro.isOption(131072) ) ;

			// The ws entry is handled whenever any of the five options is set.
			setAomFileValue("ws",LOGICAL_NAME_JFTWEB,isAddJftWeb);
		}

		//HULFT
		if(ipro.isOption(32768)){
			// The HULFT root comes from the dir/hulft key, or from dir/root plus HULFT when that
			// key is missing; the cleanup target is its WK subdirectory.
			String hulftDir = jpf.get("dir", "hulft");
			if( hulftDir == null ){
				hulftDir = jpf.get("dir", "root")
										   + FS
										   + "HULFT";
			}
			String defaultDir = hulftDir + FS + "WK";
				// A new group is built, a TargetDir holding the path and an empty TargetFile, both
				// tagged HUL, and it is inserted at dirList index 2 unless a group tagged HUL or
				// with the same directory already exists.
				aomList = new ArrayList();
		    	AOMProperty p = new AOMProperty("TargetDir",AOMProperty.String);
		    	p.setProperty(defaultDir);
		    	p.setComment(LOGICAL_NAME_HULFT);
		    	aomList.add(p);
		    	p = new AOMProperty("TargetFile",AOMProperty.String);
		    	p.setComment(LOGICAL_NAME_HULFT);
				p.setProperty("");
				aomList.add(p);
			setAomFileValue(defaultDir,LOGICAL_NAME_HULFT,ipro.isAddOption(32768),2);

		}

		//AS2
		if (ipro.isOption(131072)){

			// The AS2 group's TargetDir is stored empty, while defaultDir is used only to detect
			// an existing group with that directory.
			String defaultDir = jpf.get("dir", "data") + FS + DEFAULT_AS2_DIR;
			aomList = new ArrayList();

	    	AOMProperty p = new AOMProperty("TargetDir",AOMProperty.String);
	    	p.setProperty("");
	    	p.setComment(LOGICAL_NAME_AS2);
	    	aomList.add(p);
	    	p = new AOMProperty("TargetFile",AOMProperty.String);
	    	p.setProperty("");
	    	p.setComment(LOGICAL_NAME_AS2);
			aomList.add(p);
			int index= 2;
			// AS2 goes right after the HULFT group when there is one, otherwise at index 2. For
			// example, with HULFT at index 2, AS2 is placed at index 3.
			int result = getSameCommentIndexForDir(LOGICAL_NAME_HULFT);
			if(result >= 0){
				index = result +1;
			}

			setAomFileValue(defaultDir,LOGICAL_NAME_AS2,ipro.isAddOption(131072),index);
		}

		// Every group is written back under fresh sequential names, so the names from the earlier
		// steps do not carry over.
		setTargetArrayList(aop);
	}

	/**
	 * クリーンアップ設定配列に、指定のディレクトリ情報を追加する。
	 * 以下の処理が行われる。<br/>
	 * ・WEB,edi,hulftにすでに存在する場合。アドレスをアップデート<br/>
	 * ・以前のコマンドに含まれておらず、今回追加する場合。
	 *
	 * @param Value 追加するDIR
	 * @param Comment たとえば「hulft」など、DIRのコメントとして管理する文字列
	 * @param isAddOption 追加予定
	 */
	private void setAomFileValue(String Value,String Comment,boolean isAddOption){
		// Matching is by comment tag. A tagged entry is replaced by a new TargetFile holding the
		// new value when adding, or its old value otherwise.
		for(int i=0;i<aomList.size();i++){
			AOMProperty aom = aomList.get(i);
			if(aom.getComment().equals(Comment)){
				AOMProperty newAom = new AOMProperty("TargetFile",AOMProperty.String);
				if(isAddOption){
					newAom.setProperty(Value);
				}else{
					newAom.setProperty(aom.getStringValue());
				}
				newAom.setComment(Comment);
				// The old entry is removed and the replacement is inserted at ADD_JWS_INDEX, 6, so
				// the first group must still hold at least six entries, or ArrayList.add throws
				// IndexOutOfBoundsException.
				aomList.remove(i);
				aomList.add(ADD_JWS_INDEX,newAom);
				return;
			}
		}
		// When an untagged entry already holds the same value, isExistsValue retags it and nothing
		// new is inserted.
		if(isExistsValue(Value,Comment)){
			return;
		}
    	AOMProperty newAom = new AOMProperty("TargetFile",AOMProperty.String);
    	newAom.setProperty(Value);
    	// A null comment leaves the new entry untagged.
    	if(Comment != null){
    		newAom.setComment(Comment);
    	}
		aomList.add(ADD_JWS_INDEX,newAom);
	}

	/**
	 * クリーンアップ設定配列に、指定のディレクトリ情報を追加する。
	 *
	 * @param value 追加するDIR
	 * @param comment たとえば「hulft」など、DIRのコメントとして管理する文字列
	 * @param isAddOption 追加予定
	 * @param index 追加する場所位置
	 */
	private void setAomFileValue(String value,String comment,boolean isAddOption,int index){
		// This works at group level. A group whose first entry carries the comment is replaced by
		// aomList only when adding, and is otherwise kept as it is.
		int result = getSameCommentIndexForDir(comment);
		if(result >= 0){
			if(isAddOption){
				dirList.remove(result);
				dirList.add(result,aomList);
			}
			return;
		}
		// A group with the same directory is retagged rather than duplicated.
		if(isExistsValueForDir(value,comment)){
			return;
		}
		// The index must not exceed dirList's size, or ArrayList.add throws
		// IndexOutOfBoundsException.
		dirList.add(index,aomList);
	}

	/**
	 * クリーンアップ設定配列に、配列の設定を登録する。<br>
	 *
	 * @param aop クリーンアップ情報を含むオブジェクト。
	 */
	private void setTargetArrayList(AOProperty aop){
		// The first entry of each group becomes TargetDirN and the rest become TargetFileN-M, with
		// comments copied. For example, [[D, a, b], [E]] becomes TargetDir1 D, TargetFile1-1 a,
		// TargetFile1-2 b and TargetDir2 E.
		AOMProperty apBefore = null;
		AOMProperty apAfter = null;
		for(int i=0;i<dirList.size();i++){
			aomList = dirList.get(i);
			for(int j=0;j<aomList.size();j++){
				apBefore =  aomList.get(j);
				if(j == 0){
		    		apAfter = new AOMProperty("TargetDir" + (i + 1),AOMProperty.String);
		    		apAfter.setProperty(apBefore.getStringValue());
		    		apAfter.setComment(apBefore.getComment());
				}else{
		    		apAfter = new AOMProperty("TargetFile" + (i + 1) + "-" + j,AOMProperty.String);
		    		apAfter.setProperty(apBefore.getStringValue());
		    		apAfter.setComment(apBefore.getComment());
		    	}
				aop.addAOMProperty(apAfter);
			}
		}
	}

	/**
	 * クリーンアップ情報のディレクトリ設定を取り出し、配列に格納する。<br>
	 * 取り出した設定はクリーンアップ情報から削除される。
	 *
	 * @param aop クリーンアップ情報を含むオブジェクト。
	 */
	private void getTargetArrayList(AOProperty aop){
		// Each TargetDir starts a new group, and the loop runs one step past the end to store the
		// last group. For example, KeepDays, TargetDir1, TargetFile1-1, TargetDir2 gives
		// [[TargetDir1, TargetFile1-1], [TargetDir2]], and those three entries are removed from
		// aop.
		AOMProperty[] aom = aop.getAOMProperties();

		aomList = new ArrayList();
		dirList = new ArrayList();
		int dirCount = 0;

		for(int i=0;i<=aom.length;i++){
			if(i < aom.length){
				String propertyName = aom[i].getPropertyName();
				if(propertyName.indexOf("TargetDir") == 0){

					// The first TargetDir does not close a group, so TargetFile entries that come
					// before it join the first group; with no target entries at all, dirList holds
					// one empty list.
					if(dirCount != 0){
						dirList.add(aomList);
						aomList = new ArrayList();
					}
					dirCount++;
				}
				if(propertyName.indexOf("TargetDir") == 0 || propertyName.indexOf("TargetFile") == 0){
					AOMProperty aomp = aop.getAOMProperty(aom[i].getPropertyName());
		    		// A copy of the entry, with its value and comment, is kept before the original
		    		// is removed from aop.
		    		AOMProperty ap = new AOMProperty(aomp.getPropertyName(),AOMProperty.String);
		    		ap.setProperty(aomp.getStringValue());
		    		ap.setComment(aomp.getComment());
		    		aomList.add(ap);

		    		aop.removeAOMProperty(aomp);
				}
			}else{
				dirList.add(aomList);
			}
		}
	}

	/**
	 * クリーンアップ設定参照配列に、指定のディレクトリ情報が存在するかどうか取得する。
	 *
	 * @param Value 取得するDIR
	 * @param Comment たとえば「hulft」など、DIRのコメントとして管理する文字列
	 * @return 既設のクリーンアップ参照配列にDIRが存在しない場合はfalse。していばtrue
	 */
	private boolean isExistsValue(String Value,String Comment){
		// The scan does not stop at the first match; every entry holding the value is retagged
		// with Comment.
		boolean result = false;
		for(int i=0;i<aomList.size();i++){
			AOMProperty aom = aomList.get(i);
			if(aom.getStringValue().equals(Value)){
				result = true;
	    		if(!Comment.equals(aom.getComment())){
	    			aom.setComment(Comment);
	    		}
			}
		}
		return result;
	}

	/**
	 * クリーンアップ設定複数配列に、指定のディレクトリ情報が存在するかどうか取得する。
	 *
	 * @param value 取得するDIR
	 * @param comment たとえば「hulft」など、DIRのコメントとして管理する文字列
	 * @return 既設のクリーンアップ参照配列にDIRが存在しない場合はfalse。していばtrue
	 */
	private boolean isExistsValueForDir(String value,String comment){
		// Only each group's first entry, its directory, is compared, so every group must be
		// non-empty. All entries of a matching group are retagged when a comment is given.
		boolean result = false;
		for(int i=0;i<dirList.size();i++){
			ArrayList<AOMProperty> aoml = dirList.get(i);
			AOMProperty aom = aoml.get(0);
			if(aom.getStringValue().equals(value)){
				result = true;
				if(comment != null){
	    			for(int j=0;j<aoml.size();j++){
	    				AOMProperty aom2 = aoml.get(j);
	    				aom2.setComment(comment);
	    			}
				}
			}
		}
		return result;
	}

	/**
	 * クリーンアップ設定複数配列に、指定のディレクトリ情報が存在するかどうか取得する。
	 *
	 * @param comment たとえば「hulft」など、DIRのコメントとして管理する文字列
	 * @return コメントが存在するindex
	 */
	private int getSameCommentIndexForDir(String comment){
		// The last matching group wins, and -1 means no group's directory entry carries the
		// comment.
		int result = -1;
		for(int i=0;i<dirList.size();i++){
			ArrayList<AOMProperty> aoml = dirList.get(i);
			AOMProperty aom = aoml.get(0);
			if(aom.getComment().equals(comment)){
				result = i;
			}
		}
		return result;
	}


	/**
	 * 原送りハイセン設定をセットする。<br>
	 */
	private void setTurnback() throws Exception {
        // When turnback is on, three AOs, two in register and one in file, are copied from their
        // templates if missing. When it is off, each one is removed only if present, so the log
        // records only actual deletions.
        JftDefFile register = getDefFile(ipro.AOM_REGISTER);
        JftDefFile file     = getDefFile(ipro.AOM_FILE);
	    FrRes fr = FrRes.get( "installer.LocalStrings" );
		if(isTurnback){
		    // Each template definition is opened read-only from its own cfgdir subdirectory, and
		    // only the named AO is copied in.
		    if(register.getAO(fr.getValue("AO_DEF_REEXPAND")) == null){
			    JftDefFile def = new JftDefFile( cfgdir + FS + "Register" , "AOM.def" );
                def.setReadOnly();
		        register.addAO(def.getAO(fr.getValue("AO_DEF_REEXPAND")));

				LogFileOut.println("register\t" + fr.getValue("OUT_EXP_REGISTER"),this);

		    }

		    if(register.getAO(fr.getValue("AO_DEF_REREGISTATION")) == null){
			    JftDefFile def = new JftDefFile( cfgdir + FS + "Register" , "AOM.def" );
                def.setReadOnly();
		        register.addAO(def.getAO(fr.getValue("AO_DEF_REREGISTATION")));
				LogFileOut.println("register\t" + fr.getValue("OUT_EXP_REGISTER"),this);
		    }

		    if(file.getAO(fr.getValue("AO_DEF_RESTOREORIGINALFILE")) == null){
			    JftDefFile def = new JftDefFile( cfgdir + FS + "File" , "AOM.def" );
                def.setReadOnly();
		        file.addAO(def.getAO(fr.getValue("AO_DEF_RESTOREORIGINALFILE")));

				LogFileOut.println("file\t" + fr.getValue("OUT_FORWARD_ORIGNAL"),this);

		    }
		}else{
		    if(register.getAO(fr.getValue("AO_DEF_REEXPAND")) != null){
				LogFileOut.println("register\t" + fr.getValue("OUT_FORWARD_DELETE"),this);
		        register.removeAO(fr.getValue("AO_DEF_REEXPAND"));
		    }

		    if(register.getAO(fr.getValue("AO_DEF_REREGISTATION")) != null){
				LogFileOut.println("register\t" + fr.getValue("OUT_FORWARD_REGISTER_DELETE"),this);
		        register.removeAO(fr.getValue("AO_DEF_REREGISTATION"));
		    }

		    if(file.getAO(fr.getValue("AO_DEF_RESTOREORIGINALFILE")) != null){
				LogFileOut.println("file\t" + fr.getValue("OUT_FORWARD_ORIGINAL_DELETE"),this);
		        file.removeAO(fr.getValue("AO_DEF_RESTOREORIGINALFILE"));
		    }
		}
	}
	/**
	 * CAPI設定をセットする。<br>
	 */
	private void setCAPI() throws Exception{
		JftDefFile hookup = getDefFile(ipro.AOM_HOOKUP);
	    FrRes fr = FrRes.get( "installer.LocalStrings" );
        // The hookup definition's CAPI entry is looked up by its resource-bundle name and is null
        // when absent.
        AOProperty aop = hookup.getAO(fr.getValue("CAPI"));

		if(isCAPI){
		    if(aop == null){
			    JftDefFile def = new JftDefFile( cfgdir + FS + "Hookup" , "AOM.def" );
                def.setReadOnly();
		        hookup.addAO(def.getAO(fr.getValue("CAPI")));
				aop = hookup.getAO(fr.getValue("CAPI"));
		    }
		    // The program path and parameter are written to CProcessName and CProcessParameter,
		    // after a missing entry is first copied from the Hookup template.
		    aop.getAOMProperty("CProcessName").setProperty(cFilePath);
		    aop.getAOMProperty("CProcessParameter").setProperty(cParam);

		}else{
	 	    LogFileOut.println("hookup\t" + fr.getValue("DEL_CAPI"),this);
		    // With CAPI off, the hookup entry is removed outright.
		    hookup.removeAO(fr.getValue("CAPI"));
		}
	}
}
