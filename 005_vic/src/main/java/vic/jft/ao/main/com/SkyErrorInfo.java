/*
 * Maps an end code and a detailed end code to error text, using an optional SkyErrMapping file in
 * the work folder under the configured root directory. initialize loads the file, or leaves the
 * table null when the file is absent. setEndCd and setEndCdDtl are called before process, which
 * picks the text that getErrInfo returns. cleanup clears all state.
 */
package vic.jft.ao.main.com;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import vic.jft.ao.FaAOBase;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

public class SkyErrorInfo implements SkyErrorInfoPlugin
{
	private String errInfo = null;
	private String endCd = null;
	private String endCdDtl = null;

	private Properties prop = null;

	/**
     * 初期化処理
     *
     * @param ao ホームAOの参照
	 * @exception Exception 例外が発生した場合。
     */
	public void initialize(FaAOBase ao) throws Exception
	{
		TraceLog.println(TraceLog.INFORMATION,
						 Sys.getAOName().toString()+": SkyErrorInfo plugin initialize", this);

		JftPropertiesFile jpf = new JftPropertiesFile();
		File work = new File(jpf.get("dir","root"),"work");
		File file = new File(work,"SkyErrMapping.properties");
		if(!file.exists())
		{
			prop = null;
			return;
		}
		// The stream is closed in finally whether or not load succeeds.
		FileInputStream in = new FileInputStream(file.getPath());
		try
		{
			prop = new Properties();
			prop.load(in);
		}
		finally
		{
			in.close();
		}
	}

	/**
     * プラグイン処理
     *
     * @param ao ホームAOの参照
     * @param supportFM JFTホスト間の転送ファイルFAMへのサービスオブジェクト
	 * @exception Exception 例外が発生した場合。
     */
	public void process(FaAOBase ao, FamSupportComFileMng supportFM) throws Exception
	{
		TraceLog.println(TraceLog.INFORMATION,
						 Sys.getAOName().toString()+": SkyErrorInfo plugin process", this);
		if(prop == null)
		{
			errInfo = null;
			return;
		}

		// The end code entry takes precedence. With endCd "10", the key "EndCd.10" is used if it
		// is present; otherwise the key is "EndCdDtl." plus the detail code. If neither key
		// exists, errInfo is null, and a null endCd produces the key "EndCd.null".
		String cd  = prop.getProperty("EndCd."+endCd);
		if(cd == null)
			errInfo = prop.getProperty("EndCdDtl."+endCdDtl);
		else
			errInfo = cd;
	}

	/**
     * 終了処理
     */
	public void cleanup()
	{
		TraceLog.println(TraceLog.INFORMATION,
						 Sys.getAOName().toString()+": SkyErrorInfo plugin cleanup", this);
		errInfo  = null;
		endCd    = null;
		endCdDtl = null;
		prop = null;
	}


	///////////////////////////////////////////////////////////
	// Implements's for Interface SkyErrorInfoPlugin
	///////////////////////////////////////////////////////////
	public String getErrInfo()
	{
		return errInfo;
	}

	public void setEndCd(String endCd)
	{
		this.endCd = endCd;
	}

	public void setEndCdDtl(String endCdDtl)
	{
		this.endCdDtl = endCdDtl;
	}

}
