package vic.jplan.net2.lack;

import vic.jplan.net.PropertiesLoader;

/**
 * Settings of a LogicalAckLayer2. Keys (wait times in seconds, -1 = none): OpenWaitTime,
 * CloseWaitTime, MessageWaitTime, LogicalAckFormat (class name, empty = no Logical Ack),
 * ExtensionMode, WindowSize, Sync.
 */
class _LogicalAckPropertiesLoader extends PropertiesLoader {

  _LogicalAckPropertiesLoader(LogicalAckLayer2 layer) {
    super(layer);
  }

  public void load(String filename) throws Exception {
    read(filename);
    LogicalAckLayer2 l = (LogicalAckLayer2) layer;
    l.setOpenWaitTime(getInt("OpenWaitTime", -1));
    l.setCloseWaitTime(getInt("CloseWaitTime", -1));
    l.setMessageWaitTime(getInt("MessageWaitTime", -1));
    String laf = getString("LogicalAckFormat", "");
    if (laf.length() > 0) l.setLogicalAckFormat(laf);
    l.setExtensionMode(getBoolean("ExtensionMode", false));
    l.setWindowSize(getInt("WindowSize", 0));
    l.setSync(getBoolean("Sync", true));
  }
}
