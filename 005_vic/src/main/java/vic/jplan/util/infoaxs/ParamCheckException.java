package vic.jplan.util.infoaxs;

/**
 * A parameter of an InfoSequentialAccess run is missing or wrong; the message says which.
 */
public class ParamCheckException extends Exception {

  public ParamCheckException(String s) {
    super(s);
  }
}
