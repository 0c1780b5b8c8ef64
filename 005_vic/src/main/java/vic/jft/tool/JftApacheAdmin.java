/*
 * Command-line entry point for the jftapache tool. All the real work is inherited from
 * JtopApacheAdmin. This class only adds constructors that pass arguments or a properties file to
 * the superclass, and a main that drives the usual parse, help, construct and execute sequence.
 */
package vic.jft.tool;

import vic.jtop.tool.JtopApacheAdmin;

public class JftApacheAdmin
    extends JtopApacheAdmin
{

    public JftApacheAdmin(final JftApacheArguments arg)
        throws Exception
    {
	super(arg);
    }

    /**
     * Relies entirely on the superclass no-argument constructor; no arguments object is attached.
     */
    public JftApacheAdmin()
        throws Exception
    {
    }

    public JftApacheAdmin(final JftPropertiesFile jpf)
        throws Exception
    {
        super(jpf);
    }

    public static void main(final String args[])
    {
        final JftApacheArguments argument =
	    new JftApacheArguments("jftapache", args);
        JftApacheAdmin self = null;

        // A malformed command line prints the parser's message and usage, then exits with -1
        // before any admin object exists.
        try {
            argument.analyze();
        }
        catch(final IllegalArgumentException e) {
            System.out.println(e.getMessage());
            argument.usage();
            System.exit(-1);
        }

        if (argument.isHelp()) {
            argument.usage();
            System.exit(0);
        }

        try {
            self = new JftApacheAdmin(argument);
        }
        catch(final Exception e) {
            e.printStackTrace();
            System.exit(-1);
        }

        // The process exit status is whatever the inherited execute() returns.
        System.exit(self.execute());
    }

}
