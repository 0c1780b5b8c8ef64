/*
 * Immutable event pairing the source with the mouse or key InputEvent behind a row selection, so a
 * listener can inspect modifiers or click details.
 */
package vic.jplan.swing.event;

import java.awt.event.InputEvent;
import java.util.EventObject;

/**
 * テーブルの行がマウスまたは矢印キーで選択されたことを表すイベント.
 */
public class ModelSelectionEvent extends EventObject {

    private InputEvent inputEvent;

    public ModelSelectionEvent(Object source, InputEvent inputEvent) {
        super(source);
        this.inputEvent = inputEvent;
    }

    /**
     * 選択の元になったマウスまたはキーのイベント.
     */
    public InputEvent getInputEvent() { return inputEvent; }
}
