/*
 * Command-line arguments for the S-end resend request: the resend options plus -kymdhm, with
 * -resend mandatory. A date given with -kymdhm that checkDateTime rejects is reported as an
 * IllegalArgumentException.
 */
package vic.jft.user.api;

import vic.jft.resource.FrRes;
import vic.jplan.swing.DateValueException;
import vic.jplan.util.command.Option;

/**
 * コマンドライン引数を分析し、提供することを行う。
 * このコマンドで、基本的オペレーションの他に、FuaSHResendBaseArgs クラスのオ
 * ペレーションを要求する。また特別なＳエンド受信完了日時に関する指定して、
 * オペレーションがある。
 */
public class FuaSHRetrySIndicationArgs extends FuaSHResendBaseArgs {
    protected Option strymdhm;

    public FuaSHRetrySIndicationArgs(String cmdname, String[] args) {
        super(cmdname, args);
    }

    @Override
    public void initialize() {
        // -kymdhm is added before super.initialize, while resend only exists after that call,
        // which is why setRequisite follows it.
        strymdhm = new Option("-kymdhm");
        strymdhm.setExp(FrRes.getValue("user.LocalStrings","EXP_STRYMDHM"));

        add(strymdhm);

        super.initialize();
        // Unlike the base class, this command requires -resend.
        resend.setRequisite();
    }

    @Override
    public void analyze() {
        super.analyze();

        if (hasStrYmdhm()) {
            try {
                // DateValueException becomes IllegalArgumentException so that main prints the
                // usage and exits with -1.
                checkDateTime(strymdhm.getValue());
            } catch (DateValueException e) {
                throw new IllegalArgumentException("The date time is inaccurate."
                    + strymdhm.getKey());
            }
        }
    }

    /**
     * コマンドラインのオペレーション文字-kymdhm が設定
     * されるかどうかを調べ、結果を戻す。
     * 設定される場合true を、そうでない場合false を戻す。
     */
    public boolean hasStrYmdhm() {
        if (strymdhm.isSet()) {return true;}
        return false;
    }

    public String getStrYmdhm() {
        if (strymdhm.isSet()) {
            return strymdhm.getValue();
        } else {
            return null;
        }
    }
}  // class FuaSHRetrySIndicationArgs
