/*
 * Launches an AOM server as a separate JVM process and watches it until the process exits. The
 * constructor prepares the launch in a fixed order: syncSYS rewrites AOM.def from the server's
 * extended properties, and deleteStopFiles removes old stop files. makeExecFile then builds the
 * command line, with loadJVMOption and loadDefJVMOption adding JVM options, and the process and
 * this thread are started. run blocks until the process ends, sets the server object's status,
 * drops the server's address from the agent and restarts the server if asked. stop asks the server
 * to end through a stop file or a remote call, and kill destroys the process.
 */
package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;

//==========================================================================================
/**
 A AOM server monitor thread.
 */
//==========================================================================================
final class AOMServerMonitor extends Thread {
	//======================================================================================
	// Variables.
	//======================================================================================
	private static int ExecFileNo = 1;
	/**
	 * Child process handle; run sets it to null once it has finished with the process.
	 */
	private Process rp = null;
	/**
	 * The full command line from makeExecFile, passed to Runtime.exec as separate arguments, so no
	 * shell splitting is applied.
	 */
	private String[] ExecFile = null;
	private String id = null;
	/**
	 * The server object being monitored; it is assigned only after the process has started, and
	 * run locks on it when setting the final status.
	 */
	private AOMServerObject so = null;
	/**
	 * Set when construction fails, so that run returns at once without touching rp or so.
	 */
	private boolean stopped = false;
	private boolean killed = false;
	//======================================================================================
	// Protected functions.
	//======================================================================================
	protected AOMServerMonitor(AOMServerObject so, boolean onlyContainer) throws Exception {
		try {
			// id is passed to the child as -Did and prefixes the jvmoption log lines, so it must
			// be set before makeExecFile runs.
			this.id = so.toString();
			AOMExtendServerProperty exp = so.getAOMExtendServerProperty();
			String AOMDir = exp.getAOMProperty("AOMDir").getStringValue();
			String WorkDir = exp.getAOMProperty("WorkDir").getStringValue();
			String ClassPath = exp.getAOMProperty("CLASSPATH").getStringValue();
			// Sync. with AOM.def values.
			syncSYS(AOMDir, exp);
			// Delete stop files.
			deleteStopFiles(AOMDir);
			// Make execute file.
			makeExecFile(AOMDir, WorkDir, ClassPath, onlyContainer);
			// start AOM server.
			if (AOMOSType.isUNIX()) {
				// On UNIX the child's working directory is WorkDir; on other systems the child
				// inherits this process's directory and WorkDir is passed as the -work argument
				// instead.
				rp = Runtime.getRuntime().exec(ExecFile, null, new File(WorkDir));
			} else {
				rp = Runtime.getRuntime().exec(ExecFile);
			}
			setName("AOMServerMonitor:" + so);
			this.so = so;
		} catch (Exception e) {
			// The thread is still started on failure, but run sees stopped and returns
			// immediately; the exception is then rethrown to the caller.
			stopped = true;
			start();
			throw e;
		}
		// Started only after so is set, because run reads it once the process ends.
		start();
		return;
	}
	//======================================================================================
	// Private functions.
	//======================================================================================
	private void makeExecFile(String adir, String wdir, String cpath, boolean onlyContainer) throws Exception {
		// The order matters: launcher name, JVM type and platform flags come first, then the -D
		// properties, the classpath and the options from jvmoption.def, and the main class comes
		// last, so everything before it is taken as a JVM option.
		ArrayList execfile = new ArrayList();
		execfile.add(AOMNormalAgent.JcmdName);
		if (AOMOSType.isWindowsNT() || AOMOSType.isWindows95()) {
			execfile.add(AOMJVMType.getType());
			execfile.add("-work");
			execfile.add(wdir);
			execfile.add("-Xrs");
		} else if (AOMOSType.isUNIX()) {
			execfile.add(AOMJVMType.getType());
		} else {
			// Only the Windows NT, Windows 95 and UNIX types are handled; any other type aborts
			// the constructor through its catch block.
			throw new Exception("invalid OS type.");
		}
		//----------
		execfile.add("-Did=" + id);
		execfile.add("-DAOM.RootDir=" + adir);
		execfile.add((onlyContainer) ? "-Daom.cont.only=true" : "-Daom.cont.only=false");
		// Endorsed lib
		String endorsedlib = System.getProperty("java.endorsed.dirs");
		// The endorsed directories setting is forwarded only when this process has one that is
		// non-empty.
		if (endorsedlib != null && endorsedlib.length() != 0) {
			execfile.add("-Djava.endorsed.dirs=" + endorsedlib);
		}
		//----------
		execfile.add("-classpath");
		// A missing or empty CLASSPATH property falls back to this process's own java.class.path.
		execfile.add(((cpath == null || cpath.length() == 0)
			? System.getProperty("java.class.path")
			: cpath));
		//----------
		loadJVMOption(id, adir, execfile);
		//----------
		execfile.add("vic.jplan.sys.AOMServerMain");
		//----------
		ExecFile = (String[])execfile.toArray(new String[0]);
		//----------
		StringBuffer sb = new StringBuffer(2048);
		// The arguments are joined with spaces only for the trace log; the process itself receives
		// the array.
		for (int i = 0; i < ExecFile.length; i++) {
			sb.append(ExecFile[i]).append(" ");
		}
		AOM.trace(AOM.INFO, null, new String(sb));
		return;
	}
	
	/**
	 * Reads AOMDir/jvmoption.def one option per line, skips empty lines and appends each other
	 * line unchanged to execfile. A read failure is only logged, so the server still starts with
	 * the options read so far. Defaults are then added for anything not given:
	 * preferIPv4Stack=true unless an option starting with -Djava.net.preferIPv6Stack was seen, and
	 * -Xmx64m.
	 */
	private void loadJVMOption(String name, String AOMDir, ArrayList execfile) {
		File f = new File(AOMDir, "jvmoption.def");
		boolean doPreferIpv6 = false;
		if (f.exists()) {
			FileInputStream fis = null;
			InputStreamReader isr = null;
			BufferedReader br = null;
			try {
				fis = new FileInputStream(f);
				isr = new InputStreamReader(fis);
				br = new BufferedReader(isr);
				String line = null;
				while ((line = br.readLine()) != null) {
					if (line.length() != 0) {
						if (line.startsWith("-Djava.net.preferIPv6Stack")) {
							doPreferIpv6 = true;
						}
						execfile.add(line);
						AOM.trace(AOM.INFO, null, name + " Loaded extra jvmoption " + line);
					}
				}
			} catch (Exception ex) {
				AOM.trace(AOM.INFO, ex, name + " jvmoption load failed.");
			} finally {
				// The readers are closed from the outermost wrapper inward; each close is guarded
				// so that one failure does not skip the rest.
				if (br != null) {
					try{br.close();}catch(Exception e){}
				}
				if (isr != null) {
					try{isr.close();}catch(Exception e){}
				}
				if (fis != null) {
					try{fis.close();}catch(Exception e){}
				}					
			}
		}
		if (!doPreferIpv6) {
			loadDefJVMOption("-Djava.net.preferIPv4Stack=", "true", execfile);
		}
		// Example: if jvmoption.def holds "-Xmx256m", loadDefJVMOption finds that prefix and adds
		// nothing; with no such line, "-Xmx64m" is appended.
		loadDefJVMOption("-Xmx", "64m", execfile);
	}

	/**
	 * Appends nm + def only when no entry already in execfile starts with nm; the scan covers the
	 * whole list, including entries added before the file options.
	 */
	private void loadDefJVMOption(String nm, String def, ArrayList execfile) {
		for (int i = 0; i < execfile.size(); i++) {
			String line = execfile.get(i).toString();
			if (line.startsWith(nm)) {
				return;
			}
		}
		execfile.add(nm + def);
		return;
	}
	
	/**
	 * Removes normal.stop and force.stop from the AOM directory; stop creates files named f +
	 * ".stop" there, so leftovers from an earlier run are removed before a new start. It does
	 * nothing if the directory cannot be listed, and delete failures are ignored.
	 */
	private void deleteStopFiles(String dir) {
		String[] l = new File(dir).list();
		if (l == null) {return;}
		for (int i = 0; i < l.length; i++) {
			File f = new File(dir, l[i]);
			if (f.isFile()) {
				if ("normal.stop".equals(l[i]) ||
					"force.stop".equals(l[i])){
					f.delete();
				}
			}
		}
		return;
	}
	
	/**
	 * Loads AOM.def, overwrites or adds the AOMDomainName, AOMName, AOPackageName, RootAOM,
	 * DomainAOM and IOSync entries from exp, then writes the file back in place. An existing entry
	 * keeps its object and only changes its value; a missing entry is added as exp's property
	 * object itself.
	 */
	private void syncSYS(String dir, AOMExtendServerProperty exp)
		throws Exception {
		AOMSystemProperty_NA aomp = new AOMSystemProperty_NA(new File(dir, "AOM.def").getPath());
		SYSProperty sysp = aomp.getSYSProperty();
		AOMProperty ap0 = null;
		AOMProperty ap1 = null;
		ap0 = exp.getAOMProperty("AOMDomainName");
		ap1 = sysp.getAOMProperty("AOMDomainName");
		if (ap1 != null) {
			ap1.setProperty(ap0.getStringValue());
		} else {
			sysp.addAOMProperty(ap0);
		}
		ap0 = exp.getAOMProperty("AOMName");
		ap1 = sysp.getAOMProperty("AOMName");
		if (ap1 != null) {
			ap1.setProperty(ap0.getStringValue());
		} else {
			sysp.addAOMProperty(ap0);
		}
		// Unlike the other entries, AOMServer is not taken from exp; its value comes from a newly
		// built String property.
		ap0 = new AOMProperty("AOMServer", AOMProperty.String);
		ap1 = sysp.getAOMProperty("AOMServer");
		if (ap1 != null) {
			ap1.setProperty(ap0.getStringValue());
		} else {
			sysp.addAOMProperty(ap0);
		}
		ap0 = exp.getAOMProperty("AOPackageName");
		ap1 = sysp.getAOMProperty("AOPackageName");
		if (ap1 != null) {
			ap1.setProperty(ap0.getStringValue());
		} else {
			sysp.addAOMProperty(ap0);
		}
		//----------
		ap0 = exp.getAOMProperty("RootAOM");
		// For these three flags the boolean value is copied rather than the string.
		ap1 = sysp.getAOMProperty("RootAOM");
		if (ap1 != null) {
			ap1.setProperty(ap0.getBooleanValue());
		} else {
			sysp.addAOMProperty(ap0);
		}
		ap0 = exp.getAOMProperty("DomainAOM");
		ap1 = sysp.getAOMProperty("DomainAOM");
		if (ap1 != null) {
			ap1.setProperty(ap0.getBooleanValue());
		} else {
			sysp.addAOMProperty(ap0);
		}
		ap0 = exp.getAOMProperty("IOSync");
		ap1 = sysp.getAOMProperty("IOSync");
		if (ap1 != null) {
			ap1.setProperty(ap0.getBooleanValue());
		} else {
			sysp.addAOMProperty(ap0);
		}
		//----------
		aomp.write(new File(dir, "AOM.def").getPath());
		return;
	}
	
	/**
	 * Hands out the names EX1 to EX32 in a cycle: after EX32 the counter stands at 33 and is
	 * reset, so the next call returns EX1.
	 */
	private synchronized String getExecFileName() {
		if (ExecFileNo > 32) {ExecFileNo = 1;}
		return ("EX" + Integer.toString(ExecFileNo++));
	}
	//======================================================================================
	// Thread functions.
	//======================================================================================
	public void run() {
		// There is nothing to watch when construction failed.
		if (stopped || killed) {return;}
		//------------------------------------------------------------------------------
		// Wait until AOM server stopped.
		//------------------------------------------------------------------------------
		try{rp.getInputStream().close();}catch(Exception e){}
		try{rp.getErrorStream().close();}catch(Exception e){}
		try{rp.getOutputStream().close();}catch(Exception e){}
		// The child's standard streams are closed unread, then this thread blocks until the
		// process exits; an interruption or other error only ends the wait.
		try{rp.waitFor();}catch(Exception e){}
		//------------------------------------------------------------------------------
		// Wait is terminated.
		//------------------------------------------------------------------------------
		if (killed) {
			rp = null;
			so = null;
			return;
		}
		//------------------------------------------------------------------------------
		// AOM server process has ended.
		//------------------------------------------------------------------------------
		boolean r = false;
		// Locking the server object keeps the status and the restart flag consistent. An exit
		// during a requested stop counts as normal (PASSIVE); any other exit is ERROR, and the
		// Restart setting decides whether to relaunch.
		synchronized(so) {
			if (so.isInStopping()) {
				so.setStatus_X(AOMServerProperty.PASSIVE);
			} else {
				so.setStatus_X(AOMServerProperty.ERROR);
				r = so.getRestart();
			}
		}
		// Remove socket address from Object.
		ProtectAOMAgentMain.na.removeAOMServerAddress(so.getAOMServerProperty());
		// Restart AOM server for Restart=true.
		if (r) {
			// The restart begins three seconds after the exit is detected.
			try{Thread.sleep(3000);}catch(Exception e){}
			so.start(false);
		}
		rp = null;
		so = null;
		return;
	}
	//======================================================================================
	// Package functions.
	//======================================================================================
	protected void kill() throws Exception {
		// Destroys the child process for OS types 0, 1 and 2; for any other type it does nothing.
		switch (AOMOSType.getOSType()) {
			case 0:
				rp.destroy();
				break;
			case 1:
			case 2:
				rp.destroy();
				break;
		default:
				break;
		}
	}

	/**
	 * With no address, asks the server to stop by writing dir/f.stop; for example, f "normal"
	 * gives normal.stop, a name that deleteStopFiles clears before the next start. With an
	 * address, it calls stopS with f over a channel of type "UN" to that address's port. Errors
	 * are only logged in both cases.
	 */
	protected void stop(String f, AOMInetAddress addr, String dir) {
		if (addr == null) {
			// Write Stop File.
			try {
				File sf = new File(dir, f + ".stop");
				PrintWriter pw = new PrintWriter(new FileOutputStream(sf));
				pw.println("stop file");
				pw.close();
			} catch (Exception e) {
				AOM.trace(AOM.WARNING, e, "AOMServerMonitor#stop(" + f + ") error.");
			}
		} else {
			// Connect to Force Stop Server.
			AOMChannel sch = null;
			try {
				// Only the port of addr is used; its host part is not passed on.
				AOMInetAddress iAddr = new AOMInetAddress(addr.getPort());
				sch = new AOMChannel(iAddr, "UN");
				AOM.trace(AOM.INFO, null, "AOMMServerMonitor#stop connect to " + iAddr);
				Object[] para = new Object[1];
				para[0] = f;
				sch.call("stopS", para);
			} catch (Exception e) {
				AOM.trace(AOM.WARNING, e, "AOMServerMonitor#stop(" + f + ") error.");
			} finally {
				if (sch != null) {
					try{sch.close();}catch(Exception e){}
				}
				sch = null;
			}
		}
	}
}
