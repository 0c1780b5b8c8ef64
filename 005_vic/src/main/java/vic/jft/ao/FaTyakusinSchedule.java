/*
 * Plugs a new FamTyakusinSchedule worker into the FaHTScheduleBase flow on each getAOMain call and
 * reports FaTyakusinSchedule as its class name.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamHTScheduleBase;
import vic.jft.ao.main.FamTyakusinSchedule;

public class FaTyakusinSchedule extends FaHTScheduleBase {
    @Override
    protected FamHTScheduleBase getAOMain() {
        return new FamTyakusinSchedule(this);
    }
    @Override
    protected String getClassName() {
        return "FaTyakusinSchedule";
    }
}
