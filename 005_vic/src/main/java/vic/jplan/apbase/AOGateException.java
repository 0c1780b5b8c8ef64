package vic.jplan.apbase;

import vic.jplan.util.DException;

/**
 * An input or output gate of an AO can not do what was asked.
 */
public class AOGateException extends DException {

  static final long serialVersionUID = 1L;

  public AOGateException(String msg){
    super(msg);
  }

  public AOGateException(Throwable e, String msg){
    super(e, msg);
  }
}
