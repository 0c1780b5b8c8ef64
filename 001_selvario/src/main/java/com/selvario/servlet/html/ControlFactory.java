package com.selvario.servlet.html;

/**
 * {@link InputControl}の作成を行うファクトリクラスです。
 */
public abstract class ControlFactory {

  private int lf_ = 0;
  private String base_;

  /**
   * この{@link ControlFactory}から作成される{@link InputControl}で用いられるLook and Feelを設定します。
   */
  public void setLookAndFeel(int lf) {
    lf_ = lf;
  }
  public int getLookAndFeel() {
    return lf_;
  }

  /**
   * この{@link ControlFactory}から作成される{@link InputControl}で用いられる画像のbase URLを設定します。
   * スピンコントロールの上下ボタンなどで用いられます。
   */
  public void setBaseURL(String base) {
    base_ = base;
  }
  public String getBaseURL() {
    return base_;
  }
  
  /**
   * InputControlを作成します。
   * フィールドの実際のデータ型?によって多態的に動作します。
   * @param name InputControlの名前
   * @param value InputControlの値。フィールドの要素の型に従う。
   *              問い合わせ入力などの場合は不特定多様。
   * @return InputControlを返す。
   */
  public abstract InputControl create(String name, Object value);
}
