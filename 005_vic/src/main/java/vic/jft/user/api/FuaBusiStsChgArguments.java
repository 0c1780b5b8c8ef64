/*
 * Argument set for the business status change command: a GmId operand and the -START, -STOP and
 * -all key options. These are added ahead of the -url, -user and -domain options that
 * super.initialize adds.
 */
package vic.jft.user.api;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.KeyOption;
import vic.jplan.util.command.Operand;

public class FuaBusiStsChgArguments extends FUserArguments{

	// other options/arguments
	private Operand gmId = null;

	private KeyOption start = null;
	private KeyOption stop   = null;
	private KeyOption allStsChg = null;

        /** Constructor */
	public FuaBusiStsChgArguments(String cmdname,String[] args)
	{
		super(cmdname, args);
	}

	// override
	public void initialize(){
		// GmId is created as not required on its own; it is linked to -all by requireXOr below, as
		// -START is linked to -STOP.
		gmId  = new Operand("GmId", false);
		gmId.setExp(FrRes.getValue("user.LocalStrings","EXP_GMID"));

		start     = new KeyOption("-START");
		start.setExp(FrRes.getValue("user.LocalStrings","EXP_STARTGM"));
		stop = new KeyOption("-STOP");
		stop.setExp(FrRes.getValue("user.LocalStrings","EXP_STOPGM"));
		allStsChg = new KeyOption("-all");
		allStsChg.setExp(FrRes.getValue("user.LocalStrings","EXP_ALLSTSCHG"));
		gmId.requireXOr( allStsChg );
		start.requireXOr( stop    );

		// Adds the options to the set
		this.add( gmId );
		this.add(start );
		this.add( stop );
		this.add( allStsChg );
		super.initialize();
	}


	/** get GM ID.
	 *  @return GM ID
	 */
	public String getGmId(){
		return gmId.getValue();
	}

	/** check start option
	 */
	public  boolean isStart(){
		// False means either -STOP was given or neither option was; FuaBusiStsChg sends status "2"
		// in that case.
		if( start.isSet() ){
			return true;
		}else{
			return false;
		}
	}

	public boolean isAllStsChg(){
	if( allStsChg.isSet() ){
      		return true;
    	} else{
      		return false;
    	}
  	}
}
