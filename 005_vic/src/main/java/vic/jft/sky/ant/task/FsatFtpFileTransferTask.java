/*
 * Provides shared steps for Ant FTP transfer tasks: setting the client's transfer type, and
 * verifying a finished transfer by comparing the size from a LIST of the remote file with a size
 * the caller supplies. Each failure is reported through the client's throwRemoteException or
 * AppBase.log, under a code taken from one of three abstract getters, so each subclass reports
 * under its own codes. Extension commands with the "check." prefix run only after the sizes agree.
 */
package vic.jft.sky.ant.task;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPListParseEngine;
import org.apache.tools.ant.BuildException;

/**
 * <PRE>
 * ファイル転送タスク.
 * </PRE>
 */
public abstract class FsatFtpFileTransferTask extends  FsatFtpTask {

    /** サイズチェック後に実行する拡張コマンドのプレフィックス*/
    private static final String EXT_CMD_CHECK_KEY = "check.";

    /**
     * 指定されたファイル転送モードを設定.
     * @param client
     *            クライアント
     * @param bFlag
     *            バイナリ転送の場合=true。テキスト転送の場合=false。
     */
    protected void setFileTransMode(final FsatFTPClient client, final boolean bFlag) throws BuildException {
        // bFlag true selects BINARY_FILE_TYPE, logged as "TYPE I"; false selects ASCII_FILE_TYPE,
        // logged as "TYPE A". tMode is the readable name passed into error messages.
        int type = 0;
        String tMode = null;
        String m = null;
        try {
            if (bFlag) {
                type = FTPClient.BINARY_FILE_TYPE;
                tMode = "BINARY";
                m = "I";
            } else {
                type = FTPClient.ASCII_FILE_TYPE;
                tMode = "ASCII";
                m = "A";
            }
            // The command is logged before the call and the server reply is logged after it
            // through createMsgString.
            AppBase.info("--> TYPE " + m);
            // A false return means the server refused the type; it is reported with the task key
            // and mode name but no cause.
            if (!client.setFileType(type)) {
                String[] str = new String[]{this.getKeyString(), tMode};
                client.throwRemoteException(this.getErrCdSetFileTransModeFaild(), str, null);
            }
            AppBase.info(client.createMsgString());
        } catch (BuildException be) {
            throw be;
        } catch (Exception e) {
            String[] str = new String[]{this.getKeyString(), tMode};
            client.throwRemoteException(this.getErrCdSetFileTransModeFaild(), str, e);
        }
        if (client.isDebug()) {
            AppBase.debug("File transfer mode is " + tMode + ".");
        }
    }

    /**
     * 転送モード設定失敗エラーコード取得.
     * @return 転送モード設定失敗エラーコード
     */
    protected abstract String getErrCdSetFileTransModeFaild();

    /**
     * 転送後チェック.
     * LIST コマンドで取得したリモートファイルのサイズとローカルファイルのサイズを比較する。
     * @param client
     *            クライアント
     * @param remoteFile
     *            リモートファイル
     * @param localFile
     *            ローカルファイル
     * @param size
     *            ファイルサイズ
     */
    protected void checkTransferCompletedBySize(final FsatFTPClient client,
                                                final String remoteFile, final String localFile,
                                                final long size) throws BuildException {

        FTPFile[] files = null;

        if (client.isDebug()) {
            AppBase.debug("SIZE CHECK START.");
        }

        // ファイルの確認
        try {
            AppBase.info("--> LIST " + remoteFile);
            // The listing parser is chosen by the client's OS type; remoteFile names a single
            // file, so the size is read from the first entry.
            FTPListParseEngine engine = client.initiateListParsing(
                                                client.getOsType(), remoteFile);
            files = engine.getFiles();

            if (files == null) {
                String[] str = new String[]{this.getKeyString(), remoteFile};
                client.throwRemoteException(
                            this.getErrCdGetFileListError(), str, null);
            } else if (files.length == 0) {
                String msg = "file " + remoteFile + " not found.";
                String[] str = new String[]{this.getKeyString(), remoteFile};
                client.throwRemoteException(
                            this.getErrCdGetFileListError(), str,
                            new Exception(msg));
            }
            AppBase.info(client.createMsgString());
        } catch (BuildException be) {
            throw be;
        } catch (Exception e) {
            String[] str = new String[]{this.getKeyString(), remoteFile};
            client.throwRemoteException(this.getErrCdGetFileListError(), str, e);
        }

        if (client.isDebug()) {
            AppBase.debug("File Key:" + this.getKeyString());
            AppBase.debug("exists file names:");

            for (int i = 0; i < files.length; i++) {
                AppBase.debug(files[i]);
            }
        }

        // A null first entry is logged under the list error code and ends the check with a
        // BuildException.
        if (files[0] == null) {
            String msg = "file list could not read.";
            String[] str = new String[]{
                                this.getKeyString(), remoteFile, msg};

            AppBase.log(this.getErrCdGetFileListError(), str);
            throw new BuildException(msg);
        }

        // ファイルサイズの確認
        long rSize = files[0].getSize();

        // Sizes must match exactly; for example, a local length of 1024 against a listed 1000 logs
        // both sizes and both paths and throws.
        if (size != rSize) {
            String msg = "file size is not agreement.";
            String[] str = new String[]{this.getKeyString(), remoteFile,
                                String.valueOf(rSize), localFile,
                                String.valueOf(size)};

            AppBase.log(this.getErrCdCheckTransBySizeError(), str);
            throw new BuildException(msg);
        }

        // Runs the extension commands registered under the "check." prefix.
        this.executeExtentionCommands(EXT_CMD_CHECK_KEY);
        if (client.isDebug()) {
            AppBase.debug("SIZE CHECK END.");
        }
    }

    /**
     * ファイルリスト取得エラーコードを取得する.
     * @return ファイルリスト取得エラーコード
     */
    protected abstract String getErrCdGetFileListError();

    /**
     * バイトサイズチェックエラーコードを取得する.
     * @return バイトサイズチェックエラーコード
     */
    protected abstract String getErrCdCheckTransBySizeError();

}
