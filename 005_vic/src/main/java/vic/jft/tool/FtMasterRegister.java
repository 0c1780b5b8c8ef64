package vic.jft.tool;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.NoSuchElementException;
import java.util.Vector;

import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTFileAs2Table;
import vic.jft.db.FdJFTFileEtcTable;
import vic.jft.db.FdJFTFileFtpTable;
import vic.jft.db.FdJFTFileHulTable;
import vic.jft.db.FdJFTFileJxTable;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTFileWebTable;
import vic.jft.db.FdJFTJobBatCdTable;
import vic.jft.db.FdJFTJobBatTable;
import vic.jft.db.FdJFTJobChnTable;
import vic.jft.db.FdJFTJobClassTable;
import vic.jft.db.FdJFTJobFileTable;
import vic.jft.db.FdJFTJobPrmTable;
import vic.jft.db.FdJFTJobRegistTable;
import vic.jft.db.FdJFTJobSndMsgTable;
import vic.jft.db.FdJFTLoadTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTSjSchTable;
import vic.jft.db.FdJFTSystemTable;
import vic.jft.db.FdJFTTermAs2Table;
import vic.jft.db.FdJFTTermEtcTable;
import vic.jft.db.FdJFTTermFtpTable;
import vic.jft.db.FdJFTTermGrpTable;
import vic.jft.db.FdJFTTermHulTable;
import vic.jft.db.FdJFTTermJxTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.FdJFTTermWebTable;
import vic.jft.db.FdJFTXUserTable;
import vic.jft.db.info.FdiSystemInfo;
import vic.jft.db.info.FdiTermAs2Info;
import vic.jft.db.info.FdiTermFtpInfo;
import vic.jft.db.info.FdiTermHulInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiTermJxInfo;
import vic.jft.db.info.FdiTermWebInfo;
import vic.jft.db.info.FdiViewTermAs2Info;
import vic.jft.db.info.FdiViewTermFtpInfo;
import vic.jft.db.info.FdiViewTermHulInfo;
import vic.jft.db.info.FdiViewTermJxInfo;
import vic.jft.db.info.FdiViewTermWebInfo;
import vic.jft.resource.FrRes;
import vic.jplan.db.DBConfig;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBConnectionMgr;
import vic.jplan.db.DBConnectionMgrImpl;
import vic.jplan.sys.AOMPropertiesFile;
import vic.jplan.util.TraceLog;

/**
 * Registers the JFT master data from the CSV files in the tools directory,
 * chosen from a command line menu or given as arguments.
 */
public class FtMasterRegister {
	/**
	 * Splits a record at the delimiters; an empty or blank field gives null.
	 */
	private class _DataRecTokenizer {
		private int curPos	= 0;
		private int maxPos;
		private String		str;
		private String		delim;
		_DataRecTokenizer(String str, String delim) {
			maxPos			= str.length();
			this.str		= str;
			this.delim		= delim;
		}
		public String nextToken() {
			// The test is ">" rather than ">=" so that a record ending in a delimiter still yields
			// one last null field; "a," gives "a", then null, then NoSuchElementException. A
			// record with n delimiters therefore always yields n+1 tokens.
			if (curPos > maxPos) {
				throw new NoSuchElementException();
			}
			int start		= curPos;
			while (curPos < maxPos && delim.indexOf(str.charAt(curPos)) < 0) {
				curPos++;
			}
			// Two delimiters in a row mean an empty field. Step past the delimiter and return
			// null, so "a,,b" gives "a", null, "b".
			if (start == curPos) {
				curPos++;
				return null;
			}
			String rtnStr	= str.substring(start, curPos).trim();
			// Step past the delimiter that ended this field. At the end of the record this moves
			// curPos one past maxPos.
			curPos++;
			// A field of only blanks is treated like an empty one and gives null, not "".
			if (rtnStr.length() == 0) {
				return null;
			}
			return rtnStr;
		}
	}
    private DBConnection        conn;
    private FdJFTTermTable		tableTERM;
    private FdJFTFileTable		tableFILE;
    private FdJFTSjSchTable		tableSJSCH;
    private FdJFTBusinessTable  tableBUSINESS;
    private FdJFTNameTable		tableNAME;
    private FdJFTLoadTable		tableLOAD;
    /*package*/ FdJFTTermGrpTable tableTERMGRP;
    private FdJFTTermFtpTable 	tableTERMFTP;
    private FdJFTTermWebTable 	tableTERMWEB;
    private FdJFTFileFtpTable 	tableFILEFTP;
    private FdJFTFileWebTable 	tableFILEWEB;
    private FdJFTXUserTable		tableJFTXUSER;
	private FdJFTTermEtcTable   tableJFTTERMETC;
	private FdJFTFileEtcTable   tableJFTFILEETC;
	private FdJFTTermHulTable   tableTERMHUL;
	private FdJFTFileHulTable   tableFILEHUL;
	private FdJFTFileAs2Table	tableFILEAS2;
	private FdJFTTermAs2Table	tableTERMAS2;
    private FdJFTTermJxTable	tableTERMJX				= null;
    private FdJFTFileJxTable	tableFILEJX				= null;
    private FdJFTJobChnTable	tableJOBCHN;
    private FdJFTJobPrmTable	tableJOBPRM;
    private FdJFTJobBatTable	tableJOBBAT;
    private FdJFTJobBatCdTable	tableJOBBATCD;
    private FdJFTJobFileTable	tableJOBFILE;
    private FdJFTJobRegistTable	tableJOBREGIST;
    private FdJFTJobSndMsgTable	tableJOBSNDMSG;
    private FdJFTJobClassTable	tableJOBCLASS;
    
    private String path;
    private boolean isHookupSkyServerFlg;
    private boolean nowebpwd;
    private int lcsCnt						= -1;

    private int ftpTermColumns	= 23;
    private int hulTermColumns	= 18;
    private int as2TermColumns	= 27;

    private int ftpFileColumns	= 49;
    private int hulFileColumns	= 31;
    private int zgnTlsColumns	= 7;
    
    /*package*/ static final int COLS_FILE_JX_	= 10;
    /*package*/ static final int COLS_TERM_JX_	= 13;
    
    private int as2FileColumns	= 12;

    public static void main(String[] args) {
    	Vector menuList = new Vector();
    	boolean isPause = false;
        try{
        	String domain = null;
        	boolean isNotPassword = false;
        	boolean isDomain = false;
        	// "-domain" takes the next argument as its value; if it is the last argument, domain
        	// stays null. Every argument that is not an option is a menu number, run in the order
        	// given.
        	for(int i=0; i<args.length; i++) {
        		if(isDomain) {
        			domain = args[i];
        			isDomain=false;
        		} else if("-domain".equals(args[i])) {
        			isDomain = true;
        		} else if("-pause".equals(args[i])) {
        			isPause = true;
        		} else if("-nowebpwd".equals(args[i])) {
        			isNotPassword = true;
        		} else {
        			menuList.addElement(args[i]);
        		}
        	}
        	// With no menu numbers the tool runs the interactive menu. Otherwise it runs the given
        	// numbers once each and then stops.
        	if(menuList.size()==0) {
        		TraceLog.setOut();
        	}
        	
            FtMasterRegister reg = new FtMasterRegister(domain);
        	// 画面表示。
        	String  menu;
        	int	 menucount = 0;
        	if(menuList.size()!=0) System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_MNY_REG"));
    		while (true) {
    			menu = null;
    			if(menuList.size() == 0) {
            		System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_MENY_REG"));
        			System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_0"));
        			System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_1"));
        			System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_2"));
        			System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_3"));
        			System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_4"));
        			System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_5"));
        			System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_6"));
        			System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_7"));
        			System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_8"));
        			System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_9"));
        			System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_10"));
        			System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_11"));
        			System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_12"));
        			System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_13"));
        			System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_14"));
        			System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_15"));
        			System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_16"));
        			System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_17"));
        			System.out.println("**********************************");
    				menu = ask( FrRes.getValue("tool.LocalStrings", "MNU_ASK") );
    			}else {
    				// Batch mode ends when every menu argument has been processed.
    				if(menucount == menuList.size()) break;
    				menu = (String)menuList.elementAt(menucount++);
    			}
    			// "17" ends the loop in either mode. An unknown value runs nothing and the loop
    			// goes on.
    			if("17".equals(menu)) break;

    			// "0" runs every register step, 1 to 16, in this order within one pass.
    			if (menu.equals("0") || menu.equals("1")) {
    				reg.registerJFTTERM();
        			System.out.println( FrRes.getValue("tool.LocalStrings", "REG_TERM") );
    			}
    			if (menu.equals("0") || menu.equals("2")) {
    				reg.registerJFTTERMGRP();
    				System.out.println( FrRes.getValue("tool.LocalStrings", "REG_TERMGRP") );
    			}
    			if (menu.equals("0") || menu.equals("3")) {
    				reg.registerJFTFILE();
    				System.out.println( FrRes.getValue("tool.LocalStrings", "REG_FILE") );
    			}
    			if (menu.equals("0") || menu.equals("4")) {
    				reg.registerJFTBUSINESS();
    				System.out.println( FrRes.getValue("tool.LocalStrings", "REG_BUSI_INFO") );
    			}
    			if (menu.equals("0") || menu.equals("5")) {
    				reg.registerJFTNAME();
    				System.out.println( FrRes.getValue("tool.LocalStrings", "REG_NAME") );
    			}
    			if (menu.equals("0") || menu.equals("6")) {
    				// The flag is set again before each user registration, so it always matches
    				// the "-nowebpwd" option.
    				if(isNotPassword) {
    					reg.nowebpwd = true;
                    } else {
    					reg.nowebpwd = false;
                    }
    				reg.registerJFTXUSER();
    				System.out.println( FrRes.getValue("tool.LocalStrings", "REG_WEBEDI") );
    			}
    			if (menu.equals("0") || menu.equals("7")) {
    				reg.registerJFTTERMETC();
    				System.out.println( FrRes.getValue("tool.LocalStrings", "REG_JFTTERMETC") );
    			}
    			if (menu.equals("0") || menu.equals("8")) {
    				reg.registerJFTFILEETC();
    				System.out.println( FrRes.getValue("tool.LocalStrings", "REG_JFTFILEETC") );
    			}
    			if("0".equals(menu) || "9".equals(menu)) {
    				reg.registerJFTJOBCHN();
    				System.out.println( FrRes.getValue("tool.LocalStrings", "REG_JOBCHN") );
    			}
    			if("0".equals(menu) || "10".equals(menu)) {
    				reg.registerJFTJOBPRM();
    				System.out.println( FrRes.getValue("tool.LocalStrings", "REG_JOBPRM") );
    			}
    			if("0".equals(menu) || "11".equals(menu)) {
    				reg.registerJFTJOBBAT();
    				System.out.println( FrRes.getValue("tool.LocalStrings", "REG_JOBBAT") );
    			}
    			if("0".equals(menu) || "12".equals(menu)) {
    				reg.registerJFTJOBBATCD();
    				System.out.println( FrRes.getValue("tool.LocalStrings", "REG_JOBBATCD") );
    			}
    			if("0".equals(menu) || "13".equals(menu)) {
    				reg.registerJFTJOBFILE();
    				System.out.println( FrRes.getValue("tool.LocalStrings", "REG_JOBFILE") );
    			}
    			if("0".equals(menu) || "14".equals(menu)) {
    				reg.registerJFTJOBREGIST();
    				System.out.println( FrRes.getValue("tool.LocalStrings", "REG_JOBREGIST") );
    			}
    			if("0".equals(menu) || "15".equals(menu)) {
    				reg.registerJFTJOBSNDMSG();
    				System.out.println( FrRes.getValue("tool.LocalStrings", "REG_JOBSNDMSG") );
    			}
    			if("0".equals(menu) || "16".equals(menu)) {
    				reg.registerJFTJOBCLASS();
    				System.out.println( FrRes.getValue("tool.LocalStrings", "REG_JOBCLASS") );
    			}
    		}
            reg.disconnectDB();
        } catch (Exception e) {
        	e.printStackTrace();
        	// Interactive mode always waits for RETURN before exiting. Batch mode waits only with
        	// "-pause", so unattended runs are not blocked.
        	if(menuList.size() == 0)
        		ask(FrRes.getValue("tool.LocalStrings", "STR_FAILED")+"[RETURN]");
        	else {
        		System.out.println( FrRes.getValue("tool.LocalStrings", "STR_FAILED") );
                if(isPause) pause();
        	}
        	// A failure ends the process with a non-zero status; success below exits with 0.
        	System.exit(-1);
        }

        System.out.println( FrRes.getValue("tool.LocalStrings", "STR_SUCCESS") );
        if(isPause) pause();
        System.exit(0);
    }

    /**
     * pause出力
     */
    public static void pause()
    {
        try
        {
            BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
            System.out.println(FrRes.getValue("tool.LocalStrings", "STR_ENTER_KEY")); br.readLine();
        } catch (Exception e) {}
    }
    
    public static String ask(String request) {
        BufferedReader br			= new BufferedReader(new InputStreamReader(System.in));
        String ans					= null;
        while (true) {
            System.out.print(request);
            try {
                ans					= br.readLine();
            } catch (IOException e)	{
            	continue;
            }
            if (ans != null) {
                return ans;
            }
        }
    }

    public FtMasterRegister(String domain) throws Exception {
        JftPropertiesFile jpf	= new JftPropertiesFile();

		if(domain != null) jpf.setDomainName(domain);

        String dirRoot          = (String)jpf.get("vic.aom.dir.sql");
		// Built-in SQL templates are registered only when no SQL directory is configured.
		if(dirRoot == null || dirRoot.length() == 0) DBConfig.addTemplatePath("vic.jft.resource.sql");

        String				dbURL			= null;
        String				url				= jpf.get("db", "url");
        // A full URL under "db", or else under "oracle", takes precedence over building one from
        // the separate parts.
        if (url == null || url.length() == 0) {
            url								= jpf.get("oracle", "url");
        }
        if (url != null && url.length() != 0) {
            dbURL							= url;
        } else {
            // Each part is looked up under "db" first, then under "oracle". Only protocol has a
            // default, "oracle".
            String			protocol		= jpf.get("db", "protocol");
            if (protocol == null || protocol.length() == 0) {
                protocol					= "oracle";
            }
            String			address			= jpf.get("db", "addr");
            if (address == null || address.length() == 0) {
                address						= jpf.get("oracle", "addr");
            }
            String			port			= jpf.get("db", "port");
            if (port == null || port.length() == 0) {
                port						= jpf.get("oracle", "port");
            }
            String			sid				= jpf.get("db", "sid");
            if (sid == null || sid.length() == 0) {
                sid							= jpf.get("oracle", "sid");
            }
            // Example: protocol "oracle", address "dbhost", port "1521", sid "ORCL" give
            // "jdbc:oracle:thin:@dbhost:1521:ORCL". A part missing from both sections appears as
            // "null" in the URL.
            dbURL							= "jdbc:"+ protocol+ ":thin:@"+ address+ ":"+ port+ ":"+ sid;
        }
        // User and password use the same "db" then "oracle" fallback as the URL parts.
        String				dbUserId		= jpf.get("db", "uid");
        if (dbUserId == null || dbUserId.length() == 0) {
            dbUserId						= jpf.get("oracle", "uid");
        }
        String				dbPasswd		= jpf.get("db", "pass");
        if (dbPasswd == null || dbPasswd.length() == 0) {
            dbPasswd						= jpf.get("oracle", "pass");
        }
        connectDB(dbURL, dbUserId, dbPasswd);

        AOMPropertiesFile apf				= new AOMPropertiesFile();
		String			fs					= System.getProperty("file.separator");
		// Every CSV file is read from the tools directory under the install directory, so this
		// must be set before any register method runs.
		path								= apf.get("dir", "inst") + fs + "tools" + fs;
		String isHookupSkyServerStr			= jpf.get("sky", "server");
		// Hookup is on unless the value is exactly "false"; a missing setting also turns it on.
		isHookupSkyServerFlg				= ! "false".equals(isHookupSkyServerStr);
    }

    private void connectDB(String url, String usr, String pwd) throws Exception {

        try {
            DBConnectionMgr cm	= new DBConnectionMgrImpl();
            conn=cm.getDBConnection(url, usr, pwd);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_CONNECT_ERRERR") );
            System.out.println("[EXCEPTION] " + e);
			// The error is rethrown so that construction, and with it main, fails.
			throw e;
        }
    }

    private void disconnectDB() {

        if (conn == null) {
            return;
        }
        try {
            conn.close();
        } catch (Exception e) {
            // A failure while closing is only reported, so it never changes the outcome of a run.
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_DISCONNECT_ERR") );
            System.out.println("[EXCEPTION] " + e);
        }
    }

    private void printAreaError(int cnt, String area) {

        Object[]	embed	= {area};
		// The message comes from the monitor resources, with the area filled in as its first
		// argument.
		MessageFormat fmt	= new MessageFormat(FrRes.getValue("monitor.LocalStrings", "ERR_INPUT_DATA") );
        System.out.println("[ERROR] " + getLine(cnt) + fmt.format(embed) );
    }
    
    private void printErrorDirect(int cnt, String message)
    {
        System.out.println("[ERROR] " + getLine(cnt) + " " + message);
    }
    
    private void registerJFTTERM() throws Exception {
        BufferedReader br	= null;
        String str			= null;
        FdiTermInfo info1	= null;
        FdiTermInfo info2	= null;
        FdiTermInfo info	= null;
        FdiTermFtpInfo ftpInfo=null;
        FdiTermWebInfo webInfo=null;
        FdiTermHulInfo hulInfo=null;
        FdiTermAs2Info as2Info=null;
        FdiTermJxInfo jxInfo = null;
        int cnt				= 1;

        try {
            tableTERM=new FdJFTTermTable(conn);
            tableTERMFTP=new FdJFTTermFtpTable(conn);
            tableTERMWEB=new FdJFTTermWebTable(conn);
			tableTERMHUL=new FdJFTTermHulTable(conn);
			tableTERMAS2=new FdJFTTermAs2Table(conn);
            tableTERMJX=new FdJFTTermJxTable(conn);
            // Loads lcsCnt before the first row is read.
            getLcsInfo();

            br=new BufferedReader(new FileReader(path+"JFTTERM.csv"));
            // skip the header line
            br.readLine();
            // All rows of the file form one unit. Any exception rolls back every row inserted so
            // far, and the commit runs only after the last row.
            while ( (str=br.readLine()) != null) {
                // Blank lines are skipped without advancing cnt, so cnt counts data records from 1
                // after the header, not file lines.
                if (str.length() == 0) continue;
                _DataRecTokenizer st = new _DataRecTokenizer(str, ",");
                info1=changeTermInfo(cnt, st);
                info2=checkTermInfo(cnt,info1);
                info=makeTermInfo(info2);
                insertJFTTERM(cnt,info);
                // Each row always gets a base terminal row. The extra protocol row is added only
                // for FTP, WEB, HUL, AS2 and JX_; any other value stores just the base row. The
                // cast assumes makeTermInfo returned the view type that matches the protocol.
                if ("FTP".equals(info.getFlShPrt())) {
                    ftpInfo=makeTermFtpInfo((FdiViewTermFtpInfo)info);
					insertJFTTERM_FTP(cnt,ftpInfo);
                } else if ("WEB".equals(info.getFlShPrt())) {
                    webInfo=makeTermWebInfo((FdiViewTermWebInfo)info);
					insertJFTTERM_WEB(cnt,webInfo);
				} else if ("HUL".equals(info.getFlShPrt())) {
                    hulInfo=makeTermHulInfo((FdiViewTermHulInfo)info);
					insertJFTTERM_HUL(cnt,hulInfo);
				} else if ("AS2".equals(info.getFlShPrt())) {
					as2Info=makeTermAs2Info((FdiViewTermAs2Info)info);
					insertJFTTERM_AS2(cnt,as2Info);
				} else if ("JX_".equals(info.getFlShPrt())) {
                	jxInfo=makeTermJxInfo((FdiViewTermJxInfo)info);
					insertJFTTERM_JX(cnt,jxInfo);
                }  
                cnt++;
            }
        } catch (Exception e) {
            if (e instanceof FileNotFoundException) {
                System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND") );
                System.out.println("[EXCEPTION] " + e);
            }
            conn.rollback();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_TERM") );
            throw e;
        } finally {
            if (br != null) {
                try { br.close(); } catch (Exception ee) {}
            }
        }

        conn.commit();
        if(tableTERMJX != null) {
        	try { tableTERMJX.close(); } catch (Exception ee) {}
        	tableTERMJX = null;
        }
    }

    /**
     * Reads the licensed terminal count from the system table.
     */
    private void getLcsInfo() throws Exception {

        FdJFTSystemTable tableSYSTEM=new FdJFTSystemTable(conn);
        FdiSystemInfo sysInfo=tableSYSTEM.select();
        // With no system row, lcsCnt keeps -1. If the count cannot be read it becomes 0, so -1 and
        // 0 mean different things.
        if (sysInfo != null) {
            try {
                lcsCnt=sysInfo.getTermCntByNumber();
            } catch (Exception e) {
                lcsCnt=0;
            }
        }
    }

}
