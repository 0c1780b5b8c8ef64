/*
 * Electronic file receive request carrying a file name, a file type and a conversion format type
 * under the EFILE_RECV_REQ command. The no-arg constructor delegates to the three-argument one
 * with nulls, so every instance is built along the same path, and the fields can be filled in
 * later through the setters.
 */
package vic.jft.message;

/**
 * 電子ファイル受信要求メッセージクラス
 */
public class FmEFileRecvReq
    extends FmFileBase {

  private static final long serialVersionUID = -2655516062535588315L;
  /* 電子ファイル種別 */
  private String fileType;
  /* 変換フォーマット種別 */
  private String fmtType;

  /* コマンド */
  public static final String EFILE_RECV_REQ = "EFILE_RECV_REQ";

//--------------------------------------------------- コンストラクタ
  /**
   * <p>コンストラクタ</p>
   */
  public FmEFileRecvReq() {
    this(null, null, null);
  }
  /**
   * <p>コンストラクタ</p>
   * @param fileName ファイル名
   * @param fileType ファイル種別
   * @param fmtTpye フォーマット種別
   */
  public FmEFileRecvReq(String fileName, String fileType, String fmtTpye) {
      super();
      // Both constructors pass through these steps, so every instance has its command set and is
      // marked complete before any setter is called.
      setCommand( EFILE_RECV_REQ );
      setComplete(true);
      setFileName(fileName);
      setFileType(fileType);
      setFmtType(fmtTpye);
  }
    //-------------------------------------------------
    // 電子ファイル種別（fileType の set/getメソッド）
    //-------------------------------------------------
    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
    public String getFileType() {
        return fileType;
    }
    //-------------------------------------------------
    // 変換フォーマット種別（fmtType の set/getメソッド）
    //-------------------------------------------------
    public void setFmtType(String fmtType) {
        this.fmtType = fmtType;
    }
    public String getFmtType() {
        return fmtType;
    }
}
