/*
 * Collects the class-library directory and the extension directory for an installation, and writes
 * them as a CLASSPATH into the AOM property files under AOMDEF. The values come from the Swing
 * panel built by getPanel, or from console commands "1" and "2" in action. setInformation fills in
 * defaults and reloads them when the domain has changed since the last visit. getInformation reads
 * and checks the values and stores the directory in ipro. exec then saves both to jpf and calls
 * setClassPath, which opens or creates one property file per AOM name. save persists whatever
 * setClassPath opened, so it must run after exec.
 */
package vic.jft.installer.step;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.installer.InstallProperties;
import vic.jft.resource.FrRes;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.installer.step.StepException;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.sys.AOMEspTool;
import vic.jplan.util.LogFileOut;

public class ClassDirStep extends InstallStep{
  /**
   * Static, so all instances share the fields that the latest getPanel call built; they stay null
   * until then, and the null checks elsewhere use that to tell panel mode from console mode.
   */
  private static LimitedTextField dirField = null;
  private static LimitedTextField extField = null;

  private JFileChooser fc = null;
  private JPanel panel = null;

  private String FS = null;
  private String domainName = null;

  private String dir = null;
  private String ext = null;
  private AOMEspTool domain = null;
  /**
   * Filled in setClassPath by index into InstallProperties.aomNames; entries stay null until then,
   * which save relies on.
   */
  private AOMEspTool[] aomEsps = new AOMEspTool[InstallProperties.aoms.length];

  /**
   * These track the domain seen by the last setInformation call, so entered values survive
   * revisiting this step unless the domain changed.
   */
  private boolean isSameDomain = false;
  private String checkDomainName = null;

  public ClassDirStep(InstallProperties ipro, 
                       JftPropertiesFile jpf) throws SecurityException, IOException{
    super(ipro, jpf);

    _initilalize();
  }

  private void _initilalize(){
    FS = jpf.getFS();

  }

  /**
   * Clearing dir and checkDomainName makes the next setInformation act like a first visit and load
   * defaults again.
   */
  public void initialize() throws StepException{
    dir = null;
    ext = null;

    isSameDomain = false;
    checkDomainName = null;

  }

  public String getExplanation(){
    return FrRes.getValue( "installer.LocalStrings" , "RTN_DIRSTEP" );
  }

  public JPanel getPanel(){
    fc = new JFileChooser();
    JLabel title = new JLabel( FrRes.getValue( "installer.LocalStrings" , "LBL_DIRSTEP_TITLE" ) );
    JLabel dirLabel = new JLabel(FrRes.getValue( "installer.LocalStrings" , "LBL_CLASS_DIR" ),
                                 JLabel.CENTER);
    dirField = new LimitedTextField( dir , 20 );

    JLabel extLabel = new JLabel(FrRes.getValue( "installer.LocalStrings" , "LBL_EXT" ),
                                 JLabel.CENTER);
    extField = new LimitedTextField( ext , 20 );

    JButton btn = new JButton(FrRes.getValue( "installer.LocalStrings" , "LBL_REF" ));
    btn.setSize( 10 , 20 );
    btn.addActionListener(
      new ActionListener(){
        public void actionPerformed(ActionEvent e){
          // panel is assigned later in getPanel, but always before the button can be clicked, so
          // the dialog has its parent.
          fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

          int returnVal = fc.showOpenDialog(panel);

          if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            dirField.setText(file.getPath());

          }
        }
      }
    );

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets( 0 , 0 , 10 , 10 );

    JPanel comp = new JPanel( false );
    comp.setLayout( gridbag );

    // c is reused for every component, so the anchor set just before each arrangeComp call is the
    // one that component gets.
    c.anchor
              = GridBagConstraints.EAST;
    arrangeComp(dirLabel, 0, 4, 1, 1, comp, gridbag, c);
    c.anchor
              = GridBagConstraints.CENTER;
    arrangeComp(dirField, 1, 4, 1, 1, comp, gridbag, c);
    c.anchor
              = GridBagConstraints.WEST;
    arrangeComp(btn, 2, 4, 1, 1, comp, gridbag, c);

    c.anchor
              = GridBagConstraints.EAST;
    arrangeComp(extLabel, 0, 5, 1, 1, comp, gridbag, c);
    c.anchor
              = GridBagConstraints.CENTER;
    arrangeComp(extField, 1, 5, 1, 1, comp, gridbag, c);

    panel = new JPanel(new BorderLayout( 0 , 20) );
    panel.add(title, BorderLayout.NORTH);
    panel.add(comp, BorderLayout.CENTER);

    return( new ObjectMarginBorderPanel( null , panel , 10 , 10 , 10 , 10) );
  }

  public String getString(){
    return createOutStr();
  }

  /**
   * The numbers 1 and 2 match the commands accepted by action; a value that is still null prints
   * as "null".
   */
  private String createOutStr(){
    StringBuffer str = new StringBuffer( "************************************************************\n" );

    str.append( "  1 : " 
        + FrRes.getValue( "installer.LocalStrings" , "STR_DIRSTEP_1" ) + "\t: "
        +  dir + "\n" );
    str.append( "  2 : "  
        + FrRes.getValue( "installer.LocalStrings" , "STR_DIRSTEP_2" ) + "\t: "
        +  ext + "\n" );

    str.append( "************************************************************");

    return str.toString();
  }

  /**
   * The prompt shows the current value in parentheses, and whatever getCmd_CR returns replaces it;
   * any other command only prints a caution.
   */
  public void action( String command ){

    if( "1".equals( command ) ){
      dir = getCmd_CR( FrRes.getValue( "installer.LocalStrings" , "OUT_DIR_STEP" )
                      + "(" + dir + ")>" );
    }else if( "2".equals( command ) ){
      ext= getCmd_CR( FrRes.getValue( "installer.LocalStrings" , "OUT_EXT_PATH" )
                      + "(" + ext + ")>" );
    }else{
      printCaution();
    }
  }

  /**
   * jpf.getDomainName() must not be null, since equals is called on it. On the first visit the
   * domain is compared with the "before domain" property in ipro; later visits compare it with the
   * previous domain. For example, going back after a visit with domain A and switching to B gives
   * isSameDomain false, and checkDomainName becomes B.
   */
  public void setInformation( Object obj ){

    domainName = jpf.getDomainName();
    LogFileOut.println( "before checkDomainName=" + checkDomainName
                        , this );

    if( checkDomainName == null ){
      isSameDomain = domainName.equals( ipro.get( "before domain" ) );
      checkDomainName = domainName;
    }else{
      isSameDomain = domainName.equals( checkDomainName );
      if( !isSameDomain ) checkDomainName = domainName;
    }

    LogFileOut.println( "after checkDomainName=" + checkDomainName
                        , this );
    LogFileOut.println( "isSameDomain?=" +isSameDomain
                      , this );
    // Defaults load when nothing was entered yet or the domain changed. A new install clears dir,
    // and ext is always cleared. An update then overwrites both from jpf section "dir", keys "lib"
    // and "extlib". With neither flag set, dir keeps its old value.
    if( dir == null || !isSameDomain ){
      if( ipro.isNew() ) dir = "";
      ext = "";
     
      if( ipro.isUpdate() ){
        dir = jpf.get( "dir" , "lib" );
        ext= jpf.get( "dir" , "extlib" );
      }
    }

    // extField is built together with dirField in getPanel, so checking one covers both.
    if( dirField != null ){
      dirField.setText( dir );
      extField.setText(ext);
    }

    LogFileOut.println( FrRes.getValue( "installer.LocalStrings" , "LOG_PRIO_INFO" )
                        + " dir = "+dir, this );
    LogFileOut.println( FrRes.getValue( "installer.LocalStrings" , "LOG_PRIO_INFO" )
                        + " ext = "+ext, this );
  }

  /**
   * Panel text, when present, overrides the console values. A non-empty dir must exist and pass
   * checkFormatDir. An empty dir with a non-empty ext is rejected, and both empty is accepted.
   * Each rejection focuses the directory field and throws a StepException carrying a localized
   * message.
   */
  public Object getInformation() throws StepException{

    if( dirField != null ){
      dir = dirField.getText();
      ext= extField.getText();
    }

    if( dir!=null
        && dir.length()!=0 &&
        (!(new File( dir ).exists()) || !checkFormatDir( dir ) )
      ){

      LogFileOut.println( FrRes.getValue( "installer.LocalStrings" , "LOG_DIRSTEP_1" )  
                          ,this );
      if( dirField != null ){
        dirField.requestFocus();
      }
      String str
                = FrRes.getValue( "installer.LocalStrings" , "STR_DIRSTEP_3" );
      throw new StepException( this , str , null );

    }else if( 
              !(dir!=null && dir.length()!=0) &&
              (ext!=null && ext.length()!=0)
            ){

      LogFileOut.println( FrRes.getValue( "installer.LocalStrings" , "LOG_DIRSTEP_2" ) 
                          ,this );
      if( dirField != null ){
        dirField.requestFocus();
      }
      String str
                = FrRes.getValue( "installer.LocalStrings" , "STR_DIRSTEP_4" );
      throw new StepException( this , str , null );

    }

    ipro.setProperty( "lib" , dir );

    LogFileOut.println( FrRes.getValue( "installer.LocalStrings" , "AFTER_INFO" )
                        + " dir = "+dir, this );
    LogFileOut.println( FrRes.getValue( "installer.LocalStrings" , "AFTER_INFO" )
                        + " ext = "+ext, this );

    return null;
  }
  /**
   * The properties are written only for an update or a new install; any failure in between
   * surfaces as a StepException with the ERR_DIRSTEP_FAILE message.
   */
  public int exec() throws StepException{

    LogFileOut.println( "exec() start", this );

    try {
      if( ipro.isUpdate() || ipro.isNew() ){
        jpf.put( "dir" , "lib" , dir );
        jpf.put( "dir" , "extlib" , ext );

        if( setClassPath() != 0 ){
          throw new StepException( this , FrRes.getValue( "installer.LocalStrings" , "ERR_DIRSTEP_FAILE" ) , null );
        }
      }
    }catch( Exception e ){
      throw new StepException( this , FrRes.getValue( "installer.LocalStrings" , "ERR_DIRSTEP_FAILE" ) , e );
    }

    LogFileOut.println( "exec() end", this );
    return 0;
  }

  /**
   * If AOMDEF is missing, unreadable or empty, this returns 0 and writes nothing, so domain and
   * aomEsps keep their earlier values. Otherwise the domain file "<domain>.<domain>" and one
   * "<domain>.<name>" file per AOM name are opened, and missing ones are first created by
   * makeNormalEsp.
   */
  private int setClassPath() throws Exception{
    File aomdef
              = new File( jpf.getProperty( "vic.aom.dir.na" ) + FS + "AOMDEF" );
    String[] files = aomdef.list();
    if( files == null ) return 0;
    if( files.length == 0 ) return 0;

    domain = new AOMEspTool( aomdef ,
                                 domainName + "." + domainName );

    for( int j=0; j<InstallProperties.aomNames.length; j++ ){
      LogFileOut.println( "InstallProperties.aomNames=" 
                          + InstallProperties.aomNames[j],this);

      if( ! (new File( aomdef , domainName + "." + InstallProperties.aomNames[ j ])).exists() ){
        LogFileOut.println("nofile=" + InstallProperties.aomNames[j],this );
        makeNormalEsp(j);
      }

      aomEsps[ j ] = new AOMEspTool( aomdef , 
                                     domainName + "." + InstallProperties.aomNames[ j ] );
    }
    LogFileOut.println("aomEsps length= " + aomEsps.length, this );
    ipro.setDomainEsp(domain);
    ipro.setNormalEsps(aomEsps);

    //classpathset
    String classpath = dir;
    // Example: dir "/opt/lib" and ext "/opt/ext" give "/opt/lib:/opt/ext" off Windows, or ";" as
    // separator on Windows. If either value is empty, classpath is dir alone.
    if( dir==null || dir.length()==0 || (ext== null || ext.length()==0) ){
    }else{
      if( ipro.isWindows() ){
        classpath = dir + ";" + ext;
      }else{
        classpath = dir + ":" + ext;
      }
    }
    LogFileOut.println( "classpath= "+classpath,this );
    domain.setProperty( "CLASSPATH" , classpath );
    // Returns 1 at the first AOM file whose setProperty does not return 0; the result of the
    // domain file's setProperty is not checked.
    for( int i=0; i<aomEsps.length; i++ ){
      int rtn = aomEsps[ i ].setProperty( "CLASSPATH" , classpath );
      if( rtn != 0 ) return 1;
    }

    return 0;
  }
  
  /**
   * Creates and saves a default property file for the AOM at index count, always returning 0. The
   * local FS and domainName hide the fields and are read afresh from jpf.
   */
  private int makeNormalEsp(int count){

    String FS = jpf.getFS();
    String domainName = null;

    String dirRoot = jpf.getProperty( "vic.aom.dir.root" );
    String dirAOMDEF
              = jpf.getProperty( "vic.aom.dir.na" )
                + FS + "AOMDEF";

    // This jpf value replaces the one read from vic.aom.dir.root, so it is the root actually used,
    // e.g. "/inst" gives AOMDir "/inst/aomdir/<aoms[count]>".
    dirRoot = jpf.get( "dir" , "root" );

    //set domainName
    //jpfから取ってくる
    domainName = jpf.getDomainName();

    //set propertyTool
    AOMEspTool aomEsps = new AOMEspTool();
    aomEsps.createPropertyFile( dirAOMDEF , domainName , InstallProperties.aomNames[ count ] );

    //set property
    aomEsps.setProperty( "IOSync" , "true" );
    aomEsps.setProperty( "AOMDir" 
                    , dirRoot + FS + "aomdir" + FS + InstallProperties.aoms[ count ] );
    aomEsps.setProperty( "WorkDir" 
                    , dirRoot + FS + "work" );

    // The system AOM gets package "vic"; all other AOMs get "vic.jft.ao".
    if( InstallProperties.aomNames[ count ].equals( InstallProperties.AOM_SYSTEM )
    ){
      aomEsps.setProperty( "AOPackageName" 
                      , "vic" );
    }else{
      aomEsps.setProperty( "AOPackageName" 
                      , "vic.jft.ao" );
    }
    aomEsps.savePropertyFile();

    return 0;
  }
  

  /**
   * Only files opened by setClassPath are saved; null entries are skipped.
   */
  public void save(){

    if( domain != null ) domain.savePropertyFile();
    for( int i=0; i<InstallProperties.aomNames.length; i++ ){
      if( aomEsps[ i ] != null ) aomEsps[ i ].savePropertyFile();
    }
  }

}
