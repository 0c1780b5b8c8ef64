/*
 * Argument parser for a command that knows one flag, given as -interactive or its short form -i,
 * and reports whether it was present.
 */
package vic.jft.tool;

import vic.jplan.util.command.ArgumentsBase;
import vic.jplan.util.command.KeyOption;

public class JftConfigArguments extends ArgumentsBase
{
    private KeyOption interactive = null;

    public JftConfigArguments(final String cmdname, final String[] args)
    {
        super(cmdname, args);
    }

    @Override
    public void initialize()
    {
        // The field is null until this runs, so isInteractive depends on the base class having
        // called initialize first.
        interactive = new KeyOption("-interactive", "-i");
        add(interactive);
    }

    public boolean isInteractive()
    {
        if (interactive.isSet()) return(true);
        return(false);
    }

}
