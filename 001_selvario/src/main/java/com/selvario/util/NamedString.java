/*
 * String-valued NamedObject tagged "String" and dispatched to visitString.
 */
package com.selvario.util;

/**
 * 文字列を値に持つNamedObject。
 */
public class NamedString extends DefaultNamedObject {

  public NamedString(String name, String value) {
    super(name, value);
    setAttribute("type", "String");
  }

  public Object accept(NamedObjectVisitor visitor, Object arg) {
    return visitor.visitString(this, arg);
  }

}
