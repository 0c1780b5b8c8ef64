package vic.jplan.sys;

/**
 * Server driver used by AOMChannelTest: "echo" returns its parameter, anything else fails.
 */
public class AOMServerChannel_TESTECHO extends AOMServerChannel {

  public Object service(AOMRequest req) throws Exception{
    if(req.getMethod().equals("echo")){
      return req.getParameters()[0];
    }
    throw new Exception("out of services.[" + req.getMethod() + "]");
  }

  public void recv(Object o){
  }

  public void cleanup(){
  }

  /** a class of the driver package that is no driver */
  public static class Plain {
    static boolean made = false;
    public Plain(){ made = true; }
  }
}
