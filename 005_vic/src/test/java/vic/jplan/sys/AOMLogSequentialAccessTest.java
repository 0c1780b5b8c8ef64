/*
 * Runs the command-line log reader AOMLogSequentialAccess over day files written with AOMLogWrite
 * into a temporary folder. Options are given as name-value pairs, and the order of calls is
 * initialize, then execute, then close. execute returns 0 when matching records were written and 1
 * when none were found. A bad date raises ParamCheckException, which the finalizer maps to 2.
 */
package vic.jplan.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vic.jplan.util.infoaxs.ParamCheckException;

public class AOMLogSequentialAccessTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Builds a record at the given time on 2024-05-01 in the local zone. clear() zeroes the
   * milliseconds, so ms sets them exactly.
   */
  private static AOMLog log(String code, String ao, int h, int m, int s, int ms) {
    AOMLog l = new AOMLog(code, "msg " + code);
    Calendar c = Calendar.getInstance();
    c.clear();
    c.set(2024, Calendar.MAY, 1, h, m, s);
    l.time = c.getTimeInMillis() + ms;
    l.aoName = ao;
    return l;
  }

  /** a day's log written in two sessions, read back through a time window and a code pattern */
  @Test
  public void readsMatchingRecordsOfTheDay() throws Throwable {
    File dir = tmp.newFolder("AOMLOG");
    AOMLogWrite w = new AOMLogWrite();
    w.createOutputStream(dir.getPath(), "2024-05-01.log");
    w.writeObject(log("A001", "AO1", 9, 59, 59, 0));
    w.writeObject(log("A002", "AO1", 10, 0, 0, 0));
    w.close();
    w = new AOMLogWrite();               // continued file, no second stream header
    w.createOutputStream(dir.getPath(), "2024-05-01.log");
    w.writeObject(log("B003", "AO2", 10, 15, 0, 0));
    w.writeObject(log("A004", "AO2", 10, 30, 59, 900));
    w.writeObject(log("A005", "AO2", 10, 31, 0, 0));
    w.close();

    File out = new File(tmp.getRoot(), "out.txt");
    // The window is 10:00 to 10:30 with code pattern A*. A002 at 10:00:00 and A004 at 10:30:59.900
    // are in, so the end covers the whole 10:30 minute. A001 at 09:59:59 and A005 at 10:31:00 fall
    // outside the window, and B003 fails the code pattern.
    AOMLogSequentialAccess axs = new AOMLogSequentialAccess(new String[] {
        "-date", "20240501", "-stime", "1000", "-etime", "1030", "-log.code", "A*",
        "-location", dir.getPath(), "-output.file", out.getPath() });
    axs.initialize();
    int rc = axs.execute();
    axs.close();

    assertEquals(0, rc);
    String text = new String(Files.readAllBytes(out.toPath()));
    assertTrue(text, text.contains("A002") && text.contains("A004"));
    assertTrue(text, !text.contains("A001") && !text.contains("B003") && !text.contains("A005"));
  }

  @Test
  public void noRecordGivesOneAndBadDateIsAParameterError() throws Throwable {
    File dir = tmp.newFolder("empty");
    AOMLogSequentialAccess axs = new AOMLogSequentialAccess(new String[] {
        "-date", "20240501", "-location", dir.getPath(), "-output.file",
        new File(tmp.getRoot(), "o.txt").getPath() });
    axs.initialize();
    // The folder holds no day file, so nothing matches and execute returns 1.
    assertEquals(1, axs.execute());
    axs.close();

    // Month 13 is not a date. The error shows up in execute, not in initialize.
    axs = new AOMLogSequentialAccess(new String[] { "-date", "20241301" });
    axs.initialize();
    try {
      axs.execute();
    } catch (ParamCheckException e) {
      assertEquals(2, axs.getFinalizer().executeError(axs.getParams(), null, e));
      return;
    }
    // Reached only when execute did not throw.
    throw new AssertionError("no ParamCheckException");
  }
}
