package vic.jplan.net;

import java.lang.reflect.Method;

/**
 * The layer that a ProtocolMachine drives. The machine finds the state method
 * "&lt;status&gt;_&lt;event&gt;(ProtocolMachineInfo)" and hands it to needToCall.
 */
public interface ProtocolMachineRunner {
  public void needToCall(Method m, ProtocolMachineInfo pmi) throws Exception;
  public void invalidEvent(ProtocolMachineInfo pmi);
}
