/*
 * Command-line arguments for the H-end resend request. They add -kymdhm and -msgid to the resend
 * options and make -resend mandatory. analyze checks the date, then the length and characters of
 * the message id, and turns any problem into an IllegalArgumentException so that main prints the
 * usage and exits with -1.
 */
package vic.jft.user.api;

import vic.jft.resource.FrRes;
import vic.jplan.swing.DateValueException;
import vic.jplan.util.StringObject;
import vic.jplan.util.command.Option;

/**
 * コマンドライン引数を分析し、提供することを行う。
 * このコマンドで、基本的オペレーションの他に、FuaSHResendBaseArgs クラスのオ
 * ペレーションを要求して、また特別でＨエンド受信完了日時とメッセージIDに関する
 * オペレーションがある。
 */
public class FuaSHRetryHIndicationArgs extends FuaSHResendBaseArgs {
    protected Option strymdhm;
    protected Option msgid = null;

    public FuaSHRetryHIndicationArgs(String cmdname, String[] args) {
        super(cmdname, args);
    }

    @Override
    public void initialize() {
        // This command's own options are added before super.initialize. resend, fileId, termId,
        // ymd and loadNo exist only after that call, so the constraints below must come after it.
        strymdhm = new Option("-kymdhm");
        strymdhm.setExp(FrRes.getValue("user.LocalStrings","EXP_STRYMDHM"));

        msgid = new Option("-msgid");
        msgid.setExp(FrRes.getValue("tool.LocalStrings", "EXP_MSGID"));

        add(strymdhm);
        add(msgid);

        super.initialize();

        // Makes -resend mandatory here, while the base class leaves it optional.
        resend.setRequisite();

        // allowIfSet links -msgid to each of these four base options.
        msgid.allowIfSet(fileId);
        msgid.allowIfSet(termId);
        msgid.allowIfSet(ymd);
        msgid.allowIfSet(loadNo);
    }

    @Override
    public void analyze() {
        super.analyze();

        if (hasStrYmdhm()) {
            try {
                // A rejected date is rethrown as IllegalArgumentException, with the option key
                // appended directly after the message with no space.
                checkDateTime(strymdhm.getValue());
            } catch (DateValueException e) {
                throw new IllegalArgumentException("The date time is inaccurate."
                    + strymdhm.getKey());
            }
        }

        // メッセージIDの長さ、および文字チェック
        if (hasMsgId()) {
            // The length is counted in bytes of the platform default encoding, so 998 single-byte
            // characters pass and 999 fail; multibyte characters count for more.
            if (msgid.getValue().getBytes().length > 998) {
                throw new IllegalArgumentException(
                    "MessageId format is invalid.");
            }

            StringObject so = new StringObject(msgid.getValue());
            // The characters are checked in StringObject's ENGLISH_NUMBER mode, with the listed
            // symbols added as allowed elements; the length check runs first.
            so.setCheckMode(StringObject.ENGLISH_NUMBER);
            so.addCheckElement("!#$%&'*+-/=?^_`{|}~.@");

            if (!so.isValid()) {
                throw new IllegalArgumentException(
                    "MessageId format is invalid.");
            }
        }
    }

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

    public boolean hasMsgId() {
        if (msgid.isSet()) {return true;}
        return false;
    }

    public String getMsgId() {
        return msgid.getValue();
    }
}  // class FuaSHRetryHIndicationArgs
