/*
 * Uses the same schedule worker as FaTyakusinSchedule, run under the FaHTScheduleMsgRecOnlyBase
 * flow and reporting its own class name.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamHTScheduleBase;
import vic.jft.ao.main.FamTyakusinSchedule;

public class FaTyakusinScheduleMsgRecOnly extends FaHTScheduleMsgRecOnlyBase {
    @Override
    protected FamHTScheduleBase getAOMain() {
        return new FamTyakusinSchedule(this);
    }
    @Override
    protected String getClassName() {
        return "FaTyakusinScheduleMsgRecOnly";
    }
}
