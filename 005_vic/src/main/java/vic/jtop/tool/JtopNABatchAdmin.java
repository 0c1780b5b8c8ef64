/*
 * Generates batch files from templates. It reads each template under the install's config tree,
 * replaces %-bracketed keys with values, and saves the result into the na_batch directory named by
 * the vic.aom.dir.na property. The platform is fixed at construction from os.name and picks the
 * Windows or Unix template set. runAutomatically() runs initialize, configureBase, configureApache
 * and finalize in order and returns -1 on any exception. It runs either standalone via main or as
 * a step of the installer, sharing its properties object.
 */
package vic.jtop.tool;

import java.io.File;

import vic.jplan.file.BufferedTextFile;
import vic.jplan.sys.AOMPropertiesFile;
import vic.jplan.util.command.CommandBase;

public class JtopNABatchAdmin extends CommandBase 
{
	/**
	 * When passed in by the installer, this is the installer's own instance, so values set by
	 * earlier steps are visible here.
	 */
	protected AOMPropertiesFile apf	= null;

	/**
	 * Set only by initialize(), and getNBDir() builds on it, so initialize() must run first.
	 */
	private	String			cfgdir			= null;
	protected String		FS				= null;
	/**
	 * Set when os.name starts with "Windows". It selects the template subtree and enables
	 * configureApache().
	 */
	private boolean			windows			= false;

	//*********************************************************************
	//* コンストラクタ													  *
	//*********************************************************************
	public JtopNABatchAdmin(JtopNABatchArguments arg) throws Exception
	{
        super(arg);


        try 
        {
           	// _initialize() sits inside the try too, so a failure in either prints the same
           	// message before being rethrown.
           	apf = new AOMPropertiesFile();
			_initialize();
        }
        catch (Exception e) 
        {
         	println("システムプロパティが取得できませんでした。");
			throw e;
        }
	}
	//*********************************************************************
	//* コンストラクタ													  *
	//*********************************************************************
	public JtopNABatchAdmin() throws Exception
	{
		apf = new AOMPropertiesFile();
		_initialize();
	}
	//*********************************************************************
	//* コンストラクタ													  *
	//*********************************************************************
	public JtopNABatchAdmin(AOMPropertiesFile apf) throws Exception
	{
		this.apf = apf;
		_initialize();
	}
	//*********************************************************************
	//* _initialize														  *
	//*															 		  *
	//* 内容：初期処理を実行します。									  *
	//* 備考：()														  *
	//*********************************************************************
	private void _initialize() throws Exception
	{
        // Used to join every path this class builds.
        FS = System.getProperty("file.separator");
		if(System.getProperty("os.name").startsWith("Windows"))
		{
			windows = true;
		}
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
 		return runAutomatically();
	}
	//*********************************************************************
	//*	initialize														  *
	//*															 		  *
	//* 内容：初期化をします。											  *
	//* 備考：()														  *
	//*********************************************************************
	public void initialize() 
	{
		// With the install directory /opt/app and separator /, cfgdir becomes /opt/app/config.
		cfgdir	= apf.get("dir", "inst") + FS + "config";
	}
	//*********************************************************************
	//* runAutomatically												  *
	//*															 		  *
	//* 内容：自動処理を実行します。									  *
	//* 備考：()														  *
	//*********************************************************************
	public int runAutomatically() 
	{
		try
		{
			// initialize() goes first because both configure steps resolve paths through cfgdir.
			initialize();
			configureBase();			
			configureApache();
			// Called explicitly at the end of a run. It forwards to the parent's finalize and
			// ignores its errors.
			finalize();
		}
		catch (Exception e)
		{
 			e.printStackTrace();
			return -1;
		}
		return 0;
	}
	//*********************************************************************
	//* configureBase													  *
	//*															 		  *
	//* 内容：環境設定上の必須項目を設定します。							  *
	//* 備考：()														  *
	//*********************************************************************
	protected void configureBase() throws Exception
	{		
		// On Unix, continuing the example, this is /opt/app/config/unix/na_batch.
		String dir	= getNBDir();
		File f		= new File(dir);
		String[] files = f.list();
		BufferedTextFile btf = null;
		for (int i=0; i<files.length; i++)
		{
			try 
			{
				// Entries that cannot be opened are skipped instead of failing the whole step.
				btf = new BufferedTextFile(dir, files[i]);
			}
			catch (Exception e) 
			{
				continue;
			}
			// Subdirectories are skipped, so the Windows apache folder is left to
			// configureApache().
			if (btf.isDirectory()) continue;
			// Each key, bracketed by %, is replaced with a fixed value before the copy is saved.
			btf.setBrackets("%");
			btf.replace("vic.jft.dbq.port", "20000");
			btf.replace("vic.jft.prop.ztao", "10");
			// Written into na_batch under the directory held in vic.aom.dir.na.
			btf.save((String)apf.get("vic.aom.dir.na") + FS +	"na_batch");
			btf.finalize();
		}
	}
	//*********************************************************************
	//* configureApache   												  *
	//*															 		  *
	//* 内容：Apache設定
	//* 備考：()														  *
	//*********************************************************************
    private void configureApache() throws Exception 
    {
		// On non-Windows systems this returns before asking anything.
		if (!windows) return;

		String dir = getNBDir() + FS + "apache";
		File f = new File(dir);
		String[] files	= f.list();
		BufferedTextFile btf = null;

        // The question is asked after the folder is listed. Answering no returns with nothing
        // written.
        if(!isYes(" JTOPによるApacheの自動起動設定をしますか？")) return;

		for (int i=0; i<files.length; i++) {
			// Unlike configureBase(), an open failure here is not caught, so runAutomatically()
			// returns -1.
			btf = new BufferedTextFile(dir, files[i]);
			btf.setBrackets("%");
			// Fills in the web server's install location taken from the shared properties.
			btf.replace("vic.jft.apache.inst", apf.get("apache", "inst"));
			btf.save((String)apf.get("vic.aom.dir.na") + FS +	"na_batch");
			btf.finalize();
		}
	}
	//*********************************************************************
	//* getNBDir														  *
	//*															 		  *
	//* 内容：na_batch系のinstフォルダを返します。						  *
	//* 備考：()														  *
	//*********************************************************************
	protected String getNBDir() 
	{
		// On Windows, for example, this gives cfgdir\windows\na_batch.
		if (windows) return cfgdir + FS + "windows" + FS + "na_batch";
		else	 return cfgdir + FS + "unix" + FS + "na_batch";
	}			
	//*********************************************************************
	//* ファイナライゼーション											  *
	//*															 		  *
	//* 内容：親クラスの終了処理を呼び出します。						  *
	//* 備考：()														  *
	//*********************************************************************
	@Override
	public void finalize()
	{
		try 
		{
			// Any Throwable from the parent is swallowed, so this call cannot turn a run into a
			// failure.
			super.finalize();
		}
		catch(Throwable e)
		{
		}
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
		// Exit codes: -1 for bad arguments or a failed construction, 0 for help, otherwise the
		// result of runAutomatically().
		JtopNABatchArguments	argument	= 
				new JtopNABatchArguments("jtopnab", args);
		JtopNABatchAdmin	self			= null;
		try 
		{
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
 			// Standalone runs load a fresh properties object through this constructor instead of
 			// sharing the installer's.
 			self = new JtopNABatchAdmin(argument);
		}
		catch (Exception e)
		{
 			e.printStackTrace();
			System.exit(-1);
		}
		System.exit(self.execute());
	}
}
// EOF
