/*
 * Command-line tool that sends a retry-cancel request whose message carries only the command
 * SHFILE_RETRY_CANCEL_REQ. Its arguments are the base options from FuaSHRetryCancelArgs, and the
 * result of execute is passed to System.exit.
 */
package vic.jft.user.api;

import vic.jft.message.FmSHFileRequestMsg;

/**
 * 再実行中止コマンド。
 * コマンドラインの引数を処理して、再実行中止要求メッセージを生成する。
 */
public class FuaSHRetryCancel extends FuaSHCommandBase {

    public FuaSHRetryCancel(FuaSHRetryCancelArgs arg) {
        super(arg);
    }  // FuaSHRetryCancel()

    @Override
    protected FmSHFileRequestMsg createSHMessage(FuaSHCommandBaseArgs arg) {
        FuaSHRetryCancelArgs cArg = (FuaSHRetryCancelArgs)arg;

        FmSHFileRequestMsg data = new FmSHFileRequestMsg();
        data.setCommand("SHFILE_RETRY_CANCEL_REQ");

        return data;
    }  // createSHMessage()

    public static void main(String[] args) {
        // Exits with -1 on a parse error and with 0 on help, in both cases after printing the
        // usage.
        FuaSHRetryCancelArgs fuArg = new FuaSHRetryCancelArgs("JftRetryCancel [JftSHRetryCancel]", args);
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

        // Kept at -1 when construction or execute throws.
        int exitCode = -1; // java.lang.System.exit(int)
        try {
            FuaSHRetryCancel self = new FuaSHRetryCancel(fuArg);
            exitCode = self.execute();
        } catch (Exception e) {
            System.err.println(fuArg.getCommandName()
                + " failed.");
            e.printStackTrace();
        }

        System.exit(exitCode);
    }  // main()
}  // class FuaSHRetryCancel
