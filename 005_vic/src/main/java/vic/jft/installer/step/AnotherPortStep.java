/*
 * Collects the port numbers for two optional communication features (ZTCP and TWINX, each with a
 * main port and an AO port) and a DB queue manager port, then writes them out at install time.
 * setInformation must run first: it reads which options are selected from ipro, records them there
 * for the next call, and picks the values to keep, default or load from jpf. The values are shown
 * and edited through the Swing panel from getPanel or through the numbered console listing from
 * getString and action. getInformation reads the fields back and validates them. exec then stores
 * the ports in jpf, updates the na_batch configuration and patches the AOM definition files, all
 * from the same shared model fields and option flags.
 */
package vic.jft.installer.step;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.installer.InstallProperties;
import vic.jft.resource.FrRes;
import vic.jft.tool.JftDefFile;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.installer.step.StepException;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.SpinTextField;
import vic.jplan.sys.AOProperty;
import vic.jplan.util.LogFileOut;

/**
 * Install step for the other port settings.
 */
public class AnotherPortStep 
	extends InstallStep {
	
	/**
	 * Default ports, used when an option is newly selected on a new install, or when jpf has no
	 * stored value on an update; kept as strings because the model and jpf hold strings.
	 */
	private static final String 	ZGN_PORT	= "5020";
	private static final String 	ZGN_AO_PORT = "5021";
	private static final String 	TWX_PORT	= "2050";
	private static final String 	TWX_AO_PORT = "2051";
	/**
	 * Default DB queue manager port; setInformation applies it only on a new install.
	 */
	private static final String 	QUE_MNG_PORT= "20000";
	
	// UI
	private SpinTextField	isntZgnField	= null;
	/**
	 * These fields and their labels stay null until getPanel builds them, so setInformation,
	 * getInformation and checkValue test for null and still work in console mode, where only the
	 * model strings are used.
	 */
	private SpinTextField	instZgnAOField	= null;
	private SpinTextField 	instTwxField 	= null;
	private SpinTextField  instTwxAOField 	= null;
	private SpinTextField	instQueMngField	= null;
		
	// UI labels
	private JLabel isntZgnLabel		= null;
	private JLabel instZgnAOLabel	= null;
		
	private JLabel instTwxLabel 	= null;
	private JLabel instTwxAOLabel 	= null;
		
	
	// Model
	private String	zgnPort	      = null;
	/**
	 * Model values as entered strings. A non-null queMngPort tells setInformation that an earlier
	 * call has already loaded values that may be kept.
	 */
	private String	zgnAOPort	  = null;
	private String	twxPort 	  = null;
	private String	twxAOPort 	  = null;
	private String	queMngPort	  = null;
	
	// ZTCP option in use
	private boolean isZTCP = false;
	// TWINX option in use
	private boolean isTWINX = false;
	// domain of the last check
	private String	 checkDomainName = null;
	/**
	 * Result of the last domain comparison in setInformation; together with checkDomainName it
	 * decides whether entered values survive going back and forth between steps.
	 */
	private boolean isSameDomain = false;
		
	// console item number -> setting key
	private HashMap	 consoleMap	= new HashMap();
		
	/**
	 * Constructor
	 */
	public AnotherPortStep(InstallProperties ipro, JftPropertiesFile jpf) {
		// The ipro and jpf passed here are the inherited fields that every method below reads and
		// writes.
		super(ipro, jpf);
	}
		
	/**
	 * Clears the entered values.
	 */
	public void initialize() {		
		// Clears only the model and the domain check, so the next setInformation compares against
		// the "before domain" entry again and reloads values; the option flags and any UI fields
		// are left as they are.
		zgnPort	       = null;
		zgnAOPort	   = null;
		twxPort 	   = null;
		twxAOPort 	   = null;
		queMngPort	   = null;
		checkDomainName = null;
		isSameDomain    = false;
	}
	
	/**
	 * 
	 * @see vic.jft.installer.step.InstallStep#getExplanation()
	 */
	public String getExplanation() {
		return FrRes.getValue(
			"installer.LocalStrings",
			"OTHER_SET"
		);
	}
	
	/**
	 * 
	 * @see vic.jft.installer.step.InstallStep#getPanel()
	 */
	public JPanel getPanel() {
		// Builds new labels and fields on every call and replaces the earlier references, so
		// setInformation must run after this call for the fields to show the current values.
		FrRes fr = FrRes.get("installer.LocalStrings");
		JLabel 	polLabel = new JLabel(
			fr.getValue("LBL_OTHER_PORT")
		);
		
		isntZgnLabel = new JLabel(
			fr.getValue("LBL_ZGN_PORT")
		);
		
		instZgnAOLabel = new JLabel(
			fr.getValue("LBL_ZGNAO_PORT")
		);
		
		instTwxLabel = new JLabel(
			fr.getValue("LBL_TWINX_PORT")
		);
		
		instTwxAOLabel = new JLabel(
			fr.getValue("LBL_TWINXAO_PORT")
		);
		
		JLabel 	instQueMngLabel  = new JLabel(
			fr.getValue("LBL_DBQMNG_PORT")
		);
		
		// All five fields are built with the same arguments; whatever they type, checkValue
		// enforces the 0 to 65535 range separately.
		isntZgnField = new SpinTextField(
			0,
			0,
			65535
		);
		
		instZgnAOField = new SpinTextField(
			0,
			0,
			65535
		);
		
		instTwxField = new SpinTextField(
			0,
			0,
			65535
		);
		
		instTwxAOField = new SpinTextField(
			0,
			0,
			65535
		);
		
		instQueMngField = new SpinTextField(
			0,
			0,
			65535
		);		
		
		// Labels go in column 0 and fields in column 1, on rows 1 to 5; one constraints object is
		// shared by every arrangeComp call below.
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		JPanel comp = new JPanel(gridbag);
	
		/* arrange each component */		
		c.ipadx = 20;
		// Gives a 10 pixel gap below and to the right of each cell.
		c.insets = new Insets(0,0,10,10);
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.EAST;
		
		arrangeComp(
			isntZgnLabel, 0, 1, 1, 1, comp, gridbag, c
		);
		
		arrangeComp(
			instZgnAOLabel, 0, 2, 1, 1, comp, gridbag, c
		);
		
		arrangeComp(
			instTwxLabel, 0, 3, 1, 1, comp, gridbag, c
		);
		
		arrangeComp(
			instTwxAOLabel, 0, 4, 1, 1, comp, gridbag, c
		);
		
		arrangeComp(
			instQueMngLabel, 0, 5, 1, 1, comp, gridbag, c
		);
		
		// Because c is shared, switching the anchor here makes every field below align left while
		// the labels above align right.
		c.anchor = GridBagConstraints.WEST;
		
		arrangeComp(
			isntZgnField, 1, 1, 1, 1, comp, gridbag, c
		);
		
		arrangeComp(
			instZgnAOField, 1, 2, 1, 1, comp, gridbag, c
		);
		
		arrangeComp(
			instTwxField, 1, 3, 1, 1, comp, gridbag, c
		);
		
		arrangeComp(
			instTwxAOField, 1, 4, 1, 1, comp, gridbag, c
		);
		
		arrangeComp(
			instQueMngField, 1, 5, 1, 1, comp, gridbag, c
		);
		
		// add
		JPanel panel = new JPanel(
			new BorderLayout(0, 20)
		);
		panel.add(polLabel, BorderLayout.NORTH);
		panel.add(comp, BorderLayout.CENTER);
		return new ObjectMarginBorderPanel(
				null, panel, 10, 10, 10, 10);
	}
	
	/**
	 * Returns the current settings as console text.
	 * 
	 * @see vic.jft.installer.step.InstallStep#getString()
	 */
	public String getString() {	
		// Each call rebuilds consoleMap, so the item numbers that action accepts are always those
		// of the most recent listing.
		return createOutStr();
	}
	
	/**
	 * Builds the console listing of the settings and registers the item numbers.
	 * @return String listing
	 */
	private String createOutStr() {
		FrRes fr = FrRes.get("installer.LocalStrings");
		
		// Cleared first so numbers from an earlier listing, built with other options selected, do
		// not map to wrong settings.
		consoleMap.clear();
		
		// header line
		StringBuffer str = new StringBuffer(
			"************************************************************\n"
		);
		
		// Numbers follow the selected options: with both options 1=ZTCP, 2=ZTCPAO, 3=TWINX,
		// 4=TWINXAO, 5=QUEMNG; with only TWINX, 1=TWINX, 2=TWINXAO, 3=QUEMNG.
		int i=1;
		
		// ZTCP
		if( isZTCP ) {
			consoleMap.put(
				Integer.toString(i),
				"ZTCP"
			);
			
			// The post-increment prints the number just registered in consoleMap and then advances
			// i for the next item.
			str.append("  " + i++ + " : ");
			
			str.append(
				fr.getValue("LBL_ZGN_PORT") +
				"       : " +
				zgnPort + "\n"
			);

			// AO
			consoleMap.put(
				Integer.toString(i),
				"ZTCPAO"
			);
			
			str.append("  " + i++ + " : ");
			
			str.append(
				fr.getValue("LBL_ZGNAO_PORT")+
				"    : " +
				zgnAOPort + "\n"
			);		
		}
		
		
		// TWINX
		if( isTWINX ) {
			consoleMap.put(
				Integer.toString(i),
				"TWINX"
			);
			
			str.append("  " + i++ + " : ");
			
			str.append(
				fr.getValue("LBL_TWINX_PORT") +
				"         : " +
				twxPort + "\n"
			);

			// AO
			consoleMap.put(
				Integer.toString(i),
				"TWINXAO"
			);
			
			str.append("  " + i++ + " : ");
			
			str.append(
				fr.getValue("LBL_TWINXAO_PORT") +
				"      : " +
				twxAOPort + "\n"
			);
		}
				
		// The queue manager port is always listed, and always last.
		consoleMap.put(
			Integer.toString(i),
			"QUEMNG"
		);
		
		str.append("  " + i++ + " : ");
		
		str.append(
			fr.getValue("LBL_DBQMNG_PORT")+
			" : " +
			queMngPort + "\n"
		);
				
		str.append(
			"************************************************************"
		);
	
		return new String(str);
	}
	
	/**
	 * 
	 * @see vic.jft.installer.step.InstallStep#action(java.lang.String)
	 */
	public void action(String command) {
		FrRes fr =  FrRes.get("installer.LocalStrings");
		
		// The command is looked up as the item number string; a number not in the current listing,
		// or any other text, gives a null target and ends in printCaution.
		String target = (String) consoleMap.get(command);
		
		if( "ZTCP".equals(target) ) {
			// The prompt shows the current value in parentheses and the console input replaces it;
			// nothing is range-checked here, since checkValue does that when getInformation runs
			// on a new install or update.
			zgnPort = getCmd(
				"\t(" + zgnPort + ")>"
			);
		} 
	
		else if( "ZTCPAO".equals(target) ) {
			zgnAOPort = getCmd(
				fr.getValue("CMD_1")+
				"(" + zgnAOPort + ")>"
			);
		} 

		else if( "TWINX".equals(target) ) {
			twxPort = getCmd(
				fr.getValue("CMD_3") +
				"(" + twxPort + ")>"
			);
		}
		
		else if( "TWINXAO".equals(target) ) {
			twxAOPort = getCmd(
				fr.getValue("CMD_4") +
				"(" + twxAOPort + ")>"
			);
		}
		
		else if( "QUEMNG".equals(target) ) {
			queMngPort = getCmd(
				fr.getValue("CM_5") +
				"(" + queMngPort + ")>"
			);
		}
		
		else
			printCaution();
	}

	/**
	 * 
	 * @see vic.jft.installer.step.InstallStep#setInformation(java.lang.Object)
	 */
	public void setInformation(Object obj) {
		FrRes fr = FrRes.get("installer.LocalStrings");
		// ZTCP setting before this call
		boolean isZTCP_BEFORE = Boolean.valueOf(
			ipro.getProperty("isZTCP")
		).booleanValue();
		
		// The earlier setting is read from ipro first so a newly selected option can be detected;
		// Boolean.valueOf(null) is false, so an option counts as not selected before on the very
		// first call.
		isZTCP = ipro.isOption(
			16384
		);
		
		// Saved as "true" or "false" so the next call can compare against it.
		ipro.put(
			"isZTCP",
			String.valueOf(isZTCP)
		);
		
		LogFileOut.println(
			"isZTCP ?=" + isZTCP, 
			this
		);
		
		// TWINX setting before this call
		boolean isTWX_BEFORE = Boolean.valueOf(
			ipro.getProperty("isTWINX")
		).booleanValue();
				
		isTWINX = ipro.isOption( 
			512
		);
				
		ipro.put(
			"isTWINX",
			String.valueOf(isTWINX)
		);
				
		LogFileOut.println(
			"isTWINX ?=" + isTWINX, 
			this
		);
		
		// check whether the domain has changed
		LogFileOut.println(
			"checkDomainName=" + checkDomainName,
			this
		);
		
		// The first check compares against ipro's "before domain"; later checks compare against
		// the domain of the previous call. Example: first call with "A" and "before domain" "A"
		// gives true; the domain is then changed to "B", giving false and storing "B"; calling
		// again with "B" gives true. dn must not be null, since equals is called on it.
		String dn = jpf.getDomainName();
		
		if( checkDomainName == null ) {
			isSameDomain = dn.equals(
				ipro.get(
					"before domain"
				)
			);
			checkDomainName = dn;
		}
		else {
			isSameDomain = dn.equals(
				checkDomainName
			);
			
			if( !isSameDomain )
				checkDomainName = dn;
		}
		
		LogFileOut.println(
			"after checkDomainName=" + checkDomainName,
			this
		);		
		
		LogFileOut.println(
			"isSameDomain?=" + isSameDomain,
			this
		);
		
		// On delete no values are loaded and the UI is not touched; exec only removes settings.
		if( ipro.isDelete() )
			return;
		
		// same domain: keep the entered values
		if( queMngPort != null &&
			!ipro.isBasic() &&
			isSameDomain ) {
			
			if( isSameDomain ) {
				// ZTCP newly selected
				if( !isZTCP_BEFORE &&
					isZTCP) {
				
					zgnPort = ZGN_PORT;
					zgnAOPort = ZGN_AO_PORT;
				}
			
				// TWINX newly selected
				if( !isTWX_BEFORE &&
					isTWINX ) {
				
					twxPort  = TWX_PORT;
					twxAOPort = TWX_AO_PORT;
				}
			}
		}
	
		// otherwise load the initial values
		else {
			// Any other case reloads from scratch; when ipro is neither new nor update, the values
			// stay as they were.
			LogFileOut.println(
				fr.getValue("LOG_OUT_VALUE"),
				this
			);
		

			if( ipro.isNew() ) {
				if( isZTCP ) {
					zgnPort = ZGN_PORT;
					zgnAOPort = ZGN_AO_PORT;
				}
				
				if( isTWINX ) {
					twxPort  = TWX_PORT;
					twxAOPort = TWX_AO_PORT;
				}
				
				queMngPort  = QUE_MNG_PORT;
			}
		
			else if( ipro.isUpdate() ) {
				// ZTCP
				if( isZTCP ) {
					// On update each port is read from the "sse" section of jpf, falling back to
					// the default when the key is absent; the queue manager port below has no
					// fallback and can stay null.
					zgnPort = jpf.get(
						"sse",
						"zt_port"
					);
				
					if( zgnPort == null )
						zgnPort = ZGN_PORT;
				
					zgnAOPort = jpf.get(
						"sse",
						"zt_ao_port"
					);
				
					if( zgnAOPort == null )
						zgnAOPort = ZGN_AO_PORT;
				}
			
				// TWINX
				if( isTWINX ) {
					twxPort = jpf.get(
						"sse", 
						"tx_port"
					);
				
					if( twxPort == null )
						twxPort = TWX_PORT;
				
					twxAOPort = jpf.get(
						"sse", 
						"tx_ao_port"
					);
				
					if( twxAOPort == null )
						twxAOPort = TWX_AO_PORT;
				}
			
				// DB queue manager
				queMngPort = jpf.get(
					"dbq",
					"port"
				);
			}
		}
		
		// UI
		if( isntZgnField != null ) {
			// Labels and fields follow the option flags, and text is written only for visible
			// fields.
			isntZgnLabel.setVisible(
				isZTCP
			);
		
			isntZgnField.setVisible(
				isZTCP
			);
		
			instZgnAOLabel.setVisible(
				isZTCP
			);
		
			instZgnAOField.setVisible(
				isZTCP
			);
			
			if( isZTCP ) {
				isntZgnField.setText(
					zgnPort
				);
		
				instZgnAOField.setText(
					zgnAOPort
				);
			}
		}
		
		if( instTwxField != null ) {		
			instTwxLabel.setVisible(
				isTWINX
			);
		
			instTwxField.setVisible(
				isTWINX
			);
		
			instTwxAOLabel.setVisible(
				isTWINX
			);
		
			instTwxAOField.setVisible(
				isTWINX
			);
			
			if( isTWINX ) {
				instTwxField.setText(
					twxPort
				);
		
				instTwxAOField.setText(
					twxAOPort
				);
			}
		
		}
		
		// The queue manager field is always shown, so it is always refreshed.
		if( instQueMngField != null ) {
			instQueMngField.setText(
				queMngPort
			);
		}
		
		// Logs the values this step will show, for tracing which branch above was taken.
		LogFileOut.println(
			"" +
			"<< " +
			fr.getValue("LOG_BEFORE") +
			" " +
			">>",
			this
		);
		
		LogFileOut.println(
			"zgnPort    = " + zgnPort,
			this
		);
		
		LogFileOut.println(
			"zgnAOPort  = " + zgnAOPort,
			this
		);
		
		LogFileOut.println(
			"twxPort    = " + twxPort,
			this
		);
		
		LogFileOut.println(
			"twxAOPort  = " + twxAOPort,
			this
		);
		
		LogFileOut.println(
			"queMngPort = " + queMngPort,
			this
		);
	}
	
	/**
	 * 
	 * @see vic.jft.installer.step.InstallStep#getInformation()
	 */
	public Object getInformation() 
		throws StepException {	
		
		// Reads back only fields that exist and whose option is selected; in console mode the
		// values set through action are used as they are. Validation runs only on a new install or
		// update, and a StepException from checkValue stops before anything is logged.
		if( isZTCP ) {
			if( isntZgnField != null ) {
		
				zgnPort		= isntZgnField.getText();
				zgnAOPort   = instZgnAOField.getText();
			}
		}
		
		if( isTWINX ) {
			if( instTwxField != null ) {
		
				twxPort 	= instTwxField.getText();
				twxAOPort   = instTwxAOField.getText();
			}
		}
		
		if( instQueMngField != null )
			queMngPort	= instQueMngField.getText();
		
		
		// validate on new install or update
		if( ipro.isNew() ||
			ipro.isUpdate() )
			checkValue();
		
		FrRes fr = FrRes.get("installer.LocalStrings");
		
		
		LogFileOut.println(
			"" +
			"<< " +
			fr.getValue("LOG_BEFORE") +
			" " +
			">>",
			this
		);
		
		LogFileOut.println(
			"zgnPort    = " + zgnPort,
			this
		);
		
		LogFileOut.println(
			"zgnAOPort  = " + zgnAOPort,
			this
		);
		
		LogFileOut.println(
			"twxPort    = " + twxPort,
			this
		);
		
		LogFileOut.println(
			"twxAOPort  = " + twxAOPort,
			this
		);
		
		LogFileOut.println(
			"queMngPort = " + queMngPort,
			this
		);
		
		// Always null; the step's result lives in the model fields that exec uses later.
		return null;
	}
	
	// checks the port values and focuses the faulty field
	private void checkValue()
		throws StepException {

		// ZTCP
		if( isZTCP ) {
			// port number
			if( !checkNumberFormat(
					zgnPort, 0, 65535) ) {
			
				// Fields are checked in the order ZTCP, ZTCP AO, TWINX, TWINX AO, queue manager,
				// so only the first invalid one gets focus and is reported, with the allowed range
				// added to the message.
				if( isntZgnField != null )
					isntZgnField.requestFocus();
		
				FrRes fr = FrRes.get("installer.LocalStrings");
				StepException se = new StepException(
					this,
					fr.getValue("ERR_TCP_PORT") +
					"(0 - 65535)",
					null);
			
				throw se;
			}
		
			// AO port number
			if( !checkNumberFormat(
					zgnAOPort, 0, 65535) ) {
			
				if( instZgnAOField != null )
					instZgnAOField.requestFocus();
		
				FrRes fr = FrRes.get("installer.LocalStrings");
				StepException se = new StepException(
					this,
					fr.getValue("ERR_AO_PORT") +
					"(0 - 65535)",
					null);
			
				throw se;
			}
		}
		
		// TWINX
		if( isTWINX ) {
			// port number
			if( !checkNumberFormat(
					twxPort, 0, 65535) ) {
			
				if( instTwxField != null )
					instTwxField.requestFocus();
		
				FrRes fr = FrRes.get("installer.LocalStrings");
				StepException se = new StepException(
					this,
					fr.getValue("ERR_TWIN_PORT") +
					"(0 - 65535)",
					null);
			
				throw se;
			}
		
			// AO port number
			if( !checkNumberFormat(
					twxAOPort, 0, 65535) ) {
			
				if( instTwxAOField != null )
					instTwxAOField.requestFocus();
		
				FrRes fr = FrRes.get("installer.LocalStrings");
				StepException se = new StepException(
					this,
					fr.getValue("ERR_TWIN_AO_PORT") +
					"(0 - 65535)",
					null);
			
				throw se;
			}
		}
		
		// DB queue manager port number
		if( !checkNumberFormat(
				queMngPort, 0, 65535) ) {
		
			if( instQueMngField != null )
				instQueMngField.requestFocus();
		
			FrRes fr = FrRes.get("installer.LocalStrings");
			StepException se = new StepException(
				this,
				fr.getValue("ERR_DBQ_PORT") +
				"(0 - 65535)",
				null);
			throw se;
		}
	}
	
	
	/**
	 * Writes the settings and updates na_batch.
	 * 
	 * @see vic.jft.installer.step.InstallStep#exec()
	 */
	public int exec() 
		throws StepException {

        // The config implementation is chosen by platform; whichever branch runs, finalize is then
        // called to write the result, even when ipro is none of new, update or delete.
        LogFileOut.println("exec() start", this);

        NABatchConfig config = null;

        try {
        	if (ipro.isWindows()) {
        		config = new NABatchConfigForWin(jpf);
        	} else {
        		config = new NABatchConfigForUnix(jpf);
        	}

        	// update na_batch and the AOM definitions
        	if (ipro.isNew()) {
        		// setProperties runs before addDomain(jpf), so the jpf passed in already carries
        		// the new ports; the AOM definitions are patched last.
        		outputLog();
        		setProperties();
				LogFileOut.println("na_batch add", this);
				config.addDomain(jpf);
				LogFileOut.println("AOM.def add", this);
        		setAOMDefs();

        	} else if (ipro.isUpdate()) {
        		outputLog();
        		setProperties();
				LogFileOut.println("na_batch update", this);
				config.updDomain(jpf);
				LogFileOut.println("AOM.def update", this);
				setAOMDefs();

        	} else if (ipro.isDelete()) {
        		// Removes the port keys and then the domain entry; the AOM definitions are not
        		// changed on delete.
        		removeProperties();
				LogFileOut.println("na_batch delete", this);
				config.delDomain(jpf);
        	}

        	// write out the result
        	config.finalize();

        } catch (Exception e) {
			// Any exception, including a runtime one such as a missing AO in setAOMDefs, is
			// wrapped with the ERR_NA_BATCH message and kept as the cause.
			FrRes fr = FrRes.get("installer.LocalStrings");
            throw new StepException(this,
	            fr.getValue("ERR_NA_BATCH"), e);
        }
		
		LogFileOut.println("exec end", this);

		// Returns 0 on every normal exit; failures are signalled only by StepException.
		return 0;
	}

	/**
	 * Keys of options that are not selected are removed, so an update that drops an option leaves
	 * no stale ports in jpf; the queue manager port is always written.
	 */
	private void setProperties() {

		// ZTCP
		if (isZTCP) {
			jpf.put("sse", "zt_port", zgnPort);
			jpf.put("sse", "zt_ao_port", zgnAOPort);
		} else {
			jpf.remove("sse", "zt_port");
			jpf.remove("sse", "zt_ao_port");
		}

		// TWINX
		if (isTWINX) {
			jpf.put("sse", "tx_port", twxPort);
			jpf.put("sse", "tx_ao_port", twxAOPort);
		} else {
			jpf.remove("sse", "tx_port");
			jpf.remove("sse", "tx_ao_port");
		}

		// DBQ port
		jpf.put("dbq", "port", queMngPort);
	}

	/**
	 * Removes the option keys only for options that are currently selected, and the queue manager
	 * port in every case.
	 */
	private void removeProperties() {

		// ZTCP
		if (isZTCP) {
			jpf.remove("sse", "zt_port");
			jpf.remove("sse", "zt_ao_port");
		}

		// TWINX
		if (isTWINX) {
			jpf.remove("sse", "tx_port");
			jpf.remove("sse", "tx_ao_port");
		}

		jpf.remove("dbq", "port");
	}

	/**
	 * Sets the ports in the AOM definition files.
	 */
	private void setAOMDefs() {
		// For every normal AOM definition, sets the DB queue manager port on localhost and
		// DBQRPort from the "port" value of jpf's "rmi" section, then patches queue URLs chosen by
		// the AOM name. URLs take the form ":" + port + "/QueueName"; for example, a port of
		// "1099" gives ":1099/MoniBusiQue".
		String name = null;
		AOProperty ap = null;

		String rmiPort = jpf.get("rmi", "port");

		FrRes fr = FrRes.get("installer.LocalStrings");

		JftDefFile[] aomdefs = ipro.getNormalAOMDefs();

		for (int i = 0; i < aomdefs.length; i++) {

			aomdefs[i].setDBQMPort("localhost", queMngPort);

			aomdefs[i].getSYSProperty("DBQRPort").setProperty(rmiPort);

			name = aomdefs[i].getSYSProperty("AOMName").getStringValue();

			// system AOs
			if (name.equals(InstallProperties.AOM_SYSTEM)) {

				ap = aomdefs[i].getAO(fr.getValue("AO_DEF_SYSTEM_MANAGER"));
				ap.getAOMProperty("RMIQueueUrl").setProperty(":" + rmiPort + "/MoniBusiQue");

				ap = aomdefs[i].getAO(fr.getValue("AO_DEF_MASTER_MAINTENANCE"));
				ap.getAOMProperty("RMIQueueUrl").setProperty(":" + rmiPort + "/MoniMainteQue");

				ap = aomdefs[i].getAO(fr.getValue("AO_DEF_TOOL_MANAGER"));
				ap.getAOMProperty("RMIQueueUrl").setProperty(":" + rmiPort + "/MoniToolQue");

				ap = aomdefs[i].getAO(fr.getValue("AO_DEF_SCHEDULE_MANAGER"));
				// The schedule manager AO may be absent and is null-checked; the other AO lookups
				// in this method expect the AO to exist.
				if (ap != null) {
					ap.getAOMProperty("RMIQueueUrl").setProperty(":" + rmiPort + "/MoniSchQue");
				}

				ap = aomdefs[i].getAO(fr.getValue("AO_DEF_MESSAGING"));
				ap.getAOMProperty("RMIQueueUrl").setProperty(":" + rmiPort + "/JTopMsgQue");

			// hookup AOs
			} else if (name.equals(InstallProperties.AOM_HOOKUP)) {

				ap = aomdefs[i].getAO(fr.getValue("AO_DEF_USER_SYSTEM"));
				ap.getAOMProperty("RMIQueueUrl").setProperty(":" + rmiPort + "/UserQue");
				ap.getAOMProperty("SendRMIQueueUrl").setProperty(":" + rmiPort + "/MoniBusiQue");

				ap = aomdefs[i].getAO(fr.getValue("AO_DEF_WRITE_LOG"));
				ap.getAOMProperty("RMIQueueUrl").setProperty(":" + rmiPort + "/WriteLogQue");
				ap.getAOMProperty("SendRMIQueueUrl").setProperty(":" + rmiPort + "/MoniBusiQue");

			// communication control AOs
			} else if (name.equals(InstallProperties.AOM_COMCTRL)) {

				// Each AO list comes from ipro and is skipped when null. ZTCP AOs listen on
				// zgnAOPort, TWINX AOs on twxAOPort and TLS AOs on the "aoport" value of jpf's
				// "zgntls" section; the Basic, JCA and NTLA AOs get only the queue address.
				ArrayList list = null;

				// ZTCP
				list = ipro.getZgnAOList();
				if (list != null) {
					for (int j = 0; j < list.size(); j++) {
						ap = aomdefs[i].getAO((String)list.get(j));
						ap.getAOMProperty("ListenAddress").setProperty(zgnAOPort);
						ap.getAOMProperty("RMIQueueAddress").setProperty(":" + rmiPort);
					}
				}

				// TWINX
				list = ipro.getTwinxAOList();
				if (list != null) {
					for (int j = 0; j < list.size(); j++) {
						ap = aomdefs[i].getAO((String)list.get(j));
						ap.getAOMProperty("ListenAddress").setProperty(twxAOPort);
						ap.getAOMProperty("RMIQueueAddress").setProperty(":" + rmiPort);
					}
				}

				// TLS
				list = ipro.getTlsAOList();
				if (list != null) {
					for (int j = 0; j < list.size(); j++) {
						// Read again on each pass, but the value is the same for every AO in the
						// list.
						String tlsAoPort = jpf.get("zgntls", "aoport");
						ap = aomdefs[i].getAO((String)list.get(j));
						ap.getAOMProperty("ListenAddress").setProperty(tlsAoPort);
						ap.getAOMProperty("RMIQueueAddress").setProperty(":" + rmiPort);
					}
				}

				// Basic
				list = ipro.getBscAOList();
				if (list != null) {
					for (int j = 0; j < list.size(); j++) {
						ap = aomdefs[i].getAO((String)list.get(j));
						ap.getAOMProperty("RMIQueueAddress").setProperty(":" + rmiPort);
					}
				}

				// JCA
				list = ipro.getJcaAOList();
				if (list != null) {
					for (int j = 0; j < list.size(); j++) {
						ap = aomdefs[i].getAO((String)list.get(j));
						ap.getAOMProperty("RMIQueueAddress").setProperty(":" + rmiPort);
					}
				}

				// NTLA
				list = ipro.getNtlaAOList();
				if (list != null) {
					for (int j = 0; j < list.size(); j++) {
						ap = aomdefs[i].getAO((String)list.get(j));
						ap.getAOMProperty("RMIQueueAddress").setProperty(":" + rmiPort);
					}
				}

			} else if (name.equals(InstallProperties.AOM_CONTROL)) {

				// The daily reset AO is optional in this definition, so it is patched only when
				// found.
				ap = aomdefs[i].getAO(fr.getValue("AO_DEF_DAILYRESET"));
				if (ap != null) {
					ap.getAOMProperty("SendRMIQueueUrl").setProperty(":" + rmiPort + "/MoniBusiQue");
				}
			}
		}
	}

	/**
	 * Logs the values exec is about to write, covering only the selected options plus the queue
	 * manager port.
	 */
	private void outputLog() {
		FrRes fr = FrRes.get("installer.LocalStrings");

		// ZTCP
		if( isZTCP ) {
			LogFileOut.println(
				fr.getValue("LOG_TCP_PORT") +
				" = " +
				zgnPort,  
				this
			);
			
			// AO
			LogFileOut.println(
				fr.getValue("LOG_AO_PORT") +
				" = " +
				zgnAOPort,  
				this
			);
		}
		
		// TWINX
		if( isTWINX ) {
			LogFileOut.println(
				fr.getValue("LOG_TWIN_PORT") +
				" = " +
				twxPort,  
				this
			);
			
			// AO
			LogFileOut.println(
				fr.getValue("LOG_TWIN_AO_PORT") +
				" = " +
				twxAOPort,  
				this
			);
		}
		
		// DB queue manager
		LogFileOut.println(
			fr.getValue("LOG_DBQ_PORT") +
			" = " +
			queMngPort,
			this
		);
	}
}
