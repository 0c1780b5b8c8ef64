/*
 * Runs an interactive console debugger against one chosen server. main connects to an agent on the
 * given or local host, and the constructor asks that agent for the registered servers, lets the
 * user pick one, resolves its address, opens a debug channel to it and closes the agent channel. A
 * read-and-dispatch loop then turns each typed command into a remote call on that channel. Helper
 * prompts read from the same reader to build request objects such as AO selectors, container
 * numbers and log or trace queries. Typing q at any prompt, quit, end of input, or an exception
 * reaching the constructor's outer handler ends the JVM.
 */
package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

import vic.jplan.resource.FrRes;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/** Package User interface (Debug tool)
 */
public class AOMServerDebug
{
	/**
	 * Holds the day chosen in getLogRequest; its year, month and date are later combined with the
	 * start and end times.
	 */
	Calendar cal = Calendar.getInstance();
	/**
	 * Holds only the time of day parsed for a start or end time in getLogRequest; its date part is
	 * ignored.
	 */
	Calendar calt = Calendar.getInstance();

	/**
	 * The server picked in the constructor, kept statically so the trace and log branches can show
	 * its name in window titles.
	 */
	public static AOMServerProperty selfSP;

	private static SimpleDateFormat fmt = null ;

	/** The type of servers
	 * @see AOMServerProperty
	 */
	private static int SType = 0;

	/**
	 * Platform line separator used by getLogMessage to split each log entry over several lines.
	 */
	private static String CR = System.getProperty("line.separator");

	/** Window mode flag
	 */
	private static boolean	isWindow = true;

	/**
	 * Source for getWaitTimer; taking the remainder and then flipping negative results keeps the
	 * value in range. For example, a draw of -47 gives -17, which becomes 17.
	 */
	private Random rd = new Random();

	/** Upper bound (exclusive) of the random sleep, in seconds.
	 */
	private static final int maxWaitTimer = 30;

	/** Returns a random wait time from 0 to 29 seconds.
	 */
	private int getWaitTimer()
	{
		int t = rd.nextInt() % maxWaitTimer;
		if(t < 0) t *= -1;
		return t;
	}
	/**
	 * Set by the get command; getAOProperty reads its AO definitions, so get must run before that
	 * helper can find anything.
	 */
	private SYSProperty sysp;
	/**
	 * Holds the properties fetched by getAOProperty only while editAOProperties changes them, and
	 * is cleared right after.
	 */
	private AOProperties aops;
	private String ServerID;

	/**
	 * Help text printed by the help command; each description comes from the resource bundle, so
	 * the texts follow the active locale.
	 */
	String[] helpinfo =
	{
		"  " + FrRes.getValue("sys","HLP_AOM_SERVER_TITLE"),
		"  id                - " + FrRes.getValue("sys","HLP_AOM_SERVER_ID"),
		"  getInfo           - " + FrRes.getValue("sys","HLP_AOM_SERVER_INFO"),
		"  listThreads       - " + FrRes.getValue("sys","HLP_AOM_SERVER_LIST_THREADS"),
		"  trace             - " + FrRes.getValue("sys","HLP_AOM_SERVER_TRACE"),
		"  log               - " + FrRes.getValue("sys","HLP_AOM_SERVER_LOG"),
		"  listAOMLog        - " + FrRes.getValue("sys","HLP_AOM_SERVER_LISTAOMLOG"),
		"  setTraceMask      - " + FrRes.getValue("sys","HLP_AOM_SERVER_SETTRACEMASK"),
		"  tlist             - " + FrRes.getValue("sys","HLP_AOM_SERVER_TLIST"),
		"  tnext             - " + FrRes.getValue("sys","HLP_AOM_SERVER_TNEXT"),
		"  listAO            - " + FrRes.getValue("sys","HLP_CONT_LISTAO"),
		"  startAO           - " + FrRes.getValue("sys","HLP_CONT_STARTAO"),
		"  stopAO            - " + FrRes.getValue("sys","HLP_CONT_STOPAO"),
		"  destroyAO         - " + FrRes.getValue("sys","HLP_CONT_DESTROYAO"),
		"  getAOProperty     - " + FrRes.getValue("sys","HLP_AOM_SERVER_GETAOPROPERTY"),
		"  listAOGroups      - " + FrRes.getValue("sys","HLP_AOM_SERVER_LISTAOGROUPS"),
		"  listC             - " + FrRes.getValue("sys","HLP_AOM_SERVER_LISTC"),
		"  start             - " + FrRes.getValue("sys","HLP_AOM_SERVER_START"),
		"  stop              - " + FrRes.getValue("sys","HLP_AOM_SERVER_STOP"),
		"  kill              - " + FrRes.getValue("sys","HLP_AOM_SERVER_KILL"),
		"  get               - " + FrRes.getValue("sys","HLP_AOM_SERVER_GET"),
		"  reload            - " + FrRes.getValue("sys","HLP_AOM_SERVER_RELOAD"),
		"  next or n         - " + FrRes.getValue("sys","HLP_AOM_SERVER_NEXT"),
		"  gc                - " + FrRes.getValue("sys","HLP_AOM_SERVER_GC"),
		"  setm              - " + FrRes.getValue("sys","HLP_AOM_SERVER_SETM"),
		"  reloadLogDB       - " + FrRes.getValue("sys","HLP_AOM_SERVER_RELOADLOGDB"),
		"  wait              - " + FrRes.getValue("sys","HLP_AOM_SERVER_WAIT"),
		"                      " + FrRes.getValue("sys","HLP_AOM_SERVER_RUNTIME"),
		"  pwds              - " + FrRes.getValue("sys","HLP_AOM_SERVER_PWDS"),
		"  jdbon             - " + FrRes.getValue("sys","HLP_AOM_SERVER_JDBON"),
		"  jdboff            - " + FrRes.getValue("sys","HLP_AOM_SERVER_JDBOFF"),
		"  quit/q            - " + FrRes.getValue("sys","HLP_QUIT"),
		"  help              - " + FrRes.getValue("sys","HLP_HELP")
	};
	/**
	 * Auto-flushing writer over standard output, used so that SYSProperty.write output appears
	 * immediately.
	 */
	PrintWriter pw = new PrintWriter(System.out,true);
	/**
	 * Runs the whole session and does not return normally. The command loop has no break, so it
	 * ends only through System.exit or an exception caught by the outer handler, which also exits.
	 * para is one array reused by every command, so an entry set by one command stays until
	 * another overwrites it.
	 */
	AOMServerDebug(AOMChannel ach,BufferedReader in)
	{
		AOMChannel ch = null;
		AOMChannel lch = null;
		AOMInetAddress s = null;
		Object[] para = new Object[3];
		String cmd = null;
		String d = null;
		String ss = null;
		boolean listAOMLog_rflag = false;
		try {
			while (true)
			{
				// Repeats only when the server address cannot be resolved, because the agent
				// channel is closed once a server is chosen.
				selfSP = selectServerProperty(ach,in);
				para[0] = (Object)selfSP;
				try {
					s = (AOMInetAddress)ach.call("getAOMServerAddress",para);
					ch = new AOMChannel(s,"DBGS");
				} catch (Exception e) {
					String errMsg = FrRes.getValue("sys","OUT_AOM_SERVER_ERRMSG");
					System.out.println(errMsg); continue;
				}
				SType = selfSP.getServerType();
				// The agent channel is not needed after the server address is known; the debug
				// channel ch carries every later call.
				ach.close(); ach = null;
				// Local variable that shadows the field of the same name; the id command prints
				// this value.
				String ServerID = (String)ch.call("getVersion",null);
				System.out.println(ServerID);
				while (true)
				{
					// getCmd never returns a blank line, so every branch below sees a non-empty
					// trimmed command.
					cmd = getCmd(in,"cmd: ");
					if (cmd.equals("getInfo"))
					{
						String info = (String)ch.call("getInfo",null);
						System.out.println(info);
					}
					else if (cmd.equals("id"))
					{
						System.out.println(ServerID);
					}
					else if (cmd.equals("setTraceMask"))
					{
						// The old mask is fetched once, so the same value is shown again after
						// each rejected entry.
						String oldMask = (String)ch.call("getTraceMask",null);
						while (true)
						{
							System.out.print(FrRes.getValue("sys","OUT_CURRENT_TRACER_MASK"));
							System.out.println(oldMask);
							cmd = getCmd(in,FrRes.getValue("sys","OUT_NEW_TRACER_MASK"));
							// A mask must be exactly eight characters and parse as base-16 int.
							// For example, 0000001F is accepted as 31, while 80000000 is rejected
							// because Integer.parseInt with radix 16 refuses values above
							// Integer.MAX_VALUE.
							if (cmd.length() != 8)
							{
								String errMsg = FrRes.getValue("sys","OUT_ILLEGITIMATE_DATA");
								System.out.println(errMsg); continue;
							}
							para[0] = (Object)cmd;
							try {
								int x = Integer.parseInt((String)para[0],16);
							} catch (Exception e) {
								String errMsg = FrRes.getValue("sys","OUT_ILLEGITIMATE_DATA");
								System.out.println(errMsg); continue;
							}
							// The string itself is sent, not the parsed int; the parse above
							// serves only as a check.
							ch.call("setTraceMask",para);
							break;
						}
					}
					else if (cmd.equals("reload"))
					{
						try {
							ch.call("reloadAOMProperty",null);
						} catch (AOMPropertyException e) {
							System.out.println("Reload failed. [Exception:"+e+"]");
						}
					}
					else if (cmd.equals("reloadLogDB"))
					{
						try {
							ch.call("reloadLogDB",null);
						} catch (Exception e) {
							System.out.println("Failed. [Exception:"+e+"]");
						}
					}
					else if (cmd.equals("trace"))
					{
						String title = FrRes.getValue("sys","OUT_AOM_SERVER_TOOL_TITLE")+" ("+selfSP.getServerName()+")";
						try {
							// In window mode the console opens with the thread's priority raised
							// by one only while it is built, and then the priority is restored. At
							// Thread.MAX_PRIORITY, setPriority throws, and the catch below reports
							// the failure.
							if (isWindow) {
								int p = Thread.currentThread().getPriority();
								Thread.currentThread().setPriority(p+1);
								new AOMTraceConsole(s,title);
								Thread.currentThread().setPriority(p);
							} else {
								new AOMTraceConsole(s,title,true);
								// In console mode the debug channel is closed and this thread
								// waits on its own monitor, so the command loop does not resume
								// unless something notifies this object.
								ch.close(); ch = null;
								synchronized (this) {
									try { wait(); } catch (Exception e) {}
								}
							}
						} catch (Exception e) {
							String errMsg = FrRes.getValue("sys","OUT_FAILED_AOM_CONSOL");
							// This continue returns to the command prompt, not to server
							// selection, because it sits inside the inner command loop.
							System.out.println(errMsg); continue;
						}
					}
					else if (cmd.equals("log"))
					{
						String title = FrRes.getValue("sys","OUT_AOM_SERVER_CONSOLE_TITLE")+" ("+selfSP.getServerName()+")";
						try {
							if (isWindow) {
								int p = Thread.currentThread().getPriority();
								Thread.currentThread().setPriority(p+1);
								new AOMLogConsole(s,title);
								Thread.currentThread().setPriority(p);
							} else {
								new AOMLogConsole(s,title,true);
								ch.close(); ch = null;
								synchronized (this) {
									try { wait(); } catch (Exception e) {}
								}
							}
						} catch (Exception e) {
							String errMsg = FrRes.getValue("sys","OUT_AOM_SERVER_START_CONSOLE");
							System.out.println(errMsg); continue;
						}
					}
					else if (cmd.equals("listAOMLog"))
					{
						try {
							// The log channel is opened on first use and kept, so later listAOMLog
							// and next commands reuse it.
							if (lch == null)
								lch = new AOMChannel(s,"LD");
						} catch (Exception e) {
							String errMsg = FrRes.getValue("sys","OUT_NOT_CONNECT_AOM_SERVER");
							System.out.println(errMsg);
						}
						if (lch != null)
						{
							para[0] = (Object)getLogRequest(in);
							AOMLog[] logs = null;
							try {
								logs = (AOMLog[])lch.call("listAOMLog",para);
							} catch (Exception e) {
								String errMsg = "File not found. ["+e+"]";
								System.out.println(errMsg);
								// A failed query clears the flag so that next cannot page through
								// an earlier, stale result.
								listAOMLog_rflag = false;
								continue;
							}
							// Marks a successful query so that next or n can fetch following pages
							// from the same channel.
							listAOMLog_rflag = true;
							if (logs != null)
							{
								for (int i=0;i<logs.length;i++)
									System.out.print(getLogMessage(logs[i]));
							}
							else
								System.out.println(FrRes.getValue("sys","OUT_NOT_DATA"));
						}
					}
					else if (cmd.equals("listThreads"))
					{
						System.out.println((String)ch.call("listThreads",null));
					}
					else if (cmd.equals("listAO"))
					{
						// listAO uses getAOInfo_L, which also accepts a container number; the
						// other AO commands use getAOInfo, which does not.
						para[0] = (Object)getAOInfo_L(in,true);
						AOMAOInfo[] infos = (AOMAOInfo[])ch.call(cmd,para);
						if (infos != null)
						{
							for (int i = 0; i < infos.length; i++)
							{
								String ei = infos[i].getException();
								if (ei != null)
									System.out.println(infos[i]+","+ei);
								 else
									System.out.println(infos[i]);
							}
						}
					}
					else if (cmd.equals("startAO"))
					{
						para[0] = (Object)getAOInfo(in,true);
						// The returned infos are not printed; startAO, stopAO and destroyAO
						// produce no output unless the call throws.
						AOMAOInfo[] infos = (AOMAOInfo[])ch.call(cmd,para);
					}
					else if (cmd.equals("stopAO"))
					{
						para[0] = (Object)getAOInfo(in,true);
						AOMAOInfo[] infos = (AOMAOInfo[])ch.call(cmd,para);
					}
					else if (cmd.equals("destroyAO"))
					{
						para[0] = (Object)getAOInfo(in,true);
						AOMAOInfo[] infos = (AOMAOInfo[])ch.call(cmd,para);
					}
					else if (cmd.equals("get"))
					{
						sysp = (SYSProperty)ch.call("getAOMProperty",null);
						sysp.write(pw);
					}
					else if (cmd.equals("getAOProperty"))
					{
						para[0] = (Object)getAOInfo(in,false);
						aops = (AOProperties)ch.call(cmd,para);
						// Properties are numbered from 1 so that the user can refer to them while
						// editing.
						AOMProperty[] aomp = aops.getAOMProperties();
						for (int i = 0; i < aomp.length; i++)
							System.out.println("["+(i+1)+"]"+aomp[i]);

						// para[0] still holds the AO selector from the get call, and para[1] gets
						// the same properties object that editAOProperties changes in place, so
						// the set call sends the edited copy.
						cmd = "setAOProperty";
						para[1] = (Object)aops;
						if (editAOProperties(in))
							ch.call(cmd,para);
						aops = null;
					}
					else if (cmd.equals("listAOGroups"))
					{
						String[] infos = (String[])ch.call(cmd,null);
						for (int i = 0; i < infos.length; i++)
							System.out.println(infos[i]);
					}
					else if (cmd.equals("listAOMContainers") || cmd.equals("listC"))
					{
						// listC is an alias sent under the full remote name.
						AOMContainerInfo[] infos = (AOMContainerInfo[])ch.call("listAOMContainers",null);
						for (int i = 0; i < infos.length; i++)
						{
							System.out.println(infos[i]);
						}
					}
					else if (cmd.equals("start"))
					{
						para[0] = (Object)getAOMContainerInfo(in);
						// getStartMode maps y to false and n to true; that Boolean is passed as
						// the second argument.
						para[1] = (Object)getStartMode(in);
						AOMAOInfo[] infos = (AOMAOInfo[])ch.call(cmd,para);
					}
					else if (cmd.equals("stop"))
					{
						para[0] = (Object)getAOMContainerInfo(in);
						para[1] = (Object)getMode(in);
						AOMAOInfo[] infos = (AOMAOInfo[])ch.call(cmd,para);
					}
					else if (cmd.equals("kill"))
					{
						para[0] = (Object)getAOMContainerInfo(in);
						try {
							ch.call(cmd,para);
						} catch (Exception e) {
							System.out.println("Failed. [Exception:"+e+"]");
						}
					}
					else if (cmd.equals("next") || cmd.equals("n"))
					{
						// next does nothing silently until a listAOMLog query has succeeded.
						if (lch != null && listAOMLog_rflag)
						{
							AOMLog[] logs = (AOMLog[])lch.call("next",null);
							if (logs != null)
							{
								for (int i=0;i<logs.length;i++)
									System.out.print(getLogMessage(logs[i]));
							}
							else
								System.out.println(FrRes.getValue("sys","OUT_NOT_DATA"));
						}
					}
					else if (cmd.equals("setm"))
					{
						String m;
						if (isWindow == true)
						{
							System.out.println(FrRes.getValue("sys","OUT_CURRENT_MODE_WINDOWS"));
							m = getCmd(in,FrRes.getValue("sys","QUES_CHANGE_CONSOLE_MODE"));
							if (m.equals("y") || m.equals("Y"))
								isWindow = false;
						}
						else
						{
							System.out.println(FrRes.getValue("sys","OUT_CURRENT_MODE_CONSOLE"));
							m = getCmd(in,FrRes.getValue("sys","QUES_CHANGE_WINDOWS_MODE"));
							if (m.equals("y") || m.equals("Y"))
								isWindow = true;
						}
					}
					else if (cmd.length() >= 4 && cmd.substring(0,4).equals("wait"))
					{
						int tt;
						if (cmd.length() == 4)
						{
							try {
								Thread.sleep(getWaitTimer() * 1000);
							} catch (Exception e) {}
						}
						else
						{
							try {
								tt = Integer.parseInt(cmd.substring(4).trim(),10);
							} catch (Exception e) {
								tt = getWaitTimer();
							}
							try {
								Thread.sleep(tt * 1000);
							} catch (Exception e) {}
						}
					}
					else if (cmd.equals("gc"))
					{
						System.out.println((String)ch.call("gc",null));
					}
					else if (cmd.equals("help"))
					{
						for (int i = 0; i < this.helpinfo.length; i++ )
							System.out.println(helpinfo[i]);
					}
					else if (cmd.equals("quit"))
					{
						System.exit(0);
					}
					else if (cmd.equals("pwds"))
					{
						String x = (String)ch.call("pwds",null);
						// An empty reply prints nothing at all, not even a blank line.
						if (!x.equals(""))
							System.out.println(x);
					}
					else if (cmd.equals("jdbon"))
					{
						ch.call("jdbon",null);
					}
					else if (cmd.equals("jdboff"))
					{
						ch.call("jdboff",null);
					}
					else if (cmd.equals("tlist"))
					{
						para[0] = (Object)getTraceRequest(in);
						String[] ts = null;
						try {
							ts = (String[])ch.call("tlist",para);
						} catch (Exception e) {
							String errMsg = "File not found. ["+e+"]";
							System.out.println(errMsg);
							// This continue goes back to the command prompt; tnext is still
							// allowed afterwards because no flag gates it.
							continue;
						}
						if (ts != null)
						{
							for (int i=0;i<ts.length;i++)
								System.out.println(ts[i]);
						}
						else
							System.out.println(FrRes.getValue("sys","OUT_NOT_DATA"));
					}
					else if (cmd.equals("tnext"))
					{
						String[] ts = (String[])ch.call("tnext",null);
						if (ts != null)
						{
							for (int i=0;i<ts.length;i++)
								System.out.println(ts[i]);
						}
						else
							System.out.println(FrRes.getValue("sys","OUT_NOT_DATA"));
					}
					else
					{
						// Printed without a newline, so the next prompt follows on the same line.
						System.out.print(FrRes.getValue("sys","OUT_ILLEGITIMATE_COMMAND"));
					}
				}
			}
		} catch (Exception e) {
			System.out.println(FrRes.getValue("sys","OUT_AOM_STOP"));
			e.printStackTrace();
			System.exit(0);
		}
	}
	/**
	 * Prints the registered servers numbered from 1, as selectServerProperty expects. A null reply
	 * exits with status 9 before the list is read.
	 */
	AOMServerProperty[] getServers(AOMChannel ch) throws Exception
	{
		AOMRootProperty rp = (AOMRootProperty)ch.call("getAOMServers",null);
		if (rp == null) {
			System.out.println(FrRes.getValue("sys","OUT_NOT_REGISTER"));
			System.exit(9);
		}
		AOMServerProperty[] sp = rp.getAOMServerProperties();
		for (int i = 0; i < sp.length; i++)
			System.out.println("["+(i+1)+"]" + sp[i]);
		return sp;
	}
	/**
	 * Loops until a valid choice is made. r fetches and prints the list again; a number from 1 to
	 * n returns sps[n-1]. For example, with three servers 2 returns sps[1], while 0, 4 or text
	 * re-prompt without a message.
	 */
	AOMServerProperty selectServerProperty(AOMChannel ch,BufferedReader in) throws Exception
	{
		AOMServerProperty sps[] = getServers(ch);
		String inp = null;
		while (true)
		{
			inp = getCmd(in,FrRes.getValue("sys","CMD_SELECT_AOM_SERVER"));
			if (inp.equals("r"))
			{
				sps = getServers(ch);
				continue;
			}
			int pos = 0;
			try {
				pos = Integer.parseInt(inp);
			} catch (Exception e) { continue; }
			if (pos > sps.length || pos <= 0)
				continue;
			return sps[pos-1];
		}
	}
	/**
	 * Builds an AO selector by asking for a group, and if that is blank, a container number, and
	 * if that is blank, an AO name. The result takes the first non-blank in the order AO name,
	 * group, container number; with all blank it is an empty selector. When both is false, only
	 * the AO name is asked, and the prompt repeats until it is non-blank.
	 */
	private AOMAOInfo getAOInfo_L(BufferedReader in,boolean both)
	{
		String grp = "",aon = "",cno = "";
		int no = -1;
		do {
			try {
				if (both)
				{
					grp = getCmd_NULL(in,FrRes.getValue("sys","CMD_AO_GRP_NAME"));
					if (grp.equals(""))
					{
						while (true)
						{
							cno = getCmd_NULL(in,FrRes.getValue("sys","OUT_AOM_CONT_NO"));
							if (!cno.equals(""))
							{
								try {
									no = Integer.parseInt(cno);
								} catch (Exception e) {
									no = -1;
								}
								// Non-numeric input also becomes -1 above, so it is rejected here
								// with the same message as a negative number.
								if (no < 0)
								{
									System.out.println(FrRes.getValue("sys","OUT_INVALID_CONT_NO_ERR"));
									continue;
								}
							}
							// The AO name is asked only when no container number was given, so a
							// container number and an AO name never come together.
							if (cno.equals(""))
								aon = getCmd_NULL(in,FrRes.getValue("sys","CMD_AO_NAME"));
							break;
						}
					}
				}
				else
					aon = getCmd_NULL(in,FrRes.getValue("sys","CMD_AO_NAME"));
			}
			catch (Exception e) {}

			if (aon.equals("") && both == false)
				continue;
			break;
		} /* do */ while (true);
		if (!aon.equals(""))
			return new AOMAOInfo(aon);
		else if (!grp.equals(""))
			return new AOMAOInfo(grp,"");
		else if (!cno.equals(""))
			return new AOMAOInfo(no);
		return new AOMAOInfo();
	}
	/**
	 * Same as getAOInfo_L without the container number step: with both set, a blank group leads to
	 * an AO name prompt. With both false, the AO name is asked until non-blank.
	 */
	private AOMAOInfo getAOInfo(BufferedReader in,boolean both)
	{
		String grp = "",aon = "";
		do {
			try {
				if (both)
				{
					grp = getCmd_NULL(in,FrRes.getValue("sys","CMD_AO_GRP_NAME"));
					if (grp.equals(""))
						aon = getCmd_NULL(in,FrRes.getValue("sys","CMD_AO_NAME"));
				}
				else
					aon = getCmd_NULL(in,FrRes.getValue("sys","CMD_AO_NAME"));
			}
			catch (Exception e) {}
			if (aon.equals("") && both == false)
				continue;
			break;
		} while (true);
		if (!aon.equals(""))
			return new AOMAOInfo(aon);
		else if (!grp.equals(""))
			return new AOMAOInfo(grp,"");
		return new AOMAOInfo();
	}
	/**
	 * Looks the typed name up in sysp. An unknown name prints a message and re-prompts, and any
	 * exception, such as one from sysp not yet being set, is swallowed and the prompt repeats.
	 */
	private AOProperty getAOProperty(BufferedReader in)
	{
		while (true)
		{
			String ps = getCmd(in,FrRes.getValue("sys","CMD_AO_NAME"));
			try {
				AOProperty ap = sysp.getAOProperty(ps);
				if (ap == null)
				{
					System.out.println(FrRes.getValue("sys","OUT_NOT_DEF_DIR"));
					continue;
				}
				return ap;
			}
			catch (Exception e) {}
		}
	}
  /**
   * Menu loop over aops. 1 parses and adds a new property, retrying until parse returns zero or
   * more. 2 lists the properties. 3 sets a value on an existing one. 4 returns true so that the
   * caller sends the changes, and 5 returns false. Any other input re-prompts.
   */
  private boolean editAOProperties(BufferedReader in)
  {
    String ps = null;
    while (true)
    {
  		String cmd = getCmd(in,FrRes.getValue("sys","CMD_ADD_LIST_CANCEL"));
      if (cmd.equals("1"))
      {
        AOMProperty ap = new AOMProperty();
        while (true)
        {
    			System.out.print("name(Type,Max,Min,Comment)[upd,hidden]");
    			System.out.println(" = Value");
  	  		ps = getCmd(in,FrRes.getValue("sys","CMD_AOM_PROPERTY"));
          if (ap.parse(ps) >= 0)
            break;
          System.out.println(FrRes.getValue("sys","OUT_FORMAT_ERR"));
        }
        // The property is added only after a successful parse, so a rejected entry never reaches
        // aops.
        aops.addAOMProperty(ap);
      }
      else if (cmd.equals("2"))
      {
        AOMProperty[] aomp = aops.getAOMProperties();
        for (int i = 0; i < aomp.length; i++)
          System.out.println("["+Integer.toString(i+1)+"]"+aomp[i]);
      }
      else if (cmd.equals("3"))
      {
        String PN = null, PV = null;
        while (true)
        {
          PN = getCmd(in,FrRes.getValue("sys","CMD_AOM_PROPERTY_NAME"));
          // Lookup by name; an unknown name re-prompts for the name, and a value that setProperty
          // rejects re-prompts for both name and value.
          AOMProperty aomp = aops.getAOMProperty(PN);
          if (aomp == null)
          {
            System.out.println(FrRes.getValue("sys","OUT_NOT_FOUND"));
            continue;
          }
          PV = getCmd(in,FrRes.getValue("sys","CMD_PROPETY"));
          try
          {
            aomp.setProperty(PV);
            break;
          }
          catch (Exception ex0)
          {
  			    System.out.println(FrRes.getValue("sys","OUT_BAD_VALUE"));
          }
        } /* while (true) */
      }
      else if (cmd.equals("4")) /* set */
          return true;
      else if (cmd.equals("5")) /* cancel */
          return false;
    } /* while(true) */
  }
	/**
	 * Input that does not parse as an integer leaves no at 0, so a container selector for 0 is
	 * sent without any warning.
	 */
	private AOMContainerInfo getAOMContainerInfo(BufferedReader in)
	{
		String number = null;
		int no = 0;
		try {
			number = getCmd(in,FrRes.getValue("sys","OUT_AOM_CONT_NO"));
			no = Integer.valueOf(number).intValue();
		} catch (Exception e) {}
		return new AOMContainerInfo(no);
	}
	/**
	 * Maps 1, 2 and 3 to normal, force and destroy, and re-prompts on anything else.
	 */
	private String getMode(BufferedReader in)
	{
		String mode = null;
		try {
			do {
				mode = getCmd(in,FrRes.getValue("sys","CMD_AO_STOP_TYPE"));
				if (mode.equals("1"))
				{
					mode = "normal"; break;
				}
				else if (mode.equals("2"))
				{
					mode = "force"; break;
				}
				else if (mode.equals("3"))
				{
					mode = "destroy"; break;
				}
			} while (true);
		} catch (Exception e) {}
		return mode;
	}
	/**
	 * Re-prompts until y or n in either case; y returns false and n returns true. The inner
	 * do-while runs once per prompt.
	 */
	private Boolean getStartMode(BufferedReader in)
	{
		String mode = null;
		while (true)
		{
			try {
				do {
					mode = getCmd(in,FrRes.getValue("sys","CMD_START_AO"));
					if (mode.equals("y") || mode.equals("Y"))
					{
						return false;
					}
					else if (mode.equals("n") || mode.equals("N"))
					{
						return true;
					}
				} while (false);
			} catch (Exception e) {}
		}
	}
	/**
	 * Repeats until AOMInetAddress.parse returns zero or more, then returns the address it filled.
	 */
	private AOMInetAddress getAddress(BufferedReader in)
	{
		AOMInetAddress addr = new AOMInetAddress();
		String inp = "";
		while (true)
		{
			inp = getCmd(in,FrRes.getValue("sys","OUT_ADDR"));
			if (addr.parse(inp) >= 0)
				break;
			System.out.println(FrRes.getValue("sys","OUT_ILLEGITIMATE_FORMAT"));
		}
		return addr;
	}
	/**
	 * Prompts for a day, a log code, a message text and optional start and end times, and packs
	 * them into one request. A blank day means today, with d0 built from the no-argument
	 * DateTimeObject. A blank start or end leaves that bound at 0. A blank code or message passes
	 * null for that filter instead of a one-element array.
	 */
	private AOMLogRequest getLogRequest(BufferedReader in)
	{
		Date dd;
		// Dates and times are parsed in the default zone given by DateTimeObject, not in the JVM's
		// default zone.
		TimeZone tz = DateTimeObject.getDefaultTimeZone();
		String logcode,date,start,end,msg;
		DateTimeObject d0 = null;
		long s_long = 0;
		long e_long = 0;
		while (true)
		{
			date = getCmd_NULL(in,FrRes.getValue("sys","OUT_DATE")+"(yyyy-mm-dd): ");
			if (date.equals(""))
			{
				dd = new Date();
				cal.setTime(dd);
				d0 = new DateTimeObject();
				break;
			}
			try
			{
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				sdf.setTimeZone(tz);
				dd = sdf.parse(date);
				cal.setTime(dd);
				// Calendar.MONTH counts from 0, hence the +1 for DateTimeObject.
				d0 = new DateTimeObject("yyyy-MM-dd",cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DATE),0,0,0);
			}
			catch(Exception e)
			{
				System.out.println(FrRes.getValue("sys","OUT_ILLEGITIMATE_FORMAT"));
				continue;
			}
			break;
		}
		logcode = getCmd_NULL(in,FrRes.getValue("sys","OUT_LOG_CODE"));
		msg = getCmd_NULL(in,FrRes.getValue("sys","OUT_LOG_MSG"));

		// The start and end loops must run after the day is set, because each time takes its year,
		// month and date from cal. For example, a start of 09:30:00 becomes 09:30:00 on the chosen
		// day, in milliseconds.
		while (true)
		{
			start = getCmd_NULL(in,FrRes.getValue("sys","OUT_START_TIME")+"(hh:mm:ss): ");
			if (start.equals(""))
				break;
			else
			{
				try
				{
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
					sdf.setTimeZone(tz);
					dd = sdf.parse(start);
					calt.setTime(dd);
					DateTimeObject s0 = new DateTimeObject("yyyy-MM-dd HH:mm:ss",
						cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DATE),
						calt.get(Calendar.HOUR_OF_DAY),calt.get(Calendar.MINUTE),calt.get(Calendar.SECOND));
					s_long = s0.getMillis();
				}
				catch(Exception e)
				{
					System.out.println(FrRes.getValue("sys","OUT_ILLEGITIMATE_FORMAT"));
					continue;
				}
				break;
			}
		}
		while (true)
		{
			end = getCmd_NULL(in,FrRes.getValue("sys","CMD_END")+"(hh:mm:ss): ");
			if (end.equals(""))
				break;
			else
			{
				try
				{
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
					sdf.setTimeZone(tz);
					dd = sdf.parse(end);
					calt.setTime(dd);
					DateTimeObject s0 = new DateTimeObject("yyyy-MM-dd HH:mm:ss",
						cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DATE),
						calt.get(Calendar.HOUR_OF_DAY),calt.get(Calendar.MINUTE),calt.get(Calendar.SECOND));
					e_long = s0.getMillis();
				}
				catch(Exception e)
				{
					System.out.println(FrRes.getValue("sys","OUT_ILLEGITIMATE_FORMAT"));
					continue;
				}
				break;
			}
		}
		if (!logcode.equals("") && !msg.equals(""))
		{
			String[] x = new String[1]; x[0] = logcode;
			String[] y = new String[1]; y[0] = msg;
			return new AOMLogRequest(x,d0,s_long,e_long,y,20);
		}
		else if (!logcode.equals("") && msg.equals(""))
		{
			String[] x = new String[1]; x[0] = logcode;
			return new AOMLogRequest(x,d0,s_long,e_long,null,20);
		}
		else if (logcode.equals("") && !msg.equals(""))
		{
			String[] y = new String[1]; y[0] = msg;
			return new AOMLogRequest(null,d0,s_long,e_long,y,20);
		}
		return new AOMLogRequest(null,d0,s_long,e_long,null,20);
	}

	/**
	 * Accepts an optional host name or address as the only argument; -help prints usage and exits.
	 * Without an argument it uses the local host, and it then connects to the agent port and hands
	 * the session to the constructor.
	 */
	public static void main(String[] args)
	{
		if (args.length > 0)
		{
			if (args[0].equals("-help"))
			{
				System.out.println(FrRes.getValue("sys","OUT_USAGE")+": debug_s [ip_address]");
				System.exit(0);
			}
		}
		InetAddress addr = null;
		try
		{
			if (args.length != 0)
				addr = InetAddress.getByName(args[0]);
			else
				addr = AOMInetAddress.getLocalHost();
		} catch (Exception e) {
			System.out.println(FrRes.getValue("sys","OUT_ILLEGITIMATE_NA_ADDR"));
			System.exit(0);
		}
		BufferedReader din = new BufferedReader(new InputStreamReader(System.in));
		System.out.println(FrRes.getValue("sys","OUT_AOM_SERVER_DEBUG_TOOL"));

		AOMChannel ch = null;
		try {
			ch = new AOMChannel(new AOMInetAddress(addr,AOM.AOM_NORMAL_AGENT_PORT),"N_AGENT");
		} catch (Exception e) {
			System.out.print(FrRes.getValue("sys","OUT_NOT_CONNECT_NA"));
			System.exit(0);
		}
		new AOMServerDebug(ch,din);
	}
	/**
	 * Prints the prompt and reads lines until one is non-blank after trimming; a read exception
	 * retries without printing the prompt again. End of input exits the JVM, and q exits from any
	 * prompt.
	 */
	private String getCmd(BufferedReader in, String p)
	{
		String cmd = "";
		do
		{
			System.out.print(p);
			do
			{
				try
				{
					cmd = in.readLine();
				}
				catch (Exception e) { continue; }
				// readLine returns null at end of input, and exiting here keeps the trim below
				// from meeting null.
				if (cmd == null) System.exit(0);
				break;
			} while (true);
			cmd = cmd.trim();
		} while (cmd.equals(""));
		if (cmd.equals("q")) System.exit(0);
		return cmd;
	}
	/**
	 * Like getCmd, but prints the prompt once and returns a blank line as an empty string, which
	 * callers treat as "use the default".
	 */
	private String getCmd_NULL(BufferedReader in,String p)
	{
		String cmd = "";
		System.out.print(p);
		do
		{
			try
			{
				cmd = in.readLine();
			}
			catch (Exception e) { continue; }
			if (cmd == null) System.exit(0);
			break;
		} while (true);
		cmd = cmd.trim();
		if (cmd.equals("q")) System.exit(0);
		return cmd;
	}
	/**
	 * Builds a trace request from a day and a start point. A blank day means now, and its
	 * formatted day is kept for combining with a time. A start of first, last or blank returns at
	 * once with that day and mode, blank meaning first. Otherwise date and time are joined and
	 * parsed as one instant with an empty mode, and a bad time re-prompts only the time.
	 */
	private AOMTraceRequest getTraceRequest(BufferedReader in)
	{
		Date dd = null;
		TimeZone tz = DateTimeObject.getDefaultTimeZone();

		String date,time;
		do
		{
			date = getCmd_NULL(in,FrRes.getValue("sys","OUT_DATE")+"(yyyy-mm-dd): ");
			if (!date.equals(""))
			{
				try
				{
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
					sdf.setTimeZone(tz);
					// The pattern has no separator between date and time, so 00:00:00 is appended
					// directly to make midnight of the given day.
					dd = sdf.parse(date+"00:00:00");
				}
				catch(Exception e)
				{
					System.out.println(FrRes.getValue("sys","OUT_ILLEGITIMATE_FORMAT"));
					// This continue re-runs the do-while, so the day is asked again.
					continue;
				}
			}
			else
			{
				// With a blank day dd is the current moment, not midnight, so first or last are
				// sent relative to now.
				dd = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				sdf.setTimeZone(tz);
				date = sdf.format(dd);
			}

			while (true)
			{
				time = getCmd_NULL(in,FrRes.getValue("sys","OUT_START_TIME")+"(hh:mm:ss): ");
				if (time.equals("first"))
					return new AOMTraceRequest(dd,"first");
				if (time.equals("last"))
					return new AOMTraceRequest(dd,"last");
				if (time.equals(""))
					return new AOMTraceRequest(dd,"first");
				try
				{
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
					sdf.setTimeZone(tz);
					dd = sdf.parse(date+time);
				}
				catch(Exception e)
				{
					System.out.println(FrRes.getValue("sys","OUT_ILLEGITIMATE_FORMAT"));
					continue;
				}
				break;
			}
			return new AOMTraceRequest(dd,"");
		} while (true);
	}
	/**
	 * Formats one log entry as three lines. The first holds time, AO name, container number and
	 * log code. The second, indented, holds output type, foreground and background colours, and
	 * the flags S, A and P, which appear only for warnings. The third holds the message text.
	 */
	public static String getLogMessage(AOMLog log)
	{
		String msg_type = "";
		msg_type +=    "OT(" + AOMLog.getOutputTypeString(log.getOutputType())+") ";
		msg_type +=	   "CL(" + AOMLog.getColorString(log.getColorType())+","+AOMLog.getColorString(log.getBackgroundColorType())+") ";
		if (log.isWARNING()==true)
		{
			if (log.isSOUND()==true)
				msg_type += "S";
			if (log.isALARM()==true)
				msg_type += "A";
			if (log.isPKBELL()==true)
				msg_type += "P";
		}
		// The formatter is created on first call and then reused by every later call, in the
		// DateTimeObject default zone.
		if (fmt == null)
		{
			fmt = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
			fmt.setTimeZone(DateTimeObject.getDefaultTimeZone());
		}
		// Each entry ends with a line separator, so callers use print, not println, to list
		// entries.
		String msg = fmt.format(new Date(log.getTime()))+" "
								+ log.getAOName()			+" "
								+ log.getContainerNumber()	+" "
								+ log.getLogCode()			+
								CR+"                  "+msg_type+
								CR+"                  "+log.getMessageText()+
								CR;
		return msg;
	}

}
