/*
 * Asks the server to write a log entry identified by a message code, with optional info text and
 * exception. From the command line, main parses the arguments, builds the request through
 * createMessage(TUserArguments) and exits with the code from execute. Callers without main use a
 * createMessage(String...) overload and then send(). The reply is not inspected, because getResult
 * always returns 0.
 */
package vic.jtop.user.api;

import vic.jplan.queue.RequesterQueue;
import vic.jtop.user.message.TWriteLogReq;

public class TWriteLog extends TUserCommandBase {

    public TWriteLog() {
    }

    public TWriteLog(TWriteLogArguments arg) {
        super(arg);
    }

    public TWriteLog(RequesterQueue queue) {
        super(queue);
    }

    protected int createMessage(TUserArguments arg) {

        TWriteLogArguments logArgs = (TWriteLogArguments)arg;
        TWriteLogReq msg = new TWriteLogReq();
        msg.setMsgCd(logArgs.getMsgCd());

        // Info is copied only when the operand was given; otherwise the request's info is left
        // unset.
        if (logArgs.hasInfo()) {

            msg.setInfo(logArgs.getInfo());
        }

        setMessage(msg);
        return 0;
    }

    public void createMessage(String msgCd, String info) {
        // Same as the three-argument form, with no exception attached.
        createMessage(msgCd, info, null);
    }

    public void createMessage(String msgCd, String info, Exception ex) {
        TWriteLogReq msg = new TWriteLogReq();
        msg.setMsgCd(msgCd);
        msg.setInfo(info);
        msg.setException(ex);
        setMessage(msg);
    }

    protected int getResult(Object message) {
        return 0;
    }

    public static void main(String[] args) {
        TWriteLogArguments argument = new TWriteLogArguments("JtopWriteLog", args);
        TWriteLog self = null;

        // 引数の処理をする。
        try {
            argument.analyze();
        }
        catch (IllegalArgumentException e) {
            System.out.println(e.getMessage());
            System.out.println(argument);
            argument.usage();
            // A parse error prints the message, the arguments and the usage, then exits with -1
            // before any queue is created.
            System.exit(-1);
        }
        if (argument.isHelp()) {
            argument.usage();
            System.exit(0);
        }
        System.out.println("");
        System.out.println(argument);

        try {
            self = new TWriteLog(argument);
        }
        catch (Exception e) {
            e.printStackTrace();
            System.exit(-1);
        }
        // createMessage and getResult both return 0 here, so the exit status is 0, or -1 when
        // open, send or any step throws.
        System.exit(self.execute());
    }
}
