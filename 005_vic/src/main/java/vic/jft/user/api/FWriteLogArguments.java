package vic.jft.user.api;

import vic.jplan.util.command.Operand;
import vic.jft.resource.FrRes;

/**
 * Adds the MsgCd and Info operands, with text taken from the vic.jft resource bundle "user.LocalStrings".
 */
public class FWriteLogArguments extends FUserArguments {

	private Operand msgCd = null;
	private Operand info = null;

	public FWriteLogArguments(String cmdname,String[] args)
	{
		super(cmdname, args);
	}

	public void initialize(){
		msgCd = new Operand("MsgCd", true );
		msgCd.setExp(FrRes.getValue("user.LocalStrings","LOG_CODE"));
		info = new Operand("Info");
		info.setExp(FrRes.getValue("user.LocalStrings","INFO"));
		// Operands are added before super.initialize() adds -url, -user and -domain.
		this.add(msgCd);
		this.add(info);
		super.initialize();
	}


	/** get message code.
	 *  @return message code
	 */
	public String getMsgCd(){
		return msgCd.getValue();
	}

	/** check info option
	 */
	public  boolean hasInfo(){
		if( info.isSet() ){
			return true;
		}else{
			return false;
		}
	}

	/** get info
	 *  @return info
	 */
	public String getInfo(){
		return info.getValue();
	}
}
