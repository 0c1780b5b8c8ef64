/*
 * Drives the schedule master maintenance screen in one of two modes fixed by the constructor:
 * "ADD" with no key, or "REFER" with a file key. start builds the GUI and then either enables the
 * add buttons or sends a REFER request. Button presses lead to insert, update, delete or clear.
 * Each request stores its kind in command, sends a FmScheduleMainteMsg through the inherited
 * servletConn, and disables every button via viewConnect. successResReceived and errorResReceived
 * branch on command to show results, re-enable buttons or close the parent frame. updateFlag
 * records whether any change went through and is read through getUpdateFlag.
 */
package vic.jft.monitor.tool;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmScheduleMainteMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;

/**
 * スケジュールマスタメンテナンスコントロールパネルクラス。<br>
 * <p>
 * スケジュールマスタメンテナンスのコントロール部分を構成します。<br>
 * メインテナンスの種類に応じてボタンの有効状態を変更します。<br>
 * <P>
 */
public class FScheduleControlPanel
    extends FAbstractControlPanel
{
    /**
     * Help page path assigned to the inherited helpDocument by both constructors.
     */
    private final static String DOC_HELP = "tool/schedule.html";

    /**
     * イベント区分文字列変数。<br>
     */
    private String eventKbn;

    /**
     * コマンド文字列変数。<br>
     */
    private String command;

    /**
     * ファイルスケジュールメインテナンスパネル。<br>
     */
    private FScheduleMaintePanel scheduleMainte;

    /**
     * ボタンパネル。<br>
     */
    private ButtonPanel button;

    /**
     * ファイルスケジュールメインテナンスメッセージ。<br>
     */
    private FmScheduleMainteMsg scheduleMainteMsg;

    /**
     * ファイルＫＥＹ情報。<br>
     */
    private FdiFileKeyInfo fileKeyInfo;

    /**
     * ファイルスケジュール情報（メインテナンス用）。<br>
     */
    private FdiScheduleInfo scheduleInfo;

    /**
     * 更新フラグ。<br>
     */
    private boolean updateFlag = false;

    /**
     * ＪＦＴ流通スケジュール追加用コンストラクタ。<br>
     */
    public FScheduleControlPanel()
    {
        // In ADD mode fileKeyInfo stays null; no code path here enables update or delete, so the
        // key-based DELETE and REFER requests are not sent from this mode.
        eventKbn = "ADD";
        helpDocument = DOC_HELP;
    }

    /**
     * ＪＦＴ流通スケジュール表示用コンストラクタ。<br>
     */
    public FScheduleControlPanel(
        final FdiFileKeyInfo fileKeyInfo )
    {
        // イベント区分文字列変数設定
        eventKbn = "REFER";

        // ファイルＫＥＹ情報設定
        this.fileKeyInfo = fileKeyInfo;

        // In REFER mode the key given here is sent with both the REFER and DELETE requests.
        helpDocument = DOC_HELP;
    }

    /**
     * コントロールパネルスタート処理。<br>
     */
    @Override
    public void start()
    {
        // make must run before any setButtonEnabled call, because it creates button; in REFER mode
        // no button is enabled until the server replies.
        super.start();

        // ＧＵＩ構築
        make();

        if ( eventKbn.equals( "ADD" ) )
        {
            FrRes fr = FrRes.get( "monitor.LocalStrings" );
            button.setButtonEnabled( fr.getValue( "BTN_REG" ), true );
            button.setButtonEnabled( fr.getValue( "BTN_JFTCLR" ), true );
            button.setButtonEnabled( fr.getValue( "BTN_CANCEL" ), true );
        }
        else if ( eventKbn.equals( "REFER" ) )
        {
            // ファイルＳＣＨ管理マスタ取得コマンド送信
            getScheduleInfo();
        }
    }

    /**
     * サーバコネクション接続後（ＧＵＩ無効）の処理。<br>
     */
    @Override
    protected void viewConnect()
    {
        super.viewConnect();
        // Disables all buttons while a request is in flight, so a second request cannot start
        // before the response handlers run.
        button.setButtonEnabled( false );
    }

    /**
     * サーバコネクション切断後（ＧＵＩ有効）の処理。<br>
     */
    @Override
    protected void viewDisconnect()
    {
        super.viewDisconnect();

        // Re-enables the button set for the current mode; REFER mode adds update and delete to the
        // three buttons ADD mode uses.
        FrRes fr = FrRes.get( "monitor.LocalStrings" );

        if ( eventKbn.equals( "ADD" ) )
        {
            button.setButtonEnabled( fr.getValue( "BTN_REG" ), true );
            button.setButtonEnabled( fr.getValue( "BTN_JFTCLR" ), true );
            button.setButtonEnabled( fr.getValue( "BTN_CANCEL" ), true );
        }
        else if ( eventKbn.equals( "REFER" ) )
        {
            button.setButtonEnabled( fr.getValue( "BTN_UPDATE" ), true );
            button.setButtonEnabled( fr.getValue( "BTN_DELETE" ), true );
            button.setButtonEnabled( fr.getValue( "BTN_JFTCLR" ), true );
            button.setButtonEnabled( fr.getValue( "BTN_CANCEL" ), true );
        }
    }

    /**
     * パネルを作成します。<br>
     * <BR>
     */
    private void make()
    {
        // スケジュールメインテナンスパネル生成
        scheduleMainte = new FScheduleMaintePanel( eventKbn );

        // オールボタンネームを取得
        FrRes fr = FrRes.get( "monitor.LocalStrings" );
        // These labels also name the buttons: setButtonEnabled selects a button by label, and the
        // listener compares action commands against the same strings.
        String BTP_MSTMAINTE_CLR_CNL[] = {
            fr.getValue( "BTN_REG" ),
            fr.getValue( "BTN_UPDATE" ),
            fr.getValue( "BTN_DELETE" ),
            fr.getValue( "BTN_JFTCLR" ),
            fr.getValue( "BTN_CANCEL" )
        };

        // ボタンパネル生成
        button = new ButtonPanel( BTP_MSTMAINTE_CLR_CNL );
        // Everything starts disabled; start, viewDisconnect or a response handler enables the
        // buttons that fit the mode.
        button.setButtonEnabled( false );
        button.addButtonActionListener( new _ButtonActionListener() );

        // メインテナンスパネル追加
        JPanel panel = new JPanel( new BorderLayout() );
        panel.add( scheduleMainte, BorderLayout.CENTER );
        panel.add( button, BorderLayout.SOUTH );

        // centerPanel is inherited from FAbstractControlPanel.
        centerPanel.add( panel, BorderLayout.CENTER );
    }

    /**
     * スケジュールマスタメインテナンスを取得します。<br>
     * <p>
     * サーバ側にスケジュールマスタメインテナンス情報を送信します。<br>
     * <BR>
     */
    private void getScheduleInfo()
    {
        // The request is built in a local; the response later replaces scheduleMainteMsg in
        // successResReceived.
        FmScheduleMainteMsg msg = new FmScheduleMainteMsg();

        // コマンド文字列変数設定
        command = "REFER";

        // コマンド情報をセット
        msg.setCommand( "REFER" );

        // ファイルＫＥＹ情報をセット
        msg.setFileKeyInfo( fileKeyInfo );

        // サーブレットと通信を開始
        servletConn.connectServlet( FSystemUtil.getServletURL(), msg );

        // コントロールＧＵＩをコネクト後の状態にする
        viewConnect();
    }

    /**
     * スケジュールマスタメインテナンスを追加します。<br>
     * <p>
     * サーバー側にスケジュールマスタメインテナンス情報を送信します。<br>
     * <BR>
     */
    private void insScheduleInfo()
    {
        FdiScheduleInfo info;

        // 画面からスケジュール情報取得
        try
        {
            // Reads and validates the form; on OutOfRangeException it shows the area name in an
            // error dialog, moves focus to that field and sends nothing.
            info = ( FdiScheduleInfo )scheduleMainte.getInformation();
        }
        catch ( OutOfRangeException e )
        {
            // エラーダイアログを出力
            showErrorDialog( "ERR_INPUT_DATA", e.getAreaName() );

            // 指定フィールドにカーソルを設定
            scheduleMainte.requestFocusArea( e.getAreaName() );

            return;
        }

        // ＦｍＳｃｈｅｄｕｌｅＭａｉｎｔｅＭｓｇ生成
        scheduleMainteMsg = new FmScheduleMainteMsg();

        // コマンド文字列変数設定
        command = "ADD";

        // コマンド情報をセット
        scheduleMainteMsg.setCommand( "ADD" );

        // ファイルスケジュール情報をセット
        scheduleMainteMsg.setScheduleInfo( info );

        // 確認ダイアログ送出
        int choose = showConfirmDialog( "CON_INSERT" );

        // Any answer other than YES, including closing the dialog, stops here. command has already
        // been set to "ADD", but it is read only by the response handlers, and nothing was sent.
        if ( choose != JOptionPane.YES_OPTION )
        {
            return;
        }

        // サーブレットと通信を開始
        servletConn.connectServlet(
            FSystemUtil.getServletURL(), scheduleMainteMsg );

        // コントロールＧＵＩをコネクト後の状態にする
        viewConnect();
    }

    /**
     * スケジュールマスタメインテナンスを更新します。<br>
     * <p>
     * サーバ側にスケジュールマスタメインテナンス情報を送信します。<br>
     * <BR>
     */
    private void updScheduleInfo()
    {
        FdiScheduleInfo info;

        // 画面からスケジュール情報取得
        try
        {
            // Same validation path as insert: invalid input shows the error, focuses the field and
            // sends nothing.
            info = ( FdiScheduleInfo )scheduleMainte.getInformation();
        }
        catch ( OutOfRangeException e )
        {
            // エラーダイアログを出力
            showErrorDialog( "ERR_INPUT_DATA", e.getAreaName() );

            // 指定フィールドにカーソルを設定
            scheduleMainte.requestFocusArea( e.getAreaName() );

            return;
        }

        // ＦｍＳｃｈｅｄｕｌｅＭａｉｎｔｅＭｓｇ生成
        scheduleMainteMsg = new FmScheduleMainteMsg();

        // コマンド文字列変数設定
        command = "UPDATE";

        // コマンド情報をセット
        scheduleMainteMsg.setCommand( "UPDATE" );

        // ファイルスケジュール情報をセット
        scheduleMainteMsg.setScheduleInfo( info );

        // 確認ダイアログ送出
        int choose = showConfirmDialog( "CON_UPDATE" );

        // A declined confirmation returns without sending, so the buttons stay as they were.
        if ( choose != JOptionPane.YES_OPTION )
        {
            return;
        }

        // サーブレットと通信を開始
        servletConn.connectServlet(
            FSystemUtil.getServletURL(), scheduleMainteMsg );

        // コントロールＧＵＩをコネクト後の状態にする
        viewConnect();
    }

    /**
     * スケジュールマスタメインテナンスを削除します。<br>
     * <p>
     * サーバー側にスケジュールマスタメインテナンス情報を送信します。<br>
     * <BR>
     */
    private void delScheduleInfo()
    {
        // ＦｍＳｃｈｅｄｕｌｅＭａｉｎｔｅＭｓｇ生成
        scheduleMainteMsg = new FmScheduleMainteMsg();

        // コマンド文字列変数設定
        command = "DELETE";

        // コマンド情報をセット
        scheduleMainteMsg.setCommand( "DELETE" );

        // ファイルＫＥＹ情報をセット
        scheduleMainteMsg.setFileKeyInfo( fileKeyInfo );

        // 確認ダイアログ送出
        int choose = showConfirmDialog( "CON_DELETE" );

        // DELETE sends only the key from the constructor, so the form contents are not read or
        // validated.
        if ( choose != JOptionPane.YES_OPTION )
        {
            return;
        }

        // サーブレットと通信を開始
        servletConn.connectServlet(
            FSystemUtil.getServletURL(), scheduleMainteMsg );

        // コントロールＧＵＩをコネクト後の状態にする
        viewConnect();
    }

    /**
     * スケジュールメインテナンスコンテンツをクリアします。<br>
     * <p>
     * スケジュールマスタメインテナンス情報をスケジュールメインテナンスパネルに設定します。<br>
     * <p>
     * スケジュールメインテナンスパネルの情報をクリアします。<br>
     * <BR>
     */
    private void clrScheduleMainte()
    {
        // In ADD mode the form is emptied. In REFER mode it is refilled from the last loaded
        // scheduleInfo, which is set only after a successful REFER response.
        if ( eventKbn.equals( "ADD" ) )
        {
            scheduleMainte.clearInformation();
        }
        else if ( eventKbn.equals( "REFER" ) )
        {
            scheduleMainte.setInformation( scheduleInfo );
        }
    }

    /**
     * サーブレットコネクション正常受信時の処理。<br>
     *
     */
    @Override
    protected void successResReceived(
        final ServletConnectionEvent e )
    {
        // 受信した情報をセット
        scheduleMainteMsg = ( FmScheduleMainteMsg )e.getResponse();

        // Button labels are looked up again because buttons are addressed by their localized text.
        FrRes fr = FrRes.get( "monitor.LocalStrings" );

        // 表示の時
        if ( command.equals( "REFER" ) )
        {
            // Kept so clrScheduleMainte can restore the loaded values later.
            scheduleInfo = scheduleMainteMsg.getScheduleInfo();
            scheduleMainte.setInformation( scheduleInfo );

            // ボタンのイネーブル変更
            button.setButtonEnabled( fr.getValue( "BTN_UPDATE" ), true );
            button.setButtonEnabled( fr.getValue( "BTN_DELETE" ), true );
            button.setButtonEnabled( fr.getValue( "BTN_JFTCLR" ), true );
            button.setButtonEnabled( fr.getValue( "BTN_CANCEL" ), true );
        }
        // 追加の時
        else if ( command.equals( "ADD" ) )
        {
            // インサートの結果を表示
            showDialog( "RST_INSERT" );

            // 更新フラグ設定
            updateFlag = true;

            // ボタンのイネーブル変更
            button.setButtonEnabled( fr.getValue( "BTN_REG" ), true );
            // After a successful add the panel stays open and the form is not cleared, so another
            // entry can be registered.
            button.setButtonEnabled( fr.getValue( "BTN_JFTCLR" ), true );
            button.setButtonEnabled( fr.getValue( "BTN_CANCEL" ), true );
        }
        // 更新の時(スケジュールフレームを閉じる)
        else if ( command.equals( "UPDATE" ) )
        {
            // アップデートの結果をを表示
            showDialog( "RST_UPDATE" );

            // 更新フラグ設定
            updateFlag = true;

            // 処理終了・親フレームを閉じる
            closeParentFrame();
        }
        // 削除の時(スケジュールフレームを閉じる)
        else if ( command.equals( "DELETE" ) )
        {
            // デリートの結果をを表示
            showDialog( "RST_DELETE" );

            // 更新フラグ設定
            updateFlag = true;

            // 処理終了・親フレームを閉じる
            closeParentFrame();
        }

    }

    /**
     * サーブレットコネクションエラー受信時の処理。<br>
     *
     */
    @Override
    protected void errorResReceived(
        final ServletConnectionEvent e )
    {
        // No error dialog is shown here. A failed REFER closes the frame because there is nothing
        // to edit, while ADD, UPDATE and DELETE failures restore their mode's buttons so the user
        // can retry.
        FrRes fr = FrRes.get( "monitor.LocalStrings" );

        // 表示の時(スケジュールフレームを閉じる)
        if ( command.equals( "REFER" ) )
        {
            // 処理終了・親フレームを閉じる
            closeParentFrame();
        }
        // 追加の時
        else if ( command.equals( "ADD" ) )
        {
            // ボタンのイネーブル変更
            button.setButtonEnabled( fr.getValue( "BTN_REG" ), true );
            button.setButtonEnabled( fr.getValue( "BTN_JFTCLR" ), true );
            button.setButtonEnabled( fr.getValue( "BTN_CANCEL" ), true );
        }
        // 更新および削除の時
        else if ( command.equals( "UPDATE" ) ||
                  command.equals( "DELETE" ) )
        {
            // ボタンのイネーブル変更
            button.setButtonEnabled( fr.getValue( "BTN_UPDATE" ), true );
            button.setButtonEnabled( fr.getValue( "BTN_DELETE" ), true );
            button.setButtonEnabled( fr.getValue( "BTN_JFTCLR" ), true );
            button.setButtonEnabled( fr.getValue( "BTN_CANCEL" ), true );
        }
    }

    /**
     * ボタン押下時のアクションリスナークラス。<br>
     *
     */
    class _ButtonActionListener
        implements ActionListener
    {
        /**
         * ボタン押下時の処理。<br>
         */
        @Override
        public void actionPerformed( final ActionEvent e )
        {
            // 押下されたボタンを取得
            String command = e.getActionCommand();          // イベントコマンド文字列
            // The local command shadows the field, so the comparisons below test the pressed
            // button's label, not the pending request type.
            FrRes fr = FrRes.get( "monitor.LocalStrings" );

            // 登録ボタン押下時
            if ( command.equals( fr.getValue( "BTN_REG" ) ) )
            {
                insScheduleInfo();
            }
            // 更新ボタン押下時
            else if ( command.equals( fr.getValue( "BTN_UPDATE" ) ) )
            {
                updScheduleInfo();
            }
            // 削除ボタン押下時
            else if ( command.equals( fr.getValue( "BTN_DELETE" ) ) )
            {
                delScheduleInfo();
            }
            // クリアボタン押下時
            else if ( command.equals( fr.getValue( "BTN_JFTCLR" ) ) )
            {
                clrScheduleMainte();
            }
            // 取消ボタン押下時
            else if ( command.equals( fr.getValue( "BTN_CANCEL" ) ) )
            {
                // 処理終了・親フレームを閉じる
                closeParentFrame();
            }
        }
    }

    /**
     * 更新フラグを取得します。
     */
    boolean getUpdateFlag()
    {
        // Becomes true after the first successful ADD, UPDATE or DELETE and is never reset.
        return updateFlag;
    }
}
