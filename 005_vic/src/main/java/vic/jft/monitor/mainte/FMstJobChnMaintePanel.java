/*
 * Builds a two-tab Swing panel for maintaining one job chain: the first tab holds a row of
 * job-editing buttons above the chain ID and name fields, and the second tab hosts an
 * FMstJobPrmPanel that receives this panel so it can call back. Tree edits are not done here but
 * forwarded to the FMstJobChainTree given to the constructor, both from the button adapter and
 * from the callbacks used by the parameter panel. setInformation loads an FdiJobChnInfo and locks
 * the ID, getInformation copies the fields back into that same object and has the tree fill an
 * FmJobChnMainteMsg, and the clear methods reset fields and buttons. Every button except add
 * starts disabled until setJobChnMainteComp or setButtonsEnabled turns them on.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import vic.jft.db.info.FdiJobChnInfo;
import vic.jft.db.info.FdiJobPrmInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmJobChnMainteMsg;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.common.FItemSelectDialog;
import vic.jft.monitor.info.FMonitorJobInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;

public class FMstJobChnMaintePanel extends FAbstractInfoPanel {

  private LimitedTextField jobChnId;
  private LimitedTextField jobChnNm;

  private JLabel lblAddJob;
  private JLabel lblRmvJob;
  private JLabel lblLeft;
  private JLabel lblUp;
  private JLabel lblDown;
  private JLabel lblRight;

  private ButtonPanel button;

  /**
   * Button labels come from the resource bundle, and the action adapter and every setButtonEnabled
   * call find a button by these same resource strings, so an entry added or renamed here must
   * match those keys.
   */
  private String[] BTP_JOB_MAINTE =
      {
      FrRes.getValue("monitor.LocalStrings", "BTN_ADDJOB"),
      FrRes.getValue("monitor.LocalStrings", "BTN_CHGJOB"),
      FrRes.getValue("monitor.LocalStrings", "BTN_RMVJOB"),
      FrRes.getValue("monitor.LocalStrings", "BTN_LEFT"),
      FrRes.getValue("monitor.LocalStrings", "BTN_UP"),
      FrRes.getValue("monitor.LocalStrings", "BTN_DOWN"),
      FrRes.getValue("monitor.LocalStrings", "BTN_RIGHT"),
      };

  private JTabbedPane pane;
  /**
   * Current chain record: replaced by a fresh object in clearInformation, set to the caller's own
   * object in setInformation, and written from the text fields in getInformation.
   */
  private FdiJobChnInfo chnInfo;
  private FMstJobPrmPanel prmPanel;
  private FMstJobChainTree tree;

  /**
   * Second constructor argument for the ID field (small) and the name field (large).
   */
  private final int COMP_SIZE_S = 15;
  private final int COMP_SIZE_L = 25;

  /**
   * The tree is stored before make runs, and all tree operations and getInformation use it, so it
   * must be non-null.
   */
  public FMstJobChnMaintePanel(FMstJobChainTree tree) {
    super();
    this.tree = tree;
    make();
  }

  /**
   * Ends with clearInformation, so a new panel starts empty, with the ID editable and only the add
   * button active.
   */
  public void make() {

    FrRes frM  = FrRes.get("monitor.LocalStrings");
    FrRes frJC = FrRes.get("db.FdJFTJobChnTable");

    //------------------------------------------------------------
    //TextField作成
    //------------------------------------------------------------
    //ジョブチェーンID
    jobChnId = new LimitedTextField(12, COMP_SIZE_S, LimitedTextField.ENGLISH_NUMBER);
    // Besides the ENGLISH_NUMBER check, the ID field also accepts underscore and hyphen.
    jobChnId.addCheckElement("_-");
    //ジョブチェーン名
    jobChnNm = new LimitedTextField(32, COMP_SIZE_L, LimitedTextField.NOT_CHECK);

    //------------------------------------------------------------
    //ボタンパネル作成
    //------------------------------------------------------------
    button = new ButtonPanel(BTP_JOB_MAINTE);
    button.addButtonActionListener(new _ButtonActionAdapter());
    JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
    panel1.add(button);
    JPanel panelJob = new JPanel(new BorderLayout());
    panelJob.add(new ObjectBorderPanel(frM.getValue("LBL_JOBREG"), panel1), BorderLayout.NORTH);

    //------------------------------------------------------------
    //ジョブチェーンパネル作成
    //------------------------------------------------------------
    JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
    panel2.add(new ObjectLabelPanel(frJC.getValue("JOBCHNID"), jobChnId, true));
    panel2.add(new ObjectLabelPanel(frJC.getValue("JOBCHNNM"), jobChnNm, true));
    JPanel panelJobChn = new JPanel(new BorderLayout());
    panelJobChn.add(new ObjectBorderPanel(frM.getValue("LBL_JOBCHNREG"), panel2), BorderLayout.NORTH);

    // The two-row grid gives the job button box and the chain key box equal heights.
    JPanel panelBase = new JPanel(new GridLayout(2, 1, 5, 10));
    panelBase.add(panelJob);
    panelBase.add(panelJobChn);

    //------------------------------------------------------------
    //TABペイン
    //------------------------------------------------------------
    //タブ２つ作成（１つ目：ジョブチェーン関係、２つ目：ジョブ実行パラメータ）
    JPanel tab1 = new JPanel(new BorderLayout());
    tab1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    tab1.add(panelBase, BorderLayout.NORTH);

    JPanel tab2 = new JPanel(new BorderLayout());
    // The parameter panel gets this panel so it can reach setPrmToTree, delPrmInTree and
    // clrPrmInTree.
    prmPanel = new FMstJobPrmPanel(this);
    tab2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    tab2.add(prmPanel, BorderLayout.CENTER);

    //タブペイン作成
    pane = new JTabbedPane();
    pane.addTab(frM.getValue("LBL_TAB_JOBCHN"), tab1);
    pane.addTab(frM.getValue("LBL_TAB_JOBCHNPRM"), tab2);
    pane.setSelectedIndex(0);

    //------------------------------------------------------------
    //画面構成
    //------------------------------------------------------------
    this.setLayout(new BorderLayout());
    this.add(pane, BorderLayout.CENTER);
    this.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

    // clearInformation declares OutOfRangeException, yet make declares nothing, so that exception
    // type must be unchecked; the same holds where getInformation rethrows it.
    clearInformation();
  }

  //------------------------------------------------------------
  //インタフェース
  //------------------------------------------------------------
  /**
   * 情報の設定
   * 引数の情報をもとに、各領域に情報を設定する。
   */
  public void setInformation(Object obj) {

    FrRes frM  = FrRes.get("monitor.LocalStrings");

    // The cast requires an FdiJobChnInfo, and the caller's instance itself becomes chnInfo, so a
    // later getInformation writes the edited text into that object.
    chnInfo = (FdiJobChnInfo)obj;

    chnInfo.onCheck();

    jobChnId.setText(FSystemUtil.convEmp(chnInfo.getJobChnId()));
    jobChnNm.setText(FSystemUtil.convEmp(chnInfo.getJobChnNm()));

    //ジョブチェーンID（参照時２度と変更できない様にオフ）
    jobChnId.setEnabled(false);
    jobChnId.setEditable(false);
    //ボタン初期化
    button.setButtonEnabled(frM.getValue("BTN_CHGJOB"), false);
    button.setButtonEnabled(frM.getValue("BTN_RMVJOB"), false);
    button.setButtonEnabled(frM.getValue("BTN_LEFT"), false);
    button.setButtonEnabled(frM.getValue("BTN_UP"), false);
    button.setButtonEnabled(frM.getValue("BTN_DOWN"), false);
    button.setButtonEnabled(frM.getValue("BTN_RIGHT"), false);

    //パラメータ初期化
    prmPanel.clearInformation();

    chnInfo.offCheck();
  }

  /**
   * 情報の受渡
   * @return Object
   */
  public Object getInformation() {

    FrRes frJC = FrRes.get("db.FdJFTJobChnTable");
    FrRes frM  = FrRes.get("monitor.LocalStrings");

    FmJobChnMainteMsg msg = new FmJobChnMainteMsg();
    String msgStr;

      try {
        //チェック
        chnInfo.onCheck();
        //値の設定
        chnInfo.setJobChnId(FSystemUtil.convNull(jobChnId.getText()));
        chnInfo.setJobChnNm(FSystemUtil.convNull(jobChnNm.getText()));

        msgStr = null;

      }catch(OutOfRangeException e){
        chnInfo.offCheck();

        String areaName = e.getAreaName();

        if (areaName.equals(frJC.getValue("JOBCHNID"))) {    // ジョブチェーンID
          e.setAreaName(frJC.getValue("JOBCHNID"));
        }
        else if (areaName.equals(frJC.getValue("JOBCHNNM"))) {    // ジョブチェーン名
          e.setAreaName(frJC.getValue("JOBCHNNM"));
        }
        // The area name matches the JOBCHNID or JOBCHNNM strings that requestFocusArea tests.
        throw e;
      }

      // ジョブチェーンツリーの取得、個々のノードに情報を設定する。
      try {
        // The tree puts its node information into msg; msgStr is always null at this point.
        tree.getTree(msg, chnInfo, msgStr);
      }catch(OutOfRangeException e){
        chnInfo.offCheck();

        String areaName = e.getAreaName();

        // An empty tree shows the specific empty-tree error; any other area is shown through a
        // generic data error dialog with that area name.
        if (areaName.equals(frM.getValue("LBL_JTREE_EMPTY"))) {    // 配置するものがない
          e.setAreaName(frM.getValue("LBL_JTREE_EMPTY"));
          showErrorDialog("ERR_JTREE_EMPTY");
        }
        else {
          showErrorDialog("ERR_EXCEPTION_DATA", areaName);
        }
        throw e;
      }

    // The chain ID goes into the message only after the tree has filled it without error.
    msg.setJobChnId(chnInfo.getJobChnId());
    chnInfo.offCheck();

    return msg;
  }

  /**
   * 情報のクリア
   * すべての領域をクリアする。
   */
  public void clearInformation() throws OutOfRangeException{
    FrRes frM  = FrRes.get("monitor.LocalStrings");

    chnInfo = new FdiJobChnInfo();

    clearPrmInformation();

    //ジョブチェーンID
    jobChnId.setText("");
    //ジョブチェーン名
    jobChnNm.setText("");

    //ジョブチェーンID（クリア時変更できる様にオン）
    jobChnId.setEnabled(true);
    jobChnId.setEditable(true);
    //ボタン初期化
    button.setButtonEnabled(frM.getValue("BTN_CHGJOB"), false);
    button.setButtonEnabled(frM.getValue("BTN_RMVJOB"), false);
    button.setButtonEnabled(frM.getValue("BTN_LEFT"), false);
    button.setButtonEnabled(frM.getValue("BTN_UP"), false);
    button.setButtonEnabled(frM.getValue("BTN_DOWN"), false);
    button.setButtonEnabled(frM.getValue("BTN_RIGHT"), false);
 }

  /**
   * パラメータ情報のクリア
   * パラメータパネルをクリアする。
   */
  public void clearPrmInformation() throws OutOfRangeException {
    //タブ１を選択
    pane.setSelectedIndex(0);
    //パラメータパネルをクリア
    prmPanel.clearInformation();
  }

  /**
   * キー情報のクリア
   * ジョブチェーンID・ジョブチェーン名をクリアし、ボタンを初期化する。
   */
  public void clearKeyInformation() throws OutOfRangeException {
    FrRes frM  = FrRes.get("monitor.LocalStrings");
    //ジョブチェーンID
    jobChnId.setText("");
    //ジョブチェーン名
    jobChnNm.setText("");

    //ジョブチェーンID（クリア時変更できる様にオン）
    jobChnId.setEnabled(true);
    jobChnId.setEditable(true);
    //ボタン初期化
    button.setButtonEnabled(frM.getValue("BTN_CHGJOB"), false);
    button.setButtonEnabled(frM.getValue("BTN_RMVJOB"), false);
    button.setButtonEnabled(frM.getValue("BTN_LEFT"), false);
    button.setButtonEnabled(frM.getValue("BTN_UP"), false);
    button.setButtonEnabled(frM.getValue("BTN_DOWN"), false);
    button.setButtonEnabled(frM.getValue("BTN_RIGHT"), false);
  }


  /**
   * ボタンを有効にし、パラメータパネルに情報を設定する。
   */
  public void setJobChnMainteComp(Vector vec) {

    FrRes frM  = FrRes.get("monitor.LocalStrings");

    //ボタン有効化
    button.setButtonEnabled(frM.getValue("BTN_CHGJOB"), true);
    button.setButtonEnabled(frM.getValue("BTN_RMVJOB"), true);
    button.setButtonEnabled(frM.getValue("BTN_LEFT"), true);
    button.setButtonEnabled(frM.getValue("BTN_UP"), true);
    button.setButtonEnabled(frM.getValue("BTN_DOWN"), true);
    button.setButtonEnabled(frM.getValue("BTN_RIGHT"), true);

    //ジョブ設定情報部分へベクター設定
    prmPanel.setInformation(vec);
  }

  /**
   * Sets remove and the four move buttons from the node's own capability checks; node must be
   * non-null and the change button is not touched.
   */
  public void setButtonsEnabled(FMstJobTreeNode node) {
    FrRes frM  = FrRes.get("monitor.LocalStrings");

    //ノードの状態に応じてボタンを設定
    if (node.canDelete()) {
      button.setButtonEnabled(frM.getValue("BTN_RMVJOB"), true);
    }
    else {
      button.setButtonEnabled(frM.getValue("BTN_RMVJOB"), false);
    }
    if (node.canLeft()) {
      button.setButtonEnabled(frM.getValue("BTN_LEFT"), true);
    }
    else {
      button.setButtonEnabled(frM.getValue("BTN_LEFT"), false);
    }
    if (node.canUp()) {
      button.setButtonEnabled(frM.getValue("BTN_UP"), true);
    }
    else {
      button.setButtonEnabled(frM.getValue("BTN_UP"), false);
    }
    if (node.canDown()) {
      button.setButtonEnabled(frM.getValue("BTN_DOWN"), true);
    }
    else {
      button.setButtonEnabled(frM.getValue("BTN_DOWN"), false);
    }
    if (node.canRight()) {
      button.setButtonEnabled(frM.getValue("BTN_RIGHT"), true);
    }
    else {
      button.setButtonEnabled(frM.getValue("BTN_RIGHT"), false);
    }
  }

  /**
   * A false result from the tree is reported as no tree selection and passed back to the caller.
   */
  public boolean setPrmToTree(FdiJobPrmInfo info) {
    if (tree.setPrmToTree(info)) {
      return true;
    }
    else {
      showErrorDialog("ERR_JTREE_NOSELECTION");
      return false;
    }
  }

  public void delPrmInTree(FdiJobPrmInfo info) {
    tree.delPrmInTree(info);
    return;
  }

  public void clrPrmInTree() {
    tree.clrPrmInTree();
    return;
  }

  /**
   * Area strings other than the two chain key names are ignored.
   */
  public void requestFocusArea(String area) {
    FrRes frJC = FrRes.get("db.FdJFTJobChnTable");
    if (area.equals(frJC.getValue("JOBCHNID"))) {
      jobChnId.requestFocus();
    }
    else if (area.equals(frJC.getValue("JOBCHNNM"))) {
      jobChnNm.requestFocus();
    }
  }

  //==============================================================================
  //------------------------------------------------------------
  //ボタンアダプター
  //すべてのコンポーネントの動作をアダプターとしてまとめる。
  //------------------------------------------------------------
  class _ButtonActionAdapter implements ActionListener {
    /**
     * The action command is compared with the label strings, so add and change share the job
     * selection dialog and differ only in the tree call made afterwards.
     */
    public void actionPerformed(ActionEvent e){

      // アクションコマンドの取得
      String command = e.getActionCommand();

      FrRes frM  = FrRes.get("monitor.LocalStrings");

      if (command.equals(frM.getValue("BTN_ADDJOB")) || command.equals(frM.getValue("BTN_CHGJOB"))){
        //ジョブ選択画面を表示する。
        FMstJobSelectDialogControlPanel ctrlPanel = new FMstJobSelectDialogControlPanel();
        // The dialog is placed relative to the container of the clicked button.
        FItemSelectDialog dialog = new FItemSelectDialog(frM.getValue("JOB_LIST"), ctrlPanel, ((JComponent)e.getSource()).getParent());
        dialog.showDialog();

        //選択されたものを取得する。
        String jobId = ctrlPanel.getKeyString();

        if (jobId == null || jobId.length() == 0) {
          //ジョブが選択されなかった。
          return;
        }

        FMonitorJobInfo info = ctrlPanel.getJobInformation(jobId);

        if (command.equals(frM.getValue("BTN_ADDJOB"))) { // ツリーへの追加

          try {
            // The tree signals a missing target node with OutOfRangeException, which becomes an
            // error dialog instead of propagating.
            tree.addJobChnTree(info);
          }catch(OutOfRangeException ex){
            //ツリーで追加先が選択されていない。
            showErrorDialog("ERR_JTREE_NOSELECTION");
          }
        }
        else if (command.equals(frM.getValue("BTN_CHGJOB"))) {    // ツリーの更新

          try {
            tree.updateJobChnTree(info);
          }catch(OutOfRangeException ex){
            //ツリーで更新対象が選択されていない。
            showErrorDialog("ERR_JTREE_NOSELECTION");
          }
        }

      }
      else if (command.equals(frM.getValue("BTN_RMVJOB"))) {    // ツリーからの削除
        // Remove and move go straight to the tree with no error handling here; their buttons are
        // enabled only through setButtonsEnabled or setJobChnMainteComp.
        tree.deleteJobChnTree();
      }
      else if (command.equals(frM.getValue("BTN_LEFT"))) {      // ツリーの左移動
        tree.moveLeftJobChnTree();
      }
      else if (command.equals(frM.getValue("BTN_UP"))) {        // ツリーの上移動
        tree.moveUpJobChnTree();
      }
      else if (command.equals(frM.getValue("BTN_DOWN"))) {      // ツリーの下移動
        tree.moveDownJobChnTree();
      }
      else if (command.equals(frM.getValue("BTN_RIGHT"))) {     // ツリーの右移動
        tree.moveRightJobChnTree();
      }
    }
  }

  //親フレームの取得
  public Container getParentFrame(){
    // Walks up the parent chain to the first JFrame ancestor and returns it.
    Container cont = this.getParent();

    while(true){
      if(cont instanceof JFrame){
        break;
      }
      cont = cont.getParent();
    }
    return cont;
  }
}
