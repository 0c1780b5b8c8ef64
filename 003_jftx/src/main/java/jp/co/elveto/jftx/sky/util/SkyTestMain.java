/*
 * Minimal SkyKernelMainControl: both destroy methods log their arguments and end the JVM, with
 * exit code 0 or the given code, and no folder manager or Ant engine is provided.
 */
package jp.co.elveto.jftx.sky.util;

import jp.co.elveto.jftx.sky.ant.AntEngine;
import jp.co.elveto.jftx.sky.folder.FolderMng;
import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.sky.main.SkyKernelMainControl;

public class SkyTestMain implements SkyKernelMainControl {


	SkyTestMain() {
	}

	@Override
	public synchronized void destroy(boolean force) {
		AppBase.info( "destroy("+force+")" );
		System.exit(0);
	}

	@Override
	public void destroy(boolean force, int exitcode) {
		AppBase.info( "destroy("+force+","+ exitcode +")" );
		System.exit(exitcode);
	}


	@Override
	public FolderMng getFolderManager() {
		// Callers receive null and must not use the result.
		return null;
	}

	@Override
	public AntEngine getAntEngine() {
		return null;
	}
}
