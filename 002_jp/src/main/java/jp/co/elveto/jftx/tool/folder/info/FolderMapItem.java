/*
 * Pairs a folder definition with an edit-mode label that tracks its state.
 */
package jp.co.elveto.jftx.tool.folder.info;

import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;

public class FolderMapItem {

    private FolderType type;
    private String mode;

    public FolderMapItem(FolderType type) {
        this.type = type;
        
        // A null or empty folder ID marks a folder not yet registered, labelled 新規; a folder with
        // an ID starts as デフォルト. setEditMode can change the label later.
        if( type.getFolderId() == null ||  type.getFolderId().length() == 0){
            setEditMode("新規");
        }else{
            setEditMode("デフォルト");
        }
    }

    /*
     * getFolderType
     */
    public FolderType getFolderType() {
        return this.type;
    }

    /*
     * setEditMode
     */
    public void setEditMode(String mode) {
        this.mode = mode;
    }

    /*
     * getEditMode
     */
    public String getEditMode() {
        return this.mode;
    }

}
