package vic.jtop.monitor;

import java.awt.BorderLayout;
import java.net.MalformedURLException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jplan.swing.event.EventPanelEvent;
import vic.jplan.swing.event.EventPanelListener;
import vic.jtop.monitor.util.TSystemUtil;
import vic.jtop.resource.FrRes;

/**
 *	This panel is the main panel of the applet which contains the login
 *	panel and the menu panel.
 */
public class TMainPanel extends JPanel
implements EventPanelListener
{
	//	Panel holding the current login or menu panel.
	private JPanel mainPanel;

/* DEFINITIONS -------------- */

/* CLASS VARIABLES ---------- */

/* INSTANCE VARIABLES ------- */

/* CONSTRUCTORS ------------- */

	/** 
	 *	Default constructor.
	 */
	TMainPanel()
	{
		// The package type must already be set, since the logo choice reads TSystemUtil.isJTOP.
		make();
	}
	
/* METHODS ------------------ */

	/**
	*    Make initial view.
	*    1. Make Logo Labels
	*    2. Make Login Panel
	*/
	private void make()
	{
		final String FILE_COPYRIGHT = "images/jtop/copyright.gif";
		String FILE_LOGO;

		if ( TSystemUtil.isJTOP() )
		{
			FILE_LOGO = "images/jtop/jtoplogo.gif";
		}
		else
		{
			FILE_LOGO = "images/jtop/jftlogo.gif";
		}

		JLabel lblLogo1 = null;
		JLabel lblLogo2 = null;
	
		//	Layout
		setLayout( new BorderLayout( 0, 10 ) );

		mainPanel = new JPanel();

		/*-----------------------------------------------------------------------
			Set the border.
		-----------------------------------------------------------------------*/
		mainPanel.setBorder( BorderFactory.createEtchedBorder() );

		/*-----------------------------------------------------------------------
			Set the label panel.
		-----------------------------------------------------------------------*/
		//	Get the image.
		try
		{
			// Both labels load in one try, so a failure on the first also skips the second.
			lblLogo1 = TSystemUtil.getIconLabel( FILE_LOGO );

			lblLogo2 = TSystemUtil.getIconLabel( FILE_COPYRIGHT );
		}
		catch ( MalformedURLException e )
		{
			System.out.println( "Class:TMainPanel Method:make Exception:" + e );
		}

		//  Login panel is set as initial view
		makeLoginPanel();
	
		setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
		add( lblLogo1, BorderLayout.NORTH  );
		add( lblLogo2, BorderLayout.SOUTH  );
 		// mainPanel holds only one child at a time, either the login panel or the menu panel.
 		add( mainPanel,  BorderLayout.CENTER );
	}

	/**
	*    Make Login panel
	*/
	private void makeLoginPanel()
	{
		TLoginPanel loginPanel = new TLoginPanel();

		/*----------------------------------------
			Register for event panel event.
		----------------------------------------*/
		loginPanel.addEventPanelListener( this );
		
		mainPanel.add( loginPanel );
		loginPanel.requestInitFocus();
	}

	/**
	*    Make Menu panel
	*/
	private void makeMenuPanel()
	{
		TMenuPanel menuPanel = new TMenuPanel();
		
		/*----------------------------------------
			Register for event panel event.
		----------------------------------------*/
		menuPanel.addEventPanelListener( this );
		
		mainPanel.add( menuPanel );
		menuPanel.requestDefaultFocus();
	}

	/**
	 *	Change the menu item.
	 *
	 *	@param 	e	An EventPanelEvent occurred.
	 */
	public void panelEventOccurred( EventPanelEvent e )
	{	
		// The handle is a localized label, compared with the lookup in the current locale. Because
		// removeAll runs first, an unmatched handle leaves mainPanel empty.
		String flag = e.getPanelHundle(); 
		
		mainPanel.removeAll();

		if ( flag.equals( FrRes.getValue( "monitor", "BTN_LOGIN" ) ) )
		{
			//	From TLoginPanel (Login)
			makeMenuPanel();
		}
		else if ( flag.equals( FrRes.getValue( "monitor", "BTN_LOGOUT" ) ) )
		{
			//	From TMenuPanel (Logout)
			makeLoginPanel();
		}

		// Needed after swapping children so the new panel is laid out and drawn.
		revalidate();
		repaint();

		System.gc();
	}
}
