/*
 * Builds a month grid of day panels in seven columns starting on Sunday, padded with blank labels
 * before the first day and after the last so that every row holds a full week. make applies the
 * gaps, colours, selection string and per-day components, so set these first and call make again
 * after changing them. Once the grid is built, each day button reports to actionPerformed, which
 * flips that day's selection, repaints it and notifies calendar listeners. getAllDaysStatus and
 * the panel getters then read the live day panels.
 */
package vic.jplan.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

import vic.jplan.swing.event.CalendarEvent;
import vic.jplan.swing.event.CalendarListener;

/**
 * 1か月分のカレンダー. 日曜始まりの7列に CalendarDayPanel を並べます。
 * <p>
 * 日の選択状態は setStatus / getAllDaysStatus の文字列(1日目から1文字ずつ、'1'が選択)で
 * 受け渡します。更新フラグが立っていると日のボタンを押すたびに選択が反転し、色が変わり、
 * CalendarListener に通知されます。設定の後 make で組み立てます。
 * </p>
 */
public class MonthlyCalendar extends JPanel implements ActionListener {

    /** 日の表示にボタンを使う(現在の唯一の種類). */
    public static final int JBUTTON = 0;

    private int year;
    private int month;
    private int kind = JBUTTON;
    /**
     * -1 means not set; make treats any negative gap as 0.
     */
    private int hgap = -1;
    private int vgap = -1;
    private boolean updateFlag = true;
    private Color foreColor = Color.black;
    private Color backColor = null;
    private Color selectedForeColor = Color.blue;
    private Color selectedBackColor = null;
    /**
     * Day 1 is character 0; a null or shorter string leaves the remaining days unselected.
     */
    private String status = null;
    /**
     * Index 0 belongs to day 1; a shorter array leaves the remaining days without a component.
     */
    private Component[] components = null;
    private CalendarDayPanel[] days;
    private EventListenerList calendarListeners = new EventListenerList();

    /**
     * 今月のカレンダー.
     */
    public MonthlyCalendar() {
        this(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH));
    }

    /**
     * @param year 年
     * @param month 月(0が1月)
     */
    public MonthlyCalendar(int year, int month) {
        this.year = year;
        this.month = month;
        // Both backgrounds start as the panel's own background, so a selected day shows only by
        // its foreground colour until setSelectedBackColor is called.
        backColor = getBackground();
        selectedBackColor = backColor;
    }

    public int getYear() { return year; }

    public int getMonth() { return month; }

    public void setKind(int kind) { this.kind = kind; }

    public int getKind() { return kind; }

    public int getDaysOfMonth() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, the month and day 1 define the
        // date.
        c.clear();
        c.set(year, month, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * @return 1日の曜日(0が日曜)
     */
    private int getFirstDayOfWeek() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so subtracting SUNDAY gives 0 for
        // Sunday through 6 for Saturday.
        return c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /**
     * @return 月の週(行)の数
     */
    public int getWeekCount() {
        // Rounds the leading blanks plus the days up to whole weeks. A 31-day month starting on
        // Friday (5) gives (5 + 31 + 6) / 7 = 6 rows; one starting on Sunday gives 37 / 7 = 5.
        return (getFirstDayOfWeek() + getDaysOfMonth() + 6) / 7;
    }

    public void setStatus(String status) { this.status = status; }

    /**
     * @param components 日ごとにボタンの下に置くコンポーネント(1日目から)
     */
    public void setComponent(Component[] components) { this.components = components; }

    public void make() {
        removeAll();
        int dayCnt = getDaysOfMonth();
        int first = getFirstDayOfWeek();
        days = new CalendarDayPanel[dayCnt];
        // Zero rows lets GridLayout add as many rows as the cells need while keeping seven
        // columns.
        setLayout(new GridLayout(0, 7, Math.max(hgap, 0), Math.max(vgap, 0)));
        for (int i = 0; i < first; i++) add(new JLabel());
        for (int d = 1; d <= dayCnt; d++) {
            Component comp = (components != null && d - 1 < components.length) ? components[d - 1] : null;
            // The date is year * 10000 + (month + 1) * 100 + day, which converts the month to
            // 1-based and packs year, month and day into one number.
            String date = String.valueOf(year * 10000 + (month + 1) * 100 + d);
            CalendarDayPanel p = new CalendarDayPanel(date, d, comp);
            boolean sel = status != null && d - 1 < status.length() && status.charAt(d - 1) == '1';
            p.setSelected(sel);
            paintDay(p);
            p.getButton().addActionListener(this);
            days[d - 1] = p;
            add(p);
        }
        // Trailing blanks fill the last row so that every row has seven cells.
        int cells = getWeekCount() * 7;
        for (int i = first + dayCnt; i < cells; i++) add(new JLabel());
        revalidate();
    }

    private void paintDay(CalendarDayPanel p) {
        // Colours are applied to each button from its selected flag, so changed colour settings
        // reach existing buttons only on their next click or on the next make.
        p.getButton().setForeground(p.isSelected() ? selectedForeColor : foreColor);
        p.getButton().setBackground(p.isSelected() ? selectedBackColor : backColor);
    }

    /**
     * 日のボタンが押されたとき、更新フラグが立っていれば選択を反転して通知します。
     */
    public void actionPerformed(ActionEvent e) {
        // Clicks are ignored while updateFlag is false or before make has built the days.
        if (!updateFlag || days == null) return;
        for (int i = 0; i < days.length; i++) {
            // The clicked day is found by comparing its button with the event source.
            if (days[i].getButton() != e.getSource()) continue;
            days[i].setSelected(!days[i].isSelected());
            paintDay(days[i]);
            fireCalendarSelected(new CalendarEvent(days[i], days[i].getDate(), days[i].isSelected(),
                                                   days[i].getComponent()));
            return;
        }
    }

    protected void fireCalendarSelected(CalendarEvent e) {
        Object[] listeners = calendarListeners.getListenerList();
        // The listener list stores pairs of class and listener, so stepping back by two from the
        // end notifies the most recently added listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == CalendarListener.class) ((CalendarListener)listeners[i + 1]).calendarSelected(e);
        }
    }

    public void addCalendarListener(CalendarListener l) { calendarListeners.add(CalendarListener.class, l); }

    public void removeCalendarListener(CalendarListener l) { calendarListeners.remove(CalendarListener.class, l); }

    /**
     * @return 日ごとの選択状態('1' 選択, '0' 非選択)。make の前は setStatus の値
     */
    public String getAllDaysStatus() {
        // Before make, this returns whatever setStatus stored, which may be null.
        if (days == null) return status;
        StringBuffer sb = new StringBuffer(days.length);
        for (int i = 0; i < days.length; i++) sb.append(days[i].isSelected() ? '1' : '0');
        return sb.toString();
    }

    /**
     * Returns the internal array itself, which is null before make.
     */
    public CalendarDayPanel[] getAllDaysPanel() { return days; }

    /**
     * @return 選択されていない日のパネル
     */
    public Vector getUnSelectedDaysPanel() {
        Vector v = new Vector();
        // Returns an empty vector before make.
        for (int i = 0; days != null && i < days.length; i++) {
            if (!days[i].isSelected()) v.addElement(days[i]);
        }
        return v;
    }

    /**
     * @param week 曜日(1が日曜、7が土曜)
     * @return その曜日の日のパネル
     */
    public CalendarDayPanel[] getWeekOfCalendarDayPanel(int week) {
        Vector v = new Vector();
        int first = getFirstDayOfWeek();
        for (int i = 0; days != null && i < days.length; i++) {
            // week 1 is Sunday, and (first + i) % 7 is the column of day i + 1. With first 3, day
            // 5 lands in column 0 and is returned for week 1.
            if ((first + i) % 7 == week - 1) v.addElement(days[i]);
        }
        CalendarDayPanel[] p = new CalendarDayPanel[v.size()];
        v.copyInto(p);
        return p;
    }

    /**
     * @param weekCount 週(1が第1週の行)
     * @return その週の行にある日のパネル
     */
    public CalendarDayPanel[] getWeekCountOfCalendarDayPanel(int weekCount) {
        Vector v = new Vector();
        int first = getFirstDayOfWeek();
        for (int i = 0; days != null && i < days.length; i++) {
            // The row of day i + 1 is (first + i) / 7. With first 3, days 1 to 4 are in row 0
            // (weekCount 1) and day 5 starts row 1.
            if ((first + i) / 7 == weekCount - 1) v.addElement(days[i]);
        }
        CalendarDayPanel[] p = new CalendarDayPanel[v.size()];
        v.copyInto(p);
        return p;
    }

    /**
     * Setting this to false freezes selection by clicking; the display stays as it is.
     */
    public void setUpdateFlag(boolean updateFlag) { this.updateFlag = updateFlag; }

    public boolean isUpdateFlag() { return updateFlag; }

    public void setHgap(int hgap) { this.hgap = hgap; }

    public int getHgap() { return hgap; }

    public void setVgap(int vgap) { this.vgap = vgap; }

    public int getVgap() { return vgap; }

    public void setForeColor(Color c) { foreColor = c; }

    public Color getForeColor() { return foreColor; }

    public void setBackColor(Color c) { backColor = c; }

    public Color getBackColor() { return backColor; }

    public void setSelectedForeColor(Color c) { selectedForeColor = c; }

    public Color getSelectedForeColor() { return selectedForeColor; }

    public void setSelectedBackColor(Color c) { selectedBackColor = c; }

    public Color getSelectedBackColor() { return selectedBackColor; }
}
