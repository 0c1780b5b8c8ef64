package vic.jft.tool;

import vic.jtop.tool.JtopNABatchArguments;

/**
 * This class is used for the arguments of the JftNABatchAdmin.
 */
public class JftNABatchArguments extends JtopNABatchArguments {

  /**
   * The constructor with the command name and arguments.
   */
  public JftNABatchArguments(String cmdname, String[] args) {
    // Adds nothing. The JFT na_batch tool takes its parent's arguments.
    super(cmdname, args);
  }
}
