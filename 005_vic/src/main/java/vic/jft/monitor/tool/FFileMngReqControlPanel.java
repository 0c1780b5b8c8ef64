/*
 * Collects the common request conditions for the file management list and, when the list button is
 * pressed, opens that list in a sub-frame. start() builds the condition panel and a two-button
 * bar, and the listener chooses between checking the input and opening the list, or clearing the
 * fields. Input that is rejected never opens a frame; instead the failing area is reported and
 * given focus.
 */
package vic.jft.monitor.tool;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.info.FMonitorToolComRequestInfo;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;

public class FFileMngReqControlPanel extends FAbstractControlPanel {
  private static final String DOC_HELP       = "tool/filemng.html";       // Help document

  private ButtonPanel         button;             // Button panel
  private FToolComReqPanel    toolComReqPanel;    // 共通要求条件情報パネル
  private FMonitorToolComRequestInfo requestInfo; // 共通要求条件情報

  /**
   * Default constructor 
   */
  public FFileMngReqControlPanel() {
    helpDocument = FFileMngReqControlPanel.DOC_HELP;
  }

  /**
   * Creates and shows this panel
   */
  public void start() {
    super.start();
    make();
  }

  /**
   * Creates this panel
   */
  private void make() {
    toolComReqPanel = new FToolComReqPanel();
    FrRes fr =FrRes.get("monitor.LocalStrings");

    // The listener reads the same two labels from the same bundle, so a press is recognised by
    // comparing its action command with these strings.
    String[] BTP_COM_LISTDSP_CLR = {fr.getValue("BTN_LISTDSP"),
                                    fr.getValue("BTN_JFTCLR")};   // Button's labels

    statusPanel.setMessageText(fr.getValue("LBL_FILEMNGLST") +fr.getValue("EDIT_INFO"));  //ステータスメッセージ

    button = new ButtonPanel(BTP_COM_LISTDSP_CLR);
    button.setButtonEnabled(true);
    button.addButtonActionListener(new _ButtonActionListener());
    // Add components
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(toolComReqPanel, BorderLayout.CENTER);
    panel.add(button, BorderLayout.SOUTH);
    centerPanel.add(panel, BorderLayout.CENTER);
  }

  /**
   * Clear user's information.
   */
  private void clearInfo(){
    toolComReqPanel.clearInformation();
  }

  /**
   * Successful response received
   */
  protected void successResReceived(ServletConnectionEvent e) {
  }

  /**
   * Error response received
   */
  protected void errorResReceived(ServletConnectionEvent e) {
  }

  /* Inner class */
  class _ButtonActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      String command = e.getActionCommand();
      FrRes fr =FrRes.get("monitor.LocalStrings");
      if (command.equals(fr.getValue("BTN_LISTDSP"))) {
        checkInfo();
      } else if (command.equals(fr.getValue("BTN_JFTCLR"))) {
        clearInfo();
      }
    }
  }

  /**
   * Check the information.
   */
  private void checkInfo(){
    try{
      // getInformation() throws OutOfRangeException naming the rejected area, so the frame below
      // is built only when every condition is accepted.
      requestInfo = (FMonitorToolComRequestInfo)toolComReqPanel.getInformation();
      // The list panel receives the collected conditions through its constructor and is shown in a
      // new sub-frame under this panel's parent frame.
      FJftSubFrame frame = new FJftSubFrame(FrRes.getValue("monitor.LocalStrings","LBL_FILEMNGLST"),
                                            new FFileMngListControlPanel(requestInfo),getParentFrame());
    }catch (OutOfRangeException e){
      String message = e.getAreaName();
      // An area whose name equals the localized label of the STRYMDHM column gets the range error
      // message, and any other area gets the general input error; either way focus then moves to
      // that area.
      if (message.equals(FrRes.getValue("db.FdJFTFileMngTable","STRYMDHM"))){
        showErrorDialog("ERR_INVALIDRANGE_DATA",message);
      }else{
        showErrorDialog("ERR_INPUT_DATA",message);
      }
      toolComReqPanel.requestFocusArea(message);
    }
  }     

}
