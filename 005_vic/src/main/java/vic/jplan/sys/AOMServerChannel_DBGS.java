/*
 * Serves administrative requests on a service-mode channel, dispatching on the request's method
 * name. Some requests report runtime, thread, trace and transaction state as text. Others forward
 * the request to one or all containers through AOMContainerControl, or change properties, the
 * trace mask or the debug directory. It also pages through a daily trace log: tlist opens
 * AOM.<yyyy-MM-dd>.log under the root directory and positions the reader, and each tnext call
 * returns the next lines. The open reader in tfile is the state shared by these requests, and
 * cleanup closes it when the channel shuts down.
 */
package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import jp.co.elveto.jftx.sky.util.DateTimeObject;

/*
 * JPlan Adapter Object Management Infratructure
 *                           * DEBUG SERVER CHANNEL
 * 
 */
 final class AOMServerChannel_DBGS extends AOMServerChannel{

  private BufferedReader tfile=null;

  public AOMServerChannel_DBGS(){
  }


  /**
   * Each branch returns an object that the base class wraps in an AOMResponse. Any exception,
   * including the one for an unknown method name or a ClassCastException from an unchecked
   * parameter cast, goes back as an error response.
   */
  public Object service(AOMRequest Req) throws Exception{
    String method=Req.getMethod();
    Object para[]=Req.getParameters();
    String CR=System.getProperty("line.separator");

 
    if(method.equals("getInfo")){
       String InfoStr="";
       InfoStr+="[0]ID: "+AOM.DomainName+"."+AOM.AOMName+CR;
       InfoStr+="[1]OS: name "+System.getProperty("os.name")
               +" arch "      +System.getProperty("os.arch")
               +" version "   +System.getProperty("os.version")+CR;
       InfoStr+="[2]CLASSPATH:"+System.getProperty("java.class.path")+CR;
       InfoStr+="[3]ROOT DIR:" +new File(AOM.RootDir).getAbsolutePath()+CR;
       InfoStr+="[4]JDK:"      +System.getProperty("java.version")+CR;
       InfoStr+="   AOM:"      +AOM.Version+CR;
       // t is the total heap and f the part in use (total minus free), both in bytes.
       long t=Runtime.getRuntime().totalMemory();
       long f=t-Runtime.getRuntime().freeMemory();
       InfoStr+="[5]MEMORY:"   +"total "+t+" used "+f+CR;
       InfoStr+="[6]STARTTIME:"+AOMContainer.StartTime+CR;
       InfoStr+="[7]ALL THREAD GROUP(active):"
                              +"total "+AOMContainer.MainThreadGroup.activeGroupCount()+CR;
       InfoStr+="[8]ALL THREAD(active):"
                              +"total "+AOMContainer.MainThreadGroup.activeCount()+CR;
       InfoStr+="[9]TR THREAD GROUP(active):"
                              +"total "+AOMContainer.TRCGroup.activeGroupCount()+CR;
       InfoStr+="[10]TR THREAD(active):"
                              +"total "+AOMContainer.TRCGroup.activeCount()+CR;
       InfoStr+="[11]AO THREAD GROUP(active):"
                              +"total "+AOMContainer.AOThreadGroup.activeGroupCount()+CR;
       InfoStr+="[12]AO THREAD(active):"
                              +"total "+AOMContainer.AOThreadGroup.activeCount()+CR;
       InfoStr+="[13]TRACE MASK: "+Integer.toHexString(AOM.Mask)+CR;
       InfoStr+="[14]TRANSACTION: "
                              +"committed("+AOMTransactionID.commitCount+")"
		              +" aborted("+AOMTransactionID.abortCount+")"
		              +" commit("+AOMContainer.dtlog.inCommitCount()+")"+CR;
       InfoStr+="[15]LOG DATABASE: "+AOMLogDBAccess.dbStatus()+CR;
       InfoStr+="[16]JDB MODE: "+(AOMContainer.debug_mode?"on":"off");
    return InfoStr;

    }else if(method.equals("setTraceMask")){
       // The mask arrives as a hex string. The AND clears the sign bit, so "-1" becomes 7fffffff.
       int mask=Integer.parseInt((String)para[0],16) & 0x7fffffff;
       AOM.setTraceMask(mask);
    return null;

    }else if(method.equals("getTraceMask")){
    return Integer.toHexString(AOM.Mask);

    } else if(method.equals("getVersion")){
    return "AOM Server:"+AOM.DomainName+"."+AOM.AOMName;

    }else if(method.equals("listThreads")){
      // activeCount is only an estimate; enumerate returns how many slots it filled, and that
      // count bounds the loop. Threads that do not fit in the array are left out.
      Thread thds[]=new Thread[AOMContainer.MainThreadGroup.activeCount()];
      int sz=AOMContainer.MainThreadGroup.enumerate(thds);
      String list="";
      for(int i=0; i<sz;i++){
        list+=thds[i].toString()+CR;
        list+="ClassName["+ thds[i].getClass().getName()+"]"+CR;
      }
    return list;

    }else if(method.equals("reloadAOMProperty")){
      SYSProperty sp=AOMContainer.reload();
      AOMContainerControl.reload(sp);
    return null;

    }else if(method.equals("listAO")){
      // A negative container number sends the request to all containers; otherwise it goes only to
      // that one.
      int no=((AOMAOInfo)para[0]).getContainerNo(); 
      Object o;
      if(no<0)
         o=AOMContainerControl.notifyAllContainers(Req);
      else
         o=AOMContainerControl.notifyContainer(Req,no);
    return (AOMAOInfo[])o;

    }else if(method.equals("startAO")){
    return AOMContainerControl.notifyAllContainers(Req);

    }else if(method.equals("stopAO")){
    return AOMContainerControl.notifyAllContainers(Req);

    }else if(method.equals("destroyAO")){
    return AOMContainerControl.notifyAllContainers(Req);

    }else if(method.equals("getAOMProperty")){
    return AOMContainer.aomp;

    }else if(method.equals("setAOMProperty")){
      SYSProperty p=(SYSProperty)para[0];
      AOMContainer.save(p);
      AOMContainerControl.reload(p);
    return null;

    }else if(method.equals("getAOProperty")){
      AOMAOInfo info=(AOMAOInfo)para[0];
      // The target container comes from the ContainerNo property of the named AO.
      int no=getContainerNo(info);
      Object o=AOMContainerControl.notifyContainer(Req,no);
    return (AOProperties)o;

    }else if(method.equals("setAOProperty")){
      AOMAOInfo info=(AOMAOInfo)para[0];
      int no=getContainerNo(info);
      return AOMContainerControl.notifyContainer(Req,no);

    }else if(method.equals("listAOGroups")){
    return AOMContainer.aomp.getAOGroups();

    }else if(method.equals("listAOMContainers")){
      Object o=AOMContainerControl.listAOMContainers();
    return (AOMContainerInfo[])o;

    }else if(method.equals("start")){
      int no=((AOMContainerInfo)para[0]).getContainerNo(); 
      boolean bool=((Boolean)para[1]).booleanValue();
      AOMContainerControl.startContainer(no,bool);
    return null;

    }else if(method.equals("stop")){
      int no=((AOMContainerInfo)para[0]).getContainerNo();
      // Only the second parameter is forwarded, wrapped in a new request, to the one container.
      Object p[]=new Object[1];
      p[0]=para[1];
      AOMRequest r=new AOMRequest(method,p);
      AOMContainerControl.notifyContainer(r,no);
      return null;

    }else if(method.equals("kill")){
      int no=((AOMContainerInfo)para[0]).getContainerNo();
      AOMContainerControl.killContainer(no);
      return null;

    }else if(method.equals("reloadLogDB")){
       AOMLogDBAccess.reloadDB();
    return null;

    }else if(method.equals("gc")){
    return AOMContainer.gc();

    }else if(method.equals("pwds")){
      // Returns empty text when debug mode is off or the directory cannot be listed. Each readable
      // file adds "<name before first dot>: <first line>", and entries are joined by the line
      // separator. For example, "a.b" whose first line is "x" gives "a: x"; files that fail are
      // skipped.
      if(!AOMContainer.debug_mode) return "";
      File dir=new File(AOM.RootDir,"debug");
      String list[]=dir.list();
      if(list==null) return "";
      String out="";
      File x=null;
      String line=null;
      boolean first=true;
      for(int i=0;i<list.length;i++){
          StringTokenizer st=new StringTokenizer(list[i],".");
          x=new File(dir,list[i]);
          try{
            BufferedReader in=new BufferedReader(
                                   new InputStreamReader(
                                      new FileInputStream(x)));
            line=in.readLine();
            in.close();
            if(first){
               out+=st.nextToken()+": "+line;
               first=false;
            }else
               out+=CR+st.nextToken()+": "+line;
          }catch(Exception e){
          }
      }
    return out;

    }else if(method.equals("jdbon")){
      if(!AOMContainer.debug_mode){
        File dir=new File(AOM.RootDir,"debug");
        // A plain file with the directory's name is deleted first, so mkdir can create the
        // directory.
        if(!dir.isDirectory()){
          if(dir.isFile()){
            dir.delete();
            dir.mkdir();
          }else{
            dir.mkdir();
          }
        }
        AOMContainer.debug_mode=true;
      }
    return null;

    }else if(method.equals("jdboff")){
      if(!AOMContainer.debug_mode) return null;
      // The whole directory tree is removed before the flag is cleared.
      deleteDir(new File(AOM.RootDir,"debug"));
      AOMContainer.debug_mode=false;
    return null;

    }else if(method.equals("tlist")){
    return tlist((AOMTraceRequest)para[0]);

    }else if(method.equals("tnext")){
    // Continues from wherever the tfile reader stands.
    return tnext(null);

    }else                         
  throw new Exception("out of services.["+method+"]");
  }


  private int getContainerNo(AOMAOInfo info){
    String aoName=info.getAOName();
    AOProperty aop=AOMContainer.aomp.getAOProperty(aoName);
    AOMProperty aom=aop.getAOMProperty("ContainerNo");
  return aom.getIntValue();
  }


  public void recv(Object o){
  }

  /**
   * Deletes the contents first, because File.delete fails on a non-empty directory.
   */
  private void deleteDir(File d){
     String file[]=d.list();
     if(file==null)
        return;
     File f;
     for(int i=0;i<file.length;i++){
        f=new File(d,file[i]);
        if(f.isDirectory())
           deleteDir(f);
        else
           f.delete();
     }
     d.delete();
  }

  public void cleanup(){
    if(tfile!=null){
      try{tfile.close();}catch(Exception e){}
      tfile=null;
    }
  }


  /**
   * Any earlier reader is closed first. A date is required: it names the log file and, for
   * positions other than "first" and "last", gives the time to seek to. "last" reads to the end
   * and returns an empty array.
   */
  private String[] tlist(AOMTraceRequest req) throws Exception{
    if(tfile!=null){
      try{tfile.close();}catch(Exception e){}
    }
    tfile=null;
    Date date=req.getDate();
    String dsuffix=null,line;    
    if(date!=null){
       SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
       // Both the file name and the seek time are formatted in the zone from
       // DateTimeObject.getDefaultTimeZone.
       sdf.setTimeZone(DateTimeObject.getDefaultTimeZone()); 
       dsuffix=sdf.format(date);
    }else{
       throw new Exception("file not found");
    }

    File f=new File(AOM.RootDir,"AOM."+dsuffix+".log");
    tfile=new BufferedReader(
            new InputStreamReader(
              new FileInputStream(f)));

    if(req.getPos().equals("first")){
       return tnext(null);
    }else if(req.getPos().equals("last")){
       line=null;
       while(true){
         line=tfile.readLine();
         if(line==null)
            break;
       }
       return new String[0];
    }else{
       SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");
       sdf.setTimeZone(DateTimeObject.getDefaultTimeZone()); 
       String time=sdf.format(date);
       line=null;
       while(true){
         line=tfile.readLine();
         if(line==null)
           return new String[0];
         // Lines of 8 characters or fewer cannot hold a time prefix and are skipped. A 9-character
         // prefix is compared with the 8-character time, so "10:15:30 " matches the time 10:15:30,
         // because on equal leading characters the longer string sorts after the shorter.
         if(line.length()<=8) 
              continue;
         if(checkTime(line.substring(0,9),time))
           return tnext(line);
       }
    }
  }

  /**
   * Returns the given line followed by up to 20 more, so at most 21 lines. A read error ends the
   * batch early. If no reader is open, the failed read is caught and null comes back, just as it
   * does when no lines remain.
   */
  private String[] tnext(String l) throws Exception{
     Vector wk=new Vector();
     if(l!=null) wk.addElement(l);
     String line=null;
     try{
       for(int i=0;i<20;i++){ 
         line=tfile.readLine();
         if(line==null) break;
            wk.addElement(line);
       }
     }catch(Exception e){
     } 
     if(wk.size()==0) return null;
     String x[]=new String[wk.size()];
     wk.copyInto(x);
     wk.removeAllElements();
     wk=null;
  return x;
  }


  /**
   * Requires x to be shaped like HH:mm:ss, with the first hour digit 0–2 and the tens of minutes
   * and seconds 0–5. Plain string comparison then works because both values are zero-padded to
   * fixed width: "10:15:31" sorts after "10:15:30".
   */
  private boolean checkTime(String x, String y){
    if(x.charAt(2)!=':' || x.charAt(5)!=':'){
       return false;
    }
    if(  (x.charAt(0)<'0' || x.charAt(0)>'2')
         ||(x.charAt(1)<'0' || x.charAt(1)>'9')
         ||(x.charAt(3)<'0' || x.charAt(3)>'5')
         ||(x.charAt(4)<'0' || x.charAt(4)>'9')
         ||(x.charAt(6)<'0' || x.charAt(6)>'5')
         ||(x.charAt(7)<'0' || x.charAt(7)>'9')
      ){
      return false;
    }
    if(x.compareTo(y)>0)
       return true;
  return false;
  } 

}
