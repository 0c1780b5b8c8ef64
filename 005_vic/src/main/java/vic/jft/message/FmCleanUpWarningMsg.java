package vic.jft.message;

import vic.jft.db.info.FdiFileMngInfo;

/**
 * クリーンアップ警告メッセージ 清理警告消息
 */
public class FmCleanUpWarningMsg extends FmBaseMsg {
	private static final long serialVersionUID = -8916322714631518284L;

	/** クリーンアップ警告メッセージコマンド */
	public static final String CLEANUP_WARNING_MSG = "CLEANUP_WARNING_MSG";

	/** 警告の種類：警告/強制削除されたファイル一覧 */
	public static final String WARNING = "1";
	/**
	 * The two警告 kinds are "1" for a warning and "2" for the list of forcibly deleted files.
	 * Receivers compare these strings.
	 */
	public static final String FINISH = "2";

	/** 警告の種類 */
	private String kind = null;

	/** 削除期間(日数)  */
	private int days = 0;

	/** ファイル名 */
	private String filename = null;

	/** 端末名 */
	private String termname = null;

	/** ファイル管理情報 */
	private FdiFileMngInfo info = null;

	/**
	 * The command is fixed at construction. Kind, file name and terminal name start as null and
	 * days as 0.
	 */
	public FmCleanUpWarningMsg() {
		this.setCommand( CLEANUP_WARNING_MSG );
	}

	/**
	 * 警告の種類を設定する
	 * 　WARNINGかFINISH
	 * @param kind	種類
	 */
	public void setWarningKind( String kind ){
		this.kind = kind;
	}

	/**
	 * 警告の種類を取得する
	 * @return	種類
	 */
	public String getWarningKind(){
		return this.kind;
	}

	/**
	 * 削除日数を設定する
	 * @param days	日数
	 */
	public void setDelDays( int days ){
		// Stored as given. No range check is made here.
		this.days = days;
	}

	/**
	 * 削除日数を取得する
	 * @return	日数
	 */
	public int getDelDays(){
		return this.days;
	}

	/**
	 * ファイル名を設定する
	 * @param name	ファイル名
	 */
	public void setFileName( String name ){
		this.filename = name;
	}

	/**
	 * ファイル名を取得する
	 * @return	ファイル名
	 */
	public String getFileName(){
		return this.filename;
	}

	/**
	 * 端末名を設定する
	 * @param name	端末名
	 */
	public void setTermName( String name ){
		this.termname = name;
	}

	/**
	 * 端末名を取得する
	 * @return	端末名
	 */
	public String getTermName(){
		return this.termname;
	}

	/**
	 * ファイル管理情報を設定する
	 * @param info	ファイル管理情報
	 */
	public void setFileMngInfo( FdiFileMngInfo info ){
		this.info = info;
	}

	/**
	 * ファイル管理情報を取得する
	 * @return	ファイル管理情報
	 */
	public FdiFileMngInfo getFileMngInfo(){
		return this.info;
	}
}
