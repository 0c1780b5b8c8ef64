package jp.co.elveto.jftx.sky.base;

import jp.co.elveto.jftx.xml.schema.skyweb.FileType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPatternType;

/**
 * ファイルｲﾍﾞﾝﾄ構造体
 */
public class FileEvent {

	/**
	 * FileEventに設定される文字列(FileEventListener操作用)
	 *
	 * ___実際の動作として扱うとき(monitorPattern)は、以下の文字列を選択します___.<BR>
	 * <ul>
	 * <li>ファイルが作成されたとき</li>
	 * <li>ファイルが更新されたとき</li>
	 * <li>ファイルが削除されたとき</li>
	 * </ul>
	 */
	public static final String FILE_EVENT_CREATED = "created";
	/**
	 * isMatching looks for these strings as substrings of the action pattern.
	 */
	public static final String FILE_EVENT_UPDATED = "updated";
	public static final String FILE_EVENT_DELETED = "deleted";

	/**
	 * 監視対象Folder設定で設定されたFolder名(custNo.xmlのFolderNameを指す)
	 */
	private String FileName;

	/**
	 * 変動イベント
	 */
	private String FileEvent;

	/**
	 * Folderの非格納ﾌﾗｸﾞ(true:対象Folder設定の中)
	 */
	private boolean InFolderList;

	/**
	 * ファイル情報(custNo.xml内の対象Folder.FileInfを指す）
	 */
	private FileType FileInfo;

	/**
	 * ファイル名の参照
	 * @return ファイル名
	 */
	public String getFileName() {
		return FileName;
	}

	/**
	 * ファイルに行われたイベントの取得
	 * @return イベント対象
	 */
	public String getFileEvent() {
		return FileEvent;
	}

	/**
	 * ファイル情報の取得
	 * @return ファイル情報
	 */
	public FileType getFileInfo() {
		return FileInfo;
	}

	/**
	 * ファイル名を指定する
	 * @param FileName ファイル名
	 */
	void setFileName(String FileName) {
		this.FileName = FileName;
	}

	/**
	 * イベント対象を指定する
	 * @param FileEvent	イベント対象(FILE_EVENT_*)
	 */
	void setFileEvent(String FileEvent) {
		this.FileEvent = FileEvent;
	}

	/**
	 * ファイル情報を設定する
	 * @param FileInfo	ファイル情報
	 */
	void setFileInfo(FileType FileInfo) {
		this.FileInfo = FileInfo;
	}

	/**
	 * 設定した文字列パターンにﾏｯﾁするかどうかを判定します.ﾏｯﾁする場合は<B>true</B>を返します
	 * @param p パターン文字列
	 * @return ﾏｯﾁの結果
	 */
	public boolean isMatching(MonitorPatternType p) {
		if (p == null) {
			return false;
		}

		// An event without a file name or an event type never matches.
		if (FileName == null || FileEvent == null) {
			return false;
		}

		// A null action pattern never matches, not even when a file name pattern is set.
		if (p.getActionPattern() == null) {
			return false;
		}

		// "*" matches any event, otherwise the event only has to appear inside the pattern, so
		// "created,deleted" matches both. The name pattern must match the whole name
		// (String.matches), and a null name pattern never matches.
		boolean isMatching = false;
		// ｱｸｼｮﾝ
		if (p.getActionPattern().equals("*")
				|| p.getActionPattern().indexOf(FileEvent) != -1) {
			// ﾌｧｲﾙ名ﾊﾟﾀｰﾝ(正規表現)
			String fn = p.getFileNamePattern();
			if (fn != null && FileName.matches(fn)) {
				isMatching = true;
			}
		}
		return isMatching;
	}

	/**
	 * Folderが非格納ﾌﾗｸﾞを設定します
	 * @param InFolderList
	 */
	void setInFolderList(boolean InFolderList) {
		this.InFolderList = InFolderList;
	}

	/**
	 * ﾌｧｲﾙが非格納フォルダに格納されたか
	 * <Br>true: 非格納Folderに格納された
	 * @return 結果
	 */
	boolean isInFolderList() {
		return InFolderList;
	}

}
