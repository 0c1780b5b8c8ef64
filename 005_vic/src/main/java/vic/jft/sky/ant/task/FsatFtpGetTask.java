/*
 * Ant task that downloads files from an FTP server into toDir. executeImpl lists fromDir/fromFile
 * on the server, optionally narrows the listing with the fromPtn regex, and picks target names:
 * through FsatFileNameUtils when fromFile holds a '*', otherwise the literal name. It then sets
 * the transfer type once and, for each name, retrieves the file, runs "get." extension commands
 * and optionally size-checks it. In multi mode it also moves the file into trans.dir and applies
 * the remote post action chosen by pst.mode. Outcomes are published as Ant project properties;
 * when nothing qualifies, setNoFile publishes get.result.no.file instead of raising an error.
 */
package vic.jft.sky.ant.task;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPListParseEngine;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;

import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * <PRE>
 * GET用のファイル転送タスク.
 * </PRE>
 */
public class FsatFtpGetTask extends FsatFtpFileTransferTask {

    /** 受信後に実行する拡張コマンドのプレフィックス*/
    private static final String EXT_CMD_GET_KEY = "get.";

    /** 送信元ファイル名 */
    private String fromFile = null;

    /** 送信元ファイル存在ディレクトリ */
    private String fromDir = null;

    /** 送信先ディレクトリ */
    private String toDir = null;

    /** バイナリ転送設定値 */
    private boolean binary = false;

    /** バイトサイズチェック要否 */
    private String check = null;

    /** ターゲット */
    private String target = null;

    /** ワイルドカード厳格化設定値 */
    private boolean strict = false;

    /** 上書き有無 */
    private boolean overWrite = true;

    /** マルチ転送実施フラグ */
    private boolean isMultiMode = false;

    /** マルチ転送時コピー先ディレクトリ */
    private String transDir = null;

    /** ファイル名正規表現 */
    private String fromPtn = null;

    /**
     * 送信元ファイル名を設定.
     * @param fromFile
     *            送信元ファイル名
     */
    public void setFromFile(final String fromFile) {
        this.fromFile = fromFile;
    }

    /**
     * 送信元ファイル存在ディレクトリを設定.
     * @param fromDir
     *            送信元ファイル存在ディレクトリ
     */
    public void setFromDir(final String fromDir) {
        this.fromDir = fromDir;
    }

    /**
     * 送信先ディレクトリを設定.
     * @param toDir
     *            送信先ディレクトリ
     */
    public void setToDir(final String toDir) {
        this.toDir = toDir;
    }

    /**
     * バイナリ転送設定値を設定.
     * @param binary
     *            バイナリ転送設定値
     */
    public void setBinary(final String binary) {
        // A null value keeps the default false; any value other than "true", in any letter case,
        // sets false.
        if (binary == null) {
            return;
        }
        this.binary = binary.toLowerCase().equals("true");
    }

    /**
     * バイトサイズチェック要否を設定.
     * @param check
     *            バイトサイズチェック要否
     */
    public void setCheck(final String check) {
        this.check = check;
    }

    /**
     * ターゲットを設定.
     * @param target
     *            ターゲット
     */
    public void setTarget(final String target) {
        this.target = target;
    }

    /**
     * ワイルドカード厳格化設定値を設定.
     * @param strict
     *            ワイルドカード厳格化設定値
     */
    public void setStrict(final String strict) {
        if (strict == null) {
            return;
        }
        // Same parsing as setBinary: only "true", in any letter case, enables it, and null keeps
        // the current value.
        this.strict = strict.toLowerCase().equals("true");
    }

    /**
     * 上書き有無を設定.
     * @param overWrite
     *            上書き有無
     */
    public void setOverWrite(final String overWrite) {
        if (overWrite == null) {
            return;
        }
        // The default is true, so any non-null value other than "true" turns off deletion of an
        // existing remote target before a rename or move.
        this.overWrite = overWrite.toLowerCase().equals("true");
    }

    /**
     * ファイル名正規表現を設定.
     * @param fromPtn
     *            ファイル名正規表現
     */
    public void setFromPtn(final String fromPtn) {
        this.fromPtn = fromPtn;
    }

    /**
     * パラメータチェック.
     */
    protected void checkParams() throws BuildException {

        // Parameters can only be checked on a connected task; without a client it logs under
        // JFTFT101W and stops the build.
        FsatFTPClient client = getClient();
        if (client == null) {
            String[] str = new String[]{this.getTaskName(), this.getKeyString()};
            AppBase.log("JFTFT101W", str);
            throw new BuildException("not connected.");
        }

        if (this.fromFile == null || this.fromFile.length() == 0) {
            throwParamNullError("fromFile");
        }

        // An empty fromDir passes this check; only null is rejected, unlike fromFile and toDir.
        if (this.fromDir == null) {
            throwParamNullError("fromDir");
        }

        if (this.toDir == null || this.toDir.length() == 0) {
            throwParamNullError("toDir");
        }

        // A missing check setting falls back to the "REL_NOT_DO" constant, so by default no size
        // check runs.
        if (this.check == null || this.check.length() == 0) {
            this.check = getConstantValue("file", "REL_NOT_DO");
        }

        // The default selection rule "lead" is what FsatFileNameUtils receives when a wildcard
        // matches several files.
        if (this.target == null || this.target.length() == 0) {
            this.target = "lead";
        }
    }

    /**
     * GET用のファイル転送処理.
     * @throws BuildException 転送失敗
     */
    protected void executeImpl() throws BuildException {

        FsatFTPClient client = getClient();
        if (client == null) {
            String[] str = new String[]{this.getTaskName(), this.getKeyString()};
            AppBase.log("JFTFT101W", str);
            throw new BuildException("not connected.");
        }

        if (client.isDebug()) {
            AppBase.debug("File Key:" + this.getKeyString());
            AppBase.debug("Task " + this.getTaskName() + " Start.");
        }

        Project p = this.getProject();

        String mltMode = p.getProperty("multi.mode");
        String multiple = this.getConstantValue("file", "MLT_MULTIPLE");
        String wkDir = p.getProperty("trans.dir");
        // Multi mode needs three things: multi.mode equal to the MLT_MULTIPLE constant, a non-null
        // constant, and a non-empty trans.dir. For example, a matching multi.mode with an empty
        // trans.dir still runs in single mode.
        this.isMultiMode = (multiple != null) &&
                             multiple.equals(mltMode) &&
                             wkDir != null && wkDir.length() > 0;
        if (this.isMultiMode) {
            this.transDir = wkDir;
        }

        // 転送処理開始時の日時プロパティを設定
        String dtFormat = this.getConstantValue("sky", "format.datetime");
        // The start time is set before any server access, so it is present even when the task ends
        // early through setNoFile.
        String stDatetime = DateTimeObject.getCurrentString(dtFormat);

        p.setProperty("get.start.datetime", stDatetime);

        if (client.isDebug()) {
            AppBase.debug("File Key:" + this.getKeyString());
            AppBase.debug("get.start.datetime Property is " + stDatetime);
        }

        // GET対象ファイルの検索
        String fName = createFileName(
                            client, this.fromDir, this.fromFile);
        FTPFile[] files = null;
        try {
            AppBase.info("--> LIST " + fName);
            FTPListParseEngine engine  = client.initiateListParsing(
                    client.getOsType(), fName);
            files = engine.getFiles();

            // A null listing is reported under the same code as any other listing failure.
            if (files == null) {
                String[] str = new String[] {
                                    this.getKeyString(), fName};
                client.throwRemoteException(
                                            "JFTFT171W", str,
                                            null);
            }

            AppBase.info(client.createMsgString());
        } catch (BuildException be) {
            throw be;
        } catch (Exception e) {
            String[] str = new String[] {
                                this.getKeyString(), fName};
            client.throwRemoteException("JFTFT171W", str, e);
        }

        if (client.isDebug()) {
            AppBase.debug("File Key:" + this.getKeyString());
            AppBase.debug("exists file names:");

            for (int i = 0; i < files.length; i++) {
                AppBase.debug(files[i]);
            }
        }

        // String.matches must match the whole name; for example, "data[0-9]+\\.csv" keeps
        // "data12.csv" but drops "data12.csv.bak". The kept entries stay in listing order.
        if (this.fromPtn != null && this.fromPtn.trim().length() > 0) {
            if (client.isDebug()) {
                AppBase.debug("matches [" + this.fromPtn + "] file names:");
            }
            java.util.ArrayList list
                    = new java.util.ArrayList();
            for (int i = 0; i < files.length; i++) {
                String fn = files[i].getName();
                if (fn.matches(this.fromPtn)) {
                    if (client.isDebug()) {
                        AppBase.debug("  " + fn);
                    }
                    list.add(files[i]);
                }
            }
            FTPFile[] wk = new FTPFile[list.size()];
            for (int i = 0; i < list.size(); i++) {
                wk[i] = (FTPFile) list.get(i);
            }
            files = wk;
        }

        // Finding nothing is a normal outcome: setNoFile records it and the task returns without
        // an exception.
        if (files.length == 0) {
            setNoFile(client, p, dtFormat);
            return;
        }

        // The listing is checked for null entries, with strict passed to the check; if it fails,
        // the task logs under JFTFT171W and throws.
        if (!FsatFileNameUtils.chackArrayNotNull(files, this.strict)) {

            String msg = "null file list exists.";
            String[] str = new String[]{this.getKeyString(), this.fromFile, msg};

            AppBase.log("JFTFT171W", str);
            throw new BuildException(msg);
        }

        String dup = null;
        String dupDir = null;
        boolean isIgnore = false;

        // The duplicate policy comes from multi.duplicate and defaults to the MLT_IGNORE constant;
        // isIgnore is true only for that policy. trans.dir is the directory checked for
        // duplicates.
        if (this.isMultiMode) {
            String DUP_I = this.getConstantValue("file", "MLT_IGNORE");

            dup = p.getProperty("multi.duplicate");
            if (dup == null || dup.length() == 0) {
                dup = DUP_I;
            }
            dupDir = transDir;
            isIgnore = dup.equals(DUP_I);
        }
        // 送信対象ファイル名の特定(ワイルドカード指定の場合)
        String resultFileName = null;
        String[] fileNames = null;
        // A '*' anywhere in fromFile switches to wildcard handling; without one, the literal name
        // is downloaded.
        if (this.fromFile.indexOf("*") != -1) {
            // ワイルドカード指定を含む場合

            if (this.isMultiMode) {
                // The first element of the result is the String[] of chosen names, selected by
                // target and filtered against dupDir according to isIgnore.
                Object[] result = FsatFileNameUtils.getTargetFileNames(
                        files, this.target, dupDir, isIgnore);

                String[] targets = (String[]) result[0];

                if (targets.length == 0) {
                    setNoFile(client, p, dtFormat);
                    return;
                }
                fileNames = new String[targets.length];
                for (int i = 0; i < targets.length; i++) {
                    // Element [1] of separateFilepath is kept as the bare name, so the remote and
                    // local paths can be rebuilt from fromDir and toDir. resultFileName is the
                    // first chosen name.
                    fileNames[i] = separateFilepath(client, targets[i])[1];
                }
                resultFileName = fileNames[0];

            } else {
                // マルチ転送時以外

                // ターゲットに合致するファイルの特定
                FTPFile f = FsatFileNameUtils.getTargetFileName(
                                    files, this.target);

                if (f == null) {
                    setNoFile(client, p, dtFormat);
                    return;
                }

                // 特定ファイルのファイル名を設定
                resultFileName = separateFilepath(client, f.getName())[1];
                fileNames = new String[1];
                fileNames[0] = resultFileName;
            }
        } else {
            // A literal name is used as given; the listing above only had to be non-empty.
            fileNames = new String[1];
            fileNames[0] = this.fromFile;
            resultFileName = this.fromFile;

            // In multi mode with the ignore policy, a file of the same name already in trans.dir
            // skips the download entirely.
            if (this.isMultiMode && isIgnore) {
                File dupFile = new File(dupDir, fromFile);
                if (dupFile.exists()) {
                    setNoFile(client, p, dtFormat);
                    return;
                }
            }
        }

        // ファイル転送モード設定
        setFileTransMode(client, this.binary);

        // 送信後処理モード
        String pm = p.getProperty("pst.mode");
        // size stays -1 only if the loop never runs, which cannot happen because fileNames always
        // has at least one entry here.
        long size = -1;
        File localFile = null;
        boolean isFirstFile = true;

        for (int i = 0; i < fileNames.length; i++) {
            String fFile = fileNames[i];

            if (client.isDebug()) {
                AppBase.debug("File Key:" + this.getKeyString());
                AppBase.debug("Target file name is " + fFile);
            }

            // Passing a null client builds a local path under toDir.
            String outFileNm = createFileName(null, this.toDir, fFile);
            File lFile = new File(outFileNm);
            String remoteFile;
            String[] logStr = null;

            // For wildcard selections, a server-supplied name whose canonical local path falls
            // outside toDir, such as one containing "../", is rejected before any file is opened.
            // Literal names skip this test.
            if (this.fromFile.indexOf("*") != -1 && !isInsideDir(this.toDir, lFile)) {
                String msg = "invalid file name " + fFile + ".";
                String[] str = new String[]{this.getKeyString(), outFileNm};
                AppBase.log("JFTFT173W", str);
                throw new BuildException(msg);
            }

            remoteFile = createFileName(client, this.fromDir, fFile);

            if (client.isDebug()) {
                logStr = new String[] {
                        this.getKeyString(), remoteFile, outFileNm};
                AppBase.log("JFTFT171I", logStr);
            }

            // ファイル受信処理
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;

            // Opening the FileOutputStream creates the local file or truncates an existing one;
            // overWrite does not apply to local files.
            try {
                fos = new FileOutputStream(lFile);
                bos = new BufferedOutputStream(fos);

            } catch (Exception e) {
                // If the FileOutputStream constructor failed, both streams are null; if the buffer
                // wrapper failed, only fos needs closing.
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (Exception e1) {
                        // 処理継続
                    }
                }

                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e1) {
                        // 処理継続
                    }
                }

                String[] str = new String[]{this.getKeyString(),
                                            outFileNm};
                AppBase.log("JFTFT173W", str, e);
                throw new BuildException(e);
            }

            try {
                AppBase.info("--> RETR " + remoteFile);
                // A false return from retrieveFile is reported with the remote and local names
                // under JFTFT174W.
                if (!client.retrieveFile(remoteFile, bos)) {
                    String[] str = new String[] {
                                        this.getKeyString(),
                                        remoteFile, outFileNm};
                    client.throwRemoteException("JFTFT174W", str, null);
                }

                // Flushing pushes the buffered bytes to the file before the reply is logged and
                // before its length is read below.
                bos.flush();
                AppBase.info(client.createMsgString());
            } catch (BuildException be) {
                throw be;
            } catch (Exception e) {
                String[] str = new String[] {
                                    this.getKeyString(), remoteFile, outFileNm};
                client.throwRemoteException("JFTFT174W", str, e);
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (Exception e1) {
                        // 処理継続
                    }
                }

                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        // 処理継続
                    }
                }
            }

            if (client.isDebug()) {
                AppBase.log("JFTFT172I", logStr);
            }

            this.executeExtentionCommands(EXT_CMD_GET_KEY);

            // 受信ファイルバイトサイズチェック
            long sz = lFile.length();

            // The size check runs only when check equals the REL_CHECK constant, and it uses the
            // local length as the expected size.
            if (getConstantValue("file", "REL_CHECK").equals(this.check)) {
                checkTransferCompletedBySize(
                        client, remoteFile,
                        outFileNm, sz);
            }

            // In multi mode, the downloaded file is moved into trans.dir under the same name. An
            // existing file there is deleted first; a failed delete only produces a warning, and
            // the move is still attempted.
            if (this.isMultiMode) {
                File mvFile = new File(this.transDir, lFile.getName());

                if (mvFile.exists()) {
                    String abs = getAbsPath(mvFile);
                    AppBase.warn("[DUPLICATE] Deleting old " + abs);

                    if (!mvFile.delete()) {
                        AppBase.warn("Unable to delete " + abs);
                    }
                }

                // A failed move is reported under JFTFT174W with an IOException naming the target
                // directory.
                if (!move(lFile, mvFile)) {
                    String abs = getAbsPath(mvFile);
                    String[] str = new String[] {
                            this.getKeyString(), remoteFile, abs};
                    IOException e = new IOException(
                            "Unable to move a file to " + mvFile.getParent());
                    client.throwRemoteException("JFTFT174W", str, e);
                }
                // The remote file is deleted, renamed or moved according to pst.mode; any other
                // value leaves it in place.
                if (getConstantValue("file", "PST_DELETE").equals(pm)) {
                    deletePost(client, remoteFile);
                } else if (getConstantValue("file", "PST_RENAME").equals(pm)) {
                    renamePost(client, remoteFile, fFile);
                } else if (getConstantValue("file", "PST_MOVE").equals(pm)) {
                    movePost(client, remoteFile, fFile);
                }

            }

            // Only the first file sets localFile and size. In multi mode the real file has already
            // moved away, so a dummy file is created at the original local path and its length
            // becomes size. In single mode, a zero-byte first file also sets get.result.zero.file.
            if (isFirstFile) {
                localFile = lFile;

                if (this.isMultiMode) {
                    size = createMgetDummyFile(localFile);
                } else {
                    size = sz;
                    if (size == 0) {
                        p.setProperty("get.result.zero.file", "true");
                        if (client.isDebug()) {
                            AppBase.debug("File Key:" + this.getKeyString());
                            AppBase.debug("get.result.zero.file set.");
                        }
                    }
                }

                isFirstFile = false;
            }
        }

        // usrinfo is filled with the first resolved name only if no earlier step set it.
        if (fileNames != null && fileNames.length > 0) {
            String userInfo = p.getProperty("usrinfo");

            if (userInfo == null || userInfo.length() == 0) {
                p.setProperty("usrinfo", resultFileName);
            }
        }


        // 転送処理終了日時プロパティ、その他プロパティを設定
        String edDatetime = DateTimeObject.getCurrentString(dtFormat);

        p.setProperty("get.end.datetime", edDatetime);
        p.setProperty("get.file.size", String.valueOf(size));
        p.setProperty("get.result.filename", resultFileName);
        p.setProperty("get.result.dir", this.fromDir);
        // localFile is the first file's local path; in multi mode this is the dummy file, not the
        // moved copy.
        p.setProperty("get.result.phs.filename", localFile.getAbsolutePath());

        if (client.isDebug()) {
            AppBase.debug("File Key:" + this.getKeyString());
            AppBase.debug("get.end.datetime Property is " + edDatetime);
            AppBase.debug("get.file.size Property is "
                            + String.valueOf(size));
            AppBase.debug("get.result.filename Property is "
                            + resultFileName);
            AppBase.debug("get.result.dir Property is " + this.fromDir);
            AppBase.debug("get.result.phs.filename Property is "
                            + localFile.getAbsolutePath());
        }
    }

    /**
     * Publishes the no-file outcome. get.result.filename receives fromFile as configured, which
     * may still contain '*', and get.file.size is not set on this path.
     */
    private void setNoFile(FsatFTPClient client, Project p, String dtFormat) {
        String edDatetime = DateTimeObject.getCurrentString(dtFormat);

        p.setProperty("get.end.datetime", edDatetime);
        p.setProperty("get.result.no.file", "true");
        p.setProperty("get.result.filename", this.fromFile);
        p.setProperty("get.result.dir", this.fromDir);

        if (client.isDebug()) {
            AppBase.debug("File Key:" + this.getKeyString());
            AppBase.debug("get.end.datetime Property is " + edDatetime);
            AppBase.debug("get.result.no.file Property set. ");
            AppBase.debug("get.result.filename Property is "
                            + this.fromFile);
            AppBase.debug("get.result.dir Property is " + this.fromDir);
            AppBase.debug("file not found and return;");
        }
    }
    /**
     * Tries renameTo first; a false result or any Throwable falls back to copying in 8192-byte
     * chunks and then deleting the source. It returns false only if the copy throws.
     */
    private boolean move(File from, File to) {
        try {
            if (from.renameTo(to)) {
                return true;
            }
        } catch (Throwable t) {
        }
        FileInputStream fis = null;
        FileOutputStream fos = null;
        int len = 8192;
        byte[] b = new byte[len];
        try {
            fis = new FileInputStream(from);
            fos = new FileOutputStream(to);
            int size = -1;
            // The loop ends when read returns -1 at end of file.
            while ((size = fis.read(b, 0, len)) > 0) {
                fos.write(b, 0, size);
            }
            // Both streams are closed and nulled before the source is deleted, so the finally
            // block does not close them again.
            fos.close();
            fos = null;
            fis.close();
            fis = null;
            from.delete();
        } catch (Exception ex) {
            AppBase.warn("Forcibly rename failed. " + to.getAbsolutePath(), ex);
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ex) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ex) {
                }
            }
        }
        return true;
    }
    /**
     * Creates the placeholder that multi mode leaves at the first file's local path. An existing
     * file is kept and its length returned. Otherwise an empty file is created and, if the
     * "mget.dummy.file" constant names an existing file, that file's content is copied in.
     */
    private long createMgetDummyFile(File lFile) {
        if (lFile.exists()) {
            String path = getAbsPath(lFile);
            AppBase.warn("A mget dummy file is already exists. " + path
                                                        + " size=" + lFile.length());
            return lFile.length();
        }
        String dummy = null;
        try {
            // A failed constant lookup is ignored and treated as having no template file.
            dummy = getConstantValue("sky", "mget.dummy.file");
        } catch (Exception ex) {
        }

        boolean availableDummyFile = (dummy != null && dummy.length() > 0);
        File dummyFile = null;

        if (availableDummyFile) {
            dummyFile = new File(dummy);
        }

        FileOutputStream fos = null;
        FileInputStream fis = null;

        try {
            fos = new FileOutputStream(lFile);

            if (availableDummyFile && dummyFile.exists()) {
                fis = new FileInputStream(dummyFile);
                byte[] wk = new byte[256];
                int len = -1;
                while ((len = fis.read(wk)) > 0) {
                    fos.write(wk, 0, len);
                }
            }
        } catch (Exception ex) {
            String path = getAbsPath(lFile);
            AppBase.warn("Unable to create a new mget dummy file. " + path, ex);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ex) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ex) {
                }
            }
        }
        return lFile.length();
    }

    private String getAbsPath(File f) {
        try {
            // The canonical path resolves ".." and symbolic links; if that fails, the absolute
            // path is used for the log text instead.
            return f.getCanonicalPath();
        } catch (Exception e) {
            return f.getAbsolutePath();
        }
    }

    private boolean isInsideDir(String dir, File f) {
        try {
            String base = new File(dir).getCanonicalPath();
            // The trailing separator stops sibling prefixes from passing; for example, base
            // "/data/out/" does not prefix "/data/output/x". The directory itself also fails the
            // test.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return f.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, so the caller rejects it.
            return false;
        }
    }

    /**
     * GetのRename後処理.
     * @param client
     *            クライアント
     * @param fName
     *            ファイル名
     * @param fFile
     *            ファイル名
     */
    private void renamePost(
                        final FsatFTPClient client,
                        final String fName,
                        final String fFile) {

        // The new remote name comes from pst.mode.file.rename. When fromFile holds a '*', the part
        // of fFile that the wildcard matched is put in place of the '*' in that pattern.
        Project p = this.getProject();
        String pstFileName
            = p.getProperty("pst.mode.file.rename");

        if (this.fromFile.indexOf("*") > -1) {
            String resultStr = null;
            if ("*".equals(this.fromFile)) {
                resultStr = fFile;
            } else {
                // For example, fromFile "in_*.txt" splits into "in_" and ".txt". With fFile
                // "in_001.txt", strRes is 3 and endRes is 6, so resultStr is "001".
                String[] targetStr
                    = this.fromFile.split("\\*");
                int strRes = fFile.indexOf(targetStr[0])
                    + targetStr[0].length();

                // A pattern ending in '*', such as "in_*", splits into one element, because
                // String.split drops trailing empty strings; the rest of the name after the prefix
                // is taken.
                if (targetStr.length == 1) {
                    resultStr = fFile.substring(strRes);
                } else {
                    int endRes = fFile.lastIndexOf(targetStr[1]);
                    resultStr = fFile.substring(strRes, endRes);
                }
            }
            String[] pstFlNmStr
                = pstFileName.split("\\*");
            // Continuing the example, the rename pattern "done_*.csv" gives "done_001.csv". A
            // pattern without '*' yields one element, so the matched part is appended, turning
            // "done" into "done001".
            if (pstFlNmStr.length == 1) {
            pstFileName =
                    pstFlNmStr[0] + resultStr;
            } else {
                pstFileName = pstFlNmStr[0] + resultStr
                                                + pstFlNmStr[1];
            }
        }

        // サーバ上のリネーム処理を実行
        String pstMvDir
            = p.getProperty("pst.mode.move.dir");

        // A missing move directory becomes an empty string, so the new name is built without a
        // directory part.
        if (pstMvDir == null || pstMvDir.length() == 0) {
            pstMvDir = "";
        }

        String toName = createFileName(
                            client, pstMvDir, pstFileName);

        try {
            // With overWrite on, an existing target is deleted first; the result of that delete is
            // not checked, so a missing target is not an error.
            if (this.overWrite) {
                AppBase.info("--> DELE " + toName);
                client.deleteFile(toName);
                AppBase.info(client.createMsgString());
            }
            AppBase.info("--> RNFR " + fName);
            AppBase.info("--> RNTO " + toName);
            // A refused rename is reported with the old and new names under JFTFT182W.
            if (!client.rename(fName, toName)) {
                String[] str = new String[] {
                        this.getKeyString(),
                        fName, toName};
                client.throwRemoteException("JFTFT182W", str, null);
            }
            AppBase.info(client.createMsgString());
        } catch (BuildException be) {
            throw be;
        } catch (Exception e) {
            String[] str = new String[] {
                        this.getKeyString(), fName, toName};

            client.throwRemoteException(
                                        "JFTFT182W", str, e);
        }

        if (client.isDebug()) {
            AppBase.debug("File Key:" + this.getKeyString());
            AppBase.debug("File rename from "
                            + fName + " to " + toName);
        }

    }

    /**
     * Get後処理(ファイル移動).
     * @param client
     *            クライアント
     * @param fName
     *            ファイル名
     * @param fFile
     *            ファイル名
     */
    private void movePost(final FsatFTPClient client,
                              final String fName,
                              final String fFile) {

        // Moves the remote file into pst.mode.move.dir under its own name. Unlike renamePost, this
        // method does not default the directory when it is unset.
        Project p = this.getProject();

        String pstMvDir
            = p.getProperty("pst.mode.move.dir");

        String toName = createFileName(
                            client, pstMvDir, fFile);

        try {
            if (this.overWrite) {
                AppBase.info("--> DELE " + toName);
                client.deleteFile(toName);
                AppBase.info(client.createMsgString());
            }

            AppBase.info("--> RNFR " + fName);
            AppBase.info("--> RNTO " + toName);
            // A refused rename is reported under JFTFT183W, with the key, the remote name, toDir
            // and the move directory.
            if (!client.rename(fName, toName)) {
                String[] str = new String[]{
                                this.getKeyString(),
                                fName, this.toDir, pstMvDir};
                client.throwRemoteException(
                                            "JFTFT183W", str, null);
            }
            AppBase.info(client.createMsgString());
        } catch (BuildException be) {
            throw be;
        } catch (Exception e) {

            String[] str = new String[]{
                                this.getKeyString(),
                                fName, this.toDir, pstMvDir};
            client.throwRemoteException(
                                        "JFTFT183W", str, e);
        }

        if (client.isDebug()) {
            AppBase.debug("File Key:" + this.getKeyString());
            AppBase.debug("File move from "
                            + this.toDir + " to " + pstMvDir);
        }
    }

    /**
     * Get後処理（ファイル削除）.
     * @param client
     *            クライアント
     * @param fName
     *            ファイル名
     */
    private void deletePost(final FsatFTPClient client,
                              final String fName) {

        try {
            AppBase.info("--> DELE " + fName);
            // A false result from deleteFile is reported with the key and remote name under
            // JFTFT184W.
            if (!client.deleteFile(fName)) {
                String[] str = new String[] {
                                    this.getKeyString(), fName};
                client.throwRemoteException(
                                            "JFTFT184W", str, null);
            }
            AppBase.info(client.createMsgString());
        } catch (BuildException be) {
            throw be;
        } catch (Exception e) {
            String[] str = new String[] {
                                this.getKeyString(), fName};
            client.throwRemoteException("JFTFT184W", str, e);
        }

        if (client.isDebug()) {
            AppBase.debug("File Key:" + this.getKeyString());
            AppBase.debug("File deleted. file name: " + fName);
        }
    }

    /**
     * 転送モード設定失敗エラーコード取得.
     * @return 転送モード設定失敗エラーコード
     */
    protected String getErrCdSetFileTransModeFaild() {
        // Code used by the base class when setting the transfer type fails during a GET.
        return "JFTFT172W";
    }

    /**
     * ファイルリスト取得エラーコードを取得する.
     * @return ファイルリスト取得エラーコード
     */
    protected String getErrCdGetFileListError() {
        // Code used by the base class's size check for listing failures during a GET.
        return "JFTFT175W";
    }

    /**
     * バイトサイズチェックエラーコードを取得する.
     * @return バイトサイズチェックエラーコード
     */
    protected String getErrCdCheckTransBySizeError() {
        // Code used by the base class when the sizes differ after a GET.
        return "JFTFT176W";
    }
}
