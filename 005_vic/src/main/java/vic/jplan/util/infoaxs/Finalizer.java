package vic.jplan.util.infoaxs;

import java.util.Map;

/**
 * Last step of an InfoSequentialAccess run; it decides the exit code.
 */
public interface Finalizer {

  /**
   * After the last record; count is the number of records read (0 when there was no data).
   * 
   * @return the exit code
   */
  int execute(Map params, int count) throws Throwable;

  /**
   * After a failure of any step; info is the record being handled, or null.
   * 
   * @return the exit code
   */
  int executeError(Map params, Object info, Throwable th);

  void close(Map params);
}
