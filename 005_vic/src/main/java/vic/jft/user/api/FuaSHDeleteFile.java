package vic.jft.user.api;

import vic.jft.message.FmSHFileRequestMsg;

/**
*
* It is the program that deletes manager file information.
* It makes a SH delete file request message.
*/
public class FuaSHDeleteFile extends FuaSHCommandBase {

	public FuaSHDeleteFile(FuaSHDeleteFileArgs arg) {

		super(arg);
	}

	@Override
	protected FmSHFileRequestMsg createSHMessage(FuaSHCommandBaseArgs args) {

		FuaSHDeleteFileArgs args1 = (FuaSHDeleteFileArgs) args;

		FmSHFileRequestMsg msg = new FmSHFileRequestMsg();

		// command Condition setting
		msg.setCommand("SHFILE_DELETE_REQ");

		// Only recovery mode sends a cycle number and resend value. A plain delete sends status
		// "3" and leaves them unset.
		if (args1.isRecovery()) { //the recovery mode  
			msg.setHdSts("1"); // Deleted file operation *Resending
			msg.setCycNo(args1.getCycNo()); // cycle No.
			msg.setRsndKbn(args1.getRsndKbn()); // resending
		}
		else {
			msg.setHdSts("3"); //*** deletion ***
		}

		return msg;
	}

	public static void main(String[] args) {

		// This name is what getCommandName() reports in the failure message.
		FuaSHDeleteFileArgs argument = new FuaSHDeleteFileArgs("JftDeleteFile [JftSHDeleteFile]", args);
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
			// A bad argument exits -1 and -help exits 0. Help is checked only after analyze()
			// succeeds.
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
			FuaSHDeleteFile self = new FuaSHDeleteFile(argument);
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
