package vic.jplan.sys;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * An AOM definition file (AOM.def) opened for editing by the installer and admin tools.
 * The file is read and checked with AOMSystemProperty; the edit methods work on its first
 * <SYS> block, and save writes every block in the same format to another place.
 * A definition marked read-only (a template) is never deleted.
 */
public class AOMDefFile {

  private File file = null;
  private AOMSystemProperty sysp = null;
  private boolean readOnly = false;

  public AOMDefFile(String dir, String filename) throws Exception {
    this(new File(dir, filename));
  }

  public AOMDefFile(String filename) throws Exception {
    this(new File(filename));
  }

  private AOMDefFile(File file) throws Exception {
    this.file = file;
    sysp = new AOMSystemProperty(file.getPath());
  }

  private SYSProperty sys() {
    return sysp.getSYSProperty();
  }

  /**
   * @return the property of the <SYS> block with the given name, or null
   */
  public AOMProperty getSYSProperty(String key) {
    return sys().getAOMProperty(key);
  }

  /**
   * Sets a property of the <SYS> block, adding it with the given type when it is absent.
   *
   * @exception AOMPropertyException  If the value does not fit the property (out of range).
   */
  public void setSYSProperty(int type, String key, String value) throws AOMPropertyException {
    AOMProperty p = sys().getAOMProperty(key);
    if (p == null) {
      p = new AOMProperty(key, type);
      sys().addAOMProperty(p);
    }
    if (p.setProperty(value) < 0) {
      throw new AOMPropertyException(key + ":invalid value [" + value + "].");
    }
  }

  public void setDomainName(String name) {
    setString("AOMDomainName", name);
  }

  /**
   * Also renames the <SYS> block, which is looked up by its AOMName.
   */
  public void setAOMName(String name) {
    setString("AOMName", name);
    sys().setName(name);
  }

  private void setString(String key, String value) {
    AOMProperty p = sys().getAOMProperty(key);
    if (p == null) {
      p = new AOMProperty(key, AOMProperty.String);
      sys().addAOMProperty(p);
    }
    p.setProperty(value);
  }

  /**
   * @return the AO with the given AOName, or null
   */
  public AOProperty getAO(String name) {
    return sys().getAOProperty(name);
  }

  /**
   * Adds an AO. An AO whose name is already defined is not added; the defined one stays.
   */
  public void addAO(AOProperty aop) {
    sys().addAOProperty(aop);
  }

  /**
   * Removes the AO with the given name; an unknown name does nothing.
   */
  public void removeAO(String name) {
    sys().removeAOProperty(new AOProperty(name));
  }

  /**
   * Writes all <SYS> blocks to dir/filename; the file read stays unchanged unless it is the same.
   */
  public void save(String dir, String filename) throws Exception {
    PrintWriter out = new PrintWriter(new FileOutputStream(new File(dir, filename)));
    try {
      SYSProperty[] blocks = sysp.getSYSProperties();
      for (int i = 0; i < blocks.length; i++) {
        blocks[i].write(out);
      }
      if (out.checkError()) {
        throw new AOMPropertyException("AOM property file write error.");
      }
    } finally {
      out.close();
    }
  }

  /**
   * Marks the definition as a template: canWrite is false and delete leaves the file.
   */
  public void setReadOnly() {
    readOnly = true;
  }

  public boolean canWrite() {
    return !readOnly && file.canWrite();
  }

  /**
   * Deletes the file read, unless the definition is read-only.
   *
   * @return true if the file was deleted
   */
  public boolean delete() {
    if (readOnly) {
      return false;
    }
    return file.delete();
  }
}
