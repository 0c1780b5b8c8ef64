package vic.jplan.util.command;

/**
 * An option given as its key followed by a value, e.g. "-c update".
 */
public class Option extends Argument {

  public Option(String key) {
    super(key);
  }

  boolean matches(String word) {
    return getKey().equals(word);
  }

  String syntax() {
    return getKey() + " <value>";
  }
}
