/*
 * Sends a log-write request carrying a message code and optional info text. The public builders
 * can also attach an exception. The reply is not inspected, so getResult always reports success.
 * main follows the shared pattern: analyze, usage on error or help, then execute.
 */
package vic.jft.user.api;

import vic.jft.user.message.FumWriteLogReq;
import vic.jplan.queue.RequesterQueue;

public class FuaWriteLog extends FUserCommandBase {

    public FuaWriteLog(){
    }

    public FuaWriteLog(FuaWriteLogArguments arg) {
        super(arg);
    }

    public FuaWriteLog(RequesterQueue queue) {
        super(queue);
    }

    protected int createMessage(FUserArguments arg) {

        FuaWriteLogArguments logArgs = (FuaWriteLogArguments)arg;

        FumWriteLogReq msg = new FumWriteLogReq();
        msg.setMsgCd(logArgs.getMsgCd());
        // Info is set only when it was given on the command line, so otherwise the request keeps
        // whatever FumWriteLogReq sets by default.
        if(logArgs.hasInfo()) {
            msg.setInfo(logArgs.getInfo());
        }

        setMessage(msg);

        return 0;

    }

    /**
     * Delegates to the three-argument form with a null exception.
     */
    public void createMessage(String msgCd, String info) {
        createMessage(msgCd,info,null);
        return;
    }

    public void createMessage(String msgCd, String info,Exception ex) {

        FumWriteLogReq msg = new FumWriteLogReq();
        msg.setMsgCd(msgCd);
        msg.setInfo(info);
        msg.setException(ex);

        setMessage(msg);

        return;
    }

    /**
     * The reply is ignored, and 0 is always returned.
     */
    protected int getResult(Object message) {
        return 0;

    }

    public static void main(String[] args) {

        FuaWriteLogArguments argument = new FuaWriteLogArguments("JftWriteLog", args);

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

        // Stays -1 when construction or execute throws.
        int exitCode = -1;

        try {

            FuaWriteLog self = new FuaWriteLog(argument);
            exitCode = self.execute();

        } catch (Exception ex) {
            System.err.println(argument.getCommandName() + " failed.");
            ex.printStackTrace();
        }

        System.exit(exitCode);

    }

}
