/*
 * Named element holding a mutable attribute map, which serves as the value set for template
 * rendering, plus an arbitrary object the caller may attach.
 */
package com.selvario.servlet.html;

import java.util.HashMap;
import java.util.Map;

/**
 * 名前と属性を持つHTMLの要素。属性はテンプレートに埋め込む値として使われます。
 */
public class SElement {

  private String name_;
  private Map attributes_ = new HashMap();
  private Object additionalInfo_;

  public SElement(String name) {
    name_ = name;
  }

  public String getName() {
    return name_;
  }

  public void setAttribute(String key, Object value) {
    attributes_.put(key, value);
  }
  public Object getAttribute(String key) {
    return attributes_.get(key);
  }
  public void removeAttribute(String key) {
    attributes_.remove(key);
  }
  public Map getAttributes() {
    // The field itself is returned, so changes made through the map change the element's
    // attributes.
    return attributes_;
  }

  /**
   * 利用者が自由に使える付加情報を設定します。
   */
  public void setAdditionalInfo(Object info) {
    additionalInfo_ = info;
  }
  public Object getAdditionalInfo() {
    return additionalInfo_;
  }

}
