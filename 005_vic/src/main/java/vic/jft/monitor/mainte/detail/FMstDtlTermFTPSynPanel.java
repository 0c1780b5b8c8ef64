/*
 * Builds and runs a Swing detail panel for the sync settings of a terminal FTP entry. It offers a
 * three-way run mode (no sync, local only, sync with remote), a two-way sync method (GET
 * create/delete or rename), and the directory, file-name and file-limit fields under them. start()
 * must run before the other public methods, because it creates every component they touch.
 * setInformation copies an FdiViewTermFtpInfo into the controls, getInformation writes the
 * controls back into the object passed in, and clearInformation resets them. setInformation and
 * clearInformation both finish with setEnabControl, which sets what is enabled from the selection,
 * the parent panel's send and receive rights, and whether each button's label was found.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import vic.jft.db.info.FdiViewTermFtpInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.SpinTextField;

/**
 * ターミナルＦＴＰ監視・同期ディレクトリ詳細画面パネル　クラス
 */

public class FMstDtlTermFTPSynPanel extends FAbstractTermFTPDtlPanel
{
  /**
   * 同期実行モード　動作しないラジオボタン
   */
  private JRadioButton notRunRBtn;
  /**
   * 同期実行モード　ローカルだけで動作させる
   */
  private JRadioButton localRBtn;
  /**
   * 同期実行モード　リモートと同期をとる
   */
  private JRadioButton remoteRBtn;
  /**
   * 同期方式　ＧＥＴによる作成・削除
   */
  private JRadioButton creDelRBtn;
  /**
   * 同期方式　リネームによる作成・削除
   */
  private JRadioButton renameRBtn;
  /**
   * 同期用ローカルディレクトリ
   */
  private JLabel dirLBL;
  /**
   * Sync directory input: 192 and DIRLTF_SIZ go to the constructor, with no character-class check,
   * unlike the three file-name fields.
   */
  private LimitedTextField dirLTF;
  /**
   * ファイル名群
   */
  private JLabel flNmLBL;
  /**
   * File-name field limited to English letters and digits plus ".-_", sized by FLNMLTF_SIZ.
   */
  private LimitedTextField flNmLTF;
  /**
   * ファイル制限
   */
  private JLabel flRmtLBL;
  /**
   * Spinner whose bounds come from the RMTMIN/RMTMAX resources when makeTypeInfoPanel runs.
   */
  private SpinTextField flRmtSTF;
  /**
   * 分単位表示
   */
  private JLabel dateMiLBL;
  /**
   * 送信中扱いファイル名
   */
  private JLabel sFlNmLBL;
  /**
   * Used only when the rename method is chosen; setInfoEnab enables it only then.
   */
  private LimitedTextField sFlNmLTF;
  /**
   * 受信中扱いファイル名
   */
  private JLabel rFlNmLBL;
  /**
   * Rename-only companion to sFlNmLTF, enabled and disabled together with it.
   */
  private LimitedTextField rFlNmLTF;
  /**
   * ファイル入力長
   */
  private final int FLNMLTF_SIZ = 20;
  /**
   * ディレクトリ入力長
   */
  private final int DIRLTF_SIZ = 25;

  // 親情報
  private FAbstractDtlControlPanel parentCp;

  /**
   * フレーム情報をセットしコンストラクタ
   *
   * @param cp FAbstractDtlControlPanel FrameControlPanel
   */
  public FMstDtlTermFTPSynPanel(FAbstractDtlControlPanel cp)
  {
    // Only the parent panel is stored here and no components are built yet, so calling
    // setInformation, getInformation or clearInformation before start() would hit null fields.
    super();
    // 親情報を持つ
    parentCp = cp;
  }

  /**
   * 起動メソッド
   */
  @Override
  public void start()
  {
    // 設定ＧＵＩ生成
    make();
  }

  /**
   * 設定画面　作成
   */
  private void make()
  {
    // レイアウト作成
    GridBagLayout layout = new GridBagLayout();
    // One constraints object is reused for all three rows, so any field not reassigned carries
    // over from the row above.
    GridBagConstraints con = new GridBagConstraints();
    con.anchor = GridBagConstraints.NORTHWEST;
    // With HORIZONTAL fill and weightx 1.0 set below, the mode and method panels stretch to the
    // panel width.
    con.fill = GridBagConstraints.HORIZONTAL;
    // レイアウト設定
    this.setLayout(layout);

    // ＧＵＩ部品生成

    // 同期実行モードレイアウトパネル生成
    JPanel modePanel = this.makeModePanel();
    con.gridy = 0;
    con.gridx = 0;
    con.gridwidth = 1;
    con.weightx = 1.0;
    // ipady adds 10 pixels of height to the mode panel; the spacer row below takes -5 and the
    // method panel gets 10 again.
    con.ipady = 10;
    layout.setConstraints(modePanel, con);
    this.add(modePanel);

    // ダミーラベル生成
    JLabel dm = new JLabel(" ");
    con.gridy = 1;
    // A negative internal pad makes the one-space spacer label shorter than its text height,
    // leaving only a small gap.
    con.ipady = -5;
    layout.setConstraints(dm, con);
    this.add(dm);


    // 同期方式選択パネル生成
    JPanel typePanel = this.makeTypePanel();
    con.gridy = 2;
    con.ipady = 10;
    layout.setConstraints(typePanel, con);
    this.add(typePanel);

    // 外側とりしろ作成
    this.setBorder(BorderFactory.createEmptyBorder(15,5,5,5));

    // 送信可能権チェック
    if (parentCp.isCantSend()) {
      // 送信権がないので、リモート同期なし
      remoteRBtn.setEnabled(false);
    }
  }

  /**
   * 同期実行モードパネル作成
   *
   * @return 作成されたパネル
   */
  private JPanel makeModePanel()
  {
    // レイアウト作成
    GridBagLayout layout = new GridBagLayout();
    // Only the anchor is set; with no fill, the buttons keep their preferred width.
    GridBagConstraints con = new GridBagConstraints();
    con.anchor = GridBagConstraints.NORTHWEST;
    // パネル作成
    JPanel layoutPanel = new JPanel(layout);

    // ラベル＆テキストセット
    int i;
    // Each SYNMODE entry whose string code equals the code from getRVal for a key gets a button,
    // labelled by looking up the entry's message in the resource bundle. If two entries share a
    // code, the later one replaces the button. If none matches, the field stays null and the block
    // below handles it.
    for (i = 0; i < vic.jft.db.info.FdiTermFtpInfo.SYNMODE.length; i++) {
      if (getRVal("NOT_SYNMODE").equals(vic.jft.db.info.FdiTermFtpInfo.SYNMODE[i].getStringCode())) {
        // 動作しない
        notRunRBtn
            = new JRadioButton(vic.jft.resource.FrRes.getValue("db.info.FdiTermFtpInfo",
                                                              vic.jft.db.info.FdiTermFtpInfo.SYNMODE[i].
                                                              getMessage()));
      }
      else if (getRVal("LOCAL").equals(vic.jft.db.info.FdiTermFtpInfo.SYNMODE[i].getStringCode())) {
        // ローカルだけ
        localRBtn = new JRadioButton(vic.jft.resource.FrRes.getValue("db.info.FdiTermFtpInfo",
            vic.jft.db.info.FdiTermFtpInfo.SYNMODE[i].getMessage()));
      }
      else if (getRVal("REMOTE").equals(vic.jft.db.info.FdiTermFtpInfo.SYNMODE[i].getStringCode())) {
        // リモートと同期
        remoteRBtn
            = new JRadioButton(vic.jft.resource.FrRes.getValue("db.info.FdiTermFtpInfo",
                                                              vic.jft.db.info.FdiTermFtpInfo.SYNMODE[i].
                                                              getMessage()));
      }
    }

    // 定義不当チェック
    boolean msgFlg = false;	// メッセージ用フラグ
    // Any button whose code had no entry gets an empty label. setEnabControl treats an empty label
    // as "undefined" and disables that button, and one error message covers however many were
    // missing.
    if (notRunRBtn == null) {
      msgFlg = true;
      notRunRBtn = new JRadioButton("");
    }
    if (remoteRBtn == null) {
      msgFlg = true;
      remoteRBtn = new JRadioButton("");
    }
    if (localRBtn == null) {
      msgFlg = true;
      localRBtn = new JRadioButton("");
    }
    if (msgFlg) {
      // 定義不当出力
      parentCp.setErrMsg(vic.jft.resource.FrRes.getValue("db.FdJFTTermFtpTable", "SYNMODE"));
    }

    // リスナー設定
    // 同期なし
    notRunRBtn.addActionListener(new ActionListener() {
      // Each mode button recomputes the enabled state on click, so the method section follows the
      // run mode at once.
      @Override
      public void actionPerformed(ActionEvent e) {
        // コントロール
        setEnabControl();
      }
    });
    // リモート
    remoteRBtn.addActionListener(new ActionListener() {
      // Same handler as the no-sync button; clicking remote re-runs setEnabControl.
      @Override
      public void actionPerformed(ActionEvent e) {
        // コントロール
        setEnabControl();
      }
    });
    // ローカル
    localRBtn.addActionListener(new ActionListener() {
      // Same handler again; clicking local re-runs setEnabControl.
      @Override
      public void actionPerformed(ActionEvent e) {
        // コントロール
        setEnabControl();
      }
    });

    // ラジオボタングループセット
    ButtonGroup bg = new ButtonGroup();
    // The group lets at most one of the three modes be selected. None is selected until
    // setInformation or clearInformation picks one.
    bg.add(notRunRBtn);
    bg.add(remoteRBtn);
    bg.add(localRBtn);

    // 各オブジェクトのレイアウトセット
    con.gridy = 0;
    con.gridx = 0;
    // ipadx 70 carries over to all three cells because con is shared, which spaces the buttons
    // widely.
    con.ipadx = 70;
    con.gridwidth = 1;
    layout.setConstraints(notRunRBtn, con);
    layoutPanel.add(notRunRBtn);
    // The buttons sit left to right as no-sync, local, remote, which is not the order they join
    // the group in.
    con.gridx = 1;
    layout.setConstraints(localRBtn, con);
    layoutPanel.add(localRBtn);
    con.gridx = 2;
    layout.setConstraints(remoteRBtn, con);
    layoutPanel.add(remoteRBtn);

    // Putting the grid in the WEST of a BorderLayout keeps it left-aligned instead of centred in
    // the titled border.
    JPanel rPanel = new JPanel(new BorderLayout());
    rPanel.add(layoutPanel, BorderLayout.WEST);

    // パネル罫線設定
    JPanel modePanel = new JPanel(new BorderLayout());
    // The border title is the same SYNMODE resource text used as the error message above.
    modePanel.add(new ObjectBorderPanel(vic.jft.resource.FrRes.getValue("db.FdJFTTermFtpTable",
                                                             "SYNMODE"), rPanel));

    return modePanel;
  }

  /**
   * 同期用情報パネル作成
   *
   * @return 作成されたパネル
   */
  private JPanel makeTypePanel()
  {
    // レイアウト作成
    GridBagLayout layout = new GridBagLayout();
    // Rows here are: method buttons, a spacer, then the detail inputs.
    GridBagConstraints con = new GridBagConstraints();
    con.anchor = GridBagConstraints.NORTHWEST;
    // パネル作成
    JPanel layoutPanel = new JPanel(layout);

    // 方式選択パネル作成
    JPanel rbPanel = this.makeTypeRBPanel();
    // 方式選択パネルレイアウトセット
    con.gridy = 0;
    con.gridx = 0;
    // The 5 pixels of extra height are reset to -5 for the spacer and set back to 5 for the info
    // panel.
    con.ipady = 5;	// 多めにとりしろ
    con.gridwidth = 1;
    layout.setConstraints(rbPanel, con);
    layoutPanel.add(rbPanel);

    // スペース確保
    JLabel dummy = new JLabel(" ");
    con.gridy = 1;
    con.ipady = -5;
    layout.setConstraints(dummy, con);
    layoutPanel.add(dummy);

    // 方式詳細情報パネル作成
    JPanel infoPanel = this.makeTypeInfoPanel();
    // 方式詳細情報パネルレイアウトセット
    con.gridy = 2;
    con.ipady = 5;	// 多めにとりしろ
    layout.setConstraints(infoPanel, con);
    layoutPanel.add(infoPanel);

    // As in makeModePanel, the WEST placement keeps the contents left-aligned.
    JPanel rPanel = new JPanel(new BorderLayout());
    rPanel.add(layoutPanel, BorderLayout.WEST);

    // パネル罫線設定
    JPanel typePanel = new JPanel(new BorderLayout());
    // Unlike makeTypeRBPanel's result, this wrapper gets a titled border under the SYNTYPE
    // resource text.
    typePanel.add(new ObjectBorderPanel(vic.jft.resource.FrRes.getValue("db.FdJFTTermFtpTable",
                                                             "SYNTYPE"), rPanel));
    return typePanel;
  }

  /**
   * 同期方式選択ラジオボタンパネル　作成
   *
   * @return 作成されたパネル
   */
  private JPanel makeTypeRBPanel()
  {
    // レイアウト作成
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints con = new GridBagConstraints();
    con.anchor = GridBagConstraints.NORTHWEST;

    // パネル作成
    JPanel layoutPanel = new JPanel(layout);

    // ラベル＆テキストセット
    int i;
    // Same matching as the mode loop: a SYNTYPE entry whose code equals the GENERATE_DELETE or
    // RENAME code from getRVal becomes a labelled button.
    for (i = 0; i < vic.jft.db.info.FdiTermFtpInfo.SYNTYPE.length; i++) {
      if (getRVal("GENERATE_DELETE").equals(vic.jft.db.info.FdiTermFtpInfo.SYNTYPE[i].getStringCode())) {
        // 作成削除 type
        creDelRBtn = new JRadioButton(vic.jft.resource.FrRes.getValue("db.info.FdiTermFtpInfo",
            vic.jft.db.info.FdiTermFtpInfo.SYNTYPE[i].getMessage()));
      }
      else if (getRVal("RENAME").equals(vic.jft.db.info.FdiTermFtpInfo.SYNTYPE[i].getStringCode())) {
        // リネーム type
        renameRBtn = new JRadioButton(vic.jft.resource.FrRes.getValue("db.info.FdiTermFtpInfo",
            vic.jft.db.info.FdiTermFtpInfo.SYNTYPE[i].getMessage()));
      }
    }

    // 定義不当チェック
    boolean msgFlg = false;	// メッセージ用フラグ
    // A method with no matching code gets an empty label, which setEnabControl reads as undefined.
    if (creDelRBtn == null) {
      msgFlg = true;
      creDelRBtn = new JRadioButton("");
    }
    if (renameRBtn == null) {
      msgFlg = true;
      renameRBtn = new JRadioButton("");
    }
    if (msgFlg) {
      // 定義不当出力
      parentCp.setErrMsg(vic.jft.resource.FrRes.getValue("db.FdJFTTermFtpTable", "SYNTYPE"));
    }

    // リスナー設定
    // ＧＥＴ削除
    creDelRBtn.addActionListener(new ActionListener() {
      // Clicking either method button re-runs setEnabControl, which switches the rename-only
      // fields.
      @Override
      public void actionPerformed(ActionEvent e) {
        // コントロール
        setEnabControl();
      }
    });
    // リネーム
    renameRBtn.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // コントロール
        setEnabControl();
      }
    });

    // ラジオボタングループセット
    ButtonGroup tbg = new ButtonGroup();
    // Both method buttons share one group, so choosing one clears the other.
    tbg.add(creDelRBtn);
    tbg.add(renameRBtn);

    // 各オブジェクトのレイアウトセット
    con.gridy = 0;
    con.gridx = 0;
    con.ipadx = 70;
    con.gridwidth = 1;
    layout.setConstraints(creDelRBtn, con);
    layoutPanel.add(creDelRBtn);
    con.gridx = 1;
    layout.setConstraints(renameRBtn, con);
    layoutPanel.add(renameRBtn);

    // Returned without a border; makeTypePanel adds the title.
    return layoutPanel;
  }

  /**
   * 方式詳細情報入力パネル　作成
   *
   * @return 作成されたパネル
   */
  private JPanel makeTypeInfoPanel()
  {
    // レイアウト作成
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints con = new GridBagConstraints();
    con.anchor = GridBagConstraints.NORTHWEST;
    // These pads apply to the first label and field and are changed piece by piece below.
    con.ipadx = 5;
    con.ipady = 0;

    // パネル作成
    JPanel layoutPanel = new JPanel(layout);

    // ＧＵＩ部品生成

    // ＧＥＴ削除による方式詳細入力
    // ローカルディレクトリラベル生成
    dirLBL = new JLabel(vic.jft.resource.FrRes.getValue("monitor.LocalStrings", "LBL_SYNDIR"));
    // ローカルディレクトリ入力欄生成
    dirLTF = new LimitedTextField(192, DIRLTF_SIZ, LimitedTextField.NOT_CHECK);

    // ディレクトリ入力欄レイアウト設定
    con.gridy = 0;
    // Row 0 has five columns: directory label (0), directory field (1, takes spare width), spacer
    // (2), file-name label (3), file-name field (4, takes spare width). Row 1 repeats the layout
    // for the rename fields.
    con.gridx = 0;
    con.weightx = 0.0;
    layout.setConstraints(dirLBL, con);
    layoutPanel.add(dirLBL);
    con.gridx = 1;
    con.weightx = 1.0;
    layout.setConstraints(dirLTF, con);
    layoutPanel.add(dirLTF);

    // ダミーラベル
    JLabel dummy1 = new JLabel(" ");
    // The spacer's 20-pixel pads open a gap between the two label/field pairs and give the row its
    // height. ipadx and ipady are reset before the next label.
    con.ipadx = 20;
    con.ipady = 20;
    con.gridx = 2;
    layout.setConstraints(dummy1, con);
    layoutPanel.add(dummy1);

    // ＧＥＴ削除対象ファイルビット指定欄
    // 指定ファイルビット名ラベル生成
    flNmLBL = new JLabel(vic.jft.resource.FrRes.getValue("monitor.LocalStrings", "LBL_SYNFLNM"));
    // 指定ファイルビット名入力欄生成
    flNmLTF = new LimitedTextField(32, FLNMLTF_SIZ, LimitedTextField.ENGLISH_NUMBER);
    // 入力可能文字種別セット
    flNmLTF.addCheckElement(".-_");
    // 指定ファイルビットレイアウト設定
    con.gridx = 3;
    con.ipadx = 5;
    con.ipady = 0;
    con.weightx = 0.0;
    layout.setConstraints(flNmLBL, con);
    layoutPanel.add(flNmLBL);
    con.gridx = 4;
    con.weightx = 1.0;
    // The file-name field gets no extra width pad; the next row puts ipadx back to 5.
    con.ipadx = 0;
    layout.setConstraints(flNmLTF, con);
    layoutPanel.add(flNmLTF);

    // リネームによる方式詳細入力
    // 送信中ファイル名エリア生成
    sFlNmLBL = new JLabel(vic.jft.resource.FrRes.getValue("monitor.LocalStrings", "LBL_SYNSFLNM"));
    // 送信中ファイル入力欄生成
    sFlNmLTF = new LimitedTextField(36, FLNMLTF_SIZ, LimitedTextField.ENGLISH_NUMBER);
    // 入力可能文字種別セット
    sFlNmLTF.addCheckElement(".-_");
    // 送信中ファイル名レイアウト設定
    con.gridy = 1;
    // The rename row reuses columns 0–4 so its labels line up with row 0's labels.
    con.gridx = 0;
    con.weightx = 0.0;
    con.ipadx = 5;
    layout.setConstraints(sFlNmLBL, con);
    layoutPanel.add(sFlNmLBL);
    con.gridx = 1;
    con.weightx = 1.0;
    layout.setConstraints(sFlNmLTF, con);
    layoutPanel.add(sFlNmLTF);

    // ダミーラベル
    JLabel dummy2 = new JLabel(" ");
    con.gridx = 2;
    // ipadx is still 5 here, not 20, so this spacer is narrower than dummy1 and only its height
    // pad matches.
    con.ipady = 20;
    layout.setConstraints(dummy2, con);
    layoutPanel.add(dummy2);

    // 受信中ファイル名エリア生成
    rFlNmLBL = new JLabel(vic.jft.resource.FrRes.getValue("monitor.LocalStrings", "LBL_SYNRFLNM"));
    // 受信中ファイル入力欄生成
    rFlNmLTF = new LimitedTextField(36, FLNMLTF_SIZ, LimitedTextField.ENGLISH_NUMBER);
    // 入力可能文字種別セット
    rFlNmLTF.addCheckElement(".-_");
    // 受信中ファイル名レイアウト設定
    con.gridx = 3;
    con.ipady = 0;
    con.weightx = 0.0;
    layout.setConstraints(rFlNmLBL, con);
    layoutPanel.add(rFlNmLBL);
    con.gridx = 4;
    con.weightx = 1.0;
    con.ipadx = 0;
    layout.setConstraints(rFlNmLTF, con);
    layoutPanel.add(rFlNmLTF);

    // 各方式共通情報入力欄
    // ファイル制限ラベル生成
    JPanel rmtPanel = new JPanel(new GridLayout(0, 3));
    flRmtLBL = new JLabel(vic.jft.resource.FrRes.getValue("monitor.LocalStrings", "LBL_SYNFLLMT"));
    String flRmtMin = vic.jft.resource.FrRes.getValue("db.default.TermFtpInfoDefault", "RMTMIN");
    String flRmtMax = vic.jft.resource.FrRes.getValue("db.default.TermFtpInfoDefault", "RMTMAX");
    // デフォルトのチェック
    if (flRmtMin.length() < 1) {
      flRmtMin = "0";
    }
    // An empty maximum falls back to "1440". If the resources give "5" and "", the spinner is
    // built from 5, 1440 and 5.
    if (flRmtMax.length() < 1) {
      flRmtMax = "1440";
    }
    // The third argument is the minimum again, so the spinner starts at the lower bound.
    flRmtSTF = new SpinTextField(Integer.parseInt(flRmtMin), Integer.parseInt(flRmtMax), Integer.parseInt(flRmtMin));
    flRmtSTF.setColumns(4);
    // 時間単位(分)表示ラベル
    dateMiLBL = new JLabel(vic.jft.resource.FrRes.getValue("monitor.LocalStrings", "LBL_DATEMI"));

    // パネルにスピナ、時間単位(分)ラベルセット
    rmtPanel.add(flRmtSTF);
    rmtPanel.add(dateMiLBL);

    // 各オブジェクトの方式共通情報入力欄レイアウト設定
    con.gridy = 2;
    con.gridx = 0;
    con.weightx = 0.0;
    layout.setConstraints(flRmtLBL, con);
    layoutPanel.add(flRmtLBL);
    con.gridx = 1;
    con.weightx = 1.0;
    layout.setConstraints(rmtPanel, con);
    layoutPanel.add(rmtPanel);
    // パネル生成
    JPanel infoPanel = new JPanel(new BorderLayout());
    // NORTH keeps the grid at the top when the info panel is taller than needed.
    infoPanel.add(layoutPanel, BorderLayout.NORTH);
    infoPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

    return infoPanel;
  }

  /**
   * 各部品の有効・無効をコントロール
   *
   */
  private void setEnabControl()
  {
    // 定義不当だった部品は無効にする
    // 同期なし
    if (notRunRBtn.getText().length() < 1) {
      // This method only ever disables the mode buttons and never re-enables them, so a disabled
      // mode stays disabled.
      notRunRBtn.setEnabled(false);
    }
    // ローカル同期
    if ((localRBtn.getText().length() < 1) ||
        parentCp.isCantReceive()) {
      // ローカルの受信権がないときは無効
      localRBtn.setEnabled(false);
    }
    // リモート同期
    if ((remoteRBtn.getText().length() < 1) ||
        parentCp.isCantSend()) {
      // リモートの送信権がないときは無効
      remoteRBtn.setEnabled(false);
    }

    // 同期しないならば、同期方式選択部分は無効にする
    if (notRunRBtn.isSelected()) {
      // No sync: both method buttons and every detail field are disabled, including the directory,
      // file name and limit.
      creDelRBtn.setEnabled(false);
      renameRBtn.setEnabled(false);
      // 方式部分の入力部分は無効にする
      this.setInfoEnab(false, false);
    }
    // ローカル同期かリモート同期ならば、同期方式選択パネルは有効にする
    else if (localRBtn.isSelected() || remoteRBtn.isSelected()) {
      // Local or remote: each method button is enabled, then disabled again if its label is empty.
      // For example, with GET create/delete selected and both labels defined, setInfoEnab(false,
      // true) leaves the rename-only fields disabled and the rest enabled.
      creDelRBtn.setEnabled(true);
      // 表示文字がないときは無効ということ
      if (creDelRBtn.getText().length() < 1) {
        // If the undefined GET create/delete button is selected, all detail fields go off. The
        // rename block below skips its call in that case, so they stay off.
        creDelRBtn.setEnabled(false);
        if (creDelRBtn.isSelected()) {
          this.setInfoEnab(false, false);
        }
      }
      else {
        // 選択されているものによって、表示状態を変える
        this.setInfoEnab(renameRBtn.isSelected(), true);
      }
      // This block runs after the GET-delete block, so its setInfoEnab call decides the final
      // state of the detail fields, except when an undefined GET-delete type is selected.
      renameRBtn.setEnabled(true);
      // 表示文字がないときは無効ということ
      if (renameRBtn.getText().length() < 1) {
        // A selected undefined rename button likewise turns every detail field off.
        renameRBtn.setEnabled(false);
        if (renameRBtn.isSelected()) {
          this.setInfoEnab(false, false);
        }
      }
      else if (!(creDelRBtn.isSelected() && creDelRBtn.getText().length() < 1)) {
        // 選択されているものによって、表示状態を変える
        this.setInfoEnab(renameRBtn.isSelected(), true);
      }

    }
  }

  /**
   * 方式名によって、情報入力部分のコントロールを行う
   *
   * @param fileEnab 送受信中ファイル名の有効・無効フラグ
   * @param enable 他の部分の有効・無効フラグ
   */
  private void setInfoEnab(boolean fileEnab, boolean enable)
  {
    // 送信中ファイル名スイッチ
    sFlNmLBL.setEnabled(fileEnab);
    // Each field is both disabled and made read-only, and its label is greyed out with it.
    sFlNmLTF.setEnabled(fileEnab);
    sFlNmLTF.setEditable(fileEnab);
    // 受信中ファイル名スイッチ
    rFlNmLBL.setEnabled(fileEnab);
    rFlNmLTF.setEnabled(fileEnab);
    rFlNmLTF.setEditable(fileEnab);
    // ローカルディレクトリ
    dirLBL.setEnabled(enable);
    dirLTF.setEnabled(enable);
    dirLTF.setEditable(enable);
    // ＧＥＴ削除対象ファイルビット指定
    flNmLBL.setEnabled(enable);
    flNmLTF.setEnabled(enable);
    flNmLTF.setEditable(enable);
    // ファイル制限
    flRmtLBL.setEnabled(enable);
    flRmtSTF.setEnabled(enable);
    flRmtSTF.setEditable(enable);
    // 時間単位(分)表示ラベル
    dateMiLBL.setEnabled(enable);
  }

  /**
   * 情報を設定する
   *
   * @param o Object FdiViewTermFtpInfo
   */
  @Override
  public void setInformation(Object o)
  {
    // The argument must be an FdiViewTermFtpInfo; any other object causes a ClassCastException.
    FdiViewTermFtpInfo setTermInfo = (FdiViewTermFtpInfo)o;

    // 初期チェック
    setTermInfo.onCheck();

    // 同期実行モード設定
    String synMode =  setTermInfo.getSynMode();
    // Any mode value that is neither the REMOTE code nor the LOCAL code selects no sync.
    if (getRVal("REMOTE").equals(synMode)) {
      // リモートと同期
      remoteRBtn.setSelected(true);
    }
    else if (getRVal("LOCAL").equals(synMode)) {
      // ローカルだけ
      localRBtn.setSelected(true);
    }
    else {
      // 同期しない
      notRunRBtn.setSelected(true);
    }

    // 同期実行モードが「同期しない」でないときのみ設定
    if (!notRunRBtn.isSelected()) {
      // 同期方式設定
      if (getRVal("RENAME").equals(setTermInfo.getSynType())) {
        // リネーム
        renameRBtn.setSelected(true);
        // 送受信中ファイル名セット
        sFlNmLTF.setText(setTermInfo.getSynSFlNm());
        // The sending and receiving names are loaded only for rename; under GET create/delete
        // these fields keep what they held.
        rFlNmLTF.setText(setTermInfo.getSynRFlNm());
      }
      else {
        // ＧＥＴ削除
        creDelRBtn.setSelected(true);
      }
      // ローカルディレクトリセット
      dirLTF.setText(setTermInfo.getSynDir());
      // ＧＥＴ削除対象ファイルビット名セット
      flNmLTF.setText(setTermInfo.getSynFlNm());
      // ファイル制限セット
      flRmtSTF.setTextValue(setTermInfo.getSynFlLmt());
    }
    // 初期チェックのクリア
    setTermInfo.offCheck();

    // 各部品の有効・無効設定
    this.setEnabControl();
  }

  /**
   * 設定されている情報を取得する
   *
   * @param o Object
   * @return Object FdiViewTermFtpInfo
   * @throws OutOfRangeException
   */
  @Override
  public Object getInformation(Object o) throws OutOfRangeException
  {
    // The object passed in is filled and returned as is; no new object is created.
    FdiViewTermFtpInfo getTermInfo = (FdiViewTermFtpInfo)o;

    // 同期しない
    if (notRunRBtn.isSelected()) {
      // With no sync, only the mode is written; the method and detail values in the object stay as
      // they were.
      getTermInfo.setSynMode(getRVal("NOT_SYNMODE"));
    }
    else if (remoteRBtn.isSelected() || localRBtn.isSelected()){
      // リモートと同期
      if (remoteRBtn.isSelected()) {
        // リモート同期が無効ならば、何もセットしない
        if (remoteRBtn.isEnabled()) {
          // A selected but disabled remote button writes no mode, yet the method and detail fields
          // below are still written.
          getTermInfo.setSynMode(getRVal("REMOTE"));
        }
      }
      else {
        // ローカルだけ
        if (localRBtn.isEnabled()) {
          // ローカルだけ同期が無効ならば、何もセットしない
          getTermInfo.setSynMode(getRVal("LOCAL"));
        }
      }

      // ＧＥＴ削除を選んだか否か
      if (renameRBtn.isSelected()) {
        // リネームを選んだ場合
        getTermInfo.setSynType(getRVal("RENAME"));
        // 送受信中ファイル名セット
        getTermInfo.setSynSFlNm(sFlNmLTF.getText());
        // These two names are written only for rename, and GET create/delete leaves them alone.
        getTermInfo.setSynRFlNm(rFlNmLTF.getText());
      }
      else {
        // ＧＥＴ削除を選んだ場合
        getTermInfo.setSynType(getRVal("GENERATE_DELETE"));
      }

      // 各方式共通入力セット
      // ローカルディレクトリ
      getTermInfo.setSynDir(dirLTF.getText());
      // ＧＥＴ削除対象ファイルビット名
      getTermInfo.setSynFlNm(flNmLTF.getText());
      // ファイル制限セット
      getTermInfo.setSynFlLmt(flRmtSTF.getTextValue());
    }

    // If no mode button is selected, the object comes back unchanged.
    return getTermInfo;
  }

  /**
   * 入力情報のクリア
   *
   */
  @Override
  public void clearInformation()
  {
    // 同期実行フラグ「同期しない」
    notRunRBtn.setSelected(true);

    // 同期方式「ＧＥＴ削除」
    creDelRBtn.setSelected(true);

    // 送受信中ファイル名
    sFlNmLTF.setText("");
    // Both rename names are blanked even though no sync is being selected.
    rFlNmLTF.setText("");

    // ローカルディレクトリ
    dirLTF.setText("");

    // ＧＥＴ削除対象ファイルビット名
    flNmLTF.setText("");

    // ファイル制限
    flRmtSTF.setTextStringValue("0");

    // 各部品有効・無効コントロール
    this.setEnabControl();
  }
}
