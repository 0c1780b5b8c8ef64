/*
 * Callback interface through which a parent receives each EventPanelEvent.
 */
package vic.jplan.swing.event;

import java.util.EventListener;

public interface EventPanelListener extends EventListener {

    void panelEventOccurred(EventPanelEvent e);
}
