/*
 * Builds the login form: user ID and password fields, a destination combo when the zone properties
 * read from the applet code base are not empty, and a language combo when LocaleHandler allows a
 * choice. Pressing Enter in either text field goes to the listener given to the constructor.
 * getInformation checks the two fields and builds a TUserInfo, while the destination getters map
 * the combo selection back through the same TZoneProperties. Every label starts empty and is
 * filled by itemStateChanged, which also runs on each language change and relabels the two buttons
 * once setButtonPanel has been called.
 */
package vic.jtop.monitor;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import vic.jplan.resource.LocaleManager;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.LimitedPasswordField;
import vic.jplan.swing.LimitedTextField;
import vic.jtop.message.info.TOutOfRangeException;
import vic.jtop.message.info.TUserInfo;
import vic.jtop.monitor.common.TAbstractInfoPanel;
import vic.jtop.monitor.util.TSystemUtil;
import vic.jtop.resource.FrRes;
import vic.jtop.resource.LocaleHandler;

/**
 *  Class to provide a panel for the information of user login panel.
 */
public class TLoginInfoPanel extends TAbstractInfoPanel implements ItemListener
{

/* DEFINITIONS -------------- */

/* CLASS VARIABLES ---------- */

/* INSTANCE VARIABLES ------- */

    /**
     *   Text field to input user ID
     */
    private LimitedTextField userLTF = null;

    /**
     *   Lable to represent user ID;
     */
    private JLabel userLabel = null;

    /**
     *   Lable to represent note on user ID
     */
    private JLabel userNote = null;

    /**
     *   Text field to input password
     */
    private LimitedPasswordField pwdLPF;

    /**
     *   Lable to represent password
     */
    private JLabel pwdLabel = null;

    /**
     *   Lable to represent note on password
     */
    private JLabel pwdNote = null;

    /**
     *   Combo Box to select server
     */
    private JComboBox destCmb = null;

    /**
     *   Lable to represent server
     */
    private JLabel destLabel = null;

    /**
     *   Properties of the selectable destinations
     */
    private TZoneProperties zone = null;

    /**
     *   Combo Box to select language
     */
    private JComboBox languageCmb = null;

    /**
     *   Lable to represent language
     */
    private JLabel languageLabel = null;

    /**
     *	Assistant button named Login and Clear.
     */
    private ButtonPanel btnPanel = null;

/* CONSTRUCTORS ------------- */

    /**
     *   Constructor to make field on panel.
     */
    TLoginInfoPanel( ActionListener actionListener )
    {
        super();

	    // Everything is built here, so the panel is complete and its labels are filled by the time
	    // the constructor returns.
	    make( actionListener );
    }

/* METHODS ------------------ */

    /**
     *	 Make field on panel.
     */
    private void make( ActionListener actionListener )
    {
        userLTF = new LimitedTextField( 16, 16, LimitedTextField.ENGLISH_NUMBER  );
        // Both fields share one listener, so pressing Enter in the user ID field or the password
        // field has the same effect; in the login control panel that submits the form.
        userLTF.addActionListener( actionListener );
        pwdLPF  = new LimitedPasswordField( 16, 16, 0  );
        pwdLPF.addActionListener( actionListener );

        GridBagLayout     gbLayout = new GridBagLayout();

        // One constraints object is reused for every cell; GridBagLayout.setConstraints stores a
        // copy, so a later change to gridwidth affects only components added after it.
        GridBagConstraints gbCon = new GridBagConstraints();
        gbCon.anchor = GridBagConstraints.WEST;
        gbCon.ipadx = 30;
        gbCon.fill = GridBagConstraints.HORIZONTAL;
        gbCon.insets = new Insets( 5, 0, 5, 0 );
        gbCon.weightx = 0.0;
        gbCon.weighty = 0.0;

        JPanel fieldPanel = new JPanel();
        fieldPanel.setLayout( gbLayout );

        userLabel = new JLabel( "", SwingConstants.LEFT );
        gbCon.gridwidth = 1;
        gbLayout.setConstraints( userLabel, gbCon );
        fieldPanel.add( userLabel );

        gbLayout.setConstraints( userLTF, gbCon );
        fieldPanel.add( userLTF );

        userNote  = new JLabel( "", SwingConstants.CENTER );
        // Each row is label, field, note: gridwidth 1 for the first two cells, and REMAINDER on
        // the third ends the row.
        gbCon.gridwidth = GridBagConstraints.REMAINDER;
        gbLayout.setConstraints( userNote , gbCon );
        fieldPanel.add( userNote  );

        pwdLabel  = new JLabel( "", SwingConstants.LEFT );
        gbCon.gridwidth = 1;
        gbLayout.setConstraints( pwdLabel, gbCon );
        fieldPanel.add( pwdLabel );

        // Gives the password field the user field's preferred size so both fields in the column
        // are the same width.
        pwdLPF.setPreferredSize( userLTF.getPreferredSize() );
        gbLayout.setConstraints( pwdLPF, gbCon );
        fieldPanel.add( pwdLPF );

        pwdNote   = new JLabel( "", SwingConstants.CENTER );
        gbCon.gridwidth = GridBagConstraints.REMAINDER;
        gbLayout.setConstraints( pwdNote , gbCon );
        fieldPanel.add( pwdNote   );

	    fieldPanel.setLayout( gbLayout );

        URL zoneURL = null;
        try
        {
            // The properties file is resolved relative to the applet's code base; if the URL
            // cannot be formed, zoneURL stays null and is passed on as it is.
            zoneURL = new URL( TSystemUtil.getApplet().getCodeBase(), "resource/env.properties" );
        }
        catch ( MalformedURLException ex )
        {
        }
        zone = new TZoneProperties( zoneURL );
        zone.load();

        // The destination row exists only when zones were loaded; otherwise destCmb and destLabel
        // stay null, which is why the getters below test zone.isEmpty before touching the combo.
        if( !zone.isEmpty() )
        {
            destLabel = new JLabel( "", SwingConstants.LEFT );
            gbCon.gridwidth = 1;
            gbLayout.setConstraints( destLabel, gbCon );
            fieldPanel.add( destLabel );

            destCmb = new JComboBox();
            // Names are added in zone index order, so a combo index is also a zone index;
            // selecting the third entry, for example, makes getDestination return zone.getId(2).
            for ( int i = 0; i < zone.size(); i++ )
            {
                destCmb.addItem( zone.getName( i ) );
            }
            gbLayout.setConstraints( destCmb, gbCon );
            fieldPanel.add( destCmb );

            // An empty label fills the third column so this row ends the same way as the rows
            // above.
            JLabel dummyLabel = new JLabel( "" );
            gbCon.gridwidth = GridBagConstraints.REMAINDER;
            gbLayout.setConstraints( dummyLabel, gbCon );
            fieldPanel.add( dummyLabel );
        }

        // Built only when LocaleHandler allows a choice; otherwise languageCmb stays null and
        // itemStateChanged skips the locale switch.
        if ( LocaleHandler.isSelectable() )
        {
            languageLabel = new JLabel( "", SwingConstants.LEFT );
            gbCon.gridwidth = 1;
            gbLayout.setConstraints( languageLabel, gbCon );
            fieldPanel.add( languageLabel );

            languageCmb = new JComboBox();

            Iterator i = LocaleHandler.supported();
            while ( i.hasNext() )
            {
                languageCmb.addItem( i.next() );
            }

            // The current locale is selected before the listener is added, so this first selection
            // does not trigger a locale change.
            languageCmb.setSelectedItem( LocaleHandler.current() );

            languageCmb.addItemListener( this );

            gbLayout.setConstraints( languageCmb, gbCon );
            fieldPanel.add( languageCmb );

            JLabel dummyLabel = new JLabel( "" );
            gbCon.gridwidth = GridBagConstraints.REMAINDER;
            gbLayout.setConstraints( dummyLabel, gbCon );
            fieldPanel.add( dummyLabel );
        }

        setLayout( new BorderLayout() );
        setBorder( BorderFactory.createEmptyBorder( 70, 0, 20, 0 ) );
        add( fieldPanel,  BorderLayout.CENTER  );

        // Fills every label in the current language; passing a null event works because the
        // handler never reads it. btnPanel is still null at this point, so the buttons are not
        // relabelled by this call.
        itemStateChanged( null );
    }

    /**
     * This method stores information to property of this contents panel.
     */
    public void setInformation( Object obj ){}

    /**
     * This method returns information which is input by this panel.
     */
    public Object getInformation()
    throws TOutOfRangeException
    {
	    TUserInfo userInfo = new TUserInfo();

	    try
	    {
            FrRes fr = FrRes.get( "monitor" );

		    // The user ID is checked before the password, so when both are blank the exception
		    // names the user ID; the area name is the localized label text, which requestFocusArea
		    // later matches.
		    if( TSystemUtil.convNull( userLTF.getText() ) == null )
			    throw( new TOutOfRangeException( fr.getValue( "LBL_USER_ID" ) ) );
		    userInfo.setUserId( TSystemUtil.convNull( userLTF.getText() ) );

		    if( TSystemUtil.convNull( new String(pwdLPF.getPassword()) ) == null )
			    throw( new TOutOfRangeException( fr.getValue( "LBL_PASSWD" ) ) );
		    userInfo.setPassword( TSystemUtil.convNull( new String(pwdLPF.getPassword()) ) );
        }
        catch ( TOutOfRangeException e )
        {
		    // Throws a new exception that carries only the area name of the one caught.
		    throw( new TOutOfRangeException( e.getAreaName() ) );
        }

        return userInfo;
    }

    public String getDestination()
    {
        if( zone.isEmpty() )
        {
            return "";
        }
        // Relies on the index mapping built in make; getDestinationName and getDomainName read the
        // same selection.
        return zone.getId( destCmb.getSelectedIndex() );
    }

    public String getDestinationName()
    {
        if( zone.isEmpty() )
        {
            return "";
        }
        return (String) destCmb.getSelectedItem();
    }

    public String getDomainName()
    {
        if( zone.isEmpty() )
        {
            return "";
        }
        return zone.getDomain( destCmb.getSelectedIndex() );
    }

    /**
     *   Clear information on panel
     */
    public void clearInformation()
    {
        userLTF.setText( "" );
        pwdLPF.setText( "" );
    }

    /**
     *   Request focus to area which set name.
     */
    public void requestFocusArea( String area )
    {
        // Matches by localized label text, the same text that the validation errors carry; any
        // other name moves no focus, and a null area throws NullPointerException.
        if( area.equals( FrRes.getValue( "monitor", "LBL_USER_ID"  )) )
        {
            userLTF.requestFocus();
        }
        else
        if( area.equals( FrRes.getValue( "monitor", "LBL_PASSWD"   )) )
        {
            pwdLPF.requestFocus();
        }
    }

	/**
	 *	A reference to the assistant button.
	 */
	protected void setButtonPanel( ButtonPanel btnPanel )
	{
		// Kept so that a language change can relabel the buttons; itemStateChanged expects the
		// login button at index 0 and the clear button at index 1, the order in which the login
		// control panel creates them.
		this.btnPanel = btnPanel;
	}

    /**
     *  Method invoked when language combobox changed
     */
    public void itemStateChanged( ItemEvent e )
    {
        // A JComboBox sends one item event for the deselected entry and one for the selected
        // entry, so a single change runs this body twice; both runs apply the same selection.
        if ( languageCmb != null )
        {
            synchronized( languageCmb )
            {
                // The locale manager is cleared before the new language is set, and the applet's
                // locale is then read back from it.
                LocaleManager.clear();
                LocaleHandler.set( languageCmb.getSelectedItem() );
                TSystemUtil.getApplet().setLocale( LocaleManager.get() );
            }
        }

        // Fetched after the locale switch so that every label below comes out in the new language.
        FrRes fr = FrRes.get( "monitor" );

        userLabel.setText( fr.getValue( "LBL_USER_ID" ) );
        userNote.setText( fr.getValue( "LBL_ENTRY_NOTICE" ) );
        pwdLabel.setText( fr.getValue( "LBL_PASSWD" ) );
        pwdNote.setText( fr.getValue( "LBL_ENTRY_NOTICE" ) );
        if ( destLabel != null )
        {
            destLabel.setText( fr.getValue( "CONNECT_TO" ) );
        }
        if ( languageLabel != null )
        {
            languageLabel.setText( fr.getValue( "LANGUAGE" ) );
        }

        if( btnPanel != null )
        {
            JButton loginBtn = (JButton)btnPanel.getButton( 0 );
            loginBtn.setText( fr.getValue( "BTN_LOGIN" ) );
            JButton clearBtn = (JButton)btnPanel.getButton( 1 );
            clearBtn.setText( fr.getValue( "BTN_CLR" ) );
            btnPanel.repaint();
        }

        repaint();
    }
}
