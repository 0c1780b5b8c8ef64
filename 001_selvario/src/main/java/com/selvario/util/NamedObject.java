/*
 * Named value with free-form attributes; accept double-dispatches to the NamedObjectVisitor method
 * that matches the implementing class.
 */
package com.selvario.util;

import java.util.Map;

/**
 * 名前と値と属性を持つオブジェクト。
 */
public interface NamedObject {

  public void setName(String name);
  public String getName();

  /**
   * Keys are set as Object but read and removed by String.
   */
  public void setAttribute(Object key, Object value);
  public Object getAttribute(String key);
  public void removeAttribute(String key);
  public Map getAttributes();

  public Object getValue();
  public void setValue(Object value);

  /**
   * 実際の型に応じたvisitorのメソッドを呼び出し、その結果を返します。
   */
  public Object accept(NamedObjectVisitor visitor, Object arg);

}
