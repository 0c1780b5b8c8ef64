/*
 * Checks a Normal Agent, the AOM servers it lists and each active server's containers, and reports
 * every one as OK or NG. The `main` method parses options into static fields, then builds one
 * instance per round, and the constructor runs the whole check. The static `fmt` flag picks the
 * output form: when false, progress text with the raw `gc` reply is printed; when true, one
 * comma-separated line is written per node. With `toBuffer`, those lines go to `Result` instead of
 * stdout and are collected with `getResult`. `NAs` keeps each agent address to a single check per
 * run, including agents found through server properties.
 */
package vic.jplan.sys;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import vic.jplan.resource.FrRes;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

public class AOMStatusCheck
	{
	/**
	 * Shared by all instances. `parse` stores milliseconds (default 3 s gives 3000), while the
	 * buffering constructor stores its argument unchanged.
	 */
	private  static int timeout; //socket timeout
	/**
	 * Static, so once `-f` or the buffering constructor sets it true, every later instance in the
	 * same JVM also writes comma lines.
	 */
	private static boolean fmt=false;
	/**
	 * Host address of the root agent, used as the first field of its report line.
	 */
	private String NA_S = null  ;
	private static SimpleDateFormat sdf=null;
	private boolean toBuffer = false;
	private Vector Result = null;
	
	/**
	 * Get Result vector
	 * 
	 * @return	result
	 */
	public Vector getResult(){
		// Hands the collected lines to the caller and clears the field, so a second call returns a
		// new empty `Vector`.
		if( Result == null ) return new Vector();
		Vector x = Result;
		Result = null;
		return x;
	}
	
	/** 
	 * Constructor. Results are collected in the result vector instead of being printed.
	 * 
	 * @param addr	InetAddress
	 * @param to	Integer
	 */
	AOMStatusCheck( InetAddress addr, Integer to ){
		// `sdf` is static and built lazily, so every instance shares one formatter in the
		// agent-library default time zone.
		if( sdf == null ){
			sdf = new SimpleDateFormat( "yy-MM-dd,HH:mm:ss" );
			sdf.setTimeZone ( jp.co.elveto.jftx.sky.util.DateTimeObject.getDefaultTimeZone()  );
		}
		timeout=to.intValue();
		fmt=true;
		toBuffer=true;
		Result = new Vector();
		checkAOMServer( addr );
		// The run happens inside the constructor, so the checked-address table is dropped once it
		// ends and an instance is not reused.
		NAs.clear(); NAs = null;
	}
	
	/**
	 * 
	 *  コマンドラインから使う場合に、このコンストラクタを利用する。
	 * 
	 * Constructor
	 * 
	 * @param addr	InetAddress
	 */
	AOMStatusCheck( InetAddress addr ){
		if( sdf == null ){
			sdf = new SimpleDateFormat( "yy-MM-dd,HH:mm:ss" );
			sdf.setTimeZone ( jp.co.elveto.jftx.sky.util.DateTimeObject.getDefaultTimeZone()  );
		}
		checkAOMServer( addr );
		NAs.clear(); NAs = null;
	}

	/**
	 * 
	 * List up existing AOM server running on Normal Agent
	 * 
	 * @return　　AOM Server property object array
	 * @exception　Exception
	 */
	 private AOMServerProperty [] listServers( AOMChannel ch ) throws Exception{
		// A null root property makes this return null, and `checkAOMServer` then ends the process.
		AOMRootProperty rp = (AOMRootProperty) ch.call( "getAOMServers", null, timeout );
		if( rp == null )
		    return null;
		return rp.getAOMServerProperties();
	}

	//checked NAary
	private Hashtable NAs=new Hashtable();
	//check NA
	private void checkNA( String addr ){
		AOMChannel ch=null;
		// Each agent address is checked at most once per run. The root agent and every result of
		// this method, OK or NG, are recorded, so no address is retried.
		if( NAs.containsKey( addr ) ){
			return;
		}
		String m_info =null;
		printDot pt=null;
		if( ! fmt ){
			System.out.print("checking NA (" + addr + ") ");
			pt=new printDot();
		}
		try{
			// When the connect wait times out, `getAOMChannel` returns null, so the next call
			// throws `NullPointerException` and lands in the NG branch below.
			ch= getAOMChannel( new AOMInetAddress( InetAddress.getByName(addr), AOM.AOM_NORMAL_AGENT_PORT ), "N_AGENT", timeout );
			m_info =(String) ch.call( "gc", null );
			ch.close();
		}catch (Exception e) {
			// error handling
			if( ch != null ) try { ch.close(); } catch( Exception ce ) {}
			if( ! fmt ){
				pt.destroypt() ; pt=null;
				System.out.println("NG");
			}else{
				String s;
				s = addr + "," + sdf.format( new Date() ) + ",NA,NG";
				if( ! toBuffer )
					System.out.println(s);
				else
					Result.addElement( s );
			}
			NAs.put( addr, addr );
			return;
		}
		if( ! fmt ){
			pt.destroypt() ; pt=null;
			System.out.println("OK"); System.out.println("  " + m_info);
		}else{
			String s;
			// `parseTimeValue` and `parseUsageValue` throw if `m_info` lacks the spaces they need.
			// That exception is outside the try and leaves the whole check.
			s = addr + "," + sdf.format( new Date() ) + ",NA,OK,"+ parseTimeValue( m_info ) +"," + parseUsageValue(m_info );
			if( ! toBuffer )
				System.out.println(s);
			else
				Result.addElement( s );
		}
		NAs.put( addr, addr );
	}
	
	/**
	 * Check the Normal Agent, its AOM servers and their containers
	 * 
	 * @param	a_addr	Normal Agent address
	 */
	private void checkAOMServer( InetAddress a_addr ){
		AOMChannel ch=null;
		AOMServerProperty [] s = null;
		AOMInetAddress addr = null;
		NA_S = a_addr.getHostAddress();
		printDot pt=null;
		String m_info=null;
		if( ! fmt ){
			System.out.print("checking NA (" + NA_S + ") ");
			pt=new printDot();
		}

		try{
			ch= getAOMChannel( new AOMInetAddress( a_addr, AOM.AOM_NORMAL_AGENT_PORT ), "N_AGENT", timeout );
			// The server list is fetched before `gc`, and a failure in either one reports the root
			// agent as NG and skips every server.
			s = listServers( ch );
			m_info =(String) ch.call( "gc", null );
			ch.close();
		} catch( Exception e ) {
			// error handling
			if( ch != null ) try { ch.close(); } catch( Exception ce ) {}
			if( ! fmt ){
				pt.destroypt() ; pt=null;
				System.out.println("NG");
				System.out.println( FrRes.getValue("sys","OUT_NOT_CONNECT_NA") );
			}else{
				String ps;
				ps = NA_S + "," + sdf.format( new Date() ) + ",NA,NG";
				if( ! toBuffer )
					System.out.println(ps);
				else
					Result.addElement( ps );
			}
			return;
		}
		if( ! fmt ){
			pt.destroypt() ; pt=null;
			System.out.println("OK"); System.out.println("  " + m_info);
		}else{
			String ps;
			ps = NA_S + "," + sdf.format( new Date() ) + ",NA,OK,"+ parseTimeValue( m_info ) + "," + parseUsageValue( m_info );
			if( ! toBuffer )
				System.out.println(ps);
			else
				Result.addElement( ps );
		}
		// A null server list ends the JVM here, after the agent line has been reported, even in
		// buffered mode.
		if( s == null ) {
			System.exit( 0 );
		}//if( s == null ) 
		// Recording the root agent lets `checkNA` skip servers hosted on that same address.
		NAs.put ( NA_S, NA_S );
		AOMContainerInfo [] cinfos = null;
		for( int i=0; i < s.length; i++ ){
			// Check AOMServer(DBG Daemon) status.
			String c_s = s[i].getDomainName() + "." + s[i].getName();
			// Each server's own agent is checked first, so its agent line comes before the server
			// line.
			String h_s = s[i].getAOMAgentProperty().getAOMAgentAddress().getHostAddress();
			checkNA( h_s );
			if( ! fmt ){
				System.out.print("checking AOMServer " + c_s  + "(" + toStatus( s[i].getStatus() ) + ")(" + h_s +") ");
			}
			// Only ACTIVE servers are queried. Other servers get just the status text and a line
			// break in progress mode, and nothing in comma mode.
			if( s[i].getStatus() == AOMServerProperty.ACTIVE ){
				String d_info;
				if( ! fmt ){
					pt=new printDot();
				}
				try{
					ch= getAOMChannel( s[i].getAOMServerAddress(), "DBGS", timeout );
					cinfos = (AOMContainerInfo[])ch.call( "listAOMContainers", null, timeout );
					m_info =(String) ch.call( "gc", null, 0 );
					// A non-empty `pwds` reply marks every container of this server with `jdb`.
					d_info =(String) ch.call( "pwds", null, 0 );
					ch.close();
				} catch ( Exception e ) {
					// error handling
					if( ch != null ) try { ch.close(); } catch( Exception ce ) {}
					if( ! fmt ){
						pt.destroypt() ; pt=null;
						System.out.println("NG");
					}else{
						String ps;
						ps = h_s + "," + sdf.format( new Date() ) + "," + c_s  + ",NG";
						if( ! toBuffer )
							System.out.println(ps);
						else
							Result.addElement( ps );
					}
					// A failed server skips its containers and the loop moves to the next server.
					continue;
				}
				if( ! fmt ){
					pt.destroypt() ; pt=null;
					System.out.println("OK"); System.out.println("  " + m_info);
				}else{
					String ps;
					ps = h_s + "," + sdf.format( new Date() ) + "," + c_s  + ",OK,"
						+ parseTimeValue( m_info ) + "," + parseUsageValue( m_info );
					if( ! toBuffer )
						System.out.println(ps);
					else
						Result.addElement( ps );
				}
				//Check AOMContainers status.
				for( int j=0; j < cinfos.length; j++ ){
					if( d_info != null && !d_info.equals("") ){
						// debugger on
						checkContainer( h_s, c_s, cinfos[j], true );
					}else{
						checkContainer( h_s, c_s, cinfos[j], false );
					}
				}//for (j=0;..
			}else{
				if( ! fmt ){System.out.println(""); }
			}//if( s[i].getStatus() == AOMServerProperty.ACTIVE )
		}//for (i=0; ..
	}
	
	private void checkContainer( String h_s, String sn, AOMContainerInfo i, boolean jdb ){
		// Container id is domain, server name and number, for example `dom.srv.3`.
		String c_n = sn + "." + i.getContainerNo();
		printDot pt=null;
		if( ! fmt ){
			System.out.print("  " + i.getContainerNo() + " (" + toStatusC( i.getStatus() ) + ")(" + h_s + ") ");
		}
		// Status 1 is ACTIVE in `toStatusC`. Other states get no channel and no comma line.
		if( i.getStatus() == 1 ) {	// Status is ACTIVE
			if( ! fmt ){ 
				pt=new printDot(); 
			}
			String m_info;
			AOMChannel x= null;
			try{
				x= getAOMChannel( i.getContainerAddress(), "DBGC", timeout );
				m_info = (String)x.call( "gc", null, timeout );
				x.close();				
			} catch ( Exception e ) {
				// error handling
				if( x != null ) try { x.close(); } catch( Exception ce ) {}
				if( ! fmt ){
					pt.destroypt() ; pt=null;
					System.out.println("NG");
				}else{
					String s;
					s = h_s+ "," + sdf.format( new Date() ) + "," + c_n + ",NG";
					if( ! toBuffer )
						System.out.println(s);
					else
						Result.addElement( s );
				}
				// A failure here only ends this container, and the caller goes on to the next one.
				return;
			}
			if( ! fmt ){
				pt.destroypt() ; pt=null;
				if( jdb ){
					System.out.println("OK (jdb=on)");
				}else{
					System.out.println("OK");
				}
				System.out.println("    " + m_info);
			}else{
				String s;
				if( jdb ) {
					// The trailing `jdb` field is added only when the server's `pwds` reply was
					// non-empty.
					s = h_s + "," + sdf.format( new Date() ) + "," + c_n  + ",OK,"
						+ parseTimeValue( m_info ) + "," + parseUsageValue( m_info ) + ",jdb";
				}else{
					s = h_s + "," + sdf.format( new Date() ) + "," + c_n  + ",OK,"
						+ parseTimeValue( m_info ) + "," + parseUsageValue( m_info );
				}
				if( ! toBuffer )
					System.out.println(s);
				else
					Result.addElement( s );
			}
		}
		else {
			if( ! fmt ) System.out.println(""); 
		}
	}
	
	//
	// AOMServerProperty status -> string
	//
	private String toStatus( int s ){
		// Any code other than the three constants maps to `???`.
		if( s == AOMServerProperty.PASSIVE ) return "PASSIVE";
		else if( s == AOMServerProperty.ACTIVE  ) return "ACTIVE";
		else if( s == AOMServerProperty.ERROR ) return "ERROR";
		else return "???";
	}
	
	//
	// AOMContainer status -> string
	//
	private String toStatusC( int s ){
		if( s == 0 ) return "PASSIVE";
		else if( s == 1  ) return "ACTIVE";
		else if( s == 2 ) return "ERROR";
		else return "???";
	}
	
	//
	// Parse Timestamp value
	//
	private String parseTimeValue(String m) {
		// Takes the text between the first colon and the first space. For `t:123 u:45 x` it gives
		// `123`. A first space before the colon, a missing space, or a null value throws.
		return m.substring(m.indexOf(":")+1,m.indexOf(" "));
	}
	
	//
	// Parse usage value
	//
	private String parseUsageValue(String m){
		// Drops everything up to the first space, then takes the text between the next colon and
		// the next space. For `t:123 u:45 x` this gives `u:45 x` and then `45`. Without a second
		// space it throws.
		String x = m.substring( m.indexOf(" ")+1);
		return x.substring( x.indexOf(":")+1,x.indexOf(" "));
	}
	
	/**
	 * Main
	 * 
	 * @param args	command line parameters
	 */
	public static void main(String[] args){
		if( args.length > 0 && args[0].equals("-help") ){
			System.out.println( FrRes.getValue("sys","HLP_AOMCHK_TITLE") + ": aomchk [ip_address] [-t timeout(s)] [-r repeat time(s)] [-f]");
			System.out.println("        -t " + FrRes.getValue("sys","HLP_AOMCHK_T") );
			System.out.println("        -r " + FrRes.getValue("sys","HLP_AOMCHK_R") );
			System.out.println("           " + FrRes.getValue("sys","HLP_AOMCHK_C") );
			System.out.println("        -f " + FrRes.getValue("sys","HLP_AOMCHK_F") );
			System.exit(0);
		}
		InetAddress addr=null;
		String Host= parse( args );
		try {
			if( Host != null ) {
				addr = InetAddress.getByName( Host );
			}else{
				// No host argument means the local host's agent is checked.
				addr = AOMInetAddress.getLocalHost();
			}
		}catch( Exception e ){
			System.out.println( FrRes.getValue("sys","OUT_ILLEGITIMATE_NA_ADDR") );
			System.exit(0);
		}
		int r= AOMStatusCheck.getRepeatTime();
		while( true ){
			new AOMStatusCheck( addr );
			// With a repeat of 0 there is one round. Otherwise a round runs every `r` seconds
			// until the process is stopped, for example every 10000 ms for `-r 10`.
			if( r == 0 ) break;
			try {Thread.sleep( r*1000);} catch( Exception e ) {}
		}
		System.exit(0);
	}
	
	private static String NA_Addr=null;
	private static int RepeatTime = 0;
	
	/**
	 * Get repeat time of check
	 * 
	 * @return	repeat time
	 */
	public static int getRepeatTime(){
		return RepeatTime;
	}

	/**
	 * parse command line parameters
	 * 
	 * @param ss command line parameters
	 * @return   na_ip address
	 */
	public static String parse( String[] ss ){
		int i, len = ss.length;
		String t_opt = null;
		String r_opt = null;
		boolean err = false;
		// A repeated `-t` or `-r`, a flag with no value, or a second bare argument prints usage
		// and exits.
		for( i = 0; i < len; i++){
			if( ss[i].equals("-t") ){
				if( t_opt != null ){ err = true; break; }
				if( i+1 >= len ) { err = true; break; }
				t_opt = ss[++i];
			}else if( ss[i].equals("-r") ){
				if( r_opt != null ){ err = true; break; }
				if( i+1 >= len ) { err = true; break; }
				r_opt = ss[++i];
			}else if( ss[i].equals("-f") ){
				fmt = true;
			}else{
				if( NA_Addr != null ){ err=true; break; }
				NA_Addr = ss[i];
			}
		}
		if( err ){
			System.out.println("Usage aomchk [ip] [-t timeout(s) ][-r repeat time(s)] [-f].");
			System.exit(0);
		}
		try{
			timeout = Integer.parseInt(t_opt);	
		}
		catch(Exception e){
			// A missing `-t` gives `parseInt(null)`, which throws, so the default of 3 s applies.
			timeout = 3;
		}
		// Seconds become milliseconds here, so `-t 5` gives 5000.
		timeout = timeout * 1000;
		try{
			RepeatTime = Integer.parseInt(r_opt);
		}
		catch(Exception e){
			// A missing or non-numeric `-r` means a single round.
			RepeatTime = 0;
		}
		return NA_Addr;
	}
	
	/**
	 * The connection is made by `AOMChannel_X`. It waits at most `timeout` via `join`. If the
	 * channel is still alive after that, it is told it timed out and null is returned.
	 */
	private AOMChannel getAOMChannel( AOMInetAddress addr , String type, int timeout ){
		AOMChannel_X x = new AOMChannel_X( addr, type, timeout  );
		try {
			x.join( timeout );
		} catch( Exception e ) {
		}
		if( x.isAlive() ) {
			x.setTimeout();
			return null;
		}
		return x.getChannel();
	}
}
