package vic.jplan.sys;

/**
 * A property of an agent, server, container or AO is wrong or missing.
 */
public class AOMPropertyException extends Exception {

  static final long serialVersionUID = 1L;

  public AOMPropertyException(){
    super();
  }

  public AOMPropertyException(String msg){
    super(msg);
  }
}
