package vic.jplan.net2;

import vic.jplan.net.ProtocolMachineInfo;

/**
 * The layer that a ProtocolMachine2 drives. needToCall returns the ProtocolMatrix cell of the given
 * "&lt;status&gt;_&lt;event&gt;" name, or throws ClassNotFoundException when there is none.
 */
public interface ProtocolMachineRunner2 {
  public Object needToCall(String m) throws Exception;
  public void invalidEvent(ProtocolMachineInfo pmi);
}
