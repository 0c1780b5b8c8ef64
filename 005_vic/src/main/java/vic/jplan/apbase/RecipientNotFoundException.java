package vic.jplan.apbase;

/**
 * An output gate has no connection of that name.
 */
public class RecipientNotFoundException extends AOGateException {

  static final long serialVersionUID = 1L;

  public RecipientNotFoundException(String name){
    super("recipient not found: " + name);
  }
}
