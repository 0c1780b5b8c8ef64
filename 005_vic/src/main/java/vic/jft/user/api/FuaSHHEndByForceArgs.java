/*
 * Arguments for the forced-end command: only the base options, with the file status fixed to 070.
 */
package vic.jft.user.api;

/**
 * ＳＨファイル制御（Ｈエンドに対する強制エンド連絡書）送信コマンドの
 * コマンドライン引数クラス。
 * モードは、０７０を設定する。
 */
public class FuaSHHEndByForceArgs extends FuaSHCommandBaseArgs {

    public FuaSHHEndByForceArgs(String cmdname, String[] args) {
        super(cmdname, args);
    }  // FuaSHHEndByForceArgs()

    /**
     * すべての引数を定義する。及びサポートを提供する。
     */
    @Override
    public void initialize() {
        super.initialize();
    }  // initialize()

    /**
     * コマンドラインの引数を分析する。
     */
    @Override
    public void analyze() {
        super.analyze();
        // Set after the base analysis, so it replaces whatever status the base parsing stored.
        fileSts.setValue("070");
    }  // analyze()
}  // class FuaSHHEndByForceArgs
