package vic.jtop.monitor;

import java.awt.BorderLayout;

import vic.jplan.swing.EventPanel;
import vic.jplan.swing.event.EventPanelEvent;

/**
 *	This is the entry panel for Jtop system and just input the user id and
 *	password, to validate a user.
 */
public class TLoginPanel extends EventPanel
{

/* DEFINITIONS -------------- */

/* CLASS VARIABLES ---------- */

/* INSTANCE VARIABLES ------- */

    //	Control panel.
    private TLoginControlPanel panel;

/* CONSTRUCTORS ------------- */

    /**
     * This is the default constructor which creates
     * the controller panel.
     */
    TLoginPanel()
    {
    	super();

	    setLayout( new BorderLayout() );

	    // The control panel gets this panel so it can fire panelChanged after login.
	    panel = new TLoginControlPanel( this );
	    panel.setKind( TLoginControlPanel.KIND_NOTHING );
	    panel.startControl();
	    add( panel, BorderLayout.CENTER );
    }

/* METHODS ------------------- */

    /**
     * This method notifies the menu item change.
     */
    public void panelChanged( EventPanelEvent pe )
    {
    	// Forwards to the registered EventPanelListeners, which TMainPanel registers as.
    	processEventPanelEvent( pe );
    }

    /**
     * This method requests focus to this panel automaticaly.
     */
    public void requestInitFocus()
    {
	    panel.requestInitFocus();
    }
}
