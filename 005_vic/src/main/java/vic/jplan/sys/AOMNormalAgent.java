/*
 * Runs an agent process that reads AGENT.def, registers with one of two MA addresses over an
 * AOMChannel, and then serves AOMServer add, update, remove, start and stop requests. begin()
 * picks a begin_<ClusterType> method by reflection. In the default flow the agent may first stay
 * in standby, health-checking a mirror peer over an N_CHECK channel until that peer fails, and
 * then asks the MA to move it to service mode and opens the N_AGENT socket control. MA calls other
 * than the registration check go through callMA under MAAccessLock. The shutdown paths share the
 * isExit flag in exit_0 and end the JVM from ExitThread.
 */
package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jplan.protect.app.ExpiredListener;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

final class AOMNormalAgent implements ExpiredListener
{
	/**
	 * Values the ClusterType property may take besides the default "AOM"; the constructor stops
	 * the process for any other value.
	 */
	private static final String[] ClusterTypes = { "compaq_CoStandbyServer" };

    /**
     * Seconds between full passes over both MA addresses when neither can be used; connectToMA
     * sleeps openRetryTimer*1000, so 30 gives 30000 ms.
     */
    private int openRetryTimer = 30;		//MASTER AGENT CONNECT RETRY TIMER(in seconds)

    AOMChannel m_agent = null;		//MASTER AGENT CHANNEL

    /**
     * callMA sets this to null before each attempt and stores the failure when a call ends without
     * a result. Callers such as resetAOMServers, removeAOMServer and addAOMServer read it straight
     * after callMA to tell a failed call from a null reply.
     */
    Exception MAException = null;	//ACCESS MA ERROR

    AOMInetAddress m_agent_addr = null;	//MASTER AGENT INET ADDRESS

    /**
     * After the constructor, each holds "host:port". After a successful connect, connectToMA swaps
     * them when needed so that the MA in use sits in ma_addr2. The next reconnect therefore tries
     * the other MA first.
     */
    private String ma_addr1;				//MASTER AGENT ADDRESS LIST
    private String ma_addr2;

	private String mirror_local;		//MIRROR INFORMATION
	private String mirror_remote;
	private String mirror_ip;
	private String def_dir;

	/**
	 * Filled by the first "getPingAddress" reply on the mirror channel. While it is null, a failed
	 * health check skips pingMirror and the agent takes over service mode.
	 */
	private AOMInetAddress pingAddr = null;
    private AOMAgentProperty ap = null;		//AOM AGENT PROPERTY
    private AOMSocketControl sc = null;		//AOM SOCKET CONTROL

    private boolean isExit = false;
    private boolean isRemove = false;
    private boolean isShutdown = false;
    private int FileHoldDays = 5;			//RESOURCE CLEANUP THREAD RULE DAYS
    /**
     * Milliseconds. The property is read in seconds, so MasterAgentAccessTimeout=60 gives 60000.
     */
    private int MATimeout = 180000;			//MASTER AGENT CALL TIMEOUT
    private int pingTimeout = 30000;		//MIRROR NA PING TIMEOUT
    private int HealthCheckCount = 0;			//HEALTH CHECK COUNT
    private int HealthResponseTime = 0;		//HEALTH CHECK CALL RESPONSE TIME
    private int HealthResponseTimeMAX = 0;	//HEALTH CHECK CALL RESPONSE TIME MAX
    /**
     * Progress code for the standby loop. getMirrorInfo maps 0 to 5 to text, and any other value
     * shows as empty.
     */
    private int HealthCheckStatus = 0;
    private String MirrorInfo = null;		//MIRROR AGENT INFO MESSAGE
    /**
     * stopMirror, removeMirror, remove and moveToStandby act only when this equals "ACTIVE".
     */
    private String MirrorStatus = "";		//MIRROR AGENT STATUS

    private String Status = "PASSIVE";			//NA STATUS
    private String StartTime = null;	//NA START TIME
    private int healthCheckTimer = 30000;			//HEALTH CHECK INTERVAL
    private int healthCheckTimeout = 3 * 60 * 1000;	//HEALTH CHECK TIMEOUT

    private AOMNALoadThread nal = null;		//RESOURCE CLEANUP THREAD
	private Properties agprop;				//AGENT.def PROPERTIES
    private int openTimeout = 180000;		//OPEN CONNECTION TIMEOUT
    private AOMChannel ch = null;			//HEALTH CHECK CHANNEL
    private String currentMA = "";			//CURRENT USED MASTER AGENT
    private long UsedMemory;

    private String ClusterType = "AOM";

    private boolean maConncetFirst = true;
    /**
     * Serialises use of m_agent. callMA holds it for the whole call-and-reconnect loop, and the
     * no-argument connectToMA takes it as well.
     */
    private Object MAAccessLock = new Object();

    private static final String defaultJcmd
    	= AOMOSType.isUNIX()? "java" : "Jcmds.exe";

    public static final int defaultHCT	=  30000;	//HEALTH CHECK RETRY TIMER(in mSeconds)
    public static final int defaultHCTO	= 180000;	//HEALTH CHECK TIMEOUT(in mSeconds)
    public static final int defaultFHD	= 5;		//RESOURCE CLEANUP THREAD RULE DAYS
    public static final int defaultOTO	= 180000;
    public static final int defaultPTO	= 30000;
    public static boolean onlyContainer = false;
    public static String JcmdName = null;

    @Override
	public void expire() {
        TraceLog.println(TraceLog.FATAL, "The trial period is over.", null);
    	exit(9);
	}
    @Override
	public void warnExpire(int days) {
        TraceLog.println(
            TraceLog.WARNER, "The trial period remains " + days + " days.", null);
	}

    /**
     * Loads AGENT.def and validates it, ending the JVM with ERROR_EXIT_CODE on a missing or
     * unreadable file, an unsupported ClusterType, an unusable define directory, or an absent or
     * empty MA address. Timing properties are given in seconds and stored in milliseconds, and
     * each one that cannot be parsed falls back to its default.
     */
    AOMNormalAgent() {
    	AOMOSType.getOSType();

		//SETUP CONTROL DIR.
		new File("na_batch").mkdir();
		new File("na_tmp").mkdir();

		//GET SETUP INFORMATION
		File f = new File("AGENT.def");
		if (!f.exists()) {
		    AOM.trace(AOM.FATAL, null,
		        "not found AGENT.def property file.");
			System.exit(AOM.ERROR_EXIT_CODE);
		}
		agprop = new Properties();

		FileInputStream defStream;
		try {
			defStream = new FileInputStream(f);
			agprop.load(defStream);
		} catch(Exception e) {
		    AOM.trace(AOM.FATAL, e,
		        "can not load AGENT.def property file.");
			System.exit(AOM.ERROR_EXIT_CODE);
		    return;
		}

		ma_addr1 = agprop.getProperty("MasterAgentIPAddress_1");
		ma_addr2 = agprop.getProperty("MasterAgentIPAddress_2");
		def_dir	 = agprop.getProperty("AOMServerDefineDirectory");	//read only.
    	ClusterType = agprop.getProperty("ClusterType");
    	if (ClusterType != null) {
    		boolean have = false;
    		for(int i = 0; i < ClusterTypes.length; i++) {
    			if (ClusterTypes[i].equals(ClusterType)) {
    				have = true;
    				break;
    			}
    		}
    		if (!have) {
    		    AOM.trace(AOM.FATAL, null,
    		        "cluster type " + ClusterType + " is not supported.");
    			System.exit(AOM.ERROR_EXIT_CODE);
    		}
    	} else {
    		ClusterType = "AOM";
    	}
		if (def_dir==null || def_dir.equals("")) {
		    AOM.trace(AOM.FATAL, null,
		        "no define AOMServerDefineDirectory in property file.");
			System.exit(AOM.ERROR_EXIT_CODE);
		}
		// Rewrites the slash-separated path with the platform separator before it is checked or
		// created.
		def_dir = resolveDir(def_dir);
		File fdef = new File(def_dir);
		if (fdef.isDirectory() == false) {
	        if (fdef.mkdir() == false){
			    AOM.trace(AOM.FATAL, null,
			        "can not create " + def_dir + " directory.");
				System.exit(AOM.ERROR_EXIT_CODE);
	        }
		}
		else if (fdef.canRead()==false || fdef.canWrite()==false) {
			// Builds a permission marker for the log message; a readable but unwritable directory
			// gives "[r-]".
			String perm = "[";
			if (fdef.canRead()) {
				perm += "r";
			} else {
				perm += "-";
			}
			if (fdef.canWrite()) {
				perm += "w";
			} else {
				perm += "-";
			}
			perm += "]";
		    AOM.trace(AOM.FATAL, null,
		        "can not access " + def_dir + ". " + perm);
			System.exit(AOM.ERROR_EXIT_CODE);
		}

		//CHECK SETUP INFORMATION
		if (ma_addr1==null || ma_addr2==null) {
		    AOM.trace(AOM.FATAL, null,
		        "AGENT.def property file property error.");
			System.exit(AOM.ERROR_EXIT_CODE);
		}
		if (ma_addr1.equals("")) {
		    AOM.trace(AOM.FATAL, null,
		        "no define MasterAgentIPAddress_1 in property file.");
			System.exit(AOM.ERROR_EXIT_CODE);
		}
		if (ma_addr2.equals("")) {
		    AOM.trace(AOM.FATAL, null,
		        "no define MasterAgentIPAddress_2 in property file.");
			System.exit(AOM.ERROR_EXIT_CODE);
		}
		// The port is appended here, so the plain value "host" becomes "host:" followed by
		// AOM_MASTER_AGENT_PORT. changeProperties relies on the same form when it compares
		// addresses.
		ma_addr1 += ":"+Integer.toString(AOM.AOM_MASTER_AGENT_PORT);
		ma_addr2 += ":"+Integer.toString(AOM.AOM_MASTER_AGENT_PORT);

		//GET RESOURCE CLEANUP THREAD PROPERTY
		String Days = agprop.getProperty("FileHoldDays");
		if (Days != null) {
			try {
				FileHoldDays = Integer.parseInt(Days);
			} catch(Exception e) {
				FileHoldDays = 5;
			}
		}
		// Values below 5, including negatives and zero, are raised to 5; for example,
		// FileHoldDays=2 becomes 5.
		if (FileHoldDays < 5) {
			FileHoldDays = 5;
		}

		//GET MASTER AGENT PROPERTY
		String timeout = agprop.getProperty("MasterAgentAccessTimeout");
		if (timeout != null) {
			try {
				MATimeout = Integer.parseInt(timeout) * 1000;
			} catch(Exception e) {
				MATimeout = defaultHCTO;
			}
		}

		//GET HEALTH CHECK PROPERTY
		String Timer = agprop.getProperty("HealthCheckTimer");
		if (Timer != null) {
			try {
				healthCheckTimer = Integer.parseInt(Timer) * 1000;
			} catch(Exception e) {
				healthCheckTimer = defaultHCT;
			}
		}
		String Timeout = agprop.getProperty("HealthCheckTimeout");
		if (Timeout != null) {
			try {
				healthCheckTimeout = Integer.parseInt(Timeout) * 1000;
			} catch(Exception e) {
				healthCheckTimeout = defaultHCTO;
			}
		}
		Timeout = agprop.getProperty("MirrorPingTimeout");
		if (Timeout != null) {
			try {
				pingTimeout = Integer.parseInt(Timeout) * 1000;
			} catch(Exception e) {
				pingTimeout = defaultPTO;
			}
		}

		//GET AOM CONFIG PROPERTY
		String onlyC = agprop.getProperty("onlyContainer");
		if (onlyC != null) {
			// Boolean.valueOf is true only for "true" in any letter case; any other text sets the
			// flag to false.
			onlyContainer = Boolean.valueOf(onlyC).booleanValue();
		}

		//GET JCMD CONFIG PROPERTY
		JcmdName = agprop.getProperty("JcmdExeName");
		// A missing or empty JcmdExeName falls back to "java" on UNIX and to "Jcmds.exe"
		// otherwise.
		if (JcmdName == null) {
			JcmdName = defaultJcmd;
		} else if (JcmdName.length() == 0) {
			JcmdName = defaultJcmd;
		}

		try {
			defStream.close();
		} catch (Exception ignore) {
		}

		//CREATE AOM AGENT PROPERTY(STANDBY MODE)
		ap = new AOMAgentProperty();	//always STANDBY_MODE
		ap.setMode(AOMAgentProperty.STANDBY_MODE);

		// Sets the baseline that gc() subtracts from to report its " Up:" change.
		long total = Runtime.getRuntime().totalMemory();
		long free  = Runtime.getRuntime().freeMemory();
		UsedMemory = total - free;

		AOM.trace(AOM.INFO, null,
	        "TotalMemory:"	+ Long.toString(total)
	        + " UsedMemory:"	+ Long.toString(UsedMemory));
    }

    protected void begin()
	{
		Class cls = getClass();
		try {
			// The method name is built from ClusterType, which the constructor has already limited
			// to "AOM" or an entry of ClusterTypes. A new cluster type needs both an entry there
			// and a matching begin_<type> method, or startup ends here with ERROR_EXIT_CODE.
			Method mod = cls.getDeclaredMethod("begin_"+ClusterType);
		        mod.invoke(this);
		} catch(Exception e) {
		    AOM.trace(AOM.FATAL, null, "begin error.");
			System.exit(AOM.ERROR_EXIT_CODE);
		}
	}

    /**
     * Default start sequence: connect to the MA, listen for the mirror, wait out a previous mirror
     * session if mirror.prop exists, and register. In standby mode, it then loops health checks
     * against the mirror until they fail, and finally moves to service mode, opens N_AGENT and
     * starts the cleanup thread.
     */
    protected void begin_AOM()
    {
    	long time_HC_0 = 0;
    	long time_HC_1 = 0;

		//CONNECT TO MA
		connectToMA();

		writeLog(AOM.INFO, "start ......[ClusterType=" + ClusterType + "]");

		SimpleDateFormat formatter;
		formatter = new SimpleDateFormat("M/d/yyyy HH:mm:ss:SSS");
		formatter.setTimeZone(DateTimeObject.getDefaultTimeZone());
		StartTime = formatter.format(new Date());

		//SETUP N_CHECK SOCKET CONTROL
		setupN_CHECK();

		//CHECK SHUTDOWN CONDITION(MIRROR ACTIVE TOO SHORT TIME)
		File f = new File("mirror.prop");
		// With the default timings the wait is 30000 + 180000 + 3000 = 213000 ms, and Status reads
		// "wait for mirror in 213s". The file is deleted whether or not it loaded, and no wait
		// happens when it fails to load.
		if (f.exists()) {
			Properties mirp = new Properties();
			boolean err = false;
			try {
				FileInputStream x = new FileInputStream(f);
				mirp.load(x);
				try { x.close(); } catch(Exception ignore) { }
			} catch(Exception e) {
				err = true;
			}
			f.delete();
			if (err == false) {
				int waittime = 0;
				String Timer = mirp.getProperty("HealthCheckTimer");
				String Timeout = mirp.getProperty("HealthCheckTimeout");
				int hct = AOMNormalAgent.defaultHCT;
				int hcto = AOMNormalAgent.defaultHCTO;
				if (Timer != null) {
					try {
						hct = Integer.parseInt(Timer) * 1000;
					} catch(Exception e) {
						hct = AOMNormalAgent.defaultHCT;
					}
				}
				if (Timeout != null) {
					try {
						hcto = Integer.parseInt(Timeout) * 1000;
					} catch(Exception e) {
						hcto = AOMNormalAgent.defaultHCTO;
					}
				}
				waittime = hct + hcto + 3000;	//info:add 3 seconds.
				Status = "wait for mirror in "+(waittime/1000)+"s";
				AOM.trace(AOM.INFO, null, "Wait for mirror in "+waittime+" ms.");
				writeLog(AOM.INFO, "Wait for mirror in "+waittime+" ms.");

				try {
					Thread.sleep(waittime);
				} catch(Exception ignore) {
				}
			}
		}

		//ADD AOM AGENT
		Object[] para = new Object[1];
		para[0] = ap;
		// A null reply, which is also what a failed call returns, ends the process because the MA
		// has no entry to give back.
		ap = (AOMAgentProperty)callMA("addAOMAgent", para);
		if (ap == null) {
	  	    AOM.trace(AOM.FATAL, null,
	  	        "this agent is not define in MA.");
			writeLog(AOM.FATAL, "this agent is not define in MA.");
			System.exit(AOM.ERROR_EXIT_CODE);
		}
		if (ap.getMirrorLocal() != null) {
			mirror_local = ap.getMirrorLocal().getHostAddress();
		}
		if (ap.getMirrorRemote() != null) {
			mirror_remote = ap.getMirrorRemote().getHostAddress();
		}
		mirror_ip = mirror_remote;
		MirrorInfo = "Local:"+mirror_local+" Remote:"+mirror_remote;

		//PRINT STARTUP MESSAGE
		AOM.trace(AOM.INFO, null, ap.toString());

		//CHECK STANDBY MODE OR SERVICE MODE
		if (ap.getMode() == AOMAgentProperty.STANDBY_MODE) {
		    writeLog(AOM.INFO, "Run in STANDBY_MODE mode ......");
		        Status = "STANDBY_MODE";

			// initMirror returns -1 when the peer cannot be reached by timeout, refusal or no
			// route. The health loop is then skipped and the agent goes on toward service mode.
			if (initMirror() == 0) {
				//START HEALTH CHECK CALL
				boolean first = true;
				Object[] p = new Object[1];
				// The first pass sends agprop to get the ping address and marks the mirror ACTIVE.
				// Each later pass sends the previous response time and blocks for up to
				// healthCheckTimeout. For example, a call that starts at 1000 ms and returns at
				// 1250 ms records 250.
				while(true) {
				try {
					if (first) {
						p[0] = agprop;
						pingAddr = (AOMInetAddress)ch.call("getPingAddress", p);
						MirrorStatus = "ACTIVE";
						first = false;
					} else {
						time_HC_0 = System.currentTimeMillis();
						p[0] = new Integer(HealthResponseTime);
						HealthCheckStatus = 1;
						ch.call("healthCheck", p, healthCheckTimeout);
						time_HC_1 = System.currentTimeMillis();
						HealthCheckCount++;
						HealthResponseTime = (int)(time_HC_1-time_HC_0);
						if (HealthResponseTime > HealthResponseTimeMAX) {
							HealthResponseTimeMAX = HealthResponseTime;
						}
					}
				} catch (Exception e) {
					try {
						ch.close();
					} catch(Exception x) {
					}

					ch = null;

					if (pingAddr != null) {
						HealthCheckStatus = 3;
						//mirror is still reachable: terminate.
						if (pingMirror() == 0) {
							writeLog(AOM.FATAL, "cluster connector error.");
							AOM.trace(AOM.FATAL, e, "cluster connector error.");
							System.exit(9);
						}
					}
					break;
				}
				try {
					HealthCheckStatus = 2;
					Thread.sleep(healthCheckTimer);
				} catch(Exception ignore) {
				}
				}
			}

			// Once exit has begun, the agent blocks here instead of moving to service mode; exit_0
			// has already removed it from the MA, and ExitThread ends the JVM.
			if (isExit) {
				HealthCheckStatus = 4;
				synchronized(this) {
					try {
						wait();
					} catch(Exception e) { }
				}
			}

			//CHANGE MODE TO SERVICE
			HealthCheckStatus = 5;
			// Asks the MA to record the move, then mirrors it locally so that later mode checks
			// take the service branch.
			callMA("moveAOMAgent", para);
			ap.setMode(AOMAgentProperty.SERVICE_MODE);
		}

		String[] t = new String[1];
		t[0]="N_AGENT";
		try {
			// The N_AGENT listener opens only after the agent is in service mode; failing to bind
			// ends the process.
			sc = new AOMSocketControl(null, AOM.AOM_NORMAL_AGENT_PORT, t);
		} catch(Exception e) {
		        writeLog_X(AOM.FATAL, "can not create N_AGENT AOMSocketControl. [Exception:"+e+"]");
			System.exit(AOM.ERROR_EXIT_CODE);
		}

    	writeLog(AOM.INFO, "Run in SERVICE_MODE mode ......");

		// Clears the standby counters so that getMirrorInfo and getStatus describe the service
		// period from a new start time.
		HealthCheckStatus = 0;
		HealthCheckCount = 0;
		HealthResponseTime = 0;
		HealthResponseTimeMAX = 0;
		Status = "SERVICE_MODE";
		StartTime = formatter.format(new Date());
		formatter = null;
		// Created last. exit_0 and speedShutdown check it for null, because shutdown can start
		// before this line is reached.
		nal = new AOMNALoadThread(def_dir, FileHoldDays);
    }
    /**
     * Cluster start without a mirror: there is no N_CHECK listener, no mirror.prop wait and no
     * health loop. MirrorStatus stays "PASSIVE", so stopMirror and removeMirror do nothing and
     * moveToStandby always throws.
     */
    protected void begin_compaq_CoStandbyServer()
    {
    	long time_HC_0 = 0;
    	long time_HC_1 = 0;

		//CONNECT TO MA
		connectToMA();

		writeLog(AOM.INFO, "start ......[ClusterType=" + ClusterType + "]");

		SimpleDateFormat formatter;
		formatter = new SimpleDateFormat("M/d/yyyy HH:mm:ss:SSS");
		formatter.setTimeZone(DateTimeObject.getDefaultTimeZone());
		StartTime = formatter.format(new Date());

		//ADD AOM AGENT
		Object[] para = new Object[1];
		para[0] = ap;
		ap = (AOMAgentProperty)callMA("addAOMAgent", para);
		if (ap==null) {
		        AOM.trace(AOM.FATAL, null,
  	        "this agent is not define in MA.");
			writeLog(AOM.FATAL, "this agent is not define in MA.");
			System.exit(AOM.ERROR_EXIT_CODE);
		}
		if (ap.getMirrorLocal() != null) {
			mirror_local = ap.getMirrorLocal().getHostAddress();
		}
		if (ap.getMirrorRemote() != null) {
			mirror_remote = ap.getMirrorRemote().getHostAddress();
		}
		mirror_ip = mirror_remote;
		MirrorInfo = "Local:"+mirror_local+" Remote:"+mirror_remote;
		MirrorStatus = "PASSIVE";

		//PRINT STARTUP MESSAGE
		AOM.trace(AOM.INFO, null, ap.toString());

		//CHECK STANDBY MODE OR SERVICE MODE
		if (ap.getMode() == AOMAgentProperty.STANDBY_MODE) {
			//CHANGE MODE TO SERVICE
			callMA("moveAOMAgent", para);
			ap.setMode(AOMAgentProperty.SERVICE_MODE);
		}

		String[] t = new String[1];
		t[0]="N_AGENT";
		try {
			sc = new AOMSocketControl(null, AOM.AOM_NORMAL_AGENT_PORT, t);
		} catch(Exception e) {
			writeLog_X(AOM.FATAL, "can not create N_AGENT AOMSocketControl. [Exception:"+e+"]");
			System.exit(AOM.ERROR_EXIT_CODE);
		}

		writeLog(AOM.INFO, "Run in SERVICE_MODE mode ......");

		HealthCheckStatus = 0;
		HealthCheckCount = 0;
		HealthResponseTime = 0;
		HealthResponseTimeMAX = 0;
		Status = "SERVICE_MODE";
		StartTime = formatter.format(new Date());
		formatter = null;
		nal = new AOMNALoadThread(def_dir, FileHoldDays);
    }

    /**
     * The socket control instance is not kept; it only needs to be listening. A failure to listen
     * ends the process.
     */
    private void setupN_CHECK() {
		String[] t = new String[2];
		t[0]="N_CHECK";
		t[1]="N_INFO";
		try {
			new AOMSocketControl(null, AOM.AOM_NORMAL_AGENT_MIRROR_PORT, t);
		} catch(Exception e) {
		    writeLog_X(AOM.FATAL, "cluster connector listen error.");
			System.exit(AOM.ERROR_EXIT_CODE);
		}
    }

    /**
     * Returns 0 with ch open and its read timeout set to healthCheckTimeout. Returns -1 with ch
     * null when the peer does not answer, refuses, or has no route. Any other failure ends the
     * process.
     */
    private int initMirror() {
	try {
		ch = new AOMChannel(
			 new AOMInetAddress(mirror_remote+":"+AOM.AOM_NORMAL_AGENT_MIRROR_PORT),
			 new AOMInetAddress(mirror_local+":0"),
			 "N_CHECK", openTimeout);
		//TIMEOUT IS HEALTHCHECKTIMEOUT
		ch.setSoTimeout(healthCheckTimeout);
	} catch(InterruptedIOException e) {
	        AOM.trace(AOM.WARNING, e, "can not create a N_CHECK channel on cluster connector.");
	        writeLog(AOM.WARNING, "can not create a N_CHECK channel on cluster connector.(Exception:"+e+")");
		ch = null;
		return -1;
	} catch(ConnectException e) {
	        AOM.trace(AOM.WARNING, e, "can not create a N_CHECK channel on cluster connector.");
	        writeLog(AOM.WARNING, "can not create a N_CHECK channel on cluster connector.(Exception:"+e+")");
		ch = null;
		return -1;
	} catch(NoRouteToHostException e) {
	        AOM.trace(AOM.WARNING, e, "can not create a N_CHECK channel on cluster connector.");
	        writeLog(AOM.WARNING, "can not create a N_CHECK channel on cluster connector.(Exception:"+e+")");
		ch = null;
		return -1;
	} catch(Exception e) {
	        AOM.trace(AOM.FATAL, e, "can not create a N_CHECK channel on cluster connector.");
	        writeLog(AOM.FATAL, "can not create a N_CHECK channel on cluster connector.(Exception:"+e+")");
		System.exit(AOM.ERROR_EXIT_CODE);
	}
	return 0;
    }

    /**
     * Opens a separate N_CHECK channel rather than using ch and sends "stop". An EOFException,
     * which means the stream ended during the call, counts as a normal outcome; other failures are
     * only logged.
     */
    private void stopMirror() {
   		if (ap.getMode() != AOMAgentProperty.SERVICE_MODE) {
			return;
		}
		if (MirrorStatus.equals("ACTIVE") == false) {
			return;
		}
    	writeLog(AOM.INFO, "start to stop mirror ......");
		AOMChannel x = null;
		try {
		        x = new AOMChannel(
			 new AOMInetAddress(mirror_remote+":"+AOM.AOM_NORMAL_AGENT_MIRROR_PORT),
			 new AOMInetAddress(mirror_local+":0"),
			 "N_CHECK", openTimeout);
			x.setSoTimeout(healthCheckTimeout);
			x.call("stop", null);
		} catch(EOFException ignore) {
			//NA STOP OPTIONAL PROCESS(NORMAL)
		} catch(Exception e) {
			//NA STOP OPTIONAL PROCESS(ERROR)
        		writeLog(AOM.WARNING, "can not stop mirror.(Exception: "+e+")");
		}
		try { x.close(); } catch(Exception e) { }
		x = null;
    }

    /**
     * Same guards and channel as stopMirror, but failures propagate so that remove() can cancel
     * and clear isRemove.
     */
    private void removeMirror() throws Exception {
   		if (ap.getMode() != AOMAgentProperty.SERVICE_MODE) {
			return;
		}
		if (MirrorStatus.equals("ACTIVE") == false) {
			return;
		}
    	writeLog(AOM.INFO, "start to remove mirror ......");
		AOMChannel x = null;
	    x = new AOMChannel(
			 new AOMInetAddress(mirror_remote+":"+AOM.AOM_NORMAL_AGENT_MIRROR_PORT),
			 new AOMInetAddress(mirror_local+":0"),
			 "N_CHECK", openTimeout);
		x.setSoTimeout(healthCheckTimeout);
		x.call("remove", null);
		x.close();
		x = null;
    }

    /**
     * Splits on '/' and joins the parts with the platform separator, keeping a leading separator.
     * Empty segments are dropped, so on UNIX "/d1//d2/" becomes "/d1/d2". The input must not be
     * empty because of charAt(0), and the constructor rejects empty values before calling this.
     */
    private String resolveDir(String x)
    {
    	StringTokenizer st = new StringTokenizer(x, "/");
    	String path = "";
    	int len = st.countTokens();
    	if (x.charAt(0) == '/') {
    		path = System.getProperty("file.separator");
    	}
    	for (int i=0; i<len; i++) {
    		if (i != len-1) {
	    		path += st.nextToken()+System.getProperty("file.separator");
    		} else {
	    		path += st.nextToken();
    		}
    	}
		return path;
    }

    private void connectToMA()
	{
		synchronized(MAAccessLock) {
			connectToMA(null);
		}
	}

    /**
     * Closes any current channel, then tries ma_addr1 and ma_addr2 in turn until one connects and
     * knows this agent. Without the "shutdownNA" command it retries every openRetryTimer seconds
     * with no limit, so callers block until an MA is usable. With that command it gives up after
     * one pass.
     */
    private void connectToMA(String command)
	{
		if (m_agent != null) {
			try { m_agent.close(); } catch(Exception ignore) { }
				m_agent = null;
			}
		int i = 0;
		while(true) {
				AOM.trace(AOM.INFO, null, "try to connect to MA ......");
				boolean ok = false;
				AOMInetAddress aia = new AOMInetAddress();
				for (i=0; i<2; i++) {
		    		try {
		    			if (i == 0) {
					    	currentMA = ma_addr1;
						} else {
							currentMA = ma_addr2;
						}
						// The address is parsed from "host:port" and rebuilt from its host and
						// port before the channel is opened.
						aia.parse(currentMA);
						aia = new AOMInetAddress(
						    aia.getHostAddress(), aia.getPort());
							m_agent = new AOMChannel(aia,
							    "M_AGENT", MATimeout);
					} catch(Exception e) {
							try {m_agent.close();} catch(Exception ignore) { }
			     AOM.trace(AOM.WARNING, null,
								"can not access MA:"+aia+"("+currentMA+"). [Exception:"+e+"]");
						continue;
					}
					// A channel that opens is not enough: the MA must also return this agent's
					// entry, or the process ends as described below.
					if (isReg_NA(m_agent) == false) {
					    AOM.trace(AOM.FATAL, null, "can use not this MA:"+aia+"("+currentMA+")" + ",because this NA is not exist in the MA.");
						try { m_agent.close(); } catch(Exception ignore){ }
						// An NA unknown to this MA ends the process with ERROR_EXIT_CODE on the
						// first connect and code 9 on any later reconnect.
						if (maConncetFirst) {
							//接続不能MAを強いて再試行する必要はない。
							//即異常終了させる。
							System.exit(AOM.ERROR_EXIT_CODE);
						} else {
							System.exit(9);
						}
						m_agent = null;
						if (currentMA.equals(ma_addr1)) {
							ma_addr1 = ma_addr2;
			     		} else {
							ma_addr2 = ma_addr1;
						}
						continue;
					}
					ok = true;
					break;
				}
			if (ok) {
				AOM.trace(AOM.INFO, null, "use MA:"+aia+"("+currentMA+")");
				m_agent_addr = new AOMInetAddress(aia.getHostAddress(), aia.getPort());
				// Persists the choice in AGENT.def before the in-memory swap below.
				changeProperties(currentMA);
				if (currentMA.equals(ma_addr1)) {
					String wk = ma_addr2;
					ma_addr2 = ma_addr1;
					ma_addr1 = wk;
				}
				maConncetFirst = false;
				break;
			}
			if ("shutdownNA".equals(command) == false) {
			    AOM.trace(AOM.WARNING, null,
						"no MA can use, will be retry in "+openRetryTimer+"s.");
				try {
					Thread.sleep(openRetryTimer*1000);
				} catch(Exception ignore) {
				}
			} else {
				AOM.trace(AOM.WARNING, null,
				    "no MA can use, but force shutdown.");
				break;
			}
		}
	}

    /**
     * Asks the given channel for this agent's entry. Both a null reply and any exception count as
     * not registered.
     */
    private boolean isReg_NA(AOMChannel mc) {
    	try {
	    	Object[] para = new Object[1];
	    	para[0] = ap;
			AOMAgentProperty x = (AOMAgentProperty)mc.call("getAOMAgent", para);
			if (x == null) {
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
    	}
    }

    /**
     * Rewrites AGENT.def with the two MA values exchanged when the connected MA is not the file's
     * MasterAgentIPAddress_1 plus port. The values come from agprop as loaded at startup. Comment
     * lines and unrelated lines are kept, blank lines become empty lines, and any I/O failure is
     * ignored, leaving the file as it was or partly written.
     */
    private void changeProperties(String c) {
    	String ma_addr1 = agprop.getProperty("MasterAgentIPAddress_1");
		ma_addr1 += ":"+Integer.toString(AOM.AOM_MASTER_AGENT_PORT);
		if (ma_addr1.equals(c)) {
			//NO NEED TO CHANGE PROPERTY
			return;
		}
    	try {
			//SWAP THE MASTER AGENT ADDRESSES IN AGENT.def
			BufferedReader d =
				new BufferedReader(
				    new InputStreamReader(new FileInputStream("AGENT.def")));
			String Line;
			Vector Wk = new Vector();
			while((Line = d.readLine()) != null) {
				Wk.addElement(Line);
			}
			d.close();
			d = null;
			String[] Lines = new String[Wk.size()];
			Wk.copyInto(Lines);
			Wk.removeAllElements();
			Wk = null;
			PrintWriter f = new PrintWriter(
				new FileOutputStream("AGENT.def"));
	    	for(int i = 0; i < Lines.length; i++) {
				Line = Lines[i].trim();
				if (Line.length() == 0) {
					f.println();
				} else if (Line.charAt(0) == '#') {
					f.println(Lines[i]);
				} else if (findKey(Line, "MasterAgentIPAddress_1")) {
					f.println("MasterAgentIPAddress_1 = "+agprop.getProperty("MasterAgentIPAddress_2"));
				} else if (findKey(Line, "MasterAgentIPAddress_2")) {
					f.println("MasterAgentIPAddress_2 = "+agprop.getProperty("MasterAgentIPAddress_1"));
				} else {
					f.println(Lines[i]);
				}
				Lines[i] = null;
			}
			Lines = null;
			f.close();
			f = null;
		} catch(Exception ignore) { }
	}

	/**
	 * Compares the trimmed text before the first '=' with key. "MasterAgentIPAddress_1 = x"
	 * matches, while a line with no '=' never matches.
	 */
	private boolean findKey(String l, String key) {
		int pos;
		if ((pos = l.indexOf("=")) < 0) {
			return false;
		}
		if (l.substring(0, pos).trim().equals(key)) {
			return true;
		}
		return false;
	}

    /**
     * On IOException, callMA reconnects and retries. For most methods it keeps looping, since
     * connectToMA() blocks until an MA is usable. For "shutdownNA" it reconnects in give-up mode
     * and returns null on the second failure, with retryCount at 2. Any other exception is stored
     * in MAException and the call returns null.
     */
    Object callMA(String m, Object[] p)
	{
		//MA Access Lock
		synchronized(MAAccessLock) {

		int retryCount = 0;
        while (true) {
    	try {
    		MAException = null;
			return m_agent.call(m, p, MATimeout);
		} catch (IOException e) {
	        AOM.trace(AOM.WARNING, (Exception )e,
				"Master Agent Call Error(M="+m+")");
			if ("shutdownNA".equals(m)) {
				connectToMA(m);
				retryCount++;
				if (retryCount > 1) {
					//失败
			    		AOM.trace(AOM.WARNING, null, "FAILED. CALL MA.");
					MAException = e;
					return null;
				}
			} else {
				connectToMA();
			}
	    } catch(Exception e) {
		    MAException = e;
		    return null;
	    }
		}	//end of while(true)
		}	//end of sync
	}

    /**
     * Waits on this object while m_agent is null, then sends "HealthCheck" through callMA, which
     * reconnects if needed. It returns the address of the MA in use after that call.
     */
    synchronized AOMInetAddress getMasterAgentAddress()
	{
		while (m_agent == null) {
			try {
				wait();
			} catch(Exception ignore) {
			}
		}
		callMA("HealthCheck", null);
		return m_agent_addr;
	}

    /**
     * Every message is sent to the MA through callMA, so logging blocks while the MA is
     * reconnecting. A FATAL message first asks the MA to set this agent to ERROR mode.
     */
    void writeLog(int type, String msg)
	{
		Object[] para = new Object[1];
		if (type == AOM.INFO) {
			para[0] = "NA: (INFO) "+msg;
		} else if (type == AOM.WARNING) {
			para[0] = "NA: (WARN) "+msg;
		} else if (type == AOM.FATAL) {
			para[0] = "NA: (FATAL) "+msg;
			setAOMAgentMode(AOMAgentProperty.ERROR);
		} else {
			para[0] = "NA: (????) "+msg;
		}
		callMA("WriteLog", para);
	}

    //same as writeLog, but does not change the agent mode on FATAL.
    void writeLog_X(int type, String msg)
    {
		Object[] para = new Object[1];
		if (type == AOM.INFO) {
			para[0] = "NA: (INFO) "+msg;
		} else if (type == AOM.WARNING) {
			para[0] = "NA: (WARN) "+msg;
		} else if (type == AOM.FATAL) {
			para[0] = "NA: (FATAL) "+msg;
		} else {
			para[0] = "NA: (????) "+msg;
		}
		callMA("WriteLog", para);
    }

    /**
     * These synchronized methods lock this object, and callMA then also takes MAAccessLock, so the
     * locks are taken in that order.
     */
    synchronized Object getAOMServerAddress(Object[] para)
	{
		return callMA("getAOMServerAddress", para);
	}
    /**
     * para[0] is the server property and para[1] its address. The MA is updated first, and then
     * AOMServerControl is informed through offInStart.
     */
    synchronized Object setAOMServerAddress(Object[] para)
	{
		callMA("setAOMServerAddress", para);
		AOMServerControl.offInStart((AOMServerProperty)para[0],
		    (AOMInetAddress)para[1]);
		return null;
	}
    /**
     * Sends a null address for the server through the same MA method that setAOMServerAddress
     * uses.
     */
    void removeAOMServerAddress(AOMServerProperty sp)
	{
		Object[] para = new Object[2];
		para[0] = sp;
		para[1] = null;
		callMA("setAOMServerAddress", para);
	}

    synchronized Object getMAInfo()
	{
		return callMA("getInfo", null);
	}
    Object runMAGC()
	{
		return callMA("gc", null);
	}

    synchronized Object getAOMServers(Object[] para)
	{
		return callMA("getAOMServers", para);
	}

    synchronized Object getAOMAgents(Object[] para)
	{
		return callMA("getAOMAgents", para);
	}

    synchronized void setMirrorAgentMode(int m) {
		Object[] p = new Object[2];
		p[0] = ap;
		p[1] = new Integer(m);
		callMA("setAOMMirrorAgentMode", p);
    }

    synchronized void setAOMAgentMode(int m) {
		Object[] p = new Object[2];
		p[0] = ap;
		p[1] = new Integer(m);
		callMA("setAOMAgentMode", p);
    }

    /**
     * A failed MA call ends the whole agent with ERROR_EXIT_CODE instead of returning an error.
     */
    synchronized void resetAOMServers(AOMServerProperty[] sp) {
		Object[] para = new Object[2];
		para[0] = ap;
		para[1] = sp;
		callMA("resetAOMServers", para);
		if (MAException != null) {
			AOM.trace(AOM.FATAL, MAException, "resetAOMServers error.");
			exit(AOM.ERROR_EXIT_CODE);
		}
	}

    /**
     * Refused while servers are stopping. The MA must approve first. When a local define exists,
     * the server must not pass AOMServerControl.check; the MA entry is removed before the
     * environment, the define file and the control entry. Without a local define, only the MA
     * entry is removed, and the result of that call is not checked.
     */
    synchronized void removeAOMServer(AOMServerProperty sp)
    	throws AOMPropertyException, Exception {
    	if (AOMServerControl.isInStop())
    		throw new Exception("ERR_INVALID_STATUS");

		Object[] para = new Object[1];
		para[0] = sp;
		callMA("canRemoveAOMServer", para);
		if (MAException!=null) {
			throw new AOMPropertyException(MAException.getMessage());
		}
		if (AOMExtendServerProperty.exists(def_dir, sp)) {
			if (AOMServerControl.check(sp)) {
				throw new AOMPropertyException("Invalid status.");
			}
			callMA("removeAOMServer", para);
			if (MAException!=null) {
				throw new AOMPropertyException(MAException.getMessage());
			}
			AOMExtendServerProperty exp = AOMExtendServerProperty.load(def_dir, sp);
			if (exp != null) {
				exp.deleteEnv();
			}
			AOMExtendServerProperty.delete(def_dir, sp);
			AOMServerControl.remove(sp);
    	} else {
	    	//ONLY REMOVE MA(DEF DIR DOES NOT EXISTS).
			callMA("removeAOMServer", para);
   		}
   	}

    void updateAOMServer_MA(AOMServerProperty sp) {
		Object[] para = new Object[1];
		para[0] = sp;
		callMA("updateAOMServer", para);
    }

    /**
     * Does nothing when no local define exists. Otherwise it merges the extended property carried
     * by sp into the stored one, saves it, and puts the merged copy back on sp before
     * AOMServerControl sees it.
     */
    synchronized void updateAOMServer(AOMServerProperty sp)
    	throws Exception
 	{
    	if (AOMServerControl.isInStop())
    		throw new Exception("ERR_INVALID_STATUS");

    	AOMExtendServerProperty exp	= AOMExtendServerProperty.load(def_dir, sp);
    	if (exp == null) {
    		return;
    	}
    	AOMExtendServerProperty x = sp.getExtendServerProperty();
    	exp.update(x);
    	exp.save(def_dir);
		sp.setExtendServerProperty(exp);
		AOMServerControl.update(sp);
	}

    /**
     * Checks the domain name unless multi-environment is enabled, registers the server at the MA,
     * and then builds the local files. If any local step fails, the MA entry is removed again and
     * the exception is rethrown.
     */
    synchronized void addAOMServer(AOMServerProperty sp)
    	throws AOMPropertyException, Exception {
    	if (AOMServerControl.isInStop())
    		throw new Exception("ERR_INVALID_STATUS");

    	AOMExtendServerProperty exp = sp.getExtendServerProperty();
    	if (!Kyoka.get().isMultiEnv()) {
	    	try {
		    	AOMServerControl.checkDomainName(exp);
		    } catch (Exception e) {
		    	throw new Exception(e.toString());
		    }
    	}
    	// The extended property is taken off sp before sp goes to the MA and is kept locally in
    	// exp.
    	sp.setExtendServerProperty(null);

		Object[] para = new Object[1];
		para[0] = sp;
		sp.setAOMAgent(ap);
		callMA("addAOMServer", para);
		if (MAException != null) {
				throw new AOMPropertyException(MAException.getMessage());
		}
		FileOutputStream fos = null;
		PrintWriter pw = null;
		try {
			//if exception is happened, we clean the region.
			exp.save(def_dir);

			File f = new File(exp.getAOMProperty("AOMDir").getStringValue());
			// mkdir also returns false when the directory already exists, so an existing AOMDir
			// makes the add fail and roll back.
			if (f.mkdir() == false) {
				throw new Exception("can not create AOM dir.");
			}
			new File(f, "TR").mkdir();
			new File(f, "RM").mkdir();
			new File(f, "TM").mkdir();
			new File(f, "MAIL").mkdir();
			new File(f, "AOMLOG").mkdir();

			File fw = new File(exp.getAOMProperty("WorkDir").getStringValue());
			if(!fw.isDirectory()) {
			 fw.mkdir();
			}

			SYSProperty sysp = new SYSProperty("SYS");
			AOMProperty[] exps = exp.toSYSProperty();
			for (int i=0; i<exps.length; i++) {
				sysp.addAOMProperty(exps[i]);
			}
			// Writes AOM.def inside AOMDir as a "SYS" section built from the extended property's
			// entries.
			fos = new FileOutputStream(new File(f, "AOM.def"));
			pw = new PrintWriter(fos);
			sysp.write(pw);
			pw.close();
			pw = null;

			AOMServerControl.add(exp);
		} catch(Exception ex) {
		    AOM.trace(AOM.WARNING, ex,
		        "AOMNormalAgent#addAOMServer() error.");
			//ADDING NEW PROCESS IS FAILED.
			//CLEAN MASTER AGENT ENTRY
			callMA("removeAOMServer", para);
			throw ex;
		} finally {
			if (pw != null) {
				try { pw.close(); } catch(Exception ignore) { }
			}
			if (fos != null) {
				try { fos.close(); } catch(Exception ignore) { }
			}
		}
    }

    synchronized int startAOMServer(AOMServerProperty sp, boolean onlyContainer)
    {
    	return AOMServerControl.startAOMServer(sp, onlyContainer);
    }

    synchronized int stopAOMServer(AOMServerProperty sp)
    {
    	return AOMServerControl.stopAOMServer(sp, "normal");
    }

    /**
     * Combines the fixed MirrorInfo text with the live counters; a status code outside 0 to 5
     * shows as empty text.
     */
    protected String getMirrorInfo() {
		String s_str = "";
		switch(HealthCheckStatus) {
		case 0 : s_str = "in service mode."; break;
		case 1 : s_str = "checking mirror."; break;
		case 2 : s_str = "waiting a time out."; break;
		case 3 : s_str = "pinging the mirror."; break;
		case 4 : s_str = "suspend to wait exit."; break;
		case 5 : s_str = "changing mode."; break;
		default: break;
		}
		return MirrorInfo+
		"\n"+
		"    Status            :"+MirrorStatus+"\n"+
		"    HealthCheckCount  :"+HealthCheckCount+"\n"+
		"    HealthCheckStatus :"+s_str+"\n"+
		"    HealthResponseTime:"+HealthResponseTime+"ms (MAX="+HealthResponseTimeMAX+"ms)";
    }

    /**
     * Opens and immediately closes an N_AGENT channel to pingAddr within pingTimeout and returns 0
     * if that works. On failure it marks the mirror PASSIVE, resets the check count and returns
     * -1.
     */
    private int pingMirror() {
    		AOMChannel pch = null;
			try {
				pch = new AOMChannel(pingAddr, "N_AGENT", pingTimeout);
			} catch(Exception e) {
				//mirror not reachable
				setMirrorStatus("PASSIVE", true);
				try {
					pch.close();
				} catch(Exception x) {
				}
				return -1;
			}
			try {
				pch.close();
			} catch(Exception e) {
			}
		return 0;
    }
    void shutdown() {
    	shutdown(9);
    }
    /**
     * Only the first call acts; later calls return at once because of isShutdown.
     */
    void shutdown(int cd) {
    	if (isShutdown) return;
    	isShutdown = true;
    	writeLog(AOM.INFO, "start to shutdown machine.");
    	exit(cd);
    }
    /**
     * Fast path that skips exit_0. It raises the thread priority without restoring it and notifies
     * the MA with "shutdownNA", which retries only once. In service mode it then stops N_AGENT,
     * kills servers and resource monitors, and runs the cleanup thread's fast stop. It does not
     * end the JVM itself.
     */
    synchronized void speedShutdown() {
    	int mode = ap.getMode();
    	Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        AOM.trace(AOM.INFO, null, "speedShutdown: start ......");
        AOM.trace(AOM.INFO, null, "speedShutdown: notify to MA ......");
		Object[] para = new Object[1];
		para[0] = ap;
		callMA("shutdownNA", para);

		if (mode == AOMAgentProperty.SERVICE_MODE) {
			AOM.trace(AOM.INFO, null, "speedShutdown: stop N_AGENT service.");
	        AOMServerChannel_N_AGENT.stopService();
	        AOM.trace(AOM.INFO, null, "speedShutdown: kill all AOMServer ......");
			AOMServerControl.killAllAOMServer();
	        AOM.trace(AOM.INFO, null, "speedShutdown: kill all resource monitor ......");
			AOMNAResourceMonitor.killAll();
			
	        AOM.trace(AOM.INFO, null, "speedShutdown: start EXX batch ......");

			if (nal != null) nal.speedNAStopProcess();
		}
    }

    /**
     * Under the lock, it checks the mirror and exit flags, collects server properties from the
     * local defines (skipping null entries), and asks the MA whether they can be removed. Outside
     * the lock, it removes the mirror, stops local work through exit_0 without stopping the
     * mirror, deletes the agent and its servers at the MA, and exits with 0.
     */
    void remove() throws Exception {
    	//PRE CHECK(MIRROR ACTIVE AND AOM SERVER)
    	Object[] para = new Object[2];
    	AOMServerProperty sps[];
    	synchronized(this) {
			if (ap.getMode() == AOMAgentProperty.SERVICE_MODE) {
				if (mirror_local!=null && mirror_local.equals("")==false) {
					if (MirrorStatus.equals("ACTIVE") == false) {
						throw new Exception("Mirror NA is not in standby mode.");
					}
				}
			}
    		if (isExit) {
		    	throw new Exception("INVALID STATUS.(in stopping)");
    		}
    		if (isRemove) {
				throw new Exception("INVALID STATUS.(in removing)");
    		}
			AOMExtendServerProperty exp[] = AOMServerControl.loadDefines(def_dir);
			Vector spList = new Vector();
			for(int i = 0; i< exp.length; i++) {
				if (exp[i]==null) {
					continue;
				}
				spList.addElement(exp[i].getAOMServerProperty());
			}
			sps = new AOMServerProperty[spList.size()];
			spList.copyInto(sps);
			spList.removeAllElements();
			spList = null;
			para[0] = sps;
			callMA("canRemoveAOMServers", para);
			if (MAException != null) {
				exp = null;
				spList = null;
				para = null;
				throw new Exception(MAException.getMessage());
			}
			isRemove = true;
    	}
    	AOM.trace(AOM.INFO, null, "AOMNormalAgent#remove(): start ......");
    	writeLog(AOM.INFO, "remove ......");

    	//REMOVE MIRROR
		if (ap.getMode() == AOMAgentProperty.SERVICE_MODE) {
			try {
				removeMirror();
			} catch (Exception e) {
				//CANCEL REMOVE PROCESS
				AOM.trace(AOM.WARNING, e,
				    "AOMNormalAgent#removeMirrorr() error.");
		    	writeLog(AOM.INFO,
		    	    "cancel removing because error detect in mirror NA.");
				// Clearing the flag lets a later remove() be attempted again.
				isRemove = false;
				throw new Exception("Mirror NA error in removing."+"["+e+"]");
			}
		}
    	//STOP AOM AGENT.
    	//REMOVE AOM
    	exit_0(0, true);
		para[0] = ap;
		para[1] = sps;
		callMA("delAOMAgent", para);
		new ExitThread(0);
    }

    /**
     * Only the call that starts the exit schedules ExitThread; repeated calls do nothing.
     */
    void exit(int cd) {
		if (exit_0(cd, false)) {
			new ExitThread(cd);
		}
    }

    void stopL() {
		if (exit_0(0, true)) {
			new ExitThread(0);
		}
    }

    /**
     * Exits with code 7. Passing true keeps exit_0 from sending "stop" to the mirror, which stays
     * ACTIVE.
     */
    void moveToStandby() throws Exception {
    	if (ap.getMode() != AOMAgentProperty.SERVICE_MODE) {
    		throw new Exception("is not in service mode.");
    	}
    	if (MirrorStatus.equals("ACTIVE") == false) {
    		throw new Exception("mirror na is not in standby mode.");
    	}
		if (exit_0(7, true)) {
			new ExitThread(7);
		}
    }

    synchronized void moveToStandby_MA() throws Exception {
		callMA("ma_move", null);
		if (MAException != null) {
			throw MAException;
		}
    }

    /**
     * Returns false if an exit already started. In standby mode it only removes the agent from the
     * MA. In service mode it stops the mirror only for code 0 with remove false, so exit(0) stops
     * it while exit(9) or stopL() do not. It then stops servers, sockets, monitors and cleanup,
     * and finally removes the agent from the MA.
     */
    private boolean exit_0(int cd, boolean remove) {
		if (isExit) return false;
		isExit = true;

    	writeLog(AOM.INFO, "shutdown ...... (" + cd + ")");
		if (ap.getMode() == AOMAgentProperty.STANDBY_MODE) {
			Object[] para = new Object[1];
			para[0] = ap;
    			AOM.trace(AOM.INFO, null,
		    "AOMNormalAgent#exit(): remove agent information from MA.");
			callMA("removeAOMAgent", para);
			return true;
		}

		if (cd == 0 && !remove) {
			stopMirror();
		}

    	AOM.trace(AOM.INFO, null,
	    "AOMNormalAgent#exit(): begin to stop all AOM servers.");
		writeLog(AOM.INFO, "begin to stop all AOM servers.");

		AOMServerControl.stopAllAOMServer();

    		AOM.trace(AOM.INFO, null,
	    "AOMNormalAgent#exit(): begin to shutdown AOMSocketControl.");

		writeLog(AOM.INFO, "shutdown all AOMServerChannel ......");
		if (sc != null) {
			sc.shutdown();
		}

		writeLog(AOM.INFO, "kill all resource monitor ......");
		AOMNAResourceMonitor.killAll();

		writeLog(AOM.INFO, "start resource cleanup ......");
		if (nal != null) {
			nal.NAStopProcess();
		}

		Object[] para = new Object[1];
		para[0] = ap;
	    AOM.trace(AOM.INFO, null,
		"AOMNormalAgent#exit(): remove agent information from MA.");
		callMA("removeAOMAgent", para);

		return true;
	}

    /**
     * Reached from ExitThread; it logs through the MA before System.exit, so it can block while
     * the MA is unreachable.
     */
    void exit_1(int cd) {
    	AOM.trace(AOM.INFO, null, "AOMNormalAgent#exit(): System.exit.");
    	writeLog(AOM.INFO, "System.exit ......");
		System.exit(cd);
	}

    protected String getMirrorIPAddress() {
		return mirror_ip;
    }
    /**
     * Setting "PASSIVE" or "ERROR" deletes mirror.prop, so the next begin_AOM starts without the
     * mirror wait.
     */
    protected void setMirrorStatus(String s, boolean f) {
		synchronized(MirrorStatus) {
			MirrorStatus = s;
			if (f) {
				HealthCheckCount = 0;
			}
			if (s.equals("PASSIVE") ||
			    s.equals("ERROR")){
				File x = new File("mirror.prop");
				x.delete();
			}
		}
    }
    /**
     * Records a check reported from outside the standby loop, using the same counters and maximum
     * as that loop.
     */
    protected void healthCheck(int respt) {
		HealthCheckCount++;
		HealthResponseTime = respt;
		if (respt > HealthResponseTimeMAX) {
			HealthResponseTimeMAX = respt;
	    }
   	}
   	
    protected int getMode() {
    	return ap.getMode();
    }

    /**
     * Runs the collector at maximum priority and restores the old priority afterwards. " Up:" is
     * the change since the last measurement; for example, a previous value of 4000 and a new value
     * of 3500 gives " Up:-500". The new value becomes the next baseline.
     */
    String gc() {
		int p = Thread.currentThread().getPriority();
    	Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		Runtime.getRuntime().gc();
		long t = Runtime.getRuntime().totalMemory();
		long f = Runtime.getRuntime().freeMemory();
		long u0 = (t - f);
		String msg = "TotalMemory:"+Long.toString(t)+
					" UsedMemory:"	+Long.toString(u0)+
					" Up:"+Long.toString(u0-UsedMemory);
		UsedMemory = u0;
        AOM.trace(AOM.INFO, null, msg);
    	Thread.currentThread().setPriority(p);
    	return msg;
    }

	String getStatus() {
		return Status+"("+StartTime+")";
    }

    /**
     * Starts itself from its constructor, sleeps 3000 ms, and then calls exit_1 on
     * ProtectAOMAgentMain.na. The caller of exit, stopL, remove or moveToStandby therefore returns
     * before the JVM ends.
     */
    class ExitThread extends Thread {
	int exit_code;
	ExitThread(int cd) {
	    super("AOMNormalAgent#ExitThread");
	    exit_code = cd;
	    start();
	}
	@Override
	public void run() {
		try {
			Thread.sleep(3000);
		} catch(Exception ignore) { }
		ProtectAOMAgentMain.na.exit_1(exit_code);
	}
	}

    String getClusterType() {
    	return ClusterType;
    }
}
