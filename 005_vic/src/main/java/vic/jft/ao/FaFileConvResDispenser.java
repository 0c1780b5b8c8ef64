/*
 * Dispenser that selects a message only when its body is an FmFileConvRes. It ignores the entry
 * name and the AO, and rejects a null body because instanceof is false for it.
 */
package vic.jft.ao;

import java.io.Serializable;

import vic.jft.message.FmFileConvRes;
import vic.jplan.apbase.AOBase;
import vic.jplan.apbase.AOMessage;
import vic.jplan.apbase.Dispenser;

public class FaFileConvResDispenser implements Dispenser, Serializable
{
	/**
	 * Override
	 */
	@Override
	public boolean isSelected(String entryName,AOBase aoBase, AOMessage message)
	{
		if(message.getBody() instanceof FmFileConvRes)
		{
			return true;
		}
		
		return false;
	}
}
