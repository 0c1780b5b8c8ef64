package vic.jplan.sys;

/**
 * An AO name is not of the form domain.server.ao.
 */
public class AONameException extends Exception {

  static final long serialVersionUID = 1L;

  public AONameException(String msg){
    super(msg);
  }
}
