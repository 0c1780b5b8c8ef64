package vic.jft.ao;

import java.io.Serializable;

import vic.jft.message.FmComEndRes;
import vic.jplan.apbase.AOBase;
import vic.jplan.apbase.AOMessage;
import vic.jplan.apbase.Dispenser;

/**
 * Selects only FmComEndRes bodies (FmSkyComEndRes too), so a session log request sent
 * through the same gate goes to LogSrvc alone.
 */
public class FaComEndResDispenser implements Dispenser, Serializable
{
	public boolean isSelected(String name, AOBase parent, AOMessage msg)
	{
		return msg.getBody() instanceof FmComEndRes;
	}
}
