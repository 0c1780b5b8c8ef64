package vic.jft.job;

import vic.jplan.sys.Sys;

/**
 * ジョブの抽象クラス。
 *
 */
public abstract class FjAbstractJob implements FjJob {

    /** ジョブで使用するパラメータ値。 */
    private FjJobParam param = null;

    /**
     * ジョブの抽象クラス。
     */
    public FjAbstractJob() {
        super();
    }

    /**
     * 処理を実行する前に呼び出される。
     */
    @Override
    public abstract void preProcess();

    /**
     * 処理を実行する。
     * @return 処理結果
     */
    @Override
    public abstract boolean start();

    /**
     * 処理の実行後に呼び出される。
     */
    @Override
    public abstract void endProcess();

    /**
     * ユーザID不明の操作ログを出力する。
     * @param code 操作状況（開始、成功、失敗等）、メッセージID
     * @param msg メッセージ
     */
    public void writeLog(String code, String msg) {
        // A null user marks the entry as having no known user ID.
        this.writeLog(code, msg, null);
    }

    /**
     * 操作ログを出力する。
     * @param code 操作状況（開始、成功、失敗等）、メッセージID
     * @param msg メッセージ
     * @param user ユーザID
     */
    public void writeLog(String code, String msg, String user) {
        Sys.writeLog(code, msg, user);
    }

    /**
     * パラメータで管理している変数の値に変換する。
     * @param value 変換前の値
     * @return 変換後の値
     */
    public String convertValue(String value) {
        // Requires setParam first; param starts null, so this throws NullPointerException
        // otherwise.
        return param.convertValue(value);
    }

    /**
     * ジョブで使用するパラメータ値の複製を設定する。
     * @param param ジョブで使用するパラメータ値
     */
    @Override
    public void setParam(FjJobParam param) {
        // A new FjJobParam is built from the argument, so getParam returns that instance, not the
        // caller's.
        this.param = new FjJobParam(param);
    }

    /**
     * 設定されているパラメータ値を返す。
     * @return パラメータ値
     */
    @Override
    public FjJobParam getParam() {
        return this.param;
    }
}
