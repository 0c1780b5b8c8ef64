package vic.jtop.monitor;

import java.applet.Applet;
import java.awt.BorderLayout;

import javax.swing.JApplet;
import javax.swing.JRootPane;
import javax.swing.OverlayLayout;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import vic.jplan.resource.LocaleManager;
import vic.jtop.monitor.util.TSystemUtil;
import vic.jtop.resource.LocaleHandler;

/**
 *	Main entry point of the monitor applet.
 */
public class TMainApplet extends JApplet
{

/* DEFINITIONS -------------- */

/* CLASS VARIABLES ---------- */

/* INSTANCE VARIABLES ------- */

/* CONSTRUCTORS ------------- */

	/**
	 *	Constructor.
	 */
	public TMainApplet()
	{
		//	Root pane.
		JRootPane rp = getRootPane();

		//	Disable an event queue check.
		rp.putClientProperty( "defeatSystemEventQueueCheck", Boolean.TRUE );
	}

/* METHODS ------------------ */

	/**
	 *	Initialize the applet.
	 */
	public void init()
	{
		//	JVM version.
		String vers = System.getProperty( "java.version" );

		//	Check the version of JVM.
		if( vers.compareTo("1.4.2") < 0 )
		{
			// Only a warning; startup continues on any version.
			System.out.println( "WARNING: Monitor should be run with a 1.4.2 or higher version of VM!" );
			System.out.println( "         Your JVM version is " + vers + "." );
		}

		//	Set a local reference to static class TSystemUtil.
		setTSystemUtil( this );

		/*-----------------------------------------------------------------------
			Set the default locale.
		-----------------------------------------------------------------------*/
		setDefaultLocale();

		//	Set the overray layout.
		getContentPane().setLayout( new OverlayLayout(getContentPane()) );

		//	Set a plaf.
		setPlaf();

		//	Set the package type.
		setPackageType();

		/*-----------------------------------------------------------------------
			This is main panel of this application.
		-----------------------------------------------------------------------*/
		TMainPanel mainPanel = new TMainPanel();

		getContentPane().add( mainPanel, BorderLayout.CENTER );

		//	Request a focus to the text field in the login panel.
		mainPanel.requestDefaultFocus();
	}

	/**
	 *	Set a local reference to static class TSystemUtil.
	 *
	 *	@param 	applet	Instance of this class.
	 */
	private void setTSystemUtil( Applet applet )
	{
		// This must come first. The login panel builds its env.properties URL from
		// TSystemUtil.getApplet().getCodeBase().
		TSystemUtil.setApplet ( applet );
	}

	/**
	 *	Set the default locale object to LocaleManager.
	 */
	private void setDefaultLocale()
	{
		//	For default locale.
		String defaultLocale = null;
		try
		{
			// Any failure, including a missing property, passes null to LocaleHandler.initialize.
			defaultLocale = TSystemUtil.getMonitorProp().getValue("language.default");
		}
		catch ( final Exception e )
		{
			defaultLocale = null;
		}

		//	For select locale.
		String supportedLocales = null;
		try
		{
			supportedLocales = TSystemUtil.getMonitorProp().getValue("language.supported");
		}
		catch ( final Exception e )
		{
			supportedLocales = null;
		}

		//	Initialize.
		LocaleHandler.initialize( defaultLocale, supportedLocales );

		// The locale is set before the main panel is built, so the first labels use it.
		System.out.println( "TMainApplet: Used monitor locale is " + LocaleManager.get() );

		//  Set locale to the applet.
		setLocale( LocaleManager.get() );
	}

	/**
	*    Set appropriate look and feel
	*/
	private void setPlaf()
	{
		/* CONSTS */
		final String PLAF_PACKAGE = "com.sun.java.swing.plaf.";
		final String KEY_PARAM_LF = "LAF";

		String crossplaf = new String( UIManager.getCrossPlatformLookAndFeelClassName() );
		String systemplaf = new String( UIManager.getSystemLookAndFeelClassName() );
		// With no LAF parameter the system look and feel is used. A known name is appended to the
		// package prefix.
		String plaf = getParameter( KEY_PARAM_LF );
		String plafname = PLAF_PACKAGE;

		if( plaf == null )
		{
			plafname = systemplaf;
		}
		else
		if( plaf.equalsIgnoreCase( "Metal" ) )
		{
			plafname = "javax.swing.plaf.metal.MetalLookAndFeel";
		}
		else
		if( plaf.equalsIgnoreCase( "Organic" ) )
		{
			plafname += "organic.OrganicLookAndFeel";
		}
		else
		if( plaf.equalsIgnoreCase( "Motif" ) )
		{
			plafname += "motif.MotifLookAndFeel";
		}
		else
		if( plaf.equalsIgnoreCase( "Windows" ) )
		{
			plafname += "windows.WindowsLookAndFeel";
		}
		else
		if( plaf.equalsIgnoreCase( "Mac" ) )
		{
			plafname += "mac.MacLookAndFeel";
		}

		// Only UnsupportedLookAndFeelException falls back to the cross-platform look and feel. Any
		// other failure keeps the current one.
		try
		{
			UIManager.setLookAndFeel( plafname );
		}
		catch ( UnsupportedLookAndFeelException ex )
		{
			try
			{
				UIManager.setLookAndFeel( crossplaf );
			}
			catch ( Exception ee )
			{
				//Do Nothing
			}
		}
		catch ( Exception e )
		{
			//Do Nothing
		}
	}

	/**
	*	Set a package type.
	*/
	private void setPackageType()
	{
		//	Get the specified package type.
		String type = getParameter( "TYPE" );

		//	Check.
		if ( type == null )
		{
			//	Set the package type to JFT package.
			TSystemUtil.setPackageType( "JFT" );
		}
		else
		{
			//	Set the package type to the specified type.
			TSystemUtil.setPackageType( type );
		}
	}
}
