/*
 * Builds an SHFILE_RESENDKBN_REQ request carrying the cycle number and the resend kind from the
 * arguments. FuaSHCommandBase selects the files and attaches their keys to this message, and main
 * follows the same parse, help, debug, execute and exit sequence as the other commands.
 */
package vic.jft.user.api;

import vic.jft.message.FmSHFileRequestMsg;

public class FuaSHChangeResend extends FuaSHCommandBase {

    public FuaSHChangeResend(FuaSHChangeResendArgs arg) {
        super(arg);
    }

    protected FmSHFileRequestMsg createSHMessage(FuaSHCommandBaseArgs arg) {
        FuaSHChangeResendArgs args = (FuaSHChangeResendArgs) arg;
        FmSHFileRequestMsg msg = new FmSHFileRequestMsg();
        msg.setCommand("SHFILE_RESENDKBN_REQ");
        // Both values are copied as returned; making the resend option mandatory is done in
        // FuaSHChangeResendArgs.
        msg.setCycNo(args.getCycNo());
        msg.setRsndKbn(args.getRsndKbn());
        return msg;
    }

    public static void main(String[] args) {
        // 引数チェック
        FuaSHChangeResendArgs arg = new FuaSHChangeResendArgs("JftChangeResend [JftSHChangeResend]", args);

        try {
            arg.analyze();
        } catch (IllegalArgumentException e) {
            System.out.println();
            System.out.println(e.getMessage());
            if (arg.isDebug())
                System.out.println(arg);
            arg.usage();
            System.exit(-1);
        }

        // ヘルプ指定時はusageを表示
        if (arg.isHelp()) {
            arg.usage();
            System.exit(0);
        }

        // デバッグ情報のため引数チェックの結果を表示
        if (arg.isDebug()) {
            System.out.println();
            System.out.println(arg);
        }

        // Stays -1 when the command throws, so the process exits with -1.
        int result = -1;
        try {
            FuaSHChangeResend command = new FuaSHChangeResend(arg);
            result = command.execute();
        } catch (Exception e) {
            System.err.println(arg.getCommandName() + " failed.");
            e.printStackTrace();
        }
        System.exit(result);
    }

}
