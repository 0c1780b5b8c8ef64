package vic.jplan.sys;

import vic.jplan.apbase.AOBase;
import vic.jplan.apbase.AOMessage;

/**
 * Test AO: at start sends the text of its AO property "Text" through its output gate to the AO
 * named by "SendTo" (D.S.A; "..A" is an AO of the same server). With "Count" it sends "Text 1"
 * to "Text <Count>" instead, one every 500 ms.
 */
public class AOMTestSendAO extends AOBase {

  public void aobInit(){
    try{
      createOutputGate();
      getOutputGate().add("to", new AOName(Sys.getAOProperty("SendTo")), 1);
      if(Sys.getAOProperty("Count") != null){
        final int count = Integer.parseInt(Sys.getAOProperty("Count"));
        final String text = Sys.getAOProperty("Text");
        new Thread(){
          public void run(){
            try{
              for(int i = 1; i <= count; i++){
                getOutputGate().send("to", new AOMessage(text + " " + i));
                Thread.sleep(500);
              }
            }catch(Exception e){
              throw new RuntimeException(e);
            }
          }
        }.start();
        return;
      }
      getOutputGate().send("to", new AOMessage(Sys.getAOProperty("Text")));
      Sys.println("sent " + Sys.getAOProperty("Text"));
    }catch(Exception e){
      throw new RuntimeException(e);
    }
  }

  public void aobRecv(AOMessage msg){
  }

  public void aobPropertiesChanged(vic.jplan.sys.AOMProperty[] ps){
  }

  public void aobStop(){
  }

  public void aobDestroy(){
  }
}
