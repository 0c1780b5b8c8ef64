/*
 * Base panel for porter detail settings, set up from a schema document and id, and saved into a
 * map document.
 */
package vic.jft.dbhandler.installer;

import javax.swing.JPanel;

import org.w3c.dom.Document;

public abstract class FdhiPorterDetailPanel extends JPanel {

	public abstract boolean initialize(Document fileDocument,String id);
	public abstract void save(Document mapDocument);
}
