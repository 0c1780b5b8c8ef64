/*
 * Builds and sends a retry-execute request (SHFILE_RETRY_ACT_REQ) carrying a receive time, a
 * resend kind and a message id, with no cycle number set. The arguments come from
 * FuaSHRetryStopFileArgs, and main turns the execute result into the exit code.
 */
package vic.jft.user.api;

import vic.jft.message.FmSHFileRequestMsg;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * この種のコマンドについてコマンドラインの引数を処理して、
 * 再実行要求メッセージを生成する。
 */
public class FuaSHRetryStopFile extends FuaSHCommandBase {
    public FuaSHRetryStopFile(FuaSHRetryStopFileArgs arg) {
        super(arg);
    }  // FuaSHRetryStopFile()

    @Override
    protected FmSHFileRequestMsg createSHMessage(FuaSHCommandBaseArgs arg) {
        FuaSHRetryStopFileArgs fuArg = (FuaSHRetryStopFileArgs)arg;

        FmSHFileRequestMsg data = new FmSHFileRequestMsg();
        data.setCommand("SHFILE_RETRY_ACT_REQ");

        // A null time means the option was not given, and the current time in yyyyMMddHHmm form is
        // used instead.
        if (fuArg.getStrYmdhm() == null) {
            data.setStrYmdhm((new DateTimeObject("yyyyMMddHHmm")).getDateString());
        } else {
            data.setStrYmdhm(fuArg.getStrYmdhm());
        }
        data.setRsndKbn(fuArg.getRsndKbn());
        // The message id is copied as returned, with no presence check in this method.
        data.setMessageId(fuArg.getMsgId());

        return data;
    }  // createSHMessage()

    public static void main(String[] args) {
        // Exits with -1 after a parse error and with 0 after help, printing the usage in both
        // cases.
        FuaSHRetryStopFileArgs fuArg = new FuaSHRetryStopFileArgs(
                               "JftRetryStopFile [JftSHRetryStopFile]", args);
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

        // Stays -1 when construction or execute throws.
        int exitCode = -1; // java.lang.System.exit(int)
        try {
            FuaSHRetryStopFile self = new FuaSHRetryStopFile(fuArg);
            exitCode = self.execute();
        } catch (Exception e) {
            System.err.println(fuArg.getCommandName()
                + " failed.");
            e.printStackTrace();
        }

        System.exit(exitCode);
    }  // main()
}  // class FuaSHRetryStopFile
