package vic.jplan.net;

/**
 * A file as the transfer layers see it: a sequence of texts of at most the maximum text size.
 */
public interface TextContainer {
  public void setMaxTextSize(int size);
  public int getMaxTextSize();
}
