/*
 * Serializable set of criteria for retrieving logs: log codes, a date, a from/to time range,
 * message strings and a count. Each constructor fills a subset of these; unset fields keep null
 * for the arrays and the date, 0 for from and to, and 100 for count. Getters return the stored
 * arrays themselves, so a caller's changes to them show through.
 */
package vic.jplan.sys;

import java.io.Serializable;

import jp.co.elveto.jftx.sky.util.DateTimeObject;

// Request for log retrieval
public class AOMLogRequest implements Serializable
{
	/**
	 * Fixed so that serialized requests stay readable as long as the field layout is unchanged.
	 */
	private static final long serialVersionUID = -5739598594800282330L;
private String[] logCodes = null;//ログコード
  private DateTimeObject date = null;//日付
  private long from = 0;//時間開始
  private long to = 0;//時間終了
  private String[] messages = null;//メッセージ
  private int count=100;

  public AOMLogRequest()
  {
  }

  public AOMLogRequest(DateTimeObject date)
  {
    this.date = date;
  }

  public AOMLogRequest(String logCodes[], DateTimeObject date)
  {
    this.logCodes = logCodes;
    this.date     = date;
  }

  public AOMLogRequest(DateTimeObject date, long from, long to)
  {
    this.date = date;
    this.from = from;
    this.to   = to;
  }

  public AOMLogRequest(DateTimeObject date, String[] messages)
  {
    this.date     = date;
    this.messages = messages;
  }

  public AOMLogRequest(DateTimeObject date, int count)
  {
    this.date     = date;
    this.count    = count;
  }

  public AOMLogRequest(String logCodes[], DateTimeObject date, long from, long to ,String[] messages, int count)
  {
    this.logCodes = logCodes;
    this.date     = date;
    this.from     = from;
    this.to       = to;
    this.messages = messages;
    this.count    = count;
  }

  public String[] getLogCodes()
  {
    return( logCodes );
  }

  public DateTimeObject getDate()
  {
    return( date );
  }

  public long getFrom()
  {
    return( from );
  }

  public long getTo()
  {
    return( to );
  }

  public String[] getMessages()
  {
    return( messages );
  }

  public int getCount()
  {
    return( count );
  }

  public String toString()
  {
    String info = null;
    String logCode = "";
    String message = "";
    int len = 0;

    // Each array is joined with a trailing space after every item, and a null array gives an empty
    // string; e.g. codes {"A","B"} become "A B ".
    if( logCodes != null )
    {
      len = logCodes.length;

      for( int i = 0; i < len; i++)
      {
        logCode = logCode + logCodes[i] + " ";
      }
    }

    if( messages != null )
    {
      len = messages.length;

      for( int i = 0; i < len; i++)
      {
        message = message + messages[i] + " ";
      }
    }

    // A null date prints as "null", and the prefix is Object.toString, that is the class name and
    // hash.
    info =
      "ClassName=" + super.toString() +
      "\n LogCode=" + logCode +
      " \n Date= " + (date == null ? null : date.getDateString()) +
      " \n From=    " + from  +
      " \n To=" + to +
      " \n Message=" + message +
      " \n Count=" + count;

    return( info );
  }
}
