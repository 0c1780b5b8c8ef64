package vic.jplan.apbase;

import java.io.NotSerializableException;
import java.io.Serializable;

/**
 * A message between AOs: a header and a serializable body.
 */
public class AOMessage implements Serializable {

  static final long serialVersionUID = 1L;

  private AOMessageHeader header;
  private Serializable body;

  public AOMessage(Object body) throws NotSerializableException {
    this(0, body);
  }

  public AOMessage(int id, Object body) throws NotSerializableException {
    if(body != null && !(body instanceof Serializable)){
      throw new NotSerializableException(body.getClass().getName());
    }
    this.header = new AOMessageHeader(id);
    this.body = (Serializable)body;
  }

  public AOMessageHeader getHeader(){
    return header;
  }

  /** the priority the sender gives the message; kept in the header */
  public void setPriority(int priority){
    header.setPriority(priority);
  }

  public int getPriority(){
    return header.getPriority();
  }

  public Object getBody(){
    return body;
  }

  public String toString(){
    return "AOMessage[" + header.getID() + "] " + body;
  }
}
