package jp.co.elveto.jftx.sky.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import jp.co.elveto.jftx.sky.SkyTestConf;
import jp.co.elveto.jftx.sky.main.AppBase;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The folder zones: the default zone and the zones named by timer.max.* in the settings. The zones
 * are made once per JVM, so the default zone is looked at before it is stopped.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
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

	@Test
	public void defaultZoneWithoutTimerMaxHasTheDefaultThreads() throws Exception {
		SkyTestConf.load();
		Class.forName(FolderZoneMng.class.getName());
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("FMdefaultZone-")) {
				n++;
			}
		}
		assertEquals(20, n);
	}
}
