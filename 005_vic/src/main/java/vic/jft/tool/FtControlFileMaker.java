/*
 * Builds a Swing form for the settings of a control file, reads an existing file through
 * FfControlFile to fill the form, and writes the form back as a Java Properties file whose name
 * ends in .jcf. The frame itself listens to every button, menu item, combo and the destination
 * list, and actionPerformed routes each event by comparing its source with the stored components.
 * The format combo decides whether the basic-format panel or the JFT panel is editable, while the
 * type and action combos enable the external ID fields and the start time. The labels captured by
 * addComp must exist before those enable routines run.
 */
package vic.jft.tool;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

import vic.jft.file.FfControlFile;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.OptPane;
import vic.jplan.swing.SpinDatePanel;
import vic.jplan.swing.SpinTextField;

/**
  連携システムにおいて，送信ファイルを作成するためのツールに使用する制御ファイルを作成するツールです．
 * @see    vic.jft.file.FfControlFile
 */
public class FtControlFileMaker extends JFrame implements ActionListener, WindowListener, ListSelectionListener {

    // 定数
    private static String title = FrRes.getValue("tool.LocalStrings", "STR_CONTROLFILEMAKER_TITLE");

    // メニューバー用部品
    private JMenuItem newMenu, openMenu, saveMenu, exitMenu;

    // ツールバー用部品
    private JButton newBtn, openBtn, saveBtn;

    // 格納データファイル名入力部品
    private JTextField dataPathField;

    // ファイル選定ボタン
    private JButton dataPathBtn;

    // 入出区分コンボ
    private JComboBox typeCombo;

    // 基本形式コンボ
    private JComboBox formatCombo;

    // 外局ターミナルID入力フィールド
    private LimitedTextField extTermIdField;

    // 外局ユニット識別ID入力フィールド
    private LimitedTextField extFileIdField;

    // レコードタイプコンボ
    private JComboBox fxVrCombo;

    // 送信先種別コンボ
    private JComboBox destTypeCombo;

    // 送信先ID登録リスト
    private DefaultListModel destIdModel;
    /**
     * Single-selection list shown over destIdModel; its selection decides whether Update and
     * Delete are enabled and which entry they act on.
     */
    private JList destIdList;

    // 送信先ID登録・更新・削除ボタン
    private JButton destIdAddBtn, destIdUpdBtn, destIdDelBtn;

    // 処理条件コンボ
    private JComboBox actionCombo;

    // 起動日時入力パネル
    private SpinDatePanel timeField;

    // ユニット名入力フィールド
    private LimitedTextField fileIdField;

    // 優先度入力パネル
    private SpinTextField priorityField;

    // 送受コンボ
    private JComboBox directionCombo;

    // レコード件数入力フィールド
    private LimitedTextField recCountField;

    // 部品配置用レイアウトマネージャ
    private GridBagLayout layout;
    /**
     * One constraints object is reused for every component of all panels; each setConstraints call
     * stores a copy, so changing gridwidth or gridheight afterwards only affects components
     * registered later.
     */
    private GridBagConstraints gbCon;

    // 基本形式に対応するパネル
    private JPanel normalPanel;

    // JFTフォーマットに対応するパネル
    private JPanel jftPanel;

    // ターミナル識別ID，ユニット識別ID， 起動時刻ラベル
    private JLabel extTermIdLabel, extFileIdLabel, timeLabel;

    /**
     *  new , open, saveボタン等のイベント処理は，すべてFtControlFileMakerだけで処理します．
     * そのためリスナの引数には，本ウィンドウだけを登録します．
     */
    public FtControlFileMaker() {

        // The static title is also the title of every error dialog and of the destination input
        // dialog.
        super(title);

        // Windows Look&Feel設定
        String plafname ="com.sun.java.swing.plaf.windows.WindowsLookAndFeel";

	// The look and feel is set before any component is created so that all of them use it; if the
	// Windows look and feel cannot be loaded, the exception is ignored and the default stays.
	try {
	    UIManager.setLookAndFeel(plafname);
	} catch (Exception e){
	}
        // タイトルバーとメニューバーの生成・設定
        getContentPane().setLayout(new BorderLayout());
	setJMenuBar(createMenuBar());

        // ツールバーの生成・設定
        getContentPane().add(createToolBar(), BorderLayout.NORTH);

        // パネルの生成・設定
        getContentPane().add(createPanel(), BorderLayout.CENTER);

        // 初期設定
        valueChanged(null);
    }

    /**
     * メニューバー構築ルーチン
     * アクセスキー，アクセラレータは適切に設定しています．
     */
    private JMenuBar createMenuBar() {
        JMenuBar menuBar = new JMenuBar();

        // Every item reports to this frame; New, Open and Exit get mnemonics and the Ctrl+N,
        // Ctrl+O and Ctrl+X accelerators, while Save As has neither.
        JMenu fileMenu = new JMenu(FrRes.getValue("tool.LocalStrings", "MNU_CONTROLFILEMAKER_FILE"));
        fileMenu.setMnemonic('f');
        newMenu = new JMenuItem(FrRes.getValue("tool.LocalStrings", "MNU_CONTROLFILEMAKER_NEW"));
        newMenu.setMnemonic('n');
        newMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
	newMenu.addActionListener(this);
        fileMenu.add(newMenu);
        openMenu = new JMenuItem(FrRes.getValue("tool.LocalStrings", "MNU_CONTROLFILEMAKER_OPEN"));
        openMenu.setMnemonic('o');
        openMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
	openMenu.addActionListener(this);
	fileMenu.add(openMenu);
        saveMenu = new JMenuItem(FrRes.getValue("tool.LocalStrings", "MNU_CONTROLFILEMAKER_SAVEAS"));
	saveMenu.addActionListener(this);
        fileMenu.add(saveMenu);
	fileMenu.addSeparator();
	exitMenu = new JMenuItem(FrRes.getValue("tool.LocalStrings", "MNU_CONTROLFILEMAKER_EXIT"));
        exitMenu.setMnemonic('x');
        exitMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
	exitMenu.addActionListener(this);
	fileMenu.add(exitMenu);
	menuBar.add(fileMenu);

        return menuBar;
    }

    /**
     * ツールバー生成ルーチン
     */
    private JToolBar createToolBar() {
        // The toolbar buttons share their handlers with the menu items, since actionPerformed
        // treats newBtn like newMenu, openBtn like openMenu and saveBtn like saveMenu.
        JToolBar toolBar = new JToolBar();

        newBtn = new JButton(FrRes.getValue("tool.LocalStrings", "BTN_CONTROLFILEMAKER_NEW"));
	newBtn.addActionListener(this);
	toolBar.add(newBtn);

	openBtn = new JButton(FrRes.getValue("tool.LocalStrings", "BTN_CONTROLFILEMAKER_OPEN"));
	openBtn.addActionListener(this);
	toolBar.add(openBtn);

	saveBtn = new JButton(FrRes.getValue("tool.LocalStrings", "BTN_CONTROLFILEMAKER_SAVEAS"));
	saveBtn.addActionListener(this);
	toolBar.add(saveBtn);

        return toolBar;
    }

    /**
     * FtControlFileMakerパネル生成ルーチン
     */
    public JPanel createPanel(){

	JLabel destIdLabel;
	JPanel panel, dataPanel, filePanel;
	JScrollPane destIdScroll;

        // レイアウトマネージャ・制約オブジェクト生成・設定
	layout = new GridBagLayout();
	// These defaults (left-aligned, no stretching, small insets, equal weights) hold for every
	// component below unless a step changes gridwidth, gridheight or fill before registering it.
	gbCon = new GridBagConstraints();
        gbCon.anchor = GridBagConstraints.WEST;
        gbCon.fill = GridBagConstraints.NONE;
        gbCon.insets = new Insets(2, 5, 2, 5);
        gbCon.ipadx = 15;
	gbCon.weightx = 1;
	gbCon.weighty = 1;

        // 格納データファイル入力パネル生成・設定
	dataPanel = new JPanel();
	dataPanel.setLayout(new BorderLayout());
	dataPanel.add(new Label(FrRes.getValue("tool.LocalStrings", "BTN_CONTROLFILEMAKER_FILENAME")), BorderLayout.WEST);
	// The path can be typed directly or filled by the reference button; saveFile writes it only
	// when it is not empty.
	dataPathField = new JTextField();
	dataPanel.add(dataPathField, BorderLayout.CENTER);
	dataPathBtn = new JButton(FrRes.getValue("tool.LocalStrings", "BTN_CONTROLFILEMAKER_REF"));
	dataPathBtn.addActionListener(this);
	dataPanel.add(dataPathBtn, BorderLayout.EAST);

        // プロパティパネル生成・設定
        filePanel = new JPanel();
        filePanel.setLayout(layout);
        TitledBorder fileBorder = new TitledBorder(new EtchedBorder(),
                                                  FrRes.getValue("tool.LocalStrings", "TB_CONTROLFILEMAKER_PROPERTY"), TitledBorder.LEFT, TitledBorder.TOP);
        filePanel.setBorder(fileBorder);

        String[] typeItem = {
            FrRes.getValue("tool.LocalStrings", "STR_ITEM_OUT"),
            FrRes.getValue("tool.LocalStrings", "STR_ITEM_IN")
        };
        // Index 0 marks an external file: it enables the external terminal and file ID fields and
        // is saved as Type=external; index 1 is saved as internal.
        typeCombo = new JComboBox(typeItem);
	typeCombo.addActionListener(this);
        // Each addComp call places a label and one component on a new row of the given panel.
        addComp(filePanel, FrRes.getValue("tool.LocalStrings", "STR_FILE_TYPE"), typeCombo);

        String[] formatItem = {
            FrRes.getValue("tool.LocalStrings", "STR_BASIC"),
            "JFT"
        };
        // Index 0 is the basic format and index 1 JFT; formatChanged enables only the panel that
        // matches the selection.
        formatCombo = new JComboBox(formatItem);
	formatCombo.addActionListener(this);
        addComp(filePanel, FrRes.getValue("tool.LocalStrings", "STR_FORMAT"), formatCombo);

        extTermIdField = new LimitedTextField(12, 14, LimitedTextField.ENGLISH_NUMBER);
        addComp(filePanel, FrRes.getValue("tool.LocalStrings", "STR_EXT_TERMID"), extTermIdField);
        extFileIdField = new LimitedTextField(12, 14, LimitedTextField.ENGLISH_NUMBER);
        addComp(filePanel, FrRes.getValue("tool.LocalStrings", "STR_EXT_UNYOID"), extFileIdField);
        String[] fxVrItem = {
            FrRes.getValue("tool.LocalStrings", "STR_FIX_STREAM"),
            FrRes.getValue("tool.LocalStrings", "STR_ACESS"),
            FrRes.getValue("tool.LocalStrings", "STR_FORMAT_SV")
        };
        // Indices 0, 1 and 2 are written as RecordType SNF, SVH and SVF; on load SNF and SVH
        // select 0 and 1 and any other value selects 2.
        fxVrCombo = new JComboBox(fxVrItem);
        addComp(filePanel, FrRes.getValue("tool.LocalStrings", "STR_FIX"), fxVrCombo);

        // 基本形式パネル生成・設定
	normalPanel = new JPanel();
	// The same GridBagLayout instance is installed on filePanel, normalPanel, jftPanel and the
	// outer panel; it keeps constraints per component, so each component is registered with it
	// before being added.
	normalPanel.setLayout(layout);
	TitledBorder normalBorder = new TitledBorder(new EtchedBorder(),
						     FrRes.getValue("tool.LocalStrings", "STR_BASIC_FORMAT"), TitledBorder.LEFT, TitledBorder.TOP);
	normalPanel.setBorder(normalBorder);

        String[] destTypeItem = {FrRes.getValue("tool.LocalStrings", "STR_DESTTYPE")};
        // Only one destination type is offered, so index 0 is selected and saved as
        // DestinationType=K; loadFile refuses files with any other type.
        destTypeCombo = new JComboBox(destTypeItem);
        addComp(normalPanel, FrRes.getValue("tool.LocalStrings", "STR_DEST"), destTypeCombo);

        // The label and the list scroll pane span three rows so that the Register, Update and
        // Delete buttons, each closing its row with REMAINDER, stack beside the list.
        gbCon.gridheight = 3;
        gbCon.gridwidth = 1;
        destIdLabel = new JLabel(FrRes.getValue("tool.LocalStrings", "LBL_DEST"), SwingConstants.LEFT);
        layout.setConstraints(destIdLabel, gbCon);
	normalPanel.add(destIdLabel);
        // RELATIVE makes the list the next-to-last cell of its row, leaving the last cell for the
        // buttons.
        gbCon.gridwidth = GridBagConstraints.RELATIVE;
        destIdModel = new DefaultListModel();
        destIdList = new JList();
        destIdList.setModel(destIdModel);
        destIdList.addListSelectionListener(this);
        destIdList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        destIdList.setFixedCellHeight(10);
        destIdScroll = new JScrollPane();
        destIdScroll.getViewport().setView(destIdList);
        layout.setConstraints(destIdScroll, gbCon);
	normalPanel.add(destIdScroll);
        // gridheight is reset here; otherwise the buttons and every later component would also
        // span three rows.
        gbCon.gridheight = 1;
        gbCon.gridwidth = GridBagConstraints.REMAINDER;
        destIdAddBtn = new JButton(FrRes.getValue("tool.LocalStrings", "BTN_REG"));
	destIdAddBtn.addActionListener(this);
        layout.setConstraints(destIdAddBtn, gbCon);
	normalPanel.add(destIdAddBtn);
        destIdUpdBtn = new JButton(FrRes.getValue("tool.LocalStrings", "BTN_UPDATE"));
	destIdUpdBtn.addActionListener(this);
        layout.setConstraints(destIdUpdBtn, gbCon);
	normalPanel.add(destIdUpdBtn);
        destIdDelBtn = new JButton(FrRes.getValue("tool.LocalStrings", "BTN_DELETE"));
	destIdDelBtn.addActionListener(this);
        layout.setConstraints(destIdDelBtn, gbCon);
	normalPanel.add(destIdDelBtn);

        String[] actionItem = {
            FrRes.getValue("tool.LocalStrings", "STR_ACTION_1"),
            FrRes.getValue("tool.LocalStrings", "STR_ACTION_2"),
            FrRes.getValue("tool.LocalStrings", "STR_ACTION_3")
        };
        // Indices 0, 1 and 2 are saved as Action R, S and W; only index 1 enables the start time
        // and writes a Time entry.
        actionCombo = new JComboBox(actionItem);
	actionCombo.addActionListener(this);
	addComp(normalPanel, FrRes.getValue("tool.LocalStrings", "COMB_SEND"), actionCombo);

	try {
	    // A failure here is only printed and construction goes on with timeField unset.
	    timeField = new SpinDatePanel(5, "SYSTEM_YYYYMMDDHHMI");
	} catch (Exception ex) {
	    ex.printStackTrace();
	}

        addComp(normalPanel, FrRes.getValue("tool.LocalStrings", "COMB_START"), timeField);
        fileIdField = new LimitedTextField(12, 14, LimitedTextField.ENGLISH_NUMBER);
        addComp(normalPanel, FrRes.getValue("tool.LocalStrings", "COMB_UNYOID"), fileIdField);
        // New resets this field to 1, and an empty value blocks saving.
        priorityField = new SpinTextField(1, 9, 1);
        addComp(normalPanel, FrRes.getValue("tool.LocalStrings", "COMB_PRIORITY"), priorityField);

        String[] directionItem = {
            FrRes.getValue("tool.LocalStrings", "STR_RECEIVE"),
            FrRes.getValue("tool.LocalStrings", "STR_SEND")
        };
        // Index 0 is saved as Direction=S and index 1 as H; loadFile maps S back to 0 and every
        // other value to 1. Saving with index 1 needs at least one destination ID.
        directionCombo = new JComboBox(directionItem);
        addComp(normalPanel, FrRes.getValue("tool.LocalStrings", "COMB_DIRECTION"), directionCombo);

        // JFTフォーマットパネル生成・設定
	jftPanel = new JPanel();
	jftPanel.setLayout(layout);
	TitledBorder jftBorder = new TitledBorder(new EtchedBorder(),
						  FrRes.getValue("tool.LocalStrings", "STR_JFTBORDER"), TitledBorder.LEFT, TitledBorder.TOP);
	jftPanel.setBorder(jftBorder);

        // Unlike the ID fields this one uses the NUMBER kind; saveFile splits its text at commas
        // into numbered RecordCount entries, while loadFile clears it.
        recCountField = new LimitedTextField(12, 14, LimitedTextField.NUMBER);
        addComp(jftPanel, FrRes.getValue("tool.LocalStrings", "COMB_RECORD_COUNT"), recCountField);

        // 生成部品追加パネル生成・設定
        panel = new JPanel();
	panel.setLayout(layout);

        // パネル配置・設定
        gbCon.fill = GridBagConstraints.HORIZONTAL;
        gbCon.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(dataPanel, gbCon);
        panel.add(dataPanel);
        layout.setConstraints(filePanel, gbCon);
        panel.add(filePanel);
	layout.setConstraints(normalPanel, gbCon);
	panel.add(normalPanel);
	layout.setConstraints(jftPanel, gbCon);
	panel.add(jftPanel);

        // パネル生成時点のEnableを合わせる
	formatChanged();
	actionChanged();

	return panel;
    }

    /**
     * ラベル付きコンポーネント追加処理
     */
    private void addComp(JPanel panel, String title, Component comp) {

        // The title text is compared with resource strings to recognise the three labels whose
        // enabled state is switched later; typeChanged and actionChanged depend on these fields
        // having been set by addComp calls.
        JLabel label = new JLabel(title, SwingConstants.LEFT);

        // 外局ターミナルID・外局ユニット識別ID・起動時刻の各ラベルは個別で管理
        if (FrRes.getValue("tool.LocalStrings", "STR_EXT_TERMID").equals(title)) {

            extTermIdLabel = label;
            extTermIdLabel.setToolTipText(FrRes.getValue("tool.LocalStrings", "LBL_EXT_TERMID"));

        } else if (FrRes.getValue("tool.LocalStrings", "STR_EXT_UNYOID").equals(title)) {

            extFileIdLabel = label;
            extFileIdLabel.setToolTipText(FrRes.getValue("tool.LocalStrings", "LBL_EXT_UNYOID"));

        } else if (FrRes.getValue("tool.LocalStrings", "COMB_START").equals(title)) {

            timeLabel = label;
        }

        // 部品追加
	gbCon.gridwidth = 1;
	layout.setConstraints(label, gbCon);
	panel.add(label);
	gbCon.gridwidth = GridBagConstraints.REMAINDER;
	layout.setConstraints(comp, gbCon);
	panel.add(comp);
    }

    /**
     * 基本形式．JFTフォーマットの選択により，入力部品のEnableの状況を変更する．
     */
    private void formatChanged() {

	// Index 0 (basic) enables every child of normalPanel, labels and buttons included, and
	// disables every child of jftPanel; index 1 does the opposite. In JFT mode the external ID
	// fields keep whatever state typeChanged last gave them.
	int index = formatCombo.getSelectedIndex();
	boolean enable = (index == 0);

        // 基本形式
	int nCount = normalPanel.getComponentCount();
	for (int i = 0; i < nCount; i++) {
	    ((JComponent) normalPanel.getComponent(i)).setEnabled(enable);
	}

        // JFTフォーマット
	int jCount = jftPanel.getComponentCount();
	for (int i = 0; i < jCount; i++) {
	    ((JComponent) jftPanel.getComponent(i)).setEnabled(!enable);
	}

        // 基本形式の場合
	if (enable) {

            // Input・Outputが有効になるので，その状態でツール内のコンポーネント決定
	    typeChanged();
	    // The loop above enabled the start time label regardless of the action; this disables it
	    // again unless action index 1 is selected.
	    actionChanged();
	    // Update and Delete follow the current destination selection again.
	    valueChanged(null);
	}
    }

    /**
     * Input・Outputの選択により，外局ターミナル識別ID，外局ユニット識別
     * IDの入力部品をEnableに設定する．
     */
    private void typeChanged() {

	// Index 0 (external) enables both external ID fields with their labels; disabled fields keep
	// their text, and saveFile writes them only for index 0.
	boolean enable = (typeCombo.getSelectedIndex() == 0);
	extTermIdLabel.setEnabled(enable);
	extTermIdField.setEnabled(enable);
	extFileIdLabel.setEnabled(enable);
	extFileIdField.setEnabled(enable);
    }

    /**
     * コントロールファイルを読み込み，内容を画面に反映する．
     */
    private void loadFile(File file) {


        // コントロールファイルクラス生成
	FfControlFile cFile = null;

	try {
	    // A file the FfControlFile constructor rejects leaves the form unchanged apart from the
	    // error message.
	    cFile = new FfControlFile(file.getPath());
	} catch (Exception ex) {
	    showErrorOpt(FrRes.getValue("tool.LocalStrings", "ERR_MSG_FORMAT"));
	    ex.printStackTrace();
	    return;
	}

        // Input/Outputの設定
	if (cFile.isExternal()) {
	    // The external IDs are copied only for external files, so loading an internal file leaves
	    // the previous IDs in the fields.
	    typeCombo.setSelectedIndex(0);

	    extTermIdField.setText(cFile.getExtTermId());
	    extFileIdField.setText(cFile.getExtFileId());
	} else {
	    typeCombo.setSelectedIndex(1);
	}

        // フォーマットの設定
	if (cFile.isJftFormat()) {
	    // JFT files leave the basic-format fields as they were; the record count is cleared
	    // because it is not read back from the file.
	    formatCombo.setSelectedIndex(1);

            // レコード件数はクリア
            recCountField.setText(null);

	} else {
	    formatCombo.setSelectedIndex(0);

            if ("K".equals(cFile.getDestinationType())) {
		destTypeCombo.setSelectedIndex(0);
	    } else {
		// The destination type combo offers only terminal destinations, so any other type is
		// refused like the time format below, leaving the fields already loaded in place.
		showErrorOpt(FrRes.getValue("tool.LocalStrings", "ERR_MSG_FORMAT"));
		return;
	    }
            // The list is emptied before the loaded IDs are added so that IDs from the previous
            // form do not remain.
            destIdModel.removeAllElements();
            String[] ids = cFile.getDestinationIds();
            int idsCount = ids.length;
	    for (int i = 0; i < idsCount; i++) {
		destIdModel.addElement(ids[i]);
	    }

	    // R selects index 0, S selects index 1 and loads the start time, any other action selects
	    // 2; the time field is only changed when the action is S.
	    if (cFile.isRAction()) {
		actionCombo.setSelectedIndex(0);
	    } else if (cFile.isSAction()) {
		actionCombo.setSelectedIndex(1);

		// A bad time stops the load here, after the destinations and action are set and before the
		// file ID, priority, record type and data path are read.
		try {
		    timeField.setDateValue(cFile.getTime());
		} catch (Exception ex) {
		    showErrorOpt(FrRes.getValue("tool.LocalStrings", "ERR_MSG_FORMAT"));
		    ex.printStackTrace();
		    return;
		}
	    } else {
              actionCombo.setSelectedIndex(2);
            }
            fileIdField.setText(cFile.getFileId());
	    priorityField.setTextValue(cFile.getPriority());

	    if ("S".equals(cFile.getDirection())) {
		directionCombo.setSelectedIndex(0);
	    } else {
		directionCombo.setSelectedIndex(1);
	    }
	}

        // レコードタイプの設定
        String fxVrKbn = cFile.getRecordType();
        if ("SNF".equals(fxVrKbn)) {
	    fxVrCombo.setSelectedIndex(0);
	} else if ("SVH".equals(fxVrKbn)) {
	    fxVrCombo.setSelectedIndex(1);
	} else {
	    fxVrCombo.setSelectedIndex(2);
	}

        // データファイルの設定
	dataPathField.setText(cFile.getDataFileName());

        // Re-applies the enabled state for the loaded format, type and action once all values are
        // in place.
        formatChanged();
    }

    /**
     * ファイル保存の為にPropertyを生成し，FileOutputStreamに出力します．
     * parameterとして渡されたFileオブジェクトに基づき，保存を行います．
     */
    private void saveFile(File file) {

        // 選択状態の取得
	boolean typeExternal = (typeCombo.getSelectedIndex() == 0);
	// All checks below run before the output file is opened, so a failed check returns without
	// creating or changing any file.
	boolean formatNormal = (formatCombo.getSelectedIndex() == 0);

        Properties prop = new Properties();

        // 外局/内局の設定
        if(typeExternal){
	    prop.put("Type","external");
	}else{
	    prop.put("Type","internal");
	}

        // フォーマットの設定
        if(formatNormal){
	    prop.put("Format","normal");
	}else{
	    prop.put("Format","jft");
	}

        // External IDs are checked and written only for an external file; an internal file writes
        // neither key even if the fields hold text.
        if (typeExternal) {

            //外局のターミナルID設定確認
            if("".equals(extTermIdField.getText())){
		showErrorOpt(FrRes.getValue("tool.LocalStrings", "ERR_MSG_EXT_TERMID"));
		extTermIdField.requestFocus();
                return;
	    }
	    prop.put("ExtTermId", extTermIdField.getText());

            //外局の外局ユニット識別ID設定確認
            if("".equals(extFileIdField.getText())){
		showErrorOpt(FrRes.getValue("tool.LocalStrings", "ERR_MSG_EXT_UNYOID"));
		extFileIdField.requestFocus();
                return;
	    }
	    prop.put("ExtFileId", extFileIdField.getText());
        }

        // レコードタイプにより設定
	switch (fxVrCombo.getSelectedIndex()) {

	case 0:

	    prop.put("RecordType", "SNF");
	    break;

	case 1:

	    prop.put("RecordType", "SVH");
	    break;

	case 2:

	    prop.put("RecordType", "SVF");
	    break;

	}

        // フォーマットにより設定
        if (formatNormal) {

	    if (destTypeCombo.getSelectedIndex() == 0) {
		prop.put("DestinationType", "K");
	    } else {
		prop.put("DestinationType", "G");
	    }
	    // At least one destination ID is required only when direction index 1 is chosen; with
	    // index 0 an empty list saves with no DestinationId keys.
	    int destIdCount = destIdModel.size();
            if(destIdCount == 0 && directionCombo.getSelectedIndex() == 1){
		showErrorOpt(FrRes.getValue("tool.LocalStrings", "ERR_MSG_DEST"));
		return;
	    }

	    // IDs are numbered from zero in list order; for a list A1, B2 this writes
	    // DestinationId0=A1 and DestinationId1=B2.
	    for (int i = 0; i < destIdCount; i++) {
		prop.put("DestinationId"+i, (String)destIdModel.elementAt(i));
	    }

	    switch (actionCombo.getSelectedIndex()) {

            case 0:
                prop.put("Action", "R");
                break;
            case 1:
                prop.put("Action", "S");
                try {
                    // If the time panel cannot produce a value, nothing is saved and the date
                    // error is shown.
                    prop.put("Time", timeField.getDateValue());
                } catch (Exception ex) {
                    showErrorOpt(FrRes.getValue("tool.LocalStrings", "ERR_MSG_DATE"));
                    ex.printStackTrace();
                    return;
                }
                break;
            case 2:
                prop.put("Action", "W");
                break;
            }

            //ユニット識別ID設定確認
            if("".equals(fileIdField.getText())){
		showErrorOpt(FrRes.getValue("tool.LocalStrings", "ERR_MSG_UNYOID"));
		fileIdField.requestFocus();
                return;
	    }
	    prop.put("FileId",fileIdField.getText());

            // 優先度
	    if("".equals(priorityField.getTextStringValue())){
		showErrorOpt(FrRes.getValue("tool.LocalStrings", "ERR_MSG_PRIORITY"));
		priorityField.requestFocus();
                return;
	    }
	    prop.put("Priority",priorityField.getTextStringValue());

            // 送受区分
	    if ( directionCombo.getSelectedIndex() == 0) {
		prop.put("Direction","S");
	    } else {
		prop.put("Direction","H");
	    }

	}else{
            // レコード件数設定確認
	    if("".equals(recCountField.getText())){
		showErrorOpt(FrRes.getValue("tool.LocalStrings", "ERR_MSG_RECORD"));
		recCountField.requestFocus();
                return;
	    }

            // レコード件数は「,」区切りで複数指定可能
            StringTokenizer st = new StringTokenizer(recCountField.getText(), ",");
            // StringTokenizer drops empty pieces, so the text 10,20,,30 yields RecordCount0=10,
            // RecordCount1=20 and RecordCount2=30; a text made only of commas passes the empty
            // check but writes no RecordCount key.
            int count = 0;
            while(st.hasMoreTokens()){
		prop.put("RecordCount" + count++, st.nextToken());
            }
	}

	// データファイル設定(空文字の場合は設定しない)
	if (!"".equals(dataPathField.getText())) {
	    // A field cleared by New or never filled returns an empty string, so no DataPath key is
	    // written.
	    prop.put("DataPath", dataPathField.getText());
      }

        // ファイル出力(FileOutputStream)
	FileOutputStream fos = null;
	try {
	    // An existing file is overwritten. On a write failure the stream is closed if it was
	    // opened and the error is shown; a partly written file is left in place.
	    fos = new FileOutputStream(file);
	    prop.store(fos, null);
	    fos.close();

	} catch (Exception ex) {
	    try {
		if (fos != null) {
		    fos.close();
		}
	    } catch (Exception exc) { }

	    showErrorOpt(FrRes.getValue("tool.LocalStrings", "ERR_MSG_WRITEERR"));
	    ex.printStackTrace();
	}
    }

    /**
     * エラーメッセージ表示ダイアログ
     */
    private int showErrorOpt(String msg) {
        // The chosen option is returned, but every caller in this class ignores it.
        return OptPane.showObject(this, msg, title,
				  JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
    }

    /**
     * ActionListenerインタフェース実装メソッド
     */
    public void actionPerformed(ActionEvent e) {
	// Events are told apart only by comparing the source with the stored component references, so
	// any new component using this listener needs its own branch here.
	Object obj = e.getSource();

	if (obj == typeCombo) {
	    typeChanged();
	} else if (obj == formatCombo) {
	    formatChanged();
	} else if (obj == actionCombo) {
	    actionChanged();
	} else if (obj == exitMenu) {
            // Exit ends the JVM at once without asking to save the form.
            System.exit(0);
	} else if (obj == newMenu || obj == newBtn) {
            // New resets every input to its initial value, then formatChanged re-applies the
            // enabled states for the reset selections.
            typeCombo.setSelectedIndex(0);
	    formatCombo.setSelectedIndex(0);
	    extTermIdField.setText(null);
	    extFileIdField.setText(null);
	    fxVrCombo.setSelectedIndex(0);
	    destTypeCombo.setSelectedIndex(0);
            destIdModel.removeAllElements();
	    actionCombo.setSelectedIndex(0);
	    timeField.setDefaultDateValue();
            fileIdField.setText(null);
            priorityField.setTextValue(1);
	    directionCombo.setSelectedIndex(0);
	    recCountField.setText(null);
	    dataPathField.setText(null);
	    formatChanged();
	} else if (obj == openMenu || obj == openBtn) {
	    JFileChooser chooser = new JFileChooser();
	    FtJcfFileFilter filter = new FtJcfFileFilter();
	    chooser.addChoosableFileFilter(filter);
	    chooser.setFileFilter(filter);
	    int result = chooser.showOpenDialog(this);

            // Only the cancel result stops the load; any other result passes the selected file to
            // loadFile.
            if(result != JFileChooser.CANCEL_OPTION)
		loadFile(chooser.getSelectedFile());
	} else if (obj == saveMenu || obj == saveBtn) {

            JFileChooser chooser = new JFileChooser();
	    FtJcfFileFilter filter = new FtJcfFileFilter();
	    chooser.addChoosableFileFilter(filter);
	    chooser.setFileFilter(filter);
	    int result = chooser.showSaveDialog(this);

            if (result == JFileChooser.CANCEL_OPTION) {
		return;
	    }

	    File file = chooser.getSelectedFile();
	    // The extension is appended only when the name contains .jcf nowhere: ctl becomes ctl.jcf,
	    // while a.jcf.bak is saved under that name.
	    if (file.getName().lastIndexOf(".jcf") == -1) {
		file = new File(file.getPath() + ".jcf");
	    }
	    saveFile(file);
	} else if (obj == dataPathBtn) {
            int aresult;
            JFileChooser chooser = new JFileChooser();
            // No filter is installed here, so any file may be chosen; only its path is stored and
            // the file is not read.
            aresult = chooser.showOpenDialog(this);

            if (aresult == JFileChooser.CANCEL_OPTION) {
                return;
	    }
	    File file = chooser.getSelectedFile();

            dataPathField.setText(file.getPath());
	} else if (obj == destIdAddBtn || obj == destIdUpdBtn) {
	    // A new field is shown in a dialog each time; for Update it is prefilled with the selected
	    // ID.
	    LimitedTextField destIdField = new LimitedTextField(12, 14, LimitedTextField.ENGLISH_NUMBER);

            if(obj == destIdUpdBtn)
		destIdField.setText((String)destIdList.getSelectedValue());

            int result = OptPane.showObject(this, new JLabel(FrRes.getValue("tool.LocalStrings", "LBL_DEST")), destIdField, title,
					    JOptionPane.OK_CANCEL_OPTION,-1);

	    // Only Cancel stops here; OK continues with the field's text.
	    if(result == JOptionPane.CANCEL_OPTION)
		return;

	    String destIdValue = destIdField.getText();
            if("".equals(destIdValue)){
		showErrorOpt(FrRes.getValue("tool.LocalStrings", "ERR_MSG_VALUE"));
		return;
	    }

            // A value already in the list is refused for both Register and Update, including the
            // selected entry's own unchanged value, so neither button can add a second copy of an
            // ID.
            int destIdCount = destIdModel.size();
            for(int i = 0; i < destIdCount; i++){
                if(destIdValue.equals(destIdModel.elementAt(i))){
		    showErrorOpt(FrRes.getValue("tool.LocalStrings", "ERR_MSG_REG"));
		    return;
		}
	    }

	    if (obj == destIdAddBtn) {
		destIdModel.addElement(destIdValue);
	    } else {
		// Update replaces the entry at the selected index; valueChanged enables this button only
		// while an entry is selected.
		destIdModel.setElementAt(destIdValue, destIdList.getSelectedIndex());
	    }
	} else if (obj == destIdDelBtn) {
	    // Deletes the selected entry; valueChanged keeps this button disabled while nothing is
	    // selected.
	    destIdModel.removeElementAt(destIdList.getSelectedIndex());
	}
    }

    /**
     * 処理条件の選択により，起動日時の入力部品のEnableを変更する．
     */
    private void actionChanged() {

        // Only index 1, the action saved as S, enables the start time label and date panel.
        boolean enable = (actionCombo.getSelectedIndex() == 1);
	timeLabel.setEnabled(enable);
	timeField.setDatePanelEnabled(enable);
    }

    /**
     * 送信先登録都合によるフレームの状態変更処理メソッド
     */
    public void valueChanged(ListSelectionEvent e) {

        // The event argument is not used, so the constructor and formatChanged pass null to sync
        // the buttons with the current selection.
        boolean enable = (destIdList.getSelectedIndex() != -1);
	destIdUpdBtn.setEnabled(enable);
	destIdDelBtn.setEnabled(enable);
    }

    /**
     * WindowListenerインタフェース実装メソッド
     * 以下のメソッドはwindowClosingのみ有効です．
     */
    public void windowActivated(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}
    public void windowClosing(WindowEvent e) {
        // Closing the window ends the JVM, like the Exit menu item.
        System.exit(0);
    }

    /**
     * コマンドラインからのクラス実行の際に起動されるメソッド
     */
    public static void main(String[] argv) {
        FtControlFileMaker frame = new FtControlFileMaker();
	// Without this registration closing the window would only hide the frame, the JFrame default.
	frame.addWindowListener(frame);
        // pack sizes the frame to the preferred sizes of the built panels.
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * .jcfファイル用フィルタ Inner Class
     */
    class FtJcfFileFilter extends FileFilter {

        public boolean accept(File f) {

            // Directories are accepted so the chooser can browse into them; for files the test is
            // whether .jcf appears anywhere in the full path, so dir.jcf/readme.txt also passes.
            return (f.isDirectory() || f.toString().lastIndexOf(".jcf") != -1);
        }

        public String getDescription() {
            return FrRes.getValue("tool.LocalStrings", "RTN_FILE");
        }

    }
}
