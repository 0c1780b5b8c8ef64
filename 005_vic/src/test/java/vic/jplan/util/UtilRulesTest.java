/*
 * Pins the behaviour of the base utilities by direct calls: J2Thread's orderly wait, FIFO
 * Queueing, StringObject checks and padding, hex Code parsing, counted streams, template
 * substitution, daily log deletion, zip compress and extract, TraceLog output and the InnerQueue
 * call runner. Tests that touch files work under the TemporaryFolder rule, so each gets a fresh
 * root. The InnerQueue tests use small nested classes as call targets, and the last one races a
 * registering thread against the queue's worker to check that no call is lost.
 */
package vic.jplan.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.CharConversionException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * Rules of the base utilities that the tools, AOs and protocol layers rest on.
 */
public class UtilRulesTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void orderlyWaitEndsOnResumeOrStop() throws Exception {
    final J2Thread t = new J2Thread();
    // The thread is suspended first so that waitOrderly blocks; stopOrderly must end that wait and
    // clear the suspended flag, as the asserts below check.
    t.suspendOrderly();
    Thread waiter = new Thread() {
      public void run() {
        try {
          t.waitOrderly();
        } catch (InterruptedException e) {
        }
      }
    };
    waiter.start();
    while (!t.isWaiting()) Thread.sleep(5);
    // The loop above waits until the waiter is really parked, so stopping is tested against a wait
    // that has begun.
    t.stopOrderly();
    waiter.join(2000);
    assertFalse(waiter.isAlive());
    assertTrue(t.isStopped());
    assertFalse(t.isSuspended());
  }

  @Test
  public void queueingIsFirstInFirstOut() {
    Queueing q = new Queueing();
    q.push("a");
    q.push("b");
    // With "a" pushed first, pop returns "a" before "b", and peek on the emptied queue gives null
    // rather than throwing.
    assertEquals(1, q.search("b"));
    assertEquals("a", q.pop());
    assertEquals("b", q.pop());
    assertNull(q.peek());
  }

  @Test
  public void stringCheckModeZeroWithElements() {
    StringObject so = new StringObject("Msg-01.x@y");
    // In check mode 0 the added characters "-.@" are accepted with the letters and digits, while a
    // space is not, so "Msg 01" fails.
    so.setCheckMode(0);
    so.addCheckElement("-.@");
    assertTrue(so.isValid());
    so.setString("Msg 01");
    assertFalse(so.isValid());
    // concatString pads on the right to the width and gives null when the text is longer;
    // concatForward right-aligns, so 42 in width 5 becomes three spaces then 42.
    assertEquals("ab   ", StringObject.concatString("ab", 5));
    assertNull(StringObject.concatString("abcdef", 5));
    assertEquals("   42", StringObject.concatForward(42, 5));
  }

  @Test
  public void hexTextMustBeWholeBytes() throws Exception {
    // Lowercase hex comes back uppercase; an odd digit count such as "0D0" throws and leaves no
    // bytes, and FixedCode pads "0A1B" with zero bytes to length 3.
    assertEquals("0D0A", Code.parseHexString(Code.parseBytes("0d0a")));
    Code c = new Code();
    try {
      c.set("0D0", true);
      fail();
    } catch (CharConversionException e) {
      assertNull(c.getBytes());
    }
    assertEquals("0A1B00", new FixedCode("0A1B", true, 3).getHexString());
  }

  @Test
  public void supportedEncodingsForCodeConversion() {
    assertTrue(Code.isSupportedEncode("Cp930"));
    assertFalse(Code.isSupportedEncode("NO SUCH-ENC"));
  }

  @Test
  public void countedStreamEndsAtTheSpecifiedCount() throws Exception {
    DataCountInputStream in = new DataCountInputStream(new ByteArrayInputStream(new byte[10]));
    // With a count of 4, read stops at 4 bytes though 8 fit and 10 exist, then reports end; a
    // source of only 3 bytes throws IOException with 3 counted.
    in.setSpecCount(4);
    assertEquals(4, in.read(new byte[8]));
    assertEquals(-1, in.read());

    in = new DataCountInputStream(new ByteArrayInputStream(new byte[3]));
    in.setSpecCount(4);
    try {
      while (in.read() >= 0) ;
      fail();
    } catch (IOException e) {
      assertEquals(3, in.getCount());
    }
  }

  @Test
  public void templateIsReusedPerRecord() {
    // Only names given a value are replaced, so ${other} stays as written, and a new value for a
    // name reuses the template for the next record.
    SimpleTemplete t = new SimpleTemplete("${#log.code}:${#ao.name} ${other}");
    t.putReplaceString("#log.code", "A001");
    t.putReplaceString("#ao.name", "AO1");
    assertEquals("A001:AO1 ${other}", t.getString());
    t.putReplaceString("#log.code", "A002");
    assertEquals("A002:AO1 ${other}", t.getString());
  }

  @Test
  public void dailyLogDeleteKeepsTheLastDays() throws Exception {
    // A file KEEP_DAYS-1 days back is kept, one a day older is deleted, and the "srvx." file is
    // untouched, so delete matches the prefix exactly.
    String prefix = new File(tmp.getRoot(), "srv").getPath();
    DateTimeObject d = new DateTimeObject("yyyy-MM-dd");
    d.addDay(-(DailyPrintWriter.KEEP_DAYS - 1));
    File kept = new File(prefix + "." + d.getDateString() + ".log");
    d.addDay(-1);
    File old = new File(prefix + "." + d.getDateString() + ".log");
    File other = new File(tmp.getRoot(), "srvx." + d.getDateString() + ".log");
    kept.createNewFile();
    old.createNewFile();
    other.createNewFile();
    DailyPrintWriter w = new DailyPrintWriter(prefix);
    w.delete();
    w.println("line");
    w.close();
    assertTrue(kept.exists());
    assertFalse(old.exists());
    assertTrue(other.exists());
    assertEquals("line", Files.readAllLines(w.getFile().toPath()).get(0));
  }

  @Test
  public void compressedFolderMeltsBackAndEscapesAreRefused() throws Exception {
    File src = tmp.newFolder("tracelog");
    new File(src, "sub").mkdir();
    Files.write(new File(src, "sub/a.log").toPath(), "abc".getBytes());
    File zip = new File(tmp.getRoot(), "out/logs.zip");
    FileCompressor fc = new FileCompressor(zip.getPath());
    fc.addEntry(src.getPath(), "tracelog");
    fc.compress();

    File dest = tmp.newFolder("dest");
    new ZipMelt(dest).melt(zip);
    assertEquals("abc", new String(Files.readAllBytes(new File(dest, "tracelog/sub/a.log").toPath())));
    assertTrue(FolderOperation.delFolders(dest));
    assertFalse(dest.exists());

    // The entry "../x.txt" would land outside the target folder; melt must throw IOException and
    // write no x.txt in the parent.
    File evil = new File(tmp.getRoot(), "evil.zip");
    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(evil));
    out.putNextEntry(new ZipEntry("../x.txt"));
    out.closeEntry();
    out.close();
    try {
      new ZipMelt(tmp.newFolder("d2")).melt(evil);
      fail();
    } catch (IOException e) {
      assertFalse(new File(tmp.getRoot(), "x.txt").exists());
    }
  }

  @Test
  public void traceLogPrintsTheDetailOfAPreserver() throws Exception {
    // Both standard streams are saved and put back in finally, so that later tests print normally
    // after TraceLog is pointed at a file.
    PrintStream out = System.out;
    PrintStream err = System.err;
    String name = new File(tmp.getRoot(), "trace").getPath();
    try {
      TraceLog.setOut(name);
      TraceLog.println(TraceLog.WARNER, "send failed", this,
                       new DException(new IllegalStateException("line down"), "wrapped"));
    } finally {
      System.setOut(out);
      System.setErr(err);
    }
    File f = new File(name + "." + DateTimeObject.getCurrentString("yyyy-MM-dd") + ".log");
    String log = new String(Files.readAllBytes(f.toPath()));
    // The log must hold the tag printed for WARNER, the caller's class with the message, and the
    // cause wrapped in the DException.
    assertTrue(log, log.contains("[10000000]"));
    assertTrue(log, log.contains("UtilRulesTest: send failed"));
    assertTrue(log, log.contains("IllegalStateException: line down"));
  }

  /** two overloads that each take one of two String arguments only by assignment */
  public static class Overloads {
    void f(Object a, String b) {
    }
    void f(String a, Object b) {
    }
  }

  @Test
  public void innerQueueTakesOneOfTwoOverloadsThatTie() throws Exception {
    // "a" and "b" fit f(Object,String) and f(String,Object) equally, so neither is more specific;
    // regist must take one rather than fail.
    new InnerQueue().regist(new Overloads(), "f", new Object[]{"a", "b"}, 0);
  }

  /** a method with an argument that only its own class may call */
  public static class Hidden {
    final java.util.concurrent.CountDownLatch ran = new java.util.concurrent.CountDownLatch(1);
    private void f(String a) {
      ran.countDown();
    }
  }

  @Test
  public void innerQueueRunsAPrivateMethodWithArguments() throws Exception {
    Hidden h = new Hidden();
    // regist must call f although it is private; the latch shows the call ran.
    new InnerQueue().regist(h, "f", new Object[]{"a"}, 0);
    assertTrue(h.ran.await(5, java.util.concurrent.TimeUnit.SECONDS));
  }

  /** a call that waits for the test */
  public static class Stepper {
    /**
     * entered signals that f has begun and proceed holds it there, so the test steps the worker
     * one call at a time.
     */
    final java.util.concurrent.Semaphore entered = new java.util.concurrent.Semaphore(0);
    final java.util.concurrent.Semaphore proceed = new java.util.concurrent.Semaphore(0);
    public void f(String a) throws InterruptedException {
      entered.release();
      proceed.acquire();
    }
  }

  /**
   * Spins until the thread blocks on a monitor, here the lock the test holds on q.thread.
   */
  private static void awaitBlocked(Thread t) {
    while (t.getState() != Thread.State.BLOCKED) Thread.yield();
  }

  @Test
  public void innerQueueRunsACallRegisteredWhileItFindsItselfEmpty() throws Exception {
    Stepper s = new Stepper();
    InnerQueue q = new InnerQueue();
    for (int i = 0; i < 20; i++) {
      q.regist(s, "f", new Object[]{"a"}, 0);
      s.entered.acquire();
      Thread r = new Thread(() -> { try { q.regist(s, "f", new Object[]{"b"}, 0); } catch (Exception e) { } });
      // Under q.thread's lock, release(2) frees the running call and admits r's later call; the
      // worker finds the queue empty and blocks, then r registers and blocks too.
      synchronized (q.thread) {
        s.proceed.release(2);
        awaitBlocked(q.thread); // found the queue empty, about to wait
        r.start();
        awaitBlocked(r);
      }
      // The worker must wake and run r's call; a missed wakeup leaves entered unreleased for 5
      // seconds and fails the round.
      assertTrue("round " + i, s.entered.tryAcquire(5, java.util.concurrent.TimeUnit.SECONDS));
      r.join();
    }
  }
}
