package vic.jplan.net;

/**
 * A file as the transfer layers see it: a sequence of texts of at most the maximum text size.
 */
public interface TextContainer {
  public void setMaxTextSize(int size);
  public int getMaxTextSize();

  /** The protocol fields of the file the container stands for (ZGK, JCA and NTLA set them). */
  public void setProtocolFileName(MessageItem fileName);
  public void setAccessKey(MessageItem accessKey);
  public void setProtocolFileNameInfo(MessageItem fileNameInfo);
}
