/*
 * Loads a plain-text property file made of <SYS>...</SYS> blocks, which may hold <AO>...</AO>
 * sub-blocks, and keeps one SYSProperty per block in file order. The constructor stores the path
 * and calls load. load runs the static check over the whole file and only then builds SYSProperty
 * objects from the cleaned line array. Lookup, replacement and write-back all work on the shared
 * SYSPropertyList. write serialises that list in order, and reload rebuilds it from disk but
 * restores the old entries if the new file is rejected.
 */
package vic.jplan.sys;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

public final class AOMSystemProperty
    implements Serializable {

  /**
   * Holds the non-blank lines returned by check only while load builds the blocks; load sets it
   * back to null afterwards.
   */
  private String buffer[] = null;
  /**
   * Path used by load, reload and the no-argument write.
   */
  private String FileName = null;
  /**
   * SYSProperty entries in the order their blocks appear in the file. After a successful load it
   * holds at least one entry, because check rejects any file without a closed <SYS> block.
   */
  private Vector SYSPropertyList = new Vector();

  public AOMSystemProperty(String fn) throws Exception {
    FileName = fn;
    load();
  }

  /**
   * Reads every line of fn and validates it in one pass over a small state machine. Blank lines
   * are skipped, and a tag is recognised only when the line equals <SYS>, </SYS>, <AO> or </AO>
   * exactly. Every other line must parse as an AOMProperty whose type passes checkType. Error
   * messages carry the 1-based line number in the original file, blank lines included. On success
   * it returns the lines with all blank ones removed.
   */
  protected static String[] check(String fn) throws AOMPropertyException {

    Vector LineWk = new Vector();
    FileReader filein = null;
    LineNumberReader rin = null;

    try {

      filein = new FileReader(fn);
      rin = new LineNumberReader(filein);

      String LineStr;
      while ( (LineStr = rin.readLine()) != null) {
        LineWk.addElement(LineStr);
      }
    } catch (Exception ex) {
      // Any open or read failure, including a missing file, is rethrown as AOMPropertyException
      // carrying the original exception's text.
      throw new AOMPropertyException(ex.toString());
    } finally {
      if (rin != null) {
        try {
          rin.close();
        } catch (Exception e) {}
      }
      if (filein != null) {
        try {
          filein.close();
        } catch (Exception e) {}
      }
    }

    String Lines[] = new String[LineWk.size()];
    LineWk.copyInto(Lines);

    String Line = null;
    boolean isPropertyFile = false;
    boolean inSYS = false;
    boolean inAO = false;
    boolean ok = false;
    // Remembers where the current <AO> began, so a block without AOName is reported at its opening
    // line rather than at </AO>.
    int aoLine = 0;
    // Collects every AOName seen so far across the whole file, not per <SYS> block, so the same
    // name in two different blocks is still rejected.
    Hashtable aos = new Hashtable();
    // A single AOMProperty is reused; parse overwrites it for each property line.
    AOMProperty x = new AOMProperty();
    for (int i = 0; i < Lines.length; i++) {

      Line = Lines[i];
      if (Line.equals("")) {
        continue;
      } else if (Line.equals("<SYS>")) {
        if (inSYS) {
          aos.clear();
          aos = null;
          throw new AOMPropertyException("Line " + (i + 1) +
                                         ":redefine TAG <SYS>.");
        }
        inSYS = true;
        isPropertyFile = true;
      } else if (Line.equals("</SYS>")) {
        if (!inSYS) {
          aos.clear();
          aos = null;
          throw new AOMPropertyException("Line " + (i + 1) +
                                         ":not found TAG <SYS>.");
        }
        if (inAO) {
          aos.clear();
          aos = null;
          throw new AOMPropertyException("Line " + (i + 1) +
                                         ":not found TAG </AO>.");
        }
        inSYS = false;
      } else {
        if (Line.equals("<AO>")) {
          if (!inSYS) {
            aos.clear();
            aos = null;
            throw new AOMPropertyException("Line " + (i + 1) +
                                           ":not found TAG <SYS>.");
          }
          if (inAO) {
            aos.clear();
            aos = null;
            throw new AOMPropertyException("Line " + (i + 1) +
                                           ":redefine TAG <AO>.");
          }
          inAO = true;
          // Each <AO> block must contain its own AOName before its </AO>; ok tracks that for the
          // block just opened.
          ok = false;
          aoLine = (i + 1);
        } else if (Line.equals("</AO>")) {
          if (!inAO) {
            aos.clear();
            aos = null;
            throw new AOMPropertyException("Line " + (i + 1) +
                                           ":not found TAG <AO>.");
          }

          if (!ok) {
            aos.clear();
            aos = null;
            throw new AOMPropertyException("Line " + (aoLine) +
                                           ":not found AOName.");
          }
          inAO = false;
        } else {
          if (x.parse(Line) < 0) {
            aos.clear();
            aos = null;
            throw new AOMPropertyException("Line " + (i + 1) +
                ":AOMProperty format error.");
          }
          if (inAO) {
            // Only AOName lines inside an <AO> block are checked for duplicates; an AOName outside
            // one is only type-checked.
            if (x.getPropertyName().equals("AOName")) {
              String aoname = x.getStringValue();
              Object a = aos.get(aoname);
              if (a != null) {
                throw new AOMPropertyException("Line " + (i + 1) +
                                               ":redefine AO.");
              }
              aos.put(aoname, aoname);
              ok = true;
            }
          }

          // Keys that checkType does not list pass with any type.
          if (checkType(x) < 0) {
            aos.clear();
            aos = null;
            throw new AOMPropertyException("Line " + (i + 1) +
                                           ":invalid type.");
          }
        }
      }
    }

    // A file that ends inside a <SYS> block fails here, and a file with no <SYS> line at all fails
    // on the next test.
    if (inSYS) {
      aos.clear();
      aos = null;
      throw new AOMPropertyException("not found TAG </SYS>.");
    }
    if (!isPropertyFile) {
      aos.clear();
      aos = null;
      throw new AOMPropertyException("not found TAG <SYS>.");
    }

    // removeElement drops the first equal element, so one call per blank line removes all of them.
    // For lines "<SYS>", "", "A", "</SYS>", the result is the three non-blank lines.
    for (int i = 0; i < Lines.length; i++) {
      if (Lines[i].equals("")) {
        LineWk.removeElement(Lines[i]);
      }
    }
    aos.clear();
    aos = null;

    Lines = new String[LineWk.size()];
    LineWk.copyInto(Lines);
    LineWk.removeAllElements();
    LineWk = null;

    return Lines;
  }

  /**
   * Builds one SYSProperty at each </SYS>, from the index just after the matching <SYS> and the
   * index of the </SYS> line. For ["<SYS>","A","B","</SYS>"] that is SYSProperty(buffer, 1, 3).
   * New entries are appended, so reload empties the list before calling this.
   */
  private void load() throws AOMPropertyException {

    buffer = check(FileName);

    int SYSp = 0;
    try {

      for (int i = 0; i < buffer.length; i++) {
        if (buffer[i].equals("<SYS>")) {
          SYSp = i + 1;
        } else if (buffer[i].equals("</SYS>")) {
          addSYSProperty(new SYSProperty(buffer, SYSp, i));
        }
      }
    } catch (Exception e) {
      // A failure while building a SYSProperty is wrapped as AOMPropertyException; entries added
      // before the failure stay in the list.
      throw new AOMPropertyException(e.toString());
    }

    buffer = null;
  }

  public void addSYSProperty(SYSProperty aop) {
    SYSPropertyList.addElement(aop);
  }

  public void write() {
    write(FileName);
  }

  /**
   * A null fn falls back to FileName, and blocks are written in list order. PrintWriter does not
   * throw on I/O errors, so checkError is used to detect them. Any failure is traced as FATAL and
   * the error code is passed to AOMContainer.exit instead of throwing to the caller.
   */
  public void write(String fn) {
    PrintWriter out = null;
    FileOutputStream fout = null;
    try {
      if (fn != null) {
        fout = new FileOutputStream(fn);
      } else {
        fout = new FileOutputStream(FileName);
      }
      out = new PrintWriter(fout);

      int sz = SYSPropertyList.size();
      for (int i = 0; i < sz; i++) {
        SYSProperty aop = (SYSProperty) SYSPropertyList.elementAt(i);
        aop.write(out);
      }
      if (out.checkError()) {
        throw new IOException("AOM property file write error.");
      }

    } catch (Exception e) {
      AOM.trace(AOM.FATAL, e, "AOM property file write error.");
      AOMContainer.exit(AOM.ERROR_EXIT_CODE);
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (Exception e) {}
      }
      if (fout != null) {
        try {
          fout.close();
        } catch (Exception e) {}
      }
    }
  }

  /**
   * Linear search that returns the first entry whose name equals SYSName. Entries with a null name
   * are skipped, and null is returned when nothing matches.
   */
  public SYSProperty getSYSProperty(String SYSName) {
    int sz = SYSPropertyList.size();
    for (int i = 0; i < sz; i++) {
      SYSProperty aop = (SYSProperty) SYSPropertyList.elementAt(i);
      String name = aop.getName();
      if (name != null) {
        if (name.equals(SYSName)) {
          return aop;
        }
      }
    }
    return null;
  }

  /**
   * Replaces the first entry whose name equals sp's name. If no entry matches, the list is left
   * unchanged and sp is not added.
   */
  public void setSYSProperty(SYSProperty sp) {
    int sz = SYSPropertyList.size();
    SubBlock:
    {
      for (int i = 0; i < sz; i++) {
        SYSProperty aop = (SYSProperty) SYSPropertyList.elementAt(i);
        String name = aop.getName();
        if (name != null) {
          if (name.equals(sp.getName())) {
            SYSPropertyList.setElementAt(sp, i);
            break SubBlock;
          }
        }
      }
    }
  }

  /**
   * Finds the entry the same way as the one-argument lookup, but returns the result of its copy()
   * after removeAllAOProperty has been called on that result, not the stored entry.
   */
  public SYSProperty getSYSProperty(String SYSName, boolean x) {
    int sz = SYSPropertyList.size();
    for (int i = 0; i < sz; i++) {
      SYSProperty aop = (SYSProperty) SYSPropertyList.elementAt(i);
      String name = aop.getName();
      if (name != null) {
        if (name.equals(SYSName)) {
          SYSProperty aopx = aop.copy();
          aopx.removeAllAOProperty();
          return aopx;
        }
      }
    }
    return null;
  }

  /**
   * Returns the first block. This relies on the list being non-empty, which holds after a
   * successful load; otherwise it throws ArrayIndexOutOfBoundsException.
   */
  public SYSProperty getSYSProperty() {
    return (SYSProperty) SYSPropertyList.elementAt(0);
  }


/**
 * Returns a new array of the stored entries in list order; the elements are the same objects held
 * in the list.
 */
public SYSProperty[] getSYSProperties() {

  SYSProperty sysp[] = new SYSProperty[SYSPropertyList.size()];
  SYSPropertyList.copyInto(sysp);
  return sysp;
}

  /**
   * Runs each entry's own check in order; the first failure stops the loop and propagates.
   */
  public void check() throws AOMPropertyException {
    int sz = SYSPropertyList.size();
    for (int i = 0; i < sz; i++) {
      ( (SYSProperty) SYSPropertyList.elementAt(i)).check();
    }
  }

  /**
   * Re-reads FileName, saving the current entries first. If load throws, the list is emptied,
   * which drops any entries load appended before failing, and is refilled from the saved entries
   * before the exception is rethrown. A bad file therefore leaves the previous entries in place.
   */
  public void reload() throws AOMPropertyException {

    Vector wk = new Vector();
    int sz = SYSPropertyList.size();
    for (int i = 0; i < sz; i++) {
      wk.addElement(SYSPropertyList.elementAt(i));
    }
    SYSPropertyList.removeAllElements();
    SYSPropertyList.trimToSize();
    try {
      load();
    } catch (AOMPropertyException e) {
      SYSPropertyList.removeAllElements();
      sz = wk.size();
      for (int i = 0; i < sz; i++) {
        SYSPropertyList.addElement(wk.elementAt(i));
      }
      wk.removeAllElements();
      wk = null;

      throw e;
    }
    wk.removeAllElements();
    wk = null;
  }

  /**
   * Returns -1 when a listed key has the wrong type and 0 otherwise. AOMDomainName, AOMName,
   * AOMServer, AOPackageName, AOName, AOGroup and AOClassName must be String. RootAOM, DomainAOM,
   * IOSync, AutoFlag and RestartFlag must be Boolean, and GCTimer, ContainerNo, Priority and
   * RestartCount must be Number. For example, a Priority line parsed as a String gives -1.
   */
  private static int checkType(AOMProperty ap) {
    String key = ap.getPropertyName();
    int type = ap.getType();
    if (key.equals("AOMDomainName")) {
      if (type != AOMProperty.String) {
        return -1;
      }
    }
    if (key.equals("AOMName")) {
      if (type != AOMProperty.String) {
        return -1;
      }
    }
    if (key.equals("RootAOM")) {
      if (type != AOMProperty.Boolean) {
        return -1;
      }
    }
    if (key.equals("DomainAOM")) {
      if (type != AOMProperty.Boolean) {
        return -1;
      }
    }
    if (key.equals("AOMServer")) {
      if (type != AOMProperty.String) {
        return -1;
      }
    }
    if (key.equals("AOPackageName")) {
      if (type != AOMProperty.String) {
        return -1;
      }
    }
    if (key.equals("IOSync")) {
      if (type != AOMProperty.Boolean) {
        return -1;
      }
    }

    if (key.equals("GCTimer")) {
      if (type != AOMProperty.Number) {
        return -1;
      }
    }

    if (key.equals("AOName")) {
      if (type != AOMProperty.String) {
        return -1;
      }
    }
    if (key.equals("ContainerNo")) {
      if (type != AOMProperty.Number) {
        return -1;
      }
    }
    if (key.equals("AOGroup")) {
      if (type != AOMProperty.String) {
        return -1;
      }
    }
    if (key.equals("AOClassName")) {
      if (type != AOMProperty.String) {
        return -1;
      }
    }
    if (key.equals("Priority")) {
      if (type != AOMProperty.Number) {
        return -1;
      }
    }
    if (key.equals("AutoFlag")) {
      if (type != AOMProperty.Boolean) {
        return -1;
      }
    }
    if (key.equals("RestartFlag")) {
      if (type != AOMProperty.Boolean) {
        return -1;
      }
    }

    if (key.equals("RestartCount")) {
      if (type != AOMProperty.Number) {
        return -1;
      }
    }
    return 0;
  }
}
