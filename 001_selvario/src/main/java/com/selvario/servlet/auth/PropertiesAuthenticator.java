/*
 * Logs a user in by loading a properties file named after the "user" parameter, comparing its
 * "pass" entry with the MD5 hex of the submitted password, and storing the name and loaded
 * properties in a new session. setup must run before auth, because usersDir forms the file path.
 */
package com.selvario.servlet.auth;

import com.selvario.servlet.ErrorPageException;
import com.selvario.servlet.ServletUtility;
import com.selvario.text.EntityRefEncoder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * リクエストの"user","pass"をもとに、指定されたユーザ名のPropertiesを読み込みます。
 */
public class PropertiesAuthenticator implements Authenticator {

  private String usersDir;

  public void setup(Properties props) {
    usersDir = props.getProperty("usersDir");
  }

  public void auth(HttpServletRequest request) throws AuthenticationFailedException {
    try {
      String user = ServletUtility.getRequiredParameter(request, "user", null);
      ServletUtility.checkFileName(user);
      Properties userProps;
      try {
        // The path is a plain concatenation, so usersDir must end with a separator; a missing or
        // unreadable file becomes the unknown-user error.
        InputStream is = new FileInputStream(usersDir + user);
        userProps = new Properties();
        try {
          userProps.load(is);
        } finally {
          is.close();
        }
      } catch (IOException e) {
        throw new AuthenticationFailedException("ユーザが存在しません",
                                                "ユーザ名["+EntityRefEncoder.encode(user)+"]が間違っています。<BR>再度入力して下さい。");
      }
      String encryptedPass = userProps.getProperty("pass");
      // If the user file has no pass entry, the name alone logs the user in and the pass parameter
      // is never read.
      if (encryptedPass != null) {
        String pass = ServletUtility.getRequiredParameter(request, "pass", null);
        if (! encryptedPass.equals(crypt(pass))) {
          throw new AuthenticationFailedException("パスワードが正しくありません",
                                                  "再度入力して下さい。");
        }
      }
      // Dropping any earlier session before getSession(true) starts the login in a new session, so
      // earlier values do not carry over.
      HttpSession oldSession = request.getSession(false);
      if (oldSession != null) {
        oldSession.invalidate();
      }
      HttpSession session = request.getSession(true);
      if (session == null) {
        throw new AuthenticationFailedException("セッションを確立できません",
                                                "セッションの確立に失敗しました。<BR>ブラウザのCookieを有効にしてください。");
      }
      session.putValue("user", user);
      session.putValue("properties", userProps);
    } catch (ErrorPageException e) {
      throw new AuthenticationFailedException(e);
    }
  }

  /**
   * パスワードの暗号化を行うメソッド。
   * フォーム入力をmd5で暗号化し16進数で表現した文字列を返します。
   */
  public static String crypt(String s) {
    if (s==null) return null;
    try {
      MessageDigest messagedigest = MessageDigest.getInstance("md5");
      byte digest[] = messagedigest.digest(s.getBytes());
      StringBuffer b = new StringBuffer();
      for (int i=0; i<digest.length; i++) {
        // Each byte is masked to 0..255 and written in hex without padding, so 0x0a becomes "a",
        // not "0a"; stored pass values must be built the same way.
        b.append(Integer.toString(digest[i]&0xff,16));
      }
      return new String(b);
    } catch (NoSuchAlgorithmException e) {
      throw new InternalError();
    }
  }

}
