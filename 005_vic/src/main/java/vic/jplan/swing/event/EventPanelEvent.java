/*
 * Immutable event: the handle string given at construction is returned unchanged by
 * getPanelHundle, and EventObject keeps the source.
 */
package vic.jplan.swing.event;

import java.util.EventObject;

/**
 * EventPanel が親に画面の切替えを伝えるイベント. ハンドルは押されたボタンのラベルです。
 */
public class EventPanelEvent extends EventObject {

    private String panelHundle;

    public EventPanelEvent(Object source, String panelHundle) {
        super(source);
        this.panelHundle = panelHundle;
    }

    public String getPanelHundle() { return panelHundle; }
}
