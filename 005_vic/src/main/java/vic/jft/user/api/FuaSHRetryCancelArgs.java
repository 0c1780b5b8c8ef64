/*
 * Argument class for the retry-cancel command; both overrides only delegate, so the command
 * accepts just the options the base defines.
 */
package vic.jft.user.api;

/**
 * コマンドライン引数の分析と提供することを行う。
 * このコマンドには基本的なオプションだけがある。
 */
public class FuaSHRetryCancelArgs extends FuaSHCommandBaseArgs {

    public FuaSHRetryCancelArgs(String cmdname, String[] args) {
        super(cmdname, args);
    }  // FuaSHRetryCancelArgs()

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
    }  // analyze()
}  // class FuaSHRetryCancelArgs
