/*
 * Runs SH file commands in two passes. When the arguments carry no file keys, the first
 * createMessage stores a FmSHFileListMsg built by setCondition. When that reply succeeds,
 * getResult keeps the returned file list in fileKeyInfo, sets listComplete and calls execute()
 * again, so the second createMessage builds the subclass's FmSHFileRequestMsg with that list. When
 * keys come from the command line, the list pass is skipped. listComplete and fileKeySpecified
 * decide which message type each reply is cast to.
 */
package vic.jft.user.api;

import java.util.Vector;

import vic.jft.message.FmSHFileListMsg;
import vic.jft.message.FmSHFileRequestMsg;
import vic.jft.monitor.info.FMonitorFileRequestInfo;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.resource.FrRes;

public abstract class FuaSHCommandBase extends FUserCommandBase {

    /**
     * Becomes true only after a successful list reply; createMessage and getResult both branch on
     * it.
     */
    private boolean listComplete = false;
    protected Vector fileKeyInfo = null;
    /**
     * Set in createMessage when keys come from the arguments, so getResult treats every reply as a
     * reply to the file request.
     */
    private boolean fileKeySpecified = false;

    public FuaSHCommandBase(FuaSHCommandBaseArgs arg) {
        super(arg);
    }

    protected int createMessage(FUserArguments arg) {
        int ret = 0;
        FuaSHCommandBaseArgs args = (FuaSHCommandBaseArgs) arg;

        if (!args.isFileKeyInfoSpecified()) {
            if (!listComplete) { // ファイルリストを取得していない場合
                FmSHFileListMsg msg = new FmSHFileListMsg();
                // ファイルリスト取得の条件をセット
                msg = setCondition(msg, args);
                // FmSHFileListMsgをメッセージとして保持する
                setMessage(msg);
                // Stops after storing the list request; the file request is built on the second
                // pass, after getResult has filled fileKeyInfo.
                return ret;
            }
        } else {
            fileKeySpecified = true;
            // コマンドライン引数でファイルを指定している場合
            fileKeyInfo = args.getFileKeyInfo();
        }

        // If the list query matched nothing or no keys are available, the command prints a message
        // and returns -1 without building a request.
        if (fileKeyInfo == null || fileKeyInfo.isEmpty()) {
            System.out.println("The target file does not exist.");
            return -1;
        }

        // FmSHFileRequestMsgをメッセージとして保持する
        FmSHFileRequestMsg msg = createSHMessage(args);
        // ファイルリスト、またはコマンドライン引数で指定したファイルキー情報をセット
        msg.setFileKeyInfo(fileKeyInfo);
        setMessage(msg);

        return ret;
    }

    /**
     * コマンド引数からファイルリスト取得用メッセージを作成する。<br/>
     * 
     * @param msg
     *            FmSHFileListMsg
     * @param args
     *            FuaSHCommandBaseArgs
     * @return セットアップ後のFmSHFileListMsg
     */
    protected FmSHFileListMsg setCondition(FmSHFileListMsg msg, FuaSHCommandBaseArgs args) {
        FMonitorFileRequestInfo info = new FMonitorFileRequestInfo();
        if (args.hasGmId()) {
            info.setGmId(args.getGmId());
        }
        if (args.hasTermId()) {
            info.setTermId(args.getTermId());
        }
        if (args.hasFileId()) {
            info.setUnyoId(args.getFileId());
        }
        if (args.hasFromYmdhm()) {
            // Widens the minute-precision bounds to seconds: "00" goes on the from value and "59"
            // on the to value, so the to-minute is inclusive. For example, a 12-character
            // YYYYMMDDHHMM value becomes 14 characters.
            info.setFromStartDate(args.getFromYmdhm() + "00");
        }
        if (args.hasToYmdhm()) {
            info.setToStartDate(args.getToYmdhm() + "59");
        }
        if (args.hasLimit()) {
            info.setLimit(args.getLimit());
        } else {
            // Defaults to 100 files when no limit is given.
            info.setLimit(100);
        }
        // Syusin is tested first, so it gives "1" even if the Haisin flag is also set; neither
        // flag gives "0".
        if (args.isSyusin()) {
            info.setShGmKbn("1");
        } else if (args.isHaisin()) {
            info.setShGmKbn("2");
        } else {
            info.setShGmKbn("0");
        }
        if (args.hasFileSts()) {
            info.setFlSts(args.getFileSts());
        }
        if (args.hasChnSts()) {
            info.setChnSts(args.getChnSts());
        }
        msg.setMonitorFileRequestInfo(info);
        return msg;
    }

    /**
     * コマンド引数からメッセージを作成する。<br/>
     * 
     * @param args
     *            FuaSHCommandBaseArgs
     * @return createされたFmSHFileRequestMsg
     */
    protected abstract FmSHFileRequestMsg createSHMessage(FuaSHCommandBaseArgs args);

    /**
     * メッセージよりリターン情報を取得する。<br/>
     * 
     * @param message
     *            リターンとして戻ってきたメッセージオブジェクト
     * @return リターンコード int
     */
    protected int getResult(Object message) {
        // 戻ってきたメッセージを処理する
        FmSHFileListMsg resultMsg = null;
        // The reply type follows from the state: a FmSHFileListMsg only on the first pass without
        // command-line keys, and a FmSHFileRequestMsg otherwise.
        if (!fileKeySpecified && !listComplete) {
            // ファイルリストを取得してきた場合
            resultMsg = (FmSHFileListMsg) message;
            if (!resultMsg.getResult()) {
                // 失敗の場合は、理由を表示
                String err = FrRes.getValue("monitor.LocalStrings", resultMsg.getError());
                if (err == null || err.length() == 0)
                    err = resultMsg.getError();
                System.out.println(err);
                return -1;
            }

            // ファイルリストを保持する
            fileKeyInfo = resultMsg.getMonitorFileMngInfo();
            // Must be set before execute() runs again; otherwise the second createMessage would
            // store another list request instead of the file request.
            listComplete = true;
            // リストが取得できたら、ファイル指定後の処理を行う
            return execute();
        } else {
            // 処理によって戻ってきたメッセージ
            return getSHResult((FmSHFileRequestMsg) message);
        }
    }

    /**
     * メッセージよりリターン情報を取得する。<br/>
     * 
     * @param msg
     *            リターンとして戻ってきたメッセージオブジェクト
     * @return リターンコード int
     */
    protected int getSHResult(FmSHFileRequestMsg msg) {
        // Starts at -1 and becomes 0 as soon as any one file reports OK. For example, replies of
        // OK, error and error return 0, while all errors or an empty return list return -1.
        int ret = -1;
        // 失敗の場合は、理由を表示
        if (!msg.getResult()) {
            String err = FrRes.getValue("monitor.LocalStrings", msg.getError());
            if (err == null || err.length() == 0)
                err = msg.getError();
            System.out.println(err);
            return ret;
        } else {
            // 成功の場合は送信したファイル情報とステータスを表示
            Vector vReturnInfo = msg.getMonitorReturnInfo();
            // Prints one line per file as "key: " followed by OK or the localized error, using the
            // same raw-code fallback as the overall result check.
            for (int i = 0; i < vReturnInfo.size(); i++) {
                FMonitorReturnInfo returnInfo = (FMonitorReturnInfo) vReturnInfo.elementAt(i);
                System.out.print(returnInfo.getKey() + ": ");
                if (!returnInfo.getResult()) {
                    String err = FrRes.getValue("monitor.LocalStrings", returnInfo.getError());
                    if (err == null || err.length() == 0)
                        err = returnInfo.getError();
                    System.out.println(err);
                } else {
                    System.out.println("OK");
                    ret = 0;
                }
            }
            return ret;
        }
    }

}
