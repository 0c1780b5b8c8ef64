package vic.jft.tool;

import java.io.File;

import vic.jplan.file.BufferedTextFile;
import vic.jtop.tool.JtopNABatchAdmin;

/**
 * This class manages na_batch.
 */
public class JftNABatchAdmin extends JtopNABatchAdmin {

  /**
   * The constructor with the command arguments.
   */
  public JftNABatchAdmin(JftNABatchArguments arg) throws Exception {
    super(arg);
    apf = new JftPropertiesFile();
  }
  /**
   * This is a constructor of JftNABatchAdmin without arguments.
   */
  public JftNABatchAdmin() throws Exception {
    super();
  }

  /**
   * This is a constructor of JftNABatchAdmin with a properties file.
   */
  public JftNABatchAdmin(JftPropertiesFile jpf) throws Exception {
    super(jpf);
  }



  /**
   * This method configure na_batch.
   */
  protected void configureBase() throws Exception  {
    // Each file in the na_batch directory gets the dbq port and prop ztao filled in and is saved
    // under the AOM na directory's na_batch. Files that cannot be opened and directories are
    // skipped.
    String dir = getNBDir();
    File f = new File(dir);
    String[] files = f.list();
    BufferedTextFile btf = null;
    for (int i=0; i<files.length; i++) {
      try {
        btf = new BufferedTextFile(dir, files[i]);
      } catch (Exception e) {
        continue;
      }
      
      if (btf.isDirectory())
        continue;

      // The keys below are matched inside the "%" brackets set here.
      btf.setBrackets("%");
      btf.replace("vic.jft.dbq.port", apf.get("dbq", "port"));
      btf.replace("vic.jft.prop.ztao", apf.get("prop", "ztao"));
      btf.save((String) apf.get("vic.aom.dir.na") + FS + "na_batch");
      // Each file is released once it is saved, before the next one is opened.
      btf.finalize();
    }
  }


  /**
   * This is a main method of this class.
   */
  public static void main(String[] args) {
    // The exit codes match the installer: -1 for bad arguments, 0 for help or a failed
    // constructor.
    JftNABatchArguments argument = new JftNABatchArguments("jftnab", args);
    JftNABatchAdmin self = null;

    try {
      argument.analyze();	
    } catch (IllegalArgumentException e) {
      System.out.println(e.getMessage());
      argument.usage();
      System.exit(-1);
    }

    if (argument.isHelp()) {
      argument.usage();
      System.exit(0);
    }

    try {
      self = new JftNABatchAdmin(argument);
    } catch (Exception e) {
      e.printStackTrace();
      System.exit(-1);
    }
    System.exit(self.execute());
  }
}
