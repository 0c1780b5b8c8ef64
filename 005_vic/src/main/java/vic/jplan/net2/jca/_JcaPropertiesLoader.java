package vic.jplan.net2.jca;

import vic.jplan.net.PropertiesLoader;

/**
 * Settings of a JcaLayer2. Keys: MaxTextSize, Retransmissible, Compressible, EncodeType (EBCDIC,
 * SJIS or EUCJIS), EdReqEnabled.
 */
class _JcaPropertiesLoader extends PropertiesLoader {

  _JcaPropertiesLoader(JcaLayer2 layer) {
    super(layer);
  }

  public void load(String filename) throws Exception {
    read(filename);
    JcaLayer2 l = (JcaLayer2) layer;
    int size = getInt("MaxTextSize", 0);
    if (size > 0) l.setMaxTextSize(size);
    l.setRetransmissible(getBoolean("Retransmissible", true));
    l.setCompressible(getBoolean("Compressible", false));
    l.setEncodeType(getString("EncodeType", "EBCDIC"));
    l.setEdReqEnabled(getBoolean("EdReqEnabled", true));
  }
}
