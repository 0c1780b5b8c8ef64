/*
 * Communication-event plugin contract that is also handed the retransmission settings.
 */
package vic.jft.ao.main.com;

import vic.jplan.net.RetransmitProperty;

public interface RetransmitNotifyPlugin extends ComEventNotifyPlugin
{
    void setRetransmitProperty(RetransmitProperty retryProperty);
}
