/*
 * Keeps the file registry for one monitored folder: a FolderType read from an XML file and a
 * FileListType of FileType records stored in a separate FI_ XML file. The public operations
 * getFileList, getFile, create, delete, backup and restore select records either by name (literal
 * or regular expression) or by merged context attributes. The ones that change records synchronize
 * on the FolderType, update the in-memory list through SkyUtils, move real files between the
 * folder and its backup folder, and end by calling saveFolderFile. loadFolderInfo fills the folder
 * id, paths and list. startMonitor reloads that data when the folder XML's modification time has
 * changed and then passes the object to FolderZoneMng.
 */
package jp.co.elveto.jftx.sky.folder;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

import jp.co.elveto.jftx.sky.antctrl.AntExecCtrl;
import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileListType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPolicyType;

import org.apache.axis2.AxisFault;

/**
 * フォルダアクセス処理。<br>
 * 
 */
public class FolderObject implements Serializable {

    /** LastModified */
    private long lastModified = 0;
    /** ロード済みファイル */
    private File fileLoad = null;
    /**
     * Zero-length array used only as the monitor for startMonitor's reload; unlike folderType, it
     * exists before any folder info is loaded.
     */
    private byte[] LOCK = new byte[0];
    /**
     * Name of the backup subfolder inside the monitored folder, used when the folder info asks for
     * in-folder backup (see getBackupFolderPath).
     */
    private static final String DEFAULT_BACKUP_FOLDER = ".backup";

    /** フォルダ情報 */
    private FolderType folderType;
    /** フォルダID */
    private String folderId;

    /** フォルダ取得用パス */
    private String folderPath;
    /** バックアップ用パス */
    private String backupFolderPath;

    /** AntExecCtrl */
    private AntExecCtrl antExecCtrl;
    /** FolderExplorer */
    private FolderExplorer explorer;
    /** 削除状態 */
    private boolean deleteFlag = false;

    /** ファイル情報FileListType */
    private FileListType fileListType = null;

    /** 連続監視エラー回数 */
    private int monitorErrorCount = 0;

    public FolderType getFolderInfo() {
        return folderType;
    }

    public void setFolderInfo(FolderType folderType) {
        this.folderType = folderType;
    }

    /**
     * ファイル一覧取得。<br>
     * 
     * @param fileName String ファイル名(あいまい)
     * @param fileInfo ContextType ファイル属性情報
     * @return FileType[]
     * @throws AxisFault
     */
    public FileType[] getFileList(String fileName, ContextType fileInfo)
            throws AxisFault {
        // Every public file operation starts with this guard; without folder info there is no
        // folder-level context for isEquals, so the request is refused with an AxisFault.
        if (folderType == null) {
            AppBase.warn("getFileList() request FolderType is null.");
            SkyUtils.throwAxisFault("SKYFM015W");
        }
        // No registry is loaded (no FI_ file, or it was removed when it became empty): the folder
        // is reported as having no files. This check runs before the selector check, so a request
        // with neither name nor attributes also gets an empty array here rather than a fault.
        if (fileListType == null) {
            return new FileType[0];
        }
        FileType[] fileTypeAll = fileListType.getFile();
        int fileTypeCount = fileTypeAll.length;

        ArrayList arrayList = new ArrayList();
        // ファイル名が指定された場合
        if (fileName != null && fileName.length() != 0) {
            for (int i = 0; i < fileTypeCount; i++) {
                String tmp = fileTypeAll[i].getFileName();
                // A name matches either literally or as a Java regular expression over the whole
                // name, so the request "a.txt" also matches a record named "abtxt"; a pattern that
                // fails to compile yields only literal matches.
                if (tmp != null && (tmp.equals(fileName) || matches(fileName,
                        tmp))) {
                    arrayList.add(fileTypeAll[i]);
                }
            }
            // 属性が指定された場合
        } else if (fileInfo != null) {
            for (int i = 0; i < fileTypeCount; i++) {
                // The request context is compared with the file's own context merged with the
                // folder-level context, so attributes set only on the folder also count.
                if (isEquals(fileInfo, fileTypeAll[i], folderType)) {
                    arrayList.add(fileTypeAll[i]);
                }
            }
        } else {
            // The name takes priority over attributes; the request is rejected only when both are
            // absent.
            AppBase.warn("getFileList() request fileName and fileInfo Both null.");
            SkyUtils.throwAxisFault("SKYFM016W");
        }
        return arrayList2FileType(arrayList);
    }

    /**
     * ファイル名が一致するか比較。(あいまい)<br>
     * 
     * @param matches String
     * @param str String
     * @return boolean
     */
    private boolean matches(String matches, String str) {
        boolean isMatch = false;
        try {
            // Pattern.matches requires the entire string to match; a syntax error from a name such
            // as "a[" is caught and gives false.
            isMatch = Pattern.matches(matches, str);
        } catch (Exception e) {
        }
        return isMatch;
    }

    /**
     * ArrayList to FileType[]
     * 
     * @param arrayList ArrayList
     * @return FileType[]
     */
    private FileType[] arrayList2FileType(ArrayList arrayList) {
        // Copies element by element because the raw ArrayList only yields Object[], which cannot
        // be cast to FileType[] directly.
        Object[] arrayObject = arrayList.toArray();
        FileType[] fileType = new FileType[arrayObject.length];
        for (int i = 0; i < arrayObject.length; i++) {
            fileType[i] = (FileType) arrayObject[i];
        }
        if (fileType == null) {
            fileType = new FileType[0];
        }
        return fileType;
    }

    /**
     * ファイル作成。<br>
     * 
     * @param fileName String
     * @param file File
     * @param fileInfo ContextType
     * @return FileType[]
     * @throws AxisFault
     */
    public FileType[] create(String fileName, File file, ContextType fileInfo)
            throws AxisFault {
        if (folderType == null) {
            AppBase.warn("create() request FolderType is null.");
            SkyUtils.throwAxisFault("SKYFM015W");
        }
        // All changes to this folder lock the same FolderType object, so create, delete, backup
        // and restore on one folder never interleave; getFileList and getFile read without this
        // lock.
        synchronized (folderType) {
            String before = null;
            try {
                // Canonical path of the uploaded file, compared below with the target to tell
                // whether the file already sits at its final place.
                before = file.getCanonicalPath();
            } catch (Exception ex) {
                AppBase.warn("I/O error: " + file.getAbsolutePath(), ex);
                SkyUtils.throwAxisFault("SKYFM004W");
            }
            // fileName may contain path segments, which is why the target is canonicalized and
            // checked against the folder root.
            File aFile = new File(folderPath, fileName);
            String after = null;
            String base = null;
            try {
                after = aFile.getCanonicalPath();
                base = new File(folderPath, "").getCanonicalPath();
            } catch (Exception ex) {
                AppBase.warn("I/O error: " + aFile.getAbsolutePath(), ex);
                SkyUtils.throwAxisFault("SKYFM004W");
            }
            // Appending the separator makes the prefix test exact: with base /data/in, a target
            // /data/inbox/x would otherwise pass startsWith.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            // Rejects names that resolve outside the folder after getCanonicalPath has resolved
            // "." and ".." segments, e.g. "../x".
            if (!after.startsWith(base)) {
                AppBase.warn("create() file name is outside of folder: "
                        + aFile.getAbsolutePath());
                SkyUtils.throwAxisFault("SKYFM004W");
            }

            /* ファイル名の重複を許さない */
            FileType curFT = SkyUtils.getFile(fileName, false,
                    folderType, fileListType);
            // An existing record of the same name is a conflict only when the file has to be moved
            // in; when source and target are the same path, the duplicate check is skipped and the
            // record goes straight to SkyUtils.addFile.
            if (!before.equals(after) && curFT != null) {
                SkyUtils.throwAxisFault("SKYFM019W", aFile.getAbsolutePath());
            }

            // The new record starts as a normal (non-backup) entry with creation time now, no
            // update time and the size of the source file read before any move.
            FileType fileType = new FileType();
            fileType.setFolderId(folderId);
            fileType.setFolderPath(folderPath);
            fileType.setFileName(fileName);
            fileType.setFileCreationTime(Calendar.getInstance());
            fileType.setFileUpdateTime(null);
            fileType.setFileSize(file.length());
            fileType.setFileInfo(fileInfo);
            fileType.setAttachmentFile(null);
            fileType.setBackupFlag(false);

            // ファイル単位情報を追加(FileType)
            if (fileListType == null) {
                // The first file in a folder creates the registry, tagged with this folder's id
                // and path.
                fileListType = new FileListType();
                fileListType.setFolderId(folderId);
                fileListType.setFolderPath(folderPath);
            }
            // The record is registered before the file is moved, so that a failed move can be
            // undone by removing that record again.
            boolean addFile = SkyUtils.addFile(fileType,
                    folderType, fileListType);
            if (!addFile) {
                AppBase.warn("create() false create FileType.");
                SkyUtils.throwAxisFault("SKYFM017W");
            }
            // The move happens only when source and target differ. Here false is passed as
            // renameFile's third argument, while backup and restore pass true.
            if (!before.equals(after)) {
                try {
                    SkyUtils.renameFile(file, aFile, false);
                } catch (Exception ex) {
                    // Rollback: the record just added is looked up by name and removed, then the
                    // failure is reported with its cause; the registry file has not been written
                    // yet at this point.
                    FileType ft = SkyUtils.getFile(fileName, false,
                            folderType, fileListType);
                    if (ft != null) {
                        SkyUtils.deleteFile(ft, folderType, fileListType);
                    }
                    SkyUtils.throwAxisFault("SKYFM017W", (String) null, ex);
                }
            }

            // ファイル管理情報ファイル更新
            saveFolderFile();
            // Saved only after both the registry change and the file move succeeded; the response
            // holds just the new record.
            return new FileType[] { fileType };
        }
    }

    /**
     * ファイル情報削除。<br>
     * 
     * @param fileName String
     * @param fileInfo ContextType
     * @param isOnlyFile boolean true:ファイル名削除
     * @return FileType[]
     * @throws AxisFault
     */
    public FileType[] delete(String fileName, ContextType fileInfo,
            boolean isOnlyFile) throws AxisFault {
        if (folderType == null) {
            AppBase.warn("delete() request FolderType is null.");
            SkyUtils.throwAxisFault("SKYFM015W");
        }
        synchronized (folderType) {
            // With nothing registered, saveFolderFile still runs and deletes any existing FI_ file
            // before an empty result is returned.
            if (fileListType == null) {
                saveFolderFile();
                return new FileType[0];
            }
            FileType[] fileTypeAll = fileListType.getFile();
            int fileTypeCount = fileTypeAll.length;

            ArrayList arrayList = new ArrayList();
            // ファイル名が指定された場合
            if (fileName != null && fileName.length() != 0) {
                for (int i = 0; i < fileTypeCount; i++) {
                    String tmp = fileTypeAll[i].getFileName();
                    if (tmp != null && (tmp.equals(fileName) || matches(
                            fileName, tmp))) {

                        boolean isDeletedFI = false;
                        // The registry entry is removed unless isOnlyFile is set. With isOnlyFile,
                        // normal records keep their entry and only the physical file is removed,
                        // but backup records still lose their entry.
                        if (!isOnlyFile || isBackup(fileTypeAll[i])) {
                            boolean deleteFile = SkyUtils.deleteFile(
                                    fileTypeAll[i], folderType, fileListType);
                            if (!deleteFile) {
                                AppBase.warn("Unable to delete FileType");
                            } else {
                                isDeletedFI = true;
                            }
                        }

                        try {
                            // Normal records point at their own folder path, while backup records
                            // carry a temporary name inside the backup folder, so the file is
                            // looked up there.
                            if (!isBackup(fileTypeAll[i])) {
                                // 実ファイルを削除
                                File file = new File(fileTypeAll[i]
                                        .getFolderPath(), tmp);
                                // A record is reported as deleted if either its file or its
                                // registry entry was removed; a record whose file is already gone
                                // still appears when its entry was dropped.
                                if (file.delete() || isDeletedFI) {
                                    arrayList.add(fileTypeAll[i]);
                                }
                            } else {
                                // バックアップファイルを削除
                                File file = new File(getBackupFolderPath(), tmp);
                                if (file.delete() || isDeletedFI) {
                                    arrayList.add(fileTypeAll[i]);
                                }
                            }
                        } catch (Exception e) {
                        }

                    }
                }
                // 属性が指定された場合
            } else if (fileInfo != null) {
                for (int i = 0; i < fileTypeCount; i++) {
                    // Same steps as the name branch, with records chosen by isEquals instead of by
                    // name.
                    if (isEquals(fileInfo, fileTypeAll[i], folderType)) {

                        boolean isDeletedFI = false;
                        if (!isOnlyFile || isBackup(fileTypeAll[i])) {
                            boolean deleteFile = SkyUtils.deleteFile(
                                    fileTypeAll[i], folderType, fileListType);
                            if (!deleteFile) {
                                AppBase.warn("Unable to delete FileType.");
                            } else {
                                isDeletedFI = true;
                            }
                        }

                        try {
                            if (!isBackup(fileTypeAll[i])) {
                                // 実ファイルを削除
                                File file = new File(fileTypeAll[i]
                                        .getFolderPath(), fileTypeAll[i]
                                        .getFileName());
                                if (file.delete() || isDeletedFI) {
                                    arrayList.add(fileTypeAll[i]);
                                }
                            } else {
                                // バックアップファイルを削除
                                File file = new File(getBackupFolderPath(),
                                        fileTypeAll[i].getFileName());
                                if (file.delete() || isDeletedFI) {
                                    arrayList.add(fileTypeAll[i]);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                AppBase.warn("delete() request fileName and fileInfo Both null.");
                SkyUtils.throwAxisFault("SKYFM016W");
            }

            // ファイル管理情報ファイル更新
            saveFolderFile();

            // The registry is saved even when nothing matched; the result lists only records whose
            // file or entry was actually removed.
            return arrayList2FileType(arrayList);
        }
    }

    /**
     * ファイルバックアップ。<br>
     * 
     * @param fileName String ファイル名
     * @param fileInfo ContextType 属性
     * @return FileType[]
     * @throws AxisFault
     */
    public FileType[] backup(String fileName, ContextType fileInfo)
            throws AxisFault {
        if (folderType == null) {
            AppBase.warn("backup() request FolderType is null.");
            SkyUtils.throwAxisFault("SKYFM015W");
        }
        synchronized (folderType) {
            ArrayList arrayList = new ArrayList();
            if (fileListType == null) {
                // Unlike delete, an absent registry returns here without touching the FI_ file.
                return new FileType[0];
            }
            FileType[] fileTypeAll = fileListType.getFile();
            int fileTypeCount = fileTypeAll.length;

            // ファイル名が指定された場合
            if (fileName != null && fileName.length() != 0) {
                for (int i = 0; i < fileTypeCount; i++) {
                    // Records already flagged as backups are skipped, so a second backup call does
                    // not move a backup again.
                    if (!isBackup(fileTypeAll[i])) {
                        String tmp = fileTypeAll[i].getFileName();
                        if (tmp != null && (tmp.equals(fileName) || matches(
                                fileName, tmp))) {
                            // Only records whose move succeeded are returned; failed ones stay as
                            // normal records.
                            if (backup(fileTypeAll[i])) {
                                arrayList.add(fileTypeAll[i]);
                            }
                        }
                    }
                }
                // 属性が指定された場合
            } else if (fileInfo != null) {
                for (int i = 0; i < fileTypeCount; i++) {
                    // Same selection as the name branch, but by attributes, again excluding
                    // existing backups.
                    if (!isBackup(fileTypeAll[i]) && isEquals(fileInfo,
                            fileTypeAll[i], folderType)) {
                        if (backup(fileTypeAll[i])) {
                            arrayList.add(fileTypeAll[i]);
                        }
                    }
                }
            } else {
                AppBase.warn("backup() request fileName and fileInfo Both null.");
                SkyUtils.throwAxisFault("SKYFM016W");
            }

            // ファイル管理情報ファイル更新
            saveFolderFile();

            return arrayList2FileType(arrayList);
        }
    }

    /**
     * バックアップ処理の実際。<br>
     * 
     * @param fileType FileType
     * @return boolean
     */
    private boolean backup(FileType fileType) {
        // The backup location comes from getBackupFolderPath and is created if missing; mkdir
        // creates only the last path level.
        String folder = getBackupFolderPath();
        String src = getFolderPath();
        File backupFolder = new File(folder);
        if (!backupFolder.exists() || !backupFolder.isDirectory()) {
            backupFolder.mkdir();
        }
        File distFile = null;
        try {
            File srcFile = new File(src, fileType.getFileName());
            // Each backup gets a fresh name starting with "sky" and ending in ".bk", so several
            // backups of the same original name can coexist.
            distFile = getTempFile(backupFolder);
            SkyUtils.renameFile(srcFile, distFile, true);
            // The record is rewritten only after the move succeeded: the visible name is kept as
            // originalFileName, the temporary name becomes fileName and the backup flag is set;
            // restore(FileType, boolean) reverses exactly these three fields.
            fileType.setOriginalFileName(fileType.getFileName());
            fileType.setFileName(distFile.getName());
            fileType.setBackupFlag(true);
            return true;
        } catch (IOException ex) {
            // createTempFile has already created an empty file, so a failed move removes it and
            // leaves the record untouched.
            if (distFile != null) {
                distFile.delete();
            }
            AppBase.log("SKYFM022W", "" + ex, ex);
            return false;
        }
    }

    /**
     * ファイル取得。<br>
     * 
     * @param fileName String ファイル名
     * @param fileInfo ContextType 属性
     * @return FileType[] FileType情報リスト（実ファイル情報は含まない)
     * @throws AxisFault
     */
    public FileType[] getFile(String fileName, ContextType fileInfo)
            throws AxisFault {

        if (folderType == null) {
            AppBase.warn("getFile() request FolderType is null.");
            SkyUtils.throwAxisFault("SKYFM015W");
        }
        if (fileListType == null) {
            return new FileType[0];
        }
        FileType[] fileTypeAll = fileListType.getFile();
        int fileTypeCount = fileTypeAll.length;

        ArrayList arrayList = new ArrayList();
        // ファイル名が指定された場合
        if (fileName != null && fileName.length() != 0) {
            for (int i = 0; i < fileTypeCount; i++) {
                String tmp = fileTypeAll[i].getFileName();
                // Unlike getFileList, backup records are excluded, and each hit is fetched again
                // through SkyUtils.getFile by its exact name, so the list holds whatever that
                // lookup returns.
                if (tmp != null && (tmp.equals(fileName) || matches(fileName,
                        tmp)) && !isBackup(fileTypeAll[i])) {
                    arrayList.add(SkyUtils.getFile(tmp, false,
                            folderType, fileListType));
                }
            }
            // 属性が指定された場合
        } else if (fileInfo != null) {
            for (int i = 0; i < fileTypeCount; i++) {
                if (isEquals(fileInfo, fileTypeAll[i], folderType)
                        && !isBackup(fileTypeAll[i])) {
                    arrayList.add(SkyUtils.getFile(fileTypeAll[i]
                            .getFileName(), false, folderType,
                            fileListType));
                }
            }
        } else {
            AppBase.warn("getFile() request fileName and fileInfo Both null.");
            SkyUtils.throwAxisFault("SKYFM016W");
        }
        return arrayList2FileType(arrayList);
    }

    /**
     * ファイル復活。<br>
     * 
     * @param fileName String ファイル名
     * @param fileInfo ContextType 属性
     * @param overwrite boolean ファイル復活時同名ファイル存在した場合TRUE：上書きする　FALSE:何もしない
     * @return FileType[] 復活したファイルリスト
     * @throws AxisFault
     */
    public FileType[] restore(String fileName, ContextType fileInfo,
            boolean overwrite) throws AxisFault {
        if (folderType == null) {
            AppBase.warn("restore() request FolderType is null.");
            SkyUtils.throwAxisFault("SKYFM015W");
        }
        // Checked before taking the lock, so an absent registry returns empty without saving
        // anything.
        if (fileListType == null) {
            return new FileType[0];
        }

        synchronized (folderType) {
            ArrayList arrayList = new ArrayList();
            FileType[] fileTypeAll = fileListType.getFile();
            int fileTypeCount = fileTypeAll.length;

            // ファイル名が指定された場合
            if (fileName != null && fileName.length() != 0) {
                for (int i = 0; i < fileTypeCount; i++) {
                    // Only backup records can be restored. Names are matched against their
                    // temporary backup name (sky….bk), not against originalFileName.
                    if (isBackup(fileTypeAll[i])) {
                        String tmp = fileTypeAll[i].getFileName();
                        if (tmp != null && (tmp.equals(fileName) || matches(
                                fileName, tmp))) {
                            if (restore(fileTypeAll[i], overwrite)) {
                                arrayList.add(fileTypeAll[i]);
                            }
                        }
                    }
                }
                // 属性が指定された場合
            } else if (fileInfo != null) {
                for (int i = 0; i < fileTypeCount; i++) {
                    if (isBackup(fileTypeAll[i]) && isEquals(fileInfo,
                            fileTypeAll[i], folderType)) {
                        // Same selection by attributes, limited to backup records.
                        if (restore(fileTypeAll[i], overwrite)) {
                            arrayList.add(fileTypeAll[i]);
                        }
                    }
                }
            } else {
                AppBase.warn("restore() request fileName and fileInfo Both null.");
                SkyUtils.throwAxisFault("SKYFM016W");
            }

            // ファイル管理情報ファイル更新
            saveFolderFile();

            return arrayList2FileType(arrayList);
        }
    }

    /**
     * ファイル復活処理の実際。<br>
     * 
     * @param fileType FileType
     * @param overwrite boolean ファイル復活時同名ファイル存在した場合TRUE：上書きする　FALSE:何もしない
     * @return boolean
     */
    private boolean restore(FileType fileType, boolean overwrite) {
        String orgFileName = fileType.getOriginalFileName();
        // originalFileName is set only by backup(FileType); a backup record without it cannot be
        // mapped back and is skipped.
        if (orgFileName == null || orgFileName.length() == 0) {
            AppBase
                    .warn("failed to restore, because the original file name can not find out from file information.");
            return false;
        } else {
            File distFile = new File(getFolderPath(), orgFileName);
            // Without overwrite, an existing regular file with the original name blocks the
            // restore, and the backup stays as it is.
            if (!overwrite && distFile.isFile()) {
                // ファイルが存在する場合は何もしない
                AppBase.log("SKYFM020W", distFile.getAbsolutePath());
                return false;
            }
            String src = getBackupFolderPath();
            try {
                File srcFile = new File(src, fileType.getFileName());
                // Moves the backup file back into the folder under its original name.
                SkyUtils.renameFile(srcFile, distFile, true);
            } catch (IOException ex) {
                AppBase.log("SKYFM021W", "" + ex, ex);
                return false;
            }

            // 同名の通常レコードを削除
            FileType normalFile = SkyUtils.getFile(orgFileName, false,
                    folderType, fileListType);
            // If a normal record already exists for the original name, e.g. a file created after
            // the backup, it is removed so the restored record is the only entry for that name.
            if (normalFile != null) {
                SkyUtils.deleteFile(normalFile, folderType, fileListType);
            }

            // リストア用レコードを更新
            fileType.setFileName(orgFileName);
            fileType.setOriginalFileName(null);
            fileType.setBackupFlag(false);

            return true;
        }
    }

    public String getFolderPath() {
        // A folderPath set through setFolderPath takes priority; otherwise it is copied from the
        // folder info on first use and kept.
        if (folderType != null && (folderPath == null || folderPath.length() == 0)) {
            folderPath = folderType.getFolderPath();
        }
        return folderPath;
    }

    public String getBackupFolderPath() {
        // Computed once and then cached; requires folderType to be set on the first call.
        if (backupFolderPath == null || backupFolderPath.length() == 0) {

            // Backups go to <sky.folder.backup property>/<folderId> outside the folder, or to
            // <folderPath>/.backup when getBackupInFolder is true.
            if (!folderType.getBackupInFolder()) {
                File path = new File(AppBase
                        .getProperty("sky.folder.backup"), getFolderId());
                backupFolderPath = path.toString();
            } else {
                File path = new File(getFolderPath(), DEFAULT_BACKUP_FOLDER);
                backupFolderPath = path.toString();
            }
        }
        return backupFolderPath;
    }

    /**
     * フォルダ監視ポリシーを取得。<br>
     * 
     * @return MonitorPolicyType
     */
    public MonitorPolicyType getMonitorPolicyType() {
        // Returns null when no folder info is loaded.
        if (folderType == null) {
            return null;
        } else {
            MonitorPolicyType monitorPolicyType = folderType
                    .getMonitorPolicy();
            return monitorPolicyType;
        }
    }

    public void saveFolderInfo() {
        try {
            // Writes to <sky.folder.info>/<folderId>.xml, the same file deleteFolder removes; I/O
            // errors are only logged.
            File xmlFile = new File(AppBase.getProperty("sky.folder.info"),
                    folderId + ".xml");
            SkyUtils.toXML("", folderType, xmlFile);
        } catch (IOException ex) {
            AppBase.warn("I/O error in saveFolderInfo() " + folderId, ex);
        }
    }

    public void setAntExecCtrl(AntExecCtrl antExecCtrl) {
        this.antExecCtrl = antExecCtrl;
    }

    public AntExecCtrl getAntExecCtrl() {
        return this.antExecCtrl;
    }

    /**
     * フォルダ情報読み込み。<br>
     * 
     * @param file File
     * @throws IOException
     */
    public void loadFolderInfo(File file) throws IOException {

        // フォルダ情報を読み込み
        this.folderType = (FolderType) SkyUtils.fromXML("", FolderType.class, file);
        // The id comes from the XML itself and is used to name the registry file in
        // saveFolderFile.
        folderId = this.folderType.getFolderId();
        // ファイル情報を読み込み。ワークが存在する場合は、処理中断のためまず復旧。
        String rootPath = AppBase.getProperty("sky.folder.file");
        // The registry name is derived from the folder XML's file name. It therefore matches
        // saveFolderFile's FI_<folderId>.xml when the info file is named <folderId>.xml, as
        // saveFolderInfo writes it.
        String fileName = "FI_" + file.getName();
        File mFile = new File(rootPath, fileName);

        // A leftover .wk file marks an interrupted write. If the main file exists, the work file
        // is discarded; otherwise it is promoted by rename and loaded. If neither exists,
        // fileListType keeps its previous value.
        File wk = new File(rootPath, fileName + ".wk");
        if (mFile.exists()) {
            if (wk.exists()) {
                AppBase.warn(fileName + " was processing previously.");
                wk.delete();
            }
            fileListType = (FileListType) SkyUtils.fromXML("", FileListType.class, mFile);
        } else if (wk.exists()) {
            AppBase.info("RECOVERY:" + fileName);
            if (wk.renameTo(mFile)) {
                fileListType = (FileListType) SkyUtils.fromXML("", FileListType.class, mFile);
            } else {
                AppBase.warn("recovery " + fileName + " failed.");
            }
        }

        // Resolves folderPath first, because the in-folder backup path is built from it.
        getFolderPath();
        File backupFolder = new File(getBackupFolderPath());
        if (!backupFolder.exists() || !backupFolder.isDirectory()) {
            backupFolder.mkdir();
        }

        
        // バックアップファイルの相違を検出
        boolean isMoved = false;
        // Only the first backup record is checked. If its file is not in the current backup
        // folder, the backup location is taken to have switched between in-folder and external,
        // and the files are moved over.
        FileListType flt = fileListType;
        FileType[] fts = null;

        // バックアップファイルの存在を調査
        if (flt != null) {
            fts = flt.getFile();
            if (fts != null) {
                for (int i = 0; i < fts.length; i++) {
                    if (isBackup(fts[i])) {
                        File fx = new File(backupFolder, fts[i].getFileName());
                        if (!fx.isFile()) {
                            isMoved = true;
                        }
                        break;
                    }
                }
            }
        }

        if (isMoved) {
            // バックアップ先が変更された場合。
            if (folderType.getBackupInFolder()) {
                File fromFolder = new File(AppBase
                        .getProperty("sky.folder.backup"), folderId);
                if (fromFolder.isDirectory()) {
                    File[] files = fromFolder.listFiles();
                    int scnt = 0;
                    // Each file is moved on its own; failures are logged and left out of scnt,
                    // which is reported against the total below.
                    for (int i = 0; i < files.length; i++) {
                        try {
                            File backuped = new File(backupFolder, files[i]
                                    .getName());
                            SkyUtils.renameFile(files[i], backuped, true);
                            scnt++;
                        } catch (IOException e) {
                            AppBase.warn("rename file error.", e);
                        }
                    }

                    // 移動元フォルダを削除
                    delete(fromFolder, true);

                    // Logged after the old folder has been deleted recursively, including any
                    // files that could not be moved.
                    AppBase.info("moved backup files(" + scnt + "/"
                            + files.length + ") from folder "
                            + "[" + fromFolder.getAbsolutePath() + "] to new folder "
                            + "[" + backupFolder.getAbsolutePath() + "].");
                }
            } else {
                // The backup is now external, so files are pulled from <folderPath>/.backup.
                File fromFolder = new File(getFolderPath(),
                        DEFAULT_BACKUP_FOLDER);
                if (fromFolder.isDirectory()) {
                    File[] files = fromFolder.listFiles();
                    int scnt = 0;
                    for (int i = 0; i < files.length; i++) {
                        try {
                            File backuped = new File(backupFolder, files[i]
                                    .getName());
                            SkyUtils.renameFile(files[i], backuped, true);
                            scnt++;
                        } catch (IOException e) {
                            AppBase.warn("rename file error.", e);
                        }
                    }
                    // 移動元フォルダを削除
                    delete(fromFolder, true);

                    AppBase.info("moved backup files(" + scnt + "/"
                            + files.length + ") from folder "
                            + "[" + fromFolder.getAbsolutePath() + "] to new folder "
                            + "[" + backupFolder.getAbsolutePath() + "].");
                }
            }
        }

        this.fileLoad = file;
        // startMonitor compares the file's current modification time with this value to decide
        // whether to reload.
        this.lastModified = fileLoad.lastModified();
    }

    /**
     * 更新日付をチェックし、必要であれば監視情報を更新。<br>
     * 更新後、ファイルの監視を開始。
     * 
     */
    public void startMonitor() {
        // Requires fileLoad to be set by loadFolderInfo or setFileLoad.
        long currentLastModified = fileLoad.lastModified();
        if (currentLastModified != lastModified) {
            // Double-checked: a cheap comparison first, then a recheck under LOCK, so concurrent
            // callers reload only once per change.
            synchronized (LOCK) {
                // 再チェック
                long currentLastModified1 = fileLoad.lastModified();
                if (currentLastModified1 != lastModified) {
                    // 情報をロードし直す
                    try {
                        // A failed reload is only logged; lastModified stays unchanged, so the
                        // next call tries again, and monitoring still starts with the info in
                        // memory.
                        loadFolderInfo(fileLoad);
                    } catch (IOException ex) {
                        AppBase.warn("Unable to reload " + fileLoad.getAbsolutePath(), ex);
                    }
                }
            }
        }
        // Monitoring is started on every call, whether or not a reload happened.
        FolderZoneMng.startMonitor(this);
    }

    /**
     * 変数初期化。
     * 
     */
    public void init() {
        // Fixes backupFolderPath, which cleanup reads from the field directly, and creates the
        // folder if it is missing.
        backupFolderPath = getBackupFolderPath();
        File backupFolder = new File(backupFolderPath);
        if (!backupFolder.exists() || !backupFolder.isDirectory()) {
            backupFolder.mkdir();
        }
    }

    /**
     * フォルダ監視を停止（解除）。<br>
     * 
     */
    public void deleteFolder() {

        // The folder XML is removed either way; the registry file and backup folder are removed
        // only if FolderZoneMng reports that monitoring has stopped.
        boolean isStopped = FolderZoneMng.isStopMonitoring(this);

        File xmlFile = new File(AppBase.getProperty("sky.folder.info"), getFolderId() + ".xml");
        if (xmlFile.exists()) {
            xmlFile.delete();
        }

        AppBase.info("deleteFolder 1:" + getBackupFolderPath());

        if (isStopped) {
            deleteFolderFile();
        }
    }

    /**
     * 全ファイル削除。<br>
     * フォルダ内とバックアップフォルダ内のファイルを削除し、ファイルリストを空にする。<br>
     * 
     */
    public void cleanup() {
        // Deletes the files in the monitored folder and its subfolders but keeps the directories,
        // then does the same for the backup folder. The registry is then emptied, so
        // saveFolderFile deletes the FI_ file.
        File folder = new File(folderType.getFolderPath());
        delete(folder, false);
        File backupFolder = new File(backupFolderPath);
        delete(backupFolder, false);
        if (fileListType != null) {
            fileListType.setFile(new FileType[0]);
        }
        saveFolderFile();
    }

    /**
     * 全ファイルの削除。<br>
     * 引数を true にすると空のフォルダも削除する。
     * 
     * @param folder File 処理対象となる親フォルダ
     * @param isDeleteFolder boolean true: フォルダも削除する。
     */
    private void delete(File folder, boolean isDeleteFolder) {
        File[] files = folder.listFiles();
        int count = files.length;

        // An empty folder is removed at once when isDeleteFolder is set. Otherwise files are
        // deleted and subfolders handled recursively with the same flag, so with false the
        // directory tree stays and only files go.
        if (count == 0 && isDeleteFolder) {
            folder.delete();
        } else {
            for (int i = 0; i < count; i++) {
                if (files[i].isDirectory()) {
                    delete(files[i], isDeleteFolder);
                } else {
                    files[i].delete();
                }
            }
            // File.delete on a directory succeeds only once everything inside it has been removed.
            if (isDeleteFolder) {
                folder.delete();
            }
        }
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    /**
     * バックアップフラグがオンかどうか。
     * 
     * @param ft FileType
     * @return boolean
     */
    private boolean isBackup(FileType ft) {
        // A null record counts as not a backup.
        if (ft == null) {
            return false;
        }
        return ft.getBackupFlag();
    }

    /**
     * 属性比較<br>
     * 比較元,比較先のnull要素を不一致の対象外とする。
     * 
     * @param req ContextType 比較元
     * @param ft FileType 比較先
     * @param fd FolderType 比較先
     * @return boolean 一致した場合TRUE
     */
    private boolean isEquals(ContextType req, FileType ft, FolderType fd) {
        ContextType fileTmp = ft.getFileInfo();
        ContextType folderTmp = fd.getFolderInfo();
        // The file-level and folder-level contexts are merged, and the request is compared against
        // the result; the final false is passed unchanged to SkyUtils.equalsContext.
        ContextType comInfo = SkyUtils.mergeContext(fileTmp, folderTmp);
        return SkyUtils.equalsContext(req, comInfo, false);
    }

    /**
     * テンポラリファイル作成。<br>
     * 
     * @param dir File
     * @return File
     * @throws IOException
     */
    private File getTempFile(File dir) throws IOException {
        // File.createTempFile creates an empty file named sky<random>.bk in dir, reserving the
        // name before the move.
        return File.createTempFile("sky", ".bk", dir);
    }

    /**
     * ファイル管理情報を保存[FI_UUID.xml]。<br>
     * 
     */
    public void saveFolderFile() {

        // The registry counts as empty when it is absent, has no array, or holds only null
        // entries.
        boolean isEmpty = fileListType == null;
        if (!isEmpty) {
            FileType[] fileType = fileListType.getFile();
            isEmpty = fileType == null || fileType.length == 0;
            if (!isEmpty) {
                isEmpty = true;
                for (int i = 0; i < fileType.length; i++) {
                    if (fileType[i] != null) {
                        isEmpty = false;
                        break;
                    }
                }
            }
        }

        try {

            File fi = new File(AppBase.getProperty("sky.folder.file"),
                    "FI_" + folderId + ".xml");
            // An empty registry is not written. An existing FI_ file is deleted and fileListType
            // reset to null, which the operations treat as no files; when no file exists, the
            // in-memory list is left as it is.
            if (isEmpty) {
                if (fi.exists()) {
                    if (!fi.delete()) {
                        AppBase.warn("Delete FI_" + folderId + ".xml failed.");
                    }
                    fileListType = null;
                }
            } else {
                // The whole list is written to <sky.folder.file>/FI_<folderId>.xml. I/O errors are
                // only logged, so callers still return normally.
                SkyUtils.toXML("", fileListType, fi);
            }
        } catch (IOException ex) {
            AppBase.warn("Write FI_" + folderId + ".xml failed.", ex);
        }
    }

    /**
     * ファイル管理情報ファイルを削除
     * 
     */
    public void deleteFolderFile() {
        File fi = new File(AppBase.getProperty("sky.folder.file"),
                "FI_" + getFolderId() + ".xml");
        // Removes the registry file, then the whole backup folder including the folder itself.
        if (fi.exists()) {
            fi.delete();
        }

        AppBase.info("deleteFolderFile 1:" + getBackupFolderPath());

        File backupFolder = new File(getBackupFolderPath());
        if (backupFolder.exists()) {
            delete(backupFolder, true);
        }
    }

    /**
     * Returns the raw registry, which may be null, unlike the filtered getFileList(String,
     * ContextType).
     */
    public FileListType getFileList() {
        return fileListType;
    }

    public void setFileList(FileListType fileListType) {
        this.fileListType = fileListType;
    }

    public FolderExplorer getExplorer() {
        return explorer;
    }

    public void setExplorer(FolderExplorer explorer) {
        this.explorer = explorer;
    }

    public boolean isDeleted() {
        return deleteFlag;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setFileLoad(File fileLoad) {
        this.fileLoad = fileLoad;
    }

    public File getFileLoad() {
        return fileLoad;
    }

    /**
     * 連続監視エラー回数のカウントアップ処理。
     * 
     */
    public void countUpMonitorErrorCount() {
        this.monitorErrorCount++;
    }

    /**
     * 連続監視エラー回数をリセット。
     * 
     */
    public void resetMonitorErrorCount() {
        this.monitorErrorCount = 0;
    }

    /**
     * @return 連続監視エラー回数
     */
    public int getMonitorErrorCount() {
        return this.monitorErrorCount;
    }
}
