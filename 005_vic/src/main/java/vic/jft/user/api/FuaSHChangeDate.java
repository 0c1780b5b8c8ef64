/*
 * Builds an SHFILE_CHANGE_DATE_REQ request carrying a start date-time for the change-date command.
 * FuaSHCommandBase handles selecting the files, attaching their keys and printing results; this
 * class only supplies the request message. main parses the arguments, handles help and debug
 * output, runs execute() and exits with its code.
 */
package vic.jft.user.api;

import vic.jft.message.FmSHFileRequestMsg;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * 利用者API SendHeartChangeDate機能 クラス。
 */
public class FuaSHChangeDate extends FuaSHCommandBase {
    
    public FuaSHChangeDate(FuaSHChangeDateArgs args) {
        super(args);
    }

    protected FmSHFileRequestMsg createSHMessage(FuaSHCommandBaseArgs arg) {
        FuaSHChangeDateArgs args = (FuaSHChangeDateArgs) arg;
        FmSHFileRequestMsg msg = new FmSHFileRequestMsg();
        msg.setCommand("SHFILE_CHANGE_DATE_REQ");
        
        // getStrYmdhm() returns null when -kymdhm is absent. In that case the value comes from a
        // new DateTimeObject formatted as yyyyMMddHHmm, which is the same 12-character form the
        // option accepts.
        if (args.getStrYmdhm() == null) {
            msg.setStrYmdhm((new DateTimeObject("yyyyMMddHHmm")).getDateString());
        } else {
            msg.setStrYmdhm(args.getStrYmdhm());
        }
        return msg;
    }

    public static void main(String[] args) {
        // 引数チェック
        FuaSHChangeDateArgs arg = new FuaSHChangeDateArgs("JftChangeDate [JftSHChangeDate]", args);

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
            FuaSHChangeDate command = new FuaSHChangeDate(arg);
            result = command.execute();
        } catch (Exception e) {
            System.err.println(arg.getCommandName() + " failed.");
            e.printStackTrace();
        }
        System.exit(result);
    }
}
