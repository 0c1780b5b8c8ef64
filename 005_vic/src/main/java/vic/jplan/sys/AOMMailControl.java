package vic.jplan.sys;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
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
   * Puts mail in the folder of the AO named, or hands it to the transfer when the AO runs in
   * another process; returns -1 if it can not be sent.
   */
  public static int sendMail(AOName to, Object mail){
    if(AOMContainer.mc == null) return -1;
    AOMMailFolder f = AOMContainer.mc.getFolder(to.getLocalName());
    if(f == null || !to.getDomainName().equals(AOM.DomainName) || !to.getAOMName().equals(AOM.AOMName)){
      return transfer(to, mail);
    }
    f.put(mail, new AOMMailHeader(new AOMTRHeader(to)));
    return 0;
  }

  /** mail for an AO of another process is stored as a file and handed to the transfer */
  private static int transfer(AOName to, Object mail){
    try{
      AOMTRHeader tr = new AOMTRHeader(to);
      String dir = AOMContainer.tc.getStoreDir(to);
      ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, tr.toString())));
      try{
        out.writeObject(mail);
      }finally{
        out.close();
      }
      AOMContainer.tc.addTransferMail(dir, tr);
      return 0;
    }catch(Exception e){
      AOM.trace(AOM.WARNING, e, "AOMMailControl: can not send mail to " + to);
      return -1;
    }
  }

  /** the next mail of the calling AO, or null */
  public static Object receiveMail(){
    AORuntime rt = Sys.getAORuntime();
    if(rt == null || rt.mf == null) return null;
    return rt.mf.get();
  }
}
