/*
 * Extends the file monitor record with a file path whose size is limited in Shift_JIS bytes rather
 * than chars. The constructor runs the inherited initialize().
 */
package vic.jft.monitor.info;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

public class FMonitorFileWebInfo extends FMonitorFileInfo {

    /**
     * ファイル｢パス名」の最大長
     */
    public static final int LEN_FILEPATH = 256;

    public String filePath;

    public FMonitorFileWebInfo() {
        initialize();
    }

    /**************************************************************************************/
    // 設定メソッド群
    /**************************************************************************************/

    /**
     * ファイル｢パス名」の設定を行います。<br>
     */
    public void setFilePath(String path) throws OutOfRangeException {
        // While checking, the path is encoded as SJIS and must fit in LEN_FILEPATH bytes. A path
        // of 130 full-width chars takes 260 bytes and is rejected, even though it is only 130
        // chars long. The thrown Exception and any encoding failure both land in the catch and
        // become one OutOfRangeException; null passes.
        if (isCheck()) {
            try {
                if (path != null) {
                    if (path.getBytes("SJIS").length > LEN_FILEPATH) {
                        throw new Exception("");
                    }
                }
            }
            catch (Exception re) {
                throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileWebTable", "FILEPATH"));
            }
        }
        filePath = path;
    }

    /**************************************************************************************/
    // 取得文字列の取得メソッド群
    /**************************************************************************************/

    /**
     * ファイル｢パス名」の取得を行います。<br>
     */
    public String getFilePath() {
        return filePath;
    }
}
