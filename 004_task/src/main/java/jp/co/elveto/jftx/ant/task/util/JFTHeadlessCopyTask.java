/*
 * An Ant task that copies a file's bytes to a destination file, reading the source through an
 * object that FfHaisinFileFactory returns for the given record type. The file, tofile and
 * recordtype attributes must all be set before execute runs.
 */
package jp.co.elveto.jftx.ant.task.util;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

import vic.jft.file.FfHaisinFileFactory;
import vic.jplan.file.StreamFile;

public class JFTHeadlessCopyTask extends Task {

	protected File file = null;
	protected File destFile = null;
	protected String recType = null;
	
	public void setFile(File file) {
		this.file = file;
	}
	public void setTofile(File destFile) {
		this.destFile = destFile;
	}
	public void setRecordtype(String recType) {
		this.recType = recType;
	}

	/**
	 * @see Task#execute()
	 */
	public void execute() throws BuildException {
		// The checks run in order (file, tofile, source exists, recordtype), and the first one
		// that fails stops the task.
		if (file == null) {
			throw new BuildException("file must be set.");
		}
		if (destFile == null) {
			throw new BuildException("destFile must be set.");					
		}

		if (!file.exists()) {
			throw new BuildException("file " + file.getAbsolutePath() + " does not found.");
		}
		if (recType == null) {
			throw new BuildException("recordType must be set.");
		}
		String inFileNm = file.getAbsolutePath();
		String outFileNm = destFile.getAbsolutePath();
		StreamFile inputFile = null;
		StreamFile outputFile = null;
		
		try {
			FfHaisinFileFactory hff = new FfHaisinFileFactory();
			// The factory is cleared and then keyed with recType before getObject, so the stream
			// it returns depends on the record type.
			hff.clear();
			hff.setKey(recType);
			inputFile =
				(StreamFile)hff.getObject(inFileNm);
			outputFile =
				new StreamFile(
					outFileNm,
					"rw",
					StreamFile.CREATE | StreamFile.TRUNCATE);
			int BUF_LEN = 2048;
			byte[] buffer = new byte[BUF_LEN];
			while (true) {
				// Each read replaces the buffer with up to 2048 bytes. Because the write uses
				// buffer.length, a short final chunk is copied exactly, and a null or empty result
				// ends the loop.
				buffer = inputFile.read(BUF_LEN);
				if (buffer == null || buffer.length == 0) {
					break;
				}
				outputFile.write(buffer, 0, buffer.length);
			}
		} catch (Exception e) {
			// Any failure from the factory, a read or a write is rethrown with both absolute paths
			// and the cause's message.
			throw new BuildException("FILE READ/WRITE FAILED. IN=" + inFileNm + " OUT=" + outFileNm + e.getMessage());
		} finally {
			// Each file that was opened is finalized even when the copy fails. Errors from
			// finalizing are swallowed so they don't replace the BuildException.
			if (inputFile != null) try{inputFile.finalize();}catch(Exception e1){}
			if (outputFile != null) try{outputFile.finalize();}catch(Exception e2){}
		}
		return;
	}
}
