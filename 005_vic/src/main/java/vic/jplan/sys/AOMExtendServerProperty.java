/*
 * Holds the named settings a server-side AOM needs at startup, built from an AOMServerProperty and
 * kept as an ordered list of AOMProperty objects found by name. checkDir validates the directory
 * settings and rewrites AOMDir, WorkDir and CLASSPATH into platform-style paths, keeping the raw
 * values in the old fields so resetProperty can put them back. save serializes the object to a
 * file named domain.name in a given directory, and load reads it back; exists and delete use the
 * same file name.
 */
package vic.jplan.sys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jplan.resource.FrRes;

/**
 * サーバとしての起動時のみに使うプロパティ<br>
 * 例えばスタートアップファイルの一部の項目等.
 *
 */
 public class AOMExtendServerProperty implements Serializable{

  static final long serialVersionUID = -3605926245139190134L;

  /**
   * Properties in insertion order; names stay unique because addAOMProperty skips a name already
   * present.
   */
  private Vector AOMPropertyList = new Vector();
  /**
   * Raw, unresolved values of the three path settings, saved before checkDir or update rewrites
   * them and restored by resetProperty.
   */
  private String oldAOMDir = "";
  private String oldWorkDir = "";
  private String oldClassPath = "";

  /**
   * Adds eleven properties. The RootAOM and DomainAOM flags encode the server type: a domain
   * server gets DomainAOM true, a master server gets RootAOM true, and any other type gets both
   * false. AutoFlag and RestartFlag default to true and IOSync to false, while the path and
   * package properties get no value here.
   */
  public AOMExtendServerProperty(AOMServerProperty sp){
    FrRes fr = FrRes.get("sys");

    AOMProperty d = new AOMProperty("AOMDomainName",AOMProperty.String);
    d.setProperty(sp.getDomainName());

    AOMProperty a = new AOMProperty("AOMName",AOMProperty.String);
    a.setProperty(sp.getName());

    AOMProperty mf = new AOMProperty("RootAOM",AOMProperty.Boolean);
    AOMProperty df = new AOMProperty("DomainAOM",AOMProperty.Boolean);
    int type = sp.getServerType();
    if(type == AOMServerProperty.DOMAIN_AOM_SERVER){
      mf.setProperty(false);
      df.setProperty(true);
    }else if(type == AOMServerProperty.MASTER_AOM_SERVER){
      mf.setProperty(true);
      df.setProperty(false);
    }else{
      mf.setProperty(false);
      df.setProperty(false);
    }

    AOMProperty aopkg = new AOMProperty("AOPackageName",AOMProperty.String);
    aopkg.setComment(fr.getValue("CMD_SET_PACKAGE"));

    AOMProperty ios = new AOMProperty("IOSync",AOMProperty.Boolean);
    ios.setComment(fr.getValue("CMD_IOS"));
    ios.setProperty(false);

    AOMProperty aomdir = new AOMProperty("AOMDir",AOMProperty.String);
    aomdir.setComment(fr.getValue("CMD_SET_AOMDIR"));

    AOMProperty stf = new AOMProperty("AutoFlag",AOMProperty.Boolean);
    stf.setProperty(true);
    stf.setComment(fr.getValue("CMD_SET_AUTO"));

    AOMProperty rsf = new AOMProperty("RestartFlag",AOMProperty.Boolean);
    rsf.setProperty(true);
    rsf.setComment(fr.getValue("CMD_SET_RESTART"));

    AOMProperty wkdir = new AOMProperty("WorkDir",AOMProperty.String);
    wkdir.setComment(fr.getValue("CMD_SET_WKDIR"));

    AOMProperty cls = new AOMProperty("CLASSPATH",AOMProperty.String);
    cls.setComment(fr.getValue("CMD_SET_ADD_CLASSPATH"));

    addAOMProperty(d);
    addAOMProperty(a);
    addAOMProperty(mf);
    addAOMProperty(df);

    addAOMProperty(aopkg);
    addAOMProperty(ios);
    addAOMProperty(aomdir);
    addAOMProperty(stf);
    addAOMProperty(rsf);
    addAOMProperty(wkdir);
    addAOMProperty(cls);
  }

  /**
   * Adds prop only if no stored property has the same name, so the first one added wins and later
   * duplicates are dropped without notice.
   */
  public void addAOMProperty(AOMProperty prop){
    String pName = prop.getPropertyName();
    int sz = AOMPropertyList.size();
    for(int i=0;i<sz;i++){
      AOMProperty p = (AOMProperty)AOMPropertyList.elementAt(i);
      if(pName.equals(p.getPropertyName())){
        return;
      }
    }
    AOMPropertyList.addElement(prop);

    // Records the raw value of a path setting as its old value only while the matching old field
    // is null.
    if(oldAOMDir == null && pName.equals("AOMDir")){
      oldAOMDir = prop.getStringValue();
    }else if(oldWorkDir == null && pName.equals("WorkDir")){
      oldWorkDir = prop.getStringValue();
    }else if(oldClassPath == null && pName.equals("CLASSPATH")){
      oldClassPath = prop.getStringValue();
    }
  }

  /**
   * Removes the first stored property whose name matches prop's name, which need not be prop
   * itself; does nothing when no name matches.
   */
  public void removeAOMProperty(AOMProperty prop){
    int sz = AOMPropertyList.size();
    for(int i=0;i<sz;i++){
      AOMProperty p = (AOMProperty)AOMPropertyList.elementAt(i);
      if(prop.getPropertyName().equals(p.getPropertyName())){
        AOMPropertyList.removeElement(p);
        return;
      }
    }
  }

  public void removeAllAOMProperty(){
    AOMPropertyList.removeAllElements();
    AOMPropertyList.trimToSize();
  }

  public AOMProperty getAOMProperty(String PropertyName){
    return Find(PropertyName);
  }

  public AOMProperty[] getAOMProperties(){
    AOMProperty[] aomps = new AOMProperty[AOMPropertyList.size()];
    AOMPropertyList.copyInto(aomps);
    return aomps;
  }

  /**
   * Linear search by exact name that returns null when the name is absent, so callers that use the
   * result directly require the property to exist.
   */
  private AOMProperty Find(String PropertyName){
    int sz = AOMPropertyList.size();
    for(int i=0;i<sz;i++){
      AOMProperty aop = (AOMProperty)AOMPropertyList.elementAt(i);
      if(aop.getPropertyName().equals(PropertyName)){
        return aop;
      }
    }
    return null;
  }

  /**
   * AOMDir must not exist yet, but its parent must be a readable, writable directory; WorkDir must
   * be an existing readable, writable directory. Each value is rewritten as soon as its own checks
   * pass, so a failure on WorkDir leaves AOMDir already rewritten until resetProperty runs.
   */
  protected void checkDir() throws AOMPropertyException{
    String key = null;
    AOMProperty ap = null;
    String path = null;
    File f0 = null;
    File f1 = null;

    /* check AOMDir */
    key = "AOMDir";
    ap = Find(key);
    path = resolveDir(ap.getStringValue());
    f0 = new File(path);
    if(f0.exists()){
      throw new AOMPropertyException(key + "[" + path + "]:directory or file is existed.");
    }

    // A bare relative name such as "aom" has no parent and is rejected here.
    if(f0.getParent() == null){
      throw new AOMPropertyException(key + "[" + path + "]:no parent directory.");
    }
    f1 = new File(f0.getParent());
    if(f1.isDirectory() == false){
      throw new AOMPropertyException(key + "[" + f1.getPath() + "]:not found.");
    }
    if(f1.canRead() == false){
      throw new AOMPropertyException(key + "[" + f1.getPath() + "]:can not read.");
    }
    if(f1.canWrite() == false){
      throw new AOMPropertyException(key + "[" + f1.getPath() + "]:can not write.");
    }
    // The raw AOMDir is kept before being overwritten, both for resetProperty and for the WorkDir
    // comparison below.
    oldAOMDir = ap.getStringValue();
    ap.setProperty(path);

    /* check WorkDir */
    key = "WorkDir";
    ap = Find(key);
    path = resolveDir(ap.getStringValue());
    // When WorkDir is given exactly as AOMDir was, its checks are skipped, since AOMDir was just
    // required not to exist yet.
    if (oldAOMDir.equals(ap.getStringValue()) == false) {
      f0 = new File(path);
      if (f0.isDirectory() == false) {
        throw new AOMPropertyException(key + "[" + f0.getPath() + "]:not found.");
      }
      if (f0.canRead() == false) {
        throw new AOMPropertyException(key + "[" + f0.getPath() +
                                       "]:can not read.");
      }
      if (f0.canWrite() == false) {
        throw new AOMPropertyException(key + "[" + f0.getPath() +
                                       "]:can not write.");
      }
    }
    oldWorkDir = ap.getStringValue();
    ap.setProperty(path);

    /* check CLASSPATH */
    key = "CLASSPATH";
    ap = Find(key);
    String c_path = ap.getStringValue();
    String x_path = resolveClassPath(c_path);
    oldClassPath = c_path;
    ap.setProperty(x_path);
  }

  /**
   * Returns seven entries with their update flag cleared. Six are the stored objects themselves,
   * so clearing the flag changes this instance too; AOMServer is a new property that is not
   * stored.
   */
  protected AOMProperty[] toSYSProperty(){
    AOMProperty[] aps = new AOMProperty[7];
    aps[0] = Find("AOMDomainName");
    aps[0].setUpdateFlag(false);

    aps[1] = Find("AOMName");
    aps[1].setUpdateFlag(false);

    aps[2] = Find("RootAOM");
    aps[2].setUpdateFlag(false);

    aps[3] = Find("DomainAOM");
    aps[3].setUpdateFlag(false);

    aps[4] = new AOMProperty("AOMServer",AOMProperty.String);
    aps[4].setUpdateFlag(false);

    aps[5] = Find("AOPackageName");
    aps[5].setUpdateFlag(false);

    aps[6] = Find("IOSync");
    aps[6].setUpdateFlag(false);

    return aps;
  }

  /**
   * Writes this whole object, including the old values, to dir/domain.name and replaces any
   * existing file; a failure is rethrown after both streams are closed.
   */
  protected void save(String dir) throws Exception{
    String DN = Find("AOMDomainName").getStringValue();
    String AN = Find("AOMName").getStringValue();
    FileOutputStream fos = null;
    ObjectOutputStream oos = null;
    try{
      File f = new File(dir,DN + "." + AN);
      fos = new FileOutputStream(f);
      oos = new ObjectOutputStream(fos);
      oos.writeObject(this);
    }catch(Exception ex){
      throw ex;
    }finally{
      if(oos != null)
        try{oos.close();}catch(Exception e){}
      if(fos != null)
        try{fos.close();}catch(Exception e){}
    }
  }

  protected void deleteEnv(){
    String AD = Find("AOMDir").getStringValue();
    AOM.trace(AOM.INFO,null,"run deleteEnv " + AD);
    removeDir(AD);
  }

  /**
   * Goes depth-first, removing children before the directory itself, because File.delete fails on
   * a non-empty directory. Failed deletions are ignored. listFiles gives null for a plain file or
   * a missing path, which then goes straight to delete.
   */
  private void removeDir(String dir){
    File d = new File(dir);
    File[] l = d.listFiles();
    if(l != null){
      for (int i = 0; i < l.length; i++) {
        File f = l[i];
        if(f.isDirectory()){
          removeDir(f.getPath());
        }else{
          f.delete();
        }
      }
    }
    d.delete();
  }

  protected static void delete(String dir,AOMServerProperty sp){
    String DN = sp.getDomainName();
    String AN = sp.getName();
    new File(dir,DN + "." + AN).delete();
  }

  /**
   * Splits on '/' and rejoins the parts with the platform separator, keeping a leading '/' but
   * dropping empty segments and a trailing '/'. On Windows, "/a//b/" becomes "\a\b". Null and
   * empty input are returned unchanged.
   */
  private String resolveDir(String x){
    if(x == null || x.length() == 0){
      return x;
    }
    StringTokenizer st = new StringTokenizer(x,"/");
    String path = "";
    int len = st.countTokens();
    String SP = System.getProperty("file.separator");
    if(x.charAt(0) == '/'){
      path = SP;
    }
    for(int i=0;i<len;i++){
      if(i != len-1){
        path += st.nextToken() + SP;
      }else{
        path += st.nextToken();
      }
    }
    return path;
  }

  /**
   * Every entry is resolved and preceded by the platform path separator, including the first one,
   * so on Unix "a/b;c" becomes ":a/b:c". Input with no entries, such as "" or ";;", goes through
   * resolveDir as a whole.
   */
  private String resolveClassPath(String x) throws AOMPropertyException{
    StringTokenizer st = new StringTokenizer(x,";");
    if(st.countTokens() == 0){
      return resolveDir(x);
    }
    String[] ss = new String[st.countTokens()];
    for(int i=0;i<ss.length;i++){
      ss[i] = resolveDir(st.nextToken());
    }
    String x_path = "";
    for(int i=0;i<ss.length;i++){
      x_path += System.getProperty("path.separator") + ss[i];
    }
    return x_path;
  }

  /**
   * Copies CLASSPATH, AOMDir, WorkDir, AOPackageName and the three boolean flags from exp. Its
   * path values are raw and are resolved before comparison, and a path's old value takes exp's raw
   * value only when the resolved value differs from the stored one. Names and type flags are not
   * taken from exp.
   */
  protected void update(AOMExtendServerProperty exp) throws AOMPropertyException{
    AOMProperty x = null;
    AOMProperty y = null;
    String p = null;
    x = Find("CLASSPATH");
    y = exp.getAOMProperty("CLASSPATH");
    p = resolveClassPath(y.getStringValue());
    if(x.getStringValue().equals(p) == false){
      oldClassPath = y.getStringValue();
      x.setProperty(p);
    }
    x = Find("AOMDir");
    y = exp.getAOMProperty("AOMDir");
    p = resolveDir(y.getStringValue());
    if(x.getStringValue().equals(p) == false){
      oldAOMDir = y.getStringValue();
      x.setProperty(p);
    }
    x = Find("WorkDir");
    y = exp.getAOMProperty("WorkDir");
    p = resolveDir(y.getStringValue());
    if(x.getStringValue().equals(p) == false){
      oldWorkDir = y.getStringValue();
      x.setProperty(p);
    }
    x = Find("AOPackageName");
    y = exp.getAOMProperty("AOPackageName");
    if(x.getStringValue().equals(y.getStringValue()) == false){
      x.setProperty(y.getStringValue());
    }
    x = Find("IOSync");
    y = exp.getAOMProperty("IOSync");
    if(x.getBooleanValue() != y.getBooleanValue()){
      x.setProperty(y.getBooleanValue());
    }
    x = Find("AutoFlag");
    y = exp.getAOMProperty("AutoFlag");
    if(x.getBooleanValue() != y.getBooleanValue()){
      x.setProperty(y.getBooleanValue());
    }
    x = Find("RestartFlag");
    y = exp.getAOMProperty("RestartFlag");
    if(x.getBooleanValue() != y.getBooleanValue()){
      x.setProperty(y.getBooleanValue());
    }
  }

  protected static boolean exists(String dir,AOMServerProperty sp){
    String DN = sp.getDomainName();
    String AN = sp.getName();
    return new File(dir,DN + "." + AN).exists();
  }

  /**
   * Reads back the object written by save. Any failure, including a missing file, is logged as a
   * warning and yields null.
   */
  protected static AOMExtendServerProperty load(String dir,AOMServerProperty sp){
    String DN = sp.getDomainName();
    String AN = sp.getName();
    FileInputStream fis = null;
    ObjectInputStream ois = null;
    AOMExtendServerProperty exp = null;
    try{
      File f = new File(dir,DN + "." + AN);
      fis = new FileInputStream(f);
      ois = new ObjectInputStream(fis);
      exp = (AOMExtendServerProperty)ois.readObject();
    }catch(Exception ex){
      AOM.trace(AOM.WARNING,ex,"AOMExtendServerProperty:load error.");
      exp = null;
    }finally{
      if(ois != null)
        try{ois.close();}catch(Exception e){}
      if(fis != null)
        try{fis.close();}catch(Exception e){}
    }
    return exp;
  }

  /**
   * RootAOM true gives the no-argument server description. Otherwise, DomainAOM true gives one
   * built from the domain name alone, and both flags false give one built from the domain and
   * server names. An exception yields null. A returned value is set PASSIVE, and its auto-start
   * follows AutoFlag.
   */
  public AOMServerProperty getAOMServerProperty(){
    AOMServerProperty sp = null;
    try{
      AOMProperty ap = Find("RootAOM");
      if(ap.getBooleanValue()){
        sp = new AOMServerProperty();
      }else{
        ap = Find("DomainAOM");
        String domainName = Find("AOMDomainName").getStringValue();
        if(ap.getBooleanValue()){
          sp = new AOMServerProperty(domainName);
        }else{
          sp = new AOMServerProperty(domainName,Find("AOMName").getStringValue());
        }
      }
    }catch(Exception e){
      return null;
    }
    if(sp == null){
      return null;
    }
    sp.setStatus(AOMServerProperty.PASSIVE);
    if(Find("AutoFlag").getBooleanValue()){
      sp.setAutoStart();
    }else{
      sp.removeAutoStart();
    }
    return sp;
  }

  /**
   * Puts back the raw path values saved by checkDir or update, which undoes their resolution.
   */
  protected void resetProperty(){
    AOMProperty ap = null;
    ap = Find("AOMDir");
    ap.setProperty(oldAOMDir);
    ap = Find("WorkDir");
    ap.setProperty(oldWorkDir);
    ap = Find("CLASSPATH");
    ap.setProperty(oldClassPath);
  }
}
