/*
 * Checks how AOMEspArguments and JftConfigArguments analyze a command line. The esp helper builds
 * and analyzes an esptool line. Each rule test hands rejected a line that analyze must refuse with
 * IllegalArgumentException. The option tests read the parsed values back through the getters.
 */
package vic.jplan.util.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import vic.jft.tool.JftConfigArguments;
import vic.jplan.sys.AOMEspArguments;

/**
 * Command lines of real tools: esptool (AOMEspArguments) and jftconfig (JftConfigArguments).
 */
public class ArgumentsBaseTest {

  private static AOMEspArguments esp(String... args) {
    AOMEspArguments a = new AOMEspArguments("esptool", args);
    a.analyze();
    return a;
  }

  /**
   * fail throws AssertionError, which this catch does not take, so a line that analyze accepts
   * fails the test.
   */
  private static void rejected(String... args) {
    try {
      esp(args);
      fail("accepted: " + String.join(" ", args));
    } catch (IllegalArgumentException e) {
      // expected
    }
  }

  @Test
  public void optionsKeyOptionAndOperand() {
    // The -p value is split at '#' into key and value, here CLASSPATH and /opt/lib, and the last
    // bare word becomes the file name.
    AOMEspArguments a = esp("-c", "update", "-p", "CLASSPATH#/opt/lib", "server.esp");
    assertTrue(a.isUpdate());
    assertEquals("CLASSPATH", a.getPropKey());
    assertEquals("/opt/lib", a.getPropValue());
    assertEquals("server.esp", a.getFileName());

    a = esp("-c", "create", "-d", "DOM", "-s", "SRV");
    assertTrue(a.isNormalAOM());
    assertEquals("SRV", a.getAOMServerName());
    assertEquals(".", a.getDir());
  }

  @Test
  public void valueOutsideAllowedValues() {
    // remove is not one of the values that -c accepts.
    rejected("-c", "remove", "x.esp");
  }

  @Test
  public void requiredWhenOtherHasValue() {
    // -c update needs -p and the file name
    rejected("-c", "update", "-p", "K#V");
  }

  @Test
  public void allowedOnlyWithOtherValue() {
    rejected("-c", "print", "-d", "DOM", "x.esp");
  }

  @Test
  public void notBoth() {
    rejected("-c", "create", "-master", "-d", "DOM");
  }

  @Test
  public void allowedOnlyWhenOtherSet() {
    rejected("-c", "create", "-master", "-s", "SRV");
  }

  @Test
  public void unknownOptionMissingValueAndExtraOperand() {
    rejected("-c", "print", "-x", "a.esp");
    // -c with no value after it; the next line gives a second file name where only one is allowed.
    rejected("-c");
    rejected("-c", "print", "a.esp", "b.esp");
  }

  @Test
  public void oneOfTwoRequired() {
    // filename.requireOr(command): an empty command line names neither
    rejected();
  }

  @Test
  public void helpSkipsTheRules() {
    // -help passes although it names neither a command nor a file name, which is what gets the
    // empty line of oneOfTwoRequired rejected.
    AOMEspArguments a = esp("-help");
    assertTrue(a.isHelp());
    assertFalse(a.isDebug());
  }

  @Test
  public void keyOptionAlias() {
    // -i is accepted as an alias of the interactive key option.
    JftConfigArguments a = new JftConfigArguments("jftconfig", new String[] { "-i" });
    a.analyze();
    assertTrue(a.isInteractive());
  }
}
