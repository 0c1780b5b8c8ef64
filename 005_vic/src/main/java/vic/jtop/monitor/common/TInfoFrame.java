package vic.jtop.monitor.common;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;

import vic.jplan.swing.ChainFrame;
import vic.jplan.swing.FreeLocation;
import vic.jtop.monitor.util.TSystemUtil;

/**
 * 各情報パネルを表示するためのフレームです。<br>
 * <br>
 * フレームは<code>ChainFrame</code>を継承します。<br>
 */
public class TInfoFrame extends ChainFrame {

  /** 情報パネル */
  private JPanel panel = null;

  /**
   * コンストラクタ 情報パネルのみ指定で呼び出されます これを呼び出した
   * 場合、フレームのサイズは幅700、高さ600となります。
   *
   * @param title タイトル
   * @param panel 情報パネル
   * @param parent 親フレーム
   */
  public TInfoFrame(String title, JPanel panel, Container parent) {
    this(title, panel, parent, 700, 600);
  }

  /**
   * コンストラクタ 情報パネル、幅、高さ指定で呼び出されます これを呼び出した
   * 場合、フレームのサイズは指定した幅、高さとなります。
   *
   * @param title タイトル
   * @param panel 情報パネル
   * @param parent 親フレーム
   * @param width フレーム幅
   * @param height フレーム高さ
   */
  public TInfoFrame(String title, JPanel panel, Container parent, int width,
    int height) {
    // parent must be a ChainFrame or null, or the cast throws ClassCastException before the frame
    // is built.
    super(title + " - " + TSystemUtil.getDestinationName(), (ChainFrame) parent);
    this.panel = panel;
    make(parent, width, height);
  }

  /**
   * メイク
   *
   * @param parent 親コンテナ
   * @param width 幅
   * @param height 高さ
   */
  private void make(Container parent, int width, int height) {

    // レイアウトマネージャー設定
    getContentPane().setLayout(new BorderLayout());

    // 情報パネルを表面に張り付け
    getContentPane().add(panel, BorderLayout.CENTER);

    setSize(width, height);

    // 親フレームを基準に位置を調整
    FreeLocation fl = new FreeLocation(parent, this);
    // Always placed against the given parent; an explicit 700 by 600 also takes the default
    // branch.
    if ((width == 700) && (height == 600)) {
      fl.setLocation(100, 50, 50);
    }
    else {
      fl.setLocation(100);
    }

    // フレームを表示
    setVisible(true);
  }

  /**
   * {@inheritDoc}<br> 情報パネルの無効化
   */
  @Override
  public void close() {
    // Closing only disables the panel; nothing is disconnected or removed.
    panel.setEnabled(false);
  }

}
