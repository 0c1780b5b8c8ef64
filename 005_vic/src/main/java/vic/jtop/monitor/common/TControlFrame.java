package vic.jtop.monitor.common;

import java.awt.BorderLayout;
import java.awt.Container;

import vic.jplan.swing.ChainFrame;
import vic.jplan.swing.FreeLocation;
import vic.jtop.monitor.util.TSystemUtil;

/**
 * コントロールパネルを表示するためのフレームです。 <br>
 * <br>
 * フレームは<code>ChainFrame</code>を継承します。<br>
 */
public class TControlFrame extends ChainFrame {

  /** コントロールパネル */
  private TAbstractControlPanel controlPanel;

  /**
   * コンストラクタ コントロールパネルのみ指定で呼び出されます これを呼び出した
   * 場合、フレームのサイズは幅700、高さ600となります。
   *
   * @param title タイトル
   * @param acp コントロールパネル
   * @param parent 親フレーム(コンポーネント)
   */
  public TControlFrame(String title, TAbstractControlPanel acp,
    Container parent) {
    this(title, acp, parent, 700, 600);
  }

  /**
   * コンストラクタ コントロールパネル、幅、高さ指定で呼び出されます これを呼び出した
   * 場合、フレームのサイズは指定した幅、高さとなります。
   *
   * @param title タイトル
   * @param acp コントロールパネル
   * @param parent 親フレーム(コンポーネント)
   * @param width フレーム幅
   * @param height フレーム高さ
   */
  public TControlFrame(String title, TAbstractControlPanel acp,
    Container parent, int width, int height) {
    // parent must be a ChainFrame or null, or the cast throws ClassCastException before the frame
    // is built.
    super(title + " - " + TSystemUtil.getDestinationName(), (ChainFrame) parent);
    controlPanel = acp;
    make(parent, width, height);
  }

  /**
   * メイク
   *
   * @param parent
   *            親コンテナ
   * @param width
   *            幅
   * @param height
   *            高さ
   */
  private void make(Container parent, int width, int height) {

    // レイアウトマネージャー設定
    getContentPane().setLayout(new BorderLayout());

    // コントロールパネルを表面に張り付け
    controlPanel.startControl();
    // startControl has already built the panel's contents, so it is added complete before the
    // frame is shown.
    getContentPane().add(controlPanel, BorderLayout.CENTER);

    setSize(width, height);

    // 親フレームの種類によって位置を調整
    if (parent instanceof TControlFrame || parent instanceof TInfoFrame) {
      FreeLocation fl = new FreeLocation(parent, this);
      // An explicit 700 by 600 takes the same branch as the default size.
      if ((width == 700) && (height == 600)) {
        fl.setLocation(100, 50, 50);
      }
      else {
        fl.setLocation(100);
      }
    }
    else {
      // Any other parent, including null, places the frame against the applet instead.
      FreeLocation fl = new FreeLocation(TSystemUtil.getApplet(), this);
      fl.setLocation(100);
    }

    // フレームを表示
    setVisible(true);
  }

  /**
   * {@inheritDoc} コントロールパネルのクローズ
   */
  @Override
  public void close() {
    // Closing stops monitoring: the servlet is disconnected and the panel emptied.
    controlPanel.stopControl();
  }

}
