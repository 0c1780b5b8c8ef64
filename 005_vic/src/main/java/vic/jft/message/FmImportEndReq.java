package vic.jft.message;

import vic.jft.dbhandler.FdhImportProperties;

/**
 * インポート終了を送信します。<br>
 * The class for communicating the import-status between Monitor - JFTX system.<br>
 */
public class FmImportEndReq extends FmBaseMsg {
	private static final long serialVersionUID = 7247866363727323257L;
	
	/** コマンド：インポート終了 */
	public static final String IMPORT_END = "IMPORT_END";
	/** タスク終了コード：正常 */
	public static final int SUCCESS = 0;
	/** タスク終了コード：失敗 */
	public static final int FAILED = -1;
	
	/** 詳細コード：正常終了 */
	public static final String EXE_END = "20";
	/** 詳細コード：環境エラー */
	public static final String ENV_ERROR = "31";
	/** 詳細コード：ＤＢエラー */
	public static final String DB_ERROR = "32";
	/** 詳細コード：ファイルエラー */
	public static final String FILE_ERROR = "33";
	/** 詳細コード：フォーマットエラー */
	public static final String FORMAT_ERROR = "34";
	/** 詳細コード：エンコードエラー */
	public static final String ENCODING_ERROR = "36";
	/** 詳細コード：その他エラー */
	public static final String ELSE_ERROR = "99";
	
	/** 詳細コード（終了コード） */
	private String detail = null;
	/** インポート時の対象となったマスタ件数 */
	private FdhImportProperties prop;
	
	/**
	 * Sets only the command, not the complete flag.
	 */
	public FmImportEndReq () {
		setCommand(IMPORT_END);
	}
	
	public void setProperties(FdhImportProperties prop) {
		this.prop = prop;
	}
	
	public FdhImportProperties getProperties() {
		return prop;
	}
	
	/**
	 * 詳細コードが正常終了ならSUCCESS、それ以外はFAILEDを返却します。
	 * @return タスク終了コード
	 */
	public int getResultCd() {
		// Only detail "20" counts as success; null, error codes and unknown codes all give FAILED.
		// Calling equals on the constant keeps a null detail from throwing.
		if (EXE_END.equals(detail)) {
			return SUCCESS;
		} else {
			return FAILED;
		}
	}
	
	/**
	 * インポート終了時の終了コードを設定します。
	 * @param s 終了コード
	 */
	public void setDetail(String s) {
		detail = s;
	}

	/**
	 * インポート終了時の詳細コードを返却します。
	 * @return 詳細コード
	 */
	public String getDetail() {
		return this.detail;
	}

}
