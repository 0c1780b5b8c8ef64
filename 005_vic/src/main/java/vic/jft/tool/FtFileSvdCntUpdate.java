/*
 * Sets the before- and after-save counts on every file record that matches a set of filters, run
 * from the command line. The constructor reads the domain from the parsed arguments and opens one
 * JDBC connection. execute then builds a comma-separated id list from the given UnyoId and from
 * the ids found in the name table for each GmId, selects the matching file records, and updates
 * them one at a time with a commit after each. The connection is closed when execute returns, and
 * main turns its return code into the process exit code.
 */
package vic.jft.tool;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.resource.FrRes;
import vic.jplan.db.DBConfig;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBConnectionMgr;
import vic.jplan.db.DBConnectionMgrImpl;
import vic.jplan.util.command.ArgumentsBase;
import vic.jplan.util.command.CommandBase;

/**
 * Command that updates the save counts of registered files.
 * @see FdJFTFileTable
 */
public class FtFileSvdCntUpdate extends CommandBase {

    /**
     * Opened during construction and closed in execute's finally block; every table object created
     * in execute works on it.
     */
    private DBConnection conn = null; 

    public FtFileSvdCntUpdate() throws Exception {
        init();
    }

    public FtFileSvdCntUpdate(ArgumentsBase args) throws Exception {
        super(args);
        init();
    }
    
    /**
     * Sets the SQL template path and opens the JDBC connection
     * from db.url/db.product/db.addr/db.port/db.sid/db.uid/db.pass.
     */
    private void init() throws Exception {

        
        // init reads this.argument, so the instance must be built with FtFileSvdCntUpdateArgs; the
        // domain only changes which properties file entries are read.
        FtFileSvdCntUpdateArgs fscuArg = (FtFileSvdCntUpdateArgs)this.argument;
        
        JftPropertiesFile jpf = new JftPropertiesFile();
        if (fscuArg.hasDomain())
            jpf.setDomainName(fscuArg.getDomain());

        // resources configuration(SQL template path)
        String dirRoot = (String) jpf.get("vic.aom.dir.sql");
        // When vic.aom.dir.sql is unset or empty, SQL templates are taken from the bundled
        // resource package.
        if (dirRoot == null  ||  dirRoot.length() == 0) {
            DBConfig.addTemplatePath("vic.jft.resource.sql");
        }

        String dbURL = null;
        String url = jpf.get("db", "url");            // 1 URL specification

        // A non-empty db.url is used as is; otherwise the URL is assembled from db.product
        // (default "oracle"), db.addr, db.port and db.sid, and only "db" entries are consulted,
        // with no "oracle" fallback.
        if (url != null  &&  url.length() != 0) {
            dbURL = url;
        } else {                                // 2 Detail configuration
            String product = jpf.get("db", "product");
            if (product == null  ||  product.length() == 0) product = "oracle";
            String address  = jpf.get("db", "addr");
            String port     = jpf.get("db", "port");
            String sid      = jpf.get("db", "sid");
            dbURL = "jdbc:" + product + ":thin:@" 
                            + address + ":" + port + ":" + sid;
        }
        String dbUserId = jpf.get("db", "uid");
        String dbPasswd = jpf.get("db", "pass");
        connectDB(dbURL, dbUserId, dbPasswd);
    
    }
    

    /**
     * Opens the JDBC connection.
     */
    private void connectDB(String url, String usr, String pwd) throws Exception {
            DBConnectionMgr cm = new DBConnectionMgrImpl();
            conn = cm.getDBConnection(url, usr, pwd);
    }

    /**
     * Closes the JDBC connection.
     */
    private void disconnectDB(){
        if (conn == null) return;
        try {
            conn.close();
        } catch (Exception ex) {
            // ignored
        }
    }

    /**
     * Updates the save counts of the matching files.
     * @see FdJFTFileTable   
     * @return return code
     * 0: all records updated
     * 1: some records failed
     * 2: no records found
     * -1: error
     */
    @Override
    public int execute() {
        
        FtFileSvdCntUpdateArgs fscuArg = (FtFileSvdCntUpdateArgs)this.argument;
        
        StringBuffer strUnyoId = new StringBuffer();
        
        // The UnyoId starts the list followed by a comma, the same form in which ids from the name
        // lookup are appended.
        if(fscuArg.getUnyoId()!=null && fscuArg.getUnyoId().length()!=0){
            strUnyoId.append(fscuArg.getUnyoId()).append(",");
        }
        
        try {
            if(fscuArg.getGmId()!=null && fscuArg.getGmId().length()!=0){
                // collect the ids registered under each given name
                StringTokenizer st=new StringTokenizer(fscuArg.getGmId(),",");
                FdJFTNameTable tableName = new FdJFTNameTable(conn);
    
                // Each comma-separated GmId is looked up with name class "1", and every row
                // returned until selectNext gives null adds its id; a name with no rows adds
                // nothing.
                while(st.hasMoreTokens()){
                    FdiNameInfo infoName = tableName.selectByNameKbnPlus("1",st.nextToken());
                    while(infoName != null) {
                        strUnyoId.append(infoName.getId()).append(",");
                        infoName = tableName.selectNext();
                    }
                }
                
                // The list is empty only when no UnyoId was given and no name matched, which
                // returns 2 without touching any file record.
                if(strUnyoId.length()==0){
                    Object[] embed = {fscuArg.getGmId()};
                    MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings",
                                                    "ERR_NOT_FOUND_RECORD_NAME"));
                    System.out.println(fmt.format(embed));
                    conn.rollback();
                    return 2; // no records
                }
                
                // Drops the final comma. Example: UnyoId A and GmId g1,g2, where g1 yields X and Y
                // and g2 nothing, give "A,X,Y," and then "A,X,Y".
                strUnyoId=strUnyoId.deleteCharAt(strUnyoId.lastIndexOf(","));
                conn.commit();
                
            }
            
            Vector vecFileInfo = null;
            FdJFTFileTable tableFile = new FdJFTFileTable(conn);
            
            try {
                // The old counts, the three kind and part values and TermId act as filters
                // together with the id list; a null result means no record matched and gives
                // return code 2.
                vecFileInfo = tableFile.selectAllByUnyoIdPlus(
                                            fscuArg.getOldBfrSvdCnt(), 
                                            fscuArg.getOldAftSvdCnt(),
                                            fscuArg.getShFlKbn(),
                                            fscuArg.getStrDrcKbn(),
                                            fscuArg.getFlshPrt(),
                                            fscuArg.getTermId(),
                                            strUnyoId.toString() );
                if(vecFileInfo == null) {
                    Object[] embed = {fscuArg.getTermId(), fscuArg.getUnyoId(), 
                                      fscuArg.getOldAftSvdCnt(), 
                                      fscuArg.getOldBfrSvdCnt(),
                                      fscuArg.getShFlKbn(), 
                                      fscuArg.getStrDrcKbn(), 
                                      fscuArg.getFlshPrt()
                    };
                    MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings",
                                                    "ERR_NOT_FOUND_RECORD"));
                    System.out.println(fmt.format(embed));
                    conn.rollback();
                    return 2; // no records
                } 
                conn.commit();
            } catch (JFTTableException ex) {
                // A table error during the select returns -1 at once; the finally block still
                // closes the connection.
                System.out.println(ex.getMessage());
                return -1;
            }
            
            int totalCount = vecFileInfo.size();
            int successCount = 0;
            int failureCount = 0;

            Iterator itrFile = vecFileInfo.iterator();
            while(itrFile.hasNext()){
                FdiFileInfo fileInfo = (FdiFileInfo)itrFile.next();

                // Only counts given on the command line are overwritten; a null value leaves the
                // record's current count as selected.
                if (fscuArg.getBfrSvdCnt() != null) {
                    fileInfo.setBfrSvDCnt(fscuArg.getBfrSvdCnt());
                }
                if (fscuArg.getAftSvdCnt() != null) {
                    fileInfo.setAftSvDCnt(fscuArg.getAftSvdCnt());
                }

                // Each record is committed on its own, so a failure rolls back only that record,
                // earlier updates stay saved, and the loop continues with the next one.
                try {
                    tableFile.updateByPkSvdCnt(fileInfo);  
                    conn.commit();
                } catch (JFTTableException ex) {
                    System.out.println(ex.getMessage());
                    conn.rollback();
                    failureCount++;
                    continue;
                }

                successCount++;
            }
            // print the result counts
            Object[] embed = {  Integer.toString(totalCount),
                                Integer.toString(successCount),
                                Integer.toString(failureCount) };
            MessageFormat fmt = 
                new MessageFormat(FrRes.getValue(
                                "tool.LocalStrings",
                                "MSG_SVDCNT_UPDATE"));
            System.out.println(fmt.format(embed));

            // Every record counts as either a success or a failure, so any failure makes the
            // result 1. Example: 5 records with 1 failure print 5, 4 and 1 and return 1.
            if (totalCount == successCount) {
                return 0; // all updated
            } else {
                return 1; // some failed
            } 

        } catch (Exception ex) {
            // Any other exception, including one during the name lookup, rolls back what is
            // uncommitted and returns -1.
            try {conn.rollback(); } catch (Exception e) {}
            ex.printStackTrace();
            return -1;  // error
        } finally {
            disconnectDB();
        }
    
    }

    public static void main(String[] args) {
        FtFileSvdCntUpdateArgs argument = new FtFileSvdCntUpdateArgs(
                                                  "JftFileSvdCntUpdate", args);
        
        // analyze arguments
        try {
            // A parse error exits with -1 after the message and usage; help exits with 0 after
            // usage and, with debug on, the parsed arguments.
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
            if (argument.isDebug()) {
                System.out.println();
                System.out.println(argument);
            }
            System.exit(0);
        }

        if (argument.isDebug()) {
            System.out.println();
            System.out.println(argument);
        }

        // run and exit with its return code
        int exitCode = -1;
        // Construction opens the connection; if it throws, exitCode keeps -1, otherwise it becomes
        // execute's return code.
        try {
            FtFileSvdCntUpdate self = new FtFileSvdCntUpdate(argument);
             exitCode = self.execute();                // execute

        } catch(Exception ex) {
            System.err.println(argument.getCommandName() + " failed.");
            ex.printStackTrace();
        }
        System.exit(exitCode);
    }

}
