/*
 * Ant task that copies one source file to a target directory and name, reading the source through
 * an object chosen by record type. checkParams resolves each attribute as the name of an Ant
 * property, requires name, dir and fromFile, and defaults the record type to 3. filePutTask checks
 * the source, creates the target directory when absent, deletes any existing target file, and
 * stores the File objects in the file and destFile fields that filePut then reads to stream the
 * data across in chunks. Errors are logged with the shared log key and raised as BuildException; a
 * missing source only logs a warning.
 */
package vic.jft.sky.ant.task;

import java.io.File;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

import vic.jft.file.FfHaisinFileFactory;
import vic.jft.util.FuResource;
import vic.jplan.file.StreamFile;

/**
* 【概要】
 * ファイルコピーを行う。
 *
 */
public class FsatFilePutTask extends Task {
    /** コピー元ファイルオブジェクト */
    protected File file = null;
    /** コピー先ファイルオブジェクト */
    protected File destFile = null;
    /** skyリソース */
    private static FuResource skyResource = null;
    /** fileリソース */
    private static FuResource fileResource = null;
    /** SKY種別を表す定数 */
    public static final String SKY ="sky";
    /** file種別を表す定数 */
    public static final String FILE ="file";
    /** File.separator */
    private static final String FILE_SP = System.getProperty("file.separator");
    /** レコード種別 */
    private String recordType = null;
    /** コピー先ディレクトリ */
    private String dir;
    /** コピー先ファイル名 */
    private String name;
    /** コピー元ファイルパス */
    private String fromFile;
    /** キー文字列 */
    private String keyString;
    /** デバッグフラグ */
    private boolean debug = false;

    /**
     * コピー先ファイル名
     * @param name 名前
     */
    public void setName(String name) {
        // Like the other attributes, this holds the name of a property; checkParams replaces it
        // with the property's value.
        this.name = name;
    }
    /**
    * コピー先ディレクトリ
    * @param dir ディレクトリ
    */
    public void setDir(String dir) {
        this.dir = dir;
    }
    /**
    * コピー元ファイル絶対パス
    * @param fromFile 
    */
    public void setFromFile(String fromFile) {
        this.fromFile = fromFile;
    }
    /**
     * Optional; an unset or empty resolved value falls back to record type 3 in checkParams.
     */
    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    /**
     * デバッグフラグのセット
     * @param dbg
     */
    public void setDebug(String dbg) {
        // Only a case-insensitive true turns debugging on; null keeps the current flag.
        if (dbg != null) {
            this.debug = "true".equals(dbg.toLowerCase());
        }
    }

    /**
     * デバッグフラグ   
     * @return boolean
     */
    public boolean isDebug() {
        return debug;
    }

    /**
     * 実行
     */
    public final void execute() throws BuildException {
        try {
            // タスク名出力
            if (this.debug) {
                AppBase.debug("TASK " + this.getTaskName());
            }
            // パラメータチェック
            this.checkParams();
            // 処理実行
            this.executeImpl();

        } catch (BuildException be) {
            // BuildExceptions are logged and passed on unchanged; other failures are logged under
            // JFTFT001E and wrapped.
            AppBase.warn("EXECUTE ERROR:" + be.getMessage());
            throw be;
        } catch (Throwable th) {
            AppBase.warn("EXECUTE ERROR:" + th.getMessage());
            AppBase.log("JFTFT001E", this.getKeyString(), th);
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
        this.loadResource();

        // loadResource has just loaded both the sky and the file resource and fails the task when
        // either is missing.
        Project p = this.getProject();

        // コピー先ファイル名
        this.name = p.getProperty(this.name);
        if (this.name == null || this.name.length() == 0) {
            this.throwParamNullError("name");
        }
        // コピー先ディレクトリ取得
        this.dir = p.getProperty(this.dir);
        if (this.dir == null || this.dir.length() == 0) {
            this.throwParamNullError("dir");
        }
        this.fromFile = p.getProperty(this.fromFile);
        // recordType is resolved before its default is applied, so an unset or empty property
        // still yields 3.
        this.recordType = p.getProperty(this.recordType);

        if (recordType == null || recordType.length() == 0) {
            recordType = "3";// 未指定時のレコード種別
        }

        if (this.fromFile == null || this.fromFile.length() == 0) {
            this.throwParamNullError("fromFile");
        }


    }

    /**
     * ant-task実行メイン処理
     */
    protected void executeImpl() throws Exception {

        // ファイルコピー
        this.filePutTask();

    }
    /**
    * コピー先の準備を行いファイルをコピーする。
    * @throws BuildException
    */
    private void filePutTask() throws BuildException {

        // Only the source File is built before the checks; destFile is set further down once the
        // directory is ready.
        file = new File(fromFile);

        String[] fileParams = {getKeyString(), file.getAbsolutePath()};
        // The condition holds exactly when the path does not exist; such a source is logged as
        // JFTFT331W and the task returns without copying or failing. A source that is an existing
        // directory passes this check.
        if (!file.exists() && !file.isFile()) {
            if (this.debug) {
                AppBase.debug(
                    "object file does not exist. file:" + file.getAbsolutePath());
            }
            AppBase.log("JFTFT331W", fileParams);
            return;
        }
        //ディレクトリチェック
        File dirFile = new File(this.dir);
        // A plain file at the target directory path cannot serve as a directory, so the task fails
        // after logging JFTFT322I.
        if (dirFile.isFile()) {
            String[] params = {getKeyString(), this.dir};
            AppBase.log("JFTFT322I", params);
            String msg = "The file of the same name as a directory exists."
                + " directory name = " + dirFile.getAbsolutePath();
            throw new BuildException(msg);
        }
        // ディレクトリがなければ作成する。
        if (!dirFile.exists()) {
            String[] params = {getKeyString(), this.dir};
            AppBase.log("JFTFT323I", params);
            // mkdirs also creates missing parents; if it reports failure but the directory exists
            // anyway, for example made by another process meanwhile, the copy continues.
            if (!dirFile.mkdirs()) {
                if (!dirFile.exists()) {
                    AppBase.log("JFTFT326W", params);
                    String msg = "could not create directory. directory name = "
                        + dirFile.getAbsolutePath();
                    throw new BuildException(msg);
                }
            }
        }
        // Adds the platform separator so the name can be appended: dir=/data/out and name=a.dat
        // become /data/out/a.dat, while a dir already ending in the separator is left as is.
        if (this.dir != null && !this.dir.endsWith(FILE_SP)) {
            this.dir = this.dir + FILE_SP;
        }

        // コピー先ファイルオブジェクト生成
        this.destFile = new File(this.dir + this.name);
        String[] params = {getKeyString(), this.destFile.getAbsolutePath()};
        // コピー先ファイル存在チェック
        if (destFile.exists() && destFile.isFile()) {
            AppBase.log("JFTFT331I", params);
            // コピー先ファイル削除
            if (!this.destFile.delete()) {
                AppBase.log("JFTFT332W", params);
                String msg = "could not delete file. file name = "
                            + this.destFile.getAbsolutePath();
                throw new BuildException(msg);
            }
            if (this.debug) {
                AppBase.debug(
                this.destFile.getAbsolutePath() + " is deleted.");
            }

        } else if (destFile.isDirectory()) {
            AppBase.log("JFTFT333W", params);
            String msg = "file " + destFile.getAbsolutePath() + " is a directory.";
            throw new BuildException(msg);
        }
        // ファイルコピー
        filePut();
    }
    /**
     * ファイルコピー
     * @throws BuildException
     */
    private void filePut() throws BuildException {

        if (this.file == null) {
            String[] fileParams =
                {getKeyString(), this.file.getAbsolutePath()};
            AppBase.log("JFTFT335W", fileParams);

            throw new BuildException("file must be set.");
        }
        if (this.destFile == null) {
            String[] fileParams =
                {getKeyString(), this.destFile.getAbsolutePath()};
            AppBase.log("JFTFT335W", fileParams);
            throw new BuildException("destFile must be set.");
        }
        // The source is checked again just before opening; one removed since filePutTask is
        // reported under JFTFT335W.
        if (!this.file.exists()) {
            String[] fileParams =
                {getKeyString(), this.file.getAbsolutePath()};
            AppBase.log("JFTFT335W", fileParams);
            throw new BuildException(
                "file " + this.file.getAbsolutePath() + " does not found.");
        }

        String inFileNm = this.file.getAbsolutePath();
        String outFileNm = this.destFile.getAbsolutePath();

        StreamFile inputFile = null;
        StreamFile outputFile = null;


        try {
            // レコード種別に応じた入力ファイルを取得する。
            FfHaisinFileFactory hff = new FfHaisinFileFactory();
            // The factory is keyed by the record type, and the object it returns for the source
            // path is cast to StreamFile; any failure here is reported by the catch below.
            hff.clear();
            hff.setKey(this.recordType);
            inputFile = (StreamFile) hff.getObject(inFileNm);

            // The target is opened in rw mode with the CREATE and TRUNCATE flags.
            outputFile =
                new StreamFile(outFileNm, "rw", StreamFile.CREATE | StreamFile.TRUNCATE);
            int BUF_LEN = 2048;

            byte[] buffer = new byte[BUF_LEN];

            while (true) {
                // Each read asks for up to 2048 bytes; a null or empty array ends the copy, and
                // this return still passes through the finally block.
                buffer = inputFile.read(BUF_LEN);
                if (buffer == null || buffer.length == 0) {
                    return;
                }
                // Only the bytes returned are written, so a short last chunk is copied exactly.
                outputFile.write(buffer, 0, buffer.length);
            }

        } catch (Exception e) {
            // Any failure while opening, reading or writing is logged as JFTFT335W with the source
            // path and raised with both paths; the cause's message follows the output path
            // directly.
            String[] fileParams =
                {getKeyString(), this.file.getAbsolutePath()};
            AppBase.log("JFTFT335W", fileParams);
            throw new BuildException(
                "FILE READ/WRITE FAILED. IN=" + inFileNm + " OUT=" + outFileNm + e.getMessage());
        } finally {
            try {
                // finalize is called on each file that was opened; exceptions from it are ignored,
                // so a failure on the input does not skip the output.
                if (inputFile != null) inputFile.finalize();
            } catch (Exception e) {}
            try {
                if (outputFile != null)outputFile.finalize();
            } catch (Exception e) {}

        }
    }

    /**
     * リソースファイル読み込み
     */
    private void loadResource() throws BuildException {

        // Both resources go into static fields shared by all instances and are reloaded on every
        // run; a missing one is logged under JFTFT005W and stops the task.
        skyResource = FsatResourceManager.getResource(SKY);
        if (skyResource == null) {
            String[] params = {this.getKeyString(), this.getTaskName(), SKY};
            AppBase.log("JFTFT005W", params);

            throw new BuildException("sky resource not found.");
        }

        fileResource = FsatResourceManager.getResource(FILE);
        if (fileResource == null) {
            String[] params = {this.getKeyString(), this.getTaskName(), FILE};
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

        // FILE selects fileResource and any other type selects skyResource; a missing key is
        // logged and raised instead of returning null.
        String value = null;
        if (FILE.equals(type)) {
            value = fileResource.getValue(key);
        } else {
            value = skyResource.getValue(key);
        }

        if (value == null) {
            String[] params = {this.getKeyString(), this.getTaskName(), key};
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
        // Logs JFTFT001W with the log key, task name and parameter, then always throws.
        String[] params = {this.getKeyString(), this.getTaskName(), key};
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
        // As above, under JFTFT002W with the rejected value as a fourth log parameter.
        String[] params = {this.getKeyString(), this.getTaskName(), key, value};
        AppBase.log("JFTFT002W", params);
        throw new BuildException(key + " parameter is invalid.");
    }

    /**
     * ログキー情報
     * 共通で出力するログキー情報を返す。
     *
     * @return ログキー文字列
     */
    public String getKeyString() {

        // Same log key as the other tasks: termid T1 and unyoid U2 with regymd and loadno unset
        // give T1/U2/-/-.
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

         // Shows name, fromFile and dir as they stand at the time of the call; recordType is not
         // included.
         AppBase.debug("Parameters:"
                    + "[name:" + this.name
                    + ",fromFile:" + this.fromFile
                    + ",dir:" + this.dir + "]");
    }



}
