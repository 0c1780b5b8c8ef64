/*
 * Performs one file operation on an FTP server (rename, move, delete, or nothing) and records the
 * start time, end time and before/after names as Ant project properties. Subclasses supply the
 * mode constants, error codes and property keys through abstract hooks, and the mode predicates
 * decide which branch runs. checkParams checks the attributes and fills in defaults. executeImpl
 * lists the remote path, and when the file name contains the replace string, picks one listing
 * entry as the real target before acting. It depends on checkParams having defaulted target and
 * replace, and on the mode being normalized.
 */
package vic.jft.sky.ant.task;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPListParseEngine;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;

import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * ＦＴＰサーバのファイルを操作(リネーム/移動/削除)するタスク抽象クラスです。<BR>
 * ＦＴＰサーバのファイルを操作するタスクの共通制御を行います。
 */
public abstract class FsatFtpFileExecTask extends FsatFtpTask {

    /**
     * 実行モード(何もしない/リネーム/移動/削除)
     */
    protected String mode = null;

    /**
     * 操作対象のファイル名
     */
    private String file = null;

    /**
     * 操作対象のディレクトリ
     */
    private String dir = null;

    /**
     * リネーム後のファイル名
     */
    private String toFile = null;

    /**
     * リネーム/移動先のディレクトリ
     */
    private String toDir = null;

    /**
     * 置換時に対象とするファイルの選択方法
     */
    private String target = null;

    /**
     * ファイル一覧のnullチェックを厳密に行うかどうか
     */
    private boolean strict = false;

    /**
     * リネーム時に同名のファイルがある場合の上書き判定
     */
    private boolean overWrite = false;

    /**
     * ファイル名の置換文字列
     */
    private String replace = null;

    /**
     * 対象ファイル選択方法(先頭)
     */
    public static final String TARGET_LEAD = "lead";

    /**
     * 対象ファイル選択方法(末尾)
     */
    public static final String TARGET_LAST = "last";

    /**
     * 対象ファイル選択方法(最古)
     */
    public static final String TARGET_OLD = "old";

    /**
     * 対象ファイル選択方法(最新)
     */
    public static final String TARGET_NEW = "new";

    /**
     * Mode Setter.
     * 
     * @param mode Mode
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * File Setter.
     * 
     * @param file File
     */
    public void setFile(String file) {
        this.file = file;
    }

    /**
     * Dir Setter.
     *
     * @param dir Dir
     */
    public void setDir(String dir) {
        this.dir = dir;
    }

    /**
     * toFile Setter.
     *
     * @param toFile toFile
     */
    public void setToFile(String toFile) {
        this.toFile = toFile;
    }

    /**
     * toDir Setter.
     *
     * @param toDir toDir
     */
    public void setToDir(String toDir) {
        this.toDir = toDir;
    }

    /**
     * Target Setter.
     * 
     * @param target Target
     */
    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * strict Setter.
     * 
     * @param strict Strict
     */
    public void setStrict(String strict) {
        if (strict != null) {
            // Only the text "true", in any letter case, turns strict on. Any other non-null text
            // turns it off, and null leaves the current value unchanged, which starts as false.
            this.strict = "true".equals(strict.toLowerCase());
        }
    }

    /**
     * Replace Setter.
     *
     * @param replace Replace String
     */
    public void setReplace(String replace) {
        this.replace = replace;
    }
    /**
     * overWrite Setter.
     *
     * @param overWrite OverWrite
     */
    public void setOverWrite(String overWrite) {
        if (overWrite != null) {
            // Uses the same parsing as setStrict: for example "TRUE" gives true, "yes" gives
            // false, and null leaves the default of false.
            this.overWrite = "true".equals(overWrite.toLowerCase());
        }
    }
    
    /**
     * 実行モードが設定されていない時の移動方法を設定します。<br>
     * (サブクラスでFtpFile定義から実際のPre処理識別コード定義値が決定されます。)
     * 
     * @throws BuildException 移動方法を決定するのに失敗した場合は、例外をスローします。 
     */
    protected abstract void setModeNoExtention() throws BuildException;

    /**
     * 実行モードが妥当な値かを確認します。<br>
     * (サブクラスでFtpFile定義から実際のPre処理識別コード定義値と比較を行います。) 
     * 
     * @throws BuildException mode属性の値が妥当な値であるかを確認します。 
     */
    protected abstract void checkMode() throws BuildException;

    /**
     * ファイル名取得異常発生時のエラーコードを取得します。
     * 
     * @return ファイル名取得異常発生時のエラーコード。
     */
    protected abstract String getErrCdForGetFileNameFailed();

    /**
     * ファイル名変更異常発生時のエラーコードを取得します。
     * 
     * @return ファイル名変更異常発生時のエラーコード。
     */
    protected abstract String getErrCdRenameFailed();
    
    /**
     * ファイル移動異常発生時のエラーコードを取得します。
     * 
     * @return ファイル移動異常発生時のエラーコード。
     */
    protected abstract String getErrCdMoveFailed();
    
    /**
     * ファイル削除異常発生時のエラーコードを取得します。
     * 
     * @return ファイル削除異常発生時のエラーコード。
     */
    protected abstract String getErrCdDeleteFailed();

    /**
     * 実行ファイル存在異常発生時のエラーコードを取得します。
     * 
     * @return ファイル存在異常発生時のエラーコード。
     */
    protected abstract String getErrCdFileExist();

    /**
     * 拡張実行処理コマンド参照キーを取得します。
     * 
     * @return 拡張コマンド実行キー。
     */
    protected abstract String getExtCmdKey();

    /**
     * 処理開始日時プロパティ取得キーを取得します。
     * 
     * @return 処理開始日時プロパティ取得キー。
     */
    protected abstract String getOperationStartDatetimeKey();

    /**
     * 処理完了日時プロパティ取得キーを取得します。
     * 
     * @return 処理完了日時プロパティ取得キー。
     */
    protected abstract String getOperationEndDatetimeKey();

    /**
     * 操作ファイル名プロパティ取得キーを取得します。
     * 
     * @return 操作ファイル名プロパティ取得キー。
     */
    protected abstract String getOperationFileNameKey();

    /**
     * 操作ファイル置き先ディレクトリ名プロパティ取得キーを取得します。
     * 
     * @return 操作ファイル置き先ディレクトリ名プロパティ取得キー。
     */
    protected abstract String getOperationFileDirKey();

    /**
     * 操作後ファイル名プロパティ取得キーを取得します。
     * 
     * @return 操作後ファイル名プロパティ取得キー。
     */
    protected abstract String getOperationResultFileNameKey();

    /**
     * 操作後ファイル置き先ディレクトリ名プロパティ取得キーを取得します。
     * 
     * @return 操作後ファイル置き先ディレクトリ名プロパティ取得キー。
     */
    protected abstract String getOperationResultFileDirKey();
    
    /**
     * ファイル操作を行わない場合は true を返します
     * 
     * @return ファイル操作を行わない場合は true  
     * @throws BuildException プロパティの取得に失敗した場合、例外をスローします。
     */
    protected abstract boolean isNoExecution() throws BuildException;
    
    /**
     * ファイル名の変更を行う場合は true を返します
     * 
     * @return ファイル名の変更を行う場合は Trueです。
     * @throws BuildException プロパティの取得に失敗した場合、例外をスローします。
     */
    protected abstract boolean isRename() throws BuildException;

    /**
     * ファイルの移動を行う場合は trueを返します。
     * 
     * @return ファイルの移動を行う場合は True。
     * @throws BuildException プロパティの取得に失敗した場合、例外をスローします。
     */
    protected abstract boolean isMove() throws BuildException;
    
    /**
     * ファイルの削除を行う場合は trueを返します。
     * @return ファイルの削除を行う場合は True。
     * @throws BuildException プロパティの取得に失敗した場合、例外をスローします。
     */
    protected abstract boolean isDelete() throws BuildException;

    /**
     * 実行ファイルの存在が異常の場合は trueを返します。
     * @return 実行ファイルの存在が異常の場合は True。
     * @throws BuildException プロパティの取得に失敗した場合、例外をスローします。
     */
    protected abstract boolean isExistError() throws BuildException;
    
    /**
     * ファイル回収モードかどうかを取得します。
     * 回収モードの場合、ファイル操作は行いません。
     * 
     * @return ファイル回収モードの場合は True。
     * @throws BuildException プロパティの取得に失敗した場合、例外をスローします。
     */
    protected abstract boolean isCompleteFileMode() throws BuildException;

    
    /**
     * 必須パラメタチェックを行います。<br>
     */
    protected void checkParams() throws BuildException {

        // Validation runs in a fixed order: client, mode, file, dir, then the mode-specific
        // attributes. Mode is normalized before any is* predicate is called, because those
        // predicates compare against mode: empty or null goes to setModeNoExtention, and checkMode
        // then replaces any unrecognized value.
        FsatFTPClient client = getClient();
        
        if (client == null) {
            String[] str = { getTaskName(), getKeyString() };
            AppBase.log("JFTFT101W", str);
            throw new BuildException("not connected.");
        }
        
        // modeパラメタ
        if (this.mode == null || this.mode.length() == 0) {
            // mode=nullの時の移動方法を設定します。
            this.setModeNoExtention();
        }
        // modeパラメタ
        this.checkMode();

        // fileパラメタ
        if (file == null || file.length() == 0) {
            // file must be non-empty, because executeImpl builds the list path from it and
            // searches it for the replace string.
            String[] params = { getKeyString(), getTaskName(), "file" };
            AppBase.log("JFTFT001W", params);
            throw new BuildException("file parameter didn't set");
        }
        
        // dirパラメタ
        if (dir == null) {
            // Only null is rejected for dir, so an empty dir passes this check and goes on to
            // createFileName unchanged.
            String[] params = { getKeyString(), getTaskName(), "dir" };
            AppBase.log("JFTFT001W", params);
            throw new BuildException("dir parameter didn't set");
        }
        
        // Mode-specific requirements are checked here. Delete and no-op modes need neither toFile
        // nor toDir.
        if (this.isRename()) {
            // toFileパラメタ
            if (toFile == null || toFile.length() == 0) {
                String[] params = { getKeyString(), getTaskName(), "toFile" };
                AppBase.log("JFTFT001W", params);
                throw new BuildException("toFile parameter didn't set");
            }

            // dirパラメタ
            if (toDir == null) {
                // With no toDir given, a rename stays in the source directory. For example, dir
                // "/in" with toFile "b.txt" renames within "/in".
                toDir = dir;
            }
        } else if (this.isMove()) {

            // dirパラメタ
            if (toDir == null) {
                // A move must name toDir, though an empty string passes. The next statement copies
                // file into toFile, so a move keeps the name and only changes the directory.
                String[] params = { getKeyString(), getTaskName(), "toDir" };
                AppBase.log("JFTFT001W", params);
                throw new BuildException("toDir parameter didn't set");
            }
            // ファイル名はそのままです。（ディレクトリのみ移動です。）
            this.toFile = this.file;
        }
        
        // targetパラメタ
        if (target == null || target.length() == 0) {
            // With no target given, the "lead" selection rule is used when a wildcard name matches
            // several listing entries.
            target = TARGET_LEAD;
        }
        
        if (replace == null || replace.length() == 0) {
            // The replace string defaults to "*". executeImpl calls file.indexOf(replace), so
            // replace must be non-null by then.
            replace = "*";
        }

        // debug用出力
        if (client.isDebug()) {
            // In debug mode, logs the parameter values after defaulting, so the defaulted toDir,
            // toFile, target and mode values appear here.
            AppBase.debug("File Key:" + getKeyString());
            AppBase.debug(getTaskName() + " Parameters:");
            AppBase.debug("Properties:[mode:" + mode + ",dir:" + dir + ",file:"
                    + file + ",toDir:" + toDir + ",toFile:" + toFile
                    + ",target:" + target + ",strict:" + strict);
        }
    }

    /**
     * ファイル操作処理を行います。<br>
     * 
     * @throws Exception 処理に失敗した場合、例外をスローします。
     */
    protected void executeImpl() throws Exception {

        // Checks the connection again because executeImpl fetches the client itself instead of
        // relying on checkParams.
        FsatFTPClient client = getClient();
        
        if (client == null) {
            String[] str = { getTaskName(), getKeyString() };
            AppBase.log("JFTFT101W", str);
            throw new BuildException("not connected.");
        }
        
        Project p = getProject();
        
        // 開始時刻
        String stDatetime = DateTimeObject
                .getCurrentString(getConstantValue("sky", "format.datetime"));
        // The start datetime is stored before any branch, so it is set on every path, including
        // runs that later throw.
        p.setProperty(getOperationStartDatetimeKey(), stDatetime);
        
        // ファイル操作なし、または回収モードの場合はファイル操作を行いません。
        if (isNoExecution()
            || isCompleteFileMode()) {
            
            // 終了時刻
            String edDatetime = DateTimeObject
                    .getCurrentString(getConstantValue("sky",
                            "format.datetime"));
            // In no-op and completion modes nothing is touched. Both the before keys and the after
            // keys get the original file and dir.
            p.setProperty(getOperationEndDatetimeKey(), edDatetime);
            
            // 媒体ファイル名称(記憶)
            p.setProperty(getOperationFileNameKey(), this.file);
            // 媒体ファイル存在フォルダ名称(記憶)
            p.setProperty(getOperationFileDirKey(), this.dir);
            
            // 操作後媒体ファイル名称(記憶)
            p.setProperty(getOperationResultFileNameKey(), this.file);
            // 操作後媒体ファイル存在フォルダ名称(記憶)
            p.setProperty(getOperationResultFileDirKey(), this.dir);
            
            // isNoExecution is tested again so that only no-op mode runs the extension commands.
            // Completion mode returns without running them.
            if (isNoExecution()) {
                // 拡張実行処理
                executeExtentionCommands(this.getExtCmdKey());
            }

            return;
        }
        
        if (client.isDebug()) {
            AppBase.debug("File Key:" + getKeyString());
            AppBase.debug("Task " + getTaskName() + "Start.");
        }
        if (client.isDebug()) {
            AppBase.debug("File Key:" + getKeyString());
            AppBase.debug(getOperationStartDatetimeKey() + " Property is "
                    + stDatetime);
        }

        // ファイルを指定するフルパスファイルを生成する
        String fName = createFileName(client, dir, file);

        // ファイル候補一覧取得
        FTPFile files[] = null;

        try {
            // Lists the full path built from dir and file. A name containing wildcard characters
            // can therefore return several matching entries.
            AppBase.info("--> LIST " + fName);

            // The client's OS type is passed as the parser key, so the listing is parsed in the
            // format for that server type.
            FTPListParseEngine engine = client.initiateListParsing(client
                    .getOsType(), fName);
            // A null file array here is passed to throwRemoteException with the code for a failed
            // name lookup.
            files = engine.getFiles();
            if (files == null) {
                String[] str = { getKeyString(), this.file };
                client.throwRemoteException(getErrCdForGetFileNameFailed(), str, null);
            }
            AppBase.info(client.createMsgString());
        } catch (BuildException be) {
            // Rethrows BuildException as it is, so errors raised inside the try are not wrapped a
            // second time by the general Exception branch below.
            throw be;
        } catch (Exception e) {
            String[] str = { getKeyString(), this.file };
            // Any other failure during listing, such as an I/O error, is reported with the same
            // name-lookup code, and the cause is attached.
            client.throwRemoteException(getErrCdForGetFileNameFailed(), str, e);
        }

        if (client.isDebug()) {
            AppBase.debug("File Key:" + getKeyString());
            AppBase.debug("exists file names:");
            for (int i = 0; i < files.length; i++) {
                AppBase.debug(files[i]);
            }
        }

        // 空ファイル確認
        if (files.length == 0) {

            // 終了時刻
            String edDatetime = DateTimeObject
                    .getCurrentString(getConstantValue("sky",
                            "format.datetime"));
            // An empty listing is not an error. The result keys are filled as if the operation had
            // run: in rename mode, for example, the result name is toFile even though nothing was
            // renamed. In the subclass error-on-exists mode, this is the normal success path.
            p.setProperty(getOperationEndDatetimeKey(), edDatetime);

            // 媒体ファイル名称(記憶)
            p.setProperty(getOperationFileNameKey(), this.file);
            // 媒体ファイル存在フォルダ名称(記憶)
            p.setProperty(getOperationFileDirKey(), this.dir);

            // 操作後媒体ファイル名称(記憶)
            if (isRename() || isMove()) {
                p.setProperty(getOperationResultFileNameKey(), this.toFile);
                // 操作後媒体ファイル存在フォルダ名称(記憶)
                p.setProperty(getOperationResultFileDirKey(), this.toDir);
            } else {
                p.setProperty(getOperationResultFileNameKey(), this.file);
                // 操作後媒体ファイル存在フォルダ名称(記憶)
                p.setProperty(getOperationResultFileDirKey(), this.dir);
            }

            if (client.isDebug()) {
                AppBase.debug("File Key:" + getKeyString());
                AppBase.debug(getOperationEndDatetimeKey()
                        + " Property is " + edDatetime);
                AppBase.debug(getOperationFileNameKey() + " Property is "
                        + this.file);
                AppBase.debug(getOperationFileDirKey() + " Property is "
                        + this.dir);
                AppBase.debug(getOperationResultFileNameKey()
                        + " Property is " + this.toFile);
                AppBase.debug(getOperationResultFileDirKey() + " Property is "
                        + this.toDir);
                AppBase.debug("file " + fName + " not found and return;");
            }

            // The extension commands still run when nothing was found, and the method then returns
            // before the rename, move or delete branches.
            executeExtentionCommands(this.getExtCmdKey());
            return;
        } else {

            // ファイル存在時のエラー
            if (this.isExistError()) {
                // When the mode treats an existing file as an error, any non-empty listing stops
                // the task here, before any change is made on the server.
                String[] str = { getKeyString(), this.file };
                AppBase.log(this.getErrCdFileExist(), str);
                throw new BuildException("file " + this.file + " exist.");
            }
            
            // ファイル一覧のnullチェック(strict指定時は厳密にチェック)
            if (!FsatFileNameUtils.chackArrayNotNull(files, strict)) {
                // The strict flag is passed to chackArrayNotNull to decide how strictly entries of
                // the listing are checked for null.
                String msg = "null file list exists.";
                String[] str = { getKeyString(), this.file, msg };
                AppBase.log(getErrCdForGetFileNameFailed(), str);
                throw new BuildException(msg);
            }
            
            // 置換文字列を含む場合は対象ファイルを決定する
            if (file.indexOf(replace) != -1) {
                // 対象のファイルを決め付け
                FTPFile f = FsatFileNameUtils.getTargetFileName(files, target);
                // 対象となるファイルのベースファイル名を取得
                String flnm = this.separateFilepath(client, f.getName())[1];
                // 操作後のファイル名を生成する
                this.toFile = FsatFileNameUtils.createRealFileName(file, flnm, toFile,
                        replace);
                // 操作対象ファイル
                this.file = this.separateFilepath(client, f.getName())[1];
            }
        }

        // When file contained replace, both names have been rewritten above. The entry chosen by
        // target supplies the new file, and createRealFileName builds toFile from the pattern,
        // that base name, the old toFile and replace. For example, file "data*.csv" with replace
        // "*" gives indexOf 4, so this branch runs.
        if (client.isDebug()) {
            AppBase.debug("File Key:" + getKeyString());
            AppBase.debug("Target file name is " + this.file);
        }

        // ファイルを指定するフルパスファイルを生成する
        fName = createFileName(client, dir, file);

        // fName was rebuilt just above, because file may now name the selected entry instead of
        // the pattern.
        if (this.isRename()) {

            // ファイルを指定するフルパスファイルを生成する
            String toName = createFileName(client, toDir, toFile);
            
            try {
                // overWrite
                if (overWrite) {
                    // 上書きの場合は、事前に削除します。
                    AppBase.info("--> DELE " + toName);
                    // With overWrite set, the destination is deleted first and the result of that
                    // delete is not checked, so a missing destination does not stop the rename.
                    client.deleteFile(toName);
                    AppBase.info(client.createMsgString());
                }
                
                AppBase.info("--> RNFR " + fName);
                AppBase.info("--> RNTO " + toName);
                
                // A false return from rename, as well as an exception, is reported through the
                // rename error code with the source and destination paths.
                if (!client.rename(fName, toName)) {
                    String[] str = { getKeyString(), fName, toName };
                    client.throwRemoteException(getErrCdRenameFailed(),
                                str, null);
                }
                
                AppBase.info(client.createMsgString());
            } catch (BuildException be) {
                throw be;
            } catch (Exception e) {

                // This exception path uses the same message arguments as the false-return path, so
                // both failures log the same fields.
                String[] str = { getKeyString(),
                        fName, toName };
                client.throwRemoteException(getErrCdRenameFailed(),
                                str, e);
            }

            if (client.isDebug()) {
                AppBase.debug("File Key:" + getKeyString());
                AppBase.debug("File rename from " + fName + " to " + toName);
            }
        } else if (this.isMove()) {

            // ファイルを指定するフルパスファイルを生成する
            String toName = createFileName(client, toDir, toFile);
            
            try {
                // overWrite
                if (overWrite) {
                    // 上書きの場合は、事前に削除します。
                    AppBase.info("--> DELE " + toName);
                    // A move uses the same pre-delete and rename sequence as the rename branch,
                    // since a move here is a rename into toDir. Only the error code and the
                    // message arguments (file, dir, toDir) differ.
                    client.deleteFile(toName);
                    AppBase.info(client.createMsgString());
                }
                AppBase.info("--> RNFR " + fName);
                AppBase.info("--> RNTO " + toName);
                if (!client.rename(fName, toName)) {
                    String[] str = { getKeyString(),
                            this.file,
                            this.dir,
                            this.toDir };
                    client.throwRemoteException(getErrCdMoveFailed(),
                                    str, null);
                }
                AppBase.info(client.createMsgString());
            } catch (BuildException be) {
                throw be;
            } catch (Exception e) {

                String[] str = { getKeyString(),
                        this.file,
                        this.dir,
                        this.toDir };
                client.throwRemoteException(getErrCdMoveFailed(),
                                str, e);
            }

            if (client.isDebug()) {
                AppBase.debug("File Key:" + getKeyString());
                AppBase.debug("File move from " + this.dir + " to "
                        + this.toDir);
            }
        } else if (this.isDelete()) {
            
            try {
                AppBase.info("--> DELE " + fName);
                // A delete uses fName, which is the selected entry's path when a wildcard was
                // resolved, so only that one entry is removed.
                if (!client.deleteFile(fName)) {
                    String[] str = { getKeyString(), this.file };
                    client.throwRemoteException(getErrCdDeleteFailed(),
                                    str, null);
                }
                AppBase.info(client.createMsgString());
            } catch (BuildException be) {
                throw be;
            } catch (Exception e) {

                String[] str = { getKeyString(), this.file };
                client.throwRemoteException(getErrCdDeleteFailed(),
                                str, e);
            }

            if (client.isDebug()) {
                AppBase.debug("File Key:" + getKeyString());
                AppBase.debug("File deleted. file name: " + fName);
            }
        }

        // 拡張実行処理
        executeExtentionCommands(this.getExtCmdKey());

        // 終了時刻
        String edDatetime = DateTimeObject
                .getCurrentString(getConstantValue("sky",
                        "format.datetime"));
        // The end datetime and the name properties are written after the extension commands, so
        // those commands run before these values are updated for this run.
        p.setProperty(getOperationEndDatetimeKey(), edDatetime);

        // 媒体ファイル名称(記憶)
        p.setProperty(getOperationFileNameKey(), this.file);
        // 媒体ファイル存在フォルダ名称(記憶)
        p.setProperty(getOperationFileDirKey(), this.dir);

        // 操作後媒体ファイル名称(記憶)
        if (isRename() || isMove()) {
            // Rename and move record toFile and toDir as the result. Delete, and the
            // error-on-exists mode that found nothing, record the original file and dir.
            p.setProperty(getOperationResultFileNameKey(), this.toFile);
            // 操作後媒体ファイル存在フォルダ名称(記憶)
            p.setProperty(getOperationResultFileDirKey(), this.toDir);
        } else {
            p.setProperty(getOperationResultFileNameKey(), this.file);
            // 操作後媒体ファイル存在フォルダ名称(記憶)
            p.setProperty(getOperationResultFileDirKey(), this.dir);
        }
        
        // The final debug output prints toFile and toDir regardless of mode, so it can differ from
        // the result properties set just above.
        if (client.isDebug()) {
            AppBase.debug("File Key:" + getKeyString());
            AppBase.debug(
                    getOperationEndDatetimeKey()
                            + " Property is " + edDatetime);
            AppBase.debug(getOperationFileNameKey()
                    + " Property is " + this.file);
            AppBase.debug(getOperationFileDirKey() + " Property is "
                    + this.dir);
            AppBase.debug(getOperationResultFileNameKey()
                    + " Property is " + this.toFile);
            AppBase.debug(getOperationResultFileDirKey()
                    + " Property is " + this.toDir);
        }
        if (client.isDebug()) {
            AppBase.debug("File Key:" + getKeyString());
            AppBase.debug("Task " + getTaskName() + "End.");
        }
    }

}
