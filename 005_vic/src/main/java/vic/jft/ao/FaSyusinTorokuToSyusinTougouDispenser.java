/*
 * Dispenser that selects a message when its body is an FmFileMergeReq; a null or any other body is
 * not selected. Its test matches FaSyusinTorokuToSSijiTougouDispenser's exactly, so both accept
 * the same messages.
 */
package vic.jft.ao;

import java.io.Serializable;

import vic.jft.message.FmFileMergeReq;
import vic.jplan.apbase.AOBase;
import vic.jplan.apbase.AOMessage;
import vic.jplan.apbase.Dispenser;

public class FaSyusinTorokuToSyusinTougouDispenser  implements Dispenser,Serializable{
  public boolean isSelected(String fromAOName,
                            AOBase  fromAOBase,
                            AOMessage metaMsg){
    Object obj = metaMsg.getBody();
    if(obj instanceof FmFileMergeReq) {
      return true;
    }  else {
      return false;
    }
  }
}
