package jp.co.elveto.jftx.sky.folder;

import static org.junit.Assert.assertFalse;

import jp.co.elveto.jftx.sky.SkyTestConf;
import jp.co.elveto.jftx.sky.main.AppBase;

import org.junit.Test;

/** The folder zones: the default zone and the zones named by timer.max.* in the settings. */
public class FolderZoneMngTest {

	@Test
	public void stopMonitoringEndsTheDefaultZoneThreads() throws Exception {
		SkyTestConf.load();
		AppBase.setProperty("timer.max", "2");
		FolderZoneMng.stopMonitoring();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("FMdefaultZone-")) {
				t.join(5000);
				assertFalse(t.getName() + " still runs", t.isAlive());
			}
		}
	}
}
