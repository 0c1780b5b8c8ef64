/*
 * Plain placeholder substitution: setSource reads the whole template into one string, and format
 * copies it, replacing each "${key}" with the toString of the map value.
 */
package com.selvario.text;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Map;

/**
 * テンプレートの"${key}"をMapの値に置き換えるだけのFormatter。
 * Mapにないkeyは空文字列になります。それ以外の文字はそのまま出力します。
 */
public class TextReplacer extends AbstractTextFormatter {

  private String source_ = "";

  public void setSource(Reader r) throws IOException {
    StringBuffer sb = new StringBuffer();
    char[] buf = new char[1024];
    int n;
    while ((n = r.read(buf)) != -1) {
      sb.append(buf, 0, n);
    }
    source_ = sb.toString();
  }

  public void format(Map map, Writer writer) throws IOException {
    int pos = 0;
    int start;
    // Each search starts after the previous placeholder, so inserted values are never scanned
    // again; with source "a${x}b" and x=1 the output is "a1b".
    while ((start = source_.indexOf("${", pos)) != -1) {
      int end = source_.indexOf('}', start + 2);
      // An unclosed "${" stops substitution, and the rest is written out as it is.
      if (end == -1) {
        break;
      }
      writer.write(source_, pos, start - pos);
      Object value = map.get(source_.substring(start + 2, end));
      if (value != null) {
        writer.write(value.toString());
      }
      pos = end + 1;
    }
    writer.write(source_, pos, source_.length() - pos);
  }

}
