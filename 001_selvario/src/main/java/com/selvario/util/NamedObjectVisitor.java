/*
 * One callback per NamedObject class, each taking an extra argument and returning a result; the
 * accept method of each class picks which one is called.
 */
package com.selvario.util;

/**
 * {@link NamedObject}の型ごとの処理を行うvisitor。
 */
public interface NamedObjectVisitor {

  public Object visitObject(NamedObject obj, Object arg);
  public Object visitNumber(NamedNumber obj, Object arg);
  public Object visitString(NamedString obj, Object arg);
  public Object visitArray(NamedArray obj, Object arg);
  public Object visitEnum(NamedEnum obj, Object arg);
  public Object visitDate(NamedDate obj, Object arg);
  public Object visitNumberRange(NamedNumberRange obj, Object arg);

}
