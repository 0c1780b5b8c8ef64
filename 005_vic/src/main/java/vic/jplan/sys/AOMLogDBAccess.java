package vic.jplan.sys;

/**
 * The definitions of the log codes (message text, output type, colours). Without a definition
 * source every log is kept as the AO wrote it: executeQuery returns null.
 */
class AOMLogDBAccess {

  protected static void init(){
  }

  protected static AOMLog executeQuery(String logCode) throws Exception{
    return null;
  }

  protected static void close(){
  }

  /** what the log definitions come from, for the server information */
  protected static String dbStatus(){
    return "not used";
  }

  protected static void reloadDB(){
  }
}
