/*
 * Supplies the pre-send settings for the base file-operation task. It maps the mode attribute onto
 * five configurable modes: do nothing, rename, move, delete, or fail if the file exists. It also
 * returns this phase's error codes, the "pre." extension-command prefix, and property keys
 * starting with "pre.operate". The mode constants are keys looked up in the "file" constant group,
 * and the mode is compared against the looked-up values, not against the key strings.
 */
package vic.jft.sky.ant.task;

import org.apache.tools.ant.BuildException;

/**
 * 送信前にＦＴＰサーバのファイルを操作(リネーム/移動/削除)するタスクです。<BR/>
 * <B>基底タスク内で制御するプロパティの初期設定プロパティ値を定義します。</B>
 */
public class FsatFtpFilePreExecTask extends FsatFtpFileExecTask {

    /**
     * 何もしない
     */
    private static final String NOT_DO = "PRE_NOT_DO";
    
    /**
     * リネームする
     */
    private static final String RENAME = "PRE_RENAME";

    /***
     * 移動する
     */
    private static final String MOVE = "PRE_MOVE";
    
    /**
     * 削除する
     */
    private static final String DELETE = "PRE_DELETE";

    /**
     * 同ファイル存在時のエラー指定
     */
    private static final String ERROR = "PRE_ERROR";

    /**
     * 送信前拡張コマンドプロパティ識別キー
     */
    private static final String EXT_CMD_PRE_KEY = "pre.";

    /**
     * 処理開始日時プロパティ
     */
    private static final String OPE_STR_DATETIME_KEY = "pre.operate.start.datetime";

    /**
     * 処理完了日時プロパティ
     */
    private static final String OPE_END_DATETIME_KEY = "pre.operate.end.datetime";

    /**
     * 操作ファイル名プロパティ
     */
    private static final String OPE_FILENAME_KEY = "pre.operate.filename";

    /**
     * 操作ファイル置き先ディレクトリ名プロパティ
     */
    private static final String OPE_FILEDIR_KEY = "pre.operate.filedir";

    /**
     * 操作後ファイル名プロパティ
     */
    private static final String OPE_RESULT_FILENAME_KEY = "pre.operate.result.filename";

    /**
     * 操作後ファイル置き先ディレクトリ名プロパティ
     */
    private static final String OPE_RESULT_FILEDIR_KEY = "pre.operate.result.filedir";

    /**
     * mode=nullの場合の移動方法を設定します。
     * 
     * @throws BuildException 移動方法を決定するのに失敗した場合は、例外をスローします。 
     */
    protected void setModeNoExtention() throws BuildException {
        // Without a mode attribute, the pre-send step defaults to the configured no-op value.
        // executeImpl then only records properties and runs the extension commands.
        this.mode = getConstantValue("file", NOT_DO);
    }

    /**
     * 実行モードが妥当な値かを確認します。<br>
     * 
     * @throws BuildException mode属性の値が妥当な値であるかを確認します。 
     */
    protected void checkMode() throws BuildException {

        // Any value that is not one of the five looked-up mode values, a typing error for example,
        // silently becomes the no-op mode instead of failing. This keeps the is* predicates
        // mutually exclusive.
        if (!getConstantValue("file", NOT_DO).equals(mode)
            && !getConstantValue("file", RENAME).equals(mode)
            && !getConstantValue("file", MOVE).equals(mode)
            && !getConstantValue("file", DELETE).equals(mode)
            && !getConstantValue("file", ERROR).equals(mode)) {
            mode = getConstantValue("file", NOT_DO);
        }

    }

    /**
     * ファイル名取得異常発生時のエラーコードを取得します。
     * 
     * @return ファイル名取得異常発生時のエラーコード。
     */
    protected String getErrCdForGetFileNameFailed() {
        // Each error-code getter returns a fixed message code. The base task passes it to
        // AppBase.log or throwRemoteException when the matching step fails.
        return "JFTFT151W";
    }

    /**
     * ファイル名変更異常発生時のエラーコードを取得します。
     * 
     * @return ファイル名変更異常発生時のエラーコード。
     */
    protected String getErrCdRenameFailed() {
        return "JFTFT152W";
    }

    /**
     * ファイル移動異常発生時のエラーコードを取得します。
     * 
     * @return ファイル移動異常発生時のエラーコード。
     */
    protected String getErrCdMoveFailed() {
        return "JFTFT153W";
    }

    /**
     * ファイル削除異常発生時のエラーコードを取得します。
     * 
     * @return ファイル削除異常発生時のエラーコード。
     */
    protected String getErrCdDeleteFailed() {
        return "JFTFT154W";
    }

    /**
     * 実行ファイル存在異常発生時のエラーコードを取得します。
     * 
     * @return ファイル存在異常発生時のエラーコード。
     */
    protected String getErrCdFileExist() {
        // This code is used only when isExistError is true and the listing is non-empty.
        return "JFTFT703W";
    }

    /**
     * 送信前実行処理コマンド参照キーを取得します。
     * 
     * @return 送信前コマンド実行キー。
     */
    protected String getExtCmdKey() {
        // The prefix passed to executeExtentionCommands selects which extension commands run after
        // the pre-send operation.
        return EXT_CMD_PRE_KEY;
    }

    /**
     * 処理開始日時プロパティ取得キーを取得します。
     * 
     * @return 処理開始日時プロパティ取得キー。
     */
    protected String getOperationStartDatetimeKey() {
        // The pre.operate keys keep this step's results separate from the post-send keys, so both
        // steps can record values in the same project.
        return OPE_STR_DATETIME_KEY;
    }

    /**
     * 処理完了日時プロパティ取得キーを取得します。
     * 
     * @return 処理完了日時プロパティ取得キー。
     */
    protected String getOperationEndDatetimeKey() {
        return OPE_END_DATETIME_KEY;
    }

    /**
     * 操作ファイル名プロパティ取得キーを取得します。
     * 
     * @return 操作ファイル名プロパティ取得キー。
     */
    protected String getOperationFileNameKey() {
        return OPE_FILENAME_KEY;
    }

    /**
     * 操作ファイル置き先ディレクトリ名プロパティ取得キーを取得します。
     * 
     * @return 操作ファイル置き先ディレクトリ名プロパティ取得キー。
     */
    protected String getOperationFileDirKey() {
        return OPE_FILEDIR_KEY;
    }
    
    /**
     * 操作後ファイル置き先ディレクトリ名プロパティ取得キーを取得します。
     * 
     * @return 操作後ファイル置き先ディレクトリ名プロパティ取得キー。
     */
    protected String getOperationResultFileDirKey() {
        return OPE_RESULT_FILEDIR_KEY;
    }

    /**
     * 操作後ファイル名プロパティ取得キーを取得します。
     * 
     * @return 操作後ファイル名プロパティ取得キー。
     */
    protected String getOperationResultFileNameKey() {
        return OPE_RESULT_FILENAME_KEY;
    }
    
    /**
     * ファイル操作を行わない場合は True を返却します。
     * 
     * @return ファイル操作を行わない場合は True  
     * @throws BuildException プロパティの取得に失敗した場合、例外をスローします。
     */
    protected boolean isNoExecution() throws BuildException {
        // The check compares mode with the value configured under the NOT_DO key. If the "file"
        // group changes that value, mode attributes must change with it.
        return getConstantValue("file", NOT_DO).equals(mode);
    }
    
    /**
     * ファイル名の変更を行う場合は True を返却します。
     * 
     * @return ファイル名の変更を行う場合は True  
     * @throws BuildException プロパティの取得に失敗した場合、例外をスローします。
     */
    protected boolean isRename() throws BuildException {
        return getConstantValue("file", RENAME).equals(mode);
    }

    /**
     * ファイルの移動を行う場合は True を返却します。
     * 
     * @return ファイルの移動を行う場合は True  
     * @throws BuildException プロパティの取得に失敗した場合、例外をスローします。
     */
    protected boolean isMove() throws BuildException {
        return getConstantValue("file", MOVE).equals(mode);
    }

    /**
     * ファイルの削除を行う場合は True を返却します。
     * 
     * @return ファイルの削除を行う場合は True  
     * @throws BuildException プロパティの取得に失敗した場合、例外をスローします。
     */
    protected boolean isDelete() throws BuildException {
        return getConstantValue("file", DELETE).equals(mode);
    }

    /**
     * ファイルの存在がある場合に異常とする場合は trueを返却します。
     * 
     * @return ファイルが存在する場合に異常とする場合は True  
     * @throws BuildException プロパティの取得に失敗した場合、例外をスローします。
     */
    protected boolean isExistError() throws BuildException {
        // In the error-on-exists mode, no rename, move or delete branch matches. A non-empty
        // listing throws, and an empty one records the original names and runs the extension
        // commands.
        return getConstantValue("file", ERROR).equals(mode);
    }
    
    /**
     * ファイルを回収済みにする場合にtrueを返します。
     * 
     * @return ファイルを回収済みにする場合は True  
     * @throws BuildException プロパティの取得に失敗した場合、例外をスローします。
     */
    protected boolean isCompleteFileMode() throws BuildException {
        // The pre-send step never uses completion mode, so the early-return path in executeImpl is
        // reached only through the no-op mode.
        return false;
    }
}
