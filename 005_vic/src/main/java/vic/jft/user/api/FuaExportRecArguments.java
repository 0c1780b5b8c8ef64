/*
 * Declares the export command's options on top of the shared ServiceId and -key arguments. It
 * exposes the registered options through has/is tests and, for value options, getters. Three
 * action options (-R, -W, and -S with a value) and two export options (-ER, and -ES with a value)
 * are constrained with requireNAnd. -desttype accepts only K or G. The getters for -S and -ES
 * return null when the option is absent.
 */
package vic.jft.user.api;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.KeyOption;
import vic.jplan.util.command.Option;

public class FuaExportRecArguments extends FuaDBhandleArgBase
{
	private Option	destination=null;

	private Option 	destType=null;

	/**
	 * Unlike -R and -W, -S is a value option; its value is what getActionTime returns.
	 */
	private Option 	sKido=null;

	private KeyOption rKido=null;

	private KeyOption wKido=null;

	private Option	fileId=null;

	private Option	template=null;

	private Option	userInfo=null;

	private Option	sExport=null;

	private KeyOption	rExport=null;

	private Option  domain=null;

	/**
	 * Constructor.
	 *
	 * @param cmdname	String	コマンド名
	 * @param args		String[]	コマンドライン引数の配列
	 */
	public FuaExportRecArguments(String cmdname, String[] args)
	{
	    super(cmdname,args);
	}

	/**
	 * Initialize
	 */
	public void initialize()
	{
	    super.initialize();


		destination = new Option("-destid");
		destination.setExp(FrRes.getValue(
				"user.LocalStrings","EXP_DESTINATION"));

		destType = new Option("-desttype");
		// Limits -desttype to K and G. FuaExportRecords applies this type before branching on
		// prop.isGroup() for the destination.
		destType.allowValues("K,G");
		destType.setExp(FrRes.getValue("user.LocalStrings", "EXP_DESTTYPE"));

		rKido = new KeyOption("-R");
		rKido.setExp(FrRes.getValue("user.LocalStrings", "EXP_RKIDO"));

		wKido = new KeyOption("-W");
		wKido.setExp(FrRes.getValue(
				"user.LocalStrings", "EXP_WKIDO"));


		sKido = new Option("-S");
		sKido.setExp(FrRes.getValue("user.LocalStrings", "EXP_SKIDO"));


		fileId = new Option("-fileid");
		fileId.setExp(FrRes.getValue(
				"user.LocalStrings","EXP_FILEID"));

		template = new Option("-template");
		template.setExp(FrRes.getValue(
				"user.LocalStrings", "EXP_TEMPLATE"));

		userInfo = new Option("-userinfo");
		userInfo.setExp(FrRes.getValue(
				"user.LocalStrings","EXP_USERINFO"));

		rExport = new KeyOption("-ER");
		rExport.setExp(FrRes.getValue("user.LocalStrings","EXP_REXPORT"));

		sExport = new Option("-ES");
		sExport.setExp(FrRes.getValue("user.LocalStrings","EXP_SEXPORT"));


		// The pairs are chained R-W, W-S and S-R, so each of the three pairs among -R, -W and -S
		// carries a requireNAnd constraint.
		rKido.requireNAnd(wKido);
		wKido.requireNAnd(sKido);
		sKido.requireNAnd(rKido);

		// The export options form a single requireNAnd pair, -ER with -ES.
		rExport.requireNAnd(sExport);

		add(destination);
		add(destType);
		add(rKido);
		add(wKido);
		add(sKido);
		add(fileId);
		add(template);
		add(userInfo);
		add(rExport);
		add(sExport);
	}

	public boolean hasDestination()
	{
		if(destination.isSet()){
			return true;
		}
		return false; 
	}

	public String getDestination()
	{
		return destination.getValue();
	}

	public boolean hasDestinationType()
	{
		if(destType.isSet()){
			return true;
		}
		return false; 

	}

	public String getDestinationType()
	{
		return destType.getValue();
	}

	public boolean isTime()
	{
		if(sKido.isSet()){
			return true;
		}
		return false; 
	}

	/**
	 * Returns null instead of reading the option when -S was not given, so callers get no value
	 * for an absent time.
	 */
	public String getActionTime()
	{
		if(isTime()){
			return sKido.getValue();
		}
		else return null;
	}

	public boolean isWait()
	{
		if(wKido.isSet()){
			return true;
		}
		return false; 

	}

	public boolean isReal()
	{
		if(rKido.isSet()){
			return true;
		}
		return false; 
	}

	public boolean hasFileId()
	{
		if(fileId.isSet()){
			return true;
		}
		return false; 
	}

	public String getFileId()
	{
		return fileId.getValue();
	}


	public boolean hasTemplate()
	{
		if(template.isSet()){
			return true;
		}
		return false; 
	}

	public String getTemplateName()
	{
		return template.getValue();
	}

	public boolean hasUserInfo()
	{
		if(userInfo.isSet()){
			return true;
		}
		return false; 

	}

	public String getUserInfo()
	{
		return userInfo.getValue();
	}

	public boolean isRealExport()
	{
		if(rExport.isSet()){
			return true;
		}
		return false; 
	}

	public boolean isTimeExport()
	{
		if(sExport.isSet()){
			return true;
		}
		return false; 

	}

	/**
	 * Same null-when-absent rule as getActionTime, applied to -ES.
	 */
	public String getExportTime()
	{
		if(isTimeExport()){
			return sExport.getValue();
		}
		else return null;
	}
}
