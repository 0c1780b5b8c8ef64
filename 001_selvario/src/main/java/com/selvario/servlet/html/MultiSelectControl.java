/*
 * Select control that accepts several choices and returns every submitted value for its name as
 * one NamedArray, attaching the free text of an "other" choice when that choice is among them.
 */
package com.selvario.servlet.html;

import com.selvario.servlet.ServletUtility;
import com.selvario.util.NamedArray;
import com.selvario.util.NamedObject;

import java.util.Arrays;
import java.util.Iterator;

import javax.servlet.ServletRequest;

/**
 * 複数の選択肢を選べるセレクトコントロール。結果はNamedArrayになります。
 */
public class MultiSelectControl extends DefaultSelectControl {

  /**
   * @param select 選択スタイルを表す数値(2:チェックボックス 3:複数選択リスト)
   */
  public MultiSelectControl(String name, String clauseName, boolean required, int select) {
    super(name, clauseName, required, select);
  }

  public NamedObject parseResult(ServletRequest request) {
    String[] answers = request.getParameterValues(getName());
    // When nothing is selected, the parameter is missing and null is returned without recording a
    // result.
    if (answers == null) {
      return null;
    }
    NamedArray result = new NamedArray(getName(), answers);
    for (Iterator i = getItems().iterator(); i.hasNext(); ) {
      Item item = (Item)i.next();
      // The free text comes from the companion parameter name + "__text", decoded as
      // "JISAutoDetect"; if several chosen items have hasOther, each sets the same text again.
      if (item.hasOther && Arrays.asList(answers).contains(item.value)) {
        result.setOtherText(ServletUtility.getParameter(request, getName()+"__text", "JISAutoDetect"));
      }
    }
    setResult(result);
    return result;
  }

}
