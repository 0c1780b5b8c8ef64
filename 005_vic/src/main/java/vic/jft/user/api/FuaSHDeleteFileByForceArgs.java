package vic.jft.user.api;

/**
 * An argument of the force delete command is analyzed.
 */
public class FuaSHDeleteFileByForceArgs extends FuaSHCommandBaseArgs {

//------------------------------------------------------------------
//    Public method
//------------------------------------------------------------------

	/**
	 * The constructor to argument discrimination.
	 * 
	 * @param cmdname command name
	 * @param args parameter string
	 */
	public FuaSHDeleteFileByForceArgs(String cmdname, String[] args) {

		// Adds no arguments of its own. The only difference from the base is that analyze() forces
		// file status "060" over any -status value.
		super(cmdname, args);
	}

	/**
	 * Defines the command arguments.
	 */
	@Override
	public void initialize() {

		// It is done by the super class.
		super.initialize();
	}

	/**
	 * The analysis process of argument.
	 */
	@Override
	public void analyze() {

		// It is done to an extent by the super class.
		super.analyze();

		// The file status is always set to 060.

		fileSts.setValue("060");
	}

}
