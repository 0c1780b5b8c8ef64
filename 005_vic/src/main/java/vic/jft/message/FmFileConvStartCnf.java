/*
 * Message received when the conversion process reports that a file conversion is starting,
 * carrying file key info, file name, history identifier and an optional full file path under
 * FILE_CONV_START_CNF. The constructors chain: the no-arg form calls the three-argument form with
 * nulls, and the four-argument form calls the three-argument form and then sets filePath. As a
 * result, filePath is null unless the four-argument form or setFilePath supplies it.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;

/**
 * 変換プロセスからファイルの変換開始要求の通知を受けた際のメッセージクラス
 */
public class FmFileConvStartCnf  extends FmFileKeyBase {

    private static final long serialVersionUID = 5996358794186585238L;
    //履歴識別情報
    private String sStrYmdhmsm;
    //フルファイルパス
    private String filePath;

    //コマンド
    public static final String FILE_CONV_START_CNF = "FILE_CONV_START_CNF";
    //--------------------------------------------------- コンストラクタ
    /**
     * <P>コンストラクタ
     */
    public FmFileConvStartCnf() {
        this(null, null, null);
    }
    /**
     * <P>コンストラクタ
     * @param fileKeyInfo ファイル識別情報
     * @param fileName 電子ファイル名
     * @param sStrYmdhmsm 履歴識別情報
     */
    public FmFileConvStartCnf(FdiFileKeyInfo fileKeyInfo,
                              String fileName,
                              String sStrYmdhmsm) {

      // Sets the command and marks the message complete before storing the values, so every
      // construction path ends with the same command and flag.
      super();
      setCommand( FILE_CONV_START_CNF);
      setComplete(true);
      setFileKeyInfo( fileKeyInfo );
      setFileName( fileName );
      setSStrYmdhmsm(sStrYmdhmsm);

    }

    /**
     * <P>コンストラクタ
     * @param fileKeyInfo ファイル識別情報
     * @param filePath フルファイルパス
     * @param fileName 電子ファイル名
     * @param sStrYmdhmsm 履歴識別情報
     */
    public FmFileConvStartCnf(FdiFileKeyInfo fileKeyInfo,
            String filePath,
            String fileName,
            String sStrYmdhmsm) {
        // The four-argument form takes filePath second, ahead of fileName, while the
        // three-argument form has fileName second. Because both are Strings, swapped arguments
        // still compile and silently store the wrong values.
        this(fileKeyInfo, fileName, sStrYmdhmsm);
        setFilePath(filePath);
    }

    //-----------------------------------------------
    //履歴識別情報（sStrYmdhmsm のset/getメソッド）
    //----------------------------------------------
    @Override
    public void setSStrYmdhmsm(String sStrYmdhmsm) {
      // Overrides the base accessor, so the history identifier is held in this class's field.
      this.sStrYmdhmsm = sStrYmdhmsm;
    }

    @Override
    public String getSStrYmdhmsm() {
      return sStrYmdhmsm;
    }  //-----------------------------------------------
    //FullFilePath（filePath のset/getメソッド）
    //----------------------------------------------
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    public String getFilePath() {
        return filePath;
    }
  }
