/*
 * Shows the properties of one domain, AOM or AO and lets a permitted user change them. The name
 * held by the TDomainInfo picks the branch in every method. start builds the panel and sends a GET
 * message of the matching type to the /TDomain servlet. A successful reply fills the
 * TPropertyInfoPanel and is kept in msg. Pressing Change reuses that same msg object: it sets the
 * command to CHG, copies the edited values into it and resends it after the user confirms. The
 * command field remembers the last request so the connection and error callbacks can tell a load
 * from a change.
 */
package vic.jtop.monitor.domain;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.sys.AOProperties;
import vic.jplan.sys.SYSProperty;
import vic.jtop.message.TAoPropertyMsg;
import vic.jtop.message.TAomPropertyMsg;
import vic.jtop.message.TDomainPropertyMsg;
import vic.jtop.message.TMonitorMsg;
import vic.jtop.message.info.TDomainInfo;
import vic.jtop.message.info.TOutOfRangeException;
import vic.jtop.monitor.common.TAbstractControlPanel;
import vic.jtop.monitor.util.TSystemUtil;
import vic.jtop.resource.FrRes;

/**
 * A property setting panel. <br>
 */
public class TPropertyControlPanel extends TAbstractControlPanel {
	/**
	 * Help pages chosen by the constructor: the static one for domain and AOM views, the dynamic
	 * one for AO views.
	 */
	private static final String DOC_HELP_STATIC = "domain/sprop.html";
	private static final String DOC_HELP_DYNAMIC = "domain/dprop.html";
	private TPropertyInfoPanel property;
	private ButtonPanel button;
	/**
	 * Its name, one of NAME_DOMAIN, NAME_AOM or NAME_AO, selects each branch here; with any other
	 * name no request is sent and helpDocument is left unchanged.
	 */
	private TDomainInfo info;
	/**
	 * The last successful response; a change request casts and resends this object, and the
	 * buttons stay disabled until such a reply has set it.
	 */
	private TMonitorMsg msg;
	/**
	 * GET or CHG for the latest request; it is null until start sends the first request.
	 */
	private String command; 

	/**
	 * Constructor
	 */
	TPropertyControlPanel(TDomainInfo info) {
		this.info = info;
		if (info.getName().equals("NAME_DOMAIN") || info.getName().equals("NAME_AOM")) {
			helpDocument = DOC_HELP_STATIC;
		}
		else if (info.getName().equals("NAME_AO")) {
			helpDocument = DOC_HELP_DYNAMIC;
		}
	}

	public void start() {
		// make must run first because the get methods call viewConnect, which uses button.
		make();
		if (info.getName().equals("NAME_DOMAIN")) getDomainProperty();
		else if (info.getName().equals("NAME_AOM")) getAomProperty();
		else if (info.getName().equals("NAME_AO")) getAoProperty();
	}

	/**
	 * Screen control when the connection was started. <br>
	 */
	protected void viewConnect() {
		super.viewConnect();
		// All buttons are disabled while a request is outstanding, so a second change cannot be
		// sent meanwhile.
		button.setButtonEnabled(false);
	}

	/**
	 * Screen control when the connection was completed. <br>
	 */
	protected void viewDisconnect() {
		super.viewDisconnect();
		// After a load, Change is disabled and Cancel enabled; after a change request, every
		// button is enabled again.
		if (command.equals("GET") || command.equals("GET") || command.equals("GET")) {
			button.setButtonEnabled(FrRes.getValue("monitor", "BTN_CHANGE"), false);
			button.setButtonEnabled(FrRes.getValue("monitor", "BTN_CANCEL"), true);
		}
		else if (command.equals("CHG") || command.equals("CHG") || command.equals("CHG")) {
			button.setButtonEnabled(true);
		}
	}

	/**
	 * Composition. <br>
	 */
	private void make() {
		property = new TPropertyInfoPanel(info);
		// Change is offered only when the user may update the system and the session domain is
		// null, empty or equal to the shown domain; otherwise the panel gets only Cancel and
		// cannot change anything.
		if (TSystemUtil.getUserInfo().canSystemUpdate() && (TSystemUtil.getDomainName() == null || TSystemUtil.getDomainName().length() == 0 || TSystemUtil.getDomainName().equals(info.getDomain()))) {
			String[] BTNS_PROPERTY = {FrRes.getValue("monitor", "BTN_CHANGE"), FrRes.getValue("monitor", "BTN_CANCEL")};
			button = new ButtonPanel(BTNS_PROPERTY);
		}
		else {
			String [] BTNS_PROPERTY_RONLY = {FrRes.getValue("monitor", "BTN_CANCEL")};
			button = new ButtonPanel(BTNS_PROPERTY_RONLY);
		}
		// The buttons start disabled until the first response arrives.
		button.setButtonEnabled(false);
		button.addButtonActionListener(new _ButtonActionAdapter());
		centerPanel.add(property, BorderLayout.CENTER);
		centerPanel.add(button, BorderLayout.SOUTH);
	}

	/**
	 * An action when receiving a response succeded. <br>
	 * 
	 * @param e A reponce message.
	 */
	protected void successResReceived(ServletConnectionEvent e) {
		// Kept so a later change request can reuse the same typed message; the cast requires every
		// response to be a TMonitorMsg.
		msg = (TMonitorMsg)e.getResponse();
		if (msg instanceof TDomainPropertyMsg) {
			if (msg.getCommand().equals("GET")) {
				setDomainProperty((TDomainPropertyMsg)msg);
			}
			else if (msg.getCommand().equals("CHG")) {
				showDialog(FrRes.getValue("monitor", "DOMAIN_PROPERTY_IM"));
			}
		}
		else if (msg instanceof TAomPropertyMsg) {
			if (msg.getCommand().equals("GET")) {
				setAomProperty((TAomPropertyMsg)msg);
			}
			else if (msg.getCommand().equals("CHG")) {
				showDialog(FrRes.getValue("monitor", "DOMAIN_PROPERTY_IM"));		
			}
		}
		else if (msg instanceof TAoPropertyMsg) {
			if (msg.getCommand().equals("GET")) {
				setAoProperty((TAoPropertyMsg)msg);
			}
			else if (msg.getCommand().equals("CHG")) {
				showDialog(FrRes.getValue("monitor", "DOMAIN_PROPERTY_IM"));	
			}
		}
		// Runs after every handled response and re-enables Change, if present, and Cancel.
		button.setButtonEnabled(true);
	}

	/**
	 * An action when receiving a response error. <br>
	 * 
	 * @param e A reponce message.
	 */
	protected void errorResReceived(ServletConnectionEvent e) {
		// A failed load closes the window because there is nothing to edit; a failed change keeps
		// the edited values and re-enables the buttons.
		if (command.equals("GET") || command.equals("GET") || command.equals("GET")) {
			closeParentFrame();
		}
		else if (command.equals("CHG") || command.equals("CHG") || command.equals("CHG")) {
			button.setButtonEnabled(true);
		}
	}

	/**
	 * Gets domain property information. <br>
	 */
	private void getDomainProperty() {
		TDomainPropertyMsg msg = new TDomainPropertyMsg();
		command = "GET";
		msg.setCommand(command);
		msg.setDomain(info.getDomain());
		// The domain name alone identifies the target here, whereas the AOM and AO requests carry
		// the whole info object.
		servletConn.connectServlet(TSystemUtil.getServletURL("/TDomain"), msg);
		viewConnect();
	}

	/**
	 * Gets aom property information. <br>
	 */
	private void getAomProperty() {
		TAomPropertyMsg msg = new TAomPropertyMsg();
		command = "GET";
		msg.setCommand(command);
		msg.setAomInfo(info);
		servletConn.connectServlet(TSystemUtil.getServletURL("/TDomain"), msg);
		viewConnect();
	}

	/**
	 * Gets ao property information. <br>
	 */
	private void getAoProperty() {
		TAoPropertyMsg msg = new TAoPropertyMsg();
		command = "GET";
		msg.setCommand(command);
		msg.setAoInfo(info);
		servletConn.connectServlet(TSystemUtil.getServletURL("/TDomain"), msg);
		viewConnect();
	}

	/**
	 * Sets domain property information according to a response receipt. <br>
	 * 
	 * @param msg TDomainPropertyMsg
	 */
	private void setDomainProperty(TDomainPropertyMsg msg) {
		property.setInformation(msg.getPropertyList());
	}

	/**
	 * Sets aom property information according to a response receipt. <br>
	 * 
	 * @param msg TAomPropertyMsg
	 */
	private void setAomProperty(TAomPropertyMsg msg) {
		property.setInformation(msg.getProperty());
	}

	/**
	 * Sets ao property information according to a response receipt. <br>
	 * 
	 * @param msg TAoPropertyMsg
	 */
	private void setAoProperty(TAoPropertyMsg msg) {
		property.setInformation(msg.getProperty());
	}

	/**
	 * Requests a change of domain property. <br>
	 */
	private void changeDomainProperty() {
		// Works on the GET reply, so apart from the command and property list the message is sent
		// as it was received.
		command = "CHG";
		msg.setCommand(command);
		// TOutOfRangeException means the info panel rejected an edited value and has already shown
		// an error, so nothing is sent.
		try{
			((TDomainPropertyMsg)msg).setPropertyList((Vector)property.getInformation());
		}catch(TOutOfRangeException e){
			return;
		}
		// Any result other than 0 from the confirm dialog stops the request before it is sent.
		if (showConfirmDialog(FrRes.getValue("monitor", "DOMAIN_PROPERTY_CM")) != 0) return;
		servletConn.connectServlet(TSystemUtil.getServletURL("/TDomain"), msg);
		viewConnect();
	}

	/**
	 * Requests a change of aom property. <br>
	 */
	private void changeAomProperty() {
		// Same steps as changeDomainProperty, but with a single SYSProperty in place of the list.
		command = "CHG";
		msg.setCommand(command);
		try{
			((TAomPropertyMsg)msg).setProperty((SYSProperty)property.getInformation());
		}catch(TOutOfRangeException e){
			return;
		}
		if (showConfirmDialog(FrRes.getValue("monitor", "DOMAIN_PROPERTY_CM")) != 0) return;
		servletConn.connectServlet(TSystemUtil.getServletURL("/TDomain"), msg);
		viewConnect();
	}

	/**
	 * Requests a change of ao property. <br>
	 */
	private void changeAoProperty() {
		// Same steps as changeDomainProperty, with the AOProperties of one AO.
		command = "CHG";
		msg.setCommand(command);
		try{
			((TAoPropertyMsg)msg).setProperty((AOProperties)property.getInformation());
		}catch(TOutOfRangeException e){
			return;
		}
		if (showConfirmDialog(FrRes.getValue("monitor", "DOMAIN_PROPERTY_CM")) != 0) return;
		servletConn.connectServlet(TSystemUtil.getServletURL("/TDomain"), msg);
		viewConnect();
	}

	/**
	 * Action adapter of the button panel. <br>
	 */
	private class _ButtonActionAdapter implements ActionListener {
		/**
		 * Buttons are told apart by their localized labels, so the action command must equal the
		 * FrRes text.
		 */
		public void actionPerformed(ActionEvent e) {
			// This local variable hides the command field; the field is not changed here.
			String command = e.getActionCommand();
			if (command.equals(FrRes.getValue("monitor", "BTN_CHANGE"))) {
				if (info.getName().equals("NAME_DOMAIN")) changeDomainProperty();
				else if (info.getName().equals("NAME_AOM")) changeAomProperty();
				else if (info.getName().equals("NAME_AO")) changeAoProperty();
			}
			else if (command.equals(FrRes.getValue("monitor", "BTN_CANCEL"))) {
				closeParentFrame();
			}
		}
	}
}
