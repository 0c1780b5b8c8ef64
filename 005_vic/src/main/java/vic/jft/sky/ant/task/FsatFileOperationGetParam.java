/*
 * Supplies FsatFileOperation with what it needs for one operation: the operation inputs, a debug
 * flag, a key string for log lines, and the message codes it logs on each outcome, so each
 * implementing caller can choose its own codes. The setters mirror the task attributes. setDebug
 * takes the raw attribute text rather than a boolean.
 */
package vic.jft.sky.ant.task;

/**
 * ファイル操作を行う場合に必要な情報をまとめるインターフェース
 * 
 * 
 */
public interface FsatFileOperationGetParam {
	public String getMode();
	public String getName();
	public String getDir();
	public String getRenameTo();
	public String getToDir();
	public boolean isDebug();
	public String getKeyString();
	
	public void setMode(String mode);
	public void setName(String name);
	public void setDir(String dir);
	public void setRenameTo(String rename);
	public void setToDir(String toDir);
	public void setDebug(String debug);

	/** ファイル操作エラーメッセージコード(rename) */
	public String getErrCdRenameFaild();

	/** ファイル操作エラーメッセージコード(move) */
	public String getErrCdMoveFaild();

	/** ファイル操作エラーメッセージコード(delete) */
	public String getErrCdDeleteFaild();
	
	/** ディレクトリ作成エラーコード */
	public String getErrCdCreateDir();

	/** 同名のディレクトリのエラーコード */
	public String getErrCdSameDirName();

	/** 同名のディレクトリのエラーコード(rename) */
	public String getErrCdSameDirRename();
	/** 同名のディレクトリのエラーコード(move) */
	public String getErrCdSameDirMove();
	
	/** ディレクトリ作成メッセージコード */
	public String getMsgCdCreateDir();

	/** 移動先の同名ファイル削除メッセージコード(rename) */
	public String getMsgCdSameFileRename();

	/** 移動先の同名ファイル削除メッセージコード(move) */
	public String getMsgCdSameFileMove();
}
