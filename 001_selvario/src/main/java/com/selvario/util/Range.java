/*
 * Pair of start and end values of any type, held in public fields.
 */
package com.selvario.util;

/**
 * 開始と終了の組。
 */
public class Range {

  public Object start;
  public Object end;

  public Range(Object start, Object end) {
    this.start = start;
    this.end = end;
  }

}
