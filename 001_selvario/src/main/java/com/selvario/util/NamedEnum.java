/*
 * NamedObject holding the chosen option as a String, tagged "Enum", with optional free text for an
 * "other" choice; visitors receive it through visitEnum.
 */
package com.selvario.util;

/**
 * 選択肢から選ばれた値を持つNamedObject。"その他"の自由記述を持てます。
 */
public class NamedEnum extends DefaultNamedObject {

  private String otherText_;

  public NamedEnum(String name, String value) {
    super(name, value);
    setAttribute("type", "Enum");
  }

  public void setOtherText(String text) {
    otherText_ = text;
  }
  public String getOtherText() {
    return otherText_;
  }

  public Object accept(NamedObjectVisitor visitor, Object arg) {
    return visitor.visitEnum(this, arg);
  }

}
