/*
 * Ant task run before a transfer that renames, moves or deletes one file, or does nothing, and
 * then publishes where the file ended up as the project properties result.file.name and
 * result.file.path. Every path and mode attribute holds the name of an Ant property. checkParams
 * swaps each field for that property's value and validates the mode against constants read from
 * the file resource. executeImpl parses the resolved mode as an integer, passes this task to
 * FsatFileOperation for a rename or delete, and writes the result properties. execute drives both
 * steps in that order and logs any failure before raising it as a BuildException.
 */
package vic.jft.sky.ant.task;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

import vic.jft.util.FuResource;

/**
 * 【概要】
 * 伝送前のファイル操作を行う。<br>
 * <br>
 * 【仕様】<br>
 * mode = 0（なにもしない）<br>
 * <br>
 * mode = 1（ファイル名変更）<br>
 * <pre>
 * 　　・name = 送信元ファイル名
 * 　　・dir = 送信元ディレクトリ
 * 　　・renameTo = 送信先ファイル名
 * 　　・toDir = 送信先ディレクトリ
 * </pre>
 * 指定ファイルを送信先のファイル名に<br>
 * ファイル名変更する。<br>
 * toDirが未指定の場合はdir = toDirにしてファイル名だけ変更する。<br>
 * <br>
 * mode = 2（移動）<br>
 * ファイルを送信先ディレクトリへ移動する。<br>
 * 送信先ファイル名は送信元ファイル名と同じとする。<br>
 * <br>
 * mode = 3（削除）<br>
 * 指定ファイルを削除する。<br>
 * <br>
 * 処理結果のファイル名とディレクトリを<br>
 * result.file.name、result.file.pathに設定する。<br>
 *
 */
public class FsatFilePreTask extends Task
                             implements FsatFileOperationGetParam {

    /** 何もしない */
    public static final int NONE = 0;
    /** ファイル名変更 */
    public static final int RENAME = 1;
    /** 移動 */
    public static final int MOVE = 2;
    /** 削除 */
    public static final int DELETE = 3;

    /** fileリソース */
    private static FuResource fileResource = null;
    /** file種別を表す定数 */
    public static final String FILE ="file";

    /** 処理モード */
    private String mode;
    /** 送信元ファイル名 */
    private String name;
    /** 送信元ディレクトリ */
    private String dir;
    /** 送信先ファイル名 */
    private String renameTo;
    /** 送信先ディレクトリ */
    private String toDir;
    /** キー文字列 */
    private String keyString;
    /** デバッグフラグ */
    private boolean debug = false;

    /** File.separator */
    private static final String FILE_SP = System.getProperty("file.separator");

    /**
     * ant-task処理モードのsetter
     * @param mode 処理モード。
     * @ant.not-required false
     * @ant.type string
     */
    @Override
    public void setMode(String mode) {
        // Stores the name of the Ant property that holds the mode, not the mode itself;
        // checkParams replaces it with that property's value, as it does for every path attribute
        // below.
        this.mode = mode;
    }
    /**
     * 送信元ファイル名
     * @param name 送信元ファイル名
     * @ant.not-required false
     * @ant.type string
     */
    @Override
    public void setName(String name) {
        this.name = name;
    }
    /**
     * setDir
     * @param dir 送信元ディレクトリ
     * @ant.not-required false
     * @ant.type string
     */
    @Override
    public void setDir(String dir) {
        this.dir = dir;
    }
    /**
     * 送信先ファイル名
     * @param rename
     * @ant.not-required true
     * @ant.type string
     */
    @Override
    public void setRenameTo(String rename) {
        // Optional; for a move, checkParams overwrites it with the source name whatever was given
        // here.
        this.renameTo = rename;
    }
    /**
     * 送信先ディレクトリ
     * @param toDir 送信先ディレクトリ
     * @ant.not-required true
     * @ant.type string
     */
    @Override
    public void setToDir(String toDir) {
        // Optional for a rename, where checkParams falls back to the source directory; a move
        // requires it.
        this.toDir = toDir;
    }
    /**
     * デバッグフラグ
     * @param debug
     * @ant.not-required true
     * @ant.type string
     */
    @Override
    public void setDebug(String debug) {
        // A null argument keeps the current flag; any other value turns debugging on only when it
        // equals true ignoring case, so values such as yes or 1 turn it off.
        if (debug != null) {
            this.debug = "true".equals(debug.toLowerCase());
        }
    }
    /**
     * デバッグフラグ
     * @return trueであればデバグメッセージをする。
     */
    @Override
    public boolean isDebug() {
       return debug;
    }
    /**
    * name要素のgetter
    * @return name要素の文字列を返す。
    */
    @Override
    public String getName() {
        // After checkParams these getters return the resolved property values rather than the
        // attribute text.
        return this.name;
    }
    /**
     * mode要素のgetter
     * @return mode要素の文字列を返す。
     */
    @Override
    public String getMode() {
        return this.mode;
    }
    /**
     * dir要素のgetter
     * @return dir要素の文字列を返す。
     */
    @Override
    public String getDir() {
        return this.dir;
    }
    /**
     * rename要素のgetter
     * @return rename要素の文字列を返す。
     */
    @Override
    public String getRenameTo() {
        return this.renameTo;

    }
    /**
     * toDir要素のgetter
     * @return toDir要素の文字列を返す。
     */
    @Override
    public String getToDir() {
        return this.toDir;
    }
    /**
     * 実行
     * @throws BuildException エラー発生時の例外
     */
    public final void execute() throws BuildException {
        // Parameter checking has to run first, because it resolves the property names into values
        // and loads the resource the mode constants come from.
        try {

            // タスク名出力
            if (debug) {
                AppBase.debug("TASK " + this.getTaskName());
            }

            // パラメータチェック
            checkParams();

            // 処理実行
            this.executeImpl();

        } catch (BuildException be) {
            // A BuildException from checking or from the file operation is logged once and passed
            // on unchanged.
            AppBase.warn("EXECUTE ERROR:" + be.getMessage());
            throw be;
        } catch (Throwable th) {
            // Any other failure, such as a NumberFormatException from parsing the mode, is logged
            // with the shared log key under JFTFT001E and wrapped so Ant receives a
            // BuildException.
            AppBase.warn("EXECUTE ERROR:" + th.getMessage());
            AppBase.log("JFTFT001E", getKeyString(), th);
            throw new BuildException(th);
        }
    }

    /**
     * ant-task入力値チェック
     *
     * executeメソッドから最初に呼ばれる。<br>
     * 引数のチェックとパラメータの設定を行う。
     * @throws BuildException エラー発生時の例外
     */
    protected void checkParams() throws BuildException {

        // リソース読み込み
        loadResource();

        // The getConstantValue calls below read the static fileResource that loadResource has just
        // set. Each attribute is now replaced by the value of the property it names.
        Project p = this.getProject();

        // mode
        this.mode = p.getProperty(this.mode);
        // 送信元ファイル名
        this.name = p.getProperty(this.name);

        // 送信元ディレクトリ取得
        this.dir = p.getProperty(this.dir);

        // 送信先ファイル名取得
        this.renameTo = p.getProperty(this.renameTo);

        // 送信先ディレクトリ
        this.toDir = p.getProperty(this.toDir);

        // 必須チェック
        // mode
        if (mode == null || mode.length() == 0) {
            // throwParamNullError logs and always throws, so execution never continues past a
            // failed check.
            throwParamNullError("mode");
        }
        // The do-nothing mode returns before dir and name are checked, so executeImpl publishes
        // them as resolved, unchecked.
        if (getConstantValue(FILE, "PRE_NOT_DO").equals(mode)) {
            if (debug) {
                traceProperties();
            }
            return;
        }
        // mode形式チェック
        if (!getConstantValue(FILE, "PRE_MOVE").equals(mode)
             && !getConstantValue(FILE, "PRE_RENAME").equals(mode)
             && !getConstantValue(FILE, "PRE_DELETE").equals(mode)) {
            // Only the four resource-defined values pass. executeImpl later parses the same string
            // with Integer.parseInt and matches it against NONE, RENAME, MOVE and DELETE, so for
            // the operation to run each resource value has to be the decimal form of the matching
            // constant.
            throwInvalidParamError("mode", mode);
        }

        // dir
        if (dir == null || dir.length() == 0) {
            throwParamNullError("dir");
        }
        // name
        if (name == null || name.length() == 0) {
            throwParamNullError("name");
        }

        // ファイル名変更モードかチェック
        if (getConstantValue(FILE, "PRE_RENAME").equals(mode)) {
            // renameTo
            if (renameTo == null || renameTo.length() == 0) {
                throwParamNullError("renameTo");
            }
            if (toDir == null || toDir.length() == 0) {
                // Example: dir=/in, renameTo=b.dat and no toDir give toDir=/in, a rename within
                // the same directory.
                this.toDir = this.dir;
            }
        }
        // 移動モードかチェック
        if (getConstantValue(FILE, "PRE_MOVE").equals(mode)) {
            // toDir
            if (toDir == null || toDir.length() == 0) {
                // A move needs an explicit target directory; the target name is then forced to the
                // source name, so renameTo resolved above is discarded.
                throwParamNullError("toDir");
            }
            // 送信先ファイル名は元ファイル名と同じ
            renameTo = name;
        }
        if (debug) {
            traceProperties();
        }


    }

    /**
     * ant-task実行メイン処理
     */
    protected void executeImpl() throws Exception {

        // mode has passed checkParams, so it is one of the resource values; a non-numeric value
        // throws here and execute wraps it.
        int sMode = Integer.parseInt(this.mode);
        Project p = this.getProject();

        // 変換なし
        if (NONE == sMode) {
            // The file is left as it is, so the result is the source name and directory.
            p.setProperty("result.file.name", name);
            p.setProperty("result.file.path", dir);
        } else {
            // FsatFileOperation receives this task itself; the paths and codes available from it
            // are those returned by this class's getters and code methods.
            FsatFileOperation fileOp = new FsatFileOperation(this);
            // ファイル名変更
            if (RENAME == sMode) {
                // Rename and move both go through rename(); checkParams made a move keep the
                // source name, so the two differ only in how renameTo and toDir were filled.
                fileOp.rename();
                // Example: name=a.dat, dir=/in, renameTo=b.dat and no toDir leave
                // result.file.name=b.dat and result.file.path=/in.
                p.setProperty("result.file.name", renameTo);
                p.setProperty("result.file.path", toDir);
            // 移動
            } else if (MOVE == sMode) {
                fileOp.rename();
                p.setProperty("result.file.name", name);
                p.setProperty("result.file.path", toDir);
            // 削除
            } else if (DELETE == sMode) {
                // After a delete the result still points at the source name and directory.
                fileOp.delete();
                p.setProperty("result.file.name", name);
                p.setProperty("result.file.path", dir);
            }
        }

        if (debug) {
            AppBase.debug("result.file.name = " + p.getProperty("result.file.name"));
            AppBase.debug("result.file.path = " + p.getProperty("result.file.path"));
            AppBase.debug("Preprocessing is end.");
        }
    }

    /**
     * リソースファイル読み込み
     */
    private void loadResource() throws BuildException {
        // fileResource is static, so all instances share it and each run reloads it; a missing
        // resource is logged under JFTFT005W and stops the task.
        fileResource = FsatResourceManager.getResource(FILE);
        if (fileResource == null) {
            String[] params = {getKeyString(), getTaskName(), FILE};
            AppBase.log("JFTFT005W", params);
            throw new BuildException("file resource not found.");
        }

    }

    /**
     * リソースに定義されている定数値を取得する。
     * @param type file|sky
     * @param key  定数名
     * @throws BuildException
     */
    protected String getConstantValue(String type, String key)
            throws BuildException {
        // Values come only from fileResource, so loadResource must have run first; a key absent
        // from the resource is logged and raised as a BuildException, never returned as null.
        String value = fileResource.getValue(key);
        if (value == null) {
            String[] params = {getKeyString(), getTaskName(), key};
            AppBase.log("JFTFT005W", params);
            throw new BuildException("resource " + key + " not found.");
        }
        return value;
    }

    /**
     * パラメータ未設定エラー
     * @param key
     */
    protected void throwParamNullError(String key) throws BuildException {
        // Logs JFTFT001W with the log key, task name and parameter name, then always throws.
        String[] params = {getKeyString(), getTaskName(), key};
        AppBase.log("JFTFT001W", params);
        throw new BuildException(key + " parameter didn't set.");
    }

    /**
     * パラメータ値不正エラー
     * @param key
     * @param value
     */
    protected void throwInvalidParamError(String key, String value)
            throws BuildException {
        // Same pattern as throwParamNullError, but under JFTFT002W and with the rejected value
        // added as a fourth log parameter.
        String[] params = {getKeyString(), getTaskName(), key, value};
        AppBase.log("JFTFT002W", params);
        throw new BuildException(key + " parameter is invalid.");
    }

    /**
     * ログキー情報
     * 共通で出力するログキー情報を返す。
     *
     * @return ログキー文字列
     */
    @Override
    public String getKeyString() {

        // Builds termid/unyoid/regymd/loadno from project properties. Only regymd and loadno
        // become a dash when unset or empty; termid and unyoid are appended as they are, so an
        // unset one shows as null. Example: termid=T01, unyoid=U9, empty regymd and loadno=3 give
        // T01/U9/-/3.
        Project p = this.getProject();

        StringBuffer sb = new StringBuffer();
        sb.append(p.getProperty("termid"));
        sb.append("/");
        sb.append(p.getProperty("unyoid"));
        sb.append("/");
        String regymd = p.getProperty("regymd");
        if (regymd == null || regymd.length() == 0) {
            regymd = "-";
        }
        sb.append(regymd);
        sb.append("/");
        String loadno = p.getProperty("loadno");
        if (loadno == null || loadno.length() == 0) {
            loadno = "-";
        }
        sb.append(loadno);

        return new String(sb);
    }
    /**
     * Propertiesトレース
     */
    public void traceProperties() {

        // Prints the fields as they stand, so a call before checkParams shows the property names
        // rather than their values.
        AppBase.debug("Parameters:"
                    + "[mode:" + this.mode
                    + ",name:" + this.name
                    + ",dir:" + this.dir
                    + ",renameTo:" + this.renameTo
                    + ",toDir:" + this.toDir);
    }
    /**
     * ファイルのリネームができなかった場合のエラーコード
     * @return エラーコード
     */
    @Override
    public String getErrCdRenameFaild() {
        // The codes below are fixed for pre-processing; FsatFilePstTask returns JFTFT53x codes for
        // the same situations.
        return "JFTFT511W";
    }
    /**
     * ファイルのムーブができなかった場合のエラーコード
     * @return エラーコード
     */
    @Override
    public String getErrCdMoveFaild() {
        return "JFTFT512W";
    }
    /**
     * ファイルの削除ができなかった場合のエラーコード
     * @return エラーコード
     */
    @Override
    public String getErrCdDeleteFaild() {
        return "JFTFT513W";
    }
    /**
     * 送信元と送信先のディレクトリが同じ場合のrename時エラーコード
     * @return エラーコード
     */
    @Override
    public String getErrCdSameDirRename() {
        return "JFTFT514W";
    }
    /**
     * 送信元と送信先のディレクトリが同じ場合のmove時エラーコード
     * @return エラーコード
     */
    @Override
    public String getErrCdSameDirMove() {
        return "JFTFT515W";
    }
    /**
     * ディレクトリの単独作成に失敗した場合のエラーコード
     *
     * @return エラーコード
     */
    @Override
    public String getErrCdCreateDir() {
        return "JFTFT516W";
    }

    /**
     * ディレクトリと同名のファイルがあった場合のエラーコード
     * @return エラーコード
     */
    @Override
    public String getErrCdSameDirName(){
        return "JFTFT517W";
    }
   /**
     * 送信元と送信先のファイルが同じ場合のrename時メッセージコード
     * @return メッセージコード
     */
    @Override
    public String getMsgCdSameFileRename() {
        return "JFTFT511I";
    }
    /**
     * 送信元と送信先のファイルが同じ場合のmove時メッセージコード
     * @return メッセージコード
     */
    @Override
    public String getMsgCdSameFileMove() {
        return "JFTFT512I";
    }
    /**
     * ディレクトリの単独作成時のメッセージコード
     * @return メッセージコード
     */
    @Override
    public String getMsgCdCreateDir() {
        return "JFTFT513I";
    }
}
