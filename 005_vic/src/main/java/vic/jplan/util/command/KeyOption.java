package vic.jplan.util.command;

/**
 * An option given by its key alone, e.g. "-master". A second, short key may name it too, e.g.
 * "-interactive" and "-i". Once given, its value is its key without the "-", e.g. "master".
 */
public class KeyOption extends Argument {

  private String alias = null;

  public KeyOption(String key) {
    super(key);
  }

  public KeyOption(String key, String alias) {
    super(key);
    this.alias = alias;
  }

  boolean matches(String word) {
    return getKey().equals(word) || word.equals(alias);
  }

  String syntax() {
    return (alias == null) ? getKey() : getKey() + "|" + alias;
  }
}
