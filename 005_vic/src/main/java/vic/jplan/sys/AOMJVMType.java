/*
 * Derives a JVM launch option from java.vm.name once at class load: empty for client VMs,
 * "-server" or "-classic" when the name contains that word, and empty otherwise.
 */
package vic.jplan.sys;

/**
 * Cash JVM type at server side.
 */
public class AOMJVMType {

  private static String jvmType = "";

  static{
    String vm = System.getProperty("java.vm.name").toUpperCase();
    if(vm != null){
      if(vm.indexOf("CLIENT") != -1){
        jvmType = "";
      }else if(vm.indexOf("SERVER") != -1){
        jvmType = "-server";
      }else if(vm.indexOf("CLASSIC") != -1){
        jvmType = "-classic";
      }
    }
  }

  public static String getType(){
    return jvmType;
  }

}
