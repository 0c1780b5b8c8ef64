/*
 * Callback interface that receives each CalendarEvent a date panel fires.
 */
package vic.jplan.swing.event;

import java.util.EventListener;

public interface CalendarListener extends EventListener {

    void calendarSelected(CalendarEvent e);
}
