/*
 * Receives monitor messages from an RMI server queue, writes an operation log for selected message
 * types inside a transaction, and passes each message to a subclass hook. faobInit reads the
 * RMIQueueUrl property, opens a ServerQueue with this object as listener and then calls moniInit.
 * Each receiveMessage call stores the queue message and its inner monitor message in fields. The
 * logging helpers and getUserName read those fields, so they work only after a message has been
 * stored. faobRecv passes AO messages to moniRecv and destroys the AO once the system is stopping.
 */
package vic.jft.ao;

import java.io.NotSerializableException;
import java.rmi.registry.LocateRegistry;
import java.util.Enumeration;
import java.util.NoSuchElementException;

import vic.jft.db.FdJFTBasicTable;
import vic.jft.message.FmBusiDayChgMsg;
import vic.jft.message.FmBusiStatusChangeMsg;
import vic.jft.message.FmComInterruptMultiMsg;
import vic.jft.message.FmCycMngRequestMsg;
import vic.jft.message.FmDeviceGrpStatusChangeMsg;
import vic.jft.message.FmDeviceStatusChangeMsg;
import vic.jft.message.FmForwardRequestMsg;
import vic.jft.message.FmJftMainteMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmJftMonitorQueMsg;
import vic.jft.message.FmLogSrvcReq;
import vic.jft.message.FmPortStatusChangeMsg;
import vic.jft.message.FmSHFileRequestMsg;
import vic.jft.message.FmSHFileResRegMsg;
import vic.jft.message.FmSSijiRequestMsg;
import vic.jft.message.FmSimeRequestMsg;
import vic.jft.message.FmTermStatusChangeMsg;
import vic.jft.message.info.FmiOpeLogInfo;
import vic.jft.resource.FrRes;
import vic.jplan.apbase.AOGateException;
import vic.jplan.apbase.AOMessage;
import vic.jplan.apbase.RecipientNotFoundException;
import vic.jplan.queue.AlreadyUsedException;
import vic.jplan.queue.InvocationException;
import vic.jplan.queue.QueueMessage;
import vic.jplan.queue.RmiURL;
import vic.jplan.queue.ServerListener;
import vic.jplan.queue.ServerQueue;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.AOName;
import vic.jplan.sys.Sys;

/**
 * メッセージ受信AO
 */
abstract public class FaMoniAoBase extends FaAOBase implements ServerListener {

    /**
     * Name of the log AO, read once per instance from the ao.System resource; operation logs are
     * sent to it, and it is named in the error text when logging fails.
     */
    private final String LOGAO = FrRes.getValue( "ao.System", "LOGAO" );

	private FmJftMonitorQueMsg queMsg;
	private FmJftMonitorMsg moniMsg;
	private ServerQueue srvQue;
	/**
	 * When true, enables console tracing in log and creates an RMI registry on port 7777 during
	 * init; both are skipped while it is false.
	 */
	private boolean debugSw = false;
	/**
	 * Placed after the command name and after the key info in every string built by createKeyInfo.
	 */
	private final String SEPARATOR = ",";

	public void faobInit() {
		log("init");

		if(debugSw){
			try{
				LocateRegistry.createRegistry(7777);
			}catch(Exception e){log("create Reg error "+e);}
		}
		String urlprop = null;
		// A missing queue URL property writes a user log and destroys the AO.
		if(( urlprop = getStringAOMProperty("AO", "RMIQueueUrl") ) == null){
			log("RMIServerUrl Property is null");
			writeULog("JFTXX990E", FrRes.getValue("ao.System", "PROPERTY_ERR"), (Exception)null);
			destroyAO((Exception)null);
		}
		RmiURL ru = new RmiURL("rmi://"+urlprop);
		log("RmiURL rmi://"+urlprop);
		// Sets the standard RMI hostname property to the queue URL's host, so stubs exported by
		// this JVM advertise that host.
		System.setProperty("java.rmi.server.hostname", ru.getHost());
		srvQue = new ServerQueue(ru,this);
		try{
			srvQue.open();
		}catch(AlreadyUsedException aue){
			try{
				srvQue.close();
			}catch(Exception ce){System.out.println("Que Close error "+ce);}
			try{
				srvQue.open();
			}catch(Exception e){
				log("Que Open error "+e);
				FrRes frS = FrRes.get("ao.System");
				writeULog("JFTXX990E", frS.getValue("SERVER_QUE_OPEN_ERR"), e);
				destroyAO(e);
			}
		}catch(Exception e){
			log("Que Open error "+e);
			FrRes frS = FrRes.get("ao.System");
			writeULog("JFTXX990E", frS.getValue("SERVER_QUE_OPEN_ERR"), e);
			destroyAO(e);
		}
		// The subclass hook runs last, after the queue open has been attempted.
		moniInit();
	}

	public abstract void moniInit();

	public void faobRecv(AOMessage msg) {
		log("recv");
		moniRecv(msg);
		// The stop check runs after the subclass has handled the message, so the current message
		// is still processed.
		if (Sys.isOnStopping()) {
			destroyAO((Exception)null);
		}
	}

	public abstract void moniRecv(AOMessage msg);

	public void faobPropertiesChanged(AOMProperty[] properties) {
		log("prop");
	}

	public void faobStop() {
		log("stop");
		destroyAO((Exception)null);
	}

	public void faobDestroy() {
		log("destroy");
		try{
			if(srvQue != null){
				srvQue.close();
			}
		}catch(Exception e){
			System.out.println("Que Close error "+e);
		}
	}

	/**
	 * Returns the same message object it received. A failed cast to the monitor queue type is a
	 * RuntimeException, so it reaches the outer catch, is logged under JFTXX991E and rethrown.
	 */
	public QueueMessage receiveMessage(QueueMessage cm) throws InvocationException {

		try {
			setQueMsg ( (FmJftMonitorQueMsg)cm);
			setMoniMsg ( (FmJftMonitorMsg)getQueMsg().getMonitorMsg() );			
			// The transaction is committed only if the operation log succeeds; any exception while
			// logging causes a rollback instead.
			begin();
			try {
				// 運用ログ
				outOpeLog();

				// 運用ログ & 監視送信可能な業務はTransaction Commit
				commit();
			}
			// Log出力失敗
			catch (Exception e) {
                // Takes the first recipient registered for the log AO, for use in the error text;
                // with no recipient, pName stays null and string concatenation prints it as
                // "null".
                Enumeration recipients = output.getRecipients( LOGAO );
                String pName = null;
                try{
                    pName = ((AOName)recipients.nextElement()).toString();
                }catch(NoSuchElementException nsee){
                    pName = null;
                }
				// With no recipient, the key info starts with the log AO name followed by
				// "(null)", then the separator and the resolved command name.
				writeMULog("JFTUX003E",LOGAO + "(" + pName + ")"+ SEPARATOR + FrRes.getValue("message.LocalStrings",getMoniMsg().getCommand()), e);
				System.out.println("Operation LOG : [User]"+getUserName() + "[Command]" + FrRes.getValue("message.LocalStrings",getMoniMsg().getCommand()) + "[Detail]" + getMoniMsg().toString());
				rollback();
			}

			// Codes JFTUX001I and JFTUX002I are written before and after the subclass hook,
			// whether the operation log was committed or rolled back.
			writeMDLog("JFTUX001I",getUserName(),(Exception)null);
			moniMsgRecved(getMoniMsg());
			getMoniMsg().setTimeStamp("yyyyMMddHHmmss");

			writeMDLog("JFTUX002I",getUserName(),(Exception)null);
		}catch(RuntimeException re){
			writeULog("JFTXX991E","USER:"+getUserName(),re);
			throw re;
		}
		return cm;
    }

	public abstract void moniMsgRecved(FmJftMonitorMsg moniMsg);

	public void setQueMsg(FmJftMonitorQueMsg queMsg){this.queMsg = queMsg;}
	public FmJftMonitorQueMsg getQueMsg(){return queMsg;}
	public void setMoniMsg(FmJftMonitorMsg moniMsg){this.moniMsg = moniMsg;}
	public FmJftMonitorMsg getMoniMsg(){return moniMsg;}

	/**
	 * Throws NullPointerException if called before any queue message has been stored.
	 */
	public String getUserName(){return queMsg.getUserName();}

	/**
	 * For maintenance messages, the key info is prefixed with the resolved maintenance name; other
	 * messages get only the command name.
	 */
	public void writeMDLog(String code, String keyInfo, Exception ex){

		FmJftMonitorMsg msg = getMoniMsg();
		if( msg instanceof FmJftMainteMsg ){
			log("LOG : "+createKeyInfo(FrRes.getValue("message.LocalStrings",((FmJftMainteMsg)msg).getMainteName()),keyInfo));
			writeDLog(code, createKeyInfo(FrRes.getValue("message.LocalStrings",((FmJftMainteMsg)msg).getMainteName()),keyInfo), ex);
			
		} else {
			log("LOG : "+createKeyInfo(null,keyInfo));
			writeDLog(code, createKeyInfo(null,keyInfo), ex);
		}
	}

	/**
	 * Same as the exception form, but passes a table to writeDLog and no exception.
	 */
	public void writeMDLog(String code, String keyInfo, FdJFTBasicTable table){			
		FmJftMonitorMsg msg = getMoniMsg();
		if( msg instanceof FmJftMainteMsg ){
			log("LOG : "+createKeyInfo(FrRes.getValue("message.LocalStrings",((FmJftMainteMsg)msg).getMainteName()),keyInfo));
			writeDLog(code, createKeyInfo(FrRes.getValue("message.LocalStrings",((FmJftMainteMsg)msg).getMainteName()),keyInfo), null, table);
		}else{
			log("LOG : "+createKeyInfo(null,keyInfo));
			writeDLog(code, createKeyInfo(null,keyInfo), null, table);
		}
	}

	/**
	 * User-log form of writeMDLog; it chooses the prefix in the same way and writes through
	 * writeULog.
	 */
	public void writeMULog(String code, String keyInfo, Exception ex){
		FmJftMonitorMsg msg = getMoniMsg();
		if( getMoniMsg() instanceof FmJftMainteMsg ){
			log("LOG : "+createKeyInfo(FrRes.getValue("message.LocalStrings",((FmJftMainteMsg)msg).getMainteName()),keyInfo));
			writeULog(code, createKeyInfo(FrRes.getValue("message.LocalStrings",((FmJftMainteMsg)msg).getMainteName()),keyInfo), ex);
		}else{
			log("LOG : "+createKeyInfo(null,keyInfo));
			writeULog(code, createKeyInfo(null,keyInfo), ex);
		}
	}

	public void writeMULog(String code, String keyInfo, FdJFTBasicTable table){
		FmJftMonitorMsg msg = getMoniMsg();
		if(msg  instanceof FmJftMainteMsg){
			log("LOG : "+createKeyInfo(FrRes.getValue("message.LocalStrings",((FmJftMainteMsg)msg).getMainteName()),keyInfo));
			writeULog(code, createKeyInfo(FrRes.getValue("message.LocalStrings",((FmJftMainteMsg)msg).getMainteName()),keyInfo), null, table);
		}else{
			log("LOG : "+createKeyInfo(null,keyInfo));
			writeULog(code, createKeyInfo(null,keyInfo), null, table);
		}
	}

	/**
	 * If the command resolves to C, prefix P with key K gives "P C,K,", and a null key gives "P
	 * C,". A null prefix drops the "P " part.
	 */
	private String createKeyInfo(String cmdPrefix, String keyInfo){
		String command = cmdPrefix==null ? FrRes.getValue("message.LocalStrings",getMoniMsg().getCommand()) : cmdPrefix+" "+FrRes.getValue("message.LocalStrings",getMoniMsg().getCommand());
		return keyInfo == null ? command + SEPARATOR : command+SEPARATOR+keyInfo+SEPARATOR;
	}

    private void outOpeLog()
      throws AOGateException, RecipientNotFoundException, NotSerializableException {
        // Message types that need no operation log send nothing, and the caller still commits.
        if (! isOutOpeLog()) { return; }
        FrRes fr = FrRes.get("message.LocalStrings");
        log("[User]"+getUserName() + "[Command]" + fr.getValue(getMoniMsg().getCommand()) + "[Detail]" + getMoniMsg().toString());
        FmiOpeLogInfo oli = new FmiOpeLogInfo( "HH:mm:ss",
          getUserName(),
          fr.getValue(getMoniMsg().getCommand()),
          getMoniMsg().toString() );
        // Any send exception propagates to receiveMessage, which logs it and rolls back.
        FmLogSrvcReq lsr = new FmLogSrvcReq("OperationLog", oli);
        output.send(LOGAO, new AOMessage(lsr));
    }

    /**
     * True for the listed status, file, forward, day-change and request message types, and for
     * maintenance messages whose command is not "REFER". All other messages return false.
     */
    private boolean isOutOpeLog() {
		FmJftMonitorMsg msg = getMoniMsg();
		// 以下のメッセージは運用ログ対象
		if (  (msg instanceof FmBusiStatusChangeMsg)      ||
			  (msg instanceof FmSHFileRequestMsg )        || 
			  (msg instanceof FmTermStatusChangeMsg)      ||
			  (msg instanceof FmDeviceGrpStatusChangeMsg) ||
			  (msg instanceof FmDeviceStatusChangeMsg)    ||
			  (msg instanceof FmPortStatusChangeMsg)      ||
			  (msg instanceof FmForwardRequestMsg)        ||
			  (msg instanceof FmBusiDayChgMsg)            ||
			  (msg instanceof FmSimeRequestMsg)           ||
			  (msg instanceof FmSHFileResRegMsg)      ||
			  (msg instanceof FmSSijiRequestMsg)      ||
			  (msg instanceof FmCycMngRequestMsg)  ||
			  (msg instanceof FmComInterruptMultiMsg) )
			return true;
		
		// 上記以外はメンテナンスかつ検索以外のもの
		if (  msg instanceof FmJftMainteMsg &&
		      (!msg.getCommand().equals("REFER"))) return true;

		// 上記以外は対象外
		return false;
	}
	/**
	 * Traces go to Sys.println only while debugSw is true.
	 */
	public void log(String logmsg){
		if(debugSw)Sys.println("Ao :"+logmsg);
	}
}
