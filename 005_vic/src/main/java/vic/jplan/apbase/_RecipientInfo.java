package vic.jplan.apbase;

import java.io.Serializable;

import vic.jplan.sys.AOName;

/**
 * A connection of an output gate: its name and where it leads (an AO for mail, a queue name),
 * and the type given when it was added.
 */
public class _RecipientInfo implements Serializable {

  static final long serialVersionUID = 1L;

  private String name;
  private AOName aoName = null;
  private String queueName = null;
  private int type;

  public _RecipientInfo(String name, AOName aoName, int type){
    this.name = name;
    this.aoName = aoName;
    this.type = type;
  }

  public _RecipientInfo(String name, String queueName, int type){
    this.name = name;
    this.queueName = queueName;
    this.type = type;
  }

  public String getName(){ return name; }
  public AOName getAOName(){ return aoName; }
  public String getQueueName(){ return queueName; }
  public int getType(){ return type; }

  /** where the connection leads */
  public Object getRecipient(){
    return (aoName != null) ? (Object)aoName : (Object)queueName;
  }

  public String toString(){
    return name + "->" + getRecipient();
  }
}
