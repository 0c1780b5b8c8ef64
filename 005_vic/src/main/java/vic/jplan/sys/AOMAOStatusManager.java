package vic.jplan.sys;

import java.util.Hashtable;

/**
 * The last state each AO of this container reported (ACTIVE, PASSIVE, ERROR ...).
 */
final class AOMAOStatusManager {

  private static Hashtable status = new Hashtable();

  protected static void setStatus(String aoName, String state){
    if(aoName == null) return;
    if(state == null) status.remove(aoName);
    else status.put(aoName, state);
  }

  protected static String getStatus(String aoName){
    return (String)status.get(aoName);
  }
}
