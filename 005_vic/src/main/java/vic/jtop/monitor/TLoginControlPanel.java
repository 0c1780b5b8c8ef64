package vic.jtop.monitor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;

import javax.swing.JButton;

import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.event.EventPanelEvent;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jtop.message.TLoginMsg;
import vic.jtop.message.info.TOutOfRangeException;
import vic.jtop.message.info.TUserInfo;
import vic.jtop.monitor.common.TAbstractControlPanel;
import vic.jtop.monitor.util.TSystemUtil;
import vic.jtop.resource.FrRes;

/**
 *	A class to manage the control panel on the login panel.
 */
public class TLoginControlPanel extends TAbstractControlPanel
{

/* DEFINITIONS -------------- */

/* CLASS VARIABLES ---------- */

/* INSTANCE VARIABLES ------- */

	//	Parent panel.
	private TLoginPanel parentPanel;

	/**
	 *    Panel which contains the components to input user information
	 */
	private TLoginInfoPanel infoPanel;

	/**
	 *    Panel which contains the control button
	 */
	private ButtonPanel button;

/* CONSTRUCTORS ------------- */

	/**
	 *    Constructor
	 */
	TLoginControlPanel( TLoginPanel parent )
	{
		super();

		// The parent is both the event source and the panel whose panelChanged is called after a
		// successful login.
		parentPanel = parent;
	}

/* METHODS ------------------ */

	/**
	 *	Starts the control panel.
	 */
	public void start()
	{
		make();
	}

	/**
	 *	Prepare to connect to the server.
	 */
	protected void viewConnect()
	{
		super.viewConnect();
		// The buttons stay disabled while a request is in flight, so a second login or clear
		// cannot be sent. viewDisconnect and errorResReceived turn them back on.
		button.setAllButtonsEnabled( false );
	}

	/**
	 *	Disconnected from the server.
	 */
	protected void viewDisconnect()
	{
		super.viewDisconnect();
		button.setAllButtonsEnabled( true );
	}

	/**
	 *    Make components on the panel.
	 */
	private void make()
	{
		//	Panel to input the user information.
		infoPanel = new TLoginInfoPanel( new _TextActionAdapter() );

		FrRes fr = FrRes.get( "monitor" );

		// The labels are localized, so they are only used to find each button. Fixed action
		// commands are set right after, so dispatch does not depend on the language.
		// TLoginInfoPanel relabels the buttons by index, so login must stay first and clear
		// second.
		String[] BTP_LOGIN =
		{
			fr.getValue( "BTN_LOGIN"	),
			fr.getValue( "BTN_CLR" 	)
		};

		button = new ButtonPanel(BTP_LOGIN);

		JButton loginBtn = (JButton)button.getButton( BTP_LOGIN[0] );
		loginBtn.setActionCommand( "BTN_LOGIN" );

		JButton clearBtn = (JButton)button.getButton( BTP_LOGIN[1] );
		clearBtn.setActionCommand( "BTN_CLR" );

		//	Enable the buttons and register the event listener.
		button.setAllButtonsEnabled( true );

		// The info panel keeps this reference so it can relabel the buttons when the language
		// changes.
		infoPanel.setButtonPanel( button );

		button.addButtonActionListener( new _ButtonActionAdapter() );

		centerPanel.add( infoPanel, BorderLayout.CENTER );
		centerPanel.add( button,    BorderLayout.SOUTH  );

		// Focus is chosen by the localized label text, which is the value requestFocusArea
		// compares against.
		infoPanel.requestFocusArea( fr.getValue( "LBL_USER_ID" ) );
	}

	/**
	 *    User Input
	 */
	private void userEntry()
	{
		TUserInfo info;

		try
		{
			// An empty user ID or password throws with the localized field label. That label is
			// used both in the dialog and to move focus back to the field.
			info = (TUserInfo)infoPanel.getInformation();
		}
		catch( TOutOfRangeException e )
		{
			//	Show the dialog.
			showErrorDialog( "LOGIN_INPUT_EM", e.getAreaName() );

			//	Return the focus.
			infoPanel.requestFocusArea( e.getAreaName() );

			return;
		}

		TSystemUtil.setDestination( infoPanel.getDestination() );
		TSystemUtil.setDestinationName( infoPanel.getDestinationName() );
		TSystemUtil.setDomainName( infoPanel.getDomainName() );

		try
		{
			// If the URL cannot be built, only a message is printed and the login request is still
			// sent.
			TSystemUtil.setServletURL();
		}
		catch ( MalformedURLException e )
		{
			System.out.println( "Class:TMainApplet Method:setTSystemUtil Exception:MalformedURLException" );
		}

		//	Make a message.
		TLoginMsg msg = new TLoginMsg();

		msg.setCommand( "LOGIN" );
		msg.setUserInfo( info );

		//	Send the message to the server.
		servletConn.connectServlet( TSystemUtil.getServletURL( "/TUser" ), msg );

		// Called after the send so the buttons are disabled until a response or an error arrives.
		viewConnect();
	}

	/**
	 *    Clear the user information
	 */
	private void clrUserInfo()
	{
		infoPanel.clearInformation();

		//	Request a focus.
		infoPanel.requestFocusArea( FrRes.getValue( "monitor", "LBL_USER_ID" ) );
	}

	/**
	 *	 Successful response.
	 */
	protected void successResReceived( ServletConnectionEvent e )
	{
		//	Response.
		TLoginMsg msg = (TLoginMsg)e.getResponse();

		// A login counts as successful only when the entry flag is set and license info is
		// present. Otherwise the message's error key is looked up in the resource bundle.
		if( msg.isEntry() && msg.getLicenseInfo() != null )
		{
			TSystemUtil.setUserInfo( msg.getUserInfo() );

			//  Sets the default time zone for date/time input/output.
			DateTimeObject.setDefaultTimeZone( msg.getTimeZoneID() );

			//  Debug-----------------------------------------------
			System.out.println( "Work timezone = " + msg.getTimeZoneID() );
			//------------------------------------------------------

			TSystemUtil.setLicenseInfo( msg.getLicenseInfo() );

			// The handle is the localized login label. TMainPanel compares it with the same lookup
			// to switch to the menu panel, so both sides must use the same key and locale.
			EventPanelEvent pe = new vic.jplan.swing.event.EventPanelEvent( parentPanel,
								FrRes.getValue( "monitor", "BTN_LOGIN" ) );

			parentPanel.panelChanged( pe );
		}
		else
		{
			//	Show a dialog.
			showDialog( FrRes.getValue( "monitor", msg.getError() ) );
		}
	}

	/**
	 *	Error response.
	 */
	protected void errorResReceived( ServletConnectionEvent e )
	{
		// Re-enables the buttons so the user can try again after a failed request.
		button.setAllButtonsEnabled( true );
	}

	/**
	 *    This method requests a focus to this panel.
	 */
	public void requestInitFocus()
	{
		infoPanel.requestFocusArea( FrRes.getValue( "monitor", "LBL_USER_ID" ) );
	}

/* INNER CLASSES ------------ */

	/**
	 *	An inner class of ActionListener to catch actions.
	 */
	private class _ButtonActionAdapter
	implements java.awt.event.ActionListener
	{
		/**
		 *	Called when the button is clicked.
		 */
		public void actionPerformed( java.awt.event.ActionEvent e )
		{
			String command = e.getActionCommand();

			// These are the fixed commands set in make, not the button labels. The text fields use
			// a separate listener that always submits.
			if( command.equals( "BTN_LOGIN" ) )
			{
				//	Entry
				userEntry();
			}
			else if (command.equals( "BTN_CLR" ) )
			{
				//	Clear the user information.
				clrUserInfo();
			}
		}
	}

	/**
	 *	An inner class of ActionListener to catch actions.
	 */
	private class _TextActionAdapter
	implements java.awt.event.ActionListener
	{
		/**
		 *	Called when an action occurs in a text field.
		 */
		public void actionPerformed( java.awt.event.ActionEvent e )
		{
			//	Entry
			userEntry();
		}
	}
}
