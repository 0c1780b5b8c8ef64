/*
 * Dispenser that selects any message whose body is an FmFileMergeReq, ignoring the entry name and
 * the master. Null and other bodies give false.
 */
package vic.jft.ao;

import java.io.Serializable;

import vic.jft.message.FmFileMergeReq;
import vic.jplan.apbase.AOBase;
import vic.jplan.apbase.AOMessage;
import vic.jplan.apbase.Dispenser;

public class FaHPMergeKaisiToHLMergeDispenser implements Dispenser, Serializable
{
	/**
	 * Override
	 */
	@Override
	public boolean isSelected(String entryName, AOBase master, AOMessage message)
	{
		Object obj = message.getBody();
		
		if((obj instanceof FmFileMergeReq))
		{
			return true;
		}
		
		return false;
	}

}
