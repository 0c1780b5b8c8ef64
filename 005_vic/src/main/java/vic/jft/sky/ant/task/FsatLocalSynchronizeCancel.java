/*
 * Ant task that releases a synchronization by calling the inherited cancelSyncronize, with no
 * parameter checks.
 */
package vic.jft.sky.ant.task;

import org.apache.tools.ant.BuildException;

public class FsatLocalSynchronizeCancel extends FsatSyncTask {
	protected void executeImpl() throws BuildException {
		cancelSyncronize();
	}

	protected void checkParams() {
	}
}
