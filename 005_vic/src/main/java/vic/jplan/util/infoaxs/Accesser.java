package vic.jplan.util.infoaxs;

import java.util.Map;

/**
 * Handles each record of an InfoSequentialAccess run, e.g. filters and writes it. Every accesser
 * gets every record, in the order the accessers were added.
 */
public interface Accesser {

  void execute(Map params, Object info) throws Throwable;

  void close(Map params);
}
