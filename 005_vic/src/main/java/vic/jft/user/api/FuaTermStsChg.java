/*
 * Asks for a change of terminal status, either for one terminal or, with -all, through
 * TERM_START_ALL_REQ. A start is encoded as "1" and anything else as "0". getResult checks the
 * overall result first. For TERM_START_REQ replies it then checks the first monitor return entry
 * as well, printing a localized error and returning -1 on failure.
 */
package vic.jft.user.api;

import java.util.Vector;

import vic.jft.message.FmTermStatusChangeMsg;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.resource.FrRes;
import vic.jplan.queue.RequesterQueue;

public class FuaTermStsChg extends FUserCommandBase {

    public  FuaTermStsChg(){
    }

    public FuaTermStsChg(FuaTermStsChgArguments arg) {
        super(arg);
    }

    public FuaTermStsChg(RequesterQueue queue) {
        super(queue);
    }

    protected int createMessage(FUserArguments arg) {

        FuaTermStsChgArguments termArgs = (FuaTermStsChgArguments)arg;

        FmTermStatusChangeMsg msg = null;
        // With -all no terminal id is set; only the command and the "1"/"0" flag go into the
        // message.
        if(termArgs.isAllStsChg()) {
            msg = new FmTermStatusChangeMsg();
            msg.setCommand("TERM_START_ALL_REQ");
            msg.setOffKbn((termArgs.isStart())?"1":"0");
        } 
        else{
            msg = new FmTermStatusChangeMsg(termArgs.getTermId(), (termArgs.isStart())?"1":"0");
        }
        setMessage(msg);

        return 0;

    }

    /**
     * Public builder that takes the terminal id and flag directly, with no validation.
     */
    public void  createMessage(String termId, String offKbn) {
        FmTermStatusChangeMsg msg = new FmTermStatusChangeMsg(termId, offKbn);
        setMessage(msg);

    }

    protected int getResult(Object message) {

        FmTermStatusChangeMsg msg = (FmTermStatusChangeMsg)message;

        if(!msg.getResult()) {
            // The error code is looked up in monitor.LocalStrings, and the raw code is printed
            // when the lookup gives null or an empty string.
            String text = FrRes.getValue("monitor.LocalStrings",msg.getError());
            if(text==null || text.length()==0) {
                text = msg.getError();
            }
            System.out.println(text);
            return -1;
        }

        // Only for this command is the first monitor return entry also checked. elementAt(0)
        // throws ArrayIndexOutOfBoundsException if the vector is empty.
        if("TERM_START_REQ".equals(msg.getCommand())) {
            Vector v = msg.getMonitorReturnInfo();
            FMonitorReturnInfo info = (FMonitorReturnInfo)v.elementAt(0);
            if(!info.getResult()) {
                String text = FrRes.getValue("monitor.LocalStrings",info.getError());
                if(text==null || text.length()==0) {
                    text = info.getError();
                }
                System.out.println(text);
                return -1;
            }
        }

        return 0;

    }

    public static void main(String[] args) {

        FuaTermStsChgArguments argument = new FuaTermStsChgArguments("JftTermStsChg", args);

        try {
            argument.analyze();
        } catch (IllegalArgumentException ex) {
            System.out.println();
            System.out.println(ex.getMessage());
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

        int exitCode = -1;

        try {

            FuaTermStsChg self = new FuaTermStsChg(argument);
            exitCode = self.execute();

        } catch (Exception ex) {
            System.err.println(argument.getCommandName() + " failed.");
            ex.printStackTrace();
        }

        System.exit(exitCode);

    }

}
