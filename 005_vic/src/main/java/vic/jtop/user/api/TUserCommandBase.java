/*
 * Base for user commands that send one message to a server through an RMI requester queue and turn
 * the reply into an exit code. The constructor picks the queue target from -url or a default, and
 * the user name from -user. A subclass builds the payload in createMessage and interprets the
 * reply in getResult. execute runs the whole round trip, while send only opens and sends. The
 * request and the reply share the single queMsg field, which each send replaces with the server's
 * answer.
 */
package vic.jtop.user.api;

import vic.jplan.queue.AlreadyOpenedException;
import vic.jplan.queue.CloseQueueException;
import vic.jplan.queue.RequesterQueue;
import vic.jplan.queue.RmiURL;
import vic.jplan.util.RemoteDException;
import vic.jplan.util.command.CommandBase;
import vic.jtop.message.TQueMsg;

public abstract class TUserCommandBase extends CommandBase {

    /**
     * Target used when -url is absent, and by the no-argument constructor.
     */
    private static final String URL = "rmi://:1099/UserQue";

    private RequesterQueue queue = null;

    /**
     * Carries the user name and payload out; after a send it holds the reply, so getMessage then
     * returns the reply payload.
     */
    private TQueMsg queMsg = new TQueMsg();


    public TUserCommandBase(TUserArguments arg) {
        super(arg);

        if (arg.hasRmiURL()) {
            queue = new RequesterQueue(new RmiURL(arg.getRmiURL()));
        }
        else {
            queue = new RequesterQueue(new RmiURL(URL));
        }

        if (arg.hasUserName()) {
            setUserName(arg.getUserName());
        }
    }

    public TUserCommandBase() {
        queue = new RequesterQueue(new RmiURL(URL));
    }


    /**
     * The given queue is used as is, and no user name is set.
     */
    public TUserCommandBase(RequesterQueue queue) {
        this.queue = queue;
    }


    public void setUserName(String userName) {
        queMsg.setUserName(userName);
    }


    public String getUserName() {
        return queMsg.getUserName();
    }


    public void setMessage(Object message) {
        queMsg.setMsg(message);
    }


    public Object getMessage() {
        return queMsg.getMsg();
    }


    /**
     * Steps run in order: build, open, send, read result, close. The first nonzero code is
     * returned at once, and a queue opened here is closed first. Any exception gives -1.
     */
    public int execute() {
        int rtn = 0;
        boolean opened = false;

        try {
            // The cast needs TUserArguments or a subclass; a ClassCastException is caught below
            // and gives -1.
            rtn = createMessage((TUserArguments)argument);
            if (rtn != 0) {
                return rtn;
            }

            rtn = openQueue();
            if (rtn != 0) {
                return rtn;
            }
            // Set only once open succeeds, so the finally block closes the queue whenever send or
            // getResult fails or throws.
            opened = true;

            rtn = sendQueue();
            if (rtn != 0) {
                return rtn;
            }

            rtn = getResult();
            if (rtn != 0) {
                return rtn;
            }

            // Cleared before the explicit close so finally does not close twice. closeQueue's
            // result is ignored, so a failed close still returns 0.
            opened = false;
            closeQueue();
            return rtn;
        }
        catch (Exception e) {
            e.printStackTrace();
            rtn = -1;
        }
        finally {
            if (opened) {
                closeQueue();
            }
        }

        return rtn;
    }


    protected abstract int createMessage(TUserArguments arg);


    private int openQueue() {
        try {
            queue.open();
        }
        catch (AlreadyOpenedException e) {
            // An already open queue, for example one opened by send(), counts as success and is
            // reused.
            return 0;
        }
        catch (RemoteDException e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }


    private int sendQueue() {
        try {
            // The returned object replaces queMsg, so the request is no longer held after this
            // call.
            queMsg = (TQueMsg)queue.sendMessage(queMsg);
        }
        catch (RemoteDException e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }


    /**
     * 서버에 큐를 보낸다.(Mainメソッドを使用しない場合に使用する)。
     */
    public void send() throws RemoteDException {
        // An already open queue is reused; a failed open is thrown to the caller.
        try {
            queue.open();
        }
        catch (AlreadyOpenedException e) {
        }
        queMsg = (TQueMsg)queue.sendMessage(queMsg);
    }


    /**
     * Passes the payload currently in queMsg, which is the reply after a send, to the subclass.
     */
    public int getResult() {
        return getResult(getMessage());
    }


    protected abstract int getResult(Object message);


    /**
     * Returns -1 on CloseQueueException, but both callers ignore the value.
     */
    private int closeQueue() {
        try {
            queue.close();
        }
        catch (CloseQueueException e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    /**
     * Closes a queue that is still open, such as one opened by send(). Exceptions from
     * super.finalize() are swallowed.
     */
    public void finalize() {
        closeQueue();
        queue = null;
        queMsg = null;
        try {
            super.finalize();
        }
        catch (Throwable e) {
        }
    }
}
