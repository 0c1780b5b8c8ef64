package vic.jplan.util.infoaxs;

import java.util.Map;

/**
 * First step of an InfoSequentialAccess run: checks the parameters and completes them (defaults,
 * opened streams, templates) in the map that every later step gets.
 */
public interface Initializer {

  void execute(Map params) throws Throwable;

  void close(Map params);
}
