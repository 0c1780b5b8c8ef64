/*
 * Passes the jftev command name and arguments to AOMEnvironmentArguments, which supplies isInit.
 */
package vic.jft.tool;

import vic.jplan.sys.AOMEnvironmentArguments;

public class JftEnvironmentArguments extends AOMEnvironmentArguments {

    public JftEnvironmentArguments(final String cmdname, final String[] args)
    {
        super(cmdname, args);
    }

}
