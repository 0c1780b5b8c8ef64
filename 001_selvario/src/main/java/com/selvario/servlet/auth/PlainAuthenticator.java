/*
 * Accepts a request as long as "user" and "pass" pass ServletUtility.getRequiredParameter; it
 * ignores configuration and stores nothing.
 */
package com.selvario.servlet.auth;

import com.selvario.servlet.ErrorPageException;
import com.selvario.servlet.ServletUtility;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * 何もチェックをしない認証ロジックです。
 */
public class PlainAuthenticator implements Authenticator {

  public void setup(Properties props) {
  }

  public void auth(HttpServletRequest request) throws AuthenticationFailedException {
    try {
      // "user"と"pass"が指定されていることだけを確認する
      ServletUtility.getRequiredParameter(request, "user", null);
      ServletUtility.getRequiredParameter(request, "pass", null);
    } catch (ErrorPageException e) {
      // The title and detail of the original error are carried over into the single exception type
      // callers expect.
      throw new AuthenticationFailedException(e);
    }
  }

}
