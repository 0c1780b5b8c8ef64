/*
 * Argument parser for jftesp that defines no options of its own; initialize adds nothing beyond
 * what the base class handles.
 */
package vic.jft.tool;

import vic.jplan.util.command.ArgumentsBase;

public class JftEspArguments extends ArgumentsBase {

    public JftEspArguments(final String cmdname, final String[] args)
    {
        super(cmdname, args);
    }

    @Override
    public void initialize() {}

}
