/*
 * Builds the monitor window: a menu bar and a toolbar whose entries carry the same resource texts,
 * a single-selection table of mail configurations, read-only From/To/Subject fields above a
 * message area, and a log area at the bottom. The fields are protected so that the controller in
 * the same package can attach listeners, read the selected row and fill or scroll the text areas.
 * The constructor only assembles the components; showPanel must be called to size, centre and
 * display the frame.
 */
package vic.jplan.mail.monitor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import vic.jplan.resource.FrRes;

/**
 *  MainPanel class
 */
public class MainPanel extends JFrame implements MainConst {

	protected JMenuItem loadItem;

	protected JMenuItem propertyItem;

	protected JMenuItem setItem;

	protected JMenuItem logItem;

	protected JMenuItem sendItem;

	protected JButton sendButton;

	protected JButton propertyButton;

	protected JButton setButton;

	protected JButton loadButton;

	protected JButton logButton;

	/**
	 * Single selection is set below, so getSelectedRow identifies at most one configuration record
	 * in the model.
	 */
	protected JTable table;

	protected JLabel fromLabel;

	protected JLabel toLabel;

	protected JTextField from;

	protected JTextField to;

	protected JTextField subject;

	protected JTextArea messageArea;

	/**
	 * Kept as a field so the controller can scroll the message view back to the top after new text
	 * is set.
	 */
	protected JScrollPane msgScrollPane;

	protected JTextArea logArea;

	/**
	 * Kept as a field so the controller can scroll to the bottom as log lines are appended.
	 */
	protected JScrollPane logScrollPane;

	//vic.jplan.mail.monitor.MailConfTableModel
	protected MailConfTableModel model;

	/**
	 *  Constructor
	 */
	public MainPanel()
	{
		JMenuBar menuBar = new JMenuBar() ;

		JMenu file = new JMenu(FrRes.getValue( "mail","MENU_FILE"));
		JMenu indication =new JMenu(FrRes.getValue( "mail","MENU_INDICATION") );
		JMenu mail = new JMenu(FrRes.getValue( "mail","MENU_MAIL"));

		menuBar.add(file);
		menuBar.add(indication);
		menuBar.add(mail);

		// Each menu item uses the same resource key as its toolbar button, and Swing uses the text
		// as the default action command, so both reach the same branch of the controller's
		// actionPerformed.
		loadItem = new JMenuItem(FrRes.getValue( "mail","LOAD_CONF"));
		file.add(loadItem);

		propertyItem = new JMenuItem(FrRes.getValue( "mail","PROPERTY_CONF"));
		file.add(propertyItem);

		setItem = new JMenuItem( FrRes.getValue( "mail","SETTING_CONF"));
		indication.add(setItem);

		logItem = new JMenuItem( FrRes.getValue( "mail","LOG_CONF"));
		indication.add(logItem);

		sendItem = new JMenuItem(FrRes.getValue( "mail","SENDMAIL_CONF"));
		mail.add(sendItem);

		JToolBar toolBar =new JToolBar() ;
		// A relative file name, so the image is looked up from the process's working directory.
		Icon icon = new ImageIcon("mail.gif");
		sendButton=new JButton(FrRes.getValue( "mail","SENDMAIL_CONF"),icon);
		toolBar.add(sendButton);

		icon = new ImageIcon("prop.gif");
		propertyButton =new JButton(FrRes.getValue( "mail","PROPERTY_CONF"),icon);
		toolBar.add(propertyButton);

		setButton =new JButton(FrRes.getValue( "mail","SETTING_CONF") );
		toolBar.add(setButton);

		loadButton =new JButton(FrRes.getValue( "mail","LOAD_CONF") );
		toolBar.add(loadButton);

		logButton =new JButton(FrRes.getValue( "mail","LOG_CONF") );
		toolBar.add(logButton);

		String[] list = { FrRes.getValue( "mail","MAILNOTICE_CONF"),
			FrRes.getValue( "mail","SUBJECT_CONF"),
			FrRes.getValue( "mail","FROM_CONF"),
			FrRes.getValue( "mail","ACCOUNTID_CONF"),
			FrRes.getValue( "mail","PRIORITY_CONF")};

		model = new MailConfTableModel();
		model.setHeader(list);
		table = new JTable(model);
		table.setSelectionMode(
			ListSelectionModel.SINGLE_SELECTION );
		JScrollPane tableScrollPane = new JScrollPane(table);
		JPanel messagePanel =new JPanel();

		fromLabel = new JLabel(FrRes.getValue( "mail","FROM_CONF") );
		from = new JTextField(40);
		from.setEditable(false);

		toLabel = new JLabel(FrRes.getValue( "mail","TO_CONF"));
		to = new JTextField(40);
		to.setEditable(false);

		JLabel subjectLabel = new JLabel(FrRes.getValue( "mail","SUBJECT_CONF"));
		subject = new JTextField(40);
		subject.setEditable(false);

		JPanel titlePanel =new JPanel();
		titlePanel.setLayout(new GridBagLayout() );
		GridBagConstraints c = new GridBagConstraints() ;
		// These settings carry over to every cell; gridx stays RELATIVE, so each label and its
		// field share the row given by gridy (0, then 1, then 2).
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		titlePanel.add(fromLabel,c);
		titlePanel.add(from,c);

		c.gridy= 1;
		titlePanel.add(toLabel,c);
		titlePanel.add(to,c);

		c.gridy=2;
		titlePanel.add(subjectLabel,c);
		titlePanel.add(subject,c);

		messageArea = new JTextArea(15,40);
		messageArea.setEditable(false);
		msgScrollPane = new JScrollPane(messageArea);
		msgScrollPane.setVerticalScrollBarPolicy(
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );

		logArea = new JTextArea(5,40);
		logArea.setEditable(false);
		logScrollPane =new JScrollPane(logArea);
		logScrollPane.setVerticalScrollBarPolicy(
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );

		messagePanel.setLayout(
			new BoxLayout(messagePanel,BoxLayout.Y_AXIS ) );
		messagePanel.add(titlePanel);
		messagePanel.add(msgScrollPane);

		JSplitPane splitPane = new JSplitPane(
			JSplitPane.VERTICAL_SPLIT,tableScrollPane,messagePanel);
		splitPane.setDividerLocation(100);
		// A component has only one parent, so passing splitPane to the outer split pane below
		// moves it out of the content pane again.
		getContentPane().add(splitPane);

		JSplitPane split = new JSplitPane(
			JSplitPane.VERTICAL_SPLIT,splitPane,logScrollPane);
		// Puts the table and message area in the upper 320 pixels and the log pane below.
		split.setDividerLocation(320);

		setJMenuBar(menuBar) ;
		getContentPane().setLayout(new BorderLayout() );
		getContentPane().add(toolBar,BorderLayout.NORTH);
		getContentPane().add(split,BorderLayout.CENTER);

		//Create the look and feel according to platform
		try
		{
			// The look and feel is changed after the components exist, so updateComponentTreeUI is
			// needed to restyle them; on failure the default look stays.
			UIManager.setLookAndFeel(
			UIManager.getSystemLookAndFeelClassName() );
			SwingUtilities.updateComponentTreeUI(this);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 *  Positions the application window.
	 */
	public void position(){

		// get the size of the screen.
		Dimension frameSize = getSize();
		Dimension screenSize =
			Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the frame, e.g. a 1920x1080 screen and a 600x500 frame give (660, 290); it
		// relies on the size already being set.
		setLocation((screenSize.width-frameSize.width)/2 , (screenSize.height - frameSize.height)/2);
	}

	/**
	 *  The panel indication performance
	 */
	public void showPanel(){
		setTitle(FrRes.getValue("mail","F_TITLE"));
		// Must come before position, which centres using getSize.
		setSize(600,500);
		position();
		setVisible(true);
	}
}
