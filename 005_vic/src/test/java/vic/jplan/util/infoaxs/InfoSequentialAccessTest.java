/*
 * Runs a small InfoSequentialAccess whose initialize() wires an initializer, a list-backed reader,
 * two accessers and a finalizer, several of them writing to the shared log. The first test goes
 * through setParams, initialize, execute and close and checks the order of the calls. The second
 * test checks that a missing parameter stops the run.
 */
package vic.jplan.util.infoaxs;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * A run hands every record to every accesser in order and gives the finalizer the count.
 */
public class InfoSequentialAccessTest {

  /**
   * Fresh for each test, since JUnit builds a new instance for every test method.
   */
  private final List log = new ArrayList();

  private class Run extends InfoSequentialAccess {
    public void initialize() {
      setInitializer(new Initializer() {
        public void execute(Map params) throws ParamCheckException {
          if (params.get("location") == null) throw new ParamCheckException("location");
        }
        public void close(Map params) { log.add("close-init"); }
      });
      setInfoReader(new InfoReader() {
        Iterator it;
        public void initialize(Map params) { it = ((List) params.get("records")).iterator(); }
        // Answers null once the list runs out; the expected count of 2 takes that null as the end
        // of input.
        public Object readNext() { return it.hasNext() ? it.next() : null; }
        public void close(Map params) { }
      });
      addAccesser(new Accesser() {
        public void execute(Map params, Object info) { log.add("a1:" + info); }
        public void close(Map params) { }
      });
      addAccesser(new Accesser() {
        public void execute(Map params, Object info) { log.add("a2:" + info); }
        public void close(Map params) { }
      });
      setFinalizer(new Finalizer() {
        // Passes the count through unchanged, so execute returns the number of records read.
        public int execute(Map params, int count) { return count; }
        public int executeError(Map params, Object info, Throwable th) { return -1; }
        public void close(Map params) { }
      });
    }
  }

  @Test
  public void recordsPassEveryAccesserInOrder() throws Throwable {
    Run run = new Run();
    Map params = new HashMap();
    params.put("location", ".");
    params.put("records", java.util.Arrays.asList("r1", "r2"));
    run.setParams(params);
    run.initialize();
    assertEquals(2, run.execute());
    run.close();
    // Each record visits a1 and then a2 before the next record is read, and the initializer's
    // close comes last, from run.close().
    assertEquals("[a1:r1, a2:r1, a1:r2, a2:r2, close-init]", log.toString());
  }

  @Test(expected = ParamCheckException.class)
  public void badParametersStopTheRun() throws Throwable {
    Run run = new Run();
    // Without "location" the initializer throws, which the test expects to come out of the run.
    run.setParams(new HashMap());
    run.initialize();
    run.execute();
  }
}
