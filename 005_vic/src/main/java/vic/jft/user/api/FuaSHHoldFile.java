/*
 * Builds and sends a hold request (SHFILE_PAUSE_REQ) from FuaSHHoldFileArgs. The -recovery flag
 * decides the hold status and whether the cycle and resend fields are filled, and main maps the
 * execute result to the exit code.
 */
package vic.jft.user.api;

import vic.jft.message.FmSHFileRequestMsg;

/**
 * ファイル保留要求コマンド。
 */
public class FuaSHHoldFile extends FuaSHCommandBase {

    public FuaSHHoldFile(FuaSHHoldFileArgs arg) {
        super(arg);
    }  // FuaSHHoldFile()

    @Override
    protected FmSHFileRequestMsg createSHMessage(FuaSHCommandBaseArgs arg) {
        FuaSHHoldFileArgs fuArg = (FuaSHHoldFileArgs)arg;
        FmSHFileRequestMsg data = new FmSHFileRequestMsg();
        data.setCommand("SHFILE_PAUSE_REQ");

        // Recovery gives status 1, and a plain hold gives status 2.
        if (fuArg.isRecovery()) {
            data.setHdSts("1");
        } else {
            data.setHdSts("2");
        }

        // Without -recovery, the cycle number and resend kind stay unset. With it, a missing
        // -cycno gives -1, and a missing -resend or -resend no gives 0.
        if (fuArg.isRecovery()) {
            data.setCycNo(fuArg.getCycNo());
            data.setRsndKbn(fuArg.getRsndKbn());
        }

        return data;
    }

    public static void main(String[] args) {
        FuaSHHoldFileArgs fuArg = new FuaSHHoldFileArgs("JftHoldFile [JftSHHoldFile]", args);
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

        // Remains -1 if creating the command or executing it throws.
        int exitCode = -1; // java.lang.System.exit(int)
        try {
            FuaSHHoldFile self = new FuaSHHoldFile(fuArg);
            exitCode = self.execute();
        } catch (Exception e) {
            System.err.println(fuArg.getCommandName()
                + " failed.");
            e.printStackTrace();
        }

        System.exit(exitCode);
    }  // main()
}  // class FuaSHHoldFile
