/*
 * Holds a single compression flag, off by default, together with its string form.
 */
package vic.jplan.net;

/**
 * Whether texts are compressed on the line.
 */
public class CompressMode {
  private boolean enabled = false;

  public CompressMode() {
  }

  public CompressMode(boolean enabled) {
    this.enabled = enabled;
  }

  public void setEnabled(boolean b) { enabled = b; }
  public boolean isEnabled() { return enabled; }

  public void fromString(String s) {
    // Only exactly "true" turns it on; null, "TRUE" or "yes" turn it off.
    enabled = "true".equals(s);
  }

  public String toString() { return String.valueOf(enabled); }
}
