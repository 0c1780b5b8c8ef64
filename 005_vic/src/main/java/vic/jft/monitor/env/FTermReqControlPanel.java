/*
 * Control panel for the terminal inquiry screen. start() places an FTermReqPanel of search
 * conditions above a two-button bar, and one shared listener dispatches the button presses. List
 * display asks the panel for a request. An OutOfRangeException shows an error dialog and moves
 * focus to the named field; otherwise a new FJftSubFrame hosts an FTermListControlPanel built from
 * that request. The clear button resets the form. Buttons and form exist only after start() has
 * run.
 */
package vic.jft.monitor.env;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.info.FMonitorTermRequestInfo;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ButtonPanel;

/**
 * 端末情報照会のコントロールパネルです。<br>
 * 端末情報照会パネルのコントロールパネルとして吸着します。<br>
 * 
 */
public class FTermReqControlPanel extends FAbstractControlPanel {
  
  private FTermReqPanel fTermReqPanel;  //!< 端末情報照会用パネルオブジェクト
  private ButtonPanel buttonPanel;      //!< ボタンパネルオブジェクト
  private static final String DOC_HELP = "env/termlist.html"; //!< ヘルプドキュメント
  
  /**
   * 端末情報照会のコントロールパネルを作成します。<br>
   */
  public FTermReqControlPanel(){
    super();
    // helpDocument is inherited; the constructor only sets the relative help page path.
    helpDocument = DOC_HELP;
  }
  
  public void start(){
    super.start();
    // Builds the form and buttons after the superclass start, and it is the only place
    // fTermReqPanel and buttonPanel are assigned.
    addPanelComponent();
  }
  
  /**
   * コンポーネントの追加を行います。<br>
   */
  private void addPanelComponent(){
    
    JPanel basePanel = new JPanel(new BorderLayout());
    fTermReqPanel = new FTermReqPanel();
    basePanel.add(fTermReqPanel, BorderLayout.CENTER);
    
    FrRes fr = FrRes.get("monitor.LocalStrings");
    // The button captions are localized strings. actionPerformed compares the action command
    // against these same resource values, so caption and dispatch key must come from the same
    // resource keys.
    final String[] BTP_COM_LISTDSP_CLR = {fr.getValue("BTN_LISTDSP"),
      fr.getValue("BTN_JFTCLR")};
    buttonPanel = new ButtonPanel(BTP_COM_LISTDSP_CLR);
    // A single adapter instance handles every button in the bar.
    buttonPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());
    basePanel.add(buttonPanel, BorderLayout.SOUTH);
    
    centerPanel.add(basePanel, BorderLayout.CENTER);
    
    statusPanel.setMessageText(fr.getValue("STS_INPUT_COND"));
  }
  
  /**
   * 【リスト表示】ボタン押下時の処理を行います。<br>
   */
  private void performDspList(){
    
    // 入力チェック
    FMonitorTermRequestInfo requestInfo;
    try{  // 正常の場合
      // Only the range checks inside getInformation are applied here; no further validation runs
      // before the list frame opens.
      requestInfo = (FMonitorTermRequestInfo)fTermReqPanel.getInformation();
      // checkInformation はしない
    }
    catch(OutOfRangeException ooRE){  // エラーの場合
      
      // The area name from the exception serves both as the message argument and as the lookup key
      // for requestFocusArea. A name that the panel does not recognize still shows the dialog but
      // leaves the focus where it was.
      showErrorDialog("ERR_INPUT_DATA", ooRE.getAreaName());
      fTermReqPanel.requestFocusArea(ooRE.getAreaName());
      return;
    }
    
    FrRes fr = FrRes.get("monitor.LocalStrings");
    // The sub-frame is constructed without keeping a reference; this panel does nothing further
    // with it.
    new FJftSubFrame(fr.getValue("LBL_TERMINFOLST"), 
        new FTermListControlPanel(requestInfo), getParentFrame());
  }
  
  /**
   * コンポーネントのアクションイベントを処理するアダプタ。<br>
   */
  class _ButtonActionListenerAdapter implements ActionListener {
    
    /**
     * アクションイベント処理を行います。<br>
     */
    public void actionPerformed(ActionEvent actionEvent){
      
      FrRes fr = FrRes.get("monitor.LocalStrings");
      // Dispatch compares the action command with the localized caption. A command matching
      // neither caption is ignored.
      if(actionEvent.getActionCommand().equals(fr.getValue("BTN_LISTDSP"))){  // リスト表示ボタン
        performDspList();
      }
      else if(actionEvent.getActionCommand().equals(fr.getValue("BTN_JFTCLR"))){ // 画面初期化ボタン
        fTermReqPanel.clearInformation();
      }
    }
  } // _ButtonActionListenerAdapter
  
}   // FTermReqControlPanel
