package vic.jplan.net.sstm;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;

import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * <p>Description: Relay server which operated with Applic. and TCP client at the same time. </p>
 */
public class ServerSocketExchanger
implements SSTMListener, FilenameFilter, vic.jplan.timer.TimerEventListener{

	// Connection management table.
	// NET name is a side which seen to client
	private ServerSocketThreadsManager	sstmAp 		= null;		// application side
	private ServerSocketThreadsManager	sstmNet		= null;		// network side

	//Table which keep application thread which is waiting for connection
	private java.util.Vector	waitTbl		= new java.util.Vector();

	//Mapping table between Messenger
	private java.util.Hashtable	NetToAp		= new java.util.Hashtable();
	private java.util.Hashtable	ApToNet		= new java.util.Hashtable();

	// Thread group of main
	private java.lang.ThreadGroup		maing   	= null;

	//TraceLog file name
	private File   				logfile		= null;
	private File   				logparent	= null;
	private DateTimeObject 		rolloverDate = null;

	private static vic.jplan.timer.Timer timer = null;
	private static int				timerValue	= 0;
	private static int				argc		= 0;
	private static int				saveDays	= 10;
	private static int				nonComTimer	= 3600 * 1000;	// 60min

	private HashMap<Messenger,byte[]>	debugbuftbl	= new HashMap<Messenger,byte[]>();



/********************************************************************/
/********************************************************************/
/**																	*/
/**    Main routine													*/
/**																	*/
/**   External-port  :external port no                             */
/**   AP-port        :port to AP for internal connection 1:1        */
/**   Trace_timer    :Interval time of trace log                    */
/**   TraceMask      :TraceMask in hexadecimal                      */
/**   TracelogFile   :Trace file name                               */
/**   TaceFilePeriod :It survives how many days old trace file      */
/**   TurnRound      :Wait time of Socket turnover                  */
/**																	*/
/********************************************************************/
/********************************************************************/


	public static void main(String[] args){
		int backlog,mask ;
		String exPortStr,apPortStr;

		exPortStr = null;
		apPortStr = null;

		backlog   = 0;
		mask      = vic.jplan.util.TraceLog.DEFAULT;     // base mask

		if(	args == null)
		{
			usageError();
			System.exit(0);
		}

		switch(args.length)
		{
			case 8:
				try{
					int nonComMillis = Integer.parseInt(args[7]) * 1000;
					if (nonComMillis >= 0) nonComTimer = nonComMillis;
				}catch(NumberFormatException e){};
			case 7:
				saveDays   = Integer.parseInt(args[6]);
			case 6:
				try{
					vic.jplan.util.TraceLog.setOut(args[5], true);
				}catch(Exception e){
					e.printStackTrace();
					System.exit(0);
				}
			case 5:
				mask       = Integer.parseInt(args[4] , 16);
			case 4:
				timerValue = Integer.parseInt(args[3]);
			case 3:
				backlog    = Integer.parseInt(args[2]) - 1;
				if (backlog < 0) backlog = 0;
			case 2:
				// Exception message output when out is default condition
				if (mask != 0 && timerValue != 0 && args.length < 6){
					try{
						vic.jplan.util.TraceLog.setOut();
					}catch(Exception e){
						e.printStackTrace();
						System.exit(0);
					}
				}
				vic.jplan.util.TraceLog.setMask(mask);
				exPortStr = args[0];
				apPortStr = args[1];
				break;
			default:
				usageError();
				System.exit(0);
		}

		argc = args.length;
		ServerSocketExchanger	sse = null;
		if (args.length >= 6 && args[5] != null && args[5].indexOf("SSL") != -1){
			sse = new ServerSocketExchanger(exPortStr, apPortStr, backlog, true, args[5]);
		}else{
			sse = new ServerSocketExchanger(exPortStr, apPortStr, backlog);
		}
		if (args.length >= 6){
			sse.setLogFileName(args[5]);
		}
		sse.start();

		while(true){
			if (timerValue <= 0){
				synchronized(sse){
					try{sse.wait();  }catch(Exception e){}
				}
			}else{
				try{Thread.sleep(timerValue * 1000);}catch(Exception e){}
				sse.printActiveCount();
				if (args.length >= 6){
					sse.deleteOldLog(saveDays);
				}
			}
		}
	}

		/**	set timer*/
		public void createTimer(){
			timer = new vic.jplan.timer.Timer(this);
			timer.setTimer(timerValue);
		}

	static long UsedMemory = 0;

	/**	process called because timer interruption occurred */
		public void timerExpired(vic.jplan.timer.TimerEvent e){

		// Output counts of threads
		printActiveCount();

		if (argc >= 6){
			//Delete old trace output file
			deleteOldLog(saveDays);
		}

		//tarce log
		timer.setTimer(timerValue);

		// Calling garbage collection forcibly when occurring interruption.
		// Output memory status.
		java.lang.Runtime.getRuntime().gc();
		long t,f,u;
		t = java.lang.Runtime.getRuntime().totalMemory();
		f = java.lang.Runtime.getRuntime().freeMemory();
		u = t - f;
		vic.jplan.util.TraceLog.println (vic.jplan.util.TraceLog.INFORMATION,
		"TotalMemory:" + java.lang.Long.toString(t) +
		" UsedMemory:" + java.lang.Long.toString(u) +
		" Up:" + java.lang.Long.toString(u-UsedMemory),null);
		UsedMemory = u;

	}

	private static void usageError(){
		System.out.println( "usage:java ServerSocketExchanger external-port AP-port");
		System.out.println( "              [AP_num] [trace_timer_value] [trace_mask]");
		System.out.println( "              [trace_file_name] [trace_file_save_days]");
	}


/********************************************************************/
/********************************************************************/
/**														            */
/**    Constructor														*/
/**																	*/
/********************************************************************/
/********************************************************************/
	/**
	 * Define the NET side, AP side, port number, and the listen number.
	 * Prepare the ServerSocketThreadsManager with the NET side and AP side of establishing.
	 */
	public ServerSocketExchanger(int exPort,int apPort,int backlog){
		sstmAp  = new ServerSocketThreadsManager("ApSSTM", apPort, "vic.jplan.net.sstm.SSEMessenger", this, backlog);
		sstmNet = new ServerSocketThreadsManager("NetSSTM",exPort, "vic.jplan.net.sstm.SSEMessenger", this, backlog);
		sstmNet.setSoTimeout(nonComTimer);
		maing = Thread.currentThread().getThreadGroup();
		vic.jplan.util.TraceLog.println(vic.jplan.util.TraceLog.INFORMATION,
		"ExternalPort:" + exPort + ", ApPort:" + apPort + ",Backlog:" + backlog ,null);
	}

	/**
	 * Define the NET side, AP side, port number, and the listen number.
	 * Prepare the ServerSocketThreadsManager with the NET side and AP side of establishing.
	 */
	public ServerSocketExchanger(String exPort,String apPort,int backlog){
		this(exPort, apPort, backlog, false, null);
	}
	public ServerSocketExchanger(String exPort,String apPort,int backlog, boolean sslEnabled, String sseName){
		int exPortI, apPortI;
		String exIP, apIP;

		exPortI = 0;
		apPortI = 0;
		exIP = null;
		apIP = null;

		java.util.StringTokenizer exSt = new java.util.StringTokenizer(exPort, ":");
		java.util.StringTokenizer apSt = new java.util.StringTokenizer(apPort, ":");

		if( exSt.countTokens() == 1 ){
			exPortI = Integer.parseInt(exPort);
		}else{
			exIP    = exSt.nextToken();
			exPortI = Integer.parseInt(exSt.nextToken());
		}
		if( apSt.countTokens() == 1 ){
			apPortI = Integer.parseInt(apPort);
		}else{
			apIP    = apSt.nextToken();
			apPortI = Integer.parseInt(apSt.nextToken());
		}

		sstmAp  = new ServerSocketThreadsManager("ApSSTM", apIP, apPortI, "vic.jplan.net.sstm.SSEMessenger", this, backlog);
		sstmNet = new ServerSocketThreadsManager("NetSSTM",exIP, exPortI, "vic.jplan.net.sstm.SSEMessenger", this, backlog);
		if (sslEnabled){
			sstmNet.setSslEnabled(true);
			sstmNet.setSseName(sseName);
		}
		sstmNet.setSoTimeout(nonComTimer);
		maing = Thread.currentThread().getThreadGroup();
		vic.jplan.util.TraceLog.println(vic.jplan.util.TraceLog.INFORMATION,
		"ExternalPort=" + exIP+":"+exPortI + ",ApPort=" + apIP+":"+apPortI + ",Backlog:" + backlog ,null);
	}

	/**
	 * Set the name of a log file.
	 */
	public void setLogFileName(String filename){
		if( filename == null ) return;
		logfile = new File(filename);
		if( logfile.getParent() != null ){
			logparent = new File(logfile.getParent());
		}else{
			logparent = new File(".");
		}
		rolloverDate = new jp.co.elveto.jftx.sky.util.DateTimeObject("yyyy-MM-dd");
	}

	/**
	 * Specify preservation date number of a log.
	 * Execute deleting of a log that the date of creation is the preservation date number or less than preservation date number.
	 */
	public void deleteOldLog(int days){
		String[] loglist = null;

		rolloverDate.getCurrentDateTime();
		rolloverDate.addDay(-days);

		try{
			loglist = logparent.list(this);
			for(int i = 0; i < loglist.length; i++){
				File dfile = new File(logparent,loglist[i]);
				dfile.delete();
			}
		}catch(Exception e){
			vic.jplan.util.TraceLog.println(vic.jplan.util.TraceLog.FATAL,"delete exception",null,e);
		}
	}

	/**
	 * Do assessment of whether file name pass, or she fail for a dir representative figure.
	 * It decides by a file name.
	 */
	public boolean accept(java.io.File dir, String name){
		String deletename = logfile.getName() + "." + rolloverDate.getDateString() + ".log";
		if(name.startsWith(logfile.getName()) && name.compareTo(deletename) < 0) return true;
		return false;
	}

	/**
	 * Output the present thread names which it manages.
	 */
	public void printActiveCount(){
		Thread[] tarray = new Thread[30];
		java.lang.String buf = null;
		int tnum = sstmAp.getThreadGroup().enumerate(tarray);
		vic.jplan.util.TraceLog.println(vic.jplan.util.TraceLog.INFORMATION,
				"AP ["+sstmAp.getThreadGroup().getName()+":"+sstmAp.getPort() + "]" +
				",LISN="+sstmAp.isListening()+",ACNT="+tnum,null);
		buf = " *** Threads=";
		for(int i =0; i< tnum; i++){
			buf += tarray[i].getName() + ",";
		}
		vic.jplan.util.TraceLog.println(vic.jplan.util.TraceLog.INFORMATION,buf,null);
		tnum = sstmNet.getThreadGroup().enumerate(tarray);
		vic.jplan.util.TraceLog.println(vic.jplan.util.TraceLog.INFORMATION,
				"NET["+sstmNet.getThreadGroup().getName()+":"+sstmNet.getPort() + "]" +
				",LISN="+sstmNet.isListening()+",ACNT="+tnum,null);
		buf = " *** Threads=";
		for(int i =0; i< tnum; i++){
			buf += tarray[i].getName() + ",";
		}
		vic.jplan.util.TraceLog.println(vic.jplan.util.TraceLog.INFORMATION,buf,null);
	}



/********************************************************************/
/********************************************************************/
/**																	*/
/**  execution	                                                    */
/**																	*/
/********************************************************************/
/********************************************************************/
	/**
	 * Start listening on the AP side port. The NET side starts listening when an AP connects.
	 */
	public void start(){
		sstmAp.startListen();
	}

	/**
	 * The communication thread under operation carries out the interrupt, and finishes.
	 */
	public void stop(){
		java.util.Enumeration e = null;

		// Interrup of waiting thread
		e = waitTbl.elements();
		if( e != null ){
			while(e.hasMoreElements()){
				sstmAp.stopThread((Messenger)e.nextElement());
			}
			waitTbl.removeAllElements();
		}

		// Interrup of thread under execution - AP thread
		e = ApToNet.keys();
		if( e != null ){
			while(e.hasMoreElements()){
					sstmAp.stopThread((Messenger)e.nextElement());
			}
			ApToNet.clear();
		}

		// Interrup of thread under execution - NET thread
		e = NetToAp.keys();
		if( e != null ){
			while(e.hasMoreElements()){
				sstmNet.stopThread((Messenger)e.nextElement());
			}
			NetToAp.clear();
		}

		// After interrup thread, interrup receive open waiting
		sstmNet.stopListen();		// NET first
		sstmAp.stopListen();
	}



/********************************************************************/
/********************************************************************/
/**																	*/
/**  event handling                                                */
/**																	*/
/********************************************************************/
/********************************************************************/
  public void threadStarted(ServerSocketThreadsManager sstm,Messenger m){
		vic.jplan.util.TraceLog.println(
		vic.jplan.util.TraceLog.INFORMATION,
		"threadStarted():" + sstm + ":" + m,null);

		if (sstm.equals(sstmAp)){
			AP_Start(m);
		}else{
			NET_Start(m);
		}
	}

   public void threadStopped(ServerSocketThreadsManager sstm,Messenger m){
	   if (m != null && m.getException() != null) {
		   String message = m.getException()+":"+m.getException().getMessage();
		   String fromIddr = null;
		   if (m.getSocket() != null) {
				fromIddr = m.getSocket().getRemoteSocketAddress().toString();
		   }
			vic.jplan.util.TraceLog.println(
			vic.jplan.util.TraceLog.INFORMATION,
			message+" from "+fromIddr,null);
	   }

		vic.jplan.util.TraceLog.println(
		vic.jplan.util.TraceLog.INFORMATION,
		"threadStopped():" + sstm + ":" + m,null);

		if (sstm.equals(sstmAp)){
			AP_Stop(m);
		}else{
			NET_Stop(m);
		}
	}

   public void dataArrived(ServerSocketThreadsManager sstm,Messenger m){
		if (sstm.equals(sstmAp)){
			AP_Data(m);
		}else{
			NET_Data(m);
		}
	}

	public void threadError(vic.jplan.util.DException de){
		vic.jplan.util.TraceLog.println(
		vic.jplan.util.TraceLog.FATAL,
		"ERROR:threadError().", null,de);

		stop();

		try{Thread.sleep(5000);}catch(Exception e){}

		vic.jplan.util.TraceLog.println(
		vic.jplan.util.TraceLog.INFORMATION,
		"Restarting all threads....", null);

		start();
		vic.jplan.util.TraceLog.println(
		vic.jplan.util.TraceLog.INFORMATION,
		"Restart completed.", null);

		return;
	}



/********************************************************************/
/********************************************************************/
/**																	*/
/**  NET side event                                                 */
/**																	*/
/********************************************************************/
/********************************************************************/
/********************************************************************/
/**														            */
/**  AP side event                           		                */
/**																	*/
/********************************************************************/
/********************************************************************/
	// AP side newly built handling
	private synchronized void AP_Start(Messenger m){
		vic.jplan.util.TraceLog.println(
		vic.jplan.util.TraceLog.DEBUG_1,
		"AP_Start()",null);
		if (! sstmNet.isListening()){
			sstmNet.startListen(maing);
		}
		waitTbl.addElement(m);
	}

	// NET side thread newly built handling
	private synchronized void NET_Start(Messenger m){
		Messenger apm = null;

		vic.jplan.util.TraceLog.println(
		vic.jplan.util.TraceLog.DEBUG_1,
		"NET_Start()",null);

		if ( apWaiting() ){
			// If there is a waiting AP for a while
			// If there is a waiting AP-thread
			apm = (Messenger)waitTbl.elementAt(0);		//A thread which cues is begun
			waitTbl.removeElementAt(0);
			// note the NET-AP map
			NetToAp.put(m,apm);
			ApToNet.put(apm,m);
		}else{
			// If there is no waiting AP for a while
			vic.jplan.util.TraceLog.println(
			vic.jplan.util.TraceLog.DEBUG_1," Receive connect request, but no AP-thread.(refuse connect)",null);
			sstmNet.stopThread(m);				// release as an error => perform a threadStopped()
		}
	}

	//AP side end handling
	private synchronized void AP_Stop(Messenger m){
		Messenger netm = null;

		vic.jplan.util.TraceLog.println(
		vic.jplan.util.TraceLog.DEBUG_1,
		"AP_Stop()",null);
		if (waitTbl.contains(m)){		// After the wait, if released.
			waitTbl.removeElement(m);
		}else{							// If there is the original corresponding thread
			if ((netm = (Messenger)ApToNet.remove(m)) ==  null) return;
			NetToAp.remove(netm);
			sstmNet.stopThread(netm);
		}
	}

	// NET side thread end handling
	private synchronized void NET_Stop(Messenger m){
		Messenger  apm = null;

		vic.jplan.util.TraceLog.println(
		vic.jplan.util.TraceLog.DEBUG_1,
		"NET_Stop()",null);

		// remove mapping
		if ((apm = (Messenger)NetToAp.remove(m)) ==  null) return;
		ApToNet.remove(apm);
		sstmAp.stopThread(apm);
		Thread.yield();
	}

	// AP side data receive handling
	private void AP_Data(Messenger m){
		Messenger  netm = null;
		if ((netm = (Messenger)ApToNet.get(m)) == null){
			byte[] bdata = debugbuftbl.get(m);
			if(bdata != null){					// another than the first data
				vic.jplan.util.TraceLog.println(vic.jplan.util.TraceLog.DEBUG_2,
						"debug command process last data",null);
				int idxNext = bdata.length;
				bdata = Arrays.copyOf(bdata, bdata.length + m.size());
				for(int i=0; i < m.size(); i++){bdata[idxNext++] = m.getBytes()[i];}
				if(bdata.length >= 64){					// last data arrived completed
					debugbuftbl.remove(m);				// delete the work data
					AP_Debug(m, bdata);					// Process command.
				}
			}else{
				bdata = m.getBytes();									// the first data
				String sDebug = String.format("%x, %x, %x, %x", bdata[0], bdata[1], bdata[2], bdata[3]);
				vic.jplan.util.TraceLog.println(vic.jplan.util.TraceLog.DEBUG_2,
						"debug command top 4 bytes are...:" + sDebug,null);
				if(m.size() > 3 && bdata[0] == (byte)0xff &&
						bdata[1] == (byte)0xef && bdata[2] == (byte)0xff && bdata[3] == (byte)0xef){
					bdata = Arrays.copyOfRange(bdata, 0, m.size());
					if(m.size() < 64 ){				//  first data arrived completed
						debugbuftbl.put(m, bdata);	// copy first data insert hashmap
					}else{
						AP_Debug(m, bdata);				// Process command.
					}
				}
			}
			return;
		}
		try{
			sstmNet.send(netm,  m.getBytes(), 0, m.size());
		}catch(Exception e){
			vic.jplan.util.TraceLog.println(
			vic.jplan.util.TraceLog.WARNER,
			"Send error.:to " + netm, null, e);
		}
	}

	private void AP_Debug(Messenger m, byte[] bcommand)
	{
		vic.jplan.util.TraceLog.println(vic.jplan.util.TraceLog.DEBUG_1,
				"AP_Debug()",null);
		try{
			short sRetCode = 0;
			bcommand = Arrays.copyOfRange(bcommand, 4, bcommand.length);	// remove header
			String sCommand = (new String(bcommand, "SJIS")).trim();
			vic.jplan.util.TraceLog.println(vic.jplan.util.TraceLog.DEBUG_1,
					"AP_Debug():" + sCommand,null);
			if (sCommand.equals("restart")){
				try{
					sstmNet.stopListen();		// close socket the network side
					try{
						sstmNet.startListen(maing);				// restart socket the network side
						vic.jplan.security.util.CustomTrustManager.requiresReload = true;	// next request recreate sslContext
					}catch(Exception  ex){
						sRetCode = -3;
						vic.jplan.util.TraceLog.println(vic.jplan.util.TraceLog.DEBUG_1,
								"restart socket failuer ",null, ex);
					}
				}catch(Exception  ex){
					sRetCode = -2;
					vic.jplan.util.TraceLog.println(vic.jplan.util.TraceLog.DEBUG_1,
							"close socket failuer ",null, ex);
				}
			}else if (sCommand.equals("stop")){
				stop();
				System.exit(0);
			}else if (sCommand.equals("reload")){
				vic.jplan.security.util.CustomTrustManager.requiresReload = true;	// reload  key and cert
			}else{
				sRetCode = -1;
				vic.jplan.util.TraceLog.println(
				vic.jplan.util.TraceLog.DEBUG_1,
				"invalid command comming : " + sCommand,null);
			}
			byte[] bresultcode = ByteBuffer.allocate(2).putShort(sRetCode).array();
			m.send(bresultcode, 0, 2);
			vic.jplan.util.TraceLog.println(
			vic.jplan.util.TraceLog.DEBUG_1,
			"DEBUG resultcode : " + sRetCode, null);
		}catch(Exception e){
			vic.jplan.util.TraceLog.println(
			vic.jplan.util.TraceLog.WARNER,
			"Rrcv DEBUG error:", null, e);
		}
	}

	// NET side data receive handling
	private void NET_Data(Messenger m){
		Messenger  apm = null;
		if ((apm = (Messenger)NetToAp.get(m)) == null) return;
		try{
			sstmAp.send(apm,   m.getBytes(),   0, m.size());
		}catch(Exception e){
			vic.jplan.util.TraceLog.println(
			vic.jplan.util.TraceLog.WARNER,
			"Send error.:to " + apm,null,e);
		}
	}

	// Check whether there is a waiting AP thread
	private boolean apWaiting(){
		return ! waitTbl.isEmpty();
	}

}
