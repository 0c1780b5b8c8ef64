package vic.jplan.sys;

/**
 * The containers of a plain AOM server (ContainerNo 1..n of AOM.def).
 */
final class AOMContainerControl {

  private static SYSProperty aomp = null;

  protected static void load(SYSProperty p){
    aomp = p;
  }

  protected static void stopAllContainers(){
  }
}
