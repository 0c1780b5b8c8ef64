/*
 * Looks up extra error text for a session log code in an optional SessionErrorMapping file under
 * the work folder of the configured root directory. initialize loads the file, or leaves the table
 * null when the file is absent. setLogCode must be called before process, which resolves the code
 * for getErrInfo. cleanup drops all three fields.
 */
package vic.jft.ao.main.com;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import vic.jft.ao.FaAOBase;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.net.FileTransferAdapter;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

public class SessionErrorInfo implements SessionErrorInfoPlugin
{
	private String errInfo = null;
	private String logCode   = null;

	private Properties prop = null;

	public void initialize(FaAOBase ao) throws Exception
	{
		TraceLog.println(TraceLog.INFORMATION,
						 Sys.getAOName().toString()+": SessionErrorInfo initialize", this);

		JftPropertiesFile jpf = new JftPropertiesFile();
		File work = new File(jpf.get("dir","root"),"work");
		File file = new File(work,"SessionErrMapping.properties");
		if(!file.exists())
		{
			prop = null;
			return;
		}
		// The stream is opened before the table is made, and it is closed in finally even if load
		// fails.
		FileInputStream in = new FileInputStream(file.getPath());
		prop = new Properties();
		try
		{
			prop.load(in);
		}
		finally
		{
			in.close();
		}
	}

	public void process(FaAOBase ao,
						FileTransferAdapter ftAdapter, FamSupportComFileMng supportFM)
		throws Exception
	{
		TraceLog.println(TraceLog.INFORMATION,
						 Sys.getAOName().toString()+": SessionErrorInfo plugin process", this);
		// Without a loaded file, an earlier result is cleared rather than kept.
		if(prop == null)
		{
			errInfo = null;
			return;
		}

		// A log code with no entry in the file leaves errInfo null.
		errInfo = prop.getProperty(logCode);
	}

	public void cleanup()
	{
		TraceLog.println(TraceLog.INFORMATION,
						 Sys.getAOName().toString()+": SessionErrorInfo plugin cleanup", this);
		errInfo = null;
		logCode = null;
		prop = null;
	}

	///////////////////////////////////////////////////////////
	// Implements's for Interface SessionErrorInfoPlugin
	///////////////////////////////////////////////////////////
	public void setLogCode(String logCode)
	{
		this.logCode = logCode;
	}

	public String getErrInfo()
	{
		return errInfo;
	}

}
