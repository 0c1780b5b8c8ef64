/*
 * Adds a -recovery switch to the resend options. When the switch is given, the file status is set
 * to 070 after the base analysis.
 */
package vic.jft.user.api;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.KeyOption;

/**
 * ＳＨ装置のファイル制御コマンドのコマンドライン引数クラス。
 * このコマンドでは、他のコマンドと同じようなコマンドライン解析の他に、
 * -recovery オプションが指定できる。また、受信ファイルの保留は再送と
 * 共通のデータが存在するため、再送オペランドクラスFuaSHResendBaseArgs を利用する。
 */
public class FuaSHHoldFileArgs extends FuaSHResendBaseArgs {
    protected KeyOption command;

    public FuaSHHoldFileArgs(String cmdname, String[] args) {
        super(cmdname, args);
    }  // FuaSHHoldFileArgs()

    @Override
    public void initialize() {
        // -recovery is registered before super.initialize creates cycNo and resend, so the lines
        // that reword and link those two options must follow that call or they would reach null
        // fields.
        command = new KeyOption("-recovery");
        command.setExp(FrRes.getValue("user.LocalStrings","EXP_RECOVER"));
        add(command);

        super.initialize();

        cycNo.setExp(FrRes.getValue("user.LocalStrings","EXP_RECOVER_CYCNO"));
        resend.setExp(FrRes.getValue("user.LocalStrings","EXP_RECOVER_RESEND"));
        // Links -resend to -recovery through requireIfSet.
        resend.requireIfSet(command);
    }

    @Override
    public void analyze() {
        super.analyze();

        // Without -recovery, the status is whatever the base analysis set.
        if (isRecovery()) {
            fileSts.setValue("070");
        }
    }

    /**
     * コマンドラインのオペレーション文字-recovery が
     * 設定されるかどうかを調べ、結果を戻す。
     * @return 設定される場合true を、そうでない場合false を戻す。
     */
    public boolean isRecovery() {
        if (command.isSet()) {return true;}
        return false;
    }
}  // class FuaSHHoldFileArgs
