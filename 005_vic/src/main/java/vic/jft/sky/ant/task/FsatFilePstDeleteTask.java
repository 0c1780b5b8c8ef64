/*
 * Reuses FsatFileDeleteTask and overrides only its two delete-failure error codes with the
 * post-processing codes JFTFT538W and JFTFT533W.
 */
package vic.jft.sky.ant.task;

/**
 *　ＪＦＴ　ＳＫＹ版　後処理用ファイル削除タスククラス<br>
 *　<br>
 *　削除失敗時のエラーコードを<br>
 *　後処理用のコードにする。<br>
 */
public class FsatFilePstDeleteTask
       extends FsatFileDeleteTask {

    @Override
    protected String getFileDeleteFailedAndRetryErrCd() {
        return "JFTFT538W";
    }

    @Override
    protected String getFileDeleteFailedErrCd() {
        return "JFTFT533W";
    }
}
