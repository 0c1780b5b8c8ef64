/*
 * Parses the arguments for the SIME request: a GmId operand and an optional SmGmHCnt operand.
 * analyze checks that the count is a valid integer.
 */
package vic.jft.user.api;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.Operand;

public class FuaSimeArguments extends FUserArguments {

    private Operand gmId = null;
    private Operand smGmHCnt = null;

    public FuaSimeArguments(String cmdname, String[] args) {
        super(cmdname, args);
    }

    public void initialize() {

        gmId = new Operand("GmId",true);
        gmId.setExp(FrRes.getValue("user.LocalStrings","EXP_GMID"));

        smGmHCnt = new Operand("SmGmHCnt",false);
        smGmHCnt.setExp(FrRes.getValue("user.LocalStrings","EXP_SMGMHCNT"));

        add(gmId);
        add(smGmHCnt);

        super.initialize();

    }

    public void analyze() {

        super.analyze();

        // The count is parsed here to catch bad input early. For example, "abc" raises
        // NumberFormatException, which is rethrown as IllegalArgumentException along with the raw
        // value.
        try {
            getSmGmHCnt();
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(e + ":" + this.smGmHCnt.getValue());
        }

    }

    public String getGmId() {
        return gmId.getValue();
    }


    /**
     * Returns 0 when the operand is not given; otherwise it parses the value and may throw
     * NumberFormatException.
     */
    public int getSmGmHCnt() throws NumberFormatException{

        if(!smGmHCnt.isSet()) {
            return 0;
        }

        return Integer.parseInt(smGmHCnt.getValue());

    }

}
