package vic.jplan.net;

/**
 * Range of texts to retransmit (from .. to, 1-based) when a transfer is resumed. to 0 or below
 * means up to the end. With "all text" the whole file is sent again.
 */
public class RetransmitProperty {
  private boolean enabled = false;
  private int from = 1;
  private int to = 0;
  private int max = 65535;
  private boolean allText = false;
  private boolean jca = false;

  public RetransmitProperty() {
  }

  public void setEnabled(boolean b) { enabled = b; }
  public boolean isEnabled() { return enabled; }

  public void setFrom(int from) { this.from = from; }
  public int getFrom() { return from; }

  public void setTo(int to) { this.to = to; }
  public int getTo() { return to; }
  /**
   * True when the range names its last text (to not 0); -1 stands for the limit of the procedure.
   * JCA and "all text" leave to at 0.
   */
  public boolean useTo() { return to != 0; }

  public void setMax(int max) { this.max = max; }
  public int getMax() { return max; }

  public void setAllText() {
    allText = true;
    from = 1;
    to = 0;
  }
  public boolean isAllText() { return allText; }

  /**
   * JCA counts texts from 0 and resends from the text after the last one received.
   */
  public void setJca() { jca = true; }
  public boolean isJca() { return jca; }

  /**
   * from as a 1-based text number (JCA's 0-based from plus one), at least 1.
   */
  public int getNormalizedFrom() {
    int f = jca ? from + 1 : from;
    return (f < 1) ? 1 : f;
  }

  public void fromString(String s) {
    String[] v = s.split(":");
    enabled = Boolean.valueOf(v[0]).booleanValue();
    from = Integer.parseInt(v[1]);
    to = Integer.parseInt(v[2]);
    max = Integer.parseInt(v[3]);
    allText = Boolean.valueOf(v[4]).booleanValue();
    jca = Boolean.valueOf(v[5]).booleanValue();
  }

  public String toString() {
    return enabled + ":" + from + ":" + to + ":" + max + ":" + allText + ":" + jca;
  }
}
