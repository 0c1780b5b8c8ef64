/*
 * Supplies FaHTScheduleBase with a FamHassinSchedule main object and the class name it reports.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamHTScheduleBase;
import vic.jft.ao.main.FamHassinSchedule;

public class FaHassinSchedule extends FaHTScheduleBase
{
    /**
     * Creates the AO main object.
     */
    @Override
    protected FamHTScheduleBase getAOMain()
    {
        // Each call builds a new main object bound to this AO.
        return new FamHassinSchedule(this);
    }
    
    /**
     * ClassName
     */
    @Override
    protected String getClassName()
    {
        return "FaHassinSchedule";
    }
}
