package vic.jplan.sys;

/**
 * Transfer of mail between processes (channels TR and TRC). Mail between processes is not
 * carried here: an incoming transfer channel is closed and traced.
 */
class AOMTRComponent {

  protected AOMTRComponent(){
  }

  protected AOMTRComponent(AOMChannel ch){
    setup(ch);
  }

  protected void begin(){
  }

  protected void setup(AOMChannel ch){
    AOM.trace(AOM.WARNING, null, "AOMTRComponent: mail transfer from " + ch.getRemote() + " is not supported.");
    ch.close();
  }
}
