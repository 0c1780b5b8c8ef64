package vic.jplan.net.ust;

import vic.jplan.net.PropertiesLoader;

/**
 * Settings of a UstLayer. Keys: TId and PId (the line's terminal and path ids, required),
 * OpenWaitTime, CloseWaitTime (seconds, -1 = none), CallIn (a server waits for a call notice).
 */
class _UstPropertiesLoader extends PropertiesLoader {

  _UstPropertiesLoader(UstLayer layer) {
    super(layer);
  }

  public void load(String filename) throws Exception {
    read(filename);
    UstLayer l = (UstLayer) layer;
    l.setTId(getString("TId"));
    l.setPId(getString("PId"));
    l.setOpenWaitTime(getInt("OpenWaitTime", -1));
    l.setCloseWaitTime(getInt("CloseWaitTime", -1));
    l.setCallIn(getBoolean("CallIn", true));
  }
}
