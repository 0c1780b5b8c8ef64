package vic.jplan.util.command;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * Base of the command-line tools. It keeps the analyzed arguments and asks the operator on the
 * console: getCmd* read a line after a prompt, isYes / isNo ask a y/n question.
 */
public abstract class CommandBase {

  /** One reader for all tools, so that lines buffered by one are not lost to another. */
  private static BufferedReader in = null;

  protected ArgumentsBase argument = null;

  public CommandBase() {
  }

  public CommandBase(ArgumentsBase argument) {
    this.argument = argument;
  }

  /**
   * Runs the tool and returns its exit code.
   */
  public abstract int execute();

  public ArgumentsBase getArgument() {
    return argument;
  }

  public PrintStream getOut() {
    return System.out;
  }

  public void print(String s) {
    getOut().print(s);
    getOut().flush();
  }

  public void println(String s) {
    getOut().println(s);
  }

  /**
   * Shows the prompt and returns the line typed, trimmed ("" at the end of input).
   */
  public String getCmd(String prompt) {
    print(prompt + " ");
    String s = readLine();
    return (s == null) ? "" : s.trim();
  }

  /**
   * As getCmd, shown with the default in brackets; an empty line gives the default.
   */
  public String getCmd(String prompt, String def) {
    print(prompt + " [" + def + "] ");
    String s = readLine();
    if (s == null || s.trim().length() == 0) return def;
    return s.trim();
  }

  /**
   * Shows the prompt on a line of its own and returns the next line, trimmed; an empty line
   * (just the return key) gives "".
   */
  public String getCmd_CR(String prompt) {
    println(prompt);
    String s = readLine();
    return (s == null) ? "" : s.trim();
  }

  /**
   * Asks until a whole number is typed and returns it; -1 at the end of input.
   */
  public int getCmd_NO(String prompt) {
    while (true) {
      print(prompt + " ");
      String s = readLine();
      if (s == null) return -1;
      try {
        return Integer.parseInt(s.trim());
      } catch (NumberFormatException e) {
      }
    }
  }

  /**
   * As getCmd_NO, shown with the default in brackets; an empty line or the end of input gives
   * the default.
   */
  public int getCmd_NO(String prompt, int def) {
    while (true) {
      print(prompt + " [" + def + "] ");
      String s = readLine();
      if (s == null || s.trim().length() == 0) return def;
      try {
        return Integer.parseInt(s.trim());
      } catch (NumberFormatException e) {
      }
    }
  }

  /**
   * Asks until y(es) or n(o) is typed; true for yes. The end of input counts as no.
   */
  public boolean isYes(String prompt) {
    while (true) {
      print(prompt + " (y/n) ");
      String s = readLine();
      if (s == null) return false;
      s = s.trim().toLowerCase();
      if (s.equals("y") || s.equals("yes")) return true;
      if (s.equals("n") || s.equals("no")) return false;
    }
  }

  /**
   * Asks until y(es) or n(o) is typed; true for no.
   */
  public boolean isNo(String prompt) {
    return !isYes(prompt);
  }

  private static synchronized String readLine() {
    try {
      if (in == null) in = new BufferedReader(new InputStreamReader(System.in));
      return in.readLine();
    } catch (IOException e) {
      return null;
    }
  }
}
