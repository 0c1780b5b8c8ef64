/*
 * Command-line tool whose request message carries only the command SHFILE_H_CHANGE_REQ. main
 * parses the arguments with FuaSHHEndByForceArgs, and the inherited execute sends the request; its
 * result becomes the process exit code.
 */
package vic.jft.user.api;

import vic.jft.message.FmSHFileRequestMsg;

/**
 * ＨエンドＳエンドボックス強制エンド連絡書を生成する。
 */
public class FuaSHHEndByForce extends FuaSHCommandBase {

    public FuaSHHEndByForce(FuaSHHEndByForceArgs arg) {
        super(arg);
    }  // FuaSHHEndByForce()

    @Override
    protected FmSHFileRequestMsg createSHMessage(FuaSHCommandBaseArgs arg) {
        FuaSHHEndByForceArgs bArg = (FuaSHHEndByForceArgs)arg;

        FmSHFileRequestMsg data = new FmSHFileRequestMsg();
        data.setCommand("SHFILE_H_CHANGE_REQ");

        return data;
    }

    public static void main(String[] args) {
        // A parse error prints its message and the usage and exits with -1; a help request exits
        // with 0 before any request is built.
        FuaSHHEndByForceArgs fuArg = new FuaSHHEndByForceArgs("JftSendEndByForce [JftSHHEndByForce]", args);
        try {
            fuArg.analyze();
        } catch (IllegalArgumentException e) {
            System.out.println();
            System.out.println(e.getMessage());
            if (fuArg.isDebug()) {
                System.out.println(fuArg);
            }
            fuArg.usage();
            System.exit(-1);
        }  // try ... catch ...

        if (fuArg.isHelp()) {
            fuArg.usage();
            System.exit(0);
        }
        if (fuArg.isDebug()) {
            System.out.println();
            System.out.println(fuArg);
        }

        // Stays -1 when construction or execute throws, so a failure still ends with a non-zero
        // exit.
        int exitCode = -1; // java.lang.System.exit(int)
        try {
            FuaSHHEndByForce self = new FuaSHHEndByForce(fuArg);
            exitCode = self.execute();
        } catch (Exception e) {
            System.err.println(fuArg.getCommandName()
                + " failed.");
            e.printStackTrace();
        }

        System.exit(exitCode);
    }  // main()
}  // class FuaSHHEndByForce
