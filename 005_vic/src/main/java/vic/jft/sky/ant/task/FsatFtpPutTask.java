/*
 * Uploads one local file to an FTP server as an Ant task, using the connected client from the base
 * class. checkParams validates the attributes and fills in defaults for check and recordType.
 * executeImpl then records a start time, builds the remote name and sets the transfer mode. It
 * opens the source through a reader chosen by record type and streams it in chunks to the STOR
 * data stream, then confirms the server reply. Afterwards it runs the "put." extension commands,
 * optionally compares sizes, and publishes size and end-time properties. The remote name is kept
 * in fName so that settleExecuteImpl can later delete that remote file.
 */
package vic.jft.sky.ant.task;

import java.io.File;
import java.io.OutputStream;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.commons.net.io.SocketOutputStream;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;

import vic.jft.file.FfHaisinFileFactory;
import vic.jplan.file.StreamFile;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * <p>タイトル: FsatFtpPutTask</p>
 * <p>説明  : FTPのput処理を行う<br>
 *</p>
 *
 */
public class FsatFtpPutTask extends FsatFtpFileTransferTask {

    /** 拡張コマンド用キー */
    private static final String EXT_CMD_PUT_KEY = "put.";
    //Antファイルのパラメータ
    /** 送信元ファイル */
    private File fromFile = null;
    /** 送信先ファイル名 */
    private String toFile = null;
    /** 送信先DIR */
    private String toDir = null;
    /** バイナリーフラグ true：バイナリー/false：アスキー */
    private boolean binary = false;
    /** チェックキー */
    private String check = null;
    /** レコードタイプ */
    private String recordType = null;

    // 処理中に決まるパラメータ
    /** 送信先ファイル名 */
    private String fName = null;

    /**
     * コンストラクタ
     */
    public FsatFtpPutTask() {
        super();
    }
    /**
     * 送信元ファイルを設定する
     * @param fromFile 送信元ファイル
     */
    public void setFromFile(File fromFile) { this.fromFile = fromFile; }
    /**
     * 送信先ファイル名を設定する
     * @param toFile 送信先ファイル名
     */
    public void setToFile(String toFile) { this.toFile = toFile; }
    /**
     * 送信先DIRを設定する
     * @param toDir 送信先DIR
     */
    public void setToDir(String toDir) { this.toDir = toDir; }
    /**
     * バイナリーフラグを設定する
     * @param binary バイナリーフラグ
     */
    public void setBinary(String binary) {
        if (binary != null) {
            // Only a case-insensitive "true" selects binary mode: "TRUE" gives true, while "yes"
            // or "1" gives false. A null argument leaves the current value, which starts as false.
            this.binary = binary.toLowerCase().equals("true");
        }
    }
    /**
     * チェックキーを設定する
     * @param check チェックキー
     */
    public void setCheck(String check) { this.check = check; }
    /**
     * レコードタイプを設定する
     * @param recordType レコードタイプ
     */
    public void setRecordType(String recordType) { this.recordType = recordType; }


    /**
     * パラメータのチェックを行う
     * @throws BuildException Antのエラー例外
     */
    protected void checkParams() throws BuildException {

        // Checks run in a fixed order: connected client, existing source file, target name and
        // directory, then defaults.
        FsatFTPClient client = getClient();
        //ＦＴＰクライアントが未設定であればエラー
        if (client == null) {
            String[] str = {getTaskName(),getKeyString()};
            AppBase.log("JFTFT101W",str);
            throw new BuildException("not connected.");
        }

        //送信元ファイルが設定されていない、存在しないもしくはディレクトリが指定されていればエラー
        if (this.fromFile == null) {
            throwParamNullError("fromFile");
        }
        // A missing path and a directory path both fail here, and the absolute path appears in
        // both the JFTFT008W log and the exception text.
        if (!this.fromFile.exists() || this.fromFile.isDirectory()) {
            String[] params = {getKeyString(),getTaskName(),this.fromFile.getAbsolutePath()};
            AppBase.log("JFTFT008W", params);
            throw new BuildException(this.fromFile.getAbsolutePath() + " not Found.");
        }

        // パラメータのチェック
        if (this.toFile == null || this.toFile.length() == 0) {
            throwParamNullError("toFile");
        }
        // Unlike toFile, an empty toDir is accepted; only null is rejected.
        if (this.toDir == null) {
            throwParamNullError("toDir");
        }
        if (this.check == null || this.check.length() == 0) {
            // A missing check key defaults to the REL_NOT_DO constant, so executeImpl skips the
            // size comparison unless check equals REL_CHECK.
            this.check = getConstantValue("file","REL_NOT_DO");
        }
        if (this.recordType == null || this.recordType.length() == 0) {
            // Record type "3" is the default key handed to FfHaisinFileFactory in executeImpl.
            this.recordType = "3";
        }

        // デバッグログ
        if (client.isDebug()) {
            AppBase.debug("File Key:" + getKeyString());
            AppBase.debug(getTaskName()
                    + " Parameters:[fromFile:" + this.fromFile
                    + ",toFile:" + this.toFile
                    + ",toDir:" + this.toDir
                    + ",binary:" + this.binary
                    + ",check:" + this.check
                    + ",recordType:" + this.recordType);
        }
    }
    /**
     * 送信元ファイルのFTP送信を行う<br>
     * 送信するファイルにチェックキーで指定したチェック（送信ファイルサイズとダウンロードファイルサイズの一致）を行う
     * @throws BuildException Antの実行時エラー例外
     */
    protected void executeImpl() throws BuildException {

        FsatFTPClient client = getClient();
        //ＦＴＰクライアントが未設定であればエラー
        if (client == null) {
            String[] str = {getTaskName(),getKeyString()};
            AppBase.log("JFTFT101W",str);
            throw new BuildException("not connected.");
        }

        if (client.isDebug()) {
            AppBase.debug(getTaskName() + " is START.");
        }

        // プロパティファイルに連携する開始時刻を設定
        Project p = getProject();
        String dtFormat = getConstantValue("sky","format.datetime");
        String stDatetime = DateTimeObject.getCurrentString(dtFormat);
        // Published as Ant property "put.start.datetime" for later targets, formatted with the
        // sky/format.datetime constant.
        p.setProperty(EXT_CMD_PUT_KEY + "start.datetime",stDatetime);

        if (client.isDebug()) {
            AppBase.debug("File Key:" + getKeyString());
            AppBase.debug(EXT_CMD_PUT_KEY + "start.datetime" + " Property is " + stDatetime);
        }

        String inFileNm = this.fromFile.getAbsolutePath();
        vic.jplan.file.StreamFile inputFile = null;
        OutputStream out = null;

        // 送信先ファイルを作成する
        String fName = createFileName(client,this.toDir, this.toFile);
        // Stored before any data moves, so settleExecuteImpl has a remote name to delete even when
        // the upload fails partway.
        this.fName = fName;
        long size = 0;

        // 転送方式宣言
        setFileTransMode(client,this.binary);

        String[] logStr = null;

        if (client.isDebug()) {
            // logStr is built only in debug mode; it is reused for JFTFT162I under the same debug
            // test, so it is non-null there.
            logStr = new String[3];
            logStr[0] = this.getKeyString();
            logStr[1] = inFileNm;
            logStr[2] = fName;
            AppBase.log("JFTFT161I", logStr);
        }

        // レコードタイプ既知のファイル処理
        try {

            // レコードタイプの既知のファイルを処理できる
            FfHaisinFileFactory hff = new vic.jft.file.FfHaisinFileFactory();

            // The factory is cleared and keyed by record type before getObject, which returns the
            // StreamFile reader for the absolute path.
            hff.clear();
            hff.setKey(this.recordType);

            inputFile = (StreamFile)hff.getObject(inFileNm);

            if (inputFile == null) {
                // A null reader is turned into an exception so it follows the same JFTFT162W log
                // and BuildException wrapping as any other open failure.
                throw new Exception("INPUT FILE IS NULL.");
            }

        } catch (Exception e) {
            String[] str = {this.getKeyString(), inFileNm};
            AppBase.log("JFTFT162W",str,e);

            // 読み込みファイルの解放処理
            if (inputFile != null) {
                // Errors from releasing the reader are ignored so that the original open failure
                // is the one reported.
                try {inputFile.finalize();} catch(Exception ex1) {}
            }

            throw new BuildException(e);
        }


        // ファイル送信処理を行う
        try {
            AppBase.info("--> STOR " + fName);
            // storeFileStream opens the STOR data connection and returns null when the server
            // refuses it.
            out = client.storeFileStream(fName);

            // ファイル送信がエラーの場合はエラー
            if (out == null) {
                String[] str = {this.getKeyString(), inFileNm, fName};
                client.throwRemoteException("JFTFT163W",str,null);
            }

            // ソケットアウトプットストリームをclientにセットする
            client.setSocketOutputStream((SocketOutputStream)out);

            // 読み込み＆書き込み
            final int BUF_LEN = 2048;
            byte[] buffer = new byte[BUF_LEN];

            while (true) {
                // Each read returns a new array of up to 2048 bytes, and null or empty ends the
                // loop. Writing buffer.length rather than BUF_LEN handles a short last chunk.
                buffer = inputFile.read(BUF_LEN);

                if (buffer == null || buffer.length == 0) {
                    break;
                }

                // The timer is set again before every chunk, then cancelled after close and once
                // more in finally.
                client.setTimer(client);
                out.write(buffer,0,buffer.length);
                // size counts bytes actually sent: a 5000-byte file gives 2048 + 2048 + 904 =
                // 5000.
                size += buffer.length;
            }

            // クローズ処理
            out.flush();
            // The data stream must be flushed and closed before completePendingCommand reads the
            // server's final reply to STOR.
            out.close();

            // タイマーキャンセル
            client.cancelTimer();

            // 送信ステータスが正常か判定しエラーの場合はエラー
            if (!client.completePendingCommand()) {
                String[] str = {this.getKeyString(), inFileNm, fName};
                client.throwRemoteException("JFTFT163W",str,null);
            }

            // 送信隊レスポンスのログ記録
            AppBase.info(client.createMsgString());

        } catch (BuildException be) {
            // BuildException passes through unchanged, while any other exception is reported as
            // JFTFT163W with the exception as cause.
            throw be;
        } catch (Exception e) {
            String[] str = {this.getKeyString(), inFileNm, fName};
            client.throwRemoteException("JFTFT163W",str,e);
        } finally {

            // 送信ファイルクローズ
            if (out != null) {
                // Runs on success and failure alike, and close errors are ignored so they cannot
                // replace the exception already in flight.
                try {out.close(); } catch(Exception ex) { }
            }

            // 読み込みファイルの解放処理
            if (inputFile != null) {
                try {inputFile.finalize();} catch(Exception ex) {}
            }

            // タイマーキャンセル
            client.cancelTimer();
        }

        if (client.isDebug()) {
            AppBase.log("JFTFT162I", logStr);
        }

        // 拡張コマンド実行処理
        executeExtentionCommands(EXT_CMD_PUT_KEY);


        // チェックキーによってファイルの比較
        // ダウンロードサイズと送信サイズを比較する
        if (getConstantValue("file","REL_CHECK").equals(this.check)) {
            // Compares the remote file's size with the byte count sent, using JFTFT165W from this
            // class as its error code.
            checkTransferCompletedBySize(client, fName, inFileNm, size);
        }

        // プロパティファイルに連携する実処理結果ファイルサイズを設定
        p.setProperty(EXT_CMD_PUT_KEY + "file.size", String.valueOf(size));

        String edDatetime = DateTimeObject.getCurrentString(dtFormat);
        p.setProperty(EXT_CMD_PUT_KEY + "end.datetime",edDatetime);

        if (client.isDebug()) {
            AppBase.debug("File Key:" + getKeyString());
            AppBase.debug(EXT_CMD_PUT_KEY + "file.size Property is " + String.valueOf(size));
            AppBase.debug(EXT_CMD_PUT_KEY + "end.datetime" + " Property is " + edDatetime);
            AppBase.debug(getTaskName() + " is END.");
        }

    }


    /**
     * 送信処理が行われた際に、送信先ファイルを削除する
     */
    protected void settleExecuteImpl() {

        // 送信先ファイル名が未設定の場合は無視する。
        if (this.fName == null) {
            // fName stays null until executeImpl has built the remote name, so there is nothing to
            // delete before that point.
            return;
        }

        // クライアントが空の場合は無視する。
        FsatFTPClient client = getClient();
        if (client == null) {
            return;
        }

        // 送信ファイルを削除する
        try {
            AppBase.info("--> DELE " + this.fName);
            // Any failure from DELE is swallowed, so this cleanup step never throws.
            client.deleteFile(this.fName);
            AppBase.info(client.createMsgString());
        } catch (Exception e) {
        }
    }
    /**
     * 転送モード設定失敗時エラー
     * このタスクのデフォルト
     * @return 転送モード設定失敗時エラー
     */
    protected String getErrCdSetFileTransModeFaild() {
        // Message codes this task supplies to the base class helpers: a failed transfer-mode
        // change, a failed file-list read, and a failed size check.
        return "JFTFT161W";
    }
    /**
     * ファイルリスト取得エラー
     * このタスクのデフォルト
     * @return ファイルリスト取得エラー
     */
    protected String getErrCdGetFileListError() {
        return "JFTFT164W";
    }
    /**
     * チェック処理（サイズ）エラー
     * このタスクのデフォルト
     * @return チェック処理（サイズ）エラー
     */
    protected String getErrCdCheckTransBySizeError() {
        return "JFTFT165W";
    }


}
