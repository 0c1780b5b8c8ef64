package vic.jft.ao.main.moni;

import java.io.InputStream;

import vic.jft.job.FjBatAccepter;

/**
 * Reads the standard output or error of a batch command to its end and traces each line; the
 * stream pump of the batch jobs (FjBatAccepter) without a log file or parent job.
 */
class Accepter extends FjBatAccepter {

	/**
	 * @param stream the output of the process
	 * @param type " [STDOUT]" or " [STDERR]" followed by the command
	 */
	Accepter(InputStream stream, String type) {
		super(null, stream, null, type.substring(type.indexOf(']') + 1),
			type.indexOf("[STDERR]") < 0, true);
	}
}
