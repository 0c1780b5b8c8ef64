/*
 * Servlet base class with two helpers: one reads a Properties file from the web application's
 * /WEB-INF/ directory, the other reads a request parameter through ServletUtility with a fallback
 * default.
 */
package com.selvario.servlet;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

/**
 * 設定の読み込みとパラメータの取得を提供するサーブレットの基底クラス。
 */
public abstract class BaseServlet extends HttpServlet {

  /**
   * Webアプリケーションの/WEB-INF/にあるPropertiesファイルを読み込みます。
   * @param name ファイル名
   */
  protected Properties loadProperties(String name) throws IOException {
    // getResourceAsStream returns null rather than throwing when the resource is absent, so that
    // case is turned into a FileNotFoundException naming the path.
    InputStream is = getServletContext().getResourceAsStream("/WEB-INF/" + name);
    if (is == null) {
      throw new FileNotFoundException("/WEB-INF/" + name);
    }
    Properties props = new Properties();
    try {
      props.load(is);
    } finally {
      is.close();
    }
    return props;
  }

  /**
   * リクエストパラメータを取得します。
   * @param encoding パラメータを読み直す文字コード。nullなら変換しない。
   * @param def パラメータが指定されていないか空の場合の値
   */
  protected String getParameter(HttpServletRequest request, String name, String encoding,
                                String def) {
    String value = ServletUtility.getParameter(request, name, encoding);
    // An empty string counts as absent, so "?x=" yields def just as a missing x does.
    if (value == null || value.length() == 0) {
      return def;
    }
    return value;
  }

}
