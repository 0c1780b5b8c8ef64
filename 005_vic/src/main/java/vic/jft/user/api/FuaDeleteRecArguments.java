/*
 * Extends the shared ServiceId and -key arguments with the delete command's options. -I and -E
 * select the import or export message command, and -all and -command select the deletion scope.
 * The values are read back through the is/get methods.
 */
package vic.jft.user.api;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.KeyOption;
import vic.jplan.util.command.Option;

public class FuaDeleteRecArguments extends FuaDBhandleArgBase {
	
	private KeyOption deleteImp=null;

	private KeyOption deleteExp=null;

	private KeyOption deleteAll=null;
	
	private Option userCommand=null;
	
	/**
	 * Constructor.
	 *
	 * @param cmdname	String	コマンド名
	 * @param args		String[]	コマンドライン引数の配列
	 */
	public FuaDeleteRecArguments(String cmdname, String[] args)
	{
	    super(cmdname,args);
	}
	

	/**
	 * Initialize
	 */
	@Override
	public void initialize()
	{
	    super.initialize();
	    
	    // Must follow super.initialize(), because that call is where serviceId is created.
	    serviceId.setRequisite();
	    
		deleteImp = new KeyOption("-I");
		deleteImp.setExp(FrRes.getValue(
				"user.LocalStrings","EXP_DELETEIMP"));
		
		deleteExp = new KeyOption("-E");
		deleteExp.setExp(FrRes.getValue(
				"user.LocalStrings","EXP_DELETEEXP"));
		
		deleteAll = new KeyOption("-all");
		deleteAll.setExp(FrRes.getValue(
				"user.LocalStrings","EXP_DELETEALL"));
		
		userCommand = new Option("-command");
		userCommand.setExp(FrRes.getValue(
				"user.LocalStrings","EXP_USERCOMMAND"));
		
		// -I is paired with -E through requireXOr, and -all with -command through requireNAnd.
		// FuaDeleteRecords treats anything other than -I as export and anything without -command
		// as delete-all.
		deleteImp.requireXOr(deleteExp);
		deleteAll.requireNAnd(userCommand);
		
		add(deleteImp);
		add(deleteExp);
		add(deleteAll);
		add(userCommand);
		
		
	}
	
	public boolean isImp()
	{
		if(deleteImp.isSet())return true;
		return false;
	}
	
	public boolean isExp()
	{
		if(deleteExp.isSet())return true;
		return false;
	}
	
	public boolean isAll()
	{
		if(deleteAll.isSet())return true;
		return false;
	}
	
	public boolean isCommand()
	{
		if(userCommand.isSet())return true;
		return false;
	}
	
	public String getCommand()
	{
		return userCommand.getValue();	
	}

}
