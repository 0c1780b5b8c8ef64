/*
 * Routing rule that selects a message only when its body is an FmFileMergeReqList; every other
 * body, null included, returns false.
 */
package vic.jft.ao;

import java.io.Serializable;

import vic.jft.message.FmFileMergeReqList;
import vic.jplan.apbase.AOBase;
import vic.jplan.apbase.AOMessage;
import vic.jplan.apbase.Dispenser;

public class FaTorokuToHPMergeKaisiDispenser implements Dispenser,Serializable {

    public boolean isSelected(String dispName, AOBase fromAO, AOMessage msg) {
        Object obj = msg.getBody();
        if (obj instanceof FmFileMergeReqList) {
            return true;
		}
        return false;
    }
}
