/*
 * Base NamedObject that keeps the name and the type as entries in one attribute map, beside a
 * separate value, with a factory that builds an empty typed subclass from a type name. Each
 * subclass sets "type" in its constructor and overrides accept, so a visitor is sent to the method
 * for its class.
 */
package com.selvario.util;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link NamedObject}の基本的な実装。
 * 名前は属性"name"、型名は属性"type"として属性の中に持つので、
 * 属性を書き出せば名前と型も書き出されます。
 */
public class DefaultNamedObject implements NamedObject {

  private Map attributes_ = new HashMap();
  private Object value_;

  public DefaultNamedObject() {
  }

  public DefaultNamedObject(String name, Object value) {
    setName(name);
    setValue(value);
  }

  /**
   * 型名に応じた空のNamedObjectを作成します。
   * @param type "String","Double","Date","Enum","Array","NumberRange"のいずれか
   */
  public static NamedObject create(String type) {
    // The names match the "type" attributes the subclasses store, so a type read back from the
    // attributes recreates the same class; create("Double") gives a NamedNumber.
    if ("String".equals(type)) {
      return new NamedString(null, null);
    } else if ("Double".equals(type)) {
      return new NamedNumber(null, null);
    } else if ("Date".equals(type)) {
      return new NamedDate(null, null);
    } else if ("Enum".equals(type)) {
      return new NamedEnum(null, null);
    } else if ("Array".equals(type)) {
      return new NamedArray(null, null);
    } else if ("NumberRange".equals(type)) {
      return new NamedNumberRange(null, null);
    }
    // A null name, an unknown name or a name in different case throws.
    throw new IllegalArgumentException("unknown type: " + type);
  }

  public void setName(String name) {
    setAttribute("name", name);
  }
  public String getName() {
    // The cast assumes the object stored under "name" is a String, although setAttribute accepts
    // any object.
    return (String)getAttribute("name");
  }

  public void setAttribute(Object key, Object value) {
    attributes_.put(key, value);
  }
  public Object getAttribute(String key) {
    return attributes_.get(key);
  }
  public void removeAttribute(String key) {
    attributes_.remove(key);
  }
  public Map getAttributes() {
    return attributes_;
  }

  public Object getValue() {
    return value_;
  }
  public void setValue(Object value) {
    value_ = value;
  }

  public Object accept(NamedObjectVisitor visitor, Object arg) {
    return visitor.visitObject(this, arg);
  }

  /**
   * 値の文字列表現を返します。
   */
  public String toString() {
    // A null value prints as "null".
    return String.valueOf(value_);
  }

}
