package vic.jplan.apbase;

import java.io.Serializable;

/**
 * The header of an AOMessage: the message ID (0 for an application message, 1..6 for the
 * system messages that change an output gate) and the time it was made.
 */
public class AOMessageHeader implements Serializable {

  static final long serialVersionUID = 1L;

  private int id;
  private long time = System.currentTimeMillis();

  public AOMessageHeader(int id){
    this.id = id;
  }

  public int getID(){ return id; }
  public long getTime(){ return time; }
}
