package vic.jplan.sys;

import java.io.Serializable;

/**
 * One AOM log record: the log code and message text an AO writes, stamped with time, AO name
 * and container number, plus the output attributes of its definition (output type, colours,
 * warning flags).
 */
public class AOMLog implements Serializable {

  static final long serialVersionUID = 1L;

  /** a comma inside one message parameter */
  private static final String SEPARATOR = "&#44;";

  protected String logCode = null;
  protected String messageText = null;
  protected long time = 0;
  protected String aoName = null;
  protected int containerNumber = 0;
  protected String userName = null;

  /** '0' not written, '1' server only, '2' up to the domain, '3' up to the root */
  protected char outputType = '3';
  /** colour codes of the monitor (0 black, 1 white, ...): black text on white unless defined */
  protected int colorType = 0;
  protected int backgroundColorType = 1;
  protected boolean warning = false;
  protected boolean sound = false;
  protected boolean alarm = false;
  protected boolean pkbell = false;
  protected boolean trap = false;

  public AOMLog(String logCode, String messageText){
    this.logCode = logCode;
    this.messageText = messageText;
    this.time = System.currentTimeMillis();
  }

  public static String getSeparator(){
    return SEPARATOR;
  }

  public static String getOutputTypeString(char type){
    switch(type){
      case '0': return "none";
      case '1': return "server";
      case '2': return "domain";
      case '3': return "root";
      default : return String.valueOf(type);
    }
  }

  public static String getColorString(int color){
    return Integer.toString(color);
  }

  public String getLogCode(){ return logCode; }
  public String getMessageText(){ return messageText; }
  public long getTime(){ return time; }
  public String getAOName(){ return aoName; }
  public int getContainerNumber(){ return containerNumber; }
  public String getUserName(){ return userName; }
  public void setUserName(String userName){ this.userName = userName; }
  public char getOutputType(){ return outputType; }
  public int getColorType(){ return colorType; }
  public int getBackgroundColorType(){ return backgroundColorType; }
  public boolean isWARNING(){ return warning; }
  public boolean isSOUND(){ return sound; }
  public boolean isALARM(){ return alarm; }
  public boolean isPKBELL(){ return pkbell; }
  public boolean isTRAP(){ return trap; }

  /** marks the record as a warning that rings the bell (and is mailed) */
  public void onPKBELL(){
    warning = true;
    pkbell = true;
  }

  public String toString(){
    return logCode + " " + aoName + "(" + containerNumber + ") " + messageText;
  }
}
