package vic.jplan.sys;

/**
 * The agent at the other end of a cluster link is not the mirror this agent is defined with.
 */
public class AOMInvalidMirrorException extends Exception {

  static final long serialVersionUID = 1L;

  public AOMInvalidMirrorException(String msg){
    super(msg);
  }
}
