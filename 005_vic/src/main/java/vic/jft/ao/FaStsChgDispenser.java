package vic.jft.ao;

import java.io.Serializable;

import vic.jft.message.FmBusiStatusChangeMsg;
import vic.jft.message.FmTermStatusChangeMsg;
import vic.jplan.apbase.AOBase;
import vic.jplan.apbase.AOMessage;
import vic.jplan.apbase.Dispenser;

/**
 * ステータス変更通知のディスパッチＡＯ
 * 後続ＡＯクラスへメッセージを送信する。
 */
public class FaStsChgDispenser implements Dispenser, Serializable {

  /**
   * 後続先の決定<br>
   * ＜機能概要＞<br>
   * 　FmBusiStatusChangeMsgまたはFmTermStatusChangeMsgの場合に選択する。
   * @param fromAOName　自身のＡＯ名
   * @param fromAOBase　自身のＡＯベース
   * @param metaMsg　受信メッセージ
   * @return true(選択する) or false(選択しない)
   */
  public boolean isSelected(String fromAOName, AOBase fromAOBase, AOMessage metaMsg) {

    // Selects business and terminal status change messages for the following AO; no other body
    // type is selected.
    if (metaMsg.getBody() instanceof FmBusiStatusChangeMsg ||
        metaMsg.getBody() instanceof FmTermStatusChangeMsg) {
      return true;
    }
    else {
      return false;
    }
  }
}
