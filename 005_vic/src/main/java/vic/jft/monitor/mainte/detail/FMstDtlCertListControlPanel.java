/*
 * Shows five certificate lists in five tabs, each with a store-path label, a single-selection
 * table and a detail button, and can let the user pick one certificate for the caller's text field
 * and combo box. start() builds the layout, then sends a "REFER" request through the inherited
 * servletConn. The success and error callbacks pass the response to setCertList, which clears and
 * refills the five table models and path labels. Table selection events enable the detail buttons
 * and, in selection mode, the OK button, and record the chosen certificate in cerInfo and
 * cerComboIndex. Button events close the parent frame, copy the selection to the caller, or open a
 * modal detail dialog for the selected row.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import vic.jft.message.FmCertListMsg;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.security.cert.CertificateInfo;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * The fields tab, servletConn and helpDocument and the methods showErrDlg and closeParentFrame are
 * not declared here, so they come from FAbstractDtlComControlPanel; tab exists only after start()
 * has run makeTabPanel.
 */
public class FMstDtlCertListControlPanel extends FAbstractDtlComControlPanel {
  /**
   * Path labels, one per tab in tab order; setCertList sets each to the store path of its list's
   * first certificate, or to a single space when that list is empty.
   */
  private JLabel                   jdkTsCPathLBL                 = new JLabel();
  private JLabel                   comTsCPathLBL                 = new JLabel();
  private JLabel                   parTsCPathLBL                 = new JLabel();
  private JLabel                   tidTsCPathLBL                 = new JLabel();
  private JLabel                   ksCPathLBL                    = new JLabel();
  /**
   * One model per tab in tab index order 0 to 4; makeModel gives all five the same three column
   * headers.
   */
  private FMstDtlCertListTableModel jdkTsCModel                   = new FMstDtlCertListTableModel();
  private FMstDtlCertListTableModel comTsCModel                   = new FMstDtlCertListTableModel();
  private FMstDtlCertListTableModel parTsCModel                   = new FMstDtlCertListTableModel();
  private FMstDtlCertListTableModel tidTsCModel                   = new FMstDtlCertListTableModel();
  private FMstDtlCertListTableModel ksCModel                      = new FMstDtlCertListTableModel();
  /**
   * Built by makeTabPanel before makeCorePanel places them, and read again by setCertList and the
   * two listeners.
   */
  private ScrollTablePanel         jdkTsCTable;
  private ScrollTablePanel         comTsCTable;
  private ScrollTablePanel         parTsCTable;
  private ScrollTablePanel         tidTsCTable;
  private ScrollTablePanel         ksCTable;
  /**
   * Lists from the last response, each handed whole to its model, so a table row index is also the
   * index into its Vector; the listeners look up selected certificates that way.
   */
  private Vector                   jdkTsCInfo;
  private Vector                   comTsCInfo;
  private Vector                   parTsCInfo;
  private Vector                   tidTsCInfo;
  private Vector                   ksCInfo;
  private ButtonPanel              button;
  /**
   * Button events are recognised by comparing the action command with this label text, so the
   * Cancel label also serves as its command.
   */
  private String[]                 BTN = {
                                          FrRes.getValue(
                                              "monitor.LocalStrings",
                                              "BTN_CANCEL")                                     //  btnCancel
                                      };
  private ButtonPanel              okButton;
  private String[]                 OKBTN = {
                                          FrRes.getValue(
                                              "monitor.LocalStrings",
                                              "BTN_OK")                                     //  btnOk
                                      };
  /**
   * Certificate last selected in the common, group or term tab; the OK handler copies its alias to
   * certNmLTF.
   */
  CertificateInfo                  cerInfo = null;
  private int                      cerComboIndex = 0;                                              // combo item of the tab cerInfo came from
  private boolean                  kbn = false;                                                    // true: selection mode with an OK button
  private boolean                  kbnAs2 = false;                                                    // true: error responses still show the received lists
  private boolean                  kbnZgn = false; // true: request is sent without useSky
  private String                   storeKbn = null;
  /**
   * Detail buttons start disabled; besides opening the detail dialog, the enabled state of the
   * common, group and term buttons is what modelSelected checks before disabling OK.
   */
  private JButton                  jdkTsCBtn;
  private JButton                  comTsCBtn;
  private JButton                  parTsCBtn;
  private JButton                  tidTsCBtn;
  private JButton                  ksCBtn;
  /**
   * Also used as the keys into db.default.TermFtpInfoDefault that decide which tabs start enabled.
   */
  private String                   TAB_KEY[]                     = { // resource keys of the tabs
                                          "LBL_TAB_JDKTSC",                                     //  tabJdkTsc
                                          "LBL_TAB_COMTSC",                                     //  tabComTsc
                                          "LBL_TAB_PARTSC",                                     //  tabParTsc
                                          "LBL_TAB_TIDTSC",                                     //  tabTidTsc
                                          "LBL_TAB_KSC" };                                       //  tabKsc
  /**
   * Latest detail dialog; set back to null when it is closed or when its panel is not shown, so
   * getDialog returns null then.
   */
  private JDialog                  dialog;
  private FMstDtlCertControlPanel certPanel;
  private FmCertListMsg            msg;
  /**
   * Caller's fields that the OK handler writes to; only the five-argument constructor sets them.
   */
  private LimitedTextField         certNmLTF = null;
  private JComboBox                comboxIndex = null;
  private FrRes                    fr = FrRes.get(
                                        "monitor.LocalStrings");

  /**
   * Constructor.
   * @param msg
   */
  public FMstDtlCertListControlPanel(FmCertListMsg msg) {
    // With this constructor kbn, kbnAs2 and kbnZgn stay false: display-only mode, error responses
    // always end in a dialog, and the request uses useSky true.
    super();
    helpDocument = "term_reg.html";
    this.msg = msg;
  }

  /**
   * Constructor. <BR>
   * @param msg
   */
  public FMstDtlCertListControlPanel(
    FmCertListMsg msg,
    boolean kbn,
    boolean kbnAs2) {
    super();
    helpDocument = "term_reg.html";
    this.msg = msg;
    this.kbn = kbn;
    this.kbnAs2 = kbnAs2;
  }

  /**
   * Constructor. <BR>
   * @param msg
   */
  public FMstDtlCertListControlPanel(
    FmCertListMsg msg,
    boolean kbn,
    boolean kbnAs2,
    LimitedTextField certNmLTF,
    JComboBox comboxIndex) {
    // Delegates the flags, then keeps the caller's text field and combo box so the OK handler can
    // write the selection back.
    this(msg, kbn, kbnAs2);
    this.certNmLTF = certNmLTF;
    this.comboxIndex = comboxIndex;
  }

  /**
   * Constructor. <BR>
   * @param msg
   */
  public FMstDtlCertListControlPanel(
    FmCertListMsg msg,
    boolean kbn,
    boolean kbnZgn,
    String storeKbn) {
    // Leaves kbnAs2 false, so an error response shows an error dialog without filling the tables.
    super();
    helpDocument = "term_reg.html";
    this.msg = msg;
    this.kbn = kbn;
    this.kbnZgn = kbnZgn;
    this.storeKbn = storeKbn;
  }

  /**
   * Builds the screen and requests the certificate lists.
   */
  public void start() {
    // make must run first because setCertList, reached from the response callbacks, writes into
    // the labels, models and tables that make builds.
    make();
    getCertList();
  }

  private void make() {
    JPanel btnPanel = makeBtnPanel();
    JPanel tabPanel = makeTabPanel();
    this.add(
      tabPanel,
      BorderLayout.CENTER);
    this.add(
      btnPanel,
      BorderLayout.SOUTH);
  }

  /**
   * @return JPanel <BR>
   */
  private JPanel makeBtnPanel() {
    // Cancel exists in both modes; its listener is attached after the branch so it applies in
    // either case.
    button = new ButtonPanel(
      BTN);
    JPanel layoutPanel = new JPanel(
      new BorderLayout());
    // Selection mode puts OK and Cancel side by side in a grid; display mode uses Cancel alone.
    if (kbn) {
      // OK and Cancel buttons
      okButton = new ButtonPanel(
        OKBTN);
      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints con = new GridBagConstraints();
      con.anchor = GridBagConstraints.NORTHWEST;
      con.insets = new Insets(
        10,
        0,
        0,
        0);
      JPanel layoutPanel1 = new JPanel(
        layout);
      con.gridy = 0;
      con.gridx = 0;
      con.ipady = 5;
      // ipadx 50 widens each button by 50 pixels beyond its preferred width.
      con.ipadx = 50;
      layout.setConstraints(
        okButton,
        con);
      layoutPanel1.add(
        okButton);
      con.gridy = 0;
      con.gridx = 1;
      con.ipady = 5;
      con.ipadx = 50;
      layout.setConstraints(
        button,
        con);
      layoutPanel1.add(
        button);
      JPanel panel = new JPanel(
        new BorderLayout());
      panel.add(
        layoutPanel1,
        BorderLayout.NORTH);
      panel.setBorder(
        BorderFactory.createEmptyBorder(
          0,
          10,
          10,
          10));
      layoutPanel.add(
        panel,
        BorderLayout.CENTER);
      layoutPanel.setBorder(
        BorderFactory.createEmptyBorder(
          0,
          5,
          5,
          5));
      // OK shares the action adapter, which tells it apart from the other buttons by its label
      // text.
      okButton.addButtonActionListener(
        new _ButtonActionAdapter());
      // OK stays disabled until a certificate is selected
      okButton.getButton(
        0).setEnabled(
        false);
    } else {
      // Cancel button only
      layoutPanel.add(
        button,
        BorderLayout.CENTER);
      layoutPanel.setBorder(
        BorderFactory.createEmptyBorder(
          0,
          5,
          5,
          5));
    }
    // Each call creates a new adapter instance; they hold no state of their own, so sharing or not
    // has no effect.
    button.addButtonActionListener(
      new _ButtonActionAdapter());
    return layoutPanel;
  }

  /**
   * @return JPanel <BR>
   */
  private JPanel makeTabPanel() {
    // Headers are set on the models before any ScrollTablePanel is built around them.
    makeModel();
    // Tables are created here so makeCorePanel can place them into their tab panels.
    jdkTsCTable = makeTablePanel(
      jdkTsCModel);
    comTsCTable = makeTablePanel(
      comTsCModel);
    parTsCTable = makeTablePanel(
      parTsCModel);
    tidTsCTable = makeTablePanel(
      tidTsCModel);
    ksCTable = makeTablePanel(
      ksCModel);
    JPanel tab0 = new JPanel(
      new BorderLayout());
    JPanel tab1 = new JPanel(
      new BorderLayout());
    JPanel tab2 = new JPanel(
      new BorderLayout());
    JPanel tab3 = new JPanel(
      new BorderLayout());
    JPanel tab4 = new JPanel(
      new BorderLayout());
    tab0.add(
      makeCorePanel(
        0),
      BorderLayout.NORTH);
    tab1.add(
      makeCorePanel(
        1),
      BorderLayout.NORTH);
    tab2.add(
      makeCorePanel(
        2),
      BorderLayout.NORTH);
    tab3.add(
      makeCorePanel(
        3),
      BorderLayout.NORTH);
    tab4.add(
      makeCorePanel(
        4),
      BorderLayout.NORTH);
    // Stored in the inherited field so errorResReceived, setTabEbaled and setTabSelectEbaled can
    // reach it.
    tab = new JTabbedPane();
    tab.addTab(
      fr.getValue(
        TAB_KEY[0]),
      tab0);
    tab.addTab(
      fr.getValue(
        TAB_KEY[1]),
      tab1);
    tab.addTab(
      fr.getValue(
        TAB_KEY[2]),
      tab2);
    tab.addTab(
      fr.getValue(
        TAB_KEY[3]),
      tab3);
    tab.addTab(
      fr.getValue(
        TAB_KEY[4]),
      tab4);

    // tabs configured as "false" are disabled; the first enabled one is selected
    String[] tabEnab = {
      FrRes.getValue(
        "db.default.TermFtpInfoDefault",
        TAB_KEY[0]),
      FrRes.getValue(
        "db.default.TermFtpInfoDefault",
        TAB_KEY[1]),
      FrRes.getValue(
        "db.default.TermFtpInfoDefault",
        TAB_KEY[2]),
      FrRes.getValue(
        "db.default.TermFtpInfoDefault",
        TAB_KEY[3]),
      FrRes.getValue(
        "db.default.TermFtpInfoDefault",
        TAB_KEY[4]) };
    // The loop runs from the last tab down, so tabDef ends at the lowest enabled index; for values
    // {"false","true","false","true","true"}, tabs 0 and 2 are disabled and tab 1 is selected. Any
    // value other than exactly "false", null included, keeps a tab enabled; if all five are
    // "false", tabDef stays 0.
    int tabDef = 0;
    for (int t = tab.getTabCount() - 1; t >= 0; t--) {
      if ("false".equals(tabEnab[t])) {
        tab.setEnabledAt(
          t,
          false);
      } else {
        tabDef = t;
      }
    }
    tab.setSelectedIndex(
      tabDef);

    JPanel layoutPanel = new JPanel(
      new BorderLayout());

    layoutPanel.setBorder(
      BorderFactory.createEmptyBorder(
        0,
        5,
        0,
        5));
    layoutPanel.add(
      tab,
      BorderLayout.CENTER);
    return layoutPanel;
  }

  /**
   * Builds the content of one tab: store path, table and detail button.
   * @param kbn tab index
   * @return JPanel <BR>
   */
  private JPanel makeCorePanel(int kbn) {
    // The parameter kbn is a tab index and hides the selection-mode field of the same name inside
    // this method; only 0 to 4 match a branch.
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints con = new GridBagConstraints();
    con.anchor = GridBagConstraints.NORTHWEST;
    con.fill = GridBagConstraints.HORIZONTAL;
    JPanel layoutPanel = new JPanel(
      layout);
    JPanel pathPanel = null;
    ScrollTablePanel table = null;
    JButton btn = null;
    // Each branch picks the tab's path label and table and creates its detail button, disabled
    // until a row is selected.
    if (kbn == 0) {
      pathPanel = makePathPanel(
        jdkTsCPathLBL);
      table = jdkTsCTable;
      jdkTsCBtn = new JButton(
        fr.getValue(
          "BTN_CERTDTL_JDK"));
      jdkTsCBtn.addActionListener(
        new _ButtonActionAdapter());
      jdkTsCBtn.setEnabled(
        false);
      btn = jdkTsCBtn;
    } else if (kbn == 1) {
      pathPanel = makePathPanel(
        comTsCPathLBL);
      table = comTsCTable;
      comTsCBtn = new JButton(
        fr.getValue(
          "BTN_CERTDTL_COM"));
      comTsCBtn.addActionListener(
        new _ButtonActionAdapter());
      comTsCBtn.setEnabled(
        false);
      btn = comTsCBtn;
    } else if (kbn == 2) {
      pathPanel = makePathPanel(
        parTsCPathLBL);
      table = parTsCTable;
      parTsCBtn = new JButton(
        fr.getValue(
          "BTN_CERTDTL_PAR"));
      parTsCBtn.addActionListener(
        new _ButtonActionAdapter());
      parTsCBtn.setEnabled(
        false);
      btn = parTsCBtn;
    } else if (kbn == 3) {
      pathPanel = makePathPanel(
        tidTsCPathLBL);
      table = tidTsCTable;
      tidTsCBtn = new JButton(
        fr.getValue(
          "BTN_CERTDTL_TID"));
      tidTsCBtn.addActionListener(
        new _ButtonActionAdapter());
      tidTsCBtn.setEnabled(
        false);
      btn = tidTsCBtn;
    } else if (kbn == 4) {
      pathPanel = makePathPanel(
        ksCPathLBL);
      table = ksCTable;
      ksCBtn = new JButton(
        fr.getValue(
          "BTN_CERTDTL_KSC"));
      ksCBtn.addActionListener(
        new _ButtonActionAdapter());
      ksCBtn.setEnabled(
        false);
      btn = ksCBtn;
    }
    con.gridy = 0;
    con.gridx = 0;
    con.ipady = 0;
    con.ipadx = 0;
    con.weightx = 0.0;
    layout.setConstraints(
      pathPanel,
      con);
    layoutPanel.add(
      pathPanel);
    // Spacer rows with ipady -5 are 5 pixels shorter than a label holding one space, giving a
    // small gap above and below the table.
    JLabel dummy = new JLabel(
      " ");
    con.gridy = 1;
    con.ipady = -5;
    con.ipadx = 0;
    con.weightx = 0.0;
    layout.setConstraints(
      dummy,
      con);
    layoutPanel.add(
      dummy);
    con.gridy = 2;
    con.ipady = 0;
    con.ipadx = 0;
    // Only the table row gets weightx 1.0, so it takes the extra width; with fill HORIZONTAL set
    // above, every row stretches across the panel.
    con.weightx = 1.0;
    layout.setConstraints(
      table,
      con);
    layoutPanel.add(
      table);
    JLabel dummy2 = new JLabel(
      " ");
    con.gridy = 3;
    con.ipady = -5;
    con.ipadx = 0;
    con.weightx = 0.0;
    layout.setConstraints(
      dummy2,
      con);
    layoutPanel.add(
      dummy2);
    // Placing the button at WEST inside its own BorderLayout panel keeps it at preferred width
    // even though the grid cell is stretched.
    JPanel dtlBtnPanel = new JPanel(
      new BorderLayout());
    dtlBtnPanel.add(
      btn,
      BorderLayout.WEST);
    con.gridy = 4;
    con.ipady = 3;
    layout.setConstraints(
      dtlBtnPanel,
      con);
    layoutPanel.add(
      dtlBtnPanel);
    layoutPanel.setBorder(
      BorderFactory.createEmptyBorder(
        10,
        10,
        10,
        10));
    return layoutPanel;
  }

  /**
   * Wraps the store path label in a titled border panel.
   * @param pathLBL label showing the store path
   * @return JPanel
   */
  private JPanel makePathPanel(JLabel pathLBL) {
    // The label goes in the centre so it spans the width of the titled border panel.
    JPanel layoutPanel = new JPanel(
      new BorderLayout());
    layoutPanel.add(
      pathLBL,
      BorderLayout.CENTER);
    JPanel pathPanel = new JPanel(
      new BorderLayout());
    pathPanel.add(
      new ObjectBorderPanel(
        fr.getValue(
          "LBL_STORE_PATH"),
        layoutPanel));
    return pathPanel;
  }

  /**
   * Sets the column headers of all table models.
   */
  private void makeModel() {
    // Three columns, in the same order as the WIDTH array in makeTablePanel.
    String[] header = {
      fr.getValue(
        "LBL_ALIAS"),
      fr.getValue(
        "LBL_SUBJECT"),
      fr.getValue(
        "LBL_VALIDITYSTS")
    };
    jdkTsCModel.setHeader(
      header);
    comTsCModel.setHeader(
      header);
    parTsCModel.setHeader(
      header);
    tidTsCModel.setHeader(
      header);
    ksCModel.setHeader(
      header);

  }

  /**
   * @param model table model
   * @return ScrollTablePanel
   */
  private ScrollTablePanel makeTablePanel(FMstDtlCertListTableModel model) {
    // Widths add up to 550 against a 535-pixel viewport; AUTO_RESIZE_LAST_COLUMN makes the last
    // column absorb the difference.
    int WIDTH[] = { // column widths
      150,                                         //  lblAlias
      250,                                         //  lblSubject
      150                                        //  lblValiditySts
    };
    ScrollTablePanel table = new ScrollTablePanel(
      model);
    table.setColumnPreferredWidth(
      WIDTH);
    table.setSelectionMode(
      ListSelectionModel.SINGLE_SELECTION);
    table.setPreferredScrollableViewportSize(
      535,
      180);
    table.setAutoResizeMode(
      JTable.AUTO_RESIZE_LAST_COLUMN);
    table.make();
    // Tables start disabled; setCertList enables only those whose list has entries, and
    // clearInformation does not change this state.
    table.setTableEnabled(
      false);
    // Every table reports to the same kind of adapter, and each event re-evaluates all five
    // tables, not only the one that fired.
    table.addModelSelectionListener(
      new _ModelSelectionAdapter());
    return table;
  }

  /**
   * Requests the certificate lists from the servlet.
   */
  private void getCertList() {
    // kbnZgn is set only by the fourth constructor; every other constructor sends with useSky
    // true.
    if (kbnZgn) {
      msg.setUseSky(
        false);
    } else {
      msg.setUseSky(
        true);
    }
    // cancel a request that is still running
    if (servletConn.isRunning()) {
      servletConn.disconnectServlet();
    }
    // The command must be on the message before it is sent, since the message object itself is
    // what connectServlet receives.
    msg.setCommand(
      "REFER");
    servletConn.connectServlet(
      FSystemUtil.getServletURL(),
      msg);
  }

  /**
   * @param e servlet connection event
   */
  protected void successResReceived(ServletConnectionEvent e) {
    // The response is cast to FmCertListMsg, the same type as the request.
    setCertList(
      (FmCertListMsg)e.getResponse());
  }

  /**
   * @param e servlet connection event
   */
  protected void errorResReceived(ServletConnectionEvent e) {
    // The local msg holds the response and hides the request field of the same name.
    FmCertListMsg msg = (FmCertListMsg)e.getResponse();
    // Without kbnAs2 the tables stay as they are. A null detail means the error string is used as
    // a key into monitor.LocalStrings; otherwise error and detail go to the dialog as they are.
    if (!kbnAs2) {
      if (msg.getDetail() == null) {
        showErrDlg(
          FrRes.getValue(
            "monitor.LocalStrings",
            msg.getError()));
      } else {
        showErrDlg(
          msg.getError(),
          msg.getDetail());
      }
    } else {
      // With kbnAs2 the lists received with the error are still shown before any message.
      setCertList(
        msg);
      // In selection mode, when the common, group and term lists, the only ones that can enable
      // OK, are all null or empty and the key store tab is disabled, nothing can be picked, so a
      // dedicated message is shown.
      if (((comTsCInfo == null || comTsCInfo.size() <= 0)
        && (parTsCInfo == null || parTsCInfo.size() <= 0)
        && (tidTsCInfo == null || tidTsCInfo.size() <= 0))
        && (tab.isEnabledAt(
          4) == false)
        && kbn) {
        showErrDlg(
          FrRes.getValue(
            "db.FdJFTTermAs2Table",
            "ERR_CERTMESSAGE"));
      }
      // In display mode the normal error dialog follows; in selection mode only the check above
      // can produce a dialog.
      if (kbn == false) {
        if (msg.getDetail() == null) {
          showErrDlg(
            FrRes.getValue(
              "monitor.LocalStrings",
              msg.getError()));
        } else {
          showErrDlg(
            msg.getError(),
            msg.getDetail());
        }
      }
    }
  }

  /**
   * Fills the tables and path labels from the response.
   * @param msg response message
   */
  private void setCertList(FmCertListMsg msg) {
    System.out.println("setCertList1");
    // Clearing first keeps addInformation from adding rows to those of a previous response.
    clearInformation();
    // Any of the five lists may be null; each branch below treats null like empty.
    jdkTsCInfo = msg.getJdkCertList();
    comTsCInfo = msg.getCommonCertList();
    parTsCInfo = msg.getGroupCertList();
    tidTsCInfo = msg.getTermCertList();
    ksCInfo = msg.getKeyCertList();
    // the path label shows the store path of the first certificate
    if (jdkTsCInfo != null && jdkTsCInfo.size() > 0) {
      jdkTsCModel.addInformation(
        jdkTsCInfo);
      jdkTsCTable.setTableEnabled(
        true);
      jdkTsCPathLBL.setText(
        ( (CertificateInfo)jdkTsCInfo.get(
          0)).getPath());
    } else {
      jdkTsCPathLBL.setText(
        " ");
    }
    if (comTsCInfo != null && comTsCInfo.size() > 0) {
      comTsCModel.addInformation(
        comTsCInfo);
      comTsCTable.setTableEnabled(
        true);
      comTsCPathLBL.setText(
        ( (CertificateInfo)comTsCInfo.get(
          0)).getPath());
    } else {
      comTsCPathLBL.setText(
        " ");
    }
    if (parTsCInfo != null && parTsCInfo.size() > 0) {
      parTsCModel.addInformation(
        parTsCInfo);
      parTsCTable.setTableEnabled(
        true);
      parTsCPathLBL.setText(
        ( (CertificateInfo)parTsCInfo.get(
          0)).getPath());
    } else {
      parTsCPathLBL.setText(
        " ");
    }
    if (tidTsCInfo != null && tidTsCInfo.size() > 0) {
      tidTsCModel.addInformation(
        tidTsCInfo);
      tidTsCTable.setTableEnabled(
        true);
      tidTsCPathLBL.setText(
        ( (CertificateInfo)tidTsCInfo.get(
          0)).getPath());
    } else {
      tidTsCPathLBL.setText(
        " ");
    }
    if (ksCInfo != null && ksCInfo.size() > 0) {
      ksCModel.addInformation(
        ksCInfo);
      ksCTable.setTableEnabled(
        true);
      ksCPathLBL.setText(
        ( (CertificateInfo)ksCInfo.get(
          0)).getPath());
    } else {
      ksCPathLBL.setText(
        " ");
    }
  }

  /**
   * Clears the path labels and table models.
   */
  public void clearInformation() {
    // Path labels become empty strings here, while setCertList uses a single space for empty
    // lists.
    jdkTsCPathLBL.setText(
      "");
    comTsCPathLBL.setText(
      "");
    parTsCPathLBL.setText(
      "");
    tidTsCPathLBL.setText(
      "");
    ksCPathLBL.setText(
      "");

    jdkTsCModel.removeInformation();
    comTsCModel.removeInformation();
    parTsCModel.removeInformation();
    tidTsCModel.removeInformation();
    ksCModel.removeInformation();

  }

  /**
   * @return certificate detail dialog
   */
  public JDialog getDialog() {
    return dialog;
  }

  /**
   * Enables or disables the tabs and selects the first enabled one.<BR>
   * @param useFlg true: enabled, false: disabled
   */

  public void setTabEbaled(boolean[] useFlg) {
    // Must be called after start. The loop runs from the last flag down so tabDef ends at the
    // lowest enabled index; {false,true,true,false,false} enables tabs 1 and 2 and selects 1. If
    // no flag is true, the last tab is selected. Tabs past useFlg.length keep their state, and
    // more flags than tabs make setEnabledAt throw.
    int tabDef = tab.getTabCount() - 1;
    for (int i = useFlg.length - 1; i >= 0; i--) {
      tab.setEnabledAt(
        i,
        useFlg[i]);
      if (useFlg[i]) {
        tabDef = i;
      }
    }
    tab.setSelectedIndex(
      tabDef);
  }

  /**
   * Selects a tab.<BR>
   * @param tabInt tab index
   */

  public void setTabSelectEbaled(int tabInt) {
    // JTabbedPane throws for an index outside the tab count and does select a disabled tab.
    tab.setSelectedIndex(
      tabInt);
  }

  // Table selection handling
  class _ModelSelectionAdapter implements ModelSelectionListener {
    /**
     * Buttons are recomputed from all five tables on every event, whichever table fired.
     */
    public void modelSelected(ModelSelectionEvent e) {
      if (jdkTsCTable.getSelectedRowCount() > 0) {
        jdkTsCBtn.setEnabled(
          true);
      } else {
        jdkTsCBtn.setEnabled(
          false);
      }
      if (comTsCTable.getSelectedRowCount() > 0) {
        comTsCBtn.setEnabled(
          true);
        if (kbn) {
          okButton.getButton(
            0).setEnabled(
            true);
        }
        // The selected row indexes straight into comTsCInfo because the model was filled with that
        // whole Vector.
        int[] selectRows = comTsCTable.getSelectedRows();
        if (selectRows[0] >= 0) {
          cerInfo = (CertificateInfo)comTsCInfo.get(
            selectRows[0]);
          // Common, group and term map to combo items 0, 1 and 2. When several tabs have a
          // selection, the later block overrides, so term beats group and group beats common.
          cerComboIndex = 0;
        }
      } else {
        comTsCBtn.setEnabled(
          false);
        // OK is disabled when nothing is selected in the selectable tabs
        if (kbn
          && comTsCBtn.isEnabled() == false
          && parTsCBtn.isEnabled() == false
          && tidTsCBtn.isEnabled() == false) {
          okButton.getButton(
            0).setEnabled(
            false);
        }
      }
      if (parTsCTable.getSelectedRowCount() > 0) {
        parTsCBtn.setEnabled(
          true);
        if (kbn) {
          okButton.getButton(
            0).setEnabled(
            true);
        }
        int[] selectRows = parTsCTable.getSelectedRows();
        if (selectRows[0] >= 0) {
          cerInfo = (CertificateInfo)parTsCInfo.get(
            selectRows[0]);
          cerComboIndex = 1;
        }
      } else {
        parTsCBtn.setEnabled(
          false);
        // Same check as for the common tab, with the group button now up to date.
        if (kbn
          && comTsCBtn.isEnabled() == false
          && parTsCBtn.isEnabled() == false
          && tidTsCBtn.isEnabled() == false) {
          okButton.getButton(
            0).setEnabled(
            false);
        }
      }
      if (tidTsCTable.getSelectedRowCount() > 0) {
        tidTsCBtn.setEnabled(
          true);
        if (kbn) {
          okButton.getButton(
            0).setEnabled(
            true);
        }
        int[] selectRows = tidTsCTable.getSelectedRows();
        if (selectRows[0] >= 0) {
          cerInfo = (CertificateInfo)tidTsCInfo.get(
            selectRows[0]);
          cerComboIndex = 2;
        }
      } else {
        tidTsCBtn.setEnabled(
          false);
        // By this point all three buttons reflect the current selections, so this check is final
        // for the event.
        if (kbn
          && comTsCBtn.isEnabled() == false
          && parTsCBtn.isEnabled() == false
          && tidTsCBtn.isEnabled() == false) {
          okButton.getButton(
            0).setEnabled(
            false);
        }
      }
      // The key store tab only drives its detail button; it never enables OK or sets cerInfo.
      if (ksCTable.getSelectedRowCount() > 0) {
        ksCBtn.setEnabled(
          true);
      } else {
        ksCBtn.setEnabled(
          false);
      }
    }
  }

  // Button action handling
  class _ButtonActionAdapter implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      // The command is the button's label text, which is what every comparison below relies on.
      String command = e.getActionCommand();
      // Cancel is checked first; in display mode the OK branch is skipped because kbn is false.
      if (BTN[0].equals(
        command)) { // Cancel
        closeParentFrame();
      } else if (
        kbn && OKBTN[0].equals(
          command)) { // OK
        // certNmLTF is null when the panel was built without a text field, so the alias is then
        // not copied.
        if (certNmLTF != null) {
          certNmLTF.setText(
            cerInfo.getAlias());
        }
        // The combo index follows the tab the selected certificate came from: the common tab
        // selects item 0, group selects 1 and term selects 2. comboxIndex
        // is set only by the constructor that takes it, and cerInfo only by a selection in one of
        // those three tabs.
        comboxIndex.setSelectedIndex(
          cerComboIndex);
        closeParentFrame();
      } else {
        // certificate detail buttons
        int[] rows = null;
        // The dialog is created before the detail panel; it is discarded below when no panel
        // starts.
        dialog = new JDialog();
        if (fr.getValue(
          "BTN_CERTDTL_JDK").equals(
          command)) {
          rows = jdkTsCTable.getSelectedRows();
          // Single selection mode means only the first selected row matters.
          if (rows[0] >= 0) {
            certPanel = new FMstDtlCertControlPanel(
              jdkTsCInfo.get(
                rows[0]));
          }

        } else if (fr.getValue(
          "BTN_CERTDTL_COM").equals(
          command)) {
          rows = comTsCTable.getSelectedRows();
          if (rows[0] >= 0) {
            certPanel = new FMstDtlCertControlPanel(
              comTsCInfo.get(
                rows[0]));
          }

        } else if (fr.getValue(
          "BTN_CERTDTL_PAR").equals(
          command)) {
          rows = parTsCTable.getSelectedRows();
          if (rows[0] >= 0) {
            certPanel = new FMstDtlCertControlPanel(
              parTsCInfo.get(
                rows[0]));
          }

        } else if (fr.getValue(
          "BTN_CERTDTL_TID").equals(
          command)) {
          rows = tidTsCTable.getSelectedRows();
          if (rows[0] >= 0) {
            certPanel = new FMstDtlCertControlPanel(
              tidTsCInfo.get(
                rows[0]));
          }

        } else if (fr.getValue(
          "BTN_CERTDTL_KSC").equals(
          command)) {
          rows = ksCTable.getSelectedRows();
          if (rows[0] >= 0) {
            certPanel = new FMstDtlCertControlPanel(
              ksCInfo.get(
                rows[0]));
          }

        }
        // The || skips startControl when no panel was made; a true return, like a missing panel,
        // discards the dialog, and only false leads to display.
        if (certPanel == null || certPanel.startControl() == true) {
          dialog = null;
        }
        if (dialog == null) {
          // certPanel is reset so a later click starts from no panel.
          certPanel = null;
          return;
        }
        dialog.setTitle(
          fr.getValue(
            "LBL_CERTDTL"));
        dialog.setModal(
          true);
        dialog.getContentPane().add(
          certPanel);
        // For a 1920x1080 screen the bounds below give x (1920-550)/2 = 685 and y (1080-530)/2 =
        // 275.
        Dimension size = new Dimension(
          550,
          530);
        dialog.setSize(
          size);
        Dimension screensize = dialog.getToolkit().getScreenSize();

        // center the dialog on the screen
        dialog.setBounds(
          (screensize.width - size.width) / 2,
          (screensize.height - size.height) / 2,
          size.width,
          size.height);
        // With DISPOSE_ON_CLOSE the window is disposed on close, which fires windowClosed and
        // clears dialog, so getDialog returns null afterwards.
        WindowAdapter wa = new WindowAdapter() {
          public void windowClosed(WindowEvent e) {
            dialog = null;
          }
        };
        dialog.setDefaultCloseOperation(
          JDialog.DISPOSE_ON_CLOSE);
        dialog.addWindowListener(
          wa);
        // The dialog is modal, so this call returns only after it is closed.
        dialog.setVisible(
          true);
      }
    }
  }
}
