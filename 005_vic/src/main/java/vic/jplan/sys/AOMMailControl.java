package vic.jplan.sys;

import java.io.File;
import java.util.Hashtable;

/**
 * The mail folders of the AOs of this container (below MCDir, one per AO name).
 */
public class AOMMailControl {

  public static String MCDir = null;

  private Hashtable folders = new Hashtable();

  protected AOMMailControl(){
  }

  /** makes a folder for each AO the container runs */
  protected void check(AOProperty[] aos){
    if(aos == null) return;
    for(int i = 0; i < aos.length; i++){
      String n = aos[i].getProperty("AOName");
      if(n != null && folders.get(n) == null){
        folders.put(n, new AOMMailFolder(n, new File(MCDir, n).getPath()));
      }
    }
  }

  public AOMMailFolder getFolder(String name){
    return (AOMMailFolder)folders.get(name);
  }

  /**
   * Puts mail in the folder of the AO named (local part of an AO name); returns -1 if no AO of
   * this container has that name.
   */
  public static int sendMail(AOName to, Object mail){
    if(AOMContainer.mc == null) return -1;
    AOMMailFolder f = AOMContainer.mc.getFolder(to.getLocalName());
    if(f == null){
      AOM.trace(AOM.WARNING, null, "AOMMailControl: no folder for " + to);
      return -1;
    }
    f.put(mail);
    return 0;
  }

  /** the next mail of the calling AO, or null */
  public static Object receiveMail(){
    AORuntime rt = Sys.getAORuntime();
    if(rt == null || rt.mf == null) return null;
    return rt.mf.get();
  }
}
