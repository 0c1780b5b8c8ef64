/*
 * Maintains the Windows na_batch cmd.def, one "### name ###" block per domain, using the Windows
 * template. A cmd.def.bak copy is written when the object is built. addDomain and updDomain
 * rebuild the domain's block, and delDomain only removes it. Every change is written by save,
 * which falls back to the backup when the write throws.
 */
package vic.jft.installer.step;

import java.io.File;
import java.io.FileNotFoundException;

import vic.jft.tool.JftPropertiesFile;
import vic.jplan.file.BufferedTextFile;

public class NABatchConfigForWin implements NABatchConfig
{
  private String naBatchDir = null;
  /**
   * Editable copy of cmd.def; changes stay in memory until save writes them.
   */
  private BufferedTextFile cmdDef = null;
  private BufferedTextFile template = null;

  public NABatchConfigForWin(JftPropertiesFile jpf) throws Exception
  {
    String FS = System.getProperty("file.separator");

    naBatchDir = jpf.getProperty("vic.aom.dir.na")+FS+"na_batch";

    // When cmd.def cannot be found, the three-argument form with false is used instead.
    try{
      cmdDef = new BufferedTextFile(naBatchDir, "cmd.def");
    }
    catch(FileNotFoundException ex){
      cmdDef = new BufferedTextFile(naBatchDir, "cmd.def", false);
    }
    // The backup is taken before any edit, so save always has the starting content to restore.
    cmdDef.save(naBatchDir, "cmd.def.bak");
    template = new BufferedTextFile(jpf.get("dir","inst")+FS+"config"+FS+"windows"+FS+"na_batch"+FS+"cmd.def");
  }

  public void addDomain(JftPropertiesFile jpf) throws Exception
  {
    // addDomain and updDomain behave identically: clear the old block, append a fresh one, then
    // save.
    del(jpf.getDomainName());
    add(jpf);
    save();
  }

  public void updDomain(JftPropertiesFile jpf) throws Exception
  {
    del(jpf.getDomainName());
    add(jpf);
    save();
  }

  public void delDomain(JftPropertiesFile jpf) throws Exception
  {
    del(jpf.getDomainName());
    save();
  }

  private void add(JftPropertiesFile jpf) throws Exception
  {
    cmdDef.appendLine("### "+jpf.getDomainName()+" ###");
    addRMIRegistry(jpf.get("rmi","port"));
    addQueueManageServer(jpf.get("dbq","port"), "QM"+jpf.get("prop","no"));

    String ztao = jpf.get("prop","ztao");
    if(ztao != null && !ztao.equals("0")){
      addServerSocketExchanger(jpf.get("sse","zt_port"), jpf.get("sse","zt_ao_port"),
                               ztao, "SSE"+jpf.get("prop","no"));
      // The same %sse.*%, %ao.count% and %kind% placeholders serve each exchanger kind, so the
      // template is reloaded after each use.
      template.reload();
    }
    String txao = jpf.get("prop","twinxao");
    if(txao != null && !txao.equals("0")){
      addServerSocketExchanger(jpf.get("sse","tx_port"), jpf.get("sse","tx_ao_port"),
                               txao, "TWE"+jpf.get("prop","no"));
      template.reload();
    }
    String zsao = jpf.get("prop","zsao");
    if(zsao != null && !zsao.equals("0")){
      addServerSocketExchanger(jpf.get("zgntls","tlsport"), jpf.get("zgntls","aoport"),
                               zsao, "SSLSSE" + jpf.get("prop","no"));
      template.reload();
    }
  }

  private void del(String domain)
  {
    int from = cmdDef.searchLine("### "+domain+" ###");
    // A result of 0 means the domain has no block, and nothing is removed.
    if(from == 0) return;
    // For example, a header at 12 and a next header at 20 give to=19, so eight lines are removed
    // at index 12. A search result of 0 makes to -1, meaning this is the last block, so it runs to
    // getLineSize.
    int to = cmdDef.searchLine(from, "###")-1;
    if(to==-1) to=cmdDef.getLineSize();
    for(int i=0; i<(to-from+1); i++)
      cmdDef.removeLine(from);
  }

  private void addRMIRegistry(String port) throws NoSuchTargetException
  {
    template.replace("%rmi.port%",port);
    int target = template.searchLine("StartRegistry");
    // If the template has no StartRegistry line, NoSuchTargetException stops the add partway, with
    // the header already appended.
    if(target == 0) throw new NoSuchTargetException("StartRegistry");
    cmdDef.appendLine(template.getLine(target));
  }

  private void addQueueManageServer(String port, String log) throws NoSuchTargetException
  {
    template.replace("%dbq.port%", port);
    template.replace("%dbq.log%", log);

    int target = template.searchLine("QueueManageServer");
    if(target == 0) throw new NoSuchTargetException("QueueManageServer");
    cmdDef.appendLine(template.getLine(target));
  }

  private void addServerSocketExchanger(String port, String aoPort, String count,String kind) throws NoSuchTargetException
  {
    template.replace("%sse.port%", port);
    template.replace("%sse.ao_port%", aoPort);
    template.replace("%ao.count%", count);
    template.replace("%kind%", kind);

    int target = template.searchLine("ServerSocketExchanger");
    if(target == 0) throw new NoSuchTargetException("ServerSocketExchanger");
    cmdDef.appendLine(template.getLine(target));
  }

  private void save() throws Exception
  {
    File bak = new File(naBatchDir, "cmd.def.bak");
    try{
      cmdDef.save();
      bak.delete();
    }
    catch(Exception ex){
      // cmd.def is deleted before the backup is renamed onto its name. Errors from either step are
      // ignored and the original exception is rethrown.
      try{ File def = new File(naBatchDir, "cmd.def"); def.delete(); bak.renameTo(def); }catch(Exception e){}
      throw ex;
    }
  }

  public void finalize()
  {
    cmdDef.finalize();
    template.finalize();
    // Frees both buffered files, then the superclass finalizer runs with any Throwable discarded.
    try{ super.finalize(); }catch(Throwable t){}
  }
}
