package vic.jplan.apbase;

import vic.jplan.db.DBConnection;
import vic.jplan.sys.AOMProperty;

/**
 * Base of the classes that do the work of an AO; they reach their AO through getAO() or the
 * field ao, and its gates, DB connection, properties and logs through the calls below.
 */
public class AOMainBase {

  protected AOBase ao;

  public AOMainBase(AOBase ao){
    this.ao = ao;
  }

  public AOBase getAO(){
    return ao;
  }

  public DBConnection getDBConnection(){
    return ao.getDBConnection();
  }

  public InputGate getInputGate(){
    return ao.getInputGate();
  }

  public OutputGate getOutputGate(){
    return ao.getOutputGate();
  }

  public AOMProperty getAOMProperty(String type, String name){
    return ao.getAOMProperty(type, name);
  }

  public String getStringAOMProperty(String type, String name){
    return ao.getStringAOMProperty(type, name);
  }

  public Integer getNumberAOMProperty(String type, String name){
    return ao.getNumberAOMProperty(type, name);
  }

  public Boolean getBooleanAOMProperty(String type, String name){
    return ao.getBooleanAOMProperty(type, name);
  }

  public void writeULog(String code, Object msg){
    ao.writeULog(code, msg);
  }

  /** written only while the AO's DebugLog is on */
  public void writeDLog(String code, Object msg){
    ao.writeDLog(code, msg);
  }
}
