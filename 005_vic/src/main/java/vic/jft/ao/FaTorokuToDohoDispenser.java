/*
 * Routing rule that reads the message body but always returns false, so it selects no message.
 */
package vic.jft.ao;

import java.io.Serializable;

import vic.jplan.apbase.AOBase;
import vic.jplan.apbase.AOMessage;
import vic.jplan.apbase.Dispenser;

public class FaTorokuToDohoDispenser implements Dispenser,Serializable {

    public boolean isSelected(String dispName, AOBase fromAO, AOMessage msg) {

        msg.getBody();
		
        return false;
    }
}
