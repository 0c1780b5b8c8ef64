/*
 * Collects, checks and applies the settings of one servlet zone (id, name, address, domain and RMI
 * port) for new, update and delete installs. setInformation seeds the values from defaults or from
 * the shared env properties file for the selected zone. The values are then edited either through
 * the Swing panel or through console commands in action. getInformation reads the panel back and
 * validates, and exec writes the Tomcat configuration, creates or removes the zone folder and
 * stores the env file. A null IDField means getPanel has not been called, and the zoneNo chosen in
 * setInformation is used by exec for update and delete.
 */
package vic.jft.installer.step;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.installer.InstallProperties;
import vic.jft.resource.FrRes;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.file.BufferedTextFile;
import vic.jplan.installer.step.StepException;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.SpinTextField;
import vic.jplan.util.FolderOperation;
import vic.jplan.util.LogFileOut;

/**
 * Installer step for servlet zone web information input.
 */

public class ServletZoneWebStep extends InstallStep {
	/**
	 * Defaults that setInformation gives a new zone whenever it resets the values.
	 */
	private static final String DEFAULT_IP="localhost";
	private static final String DEFAULT_PORT="1099";
	private LimitedTextField IDField = null;
	private LimitedTextField nameField = null;
	private LimitedTextField ipField = null;
	private LimitedTextField domainField = null;
	private SpinTextField portField = null;
	/**
	 * Index of the zone in the env file: set by setInformation in delete and update modes, and by
	 * exec in new mode through getNewZoneNo.
	 */
	private int zoneNo;
	private String zoneId=null;
	private String zoneName=null;
	private String ipAddress=null;
	private String domain=null;
	private String rmiPort=null;
	private EnvPropertiesFile envfile=null;
	/**
	 * The selection value last passed to setInformation; isSameZone becomes true when the same
	 * value comes again, so values edited earlier survive a return to this step.
	 */
	private String checkZoneNo=null;
	private boolean isSameZone=false;

	/**
	 * Constructor of ServletZoneWebStep class.
	 *
	 */
	public ServletZoneWebStep(InstallProperties ipro,JftPropertiesFile jpf){
		super(ipro,jpf);
		// The env file is shared through InstallProperties under the key "EnvFile"; the cast
		// throws ClassCastException if another type is stored there.
		envfile=(EnvPropertiesFile)ipro.get("EnvFile");
	}

	/**
	 * Prepares a global information of this step.
	 */
	public void initialize() throws StepException{
		// Clearing checkZoneNo as well as the values makes the next setInformation treat its
		// selection as new, so defaults or stored values are loaded again.
		zoneId=null;
		zoneName=null;
		ipAddress=null;
		domain=null;
		rmiPort=null;
		checkZoneNo=null;
		isSameZone=false;
	}

	public String getExplanation(){
		return FrRes.getValue("installer.LocalStrings","RTN_SERVLETZONEWEB");
	}

	public JPanel getPanel(){
		JLabel title = new JLabel(FrRes.getValue("installer.LocalStrings","LBL_SERVLETZONEWEB_TITLE"));
		JLabel IDLabel = new JLabel(FrRes.getValue("installer.LocalStrings","LBL_SERVLETZONE_ID"));
		JLabel nameLabel = new JLabel(FrRes.getValue("installer.LocalStrings","LBL_SERVLETZONE_NAME"));
		JLabel ipLabel = new JLabel(FrRes.getValue("installer.LocalStrings","LBL_SERVLETZONE_IP"));
		JLabel domainLabel = new JLabel(FrRes.getValue("installer.LocalStrings","LBL_SELECTDOMAIN_DOMAIN"));
		JLabel portLabel = new JLabel(FrRes.getValue("installer.LocalStrings","LBL_SERVLETZONE_PORT"));
		// The extra characters '-' and '_' match the set that checkValue accepts for the zone id.
		IDField = new LimitedTextField(-1,10,LimitedTextField.ENGLISH_NUMBER);
		IDField.addCheckElement("-_");
		nameField = new LimitedTextField(-1,10,LimitedTextField.NOT_CHECK);
		ipField = new LimitedTextField(-1,10,LimitedTextField.ENGLISH_NUMBER);
		ipField.addCheckElement(".:/-_~");
		domainField = new LimitedTextField(-1,10,LimitedTextField.NOT_CHECK);
		// The spinner range 0 to 65535 matches the port bounds enforced in checkValue.
		portField = new SpinTextField(0,0,65535);


		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		JPanel comp = new JPanel(gridbag);
		// Labels go right-aligned in column 0 and fields left-aligned from column 1; every field
		// spans two columns except the port spinner.
		c.ipadx = 20;
		c.insets = new Insets(0,0,10,10);
		c.weightx = 1;
		c.anchor = GridBagConstraints.EAST;
		arrangeComp(IDLabel,0,0,1,1,comp,gridbag,c);
		arrangeComp(nameLabel,0,1,1,1,comp,gridbag,c);
		arrangeComp(ipLabel,0,2,1,1,comp,gridbag,c);
		arrangeComp(domainLabel,0,3,1,1,comp,gridbag,c);
		arrangeComp(portLabel,0,4,1,1,comp,gridbag,c);
		c.anchor = GridBagConstraints.WEST;
		arrangeComp(IDField,1,0,2,1,comp,gridbag,c);
		arrangeComp(nameField,1,1,2,1,comp,gridbag,c);
		arrangeComp(ipField,1,2,2,1,comp,gridbag,c);
		arrangeComp(domainField,1,3,2,1,comp,gridbag,c);
		arrangeComp(portField,1,4,1,1,comp,gridbag,c);

		JPanel panel = new JPanel(new BorderLayout(0,20));
		panel.add(title,BorderLayout.NORTH);
		panel.add(comp,BorderLayout.CENTER);
		return new ObjectMarginBorderPanel(null,panel,10,10,10,10);
	}

	public String getString(){
		return createOutStr();
	}

	private String createOutStr(){
		StringBuffer buffer =
			new StringBuffer("************************************************************\n");
		buffer.append(
			"  1 : "+FrRes.getValue("installer.LocalStrings","STR_SERVLETZONE_MSG_1")+zoneId);
		if (ipro.isUpdate()){
			buffer.append("  ("+FrRes.getValue("installer.LocalStrings","STR_SERVLETZONEWEB_CHANGE")+")\n");
		} else {
			buffer.append("\n");
		}
		buffer.append(
			"  2 : "+FrRes.getValue("installer.LocalStrings","STR_SERVLETZONE_MSG_2")+zoneName+"\n");
		buffer.append(
			"  3 : "+FrRes.getValue("installer.LocalStrings","STR_SERVLETZONE_MSG_3")+ipAddress+"\n");
		buffer.append(
			"  4 : "+FrRes.getValue("installer.LocalStrings","STR_SERVLETZONE_MSG_10")+domain+"\n");
		buffer.append(
			"  5 : "+FrRes.getValue("installer.LocalStrings","STR_SERVLETZONE_MSG_4")+rmiPort+"\n");
		buffer.append("************************************************************");
		return buffer.toString();
	}

	/**
	 * The command number selects which value to prompt for, and the prompt shows the current value
	 * in parentheses; in a mode that is neither new nor update, command 1 changes nothing.
	 */
	public void action(String command) {

		if ("1".equals(command)){

			if (ipro.isUpdate()){
				System.out.println(FrRes.getValue("installer.LocalStrings","NOT_CHANGE_ZONEID"));
			}else if (ipro.isNew()){
				zoneId = getCmd(FrRes.getValue("installer.LocalStrings","CMD_SERVLETZONE_MSG_5")+
			    	           "("+zoneId+")>");
			}
		}else if ("2".equals(command)){
			zoneName = getCmd(FrRes.getValue("installer.LocalStrings","CMD_SERVLETZONE_MSG_6")+
			                  "("+zoneName+")>");
		}else if ("3".equals(command)){
			ipAddress = getCmd(FrRes.getValue("installer.LocalStrings","CMD_SERVLETZONE_MSG_7")+
			                  "("+ipAddress+")>");
		}else if ("4".equals(command)){
			domain = getCmd(FrRes.getValue("installer.LocalStrings","CMD_SERVLETZONEWEB_DOMAIN")+
			                  "("+domain+")>");
		}else if ("5".equals(command)){
			rmiPort = getCmd(FrRes.getValue("installer.LocalStrings","CMD_SERVLETZONE_MSG_8")+
			                  "("+rmiPort+")>");
		}else {
			printCaution();
		}
	}

	/**
	 * obj is the selected zone number as a string; in delete mode it is only parsed and stored,
	 * and a non-numeric value throws NumberFormatException.
	 */
	public void setInformation(Object obj){
		String val = (String)obj;

		if (ipro.isDelete()){
			zoneNo = Integer.parseInt(((String)obj));
			LogFileOut.println("delete target zoneNo= "+zoneNo,this);
			return;
		}

		// Remember the selected zone so that re-entering the same zone keeps the edited values
		LogFileOut.println("checkZoneNo = "+checkZoneNo,this);
		// Example: a first call with "2" stores "2" and leaves isSameZone false; a second call
		// with "2" sets it true; a call with "3" sets it false and stores "3". A null first value
		// leaves checkZoneNo null.
		if (checkZoneNo == null)	{
			if (val != null)checkZoneNo=val;
		}else{
			isSameZone = checkZoneNo.equals(val);
				 if (!isSameZone) checkZoneNo = val;
		}
		LogFileOut.println("after checkZoneNo="+checkZoneNo,this);
		LogFileOut.println("isSameZone?="+isSameZone,this);
		
		if (ipro.isNew()){
			// A new zone is reset to defaults on the first visit, when zoneId is still null, or
			// after the selection changed.
			if ((zoneId == null) || (!isSameZone)){
				zoneId="";
				zoneName="";
				ipAddress=DEFAULT_IP;
				domain="";
				rmiPort=DEFAULT_PORT;
			}
		}else if (ipro.isUpdate()){
			// Update mode loads from the env file only after the selection changed, so returning
			// to the same zone keeps the user's edits.
			if (!isSameZone){
				zoneNo = Integer.parseInt(((String)obj));
				zoneId = envfile.getId(zoneNo);
				zoneName = envfile.getName(zoneNo);
				ipAddress = envfile.getIp(zoneNo);
				domain = envfile.getDomain(zoneNo);
				rmiPort = envfile.getPort(zoneNo);
			}
		}
		// The values are pushed to the panel only once getPanel has built it.
		if (IDField!=null){
			IDField.setText(zoneId);
			nameField.setText(zoneName);
			ipField.setText(ipAddress);
			domainField.setText(domain);
			portField.setText(rmiPort);

			// The id is locked in update mode, as it is in the console path.
			if (ipro.isUpdate()){
				IDField.setEnabled(false);
			}else{
				IDField.setEnabled(true);
			}
		}
		LogFileOut.println("<< "+FrRes.getValue("installer.LocalStrings","LOG_BEFORE")+" >>",this);
		LogFileOut.println("  zoneId    = "+zoneId,this);
		LogFileOut.println("  zoneName  = "+zoneName,this);
		LogFileOut.println("  ipAddress = "+ipAddress,this);
		LogFileOut.println("  domain    = "+domain,this);
		LogFileOut.println("  rmiPort   = "+rmiPort,this);
	}

	/**
	 * Fields are read only when the panel exists, because in console mode action has already set
	 * the values; a validation failure propagates as StepException, and the method always returns
	 * null.
	 */
	public Object getInformation() throws StepException{

		if (IDField!=null){
			zoneId = IDField.getText();
			zoneName = nameField.getText();
			ipAddress = ipField.getText();
			domain = domainField.getText();
			rmiPort = portField.getText();
		}
		if (ipro.isNew() || ipro.isUpdate()){
			checkValue();
		}
		LogFileOut.println("<< "+FrRes.getValue("installer.LocalStrings","AFTER_INFO")+" >>",this);
		LogFileOut.println("  zoneId    = "+zoneId,this);
		LogFileOut.println("  zoneName  = "+zoneName,this);
		LogFileOut.println("  ipAddress = "+ipAddress,this);
		LogFileOut.println("  domain    = "+domain,this);
		LogFileOut.println("  rmiPort   = "+rmiPort,this);

		return null;
	}

	/**
	 * Checks run in a fixed order; the first failure focuses its field and throws, so later values
	 * are not checked.
	 */
	private void checkValue() throws StepException{

		if (!checkEnglishNumber(zoneId,"-_")){
			if (IDField!=null){
				IDField.requestFocus();
			}
			throw new StepException(this,FrRes.getValue("installer.LocalStrings","LOG_SERVLETZONE_BADZONEID"),null);
		}else{
			// Because && binds tighter than ||, this is isNew() || (isUpdate() && id changed).
			// Example: updating zone 2 while keeping its stored id "A" skips the clash check, so
			// the zone's own entry is not reported as a duplicate.
			if (ipro.isNew() || (ipro.isUpdate() == true) && !zoneId.equals(envfile.getId(zoneNo))){
				if (envfile.exists(zoneId)){
					if (IDField!=null){
						IDField.requestFocus();
					}
					throw new StepException(this,FrRes.getValue("installer.LocalStrings","LOG_SERVLETZONE_USEDZONEID"),null);
				}
			}
		}
		if (!checkNull(zoneName)){
			if (nameField!=null){
				nameField.requestFocus();
			}
			throw new StepException(this,FrRes.getValue("installer.LocalStrings","LOG_SERVLETZONE_BAD_INPUT_ZONEID"),null);
		}
		if (!checkEnglishNumber(ipAddress,".:/-_~")){
			if (ipField!=null){
				ipField.requestFocus();
			}
			throw new StepException(this,FrRes.getValue("installer.LocalStrings","LOG_SERVLETZONE_AOM_IP"),null);
		}

		if (! checkSpace(domain)){
			if (domainField != null){
				domainField.requestFocus();
			}
			throw new StepException(this,FrRes.getValue("installer.LocalStrings","BAD_DOMAIN_NAME"),null);
		}

		if (!checkNumberFormat(rmiPort,0,65535)){
			if (portField!=null){
				portField.requestFocus();
			}
			throw new StepException(this,FrRes.getValue("installer.LocalStrings","LOG_SERVLETZONE_RMI_PORT"),null);
		}

	}

	public int exec() throws StepException{
		LogFileOut.println("exec() start",this);

		try{
			// Any exception from any branch, including the config constructor, is wrapped in one
			// StepException that keeps the cause.
			TomcatConfig config = new TomcatConfig(jpf.getProperty("vic.aom.dir.inst"),jpf.getProperty("vic.aom.tomcat.dir"));
			if (ipro.isDelete()){
				LogFileOut.println("Tomcat delete zoneno ="+zoneNo,this);

				// The id is read from the env file while the zone entry still exists; removeZone
				// comes only afterwards.
				config.removeServletZone(envfile.getId(zoneNo));
				removeServletFolder(envfile.getId(zoneNo));

				LogFileOut.println("env.properties delete",this);
				envfile.removeZone(zoneNo);
				envfile.store();
			}else if (ipro.isNew()){
				outputLog();
				// In new mode the zone number is assigned here at exec time, not during
				// setInformation.
				zoneNo = envfile.getNewZoneNo();
				LogFileOut.println("Tomcat add zoneno ="+zoneNo,this);

				// The Tomcat path uses '/' separators: with File.separatorChar '\', install dir
				// C:\app and id z1 give "C:/app/z1", and the servlet dir "C:/app/z1/servlets".
				// createServletFolder builds the same path with jpf.getFS().
				String rootDir = jpf.getProperty("vic.aom.dir.inst").replace(File.separatorChar,'/')+"/"+zoneId;

				config.addServletZone(zoneId,rootDir+"/servlets",ipAddress,rmiPort,jpf.getProperty("vic.aom.ma.port"),jpf.getProperty("vic.aom.dir.lib"));
				createServletFolder(zoneId);

				LogFileOut.println("env.properties add",this);
				envfile.setZone(zoneNo,zoneId,zoneName,ipAddress,rmiPort,domain);
				envfile.store();
				LogFileOut.println("add zoneNo = "+zoneNo,this);

			}else if (ipro.isUpdate()){
				outputLog();
				LogFileOut.println("Tomcat update zoneNo = "+zoneNo,this);
				String rootDir = jpf.getProperty("vic.aom.dir.inst").replace(File.separatorChar,'/')+"/"+zoneId;

				// The old entry is removed by its stored id before the new one is added, so a
				// changed id replaces the Tomcat entry instead of adding a second one.
				String oldZoneId = envfile.getId(zoneNo);
				config.removeServletZone(oldZoneId);
				config.addServletZone(zoneId,rootDir+"/servlets",ipAddress,rmiPort,jpf.getProperty("vic.aom.ma.port"),jpf.getProperty("vic.aom.dir.lib"));
				createServletFolder(zoneId);

				LogFileOut.println("env.properties update",this);
				envfile.setId(zoneNo,zoneId);
				envfile.setName(zoneNo,zoneName);
				envfile.setIp(zoneNo,ipAddress);
				envfile.setPort(zoneNo,rmiPort);
				envfile.setDomain(zoneNo,domain);
				envfile.store();

			}

			// This is reached only after the chosen branch completed without throwing.
			config.finalize();
		}catch(Exception e){
			throw new StepException(this,FrRes.getValue("installer.LocalStrings","LOG_SERVLETZONE_TOMCAT"),e);
		}
		LogFileOut.println("exec end",this);
		return 0;
	}

	/**
	 * Makes the zone root, its servlets folder and servlets/logs, then copies TUserFile.txt from
	 * the install config folder; an existing copy is left untouched, so running update again keeps
	 * it.
	 */
	private void createServletFolder(String zoneId) throws Exception{
		String FS = jpf.getFS();

		String root = jpf.getProperty("vic.aom.dir.inst")+FS+zoneId;

		FolderOperation.dirMake(root);
		FolderOperation.dirMake(root+FS+"servlets");
		FolderOperation.dirMake(root+FS+"servlets"+FS+"logs");
		File dest = new File(root+FS+"servlets","TUserFile.txt");
		if (dest.exists())return;
		BufferedTextFile file = new BufferedTextFile(jpf.getProperty("vic.aom.dir.inst")+FS+"config","TUserFile.txt");
		file.save(dest);
		file.finalize();
	}

	/**
	 * Deletes the zone folder through FolderOperation.delFolders; if the folder does not exist,
	 * nothing happens.
	 */
	private void removeServletFolder(String zoneId){
		// ServletZoneフォルダを削除する
		File file = new File(jpf.getProperty("vic.aom.dir.inst")+jpf.getFS()+zoneId);
		if (!file.exists())return;

		FolderOperation.delFolders(file);
	}

	/**
	 * ServletZoneに関するログを出力する
	 */
	private void outputLog(){
		LogFileOut.println(FrRes.getValue("installer.LocalStrings","STR_SERVLETZONE_MSG_1")+zoneId,this);
		LogFileOut.println(FrRes.getValue("installer.LocalStrings","STR_SERVLETZONE_MSG_2")+zoneName,this);
		LogFileOut.println(FrRes.getValue("installer.LocalStrings","STR_SERVLETZONE_MSG_3")+ipAddress,this);
		LogFileOut.println(FrRes.getValue("installer.LocalStrings","STR_SERVLETZONE_MSG_10")+domain,this);
		LogFileOut.println(FrRes.getValue("installer.LocalStrings","STR_SERVLETZONE_MSG_4")+rmiPort,this);
	}
}
