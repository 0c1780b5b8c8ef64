package vic.jplan.sys;

import java.io.Serializable;

/**
 * Header of one mail that has reached the mail folder of its AO; its string form is the name of
 * the file in the folder's directory.
 */
public class AOMMailHeader implements Serializable {

  private static final long serialVersionUID = 1L;

  private String name;

  protected AOMMailHeader(AOMTRHeader tr) {
    name = tr.toString();
  }

  public String toString() {
    return name;
  }
}
