package vic.jplan.util.infoaxs;

import java.util.Map;

/**
 * Supplies the records of an InfoSequentialAccess run one by one.
 */
public interface InfoReader {

  void initialize(Map params) throws Throwable;

  /**
   * The next record, or null when there is none left.
   */
  Object readNext() throws Throwable;

  void close(Map params);
}
