/*
 * Runs the installer step for optional features, either as a tabbed Swing panel or as a numbered
 * console menu. setInformation reads option bits from ipro into the is* flags, loads each enabled
 * feature's values from jpf (or built-in defaults) and, once getPanel has created panel, adds one
 * tab per feature. getInformation copies tab fields back into the same value fields and validates
 * them; on the console path, action and the configure* loops edit those fields directly instead.
 * exec then writes the values to jpf, to the AOM definition files and to template-based files, and
 * inserts or deletes the AS2 records in the database. The flags, value fields and panel references
 * are instance state shared by all these paths, so exec depends on setInformation and then
 * getInformation (or the console menus) having filled them first.
 */
package vic.jft.installer.step;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiFileAs2Info;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiLoadInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.installer.InstallProperties;
import vic.jft.resource.FrRes;
import vic.jft.tool.JftDefFile;
import vic.jft.tool.JftOptionConfigAs2;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.file.BufferedTextFile;
import vic.jplan.installer.step.StepException;
import vic.jplan.swing.LimitedPasswordField;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.SpinTextField;
import vic.jplan.sys.AOMEspTool;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.AOProperty;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.FolderOperation;
import vic.jplan.util.LogFileOut;

/**
 * オプション情報の項目を設定するインストールステップです。
 */
public class OptionInfoStep extends InstallStep{
	
	/** タイマー用の項目を設定用の最小値 */
	private final int INT_TIMER_MIN = 0;

	/** タイマー用の項目を設定用の最大値 */
	private final int INT_TIMER_MAX = 999;
	
	/** 相手宛て送信(マージ)タイマーのディフォルト値(秒)  */
	private final int INT_TIMER_MERGE         = 10;	
	/** 受信カットオフタイマーのディフォルト値(秒)  */
	private final int INT_TIMER_FOOTUP        = 60;	
	/** 自動生成タイマーのディフォルト値(秒)  */
	private final int INT_TIMER_AUTO       	  = 60;	
	/** DB連携タイマ(時刻指定)のディフォルト値(秒)  */
	private final int INT_TIMER_EXT_TIME      = 60;	
	/** DB連携タイマ(スレッド指定)のディフォルト値(秒)  */
	private final int INT_TIMER_EXT_ASSIGN    = 30;	
	
	/** HULFTディレクトリパスの設定用のバイト数最大値 */
	private final int INT_DIR_HULFT = 24;

	/** ExportテストBAT/Shell名のディフォルト値 */
	private final String STR_BATNAME_COMP_EXT   = "ExportTest";
	/** ImportテストBAT/Shell名のディフォルト値 */
	private final String STR_BATNAME_COMP_STORE = "ImportTest";
	/** DeleteテストBAT/Shell名のディフォルト値 */
	private final String STR_BATNAME_COMP_DEL   = "RecDelTest";

	/** ファイル選択用ダイアログ */
	private JFileChooser               fc                    = null;
	/** タブ管理用GUI。ペインにより分ける。 */
	private JTabbedPane                tabbedPane            = null;
	/** 全体を囲むパネル。上のタブを含む */
	private JPanel                     panel                 = null;

	/** 相手宛て送信 */
	private JComponent	panel1   = null;

	/** 受信カットオフ */
	private JComponent	panel2   = null;

	/** 自動生成 */	
	private JComponent			panel3   = null;

	/** DB連携 */
	private JComponent	panel4   = null;

	/** コンピュータタスク */
	private JComponent	panel5   = null;

	/** HULFT連携 */	
	private JComponent	panel6   = null;

	/** AS2 */
	private JComponent	panel7   = null;

	/** ZgnTls */
	private JComponent	panel8   = null;
	
	/** WebEDI */
	private JComponent	panel9   = null;
	
	/** JX(プロキシ設定) */
	private JComponent	panel10  = null;
	
	/** 相手宛て送信のタイマー */
	private SpinTextField              timerField            = null;
	
	/** 受信カットオフのタイマー */
	private SpinTextField              footupTimerField      = null;
	
	/** 自動生成スケジュールのタイマー */
	private SpinTextField              autoTimerField        = null;
	
	/** DBハンドル ファイルなし */
	private JCheckBox                  choiceNoFile          = null;
	
	/** DBハンドル(時刻指定)タイマー */
	private SpinTextField              timerExtractTimeField = null;
	
	/** DBハンドル(スレッド指定)タイマー */
	private SpinTextField              timerExtractAssignField = null;
	
	/** DBハンドルエクスポートBAT/Shell名 */
	private LimitedTextField           batNameCompExtractField = null;	
	
	/** DBハンドルインポートBAT/Shell名 */
	private LimitedTextField           batNameCompStoreField = null;	
	
	/** DBハンドル削除BAT/Shell名 */
	private LimitedTextField           batNameCompDeleteField = null;	
	
	/** Sky連携URL */
	private LimitedTextField           skyUrlField           = null;
	
	/** Sky連携Attachment */
	private JCheckBox                  choiceAttachment = null;
	
	/** Sky連携ポート番号WEBサーバ */
	private SpinTextField              skyHttpPortField = null;
	
	/** Sky連携ポート番号サーブレット */
	private SpinTextField              skyAjpPortField  = null;
	
	/** Sky連携ポート番号サーブレットゾーン */
	private SpinTextField              skyRmiPortField  = null;
	
	/** HULFT連携環境のベースディレクトリ */
	private LimitedTextField           hulftField            = null;
	
	/** AS2ドメイン */
	private LimitedTextField           as2DomainField        = null;
	
	/** AS2 From */
	private LimitedTextField           as2FromField          = null;
	
	/** AS2 AS2Mail */
	private LimitedTextField           as2MailField          = null;
	
	/** AS2 AS2Url*/
	private LimitedTextField           as2UrlField           = null;
	
	/** AS2 固定文字列*/
	private LimitedTextField           as2FixedCharStringField = null;
	
	/** AS2 HSN */
	private JCheckBox                  as2HsnCtrlField       = null;
	
	/** AS2 プロキシアドレス */
	private LimitedTextField           as2ProxyAddressField  = null;
	
	/** AS2 プロキシポート */
	private LimitedTextField           as2ProxyPortField     = null;
	
	/** AS2 プロキシリスト */
	private LimitedTextField           as2ProxyListField     = null;
	
	/** AS2 プロキシユーザー */
	private LimitedTextField           as2ProxyUserField     = null;
	
	/** AS2 プロキシパスワード */
	private LimitedPasswordField       as2ProxyPassField     = null;
	
	/** AS2 as2.properties */
	private As2PropertiesFile          as2file               = null;
	
	/** ZgnTlsポート設定*/
	private SpinTextField              zgnPortField          = null;
	
	/** ZgnTlsAoポート設定 */
	private SpinTextField              zgnAoPortField        = null;
	
	/** ZgnTlsクライアント証明設定 */
	private JCheckBox                  certClientCB          = null;
	
	/** ZgnTls SSL30 CB */
	private JCheckBox                  SSL30CB               = null;
	
	/** ZgnTls TLS10 CB */
	private JCheckBox                  TLS10CB               = null;
	
	/** ZgnTls TLS11 CB*/
	private JCheckBox                  TLS11CB               = null;
	
	/** ZgnTls TLS12 CB*/
	private JCheckBox                  TLS12CB               = null;
	
	/** ZgnTls TLS13 CB*/
	private JCheckBox                  TLS13CB               = null;
	
	/** ZgnTls SSLキーパスワード */
	private LimitedPasswordField       keyPassField          = null;
	
	/** CRTのWebサービスアドレス*/
	private String           crtUrl             = null;
	
	/** ファイルセパレーター*/
	private String				    FS								= null;
	/** configディレクトリ */
	private String				    cfgdir							= null;
	
	/** DLVタスクのmodeがMergeの場合にtrue、そうでない場合はfalse。 */
	private boolean isMerge      = true;
	
	/** カットオフがmodeの場合にtrue、そうでない場合はfalse。 */
	private boolean isFootup     = true;
	
	/** 自動生成がmodeの場合にtrue、そうでない場合はfalse。 */
	private boolean isAuto       = true;
	
	/** DBハンドルがmodeの場合にtrue、そうでない場合はfalse。 */
	private boolean isDBcoord    = true;
	
	/** FaTorokuがDOHOの場合にtrue、そうでない場合はfalse。 */
	private boolean isDOHO       = true;
	
	/** TMAがmodeの場合にtrue、そうでない場合はfalse。 */
	private boolean isTMA        = true;
	
	/** コンピュータタスクがmodeの場合にtrue、そうでない場合はfalse。 */
	private boolean isTASK       = true;
	
	/** HULFT連携がmodeの場合にtrue、そうでない場合はfalse。 */
	private boolean isHULFT      = true;
	
	/** AS2のmodeの場合にtrue、そうでない場合はfalse。 */
	private boolean isAS2        = true;
	
	/** SSLのmodeの場合にtrue、そうでない場合はfalse。 */
	private boolean isSSL        = true;
	
	/** ZgnTlsのmodeの場合にtrue、そうでない場合はfalse。 */
	private boolean isZGNTLS     = true;	
	
	/** WebEdiのmodeの場合にtrue、そうでない場合はfalse。 */
	private boolean isWEBEDI     = true;
	
	/** JXのmodeの場合にtrue、そうでない場合はfalse。 */
	private boolean isJX		 = true;
		
	/** 相手宛て送信(マージ)のタイマー */
	private String timerDlv                   = null;
	
	/** 受信カットオフのタイマー */
	private String timerFootup                = null;
	
	/** 自動生成のタイマー */
	private String timerAuto                  = null;
	
	/** DBハンドル_ファイルなし */
	private boolean isNoFile                  = false;
	
	/** DBハンドル(時刻指定)タイマー */
	private String  timerExtTime              = null;
	
	/** DBハンドル(スレッド指定)タイマー */
	private String  timerExtAssign            = null;
	
	/** DBハンドル_エクスポートテスト */
	private String  batnameCompExt            = null;
	
	/** DBハンドル_インポートテスト */
	private String  batnameCompStore          = null;
	
	/** DBハンドル_削除テスト */
	private String  batnameCompDel            = null;
	
	/** Sky連携URL */
	private String  skyUrl                    = null;
	
	/** Sky連携Attachment */
	private boolean isAttachment         = false;
	
	/** Sky連携ポート番号WEBサーバ */
	private String skyHttpPort          = null;
	
	/** Sky連携ポート番号サーブレット */
	private String skyAjpPort           = null;
	
	/** Sky連携ポート番号サーブレットゾーン */
	private String skyRmiPort           = null;
	
	/** HULFT連携環境のベースディレクトリ */
	private String hulftDir                   = null;
	
	/** AS2ドメイン */
	private String  as2Domain                 = null;
	
	/** AS2 From */
	private String  as2From                   = null;
	
	/** AS2 AS2Mail */
	private String  as2Mail                   = null;
	
	/** AS2 AS2Url */
	private String  as2Url                    = null;
	
	/** AS2 固定文字列*/
	private String  as2FixedCharString        = null;
	
	/** AS2 HSN */
	private boolean as2HsnCtrl           = false;
	
	/** AS2 プロキシアドレス */
	private String  as2ProxyAddress           = null;
	
	/** AS2 プロキシポート */
	private String  as2ProxyPort              = null;
	
	/** AS2 プロキシリスト */
	private String  as2ProxyList       		  = null;
	
	/** AS2 プロキシユーザー */
	private String  as2ProxyUser              = null;
	
	/** AS2 プロキシパスワード */
	private String  as2ProxyPass              = null;
	
	/** ZgnTls ポート */
	private String  zgnTlsPort				  = null;
	
	/** ZgnTls AoPort*/
	private String  zgnTlsAoPort			  = null;
	
	/** ZgnTls クライアント証明*/
	private boolean isClientCert = false;
	
	/** ZgnTls TLS10有効*/
	private boolean isTLS10 = false;
	
	/** ZgnTls TLS11有効*/
	private boolean isTLS11 = false;
	
	/** ZgnTls TLS12有効*/
	private boolean isTLS12 = false;
	
	/** ZgnTls TLS13有効*/
	private boolean isTLS13 = false;
	
	/** ZgnTls SSL30有効*/
	private boolean isSSL30 = false;
	
	/** ZgnTls SSLキーパスワード */
	private String  zgntlsKeyPass             = null;
	
	/** ipro.isBasic()の結果です。*/
	private boolean isBasic         = true;
	
	/** 初回の設定かを示すフラッグです*/
	private boolean isFirst         = true;
	
	/** ドメインは変わっているか否かを確認するフラッグです。*/
	private boolean isSameDomain    = false;
	
	/** ドメイン名の記憶に使われる名前です。*/
	private String checkDomainName  = null;  
	
	/** コンソールインターフェース用マップ */
	private HashMap consoleMap            = new HashMap();
	
	/** Systemの定義ファイル */
	private JftDefFile def          = null;
	
	/** FDI_BUSINESS */
	private FdiBusinessInfo busiInfo      = null;
	
	/** FDI_NAME */
	private FdiNameInfo nameInfo          = null;
	
	/** FDI_FILE */
	private FdiFileInfo fileInfo          = null;
	
	/** FDI_FILE_AS2 */
	private FdiFileAs2Info fileAs2Info    = null;
	
	/** FDI_LOAD */
	private FdiLoadInfo loadInfo          = null;
	
	/** SKYサーバーを使う場合true */
	private Boolean isUseSkyForWebEdi = null;
	
	/** WEBEDI SKYサーバーを使うCB */
	private JCheckBox CB_WEBEDI_USESKY = null;
	
	/** JX プロキシアドレス */
	private String  jxProxyAddress     = null;
	
	/** JX プロキシポート */
	private String  jxProxyPort        = null;
	
	/** JX プロキシリスト */
	private String  jxProxyList        = null;
	
	/** JX プロキシユーザー */
	private String  jxProxyUser        = null;
	
	/** JX プロキシパスワード */
	private String  jxProxyPass        = null;
	
	/** JX プロキシアドレス用 TextField*/
	private LimitedTextField	jxProxyAddressField = null;
	
	/** JX プロキシポート用 TextField*/
	private LimitedTextField	jxProxyPortField = null;
	
	/** JX プロキシリスト用 TextField*/
	private LimitedTextField	jxProxyListField = null;
	
	/** JX プロキシユーザー用 TextField*/
	private LimitedTextField	jxProxyUserField = null;
	
	/** JX プロキシパスワード用 TextField*/
	private LimitedPasswordField	jxProxyPassField = null;
	
	
	/**
	 * コンストラクタ
	 * @param ipro インストール設定の内容を記憶するクラス
	 * @param jpf プロパティファイルの設定内容を記憶するクラス
	 */
	public OptionInfoStep(InstallProperties ipro, JftPropertiesFile jpf)throws java.lang.SecurityException,
									java.io.IOException{
		// Only hands ipro and jpf to InstallStep; widgets and loaded values keep their field
		// defaults until getPanel, setInformation or exec fills them.
		super(ipro, jpf);
	}

	/**
	 * 各個別項目の初期化
	 */
	public void initialize()throws StepException{
		// FS comes from jpf here and is joined into the paths the loaders and set* methods build,
		// so initialize must run before them.
		FS              = jpf.getFS();
		isFirst = true;
		// Setting the loaded values back to null makes the next setInformation reload them,
		// because each get* loader treats a null value as not read yet. isFirst plays the same
		// role for isNoFile and isAttachment, which are primitive booleans and cannot be null.
		timerDlv                  = null;	
		timerFootup               = null;	
		timerAuto                 = null;	
		isNoFile                  = false;
		timerExtTime              = null;	
		timerExtAssign            = null;	
		batnameCompExt            = null;	
		batnameCompStore          = null;	
		batnameCompDel            = null;	
		isBasic                   = true;	
		isFirst                   = true;	
		// With checkDomainName back to null, the next setInformation compares the domain with
		// ipro's "before domain" entry rather than with a remembered name.
		isSameDomain              = false;
		checkDomainName           = null;
		skyUrl                    = null;
		skyHttpPort               = null;
		skyAjpPort                = null;
		skyRmiPort                = null;
		isAttachment              = false;
		hulftDir                  = null;
		zgnTlsPort                = null;
		zgnTlsAoPort              = null;
		isClientCert			  = false;
		isTLS10					  = false;
		isTLS11					  = false;
		isTLS12					  = false;
		isSSL30					  = false;
		zgntlsKeyPass             = null;
		// Returning isUseSkyForWebEdi to null makes getWebEdi and configureWebEdi read sky.server
		// from jpf again instead of keeping the earlier choice.
		isUseSkyForWebEdi         = null;
	}
		
	/**
	 * この項目の説明
	 * @return 説明を戻します。
	 */
	public String getExplanation(){
		// User-facing text in this step is looked up by key through FrRes on the
		// installer.LocalStrings bundle, as done here.
		FrRes fr = FrRes.get("installer.LocalStrings");
		return fr.getValue("RTN_OPTIONINFO");
	}
	
	/**
	 * オプション設定用のタブを含むパネルを作成します。
	 * @return 全体を囲むパネルを戻します。
	 */
	public javax.swing.JPanel getPanel(){
		// Only the chooser, the outer panel and an empty tabbedPane are created here; tabs are
		// added later by setInformation, which tests panel != null to tell the Swing path from the
		// console path. Calling getPanel again replaces all three objects, so tabs added to the
		// old pane are no longer shown.
		fc = new JFileChooser();
		panel = new JPanel();
		tabbedPane = new JTabbedPane();
		// GridLayout(1, 1) makes the tabbed pane fill the whole panel.
		panel.setLayout(new GridLayout(1, 1));
		panel.add( tabbedPane);
		return panel;
	}

	
	/**
	 * コンソール表示用の文字列を返します。
	 * @return オプション一覧の文字列
	 */
	public String getString(){
		// The list is rebuilt on each call, so consoleMap matches the menu that was printed last.
		return createOutStr();
	}
	
	/**
	 * コンソール用のオプション一覧を作成し、番号とオプションの対応を記憶します。
	 * @return オプション一覧の文字列
	 */
	private String createOutStr(){
		FrRes fr = FrRes.get("installer.LocalStrings");
		// Clearing first stops numbers from an earlier, longer menu from still pointing to options
		// that are now off.
		consoleMap.clear();	
		StringBuffer str = new StringBuffer( "************************************************************\n");		
		// Numbers go only to enabled options and advance with i++, so they stay consecutive.
		// Example: isMerge false with isFootup and isAuto true gives "1" to FOOTUP and "2" to
		// AUTO. Because the flags start out true, a menu built before setInformation lists all ten
		// entries.
		int i = 1;
		if( this.isMerge ){		
			consoleMap.put( Integer.toString(i), "MERGE");
			str.append( "  " + i++ + " : " + fr.getValue("STR_OPTIONINFO_APPEND") + "\n");
		}		
		if( this.isFootup ){		
			consoleMap.put( Integer.toString(i), "FOOTUP");
			str.append( "  " + i++ + " : " + fr.getValue("STR_OPTIONINFO_CUTOFF") + "\n");
		}		
		if( this.isAuto){		
			consoleMap.put( Integer.toString(i), "AUTO");
			str.append( "  " + i++ + " : " + fr.getValue("STR_OPTIONINFO_AUTO") + "\n");
		}		
		if( this.isDBcoord ){		
			consoleMap.put( Integer.toString(i), "DBCOORD");
			str.append( "  " + i++ + " : " + fr.getValue("STR_OPTIONINFO_DBCOORD") + "\n");
		}		
		if( this.isTASK ){		
			consoleMap.put( Integer.toString(i), "TASK");
			str.append( "  " + i++ + " : " + fr.getValue("STR_OPTIONINFO_COMTASK") + "\n");
		}
		if( this.isHULFT ){
			consoleMap.put( Integer.toString(i), "HULFT");
			str.append( "  " + i++ + " : " + fr.getValue("STR_OPTIONINFO_HULFT") + "\n");
		}
		if( this.isAS2 ){
			consoleMap.put( Integer.toString(i), "AS2");
			str.append( "  " + i++ + " : " + fr.getValue("STR_OPTIONINFO_AS2") + "\n");
		}	
		if( this.isZGNTLS ){
			consoleMap.put( Integer.toString(i), "ZGNTLS");
			str.append( "  " + i++ + " : " + fr.getValue("STR_OPTIONINFO_ZGNTLS") + "\n");
		}
		if( this.isWEBEDI){
			consoleMap.put( Integer.toString(i), "WEBEDI");
			str.append( "  " + i++ + " : " + fr.getValue("STR_OPTIONINFO_WEBEDI") + "\n");
		}
		if( this.isJX){
			consoleMap.put( Integer.toString(i), "JX");
			str.append( "  " + i++ + " : " + fr.getValue("STR_OPTIONINFO_JX") + "\n");
		}
						
		str.append( "************************************************************");
		return str.toString();
	}
	
	/**
	 * コンソール処理時に、入力された番号に対応するオプションの設定処理を実行します。<br>
	 * 対応するオプションが無い場合は注意を表示します。
	 * @param command 入力されたコマンド。
	 */
	public void action( String command ){
		// The flags that decided the menu numbering are logged before dispatching, so the log
		// shows which list the entered number was resolved against.
		LogFileOut.println("merge =" + isMerge,  this );   
		LogFileOut.println("footup=" + isFootup, this );   
		LogFileOut.println("auto  =" + isAuto,   this );   
		LogFileOut.println("db    =" + isDBcoord,this );   
		LogFileOut.println("task  =" + isTASK,   this );   
		LogFileOut.println("hulft =" + isHULFT,  this );   
		LogFileOut.println("As2   =" + isAS2,    this );   
		LogFileOut.println("ZgnTLS=" + isZGNTLS, this );
		LogFileOut.println("JX    =" + isJX,	 this );
		
		// The command is looked up as the exact key written by createOutStr, so " 1" or "01"
		// matches nothing and ends in printCaution. A null command also ends there, since
		// HashMap.get(null) returns null when no null key was stored.
		String configure = (String)consoleMap.get( command);
		if( configure == null || configure.length() == 0 ){
			printCaution();
		}else if( "MERGE".equals(configure) ){
			configureMerge();
			
		}else if( "FOOTUP".equals (configure) ){
			configureFootup();
			
		}else if( "AUTO".equals(configure) ){
			configureAuto();
			
		}else if( "DBCOORD".equals(configure) ){
			configureDBcoordinate();
			
		}else if( "TASK".equals(configure) ){
			configureTask();
			
		}else if( "HULFT".equals(configure) ){
			configureHulft();
		
		}else if( "AS2".equals(configure) ){
			configureAs2();
		
		}else if( "ZGNTLS".equals(configure) ){
			configureZgnTls();
		
		}else if( "WEBEDI".equals(configure)){
			configureWebEdi();
			
		}else if( "JX".equals(configure)){
			configureJX();
		}else{
			printCaution();
		}		
	}
	
	/**
	 * 選択されたオプションに応じて各項目の値を読み込み、パネルがあればタブを作成します。
	 * @param obj 使用しません。
	 * @exception StepException 設定エラーが起きた時に作動します。
	 */
	public void setInformation( Object obj )throws StepException{
		FrRes fr = FrRes.get("installer.LocalStrings");
		LogFileOut.println(fr.getValue("LOG_OPTIONINFO_ISFIRST") + isFirst, this);
		// isBasic is refreshed from ipro on every call; when it is true, the loaders below reload
		// their values from jpf even if the user has already edited them.
		isBasic = ipro.isBasic();
		LogFileOut.println("isBasic? "+ isBasic, this);
		String dn = jpf.getDomainName();
		// On the first call, isSameDomain compares the current domain with ipro's "before domain"
		// entry. Later calls compare it with checkDomainName and store the new name when it
		// differs. Example: remembered "A" and now "B" gives false and stores "B", so a following
		// call that again sees "B" gives true.
		if( checkDomainName == null )  {
		    isSameDomain = dn.equals( ipro.get("before domain"));
		    checkDomainName = dn;
		}else {
		    isSameDomain = dn.equals( checkDomainName );
		    if( !isSameDomain ) {
			    checkDomainName = dn;
			}
		}
		LogFileOut.println("after checkDomainName=" + checkDomainName, this);
		LogFileOut.println("isSameDomain?=" + isSameDomain, this);
		
		// Tabs are rebuilt from scratch on each call; without removeAll, a second call would add a
		// second copy of every tab. In console use panel is null and tabbedPane is not touched
		// here.
		if( panel != null ) tabbedPane.removeAll();
		// Each flag comes from one option bit of ipro and its loader runs right after it, so this
		// order is also the tab order. isMerge reads bit 2, isFootup bit 4, isAuto bit 8 and
		// isDBcoord bit 128.
		isMerge = ipro.isOption( 2);
		if( isMerge) getMergeDeliver();
		isFootup = ipro.isOption( 4);
		if( isFootup) getFootUp();
		isAuto = ipro.isOption( 8);
		if( isAuto) getAutomatically();
		isDBcoord = ipro.isOption( 128);
		if( isDBcoord) getDBcoordination();
		// isDOHO and isTMA have no tab or loader; they only choose what setDOHO and setTMA write
		// during exec.
		isDOHO = ipro.isOption( 1);
		isTMA = ipro.isOption( 64);		
		// isTASK is true when any of bits 2048, 32768, 524288 or 131072 is set, or when ipro
		// reports that the Sky server is used. So selecting only bit 131072 (isAS2) still brings
		// up the task tab. getWebEdi and its checkbox can change isTASK again later.
		isTASK = ipro.isOption(2048) || ipro.isUseSkyServer() || ipro.isOption(32768) || ipro.isOption(524288) || ipro.isOption(131072);
		if( isTASK) getTask();
		isHULFT = ipro.isOption(32768);
		if( isHULFT) getHulft(); 
		// isSSL shares bit 2048 with the isTASK test above and has no tab of its own; it drives
		// setSSL and the crtweb properties in setProperties.
		isSSL = ipro.isOption(2048);
		isAS2 = ipro.isOption(131072);
		if( isAS2) getAS2(); 
		isZGNTLS = ipro.isOption(262144);
		if( isZGNTLS) getZgnTls();
		
		// The assignment inside each condition sets isWEBEDI and isJX even when their loaders do
		// not run. getWebEdi runs after the other tabs are built, so when it forces isTASK on, the
		// task tab is appended at the end of the pane.
		if( isWEBEDI = ipro.isOption(1024))	getWebEdi();	
		if (isJX = ipro.isOption(524288))	getJX();
		
		LogFileOut.println("isMarge  = " +isMerge, this);
		LogFileOut.println("isFootup = " + isFootup, this);
		LogFileOut.println("isAuto   = " + isAuto, this);
		LogFileOut.println("isDBcoord= " + isDBcoord, this);
		LogFileOut.println("isDOHO   = " + isDOHO, this);
		LogFileOut.println("isTMA    = " + isTMA, this);
		LogFileOut.println("isTASK   = " + isTASK, this);
		LogFileOut.println("isHULFT  = " + isHULFT, this);
		LogFileOut.println("isWEBEDI = " + isWEBEDI, this);
		LogFileOut.println("isAS2    = " + isAS2, this);
		LogFileOut.println("isSSL    = " + isSSL, this);
		LogFileOut.println("isZGNTLS = " + isZGNTLS, this);
		LogFileOut.println("isJX     = " + isJX, this);
		
		LogFileOut.println( "------------------" + fr.getValue("OUT_BEFORE_INFO"), this);
		LogFileOut.println( "timerDlv\t= " + timerDlv, this);
		LogFileOut.println( "timerFootup\t= " + timerFootup, this);
		LogFileOut.println( "timerAuto\t= " + timerAuto, this);
		LogFileOut.println( "isNoFile\t= " + isNoFile, this);
		LogFileOut.println( "timerExtTime\t= " + timerExtTime, this);
		LogFileOut.println( "timerExtAssign\t= " + timerExtAssign, this);
		LogFileOut.println( "batnameCompExt\t= " + batnameCompExt, this);
		LogFileOut.println( "batnameCompStore\t= " + batnameCompStore, this);
		LogFileOut.println( "batnameCompDel\t= " + batnameCompDel , this);
		LogFileOut.println( "skyUrl\t= " + skyUrl, this);
		LogFileOut.println( "isAttachment\t= " + isAttachment, this);
		LogFileOut.println( "skyHttpPort\t= " + skyHttpPort, this);
		LogFileOut.println( "skyAjpPort\t= " + skyAjpPort, this);
		LogFileOut.println( "skyRmiPort\t= " + skyRmiPort, this);
		LogFileOut.println( "hulftDir\t= " + hulftDir, this);
		LogFileOut.println( "zgnTlsPort\t= " + zgnTlsPort, this);
		LogFileOut.println( "zgnTlsAoPort\t= " + zgnTlsAoPort, this);
		LogFileOut.println( "isClientCert\t= " + isClientCert, this);
		LogFileOut.println( "isTLS10\t= " + isTLS10, this);
		LogFileOut.println( "isTLS11" + isTLS11 , this);
		LogFileOut.println( "isTLS12\t= " + isTLS12, this);
		LogFileOut.println( "isSSL30\t= " + isSSL30, this);
		// The key password is logged only as a mask or as "null", never as its value.
		LogFileOut.println( "zgntlsKeyPass\t= " + (zgntlsKeyPass == null ? "null" : "********"), this);
		
		// After the first pass isFirst is false, so later passes keep isNoFile and isAttachment as
		// edited unless isBasic or a domain change forces a reload.
		isFirst = false;
	}


	
	/**
	 * 入力済みの該当項目をGetします。
	 * @return null
	 */
	public Object getInformation()throws StepException{
		// Each panelN is non-null only if its tab was built, so in console use none of these
		// copies run and the values set by the configure* loops are validated as they stand.
		if( panel1 != null){	
			timerDlv = timerField.getText();
		}
		if( panel2 != null){		
			timerFootup = footupTimerField.getText();
		}
		if( panel3 != null){		
			timerAuto = autoTimerField.getText();
		}
		if( panel4 != null){
			isNoFile              = choiceNoFile.isSelected();
			timerExtTime          = timerExtractTimeField.getText();
			timerExtAssign        = timerExtractAssignField.getText();
			batnameCompExt        = batNameCompExtractField.getText();	
			batnameCompStore      =	batNameCompStoreField.getText();	
			batnameCompDel        =	batNameCompDeleteField.getText();	
		}
		if( panel5 != null){
			skyUrl           = skyUrlField.getText();
			isAttachment     = choiceAttachment.isSelected();
			skyHttpPort      = skyHttpPortField.getText();
			skyAjpPort       = skyAjpPortField.getText();
			skyRmiPort       = skyRmiPortField.getText();
		}
		if( panel6 != null){
			hulftDir         = hulftField.getText();
		}
		if( panel7 != null){
			as2Domain        = as2DomainField.getText();
			as2From          = as2FromField.getText();
			as2Mail          = as2MailField.getText();
			as2Url           = as2UrlField.getText();
			as2FixedCharString = as2FixedCharStringField.getText();
			as2HsnCtrl       = as2HsnCtrlField.isSelected();
			
			as2ProxyAddress  = as2ProxyAddressField.getText();
			as2ProxyPort     = as2ProxyPortField.getText();
			as2ProxyList     = as2ProxyListField.getText();
			as2ProxyUser     = as2ProxyUserField.getText();
			// getPassword returns a char array; String.valueOf turns it into the stored String,
			// and an empty field gives the empty string rather than null.
			as2ProxyPass     = String.valueOf(as2ProxyPassField.getPassword());
		}
		if( panel8 != null){
			zgnTlsPort				= zgnPortField.getText();
			zgnTlsAoPort			= zgnAoPortField.getText();
			isClientCert			= certClientCB.isSelected();
			isTLS10					= TLS10CB.isSelected();
			isTLS11					= TLS11CB.isSelected();
			isTLS12					= TLS12CB.isSelected();
			isTLS13					= TLS13CB.isSelected();
			isSSL30					= SSL30CB.isSelected();
			zgntlsKeyPass			= String.valueOf(keyPassField.getPassword());
		}
		if (panel9 != null) {
			// Autoboxing stores the checkbox state into the Boolean field, replacing any null left
			// by initialize.
			isUseSkyForWebEdi = CB_WEBEDI_USESKY.isSelected();
		}
		if (panel10 != null) {
			jxProxyAddress = jxProxyAddressField.getText();
			jxProxyPort = jxProxyPortField.getText();
			jxProxyList = jxProxyListField.getText();
			jxProxyUser = jxProxyUserField.getText();
			jxProxyPass = String.valueOf(jxProxyPassField.getPassword());
		}
		// checkErrors runs only after every visible field has been copied. On the first failing
		// rule it selects that tab, focuses the field and throws StepException; the copied values
		// remain in the fields.
		checkErrors();
		return null;
	}
	
	
	
	/**
	 * 各オプションの設定内容をプロパティ、定義ファイルおよびDBに反映します。
	 * @return 0
	 * @exception StepException 設定に失敗した場合に作動します。
	 */
	public int exec() throws StepException {
		LogFileOut.println("exec() start", this);
		FrRes fr = FrRes.get("installer.LocalStrings");
		try {	
			// File and property work runs only for an update or a new install. Any exception from
			// setProperties or the set* calls is wrapped in one StepException with the
			// STR_OPTIONINFO_FAILED message.
			if(ipro.isUpdate()||ipro.isNew()){
			    // cfgdir has to be set before the set* calls, because they build the path to each
			    // area's template AOM.def from it.
			    cfgdir = ipro.getConfig();
			    LogFileOut.println("cfgdir = "+cfgdir, this);
			    // setProperties has to come first: it writes dir.hulft, which setHULFT then reads,
			    // and it computes crtUrl, which setSSL then writes into the system definition.
			    // setAS2 runs whatever isAS2 is and builds the record objects that both branches
			    // below use.
			    setProperties();
				setMerge();
				setFootup();
				setAuto();
				setDBcoordinate();
				setDOHO();
				setTMA();
				setTASK();
				setHULFT();
				setSSL();
				setAS2();
				setZgnTls();
			}
		} catch( Exception ex ) {
			throw new StepException( this, fr.getValue( "STR_OPTIONINFO_FAILED"), ex);
		}		
		// Second phase: the AS2 records built by setAS2 are inserted if isAS2 is set, or deleted
		// otherwise, over a connection opened with the DBURL from the system definition and the db
		// uid and pass from jpf.
		if(ipro.isUpdate()||ipro.isNew()){
			def = getDefFile(InstallProperties.AOM_SYSTEM);
			JftOptionConfigAs2 jocAs2 = null;
			String dbURL = null;
			String uid = jpf.get("db","uid");
			String pass = jpf.get("db","pass");
			jpf.getDomainName();
			dbURL = def.getSYSProperty("DBURL").getStringValue();
			try {
				jocAs2 = new JftOptionConfigAs2(dbURL,uid,pass);
				// The insert and delete calls each take the record objects that setAS2 filled, so
				// this block relies on setAS2 having run in the first phase of the same exec.
				if(isAS2){
					jocAs2.insertBusinessIfNotExist(busiInfo);
					jocAs2.insertNameIfNotExist(nameInfo);
					jocAs2.insertFileIfNotExist(fileInfo);
					jocAs2.insertFileAs2IfNotExist(fileAs2Info);
					jocAs2.insertLoadIfNotExist(loadInfo);	
				}else{
					jocAs2.deleteBusiness(busiInfo);
					jocAs2.deleteName(nameInfo);
					jocAs2.deleteFile(fileInfo);
					jocAs2.deleteFileAs2(fileAs2Info);
					jocAs2.deleteLoad(loadInfo);
				}
			}catch (Exception ex) {
				jocAs2 = null;
				LogFileOut.println(" ERROR:" + fr.getValue("LOG_OPTIONINFOSTEP_AS2_ERR"),this);
				throw new StepException(this, fr.getValue("ERR_OPTIONINFOSTEP_AS2_FAILEDSET"), ex);
			}
			// decide runs only after every insert or delete call has returned. A failure there is
			// logged and rethrown as a StepException carrying the same message key.
			if (jocAs2 != null) {
				LogFileOut.println(fr.getValue("LOG_OPTIONINFOSTEP_AS2_COMMIT"),this);
				try {
					jocAs2.decide();
				} catch (Exception ex) {
					LogFileOut.println(" ERROR:" + fr.getValue("LOG_OPTIONINFOSTEP_AS2_COMMIT_FAIL"),this);
					throw new StepException(this, fr.getValue("LOG_OPTIONINFOSTEP_AS2_COMMIT_FAIL"), ex);
				}
				LogFileOut.println(fr.getValue("LOG_OPTIONINFOSTEP_AS2_COMMIT_END"),this);
			}
		}
		
		LogFileOut.println("exec() end", this);
		return 0;
	}
	
	/**
	 * 各オプションの設定値をプロパティへ書き込み、または削除します。
	 */
	private void setProperties() throws IOException{
	    
	    // Timer values go into jpf only when their option is on. Removing them when the option is
	    // off is done by setMerge, setFootup and setAuto, which exec calls after this method.
	    if( isMerge) jpf.put("hmrg", "timer",timerDlv);
	    
	    if( isFootup) jpf.put("sime", "timer", timerFootup);
	    
	    if( isAuto) jpf.put("gmat", "timer", timerAuto);
	    
	    if( isDBcoord){
	        // isNoFile is stored as the text "true" or "false".
	        jpf.put("dbh", "nofile", new Boolean(isNoFile).toString());
	        jpf.put("dbh", "timer", timerExtTime);
	        jpf.put("dbh", "sjtimer", timerExtAssign);
	        jpf.put("dbh", "exp_btname", batnameCompExt);
	        jpf.put("dbh", "imp_btname", batnameCompStore);
	        jpf.put("dbh", "del_btname", batnameCompDel);
	    }
	    
		if( isTASK)  {
		    jpf.put("sky", "url", skyUrl);
		    jpf.put("sky", "attachmentfile", new Boolean(isAttachment).toString());
		    jpf.put("sky", "http_port", skyHttpPort);
		    jpf.put("sky", "ajp_port", skyAjpPort);
		    jpf.put("sky", "rmi_port", skyRmiPort);
		    // sky.server is written as "true" here, but when isWEBEDI is set, setTASK later
		    // overwrites it from isUseSkyForWebEdi.
		    jpf.put("sky", "server", "true");
		    jpf.put("sky", "timeout", "300");
		    jpf.put("web", "ComEndService", "http://localhost:" + jpf.getProperty("vic.aom.tomcat.port") +"/ws" + jpf.get("prop", "domain").toLowerCase() +"/services/ComEndService");
		} else {
		    // Only server and timeout are removed here; setTASK removes url, addr, the ports and
		    // attachmentfile when neither isTASK nor isWEBEDI holds.
		    jpf.remove("sky", "server");
		    jpf.remove("sky", "timeout");
		}
		if( isHULFT ) {
		    jpf.put("dir", "hulft", hulftDir);
		} else {
		    jpf.remove("dir", "hulft");
		}		
		if (isSSL || isAS2 || isJX) {
		    crtUrl = null;
		    if (skyUrl !=null && skyUrl.lastIndexOf('/') >=0) {
		        int pos =skyUrl.lastIndexOf('/'); 
		        crtUrl = skyUrl.substring(0,pos+1);
		        crtUrl += "CrtWebService";
		    } else {
		        crtUrl = "http://localhost:8180/skyweb/services/CrtWebService";
		    }
		    jpf.setProperty("vic.aom.crtweb.url", crtUrl);
		    jpf.setProperty("vic.aom.crtweb.class","vic.jft.security.cert.FscCertificateServiceProvider");
		} else {
		    jpf.remove("vic.aom.crtweb.url");
		    jpf.remove("vic.aom.crtweb.class");
		}		
		if (isAS2) {
			// When isAS2 is set, getAS2 has already opened as2file during setInformation, so the
			// edited values are written back to that same file.
			as2file.setFrom(as2From);
			as2file.setMail(as2Mail);
			as2file.setFixedString(as2FixedCharString);
			as2file.setOrder(String.valueOf(as2HsnCtrl));
			as2file.store();
			
		    // Null AS2 values are written as empty strings, so every as2 key exists in jpf while
		    // the option is on.
		    jpf.put("as2", "domain.name", as2Domain == null? "" : as2Domain);
		    jpf.put("as2", "receive.url", as2Url == null ? "" : as2Url);
		    jpf.put("as2", "proxy.address", as2ProxyAddress == null ? "" : as2ProxyAddress);
		    jpf.put("as2", "proxy.port", as2ProxyPort == null ? "" : as2ProxyPort);
		    jpf.put("as2", "proxy.directlist", as2ProxyList == null ? "" : as2ProxyList);
		    jpf.put("as2", "proxy.userid", as2ProxyUser == null ? "" : as2ProxyUser);
		    jpf.put("as2", "proxy.passwd", as2ProxyPass == null ? "" : as2ProxyPass);
		} else {
		    // A new As2PropertiesFile is opened here because as2file is created by getAS2, which
		    // runs only when isAS2 is on; allRemove is then applied to that file.
		    as2file = new As2PropertiesFile(getAS2Dir(), "as2.properties");
		    as2file.allRemove();
		    jpf.remove("as2", "domain.name");
		    jpf.remove("as2", "receive.url");
		    jpf.remove("as2", "proxy.address");
		    jpf.remove("as2", "proxy.port");
		    jpf.remove("as2", "proxy.directlist");
		    jpf.remove("as2", "proxy.userid");
		    jpf.remove("as2", "proxy.passwd");
		    
		}
		if (isJX) {
			// The JX values come from getJX or from the console menu; null ones are stored as
			// empty strings, as in the AS2 branch.
			jpf.put("jx", "proxy.address", jxProxyAddress == null ? "" : jxProxyAddress);
			jpf.put("jx", "proxy.port", jxProxyPort == null ? "" : jxProxyPort);
			jpf.put("jx", "proxy.directlist", jxProxyList == null ? "" : jxProxyList);
			jpf.put("jx", "proxy.userid", jxProxyUser == null ? "" : jxProxyUser);
			jpf.put("jx", "proxy.passwd", jxProxyPass == null ? "" : jxProxyPass);
		} else {
			jpf.remove("jx", "proxy.address");
			jpf.remove("jx", "proxy.port");
			jpf.remove("jx", "proxy.directlist");
			jpf.remove("jx", "proxy.userid");
			jpf.remove("jx", "proxy.passwd");
		}
		if (isZGNTLS) {
		    jpf.put("zgntls", "tlsport", zgnTlsPort == null ? "" : zgnTlsPort);
		    jpf.put("zgntls", "aoport", zgnTlsAoPort == null ? "" : zgnTlsAoPort);
		    // Boolean settings are stored through String.valueOf, so they read back as "true" or
		    // "false" in getZgnTls.
		    jpf.put("zgntls", "cl_cert", String.valueOf(isClientCert));
		    jpf.put("zgntls", "enable_tls10", String.valueOf(isTLS10));
		    jpf.put("zgntls", "enable_tls11", String.valueOf(isTLS11));
		    jpf.put("zgntls", "enable_tls12", String.valueOf(isTLS12));
		    jpf.put("zgntls", "enable_tls13", String.valueOf(isTLS13));
		    jpf.put("zgntls", "enable_ssl30", String.valueOf(isSSL30));
		    jpf.put("zgntls", "keyPass", zgntlsKeyPass == null ? "" : zgntlsKeyPass);
		    
		} else {
		    jpf.remove("zgntls", "tlsport");
		    jpf.remove("zgntls", "aoport");
		    jpf.remove("zgntls", "cl_cert");
		    jpf.remove("zgntls", "enable_tls10");
		    jpf.remove("zgntls", "enable_tls11");
		    jpf.remove("zgntls", "enable_tls12");
		    jpf.remove("zgntls", "enable_tls13");
		    jpf.remove("zgntls", "enable_ssl30");
		    jpf.remove("zgntls", "keyPass");
		}
        // ignore.calender is set to "false" on every run, whatever options are chosen.
        jpf.put("com", "ignore.calender", "false");
	}
	
	/**
	 * 入力値のエラーチェックをします。<br>
	 * 引数はありません。
	 * @exception StepException 各種エラーがある場合に作動します。
	 */
	private void checkErrors()throws StepException{
		FrRes fr = FrRes.get("installer.LocalStrings");

		// Checks run in tab order and stop at the first failure. Each failing branch selects its
		// tab and focuses its field only when that field exists, so in console use only the
		// exception is raised.
		if( isMerge) {
			if( !checkNull( timerDlv) ){
				if( timerField != null ){
					tabbedPane.setSelectedComponent( panel1);
					timerField.requestFocus();
				}				
				String str = fr.getValue("STR_OPTIONINFO_SET_APPEND_TIMER");
				throw new StepException( this, str, null);
			}
			// The range uses INT_TIMER_MIN and INT_TIMER_MAX, the same bounds given to the spin
			// fields. The message pattern is formatted with "0" and "999" as arguments, so it
			// always quotes those numbers.
			if( !checkLimited( timerDlv, this.INT_TIMER_MIN, this.INT_TIMER_MAX) ){
				if( timerField != null ){
					tabbedPane.setSelectedComponent( panel1);
					timerField.requestFocus();
				}
				MessageFormat msgFormat = new MessageFormat( fr.getValue("STR_OPTIONINFO_MSG_2") );
				Object[] obj ={"0", "999"};
				String str = msgFormat.format( obj);				
				throw new StepException( this, str, null);
			}
		}
		
		if( isFootup) {		
			if( !checkNull( timerFootup) ){
				if( footupTimerField != null ){
					tabbedPane.setSelectedComponent( panel2);
					footupTimerField.requestFocus();
				}
				String str = fr.getValue("STR_SET_SIME_TIMER");
				throw new StepException( this, str, null);
			}
			if( !checkLimited( timerFootup, this.INT_TIMER_MIN, this.INT_TIMER_MAX) ){
				if( footupTimerField != null ){
					tabbedPane.setSelectedComponent( panel2);
					footupTimerField.requestFocus();
				}
				MessageFormat msgFormat = new MessageFormat( fr.getValue("STR_SIME_TIMER_OVER"));
				Object[] obj ={"0", "999"};
				String str = msgFormat.format( obj);
				throw new StepException( this, str, null);
			}	
		}
		
		if( isAuto) {	
			if( !checkNull( timerAuto) ){
				if( autoTimerField != null ){
					tabbedPane.setSelectedComponent( panel3);
					autoTimerField.requestFocus();
				}
				String str = fr.getValue("STR_AUTO_TIMER");
				throw new StepException( this, str, null);
			}
			if( !checkLimited( timerAuto, this.INT_TIMER_MIN, this.INT_TIMER_MAX) ){
				if( autoTimerField != null ){
					tabbedPane.setSelectedComponent( panel3);
					autoTimerField.requestFocus();
				}
				MessageFormat msgFormat = new MessageFormat( fr.getValue("STR_AUTO_TIMER_OVER"));
				Object[] obj ={"0", "999"};
				String str = msgFormat.format( obj);				
				throw new StepException( this, str, null);
			}
		}	
		
		if( isDBcoord) {	
			if( !checkNull( timerExtTime) ){
				if( timerExtractTimeField != null ){
					tabbedPane.setSelectedComponent( panel4);
					timerExtractTimeField.requestFocus();
				}
				String str = fr.getValue("STR_HOOKUP_TIMER");
				throw new StepException( this, str, null);
			}
			if( !checkLimited( timerExtTime, this.INT_TIMER_MIN, this.INT_TIMER_MAX) ){
				if( timerExtractTimeField != null ){
					tabbedPane.setSelectedComponent( panel4);
					timerExtractTimeField.requestFocus();
				}
				MessageFormat msgFormat = new MessageFormat( fr.getValue("STR_HOOKUP_TIMER_OVER"));
				Object[] obj ={"0", "999"};
				String str = msgFormat.format( obj);				
				throw new StepException( this, str, null);
			}
			
			if( !checkNull( timerExtAssign) ){
				if( timerExtractAssignField != null ){
					tabbedPane.setSelectedComponent( panel4);
					timerExtractAssignField.requestFocus();
				}
				String str = fr.getValue("STR_EXPORT_TIMER");
				throw new StepException( this, str, null);
			}
			if( !checkLimited( timerExtAssign, this.INT_TIMER_MIN, this.INT_TIMER_MAX) ){
				if( timerExtractAssignField != null ){
					tabbedPane.setSelectedComponent( panel4);
					timerExtractAssignField.requestFocus();
				}
				MessageFormat msgFormat = new MessageFormat( fr.getValue("STR_EXPORT_TIMER_OVER"));
				Object[] obj ={"0", "999"};
				String str = msgFormat.format( obj);				
				throw new StepException( this, str, null);
			}
			
			// The three BAT/Shell names are passed to checkDir together with the DB option and
			// item labels, the field, panel4 and the pane, and are checked in the order export,
			// import, delete.
			checkDir( batnameCompExt, 
					fr.getValue("STR_OPTIONINFO_DBCOORD"),
					fr.getValue("STR_OPTIONINFO_BATNAMECOMPEXT"),
					batNameCompExtractField,
					panel4,
					tabbedPane, 
					true );
			checkDir( batnameCompStore, 
					fr.getValue("STR_OPTIONINFO_DBCOORD"),
					fr.getValue("STR_OPTIONINFO_BATNAMECOMPSTORE"),
					batNameCompStoreField,
					panel4,
					tabbedPane,
					true );
			
			checkDir( batnameCompDel,
					fr.getValue("STR_OPTIONINFO_DBCOORD"),
					fr.getValue("STR_OPTIONINFO_BATNAMECOMPDEL"),
					batNameCompDeleteField,
					panel4,
					tabbedPane,
					true );		
		}	
		
		if( isTASK) {	
			// The URL must be present; the three ports are then each checked for presence and for
			// checkNumberFormat within 1..65535, in the order HTTP, AJP, RMI.
			if( !checkNull( skyUrl) ){
				if( skyUrlField != null ){
					tabbedPane.setSelectedComponent( panel5);
					skyUrlField.requestFocus();
				}
				String str = fr.getValue("STR_SKY_URL");
				throw new StepException( this, str, null);
			}
			if( !checkNull( skyHttpPort) ){
				if( skyHttpPortField != null ){
					tabbedPane.setSelectedComponent( panel5);
					skyHttpPortField.requestFocus();
				}
				String str = fr.getValue("STR_SKYHTTPPORT_NULL");
				throw new StepException( this, str, null);
			}
			if( !checkNumberFormat( skyHttpPort, 1, 65535 )){
				if( skyHttpPortField != null ){
					tabbedPane.setSelectedComponent( panel5);
					skyHttpPortField.requestFocus();
				}
				String str = fr.getValue("STR_SKYHTTPPORT_OVER");
				throw new StepException( this, str, null);
			}
			if( !checkNull( skyAjpPort) ){
				if( skyAjpPortField != null ){
					tabbedPane.setSelectedComponent( panel5);
					skyAjpPortField.requestFocus();
				}
				String str = fr.getValue("STR_SKYAJPPORT_NULL");
				throw new StepException( this, str, null);
			}
			if( !checkNumberFormat( skyAjpPort, 1, 65535 )){
				if( skyAjpPortField != null ){
					tabbedPane.setSelectedComponent( panel5);
					skyAjpPortField.requestFocus();
				}
				String str = fr.getValue("STR_SKYAJPPORT_OVER");
				throw new StepException( this, str, null);
			}
			if( !checkNull( skyRmiPort) ){
				if( skyRmiPortField != null ){
					tabbedPane.setSelectedComponent( panel5);
					skyRmiPortField.requestFocus();
				}
				String str = fr.getValue("STR_SKYRMIPORT_NULL");
				throw new StepException( this, str, null);
			}
			if( !checkNumberFormat( skyRmiPort, 1, 65535 )){
				if( skyRmiPortField != null ){
					tabbedPane.setSelectedComponent( panel5);
					skyRmiPortField.requestFocus();
				}
				String str = fr.getValue("STR_SKYRMIPORT_OVER");
				throw new StepException( this, str, null);
			}
		}	

		if( isHULFT ){
			checkDir( hulftDir, 
					fr.getValue("STR_OPTIONINFO_HULFT"),
					fr.getValue("STR_OPTIONINFO_HULFTDIR"),
					hulftField,
					panel6,
					tabbedPane, 
					true );
			// hulftDir is measured in bytes from getBytes with the platform default charset, so a
			// multibyte character counts more than once. More than 24 bytes fails; for example a
			// 25-character ASCII path is rejected. In basic mode an extra hint line is appended to
			// the message.
			if( hulftDir.getBytes().length > INT_DIR_HULFT ){												
				if( hulftField != null ){
					tabbedPane.setSelectedComponent( panel6);
					hulftField.requestFocus();
				}
				String str = fr.getValue("STR_HULFTDIR_OVER");
				if( isBasic) str += "\n" + fr.getValue("STR_HULFTDIR_SIJI");
								
				throw new StepException( this, str, null);
			}
		}
		
		if( isAS2 ){
		    // The proxy port is optional, so an empty value passes. With the tab, emptiness is
		    // judged from the field text; without it, from as2ProxyPort itself, which stays null
		    // until getAS2 or the console menu sets it.
		    if (as2ProxyPortField != null) {
			    if (as2ProxyPortField.getText().length() != 0) {
			        if (!checkNumberFormat( as2ProxyPort, 1, 65535 )) {
			            tabbedPane.setSelectedComponent(panel7);
			            as2ProxyPortField.requestFocus();
			            String str = fr.getValue("STR_AS2PROXYPORT_OVER");
			            throw new StepException( this, str, null);
			        }
			    }
		    } else if (as2ProxyPort != null && as2ProxyPort.length() >0){
		        if (!checkNumberFormat( as2ProxyPort, 1, 65535 )) {
		            String str = fr.getValue("STR_AS2PROXYPORT_OVER");
		            throw new StepException( this, str, null);		            
		        }
		    }
		}
	}

	/**
	 * 相手宛て送信(マージ)用のAOをRegisterに追加または削除します。<br>
	 * 有効な場合、AOが無ければインストーラ側のAOM.defから追加し、SleepTimerを設定します。<br>
	 * 無効な場合はAOとタイマーの設定を削除します。
	 * @exception Exception 各種エラーがある場合に作動します。
	 */
	private void setMerge() throws Exception{
	    
		InstallProperties ipro = this.ipro;
		// getDefFile(AOM_REGISTER) gives the Register definition that this method changes.
		JftDefFile register = getDefFile(InstallProperties.AOM_REGISTER);
		FrRes fr = FrRes.get("installer.LocalStrings");
		try{
			String rAppendSendFile = fr.getValue("AO_DEF_REQUEST_APPEND_SEND_FILE");
			String pAppendSendFile = fr.getValue("AO_DEF_APPEND_SEND_FILE");
			
			if( this.isMerge ){
			    
				JftDefFile def = null;
				
				// A missing AO is copied from the template AOM.def under cfgdir/Register, which is
				// opened read-only; an AO that already exists is not replaced.
				if( register.getAO(rAppendSendFile) == null )
				{
				    def = new JftDefFile(cfgdir + FS + "Register","AOM.def");
			    		def.setReadOnly();
			    		register.addAO( def.getAO(rAppendSendFile) );
			 	}
				if( register.getAO(pAppendSendFile) == null )
				{
				    def = new JftDefFile(cfgdir + FS + "Register","AOM.def");
			    		def.setReadOnly();
					register.addAO( def.getAO(pAppendSendFile) );
				}
				
				
				AOProperty aop = null;
			    
			    // SleepTimer is set only on the request AO. This happens after the adds above, so
			    // the AO is present even on a first install.
			    aop = register.getAO( rAppendSendFile);
			    aop.getAOMProperty( "SleepTimer").setProperty( timerDlv);
											
			}else{
			    
			    LogFileOut.println(fr.getValue("STR_REQ_MERGE"),  this);
				// Disabling removes both AOs and the hmrg timer from jpf, undoing what
				// setProperties and the enable branch add.
				register.removeAO( rAppendSendFile);
				LogFileOut.println(fr.getValue("STR_FILE_DELTE"),  this);
				register.removeAO( pAppendSendFile);
				
				jpf.remove( "hmrg" ,"timer");
			}
			
		}catch( Exception ex ){
		    LogFileOut.println( "Exception : Appendid files",  this);
			throw ex;
		}
	}
	
	/**
	 * 受信カットオフ用のAOをControl、Fileに追加または削除します。<br>
	 * 有効な場合はカットオフのSMTimerを設定します。
	 * @exception Exception 各種エラーがある場合に作動します。
	 */
	private void setFootup() throws Exception{
		InstallProperties ipro = this.ipro;
		JftDefFile control = getDefFile(InstallProperties.AOM_CONTROL);
		JftDefFile file = getDefFile(InstallProperties.AOM_FILE);
		getDefFile(InstallProperties.AOM_HOOKUP);
		FrRes fr = FrRes.get("installer.LocalStrings");
		try{
			String bAppendRecvFile = fr.getValue("AO_DEF_BEFORE_APPEND_RECEIVE_FILE");
			String aAppendRecvFile = fr.getValue("AO_DEF_AFTER_APPEND_RECEIVE_FILE");
			String pAppendRecvFile = fr.getValue("AO_DEF_APPEND_RECEIVE_FILE");
			String cutOff = fr.getValue("AO_DEF_CUTOFF");
			
			if( this.isFootup ){
				JftDefFile def = null;
				// Three AOs go into Control and one into File, each copied from its own area's
				// read-only template only when missing. SMTimer on the cutoff AO then takes
				// timerFootup.
				if( control.getAO( bAppendRecvFile) == null )
				{
				    def = new JftDefFile(cfgdir + FS + "Control","AOM.def");
			    		def.setReadOnly();
			    		control.addAO( def.getAO( bAppendRecvFile) );
			 	}
				if( control.getAO( aAppendRecvFile) == null )
				{
				    def = new JftDefFile(cfgdir + FS + "Control","AOM.def");
			    		def.setReadOnly();			    
					control.addAO( def.getAO( aAppendRecvFile) );
				}
				if( control.getAO( cutOff) == null )
				{
				    def = new JftDefFile(cfgdir + FS + "Control","AOM.def");
			    	def.setReadOnly();
				    control.addAO( def.getAO( cutOff) );
				}
				if( file.getAO( pAppendRecvFile) == null )
				{
				    def = new JftDefFile(cfgdir + FS + "File","AOM.def");
			    		def.setReadOnly();
					file.addAO( def.getAO( pAppendRecvFile) );
				}				
				AOProperty aop = null;
				
				aop = control.getAO( cutOff);
				aop.getAOMProperty( "SMTimer").setProperty( timerFootup);
											
			}else{
				
				// Disabling removes all four AOs and the sime timer in jpf, mirroring the enable
				// branch.
				LogFileOut.println(fr.getValue("STR_APPEND_RECEIVE_DELETE"),  this);
				control.removeAO( bAppendRecvFile);
				LogFileOut.println(fr.getValue("STR_DELETE_APPEND_RECEIVE"),  this);
				control.removeAO( aAppendRecvFile);
				LogFileOut.println(fr.getValue("STR_DELETE_SIME"),  this);
				control.removeAO( cutOff);
				LogFileOut.println(fr.getValue("STR_FILE_RECEIVE_MERGE"),  this);
				file.removeAO( pAppendRecvFile);		
				
				jpf.remove( "sime" ,"timer");		
			}
			
		}catch( Exception ex ){
			LogFileOut.println( "Exception : Set cutoff ",  this);
			throw ex;
		}
	}
	
	/**
	 * 自動生成用のAOをSystemに追加または削除します。<br>
	 * 有効な場合はT1Timerを設定します。
	 * @exception Exception 各種エラーがある場合に作動します。
	 */
	private void setAuto() throws Exception{
		InstallProperties ipro = this.ipro;
		JftDefFile system = getDefFile(InstallProperties.AOM_SYSTEM);
		FrRes fr = FrRes.get("installer.LocalStrings");
		
		try{
			// The schedule AO is named by the STR_OPTIONINFO_SIJI key; both AOs are copied from
			// the System template when missing, and T1Timer on the schedule AO takes timerAuto.
			String sijiSchedule = fr.getValue("STR_OPTIONINFO_SIJI");
			String systemManage = fr.getValue("AO_DEF_SCHEDULE_MANAGER");

			if( this.isAuto ){
				
				JftDefFile def = null;
				
				if( system.getAO( sijiSchedule) == null )
				{
				    def = new JftDefFile(cfgdir + FS + "System","AOM.def");
				    def.setReadOnly();
				    system.addAO( def.getAO( sijiSchedule) );
				}
				if( system.getAO( systemManage) == null )
				{
				    def = new JftDefFile(cfgdir + FS + "System","AOM.def");
				    def.setReadOnly();
				    system.addAO( def.getAO( systemManage) );
				}
				
				AOProperty aop = null;
				aop = system.getAO( sijiSchedule);
				aop.getAOMProperty( "T1Timer").setProperty( timerAuto);
											
			}else{				
				// Disabling removes both AOs and the gmat timer from jpf.
				LogFileOut.println(fr.getValue("STR_DELETE_SIJI"),  this);
				system.removeAO( sijiSchedule);
				LogFileOut.println(fr.getValue("STR_DELETE_SCHEDULE"),  this);
				system.removeAO( systemManage);
				
				jpf.remove( "gmat" ,"timer");
			}
			
		}catch( Exception ex ){
			LogFileOut.println( "Exception : " + fr.getValue("STR_SET_AUTO"),  this);
			throw ex;
		}
	}
	
	/**
	 * DBハンドルをセットする為の項目を作成します。<br>
	 * isDBcoordが「false」の場合は既存のDBハンドル関連項目を削除し、「true」の<br>
	 * 場合はDBハンドルを設定する為の項目を作成している訳です。
	 * @exception Exception 各種エラーがある場合に作動します。
	 */
	private void setDBcoordinate() throws Exception{
		LogFileOut.println("DBHandle=" + isDBcoord, this);   
		InstallProperties ipro = this.ipro;
		JftDefFile dbhandle = getDefFile(InstallProperties.AOM_DBHANDLE );
		FrRes fr = FrRes.get("installer.LocalStrings");
		
		try{
			String dbImport        = fr.getValue("AO_DEF_DBIMPORT");
			String dbExport        = fr.getValue("AO_DEF_DBEXPORT");
			String dbExportMonitor = fr.getValue("AO_DEF_DBEXPORT_MONITOR");
			String dbExportHookup  = fr.getValue("AO_DEF_DBEXPORT_HOOKUP");
			String dbImportHookup  = fr.getValue("AO_DEF_DBIMPORT_HOOKUP");
			String dbDeleteHookup  = fr.getValue("AO_DEF_DBDELETE_HOOKUP");

			if( this.isDBcoord ){
			    
			    	JftDefFile def = null;

				// Six AOs are each copied from the DBHandle template when missing, so the property
				// updates below always find them.
				if( dbhandle.getAO( dbImport) == null )
				{
				    def = new JftDefFile(cfgdir + FS + "DBHandle","AOM.def");
				    def.setReadOnly();
				    dbhandle.addAO( def.getAO( dbImport) );
				}
				if( dbhandle.getAO( dbExport) == null )
				{
				    def = new JftDefFile(cfgdir + FS + "DBHandle","AOM.def");
				    def.setReadOnly();
				    dbhandle.addAO( def.getAO( dbExport) );
				}
				if( dbhandle.getAO( dbExportMonitor) == null )
				{
					
				    def = new JftDefFile(cfgdir + FS + "DBHandle","AOM.def");
				    def.setReadOnly();
				    dbhandle.addAO( def.getAO( dbExportMonitor) );
				}
				if( dbhandle.getAO( dbExportHookup) == null )
				{
				    def = new JftDefFile(cfgdir + FS + "DBHandle","AOM.def");
				    def.setReadOnly();
				    dbhandle.addAO( def.getAO( dbExportHookup) );
				}
				if( dbhandle.getAO( dbImportHookup) == null )
				{
				    def = new JftDefFile(cfgdir + FS + "DBHandle","AOM.def");
				    def.setReadOnly();
				    dbhandle.addAO( def.getAO( dbImportHookup) );
				}
				if( dbhandle.getAO( dbDeleteHookup) == null )
				{
				    def = new JftDefFile(cfgdir + FS + "DBHandle","AOM.def");
				    def.setReadOnly();
				    dbhandle.addAO( def.getAO( dbDeleteHookup) );

					
				}
				
				AOProperty aop = null;

				// FileNotFound takes isNoFile as "true" or "false"; the WatchTimer of the export
				// AO takes timerExtTime and that of the export monitor takes timerExtAssign; each
				// hookup AO's BatchName takes its BAT/Shell name.
				aop = dbhandle.getAO( dbImport);
				aop.getAOMProperty( "FileNotFound"). setProperty( new Boolean( isNoFile).toString());    			

				aop = dbhandle.getAO( dbExport);
				aop.getAOMProperty( "WatchTimer").setProperty( timerExtTime);

				aop = dbhandle.getAO( dbExportMonitor);
				aop.getAOMProperty( "WatchTimer").setProperty( timerExtAssign);

				aop = dbhandle.getAO( dbExportHookup);
				aop.getAOMProperty( "BatchName").setProperty( batnameCompExt);

				aop = dbhandle.getAO( dbImportHookup);
				aop.getAOMProperty( "BatchName").setProperty( batnameCompStore);

				aop = dbhandle.getAO( dbDeleteHookup);
				aop.getAOMProperty( "BatchName").setProperty( batnameCompDel);
				
											
			}else{
				LogFileOut.println(fr.getValue("DELETE_DBHANDLE_DIR"),  this);
				
		        // When the option is off, the aomdir/DBHandle directory under dir.root is deleted
		        // if it exists, then its ESP file, the DBHandle_aom dir key and the dbh keys that
		        // setProperties writes are removed.
		        String aDir = jpf.get("dir", "root")+FS+"aomdir"+FS+"DBHandle";
				if (new File(aDir).exists()){
				    FolderOperation.delFolders(aDir);
					LogFileOut.println(fr.getValue("DELETE_DBHANDLE_DIR"),  this);
				}
				LogFileOut.println(fr.getValue("DELETE_DBHANDLE_ESP"),  this);
				deleteEspFile("DBHandle");
				jpf.remove( "dir" ,"DBHandle_aom");
				jpf.remove( "dbh" ,"nofile");
				jpf.remove( "dbh" ,"timer");		
				jpf.remove( "dbh" ,"sjtimer");		
				jpf.remove( "dbh" ,"exp_btname");		
				jpf.remove( "dbh" ,"imp_btname");		
				jpf.remove( "dbh", "del_btname");		
			}
			
		}catch( Exception ex ){
			LogFileOut.println( "Exception : DBHookup",  this);
			throw ex;
		}
	}
	
	/**
	 * 登録AOのクラス名を同報の有無に応じて設定します。
	 * @exception Exception 各種エラーがある場合に作動します。
	 */
	private void setDOHO() throws Exception{
		InstallProperties ipro = this.ipro;
		JftDefFile register = getDefFile(InstallProperties.AOM_REGISTER);
		FrRes fr = FrRes.get("installer.LocalStrings");
		try{
			// The registration AO is expected to exist already, since nothing adds it here. Its
			// AOClassName becomes FaTorokuWithDoho when option bit 1 is set and FaToroku
			// otherwise.
			AOProperty aop = register.getAO( fr.getValue("AO_DEF_REGISTATION") );
			String className = null;
			String message   = null;
			if( this.isDOHO ){
				className = "FaTorokuWithDoho";
				message = fr.getValue("STR_FATOROKUWITHDOHO");
				
			}else{
				className = "FaToroku";
				message = fr.getValue("STR_FATOROKU");
				
			}
			 aop.getAOMProperty( "AOClassName").setProperty( className);
			 LogFileOut.println(message,  this);
			
		}catch( Exception ex ){
			LogFileOut.println( "Exception : FaTorokuWithDoho",  this);
			throw ex;
		}
	}
	
	/**
	 * HookupにTMA用のAOを追加もしくは削除します。
	 * @exception Exception 各種エラーがある場合に作動します。
	 */
	private void setTMA() throws Exception{
		InstallProperties ipro = this.ipro;
		JftDefFile hookup = getDefFile(InstallProperties.AOM_HOOKUP);
		FrRes fr = FrRes.get("installer.LocalStrings");
		
		try{
			if( this.isTMA ){
				// The TMA AO is copied from the Hookup template only when missing, and removed
				// from Hookup when bit 64 is off.
				if( hookup.getAO( fr.getValue("AO_DEF_TMA")) == null ){
					JftDefFile def = null;
					def = new JftDefFile(cfgdir + FS + "Hookup","AOM.def");
					def.setReadOnly();
					hookup.addAO( def.getAO( fr.getValue("AO_DEF_TMA")) );
				}				
			}else{
				hookup.removeAO( fr.getValue("AO_DEF_TMA"));
			}
			
		}catch( Exception ex ){
			LogFileOut.println( "Exception : setTMA",  this);
			throw ex;
		}
	}
	
	/**
	 * Task連携の項目を設定します。<br>
	 * isTASKとisWEBEDIが共に「false」の場合は、既存のComTaskフォルダ等を削除し、<br>
	 * それ以外の場合はSky連携の項目を設定します。
	 * @exception Exception 各種エラーがある場合に作動します。
	 */
	private void setTASK() throws Exception{
		LogFileOut.println("Task= " + isTASK,  this);
		InstallProperties ipro = this.ipro;
		JftDefFile control = getDefFile(InstallProperties.AOM_CONTROL);
		JftDefFile system1 = getDefFile(InstallProperties.AOM_SYSTEM);
		FrRes fr = FrRes.get("installer.LocalStrings");
		try{
			// The cleanup, daily reset and system manager AOs are fetched first; only the daily
			// reset one is null-checked later.
			AOProperty apCtrl        = control.getAO( fr.getValue("AO_DEF_CLEANUP") );
			AOProperty apCtrlDayChg  = control.getAO( fr.getValue("AO_DEF_DAILYRESET") );
			AOProperty apSys1        = system1.getAO( fr.getValue("AO_DEF_SYSTEM_MANAGER") );

			// Cleanup happens only when both isTASK and isWEBEDI are false, so enabling WebEDI
			// alone keeps the ComTask directory, ESP file and Sky keys.
			if( !this.isTASK && ! this.isWEBEDI){
				String aDir = jpf.get("dir", "root") + FS + "aomdir"+FS+ "ComTask";
				if (new File(aDir).exists()) {
				    FolderOperation.delFolders(aDir);
					LogFileOut.println("Delete ComTask directory.",this);
				}
				LogFileOut.println("Delete ComTask ESP",this);
				deleteEspFile("ComTask");
				if( apCtrl.getAOMProperty( "SkyWebServiceAddr") != null ){
					apCtrl.removeAOMProperty( apCtrl.getAOMProperty( "SkyWebServiceAddr"));
				}
				if( apCtrl.getAOMProperty( "SkyAttachmentFile") != null ){
					apCtrl.removeAOMProperty( apCtrl.getAOMProperty("SkyAttachmentFile"));
				}
				if( apSys1.getAOMProperty( "SkyWebServiceAddr") != null ){
					apSys1.removeAOMProperty( apSys1.getAOMProperty( "SkyWebServiceAddr"));
				}
				if( apSys1.getAOMProperty( "SkyAttachmentFile") != null ){
					apSys1.removeAOMProperty( apSys1.getAOMProperty("SkyAttachmentFile"));
				}
				if( apCtrlDayChg != null){
					if( apCtrlDayChg.getAOMProperty( "SkyWebServiceAddr") != null ){
						apCtrlDayChg.removeAOMProperty( apCtrlDayChg.getAOMProperty( "SkyWebServiceAddr"));
					}
				}
							
				jpf.remove( "dir" ,"ComTask_aom");
				jpf.remove( "sky" ,"url");
				jpf.remove( "sky" ,"addr");
				jpf.remove( "sky" ,"http_port");
				jpf.remove( "sky" ,"ajp_port");
				jpf.remove( "sky" ,"rmi_port");
				jpf.remove( "sky" ,"attachmentfile");
				
			}else{
				
				JftDefFile comTask = getDefFile(InstallProperties.AOM_COMTASK);
				// With a task AO list from ipro, each listed ComTask AO gets skyUrl and the
				// attachment flag, and ap ends as the last one in the list. Without a list, ap is
				// the ComTask AO read from the read-only template. In both cases ap then supplies
				// the two property definitions added to the other AOs.
				java.util.ArrayList list = this.ipro.getTaskAOList();
				AOProperty ap = null;					
				if( list != null && list.size() != 0 ){
					for( int i = 0; i < list.size(); i++ ){
						ap = comTask.getAO( (String)list.get( i) );
						ap.getAOMProperty( "SkyWebServiceAddr").setProperty( skyUrl);
  						ap.getAOMProperty( "SkyAttachmentFile").setProperty( new Boolean(isAttachment).toString());
					}
				}else{
				    
				    JftDefFile defTask = new JftDefFile(cfgdir + FS + "ComTask","AOM.def");
				    defTask.setReadOnly();			    
					ap = defTask.getAO( fr.getValue("AO_DEF_COMTASK") );	
					defTask.removeAO( fr.getValue("AO_DEF_COMTASK") );	
				}

				// The Sky properties are added to the control, daily reset and system AOs only
				// when isTASK is set, so WebEDI alone leaves those AOs without them.
				if( isTASK) {
					apCtrl.addAOMProperty( ap.getAOMProperty( "SkyWebServiceAddr"));
					apCtrl.getAOMProperty( "SkyWebServiceAddr").setProperty( skyUrl);			

					apCtrl.addAOMProperty( ap.getAOMProperty( "SkyAttachmentFile"));
					apCtrl.getAOMProperty( "SkyAttachmentFile").setProperty( new Boolean(isAttachment).toString());
					
					if( apCtrlDayChg != null ){
						apCtrlDayChg.addAOMProperty( ap.getAOMProperty( "SkyWebServiceAddr"));
						apCtrlDayChg.getAOMProperty( "SkyWebServiceAddr").setProperty( skyUrl);			
					}
		
					apSys1.addAOMProperty( ap.getAOMProperty( "SkyWebServiceAddr"));
					apSys1.getAOMProperty( "SkyWebServiceAddr").setProperty( skyUrl);			
		
					apSys1.addAOMProperty( ap.getAOMProperty( "SkyAttachmentFile"));
					apSys1.getAOMProperty( "SkyAttachmentFile").setProperty( new Boolean(isAttachment).toString());
				}
				if (isWEBEDI) {
					// The checkbox is read again so its current state wins; in console use
					// isUseSkyForWebEdi holds the menu choice. This overwrites the "true" that
					// setProperties wrote to sky.server.
					if (panel9 != null) {
						isUseSkyForWebEdi = CB_WEBEDI_USESKY.isSelected();
					}
					jpf.put("sky", "server", (isUseSkyForWebEdi.booleanValue() ? "true" : "false"));
				}
			}
			
		}catch( Exception ex ){
		    LogFileOut.println( "Exception : ComTask",  this);
			throw ex;
		}
	}
	
	/**
	 * HULFT連携の項目を設定します。
	 * isHULFTが「true」の場合はHULFT用のディレクトリを作成し、ジョブ定義・プラグインXMLを
	 * 作業ディレクトリに出力し、CleanupDirの対象ディレクトリを設定します。
	 * @exception Exception 各種エラーがある場合に作動します。
	 */
	
	private void setHULFT() throws Exception{
		LogFileOut.println("Task= " +isHULFT,  this);
		BufferedTextFile file = null;
		try{
			if( isHULFT ){
				
				// The base directory and its WK, SD, TH and TS subdirectories are created from
				// dir.hulft, which setProperties has just written; mkdirs leaves existing
				// directories as they are.
				new File(jpf.get("dir", "hulft")).mkdirs();
				new File(jpf.get("dir", "hulft") + FS + "WK").mkdirs();
				new File(jpf.get("dir", "hulft") + FS + "SD").mkdirs();
				new File(jpf.get("dir", "hulft") + FS + "TH").mkdirs();
				new File(jpf.get("dir", "hulft") + FS + "TS").mkdirs();
				String os = this.ipro.isWindows() ? "windows" : "unix";
				
				// The job template is taken from inst/config/windows or inst/config/unix under
				// work, its placeholders are filled from jpf and localized comments, and the
				// result is saved to work under dir.root.
				file = new BufferedTextFile( jpf.get("dir", "inst") + FS + "config"+FS+os+FS+"work" + FS + "hul_job.properties");
				
				file.replace( "%prop.no%", jpf.get("prop","no"));
				file.replace( "%dir.hulft%", jpf.get("dir", "hulft"));
				file.replace( "%prop.domain%", jpf.get("prop","domain"));	
				FrRes fr = FrRes.get("installer.LocalStrings");
				file.replace( "%comm.recv-c%", fr.getValue("STR_HULFTJOB_RECV-C_COMMENT"));
				file.replace( "%comm.recv-t%", fr.getValue("STR_HULFTJOB_RECV-T_COMMENT"));
				file.replace( "%comm.send-c%", fr.getValue("STR_HULFTJOB_SEND-C_COMMENT"));
				file.replace( "%comm.send-t%", fr.getValue("STR_HULFTJOB_SEND-T_COMMENT"));
				
				file.save( jpf.get("dir","root") + FS + "work" + FS + "hul_job.properties");			
				file.finalize();
				
				// Five plugin XML templates receive the same %dir.work% substitution through
				// replaceHulftPluginXML.
				replaceHulftPluginXML("hul_termplugin.xml");
				replaceHulftPluginXML("hul_fileplugin.xml");
				replaceHulftPluginXML("hul_termplugin_tool.xml");
				replaceHulftPluginXML("hul_fileplugin_tool.xml");
				replaceHulftPluginXML("hul_grpplugin_tool.xml");


				/*----------------------------------------------------
				 * CleanupDir - TargetDir.XX パラメータの設定
				 *----------------------------------------------------*/
				InstallProperties ipro = this.ipro;
				JftDefFile def = getDefFile(InstallProperties.AOM_FILE);
				AOProperty aop = def.getAO( fr.getValue("AO_DEF_CLEANUPDIR"));
				AOMProperty[] aopList = aop.getAOMProperties();
				AOMProperty ap = null;
				String propertyName = null;

				// Only CleanupDir properties whose comment is "HUL" and whose name starts with
				// TargetDir are set to the hulft WK path. Example: a TargetDir entry with comment
				// HUL changes; a TargetDir entry with another comment, or a differently named
				// entry with HUL, does not.
				for (int i=0; i<aopList.length; i++) {
				    propertyName = aopList[i].getPropertyName();
					if (aopList[i].getComment().equals("HUL") && 
						propertyName.indexOf("TargetDir") == 0) {

					    ap = aop.getAOMProperty(aopList[i].getPropertyName());
						ap.setProperty(jpf.get("dir","hulft")+FS+"WK");	
					}
				}
			}
		}catch( Exception ex ){
		    LogFileOut.println( "Exception : HULFT",  this);
			throw ex;
			
		}finally{
		    
		    if( file != null ){
				file.finalize();
			}
		}
	}
	
	/**
	 * HULFTプラグインXMLの作業ディレクトリを置換して作業ディレクトリへ保存します。
	 * @param xmlfile XMLファイル名
	 */
	private void replaceHulftPluginXML (String xmlfile) throws Exception {
        // Reads inst/config/<windows|unix>/work/<xmlfile>, replaces %dir.work% with the root work
        // directory including its trailing separator, and saves the result under that work
        // directory with the same file name.
        String os = ipro.isWindows() ? "windows" : "unix";
        BufferedTextFile file =  new BufferedTextFile( jpf.get("dir", "inst") + FS + "config"+FS+os+FS+"work" + FS + xmlfile );
	    String workDir = jpf.get("dir","root") + FS +"work"+ FS;
        file.replace("%dir.work%", workDir);
        file.save(workDir + xmlfile);
        file.finalize();
	}
		

	/**
	 * CrtWebService関連の項目を設定します。<br>
	 * isSSLが「false」の場合は既存の項目を削除し、「true」の<br>
	 * 場合はアドレスとタイムアウトを設定します。
	 * @exception Exception 各種エラーがある場合に作動します。
	 */
	private void setSSL() throws Exception{
		LogFileOut.println("SSL= " + isSSL,  this);
		InstallProperties ipro = this.ipro;
		JftDefFile system = getDefFile(InstallProperties.AOM_SYSTEM);
		FrRes fr = FrRes.get("installer.LocalStrings");
		try{
			// apSys is the master maintenance AO of the live System definition. When isSSL holds,
			// the CrtWebServiceAddr and CrtWebServiceTimeout definitions are taken from the same
			// AO in the read-only template, then set to crtUrl and "30".
			AOProperty apSys      = system.getAO( fr.getValue("AO_DEF_MASTER_MAINTENANCE") );

			if( this.isSSL ){
				
				JftDefFile defSystem = new JftDefFile(cfgdir + FS + "System","AOM.def");
				defSystem.setReadOnly();
				AOProperty ap = defSystem.getAO( fr.getValue("AO_DEF_MASTER_MAINTENANCE") );
				defSystem.removeAO( fr.getValue("AO_DEF_MASTER_MAINTENANCE") );	

				apSys.addAOMProperty( ap.getAOMProperty("CrtWebServiceAddr"));
				apSys.getAOMProperty( "CrtWebServiceAddr").setProperty(crtUrl);			

				apSys.addAOMProperty( ap.getAOMProperty("CrtWebServiceTimeout"));
				apSys.getAOMProperty( "CrtWebServiceTimeout").setProperty("30");			
				
			}else{
				// When isSSL is off, each property is removed only if it is present, so a repeated
				// run does not fail on a missing entry.
				if( apSys.getAOMProperty( "CrtWebServiceAddr") != null ){
					apSys.removeAOMProperty( apSys.getAOMProperty( "CrtWebServiceAddr"));
				}
				if( apSys.getAOMProperty( "CrtWebServiceTimeout") != null ){
					apSys.removeAOMProperty( apSys.getAOMProperty( "CrtWebServiceTimeout"));
				}
			}
			
		}catch( Exception ex ){
		    LogFileOut.println( "Exception : SSL",  this);
			throw ex;
		}		
	}
	
	/**
	 * AS2の不明非同期MDN用にDBへ登録・削除するレコード内容を作成します。
	 * @exception Exception 各種エラーがある場合に作動します。
	 */	
	private void setAS2() throws Exception{
		LogFileOut.println("AS2= " + isAS2,  this);
		// The five record objects are built anew on each exec, so the insert and the delete paths
		// use the same fixed keys: gmId UNKNOWNMDNRV and the UNKNOWNMDN id tie the business, name,
		// file, file-AS2 and load rows together.
		busiInfo = new FdiBusinessInfo();
		nameInfo = new FdiNameInfo();
		fileInfo = new FdiFileInfo();
		fileAs2Info= new FdiFileAs2Info();
		loadInfo = new FdiLoadInfo();
		try {
			// FDI_BUSINESS
			busiInfo.setNewYmdhm("200308010000");
			busiInfo.setLstYmdhm("200308010000");
			busiInfo.setUpdCnt("1");
			busiInfo.setGmId("UNKNOWNMDNRV");
			busiInfo.setGmNm("\u4e0d\u660e\u975e\u540c\u671fMDN\u96c6\u4fe1\u696d\u52d9");
			busiInfo.setGmSNm("\u4e0d\u660e\u975e\u540c\u671fMDN");
			busiInfo.setShGmKbn("S");
			busiInfo.setGmSts("1");
			busiInfo.setSTyp("0");
			busiInfo.setTrnSts("1");
			busiInfo.setSmKbn("0");
			busiInfo.setHSmQnt("0");
			busiInfo.setCSmNo("0");
			busiInfo.setSmNo("0");
			busiInfo.setRecLen("0");
			busiInfo.setBfrSvDCnt("0");
			busiInfo.setAftSvDCnt("0");
			// Only the management date depends on the current day, formatted as yyyyMMdd; every
			// other value in this method is a literal.
			busiInfo.setMngYmd(jp.co.elveto.jftx.sky.util.DateTimeObject.getCurrentString("yyyyMMdd"));
			busiInfo.setDayChgSts("0");
			busiInfo.setDelKbn("1");

			// FDI_NAME
			nameInfo.setNewYmdhm("200308010000");
			nameInfo.setLstYmdhm("200308010000");
			nameInfo.setUpdCnt("1");
			nameInfo.setNameKbn("1");
			nameInfo.setId("UNKNOWNMDN");
			nameInfo.setGroupNm("\u4e0d\u660e\u975e\u540c\u671fMDN");
			nameInfo.setSNm("\u4e0d\u660e\u975e\u540c\u671fMDN");
			nameInfo.setGmId("UNKNOWNMDNRV");

			// FDI_FILE
			fileInfo.setNewYmdhm("200308010000");
			fileInfo.setLstYmdhm("200308010000");
			fileInfo.setUpdCnt("1");
			fileInfo.setUnyoId("UNKNOWNMDN");
			fileInfo.setTermId("************");
			fileInfo.setShFlKbn("S");
			fileInfo.setFlShPrt("AS2");
			fileInfo.setFlPrtKbn("0");
			fileInfo.setBfrSvDCnt("7");
			fileInfo.setAftSvDCnt("3");
			fileInfo.setStrDrcKbn("T");
			fileInfo.setFxVrKbn("3");
			fileInfo.setRecLen("1024");
			fileInfo.setTextLen("0");
			fileInfo.setCmpKbn("0");
			fileInfo.setHMrgMth("1");
			fileInfo.setHMrgKbn("0");
			fileInfo.setHMrgMd("1");
			fileInfo.setSSjKbn("0");
			fileInfo.setZeroSKbn("1");
			fileInfo.setCycMngKbn("0");
			fileInfo.setFlNoKbn("1");
			fileInfo.setClnWrnKbn("0");
			fileInfo.setWrnDCnt("0");
			fileInfo.setZeroHKbn("1");
			fileInfo.setSeqChkKbn("0");
			fileInfo.setSeqChkKbn("0");
			fileInfo.setCycNoMin("1");
			fileInfo.setCycNoMax("99");
			fileInfo.setCNoCryMth("1");
			fileInfo.setFNoCNoKbn("0");

			// FDI_FILE_AS2
			fileAs2Info.setTermId("************");
			fileAs2Info.setUnyoId("UNKNOWNMDN");
			fileAs2Info.setFileType("M");
			fileAs2Info.setMediaType("multipart/report");
			fileAs2Info.setFlNmPtn("0");
			fileAs2Info.setMsAplType("00");

			// FDI_LOAD
			loadInfo.setNewYmdhm("200308010000");
			loadInfo.setLstYmdhm("200308010000");
			loadInfo.setUpdCnt("1");
			loadInfo.setGmId("UNKNOWNMDNRV");
			loadInfo.setLoadCnt("0");
			loadInfo.setPhsFlNo("0");
			loadInfo.setLstModYmd("19991119");
			loadInfo.setLstLoadYmd("19991119");

		} catch (Exception ex){
		    LogFileOut.println( "Exception : AS2",  this);
			throw ex;
		}
	}
	
	/**
	 * 引数エリアに対応するAOのespファイルを削除します。
	 * @param aomkey AOのキー
	 */	
	private void deleteEspFile( String aomkey){
		
		// getNormalEsps and InstallProperties.aoms are read as parallel arrays: index i of one
		// names the area of the other. The first non-null entry whose area equals aomkey has its
		// property file deleted, and the loop stops there.
		AOMEspTool[] aomEsps = this.ipro.getNormalEsps();
		
		for( int i = 0; i < aomEsps.length; i++ ){
			if( aomEsps[i] != null){
				if( InstallProperties.aoms[i].equals( aomkey ) ){
					LogFileOut.println("DeleteESP : " + aomkey,  this);
					aomEsps[i].deletePropertyFile();
										
					break;
				}
			}
		}
	}
	
	/**
	 * コンソール処理時の「前に戻る」のコマンドリスト内容を戻します。
	 * @return コマンドリスト内容
	 */
	private String backCmdList(){
		FrRes fr = FrRes.get("installer.LocalStrings");
		StringBuffer str = new StringBuffer();
		// The text from OUT_ERR_PREV is printed under every console submenu as the way back.
		str.append( fr.getValue("OUT_ERR_PREV"));
		return str.toString();
	}
	
	/**
	 * コンソール処理時の「相手宛て送信」の内容を戻します。<br>
	 * 具体的にいうと、タイマー値を出力しています。
	 * @return 相手宛て送信の内容
	 */
	private String infoMerge(){
		FrRes fr = FrRes.get("installer.LocalStrings");
		StringBuffer str = new StringBuffer( fr.getValue("SET_SEND_MERGE") + "\n");
		str.append( "------------------------------------------------------------\n"); 
		// Item 1 is the only editable entry and shows the current timerDlv, or "null" if nothing
		// has been loaded.
		str.append( "  1 : " + fr.getValue("STR_OPTIONINFO_MSG_4") + timerDlv + "\n");
		str.append( "------------------------------------------------------------");
		return str.toString();
	}
	
	/**
	 * コンソールで相手宛て送信のタイマーを設定します。<br>
	 * 入力時には現在の値を括弧内に表示します。
	 */
	private void configureMerge(){
		FrRes fr = FrRes.get("installer.LocalStrings");		
		while(true){
			System.out.println( infoMerge());
			System.out.println( backCmdList());
			// Input is upper-cased first, so "p" also returns to the option list; "1" prompts with
			// the current value in parentheses, and getCmd_NO's result is kept as text so
			// checkErrors later validates it like the tab value.
			String cmd = getCmd( ">").toUpperCase();	
	
			if( "1".equals( cmd )){
				timerDlv = String.valueOf( getCmd_NO( fr.getValue("CMD_OPTIONINFO_MSG_5") 
								+ "(" + timerDlv + ")" + ">") );
			}else if( "P".equals( cmd)){
				return;
			}else{
				printCaution();
			}	
		}		
	}
	
	/**
	 * コンソール処理時の「受信カットオフ」の内容を戻します。<br>
	 * 具体的にいうと、タイマー値を出力しています。
	 * @return 受信カットオフの内容
	 */
	private String infoFootup(){
		FrRes fr = FrRes.get("installer.LocalStrings");
		StringBuffer str = new StringBuffer( fr.getValue("STR_OPTIONINFO_SIME") + "\n");
		str.append( "------------------------------------------------------------\n"); 
		// Item 1 shows the current timerFootup, or "null" if nothing has been loaded.
		str.append( "  1 : " + fr.getValue("STR_OPTIONINFO_MSG_7") + timerFootup + "\n");
		str.append( "------------------------------------------------------------");
		return str.toString();	
	}
	
	/**
	 * コンソールで受信カットオフのタイマーを設定します。<br>
	 * 入力時には現在の値を括弧内に表示します。
	 */
	private void configureFootup(){
		FrRes fr = FrRes.get("installer.LocalStrings");		
		while(true){
			System.out.println( infoFootup());
			System.out.println( backCmdList());
			// Same loop as configureMerge: "1" edits timerFootup through getCmd_NO, "P" or "p"
			// returns, anything else prints the caution.
			String cmd = getCmd( ">").toUpperCase();	
	
			if( "1".equals( cmd )){
				timerFootup = String.valueOf( getCmd_NO( 
						fr.getValue("CMD_OPTIONINFO_MSG_9") 
							+ "(" + timerFootup + ")" + ">") );
			}else if( "P".equals( cmd)){
				return;
			}else{
				printCaution();
			}
		}
	}
	
	/**
	 * コンソール処理時の「自動生成」の内容を戻します。<br>
	 * 具体的にいうと、タイマー値を出力しています。
	 * @return 自動生成の内容
	 */
	private String infoAuto(){
		FrRes fr = FrRes.get("installer.LocalStrings");
		StringBuffer str = new StringBuffer( fr.getValue("STM_OPTIONINFO_AUTO") + "\n");
		str.append( "------------------------------------------------------------\n"); 
		// Item 1 shows the current timerAuto, or "null" if nothing has been loaded.
		str.append( "  1 : " + fr.getValue("STR_OPTIONINFO_MSG_10") + timerAuto + "\n");
		str.append( "------------------------------------------------------------");
		return str.toString();	
	}
	
	/**
	 * コンソールで自動生成のタイマーを設定します。<br>
	 * 入力時には現在の値を括弧内に表示します。
	 */
	private void configureAuto(){
		FrRes fr = FrRes.get("installer.LocalStrings");		
		while(true){
			System.out.println( infoAuto());
			System.out.println( backCmdList());
			// Same loop as configureMerge: "1" edits timerAuto through getCmd_NO, "P" or "p"
			// returns, anything else prints the caution.
			String cmd = getCmd( ">").toUpperCase();	
	
			if( "1".equals( cmd )){
				timerAuto = String.valueOf( getCmd_NO( 
						fr.getValue("CMD_OPTIONINFO_MSG_11")
							+ "(" + timerAuto + ")" + ">") );
			}else if( "P".equals( cmd)){
				return;
			}else{
				printCaution();
			}
		}
	}
	
	/**
	 * コンソール処理時の「データベース連携」の内容を戻します。<br>
	 * 具体的にいうと、ファイルなしの扱い、タイマー2種、BAT/Shell名3種を出力しています。
	 * @return データベース連携の内容
	 */
	private String infoDBcoordinate(){
		FrRes fr = FrRes.get("installer.LocalStrings");
		StringBuffer str = new StringBuffer( 
				fr.getValue("STR_OPTIONINFO_DBHOOKUP") + "\n");
		str.append( "------------------------------------------------------------\n"); 
		str.append( "  1 : " + fr.getValue("STR_OPTIONINFO_MSG_12"));
		// Item 1 shows the no-file choice as one of two texts; items 2 to 6 show the two timers
		// and the three BAT/Shell names.
		if( isNoFile ) str.append( fr.getValue("STR_OPTIONINFO_MSG_13"));
		else           str.append( fr.getValue("STR_OPTIONINFO_MSG_14"));
		str.append( "\n");
		str.append( "  2 : " + fr.getValue("STR_OPTIONINFO_MSG_15") + timerExtTime + "\n");
		str.append( "  3 : " + fr.getValue("STR_OPTIONINFO_MSG_16") + timerExtAssign + "\n");
		str.append( "  4 : " + fr.getValue("STR_OPTIONINFO_MSG_17") + batnameCompExt + "\n");
		str.append( "  5 : " + fr.getValue("STR_OPTIONINFO_MSG_18") + batnameCompStore + "\n");
		str.append( "  6 : " + fr.getValue("STR_OPTIONINFO_MSG_19") + batnameCompDel + "\n");
		str.append( "------------------------------------------------------------");
		return str.toString();	
	}
	
	/**
	 * コンソールでデータベース連携の各項目を設定します。<br>
	 * 入力時には現在の値を括弧内に表示します。
	 */
	private void configureDBcoordinate(){
		FrRes fr = FrRes.get("installer.LocalStrings");		
		while(true){
			System.out.println( infoDBcoordinate());
			System.out.println( backCmdList());
			String cmd = getCmd( ">").toUpperCase();	
			// Item 1 asks yes or no through isYes; items 2 and 3 take numbers through getCmd_NO
			// and store them as text; items 4 to 6 take free text from getCmd, which checkErrors
			// later passes to checkDir.
			if( "1".equals( cmd )){
				this.isNoFile = isYes(
						fr.getValue("STR_OPTIONINFO_ISYES"));
			}else if( "2".equals( cmd )){
				timerExtTime = String.valueOf(
						getCmd_NO( fr.getValue("CMD_OPTIONINFO_MSG_20") + "(" + timerExtTime + ")" + ">" )
						);
			}else if( "3".equals( cmd )){
				timerExtAssign = String.valueOf(
						getCmd_NO( fr.getValue("CMD_OPTIONINFO_MSG_21") + "(" + timerExtAssign + ")" + ">") );
			}else if( "4".equals( cmd )){
				batnameCompExt    = getCmd( fr.getValue("CMD_OPTIONINFO_MSG_22") +"(" + batnameCompExt + ")" + ">" );
			}else if( "5".equals( cmd )){
				batnameCompStore  = getCmd( fr.getValue("CMD_OPTIONINFO_MSG_23") +"(" + batnameCompStore + ")" + ">");
			}else if( "6".equals( cmd )){
				batnameCompDel    = getCmd( fr.getValue("STR_OPTIONINFO_MSG_24") + "(" + batnameCompDel + ")" + ">");
			}else if( "P".equals( cmd)){
				return;
			}else{
				printCaution();
			}	
		}
	}
	
	/**
	 * コンソール処理時の「ZgnTls項目」の内容を戻します。<br>
	 * 具体的にいうと、ZgnTlsに関連する9項目を出力しています。
	 * @return ZgnTls項目の内容
	 */
	private String infoZgnTls(){
		FrRes fr = FrRes.get("installer.LocalStrings");
		StringBuffer str = new StringBuffer( 
				fr.getValue("STR_OPTIONINFO_ZGNTLS_SET") + "\n");
		str.append( "------------------------------------------------------------\n"); 
		str.append( "  1 : " + fr.getValue("STR_OPTIONINFO_MSG_48") + zgnTlsPort + "\n");
		str.append( "  2 : " + fr.getValue("STR_OPTIONINFO_MSG_49") + zgnTlsAoPort + "\n");
		str.append( "  3 : " + fr.getValue("STR_OPTIONINFO_MSG_50"));
		if (isClientCert) str.append(fr.getValue("STR_YES"));
		else			  str.append(fr.getValue("STR_NO"));
		str.append( "\n");
		str.append( "  4 : " + fr.getValue("STR_OPTIONINFO_MSG_51"));
		// Items 4 to 8 show each protocol flag as valid or not, in the order TLS1.0, TLS1.1,
		// TLS1.2, TLS1.3, SSL3.0.
		if( isTLS10) str.append(fr.getValue("STR_VALID"));
		else         str.append(fr.getValue("STR_FALSE"));
		str.append( "\n");
		str.append( "  5 : " + fr.getValue("STR_OPTIONINFO_MSG_52"));
		if( isTLS11) str.append(fr.getValue("STR_VALID"));
		else         str.append(fr.getValue("STR_FALSE"));
		str.append( "\n");
		str.append( "  6 : " + fr.getValue("STR_OPTIONINFO_MSG_53"));
		if( isTLS12) str.append(fr.getValue("STR_VALID"));
		else         str.append(fr.getValue("STR_FALSE"));
		str.append( "\n");
		str.append( "  7 : " + fr.getValue("STR_OPTIONINFO_MSG_68"));
		if( isTLS13) str.append(fr.getValue("STR_VALID"));
		else         str.append(fr.getValue("STR_FALSE"));
		str.append( "\n");
		str.append( "  8 : " + fr.getValue("STR_OPTIONINFO_MSG_54"));
		if( isSSL30) str.append(fr.getValue("STR_VALID"));
		else 		 str.append(fr.getValue("STR_FALSE"));
		str.append( "\n");
		str.append( "  9 : " + fr.getValue("STR_OPTIONINFO_MSG_55") + zgntlsKeyPass + "\n");
		str.append( "------------------------------------------------------------");
		return str.toString();	
	}
	
	/**
	 * コンソールでZgnTlsの各項目を設定します。<br>
	 * 入力時には現在の値を括弧内に表示します。
	 */
	private void configureZgnTls(){
		FrRes fr = FrRes.get("installer.LocalStrings");		
		while(true){
			System.out.println( infoZgnTls());
			System.out.println( backCmdList());
			String cmd = getCmd( ">").toUpperCase();	
			// Items 1 and 2 store ports as typed text; items 3 to 8 set booleans through isYes,
			// with 7 setting isTLS13 and 8 isSSL30, matching the order shown by infoZgnTls.
			if( "1".equals( cmd )){
				zgnTlsPort = getCmd( fr.getValue("CMD_OPTIONINFO_MSG_58") + "(" + zgnTlsPort + ")" + ">");
			}else if( "2".equals( cmd )){
				zgnTlsAoPort = getCmd( fr.getValue("CMD_OPTIONINFO_MSG_59") + "(" + zgnTlsAoPort + ")" + ">");
			}else if( "3".equals( cmd )){
				isClientCert = isYes( fr.getValue("CMD_OPTIONINFO_MSG_60"));
			}else if( "4".equals( cmd )){
			    isTLS10 = isYes(fr.getValue("CMD_OPTIONINFO_MSG_61"));
			}else if( "5".equals( cmd )){
			    isTLS11 = isYes(fr.getValue("CMD_OPTIONINFO_MSG_62"));
			}else if( "6".equals( cmd )){
			    isTLS12 = isYes(fr.getValue("CMD_OPTIONINFO_MSG_63"));
			}else if( "7".equals( cmd )){
			    isTLS13 = isYes(fr.getValue("CMD_OPTIONINFO_MSG_66"));
			}else if( "8".equals( cmd )){
			    isSSL30 = isYes(fr.getValue("CMD_OPTIONINFO_MSG_64"));
			}else if( "9".equals( cmd )){
				zgntlsKeyPass = getCmd( fr.getValue("CMD_OPTIONINFO_MSG_65") + "(" + zgntlsKeyPass + ")" + ">");
			}else if( "P".equals( cmd)){
				return;
			}else{
				printCaution();
			}	
		}
	}
	
	/**
	 * コンソール処理時の「コンピュータータスク」の内容を戻します。<br>
	 * 具体的にいうと、各ポート番号、サービスURL、添付ファイル有無を順番に出力しています。
	 * @return コンピュータータスクの内容
	 */
	private String infoTask(){
		FrRes fr = FrRes.get("installer.LocalStrings");
		StringBuffer str = new StringBuffer();
		str.append( fr.getValue("STR_OPTIONINFO_COMTASK1") + "\n");
		str.append( "------------------------------------------------------------\n"); 
		// Ports are listed before the URL and the attachment flag, the same order the items are
		// numbered in configureTask.
		str.append( "  1 : " + fr.getValue("STR_OPTIONINFO_MSG_28") + skyHttpPort + "\n");
		str.append( "  2 : " + fr.getValue("STR_OPTIONINFO_MSG_29") + skyAjpPort + "\n");
		str.append( "  3 : " + fr.getValue("STR_OPTIONINFO_MSG_30") + skyRmiPort + "\n");
		str.append( "  4 : " + fr.getValue("STR_OPTIONINFO_MSG_25") + skyUrl + "\n");
		str.append( "  5 : " + fr.getValue("STR_OPTIONINFO_MSG_26"));
		if( isAttachment      ) str.append( fr.getValue("STR_OPTIONINFO_ATTACHE"));
		else                    str.append( fr.getValue("STR_OPTIONINFO_NOTATTACHE"));
		str.append( "\n");
		str.append( "------------------------------------------------------------");
		return str.toString();
	}
	
	/**
	 * コンソールでコンピュータータスクの各項目を設定します。<br>
	 * 入力時には現在の値を括弧内に表示します。
	 */
	private void configureTask(){
		FrRes fr = FrRes.get("installer.LocalStrings");	
		while(true){
			System.out.println( infoTask());
			System.out.println( backCmdList());
			String cmd = getCmd( ">").toUpperCase();	
			// Every item except 5 stores typed text as is; ports and URL are checked only later in
			// checkErrors, and item 5 sets isAttachment through isYes.
			if( "1".equals( cmd )){
				skyHttpPort = getCmd( fr.getValue("CMD_OPTIONINFO_MSG_31") + "(" + skyHttpPort + ")" + ">");
			}else if( "2".equals( cmd )){
				skyAjpPort  = getCmd( fr.getValue("CMD_OPTIONINFO_MSG_32") + "(" + skyAjpPort + ")"+ ">");
			}else if( "3".equals( cmd )){
				skyRmiPort  = getCmd( fr.getValue("CMD_OPTIONINFO_MSG_33") + "(" + skyRmiPort + ")"+ ">");
			}else if( "4".equals( cmd )){
				skyUrl      = getCmd( fr.getValue("CMD_OPTIONINFO_MSG_27") + "(" + skyUrl + ")"+ ">");
			}else if( "5".equals( cmd )){
				isAttachment   = isYes( fr.getValue("STR_OPTIONINFO_ISATTACHEMNT"));
			}else if( "P".equals( cmd)){
				return;
			}else{
				printCaution();
			}			
		}
	}
	
	/**
	 * コンソール処理時の「HULFT連携」の内容を戻します。<br>
	 * 具体的にいうと、HULFTのベースディレクトリパスを出力しています。
	 * @return HULFT連携の内容
	 */
	private String infoHulft(){
		FrRes fr = FrRes.get("installer.LocalStrings");
		StringBuffer str = new StringBuffer();
		str.append( fr.getValue("STR_OPTIONINFO_HULFT") + "\n");
		str.append( "------------------------------------------------------------\n"); 
		// Item 1 shows hulftDir, or "null" if nothing has been loaded.
		str.append( "  1 : " + fr.getValue("STR_OPTIONINFO_MSG_31") + hulftDir + "\n");
		str.append( "------------------------------------------------------------");
		return str.toString();
	}
	
	/**
	 * コンソールでHULFTのベースディレクトリを設定します。<br>
	 * 入力時には現在の値を括弧内に表示します。
	 */
	private void configureHulft(){
		FrRes fr = FrRes.get("installer.LocalStrings");		
		while(true){
			System.out.println( infoHulft());
			System.out.println( backCmdList());
			String cmd = getCmd( ">").toUpperCase();	
	
			// The typed path is stored as is; its presence and its 24-byte limit are enforced
			// later by checkErrors.
			if( "1".equals( cmd )){
				hulftDir  = getCmd( fr.getValue("CMD_OPTIONINFO_MSG_34") + "(" + hulftDir + ")"+ ">");
			}else if( "P".equals( cmd)){
				return;
			}else{
				printCaution();
			}	
		}
	}
	
	/**
	 * コンソール処理時の「AS2」の内容を戻します。<br>
	 * 具体的にいうと、ドメイン、固定文字列、From、メール、URL、HSN制御、プロキシ設定を<br>
	 * 順番に出力しています。
	 * @return As2の内容
	 */
	private String infoAs2(){
		FrRes fr = FrRes.get("installer.LocalStrings");
		StringBuffer str = new StringBuffer();
		str.append( fr.getValue("STR_OPTIONINFO_AS2") + "\n");
		str.append( "------------------------------------------------------------\n"); 
		// Null values are shown as empty text so an option never read from jpf does not print
		// "null".
		str.append( "  1 : " + fr.getValue("STR_OPTIONINFO_MSG_35") + (as2Domain == null ? "" : as2Domain) + "\n");
		str.append( "  2 : " + fr.getValue("STR_OPTIONINFO_MSG_36") + (as2FixedCharString == null ? "" : as2FixedCharString) + "\n");
		str.append( "  3 : " + fr.getValue("STR_OPTIONINFO_MSG_37") + (as2From == null ? "" : as2From) + "\n");
		str.append( "  4 : " + fr.getValue("STR_OPTIONINFO_MSG_38") + (as2Mail == null ? "" : as2Mail) + "\n");
		str.append( "  5 : " + fr.getValue("STR_OPTIONINFO_MSG_39") + (as2Url == null ? "" : as2Url) + "\n");
		str.append( "  6 : " + fr.getValue("STR_OPTIONINFO_MSG_40") );
		if( as2HsnCtrl        ) str.append( fr.getValue("STR_OPTIONINFO_MSG_41"));
        else                    str.append( fr.getValue("STR_OPTIONINFO_MSG_42"));
		str.append( "\n");
		str.append( "  7 : " + fr.getValue("STR_OPTIONINFO_MSG_43") + (as2ProxyAddress == null ? "" : as2ProxyAddress) + "\n");
		str.append( "  8 : " + fr.getValue("STR_OPTIONINFO_MSG_44") + (as2ProxyPort == null ? "" : as2ProxyPort) + "\n");
		str.append( "  9 : " + fr.getValue("STR_OPTIONINFO_MSG_45") + (as2ProxyList == null ? "" : as2ProxyList) + "\n");
		str.append( " 10 : " + fr.getValue("STR_OPTIONINFO_MSG_46") + (as2ProxyUser == null ? "" : as2ProxyUser) + "\n");
		str.append( " 11 : " + fr.getValue("STR_OPTIONINFO_MSG_47") + (as2ProxyPass == null ? "" : as2ProxyPass) + "\n");
		str.append( "------------------------------------------------------------");
		return str.toString();
	}
	
	/**
	 * コンソールでAS2の各項目を設定します。<br>
	 * 入力時には現在の値を括弧内に表示します。
	 */
	private void configureAs2(){
		FrRes fr = FrRes.get("installer.LocalStrings");		
		while(true){
			System.out.println( infoAs2());
			System.out.println( backCmdList());
			String cmd = getCmd( ">").toUpperCase();	
	
			// Commands "10" and "11" are matched as whole strings, so typing "1" never reaches
			// them; item 6 toggles as2HsnCtrl through isYes.
			if( "1".equals( cmd )){
				as2Domain  = getCmd( fr.getValue("CMD_OPTIONINFO_MSG_48") + "(" + as2Domain + ")"+ ">");
			}else if( "2".equals( cmd )){
				as2FixedCharString   = getCmd( fr.getValue("CMD_OPTIONINFO_MSG_49") + "(" + as2FixedCharString + ")"+ ">");
			}else if( "3".equals( cmd )){
				as2From   = getCmd( fr.getValue("CMD_OPTIONINFO_MSG_50") + "(" + as2From + ")"+ ">");
			}else if( "4".equals( cmd )){
				as2Mail      = getCmd( fr.getValue("CMD_OPTIONINFO_MSG_51") + "(" + as2Mail + ")"+ ">");
			}else if( "5".equals( cmd )){
				as2Url      = getCmd( fr.getValue("CMD_OPTIONINFO_MSG_52") + "(" + as2Url + ")"+ ">");
			}else if( "6".equals( cmd )){
				as2HsnCtrl   = isYes( fr.getValue("STR_OPTIONINFO_ISCTRL"));
			}else if( "7".equals( cmd )){
				as2ProxyAddress  = getCmd( fr.getValue("CMD_OPTIONINFO_MSG_53") + "(" + as2ProxyAddress + ")"+ ">");
			}else if( "8".equals( cmd )){
				as2ProxyPort   = getCmd( fr.getValue("CMD_OPTIONINFO_MSG_54") + "(" + as2ProxyPort + ")"+ ">");
			}else if( "9".equals( cmd )){
				as2ProxyList      = getCmd( fr.getValue("CMD_OPTIONINFO_MSG_55") + "(" + as2ProxyList + ")"+ ">");
			}else if( "10".equals( cmd )){
				as2ProxyUser      = getCmd( fr.getValue("CMD_OPTIONINFO_MSG_56") + "(" + as2ProxyUser + ")"+ ">");
			}else if( "11".equals( cmd )){
				as2ProxyPass      = getCmd( fr.getValue("CMD_OPTIONINFO_MSG_57") + "(" + as2ProxyPass + ")"+ ">");
			}else if( "P".equals( cmd)){
				return;
			}else{
				printCaution();
			}	
		}
	}
	
	/**
	 * 相手宛て送信のタイマーを読み込み(無ければ初期値)、パネルがあればタブを追加します。
	 */
	private void getMergeDeliver(){
	    // The value is reloaded when it is unset, in basic mode, or after a domain change;
	    // otherwise an edited value is kept. Example: a second pass in the same domain, not basic,
	    // with timerDlv "15" keeps 15; after a domain change it takes hmrg.timer from jpf, or 10
	    // if that key is missing.
	    if( timerDlv == null || isBasic || !isSameDomain) {
	        if( jpf.get("hmrg","timer") != null){
	            timerDlv = jpf.get("hmrg","timer");
	        }else {
	         	timerDlv = String.valueOf( INT_TIMER_MERGE);
	        }
	    }
		FrRes fr = FrRes.get("installer.LocalStrings");
		if( panel != null ){						
			// makeMergeDeliver creates a new timerField each time, so its text is set after
			// creation and before the tab is added.
			panel1     = makeMergeDeliver();
			timerField.setText( timerDlv);		
			tabbedPane.addTab( fr.getValue("STR_OPTIONINFO_APPEND"), null, panel1, fr.getValue("TAB_OPTIONINFO_SEND_APPEND"));
		}		
	}
	
	/**
	 * 受信カットオフのタイマーを読み込み(無ければ初期値)、パネルがあればタブを追加します。
	 */
	private void getFootUp(){
	    FrRes fr = FrRes.get("installer.LocalStrings");
		// Same reload rule as getMergeDeliver, with sime.timer from jpf or INT_TIMER_FOOTUP (60)
		// as the fallback.
		if( timerFootup == null || isBasic  || !isSameDomain) {
		    if(jpf.get("sime","timer") != null ){
		        timerFootup = jpf.get("sime","timer");
		    }else{
		        timerFootup = String.valueOf(INT_TIMER_FOOTUP);
		    }
		}
		if( panel != null ){					
			panel2     = makeFootUp();
			footupTimerField.setText( timerFootup);		
			tabbedPane.addTab( fr.getValue("STR_OPTIONINFO_CUTOFF"), null, panel2, fr.getValue("TAB_OPTIONINFO_CUTOFF"));	
		}				
	}
	
	/**
	 * 自動生成のタイマーを読み込み(無ければ初期値)、パネルがあればタブを追加します。
	 */
	private void getAutomatically(){
		// Same reload rule as getMergeDeliver, with gmat.timer from jpf or INT_TIMER_AUTO (60) as
		// the fallback.
		if( timerAuto == null || isBasic || !isSameDomain) {
		    if( jpf.get("gmat","timer") != null ){
		        timerAuto = jpf.get("gmat", "timer");
		    }else{
		        timerAuto = String.valueOf( INT_TIMER_AUTO);
		    }
		}		
		if( panel != null ){
		    FrRes fr = FrRes.get("installer.LocalStrings");	
			panel3     = makeAutomatically();
			autoTimerField.setText( timerAuto );			
			tabbedPane.addTab( fr.getValue("STR_OPTIONINFO_AUTO"), null, panel3, fr.getValue("TAB_OPTIONINFO_AUTO"));	
		}				
	}
	
	/**
	 * DBハンドルの各項目を読み込み(無ければ初期値)、パネルがあればタブを追加します。
	 */
	private void getDBcoordination(){	
		// isNoFile is a primitive and cannot mark itself as unread, so the first pass is detected
		// with isFirst instead of a null test.
		if( isFirst || isBasic || !isSameDomain ) {
		    if( jpf.get("dbh","nofile") != null ){
		        isNoFile = new Boolean(jpf.get("dbh","nofile")).booleanValue();
		    }else{
		        isNoFile = false;
		    }
		}
		if( timerExtTime == null || isBasic || !isSameDomain) {
		    if( jpf.get("dbh","timer") != null ){
		        timerExtTime = jpf.get("dbh", "timer");
		    }else{
		        timerExtTime = String.valueOf(INT_TIMER_EXT_TIME); 
		    }
		}
		if( timerExtAssign == null || isBasic || !isSameDomain) {
		    if( jpf.get("dbh","sjtimer") != null ){
		        timerExtAssign = jpf.get("dbh","sjtimer");
		    }else{
		        timerExtAssign = String.valueOf( INT_TIMER_EXT_ASSIGN );
		    }
		}
		if( batnameCompExt == null || isBasic || !isSameDomain) {
		    if( jpf.get("dbh","exp_btname") != null ){
		        batnameCompExt = jpf.get("dbh","exp_btname");
		    }else{
		        // Without a stored name, the default gets an OS suffix: ExportTest.bat on Windows,
		        // ExportTest.sh elsewhere; the import and delete defaults below follow the same
		        // rule.
		        batnameCompExt = STR_BATNAME_COMP_EXT;
		        if( ipro.isWindows() ) {
		            batnameCompExt += ".bat";
		        }else {
		            batnameCompExt += ".sh";
		        }
		    }
		}
		if( batnameCompStore == null || isBasic || !isSameDomain) {
		    if( jpf.get("dbh","imp_btname") != null ){
		        batnameCompStore = jpf.get("dbh","imp_btname");
		    }else{
		        batnameCompStore = STR_BATNAME_COMP_STORE;
		        if( ipro.isWindows()) {
		            batnameCompStore += ".bat";
		        }else {
		            batnameCompStore += ".sh";
		        }
		    }
		}
		if( batnameCompDel == null || isBasic || !isSameDomain) {
		    if( jpf.get("dbh","del_btname") != null ){
		        batnameCompDel = jpf.get("dbh","del_btname");
		    }else{
		        batnameCompDel = STR_BATNAME_COMP_DEL;
		        if( ipro.isWindows() ) {
		            batnameCompDel += ".bat";
		        }else {
		            batnameCompDel += ".sh";
		        }
		    }
		}

		if( panel != null ){			
	    	panel4     = makeDBcoordination();
	    	// The controls are filled only after makeDBcoordination has created them, since each
	    	// call creates new ones.
	    	choiceNoFile.setSelected( isNoFile);	
	    	timerExtractTimeField.setText( timerExtTime );
	    	timerExtractAssignField.setText( timerExtAssign);
	    	batNameCompExtractField.setText( batnameCompExt);
	    	batNameCompStoreField.setText( batnameCompStore);
	    	batNameCompDeleteField.setText( batnameCompDel);
	    	FrRes fr = FrRes.get("installer.LocalStrings");	
			tabbedPane.addTab( fr.getValue("AOM_DBHANDLE"), null, panel4, fr.getValue("TAB_OPTIONINFO_DBHOOKUP"));				
		}
	}
	
	/**
	 * コンピュータタスクの各項目を読み込み(無ければ初期値)、パネルがあればタブを追加します。
	 */
	private void getTask() {	
		// Without stored values, the ports default to 8180, 8109 and 1199 and the URL to a local
		// service address; each is reloaded only under the same rule as the timers.
		if( skyHttpPort == null  || isBasic || !isSameDomain) {
		    if( jpf.get("sky", "http_port") != null ){
		        skyHttpPort = jpf.get("sky", "http_port");
		    }else{
		        skyHttpPort = "8180";
		    }
		}
		if( skyAjpPort == null  || isBasic || !isSameDomain) {
		    if( jpf.get("sky", "ajp_port") != null ){
		        skyAjpPort = jpf.get("sky", "ajp_port");
		    }else{
		        skyAjpPort = "8109";
		    }
		}
		if( skyRmiPort == null || isBasic || !isSameDomain) {
		    if( jpf.get("sky", "rmi_port") != null ){
		        skyRmiPort = jpf.get("sky", "rmi_port");	
		    }else{
		        skyRmiPort = "1199";
		    }
		}
		if( skyUrl == null || isBasic || !isSameDomain) {
		    if( jpf.get("sky","url") != null ){
				skyUrl = jpf.get("sky", "url");
		    }else{
		        skyUrl = "http://localhost:8180/skyweb/services/SkyWebService";
		    }
		}
		// isAttachment, like isNoFile, uses isFirst because a primitive cannot be null; new
		// Boolean yields true only for the text "true" in any case.
		if( isFirst || isBasic || !isSameDomain) {
		    if( jpf.get("sky", "attachmentfile") != null ){
				String attV = jpf.get("sky", "attachmentfile");
				isAttachment = new Boolean(attV).booleanValue();
		    }else{
		    	isAttachment = false;
		    }
		}	
		if( panel != null ){			
	    	panel5     = makeTask();
	    	skyHttpPortField.setText( skyHttpPort );	
	    	skyAjpPortField.setText( skyAjpPort);
	    	skyRmiPortField.setText( skyRmiPort);
	    	skyUrlField.setText( skyUrl);
	    	choiceAttachment.setSelected( isAttachment);
	    	FrRes fr = FrRes.get("installer.LocalStrings");	
			tabbedPane.addTab( fr.getValue("STR_AOSTEP_TASK"), null, panel5, fr.getValue("TAB_OPTIONINFO_COMTASK"));				
		}
	}
	
	/**
	 * HULFTのベースディレクトリを読み込み(無ければ初期値)、パネルがあればタブを追加します。
	 */
	private void getHulft(){
		// Without a stored dir.hulft, the default is HULFT under ipro's rootDir property.
		if( hulftDir == null || isBasic || !isSameDomain) {
		    if( jpf.get("dir", "hulft") != null ){
		        hulftDir = jpf.get("dir", "hulft");
		    }else{
		        hulftDir = ipro.getProperty("rootDir") + FS + "HULFT";
		    }
		}		
		if( panel != null ){			
	    	panel6     = makeHulft();
	    	hulftField.setText( hulftDir);	
	    	FrRes fr = FrRes.get("installer.LocalStrings");
			tabbedPane.addTab( fr.getValue("STR_OPTIONINFO_HULFT"), null, panel6, fr.getValue("TAB_OPTIONINFO_HULFT"));				
		}
	}
	
	/**
	 * AS2の各項目をas2.propertiesとプロパティから読み込み、パネルがあればタブを追加します。
	 * @exception StepException as2.propertiesの読み込みに失敗した場合に作動します。
	 */
	private void getAS2() throws StepException {	
	    try {
		    // Unlike the timers, the AS2 values are reread from as2.properties and jpf on every
		    // call, so edits on the AS2 tab are replaced by the stored values when setInformation
		    // runs again.
		    as2file = new As2PropertiesFile(getAS2Dir(), "as2.properties");
			as2From = as2file.getFrom();
			as2Mail = as2file.getMail();
			as2FixedCharString = as2file.getFixedString();
			// new Boolean(String) gives true only for "true" in any case, so a missing or null
			// order value reads as false.
			as2HsnCtrl = new Boolean(as2file.getOrder()).booleanValue();
		    as2Domain = jpf.get("as2","domain.name");
		    as2Url = jpf.get("as2","receive.url");
		    as2ProxyAddress = jpf.get("as2","proxy.address");
		    as2ProxyPort = jpf.get("as2","proxy.port");
		    as2ProxyList = jpf.get("as2","proxy.directlist");
		    as2ProxyUser = jpf.get("as2","proxy.userid");
		    as2ProxyPass = jpf.get("as2","proxy.passwd");
		} catch (IOException ex) {
		    // A read failure aborts setInformation before any AS2 tab is added.
		    throw new StepException(this, "read as2.properties file failed.", ex);
		}
		if( panel != null ){			
	    	panel7     = makeAS2();
	    	FrRes fr = FrRes.get("installer.LocalStrings");
			tabbedPane.addTab( fr.getValue("STR_OPTIONINFO_AS2"), null, panel7, fr.getValue("TAB_OPTIONINFO_AS2"));	
			
			as2DomainField.setText( as2Domain );	
			as2FromField.setText( as2From);
			as2MailField.setText( as2Mail);
			as2UrlField.setText( as2Url);
			as2FixedCharStringField.setText( as2FixedCharString);
			as2HsnCtrlField.setSelected( as2HsnCtrl);
			as2ProxyAddressField.setText( as2ProxyAddress);
			as2ProxyPortField.setText( as2ProxyPort);
			as2ProxyListField.setText( as2ProxyList);
			as2ProxyUserField.setText( as2ProxyUser);
			as2ProxyPassField.setText( as2ProxyPass);
		}
	}

	/**
	 * as2.propertyの場所を取得する
	 * @return as2.propertyのパス
	 */
	private String getAS2Dir() {
	    String FS = jpf.getFS();
	    String as2dir = null;
		    // On Windows the directory is taken from vic.aom.dir.lib; elsewhere it is classes
		    // under vic.aom.dir.docroot. In both cases resource is appended, e.g. docroot /opt/web
		    // gives /opt/web/classes/resource with "/" as separator.
		    if (ipro.isWindows()) {
			    as2dir = jpf.getProperty("vic.aom.dir.lib");
	        } else {
	            as2dir = jpf.getProperty("vic.aom.dir.docroot") + FS + "classes";
	        }
	    as2dir += FS + "resource";
	    LogFileOut.println("as2.properties dir = " + as2dir, this);
	    return as2dir; 
	}
	

	/**
	 * ZgnTls用のzgntls.propertiesとssl.propertiesを作成し、resourceディレクトリへ保存します。
	 * @exception Exception 各種エラーがある場合に作動します。
	 */
	private void setZgnTls() throws Exception{
	LogFileOut.println("Task= " + isZGNTLS,  this);
	BufferedTextFile clfile = null;
	BufferedTextFile sslfile = null;
	try{
		if( isZGNTLS ){
		    String libDir = null;
		    // libDir is chosen by OS the same way getAS2Dir chooses its directory, and the
		    // generated files are saved into its resource folder.
		    if ( ipro.isWindows() ) {
		        libDir = jpf.getProperty("vic.aom.dir.lib");
		    } else {
		        libDir = jpf.get("vic.aom.dir.docroot") + FS + "classes"; 
		    }
			// The template is read from resource under cfgdir; if it does not exist, an empty file
			// is created so the replace and save steps still run.
			clfile = new BufferedTextFile( cfgdir + FS + "resource"+FS+"zgntls.properties" );
			if( !clfile.exists() ) clfile.createNewFile(); 
			clfile.replace( "%tls.port%", zgnTlsPort);
			clfile.replace( "%tls.aoport%", zgnTlsAoPort);
			clfile.replace( "%client.cert%", String.valueOf(isClientCert));
			// Each unchecked protocol is added to a list that is joined with commas. Example:
			// TLS1.0 and SSL3.0 unchecked, the rest checked, gives "TLSv1,SSLv3"; all checked
			// gives the empty string.
			ArrayList disableList = new ArrayList();
			String disableProt = "";
			if( !isTLS10 ) disableList.add("TLSv1");
			if( !isTLS11 ) disableList.add("TLSv1.1");
			if( !isTLS12 ) disableList.add("TLSv1.2");
			if( !isTLS13 ) disableList.add("TLSv1.3");
			if( !isSSL30 ) disableList.add("SSLv3");
			for( int i = 0; i < disableList.size(); i++){
				if( i == 0) disableProt = (String)disableList.get(i);
				else        disableProt += ("," + (String)disableList.get(i));
			}		
			clfile.replace( "%disable.prtclt%", disableProt);			
			clfile.replace( "%key.passwd%", zgntlsKeyPass);
			clfile.replace( "%sse.no%", jpf.get("prop","no"));
			File resDir = new File(libDir + FS + "resource");
			// mkdir creates only the last directory level, so libDir itself must already exist.
			if (!resDir.exists()) {
			    resDir.mkdir();
			}
			clfile.save( libDir + FS + "resource" + FS + "zgntls.properties");
			clfile.finalize();
			
			sslfile = new BufferedTextFile( cfgdir + FS + "resource"+FS+"ssl.properties" );
			if (!sslfile.exists()) sslfile.createNewFile();
			String installDir = jpf.get("dir", "inst");
			// Backslashes in the install path become forward slashes before replacing "C:/JFT";
			// for example D:\Apps\JFT becomes D:/Apps/JFT.
			installDir = installDir.replace('\\', '/');
			sslfile.replace( "C:/JFT", installDir);	
			sslfile.save( libDir + FS + "resource" + FS + "ssl.properties");
			sslfile.finalize();
		}
	}catch( Exception ex ){
	    LogFileOut.println( "Exception : HULFT",  this);
		throw ex;
		
	}finally{
	    
	    // The finally block releases both buffered files even when a step above throws.
	    if( clfile != null ){
			clfile.finalize();
		}
        if( sslfile != null ){
            sslfile.finalize();
        }
	}
	}
	
	/**
	 * ZgnTlsの各項目を読み込み(無ければ初期値)、パネルがあればタブを追加します。
	 */
	private void getZgnTls(){
		// All values are reread from jpf on every call. Missing keys give ports 55020 and 15021,
		// client certificate off and every protocol flag on, which matches the checkbox defaults
		// in makeZgnTls.
		if( jpf.get("zgntls","tlsport") != null ){
			zgnTlsPort = jpf.get("zgntls","tlsport");
		}else{
		    zgnTlsPort = "55020";
		}
		if( jpf.get("zgntls","aoport") != null){
			zgnTlsAoPort = jpf.get("zgntls","aoport");
		}else{
		    zgnTlsAoPort = "15021";
		}
		if( jpf.get("zgntls","cl_cert") != null){
			isClientCert = new Boolean(jpf.get("zgntls","cl_cert")).booleanValue();
		}else{
		    isClientCert = false;
		}
		if( jpf.get("zgntls","enable_tls10") != null){
			isTLS10 = new Boolean(jpf.get("zgntls","enable_tls10")).booleanValue();
		}else{
		    isTLS10 = true;
		}
		if( jpf.get("zgntls","enable_tls11") != null){
			isTLS11 = new Boolean(jpf.get("zgntls","enable_tls11")).booleanValue();
		}else{
		    isTLS11 = true;
		}
		if( jpf.get("zgntls","enable_tls12") != null){
			isTLS12 = new Boolean(jpf.get("zgntls","enable_tls12")).booleanValue();
		}else{
		    isTLS12 = true;
		}
		if( jpf.get("zgntls","enable_tls13") != null){
			isTLS13 = new Boolean(jpf.get("zgntls","enable_tls13")).booleanValue();
		}else{
		    isTLS13 = true;
		}
		if( jpf.get("zgntls","enable_ssl30") != null){
			isSSL30 = new Boolean(jpf.get("zgntls","enable_ssl30")).booleanValue();
		}else{
		    isSSL30 = true;
		}
		// The key password has no default and stays null when the key is missing.
		zgntlsKeyPass = jpf.get("zgntls","keyPass");
				
		if( panel != null ){
			// The controls are filled after makeZgnTls creates them, since each call creates new
			// ones.
			panel8     = makeZgnTls();
			zgnPortField.setText( zgnTlsPort);
			zgnAoPortField.setText( zgnTlsAoPort);
			certClientCB.setSelected( isClientCert);
			TLS10CB.setSelected( isTLS10);
			TLS11CB.setSelected( isTLS11);
			TLS12CB.setSelected( isTLS12);
			TLS13CB.setSelected( isTLS13);
			SSL30CB.setSelected( isSSL30);
			keyPassField.setText( zgntlsKeyPass);
			FrRes fr = FrRes.get("installer.LocalStrings");
			tabbedPane.addTab( fr.getValue("STR_OPTIONINFO_ZGNTLS"), null, panel8, fr.getValue("LBL_OPTIONINFO_ZGNTLS"));
		}
	}
	
	
	/**
	 * 参照ボタンにファイル選択ダイアログを開くイベントを設定します。<br>
	 * ダイアログが承認で閉じられた場合、選択したファイルパスをfieldに設定します。
	 * @param btn フォルダ参照のボタン
	 * @param fc FileChooserクラス
	 * @param field LimitedTextFiledクラス
	 */
	private void addButtonForFileChooser(JButton  btn,   
										 JFileChooser    fc,
										 LimitedTextField field){
		// Pattern 0 is JFileChooser.FILES_ONLY, so the DB tab's BAT/Shell buttons choose files.
		addButtonForFileChooser(btn, fc, field, 0);
	}

	/**
	 * pattern is passed to setFileSelectionMode, where 0 is FILES_ONLY and 1 is DIRECTORIES_ONLY,
	 * as used by makeHulft. The listener uses the chooser passed in, which is the fc field at
	 * every call site here.
	 */
	private void addButtonForFileChooser(JButton  btn,   
			 JFileChooser    fc,
			 LimitedTextField field,
			 int pattern){
		btn.addActionListener(
		new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// The mode is set again on each press because buttons in the file mode and the
				// directory mode share the same chooser.
				fc.setFileSelectionMode( pattern );
				int returnVal = fc.showOpenDialog( panel);
				
				// Only APPROVE_OPTION changes the field, so cancelling leaves the current text;
				// the dialog is opened over panel.
				if (returnVal == JFileChooser.APPROVE_OPTION) {
				    File file = fc.getSelectedFile();
				    field.setText( file.getPath());				    
				}				
			}
		});
	}	
	
	/**
	 * 相手宛て送信のパネルを作成します。
	 * @return パネル上の配置
	 */
	private JComponent makeMergeDeliver(){
		FrRes fr = FrRes.get("installer.LocalStrings");
		JLabel title = new JLabel( fr.getValue("LBL_OPTIONINFO_SEND_APPEND"));
		
		JLabel timerLabel = new JLabel( fr.getValue("LBL_OPTIONINFO_SEND_APPEND_TIMER"));
		JLabel timerSubLabel = new JLabel( fr.getValue("LBL_SEC"), JLabel.LEFT);
			
		// The spin field is bounded by INT_TIMER_MIN and INT_TIMER_MAX, the same range checkErrors
		// applies. The "10" set here is replaced by timerDlv in getMergeDeliver.
		timerField = new SpinTextField( 0, INT_TIMER_MIN, INT_TIMER_MAX );
		timerField.setText("10");
		
		GridBagLayout   gridbag = new GridBagLayout(); 
		GridBagConstraints c    = new GridBagConstraints();		
		// Each cell gets 10 pixels of space below and to the right, and ipadx widens the cells by
		// 20 pixels.
		c.insets = new Insets(0,0,10,10); // T l b r			
		c.ipadx  = 20;   	
			
		JPanel comp = new JPanel( false );
		comp.setLayout( gridbag );
		
		c.anchor = GridBagConstraints.EAST;
		arrangeComp( timerLabel,  0, 3, 1, 1, comp, gridbag, c );
		c.anchor = GridBagConstraints.CENTER;
		arrangeComp( timerField, 1, 3, 1, 1, comp, gridbag, c );
		arrangeComp( timerSubLabel, 2, 3, 1, 1, comp, gridbag, c );
									
		return arrangePanel( title, comp, 20, 10, 10, 10 );			
	}
	
	/**
	 * 受信カットオフのパネルを作成します。
	 * @return パネル上の配置
	 */
	private JComponent makeFootUp(){
		FrRes fr = FrRes.get("installer.LocalStrings");
		JLabel title = new JLabel( fr.getValue("LBL_OPTIONINFO_RECIEVE_CUTOFF"));
		
		JLabel timerLabel = new JLabel( fr.getValue("LBL_OPTIONINFO_CUTOFF_TIMER"));
		JLabel timerSubLabel = new JLabel( 	fr.getValue("LBL_SEC"), JLabel.LEFT);
			
		footupTimerField = new SpinTextField( 0, INT_TIMER_MIN, INT_TIMER_MAX );
		
		GridBagLayout   gridbag = new GridBagLayout(); 
		GridBagConstraints c    = new GridBagConstraints();		
		c.insets = new Insets(0,0,10,10); // T l b r	
		// HORIZONTAL fill lets the label and the spin field stretch to their cell width.
		c.fill = GridBagConstraints.HORIZONTAL;
						
		JPanel comp = new JPanel( false );
		comp.setLayout( gridbag );		
		c.anchor = GridBagConstraints.WEST;	
		arrangeComp( timerLabel,     0, 2, 1, 1, comp, gridbag, c );
		c.anchor = GridBagConstraints.EAST;
		c.weightx = 0;
		arrangeComp( footupTimerField, 1, 2, 1, 1, comp, gridbag, c );
		arrangeComp( timerSubLabel,  2, 2, 1, 1, comp, gridbag, c );		
			
		return arrangePanel( title, comp, 20, 10, 10, 10 );			
	}
	
	/**
	 * 自動生成のパネルを作成します。
	 * @return パネル上の配置
	 */
	private JComponent makeAutomatically(){
	    FrRes fr = FrRes.get("installer.LocalStrings");
		JLabel title = new JLabel( fr.getValue("LBL_OPTIONINFO_AUTO_TITLE"));
		
		JLabel timerLabel = new JLabel( fr.getValue("LBL_OPTIONINFO_SCHEDULE_TIEMR"));
		JLabel timerSubLabel = new JLabel( fr.getValue("LBL_SEC"), JLabel.LEFT);
			
		// The spin field uses the same 0..999 range as the other timer fields.
		autoTimerField = new SpinTextField( 0, INT_TIMER_MIN, INT_TIMER_MAX );
		
		GridBagLayout   gridbag = new GridBagLayout(); 
		GridBagConstraints c    = new GridBagConstraints();		
		c.insets = new Insets(0,0,10,10); // T l b r						
		c.ipadx  = 20;   	
			
		JPanel comp = new JPanel( false );
		comp.setLayout( gridbag );
		
		c.anchor = GridBagConstraints.EAST;
		arrangeComp( timerLabel,  0, 0, 1, 1, comp, gridbag, c );
		c.anchor = GridBagConstraints.EAST;
		c.weightx = 0;
		arrangeComp( autoTimerField, 1, 0, 1, 1, comp, gridbag, c );
		arrangeComp( timerSubLabel, 2, 0, 1, 1, comp, gridbag, c );		
					
		return arrangePanel( title, comp, 20, 10, 10, 10 );			
	}
	
	/**
	 * データベース連携のパネルを作成します。
	 * @return パネル上の配置
	 */
	private JComponent makeDBcoordination(){
	    FrRes fr = FrRes.get("installer.LocalStrings");
		JLabel title = new JLabel( fr.getValue("LBL_OPTIONINFO_DBHANDLE"));
		
		JLabel flgNoFileLabel = new JLabel( fr.getValue("LBL_OPTIONINFO_NO_FILE"));
		JLabel timerExtractTimeLabel = new JLabel( fr.getValue("LBL_OPTIONINFO_DBIMPORT_TIMER"));
		JLabel timerExtractAssignLabel = new JLabel( fr.getValue("LBL_OPTIONINFO_DBEXPORT_TIMER"));
		JLabel batNameCompExtractLabel = new JLabel( fr.getValue("LBL_OPTIONINFO_DBEXPORT_BAT"));
		JLabel batNameCompStoreLabel = new JLabel( fr.getValue("LBL_OPTIONINFO_DBIMPORT_BAT"));
		JLabel batNameCompDeleteLabel = new JLabel( fr.getValue("LBL_OPTIONINFO_DBDELETE_BAT"));
		
		JLabel timerTimeSubLabel = new JLabel( fr.getValue("LBL_SEC"), JLabel.LEFT);
		JLabel timerAssignSubLabel = new JLabel( fr.getValue("LBL_SEC"), JLabel.LEFT);
			
		timerExtractTimeField = new SpinTextField( 0, INT_TIMER_MIN, INT_TIMER_MAX );
		timerExtractAssignField = new SpinTextField( 0, INT_TIMER_MIN, INT_TIMER_MAX );
		// Three text fields for BAT/Shell names are created with the same LimitedTextField
		// arguments, and the reference buttons below fill them through the shared chooser in file
		// mode.
		batNameCompExtractField = new LimitedTextField( -1, 20, LimitedTextField.NOT_CHECK );
		batNameCompStoreField = new LimitedTextField( -1, 20, LimitedTextField.NOT_CHECK );
		batNameCompDeleteField = new LimitedTextField( -1, 20, LimitedTextField.NOT_CHECK );
		
		choiceNoFile = new JCheckBox( fr.getValue("CHK_YES") );
		
		JButton btnCompExtract = new JButton( fr.getValue("LBL_REF") );
		btnCompExtract.setSize( 10, 20);
		JButton btnCompStore = new JButton( fr.getValue("LBL_REF"));
		btnCompStore.setSize( 10, 20);
		JButton btnCompDelete = new JButton( fr.getValue("LBL_REF"));
		btnCompDelete.setSize( 10, 20);
		
		addButtonForFileChooser( btnCompExtract, fc, batNameCompExtractField);
		addButtonForFileChooser( btnCompStore, fc, batNameCompStoreField);
		addButtonForFileChooser( btnCompDelete, fc, batNameCompDeleteField);
		
		GridBagLayout   gridbag = new GridBagLayout(); 
		GridBagConstraints c    = new GridBagConstraints();	
		// Cell spacing is added only on Windows; other systems get zero insets, as in the other
		// tab builders.
		if( ipro.isWindows() ){
			c.insets = new Insets(0,0,10,10); // T l b r	
		}else{
			c.insets = new Insets(0,0,0,0); // T l b r	
		}
		c.fill = GridBagConstraints.HORIZONTAL;
			
		JPanel comp = new JPanel( false );
		comp.setLayout( gridbag );
		
		c.anchor = GridBagConstraints.WEST;	
		arrangeComp( flgNoFileLabel,    0, 3, 1, 1, comp, gridbag, c );
		arrangeComp( timerExtractTimeLabel,   0, 4, 1, 1, comp, gridbag, c );
		arrangeComp( timerExtractAssignLabel, 0, 5, 1, 1, comp, gridbag, c );
		arrangeComp( batNameCompExtractLabel, 0, 6, 1, 1, comp, gridbag, c );
		arrangeComp( batNameCompStoreLabel,   0, 7, 1, 1, comp, gridbag, c );
		arrangeComp( batNameCompDeleteLabel,  0, 8, 1, 1, comp, gridbag, c );
		
		c.anchor = GridBagConstraints.EAST;
		arrangeComp( choiceNoFile, 1, 3, 2, 1, comp, gridbag, c );
		arrangeComp( timerExtractTimeField, 1, 4, 1, 1, comp, gridbag, c );
		arrangeComp( timerExtractAssignField, 1, 5, 1, 1, comp, gridbag, c );
		
		// weightx 1 lets the three name fields take any extra width; it is reset to 0 so the unit
		// labels and buttons stay at their natural width.
		c.weightx = 1;
		arrangeComp( batNameCompExtractField, 1, 6, 3, 1, comp, gridbag, c );
		arrangeComp( batNameCompStoreField, 1, 7, 3, 1, comp, gridbag, c );
		arrangeComp( batNameCompDeleteField, 1, 8, 3, 1, comp, gridbag, c );
		c.weightx = 0;
		
		arrangeComp( timerTimeSubLabel, 2, 4, 1, 1, comp, gridbag, c );
		arrangeComp( timerAssignSubLabel, 2, 5, 1, 1, comp, gridbag, c );
		
		arrangeComp( btnCompExtract, 4, 6, 1, 1, comp, gridbag, c  );
		arrangeComp( btnCompStore, 4, 7, 1, 1, comp, gridbag, c  );
		arrangeComp( btnCompDelete, 4, 8, 1, 1, comp, gridbag, c  );			
		
		return arrangePanel( title, comp, 20, 10, 10, 10 );			
	}
	
	/**
	 * コンピュータータスクのパネルを作成します。
	 * @return パネル上の配置
	 */
	private JComponent makeTask(){
	    FrRes fr = FrRes.get("installer.LocalStrings");
		JLabel title = new JLabel( fr.getValue("LBL_OPTIONINFO_COMTASK"));
		
		JLabel flgAttachmentLabel = new JLabel( fr.getValue("LBL_OPTIONINFO_SEND_ATTACH"));
		JLabel skyUrlLabel = new JLabel( fr.getValue("LBL_OPTIONINFO_SKY"));

		JLabel skyHttpPortLabel = new JLabel( fr.getValue("LBL_WEBSERVER_PORT"));
		JLabel skyAjpPortLabel = new JLabel( fr.getValue("LBL_WEBSERVER_SERVLETPORT"));
		JLabel skyRmiPortLabel = new JLabel( fr.getValue("LBL_SERVLETZONE_PORT"));
			
		// The spin defaults 8180, 8109 and 1199 match getTask's fallbacks, and getTask overwrites
		// them with the loaded values right after.
		skyHttpPortField = new SpinTextField( 8180, 1, 65535 );
		skyAjpPortField = new SpinTextField( 8109, 1, 65535 );
		skyRmiPortField = new SpinTextField( 1199, 1, 65535 );
		skyUrlField    = new LimitedTextField( -1, 25, LimitedTextField.NOT_CHECK);
		
		choiceAttachment = new JCheckBox( fr.getValue("LBL_OPTIONINFO_ATTACH"));
		
		GridBagLayout   gridbag = new GridBagLayout(); 
		GridBagConstraints c    = new GridBagConstraints();
		if( ipro.isWindows() ){
			c.insets = new Insets(0,0,10,10); // T l b r	
		}else{
			c.insets = new Insets(0,0,0,0); // T l b r	
		}
		c.fill = GridBagConstraints.HORIZONTAL;
			
		JPanel comp = new JPanel( false );
		comp.setLayout( gridbag );
		
		c.anchor = GridBagConstraints.WEST;			
		arrangeComp( skyHttpPortLabel,   0, 3, 1, 1, comp, gridbag, c );
		arrangeComp( skyAjpPortLabel,    0, 4, 1, 1, comp, gridbag, c );
		arrangeComp( skyRmiPortLabel,    0, 5, 1, 1, comp, gridbag, c );
		arrangeComp( skyUrlLabel,        0, 6, 1, 1, comp, gridbag, c );
		arrangeComp( flgAttachmentLabel, 0, 7, 1, 1, comp, gridbag, c );		
			
		c.anchor = GridBagConstraints.EAST;
		arrangeComp( skyHttpPortField,  1, 3, 1, 1, comp, gridbag, c );
		arrangeComp( skyAjpPortField,   1, 4, 1, 1, comp, gridbag, c );
		arrangeComp( skyRmiPortField,   1, 5, 1, 1, comp, gridbag, c );
		arrangeComp( skyUrlField,       1, 6, 5, 1, comp, gridbag, c );
		arrangeComp( choiceAttachment, 1, 7, 2, 1, comp, gridbag, c );

		return arrangePanel( title, comp, 20, 10, 10, 10 );			
	}
		
	/**
	 * ZgnTlsのパネルを作成します。
	 * @return パネル上の配置
	 */
	private JComponent makeZgnTls(){
		FrRes fr = FrRes.get("installer.LocalStrings");
		JLabel title = new JLabel( fr.getValue("LBL_OPTIONINFO_ZGNTLS"));
		
		JLabel tlsPortLabel = new JLabel( fr.getValue("LBL_OPTIONINFO_ZGNTLS_TLSPORT"));
		JLabel aoPortLabel = new JLabel( fr.getValue("LBL_OPTIONINFO_ZGNTLS_AOPORT"));
		JLabel certClientLabel = new JLabel( fr.getValue("LBL_OPTIONINFO_ZGNTLS_CERTCLIENT"));
		JLabel disPortLabel = new JLabel( fr.getValue("LBL_OPTIONINFO_ZGNTLS_DISABLE"));
		JLabel keyPassLabel = new JLabel( fr.getValue("LBL_OPTIONINFO_ZGNTLS_KEYPASS"));
				
		zgnPortField = new SpinTextField( 55020, 1, 65535 );
		zgnAoPortField = new SpinTextField( 15021, 1, 65535);
		certClientCB = new JCheckBox(fr.getValue("STR_OPTIONINFO_ZGNTLS_CERTCLIENT")); 
		// The protocol checkboxes start checked, matching getZgnTls's defaults. SSL3.0, TLS1.0 and
		// TLS1.1 sit in row 6 at columns 1, 3 and 5; TLS1.2 and TLS1.3 sit in row 7.
		SSL30CB = new JCheckBox("SSL3.0", true);
		TLS10CB = new JCheckBox("TLS1.0", true);
		TLS11CB = new JCheckBox("TLS1.1", true);
		TLS12CB = new JCheckBox("TLS1.2", true);
		TLS13CB = new JCheckBox("TLS1.3", true);
		keyPassField       = new LimitedPasswordField( -1, 10, -1);
		
		GridBagLayout   gridbag = new GridBagLayout(); 
		GridBagConstraints c    = new GridBagConstraints();
		if( ipro.isWindows() ){
			c.insets = new Insets(0,0,10,10); // T l b r	
		}else{
			c.insets = new Insets(0,0,0,0); // T l b r	
		}
		c.fill = GridBagConstraints.HORIZONTAL;
			
		JPanel comp = new JPanel( false );
		comp.setLayout( gridbag );
		
		c.anchor = GridBagConstraints.WEST;			
		arrangeComp( tlsPortLabel,  0, 3, 1, 1, comp, gridbag, c );
		arrangeComp( aoPortLabel,   0, 4, 1, 1, comp, gridbag, c );		
		arrangeComp( certClientLabel,    0, 5, 1, 1, comp, gridbag, c );
		arrangeComp( disPortLabel,      0, 6, 1, 1, comp, gridbag, c );
		arrangeComp( keyPassLabel,       0, 8, 1, 1, comp, gridbag, c );
			
		c.anchor = GridBagConstraints.EAST;
		arrangeComp( zgnPortField,  1, 3, 1, 1, comp, gridbag, c );
		arrangeComp( zgnAoPortField,  1, 4, 1, 1, comp, gridbag, c );
		arrangeComp( certClientCB, 1, 5, 1, 1, comp, gridbag, c );
		arrangeComp( SSL30CB,  1, 6, 1, 1, comp, gridbag, c );
		arrangeComp( TLS10CB,  3, 6, 1, 1, comp, gridbag, c );
		arrangeComp( TLS11CB,  5, 6, 1, 1, comp, gridbag, c );
		arrangeComp( TLS12CB,  1, 7, 1, 1, comp, gridbag, c );
		arrangeComp( TLS13CB,  3, 7, 1, 1, comp, gridbag, c );
		arrangeComp( keyPassField,  1, 8, 1, 1, comp, gridbag, c );

		
		return arrangePanel( title, comp, 20, 10, 10, 10 );		
	}
	
	/**
	 * HULFT連携のパネルを作成します。
	 * @return パネル上の配置
	 */
	private JComponent makeHulft(){
		FrRes fr = FrRes.get("installer.LocalStrings");
		JLabel title = new JLabel( fr.getValue("LBL_OPTIONINFO_HULFT"));
		
		JLabel hulftLabel = new JLabel( fr.getValue("LBL_OPTIONINFO_HULFTDIR"));
				
		hulftField = new LimitedTextField( -1, 20, LimitedTextField.NOT_CHECK );
		
		JButton hulftButton = new JButton( fr.getValue("LBL_REF") );
		hulftButton.setSize( 10, 20);
		// ディレクトリのみ選択可能にする
		addButtonForFileChooser( hulftButton, fc, hulftField, 1);
		
		GridBagLayout   gridbag = new GridBagLayout(); 
		GridBagConstraints c    = new GridBagConstraints();	
		
		if( ipro.isWindows() ){
			c.insets = new Insets(0,0,10,10); // T l b r	
		}else{
			c.insets = new Insets(0,0,0,0); // T l b r	
		}
		c.fill = GridBagConstraints.HORIZONTAL;
						
		JPanel comp = new JPanel( false );
		comp.setLayout( gridbag );
		
		c.anchor = GridBagConstraints.WEST;	
		arrangeComp( hulftLabel, 0, 0, 1, 1, comp, gridbag, c );
	
		c.weightx = 1;
		c.anchor = GridBagConstraints.EAST;
		// The path field spans five columns with weightx 1 so it takes the spare width, leaving
		// the reference button at column 6 at its natural size.
		arrangeComp( hulftField, 1, 0, 5, 1, comp, gridbag, c );
		
		c.weightx = 0;
		arrangeComp( hulftButton, 6, 0, 1, 1, comp, gridbag, c );
			
		return arrangePanel( title, comp, 20, 10, 10, 10 );		
	}
	
	/**
	 * As2のパネルを作成します。
	 * @return パネル上の配置
	 */
	private JComponent makeAS2(){
		FrRes fr = FrRes.get("installer.LocalStrings");
		JLabel domain        = new JLabel( fr.getValue("LBL_OPTIONINFO_DOMAIN"));
		JLabel from          = new JLabel( fr.getValue("LBL_OPTIONINFO_FROM"));
		JLabel mail          = new JLabel( fr.getValue("LBL_OPTIONINFO_ADDRESS"));
		JLabel url           = new JLabel( fr.getValue("LBL_OPTIONINFO_URL"));
		JLabel fix           = new JLabel( fr.getValue("LBL_OPTIONINFO_FIXED_CHAR_STRING"));
		JLabel ctrl          = new JLabel( fr.getValue("LBL_OPTIONINFO_HSN_CTRL"));
		JLabel proxy_address = new JLabel( fr.getValue("LBL_OPTIONINFO_PROXY_ADDRESS"));
		JLabel proxy_port    = new JLabel( fr.getValue("LBL_OPTIONINFO_PROXY_PORT"));
		JLabel proxy_list    = new JLabel( fr.getValue("LBL_OPTIONINFO_PROXY_LIST"));
		JLabel proxy_user    = new JLabel( fr.getValue("LBL_OPTIONINFO_PROXY_USER"));
		JLabel proxy_pass    = new JLabel( fr.getValue("LBL_OPTIONINFO_PROXY_PASS"));
		
		as2DomainField            = new LimitedTextField( -1, 10, LimitedTextField.NOT_CHECK );
		as2FromField            = new LimitedTextField( -1, 10, LimitedTextField.NOT_CHECK );
		as2MailField = new LimitedTextField( -1, 10, LimitedTextField.NOT_CHECK );
		as2UrlField = new LimitedTextField( -1, 10, LimitedTextField.NOT_CHECK );
		as2FixedCharStringField = new LimitedTextField( -1, 10, LimitedTextField.NOT_CHECK );
		as2HsnCtrlField   = new JCheckBox(fr.getValue("STR_OPTIONINFO_HSN_CTRL"));
		as2ProxyAddressField  = new LimitedTextField( -1, 10, LimitedTextField.NOT_CHECK );
		// Only the proxy port field is built with LimitedTextField.NUMBER; the other AS2 fields
		// use NOT_CHECK.
		as2ProxyPortField     = new LimitedTextField( -1, 10, LimitedTextField.NUMBER );
		as2ProxyListField     = new LimitedTextField( -1, 10, LimitedTextField.NOT_CHECK );
		as2ProxyUserField     = new LimitedTextField( -1, 10, LimitedTextField.NOT_CHECK );
		as2ProxyPassField     = new LimitedPasswordField( -1, 10, -1 );
		
		GridBagLayout   gridbag = new GridBagLayout(); 
		GridBagConstraints c    = new GridBagConstraints();	
		if( ipro.isWindows() ){
			c.insets = new Insets(0,0,10,10); // T l b r	
		}else{
			c.insets = new Insets(0,0,0,0); // T l b r	
		}
		c.fill = GridBagConstraints.HORIZONTAL;
						
		JPanel comp = new JPanel( false );
		comp.setLayout( gridbag );
		
		c.anchor = GridBagConstraints.WEST;				
		arrangeComp( domain,       0,  0, 1, 1, comp, gridbag, c );
		arrangeComp( from, 	        0,  1, 1, 1, comp, gridbag, c );		
		arrangeComp( mail,          0,  2, 1, 1, comp, gridbag, c );
		arrangeComp( url,          0,  3, 1, 1, comp, gridbag, c );
		arrangeComp( ctrl, 	        0,  4, 1, 1, comp, gridbag, c );
		arrangeComp( fix,    2,  0, 1, 1, comp, gridbag, c );
		arrangeComp( proxy_address,    0,  6, 1, 1, comp, gridbag, c );
		arrangeComp( proxy_port,           0,  7, 1, 1, comp, gridbag, c );
		arrangeComp( proxy_list, 	        0,  8, 1, 1, comp, gridbag, c );
		arrangeComp( proxy_user,          2,  7, 1, 1, comp, gridbag, c );
		arrangeComp( proxy_pass,    2,  8, 1, 1, comp, gridbag, c );
		
		// A 1-by-1 panel with a raised bevel border, spanning five columns in row 5, divides the
		// AS2 fields from the proxy fields.
		JPanel border = new JPanel( false );
		border.setPreferredSize( new Dimension(1, 1));
		Border line = new BevelBorder( BevelBorder.RAISED);
		border.setBorder( line);
		
		arrangeComp( border, 0,  5, 5, 1, comp, gridbag, c );

		c.anchor = GridBagConstraints.EAST;
		arrangeComp( as2DomainField,          1,  0, 1, 1, comp, gridbag, c );
		arrangeComp( as2FromField,         1,  1, 1, 1, comp, gridbag, c );
		arrangeComp( as2MailField,         1,  2, 3, 1, comp, gridbag, c );
		arrangeComp( as2UrlField,          1,  3, 3, 1, comp, gridbag, c );
		arrangeComp( as2HsnCtrlField,           1,  4, 2, 1, comp, gridbag, c );
		arrangeComp( as2FixedCharStringField,   3,  0, 1, 1, comp, gridbag, c );
		arrangeComp( as2ProxyAddressField,  1,  6, 3, 1, comp, gridbag, c );
		arrangeComp( as2ProxyPortField,         1,  7, 1, 1, comp, gridbag, c );
		arrangeComp( as2ProxyListField,           1,  8, 1, 1, comp, gridbag, c );
		arrangeComp( as2ProxyUserField ,          3,  7, 1, 1, comp, gridbag, c );
		arrangeComp( as2ProxyPassField,           3,  8, 1, 1, comp, gridbag, c );
				
		// An empty label and a top gap of 0 are passed here, unlike the 20 used by the other tabs.
		return arrangePanel( new JLabel(), comp, 0, 10, 10, 10 );			
	}

	/**
	 * WebEDIでSKYサーバーを使うかを読み込み、パネルがあればタブを追加します。<br>
	 * チェックボックスの変更に応じてコンピュータタスクのタブを追加・削除します。
	 */
	private void getWebEdi(){
		// The first call reads sky.server from jpf; if it is "true" and isTASK is still off,
		// isTASK is forced on and getTask loads the task values and, with a panel, adds the task
		// tab.
		if (isUseSkyForWebEdi == null) {
			isUseSkyForWebEdi = Boolean.valueOf("true".equals(jpf.get("sky", "server")));
		    if (isUseSkyForWebEdi.booleanValue() && !isTASK) {
		    	isTASK = true;
			   	getTask();
		    }
		}
		if (panel != null ){			
			FrRes fr = FrRes.get("installer.LocalStrings");
			
			JLabel title = new JLabel( fr.getValue("LBL_OPTIONINFO_WEBEDI"));
			// The checkbox is created unchecked and set from isUseSkyForWebEdi only after the
			// layout is built.
			CB_WEBEDI_USESKY = new JCheckBox(fr.getValue("LBL_OPTIONINFO_WEBEDI_USESKY"), false);
			CB_WEBEDI_USESKY.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// Each click stores the choice in ipro and recomputes isTASK from the same
					// option bits used in setInformation, so the task tab can be shown or hidden
					// at once.
					OptionInfoStep.this.ipro.setUseSkyServer(((JCheckBox)e.getSource()).isSelected());
				    OptionInfoStep.this.isTASK = OptionInfoStep.this.ipro.isOption(2048) || OptionInfoStep.this.ipro.isUseSkyServer() || 
							                 	OptionInfoStep.this.ipro.isOption(524288) || OptionInfoStep.this.ipro.isOption(32768)|| OptionInfoStep.this.ipro.isOption(131072);
				    if (OptionInfoStep.this.isTASK){
				    	boolean hasPanel5 = false;
				    	// The task tab is added only if panel5 is not already among the pane's
				    	// components, so repeated clicks do not add duplicates.
				    	Component[] comps = tabbedPane.getComponents(); 
				    	for (int i=0; i < comps.length; i++){
				    		if (comps[i] == OptionInfoStep.this.panel5){
				    			hasPanel5 = true;
				    			break;
				    		}
				    	}
				    	if (!hasPanel5)
				    		getTask();
				    }else{
				    	 // Removing the tab and nulling panel5 makes getInformation skip the task
				    	 // fields, and with isTASK false checkErrors skips their checks.
				    	 OptionInfoStep.this.tabbedPane.remove(OptionInfoStep.this.panel5);
				    	 OptionInfoStep.this.panel5     = null;
				    }
				}
			});
			
			GridBagLayout   gridbag = new GridBagLayout(); 
			GridBagConstraints c    = new GridBagConstraints();
				
			if( ipro.isWindows() ){
				c.insets = new Insets(0,0,10,10); // T l b r	
			}else{
				c.insets = new Insets(0,0,0,0); // T l b r	
			}
			c.fill = GridBagConstraints.HORIZONTAL;
				
			JPanel comp = new JPanel( false );
			comp.setLayout( gridbag );
			
			c.anchor = GridBagConstraints.EAST;	
			arrangeComp( CB_WEBEDI_USESKY,    1, 3, 1, 1, comp, gridbag, c );
												
			panel9 = arrangePanel( title, comp, 20, 10, 10, 10 );
			CB_WEBEDI_USESKY.setSelected( isUseSkyForWebEdi.booleanValue() );
			tabbedPane.addTab( fr.getValue("WEBEDI"), null, panel9, fr.getValue("LBL_OPTIONINFO_WEBEDI"));					

		}
	}
	
	/**
	 * JX(プロキシ設定のみ)のパネルを作成します。
	 * @return パネル上の配置
	 */
	private JComponent makeJx(){
		FrRes fr = FrRes.get("installer.LocalStrings");
		JLabel proxy_address = new JLabel( fr.getValue("LBL_OPTIONINFO_PROXY_ADDRESS"));
		JLabel proxy_port    = new JLabel( fr.getValue("LBL_OPTIONINFO_PROXY_PORT"));
		JLabel proxy_list    = new JLabel( fr.getValue("LBL_OPTIONINFO_PROXY_LIST"));
		JLabel proxy_user    = new JLabel( fr.getValue("LBL_OPTIONINFO_PROXY_USER"));
		JLabel proxy_pass    = new JLabel( fr.getValue("LBL_OPTIONINFO_PROXY_PASS"));
		
		jxProxyAddressField  = new LimitedTextField( -1, 10, LimitedTextField.NOT_CHECK );
		// The proxy port field is created with the NUMBER type, like the AS2 proxy port field.
		jxProxyPortField     = new LimitedTextField( -1, 10, LimitedTextField.NUMBER );
		jxProxyListField     = new LimitedTextField( -1, 10, LimitedTextField.NOT_CHECK );
		jxProxyUserField     = new LimitedTextField( -1, 10, LimitedTextField.NOT_CHECK );
		jxProxyPassField     = new LimitedPasswordField( -1, 10, -1 );
		
		GridBagLayout   gridbag = new GridBagLayout(); 
		GridBagConstraints c    = new GridBagConstraints();	
		if( ipro.isWindows() ){
			c.insets = new Insets(0,0,10,10); // T l b r	
		}else{
			c.insets = new Insets(0,0,0,0); // T l b r	
		}
		c.fill = GridBagConstraints.HORIZONTAL;
						
		JPanel comp = new JPanel( false );
		comp.setLayout( gridbag );
		
		c.anchor = GridBagConstraints.WEST;				
		arrangeComp( proxy_address,       0,  0, 1, 1, comp, gridbag, c );
		arrangeComp( proxy_port,     0,  1, 1, 1, comp, gridbag, c );		
		arrangeComp( proxy_list,          0,  2, 1, 1, comp, gridbag, c );
		arrangeComp( proxy_user,     2,  1, 1, 1, comp, gridbag, c );
		arrangeComp( proxy_pass,    2,  2, 1, 1, comp, gridbag, c );

		c.anchor = GridBagConstraints.EAST;
		arrangeComp( jxProxyAddressField,  1,  0, 3, 1, comp, gridbag, c );
		arrangeComp( jxProxyPortField,         1,  1, 1, 1, comp, gridbag, c );
		arrangeComp( jxProxyListField,           1,  2, 1, 1, comp, gridbag, c );
		arrangeComp( jxProxyUserField ,          3,  1, 1, 1, comp, gridbag, c );
		arrangeComp( jxProxyPassField,           3,  2, 1, 1, comp, gridbag, c );
				
		return arrangePanel( new JLabel(), comp, 0, 10, 10, 10 );			
	}
	
	/**
	 * JXのプロキシ設定を読み込み、パネルがあればタブを追加します。
	 */
	private void getJX(){
		// The JX values are reread from jpf on every call and stay null for missing keys; the
		// fields are filled after the tab is added.
		jxProxyAddress = jpf.get("jx", "proxy.address");
		jxProxyPort = jpf.get("jx", "proxy.port");
		jxProxyList = jpf.get("jx", "proxy.directlist");
		jxProxyUser = jpf.get("jx", "proxy.userid");
		jxProxyPass = jpf.get("jx", "proxy.passwd");
		if (panel != null){
			panel10 = makeJx();
			FrRes fr = FrRes.get("installer.LocalStrings");
			tabbedPane.addTab( fr.getValue("STR_OPTIONINFO_JX"), null, panel10, fr.getValue("STR_OPTIONINFO_JX"));
			
			jxProxyAddressField.setText( jxProxyAddress);
			jxProxyPortField.setText( jxProxyPort);
			jxProxyListField.setText( jxProxyList);
			jxProxyUserField.setText( jxProxyUser);
			jxProxyPassField.setText( jxProxyPass);
		}
	}
	
	/**
	 * コンソール処理時の「JX」の内容を戻します。<br>
	 * @return JXの内容
	 */
	private String infoJX(){
		FrRes fr = FrRes.get("installer.LocalStrings");
		StringBuffer str = new StringBuffer();
		str.append( fr.getValue("STR_OPTIONINFO_JX") + "\n");
		str.append( "------------------------------------------------------------\n"); 
		// Null values are shown as empty text, matching infoAs2.
		str.append( "  1 : " + fr.getValue("STR_OPTIONINFO_MSG_43") + (jxProxyAddress == null ? "" : jxProxyAddress) + "\n");
		str.append( "  2 : " + fr.getValue("STR_OPTIONINFO_MSG_44") + (jxProxyPort == null ? "" : jxProxyPort) + "\n");
		str.append( "  3 : " + fr.getValue("STR_OPTIONINFO_MSG_45") + (jxProxyList == null ? "" : jxProxyList) + "\n");
		str.append( "  4 : " + fr.getValue("STR_OPTIONINFO_MSG_46") + (jxProxyUser == null ? "" : jxProxyUser) + "\n");
		str.append( "  5 : " + fr.getValue("STR_OPTIONINFO_MSG_47") + (jxProxyPass == null ? "" : jxProxyPass) + "\n");
		str.append( "------------------------------------------------------------");
		return str.toString();
	}
	
	/**
	 * JXのプロキシ設定処理をする関数でコンソールの場合に動きます。
	 */
	private void configureJX(){
		FrRes fr = FrRes.get("installer.LocalStrings");		
		while(true){
			System.out.println( infoJX());
			System.out.println( backCmdList());
			String cmd = getCmd( ">").toUpperCase();	
			// Typed text is stored as is; checkErrors has no JX rules, and setProperties writes
			// null values as empty strings.
			if( "1".equals( cmd )){
				jxProxyAddress  = getCmd( fr.getValue("CMD_OPTIONINFO_MSG_53") + "(" + jxProxyAddress + ")"+ ">");
			}else if( "2".equals( cmd )){
				jxProxyPort  = getCmd( fr.getValue("CMD_OPTIONINFO_MSG_54") + "(" + jxProxyPort + ")"+ ">");
			}else if( "3".equals( cmd )){
				jxProxyList  = getCmd( fr.getValue("CMD_OPTIONINFO_MSG_55") + "(" + jxProxyList + ")"+ ">");
			}else if( "4".equals( cmd )){
				jxProxyUser  = getCmd( fr.getValue("CMD_OPTIONINFO_MSG_56") + "(" + jxProxyUser + ")"+ ">");
			}else if( "5".equals( cmd )){
				jxProxyPass  = getCmd( fr.getValue("CMD_OPTIONINFO_MSG_57") + "(" + jxProxyPass + ")"+ ">");
			}else if( "P".equals( cmd)){
				return;
			}else{
				printCaution();
			}	
		}
	}
	
	/**
	 * コンソールでWebEDIがSKYサーバーを使うかを切り替えます。<br>
	 * 切り替えに応じてコンピュータタスクの有無を再判定します。
	 */
	private void configureWebEdi(){
		FrRes fr = FrRes.get("installer.LocalStrings");
		// The first visit loads the choice from sky.server and may force isTASK on and load the
		// task values, the same way getWebEdi does.
		if( isUseSkyForWebEdi == null ) {
			isUseSkyForWebEdi = Boolean.valueOf("true".equals(jpf.get("sky", "server")));
			if(isUseSkyForWebEdi.booleanValue() && !isTASK) {
				isTASK = true;	
				getTask();
			}
		}	
		while(true){
			StringBuffer str = new StringBuffer( fr.getValue("STR_OPTIONINFO_WEBEDI_SET") + "\n");
			str.append( "------------------------------------------------------------\n"); 
			str.append( "  1 : " + fr.getValue("STR_OPTIONINFO_MSG_66"));
			if( isUseSkyForWebEdi.booleanValue() ) {
			    str.append( fr.getValue("STR_YES_"));
			}else {
			    str.append( fr.getValue("STR_NO_"));
			}
			str.append( "\n");
			str.append( "------------------------------------------------------------\n"); 
			System.out.print( str.toString() );
			System.out.println( backCmdList());
			String cmd = getCmd( ">").toUpperCase();	
			if( "1".equals( cmd )){
					// Item 1 flips the stored choice and reports it to ipro. isTASK is then
					// recomputed, and getTask runs only when isTASK goes from false to true, so
					// values already loaded are not reread.
					isUseSkyForWebEdi  = Boolean.valueOf(!isUseSkyForWebEdi.booleanValue());
					ipro.setUseSkyServer(isUseSkyForWebEdi.booleanValue());
					boolean isTASK_OLD = isTASK;
					isTASK = ipro.isOption(2048) || ipro.isUseSkyServer() || ipro.isOption(32768) || 
								ipro.isOption(524288) || ipro.isOption(131072);
					if( (!isTASK_OLD) && isTASK ) getTask();
			} else if( "P".equals( cmd ) ){
				return;
			} else {
				printCaution ();
			}	
		}	
	}	
}
