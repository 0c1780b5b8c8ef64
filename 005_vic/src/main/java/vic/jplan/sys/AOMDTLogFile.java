/*
 * Keeps one append-only transaction log per day in TMDir, named yyyy-mm-dd plus the log suffix,
 * and this directory must be set before any instance is built. writeDTLog appends each transaction
 * record and tracks transactions that enter phase 0 in TIDs until they abort in phase 1 or reach
 * phase 2. Only when no transaction is pending can a check point line "P" be written, after which
 * rmlog is truncated and, on a new day, the next day's file is opened. At startup getTIDs reads
 * the records after the last "P" so that recovery sees the unfinished transactions.
 */
package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

final class AOMDTLogFile
{
    private static String LineSeparator
		= "\n";
    private static int LineSeparatorLength = LineSeparator.length();

    /**
     * Chooses between an fsync on every write and a plain flush, fixed once when the class loads.
     */
    private static boolean sync     = AOM.DTLOG_SYNC_OUTPUT;
    /**
     * Number of finished transactions after which a check point is due, provided none is pending.
     */
    private static int     point    = AOM.DEFAULT_DTLOG_CHECK_POINT;

    private FileOutputStream fo = null;
    private DataOutputStream fd = null;
    private String DTLogFileName = null;
    private Calendar curDate = null;
    /**
     * Reused by writeDTCheckPoint on each call to hold the current time for the day comparison.
     */
    private Calendar nowDate = Calendar.getInstance();
    private int count = 0;
    /**
     * Transactions seen in phase 0 that have not yet finished; a check point is blocked while this
     * is non-empty.
     */
    private Vector TIDs = new Vector( AOM.DEFAULT_DTLOG_CHECK_POINT , 5 );


    protected static String TMDir = null;

    /**
     * Opens the log for the given day, or for today when cal is null.
     */
    protected AOMDTLogFile( Calendar cal )
    {
	openLogFile( cal , false );
    }

    /**
     * Reopens the log the directory already holds, for restart, so that getTIDs can read it.
     */
    protected AOMDTLogFile( boolean recovery )
    {
	File f = new File( TMDir );
	String[] MsgList = null;
	String   F = "";
	MsgList = f.list();
	// pick the newest log file by name (yyyy-mm-dd prefix)
	for( int i=0; i<MsgList.length; i++ ) {
	    // Plain string order picks the latest date, because the names begin with a zero-padded
	    // yyyy-mm-dd.
	    if( F.compareTo( MsgList[i] ) < 0 ) {
		F = MsgList[i];
	    }
	}
	// An empty or unreadable directory listing, or a name that does not parse as a date, falls
	// back to a log for today.
	if( F.equals("") )
	    openLogFile( null , false );
	else {
	    Calendar cal = Calendar.getInstance();
	    try {
		// Fixed offsets follow the yyyy-mm-dd layout, for example "2020-03-07..." gives 2020,
		// month index 2, day 7.
		int yy = Integer.valueOf( F.substring(0,4) ).intValue();
		int mm = Integer.valueOf( F.substring(5,7) ).intValue()-1;
		int dd = Integer.valueOf( F.substring(8,10) ).intValue();
		cal.set( yy , mm , dd );
	    } catch( Exception e ) {
		openLogFile( null , false );
		return;
	    }
	    openLogFile( cal , false );
	}
    }

    private void openLogFile( Calendar cal , boolean change )
    {
	// On a day change the old stream is closed before fo and fd are replaced.
	if( change )
	    try { fd.close(); } catch( Exception e ) {};

	if( cal != null )
	    curDate = cal;
	else {
	    curDate = Calendar.getInstance();
	    curDate.setTime( new Date() );
	}

	int y = curDate.get(Calendar.YEAR);
	int m = curDate.get(Calendar.MONTH)+1;
	int d = curDate.get(Calendar.DAY_OF_MONTH);

	String fname = Integer.toString(y);
	// Month and day are padded to two digits, so March 7 gives "-03-07" and the names sort by
	// date.
	if( m < 10 ) fname = fname + "-0" + Integer.toString(m);
	else         fname = fname + "-"  + Integer.toString(m);
	if( d < 10 ) fname = fname + "-0" + Integer.toString(d);
	else         fname = fname + "-"  + Integer.toString(d);

	File f = new File( TMDir , fname + AOM.DEFAULT_DTLOG_FILE_SUFFIX );
	DTLogFileName = f.getPath();
	boolean e_f = f.exists();

	try {
	    // Opens in append mode so a restart keeps the existing records; if the file cannot be
	    // opened the whole process exits.
	    fo = new FileOutputStream( DTLogFileName , true );
	    fd = new DataOutputStream( fo );
	} catch( Exception e ) {
	    AOM.trace( AOM.FATAL , e
		       ,"TM,DTLog=" + DTLogFileName + " open error!" );
	    AOMContainer.exit( AOM.ERROR_EXIT_CODE );
	}
	AOM.trace( AOM.INFO , null
		   , "TM use DTlog=" + DTLogFileName );

	// A new file starts with a check point, so its first records are read from the top of the
	// file.
	if( !e_f ) writeToLogFile( "P" );
    }

    /**
     * Returns the distinct transactions recorded after the last check point, sorted, or null if
     * the file cannot be read.
     */
    protected AOMTransactionID[] getTIDs()
    {
	BufferedReader _fd = null;
	FileReader     _fi = null;
	long pos , ppos;

	try {
	    _fi = new FileReader( DTLogFileName );
	    _fd = new BufferedReader( _fi );
	    pos =0;
	    ppos=0;
	} catch( Exception e ) {
	    return null;
	}

	// find the position just after the last check point ("P") line
	while( true ) {
	    String line;

	    try { line = _fd.readLine(); } catch( Exception e ) {
		break;
	    }
	    if( line == null ) break;
	    // Counts each line's characters plus one separator, so pos is the offset just past the
	    // line; after "P" then "T1", ppos is 2.
	    pos = pos + line.length() + LineSeparatorLength;
	    if( line.charAt(0) == 'P' )
		ppos = pos;
	}
	try {
	    _fd.close();
	    _fi = new FileReader( DTLogFileName );
	    _fd = new BufferedReader( _fi );
	    _fd.skip( ppos );
	} catch( Exception e ) {
	    return null;
	}
	Vector lines = new Vector();
	while( true ) {
	    String line;

	    try { line = _fd.readLine(); } catch( Exception e ) {
		break;
	    }

	    if( line == null ) break;

	    // Collects the records in sorted order so that equal IDs sit next to each other.
	    insertLine( line , lines );
	}
	try { _fd.close(); } catch( Exception e ) {};
	int sz = lines.size();
	if( sz == 0 ) return new AOMTransactionID[0];

	AOMTransactionID[] tids = new AOMTransactionID[sz];
	AOMTransactionID o_tid = null;
	boolean first = true;
	int j = 0;
	for( int i=0; i<sz; i++ ) {
	    AOMTransactionID tid = new AOMTransactionID();
	    tid.parseDTLog( (String)lines.elementAt(i) );
	    // Each run of equal IDs is reduced to its last line in sorted order; a new ID flushes the
	    // previous one into tids.
	    if( first ) {
		o_tid = tid;
		first = false;
		continue;
	    } else if( tid.equals( o_tid ) ) {
		o_tid = tid;
		continue;
	    }
	    tids[j++] = o_tid;
	    o_tid = tid;
	}
	// The last run is flushed here because the loop only flushes when an ID changes.
	tids[j++] = o_tid;
	AOMTransactionID[] tidx = new AOMTransactionID[j];
	System.arraycopy( tids , 0 , tidx , 0 , j );
	lines.removeAllElements();

	return tidx;
    }

    // binary insertion keeping the table sorted; check point lines are skipped
    private void insertLine( String l , Vector tbl )
    {
	if( l.charAt(0) == 'P' )
	    return;

	int lo = 0;
	int hi = tbl.size() -1;
	while( lo <= hi ) {
	    int mi = (hi + lo ) / 2;
	    String mi_s = (String)tbl.elementAt(mi);
	    int flag = l.compareTo( mi_s );
	    if( flag == 0 ) {
		lo = mi;
		break;
	    } else if( flag > 0 )
		lo = mi + 1;
	    else
		hi = mi - 1;
	}

	tbl.insertElementAt( l , lo );
    }

    protected synchronized void writeDTLog( AOMTransactionID tid )
    {
	// The record is written before the in-memory state changes, so the file always leads TIDs.
	writeToLogFile( tid.DTLog() );

	int phase = tid.getPhase();
	int code  = tid.getCode();
	if( phase == AOMTransactionID.PHASE_0 )
	    TIDs.addElement( tid );
	if( ( phase == AOMTransactionID.PHASE_1 &&
	      code  == AOMTransactionID.ABORT ) ||
	    phase == AOMTransactionID.PHASE_2 ) {
	    TIDs.removeElement( tid );
	    // Only finished transactions (an abort in phase 1, or phase 2) count toward the check
	    // point threshold.
	    count = count + 1;
	    writeDTCheckPoint();
	}
    }

    protected void writeDTCheckPoint( )
    {
	if( TIDs.size() != 0 ) return;

	Date cur = new Date();
	nowDate.setTime( cur );

	boolean changed = false;
	// Only the day of the month is compared, which is enough because the test runs whenever a
	// transaction finishes.
	if( curDate.get(Calendar.DAY_OF_MONTH) !=
	    nowDate.get(Calendar.DAY_OF_MONTH) )
	    changed = true;

	// With point 100 the 100th finished transaction triggers a check point; the count keeps
	// growing while TIDs blocks it.
	if( count > point -1 || changed ) {
	    count =0;
	    writeToLogFile( "P" );
	    // rmlog is truncated together with the check point, so both logs restart at the same
	    // moment.
	    AOMContainer.rmlog.truncate();
	}
	if( changed ) {
	    curDate.setTime( cur );
	    openLogFile( curDate , true );
	}
    }

    protected void writeToLogFile( String log )
    {
	// Each record becomes one line, and a write or sync failure exits the process.
	byte[] buff = ( log + LineSeparator ).getBytes();
	try {
	    fd.write( buff , 0 , buff.length );
	    if( sync )
		fo.getFD().sync();
	    else
		fd.flush();
	} catch( Exception e ) {
	    AOM.trace( AOM.FATAL , e
		       , "TM,DTLog=" + DTLogFileName
		       + " write error!" );
	    AOMContainer.exit( AOM.ERROR_EXIT_CODE );
	}
    }

    protected synchronized void destroy()
    {
	// The final check point is written only when nothing is pending, so a restart will still find
	// any transaction left unfinished.
	if( TIDs.size() == 0 )
	    writeToLogFile( "P" );
    }

    public int inCommitCount()
    {
	// Number of transactions that have entered phase 0 and not yet finished.
	return TIDs.size();
    }
}
