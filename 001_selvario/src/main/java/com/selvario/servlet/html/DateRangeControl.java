/*
 * Wraps two DateControls, named with "__S" and "__E" suffixes, and shows them as a from/to table.
 * It concatenates their submit scripts and turns the two parsed dates into a NamedNumberRange.
 */
package com.selvario.servlet.html;

import com.selvario.util.NamedNumberRange;
import com.selvario.util.NamedObject;

import java.util.Date;

import javax.servlet.ServletRequest;

/**
 * 日付範囲指定用。DateControlを2つ内部で使います。
 * 主に範囲を絞り込む質問項目指定時に使用します。
 */
public class DateRangeControl extends AbstractInputControl {

  private DateControl start_;
  private DateControl end_;
  
  public DateRangeControl(String name, String clauseName, boolean required, String select,
                          Date s, Date e, Date min, Date max, String imageBase) {
    super(name, clauseName, required);
    // Both halves share the required flag, select string and bounds, so their spinners get names
    // such as the control name plus "__S__Y".
    start_ = new DateControl(name+"__S", null, required, select, s, min, max, imageBase);
    end_ = new DateControl(name+"__E", null, required, select, e, min, max, imageBase);
  }

  public String getHTMLString() {
    return "<table><tbody><tr><td>[from]</td><td>"+start_.getHTMLString()+"</td></tr>"
      +"<tr><td>[to]</td><td>"+end_.getHTMLString()+"</td></tr></tbody></table>";
  }
  
  public void getSubmitProcess(StringBuffer out) {
    start_.getSubmitProcess(out);
    end_.getSubmitProcess(out);
  }
  
  public NamedObject parseResult(ServletRequest request) {
    NamedObject s = start_.parseResult(request);
    NamedObject e = end_.parseResult(request);
    return new NamedNumberRange(getName(), (Date)s.getValue(), (Date)e.getValue());
  }
  
  public InputControl getExtractorControl() {
    // Delegates to the start control, so the returned range carries the "__S" name and begins and
    // ends at the start date.
    return start_.getExtractorControl();
  }
  
  public static void main(String[] argv) {
    InputControl dr = new DateRangeControl("daterange1", "日付範囲", true, "YMDhm", null, null, null, null, "/abc/");
    System.out.println(dr.getHTMLString());
    StringBuffer buf = new StringBuffer();
    dr.getSubmitProcess(buf);
    System.out.println("OnSubmit scripts");
    System.out.println(buf);
  }

}
