package vic.jft.user.api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;

import vic.jft.message.FmSHFileListMsg;
import vic.jft.message.FmSHFileRequestMsg;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.info.FMonitorFileRequestInfo;
import vic.jft.resource.FrRes;
import vic.jplan.file.BufferedTextFile;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * Acquires file information and outputs it through a template.
 */
public class FuaSHGetFileInfo extends FuaSHCommandBase {

	public FuaSHGetFileInfo(FuaSHGetFileInfoArgs arg) {

		super(arg);
	}

	@Override
	protected int createMessage(FUserArguments args) {

		// This command builds its message here instead of through createSHMessage(), which returns
		// null for it.
		FuaSHCommandBaseArgs args1 = (FuaSHCommandBaseArgs) args;

		FmSHFileListMsg msg = new FmSHFileListMsg();

		// Setting the argument specification condition.
		msg = setCondition(msg, args1);

		// New definition of the registration date
		if (args1.isFileKeyInfoSpecified()) {
			// The extra conditions apply only when -ymd was given.
			msg = setCondition2(msg, args1);
		}

		//----------------------
		// Message setting
		//----------------------
		// Setting of the message
		setMessage(msg);

		return 0;
	}

	// +++++++++++++++++++++++++++++ Incidental +++++++++++++++++++++++++++++
	/**
	 * New definition of the registration date of the file management information.
	 * 
	 * @param msg file reference message(request)
	 * @param args File reference command argument*** (super class*)
	 */
	private FmSHFileListMsg setCondition2(
				FmSHFileListMsg msg,
				FuaSHCommandBaseArgs args) {
		final DateTimeObject dto = new DateTimeObject("yyyyMMddHHmmss", 2002, 1, 1, 0, 0, 0);

		FMonitorFileRequestInfo info = msg.getMonitorFileRequestInfo();

		if (args.hasYmd()) {
			info.setRegYmd(args.getYmd());
		}
		if (args.hasLoadNo()) {
			info.setLoadNo(args.getLoadNo());
		}

		// The search range is from 2002/01/01 00:00:00 to the end of today.
		args.fromYmdhm.setValue(dto.getDateString());
		info.setFromStartDate(args.getFromYmdhm());

		// Today's yyyyMMdd plus "235959" gives 14 characters, matching the from value.
		args.toYmdhm.setValue(DateTimeObject.getCurrentString("yyyyMMdd") + "235959");
		info.setToStartDate(args.getToYmdhm());

		return msg;
	}

	/**
	 * The return receipt message to the acquired request is processed.
	 */
	@Override
	protected int getResult(Object message) {

		FmSHFileListMsg fmsg = null;
		FuaSHGetFileInfoArgs args = (FuaSHGetFileInfoArgs) argument;

		boolean exec = false;

		//---------------------------
		// Getting correspondence result
		//---------------------------
		fmsg = (FmSHFileListMsg) message;
		if (!fmsg.getResult()) {
			// Getting the error name.
			// The raw error code is shown when no error text is found.
			String error = FrRes.getValue("monitor.LocalStrings", fmsg.getError());
			// Falls back to the raw error code when no text is found for it.
			if (error == null || error.length() == 0) error = fmsg.getError();
			// Error information display
			System.out.println(error);
			return -1;
		}

		//---------------------------
		// Display of the result
		//---------------------------
		fileKeyInfo = fmsg.getMonitorFileMngInfo();

		// Both a null list and an empty list are reported as no file, with -1.
		if (fileKeyInfo == null || fileKeyInfo.isEmpty()) {
			System.out.println("The target file does not exist.");
			return -1;
		}
		else {

			_OutputObject output;
			try {
				output = new _OutputObject(args);
			}
			catch (Exception e1) {
				System.out.println("result  error.");
				e1.printStackTrace();
				return -1;
			}

			FuaSHGetFileInfo_Template tf;
			try {
				tf = new FuaSHGetFileInfo_Template(args.getTemplate(), args.getDomain());
				tf.initialize();
			}
			catch (Exception e1) {
				System.out.println("The template reading error occurred.");
				e1.printStackTrace();
				return -1;
			}

			int i = 0;
			exec = false;
			while (i < fileKeyInfo.size()) {
				
				// Template creation*** & output
				FMonitorFileMngInfo fileInfo = (FMonitorFileMngInfo) fileKeyInfo.elementAt(i);
				
				// A new tokenizer is made for each record, because a StringTokenizer is used up
				// once read.
				if(args.hasParams()){
					tf.applyInfo(fileInfo,new StringTokenizer(args.getParams(),","));					
				}
				else{
					tf.applyInfo(fileInfo,null);
				}
				
				exec = true;
				try {
					output.output(tf);
				}
				catch (Exception e) {
					System.out.println("result  error.");
					e.printStackTrace();
					return -1;
				}
				try {
					// The template is initialized again after each record, so the next record is
					// applied to a fresh template. i advances only if this succeeds.
					tf.initialize();
					i++;
				}
				catch (Exception e) {
					System.out.println("The template reading error occurred.");
					e.printStackTrace();
					return -1;
				}
			}
			if (!exec) {
				System.out.println("The target file does not exist.");
				return -1;
			}
			
			output.finalize();
			tf.finalize();
		}
		return 0;

	}

	/**
	 * Not used by this command.
	 */
	@Override
	protected FmSHFileRequestMsg createSHMessage(FuaSHCommandBaseArgs args) {

		return null;
	}

	public static void main(String[] args) {

		FuaSHGetFileInfoArgs argument = new FuaSHGetFileInfoArgs("JftGetFileInfo [JftSHGetFileInfo]", args);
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
			FuaSHGetFileInfo self = new FuaSHGetFileInfo(argument);
			exitCode = self.execute();
		}
		catch (Exception ex) {
			System.err.println(argument.getCommandName() + " failed.");
			ex.printStackTrace();
		}
		System.exit(exitCode);
	}

	class _OutputObject {

		FuaSHGetFileInfoArgs args;
		BufferedTextFile outputFile;
		BufferedTextFile oldOutputFile;

		_OutputObject(FuaSHGetFileInfoArgs args) throws Exception {
			this.args = args;
			// Without -f, outputFile stays null and records go to standard output. With -f and
			// -output, the file is emptied first. Without -output, an existing file keeps its
			// content and a missing one is created empty.
			if (args.isSpecifiedOutputFile()) {
				if (args.isOutput()) {
					createOutputFile(args.getOutputFile());
				}
				else {
					File f = new File(args.getOutputFile());
					if (f.exists()) {
						oldOutputFile = new BufferedTextFile(args.getOutputFile());
						outputFile = new BufferedTextFile(args.getOutputFile());
						outputFile.appendFile(oldOutputFile);
						oldOutputFile.finalize();
					}
					else {
						createOutputFile(args.getOutputFile());
					}
				}
				outputFile = new BufferedTextFile(args.getOutputFile());
			}
			else {
				outputFile = null;
			}
		}

		private void createOutputFile(String filename) throws Exception {
			// Opening a FileOutputStream creates the file or truncates it to zero length. It is
			// closed at once, leaving an empty file.
			OutputStream os = new FileOutputStream(filename);
			try {
				os.close();
			}
			catch (Exception e) { }
		}

		protected void output(BufferedTextFile btf) throws Exception {
			String lineS = null;
			if (outputFile == null) {
				// Template lines are numbered from 1, and reading stops at the first null.
				for (int i = 1; (lineS = btf.getLine(i)) != null; i++) {
					System.out.println(lineS);
				}
			}
			else {
				outputFile.appendFile(btf);
				// The file is saved after every record, so records already written stay in it even
				// if a later one fails.
				outputFile.save();
			}
		}

		@Override
		protected void finalize() {
			if (outputFile != null) outputFile.finalize();
		}
	}
}
