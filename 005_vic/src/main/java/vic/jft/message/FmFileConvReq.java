/*
 * Conversion request carrying file key info, file name, a registration business category ID and a
 * history identifier under the FILE_CONV_REQ command. The no-arg constructor delegates to the
 * four-argument one with nulls, so every instance has its command set and is marked complete, and
 * the values can be supplied later through the setters.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;

/**
 * 変換要求送信メッセージクラス
 */
public class FmFileConvReq
    extends  FmFileKeyBase {
    private static final long serialVersionUID = -3079868494977312690L;
    /* 登録業務区分ID */
    private String regUnyoId;
    /* 履歴識別情報 */
    private String sStrYmdhmsm;
    /* コマンド */
    public static final String FILE_CONV_REQ = "FILE_CONV_REQ";
    //--------------------------------------------------- コンストラクタ
    /**
     * <p>コンストラクタ</p>
     */
    public FmFileConvReq() {
        this(null, null, null, null);
    }
    /**
     * <p>コンストラクタ</p>
     * @param fileKeyInfo ファイル識別情報
     * @param fileName ファイル名
     * @param regUnyoId 登録業務区分ID
     * @param sStrYmdhmsm 履歴識別情報
     */
    public FmFileConvReq(FdiFileKeyInfo fileKeyInfo,
                         String fileName,
                         String regUnyoId,
                         String sStrYmdhmsm) {
        super();
        setCommand( FILE_CONV_REQ );
        setComplete(true);
        setFileKeyInfo(fileKeyInfo);
        setFileName(fileName);
        setRegUnyoId(regUnyoId);
        // setSStrYmdhmsm is overridden below, so this call stores the history identifier in this
        // class's own field. Reading it through the base type returns that same field.
        setSStrYmdhmsm( sStrYmdhmsm );
    }
    //---------------------------------------------
    // 登録業務区分ID（regUnyoId のset/getメソッド）
    //---------------------------------------------
    public void setRegUnyoId(String regUnyoId) {
        this.regUnyoId = regUnyoId;
    }

    public String getRegUnyoId() {
        return regUnyoId;
    }

    //---------------------------------------------
    //履歴識別情報（sStrYmdhmsm のset/getメソッド）
    //---------------------------------------------
    @Override
    public void setSStrYmdhmsm(String sStrYmdhmsm) {
        // Writes only the local field; any storage the base class keeps for this value is not
        // touched.
        this.sStrYmdhmsm = sStrYmdhmsm;
    }
    @Override
    public String getSStrYmdhmsm() {
        return sStrYmdhmsm;
    }


}
