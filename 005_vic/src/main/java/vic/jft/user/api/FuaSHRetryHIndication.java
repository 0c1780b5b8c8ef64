/*
 * Builds and sends an H-end resend request (SHFILE_H_REACT_REQ) with the cycle number, the resend
 * kind, a receive-complete time and a message id, all taken from FuaSHRetryHIndicationArgs. When
 * no time is given, the current time is used. main reports parse errors through the usage text and
 * exits with the code returned by execute.
 */
package vic.jft.user.api;

import vic.jft.message.FmSHFileRequestMsg;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * Ｈエンド再送要求コマンド。
 * このコマンドについてコマンドラインの引数を処理し、Ｈエンド再送要求メッセージを
 * 生成する。受信完了日時が指定されない場合は現在時刻を設定する。
 */
public class FuaSHRetryHIndication extends FuaSHCommandBase {

    public FuaSHRetryHIndication(FuaSHRetryHIndicationArgs arg) {
        super(arg);
    }  // FuaSHRetryHIndication()

    @Override
    protected FmSHFileRequestMsg createSHMessage(FuaSHCommandBaseArgs arg) {
        FuaSHRetryHIndicationArgs aArg = (FuaSHRetryHIndicationArgs)arg;

        FmSHFileRequestMsg data = new FmSHFileRequestMsg();
        data.setCommand("SHFILE_H_REACT_REQ");
        // The cycle number is -1 without -cycno; for this command, -resend is made mandatory by
        // its argument class.
        data.setCycNo(aArg.getCycNo());
        data.setRsndKbn(aArg.getRsndKbn());

        // Without -kymdhm, the current time is used in the 12-digit yyyyMMddHHmm form.
        if (aArg.getStrYmdhm() == null) {
            data.setStrYmdhm((new DateTimeObject("yyyyMMddHHmm")).getDateString());
        } else {
            data.setStrYmdhm(aArg.getStrYmdhm());
        }
        // The message id is copied without checking hasMsgId first.
        data.setMessageId(aArg.getMsgId());

        return data;
    }  // createSHMessage()

    public static void main(String[] args) {
        FuaSHRetryHIndicationArgs fuArg = new FuaSHRetryHIndicationArgs(
                                   "JftRetrySendIndication [JftSHRetryHIndication]", args);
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

        // Remains -1 if anything in construction or execute throws.
        int exitCode = -1; // java.lang.System.exit(int)
        try {
            FuaSHRetryHIndication self = new FuaSHRetryHIndication(fuArg);
            exitCode = self.execute();
        } catch (Exception e) {
            System.err.println(fuArg.getCommandName()
                + " failed.");
            e.printStackTrace();
        }

        System.exit(exitCode);
    }  // main()
}  // class FuaSHRetryHIndication
