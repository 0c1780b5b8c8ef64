/*
 * Holds a Swing DefaultMutableTreeNode tree in a monitor message. The Jackson annotations expose
 * it under the JSON property treeNode rather than a name derived from the devicePortList
 * accessors.
 */
package vic.jft.message;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <p>タイトル: FmDevicePortListMsg</p>
 * <p>説明: 監視モジュールから機器／回線グラフ表示ウィンドウにデータを送信するための<br>
 * 機器／回線情報設定メッセージ</p>
 */
public class FmDevicePortListMsg extends FmJftMonitorMsg {

  /** シリアルバージョンID */
  private static final long serialVersionUID = 6784878454639072443L;

  /** コマンド名定義 */
  public static final String DEVICE_PORT_LIST = "DEVICE_PORT_LIST";

  /** 階層ツリーノード */
  private DefaultMutableTreeNode treeNode;

  /**
   * 階層ツリーノードを設定する。
   * @param node 階層ツリーノード
   */
  @JsonSetter("treeNode")
  public void setDevicePortList(DefaultMutableTreeNode node) {

    // Stores the root node by reference, so its children are whatever the caller built into it.
    treeNode = node;
  }

  /**
   * 階層ツリーノードを取得する。
   * @return 階層ツリーノード
   */
  @JsonGetter("treeNode")
  public DefaultMutableTreeNode getDevicePortList() {

    return treeNode;
  }

}
