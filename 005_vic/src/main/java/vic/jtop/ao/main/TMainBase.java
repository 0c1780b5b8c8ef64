/*
 * Forwards transaction control (begin, commit, rollback) and logging calls to the TAOBase given to
 * the constructor, recasting the object from getAO() on each call, which lets subclasses call them
 * as their own methods.
 */
package vic.jtop.ao.main;

import vic.jplan.apbase.AOMainBase;
import vic.jtop.ao.TAOBase;

public class TMainBase extends AOMainBase {
  public TMainBase(TAOBase ao) {
    super(ao);
  }
  
  protected void destroyAO(Exception e) {
    (( TAOBase )getAO()).destroyAO(e);
  }
  
  protected void begin() {
    (( TAOBase )getAO()).begin();
  }
  
  protected void commit() {
    (( TAOBase )getAO()).commit();
  }
  
  protected void rollback(){
    (( TAOBase )getAO()).rollback();
  }
  
  protected void rollback(int lv){
    (( TAOBase )getAO()).rollback(lv);
  }
  
  protected void writeDLog(String msgID, String hint,Exception ex){
    (( TAOBase )getAO()).writeDLog( msgID ,hint ,ex);
  }
  
  protected void writeULog(String msgID, String hint,Exception ex){
    (( TAOBase )getAO()).writeULog( msgID ,hint ,ex);
  }
}
