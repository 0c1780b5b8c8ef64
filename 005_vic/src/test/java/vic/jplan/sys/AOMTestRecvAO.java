package vic.jplan.sys;

import java.io.FileOutputStream;

import vic.jplan.apbase.AOBase;
import vic.jplan.apbase.AOMessage;

/**
 * Test AO: writes the body of each message it receives to the file named by its AO property
 * "OutFile".
 */
public class AOMTestRecvAO extends AOBase {

  public void aobInit(){
  }

  public void aobRecv(AOMessage msg){
    try{
      FileOutputStream out = new FileOutputStream(Sys.getAOProperty("OutFile"), true);
      out.write((msg.getBody() + "\n").getBytes("UTF-8"));
      out.close();
    }catch(Exception e){
      throw new RuntimeException(e);
    }
  }

  public void aobPropertiesChanged(vic.jplan.sys.AOMProperty[] ps){
  }

  public void aobStop(){
  }

  public void aobDestroy(){
  }
}
