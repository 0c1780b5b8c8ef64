package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.message.info.FmiDataInfo;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * ファイル送信タスク／ファイル受信タスクの共通情報を格納し通信します。<br>
 * The class for communicating the common information of Send-task and Recv-task between send/recv task - JFTX Server. <br>
 */
public class FmHFileEndReq extends FmFileKeyBase {
	private static final long serialVersionUID = -7792782638798613693L;
	
	/** コマンド：ファイル送信・受信のタスク終了 */
	public static final String HFILE_END_REQ = "HFILE_END_REQ";
	
	/** ファイル転送結果：正常終了 */
	public static final int RESULT_NORMAL = 0;	
	/** ファイル転送結果：リトライ */
	public static final int RESULT_RETRY = -2;
	/** ファイル転送結果：再転送オーバー */
	public static final int RESULT_RETRY_OVER = -3;
	/** ファイル転送結果：転送端末認識エラー */
	public static final int RESULT_TERM_ERROR = -4;		
	
	/** データ情報 */
	private FmiDataInfo fileDataInfo;
	/** 更新タイプ */
	private String sTyp;
	/** ファイル転送結果 */
	private int result;
	/** 終了コード */
	private int detail;
	/** チャンネル情報 */
	private String jobChnSts;
	/** メッセージ作成日時 */
	private String createDateTime;
	
	/**
	 * コンストラクタ
	 */
	public FmHFileEndReq() {
		// Passes a null file key; createDateTime is still stamped.
		this(null);
	}
	
	/**
	 * コンストラクタ
	 * @param k ファイル情報
	 */
	public FmHFileEndReq(FdiFileKeyInfo k) {
		setCommand(HFILE_END_REQ);
		setComplete(true);
		
		//メッセージをセットする時は、ファイル情報も一緒に設定します。
		//Set file key information, when set new-message.
		setFileKeyInfo(k);
		
		// Stamped once at construction as 17 digits, running from year down to milliseconds. There
		// is no setter, so only construction sets it.
		createDateTime = DateTimeObject.getCurrentString("yyyyMMddHHmmssSSS");
	}
	
	public void setFileDataInfo(FmiDataInfo fileDataInfo) {
		this.fileDataInfo = fileDataInfo;
	}
	
	public FmiDataInfo getFileDataInfo() {
		return fileDataInfo;
	}
	
	public void setSTyp(String sTyp) {
		this.sTyp = sTyp;
	}
	
	public String getSTyp() {
		return sTyp;
	}
	
	public void setResult(int result) {
		this.result = result;
	}
	
	public int getResult() {
		return result;
	}
	
	/**
	 * Detail end code, kept separate from result; no range check is applied.
	 */
	public void setDetail(int detail) {
		this.detail = detail;
	}
	
	public int getDetail() {
		return detail;
	}
		
	public void setChnSts(String s) {
		this.jobChnSts = s;
	}
	
	public String getChnSts() {
		return jobChnSts;
	}
	
	public String getCreateDateTime() {
		return createDateTime;
	}
	
}
