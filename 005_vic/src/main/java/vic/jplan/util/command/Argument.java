package vic.jplan.util.command;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * One argument of a command line: an Option (key and value), a KeyOption (key only) or an
 * Operand (a value by position). It carries the rules declared between arguments; ArgumentsBase
 * checks them after the command line is read. Each declared rule is checked on its own.
 */
public abstract class Argument {

  private String key;
  private String exp = "";
  private String value = null;
  private boolean required = false;
  private boolean hidden = false;
  private Vector allowed = null;
  /** Declared rules: each entry is {kind, other Argument, value or null}. */
  private Vector rules = new Vector();

  static final String REQUIRE_IF_SET = "requireIfSet";
  static final String REQUIRE_IF_VALUE_SET = "requireIfValueSet";
  static final String ALLOW_IF_SET = "allowIfSet";
  static final String ALLOW_IF_VALUE_SET = "allowIfValueSet";
  static final String REQUIRE_OR = "requireOr";
  static final String REQUIRE_XOR = "requireXOr";
  static final String REQUIRE_NAND = "requireNAnd";
  static final String REQUIRE_NXOR = "requireNXOr";

  protected Argument(String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }

  /**
   * The explanation shown by usage.
   */
  public void setExp(String exp) {
    this.exp = exp;
  }

  public String getExp() {
    return exp;
  }

  public String getValue() {
    return value;
  }

  /**
   * Sets or, with null, clears the value; an argument counts as given while it has a value.
   */
  public void setValue(String value) {
    this.value = value;
  }

  public boolean isSet() {
    return value != null;
  }

  public boolean isRequired() {
    return required;
  }

  protected void setRequired(boolean required) {
    this.required = required;
  }

  /**
   * Makes the argument required.
   */
  public void setRequisite() {
    required = true;
  }

  /**
   * Leaves the argument out of usage.
   */
  public void setHidden() {
    hidden = true;
  }

  public boolean isHidden() {
    return hidden;
  }

  /**
   * The only values accepted, separated by commas, e.g. "update, print, create".
   */
  public void allowValues(String values) {
    allowed = new Vector();
    StringTokenizer st = new StringTokenizer(values, ",");
    while (st.hasMoreTokens()) allowed.addElement(st.nextToken().trim());
  }

  /** This argument is required when other is given. */
  public void requireIfSet(Argument other) {
    rule(REQUIRE_IF_SET, other, null);
  }

  /** This argument is required when other is given with the value value. */
  public void requireIfValueSet(Argument other, String value) {
    rule(REQUIRE_IF_VALUE_SET, other, value);
  }

  /** This argument may be given only when other is given. */
  public void allowIfSet(Argument other) {
    rule(ALLOW_IF_SET, other, null);
  }

  /** This argument may be given only when other is given with the value value. */
  public void allowIfValueSet(Argument other, String value) {
    rule(ALLOW_IF_VALUE_SET, other, value);
  }

  /** This argument or other, or both, must be given. */
  public void requireOr(Argument other) {
    rule(REQUIRE_OR, other, null);
  }

  /** Exactly one of this argument and other must be given. */
  public void requireXOr(Argument other) {
    rule(REQUIRE_XOR, other, null);
  }

  /** This argument and other must not both be given. */
  public void requireNAnd(Argument other) {
    rule(REQUIRE_NAND, other, null);
  }

  /** This argument and other are given both or neither. */
  public void requireNXOr(Argument other) {
    rule(REQUIRE_NXOR, other, null);
  }

  private void rule(String kind, Argument other, String value) {
    rules.addElement(new Object[] { kind, other, value });
  }

  /**
   * Checks the required flag, the allowed values and the declared rules.
   * 
   * @exception IllegalArgumentException with a message naming the arguments, on the first
   *            broken rule.
   */
  void check() {
    if (required && !isSet()) {
      throw new IllegalArgumentException(
          "There is no specification of an indispensable argument: " + key);
    }
    if (allowed != null && isSet() && !allowed.contains(value)) {
      throw new IllegalArgumentException("The unjust value was specified.:" + key + " " + value
                                         + " " + allowed);
    }
    for (int i = 0; i < rules.size(); i++) {
      Object[] r = (Object[]) rules.elementAt(i);
      String kind = (String) r[0];
      Argument other = (Argument) r[1];
      String v = (String) r[2];
      boolean otherValueSet = other.isSet() && other.getValue().equals(v);
      if (kind == REQUIRE_IF_SET) {
        if (other.isSet() && !isSet()) {
          throw new IllegalArgumentException("There is no specification of an indispensable "
                                             + "argument: " + key + ", <if " + other.key + ">");
        }
      } else if (kind == REQUIRE_IF_VALUE_SET) {
        if (otherValueSet && !isSet()) {
          throw new IllegalArgumentException("There is no specification of an indispensable "
                                             + "argument: " + key + ", <if " + other.key + " "
                                             + v + ">");
        }
      } else if (kind == ALLOW_IF_SET) {
        if (isSet() && !other.isSet()) {
          throw new IllegalArgumentException("The argument can be specified only with "
                                             + other.key + ": " + key);
        }
      } else if (kind == ALLOW_IF_VALUE_SET) {
        if (isSet() && !otherValueSet) {
          throw new IllegalArgumentException("The argument can be specified only with "
                                             + other.key + " " + v + ": " + key);
        }
      } else if (kind == REQUIRE_OR) {
        if (!isSet() && !other.isSet()) {
          throw new IllegalArgumentException("There is no specification of an indispensable "
                                             + "argument: " + key + " | " + other.key);
        }
      } else if (kind == REQUIRE_XOR) {
        if (isSet() == other.isSet()) {
          throw new IllegalArgumentException("Specify exactly one of the arguments: " + key
                                             + " | " + other.key);
        }
      } else if (kind == REQUIRE_NAND) {
        if (isSet() && other.isSet()) {
          throw new IllegalArgumentException("The arguments cannot be specified together: "
                                             + key + " & " + other.key);
        }
      } else if (kind == REQUIRE_NXOR) {
        if (isSet() != other.isSet()) {
          throw new IllegalArgumentException("The arguments must be specified together: "
                                             + key + " & " + other.key);
        }
      }
    }
  }

  /**
   * Whether the command-line word names this argument. Operands have no name.
   */
  abstract boolean matches(String word);

  /**
   * How the argument is written in usage, e.g. "-c <value>", "-master" or "filename".
   */
  abstract String syntax();

  public String toString() {
    return key + "=" + value;
  }
}
