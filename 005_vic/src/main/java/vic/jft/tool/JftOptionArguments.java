package vic.jft.tool;

import vic.jplan.util.command.ArgumentsBase;
import vic.jplan.util.command.KeyOption;

/**
 * This class is used for the argument of the JftOptionAdmin.
 */
public class JftOptionArguments  extends ArgumentsBase {

  /* A key option "-interactive". */
  private KeyOption interactive		= null;


  /**
   * The constructor with the command name and arguments.
   */
  public JftOptionArguments(String cmdname, String[] args) {
    super(cmdname, args);
  }


  /**
   * Initializing method of this class.
   */
  public void initialize() {
    // -interactive or -i makes execute() run the menu instead of one automatic configuration and
    // save.
    interactive = new KeyOption("-interactive", "-i");

    add(interactive);
  }

  /**
   * Check method for the option "-interactive".
   */
  public boolean isInteractive() {
    // False when the option was not given.
    if (interactive.isSet())
      return true;
    else
      return false;
  }
}
