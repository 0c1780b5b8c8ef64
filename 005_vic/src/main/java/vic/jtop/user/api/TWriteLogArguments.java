/*
 * Adds the write-log operands to the shared -url and -user options: MsgCd, created with the flag
 * true unlike Info, and Info. initialize() registers both operands before calling
 * super.initialize(), so they are added ahead of the options. The getters read the values after
 * parsing.
 */
package vic.jtop.user.api;

import vic.jplan.util.command.Operand;
import vic.jtop.resource.FrRes;

public class TWriteLogArguments extends TUserArguments {

    private Operand msgCd = null;
    private Operand info = null;

    public TWriteLogArguments(String cmdname, String[] args) {
        super(cmdname, args);
    }

    /**
     * Registers the MsgCd and Info operands, then the common options.
     */
    public void initialize() {
        msgCd = new Operand("MsgCd", true);
        msgCd.setExp(FrRes.getValue("user", "LOG_CODE"));

        info = new Operand("Info");
        info.setExp(FrRes.getValue("user", "INFO"));

        add(msgCd);
        add(info);

        super.initialize();
    }

    public String getMsgCd() {
        return msgCd.getValue();
    }

    public boolean hasInfo() {
        // Lets TWriteLog copy the info text only when it was given.
        if (info.isSet()) {
            return true;
        }
        else {
            return false;
        }
    }

    public String getInfo() {
        return info.getValue();
    }

}
