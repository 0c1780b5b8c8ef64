package vic.jplan.sys;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Vector;

/**
 * The mail box of one AO of this container. Mail put here is kept until the AO takes it; the
 * AO is told of new mail through an AOMMailEvent on its callback thread.
 */
public class AOMMailFolder {

  private String name;
  private String baseDir;
  private Vector mails = new Vector();
  private Vector headers = new Vector();
  private AORuntime rt = null;

  protected AOMMailFolder(String name, String baseDir){
    this.name = name;
    this.baseDir = baseDir;
    new File(baseDir).mkdirs();
  }

  public String getName(){
    return name;
  }

  public String getBaseDir(){
    return baseDir;
  }

  /** the AO that reads this folder, null while none does */
  protected void setAORuntime(AORuntime rt){
    this.rt = rt;
    if(rt != null && size() > 0){
      notifyAO();
    }
  }

  public synchronized int size(){
    return mails.size();
  }

  public void put(Object mail, AOMMailHeader mh){
    synchronized(this){
      mails.addElement(mail);
      headers.addElement(mh);
    }
    notifyAO();
  }

  /** a mail that came by transfer: the file mh in the folder's directory is read and put here */
  protected void regMail(AOMMailHeader mh) throws Exception{
    File f = new File(baseDir, mh.toString());
    ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
    Object mail;
    try{
      mail = in.readObject();
    }finally{
      in.close();
    }
    f.delete();
    put(mail, mh);
  }

  /** the oldest mail, or null when the folder is empty */
  public synchronized Object get(){
    if(mails.isEmpty()){
      return null;
    }
    Object o = mails.firstElement();
    mails.removeElementAt(0);
    headers.removeElementAt(0);
    return o;
  }

  /** the headers of the mails waiting here, oldest first */
  public synchronized AOMMailHeader[] list(){
    AOMMailHeader[] x = new AOMMailHeader[headers.size()];
    headers.copyInto(x);
    return x;
  }

  private void notifyAO(){
    AORuntime r = rt;
    if(r == null || r.aomao == null || r.aomao.ao == null){
      return;
    }
    try{
      Sys.callRequestion(r, new CallRequest(r.aomao.ao, "aoRecv", new Object[]{new AOMMailEvent(name)}));
    }catch(NoSuchMethodException e){
      AOM.trace(AOM.WARNING, e, "AOMMailFolder: " + name + " has no aoRecv.");
    }
  }
}
