/*
 * Runs an interactive console in which an operator picks a registered server of type 2 from a list
 * that a local agent returns, connects to it, and then issues numbered or named commands over that
 * connection. main opens the agent channel on the local host and hands it to the constructor,
 * which runs the whole session. selectServerProperty uses getServers to print and filter the
 * choices, asks the agent for the chosen server's address, and the agent channel is closed once a
 * server channel opens. Each command reads its arguments from the same BufferedReader through
 * helper prompts and sends them with ch.call, reusing one parameter array. Property edits work on
 * the fields sysp and aops, which hold the last object fetched from the server until an edit sends
 * it back.
 */
package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.InputStreamReader;
import java.util.Vector;

import vic.jplan.resource.FrRes;

/**
 * The class AOMServerDebug_UN is the debug command tool of AOMServer.
 */

public class AOMServerDebug_UN {
	/**
	 * Last SYSProperty fetched by command 5, or fetched by command 6 when still null;
	 * editSYSProperty and getAOProperty read and change it, so it must be set before either runs.
	 */
	private SYSProperty sysp;
	/**
	 * Last AOProperties fetched by command 7, or by command 8 when still null; editAOProperties
	 * changes this object in place.
	 */
	private AOProperties aops;
	/**
	 * Printed line by line by the help command; the numbers match the numeric aliases the
	 * constructor's dispatch accepts.
	 */
	private String helpinfo[] = {
		"  " + FrRes.getValue("sys","HLP_AOM_DEBUG_TITLE")	,
		"   1:listAO            - " + FrRes.getValue("sys","HLP_CONT_LISTAO"),
		"   2:startAO           - " + FrRes.getValue("sys","HLP_CONT_STARTAO"),
		"   3:stopAO            - " + FrRes.getValue("sys","HLP_CONT_STOPAO"),
		"   4:destroyAO         - " + FrRes.getValue("sys","HLP_CONT_DESTROYAO"),
		"   5:getAOMProperty    - " + FrRes.getValue("sys","OUT_GET_AOM_PROPERTY"),
		"   6:setAOMProperty    - " + FrRes.getValue("sys","OUT_SET_AOM_PROPERTY"),
		"   7:getAOProperty     - " + FrRes.getValue("sys","OUT_GET_DYN_AOM_PROPERTY"),
		"   8:setAOProperty     - " + FrRes.getValue("sys","OUT_SET_DYN_AOM_PROPERTY"),
		"   9:listAOGroups      - " + FrRes.getValue("sys","HLP_AOM_SERVER_LISTAOGROUPS"),
		"  10:listAOMContainers - " + FrRes.getValue("sys","HLP_AOM_SERVER_LISTC"),
		"  11:start\t            - " + FrRes.getValue("sys","HLP_AOM_SERVER_START"),
		"  12:stop              - " + FrRes.getValue("sys","HLP_AOM_SERVER_STOP"),
		"  13:quit              - " + FrRes.getValue("sys","HLP_QUIT"),
		"  14:help              - " + FrRes.getValue("sys","HLP_HELP"),
	};

	/**
	 * Runs the whole session: it leaves through System.exit on quit or end of input, and returns
	 * only after the outer catch has handled a failure.
	 */
	AOMServerDebug_UN(AOMChannel ach,BufferedReader in) {
		AOMChannel ch = null;

		String cmd;
		// para[0] carries the main argument and para[1] the second one for stop and setAOProperty;
		// neither slot is cleared between commands.
		Object [] para = new Object[3];

		AOMInetAddress add=null;

		try {
		//Get AOMServer Property

		while(true) {
			// Blocks until the operator picks a valid index; end of input throws EOFException,
			// which ends the session through the outer catch.
			para[0] = selectServerProperty(ach,in);

			try {
				// The agent resolves the chosen server property to a network address; on failure
				// the loop returns to server selection, still using the agent channel.
				add = (AOMInetAddress)ach.call("getAOMServerAddress",para);
				ch = new AOMChannel(add,"UN");
			}
			catch(Exception e) {
				System.err.println(FrRes.getValue("sys","OUT_NOT_CONNECT_AOM_SERVER"));
				continue;
			}

			// The agent channel is closed only after a server channel exists, so a failed connect
			// keeps it for the next selection.
			ach.close();

			cmd = null;

			while(true) {

				cmd = null;
				System.out.print("cmd: ");
				try {
					cmd=in.readLine();
				}
				catch(Exception e_cmd) {
					// A failed read just prompts again.
					continue;
				}

				// End of input is treated as quit, so the tool exits when stdin closes.
				if(cmd==null) cmd = "quit";

				//list
				if(cmd.equals("listAO") || cmd.equals("1") ) {
					cmd = "listAO";
					// true asks for both a group and an AO name; getAOInfo decides how the pair
					// becomes an AOMAOInfo.
					para[0] = getAOInfo(in,true);

					AOMAOInfo ains[] = (AOMAOInfo []) ch.call(cmd,para);

					if(ains!=null) {
						for(int i=0;i<ains.length;i++) {
							System.out.println(ains[i]);
						}
					}

				}
				//start
				else if(cmd.equals("startAO") || cmd.equals("2")) {
					cmd = "startAO";
					para[0] = getAOInfo(in,true);

					// The returned array is not printed for start, stop or destroy.
					AOMAOInfo ains[] = (AOMAOInfo []) ch.call(cmd,para);
				}
				//stop
				else if(cmd.equals("stopAO") || cmd.equals("3")) {
					cmd = "stopAO";
					para[0] = getAOInfo(in,true);

					AOMAOInfo ains[] = (AOMAOInfo []) ch.call(cmd,para);
				}
				//destroy
				else if( cmd.equals("destroyAO") || cmd.equals("4") ) {
					cmd = "destroyAO";
					para[0] = getAOInfo(in,true);

					AOMAOInfo ains[] = (AOMAOInfo []) ch.call(cmd,para);
				}
				// getAOMProperty
				else if( cmd.equals("getAOMProperty") || cmd.equals("5") ) {
					cmd="getAOMProperty";
					// Sent with no arguments; the result is cached in sysp so command 6 can edit
					// it.
					sysp = (SYSProperty) ch.call(cmd,null);

					AOProperty[] aop = sysp.getAOProperties();

					for(int i=0;i<aop.length;i++) {
						System.out.print("[" + (i+1) + "]");
						System.out.print(aop[i].getName() + ",");
						System.out.print(aop[i].getProperty("AOGroup") + ",");
						System.out.println(aop[i].getProperty("ContainerNo"));
					}
				}
				// setAOMProperty
				else if( cmd.equals("setAOMProperty") || cmd.equals("6") ) {
					cmd="setAOMProperty";

					// Command 6 reuses sysp when command 5 already ran, so edits build on that
					// earlier copy.
					if(sysp == null) sysp = (SYSProperty) ch.call("getAOMProperty",null);

					para[0] = editSYSProperty(in);

					SYSProperty property = (SYSProperty)ch.call(cmd,para);
				}
				// getAOProperty
				else if( cmd.equals("getAOProperty") || cmd.equals("7") ) {
					cmd="getAOProperty";

					para[0] = getAOInfo(in,false);

					// Cached in aops for later editing by command 8.
					aops = (AOProperties)ch.call(cmd,para);

					AOMProperty[] aomp = aops.getAOMProperties();

					for(int i=0;i<aomp.length;i++) {
						System.out.println("[" + (i+1) + "]" + aomp[i]);
					}
				}
				// setAOProperty
				else if( cmd.equals("setAOProperty") || cmd.equals("8") ) {
					cmd="setAOProperty";

					para[0] = getAOInfo(in,false);

					if(aops == null) aops = (AOProperties)ch.call("getAOProperty",para);

					// para[0] still holds the AO entered above, so the server receives the AO
					// identity and the edited properties together.
					para[1] = editAOProperties(in);

					AOMAOInfo ains[] = (AOMAOInfo []) ch.call(cmd,para);
				}
				// listAOGroups
				else if( cmd.equals("listAOGroups") || cmd.equals("9") ) {
					cmd="listAOGroups";

					String[] ains = (String []) ch.call(cmd,null);
					for(int i=0;i<ains.length;i++) {
						System.out.println(ains[i]);

					}
				}
				// listAOMContainers
				else if( cmd.equals("listAOMContainers") || cmd.equals("10") ) {
					cmd="listAOMContainers";

					AOMContainerInfo ains[] = (AOMContainerInfo []) ch.call(cmd,null);
					for(int i=0;i<ains.length;i++) System.out.println(ains[i]);
				}
				// start
				else if( cmd.equals("start") || cmd.equals("11") ) {
					cmd = "start";

					// The container number becomes 0 when the input is not a number.
					para[0] = getAOMContainerInfo(in);

					AOMAOInfo[] ainfs=(AOMAOInfo [])ch.call(cmd,para);
				}
				// stop
				else if( cmd.equals("stop") || cmd.equals("12") ) {
					cmd = "stop";

					para[0] = getAOMContainerInfo(in);

					// getMode puts "normal", "force" or "destroy" into para[1].
					para[1] = getMode(in);

					AOMAOInfo[] ainfs=(AOMAOInfo [])ch.call(cmd,para);
				}
				// quit
				else if( cmd.equals("quit") || cmd.equals("13") ||
				         cmd.equals("exit") || cmd.equals("q") ) {
					// The server channel is closed before the process exits.
					ch.close();
					System.exit(0);
				}
				// help
				else if( cmd.equals("help") || cmd.equals("14") ) {
					for(int i=0; i< helpinfo.length;i++) {
						System.out.println(helpinfo[i]);
					}
				}
				else {
					// Unknown input prints a message and the loop prompts again.
					System.out.print(FrRes.getValue("sys","OUT_ILLEGITIMATE_COMMAND"));
				}
			} // while loop2
		} // while loop1
		}
		catch (Exception e) {
			// Any failure in a call, a cast or a result ends the session here; ch is closed if it
			// was opened, and an error while closing is ignored.
			try {
				ch.close();
			}
			catch(Exception e2) {
			}
			System.out.println(FrRes.getValue("sys","OUT_DEBUG_SERVER_IS_SHUTDOWN"));
			e.printStackTrace();
		}

	}

	/**
	 * Edits the SYSProperty cached by getAOMProperty (command 5); command 6 fetches it first when
	 * command 5 has not run. Changes reach the server only when option 4 returns the object and
	 * the caller sends it with setAOMProperty.
	 */
	private SYSProperty editSYSProperty(BufferedReader in) {
		String cmd;
		String ps = null;

		while(true) {
			System.out.print(FrRes.getValue("sys","CMD_AOM_DEBUG_ALD"));

			try {
				cmd = in.readLine();
			}
			catch(Exception e) {
				continue;
			}

			// Empty lines and unrecognised choices both fall through to the prompt again.
			if(cmd.equals("")) {
				continue;
			}
			else if(cmd.equals("1")) {
				AOProperty ap = editAOProperty(in);
				// The new AOProperty is added to the cached sysp; nothing is sent until option 4.
				sysp.addAOProperty(ap);
			}
			else if(cmd.equals("2")) {
				AOProperty[] aop = sysp.getAOProperties();

				for(int i=0;i<aop.length;i++) {
					System.out.print("[" + (i+1) + "]");
					System.out.print(aop[i].getName() + ",");
					System.out.print(aop[i].getProperty("AOGroup") + ",");
					System.out.println(aop[i].getProperty("ContainerNo"));
				}
			}
			else if(cmd.equals("3")) {
				// getAOProperty loops until the typed name exists in sysp, so removal sees an
				// existing entry.
				AOProperty ap = getAOProperty(in);

				sysp.removeAOProperty(ap);
			}
			else if(cmd.equals("4")) {
				return sysp;
			}
		}
	}

	/**
	 * Prompts until sysp holds an AOProperty with the typed name and returns it; end of input
	 * exits the program with status 0, and an exception prints a message and prompts again.
	 */
	private AOProperty getAOProperty(BufferedReader in) {
		String ps = null;

		while(true) {
			System.out.print("AOName:");

			try {
				ps = in.readLine();
				if(ps==null) System.exit(0);
				AOProperty ap = sysp.getAOProperty(ps);

				if(ap==null) {
					System.out.println("Not Exist specified AOName");
					continue;
				}

				return ap;
			}
			catch(Exception e) {
				System.out.println("Specify AOName:" + e);
			}

		}
	}

	/**
	 * Builds a new AOProperty from three prompts (AOName, ContainerNo, AOGroup) plus four fixed
	 * entries; each entry is an AOMProperty parsed from a "name(Type,...)[flags] = value" string.
	 * Any exception restarts from the AOName prompt and discards what was entered.
	 */
	private AOProperty editAOProperty(BufferedReader in) {
		String ps = null;
		AOProperty ap;
		String s;
		AOMProperty aom;

		while(true) {

			System.out.print("AOName:");

			try {
				ps = in.readLine();
				if(ps==null) System.exit(0);

				ap = new AOProperty(ps);

				// Follows the name(Type,Max,Min,Comment)[upd,hidden] layout printed by
				// editAOProperties, with the first flag false; for example, input X gives
				// "AOName[false,] = X".
				s = "AOName[false,] = " + ps;

				aom = new AOMProperty(s);

				ap.addAOMProperty(aom);
			}
			catch(Exception e) {
				System.out.println("AOName Exception");
				continue;
			}

			System.out.print("ContainerNo:");

			try {
				ps = in.readLine();

				// Declared with Number type, so input 2 yields "ContainerNo(Number,,,) = 2"; a
				// failure here restarts from AOName.
				s = "ContainerNo(Number,,,) = " + ps;

				aom = new AOMProperty(s);

				ap.addAOMProperty(aom);
			}
			catch(Exception e) {
				System.out.println("ContainerNo Exception");
				continue;
			}

			System.out.print("AOGroup:");

			try {
				ps = in.readLine();

				s = "AOGroup = " + ps;

				aom = new AOMProperty(s);

				ap.addAOMProperty(aom);
			}
			catch(Exception e) {
				System.out.println("AOGroup Exception");
				continue;
			}

			try {

				// These four entries are fixed: the class name, priority 3, and both flags true.
				s = "AOClassName = AO_XY";

				aom = new AOMProperty(s);

				ap.addAOMProperty(aom);

				s = "Priority(Number,,,) = 3";

				aom = new AOMProperty(s);

				ap.addAOMProperty(aom);


				s = "AutoFlag(Boolean,,,) = true";

				aom = new AOMProperty(s);

				ap.addAOMProperty(aom);

				s = "RestartFlag(Boolean,,,) = true";

				aom = new AOMProperty(s);

				ap.addAOMProperty(aom);


				return ap;
			}
			catch(Exception e) {
				System.out.println("Else Exception");
			}
		}
	}

	/**
	 * Edits the AOProperties cached by getAOProperty (command 7). Command 8 prompts for an AO but
	 * fetches it only when command 7 has not run, else it sends whatever command 7 last returned.
	 */
	private AOProperties editAOProperties(BufferedReader in) {
		String cmd;
		String ps = null;

		while(true) {
			System.out.print(FrRes.getValue("sys","CMD_AOM_DEBUG_CHG"));

			try {
				cmd = in.readLine();
			} catch(Exception e) {
				continue;
			}

			if(cmd.equals("")) {
				continue;
			}
			else if(cmd.equals("1")) {
				// A fresh AOMProperty is parsed from the typed line; a negative parse result means
				// the format was rejected, and the prompt repeats.
				AOMProperty ap = new AOMProperty();

				while(true) {
					System.out.print("name(Type,Max,Min,Comment)[upd,hidden]");
					System.out.println(" = Value");
					System.out.print(FrRes.getValue("sys","CMD_AOM_PROPERTY"));
					try {
						ps = in.readLine();
					}
					catch(Exception e) {
						continue;
					}
					if(ps==null) System.exit(0);

					if(ap.parse(ps) < 0) {
						System.out.println(FrRes.getValue("sys","OUT_FORMAT_ERR"));
						continue;
					}
					else break;
				}

				// Added to the cached aops; nothing is sent until option 4.
				aops.addAOMProperty(ap);
			}
			else if(cmd.equals("2")) {
				AOMProperty[] aomp = aops.getAOMProperties();

				for(int i=0;i<aomp.length;i++) {
					System.out.println("[" + Integer.toString(i+1) + "]" + aomp[i]);
				}
			}
			else if(cmd.equals("3")) {
				String PN = null;
				String PV = null;
				AOMProperty aomp;

				// any failure starts over from the property name prompt
				while(true) {
					System.out.print(FrRes.getValue("sys","CMD_AOM_PROPERTY_NAME"));
					try {
						PN = in.readLine();
					}
					catch(Exception e) {
						continue;
					}
					if(PN==null) System.exit(0);

					// Looked up by name in aops; an unknown name prints not-found and asks again.
					aomp = aops.getAOMProperty(PN);
					if(aomp==null) {
						System.out.println(FrRes.getValue("sys","OUT_NOT_FOUND"));
						continue;
					}

					System.out.print(FrRes.getValue("sys","CMD_PROPETY"));
					try {
						PV = in.readLine();
					}
					catch(Exception e) {
						continue;
					}

					try {
						// An exception from setProperty is reported as a bad value, and the name
						// prompt repeats.
						aomp.setProperty(PV);
					}
					catch(Exception e) {
						System.out.println(FrRes.getValue("sys","OUT_BAD_VALUE"));
						continue;
					}

					break;
				}
			}
			else if(cmd.equals("4")) {
				return aops;
			}
		}
	}

	/**
	 * Reads an optional group (when both is true) and an AO name, and picks a constructor by which
	 * of them is empty. Neither gives the no-argument AOMAOInfo, only a name gives
	 * AOMAOInfo(name), only a group gives AOMAOInfo(group, ""), and both give AOMAOInfo(name), so
	 * the group is not passed then. A read exception leaves the unread value empty.
	 */
	private AOMAOInfo getAOInfo(BufferedReader in,boolean both) {
		String def_grp = "";
		String def_ao = "";

		try{
			if(both == true) {
				System.out.print(FrRes.getValue("sys","CMD_AO_GRP_NAME"));
				def_grp = in.readLine();
			}

			System.out.print(FrRes.getValue("sys","CMD_AO_NAME"));
			def_ao = in.readLine();
		} catch(Exception e) {
		}

		if( (def_grp.equals("")) && (def_ao.equals("")) ) {
			return new AOMAOInfo();
		}
		else if( (def_grp.equals("")) && !(def_ao.equals("")) ) {
			return new AOMAOInfo(def_ao);
		}
		else if( !(def_grp.equals("")) && (def_ao.equals("")) ) {
			return new AOMAOInfo(def_grp,"");
		}
		else{
			return new AOMAOInfo(def_ao);
		}
	}

	/**
	 * Reads a container number; an unreadable or non-numeric line leaves it 0, so "abc" gives
	 * AOMContainerInfo(0).
	 */
	private AOMContainerInfo getAOMContainerInfo(BufferedReader in) {
		String number = null;
		int no = 0;

		try{
			System.out.print(FrRes.getValue("sys","OUT_AOM_CONT_NO"));
			number = in.readLine();
			no = Integer.valueOf(number).intValue();
		} catch(Exception e) {
		}

		return new AOMContainerInfo(no);
	}

	/**
	 * Maps menu input 1, 2 and 3 to "normal", "force" and "destroy", prompting again on anything
	 * else; end of input returns null.
	 */
	private String getMode(BufferedReader in) {
		String mode = null;

		try{
			while(true) {
				System.out.print(FrRes.getValue("sys","CMD_AO_STOP_TYPE"));

				mode = in.readLine();

				if(mode.equals("1")) {	// normal stop
					mode = "normal";
					break;
				}
				else if(mode.equals("2")) {	// force stop
					mode = "force";
					break;
				}
				else if(mode.equals("3")) {	// destroy
					mode = "destroy";
					break;
				}
				else continue;
			}
		} catch(Exception e) {
		}
		
		return mode;
	}

	/**
	 * Lists the servers through getServers, then reads 1-based indexes until one is in range. With
	 * 3 servers, input 3 returns sps[2], while 0, 4 or non-numbers prompt again; end of input
	 * throws EOFException.
	 */
	AOMServerProperty selectServerProperty(AOMChannel ch,BufferedReader in)
	throws Exception {
		String inp = null;
		AOMServerProperty[] sps = getServers(ch);

		while(true) {
			inp = null;
			System.out.println(FrRes.getValue("sys","CMD_SELECT_AOM_SERVER"));
			
			try {
				inp = in.readLine();
			} catch(Exception e) {
				continue;
			}

			if (inp == null) throw new EOFException();
			if (inp.equals("")) continue;

			int pos;
			try{
				pos = Integer.parseInt(inp);
			} catch(Exception e) {
				continue;
			}

			if (pos <= sps.length && pos > 0) return sps[pos-1];
		}
	}

	/**
	 * Asks the agent for the root property, prints every server whose type is 2 numbered from 1,
	 * and returns those servers in order. j stays one past the last printed number, so j-1 is the
	 * array size; two matches leave j at 3 and give a length-2 array. With no registry or no
	 * match, the channel is closed and the program exits with status 9.
	 */
	AOMServerProperty[] getServers(AOMChannel ch)
	throws Exception {

		AOMServerProperty[] sp = null;
		AOMServerProperty[] ret = null;
		AOMRootProperty rp = null;
		Vector v = new Vector();
		int j = 1;
		

		try {
			rp = (AOMRootProperty)ch.call("getAOMServers",null);

			if(rp == null) {
				System.out.println(FrRes.getValue("sys","OUT_NOT_REG"));
				ch.close();
				System.exit(9);
			}
		}
		catch(Exception e) {
			throw e;
		}

		sp = rp.getAOMServerProperties();

		for(int i=0;i<sp.length;i++) {
			// server type 2: UN server
			if(sp[i].getServerType()==2) {
				System.out.println("["+j+"]"+sp[i]);
				v.addElement(sp[i]);
				j++;
			}
		}

		if(j == 1) {
			try{
				System.out.println(FrRes.getValue("sys","OUT_NOT_REG"));
				ch.close();
				System.exit(9);
			}
			catch(Exception e) {
			}
		}


		ret = new AOMServerProperty[j-1];

		v.copyInto(ret);

		return ret;
		
	}


	/**
	 * Connects to the agent on the local host at AOM.AOM_NORMAL_AGENT_PORT and starts the session;
	 * a connection failure prints the exception and exits with status 0.
	 */
	public static void main(String args[]) {
		AOMChannel ch = null;

		System.out.println("---- AOM Server Debug UN Tool ----- ");

		BufferedReader din=new BufferedReader(new InputStreamReader(System.in));

		try {
			ch = new AOMChannel(new AOMInetAddress ( AOMInetAddress.getLocalHost(),
							AOM.AOM_NORMAL_AGENT_PORT),"N_AGENT");
		} catch ( Exception e ) {
			System.err.println("Not connect to AOM Server Container." );
			System.err.println("Exception:" + e);
			System.exit(0);
		}

		new AOMServerDebug_UN(ch,din);

	}

}
