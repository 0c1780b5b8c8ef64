/*
 * NamedObject whose value is a Range, tagged "NumberRange" and dispatched to visitNumberRange.
 */
package com.selvario.util;

import java.util.Date;

/**
 * {@link Range}を値に持つNamedObject。範囲の両端はNamedNumberかNamedDateです。
 */
public class NamedNumberRange extends DefaultNamedObject {

  public NamedNumberRange(String name, Range value) {
    super(name, value);
    setAttribute("type", "NumberRange");
  }

  /**
   * 日付の範囲を作成します。両端はNamedDateになります。
   */
  public NamedNumberRange(String name, Date start, Date end) {
    // Both ends are NamedDate objects that take the range's name, so a visitor can read them as
    // dates.
    this(name, new Range(new NamedDate(name, start), new NamedDate(name, end)));
  }

  public Object accept(NamedObjectVisitor visitor, Object arg) {
    return visitor.visitNumberRange(this, arg);
  }

}
