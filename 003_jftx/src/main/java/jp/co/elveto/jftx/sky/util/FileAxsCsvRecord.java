/*
 * Splits one text row into fields on a single delimiter character and returns them by index, or a
 * default when a field is blank or out of range.
 */
package jp.co.elveto.jftx.sky.util;

import java.util.Vector;

/**
 * each row of read-in data
 */
public class FileAxsCsvRecord {
  private String[] fields;

  public FileAxsCsvRecord(String row, String delim) {
    // A null or empty row leaves fields null, so getField returns null and getFields returns null.
    if (row == null || row.equals(""))  return;

    char[] crow = row.toCharArray();
    char delimita = delim.charAt(0);
    StringBuffer sb = new StringBuffer();
    Vector fList = new Vector();

    // Only the first character of delim splits, and there is no quoting: "a,,b" gives "a", "",
    // "b", and a trailing delimiter adds a final empty field.
    for (int i = 0; i < crow.length; i++) {
      if (crow[i] == delimita) {
        fList.addElement(sb.toString());
        sb = new StringBuffer();
      }
      else {
        sb.append(crow[i]);
      }
    }
    fList.addElement(sb.toString());
    fields = new String[fList.size()];
    fList.copyInto(fields);
    fList.removeAllElements();
    fList = null;
  }

  /**
   * get field specified by index
   */
  public String getField(int index, String def) {
    String v = getField(index);
    if (v == null || v.trim().equals("")) {
      return def;
    }
    else {
      return v;
    }
  }

  /**
   * get field specified by index
   */
  public String getField(int index) {
    if (fields == null)  return null;

    if (index >= 0 && index < fields.length) {
      return fields[index];
    }
    else {
      return null;
    }
  }

  /**
   * get field data
   */
  public String[] getFields() {
    return fields;
  }
}
