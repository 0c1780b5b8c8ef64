/*
 * Records an error text against one file-management row identified by a four-part key, either as a
 * command-line tool or as an object driven directly. With arguments, the constructor copies the
 * parsed values into fields, builds the key through setParameters and only then opens the database
 * connection in init. Without arguments, init runs with no domain, and the caller supplies the key
 * through setParameters and, if needed, a domain through setDomain. execute performs a single
 * update, commits or rolls back, and closes the connection on every path, so an instance serves
 * one execute call.
 */
package vic.jft.tool;

import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jplan.db.DBConfig;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBConnectionMgr;
import vic.jplan.db.DBConnectionMgrImpl;
import vic.jplan.util.command.ArgumentsBase;
import vic.jplan.util.command.CommandBase;

/**
 * Writes error information into a file management record.
 * @see FdJFTFileMngTable
 */
public class FtFileMngErrUpdate extends CommandBase {
    
    /**
     * Raw operand values copied from the parsed arguments; loadNo stays text until setParameters
     * parses it into the key.
     */
    private String unyoId  = null;
    private String termId  = null;
    private String loadNo  = null;
    private String regYmd  = null;
    private String errInfo = null;
    private String domain = null;

    /**
     * Opened by init and closed at the end of execute, so the same connection serves every step
     * between construction and that one call.
     */
    private DBConnection conn = null;
    private FdiFileKeyInfo fileKeyInfo = null;

    public FtFileMngErrUpdate() throws Exception {
        init();
    }

    public FtFileMngErrUpdate(ArgumentsBase args) throws Exception {
        super(args);
        argumentInfo();
        setParameters(this.unyoId, this.termId, this.regYmd, this.loadNo,
                      this.errInfo);
        init();
    }

    /**
     * Reads settings for the chosen domain, or for the properties file's default when domain is
     * null, registers the bundled SQL templates when no SQL directory is configured, then
     * connects.
     */
    private void init() throws Exception {
        JftPropertiesFile jpf = new JftPropertiesFile();
        if (domain != null) jpf.setDomainName(domain);
        
        // resources configuration(SQL template path)
        String dirRoot = (String) jpf.get("vic.aom.dir.sql");
        if (dirRoot == null  ||  dirRoot.length() == 0) {
            DBConfig.addTemplatePath("vic.jft.resource.sql");
        }

        // connection settings, "db" entries first, "oracle" entries as fallback
        String dbURL = null;
        // Each setting is looked up under "db" first and under "oracle" only when the "db" value
        // is null or empty.
        String url = jpf.get("db", "url");            // 1 URL specification
        if (url == null  ||  url.length() == 0) url = jpf.get("oracle", "url"); 

        if (url != null  &&  url.length() != 0) {
            dbURL = url;
        } else {                                // 2 Detail configuration
            // The protocol has no "oracle" fallback entry and defaults to the literal "oracle".
            // Example: addr dbhost, port 1521 and sid ORCL give
            // jdbc:oracle:thin:@dbhost:1521:ORCL.
            String protocol = jpf.get("db", "protocol");
            if (protocol == null  ||  protocol.length() == 0) {
                protocol = "oracle";
            }
            String address  = jpf.get("db", "addr");
            if (address == null  ||  address.length() == 0) {
                address = jpf.get("oracle", "addr");
            }
            String port  = jpf.get("db", "port");
            if (port == null  ||  port.length() == 0) {
                port = jpf.get("oracle", "port");
            }
            String sid  = jpf.get("db", "sid");
            if (sid == null  ||  sid.length() == 0) {
                sid = jpf.get("oracle", "sid");
            }
            dbURL = "jdbc:" + protocol + ":thin:@" 
                            + address + ":" + port + ":" + sid;
        }
        String dbUserId = jpf.get("db", "uid");
        if (dbUserId == null  ||  dbUserId.length() == 0) {
            dbUserId = jpf.get("oracle", "uid");
        }
        String dbPasswd = jpf.get("db", "pass");
        if (dbPasswd == null  ||  dbPasswd.length() == 0) {
            dbPasswd = jpf.get("oracle", "pass");
        }
        connectDB(dbURL, dbUserId, dbPasswd);
    }

    /**
     * Opens the JDBC connection.
     */
    private void connectDB(String url, String usr, String pwd) throws Exception {
        try{
            DBConnectionMgr cm = new DBConnectionMgrImpl();
            conn = cm.getDBConnection(url, usr, pwd);
        }catch(Exception ex){
            // The trace is printed here and the exception rethrown, so a failed connection aborts
            // the constructor or setDomain.
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Closes the JDBC connection.
     */
    private void disconnectDB(){
        // Close failures are swallowed so that execute's finally block cannot replace its return
        // code.
        if (conn == null) {
            return;
        }

        try {
            conn.close();
        } catch (Exception ex) {
            // ignored
        }
    }

    /** 
     * Updates the error information of the record.
     * @see FdJFTFileMngTable
     * @return                 return code
     * 0: updated
     * -2: record not found
     * -1: error
     */
    @Override
    public int execute(){
        try {
            // Precondition: setParameters must have filled fileKeyInfo before this call; otherwise
            // the exception path returns -1.
            FdJFTFileMngTable tableFILEMNG = new FdJFTFileMngTable(conn);
            int rtn = tableFILEMNG.updateErrInfoByPk(fileKeyInfo, errInfo);
            // A zero result from the table update means no row matched the key, which is reported
            // as -2 after a rollback; any other value is committed and yields 0.
            if (rtn != 0) {
                conn.commit();
            } else {
                System.out.println("Not found record.fileKey=" + fileKeyInfo.toString());
                conn.rollback();
                return -2;
            }
        } catch (Exception ex) {
            try {conn.rollback(); } catch (Exception e) {}
            ex.printStackTrace();
            return -1;
        } finally {
            // Runs on every path, so a second execute on the same instance finds no open
            // connection.
            disconnectDB();
        }
        return 0;
    }

    public void setParameters(String unyoId, String termId, String regYmd,
                              String loadNo, String errInfo)
    throws Exception {
        this.fileKeyInfo = new FdiFileKeyInfo();
        this.fileKeyInfo.setUnyoId(unyoId);
        this.fileKeyInfo.setTermId(termId);
        this.fileKeyInfo.setRegYmd(regYmd);
        try {
            // LoadNo must be a decimal integer: "12" becomes 12, while null or "12a" throws
            // NumberFormatException, which is rethrown after closing any open connection.
            this.fileKeyInfo.setLoadNo(Integer.parseInt(loadNo));
        } catch (Exception ex) {
            disconnectDB();
            throw ex;
        }
        this.errInfo = errInfo;
    }


    /**
     * Replaces the connection: the current one is closed and init reconnects using the new
     * domain's settings.
     */
    public void setDomain(String domain) throws Exception {
        this.domain = domain;
        if (conn != null) {
            try {conn.close(); } catch (Exception e1) {}
        }
            init();
    }

    private void argumentInfo() {
        // The cast requires the arguments to be FtFileMngErrUpdateArgs; the domain is taken only
        // when -domain was given, so otherwise init uses the default domain.
        FtFileMngErrUpdateArgs fmeuArg = (FtFileMngErrUpdateArgs)this.argument;
        this.unyoId     = fmeuArg.getUnyoId();
        this.termId     = fmeuArg.getTermId();
        this.loadNo     = fmeuArg.getLoadNo();
        this.regYmd     = fmeuArg.getRegYmd();
        this.errInfo    = fmeuArg.getErrInfo();
        if (fmeuArg.hasDomain()) {
            this.domain   = fmeuArg.getDomain();
        }
    }
    
    public static void main(String[] args) {
        FtFileMngErrUpdateArgs argument = new FtFileMngErrUpdateArgs(
                                                  "JftFileMngErrUpdate", args);
        
        // analyze arguments
        try {
            // A parse error prints the message and usage and exits with -1; help prints usage and
            // exits with 0 before any connection is made.
            argument.analyze();
        } catch (IllegalArgumentException ex) {
            System.out.println();
            System.out.println(ex.getMessage());
            if (argument.isDebug()) System.out.println(argument);
            argument.usage();
            System.exit(-1);
        }
        if (argument.isHelp()) {
            argument.usage();
            System.exit(0);
        }

        if (argument.isDebug()) {
            System.out.println();
            System.out.println(argument);
        }

        // run and exit with its return code
        int exitCode = -1;
        // exitCode keeps -1 when construction throws, for example on a non-numeric LoadNo or a
        // connection error; otherwise it becomes execute's return code.
        try {
            FtFileMngErrUpdate self = new FtFileMngErrUpdate(argument);
             exitCode = self.execute();                // execute

        } catch(Exception ex) {
            System.err.println(argument.getCommandName() + " failed.");
            ex.printStackTrace();
        }
        System.exit(exitCode);
    }

}
