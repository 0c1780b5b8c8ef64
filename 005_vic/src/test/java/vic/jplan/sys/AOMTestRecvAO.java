package vic.jplan.sys;

import java.io.FileOutputStream;

import vic.jplan.apbase.AOBase;
import vic.jplan.apbase.AOMessage;
import vic.jplan.queue.QueueMessage;
import vic.jplan.queue.RmiURL;
import vic.jplan.queue.ServerListener;
import vic.jplan.queue.ServerQueue;

/**
 * Test AO: writes the body of each message it receives to the file named by its AO property
 * "OutFile" and as an AOM log record (code T001). With "QueueUrl" it also serves that RMI queue
 * and answers a Text with its AO name; with "DBQueue" it also receives from that DB queue.
 */
public class AOMTestRecvAO extends AOBase implements ServerListener {

  public static class Text extends QueueMessage {
    private static final long serialVersionUID = 1L;
    public String text;
  }

  private ServerQueue queue = null;

  public void aobInit(){
    try{
      if(Sys.getAOProperty("DBQueue") != null) getInputGate().add("in", Sys.getAOProperty("DBQueue"));
    }catch(Exception e){
      throw new RuntimeException(e);
    }
    if(Sys.getAOProperty("QueueUrl") == null) return;
    try{
      queue = new ServerQueue(new RmiURL("rmi://" + Sys.getAOProperty("QueueUrl")), this);
      queue.open();
    }catch(Exception e){
      throw new RuntimeException(e);
    }
  }

  public QueueMessage receiveMessage(QueueMessage cm){
    ((Text)cm).text = Sys.getAOName().getLocalName();
    return cm;
  }

  public void aobRecv(AOMessage msg){
    try{
      FileOutputStream out = new FileOutputStream(Sys.getAOProperty("OutFile"), true);
      out.write((msg.getBody() + "\n").getBytes("UTF-8"));
      out.close();
    }catch(Exception e){
      throw new RuntimeException(e);
    }
    Sys.writeLog("T001", msg.getBody().toString());
  }

  public void aobPropertiesChanged(vic.jplan.sys.AOMProperty[] ps){
  }

  public void aobStop(){
  }

  public void aobDestroy(){
    try{
      if(queue != null) queue.close();
    }catch(Exception e){
    }
  }
}
