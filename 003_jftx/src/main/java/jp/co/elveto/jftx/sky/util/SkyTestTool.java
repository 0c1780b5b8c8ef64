/*
 * Command-line JUnit runner that turns a package name, optional class names and optional method
 * specs into a suite and runs it with the text TestRunner. main reads an Ant-style property file
 * into antp and parses the options -chk, -dir, -console, -c:, -m: and -all. Package names go
 * through solveAlias, then solvePkgMapping, before test classes are loaded as
 * "<testpkg>.Test<Class>". The constructor starts logging and registers SkyTestMain, and main runs
 * it before any suite is built. The static helpers dereference antp, so main must set it first.
 */
package jp.co.elveto.jftx.sky.util;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Vector;

import jp.co.elveto.jftx.sky.base.HexDump;
import jp.co.elveto.jftx.sky.base.PropertyControlByAnt;
import jp.co.elveto.jftx.sky.logging.LoggerManager;
import jp.co.elveto.jftx.sky.main.AppBase;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.helpers.LogLog;

/**
 * <p>Title: SKY System</p>
 * <p>Description: test tool for SKY.</p>
 *
 */
public class SkyTestTool extends TestCase {
  /**
   * Built lazily from the src.root property by getClassList or execAll and reused afterwards; it
   * stays null when src.root is absent.
   */
  private static PackageNode srcTree = null;

  /**
   * Parallel to mappingTPkg: entry i is a source package prefix whose test counterpart is
   * mappingTPkg[i]. Both arrays are filled once, on the first solvePkgMapping call.
   */
  private static String[] mappingPkg = null;

  private static String[] mappingTPkg = null;

  /**
   * Assigned only in main; solveAlias, solvePkgMapping, getClassList and execAll all read it.
   */
  private static AntProperties antp = null;

  /**
   * Default console layout, used for both the logger and the tracer when the console.layout
   * property is not set.
   */
  private static String LAYOUT_PATTERN =
      "%nlog4j: %d{mm:ss.SSS} %-5p %C#%M%n%m";

  /**
   * start LogManager and SkyKernelMain.
   */
  public SkyTestTool(boolean toConsole) {
    super("Sky Test Tool");
    if (!toConsole) {
      // Quiet mode silences log4j's own internal messages when console output is not requested.
      LogLog.setQuietMode(true);
    }

    HexDump.StartCR = true;
    HexDump.EndCR = false;

    // load property file.
    if (PropertyControlByAnt.loadPropertyFromAntBuildScript() == false) {
      // Exit status 9 marks a startup failure, here and when logger init fails.
      System.err.println("cannot load sky property file.");
      System.exit(9);
    }

    // LoggerManager start.
    LoggerManager loggerMgr = new LoggerManager();
    try {
      // init must succeed before getLogger and getTracer are used below for the console appenders.
      loggerMgr.init();
    } catch (Exception e) {
      System.err.println("cannot startup log4j for SKY.");
      System.exit(9);
    }

    // CONSOLE APPENDER.
    if (toConsole) {
      // LOGGER
      PatternLayout pl =
          new PatternLayout(AppBase.getProperty("console.layout",
              LAYOUT_PATTERN));
      ConsoleAppender ca = new ConsoleAppender(pl);
      LoggerManager.getLogger().addAppender(ca);

      // TRACER
      PatternLayout pl1 =
          new PatternLayout(AppBase.getProperty("console.layout",
              LAYOUT_PATTERN));
      // The tracer gets its own layout and appender instance, built from the same console.layout
      // property as the logger's.
      ConsoleAppender ca1 = new ConsoleAppender(pl1);
      LoggerManager.getTracer().addAppender(ca1);
    }

    // register the test main control.
    SkyTestMain main = new SkyTestMain();
    // Registered last, after properties and logging are ready.
    AppBase.setSkyKernelMainControl(main);
  }

  /**
   * 
   * @param pname String
   * @param clsname String
   * @param m_list String[]
   * @return TestSuite
   * @throws Exception TestClass.
   */
  public static TestSuite suite(String pname, String clsname, String[] m_list)
      throws Exception {

    // package alias
    String pkgname = solveAlias(pname);

    // package map solve.
    String testPkgName = solvePkgMapping(pkgname);

    System.out.println("<<start test .....");
    // collect test method.
    System.out.println("<<class  name:" + pkgname + "." + clsname);
    // Each spec becomes one or more method names. For example, "Foo:1@3" yields testFoo_1 and
    // testFoo_3, which must match exactly. "Foo" yields testFoo, which matches as a prefix, so
    // testFoo_1 and testFooBar both qualify.
    Vector m_list_v = new Vector();
    boolean isMethod = false;
    // Parallel to m_list_v: TRUE marks a spec without test numbers, which is matched by prefix.
    Vector alias_v = new Vector();
    for (int i = 0; i < m_list.length; i++) {
      String mx = m_list[i];
      String[] mmx = mx.split(":"); // methodName[:testNo@testNo...]
      if (mmx.length >= 2) {
        String[] no_list = mmx[1].split("@");
        for (int j = 0; j < no_list.length; j++) {
          m_list_v.addElement("test" + mmx[0] + "_" + no_list[j]);
          alias_v.addElement(Boolean.FALSE);
          System.out.println("<<method name:" + mmx[0] + ",testno:" + no_list[j]);
        }
      }
      else {
        m_list_v.addElement("test" + mmx[0]);
        System.out.println("<<method name:" + mmx[0]);

        // alias method.
        alias_v.addElement(Boolean.TRUE);
      }
    }
    String[] m_list_s = new String[m_list_v.size()];
    m_list_v.copyInto(m_list_s);

    TestSuite ts = new TestSuite();
    Method[] methods = null;
    Class testClass = null;
    try {
      // The test class sits in the mapped package with "Test" prepended to the class name.
      testClass = Class.forName(testPkgName + ".Test" + clsname);
      // Declared methods of any visibility are considered; only the name filter below selects
      // them.
      methods = testClass.getDeclaredMethods();

      // collect test method.
      for (int i = 0; i < m_list_s.length; i++) {
        // Both sides are upper-cased, so matching ignores case.
        String m_name = m_list_s[i].toUpperCase();
        isMethod = ((Boolean) alias_v.elementAt(i)).booleanValue();
        for (int j = 0; j < methods.length; j++) {
          String methodName = methods[j].getName().toUpperCase();

          if (isMethod) { // for alias.
            if (methodName.indexOf(m_name) == 0) {
              TestCase tc = getTestMethod(testClass, methods[j].getName());
              ts.addTest(tc);
            }
          }
          else {
            if (methodName.equals(m_name)) {
              TestCase tc = getTestMethod(testClass, methods[j].getName());
              ts.addTest(tc);
            }
          }
        }
      }
    }
    catch (ClassNotFoundException e) {
      // A missing test class is reported with its name. Other failures are passed on to the
      // caller.
      throw new Exception("not found test class. [" + testPkgName + ".Test" + clsname +
                          "]");
    }
    return ts;
  }

  private static TestCase getTestMethod(Class cls, String m) throws Exception {
    // Each test is created through a public constructor taking a single String, the test name. If
    // the class lacks it, getConstructor throws and the exception leaves suite.
    Constructor con = cls.getConstructor("".getClass());
    return (TestCase) con.newInstance(m);
  }

  /**
   * 
   * @return Test
   * @throws Exception TestClass.
   */
  public static Test suite(String pname, String[] c_list) throws Exception {
    // An empty or missing class list falls back to the whole-package suite.
    if (c_list == null || c_list.length == 0) {
      return suite(pname);
    }

    // package alias
    String pkgname = solveAlias(pname);

    // package map solve.
    String testPkgName = solvePkgMapping(pkgname);

    System.out.println("<<start test .....");

    TestSuite ts = new TestSuite();
    // search class.
    Class testClass = null;
    for (int i = 0; i < c_list.length; i++) {
      try {
        testClass = Class.forName(testPkgName + ".Test" + c_list[i]);
        ts.addTestSuite(testClass);

        // show message.
        System.out.println("<<class  name:" + pkgname + "." + c_list[i]);
      }
      catch (Exception e) {
        // A class that cannot be loaded or added is reported with "??" and skipped, so the
        // returned suite may be empty.
        System.out.println("??class  name:" + pkgname + "." + c_list[i] +
                           " [no test program] ??");
      }
    }

    return ts;
  }

  /**
   * 
   * @return Test
   * @throws Exception TestClass.
   */
  private static Test suite(String pname) throws Exception {

    // package alias
    String pkgname = solveAlias(pname);

    // package map solve.
    String testPkgName = solvePkgMapping(pkgname);

    System.out.println("<<start test .....");

    // if the package has public classes, collect their test classes.
    // else use "PackageTests".

    // search source file.
    System.out.println("<<package name:" + pkgname);
    // getClassList gives null when there is no source tree, the package is unknown or it lists no
    // classes; that falls through to PackageTests. A non-null empty array still returns an empty
    // suite here.
    String[] c_list = getClassList(pkgname);
    if (c_list != null) {
      TestSuite ts = new TestSuite();
      // search class.
      Class testClass = null;
      for (int i = 0; i < c_list.length; i++) {
        try {
          testClass = Class.forName(testPkgName + ".Test" + c_list[i]);
          ts.addTestSuite(testClass);

          // show message.
          System.out.println("<<class  name:" + pkgname + "." + c_list[i]);
        }
        catch (Exception e) {
          System.out.println("??class  name:" + pkgname + "." + c_list[i] +
                             " [no test program] ??");
        }
      }
      return ts;
    }

    Method method = null;
    try {
      // search class.
      Class testClass = Class.forName(testPkgName + ".PackageTests");
      // Null parameter types look up the no-argument suite method. Any lookup failure leaves
      // method null and is reported below.
      method = testClass.getMethod("suite", (Class[]) null);
    }
    catch (Exception e) {
    }
    if (method == null ||
        !Modifier.isStatic(method.getModifiers()) ||
        !Modifier.isPublic(method.getModifiers())) {
      throw new Exception(
          "you must write the method {public static junit.framework.Test suit(); } in class " +
          testPkgName + ".PackageTests].");
    }
    else if (!method.getReturnType().getName().equals("junit.framework.Test")) {
      throw new Exception(
          "you must write the method {public static junit.framework.Test suit(); } in class " +
          testPkgName + ".PackageTests].");
    }

    // now you can start test class.
    return (Test) method.invoke(null, (Object[]) null);
  }

  /**
   * start main.
   * @param args String[] see main.Usage
   * @throws Exception
   */
  public static void main(String[] args) throws Exception {
    antp = new AntProperties();
    // The property file path comes from the skytester.property.file system property. Load errors
    // are ignored, and the run continues with whatever antp holds.
    String pFile = System.getProperty("skytester.property.file");
    if (pFile != null) {
      try {
        antp.load(new File(pFile), null);
      }
      catch (Exception e) {}
    }

    // -chk: exit immediately.
    for (int i = 0; i < args.length; i++) {
      // -chk in any position exits with status 0 before other options are looked at.
      if (args[i].equals("-chk")) {
        System.exit(0);
      }
    }

    String current_dir = new File("").getAbsolutePath();
    for (int i = 0; i < args.length; i++) {
      if (args[i].equals("-dir")) {
        // -dir prints a directory and exits. If the first argument is a package, the directory is
        // that package's mapped path under junit.src.root when it exists, otherwise the current
        // directory. For example, mapping "a" to "t.a" turns "a.b" into t/a/b.
        if (!args[0].equals("-dir")) { // main program.
          String testRootPath = antp.getProperty("junit.src.root");
          if (testRootPath == null ||
              !(new File(testRootPath)).isDirectory()) {
            System.out.println(current_dir);
            // Without a valid junit.src.root, the current directory is printed instead.
            System.exit(0);
          }
          File testRoot = new File(testRootPath);

          String pkgname = solveAlias(args[0]);
          pkgname = solvePkgMapping(pkgname);
          String dir_s = pkgname.replace('.', '/');

          File dir = new File(testRoot, dir_s);
          if (dir.exists() && dir.isDirectory()) {
            current_dir = dir.getAbsolutePath();
          }
        }
        System.out.println(current_dir);
        System.exit(0);
      }
    }

    // Usage
    if (args.length < 1) {
      // No arguments at all prints this message and returns without running tests.
      System.err.println("Please enter the package name which you want to test.");

      return;
    }

    boolean toConsole = false;
    ////Usage
    String arg = "";
    for (int i = 0; i < args.length; i++) {
      if (args[i].equals("-console")) {
        toConsole = true;
      }
    }

    ////Usage -c:xxx,yyy
    arg = "-c:";

    Vector c_list = new Vector();
    for (int i = 0; i < args.length; i++) {
      // The option needs at least one character after its prefix. Repeated -c: options accumulate.
      if (args[i].indexOf(arg) == 0 && args[i].length() > arg.length()) {
        String[] x = args[i].substring(arg.length()).split(",");
        for (int j = 0; j < x.length; j++) {
          c_list.addElement(x[j]);
        }
      }
    }
    String[] c_list_s = new String[c_list.size()];
    c_list.copyInto(c_list_s);

    ////Usage -m:xxx,yyy
    c_list = new Vector();
    // The Vector is replaced, and the new one collects -m: method specs the same way.
    arg = "-m:";
    for (int i = 0; i < args.length; i++) {
      if (args[i].indexOf(arg) == 0 && args[i].length() > arg.length()) {

        String[] x = args[i].substring(arg.length()).split(",");
        for (int j = 0; j < x.length; j++) {
          c_list.addElement(x[j]);
        }
      }
    }
    String[] m_list_s = new String[c_list.size()];
    c_list.copyInto(m_list_s);

    // for all package test.
    boolean isAll = false;
    arg = "-all";
    for (int i = 0; i < args.length; i++) {
      if (args[i].equals(arg)) {
        isAll = true;
        break;
      }
    }
    if (isAll) {
      // -all runs every package in separate processes and exits before the constructor, so logging
      // is not set up in this process.
      execAll();
      System.exit(0);
    }

    // Method specs require exactly one class, because suite(pname, clsname, m_list) takes a single
    // class.
    if (m_list_s.length != 0 && c_list_s.length != 1) {
      // only can enter one class on command line.
      System.out.println("Please enter only a class name using -c: option.");
      System.exit(0);
    }
    //SkyTestTool
    new SkyTestTool(toConsole);

    // args[0] is always taken as the package name, so the package must come before any option.
    if (m_list_s.length != 0) {
      TestRunner.run(suite(args[0], c_list_s[0], m_list_s));
    }
    else {
      TestRunner.run(suite(args[0], c_list_s));
    }
    System.out.println("<<test finish !");
  }

  /**
   * 
   * @param alias String
   * @return String
   */
  private static String solveAlias(String alias) {
    if (alias == null) {
      return null;
    }
    // An alias is looked up as "alias.<name>"; an unknown name is returned unchanged.
    String pkgname = antp.getProperty("alias." + alias);
    if (pkgname == null) {
      return alias;
    }
    return pkgname;
  }

  /**
   * 
   * @param pkg String
   * @return String
   */
  private static String solvePkgMapping(String pkg) {
    // create mapping data.
    if (mappingPkg == null) {
      Vector pkgs = new Vector();
      Vector testPkgs = new Vector();

      // Each entry under "mapping" contributes one pair of its .pkg and .testpkg values; entries
      // missing either are skipped.
      String[] list = antp.getSubList("mapping");
      for (int i = 0; i < list.length; i++) {
        String opkg = antp.getProperty(list[i] + ".pkg");
        String tpkg = antp.getProperty(list[i] + ".testpkg");
        if (opkg != null && tpkg != null) {
          pkgs.addElement(opkg);
          testPkgs.addElement(tpkg);
        }
      }
      mappingPkg = new String[pkgs.size()];
      pkgs.copyInto(mappingPkg);
      mappingTPkg = new String[testPkgs.size()];
      testPkgs.copyInto(mappingTPkg);
    }

    if (pkg == null) {
      return null;
    }

    // solve mapping
    for (int i = 0; i < mappingPkg.length; i++) {
      // The first entry that is a string prefix wins. For example, pkg "a.b" with mapping "a" to
      // "t.a" gives "t.a.b".
      if (pkg.indexOf(mappingPkg[i]) == 0) { // transform
        String subpkg = pkg.substring(mappingPkg[i].length());
        return mappingTPkg[i] + subpkg;
      }
    }

    return pkg;
  }

  /**
   * 
   * @param pkg String
   * @return String[]
   */
  private static String[] getClassList(String pkg) {
    if (srcTree == null && antp.getProperty("src.root") != null) {
      srcTree = PackageNode.getClassTree(new File(antp.getProperty("src.root")),
                                         "src.root");
    };
    if (srcTree == null) {
      return null;
    }

    // search pkg.
    PackageNode pn = srcTree.findPackageNode(pkg);
    if (pn == null) {
      return null;
    }

    String[] l = pn.getClassList();
    if (l == null || l.length == 0) {
      return null;
    }
    // chk Public Class
    Vector vx = new Vector();

    for (int i = 0; i < l.length; i++) {
      try {
        // Classes are loaded from the source package, not the test package, and only public
        // classes that are not interfaces are kept. Classes that fail to load are dropped.
        Class cls = Class.forName(pkg + "." + l[i]);
        if (Modifier.isPublic(cls.getModifiers()) &&
            !cls.isInterface()) {
          vx.addElement(l[i]);
        }
      }
      catch (Exception e) {
      }
    }
    String[] ll = new String[vx.size()];
    vx.copyInto(ll);

    return ll;
  }

  private static void execAll() {
    if (srcTree == null && antp.getProperty("src.root") != null) {
      srcTree = PackageNode.getClassTree(new File(antp.getProperty("src.root")),
                                         "src.root");
    };
    if (srcTree == null) {
      return;
    }

    String[] plist = srcTree.getPackageList("", true);

    // run all tests.
    for (int i = 0; i < plist.length; i++) {
      try {
        System.out.println("testing package " + plist[i] + " ......");
        // Each package is tested in its own process by running skytester.bat with the package
        // name.
        Process p = Runtime.getRuntime().exec("skytester.bat " + plist[i]);

        new CmdConsole(p.getInputStream());
        new CmdConsole(p.getErrorStream());

        // waitFor blocks until that package's run ends, so packages are tested one at a time.
        p.waitFor();
        p.destroy();
      }
      catch (Exception e) {
        // A failure for one package is printed and the loop goes on to the next.
        System.out.println("can  not run \"skytester.bat " + plist[i] + "\".");
        e.printStackTrace();
      }
    }

  }
}
