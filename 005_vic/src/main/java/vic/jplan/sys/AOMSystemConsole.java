/*
 * Follows a text file like `tail -f`: it skips what is already there, then every `interval` ms
 * prints the lines appended since the last pass. The file is either named directly, or built by
 * formatting the current date with a pattern. In the pattern case, a change in the formatted name
 * closes the old file and opens the new one. The constructor loops until the process ends.
 */
package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import vic.jplan.resource.FrRes;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

//AOM System Console
public class AOMSystemConsole
	{
	private String  par=null, 
	                dateString=null;
	private int      interval;
	/**
	 * True only during the first open, so a missing file at start prints an error and exits, while
	 * a missing file at rollover is retried.
	 */
	private boolean init_flag = true;
	
	AOMSystemConsole( String p , int val , boolean change  ){
		par=p;
		interval = val;
		BufferedReader in = getFile( change );
		init_flag = false;
		try {
			// skip the content already in the file
			for(;;) {
				String line = null;
				try {
					line = in.readLine();
				} catch( EOFException e ) {
					break;
				}
				if( line == null ) break;
			}
			StringBuilder pending = new StringBuilder();
			for(;;) {
				try {
					Thread.sleep(val);
				} catch( Exception e ) {
				}//try
				// print all lines appended since the last check; an unfinished line is kept until it ends
				for(;;) {
					int c;
					try {
						// The same reader keeps being read after it reported end of stream, so
						// bytes appended later are picked up on the next pass.
						c = in.read();
					} catch( EOFException e ) {
						break;
					}
					if( c < 0 ) break;
					if( c != '\n' ) {
						pending.append( (char)c );
						continue;
					}
					// Strips the carriage return of CRLF endings.
					if( pending.length() > 0 && pending.charAt( pending.length() - 1 ) == '\r' ) pending.setLength( pending.length() - 1 );
					System.out.println(pending);
					pending.setLength(0);
				}
				// Before switching files, an unterminated last line is printed so that it is not
				// lost.
				if( dayChanged( change )) {
					if( pending.length() > 0 ) {
						System.out.println(pending);
						pending.setLength(0);
					}
					in.close();
					// `getFile` returns null while the new day's file does not exist, so this
					// polls every `val` ms until it appears.
					while( ( in = getFile( change )) == null ) {
						try {
							Thread.sleep(val);
						} catch( Exception e ) {
						}
					}
				}
			}//for(;;) ..
		} catch( Exception e ) {
			// Any read or close error prints the stack trace and ends the process.
			e.printStackTrace();
			System.exit(0);
			return;
		}
	}
	
	boolean dayChanged(boolean change) {
		// A fixed file name never rolls over.
		if( ! change ) return false;
		SimpleDateFormat formatter;
		formatter = new SimpleDateFormat( par );
		formatter.setTimeZone ( jp.co.elveto.jftx.sky.util.DateTimeObject.getDefaultTimeZone()  );
		Date currentTime_1 = new Date();
		String wk = formatter.format( currentTime_1 );
		// Compares the current formatted name with the one `getFile` last opened, for example true
		// on the first check after the date part changes.
		if( ! wk.equals( dateString) ) {
			return true;
		}else{
			return false;
		}
	}
	
	BufferedReader getFile( boolean change ){
		if( change ) {
			SimpleDateFormat formatter = new SimpleDateFormat( par );
			formatter.setTimeZone ( jp.co.elveto.jftx.sky.util.DateTimeObject.getDefaultTimeZone()  );
			Date currentTime_1 = new Date();
			dateString = formatter.format( currentTime_1 );
		}else{
			dateString = par;
		}
		BufferedReader in = null;
		try{
			in = new BufferedReader( new InputStreamReader( new FileInputStream( dateString )));
		} catch( FileNotFoundException e ) {
			// At rollover a missing file is reported as null, with no message.
			if( ! init_flag ){
				return null;
			}
			System.out.println("ERROR file:" + new File( dateString ).getAbsolutePath() + " Not Found.");
			System.exit(0);
		} catch( Exception e ) {
			e.printStackTrace();
			System.exit(0);
		}
		System.out.println("file:" + new File( dateString).getAbsolutePath() + " interval:" + interval/1000+"s" );
		return in;
	}
	
	public static void main( String[] args ){
		if( args.length > 0 && args[0].equals("-help") ){
			System.out.println( FrRes.getValue("sys","HLP_DEBUG_S_USAGE") + ": syscon [-i interval] [-p pattern] [file]" );
			System.out.println("        -i " + FrRes.getValue("sys","HLP_SYSCON_I") );
			System.out.println("        -p " + FrRes.getValue("sys","HLP_SYSCON_P") );
			System.out.println("           " + FrRes.getValue("sys","HLP_SYSCON_DATE") );
			System.exit(0);
		}
		int i, len = args.length;
		String interval = null;
		String partern = null;
		String file = null;
		boolean err = false;
		for( i = 0; i < len; i++){
			if( args[i].equals("-i") ){
				if( interval != null ){ err = true; break; }
				if( i+1 >= len ) { err = true; break; }
				interval = args[++i];
			}else if( args[i].equals("-p") ){
				if( partern != null ){ err = true; break; }
				if( i+1 >= len ) { err = true; break; }
				partern = args[++i];
			}else{
				if( file != null ){ err=true; break; }
				file = args[i];
			}
		}
		if( err || ( partern == null && file == null ) ){
			System.out.println( FrRes.getValue("sys","HLP_DEBUG_S_USAGE") + ": syscon [-i interval] [-p pattern] [file]");
			System.out.println("        -i " + FrRes.getValue("sys","HLP_SYSCON_I") );
			System.out.println("        -p " + FrRes.getValue("sys","HLP_SYSCON_P") );
			System.out.println("           " + FrRes.getValue("sys","HLP_SYSCON_DATE"));
			System.exit(0);
		}
		// Without `-i`, the interval is 180000 ms. A non-numeric `-i` becomes 180 s, giving the
		// same value, and `-i 10` gives 10000 ms.
		int interval_i = 3*60*1000;
		if( interval != null ) {
			try {
				interval_i = Integer.parseInt( interval );
			} catch( Exception e ) {
				interval_i = 180;
			}
			interval_i = interval_i * 1000;
		}
		if( partern != null ) {
			int pos_y = partern.indexOf("yyyy");
			int pos_m = partern.indexOf("MM");
			int pos_d = partern.indexOf("dd");
			if( pos_y < 0 || pos_m < 0 || pos_d < 0 ) {
				System.out.println("not found yyyy or MM or dd in partern string.");
				System.exit(0);
			}
			String x = "'";
			// Quotes everything except `yyyy`, `MM` and `dd` so `SimpleDateFormat` keeps it
			// literal. For example, `log_yyyyMMdd.txt` becomes `'log_'yyyy''MM''dd'.txt'`, and
			// after the empty pairs are removed it becomes `'log_'yyyyMMdd'.txt'`.
			x = x + partern.substring(0,pos_y) + "'yyyy'" + partern.substring( pos_y + 4 ) + "'";
			pos_m = x.indexOf("MM");
			String y = x.substring( 0, pos_m) + "'MM'" + x.substring( pos_m + 2);
			pos_d = y.indexOf("dd");
			String z = y.substring( 0, pos_d) + "'dd'" + y.substring( pos_d + 2);
			// Empty quoted segments would be read as a literal quote, so they are dropped.
			z = z.replace( "''", "" );
			new AOMSystemConsole( z, interval_i, true );
		}else{
			new AOMSystemConsole( file, interval_i, false );
		}
	}	//main
} //class
