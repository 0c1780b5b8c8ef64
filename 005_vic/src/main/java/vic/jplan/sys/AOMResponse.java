package vic.jplan.sys;

import java.io.Serializable;

/**
 * The answer to an AOMRequest: a result or the exception the service threw.
 */
public class AOMResponse implements Serializable {

  static final long serialVersionUID = 1L;

  private Serializable result = null;
  private Exception error = null;

  public AOMResponse(Serializable result){
    this.result = result;
  }

  public AOMResponse(Exception e){
    this.error = e;
  }

  public Object getResult() throws Exception{
    if(error != null){
      throw error;
    }
    return result;
  }
}
