/*
 * Contract for login checks: setup gets the configuration, then auth inspects a request and throws
 * to reject it.
 */
package com.selvario.servlet.auth;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * 認証を行うオブジェクトのためのインタフェースです。
 */
public interface Authenticator {

  public void setup(Properties props);

  public void auth(HttpServletRequest request) throws AuthenticationFailedException;
  
}
