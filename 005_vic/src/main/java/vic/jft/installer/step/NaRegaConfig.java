/*
 * Rebuilds the MA's ServerInfo.ser and AgentInfo.ser from the server definitions the NA keeps on
 * disk. exec finds the definition directory through NA/AGENT.def, deserializes each file in it,
 * and sorts the servers into one master, domain servers and normal servers. These are registered
 * in that order into root, because a domain needs the root and a normal server needs its domain.
 * All of them are tied to one agent on the NA port. Both files are written through a .wk file that
 * replaces the old one only after a clean write.
 */
package vic.jft.installer.step;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;
import java.util.Vector;

import vic.jft.installer.InstallProperties;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.sys.AOMAgentProperty;
import vic.jplan.sys.AOMDomainProperty;
import vic.jplan.sys.AOMExtendServerProperty;
import vic.jplan.sys.AOMRootProperty;
import vic.jplan.sys.AOMServerProperty;

public class NaRegaConfig extends AbstractOptionConfig
{
  private String ma_home = null;
  private String na_home = null;
  private int na_port;
  /**
   * Created from the master and filled with domains and their normal servers; save serializes it.
   */
  public AOMRootProperty root = null;
  /**
   * Set at the end of exec to a list holding the single agent; saveAgent serializes it.
   */
  private Vector AgentList = null;

  public NaRegaConfig(InstallProperties ipro, JftPropertiesFile jpf)
  {
    super("rega", ipro, jpf );
    ma_home = jpf.get("vic.aom.dir.ma").toString();
    na_home = jpf.get("vic.aom.dir.na").toString();
    // The NA port must be a decimal string; otherwise parseInt throws and construction fails.
    na_port = Integer.parseInt((String)jpf.get("vic.aom.na.port"));
  }

  public void exec()
  {
    System.out.println("  Rega NormalAgent...");
    File defDir = getAgentDefDir();
    // The reason for a null directory has already been logged, so exec stops without writing
    // anything.
    if(defDir == null) return;
    AOMAgentProperty agtp = new AOMAgentProperty(null,na_port);
    AOMServerProperty master = null;
    Vector domainList = new Vector();
    Vector normalList = new Vector();

    String list[] = defDir.list();
    for(int i=0; i<list.length; i++ ){
      File serFile = new File(defDir, list[i]);
      // Subdirectories are skipped. Any other file that does not deserialize as
      // AOMExtendServerProperty is logged and skipped.
      if(serFile.isDirectory()) continue;
      ObjectInputStream ois = null;
      FileInputStream fis = null;
      try{
        fis = new FileInputStream(serFile);
        ois = new ObjectInputStream(fis);
        AOMExtendServerProperty exp = (AOMExtendServerProperty)ois.readObject();
        AOMServerProperty spp = exp.getAOMServerProperty();
        spp.setExtendServerProperty(exp);
        int type = spp.getServerType();
        if( type == AOMServerProperty.MASTER_AOM_SERVER ){
          // A second master aborts the whole run before anything is registered or saved.
          if(master != null) { log("more than one MasterAOM is defined."); return; }
          master = spp;
        }
        else if( type == AOMServerProperty.DOMAIN_AOM_SERVER )
          domainList.addElement(spp);
        else
          normalList.addElement(spp);
      }
      catch(Exception ex){ log(list[i]+":Load failed.", ex); }
      finally {
        if(ois != null) try{ ois.close();}catch(Exception e){}
        if(fis != null) try{ fis.close();}catch(Exception e){}
      }
    }

    if(master == null) { log("MasterAOM does not found."); return; }
    AOMServerProperty msps = master.getExtendServerProperty().getAOMServerProperty();
    msps.setAOMAgent(agtp);
    try{
      // The master goes first because regAOMServer creates root from it. If that fails, nothing
      // later can register, so exec returns.
      regAOMServer(msps);
    }
    catch(Exception ex){ log(ex.toString()); return; }

    for( int i=0; i<domainList.size(); i++ ){
      AOMServerProperty domain = (AOMServerProperty)domainList.elementAt(i);
      AOMServerProperty sps = domain.getExtendServerProperty().getAOMServerProperty();
      sps.setAOMAgent(agtp);
      try{
        // A domain that is rejected, such as a second one with the same domain name, is logged and
        // the rest still register.
        regAOMServer(sps);
      }
      catch(Exception ex){ log(ex.toString()); }
    }

    for( int j=0; j<normalList.size(); j++ ){
      AOMServerProperty normal = (AOMServerProperty)normalList.elementAt(j);
      AOMServerProperty sps = normal.getExtendServerProperty().getAOMServerProperty();
      sps.setAOMAgent(agtp);
      try{
        regAOMServer(sps);
      }
      catch(Exception ex){ log(ex.toString()); }
    }
    // Only the one agent built above is recorded. AgentInfo.ser is written before ServerInfo.ser.
    AgentList = new Vector();
    AgentList.addElement(agtp);
    saveAgent();
    save();
  }

  private File getAgentDefDir()
  {
    File naHomeDir = new File(na_home);
    if(!naHomeDir.isDirectory()) {log("NA home is not directory.");return null;}
    File f = new File(naHomeDir, "AGENT.def");
    if(!f.exists()) {log("NA/AGENT.def does not found."); return null;}
    Properties agprop = new Properties();
    FileInputStream fis = null;
    try{
      agprop.load( fis = new FileInputStream(f) );
    }catch(Exception ex){ log("NA/AGENT.def load failed.",ex); return null;}
    finally{
      if(fis != null)try{ fis.close(); }catch(Exception e){}
    }
    // An absent or empty AOMServerDefineDirectory value, or one that names no directory, yields
    // null.
    String def_dir = agprop.getProperty("AOMServerDefineDirectory");
    if(def_dir == null || def_dir.length() == 0) {
      log("AOMServerDefineDirectory is not set in Agent.def.");
      return null;
    }
    File defDir = new File( def_dir );
    if( !defDir.isDirectory() ) { log(def_dir+" is not AOMDEF directory."); return null;}
    return defDir;
  }

  private void regAOMServer( AOMServerProperty serp ) throws Exception
  {
    int type = serp.getServerType();
    if( type == AOMServerProperty.MASTER_AOM_SERVER ){
      // A master replaces any previous root, so registration must begin with it.
      root = new AOMRootProperty(serp);
    }
    else{
      if( root == null ) throw new Exception("MasterAOM does not found.");
      // Domains are matched by domain name and normal servers by name within their domain. A
      // duplicate of either kind throws rather than overwriting.
      AOMDomainProperty dp = root.getDomainProperty( serp.getDomainName() );
      if( type == AOMServerProperty.DOMAIN_AOM_SERVER ){
        if(dp != null) throw new Exception("DomainAOM has been existed.");
        root.addDomainProperty( serp );
      }
      else if( type == AOMServerProperty.NORMAL_AOM_SERVER ){
        if( dp == null ) throw new Exception("DomainAOM does not found.");
        AOMServerProperty sp = dp.getAOMServerProperty(serp.getName());
        if(sp != null) throw new Exception("NormalAOM has been existed.");
        dp.addAOMServerProperty( serp );
      }
    }
  }

  private void save()
  {
    File wkf = new File(ma_home, "ServerInfo.ser.wk");
    File f = new File(ma_home, "ServerInfo.ser");

    ObjectOutputStream oos = null;
    FileOutputStream fos = null;

    boolean isOK = true;
    try{
      fos = new FileOutputStream(wkf);
      oos = new ObjectOutputStream(fos);
      oos.writeObject(root);
      // The data is forced to disk before the swap, so the renamed file holds the whole object.
      fos.getFD().sync();
    }catch(Exception ex){
      isOK=false; log("ServerInfo.ser write error.", ex);
    }
    finally{
      if(oos != null) try{ oos.close(); }catch(Exception ex){}
      if(fos != null) try{ fos.close(); }catch(Exception ex){}
    }
    // After a write error the .wk file remains and the existing ServerInfo.ser is left as it was.
    // A failed delete or rename is only logged.
    if(isOK){
      if(f.exists()) { if(!f.delete()) log("ServerInfo.ser delete error."); }
      if(!wkf.renameTo(f)) log("ServerInfo.ser rename error.");
    }
  }

  /**
   * Writes AgentList the same way save writes root: to AgentInfo.ser.wk, synced, then renamed over
   * AgentInfo.ser.
   */
  private void saveAgent()
  {
    File f = new File(ma_home, "AgentInfo.ser");
    File wkf = new File(ma_home, "AgentInfo.ser.wk");

    boolean isOK = true;
    FileOutputStream fos = null;
    ObjectOutputStream oos = null;

    try{
      fos = new FileOutputStream(wkf);
      oos = new ObjectOutputStream(fos);
      oos.writeObject(AgentList);
      fos.getFD().sync();
    }catch(Exception ex){
      isOK = false;
      log("AgentInfo.ser write error.",ex);
    }
    finally{
      if(oos != null) try{ oos.close(); }catch(Exception ex){}
      if(fos != null) try{ fos.close(); }catch(Exception ex){}
    }
    if(isOK){
      if(f.exists()) { if(!f.delete()) log("AgentInfo.ser delete error."); }
      if(!wkf.renameTo(f)) log("AgentInfo.ser rename error.");
    }
  }
}
