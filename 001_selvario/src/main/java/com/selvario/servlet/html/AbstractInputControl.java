/*
 * Holds the state that all input controls share: the required flag, the item label, and the
 * NamedObject from the last parse. The current value is kept in SElement's attribute map under
 * "value". Subclasses supply the HTML, the submit script, the parsing and the extractor control,
 * and their parseResult calls setResult so that getResult returns that NamedObject.
 */
package com.selvario.servlet.html;

import com.selvario.util.NamedObject;

import javax.servlet.ServletRequest;

/**
 * InputControlの基本的な実装。
 */
public abstract class AbstractInputControl extends SElement implements InputControl {
  private boolean required_ = false;
  private NamedObject result_ = null;
  private String clauseName_;

  /**
   * 指定されたnameの値を、項目名、必須でないInputControlを作成します。
   * @param name name属性値
   */
  public AbstractInputControl(String name) {
    this(name, null, false);
  }

  /**
   * 指定されたnameの値、項目名、必須でないInputControlを作成します。
   * @param name name属性値
   * @param clauseName 項目名
   */
  public AbstractInputControl(String name, String clauseName) {
    this(name, clauseName, false);
  }
  
  /**
   * 指定されたnameの値を、項目名を設定せずにInputControlを作成します。
   * @param name name属性値
   * @param required 必須項目ならtrue
   */
  public AbstractInputControl(String name, boolean required) {
    this(name, null, required);
  }
  
  /**
   * 指定されたnameの値、項目名でInputControlを作成します。
   * @param name name属性値
   * @param clauseName 項目名
   * @param required 必須項目ならtrue
   */
  public AbstractInputControl(String name, String clauseName, boolean required) {
    super(name);
    setClauseName(clauseName);
    setRequired(required);
  }

  public void setRequired(boolean required) {
    required_ = required;
  }
  
  public boolean isRequired() {
    return required_;
  }

  public void setClauseName(String clauseName) {
    clauseName_ = clauseName;
  }
  
  public String getClauseName() {
    return clauseName_;
  }
  
  /**
   * Null or an empty string removes the attribute instead of storing it, so getValue then returns
   * whatever getAttribute gives for an absent key.
   */
  public void setValue(Object value) {
    if (value==null || "".equals(value)) {
      removeAttribute("value");
    } else {
      setAttribute("value", value);
    }
  }
  
  public Object getValue() {
    return getAttribute("value");
  }
  
  public NamedObject getResult() {
    return result_;
  }
  
  protected void setResult(NamedObject result) {
    result_ = result;
  }
  
  /**
   * Two controls are equal when their names match, regardless of class or value; hashCode also
   * uses the name, so the two stay consistent in hash collections.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof InputControl)) {
      return false;
    }
    InputControl other = (InputControl)obj;
    if (!getName().equals(other.getName())) {
      return false;
    }
    return true;
  }

  public int hashCode() {
    return getName().hashCode();
  }
  
  public String toString() {
    return getName();
  }

  // 以下は、AbstractInputControlを継承したすべての実装クラスで
  // 実装しなければならないメソッド。
  public abstract InputControl getExtractorControl();
  public abstract void getSubmitProcess(StringBuffer out);
  public abstract NamedObject parseResult(ServletRequest request);
  public abstract String getHTMLString();
}
