/*
 * Abstract base message that adds only a terminal id field to FmBaseMsg.
 */
package vic.jft.message;

public abstract class FmTermBase extends FmBaseMsg {
  private static final long serialVersionUID = 457981390123505290L;

  private String termId;

  public void setTermId(String termId) {
    this.termId = termId;
  }
  public String getTermId() {
    return termId;
  }
}
