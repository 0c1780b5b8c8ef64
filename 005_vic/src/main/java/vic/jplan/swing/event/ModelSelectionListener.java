/*
 * Callback interface that receives each ModelSelectionEvent a table fires.
 */
package vic.jplan.swing.event;

import java.util.EventListener;

public interface ModelSelectionListener extends EventListener {

    void modelSelected(ModelSelectionEvent e);
}
