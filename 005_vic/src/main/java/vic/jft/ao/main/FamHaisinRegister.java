package vic.jft.ao.main;

import java.io.FileOutputStream;
import java.util.Properties;

import vic.jft.tool.FtHaisinRegArguments;
import vic.jft.tool.FtHaisinRegister;
import vic.jplan.sys.Sys;

/**
 * <p>
 * <p>
 * <h3>FamHaisinRegister</h3>
 * <p>
 * <h4>【概要】</h4>
 * <p>
 *   配送系サブファイルのRegister機能を提供します。<br />
 * <p>
 * <h4>【説明】</h4>
 * <p>
 *   ①Registerコマンドのコントロールファイルを作成します。<br />
 *   ②Registerを実行します。<br />
 */
public class FamHaisinRegister
{
	/**
	 * Default control file name is the AO name plus ".jcf", resolved against the working
	 * directory.
	 */
	private String jcfName = Sys.getAOName() + ".jcf";

	public FamHaisinRegister()
	{
	}


	/**
	 * <p>
	 * <h4>【概要】</h4>
	 * <p>
	 * 　サブファイルRegisterクラス<br />
	 * <p>
	 * <h4>【説明】</h4>
	 * <p>
	 * 　引数として渡されたパラメータをコントロールファイルに格納します。<br />
	 * <p>
	 * @param   Properties properties
	 * <p>
	 * @throws  例外
	 */
	public FamHaisinRegister(Properties properties) throws Exception
	{
		createControlFile(properties);
	}


	/**
	 * <p>
	 * <h4>【概要】</h4>
	 * <p>
	 * 　サブファイルRegisterクラス<br />
	 * <p>
	 * <h4>【説明】</h4>
	 * <p>
	 * 　コントロールファイル名の設定を行います。<br />
	 * <p>
	 * @param fileName
	 */
	public FamHaisinRegister(String fileName)
	{
		setControlFile(fileName);
	}


	/**
	 * <p>
	 * <h4>【概要】</h4>
	 * <p>
	 * 　サブファイルRegisterクラス<br />
	 * <p>
	 * <h4>【説明】</h4>
	 * <p>
	 * 　引数として渡されたパラメータをコントロールファイルに格納します。<br />
	 * <p>
	 * @param Properties properties
	 * <p>
	 * @throws Exception
	 */
	public void createControlFile(Properties properties) throws Exception
	{
		FileOutputStream file = null;
		// Opened outside the try, so a failed open throws before there is anything to close.
		file = new FileOutputStream(jcfName);
		try
		{
			properties.store(file, null);
			file.flush();
		}
		finally
		{
			try
			{
				file.close();
			}
			catch (Exception e)
			{
				// Close errors are ignored so they never replace an exception thrown by store().
				;
			}
		}
	}


	/**
	 * <p>
	 * <h4>【概要】</h4>
	 * <p>
	 * 　サブファイルRegisterクラス<br />
	 * <p>
	 * <h4>【説明】</h4>
	 * <p>
	 * 　コントロールファイル名の設定を行います。<br />
	 * <p>
	 * @param fileName
	 */
	public void setControlFile(String fileName)
	{
		jcfName = fileName;
	}


	/**
	 * <p>
	 * <h4>【概要】</h4>
	 * <p>
	 * 　引数を生成しRegisterを実行します。<br />
	 * <p>
	 * @return Registerの実行リターン値<br />
	 * <p>
	 */
	public int register(String fileName) throws Exception
	{
		FtHaisinRegArguments argument = createArguments(fileName);
		argument.analyze();
		FtHaisinRegister register = new FtHaisinRegister(argument);
		return register.execute();
	}


	/**
	 * <p>
	 * <h4>【概要】</h4>
	 * <p>
	 * 　Registerコマンドの引数を生成します<br />
	 * <p>
	 * @return Registerコマンドの引数
	 * <p>
	 */
	private FtHaisinRegArguments createArguments(String fileName)
	{
		// jcfName is passed as the template, so the control file must already exist under that
		// name when register() runs.
		String[] args = {fileName, "-template", jcfName, "-MV"};
		FtHaisinRegArguments argument = new FtHaisinRegArguments("JftHaisinRegister", args);

		return argument;
	}

}
