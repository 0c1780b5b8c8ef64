/*
 * NamedObject whose value is an object array, tagged "Array", with optional free text for an
 * "other" choice; visitors receive it through visitArray.
 */
package com.selvario.util;

/**
 * 配列を値に持つNamedObject。"その他"の自由記述を持てます。
 */
public class NamedArray extends DefaultNamedObject {

  private String otherText_;

  public NamedArray(String name, Object[] value) {
    super(name, value);
    setAttribute("type", "Array");
  }

  public void setOtherText(String text) {
    otherText_ = text;
  }
  public String getOtherText() {
    return otherText_;
  }

  public Object accept(NamedObjectVisitor visitor, Object arg) {
    return visitor.visitArray(this, arg);
  }

}
