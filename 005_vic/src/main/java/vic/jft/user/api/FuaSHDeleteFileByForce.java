package vic.jft.user.api;

import vic.jft.message.FmSHFileRequestMsg;

/**
*
* It is a program to delete forcibly manager file information.
* It makes a SH delete file by force request message.
*/
public class FuaSHDeleteFileByForce extends FuaSHCommandBase {

	public FuaSHDeleteFileByForce(FuaSHDeleteFileByForceArgs arg) {

		super(arg);
	}

	@Override
	protected FmSHFileRequestMsg createSHMessage(FuaSHCommandBaseArgs args) {

		FuaSHDeleteFileByForceArgs args1 = (FuaSHDeleteFileByForceArgs) args;

		// Only the command is set: no hd status, cycle number or resend value, unlike the plain
		// delete.
		FmSHFileRequestMsg msg = new FmSHFileRequestMsg();

		// command Condition setting
		msg.setCommand("SHFILE_DELETE_BY_FORCE_REQ");

		return msg;
	}

	public static void main(String[] args) {

		// This name is what getCommandName() reports in the failure message.
		FuaSHDeleteFileByForceArgs argument = new FuaSHDeleteFileByForceArgs(
						"JftDeleteFileByForce [JftSHDeleteFileByForce]",
						args);
		//----------------
		// Argument discrimination
		//----------------
		try {
			argument.analyze();
		}
		catch (IllegalArgumentException ex) {
			System.out.println();
			System.out.println(ex.getMessage());
			if (argument.isDebug()) { // debug mode
				System.out.println(argument); // argument dump
			}
			argument.usage(); // usage message display
			System.exit(-1);
		}

		if (argument.isHelp()) { // usage message display
			argument.usage();
			System.exit(0);
		}
		if (argument.isDebug()) { // It is debug mode and there is output of the argument.
			System.out.println();
			System.out.println(argument);
		}

		//----------------
		// Execution
		//----------------
		int exitCode = -1;
		try {
			FuaSHDeleteFileByForce self = new FuaSHDeleteFileByForce(argument);
			exitCode = self.execute();
		}
		catch (Exception ex) {
			System.err.println(argument.getCommandName() + " failed.");
			ex.printStackTrace();
		}
		// exitCode stays -1 when construction or execute() throws.
		System.exit(exitCode);
	}

}
