/*
 * Drives a step-by-step installer that can run in a console or in a Swing frame, depending on the
 * command-line arguments. The constructor loads or initializes the shared properties file, opens
 * the install log and builds sixteen step objects. Fifteen of those steps share one
 * InstallProperties and one JftPropertiesFile. Navigation does not walk the step array directly:
 * next() and previous() move nowStepNo through whichever ordered index list (stepList) the install
 * type and edit mode selected, and next() re-reads values for steps that list skips. install()
 * then runs exec() on the steps, drives a 0..1000 progress bar in GUI mode, saves settings and
 * records the result.
 */
package vic.jft.installer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

import vic.jft.installer.step.AnotherPortStep;
import vic.jft.installer.step.BasicInfoStep;
import vic.jft.installer.step.CheckOptionStep;
import vic.jft.installer.step.ClassDirStep;
import vic.jft.installer.step.ConfirmStep;
import vic.jft.installer.step.ConnectAOStep;
import vic.jft.installer.step.DBInfoStep;
import vic.jft.installer.step.DomainConfirmStep;
import vic.jft.installer.step.DomainEditModeStep;
import vic.jft.installer.step.DomainNameStep;
import vic.jft.installer.step.KeepAOMLogStep;
import vic.jft.installer.step.OptionInfoStep;
import vic.jft.installer.step.ProductDirStep;
import vic.jft.installer.step.SelectDomainStep;
import vic.jft.installer.step.ServletZoneStep;
import vic.jft.installer.step.SetWebServerStep;
import vic.jft.resource.FrRes;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.installer.StepInstallConsole;
import vic.jplan.installer.StepInstallFrame;
import vic.jplan.installer.StepInstallerBase;
import vic.jplan.installer.step.InstallTypeStep;
import vic.jplan.installer.step.Step;
import vic.jplan.installer.step.StepException;
import vic.jplan.resource.LocaleManager;
import vic.jplan.resource.ResourceEncoding;
import vic.jplan.swing.MultiLineLabel;
import vic.jplan.swing.OptPane;
import vic.jplan.util.LogFileOut;
import vic.jplan.util.command.CommandBase;

/**
 *
 * JftInstaller.java
 *
 * インストール処理と更新処理で同じ処理を使用する。インスタンス変数にフラグを持たせ、
 * インストール処理と更新処理に対応する。
 *
 */

public class JftInstaller extends StepInstallerBase {
	
	// beforeMode の初期値
	private static final int DEFAULT_BEFORE = -1;

	/**
	 * Set from the InstallTypeStep answer: "0" gives true and anything else gives false. It
	 * decides between the basic and custom step lists and which skipped steps get values.
	 */
	private boolean isBasic = true;	//  基本設定ならtrue

	/**
	 * Set true only by setPropertyFile, when the properties file had to be initialized; it selects
	 * the first* lists.
	 */
	private boolean isFirst = false;  // 初めて

	/**
	 * Becomes true once any properties key contains "prop.domain"; nothing in this class sets it
	 * back to false.
	 */
	private boolean isDomainExists = false;  //	すでに、ドメインが存在する

	// DomainEditModeStep で選択された編集モード
	private int mode = 0;
  
  	// ログファイル名フルパス
  	private String logfile = null;
  
    // 
    // 遷移制御用
    // 

       	private int beforeMode =  DEFAULT_BEFORE;
   
	/**
	 * Ordered indexes into steps that next() and previous() walk. Every list here is ascending and
	 * starts at 0, which setNextStepNo and setPreviousStepNo rely on. This initial value is
	 * replaced when the user leaves InstallTypeStep.
	 */
	private int[] stepList = {
		0, //"InstallTypeStep"  インストールタイプ
		1,//"KeepAOMLogStep", //  ログ保持選択
	}; 
		
	/**
	 * First install, basic type: skips steps 1 to 4, 11, 12 and 14. Under the conditions checked
	 * there, next() re-reads some of these when it lands on DomainNameStep, ServletZoneStep or
	 * ConfirmStep.
	 */
	private int[] firstBasic = { 
		0, //"InstallTypeStep"  インストールタイプ
		5,	//"DomainNameStep"     ドメイン定義名入力
		6,  //"ProductDirStep"		プロダクト格納ディレクトリ入力
		7,  //"ClassDirStep",   クラスファイル格納ディレクトリ入力
		8,  //	dbInfoStep  DBMSの接続ユーザ情報
		9,  //   "CheckOptionStep" DBMSオプション確認
		10,  //   "ConnectAOStep"  AOM　DBMS接続確認
		13,  // "ServletZoneStep"  
 		15,  //   "ConfirmStep" 

	};
	
	/**
	 * First install, custom type: the full sequence except the edit-mode and domain selection
	 * steps (3 and 4).
	 */
	private int[] firstCustom = { 
		0, //"InstallTypeStep"  インストールタイプ
		1, // KeepAOMLogStep
		2, //"SetWebServerStep", //  Webサーバーの種類を選択
		5,	//"DomainNameStep"     ドメイン定義名入力
		6,  //"ProductDirStep"		プロダクト格納ディレクトリ入力
		7,  //"ClassDirStep",   クラスファイル格納ディレクトリ入力
		8,  //dbInfoStep  DBMSの接続ユーザ情報
		9,  //   "CheckOptionStep" DBMSオプション確認
		10,  //   "ConnectAOStep"  AOM　DBMS接続確認
		11,	 // "BasicInfoStep ", // 基本オブジェクトの取り込み確認
		12,  //   "OptionInfoStep" オプションオブジェクトの取り込み確認
		13,  // "ServletZoneStep"  
		14,  	//   "AnotherPortStep"  他ポート使用
		15,  //   "ConfirmStep" 
	};
 
	/**
	 * Adding when a domain key already exists, basic type: like firstBasic but passing through
	 * DomainEditModeStep, whose answer next() uses to switch lists.
	 */
	private int[] insertBasic = { // insert step
		0, //"InstallTypeStep"  インストールタイプ
		3, // "DomainEditModeStep"
		5,	//"DomainNameStep"     ドメイン定義名入力
		6,  //"ProductDirStep"		プロダクト格納ディレクトリ入力
		7,  //"ClassDirStep",   クラスファイル格納ディレクトリ入力
		8,  //dbInfoStep  DBMSの接続ユーザ情報
		9,  //   "CheckOptionStep" DBMSオプション確認
		10,  //   "ConnectAOStep"  AOM　DBMS接続確認
		13,  // "ServletZoneStep"  
 		15,  //   "ConfirmStep" 

	};
 
	/**
	 * Custom counterpart of insertBasic: every step except SelectDomainStep (4).
	 */
	private int[] insertCustom = {
		0, //"InstallTypeStep"  インストールタイプ
		1, // KeepAOMLogStep
		2, //"SetWebServerStep", //  Webサーバーの種類を選択
		3, // "DomainEditModeStep"
		5,	//"DomainNameStep"     ドメイン定義名入力
		6,  //"ProductDirStep"		プロダクト格納ディレクトリ入力
		7,  //"ClassDirStep",   クラスファイル格納ディレクトリ入力
		8,  //dbInfoStep  DBMSの接続ユーザ情報
		9,  //   "CheckOptionStep" DBMSオプション確認
		10,  //   "ConnectAOStep"  AOM　DBMS接続確認
		11,	 // "BasicInfoStep ", // 基本オブジェクトの取り込み確認
		12,  //   "OptionInfoStep" オプションオブジェクトの取り込み確認
		13,  // "ServletZoneStep"  
		14,  	//   "AnotherPortStep"  他ポート使用
		15,  //   "ConfirmStep" 


	}; 

	/**
	 * Non-first basic run with no "prop.domain" key; same entries as firstBasic.
	 */
	private int[] insertBasicNoDomain = { // insert step no domain
		0, //"InstallTypeStep"  インストールタイプ
		5,	//"DomainNameStep"     ドメイン定義名入力
		6,  //"ProductDirStep"		プロダクト格納ディレクトリ入力
		7,  //"ClassDirStep",   クラスファイル格納ディレクトリ入力
		8,  //	dbInfoStep  DBMSの接続ユーザ情報
		9,  //   "CheckOptionStep" DBMSオプション確認
		10,  //   "ConnectAOStep"  AOM　DBMS接続確認
		13,  // "ServletZoneStep"  
 		15,  //   "ConfirmStep" 


	};
  
	/**
	 * Non-first custom run with no "prop.domain" key; same entries as firstCustom.
	 */
	private int[] insertCustomNoDomain = {

		0, //"InstallTypeStep"　インストールタイプ
		1, // KeepAOMLogStep
		2, //"SetWebServerStep", //  Webサーバーの種類を選択
		5, //"DomainNameStep"     ドメイン定義名入力
		6,  //"ProductDirStep"		プロダクト格納ディレクトリ入力
		7,  //"ClassDirStep",      クラスファイル格納ディレクトリ入力
		8,  //dbInfoStep  DBMSの接続ユーザ情報
		9,  //   "CheckOptionStep" DBMSオプション確認
		10,  //   "ConnectAOStep"  AOM　DBMS接続確認
		11,	 // "BasicInfoStep ", // 基本オブジェクトの取り込み確認
		12,  //   "OptionInfoStep" オプションオブジェクトの取り込み確認
		13,  // "ServletZoneStep"   
		14,  	//   "AnotherPortStep"  他ポート使用
		15,  //   "ConfirmStep" 

	}; 

	
	/**
	 * Basic update: SelectDomainStep (4) takes the place of DomainNameStep (5), so the domain is
	 * chosen rather than typed.
	 */
	private int[] updateBasic = {  //upadate step
		0, //"InstallTypeStep"  インストールタイプ
		3, // "DomainEditModeStep"
		4,  // "SelectDomainStep"
		6,  //"ProductDirStep"		プロダクト格納ディレクトリ入力
		7,  //"ClassDirStep",   クラスファイル格納ディレクトリ入力
		8,  //dbInfoStep  DBMSの接続ユーザ情報
		9,  //   "CheckOptionStep" DBMSオプション確認
		10,  //   "ConnectAOStep"  AOM　DBMS接続確認
		13,  // "ServletZoneStep"  
		15,  //   "ConfirmStep" 

	};
  
	/**
	 * Custom update: every step except DomainNameStep.
	 */
	private int[] updateCustom = { // upate 
		0, //"InstallTypeStep" インストールタイプ
		1, // "KeepAOMLogStep"
		2,  // "SetWebServerStep"
		3, // "DomainEditModeStep"
		4,  // "SelectDomainStep"
		6,  //"ProductDirStep"		プロダクト格納ディレクトリ入力
		7,  //"ClassDirStep",   クラスファイル格納ディレクトリ入力
		8,  //dbInfoStep  DBMSの接続ユーザ情報
		9,  //   "CheckOptionStep" DBMSオプション確認
		10,  //   "ConnectAOStep"  AOM　DBMS接続確認
		11,	 // "BasicInfoStep ", // 基本オブジェクトの取り込み確認
		12,  //   "OptionInfoStep" オプションオブジェクトの取り込み確認
		13,  // "ServletZoneStep"  
		14,  	//   "AnotherPortStep"  他ポート使用
		15,  //   "ConfirmStep" 
	}; 

	/**
	 * Deletion needs only the common choices, the domain selection and the confirmation step.
	 */
	private int[] delete = { // delete
		0, //"InstallTypeStep"　インストールタイプ
		1, // "KeepAOMLogStep"
		2,  // "SetWebServerStep"
		3, // "DomainEditModeStep"
		4,  // "SelectDomainStep"
		15,  //   "ConfirmStep" 
 	};
  
	/**
	 * Common-only setup on a basic run; steps 1 and 2 were already reset and re-read when next()
	 * entered DomainEditModeStep with isBasic true.
	 */
	private  int[] onlyCommonForBasic = {  // basic only common	
		0, //"InstallTypeStep" 
		3, // "DomainEditModeStep"　
		15,  //   "ConfirmStep" 
	}; 

	/**
	 * Common-only setup on a custom run. install() also executes exactly these five steps, in this
	 * order, whenever ipro.isCommon() is true, whatever the type.
	 */
	private  int[] onlyCommon = {  // only common	
		0, //"InstallTypeStep"  インストールタイプ
		1, // "KeepAOMLogStep"
		2,  // "SetWebServerStep" 
		3, // "DomainEditModeStep"　
		15,  //   "ConfirmStep" 
	}; 

	/**
	 * Non-null only in GUI mode, and assigned in main after the constructor. next() and install()
	 * test it to choose dialogs over console prompts and to use the progress bar.
	 */
	private static JFrame frame;
	/**
	 * Taken from the confirmation step in install(); only touched while frame is non-null.
	 */
	private JProgressBar progress = null;

	/**
	 * Shared properties store handed to every step except InstallTypeStep. setPropertyFile must
	 * load it before createSteps builds the steps.
	 */
	private JftPropertiesFile jpf = null;
	
	// インストールパラメータ管理
	private InstallProperties ipro = null;
	private static LogFileOut log = null;

	/**
	 * Filled by main from "-locale=..." and "-encoding=..." arguments.
	 */
	private static String argLocale = null; 
	private static String argEncoding = null;

	/**
	 * The order of calls matters here. ipro must exist before the steps receive it.
	 * setPropertyFile must run before the log path is built, because the path comes from the
	 * vic.aom.dir.inst property, and before createSteps, which passes jpf to the steps.
	 */
	public JftInstaller () throws Exception {
		super();
		
		ipro = new InstallProperties();


			// A failure while loading or initializing the properties prints a localized message
			// and rethrows, so main exits with status 1.
			try {
				setPropertyFile();
			} catch (Exception e) {
				System.out.println(FrRes.getValue("installer.LocalStrings", "ERR_PROPERTY"));

				throw e;
			}

    
            String FS = jpf.getFS();
            // The log path is the vic.aom.dir.inst value followed by tmp and install.log, joined
            // with the separator reported by the properties file.
            logfile = jpf.get("vic.aom.dir.inst") + FS + "tmp" + FS + "install.log";

      
			LogFileOut.setFile(logfile, LogFileOut.FULL, false);
			LogFileOut.println("-----------------------------------", this);
			LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_INSTALL_START"), this);

			LogFileOut.println("vic.aom.next.domain = " + jpf.getProperty("vic.aom.next.domain"), this);
		
			createSteps();
			LogFileOut.println("point createSteps ok", this);

			// インストールモード設定
			ipro.setStepType("install");

			LogFileOut.println("STEP TYPE=" +ipro.getStepType(), this); 

	}
  
	/**
	 * Array positions are the numbers used in every step list above. next() and install() also
	 * address positions 1 to 3, 6 to 8, 11, 12, 14 and 15 directly, casting some to concrete
	 * types, so an entry cannot move without updating all of these.
	 */
	private void createSteps() throws Exception {
		steps = new Step[16];

		steps[0] = new InstallTypeStep();  //インストールタイプ
		steps[1] = new KeepAOMLogStep(ipro, jpf);
		steps[2] = new SetWebServerStep(ipro, jpf);
		steps[3] = new DomainEditModeStep(ipro, jpf);  //ドメイン編集モード
		steps[4] = new SelectDomainStep(ipro, jpf);  // 更新選択
		steps[5] = new DomainNameStep(ipro, jpf);  //ドメイン定義名

		steps[6] = new ProductDirStep(ipro, jpf);
		steps[7] = new ClassDirStep(ipro, jpf);
		steps[8] = new DBInfoStep(ipro, jpf);
		steps[9] = new CheckOptionStep(ipro, jpf);
		steps[10]= new ConnectAOStep(ipro, jpf);

		steps[11] = new BasicInfoStep(ipro, jpf);
		steps[12] = new OptionInfoStep(ipro, jpf);
		steps[13] = new ServletZoneStep(ipro, jpf);
		steps[14] = new AnotherPortStep(ipro, jpf);
		steps[15] = new DomainConfirmStep(ipro, jpf);
	} 

	@Override
	public String getExplanation() {
		return FrRes.getValue("installer.LocalStrings", "STEP") + " "
				+ nowStepNo + "  : " + steps[nowStepNo].getExplanation();
	}

	/**
	 * Runs in three phases. It reads the current step's answer, which may pick a new stepList,
	 * then advances nowStepNo through stepList. It then clears the landing step's information and,
	 * for some landings, resets and re-reads steps the list skips, so install() executes them with
	 * values.
	 */
	@Override
	public void next() {
		String domainName = null; 
		Step nowStep = steps[nowStepNo];

		try { 
			if(nowStep instanceof InstallTypeStep) {
				InstallTypeStep ins =  (InstallTypeStep)nowStep; 
				// The same string is stored in ipro, whose isBasic() drives later checks.
				if(((String)ins.getInformation()).equals("0")) { // 基本
					isBasic = true; 
				} else {
					isBasic = false;
				}
			
				// パラメータに設定
				ipro.setInstallType((String)nowStep.getInformation());  

				LogFileOut.println("isBasic? "  + ipro.isBasic(), this);; 
				
    	        // すでにドメインが存在しているかチェック
				
				Iterator itr = jpf.keySet().iterator();  
				// Any key containing "prop.domain" counts as an existing domain; the scan stops at
				// the first match.
				while (itr.hasNext()) {
					String key = (String) itr.next();
					if(key.indexOf("prop.domain") != -1) {
            			isDomainExists = true;  // すでにドメインが存在している
						break;
					}
				}
			

				// 遷移設定
			     if(isBasic && isFirst) {
					// A first run uses firstBasic or firstCustom. Later runs use the insert lists,
					// or their NoDomain variants when no domain key was found. For example, a
					// custom run after setup with one domain key gets insertCustom.
					LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_FIRST_BASIC"), this);;
					stepList = firstBasic;
				} else if(!isBasic && isFirst) {
					LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_FIRST_CUSTOM"), this); 
					stepList = firstCustom;
				} else if(isBasic && !isFirst) {
					if(isDomainExists) {
						LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_INSRET_BASIC"), this);
						stepList = insertBasic;
					} else {
						LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_INSERT_BASIC_NODOMAIN"), this);
						stepList = insertBasicNoDomain;							   
					}
				} else {
					if(isDomainExists) {
						LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_INSERT_CUSTOM"), this);
						stepList = insertCustom; 
					} else {
						LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_INSERT_CUSTOM_NODOMAIN"), this);
						stepList = insertCustomNoDomain;						   
					}				  
				} 
			} else if(nowStep instanceof KeepAOMLogStep) {
				KeepAOMLogStep keepAom = (KeepAOMLogStep)nowStep; 
				keepAom.getInformation();
			} else if(nowStep instanceof SetWebServerStep) {
				SetWebServerStep setWeb = (SetWebServerStep)nowStep; 
				setWeb.getInformation();
			} else if(nowStep instanceof DomainEditModeStep) {
				DomainEditModeStep ins = (DomainEditModeStep)nowStep;
				// The answer must be a decimal integer string. Otherwise parseInt throws, the
				// generic catch only logs it, and nowStepNo stays on this step.
				mode = Integer.parseInt((String)ins.getInformation()); 
				LogFileOut.println("mode=" + mode, this);
				
       
				
				// These checks run in sequence and each later match overwrites stepList. Common
				// therefore wins over delete, delete over update, and update over new; for
				// example, isDelete() and isCommon() both true gives a common list.
				if(isBasic && ipro.isNew()) {
					LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_INSRET_BASIC"), this);
					stepList = insertBasic;
				} else if(!isBasic && ipro.isNew()) {
					LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_INSERT_CUSTOM"), this); 
					stepList = insertCustom; 
				}
				
				if(isBasic && ipro.isUpdate()) {
					LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_UPDATE_BASIC"), this);
					stepList = updateBasic; 
				} else if(!isBasic && ipro.isUpdate()) {
					LogFileOut.println(FrRes.getValue("installer.LocalStrings", "UPDATE_CUSTOM"), this);
					stepList = updateCustom;
				}
				
				if(ipro.isDelete()) {
					LogFileOut.println(FrRes.getValue("installer.LocalStrings", "DELETE"), this);
					stepList = delete;
				}
       
            	if(ipro.isCommon()) { 
					if(ipro.isBasic()) {
						LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_COMMON_BASIC"), this);
						stepList = onlyCommonForBasic;
					} else {
						LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_COMMON_CUSTOM"), this);
						stepList = onlyCommon;
					}
				}
        
                
				LogFileOut.println("isSuccess      =" + ipro.isSuccess(), this);  
				LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_BEFORE_MODE") + " =" + beforeMode, this);  

				// 前回のモードが 0 の場合、そのドメインが存在しなければプロパティを削除
				if(beforeMode == 0) { 
					// Applies when the previous pass through this step used mode 0. Keys come from
					// a freshly loaded JftPropertiesFile and values from jpf; a value equal to the
					// current domain name means that domain is kept.
					LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_DOMAIN_CHECK"), this); 
					// 現在のドメイン名
					String domain = jpf.getDomainName();
					Iterator itr = (new JftPropertiesFile()).keySet().iterator();
					boolean isDoaminDelete = false;
					while (itr.hasNext()) {
						String key = (String) itr.next();
						if(key.indexOf("prop.domain") == -1) {
							continue;
						}
						String val = jpf.getProperty(key);
						if(val.equals(domain)) {
							isDoaminDelete = true;
							break;
						}      
					}
					// No saved domain key holds the current name, so only that domain's properties
					// are dropped through the confirmation step.
					if(!isDoaminDelete) {  // 対応するドメインなし-->　ドメインのプロパティのみ削除
						LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_DELETE_DOMAIN") + jpf.getDomainName(), this);
						DomainConfirmStep confirm = (DomainConfirmStep) steps[15];
						confirm.deleteProperty();
					}
				}
       
        
				// Remembered for the next visit to this step; install() resets it after a
				// successful run.
				beforeMode = mode;

       
			} else if(nowStep instanceof SelectDomainStep) {
				SelectDomainStep selectDomin = (SelectDomainStep)nowStep; 
				selectDomin.getInformation();
			} else if(nowStep instanceof DomainNameStep) {
				DomainNameStep domainStep = (DomainNameStep)nowStep;
				domainStep.getInformation();       
			} else if(nowStep instanceof ProductDirStep) {
				ProductDirStep productStep = (ProductDirStep) nowStep;
				productStep.getInformation(); 
			} else if(nowStep instanceof ClassDirStep) {
				ClassDirStep classStep = (ClassDirStep) nowStep;
				classStep.getInformation();
			} else if(nowStep instanceof DBInfoStep) {
				DBInfoStep dbinfoStep = (DBInfoStep)nowStep;
				dbinfoStep.getInformation();
			} else if(nowStep instanceof CheckOptionStep) {
				CheckOptionStep checkStep = (CheckOptionStep) nowStep;
				checkStep.getInformation();
			} else if(nowStep instanceof ConnectAOStep) {
				ConnectAOStep connectStep = (ConnectAOStep) nowStep;
				connectStep.getInformation();
			} else if(nowStep instanceof BasicInfoStep) {
				BasicInfoStep basicStep = (BasicInfoStep) nowStep;
				basicStep.getInformation();

				// Option  ダンプがない場合、オプション選択を飛ばす
				if(!ipro.isOption(2) && // 勤怠管理
				   !ipro.isOption(4) &&  // 交通費
				   !ipro.isOption(8) &&  //経費連携
				   !ipro.isOption(128) &&  //工数管理遅延
				   !ipro.isOption(2048) &&  //経費屁〇らぼ
				   !ipro.isOption(32 * 1024) &&  //DRArb
				   !ipro.isOption(128 * 1024) &&  //廃棄物管理
				   !ipro.isOption(256 * 1024) && // 設備管理
				   !ipro.isOption(512 * 1024) && // RI2
				   !ipro.isOption(1024)) { // 審査ログ
				   // With none of the listed option flags set, nowStepNo is bumped from 11 to 12
				   // before setNextStepNo runs. The lookup then finds 12 and moves to 13, skipping
				   // OptionInfoStep. This depends on 12 directly following 11, which holds in
				   // every list containing 11.
				   LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_NO_OPTION_UP") + "nowStepNo 1UP", this);  
					nowStepNo++;
				}
			} else if(nowStep instanceof OptionInfoStep) { 
				OptionInfoStep optStep = (OptionInfoStep) nowStep;
				optStep.getInformation();
			} else if(nowStep instanceof ServletZoneStep) {
				ServletZoneStep servletStep = (ServletZoneStep) nowStep;
				servletStep.getInformation();
			} else if(nowStep instanceof AnotherPortStep) {  // 他のポート確認
				AnotherPortStep anotherStep = (AnotherPortStep) nowStep;
				anotherStep.getInformation();
			};
  			  
			// Looks up nowStepNo in stepList and moves to the next entry; an index not in the list
			// leaves nowStepNo unchanged.
			setNextStepNo();
			LogFileOut.println("next step NO= " + nowStepNo, this);   
			// Every landing step except InstallTypeStep has its stored information cleared with
			// setInformation(null). For the landings below, steps the active list skips are also
			// cleared and re-read through getInformation().
			nowStep = steps[nowStepNo];

			// Stepが存在する場合そのStepのsetInformationをnullにして、更新時の値を設定
			if(nowStep instanceof KeepAOMLogStep) {
				nowStep.setInformation(null);
      
			} else if(nowStep instanceof SetWebServerStep) {
				nowStep.setInformation(null);
       
			} else if(nowStep instanceof DomainEditModeStep) {

				// No basic list contains KeepAOMLogStep or SetWebServerStep, so their values are
				// reset and re-read on entering edit mode.
				if(isBasic) {  
					steps[1].setInformation(null);
					steps[1].getInformation();
					steps[2].setInformation(null);
					steps[2].getInformation();
				}
    
				nowStep.setInformation(null);
			} else if(nowStep instanceof SelectDomainStep) {
				nowStep.setInformation(null);
			} else if(nowStep instanceof DomainNameStep) {
				// 初回またはドメインがない場合、飛ばしたステップの情報を設定
				if(isFirst || 
				   (!isFirst && !isDomainExists)) {
					// Reached on the first* and *NoDomain lists, none of which contain edit-mode
					// step 3, so step 3 is filled here; steps 1 and 2 are filled only on basic
					// runs.
					if(isBasic) {  
						steps[1].setInformation(null);
						steps[1].getInformation();
						steps[2].setInformation(null);
						steps[2].getInformation();
					}              

					steps[3].setInformation(null);
					steps[3].getInformation();   
				}
				nowStep.setInformation(null);  
			} else if(nowStep instanceof ProductDirStep) { 
				nowStep.setInformation(null);
			} else if(nowStep instanceof ClassDirStep) {
				nowStep.setInformation(null);
			} else if(nowStep instanceof DBInfoStep) {

				// On a basic update, the product and class directory steps are reset and re-read
				// on arrival at DBInfoStep.
				if(isBasic && ipro.isUpdate()) { 
					steps[6].setInformation(null);
					steps[6].getInformation();
					steps[7].setInformation(null);
					steps[7].getInformation();
				}
				
				nowStep.setInformation(null);
			} else if(nowStep instanceof CheckOptionStep) {
				nowStep.setInformation(null);
			} else if(nowStep instanceof ConnectAOStep) {
				nowStep.setInformation(null);
			} else if(nowStep instanceof BasicInfoStep) {  
				nowStep.setInformation(null);
			} else if(nowStep instanceof OptionInfoStep) {   
				nowStep.setInformation(null);
			} else if(nowStep instanceof ServletZoneStep) {
				// Steps 11 and 12 appear in no basic list; basic new or update runs reset and
				// re-read them here.
				if(isBasic) {
					if(ipro.isNew() || ipro.isUpdate()) {  // 基本オプションの選択なので、情報は維持 
						steps[11].setInformation(null);
						steps[11].getInformation();
						steps[12].setInformation(null);
						steps[12].getInformation();
					}
				} else {  // カスタムでオプションがない場合、オプション情報を設定
					// On a custom run without these option flags, OptionInfoStep may have been
					// passed over through the nowStepNo bump, so it is filled here.
					if(! (ipro.isOption(2) || // 勤怠管理
						  ipro.isOption(4) || // 交通費
						  ipro.isOption(8) || // 経費連携
						  ipro.isOption(128) || // 工数管理遅延
						  ipro.isOption(2048) || // 経費屁〇らぼ
						  ipro.isOption(32768)|| // DRArb
						  ipro.isOption(131072)|| // 廃棄物管理
						  ipro.isOption(1024)) ) {   // 見積り管理
						steps[12].setInformation(null);
						steps[12].getInformation();
					}
				}

    
				nowStep.setInformation(null);
			} else if(nowStep instanceof AnotherPortStep) {  // 他のポートを確認
				nowStep.setInformation(null);
			} else if(nowStep instanceof ConfirmStep) {
				// AnotherPortStep (14) appears in no basic list, so basic new or update runs fill
				// it when the landing step is a ConfirmStep.
				if(isBasic && (ipro.isNew() || ipro.isUpdate())) {
					steps[14].setInformation(null);
					steps[14].getInformation();
				}

				nowStep.setInformation(null);
			} 

  
		} catch(StepException e) {
			// A StepException without a message is dropped silently. With a message, a GUI run
			// shows a dialog and a console run blocks in printError until the user enters P. If
			// the exception came before setNextStepNo, nowStepNo has not advanced.
			if(e.getMessage() != null) {
				printException(e);

				if(frame != null) {
					showWarningDialog(e.getMessage());
				} else {
					printError(e.getMessage(), e.getStep());
				}
			}
		} catch(Exception e) {
			// Other exceptions are only logged; the user sees no message.
			LogFileOut.println("Error", this, e);
		}

      
	}

 
	@Override
	public void previous() {
    
		Step nowStep = steps[nowStepNo];

		if(nowStep instanceof ServletZoneStep) {
			if(! isBasic) { // カスタムでオプションがない場合、OptionInfoStepを飛ばす
				if(! (ipro.isOption(2) ||  //勤怠管理
					  ipro.isOption(4) ||  //交通費
					  ipro.isOption(8) ||  //経費連携
					  ipro.isOption(128) || // 工数管理遅延
					  ipro.isOption(2048) ||  // 経費管理ぺらぼ
					  ipro.isOption(32 * 1024) ||  //DRArb
					  ipro.isOption(128 * 1024) ||  //廃棄物管理
					  ipro.isOption(256 * 1024) ||  // 設備管理
					  ipro.isOption(512 * 1024) ||  // RI2
					  ipro.isOption(1024)) ) {
					nowStepNo--;
					LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_NO_OPTION_UP") + "nowStepNo 1-DOWN...no=" + nowStepNo, this);  
				}
			}
		}
   
		setPreviousStepNo();
	}

	/**
	 * ++i also advances the loop variable, and the lists are ascending. The next compared entry is
	 * therefore larger than the new nowStepNo, so at most one move happens per call. Example with
	 * list {0,5,6} and nowStepNo 5: at i=1 it matches, nowStepNo becomes 6, i goes to 2 and then
	 * 3, and the loop ends.
	 */
	private void setNextStepNo() {
		for(int i = 0; i < stepList.length; i++) {
			if(nowStepNo == stepList[i]) {
				nowStepNo = stepList[++i];
			}
		}
	}

	/**
	 * The loop's i++ undoes --i, so the next comparison is with a larger entry than the new value.
	 * Example with {0,5,6} at 6: at i=2 nowStepNo becomes 5, i returns to 2, 6 does not match, and
	 * the loop ends.
	 */
	private void setPreviousStepNo() {
		for(int i = 0; i < stepList.length; i++) {
			if(nowStepNo == stepList[i]) {
				nowStepNo = stepList[--i]; 
			}
		}
	}

  
	@Override
	public boolean isLast() {
		int lastStepNo = steps.length - 1;

		lastStepNo = stepList[stepList.length -1];

		return (nowStepNo == lastStepNo);
	}

  
	@Override
	public boolean isContinue() {  // インストーラ自体は継続しない
		return false;
	}

	@Override
	public int install() {
		// 通常 0
		int rtn = 0;
		// count accumulates integer shares of 1000. That is 200 per common step (1000/5), reaching
		// 1000, and 62 per individual step (1000/16), reaching 992 after all sixteen.
		int count = 0;
        
		try {
			if(frame != null) {
				// The bar comes from the confirmation step's panel and spans 0..1000 however many
				// steps run.
				progress = ((DomainConfirmStep) steps[15]).getProgressBar();
          
				progress.setMaximum(1000);
				progress.setMinimum(0);
				progress.setValue(0);

				LogFileOut.println("progress.Value = " + progress.getValue(), this);
			}

			//						#### 共通インストール ####    
			if(ipro.isCommon()) {
				LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_IS_COMON"), this);  
        
				// This path runs the onlyCommon entries for both basic and custom types.
				for(int i = 0; i < onlyCommon.length; i++) {
					rtn = steps[onlyCommon[i]].exec();
					if(rtn != 0) {
						break;
					}

					if(frame != null){
						count += 1000 / onlyCommon.length;

						if (count > 1000) {	count = 1000; }

						LogFileOut.println("progress setValue:" + count, this);  
						progress.setValue(count);
					}      
				} 
			} else {	//################ 個別インストール ####################    

				// Executes all sixteen steps in array order, not just those in stepList. Steps the
				// user never visited therefore run with the values next() re-read for them.
				for(int i = 0; i < steps.length; i++) { 
					rtn = steps[i].exec();

					if(rtn != 0) {
						break;
					}

					count += 1000 / steps.length;

					if (count > 1000) {	count = 1000;}

					if(frame != null) {
						LogFileOut.println("progress setValue:" + count, this);   
						progress.setValue(count);
					}
				} 
			}

      
			// 更新・新規時に内部パラメータ保存
			if(ipro.isUpdate() || ipro.isNew()) {
				// New and update runs persist the product directory, class directory and DB
				// settings through their steps before the properties file is written below.
				ProductDirStep productDir = (ProductDirStep) steps[6];
				ClassDirStep classDir = (ClassDirStep) steps[7];
				DBInfoStep dbInfo = (DBInfoStep) steps[8];
        
				productDir.save(false);
				classDir.save();
				dbInfo.save();
			}  
          
			// 保存操作を行う　プロパティファイル
			jpf.save();
        
			if(frame != null) {  //一旦プログレスバーをMAXにしてから0に戻す
				progress.setValue(progress.getMaximum()); 
				progress.setValue(0);
			}
        
			count = 0;
		} catch(Exception e) {
			// インストールエラーが発生
			if(e instanceof StepException) {
				// ・ログ出力
				// ・ユーザ通知

				StepException ex;
				ex = (StepException) e;
        
				// A StepException without a message is not reported. Otherwise the log file path
				// is appended to the shown error.
				if(ex.getMessage() != null) {
					String str = "\n" + FrRes.getValue("installer.LocalStrings", "ERR_INSTALL_ERR") + "\n" + logfile;

					printException(ex);
        
					if(frame != null) {
						showWarningDialog(ex.getMessage() + str);
					} else {
						printError(ex.getMessage() + str, ex.getStep());
					}
				}
			} else {
				// ・ログ出力
				LogFileOut.println("ERROR:" + FrRes.getValue("installer.LocalStrings", "OTHER_ERROR"), this, e);
			}

			// プログレスバーを0にする
			count = 0;
			rtn = -1;  //エラーですよ 
		}

   
		// "now_domain"と"before domain"を削除する
		ipro.setSuccess(rtn);  // 成功失敗保持
		if(ipro.isSuccess()) {
			// インストール成功時にbeforeModeをDEFAULT_BEFOREに戻す
			// 失敗したとき再度、インストールを実行したら
			// "now_domain"が存在していると、ドメイン名が入力されていないとチェックされ、
			// エラーとなるため削除する。
			beforeMode = DEFAULT_BEFORE;
			ipro.remove("now_domain");
		}

		// この値は、インストール失敗時に残るためここで削除
		ipro.remove("before domain");
		LogFileOut.println("ipro(InstallProperties.STR_BEFORE )=" + ipro.get("before domain"), this);

   
		return rtn;
	}

	public static void main(String[] args) {
		boolean isConsole = false;
		
		try {
			JftInstaller installer = null;
			
			
			// locale, encodingのない場合は失敗
			if((args == null) || args.length < 2) {
				System.out.println("locale or encoding  is null.");
				System.exit(1);
			}      
      
			
			// Each argument is matched by substring, and its value is whatever follows the first
			// '='. For "-locale=ja" the '=' is at index 7, so argLocale is "ja". An argument
			// without '=' gives sp = -1, and the whole argument becomes the value.
			for(int i=0;i<args.length ;i++) {
				int sp = args[i].indexOf("=");
				if(args[i].indexOf("-locale") != -1){  
					argLocale = args[i].substring(sp + 1,args[i].length());
					if((argLocale != null) && (argLocale.length() > 0)) { 
						vic.jplan.resource.LocaleManager.set(new Locale(argLocale));           
					}        
				}
				if (args[i].indexOf("-encoding") != -1){
					argEncoding = args[i].substring(sp + 1,args[i].length());
					if((argEncoding != null) && (argEncoding.length() > 0)) { 
						vic.jplan.resource.ResourceEncoding.set(argEncoding);           
					}  			        
				}		 

				// Any argument containing "-c" selects console mode; neither "-locale" nor
				// "-encoding" contains that substring.
				if(args[i].indexOf("-c") != -1) {
					isConsole = true; 
				}  
			}

			System.out.println("install encoding=" + argEncoding + " locale="+argLocale);

			// Console mode hands the installer to StepInstallConsole. Otherwise the look and feel
			// is set before a 550x420 StepInstallFrame is built, and storing that frame in frame
			// turns on dialogs and the progress bar.
			if(isConsole) {
				installer = new JftInstaller();
				new StepInstallConsole(FrRes.getValue("installer.LocalStrings", "OUT_JFT_INSTALL"), installer);
			} else {      
				setPlaf();
        
				installer = new JftInstaller();

				frame = new StepInstallFrame(FrRes.getValue("installer.LocalStrings", "OUT_JFT_INSTALL"),
											 installer, 550, 420);
			}      
		} catch(Exception e) {
			// Any startup failure, including a properties failure rethrown by the constructor,
			// prints the trace and message and exits with status 1.
			e.printStackTrace();

			System.out.println(e.getMessage());
			System.exit(1);
		}    
	}

	public void printCaution() {
		StringBuffer str = new StringBuffer();

		str.append("[ CAUTION!! ] ");
		str.append(FrRes.getValue("installer.LocalStrings", "STR_INSTALL_CAUTION"));

		System.out.println(str.toString());
	}
	/**
	 * Repeats the framed error until the step's command prompt returns "P" in either case; any
	 * other input prints the caution line and shows the error again. The step must be a
	 * CommandBase for the cast to succeed.
	 */
	private void printError(String str, Step step) {
		while (true) {
			System.out.println("------------------------<< " + FrRes.getValue("installer.LocalStrings", "OUT_ERR") + " >>------------------------");
			System.out.println(str);
			System.out.println("                        " + FrRes.getValue("installer.LocalStrings", "OUT_ERR_PREV"));
			System.out.println("------------------------------------------------------------");

			String cmd = ((CommandBase) step).getCmd(">");
			cmd = cmd.toUpperCase();
			
			if("P".equals(cmd)) {
				break;
			}
			printCaution();
		}     
	}    

	/**
	 * Shows the text in a multi-line label over the installer frame and returns the OptPane
	 * result, which next() and install() ignore.
	 */
	private int showWarningDialog(String str) {
		MultiLineLabel multi = new MultiLineLabel(str);
		return OptPane.showObject(frame, multi, FrRes.getValue("installer.LocalStrings", "OUT_ERR"), -1, 2);
	}

	/**
	 * Initialization runs when the file is missing, is empty, or has an empty or absent
	 * vic.aom.dir.inst. A file without the install directory is therefore handled like a first
	 * install.
	 */
	private void setPropertyFile()throws Exception {
		// Read properties
		jpf = new JftPropertiesFile();

		boolean needInit = !jpf.exists() ||  jpf.size() <= 0;
		if(!needInit) {
			String instDir = (String)jpf.get("vic.aom.dir.inst");
			needInit = (instDir==null || instDir.length()==0);
		}
		if(needInit) {
			LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_INIT_PROPERTY"), this);
			jpf.initialize();
			jpf.setProperty("vic.aom.locale", LocaleManager.get().toString());
			jpf.setProperty("vic.aom.encoding", ResourceEncoding.get());
			// Keys whose second dot-separated token is "jft" are removed. For example,
			// "prop.jft.x" splits into prop, jft and x and is dropped, while "prop.domain1" is
			// kept. Removal waits until the scan ends, so the key set is not changed during
			// iteration.
			ArrayList list = new ArrayList();

			Iterator itr = jpf.keySet().iterator();

			while (itr.hasNext()) {
				String key = (String) itr.next();
				String domain = null;

				StringTokenizer st = new StringTokenizer(key, ".");
				int counter = 0;
				while(st.hasMoreTokens()) {
					counter++;
					String subVal = st.nextToken();

					if(counter == 2) {
						domain = subVal;
						break;
					}
				}
				if(domain.equals("jft")) {  // prop.jft.* を削除
					LogFileOut.println("key=" + key, this);
					list.add(key);
				}
			}

			for(int i = 0; i < list.size(); i++) {
				jpf.remove((String)list.get(i));
			}


			//
			// 次のドメイン番号を初期化
			//
			// vic.aom.next.domain
			//

			jpf.setProperty("vic.aom.next.domain", "1");

    
			// Saved at once, so the initialized values are on disk before any step runs.
			jpf.save();


			// Marks this run as a first install for the list choice in next().
			isFirst = true;
		}
    
	}
}
