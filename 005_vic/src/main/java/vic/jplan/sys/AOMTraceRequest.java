package vic.jplan.sys;

import java.io.Serializable;
import java.util.Date;

/**
 * A request for the lines of a trace file: the day (and time) and where to begin ("first",
 * "last", or "" for the first line after the time).
 */
public class AOMTraceRequest implements Serializable {

  static final long serialVersionUID = 1L;

  private Date date;
  private String pos;

  public AOMTraceRequest(Date date, String pos){
    this.date = date;
    this.pos = pos;
  }

  public Date getDate(){
    return date;
  }

  public String getPos(){
    return pos;
  }
}
