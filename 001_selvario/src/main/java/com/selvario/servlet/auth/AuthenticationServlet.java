/*
 * Handles a GET by running the authenticator named in the "scheme" parameter and then redirecting
 * to the "back" parameter. init builds one PlainAuthenticator and one PropertiesAuthenticator from
 * authenticators.properties, and doGet looks them up by name, so every request shares these
 * instances. The back URL is checked before authentication runs.
 */
package com.selvario.servlet.auth;

import com.selvario.servlet.BaseServlet;
import com.selvario.servlet.ErrorPageException;
import com.selvario.servlet.ServletUtility;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 認証のためのURLを提供します。
 */
public class AuthenticationServlet extends BaseServlet {

  /**
   * Maps scheme name to Authenticator; it is filled in init and only read afterwards.
   */
  private Map authenticators = new HashMap();
  
  public void init() throws ServletException {
    try {
      Properties authenticatorProps = loadProperties("authenticators.properties");
      Authenticator authenticator;
      authenticator = new PlainAuthenticator();
      authenticator.setup(authenticatorProps);
      authenticators.put("plain", authenticator);
      authenticator = new PropertiesAuthenticator();
      authenticator.setup(authenticatorProps);
      authenticators.put("properties", authenticator);
    } catch (IOException e) {
      throw new ServletException(e.toString());
    }
  }
  
  protected void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
    String back = ServletUtility.getRequiredParameter(request, "back", null);
    // A URL with neither scheme nor authority, such as "/menu", counts as local; any other URL
    // must name this server's host, compared ignoring case, and a URL that cannot be parsed is
    // rejected.
    if (!isLocalURL(request, back)) {
      throw new ErrorPageException("戻り先が不正です",
                                   "指定された戻り先へは移動できません。");
    }
    // A missing scheme falls back to "plain"; an unknown name gets null from the map and leads to
    // the error page below.
    String scheme = getParameter(request, "scheme", null, "plain");
    Authenticator authenticator = getAuthenticator(scheme);
    if (authenticator == null) {
      throw new ErrorPageException("認証が実行できません",
                                   "認証オブジェクトが生成できません。<BR>サーバ管理者に問い合わせて下さい。");
    }
    // auth signals failure by throwing, so the redirect happens only after a successful check.
    authenticator.auth(request);
    response.sendRedirect(back);
  }

  private static boolean isLocalURL(HttpServletRequest request, String url) {
    try {
      URI uri = new URI(url);
      if (uri.getScheme() == null && uri.getRawAuthority() == null) {
        return true;
      }
      String host = uri.getHost();
      return host != null && host.equalsIgnoreCase(request.getServerName());
    } catch (URISyntaxException e) {
      return false;
    }
  }

  private Authenticator getAuthenticator(String scheme) throws ErrorPageException {
    return (Authenticator)authenticators.get(scheme);
  }

}
