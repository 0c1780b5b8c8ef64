/*
 * Carries one date-panel selection change to listeners: the source panel, the yyyyMMdd date,
 * whether the date is now selected, and the component placed on that panel. All values are fixed
 * at construction and only read afterwards.
 */
package vic.jplan.swing.event;

import java.awt.Component;
import java.util.EventObject;

/**
 * カレンダーの日付が選択(または選択解除)されたことを表すイベント.
 */
public class CalendarEvent extends EventObject {

    private String date;

    private boolean selected;

    private Component component;

    /**
     * @param source 日付パネル
     * @param date 日付(yyyyMMdd)
     * @param selected 選択状態
     * @param component 日付パネルに置かれた利用者のコンポーネント(無ければnull)
     */
    public CalendarEvent(Object source, String date, boolean selected, Component component) {
        super(source);
        this.date = date;
        this.selected = selected;
        this.component = component;
    }

    public String getDate() { return date; }

    public boolean isSelected() { return selected; }

    public Component getComponent() { return component; }
}
