/*
 * Final confirmation step that shows a message, "START_INSTALL" by default, above a progress bar.
 * getProgressBar exposes the bar so callers can report progress, and setInformation resets it to
 * zero when the panel exists. In console mode getString frames the message. action ignores every
 * command, and exec does nothing and returns 0.
 */
package vic.jft.installer.step;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import vic.jft.installer.InstallProperties;
import vic.jft.resource.FrRes;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.installer.step.StepException;
import vic.jplan.swing.ObjectMarginBorderPanel;

public class ConfirmStep extends InstallStep{
  protected JLabel title = null;
  protected JPanel panel = null;
  protected JProgressBar progress = null;

  protected String msg
            = FrRes.getValue( "installer.LocalStrings" , "START_INSTALL" );

  public ConfirmStep( InstallProperties ipro
                    , JftPropertiesFile jpf ){
    super( ipro , jpf );
  }

  public ConfirmStep( String message 
                , InstallProperties ipro
                , JftPropertiesFile jpf ){
    super( ipro , jpf );
    msg = message;
  }

  /**
   * The label updates at once if the panel exists; otherwise the new text is used by the next
   * getPanel call.
   */
  public void setMessage( String message ){
    msg = message;
    if( title != null ) title.setText( msg );
  }

  public void initialize(){
  }

  public String getExplanation(){
    return FrRes.getValue( "installer.LocalStrings" , "RTN_RUN_OK" );
  }

  public JPanel getPanel(){

    title = new JLabel( msg ); 

    progress = new JProgressBar();
    progress.setPreferredSize( new Dimension(146,14) );

    // paintImmediately repaints synchronously, so value changes show up even while the event
    // thread is busy with installation work.
    progress.addChangeListener(
      new ChangeListener(){
          public void stateChanged(ChangeEvent e) {
              progress.paintImmediately(progress.getVisibleRect());
          }
      }
    );

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();

    JPanel comp = new JPanel( gridbag );

    c.ipadx = 20;
    c.insets = new Insets( 0 , 0 , 10 , 10 );

    c.weightx = 1.0; 
    arrangeComp(progress, 1, 0, 1, 1,
                    comp, gridbag, c);

    panel = new JPanel(new BorderLayout( 0 , 20) );
    panel.add(title, BorderLayout.NORTH);
    panel.add(comp, BorderLayout.CENTER);

    return( new ObjectMarginBorderPanel( null , panel , 10 , 10 , 10 , 10) );
  }

  /**
   * Null until getPanel has run.
   */
  public JProgressBar getProgressBar(){
    return progress;
  }

  public String getString(){
    return createOutStr();
  }

  private String createOutStr(){
    StringBuffer str = new StringBuffer( "************************************************************\n" );

    str.append( " " + msg + " \n" );

    str.append( "************************************************************");

    return str.toString();
  }

  public void action( String command ){
  }

  public void setInformation( Object obj ){
      // progress is created in the same getPanel call that sets panel, so it is non-null here.
      if( panel != null ){
          progress.setValue( 0 );
          progress.paintImmediately(progress.getVisibleRect());
      }
  }
  public Object getInformation(){
    return null;
  }

  public int exec() throws StepException{
    return 0;  
  }


}
