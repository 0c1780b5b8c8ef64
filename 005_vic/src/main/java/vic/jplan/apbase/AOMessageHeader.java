package vic.jplan.apbase;

import java.io.Serializable;

/**
 * The header of an AOMessage: the message ID (0 for an application message, 1..6 for the
 * system messages that change an output gate), the time it was made and the priority the
 * sender gave it (0 when none).
 */
public class AOMessageHeader implements Serializable {

  static final long serialVersionUID = 1L;

  private int id;
  private long time = System.currentTimeMillis();
  private int priority = 0;

  public AOMessageHeader(int id){
    this.id = id;
  }

  public int getID(){ return id; }
  public long getTime(){ return time; }
  public int getPriority(){ return priority; }
  public void setPriority(int priority){ this.priority = priority; }
}
