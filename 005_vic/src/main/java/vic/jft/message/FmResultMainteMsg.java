/*
 * Maintenance message for result records: it carries a file key, a result info record, or both.
 * getMainteName supplies "RESULT_MAINTE", which toString uses to look up a label through FrRes.
 * toString then chooses which key to print by command.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiResultInfo;
import vic.jft.resource.FrRes;

public class FmResultMainteMsg extends FmJftMainteMsg {

    private static final long serialVersionUID = -7728479794910337257L;

    private FdiFileKeyInfo fileKeyInfo;

    private FdiResultInfo resultInfo;

    /**
     * ﾌｧｲﾙｷｰ情報設定
     *
     * @param info 　ﾌｧｲﾙｷｰ情報
     */
    public void setFileKeyInfo(FdiFileKeyInfo info) {
        this.fileKeyInfo = info;
    }

    /**
     * ﾌｧｲﾙｷｰ情報取得
     *
     * @return ﾌｧｲﾙｷｰ情報
     */
    public FdiFileKeyInfo getFileKeyInfo() {
        return fileKeyInfo;
    }

    /**
     * 実績情報設定
     *
     * @param info 　実績情報
     */
    public void setResultInfo(FdiResultInfo info) {
        this.resultInfo = info;
    }

    /**
     * 実績情報取得
     *
     * @return 実績情報
     */
    public FdiResultInfo getResultInfo() {
        return resultInfo;
    }

    /**
     * メンテナンス名称取得
     *
     * @return メンテナス名称
     */
    @Override
    public String getMainteName() {
        return "RESULT_MAINTE";
    }

    /**
     * ﾃﾞﾊﾞｸﾞ用ﾒｯｾｰｼﾞ
     *
     * @return String デバッグ用メッセージ
     */
    @Override
    public String toString() {
        String info = FrRes.getValue("message.LocalStrings", getMainteName()) + " KEY=";
        String command = getCommand();

        // For "ADD" or "UPDATE" the key is built from four resultInfo fields joined by "/", so
        // resultInfo must be set for these commands. A non-null command is required before this
        // comparison.
        if (command.equals("ADD") || command.equals("UPDATE")) {
            return info + resultInfo.getTermId() + "/" + resultInfo.getUnyoId() + "/"
                   + resultInfo.getRegYmd() + "/" + resultInfo.getLoadNo();
        } else {
            // For other commands the file key is preferred over resultInfo. When both are null,
            // only the label and " KEY=" are returned.
            if (fileKeyInfo != null) {
                return info + fileKeyInfo.toString();
            } else if (resultInfo != null) {
                return info + resultInfo.toString();
            }
            return info;
        }
    }
}
