/*
 * Keeps folder definitions in a sorted TreeMap keyed by their path with the leading and trailing
 * slash removed. A UI tree uses the map to look up, add, replace or remove definitions. Tree items
 * reach the same key form by joining their labels up to the top and dropping a "root/" prefix, so
 * the tree path root > data > in and the path "/data/in/" both become "data/in". A static
 * edit-mode flag, shared by all instances, is set by setFolderType and read by
 * addItem(FolderType).
 */
package jp.co.elveto.jftx.tool.folder.info;

import java.util.Collection;
import java.util.TreeMap;
import java.util.Vector;

import jp.co.elveto.jftx.tool.folder.mnt.Constants;
import jp.co.elveto.jftx.tool.folder.mnt.SkyProperties;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;

import org.eclipse.swt.widgets.TreeItem;

public class FolderTypeMap {

    /**
     * フォルダグループ情報を設定するフィールド
     */
    private TreeMap treeMap = new TreeMap();
    /**
     * Static, so a value set through any instance affects addItem on every instance.
     */
    private static String fIdFlg;

    /**
     * Holds only the item most recently created by addItem(FolderType).
     */
    private FolderMapItem folderMapItem;

    /**
     * A null array leaves the map empty. When several paths normalize to the same key, the later
     * entry overwrites the earlier one.
     */
    public FolderTypeMap(FolderType[] types) {

        if (types == null) {
            System.out.println("FolderTypeMap:types=null");
            return;
        }
        for (int i = 0; i < types.length; i++) {
            String folderPath = types[i].getFolderPath();

            FolderMapItem folderMapItem = new FolderMapItem(types[i]);

            String keyPath = getKeyPath(folderPath);
            if (keyPath != null) {
                treeMap.put(keyPath, folderMapItem);
            }
        }
    }

    public FolderTypeMap() {
    }

    /**
     * FolderMapItemの配列を返す
     */
    public FolderMapItem[] getFolderMapItemList() {
        Collection collection = treeMap.values();
        FolderMapItem[] folderMapItems =
            (FolderMapItem[])collection.toArray(new FolderMapItem[0]);
        return folderMapItems;
    }

    public FolderMapItem[] getFolderMapItemList(TreeItem item) {
        // Collects the clicked item and every item below it. "root" alone becomes an empty path
        // that matches all keys, while root > data > in becomes "data/in". A key matches if it
        // equals the path or starts with the path plus "/", so "data/in/sub" matches but
        // "data/inbox" does not.
        String folderPath = item.getText() + "/";
        TreeItem parentItem = item.getParentItem();
        while (parentItem != null) {
            folderPath = parentItem.getText() + "/" + folderPath;
            parentItem = parentItem.getParentItem();
        }
        if (folderPath.startsWith("root")) {
            if (folderPath.equals("root/")) {
                folderPath = "";
            }else{
                int last = folderPath.length();
                // Cutting 5 characters drops "root/", and dropping the last character removes the
                // trailing "/".
                folderPath = folderPath.substring(5,last - 1);
            }
        }
        FolderMapItem[] mapItem = null;
        Vector vecTypes = new Vector(10,2);

        Collection collection = treeMap.keySet();
        int ci = collection.size();
        String[] allKeys =
            (String[])collection.toArray(new String[ci]);

        for (int i = 0; i < ci; i++) {
            if (folderPath.length() == 0 || allKeys[i].equals(folderPath)
                    || allKeys[i].startsWith(folderPath + "/")) {
                FolderMapItem folderMapItem =
                    (FolderMapItem)treeMap.get(allKeys[i]);
                vecTypes.addElement(folderMapItem);
            }
        }

        mapItem = (FolderMapItem[])vecTypes.
            toArray(new FolderMapItem[vecTypes.size()]);
        return mapItem;
    }

    /**
     * フォルダタイプ情報からFolderMapItemを取得
     */
    public FolderMapItem getFolderType(TreeItem item) {
        // Returns null when the tree item's path has no entry.
        if (treeMap.containsKey(getPath(item))) {
            FolderMapItem folderMapItem =
                (FolderMapItem)treeMap.get(getPath(item));
            return folderMapItem;
        }
        return null;
    }

    /**
     * フォルダタイプ情報を設定
     * @param types FolderType
     */
    public void setFolderType(FolderType[] types) {
         // Replaces the whole map. Each type's own path is then rewritten into the OS form of its
         // key, and the static flag is set for each type in turn, so after the loop it reflects
         // only the last type. An empty array leaves the flag unchanged.
         treeMap = new TreeMap();
        for (int i = 0; i < types.length; i++) {
            String folderPath = types[i].getFolderPath();
            FolderMapItem folderMapItem = new FolderMapItem(types[i]);

            String keyPath = getKeyPath(folderPath);
            if (keyPath != null) {
                treeMap.put(keyPath, folderMapItem);
            }
            types[i].setFolderPath(getFolderPath(keyPath));
            if( types[i].getFolderId() == null ||  types[i].getFolderId().length() == 0){
                setFolderIdFlg("new");
            }else{
                setFolderIdFlg("default");
            }
        }
    }

    /**
     * フォルダマップアイテムを追加
     * @param type FolderType
     */

    public void addItem(FolderType type) {
        folderMapItem = new FolderMapItem(type);

        // The edit mode follows the static flag last set: "new" gives 新規, "renew" gives 更新, and
        // anything else gives デフォルト. This overrides the mode chosen in the FolderMapItem
        // constructor.
        if( fIdFlg == "new"){
            folderMapItem.setEditMode("新規");
        }else if( fIdFlg == "renew"){
            folderMapItem.setEditMode("更新");
        }else{
            folderMapItem.setEditMode("デフォルト");
        }

        String keyPath = getKeyPath(type.getFolderPath());
        if (keyPath != null ) {
            treeMap.put(keyPath,folderMapItem);
        }
    }

    /**
     * treeItemからFolderMapItemを取得
     */

    public FolderMapItem getFolderMapItem(TreeItem item) {
        String folderPath = getPath(item);
        if (treeMap.containsKey(folderPath)) {
            FolderMapItem folderMapItem =
                (FolderMapItem)treeMap.get(folderPath);
            // Before returning, the stored folder's path is rewritten into the OS form of its key,
            // giving "/data/in" under a UNIX setting and "data/in" otherwise.
            folderMapItem.getFolderType().setFolderPath(getFolderPath(getKeyPath(folderPath)));
            return folderMapItem;
        }
        return null;
    }

    /**
     * フォルダマップアイテムを追加(FolderMapItem型)
     * @param item FolderMapItem
     */

    public void addItem(FolderMapItem item) {

        String keyPath = getKeyPath(item.getFolderType().getFolderPath());
        // An entry with the same key is replaced by the new item.
        if (treeMap.containsKey(keyPath)) {
            treeMap.remove(keyPath);
        }
        if (keyPath != null ) {
            treeMap.put(keyPath,item);
        }
    }

    /**
     * フォルダタイプ情報を削除
     * @param type FolderType
     */
    public void removeFolderType(FolderType type) {
        String keyPath = getKeyPath(type.getFolderPath());
        treeMap.remove(keyPath);
    }

    /**
     * フォルダマップアイテムを削除(FolderMapItem型)
     * @param item FolderMapItem
     */
    public void removeFolderType(FolderMapItem item) {
        String keyPath = getKeyPath(item.getFolderType().getFolderPath());
        treeMap.remove(keyPath);
    }

    /**
     * フォルダタイプ情報を削除
     * @param item TreeItem
     */
    public void removeFolderType(TreeItem item) {
        // Removes the item's own folder and every folder below it, using the same prefix rule as
        // getFolderMapItemList. The keys are copied into an array first, so removing entries does
        // not disturb the iteration.
        String folderPath = getPath(item);

        Collection collection = treeMap.keySet();
        int ci = collection.size();
        String[] allKeys =
            (String[])collection.toArray(new String[0]);

        for (int i = 0; i < ci; i++) {
            if( allKeys[i].equals(folderPath) || allKeys[i].startsWith(folderPath + "/")){
                FolderMapItem folderMapItem =
                    (FolderMapItem)treeMap.get(allKeys[i]);
                String keyPath =getKeyPath(folderMapItem.getFolderType().getFolderPath());
                treeMap.remove(keyPath);
            }
        }

    }

    /*
     * フォルダリストを返す
     * @return Collection
     */
    public Collection getFolderPathList() {
        return treeMap.values();
    }

    /*
     * 選択したTreeItemのフルパスを返す
     * @param TreeItem
     * @return String
     */
    private String getPath(TreeItem item) {

        // For root > data > in, this builds "root/data/in/" and trims it to "data/in". Paths of
        // six characters or fewer that start with "root", such as "root/", are returned unchanged,
        // trailing slash included.
        String folderPath = item.getText() + "/";
        TreeItem parentItem = item.getParentItem();
        while (parentItem != null) {
            folderPath = parentItem.getText() + "/" + folderPath;
            parentItem = parentItem.getParentItem();
        }
        if (folderPath.startsWith("root") && folderPath.length() > 6) {
            int last = folderPath.length();
            folderPath = folderPath.substring(5, last - 1);
        }
        return folderPath;
    }

    /**
     * KeyPath取得用に編集されたフルパスを返す
     * @param String
     * @return String
     */

    private String getKeyPath(String folderPath){
        // Strips at most one leading and one trailing slash, so "/data/in/" becomes "data/in".
        // Requires a non-null path.
        if (folderPath.startsWith("/"))
            folderPath = folderPath.substring(1);
        if (folderPath.endsWith("/")) {
            int last = folderPath.length();
            folderPath = folderPath.substring(0, last - 1);
        }

        return folderPath;
    }

    /**
     * The folder path of a key (a tree path): on a UNIX kernel (OS.type of the settings) it gets back
     * the leading "/" that the key drops; a Windows path (C:/...) is the key itself.
     */
    public static String getFolderPath(String keyPath) {
        String os = SkyProperties.getProperty("OS.type", Constants.OS_WIN).toLowerCase();
        return os.startsWith(Constants.OS_UNIX) ? "/" + keyPath : keyPath;
    }

    /**
     * フォルダIDフラグ取得用に値をセットする
     * @param String
     */
    public void setFolderIdFlg(String fIdFlg){
        // Writes the shared static flag that addItem(FolderType) reads.
        FolderTypeMap.fIdFlg = fIdFlg;
    }
    /**
     * フォルダIDフラグ取得用public関数
     * @return String
     */
    public String getFolderIdFlg(){
        return fIdFlg;
    }

}
