package vic.jplan.util.infoaxs;

import java.util.Map;
import java.util.Vector;

/**
 * Reads records in sequence through plugged-in steps: the Initializer prepares the parameters,
 * the InfoReader supplies the records, each Accesser handles each record, and the Finalizer ends
 * the run and gives the exit code. All steps share one parameter map.
 */
public abstract class InfoSequentialAccess {

  private Map params = null;
  private Initializer initializer = null;
  private Vector accessers = new Vector();
  private Finalizer finalizer = null;
  private InfoReader reader = null;

  /**
   * Sets the steps (and may complete the parameters).
   */
  public abstract void initialize() throws Throwable;

  /**
   * Runs the steps once over all records.
   * 
   * @return the Finalizer's exit code
   */
  public int execute() throws Throwable {
    initializer.execute(params);
    reader.initialize(params);
    int count = 0;
    Object info = null;
    while ((info = reader.readNext()) != null) {
      for (int i = 0; i < accessers.size(); i++) {
        ((Accesser) accessers.elementAt(i)).execute(params, info);
      }
      count++;
    }
    return finalizer.execute(params, count);
  }

  /**
   * Closes every step that is set.
   */
  public void close() {
    if (initializer != null) initializer.close(params);
    if (reader != null) reader.close(params);
    for (int i = 0; i < accessers.size(); i++) {
      ((Accesser) accessers.elementAt(i)).close(params);
    }
    if (finalizer != null) finalizer.close(params);
  }

  public void setParams(Map params) {
    this.params = params;
  }

  public Map getParams() {
    return params;
  }

  public void setInitializer(Initializer initializer) {
    this.initializer = initializer;
  }

  public Initializer getInitializer() {
    return initializer;
  }

  public void addAccesser(Accesser accesser) {
    accessers.addElement(accesser);
  }

  public void setFinalizer(Finalizer finalizer) {
    this.finalizer = finalizer;
  }

  public Finalizer getFinalizer() {
    return finalizer;
  }

  public void setInfoReader(InfoReader reader) {
    this.reader = reader;
  }

  public InfoReader getInfoReader() {
    return reader;
  }
}
