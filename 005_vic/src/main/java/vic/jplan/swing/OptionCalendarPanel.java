/*
 * Lays out a MonthlyCalendar, together with an optional row of weekday buttons above it and an
 * optional column of week-number buttons beside it, as chosen by type. The constructors only
 * configure the calendar; make builds the calendar and the button panels and must be called again
 * after the type changes. When the calendar's update flag is on, a button press selects or clears
 * the day panels the calendar returns for that weekday or week and recolours them; when the flag
 * is off, only the button changes. Calendar selections are passed on to this panel's own
 * CalendarListeners, and the extra action listeners run after each press.
 */
package vic.jplan.swing;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;

import vic.jplan.resource.FrRes;
import vic.jplan.swing.event.CalendarEvent;
import vic.jplan.swing.event.CalendarListener;

/**
 * 曜日ボタン・週カウントボタン付きのカレンダーパネル
 */
public class OptionCalendarPanel extends JPanel implements CalendarListener{
	private MonthlyCalendar calendar; /* 日付ボタン */
	/**
	 * One of ALL, WEEK or WEEK_NUMBER; any other value leaves only the calendar when make runs.
	 */
	private int type; /* タイプ */
	public static int WEEK=1; /* 週ボタンのみ表示 */
	public static int WEEK_NUMBER=2; /* 周_カウントのみ表示 */
	public static int ALL=0; /* すべて表示 */
	
	/**
	 * Stays null until make builds it for type ALL or WEEK, so getWeekPanel returns null before
	 * then.
	 */
	private ButtonPanel weekPanel=null; /* 曜日選択用週ボタン */
	private ButtonPanel weekCountPanel=null; /* 週カウント用ボタン */
	
	/**
	 * Each holds one listener, not a list, so adding a second replaces the first.
	 */
	private ActionListener weekPanelListener=null; /* 週ボタン用アクションリスナ */
	private ActionListener weekCountPanelListener=null; /* 週カウント用アクションリスナ */

	/**
	 * デフォルトコンストラクタ
	 */
	public OptionCalendarPanel() {
		// Shows the weekday row only.
		this(WEEK);
	}
	
	/**
	 *パネルタイプ指定コンストラクタ 
	 */
	public OptionCalendarPanel(int type) {		
		this(new MonthlyCalendar(),type);
	}
	
	/**
	 *年月指定コンストラクタ 
	 */
	public OptionCalendarPanel(int year,int month) {
		this(new MonthlyCalendar(year,month),WEEK);
	}

	/**
	 *すべての引数指定コンストラクタ 
	 */
	public OptionCalendarPanel(int year,int month,int type) {
		this(new MonthlyCalendar(year,month),type);
	}
	
	/**
	 * カレンダー指定コンストラクタ
	 */
	public OptionCalendarPanel(MonthlyCalendar calendar,int type) { 
		// A null calendar is replaced by a new default MonthlyCalendar.
		if(calendar == null)
			this.calendar = new MonthlyCalendar();
		else
			this.calendar = calendar;
		
		this.type = type;
		this.calendar.setSelectedForeColor(Color.blue);
		this.calendar.setForeColor(Color.red);
		this.calendar.setKind(MonthlyCalendar.JBUTTON);
	}

	/**
	 * パネルを作成する
	 */
	public void make() {
		// Clears earlier children so that make can be called again, for example after setType,
		// without keeping a previous layout.
		removeAll();
		//カレンダーを作成する
		calendar.make();
		
		GridBagLayout layout=new GridBagLayout();
		setLayout(layout);
		// One constraints object is reused for every component; GridBagLayout.setConstraints
		// stores a copy, so later changes to c do not affect components already placed.
		GridBagConstraints c=new GridBagConstraints();
		c.fill=GridBagConstraints.BOTH;
			
		// The weights share out extra space. With type ALL the first row holds a small filler and
		// the weekday row, and the second row holds the week-number column and the calendar; the
		// high weights give the calendar most of the width and height.
		double lowWeight=1.0;
		double highWeight=10.0;
		if(type==ALL) {
			// The filler takes the corner above the week-number column, so the weekday row starts
			// in the same column as the calendar.
			JPanel dummy=new JPanel();
			c.weightx=lowWeight;
			c.weighty=lowWeight;
			layout.setConstraints(dummy,c);
			add(dummy);
		}
		//曜日ボタンの絵を作成する
		if(type==ALL || type==WEEK) {
			String[] ONE_WEEK={
						FrRes.getValue("swing","SUNDAY"),
						FrRes.getValue("swing","MONDAY"),
						FrRes.getValue("swing","TUESDAY"),
						FrRes.getValue("swing","WEDNESDAY"),
						FrRes.getValue("swing","THURSDAY"),
						FrRes.getValue("swing","FRIDAY"),
						FrRes.getValue("swing","SATURDAY")
				};
			weekPanel=new ButtonPanel(
										ONE_WEEK
										,10
										,ButtonPanel.TOGGLE_BUTTON
										,false
							);
			// A gap of -1 from the calendar leaves the button panel's own gaps alone; any other
			// value is copied. The cast requires the ButtonPanel to use a GridLayout.
			if(getVgap() != -1) {
				GridLayout grid=((GridLayout)weekPanel.getLayout());
				grid.setVgap(getVgap());
			}
			if(getHgap() != -1) {
				GridLayout grid=((GridLayout)weekPanel.getLayout());
				grid.setHgap(getHgap());
			}
			// Every weekday button starts cleared, whatever state ButtonPanel gave it.
			for(int i=0;i<ONE_WEEK.length;i++) {
				weekPanel.getButton(ONE_WEEK[i]).setSelected(false);
			}

			//週ボタンへアクションリスナをセットする
			weekPanel.addButtonActionListener(new _ButtonActionListener());

			//曜日ボタンの絵を格納する
			c.gridwidth=GridBagConstraints.REMAINDER;
			c.weightx=highWeight;
			c.weighty=lowWeight;
			layout.setConstraints(weekPanel,c);
			add(weekPanel);
			
		}
		if(type==ALL || type==WEEK_NUMBER) {
			//この関数はカレンダーを作成してからでないと呼べんぞ！
			int cnt=calendar.getWeekCount();
			// Buttons are labelled 1 to cnt, so a month of 5 weeks gets buttons 1 to 5; the
			// listener below reads the week number back from the action command with
			// Integer.parseInt.
			String weekCnt[]=new String[cnt];
			for(int i=0;i<cnt;i++) {
				weekCnt[i]=String.valueOf(i+1);
			}
			weekCountPanel=new ButtonPanel(
										weekCnt
										,10
										,ButtonPanel.TOGGLE_BUTTON
										,true
								);
			if(getVgap() != -1) {
				GridLayout grid=((GridLayout)weekCountPanel.getLayout());
				grid.setVgap(getVgap());
			}
			if(getHgap() != -1) {
				GridLayout grid=((GridLayout)weekCountPanel.getLayout());
				grid.setHgap(getHgap());
			}
			for(int i=0;i<cnt;i++) {
				weekCountPanel.getButton(weekCnt[i]).setSelected(false);
			}
			//週カウントボタンを格納する
			c.gridwidth=GridBagConstraints.RELATIVE;
			c.weightx=lowWeight;
			c.weighty=highWeight;
			layout.setConstraints(weekCountPanel,c);
			add(weekCountPanel);
	
			//週カウントボタンのアクションリスナをセットする
			weekCountPanel.addButtonActionListener(
		        new ActionListener() {
					// Swing has already flipped a toggle button when this runs. With the update
					// flag on, it is flipped back so that updateWeekCount flips it once and copies
					// the result to the day panels; with the flag off, only a plain JButton still
					// needs flipping. Either way the button changes state once per press.
					public void actionPerformed(ActionEvent e) {
						AbstractButton button=(AbstractButton)e.getSource();
						if(isUpdateFlag()) {
							//週カウントボタン選択処理
							//カレンダーボタンも連動してチェックされる
							if(!(button instanceof JButton)) button.setSelected(!button.isSelected());
							updateWeekCount(Integer.parseInt(e.getActionCommand()));
						}else{
							if(button instanceof JButton) button.setSelected(!button.isSelected());
						}
						if(weekCountPanelListener != null)
							weekCountPanelListener.actionPerformed(e);
					}
				 }
			);
		}
		//カレンダーの絵を作成する
		c.gridwidth=GridBagConstraints.REMAINDER;
		c.weightx=highWeight;
		c.weighty=highWeight;
		layout.setConstraints(calendar,c);
		add(calendar);
			
		//リスナを重複しないように登録しなおす
		calendar.removeCalendarListener(this);
		calendar.addCalendarListener(this);
	}

	public void setHgap(int hgap) {
		calendar.setHgap(hgap);
	}
	
	public void setVgap(int vgap) {
		calendar.setVgap(vgap);
	}
	
	public int getHgap() {
		return calendar.getHgap();
	}
	
	public int getVgap() {
		return calendar.getVgap();
	}
	/**
	 * 同時選択フラグセット
	 */
	public void setUpdateFlag(boolean changeFlag) {
		calendar.setUpdateFlag(changeFlag);
	}
	
	public boolean isUpdateFlag() {
		return calendar.isUpdateFlag();
	}

	/**
	 * カレンダーがセレクトされた時起動
	 * @param e calendar事象
	 */
 	public void calendarSelected(CalendarEvent e){
		// Walks Swing's listener list from the end in pairs of class and listener, so the listener
		// added last is told first; only entries registered under CalendarListener.class are
		// called.
		Object[] listeners=listenerList.getListenerList();
		for(int i=listeners.length-2; i>=0;i-=2){
			if(listeners[i] == CalendarListener.class)
				((CalendarListener)listeners[i+1]).calendarSelected(e);
		}
	}
	
	/**
	 * 週ボタンのパネルを取得する
	 */
	public ButtonPanel getWeekPanel() {
		return weekPanel;
	}
	
	/**
	 * 週カウントボタンのパネルを取得する
	 */
	public ButtonPanel getWeekCountPanel() {
		return weekCountPanel;
	}
	
	public MonthlyCalendar getCalendar() {
		return calendar;
	}
	
	public void setType(int type) {
		this.type=type;
	}
	
	public int getType() {
		return type;
	}
	
	public synchronized void addCalendarListener(CalendarListener l){
		listenerList.add(CalendarListener.class,l);
	}
	public synchronized void removeCalendarListener(CalendarListener l){
		listenerList.remove(CalendarListener.class,l);
	}
	
	/**
	 * 週ボタンスクリック時、呼び出すリスナをセットする
	 * @param weekPanelListener
	*/
	public void addWeekPanelActionListener(ActionListener weekPanelListener) {
		this.weekPanelListener=weekPanelListener;
	}
	
	/**
	 * 週ボタンスクリック時、呼び出すリスナをリムーブする
	*/
	public void removeWeekPanelActionListener() {
		this.weekPanelListener=null;
	}
	
	/**
	 * 週カウントボタンスクリック時、呼び出すリスナをセットする
	 * @param weekCountPanelListener
	*/
	public void addWeekCountPanelActionListener(ActionListener weekCountPanelListener) {
		this.weekCountPanelListener=weekCountPanelListener;
	}
	
	/**
	 * 週カウントボタンスクリック時、呼び出すリスナをリムーブする
	*/
	public void removeWeekCountPanelActionListener() {
		this.weekCountPanelListener=null;
	}
	
	/**
	 * 週カウントボタンを更新する 
	 * @param weekCount 週番号
	 */
	public void updateWeekCount(int weekCount) {
		// weekCount is 1-based, so week 1 uses button index 0. With the update flag on, the button
		// is toggled, and every day panel of that week takes the new state along with the
		// calendar's selected or normal colours; with it off, only a JButton is toggled, because a
		// toggle button keeps the state its press gave it.
		CalendarDayPanel[] panel=getCalendar().getWeekCountOfCalendarDayPanel(weekCount);
		int len=panel.length;
		AbstractButton weekCountButton=weekCountPanel.getButton(weekCount-1);
		if(isUpdateFlag()) {
			weekCountButton.setSelected(!weekCountButton.isSelected());
			boolean selected=weekCountButton.isSelected();
			for(int i=0;i<len;i++) {
				panel[i].setSelected(selected);
				if(selected) {
					panel[i].getButton().setForeground(
														calendar.getSelectedForeColor()
									);
					panel[i].getButton().setBackground(
														calendar.getSelectedBackColor()
									);
				}else{
					panel[i].getButton().setForeground(
														calendar.getForeColor()
									);
					panel[i].getButton().setBackground(
														calendar.getBackColor()
									);
				}
			}
		}else{
			if(weekCountButton instanceof JButton) weekCountButton.setSelected(!weekCountButton.isSelected());
		}
	}
	/**
	 * 週を更新する 
	 * @param week 曜日番号
	 */
	public void updateWeek(int week) {
		// Does the same as updateWeekCount for one weekday: week runs from 1 for the first weekday
		// button to 7, matching the numbers that _ButtonActionListener assigns.
		CalendarDayPanel[] panel=calendar.getWeekOfCalendarDayPanel(week);
		int len=panel.length;
		AbstractButton button=weekPanel.getButton(week-1);
		if(isUpdateFlag()) {
			button.setSelected(!button.isSelected());
			boolean selected=button.isSelected();
			for(int i=0;i<len;i++){ 
					panel[i].setSelected(selected);
					
					if(selected) {
						panel[i].getButton().setForeground(
															calendar.getSelectedForeColor()
										);
						panel[i].getButton().setBackground(
															calendar.getSelectedBackColor()
										);
					}else{
						panel[i].getButton().setForeground(
															calendar.getForeColor()
										);
						panel[i].getButton().setBackground(
															calendar.getBackColor()
										);
					}
			} 
		}else{
			if(button instanceof JButton) button.setSelected(!button.isSelected());
		}
	}
	
	/**
	 * 曜日ボタンのコマンド名から曜日番号を求めて週を更新する
	 */
	class _ButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Maps the pressed button's label back through the same resource strings: 1 for Sunday
			// through 6 for Friday, while any other command, Saturday included, gives 7.
			int day=0;
			String command=e.getActionCommand();
			if(command.equals(FrRes.getValue("swing","SUNDAY"))) {
				day=1;
			}else if(command.equals(FrRes.getValue("swing","MONDAY"))) {
				day=2;	
			}else if(command.equals(FrRes.getValue("swing","TUESDAY"))) {
				day=3;
			}else if(command.equals(FrRes.getValue("swing","WEDNESDAY"))) {
				day=4;
			}else if(command.equals(FrRes.getValue("swing","THURSDAY"))) {
				day=5;
			}else if(command.equals(FrRes.getValue("swing","FRIDAY"))) {
				day=6;
			}else{
				day=7;
			}
			
			AbstractButton button=(AbstractButton)e.getSource();
			// Uses the same toggle handling as the week-number listener, so each press changes the
			// weekday button once.
			if(isUpdateFlag()) {
				if(!(button instanceof JButton))button.setSelected(!button.isSelected());		
				updateWeek(day);
				//週ボタン選択処理
			}else{
				if(button instanceof JButton)button.setSelected(!button.isSelected());		
			}
			if(weekPanelListener != null)
				//週ボタン用リスナを呼ぶ
				weekPanelListener.actionPerformed(e);
		}
	}
}
