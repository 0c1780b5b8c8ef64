/*
 * Dispenser that selects a message exactly when its body is an FmLogSrvcReq; the name and parent
 * arguments are not consulted.
 */
package vic.jft.ao;

import java.io.Serializable;

import vic.jft.message.FmLogSrvcReq;
import vic.jplan.apbase.AOBase;
import vic.jplan.apbase.AOMessage;
import vic.jplan.apbase.Dispenser;

public class FaComToLogDispenser implements Dispenser, Serializable
{
	public boolean isSelected(String name, AOBase parent, AOMessage msg)
	{
		Object obj = msg.getBody();
		if(obj instanceof FmLogSrvcReq)
		{
			return true;
		}
		return false;
	}
}
