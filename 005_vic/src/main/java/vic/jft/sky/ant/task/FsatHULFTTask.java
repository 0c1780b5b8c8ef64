/*
 * Runs a file transfer as an Ant task by building a `utlsend` or `utlrecv` command line, running
 * it as an external process, and reporting the result through project user properties. `execute`
 * drives a fixed order: `checkParams` validates attributes and project properties and fills
 * defaults, `msg5` is set to the dotted key string, and `executeImpl` builds, runs and judges the
 * command. After the command exits, the task may poll for a `WK/<key>.FLG` flag file under
 * `folder` for a bounded number of seconds. The outcome is written to properties such as
 * `jft.err.code`, `hulft.jftcomendflg` and `hulft.cmderrcd`. A nonzero command status does not
 * make the task throw.
 */
package vic.jft.sky.ant.task;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * Task for FatHULFT, it works as HULFT Task of Ant.
 */
public class FsatHULFTTask extends Task {

	/**
	 * processing satatus:action property.
	 */
	private String action = null;
	/**
	 * processing satatus:rsndkbn property.
	 */
	private String rsndkbn = null;
	/**
	 * HULFT command:fileid property.
	 */
	private String fileid = null;
	/**
	 * HULFT command:filename property.
	 */
	private String filename = null;
	/**
	 * HULFT command:host property.
	 */
	private String host = null;
	/**
	 * HULFT command:syncwait property.
	 */
	private String syncwait = null;
	/**
	 * HULFT command:message0 property.
	 */
	private String msg0 = null;
	/**
	 * HULFT command:message1 property.
	 */
	private String msg1 = null;
	/**
	 * HULFT command:message2 property.
	 */
	private String msg2 = null;
	/**
	 * HULFT command:message3 property.
	 */
	private String msg3 = null;
	/**
	 * HULFT command:message4 property.
	 */
	private String msg4 = null;
	/**
	 * HULFT command:message5 property.
	 */
	private String msg5 = null;
	/**
	 * JftComEndFlgFile:flgwait property.
	 */
	private String flgwait = null;
	/**
	 * JftComEndFlgFile:rsndwait property.
	 */
	private String rsndwait = null;
	/**
	 * folder property.
	 */
	private String folder = null;
	/**
	 * setting debugging property.
	 */
	private boolean debug = false;
	/**
	 * OSType(True:windows otherwise(UNIX))
	 */
	private boolean isWin = false;

	/**
	 * setter:action
	 * @param action
	 */
	public void setAction( String action ){
		this.action = action;
	}

	/**
	 * setter:rsndkbn
	 * @param rsndkbn
	 */
	public void setRsndKbn( String rsndkbn ){
		// The value stored here is replaced in `checkParams` by the project property
		// `hulft.rsndkbn`. `fileid`, `host` and `filename` are likewise replaced by
		// `hulft.fileid`, `hulft.host` and `hulft.filename`.
		this.rsndkbn = rsndkbn;
	}

	/**
	 * setter:fileid
	 * @param fileid
	 */
	public void setFileid( String fileid ){
		this.fileid = fileid;
	}

	/**
	 * setter:filename
	 * @param filename
	 */
	public void setFilename( String filename ){
		this.filename = filename;
	}

	/**
	 * setter:host
	 * @param host
	 */
	public void setHost( String host ){
		this.host = host;
	}

	/**
	 * setter:syncwait
	 * @param syncwait
	 */
	public void setSyncwait( String syncwait ){
		this.syncwait = syncwait;
	}

	/**
	 * setter:msg0
	 * @param msg0
	 */
	public void setMsg0( String msg0 ){
		this.msg0 = msg0;
	}

	/**
	 * setter:msg1
	 * @param msg1
	 */
	public void setMsg1( String msg1 ){
		this.msg1 = msg1;
	}

	/**
	 * setter:msg2
	 * @param msg2
	 */
	public void setMsg2( String msg2 ){
		this.msg2 = msg2;
	}

	/**
	 * setter:msg3
	 * @param msg3
	 */
	public void setMsg3( String msg3 ){
		this.msg3 = msg3;
	}

	/**
	 * setter:msg4
	 * @param msg4
	 */
	public void setMsg4( String msg4 ){
		this.msg4 = msg4;
	}

	/**
	 * setter:msg5
	 * @param msg5
	 */
	public void setMsg5( String msg5 ){
		// `execute` overwrites `msg5` with `getKeyString()` before the command is built, so any
		// value set from the build file is lost.
		this.msg5 = msg5;
	}

	/**
	 * setter:flgwait
	 * @param flgwait
	 */
	public void setFlgwait( String flgwait ){
		this.flgwait = flgwait;
	}

	/**
	 * setter:rsndwait
	 * @param rsndwait
	 */
	public void setRsndwait( String rsndwait ){
		this.rsndwait = rsndwait;
	}

	/**
	 * setter:folder
	 * @param folder
	 */
	public void setFolder( String folder ){
		this.folder = folder;
	}

	/**
	 * setter:debug
	 * @param debug(true only)
	 */
	public void setDebug( String debug ){
		if ( debug != null ){
			// The comparison ignores case, so "TRUE" or "True" enables debugging. Any other
			// non-null text turns it off, and null leaves the current value unchanged.
			this.debug = "true".equals( debug.toLowerCase() );
		}
	}

	/**
	 * get set HULFT command's message property.
	 * @return
	 */
	private String getParamMsg(){
		// Appends ` -msgN value` only for non-empty `msg0` to `msg4`. For example, with
		// `msg0`="X", `msg2`="Y" and `msg5`="A.B.C.7" the result is " -msg0 X -msg2 Y -msg5
		// A.B.C.7". The result starts with a space.
		String msg = "";
		if ( msg0 != null && msg0.length() != 0 ){
			msg += " -msg0 " + msg0; 
		}
		if ( msg1 != null && msg1.length() != 0 ){
			msg += " -msg1 " + msg1; 
		}
		if ( msg2 != null && msg2.length() != 0 ){
			msg += " -msg2 " + msg2; 
		}
		if ( msg3 != null && msg3.length() != 0 ){
			msg += " -msg3 " + msg3; 
		}
		if ( msg4 != null && msg4.length() != 0 ){
			msg += " -msg4 " + msg4; 
		}
		// `msg5` is appended without a check, because `execute` has already set it to the key
		// string.
		msg += " -msg5 " + msg5; 
		return msg;
	}

	/**
	 * check property coherence.
	 * @throws BuildException parameter error.
	 */
	protected void checkParams() throws BuildException {
		// `isWin` is derived here and is used later for separators in `filename` and the flag-file
		// path, so `checkParams` must run before `executeImpl`.
		String os = System.getProperty( "os.name" );
		if ( os.toUpperCase().startsWith( "WIN" ) ){
			isWin = true;
		}else{
			isWin = false;
		}

		if ( action == null || action.length() == 0 ){
			// `throwParamNullError` always throws, which is what keeps the `toLowerCase` call
			// below from seeing a null `action`.
			throwParamNullError( "action" );
		}

		// Accepts "send" or "recv" in any letter case. `executeImpl`, `executeSend` and
		// `executeRecv` rely on this check.
		if ( !"send".equals( action.toLowerCase() ) && !"recv".equals( action.toLowerCase() ) ){
			String[] params = { getLogKeyString(), getTaskName(), "action", action };
			AppBase.log( "JFTHL005W", params );
			throw new BuildException( "action property is invalid[" + getLogKeyString() + "]." );
		}
	
		Project p = getProject();
		// All four key properties must exist because they form the key string used in log
		// messages, in `msg5` and in the flag-file name.
		checkPropertiesNull( "termid" );
		checkPropertiesNull( "unyoid" );
		checkPropertiesNull( "regymd" );
		checkPropertiesNull( "loadno" );
		
		checkPropertiesDigit( "loadno" );

		// rsndkbn property(mandatory)
		rsndkbn = p.getProperty( "hulft.rsndkbn" );
		if ( rsndkbn == null || rsndkbn.length() == 0 ){
			throwParamNullError( "rsndkbn" );
		}
		// Matching is exact: "0" is a first transfer, while "1" and "2" are retries, where "2"
		// adds `-np`. A value such as " 1" or "01" is rejected.
		if ( !rsndkbn.equals("0") && !rsndkbn.equals("1") && !rsndkbn.equals("2") ){
			String[] params = { getLogKeyString(), getTaskName(), "rsndkbn", rsndkbn };
			AppBase.log( "JFTHL005W", params );
			throw new BuildException( "rsndkbn property is invalid[" + getLogKeyString() + "]." );
		}

		// fileid property(mandatory)
		fileid = p.getProperty( "hulft.fileid" );
		if ( fileid == null || fileid.length() == 0 ){
			throwParamNullError( "fileid" );
		}

		// host property(mandatory)
		host = p.getProperty( "hulft.host" );
		if ( host == null || host.length() == 0 ){
			throwParamNullError( "host" );
		}

		// filename property(mandatory)
		filename = p.getProperty( "hulft.filename" );
		if ( filename == null || filename.length() == 0 ){
			throwParamNullError( "filename" );
		}

		// syncwait property(optional)
		syncwait = p.getProperty( "hulft.syncwait" );
		// `syncwait` is optional, but a non-integer value fails the build. An absent value becomes
		// "" and no `-w` option is emitted.
		if ( syncwait == null || syncwait.length() == 0 ){
			syncwait = "";
		}else{
			try{
				Integer.parseInt( syncwait );
			}catch( NumberFormatException ne ){
				String[] params = { getLogKeyString(), getTaskName(), "syncwait", syncwait };
				AppBase.log( "JFTHL005W", params );
				throw new BuildException( "syncwait property is invalid[" + getLogKeyString() + "]." );
			}
		}

		// flgwait property(optional)
		if ( flgwait == null || flgwait.length() == 0 ){
			// Unlike `syncwait`, a missing or non-integer `flgwait` quietly falls back to "10",
			// which means up to 10 one-second checks for the flag file.
			flgwait = "10";
		}else{
			try{
				Integer.parseInt( flgwait );
			}catch( NumberFormatException ne ){
				flgwait = "10";
			}
		}

		// rsndwait property(optional)
		if ( rsndwait == null || rsndwait.length() == 0 ){
			// "-1" is the marker `executeImpl` tests to skip the flag-file wait on a retry. A
			// non-integer value also becomes "-1".
			rsndwait = "-1";
		}else{
			try{
				Integer.parseInt( rsndwait );
			}catch( NumberFormatException ne ){
				rsndwait = "-1";
			}
		}

		// Folder property.(mandatory)
		if ( folder == null || folder.length() == 0 ){
			// `folder` comes only from the task attribute, not from a project property, and is the
			// base of the `WK` flag-file directory.
			throwParamNullError( "folder" );
		}
		if ( debug ){
			AppBase.debug( "action:" + action + " [fileid:" + fileid + ",host:" + host + ",filename:" + filename + ",ostype:" + os + "]" );
		}
	}

	/**
	 * Logs and throws the error for a parameter that is not set.
	 * @param key String
	 * @throws BuildException
	 */
	protected void throwParamNullError( String key ) throws BuildException {
		// Always throws after logging `JFTHL001W`. Callers use it as a terminating check.
		String[] params = { getLogKeyString(), getTaskName(), key };
		AppBase.log( "JFTHL001W", params );
		throw new BuildException( key + " parameter didn't set[" + getLogKeyString() + "]." );
	}
	/**
	 * Checks that the property [key] is in Project.
	 * @param key String
	 * @throws BuildException
	 */
	protected void checkPropertiesNull( String key ) throws BuildException {
		// Only absence is rejected, so a property set to an empty string passes.
		if ( getProject().getProperty( key ) == null ){
			String[] params = { getLogKeyString(), getTaskName(), key };
			AppBase.log( "JFTHL003W", params );
			throw new BuildException( key + " property didn't set[" + getLogKeyString() + "]." );
		}
	}
	/**
	 * Checks that the property [key] is a number in Project.
	 * @param key String
	 * @throws BuildException
	 */
	protected void checkPropertiesDigit( String key ) throws BuildException {
		String str = getProject().getProperty( key );
		// A missing property is logged with a null value. In `checkParams` this case is already
		// ruled out by `checkPropertiesNull`.
		if ( str == null ){
			String[] params = { getLogKeyString(), getTaskName(), key, str };
			AppBase.log( "JFTHL004W", params );
			throw new BuildException( key + " property is invalid[" + getLogKeyString() + "]." );
		}

		try{
			// `parseInt` accepts a leading sign, so "-3" or "+3" is accepted for `loadno`, while
			// "3a" or a value beyond the int range is rejected.
			Integer.parseInt( str );
		}catch( NumberFormatException ex ){
			String[] params = { getLogKeyString(), getTaskName(), key, str };
			AppBase.log( "JFTHL004W", params );
			throw new BuildException( key + " property is invalid[" + getLogKeyString() + "]." );
		}
	}

    /**
     * get property information(termid.unyoid.regymd.loadno)
     * @return String
     */
	protected String getKeyString(){
		// With `termid`=A, `unyoid`=B, `regymd`=C and `loadno`=7 this yields "A.B.C.7". A missing
		// property is appended as the text "null".
		Project p = getProject();
		StringBuffer sb = new StringBuffer();
		sb.append( p.getProperty( "termid" ) );
		sb.append( "." );
		sb.append( p.getProperty( "unyoid" ) );
		sb.append( "." );
		sb.append( p.getProperty( "regymd" ) );
		sb.append( "." );
		sb.append( p.getProperty( "loadno" ) );
		return new String( sb );
	}

    /**
     * get log information(termid/unyoid/regymd/loadno)
     * @return String
     */
	protected String getLogKeyString(){
		// Same four properties as `getKeyString`, joined with "/", for example "A/B/C/7".
		Project p = getProject();
		StringBuffer sb = new StringBuffer();
		sb.append( p.getProperty( "termid" ) );
		sb.append( "/" );
		sb.append( p.getProperty( "unyoid" ) );
		sb.append( "/" );
		sb.append( p.getProperty( "regymd" ) );
		sb.append( "/" );
		sb.append( p.getProperty( "loadno" ) );
		return new String( sb );
	}

	/**
	 * HULFT Send/Recv. 
     * @throws BuildException
	 */
	public final void execute() throws BuildException {
		try{
			if ( debug ){
				AppBase.debug( "TASK " + getTaskName() );
			}

			// Validation must come first: it fills `rsndkbn`, `fileid`, `host`, `filename`,
			// `isWin` and the wait defaults that `executeImpl` reads.
			checkParams();

			setMsg5( getKeyString() );

			executeImpl();
		} catch ( BuildException be ){
			// A validation or launch failure marks the project with `err.occurrence`=true, code
			// "51" and the message, then rethrows it unchanged.
			getProject().setUserProperty("err.occurrence","true");
			getProject().setUserProperty("jft.err.code","51");
			getProject().setUserProperty("jft.err.msg",be.getMessage());
			throw be; // 再スロー
		}catch ( Throwable th ){
			// Any other failure, including runtime errors in `executeImpl`, is logged with its
			// stack trace, recorded the same way and wrapped in a `BuildException`.
			getProject().setUserProperty("err.occurrence","true");
			AppBase.log( "JFTHL001E", getLogKeyString(), th );
			getProject().setUserProperty("jft.err.code","51");
			getProject().setUserProperty("jft.err.msg",th.getMessage());
			throw new BuildException( th );
		}
	}

	/**
	 * Main process of HULFT Send/Recv.(HULFT command)
     * @throws Exception
	 */
	protected void executeImpl() throws Exception{

		// Create HULFT Command
		String cmdStr = null;
		if ( "send".equals( action.toLowerCase() ) ){
			cmdStr = executeSend();
		}else{
			cmdStr = executeRecv();
		}

		// HULFT Command Request
		int status = executeCmd( cmdStr );
		// A nonzero status is only logged here. Success or failure is decided below from the
		// status together with the flag file.
		AppBase.info( "HULFT Command return status=" + status +  "[" + getLogKeyString() + "]" );
		
		// Check 
		String path = null;
		// For example, `folder`="/data" on a non-Windows system gives "/data/WK/", so the flag
		// file becomes "/data/WK/A.B.C.7.FLG".
		if ( isWin ){
			path = folder + "\\WK\\";
		}else{
			path = folder + "/WK/";
		}
		File flgFile = new File( path + getKeyString() + ".FLG" );
		boolean flg = false;

		// First transfer: the flag file is the main success signal, and the command status only
		// picks the log message.
		if ( rsndkbn.equals("0") ){	// First Time
			// JftComEndFlgFile Check
			boolean comflg = false;
			int rw = Integer.parseInt( flgwait );
			// Checks up to `flgwait` times with a one-second sleep between checks, so the default
			// of 10 waits roughly 10 seconds. A value of 0 or less skips the loop and counts as no
			// flag. An interrupt is swallowed and polling continues.
			for ( int i = 0 ; i < rw ; i++ ){
				if ( flgFile.exists() ){
					comflg = true;
					break;
				}
				try { Thread.sleep( 1000 ); } catch( InterruptedException ie ) {}
			}

			// When the flag exists the task returns without setting any error property, even if
			// the status is nonzero; only `JFTHL101W` is logged then.
			if ( comflg ){
				AppBase.info( "HULFT JftComEndFlgFile exists[" + getLogKeyString() + "]." );
				String[] params = { getLogKeyString(), Integer.toString( status ) };
				if ( status == 0 ){
					AppBase.log( "JFTHL121I", params );
				}else{
					AppBase.log( "JFTHL101W", params );
				}
				return;
			}else{
				// A send that returned 0 without a flag is still treated as success. It sets
				// `jft.err.code`="00" and records the status before returning.
				if ( "send".equals( action.toLowerCase() ) && status == 0 ){
					AppBase.warn( "HULFT JftComEndFlgFile does not exists. But Command return code 0[" + getLogKeyString() + "]." );
					getProject().setUserProperty( "hulft.jftcomendflg","true" );
					getProject().setUserProperty( "hulft.cmderrcd", Integer.toString( status ) );
					getProject().setUserProperty("jft.err.code","00");
					String[] msg = { getLogKeyString(), Integer.toString( status ) };
					AppBase.log( "JFTHL121I", msg );
					return;
				}
			}
			// Falls through to the shared failure tail below with code "06".
			AppBase.warn( "HULFT JftComEndFlgFile does not exists[" + getLogKeyString() + "]." );
			getProject().setUserProperty("jft.err.code","06");
		}else{	// ReSend
			// For a retry, polling happens only when `rsndwait` is not "-1". A value of "0" or a
			// negative value other than "-1" polls zero times and so ends in failure.
			if ( !rsndwait.equals( "-1" ) ){
				// JftComEndFlgFile Check
				boolean comflg = false;
				int rw = Integer.parseInt( rsndwait );
				for ( int i = 0 ; i < rw ; i++ ){
					if ( flgFile.exists() ){
						comflg = true;
						break;
					}
					try { Thread.sleep( 1000 ); } catch( InterruptedException ie ) {}
				}

				if ( comflg ){
					AppBase.info( "HULFT JftComEndFlgFile exists[" + getLogKeyString() + "]." );
					String[] params = { getLogKeyString(), Integer.toString( status ) };
					if ( status == 0 ){
						AppBase.log( "JFTHL121I", params );
					}else{
						AppBase.log( "JFTHL101W", params );
					}
					return;
				}
				AppBase.warn( "HULFT JftComEndFlgFile does not exists[" + getLogKeyString() + "]." );
				getProject().setUserProperty("jft.err.code","06");
			}else{
				// Without polling, a retry succeeds only on status 0, and "1" and "2" log
				// different messages. Any other status gets code "06".
				if ( status == 0 ){
					if ( rsndkbn.equals( "1" ) ){
						AppBase.info( "HULFT Resend Command normally End[" + getLogKeyString() + "]." );
					}else{
						AppBase.info( "HULFT All Resend Command normally End[" + getLogKeyString() + "]." );
					}
					String[] params = { getLogKeyString(), Integer.toString( status ) };
					AppBase.log( "JFTHL121I", params );
					return;
				}
				getProject().setUserProperty("jft.err.code","06");
			}
		}
		// Shared failure tail: it is reached only on the code "06" paths and records the command
		// status for later build steps.
		getProject().setUserProperty( "hulft.jftcomendflg","true" );
		getProject().setUserProperty( "hulft.cmderrcd", Integer.toString( status ) );
		String[] msg = { getLogKeyString(), Integer.toString( status ) };
		AppBase.warn( "HULFT Command abnormally END[" + getLogKeyString() + "]." );
		AppBase.log( "JFTHL101W", msg );
	}

	/**
	 * Create HULFT Command String(Send)
	 * rsndkbn : 0 -> utlsend first time.
	 * rsndkbn : 1 -> utlsend -r.
	 * rsndkbn : 2 -> utlsend -r -np.
	 * @throws Exception
	 */
	public String executeSend() throws Exception{
		String cmdStr = null;
		// Only a first transfer uses `filename`, `msg` and `syncwait`; retries send just the host
		// and file id.
		if ( rsndkbn.equals( "0" ) ){	// First Time
			// file separator convert
			if ( isWin ){
				// Rewrites the `filename` field itself, so `/a/b.txt` becomes `\a\b.txt` on
				// Windows.
				filename = filename.replace( '/','\\' );
			}
			// Command
			AppBase.info( "HULFT Send Process START[" + getLogKeyString() + "]." );
			// For example, `fileid` F1, `filename` /d/a.txt, `host` H and `syncwait` 30 give
			// "utlsend -f F1 -file /d/a.txt -h H  -msg5 A.B.C.7 -sync -w 30". The double space
			// comes from `getParamMsg`'s leading space.
			cmdStr = "utlsend -f " + fileid + " -file " + filename + " -h " + host + " " + getParamMsg() + " -sync";

			if ( syncwait != null && syncwait.length() != 0 ){
				cmdStr += " -w " + syncwait;
			}
		}else if ( rsndkbn.equals( "1" ) ){		// ReSend
			// Command
			AppBase.info( "HULFT ReSend Process START[" + getLogKeyString() + "]." );
			String[] msg = { getLogKeyString(), this.fileid, this.host };
			AppBase.log( "JFTHL131I" , msg );
			cmdStr = "utlsend -r " + host + " -f " + fileid;
		}else{				// ReSend(-np)
			// Command
			AppBase.info( "HULFT All ReSend Process START[" + getLogKeyString() + "]." );
			String[] msg = { getLogKeyString(), this.fileid, this.host };
			AppBase.log( "JFTHL132I" , msg );
			cmdStr = "utlsend -r " + host + " -f " + fileid + " -np";
		}
		return cmdStr;
	}

	/**
	 * Create HULFT Command String(Recv)
     * @throws Exception
	 */
	public String executeRecv() throws Exception{
		String cmdStr = null;
		if ( rsndkbn.equals( "0" ) ){	// First Time
			// Command
			AppBase.info( "HULFT Recv Process START[" + getLogKeyString() + "]." );
			// The same layout as the first send but without `-file`. The receiving side's own
			// settings decide the local file.
			cmdStr = "utlrecv -f " + fileid + " -h " +  host + " " +  getParamMsg() + " -sync";

			if ( syncwait != null && syncwait.length() != 0 ){
				cmdStr += " -w " + syncwait;
			}
		}else if ( rsndkbn.equals( "1" ) ){		// ReRecv
			// Command
			AppBase.info( "HULFT ReRecv Process START[" + getLogKeyString() + "]." );
			String[] msg = { getLogKeyString(), this.fileid, this.host };
			AppBase.log( "JFTHL151I" , msg );
			// The double space before `-f` has no effect, because `executeCmd` splits the command
			// at whitespace.
			cmdStr = "utlrecv -h " + host + " -r  -f " + fileid;
		}else{							// ReRecv(-np)
			// Command
			AppBase.info( "HULFT All ReRecv Process START[" + getLogKeyString() + "]." );
			String[] msg = { getLogKeyString(), this.fileid, this.host };
			AppBase.log( "JFTHL152I" , msg );
			cmdStr = "utlrecv -h " + host + " -r  -f " + fileid + " -np";
		}
		return cmdStr;
	}


	/**
	 * HULFT Command Request
     * @param cmdStr command string
     * @return command return code
     * @throws Exception
	 */
	public int executeCmd( String cmdStr ) throws Exception{
		AppBase.info( "@@@@@HULFT Command [ " + cmdStr + " ] execute.@@@@@" );
		// `Runtime.exec(String)` splits the command into arguments at whitespace with no quoting.
		// Any value containing spaces, such as a `filename`, therefore becomes several arguments.
		Runtime rt = Runtime.getRuntime();
		Process proc = null;
		try{
			proc = rt.exec( cmdStr );
		} catch( IOException ioe ){
			String[] params = { getLogKeyString(),cmdStr };
			AppBase.log( "JFTHL102W", params );
			throw new BuildException( "executeCmd error[" + getLogKeyString() + "].", ioe );
		}
		// standard output reader
		_NormalRun nRun = new _NormalRun(proc);
		// Both streams are drained on their own threads so the child cannot block on a full output
		// pipe while `waitFor` is pending.
		new Thread( nRun ).start();

		// standard error reader
		new Thread( new _ErrorRun(proc) ).start();

		// wait for the command to end
		int status = 0;
		if ( proc != null ){
			try{
				// Blocks until the command exits and returns its exit code. The reader threads are
				// not joined, so their last lines may be logged after this method returns.
				status = proc.waitFor();
			}catch( InterruptedException ie ){
				AppBase.log( "JFTHL103W", getLogKeyString() );
				throw new BuildException( "wait-process interrupted error[" + getLogKeyString() + "].", ie );
			}
		}
		return status;
	}

	/**
	 * Inner Class (logs the command's standard output)
	 */
	class _NormalRun implements Runnable{

		private Process process = null;

		public _NormalRun( Process process ){
			this.process = process;
		}

		@Override
		public void run(){

			BufferedReader br = null;
			try{
				// Each stdout line is logged at info level until end of stream, which comes when
				// the process closes its output.
				br = new BufferedReader( new InputStreamReader( process.getInputStream() ) );
				String str = null;
				while ( (str=br.readLine()) != null ){
					AppBase.info( str );
				}
			}catch( IOException e ){
				AppBase.error( e );
			}finally{
				if ( br != null ){
					try{
						br.close();
					}catch( Exception e ){
						// ignore
					};
				}
			}
		}

		/**
		 * A nonzero `exitValue` is ignored. Only a process that has not yet exited is logged and
		 * destroyed.
		 */
		public void check(){
			AppBase.info( "PROCESS CHECK." );
			try{
				process.exitValue();
			}catch( IllegalThreadStateException itse ){
				AppBase.error( itse );
				process.destroy();
			}
		}
	}

	/**
	 * Inner Class (logs the command's standard error)
	 */
	class _ErrorRun implements Runnable{
		private Process process = null;

		public _ErrorRun( Process process ){
			this.process = process;
		}

		@Override
		public void run(){

			BufferedReader br = null;
			try{
				// The stderr counterpart of `_NormalRun`; each line is logged at error level.
				br = new BufferedReader( new InputStreamReader( process.getErrorStream() ) );
				String str = null;
				while ( (str=br.readLine()) != null ){
					AppBase.error( str );
				}
			}catch( IOException e ){
				AppBase.error( e );
			}finally{
				if ( br != null ){
					try{
						br.close();
					}catch( Exception e ){
						// ignore
					};
				}
			}
		}
	}
}
