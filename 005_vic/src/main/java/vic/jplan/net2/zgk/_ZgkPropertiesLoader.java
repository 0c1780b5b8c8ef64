package vic.jplan.net2.zgk;

import vic.jplan.net.PropertiesLoader;

/**
 * Settings of a ZgkLayer2. Keys: ProcedureType (BASIC or PC), MaxTextSize, Retransmissible,
 * Compressible, EncodeType (EBCDIC, SJIS or EUCJIS), ModeChangeSupport.
 */
class _ZgkPropertiesLoader extends PropertiesLoader {

  _ZgkPropertiesLoader(ZgkLayer2 layer) {
    super(layer);
  }

  public void load(String filename) throws Exception {
    read(filename);
    ZgkLayer2 l = (ZgkLayer2) layer;
    l.setProcedureType("PC".equalsIgnoreCase(getString("ProcedureType", "BASIC"))
        ? ZgkLayer2.PC_TYPE : ZgkLayer2.BASIC_TYPE);
    int size = getInt("MaxTextSize", 0);
    if (size > 0) l.setMaxTextSize(size);
    l.setRetransmissible(getBoolean("Retransmissible", true));
    l.setCompressible(getBoolean("Compressible", true));
    l.setEncodeType(getString("EncodeType", "EBCDIC"));
    l.setModeChangeSupport(getBoolean("ModeChangeSupport", true));
  }
}
