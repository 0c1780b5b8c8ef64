/*
 * Number-valued NamedObject tagged "Double" whatever the Number subclass, such as an Integer, and
 * dispatched to visitNumber.
 */
package com.selvario.util;

/**
 * 数値を値に持つNamedObject。
 */
public class NamedNumber extends DefaultNamedObject {

  public NamedNumber(String name, Number value) {
    super(name, value);
    setAttribute("type", "Double");
  }

  public Object accept(NamedObjectVisitor visitor, Object arg) {
    return visitor.visitNumber(this, arg);
  }

}
