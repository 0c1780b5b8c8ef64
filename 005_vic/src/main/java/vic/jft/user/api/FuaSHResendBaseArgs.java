/*
 * Shared argument class that adds -cycno and -resend to the base command options. Subclasses read
 * them through getCycNo and getRsndKbn when they fill a request.
 */
package vic.jft.user.api;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.Option;

/**
 * 再送オペレーションクラス。
 * これはコマンドライン引数に、再送サイクルや情報再送の有効性を設定する
 * オペレーションが含む。主に、-cycno、-resend オペレーションをまとめる。
 * オプションの提供が必要なコマンドは、このクラスに継承する。
 */
public class FuaSHResendBaseArgs extends FuaSHCommandBaseArgs {
    protected Option cycNo;
    protected Option resend;

    public FuaSHResendBaseArgs(String cmdname, String[] args) {
        super(cmdname, args);
    }

    @Override
    public void initialize() {
    // The options are created and added before super.initialize, so subclasses that adjust them
    // must do so after calling this method.
    cycNo = new Option("-cycno");
    cycNo.setExp(FrRes.getValue("user.LocalStrings","EXP_RESEND_CYCNO"));

    resend = new Option("-resend");
    resend.setExp(FrRes.getValue("user.LocalStrings","EXP_RESEND"));
    // Only no and yes are accepted as values of -resend.
    resend.allowValues("no,yes");

    add(cycNo);
    add(resend);

    super.initialize();
    }

    @Override
    public void analyze() {
        super.analyze();
    }

    /**
     * -1 stands for no -cycno; a non-numeric value throws NumberFormatException here.
     */
    public int getCycNo() {
        if (cycNo.isSet()) {
            return Integer.parseInt(cycNo.getValue());
        } else {
            return -1;
        }
    }

    /**
     * yes maps to R; no, or no -resend at all, maps to 0.
     */
    public String getRsndKbn() {
        if (resend.isSet()) {
            if (resend.getValue().equals("yes")) {
                return "R";
            } else {
                return "0";
            }
        } else {
            return "0";
        }
    }
}
