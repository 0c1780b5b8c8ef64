/*
 * Reads a <SYS>/<AO> tagged property file, validates its structure and value types, and turns each
 * <SYS> block into a SYSProperty kept in file order. The constructor records the path and calls
 * load, which works only on the validated non-blank lines returned by check. write serialises the
 * list back to disk, and getSYSProperty exposes the first block. Write errors are traced and
 * rethrown to the caller.
 */
package vic.jplan.sys;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

final class AOMSystemProperty_NA {

  /**
   * Validated lines, kept only during load and set to null afterwards.
   */
  private String buffer[] = null;
  private String FileName = null;
  /**
   * One SYSProperty per <SYS> block in file order; it is non-empty after a successful load,
   * because check requires at least one closed block.
   */
  private Vector SYSPropertyList = new Vector();

  protected AOMSystemProperty_NA(String fn) throws Exception {

    FileName = fn;
    load();
  }

  /**
   * Reads all lines of fn and walks them once, tracking whether a <SYS> or <AO> block is open.
   * Tags must match the whole line exactly, blank lines are ignored, and every other line must
   * parse as an AOMProperty with a type accepted by checkType. Errors cite the 1-based line in the
   * original file, blank lines included. On success it returns the non-blank lines.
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
      // Open and read failures, a missing file included, become AOMPropertyException with the
      // original exception's text.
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
    // Line where the current <AO> opened, used to report a block that closes without an AOName.
    int aoLine = 0;
    // AOName values seen anywhere in the file, so a name repeated in a later <SYS> block is still
    // rejected.
    Hashtable aos = new Hashtable();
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
          // ok must become true through an AOName line before this <AO> block closes.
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
            // Only AOName lines inside an <AO> block are checked for duplicates.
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

          if (checkType(x) < 0) {
            aos.clear();
            aos = null;
            throw new AOMPropertyException("Line " + (i + 1) +
                                           ":invalid type.");
          }
        }
      }
    }

    // Rejects a file left inside an open <SYS> block, then a file that never opened one.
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

    // Each removeElement call drops one "" element, so one call per blank line clears them all.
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
   * Splits the validated lines at each </SYS> into SYSProperty(buffer, start, end), where start is
   * the index after the matching <SYS> and end is the index of </SYS>. For ["<SYS>","A","</SYS>"]
   * that gives (buffer, 1, 2). Construction failures are wrapped as AOMPropertyException.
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
      throw new AOMPropertyException(e.toString());
    }

    buffer = null;
  }

  protected void addSYSProperty(SYSProperty aop) {
    SYSPropertyList.addElement(aop);
  }

  /**
   * A null fn falls back to FileName. Because PrintWriter does not throw on I/O errors, checkError
   * is what detects them. Any failure is traced as FATAL and rethrown, and both streams are closed
   * in all cases.
   */
  protected void write(String fn) throws Exception {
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
      throw e;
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
   * Returns the first block; it throws ArrayIndexOutOfBoundsException if the list is empty.
   */
  protected SYSProperty getSYSProperty() {
    return (SYSProperty) SYSPropertyList.elementAt(0);
  }

  /**
   * Returns -1 when a listed key carries the wrong type and 0 otherwise. Names, domains, server,
   * package, group and class keys need String; RootAOM, DomainAOM, IOSync, AutoFlag and
   * RestartFlag need Boolean; GCTimer, ContainerNo, Priority and RestartCount need Number.
   * Unlisted keys always give 0.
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
