/*
 * Sends a request whose only content is the command SHFILE_WAIT_ACT_REQ. main parses the
 * arguments; on a parse error it prints the message and usage and exits with -1, on help it prints
 * usage and exits with 0, and otherwise it runs execute and exits with the returned code.
 */
package vic.jft.user.api;

import vic.jft.message.FmSHFileRequestMsg;

public class FuaSHStartWaitFile extends FuaSHCommandBase {

    public FuaSHStartWaitFile(FuaSHStartWaitFileArgs arg) {
        super(arg);
    }

    protected FmSHFileRequestMsg createSHMessage(FuaSHCommandBaseArgs args){

        FuaSHStartWaitFileArgs fileArgs = (FuaSHStartWaitFileArgs)args;

        FmSHFileRequestMsg msg = new FmSHFileRequestMsg();
        msg.setCommand("SHFILE_WAIT_ACT_REQ");

        return msg;

    }

    public static void main(String[] args) {

        FuaSHStartWaitFileArgs argument = new FuaSHStartWaitFileArgs("JftStartWaitFile [JftSHStartWaitFile]",args);

        try {
            // Arguments are analyzed before the help check, so invalid arguments still fail even
            // when help is requested.
            argument.analyze();
        } catch (IllegalArgumentException ex){
            System.out.println();
            System.out.println(ex.getMessage());
            if(argument.isDebug()) {
                System.out.println(argument);
            }
            argument.usage();
            System.exit(-1);
        }

        if(argument.isHelp()) {
            argument.usage();
            System.exit(0);
        }

        if(argument.isDebug()) {
            System.out.println();
            System.out.println(argument);
        }

        // Stays -1 if construction or execute throws, so the process exits with -1 in that case.
        int exitCode = -1;

        try {

            FuaSHStartWaitFile self = new FuaSHStartWaitFile(argument);
            exitCode = self.execute();

        } catch (Exception ex){
            System.err.println(argument.getCommandName()+" failed.");
            ex.printStackTrace();
        }

        System.exit(exitCode);

    }
}
