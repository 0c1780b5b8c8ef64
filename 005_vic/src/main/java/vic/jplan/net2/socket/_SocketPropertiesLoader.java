package vic.jplan.net2.socket;

import vic.jplan.net.PropertiesLoader;

/**
 * Settings of a SocketLayer2. Keys (wait times in seconds, -1 = none): OpenWaitTime,
 * CloseWaitTime, MessageWaitTime, BufferSize, Backlog, BindAddress (address[:port] to bind to).
 */
class _SocketPropertiesLoader extends PropertiesLoader {

  _SocketPropertiesLoader(SocketLayer2 layer) {
    super(layer);
  }

  public void load(String filename) throws Exception {
    read(filename);
    SocketLayer2 l = (SocketLayer2) layer;
    l.setOpenWaitTime(getInt("OpenWaitTime", -1));
    l.setCloseWaitTime(getInt("CloseWaitTime", -1));
    l.setMessageWaitTime(getInt("MessageWaitTime", -1));
    int size = getInt("BufferSize", 0);
    if (size > 0) l.setBufferSize(size);
    int backlog = getInt("Backlog", 0);
    if (backlog > 0) l.setBacklog(backlog);
    String bind = getString("BindAddress", "");
    if (bind.length() > 0) l.setBindAddress(bind);
  }
}
