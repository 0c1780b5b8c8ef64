package vic.jplan.net2;

import vic.jplan.net.ProtocolMachineInfo;

/**
 * The layer that a ProtocolMachine2 drives. needToCall returns the ProtocolMatrix cell of the given
 * "&lt;status&gt;_&lt;event&gt;" name, or throws ClassNotFoundException when there is none. error
 * is told what a cell run for a NO_WAIT event threw.
 */
public interface ProtocolMachineRunner2 {
  public Object needToCall(String m) throws Exception;
  public void invalidEvent(ProtocolMachineInfo pmi);
  public void error(Exception e);
}
