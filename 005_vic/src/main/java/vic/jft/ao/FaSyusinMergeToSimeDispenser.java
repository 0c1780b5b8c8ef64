/*
 * Dispenser that selects a message only when its body is an FmSMrgSendReq, the request
 * FaSyusinMerge forwards; a null body is not selected.
 */
package vic.jft.ao;

import java.io.Serializable;

import vic.jft.message.FmSMrgSendReq;
import vic.jplan.apbase.AOBase;
import vic.jplan.apbase.AOMessage;
import vic.jplan.apbase.Dispenser;

public class FaSyusinMergeToSimeDispenser  implements Dispenser,Serializable{
  public boolean isSelected(String fromAOName,
      AOBase  fromAOBase,
      AOMessage metaMsg){
    if(metaMsg.getBody()instanceof FmSMrgSendReq){
      return true;
    }
    return false;
  }  
  
}
