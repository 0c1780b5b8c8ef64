/*
 * Date-valued NamedObject tagged "Date" that can change one calendar field in place.
 */
package com.selvario.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 日付時刻を値に持つNamedObject。
 */
public class NamedDate extends DefaultNamedObject {

  public NamedDate(String name, Date value) {
    super(name, value);
    setAttribute("type", "Date");
  }

  /**
   * 値の日付時刻のうち、指定されたフィールドを変更します。
   * @param field Calendarのフィールド番号
   * @param value 設定する値
   */
  public void set(int field, int value) {
    // Uses the default time zone and locale, and a null value fails in setTime;
    // set(Calendar.MONTH, 0) replaces the value with a new Date in January.
    Calendar cal = Calendar.getInstance();
    cal.setTime((Date)getValue());
    cal.set(field, value);
    setValue(cal.getTime());
  }

  public Object accept(NamedObjectVisitor visitor, Object arg) {
    return visitor.visitDate(this, arg);
  }

}
