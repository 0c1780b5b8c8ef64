/*
 * Builds an SSIJI_REQ message whose FMonitorSSijiRequestInfo names one file id, an optional single
 * terminal and a start date-time, and stores it with setMessage. The message can come from parsed
 * arguments through the protected createMessage, or from plain strings through the public
 * overload. Both paths fill the one monitorInfo object created by each constructor. getResult
 * prints a localized error and returns -1 when the reply failed, and returns 0 otherwise. main
 * parses the arguments, handles help and debug output, runs execute() and exits with its code.
 */
package vic.jft.user.api;

import java.util.Vector;

import vic.jft.message.FmSSijiRequestMsg;
import vic.jft.monitor.info.FMonitorSSijiRequestInfo;
import vic.jft.resource.FrRes;
import vic.jplan.queue.RequesterQueue;

/**
 *  利用者API RegisterSIndicationFile機能 クラス。
 */
public class FuaRegisterSIndication extends FUserCommandBase {

    /**
     * Created once per instance and reused by every createMessage call. setTermIds is only called
     * when a terminal is given, so term ids from an earlier call stay on this object when a later
     * call passes none.
     */
    FMonitorSSijiRequestInfo monitorInfo;

    public FuaRegisterSIndication() {
        super();
        monitorInfo = new FMonitorSSijiRequestInfo();
    }

    public FuaRegisterSIndication(FuaRegisterSIndicationArgs arg) {
        super(arg);
        monitorInfo = new FMonitorSSijiRequestInfo();
    }

    public FuaRegisterSIndication(RequesterQueue queue) {
        super(queue);
        monitorInfo = new FMonitorSSijiRequestInfo();
    }

    protected int createMessage(FUserArguments arg) {
        FuaRegisterSIndicationArgs args = (FuaRegisterSIndicationArgs) arg;
        // create FmSSijiRequestMsg
        FmSSijiRequestMsg msg = new FmSSijiRequestMsg();
        msg.setCommand("SSIJI_REQ");
        // create FMonitorSSijiRequestInfo
        monitorInfo.setUnyoId(args.getFileId());
        // With a terminal, TermKbn is "2" and the id goes into a one-element Vector; without one,
        // TermKbn is "1" and no list is set.
        if (args.hasTermId()) {
            Vector vIds = new Vector(1);
            vIds.add(args.getTermId());
            monitorInfo.setTermIds(vIds);
            monitorInfo.setTermKbn("2");
        } else {
            // termIdを指定していない場合はTermKbnに”1”を設定します.
            monitorInfo.setTermKbn("1");
        }        
        monitorInfo.setStrYmdhm(args.getStrYmdhm());
        msg.setMonitorSSijiRequestInfo(monitorInfo);
        setMessage(msg);
        // Always returns 0; argument problems have already been rejected in analyze().
        return 0;
    }

    public void createMessage(String id, String termId, String dateTime) {
        // create FmSSijiRequestMsg
        FmSSijiRequestMsg msg = new FmSSijiRequestMsg();
        msg.setCommand("SSIJI_REQ");
        // create FMonitorSSijiRequestInfo
        if (id == null)
            throw new IllegalArgumentException();
        // Reached only with a non-null id, because a null id throws IllegalArgumentException
        // before monitorInfo is changed.
        monitorInfo.setUnyoId(id);
        if (termId != null) {
            Vector vIds = new Vector(1);
            vIds.add(termId);
            monitorInfo.setTermIds(vIds);
            monitorInfo.setTermKbn("2");
        } else {
            // termIdを指定していない場合はTermKbnに”1”を設定します.
            monitorInfo.setTermKbn("1");
        }       
        // The date-time is passed through unchecked here, unlike the argument path, where
        // analyze() has already validated -kymdhm.
        monitorInfo.setStrYmdhm(dateTime);
        msg.setMonitorSSijiRequestInfo(monitorInfo);
        setMessage(msg);
    }

    protected int getResult(Object obj) {
        FmSSijiRequestMsg msg = (FmSSijiRequestMsg) obj;
        // The error code is looked up in monitor.LocalStrings; when the lookup gives null or an
        // empty string, the raw code is printed instead.
        if (!msg.getResult()) {
            // 失敗の場合は、理由を表示
            String err = FrRes.getValue("monitor.LocalStrings", msg.getError());
            if (err == null || err.length() == 0)
                err = msg.getError();
            System.out.println(err);
            return -1;
        }
        return 0;
    }
    
    public static void main(String[] args) {
        // 引数チェック
        FuaRegisterSIndicationArgs arg = new FuaRegisterSIndicationArgs("JftRegisterRecvIndication [JftRegisterSIndication]", args);

        try {
            // A bad argument surfaces as IllegalArgumentException; its message and the usage text
            // are printed, and the process exits with -1.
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

        // Stays -1 if constructing or executing the command throws, so the process then exits with
        // -1.
        int result = -1;
        try {
            FuaRegisterSIndication command = new FuaRegisterSIndication(arg);
            result = command.execute();
        } catch (Exception e) {
            System.err.println(arg.getCommandName() + " failed.");
            e.printStackTrace();
        }

        System.exit(result);
    }
}
