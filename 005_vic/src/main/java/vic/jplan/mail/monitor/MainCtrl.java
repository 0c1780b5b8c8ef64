package vic.jplan.mail.monitor;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.mail.Address;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import vic.jplan.mail.MailMessage;
import vic.jplan.mail.MailTransController;
import vic.jplan.mail.MailTransporter;
import vic.jplan.mail.Tracer;
import vic.jplan.mail.conf.MailTransConf;
import vic.jplan.resource.FrRes;
import vic.jplan.sys.AOMPropertiesFile;

/**
 *  The MainCtrl class is for monitor application, which is the controller class.
 */

public class MainCtrl implements ActionListener, MainConst, RealLogListener {

	//vic.jplan.mail.monitor.MailPropCtrl
	MailPropCtrl propCtrl =null;
	//vic.jplan.mail.monitor.MailConfCtrl
	MailConfCtrl confCtrl =null;
	//vic.jplan.mail.MailTransporter
	MailTransporter mailer =null;

	//vic.jplan.mail.monitor.RealLogThread
	RealLogThread th ;
	//java.io.PrintWriter
	PrintWriter pw;
	//java.io.PipedInputStream
	PipedInputStream pis;

	//vic.jplan.mail.monitor.MainPanel
	MainPanel panel=new MainPanel();

	/**
	 *  Constructor
	 */
	public MainCtrl(){
		//adds this obejct as <code>java.awt.event.ActionListener</code>.
		panel.loadItem.addActionListener(this);
		panel.propertyItem.addActionListener(this);
		panel.setItem.addActionListener(this);
		panel.logItem.addActionListener(this);
		panel.sendItem.addActionListener(this);
		panel.sendButton.addActionListener(this);
		panel.propertyButton.addActionListener(this);
		panel.setButton.addActionListener(this);
		panel.loadButton.addActionListener(this);
		panel.logButton.addActionListener(this);
		//Adds a mouse, key event and window event listener.
		panel.table.addMouseListener(new MouseSelection() );
		panel.table.addKeyListener(new KeySelection() );
		panel.addWindowListener(new WindowClosing());

		String nadir= null;
		File f =null;
		boolean notfound = false;
		try {
			AOMPropertiesFile apf = new AOMPropertiesFile();
			nadir = (String) apf.get("vic.aom.dir.na");
			f = new File(nadir+ File.separator+ "JMail");
		}catch (Exception e) {
			notfound = true;
		}
		// When the property lookup throws, f stays null; the notfound test short-circuits so
		// f.exists() is never called on null. Either failure makes the transporter use the
		// relative "conf" directory.
		if(notfound || !f.exists()){
			mailer =new MailTransporter("conf");
		}else{
			mailer =new MailTransporter(nadir+ File.separator+ "JMail");
		}

		// Integer.MAX_VALUE has every bit set, so the mask lets through every trace category.
		mailer.setTraceMask(Integer.MAX_VALUE);

		//Log Out put setting
		PipedOutputStream pos=new PipedOutputStream();
		try{
			// The input end is connected to pos here, before pw or Tracer can write, so no trace
			// line is written into an unconnected pipe.
			pis =new PipedInputStream(pos);
			pw = new PrintWriter(pos);
			//Sets the <CODE>PrintWriter</CODE> for this class.
			Tracer.setPrintWriter(pw);
			BufferedReader br = new BufferedReader(new InputStreamReader(pis));
			// Trace output goes from Tracer to pw, through the pipe, to br; the thread reads br
			// and passes each line to logArrived on this object.
			th = new RealLogThread(br,this );
			th.start();
		}catch(IOException e){
			// If the pipe cannot be built, Tracer is never given pw and the log area stays empty.
			Object msg = FrRes.getValue("mail","LOG_NOT_OUTPUTTED")+ e.getMessage();
			JOptionPane.showMessageDialog(panel,msg);
		}
	}

	/**
	 *  Defines the action performed when the button and the menu item are selected.
	 *
	 *
	 *  @param  e  <CODE>java.awt.event.ActionEvent</CODE>.
	 */
	public void actionPerformed(ActionEvent e) {
		String ac = e.getActionCommand();
		// The menu item and the toolbar button share the text from the same resource key, and that
		// text is their action command. Either one lands in the same branch, but only the button
		// gets the cursor change.
		if(FrRes.getValue("mail","LOAD_CONF").equals(ac) ){
			panel.loadButton.setCursor(new Cursor(Cursor.WAIT_CURSOR) );
			reloadMailConf();
			panel.loadButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR) );
		}
		if(FrRes.getValue("mail","PROPERTY_CONF").equals(ac) ){
			panel.propertyButton.setCursor(new Cursor(Cursor.WAIT_CURSOR) );
			showProp();
			panel.propertyButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR) );
		}
		if(FrRes.getValue("mail","SETTING_CONF").equals(ac) ){
			panel.setButton.setCursor(new Cursor(Cursor.WAIT_CURSOR) );
			showConf();
			panel.setButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR) );
		}

		if(FrRes.getValue("mail","SENDMAIL_CONF").equals(ac) ){
			panel.sendButton.setCursor(new Cursor(Cursor.WAIT_CURSOR) );
			sendMail();
			panel.sendButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR) );
		}
		if(FrRes.getValue("mail","LOG_CONF").equals(ac) ){
			panel.logButton.setCursor(new Cursor(Cursor.WAIT_CURSOR) );
			logClear();
			panel.logButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR) );
		}
	}

	/**
	 *  This class is the inner class when the table is clicked, this is for the
	 *  mouse click
	 */
	class MouseSelection extends MouseAdapter{
		public void mouseReleased(MouseEvent e){
			panel.table=(JTable)e.getSource();
			showMessage();
		}
	}

	/**
	 *  This class is the inner class when the table is clicked, this is for the
	 *  key press
	 */
	class KeySelection extends KeyAdapter{
		public void keyPressed(KeyEvent e){
			int keyCode =e.getKeyCode();
			// All keys except the arrows are consumed, so the table only moves its selection and
			// cannot be typed into.
			if (!((keyCode==KeyEvent.VK_RIGHT )||
				(keyCode==KeyEvent.VK_LEFT )||
				(keyCode==KeyEvent.VK_DOWN )||
				(keyCode==KeyEvent.VK_UP )) )
			{
				e.consume();
			}
		}
		public void keyReleased(KeyEvent e){
			panel.table=(JTable)e.getSource();
			int keyCode =e.getKeyCode();
			// Only up and down change the selected row, so only they refresh the message view.
			if(keyCode==KeyEvent.VK_DOWN){
				showMessage();
			}else if (keyCode==KeyEvent.VK_UP){
				showMessage();
			}
		}
	}

	/**
	 *  Displays the header and text of the selected e-mail
	 */
	public void showMessage(){
		// With nothing selected getSelectedRow returns -1, so there is no message to show.
		if (panel.table.getSelectedRow() < 0){
			return;
		}
		MailTransController controller = panel.model.getRecord(panel.table.getSelectedRow() );
		MailMessage msg = (MailMessage) controller.getMailMessage();
		try{
			panel.subject.setText("");
			panel.from.setText("");
			panel.fromLabel.setToolTipText("");
			panel.from.setToolTipText("");
			panel.subject.setText(msg.getSubject() );
			String wfrom=null;
			String rawfrom = null;
			try{
				// InternetAddress.toString returns null for a null or empty From array. decodeText
				// turns RFC 2047 encoded words into readable text.
				if (( rawfrom=InternetAddress.toString(msg.getFrom() ) ) !=null){
					wfrom = MimeUtility.decodeText(rawfrom);
				}
			}catch(UnsupportedEncodingException ee){
				wfrom= rawfrom;
			}
			if (wfrom==null){
				panel.from.setText("");
				panel.fromLabel.setToolTipText("");
				panel.from.setToolTipText("");
			}else{
				panel.from.setText(wfrom.trim() );
				panel.fromLabel.setToolTipText(wfrom.trim() );
				panel.from.setToolTipText(wfrom.trim() );
			}
			String wto="";
			Address[] address=msg.getRecipients(MimeMessage.RecipientType.TO );
			// These fields are cleared before reading recipients, so they stay empty if the outer
			// catch swallows an exception.
			panel.to.setText("");
			panel.toLabel.setToolTipText("");
			panel.to.setToolTipText("");
			for (int i=0;i<address.length; i++){
				try{
					if (i==0 ){
						wto= MimeUtility.decodeText(address[0].toString() );
					}else{
						wto =  wto+ ","+MimeUtility.decodeText(address[i].toString() );
					}
				}catch(UnsupportedEncodingException ee)	{
					wto = (i==0) ? address[i].toString() : wto+ ","+ address[i].toString();
				}
			}
			if (wto==null){
				panel.to.setText("");
				panel.toLabel.setToolTipText("");
				panel.to.setToolTipText("");
			}else{
				panel.to.setText(wto.trim() );
				panel.toLabel.setToolTipText(wto.trim() );
				panel.to.setToolTipText(wto.trim() );
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		// The body is set outside the try, so it still shows when reading the headers fails.
		panel.messageArea.setText(controller.getTextContent() );

		/*
		 *   Defines the runnable anonymous class
		 */
		Runnable scroll = new Runnable(){

			/**
			 * Performs a display message scroll.
			 */
			public void run()
			{
			   	// Each call starts a new thread. The pause gives the text area time to take the
			   	// new text before the bar goes back to the top.
			   	Thread.yield();
			   	try{
					Thread.sleep(200);
				}catch(Exception e){
				}
			    JScrollBar bar =panel.msgScrollPane.getVerticalScrollBar();
	    		int value = bar.getMinimum();
	    		bar.setValue(value);
	    	}
		};
		Thread th = new Thread(scroll);
		th.start();
	}

	/**
	 *  This is the method when realtime log arrives
	 */
	public void logArrived(String log){
		// The full text is rebuilt on every line, using the platform line separator.
		final String line = log;
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				panel.logArea.setText( panel.logArea.getText() +line+
				System.getProperty("line.separator") );
			}
		});
		/*
		 *   Defines the runnable anonymous class
		 */
		Runnable scroll = new Runnable(){

			/**
			 * Performs a display log scroll.
			 */
			public void run()
			{
			   	Thread.yield();
			   	try{
					Thread.sleep(200);
				}catch(Exception e){
				}
			    JScrollBar bar =panel.logScrollPane.getVerticalScrollBar();
				// Moving to the maximum scrolls to the bottom, so the newest line is visible.
				int value = bar.getMaximum();
				bar.setValue(value);
			}
		};
		Thread th = new Thread(scroll);
		th.start();
	}

	/**
	 *  This is the log clear method
	 */
	public void logClear(){
		panel.logArea.setText("");
	}

	/**
	 *  This is the execution method
	 */
	public void execute(){
		panel.showPanel();
		// The window is shown first, so error dialogs from loading have a visible parent.
		loadMailConf();
	}

	/**
	 *  This is the property screen display method
	 */
	public void showProp(){
		//Checks whether propCtrl(vic.jplan.mail.monitor.MailPropCtrl)is NULL
		if(propCtrl== null){
			// Created on first use and reused afterwards.
			propCtrl = new MailPropCtrl(panel) ;
		}
		try{
			MailTransController controller = panel.model.getRecord(panel.table.getSelectedRow() );
			propCtrl.showProp(controller);
		}catch (ArrayIndexOutOfBoundsException e){
			Object msg=FrRes.getValue("mail","CHOISE_MAIL_NOTIFY");
			JOptionPane.showMessageDialog(panel,msg);
		}
	}

	/**
	 *  This is the screen display method of the setting
	 */
	public void showConf(){
		//Checks whether the confCtrl(vic.jplan.mail.monitor.MailConfCtrl)is NULL
		if(confCtrl == null){
			confCtrl =new MailConfCtrl(panel);
		}
		try{
			MailTransController controller = panel.model.getRecord(
				panel.table.getSelectedRow() );
			confCtrl.showConf(controller);
		}catch (ArrayIndexOutOfBoundsException e){
			Object msg=FrRes.getValue("mail","CHOISE_MAIL_NOTIFY");
			JOptionPane.showMessageDialog(panel,msg);
		}
	}

	/**
	 *  Opens the mail service and loads its configurations into the table
	 */
	private void loadMailConf(){
		try	{
			// When opening fails, the error is shown and the table is still filled from whatever
			// getTransMap returns.
			mailer.openService();
		}catch(Exception e)	{
			e.printStackTrace();
			Object msg=FrRes.getValue("mail","ERROR")+ e.getMessage();
			JOptionPane.showMessageDialog(panel,msg );
		}
		Map map =mailer.getTransMap();
		Collection list = map.values();
		Iterator it=list.iterator();

		while(it.hasNext() )
		{
			MailTransController controller = (MailTransController) it.next();
			panel.model.addRecord(controller);
		}
	}

	/**
	 *  Clears the display and reloads the mail configurations
	 */
	private void reloadMailConf(){
		// loadMailConf only adds rows, so the model is cleared first to avoid duplicates. The
		// service is closed before loadMailConf opens it again.
		panel.model.clear();
		mailer.closeService();
		panel.from.setText(new String("") );
		panel.to.setText(new String("") );
		panel.subject.setText(new String("") );
		panel.messageArea.setText(new String("") );
		loadMailConf();
	}

	/**
	 *  This is the method that sends e-mail
	 */
	private void sendMail(){
		try{
			MailTransController controller =
				panel.model.getRecord(panel.table.getSelectedRow() );
			MailTransConf transcf = controller.getTransConf();
			// The selected row's transport name picks which service runs.
			mailer.excuteService(transcf.getTransName() );
			Object msg=FrRes.getValue("mail","SEND");
			JOptionPane.showMessageDialog(panel,msg);
		}catch (ArrayIndexOutOfBoundsException e){
			Object msg=FrRes.getValue("mail","CHOISE_MAIL_NOTIFY");
			JOptionPane.showMessageDialog(panel,msg);
		}catch (Exception e){
			e.printStackTrace();
			Object msg=FrRes.getValue("mail","ERROR")+ e.getMessage();
			JOptionPane.showMessageDialog(panel,msg);
		}
	}

	/**
	 *  Stops the log thread and exits when the window is closed
	 */
	class WindowClosing extends WindowAdapter{
		public void windowClosing(WindowEvent e){
			// The log thread is stopped before the JVM exits.
			th.stopOrderly();
			System.exit(0) ;
		}
	}
}
