/*
 * Derives communication start and end times from an underscore-separated file name and publishes
 * them as Ant user properties. The part after the last underscore is the end time; when it has 14
 * characters, the 14 characters just before that underscore become the start time if they pass the
 * digit check, otherwise the end time. In every other case, and on any exception, both times fall
 * back to the file's last-modified time, and the error flag is set to "true". Three zeros are then
 * appended to both times. The text before the second underscore is split into the FILE ID and host
 * properties.
 */
package vic.jft.sky.ant.task;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

import vic.jplan.util.StringObject;

/**
 * <p>タイトル: FsatGetHulCommunicationTimeTask</p>
 * <p>説明  : 飛脚通信のファイル名の中から時刻情報を取り出す<br>
 *</p>
 *
 */
public class FsatGetHulCommunicationTimeTask extends Task {

    /** ファイル保存先ディレクトリ */
    private String dir = null;
    /** ファイル名 */
    private String fileNameStr = null;
    /** 通信開始時刻のプロパティ名 */
    private String comStartTime = null;
    /** 通信終了時刻のプロパティ名 */
    private String comEndTime = null;
    /** 通信エラーのプロパティ名 */
    private String errorProperty = null;
    /** 転送FILE IDのプロパティ名 */
    private String hulftId = "hulftId";
    /** 転送対象のホスト名のプロパティ名 */
    private String hostName = "hostName";

    /** 通信開始時刻 */
    private String startTime = null;
    /** 通信終了時刻 */
    private String endTime = null;

    /** プロット用  */
    private String logMsg = null;
    /** 転送FILE IDと転送対象のホスト名 */
    private String forwardStr = null;
    /** 例外発生時のプロパティ用 */
    private String ep = null;

    /** フォーマットされたミリ秒 */
    private static final String msec = "000";

    /** 有効なプロパティの値 */
    private static final String RET_OK = "false";
    /** エラーの場合のプロパティの値 */
    private static final String RET_ERR = "true";


    /**
     * ファイルの保存ディレクトリを設定する
     * @param dir ファイルの保存ディレクトリ
     */
    public void setDir(String dir) {
        this.dir = dir;
    }

    /**
     * ファイル名を設定する
     * @param fileNameStr ファイル名
     */
    public void setFileNameStr(String fileNameStr) {
        this.fileNameStr = fileNameStr;
    }

    /**
     * 通信開始時刻のプロパティ名を設定する
     * @param comStartTime 通信開始時刻のプロパティ名
     */
    public void setComStartTime(String comStartTime) {
        this.comStartTime = comStartTime;
    }

    /**
     * 通信終了時刻のプロパティ名を設定する
     * @param comEndTime 通信終了時刻のプロパティ名
     */
    public void setComEndTime(String comEndTime) {
        this.comEndTime = comEndTime;
    }

    /**
     * エラーの有無のプロパティ名を設定する
     * @param errorProperty エラーの有無のプロパティ名
     */
    public void setErrorProperty(String errorProperty) {
        this.errorProperty = errorProperty;
    }

    /** 転送FILE IDのプロパティ名を設定する
     * @param hulftId 転送FILE IDのプロパティ名
     */
    public void setHulftId(String hulftId) {
        this.hulftId = hulftId;
    }

    /** 転送対象のホスト名のプロパティ名を設定する
     * @param hostName 転送対象のホスト名のプロパティ名
     */
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /**
     * ファイル名の中から時刻情報を取り出す。<br>
     * 取り出した時刻に「ミリ秒」の精度を付け加える。<br>
     */
    public void execute() throws BuildException {
        try {
            // The "errorProperty=" part logs the current flag value ep, not the property name.
            logMsg = "attributes: dir=" + dir + " fileNameStr=" + fileNameStr + " comStartTime=" + comStartTime + " comEndTime=" + comEndTime + " errorProperty=" + ep;
            AppBase.info(logMsg);

            int firstIdx = fileNameStr.indexOf("_");
            int secondIdx = fileNameStr.indexOf("_", firstIdx + 1);
            // For "F1_SRV_11111111111111_22222222222222", firstIdx = 2, secondIdx = 6, and
            // forwardStr = "F1_SRV". A name with fewer than two underscores makes secondIdx -1, so
            // substring throws and the catch falls back to the last-modified time.
            forwardStr = fileNameStr.substring(0, secondIdx);

            int lastIdx = fileNameStr.lastIndexOf("_");
            // In the same example lastIdx = 21 and endTime = "22222222222222". Only its length is
            // tested below, not its characters.
            endTime = fileNameStr.substring(lastIdx + 1);
            // 終了時刻の年月日がyyyymmddhhmmss(14桁)ならば、その前に14桁の開始時刻が入っているか確認する
            if (endTime.length() == 14) {
                // 14桁の開始時刻が入っていない場合
                if (lastIdx - 14 <= 0) {
                    // Taken when fewer than 15 characters precede the last underscore, so no
                    // 14-character start field can fit before it.
                    startTime = endTime;
                    logMsg = "[" + forwardStr + "] the Start time had not set.Set endTime to startTime.";
                    AppBase.info(logMsg);
                } else {
                    // 14桁の開始時刻を取得する
                    startTime = fileNameStr.substring(lastIdx - 14, lastIdx);
                    // 14桁の連続する数字でなかった場合
                    if (!StringObject.isValid(startTime, "0123456789")) {
                        startTime = endTime;
                        logMsg = "[" + forwardStr + "] the Start time had not set. Set endTime to startTime.";
                        AppBase.info(logMsg);
                    }
                }
            // yyyymmddhhmmssの構文ではなかったならば、ファイルの最終更新時刻をセットする
            } else {
                // Reached for end fields of any length other than 14. startTime and endTime then
                // come from the file on disk.
                getLastModified();
            }
        // 例外が発生したら、ファイルの最終更新時刻をセットする
        } catch(Exception e) {
            // Covers a null fileNameStr and bad indexes. forwardStr keeps whatever value it had
            // before the exception.
            getLastModified();
        }

        // ミリ秒準拠のためにミリ秒部分を付け足す
        startTime += msec;
        // Extends both times by "000", so "22222222222222" becomes "22222222222222000".
        endTime += msec;

        logMsg = "[" + forwardStr + "] add millisec '" + msec + "' to Communication start time and end time.";
        AppBase.info(logMsg);

        // プロパティに設定
        Project p = getProject();
        p.setUserProperty(this.comStartTime, startTime);
        p.setUserProperty(this.comEndTime, endTime);

        // 飛脚のFILE IDと転送対象のホスト名をセット
        String[] hulftMngKey = (forwardStr != null) ? forwardStr.split("_", 2) : new String[0];
        if(hulftMngKey.length == 2) {
          p.setUserProperty(this.hulftId, hulftMngKey[0]); // hulftId
          p.setUserProperty(this.hostName, hulftMngKey[1]); // hostName
        }

        if(ep != null) {
            // The error property is written only when the last-modified fallback ran; a successful
            // parse never writes "false".
            p.setUserProperty(this.errorProperty, ep);
        }

        logMsg = "@@@@@ [" + forwardStr + "] getHulCommunicationTime end @@@@@ comStartTime=" + startTime + " comEndTime=" + endTime + " errorProperty=" + ep;
        AppBase.info(logMsg);
    }

    /**
     * ファイルの最終更新時刻を取得し、その時刻を開始・終了時刻としてセットする<br>
     */
    private void getLastModified() {
        try {
            // The flag is set before the file is read, so it stays "true" even if reading the time
            // fails.
            ep = "true";

            // パス区切り文字を取得。
            String sp = System.getProperty("file.separator");
            // 対象ファイルのFileオブジェクトを生成。
            File f = new File(dir+sp+fileNameStr);
            // ファイルの最終更新時刻を取得。
            long l = f.lastModified();
            // Calendarを取得。
            Calendar c = Calendar.getInstance();
            // Calendarにファイルの最終更新時刻をセット。
            Date d = new Date(l);
            c.setTime(d);

            // 時刻のフォーマットを指定。
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            // 最終更新時刻をフォーマットする。
            String s = sdf.format(d);

            logMsg = "[" + forwardStr + "] get lastmodied time. file=" + fileNameStr + " time="+ s + " Set this time[" + s + "] to communication startTime and endTime.";
            AppBase.info(logMsg);

            //通信の開始・終了時刻としてセット。
            endTime = s;
            startTime = s;

        } catch(Exception ex) {
            logMsg = "[" + forwardStr + "] getLastModified failed. file=" + fileNameStr;
            AppBase.warn(logMsg);
        }

    }

}
