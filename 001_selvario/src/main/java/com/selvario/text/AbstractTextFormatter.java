/*
 * Base formatter that routes every way of supplying a template (string, stream, URL or file, with
 * or without a charset) into the one abstract setSource(Reader). format(Map) renders into a
 * StringWriter through the abstract format(Map, Writer).
 */
package com.selvario.text;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.util.Map;

/**
 * テンプレートの読み込み方法をまとめたFormatterの基底クラス。
 * サブクラスはsetSource(Reader)とformat(Map, Writer)を実装します。
 */
public abstract class AbstractTextFormatter implements Formatter {

  public abstract void setSource(Reader r) throws IOException;

  public abstract void format(Map map, Writer writer) throws IOException;

  public void setSource(String source) {
    try {
      // The IOException is wrapped as unchecked because Formatter.setSource(String) declares no
      // checked exception.
      setSource(new StringReader(source));
    } catch (IOException e) {
      throw new IllegalStateException(e.toString());
    }
  }

  public void setSource(InputStream is) throws IOException {
    // Without a charset name, InputStreamReader uses the platform default encoding.
    setSource(new InputStreamReader(is));
  }

  public void setSource(InputStream is, String encoding) throws IOException {
    setSource(new InputStreamReader(is, encoding));
  }

  public void setSource(URL url) throws IOException {
    InputStream is = url.openStream();
    // The stream is closed as soon as setSource returns, so a subclass must read the whole
    // template before returning.
    try {
      setSource(is);
    } finally {
      is.close();
    }
  }

  public void setSource(URL url, String encoding) throws IOException {
    InputStream is = url.openStream();
    try {
      setSource(is, encoding);
    } finally {
      is.close();
    }
  }

  public void setSourceFromFile(String file) throws IOException {
    InputStream is = new FileInputStream(file);
    try {
      setSource(is);
    } finally {
      is.close();
    }
  }

  public void setSourceFromFile(String file, String encoding) throws IOException {
    InputStream is = new FileInputStream(file);
    try {
      setSource(is, encoding);
    } finally {
      is.close();
    }
  }

  public String format(Map map) {
    StringWriter writer = new StringWriter();
    try {
      format(map, writer);
    } catch (IOException e) {
    }
    return writer.toString();
  }

  /**
   * templateの中の"${0}"をすべてvalueに置き換えた文字列を返します。
   */
  public static String replace(String template, String value) {
    // String.replace substitutes literally and everywhere, so replace("a${0}b${0}", "x") gives
    // "axbx".
    return template.replace("${0}", value);
  }

}
