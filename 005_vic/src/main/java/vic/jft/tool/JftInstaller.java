/*
 * Runs a JFT install, or with the interactive flag a menu-driven change tool, over one
 * JftPropertiesFile that all the admin objects share. The constructor stops unless the installed
 * state fits the mode: an existing properties file needs the reinstall or interactive flag, and
 * interactive mode needs the file to exist. execute builds the admin objects, initializes the ones
 * its mode uses, then either loops on the menu or runs the automatic steps in a fixed order that
 * ends in save. The change flag tracks unsaved edits; save clears it, and the exit choice asks a
 * yes/no question before rolling back the option class and leaving.
 */
package vic.jft.tool;

import vic.jft.resource.FrRes;
import vic.jplan.sys.AOMEnvironmentAdmin;
import vic.jplan.util.command.CommandBase;

/**
 * This is the class used for the installer and the change tool of JFT.
 */
public class JftInstaller extends CommandBase{

  private AOMEnvironmentAdmin	aomev	= null;
  private JftEnvironmentAdmin	jftev	= null;
  private JftEspAdmin		jftesp	= null;
  private JftConfigAdmin	jftcfg	= null;
  private JftOptionAdmin	jftopt	= null;
  private JftApacheAdmin	jftap	= null;
  private JftNABatchAdmin	jftnab	= null;

  /**
   * The single properties object handed to every admin, so domain and option values put by one
   * step are what save later writes.
   */
  private JftPropertiesFile	jpf	= null;

  /**
   * Set when a sub-menu reports edits or the domain is changed, and cleared only by a save that
   * succeeds; it picks the menu header and decides whether exit prompts.
   */
  private boolean		change	= false;



  /**
   * This is a constructor of JftInstaller. 
   */
  public JftInstaller(JftInstallerArguments arg) throws Exception {
    super(arg);

    try {
      jpf = new JftPropertiesFile();
    } catch (Exception e) {
      println(FrRes.getValue("tool.LocalStrings", "ERR_GET_PROPERTY"));
      throw e;
    }

    // An existing properties file is taken to mean JFT is already installed.
    if (jpf.exists()) {
      // A plain install over an existing one waits for RETURN and then aborts; -ri or -i lets it
      // continue.
      if ((!arg.isReinstall()) && (!arg.isInteractive())) {
        println(FrRes.getValue("tool.LocalStrings", "MSG_ALREADY_INSTALL_INFO"));
        println(FrRes.getValue("tool.LocalStrings", "MSG_ABORT_INSTALL"));
        getCmd_CR("[RETURN]");

        throw new Exception("Abort install.");
      }
    } else {
      // The change tool has nothing to edit before an install, so interactive mode aborts here.
      if (arg.isInteractive()) {
        println(FrRes.getValue("tool.LocalStrings", "MSG_NOT_INSTALL_INFO"));
        println(FrRes.getValue("tool.LocalStrings", "MSG_NORMAL_INSTALL"));
        getCmd_CR("[RETURN]");

        throw new Exception("Abort install.");
      }
    }
  }

  /**
    * This is a constructor of JftInstaller without arguments. 
    */
  public JftInstaller() throws Exception {
    // Skips the installed-state checks that the argument constructor makes.
    jpf = new JftPropertiesFile();
  }



  /**
   * This is a main execution of this class. 
   */
  public int execute() {
    JftInstallerArguments args = (JftInstallerArguments) argument;

    try {
      // Every admin that takes jpf gets the same instance; the AOM environment admin is built
      // without it.
      jftev = new JftEnvironmentAdmin(jpf);
      jftesp = new JftEspAdmin(jpf);
      aomev = new AOMEnvironmentAdmin();
      jftcfg = new JftConfigAdmin(jpf);
      jftopt = new JftOptionAdmin(jpf);
      jftap = new JftApacheAdmin(jpf);
      jftnab = new JftNABatchAdmin(jpf);

    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }

    // Interactive mode initializes the ESP, config and option admins, while the automatic path
    // initializes the environment and config admins.
    if (args.isInteractive()) {
      try {
        jftesp.initialize();
        jftcfg.initialize(jftev, jftesp);
        jftopt.initialize();

      } catch (Exception e) {
        e.printStackTrace();
        return -1;
      }

      return execInteractive();

    } else {
      startInstall();

      try {
        jftev.initialize();
        jftcfg.initialize(jftev, jftesp);

      } catch (Exception e) {
        e.printStackTrace();
        return -1;
      }

      // runAutomatically returns the first nonzero step code, which picks the error message and
      // becomes the exit status.
      int code = runAutomatically();
      if (code == 0)
        finishInstall();
      else
        stopInstall();
      return code;
    }
  }



  /**
   * This method executes command interactivally.
   */
  private int execInteractive() {
    int	no = 0;

    while (true) {
      listCommand();

      // Only 1, 2, 3, 4, 9 and 99 do something; any other number just redraws the menu.
      no = getCmd_NO(FrRes.getValue("tool.LocalStrings", "MSG_SELECT_NO"));
      switch(no) {
      case 1: //Domain
        execDomain();
        break;

      case 2: //Option
        // The option and config sub-menus return nonzero once something was configured, which
        // marks the session unsaved.
        if (jftopt.execInteractive() != 0)
          change = true;
        break;

      case 3: //reconfigure AO
        reconfigureAO();
        break;

      case 4: //config
        if (jftcfg.execInteractive() != 0)
          change = true;
        break;

      case 9: //save
        save();
        break;

      case 99: //exit
        if (change) {
          // break only leaves the switch, so the loop redraws the menu and the unsaved edits stay
          // in memory.
          if (isNo(FrRes.getValue("tool.LocalStrings", "MSG_SAVE_YN"))) {
            break;
          } else {
            // The option class is restored from its backup before leaving.
            jftopt.rollbackOption();
            return 0;
          }
        } else {
          return 0;
        }

      default:
        break;
      }
    }
  }



  /**
   * This method lists commands.
   */
  private void listCommand() {
    println("");
    if (!change)
      println("<" + FrRes.getValue("tool.LocalStrings", "MSG_JFTCHANGE_TOOL") + ">>--------------------------------------------");
    else
      println("<" + FrRes.getValue("tool.LocalStrings", "MSG_JFTCHANGE_TOOL") + ">------------------------[" + FrRes.getValue("tool.LocalStrings", "MSG_NOT_SAVE") + "]-" );

    println("  1: " + FrRes.getValue("tool.LocalStrings", "DOMAIN_NAME"));
    println("  2: " + FrRes.getValue("tool.LocalStrings", "OPTION"));
    println("  3: " + FrRes.getValue("tool.LocalStrings", "CHANGE_AOM_OPTION"));
    println("  4: " + FrRes.getValue("tool.LocalStrings", "SET_AOM_INFO"));
    println("  9: " + FrRes.getValue("tool.LocalStrings", "SAVE"));
    println(" 99: " + FrRes.getValue("tool.LocalStrings", "END"));
    println("--------------------------------------------------------------------");
  }

  /**
   * This method configures a domain interactivally.
   */
  private void execDomain() {
    int no = 0;

    println("");
    println(" [" + FrRes.getValue("tool.LocalStrings", "DOMAIN_NAME") + "]");

    while (true) {
      no = getCmd_NO(FrRes.getValue("tool.LocalStrings", "SELECT_PROCESS"));
      switch (no) {
      case 1:
        printDomainName();
        break;

      case 2:
        changeDomainName();
        break;

      case 9:
        return;

      default:
        break;
      }
    }
  }

  /**
   * This method reconfigures the AO.
   */
  private void reconfigureAO() {
    println("");
    println(" [" + FrRes.getValue("tool.LocalStrings", "RECONSTRUCTION_AO") + "]");
    println(FrRes.getValue("tool.LocalStrings", "START_RECON_AO"));
    println(FrRes.getValue("tool.LocalStrings", "AOTO_SAVE"));
    if (!isYes(FrRes.getValue("tool.LocalStrings", "NEXT_YN"))) {
      println(FrRes.getValue("tool.LocalStrings", "ABORT_AO"));
      return;
    }

    print(FrRes.getValue("tool.LocalStrings", "DELETE_AOM"));
    // Config is reset first, then the environment and config steps run again, and everything is
    // saved afterwards.
    jftcfg.reset();
    println(". " + FrRes.getValue("tool.LocalStrings", "FINISHED"));

    jftev.runAutomatically();

    jftcfg.runAutomatically();

    println("");
    print(FrRes.getValue("tool.LocalStrings", "SAVE_ALL"));
    int code = save();
    println(". " + FrRes.getValue("tool.LocalStrings", "FINISHED"));
    println(FrRes.getValue("tool.LocalStrings", "END_AO_RECON"));

    // Only when all was saved above does the header go back to its plain form.
    change = (code != 0);
  }

  /**
   * This method executes commands automatically.
   */
  private int runAutomatically() {
    int code = 0;

    // Steps run in a fixed order and stop at the first nonzero code. For example, if the option
    // step returns -1, config, Apache, na_batch and save are all skipped and execute shows the
    // error message.
    if ((code = aomev.runAutomatically()) != 0)
      return code;

    if ((code = jftev.runAutomatically()) != 0)
      return code;

    // The domain step returns no code, so nothing here can stop the sequence on it.
    configureDomainName();

    if ((code = jftopt.runAutomatically()) != 0)
      return code;

    if ((code = jftcfg.runAutomatically()) != 0)
      return code;

    println("");
    // The Apache step runs only when the user answers yes.
    if (isYes(FrRes.getValue("tool.LocalStrings", "SET_APACHE"))) {
      if ((code = jftap.runAutomatically()) != 0)
        return code;
    } else {
      println("");
    }

    if ((code = jftnab.runAutomatically()) != 0)
      return code;

    // save is the last step, so this class writes the properties file only after every earlier
    // step returned 0.
    if ((code = save()) != 0)
      return code;

    return 0;
  }

  /**
   * This method set a domain name of JFT and the starter.
   */
  private void configureDomainName() {
    println("");
    println(" <<" + FrRes.getValue("tool.LocalStrings", "SET_DOMAIN") + ">>");
    readDomainName();
    // The install path creates the ESP files, while the change path only sets the domain name on
    // the existing ones.
    jftesp.createFiles();
    jftcfg.setDomainName();
  }

  /**
   * This method change a domain name of JFT and the starter.
   */
  private void changeDomainName() {
    readDomainName();
    jftesp.setDomainName();
    jftcfg.setDomainName();

    change = true;
  }

  private void printDomainName() {
    // Reads the in-memory value, so a name changed but not yet saved is shown.
    println(FrRes.getValue("tool.LocalStrings", "CURRENT_DOMAIN") + jpf.get("prop", "domain"));
  }

  /**
   * This method read a domain name of JFT interactivally.
   */
  private void readDomainName() {
    String domainName = getCmd(FrRes.getValue("tool.LocalStrings", "SET_DOMAIN_NAME"));
    // Stored only in memory until save runs.
    jpf.put("prop", "domain", domainName);
  }

  /**
   * This method writes data.
   */
  private int save() {
    // Saves the properties, then commits the option backup (false avoids a second properties
    // save), then config and ESP. Any exception returns -1 with change left as it was.
    try {
      jpf.save();
      jftopt.save(false);
      jftcfg.save(false);
      jftesp.save();

    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }

    change = false;
    return 0;
  }

  /**
    * This method writes begining message.
    */
  private void startInstall() {
    println("");
    println("@@@ " + FrRes.getValue("tool.LocalStrings", "INIT_JFTSERVER") + " @@@");
  }

  /**
    * This method writes error message.
    */
  private void stopInstall() {
    println("");
    getCmd_CR("@@@ " + FrRes.getValue("tool.LocalStrings", "ERR_JFTSERVER") + "[RETURN]");
  }

  /**
    * This method writes finishing message.
    */
  private void finishInstall() {
    println("");
    getCmd_CR("@@@ " + FrRes.getValue("tool.LocalStrings", "NORMAL_END_JFTSERVER") + "[RETURN]");
  }



  /**
   * This is a entry point of this class.
   */
  public static void main(String[] args) {
    JftInstallerArguments argument = new JftInstallerArguments("installJFT", args);
    JftInstaller self = null;

    try {
      argument.analyze();	
    } catch (IllegalArgumentException e) {
      System.out.println(e.getMessage());
      argument.usage();
      // Bad arguments end the process with -1 after printing usage.
      System.exit(-1);
    }

    if (argument.isHelp()) {
      argument.usage();
      System.exit(0);
    }

    try {
      self = new JftInstaller(argument);
    } catch (Exception e) {
      e.printStackTrace();
      // Constructor failures, including the deliberate aborts, end the process with status 0.
      System.exit(0);
    }

    // The process exit status is the result of execute.
    System.exit(self.execute());
  }

}
