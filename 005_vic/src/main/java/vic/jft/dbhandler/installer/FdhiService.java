/*
 * One setup step. initialize builds a panel with a label and a 15-character text field and hands
 * it to the inherited setView. save then passes the entered id to FdhiSetup.setServiceId and
 * creates the configuration directory, so save must follow initialize.
 */
package vic.jft.dbhandler.installer;

import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import vic.jft.resource.FrRes;

public class FdhiService extends FdhiConfigure
{
	private JTextField serviceField = null;
	
	public void initialize()
	{
		FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");
		JLabel serviceLabel = new JLabel(fr.getValue("SERVICE_ID"));
		this.serviceField = new JTextField(15);
		
		JPanel panel = new JPanel(); 
		panel.setLayout(new FlowLayout());
		panel.add(serviceLabel);
		panel.add(this.serviceField);
		
		super.setView(fr.getValue("SERVICE_TITLE"), panel);
	}
	
	public void save()
	{
		FdhiSetup.setServiceId(this.serviceField.getText());
		// getConfigureDir is set only by setServiceId, so the call above must come first. mkdir
		// makes one level, and it can do so because setServiceId already made the parent service
		// directory.
		File conf = new File(FdhiSetup.getConfigureDir());
		if (!conf.exists()) {
			conf.mkdir();
		}
		this.serviceField = null;
	}
}
