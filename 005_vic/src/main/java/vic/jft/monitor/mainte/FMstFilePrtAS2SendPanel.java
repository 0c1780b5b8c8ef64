/*
 * Edits the AS2 send settings of a file record: subject, file name prefix, pattern and extension,
 * media type, AS2 compression, MDN operation ID and execution ID. The constructor fixes the file
 * type and loads the combo item lists from the FdiFileAs2Info resource. make builds a two-column
 * grid of labels and data cells. setInformation and clearInformation fill the fields from a given
 * record or from the defaults. getInformation writes the fields back into the object that
 * createInfo made, so createInfo must be called before it. The MDN button opens a modal dialog,
 * and the key chosen there is copied into the MDN ID field.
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
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.resource.InvalidResourceException;
import vic.jplan.swing.LimitedTextField;

/*
 * ファイルＡＳ２情報画面／ファイル印刷情報画面
 *                          （送信）　ＡＳ２／ファイル印刷
 */
public class FMstFilePrtAS2SendPanel extends FAbstractFilePrtPanel {

	//------------------------------------------
	//  各種定義
	//------------------------------------------
	//AS2処理詳細パネル
	private JLabel  titleLabel;             //区分パネルタイトルラベル
	private JLabel  subjectLbl;             //サブジェクトラベル
	private LimitedTextField subjectLTF;    //サブジェクトテキストフィールド
	private JLabel  flNmLbl;                //ファイル名ラベル
	private LimitedTextField flNmPfxLTF;    //ファイル名接頭語テキストフィールド
	private JComboBox flNmPtnCB;            //ファイル名パターンコンボボックス
	private LimitedTextField flNmExtLTF;    //ファイル名拡張子テキストフィールド
	private JLabel  mediaTypeLbl;           //メディアタイプラベル
	private JLabel  as2CmpLbl;              //ＡＳ２圧縮ラベル
	private JComboBox as2CmpCB;             //ＡＳ２圧縮コンボボックス
	private JComboBox  mediaTypeCB;         //メディアタイプコンボボックス
	private JLabel  mdnFlIdLbl;             //ＭＤＮファイルＩＤ選択ラベル
	private LimitedTextField mdnFlIdLTF;    //ＭＤＮファイルＩＤ選択テキストフィールド
	private JButton mdnFlInfoBtn;           //ＭＤＮファイル情報ボタン
	private FMstFileMdnControlPanel mdnFlInfoPanel;//ＭＤＮファイル情報パネル
	/**
	 * A new, unshown dialog replaces this on every MDN button press, even when the terminal ID
	 * check then returns early. It becomes null only when the MDN panel fails to start, and
	 * getDialog returns whatever it holds at that moment.
	 */
	private JDialog dialog = null;

	private JLabel  exeIdLbl;               //実行ＩＤ選択ラベル
	private FSelectTextPanel excKeySTP;     //実行ＩＤキー選択パネル

	//ファイル情報（ＡＳ２）を表示するインスタンスの宣言
	private FdiViewFileAs2Info viewFileAs2Info;
	/**
	 * A copy of the values last loaded by setInformation or clearInformation. It only feeds the
	 * fields and is never what getInformation returns.
	 */
	private FdiViewFileAs2Info setInformationItem;//setInformation用

	//リソースキー定義
	private final String SUBJECT    = "SUBJECT";    //サブジェクト
	private final String FLNMPFX    = "FLNMPFX";    //ファイル名接頭語
	private final String FLNMPTN    = "FLNMPTN";    //ファイル名パターン
	private final String FLNMEXT    = "FLNMEXT";    //ファイル名拡張子
	private final String MEDIATYPE  = "MEDIATYPE";  //メディアタイプ
	private static  final String LBL_AS2CMP= "AS2CMP";  //ＡＳ２圧縮
	private final String MDNUNYOID  = "MDNUNYOID";  //ＭＤＮ運用ＩＤ
	private final String EXEID      = "EXEID";      //実行ＩＤ

	//-- combobox用データ保持
	private FdiInfoItem[] flNmPtnSelItem=null; //ファイル名パターン選択アイテム
	private FdiInfoItem[] mediaTypeSelItem=null; //メディアタイプ選択アイテム
	private FdiInfoItem[] as2CmpSelItem; //ＡＳ２圧縮選択アイテム

	/**
	 * Label cells get weight 1 and data cells get weight 8 with a grid width of 8. Extra
	 * horizontal width is therefore split about one part to the labels for eight parts to the
	 * data.
	 */
	private static final int TITLE_PERCENTAGE= 1;   //コントロール部タイトル用パーセンテージ
	private static final int DATA_PERCENTAGE=  8;   //コントロール部データ用パーセンテージ

	/**
	 * Starts as the DATA constant and is replaced by the loaded record's value in setInformation.
	 * It is written into getInformation's result and passed to the defaults lookup and to the MDN
	 * panel.
	 */
	private String fileType = null; //ファイル区分
	//メディアタイプデフォルト保持
	private String defaultMediaType = new String();
	//ＡＳ２圧縮デフォルト保持
	private String defaultAS2Cmp = new String();
	//------------------------------------------
	//  コンストラクタ群
	//------------------------------------------
	/*
	 * コンストラクタ
	 *   ファイル区分は"DATA"の定数値とする。
	 */
	public FMstFilePrtAS2SendPanel(JComboBox shFlKbnCB, JComboBox strDrcKbnCB, 
		JComboBox hMrgKbnCB, String termId) {
		/*
		 * スーパークラス（FAbstractFilePrtPanel）のコンストラクタを起動する
		 */
		super(shFlKbnCB, strDrcKbnCB, hMrgKbnCB); 

		// Read again when the MDN button is pressed; a null or empty value stops the dialog from
		// opening.
		this.termId = termId;   //端末ＩＤ

		//ファイル区分をFdiFileAs2Infoの定数から取得する
		fileType = getRVal("DATA");

		// Stays null until createInfo builds it, and clearInformation sets it back to null.
		// getInformation writes into this instance, so createInfo has to run before each use.
		viewFileAs2Info = null; //ＡＳ２情報

		//ファイル名パターン、メディアタイプ、ＡＳ２圧縮のコンボボックスの
		//選択アイテムを作成する
		setFlNmPtnSelItem();
		// The same item arrays are rebuilt from the resource when make creates each combo box.
		setMediaTypeSelItem();
		setAS2CmpSelItem();
	}

	/*
	 * ファイル名パターンの選択アイテムを設定する。
	 */
	private void setFlNmPtnSelItem() {
		//ファイル名パターンのコードテーブル名の取得()
		FrRes fr = FrRes.get("db.info.FdiFileAs2Info");
		//選択アイテムの作成　→　型：FdiInfoItem[] の変数に代入
		flNmPtnSelItem = FCB.makeItemList(fr,FdiFileAs2Info.FLNMPTN);
	}

	/*
	 * メディアタイプの選択アイテムを設定する。
	 */
	private void setMediaTypeSelItem() {
		//メディアタイプのコードテーブル名の取得()
		FrRes fr = FrRes.get("db.info.FdiFileAs2Info");
		//選択アイテムの作成　→　型：FdiInfoItem[] の変数に代入
		mediaTypeSelItem = FCB.makeItemList(fr,FdiFileAs2Info.MEDIATYPE);
	}

	/*
	 * ＡＳ２圧縮の選択アイテムを設定する。
	 */
	private void setAS2CmpSelItem() {
		//ＡＳ２圧縮のコードテーブル名の取得()
		FrRes fr = FrRes.get("db.info.FdiFileAs2Info");
		//選択アイテムの作成　→　型：FdiInfoItem[] の変数に代入
		as2CmpSelItem = FCB.makeItemList(fr,FdiFileAs2Info.AS2CMP);
	}

	/*
	 * make
	 * AS2処理詳細パネルを生成する。
	 */
	@Override
	public void make() {

		/*
		 * 変数宣言
		 */
		JPanel corePanel;

		/*
		 * 各種パネルの作成（make）
		 */
		corePanel = makeCorePanel(); //基本情報パネル

		/*
		 * このパネルにパネルを登録
		 * 　基本情報パネルを登録
		 */
		add(corePanel, BorderLayout.NORTH);

		// The negative top value pulls the content up by 10 pixels, while the other three sides
		// get 10 pixels of space.
		setBorder(BorderFactory.createEmptyBorder(-10,10,10,10));

	}

	/******************************************
	 * 基本情報パネルの生成
	 ******************************************/
	private JPanel makeCorePanel() {
		//ＡＳ２ファイル情報のリソース取得
		FrRes frF   = FrRes.get("db.FdJFTFileAs2Table");

		//GridBagLayout型のパネルを生成
		GridBagLayout layout = new GridBagLayout();
		// One constraints object is reused for every cell, so each cell resets gridx, gridy,
		// gridwidth, weightx and insets before setConstraints. GridBagLayout stores a copy of the
		// constraints at that call, so later edits do not move cells already placed.
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.SOUTHWEST;
		con.fill = GridBagConstraints.HORIZONTAL ;
		JPanel layoutPanel = new JPanel(layout);

		//インセット設定
		Insets     titleInsets   = new Insets(0,30,12,0);
		// Labels get 30 pixels on the left and 12 below; data cells get 10 below and 30 on the
		// right.
		Insets     dataInsets    = new Insets(0,0,10,30);


		/*
		 * ・基本情報ラベルの設定（１項目目）
		 */
		//基本情報パネルのタイトルを作成
		titleLabel = new JLabel(FrRes.getValue("monitor.LocalStrings",
			"LBL_PRO_AS2PROC")); //"処理詳細"

		//タイトルの位置制御
		con.gridy = 0;
		con.gridx = 0;
		con.weightx =0.0;
		// The title row alone gets 30 pixels of extra height; ipady is set back to 0 for the rows
		// after it.
		con.ipady =30;
		layout.setConstraints(titleLabel,con);
		layoutPanel.add(titleLabel);

		// This ipadx of 20 is never reset, so it applies to every later label and data cell.
		con.ipadx  = 20;
		con.ipady  = 0;
		subjectLbl= new JLabel(frF.getValue(SUBJECT)); //"サブジェクト"

		con.insets = titleInsets; //表（TITLE）に対するインセットの設定

		//サブジェクトラベルの位置制御
		con.gridy = 1;
		con.gridwidth = 1; //コンポーネントの表示幅指定
		con.weightx =TITLE_PERCENTAGE; //セル字幅の指定
		layout.setConstraints(subjectLbl,con); //位置制御
		layoutPanel.add(subjectLbl); //レイヤーパネルに追加

		//サブジェクトパネルの生成
		JPanel subjectPanel  = makeSubjectPanel();

		//サブジェクトデータの位置制御
		con.insets = dataInsets; //データに対するインセットの設定
		con.gridx = 1;
		con.gridwidth = DATA_PERCENTAGE; //コンポーネントの表示幅指定
		con.weightx = DATA_PERCENTAGE; //セル字幅の指定
		layout.setConstraints(subjectPanel,con); //位置制御
		layoutPanel.add(subjectPanel); //レイヤーパネルに追加


		/*
		 * ・基本情報ラベルの設定（２項目目）
		 */
		flNmLbl= new JLabel(FrRes.getValue("monitor.LocalStrings",
			"LBL_PRO_FILENAME")); //ファイル名

		con.insets = titleInsets; //表に対するインセットの設定

		//項目のラベルの位置制御
		con.gridx = 0;
		con.gridy = 2;
		con.gridwidth = 1; //コンポーネントの表示幅指定
		con.weightx =TITLE_PERCENTAGE; //セル字幅の指定
		layout.setConstraints(flNmLbl,con); //位置制御
		layoutPanel.add(flNmLbl); //レイヤーパネルに追加

		//ファイル名パネルの生成
		JPanel fileNamePanel = makeFileNamePanel();

		//ファイル名データの位置制御
		con.insets = dataInsets; //表に対するインセットの設定
		con.gridx = 1;
		con.gridwidth = DATA_PERCENTAGE; //コンポーネントの表示幅指定
		con.weightx = DATA_PERCENTAGE; //セル字幅の指定
		layout.setConstraints(fileNamePanel,con); //位置制御
		layoutPanel.add(fileNamePanel); //レイヤーパネルに追加


		/*
		 * ・基本情報ラベルの設定（３項目目）
		 */
		mediaTypeLbl= new JLabel(frF.getValue(MEDIATYPE)); //"メディアタイプ"

		// The media type and AS2 compression rows drop horizontal fill so their combo boxes keep
		// their preferred width.
		con.fill     = GridBagConstraints.NONE;

		con.insets = titleInsets; //表に対するインセットの設定

		//メディアタイプラベルの位置制御
		con.gridx = 0;
		con.gridy = 3;
		con.gridwidth = 1; //コンポーネントの表示幅指定
		con.weightx =TITLE_PERCENTAGE; //セル字幅の指定
		layout.setConstraints(mediaTypeLbl,con); //位置制御
		layoutPanel.add(mediaTypeLbl); //レイヤーパネルに追加

		//メディアタイプパネルの生成
		JPanel mediaTypePanel = makeMediaTypePanel();

		//メディアタイプデータの位置制御
		con.insets = dataInsets; //表に対するインセットの設定
		con.gridx = 1;
		con.gridwidth = DATA_PERCENTAGE; //コンポーネントの表示幅指定
		con.weightx = DATA_PERCENTAGE; //セル字幅の指定
		layout.setConstraints(mediaTypePanel,con); //位置制御
		layoutPanel.add(mediaTypePanel); //レイヤーパネルに追加


		/*
		 * ・基本情報ラベルの設定（４項目目）
		 */
		as2CmpLbl= new JLabel(frF.getValue(LBL_AS2CMP)); //"ＡＳ２圧縮"

		con.fill     = GridBagConstraints.NONE;
		con.insets = titleInsets; //表に対するインセットの設定

		//ＡＳ２圧縮ラベルの位置制御
		con.gridx = 0;
		con.gridy = 4;
		con.gridwidth = 1; //コンポーネントの表示幅指定
		con.weightx =TITLE_PERCENTAGE; //セル字幅の指定
		layout.setConstraints(as2CmpLbl,con); //位置制御
		layoutPanel.add(as2CmpLbl); //レイヤーパネルに追加

		//ＡＳ２圧縮パネルの生成
		JPanel as2CmpPanel = makeAS2CmpPanel();

		//ＡＳ２圧縮データの位置制御
		con.insets = dataInsets; //表に対するインセットの設定
		con.gridx = 1;
		con.gridwidth = DATA_PERCENTAGE; //コンポーネントの表示幅指定
		con.weightx = DATA_PERCENTAGE; //セル字幅の指定
		layout.setConstraints(as2CmpPanel,con); //位置制御
		layoutPanel.add(as2CmpPanel); //レイヤーパネルに追加


		/*
		 * ・基本情報ラベルの設定（５項目目）
		 */
		mdnFlIdLbl= new JLabel(frF.getValue(MDNUNYOID)); //"ＭＤＮ運用ＩＤ"

		// Fill is restored for the MDN and execution ID rows.
		con.fill     = GridBagConstraints.HORIZONTAL;

		con.insets = titleInsets; //表に対するインセットの設定

		//ＭＤＮ運用ＩＤラベルの位置制御
		con.gridx = 0;
		con.gridy = 5;
		con.gridwidth = 1; //コンポーネントの表示幅指定
		con.weightx =TITLE_PERCENTAGE; //セル字幅の指定
		layout.setConstraints(mdnFlIdLbl,con); //位置制御
		layoutPanel.add(mdnFlIdLbl); //レイヤーパネルに追加

		//ＭＤＮファイルＩＤ選択パネルの生成
		JPanel mdnFlIfPanel = makeMDNFlIfPanel();

		//ＭＤＮファイルＩＤ選択データの位置制御
		con.insets = dataInsets; //表に対するインセットの設定
		con.gridx = 1;
		con.gridwidth = DATA_PERCENTAGE; //コンポーネントの表示幅指定
		con.weightx = DATA_PERCENTAGE; //セル字幅の指定
		layout.setConstraints(mdnFlIfPanel,con); //位置制御
		layoutPanel.add(mdnFlIfPanel); //レイヤーパネルに追加


		/*
		 * ・基本情報ラベルの設定（６項目目）
		 */
		exeIdLbl= new JLabel(frF.getValue(EXEID)); //"実行ＩＤ"

		con.insets = titleInsets; //表に対するインセットの設定

		//実行ＩＤラベルの位置制御
		con.gridx = 0;
		con.gridy = 6;
		con.gridwidth = 1; //コンポーネントの表示幅指定
		con.weightx =TITLE_PERCENTAGE; //セル字幅の指定
		layout.setConstraints(exeIdLbl,con); //位置制御
		layoutPanel.add(exeIdLbl); //レイヤーパネルに追加

		//実行ＩＤ選択パネルの生成
		JPanel exeIdPanel = makeExeIdPanel();

		//実行ＩＤ選択データの位置制御
		con.insets = dataInsets; //表に対するインセットの設定
		con.gridx = 1;
		con.gridwidth = DATA_PERCENTAGE; //コンポーネントの表示幅指定
		con.weightx = DATA_PERCENTAGE; //セル字幅の指定
		layout.setConstraints(exeIdPanel,con); //位置制御
		layoutPanel.add(exeIdPanel); //レイヤーパネルに追加

		return layoutPanel;
	}

	/*
	 * サブジェクトパネルの生成
	 */
	private JPanel makeSubjectPanel() {
		//表示位置の設定（左）
		JPanel layoutPanel = new JPanel(new BorderLayout());

		/*
		 * サブジェクトテキストフィールド
		 */
		subjectLTF = new LimitedTextField(256,256,LimitedTextField.NOT_CHECK);
		//構築されたテキストエリアをパネルに登録
		layoutPanel.add(subjectLTF);

		return layoutPanel;
	}

	/*
	 * 基本情報・ファイル名パネルの生成
	 */
	private JPanel makeFileNamePanel() {
		//表示位置の設定（左）
		JPanel layoutPanel = new JPanel(new BorderLayout());

		// One row of three equal cells with a 10 pixel horizontal gap, so the prefix, pattern and
		// extension all get the same width.
		JPanel flNmPanel = new JPanel(new GridLayout(1,3,10,5));

		/*
		 * ファイル名接頭語テキストフィールド
		 */
		flNmPfxLTF = new LimitedTextField(64,64,LimitedTextField.ENGLISH_NUMBER);
		// Adds minus, underscore and period to the characters this field checks for, on top of its
		// ENGLISH_NUMBER mode.
		flNmPfxLTF.addCheckElement("-_.");
		//コントロールパネルに登録
		flNmPanel.add(flNmPfxLTF);
		/*
		 * 基本情報・ファイル名パターンコンボボックスの登録
		 */
		//コンボボックスの生成と選択アイテムの登録
		setFlNmPtnSelItem(); //ファイル名パターンの選択アイテムを生成
		flNmPtnCB = new JComboBox(); //コンボボックスの設定
		// The combo box is filled once, here, so the FLN_ASTERISK filter uses the center and send
		// state at build time.
		setFlNmPtnCb();

		//コントロールパネルに登録
		flNmPanel.add(flNmPtnCB);

		/*
		 * ファイル名拡張子テキストフィールド
		 */
		flNmExtLTF = new LimitedTextField(64,64,LimitedTextField.ENGLISH_NUMBER);
		flNmExtLTF.addCheckElement("-_.");
		//コントロールパネルに登録
		flNmPanel.add(flNmExtLTF);

		//構築されたコントロールパネルをパネルに登録
		layoutPanel.add(flNmPanel);

		return layoutPanel;
	}
	/*
	 * ファイル名パターンコンボボックスの設定
	 */
	private void setFlNmPtnCb() {
		//選択アイテムをコンボボックスに登録する
		flNmPtnCB.removeAllItems();
		for(int k=0; k < flNmPtnSelItem.length; k++) {
			String ptn = flNmPtnSelItem[k].getStringCode();
			//センター起動の送信時はFLN_ASTERISKを登録しない
			if(getRVal("FLN_ASTERISK").equals(ptn) && isCenterAct() && isSend()){
				continue;
			}
			flNmPtnCB.addItem(flNmPtnSelItem[k]);
		}
	}

	/*
	 * メディアタイプパネルの生成
	 */
	private JPanel makeMediaTypePanel() {
		//表示位置の設定（左）
		JPanel layoutPanel = new JPanel(new BorderLayout());

		/*
		 * メディアタイプコンボボックスの登録
		 */
		//コンボボックスの生成と選択アイテムの登録
		setMediaTypeSelItem(); //メディアタイプの選択アイテムを生成
		mediaTypeCB= new JComboBox(); //コンボボックスの設定
		//編集可能設定
		mediaTypeCB.setEditable(true);
		setMediaTypeCb();

		//コントロールパネルをパネルに登録
		layoutPanel.add(mediaTypeCB,BorderLayout.WEST);

		return layoutPanel;
	}

	/*
	 * メディアタイプコンボボックスの設定
	 */
	private void setMediaTypeCb() {
		//選択アイテムをコンボボックスに登録する
		mediaTypeCB.removeAllItems();
		for(int k=0; k < mediaTypeSelItem.length; k++) {
			mediaTypeCB.addItem(mediaTypeSelItem[k]);
		}
	}

	/*
	 * メディアタイプコンボボックスの値設定
	 */
	private void setMediaTypeCB(String mediaType) {
		//前回値分クリア
		mediaTypeCB.setSelectedIndex(-1);
		boolean hasCBValue = !FCB.withoutCBValue(mediaTypeCB,mediaType);
		if (hasCBValue) {
			//選択肢にあるメディアタイプは選択項目に設定
			FCB.setSelectedCBItem(mediaTypeCB,mediaType);
		} else {
			//選択肢に無いメディアタイプはエディタに直接設定
			mediaTypeCB.getEditor().setItem(new FdiInfoItem(mediaType,mediaType));
		}
	}

	/*
	 * ＡＳ２圧縮パネルの生成
	 */
	private JPanel makeAS2CmpPanel() {
		//表示位置の設定（左）
		JPanel layoutPanel = new JPanel(new BorderLayout());

		/*
		 * ＡＳ２圧縮コンボボックスの登録
		 */
		//コンボボックスの生成と選択アイテムの登録
		setAS2CmpSelItem(); //ＡＳ２圧縮の選択アイテムを生成
		as2CmpCB= new JComboBox(); //コンボボックスの設定
		setAS2CmpCb();

		//コントロールパネルをパネルに登録
		layoutPanel.add(as2CmpCB,BorderLayout.WEST);

		return layoutPanel;
	}

	/*
	 * ＡＳ２圧縮コンボボックスの設定
	 */
	private void setAS2CmpCb() {
		//選択アイテムをコンボボックスに登録する
		as2CmpCB.removeAllItems();
		for(int k=0; k < as2CmpSelItem.length; k++) {
			as2CmpCB.addItem(as2CmpSelItem[k]);
		}
	}

	/*
	 * ＭＤＮファイルＩＤ選択パネルの生成
	 */
	private JPanel makeMDNFlIfPanel() {
		//表示位置の設定（左）
		JPanel layoutPanel = new JPanel(new BorderLayout());

		JPanel mdnFlIdPanel = new JPanel(new BorderLayout());
		/*
		 * ＭＤＮファイルＩＤ選択テキストフィールド
		 */
		mdnFlIdLTF = new LimitedTextField(12,12,LimitedTextField.ENGLISH_NUMBER);
		//構築されたテキストエリアをパネルに登録
		mdnFlIdPanel.add(mdnFlIdLTF,BorderLayout.CENTER);

		//ＭＤＮファイルＩＤ選択テキストフィールド参照ボタン登録
		mdnFlIdPanel.add(makeBtnPanel(),BorderLayout.EAST);

		//構築されたＭＤＮファイルＩＤ選択コントロールパネルをパネルに登録
		layoutPanel.add(mdnFlIdPanel,BorderLayout.WEST);

		return layoutPanel;
	}

	/*
	 * ボタンパネルの生成
	 */
	private JPanel makeBtnPanel() {
		/*
		 * ＭＤＮファイル情報ボタンのイベントリスナー設定
		 */
		mdnFlInfoBtn = new JButton(FrRes.getValue("monitor.LocalStrings","BTN_MDN_FILE_INFO"));
		mdnFlInfoBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				// The dialog is created before the terminal ID check. The early return below
				// therefore still leaves a fresh, unshown dialog for getDialog.
				dialog = new JDialog();
				// Without a terminal ID the MDN list cannot be built, so an error is shown and
				// focus moves to the terminal ID field of the enclosing maintenance panel.
				if (termId == null || termId.length() == 0){
					//端末ＩＤ未設定の場合ダイアログを表示し、フォーカス設定
					showErrorDialog("ERR_INPUT_DATA",FrRes.getValue("db.FdJFTFileTable","TERMID"));
					requestTermIdFocus();
					return;
				}
				/*
				 *  ＭＤＮファイル情報パネル生成
				 *   パラメータ fileType ：ファイル区分
				 *              shFlKbn ：送信／受信区分
				 *              termId  ：端末ＩＤ
				 */
				mdnFlInfoPanel = new FMstFileMdnControlPanel(fileType, shFlKbn, termId);

				try {
					mdnFlInfoPanel.startControl();
				}catch (Exception ex) {
					// A failed start shows the error and clears the dialog; the check below
					// then drops the panel and returns without opening it.
					JOptionPane.showMessageDialog(FMstFilePrtAS2SendPanel.this, ex.toString(),
						FrRes.getValue("monitor.LocalStrings","LBL_FILEMDNINFO"),
						JOptionPane.ERROR_MESSAGE);
					// Clearing the dialog here is the signal the check below uses to skip showing
					// it.
					dialog = null;
				}

				//開始に失敗した場合はダイアログを表示しない
				if (dialog == null) {
					mdnFlInfoPanel = null;
					return;
				}

				dialog.setTitle(FrRes.getValue("monitor.LocalStrings","LBL_FILEMDNINFO"));
				// Because the dialog is modal, setVisible blocks until the dialog closes.
				dialog.setModal(true);
				dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				dialog.getContentPane().add(mdnFlInfoPanel);
				Dimension dialogsize = new Dimension(650, 550);
				dialog.setSize(dialogsize);
				Dimension screensize = dialog.getToolkit().getScreenSize();

				// Centres the dialog on the screen. For example, on a 1920 by 1080 screen it is
				// placed at x = (1920-650)/2 = 635 and y = (1080-550)/2 = 265.
				dialog.setBounds((screensize.width - dialogsize.width)/2,
					(screensize.height - dialogsize.height)/2,
					dialogsize.width,
					dialogsize.height);


				WindowAdapter wa = new WindowAdapter() {
					@Override
					public void windowClosed(WindowEvent e) {
					//選択されたキーをＭＤＮファイルＩＤに設定
					String str = mdnFlInfoPanel.getKeyString();
					if (str != null && str.length() != 0) {
						mdnFlIdLTF.setText(str);
					}
					mdnFlInfoPanel.stopControl();
					mdnFlIdLTF.requestFocus();
					}
				};

				dialog.addWindowListener(wa);
				dialog.setVisible(true);
				return;
			}
		});

		// Leading alignment with zero gaps keeps the button flush against the text field.
		JPanel dBtnPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		dBtnPanel.add(mdnFlInfoBtn);

		return dBtnPanel;
	}

	/*
	 * 実行ＩＤ選択パネルの生成
	 */
	private JPanel makeExeIdPanel() {
		//表示位置の設定（左）
		JPanel layoutPanel = new JPanel(new BorderLayout());

		/*
		 * 実行ＩＤ選択テキストフィールド
		 */
		excKeySTP = new FSelectTextPanel(12,12,FSelectTextPanel.ENGLISH_NUMBER);
		// The execution ID accepts underscore and minus as extra checked characters. Its list
		// dialog uses the EXEID_LIST title key and the SKYEXE_LIST control panel key.
		excKeySTP.addCheckElement("_-");
		excKeySTP.setDialogTitle("EXEID_LIST");
		excKeySTP.setControlPanel(new FSelectDialogControlPanel("SKYEXE_LIST"));

		//構築されたテキストエリアをパネルに登録
		layoutPanel.add(excKeySTP,BorderLayout.WEST);

		return layoutPanel;
	}

	//画面への設定処理
	@Override
	public void setInformation(Object obj) {
		//ＡＳ２情報を初期化する。
		setInformationItem((FdiViewFileAs2Info)obj);
		// onCheck runs before the fields are filled and offCheck runs after them, both on the
		// copied item rather than on the argument.
		setInformationItem.onCheck();

		//区分値を設定する。
		shFlKbn     = FSystemUtil.convEmp(((FdiViewFileAs2Info)obj).getShFlKbn()); //送信受信区分
		strDrcKbn   = FSystemUtil.convEmp(((FdiViewFileAs2Info)obj).getStrDrcKbn());
		hMrgKbn     = FSystemUtil.convEmp(((FdiViewFileAs2Info)obj).getHMrgKbn());
		fileType    = FSystemUtil.convEmp(setInformationItem.getFileType()); //ファイル区分

		//端末ＩＤはセットしない
		subjectLTF.setText(FSystemUtil.convEmp(setInformationItem.getSubject()));
		flNmPfxLTF.setText(FSystemUtil.convEmp(setInformationItem.getFlNmPfx()));
		//基本情報・ファイル名パターン
		FCB.setSelectedCBItem(flNmPtnCB,setInformationItem.getFlNmPtn());
		flNmExtLTF.setText(FSystemUtil.convEmp(setInformationItem.getFlNmExt()));
		//基本情報・メディアタイプ
		String tmpMediaType = FSystemUtil.convEmp(setInformationItem.getMediaType());
		setMediaTypeCB(tmpMediaType);
		//基本情報・ＡＳ２圧縮
		String tmpAS2Cmp = FSystemUtil.convEmp(setInformationItem.getAS2Cmp());
		FCB.setSelectedCBItem(as2CmpCB,tmpAS2Cmp);

		//基本情報・ＭＤＮ運用ＩＤ選択
		//取得値、なければ""を表示
		mdnFlIdLTF.setText(FSystemUtil.convEmp(setInformationItem.getMdnUnyoId()));

		//基本情報・実行ＩＤ選択
		excKeySTP.setText(FSystemUtil.convEmp(setInformationItem.getExeId()));

		setInformationItem.offCheck();
	}
	
	//ＡＳ２情報設定処理
	private void setInformationItem(FdiViewFileAs2Info viewInfo) {
		//ＡＳ２情報を初期化する。
		setInformationItem = new FdiViewFileAs2Info();

		//ファイル区分
		setInformationItem.setFileType(viewInfo.getFileType());
		//基本情報・ＳＵＢＪＥＣＴ設定
		setInformationItem.setSubject(viewInfo.getSubject());
		//基本情報・ファイル名接頭語設定
		setInformationItem.setFlNmPfx(viewInfo.getFlNmPfx());
		//基本情報・ファイル名パターン設定
		setInformationItem.setFlNmPtn(viewInfo.getFlNmPtn());
		//基本情報・ファイル名拡張子設定
		setInformationItem.setFlNmExt(viewInfo.getFlNmExt());
		//基本情報・メディアタイプ
		setInformationItem.setMediaType(viewInfo.getMediaType());
		//基本情報・ＡＳ２圧縮
		setInformationItem.setAS2Cmp(viewInfo.getAS2Cmp());
		//基本情報・ＭＤＮ運用ＩＤ選択
		setInformationItem.setMdnUnyoId(viewInfo.getMdnUnyoId());
		//基本情報・実行ＩＤ選択
		setInformationItem.setExeId(viewInfo.getExeId());
	}

	@Override
	public Object getInformation(String shFlKbn, String strDrcKbn) 
		throws OutOfRangeException {
		this.shFlKbn = shFlKbn;
		this.strDrcKbn   = strDrcKbn;

		viewFileAs2Info.setFileType(this.fileType); //ファイル区分
		viewFileAs2Info.setSubject(subjectLTF.getText());
		viewFileAs2Info.setFlNmPfx(flNmPfxLTF.getText());
		// Both the pattern and compression combo boxes hold only FdiInfoItem entries, so these
		// casts match what was added.
		FdiInfoItem flNmPtn = (FdiInfoItem) flNmPtnCB.getSelectedItem();
		viewFileAs2Info.setFlNmPtn(flNmPtn.getStringCode());
		viewFileAs2Info.setFlNmExt(flNmExtLTF.getText());
		//編集可能なため、入力文字列または選択アイテムから取得する
		Object item = mediaTypeCB.getEditor().getItem();
		// The editor returns a String when the user has typed text. It returns the FdiInfoItem set
		// by a selection or by setMediaTypeCB when the text is unchanged.
		if (item instanceof String) {
			viewFileAs2Info.setMediaType((String)item);
		} else {
			FdiInfoItem mediaType = (FdiInfoItem) item;
			viewFileAs2Info.setMediaType(mediaType.getStringCode());
		}
		FdiInfoItem as2Cmp = (FdiInfoItem) as2CmpCB.getSelectedItem();
		viewFileAs2Info.setAS2Cmp(as2Cmp.getStringCode());
		viewFileAs2Info.setMdnUnyoId(mdnFlIdLTF.getText());
		viewFileAs2Info.setExeId(excKeySTP.getText());

		viewFileAs2Info.relatedDtlCheck();

		System.out.println("getInformation viewFileAs2Info.getFlNmExt() = " + viewFileAs2Info.getFlNmExt());
		System.out.println("getInformation viewFileAs2Info.getMdnUnyoId() = " + viewFileAs2Info.getMdnUnyoId());
		

		return viewFileAs2Info;
	}

	@Override
	public void clearInformation(String shFlKbn, String strDrcKbn) 
		throws OutOfRangeException {
		this.shFlKbn = FSystemUtil.convEmp(shFlKbn);
		this.strDrcKbn = FSystemUtil.convEmp(strDrcKbn);
		viewFileAs2Info=null;
		setInformationItem=null;
		try {
			// The raw arguments go to setDefault, while the fields above keep their convEmp
			// values.
			setInformationItem = new FdiFileAs2Default().setDefault(shFlKbn ,strDrcKbn ,fileType);
		} catch (InvalidResourceException e) {
			//デフォルト設定が取得できない場合
			setInformationItem = new FdiViewFileAs2Info();
		}

		//端末ＩＤはセットしない
		subjectLTF.setText(FSystemUtil.convEmp(setInformationItem.getSubject()));
		flNmPfxLTF.setText(FSystemUtil.convEmp(setInformationItem.getFlNmPfx()));
		FCB.setSelectedCBItem(flNmPtnCB,setInformationItem.getFlNmPtn());
		flNmExtLTF.setText(FSystemUtil.convEmp(setInformationItem.getFlNmExt()));
		//基本情報・メディアタイプ
		//デフォルト値、なければ""を表示
		defaultMediaType =
			FSystemUtil.convEmp(setInformationItem.getMediaType());
		setMediaTypeCB(defaultMediaType);
		//基本情報・ＡＳ２圧縮
		//デフォルト値をデフォルト保持に設定
		defaultAS2Cmp = FSystemUtil.convEmp(setInformationItem.getAS2Cmp());
		FCB.setSelectedCBItem(as2CmpCB,defaultAS2Cmp);

		//基本情報・ＭＤＮ運用ＩＤ選択
		//デフォルト値、なければ""を表示
		mdnFlIdLTF.setText(FSystemUtil.convEmp(setInformationItem.getMdnUnyoId()));
		//基本情報・実行ＩＤ選択
		excKeySTP.setText(FSystemUtil.convEmp(setInformationItem.getExeId()));
	}

    @Override
    public JDialog getDialog() {
        return dialog;
    }

	@Override
	public void setHMrgKbn(String hMrgKbn) {
		// Delegates unchanged to the superclass.
		super.setHMrgKbn(hMrgKbn);
	}

	@Override
	public void requestFocusArea(String area) {
		if (area.equals(FrRes.getValue("db.FdJFTFileAs2Table", "SUBJECT"))) {
			subjectLTF.requestFocus();
		} else if (area.equals(FrRes.getValue("db.FdJFTFileAs2Table", "FLNMPFX"))) {
			flNmPfxLTF.requestFocus();
		} else if (area.equals(FrRes.getValue("db.FdJFTFileAs2Table", "FLNMPTN"))) {
			flNmPtnCB.requestFocus();
		} else if (area.equals(FrRes.getValue("db.FdJFTFileAs2Table", "FLNMEXT"))) {
			flNmExtLTF.requestFocus();
		} else if (area.equals(FrRes.getValue("db.FdJFTFileAs2Table", "MEDIATYPE"))) {
			mediaTypeCB.requestFocus();
		} else if (area.equals(FrRes.getValue("db.FdJFTFileAs2Table", "MDNUNYOID"))) {
			mdnFlIdLTF.requestFocus();

		} else if (area.equals(FrRes.getValue("db.FdJFTFileAs2Table", "EXEID"))) {
			excKeySTP.requestFocus();
		}
	}

	/**
	 * Walks up the component tree to the enclosing FMstFileMaintePanel, so this panel must sit
	 * inside one when this method is called.
	 */
	public void requestTermIdFocus(){
		FrRes fr = FrRes.get("db.FdJFTFileTable");
		Container parent = getParent();
		while(!(parent instanceof FMstFileMaintePanel)){
			parent = parent.getParent();
		}
		((FMstFileMaintePanel)parent).requestFocusArea(fr.getValue("TERMID"));
	}
	
	@Override
	public Object createInfo() {
		viewFileAs2Info = new FdiViewFileAs2Info();
		return viewFileAs2Info;
	}
	
	/**
	 * Maps a resource key such as DATA or FLN_ASTERISK to its constant value through
	 * FdiFileAs2Info.
	 */
	public String getRVal(String resKey) {
		return FdiFileAs2Info.getConstantValue(resKey);
	}

}
