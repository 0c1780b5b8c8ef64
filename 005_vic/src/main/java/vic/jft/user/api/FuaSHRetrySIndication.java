/*
 * Builds and sends an S-end resend request (SHFILE_CENTER_ACT_S_REQ) with the cycle number, the
 * resend kind and a receive-complete time from FuaSHRetrySIndicationArgs. When -kymdhm is missing,
 * the current time fills in, and main exits with the code returned by execute.
 */
package vic.jft.user.api;

import vic.jft.message.FmSHFileRequestMsg;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * Ｓエンド再送要求コマンド。
 * このコマンドにコマンドラインのオプションのパラメータを処理して、
 * Ｓエンド再送要求メッセージを生成する。
 * 受信完了日時が指定されない場合は現在時刻を設定する。
 */
public class FuaSHRetrySIndication extends FuaSHCommandBase {

    public FuaSHRetrySIndication(FuaSHRetrySIndicationArgs arg) {
        super(arg);
    }  // FuaSHRetrySIndication()

    @Override
    protected FmSHFileRequestMsg createSHMessage(FuaSHCommandBaseArgs arg) {
        FuaSHRetrySIndicationArgs aArg = (FuaSHRetrySIndicationArgs)arg;

        FmSHFileRequestMsg data = new FmSHFileRequestMsg();
        data.setCommand("SHFILE_CENTER_ACT_S_REQ");
        // The cycle number is -1 when -cycno is absent; the resend kind is R for yes and 0 for no.
        data.setCycNo(aArg.getCycNo());
        data.setRsndKbn(aArg.getRsndKbn());

        // Falls back to the current time formatted as yyyyMMddHHmm.
        if (aArg.getStrYmdhm() == null) {
            data.setStrYmdhm((new DateTimeObject("yyyyMMddHHmm")).getDateString());
        } else {
            data.setStrYmdhm(aArg.getStrYmdhm());
        }

        return data;
    }  // createSHMessage()

    public static void main(String[] args) {
        FuaSHRetrySIndicationArgs fuArg = new FuaSHRetrySIndicationArgs(
                                   "JftRetryRecvIndication [JftSHRetrySIndication]", args);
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

        // Left at -1 when construction or execute throws.
        int exitCode = -1; // java.lang.System.exit(int)
        try {
            FuaSHRetrySIndication self = new FuaSHRetrySIndication(fuArg);
            exitCode = self.execute();
        } catch (Exception e) {
            System.err.println(fuArg.getCommandName()
                + " failed.");
            e.printStackTrace();
        }

        System.exit(exitCode);
    }  // main()
}  // class FuaSHRetrySIndication
