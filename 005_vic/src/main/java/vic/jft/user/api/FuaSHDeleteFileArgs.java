package vic.jft.user.api;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.KeyOption;

/**
 * An argument of the file delete command is analyzed.
 */
public class FuaSHDeleteFileArgs extends FuaSHResendBaseArgs {

	/** Recovery mode (option) */
	protected KeyOption command;

//------------------------------------------------------------------
//    Public method
//------------------------------------------------------------------

	/**
	 * The constructor to argument discrimination.
	 * 
	 * @param cmdname command name
	 * @param args parameter string
	 */
	public FuaSHDeleteFileArgs(String cmdname, String[] args) {

		super(cmdname, args);
	}

	/**
	 * Defines the command arguments and their relations.
	 */
	@Override
	public void initialize() {

		//----------------------
		// Setting the definition command argument.
		//----------------------
		// To delete with restoration (option)
		command = new KeyOption("-recovery");
		command.setExp(FrRes.getValue("user.LocalStrings", "EXP_COMMAND"));

		//----------------------
		// Addition command argument
		//----------------------
		add(command);

		// It is done by the super class.
		super.initialize();

		// Comment change of the super class argument.
		cycNo.setExp(FrRes.getValue("user.LocalStrings", "EXP_CYCNO")); // Cycle No.
		// cycNo and resend belong to the super class, so their texts are replaced only after
		// super.initialize(). The relation below ties resend to -recovery.
		resend.setExp(FrRes.getValue("user.LocalStrings", "EXP_RESEND_ARG")); // Resending subject channel

		// Setting relation

	resend.requireIfSet(command); 
	}

	/**
	 * The analysis process of argument.
	 */
	@Override
	public void analyze() {

		// It is done to an extent by the super class.
		super.analyze();

		//----------------------
		// Deleting with restoration targets file status 060.
		//----------------------
		if (isRecovery()) { // *** when to delete with the restoration***
			// This runs after super.analyze() has defaulted fileSts to "010". In recovery mode it
			// forces "060", even over an explicit -status.
			fileSts.setValue("060");
		}

	}

//------------------------------------------------------------------
//    The definitions of public method and private / protected method.
//------------------------------------------------------------------

	/**
	 * It is discrimination whether to delete with the restoration of the file.
	 * 
	 * @return "true" : When deleting with the*** restoration <br>
	 *          "false" : When deleting without the*** restoration
	 */
	public boolean isRecovery() {

		if (command.isSet()) return true;
		return false;
	}

}
