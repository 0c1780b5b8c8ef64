package vic.jplan.net.lack;

import vic.jplan.net.PropertiesLoader;

/**
 * Settings of a LogicalAckLayer. Keys (wait times in seconds, -1 = none):
 * OpenWaitTime, CloseWaitTime, MessageWaitTime, LogicalAckFormat (class name, empty = no
 * Logical Ack), ExtensionMode, WindowSize, Sync.
 */
class _LogicalAckPropertiesLoader extends PropertiesLoader {

  _LogicalAckPropertiesLoader(LogicalAckLayer layer) {
    super(layer);
  }

  public void load(String filename) throws Exception {
    read(filename);
    LogicalAckLayer l = (LogicalAckLayer) layer;
    l.setOpenWaitTime(getInt("OpenWaitTime", -1));
    l.setCloseWaitTime(getInt("CloseWaitTime", -1));
    l.setMessageWaitTime(getInt("MessageWaitTime", -1));
    // order matters: format, then extension mode, then window size
    String laf = getString("LogicalAckFormat", "");
    l.setLogicalAckFormat(laf.length() == 0 ? null : laf);
    l.setExtensionMode(getBoolean("ExtensionMode", false));
    l.setWindowSize(getInt("WindowSize", 0));
    l.setSync(getBoolean("Sync", true));
  }
}
