/*
 * Panel base that places children at explicit positions through FreeLayout. It keeps a list of
 * EventPanelListener objects that subclasses notify through processEventPanelEvent, and it can
 * switch the application-wide Swing look and feel by a short name.
 */
package vic.jplan.swing;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import vic.jplan.swing.event.EventPanelEvent;
import vic.jplan.swing.event.EventPanelListener;

public class EventPanel extends JPanel{
    protected Vector listeners = new Vector();

    private String crossplaf;
    private String systemplaf;
    private String plafpackage;

    public EventPanel(){
        setLayout(new FreeLayout());
        // Both default look-and-feel class names are captured here; setPlaf uses them for a null
        // name and as the fallback.
        crossplaf = new String(UIManager.getCrossPlatformLookAndFeelClassName());
        systemplaf = new String(UIManager.getSystemLookAndFeelClassName());
    }

    public EventPanel(String plaf){
        setLayout(new FreeLayout());
        crossplaf = new String(UIManager.getCrossPlatformLookAndFeelClassName());
        systemplaf = new String(UIManager.getSystemLookAndFeelClassName());
        setPlaf(plaf);
    }

    /**
     * Only the location is set; the component keeps whatever size it already has.
     */
    public void add(Component comp, int x, int y){ comp.setLocation(x, y); add(comp); }

    public void add(Component comp, int x, int y, int width, int height){ 
        comp.setBounds(x, y, width, height); add(comp);
    }
    
    public void addEventPanelListener(EventPanelListener l){ listeners.addElement(l); }

    public void removeEventPanelListener(EventPanelListener l){ listeners.removeElement(l); }

    protected void processEventPanelEvent(EventPanelEvent e){
	// Dispatch walks a copy, so listeners that add or remove listeners during the callback do not
	// disturb this loop.
	Vector listeners = (Vector)this.listeners.clone();
	int len = listeners.size();
	for(int i = 0; i < len; i++){
	    ((EventPanelListener)listeners.elementAt(i)).panelEventOccurred(e);
	}
    }

    /**
     * Names match case-insensitively; null picks the system look and feel, and any other unknown
     * name leaves plafname null.
     */
    public void setPlaf(String plaf){
        String plafname = null;
        if("Basic".equalsIgnoreCase(plaf)) plafname = "javax.swing.plaf.basic.BasicLookAndFeel";
        else if("Metal".equalsIgnoreCase(plaf)) plafname = "javax.swing.plaf.metal.MetalLookAndFeel";
        else if("Multi".equalsIgnoreCase(plaf)) plafname = "javax.swing.plaf.multi.MultiLookAndFeel";
        else if("Motif".equalsIgnoreCase(plaf)) plafname = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
        else if("Windows".equalsIgnoreCase(plaf)) plafname = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
        else if("Mac".equalsIgnoreCase(plaf)) plafname = "com.sun.java.swing.plaf.mac.MacLookAndFeel";
        else if(plaf == null) plafname = systemplaf;
        
        // UIManager.setLookAndFeel affects the whole application, not just this panel; an
        // unsupported one falls back to cross-platform, and other failures keep the current look
        // and feel.
        try{ UIManager.setLookAndFeel(plafname); }
        catch(UnsupportedLookAndFeelException ex){
            try{ UIManager.setLookAndFeel(crossplaf); }
            catch(Exception ex2){}
        }
        catch(Exception ex){}
    }

}// EventPanel
