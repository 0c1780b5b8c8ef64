/*
 * Builds a vertical tool menu of eight toggle buttons under a title image, with button and header
 * labels read from the monitor string resources. The constructor first loads three shared icons,
 * then creates the buttons and puts them in one ButtonGroup, so selecting one deselects the
 * previous one. It stacks the buttons under a header label in a nine-row grid and adds Enter-key
 * and focus listeners. Clicks reach the caller only through addButtonActionListener, which must be
 * called after construction. The focus listeners swap the shared icons so that keyboard focus
 * looks the same as mouse rollover.
 */
package vic.jft.monitor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.MalformedURLException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;

/**
 * FJFT監視ツールのメニューバーを生成するクラス。
 */
class FJftToolMenuPanel
	extends JPanel {

	/**
	 * Buttons in menu order: index i gets the i-th resource label set in the constructor and the
	 * i-th row below the header in the grid.
	 */
	private JToggleButton[] btnTool;
	/**
	 * These shared icons are read by createToggleButton and by the focus listener. If a load
	 * throws MalformedURLException, that icon and any not yet loaded stay null.
	 */
	private ImageIcon iconDef = null;
	private ImageIcon iconOver = null;
	private ImageIcon iconSel = null;

	/**
	 * Sizes the button array and bounds every loop. Changing it also needs a matching
	 * createToggleButton line in the constructor and a new grid row count.
	 */
	private static final int CNT_TOOL = 8;																				// ツール数
	private static final String ICON_MENUTTL = "images/jft/menuttl.gif";									// メニューイメージ
	private static final String ICON_TTLTOOL = "images/jft/ttltool.gif";									// ツールイメージ
	private static final String ICON_DEFAULT = "images/jft/btndef.gif";									// デフォルトボタンイメージ
	private static final String ICON_ROLLOVER = "images/jft/btnover.gif";									// ロールオーバーボタンイメージ
	private static final String ICON_SELECTED = "images/jft/btnsel.gif";									// 選択ボタンイメージ

	/**
	 * オブジェクトの生成をします。
	 */
	FJftToolMenuPanel() {
		super();
		setLayout(new BorderLayout());
		try {
			// The icons are loaded before any button is created, because createToggleButton passes
			// them to each button.
			iconDef = FSystemUtil.getImageIcon(ICON_DEFAULT);
			iconOver = FSystemUtil.getImageIcon(ICON_ROLLOVER);
			iconSel = FSystemUtil.getImageIcon(ICON_SELECTED);
		} catch(MalformedURLException e) {
			System.out.println("Class:FJftToolMenuPanel Method:CONSTRUCTOR Exception:" + e);
		}
		// A ButtonGroup keeps at most one button selected, so the menu behaves as a single choice
		// among the tools.
		ButtonGroup btnGrp = new ButtonGroup();
		btnTool = new JToggleButton[CNT_TOOL];
		FrRes fr = FrRes.get("monitor.LocalStrings");
		btnTool[0] = createToggleButton(fr.getValue("LBL_JFTSYS"));
		btnTool[1] = createToggleButton(fr.getValue("LBL_JFTLOAD"));
		btnTool[2] = createToggleButton(fr.getValue("LBL_TERMSTRIF"));
		btnTool[3] = createToggleButton(fr.getValue("LBL_SCHDLINF"));
		btnTool[4] = createToggleButton(fr.getValue("LBL_JFTFLMNG"));
		btnTool[5] = createToggleButton(fr.getValue("LBL_JFTJSK"));
		btnTool[6] = createToggleButton(fr.getValue("LBL_SESMNGINFO"));
		btnTool[7] = createToggleButton(fr.getValue("BTN_RSND"));
		for(int i = 0; i < CNT_TOOL; i++) {
			btnGrp.add(btnTool[i]);
		}

		// ツールメニュー
		JPanel btnGridPanel = new JPanel(new GridLayout(9, 1, 0, 1));
		// The grid above has nine rows: this header label takes the first row and the eight
		// buttons fill the rest. Adding a tool means raising both CNT_TOOL and that row count.
		btnGridPanel.add(createLabel(fr.getValue("LBL_TOOL"), ICON_TTLTOOL));
		for(int i = 0; i < CNT_TOOL; i++) {
			// Each button is wrapped in a panel with a 10-pixel empty left border, which indents
			// it under the header label.
			btnGridPanel.add(createBdrPanel(btnTool[i]));
		}

		// Placing the grid at NORTH of a BorderLayout keeps the rows at their preferred height
		// instead of stretching them to the panel height.
		JPanel menuBdrPanel = new JPanel(new BorderLayout());
		menuBdrPanel.add(btnGridPanel, BorderLayout.NORTH);

		// 全体パネルに設定
		try {
			// If the title image cannot be loaded, the catch branch shows the LBL_MENU text in the
			// same NORTH position instead.
			add(new JLabel(FSystemUtil.getImageIcon(ICON_MENUTTL), SwingConstants.CENTER), BorderLayout.NORTH);
		} catch(MalformedURLException e) {
			System.out.println("Class:FJftToolMenuPanel Method:CONSTRUCTOR Exception:" + e);
			add(new JLabel(fr.getValue("LBL_MENU"), SwingConstants.CENTER), BorderLayout.NORTH);
		}
		add(menuBdrPanel, BorderLayout.CENTER);
		// The key and focus listeners are added only after every button exists, because both loops
		// index btnTool.
		addButtonKeyListener();
		addButtonFocusListener();
	} //FJftToolMenuPanel()

	/**
	 * ボタンパネルにアクションリスナーを追加します。
	 * @param listener Action リスナー
	 */
	public void addButtonActionListener(ActionListener listener) {
		// The same listener is added to every button, so it must tell them apart by action
		// command. Unless a command is set, that command is the button's resource text.
		for(int i = 0; i < CNT_TOOL; i++) {
			btnTool[i].addActionListener(listener);
		}
	} //addButtonActionListener

	/**
	 * ボタンにキーリスナーを追加します。
	 */
	private void addButtonKeyListener() {
		for(int i = 0; i < CNT_TOOL; i++) {
			// Each button gets its own adapter that holds a reference to it, so a key press acts
			// on the button that has focus.
			btnTool[i].addKeyListener(new _ButtonKeyListenerAdapter(btnTool[i]));
		}
	} //addButtonKeyListener

	/**
	 * ボタンキーリスナーclass。
	 */
	class _ButtonKeyListenerAdapter
		extends KeyAdapter {
		JToggleButton pressb;

		_ButtonKeyListenerAdapter(JToggleButton jb) {
			pressb = jb;
		}

		public void keyPressed(KeyEvent e) {
			// With Enter, doClick selects the button and fires its action listeners, just as a
			// mouse click would.
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				pressb.doClick();
			}
		}
	} //_ButtonKeyListenerAdapter

	/**
	 * ボタンにフォーカスリスナーを追加します。
	 */
	private void addButtonFocusListener() {
		for(int i = 0; i < CNT_TOOL; i++) {
			btnTool[i].addFocusListener(new _ButtonFocusListenerAdapter(btnTool[i]));
		}
	} //addButtonFocusListener

	/**
	 * ボタンフォーカスリスナーclass。
	 */
	class _ButtonFocusListenerAdapter
		extends FocusAdapter {
		JToggleButton pressb;

		_ButtonFocusListenerAdapter(JToggleButton jb) {
			pressb = jb;
		}

		public void focusGained(FocusEvent e) {
			// On focus gain, the button's normal icon is replaced with the rollover icon; on focus
			// loss it goes back to the default. While the button is selected, Swing shows the
			// selected icon instead.
			pressb.setIcon(iconOver);
		}

		public void focusLost(FocusEvent e) {
			pressb.setIcon(iconDef);
		}
	} //_ButtonFocusListenerAdapter

	/**
	 * トグルボタンを生成します。
	 * @param text トグルボタン名
	 * @return JToggleButton 生成したトグルボタン
	 */
	private JToggleButton createToggleButton(String text) {
		// The button shows its text next to the default icon. Swing switches to the rollover and
		// selected icons by state, and the text is left-aligned.
		JToggleButton button = new JToggleButton(text, iconDef);
		button.setRolloverIcon(iconOver);
		button.setSelectedIcon(iconSel);
		button.setHorizontalAlignment(SwingConstants.LEFT);
		button.setMargin(new Insets(1, 5, 1, 2));
		return button;
	} //createToggleButton

	/**
	 * ラベルを生成します。
	 * @param text ラベル名
	 * @param icon ラベルアイコン
	 * @return JLabel 生成したラベル
	 */
	private JLabel createLabel(String text, String icon) {
		JLabel label;
		// With a null icon path the label is text only. A path that fails to load also falls back
		// to text only.
		if(icon != null)
			try {
				label = new JLabel(text, FSystemUtil.getImageIcon(icon), SwingConstants.LEFT);
			} catch(MalformedURLException e) {
				System.out.println("Class:FJftToolMenuPanel Method:createLabel Exception:" + e);
				label = new JLabel(text);
			}
		else
			label = new JLabel(text);
		return label;
	} //createLabel

	/**
	 * パネルの空白左境界線を設定します。
	 * @param component 設定するコンポーネント
	 * @return JPanel 境界線を設定したパネル
	 */
	private JPanel createBdrPanel(JComponent component) {
		JPanel panel = new JPanel(new BorderLayout());
		// The 10-pixel empty left border indents the wrapped component; the component fills the
		// rest of the panel.
		panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		panel.add(component, BorderLayout.CENTER);
		return panel;
	} //createBdrPanel
} //FJftToolMenuPanel
