/*
 * Finds the takeover file in a folder: the newest file whose name starts with the given hulftId.
 * The loop counts matches and keeps the name with the greatest last-modified time. Two or more
 * matches add a JFTHL313W warning. The chosen name becomes the takeOverFileName user property. The
 * error property is set to "true" only when nothing matched, or when an exception occurred before
 * any match.
 */
package vic.jft.sky.ant.task;

import java.io.File;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * <p>タイトル: FsatGetTakeOverFileNameTask</p>
 * <p>説明  : 未処理フォルダの引継ぎファイルを取得する<br>
 *</p>
 *
 */
public class FsatGetTakeOverFileNameTask extends Task {

    /** ファイルフォルダ保存先ディレクトリ */
    private String dir = null;
    /** ファイル名 */
    private String hulftId = null;
    /** 引継ファイル名のプロパティ名 */
    private String takeOverFileName = null;
    /** 引継ファイル名取得エラーのプロパティ名 */
    private String takeOverFileNameError = null;


    /** プロット用  */
    private String logMsg = null;
    /** 例外発生時のプロパティ用 */
    private String ep = null;

    /** エラーの場合のプロパティの値 */
    private static final String RET_ERR = "true";

    /**
     * ファイルフォルダの保存ディレクトリを設定する
     * @param dir ファイルフォルダの保存ディレクトリ
     */
    public void setDir(String dir) {
        this.dir = dir;
    }

    /**
     * ファイル名を設定する
     * @param hulftId ファイル名
     */
    public void setHulftId(String hulftId) {
        this.hulftId = hulftId;
    }

    /**
     * 引継ぎファイル名のプロパティ名を設定する
     * @param takeOverFileName 引継ぎファイル名のプロパティ名
     */
    public void setTakeOverFileName (String takeOverFileName) {
        this.takeOverFileName = takeOverFileName;
    }

    /**
     * 引継ぎファイル名取得エラーのプロパティ名を設定する
     * @param takeOverFileNameError 引継ぎファイル名取得エラーのプロパティ名
     */
    public void setTakeOverFileNameError(String takeOverFileNameError) {
        this.takeOverFileNameError = takeOverFileNameError;
    }


    /**
     * 未処理フォルダの引継ファイルを取得する。<br>
     */
    public void execute() throws BuildException {
        String takeoverfile = null;
        try {
            // The "takeOverFileNameError=" part logs the current flag value ep, not the property
            // name.
            logMsg = "attributes: dir=" + dir + " hulftId=" + hulftId + " takeOverFileName=" + takeOverFileName + " takeOverFileNameError=" + ep;
            AppBase.info(logMsg);

            // 未処理フォルダを開く
            File f = new File(dir);
            // 定義されたファイル名の前方一致でファルダ内を検索
            File[] flist = f.listFiles();
            // ファイルの更新時刻
            long newdate = 0;
            // ファイル数
            int j = 0;
            // ファイル名
            String filename = null;

            for (int i = 0; i < flist.length; i++) {
                // Matching is a plain prefix test: hulftId "A1" also matches "A10_x". A null
                // hulftId throws inside the loop.
                if (flist[i].getName().startsWith(hulftId)) {
                    // 見つかった引継ファイル数
                    j = j + 1;
                    filename = flist[i].getName();
                    logMsg = "[" + hulftId + "] takeOverFile found. cnt=" + j + " fileName=" + filename;
                    AppBase.info(logMsg);

                    // より遅くに作成されたファイルを定義する
                    long filedate = flist[i].lastModified();
                    // The first match is always taken, and later matches replace it only if
                    // strictly newer. For times 100, 300, 300 the second file wins, and ties go to
                    // whichever comes first in the unsorted listFiles order.
                    if (j == 1) {
                        newdate = filedate;
                        takeoverfile = filename;
                    }else if(newdate < filedate) {
                        newdate = filedate;
                        takeoverfile = filename;
                    }
                }
            }

            // 引継ぎファイルがなかったら、ep = "true";
            if(j == 0) {
                logMsg = "[" + hulftId + "] takeOverFile did not found.";
                AppBase.warn(logMsg);

                // No match leaves takeoverfile null, so only the error property is written.
                ep = RET_ERR;

            // 引継ぎファイルが複数件あったら、warn
            }else if (j >= 2) {
                logMsg = "[" + hulftId + "] some takeOverFiles are found. take the newest one. filename=" + takeoverfile;
                AppBase.info(logMsg);

                String[] params = {hulftId,takeoverfile};
                // Several matches still succeed with the newest file; JFTHL313W records the ID and
                // the chosen name.
                AppBase.log("JFTHL313W", params);
            }

        // 例外が発生した場合
        }catch(Exception e) {
            if(takeoverfile == null) {
                // If a file was already chosen before the exception, that name is still published
                // and the error flag stays unset.
                ep = RET_ERR;
            }

            logMsg = "[" + hulftId + "] getTakeOverFileName failed.";
            AppBase.warn(logMsg);
        }

        // プロパティに設定
        Project p = getProject();
        if(takeoverfile != null) {
            // With no chosen file the takeOverFileName property is not written at all.
            p.setUserProperty(this.takeOverFileName, takeoverfile);
        }

        if(ep != null) {
            p.setUserProperty(this.takeOverFileNameError, ep);
        }

        logMsg = "@@@@@ [" + hulftId + "] getTakeOverFileName end @@@@@ takeOverFileName=" + takeoverfile + " takeOverFileNameError=" + ep;
        AppBase.info(logMsg);
    }


}
