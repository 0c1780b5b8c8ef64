package vic.jft.message;

/**
 * 受信パラメータファイル作成依頼（ファイル変換開始要求）メッセージクラス
 */
public class FmFileConvStartReq
    extends FmFileBase {

  private static final long serialVersionUID = 969832121376882657L;
  /* 端末識別子 */
  private String termId;
  /* 運用・業務識別子*/
  private String unyoId;
  /* フルファイルパス */
  private String filePath;

  /* コマンド */
  public static final String FILE_CONV_START_REQ = "FILE_CONV_START_REQ";

//--------------------------------------------------- コンストラクタ
  /**
   * <p>コンストラクタ</p>
   */
  public FmFileConvStartReq() {
      // Passes nulls through the three-argument constructor, so filePath stays null.
      this(null, null, null);
  }
  /**
   * <p>コンストラクタ</p>
   * @param termId 端末識別子
   * @param fileName ファイル名
   * @param unyoId 運用・業務識別子
   */
  public FmFileConvStartReq(String fileName, String termId, String unyoId) {
      // Arguments are taken in the order fileName, termId, unyoId. Every instance carries
      // FILE_CONV_START_REQ and is marked complete.
      super();
      setCommand( FILE_CONV_START_REQ );
      setComplete(true);
      setFileName(fileName);
      setTermId(termId);
      setUnyoId(unyoId);
  }

  /**
   * <p>コンストラクタ</p>
   * @param termId 端末識別子
   * @param fileName ファイル名
   * @param unyoId 運用・業務識別子
   * @param filePath フルファイルパス
   */
  public FmFileConvStartReq(String fileName,
          String filePath,
          String termId,
          String unyoId) {
        // filePath is the second argument, which pushes termId and unyoId down one place. A mix-up
        // between these Strings compiles without error.
        this(fileName, termId, unyoId);
        setFilePath(filePath);
  }

//----------------------------------
// 端末識別子（termId の set/getメソッド）
//----------------------------------
  public void setTermId(String termId) {
    this.termId = termId;
  }

  public String getTermId() {
    return termId;
  }

//----------------------------------
// 運用・業務識別子（unyoId の set/getメソッド）
//----------------------------------
  public void setUnyoId(String unyoId) {
    this.unyoId = unyoId;
  }

  public String getUnyoId() {
    return unyoId;
  }

//----------------------------------
//フルファイルパス（filePath の set/getメソッド）
//----------------------------------
  public void setFilePath(String filePath) {
      // Stored as given. It is null unless the four-argument constructor or this setter is used.
      this.filePath = filePath;
  }
  public String getFilePath() {
      return filePath;
  }

}
