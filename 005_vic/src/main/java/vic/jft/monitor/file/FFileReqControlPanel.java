/*
 * Hosts the file monitor's condition form inside the shared control panel and turns its two button
 * presses into actions. start() builds a base panel with the FFileReqPanel form in the centre and
 * a two-button bar below it, then shows an input prompt in the status area. The list button reads
 * the form through getInformation, shows an error and moves focus when an OutOfRangeException
 * names a bad area, and rejects a From start date later than the To date. Otherwise it opens an
 * FFileListControlPanel in a new FJftSubFrame. The clear button resets the form.
 */
package vic.jft.monitor.file;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.info.FMonitorFileRequestInfo;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ButtonPanel;

/**
 *  ファイル モニターの条件入力パネルクラスです。
 *  
 */
public class FFileReqControlPanel extends FAbstractControlPanel {

    /**
     *  ファイル モニター条件 入力 パネルです。
     */
    private FFileReqPanel     fFileReqPanel     ;

    /**
     *  モニター共通ボタン パネルです。
     */
    private ButtonPanel       buttonPanel       ;
    
    /**
     *  オンラインヘルプ ファイル名です。
     */
    private static final String DOC_HELP = "file/filelist.html";

    /**
     *  コンストラクタです。
     */
    public FFileReqControlPanel(){
        this.helpDocument = DOC_HELP;

    }

    /**
     *  初期化を行います。
     */
    public void start(){
        // Components are added only after the base class start() has run, because
        // addPanelComponent puts them into the inherited centerPanel and statusPanel.
        super.start();
        this.addPanelComponent();
    }

    /**
     *  各ソフトコンポーネントを配置します。
     */
    private void addPanelComponent() {

        FrRes  frMonitor  = FrRes.get("monitor.LocalStrings");
        //  基準パネル
        JPanel basePanel  = new JPanel( new BorderLayout() );

        //  上部エリア
        this.fFileReqPanel  = new FFileReqPanel()             ;
        basePanel.add( this.fFileReqPanel,   BorderLayout.CENTER )  ;


        //  下部エリア
        String[] BTP_COM_LISTDSP_CLR =
            {
                frMonitor.getValue("BTN_LISTDSP"),
                frMonitor.getValue("BTN_JFTCLR")
            }
            // The two labels are read from resources and also act as the action commands that
            // _ButtonActionListenerAdapter compares against. The same keys must be used in both
            // places.
            ;
        this.buttonPanel  = new ButtonPanel( BTP_COM_LISTDSP_CLR )          ;
        this.buttonPanel.addAllButtonsActionListener( new _ButtonActionListenerAdapter() ) ;
        basePanel.add( this.buttonPanel,     BorderLayout.SOUTH  );

        //  基準パネルを共通コントロールパネルに格納します。
        this.centerPanel.add( basePanel,      BorderLayout.CENTER )     ;

        //  ステータスへメッセージを表示します。
        this.statusPanel.setMessageText( frMonitor.getValue("STS_INPUT_COND"));


    }

    /**
     *  一覧表示を行います。
     */
    private void performDspList(){

        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        FMonitorFileRequestInfo fMonitorFileRequestInfo;
        
        //  条件入力エリアから情報を取得します。
        try{
            // getInformation either returns a fully filled request or throws. The exception's area
            // name is used both in the dialog text and to choose the field that gets focus.
            fMonitorFileRequestInfo  = (FMonitorFileRequestInfo)this.fFileReqPanel.getInformation()  ;
        }catch(OutOfRangeException outOfRangeException){
            //  エラーを表示して、エラー箇所にフォーカスをあてます。
            this.showErrorDialog( "ERR_INPUT_DATA", outOfRangeException.getAreaName() ) ;
        this.fFileReqPanel.requestFocusArea( outOfRangeException.getAreaName() );        
            
            return;
        }  
        
        //  取得した場合、各項目のチェックをおこないます。
        //  日付関連チェック

        long dateNumFrom;
        long dateNumTo;
                // Both values are digit strings built by FFileReqPanel with seconds appended, "00"
                // on From and "59" on To. A From and To in the same minute therefore compare as
                // ...00 < ...59 and pass the check.
                dateNumFrom = Long.parseLong(fMonitorFileRequestInfo.getFromStartDate());
                dateNumTo   = Long.parseLong(fMonitorFileRequestInfo.getToStartDate());
        if (dateNumFrom > dateNumTo){
            this.showErrorDialog( "ERR_INVALIDRANGE_DATA" , frMonitor.getValue("LBL_STRCOMDA"));
            // The localized START_FROM_MSG text is matched by the START_FROM_MSG branch of requestFocusArea.
            this.fFileReqPanel.requestFocusArea( frMonitor.getValue("START_FROM_MSG") );
            return;
        }
        ///ファイル一覧
        new FJftSubFrame( 
                                frMonitor.getValue("LBL_SHFLLST"), 
                                new FFileListControlPanel( fMonitorFileRequestInfo ), 
                                this.getParentFrame() ,
                                900,600 );
    }


    /**
     * ボタンが押下された場合の処理です。
     * 
     */
    class _ButtonActionListenerAdapter implements ActionListener
        {
        /**
         * ボタン押下時の処理を行います。
         * @param e ActionEvent
         */
        public void actionPerformed(ActionEvent e)
            {
            FrRes  frMonitor = FrRes.get("monitor.LocalStrings");
            //  一覧表示ボタンが押下された場合
            if ( e.getActionCommand().equals( frMonitor.getValue("BTN_LISTDSP") ) )
                {
                // performDspList opens the file list window only when every check passes.
                performDspList() ;
                }
            //  クリアボタンが押下された場合
            else if ( e.getActionCommand().equals( frMonitor.getValue("BTN_JFTCLR") ) )
                {
                // Restores each field to the same defaults that FFileReqPanel applies when it is
                // constructed.
                fFileReqPanel.clearInformation()  ;
                }
            }
        }

}
