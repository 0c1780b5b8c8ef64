package vic.jplan.util.infoaxs;

import java.util.Map;

/**
 * An extra check of the parameters, plugged in by class name.
 */
public interface ParamChecker {

  void check(Map params) throws ParamCheckException;
}
