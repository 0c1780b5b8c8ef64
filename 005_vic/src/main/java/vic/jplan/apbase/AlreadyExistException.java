package vic.jplan.apbase;

/**
 * A gate, connection or dispenser of that name exists already.
 */
public class AlreadyExistException extends AOGateException {

  static final long serialVersionUID = 1L;

  public AlreadyExistException(String name){
    super(name + " already exists.");
  }
}
