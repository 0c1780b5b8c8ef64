package vic.jplan.sys;

import java.util.Hashtable;

/**
 * Where each container process of this server stands (1 started); a container that ended has
 * no entry.
 */
final class AOMContainerTracer {

  private static Hashtable points = new Hashtable();

  private AOMContainerTracer(){
  }

  static void setPoint(int no, int point){
    points.put(Integer.valueOf(no), Integer.valueOf(point));
  }

  static void delPoint(int no){
    points.remove(Integer.valueOf(no));
  }

  static int getPoint(int no){
    Integer p = (Integer)points.get(Integer.valueOf(no));
    return (p == null) ? 0 : p.intValue();
  }
}
