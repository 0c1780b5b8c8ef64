/*
 * Reads the zero-file and no-file results left by the earlier get step and, from them, sets an
 * error code or the property that selects the post-send path. It requires the "file" resource and
 * fails when that resource is missing.
 */
package vic.jft.sky.ant.task;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

import vic.jft.util.FuResource;

/**
 * ファイル取得結果から送信後の処理モードを判定します。
 */
public class FsatFtpFilePstExecCheckTask extends Task {

    /**
     * ファイル取得結果を確認し、エラーコードまたは処理モードのプロパティを設定します。<br>
     * 
     * @throws BuildException fileリソースが取得できない場合、例外をスローします。
     */
    public void execute() {
            Project p = this.getProject();
            
            // ゼロ件ファイル取得結果
            String zeroMode = p.getProperty("file.zero.mode");
            String resultZero = p.getProperty("get.result.zero.file");
            
            // ファイルなし取得結果
            String noMode = p.getProperty("file.no.mode");
            String resultNo = p.getProperty("get.result.no.file");

            // リソース取得
            FuResource fileResource = FsatResourceManager.getResource("file");
            if (fileResource == null) {
                // リソースファイルが存在しない
                String termid = p.getProperty("termid");
                String unyoid = p.getProperty("unyoid");
                String regymd = p.getProperty("regymd");
                String loadno = p.getProperty("loadno");

                // The management key joins termid, unyoid, regymd and loadno with "/". Any
                // property that is unset appears as the text "null".
                String mngKey = termid + "/" + unyoid + "/" + regymd + "/" + loadno;
                
                String[] str = { mngKey, getTaskName(), "file" };
                AppBase.log("JFTFT005W", str);
                throw new BuildException("file resource not found.");
            }
            
            // When both zero-file properties are present, no property is set. Otherwise a no-file
            // result without a no-file mode sets error code "05", a no-file result with a mode
            // sets nothing, and no no-file result selects the complete or post-send path.
            if (zeroMode == null || resultZero == null) {
                if (resultNo != null) {
                    if (noMode == null) {
                        // setUserProperty is used here, so later setProperty calls cannot
                        // overwrite the error code.
                        p.setUserProperty("jft.err.code", "05");
                    }
                } else {
                    // When pst.mode equals the resource value under PST_FILE_SEND, completion mode
                    // is chosen. Any other pst.mode, including an unset one, selects the normal
                    // post-send path.
                    if (fileResource.getValue("PST_FILE_SEND").equals(p.getProperty("pst.mode"))) {
                        p.setProperty("mode.complete", "true");
                    } else {
                        p.setProperty("mode.pst", "true");
                    }
                }
            }
    }

}
