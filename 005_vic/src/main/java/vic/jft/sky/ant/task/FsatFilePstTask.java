/*
 * Ant task run after a transfer that renames or moves the received file, chosen by a mode string
 * validated against constants in the file resource. checkParams resolves mode from the property
 * its attribute names and, unless the mode is the do-nothing value, resolves and checks name, dir,
 * renameTo and toDir the same way. filePstTask parses the mode as an integer and calls
 * FsatFileOperation.rename() only for RENAME or MOVE. A BuildException is not rethrown: execute
 * logs it and sets the property err.pst to true, so the build goes on and later targets have to
 * test that property.
 */
package vic.jft.sky.ant.task;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

import vic.jft.util.FuResource;

/**
 *　ＪＦＴ　ＳＫＹ版　後処理タスククラス<br>
 *　<br>
 *　受信後のファイルに対して<br>
 *　ファイル名変更または移動を行う。<br>
 *　＜引数＞<br>
 *　mode<br>
 * <pre>
 *　　　1：ファイル名変更の場合
 *　　　2：ファイル移動の場合
 *　</pre>
 * name   送信元のファイル名<br>
 * dir    送信元のディレクトリ<br>
 * renameTo 送信先のファイル名<br>
 *　　　（modeが「1」の時には必ず値が必要）<br>
 * toDir  送信先のディレクトリ<br>
 *　　　（modeが「2」の時には必ず値が必要。<br>
 *　　　　modeが「1」で未指定の場合は送信元ディレクトリ）<br>
 *　<br>
 *　パラメータエラー時には例外を投げずに<br>
 *　プロパティ err.pst に true を設定する。<br>
 *
 */
public class FsatFilePstTask  extends Task
                              implements FsatFileOperationGetParam {

    /** 何もしない */
    public static final int NONE = 0;

    /** ファイル名変更 */
    public static final int RENAME = 1;

    /** ムーブ */
    public static final int MOVE = 2;

    /** 削除 */
    public static final int DELETE = 3;

    /** skyリソース */
    private static FuResource skyResource = null;

    /** fileリソース */
    private static FuResource fileResource = null;

    /** SKY種別を表す定数 */
    public static final String SKY ="sky";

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

    /**
     * mode属性のセッター
     * @param mode 処理モード。
     * @ant.not-required false
     * @ant.type string
     */
    @Override
    public void setMode(String mode) {
        // Holds the name of the property with the mode; checkParams resolves it first and the
        // other attributes only when the mode needs them.
        this.mode = mode;
    }
    /**
     * 送信元ファイル名
     * @param name 送信元ファイル名
     */
    @Override
    public void setName(String name) {
        this.name = name;
    }
    /**
     * setDir
     * 送信元ディレクトリ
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
        // Only a case-insensitive true turns debugging on; null keeps the current flag.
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
        // These return resolved values after checkParams; in do-nothing mode only mode is
        // resolved, so the others still hold the property names.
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
     */
    public final void execute() throws BuildException {
        try {
            if (this.debug) {
                AppBase.debug("TASK " + this.getTaskName());
            }

            // パラメータチェック
            checkParams();

            // 処理実行
            this.executeImpl();

        } catch (BuildException be) {
            // A BuildException, whether from a parameter check, a missing resource or the file
            // operation, is printed and recorded in err.pst instead of failing the build; execute
            // then returns normally.
            AppBase.warn("EXECUTE ERROR:" + be.getMessage());
            be.printStackTrace();

            Project p = this.getProject();
            p.setProperty("err.pst","true");

        } catch (Throwable th) {
            // Any other failure is logged under JFTFT001E and rethrown wrapped, so only these stop
            // Ant.
            AppBase.warn("EXECUTE ERROR:" + th.getMessage());
            th.printStackTrace();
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

        // Only mode is resolved here; the other attributes wait until the mode is known.
        Project p = this.getProject();

        // mode
        this.mode = p.getProperty(this.mode);

        // 必須チェック
        // mode
        if (mode == null || mode.length() == 0) {
            throwParamNullError("mode");
        }
        // mode形式チェック
        if (!getConstantValue(FILE, "PST_NOT_DO").equals(mode)
             && !getConstantValue(FILE, "PST_MOVE").equals(mode)
             && !getConstantValue(FILE, "PST_RENAME").equals(mode)
             && !getConstantValue(FILE, "PST_DELETE").equals(mode)) {
            // All four resource values are accepted, including the delete value, but filePstTask
            // acts only on rename and move.
            throwInvalidParamError("mode", mode);
        }

        // 何もしないモード以外の場合のみパラメータを取得する。
        if (!getConstantValue(FILE, "PST_NOT_DO").equals(mode)) {
            // name and dir are required for every mode other than do-nothing, delete included.
            name = p.getProperty(this.name);
            // name
            if (this.name == null || this.name.length() == 0) {
                throwParamNullError("name");
            }
            dir = p.getProperty(dir);
            if (this.dir == null || dir.length() == 0) {
                throwParamNullError("dir");
            }
             if (getConstantValue(FILE, "PST_RENAME").equals(mode)) {
                renameTo = p.getProperty(renameTo);
                // renameTo
                if (renameTo == null || renameTo.length() == 0) {
                    throwParamNullError("renameTo");
                }
                toDir = p.getProperty(toDir);
                if (toDir == null || toDir.length() == 0) {
                    // As in the pre-processing task, a rename without toDir stays in the source
                    // directory.
                    toDir = this.dir;
                }
            }
             // 移動モードかチェック
            if (getConstantValue(FILE, "PST_MOVE").equals(mode)) {
                // For a move toDir is required, and renameTo is not resolved but set to the source
                // name, so its attribute has no effect in this mode.
                toDir = p.getProperty(toDir);
                // toDir
                if (this.toDir == null || this.toDir.length() == 0) {
                    throwParamNullError("toDir");
                }
                // 送信先ファイル名は元ファイル名と同じ
                this.renameTo = this.name;
            }
        }

        if (debug) {
            traceProperties();
        }


    }

    /**
     * ant-task実行メイン処理
     */
    protected void executeImpl() throws Exception {
        // ファイル後処理
        filePstTask();
    }

    /**
     * ファイル後処理
     * @throws  BuildException ファイル操作エラー
     */
    private void filePstTask() throws BuildException {

        // Starting at NONE means a mode that is not a number falls through to no operation instead
        // of failing.
        int sMode = 0;
        try {
            sMode = Integer.parseInt(this.mode);
        } catch (NumberFormatException e) {
            // 数値以外は何もしない
        }

        if (debug) {
            AppBase.debug("Postprocessing is start.");
            traceProperties();
        }

        // The operation object is built for every mode, but only rename and move call into it; any
        // other value leaves the file untouched.
        FsatFileOperation fileOp = new FsatFileOperation(this);


        // ファイル名変更または移動
        if (RENAME == sMode  || MOVE == sMode) {
            // Both modes use rename(); checkParams has already made a move keep the source file
            // name.
            fileOp.rename();
        }

        if (debug) {
            AppBase.debug("Postprocessing is end.");
            traceProperties();
        }
    }

    /**
        * リソースファイル読み込み
        */
    private void loadResource() throws BuildException {
        // Both resources go into static fields shared by all instances and reloaded on each run;
        // either one missing is logged under JFTFT005W, and execute turns the exception into
        // err.pst.
        skyResource = FsatResourceManager.getResource(SKY);
        if (skyResource == null) {
            String[] params = {getKeyString(), getTaskName(), SKY};
            AppBase.log("JFTFT005W", params);
            throw new BuildException("sky resource not found.");
        }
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
        // type selects the resource: FILE reads fileResource, any other value, null included,
        // reads skyResource. A missing key logs JFTFT005W and throws instead of returning null.
        String value = null;
        if (FILE.equals(type)) {
            value = fileResource.getValue(key);
        } else {
            value = skyResource.getValue(key);
    }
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
        // Always throws after logging, so in this task a missing parameter ends as err.pst=true
        // rather than a failed build.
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
        // Same as above under JFTFT002W, with the rejected value as a fourth log parameter.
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

        // Same format as the pre-processing task: termid/unyoid/regymd/loadno, with a dash only
        // for an unset or empty regymd or loadno.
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

         // Called at the end of checkParams and at the start and end of filePstTask when
         // debugging, so the traces show the fields as resolved.
         AppBase.debug("Parameters:"
                    + "[mode:" + this.mode
                    + ",name:" + this.name
                    + ",dir:" + this.dir
                    + ",renameTo:" + this.renameTo
                    + ",toDir:" + this.toDir + "]");
    }

    /**
     * ファイルのリネームができなかった場合のエラーコード
     * @return エラーコード
     */
    @Override
    public String getErrCdRenameFaild() {
        // Post-processing codes, returned for the same situations as the JFTFT51x codes of
        // FsatFilePreTask.
        return "JFTFT531W";
    }
    /**
     * ファイルのムーブができなかった場合のエラーコード
     * @return エラーコード
     */
    @Override
    public String getErrCdMoveFaild() {
        return "JFTFT532W";
    }
    /**
     * ファイルの削除ができなかった場合のエラーコード
     * @return エラーコード
     */
    @Override
    public String getErrCdDeleteFaild() {
        return "JFTFT533W";
    }
    /**
     * 送信元と送信先のディレクトリが同じ場合のrename時エラーコード
     * @return エラーコード
     */
    @Override
    public String getErrCdSameDirRename() {
        return "JFTFT534W";
    }
    /**
     * 送信元と送信先のディレクトリが同じ場合のmove時エラーコード
     * @return エラーコード
     */
    @Override
    public String getErrCdSameDirMove() {
        return "JFTFT535W";
    }
    /**
     * 送信元と送信先のファイルが同じ場合のrename時メッセージコード
     * @return メッセージコード
     */
    @Override
    public String getMsgCdSameFileRename() {
        return "JFTFT531I";
    }
    /**
     * 送信元と送信先のファイルが同じ場合のmove時メッセージコード
     * @return メッセージコード
     */
    @Override
    public String getMsgCdSameFileMove() {
        return "JFTFT532I";
    }
    /**
     * ディレクトリの単独作成時のエラーコード
     * @return エラーコード
     */
    @Override
    public String getErrCdCreateDir() {
        return "JFTFT536W";
    }
    /**
     * ディレクトリと同名のファイルが存在時のエラーコード
     * @return エラーコード
     */
    @Override
    public String getErrCdSameDirName() {
        return "JFTFT537W";
    }
    /**
     * ディレクトリの単独作成時のメッセージコード
     * @return メッセージコード
     */
    @Override
    public String getMsgCdCreateDir() {
        return "JFTFT533I";
    }

}
