package vic.jplan.net;

/**
 * Record format of a file: fixed length with its size, or variable (each record led by a two-byte
 * length). toString/fromString give "F:size" or "V:size".
 */
public class RecordProperty {
  private boolean fixed = true;
  private int size = 0;

  public RecordProperty() {
  }

  public void setFixed(int size) {
    fixed = true;
    this.size = size;
  }

  public void setVariable(int size) {
    fixed = false;
    this.size = size;
  }

  public void setVariable() {
    fixed = false;
  }

  public boolean isFixed() { return fixed; }
  public boolean isVariable() { return !fixed; }
  public int getSize() { return size; }

  /**
   * A fixed record needs a size above 0.
   */
  public boolean isValid() {
    return !fixed || size > 0;
  }

  public boolean equals(Object o) {
    if (!(o instanceof RecordProperty)) return false;
    RecordProperty rp = (RecordProperty) o;
    return fixed == rp.fixed && size == rp.size;
  }

  public int hashCode() { return (fixed ? 1 : 0) + 31 * size; }

  public void fromString(String s) {
    int i = s.indexOf(':');
    fixed = !s.startsWith("V");
    size = Integer.parseInt(s.substring(i + 1).trim());
  }

  public String toString() { return (fixed ? "F:" : "V:") + size; }
}
