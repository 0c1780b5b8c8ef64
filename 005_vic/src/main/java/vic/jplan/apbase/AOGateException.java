package vic.jplan.apbase;

/**
 * An input or output gate of an AO can not do what was asked.
 */
public class AOGateException extends Exception {

  static final long serialVersionUID = 1L;

  public AOGateException(String msg){
    super(msg);
  }
}
