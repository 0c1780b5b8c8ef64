/*
 * Builds and runs a Swing form for the AS2 receive settings of a file definition: an identifier, a
 * three-part file name, an external application to run and an MDN file id. The constructor loads
 * the choice lists from the FdiFileAs2Info resource, and make() lays out the components. After
 * that, setInformation or clearInformation fill the form from a view object or from resource
 * defaults. Listeners on the identifier and application-type combos resize the file name fields
 * and enable or disable the application fields. getInformation copies the components into the
 * object made by createInfo and runs its cross-field check, and the MDN button opens a modal
 * dialog whose chosen key goes into the MDN field.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import vic.jft.db.info.FdiFileAs2Default;
import vic.jft.db.info.FdiFileAs2Info;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiViewFileAs2Info;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.resource.InvalidResourceException;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;

/**
 * termId, shFlKbn, strDrcKbn, hMrgKbn and showErrorDialog are not declared here and come from
 * FAbstractFilePrtPanel.
 */
public class FMstFilePrtAS2RecePanel extends FAbstractFilePrtPanel
{
    /** AS2制御情報１ */
    private JLabel titleLabel;	//タイトルラベル
    private JLabel identifierLbl;	//識別情報ラベル
    private JComboBox identifierCB;	//識別情報コンボボックス
    private JLabel flNmLbl;	//ファイル名ラベル
    private LimitedTextField flNmPfxLTF;	//ファイル名テキスト
    private JComboBox flNmPtnCB;	//ファイル名パターンコンボボックス
    private LimitedTextField flNmExtLTF;	//ファイル名拡張子テキスト

    /** AS2制御情報２ */
    private JLabel msAplTypeLbl;	//他アプリ種別ラベル
    private JComboBox msAplTypeCB;	//他アプリ種別コンボボックス
    private JLabel mdnFlIdLbl;	//MDNファイルラベル
    private LimitedTextField mdnFlIdLTF;	//MDNファイルテキスト
    private JButton mdnFlInfoBtn;	//MDNファイル情報ボタン
    private FMstFileMdnControlPanel mdnFlInfoPanel;	//MDNファイル情報コントロールパネル
    /**
     * A new dialog is created on every button press. It is set back to null when the MDN panel
     * fails to start, and getDialog returns whatever this field holds.
     */
    private JDialog dialog = null;	//MDNファイル情報ダイアログ
    private JLabel msAplNameLbl;	//他アプリ名称ラベル
    private LimitedTextField msAplNameLTF;	//他アプリ名称テキスト
    private JLabel msAplParamLbl;	//他アプリ引数ラベル
    private LimitedTextField msAplParamLTF;	//他アプリ引数テキスト

    /**
     * Object returned by getInformation. Only createInfo creates it and clearInformation resets it
     * to null, so createInfo must run before each getInformation.
     */
    private FdiViewFileAs2Info viewFileAs2Info;	//表示情報
    /**
     * Private copy of the values shown on screen, built by setInformation or from resource
     * defaults in clearInformation.
     */
    private FdiViewFileAs2Info setInformationItem;	//画面表示設定情報

    /**
     * These keys look up column labels in the db.FdJFTFileAs2Table resource when labels are built.
     * requestFocusArea uses the same keys to map an error area back to its component.
     */
    private final String IDENTIFIER = "IDENTIFIER";	//識別情報
    private final String FLNMPFX = "FLNMPFX";	//ファイル名１
    private final String FLNMPTN = "FLNMPTN";	//ファイル名２
    private final String FLNMEXT = "FLNMEXT";	//ファイル名３,拡張子
    private final String MEDIATYPE = "MEDIATYPE";	//メディアタイプ
    private final String MSAPLTYPE = "MSAPLTYPE";	//他アプリ種別
    private final String MSAPLNAME = "MSAPLNAME";	//他アプリ名称
    private final String MSAPLPARAM = "MSAPLPARAM";	//他アプリ引数
    private final String MDNUNYOID = "MDNUNYOID";	//MDNファイル

    /**
     * Choice arrays are read in the constructor and read again when each sub-panel is built; each
     * combo is refilled from its array.
     */
    private FdiInfoItem[] identifierSelItem = null;	//識別情報
    private FdiInfoItem[] flNmPtnSelItem = null;	//ファイルパターン
    private FdiInfoItem[] mediaTypeItem = null;	//メディアタイプ
    private FdiInfoItem[] msAplTypeSelItem = null;	//他アプリ種別
    /**
     * Used as GridBag gridwidth and weightx, so a data cell takes 300 times the spare width of a
     * label cell and a full row spans 301 columns.
     */
    private static final int TITLE_PERCENTAGE = 1;	//ラベルの表示%
    private static final int DATA_PERCENTAGE = 300;	//データの表示%
    /**
     * Holds the DATA constant until setInformation replaces it with the stored file type. It is
     * passed to the MDN panel and to the defaults lookup, and written out by getInformation.
     */
    private String fileType;	//ファイル種別
    private String defaultMediaType = new String();	//メディアタイプ（デフォルト）

    /**
     * コンストラクタ
     * @param shFlKbnCB 対象ファイルの種別コードの選択項目
     * @param strDrcKbnCB 対象ファイルの伝送向きコードの選択項目
     * @param hMrgKbnCB ファイル振り分け種別の選択項目
     * @param termId ファイル端末IDの入力項目
     */
    public FMstFilePrtAS2RecePanel(JComboBox shFlKbnCB,
                                   JComboBox strDrcKbnCB,
                                   JComboBox hMrgKbnCB,
                                   String termId)
    {
        super(shFlKbnCB, strDrcKbnCB, hMrgKbnCB);
        this.termId = termId;
        fileType = getRVal("DATA");
        viewFileAs2Info = null;

        // All four choice arrays exist before make() builds the combos; the panel builders reload
        // the arrays they need.
        setIdentifierSelItem();
        setFlNmPtnSelItem();
        setMsAplTypeSelItem();
        setMediaTypeItem();
    }

// 識別情報の選択項目を設定する
    private void setIdentifierSelItem()
    {
    	// Each of the four loaders reads a list of FdiInfoItem choices for one column key from the
    	// same FdiFileAs2Info resource.
    	FrRes fr = FrRes.get("db.info.FdiFileAs2Info");
        identifierSelItem = FCB.makeItemList(fr, FdiFileAs2Info.IDENTIFIER);
    }

// ファイル名パターンの選択項目を設定する
    private void setFlNmPtnSelItem()
    {
    	FrRes fr = FrRes.get("db.info.FdiFileAs2Info");
        flNmPtnSelItem = FCB.makeItemList(fr,FdiFileAs2Info.FLNMPTN);
    }

// メディアタイプを設定する
    private void setMediaTypeItem()
    {
    	FrRes fr = FrRes.get("db.info.FdiFileAs2Info");
        mediaTypeItem = FCB.makeItemList(fr, FdiFileAs2Info.MEDIATYPE);
    }

// 他アプリ種別の選択項目を設定する
    private void setMsAplTypeSelItem()
    {
    	FrRes fr = FrRes.get("db.info.FdiFileAs2Info");
        msAplTypeSelItem = FCB.makeItemList(fr, FdiFileAs2Info.MSAPLTYPE);
    }

    /**
     * 画面設定
     */
    public void make()
    {
        // The form goes in NORTH so it keeps its preferred height instead of stretching.
        JPanel corePanel = makeCorePanel();

        add(corePanel, BorderLayout.NORTH);
        // The negative top inset pulls the form up by 10 pixels.
        setBorder(BorderFactory.createEmptyBorder(-10, 10, 10, 10));
    }

	/**
	 * 画面(コンポーネント)設定
	 * @return 全入力項目パネル
	 */
    private JPanel makeCorePanel()
    {
        FrRes frF = FrRes.get("db.FdJFTFileAs2Table");
        GridBagLayout layout = new GridBagLayout();
        // One constraints object is reused for every cell. Each field that must differ from the
        // previous cell is reset before setConstraints copies it.
        GridBagConstraints con = new GridBagConstraints();
        con.anchor = GridBagConstraints.SOUTHWEST;
        con.fill = GridBagConstraints.HORIZONTAL;

        JPanel layoutPanel = new JPanel(layout);
        
        Insets titleInsets = new Insets(0, 30, 12, 6);
        Insets dataInsets = new Insets(0, 5, 10, 5);

        // AS2処理 ラベル
        titleLabel = new JLabel(
            FrRes.getValue("monitor.LocalStrings", "LBL_PRO_AS2PROC"));
        con.gridy = 0;
        con.gridx = 0;
        con.weightx = 0.0;
        // ipady 30 makes the title row taller. It is reset to 0 and ipadx set to 10 right after,
        // so later cells get horizontal padding only.
        con.ipady = 30;
        layout.setConstraints(titleLabel, con);
        layoutPanel.add(titleLabel);
        con.ipadx = 10;
        con.ipady = 0;

        // identifier
        identifierLbl = new JLabel(frF.getValue(IDENTIFIER));
        con.insets = titleInsets;
        con.gridy = 1;
        // NONE keeps the identifier combo row at preferred width; the file name row switches back
        // to HORIZONTAL.
        con.fill = GridBagConstraints.NONE;
        con.gridwidth = TITLE_PERCENTAGE;
        con.weightx = 1.0;
        layout.setConstraints(identifierLbl, con);
        layoutPanel.add(identifierLbl);

        // The identifier panel is built before the file name panel, so its listener has to be
        // attached only after its own items are added.
        JPanel identifierPanel = makeIdentifierPanel();
        con.insets = dataInsets;
        con.gridx = 1;
        con.gridwidth = DATA_PERCENTAGE;
        con.weightx = DATA_PERCENTAGE;
        layout.setConstraints(identifierPanel, con);
        layoutPanel.add(identifierPanel);

        // ファイル名パターン
        flNmLbl = new JLabel(
            FrRes.getValue("monitor.LocalStrings", "LBL_PRO_FILENAME"));
        con.insets = titleInsets;
        con.gridx = 0;
        con.gridy = 2;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.gridwidth = TITLE_PERCENTAGE;
        con.weightx = 1.0;
        layout.setConstraints(flNmLbl, con);
        layoutPanel.add(flNmLbl);

        JPanel fileNamePanel = makeFileNamePanel();
        con.insets = dataInsets;
        con.gridx = 1;
        con.gridwidth = DATA_PERCENTAGE;
        con.weightx = DATA_PERCENTAGE;
        layout.setConstraints(fileNamePanel, con);
        layoutPanel.add(fileNamePanel);

        // 他アプリ種別・他アプリ名称・他アプリ引数パネル
        JPanel msAplPanel = makeMsAplPanel();

        //タイトル付きボーダ
        JPanel borderPanel = new ObjectBorderPanel(
            FrRes.getValue("monitor.LocalStrings", "LBL_PRO_BORDER_TITLE"),
            msAplPanel);
        JPanel outBorderPanel = new JPanel(new BorderLayout());
        outBorderPanel.add(borderPanel, BorderLayout.NORTH);
        outBorderPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));

        // The bordered application group starts at column 0 and spans 301 columns (1 label plus
        // 300 data), so it covers the whole row.
        con.insets = new Insets(0, 20, 10, 5);
        con.gridy = 3;
        con.gridx = 0;
        con.gridwidth = TITLE_PERCENTAGE + DATA_PERCENTAGE;
        con.weightx = TITLE_PERCENTAGE + DATA_PERCENTAGE;
        layout.setConstraints(outBorderPanel, con);
        layoutPanel.add(outBorderPanel);

        // MDNファイル
        mdnFlIdLbl = new JLabel(frF.getValue(MDNUNYOID));
        con.insets = titleInsets;
        con.gridx = 0;
        // Row 4 holds no component and GridBagLayout gives it no height, so the MDN row sits
        // directly under the application group.
        con.gridy = 5;
        con.gridwidth = TITLE_PERCENTAGE;
        con.weightx = 1.0;
        layout.setConstraints(mdnFlIdLbl, con);
        layoutPanel.add(mdnFlIdLbl);

        JPanel mdnFlIfPanel = makeMDNFlIfPanel();
        con.insets = dataInsets;
        con.gridx = 1;
        con.gridwidth = DATA_PERCENTAGE;
        con.weightx = DATA_PERCENTAGE;
        layout.setConstraints(mdnFlIfPanel, con);
        layoutPanel.add(mdnFlIfPanel);

        return layoutPanel;
    }

    /**
     * 識別情報／コンボボックスパネル
     * @return 識別情報コンボボックスパネル
     */
    private JPanel makeIdentifierPanel()
    {
        JPanel layoutPanel = new JPanel(new BorderLayout());

        // The listener is added after the combo is filled. Adding the first item selects it, and
        // setIdentifierCB would then touch file name fields that makeFileNamePanel has not created
        // yet.
        setIdentifierSelItem();

        identifierCB = new JComboBox();
        setIdentifierCb();

        addLsnToIdCB();

        layoutPanel.add(identifierCB, BorderLayout.WEST);

        return layoutPanel;
    }

    /**
     * 識別情報コンボボックスに選択項目を設定する
     */
    private void setIdentifierCb()
    {
        // Clearing first keeps repeated calls from duplicating entries; adding to the empty combo
        // selects its first item.
        identifierCB.removeAllItems();

        for(int k=0;k<identifierSelItem.length;k++) {
            identifierCB.addItem(identifierSelItem[k]);
        }

    }

    /**
     * 重複呼び出しを防ぐリスナー付加処理
     */
    private void addLsnToIdCB()
    {
        identifierCB.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e)
            {
                // A change of choice fires DESELECTED for the old item and SELECTED for the new
                // one. Handling only SELECTED runs setIdentifierCB once per change.
                if(e.getStateChange()==ItemEvent.SELECTED) {
                    setIdentifierCB((
                        (FdiInfoItem) e.getItem()).getStringCode());
                }
            }
        });

    }

    /**
     * 識別情報の出力単位による、ファイル名のフィールドの文字数設定
     * @param code 識別情報の選択値
     */
    private void setIdentifierCB(String code)
    {
        // Refilling the pattern combo resets it to its first pattern and makes it non-editable, so
        // callers must set the pattern after this call.
        setFlNmPtnCb();
        flNmPfxLTF.setEnabled(true);
        flNmExtLTF.setEnabled(true);

	    // FILE_NM limits prefix and extension to 64 characters and SUBJECT to 256. Any other code
	    // keeps the previous limits, which start at 256 from makeFileNamePanel. For example,
	    // choosing FILE_NM after SUBJECT cuts both limits from 256 to 64.
	    if(getRVal("FILE_NM").equals(code)) {
            flNmPfxLTF.setLimit(64);
            flNmPfxLTF.setColumns(64);
            flNmExtLTF.setLimit(64);
            flNmExtLTF.setColumns(64);
	    } else if(getRVal("SUBJECT").equals(code)) {
            flNmPfxLTF.setLimit(256);
            flNmPfxLTF.setColumns(256);
            flNmExtLTF.setLimit(256);
            flNmExtLTF.setColumns(256);
        }
	}
	
    /**
     * ﾒﾃﾞｨｱﾀｲﾌﾟｺﾝﾎﾞﾎﾞｯｸｽに選択項目を設定する（リソースから読み込み）
     */
	private void setMediaTypeCb()
	{
		// The pattern combo is reused for media types and made editable, so a value missing from
		// the list can still be typed or shown.
		flNmPtnCB.removeAllItems();
		
		for(int k=0; k<mediaTypeItem.length; k++) {
			flNmPtnCB.addItem(mediaTypeItem[k]);
		}
		flNmPtnCB.setEditable(true);
		setMediaTypeCB(defaultMediaType);	
	}

    /**
     * 引数を選択値としてﾒﾃﾞｨｱﾀｲﾌﾟｺﾝﾎﾞﾎﾞｯｸｽに設定
     */
	private void setMediaTypeCB(String mediaType)
	{
    	//コンボボックス中にコードがある場合、CBに選択値を設定する
        boolean hasCBValue = !FCB.withoutCBValue(flNmPtnCB, mediaType);

        // When the value is not among the items, it is only put in the editor as an FdiInfoItem
        // whose code and label are both the value. It is not added to the list.
        if(hasCBValue) {
            FCB.setSelectedCBItem(flNmPtnCB, mediaType);
            
        //コード値が存在しない場合、直接表示させる
        } else {
            flNmPtnCB.getEditor().setItem(new FdiInfoItem(mediaType, mediaType));
        }
	}

    /**
     * ファイル名パネル
     * @return ファイル名入力項目
     *               （ファイル名パターン・拡張子）
     */
    private JPanel makeFileNamePanel()
    {
        // Prefix, pattern and extension sit in one row of three equal cells 5 pixels apart.
        JPanel flNmPanel = new JPanel(new GridLayout(1, 3, 5, 5));

        // Prefix and extension start with a 256-character limit of ENGLISH_NUMBER input, with -_.
        // added as further checked characters; setIdentifierCB later sets the limit to 64 or 256.
        flNmPfxLTF = new LimitedTextField(256, 256, LimitedTextField.ENGLISH_NUMBER);
        flNmPfxLTF.addCheckElement("-_.");
        flNmPanel.add(flNmPfxLTF);

        setFlNmPtnSelItem();
        flNmPtnCB = new JComboBox();
        // The pattern combo must exist before any identifier selection reaches setIdentifierCB,
        // which refills it.
        setFlNmPtnCb();	//ファイル名パターン選択肢

        flNmPanel.add(flNmPtnCB);

        flNmExtLTF = new LimitedTextField(256, 256, LimitedTextField.ENGLISH_NUMBER);
        flNmExtLTF.addCheckElement("-_.");
        flNmPanel.add(flNmExtLTF);

        return flNmPanel;
    }

    /**
     * ファイル名パターンに選択項目を設定する
     */
    private void setFlNmPtnCb()
    {
        flNmPtnCB.removeAllItems();

        for(int k = 0; k < flNmPtnSelItem.length; k++) {
            flNmPtnCB.addItem(flNmPtnSelItem[k]);
        }
        // Non-editable means the selection is always a listed FdiInfoItem, which getInformation
        // casts directly.
        flNmPtnCB.setEditable(false);
    }

    /**
     * 他アプリ種別、他アプリ実行名、他アプリ実行引数パネル
     * @return 他アプリ実行入力項目
     */
    private JPanel makeMsAplPanel()
    {
        FrRes frF = FrRes.get("db.FdJFTFileAs2Table");
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints con = new GridBagConstraints();

        con.anchor = GridBagConstraints.SOUTHWEST;
        con.fill = GridBagConstraints.HORIZONTAL;

        JPanel layoutPanel = new JPanel(layout);

        Insets titleInsets = new Insets(0, 15, 12, 0);
        Insets dataInsets = new Insets(0, 30, 10, 5);

        // ipadx 20 widens every cell in this group.
        con.ipadx = 20;
        con.ipady = 0;

        // 他アプリ種別
        msAplTypeLbl = new JLabel(frF.getValue(MSAPLTYPE));
        con.insets = titleInsets;
        con.gridy = 0;
        con.gridx = 0;
        con.gridwidth = TITLE_PERCENTAGE;
        con.weightx = 1.0;
        layout.setConstraints(msAplTypeLbl, con);
        layoutPanel.add(msAplTypeLbl);

        setMsAplTypeSelItem();
        msAplTypeCB = new JComboBox();
        setMsAplTypeCb();

        addLsnToMsAplTypeCB();

        con.insets = dataInsets;
        con.gridx = 1;
        // NONE keeps the type combo at preferred width; HORIZONTAL is restored on the next line
        // for the two text fields.
        con.fill = GridBagConstraints.NONE;
        con.gridwidth = DATA_PERCENTAGE;
        con.weightx = DATA_PERCENTAGE;
        layout.setConstraints(msAplTypeCB, con);
        layoutPanel.add(msAplTypeCB);
        con.fill = GridBagConstraints.HORIZONTAL;

        // 他アプリ名称
        msAplNameLbl = new JLabel(frF.getValue(MSAPLNAME));
        con.insets = titleInsets;
        con.gridy = 1;
        con.gridx = 0;
        con.gridwidth = TITLE_PERCENTAGE;
        con.weightx = 1.0;
        layout.setConstraints(msAplNameLbl, con);
        layoutPanel.add(msAplNameLbl);

        // Name and argument fields accept up to 256 characters with no character check.
        msAplNameLTF = new LimitedTextField(256, 256, LimitedTextField.NOT_CHECK);
        con.insets = dataInsets;
        con.gridx = 1;
        con.gridwidth = DATA_PERCENTAGE;
        con.weightx = DATA_PERCENTAGE;
        layout.setConstraints(msAplNameLTF, con);
        layoutPanel.add(msAplNameLTF);

        // 他アプリ引数
        msAplParamLbl = new JLabel(frF.getValue(MSAPLPARAM));
        con.insets = titleInsets;
        con.gridy = 2;
        con.gridx = 0;
        con.gridwidth = TITLE_PERCENTAGE;
        con.weightx = 1.0;
        layout.setConstraints(msAplParamLbl, con);
        layoutPanel.add(msAplParamLbl);

        msAplParamLTF = new LimitedTextField(256, 256, LimitedTextField.NOT_CHECK);
        con.insets = dataInsets;
        con.gridx = 1;
        con.gridwidth = DATA_PERCENTAGE;
        con.weightx = DATA_PERCENTAGE;
        layout.setConstraints(msAplParamLTF, con);
        layoutPanel.add(msAplParamLTF);

        return layoutPanel;
    }

    /**
     * 他アプリ種別コンボボックスに選択項目を設定する
     */
    private void setMsAplTypeCb()
    {
        // Filling happens before the listener is attached, so the first item's selection does not
        // change the enabled state of fields that do not exist yet.
        msAplTypeCB.removeAllItems();

        for(int k = 0; k < msAplTypeSelItem.length; k++) {
            msAplTypeCB.addItem(msAplTypeSelItem[k]);
        }
    }

    /**
     * 重複呼び出しを防ぐリスナー付加処理
     */
    private void addLsnToMsAplTypeCB()
    {
        msAplTypeCB.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e)
            {
                // Only SELECTED is handled, so one change of type runs setMsAplTypeCB once.
                if(e.getStateChange() == ItemEvent.SELECTED) {
                    setMsAplTypeCB((
                        (FdiInfoItem) e.getItem()).getStringCode());
                }
            }
        });
    }

    /**
     * 他アプリ種別による、他アプリ実行名、他アプリ実行引数の編集可／不可設定
     * @param code 他アプリ種別の選択値
     */
    private void setMsAplTypeCB(String code)
    {
        // The NOT_EXEC code disables the name and argument fields, and any other code enables
        // them. Text is left as it is, and getInformation ignores it when disabled.
        if(getRVal("NOT_EXEC").equals(code)) {
            msAplNameLTF.setEnabled(false);
            msAplParamLTF.setEnabled(false);

        } else {
            msAplNameLTF.setEnabled(true);
            msAplParamLTF.setEnabled(true);
        }
    }

    /**
     * MDNファイルパネル
     * @return MDNファイル入力項目
     */
    private JPanel makeMDNFlIfPanel()
    {
        JPanel layoutPanel = new JPanel(new BorderLayout());
        JPanel mdnFlIdPanel = new JPanel(new BorderLayout());

        // The MDN id allows at most 12 characters. Placing the row in WEST keeps the field and
        // button at their preferred size.
        mdnFlIdLTF = new LimitedTextField(12, 12, LimitedTextField.ENGLISH_NUMBER);
        mdnFlIdPanel.add(mdnFlIdLTF, BorderLayout.CENTER);
        mdnFlIdPanel.add(makeBtnPanel(), BorderLayout.EAST);

        layoutPanel.add(mdnFlIdPanel, BorderLayout.WEST);

        return layoutPanel;
    }

    /**
     * ボタンパネル
     * @return ボタンパネル
     */
    private JPanel makeBtnPanel()
    {
        mdnFlInfoBtn = new JButton(FrRes.getValue(
            "monitor.LocalStrings", "BTN_MDN_FILE_INFO"));
        mdnFlInfoBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // The dialog is created before the checks, so it is only shown when the terminal
                // id is set and the MDN panel starts.
                dialog = new JDialog();
                // Without a terminal id the error names the TERMID label, and focus moves to that
                // field in the enclosing maintenance panel.
                if (termId == null || termId.length() == 0) {
                    showErrorDialog("ERR_INPUT_DATA", FrRes.getValue(
                        "db.FdJFTFileTable", "TERMID"));
                    requestTermIdFocus();
                    return;
                }

                // The MDN panel is built from the current file type, file kind and terminal id at
                // the time of the press.
                mdnFlInfoPanel = new FMstFileMdnControlPanel(
	                    fileType, shFlKbn, termId);
	            try {
		            mdnFlInfoPanel.startControl();
		            
                } catch (Exception ex) {
                    // If startControl fails, the error is shown and the dialog field is set to null.
                    // The check below then drops the panel and the dialog is not opened.
                    JOptionPane.showMessageDialog(FMstFilePrtAS2RecePanel.this, ex.toString(),
                        FrRes.getValue("monitor.LocalStrings", "LBL_FILEMDNINFO"),
                        JOptionPane.ERROR_MESSAGE);
                    dialog = null;
                }

	            if(dialog == null) {
	                mdnFlInfoPanel = null;
	                return;
	            }

	            dialog.setTitle(
	                FrRes.getValue("monitor.LocalStrings", "LBL_FILEMDNINFO"));
	            // Modal, so setVisible blocks this handler until the dialog is closed.
	            dialog.setModal(true);
	            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	            dialog.getContentPane().add(mdnFlInfoPanel);

	            // Centering example: on a 1920x1080 screen the 650x550 dialog is placed at (635,
	            // 265).
	            Dimension dialogsize = new Dimension(650, 550);
	            dialog.setSize(dialogsize);
	            Dimension screensize = dialog.getToolkit().getScreenSize();
	            dialog.setBounds(
	                (screensize.width - dialogsize.width) / 2,
	                (screensize.height - dialogsize.height) / 2,
	                dialogsize.width, dialogsize.height);

	            /** ダイアログ終了時に選択値を反映するアダプタ */
	            WindowAdapter wa = new WindowAdapter() {
	                // DISPOSE_ON_CLOSE makes closing fire windowClosed. A non-empty key replaces
	                // the MDN field text, while a null or empty key keeps the old text. The MDN
	                // panel is then stopped.
	                public void windowClosed(WindowEvent e)
	                {
	                    String str = mdnFlInfoPanel.getKeyString();
	                    if(str != null && str.length() != 0) {
	                        mdnFlIdLTF.setText(str);
	                    }

	                    mdnFlInfoPanel.stopControl();

	                    mdnFlIdLTF.requestFocus();
	                }
	            };
	            
	            dialog.addWindowListener(wa);
	            dialog.setVisible(true);
	        }
	    });

        JPanel dBtnPanel = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));

        dBtnPanel.add(mdnFlInfoBtn);

        return dBtnPanel;
    }

	/**
	 * AS2制御情報を画面に設定する
     * @param obj FdiViewFileAs2Infoインスタンス
     */
    public void setInformation(Object obj)
    {
        // The view is copied so the caller's object is not changed, and onCheck and offCheck
        // bracket the component updates.
        setInformationItem((FdiViewFileAs2Info) obj);
        setInformationItem.onCheck();

        // shFlKbn and fileType come from the copy. strDrcKbn and hMrgKbn come from the passed
        // object, because setInformationItem does not copy them.
        shFlKbn = FSystemUtil.convEmp(setInformationItem.getShFlKbn());
        strDrcKbn = FSystemUtil.convEmp(((FdiViewFileAs2Info) obj).getStrDrcKbn());
        hMrgKbn = FSystemUtil.convEmp(((FdiViewFileAs2Info) obj).getHMrgKbn());
        fileType = FSystemUtil.convEmp(setInformationItem.getFileType());

        String tmpIdentifier = setInformationItem.getIdentifier();
        FCB.setSelectedCBItem(identifierCB, tmpIdentifier);
        // The identifier is applied before the pattern because setIdentifierCB refills and resets
        // the pattern combo. Reversing the order would lose the stored pattern.
        setIdentifierCB(tmpIdentifier);

        flNmPfxLTF.setText(FSystemUtil.convEmp(setInformationItem.getFlNmPfx()));
        String tmpFlNmPtn = setInformationItem.getFlNmPtn();
        FCB.setSelectedCBItem(flNmPtnCB, tmpFlNmPtn);
        flNmExtLTF.setText(FSystemUtil.convEmp(setInformationItem.getFlNmExt()));

        String tmpMsAplType = setInformationItem.getMsAplType();
        FCB.setSelectedCBItem(msAplTypeCB, tmpMsAplType);
        setMsAplTypeCB(tmpMsAplType);
        // With NOT_EXEC the name and argument fields stay disabled and keep whatever text they
        // already had.
        if(!getRVal("NOT_EXEC").equals(tmpMsAplType)) {
            msAplNameLTF.setText(
                FSystemUtil.convEmp(setInformationItem.getMsAplName()));
            msAplParamLTF.setText(
                FSystemUtil.convEmp(setInformationItem.getMsAplParam()));
        }

        mdnFlIdLTF.setText(FSystemUtil.convEmp(setInformationItem.getMdnUnyoId()));

        setInformationItem.offCheck();
    }
    
    /**
     * 画面表示設定情報を引数の表示情報から複製する
     */
    private void setInformationItem(FdiViewFileAs2Info viewInfo)
    {
        // Eleven values are copied; transfer direction and merge kind are not part of the copy.
        setInformationItem = new FdiViewFileAs2Info();

        setInformationItem.setShFlKbn(viewInfo.getShFlKbn());
        setInformationItem.setFileType(viewInfo.getFileType());
        setInformationItem.setIdentifier(viewInfo.getIdentifier());
        setInformationItem.setFlNmPfx(viewInfo.getFlNmPfx());
        setInformationItem.setFlNmPtn(viewInfo.getFlNmPtn());
        setInformationItem.setFlNmExt(viewInfo.getFlNmExt());
        setInformationItem.setMediaType(viewInfo.getMediaType());
        setInformationItem.setMsAplType(viewInfo.getMsAplType());
        setInformationItem.setMsAplName(viewInfo.getMsAplName());
        setInformationItem.setMsAplParam(viewInfo.getMsAplParam());
        setInformationItem.setMdnUnyoId(viewInfo.getMdnUnyoId());
    }

    /**
     * AS2制御情報を各コンポーネントより取得する
     * @return FdiViewFileAs2Infoインスタンス
     * @throws OutOfRangeException 入力値が範囲超えた場合に発生する例外
     */
    public Object getInformation(String shFlKbn, String strDrcKbn)
        throws OutOfRangeException
    {
        // viewFileAs2Info must have been set by createInfo, and it is null after clearInformation
        // until createInfo runs again.
        this.shFlKbn = shFlKbn;
        this.strDrcKbn = strDrcKbn;

        viewFileAs2Info.setFileType(fileType);

        // Each combo must have a selection, since getStringCode is called on it without a check.
        FdiInfoItem identifier = (FdiInfoItem) identifierCB.getSelectedItem();
        viewFileAs2Info.setIdentifier(identifier.getStringCode());

        viewFileAs2Info.setFlNmPfx(flNmPfxLTF.getText());

        FdiInfoItem flNmPtn = (FdiInfoItem) flNmPtnCB.getSelectedItem();
        viewFileAs2Info.setFlNmPtn(flNmPtn.getStringCode());

        viewFileAs2Info.setFlNmExt(flNmExtLTF.getText());

        FdiInfoItem msAplType = (FdiInfoItem) msAplTypeCB.getSelectedItem();
        viewFileAs2Info.setMsAplType(msAplType.getStringCode());

        // With NOT_EXEC the name and parameter are stored as empty strings, whatever the disabled
        // fields still show.
        if(getRVal("NOT_EXEC").equals(msAplType.getStringCode())) {
            viewFileAs2Info.setMsAplName("");
            viewFileAs2Info.setMsAplParam("");

        } else {
            viewFileAs2Info.setMsAplName(msAplNameLTF.getText());
            viewFileAs2Info.setMsAplParam(msAplParamLTF.getText());
        }

        viewFileAs2Info.setMdnUnyoId(mdnFlIdLTF.getText());

        // The related-field check runs only after every value is written, so it sees the complete
        // set.
        viewFileAs2Info.relatedDtlCheck();

        return viewFileAs2Info;
    }

    /**
     * AS2制御情報の各コンポーネントをクリアする
     */
    public void clearInformation(String shFlKbn, String strDrcKbn)
        throws OutOfRangeException
    {
        this.shFlKbn = FSystemUtil.convEmp(shFlKbn);
        this.strDrcKbn = FSystemUtil.convEmp(strDrcKbn);

		// Both held objects are dropped, so createInfo must be called again before getInformation.
		viewFileAs2Info = null;
        setInformationItem = null;

        try {
            // Defaults depend on file kind, transfer direction and the current file type.
            setInformationItem =
                new FdiFileAs2Default().setDefault(
                   shFlKbn, strDrcKbn, fileType);
                   
        //リソースにデフォルト値が存在しない場合、空コンポーネントを表示させる
        } catch (InvalidResourceException e) {
            // Without defaults in the resource, the text fields are emptied and the combos return
            // to their first item. The backing info becomes empty.
            setInformationItem = new FdiViewFileAs2Info();
            // The item count is checked because setSelectedIndex(0) throws
            // IllegalArgumentException on an empty combo.
            if(identifierCB.getItemCount() > 0) {
                identifierCB.setSelectedIndex(0);
                // The enabling and limit logic is called directly so the fields match the first
                // item even if it was already selected and no event fires.
                setIdentifierCB(FCB.getSelectedCBValue(identifierCB));
            }
            if(msAplTypeCB.getItemCount() > 0) {
                msAplTypeCB.setSelectedIndex(0);
                setMsAplTypeCB(FCB.getSelectedCBValue(msAplTypeCB));
            }
            flNmPfxLTF.setText("");
            flNmExtLTF.setText("");
            msAplNameLTF.setText("");
            msAplParamLTF.setText("");
            mdnFlIdLTF.setText("");
            return;
        }

        // Same order as setInformation: the identifier before the pattern, because setIdentifierCB
        // resets the pattern combo.
        String tmpIdentifier = setInformationItem.getIdentifier();
        FCB.setSelectedCBItem(identifierCB, tmpIdentifier);
        setIdentifierCB(tmpIdentifier);

        flNmPfxLTF.setText(FSystemUtil.convEmp(setInformationItem.getFlNmPfx()));
        String tmpFlNmPtn = setInformationItem.getFlNmPtn();
        FCB.setSelectedCBItem(flNmPtnCB, tmpFlNmPtn);

        flNmExtLTF.setText(FSystemUtil.convEmp(setInformationItem.getFlNmExt()));

        String tmpMsAplType = setInformationItem.getMsAplType();
        FCB.setSelectedCBItem(msAplTypeCB, tmpMsAplType);
        setMsAplTypeCB(tmpMsAplType);
        // Name and argument defaults are only loaded when the default type is not NOT_EXEC.
        if(!getRVal("NOT_EXEC").equals(tmpMsAplType)) {
            msAplNameLTF.setText(
                FSystemUtil.convEmp(setInformationItem.getMsAplName()));
            msAplParamLTF.setText(
                FSystemUtil.convEmp(setInformationItem.getMsAplParam()));
        }

        mdnFlIdLTF.setText(FSystemUtil.convEmp(setInformationItem.getMdnUnyoId()));
    }

    /**
     * MDNファイル情報ダイアログを取得
     * @return JDialog
     */
    public JDialog getDialog()
    {
        // Returns null before any press or after a failed start. Otherwise it returns the dialog
        // from the last press, which may already be disposed.
        return dialog;
    }


    /**
     * ファイル振り分け種別が共通か個別か設定する
     * @param hMrgKbn ファイル振り分け種別
     */
    public void setHMrgKbn(String hMrgKbn)
    {
        super.setHMrgKbn(hMrgKbn);
    }

    /**
     * エラーが発生した際の入力フォーカスの移動をする
     * @param area エラーが発生した場所
     */
    public void requestFocusArea(String area)
    {
        // area is compared with the resource label text, so callers must pass those labels. An
        // area that matches none changes no focus.
        if(area.equals(
            FrRes.getValue("db.FdJFTFileAs2Table", IDENTIFIER))) {
            identifierCB.requestFocus();

        } else if(area.equals(FrRes.getValue("db.FdJFTFileAs2Table", FLNMPFX))) {
            flNmPfxLTF.requestFocus();

        } else if(area.equals(FrRes.getValue("db.FdJFTFileAs2Table", FLNMPTN))||
                area.equals(FrRes.getValue("db.FdJFTFileAs2Table", MEDIATYPE))) {
            // The media type label also maps to the pattern combo, since both use the same combo.
            flNmPtnCB.requestFocus();

        } else if(area.equals(FrRes.getValue("db.FdJFTFileAs2Table", FLNMEXT))) {
            flNmExtLTF.requestFocus();

        } else if(area.equals(FrRes.getValue("db.FdJFTFileAs2Table", MSAPLTYPE))) {
            msAplTypeCB.requestFocus();

        } else if(area.equals(FrRes.getValue("db.FdJFTFileAs2Table", MSAPLNAME))) {
            msAplNameLTF.requestFocus();

        } else if(area.equals(FrRes.getValue("db.FdJFTFileAs2Table", MSAPLPARAM))) {
            msAplParamLTF.requestFocus();

        } else if(area.equals(FrRes.getValue("db.FdJFTFileAs2Table", MDNUNYOID))) {
            mdnFlIdLTF.requestFocus();
        }
    }

    /**
     * ファイル端末IDタブへフォーカス移動
     */
    public void requestTermIdFocus()
    {
        FrRes fr = FrRes.get("db.FdJFTFileTable");
        Container parent = this.getParent();

        // Walks up the parents to the enclosing FMstFileMaintePanel, which owns the terminal id
        // field.
        while(!(parent instanceof FMstFileMaintePanel)) {
            parent = parent.getParent();
        }

        ((FMstFileMaintePanel)parent).requestFocusArea(fr.getValue("TERMID"));
    }

    /**
     * 各インフォの作成を行う
     * @return FdiViewFileAs2Info
     */
    public Object createInfo()
    {
        // A new object on each call, and getInformation fills this same instance.
        viewFileAs2Info = new FdiViewFileAs2Info();
        return viewFileAs2Info;
    }
    
    /**
     * インフォ中の定数項目のリソース値を取得する
     */
    public String getRVal(String resKey)
    {
        // Supplies the DATA, FILE_NM, SUBJECT and NOT_EXEC codes compared throughout this class.
        return FdiFileAs2Info.getConstantValue(resKey);
    }
}
