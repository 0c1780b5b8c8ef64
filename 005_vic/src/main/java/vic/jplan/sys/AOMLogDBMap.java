package vic.jplan.sys;

import vic.jplan.db.DBMapClass;

/**
 * The definition of one log code: its message text, output type, colours and warning flags
 * ('0'/'1' flags), with the creation and last-update stamps and the update count.
 */
public class AOMLogDBMap extends DBMapClass {

  static final long serialVersionUID = 1L;

  public String MSGCD = null;
  public String TEXT = null;
  public String NEWYMDHM = null;
  public String LSTYMDHM = null;
  public long UPDCNT = 0;
  public String OUTKBN = null;
  public int BGCLR = 0;
  public int FRCLR = 0;
  public String ALMKBN = null;
  public String SNDSPKKBN = null;
  public String ALMEQPKBN = null;
  public String PCKBLKBN = null;
  public String TRAPKBN = null;

  public AOMLogDBMap(){
    super();
    initialize();
  }
}
