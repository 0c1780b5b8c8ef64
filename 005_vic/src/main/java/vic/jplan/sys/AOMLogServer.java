/*
 * Runs a dedicated thread that turns queued AOMLog records into formatted log output. Callers hand
 * records to send(), which only enqueues; the thread started at the end of the constructor takes
 * them one at a time and passes each to doLog. doLog swaps the record for its definition, looked
 * up by log code, and fills the definition's MessageFormat pattern with the comma-separated
 * parameters from the incoming text. It writes the result to a file named after the record's date,
 * then gives it to the mailer on a normal server or forwards TRAP records on a domain server, and
 * finally notifies listeners. When the loop ends, destroyLogServer drains the queue and closes the
 * database access and the file.
 */
package vic.jplan.sys;

import java.io.File;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jplan.util.TraceLog;

/**
 * AOMLog を受け取り、ログコードに対応する定義でメッセージの整形を行う。
 * 変換されたログはログファイルに出力され、ドメインサーバの場合は
 * TRAPがONの時のみ転送される。
 *
 * @see vic.jplan.sys.AOMLog
 * @see vic.jplan.sys.AOMLogListener
 */
class AOMLogServer extends Thread{

  private String separator = System.getProperty("file.separator"); // ファイルセパレータ
  private String path      = AOM.AOM_LOG_PATH;                     // ログファイルパス
  private AOMLogWrite        aomLW    = null;                        // ログの出力ストリーム
  private Vector             listeners= null;                        // リスナー (AOMLogListener)
  /**
   * Name of the file the writer has open now; doLog compares each record's computed name with it
   * to decide when to switch files.
   */
  private String             fileName = "";
  private int                serverType = 0;                         // 1:ノーマル 2:ドメイン 3:ルート

  /**
   * Hand-off queue between callers of send() and the server thread; read by run() and, at
   * shutdown, by destroyLogServer.
   */
  private AOMQueue           LogList  = new AOMQueue();

  private String             ParamList[] = new String[ 32 ];         // メッセージパラメータ
  /**
   * The mailer is created only on a normal server and the transporter only on a domain server;
   * either stays null if its constructor throws.
   */
  private AOMLogMailer       mailer      = null;
  private AOMLogTransporter  transporter = null;

  /**
   * AOMLogServerを作成し、スレッドを開始する。
   */
  protected AOMLogServer() {
    super("AOMLogServer");

    Date d    = null;
    long time = 0;
    int rtn   = -1;

    // Root is tested before domain, so a process with both flags set becomes a root server and
    // gets neither a mailer nor a transporter.
    if ( AOM.isAOMRootServer ) {
      serverType = 3;
    } else if ( AOM.isAOMDomainServer ) {
      serverType = 2;

      try {
        transporter = new AOMLogTransporter();
      } catch ( SecurityException se ) {
        System.out.println( se.toString() );

      } catch ( Exception e ) {
        TraceLog.println( TraceLog.WARNER, "AOMLogTransporter create error.",this, e );

      }

    } else {
      serverType = 1;

      try {
        mailer = new AOMLogMailer();

      } catch ( Exception e ) {
        TraceLog.println( TraceLog.WARNER, "AOMLogMailer create error.",this, e );

      }
    }

    listeners = new Vector();

    AOMLogDBAccess.init();

    d     = new Date();
    time  = d.getTime();
    // The first file is named from the current clock; after that doLog names files from each
    // record's own time.
    fileName = getFileName( time );

    changeLogFile( fileName );

    // Started last, so the thread sees the listener list, database access and writer already set
    // up.
    start();
  }

  /**
   * AOMLogListener を追加する。
   *
   * @param aomLL AOMLogListener
   * @see vic.jplan.sys.AOMLogListener
   */
  protected synchronized void addLogListener(AOMLogListener aomLL){
    listeners.addElement(aomLL);
  }

  /**
   * AOMLogListener を外す。
   *
   * @param aomLL AOMLogListener
   * @see vic.jplan.sys.AOMLogListener
   */
  protected synchronized void removeLogListener(AOMLogListener aomLL){
    listeners.removeElement(aomLL);
  }
  /**
   * AOMLog をキューに入れる。
   *
   * @param aomLog キューに入れる AOMLog
   */
  protected void send( AOMLog aomLog ){
    // Only enqueues; formatting and output happen later on the server thread, so callers do not
    // wait on file, mail or transport work.
    LogList.putMessage( aomLog );
  }

  /**
   * AOMLogServerを動作させる。
   */
  public void run(){
    AOMLog aomLog = null;

    try {
      // Any Throwable, including one from doLog, ends the loop; the finally block then processes
      // what is left in the queue and releases resources.
      for (;;) {
        aomLog = (AOMLog)LogList.getMessage();

        doLog( aomLog );
        Thread.yield();
      }

    } catch ( Throwable e ) {
      AOM.trace( AOM.FATAL,e,"LogServer Error." );

    } finally {
      destroyLogServer();
    }
  }

  private void doLog( AOMLog aomLog ) {
    AOMLog aomLogDB       = null;
    long   time           = 0;
    String logCode        = null;
    String fileName       = null;
    char   outputType     = '0';
    int    size           = 0;

    logCode = aomLog.getLogCode();

    try {
      // A lookup exception is traced as FATAL and AOMContainer.exit(0) is called; a null result is
      // not an error and the record is then used as received.
      aomLogDB = AOMLogDBAccess.executeQuery( logCode );

    } catch ( Exception e ){
      AOM.trace( AOM.FATAL,e,"Log DB Access Error." );
      AOMContainer.exit( 0 );

    }

    // With a definition, the rest of the method works on the definition object, so output type and
    // TRAP come from the definition, while time, name, container number and code come from the
    // incoming record.
    if ( aomLogDB != null ) {
      aomLog = editMessage( aomLog,aomLogDB );
    }

    outputType =  aomLog.getOutputType();

    // 出力種別 '0' のログは出力しない
    if ( outputType == '0' ) {
      return;
    }

    // The file name comes from the record's timestamp, not the clock, so a record queued before
    // midnight and processed after it still goes to its own date's file; each change of name
    // closes the old writer and opens another.
    time =  aomLog.getTime();
    fileName   = getFileName( time );

    if ( this.fileName.compareTo( fileName ) != 0 ) {
      changeLogFile( fileName );
    }

    aomLW.writeObject( aomLog );

    // Normal servers pass every written record to the mailer; domain servers forward only TRAP
    // records and only if the transporter exists; root servers do neither.
    if ( serverType == 1 ) {
      try {
        mailer.sendMail( aomLog );

      } catch ( Exception e ) {
        TraceLog.println( TraceLog.WARNER, "AOMLogMailer send mail error.",this, e );

      }
    } else if ( serverType == 2 ) {
      TraceLog.println( TraceLog.DEBUG_1, "Transport AOMLog LogCode=" + aomLog.getLogCode() + " Message=" + aomLog.getMessageText(),this );

      if ( transporter != null && aomLog.isTRAP() ){
        try {
          transporter.send( aomLog );

        } catch ( Exception e ) {
          TraceLog.println( TraceLog.WARNER, "AOMLogTransporter send error. AOMLog LogCode=" + aomLog.getLogCode(),this, e );

        }
      }
    }

    // Listeners get the record only after it has been written, and records suppressed by output
    // type '0' never reach them.
    callLogListeners( aomLog );
  }

  /**
   * Converts a millisecond timestamp to a date in the default time zone and appends .log, giving a
   * name of the form yyyy-mm-dd.log.
   */
  private String getFileName ( long time ) {
    Date     d          = null;
    Calendar cal        = null;
    String   fileName   = null;

    d    = new Date();
    d.setTime( time );

    cal  = Calendar.getInstance();
    cal.setTime( d );

    fileName = getTime( cal ) + ".log";

    return fileName;
  }

  private String getTime( Calendar cl ) {
    String yyyy = null;
    String mm = null;
    String dd = null;

    yyyy = Integer.toString( cl.get( Calendar.YEAR ) );

    // Calendar.MONTH is zero-based, so values 0 to 8 (January to September) need a leading zero
    // after adding one; December is 11 and gives 12.
    if ( cl.get( Calendar.MONTH ) < 9 ) {
      mm = "0";
      mm = mm.concat( Integer.toString( cl.get( Calendar.MONTH ) + 1 ) );

    } else {
      mm = Integer.toString( cl.get( Calendar.MONTH ) + 1);

    }

    if ( cl.get( Calendar.DATE ) < 10 ) {
      dd = "0";
      dd = dd.concat( Integer.toString( cl.get( Calendar.DATE ) ) );

    } else {
      dd = Integer.toString( cl.get( Calendar.DATE ) );

    }

    return ( yyyy + "-" + mm + "-" + dd );
  }

  private AOMLog editMessage( AOMLog aomLog, AOMLog aomLogDB ) {
    MessageFormat mf            = null;
    String        dbMessage     = null;
    String        resultMessage = null;
    String        param[]       = null;

    // A null parameter array (text missing or empty) skips formatting, leaving the definition's
    // text unchanged, placeholders included.
    param = separateMessage( aomLog );

    if ( param != null ) {
      dbMessage       = aomLogDB.getMessageText();

      try {
        mf              = new MessageFormat( dbMessage );
        // For example, the definition "{0} stopped: {1}" with incoming text "db1,timeout" gives
        // "db1 stopped: timeout".
        resultMessage   = mf.format( param );
        aomLogDB.messageText  = resultMessage;

      } catch( Exception e ) {
        // If the pattern cannot be built or cannot format the string parameters, for example
        // because of a number-typed placeholder, the raw incoming text is kept.
        aomLogDB.messageText = aomLog.getMessageText();

      }
    }

    // These fields describe this particular occurrence, so they come from the incoming record
    // rather than from the definition.
    aomLogDB.time            = aomLog.getTime();
    aomLogDB.aoName          = aomLog.getAOName();
    aomLogDB.containerNumber = aomLog.getContainerNumber();
    aomLogDB.logCode         = aomLog.getLogCode();

    return aomLogDB;
  }

  private String[] separateMessage( AOMLog aomLog ) {
    StringTokenizer st        = null;
    String          separator = null;
    String          message   = null;
    String          buffer    = null;
    String          param[]   = null;
    int i = 0,
        len = 0,
        point = 0,
        start = 0;

    message = aomLog.getMessageText();

    if ( message == null ) {
      return null;
    }

    if ( message.equals("") ) {
      return null;
    }

    // StringTokenizer drops empty fields, so "a,,b" gives two parameters and later values move
    // down one placeholder.
    st = new StringTokenizer( message, "," );
    len = st.countTokens();
    param = new String[ len ];

    for ( i = 0; i < len; i++ ) {
      param[i] = st.nextToken();
      start = 0;
      buffer = "";
      separator = AOMLog.getSeparator();

      // Each occurrence of AOMLog.getSeparator() inside a field becomes a literal comma, so a
      // parameter can carry commas that the split above would otherwise break on.
      while ( ( point = param[i].indexOf( separator, start ) ) != -1 ) {
        buffer = buffer + param[i].substring( start, point ) + ",";
        start  = point + 5;
      }

      buffer = buffer + param[i].substring( start, param[i].length() );
      param[i] = buffer;
    }

    // 32 or more parameters are returned in their own array. Fewer are copied into the shared
    // ParamList with the rest blanked, so unused placeholders up to {31} format as empty strings
    // instead of staying as {n}, and no values from an earlier record remain.
    if ( param.length >= ParamList.length ) {
      return param;

    }

    for ( i = 0; i < param.length; i++ ) {
      ParamList[i] = param[i];

    }

    for ( ; i < ParamList.length; i++ ) {
      ParamList[i] = "";

    }

    return ParamList;
  }

  private void callLogListeners( AOMLog aomLog ) {
    int i = 0, len = 0;
    AOMLogListener aomLL = null;
    Vector vec = null;

    // The snapshot lets receive callbacks run outside the lock, and adds or removes during
    // delivery do not disturb the loop.
    synchronized ( listeners ) {
      vec = (Vector)listeners.clone();
    }

    char aomLogType = aomLog.getOutputType();

    len = vec.size();

    for ( i = 0; i < len; i++ ) {

      aomLL = (AOMLogListener)vec.elementAt( i );
      // AOMLogControl listeners are filtered by server type: normal servers skip type '1', domain
      // servers skip '1' and '2', and root servers, having no server above, send nothing up.
      if ( !( aomLL instanceof AOMLogControl ) ) {
        aomLL.receive( aomLog );
      } else {

        if ( serverType == 1 ) {

          if ( aomLogType != '1' )
            aomLL.receive( aomLog );

        } else if ( serverType == 2 ) {

          if ( ( aomLogType != '1' )
             &&( aomLogType != '2' ) )
            aomLL.receive( aomLog );

        }
      }
    }
  }

  /**
   * キューに入っているすべての AOMLog について、
   * その AOMログを処理する。
   * また、リソースの開放を行う。
   *
   */
  public void destroyLogServer() {
    // Called from run's finally block; each remaining record is processed with its exceptions
    // ignored, so one bad record does not stop the rest.
    AOMLog[] aomLogs = (AOMLog[])LogList.getMessageNoWait();

    for(int i = 0; i < aomLogs.length ; i++)
       try{ doLog( aomLogs[i] ); } catch( Exception e ){}

    // Closed only after the drain, because doLog still needs the database and the writer.
    AOMLogDBAccess.close();

    if ( aomLW != null )
      aomLW.close();
  }

  private void changeLogFile( String fileName ) {
    boolean isExist = false;
    File    f = null;

    this.fileName = fileName;
    // If the file already exists, createLogTable has already reopened the writer on it; otherwise
    // the old writer is closed, the directory is created if absent, and a writer is opened on the
    // new name.
    isExist = createLogTable( fileName );

    if ( !isExist ) {

      if ( aomLW != null )
        aomLW.close();

      f = new File( path );

      if ( !f.isDirectory() )
        f.mkdir();

      aomLW    = new AOMLogWrite();
      aomLW.createOutputStream( path, fileName );
    }
  }

  /**
   * Returns false when the log directory cannot be listed, for example because it does not exist
   * yet, which sends changeLogFile down the create path.
   */
  private boolean createLogTable ( String fileName ) {
    String[] files = null;
    File     f   = null;
    boolean  ans = false;

    f = new File( path );
    files = f.list();

    if ( files == null )
      return false;

    for ( int i = 0; i < files.length; i++ ) {
      if ( files[i].equals( fileName ) ) {

        if ( aomLW != null )
          aomLW.close();

        aomLW    = new AOMLogWrite();
        aomLW.createOutputStream( path, fileName );

        ans = true;
        break;
      }
    }
    return ans;
  }

  public String toString(){
    // Standard thread description with the current queue length added, which shows any backlog.
    return "Thread[" + getName() + "," +
                       Integer.toString( getPriority() ) + "," +
                       getThreadGroup().getName() +
                       ",q_size = " + Integer.toString( LogList.size() ) + "]";
 }
}
