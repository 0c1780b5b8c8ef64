package vic.jplan.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * Writes lines to a log file of the day. The name given is the prefix: lines of a day go to
 * "<prefix>.<yyyy-MM-dd>.log" (the naming of TraceLog's files), appended, and the first line of a
 * new day opens that day's file.
 */
public class DailyPrintWriter {

  /** delete keeps the files of this many days, today included. */
  public static final int KEEP_DAYS = 7;

  private static final String DATE_FORMAT = "yyyy-MM-dd";
  private static final String SUFFIX = ".log";

  private String prefix;
  private String date = null;
  private File file = null;
  private PrintWriter pw = null;

  /**
   * Opens today's file, making its folder if needed.
   */
  public DailyPrintWriter(String prefix) throws IOException {
    this.prefix = prefix;
    open();
  }

  public synchronized void println(String s) throws IOException {
    if (!DateTimeObject.getCurrentString(DATE_FORMAT).equals(date)) {
      close();
      open();
    }
    pw.println(s);
    pw.flush();
    if (pw.checkError()) throw new IOException("write error: " + file);
  }

  /**
   * The file written now.
   */
  public synchronized File getFile() {
    return file;
  }

  /**
   * Deletes this prefix's files of days before the last KEEP_DAYS days.
   */
  public synchronized void delete() {
    DateTimeObject limit = new DateTimeObject(DATE_FORMAT);
    limit.addDay(-(KEEP_DAYS - 1));
    String oldest = limit.getDateString();
    File dir = new File(prefix).getAbsoluteFile().getParentFile();
    String head = new File(prefix).getName() + ".";
    File[] list = (dir == null) ? null : dir.listFiles();
    if (list == null) return;
    for (int i = 0; i < list.length; i++) {
      String name = list[i].getName();
      if (!name.startsWith(head) || !name.endsWith(SUFFIX)) continue;
      String day = name.substring(head.length(), name.length() - SUFFIX.length());
      if (day.length() != DATE_FORMAT.length()) continue;
      if (day.compareTo(oldest) < 0) list[i].delete();
    }
  }

  public synchronized void close() {
    if (pw != null) pw.close();
    pw = null;
  }

  private void open() throws IOException {
    date = DateTimeObject.getCurrentString(DATE_FORMAT);
    file = new File(prefix + "." + date + SUFFIX);
    File dir = file.getAbsoluteFile().getParentFile();
    if (dir != null && !dir.exists()) dir.mkdirs();
    pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
  }
}
