/*
 * Passes the command name and raw arguments unchanged to JtopApacheArguments and adds no options.
 */
package vic.jft.tool;

import vic.jtop.tool.JtopApacheArguments;

public class JftApacheArguments extends JtopApacheArguments {

    public JftApacheArguments(final String cmdname, final String[] args)
    {
        super(cmdname, args);
    }
}
