package vic.jplan.util.command;

import java.util.Vector;

/**
 * The command line of a tool. A subclass declares its arguments in initialize (with add) and the
 * rules between them; analyze reads the words into them and checks the rules. Every tool also
 * takes -help (or -h), which shows usage and skips the checks, and -debug.
 * <pre>
 *   XxxArguments a = new XxxArguments("xxx", args);
 *   try { a.analyze(); } catch (IllegalArgumentException e) { ...; a.usage(); }
 *   if (a.isHelp()) a.usage();
 * </pre>
 */
public class ArgumentsBase {

  private String cmdname;
  protected String[] args;
  private Vector arguments = new Vector();
  private boolean initialized = false;
  private boolean help = false;
  private boolean debug = false;

  public ArgumentsBase(String cmdname, String[] args) {
    this.cmdname = cmdname;
    this.args = (args == null) ? new String[0] : args;
  }

  /**
   * Declares the arguments. Called once, by analyze or usage, so that fields set here in a
   * subclass are not reset by its field initializers.
   */
  public void initialize() {
  }

  public void add(Argument arg) {
    arguments.addElement(arg);
  }

  /**
   * The argument of that key, or null.
   */
  public Argument get(String key) {
    init();
    for (int i = 0; i < arguments.size(); i++) {
      Argument a = (Argument) arguments.elementAt(i);
      if (a.getKey().equals(key)) return a;
    }
    return null;
  }

  public boolean isSet(String key) {
    Argument a = get(key);
    return a != null && a.isSet();
  }

  /**
   * Reads the command line: an option key takes the next word as its value, a key option stands
   * alone, and other words fill the operands in order. With -help nothing is checked.
   * 
   * @exception IllegalArgumentException for an unknown option, an option without its value, a
   *            word too many, or a broken rule (see checkRules).
   */
  public void analyze() {
    init();
    int operand = 0;
    for (int i = 0; i < args.length; i++) {
      String word = args[i];
      if (word.equals("-help") || word.equals("-h")) {
        help = true;
        continue;
      }
      if (word.equals("-debug")) {
        debug = true;
        continue;
      }
      Argument a = find(word);
      if (a instanceof Option) {
        if (i + 1 >= args.length) {
          throw new IllegalArgumentException("There is no value of the option.:" + word);
        }
        a.setValue(args[++i]);
      } else if (a instanceof KeyOption) {
        a.setValue(a.getKey().substring(1));
      } else if (word.startsWith("-") && word.length() > 1) {
        throw new IllegalArgumentException("An unknown option was specified.:" + word);
      } else {
        Argument op = nextOperand(operand++);
        if (op == null) {
          throw new IllegalArgumentException("Too many arguments were specified.:" + word);
        }
        op.setValue(word);
      }
    }
    if (help) return;
    checkRules();
  }

  /**
   * Checks each argument's required flag, allowed values and rules, in the order they were added.
   * A subclass may adjust values first and then call this.
   */
  protected void checkRules() {
    for (int i = 0; i < arguments.size(); i++) {
      ((Argument) arguments.elementAt(i)).check();
    }
  }

  public boolean isHelp() {
    return help;
  }

  public boolean isDebug() {
    return debug;
  }

  public String getCommandName() {
    return cmdname;
  }

  /**
   * Prints the syntax and the explanation of each argument that is not hidden.
   */
  public void usage() {
    init();
    StringBuffer line = new StringBuffer("Usage: " + cmdname + " [-help] [-debug]");
    StringBuffer exps = new StringBuffer();
    for (int i = 0; i < arguments.size(); i++) {
      Argument a = (Argument) arguments.elementAt(i);
      if (a.isHidden()) continue;
      line.append(' ');
      line.append(a.isRequired() ? a.syntax() : "[" + a.syntax() + "]");
      exps.append("  " + a.syntax() + " : " + a.getExp() + System.getProperty("line.separator"));
    }
    System.out.println(line);
    System.out.print(exps);
  }

  /**
   * The command name and each argument as key=value, for -debug.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer(cmdname);
    for (int i = 0; i < arguments.size(); i++) {
      sb.append(System.getProperty("line.separator")).append("  ");
      sb.append(arguments.elementAt(i));
    }
    return sb.toString();
  }

  private void init() {
    if (initialized) return;
    initialized = true;
    initialize();
  }

  private Argument find(String word) {
    for (int i = 0; i < arguments.size(); i++) {
      Argument a = (Argument) arguments.elementAt(i);
      if (a.matches(word)) return a;
    }
    return null;
  }

  private Argument nextOperand(int n) {
    for (int i = 0; i < arguments.size(); i++) {
      Argument a = (Argument) arguments.elementAt(i);
      if (a instanceof Operand && n-- == 0) return a;
    }
    return null;
  }
}
