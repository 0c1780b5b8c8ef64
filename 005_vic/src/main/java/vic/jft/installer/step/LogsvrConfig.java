/*
 * Turns the logsvr option of an installation on or off. Turning it on first unpacks
 * logsvr_archive.zip into the install directory when getArchiveFile finds one. If the logsvr
 * directory then exists, it calls changePermission on the directory's bin, installs filled-in
 * S02logsvr and E02logsvr scripts into the NA na_batch directory, sets SENDEnabled to true in
 * logsvr.def, and on Windows copies NTEventLogAppender.dll into JPLAN/bin. Turning it off removes
 * the logsvr directory, the two scripts and that DLL. Problems are reported through log, which
 * ends or skips that part of the work instead of throwing.
 */
package vic.jft.installer.step;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import vic.jft.installer.InstallProperties;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.file.BufferedTextFile;
import vic.jplan.util.ZipMelt;

/**
 * MS LogsvrのOption環境の設定を行う。<br>
 */

public class LogsvrConfig extends AbstractOptionConfig {

    /**
     * コンストラクタ
     *
     * @param i AOMInstallerの実行パラメータ情報。
     * @param j ${vic.aom.dir.aom}/config/jftproperties ファイルに対応。
     */
    public LogsvrConfig(InstallProperties i, JftPropertiesFile j) {
        super("logsvr", i, j);
    }

    /**
     * Option機構を使用有効／無効にする。<br>
     *
     * @param b 使用有効にする場合は true、無効にする場合は false。
     */
    public void exec(boolean b) {

        // The archive is unpacked into the install directory, and logsvr is expected directly
        // under it afterwards.
        File instDir = new File(jpf.get("vic.aom.dir.inst").toString());
        File logsvrDir = new File(instDir, "logsvr");

        if (b) {
            System.out.println("  Setting Logsvr...");

            //アーカイブが存在する場合は解凍
            File archive = getArchiveFile("logsvr_archive.zip");
            // A failed unpack ends the whole enable path, before any scripts or definition files
            // are touched.
            if (archive != null) {
                ZipMelt zip = new ZipMelt(instDir);
                try {
                    zip.melt(archive);
                } catch (Exception ex) {
                    log("Melt failed.", ex);
                    return;
                }
            }

            // The directory must exist whether or not an archive was found. The message separates
            // a missing archive, where a manual install is expected, from an archive that did not
            // produce the directory.
            if (!logsvrDir.exists()) {
                if (archive == null) {
                    log("Logsvr archive file does not found. Please install manually.");
                } else {
                    log("logsvr directory does not found.");
                }
                return;
            }

            //パーミッションの変更
            changePermission(new File(logsvrDir, "bin"));

            //na.batchの作成/修正
            configureNaBatch(logsvrDir);

            //logsvr.defの作成
            configureLogSvrDef();

            //Windows用環境
            configureEnv(logsvrDir, instDir, true);

        } else {
            //logsvrディレクトリの削除
            if (logsvrDir.exists()) {
                remove(logsvrDir);
            }

            //na.batchのシェルスクリプトの削除
            File nbd = new File(jpf.get("vic.aom.dir.na").toString(), "na_batch");

            // On Windows the names get ".bat", giving for example S02logsvr.bat. These are the
            // same names that configureNaBatch installs.
            String sBatchName = "S02logsvr";
            String eBatchName = "E02logsvr";
            if (ipro.isWindows()) {
                sBatchName = sBatchName + ".bat";
                eBatchName = eBatchName + ".bat";
            }

            File sBatch = new File(nbd, sBatchName);
            File eBatch = new File(nbd, eBatchName);
            if (sBatch.exists()) {
                remove(sBatch);
            }
            if (eBatch.exists()) {
                remove(eBatch);
            }

            //Windows用環境
            configureEnv(logsvrDir, instDir, false);
        }
    }

    /**
     * na_batchディレクトリのシェルスクリプトを作成／修正する
     * 各シェルスクリプトに、環境情報／モジュール情報を設定する。
     *
     *　@param logsvrDir logsvrディレクトリのFile。
     */
    private void configureNaBatch(File logsvrDir) {

        // The templates are read from logsvr/jft/na_batch and saved into the NA na_batch
        // directory. The installed copies get the substituted values, while the templates stay
        // unchanged under logsvr.
        File jftDir = new File(logsvrDir, "jft");
        File naBatchDir = new File(jftDir, "na_batch");
        BufferedTextFile sBatch = null;
        BufferedTextFile eBatch = null;
        try {
            String sBatchName = "S02logsvr";
            String eBatchName = "E02logsvr";
            if (ipro.isWindows()) {
                sBatchName = sBatchName + ".bat";
                eBatchName = eBatchName + ".bat";
            }

            sBatch = new BufferedTextFile(naBatchDir, sBatchName);
            eBatch = new BufferedTextFile(naBatchDir, eBatchName);

            sBatch.setBrackets("%");
            eBatch.setBrackets("%");

            // The canonical path resolves relative parts, so the scripts receive an absolute
            // logsvr location.
            String logsvrHome = logsvrDir.getCanonicalPath();
            sBatch.replace("logsvr.home", logsvrHome);
            eBatch.replace("logsvr.home", logsvrHome);

            String javaHome = System.getProperty("java.home");
            // A last path element named exactly "jre" is cut off together with its separator. For
            // example, /opt/jdk/jre becomes /opt/jdk, while /opt/jre8 stays as it is.
            int to = javaHome.lastIndexOf(File.separator + "jre");
            if (to != -1 && javaHome.endsWith(File.separator + "jre")) {
                javaHome = javaHome.substring(0, to);
            }
            sBatch.replace("java.home", javaHome);
            eBatch.replace("java.home", javaHome);

            File nbd = new File(jpf.get("vic.aom.dir.na").toString(), "na_batch");
            String path = nbd.getCanonicalPath();
            sBatch.save(path);
            eBatch.save(path);

        } catch (Exception ex) {
            log("Create na_batch failed.", ex);
        } finally {
            // Both files are finalized even when saving failed. Exceptions thrown here are dropped
            // so they do not replace the failure already logged.
            if (sBatch != null) {
                try {
                    sBatch.finalize();
                } catch (Exception ex) {
                }
            }
            if (eBatch != null) {
                try {
                    eBatch.finalize();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * logsvr.defのSENDEnabledをtrueに書き換える。<br>
     */
    private void configureLogSvrDef() {
        // The file is looked up in the domain_aom directory taken from jpf. A missing logsvr.def
        // is only logged and leaves the step going on.
        File domainDir = new File(jpf.get("dir", "domain_aom"));
        File f = new File(domainDir, "logsvr.def");
        if (!f.exists()) {
            log("logsvr.def does not found.");
            return;
        }

        // The new content goes to a work file first, so the original is replaced only after a
        // complete rewrite.
        File wk = new File(domainDir, "logsvr.def.wk");
        boolean isOK = true;
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(f);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            fos = new FileOutputStream(wk);

            String line = null;
            String LS = System.getProperty("line.separator");

            // Any line containing SENDEnabled keeps only the text before it, followed by
            // "SENDEnabled = true". For example, "  SENDEnabled = false # x" becomes "
            // SENDEnabled = true". Every line is ended with the platform line separator.
            while ((line = br.readLine()) != null) {
                int rPos = line.indexOf("SENDEnabled");
                if (rPos > -1) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(line.substring(0, rPos));
                    sb.append("SENDEnabled = true");

                    line = new String(sb);
                }
                // getBytes uses the platform default charset, the same one the InputStreamReader
                // above decodes with, so other lines are written back in the encoding they were
                // read in.
                fos.write((line + LS).getBytes());
            }
            fos.flush();
        } catch (Exception ex) {
            log("Create new logsvr.def failed.", ex);
            isOK = false;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ex) {
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception ex) {
                }
            }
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

        // On success, the old file is deleted before the work file is renamed onto its name. If
        // the delete fails, the work file stays beside the original. If writing failed, the work
        // file is removed and the original is left as it was.
        if (isOK) {
            if (!f.delete()) {
                log("Delete old logsvr.def failed.");
            } else {
                if (!wk.renameTo(f)) {
                    log("Switch logsvr.def failed.");
                }
            }
        } else {
            wk.delete();
        }
    }

    /**
     * NTEventLogAppender.dllを設定する
     *
     * @param logsvrDir logsvrディレクトリのFile。
     * @param instDir インストールディレクトリのFile。
     * @param type trueの場合はモジュールの追加、falseの場合はモジュールの削除。
     */
    private void configureEnv(File logsvrDir, File instDir, boolean type) {
        //Windows専用
        if (!ipro.isWindows())return;

        // The DLL's target is JPLAN/bin under the install directory, on Windows only.
        File jplanDir = new File(instDir, "JPLAN");
        File binDir = new File(jplanDir, "bin");
        File toDll = new File(binDir, "NTEventLogAppender.dll");
        if (type) {
            // An existing DLL is neither replaced nor checked against the logsvr copy.
            if (toDll.exists())return;

            if (!binDir.exists()) {
                log("JPLAN/bin directory does not found.");
                return;
            }
            if (!binDir.isDirectory()) {
                log("JPLAN/bin is not a directory.");
                return;
            }

            File logsvrBinDir = new File(logsvrDir, "bin");
            File dll = new File(logsvrBinDir, "NTEventLogAppender.dll");
            if (dll.exists()) {
                copy(dll, binDir, true);
            } else {
                log("NTEventLogAppender.dll does not found.");
            }

        } else {
            // Turning the option off deletes the DLL whether or not this class copied it there.
            if (toDll.exists()) {
                if (!toDll.delete()) {
                    log("NTEventLogAppender.dll delete failed.");
                }
            }
        }
    }
}
