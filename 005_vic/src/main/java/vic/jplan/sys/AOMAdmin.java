/*
 * Runs a console administration tool for agents and servers. main picks a mode from the first
 * argument and does one of three things: sends a one-shot stop or shutdown request, dumps saved
 * definition files, or opens an interactive loop. That loop reads commands through getCmd and
 * forwards them as named calls over AOMChannel. There are three consoles: one bound to a normal
 * agent, one that edits local server definitions and registers them with a master agent, and one
 * that drives the master agent. Remote work first tries the normal port and falls back to the
 * mirror port, which switches a console to its reduced standby command set.
 */
package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jplan.resource.FrRes;

/**
*  AOM连接工具
*
*  管理aom的管理工具
*/
public class AOMAdmin {

 /**
  * Source for getWaitTimer's random pause length, shared by every wait command typed in one
  * console.
  */
 private Random rd = new Random();
 /**
  * Exclusive upper bound in seconds for a random wait; getWaitTimer reduces with % so results fall
  * in 0 to 29.
  */
 private static final int maxWaitTimer = 30;

 /**
  * Help lines for the full agent console. Element 0 is the banner printed on entry, and the help
  * command prints the whole array. Text is looked up in FrRes when the object is built.
  */
 String helpinfo[] = {
  FrRes.getValue("sys","HLP_AOM_TITLE"),
  "  addAOMServer/add       - "+FrRes.getValue("sys","HLP_AOM_ADD"),
  "  removeAOMServer/rm     - "+FrRes.getValue("sys","HLP_AOM_RM"),
  "  updateAOMServer/upd    - "+FrRes.getValue("sys","HLP_AOM_UPD"),
  "  listAOMServers/list    - "+FrRes.getValue("sys","HLP_AOM_LIST"),
  "  startAOMServer/start   - "+FrRes.getValue("sys","HLP_AOM_STRT"),
  "  stopAOMServer/stop     - "+FrRes.getValue("sys","HLP_AOM_STOP"),
  "  killAOMServer/kill     - "+FrRes.getValue("sys","HLP_AOM_KILL"),
  "  listAOMAgents/lista    - "+FrRes.getValue("sys","HLP_AGNT_LIST"),
  "  stopAOMAgent/stopa     - "+FrRes.getValue("sys","HLP_AGNT_STOP"),
  "  getAOMAgentInfo/info   - "+FrRes.getValue("sys","HLP_AGNT_INFO"),
  "  nagc                   - "+FrRes.getValue("sys","HLP_AGNT_NGC"),
  "  getMAInfo/minfo        - "+FrRes.getValue("sys","HLP_AGNT_MINFO"),
  "  magc                   - "+FrRes.getValue("sys","HLP_AGNT_MGC"),
  "  wait                   - "+FrRes.getValue("sys","HLP_CMD_WIT1"),
  "                           "+FrRes.getValue("sys","HLP_CMD_WIT2"),
  "  na_move                - "+FrRes.getValue("sys","HLP_NA_MOVE"),
  "  ma_move                - "+FrRes.getValue("sys","HLP_MA_MOVE"),
  "  quit/q                 - "+FrRes.getValue("sys","HLP_QUIT"),
  "  help                   - "+FrRes.getValue("sys","HLP_HELP")
 };

 /**
  * Help for the reduced console used when only the agent's info port answered; its loop accepts
  * exactly the commands listed here.
  */
 String helpinfo_s[] = {
  FrRes.getValue("sys","HLP_AOM_TITLE_STAN"),
  "  info                   - "+FrRes.getValue("sys","HLP_AGNT_INFO"),
  "  quit/q                 - "+FrRes.getValue("sys","HLP_QUIT"),
  "  help                   - "+FrRes.getValue("sys","HLP_HELP")
 };

 /**
  * Dispatches the one-shot modes that main passes through by flag; an unmatched flag does nothing
  * and returns. The shutdown and stop paths end the process themselves, while the dump paths
  * return to main, which then exits.
  */
 public AOMAdmin(String cmd,BufferedReader in){
  if(cmd.equals("-na_shutdown")){na_shutdown_cmd("shutdown");}
  else if(cmd.equals("-na_stop")){na_shutdown_cmd("stopL");}
  else if(cmd.equals("-na_dump")){na_dump_cmd(in);}
  else if(cmd.equals("-ma_dump")){ma_dump_cmd(in);}
 } 

 /**
  * Prints every server definition under the directory named in AGENT.def, one framed block per
  * server, without contacting the master agent.
  */
 private void na_dump_cmd(BufferedReader in){
  File dir = null;
  String path = null;
  // Re-prompts until the input is an existing directory whose AGENT.def loads. false keeps
  // loadAgentDef from opening a master channel, but it still sets def_dir, which loadAOMServers
  // reads next; missing required keys make loadAgentDef exit the process.
  do{
   path = getCmd(in,FrRes.getValue("sys","CMD_NOMAL_DIR"));
   path = resolveDir(path);
   dir = new File(path);
  }while(!dir.isDirectory()||(loadAgentDef(dir,false)<0));
  AOMServerProperty[] serp = loadAOMServers();
  for(int i=0;i<serp.length;i++){
   int vlen=0;
   String Header =	FrRes.getValue("sys","HEDER_AOM")+serp[i].getServerName();
   vlen = calcStringLength(Header); 
   // Pads an odd display width with one space so the framed header is always even. Example: width
   // 5 becomes a bar, 5 columns, a space and a bar, 8 in total; width 4 becomes 6.
   if(vlen%2!= 0)
    Header = "|"+Header+" |"; 
   else
    Header = "|"+Header+"|";
   // The border is as wide as the framed header. For "|abc |" that gives "+----+".
   String b = border(calcStringLength(Header));
   System.out.println(b);
   System.out.println(Header);
   System.out.println(b);
   AOMExtendServerProperty exp = serp[i].getExtendServerProperty();
   // The extended property object is reset before its list is read, the same order the edit
   // routines follow before showing or changing properties.
   exp.resetProperty();
   AOMProperty[] x = exp.getAOMProperties();
   for(int j=0;j<x.length;j++){
    System.out.println(x[j]);
   }
   // Pauses between servers but not after the last; answering q at the pause exits, any other line
   // continues.
   if(i!=(serp.length-1)){
    pause(in,FrRes.getValue("sys","QUES_CONTINUE"));
   }
  }
 }
 
 /**
  * Dumps the agent and server snapshots stored as AgentInfo.ser and ServerInfo.ser in a chosen
  * directory. Only the directory's existence is checked; a missing AgentInfo.ser yields an empty
  * agent list, not an error.
  */
 private void ma_dump_cmd(BufferedReader in){
  File dir = null;
  String path = null;
  do{
   path = getCmd(in,FrRes.getValue("sys","OUT_MA_DIR"));
   path = resolveDir(path);
   dir = new File(path);
  }while(!dir.isDirectory());
  String Header = null;
  Vector ags = loadAOMAgent(dir);
  int sz = ags.size();
  for(int i=0;i<sz;i++){
   AOMAgentProperty ap = (AOMAgentProperty)ags.elementAt(i);
   Header = FrRes.getValue("sys","HEDER_AOM_NORMAL")+ap;
   int vlen = 0;
   vlen = calcStringLength(Header);
   if(vlen%2!= 0)
    Header = "|"+Header+" |"; 
   else
    Header = "|"+Header+"|";
   String b = border(calcStringLength(Header));
   System.out.println(b);
   System.out.println(Header);
   System.out.println(b);
   // ap is reused for the partner agent, so after this line it no longer names the agent shown in
   // the header.
   ap = findMirror(ags,ap);
   if(ap != null){
    System.out.println("mirror="+ap);
   }
   if(i!=(sz-1)){
    pause(in,FrRes.getValue("sys","QUES_CONTINUE"));
   }
  }
  // ServerInfo.ser is optional: a null root skips the server section, and the pause before it
  // appears only when the file exists.
  AOMRootProperty root = loadAOMServer(dir);
  if(root != null){
   pause(in,FrRes.getValue("sys","QUES_AOMSERVER"));
   AOMServerProperty[] serp = root.getAOMServerProperties(); 
   for(int i=0;i<serp.length;i++){
    System.out.println(serp[i]);
   }
  }
 }
 
 private AOMAgentProperty findMirror(Vector ags,AOMAgentProperty ap){
  if(ap == null||ap.getMirrorRemote() == null)return null;
  AOMAgentProperty x = null;
  String l_addr = null;
  String r_addr = ap.getMirrorRemote().getHostAddress();
  int sz = ags.size();
  for(int i=0;i<sz;i++){
   x = (AOMAgentProperty)ags.elementAt(i);
   if(x.getMirrorLocal()!=null){
    l_addr = x.getMirrorLocal().getHostAddress();
    if(l_addr.equals(r_addr)){
     return x;
    }
   }
  }
  return null;
 }

 /**
  * Reads one serialized AOMRootProperty from ServerInfo.ser. Returns null only when the file is
  * absent; any read or cast failure prints a message and exits with code 9.
  */
 private AOMRootProperty loadAOMServer(File dir){
  AOMRootProperty root = null;
  File f = new File(dir,"ServerInfo.ser");
  if(!f.isFile()){return null;}
  ObjectInputStream oin = null;
  try{
   oin = new ObjectInputStream(new FileInputStream(f));
   root = (AOMRootProperty)oin.readObject();
  }catch(Exception e){
   System.out.println("ServerInfo.ser read error.");
   System.exit(9);
  }
  try{oin.close();}catch(Exception e){}
  return root;

 }
 /**
  * Reads the serialized Vector of agent properties from AgentInfo.ser. An absent file gives an
  * empty Vector, and a read or cast failure exits with code 9; callers cast the elements to
  * AOMAgentProperty.
  */
 private Vector loadAOMAgent(File dir){
  File f = new File(dir,"AgentInfo.ser");
  Vector AgentList = null;
  if(!f.isFile()){
   AgentList = new Vector();
   return AgentList;
  }
  ObjectInputStream oin = null;
  try{
   oin = new ObjectInputStream(new FileInputStream(f));
   AgentList = ((Vector)oin.readObject());
  }catch(Exception e){
   System.out.println("AgentInfo.ser read error.");
   System.exit(9);
  }
  try{
   oin.close();
  }catch(Exception e){}
  return AgentList;
 }

 /**
  * Sends cmd ('shutdown' or 'stopL') to the agent on this host. It first uses an N_AGENT channel
  * on the normal agent port; if anything there throws, it retries over an N_INFO channel on the
  * mirror port. The process exits 0 if either call returns and 9 if both fail.
  */
 private void na_shutdown_cmd(String cmd){
  InetAddress addr = null;
  AOMChannel ch = null;
  AOMInetAddress a_addr = null;
  boolean inStandyBy = false;
  int exit_cd = 9;
  try{
   addr = AOMInetAddress.getLocalHost();
   a_addr = new AOMInetAddress(addr,AOM.AOM_NORMAL_AGENT_PORT);
   ch = new AOMChannel(a_addr,"N_AGENT");
   ch.call(cmd,null);
   exit_cd=0;
  }catch(Exception e){
   inStandyBy = true;
  }
  if(inStandyBy){
   try{
    addr = AOMInetAddress.getLocalHost();
    a_addr = new AOMInetAddress(addr,AOM.AOM_NORMAL_AGENT_MIRROR_PORT);
    ch = new AOMChannel(a_addr,"N_INFO");
    ch.call(cmd,null);
    exit_cd=0;
   }catch(Exception e){}
  }
  System.exit(exit_cd);
 }

 /**
  * Stops the master agent on this host with the same two-step pattern as na_shutdown_cmd. It sends
  * 'stop' over M_AGENT on the master port, then over M_INFO on the master mirror port if the first
  * attempt throws. Exits 0 on success and 9 if both attempts fail.
  */
 public AOMAdmin(boolean ma){
  InetAddress addr = null;
  AOMChannel ch = null;
  AOMInetAddress a_addr = null;
  boolean inStandyBy = false;
  int exit_cd = 9;
  try{
   addr = AOMInetAddress.getLocalHost();
   a_addr = new AOMInetAddress(addr,AOM.AOM_MASTER_AGENT_PORT);
   ch = new AOMChannel(a_addr,"M_AGENT");
   ch.call("stop",null);
   exit_cd=0;
  }catch(Exception e){
   inStandyBy = true;
  }
  if(inStandyBy){
   try{
    addr = AOMInetAddress.getLocalHost();
    a_addr = new AOMInetAddress(addr,AOM.AOM_MASTER_AGENT_MIRROR_PORT);
    ch = new AOMChannel(a_addr,"M_INFO");
    ch.call("stop",null);
    exit_cd=0;
   }catch(Exception e){}
  }
  System.exit(exit_cd);
 }
 
 /**
  * Returns a random whole number of seconds in 0..29. nextInt can be negative, so the remainder
  * ranges over -29..29 and the sign is dropped. Example: -47 % 30 = -17, giving 17.
  */
 private int getWaitTimer(){
  int t = rd.nextInt()%maxWaitTimer;
  if(t<0)t *= -1;
  return t;
 }

 /**
  * Agent the full console was opened against. Commands compare a selected agent's property with
  * this one to decide between reusing the console channel and opening a new N_AGENT channel to
  * that agent's address.
  */
 private AOMAgentProperty localNA = null;
 /**
  * Channel to the master agent, set by loadAgentDef when it is asked to connect or by the master
  * console; registration and listing commands in those consoles call through it.
  */
 AOMChannel mac;
 /**
  * Loops until the answer is 1 or 2 and maps them to 'normal' and 'force'; any other non-empty
  * line re-prompts.
  */
 private String getStopFlag(BufferedReader in){
  String cmd="";
  do{
   cmd = getCmd(in,FrRes.getValue("sys","CMD_STOP_TYPE"));
   if(cmd.equals("1"))return "normal";
   else if(cmd.equals("2"))return "force";
  }while(true);
 }

 /**
  * Asks the connected agent for its AOMRootProperty and prints each server numbered from 1; a null
  * reply prints nothing. Exceptions from the call reach the caller.
  */
 void listServers(AOMChannel ch) throws Exception{
  AOMRootProperty rp = (AOMRootProperty)ch.call("getAOMServers",null);
  if(rp == null)return ;
  AOMServerProperty[] sp = rp.getAOMServerProperties();
  for(int i=0;i<sp.length;i++){System.out.println("["+(i+1)+"]"+sp[i]);}
 }

 /**
  * Same call and printout as listServers, but it also returns the array. The printed numbers are
  * therefore the 1-based indexes the selection prompts accept; returns null when the reply is
  * null.
  */
 AOMServerProperty[] getServers(AOMChannel ch)throws Exception{
  AOMRootProperty rp = (AOMRootProperty)ch.call("getAOMServers",null);
  if(rp == null)return null;
  AOMServerProperty[] sp = rp.getAOMServerProperties();
  for(int i=0;i<sp.length;i++){System.out.println("["+(i+1)+"]"+sp[i]);}
  return sp;
 }

 /**
  * Prints each agent with its mode name and both mirror addresses. Modes other than the four known
  * constants print as question marks, and a null reply prints 'is null.'.
  */
 void listAgents(AOMChannel ch) throws Exception{
  AOMAgentProperty[] ap = (AOMAgentProperty[])ch.call("getAOMAgents",null);
  if(ap == null){System.out.println("is null.");return;}
  String Mode;
  for(int i=0;i<ap.length;i++){
   if(ap[i].getMode() == AOMAgentProperty.STANDBY_MODE)
    Mode = "STANDBY_MODE";
   else if(ap[i].getMode() == AOMAgentProperty.SERVICE_MODE)
    Mode = "SERVICE_MODE";
   else if(ap[i].getMode() == AOMAgentProperty.PASSIVE)
    Mode = "PASSIVE";
   else if(ap[i].getMode() == AOMAgentProperty.ERROR)
    Mode = "ERROR";
   else
    Mode = "????????????";
   System.out.println("["+(i+1)+"]"+"Addr:"+ap[i]+" Mode:"+Mode);
   System.out.println("    Mirror(Local ):"+ap[i].getMirrorLocal()); 
   System.out.println("    Mirror(Remote):"+ap[i].getMirrorRemote()); 
  }
 }

 /**
  * Prints a numbered agent list without mirror lines and returns the array; the selection helpers
  * index it with the user's 1-based choice.
  */
 AOMAgentProperty[] getAgents(AOMChannel ch) throws Exception{
  AOMAgentProperty[] ap = (AOMAgentProperty[])ch.call("getAOMAgents",null);
  if(ap == null)return null;
  String Mode;
  for(int i=0;i<ap.length;i++){
   if(ap[i].getMode() == AOMAgentProperty.STANDBY_MODE)
    Mode = "STANDBY_MODE";
   else if(ap[i].getMode() == AOMAgentProperty.SERVICE_MODE)
    Mode = "SERVICE_MODE";
   else if(ap[i].getMode() == AOMAgentProperty.PASSIVE)
    Mode = "PASSIVE";
   else if(ap[i].getMode() == AOMAgentProperty.ERROR)
    Mode = "ERROR";
   else
    Mode = "????????????";
   System.out.println("["+(i+1)+"]"+"Addr:"+ap[i]+" Mode:"+Mode);
  }
  return ap;
 }

 /**
  * Interactive console for one agent. With isStandby true, only info, help and quit are accepted,
  * and each goes straight to ch. Otherwise the full command set runs, and commands on a chosen
  * server or agent either call through ch (for localNA) or open, use and close a separate N_AGENT
  * channel. Failures inside a command print a message and return to the prompt; failures outside
  * those inner handlers reach the outer catch and end the console.
  */
 AOMAdmin(AOMAgentProperty local,AOMChannel ch,BufferedReader in,boolean isStandby){
  int i;
  String info;
  // Argument array shared by all commands: slot 0 holds the chosen server and slot 1 the start
  // mode set by start. Slots are not cleared between commands.
  Object[] para = new Object[3];
  AOMAgentProperty ap;
  AOMServerProperty sp;
  AOMExtendServerProperty exp;
  AOMServerProperty[] sps;
  String cmd = null;
  if(isStandby){
    System.out.println(helpinfo_s[0]);
    while(true){
     cmd=getCmd(in,"cmd: ");
     if(cmd.equals("help")){
      for(i=0;i<helpinfo_s.length;i++){System.out.println(helpinfo_s[i]);}
      continue;
     }
     // quit ends the process with code 0; 'q' never reaches this check because getCmd exits on it.
     if(cmd.equals("quit")){System.exit(0);continue;}
     if(cmd.equals("info")){
      try{info = (String)ch.call("getInfo",null);}
      catch(Exception e){
       System.out.println("get info faile. [Exception:"+e+"]");
       continue;
      }
      System.out.println(info);
      continue;
     }
     System.out.println(FrRes.getValue("sys","OUT_ILLEGITIMATE_COMMAND"));
    }
  }else{
   // Stored so that each command can tell whether the selected agent is the one behind ch.
   localNA = local;
   System.out.println(helpinfo[0]);
   try{
   do{
    cmd=getCmd(in,"cmd: ");
    if(cmd.equals("help")){
     for(i=0;i<helpinfo.length;i++){System.out.println(helpinfo[i]);}
     continue;
    }
    if(cmd.equals("quit")){System.exit(0);continue;}
    // The listing calls are not wrapped in their own handler, so a failed listing reaches the
    // outer catch and ends the console.
    if(cmd.equals("listAOMServers")||cmd.equals("list")){
     listServers(ch);
     continue;
    }
    if(cmd.equals("listAOMAgents")||cmd.equals("lista")){
     listAgents(ch);
     continue;
    }
    // Deletes a server definition at the agent that owns it; a server without an owning agent is
    // refused. The owner decides the channel: ch for localNA, otherwise a temporary N_AGENT
    // channel to the owner's address.
    if(cmd.equals("removeAOMServer")||cmd.equals("rm")){
     sp = selectServerProperty(ch,in);
     if(sp == null)continue;
     ap = sp.getAOMAgentProperty();
     para[0] = sp;
     if(ap == null){
      System.out.println(FrRes.getValue("sys","OUT_FAILED_DELETION"));
      continue;
     }
     if(ap.equals(localNA)){
      try{ch.call("removeAOMServer",para);}
      catch(Exception e){System.out.println(e);System.out.println("Delete failed. [Exception:"+e+"]");continue;}
     }else{
      AOMChannel ach = null;
      try{
       ach = new AOMChannel(ap.getAOMAgentAddress(),"N_AGENT"); 
       ach.call("removeAOMServer",para);
       ach.close();
      }catch(Exception e){try{ach.close();}catch(Exception e1){}System.out.println(e);System.out.println("Delete failed. [Exception:"+e+"]");continue;}
     }
     System.out.println(FrRes.getValue("sys","OUT_DELETED"));
     continue;
    }
    // Registers a new server. The target must be an agent in service mode, and the server identity
    // and extended properties are entered interactively before being sent to that agent.
    // getExtendServerProperty returns only once AOMDir and WorkDir are set.
    if(cmd.equals("addAOMServer")||cmd.equals("add")){
     ap = selectAgentProperty(ch,in);
     if(ap==null)continue;
     sp =getServerProperty(in);
     sp.setExtendServerProperty(getExtendServerProperty(sp,in));
     para[0] = sp;
     if(ap.equals(localNA)){
      try{ch.call("addAOMServer",para);}
      catch(Exception e){System.out.println("Register failed. [Exception:"+e+"]");continue;}
     }else{
      AOMChannel ach = null;
      try{
       ach = new AOMChannel(ap.getAOMAgentAddress(),"N_AGENT"); 
       ach.call("addAOMServer",para);
       ach.close();
      }catch(Exception e){try{ach.close();}catch(Exception e1){}System.out.println("Register failed. [Exception:"+e+"]");continue;}
     }
     System.out.println(FrRes.getValue("sys","OUT_REGISTED"));
     continue;
    }
    // Update is a read-modify-write: it fetches the current extended properties from the owning
    // agent, edits them locally, then sends the whole server back. For a remote owner, the same
    // channel ach serves both calls and stays open while the user edits.
    if(cmd.equals("updateAOMServer")||cmd.equals("upd")){
     sp = selectServerProperty(ch,in);
     if(sp==null)continue;
     ap = sp.getAOMAgentProperty();
     if(ap == null){System.out.println(FrRes.getValue("sys","OUT_FAILED"));continue;}
     exp = null;
     para[0] = sp;
     boolean isLocal = false;
     AOMChannel ach=null;
     if(ap.equals(localNA)){
      isLocal = true;
      try{
       exp = (AOMExtendServerProperty)ch.call("getExtendServerProperty",para);
      }catch(Exception e){System.out.println("Get info failed.[Exception:"+e+"]");continue;}  
     }else{
      try{
       ach = new AOMChannel(ap.getAOMAgentAddress(),"N_AGENT");
       exp = (AOMExtendServerProperty)ach.call("getExtendServerProperty",para);
      }catch(Exception e){
       try{ach.close();}catch(Exception e1){}ach=null;
       System.out.println("Acquisition of information failed. [Exception:"+e+"]");continue;
      }
     }
     sp.setExtendServerProperty(exp);
     // Choosing cancel in the editor returns false; the remote channel is then closed and nothing
     // is sent.
     if(!updExtendServerProperty(sp,in)){
      if(ach!=null){
       try{ach.close();}catch(Exception e){}
       ach=null;
      }
      continue;
     }
     para[0] = sp;
     if(isLocal){
      try{ch.call("updateAOMServer",para);}
      catch(Exception e){System.out.println("Update information failed. [Exception:"+e+"]");continue;}
     }else{
      try{
       ach.call("updateAOMServer",para);
       ach.close();
      }catch(Exception e){try{ach.close();}catch(Exception e1){}System.out.println("Update information failed. [Exception:"+e+"]");continue;}
     }
     System.out.println(FrRes.getValue("sys","OUT_UPDATED"));
     continue;
    }
    // Starts one or more servers chosen by a comma-separated list, and the start mode is asked
    // once for all of them. Each server is handled on its own: a server without an owning agent,
    // or a failed call, prints its name and the loop moves on.
    if(cmd.equals("startAOMServer")||cmd.equals("start")){
     sps = selectServerProperties(ch,in);
     if(sps==null)continue;
     // getStartMode maps y to false and n to true; the Boolean travels in para[1] next to the
     // server in para[0].
     para[1] = getStartMode(in);
     for(i=0;i<sps.length;i++){
      ap = sps[i].getAOMAgentProperty();
      if(ap == null){
       System.out.println(sps[i].getServerName()+" "+FrRes.getValue("sys","OUT_FAILED"));
      }else{
       para[0]=sps[i];
       if(ap.equals(localNA)){
        // This continue belongs to the for loop: it skips only this server's success line and goes
        // on to the next server, not back to the prompt.
        try{ch.call("startAOMServer",para);}catch(Exception e){System.out.println(sps[i].getServerName()+" "+FrRes.getValue("sys","OUT_FAILED")+" ["+e+"]");continue;}
       }else{
        AOMChannel ach = null;
        try{
         ach = new AOMChannel(ap.getAOMAgentAddress(),"N_AGENT"); 
         ach.call("startAOMServer",para);
         ach.close();
        }catch(Exception e){try{ach.close();}catch(Exception e1){}System.out.println(sps[i].getServerName()+" "+FrRes.getValue("sys","OUT_FAILED")+"  ["+e+"]");continue;}
       }
       System.out.println(sps[i].getServerName()+" "+FrRes.getValue("sys","OUT_SUCCESS"));
      }
     }
     continue;
    }
    // Same per-server pattern as start but without a mode prompt; only para[0] is set here.
    if(cmd.equals("stopAOMServer")||cmd.equals("stop")){
     sps = selectServerProperties(ch,in);
     if(sps==null)continue;
     for(i=0;i<sps.length;i++){
      ap = sps[i].getAOMAgentProperty();
      if(ap == null){
       System.out.println(sps[i].getServerName()+" "+FrRes.getValue("sys","OUT_FAILED"));
      }else{
       para[0] = sps[i];
       if(ap.equals(localNA)){
        try{ch.call("stopAOMServer",para);}catch(Exception e){System.out.println(sps[i].getServerName()+" "+FrRes.getValue("sys","OUT_FAILED")+" ["+e+"]");continue;}
       }else{
        AOMChannel ach = null;
        try{
         ach = new AOMChannel(ap.getAOMAgentAddress(),"N_AGENT"); 
         ach.call("stopAOMServer",para);
         ach.close();
        }catch(Exception e){try{ach.close();}catch(Exception e1){}System.out.println(sps[i].getServerName()+" "+FrRes.getValue("sys","OUT_FAILED")+" ["+e+"]");continue;}
       }
       System.out.println(sps[i].getServerName()+" "+FrRes.getValue("sys","OUT_SUCCESS"));
      }
     }
     continue;
    }
    // Same per-server pattern as stop, using the killAOMServer call.
    if(cmd.equals("killAOMServer")||cmd.equals("kill")){
     sps = selectServerProperties(ch,in);
     if(sps==null)continue;
     for(i=0;i<sps.length;i++){
      ap = sps[i].getAOMAgentProperty();
      if(ap == null){
       System.out.println(sps[i].getServerName()+" "+FrRes.getValue("sys","OUT_FAILED"));
      }else{
       para[0] = sps[i];
       if(ap.equals(localNA)){
        try{ch.call("killAOMServer",para);}catch(Exception e){System.out.println(sps[i].getServerName()+" "+FrRes.getValue("sys","OUT_FAILED")+" ["+e+"]");continue;}
       }else{
        AOMChannel ach = null;
        try{
         ach = new AOMChannel(ap.getAOMAgentAddress(),"N_AGENT"); 
         ach.call("killAOMServer",para);
         ach.close();
        }catch(Exception e){try{ach.close();}catch(Exception e1){}System.out.println(sps[i].getServerName()+" "+FrRes.getValue("sys","OUT_FAILED")+" ["+e+"]");continue;}
       }
       System.out.println(sps[i].getServerName()+" "+FrRes.getValue("sys","OUT_SUCCESS"));
      }
     }
     continue;
    }
    // Sends 'stop' to a service-mode agent. When that agent is localNA, the request goes through
    // ch, the console's own channel.
    if(cmd.equals("stopAOMAgent")||cmd.equals("stopa")){
     ap = selectAgentProperty(ch,in);
     if(ap == null)continue;
     if(ap.equals(localNA)){
      try{ch.call("stop",null);}catch(Exception e){System.out.println("Stop failed. [Exception:"+e+"]");continue;}
     }else{
      AOMChannel ach = null;
      try{
       ach = new AOMChannel(ap.getAOMAgentAddress(),"N_AGENT"); 
       ach.call("stop",null);
       ach.close();
      }catch(Exception e){try{ach.close();}catch(Exception e1){}System.out.println("Stop failed. [Exception:"+e+"]");continue;}
     }
     System.out.println(FrRes.getValue("sys","OUT_STOP"));
     continue;
    }
    // Info accepts agents in service or standby mode. A remote standby agent is reached through
    // N_INFO on the normal agent mirror port at the same IP, because the selected address carries
    // the normal port.
    if(cmd.equals("getAOMAgentInfo")||cmd.equals("info")){
     info = null;
     ap = selectAgentProperty_A(ch,in);
     if(ap == null)continue;
     if(ap.equals(localNA)){
      try{info = (String)ch.call("getInfo",null);}
      catch(Exception e){System.out.println("Get information failed. [Exception:"+e+"]");continue;}
     }else{
      String chType = "N_AGENT";
      AOMInetAddress ap_ad = ap.getAOMAgentAddress();
      String ap_ip = ap_ad.getHostAddress();
      if(ap.getMode() == AOMAgentProperty.STANDBY_MODE){
       chType = "N_INFO";
       ap_ad =  new AOMInetAddress(ap_ip+":"+Integer.toString(AOM.AOM_NORMAL_AGENT_MIRROR_PORT));
      }
      AOMChannel ach = null;
      try{
       ach = new AOMChannel(ap_ad,chType);
       info = (String)ach.call("getInfo",null);
       ach.close();
      }catch(Exception e){try{ach.close();}catch(Exception e1){}System.out.println("Get information failed. [Exception:"+e+"]");continue;}
     }
     System.out.println(info);
     continue;
    }
    // Asks a chosen service-mode agent to run its 'gc' call and prints the text it returns.
    if(cmd.equals("nagc")){
     info = null;
     ap = selectAgentProperty(ch,in);
     if(ap == null)continue;
     if(ap.equals(localNA)){
      try{info = (String)ch.call("gc",null);}
      catch(Exception e){System.out.println("Execute failed.  [Exception:"+e+"]");continue;}
     }else{
      AOMChannel ach = null;
      try{
       ach = new AOMChannel(ap.getAOMAgentAddress(),"N_AGENT"); 
       info = (String)ach.call("gc",null);
       ach.close();
      }catch(Exception e){try{ach.close();}catch(Exception e1){}System.out.println("Execute failed. [Exception:"+e+"]");continue;}
     }
     System.out.println(info);
     continue;
    }

    // minfo and magc always go through ch, regardless of any agent chosen earlier.
    if(cmd.equals("getMAInfo")||cmd.equals("minfo")){
     info = null;
     try{info = (String)ch.call("getMAInfo",null);}
     catch(Exception e){System.out.println("Get information failed. [Exception:"+e+"]");continue;}
     System.out.println(info);
     continue;
    }

    if(cmd.equals("magc")){
     info = null;
     try{info = (String)ch.call("magc",null);}
     catch(Exception e){System.out.println("Excute failed. [Exception:"+e+"]");continue;}
     System.out.println(info);
     continue;
    }

    // Any command starting with 'wait' pauses the console. 'wait' alone sleeps a random 0 to 29
    // seconds, and 'wait 5' or 'wait5' sleeps 5 seconds. Text that does not parse, such as
    // 'waitx', falls back to a random time.
    if(((cmd.length()>=4)&&(cmd.substring(0,4).equals("wait")))){
     if(cmd.length()==4){
      try{
       Thread.sleep(getWaitTimer()*1000);
      }catch(Exception e){}
      continue;
     }
     int tt=0;
     try{
      tt = Integer.parseInt(cmd.substring(4).trim());
     }catch(Exception e){
      tt = getWaitTimer();
     }
     try{
      // A negative product makes Thread.sleep throw, and the exception is ignored, so no pause
      // happens. Examples: 'wait -3' gives -3000; 2147484 gives 2147484000, which overflows int to
      // -2147483296.
      Thread.sleep(tt*1000);
     }catch(Exception e){}
     continue;
    }


    // Sends 'na_move' to a chosen service-mode agent, through ch for localNA or a temporary
    // channel otherwise, and prints OUT_CHANGED on success.
    if(cmd.equals("na_move")){
     ap = selectAgentProperty(ch,in);
     if(ap == null)continue;
     if(ap.equals(localNA)){
      try{ch.call("na_move",null);}catch(Exception e){System.out.println("failed in the change. [Exception:"+e+"]");continue;}
     }else{
      AOMChannel ach = null;
      try{
       ach = new AOMChannel(ap.getAOMAgentAddress(),"N_AGENT"); 
       ach.call("na_move",null);
       ach.close();
      }catch(Exception e){try{ach.close();}catch(Exception e1){}System.out.println("failed in the change. [Exception:"+e+"]");continue;}
     }
     System.out.println(FrRes.getValue("sys","OUT_CHANGED"));
     continue;
    }
    // ma_move goes to whatever ch is connected to; no agent is selected.
    if(cmd.equals("ma_move")){
     try{ch.call("ma_move",null);}catch(Exception e){System.out.println("Failed in the change. [Exception:"+e+"]");continue;}
     System.out.println(FrRes.getValue("sys","OUT_CHANGED"));
     continue;
    }
    // Any unmatched command prints an error and re-prompts.
    System.out.println(FrRes.getValue("sys","OUT_ILLEGITIMATE_COMMAND"));
   }while(true);
   }catch(Exception e){
    // Reached when a command lets an exception escape, for example a failed listing or selection
    // call. The console stops, and the constructor returns to main.
    System.out.println(FrRes.getValue("sys","OUT_AOM_STOP"));
    e.printStackTrace();
    return;
   }
  }
 }
 /**
  * Loops until y/Y or n/N: y returns false, n returns true, and any other input re-prompts.
  */
 private Boolean getStartMode(BufferedReader in){
  String mode = null;
  while(true){
   try{
    mode=getCmd(in,FrRes.getValue("sys","CMD_START_AO"));
    if(mode.equals("y")||mode.equals("Y"))return false;
    if(mode.equals("n")||mode.equals("N"))return true;
   }catch(Exception e){continue;}
  }
 }

 /**
  * Command-line entry. A recognised flag in args[0] selects a one-shot or console mode and then
  * ends the process. Otherwise args[0], if present, is taken as the agent host, the local host is
  * used when there are no arguments, and the full agent console opens against it.
  */
 public static void main(String args[]){
  BufferedReader din = new BufferedReader(new InputStreamReader(System.in));
  if(args.length>0){
   if(args[0].equals("-help")){
    System.out.println(FrRes.getValue("sys","OUT_USAGE")+" ");
    System.out.println("   aomad [ip_address] - "+FrRes.getValue("sys","HLP_OMD"));
    System.out.println("   aomad -ma          - "+FrRes.getValue("sys","HLP_OMD_M"));
    System.out.println("   aomad -ma_dump     - "+FrRes.getValue("sys","HLP_OMD_DUMP"));
    System.out.println("   aomad -ma_stop     - "+FrRes.getValue("sys","HLP_OMD_STOP"));
    System.out.println("   aomad -na          - "+FrRes.getValue("sys","HLP_OMD_N"));
    System.out.println("   aomad -na_dump     - "+FrRes.getValue("sys","HLP_OMD_N_DUMP"));
    System.out.println("   aomad -na_stop     - "+FrRes.getValue("sys","HLP_OMD_N_STOP"));
    System.out.println("   aomad -na_shutdown - "+FrRes.getValue("sys","HLP_CMD_N_SHUT"));
    System.exit(0);
   }
   if(args[0].equals("-na")){new AOMAdmin(din); System.exit(0);};
   if(args[0].equals("-ma")){new AOMAdmin(din,true); System.exit(0);};
   if(args[0].equals("-na_stop")){
    new AOMAdmin("-na_stop",din); 
    System.exit(0);
   }
   if(args[0].equals("-na_shutdown")){
    new AOMAdmin("-na_shutdown",din); 
    System.exit(0);
   }
   if(args[0].equals("-na_dump")){
    new AOMAdmin("-na_dump",din); 
    System.exit(0);
   }
   if(args[0].equals("-ma_dump")){
    new AOMAdmin("-ma_dump",din); 
    System.exit(0);
   }
   if(args[0].equals("-ma_stop")){
    new AOMAdmin(true); 
    System.exit(0);
   }
  }
  InetAddress addr = null;
  try{
   // getByName accepts a host name or a literal address; a value that cannot be resolved prints an
   // error and exits 0.
   if(args.length!=0)addr = InetAddress.getByName(args[0]);
   else addr = AOMInetAddress.getLocalHost();
  }catch(Exception e){
   System.out.println(FrRes.getValue("sys","OUT_ILLEGITIMATE_NA_ADDR"));
   System.exit(0);
  }
  AOMChannel ch = null;
  AOMInetAddress a_addr = null;
  boolean err = false;
  // This connection attempt decides the console mode. Success on the normal agent port opens the
  // full console. Failure retries the mirror port with an N_INFO channel and opens the reduced
  // standby console, and if that also fails the process exits 0.
  try{
   a_addr = new AOMInetAddress(addr,AOM.AOM_NORMAL_AGENT_PORT);
   ch = new AOMChannel(a_addr,"N_AGENT");
  }catch(Exception e){err = true;}
  // The agent property passed here becomes localNA, so servers owned by this address are handled
  // through ch.
  if(!err)new AOMAdmin(new AOMAgentProperty(a_addr),ch,din,false);
  else{
   try{
    a_addr = new AOMInetAddress(addr,AOM.AOM_NORMAL_AGENT_MIRROR_PORT);
    ch = new AOMChannel(a_addr,"N_INFO");}catch(Exception e){
    System.out.println(FrRes.getValue("sys","OUT_NOT_CONNECT_NA"));
    System.exit(0);
   }
   new AOMAdmin(new AOMAgentProperty(a_addr),ch,din,true);
  }
 }

 /**
  * Prompts until the user picks 1, 2 or 3 and the matching AOMServerProperty constructor succeeds:
  * 1 takes no arguments, 2 a domain name, 3 a domain and a server name. A constructor exception
  * prints and restarts from the type prompt; any other choice re-prompts.
  */
 private AOMServerProperty getServerProperty(BufferedReader in){
  String cmd = null;
  String d=null;
  String ss=null;
  while(true){
   System.out.println(FrRes.getValue("sys","CMD_AOM_DUMP"));
   cmd = getCmd(in,FrRes.getValue("sys","CMD_AOM_TYPE")+"\n");
   // The domain is asked for types 2 and 3 and the name only for type 3, so each value is read
   // only when the chosen constructor uses it.
   if(cmd.equals("2")||cmd.equals("3")){
    d = getCmd(in,FrRes.getValue("sys","CMD_AOM_DOMAIN")+" ");
   }
   if(cmd.equals("3")){
    ss = getCmd(in,FrRes.getValue("sys","CMD_AOM_NAME")+" ");
   }
   try{
    AOMServerProperty sp;
    if(cmd.equals("1")){sp = new AOMServerProperty();}
    else if(cmd.equals("2")){sp = new AOMServerProperty(d);}
    else if(cmd.equals("3")){sp = new AOMServerProperty(d,ss);}
    else continue;
    return sp;
   }catch(Exception e){System.out.println(e);continue;}
  }
 }

 /**
  * Edits the extended properties already on sp through a numbered menu: 1 adds a property parsed
  * from one line, 2 lists, 3 changes a value by name, 4 finishes, 5 cancels. Returns true from 4
  * only when AOMDir and WorkDir are both non-empty, and false on 5. Changes are made in place, so
  * a cancelled edit still leaves earlier add or change steps on sp.
  */
 private boolean updExtendServerProperty(AOMServerProperty sp,BufferedReader in){
  String cmd=null;
  String ps=null;
  String PN=null;
  String PV=null;
  AOMExtendServerProperty exp = sp.getExtendServerProperty();
  exp.resetProperty();
  AOMProperty[] aomp;
  AOMProperty ap ;
  int i;
  System.out.println(FrRes.getValue("sys","OUT_AOM_EXT"));
  while(true){
   cmd = getCmd(in,FrRes.getValue("sys","CMD_AOM_EXT_CMD")+" ");
   if(cmd.equals("5")){return false;}
   else if(cmd.equals("1")){
    ap = new AOMProperty();
    do{
     ps = getCmd(in,FrRes.getValue("sys","CMD_AOM_PROPERTY")+" ");
     // parse signals bad input with a negative result, and the line is asked for again until it
     // parses.
     if(ap.parse(ps)>=0)break;
     System.out.println(FrRes.getValue("sys","OUT_FORMAT_ERR"));
    }while(true);
    exp.addAOMProperty(ap);
   }else if(cmd.equals("2")){
    aomp = exp.getAOMProperties();
    for(i=0;i<aomp.length;i++)
     System.out.println("["+Integer.toString(i+1)+"]"+aomp[i]);
   }else if(cmd.equals("3")){
    // Repeats until a value is accepted, re-prompting for unknown or protected names. In this
    // editor AOMDir and WorkDir are protected along with the identity properties.
    do{
     PN = getCmd(in,FrRes.getValue("sys","CMD_AOM_PROPERTY_NAME"));
     ap = exp.getAOMProperty(PN);
     if(ap == null){System.out.println(FrRes.getValue("sys","OUT_NOT_FOUND"));continue;}
     if(ap.getPropertyName().equals("AOMDomainName")){System.out.println(FrRes.getValue("sys","OUT_NOT_CHANGED"));continue;}
     if(ap.getPropertyName().equals("AOMName")){System.out.println(FrRes.getValue("sys","OUT_NOT_CHANGED"));continue;}
     if(ap.getPropertyName().equals("RootAOM")){System.out.println(FrRes.getValue("sys","OUT_NOT_CHANGED"));continue;}
     if(ap.getPropertyName().equals("DomainAOM")){System.out.println(FrRes.getValue("sys","OUT_NOT_CHANGED"));continue;}
     if(ap.getPropertyName().equals("AOMServer")){System.out.println(FrRes.getValue("sys","OUT_NOT_CHANGED"));continue;}
     if(ap.getPropertyName().equals("AOMDir")){System.out.println(FrRes.getValue("sys","OUT_NOT_CHANGED"));continue;}
     if(ap.getPropertyName().equals("WorkDir")){System.out.println(FrRes.getValue("sys","OUT_NOT_CHANGED"));continue;}
     PV = getCmd(in,FrRes.getValue("sys","CMD_PROPETY"));
     // setProperty throws on a value it rejects; the loop then asks for the name again, not only
     // the value.
     try{ap.setProperty(PV);break;}
     catch(Exception e){System.out.println(FrRes.getValue("sys","OUT_BAD_VALUE"));}
    }while(true);
   }else if(cmd.equals("4")){
    // Finishing copies AutoFlag into the server's auto-start setting before the directory check,
    // so the copy happens even when the check refuses to finish.
    if(exp.getAOMProperty("AutoFlag").getBooleanValue()){
     sp.setAutoStart();
    }else{
     sp.removeAutoStart();
    }
    if(exp.getAOMProperty("AOMDir").getStringValue().equals("")){
     System.out.println(FrRes.getValue("sys","OUT_SET_AOM_DIR")+"AOMDir]");
    }else if(exp.getAOMProperty("WorkDir").getStringValue().equals("")){
     System.out.println(FrRes.getValue("sys","OUT_SET_AOM_WKDIR")+"WorkDir]");
    }else{
     return true;
    }
   }else{continue;}
  }
 }

 /**
  * Builds a fresh extended-property set for sp with the same menu as updExtendServerProperty but
  * no cancel option. The only ways out are 4 with AOMDir and WorkDir set, or q, which exits. Only
  * identity properties are protected, so AOMDir and WorkDir can be given values here.
  */
 private AOMExtendServerProperty getExtendServerProperty(AOMServerProperty sp,BufferedReader in){
  String cmd=null;
  String ps=null;
  String PN=null;
  String PV=null;
  AOMExtendServerProperty exp = new AOMExtendServerProperty(sp);
  AOMProperty[] aomp;
  AOMProperty ap ;
  int i;
  System.out.println(FrRes.getValue("sys","OUT_AOM_EXT_PROPERTY"));
  while(true){
   cmd = getCmd(in,FrRes.getValue("sys","CMD_AOM_EXT_PROPERTY"));
   if(cmd.equals("1")){
    ap = new AOMProperty();
    do{
     ps = getCmd(in,FrRes.getValue("sys","CMD_AOM_PROPERTY"));
     if(ap.parse(ps)>=0)break;
     System.out.println(FrRes.getValue("sys","OUT_FORMAT_ERR"));
    }while(true);
    exp.addAOMProperty(ap);
   }else if(cmd.equals("2")){
    aomp = exp.getAOMProperties();
    for(i=0;i<aomp.length;i++)
     System.out.println("["+Integer.toString(i+1)+"]"+aomp[i]);
   }else if(cmd.equals("3")){
    do{
     PN = getCmd(in,FrRes.getValue("sys","CMD_AOM_PROPERTY_NAME"));
     ap = exp.getAOMProperty(PN);
     if(ap == null){System.out.println(FrRes.getValue("sys","OUT_NOT_FOUND"));continue;}
     if(ap.getPropertyName().equals("AOMDomainName")){System.out.println(FrRes.getValue("sys","OUT_NOT_CHANGED"));continue;}
     if(ap.getPropertyName().equals("AOMName")){System.out.println(FrRes.getValue("sys","OUT_NOT_CHANGED"));continue;}
     if(ap.getPropertyName().equals("RootAOM")){System.out.println(FrRes.getValue("sys","OUT_NOT_CHANGED"));continue;}
     if(ap.getPropertyName().equals("DomainAOM")){System.out.println(FrRes.getValue("sys","OUT_NOT_CHANGED"));continue;}
     if(ap.getPropertyName().equals("AOMServer")){System.out.println(FrRes.getValue("sys","OUT_NOT_CHANGED"));continue;}
     PV = getCmd(in,FrRes.getValue("sys","CMD_PROPETY"));
     try{ap.setProperty(PV);break;}
     catch(Exception e){System.out.println(FrRes.getValue("sys","OUT_BAD_VALUE"));}
    }while(true);
   }else if(cmd.equals("4")){
    if(exp.getAOMProperty("AutoFlag").getBooleanValue()){
     sp.setAutoStart();
    }else{
     sp.removeAutoStart();
    }
    if(exp.getAOMProperty("AOMDir").getStringValue().equals("")){
     System.out.println(FrRes.getValue("sys","OUT_SET_AOM_DIR")+"AOMDir]");
    }else if(exp.getAOMProperty("WorkDir").getStringValue().equals("")){
     System.out.println(FrRes.getValue("sys","OUT_SET_AOM_WKDIR")+"WorkDir]");
    }else{
     return exp;
    }
   }else{continue;}
  }
 }

 /**
  * Prints the agent's servers and loops until a number from 1 to n is typed, then returns that
  * server; a null server list returns null. Non-numeric or out-of-range input re-prompts silently,
  * and a failing getServers call throws to the caller.
  */
 AOMServerProperty selectServerProperty(AOMChannel ch,BufferedReader in)throws Exception{ 
  AOMServerProperty[] sps = getServers(ch);
  if(sps == null)return null;
  String inp=null;
  int pos;
  while(true){
   inp = getCmd(in,FrRes.getValue("sys","CMD_SELECT_AOM_SERVER"));
   try{pos = Integer.parseInt(inp);}catch(Exception e){continue;}
   if(pos > sps.length || pos<=0)continue;
   return sps[pos-1];
  }
 }

 /**
  * Returns the chosen agent only if it is in SERVICE_MODE; other agents print a notice and
  * re-prompt. A null or empty agent list returns null at once.
  */
 AOMAgentProperty selectAgentProperty(AOMChannel ch,BufferedReader in)throws Exception{
  AOMAgentProperty[] aps = getAgents(ch);
  if((aps == null)||(aps.length==0))return null;
  String inp=null;
  int pos;
  while(true){
   inp = getCmd(in,FrRes.getValue("sys","CMD_SELECT_AOM_AGENT"));
   try{pos = Integer.parseInt(inp);}catch(Exception e){continue;}
   if(pos > aps.length || pos<=0)continue;
   if(aps[pos-1].getMode() != AOMAgentProperty.SERVICE_MODE){System.out.println(FrRes.getValue("sys","OUT_AOM_AGENT_NOT_SERVICEMODE"));continue;}
   return aps[pos-1];
  }
 }
 /**
  * Same selection as selectAgentProperty, restricted to STANDBY_MODE agents.
  */
 AOMAgentProperty selectAgentProperty_S(AOMChannel ch,BufferedReader in)throws Exception{
  AOMAgentProperty[] aps = getAgents(ch);
  if((aps == null)||(aps.length==0))return null;
  String inp=null;
  int pos;
  while(true){
   inp = getCmd(in,FrRes.getValue("sys","CMD_SELECT_AOM_AGENT"));
   try{pos = Integer.parseInt(inp);}catch(Exception e){continue;}
   if(pos > aps.length || pos<=0)continue;
   if(aps[pos-1].getMode() != AOMAgentProperty.STANDBY_MODE){System.out.println(FrRes.getValue("sys","OUT_AOM_AGENT_NOT_STANDBY_MODE"));continue;}
   return aps[pos-1];
  }
 }


 /**
  * Accepts agents in standby or service mode; agents in any other mode are refused.
  */
 AOMAgentProperty selectAgentProperty_A(AOMChannel ch,BufferedReader in)throws Exception{
  AOMAgentProperty[] aps = getAgents(ch);
  if((aps == null)||(aps.length==0))return null;
  String inp=null;
  int pos;
  int mode;
  while(true){
   inp = getCmd(in,FrRes.getValue("sys","CMD_SELECT_AOM_AGENT"));
   try{pos = Integer.parseInt(inp);}catch(Exception e){continue;}
   if(pos > aps.length || pos<=0)continue;
   mode = aps[pos-1].getMode();
   if(!((mode == AOMAgentProperty.STANDBY_MODE)||(mode == AOMAgentProperty.SERVICE_MODE))){System.out.println(FrRes.getValue("sys","OUT_AOMAGENT_CANNOT_CHOICE"));continue;}
   return aps[pos-1];
  }
 }
 /**
  * Accepts only PASSIVE agents and uses its own prompt text.
  */
 AOMAgentProperty selectAgentProperty_B(AOMChannel ch,BufferedReader in)throws Exception{
  AOMAgentProperty[] aps = getAgents(ch);
  if((aps == null)||(aps.length==0))return null;
  String inp=null;
  int pos;
  int mode;
  while(true){
   inp = getCmd(in,FrRes.getValue("sys","OUT_SELECT_MODIFY_AOM_AGENT"));
   try{pos = Integer.parseInt(inp);}catch(Exception e){continue;}
   if(pos > aps.length || pos<=0)continue;
   mode = aps[pos-1].getMode();
   if(!(mode == AOMAgentProperty.PASSIVE)){System.out.println(FrRes.getValue("sys","OUT_AOMAGENT_CANNOT_CHOICE"));continue;}
   return aps[pos-1];
  }
 }
 
 /**
  * Reads a comma-separated list of 1-based server numbers. The whole line is checked first, and
  * any token outside 1..n rejects it; only then is it parsed again to collect servers in typed
  * order. With three servers, '3,1' gives 3 and 1, '1,1' gives 1 twice, '1,,2' gives 1 and 2 since
  * empty tokens are skipped, and '1, 2' is rejected because ' 2' does not parse.
  */
 AOMServerProperty[] selectServerProperties(AOMChannel ch,BufferedReader in)throws Exception{
  AOMServerProperty[] sps = getServers(ch);
  if(sps == null)return null;
  Vector s = new Vector();
  String inp=null;
  int pos;
  while(true){
   inp = getCmd(in,FrRes.getValue("sys","CMD_SELECT_AOM_AGENTS"));
   StringTokenizer st = new StringTokenizer(inp,",");
   int len = st.countTokens();
   boolean ok=true;
   String n;
   for(int i=0;i<len;i++){
    n = st.nextToken();
    try{pos = Integer.parseInt(n);}catch(Exception e){ok=false;break;}
    if(pos > sps.length || pos<=0){ok=false;break;}
   }
   // A line of only commas has no tokens, passes the check and yields an empty array.
   if(!ok)continue;
   break;
  }
  
  StringTokenizer st = new StringTokenizer(inp,",");
  int len = st.countTokens();
  String n;
  for(int i=0;i<len;i++){
   n = st.nextToken();
   try{
    pos = Integer.parseInt(n);
    // Every token was validated above, so the parse and the index cannot fail here.
    s.addElement(sps[pos-1]);
   }catch(Exception e){}
  }
  AOMServerProperty[] x = new AOMServerProperty[s.size()];
  s.copyInto(x);
  s.removeAllElements();
  s=null;
  return x;
 }

 /**
  * Directory holding the serialized server definitions. loadAgentDef takes it from AGENT.def and
  * passes it through resolveDir, and loadAOMServers, save and the clear command all read it.
  */
 String def_dir = null;
 /**
  * Help for the local definition console; element 0 is printed on entry.
  */
 String helpinfo_NA[] = {
  FrRes.getValue("sys","OUT_NA_TOOL"),
  "  rega       - "+FrRes.getValue("sys","OUT_NA_REG"),
  "  rma        - "+FrRes.getValue("sys","OUT_NA_RM"),
  "  lista      - "+FrRes.getValue("sys","OUT_NA_LIST"),
  "  list       - "+FrRes.getValue("sys","OUT_AOM_LIST"),
  "  listd      - "+FrRes.getValue("sys","OUT_AOM_LISTD"),
  "  upd        - "+FrRes.getValue("sys","OUT_AOM_UPD"),
  "  clear      - "+FrRes.getValue("sys","OUT_NA_CLER"),
  "  quit/q     - "+FrRes.getValue("sys","HLP_QUIT"),
  "  help       - "+FrRes.getValue("sys","HLP_HELP")
 }; 
 /**
  * Console for the server definitions on this host. It first needs a directory with a valid
  * AGENT.def, which also connects to the master agent and sets mac, and then loads the definitions
  * once into serp. listd, upd and clear work on serp, while rega, rma, list and lista go through
  * mac. clear and upd are refused while this host is registered, and rega is refused when it
  * already is.
  */
 AOMAdmin(BufferedReader in){
  String path = null;
  String cmd,OK;
  File dir = null;
  System.out.println(helpinfo_NA[0]);
  do{
   path = getCmd(in,FrRes.getValue("sys","CMD_NOMAL_DIR"));
   path = resolveDir(path);
   dir = new File(path);
  }while(!dir.isDirectory()||(loadAgentDef(dir,true)<0));
  AOMServerProperty[] serp = loadAOMServers();
  do{
   cmd=getCmd(in,"cmd: ");
   if(cmd.equals("help")){
    for(int i=0;i<helpinfo_NA.length;i++){System.out.println(helpinfo_NA[i]);}
    continue;
   }
   if(cmd.equals("quit")){System.exit(0);continue;}
   // clear deletes every server's AOMDir tree, then the definition directory, printing o or x per
   // entry, after a y/Y confirmation. It then empties serp so later commands see no servers.
   if(cmd.equals("clear")){
    if(isReg_NA(mac)){
     System.out.println(FrRes.getValue("sys","CMD_NA_REGISTED"));
     continue;
    }
    OK = getCmd(in,FrRes.getValue("sys","QUES_DELETE_ALL"));
    if(!(OK.equals("Y")||OK.equals("y")))continue;
    System.out.println(FrRes.getValue("sys","OUT_START_DELETE"));
    System.out.println(FrRes.getValue("sys","OUT_DELETE_AOM_START"));
    for(int i=0;i<serp.length;i++){
     System.out.println(serp[i].getServerName()+FrRes.getValue("sys","OUT_DELETE"));
     System.out.print("--> ");
     removeDir(serp[i].getExtendServerProperty().getAOMProperty("AOMDir").getStringValue());
     System.out.println("");
    }
    System.out.println(FrRes.getValue("sys","OUT_DELETE_DEFINITION_FILE"));
    System.out.print("--> ");
    removeDir(def_dir);
    System.out.println("");
    System.out.println(FrRes.getValue("sys","OUT_DELETE_END"));
    serp = new AOMServerProperty[0];
    continue;
   }
   // Registers this host with the master agent. para[0] is a new default agent property and
   // para[1] the mirror partner, or null without a cluster. para[2] holds the base server property
   // of each loaded definition, with each one pointed at para[0].
   if(cmd.equals("rega")){
    if(isReg_NA(mac)){
     System.out.println(FrRes.getValue("sys","CMD_NA_REGISTED"));
     continue;
    }
    try{
     OK = "n";
     Object[] para = new Object[4];
     AOMAgentProperty apr = new AOMAgentProperty();
     AOMAgentProperty mirror_ap = getClusterInfo(apr,in); 
     para[0] = apr;
     para[1] = mirror_ap;
     AOMServerProperty[] sps = new AOMServerProperty[serp.length];
     for(int i=0;i<serp.length;i++){
      sps[i] = serp[i].getExtendServerProperty().getAOMServerProperty();
      sps[i].setAOMAgent(apr);
     }
     para[2] = sps;
     if(OK.equals("n")){
      mac.call("regAOMAgent",para);
     }else{
      mac.call("regAOMAgent_c",para);
     }
    }catch(Exception e){System.out.println("Register failed.[Exception:"+e+"]");continue;}
    System.out.println(FrRes.getValue("sys","OUT_REGISTED"));
    continue;
   }
   // rma requires registration and asks the master agent to delete the entry matching a default
   // agent property.
   if(cmd.equals("rma")){
    if(!isReg_NA(mac)){
     System.out.println(FrRes.getValue("sys","OUT_NA_NOT_REGISTED"));
     continue;
    }
    try{
     Object[] para = new Object[1];
     AOMAgentProperty ap = new AOMAgentProperty();
     para[0] = ap;
     mac.call("delAOMAgent_NA",para);
    }catch(Exception e){System.out.println("Delete failed. [Exception:"+e+"]");continue;}
    System.out.println(FrRes.getValue("sys","OUT_DELETED"));
    continue;
   }
   // upd needs at least one definition and an unregistered host; an empty list returns silently.
   // It shows cautions and the local list, takes a 1-based choice, and edits and saves that
   // definition.
   if(cmd.equals("upd")){
    String inp;
    int pos;
    if(serp.length==0)continue;
    if(isReg_NA(mac)){
     System.out.println(FrRes.getValue("sys","CMD_NA_REGISTED"));
     continue;
    }
    System.out.println("----------------------------------------------------------------------");
    System.out.println(FrRes.getValue("sys","OUT_NA_CAUTION_1"));
    System.out.println("         "+FrRes.getValue("sys","OUT_NA_CAUTION_2"));
    System.out.println("         "+FrRes.getValue("sys","OUT_NA_CAUTION_3"));
    System.out.println("         "+FrRes.getValue("sys","OUT_NA_CAUTION_4"));
    System.out.println("         "+FrRes.getValue("sys","OUT_NA_CAUTION_5"));
    System.out.println("      "+FrRes.getValue("sys","OUT_NA_CAUTION_6"));
    System.out.println("         "+FrRes.getValue("sys","OUT_NA_CAUTION_7"));
    System.out.println("      "+FrRes.getValue("sys","OUT_NA_CAUTION_8"));
    System.out.println("         "+FrRes.getValue("sys","OUT_NA_CAUTION_9"));
    System.out.println("----------------------------------------------------------------------");
    for(int i=0;i<serp.length;i++)System.out.println("["+(i+1)+"] "+serp[i].getServerName());
    inp=null; 
    while(true){
     inp = getCmd(in,FrRes.getValue("sys","CMD_SELECT_AOM_SERVER"));
     try{pos = Integer.parseInt(inp);}catch(Exception e){continue;}
     if(pos > serp.length || pos<=0)continue;
     // Edits in place: serp keeps the changed object, so listd and a later rega see the edit
     // without reloading.
     updExtendServerProperty_NA(serp[pos-1],in);
     break;
    }
    continue;
   }
   // listd shows the definitions loaded at start-up or left after clear; list and lista ask the
   // master agent and silently ignore failures.
   if(cmd.equals("listd")){
    for(int i=0;i<serp.length;i++)System.out.println("["+(i+1)+"] "+serp[i].getServerName());
    continue;
   }
   if(cmd.equals("lista")){
    try{listAgents(mac);}catch(Exception e){continue;}
    continue;
   }
   if(cmd.equals("list")){
    try{listServers(mac);}catch(Exception e){continue;}
    continue;
   }
   System.out.println(FrRes.getValue("sys","OUT_ILLEGITIMATE_COMMAND"));
  }while(true);
 }

 /**
  * Deletes a directory tree depth first, printing o for each file or directory removed and x for
  * each failure, with the directory itself last. A path that cannot be listed (missing, not a
  * directory, unreadable) returns without output or deletion.
  */
 private void removeDir(String dir){
  File f;
  int i;
  String[] l = new File(dir).list();
  if(l == null)return;
  for(i=0;i<l.length;i++){
   f = new File(dir,l[i]);
   if(f.isDirectory()){removeDir(f.getPath());}
   else{
    if(f.delete()){System.out.print("o");}else{System.out.print("x");}
   }
  }
  File Dir = new File(dir);
  if(Dir.delete()){System.out.print("o");}else{System.out.print("x");} 
 }

 /**
  * Rebuilds a slash-separated path with the platform separator and keeps a leading separator for
  * absolute input. Repeated and trailing slashes disappear because StringTokenizer drops empty
  * tokens; on Windows, '/opt//aom/' becomes '\opt\aom'. The input must be non-empty since
  * charAt(0) is read; both callers pass non-empty strings.
  */
 private String resolveDir(String x){
  StringTokenizer st = new StringTokenizer(x,"/");
  String path = "";
  int i;
  int len = st.countTokens();
  if(x.charAt(0) == '/'){
   path=System.getProperty("file.separator");
  }
  for(i=0;i<len;i++){
   if(i != (len-1))path += st.nextToken() + System.getProperty("file.separator");
   else            path += st.nextToken();
  }
  return path;
 }

 /**
  * Asks the master agent for the agent matching a default AOMAgentProperty. A null reply means not
  * registered; any other reply, and also a failed call, counts as registered. Callers that refuse
  * changes while registered therefore also refuse them when the master agent cannot be asked.
  */
 private boolean isReg_NA(AOMChannel mc){
  AOMAgentProperty x;
  try{
   Object[] para = new Object[1];
   para[0] = new AOMAgentProperty();
   x = (AOMAgentProperty)mc.call("getAOMAgent",para);
   if(x==null) return false;
  }catch(Exception e){return true;}
  return true;
 }

 /**
  * Same check for a given agent property; the master console's rega uses it.
  */
 private boolean isReg_NA(AOMChannel mc,AOMAgentProperty ap){
  AOMAgentProperty x;
  try{
   Object[] para = new Object[1];
   para[0] = ap;
   x = (AOMAgentProperty)mc.call("getAOMAgent",para);
   if(x==null) return false;
  }catch(Exception e){return true;}
  return true;
 }
 /**
  * Reads AGENT.def from dir and sets def_dir from AOMServerDefineDirectory after resolveDir.
  * Returns -1 when the file is absent or cannot be loaded, which repeats the caller's directory
  * prompt. Missing or empty keys, or a definition directory that does not exist, print a message
  * and exit 9. With toMA true, the first reachable master address becomes mac.
  */
 private int loadAgentDef(File dir,boolean toMA){
  System.out.println(FrRes.getValue("sys","OUT_CHECK_PROPERTY"));
  File f = new File(dir,"AGENT.def");
  if(!f.exists()){
   System.out.println(FrRes.getValue("sys","OUT_NOT_FOUND_NA_PROPERTY")+f.getAbsolutePath()+"]");
   return -1;
  }
  Properties agprop = new Properties();
  String ma_addr1,ma_addr2;
  FileInputStream a_def = null;
  try{
   a_def = new FileInputStream(f);
   agprop.load(a_def);
  }catch(Exception e){try{a_def.close();}catch(Exception e1){}return -1;}
  ma_addr1 = agprop.getProperty("MasterAgentIPAddress_1");
  ma_addr2 = agprop.getProperty("MasterAgentIPAddress_2");
  def_dir = agprop.getProperty("AOMServerDefineDirectory");
  if((def_dir==null)||(def_dir.equals(""))){System.out.println("AOMServerDefineDirectory:"+FrRes.getValue("sys","OUT_DEF_DIR"));System.exit(9);}
  def_dir = resolveDir(def_dir);
  if(!new File(def_dir).isDirectory()){System.out.println("AOMServerDefineDirectory="+def_dir+FrRes.getValue("sys","OUT_NOT_DEF_DIR"));System.exit(9);}
  if((ma_addr1 == null)||(ma_addr2==null)){
   System.out.println(FrRes.getValue("sys","OUT_NOT_DEF_FILE"));
   System.exit(9);
  }
  if(ma_addr1.equals("")){
   System.out.println("MasterAgentIPAddress_1:"+FrRes.getValue("sys","OUT_DEF_DIR"));
   System.exit(9);
  }
  if(ma_addr2.equals("")){
   System.out.println("MasterAgentIPAddress_2:"+FrRes.getValue("sys","OUT_DEF_DIR"));
   System.exit(9);
  }
  ma_addr1 += (":"+Integer.toString(AOM.AOM_MASTER_AGENT_PORT));
  ma_addr2 += (":"+Integer.toString(AOM.AOM_MASTER_AGENT_PORT));
  try{
   a_def.close();
  }catch(Exception e){}
  if(toMA)mac = connectToMA(ma_addr1,ma_addr2);
  return 0;
 }

 /**
  * Tries the first master address, then the second, keeps the first channel that opens and prints
  * which one was used. If neither opens, the process exits 9, so the enclosing while runs only
  * once.
  */
 private AOMChannel connectToMA(String ma_addr1,String ma_addr2){
  AOMChannel m_agent = null;
  String use;
  System.out.print(FrRes.getValue("sys","OUT_CONNECT_NA"));
  while(true){
   boolean ok=false;
   use = "";
   for(int i=0;i<2;i++){
    try{
     if(i==0)use = ma_addr1;
     else    use = ma_addr2;
     m_agent = new AOMChannel(new AOMInetAddress(use),"M_AGENT");
     ok=true;
     break;
    }catch(Exception e){try{m_agent.close();}catch(Exception e1){}}
   }
   if(ok){
    System.out.println(" MA:"+use);
    break;
   }
   System.out.println(FrRes.getValue("sys","OUT_NOT_CONNECT_MA"));
   System.exit(9);
  }
  return m_agent;
 }

 /**
  * Deserializes each plain file in def_dir as an AOMExtendServerProperty and links it back to its
  * base server property; subdirectories are skipped and unreadable files are reported and left
  * out. Order follows File.list, which guarantees none, so the numbers shown to the user hold only
  * for this loaded array. A missing directory gives an empty array.
  */
 private AOMServerProperty[] loadAOMServers(){
  AOMExtendServerProperty exp=null;
  AOMServerProperty spp=null;
  AOMServerProperty[] sp;
  Vector spList = new Vector();
  ObjectInputStream oi = null;
  int i;

  System.out.println(FrRes.getValue("sys","OUT_LOAD_AOM_FILE"));
  File dir = new File(def_dir);
  if(!dir.isDirectory()){return new AOMServerProperty[0];}
  String[] list = dir.list();
  for(i=0;i<list.length;i++){
   if(new File(dir,list[i]).isDirectory())continue;
   try{
    oi = new ObjectInputStream(new FileInputStream(new File(dir,list[i])));
    exp = (AOMExtendServerProperty)oi.readObject();
    oi.close();
    spp = exp.getAOMServerProperty();
    spp.setExtendServerProperty(exp);
    spList.addElement(spp);
   }catch(Exception e){
    System.out.println(list[i]+":Load failed.[Exception:"+e+"]");
    try{oi.close();}catch(Exception e1){}oi=null;
   }
  }
  if(spList.size() != 0){
   sp = new AOMServerProperty[spList.size()];
   spList.copyInto(sp);
   spList.removeAllElements();
   spList=null;
   return sp;
  }else return new AOMServerProperty[0];
 }

 /**
  * Local editor for a saved definition: the same menu as updExtendServerProperty, except AOMDir
  * and WorkDir can be changed. 5 returns without saving, though earlier in-place edits stay on sp
  * in memory. 4 with both directories set leaves the loop, applies the set through update and
  * writes it via save; an exception from update prints a failure and skips the save.
  */
 private void updExtendServerProperty_NA(AOMServerProperty sp,BufferedReader in){
  String cmd=null;
  String ps=null;
  String PN=null;
  String PV=null;
  AOMExtendServerProperty exp = sp.getExtendServerProperty();
  exp.resetProperty();
  AOMProperty[] aomp;
  AOMProperty ap ;
  int i;
  System.out.println(FrRes.getValue("sys","OUT_UPDATE_EXT_AOM"));
  while(true){
   cmd = getCmd(in,FrRes.getValue("sys","CMD_AOM_SAVE_CMD"));
   if(cmd.equals("5")){return;}
   if(cmd.equals("1")){
    ap = new AOMProperty();
    do{
     ps = getCmd(in,FrRes.getValue("sys","CMD_AOM_PROPERTY"));
     if(ap.parse(ps)>=0)break;
     System.out.println(FrRes.getValue("sys","OUT_FORMAT_ERR"));
    }while(true);
    exp.addAOMProperty(ap);
   }
   else if(cmd.equals("2")){
    aomp = exp.getAOMProperties();
    for(i=0;i<aomp.length;i++)
     System.out.println("["+Integer.toString(i+1)+"]"+aomp[i]);
   }
   else if(cmd.equals("3")){
    do{
     PN = getCmd(in,FrRes.getValue("sys","CMD_AOM_PROPERTY_NAME"));
     ap = exp.getAOMProperty(PN);
     if(ap == null){System.out.println(FrRes.getValue("sys","OUT_NOT_FOUND"));continue;}
     if(ap.getPropertyName().equals("AOMDomainName")){System.out.println(FrRes.getValue("sys","OUT_NOT_CHANGED"));continue;}
     if(ap.getPropertyName().equals("AOMName")){System.out.println(FrRes.getValue("sys","OUT_NOT_CHANGED"));continue;}
     if(ap.getPropertyName().equals("RootAOM")){System.out.println(FrRes.getValue("sys","OUT_NOT_CHANGED"));continue;}
     if(ap.getPropertyName().equals("DomainAOM")){System.out.println(FrRes.getValue("sys","OUT_NOT_CHANGED"));continue;}
     if(ap.getPropertyName().equals("AOMServer")){System.out.println(FrRes.getValue("sys","OUT_NOT_CHANGED"));continue;}
     PV = getCmd(in,FrRes.getValue("sys","CMD_PROPETY"));
     try{ap.setProperty(PV);break;}
     catch(Exception e){System.out.println(FrRes.getValue("sys","OUT_BAD_VALUE"));}
    }while(true);
   }else if(cmd.equals("4")){
    if(exp.getAOMProperty("AutoFlag").getBooleanValue()){
     sp.setAutoStart();
    }else{
     sp.removeAutoStart();
    }
    if(exp.getAOMProperty("AOMDir").getStringValue().equals("")){
     System.out.println(FrRes.getValue("sys","OUT_SET_AOM_DIR")+"AOMDir]");
    }else if(exp.getAOMProperty("WorkDir").getStringValue().equals("")){
     System.out.println(FrRes.getValue("sys","OUT_SET_AOM_WKDIR")+"WorkDir]");
    }else break;
   }
   else{continue;}
  }

  try{
   exp.update(exp);
   save(sp);
  }catch(Exception e){System.out.println("Update failed.[Exception:"+e+"]");}
 }

 /**
  * Serializes the extended property of sp into def_dir under the name domain.name, replacing any
  * existing file. For example, domain d1 and server s1 give the file d1.s1.
  */
 private void save(AOMServerProperty sp){
  ObjectOutputStream oo = null;
  String fn=sp.getDomainName()+"." + sp.getName();
  try{
   oo = new ObjectOutputStream(new FileOutputStream(new File(def_dir,fn)));
   oo.writeObject(sp.getExtendServerProperty());
   oo.close();
   oo = null;
  }catch(Exception e){
   System.out.println(fn+": Save failed.[Exception:"+e+"]");
   try{oo.close();}catch(Exception e1){}oo=null;
  }
 }

 /**
  * Asks whether this host is clustered; any answer but y/Y returns null and leaves ap without
  * mirror addresses. Otherwise it reads the partner agent's address, returned as a property on the
  * normal agent port. It also reads the local and remote mirror addresses and sets them on ap.
  */
 private AOMAgentProperty getClusterInfo(AOMAgentProperty ap,BufferedReader in){
  String inp = getCmd(in,FrRes.getValue("sys","QUES_CLUSTER"));
  if(!(inp.equals("y")||inp.equals("Y"))) return null;
  String mirrorTo = getIPAddress(FrRes.getValue("sys","OUT_CLUSTER_NA_IP"),in);
  AOMAgentProperty x = new AOMAgentProperty(new AOMInetAddress(mirrorTo+":"+AOM.AOM_NORMAL_AGENT_PORT));
  String mirrorL = getIPAddress(FrRes.getValue("sys","OUT_CLUSTER_LOCALIP"),in);
  String mirrorR = getIPAddress(FrRes.getValue("sys","OUT_CLUSTER_REMOTEIP"),in);
  ap.setMirrorAgent(mirrorL, mirrorR);
  return x;
 }
 /**
  * Same as getClusterInfo without the yes/no question; the master console's rega uses it.
  */
 private AOMAgentProperty getClusterInfo_MA(AOMAgentProperty ap,BufferedReader in){
  String mirrorTo = getIPAddress(FrRes.getValue("sys","OUT_CLUSTER_NA_IP"),in);
  AOMAgentProperty x = new AOMAgentProperty(new AOMInetAddress(mirrorTo+":"+AOM.AOM_NORMAL_AGENT_PORT));
  String mirrorL = getIPAddress(FrRes.getValue("sys","OUT_CLUSTER_LOCALIP"),in);
  String mirrorR = getIPAddress(FrRes.getValue("sys","OUT_CLUSTER_REMOTEIP"),in);
  ap.setMirrorAgent(mirrorL, mirrorR);
  return x;
 }

 /**
  * Loops until InetAddress.getByName accepts the input, which may involve a name lookup. It
  * returns the typed text, not the resolved address.
  */
 private String getIPAddress(String msg,BufferedReader in){
  String ip;
  while(true){
   ip = getCmd(in,msg);
   try{
    InetAddress.getByName(ip);
    break;
   }catch(Exception e){
    System.out.println(FrRes.getValue("sys","OUT_INVALID_IP"));
    continue;
   }
  }
  return ip;
 }
 /**
  * Help for the master-agent console; element 0 is the banner.
  */
 String helpinfo_MA[] = {
  FrRes.getValue("sys","HLP_MA_TITLE"),
  "  minfo      - "+FrRes.getValue("sys","HLP_MA_MINFO"),
  "  resetc     - "+FrRes.getValue("sys","HLP_MA_RESETC"),
  "  setc       - "+FrRes.getValue("sys","HLP_MA_SETC"),
  "  seta       - "+FrRes.getValue("sys","HLP_MA_SETA"),
  "  lista      - "+FrRes.getValue("sys","HLP_MA_LISTA"),
  "  list       - "+FrRes.getValue("sys","HLP_MA_LIST"),
  "  sa_info    - "+FrRes.getValue("sys","HLP_MA_SA_INFO"),
  "  ma_move    - "+FrRes.getValue("sys","HLP_MA_MA_MOVE"),
  "  rega       - "+FrRes.getValue("sys","HLP_MA_REGA"),
  "  quit/q     - "+FrRes.getValue("sys","HLP_QUIT"),
  "  help       - "+FrRes.getValue("sys","HLP_HELP")
 };
 /**
  * Help for the reduced master console used when only the master info port answered.
  */
 String helpinfo_MAS[] = {
  FrRes.getValue("sys","HLP_MAS_TITLE"),
  "  minfo      - "+FrRes.getValue("sys","HLP_MA_MINFO"),
  "  quit/q     - "+FrRes.getValue("sys","HLP_QUIT"),
  "  help       - "+FrRes.getValue("sys","HLP_HELP")
 };
 /**
  * Set by connectToMA(String) when it falls back to the master mirror port. The master console
  * constructor reads it right after connecting, so connectToMA must run first.
  */
 private boolean MAModeOfStandby = false;
 /**
  * Console for a master agent at an address the user types. A standby connection runs a loop
  * limited to minfo, help and quit, which ends only when the process exits. Otherwise the full
  * master command set runs, with each command calling through mac and printing a message on
  * failure.
  */
 AOMAdmin(BufferedReader in,boolean MA){
  String ma_addr;
  String cmd;
  Object[] para;
  String info;
  int i;
  ma_addr = getIPAddress(FrRes.getValue("sys","OUT_MA_ADDR"),in);
  mac = connectToMA(ma_addr);
  if(MAModeOfStandby){
   System.out.println(helpinfo_MAS[0]);
   while(true){
    cmd=getCmd(in,"cmd: ");
    if(cmd.equals("help")){
     for(i=0;i<helpinfo_MAS.length;i++){System.out.println(helpinfo_MAS[i]);}
     continue;
    }
    if(cmd.equals("quit")){System.exit(0);continue;}
    if(cmd.equals("minfo")){
     try{info = (String)mac.call("getInfo",null);}
     catch(Exception e){System.out.println("Get information failed.[Exception:"+e+"]");continue;}
     System.out.println(info);
     continue;
    }
    System.out.println(FrRes.getValue("sys","OUT_ILLEGITIMATE_COMMAND"));
   }
  }
  System.out.println(helpinfo_MA[0]);
  while(true){
   cmd=getCmd(in,"cmd: ");
   if(cmd.equals("help")){
    for(i=0;i<helpinfo_MA.length;i++){System.out.println(helpinfo_MA[i]);}
    continue;
   }
   if(cmd.equals("quit")){System.exit(0);continue;}
   if(cmd.equals("minfo")){
    try{info = (String)mac.call("getInfo",null);}
    catch(Exception e){System.out.println("Get information failed.[Exception:"+e+"]");continue;}
    System.out.println(info);
    continue;
   }
   // resetc sends an old and a new agent address, both on the normal agent mirror port, to
   // resetClusterConnector.
   if(cmd.equals("resetc")){
    String old_addr = getIPAddress(FrRes.getValue("sys","OUT_OLD_ADDR"),in);
    String new_addr = getIPAddress(FrRes.getValue("sys","OUT_NEW_ADDR"),in);
    para = new Object[2];
    try{
     para[0] = new AOMInetAddress(old_addr+":"+AOM.AOM_NORMAL_AGENT_MIRROR_PORT);
     para[1] = new AOMInetAddress(new_addr+":"+AOM.AOM_NORMAL_AGENT_MIRROR_PORT);
     mac.call("resetClusterConnector",para);
    }catch(Exception e){
     System.out.println("Change failed.[Exception:"+e+"]");
     continue;
    }
    continue;
   }
   // setc describes a cluster pair: both agents sit on the normal agent port, and ap0 and ap1
   // receive the two mirror addresses in opposite order.
   if(cmd.equals("setc")){
    String na_addr1,na_addr2,l_addr,r_addr;
    na_addr1 = getIPAddress(FrRes.getValue("sys","OUT_CLUSTER_NA_ADDR1"),in);
    na_addr2 = getIPAddress(FrRes.getValue("sys","OUT_CLUSTER_NA_ADDR2"),in);
    l_addr   = getIPAddress(FrRes.getValue("sys","OUT_CLUSTER_LOCAL"),in);
    r_addr   = getIPAddress(FrRes.getValue("sys","OUT_CLUSTER_REMOTE"),in);
    try{
     para = new Object[2];
     AOMAgentProperty ap0 = new AOMAgentProperty( new AOMInetAddress(na_addr1+":"+AOM.AOM_NORMAL_AGENT_PORT));
     AOMAgentProperty ap1 = new AOMAgentProperty( new AOMInetAddress(na_addr2+":"+AOM.AOM_NORMAL_AGENT_PORT));
     ap0.setMirrorAgent(r_addr,l_addr);
     ap1.setMirrorAgent(l_addr,r_addr);
     para[0] = ap0;
     para[1] = ap1;
     mac.call("setClusterConnector",para);
    }catch(Exception e){
     System.out.println("Set informaiton failed.[Exception:"+e+"]");
     continue;
    }
    continue;
   }
   // rega registers an agent typed by address and refuses one the master already reports. It
   // always asks for cluster data and sends an empty server array.
   if(cmd.equals("rega")){
    String na_addr = getIPAddress(FrRes.getValue("sys","OUT_NA_ADDR"),in);
    AOMAgentProperty ap = null;
    try{
     ap = new AOMAgentProperty(new AOMInetAddress(na_addr+":"+AOM.AOM_NORMAL_AGENT_PORT));
     if(isReg_NA(mac,ap)){
      System.out.println(FrRes.getValue("sys","OUT_REGISTERED"));
      continue;
     }
     para = new Object[3];
     AOMAgentProperty mirror_ap = getClusterInfo_MA(ap,in);
     AOMServerProperty[] sps = new AOMServerProperty[0];
     para[0] = ap;
     para[1] = mirror_ap;
     para[2] = sps;
     mac.call("regAOMAgent",para);
    }catch(Exception e){
     System.out.println(" Failed .[Exception:"+e+"]");
     continue;
    }
   continue;
   }
   // seta marks an agent passive. The agent must be known to the master and in service mode, and a
   // trial N_AGENT connection to it must fail. If the connection opens, the agent is reported as
   // running and its mode is left alone.
   if(cmd.equals("seta")){
    boolean activeF=false;
    String na_addr = getIPAddress(FrRes.getValue("sys","OUT_DEF_NA_ADDR"),in);
    AOMAgentProperty ap = null;
    try{
     para = new Object[2];
     ap = new AOMAgentProperty(new AOMInetAddress(na_addr+":"+AOM.AOM_NORMAL_AGENT_PORT));
     para[0] = ap;
     AOMAgentProperty x =(AOMAgentProperty)mac.call("getAOMAgent",para);
     if(x==null){
      System.out.println(FrRes.getValue("sys","OUT_NOT_NA"));
      continue;
     }
     if(x.getMode() != AOMAgentProperty.SERVICE_MODE){
      System.out.println(FrRes.getValue("sys","OUT_NOT_SERVICE_MODE"));
      continue;
     }
    }catch(Exception e){
     System.out.println(" Master agent access faild.[Exception:"+e+"]");
     continue;
    }
    // This channel only tests reachability and is closed at once.
    try{AOMChannel ch = new AOMChannel(new AOMInetAddress(na_addr+":"+AOM.AOM_NORMAL_AGENT_PORT),"N_AGENT");activeF=true; ch.close();}
    catch(Exception e){}
    if(!activeF){
     try{
      para = new Object[2];
      ap = new AOMAgentProperty(new AOMInetAddress(na_addr+":"+AOM.AOM_NORMAL_AGENT_PORT));
      para[0] = ap;
      para[1] = AOMAgentProperty.PASSIVE;
      mac.call("setAOMAgentMode",para);
     }catch(Exception e){System.out.println("Set information failed.[Exception:"+e+"]");continue;}
    }else{System.out.println(FrRes.getValue("sys","OUT_NA_IS_RUNMODE"));}
    continue;
   }
   if(cmd.equals("lista")){
    try{listAgents(mac);}catch(Exception e){continue;}
    continue;
   }
   if(cmd.equals("list")){
    try{listServers(mac);}catch(Exception e){continue;}
    continue;
   }
   if(cmd.equals("ma_move")){
    try{mac.call("ma_move",null);}catch(Exception e){System.out.println("Failed in the change. [Exception:"+e+"]");continue;}
    System.out.println(FrRes.getValue("sys","OUT_CHANGED"));
    continue;
   }
   // sa_info picks a standby agent and reads its info through an N_INFO channel opened on that
   // agent's mirror-local address.
   if(cmd.equals("sa_info")){
    try{
     AOMAgentProperty ap = selectAgentProperty_S(mac,in);
     if(ap == null)continue;
     AOMChannel ch = new AOMChannel(ap.getMirrorLocal(),"N_INFO");
     System.out.println((String)ch.call("getInfo",null));
     ch.close();
    }catch(Exception e){
     System.out.println("Get information failed.[Exception:"+e+"]");
     continue;
    }
    continue;
   }
   System.out.println(FrRes.getValue("sys","OUT_ILLEGITIMATE_COMMAND"));
  }
 }
 /**
  * Tries the master port with M_AGENT, then the master mirror port with M_INFO; only the second
  * path sets MAModeOfStandby. If both fail, the process exits 9.
  */
 private AOMChannel connectToMA(String ma_addr){
  AOMChannel m_agent = null;
  System.out.println(FrRes.getValue("sys","OUT_CONNECT_NA"));
  String addr=ma_addr+":"+AOM.AOM_MASTER_AGENT_PORT;
  boolean err=false;
  try{m_agent = new AOMChannel(new AOMInetAddress(addr),"M_AGENT");}
  catch(Exception e){err=true;}
  if(!err)return m_agent;
  addr=ma_addr+":"+AOM.AOM_MASTER_AGENT_MIRROR_PORT;
  try{m_agent = new AOMChannel(new AOMInetAddress(addr),"M_INFO");}
  catch(Exception e){System.out.println(FrRes.getValue("sys","OUT_NOT_CONNECT_NA"));System.exit(9);}
  MAModeOfStandby = true;
  return m_agent;
 }

 /**
  * Prints p before each read. Blank lines and '!' commands prompt again, and 'q' ends the process
  * with 0, so consoles never receive q and their own checks only see 'quit'.
  */
 private String getCmd(BufferedReader in,String p){
  String cmd="";
  while(true){
   System.out.print(p);
   do{
    try{cmd=in.readLine();
    }catch(Exception e){System.exit(9);}
    // Only a non-empty, trimmed line leaves this method. End of input or a read error ends the
    // process.
    if(cmd == null)System.exit(0);
    break;
   }while(true);
   cmd=cmd.trim();
   if(cmd.equals(""))continue;
   if(cmd.equals("q"))System.exit(0);
   // a leading '!' runs the rest of the line as a local command and echoes its output
   if(cmd.charAt(0)=='!'){
    Process cmdp = null;
    try{cmdp = Runtime.getRuntime().exec(cmd.substring(1));
    }catch(Exception e){System.out.println(FrRes.getValue("sys","OUT_NOT_RUN_COMMAND"));continue;}
    // Reads the child's standard output to the end before calling waitFor, then returns to the
    // prompt.
    System.out.println("readLine:");
    BufferedReader pin = null;
    try{
     pin = new BufferedReader(new InputStreamReader(cmdp.getInputStream()));
     String line=null;
     while(true){
      line = pin.readLine();
      if(line == null)break;
      System.out.println(line);
     }
    }catch(Exception e){}
    try{pin.close();}catch(Exception e){}
    System.out.println("waitFor:");
    try{cmdp.waitFor();}catch(Exception e){}
    cmdp = null;
    continue;
   }
   break;
  }
  return cmd;
 }
 /**
  * Waits for one line of input: any line, empty included, continues; q exits 0; end of input
  * returns at once. Unlike getCmd, it does not loop or run '!' commands.
  */
 private void pause(BufferedReader in,String p){
  String cmd="";
   System.out.print(p);
   try{cmd=in.readLine();
   }catch(Exception e){}
  if(cmd == null)return;
  cmd=cmd.trim();
  if(cmd.equals("q"))System.exit(0);
 }

 // border line of the given display width, e.g. 6 gives "+----+"
 private String border(int w){
  StringBuffer b = new StringBuffer("+");
  // For w below 2 no dashes are added, giving '++'.
  for(int i=1;i<w-1;i++)b.append('-');
  return b.append('+').toString();
 }

 // display width: full-width characters count as two columns, half-width katakana as one
 private int calcStringLength(String x){
  char[] y = x.toCharArray();
  int c;
  int len = 0;
  for(int i=0;i<y.length;i++){
   c=y[i];
   // Example: 'ab' plus one kanji counts 1+1+2 = 4; a character at 65382 counts 1, as does any
   // character up to 255.
   if((c > 255) && ((c > 65500)||(c < 65382))){
    len+=2;
   }else
    len++;
  }
  return len;
 }

}
