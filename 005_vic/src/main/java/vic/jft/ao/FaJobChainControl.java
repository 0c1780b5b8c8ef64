/*
 * Runs a job-chain manager inside an AO. faobInit reads the database and sizing settings, opens
 * the shared connection pool and sets the global home and external-file paths. It then recovers
 * pending work and starts the manager on its own thread. faobRecv hands each FmBaseMsg body to the
 * manager inside an AO transaction, then commits the manager, and destroys the AO if either step
 * fails. beginMessage, forwardMessage, commitMessage and rollbackMessage expose the AO transaction
 * and output gate, so a caller can send messages to another AO or to a DB queue within one
 * transaction.
 */
package vic.jft.ao;

import vic.jft.job.FjConstant;
import vic.jft.job.FjDBConnectionPool;
import vic.jft.job.FjJobChainManager;
import vic.jft.message.FmBaseMsg;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.AOName;
import vic.jplan.sys.Sys;
import vic.jplan.util.J2Thread;
import vic.jplan.util.SystemManager;
import vic.jplan.util.TraceLog;

public class FaJobChainControl extends FaAOBase {
	/**
	 * Output gate names; forwardMessage picks one of these two depending on whether the target is
	 * a DB queue or an AO.
	 */
	private final String OUTPUTAOMAIL = "OutputAOMail";
	private final String OUTPUTDBQUEUE = "OutputDBQueue";

	private static final String MAX_THREAD = "MaxThread";
	private static final String DB_CONNECTION = "DBConnectionPool";

	private FjJobChainManager manager = null;
	private boolean isActive = false;
	/**
	 * These defaults of 5 threads and 30 connections stay in force when the AO properties are
	 * absent or cannot be read.
	 */
	private int maxThreadPool = 5;
	private int maxDb = 30;
	private String msgFilePath = null;

	public FaJobChainControl() {
	}

	@Override
	public void faobInit() {
		String dbUrl = getStringAOMProperty("SYS", "DBURL");
		String dbUser = getStringAOMProperty("SYS", "DBUserId");
		String dbPass = getStringAOMProperty("SYS", "DBPassword");

		Integer mx = null;
		// Any exception while reading MaxThread is swallowed, so a bad value silently leaves the
		// default of 5.
		try {
		mx = getNumberAOMProperty("AO", MAX_THREAD);
		if(mx != null)
			maxThreadPool = (int)mx;
		}
		catch(Exception exp) {}

		Integer db = null;
		try {
		db = getNumberAOMProperty("AO", DB_CONNECTION);
		if(db != null)
			maxDb = (int)db;
		}
		catch(Exception exp) {}

		boolean restart = false;
		// If JobChainRecovery is absent, restart stays false when recovery is invoked.
		Boolean jcr = getBooleanAOMProperty("AO", "JobChainRecovery");
		if(jcr != null)
			restart = jcr;

		// A pool failure is only logged, and initialisation continues, so the manager is still
		// created and started.
		try {
			FjDBConnectionPool.initInstance(dbUser, dbPass, dbUrl, maxDb);
		} catch (Exception ex) {
			writeULog("JFTXX002W", ex);
			TraceLog.println(TraceLog.WARNER, "load properties error.", this, ex);
		}

        // With no DomainName property, the lookups below become vic.jft.dir.root,
        // vic.jft.prop.extdir and vic.jft.dir.message.
        String domain = SystemManager.getProperty("DomainName");
        if(domain == null)
        	domain = "jft";
        
        FjConstant.JFT_HOME = SystemManager.getProperty("vic." + domain + ".dir.root");
        FjConstant.EXTERNAL_FILE_DIR = SystemManager.getProperty("vic." + domain + ".prop.extdir");
        
        String aoName = Sys.getAOName().toString();
		
		final String SP = System.getProperty("file.separator");

		msgFilePath = SystemManager.getProperty("vic." + domain + ".dir.message");
		if(msgFilePath != null)
			msgFilePath = msgFilePath.trim();
		// A missing or blank message directory falls back to JFT_HOME followed by the separator
		// and Message.
		if(msgFilePath == null || msgFilePath.length() == 0)
			msgFilePath =  FjConstant.JFT_HOME + SP + "Message";

		manager = new FjJobChainManager(this);
		// Recovery is called before the thread limit is set and before the manager thread is
		// started.
		recovery(restart);

		manager.setMaxThreadPool(maxThreadPool);
		Thread t = Thread.currentThread();

		// The worker thread joins the current thread group and is named from the current thread
		// name and the AO name: thread T in AO A gives "T,A".
		J2Thread thread = new J2Thread(t.getThreadGroup(), manager,
		        t.getName() + "," + aoName);
		thread.start();

		// This flag is set only after the thread has started, so faobRecv drops any message that
		// arrives before this point or after faobStop or faobDestroy.
		isActive = true;
	}

	private void recovery(boolean restart) {
		manager.recovery(restart);
	}

	@Override
	public void faobRecv(AOMessage aoMsg) {
		if(!isActive)
			return;

		begin();

		Object obj = aoMsg.getBody();

		if(!(obj instanceof FmBaseMsg)) {
			writeULog("JFTXX001W", null);
			TraceLog.println(TraceLog.WARNER, "Invalid receive message. " + 
					obj.getClass().getName(), this);
			// A rejected body still commits the transaction begun above, so that transaction is
			// not left open.
			commit();
			return;
		}

		try {
			// メッセージをJobChainManagerへ登録
			FmBaseMsg msg = (FmBaseMsg)obj;
			manager.addMessage(msg);
			// The AO transaction is committed before manager.commit runs. If the manager commit
			// below fails, only the manager is rolled back and the AO commit stands.
			commit();
		} catch (Exception ex) {
			writeULog("JFTJB001W", ex.toString());
			TraceLog.println(TraceLog.WARNER, "addMessage failed.", this, ex);
			// A failed addMessage rolls back both the manager and the AO transaction before
			// destroying the AO.
			manager.rollback();
			rollback();
			destroyAO(ex);
			return;
		}
		
		try {
			manager.commit();
		} catch (Exception ex) {
			writeULog("JFTJB001W", ex.toString());
			TraceLog.println(TraceLog.WARNER, "addMessage tran failed.", this, ex);
			manager.rollback();
			destroyAO(ex);
		}
	}

	@Override
	public void faobStop() {
		isActive = false;
		destroyAO(null);
	}

	@Override
	public void faobDestroy() {
		isActive = false;
		// The manager is null if faobInit never reached its creation.
		if(manager != null) {
			manager.rollback();
			manager.destroy();
		}
	}

	@Override
	public void faobPropertiesChanged(AOMProperty[] aoPpty) {
		int count = aoPpty.length;
		AOMProperty p = null;
		String propName;
		String value;

		for(int i=0; i<count; i++) {
			propName = aoPpty[i].getPropertyName();
			// If parsing fails, the previous maxThreadPool is kept, but it is still written back
			// to the property and the manager.
			if(MAX_THREAD.equals(propName)) {
				value = aoPpty[i].getStringValue();
				if((value != null) &&(value.trim().length() != 0)) {
					try {
						maxThreadPool = Integer.parseInt(value);
						TraceLog.println(TraceLog.INFORMATION, "MaxThread changed to " + maxThreadPool, this);
					} catch(Exception ex) {
						writeULog("JFTJB011W", "MaxThread = " + value);
						ex.printStackTrace();
					}

					p = getProperty(MAX_THREAD);
					p.setProperty(maxThreadPool);
					manager.setMaxThreadPool(maxThreadPool);
				}
			}
			else if(DB_CONNECTION.equals(propName)) {
				value = aoPpty[i].getStringValue();
				if((value != null) && (value.trim().length() != 0)) {
					try {
						maxDb = Integer.parseInt(value);
						TraceLog.println(TraceLog.INFORMATION, "DBConnectionPool changed to " + maxDb, this);						
					}catch(Exception ex) {
						writeULog("JFTJB011W", "DBConnectionPool = " + value);
						ex.printStackTrace();
					}
					
					p = getProperty(DB_CONNECTION);
					p.setProperty(maxDb);
				}
			}
		}
	}

	public String getMsgDirPath() {
		return msgFilePath;
	}

	public void beginMessage() {
		begin();
	}

	public void forwardMessage(FmBaseMsg msg, String sendTo, boolean isDBQueue) throws Exception {
		// The output gate is created lazily on the first forward.
		if(output == null)
			createOutputGate();

		// A DB queue destination is passed to the gate as a plain string, while an AO destination
		// is wrapped in an AOName.
		if(isDBQueue) {
			output.add(OUTPUTDBQUEUE, sendTo, 1);
			sendMessage(OUTPUTDBQUEUE, msg);
		}
		else {
			AOName aoName = new AOName(sendTo);
			output.add(OUTPUTAOMAIL, aoName, 1);
			sendMessage(OUTPUTAOMAIL, msg);
		}
	}

	public void commitMessage() {
		commit(TX_NRM);
		TraceLog.println(TraceLog.INFORMATION, "Message sent.", this);
	}

	public void rollbackMessage() {
		rollback(TX_NRM);
	}
}
