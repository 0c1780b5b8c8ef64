/*
 * Command-line tool that reads database settings from the JFT properties, connects, and selects
 * the rows of selectForSkyRegister. It passes each row as a terminal maintenance message to a
 * MasterPlugin bound to ftp_termplugin.xml in the work folder under the dir.root entry. main runs
 * getRes, connect, make and disConnect in that order, and each step fills the fields the next one
 * reads (jpf, url, id, pw, then conn). The first exception ends the run with exit code -1 and the
 * later steps are skipped; success exits 0. With -pause the tool waits for Enter before either
 * exit.
 */
package vic.jft.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.sql.ResultSet;

import vic.jft.ao.main.moni.MasterPlugin;
import vic.jft.db.FdJFTTermFtpView;
import vic.jft.db.info.FdiViewTermFtpInfo;
import vic.jft.message.FmTermMainteMsg;
import vic.jft.resource.FrRes;
import vic.jplan.db.DBConfig;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBConnectionMgr;
import vic.jplan.db.DBConnectionMgrImpl;

public class JftSkyRegister {
    private JftPropertiesFile jpf;
    private String url = null;
    private String id = null;
    private String pw = null;
    /**
     * Opened by connect and used by make; disConnect rolls it back and closes it.
     */
    private DBConnection conn = null;

    public static void main(String[] argv){
        System.out.println("JftSkyRegister $Revision: 1.7 $");
        JftSkyRegister regist = new JftSkyRegister();
        boolean isPause = false;
        // Only the first argument is checked; any other value and any extra arguments are ignored.
        if ( (argv.length > 0) ) {
            if( "-help".equals(argv[0]) || "-h".equals(argv[0]) ) {
                regist.viewHelp();
                System.exit(0);
            }
            if ("-pause".equals(argv[0]) || "-p".equals(argv[0])) {
                isPause = true;
            }
        }
        System.out.println(FrRes.getValue("tool.LocalStrings","SKYREGISTER_START"));
        try {
            regist.getRes();
            regist.connect();
            regist.make();
            regist.disConnect();
        }catch(Exception e){
            e.printStackTrace();
            System.out.println(FrRes.getValue("tool.LocalStrings","STR_FAILED"));
            if (isPause) {
                pause();
            }
            System.exit( -1 );
        }
        System.out.println(FrRes.getValue("tool.LocalStrings","STR_SUCCESS"));
        if (isPause) {
            pause();
        }
        System.exit( 0 );
    }

    private void viewHelp() {
        System.out.println( "-help" );
        System.out.println( "USAGE:" );
        System.out.println( " CommandName: JftSkyRegister" );
    }

    /**
     * Blocks until one line is read from standard input; read errors are ignored so the exit still
     * happens.
     */
    private static void pause() {
        try {
            BufferedReader br = new BufferedReader( new InputStreamReader(System.in) );
            System.out.println( FrRes.getValue("tool.LocalStrings","STR_ENTER_KEY") );
            br.readLine();
        } catch (Exception e) {
            // no handling
        }
    }

    private void getRes() throws Exception {
        try {
            jpf = new JftPropertiesFile();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println( FrRes.getValue("tool.LocalStrings","ERR_GET_PROPERTY") );
            System.out.println( "[EXCEPTION] " + e );
            throw e;
        }
        // The one-argument get takes a full key. When no SQL directory is configured, the
        // templates under vic.jft.resource.sql are registered instead.
        String dirRoot = (String)jpf.get("vic.aom.dir.sql");
        if (dirRoot == null || dirRoot.length() == 0) {
            DBConfig.addTemplatePath ("vic.jft.resource.sql");
        }
        // Each value prefers the "db" entry and falls back to the "oracle" entry when the first is
        // null or empty.
        url = jpf.get("db", "url");
        if (url == null || url.length() == 0) {
            url = jpf.get("oracle", "url");
        }
        if (url == null || url.length() == 0) {
            String protocol = jpf.get("db","protocol");
            if (protocol == null || protocol.length() == 0) protocol = "oracle";
            String address = jpf.get("db","addr");
            if (address == null || address.length() == 0)
                address = jpf.get("oracle","addr");
            String port = jpf.get("db","port");
            if (port == null || port.length() == 0)
                port = jpf.get("oracle","port");
            String sid = jpf.get("db","sid");
            if (sid == null || sid.length() == 0)
                sid  = jpf.get("oracle","sid");
            // For example, no protocol, addr "host1", port "1521" and sid "ORCL" give
            // "jdbc:oracle:thin:@host1:1521:ORCL". A part missing from both entries appears as the
            // text "null".
            url = "jdbc:"+protocol+":thin:@"+address+":"+port+":"+sid;
        }
        id = jpf.get("db","uid");
        if (id == null || id.length() == 0)
            id  = jpf.get("oracle","uid");
        pw = jpf.get("db","pass");
        if (pw == null || pw.length() == 0)
            pw  = jpf.get("oracle","pass");
    }


    private void connect() throws Exception {
        try {
            DBConnectionMgr cm = new DBConnectionMgrImpl();
            conn = cm.getDBConnection(url, id, pw);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(FrRes.getValue("tool.LocalStrings","ERR_CONNECT_ERRERR"));
            System.out.println("[EXCEPTION] " + e);
            throw e;
        }
    }


    private void make() throws Exception {
        // One info object and one msg object are reused for every row; each row overwrites all
        // five fields before insert.
        FdiViewTermFtpInfo info = new FdiViewTermFtpInfo();
        FmTermMainteMsg      msg = new FmTermMainteMsg();

        try{
            FdJFTTermFtpView viewTERMFTP = new FdJFTTermFtpView(conn);
            ResultSet rs = viewTERMFTP.selectForSkyRegister();
            // This is the domain's dir.root entry, for example "<inst>/product" after
            // JftPropertiesFile.initialize.
            File work = new File( jpf.get("dir","root"), "work" );
            File xmlFile = new File( work, "ftp_termplugin.xml" );
            MasterPlugin mstPlgin = new MasterPlugin( xmlFile, conn );
            while(rs.next()){
                info.setTermId(rs.getString("TERMID"));
                info.setSndRcvKbn(rs.getString("SNDRCVKBN"));
                info.setHomeDir(rs.getString("HOMEDIR"));
                info.setFlRtrKbn(rs.getString("FLRTRKBN"));
                info.setShGmSts(rs.getString("SHGMSTS"));
                msg.setTermInfo(info);
                mstPlgin.insert(msg);
            }
        }catch(Exception e){
            e.printStackTrace();
            System.out.println(FrRes.getValue("tool.LocalStrings","ERR_REGIST_ERR"));
            throw e;
        }
    }


    private void disConnect() throws Exception {
        try {
            if (conn != null) {
                // Rolling back before close discards anything this connection left uncommitted.
                conn.rollback();
                conn.close();
            }
        } catch (Exception e) {
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_DISCONNECT_ERR"));
            System.out.println("[EXCEPTION] " + e );
            throw e;
        }
    }
}
