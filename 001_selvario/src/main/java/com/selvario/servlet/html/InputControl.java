/*
 * Contract for one form input: the control renders its HTML, appends its onsubmit check script,
 * parses submitted values into a NamedObject and can supply a control for searching by its value.
 */
package com.selvario.servlet.html;

import com.selvario.util.NamedObject;

import java.util.ResourceBundle;

import javax.servlet.ServletRequest;

/**
 * フォームの入力項目。
 */
public interface InputControl {

  /**
   * コントロールのHTMLとスクリプトのテンプレート。
   * com/selvario/servlet/html/resources.properties
   */
  public static final ResourceBundle resources_
    = ResourceBundle.getBundle("com.selvario.servlet.html.resources");

  public String getName();

  public void setAdditionalInfo(Object info);

  /**
   * コントロールのHTMLを返します。
   */
  public String getHTMLString();

  /**
   * フォームのonsubmitで実行する入力チェックのスクリプトをoutに追加します。
   */
  public void getSubmitProcess(StringBuffer out);

  /**
   * 送信されたリクエストから入力値を取り出します。
   */
  public NamedObject parseResult(ServletRequest request);

  /**
   * このコントロールの値で検索するときに使うコントロールを返します。
   */
  public InputControl getExtractorControl();

}
