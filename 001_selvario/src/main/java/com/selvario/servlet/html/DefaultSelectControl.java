/*
 * Builds a choice list from the added items and reads back the chosen value, plus any free text
 * entered for an "other" item. The markup comes entirely from the template chosen by the select
 * number. getHTMLString turns the items into a parameter map for the TextFormatter. parseResult
 * turns the request into a NamedEnum that it keeps as the result. getExtractorControl converts the
 * list into a multi-select.
 */
package com.selvario.servlet.html;

import com.selvario.servlet.ServletUtility;
import com.selvario.text.TextFormatter;
import com.selvario.util.NamedEnum;
import com.selvario.util.NamedObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletRequest;

/**
 * セレクトコントロールを作成する。
 * Form要素を返すのではないことに注意。
 */
public class DefaultSelectControl extends AbstractInputControl implements SelectControl {

  private TextFormatter formatter_ = new TextFormatter();

  private ArrayList list_ = new ArrayList();

  /**
   * This class only stores and reports this flag; nothing here reads it.
   */
  private boolean isRewriteOtherAnswer_;

  /**
   * 選択肢のないDefaultSelectControlを作成します。
   * @param name コントロールの名前
   * @param required 必須項目ならtrue
   */
  public DefaultSelectControl(String name, String clauseName, boolean required) {
    super(name, clauseName, required);
  }

  /**
   * 選択スタイルを指定してDefaultSelectControlを作成します。
   * @param name コントロールの名前
   * @param required 必須項目ならtrue
   * @param select 選択スタイルを表す数値
   */
  public DefaultSelectControl(String name, String clauseName,
                              boolean required, int select) {
    this(name, clauseName, required);
    // The template is the resource "control.select." followed by the number; the three-argument
    // constructor leaves the formatter without a source.
    getFormatter().setSource(resources_.getString("control.select."+select));
  }

  /**
   * 選択肢を追加します。
   * @param value 選択肢のオプション値
   * @param content 選択肢の表示内容
   * @param selected 選択肢初期選択状態
   * @param other "その他"を自由記述する選択肢ならtrue
   */
  public void add(String value, String content, boolean selected, boolean other) {
    list_.add(new SelectControl.Item(value, content, selected, other));
  }

  /**
   * 登録されている選択肢の一覧を取得します。
   * @return 選択肢のリスト。{@link SelectControl.Item}オブジェクトの集合。
   */
  public List getItems() {
    // Returns the live list, so changes made through it, and shuffle, change what gets rendered.
    return list_;
  }

  public void shuffle() {
    Collections.shuffle(list_);
  }

  public boolean isRewriteOtherAnswer() {
    return isRewriteOtherAnswer_;
  }
  public void setRewriteOtherAnswer(boolean value) {
    isRewriteOtherAnswer_ = value;
  }

  /**
   * フォーマッタを返します。
   */
  protected TextFormatter getFormatter() {
    return formatter_;
  }

  public String getHTMLString() {
    List items = (List)list_.clone();
    String otherName = getName()+"__text";
    Map param = new HashMap();
    Map[] p = new Map[items.size()];
    boolean hasOther = false;
    param.put("name", getName());
    param.put("size", "5");
    param.put("item", p);
    for (int i=0; i<p.length; i++) {
      SelectControl.Item item = (SelectControl.Item)items.get(i);
      p[i] = new HashMap();
      p[i].put("name", getName()); // for radio
      p[i].put("value", item.value);
      p[i].put("labelid", getName()+"__"+item.value); // for label
      p[i].put("content", item.content);
      // Both "selected" and "checked" are set so that the same data works for option-style and
      // input-style templates.
      if (item.selected) {
        p[i].put("selected", "selected");
        p[i].put("checked", "checked");
      }
      // Every "other" item points to the same text field, the control name plus "__text". The
      // top-level "other" entry is set once any item has it.
      if (item.hasOther) {
        hasOther = true;
        p[i].put("other", otherName);
      }
    }
    if (hasOther) {
      param.put("other", otherName);
    }
    return formatter_.format(param, false);
  }

  public void getSubmitProcess(StringBuffer out) {
  }

  /**
   * A missing answer returns null and leaves the previous result unchanged. Otherwise, for each
   * item whose value equals the answer and that allows free text, the "__text" parameter, if
   * present, becomes the other text.
   */
  public NamedObject parseResult(ServletRequest request) {
    String answer = ServletUtility.getParameter(request, getName(), "JISAutoDetect");
    if (answer == null) {
      return null;
    }
    NamedEnum result = new NamedEnum(getName(), answer);
    for (Iterator i = list_.iterator(); i.hasNext(); ) {
      Item item = (Item)i.next();
      if (item.value.equals(answer)&& item.hasOther) {
        String otherText = ServletUtility.getParameter(request, getName()+"__text", "JISAutoDetect");
        if (otherText != null) {
          result.setOtherText(otherText);
        }
      }
    }
    setResult(result);
    return getResult();
  }

  public InputControl getExtractorControl() {
    // The extractor is a style-2 MultiSelectControl with the same values and labels; no item is
    // preselected, and each item is passed true for the other flag.
    MultiSelectControl m = new MultiSelectControl(getName(), getClauseName(), isRequired(), 2);
    for (Iterator i = list_.iterator(); i.hasNext(); ) {
      Item item = (Item)i.next();
      m.add(item.value, item.content, false, true);
    }
    m.setAdditionalInfo(getAdditionalInfo());
    return m;
  }

  /**
   * Prints the HTML and the (empty) submit script of a sample control that uses template 0.
   */
  public static void main(String[] argv) {
    InputControl sc = new DefaultSelectControl("spin1", "数値", true, 0);
    System.out.println(sc.getHTMLString());
    StringBuffer buf = new StringBuffer();
    sc.getSubmitProcess(buf);
    System.out.println("OnSubmit scripts");
    System.out.println(buf);
  }
}
