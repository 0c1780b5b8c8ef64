/*
 * Static, synchronized registry of runners by id with a replaceable default; getRunner falls back
 * to the default for a null id or an id not registered.
 */
package jp.co.elveto.jftx.sky.schedule;

import java.util.Hashtable;

public class ScheduleRunnerMng {

  private static ScheduleRunner defaultRunner = new DefaultScheduleRunner();

  private static Hashtable runs = new Hashtable();

  public synchronized static void addRunner(String id, ScheduleRunner sr) {
    // Null ids or runners are ignored; a repeated id replaces the earlier runner.
    if (id == null || sr == null) {
      return;
    }
    runs.put(id, sr);
  }

  public synchronized static void setDefaultRunner(ScheduleRunner sr) {
    defaultRunner = sr;
  }

  public synchronized static ScheduleRunner getRunner(String id) {
    if (id == null) {
      return defaultRunner;
    }

    ScheduleRunner cRunner = (ScheduleRunner) runs.get(id);
    if (cRunner != null) {
      return cRunner;
    }

    return defaultRunner;
  }

  private ScheduleRunnerMng() {
  }
}
