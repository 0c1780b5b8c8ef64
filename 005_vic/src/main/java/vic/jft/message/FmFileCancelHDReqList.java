/*
 * File cancel request that spans several entries, carrying a list of file key information under
 * the FIlE_CANCEL_HD_REQ_LIST command. The list is stored and returned as the same reference, with
 * no copy, and it is null until setFileKeyInfoList is called.
 */
package vic.jft.message;

import java.util.ArrayList;

/**
 * ファイル取消要求（複数HD）メッセージクラス
 */
public class FmFileCancelHDReqList extends FmTermUnyoBase {
    private static final long serialVersionUID = 8825157015150342683L;
    /** コマンド */
    public static final String FIlE_CANCEL_HD_REQ_LIST = "FIlE_CANCEL_HD_REQ_LIST";
    /**
     * Raw ArrayList, so the element type is not checked when the list is set or read.
     */
    private ArrayList fileKeyInfo;

//--------------------------------------------------- コンストラクタ
    /**
     * <p>コンストラクタ</p>
     */
    public FmFileCancelHDReqList() {
        super();
        setCommand(FIlE_CANCEL_HD_REQ_LIST);
    }

    /**
     * <p>ファイル識別情報リストを設定する</p>
     * @param fileKeyInfo ファイル識別情報リスト
     */
    public void setFileKeyInfoList( ArrayList fileKeyInfo ){
        this.fileKeyInfo = fileKeyInfo;
    }

    /**
     * <p>ファイル識別情報リストを返す</p>
     * @return ArrayList ファイル識別情報リスト
     */
    public ArrayList getFileKeyInfoList(){
        return fileKeyInfo;
    }

}
