/*
 * Combines a two-choice radio group, immediate versus a specific date, with a spinner date input
 * whose enabled state follows the radio choice. The radio buttons' listener enables the date input
 * when the date option fires and disables it for the immediate option. setRButtonEnabled keeps the
 * two in step when the date option is toggled, and getSelectDate turns the current choice into a
 * date string, which is empty for the immediate option.
 */
package vic.jft.monitor.file;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import vic.jft.resource.FrRes;
import vic.jplan.swing.DateValueException;
import vic.jplan.swing.RadioPanel;
import vic.jplan.swing.SpinDatePanel;

/**
* 概要) 日付入力補助パネル<BR>
*
*/
public class FDateSelectPanel extends JPanel {
	// ラジオボタンを表示するラジオパネル
	private RadioPanel radioPanel;
	// 日付入力パネル
	private SpinDatePanel spinDatePanel;

	/**
	 * Default-value names for the constructor; DEFAULT_NULL reuses the SpinDatePanel value.
	 */
	public static final String DEFAULT_NULL = SpinDatePanel.DEFAULT_NULL;
	public static final String DEFAULT_SYSTEM_YYYYMMDDHHMI =
						 "SYSTEM_YYYYMMDDHHMI";
	public static final String DEFAULT_SYSTEM_YYYYMMDD_BEGINNING =
						 "SYSTEM_YYYYMMDD_BEGINNING";
	public static final String DEFAULT_SYSTEM_YYYYMMDD_END =
						 "SYSTEM_YYYYMMDD_END";

	// monitor.LocalStringsのラジオボタン文字列のキー
	public static final String SELECT_INSTANT = "SELECT_INSTANT";
	public static final String SELECT_DATE     = "SELECT_DATE";

	/**
	 * The short form lays the date input out vertically.
	 */
	FDateSelectPanel(String defaultDateValue) {
		this(defaultDateValue, true);
	}

	FDateSelectPanel(String defaultDateValue, boolean isVertical) {
		addPanelComponent(defaultDateValue, isVertical);
	}
	
	/**
	 * 概要) パネルを構成するレイアウトパネル，ラジオパネル，
	 * 日付入力パネルを生成しこの順序で結合する<BR>
	 * <BR>
	 * 主な引数以外の内容)<BR>
	 * なし<BR>
	 * <BR>
	 */
	private void addPanelComponent(String defaultDateValue, boolean isVertical) {
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		// The button texts come from the two resource keys declared above, and every later
		// comparison in this class uses those same localized texts, so the chosen option is
		// identified by its label.
		String SELECT_STRINGS[] =
			new String[] {frMonitor.getValue(SELECT_INSTANT),
							  frMonitor.getValue(SELECT_DATE)};
				
		setLayout(new BorderLayout());
		JPanel basePanel = new JPanel(new BorderLayout());
		JPanel datePanel = new JPanel(new BorderLayout());
		//ラジオボタンを表示するpanel
		radioPanel = new RadioPanel(SELECT_STRINGS);
		// One listener serves all buttons and dispatches on the action command text.
		radioPanel.addAllRButtonsActionListener(new _RButtonActionListenerAdapter());

		basePanel.add(radioPanel, BorderLayout.NORTH);		
		//日付入力Panel
		try {
			// If the default value is rejected, the constructor's DateValueException is printed to
			// standard output with its error code.
			spinDatePanel = new SpinDatePanel(5,
											  defaultDateValue,
											  isVertical);
		} catch (DateValueException e) {
			System.out.println("* FDateSelectPanel SpinDatePanel constructor Exception errorCode : " + e.getErrorCode() + " *");
		}
		datePanel.add(spinDatePanel, BorderLayout.NORTH);

		basePanel.add(datePanel, BorderLayout.CENTER);
		add(basePanel, BorderLayout.NORTH);

		// The date input starts disabled and becomes editable only after the date option's action
		// event reaches the listener.
		setDatePanelEnabled(false);
	}

	/**
	 * 概要) 選択されたラジオボタンに基づいて<BR>
	 * 日付文字列を返す<BR>
	 * 即時が選択されていれば空文字列を返し，
	 * 日付指定が選択されていれば日付入力パネルの値を返す．<BR>
	 * <BR>
	 * 主な引数以外の内容)<BR>
	 * なし<BR>
	 * <BR>
	 * @return 選択された日付<BR>
	 * <BR>
	 * @exception DateValueException 
	 *            日付の取得に失敗した，または日付が未入力である<BR>
	 * 
	 * @see vic.jplan.swing.SpinDatePanel#getDateValue
	 */
	public String getSelectDate() throws DateValueException {
		// For the immediate option an empty string is returned without reading the date input, so
		// any half-entered date is ignored.
		if (radioPanel.getSelectedRButtonText().equals(FrRes.getValue("monitor.LocalStrings", "SELECT_INSTANT"))) {
			return "";
		}
		else {
			String dateValue;
			try {
				dateValue = spinDatePanel.getDateValue();
			} catch (DateValueException e) {
				throw e;
			}
			// With the date option chosen, an empty date counts as missing input and is reported
			// as DateValueException with code 2, the same exception type getDateValue uses.
			if (dateValue.equals("")) {
				throw new DateValueException(2);
			}
			return dateValue;
		}
	}

	/**
	 * 概要) 日付入力パネルに日付をセットする<BR>
	 * <BR>
	 * 主な引数以外の内容)<BR>
	 * なし<BR>
	 * <BR>
	 * @param 設定したい日付の内容を示す文字列<BR>
	 * <BR>
	 * @exception DateValueException 
	 *            日付入力パネルが日付をセットできない<BR>
	 * 
	 * @see vic.jplan.swing.SpinDatePanel#setDateValue<BR>
	 */
	public void setDateValue(String dateValue) throws DateValueException {
		spinDatePanel.setDateValue(dateValue);
	}

	/**
	 * 概要) 日付入力補助パネルに対し日付の削除を行う<BR>
	 * <BR>
	 */
	public void clearDateValue() {
		spinDatePanel.clearDateValue();
	}


	/**
	 * 概要) 引数のテキストにあるラジオボタンを「On」にする<BR>
	 * <BR>
	 * 主な引数以外の内容)<BR>
	 * なし<BR>
	 * <BR>
	 * 終了条件)<BR>
	 * 現在有効でパネル構築済みであること<BR>
	 * <BR>
	 */
	public void setRButtonValueOn(String rbuttonText) {
		radioPanel.setRButtonValueOn(rbuttonText);
	}

	/**
	 * 概要) 引数のテキストにあるラジオボタンを<BR>
	 * クリックする<BR>
	 * <BR>
	 * 主な引数以外の内容)<BR>
	 * なし<BR>
	 * <BR>
	 * 終了条件)<BR>
	 * 現在有効でパネル構築済みであること<BR>
	 * <BR>
	 */
	public void doClickRButton(String rbuttonText) {
		radioPanel.doClickRButton(rbuttonText);
	}

	/**
	 * 概要) 引数のテキストにあるラジオボタンを有効・無効にする<BR>
	 * <BR>
	 * 主な引数以外の内容)<BR>
	 * なし<BR>
	 * <BR>
	 * 終了条件)<BR>
	 * 現在有効でパネル構築済みであること<BR>
	 * <BR>
	 * 補足)<BR>
	 * 日付選択を無効にした場合，日付選択パネルも無効にしなくては
	 * いけない<BR>
	 * <BR>
	 */
	public void setRButtonEnabled(String rbuttonText, boolean enabled) {
		radioPanel.setRButtonEnabled(rbuttonText, enabled);
		// Only the date option's text drives the date input; changing the immediate option leaves
		// the date input as it is.
		if(rbuttonText.equals(FrRes.getValue("monitor.LocalStrings", "SELECT_DATE"))) {
			setDatePanelEnabled(enabled);
		}
	}

	/**
	 * 概要) 日付選択パネルを有効・無効にする<BR>
	 * <BR>
	 * 主な引数以外の内容)<BR>
	 * なし<BR>
	 * <BR>
	 * 終了条件)<BR>
	 * 現在有効でパネル構築済みであること<BR>
	 * <BR>
	 */
	public void setDatePanelEnabled(boolean enabled) {
		spinDatePanel.setDatePanelEnabled(enabled);
	}


	/**
	 * 概要)ボタン選択の状態にforcusを合わせる
	 */
	public void requestFocus() {
		// Focus goes to the radio group when immediate is chosen and to the date input otherwise.
		if(radioPanel.getSelectedRButtonText().equals(FrRes.getValue("monitor.LocalStrings", "SELECT_INSTANT"))) {
			radioPanel.requestFocus();
		} else {
			spinDatePanel.requestFocus();
		}
	}

	/**
	 * 概要) ラジオボタン用のActionListener<BR>
	 */
	class _RButtonActionListenerAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			FrRes frMonitor = FrRes.get("monitor.LocalStrings");
			// A command text that matches neither label changes nothing.
			if ( e.getActionCommand().equals(frMonitor.getValue("SELECT_INSTANT")) ) {
				setDatePanelEnabled(false);
			} else if (e.getActionCommand().equals(frMonitor.getValue("SELECT_DATE")) ) {
				setDatePanelEnabled(true);
			}
		}
	}	
}
