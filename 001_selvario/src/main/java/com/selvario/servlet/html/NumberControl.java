/*
 * Integer spin control whose constructor keeps the bounds and copies every template value into the
 * element's attributes, which getHTMLString and getSubmitProcess render through shared
 * TextReplacer templates. parseResult checks the submitted text against the same bounds on the
 * server side and records a NamedNumber as the result.
 */
package com.selvario.servlet.html;

import com.selvario.text.Formatter;
import com.selvario.text.TextReplacer;
import com.selvario.util.NamedNumber;
import com.selvario.util.NamedObject;

import javax.servlet.ServletRequest;

/**
 * 上下ボタンで増減できる整数の入力欄(スピンコントロール)。
 */
public class NumberControl extends AbstractInputControl {

  /**
   * Both templates are static, so they are read from the resource bundle once and shared by every
   * instance.
   */
  private static Formatter srcNumberControl_ = new TextReplacer();
  private static Formatter srcCheck_ = new TextReplacer();
  static {
    srcNumberControl_.setSource(InputControl.resources_.getString("control.number"));
    srcCheck_.setSource(InputControl.resources_.getString("numbercheck"));
  }

  private int min_;
  private int max_;

  /**
   * @param value 初期値
   * @param min 最小値
   * @param max 最大値
   * @param digits 桁数(入力欄の幅)
   * @param imageBase 上下ボタンの画像のbase URL
   */
  public NumberControl(String name, String clauseName, boolean required,
                       int value, int min, int max, int digits, String imageBase) {
    super(name, clauseName, required);
    min_ = min;
    max_ = max;
    setValue(new Integer(value));
    setAttribute("name", name);
    // A null clause name falls back to the control name, which the error messages in parseResult
    // then show.
    setAttribute("clause", clauseName == null ? name : clauseName);
    setAttribute("required", String.valueOf(required));
    setAttribute("min", new Integer(min));
    setAttribute("max", new Integer(max));
    setAttribute("digits", new Integer(digits));
    setAttribute("base", imageBase);
  }

  public String getHTMLString() {
    return srcNumberControl_.format(getAttributes());
  }

  public void getSubmitProcess(StringBuffer out) {
    out.append(srcCheck_.format(getAttributes()));
  }

  /**
   * 入力値をNamedNumber(値はInteger)にします。必須でない項目が空ならnullを返します。
   * @throws IllegalArgumentException 必須項目が空の場合、整数でない場合(NumberFormatException)、範囲外の場合
   */
  public NamedObject parseResult(ServletRequest request) {
    String s = request.getParameter(getName());
    if (s == null || s.trim().length() == 0) {
      if (isRequired()) {
        throw new IllegalArgumentException(getAttribute("clause") + ": required");
      }
      return null;
    }
    // Blanks around the number are trimmed, so " 7 " parses as 7; "7.5" throws
    // NumberFormatException, which is itself an IllegalArgumentException.
    int value = Integer.parseInt(s.trim());
    // Both bounds are inclusive: with min 1 and max 10, the values 1 and 10 pass and 11 throws.
    if (value < min_ || value > max_) {
      throw new IllegalArgumentException(getAttribute("clause") + ": " + value
                                         + " is not in " + min_ + ".." + max_);
    }
    setResult(new NamedNumber(getName(), new Integer(value)));
    return getResult();
  }

  /**
   * 数値1つでの検索はできません。
   */
  public InputControl getExtractorControl() {
    throw new UnsupportedOperationException();
  }

}
