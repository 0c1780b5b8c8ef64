/*
 * Dispenser that selects only messages whose body is an FmHAppendReq. It ignores the entry name
 * and the master, and a null or other body gives false.
 */
package vic.jft.ao;

import java.io.Serializable;

import vic.jft.message.FmHAppendReq;
import vic.jplan.apbase.AOBase;
import vic.jplan.apbase.AOMessage;
import vic.jplan.apbase.Dispenser;

public class FaHPMergeKaisiToHaisinMergeDispenser implements Dispenser, Serializable {
	/**
	 * Override
	 */
	@Override
	public boolean isSelected(
		String entryName,
		AOBase master,
		AOMessage message) {
		Object obj = message.getBody();

		if ((obj instanceof FmHAppendReq)) {
			return true;
		}

		return false;
	}
}
