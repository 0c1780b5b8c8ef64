package vic.jft.tool;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.ArgumentsBase;
import vic.jplan.util.command.KeyOption;

/**
 * This class is used for the arguments class to install JFT.
 */
public class JftInstallerArguments extends ArgumentsBase {

  /* A key option "-i". */
  private KeyOption interactive		= null;
  /* A key option "-ri". */
  private KeyOption reinstall		= null;


  /**
   * The constructor with the command name and arguments.
   */
  public JftInstallerArguments(String cmdname, String[] args) {
    super(cmdname, args);
  }


  /**
   * Initializing method of this class.
   */
  public void initialize() {
    // -i selects the change tool and -ri allows an install over an existing properties file; the
    // JftInstaller constructor checks both.
    interactive = new KeyOption("-interactive", "-i");
    reinstall = new KeyOption("-reinstall", "-ri");

    interactive.setExp(FrRes.getValue("tool.LocalStrings", "EXP_INTERACTIVE"));
    reinstall.setExp(FrRes.getValue("tool.LocalStrings", "EXP_REINSTALL"));
    interactive.setHidden();
    reinstall.setHidden();

    add(interactive);
    add(reinstall);
  }


  /**
   * Check method for the option "-i".
   */
  public boolean isInteractive() {
    // False when the option was not given.
    if (interactive.isSet())
      return true;
    else
      return false;
  }


  /**
   * Check method for the option "-ri".
   */
  public boolean isReinstall() {
    if (reinstall.isSet())
      return true;
    else
      return false;
  }

}
