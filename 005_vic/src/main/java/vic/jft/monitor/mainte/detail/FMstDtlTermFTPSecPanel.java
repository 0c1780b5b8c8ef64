/*
 * Builds and runs the security settings tab of a terminal FTP editing screen. It offers a security
 * protocol choice, four trust store check boxes, a key store choice with password and
 * confirmation, a data protection choice with a PBSZ size, and a button that opens a certificate
 * list dialog. start() must run first: it fills three FdiInfoItem arrays in the same order as
 * FdiTermFtpInfo.SECPROT, KSC and PROT, so combo index i maps to entry i of the matching table,
 * and then calls make() to build the widgets. setInformation copies a FdiViewTermFtpInfo into the
 * widgets and getInformation copies them back, while setSelectBtn, setPasswdEnabled and
 * setPbszEnabled keep button and field enablement in step with the current selections. The
 * certificate button builds an FmCertListMsg from the current choices and shows the list panel in
 * a modal dialog, recording in storeSelected which of five stores were chosen.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiTermFtpInfo;
import vic.jft.db.info.FdiViewTermFtpInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmCertListMsg;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.security.cert.StoreInfo;
import vic.jplan.swing.LimitedPasswordField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.SpinLongTextField;
import vic.jplan.util.StringObject;

/**
 * 端末情報編集画面内 セキュリティ設定パネルクラス.
 *
 */
public class FMstDtlTermFTPSecPanel extends FAbstractTermFTPDtlPanel {

  /** セキュリティ プロトコル 設定 コンボボックス */
  private JComboBox secProtCB; // SEC_SEC_PROT (セキュリティ プロトコル 設定)
  /** セキュリティ プロトコル 設定 選択データ格納配列 */
  private FdiInfoItem secProtSelectItem[] = null;
  /** 既定のトラストストア使用チェックボタン */
  private JCheckBox jdktscCHK; // SEC_JDKTSC_USE (JDKのトラストストア使用)
  /** コモン トラストストア使用チェックボタン */
  private JCheckBox comtscCHK; // SEC_COMTSC_USE (コモン証明書のトラストストア使用)
  /** グループ トラストストア使用チェックボタン */
  private JCheckBox partscCHK; // SEC_PARTSC_USE (グループ証明書のトラストストア使用)
  /** 端末ID トラストストア使用チェックボタン */
  private JCheckBox tidtscCHK; // SEC_TIDTSC_USE (端末IDトラストストア使用)
  /** キーストア 証明書付番 コンボボックス */
  private JComboBox kscCB; // SEC_KSC (キーストア 証明書付番)
  /** キーストア 証明書付番 選択データ格納配列 */
  private FdiInfoItem kscSelectItem[] = null;
  /** キーストア パスワード ラベル */
  private JLabel passwdLBL;
  /** キーストア パスワード テキストフィールド */
  private LimitedPasswordField passwdLPF; // SEC_KSC_PW (キーストア パスワード)
  /** キーストア パスワード 確認 ラベル */
  private JLabel passwdCfmLBL;
  /** キーストア パスワード 確認 テキストフィールド */
  private LimitedPasswordField passwdCfmLPF; // SEC_KSC_PW_CFM(キーストア パスワード 確認)
  /** データ転送オプション プロトコル コンボボックス */
  private JComboBox protCB;
  /** データ転送オプション プロトコル 選択データ格納配列 */
  private FdiInfoItem protSelectItem[] = null;
  /** PBSZ ラベル */
  private JLabel pbszLBL;
  /** PBSZ 設定 テキストフィールド */
  private SpinLongTextField pbszSLTF; // SEC_PBSZ (PBSZ設定)
  /** バイト ラベル */
  private JLabel pbszByteLBL;
  /** クライアント証明書一覧パネル */
  private FMstDtlCertListControlPanel certListPanel;
  /** クライアント証明書一覧用ダイアログ */
  private JDialog dialog = null;
  /** 証明書一覧ボタン */
  private JButton certBtn;
  /** 全選択ボタン */
  private JButton allSelectBtn;
  /** 非選択ボタン */
  private JButton nonSelectBtn;
  /** リソースバンドル */
  private FrRes fr = FrRes.get("monitor.LocalStrings");
  /** 親コントロールパネル */
  private FAbstractDtlControlPanel parentCp;
  /** ストア選択状態保持配列(true：選択, false：非選択) */
  private boolean storeSelected[] = {false, false, false, false, false};

  /**
   * Keeps the parent control panel, whose termInfo later supplies the company code and terminal ID
   * used as store IDs in getCertListMsg. No widgets exist until start() runs.
   */
  public FMstDtlTermFTPSecPanel(FAbstractDtlControlPanel cp) {
    parentCp = cp;
  }

  /**
   * コントロールパネル Start時の処理.
   */
  @Override
  public void start() {

    // One Vector is reused for all three lists and cleared between them. Each entry pairs an
    // FdiTermFtpInfo code with its display text, looked up in the db.info.FdiTermFtpInfo bundle
    // under the entry's message key.
    Vector items = new Vector();
    for (int i = 0; i < FdiTermFtpInfo.SECPROT.length; i++) {
      items.add(new FdiInfoItem(FdiTermFtpInfo.SECPROT[i].getStringCode(),
          FrRes.getValue("db.info.FdiTermFtpInfo", FdiTermFtpInfo.SECPROT[i].getMessage())));
    }
    // The array keeps the SECPROT order, and setInformation walks it to match a stored code back
    // to a combo entry.
    secProtSelectItem = (FdiInfoItem[]) items.toArray(new FdiInfoItem[0]);

    items.clear();
    for (int i = 0; i < FdiTermFtpInfo.KSC.length; i++) {
      items.add(new FdiInfoItem(FdiTermFtpInfo.KSC[i].getStringCode(),
          FrRes.getValue("db.info.FdiTermFtpInfo", FdiTermFtpInfo.KSC[i].getMessage())));
    }
    // The array keeps the order of FdiTermFtpInfo.KSC. isClientCert and getCertListMsg index KSC
    // with kscCB's selected index, so the two must stay aligned.
    kscSelectItem = (FdiInfoItem[]) items.toArray(new FdiInfoItem[0]);

    items.clear();
    for (int i = 0; i < FdiTermFtpInfo.PROT.length; i++) {
      items.add(new FdiInfoItem(FdiTermFtpInfo.PROT[i].getStringCode(),
          FrRes.getValue("db.info.FdiTermFtpInfo", FdiTermFtpInfo.PROT[i].getMessage())));
    }
    // The array keeps the order of FdiTermFtpInfo.PROT, which setPbszEnabled() indexes with
    // protCB's selected index.
    protSelectItem = (FdiInfoItem[]) items.toArray(new FdiInfoItem[0]);

    // The make*Panel methods read these three arrays to fill the combos, so the arrays must exist
    // before make() runs.
    make();
  }

  /**
   * コントロールパネルの実行イメージ構築.
   */
  private void make() {

    // Stacks four sections in one column at gridy 0, 2, 4 and 6, with blank labels at gridy 1, 3
    // and 5 as spacer rows. Anchor and fill are set once and carried along by the shared
    // constraints object.
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints con = new GridBagConstraints();

    con.anchor = GridBagConstraints.NORTHWEST;
    con.fill = GridBagConstraints.HORIZONTAL;

    this.setLayout(layout);

    // セキュリティ プロトコル 設定パネル作成
    JPanel secProtPanel = makeSecProtPanel();
    con.gridy = 0;
    con.gridx = 0;
    con.ipady = 0;
    con.ipadx = 0;
    con.weightx = 0;
    layout.setConstraints(secProtPanel, con);
    this.add(secProtPanel);

    // 改行
    JLabel dummy = new JLabel(" ");
    con.gridy = 1;
    // A negative ipady takes 10 pixels off the blank label's height, which keeps the gap between
    // sections short.
    con.ipady = -10;
    layout.setConstraints(dummy, con);
    this.add(dummy);

    // トラストストア / キーストア設定パネル作成
    JPanel storePanel = new JPanel(new BorderLayout());
    // Trust stores sit on the left of one row and the key store on the right. makeTrustPanel also
    // creates the select-all and select-none buttons that setSelectBtn updates.
    storePanel.add(makeTrustPanel(), BorderLayout.WEST);
    storePanel.add(makeKeyPanel(), BorderLayout.EAST);
    con.gridy = 2;
    con.gridx = 0;
    // ipady is reset to 0 after each spacer row because the constraints object is reused and would
    // otherwise shrink the next section as well.
    con.ipady = 0;
    layout.setConstraints(storePanel, con);
    this.add(storePanel);

    // 改行
    JLabel dummy2 = new JLabel(" ");
    con.gridy = 3;
    con.ipady = -10;
    layout.setConstraints(dummy2, con);
    this.add(dummy2);

    // 証明書一覧ボタン配置パネル作成
    JPanel btnPanel = makeBtnPanel();
    // makeBtnPanel creates certBtn. The check box and key store listeners refer to it, but they
    // only run after construction, when certBtn already exists.
    con.gridy = 4;
    con.gridx = 0;
    con.ipady = 0;
    layout.setConstraints(btnPanel, con);
    this.add(btnPanel);

    // 改行
    JLabel dummy3 = new JLabel(" ");
    con.gridy = 5;
    con.ipady = -10;
    layout.setConstraints(dummy3, con);
    this.add(dummy3);

    // データ転送オプション / PBSZ設定パネル作成
    JPanel ftpsPanel = makeFtpsPanel();
    con.gridy = 6;
    con.gridx = 0;
    con.ipady = 0;
    layout.setConstraints(ftpsPanel, con);
    this.add(ftpsPanel);

    // パネル レイアウト設定
    this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
  }

  /**
   * セキュリティ プロトコル 設定パネル作成.
   *
   * @return JPanel セキュリティ プロトコル 設定パネル 
   */
  private JPanel makeSecProtPanel() {
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints con = new GridBagConstraints();
    con.anchor = GridBagConstraints.NORTHWEST;

    JPanel layoutPanel = new JPanel(layout);

    // SEC_PROT (セキュリティ プロトコル 設定)ラベル作成
    JLabel secProtLBL = new JLabel(FrRes.get("db.FdJFTTermFtpTable").getValue("SECPROT"));

    // SEC_PROT (セキュリティ プロトコル 設定)コンボボックス作成
    secProtCB = new JComboBox();
    // The items are added while the combo has no listener, so filling it triggers no handler.
    // secProtCB never gets a listener; its value is only read in getInformation.
    for (int i = 0; i < secProtSelectItem.length; i++) {
      secProtCB.addItem(secProtSelectItem[i]);
    }

    // レイアウト配置
    con.gridy = 0;
    con.gridx = 0;
    con.ipady = 0;
    con.ipadx = 10;
    con.weightx = 0;
    layout.setConstraints(secProtLBL, con);
    layoutPanel.add(secProtLBL);

    // The label stays in column 0 with no weight and the combo goes in column 1 with weight 1.0,
    // so any extra width goes to the combo.
    con.gridx = 1;
    con.weightx = 1.0;
    layout.setConstraints(secProtCB, con);
    layoutPanel.add(secProtCB);

    return layoutPanel;
  }

  /**
   * トラストストア設定パネル作成.
   *
   * @return JPanel トラストストア設定パネル 
   */
  private JPanel makeTrustPanel() {
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints con = new GridBagConstraints();
    con.anchor = GridBagConstraints.NORTHWEST;

    JPanel layoutPanel = new JPanel(layout);

    // JDK既定のトラストストア使用ラベル / JDK既定のトラストストア使用チェックボタン作成
    JLabel jdktscLBL = new JLabel(fr.getValue("LBL_SEC_JDKTSC"));
    // Each of the four check boxes gets its own _CheckActionAdapter, so any click recounts the
    // selections through setSelectBtn.
    jdktscCHK = new JCheckBox();
    jdktscCHK.addActionListener(new _CheckActionAdapter());
    // レイアウト配置
    con.gridy = 0;
    con.gridx = 0;
    con.ipady = 0;
    con.ipadx = 10;
    // The check box in column 0 takes weight 1.0 and the label in column 1 takes none, which is
    // the reverse of the label/field order in the other panels.
    con.weightx = 1.0;
    layout.setConstraints(jdktscCHK, con);
    layoutPanel.add(jdktscCHK);
    con.gridx = 1;
    con.weightx = 0.0;
    layout.setConstraints(jdktscLBL, con);
    layoutPanel.add(jdktscLBL);

    // コモン証明書のトラストストア使用ラベル / コモン証明書のトラストストア使用チェックボタン作成
    JLabel comtscLBL = new JLabel(fr.getValue("LBL_SEC_COMTSC"));
    comtscCHK = new JCheckBox();
    comtscCHK.addActionListener(new _CheckActionAdapter());
    // レイアウト配置
    con.gridy = 1;
    con.gridx = 0;
    con.weightx = 1.0;
    layout.setConstraints(comtscCHK, con);
    layoutPanel.add(comtscCHK);
    con.gridx = 1;
    con.weightx = 0.0;
    layout.setConstraints(comtscLBL, con);
    layoutPanel.add(comtscLBL);

    // グループ証明書のトラストストア使用ラベル / グループ証明書のトラストストア使用チェックボタン作成
    JLabel partscLBL = new JLabel(fr.getValue("LBL_SEC_PARTSC"));
    partscCHK = new JCheckBox();
    partscCHK.addActionListener(new _CheckActionAdapter());
    // レイアウト配置
    con.gridy = 2;
    con.gridx = 0;
    con.weightx = 1.0;
    layout.setConstraints(partscCHK, con);
    layoutPanel.add(partscCHK);
    con.gridx = 1;
    con.weightx = 0.0;
    layout.setConstraints(partscLBL, con);
    layoutPanel.add(partscLBL);

    // 端末ID証明書のトラストストア使用ラベル / 端末ID証明書のトラストストア使用チェックボタン作成
    JLabel tidtscLBL = new JLabel(fr.getValue("LBL_SEC_TIDTSC"));
    tidtscCHK = new JCheckBox();
    tidtscCHK.addActionListener(new _CheckActionAdapter());
    // レイアウト配置
    con.gridy = 3;
    con.gridx = 0;
    con.weightx = 1.0;
    layout.setConstraints(tidtscCHK, con);
    layoutPanel.add(tidtscCHK);
    con.gridx = 1;
    con.weightx = 0.0;
    layout.setConstraints(tidtscLBL, con);
    layoutPanel.add(tidtscLBL);

    // パネル レイアウト設定
    layoutPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

    // The check box grid goes at the top and the select-all/select-none buttons below it. The
    // whole is then wrapped in an ObjectBorderPanel titled with LBL_SEC_TRUSTSTORE.
    JPanel _trustPanel = new JPanel(new BorderLayout());
    _trustPanel.add(layoutPanel, BorderLayout.NORTH);

    _trustPanel.add(makeTscBtnPanel(), BorderLayout.CENTER);

    _trustPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
    JPanel trustPanel = new JPanel(new BorderLayout());
    trustPanel.add(new ObjectBorderPanel(fr.getValue("LBL_SEC_TRUSTSTORE"), _trustPanel));

    return trustPanel;
  }

  /**
   * All four trust store check boxes use this listener. It ignores the event details and
   * recomputes every button state from the current check marks.
   */
  class _CheckActionAdapter implements java.awt.event.ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
      // 選択数に応じて各ボタンの状態を設定
      setSelectBtn();
    }
  }

  /**
   * 選択数に応じて各ボタンの状態を設定する.
   *
   * @return void
   */
  public void setSelectBtn() {
    // certBtn is enabled first and only disabled again further down, so its final state comes from
    // the last branch reached. Example: with two boxes checked, cnt is 2, the select-all and
    // select-none buttons are both enabled, and certBtn stays enabled.
    certBtn.setEnabled(true);
    int cnt = selectCnt();
    // selectCnt() counts at most four boxes, so cnt > 3 means every box is already checked and
    // select-all has nothing left to do.
    if (cnt > 3) {
      // チェックが4つとも入っている場合全選択を無効にする
      allSelectBtn.setEnabled(false);
    } else {
      allSelectBtn.setEnabled(true);
    }

    // With zero boxes checked, certBtn stays usable only when the key store choice is a client
    // certificate. Example: zero checks plus the NOT_KEYSTORE entry disables both the select-none
    // button and certBtn.
    if (cnt <= 0) {
      // チェックが一つも入っていない場合、非選択を無効にする 
      nonSelectBtn.setEnabled(false);
      // クライアント証明書を使用しない場合は証明書一覧を押下不可とする
      if (!isClientCert()) {
        certBtn.setEnabled(false);
      }
    } else {
      nonSelectBtn.setEnabled(true);
    }
  }

  /**
   * クライアント証明書が有効となる場合は判定する.
   *
   * @return boolean true：有効, false：無効
   */
  private boolean isClientCert() {
    // Maps the combo index straight into FdiTermFtpInfo.KSC, relying on start() having built
    // kscSelectItem in KSC order. A selection is required, since index -1 lies outside the array.
    int index = kscCB.getSelectedIndex();
    // Only the code equal to getRVal("NOT_KEYSTORE") counts as no client certificate; every other
    // KSC entry returns true.
    if (getRVal("NOT_KEYSTORE").equals(FdiTermFtpInfo.KSC[index].getStringCode())) {
      return false;
    }
    return true;
  }

  /**
   * 選択されている数を判定する。
   *
   * @return int
   */
  private int selectCnt() {
    // Counts the checked trust store boxes, giving 0 to 4. The key store choice is not included in
    // the count.
    int cnt = 0;

    if (jdktscCHK.isSelected()) {
      cnt++;
    }
    if (comtscCHK.isSelected()) {
      cnt++;
    }
    if (partscCHK.isSelected()) {
      cnt++;
    }
    if (tidtscCHK.isSelected()) {
      cnt++;
    }
    return cnt;
  }

  /**
   * ボタン配置パネルを作成する.
   *
   * @return JPanel
   */
  private JPanel makeTscBtnPanel() {
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints con = new GridBagConstraints();
    con.anchor = GridBagConstraints.NORTHWEST;

    JPanel layoutPanel = new JPanel(layout);

    // 全選択ボタン作成
    allSelectBtn = new JButton(fr.getValue("BTN_SEC_ALL_SELECT"));
    // Both buttons share _ButtonActionAdapter, which tells them apart by action command, that is,
    // by the button text taken from the resource bundle.
    allSelectBtn.addActionListener(new _ButtonActionAdapter());
    con.gridy = 0;
    con.gridx = 0;
    con.ipady = 0;
    con.ipadx = 0;
    con.weightx = 0;
    layout.setConstraints(allSelectBtn, con);
    layoutPanel.add(allSelectBtn);

    // 間ラベル作成
    JLabel dummy = new JLabel(" ");
    // The blank label, padded 15 pixels wide, only serves as a gap between the select-all and
    // select-none buttons.
    con.gridx = 1;
    con.ipadx = 15;
    layout.setConstraints(dummy, con);
    layoutPanel.add(dummy);

    // 非選択ボタン作成
    nonSelectBtn = new JButton(fr.getValue("BTN_SEC_NON_SELECT"));
    nonSelectBtn.addActionListener(new _ButtonActionAdapter());
    con.gridx = 2;
    con.ipadx = 0;
    layout.setConstraints(nonSelectBtn, con);
    layoutPanel.add(nonSelectBtn);
    return layoutPanel;
  }

  /**
   * トラストストア選択チェックボタンの選択状態を一括設定する.
   * ボタンイベント処理_ButtonActionAdapterにて非選択ボタン(全てのチェックボタンのチェックが外れる)
   * 全選択ボタン(全てのチェックボタンのチェックが入る)のイベント処理で使用する。<br>
   *
   * @param selected チェックボタンのチェック状態設定値
   *
   * @return void
   */
  private void setTscSelect(boolean selected) {
    // チェックボタン 選択状態設定
    jdktscCHK.setSelected(selected);
    // setSelected changes the check marks without firing the check boxes' action listeners. The
    // caller must therefore set the select-all, select-none and certificate button states itself,
    // as _ButtonActionAdapter does.
    comtscCHK.setSelected(selected);
    partscCHK.setSelected(selected);
    tidtscCHK.setSelected(selected);
  }

  /**
   * キーストア設定パネルを作成する.
   *
   * @return JPanel
   */
  private JPanel makeKeyPanel() {
    // Builds three rows: key store choice, password, and confirmation. Each row has its label in
    // column 0 and its field in column 1, and a blank label in column 2, padded 15 pixels tall,
    // sets the height of the first two rows.
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints con = new GridBagConstraints();
    con.anchor = GridBagConstraints.NORTHWEST;

    JPanel layoutPanel = new JPanel(layout);

    // SEC_KSC (キーストア 証明書付番)ラベル作成
    JLabel kscLBL = new JLabel(fr.getValue("LBL_SEC_CERT_NAME"));

    // SEC_KSC (キーストア 証明書付番)コンボボックス作成
    kscCB = new JComboBox();
    for (int i = 0; i < kscSelectItem.length; i++) {
      kscCB.addItem(kscSelectItem[i]);
    }
    // The listener is added after the items, so filling the combo does not fire it. On each change
    // it re-derives the password field state and certBtn. A non-client-certificate choice disables
    // both password fields, and also disables certBtn when no trust box is checked, since
    // getCertListMsg would then add no store info at all.
    kscCB.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        certBtn.setEnabled(true);
        // クライアント証明書使用前提の場合は、各種ボタン有効
        if (!isClientCert()) {
          setPasswdEnabled(false);
          // チェック選択していない場合
          if (selectCnt() <= 0) {
            certBtn.setEnabled(false);
          }
        } else {
          setPasswdEnabled(true);
        }
      }
    });
    // レイアウト配置
    con.gridy = 0;
    con.gridx = 0;
    con.weightx = 0;
    con.ipady = 0;
    con.ipadx = 10;
    layout.setConstraints(kscLBL, con);
    layoutPanel.add(kscLBL);
    con.gridx = 1;
    con.weightx = 1.0;
    layout.setConstraints(kscCB, con);
    layoutPanel.add(kscCB);

    // 改行
    JLabel dummy = new JLabel(" ");
    con.gridx = 2;
    con.ipady = 15;
    con.weightx = 0;
    layout.setConstraints(dummy, con);
    layoutPanel.add(dummy);

    // SEC_KSC_PW (キーストア パスワード)ラベル作成
    passwdLBL = new JLabel(fr.getValue("LBL_SEC_CERT_PASSWD"));
    // SEC_KSC_PW (キーストア パスワード) パスワード入力フィールド作成
    StringObject strPwd = new StringObject("");
    strPwd.setCheckMode(StringObject.ENGLISH_NUMBER);
    strPwd.addCheckElement(" ");
    passwdLPF = new LimitedPasswordField(32, strPwd, 32);
    // レイアウト配置
    con.gridy = 1;
    con.gridx = 0;
    con.weightx = 0;
    con.ipady = 0;
    con.ipadx = 10;
    layout.setConstraints(passwdLBL, con);
    layoutPanel.add(passwdLBL);
    con.gridx = 1;
    con.weightx = 1.0;
    layout.setConstraints(passwdLPF, con);
    layoutPanel.add(passwdLPF);

    // 改行
    JLabel dummy2 = new JLabel(" ");
    con.gridx = 2;
    con.ipady = 15;
    con.weightx = 0;
    layout.setConstraints(dummy2, con);
    layoutPanel.add(dummy2);

    // SEC_KSC_PW_CFM (キーストア パスワード 確認)ラベル作成
    passwdCfmLBL = new JLabel(fr.getValue("LBL_SEC_CERT_REPASSWD"));
    // SEC_KSC_PW_CFM (キーストア パスワード 確認) パスワード入力フィールド作成
    StringObject strCfmPwd = new StringObject("");
    strCfmPwd.setCheckMode(StringObject.ENGLISH_NUMBER);
    strCfmPwd.addCheckElement(" ");
    passwdCfmLPF = new LimitedPasswordField(32, strCfmPwd, 32);
    // レイアウト配置
    con.gridy = 2;
    con.gridx = 0;
    con.weightx = 0;
    con.ipady = 0;
    con.ipadx = 10;
    layout.setConstraints(passwdCfmLBL, con);
    layoutPanel.add(passwdCfmLBL);
    con.gridx = 1;
    con.weightx = 1.0;
    layout.setConstraints(passwdCfmLPF, con);
    layoutPanel.add(passwdCfmLPF);

    // パネル レイアウト設定
    layoutPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));

    // The section is wrapped in an ObjectBorderPanel titled LBL_SEC_KEYSTORE, matching the trust
    // store section beside it.
    JPanel keyPanel = new JPanel(new BorderLayout());
    keyPanel.add(new ObjectBorderPanel(fr.getValue("LBL_SEC_KEYSTORE"), layoutPanel));

    return keyPanel;
  }

  /**
   * キーストア パスワードの活性制御を行う.
   *
   * @param enabled 活性設定値
   *
   * @return void
   */
  private void setPasswdEnabled(boolean enabled) {
    // Turns the labels and fields on or off together and toggles editability with them. Text
    // already in the fields is kept, and getInformation still reads it while the fields are
    // disabled.
    passwdLBL.setEnabled(enabled);
    passwdLPF.setEnabled(enabled);
    passwdLPF.setEditable(enabled);
    passwdCfmLBL.setEnabled(enabled);
    passwdCfmLPF.setEnabled(enabled);
    passwdCfmLPF.setEditable(enabled);
  }

  /**
   * ボタン配置パネル作成.
   * 
   * @return JPanel ボタン配置パネル
   */
  private JPanel makeBtnPanel() {

    // certBtn sits at the WEST edge of a BorderLayout, so it keeps its preferred width instead of
    // stretching.
    JPanel btnPanel = new JPanel(new BorderLayout());

    // 証明書一覧ボタン作成
    certBtn = new JButton(fr.getValue("BTN_SEC_CERT"));
    certBtn.addActionListener(new _ButtonActionAdapter());
    // 証明書一覧ボタン配置
    btnPanel.add(certBtn, BorderLayout.WEST);

    return btnPanel;
  }

  /**
   * 証明書一覧パネルに渡すメッセージオブジェクト取得.
   * ストア選択状態(0：JDKストア 1：コモンストア 2：グループストア 3：端末ストア 4：クライアントストア)も更新する。
   *
   * @return FmCertListMsg 証明書一覧パネルに渡すメッセージオブジェクト
   */
  private FmCertListMsg getCertListMsg() {
    // Builds one StoreInfo per checked trust store, plus one for the key store when it is a client
    // certificate. The same yes/no choices go into storeSelected at indexes 0 to 4, in the order
    // JDK, common, group, terminal, key store. An unchecked store gets no StoreInfo, so its
    // message field keeps whatever FmCertListMsg starts with.
    FmCertListMsg msg = new FmCertListMsg();

    // JDKストア設定
    if (jdktscCHK.isSelected()) {
      storeSelected[0] = true;
      StoreInfo info = new StoreInfo();
      // Every trust store entry uses store mode "C" and kind "T" with no password; the four
      // entries differ only in use code and store ID.
      info.setStoreMode("C");
      info.setStoreKbn("T");
      info.setPassword(null);
      info.setUseKbn("J");
      info.setStoreId(null);
      msg.setJdkStoreInfo(info);
    } else {
      storeSelected[0] = false;
    }

    // コモンストア設定
    if (comtscCHK.isSelected()) {
      storeSelected[1] = true;
      StoreInfo info = new StoreInfo();
      info.setStoreMode("C");
      info.setStoreKbn("T");
      info.setPassword(null);
      info.setUseKbn("C");
      info.setStoreId(null);
      msg.setCommonStoreInfo(info);
    } else {
      storeSelected[1] = false;
    }

    // グループストア設定
    if (partscCHK.isSelected()) {
      storeSelected[2] = true;
      StoreInfo info = new StoreInfo();
      info.setStoreMode("C");
      info.setStoreKbn("T");
      info.setPassword(null);
      info.setUseKbn("G");
      // The group and terminal stores take their IDs from parentCp.termInfo, so that record must
      // be set before the certificate button is used.
      info.setStoreId(parentCp.termInfo.getCompanyCd());
      msg.setGroupStoreInfo(info);
    } else {
      storeSelected[2] = false;
    }

    // 端末ストア設定
    if (tidtscCHK.isSelected()) {
      storeSelected[3] = true;
      StoreInfo info = new StoreInfo();
      info.setStoreMode("C");
      info.setStoreKbn("T");
      info.setPassword(null);
      info.setUseKbn("T");
      info.setStoreId(parentCp.termInfo.getTermId());
      msg.setTermStoreInfo(info);
    } else {
      storeSelected[3] = false;
    }

    // クライアント証明書設定
    int index = kscCB.getSelectedIndex();
    // Uses the same index mapping into FdiTermFtpInfo.KSC as isClientCert.
    String useKbn = FdiTermFtpInfo.KSC[index].getStringCode();
    if (!getRVal("NOT_KEYSTORE").equals(useKbn)) {
      storeSelected[4] = true;
      StoreInfo info = new StoreInfo();
      info.setStoreMode("C");
      info.setStoreKbn("K");
      // The key store is the only entry that carries a password, taken from the first password
      // field. The button handler has already compared the confirmation field against it.
      info.setPassword(String.valueOf(passwdLPF.getPassword()));
      // The use code and ID follow the key store choice. PAR_KEYSTORE gives "G" with the company
      // code, TID_KEYSTORE gives "T" with the terminal ID, and any other client certificate choice
      // gives "C" with no ID.
      if (getRVal("PAR_KEYSTORE").equals(useKbn)) {
        info.setUseKbn("G");
        info.setStoreId(parentCp.termInfo.getCompanyCd());
      } else if (getRVal("TID_KEYSTORE").equals(useKbn)) {
        info.setUseKbn("T");
        info.setStoreId(parentCp.termInfo.getTermId());
      } else {
        info.setUseKbn("C");
        info.setStoreId(null);
      }
      msg.setKeyStoreInfo(info);
    } else {
      storeSelected[4] = false;
    }

    return msg;
  }

  /**
   * データ転送用オプション設定パネルを作成.
   *
   * @return JPanel データ転送用オプション設定パネル
   */
  private JPanel makeFtpsPanel() {
    // Builds two rows: the data protection choice, and the PBSZ field with its unit label. Both
    // rows sit inside an ObjectBorderPanel titled LBL_SEC_CLIENT.
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints con = new GridBagConstraints();
    con.anchor = GridBagConstraints.NORTHWEST;

    JPanel layoutPanel = new JPanel(layout);

    // PROT (データ転送オプション プロトコル)ラベル作成
    JLabel protLBL = new JLabel(fr.getValue("LBL_SEC_PROT"));

    // PROT (データ転送オプション プロトコル)コンボボックス作成
    protCB = new JComboBox();
    for (int i = 0; i < protSelectItem.length; i++) {
      protCB.addItem(protSelectItem[i]);
    }
    // The listener is attached after the items are added. Every later change, including
    // programmatic selection in setInformation and clearInformation, re-runs the PBSZ enable rule.
    protCB.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // 選択値によるPBSZテキストフィールドの活性制御
        setPbszEnabled();
      }
    });
    // レイアウト配置
    con.gridy = 0;
    con.gridx = 0;
    con.ipady = 0;
    con.ipadx = 10;
    con.weightx = 0;
    layout.setConstraints(protLBL, con);
    layoutPanel.add(protLBL);
    con.gridx = 1;
    con.weightx = 1.0;
    layout.setConstraints(protCB, con);
    layoutPanel.add(protCB);

    // 改行
    JLabel dummy = new JLabel(" ");
    con.gridx = 2;
    con.ipady = 15;
    layout.setConstraints(dummy, con);
    layoutPanel.add(dummy);

    // PBSZ (PBSZ設定)ラベル/PBSZ (PBSZ設定)テキストフィールド / バイト ラベル作成
    pbszLBL = new JLabel(fr.getValue("LBL_SEC_PBSZ"));
    pbszSLTF = new SpinLongTextField(0, 4294967295L, 0L);
    // Eight columns set the field's preferred width. The field sits at the WEST of pbszPanel with
    // the byte unit label to its east.
    pbszSLTF.setColumns(8);
    pbszByteLBL = new JLabel(fr.getValue("LBL_SEC_PBSZ_BYTE"));

    // レイアウト配置
    con.gridy = 1;
    con.gridx = 0;
    con.ipady = 0;
    con.weightx = 0;
    layout.setConstraints(pbszLBL, con);
    layoutPanel.add(pbszLBL);

    // PBSZ 配置パネル
    JPanel pbszPanel = new JPanel(new BorderLayout());
    pbszPanel.add(pbszSLTF, BorderLayout.WEST);
    pbszPanel.add(pbszByteLBL, BorderLayout.EAST);
    // レイアウト配置
    con.gridx = 1;
    con.weightx = 1.0;
    layout.setConstraints(pbszPanel, con);
    layoutPanel.add(pbszPanel);

    // パネル レイアウト設定
    layoutPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));

    JPanel ftpsPanel = new JPanel(new BorderLayout());
    ftpsPanel.add(new ObjectBorderPanel(fr.getValue("LBL_SEC_CLIENT"), layoutPanel));

    return ftpsPanel;
  }

  /**
   * 選択したプロトコルの種類に応じてPBSZ設定に対する活性制御を行う.
   *
   * @return void
   */
  private void setPbszEnabled() {
    // Uses the same index mapping into FdiTermFtpInfo.PROT as the combo built in start(). Only the
    // CLEAR code disables PBSZ; every other protection choice enables it. The field's value is
    // left untouched either way.
    int index = protCB.getSelectedIndex();
    if (getRVal("CLEAR").equals(FdiTermFtpInfo.PROT[index].getStringCode())) {
      setPbszEnabled(false);
    } else {
      setPbszEnabled(true);
    }
  }

  /**
   * PBSZ設定に対する活性制御を行う.
   *
   * @param enabled 活性設定値
   *
   * @return void
   */
  private void setPbszEnabled(boolean enabled) {
    // The label, field and unit label change together, and editability follows enablement.
    pbszLBL.setEnabled(enabled);
    pbszSLTF.setEnabled(enabled);
    pbszSLTF.setEditable(enabled);
    pbszByteLBL.setEnabled(enabled);
  }

  /**
   * 画面項目に情報設定.
   *
   * @param obj 端末FTP(FdiViewTermFtpInfo)
   *
   * @return void
   */
  @Override
  public void setInformation(Object obj) {
    // The cast is unchecked, so obj must be a FdiViewTermFtpInfo. onCheck() is called on the
    // record before any of its getters are read.
    FdiViewTermFtpInfo setTermInfo = (FdiViewTermFtpInfo) obj;
    // 画面項目の整形
    setTermInfo.onCheck();

    // セキュリティ プロトコル 設定
    String secProt = setTermInfo.getSecProt();
    // A code with no matching entry leaves the combo on its previous selection instead of
    // resetting it. The same holds for the key store and protection combos below.
    for (int i = 0; i < secProtSelectItem.length; i++) {
      if (secProtSelectItem[i].getStringCode().equals(secProt)) {
        secProtCB.setSelectedItem(secProtSelectItem[i]);
        break;
      }
    }

    // JDK既定のトラストストア使用フラグ
    if (getRVal("JDKTSC_USE").equals(setTermInfo.getJdkTsC())) {
      // Only the exact JDKTSC_USE value checks the box; null or any other value unchecks it.
      // setSelected fires no action event, so setSelectBtn is called at the end to bring the
      // buttons in line.
      jdktscCHK.setSelected(true);
    } else {
      jdktscCHK.setSelected(false);
    }

    // コモン証明書のトラストストア使用フラグ
    if (getRVal("COMTSC_USE").equals(setTermInfo.getComTsC())) {
      comtscCHK.setSelected(true);
    } else {
      comtscCHK.setSelected(false);
    }

    // グループ証明書のトラストストア使用フラグ
    if (getRVal("PARTSC_USE").equals(setTermInfo.getParTsC())) {
      partscCHK.setSelected(true);
    } else {
      partscCHK.setSelected(false);
    }

    // 端末ID証明書のトラストストア使用フラグ
    if (getRVal("TIDTSC_USE").equals(setTermInfo.getTidTsC())) {
      tidtscCHK.setSelected(true);
    } else {
      tidtscCHK.setSelected(false);
    }

    // キーストア 証明書付番
    String ksc = setTermInfo.getKsC();
    // Selecting the key store entry may fire kscCB's listener. The password state is set
    // explicitly just below anyway, so the result does not depend on that event.
    for (int i = 0; i < kscSelectItem.length; i++) {
      if (kscSelectItem[i].getStringCode().equals(ksc)) {
        kscCB.setSelectedItem(kscSelectItem[i]);
        break;
      }
    }

    // 選択証明書がクライアント証明書の場合パスワードを使用可能にする
    if (!isClientCert()) {
      setPasswdEnabled(false);
    } else {
      setPasswdEnabled(true);
    }
    // キーストア パスワード設定
    passwdLPF.setText(setTermInfo.getKsCPw());

    // キーストア パスワード 確認設定
    passwdCfmLPF.setText(setTermInfo.getKsCPwCfm());

    // プロトコル設定
    String prot = setTermInfo.getProt();
    // Once the protection entry is chosen, PBSZ enablement is recomputed from it before the PBSZ
    // value is written into the field.
    for (int i = 0; i < protSelectItem.length; i++) {
      if (protSelectItem[i].getStringCode().equals(prot)) {
        protCB.setSelectedItem(protSelectItem[i]);
        break;
      }
    }

    // 活性制御
    setPbszEnabled();

    // PBSZ設定
    pbszSLTF.setTextValue(setTermInfo.getPbsz());

    // 選択数に応じたボタン状態設定
    setSelectBtn();
  }

  /**
   * 画面項目入力値取得.
   *
   * @param obj 端末FTP情報(FdiViewTermFtpInfo)
   *
   * @return Object 端末FTP情報(FdiViewTermFtpInfo)
   *
   * @throws OutOfRangeException 変換エラー
   */
  @Override
  public Object getInformation(Object obj) throws OutOfRangeException {
    // Writes the widget values into the given record and returns that same object. When the
    // record's security mode equals NOT_SSL it returns at once, so none of this panel's values are
    // written and the record keeps its earlier ones.
    FdiViewTermFtpInfo getTermInfo = (FdiViewTermFtpInfo) obj;

    // セキュリティモード：SSLを使用しない場合
    if (getRVal("NOT_SSL").equals(getTermInfo.getSecMode())) {
      return getTermInfo;
    }

    // セキュリティ プロトコル 設定
    FdiInfoItem secProtItem = (FdiInfoItem) secProtCB.getSelectedItem();
    // getSelectedItem is cast straight to FdiInfoItem. This holds because the combos contain only
    // the FdiInfoItem entries added in the make*Panel methods.
    getTermInfo.setSecProt(secProtItem.getStringCode());

    // JDK既定のトラストストア使用フラグ
    if (jdktscCHK.isSelected()) {
      // Each check box maps to a USE or NOT_USE value, so every flag in the record receives one of
      // its two getRVal values.
      getTermInfo.setJdkTsC(getRVal("JDKTSC_USE"));
    } else {
      getTermInfo.setJdkTsC(getRVal("JDKTSC_NOT_USE"));
    }

    // コモン証明書のトラストストア使用フラグ
    if (comtscCHK.isSelected()) {
      getTermInfo.setComTsC(getRVal("COMTSC_USE"));
    } else {
      getTermInfo.setComTsC(getRVal("COMTSC_NOT_USE"));
    }

    // グループ証明書のトラストストア使用フラグ
    if (partscCHK.isSelected()) {
      getTermInfo.setParTsC(getRVal("PARTSC_USE"));
    } else {
      getTermInfo.setParTsC(getRVal("PARTSC_NOT_USE"));
    }

    // 端末ID証明書のトラストストア使用フラグ
    if (tidtscCHK.isSelected()) {
      getTermInfo.setTidTsC(getRVal("TIDTSC_USE"));
    } else {
      getTermInfo.setTidTsC(getRVal("TIDTSC_NOT_USE"));
    }

    // キーストア 証明書付番 
    FdiInfoItem kscItem = (FdiInfoItem) kscCB.getSelectedItem();
    // The passwords below are stored even when the key store choice has disabled their fields.
    // They are read from the char arrays with String.valueOf and passed through
    // FSystemUtil.convEmp.
    getTermInfo.setKsC(kscItem.getStringCode());

    // キーストア パスワード
    getTermInfo.setKsCPw(FSystemUtil.convEmp(String.valueOf(passwdLPF.getPassword())));

    // キーストア パスワード 確認
    getTermInfo.setKsCPwCfm(FSystemUtil.convEmp(String.valueOf(passwdCfmLPF.getPassword())));

    // データ転送オプション プロトコル 設定
    FdiInfoItem protItem = (FdiInfoItem) protCB.getSelectedItem();
    // PBSZ is copied only when the protection code equals PRIVATE; for any other code the record
    // keeps the PBSZ value it already had.
    getTermInfo.setProt(protItem.getStringCode());

    // PBSZ設定
    if (getRVal("PRIVATE").equals(getTermInfo.getProt())) {
      // PBSZ 設定
      getTermInfo.setPbsz(pbszSLTF.getTextValue());
    }

    return getTermInfo;
  }

  /**
   * 画面項目クリア.
   *
   * @return void
   */
  @Override
  public void clearInformation() {
    // セキュリティ プロトコル 設定
    secProtCB.setSelectedIndex(0);

    // JDK既定のトラストストア使用フラグ
    jdktscCHK.setSelected(false);

    // コモン証明書のトラストストア使用フラグ
    comtscCHK.setSelected(false);

    // グループ証明書のトラストストア使用フラグ
    partscCHK.setSelected(false);

    // 端末ID証明書のトラストストア使用フラグ
    tidtscCHK.setSelected(false);

    // キーストア 証明書付番
    kscCB.setSelectedIndex(0);

    // キーストア パスワード
    passwdLPF.setText("");

    // キーストア パスワード 確認
    passwdCfmLPF.setText("");

    // データ転送オプション プロトコル 設定
    protCB.setSelectedIndex(0);

    // PBSZ 設定
    pbszSLTF.setTextValue(0L);

    // 選択数に応じた全選択/非選択ボタン状態設定
    setSelectBtn();
  }

  /**
   * ダイアログ取得.
   *
   * @return ダイアログ
   */
  public JDialog getDialog() {

    // Prefers the dialog reported by the certificate list panel. When no panel exists, or the
    // panel reports none, it falls back to this panel's own dialog field.
    if (certListPanel == null) {
      return dialog;
    }

    JDialog dlg = certListPanel.getDialog();
    if (dlg == null) {
      return dialog;
    }

    return dlg;
  }

  /**
   * All three buttons share this listener, which dispatches on the action command; for these
   * JButtons that is their label text. If two labels resolved to the same text, the first matching
   * branch would handle both.
   */
  class _ButtonActionAdapter implements java.awt.event.ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
      String command = e.getActionCommand();

      // ボタン押下時処理分配
      if (fr.getValue("BTN_SEC_NON_SELECT").equals(command)) {
        // 非選択ボタン押下時
        setTscSelect(false);
        // Button states are set by hand here because setTscSelect does not fire the check boxes'
        // listeners. With nothing checked, certBtn follows isClientCert, just as in setSelectBtn.
        allSelectBtn.setEnabled(true);
        nonSelectBtn.setEnabled(false);
        // クライアント証明書を使用する場合は証明書一覧を押下可能とする
        if (!isClientCert()) {
          certBtn.setEnabled(false);
        } else {
          certBtn.setEnabled(true);
        }
      } else if (fr.getValue("BTN_SEC_ALL_SELECT").equals(command)) {
        // 全選択ボタン押下時
        setTscSelect(true);
        // With all four boxes checked the count is 4, so these states match what setSelectBtn
        // would give for cnt > 3.
        allSelectBtn.setEnabled(false);
        nonSelectBtn.setEnabled(true);
        // 全選択では常時証明書一覧は活性
        certBtn.setEnabled(true);
      } else if (fr.getValue("BTN_SEC_CERT").equals(command)) {
        // 証明書一覧ボタン押下時

        // 選択したキーストア設定値がクライアント証明書設定用の場合のみパスワードの入力チェック
        FdiInfoItem kscItem = (FdiInfoItem) kscCB.getSelectedItem();
        // The password pair is checked only when the key store choice is a client certificate.
        // Example: pwd "ab" and confirmation "ac" fail equals, so ERR_SEC_KSCPASSWD is shown and
        // the list is not opened; both values null passes the check.
        if (!getRVal("NOT_KEYSTORE").equals(kscItem.getStringCode())) {
          // キーストアのパスワードとキーストアのパスワード(確認)の入力内容が異なる場合
          String pwd = FSystemUtil.convNull(String.copyValueOf(passwdLPF.getPassword()));
          String pwdCfm = FSystemUtil.convNull(String.copyValueOf(passwdCfmLPF.getPassword()));
          if ((pwd == null && pwdCfm != null) || (pwd != null && !pwd.equals(pwdCfm))) {
            // エラーダイアログ描画
            showErrorDialogDirect(FrRes.getValue("monitor.LocalStrings", "ERR_SEC_KSCPASSWD"));
            return;
          }
        }

        // A fresh dialog and list panel are made on every click. getCertListMsg runs inside the
        // constructor call, so setTabEbaled always receives the flags it has just set. If
        // startControl() returns true, the dialog is dropped and the method leaves after that
        // call.
        dialog = new JDialog();
        certListPanel = new FMstDtlCertListControlPanel(getCertListMsg());
        if (certListPanel.startControl()) {
          dialog = null;
        }
        certListPanel.setTabEbaled(storeSelected);
        if (dialog == null) {
          certListPanel = null;
          return;
        }
        dialog.setTitle(FrRes.getValue("monitor.LocalStrings", "LBL_CERTLIST"));
        dialog.setModal(true);
        dialog.getContentPane().add(certListPanel);

        // ダイアログの位置設定
        Dimension dialogsize = new Dimension(620, 540);
        dialog.setSize(dialogsize);
        Dimension screensize = dialog.getToolkit().getScreenSize();
        dialog.setBounds((screensize.width - dialogsize.width) / 2,
            (screensize.height - dialogsize.height) / 2, dialogsize.width, dialogsize.height);

        // When the dialog is disposed, the list panel is stopped and the dialog field is cleared.
        // certListPanel itself stays set, so getDialog then asks that panel for its dialog.
        WindowAdapter wa = new WindowAdapter() {
          @Override
          public void windowClosed(WindowEvent e) {
            certListPanel.stopControl();
            dialog = null;
          }
        };
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.addWindowListener(wa);
        // Because the dialog is modal, setVisible blocks here until it is closed, so the handler
        // returns only after the user is done with the list.
        dialog.setVisible(true);
      }
    }
  }

}
