/*
 * Maintains a single load record through servlet requests, in one of two modes fixed by the
 * constructor: ADD for a blank form, or REFER for an existing record. In REFER mode start() first
 * fetches the record, and the reply fills the form and enables update and delete. Each button
 * builds an FmLoadMainteMsg, stores its command in a field and sends it. The response handlers
 * branch on that field to decide which buttons to enable again or whether to close the frame.
 * isUpdate lets the panel that opened this one know whether anything changed.
 */
package vic.jft.monitor.tool;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import vic.jft.db.info.FdiLoadInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmLoadMainteMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;

public class FLoadControlPanel extends FAbstractControlPanel {
  private static final String DOC_HELP       = "tool/load.html"; // Help document
	
  /**
   * Mode, either ADD or REFER; it decides which buttons are offered and what clear does.
   */
  private String	   	eventKbn;
  /**
   * Command of the request last sent, read by the response handlers to know which request a reply
   * answers.
   */
  private String    	command;
  private FLoadMaintePanel  loadMainte;
  private ButtonPanel       button;
  /**
   * In REFER mode, the record being maintained; it is replaced by the reply to REFER and used by
   * delete and clear.
   */
  private FdiLoadInfo loadInfo;
  /**
   * Becomes true after any add, update or delete succeeds and is never set back to false.
   */
  private boolean isUpdate = false;
  
  /**
   * コンストラクタ
   */
  FLoadControlPanel() {
    eventKbn = "ADD";
    helpDocument = DOC_HELP;
  }

  /**
   * コンストラクタ
   * @param	loadInfo	対象情報
   */
  FLoadControlPanel(FdiLoadInfo loadInfo) {
    this.loadInfo = loadInfo;
    eventKbn = "REFER";
    helpDocument = DOC_HELP;
  }

  /**
   * Creates and shows this panel
   */
  public void start() {
		
    super.start();
    make();
    FrRes frM = FrRes.get("monitor.LocalStrings");
    // make() left every button disabled. ADD mode enables its three buttons at once, while REFER
    // mode waits for the fetched record (see successResReceived).
    if(eventKbn.equals("ADD")) {
      button.setButtonEnabled(frM.getValue("BTN_REG"), true);
      button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
      button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
    }else	if(eventKbn.equals("REFER")) {
			getInformation();
      // The GM id identifies the referred record, so it cannot be edited in this mode.
      loadMainte.setGmIdEnabled(false);
    }
  }

  /**
   * View the servlet in running.
   */
  protected void viewConnect() {
		
    super.viewConnect();
    // No button can start another request while one is running, which keeps command matching the
    // request in flight.
    button.setButtonEnabled(false);
  }

  /**
   * View the end of servlet connection.
   */
  protected void viewDisconnect() {
		
    super.viewDisconnect();
    FrRes frM = FrRes.get("monitor.LocalStrings");
    if(eventKbn.equals("ADD")) {
				
      button.setButtonEnabled(frM.getValue("BTN_REG"), true);
      button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
      button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
    }else	if(eventKbn.equals("REFER")) {
      button.setButtonEnabled(frM.getValue("BTN_UPDATE"), true);
      button.setButtonEnabled(frM.getValue("BTN_DELETE"), true);
      button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
      button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
		}
	}

  /**
   * Creates this panel
   */
  private void make() {
    loadMainte   = new FLoadMaintePanel();
    FrRes frM = FrRes.get("monitor.LocalStrings");
    // Both modes share one bar of five buttons, and only the subset for the mode is ever enabled:
    // REG in ADD mode, UPDATE and DELETE in REFER mode.
    String[] BTP_MSTMAINTE_CLR_CNL = {frM.getValue("BTN_REG"),
                                      frM.getValue("BTN_UPDATE"),
                                      frM.getValue("BTN_DELETE"),
                                      frM.getValue("BTN_JFTCLR"),
                                      frM.getValue("BTN_CANCEL")};   // Button's labels
    button = new ButtonPanel(BTP_MSTMAINTE_CLR_CNL);
    button.setButtonEnabled(false);
    button.addButtonActionListener(new _ButtonActionListener());
    // Add components
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(loadMainte, BorderLayout.NORTH);
    panel.add(button, BorderLayout.SOUTH);
    centerPanel.add(panel, BorderLayout.CENTER);
	}
		
  /**
   * 情報の取得
   */
  private void getInformation() {
		
    FmLoadMainteMsg msg = new FmLoadMainteMsg();
    command = "REFER";
    msg.setCommand("REFER");
    try {
      // If the id is rejected, the error is printed and shown and no request is sent, so the
      // buttons stay as make() left them.
      msg.setGmId( loadInfo.getGmId() );
    }catch(OutOfRangeException e){
      System.out.println("Class:FLoadControlPanel Method:getInformation Exception:" + e);
      showErrorDialog("ERR_EXCEPTION_DATA", e.getAreaName());
      return;
    }
    servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
    viewConnect();
  }
	
  /**
   *  情報の登録
   */
  private void addInfo() {
    FdiLoadInfo info;
    try{	
      // A rejected field is reported and focused, and nothing is sent.
      info = (FdiLoadInfo) loadMainte.getInformation();
    }catch(OutOfRangeException e){
      showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
      loadMainte.requestFocusArea(e.getAreaName());
      return;
    }
    FmLoadMainteMsg msg = new FmLoadMainteMsg();
    command = "ADD";
    msg.setCommand("ADD");
    msg.setLoadInfo(info);
    // The message is built first but sent only on a Yes answer; any other answer leaves the form
    // and the buttons unchanged.
    int choose = showConfirmDialog("CON_INSERT");
    if(choose!=JOptionPane.YES_OPTION){
      return;	
    }
    servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
    viewConnect();
  }
		
  /**
   *  情報の更新
   */
  private void updateInfo() {
    FdiLoadInfo info;
    try{	
      info = ( FdiLoadInfo ) loadMainte.getInformation();
    }catch(OutOfRangeException e){
      showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
      loadMainte.requestFocusArea(e.getAreaName());
      return;
    }
    FmLoadMainteMsg msg = new FmLoadMainteMsg();
    command = "UPDATE";
    msg.setCommand("UPDATE");
    // Update sends the edited form contents, whereas delete sends only the referred record's id.
    msg.setLoadInfo(info);
    int choose = showConfirmDialog("CON_UPDATE");
    if(choose!=JOptionPane.YES_OPTION){
      return;	
      }
    servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
    viewConnect();
  }
		
  /**
   * 情報の削除
   */
  private void deleteInfo() {
    FmLoadMainteMsg msg = new FmLoadMainteMsg();
    command = "DELETE";
    msg.setCommand("DELETE");
    try {
      // Deletes by the id of the record fetched in REFER mode, not by whatever is in the form.
      msg.setGmId(loadInfo.getGmId());
    }catch(OutOfRangeException e){
      System.out.println("Class:FLoadControlPanel Method:deleteInfo Exception:" + e);
      showErrorDialog("ERR_EXCEPTION_DATA", e.getAreaName());
      return;
    }
    int choose = showConfirmDialog("CON_DELETE");
    if(choose!=JOptionPane.YES_OPTION){
      return;
		}
    servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
    viewConnect();
  }
	
  /**
   * Clear user's information.
   */
  private void clearInfo(){
    if(eventKbn.equals("ADD")) {
      loadMainte.clearInformation();
    }else if(eventKbn.equals("REFER")) {
      // In REFER mode clear restores the last fetched record instead of blanking the form.
      loadMainte.setInformation(loadInfo);
    }
  }
	/**
   * Successful response received
   */
  protected void successResReceived(ServletConnectionEvent e) {
        
    FmLoadMainteMsg msg = (FmLoadMainteMsg) e.getResponse();
    FrRes frM = FrRes.get("monitor.LocalStrings");
    
    if(command.equals("REFER")) {
      loadInfo = msg.getLoadInfo();
      loadMainte.setInformation(loadInfo);
      button.setButtonEnabled(frM.getValue("BTN_UPDATE"),  true);
      button.setButtonEnabled(frM.getValue("BTN_DELETE"),  true);
      button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
      button.setButtonEnabled(frM.getValue("BTN_CANCEL"),  true);
      
    }else if(command.equals("ADD")) {
      // After an add the frame stays open with the ADD buttons enabled again, so more records can
      // be registered in turn; update and delete close the frame instead.
      isUpdate = true;
      showDialog("RST_INSERT");  
      button.setButtonEnabled(frM.getValue("BTN_REG"), true);
      button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
      button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
      
    }else if(command.equals("UPDATE")) {
      isUpdate = true;
      showDialog("RST_UPDATE");
      closeParentFrame();
      
    }else if(command.equals("DELETE")) {
      isUpdate = true;
      showDialog("RST_DELETE");
      closeParentFrame();
    }
	}
		
  /**
   * Error response received
   */
  protected void errorResReceived(ServletConnectionEvent e) {
		
    FrRes frM = FrRes.get("monitor.LocalStrings");
    // A failed fetch leaves nothing to edit, so the frame is closed.
    if(command.equals("REFER")) {
      closeParentFrame();
      
    }else if(command.equals("ADD")) {
      button.setButtonEnabled(frM.getValue("BTN_REG"), true);
      button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
      button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
      
    }else {
      button.setButtonEnabled(frM.getValue("BTN_UPDATE"),  true);
      button.setButtonEnabled(frM.getValue("BTN_DELETE"),  true);
      button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
      button.setButtonEnabled(frM.getValue("BTN_CANCEL"),  true);
    }
  }
		
  /* Inner class */
  class _ButtonActionListener implements ActionListener {
		
    public void actionPerformed(ActionEvent e) {
			
      FrRes frM = FrRes.get("monitor.LocalStrings");
      String command = e.getActionCommand();
      if (command.equals(frM.getValue("BTN_REG"))) {
	addInfo();

      }else if(command.equals(frM.getValue("BTN_UPDATE"))) {
	updateInfo();
      
      }else if(command.equals(frM.getValue("BTN_DELETE"))) {
	deleteInfo();
	
      }else if(command.equals(frM.getValue("BTN_JFTCLR"))) {
	clearInfo();
      
      }else if (command.equals(frM.getValue("BTN_CANCEL"))) {
	FLoadControlPanel.this.closeParentFrame();
      }
    }
  }
		
  /**  
	 * 情報が更新されたか
	 * @return 情報が更新された場合はtrue
	 */
  boolean isUpdate() {
    return isUpdate;
  }

}
