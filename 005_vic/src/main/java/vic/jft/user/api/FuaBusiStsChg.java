/*
 * Command that sends a business status change request to the monitor over the user queue and turns
 * the reply into an exit code. createMessage builds the request from parsed arguments, and the
 * inherited execute sends it. getResult prints any error text and returns -1 on failure or 0 on
 * success. main parses the JftBusiStsChg arguments, handles help and debug output, and exits with
 * execute's result.
 */
package vic.jft.user.api;

import java.util.Vector;

import vic.jft.message.FmBusiStatusChangeMsg;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.resource.FrRes;
import vic.jplan.queue.RequesterQueue;

public class FuaBusiStsChg extends FUserCommandBase{

	public FuaBusiStsChg() {
        	super();
        }

	public FuaBusiStsChg(FuaBusiStsChgArguments arg) {
        	super(arg);
        }

	/** constructor
	 *  @param queue RequesterQueue to manipulate monitor
	 */
	public FuaBusiStsChg(RequesterQueue queue) {
        	super(queue);
	}

	/** override.
	 *  @see vic.jft.user.api.FUserCommandBase#createMessage(vic.jft.user.api.FUserArguments)
	 */
	protected int createMessage(FUserArguments arg){
		FuaBusiStsChgArguments args = (FuaBusiStsChgArguments)arg;
		FmBusiStatusChangeMsg msg;
		// With -all the request is a BUSI_START_ALL_REQ that carries no GmId; otherwise the
		// request names the single GmId. Status "1" is sent when -START is set and "2" in every
		// other case.
		if(args.isAllStsChg()){
			msg = new FmBusiStatusChangeMsg();
			msg.setCommand("BUSI_START_ALL_REQ");
			msg.setGmSts(args.isStart()?"1":"2");
		}else{
			msg = new FmBusiStatusChangeMsg(args.getGmId(),args.isStart()?"1":"2");
		}
		setMessage(msg);
		return 0;
	}

	/**
	 * Builds the request directly, for callers without parsed arguments, such as those using the
	 * queue constructor and send().
	 */
	public void createMessage(String gmId,String gmSts) {
		FmBusiStatusChangeMsg msg = new FmBusiStatusChangeMsg(gmId,gmSts);
		setMessage(msg);
	}

	/** override
	 *  @see vic.jft.user.api.FUserCommandBase#getResult(java.lang.Object)
	 */
	protected int getResult(Object message){
		FmBusiStatusChangeMsg msg = (FmBusiStatusChangeMsg)message;
		if(!msg.getResult()){
			// The error code is looked up in monitor.LocalStrings; when no text is found, the raw
			// code is printed.
			String text = FrRes.getValue("monitor.LocalStrings",((FmBusiStatusChangeMsg)message).getError());
			if(text == null || text.length() == 0) {
				text = ((FmBusiStatusChangeMsg)message).getError();
	    		        }
			System.out.println(text);
			return -1;
		}
		// Only for this command is the first FMonitorReturnInfo also checked; a failure there
		// returns -1, the same as an overall failure.
		if( "BUSI_START_REQ".equals( msg.getCommand() ) ){
			Vector v = msg.getMonitorReturnInfo();
			FMonitorReturnInfo info = (FMonitorReturnInfo)v.elementAt(0);
			if( !info.getResult() ){
				String text = FrRes.getValue("monitor.LocalStrings",info.getError());
				if(text == null || text.length() == 0) {
					text = info.getError();
			        }
				System.out.println(text);
				return -1;
			}
		}
		return 0;
	}

	/** start up
	 *  @param args command argument
	 */
	public static void main(String[] args) {
		FuaBusiStsChgArguments argument = new FuaBusiStsChgArguments("JftBusiStsChg",args);
    		try {
        		argument.analyze();
	    	} catch(IllegalArgumentException e) {
    			System.out.println();
    			System.out.println(e.getMessage());
      			if (argument.isDebug()) {
        			System.out.println(argument);
      			}
      			argument.usage();
      			System.exit(-1);
    		}

		if (argument.isHelp()) {
			argument.usage();
			System.exit(0);
		}

		if (argument.isDebug()) {
			System.out.println();
			System.out.println(argument);
		}

		// Stays -1 if construction or execute throws.
		int exitCode = -1;

    		try {
	        	FuaBusiStsChg self = new FuaBusiStsChg(argument);
        		exitCode = self.execute();
    		} catch (Exception e) {
      			System.err.println(argument.getCommandName()
				+ " failed.");
		         e.printStackTrace();
		}
		System.exit(exitCode);
	}
}
