/*
 * Command that sends an FmComInterruptMsg built from a ComAO name and the GM, terminal and unyo
 * IDs, then reports the reply. createMessage checks the name format and fills the request, and the
 * inherited execute sends it over the user queue. getResult prints each returned entry and maps
 * the outcome to 0, -1 or -2. main parses the JftComInterrupt arguments and exits with execute's
 * result.
 */
package vic.jft.user.api;

import java.util.Vector;

import vic.jft.message.FmComInterruptMsg;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.queue.RequesterQueue;

public class FuaComInterrupt extends FUserCommandBase{

	public FuaComInterrupt() {
        super();
  }

	/** constructor
  *  @param arg argument of command
  */
	public FuaComInterrupt(FuaComInterruptArgs arg) {
        super(arg);
  }

	/** constructor
  *  @param queue RequesterQueue to manipulate monitor
  */
	public FuaComInterrupt(RequesterQueue queue) {
        super(queue);
	}

	/** override.
  *  @see vic.jft.user.api.FUserCommandBase#createMessage(vic.jft.user.api.FUserArguments)
  */
	protected int createMessage(FUserArguments arg){
		FuaComInterruptArgs args1 = (FuaComInterruptArgs)arg;
		// A null name skips the format check; a name that fails checkAOName returns -1 before any
		// queue is opened.
		if(args1.getComAoNm()!=null){
			if(!FSystemUtil.checkAOName(args1.getComAoNm())){
				System.out.println("ComAO Name format error. :  format'XX.XX.XX'(XX is Arbitrary character string)");
				return -1;
			}
		}
		FmComInterruptMsg msg = new FmComInterruptMsg(args1.getComAoNm());
		msg.setGmId(args1.getGmId());
		msg.setTermId(args1.getTermId());
		msg.setUnyoId(args1.getUnyoId());

		setMessage(msg);
		return 0;
	}

	/**
	 * Builds a request with only the ComAO name, for callers that do not use parsed arguments.
	 */
	public void createMessage(String comAoNm){
		FmComInterruptMsg msg = new FmComInterruptMsg(comAoNm);
		setMessage(msg);
	}

	/** override
  *  @see vic.jft.user.api.FUserCommandBase#getResult(java.lang.Object)
  */
	protected int getResult(Object message){
		FmComInterruptMsg msg = (FmComInterruptMsg)message;
		if(!msg.getResult()){
			String text = FrRes.getValue("monitor.LocalStrings",((FmComInterruptMsg)message).getError());
			if(text == null || text.length() == 0) {
				text = ((FmComInterruptMsg)message).getError();
			}
			System.out.println(text);
			return -1;
		}

		// Every entry is printed as "key:text", successes included. A failed entry does not stop
		// the loop, but it makes the result -2 once all entries are shown.
		Vector v = msg.getMonitorReturnInfo();
          	// An empty list counts as success and returns 0.
          	if(v.size() != 0) {
          		boolean flg = true;
          		for(int i=0;i<v.size();i++){
          			FMonitorReturnInfo info = (FMonitorReturnInfo)v.elementAt(i);
          			String text = FrRes.getValue("monitor.LocalStrings", info.getError());
          			if(text == null || text.length() == 0) {
          				text = info.getError();
          		        }
          			System.out.println(info.getKey()+":"+text);
          			if(!info.getResult()){
          				flg = false;
          			}
			}
			if(!flg){
				return -2;
			}
		}
		return 0;
    	}

	/** start up
	*  @param args command argument
	*/
	public static void main(String[] args) {
		FuaComInterruptArgs argument = new FuaComInterruptArgs("JftComInterrupt",args);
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
	        	FuaComInterrupt self = new FuaComInterrupt(argument);
        		exitCode = self.execute();
    		} catch (Exception e) {
      			System.err.println(argument.getCommandName()
				+ " failed.");
		         e.printStackTrace();
		}
		System.exit(exitCode);
	}
}
