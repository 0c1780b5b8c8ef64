/*
 * Parses a terminal status change: an optional TermId operand, the -START and -STOP switches, and
 * -all. requireXOr pairs TermId with -all and -START with -STOP.
 */
package vic.jft.user.api;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.KeyOption;
import vic.jplan.util.command.Operand;

public class FuaTermStsChgArguments extends FUserArguments {

    private Operand termId = null;
    private KeyOption start = null;
    private KeyOption stop = null;
    private KeyOption allStsChg = null;

    public FuaTermStsChgArguments(String cmdname, String[] args) {
        super(cmdname, args);
    }

    public void initialize() {

        termId = new Operand("TermId",false);
        termId.setExp(FrRes.getValue("user.LocalStrings","EXP_TERMID"));

        start = new KeyOption("-START");
        start.setExp(FrRes.getValue("user.LocalStrings","EXP_START_TERM"));

        stop = new KeyOption("-STOP");
        stop.setExp(FrRes.getValue("user.LocalStrings","EXP_STOP_TERM"));

        allStsChg = new KeyOption("-all");
        allStsChg.setExp(FrRes.getValue("user.LocalStrings","EXP_ALLSTSCHG_TERM"));

        termId.requireXOr(allStsChg);
        start.requireXOr(stop);

        add(termId);
        add(start);
        add(stop);
        add(allStsChg);
        super.initialize();

    }

    public String getTermId() {
        return termId.getValue();
    }

    /**
     * True only when -START is given; -STOP, or neither switch, gives false, which the command
     * encodes as "0".
     */
    public boolean isStart() {
        if(start.isSet()) {
            return true;
        }
        return false;
    }

    public boolean isAllStsChg() {
        if(allStsChg.isSet()) {
            return true;
        }
        return false;
    }
}
