package jp.co.elveto.jftx.tool.folder.monitor;

import vic.jplan.util.DException;

/**
 * フォルダ管理例外
 * 
 *
 */
public class FolderMntException extends DException {
    
    /**
     * コンストラクタ
     * 
     * @param e 例外
     * @param message エラーメッセージ
     */
    public FolderMntException(Exception e, String message) {
        // The message and cause are handed to the DException constructor and printed here.
        super(e, message);
        System.out.println(message);
        e.printStackTrace();
        
    }
    
}
