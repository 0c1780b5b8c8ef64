package vic.jplan.swing;

import java.util.Vector;

import javax.swing.DefaultListModel;

/**
 * 表示文字列と元のレコードを組で持つリストモデル.
 * <p>
 * addInformation でレコードを渡すと、サブクラスの addListData がその表示文字列を addElement します。
 * getRecord で行のレコードを、getKeyString で行のキーを得ます。
 * </p>
 */
public abstract class AbstractKeyListModel extends DefaultListModel {

    private Vector records = new Vector();

    /**
     * レコードの表示文字列を addElement で1つ追加します。
     */
    public abstract void addListData(Object rec);

    /**
     * @return 行のキー
     */
    public abstract String getKeyString(int row);

    /**
     * レコードを1件追加します。
     */
    public void addRecord(Object rec) {
        int before = size();
        addListData(rec);
        // Keep the record list in step with the rows, whatever addListData did.
        while (records.size() < before) records.addElement(null);
        for (int i = before; i < size(); i++) records.addElement(rec);
    }

    /**
     * Vector の要素を順にレコードとして追加します。
     */
    public void addInformation(Vector list) {
        for (int i = 0; i < list.size(); i++) addRecord(list.elementAt(i));
    }

    public void addInformation(Object rec) {
        if (rec instanceof Vector) addInformation((Vector)rec);
        else addRecord(rec);
    }

    /**
     * すべての行を取り除きます。
     */
    public void removeInformation() {
        records.removeAllElements();
        removeAllElements();
    }

    /**
     * 行を取り除きます。
     *
     * @return 取り除いた行のレコード
     */
    public Object removeRecord(int row) {
        Object rec = records.elementAt(row);
        records.removeElementAt(row);
        removeElementAt(row);
        return rec;
    }

    public Object getRecord(int row) {
        return records.elementAt(row);
    }

    /**
     * @return キーが一致する行、無ければ-1
     */
    public int indexOfKey(String key) {
        for (int i = 0; i < size(); i++) {
            if (key != null && key.equals(getKeyString(i))) return i;
        }
        return -1;
    }
}
