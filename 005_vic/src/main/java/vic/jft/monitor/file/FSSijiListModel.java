/*
 * List model whose rows are FMonitorIdNameInfo records shown as "id(name)" but keyed by the bare
 * id; getKeyList turns the whole model into a vector of ids.
 */
package vic.jft.monitor.file;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorIdNameInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.AbstractKeyListModel;

/**
 * ファイル送信指示用リストモデル
 */
public class FSSijiListModel extends AbstractKeyListModel {
    /**
     * リストにデータを追加します。
     *
     * @param rec 追加するデータ
     */
    public void addListData(Object rec) {
        FMonitorIdNameInfo info = (FMonitorIdNameInfo) rec;

        addElement(info.getId() + "(" + FSystemUtil.convEmp(info.getSNm()) + ")");
    }

    /**
     * データのキーを取得します。
     *
     * @param row 取得するデータの行
     * @return キー
     */
    public String getKeyString(int row) {
        FMonitorIdNameInfo info = (FMonitorIdNameInfo)getRecord(row);
        return info.getId();
    }


    /**
     * キーの一覧を取得します。
     *
     * @return キー一覧
     */
    public Vector getKeyList() {
        // モデルのサイズ
        int size = getSize();

        // モデルが空の場合はnullを戻す
        if (size == 0) {
            // Callers treat null as nothing chosen, as in FSSijiPanel's check that at least one
            // terminal or group is specified.
            return null;
        }

        Vector keys = new Vector();
        for (int i = 0; i < size; i++) {
            keys.addElement(getKeyString(i));
        }
        return keys;
    }
}
