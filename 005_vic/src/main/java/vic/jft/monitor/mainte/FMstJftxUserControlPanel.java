/*
 * Drives a maintenance screen for user records. It lays out a single-selection user table, an
 * input panel and a five-button bar, sends list and maintenance messages through the inherited
 * servlet connection, and reacts to the replies. The procMode field holds the shared state:
 * USER_LIST, ADD, REFER, UPDATE or DELETE decides which buttons are enabled, which mode the input
 * panel shows and how a reply is handled. Selecting a row sends a REFER request whose reply fills
 * the panel and switches to UPDATE. The buttons send ADD, UPDATE or DELETE after confirmation, and
 * each of those replies shows a result dialog and reloads the list.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import vic.jft.db.info.FdiJftxUserInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmJftxUserListMsg;
import vic.jft.message.FmJftxUserMainteMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.info.FMonitorJftxUserInfo;
import vic.jft.monitor.info.FMonitorJftxUserRequestInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * 機 能 : JFTX ユーザ情報マスタの保守画面のコントロールパネル.
 */
public class FMstJftxUserControlPanel
    extends FAbstractControlPanel {

  /**
   * Help page path, stored in the inherited helpDocument by the constructor.
   */
  private static final String DOC_HELP_REG = "mainte/webusr_list.html";

  /**
   * Record taken from the last REFER reply; only setMstJftxUser writes it.
   */
  private FdiJftxUserInfo userInfo;
  /**
   * Current processing mode. It is written only through setProcMode, so the input panel's mode
   * stays in step with it.
   */
  private String procMode;
  private ScrollTablePanel tblUserList;
  private FMstJftxUserListTableModel mdlUserList;
  private FMstJftxUserInfoPanel jftxUserInfoPanel;
  private ButtonPanel buttonPanel;
  /**
   * Request info given to the constructor and attached to every list request.
   */
  private FMonitorJftxUserRequestInfo monitorRequestInfo;
  /**
   * Latest list message, replaced by the reply in successResReceived.
   */
  private FmJftxUserListMsg jftxUserListMsg;
  private FmJftxUserMainteMsg jftxUserMsg;

  /**
   * コンストラクタ.<br>
   *   リクエスト情報を設定する.
   *
   * @param info JFTX ユーザ情報マスタに関するリクエスト情報
   */
  public FMstJftxUserControlPanel( FMonitorJftxUserRequestInfo info ) {
    monitorRequestInfo = info;
    helpDocument = DOC_HELP_REG;
  }

  /**
   * 開始処理.<br>
   *   画面に表示するコンポーネントを配置し、ユーザ情報リストを要求する.
   */
  public void start() {
    // Components must exist before the list request, because reqUserListMsg uses mdlUserList and
    // jftxUserInfoPanel.
    super.start();
    addPanelComponent();
    // A null command makes reqUserListMsg clear the input panel before the first load.
    reqUserListMsg( null );
  }

  /**
   * 画面に表示するコンポーネントを配置する.
   */
  private void addPanelComponent() {
    // Preferred widths for the three columns, in header order: name, ID and terminal name.
    int[] COLUMN_WIDTH = { 140, 140, 240 };

    jftxUserInfoPanel = new FMstJftxUserInfoPanel();

    mdlUserList = new FMstJftxUserListTableModel();
    FrRes   frUSER = FrRes.get( "db.FdJFTXUserTable" );
    String[] THD_JFTXUSRMNT =
            { frUSER.getValue( "USERNM" ),
              frUSER.getValue( "USERID" ),
              FrRes.getValue( "monitor.LocalStrings", "LBL_TERMIDNM" ) };

    mdlUserList.setHeader( THD_JFTXUSRMNT );
    tblUserList = new ScrollTablePanel( mdlUserList );
    tblUserList.setColumnPreferredWidth( COLUMN_WIDTH );
    // Single selection lets getSelectedRowData read only the first selected index.
    tblUserList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    tblUserList.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );
    tblUserList.setPreferredScrollableViewportSize( 200, 100 );
    // Row selection drives the REFER request; see _TableModelSelectionAdapter.
    tblUserList.addModelSelectionListener( new _TableModelSelectionAdapter() );
    tblUserList.make();

    JPanel panel = new JPanel( new BorderLayout( 10, 10 ) );
    panel.add( tblUserList, BorderLayout.CENTER );
    panel.add( jftxUserInfoPanel, BorderLayout.SOUTH );
    centerPanel.add( panel, BorderLayout.CENTER );

    FrRes   fr = FrRes.get( "monitor.LocalStrings" );
    // The button listener and setComponentEnabled find buttons by these same label strings, so
    // each key used here must match the keys used there.
    String[] BTP_MSTMAINTE_CLR_CNL =
            { fr.getValue( "BTN_REG" ),
              fr.getValue( "BTN_UPDATE" ),
              fr.getValue( "BTN_DELETE" ),
              fr.getValue( "BTN_JFTCLR" ),
              fr.getValue( "BTN_CANCEL" ) };
    buttonPanel = new ButtonPanel( BTP_MSTMAINTE_CLR_CNL );
    buttonPanel.addAllButtonsActionListener(
                    new _ButtonActionListenerAdapter() );
    centerPanel.add( buttonPanel, BorderLayout.SOUTH );
  }

  /**
   * 正常受信時に呼ばれる.<br>
   *   サーブレットからのレスポンスを受け取り、ＤＢ追加/更新/削除時の処理.
   *
   * @param e サーブレット生成イベント
   */
  protected void successResReceived( ServletConnectionEvent e ) {
    // A list reply is recognised by its type; every other reply is handled as a maintenance
    // message.
    if ( e.getResponse() instanceof FmJftxUserListMsg ) {
      jftxUserListMsg = (FmJftxUserListMsg)e.getResponse();
      setMstJftxUserList();
    } else {
      jftxUserMsg = (FmJftxUserMainteMsg)e.getResponse();
      // For REFER, setMstJftxUser fills the panel and the method returns below with no dialog and
      // no list reload.
      setMstJftxUser();
      String command = jftxUserMsg.getCommand();
      String dialogMsg = "";
      // Example: an UPDATE reply shows RST_UPDATE together with the server's error code and then
      // reloads the list; an unrecognised command leaves the dialog code empty.
      if ( "REFER".equals( command ) ) {
        return;
      } else if ( "ADD".equals( command ) ) {
        dialogMsg = "RST_INSERT";
      } else if ( "UPDATE".equals( command ) ) {
        dialogMsg = "RST_UPDATE";
      } else if ( "DELETE".equals( command ) ) {
        dialogMsg = "RST_DELETE";
      }
      String[] codes = { dialogMsg, jftxUserMsg.getError() };
      showDialog( codes, null );
      // Passing the command lets reqUserListMsg keep the panel contents after an ADD.
      reqUserListMsg( command );
    }
  }

  /**
   * エラー受信時に呼ばれる.<br>
   *   サーブレットとのコネクション接続エラーやサーブレットからのレスポンスで
   * エラーが発生した場合、受信時に呼ばれエラー部分のコンポーネントを使用可能
   * にする.参照処理中の場合は親のフレームを閉じる.
   *
   * @param e サーブレット生成イベント
   */
  protected void errorResReceived( ServletConnectionEvent e ) {

    // A failed REFER closes the whole window instead of only re-enabling it.
    if ( procMode.equals( "REFER" ) ) {
      closeParentFrame();
    }
    // Re-applying USER_LIST puts the input panel back into its ADD mode after a failed list
    // request.
    if ( procMode.equals( "USER_LIST" ) ) {
      setProcMode( "USER_LIST" );
    }
    setComponentEnabledOnError();
    jftxUserInfoPanel.requestFocusArea();
  }

  /**
   * サーブレットへの送信開始時.<br>
   *   ステータスパネルにサーバへ送信中のメッセージを表示し、すべてのコンポー
   * ネントは使用不能にする.
   */
  protected void viewConnect() {
    super.viewConnect();
    // Everything stays disabled while a request is outstanding.
    setComponentEnabled( false );
  }

  /**
   * サーブレットからの受信終了時.<br>
   *   すべてのコンポーネントは使用可能にする.
   */
  protected void viewDisconnect() {
    super.viewDisconnect();
    // setComponentEnabled reads procMode to choose which of the register, update and delete
    // buttons stay enabled.
    setComponentEnabledOnError();
  }

  /**
   * リストの取得.<br>
   *   モニターＪＦＴＸユーザ情報マスタリストメッセージを生成し、サーブレット
   * に接続する.
   *
   * @param command 処理名
   */
  private void reqUserListMsg( String command ){
    // USER_LIST is also sent as the message command on the next line.
    setProcMode( "USER_LIST" );

    jftxUserListMsg = new FmJftxUserListMsg();
    jftxUserListMsg.setCommand( procMode );

    // Old rows are removed before the request. The panel is kept only after an ADD, so the values
    // just registered stay visible.
    mdlUserList.removeInformation();
    if( !("ADD".equals(command)) ){
      jftxUserInfoPanel.clearInformation();
    }

    jftxUserListMsg.setMonitorRequestInfo( monitorRequestInfo );
    servletConn.connectServlet(
            FSystemUtil.getServletURL(), jftxUserListMsg );

    // The UI is disabled after the request is handed to the connection; the reply comes back later
    // through successResReceived or errorResReceived.
    viewConnect();
    clearGetCount();  // サーバーからの取得件数をクリア
  }

  /**
   * リストの取り出し処理.<br>
   *   サーブレットから、ＪＦＴＸユーザ情報リスト取得メッセージを取り出し、リス
   * トテーブルを更新する.
   */
  private void setMstJftxUserList() {
    mdlUserList.removeInformation();

    // メッセージからユーザ情報リストを取り出す
    Vector monitorInfoList = jftxUserListMsg.getMonitorJftxUserInfo();
    FrRes   fr = FrRes.get( "monitor.LocalStrings" );
    // A null list switches to insert-only guidance with a count of zero. procMode stays USER_LIST,
    // so update and delete remain disabled.
    if (monitorInfoList == null) {
      showDialog(jftxUserListMsg.getError());
      statusPanel.setMessageText( fr.getValue( "STS_SELECT_INSERT" ) );
      setComponentEnabled( true );
      jftxUserInfoPanel.requestFocusArea();
      setGetCount( 0);
      return;
    }

    // エラーが発生した場合は、ダイアログにそのエラーメッセージを表示する
    String error;
    // An error text that comes with a non-null list is shown, but the list is still loaded.
    if ( ( error = jftxUserListMsg.getError() ) != null ) {
      showDialog( error );
    }

    // After loading, the screen is ready to register; update and delete wait for a row selection.
    setProcMode( "ADD" );
    mdlUserList.addInformation( monitorInfoList );
    statusPanel.setMessageText( fr.getValue( "STS_SELECT_LIST_UPDDEL" ) );

    setComponentEnabled( true );
    // Example: a reply carrying 3 records records a count of 3.
    setGetCount(monitorInfoList.size() );
    jftxUserInfoPanel.requestFocusArea();
  }

  /**
   * ユーザ情報の参照／追加／更新／削除処理.<br>
   *   参照以外の場合は保守画面の入力データを取り出し、確認ダイアログを表示
   * する.<br>
   *   ＪＦＴＸユーザ情報保守要求メッセージを作成しサーブレットに接続する.
   */
  private void reqUserMsg() {
    FdiJftxUserInfo fdiUserInfo = null;
    String dialogMsg = "";
    // REFER sends an empty record and skips confirmation. Every other mode first reads and checks
    // the panel input.
    if ( procMode.equals( "REFER" ) ) {
      fdiUserInfo = new FdiJftxUserInfo();
    } else {
      try {
        fdiUserInfo = (FdiJftxUserInfo) jftxUserInfoPanel.
                                          getInformation();
      } catch ( OutOfRangeException e ) {
        // A range error, the password's included, is shown, the field gets focus, and the
        // request is dropped.
        showErrorDialog( "ERR_INPUT_DATA", e.getAreaName() );
        jftxUserInfoPanel.requestFocusArea( e.getAreaName() );
        return;
      }

    // The confirmation text follows the mode; for example, DELETE asks CON_DELETE.
    if( procMode.equals( "ADD" ) ){
      dialogMsg = "CON_INSERT";
    } else if ( procMode.equals( "UPDATE" ) ) {
      dialogMsg = "CON_UPDATE";
    } else if ( procMode.equals( "DELETE" ) ) {
      dialogMsg = "CON_DELETE";
    }

    // Any answer other than Yes drops the request, and procMode stays as the button set it.
    if ( showConfirmDialog( dialogMsg ) != JOptionPane.YES_OPTION ) {
      return;
    }

  }
    jftxUserMsg = new FmJftxUserMainteMsg();
    jftxUserMsg.setCommand( procMode );
    jftxUserMsg.setJftxUserInfo( fdiUserInfo );
    // The panel's password-change flag travels with the record.
    jftxUserMsg.setChgPasswd( jftxUserInfoPanel.isChgPasswd() );
    System.out.println(this.getClass().getName() + " / getChgPasswd=" + 
      jftxUserMsg.getChgPasswd());
    servletConn.connectServlet(
                             FSystemUtil.getServletURL(), jftxUserMsg );

    viewConnect();
    return;
  }

  /**
   * ユーザ情報の取り出し処理.<br>
   *   参照処理の場合、サーブレットから取り出したユーザ情報を保守画面に表示し、
   * 処理モードを更新にする.
   */
  private void setMstJftxUser() {
    String         dialogMsg    = "";
    // Only a REFER reply changes the panel here. For the other commands, the dialog and list
    // reload in successResReceived follow.
    if ( procMode.equals( "REFER" ) ) {
      userInfo = jftxUserMsg.getJftxUserInfo();
      jftxUserInfoPanel.setInformation( userInfo );
      // setComponentEnabled runs while procMode is still REFER, which takes its else branch and
      // disables only register. UPDATE is then set, so a later update request carries that
      // command.
      setComponentEnabled( true );
      setProcMode( "UPDATE" );
      return;
    }
  }

  /**
   * テーブルで選択されている行のデータを取得する.
   *
   * @return モニター用ＪＦＴＸユーザ情報インタフェース
   */
  private FMonitorJftxUserInfo getSelectedRowData() {
    // Precondition: at least one row is selected. The only caller runs in the branch where the
    // selected count is nonzero.
    int[] selectedRow = tblUserList.getSelectedRows();
    return (FMonitorJftxUserInfo) mdlUserList.getRecord( selectedRow[0] );
  }

  /**
   * Masterの処理モード設定処理.
   *   処理モードを保持し、その処理モードをさらにユーザ情報保守画面にも設定する.
   *   また、リスト取得処理から呼ばれる場合は、ユーザ情報保守画面には"登録”を
   * 設定する.
   *
   * @param procMode 処理モード
   */
  private void setProcMode( String procMode ) {
    this.procMode = procMode;
    
    // Example: setProcMode("USER_LIST") stores USER_LIST, but the panel receives ADD.
    jftxUserInfoPanel.setProcMode(
                            procMode.equals( "USER_LIST" ) ? "ADD" : procMode );
  }

  /**
   * エラー受信時のコンポーネントの使用可能設定.<br>
   *   コンポーネントを使用可能にし、テーブルの行数に応じたメッセージをステータ
   * スパネルに表示する.
   */
  private void setComponentEnabledOnError() {
    setComponentEnabled( true );
    FrRes   fr = FrRes.get( "monitor.LocalStrings" );

    // An empty table shows insert guidance; otherwise it shows select-to-update-or-delete
    // guidance.
    if ( mdlUserList.getRowCount() == 0 ) {
      statusPanel.setMessageText( fr.getValue( "STS_SELECT_INSERT" ) );
    } else {
      statusPanel.setMessageText( fr.getValue( "STS_SELECT_LIST_UPDDEL" ) );
    }
  }

  /**
   * コンポーネントの使用可能、使用不可.<br>
   *   表示されているすべてのボタンは使用可能／不可にし、ユーザ情報を保持してい
   * るテーブルおよび保守画面も同様に設定する.<br>
   *   また、使用可能にする場合は、処理モードにより、登録、修正、削除ボタンの
   * 使用可否も設定する.
   *
   * @param enabled 使用可能[true]、使用不可[false]
   */
  private void setComponentEnabled( boolean enabled ) {
    // 画面切換や対話ダイアログ表示時は画面を使用可能/不可に制御する。
    if ( enabled ) {
      FrRes   fr = FrRes.get( "monitor.LocalStrings" );
      // All buttons are enabled and then trimmed by mode. USER_LIST or ADD leaves register, clear
      // and cancel; REFER, UPDATE or DELETE turns register off.
      buttonPanel.setAllButtonsEnabled( enabled );
        if ( procMode.equals( "USER_LIST" ) ||
                                  procMode.equals( "ADD" ) ) {
          buttonPanel.setButtonEnabled( fr.getValue( "BTN_UPDATE" ),
                                                                  false );
          buttonPanel.setButtonEnabled( fr.getValue( "BTN_DELETE" ),
                                                                    false );
        } else {
          buttonPanel.setButtonEnabled( fr.getValue( "BTN_REG" ),false);
        }
    } else {
      buttonPanel.setAllButtonsEnabled( enabled );
    }
    // The table and the input panel follow the same flag as the buttons.
    tblUserList.setEnabled( enabled );
    jftxUserInfoPanel.setComponentEnabled( enabled );
  }

  /**
   * 生成されたサーブレットが使用中の取得.<br>
   *   生成したサーブレットが、処理を実行中であるかどうかをフラグとして取得する.
   *
   * @return サーブレット使用中[true]／未使用（空き）[false]
   */
  private boolean isRunning() {
    return servletConn.isRunning();
  }

  /**
   * モニター用ＪＦＴＸユーザ情報インタフェースからユーザ情報マスターを取得.<br>
   *   入力されたデータをもとに、ＪＦＴＸユーザ情報参照要求メッセージを生成し、
   * サーブレットに接続する.
   *
   * @param monitorJftxUserInfo モニター用ＪＦＴＸユーザ情報インタフェース
   * @return ＪＦＴＸユーザ情報レコード
   */
  private FdiJftxUserInfo getJftxUserInfo(
                          FMonitorJftxUserInfo monitorJftxUserInfo ) {

    // ＪＦＴＸユーザ情報保守要求メッセージオブジェクトを作成
    FmJftxUserMainteMsg userMainteMsg = new FmJftxUserMainteMsg();
    // The reference request carries only the user ID, under the REFER command.
    userMainteMsg.setCommand( "REFER" );

    try {
      userMainteMsg.setUserId( monitorJftxUserInfo.getUserId() );

    } catch ( OutOfRangeException e ) {
      System.out.println(
                "Class:FMstJftxUserControlPanel" +
                " Method:getJftxUserInfo" +
                " Exception:" + e );
      // An ID out of range shows an error dialog and returns null without sending anything.
      showErrorDialog( "ERR_EXCEPTION_DATA", e.getAreaName() );
      return null;
    }

    // The reply arrives asynchronously and is handled in successResReceived, which fills the
    // panel.
    servletConn.connectServlet(
                       FSystemUtil.getServletURL(), userMainteMsg );
    viewConnect();
    
    return userMainteMsg.getJftxUserInfo();
  }

  /**
   * ボタンが押された時のアクションリスナ.<br>
   *   クリアボタンと取消ボタンはこのクラス内で処理し、それ以外は登録、更新、削
   * 除のそれぞれを識別し、ユーザ情報保守要求処理を呼び出す.
   */
  private class _ButtonActionListenerAdapter
      implements ActionListener {
    public void actionPerformed( ActionEvent e ) {
      String actCmd  = e.getActionCommand();
      FrRes   fr = FrRes.get( "monitor.LocalStrings" );

      // Clear returns to ADD with no selection and an empty, enabled panel, and sends no request.
      if ( actCmd.equals( fr.getValue( "BTN_JFTCLR" ) ) ) {
        setProcMode( "ADD" );
        buttonPanel.setButtonEnabled( fr.getValue( "BTN_REG" ), true );
        buttonPanel.setButtonEnabled( fr.getValue( "BTN_UPDATE" ), false);
        buttonPanel.setButtonEnabled( fr.getValue( "BTN_DELETE" ), false);
        tblUserList.clearSelection();
        jftxUserInfoPanel.clearInformation();
        jftxUserInfoPanel.setComponentEnabled( true );
        jftxUserInfoPanel.requestFocusArea();
        return;
      } else if ( actCmd.equals( fr.getValue( "BTN_CANCEL" ) ) ) {
        // 親のフレームを閉じる
        closeParentFrame();
        return;
      } else if ( actCmd.equals( fr.getValue( "BTN_REG" ) ) ) {
        // Register, update and delete each set the mode and fall through to reqUserMsg. A command
        // that matches no label calls reqUserMsg with the current mode.
        setProcMode( "ADD" );
      } else if ( actCmd.equals( fr.getValue( "BTN_UPDATE" ) ) ) {
        setProcMode( "UPDATE" );
      } else if ( actCmd.equals( fr.getValue( "BTN_DELETE" ) ) ) {
        setProcMode( "DELETE" );
      }

      reqUserMsg();
    }
  }

  /**
   * テーブルで行が選択された時のアクションリスナ.<br>
   *   テーブルで選択されている行の有無により、処理モードを参照[REFER]または
   * 登録[ADD]に切り替える.
   */
  private class _TableModelSelectionAdapter
      implements ModelSelectionListener {
    public void modelSelected( ModelSelectionEvent e ) {
      FrRes  fr = FrRes.get( "monitor.LocalStrings" );

      // With no row selected, the screen returns to ADD mode with an empty panel.
      if ( tblUserList.getSelectedRowCount() == 0 ) {
        setProcMode( "ADD" );
        jftxUserInfoPanel.clearInformation();
        buttonPanel.setButtonEnabled( fr.getValue( "BTN_REG" ), true );
        buttonPanel.setButtonEnabled( fr.getValue( "BTN_UPDATE" ), false );
        buttonPanel.setButtonEnabled( fr.getValue( "BTN_DELETE" ), false );
      } else {
        // REFER makes the reply handler show the record and then switch to UPDATE.
        setProcMode( "REFER" );

        // テーブルから選択されたRowのデータでユーザ情報保守画面に表示
        // 1.テーブルリストから選択行を取得
        //  選択行からデータを取得
        FMonitorJftxUserInfo monitorJftxUserInfo = getSelectedRowData();
        //  FdiJftxUserInfo を取得 
        getJftxUserInfo( monitorJftxUserInfo );
        // While the reference request runs, the response sets the panel and the components.
        if ( isRunning() ) {
          return;
        }

        // Reached when no request is running after the attempt, such as when ID validation failed
        // and nothing was sent.
        statusPanel.setMessageText( fr.getValue( "STS_SELECT_LIST_UPDDEL" ) );

        buttonPanel.setButtonEnabled( fr.getValue( "BTN_REG" ), false );
        buttonPanel.setButtonEnabled( fr.getValue( "BTN_UPDATE" ), true );
        buttonPanel.setButtonEnabled( fr.getValue( "BTN_DELETE" ), true );
      }
      // The early return skips this line while a request runs, so the panel stays disabled until
      // the reply arrives.
      jftxUserInfoPanel.setComponentEnabled( true );
    }
  }
}
