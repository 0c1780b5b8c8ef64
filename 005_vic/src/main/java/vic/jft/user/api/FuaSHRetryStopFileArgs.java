/*
 * Defines and checks the options for a retry or stop request: a resend switch limited to yes or
 * no, a date-time option, and a message id option. initialize creates and registers the three
 * options, calls the base initialize, and then adds rules; msgid's rules refer to the inherited
 * fileId, termId, ymd and loadNo options. analyze runs the base checks first, then validates the
 * date-time and the message id, and reports every failure as an IllegalArgumentException.
 * getRsndKbn turns the resend switch into a one-letter code.
 */
package vic.jft.user.api;

import vic.jft.resource.FrRes;
import vic.jplan.swing.DateValueException;
import vic.jplan.util.StringObject;
import vic.jplan.util.command.Option;

public class FuaSHRetryStopFileArgs extends FuaSHCommandBaseArgs {

    protected Option resend = null;
    protected Option strymdhm;
    protected Option msgid = null;

    public FuaSHRetryStopFileArgs(String cmdname,String[] args) {
        super(cmdname,args);
    }

    public void initialize() {

        resend = new Option("-resend");
        resend.setExp(FrRes.getValue("user.LocalStrings","EXP_RESEND"));

        strymdhm = new Option("-kymdhm");
        strymdhm.setExp(FrRes.getValue("user.LocalStrings","EXP_STRYMDHM"));

        msgid = new Option("-msgid");
        msgid.setExp(FrRes.getValue("tool.LocalStrings", "EXP_MSGID"));

        add(strymdhm);
        add(msgid);
        add(resend);

        // The rules below are added after the base initialize, because msgid's rules refer to
        // options inherited from the base class.
        super.initialize();

        resend.allowValues("yes,no");

        msgid.allowIfSet(fileId);
        msgid.allowIfSet(termId);
        msgid.allowIfSet(ymd);
        msgid.allowIfSet(loadNo);

        return;

    }

    public void analyze() {

        super.analyze();

        if(hasStrYmdhm()) {
            try{
                // A DateValueException is rethrown as an IllegalArgumentException so that callers
                // can handle every argument error with a single catch.
                checkDateTime(strymdhm.getValue());
            } catch(DateValueException e) {
                throw new IllegalArgumentException("The date time is inaccurate."+strymdhm.getKey());
            }
        }

        if(hasMsgId()) {
            // The length is counted in bytes in the platform default charset, so multibyte
            // characters count more than once; 998 ASCII characters pass and 999 fail.
            if(msgid.getValue().getBytes().length>998) {
                throw new IllegalArgumentException("MessageId format is invalid.");
            }
            StringObject so = new StringObject(msgid.getValue());
            // Besides what ENGLISH_NUMBER permits, only the punctuation listed below is accepted.
            so.setCheckMode(StringObject.ENGLISH_NUMBER);
            so.addCheckElement("!#$%&'*+-/=?^_`{|}~.@");
            if(!so.isValid()) {
                throw new IllegalArgumentException("MessageId format is invalid.");
            }

        }

        return;

    }

    public boolean hasStrYmdhm() {
        if(strymdhm.isSet()) {
            return true;
        }
        return false;
    }

    public String getStrYmdhm() {
        if(strymdhm.isSet()) {
            return strymdhm.getValue();
        }
        return null;
    }

    public boolean hasMsgId() {
        if(msgid.isSet()) {
            return true;
        }
        return false;
    }

    /**
     * Unlike getStrYmdhm, this does not check isSet first.
     */
    public String getMsgId() {
        return msgid.getValue();
    }

    public boolean hasRsndKbn() {
        if(resend.isSet()) {
            return true;
        }
        return false;
    }

    /**
     * "yes" gives "R" and any other value, which allowValues limits to "no", gives "0"; when the
     * option is not given the result is also "R".
     */
    public String getRsndKbn() {

        if(resend.isSet()) {
            if(resend.getValue().equals("yes")) {
                return "R";
            } else {
                return "0";
            }
        }
        return "R";

    }

}
