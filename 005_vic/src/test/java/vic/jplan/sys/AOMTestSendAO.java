package vic.jplan.sys;

import vic.jplan.apbase.AOBase;
import vic.jplan.apbase.AOMessage;

/**
 * Test AO: at start sends the text of its AO property "Text" through its output gate to the AO
 * named by "SendTo" (D.S.A; "..A" is an AO of the same server).
 */
public class AOMTestSendAO extends AOBase {

  public void aobInit(){
    try{
      createOutputGate();
      getOutputGate().add("to", new AOName(Sys.getAOProperty("SendTo")), 1);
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
