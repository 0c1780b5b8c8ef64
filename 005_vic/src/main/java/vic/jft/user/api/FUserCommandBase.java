package vic.jft.user.api;

import java.io.IOException;

import vic.jft.tool.JftPropertiesFile;
import vic.jplan.queue.AlreadyOpenedException;
import vic.jplan.queue.CloseQueueException;
import vic.jplan.queue.RequesterQueue;
import vic.jplan.queue.RmiURL;
import vic.jplan.util.RemoteDException;
import vic.jplan.util.command.CommandBase;
import vic.jtop.message.TQueMsg;

/**
 * Base for user commands that send one TQueMsg over an RMI RequesterQueue and read the reply.
 * Subclasses build the message and judge the result.
 */
public abstract class FUserCommandBase extends CommandBase{
	private String URL = "rmi://:1099/UserQue";

	/** member object */
	private RequesterQueue queue = null;
	private TQueMsg queMsg = new TQueMsg();

	public FUserCommandBase(FUserArguments arg){
		super(arg);
		// An explicit -url wins. Otherwise the URL comes from the properties, for the -domain
		// domain when one is given.
		if(arg.hasRmiURL()){
			queue = new RequesterQueue(new RmiURL(arg.getRmiURL()));
		}else{
			JftPropertiesFile jpf = null;
			try {
				jpf = new JftPropertiesFile();
			} catch (IOException ioe) {
				System.out.println(ioe.getMessage());
				System.out.println(argument);
				argument.usage();
				// Exits when the properties cannot be read, so jpf is not null below.
				System.exit(-1);
			}

			if(arg.hasDomain()){
				jpf.setDomainName(arg.getDomain());
			}

			// get RMI URL from the properties ( log URL for JftWriteLog )
			String rmiURL;
			// JftWriteLog reads "log"/"url" and falls back to its own queue. Other commands read
			// "rmi"/"url" and keep the UserQue default when it is unset.
			if ("JftWriteLog".equals(arg.getCommandName())) {
				rmiURL = jpf.get("log","url");		// log RMI URL
				if(rmiURL == null){
					rmiURL = "rmi://:1099/WriteLogQue";
				}
			} else {
				rmiURL = jpf.get("rmi","url");
			}
			if(rmiURL != null){
				URL = rmiURL;
			}
			queue = new RequesterQueue(new RmiURL(URL));
		}
		if( arg.hasUserName() ){
			setUserName(arg.getUserName());
		}
	}

	/** constructor with no argument */
	public FUserCommandBase(){
		queue = new RequesterQueue(new RmiURL(URL));
	}

	/** constructor for RequesterQueue
	 *  @param queue
	 */
	public FUserCommandBase(RequesterQueue queue){
		this.queue = queue;
	}

	/** set user name
	 *  @param userName
	 */
	public void setUserName(String userName){
		queMsg.setUserName(userName);
	}

	public String getUserName(){
		return queMsg.getUserName();
	}

	public void setMessage(Object message){
		queMsg.setMsg(message);
	}

	public Object getMessage(){
		return queMsg.getMsg();
	}

	/**
	 * Steps run in order and stop at the first non-zero code. A queue opened here is closed
	 * before execute returns.
	 */
	public int execute( ) {
		int rtn = 0;
		boolean opened = false;
		try {
			if((rtn = createMessage((FUserArguments)argument)) != 0){
				return rtn;
			}
			if((rtn = openQueue()) != 0){
				return rtn;
			}
			opened = true;
			if((rtn = sendQueue()) != 0){
				return rtn;
			}
			if((rtn = getResult()) != 0){
				return rtn;
			}
			opened = false;
			closeQueue();
			return rtn;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			if(opened){
				closeQueue();
			}
		}
	}

	protected abstract int createMessage(FUserArguments arg);

	private int openQueue(){
		try {
			queue.open();
		} catch( AlreadyOpenedException e1 ) {
			return 0;
		} catch( RemoteDException e2 ) {
			e2.printStackTrace();
			return -1;
		}
		return 0;
	}

	private int sendQueue(){
		try{
			// The reply replaces queMsg, so getMessage returns the response after sending.
			queMsg = (TQueMsg)queue.sendMessage(queMsg);
		}catch(RemoteDException e ){
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	/** queue open and message send */
	public void send()
		throws RemoteDException
	{
		// An already open queue is reused; open and send failures are thrown to the caller.
		try {
			queue.open();
		} catch( AlreadyOpenedException e1 ) {
		}
		queMsg = (TQueMsg)queue.sendMessage(queMsg);
	}

	/** get result
	 *  @return result code
	 */
	public int getResult(){
		return getResult(getMessage());
	}

	/** relay with getResult()
	 *  @param message result message
	 */
	protected abstract int getResult(Object message);

	private int closeQueue( ){
		try {
			queue.close();
		} catch (CloseQueueException e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	/**
	 * This may close a queue that execute has already closed.
	 */
	public void finalize(){
		closeQueue();
		queue = null;
		queMsg = null;
		try{
			super.finalize();
		}catch(Throwable e){}
	}
}
