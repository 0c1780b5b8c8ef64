package vic.jft.dbhandler.installer.generator;

import java.io.File;

/**
 * Generator class for developer.
 */
public abstract class FdhigGenerator {


  protected FdhigGenerator() {}

  /**
   * check if the file is modified.
   * @param fromFileName xml file name
   * @param toFileName Java source file name
   * @return true=modified , false=not modified
   * @exception RuntimeException Cannot found xml file
   */
  protected boolean isModified(String fromFileName, String toFileName) {
    File from = new File(fromFileName);
    if(!from.exists())
      throw new RuntimeException("File " + fromFileName + " not found.");

    File to = new File(toFileName);
    if(!to.exists())
      return true;

    // The source must be strictly newer. Equal timestamps count as unchanged, and a missing target
    // always regenerates.
    return from.lastModified() > to.lastModified();

  }
}
