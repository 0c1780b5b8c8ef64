/*
 * Binds FaHTScheduleMsgRecOnlyBase to a FamHassinSchedule main object, the same main object type
 * FaHassinSchedule uses, and reports its own class name.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamHTScheduleBase;
import vic.jft.ao.main.FamHassinSchedule;

public class FaHassinScheduleMsgRecOnly extends FaHTScheduleMsgRecOnlyBase
{
    /**
     * Creates the AO main object.
     */
    @Override
    protected FamHTScheduleBase getAOMain()
    {
        return new FamHassinSchedule(this);
    }
    
    /**
     * ClassName
     */
    @Override
    protected String getClassName()
    {
        return "FaHassinScheduleMsgRecOnly";
    }
}
