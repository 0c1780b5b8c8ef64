/*
 * Writes timestamped log lines to a file or to standard output. Every caller shares the same
 * static state: the timestamp pattern, the file stream and the isFile switch. setFile opens the
 * file and routes output to it, and setSYS routes output back to the console. Every println
 * overload turns its message into text and passes it to printLog. Each line holds the time, the
 * short class name of the given object and the message, and the Throwable overloads then print the
 * stack trace.
 */
package vic.jplan.util;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.StringTokenizer;

import jp.co.elveto.jftx.sky.util.DateTimeObject;

/** 
 * Title:        ログ出力(LogFileOut)
 * Description:  要求メッセージなどの時間スタンプ付きでの出力を行う。 <br>
 *               ・ログファイルへの出力                                 <br>
 *               ・標準出力への出力                                     <br>
 */
public class LogFileOut
{
  /** 日時出力形式: 日付+時間 形式          */
  public static final int FULL = 0;
  /** 日時出力形式: 日付のみ 形式           */
  public static final int DATE = 1;
  /** 日時出力形式: 時刻のみ 形式           */
  public static final int TIME = 2;
  /** 日時出力形式: 時刻(ミリ秒)のみ 形式   */
  public static final int TIME_FULL = 3;

  /** 日時出力形式一覧 */
  private static final String types[] ={ "yyyy-MM-dd HH:mm:ss",
                                         "yyyy-MM-dd",
                                         "HH:mm:ss",
                                         "HH:mm:ss SSS"};

  /** 日時出力形式 */
  private static String format = types[FULL];
  /** ファイルへの出力ストリーム。isFileがfalseのときは標準出力に出力を行う */
  private static PrintStream ps = null;

  /**
   * Selects the destination; ps is written only while this is true.
   */
  private static boolean isFile =false;

  /**
   * Opens the file and sets the pattern like setFile, but leaves isFile unchanged, so lines reach
   * the file only if isFile is already true; bi is the append flag.
   */
  public LogFileOut(String filename, int type, boolean bi)
  {
    try
    {
      FileOutputStream fps = new FileOutputStream(filename,bi);
      format = types[type];
      if(ps != null) ps.close();
      ps = new PrintStream(fps,true);
    }
    catch(Exception e){e.printStackTrace();}
  }

  public static void setFile(String filename, int type, boolean bi)
  {
    try
    {
      // The file is opened first, so a failed open leaves the previous stream and pattern in
      // place.
      FileOutputStream fps = new FileOutputStream(filename,bi);
      format = types[type];
      if(ps != null) ps.close();
      ps = new PrintStream(fps,true);
      isFile = true;
    }
    catch(Exception e){e.printStackTrace();}
  }

  public static void setSYS()
  {
    // The file stream is not closed here; a later setFile or constructor call closes it before
    // replacing it.
    isFile =false;
  }

  public static void println(String message, Object obj){
    printLog(message,obj,format);
  }
  public static void println(boolean message, Object obj){
    printLog(Boolean.valueOf(message).toString(),obj,format);
  }
  public static void println(int message, Object obj){
    printLog(String.valueOf(message),obj,format);
  }
  public static void println(String message, Object obj, Throwable e){
    printLog(message,obj,e,format);
  }
  public static void println(int message, Object obj, Throwable e){
    printLog(String.valueOf(message),obj,e,format);
  }
  public static void println(boolean message, Object obj, Throwable e){
    printLog(Boolean.valueOf(message).toString(),obj,e,format);
  }
  public static void println(String message){
    printLog(message,null,format);
  }
  public static void println(boolean message){
    printLog(Boolean.valueOf(message).toString(),null,format);
  }
  public static void println(int message){
    printLog(String.valueOf(message),null,format);
  }
  public static void println(String message, Throwable e){
    printLog(message,null,e,format);
  }
  public static void println(int message, Throwable e){
    printLog(String.valueOf(message),null,e,format);
  }
  public static void println(boolean message, Throwable e){
    printLog(Boolean.valueOf(message).toString(),null,e,format);
  }

  private static void printLog(String msg, Object obj, Throwable e,String pattern)
  {
    printLog(msg,obj,pattern);
    // On the console the stack trace goes to standard error, while the line itself went to
    // standard output.
    if(isFile)
      e.printStackTrace(ps);
    else
      e.printStackTrace();
  }

  private static void printLog(String msg, Object obj, String pattern)
  {
    String s;
    if(obj==null)
    {
      s="";
    }
    else
    {
      // Keeps the last dot-separated token, so "class vic.jplan.util.SequenceNumbers" becomes
      // "SequenceNumbers"; with no object the middle field is empty.
      s = obj.getClass().toString();
      StringTokenizer st = new StringTokenizer(s,".");
      while(st.hasMoreElements())s = (String)st.nextElement();
    }
    Object arguments[] = {DateTimeObject.getCurrentString(pattern), s, msg };
    String log = MessageFormat.format("{0} {1} {2}",arguments);
    if(isFile)
      ps.println(log);
    else
      System.out.println(log);
  }
}
