package vic.jplan.sys;

import java.io.Serializable;

/**
 * One call on an AOMChannel: a method name and its parameters.
 */
public class AOMRequest implements Serializable {

  static final long serialVersionUID = 1L;

  private String method;
  private Object[] para;

  public AOMRequest(String method, Object[] para){
    this.method = method;
    this.para = para;
  }

  public String getMethod(){
    return method;
  }

  public Object[] getParameters(){
    return para;
  }

  public String toString(){
    return method;
  }
}
