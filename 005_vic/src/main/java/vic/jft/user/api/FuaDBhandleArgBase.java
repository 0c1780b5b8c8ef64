/*
 * Base argument set for the record-handling commands. It registers a ServiceId operand and a -key
 * option and reports whether each was given and its value. Subclasses call initialize() here first
 * and then add their own options.
 */
package vic.jft.user.api;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.Operand;
import vic.jplan.util.command.Option;

public class FuaDBhandleArgBase extends FUserArguments {

	/**
	 * Protected and created only in initialize(), so a subclass must call super.initialize()
	 * before using it; until then the field is null.
	 */
	protected Operand serviceId=null;

	private Option	dbKey=null;


	/**
	 * Constructor.
	 *
	 * @param cmdname String コマンド名
	 * @param args String[] コマンドライン引数の配列
	 */
	public FuaDBhandleArgBase(String cmdname, String[] args)
	{
	    super(cmdname,args);
	}


	/**
	 * Initialize
	 */
	public void initialize()
	{
	    super.initialize();

		serviceId = new Operand("ServiceId");
		serviceId.setExp(FrRes.getValue(
				"user.LocalStrings","EXP_SERVICEID"));

		dbKey = new Option("-key");
		dbKey.setExp(FrRes.getValue("user.LocalStrings","EXP_DBKEY"));

		add(serviceId);
		add(dbKey);



	}

	public boolean hasServiceId()
	{
		if(serviceId.isSet())return true;
		return false;
	}

	public String getServiceId()
	{
		return serviceId.getValue();
	}

	public boolean hasDBKey()
	{
		if(dbKey.isSet())return true;
		return false;

	}

	public String getDBKey()
	{
		return dbKey.getValue();
	}
}
