/*
 * Picks a purchase-option bitmask, writes it into a copy of a source template, compiles that copy
 * with javac and moves the class into the lib tree, keeping the previous class as a .back file
 * until commit or rollback. initialize must run before configure, compile or the backup methods,
 * since it builds every path from the dir entries of the properties. The mask is kept as prop/opt
 * in the properties. save commits by deleting the backup, and rollbackOption puts the backup back
 * in place. Inside the installer it shares the installer's properties object, and save(false)
 * leaves writing them to the caller.
 */
package vic.jft.tool;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.LineNumberReader;
import java.util.StringTokenizer;

import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.resource.FrRes;
import vic.jplan.util.command.CommandBase;

/**
 * This class manages the purchase options of JFT.
 */
public class JftOptionAdmin extends CommandBase {

  private JftPropertiesFile	jpf	= null;

  private String		cfgdir	= null;
  private String		FS	= null;
  /**
   * Guards initialize so the paths are built only once.
   */
  private boolean		init	= false;

  /**
   * Installed class in the lib package tree; backClass sits beside it, instClass and instSrc are
   * the generated files in the inst directory, and orgSrc is the template under config.
   */
  private File			libClass	= null;
  private File			instClass	= null;
  private File			backClass	= null;
  private File			orgSrc		= null;
  private File			instSrc		= null;


  /**
   * The constructor with the command arguments.
   */
  public JftOptionAdmin(JftOptionArguments arg) throws Exception {
    super(arg);

    try {
      _initialize();
      jpf = new JftPropertiesFile();
    } catch (Exception e) {
      println(FrRes.getValue("tool.LocalStrings", "ERR_GET_PROPERTY"));
      throw e;
    }
  }

  /**
   * This is a constructor of JftOptionAdmin without arguments. 
   */
  public JftOptionAdmin() throws Exception {
    _initialize();
    jpf = new JftPropertiesFile();
  }

  /**
   * This is a constructor of JftOptionAdmin for the install.
   */
  public JftOptionAdmin(JftPropertiesFile jpf) throws Exception {
    _initialize();
    this.jpf = jpf;
  }

  private void _initialize() throws Exception {
    FS = System.getProperty("file.separator");
  }



  /**
   * This method executes a main process of this class.
   */
  public int execute() {
    int code = 0;
    // In interactive mode it saves only when configure was chosen, because execInteractive then
    // returns 1.
    if(((JftOptionArguments)argument).isInteractive()) {
      initialize();
      if (execInteractive() != 0) 
        save();
    } else {
      // When configure fails it returns -1 before save, so the old backup is neither committed nor
      // restored.
      if ((code = runAutomatically()) != 0)
        return code;
      save();
    }

    return 0;
  }


  /**
   * This method initializes this class.
   */
  public void initialize() {
    if (init)
      return;

    cfgdir = jpf.get("dir", "inst") + FS + "config";
    libClass  = new File(jpf.get("dir", "lib") + FS + "vic" + FS + "jft" + FS + "monitor" + FS + "util" + FS + "FPurchaseBit.class");
    backClass  = new File(jpf.get("dir", "lib") + FS + "vic" + FS + "jft" + FS + "monitor" + FS + "util" + FS + "FPurchaseBit.back");
    instClass = new File(jpf.get("dir", "inst") + FS + "FPurchaseBit.class");
    instSrc = new File(jpf.get("dir", "inst") + FS + "FPurchaseBit.java");
    orgSrc = new File(cfgdir + FS + "FPurchaseBit.org.java");
    init = true;
  }



  /**
   * This method executes commands interactivally.
   */
  public int execInteractive() {
    int no = 0;
    int code = 0;

    println("");
    println(" [" + FrRes.getValue("tool.LocalStrings", "OPTION") + "]");
    while (true) {
      no = getCmd_NO(FrRes.getValue("tool.LocalStrings", "SELECT_PROCESS1"));
      switch (no) {
      case 1:
        printOption();
        break;

      case 2:
        configure();
        // code stays 1 even if configure failed.
        code = 1;
        break;

      case 9:
        return code;

      default:
        break;
      }
    }
  }

  /**
   * This method executes commands automatically.
   */
  public int runAutomatically() {
    initialize();
    if (configure() != 0)
      return -1;

    finalize();
    return 0;
  }

  /**
   * This method sets the option, updates the source and compiles it.
   */
  private int configure() {
    try {
      setOption();
      updateSource();
      compile();
    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }
    return 0;
  }

  /**
   * This method sets option.
   */
  private int setOption() throws Exception {
    String cmd = null;
    int opt = 0;

    println("");
    println(" << " + FrRes.getValue("tool.LocalStrings", "SET_JFT_OPTION") + " >>");
    while (true) {
      listOptions();
      cmd = getCmd(FrRes.getValue("tool.LocalStrings", "SET_INSTALL_OPTION"));	
      // The loop repeats until the input parses and the user confirms it.
      if ((opt = checkOption(cmd)) < 0) {
        println(FrRes.getValue("tool.LocalStrings", "INVALID_OPTION"));
      } else {
        if(confirmOption(opt) == 0) {
          // Stored as a decimal string; the input "1,3" gives 5.
          jpf.put("prop", "opt", Integer.toString(opt));
          return opt;
        }
      } 
    }
  }

  /**
   * This method updates FPurchaseBit.java.
   */
  private void updateSource() throws Exception {
    String buf = null;
    String LS = System.getProperty("line.separator");
    String opt = jpf.get("prop", "opt");

    print(" Update PurchaseBit .");
    LineNumberReader lnr = new LineNumberReader(new FileReader(orgSrc));
    FileWriter fw = new FileWriter(instSrc);

    while ((buf = lnr.readLine()) != null) {
      // A line containing the declaration is replaced whole. Every other line is copied unchanged
      // and ended with the platform line separator.
      if (buf.indexOf("private static int purchaseBit") >= 0)
        buf = "    private static int purchaseBit = " + opt + ";";

      fw.write(buf, 0, buf.length());
      fw.write(LS, 0, LS.length());
    }

    fw.flush();
    fw.close();

    println(". " + FrRes.getValue("tool.LocalStrings", "FINISHED"));
  }

  /**
   * This method compiles FPurchaseBit.java and installs the class file.
   */
  public void compile() throws Exception {
    Runtime rt = Runtime.getRuntime();
    String[] cmd = null;

    print(FrRes.getValue("tool.LocalStrings", "COMPILE_PURCHASEBIT"));

    // With no -d, javac writes the class beside the source, which is where instClass points;
    // waitFor blocks until it exits.
    cmd = new String[] { "javac", instSrc.getPath() };

    try{
      Process p = rt.exec(cmd);
      p.waitFor();
    } catch(Exception e){
      e.printStackTrace();
      throw e;
    }

    libClass.mkdirs();
    // The current class is moved to the backup before the new one takes its place.
    backupOption();
    instClass.renameTo(libClass);
    instSrc.delete();

    println(". " + FrRes.getValue("tool.LocalStrings", "FINISHED"));
  }

  /**
   * This method backups class file.
   */
  public void backupOption() {
    if (libClass.exists()) {
      if (backClass.exists())
        backClass.delete();
      // An older backup is deleted first so only the latest previous class is kept.
      libClass.renameTo(backClass);
    }
  }

  /**
   * This method commits option.
   */
  public void commitOption() {
    backClass.delete();
  }

  /**
   * This method rollback option.
   */
  public void rollbackOption() {
    // Without a backup nothing is restored and the installed class stays.
    if (backClass.exists()) {
      libClass.delete();
      backClass.renameTo(libClass);
    }
  }

  /**
    * This method checks the command and returns optional number.
   */
  private int checkOption(String cmd) {
    // Takes comma-separated numbers, where 0 is ignored and n sets bit n-1. For example "1,3"
    // gives 1|4 = 5, and "2,2" gives 2. An empty string gives 0. A non-number, including " 3" with
    // a space, a negative value or one above the option count gives -1.
    StringTokenizer st = new StringTokenizer(cmd, ",");
    int opt = 0;
    int wopt = 0;
    String optS = null;

    while(st.hasMoreTokens()) {
      optS = st.nextToken();

      try {
        wopt = Integer.parseInt(optS);
      } catch (Exception e) {
        return -1;
      };

      if (wopt == 0)
        continue;

      if (wopt > FPurchaseBit.optString.length || wopt < 0)
        return -1;

      // Subtraction binds tighter than the shift, so this is 1 << (wopt-1).
      opt |= 1 << wopt-1;
    }

    return opt;
  }

  /**
   * This method confirms option.
   */
  private int confirmOption(int opt) {
    printOption(opt);
    if (isYes(FrRes.getValue("tool.LocalStrings", "ALL_RIGHT")))
      return 0;
    else
      return -1;
  }

  /**
   * This method lists options.
   */
  private void listOptions() {
    println(" 0 " + FrRes.getValue("tool.LocalStrings", "NO_OPTION"));
    // Option labels are keys looked up in installer.LocalStrings.
    FrRes fr = FrRes.get("installer.LocalStrings");
    for (int i=0; i<FPurchaseBit.optString.length; i++) {
      println(" " + (i + 1) + " " + fr.getValue(FPurchaseBit.optString[i]));
    }
  }

  /**
   * This method prints a option.
   */
  private void printOption(int opt) {
    int i = 0;
    int wopt = 0;

    println(FrRes.getValue("tool.LocalStrings", "SET_OPTION"));
    if (opt == 0) {
      println("   <" + FrRes.getValue("tool.LocalStrings", "NO_OPTION") + ">");
    } else {
      FrRes fr = FrRes.get("installer.LocalStrings");
      int len = FPurchaseBit.optString.length;
      // wopt steps through 1, 2, 4 and so on, so bit i shows optString[i], the inverse of
      // checkOption; bits past the option count are never printed.
      for (i=0, wopt=1; i<len; i++) {
        if ((wopt & opt) != 0)
          println("  <" + fr.getValue(FPurchaseBit.optString[i]) + ">");
        wopt <<= 1;
      }
    }
  }

  public void printOption() {
    // Expects prop/opt to hold a decimal integer, or parseInt throws.
    int opt = Integer.parseInt(jpf.get("prop", "opt"));
    printOption(opt);
  }

  /**
   * This method is to save this instance.
   */
  public void save() {
    save(true);
  }

  public void save(boolean b) {
    try {
      // With false the properties are not written, but the backup is still committed.
      if (b)
        jpf.save();
      commitOption();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  public void finalize() {
    try {
      super.finalize();
    } catch (Throwable e) {}
  }



  /**
   * This is a main method.  
   */
  public static void main(String[] args) {
    JftOptionArguments argument = new JftOptionArguments("jftopt", args);
    JftOptionAdmin self = null;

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
      self = new JftOptionAdmin(argument);
    } catch (Exception e) {
      e.printStackTrace();
      // A constructor failure exits with status 0.
      System.exit(0);
    }

    System.exit(self.execute());
  }

}
