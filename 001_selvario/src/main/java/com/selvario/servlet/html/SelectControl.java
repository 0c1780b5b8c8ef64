package com.selvario.servlet.html;

import java.util.List;

/**
 * 選択肢を持つコントロール。
 */
public interface SelectControl extends InputControl {

  /**
   * 選択肢を追加します。
   * @param value 選択肢のオプション値
   * @param content 選択肢の表示内容
   * @param selected 選択肢初期選択状態
   * @param other "その他"を自由記述する選択肢ならtrue
   */
  public void add(String value, String content, boolean selected, boolean other);

  /**
   * 選択肢({@link Item})のリストを返します。
   */
  public List getItems();

  /**
   * 1つの選択肢。
   */
  public static class Item {
    public String value;
    public String content;
    public boolean selected;
    public boolean hasOther;

    public Item(String value, String content, boolean selected, boolean other) {
      this.value = value;
      this.content = content;
      this.selected = selected;
      this.hasOther = other;
    }
  }

}
