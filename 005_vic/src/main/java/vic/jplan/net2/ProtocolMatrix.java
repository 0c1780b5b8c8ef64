package vic.jplan.net2;

import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.util.DException;

/**
 * One cell of a layer's state table: what the layer does for one status and event. The cells are
 * inner classes named "&lt;status&gt;_&lt;event&gt;".
 */
public interface ProtocolMatrix {
  public void call(ProtocolMachineInfo pmi) throws DException;
}
