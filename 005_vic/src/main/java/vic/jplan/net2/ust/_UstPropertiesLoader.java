package vic.jplan.net2.ust;

import vic.jplan.net.PropertiesLoader;

/**
 * Settings of a UstLayer2. Keys: TId and PId (the line's terminal and path ids, required),
 * OpenWaitTime, CloseWaitTime, MessageWaitTime (seconds, -1 = none), CallIn.
 */
class _UstPropertiesLoader extends PropertiesLoader {

  _UstPropertiesLoader(UstLayer2 layer) {
    super(layer);
  }

  public void load(String filename) throws Exception {
    read(filename);
    UstLayer2 l = (UstLayer2) layer;
    l.setTId(getString("TId"));
    l.setPId(getString("PId"));
    l.setOpenWaitTime(getInt("OpenWaitTime", -1));
    l.setCloseWaitTime(getInt("CloseWaitTime", -1));
    l.setMessageWaitTime(getInt("MessageWaitTime", -1));
    l.setCallIn(getBoolean("CallIn", true));
  }
}
