/*
 * Shows a date/time input as up to five NumberControl spinners, for year, month, day, hour and
 * minute, picked by letters in the select string, and rebuilds a date from the submitted spinner
 * values. The current value is a Calendar held in the "value" attribute. The constructor sets it
 * before setRange, which reads it to give each spinner its start value. getHTMLString fills in the
 * template attributes that getSubmitProcess later reuses for its check script, so it must run
 * first, as main does.
 */
package com.selvario.servlet.html;

import com.selvario.text.AbstractTextFormatter;
import com.selvario.text.Formatter;
import com.selvario.text.TextReplacer;
import com.selvario.util.NamedDate;
import com.selvario.util.NamedObject;

import java.util.Calendar;
import java.util.Date;

import javax.servlet.ServletRequest;

/*-*
 * 日付時刻を扱うコントロール。
 */
public class DateControl extends AbstractInputControl {

  /**
   * Both templates are shared by every instance and loaded once from InputControl.resources_.
   */
  private static Formatter srcDateControl_ = new TextReplacer();
  private static Formatter srcCheck_ = new TextReplacer();
  static {
    srcDateControl_.setSource(InputControl.resources_.getString("control.datetime"));
    srcCheck_.setSource(InputControl.resources_.getString("datecheck"));
  }

  /**
   * Slots 0 to 4 hold the Y, M, D, h and m spinners; a slot stays null when its letter is missing
   * from select_.
   */
  private NumberControl[] items_ = new NumberControl[5];
  private String select_;
  private Calendar min_;
  private Calendar max_;
  private String imageBase_;
  
  public DateControl(String name, String clauseName, boolean required,
                     String select, Date def, Date min, Date max, String imageBase) {
    super(name, clauseName, required);
    select_ = select;
    min_ = Calendar.getInstance();
    max_ = Calendar.getInstance();
    if (def==null) {
      setValue(Calendar.getInstance());
    } else {
      Calendar cal = Calendar.getInstance();
      cal.setTime(def);
      setValue(cal);
    }
    imageBase_ = imageBase;
    setAttribute("base", imageBase_);
    setRange(min, max);
  }

  /**
   * Null bounds widen to the epoch and to the largest Date. Only the year spinner takes its limits
   * from these bounds; the other spinners use fixed ranges such as 1 to 31 for days. Each call
   * rebuilds the spinners from the current value.
   */
  public void setRange(Date min, Date max) {
    if (min==null) {
      min_.setTime(new Date(0));
    } else {
      min_.setTime(min);
    }
    if (max==null) {
      max_.setTime(new Date(Long.MAX_VALUE));
    } else {
      max_.setTime(max);
    }
    Calendar cal = (Calendar)getValue();
    // indexOf is case-sensitive, so "M" selects the month and "m" the minute.
    if (select_.indexOf("Y")>-1) {
      items_[0] = new NumberControl(getName()+"__Y", null, isRequired(),
                                    cal.get(Calendar.YEAR),
                                    min_.get(Calendar.YEAR), max_.get(Calendar.YEAR),
                                    4, imageBase_);
    }
    if (select_.indexOf("M")>-1) {
      // Calendar months run 0 to 11, so one is added to show 1 to 12; parseResult subtracts it
      // again.
      items_[1] = new NumberControl(getName()+"__M", null, isRequired(),
                                    cal.get(Calendar.MONTH)+1, 1, 12, 2,
                                    imageBase_);
    }
    if (select_.indexOf("D")>-1) {
      items_[2] = new NumberControl(getName()+"__D", null, isRequired(),
                                    cal.get(Calendar.DATE), 1, 31, 2,
                                    imageBase_);
    }
    if (select_.indexOf("h")>-1) {
      items_[3] = new NumberControl(getName()+"__h", null, isRequired(),
                                    cal.get(Calendar.HOUR_OF_DAY), 0, 23, 2,
                                    imageBase_);
    }
    if (select_.indexOf("m")>-1) {
      items_[4] = new NumberControl(getName()+"__m", null, isRequired(),
                                    cal.get(Calendar.MINUTE), 0, 59, 2,
                                    imageBase_);
    }
  }
  
  /**
   * Every template attribute first gets a default so that fields left out of select_ still format.
   * Each selected field then replaces its attributes with its spinner HTML, a value expression
   * built from this control's name, and limits read from min_ and max_.
   */
  public String getHTMLString() {
    Calendar cal = (Calendar)getValue();
    Integer def = new Integer(cal.get(Calendar.YEAR));
    setAttribute("yearvalue", def);
    setAttribute("minY", def); setAttribute("maxY", def);
    def = new Integer(cal.get(Calendar.MONTH)+1);
    setAttribute("monthvalue", def);
    setAttribute("minM", new Integer(1)); setAttribute("maxM", new Integer(12));
    def = new Integer(cal.get(Calendar.DATE));
    setAttribute("datevalue", def);
    setAttribute("minD", new Integer(1)); setAttribute("maxD", new Integer(31));
    def = new Integer(cal.get(Calendar.HOUR_OF_DAY));
    setAttribute("hourvalue", def);
    setAttribute("minh", new Integer(0)); setAttribute("maxh", new Integer(23));
    def = new Integer(cal.get(Calendar.MINUTE));
    setAttribute("minutevalue", def);
    setAttribute("minm", new Integer(0)); setAttribute("maxm", new Integer(59));
    
    // The first selected field supplies "name": for select "Dh" it becomes the control name plus
    // "__D", and later fields see that it is already set and leave it alone.
    if (select_.indexOf("Y")>-1) {
      setAttribute("name", getName()+"__Y");
      setAttribute("year", AbstractTextFormatter.replace(resources_.getString("year"),
                                                         items_[0].getHTMLString()));
      setAttribute("yearvalue", AbstractTextFormatter.replace(resources_.getString("yearvalue"),
                                                              getName()));
      setAttribute("minY", new Integer(min_.get(Calendar.YEAR)));
      setAttribute("maxY", new Integer(max_.get(Calendar.YEAR)));
    }
    if (select_.indexOf("M")>-1) {
      if (getAttribute("name")==null) {
        setAttribute("name", getName()+"__M");
      }
      setAttribute("month", AbstractTextFormatter.replace(resources_.getString("month"),
                                      items_[1].getHTMLString()));
      setAttribute("monthvalue", AbstractTextFormatter.replace(resources_.getString("monthvalue"),
                                           getName()));
      // The month, day, hour and minute limits are fields of the bound calendars, so a min in
      // March and a max in November give minM 3 and maxM 11.
      setAttribute("minM", new Integer(min_.get(Calendar.MONTH)+1));
      setAttribute("maxM", new Integer(max_.get(Calendar.MONTH)+1));
    }
    if (select_.indexOf("D")>-1) {
      if (getAttribute("name")==null) {
        setAttribute("name", getName()+"__D");
      }
      setAttribute("date", AbstractTextFormatter.replace(resources_.getString("date"),
                                     items_[2].getHTMLString()));
      setAttribute("datevalue", AbstractTextFormatter.replace(resources_.getString("datevalue"),
                                          getName()));
      setAttribute("minD", new Integer(min_.get(Calendar.DATE)));
      setAttribute("maxD", new Integer(max_.get(Calendar.DATE)));
    }
    if (select_.indexOf("h")>-1) {
      if (getAttribute("name")==null) {
        setAttribute("name", getName()+"__h");
      }
      setAttribute("hour", AbstractTextFormatter.replace(resources_.getString("hour"),
                                     items_[3].getHTMLString()));
      setAttribute("hourvalue", AbstractTextFormatter.replace(resources_.getString("hourvalue"),
                                          getName()));
      setAttribute("minh", new Integer(min_.get(Calendar.HOUR_OF_DAY)));
      setAttribute("maxh", new Integer(max_.get(Calendar.HOUR_OF_DAY)));
    }
    if (select_.indexOf("m")>-1) {
      if (getAttribute("name")==null) {
        setAttribute("name", getName()+"__m");
      }
      setAttribute("minute", AbstractTextFormatter.replace(resources_.getString("minute"),
                                       items_[4].getHTMLString()));
      setAttribute("minutevalue", AbstractTextFormatter.replace(resources_.getString("minutevalue"),
                                            getName()));
      setAttribute("minm", new Integer(min_.get(Calendar.MINUTE)));
      setAttribute("maxm", new Integer(max_.get(Calendar.MINUTE)));
    }
    return srcDateControl_.format(getAttributes());
  }
  
  /**
   * Appends each present spinner's script, then the whole-date check filled from the attributes
   * that getHTMLString left behind.
   */
  public void getSubmitProcess(StringBuffer out) {
    for (int i=0; i<items_.length; i++) {
      if (items_[i]==null) {
        continue;
      }
      items_[i].getSubmitProcess(out);
    }
    out.append(srcCheck_.format(getAttributes()));
  }
  
  /**
   * Starts from Date(0) and overwrites one field per present spinner, so unselected fields and
   * blank optional fields keep their epoch values. On a required control, a blank or missing
   * parameter reaches Integer.parseInt and throws NumberFormatException.
   */
  public NamedObject parseResult(ServletRequest request) {
    NamedDate ans = new NamedDate(getName(), new Date(0));
    for (int i=0; i<items_.length; i++) {
      if (items_[i]==null) {
        continue;
      }
      String param = request.getParameter(items_[i].getName());
      if (!isRequired() && (param==null || param.trim().length()==0)) {
        continue;
      }
      int value = Integer.parseInt(param);
      switch (i) {
      case 0: ans.set(Calendar.YEAR, value);
      break;
      case 1: ans.set(Calendar.MONTH, value-1);
      break;
      case 2: ans.set(Calendar.DATE, value);
      break;
      case 3: ans.set(Calendar.HOUR_OF_DAY, value);
      break;
      case 4: ans.set(Calendar.MINUTE, value);
      break;
      }
    }
    // The same NamedDate is stored for getResult and also returned.
    setResult(ans);
    return ans;
  }
  
  /**
   * Returns a range control whose start and end both begin at this control's current value and
   * share its bounds, select string and image base; the additional info is copied across.
   */
  public InputControl getExtractorControl() {
    InputControl dt
      = new DateRangeControl(getName(), getClauseName(), isRequired(),
                             select_,
                             ((Calendar)getValue()).getTime(),
                             ((Calendar)getValue()).getTime(),
                             min_.getTime(),
                             max_.getTime(),
                             imageBase_);
            
    dt.setAdditionalInfo(getAdditionalInfo());
    return dt;
  }

  /**
   * Prints the HTML and the submit script of a sample control with all five fields.
   */
  public static void main(String[] argv) {
    InputControl dt = new DateControl("spin1", "日付", true, "YMDhm", null, null, null, "/abc/");
    System.out.println(dt.getHTMLString());
    StringBuffer buf = new StringBuffer();
    dt.getSubmitProcess(buf);
    System.out.println("OnSubmit scripts");
    System.out.println(buf);
  }
  
}
