package vic.jplan.util.command;

/**
 * A value given by its position. Operands take the words that are not options, in the order
 * they were added. An operand is optional unless made required.
 */
public class Operand extends Argument {

  public Operand(String key) {
    super(key);
  }

  public Operand(String key, boolean required) {
    super(key);
    setRequired(required);
  }

  boolean matches(String word) {
    return false;
  }

  String syntax() {
    return getKey();
  }
}
