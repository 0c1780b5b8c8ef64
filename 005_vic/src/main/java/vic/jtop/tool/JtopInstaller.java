/*
 * Runs the initial setup as a console command. main parses the arguments, and the constructor
 * loads the properties file and checks that its existence fits the -reinstall and -interactive
 * flags. execute then builds four admin helpers that share that one properties object. It runs
 * them in a fixed order, stops at the first nonzero result, and writes the properties file once,
 * only after every step has succeeded.
 */
package vic.jtop.tool;

import vic.jplan.sys.AOMEnvironmentAdmin;
import vic.jplan.sys.AOMPropertiesFile;
import vic.jplan.util.command.CommandBase;

public class JtopInstaller extends CommandBase 
{
	/**
	 * The four helpers stay null until execute() builds them, and runAutomatically() depends on
	 * that having succeeded.
	 */
	private AOMEnvironmentAdmin		aomev		= null;
	private JtopEnvironmentAdmin	jtopev		= null;
	private JtopApacheAdmin			jtopap		= null;
	private JtopNABatchAdmin		jtopnab		= null;
	/**
	 * Each helper built in execute() is handed this same instance, so their changes build up in
	 * memory until save() writes them in one go.
	 */
	private AOMPropertiesFile		apf			= null;

	/**
	 * Cleared by save() after a successful write.
	 */
	private boolean change		= false;
	//*********************************************************************
	//* コンストラクタ													  *
	//*********************************************************************
	public JtopInstaller(JtopInstallerArguments arg) throws Exception
	{
        super(arg);

      	//プロパティファイルを取得します
     	try 
		{
			apf = new AOMPropertiesFile();
		}
		catch (Exception e) 
		{
			println("システムプロパティが取得できませんでした。");
			throw e;
		}
		// If the file exists, a prior install is assumed. With no flags the run is refused, with
		// -ri it proceeds, and with -i it proceeds to edit the existing settings.
		if (apf.exists())
		{
			if (!arg.isReinstall() && !arg.isInteractive())
			{
				println("既にインストール情報が存在します。");
				println("インストールを中断します。");
				// Waits for RETURN so the message is read before the exception reaches main, which
				// prints the trace and exits with -1.
				getCmd_CR("[RETURN]");
				throw new Exception("Abort install.");
			}
		}
		else
		{
			// With no install record, interactive mode has nothing to edit, so only a plain
			// install or a reinstall may continue.
			if (arg.isInteractive())
			{
				println("インストール情報がありません。");
				println("通常インストールを実行して下さい。");
				getCmd_CR("[RETURN]");
				throw new Exception("Abort install.");
			}
		}
	}
	//*********************************************************************
	//* コンストラクタ													  *
	//*********************************************************************
	public JtopInstaller() throws Exception
	{
		// Loads the properties but skips the existence checks made by the argument constructor.
		apf = new AOMPropertiesFile();
	}
	//*********************************************************************
	//* execute															  *
	//*															 		  *
	//* 内容：コマンドを実行します。									  *
	//* 備考：()														  *
	//*********************************************************************
	@Override
	public int execute()
	{
 		// The cast assumes this object was built through the JtopInstallerArguments constructor.
 		JtopInstallerArguments	args	= 
						(JtopInstallerArguments)argument;
		int		ret	= 0;

 		//初期化を実行します
		try 
		{
			// All four helpers are built before the mode is checked, so a failure here returns -1
			// before any banner is printed.
			jtopev	= new JtopEnvironmentAdmin(apf);
			aomev	= new AOMEnvironmentAdmin();
			jtopap	= new JtopApacheAdmin(apf);
			jtopnab	= new JtopNABatchAdmin(apf);
		}
		catch (Exception e) 
		{
 			e.printStackTrace();
			return -1;
		}
		// Interactive mode returns before the start banner and before jtopev.initialize() runs.
		if (args.isInteractive()) 
 		{
			return execInteractive();
		}

 		//ここからは通常インストール/再インストール処理です。

		startInstall();
 		try
		{
			// If this fails, -1 is returned straight away, so the error banner from stopInstall()
			// is not shown.
			jtopev.initialize(); 
 		}
		catch (Exception e)
		{
			e.printStackTrace();
			return -1;
		}
		// A result of 0 shows the success banner and anything else shows the error banner. Either
		// way ret goes back to main as the exit code.
		ret = runAutomatically();
		if (ret == 0) 
		{
			finishInstall();
		}
		else
		{
			stopInstall();
		}
		return ret;
	}
	//*********************************************************************
	//* execInteractive													  *
	//*															 		  *
	//* 内容：コマンドを実行します。									  *
	//* 備考：()														  *
	//*********************************************************************
	private int execInteractive()
	{
		int		code	= 0;

 		return code;
	}
	//*********************************************************************
	//* runAutomatically												  *
	//*															 		  *
	//* 内容：自動処理を実行します。									  *
	//* 備考：()														  *
	//*********************************************************************
	private int runAutomatically() 
	{
		int ret = 0;

		// The order is AOM environment, then Jtop environment, then the optional web-server step,
		// then the batch step, then save. The first nonzero result ends the chain, and the
		// properties file is not written.
		if ((ret = aomev.runAutomatically()) != 0) 
		{
			return ret;
		}
		if ((ret = jtopev.runAutomatically()) != 0) 
		{
			return ret;
		}
		println("");
		// Saying no skips only jtopap. The batch step and save() still run.
		if(isYes(" Apache/ApacheJServの設定を行いますか？"))
		{
			if ((ret = jtopap.runAutomatically()) != 0) 
			{
				return ret;
			}
		}
		else
		{
			println("");
		}
		if ((ret = jtopnab.runAutomatically()) != 0) 
		{
			return ret;
		}

		// Coming last means the properties are written only when every earlier step returned 0.
		if ((ret = save()) != 0) 
		{
			return ret;
		}
		return 0;
	}
	//*********************************************************************
	//* save															  *
	//*															 		  *
	//* 内容：aom.propertiesを保存します。								  *
	//* 備考：()														  *
	//*********************************************************************
	private int save() 
	{
		try {
			// On failure -1 is returned and change is left as it was.
			apf.save();
		}
		catch (Exception e)
		{
 			e.printStackTrace();
			return -1;
		}
 		
		change		= false;
		return 0;
	}
	//*********************************************************************
	//* startInstall													  *
	//*															 		  *
	//* 内容：インストール開始を知らせます。							  *
	//* 備考：()														  *
	//*********************************************************************
	private void startInstall()
	{
 		println("");
		println("@@@ J-TOPMANの初期設定を開始します。 @@@");
  	}
	//*********************************************************************
	//* stopInstall														  *
	//*															 		  *
	//* 内容：インストール失敗終了を知らせます。						  *
	//* 備考：()														  *
	//*********************************************************************
	private void stopInstall()
	{
 		println("");
		// Blocks until RETURN so the message stays visible before the process exits with the
		// failing code.
		getCmd_CR("@@@ J-TOPMANの初期設定処理をエラー中断しました。[RETURN]");
  	}
	//*********************************************************************
	//* finishInstall													  *
	//*															 		  *
	//* 内容：インストール終了を知らせます。							  *
	//* 備考：()														  *
	//*********************************************************************
	private void finishInstall()
	{
 		println("");
		getCmd_CR("@@@ J-TOPMANの初期設定処理が正常に終了しました。[RETURN]");
  	}
	//*********************************************************************
	//* メインメソッド													  *
	//*																	  *
	//* 内容：アプリケーションとして実行をした場合にこちらが動作します。	  *
	//*		（引数：コマンドラインを設定（１行になるように設定してください）*
	//* 備考：()														  *
	//*********************************************************************
	public static void main(String[] args)
	{
		// Exit codes: -1 for bad arguments or an aborted install, 0 for help, otherwise the code returned by execute().
		JtopInstallerArguments	argument	= 
				new JtopInstallerArguments("installJTOPMAN", args);
		JtopInstaller			self			= null;
		try 
		{
   			// Unexpected arguments surface as IllegalArgumentException, which prints the message
   			// and usage and then exits.
   			argument.analyze();
		}
		catch(IllegalArgumentException e)
		{			//引数不正（不要な引数があります）
			System.out.println(e.getMessage()); 
			argument.usage();
			System.exit(-1);
		}
		if(argument.isHelp())
		{			//Help要求
			argument.usage();
			System.exit(0);
		}
		try
		{
 			// The constructor throws when the install state and the flags conflict, and that
 			// becomes exit code -1.
 			self = new JtopInstaller(argument);
		}
		catch (Exception e)
		{
 			e.printStackTrace();
			System.exit(-1);
		}
		// self is non-null here because every failure path above calls System.exit.
		System.exit(self.execute());
	}
}
// EOF
