/*
 * Adds the -kymdhm date-time option to the shared SH arguments and validates it in analyze() with
 * checkDateTime, reporting a bad value as IllegalArgumentException. getStrYmdhm returns null when
 * the option is absent, and FuaSHChangeDate uses that null to choose its own default.
 */
package vic.jft.user.api;

import vic.jft.resource.FrRes;
import vic.jplan.swing.DateValueException;
import vic.jplan.util.command.Option;

public class FuaSHChangeDateArgs extends FuaSHCommandBaseArgs {

    protected Option strymdhm;

    public FuaSHChangeDateArgs(String commandName, String[] args) {
        super(commandName, args);
    }

    public void initialize() {

        // Added before super.initialize(), which runs last.
        strymdhm = new Option("-kymdhm");
        strymdhm.setExp(FrRes.getValue("user.LocalStrings", "EXP_STRYMDHM"));

        add(strymdhm);

        super.initialize();
    }

    public void analyze() {
        super.analyze();

        if (hasStrYmdhm()) {
            try {
                checkDateTime(strymdhm.getValue());
            } catch (DateValueException e) {
                throw new IllegalArgumentException("The date time is inaccurate:"
                        + strymdhm.getKey());
            }
        }
    }

    public boolean hasStrYmdhm() {
        if (strymdhm.isSet())
            return true;
        return false;
    }

    public String getStrYmdhm() {
        // Returns null instead of the option's value when -kymdhm was not given.
        if (strymdhm.isSet()) {
            return strymdhm.getValue();
        } else {
            return null;
        }
    }

}
