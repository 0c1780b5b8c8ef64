/*
 * Runs an interactive console debugger for one remote container, talking to it through a channel
 * that invokes remote operations by name. The constructor first calls parse, which sets the agent
 * address, the -x flag and Args. Those values then choose how the container address is found:
 * typed in directly with -x, matched against a domain.server.number name given with -n, or picked
 * from a menu built by asking the agent for servers and each server for its containers. After that
 * a read-prompt-dispatch loop maps each typed command to one channel call. A single parameter
 * array is reused across commands, and any uncaught failure ends the process.
 */
package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import vic.jplan.resource.FrRes;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

public class AOMContainerDebug {
	/**
	 * Agent host, resolved in parse from the positional argument or the local host;
	 * getContainerAddress connects to the agent here.
	 */
	private InetAddress NAIPAddress = null;
	/**
	 * Either empty, meaning choose the container interactively, or exactly three strings: domain,
	 * server name and container number, as built by parse.
	 */
	private String[] Args;
	/**
	 * Set by -x in parse; when true the constructor asks for a container address instead of
	 * looking one up through the agent.
	 */
	private boolean InputAddress = false;
	/**
	 * Static mode flag toggled by setm; trace reads it to open either a windowed or a console
	 * trace view.
	 */
	private static boolean	isWindow = true;
	private Random rd = new Random();
	private static final int maxWaitTimer = 30;
	/**
	 * Holds the text returned by getVersion at connect time and is printed by the id command.
	 */
	private String ContainerID;

	private String[] helpinfo = {
		  "  "+FrRes.getValue("sys","HLP_CONT_TITLE"),
		  "  id               - "+FrRes.getValue("sys","HLP_CONT_ID"),
		  "  getInfo          - "+FrRes.getValue("sys","HLP_CONT_INFO"),
		  "  listThreads      - "+FrRes.getValue("sys","HLP_CONT_THRE"),
		  "  gc               - "+FrRes.getValue("sys","HLP_CONT_GC"),
		  "  startAO          - "+FrRes.getValue("sys","HLP_CONT_STARTAO"),
		  "  stopAO           - "+FrRes.getValue("sys","HLP_CONT_STOPAO"),
		  "  destroyAO        - "+FrRes.getValue("sys","HLP_CONT_DESTROYAO"),
		  "  listAO           - "+FrRes.getValue("sys","HLP_CONT_LISTAO"),
		  "  listAOR          - "+FrRes.getValue("sys","HLP_CONT_LISTAOR"),
		  "  listMailFolder   - "+FrRes.getValue("sys","HLP_CONT_LISTMAILF"),
		  "  listMail         - "+FrRes.getValue("sys","HLP_CONT_LISTMAIL"),
		  "  getAOProperty    - "+FrRes.getValue("sys","HLP_CONT_AOP"),
		  "  setTraceMask     - "+FrRes.getValue("sys","HLP_CONT_SETTRACEMASK"),
		  "  tlist            - "+FrRes.getValue("sys","HLP_CONT_TNEXT"),
		  "  tnext            - "+FrRes.getValue("sys","HLP_CONT_TNEXT"),
		  "  reload           - "+FrRes.getValue("sys","HLP_CONT_RELOAD"),
		  "  stop             - "+FrRes.getValue("sys","HLP_CONT_STOP"),
		  "  trace            - "+FrRes.getValue("sys","HLP_CONT_TRACE"),
		  "  setm             - "+FrRes.getValue("sys","HLP_CONT_SETM"),
		  "  wait             - "+FrRes.getValue("sys","HLP_CONT_WAIT"),
		  "                     "+FrRes.getValue("sys","HLP_CONT_WAIT_2"),
		  "  quit/q           - "+FrRes.getValue("sys","HLP_QUIT"),
		  "  help             - "+FrRes.getValue("sys","HLP_HELP")
	};
	
	/**
	 * Returns a whole number of seconds from 0 to 29: the remainder of a random int by 30 lies in
	 * -29..29 and negatives are flipped.
	 */
	private int getWaitTimer() {
		int t = rd.nextInt()%30;
		if (t < 0) t *= -1;
		return t;
	}
	
	/**
	 * Both prompts accept a blank line. Both blank gives an empty info; only a name gives a
	 * name-based info; only a group gives a group-based info with an empty name. With both filled
	 * in, only the name is passed on.
	 */
	private AOMAOInfo getAOInfo(BufferedReader in) {
		String grp = getCmd_NULL(in,FrRes.getValue("sys","CMD_AO_GRP_NAME"));
		String aon = getCmd_NULL(in,FrRes.getValue("sys","CMD_AO_NAME"));
		if (grp.equals("") && aon.equals("")) return new AOMAOInfo();
		if (grp.equals("") && !aon.equals("")) return new AOMAOInfo(aon);
		if (!grp.equals("") && aon.equals("")) return new AOMAOInfo(grp,"");
		return new AOMAOInfo(aon);
	}

	private AOMAOInfo getAOName(BufferedReader in) {
		String aon = getCmd(in,FrRes.getValue("sys","CMD_AO_NAME"));
		return new AOMAOInfo(aon);
	}

	private AOMAOInfo getFolderName(BufferedReader in) {
		String aon = getCmd(in,FrRes.getValue("sys","CMD_AO_FOLDER"));
		return new AOMAOInfo(aon);
	}
	
	/**
	 * Loops until the reply is 1, 2 or 3 and maps it to normal, force or destroy; any other text
	 * re-prompts.
	 */
	private String getStopFlag(BufferedReader in) {
		String cmd = "";
		while(true) {
			cmd = getCmd(in,FrRes.getValue("sys","CMD_AO_STOP_TYPE"));
			if (cmd.equals("1")) return "normal";
			else if (cmd.equals("2")) return "force";
			else if (cmd.equals("3")) return "destroy";
		}
	}

	/**
	 * Edits aops in place through a numbered menu: 1 adds a parsed property, 2 lists, 3 changes
	 * one value by name, 4 returns true to commit, 5 returns false to discard. Other input
	 * re-prompts.
	 */
	private boolean getAOProperty(AOProperties aops, BufferedReader in) {
		String ps = null;
		while(true) {
			String cmd = getCmd(in,FrRes.getValue("sys","CMD_ADD_LIST_CANCEL"));
			if (cmd.equals("1")) {
				AOMProperty ap = new AOMProperty();
				while(true) {
					ps = getCmd(in,FrRes.getValue("sys","CMD_AOM_PROPERTY"));
					// A negative result from parse means the text was rejected, so the prompt
					// repeats until a valid property is entered.
					if(ap.parse(ps) < 0) {
						System.out.println(FrRes.getValue("sys","OUT_FORMAT_ERR"));
						continue;
					} else break;
				}
				aops.addAOMProperty(ap);
			} else if (cmd.equals("2")) {
				AOMProperty[] aomp = aops.getAOMProperties();
				for (int i = 0; i < aomp.length; i++) 
					System.out.println("["+Integer.toString(i+1)+"]"+aomp[i]);
			} else if (cmd.equals("3")) {
				String PN = null;
				String PV = null;
				AOMProperty aomp = null;
				// Repeats until a name is found and its new value is accepted. The only way out
				// without doing so is typing q, which ends the process inside getCmd.
				while(true) {
					PN = getCmd(in,FrRes.getValue("sys","CMD_AOM_PROPERTY_NAME"));
					aomp = aops.getAOMProperty(PN);
					if (aomp == null) {
						System.out.println(FrRes.getValue("sys","OUT_NOT_FOUND"));
						continue;
					}
					PV = getCmd(in,FrRes.getValue("sys","CMD_PROPETY"));
					try {
						aomp.setProperty(PV);
						break;
					}
					catch(Exception e) {
						System.out.println(FrRes.getValue("sys","OUT_BAD_VALUE"));
						continue;
					}
				}
			} else if (cmd.equals("4")) {
				return true;
			} else if (cmd.equals("5")) {
				return false;
			}
		}
	}
	
	
	/**
	 * Runs the whole session and never returns normally. Every way out goes through System.exit:
	 * quit, q at any prompt, stop, end of input, or any exception reaching the outer catch.
	 */
	AOMContainerDebug(BufferedReader in, String[] Args) {
		this.Args = parse(Args);
		AOMChannel ch = null;
		// Shared argument array reused by every remote call that needs parameters; slot 0 is
		// overwritten per command and slot 1 is only set by getAOProperty.
		Object[] para = new Object[3];
		String cmd  = null;
		String d    = null;
		String ss   = null;
		String CInfo = null; 
		
		try {
			AOMInetAddress s = null;
			// Without -x the address comes from the agent; with -x the user types it, and Args is
			// then not consulted.
			if (!InputAddress) s = getContainerAddress(in);
			else s = getAOMInetAddress(FrRes.getValue("sys","OUT_CONT_ADDR"),in);
			ch = new AOMChannel(s,"DBGC");
			// The version text doubles as the container identity, shown by id and in the trace
			// window title.
			CInfo = (String)ch.call("getVersion",null);
			ContainerID = CInfo;
			System.out.println(CInfo);
			while(true) {
				cmd = getCmd(in,"cmd: ");

				if (cmd.equals("getInfo")) {
					String info = (String)ch.call("getInfo",null);
					System.out.println(info);
				} else if (cmd.equals("id")) {
					System.out.println(ContainerID);
				} else if (cmd.equals("quit")) {
					System.exit(0);
				} else if (cmd.equals("help")) {
					for (int i = 0; i < helpinfo.length; i++) System.out.println(helpinfo[i]);
				} else if (cmd.equals("listAO")) {
					para[0] = getAOInfo(in); 
					AOMAOInfo[] infos = (AOMAOInfo[])ch.call("listAO",para);
					for (int i = 0; i < infos.length; i++) {
						String ei = infos[i].getException();
						// A non-null exception text is appended after a comma so failed entries
						// stand out.
						if (ei != null) {
							System.out.println(infos[i]+","+ei);
						} else System.out.println(infos[i]);
					}
				} else if (cmd.equals("listAOR")) {
					String[] infos = (String[])ch.call("listAORuntime",null);
					for (int i = 0; i < infos.length; i++) System.out.println(infos[i]);
				} else if (cmd.equals("startAO")) {
					para[0] = getAOInfo(in);
					ch.call("startAO",para);
				} else if (cmd.equals("stopAO")) {
					para[0] = getAOInfo(in);
					ch.call("stopAO",para);
				} else if (cmd.equals("destroyAO")) {
					para[0] = getAOInfo(in);
					ch.call("destroyAO",para);
				} else if (cmd.equals("getAOProperty")) {
					AOProperties aops = null;
					para[0] = getAOName(in);
					try {
						// A property exception or a null result both print the same message and
						// return to the command prompt without calling the editor.
						aops = (AOProperties)ch.call("getAOProperty",para);
					}
					catch(AOMPropertyException e) {
						System.out.println(FrRes.getValue("sys","OUT_NOT_GET"));
						continue;
					}
					if (aops == null) {
						System.out.println(FrRes.getValue("sys","OUT_NOT_GET"));
						continue;
					}
					AOMProperty[] aomp = aops.getAOMProperties();
					for (int i = 0; i < aomp.length; i++) 
						System.out.println("["+Integer.toString(i+1)+"]"+aomp[i]);
					// Changes are sent only when the editor ended with 4. The target name stays in
					// slot 0 and the edited set goes in slot 1.
					if(getAOProperty(aops,in)) {
						para[1] = aops;
						ch.call("setAOProperty",para);
					}
				} else if (cmd.equals("reload")) {
					try {
						ch.call("reload",null);
					}
					catch(AOMPropertyException e) {
						 System.out.println("Reload failes. [Exception:"+e+"]");
						continue;
					}
				} else if (cmd.equals("listMail")) {
					AOMMailHeader[] x = null;
					para[0] = getFolderName(in);
					try {
						x = (AOMMailHeader[])ch.call("listMail",para);
					}
					catch(AOMPropertyException e) {
						 System.out.println(FrRes.getValue("sys","OUT_NOT_FOLDER"));
						continue;
					}
					for (int i = 0; i < x.length; i++) {
						System.out.println(Integer.toString(i+1)+":"+x[i]);
					}
				} else if (cmd.equals("listMailFolder")) {
					System.out.println((String)ch.call("listMailFolder",null));
				} else if (cmd.equals("stop")) {
					// The process exits after the stop request whether the call succeeded or
					// threw, because a stopped container leaves nothing to debug.
					para[0] = getStopFlag(in);
					try {
						ch.call("stop",para);
					}
					catch(Exception e) {
					}
					System.exit(0);
				} else if (cmd.equals("setTraceMask")) {
					String oldMask = (String)ch.call("getTraceMask",null);
					while(true) {
						System.out.println(FrRes.getValue("sys","OUT_CURRENT_TRACER_MASK")+oldMask);
						cmd = getCmd(in,FrRes.getValue("sys","OUT_NEW_TRACER_MASK"));
						// The mask must be exactly eight characters and parse as a signed int in
						// base 16. Accepted values therefore run from 00000000 to 7fffffff; a
						// first digit of 8 or above fails the parse and re-prompts.
						if (cmd.length() != 8) {
							System.out.println(FrRes.getValue("sys","OUT_ILLEGITIMATE_DATA"));
							continue;
						}
						para[0] = cmd;
						try {
							int i = Integer.parseInt((String)para[0],16);
						}
						catch(Exception err) {
							System.out.println(FrRes.getValue("sys","OUT_ILLEGITIMATE_DATA"));
							continue;
						}
						ch.call("setTraceMask",para);
						break;
					}


				} else if (cmd.equals("trace")) {
					String title = FrRes.getValue("sys","OUT_AOM_SERVER_TOOL_TITLE")+" ("+CInfo+")";
					try {
						// In window mode the priority is raised by one only while the console is
						// built, then restored.
						if (isWindow) {
							int p = Thread.currentThread().getPriority();
							Thread.currentThread().setPriority(p+1);
							AOMTraceConsole tc = new AOMTraceConsole(ch.getRemote().getListenerAddress(),title);
							Thread.currentThread().setPriority(p);
						}
						else {
							// Console mode releases the channel and then blocks this thread on the
							// object's monitor so the console owns the terminal.
							AOMTraceConsole tc = new AOMTraceConsole(ch.getRemote().getListenerAddress(),title,true);
							ch.close();
							ch = null;

							synchronized(this) {
								try { wait(); }
								catch(Exception er) {}
							}
						}
					}
					catch(Exception e) {
						System.out.println(FrRes.getValue("sys","OUT_FAILED_AOM_CONSOL"));
						continue;
					}
				} else if (cmd.equals("getClasses")) {
					String[] cls = (String[])ch.call("getClasses",(Object[])null);
					System.out.println("classes loaded by AOMContainer:");
					for (int i = 0; i < cls.length; i++) System.out.println(cls[i]);

				} else if (cmd.equals("listThreads")) {
					System.out.println((String)ch.call("listThreads",null));
				} else if (cmd.equals("setm")) {
					if (isWindow) {
						System.out.println(FrRes.getValue("sys","OUT_CURRENT_MODE_WINDOWS"));
						String m = getCmd(in,FrRes.getValue("sys","QUES_CHANGE_CONSOLE_MODE"));
						if (m.equals("y") || m.equals("Y")) isWindow = false;
					} else {
						System.out.println(FrRes.getValue("sys","OUT_CURRENT_MODE_CONSOLE"));
						String m = getCmd(in,FrRes.getValue("sys","QUES_CHANGE_WINDOWS_MODE"));
						if (m.equals("y") || m.equals("Y")) isWindow = true;
					}
				} else if (cmd.equals("gc")) {
					System.out.println((String)ch.call("gc",null));
				} else if (cmd.equals("tlist")) {
					String[] ts = null;
					para[0] = getTraceRequest(in);
					try {
						ts = (String[])ch.call("tlist",para);
					}
					catch(Exception e) {
						String errMsg = "File not found ["+e+"]";
						System.out.println(errMsg);
						continue;
					}
					if (ts != null) {
						for (int i = 0; i < ts.length; i++) System.out.println(ts[i]);
					} else System.out.println(FrRes.getValue("sys","OUT_NOT_DATA"));
				} else if (cmd.equals("tnext")) {
					String[] ts = (String[])ch.call("tnext",null);
					if (ts != null) {
						for (int i = 0; i < ts.length; i++) System.out.println(ts[i]);
					} else System.out.println(FrRes.getValue("sys","OUT_NOT_DATA"));
				} else if (cmd.length() >= 4 && cmd.substring(0,4).equals("wait")) {
					if (cmd.length() == 4) {
						try {
							Thread.sleep(getWaitTimer()*1000);
						}
						catch(Exception e) {
							
						}
					} else {
						int tt = 3;
						try {
							tt = Integer.parseInt(cmd.substring(4).trim());
						}
						catch(Exception e) {
							tt = getWaitTimer();
						} 
						try {
							Thread.sleep(tt*1000);
						}
						catch(Exception e) {
							
						}
					}
				} else System.out.println(FrRes.getValue("sys","OUT_ILLEGITIMATE_COMMAND"));
			}				
		}
		catch(Exception e) {
			System.out.println("program stops."+e);
			System.exit(0);
		}

	}

	/**
	 * Builds two parallel lists for every normal-type server: labels of the form
	 * domain.server.container and the matching container infos at the same index. A server that
	 * cannot be reached or listed is skipped after closing its channel.
	 */
	AOMInetAddress lookupContainer(AOMServerProperty[] s, BufferedReader in) {
		Vector wk0 = new Vector();
		Vector wk1 = new Vector();
		AOMContainerInfo[] cinfos = null;
		for (int i  = 0; i < s.length; i++) if (s[i].getServerType() == AOMServerProperty.NORMAL_AOM_SERVER) {
			String c_s = s[i].getDomainName()+"."+s[i].getName()+".";
			AOMChannel ch = null;
			try {
				ch = new AOMChannel(s[i].getAOMServerAddress(),"UN");
				cinfos = (AOMContainerInfo[])ch.call("listAOMContainers",null);
				ch.close();
				for (int j = 0; j < cinfos.length; j++) {
					String c_ss = c_s+cinfos[j].toString();
					wk0.addElement(c_ss);
					wk1.addElement(cinfos[j]);
				}
			}
			catch(Exception e) {
				if (ch != null) {
					try { ch.close(); }
					catch(Exception ce) {}
				}
			}
		}
		// No containers on any server ends the process, because the selection menu would be empty.
		if (wk1.size() == 0) {
			System.out.println(FrRes.getValue("sys","OUT_NOT_AOM_CONT"));
			System.exit(0);
		}
		cinfos = new AOMContainerInfo[wk1.size()];
		wk1.copyInto(cinfos);
		String[] list = new String[wk0.size()];
		wk0.copyInto(list);
		int pos;
		while(true) {
			pos = selectContainer(list,in);
			// -1 means the user typed r; returning null makes getContainerAddress query the agent
			// again.
			if (pos == -1) return null;
			// Only status 1 is accepted; any other status prints a message and shows the menu
			// again.
			if (cinfos[pos].getStatus() != 1) {
				System.out.println(FrRes.getValue("sys","OUT_CONT_NOT_RUN"));
				continue;
			}
			return cinfos[pos].getContainerAddress();
		}
		
	}

	/**
	 * Prints the entries numbered from 1 and returns a zero-based index. With three entries, input
	 * 2 returns 1, while 0, 4 or non-numeric input re-prompts.
	 */
	int selectContainer(String[] list, BufferedReader in) {
		String inp = null;
		for (int i = 0; i < list.length; i++) {
			System.out.println("["+(i+1)+"] "+list[i]);
		}
		while (true) {
			inp = getCmd(in,FrRes.getValue("sys","OUT_CHOICE_CONT"));
			if (inp.equals("r")) return -1;
			try {
				int pos = Integer.parseInt(inp);
				if (pos > list.length || pos <= 0) continue;
				else return pos-1;
			}
			catch(Exception e) {
				
			}
		}
	}
	
	
	/**
	 * Connects to the agent on its fixed port and reads the server list. With empty Args it loops
	 * through interactive lookup until a container is chosen. With three Args it finds the named
	 * server, then the container numbered Args[2], and exits when either is missing or the
	 * container status is not 1.
	 */
	AOMInetAddress getContainerAddress(BufferedReader din) {
		AOMChannel ch = null;
		AOMInetAddress s = null;
		AOMContainerInfo[] cinfos = null;
		AOMContainerInfo info = null;
		
		AOMServerProperty[] servers = null;
		AOMInetAddress addr = null;
		while (true) {
			/*------------------------
			//	Ask for parameters
			------------------------*/
			if (Args.length == 0) {
				System.out.println(FrRes.getValue("sys","OUT_GET_CONT_DATA"));
				
			}
			/*------------------------
			//	Connect AOMAgent
			------------------------*/
			try {
				ch = new AOMChannel(new AOMInetAddress(NAIPAddress,AOM.AOM_NORMAL_AGENT_PORT),"N_AGENT");
				servers = listServers(ch);
				// A null server list ends the process with exit code 9, unlike the other failures
				// here, which use 0.
				if (servers == null) {
					System.out.println(FrRes.getValue("sys","OUT_AOM_SERVER_NOT_REG"));
					System.exit(9);
				}
				ch.close();
			}
			catch(Exception e) {
				System.out.println(FrRes.getValue("sys","OUT_NOT_CONNECT_NA"));
				System.exit(0);
			}
			
			
			/*--------------------------------
			//	if Args empty, search container
			--------------------------------*/
			if (Args.length == 0) {
				AOMInetAddress x = null;
				x = lookupContainer(servers,din);
				if (x != null) return x;
			}
			else break;
			
		}
		
		AOMServerProperty sp = null;
		// No break, so if several servers match the domain and name, the last one wins.
		for (int i = 0; i < servers.length; i++) {
			if (servers[i].getDomainName().equals(Args[0]) &&
			    servers[i].getName().equals(Args[1])) sp = servers[i];
		}
		if (sp == null) {
			System.out.println(FrRes.getValue("sys","OUT_AOM_SERVER_NOT_REG"));
			System.exit(0);
		}
		s = sp.getAOMServerAddress();
		try {
			ch = new AOMChannel(s,"UN");
		}
		catch(Exception e) {
			System.out.println(FrRes.getValue("sys","OUT_NOT_CONNECT_AOM_SERVER"));
			System.exit(0);
		}
		try {
			cinfos = (AOMContainerInfo[])ch.call("listAOMContainers",null);
		}
		catch(Exception e) {
			System.out.println(FrRes.getValue("sys","OUT_NOT_CONNECT_AOM_SERVER"));
			System.exit(0);
		}
		boolean f = false;

		for (int i = 0; i < cinfos.length; i++) {
			// Compared as text, so a name given as 07 does not match container 7 even though parse
			// accepted it as a number.
			String c_no = Integer.toString(cinfos[i].getContainerNo());
			if (c_no.equals(Args[2])) {
				f=true;
				info=cinfos[i];
			}
		}

		if (!f) {
			System.out.println(FrRes.getValue("sys","OUT_NOT_DEF_CONT"));
			System.exit(0);
		}
		if (info.getStatus() != 1) {
			System.out.println(FrRes.getValue("sys","OUT_CONT_NOT_RUN"));
			System.exit(0);
		}
		ch.close();
		return info.getContainerAddress();
	}




	public static void main(String[] args) {
		if (args.length > 0 && args[0].equals("-help")) {
			System.out.println(FrRes.getValue("sys","OUT_DEBUG_C_1"));
			System.out.println("        -x "+FrRes.getValue("sys","OUT_DEBUG_C_2"));
			System.exit(0);
		}
		BufferedReader din = new BufferedReader(new InputStreamReader(System.in));
		new AOMContainerDebug(din,args);
	}




	/**
	 * Returns null when the agent holds no root property, which the caller treats as no servers
	 * registered.
	 */
	private AOMServerProperty[] listServers(AOMChannel ch) throws Exception {
		AOMRootProperty rp = (AOMRootProperty)ch.call("getAOMServers",null);
		if (rp == null) return null;
		return rp.getAOMServerProperties();
	}


	/**
	 * Scans the arguments once. -n takes the next argument as the container name, -x sets
	 * InputAddress, and any other token becomes the agent address. A repeated -n, a -n with
	 * nothing after it, or a second address prints usage and exits.
	 */
	private String[] parse(String[] ss) {
		int len = ss.length;
		String a_addr = null;
		String c_name = null;
		boolean err = false;
				
		for (int i = 0; i < len; i++) {
			if (ss[i].equals("-n")) {
				if (c_name != null) {
					err = true;
					break;
				}
				if (i+1 >= len) {
					err = true;
					break;
				}else {
					c_name = ss[++i];
				}
			}
			else if (ss[i].equals("-x")) InputAddress = true;
			else {
				if (a_addr != null) {
					err = true;
					break;
				}else { 
					a_addr = ss[i];
				}
			}
		}
		
		if (err) {
			System.out.println(FrRes.getValue("sys","OUT_DEBUG_C_1"));
			System.out.println("        -x "+FrRes.getValue("sys","OUT_DEBUG_C_2"));
			System.exit(0);
		}

		try {
			if (a_addr != null) NAIPAddress = InetAddress.getByName(a_addr); 
			else NAIPAddress = AOMInetAddress.getLocalHost();
		}
		catch(Exception e) {
			System.out.println(FrRes.getValue("sys","OUT_ILLEGITIMATE_NA_ADDR"));
			System.exit(0);
		}
		
		if (c_name != null) {
			Object[] para = null;
			// The last field takes the rest of the text: dom.srv.3 splits into dom, srv and 3,
			// while a.b.c.d leaves c.d as the number and fails the integer check below.
			MessageFormat fmt = new MessageFormat("{0}.{1}.{2}");
			try {
				para = fmt.parse(c_name);
			}
			catch(Exception e) {
				System.out.println(FrRes.getValue("sys","OUT_FORMAT_INVALID"));
				System.exit(0);
			}
			String domainPart = (String)para[0];
			String serverPart = (String)para[1];
			String containerNoPart = (String)para[2];
			// Catches names such as a..3, where the pattern matches but a field is empty.
			if (domainPart.equals("") || serverPart.equals("") || containerNoPart.equals("")) {
				System.out.println(FrRes.getValue("sys","OUT_FORMAT_INVALID"));
				System.exit(0);
			}
			try {
				Integer val = Integer.valueOf(containerNoPart);
			}
			catch(Exception IntError) {
				System.out.println(FrRes.getValue("sys","OUT_CONT_NO_ERR"));
				System.exit(0);
			}
			String[] xx = new String[3];
			xx[0] = domainPart;
			xx[1] = serverPart;
			xx[2] = containerNoPart;
			return xx;
		}
		
		// An empty array signals getContainerAddress to offer the interactive menu.
		return new String[0];
		
	}


	/**
	 * Blank lines re-prompt, so this never returns "". A null from readLine is treated as end of
	 * input and ends the process.
	 */
	private String getCmd(BufferedReader in, String p) {
		String cmd = "";
		while(true) {
			System.out.print(p);
			while(true) {
				try { cmd = in.readLine(); }
				catch(Exception e) { continue; }
				if (cmd != null) break;
				System.exit(0);
			}
			cmd = cmd.trim();
			if (!cmd.equals("")) break;
		}
		// Typing q at any prompt ends the process, so the quit command is not the only way out.
		if (cmd.equals("q")) System.exit(0);
		return cmd;
	}

	/**
	 * Reads a single line and, unlike getCmd, returns "" for a blank line, so callers can treat
	 * blank as a default. End of input and q still end the process.
	 */
	private String getCmd_NULL(BufferedReader in, String p) {
		String cmd = "";
			System.out.print(p);
			while(true) {
				try { cmd = in.readLine(); }
				catch(Exception e) { continue; }
				if (cmd != null) break;
				System.exit(0);
			}
			cmd = cmd.trim();
		if (cmd.equals("q")) System.exit(0);
		return cmd;
	}

	private AOMInetAddress getAOMInetAddress(String msg, BufferedReader in) {
		AOMInetAddress addr = new AOMInetAddress();
		while(true) {
			String ip = getCmd(in,msg);
			// A negative result from parse means the text was not a valid address, and the prompt
			// repeats.
			if (addr.parse(ip) < 0) {
				System.out.println(FrRes.getValue("sys","OUT_ILLEGITIMATE_IP"));
				continue;
			}
			break;
		}
		return addr;
	}
	
	/**
	 * A blank date means now: dd becomes the current instant and date becomes today's text in the
	 * default time zone. Otherwise the date is parsed at midnight. A blank time, first or last
	 * returns dd with that keyword. Any other time is appended to the date text without a
	 * separator and parsed with the combined pattern. A bad date re-asks for the date, while a bad
	 * time re-asks only for the time.
	 */
	private AOMTraceRequest getTraceRequest(BufferedReader in) {
		Date dd = null;
		String date = null;
		String time = null;
		while(true) {
			date = getCmd_NULL(in,FrRes.getValue("sys","OUT_DATE")+"(yyyy-mm-dd): ");
			if (!date.equals("")) {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
					sdf.setTimeZone(DateTimeObject.getDefaultTimeZone());
					dd = sdf.parse(date+"00:00:00");
				}
				catch(Exception err) {
					System.out.println(FrRes.getValue("sys","OUT_ILLEGITIMATE_FORMAT"));
					continue;
				}
			}
			else {
				dd = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				sdf.setTimeZone(DateTimeObject.getDefaultTimeZone());
				date = sdf.format(dd);
			}
			while(true) {
				time = getCmd_NULL(in,FrRes.getValue("sys","OUT_START_TIME")+"(hh:mm:ss): ");
				if (time.equals("")) return new AOMTraceRequest(dd,"first");
				if (time.equals("first")) return new AOMTraceRequest(dd,"first");
				if (time.equals("last")) return new AOMTraceRequest(dd,"last");
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
					sdf.setTimeZone(DateTimeObject.getDefaultTimeZone());
					dd = sdf.parse(date+time);
				}
				catch(Exception err) {
					System.out.println(FrRes.getValue("sys","OUT_ILLEGITIMATE_FORMAT"));
					continue;
				}
				break;
			}
			return new AOMTraceRequest(dd,"");
		}
	}
	
}
