/*
 * Imports master data for the JFT tables from CSV files in the tools directory. Each file has its
 * own menu number, picked at an interactive prompt or passed as program arguments. Each register
 * method skips the CSV's header line and splits every non-empty line with the inner tokenizer.
 * Each record then goes through four steps: a change step fills an info object from the fields, a
 * check step validates it and clears columns that do not apply, a make step fills defaults, and an
 * insert step inserts or updates by primary key. All steps share the one DBConnection opened by
 * the constructor; each file is committed once after its last record, and any failure rolls that
 * file back and ends the run. Terminal and file records are routed by their FlShPrt value (FTP,
 * WEB, HUL, AS2, JX_) to protocol-specific view classes, defaults and detail tables. Their CSV
 * lines hold the protocol column blocks side by side in a fixed order.
 */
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
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiFileAs2Info;
import vic.jft.db.info.FdiFileEtcInfo;
import vic.jft.db.info.FdiFileFtpInfo;
import vic.jft.db.info.FdiFileHulInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileJxInfo;
import vic.jft.db.info.FdiFileWebInfo;
import vic.jft.db.info.FdiJftxUserInfo;
import vic.jft.db.info.FdiJobBatInfo;
import vic.jft.db.info.FdiJobChnInfo;
import vic.jft.db.info.FdiJobPrmInfo;
import vic.jft.db.info.FdiLoadInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiSjSchInfo;
import vic.jft.db.info.FdiTermEtcInfo;
import vic.jft.db.info.FdiTermGrpInfo;
import vic.jft.db.info.FdiViewFileAs2Info;
import vic.jft.db.info.FdiViewFileFtpInfo;
import vic.jft.db.info.FdiViewFileHulInfo;
import vic.jft.db.info.FdiViewFileJxInfo;
import vic.jft.db.info.FdiViewFileWebInfo;
import vic.jft.db.info.FdiJobBatCdInfo;
import vic.jft.db.info.FdiJobClassInfo;
import vic.jft.db.info.FdiJobFileInfo;
import vic.jft.db.info.FdiJobRegistInfo;
import vic.jft.db.info.FdiJobSndMsgInfo;
import vic.jft.db.info.FdiTermAs2Default;
import vic.jft.db.info.FdiTermFtpDefault;
import vic.jft.db.info.FdiTermHulDefault;
import vic.jft.db.info.FdiTermJxDefault;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import java.io.File;
import vic.jft.db.info.FdiFileAs2Default;
import vic.jft.db.info.FdiFileFtpDefault;
import vic.jft.db.info.FdiFileHulDefault;
import vic.jft.db.info.FdiFileJxDefault;
import vic.jplan.util.SystemManager;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.db.info.ValidationCheckException;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.util.FuRecordType;
import java.security.NoSuchAlgorithmException;
import vic.jft.monitor.util.FPurchaseBit;
import java.util.Calendar;
import vic.jft.db.JFTTableException;

/**
 * Registers the JFT master data from the CSV files in the tools directory,
 * chosen from a command line menu or given as arguments.
 */
public class FtMasterRegister {
	/**
	 * Splits a record at the delimiters; an empty or blank field gives null.
	 */
	private class _DataRecTokenizer {
		/**
		 * Index of the next character to scan. After the last field has been returned it stands
		 * one past maxPos, and that is how nextToken knows the record is used up.
		 */
		private int curPos	= 0;
		/**
		 * Length of the record. A delimiter at the very end still yields one more (null) field,
		 * because nextToken throws only once curPos has gone past this value.
		 */
		private int maxPos;
		private String		str;
		private String		delim;
		/**
		 * Every character of delim ends a field on its own. Quotes are not understood here;
		 * getNextVal rejoins quoted fields that this split cuts apart.
		 */
		_DataRecTokenizer(String str, String delim) {
			maxPos			= str.length();
			this.str		= str;
			this.delim		= delim;
		}
		/**
		 * A record with k delimiters yields exactly k+1 fields, and the next call throws
		 * NoSuchElementException; the change methods turn that into a too-few-fields error.
		 * Example: "a,,b," yields "a", null, "b", null, then throws on the fifth call.
		 */
		public String nextToken() {
			if (curPos > maxPos) {
				throw new NoSuchElementException();
			}
			int start		= curPos;
			// Moves curPos to the next delimiter, or to the end of the record when no delimiter is
			// left.
			while (curPos < maxPos && delim.indexOf(str.charAt(curPos)) < 0) {
				curPos++;
			}
			// An empty field, meaning two delimiters in a row or a delimiter at the end, returns
			// null and steps over the delimiter, so the caller can treat it as "use the default".
			if (start == curPos) {
				curPos++;
				return null;
			}
			// The field is trimmed, so a field of only spaces also comes back as null in the check
			// just below.
			String rtnStr	= str.substring(start, curPos).trim();
			// Steps over the delimiter that ended this field; at the end of the record this moves
			// curPos past maxPos.
			curPos++;
			if (rtnStr.length() == 0) {
				return null;
			}
			return rtnStr;
		}
	}
    /**
     * The single connection every table object is built on; each register method commits or rolls
     * back on it once per CSV file.
     */
    private DBConnection        conn;
    /**
     * Table objects are created fresh, on this connection, at the start of the register method
     * that uses them, and the insert methods depend on them having been set there first.
     */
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
    /**
     * Closed and set back to null after a successful terminal import, and created again by the
     * next run of registerJFTTERM.
     */
    private FdJFTTermJxTable	tableTERMJX				= null;
    /**
     * Closed and set back to null after a successful file import, and created again by the next
     * run of registerJFTFILE.
     */
    private FdJFTFileJxTable	tableFILEJX				= null;
    private FdJFTJobChnTable	tableJOBCHN;
    private FdJFTJobPrmTable	tableJOBPRM;
    private FdJFTJobBatTable	tableJOBBAT;
    private FdJFTJobBatCdTable	tableJOBBATCD;
    private FdJFTJobFileTable	tableJOBFILE;
    private FdJFTJobRegistTable	tableJOBREGIST;
    private FdJFTJobSndMsgTable	tableJOBSNDMSG;
    private FdJFTJobClassTable	tableJOBCLASS;
    
    /**
     * The tools directory under the install directory, ending with the platform file separator, so
     * each CSV name is simply appended to it.
     */
    private String path;
    /**
     * True unless the sky server property is exactly the string false; a missing property also
     * counts as true. Through checkTermInfo it decides whether WEB terminals need EGrpId and
     * MaxRetryCnt, it is handed to terminal and file records during checks, and isUseSky consults
     * it for WEB files.
     */
    private boolean isHookupSkyServerFlg;
    /**
     * Set by main from the -nowebpwd option each time menu 6 runs. For users that already exist,
     * insertJFTXUSER uses it to choose between updateByPk4MM and updatePwdPlusByPk.
     */
    private boolean nowebpwd;
    /**
     * Licensed terminal count. -1, the start value and what stays when the system table has no
     * row, turns the licence check in insertJFTTERM off. 0 is stored when the value cannot be read
     * as a number, and with 0 every new terminal is refused.
     */
    private int lcsCnt						= -1;

    /**
     * Column widths of the protocol blocks in JFTTERM.csv. After the 41 shared columns the blocks
     * follow in the order FTP, HUL, AS2, zgn, JX_, and changeTermInfo skips whole blocks by these
     * counts to reach a later one. A wrong width shifts every block after it.
     */
    private int ftpTermColumns	= 23;
    /**
     * The HUL block has 18 columns, so AS2 data starts 23 + 18 = 41 columns after the shared part.
     */
    private int hulTermColumns	= 18;
    /**
     * The AS2 block has 27 columns. The last three may be left off the end of an AS2 line, but a
     * JX_ line must still carry all 27 positions, because its skip loop reads them.
     */
    private int as2TermColumns	= 27;

    /**
     * Column widths in JFTFILE.csv after its 35 shared columns: FTP 49, then HUL 31, then the AS2
     * width below. The JX_ block comes after all three.
     */
    private int ftpFileColumns	= 49;
    private int hulFileColumns	= 31;
    /**
     * Width of the seven-column zgn block of JFTTERM.csv that follows the AS2 block; only JX_
     * lines skip over it, while types without a detail table read it.
     */
    private int zgnTlsColumns	= 7;
    
    /*package*/ static final int COLS_FILE_JX_	= 10;
    /*package*/ static final int COLS_TERM_JX_	= 13;
    
    /**
     * Number of AS2 columns that a JX_ file line skips before its own fields.
     */
    private int as2FileColumns	= 12;

    /**
     * Options: -domain takes the next argument as the domain name, -pause waits for Enter before
     * exiting, and -nowebpwd affects menu 6. Every other argument is a menu number, and these run
     * in the order given; with none, the menu is shown until 17 or end of input. Exits with status
     * 0 when every chosen step succeeded, and with -1 after the first failure.
     */
    public static void main(String[] args) {
    	Vector menuList = new Vector();
    	boolean isPause = false;
        try{
        	String domain = null;
        	boolean isNotPassword = false;
        	boolean isDomain = false;
        	// Example: -domain d1 3 5 sets domain d1 and runs menu 3 (JFTFILE) and then menu 5
        	// (JFTNAME). A -domain with nothing after it leaves domain null.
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
        	// TraceLog.setOut() is called only in interactive mode; batch runs leave TraceLog as
        	// it is.
        	if(menuList.size()==0) {
        		TraceLog.setOut();
        	}
        	
            // The constructor connects to the database, so a bad database setting fails here and
            // goes straight to the error exit, before any CSV is read.
            FtMasterRegister reg = new FtMasterRegister(domain);
        	// 画面表示。
        	String  menu;
        	int	 menucount = 0;
        	// In batch mode the heading is printed once, before the menu numbers are processed.
        	if(menuList.size()!=0) System.out.println(FrRes.getValue("tool.LocalStrings", "OUT_MNY_REG"));
    		while (true) {
    			menu = null;
    			// Interactive mode prints the whole menu and reads one answer on every pass of the
    			// loop.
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
    				// ask returns null at end of input, and the test below treats that the same as
    				// 17.
    				menu = ask( FrRes.getValue("tool.LocalStrings", "MNU_ASK") );
    			}else {
    				// Batch mode stops after the last menu argument; arguments after a 17 are
    				// never reached.
    				if(menucount == menuList.size()) break;
    				menu = (String)menuList.elementAt(menucount++);
    			}
    			// 17 or end of input leaves the loop. An answer that is no menu number matches
    			// none of the branches below, so the loop simply runs again.
    			if(menu == null || "17".equals(menu)) break;

    			// Menu 0 runs steps 1 to 16 in this order. Each step commits its own file, so if
    			// step 9 fails, steps 1 to 8 stay committed and only step 9's file is rolled back.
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
    				// The flag is set again on every menu-6 run, so insertJFTXUSER always sees the
    				// command-line choice.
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
            // The connection is closed only on the success path; the error path leaves through
            // System.exit.
            reg.disconnectDB();
        } catch (Exception e) {
        	e.printStackTrace();
        	// Interactive runs wait for Return so that the failure can be read; batch runs wait
        	// only when -pause was given.
        	if(menuList.size() == 0)
        		ask(FrRes.getValue("tool.LocalStrings", "STR_FAILED")+"[RETURN]");
        	else {
        		System.out.println( FrRes.getValue("tool.LocalStrings", "STR_FAILED") );
                if(isPause) pause();
        	}
        	System.exit(-1);
        }

        // Reached only when every selected step has committed.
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
            // Waits for one line on standard input; any read failure is ignored and the method
            // simply returns.
            System.out.println(FrRes.getValue("tool.LocalStrings", "STR_ENTER_KEY")); br.readLine();
        } catch (Exception e) {}
    }
    
    /**
     * Prints the prompt and reads one line. An IOException repeats the prompt, and end of input
     * returns null, which main treats as the exit choice.
     */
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
            return ans;
        }
    }

    /**
     * Reads database settings from JftPropertiesFile, for the given domain when one is passed,
     * then connects, sets the tools path and sets the sky server flag. Each database setting is
     * looked up in the db section first and falls back to the oracle section when it is missing or
     * empty.
     */
    public FtMasterRegister(String domain) throws Exception {
        JftPropertiesFile jpf	= new JftPropertiesFile();

		if(domain != null) jpf.setDomainName(domain);

        String dirRoot          = (String)jpf.get("vic.aom.dir.sql");
		// When vic.aom.dir.sql is absent or empty, SQL templates are taken from the
		// vic.jft.resource.sql package.
		if(dirRoot == null || dirRoot.length() == 0) DBConfig.addTemplatePath("vic.jft.resource.sql");

        String				dbURL			= null;
        String				url				= jpf.get("db", "url");
        // A full url, from db or else from oracle, wins over building one from protocol, address,
        // port and sid.
        if (url == null || url.length() == 0) {
            url								= jpf.get("oracle", "url");
        }
        if (url != null && url.length() != 0) {
            dbURL							= url;
        } else {
            String			protocol		= jpf.get("db", "protocol");
            // The protocol defaults to oracle when the db section gives none; unlike the other
            // parts, it has no oracle-section fallback.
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
            // Example: protocol oracle, addr dbhost, port 1521 and sid ORCL give
            // jdbc:oracle:thin:@dbhost:1521:ORCL.
            dbURL							= "jdbc:"+ protocol+ ":thin:@"+ address+ ":"+ port+ ":"+ sid;
        }
        String				dbUserId		= jpf.get("db", "uid");
        if (dbUserId == null || dbUserId.length() == 0) {
            dbUserId						= jpf.get("oracle", "uid");
        }
        String				dbPasswd		= jpf.get("db", "pass");
        if (dbPasswd == null || dbPasswd.length() == 0) {
            dbPasswd						= jpf.get("oracle", "pass");
        }
        // The user id and password also go db first, then oracle; the connection is opened before
        // the tools path is read.
        connectDB(dbURL, dbUserId, dbPasswd);

        AOMPropertiesFile apf				= new AOMPropertiesFile();
		String			fs					= System.getProperty("file.separator");
		// Example: with an install directory of /opt/app on a Unix system the path is
		// /opt/app/tools/, and the terminal import reads /opt/app/tools/JFTTERM.csv.
		path								= apf.get("dir", "inst") + fs + "tools" + fs;
		String isHookupSkyServerStr			= jpf.get("sky", "server");
		// Any value other than the exact string false, including a missing one, turns the flag on.
		isHookupSkyServerFlg				= ! "false".equals(isHookupSkyServerStr);
    }

    /**
     * Prints the connection error and rethrows it, so the constructor fails and main exits with
     * -1.
     */
    private void connectDB(String url, String usr, String pwd) throws Exception {

        try {
            DBConnectionMgr cm	= new DBConnectionMgrImpl();
            conn=cm.getDBConnection(url, usr, pwd);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_CONNECT_ERRERR") );
            System.out.println("[EXCEPTION] " + e);
			throw e;
        }
    }

    /**
     * Errors while closing are printed but not rethrown, so main still reports success after a
     * good run.
     */
    private void disconnectDB() {

        if (conn == null) {
            return;
        }
        try {
            conn.close();
        } catch (Exception e) {
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_DISCONNECT_ERR") );
            System.out.println("[EXCEPTION] " + e);
        }
    }

    /**
     * Prints [ERROR], the record-number text from getLine and the ERR_INPUT_DATA message with area
     * filled in. The check methods pass a column label as area.
     */
    private void printAreaError(int cnt, String area) {

        Object[]	embed	= {area};
		MessageFormat fmt	= new MessageFormat(FrRes.getValue("monitor.LocalStrings", "ERR_INPUT_DATA") );
        System.out.println("[ERROR] " + getLine(cnt) + fmt.format(embed) );
    }
    
    /**
     * Same layout as printAreaError, but takes a message that is already composed, such as the
     * detail text of a ValidationCheckException.
     */
    private void printErrorDirect(int cnt, String message)
    {
        System.out.println("[ERROR] " + getLine(cnt) + " " + message);
    }
    
    /**
     * Per record: parse with changeTermInfo, validate with checkTermInfo, fill defaults with
     * makeTermInfo, upsert the JFTTERM row, then upsert the detail row in the table for the
     * record's FlShPrt. All five detail tables are opened before the loop, because insertJFTTERM
     * deletes from whichever one held a terminal whose type has changed.
     */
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
            // Read once per run, before any insert, so that insertJFTTERM can compare the number
            // of stored terminals with the licence count.
            getLcsInfo();

            br=new BufferedReader(new FileReader(path+"JFTTERM.csv"));
            // skip the header line
            br.readLine();
            // cnt counts only non-empty data lines, starting at 1 after the header, so it is a
            // record number and not a file line number. With a blank line between two records, the
            // second is still record 2.
            while ( (str=br.readLine()) != null) {
                // Only zero-length lines are skipped. A line of spaces is parsed as a record and
                // fails for lack of fields.
                if (str.length() == 0) continue;
                _DataRecTokenizer st = new _DataRecTokenizer(str, ",");
                info1=changeTermInfo(cnt, st);
                info2=checkTermInfo(cnt,info1);
                info=makeTermInfo(info2);
                insertJFTTERM(cnt,info);
                // The casts rely on changeTermInfo returning the matching view subclass for these
                // five values, and on the check and make steps passing that object on. Any other
                // FlShPrt writes the JFTTERM row alone.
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

        // One commit for the whole file: either every record is stored or, after an exception,
        // none are.
        conn.commit();
        // The JX_ table object is closed and dropped only after a successful commit; the next
        // terminal import creates a new one.
        if(tableTERMJX != null) {
        	try { tableTERMJX.close(); } catch (Exception ee) {}
        	tableTERMJX = null;
        }
    }

    /**
     * Reads the licensed terminal count from the system table.
     */
    private void getLcsInfo() throws Exception {

        // When the system table has no row, lcsCnt keeps its previous value, which on a first call
        // is -1 and so leaves the licence check off.
        FdJFTSystemTable tableSYSTEM=new FdJFTSystemTable(conn);
        FdiSystemInfo sysInfo=tableSYSTEM.select();
        if (sysInfo != null) {
            try {
                // A stored count that cannot be read as a number sets 0, and insertJFTTERM then
                // refuses every new terminal.
                lcsCnt=sysInfo.getTermCntByNumber();
            } catch (Exception e) {
                lcsCnt=0;
            }
        }
    }

    /**
     * Imports JFTTERMGRP.csv, two columns per record (group id, then terminal id). Pairs already
     * stored are left as they are and produce no message.
     */
    private void registerJFTTERMGRP() throws Exception {

        BufferedReader br = null;
        String str = null;
        int cnt = 1;

        try {
            tableTERMGRP = new FdJFTTermGrpTable(conn);

            br = new BufferedReader(new FileReader(path + "JFTTERMGRP.csv"));
            br.readLine();
            while ((str = br.readLine()) != null) {
                if (str.length() == 0)
                    continue;

                _DataRecTokenizer st = new _DataRecTokenizer(str, ",");
                FdiTermGrpInfo info1 = changeTermGrpInfo(cnt, st);
                FdiTermGrpInfo info2 = checkTermGrpInfo(cnt, info1);
                info2 = makeTermGrpInfo(info2);
                insertJFTTERMGRP(cnt, info2);
                cnt++;
            }
        }
        catch (Exception e) {
            if (e instanceof FileNotFoundException) {
                System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
                System.out.println("[EXCEPTION] " + e);
            }
            this.conn.rollback();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_TERMGRP"));
            throw e;
        }
        finally {
            if( br != null ){
                try {
                    br.close();
                }
                catch (Exception e) {
                }
            }
        }
        this.conn.commit();
    }

    /**
     * Same flow as the terminal import, keyed by UnyoId and TermId: each record upserts the
     * JFTFILE row and then the detail row for its FlShPrt. All five detail tables are opened
     * first, because insertJFTFILE deletes from the old type's table when a file changes type.
     */
    private void registerJFTFILE() throws Exception {

        BufferedReader br = null;
        String str = null;
        int cnt = 1;

        try {
            tableFILE = new FdJFTFileTable(conn);
            tableFILEFTP = new FdJFTFileFtpTable(conn);
            tableFILEWEB = new FdJFTFileWebTable(conn);
            tableFILEHUL = new FdJFTFileHulTable(conn);
            tableFILEAS2 = new FdJFTFileAs2Table(conn);
            tableFILEJX = new vic.jft.db.FdJFTFileJxTable(conn);

            br = new BufferedReader(new FileReader(path + "JFTFILE.csv"));
            br.readLine();
            while ((str = br.readLine()) != null) {
                if (str.length() == 0)
                    continue;

                _DataRecTokenizer st = new _DataRecTokenizer(str, ",");
                FdiFileInfo info1 = changeFileInfo(cnt, st);
                FdiFileInfo info2 = checkFileInfo(cnt, info1);
                info2 = makeFileInfo(info2);
                insertJFTFILE(cnt, info2);
                // Detail rows exist only for these five types; any other type, ZGN among them,
                // writes the JFTFILE row alone.
                if ("FTP".equals(info2.getFlShPrt())) {
                    FdiFileFtpInfo ftpInfo = makeFileFtpInfo((FdiViewFileFtpInfo)info2);
                    insertJFTFILE_FTP(cnt, ftpInfo);
                }
                else if ("WEB".equals(info2.getFlShPrt())) {
                    FdiFileWebInfo webInfo = makeFileWebInfo((FdiViewFileWebInfo)info2);
                    insertJFTFILE_WEB(cnt, webInfo);
                }
                else if ("HUL".equals(info2.getFlShPrt())) {
                    FdiFileHulInfo hulInfo = makeFileHulInfo((FdiViewFileHulInfo)info2);
                    insertJFTFILE_HUL(cnt, hulInfo);
                }
                else if ("AS2".equals(info2.getFlShPrt())) {
                    FdiFileAs2Info as2Info = makeFileAs2Info((FdiViewFileAs2Info)info2);
                    insertJFTFILE_AS2(cnt, as2Info);
                }
                else if ("JX_".equals(info2.getFlShPrt())) {
                    FdiFileJxInfo info = makeFileJxInfo((FdiViewFileJxInfo)info2);
                    insertJFTFILE_JX(cnt, info);
                }
                cnt++;
            }
        }
        catch (Exception e) {
            // A missing JFTFILE.csv gets its own message first; then, like any other failure, the
            // file's rows are rolled back.
            if (e instanceof FileNotFoundException) {
                System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
                System.out.println("[EXCEPTION] " + e);
            }
            this.conn.rollback();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_FILE"));
            throw e;
        }
        finally {
            if( br != null){
                try {
                    br.close();
                }
                catch (Exception e) {
                }
            }
        }
        // Committed once for the whole file; the JX_ table object is then closed and dropped, to
        // be created again on the next run.
        this.conn.commit();

        if (tableFILEJX != null) {
            try {
                this.tableFILEJX.close();
            }
            catch (Exception e) {
            }
            tableFILEJX = null;
        }
    }

    /**
     * Imports JFTSJSCH.csv, one schedule per record. The make step clears the execution date and
     * computes the next run date, and insertJFTSJSCH inserts or, when the insert reports 0 rows,
     * updates.
     */
    private void registerJFTSJSCH() throws Exception {

        BufferedReader br = null;
        String str = null;
        int cnt = 1;

        try {
            tableSJSCH = new FdJFTSjSchTable(conn);

            br = new BufferedReader(new FileReader(path + "JFTSJSCH.csv"));
            br.readLine();
            while ((str = br.readLine()) != null) {
                if (str.length() == 0)
                    continue;

                _DataRecTokenizer st = new _DataRecTokenizer(str, ",");
                FdiSjSchInfo info1 = changeSjSchInfo(cnt, st);
                FdiSjSchInfo info2 = checkSjSchInfo(cnt, info1);
                info2 = makeSjSchInfo(info2);
                insertJFTSJSCH(cnt, info2);
                cnt++;
            }
        }
        catch (Exception e) {
            if (e instanceof FileNotFoundException) {
                System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
                System.out.println("[EXCEPTION] " + e);
            }
            this.conn.rollback();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_SIJI"));
            throw e;
        }
        finally {
            if( br != null ){
                try {
                    br.close();
                }
                catch (Exception e) {
                }
            }
        }
        this.conn.commit();
    }

    /**
     * Each business record writes two rows: the JFTBUSINESS row, and a JFTLOAD row for the same
     * GmId built from it.
     */
    private void registerJFTBUSINESS() throws Exception {

        BufferedReader br = null;
        String str = null;
        int cnt = 1;

        try {
            tableBUSINESS = new FdJFTBusinessTable(conn);
            tableLOAD = new FdJFTLoadTable(conn);
            // Called on the new load table before the first record is read, ahead of any
            // insertJFTLOAD.
            tableLOAD.setToolValid();

            br = new BufferedReader(new FileReader(path + "JFTBUSINESS.csv"));
            br.readLine();
            while ((str = br.readLine()) != null) {
                if (str.length() == 0)
                    continue;

                _DataRecTokenizer st = new _DataRecTokenizer(str, ",");
                FdiBusinessInfo info1 = changeBusinessInfo(cnt, st);
                FdiBusinessInfo info2 = checkBusinessInfo(cnt, info1);
                info2 = makeBusinessInfo(info2);

                // Built from the checked and defaulted business record, so the load row carries
                // the final GmId.
                FdiLoadInfo infol = makeLoadInfo(info2);

                // The business row goes first. The load row is inserted only when none exists yet
                // for the GmId, so re-imports never change it.
                insertJFTBUSINESS(cnt, info2);
                insertJFTLOAD(cnt, infol);
                cnt++;
            }
        }
        catch (Exception e) {
            if (e instanceof FileNotFoundException) {
                System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
                System.out.println("[EXCEPTION] " + e);
            }
            this.conn.rollback();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_BUSI_INFO"));
            throw e;
        }
        finally {
            if( br != null ){
                try {
                    br.close();
                }
                catch (Exception e) {
                }
            }
        }
        this.conn.commit();
    }

    /**
     * Imports JFTNAME.csv. Records are keyed by name kind and id, and the check step decides which
     * of GmId and AplYmd are stored.
     */
    private void registerJFTNAME() throws Exception {

        BufferedReader br = null;
        String str = null;
        int cnt = 1;

        try {
            tableNAME = new FdJFTNameTable(conn);

            br = new BufferedReader(new FileReader(path + "JFTNAME.csv"));
            br.readLine();
            while ((str = br.readLine()) != null) {
                if (str.length() == 0)
                    continue;

                _DataRecTokenizer st = new _DataRecTokenizer(str, ",");
                FdiNameInfo info1 = changeNameInfo(cnt, st);
                FdiNameInfo info2 = checkNameInfo(cnt, info1);
                info2 = makeNameInfo(info2);
                insertJFTNAME(cnt, info2);
                cnt++;
            }
        }
        catch (Exception e) {
            if (e instanceof FileNotFoundException) {
                System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
                System.out.println("[EXCEPTION] " + e);
            }
            this.conn.rollback();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_NAME"));
            throw e;
        }
        finally {
            if( br != null){
                try {
                    br.close();
                }
                catch (Exception e) {
                }
            }
        }
        this.conn.commit();
    }

    /**
     * Imports JFTXUSER.csv. checkJftxUserInfo calls encode() on each checked record before the
     * insert, and how existing users are updated depends on nowebpwd, which main sets before this
     * call.
     */
    private void registerJFTXUSER() throws Exception {

        BufferedReader br = null;
        String str = null;
        int cnt = 1;

        try {
            tableJFTXUSER = new FdJFTXUserTable(conn);

            br = new BufferedReader(new FileReader(path + "JFTXUSER.csv"));
            br.readLine();
            while ((str = br.readLine()) != null) {
                if (str.length() == 0)
                    continue;

                _DataRecTokenizer st = new _DataRecTokenizer(str, ",");
                FdiJftxUserInfo info1 = changeJftxUserInfo(cnt, st);
                FdiJftxUserInfo info2 = checkJftxUserInfo(cnt, info1);
                info2 = makeJftxUserInfo(info2);
                insertJFTXUSER(cnt, info2);
                cnt++;
            }
        }
        catch (Exception e) {
            if (e instanceof FileNotFoundException) {
                System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
                System.out.println("[EXCEPTION] " + e);
            }
            this.conn.rollback();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_WEBEDI"));
            throw e;
        }
        finally {
            if( br != null ){
                try {
                    br.close();
                }
                catch (Exception e) {
                }
            }
        }
        this.conn.commit();
    }



    /**
     * Imports JFTTERM_ETC.csv. Its fields are read through getNextVal, so a field wrapped in
     * double quotes may contain commas.
     */
    private void registerJFTTERMETC() throws Exception {

        BufferedReader br = null;
        String str = null;
        int cnt = 1;

        try {
            tableJFTTERMETC = new FdJFTTermEtcTable(conn);

            br = new BufferedReader(new FileReader(path + "JFTTERM_ETC.csv"));
            br.readLine();
            while ((str = br.readLine()) != null) {
                if (str.length() == 0)
                    continue;

                _DataRecTokenizer st = new _DataRecTokenizer(str, ",");
                FdiTermEtcInfo info1 = changeTermEtcInfo(cnt, st);
                FdiTermEtcInfo info2 = checkTermEtcInfo(cnt, info1);
                info2 = makeTermEtcInfo(info2);
                insertJFTTERMETC(cnt, info2);
                cnt++;
            }
        }
        catch (Exception e) {
            if (e instanceof FileNotFoundException) {
                System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
                System.out.println("[EXCEPTION] " + e);
            }
            this.conn.rollback();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_TERMETC"));
            throw e;
        }
        finally {
            if( br != null ){
                try {
                    br.close();
                }
                catch (Exception e) {
                }
            }
        }
        this.conn.commit();
    }



    /**
     * Imports JFTFILE_ETC.csv, with the same quoted-field reading as the terminal extension file
     * and one extra leading UnyoId column.
     */
    private void registerJFTFILEETC() throws Exception {

        BufferedReader br = null;
        String str = null;
        int cnt = 1;

        try {
            tableJFTFILEETC = new FdJFTFileEtcTable(conn);

            br = new BufferedReader(new FileReader(path + "JFTFILE_ETC.csv"));
            br.readLine();
            while ((str = br.readLine()) != null) {
                if (str.length() == 0)
                    continue;

                _DataRecTokenizer st = new _DataRecTokenizer(str, ",");
                FdiFileEtcInfo info1 = changeFileEtcInfo(cnt, st);
                FdiFileEtcInfo info2 = checkFileEtcInfo(cnt, info1);
                info2 = makeFileEtcInfo(info2);
                insertJFTFILEETC(cnt, info2);
                cnt++;
            }
        }
        catch (Exception e) {
            if (e instanceof FileNotFoundException) {
                System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
                System.out.println("[EXCEPTION] " + e);
            }
            this.conn.rollback();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_FILEETC"));
            throw e;
        }
        finally {
            if( br != null ){
                try {
                    br.close();
                }
                catch (Exception e) {
                }
            }
        }
        this.conn.commit();
    }

    /**
     * Imports JFTJOBCHN.csv, keyed by job chain id and job number; a repeated key later in the
     * file updates the row written earlier.
     */
    private void registerJFTJOBCHN() throws Exception {

        BufferedReader br = null;
        String str = null;
        int cnt = 1;

        try {
            tableJOBCHN = new FdJFTJobChnTable(conn);

            br = new BufferedReader(new FileReader(path + "JFTJOBCHN.csv"));
            br.readLine();
            while ((str = br.readLine()) != null) {
                if (str.length() == 0)
                    continue;

                _DataRecTokenizer st = new _DataRecTokenizer(str, ",");
                FdiJobChnInfo info1 = changeJobChnInfo(cnt, st);
                FdiJobChnInfo info2 = checkJobChnInfo(cnt, info1);
                info2 = makeJobChnInfo(info2);
                insertJFTJOBCHN(cnt, info2);
                cnt++;
            }
        }
        catch (Exception e) {
            if (e instanceof FileNotFoundException) {
                System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
                System.out.println("[EXCEPTION] " + e);
            }
            this.conn.rollback();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_JOBCHN"));
            throw e;
        }
        finally{
            if( br != null ){
                try {
                    br.close();
                }
                catch (Exception e) {
                }
            }
        }
        this.conn.commit();
    }

    /**
     * Imports JFTJOBPRM.csv, keyed by chain id, job number and parameter key. A # in the value
     * column is stored as a comma.
     */
    private void registerJFTJOBPRM() throws Exception {

        BufferedReader br = null;
        String str = null;
        int cnt = 1;

        try {
            tableJOBPRM = new FdJFTJobPrmTable(conn);

            br = new BufferedReader(new FileReader(path + "JFTJOBPRM.csv"));
            br.readLine();
            while ((str = br.readLine()) != null) {
                if (str.length() == 0)
                    continue;

                _DataRecTokenizer st = new _DataRecTokenizer(str, ",");
                FdiJobPrmInfo info1 = changeJobPrmInfo(cnt, st);
                FdiJobPrmInfo info2 = checkJobPrmInfo(cnt, info1);
                info2 = makeJobPrmInfo(info2);
                insertJFTJOBPRM(cnt, info2);
                cnt++;
            }
        }
        catch (Exception e) {
            if (e instanceof FileNotFoundException) {
                System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
                System.out.println("[EXCEPTION] " + e);
            }
            this.conn.rollback();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_JOBPRM"));
            throw e;
        }
        finally {
            if( br != null ){
                try {
                    br.close();
                }
                catch (Exception e) {
                }
            }
        }
        this.conn.commit();
    }

    /**
     * Imports JFTJOB_BAT.csv, keyed by job id. The check step keeps the log columns only when
     * LogKbn is 1, and the timeout columns only when WaitKbn is not 1.
     */
    private void registerJFTJOBBAT() throws Exception {

        BufferedReader br = null;
        String str = null;
        int cnt = 1;

        try {
            tableJOBBAT = new FdJFTJobBatTable(conn);

            br = new BufferedReader(new FileReader(path + "JFTJOB_BAT.csv"));
            br.readLine();
            while ((str = br.readLine()) != null) {
                if (str.length() == 0)
                    continue;

                _DataRecTokenizer st = new _DataRecTokenizer(str, ",");
                FdiJobBatInfo info1 = changeJobBatInfo(cnt, st);
                FdiJobBatInfo info2 = checkJobBatInfo(cnt, info1);
                info2 = makeJobBatInfo(info2);
                insertJFTJOBBAT(cnt, info2);
                cnt++;
            }
        }
        catch (Exception e) {
            if (e instanceof FileNotFoundException) {
                System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
                System.out.println("[EXCEPTION] " + e);
            }
            this.conn.rollback();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_JOBBAT"));
            throw e;
        }
        finally {
            if( br != null ){
                try {
                    br.close();
                }
                catch (Exception e) {
                }
            }
        }
        this.conn.commit();
    }

	/**
	 * ＪＦＴ対象　バッチコード登録情報を登録（JFTJOB_BATCD.csv）
	 */
	private void registerJFTJOBBATCD() throws Exception {
		// Keyed by job id, message code and return-from value. The last column has # turned into
		// commas, and it is dropped when the message code is the nine-asterisk value.
		BufferedReader br = null;
		String str = null;
		int cnt = 1;
		try {
			this.tableJOBBATCD = new FdJFTJobBatCdTable(this.conn);
			br = new BufferedReader(new FileReader(this.path + "JFTJOB_BATCD.csv"));

			// 1行目は項目名称のため読み飛ばす。
			br.readLine();

            while ((str = br.readLine()) != null) {
            	// 空行は読み飛ばす
            	if(str.length() == 0) {
            		continue;
            	}

            	// カンマ区切りのトークンに分割する。
            	FtMasterRegister._DataRecTokenizer st = new FtMasterRegister._DataRecTokenizer(str, ",");

				FdiJobBatCdInfo info1 = changeJobBatCdInfo(cnt, st);
				FdiJobBatCdInfo info2 = checkJobBatCdInfo(cnt, info1);
				info2 = makeJobBatCdInfo(info2);
				// データベースに登録
				insertJFTJOBBATCD(cnt, info2);

				// カウント
				cnt++;
			}
		} catch (Exception e) {
			if(e instanceof FileNotFoundException) {
				System.out.println(
					FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
				System.out.println("[EXCEPTION] " + e);
			}
			// 異常終了時はロールバック
			this.conn.rollback();
			System.out.println(
				FrRes.getValue("tool.LocalStrings", "ERR_REG_JOBBATCD"));
			throw e;
		} finally {
			if(br != null){
				try {
					br.close();
				} catch (Exception ex){
					// クローズ時の例外は無視する
				}
			}
		}
		this.conn.commit();
	}

	/**
	 * ＪＦＴ対象　ファイル設定情報を登録（JFTJOB_FILE.csv）
	 */
	private void registerJFTJOBFILE() throws Exception {
		// Keyed by job id alone. Which of the file, directory and code columns are kept depends on
		// the Operate column; see checkJobFileInfo.
		BufferedReader br = null;
		String str = null;
		int cnt = 1;
		try {
			this.tableJOBFILE = new FdJFTJobFileTable(this.conn);
			br = new BufferedReader(new FileReader(this.path + "JFTJOB_FILE.csv"));

			// 1行目は項目名称のため読み飛ばす。
			br.readLine();

            while ((str = br.readLine()) != null) {
            	// 空行は読み飛ばす
            	if(str.length() == 0) {
            		continue;
            	}

            	// カンマ区切りのトークンに分割する。
            	FtMasterRegister._DataRecTokenizer st = new FtMasterRegister._DataRecTokenizer(str, ",");

				FdiJobFileInfo info1 = changeJobFileInfo(cnt, st);
				FdiJobFileInfo info2 = checkJobFileInfo(cnt, info1);
				info2 = makeJobFileInfo(info2);
				// データベースに登録
				insertJFTJOBFILE(cnt, info2);

				// カウント
				cnt++;
			}
		} catch (Exception e) {
			if(e instanceof FileNotFoundException) {
				System.out.println(
					FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
				System.out.println("[EXCEPTION] " + e);
			}
			// 異常終了時はロールバック
			this.conn.rollback();
			System.out.println(
				FrRes.getValue("tool.LocalStrings", "ERR_REG_JOBFILE"));
			throw e;
		} finally {
			if(br != null){
				try {
					br.close();
				} catch (Exception ex){
					// クローズ時の例外は無視する
				}
			}
		}
		this.conn.commit();
	}

	/**
	 * ＪＦＴ対象　ＪＯＢ登録情報を登録（JFTJOB_REGIST.csv）
	 */
	private void registerJFTJOBREGIST() throws Exception {
		// Keyed by job id. In the terminal id and group id columns # becomes a comma, so either
		// column can carry commas past the comma split.
		BufferedReader br = null;
		String str = null;
		int cnt = 1;
		try {
			this.tableJOBREGIST = new FdJFTJobRegistTable(this.conn);
			br = new BufferedReader(new FileReader(this.path + "JFTJOB_REGIST.csv"));

			// 1行目は項目名称のため読み飛ばす。
			br.readLine();

            while ((str = br.readLine()) != null) {
            	// 空行は読み飛ばす
            	if(str.length() == 0) {
            		continue;
            	}

            	// カンマ区切りのトークンに分割する。
            	FtMasterRegister._DataRecTokenizer st = new FtMasterRegister._DataRecTokenizer(str, ",");

				FdiJobRegistInfo info1 = changeJobRegistInfo(cnt, st);
				FdiJobRegistInfo info2 = checkJobRegistInfo(cnt, info1);
				info2 = makeJobRegistInfo(info2);
				// データベースに登録
				insertJFTJOBREGIST(cnt, info2);

				// カウント
				cnt++;
			}
		} catch (Exception e) {
			if(e instanceof FileNotFoundException) {
				System.out.println(
					FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
				System.out.println("[EXCEPTION] " + e);
			}
			// 異常終了時はロールバック
			this.conn.rollback();
			System.out.println(
				FrRes.getValue("tool.LocalStrings", "ERR_REG_JOBREGIST"));
			throw e;
		} finally {
			if(br != null){
				try {
					br.close();
				} catch (Exception ex){
					// クローズ時の例外は無視する
				}
			}
		}
		this.conn.commit();
	}

	/**
	 * ＪＦＴ対象　メッセージ送信先設定情報を登録（JFTJOB_SNDMSG.csv）
	 */
	private void registerJFTJOBSNDMSG() throws Exception {
		// Keyed by job id; the five columns are stored as read, after the check step copies them.
		BufferedReader br = null;
		String str = null;
		int cnt = 1;
		try {
			this.tableJOBSNDMSG = new FdJFTJobSndMsgTable(this.conn);
			br = new BufferedReader(new FileReader(this.path + "JFTJOB_SNDMSG.csv"));

			// 1行目は項目名称のため読み飛ばす。
			br.readLine();

            while ((str = br.readLine()) != null) {
            	// 空行は読み飛ばす
            	if(str.length() == 0) {
            		continue;
            	}

            	// カンマ区切りのトークンに分割する。
            	FtMasterRegister._DataRecTokenizer st = new FtMasterRegister._DataRecTokenizer(str, ",");

				FdiJobSndMsgInfo info1 = changeJobSndMsgInfo(cnt, st);
				FdiJobSndMsgInfo info2 = checkJobSndMsgInfo(cnt, info1);
				info2 = makeJobSndMsgInfo(info2);
				// データベースに登録
				insertJFTJOBSNDMSG(cnt, info2);

				// カウント
				cnt++;
			}
		} catch (Exception e) {
			if(e instanceof FileNotFoundException) {
				System.out.println(
					FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
				System.out.println("[EXCEPTION] " + e);
			}
			// 異常終了時はロールバック
			this.conn.rollback();
			System.out.println(
				FrRes.getValue("tool.LocalStrings", "ERR_REG_JOBSNDMSG"));
			throw e;
		} finally {
			if(br != null){
				try {
					br.close();
				} catch (Exception ex){
					// クローズ時の例外は無視する
				}
			}
		}
		this.conn.commit();
	}

	/**
	 * システムクラス設定情報を登録します。（JFTJOB_CLASS.csv）
	 */
	private void registerJFTJOBCLASS() throws Exception {
		// Keyed by job id; the class name and parameter are stored as read.
		BufferedReader br = null;
		String str = null;
		int cnt = 1;
		try {
			this.tableJOBCLASS = new FdJFTJobClassTable(this.conn);
			br = new BufferedReader(new FileReader(this.path + "JFTJOB_CLASS.csv"));

			// 1行目は項目名称のため読み飛ばす。
			br.readLine();

            while ((str = br.readLine()) != null) {
            	// 空行は読み飛ばす
            	if(str.length() == 0) {
            		continue;
            	}

            	// カンマ区切りのトークンに分割する。
            	FtMasterRegister._DataRecTokenizer st = new FtMasterRegister._DataRecTokenizer(str, ",");

				FdiJobClassInfo info1 = changeJobClassInfo(cnt, st);
				FdiJobClassInfo info2 = checkJobClassInfo(cnt, info1);
				info2 = makeJobClassInfo(info2);
				// データベースに登録
				insertJFTJOBCLASS(cnt, info2);

				// カウント
				cnt++;
			}
		} catch (Exception e) {
			if(e instanceof FileNotFoundException) {
				System.out.println(
					FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
				System.out.println("[EXCEPTION] " + e);
			}
			// 異常終了時はロールバック
			this.conn.rollback();
			System.out.println(
				FrRes.getValue("tool.LocalStrings", "ERR_REG_JOBCLASS"));
			throw e;
		} finally {
			if(br != null){
				try {
					br.close();
				} catch (Exception ex){
					// クローズ時の例外は無視する
				}
			}
		}
		this.conn.commit();
	}

	/**
	* 回線情報ファイル読みだし
	*/
	private FdiTermInfo changeTermInfo(int cnt, _DataRecTokenizer st) throws Exception {
		// Builds the record for one JFTTERM.csv line. Returns the view subclass for FTP, WEB, HUL,
		// AS2 or JX_, filled with that block's fields; for those other than WEB each empty field
		// takes the protocol default chosen by SndRcvKbn. Any other type returns the plain
		// FdiTermInfo with the zgn fields set.
		FdiTermInfo info = new FdiTermInfo();
		try
		{
				// The creation and last-update stamps share one yyyyMMddHHmm value, and the update
				// count starts at 1; insertJFTTERM puts back the stored creation stamp and count
				// when the terminal already exists.
				DateTimeObject  dto = new DateTimeObject("yyyyMMddHHmm");
				info.setNewYmdhm(dto.getDateString());
				info.setLstYmdhm(dto.getDateString());
				info.setUpdCnt("1");
				info.setOffKbn("1");
				info.setCnctKbn("1");

				// Columns 1 to 41 are shared by every type, in this order, and their count fixes
				// where each protocol block begins.
				info.setTermId(st.nextToken());
				info.setTermNm(st.nextToken());
				info.setTermSNm(st.nextToken());
				info.setCompanyCd(st.nextToken());
				info.setModelCd(st.nextToken());

				// Priority is parsed as a byte. Text outside -128..127 or not numeric prints a
				// PRIORITY error for this record and aborts the file; an empty field leaves the
				// priority unset.
				String priority = st.nextToken();
				if (priority!=null) {
					try
					{
						info.setPriority(Byte.parseByte(priority));
					}catch(NumberFormatException e){
						info.offCheck();
						FtMasterRegister.this.printAreaError(cnt, FrRes.getValue("db.FdJFTTermTable","PRIORITY"));
						throw e;
					}
				}

				info.setSndRcvKbn(st.nextToken());
				info.setShGmSts(st.nextToken());
				info.setEGrpId(st.nextToken());
				info.setBlockLen(st.nextToken());
				info.setTel(st.nextToken());
				info.setTel2(st.nextToken());
				info.setIpAdr(st.nextToken());
				info.setIpAdr2(st.nextToken());
				info.setTelSub(st.nextToken());
				info.setMaxRetryCnt(st.nextToken());
				info.setRsIntval(st.nextToken());
				info.setRsndUntKbn(st.nextToken());
				info.setCntpCntrCd(st.nextToken());
				info.setThisCntrCd(st.nextToken());
				info.setCntrCd(st.nextToken());
				info.setCntpCd(st.nextToken());
				info.setSndPswd(st.nextToken());
				info.setRcvPswd(st.nextToken());
				// FlShPrt is the 25th column. It selects the branch below, and so which later
				// columns are read.
				info.setFlShPrt(st.nextToken());
				info.setTrnspKbn(st.nextToken());
				info.setMltFlKbn(st.nextToken());
				info.setModChg(st.nextToken());
				info.setRsndFlmKbn(st.nextToken());
				info.setFlEstKbn(st.nextToken());
				info.setFlRtrKbn(st.nextToken());
				info.setCalId(st.nextToken());

				// An empty start date becomes today in yyyyMMdd, taken from the same
				// DateTimeObject switched to that format.
				String aplStrYmd = st.nextToken();
				if (aplStrYmd==null || aplStrYmd.length()==0) {
						dto.setFormat("yyyyMMdd");
						info.setAplStrYmd(dto.getDateString());
				}else {
						info.setAplStrYmd(aplStrYmd);
				}

				info.setAplEndYmd(st.nextToken());
				info.setDataCnt2(st.nextToken());
				info.setNtlaCd(st.nextToken());
				info.setDataCnt(st.nextToken());
				info.setMultiSes(st.nextToken());

				info.setMdChgKbn(st.nextToken());
				info.setEdReqKbn(st.nextToken());


			// FTP reads its 23 columns straight after the shared ones, so its first field is
			// column 42. IpAdr and IpAdr2 from the shared part also fall back to FTP defaults when
			// they are empty.
			if ("FTP".equals(info.getFlShPrt())) {
				FdiViewTermFtpInfo viewFtpInfo =(FdiViewTermFtpInfo) this.makeViewTermFtpInfo(info);
				// The defaults depend on SndRcvKbn. Every FTP field below follows the same rule:
				// null from the tokenizer means use the default, anything else is taken as read.
				FdiViewTermFtpInfo infoDefault = new FdiTermFtpDefault().setDefault(info.getSndRcvKbn());

				// The test looks at the value parsed into the shared part, but the default is
				// written into the view copy, which is the object returned.
				if (info.getIpAdr()==null) {
					viewFtpInfo.setIpAdr(infoDefault.getIpAdr());
				}
				if (info.getIpAdr2()==null) {
					viewFtpInfo.setIpAdr2(infoDefault.getIpAdr2());
				}
				String homedir = st.nextToken();
				if (homedir==null) {
					viewFtpInfo.setHomeDir(infoDefault.getHomeDir());
				}else{
					viewFtpInfo.setHomeDir(homedir);
				}

				String userid = st.nextToken();
				if (userid==null) {
					viewFtpInfo.setUserId(infoDefault.getUserId());
				}else {
					viewFtpInfo.setUserId(userid);
				}

				String password = st.nextToken();
				if (password==null) {
					viewFtpInfo.setPassword(infoDefault.getPassword());
				}else {
					viewFtpInfo.setPassword(password);
				}

				String rhomedir = st.nextToken();
				if (rhomedir==null) {
					viewFtpInfo.setRhomeDir(infoDefault.getRhomeDir());
				}else {
					viewFtpInfo.setRhomeDir(rhomedir);
				}

				String conmode = st.nextToken();
				if (conmode==null) {
					viewFtpInfo.setConMode(infoDefault.getConMode());
				}else {
					viewFtpInfo.setConMode(conmode);
				}

				String ostype = st.nextToken();
				if (ostype==null) {
					viewFtpInfo.setOsType(infoDefault.getOsType());
				}else {
					viewFtpInfo.setOsType(ostype);
				}

				String synmode = st.nextToken();
				if (synmode==null) {
					viewFtpInfo.setSynMode(infoDefault.getSynMode());
				}else {
					viewFtpInfo.setSynMode(synmode);
				}

				String syntype = st.nextToken();
				if (syntype==null) {
					viewFtpInfo.setSynType(infoDefault.getSynType());
				}else {
					viewFtpInfo.setSynType(syntype);
				}

				String syndir = st.nextToken();
				if (syndir==null) {
					viewFtpInfo.setSynDir(infoDefault.getSynDir());
				}else {
					viewFtpInfo.setSynDir(syndir);
				}

				String synflnm = st.nextToken();
				if (synflnm==null) {
					viewFtpInfo.setSynFlNm(infoDefault.getSynFlNm());
				}else {
					viewFtpInfo.setSynFlNm(synflnm);
				}

				String synsflnm = st.nextToken();
				if (synsflnm==null) {
					viewFtpInfo.setSynSFlNm(infoDefault.getSynSFlNm());
				}else {
					viewFtpInfo.setSynSFlNm(synsflnm);
				}

				String synrflnm = st.nextToken();
				if (synrflnm==null) {
					viewFtpInfo.setSynRFlNm(infoDefault.getSynRFlNm());
				}else {
					viewFtpInfo.setSynRFlNm(synrflnm);
				}

				// SynFlLmt must be an int and Pbsz, further on, a long. Text that does not parse
				// prints that column's label and aborts the file.
				String synfllmt = st.nextToken();
				if (synfllmt==null) {
					viewFtpInfo.setSynFlLmt(infoDefault.getSynFlLmt());
				}else {
					try
					{
						viewFtpInfo.setSynFlLmt(Integer.parseInt(synfllmt));
					}catch(NumberFormatException e){
						info.offCheck();
						FtMasterRegister.this.printAreaError(cnt, FrRes.getValue("db.FdJFTTermFtpTable","SYNFLLMT"));
						throw e;
					}
				}

				String secmode = st.nextToken();
				if (secmode==null) {
					viewFtpInfo.setSecMode(infoDefault.getSecMode());
				}else {
					viewFtpInfo.setSecMode(secmode);
				}

				String secprot = st.nextToken();
				if (secprot==null) {
					viewFtpInfo.setSecProt(infoDefault.getSecProt());
				}else {
					viewFtpInfo.setSecProt(secprot);
				}

				String pbsz = st.nextToken();
				if (pbsz==null) {
					viewFtpInfo.setPbsz(infoDefault.getPbsz());
				}else {
					try
					{
						viewFtpInfo.setPbsz(Long.parseLong(pbsz));
					}catch(Exception e){
						info.offCheck();
						FtMasterRegister.this.printAreaError(cnt, FrRes.getValue("db.FdJFTTermFtpTable","PBSZ"));
						throw e;
					}
				}

				String prot = st.nextToken();
				if (prot==null) {
					viewFtpInfo.setProt(infoDefault.getProt());
				}else {
					viewFtpInfo.setProt(prot);
				}

				String jdktsc = st.nextToken();
				if (jdktsc==null) {
					viewFtpInfo.setJdkTsC(infoDefault.getJdkTsC());
				}else {
					viewFtpInfo.setJdkTsC(jdktsc);
				}

				String comtsc = st.nextToken();
				if (comtsc==null) {
					viewFtpInfo.setComTsC(infoDefault.getComTsC());
				}else {
					viewFtpInfo.setComTsC(comtsc);
				}

				String partsc = st.nextToken();
				if (partsc==null) {
					viewFtpInfo.setParTsC(infoDefault.getParTsC());
				}else {
					viewFtpInfo.setParTsC(partsc);
				}

				String tidtsc = st.nextToken();
				if (tidtsc==null) {
					viewFtpInfo.setTidTsC(infoDefault.getTidTsC());
				}else {
					viewFtpInfo.setTidTsC(tidtsc);
				}

				String ksc = st.nextToken();
				if (ksc==null) {
					viewFtpInfo.setKsC(infoDefault.getKsC());
				}else {
					viewFtpInfo.setKsC(ksc);
				}

				String kscpw = st.nextToken();
				if (kscpw==null) {
					viewFtpInfo.setKsCPw(infoDefault.getKsCPw());
				}else {
					viewFtpInfo.setKsCPw(kscpw);
				}

				return viewFtpInfo;

		} else if ("WEB".equals(info.getFlShPrt())) {
			FdiViewTermWebInfo viewWebInfo = (FdiViewTermWebInfo) this
					.makeViewTermWebInfo(info);

			viewWebInfo.setHomeDir(st.nextToken());

			return viewWebInfo;

		} else if ("HUL".equals(info.getFlShPrt())) {
			FdiViewTermHulInfo viewHulInfo = (FdiViewTermHulInfo) this
					.makeViewTermHulInfo(info);
			FdiViewTermHulInfo infoDefault = new FdiTermHulDefault()
					.setDefault(info.getSndRcvKbn());

			// Each skipped column is read and thrown away, so a HUL line must still hold every FTP
			// position, even if only as empty fields.
			for (int n = 0; n < this.ftpTermColumns; ++n) {
				st.nextToken();
			}

			String hostName = st.nextToken();
			if (hostName == null) {
				viewHulInfo.setHostName(infoDefault.getHostName());
			} else {
				viewHulInfo.setHostName(hostName);
			}

			String hostType = st.nextToken();
			if (hostType == null) {
				viewHulInfo.setHostType(infoDefault.getHostType());
			} else {
				viewHulInfo.setHostType(hostType);
			}

			String kCodeType = st.nextToken();
			if (kCodeType == null) {
				viewHulInfo.setKCodeType(infoDefault.getKCodeType());
			} else {
				viewHulInfo.setKCodeType(kCodeType);
			}

			// Ports are passed on as text; defaults go through the ByString getters so that both
			// paths hand over a string.
			String rcvPort = st.nextToken();
			if (rcvPort == null) {
				viewHulInfo.setRcvPort(infoDefault.getRcvPortByString());
			} else {
				viewHulInfo.setRcvPort(rcvPort);
			}

			String reqPort = st.nextToken();
			if (reqPort == null) {
				viewHulInfo.setReqPort(infoDefault.getReqPortByString());
			} else {
				viewHulInfo.setReqPort(reqPort);
			}

			String jisYear = st.nextToken();
			if (jisYear == null) {
				viewHulInfo.setJisYear(infoDefault.getJisYear());
			} else {
				viewHulInfo.setJisYear(jisYear);
			}

			String connectType = st.nextToken();
			if (connectType == null) {
				viewHulInfo.setConnectType(infoDefault.getConnectType());
			} else {
				viewHulInfo.setConnectType(connectType);
			}

			String commentStr = st.nextToken();
			if (commentStr == null) {
				viewHulInfo.setCommentStr(infoDefault.getCommentStr());
			} else {
				viewHulInfo.setCommentStr(commentStr);
			}

			String myProxyName = st.nextToken();
			if (myProxyName == null) {
				viewHulInfo.setMyProxyName(infoDefault.getMyProxyName());
			} else {
				viewHulInfo.setMyProxyName(myProxyName);
			}

			String myProxyPort = st.nextToken();
			if (myProxyPort == null) {
				viewHulInfo.setMyProxyPort(infoDefault.getMyProxyPortByString());
			} else {
				viewHulInfo.setMyProxyPort(myProxyPort);
			}

			String yourProxyName = st.nextToken();
			if (yourProxyName == null) {
				viewHulInfo.setYourProxyName(infoDefault.getYourProxyName());
			} else {
				viewHulInfo.setYourProxyName(yourProxyName);
			}

			String yourProxyPort = st.nextToken();
			if (yourProxyPort == null) {
				viewHulInfo.setYourProxyPort(infoDefault
						.getYourProxyPortByString());
			} else {
				viewHulInfo.setYourProxyPort(yourProxyPort);
			}

			String hul7Mode = st.nextToken();
			if (hul7Mode == null) {
				viewHulInfo.setHul7Mode(infoDefault.getHul7Mode());
			} else {
				viewHulInfo.setHul7Mode(hul7Mode);
			}

			String sendPermit = st.nextToken();
			if (sendPermit == null) {
				viewHulInfo.setSendPermit(infoDefault.getSendPermit());
			} else {
				viewHulInfo.setSendPermit(sendPermit);
			}

			String hulJobPermit = st.nextToken();
			if (hulJobPermit == null) {
				viewHulInfo.setHulJobPermit(infoDefault.getHulJobPermit());
			} else {
				viewHulInfo.setHulJobPermit(hulJobPermit);
			}

			String hulSndrcPermit = st.nextToken();
			if (hulSndrcPermit == null) {
				viewHulInfo.setHulSndrcPermit(infoDefault.getHulSndrcPermit());
			} else {
				viewHulInfo.setHulSndrcPermit(hulSndrcPermit);
			}

			String hulrJobPermit = st.nextToken();
			if (hulrJobPermit == null) {
				viewHulInfo.setHulrJobPermit(infoDefault.getHulrJobPermit());
			} else {
				viewHulInfo.setHulrJobPermit(hulrJobPermit);
			}

			String usrNotify = st.nextToken();
			if (usrNotify == null) {
				viewHulInfo.setUsrNotify(infoDefault.getUsrNotify());
			} else {
				viewHulInfo.setUsrNotify(usrNotify);
			}

			return viewHulInfo;

		} else if ("AS2".equals(info.getFlShPrt())) {
			FdiViewTermAs2Info viewAs2Info = (FdiViewTermAs2Info) this
					.makeViewTermAs2Info(info);
			FdiViewTermAs2Info infoDefault = new FdiTermAs2Default()
					.setDefault(info.getSndRcvKbn());

			for (int n = 0; n < this.ftpTermColumns; ++n) {
				st.nextToken();
			}
			for (int n = 0; n < this.hulTermColumns; ++n) {
				st.nextToken();
			}

			String as2From = st.nextToken();
			if (as2From == null) {
				viewAs2Info.setAs2From(infoDefault.getAs2From());
			} else {
				viewAs2Info.setAs2From(as2From);
			}

			String as2To = st.nextToken();
			if (as2To == null) {
				viewAs2Info.setAs2To(infoDefault.getAs2To());
			} else {
				viewAs2Info.setAs2To(as2To);
			}

			String url = st.nextToken();
			if (url == null) {
				viewAs2Info.setUrl(infoDefault.getUrl());
			} else {
				viewAs2Info.setUrl(url);
			}

			String cmp = st.nextToken();
			if (cmp == null) {
				viewAs2Info.setCmp(infoDefault.getCmp());
			} else {
				viewAs2Info.setCmp(cmp);
			}

			String crypt = st.nextToken();
			if (crypt == null) {
				viewAs2Info.setCrypt(infoDefault.getCrypt());
			} else {
				viewAs2Info.setCrypt(crypt);
			}

			String cryptAlg = st.nextToken();
			if (cryptAlg == null) {
				viewAs2Info.setCryptAlg(infoDefault.getCryptAlg());
			} else {
				viewAs2Info.setCryptAlg(cryptAlg);
			}

			String sign = st.nextToken();
			if (sign == null) {
				viewAs2Info.setSign(infoDefault.getSign());
			} else {
				viewAs2Info.setSign(sign);
			}

			String signAlg = st.nextToken();
			if (signAlg == null) {
				viewAs2Info.setSignAlg(infoDefault.getSignAlg());
			} else {
				viewAs2Info.setSignAlg(signAlg);
			}

			String micChkKbn = st.nextToken();
			if (micChkKbn == null) {
				viewAs2Info.setMicChkKbn(infoDefault.getMicChkKbn());
			} else {
				viewAs2Info.setMicChkKbn(micChkKbn);
			}

			String signChkKbn = st.nextToken();
			if (signChkKbn == null) {
				viewAs2Info.setSignChkKbn(infoDefault.getSignChkKbn());
			} else {
				viewAs2Info.setSignChkKbn(signChkKbn);
			}

			String mdnReq = st.nextToken();
			if (mdnReq == null) {
				viewAs2Info.setMdnReq(infoDefault.getMdnReq());
			} else {
				viewAs2Info.setMdnReq(mdnReq);
			}

			String mdnMthd = st.nextToken();
			if (mdnMthd == null) {
				viewAs2Info.setMdnMthd(infoDefault.getMdnMthd());
			} else {
				viewAs2Info.setMdnMthd(mdnMthd);
			}

			String mdnSignReq = st.nextToken();
			if (mdnSignReq == null) {
				viewAs2Info.setMdnSignReq(infoDefault.getMdnSignReq());
			} else {
				viewAs2Info.setMdnSignReq(mdnSignReq);
			}

			String mdnSignAlg = st.nextToken();
			if (mdnSignAlg == null) {
				viewAs2Info.setMdnSignAlg(infoDefault.getMdnSignAlg());
			} else {
				viewAs2Info.setMdnSignAlg(mdnSignAlg);
			}

			String md5Calc = st.nextToken();
			if (md5Calc == null) {
				viewAs2Info.setMd5Calc(infoDefault.getMd5Calc());
			} else {
				viewAs2Info.setMd5Calc(md5Calc);
			}

			String authUserId = st.nextToken();
			if (authUserId == null) {
				viewAs2Info.setAuthUserId(infoDefault.getAuthUserId());
			} else {
				viewAs2Info.setAuthUserId(authUserId);
			}

			String authPasswd = st.nextToken();
			if (authPasswd == null) {
				viewAs2Info.setAuthPasswd(infoDefault.getAuthPasswd());
			} else {
				viewAs2Info.setAuthPasswd(authPasswd);
			}

			String tsCHttps = st.nextToken();
			if (tsCHttps == null) {
				viewAs2Info.setTsCHttps(infoDefault.getTsCHttps());
			} else {
				viewAs2Info.setTsCHttps(tsCHttps);
			}

			String ksCHttps = st.nextToken();
			if (ksCHttps == null) {
				viewAs2Info.setKsCHttps(infoDefault.getKsCHttps());
			} else {
				viewAs2Info.setKsCHttps(ksCHttps);
			}

			String ksCPwHttps = st.nextToken();
			if (ksCPwHttps == null) {
				viewAs2Info.setKsCPwHttps(infoDefault.getKsCPwHttps());
			} else {
				viewAs2Info.setKsCPwHttps(ksCPwHttps);
			}

			String ksCSmime = st.nextToken();
			if (ksCSmime == null) {
				viewAs2Info.setKsCSmime(infoDefault.getKsCSmime());
			} else {
				viewAs2Info.setKsCSmime(ksCSmime);
			}

			String ksCPwSmime = st.nextToken();
			if (ksCPwSmime == null) {
				viewAs2Info.setKsCPwSmime(infoDefault.getKsCPwSmime());
			} else {
				viewAs2Info.setKsCPwSmime(ksCPwSmime);
			}

			String ksSSmime = st.nextToken();
			if (ksSSmime == null) {
				viewAs2Info.setKsSSmime(infoDefault.getKsSSmime());
			} else {
				viewAs2Info.setKsSSmime(ksSSmime);
			}

			String ksSPwSmime = st.nextToken();
			if (ksSPwSmime == null) {
				viewAs2Info.setKsSPwSmime(infoDefault.getKsSPwSmime());
			} else {
				viewAs2Info.setKsSPwSmime(ksSPwSmime);
			}

			// The last three AS2 fields may be missing from the end of the line: a
			// NoSuchElementException here counts as an empty field and gives the default, instead
			// of failing the record.
			String secProt = null;
			try {
				secProt = st.nextToken();
			} catch (NoSuchElementException e) {
				secProt = null;
			}
			if (secProt == null) {
				viewAs2Info.setSecProt(infoDefault.getSecProt());
			} else {
				viewAs2Info.setSecProt(secProt);
			}

			String sslChkVld = null;
			try {
				sslChkVld = st.nextToken();
			} catch (NoSuchElementException e) {
				sslChkVld = null;
			}
			if (sslChkVld == null) {
				viewAs2Info.setSslChkVld(infoDefault.getSslChkVld());
			} else {
				viewAs2Info.setSslChkVld(sslChkVld);
			}

			String sslVldHst = null;
			try {
				sslVldHst = st.nextToken();
			} catch (NoSuchElementException e) {
				sslVldHst = null;
			}
			if (sslVldHst == null) {
				viewAs2Info.setSslVldHst(infoDefault.getSslVldHst());
			} else {
				viewAs2Info.setSslVldHst(sslVldHst);
			}

			return viewAs2Info;

		} else if ("JX_".equals(info.getFlShPrt())) {
			FdiViewTermJxInfo viewInfo = new FdiViewTermJxInfo();
			this.makeViewTermInfo(info, viewInfo);
			FdiViewTermJxInfo infoDefault = new FdiTermJxDefault().setDefault(info.getSndRcvKbn());

			for (int n = 0; n < this.ftpTermColumns; ++n) {
				st.nextToken();
			}
			for (int n = 0; n < this.hulTermColumns; ++n) {
				st.nextToken();
			}
			for (int n = 0; n < this.as2TermColumns; ++n) {
				st.nextToken();
			}
			for (int n = 0; n < this.zgnTlsColumns; ++n) {
				st.nextToken();
			}
			String jxFrom = st.nextToken();
			if (jxFrom == null) {
				viewInfo.setJxFrom(infoDefault.getJxFrom());
			} else {
				viewInfo.setJxFrom(jxFrom);
			}
			String JxTo = st.nextToken();
			if (JxTo == null) {
				viewInfo.setJxTo(infoDefault.getJxTo());
			} else {
				viewInfo.setJxTo(JxTo);
			}
			String senderId = st.nextToken();
			if (senderId == null) {
				viewInfo.setSenderId(infoDefault.getSenderId());
			} else {
				viewInfo.setSenderId(senderId);
			}
			String receiverId = st.nextToken();
			if (receiverId == null) {
				viewInfo.setReceiverId(infoDefault.getReceiverId());
			} else {
				viewInfo.setReceiverId(receiverId);
			}
			String url = st.nextToken();
			if (url == null) {
				viewInfo.setUrl(infoDefault.getUrl());
			} else {
				viewInfo.setUrl(url);
			}
			String chunked = st.nextToken();
			if (chunked == null) {
				viewInfo.setChunked(infoDefault.getChunked());
			} else {
				viewInfo.setChunked(chunked);
			}
			String authUserId = st.nextToken();
			if (authUserId == null) {
				viewInfo.setAuthUserId(infoDefault.getAuthUserId());
			} else {
				viewInfo.setAuthUserId(authUserId);
			}
			String authPasswd = st.nextToken();
			if (authPasswd == null) {
				viewInfo.setAuthPasswd(infoDefault.getAuthPasswd());
			} else {
				viewInfo.setAuthPasswd(authPasswd);
			}
			String tsCHttps = st.nextToken();
			if (tsCHttps == null) {
				viewInfo.setTsCHttps(infoDefault.getTsCHttps());
			} else {
				viewInfo.setTsCHttps(tsCHttps);
			}
			String ksCHttps = st.nextToken();
			if (ksCHttps == null) {
				viewInfo.setKsCHttps(infoDefault.getKsCHttps());
			} else {
				viewInfo.setKsCHttps(ksCHttps);
			}
			String ksCPwHttps = st.nextToken();
			if (ksCPwHttps == null) {
				viewInfo.setKsCPwHttps(infoDefault.getKsCPwHttps());
			} else {
				viewInfo.setKsCPwHttps(ksCPwHttps);
			}
			// As with AS2, the last three JX_ fields may be left off the line; a missing one takes
			// the default.
			String secProt = null;
			try {
				secProt = st.nextToken();
			} catch (NoSuchElementException e) {
				secProt = null;
			}
			if (secProt == null) {
				viewInfo.setSecProt(infoDefault.getSecProt());
			} else {
				viewInfo.setSecProt(secProt);
			}

			String sslChkVld = null;
			try {
				sslChkVld = st.nextToken();
			} catch (NoSuchElementException e) {
				sslChkVld = null;
			}
			if (sslChkVld == null) {
				viewInfo.setSslChkVld(infoDefault.getSslChkVld());
			} else {
				viewInfo.setSslChkVld(sslChkVld);
			}

			String sslVldHst = null;
			try {
				sslVldHst = st.nextToken();
			} catch (NoSuchElementException e) {
				sslVldHst = null;
			}
			if (sslVldHst == null) {
				viewInfo.setSslVldHst(infoDefault.getSslVldHst());
			} else {
				viewInfo.setSslVldHst(sslVldHst);
			}
			return viewInfo;

		} else {

			// Any other FlShPrt skips the three protocol blocks (68 fields) and fills the seven
			// zgn fields on the plain info. All seven must be present, so such a line needs at
			// least 116 fields, that is 115 commas.
			for (int n = 0; n < this.ftpTermColumns; ++n) {
				st.nextToken();
			}
			for (int n = 0; n < this.hulTermColumns; ++n) {
				st.nextToken();
			}
			for (int n = 0; n < this.as2TermColumns; ++n) {
				st.nextToken();
			}

			info.setZgnSecMode(st.nextToken());
			info.setZgnSecProt(st.nextToken());
			info.setKsZgnSsl(st.nextToken());
			info.setClKsPw(st.nextToken());
			info.setZgnSslVldHst(st.nextToken());
			info.setTsZgnSsl(st.nextToken());
			info.setSrvKsPw(st.nextToken());
			return info;
		}

	} catch (NoSuchElementException e) {
			// A line with too few fields ends up here: ERR_RECORD_2 is printed with the record
			// number, and the exception goes on to registerJFTTERM, which rolls back the whole
			// file. A NumberFormatException from a numeric field is not caught here.
			Object[] embed = { Integer.toString(cnt) };
			MessageFormat fmt = new MessageFormat(
					FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
			System.out.println("[ERROR] " + fmt.format(embed));
			throw e;
	}
}

	/**
	 * Reads the group id and then the terminal id. A line without a comma fails with ERR_RECORD_2,
	 * because the second read finds nothing left; extra fields after the second are ignored.
	 */
	private FdiTermGrpInfo changeTermGrpInfo(
		int					cnt,
		_DataRecTokenizer	st
	) throws Exception {
		FdiTermGrpInfo info = new FdiTermGrpInfo();

		try {
			info.setGroupId(st.nextToken());
			info.setTermId(st.nextToken());
		} catch (NoSuchElementException e) {
			Object[]	embed	= { Integer.toString(cnt) };
			MessageFormat	fmt	= new MessageFormat(FrRes.getValue("tool.LocalStrings","ERR_RECORD_2"));

			System.out.println("[ERROR] "+fmt.format(embed));
			throw e;
		}
		return info;
	}


	/**********************************************************************
	 * FdtTerm.FTPテーブル用データにキャストします。
	 * @param info	このオブジェクトの値をすべてコピーします。
	 * @return	変更後のFTP用端末ファイルオブジェクトを返します。
	 */
	private FdiTermInfo makeViewTermFtpInfo(FdiTermInfo info) {
		// Returns a new FTP view holding the shared columns copied from info; changeTermInfo fills
		// in the FTP fields afterwards.
		FdiViewTermFtpInfo viewFtpInfo = new FdiViewTermFtpInfo();
		makeViewTermInfo(info,viewFtpInfo);
		return viewFtpInfo;
	}


	/**********************************************************************
	 * FdtTerm.WEBテーブル用データにキャストします。
	 * @param info	このオブジェクトの値をすべてコピーします。
	 * @return	変更後のWEB用端末ファイルオブジェクトを返します。
	 */
	private FdiTermInfo makeViewTermWebInfo(FdiTermInfo info) {
		// Returns a new WEB view with the shared columns copied; the caller adds the home
		// directory.
		FdiViewTermWebInfo viewWebInfo = new FdiViewTermWebInfo();
		makeViewTermInfo(info,viewWebInfo);
		return viewWebInfo;
	}


	/**********************************************************************
	 * FdtTerm.HULテーブル用データにキャストします。
	 * @param info	このオブジェクトの値をすべてコピーします。
	 * @return	変更後のHUL用端末ファイルオブジェクトを返します。
	 */
	private FdiTermInfo makeViewTermHulInfo(FdiTermInfo info) {
		// Returns a new HUL view with the shared columns copied; the caller adds the 18 HUL
		// fields.
		FdiViewTermHulInfo viewHulInfo = new FdiViewTermHulInfo();
		makeViewTermInfo(info,viewHulInfo);
		return viewHulInfo;
	}


	/**********************************************************************
	 * FdtTerm.AS2テーブル用データにキャストします。
	 * @param info	このオブジェクトの値をすべてコピーします。
	 * @return	変更後のAS2用端末ファイルオブジェクトを返します。
	 */
	private FdiTermInfo makeViewTermAs2Info(FdiTermInfo info) {
		// Returns a new AS2 view with the shared columns copied; the caller adds the 27 AS2
		// fields.
		FdiViewTermAs2Info viewAs2Info = new FdiViewTermAs2Info();
		makeViewTermInfo(info,viewAs2Info);
		return viewAs2Info;
	}


	/**********************************************************************
	 * 各テーブルの共通カラムのみコピーします。
	 * @param beforeInfo	この情報を持っているオブジェクト
	 * @param afterInfo		この情報を設定するオブジェクト
	 */
	private void makeViewTermInfo(
		FdiTermInfo beforeInfo,
		FdiTermInfo afterInfo
	) {
		// Copies the shared terminal columns listed here onto the view object, one setter per
		// column. RsIntval goes through its string form, the same form setRsIntval takes from the
		// CSV.
		afterInfo.setNewYmdhm(			beforeInfo.getNewYmdhm()		);
		afterInfo.setLstYmdhm(			beforeInfo.getLstYmdhm()		);
		afterInfo.setUpdCnt(			beforeInfo.getUpdCnt()			);
		afterInfo.setOffKbn(			beforeInfo.getOffKbn()			);
		afterInfo.setCnctKbn(			beforeInfo.getCnctKbn()			);
		afterInfo.setTermId(			beforeInfo.getTermId()			);
		afterInfo.setTermNm(			beforeInfo.getTermNm()			);
		afterInfo.setTermSNm(			beforeInfo.getTermSNm()			);
		afterInfo.setCompanyCd(			beforeInfo.getCompanyCd()		);
		afterInfo.setModelCd(			beforeInfo.getModelCd()			);
		afterInfo.setPriority(			beforeInfo.getPriority()		);
		afterInfo.setSndRcvKbn(			beforeInfo.getSndRcvKbn()		);
		afterInfo.setShGmSts(			beforeInfo.getShGmSts()			);
		afterInfo.setEGrpId(			beforeInfo.getEGrpId()			);
		afterInfo.setBlockLen(			beforeInfo.getBlockLen()		);
		afterInfo.setTel(				beforeInfo.getTel()				);
		afterInfo.setTel2(				beforeInfo.getTel2()			);
		afterInfo.setIpAdr(				beforeInfo.getIpAdr()			);
		afterInfo.setIpAdr2(			beforeInfo.getIpAdr2()			);
		afterInfo.setTelSub(			beforeInfo.getTelSub()			);
		afterInfo.setMaxRetryCnt(		beforeInfo.getMaxRetryCnt()		);
		afterInfo.setRsIntval(			beforeInfo.getRsIntvalByString());
		afterInfo.setRsndUntKbn(		beforeInfo.getRsndUntKbn()		);
		afterInfo.setCntpCntrCd(		beforeInfo.getCntpCntrCd()		);
		afterInfo.setThisCntrCd(		beforeInfo.getThisCntrCd()		);
		afterInfo.setCntrCd(			beforeInfo.getCntrCd()			);
		afterInfo.setCntpCd(			beforeInfo.getCntpCd()			);
		afterInfo.setSndPswd(			beforeInfo.getSndPswd()			);
		afterInfo.setRcvPswd(			beforeInfo.getRcvPswd()			);
		afterInfo.setFlShPrt(			beforeInfo.getFlShPrt()			);
		afterInfo.setTrnspKbn(			beforeInfo.getTrnspKbn()		);
		afterInfo.setMltFlKbn(			beforeInfo.getMltFlKbn()		);
		afterInfo.setModChg(			beforeInfo.getModChg()			);
		afterInfo.setRsndFlmKbn(		beforeInfo.getRsndFlmKbn()		);
		afterInfo.setFlEstKbn(			beforeInfo.getFlEstKbn()		);
		afterInfo.setFlRtrKbn(			beforeInfo.getFlRtrKbn()		);
		afterInfo.setCalId(				beforeInfo.getCalId()			);
		afterInfo.setAplStrYmd(			beforeInfo.getAplStrYmd()		);
		afterInfo.setAplEndYmd(			beforeInfo.getAplEndYmd()		);
		afterInfo.setDataCnt2(			beforeInfo.getDataCnt2()		);
		afterInfo.setNtlaCd(			beforeInfo.getNtlaCd()			);
	}
    
  /**
   * チェック正常の場合、FdiFileInfo型インスタンスに、
   * トランファイルマスター登録ファイルのレコードの値に変更する。<br>
   * @param cnt レコード番号
   * @param st トークン
   * @return info FdiFileInfo型インスタンス
   */
  private FdiFileInfo
      changeFileInfo(int cnt, _DataRecTokenizer st)
          throws Exception {
    // Builds the record for one JFTFILE.csv line: 35 shared columns, then the FTP (49), HUL (31),
    // AS2 and JX_ blocks side by side. Returns the view subclass for FTP, WEB, HUL, AS2 and JX_;
    // any other type returns the plain info with only the shared columns read.
    FdiFileInfo info = new FdiFileInfo();

    try {
      // yyyyMMddHHmm 派生値 
      DateTimeObject dto = new DateTimeObject("yyyyMMddHHmm");
      
      // Both stamps share one yyyyMMddHHmm value and the count starts at 1; insertJFTFILE puts
      // back the stored creation stamp and count for an existing file.
      info.setNewYmdhm(dto.getDateString());
      info.setLstYmdhm(dto.getDateString());
      info.setUpdCnt("1");
      
      info.setUnyoId(st.nextToken());       // 運用ID
      info.setTermId(st.nextToken());       // 端末ID
      info.setShFlKbn(st.nextToken());      // ファイル種別
      info.setFlShPrt(st.nextToken());      // ファイル種別詳細
      info.setZtPrtFlNm(st.nextToken());    // ZT_PRT_FL名
      info.setJcaCd(st.nextToken());        // JCAコード
      // Parsed as a byte, the same way as for terminals, and reported with the PRIORITY label from
      // the terminal table resource.
      String priority = st.nextToken();
      if(priority != null) { 
        try {
          info.setPriority(Byte.parseByte(priority)); // 優先度
        }
        catch (NumberFormatException e) {
          info.offCheck();
          printAreaError(cnt, FrRes.getValue("db.FdJFTTermTable", "PRIORITY"));
          throw e;
        }
      }
      info.setFlPrtKbn(st.nextToken());     // ファイルパート区分
      info.setBfrSvDCnt(st.nextToken());    // 前世代保持数
      info.setAftSvDCnt(st.nextToken());    // 後世代保持数
      info.setStrDrcKbn(st.nextToken());    // 送受信方向区分
      info.setFxVrKbn(st.nextToken());      // 可変・固定区分
      info.setRecLen(st.nextToken());       // レコード長
      info.setFlAccKbn(st.nextToken());     // ファイルアクセス区分
      info.setFlAccKey(st.nextToken());     // ファイルアクセスキー
      info.setPrtInfo(st.nextToken());      // パート情報
      info.setCmpKbn(st.nextToken());       //  圧縮区分
      info.setHMrgMth(st.nextToken());      // 送信時ファイルマージ方式
      info.setHMrgKbn(st.nextToken());      // 送信時ファイルマージ区分
      info.setHMrgMd(st.nextToken());       // 送信時ファイルマージモード
      info.setHPMrgMth(st.nextToken());     // 送信時パートマージ方式
      info.setWStrSjKbn(st.nextToken());    //  ワイルドカード検索順序
      info.setSSjKbn(st.nextToken());       //  ファイル名並び替え区分
      info.setZeroSKbn(st.nextToken());     // ０件ファイル送信区分
      info.setFlNoKbn(st.nextToken());      // ファイル世代採番管理区分
      info.setClnWrnKbn(st.nextToken());    // クリーンアップ警告区分
      info.setWrnDCnt(st.nextToken());      // ワーニングファイル保持世代数
      info.setZeroHKbn(st.nextToken());     // ０件ファイル管理区分
      info.setCycMngKbn(st.nextToken());    // メッセージサイクル管理区分
      info.setSeqChkKbn(st.nextToken());    // シーケンスチェック区分
      info.setCycNoMin(st.nextToken());     // メッセージサイクル最小値
      info.setCycNoMax(st.nextToken());     // メッセージサイクル最大値
      info.setCNoCryMth(st.nextToken());    // メッセージサイクル繰上り方式
      info.setFNoCNoKbn(st.nextToken());    // ファイル世代サイクル区分
      info.setNtlaDCd(st.nextToken());      // ネットワークロケータ
    
      // FTP fields start at column 36. Their defaults depend on ShFlKbn and StrDrcKbn, and each
      // null field takes the default value.
      if ("FTP".equals(info.getFlShPrt())) {
        FdiViewFileFtpInfo viewFtpInfo = (FdiViewFileFtpInfo)makeViewFileFtpInfo(info);
        FdiViewFileFtpInfo infoDefault =
            new FdiFileFtpDefault().setDefault(info.getShFlKbn(),info.getStrDrcKbn());
        
        String exeid = st.nextToken();                                 // FTP:JOB_ID  
        if(exeid == null) {
        	viewFtpInfo.setExeId(infoDefault.getExeId());
        }else{
        	viewFtpInfo.setExeId(exeid);
        }

        String filepath = st.nextToken();                              // FTP:フォルダー名
        if(filepath == null) {
        	viewFtpInfo.setFilePath(infoDefault.getFilePath());
        }else{
        	viewFtpInfo.setFilePath(filepath);
        }

        String trnmode = st.nextToken();                               // FTP:転送区分
        if(trnmode == null) {
        	viewFtpInfo.setTrnMode(infoDefault.getTrnMode());
        }else{
        	viewFtpInfo.setTrnMode(trnmode);
        }

        String monsync = st.nextToken();                               // FTP:ジョブ待ち合わせ区分
        if(monsync == null) {
        	viewFtpInfo.setMonSync(infoDefault.getMonSync());
        }else{
        	viewFtpInfo.setMonSync(monsync);
        }

        String plcexeid = st.nextToken();                              // FTP:配置JOB名
        if(plcexeid == null) {
        	viewFtpInfo.setPlcExeId(infoDefault.getPlcExeId());
        }else{
        	viewFtpInfo.setPlcExeId(plcexeid);
        }

        String target = st.nextToken();                                // FTP:転送対象
        if(target == null) {
        	viewFtpInfo.setTarget(infoDefault.getTarget());
        }else{
        	viewFtpInfo.setTarget(target);
        }

        String treatFile = st.nextToken();                             // FTP:順次処理
        if(treatFile == null) {
        	viewFtpInfo.setTreatFile(infoDefault.getTreatFile());
        }else{
        	viewFtpInfo.setTreatFile(treatFile);
        }

        String name = st.nextToken();                                  // FTP:共通
        if(name == null) {
        	viewFtpInfo.setName(infoDefault.getName());
        }else{
        	viewFtpInfo.setName(name);
        }

        String flnmpfx = st.nextToken();                               // FTP:修飾文字
        if(flnmpfx == null) {
        	viewFtpInfo.setFlNmPfx(infoDefault.getFlNmPfx());
        }else{
        	viewFtpInfo.setFlNmPfx(flnmpfx);
        }

        String flnmptn = st.nextToken();                               // FTP:文字パターン
        if(flnmptn == null) {
        	viewFtpInfo.setFlNmPtn(infoDefault.getFlNmPtn());
        }else{
        	viewFtpInfo.setFlNmPtn(flnmptn);
        }

        String flnmext = st.nextToken();                               // FTP:拡張子
        if(flnmext == null) {
        	viewFtpInfo.setFlNmExt(infoDefault.getFlNmExt());
        }else{
        	viewFtpInfo.setFlNmExt(flnmext);
        }

        String relflnmpfx = st.nextToken();                            // FTP:停止修飾文字
        if(relflnmpfx == null) {
        	viewFtpInfo.setRelFlNmPfx(infoDefault.getRelFlNmPfx());
        }else{
        	viewFtpInfo.setRelFlNmPfx(relflnmpfx);
        }

        String relflnmptn = st.nextToken();                            // FTP:停止文字パターン
        if(relflnmptn == null) {
        	viewFtpInfo.setRelFlNmPtn(infoDefault.getRelFlNmPtn());
        }else{
        	viewFtpInfo.setRelFlNmPtn(relflnmptn);
        }

        String relflnmext = st.nextToken();                            // FTP:停止拡張子
        if(relflnmext == null) {
        	viewFtpInfo.setRelFlNmExt(infoDefault.getRelFlNmExt());
        }else{
        	viewFtpInfo.setRelFlNmExt(relflnmext);
        }

        String plcmode = st.nextToken();                               // FTP:配置イベントタイプ
        if(plcmode == null) {
        	viewFtpInfo.setPlcMode(infoDefault.getPlcMode());
        }else{
        	viewFtpInfo.setPlcMode(plcmode);
        }

        String monmode = st.nextToken();                               // FTP:モニターイベントタイプ
        if(monmode == null) {
        	viewFtpInfo.setMonMode(infoDefault.getMonMode());
        }else{
        	viewFtpInfo.setMonMode(monmode);
        }

        String synmode = st.nextToken();                               // FTP:同期起動イベントタイプ
        if(synmode == null) {
        	viewFtpInfo.setSynMode(infoDefault.getSynMode());
        }else{
        	viewFtpInfo.setSynMode(synmode);
        }

        String premode = st.nextToken();                               // FTP:転送前イベントタイプ
        if(premode == null) {
        	viewFtpInfo.setPreMode(infoDefault.getPreMode());
        }else{
        	viewFtpInfo.setPreMode(premode);
        }

        String relmode = st.nextToken();                               // FTP:停止イベントタイプ
        if(relmode == null) {
        	viewFtpInfo.setRelMode(infoDefault.getRelMode());
        }else{
        	viewFtpInfo.setRelMode(relmode);
        }

        String pstmode = st.nextToken();                               // FTP:転送後正常終了イベントタイプ
        if(pstmode == null) {
        	viewFtpInfo.setPstMode(infoDefault.getPstMode());
        }else{
        	viewFtpInfo.setPstMode(pstmode);
        }

        String cmpmode = st.nextToken();                               // FTP:転送後異常終了イベントタイプ
        if(cmpmode == null) {
        	viewFtpInfo.setCmpMode(infoDefault.getCmpMode());
        }else{
        	viewFtpInfo.setCmpMode(cmpmode);
        }

        String syntype = st.nextToken();                               // FTP:同期起動対象指定
        if(syntype == null) {
        	viewFtpInfo.setSynType(infoDefault.getSynType());
        }else{
        	viewFtpInfo.setSynType(syntype);
        }

        String syndir = st.nextToken();                                // FTP:同期起動対象ディレクトリ
        if(syndir == null) {
        	viewFtpInfo.setSynDir(infoDefault.getSynDir());
        }else{
        	viewFtpInfo.setSynDir(syndir);
        }

        String synflnm = st.nextToken();                               // FTP:同期起動対象ファイル名
        if(synflnm == null) {
        	viewFtpInfo.setSynFlNm(infoDefault.getSynFlNm());
        }else{
        	viewFtpInfo.setSynFlNm(synflnm);
        }

        String synsflnm = st.nextToken();                              // FTP:同期起動対象停止文字パターン
        if(synsflnm == null) {
        	viewFtpInfo.setSynSFlNm(infoDefault.getSynSFlNm());
        }else{
        	viewFtpInfo.setSynSFlNm(synsflnm);
        }

        String synrflnm = st.nextToken();                              // FTP:同期起動対象停止拡張子
        if(synrflnm == null) {
        	viewFtpInfo.setSynRFlNm(infoDefault.getSynRFlNm());
        }else{
        	viewFtpInfo.setSynRFlNm(synrflnm);
        }

        // Must be an int when given. Text that does not parse prints the SYNFLLMT label and aborts
        // the file.
        String synfllmt = st.nextToken();                              // FTP:同期起動対象上限（数値）
        
        if(synfllmt == null) {
        	viewFtpInfo.setSynFlLmt(infoDefault.getSynFlLmt());
        }else{
            try{
                viewFtpInfo.setSynFlLmt(Integer.parseInt(synfllmt));
            }catch(NumberFormatException e) {
              info.offCheck();
              printAreaError(cnt, FrRes.getValue("db.FdJFTFileFtpTable", "SYNFLLMT"));
              throw e;
            }
        }
        String premvdir = st.nextToken();                              // FTP:転送前ファイル移動先
        if(premvdir == null) {
        	viewFtpInfo.setPreMvDir(infoDefault.getPreMvDir());
        }else{
        	viewFtpInfo.setPreMvDir(premvdir);
        }

        String preflnmptn = st.nextToken();                            // FTP:文字パターン
        if(preflnmptn == null) {
        	viewFtpInfo.setPreFlNmPtn(infoDefault.getPreFlNmPtn());
        }else{
        	viewFtpInfo.setPreFlNmPtn(preflnmptn);
        }

        String preflnmext = st.nextToken();                            // FTP:拡張子
        if(preflnmext == null) {
        	viewFtpInfo.setPreFlNmExt(infoDefault.getPreFlNmExt());
        }else{
        	viewFtpInfo.setPreFlNmExt(preflnmext);
        }

        String pstmvdir = st.nextToken();                              // FTP:転送後正常ファイル移動先
        if(pstmvdir == null) {
        	viewFtpInfo.setPstMvDir(infoDefault.getPstMvDir());
        }else{
        	viewFtpInfo.setPstMvDir(pstmvdir);
        }

        String pstflnmapd = st.nextToken();                            // FTP:転送後正常ファイル名修飾文字
        if(pstflnmapd == null) {
        	viewFtpInfo.setPstFlNmApd(infoDefault.getPstFlNmApd());
        }else{
        	viewFtpInfo.setPstFlNmApd(pstflnmapd);
        }

        String pstflnmptn = st.nextToken();                            // FTP:転送後正常ファイル名文字パターン
        if(pstflnmptn == null) {
        	viewFtpInfo.setPstFlNmPtn(infoDefault.getPstFlNmPtn());
        }else{
        	viewFtpInfo.setPstFlNmPtn(pstflnmptn);
        }

        String pstflnmid = st.nextToken();                             // FTP:転送後正常ファイル名ID文字列
        if(pstflnmid == null) {
        	viewFtpInfo.setPstFlNmId(infoDefault.getPstFlNmId());
        }else{
        	viewFtpInfo.setPstFlNmId(pstflnmid);
        }

        String relfltemp = st.nextToken();                             // FTP:停止ファイル一時移動ディレクトリ
        if(relfltemp == null) {
        	viewFtpInfo.setRelFlTemp(infoDefault.getRelFlTemp());
        }else{
        	viewFtpInfo.setRelFlTemp(relfltemp);
        }

        String relflenc = st.nextToken();                              // FTP:停止拡張子付加区分
        if(relflenc == null) {
        	viewFtpInfo.setRelFlEnc(infoDefault.getRelFlEnc());
        }else{
        	viewFtpInfo.setRelFlEnc(relflenc);
        }

        String relflbrk = st.nextToken();                              // FTP:転送中断資源削除用ジョブ実行許可区分
        if(relflbrk == null) {
        	viewFtpInfo.setRelFlBrk(infoDefault.getRelFlBrk());
        }else{
        	viewFtpInfo.setRelFlBrk(relflbrk);
        }

        String cmpmvdir = st.nextToken();                              // FTP:転送後異常ファイル移動先
        if(cmpmvdir == null) {
        	viewFtpInfo.setCmpMvDir(infoDefault.getCmpMvDir());
        }else{
        	viewFtpInfo.setCmpMvDir(cmpmvdir);
        }

        String cmpflnmapd = st.nextToken();                            // FTP:転送後異常ファイル名修飾文字
        if(cmpflnmapd == null) {
        	viewFtpInfo.setCmpFlNmApd(infoDefault.getCmpFlNmApd());
        }else{
        	viewFtpInfo.setCmpFlNmApd(cmpflnmapd);
        }

        String cmpflnmptn = st.nextToken();                            // FTP:転送後異常ファイル名文字パターン
        if(cmpflnmptn == null) {
        	viewFtpInfo.setCmpFlNmPtn(infoDefault.getCmpFlNmPtn());
        }else{
        	viewFtpInfo.setCmpFlNmPtn(cmpflnmptn);
        }

        String cmpflnmid = st.nextToken();                             // FTP:転送後異常ファイル名ID文字列
        if(cmpflnmid == null) {
        	viewFtpInfo.setCmpFlNmId(infoDefault.getCmpFlNmId());
        }else{
        	viewFtpInfo.setCmpFlNmId(cmpflnmid);
        }

        String plcmtd = st.nextToken();                                // FTP:配置方式
        if(plcmtd == null) {
        	viewFtpInfo.setPlcMtd(infoDefault.getPlcMtd());
        }else{
        	viewFtpInfo.setPlcMtd(plcmtd);
        }

        String plcname = st.nextToken();                               // FTP:配置ファイル名/パケット名
        if(plcname == null) {
        	viewFtpInfo.setPlcName(infoDefault.getPlcName());
        }else{
        	viewFtpInfo.setPlcName(plcname);
        }

        String plcflnmptn = st.nextToken();                            // FTP:配置ファイル名文字パターン
        if(plcflnmptn == null) {
        	viewFtpInfo.setPlcFlNmPtn(infoDefault.getPlcFlNmPtn());
        }else{
        	viewFtpInfo.setPlcFlNmPtn(plcflnmptn);
        }

        String plcflnmid = st.nextToken();                             // FTP:配置ファイル名ID文字列
        if(plcflnmid == null) {
        	viewFtpInfo.setPlcFlNmId(infoDefault.getPlcFlNmId());
        }else{
        	viewFtpInfo.setPlcFlNmId(plcflnmid);
        }

        String plcmvdir = st.nextToken();                              // FTP:配置先ホスト移動先
        if(plcmvdir == null) {
        	viewFtpInfo.setPlcMvDir(infoDefault.getPlcMvDir());
        }else{
        	viewFtpInfo.setPlcMvDir(plcmvdir);
        }
        
        // The last three FTP fields use a shorter form of the same rule: replace null with the
        // default, then set.
        String mltMode = st.nextToken();            // FTP:マルチホップ動作モード
        if(mltMode == null) {
          mltMode = infoDefault.getMltMode();
        }
        viewFtpInfo.setMltMode(mltMode);
        
        String mltDup = st.nextToken();             // FTP:マルチホップ多重度
        if(mltDup == null) {
          mltDup = infoDefault.getMltDup();
        }
        viewFtpInfo.setMltDup(mltDup);
        
        String trnsDir = st.nextToken();            // FTP:転送先ディレクトリ
        if(trnsDir == null) {
          trnsDir = infoDefault.getTrnsDir();
        }
        viewFtpInfo.setTrnsDir(trnsDir);
        
        return viewFtpInfo;
      }
      // WEB reads two fields, from the first two FTP column positions, with no defaults applied.
      if ("WEB".equals(info.getFlShPrt())) {
        FdiViewFileWebInfo viewWebInfo = makeViewFileWebInfo(info);
        
        viewWebInfo.setExeId(st.nextToken());   // WEB:JOB_ID
        viewWebInfo.setFilePath(st.nextToken()); // WEB:フォルダー名
        return viewWebInfo;
      }
      // HUL skips the 49 FTP columns, so its fields start at column 85. Its defaults depend on
      // ShFlKbn and StrDrcKbn.
      if ("HUL".equals(info.getFlShPrt())) {
        FdiViewFileHulInfo viewHulInfo = (FdiViewFileHulInfo)makeViewFileHulInfo(info);
        FdiViewFileHulInfo infoDefault =
          new FdiFileHulDefault().setDefault(info.getShFlKbn(), info.getStrDrcKbn());
        
        for (int n = 0; n < ftpFileColumns; ++n) // FTP部
          st.nextToken();

        String exeId = st.nextToken();        // HULFT:JOB_ID
        if(exeId == null) {
          viewHulInfo.setExeId(infoDefault.getExeId());
        }else{
          viewHulInfo.setExeId(exeId);
        }

        String plcExeId = st.nextToken();     // HULFT:配置JOB_ID
        if(plcExeId == null) {
          viewHulInfo.setPlcExeId(infoDefault.getPlcExeId());
        }else{
          viewHulInfo.setPlcExeId(plcExeId);
        }

        String plcMode = st.nextToken();      // HULFT:配置イベントタイプ
        if(plcMode == null) {
          viewHulInfo.setPlcMode(infoDefault.getPlcMode());
        }else{
          viewHulInfo.setPlcMode(plcMode);
        }

        String hulRsndKbn = st.nextToken();   // HULFT:配信・段数
        if(hulRsndKbn == null) {
          viewHulInfo.setHulRsndKbn(infoDefault.getHulRsndKbn());
        }else{
          viewHulInfo.setHulRsndKbn(hulRsndKbn);
        }

        String syncWait = st.nextToken();     // HULFT:同期待ち合わせ時間
        if(syncWait == null) {
          viewHulInfo.setSyncWait(infoDefault.getSyncWaitByString());
        }else{
          viewHulInfo.setSyncWait(syncWait);
        }

        String fileId = st.nextToken();       // HULFT:ファイルID
        if(fileId == null) {
          viewHulInfo.setFileId(infoDefault.getFileId());
        }else{
          viewHulInfo.setFileId(fileId);
        }
        
        
        // The file name is not a CSV column. It is built from the HULFT directory of the current
        // domain, a TH or SD subdirectory chosen by isHFile or isSFile (neither adds none), and
        // the FileId as resolved above. Example: domain d1 with vic.d1.dir.hulft set to
        // /data/hulft, an H file and FileId F01 give /data/hulft/TH/F01 on a Unix system.
        String domain = SystemManager.getProperty("DomainName");
        if(domain == null){
          domain = SystemManager.getProperty("vic.aom.default.domain");
        }
        String hulftDir = SystemManager.getProperty("vic." + domain
            + ".dir.hulft");
        if(info.isHFile())
          hulftDir += File.separator + "TH";
        else if(info.isSFile())
          hulftDir += File.separator + "SD";
        
        viewHulInfo.setFileName(hulftDir + File.separator + viewHulInfo.getFileId());

        String commentStr = st.nextToken();   // HULFT:コメント文字列
        if(commentStr == null) {
          viewHulInfo.setCommentStr(infoDefault.getCommentStr());
        }else{
          viewHulInfo.setCommentStr(commentStr);
        }

        // JobId, EJobId and PreJobId default to an empty string instead of a value from the
        // default object.
        String jobId = st.nextToken();        // HULFT:JOB_ID
        if(jobId == null) {
          viewHulInfo.setJobId("");
        }else{
          viewHulInfo.setJobId(jobId);
        }

        String eJobId = st.nextToken();       // HULFT:エラー時JOB_ID
        if(eJobId == null) {
          viewHulInfo.setEJobId("");
        }else{
          viewHulInfo.setEJobId(eJobId);
        }

        String grpId = st.nextToken();        // HULFT:グループID
        if(grpId == null) {
          viewHulInfo.setGrpId(infoDefault.getGrpId());
        }else{
          viewHulInfo.setGrpId(grpId);
        }

        String codeSet = st.nextToken();      // HULFT:送信漢字コード
        if(codeSet == null) {
          viewHulInfo.setCodeSet(infoDefault.getCodeSet());
        }else{
          viewHulInfo.setCodeSet(codeSet);
        }

        String mailId = st.nextToken();       // HULFT:結果送信メールID
        if(mailId == null) {
          viewHulInfo.setMailId(infoDefault.getMailId());
        }else{
          viewHulInfo.setMailId(mailId);
        }

        String cryptPasswd = st.nextToken();  // HULFT:暗号化パスワード
        if(cryptPasswd == null) {
          viewHulInfo.setCryptPasswd(infoDefault.getCryptPasswd());
        }else{
          viewHulInfo.setCryptPasswd(cryptPasswd);
        }

        String exchange = st.nextToken();     // HULFT:Over Write指定
        if(exchange == null) {
          viewHulInfo.setExchange(infoDefault.getExchange());
        }else{
          viewHulInfo.setExchange(exchange);
        }

        String transType = st.nextToken();    // HULFT:伝送種別
        if(transType == null) {
          viewHulInfo.setTransType(infoDefault.getTransType());
        }else{
          viewHulInfo.setTransType(transType);
        }

        String comp = st.nextToken();         // HULFT:送信圧縮方式
        if(comp == null) {
          viewHulInfo.setComp(infoDefault.getComp());
        }else{
          viewHulInfo.setComp(comp);
        }

        String kjChange = st.nextToken();     // HULFT:漢字変換区分
        if(kjChange == null) {
          viewHulInfo.setKjChange(infoDefault.getKjChange());
        }else{
          viewHulInfo.setKjChange(kjChange);
        }

        String compSize = st.nextToken();     // HULFT:送信圧縮パケット長
        if(compSize == null) {
          viewHulInfo.setCompSize(infoDefault.getCompSizeByString());
        }else{
          viewHulInfo.setCompSize(compSize);
        }

        String preJobId = st.nextToken();     // HULFT:初期開始パケットJOB ID
        if(preJobId == null) {
          viewHulInfo.setPreJobId("");
        }else{
          viewHulInfo.setPreJobId(preJobId);
        }

        String dbId = st.nextToken();         // HULFT:送信DB ID
        if(dbId == null) {
          viewHulInfo.setDbId(infoDefault.getDbId());
        }else{
          viewHulInfo.setDbId(dbId);
        }

        String fmtId = st.nextToken();        // HULFT:フォーマット変換ID
        if(fmtId == null) {
          viewHulInfo.setFmtId(infoDefault.getFmtId());
        }else{
          viewHulInfo.setFmtId(fmtId);
        }

        String transIntval = st.nextToken();  //  HULFT:再転送間隔 
        if(transIntval == null) {
          viewHulInfo.setTransIntval(infoDefault.getTransIntvalByString());
        }else{
          viewHulInfo.setTransIntval(transIntval);
        }

        String blockLen = st.nextToken();     // HULFT:フォーム送信時ブロック長
        if(blockLen == null) {
          viewHulInfo.setBlockLen(infoDefault.getBlockLenByString());
        }else{
          viewHulInfo.setBlockLen(blockLen);
        }

        String blockCnt = st.nextToken();     // HULFT:フォーム送信時ブロック数
        if(blockCnt == null) {
          viewHulInfo.setBlockCnt(infoDefault.getBlockCntByString());
        }else{
          viewHulInfo.setBlockCnt(blockCnt);
        }

        String transPrty = st.nextToken();    // HULFT:再送順序
        if(transPrty == null) {
          viewHulInfo.setTransPrty(infoDefault.getTransPrtyByString());
        }else{
          viewHulInfo.setTransPrty(transPrty);
        }

        String shiftTransact = st.nextToken();// HULFT:JOBネット検出時シフト起動順序
        if(shiftTransact == null) {
          viewHulInfo.setShiftTransact(infoDefault.getShiftTransact());
        }else{
          viewHulInfo.setShiftTransact(shiftTransact);
        }

        String transMode = st.nextToken();    // HULFT:同時伝送モード
        if(transMode == null) {
          viewHulInfo.setTransMode(infoDefault.getTransMode());
        }else{
          viewHulInfo.setTransMode(transMode);
        }

        String abnormal = st.nextToken();     // HULFT:エラー発生時の再転送指示
        if(abnormal == null) {
          viewHulInfo.setAbnormal(infoDefault.getAbnormal());
        }else{
          viewHulInfo.setAbnormal(abnormal);
        }

        String jobWait = st.nextToken();      // HULFT:JOBネット検出後ファイル転送待ち区分
        if(jobWait == null) {
          viewHulInfo.setJobWait(infoDefault.getJobWait());
        }else{
          viewHulInfo.setJobWait(jobWait);
        }

        String deflateLevel = st.nextToken(); // HULFT:圧縮レベル
        if(deflateLevel == null) {
          viewHulInfo.setDeflateLevel(infoDefault.getDeflateLevel());
        }else{
          viewHulInfo.setDeflateLevel(deflateLevel);
        }

        String dataVerify = st.nextToken();   // HULFT:ファイル内容の重複検査有無
        if(dataVerify == null) {
          viewHulInfo.setDataVerify(infoDefault.getDataVerify());
        }else{
          viewHulInfo.setDataVerify(dataVerify);
        }

        return viewHulInfo;
      }
      // AS2 skips the FTP and HUL blocks, 80 fields, reads twelve columns starting at column 116,
      // then a thirteenth that may be missing.
      if ("AS2".equals(info.getFlShPrt())) {
        FdiViewFileAs2Info viewAs2Info = (FdiViewFileAs2Info)makeViewFileAs2Info(info);

        for (int n = 0; n < ftpFileColumns; ++n) // FTP部
          st.nextToken();
        for (int n = 0; n < hulFileColumns; ++n) // HUL部
          st.nextToken();
        
        viewAs2Info.setExeId(st.nextToken());                  // AS2:JOB_ID
        viewAs2Info.setFileType(st.nextToken());               // AS2:パケットタイプ 
        viewAs2Info.setMediaType(st.nextToken());              // AS2:メディアタイプ 
        viewAs2Info.setSubject(st.nextToken());                // AS2:サブジェクト
        viewAs2Info.setFlNmPfx(st.nextToken());                // AS2:プレフィックス
        viewAs2Info.setFlNmPtn(st.nextToken());                // AS2:文字パターン 
        viewAs2Info.setFlNmExt(st.nextToken());                // AS2:拡張子 
        viewAs2Info.setIdentifier(st.nextToken());             // AS2:識別子 
        viewAs2Info.setMdnUnyoId(st.nextToken());              // AS2:コネクションモード 
        viewAs2Info.setMsAplType(st.nextToken());              // AS2:MDN設定/転送後起動プログラム 
        viewAs2Info.setMsAplName(st.nextToken());              // AS2:転送後起動プログラム 
        viewAs2Info.setMsAplParam(st.nextToken());             // AS2:転送後起動引数 
        String as2Cmp = null;
        try{
          as2Cmp = st.nextToken();
        }catch(NoSuchElementException e) {
          as2Cmp = null;
        }
        // The AS2 defaults also depend on the packet type just read, so they are fetched only
        // after the twelve columns.
        FdiViewFileAs2Info infoDefault =
          new FdiFileAs2Default().setDefault(info.getShFlKbn(), info.getStrDrcKbn(),viewAs2Info.getFileType());

        if(as2Cmp == null) {
          viewAs2Info.setAS2Cmp(infoDefault.getAS2Cmp());
        }else{
        viewAs2Info.setAS2Cmp(as2Cmp);
        }

        //パケットタイプが、「データ」の場合
        if(infoDefault.getRVal("DATA").equals(viewAs2Info.getFileType()))
        {
          if(viewAs2Info.getExeId() == null)
          {
            viewAs2Info.setExeId(infoDefault.getExeId());
          }
          if(viewAs2Info.getIdentifier() == null)
          {
            viewAs2Info.setIdentifier(infoDefault.getIdentifier());
          }
          if(viewAs2Info.getFlNmPtn() == null)
          {
            viewAs2Info.setFlNmPtn(infoDefault.getFlNmPtn());
          }
          if(viewAs2Info.getMsAplType() == null)
          {
            viewAs2Info.setMsAplType(infoDefault.getMsAplType());
          }
          return viewAs2Info;
        }
        else
        {
          if(viewAs2Info.getExeId() == null)
          {
            viewAs2Info.setExeId(infoDefault.getExeId());
          }
          viewAs2Info.setFxVrKbn(infoDefault.getFxVrKbn());
          viewAs2Info.setRecLen(infoDefault.getRecLen());
          viewAs2Info.setPriority(infoDefault.getPriority());
          if(viewAs2Info.getUnyoId() == null)
          {
            viewAs2Info.setUnyoId(infoDefault.getUnyoId());
          }
          if(viewAs2Info.getSubject() == null)
          {
            viewAs2Info.setSubject(infoDefault.getSubject());
          }

          viewAs2Info.setMediaType(infoDefault.getMediaType());
          viewAs2Info.setFlNmPtn(infoDefault.getFlNmPtn());
          viewAs2Info.setMsAplType(infoDefault.getMsAplType());
          return viewAs2Info;
        }
      }
      // JX_ skips the FTP, HUL and AS2 blocks, 92 fields, before reading its own columns.
      if ("JX_".equals(info.getFlShPrt())) {
        FdiViewFileJxInfo viewInfo = new FdiViewFileJxInfo();
        
        makeViewFileInfo(info, viewInfo);

        for (int n = 0; n < ftpFileColumns; ++n) // FTP部
          st.nextToken();
          for (int n = 0; n < hulFileColumns; ++n) // HUL部
          st.nextToken();
        for (int n = 0; n < as2FileColumns; ++n) // AS2部
          st.nextToken();
        viewInfo.setExeId(st.nextToken());    // JX_JOB_ID
        FdiViewFileJxInfo infoDefault =
          new FdiFileJxDefault().setDefault(info.getShFlKbn(),info.getStrDrcKbn());
        // From here each JX_ field may be missing at the end of the line. Any exception from the
        // read counts as an empty field, and an empty field takes the value from the default
        // object.
        String exeId = null;
        try{
          exeId = st.nextToken();               // JX_JOB_ID
        }catch(Exception e) {
          exeId = null;
        }
        viewInfo.setExeId(exeId == null ? infoDefault.getExeId() : exeId);
        String jxSpec = null;
        try{
          jxSpec = st.nextToken();              // JX_通信方式
        }catch(Exception e) {
          jxSpec = null;
        }
        viewInfo.setJxSpec(jxSpec == null ? infoDefault.getJxSpec() : jxSpec);
        String fmtType = null;
        try{
          fmtType = st.nextToken();             // JX_ファイル形式
        }catch(Exception e) {
          fmtType = null;
        }
        viewInfo.setFmtType(fmtType == null? infoDefault.getFmtType() : fmtType);
        String docType = null;
        try{
          docType = st.nextToken();             // JX_ワークフローの種類
        }catch(Exception e) {
          docType = null;
        }
        viewInfo.setDocType(docType == null? infoDefault.getDocType() : docType);
        String comp = null;
        try{
          comp = st.nextToken();               // JX_圧縮形式
        }catch(Exception e) {
          comp = null;
        }
        viewInfo.setComp(comp == null? infoDefault.getComp() : comp);
        String doComp = null;
        try{
          doComp = st.nextToken();             // JX_解凍要求
        }catch(Exception e) {
          doComp = null;
        }
        viewInfo.setDoComp(doComp == null? infoDefault.getDoComp() : doComp);
        String zipPasswd = null;
        try{
          zipPasswd = st.nextToken();          // JX_ZIP用パスワード
        }catch(Exception e) {
          zipPasswd = null;
        }
        viewInfo.setZipPasswd(zipPasswd == null? infoDefault.getZipPasswd() : zipPasswd);
        String chkSchema = null;
        try{
          chkSchema = st.nextToken();          // JX_データチェック
        }catch(Exception e) {
          chkSchema = null;
        }
        viewInfo.setChkSchema(chkSchema == null? infoDefault.getChkSchema() : chkSchema);
        String schemaver = null;
        try{
          schemaver = st.nextToken();          // JX_バージョン指定
        }catch(Exception e) {
          schemaver = null;
        }
        viewInfo.setSchemaver(schemaver == null? infoDefault.getSchemaver() : schemaver);
        String repGet = null;
        try{
          repGet = st.nextToken();          // JX_受領通知要求 
        }catch(Exception e) {
          repGet = null;
        }
        viewInfo.setRepGet(repGet == null? infoDefault.getRepGet() : repGet);
        
        return viewInfo;
      }
      
    } catch (NoSuchElementException e) {
      // A record too short for its type ends here: ERR_RECORD_2 with the record number is printed,
      // and registerJFTFILE rolls back the file.
      Object x[] = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings","ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(x));
      throw e;
    }

    // Reached only for types without a detail block; only the shared columns are set.
    return info;
  }

  /**
   * Returns a new FTP view with the shared file columns copied; changeFileInfo adds the 49 FTP
   * fields.
   */
  private FdiFileInfo makeViewFileFtpInfo(FdiFileInfo info) {
    FdiViewFileFtpInfo viewFtpInfo = new FdiViewFileFtpInfo();
    makeViewFileInfo(info, viewFtpInfo);

    return (FdiFileInfo)viewFtpInfo;
  }

  /**
   * Returns the WEB view with its own type, so the caller needs no cast.
   */
  private FdiViewFileWebInfo makeViewFileWebInfo(FdiFileInfo info) {
    FdiViewFileWebInfo viewWebInfo = new FdiViewFileWebInfo();

    makeViewFileInfo(info, viewWebInfo);

    return viewWebInfo;
  }

  /**
   * Returns a new HUL view with the shared columns copied; the caller adds the HUL fields and the
   * built file name.
   */
  private FdiFileInfo makeViewFileHulInfo(FdiFileInfo info) {
    FdiViewFileHulInfo viewHulInfo = new FdiViewFileHulInfo();

    makeViewFileInfo(info, viewHulInfo);

    return (FdiFileInfo)viewHulInfo;
  }

  /**
   * Returns a new AS2 view with the shared columns copied; the caller adds the AS2 fields and
   * applies the packet-type defaults.
   */
  private FdiFileInfo makeViewFileAs2Info(FdiFileInfo info) {

    FdiViewFileAs2Info viewAs2Info = new FdiViewFileAs2Info();

    makeViewFileInfo(info, viewAs2Info);

    return (FdiFileInfo)viewAs2Info;
  }

  /**
   * Copies each column that changeFileInfo sets before it branches, stamps and update count
   * included, so the view starts with the same shared values as the plain info.
   */
  private void makeViewFileInfo(FdiFileInfo beforeInfo, FdiFileInfo afterInfo) {

      afterInfo.setNewYmdhm(beforeInfo.getNewYmdhm());
      afterInfo.setLstYmdhm(beforeInfo.getLstYmdhm());
      afterInfo.setUpdCnt(beforeInfo.getUpdCnt());

      afterInfo.setUnyoId(beforeInfo.getUnyoId());
      afterInfo.setTermId(beforeInfo.getTermId());

      afterInfo.setShFlKbn(beforeInfo.getShFlKbn());
      afterInfo.setFlShPrt(beforeInfo.getFlShPrt());
      afterInfo.setZtPrtFlNm(beforeInfo.getZtPrtFlNm());

      afterInfo.setJcaCd(beforeInfo.getJcaCd());
      afterInfo.setPriority(beforeInfo.getPriority());
      afterInfo.setFlPrtKbn(beforeInfo.getFlPrtKbn());

      afterInfo.setBfrSvDCnt(beforeInfo.getBfrSvDCnt());
      afterInfo.setAftSvDCnt(beforeInfo.getAftSvDCnt());

      afterInfo.setStrDrcKbn(beforeInfo.getStrDrcKbn());
      afterInfo.setFxVrKbn(beforeInfo.getFxVrKbn());
      afterInfo.setRecLen(beforeInfo.getRecLen());
      afterInfo.setFlAccKbn(beforeInfo.getFlAccKbn());
      afterInfo.setFlAccKey(beforeInfo.getFlAccKey());
      afterInfo.setPrtInfo(beforeInfo.getPrtInfo());

      afterInfo.setCmpKbn(beforeInfo.getCmpKbn());
      afterInfo.setHMrgMth(beforeInfo.getHMrgMth());
      afterInfo.setHMrgKbn(beforeInfo.getHMrgKbn());
      afterInfo.setHMrgMd(beforeInfo.getHMrgMd());
      afterInfo.setHPMrgMth(beforeInfo.getHPMrgMth());

      afterInfo.setWStrSjKbn(beforeInfo.getWStrSjKbn());
      afterInfo.setSSjKbn(beforeInfo.getSSjKbn());

      afterInfo.setZeroSKbn(beforeInfo.getZeroSKbn());
      afterInfo.setFlNoKbn(beforeInfo.getFlNoKbn());

      afterInfo.setClnWrnKbn(beforeInfo.getClnWrnKbn());
      afterInfo.setWrnDCnt(beforeInfo.getWrnDCnt());
      afterInfo.setZeroHKbn(beforeInfo.getZeroHKbn());

      afterInfo.setCycMngKbn(beforeInfo.getCycMngKbn());
      afterInfo.setSeqChkKbn(beforeInfo.getSeqChkKbn());
      afterInfo.setCycNoMin(beforeInfo.getCycNoMin());
      afterInfo.setCycNoMax(beforeInfo.getCycNoMax());
      afterInfo.setCNoCryMth(beforeInfo.getCNoCryMth());

      afterInfo.setFNoCNoKbn(beforeInfo.getFNoCNoKbn());
      afterInfo.setNtlaDCd(beforeInfo.getNtlaDCd());
  }

  /**
   * Reads the twelve schedule columns in order. Which of them are kept is decided later by
   * checkSjSchInfo, which sets the others to null.
   */
  private FdiSjSchInfo changeSjSchInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiSjSchInfo info = new FdiSjSchInfo();

    try {
      info.setInfoKbn(st.nextToken());
      info.setDayKbn(st.nextToken());
      info.setWKbn(st.nextToken());
      info.setDKbn(st.nextToken());
      info.setTermKbn(st.nextToken());
      info.setTermId(st.nextToken());
      info.setGroupId(st.nextToken());
      info.setUnyoId(st.nextToken());
      info.setStrHm(st.nextToken());
      info.setSpcFrYmd(st.nextToken());
      info.setSpcToYmd(st.nextToken());
      info.setAplYmd(st.nextToken());
    }
    catch (NoSuchElementException e) {
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }

  /**
   * Reads the 25 business columns in order. The sixth column is stored as STyp in either branch of
   * the ShGmKbn test.
   */
  private FdiBusinessInfo changeBusinessInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiBusinessInfo info = new FdiBusinessInfo();

    try {
      info.setGmId(st.nextToken());
      info.setGmNm(st.nextToken());
      info.setGmSNm(st.nextToken());
      info.setShGmKbn(st.nextToken());
      info.setGmSchId(st.nextToken());
      String typ = st.nextToken();
      if ("S".equals(info.getShGmKbn())) {
        info.setSTyp(typ);
      }
      else {
        info.setSTyp(typ);
      }
      info.setRootDir(st.nextToken());
      info.setSmKbn(st.nextToken());
      info.setSmJdgKbn(st.nextToken());
      info.setSmMth(st.nextToken());
      info.setHSmQnt(st.nextToken());
      info.setSMrgMth(st.nextToken());
      info.setSMrgTrnKbn(st.nextToken());
      info.setHKbn(st.nextToken());
      info.setFxVrKbn(st.nextToken());
      info.setRecLen(st.nextToken());
      info.setSMrgSndKbn(st.nextToken());
      info.setBfrSvDCnt(st.nextToken());
      info.setAftSvDCnt(st.nextToken());
      info.setSChnId(st.nextToken());
      info.setFChnId(st.nextToken());
      info.setOChnId(st.nextToken());
      info.setSmChnId(st.nextToken());
      info.setDelKbn(st.nextToken());
      info.setHMrgObj(st.nextToken());
    }
    catch (NoSuchElementException e) {
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }

  /**
   * Reads the six name columns; checkNameInfo then keeps GmId or AplYmd according to NameKbn.
   */
  private FdiNameInfo changeNameInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiNameInfo info = new FdiNameInfo();

    try {
      info.setNameKbn(st.nextToken());
      info.setId(st.nextToken());
      info.setGroupNm(st.nextToken());
      info.setSNm(st.nextToken());
      info.setGmId(st.nextToken());
      info.setAplYmd(st.nextToken());
    }
    catch (NoSuchElementException e) {
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }

  /**
   * Stamps both dates with one yyyyMMddHHmm value and reads five columns; the password is taken as
   * read, and checkJftxUserInfo later calls encode() on the record.
   */
  private FdiJftxUserInfo changeJftxUserInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiJftxUserInfo info = new FdiJftxUserInfo();

    try {
      DateTimeObject dto = new DateTimeObject("yyyyMMddHHmm");
      info.setNewYmdhm(dto.getDateString());
      info.setLstYmdhm(dto.getDateString());
      info.setUpdCnt("1");
      info.setUserId(st.nextToken());
      info.setUserNm(st.nextToken());
      info.setPassword(st.nextToken());
      info.setTermId(st.nextToken());
      info.setPerm(st.nextToken());

    }
    catch (NoSuchElementException e) {
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }

  /**
   * Uses getNextVal, so a quoted field may contain commas. Example: T01,K1,"a,b",note gives the
   * value a,b and the comment note.
   */
  private FdiTermEtcInfo changeTermEtcInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiTermEtcInfo info = new FdiTermEtcInfo();

    try {
      info.setTermId(getNextVal(st));
      info.setType(getNextVal(st));
      info.setValue(getNextVal(st));
      info.setComment(getNextVal(st));
    }
    catch (NoSuchElementException e) {
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }

  /**
   * Same as the terminal extension reader, with UnyoId in front; quoted fields may contain commas.
   */
  private FdiFileEtcInfo changeFileEtcInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiFileEtcInfo info = new FdiFileEtcInfo();

    try {
      info.setUnyoId(getNextVal(st));
      info.setTermId(getNextVal(st));
      info.setType(getNextVal(st));
      info.setValue(getNextVal(st));
      info.setComment(getNextVal(st));
    }
    catch (NoSuchElementException e) {
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }

  /**
   * Stamps both dates and reads the ten chain columns, chain id first and the final-end flag last.
   */
  private FdiJobChnInfo changeJobChnInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiJobChnInfo info = new FdiJobChnInfo();

    try {
      DateTimeObject dto = new DateTimeObject("yyyyMMddHHmm");
      info.setNewYmdhm(dto.getDateString());
      info.setLstYmdhm(dto.getDateString());
      info.setUpdCnt("1");

      info.setJobChnId(st.nextToken());
      info.setJobChnNm(st.nextToken());
      info.setRootJob(st.nextToken());
      info.setJobId(st.nextToken());
      info.setJobNm(st.nextToken());
      info.setJobNo(st.nextToken());
      info.setJobKbn(st.nextToken());
      info.setSJobNo(st.nextToken());
      info.setFJobNo(st.nextToken());
      info.setFEndKbn(st.nextToken());
    }
    catch (NoSuchElementException e) {
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }

  /**
   * The value column has # turned into commas. An empty value becomes an empty string instead of
   * null, which checkJobPrmInfo then refuses.
   */
  private FdiJobPrmInfo changeJobPrmInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiJobPrmInfo info = new FdiJobPrmInfo();

    try {
      info.setJobChnId(st.nextToken());
      info.setJobNo(st.nextToken());
      info.setPrmKey(st.nextToken());
      info.setPrmVal(replaceText(st.nextToken(),"#",","));
      info.setCome(st.nextToken());
    }
    catch (NoSuchElementException e) {
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }

  /**
   * Stamps both dates and reads fifteen batch columns; the log and timeout columns are kept or
   * cleared in checkJobBatInfo.
   */
  private FdiJobBatInfo changeJobBatInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiJobBatInfo info = new FdiJobBatInfo();

    try {
      DateTimeObject dto = new DateTimeObject("yyyyMMddHHmm");
      info.setNewYmdhm(dto.getDateString());
      info.setLstYmdhm(dto.getDateString());
      info.setUpdCnt("1");

      info.setJobId(st.nextToken());
      info.setJobNm(st.nextToken());
      info.setRunDir(st.nextToken());
      info.setBatDir(st.nextToken());
      info.setBatNm(st.nextToken());
      info.setParam(st.nextToken());
      info.setLogKbn(st.nextToken());
      info.setLogDir(st.nextToken());
      info.setOutFlNmPfx(st.nextToken());
      info.setErrFlNmPfx(st.nextToken());
      info.setWaitKbn(st.nextToken());
      info.setTimeOutVal(st.nextToken());
      info.setTimeOutCnt(st.nextToken());
      info.setTimeOutKbn(st.nextToken());
      info.setPrsKbn(st.nextToken());
    }
    catch (NoSuchElementException e) {
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }

  /**
   * Reads seven columns; the last has # turned into commas, and an empty one becomes an empty
   * string.
   */
  private FdiJobBatCdInfo changeJobBatCdInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiJobBatCdInfo info = new FdiJobBatCdInfo();

    try {
      info.setJobId(st.nextToken());
      info.setMsgCd(st.nextToken());
      info.setCome(st.nextToken());
      info.setRtnFrom(st.nextToken());
      info.setRtnTo(st.nextToken());
      info.setBatSts(st.nextToken());
      info.setParam(replaceText(st.nextToken(),"#",","));
    }
    catch (NoSuchElementException e) {
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }

  /**
   * Stamps both dates and reads twelve columns; which of them survive depends on Operate in
   * checkJobFileInfo.
   */
  private FdiJobFileInfo changeJobFileInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiJobFileInfo info = new FdiJobFileInfo();

    try {
      DateTimeObject dto = new DateTimeObject("yyyyMMddHHmm");
      info.setNewYmdhm(dto.getDateString());
      info.setLstYmdhm(dto.getDateString());
      info.setUpdCnt("1");

      info.setJobId(st.nextToken());
      info.setJobNm(st.nextToken());
      info.setOperate(st.nextToken());
      info.setFlMode(st.nextToken());
      info.setOrgFile(st.nextToken());
      info.setDesDir(st.nextToken());
      info.setDesFile(st.nextToken());
      info.setFromCode(st.nextToken());
      info.setToCode(st.nextToken());
      info.setFlType(st.nextToken());
      info.setTargetDelKbn(st.nextToken());
      info.setRcsvDelKbn(st.nextToken());
    }
    catch (NoSuchElementException e) {
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }

  /**
   * Terminal id and group id have # turned into commas, and empty ones become empty strings, which
   * the length tests in checkJobRegistInfo still catch.
   */
  private FdiJobRegistInfo changeJobRegistInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiJobRegistInfo info = new FdiJobRegistInfo();

    try {
      DateTimeObject dto = new DateTimeObject("yyyyMMddHHmm");
      info.setNewYmdhm(dto.getDateString());
      info.setLstYmdhm(dto.getDateString());
      info.setUpdCnt("1");

      info.setJobId(st.nextToken());
      info.setJobNm(st.nextToken());
      info.setShKbn(st.nextToken());
      info.setDestTyp(st.nextToken());
      info.setTermId(replaceText(st.nextToken(),"#",","));
      info.setUnyoId(st.nextToken());
      info.setStrKbn(st.nextToken());
      info.setHStrYmdhm(st.nextToken());
      info.setPhsFlNm(st.nextToken());
      info.setUsrInfo(st.nextToken());
      info.setGroupId(replaceText(st.nextToken(),"#",","));
    }
    catch (NoSuchElementException e) {
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }

  /**
   * Stamps both dates and reads the five send-message columns in order.
   */
  private FdiJobSndMsgInfo changeJobSndMsgInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiJobSndMsgInfo info = new FdiJobSndMsgInfo();

    try {
      DateTimeObject dto = new DateTimeObject("yyyyMMddHHmm");
      info.setNewYmdhm(dto.getDateString());
      info.setLstYmdhm(dto.getDateString());
      info.setUpdCnt("1");

      info.setJobId(st.nextToken());
      info.setJobNm(st.nextToken());
      info.setSendTo(st.nextToken());
      info.setSendTp(st.nextToken());
      info.setSyncKbn(st.nextToken());
    }
    catch (NoSuchElementException e) {
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }

  /**
   * Stamps both dates and reads the four class columns in order.
   */
  private FdiJobClassInfo changeJobClassInfo(int cnt, _DataRecTokenizer st) throws Exception {
    FdiJobClassInfo info = new FdiJobClassInfo();

    try {
      DateTimeObject dto = new DateTimeObject("yyyyMMddHHmm");
      info.setNewYmdhm(dto.getDateString());
      info.setLstYmdhm(dto.getDateString());
      info.setUpdCnt("1");

      info.setJobId(st.nextToken());
      info.setJobNm(st.nextToken());
      info.setClassNm(st.nextToken());
      info.setParam(st.nextToken());
    }
    catch (NoSuchElementException e) {
      Object embed[] = { Integer.toString(cnt) };
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
      System.out.println("[ERROR] " + fmt.format(embed));
      throw e;
    }

    return info;
  }

    /**
     * 取引先情報妥当チェック。<br>
     * <br>
     * @param cnt 入力カウント
     * @param before 入力された取引先情報
     * @return チェック済み取引先情報
     * @throws Exception 全ての例外
     */
    private FdiTermInfo checkTermInfo(int cnt, FdiTermInfo before) throws Exception {
        // Callers must use the returned object: it comes from relatedDtlCheck and
        // getCheckFinishedInfo, not from the argument. Errors raised inside the try are printed
        // with the record number and rethrown, which aborts the file. Later rules run with check
        // mode off and print their own messages.
        try {
            before.onCheck();
            // && binds tighter than ||, so WEB qualifies only with the sky server flag on, AS2,
            // FTP and HUL always qualify, and so does any record for which isDispatchable is true.
            // Such a record needs a non-empty EGrpId and a MaxRetryCnt of at least 1.
            if ("AS2".equals(before.getFlShPrt()) ||
                "FTP".equals(before.getFlShPrt()) || "HUL".equals(before.getFlShPrt()) ||
                "WEB".equals(before.getFlShPrt()) && this.isHookupSkyServerFlg ||
                before.isDispatchable()) {

                if(before.isNull("eGrpId") || before.getEGrpId() == null || before.getEGrpId().isEmpty()){
                    Object[] e1 = {Integer.toString(cnt)};
                    MessageFormat f1 =
                        new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_1"));

                    Object e2[] = {FrRes.getValue("db.FdJFTTermTable", "EGRPID")};
                    MessageFormat f2 =
                        new MessageFormat(FrRes.getValue("monitor.LocalStrings", "ERR_INPUT_DATA"));
                    // The label thrown here is what printAreaError prints in the
                    // OutOfRangeException catch below.
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermTable", "EGRPID"));
                }

                if(before.isNull("maxRetryCnt") || before.getMaxRetryCnt() < 1){
                    Object[] e1 = {Integer.toString(cnt)};
                    MessageFormat f1 =
                        new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_1"));

                    Object e2[] = {FrRes.getValue("db.FdJFTTermTable", "MAXRETRYCNT")};
                    MessageFormat f2 =
                        new MessageFormat(FrRes.getValue("monitor.LocalStrings", "ERR_INPUT_DATA"));
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermTable", "MAXRETRYCNT"));
                }

            }

            // Each protocol view runs its own relatedDtlCheck, and the result replaces before.
            if ("FTP".equals(before.getFlShPrt())) {
                if (before instanceof FdiViewTermFtpInfo) {
                    FdiViewTermFtpInfo tmpFtpInfo = (FdiViewTermFtpInfo)before;
                    // The CSV has no confirmation columns, so the FTP password and keystore
                    // password are copied into their confirmation fields before the detail check
                    // runs.
                    tmpFtpInfo.setPasswordCfm(tmpFtpInfo.getPassword());
                    tmpFtpInfo.setKsCPwCfm(tmpFtpInfo.getKsCPw());
                     // 関連のあるチェックが必要なときはここで行う
                     before = tmpFtpInfo.relatedDtlCheck();
                }
            } else {
                 if ("HUL".equals(before.getFlShPrt())) {
                      if (before instanceof FdiViewTermHulInfo) {
                          FdiViewTermHulInfo tmpHulInfo = (FdiViewTermHulInfo)before;
                           // 関連のあるチェックが必要なときはここで行う
                           before = tmpHulInfo.relatedDtlCheck();
                      }
                 } else {
                     if ("AS2".equals(before.getFlShPrt())) {
                         if (before instanceof FdiViewTermAs2Info) {
                              FdiViewTermAs2Info tmpAs2Info = (FdiViewTermAs2Info) before;
                              before = tmpAs2Info.relatedDtlCheck();
                          }
                     } else {
                        if ("JX_".equals(before.getFlShPrt())) {
                            if (before instanceof FdiViewTermJxInfo) {
                                 FdiViewTermJxInfo tmpJxInfo = (FdiViewTermJxInfo) before;
                                 before = tmpJxInfo.relatedDtlCheck();
                             }
                        }
                     }
                 }
            }
            // Set on the record before getCheckFinishedInfo runs.
            before.setIsSkyCoop(this.isHookupSkyServerFlg);
            before = before.getCheckFinishedInfo();
            before.offCheck();
        }
        // 文字チェックエラーの場合
        catch (ValidationCheckException e) {
            // Validation errors print their detail text and range errors print the column label;
            // both are rethrown.
            before.offCheck();// チェックオフ
            printErrorDirect(cnt, e.getDetailMessage());
            throw e;
        }
        // 範囲チェックエラーの場合
        catch (OutOfRangeException e) {
            before.offCheck();// チェックオフ
            printAreaError(cnt, e.getAreaName());
            throw e;
        }
        before.offCheck();
        // Block length must pass isBlockLenLimit; a failure prints ERR_INVALIDRANGE_DATA with the
        // BLOCKLEN label.
        if (!before.isBlockLenLimit()) {
            Object[] e1 = { Integer.toString(cnt) };
            MessageFormat f1 =
                new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_RECORD_2"));
            Object e2[] = { FrRes.getValue("db.FdJFTTermTable", "BLOCKLEN")};
            MessageFormat f2 =
                new MessageFormat(
                    FrRes.getValue("monitor.LocalStrings", "ERR_INVALIDRANGE_DATA"));
            System.out.println(
                "[ERROR] " + f1.format(e1) + f2.format(e2));
                throw new OutOfRangeException();
        }

        // A WEB terminal accepts only SndRcvKbn 2; any other value stops the import.
        if ("WEB".equals(before.getFlShPrt())) {
            if (!"2".equals(before.getSndRcvKbn())) {
                System.out.println(
                "[ERROR] " + getLine(cnt) + FrRes.getValue("monitor.LocalStrings", "ERR_ONLY_SNDRCVKBN_WEB"));
                throw new OutOfRangeException();
            }
        }

        // A HUL terminal needs FlRtrKbn set to something other than 0.
        if ("HUL".equals(before.getFlShPrt())) {
            if (((FdiViewTermHulInfo)before).getFlRtrKbn() == null
                || ((FdiViewTermHulInfo)before).getFlRtrKbn().equals("0")) {
                FrRes frMoni = FrRes.get("monitor.LocalStrings");
                FrRes frInfo = FrRes.get("db.info.FdiTermInfo");
                FrRes frDB = FrRes.get("db.FdJFTTermTable");
                Object[] e = new String[] {
                    frMoni.getValue("LBL_SRC_FLSHPRT"),
                    frMoni.getValue("LBL_HULPROC"),
                    frDB.getValue("FLRTRKBN"),
                    frInfo.getValue("ASSIGN")
                };

                MessageFormat f = new MessageFormat(
                    FrRes.getValue("monitor.LocalStrings", "ERR_ONLY_VALUE_BY_CASE"));
                System.out.println("[ERROR] " + getLine(cnt) + f.format(e));
                before.offCheck();
                throw new OutOfRangeException();
            }

            // The receive port and the request port of a HUL terminal may not be the same.
            if (((FdiViewTermHulInfo)before).getRcvPort() == ((FdiViewTermHulInfo)before).getReqPort()) {
                before.offCheck();
                System.out.println("[ERROR] " + getLine(cnt) + FrRes.getValue("monitor.LocalStrings", "ERR_NOT_SAME_VALUE"));
                throw new OutOfRangeException();
            }
        }

        return before;
    }
    /**
     * 取引先毎ファイル集団情報妥当チェック。<br>
     * <br>
     * @param cnt 入力カウント
     * @param before 入力された取引先毎ファイル集団情報
     * @return after チェック済み取引先毎ファイル集団情報
     * @throws Exception 全ての例外
     */
    private FdiTermGrpInfo checkTermGrpInfo(int cnt, FdiTermGrpInfo before)
        throws Exception {
        // A new info is filled after onCheck, and the copying runs inside the try, so any
        // ValidationCheckException or OutOfRangeException it raises is printed with the record
        // number and rethrown.
        FdiTermGrpInfo after = new FdiTermGrpInfo();
        after.onCheck();
        try {
            after.setGroupId(before.getGroupId());
            after.setTermId(before.getTermId());
        }
        // 文字チェックエラーの場合
        catch (ValidationCheckException e) {
            before.offCheck();// チェックオフ
            printErrorDirect(cnt, e.getDetailMessage());
            throw e;
        }
        // 範囲チェックエラーの場合
        catch (OutOfRangeException e) {
            after.offCheck();// チェックオフ
            printAreaError(cnt, e.getAreaName());
            throw e;
        }
        after.offCheck();
        return after;
    }
    /**
     * ファイル情報妥当チェック。<br>
     * <br>
     * @param cnt 入力カウント
     * @param before
     *            入力されたファイル情報
     * @return
     *            チェック済みファイル情報
     * @throws Exception 全ての例外
     */
    private FdiFileInfo checkFileInfo(int cnt, FdiFileInfo before)
        throws Exception {
        // Runs relatedDtlCheck for the record's type and getCheckFinishedInfo, then the
        // cross-column rules below. Each of those prints an error and throws, and the merge rules
        // in isRelation4HMrg come last but one. Callers use the returned object.
        try {
            before.onCheck();
            if ("FTP".equals(before.getFlShPrt())) {
                if (before instanceof FdiViewFileFtpInfo) {

                   FdiViewFileFtpInfo tmpFtpInfo = (FdiViewFileFtpInfo)before;
                    // 関連のあるチェックが必要なときはここで行う
                   before = tmpFtpInfo.relatedDtlCheck();
                 }
            } else if ("HUL".equals(before.getFlShPrt())) {
                 if (before instanceof FdiViewFileHulInfo) {
                       FdiViewFileHulInfo tmpHulInfo = (FdiViewFileHulInfo)before;
                     //関連のあるチェックが必要なときはここで行う
                    before = tmpHulInfo.relatedDtlCheck();
                 }
            } else {
                if ("AS2".equals(before.getFlShPrt())) {
                    if (before instanceof FdiViewFileAs2Info) {
                         FdiViewFileAs2Info tmpAs2Info = (FdiViewFileAs2Info) before;
                         // 関連のあるチェックが必要なときはここで行う
                         before = tmpAs2Info.relatedDtlCheck();
                     }
               } else {
                    if ("JX_".equals(before.getFlShPrt())) {
                        if (before instanceof FdiViewFileJxInfo) {
                            FdiViewFileJxInfo tmpJxInfo = (FdiViewFileJxInfo) before;
                            // 関連のあるチェックが必要なときはここで行う
                            before = tmpJxInfo.relatedDtlCheck();
                        }
                    }
                 }
            }
            before.setIsSkyCoop(this.isHookupSkyServerFlg);
            before = before.getCheckFinishedInfo();
            before.offCheck();
        }
        // 文字チェックエラーの場合
        catch (ValidationCheckException e) {
            before.offCheck();// チェックオフ
            printErrorDirect(cnt, e.getDetailMessage());
            throw e;
        }
        // 範囲チェックエラーの場合
        catch (OutOfRangeException e) {
            before.offCheck();// チェックオフ
            printAreaError(cnt, e.getAreaName());
            throw e;
        }
        before.offCheck();

        // Files for which isHFile is true need HMrgKbn. When such a file is mergeable with HMrgMth
        // 1, FuRecordType.canHPMerge must accept its FxVrKbn.
        if(before.isHFile()) {
            if(before.getHMrgKbn() == null || before.getHMrgKbn().length() == 0) {
                FrRes frF = FrRes.get("ao.Register");
                printErrorDirect(cnt, frF.getValue("ERR_HMRGKBN"));
                throw new ValidationCheckException(
                        FrRes.getValue("db.FdJFTFileTable", "HMRGKBN"),
                        "");
            }

            if(before.isHMergiable() && "1".equals(before.getHMrgMth())) {
                if(!FuRecordType.canHPMerge(before.getFxVrKbn())) {
                    System.out.println(
                            "[ERROR] " + getLine(cnt) + FrRes.getValue("monitor.LocalStrings", "ERR_HMRG_FILE"));
                    throw new OutOfRangeException();
                }
            }
        }

        // For ZGN the cycle minimum may not exceed the maximum; a minimum of 10 with a maximum of
        // 5 is refused.
        if ("ZGN".equals(before.getFlShPrt())) {
            if (before.getCycNoMin() > before.getCycNoMax()) {
                Object[] e2 = { FrRes.getValue(
                        "db.FdJFTFileMngTable",
                        "CYCNO") };
                MessageFormat f2 =
                    new MessageFormat(
                        FrRes.getValue("monitor.LocalStrings", "ERR_INVALIDRANGE_DATA"));
                System.out.println(
                    "[ERROR] " + getLine(cnt) + f2.format(e2));
                throw new OutOfRangeException();
            }
        }

        /**
         * 組み合わせチェック。
         */
        String argFlShPrt = before.getFlShPrt();
        // These three values drive the combination rules that follow; they are read after the
        // checks, so they reflect the checked record.
        String argFxVrKbn = before.getFxVrKbn();
        String argStrDrc = before.getStrDrcKbn();

        // 集配信ファイル区分が「T」以外の場合のみチェック
        if(!"T".equals(before.getShFlKbn())) {
            // 固定・可変区分と物理識別IDの組み合わせが正しくない場合
            if(!(FuRecordType.isValidByPrt(argFxVrKbn, argFlShPrt))) {
                before.onCheck();
                FrRes f1 = FrRes.get("db.info.FdiFileInfo");
                Object[] e1 = {f1.getValue(before.getFxVrKbnByName())};
                MessageFormat f2 =
                    new MessageFormat(
                        FrRes.getValue("monitor.LocalStrings", "ERR_FXVRKBN_FILE"));
                System.out.println(
                        "[ERROR] " + getLine(cnt) + f1.getValue(before.getFlShPrtByName()) + "," + f2.format(e1));
                before.offCheck();
                throw new OutOfRangeException();
            }
        }

        // 物理識別ID「Web転送」の場合は起動方向区分は「T」のみ
        if("WEB".equals(argFlShPrt)) {
            // Any direction other than T is refused for a WEB file.
            if(!"T".equals(argStrDrc)) {
                before.onCheck();
                FrRes f1 = FrRes.get("db.info.FdiFileInfo");
                Object[] e1 = {f1.getValue(before.getFlShPrtByName())};
                MessageFormat f2 =
                    new MessageFormat(
                        FrRes.getValue("monitor.LocalStrings", "ERR_STRDRC_ONLY_TERM"));
                System.out.println(
                        "[ERROR] " + getLine(cnt) + f2.format(e1));
                before.offCheck();
                throw new OutOfRangeException();
            }
        }

        if ("HUL".equals(argFlShPrt)) {
            // A HUL file cannot use the twelve-asterisk terminal id.
            if ("************".equals(before.getTermId())) {
                FrRes f1 = FrRes.get("db.FdJFTFileTable");
                Object[] e1 = {"************"};
                MessageFormat f2 =
                    new MessageFormat(
                        FrRes.getValue("monitor.LocalStrings", "ERR_HUL_TERMID_NOT_ALLAST"));
                System.out.println(
                        "[ERROR] " + getLine(cnt) + f1.getValue("************") + "," + f2.format(e1));
                before.offCheck();
                throw new OutOfRangeException();
            }

            // With CycMngKbn 1 the HULFT file id may be at most 49 characters long; a 50-character
            // id is refused.
            if ("1".equals(before.getCycMngKbn())) {
                if (((FdiViewFileHulInfo)before).getFileId().length() > 49) {
                    Object[] e2 = { FrRes.getValue(
                            "db.FdJFTFileHulTable",
                            "FILEID") };
                    MessageFormat f2 =
                        new MessageFormat(
                            FrRes.getValue("monitor.LocalStrings", "ERR_INV_HULFILEIDLEN"));
                    System.out.println(
                        "[ERROR] " + getLine(cnt) + f2.format(e2));
                    before.offCheck();
                    throw new OutOfRangeException();
                }
            }

            if (before.getCycNoMin() > before.getCycNoMax()) {
                Object[] e2 = { FrRes.getValue(
                    "db.FdJFTFileMngTable",
                    "CYCNO") };
                MessageFormat f2 =
                    new MessageFormat(
                        FrRes.getValue("monitor.LocalStrings", "ERR_INVALIDRANGE_DATA"));
                System.out.println(
                        "[ERROR] " + getLine(cnt) + f2.format(e2));
                throw new OutOfRangeException();
            }

            if("H".equals(before.getShFlKbn())) {
                // TransType passes through convEmp before the compare. For the multi-format
                // transfer type, DbId must pass isValidDbIdInMultiFormat.
                String tt=FSystemUtil.convEmp(((FdiViewFileHulInfo)before).getTransType());
                if (tt.equals(((FdiViewFileHulInfo)before).getRVal("TRANS_MLTFORMAT"))) {
                    // 動的テーブル変換文字列の設定判定
                    if (!((FdiViewFileHulInfo)before).isValidDbIdInMultiFormat()) {
                        FrRes frF = FrRes.get("db.info.FdiFileInfo");
                        FrRes frMoni = FrRes.get("monitor.LocalStrings");
                        FrRes frFH  = FrRes.get("db.FdJFTFileHulTable");
                        FrRes frFHInfo = FrRes.get("db.info.FdiFileHulInfo");
                        Object[] e = new String[] {
                            frMoni.getValue("LBL_TRANSTYPE"),
                            frFHInfo.getValue("TRANS_MLTFORMAT"),
                            frMoni.getValue("LBL_DBID"),
                            " \"CSV\", \"XML\", \"$MSG0-$MSG5\" "
                        };

                        MessageFormat f = new MessageFormat(FrRes.getValue("monitor.LocalStrings", "ERR_ONLY_VALUE_BY_CASE"));
                        System.out.println("[ERROR] " + getLine(cnt) + f.format(e));
                        before.offCheck();
                        throw new OutOfRangeException();
                    }
                }

                // ブロック長×ブロック数が上限（既定値65520）を超えた場合エラー
                int blockLen=((FdiViewFileHulInfo)before).getBlockLen();
                // Block length and block count are both read from the view before their product is
                // tested against the limit.
                int blockCnt=((FdiViewFileHulInfo)before).getBlockCnt();
                String blockMaxStr = FrRes.getValue("db.listItem.FileHulInfoListItem","BLOCKMAX");
                // The limit comes from the BLOCKMAX resource, and is 65520 when that is absent or
                // not a number. Example: a block length of 2048 times 32 blocks is 65536, over the
                // limit; 4096 times 15 is 61440 and passes.
                int blockMax = 65520;
                try {
                      blockMax = Integer.valueOf(blockMaxStr);
                } catch (Exception e) {}
                if(blockLen*blockCnt > blockMax) {
                    FrRes frF = FrRes.get("db.FdJFTFileHulTable");
                    FrRes frInfo = FrRes.get("db.info.FdiFileInfo");
                    Object[] e = new String[] {frF.getValue("BLOCKLEN") + " * " + frF.getValue("BLOCKCNT") + " <= " + String.valueOf(blockMax)};

                    MessageFormat f = new MessageFormat(
                        FrRes.getValue(
                            "monitor.LocalStrings",
                            "ERR_SPC_BY_CASE"));
                    System.out.println(
                        "[ERROR] " + getLine(cnt) + f.format(e));
                    before.offCheck();
                    throw new OutOfRangeException();
                }
             }
        }

        // A false result means isRelation4HMrg has already printed its message; here it becomes an
        // OutOfRangeException.
        if (!isRelation4HMrg(cnt, before)) {
            throw new OutOfRangeException();
        }

        // The record length must pass isRecLenLimit; a failure prints ERR_INVALIDRANGE_DATA with
        // the RECLEN label.
        if (!before.isRecLenLimit()) {
            Object[] e2 = { FrRes.getValue(
                "db.FdJFTFileTable",
                "RECLEN") };
            MessageFormat f2 =
                new MessageFormat(
                    FrRes.getValue("monitor.LocalStrings", "ERR_INVALIDRANGE_DATA"));
            System.out.println("[ERROR] " + getLine(cnt) + f2.format(e2));
            throw new OutOfRangeException();
        }

        return before;

    }


    /**
     * 指定された行の結合設定に矛盾がないか確かめます。<br>
     *
     * @param cnt 違反を起こした行を 1 基点で指定
     * @param info チェックを行うFdiFileInfo
     *
     * @return 問題なければ true、エラーを出力した場合 false
     *
     * @exception ValidationCheckException 必須項目の不足または不正な組み合わせの場合
     */
    private boolean isRelation4HMrg(final int cnt, final FdiFileInfo info) {

        // スタックファイルはこの限り
        if ("S".equals(info.getShFlKbn())) {
            // Returns at once, so HPMrgMth and WStrSjKbn keep the values they were parsed with and
            // are not cleared below.
            return true;
        }

        // (情報ファイル) AS2受信はこの限り
        if (info instanceof FdiViewFileAs2Info) {
            FdiViewFileAs2Info viewAs2Info = (FdiViewFileAs2Info) info;
            // An AS2 file whose packet type is M also skips every merge rule.
            if ("AS2".equals(info.getFlShPrt()) &&
                    viewAs2Info.getFileType().equals("M")) {
                return true;
            }
        }

        String flShPrt = info.getFlShPrt();
        String fxVrKbn = info.getFxVrKbn();
        String strDrcKbn = info.getStrDrcKbn();

        // The send-side merge rules below apply only to files with ShFlKbn H and HMrgKbn 1.
        if ("H".equals(info.getShFlKbn()) &&
                "1".equals(info.getHMrgKbn())) {
            String hMrgMth = info.getHMrgMth();
            // FxVrKbn 1: a ZGN file must use HMrgMth 2, and any other type must leave HMrgMth
            // empty.
            if ("1".equals(fxVrKbn)) {
                if ("ZGN".equals(flShPrt)
                        && !"2".equals(hMrgMth)) {
                    info.onCheck();
                    // 以下該当する機能名称を取得します ("db.info.FdiFileInfo")
                    FrRes frF = FrRes.get("db.info.FdiFileInfo");
                    Object[] embed = {frF.getValue(info.getFlShPrtByName())};
                    MessageFormat fmt = new MessageFormat(FrRes.getValue("monitor.LocalStrings", "ERR_ONLY_LOGICAL_MRG"));

                    System.out.println("[ERROR] "
                            + getLine(
                                    cnt)
                            + fmt.format(embed));
                    info.offCheck();

                    return (false);
                } else {
                    if (!"ZGN".equals(flShPrt) && (hMrgMth != null && !hMrgMth.equals(""))) {
                        info.onCheck();
                        // 以下該当する機能名称を取得します ("db.info.FdiFileInfo")
                        FrRes frF = FrRes.get("db.info.FdiFileInfo");
                        Object[] embed = {frF.getValue(info.getFxVrKbnByName())};
                        MessageFormat fmt = new MessageFormat(FrRes.getValue("monitor.LocalStrings", "ERR_CANT_HMRG"));

                        System.out.println("[ERROR] "
                                + getLine(
                                        cnt)
                                + fmt.format(embed));
                        info.offCheck();

                        return (false);
                    }
                }
            } else if ("3".equals(fxVrKbn)) {
                info.onCheck();
                // 以下該当する機能名称を取得します ("db.info.FdiFileInfo")
                FrRes frF = FrRes.get("db.info.FdiFileInfo");
                Object[] embed = {frF.getValue(info.getFxVrKbnByName())};
                MessageFormat fmt = new MessageFormat(FrRes.getValue("monitor.LocalStrings", "ERR_CANT_HMRG"));

                printErrorDirect(cnt, fmt.format(embed));
                info.offCheck();

                throw new ValidationCheckException(
                        FrRes.getValue("db.FdJFTFileTable", "HMRGKBN"),
                        "");
            } else if ("4".equals(fxVrKbn)) {
                // FxVrKbn 4 refuses HMrgMth 2 when isUseSky is true for the file.
                if (isUseSky(info)
                        && "2".equals(hMrgMth)) {
                    info.onCheck();
                    // 以下該当する機能名称を取得します ("db.info.FdiFileInfo")
                    FrRes frF = FrRes.get("db.info.FdiFileInfo");
                    Object[] embed = {frF.getValue(info.getFxVrKbnByName())};
                    MessageFormat fmt = new MessageFormat(FrRes.getValue("monitor.LocalStrings", "ERR_CANT_LOGICAL_MRG"));

                    System.out.println("[ERROR] "
                            + getLine(
                                    cnt)
                            + fmt.format(embed));
                    info.offCheck();

                    return (false);
                }
            }

            // After the per-format rules, merged H files need both HMrgMth and HMrgMd; an empty
            // one throws a ValidationCheckException.
            if (hMrgMth == null || hMrgMth.length() == 0) {
                // "ERR_HMRGMTH" コードからメッセージを作成します
                FrRes frR = FrRes.get("ao.Register");
                info.onCheck();
                printErrorDirect(cnt, frR.getValue("ERR_HMRGMTH"));
                info.offCheck();

                throw new ValidationCheckException(FrRes.getValue("db.FdJFTFileTable", "HMRGMTH"), "");
            }

            String hMrgMd = info.getHMrgMd();
            if (hMrgMd == null || hMrgMd.length() == 0) {
                // "ERR_HMRGMD" コードからメッセージを作成します
                FrRes frR = FrRes.get("ao.Register");
                info.onCheck();
                printErrorDirect(cnt, frR.getValue("ERR_HMRGMD"));
                info.offCheck();

                throw new ValidationCheckException(FrRes.getValue("db.FdJFTFileTable", "HMRGMD"), "");
            }

            // 方向区分が "T" で FTP/HUL の場合、結合モード "2" は指定できません
            if ("T".equals(strDrcKbn)
                    && ("FTP".equals(flShPrt) || "HUL".equals(flShPrt))
                    && "2".equals(info.getHMrgMd())) {
                info.onCheck();
                printErrorDirect(cnt, FrRes.getValue("monitor.LocalStrings", "ERR_HMRGMD_TERM_SEND"));
                info.offCheck();

                throw new ValidationCheckException(FrRes.getValue("db.FdJFTFileTable", "HMRGMD"), "");
            }
        }

        // 物理論理結合のチェックを行います。
        // info にて自身がサポートしていなかった場合は null(空)とします
        String hPMrgMth = info.getHPMrgMth();
        String wStrSjKbn = info.getWStrSjKbn();

        // HPMrgMth is kept only when the file is mergeable and the physical merge is chosen, and
        // then it is required. In every other case it is stored as null, whatever the CSV held.
        if (info.isHMergiable()) {
            if (info.isHPhysicalMerge()) {
                // 物理結合が選択された場合は値必須です
                if (hPMrgMth == null || hPMrgMth.length() == 0) {
                    Object[] embed = {FrRes.getValue("db.FdJFTFileTable", "HPMRGMTH")};
                    MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_INPUT_DATA"));
                    printErrorDirect(cnt, fmt.format(embed));
                    info.offCheck();

                    throw new ValidationCheckException(FrRes.getValue("db.FdJFTFileTable", "HPMRGMTH"), "");
                } else {
                    // 正しい値が指定された場合
                    info.setHPMrgMth(hPMrgMth);
                }
            } else {
                // 物理結合以外が選択された場合は null をセット(カラムNULL)です
                info.setHPMrgMth(null);
            }
        } else {
            // 物理・論理結合が対象外の場合は null をセット(カラムNULL)です
            info.setHPMrgMth(null);
        }

        // WStrSjKbn のチェックを行います。
        if (info.isTermAct()) {
            // Sky use here is info.isUseSky() alone, not the isUseSky helper that also looks at
            // the WEB flag. isTermAct with sky use requires WStrSjKbn, isTermAct without it clears
            // the value, and any record that is not isTermAct requires it.
            if (info.isUseSky()) {
                // この場合は値が必須です
                if (wStrSjKbn == null || wStrSjKbn.length() == 0) {
                    Object[] embed = {FrRes.getValue("db.FdJFTFileTable", "WSTRSJKBN")};
                    MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_INPUT_DATA"));
                    printErrorDirect(cnt, fmt.format(embed));
                    info.offCheck();

                    throw new ValidationCheckException(FrRes.getValue("db.FdJFTFileTable", "WSTRSJKBN"), "");
                } else {
                    // 正しい値が指定された場合
                    info.setWStrSjKbn(wStrSjKbn);
                }
            } else {
                info.setWStrSjKbn(null);
            }
        } else {
            // それ以外の場合は必須項目です。
            if (wStrSjKbn == null || wStrSjKbn.length() == 0) {
                Object[] embed = {FrRes.getValue("db.FdJFTFileTable", "WSTRSJKBN")};
                MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_INPUT_DATA"));
                printErrorDirect(cnt, fmt.format(embed));
                info.offCheck();

                throw new ValidationCheckException(FrRes.getValue("db.FdJFTFileTable", "WSTRSJKBN"), "");
            } else {
                // 正しい値が指定された場合
                info.setWStrSjKbn(wStrSjKbn);
            }
        }

        if ("ZGN".equals(flShPrt)
                && !"C".equals(strDrcKbn)
                && !"S".equals(info.getShFlKbn())) {
            if ("1".equals(info.getCycMngKbn())) {
            }
        }

        // A sending H file (direction T) that uses sky, as judged by the helper, cannot take
        // HMrgMth 2.
        if ("T".equals(strDrcKbn)
                && "H".equals(info.getShFlKbn())
                && isUseSky(info)
                && "2".equals(info.getHMrgMth())) {
            info.onCheck();
            // 以下該当する機能名称を取得します ("db.info.FdiFileInfo")
            FrRes frF = FrRes.get("db.info.FdiFileInfo");
            Object[] embed = {frF.getValue(info.getFlShPrtByName())};
            MessageFormat fmt = new MessageFormat(FrRes.getValue("monitor.LocalStrings", "ERR_CANT_LOGICAL_MRG"));

            System.out.println("[ERROR] "
                    + getLine(
                            cnt)
                    + fmt.format(embed));
            info.offCheck();

            return (false);
        }

        return (true);
    }

    /**
     * 指定されたスケジュール情報の内容をチェックします。
     *
     * @param cnt 違反を起こした行を 1 基点で指定
     * @param before チェックを行うFdiSjSchInfo
     *
     * @return チェックに利用した情報
     *
     * @exception Exception 例外が発生した場合
     */
    private FdiSjSchInfo checkSjSchInfo(final int cnt, final FdiSjSchInfo before) throws Exception {
        // 翌日の日付(yyyyMMdd 形式)を取得します
        DateTimeObject dateTime = new DateTimeObject("yyyyMMdd");
        // Tomorrow in yyyyMMdd. A specific-period end date is compared with it as a string, so a
        // period ending today is refused.
        dateTime.addDay(1);
        String checkDate = dateTime.getDateString();

        // A new info receives only the columns the chosen day kind and terminal kind need; the
        // rest are set to null.
        FdiSjSchInfo after = new FdiSjSchInfo();

        after.onCheck();

        try {
            // チェック値作成、もしくは上書きを行います。
            String infoKbn = before.getInfoKbn();
            after.setInfoKbn(infoKbn);
            after.setAplYmd(before.getAplYmd());
            if (before.getStrHm() == null) {
                throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "STRHM"));
            } else {
                after.setStrHm(before.getStrHm());
            }

            String dayKbn = before.getDayKbn();
            after.setDayKbn(dayKbn);
            // DayKbn 1 is every day and needs nothing more. 2 needs WKbn, 3 needs DKbn, and 4
            // needs both period dates.
            if ("1".equals(dayKbn)) {
                // 毎日を指定
                after.setWKbn(null);
                after.setDKbn(null);
                after.setSpcFrYmd(null);
                after.setSpcToYmd(null);
            } else if ("2".equals(dayKbn)) {
                // 曜日指定の場合
                if (before.getWKbn() == null) {
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "WKBN"));
                } else {
                    after.setWKbn(before.getWKbn());
                }
                after.setDKbn(null);
                after.setSpcFrYmd(null);
                after.setSpcToYmd(null);
            } else if ("3".equals(dayKbn)) {
                // 日指定の場合
                after.setWKbn(null);
                if (before.getDKbn() == null) {
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "DAYKBN"));
                } else {
                    after.setDKbn(before.getDKbn());
                }
                after.setSpcFrYmd(null);
                after.setSpcToYmd(null);
            } else if ("4".equals(dayKbn)) {
                // 特定日指定の場合
                after.setWKbn(null);
                after.setDKbn(null);
                if (before.getSpcFrYmd() == null) {
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "SPCFRYMD"));
                } else {
                    after.setSpcFrYmd(before.getSpcFrYmd());
                }

                if (before.getSpcToYmd() == null) {
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "SPCTOYMD"));
                } else if (before.getSpcToYmd().compareTo(checkDate) < 0) {
                    // 終了日は翌日以降を指定する
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "SPCTOYMD"));
                } else {
                    after.setSpcToYmd(before.getSpcToYmd());
                }
            }

            String termKbn = before.getTermKbn();
            after.setTermKbn(termKbn);
            // TermKbn 1 clears both ids, 2 needs TermId, and 3 needs GroupId.
            if ("1".equals(termKbn)) {
                // 全体指定の場合
                after.setTermId(null);
                after.setGroupId(null);
            } else if ("2".equals(termKbn)) {
                // 端末指定の場合
                if (before.getTermId() == null) {
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "TERMID"));
                } else {
                    after.setTermId(before.getTermId());
                }
                after.setGroupId(null);
            } else if ("3".equals(termKbn)) {
                // グループ指定の場合
                after.setTermId(null);
                if (before.getGroupId() == null) {
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "GROUPID"));
                } else {
                    after.setGroupId(before.getGroupId());
                }
            }

            // InfoKbn 1 and 2 need an UnyoId; any other value clears it.
            if (infoKbn.equals("1")
                    || infoKbn.equals("2")) {
                // 情報区分が 1 または 2 の場合は運用IDが必須です
                if (before.getUnyoId() == null) {
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "UNYOID"));
                } else {
                    after.setUnyoId(before.getUnyoId());
                }
            } else {
                // それ以外なら 該当項目はNULLです
                after.setUnyoId(null);
            }
        } catch (ValidationCheckException e) {
            before.offCheck();
            printErrorDirect(cnt, e.getDetailMessage());

            throw e;
        } catch (OutOfRangeException e) {
            after.offCheck();
            printAreaError(cnt, e.getAreaName());

            throw e;
        }

        after.offCheck();

        // 特定日の範囲をチェックします。
        if (!after.isRelationSpcYmd()) {
            Object[] embed = {FrRes.getValue("db.info.FdiSjSchInfo", "SPCFY_DAY")};
            MessageFormat fmt = new MessageFormat(FrRes.getValue("monitor.LocalStrings", "ERR_INVALIDRANGE_DATA"));

            System.out.println("[ERROR] "
                    + getLine(
                            cnt)
                    + fmt.format(embed));

            throw new OutOfRangeException();
        }

        // After the range test, the period must also pass isFutureSpcYmd.
        if (!after.isFutureSpcYmd()) {
            System.out.println("[ERROR] "
                    + cnt
                    + FrRes.getValue("db.info.FdiSjSchInfo", "SPCFY_DAY")
                    + FrRes.getValue("monitor.LocalStrings", "ERR_SIJI_SPCYMD"));

            throw new OutOfRangeException();
        }


        return (after);
    }

    /**
     * 業務名称情報の内容をチェックします。
     *
     * @param cnt 違反を起こした行を 1 基点で指定
     * @param before チェックを行うFdiBusinessInfo
     *
     * @return チェックに利用した情報
     *
     * @exception Exception 例外が発生した場合
     */
    private FdiBusinessInfo checkBusinessInfo(final int cnt, final FdiBusinessInfo before) throws Exception {

        // Builds a new business record. Basic columns are copied, GmSts and TrnSts are fixed to 2
        // and 1, and the stack-merge columns are kept or cleared according to ShGmKbn, SmKbn and
        // purchase bits 4, 8 and 128.
        FdiBusinessInfo after = new FdiBusinessInfo();

        after.onCheck();

        try {
            // チェック値作成、もしくは上書きを行います(基本機能)
            after.setGmId(before.getGmId());
            after.setGmNm(before.getGmNm());
            after.setGmSNm(before.getGmSNm());

            String shGmKbn = before.getShGmKbn();
            after.setShGmKbn(shGmKbn);
            after.setGmSts("2");
            after.setTrnSts("1");

            // GmSchId is copied only when purchase bit 8 is on; otherwise it stays unset.
            if (FPurchaseBit.isPurchase(8)) {
                after.setGmSchId(before.getGmSchId());
            }

            after.setRootDir(before.getRootDir());
            after.setSChnId(before.getSChnId());
            after.setFChnId(before.getFChnId());
            after.setOChnId(before.getOChnId());
            after.setDelKbn(before.getDelKbn());
            after.setHMrgObj(before.getHMrgObj());

            // For ShGmKbn S the merge columns are kept only with purchase bit 4 on and SmKbn 1.
            if ("S".equals(shGmKbn)) {
                if (FPurchaseBit.isPurchase(4)) {
                    String smKbn = before.getSmKbn();
                    after.setSmKbn(smKbn);

                    // チェック値作成、もしくは上書きを行います(スタック結合オプション)
                    if ("1".equals(smKbn)) {
                        after.setSMrgMth(before.getSMrgMth());
                        after.setSmJdgKbn(before.getSmJdgKbn());

                        String smMth = before.getSmMth();
                        after.setSmMth(smMth);

                        after.setSmChnId(before.getSmChnId());

                        // SmMth 0 needs a non-zero HSmQnt; any other SmMth clears it.
                        if ("0".equals(smMth)) {
                            int hSmQnt = before.getHSmQnt();
                            if (hSmQnt == 0) {
                                throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusinessTable", "HSMQNT"));
                            } else {
                                after.setHSmQnt(hSmQnt);
                            }
                        } else {
                            // 他の文字の場合もクリアさせます
                            after.setHSmQnt(null);
                        }

                        String sMrgTrnKbn = before.getSMrgTrnKbn();
                        after.setSMrgTrnKbn(sMrgTrnKbn);

                        after.setSMrgSndKbn(before.getSMrgSndKbn());

                        // Both generation counts must be positive; 0 or a negative value is
                        // refused with that column's label.
                        if (before.getBfrSvDCnt() <= 0) {
                            throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusinessTable", "BFRSVDCNT"));
                        } else {
                            after.setBfrSvDCnt(before.getBfrSvDCnt());
                        }

                        if (before.getAftSvDCnt() <= 0) {
                            throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusinessTable", "AFTSVDCNT"));
                        } else {
                            after.setAftSvDCnt(before.getAftSvDCnt());
                        }

                        // チェック値作成、もしくは上書きを行います(区分が "0" の場合のみ)
                        String hKbn = before.getHKbn();
                        after.setHKbn(hKbn);

                        // HKbn 0 keeps FxVrKbn, and keeps RecLen when
                        // FuRecordType.isBusiRecLenRequired says that format needs it, in which
                        // case RecLen is required. Other HKbn values clear both.
                        if ("0".equals(hKbn)) {
                            String fxVrKbn = before.getFxVrKbn();
                            after.setFxVrKbn(fxVrKbn);

                            if (FuRecordType.isBusiRecLenRequired(fxVrKbn)) {
                                // レコード長が必要な形式の場合は値必須です
                                if (before.getRecLenByString() == null) {
                                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusinessTable", "RECLEN"));
                                } else {
                                    after.setRecLen(before.getRecLen());
                                }
                            } else {
                                // 必要のない値なのでクリア
                                after.setRecLen(null);
                            }
                        } else {
                            after.setFxVrKbn(null);
                            after.setRecLen(null);
                        }
                    } else {
                        // Without purchase bit 128, an SmKbn of 2 is turned into 0. The merge
                        // columns are cleared for every SmKbn other than 1.
                        if (!FPurchaseBit.isPurchase(128) &&
                                "2".equals(smKbn)) {
                            after.setSmKbn("0");
                        }
                        after.setSMrgMth(null);
                        after.setSmJdgKbn(null);
                        after.setSmMth(null);
                        after.setHSmQnt(null);
                        after.setSMrgSndKbn(null);
                        after.setBfrSvDCnt(null);
                        after.setAftSvDCnt(null);
                        after.setHKbn(null);
                        after.setFxVrKbn(null);
                        after.setRecLen(null);
                    }
                } else {
                    // Without purchase bit 4, only SmKbn 3 is kept and any other value becomes 0.
                    String smKbn = before.getSmKbn();
                    if ("3".equals(smKbn)) {
                        after.setSmKbn(smKbn);
                    } else {
                        after.setSmKbn("0");
                    }
                    after.setSMrgMth(null);
                    after.setSmJdgKbn(null);
                    after.setSmMth(null);
                    after.setHSmQnt(null);
                    after.setSMrgSndKbn(null);
                    after.setBfrSvDCnt(null);
                    after.setAftSvDCnt(null);
                    after.setHKbn(null);
                    after.setFxVrKbn(null);
                    after.setRecLen(null);
                }

                // 送信種別はそのままセットします
                String sTyp = before.getSTyp();
                after.setSTyp(sTyp);
            } else {
                // Types other than S have no stack merge: SmKbn becomes null and every merge
                // column is cleared.
                after.setSmKbn(null);

                String hTyp = before.getSTyp();
                after.setSTyp(hTyp);

                after.setSMrgMth(null);
                after.setSmJdgKbn(null);
                after.setSmMth(null);
                after.setHSmQnt(null);
                after.setSMrgSndKbn(null);
                after.setBfrSvDCnt(null);
                after.setAftSvDCnt(null);
                after.setHKbn(null);
                after.setFxVrKbn(null);
                after.setRecLen(null);
            }
        } catch (ValidationCheckException e) {
            before.offCheck();
            printErrorDirect(cnt, e.getDetailMessage());

            throw e;
        } catch (OutOfRangeException e) {
            after.offCheck();
            printAreaError(cnt, e.getAreaName());

            throw e;
        }

        after.offCheck();

        // レコード長の上限をチェックします。
        if (!after.isRecLenLimit()) {
            Object[] embed = {FrRes.getValue("db.FdJFTFileTable", "RECLEN")};
            MessageFormat fmt = new MessageFormat(FrRes.getValue("monitor.LocalStrings", "ERR_INVALIDRANGE_DATA"));

            System.out.println("[ERROR] "
                    + getLine(cnt)
                    + fmt.format(embed));

            throw new OutOfRangeException();
        }

        return (after);
    }

    /**
     * ID名称情報の内容をチェックします。
     *
     * @param cnt 違反を起こした行を 1 基点で指定
     * @param before チェックを行うFdiNameInfo
     *
     * @return チェックに利用した情報
     *
     * @exception Exception 例外が発生した場合
     */
    private FdiNameInfo checkNameInfo(final int cnt, final FdiNameInfo before) throws Exception {
        // NameKbn 1 requires GmId and NameKbn 4 requires AplYmd. For any other kind neither is
        // copied, so both stay unset on the returned record.
        FdiNameInfo after = new FdiNameInfo();

        after.onCheck();

        try {
            // チェック値作成、もしくは上書きを行います
            after.setNameKbn(before.getNameKbn());
            after.setId(before.getId());
            after.setGroupNm(before.getGroupNm());

            after.setSNm(before.getSNm());

            // 種別区分に応じて個別のカラムをチェックします。
            if ("1".equals(after.getNameKbn())) {
                // 名称区分 1 の場合は業務IDが必須項目です
                if (before.getGmId() == null || before.getGmId().length() == 0) {
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTNameTable", "GMID"));
                } else {
                    after.setGmId(before.getGmId());
                }
            } else if ("4".equals(after.getNameKbn())) {
                // 名称区分 4 の場合は適用年月日が必須項目です
                if (before.getAplYmd() == null || before.getAplYmd().length() == 0) {
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTNameTable", "APLYMD"));
                } else {
                    after.setAplYmd(before.getAplYmd());
                }
            }

        } catch (ValidationCheckException e) {
            before.offCheck();
            printErrorDirect(cnt, e.getDetailMessage());

            throw e;
        } catch (OutOfRangeException e) {
            after.offCheck();
            printAreaError(cnt, e.getAreaName());

            throw e;
        }

        after.offCheck();

        return (after);
    }

    /**
     * ユーザ内容をチェックし、暗号化します。
     *
     * @exception ValidationCheckException チェックに違反した場合
     *
     * @param cnt 違反を起こした行を 1 基点で指定
     * @param before チェックを行う FdiJftxUserInfo
     *
     * @return チェックに利用した情報
     *
     * @exception Exception 例外が発生した場合
     */
    private FdiJftxUserInfo checkJftxUserInfo(final int cnt, FdiJftxUserInfo before) throws Exception {

        // getCheckFinishedInfo runs first and encode() is called on its result. A missing security
        // algorithm prints ERR_REG_ENC and aborts the file.
        try {
            // チェック値作成、もしくは上書きを行います
            before = before.getCheckFinishedInfo();
            before.encode();
        } catch (ValidationCheckException e) {
            before.offCheck();
            printErrorDirect(cnt, e.getDetailMessage());

            throw e;
        } catch (OutOfRangeException e) {
            before.offCheck();
            printAreaError(cnt, e.getAreaName());

            throw e;
        } catch (NoSuchAlgorithmException ne) {
            before.offCheck();
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_ENC"));

            throw ne;
        }

        before.offCheck();

        return (before);
    }

    /**
     * 端末拡張情報レコードの内容をチェックします。
     *
     * @exception Exception 例外が発生した場合
     *
     * @param cnt 違反を起こした行を 1 基点で指定
     * @param before チェックを行う FdiTermEtcInfo
     *
     * @return チェックに利用した情報
     */
    private FdiTermEtcInfo checkTermEtcInfo(final int cnt, FdiTermEtcInfo before) throws Exception {
        // Only OutOfRangeException is printed here. Other exceptions pass through unprinted to
        // registerJFTTERMETC, which still rolls back.
        try {
            // チェック値作成、もしくは上書きを行います
            before = before.getCheckFinishedInfo();
        } catch (OutOfRangeException e) {
            before.offCheck();
            printAreaError(cnt, e.getAreaName());

            throw e;
        }

        before.offCheck();

        return (before);
    }

    /**
     * ファイル拡張情報レコードの内容をチェックします。
     *
     * @exception Exception 例外が発生した場合
     *
     * @param cnt 違反を起こした行を 1 基点で指定
     * @param before チェックを行う FdiFileEtcInfo
     *
     * @return チェックに利用した情報
     */
    private FdiFileEtcInfo checkFileEtcInfo(final int cnt, FdiFileEtcInfo before) throws Exception {
        // As for terminal extensions, only range errors are printed with the record number before
        // the rethrow.
        try {
            // チェック値作成、もしくは上書きを行います
            before = before.getCheckFinishedInfo();
        } catch (OutOfRangeException e) {
            before.offCheck();
            printAreaError(cnt, e.getAreaName());

            throw e;
        }

        before.offCheck();

        return (before);
    }

    //
    //-------------------------------------------------------------------------------------
    //  チェック
    //-------------------------------------------------------------------------------------
    private FdiJobChnInfo checkJobChnInfo(
        int cnt, FdiJobChnInfo oldInfo)
        throws Exception
    {
        // Copies all thirteen chain columns into a new record after onCheck; JobNo goes through
        // its string form.
        FdiJobChnInfo newInfo = new FdiJobChnInfo();
        newInfo.onCheck();
        try {
            newInfo.setNewYmdhm(oldInfo.getNewYmdhm());
            newInfo.setLstYmdhm(oldInfo.getLstYmdhm());
            newInfo.setUpdCnt(oldInfo.getUpdCnt());
            newInfo.setJobChnId(oldInfo.getJobChnId());
            newInfo.setJobChnNm(oldInfo.getJobChnNm());
            newInfo.setRootJob(oldInfo.getRootJob());
            newInfo.setJobId(oldInfo.getJobId());
            newInfo.setJobNm(oldInfo.getJobNm());
            newInfo.setJobNo(oldInfo.getJobNoByString());
            newInfo.setJobKbn(oldInfo.getJobKbn());
            newInfo.setSJobNo(oldInfo.getSJobNo());
            newInfo.setFJobNo(oldInfo.getFJobNo());
            newInfo.setFEndKbn(oldInfo.getFEndKbn());
            return newInfo;
        } catch (OutOfRangeException ex) {
            //エラー
            newInfo.offCheck();
            this.printAreaError(cnt, ex.getAreaName());
            throw ex;
        }
    }

    /**
     * PrmVal must not be empty. Because changeJobPrmInfo turns an empty column into an empty
     * string, such a record reaches this test and is refused with PRMVAL.
     */
    private FdiJobPrmInfo checkJobPrmInfo(int cnt, FdiJobPrmInfo oldInfo)
        throws Exception
    {
        FdiJobPrmInfo newInfo = new FdiJobPrmInfo();
        newInfo.onCheck();
        try {
            newInfo.setJobChnId(oldInfo.getJobChnId());
            newInfo.setJobNo(oldInfo.getJobNoByString());
            newInfo.setJobNo(oldInfo.getJobNo());
            newInfo.setPrmKey(oldInfo.getPrmKey());
            String prmVal = oldInfo.getPrmVal();
            if (prmVal == null || prmVal.length() == 0) throw new OutOfRangeException(oldInfo, "PRMVAL");
            newInfo.setPrmVal(oldInfo.getPrmVal());
            newInfo.setCome(oldInfo.getCome());
            return newInfo;
        } catch (OutOfRangeException ex) {
            //エラー
            newInfo.offCheck();
            this.printAreaError(cnt, ex.getAreaName());
            throw ex;
        }
    }

    /**
     * LogKbn 1 keeps the log directory and both file-name prefixes, and any other value clears
     * them. WaitKbn 1 clears the four timeout columns, and any other value keeps them.
     */
    private FdiJobBatInfo checkJobBatInfo(int cnt, FdiJobBatInfo oldInfo)
        throws Exception
    {
        FdiJobBatInfo newInfo = new FdiJobBatInfo();
        newInfo.onCheck();
        try {
            newInfo.setNewYmdhm(oldInfo.getNewYmdhm());
            newInfo.setLstYmdhm(oldInfo.getLstYmdhm());
            newInfo.setUpdCnt(oldInfo.getUpdCnt());
            newInfo.setJobId(oldInfo.getJobId());
            newInfo.setJobNm(oldInfo.getJobNm());

            newInfo.setRunDir(oldInfo.getRunDir());
            newInfo.setBatDir(oldInfo.getBatDir());
            newInfo.setBatNm(oldInfo.getBatNm());
            newInfo.setParam(oldInfo.getParam());

            newInfo.setLogKbn(oldInfo.getLogKbn());  //★ログ区分
            String logKbn = oldInfo.getLogKbn();
            newInfo.setLogKbn(logKbn);
            if ("1".equals(logKbn)) {
                //退避あり
                newInfo.setLogDir(oldInfo.getLogDir());
                newInfo.setOutFlNmPfx(oldInfo.getOutFlNmPfx());
                newInfo.setErrFlNmPfx(oldInfo.getErrFlNmPfx());
            } else {
                //退避なし
                newInfo.setLogDir(null);
                newInfo.setOutFlNmPfx(null);
                newInfo.setErrFlNmPfx(null);
            }
            String waitKbn = oldInfo.getWaitKbn();    //★同期区分
            newInfo.setWaitKbn(waitKbn);
            if ("1".equals(waitKbn)) {
                //タイムアウト設定なし
                newInfo.setTimeOutVal(null);
                newInfo.setTimeOutCnt(null);
                newInfo.setTimeOutKbn(null);
                newInfo.setPrsKbn(null);
            } else {
                //タイムアウト処理値　
                newInfo.setTimeOutVal(oldInfo.getTimeOutVal());
                //タイムアウトリトライ回数　
                newInfo.setTimeOutCnt(oldInfo.getTimeOutCnt());
                //タイムアウト処理区分
                newInfo.setTimeOutKbn(oldInfo.getTimeOutKbn());
                newInfo.setPrsKbn(oldInfo.getPrsKbn());
            }
            return newInfo;
        } catch (OutOfRangeException ex) {
            //エラー
            newInfo.offCheck();
            this.printAreaError(cnt, ex.getAreaName());
            throw ex;
        }
    }

    /**
     * When RtnTo is given, RtnFrom may not exceed it: from 5 with to 3 is refused with RTNTO,
     * while from 5 with an empty to is accepted.
     */
    private FdiJobBatCdInfo checkJobBatCdInfo(int cnt, FdiJobBatCdInfo oldInfo)
        throws Exception
    {
        FdiJobBatCdInfo newInfo = new FdiJobBatCdInfo();
        newInfo.onCheck();
        try {
            newInfo.setJobId(oldInfo.getJobId());
            newInfo.setCome(oldInfo.getCome());

            //戻り値FROM/TO
            newInfo.setBatSts(oldInfo.getBatSts());
            newInfo.setRtnFrom(oldInfo.getRtnFrom());
            newInfo.setRtnTo(oldInfo.getRtnTo());
            int    rtnIntFrom = oldInfo.getRtnFrom();
            int    rtnIntTo   = oldInfo.getRtnTo();
            String rtnStrFrom = oldInfo.getRtnFromByString();
            String rtnStrTo   = oldInfo.getRtnToByString();
            if (rtnStrTo != null && rtnStrTo.length() != 0) {
                //TOが指定されている場合のみFROM<=TOを検査
                if (rtnIntFrom > rtnIntTo) throw new OutOfRangeException(oldInfo, "RTNTO");
            }
            newInfo.setRtnFrom(rtnStrFrom);
            newInfo.setRtnTo(rtnStrTo);

            //戻り値メッセージ
            String msgCd = oldInfo.getMsgCd();
            newInfo.setMsgCd(msgCd);
            // The nine-asterisk message code clears Param; any other code keeps it.
            if ("*********".equals(msgCd)) {
                //メッセージなし
                newInfo.setParam(null);
            } else {
                //メッセージあり
                newInfo.setParam(oldInfo.getParam());
            }
            return newInfo;
        } catch (OutOfRangeException ex) {
            //エラー
            newInfo.offCheck();
            this.printAreaError(cnt, ex.getAreaName());
            throw ex;
        }
    }

    /**
     * Operate 2 and 3 clear OrgFile and need DesDir. Any other Operate needs OrgFile, plus DesDir
     * or DesFile. Example: Operate 1 with OrgFile a.txt, an empty DesDir and DesFile b.txt passes;
     * with both destination columns empty it fails with DESDIR.
     */
    private FdiJobFileInfo checkJobFileInfo(int cnt, FdiJobFileInfo oldInfo)
        throws Exception
    {
        FdiJobFileInfo newInfo = new FdiJobFileInfo();
        newInfo.onCheck();
        try {
            newInfo.setNewYmdhm(oldInfo.getNewYmdhm());
            newInfo.setLstYmdhm(oldInfo.getLstYmdhm());
            newInfo.setUpdCnt(oldInfo.getUpdCnt());
            newInfo.setJobId(oldInfo.getJobId());
            newInfo.setJobNm(oldInfo.getJobNm());
            //操作
            String operate = oldInfo.getOperate();
            newInfo.setOperate(operate);
            //必須
            String desDirStr  = oldInfo.getDesDir();
            String desFileStr = oldInfo.getDesFile();
            //
            if ("2".equals(operate)) {
                //CHECK
                newInfo.setOrgFile(null);  //オンチェックでのNULLチェックのため
                if (desDirStr == null || desDirStr.length() == 0) throw new OutOfRangeException(oldInfo, "DESDIR");
            } else if ("3".equals(operate)) {
                //DELETE
                newInfo.setOrgFile(null);  //オンチェックでのNULLチェックのため
                if (desDirStr == null || desDirStr.length() == 0) throw new OutOfRangeException(oldInfo, "DESDIR");
            } else {
                //NORMAL
                String orgFile = oldInfo.getOrgFile();
                if (orgFile == null || orgFile.length() == 0) throw new OutOfRangeException(oldInfo, "ORGFILE");
                newInfo.setOrgFile(orgFile);
                if ((desDirStr == null || desDirStr.length() == 0)
                    && (desFileStr == null || desFileStr.length() == 0))
                    throw new OutOfRangeException(oldInfo, "DESDIR");
            }
            newInfo.setDesDir(desDirStr);
            newInfo.setDesFile(desFileStr);
            //変換コード
            if ("3".equals(operate) || "4".equals(operate)) {
                newInfo.setFlMode(null);    //オンチェックでのNULLチェックのため
                newInfo.setFromCode(null);  //オンチェックでのNULLチェックのため
                newInfo.setToCode(null);    //オンチェックでのNULLチェックのため
                newInfo.setFlType(null);    //オンチェックでのNULLチェックのため
            } else if ("2".equals(operate)) {
                //CHECK系
                String flMode = oldInfo.getFlMode();
                newInfo.setFlMode(flMode);  //オンチェックでのNULLチェックのため
                if (flMode == null || flMode.length() == 0 || "2".equals(flMode))
                    throw new OutOfRangeException(oldInfo, "FLMODE");

                //コード変換ファイルは無関係
                newInfo.setFromCode(null);  //オンチェックでのNULLチェックのため
                newInfo.setToCode(null);    //オンチェックでのNULLチェックのため
                newInfo.setFlType(null);    //オンチェックでのNULLチェックのため

            } else {
                String flMode = oldInfo.getFlMode();
                newInfo.setFlMode(flMode);  //オンチェックでのNULLチェックのため
                if (flMode == null || flMode.length() == 0)
                    throw new OutOfRangeException(oldInfo, "FLMODE");
                String flType = oldInfo.getFlType();
                newInfo.setFlType(flType);  //オンチェックでのNULLチェックのため
                if (flType == null || flType.length() == 0)
                    throw new OutOfRangeException(oldInfo, "FLTYPE");
                //コード変換ファイル:FROM,TOのどちらかを指定した場合は両方必須(flType=1のみチェック)
                String fmCd = oldInfo.getFromCode();
                String toCd = oldInfo.getToCode();
                if    ("1".equals(flType)
                   && ((fmCd != null && fmCd.length() > 0) || (toCd != null && toCd.length() > 0))) {
                    if (fmCd == null || fmCd.length() == 0) throw new OutOfRangeException(oldInfo, "FROMCODE");
                    if (toCd == null || toCd.length() == 0) throw new OutOfRangeException(oldInfo, "TOCODE");
                }

                newInfo.setFromCode(fmCd);    //オンチェックでのNULLチェックのため
                newInfo.setToCode(toCd);      //オンチェックでのNULLチェックのため
            }
            //元ファイル削除
            if ("3".equals(operate)) {
                newInfo.setTargetDelKbn(oldInfo.getTargetDelKbn()); //オンチェックでのNULLチェックのため
                newInfo.setRcsvDelKbn(oldInfo.getRcsvDelKbn());     //オンチェックでのNULLチェックのため
            } else {
                newInfo.setTargetDelKbn(null); //オンチェックでのNULLチェックのため
                newInfo.setRcsvDelKbn(null);  //オンチェックでのNULLチェックのため
            }
            return newInfo;
        } catch (OutOfRangeException ex) {
            //エラー
            newInfo.offCheck();
            this.printAreaError(cnt, ex.getAreaName());
            throw ex;
        }
    }

    /**
     * A record needs TermId or GroupId. ShKbn S clears PhsFlNm, and any other ShKbn requires it.
     * ShKbn S with StrKbn 4 is refused. StrKbn 1 or 4 clears HStrYmdhm, and any other StrKbn
     * requires it.
     */
    private FdiJobRegistInfo checkJobRegistInfo(int cnt, FdiJobRegistInfo oldInfo)
        throws Exception
    {
        FdiJobRegistInfo newInfo = new FdiJobRegistInfo();
        newInfo.onCheck();
        try {
            newInfo.setNewYmdhm(oldInfo.getNewYmdhm());
            newInfo.setLstYmdhm(oldInfo.getLstYmdhm());
            newInfo.setUpdCnt(oldInfo.getUpdCnt());
            newInfo.setJobId(oldInfo.getJobId());
            newInfo.setJobNm(oldInfo.getJobNm());
            newInfo.setDestTyp(oldInfo.getDestTyp());  //宛先種別

            //業務ID
            newInfo.setUnyoId(oldInfo.getUnyoId());
            //ユーザ情報
            newInfo.setUsrInfo(oldInfo.getUsrInfo());

            //拠点のチェック
            String termId  = oldInfo.getTermId();
            String groupId = oldInfo.getGroupId();
            if ((termId == null || termId.length() == 0)
             && (groupId == null || groupId.length() == 0))
                throw new OutOfRangeException(oldInfo, "TERMID");
            newInfo.setTermId(termId);
            newInfo.setGroupId(groupId);
            //分割
            String shKbn = oldInfo.getShKbn();  //分割区分
            newInfo.setShKbn(shKbn);
            if ("S".equals(shKbn)) {
                //分割メモリのみ
                newInfo.setPhsFlNm(null);
            } else {
                String phsFlNm = oldInfo.getPhsFlNm();
                newInfo.setPhsFlNm(phsFlNm);
                if (phsFlNm == null || phsFlNm.length() == 0)
                    throw new OutOfRangeException(oldInfo, "PHSFLNM");
            }

            // 16進変換は分割メモリと同時選択不可能
            String strKbn = oldInfo.getStrKbn();  //文字変換区分
            if ("S".equals(shKbn) && "4".equals(strKbn)) {
                throw new OutOfRangeException(oldInfo, "STRKBN");
            }
            newInfo.setStrKbn(strKbn);    //文字変換区分
            if ("1".equals(strKbn) || "4".equals(strKbn)) {
                newInfo.setHStrYmdhm(null);
            } else {
                //通常、未設定
                String hStrYmdhm = oldInfo.getHStrYmdhm();
                newInfo.setHStrYmdhm(hStrYmdhm);
                if (hStrYmdhm == null || hStrYmdhm.length() == 0)
                    throw new OutOfRangeException(oldInfo, "HSTRYMDHM");
            }
            return newInfo;
        } catch (OutOfRangeException ex) {
            //エラー
            newInfo.offCheck();
            this.printAreaError(cnt, ex.getAreaName());
            throw ex;
        }
    }

    /**
     * Copies the eight columns unchanged into a new record after onCheck; a range error prints its
     * label and aborts the file.
     */
    private FdiJobSndMsgInfo checkJobSndMsgInfo(int cnt, FdiJobSndMsgInfo oldInfo)
        throws Exception
    {
        FdiJobSndMsgInfo newInfo = new FdiJobSndMsgInfo();
        newInfo.onCheck();
        try {
            newInfo.setNewYmdhm(oldInfo.getNewYmdhm());
            newInfo.setLstYmdhm(oldInfo.getLstYmdhm());
            newInfo.setUpdCnt(oldInfo.getUpdCnt());
            newInfo.setJobId(oldInfo.getJobId());
            newInfo.setJobNm(oldInfo.getJobNm());
            newInfo.setSendTo(oldInfo.getSendTo());
            newInfo.setSendTp(oldInfo.getSendTp());
            newInfo.setSyncKbn(oldInfo.getSyncKbn());
            return newInfo;
        } catch (OutOfRangeException ex) {
            //エラー
            newInfo.offCheck();
            this.printAreaError(cnt, ex.getAreaName());
            throw ex;
        }
    }

    /**
     * Copies the seven columns unchanged after onCheck, reporting any range error with the record
     * number.
     */
    private FdiJobClassInfo checkJobClassInfo(int cnt, FdiJobClassInfo oldInfo)
        throws Exception
    {
        FdiJobClassInfo newInfo = new FdiJobClassInfo();
        newInfo.onCheck();
        try {
            newInfo.setNewYmdhm(oldInfo.getNewYmdhm());
            newInfo.setLstYmdhm(oldInfo.getLstYmdhm());
            newInfo.setUpdCnt(oldInfo.getUpdCnt());
            newInfo.setJobId(oldInfo.getJobId());
            newInfo.setJobNm(oldInfo.getJobNm());
            newInfo.setClassNm(oldInfo.getClassNm());
            newInfo.setParam(oldInfo.getParam());
            return newInfo;
        } catch (OutOfRangeException ex) {
            //エラー
            newInfo.offCheck();
            this.printAreaError(cnt, ex.getAreaName());
            throw ex;
        }
    }

    //
    //-------------------------------------------------------------------------------------
    //  マスタ情報初期値の設定
    //-------------------------------------------------------------------------------------
    //拠点情報
    private FdiTermInfo makeTermInfo(FdiTermInfo newInfo)
    {
        //ブロック長の設定(IsNullの場合に0)
        if (newInfo.isNull("blockLen")) newInfo.setBlockLen("0");
        //リトライ回数設定(IsNullの場合に0)
        if (newInfo.isNull("maxRetryCnt")) newInfo.setMaxRetryCnt("0");
        //待ち合わせ時間の設定(IsNullの場合に0)
        if (newInfo.isNull("rsIntval")) newInfo.setRsIntval("0");
        //最終コネクト日時をクリア
        newInfo.setLCmYmdhm(null);

        // Runs after checkTermInfo, so a null MaxRetryCnt defaults to 0 only for terminals that
        // the check did not require it for.
        return newInfo;
    }

    //拠点情報(グループ)
    private FdiTermGrpInfo makeTermGrpInfo(FdiTermGrpInfo newInfo)
    {
        // Groups need no defaults; the record is returned as given.
        return newInfo;
    }

    //ファイル情報
    private FdiFileInfo makeFileInfo(FdiFileInfo newInfo)
    {
        // Empty counts and lengths become 0, so these columns are not stored as null. TextLen has
        // no CSV column, so it ends up 0 unless something earlier set it.
        if (newInfo.isNull("bfrSvDCnt")) newInfo.setBfrSvDCnt("0");
        if (newInfo.isNull("aftSvDCnt")) newInfo.setAftSvDCnt("0");
        if (newInfo.isNull("recLen"))  newInfo.setRecLen("0");
        if (newInfo.isNull("textLen")) newInfo.setTextLen("0");
        if (newInfo.isNull("wrnDCnt")) newInfo.setWrnDCnt("0");
        if (newInfo.isNull("cycNoMin")) newInfo.setCycNoMin("0");
        if (newInfo.isNull("cycNoMax")) newInfo.setCycNoMax("0");
        return newInfo;
    }

    //スケジュール情報
    private FdiSjSchInfo makeSjSchInfo(FdiSjSchInfo newInfo)
    {
        //実行日はクリアし、次回実行日を算出する
        newInfo.setExeYmd(null);
        // calcNxtExeYmd reads AplYmd, DayKbn, WKbn, DKbn and SpcFrYmd, which checkSjSchInfo has
        // already settled.
        newInfo.setNxtExeYmd(this.calcNxtExeYmd(newInfo));
        return newInfo;
    }

    //システム情報
    private FdiBusinessInfo makeBusinessInfo(FdiBusinessInfo newInfo)
    {
        //管理世代情報の設定
        if (newInfo.getSmKbn() == null) {
            //世代管理区分未設定
            newInfo.setGmYmd(null);
            // With no generation management, the generation numbers are 0 and there is no
            // generation date or status.
            newInfo.setSmNo("0");
            newInfo.setCSmNo("0");
            newInfo.setSmSts(null);
        } else if ("0".equals(newInfo.getSmKbn())) {
            //世代管理しない
            newInfo.setGmYmd(null);
            newInfo.setSmNo("0");
            newInfo.setCSmNo("0");
            newInfo.setSmSts(null);
        } else if ("1".equals(newInfo.getSmKbn())) {
            //世代管理する
            //世代管理の初期化日の設定
            DateTimeObject cal = new DateTimeObject("yyyyMMdd");
            // With generation management on, the generation date is today, the current generation
            // is 1, the stored generation is 0 and the status is 0.
            newInfo.setGmYmd(cal.getDateString());
            newInfo.setSmNo("0");
            newInfo.setCSmNo("1");
            newInfo.setSmSts("0");
        }
        // SmKbn values other than null, 0 and 1, such as 2 or 3, set none of the above and rely on
        // these null fallbacks.
        if (newInfo.isNull("hSmQnt")) newInfo.setHSmQnt(0);
        //世代番号のデフォルト値の設定
        if (newInfo.isNull("cSmNo")) newInfo.setCSmNo("0");
        if (newInfo.isNull("smNo")) newInfo.setSmNo("0");
        // Every imported business record starts with these three timestamps empty.
        newInfo.setSmGmYmd(null);
        newInfo.setSmYmdhm(null);
        newInfo.setSmGmYmdhm(null);
        if (newInfo.isNull("recLen")) newInfo.setRecLen(0);
        if (newInfo.isNull("bfrSvDCnt")) newInfo.setBfrSvDCnt("0");
        if (newInfo.isNull("aftSvDCnt")) newInfo.setAftSvDCnt("0");
        // An empty management date becomes today in yyyyMMdd.
        if (newInfo.isNull("mngYmd")) {
            //管理日付の初期値(当日)
            DateTimeObject cal = new DateTimeObject("yyyyMMdd");
            newInfo.setMngYmd(cal.getDateString());
        }
        if (newInfo.isNull("dayChgSts")) newInfo.setDayChgSts("0");
        return newInfo;
    }


    //業務集計情報
    private FdiLoadInfo makeLoadInfo(FdiBusinessInfo busiInfo)
    {
        // New load row for the business: load count and physical file number start at 1, and both
        // dates are today in yyyyMMdd.
        FdiLoadInfo loadInfo = new FdiLoadInfo();
        DateTimeObject cal = new DateTimeObject("yyyyMMdd");

        loadInfo.setGmId(busiInfo.getGmId());
        loadInfo.setLoadCnt(1);
        loadInfo.setPhsFlNo(1);
        loadInfo.setLstModYmd(cal.getDateString());
        loadInfo.setLstLoadYmd(cal.getDateString());

        return loadInfo;
    }

    //Name情報
    private FdiNameInfo makeNameInfo(FdiNameInfo newInfo)
    {
        return newInfo;
    }

    /**
     * FTPターミナルのビューから、該当するターミナル情報を作成する。
     *
     * @param  viewInfo ビューFTPターミナル情報
     *
     * @return 該当するターミナル情報
     */
    private FdiTermFtpInfo makeTermFtpInfo(FdiViewTermFtpInfo viewInfo)
    {
        //ターミナル情報を組み立てる
        FdiTermFtpInfo ftpInfo = new FdiTermFtpInfo();
        // Copies the key and the 23 FTP columns into the FTP detail record; IpAdr and IpAdr2 are
        // stored here as well as in the base row.
        ftpInfo.setTermId(viewInfo.getTermId());
        ftpInfo.setIpAdr(viewInfo.getIpAdr());
        ftpInfo.setIpAdr2(viewInfo.getIpAdr2());
        ftpInfo.setUserId(viewInfo.getUserId());
        ftpInfo.setPassword(viewInfo.getPassword());
        ftpInfo.setHomeDir(viewInfo.getHomeDir());
        ftpInfo.setRhomeDir(viewInfo.getRhomeDir());

        ftpInfo.setConMode(viewInfo.getConMode());
        ftpInfo.setOsType(viewInfo.getOsType());
        ftpInfo.setSynMode(viewInfo.getSynMode());
        ftpInfo.setSynType(viewInfo.getSynType());
        ftpInfo.setSynDir(viewInfo.getSynDir());
        ftpInfo.setSynFlNm(viewInfo.getSynFlNm());
        ftpInfo.setSynSFlNm(viewInfo.getSynSFlNm());
        ftpInfo.setSynRFlNm(viewInfo.getSynRFlNm());
        ftpInfo.setSynFlLmt(viewInfo.getSynFlLmt());
        ftpInfo.setSecMode(viewInfo.getSecMode());
        ftpInfo.setSecProt(viewInfo.getSecProt());
        ftpInfo.setPbsz(viewInfo.getPbsz());
        ftpInfo.setProt(viewInfo.getProt());
        ftpInfo.setJdkTsC(viewInfo.getJdkTsC());
        ftpInfo.setComTsC(viewInfo.getComTsC());
        ftpInfo.setParTsC(viewInfo.getParTsC());
        ftpInfo.setTidTsC(viewInfo.getTidTsC());
        ftpInfo.setKsC(viewInfo.getKsC());
        ftpInfo.setKsCPw(viewInfo.getKsCPw());

        return ftpInfo;
    }



    /**
     * W2port-ghttpdターミナルのビューから、該当するターミナル情報を作成する。
     *
     * @param  viewInfo ビューW2port-ghttpdターミナル情報
     *
     * @return 該当するターミナル情報
     */
    private FdiTermWebInfo makeTermWebInfo(FdiViewTermWebInfo viewInfo)
    {
        //ターミナル情報を組み立てる
        FdiTermWebInfo webInfo = new FdiTermWebInfo();
        // The WEB detail record holds only the key and the home directory.
        webInfo.setTermId(viewInfo.getTermId());
        webInfo.setHomeDir(viewInfo.getHomeDir());

        return webInfo;
    }

    /**
     * Hulftターミナル関連のビューから、該当するターミナル情報を作成する。
     *
     * @param  viewInfo ビューHULFTターミナル情報
     *
     * @return 該当するターミナル情報
     */
    private FdiTermHulInfo makeTermHulInfo(FdiViewTermHulInfo viewInfo)
    {
        //ターミナル情報を組み立てる
        FdiTermHulInfo hulInfo = new FdiTermHulInfo();
        // Copies the key and the 18 HUL columns into the detail record; ports go through their
        // string forms.
        hulInfo.setTermId(viewInfo.getTermId());
        hulInfo.setHostName(viewInfo.getHostName());
        hulInfo.setHostType(viewInfo.getHostType());
        hulInfo.setKCodeType(viewInfo.getKCodeType());
        hulInfo.setRcvPort(viewInfo.getRcvPortByString());
        hulInfo.setReqPort(viewInfo.getReqPortByString());
        hulInfo.setJisYear(viewInfo.getJisYear());
        hulInfo.setConnectType(viewInfo.getConnectType());
        hulInfo.setCommentStr(viewInfo.getCommentStr());
        hulInfo.setMyProxyName(viewInfo.getMyProxyName());
        hulInfo.setMyProxyPort(viewInfo.getMyProxyPortByString());
        hulInfo.setYourProxyName(viewInfo.getYourProxyName());
        hulInfo.setYourProxyPort(viewInfo.getYourProxyPortByString());
        hulInfo.setHul7Mode(viewInfo.getHul7Mode());
        hulInfo.setSendPermit(viewInfo.getSendPermit());
        hulInfo.setHulJobPermit(viewInfo.getHulJobPermit());
        hulInfo.setHulSndrcPermit(viewInfo.getHulSndrcPermit());
        hulInfo.setHulrJobPermit(viewInfo.getHulrJobPermit());
        hulInfo.setUsrNotify(viewInfo.getUsrNotify());

        return hulInfo;
    }

	/**
	 * Builds the AS2 detail record from the terminal id plus the 27 AS2 columns of the view,
	 * including the three that may have been defaulted.
	 */
	private FdiTermAs2Info makeTermAs2Info(FdiViewTermAs2Info viewInfo) {
		FdiTermAs2Info as2Info = new FdiTermAs2Info();
		as2Info.setTermId(viewInfo.getTermId());
		as2Info.setAs2From(viewInfo.getAs2From());
		as2Info.setAs2To(viewInfo.getAs2To());
		as2Info.setUrl(viewInfo.getUrl());
		as2Info.setCmp(viewInfo.getCmp());
		as2Info.setCrypt(viewInfo.getCrypt());
		as2Info.setCryptAlg(viewInfo.getCryptAlg());
		as2Info.setSign(viewInfo.getSign());
		as2Info.setSignAlg(viewInfo.getSignAlg());
		as2Info.setMicChkKbn(viewInfo.getMicChkKbn());
		as2Info.setSignChkKbn(viewInfo.getSignChkKbn());
		as2Info.setMdnReq(viewInfo.getMdnReq());
		as2Info.setMdnMthd(viewInfo.getMdnMthd());
		as2Info.setMdnSignReq(viewInfo.getMdnSignReq());
		as2Info.setMdnSignAlg(viewInfo.getMdnSignAlg());
		as2Info.setMd5Calc(viewInfo.getMd5Calc());
		as2Info.setAuthUserId(viewInfo.getAuthUserId());
		as2Info.setAuthPasswd(viewInfo.getAuthPasswd());
		as2Info.setTsCHttps(viewInfo.getTsCHttps());
		as2Info.setKsCHttps(viewInfo.getKsCHttps());
		as2Info.setKsCPwHttps(viewInfo.getKsCPwHttps());
		as2Info.setKsCSmime(viewInfo.getKsCSmime());
		as2Info.setKsCPwSmime(viewInfo.getKsCPwSmime());
		as2Info.setKsSSmime(viewInfo.getKsSSmime());
		as2Info.setKsSPwSmime(viewInfo.getKsSPwSmime());
		as2Info.setSecProt(viewInfo.getSecProt());
		as2Info.setSslChkVld(viewInfo.getSslChkVld());
		as2Info.setSslVldHst(viewInfo.getSslVldHst());
		return as2Info;
	}

	/**
	 * Builds the FTP file detail record from UnyoId, TermId and ShFlKbn plus the 49 FTP columns of
	 * the view.
	 */
	private FdiFileFtpInfo makeFileFtpInfo(FdiViewFileFtpInfo viewInfo) {
		FdiFileFtpInfo ftpInfo = new FdiFileFtpInfo();
		ftpInfo.setTermId		(viewInfo.getTermId());
        ftpInfo.setUnyoId		(viewInfo.getUnyoId());
		ftpInfo.setShFlKbn		(viewInfo.getShFlKbn());
		ftpInfo.setExeId		(viewInfo.getExeId());
		ftpInfo.setFilePath		(viewInfo.getFilePath());
		ftpInfo.setTrnMode		(viewInfo.getTrnMode());
		ftpInfo.setMonSync		(viewInfo.getMonSync());
		ftpInfo.setPlcExeId		(viewInfo.getPlcExeId());
        ftpInfo.setTarget		(viewInfo.getTarget());
        ftpInfo.setTreatFile		(viewInfo.getTreatFile());
        ftpInfo.setName		(viewInfo.getName());
		ftpInfo.setFlNmPfx		(viewInfo.getFlNmPfx());
        ftpInfo.setFlNmPtn		(viewInfo.getFlNmPtn());
        ftpInfo.setFlNmExt		(viewInfo.getFlNmExt());
		ftpInfo.setRelFlNmPfx		(viewInfo.getRelFlNmPfx());
        ftpInfo.setRelFlNmPtn		(viewInfo.getRelFlNmPtn());
        ftpInfo.setRelFlNmExt		(viewInfo.getRelFlNmExt());
		ftpInfo.setPlcMode		(viewInfo.getPlcMode());
		ftpInfo.setMonMode		(viewInfo.getMonMode());
        ftpInfo.setSynMode		(viewInfo.getSynMode());
        ftpInfo.setPreMode		(viewInfo.getPreMode());
        ftpInfo.setRelMode		(viewInfo.getRelMode());
        ftpInfo.setPstMode		(viewInfo.getPstMode());
        ftpInfo.setCmpMode		(viewInfo.getCmpMode());
        ftpInfo.setSynType		(viewInfo.getSynType());
        ftpInfo.setSynDir		(viewInfo.getSynDir());
        ftpInfo.setSynFlNm		(viewInfo.getSynFlNm());
        ftpInfo.setSynSFlNm		(viewInfo.getSynSFlNm());
        ftpInfo.setSynRFlNm		(viewInfo.getSynRFlNm());
        ftpInfo.setSynFlLmt		(viewInfo.getSynFlLmt());
        ftpInfo.setPreMvDir		(viewInfo.getPreMvDir());
        ftpInfo.setPreFlNmPtn		(viewInfo.getPreFlNmPtn());
        ftpInfo.setPreFlNmExt		(viewInfo.getPreFlNmExt());
        ftpInfo.setPstMvDir		(viewInfo.getPstMvDir());
        ftpInfo.setPstFlNmApd		(viewInfo.getPstFlNmApd());
        ftpInfo.setPstFlNmPtn		(viewInfo.getPstFlNmPtn());
        ftpInfo.setPstFlNmId		(viewInfo.getPstFlNmId());
        ftpInfo.setRelFlTemp		(viewInfo.getRelFlTemp());
        ftpInfo.setRelFlEnc		(viewInfo.getRelFlEnc());
        ftpInfo.setRelFlBrk		(viewInfo.getRelFlBrk());
        ftpInfo.setCmpMvDir		(viewInfo.getCmpMvDir());
        ftpInfo.setCmpFlNmApd		(viewInfo.getCmpFlNmApd());
        ftpInfo.setCmpFlNmPtn		(viewInfo.getCmpFlNmPtn());
        ftpInfo.setCmpFlNmId		(viewInfo.getCmpFlNmId());
        ftpInfo.setPlcMtd		(viewInfo.getPlcMtd());
        ftpInfo.setPlcName		(viewInfo.getPlcName());
        ftpInfo.setPlcFlNmPtn		(viewInfo.getPlcFlNmPtn());
        ftpInfo.setPlcFlNmId		(viewInfo.getPlcFlNmId());
        ftpInfo.setPlcMvDir		(viewInfo.getPlcMvDir());
        ftpInfo.setMltMode		(viewInfo.getMltMode());
        ftpInfo.setMltDup		(viewInfo.getMltDup());
        ftpInfo.setTrnsDir		(viewInfo.getTrnsDir());
		return ftpInfo;
	}

	/**
	 * The WEB file detail record holds the key, ShFlKbn and the two WEB columns.
	 */
	private FdiFileWebInfo makeFileWebInfo(FdiViewFileWebInfo viewInfo) {
		FdiFileWebInfo webInfo = new FdiFileWebInfo();
		webInfo.setTermId		(viewInfo.getTermId());
        webInfo.setUnyoId		(viewInfo.getUnyoId());
		webInfo.setShFlKbn		(viewInfo.getShFlKbn());
		webInfo.setExeId		(viewInfo.getExeId());
		webInfo.setFilePath		(viewInfo.getFilePath());
		return webInfo;
	}

	/**
	 * Includes FileName, which changeFileInfo built from the domain's HULFT directory rather than
	 * read from the CSV; numeric columns go through their string forms.
	 */
	private FdiFileHulInfo makeFileHulInfo(FdiViewFileHulInfo viewInfo) {
		FdiFileHulInfo hulInfo = new FdiFileHulInfo();
		hulInfo.setUnyoId(viewInfo.getUnyoId());
		hulInfo.setTermId(viewInfo.getTermId());
		hulInfo.setShFlKbn(viewInfo.getShFlKbn());
		hulInfo.setExeId	(viewInfo.getExeId());
		hulInfo.setPlcExeId	(viewInfo.getPlcExeId());
		hulInfo.setPlcMode	(viewInfo.getPlcMode());
		hulInfo.setHulRsndKbn	(viewInfo.getHulRsndKbn());
		hulInfo.setSyncWait	(viewInfo.getSyncWaitByString());
		hulInfo.setFileId	(viewInfo.getFileId());
		hulInfo.setFileName	(viewInfo.getFileName());
		hulInfo.setCommentStr	(viewInfo.getCommentStr());
		hulInfo.setJobId	(viewInfo.getJobId());
		hulInfo.setEJobId	(viewInfo.getEJobId());
		hulInfo.setGrpId	(viewInfo.getGrpId());
		hulInfo.setCodeSet	(viewInfo.getCodeSet());
		hulInfo.setMailId	(viewInfo.getMailId());
		hulInfo.setCryptPasswd	(viewInfo.getCryptPasswd());
		hulInfo.setExchange	(viewInfo.getExchange());
		hulInfo.setTransType	(viewInfo.getTransType());
		hulInfo.setComp	(viewInfo.getComp());
		hulInfo.setKjChange	(viewInfo.getKjChange());
		hulInfo.setCompSize	(viewInfo.getCompSizeByString());
		hulInfo.setPreJobId	(viewInfo.getPreJobId());
		hulInfo.setDbId		(viewInfo.getDbId());
		hulInfo.setFmtId	(viewInfo.getFmtId());
		hulInfo.setTransIntval	(viewInfo.getTransIntvalByString());
		hulInfo.setBlockLen	(viewInfo.getBlockLenByString());
		hulInfo.setBlockCnt	(viewInfo.getBlockCntByString());
		hulInfo.setTransPrty	(viewInfo.getTransPrtyByString());
		hulInfo.setShiftTransact	(viewInfo.getShiftTransact());
		hulInfo.setTransMode		(viewInfo.getTransMode());
		hulInfo.setAbnormal	(viewInfo.getAbnormal());
		hulInfo.setJobWait	(viewInfo.getJobWait());
		hulInfo.setDeflateLevel	(viewInfo.getDeflateLevel());
		hulInfo.setDataVerify	(viewInfo.getDataVerify());
		return hulInfo;
	}

	/**
	 * Includes the AS2Cmp value, either read from the optional thirteenth column or defaulted from
	 * the packet type.
	 */
	private FdiFileAs2Info makeFileAs2Info(FdiViewFileAs2Info viewInfo) {
		FdiFileAs2Info as2Info = new FdiFileAs2Info();

		as2Info.setTermId(viewInfo.getTermId());
        as2Info.setUnyoId(viewInfo.getUnyoId());
        as2Info.setExeId(viewInfo.getExeId());
        as2Info.setFileType(viewInfo.getFileType());
        as2Info.setMediaType(viewInfo.getMediaType());
        as2Info.setSubject(viewInfo.getSubject());
        as2Info.setFlNmPfx(viewInfo.getFlNmPfx());
        as2Info.setFlNmPtn(viewInfo.getFlNmPtn());
		as2Info.setIdentifier(viewInfo.getIdentifier());
		as2Info.setFlNmExt		(viewInfo.getFlNmExt());
		as2Info.setMdnUnyoId(viewInfo.getMdnUnyoId());
		as2Info.setMsAplType(viewInfo.getMsAplType());
		as2Info.setMsAplName(viewInfo.getMsAplName());
		as2Info.setMsAplParam(viewInfo.getMsAplParam());
		as2Info.setAS2Cmp(viewInfo.getAS2Cmp());

		return as2Info;
	}

	/**
	 * The make steps for these record kinds change nothing and return the checked record as given.
	 */
	private FdiJftxUserInfo makeJftxUserInfo(FdiJftxUserInfo info) { return info; }
	private FdiTermEtcInfo makeTermEtcInfo(FdiTermEtcInfo info) { return info; }
	private FdiFileEtcInfo makeFileEtcInfo(FdiFileEtcInfo info) { return info; }
	private FdiJobChnInfo makeJobChnInfo(FdiJobChnInfo info) { return info; }
	private FdiJobPrmInfo makeJobPrmInfo(FdiJobPrmInfo info) { return info; }
	private FdiJobBatInfo makeJobBatInfo(FdiJobBatInfo info) { return info; }
	private FdiJobBatCdInfo makeJobBatCdInfo(FdiJobBatCdInfo info) { return info; }
	private FdiJobFileInfo makeJobFileInfo(FdiJobFileInfo info) { return info; }
	private FdiJobRegistInfo makeJobRegistInfo(FdiJobRegistInfo info) { return info; }
	private FdiJobSndMsgInfo makeJobSndMsgInfo(FdiJobSndMsgInfo info) { return info; }
	private FdiJobClassInfo makeJobClassInfo(FdiJobClassInfo info) { return info; }

	/**
	 * Returns the first run date, as yyyyMMdd, on or after AplYmd for the schedule's DayKbn.
	 * Returns null when DayKbn is none of 1 to 4 or when no weekday is marked. AplYmd must hold at
	 * least eight digits, or the parse throws.
	 */
	private String calcNxtExeYmd(FdiSjSchInfo info)
	{
		String FORMAT = "yyyyMMdd";

		// スケジュールで設定された開始年月日を得る。
		int year = Integer.parseInt(info.getAplYmd().substring(0,4));
		int month = Integer.parseInt(info.getAplYmd().substring(4,6));
		int day = Integer.parseInt(info.getAplYmd().substring(6,8));
		// The date object is moved forward from AplYmd by the weekday and day-of-month cases.
		DateTimeObject date = new DateTimeObject(FORMAT, year, month, day, 0,0,0);

		// 日付区分が1(日指定）の場合。
		if( info.getDayKbn().equals("1") )
		{
			// 開始年月日
			return info.getAplYmd();
		}
		// 日付区分が2(週指定）の場合。
		else if( info.getDayKbn().equals("2") )
		{
			// The Calendar is used only to learn AplYmd's weekday.
			Calendar calendar = Calendar.getInstance();
			// 先頭は日曜日
			calendar.setFirstDayOfWeek( Calendar.SUNDAY );
			// 開始年月日を設定する。
			calendar.set( year, month - 1, day );

			// 週区分の開始位置を求める。
			int start = convWeekKbn( calendar.get( Calendar.DAY_OF_WEEK ) );

			// 開始位置より求める
			for( int i = 0; i < 7; i++ )
			{
				// WKbn holds one character per weekday, Sunday first, and the scan starts at
				// AplYmd's weekday and wraps. Example: AplYmd on a Wednesday (start 3) with WKbn
				// 0100000 checks positions 3, 4, 5, 6, 0 and then 1, so i is 5 and the result is
				// AplYmd plus 5 days, the next Monday.
				char ch = info.getWKbn().charAt( (start + i) % 7 );
				if( ch == '1' )
				{
					// 次回運用日を求める
					date.addDay(i);
					
					// その日を返す。
					return date.getDateString();
				}
			}
		}
		// 日付区分が3(1か月の何日指定）の場合。
		else if( info.getDayKbn().equals("3") )
		{
			// DKbn holds one character per day of the month, index 0 for the 1st, and it must be
			// at least as long as the last day scanned.
			Calendar calendar = Calendar.getInstance();
			// 開始年月の末日を求める。
			calendar.set( year, month - 1, 1 );
			// Rolling the 1st back by one day wraps inside the same month to its last day, which
			// gives the month's length without changing the month.
			calendar.roll( Calendar.DAY_OF_MONTH, false );
			int endDay = calendar.get( Calendar.DAY_OF_MONTH );

			// 開始月+何ヶ月
			for( int cnt = 0 ; ; cnt++ )
			{
				// 1か月の終了位置に来るまで
				for( int i = day-1 ; i < endDay; i++ )
				{
					// 指定している日か
					char ch = info.getDKbn().charAt(i);
					// Example: AplYmd on the 20th of a 30-day month with DKbn marked only at index
					// 4. Indexes 19 to 29 hold no 1, so the month advances, the scan restarts at
					// index 0, and the result is the 5th of the following month.
					if( ch == '1' )
					{
						// 次回運用日を求める
						date.setDay( i+1 );
						
						return date.getDateString();
					}
				}
				// Moves the calendar to the next month only to learn that month's length; the
				// returned date comes from date, which addMonth keeps in step.
				calendar.roll( Calendar.MONTH, true );
         		calendar.set( Calendar.DAY_OF_MONTH, 1 );
         		calendar.roll( Calendar.DAY_OF_MONTH, false );
				endDay = calendar.get( Calendar.DAY_OF_MONTH );
				// 翌月は1日から探す
				day = 1;
				date.addMonth( 1 );
			}
		}
		// 日付区分が4(特定期間)の場合。
		else if( info.getDayKbn().equals("4") )
		{
			// 開始年月日と特定期間の開始日を比較
			if( info.getAplYmd().compareTo( info.getSpcFrYmd() ) < 0 )
			{
				// DayKbn 4 returns the later of AplYmd and SpcFrYmd, compared as yyyyMMdd strings.
				return info.getSpcFrYmd();
			}
			else
			{
				return info.getAplYmd();
			}
		}
		return null;
	}
	/**
	 * 曜日を渡して、週区分の位置(日曜日を0とする)を得る。
	 */
	private int convWeekKbn( int week )
	{
		// Each case returns its constant minus one; for example, WEDNESDAY (4) gives 3.
		switch( week )
		{
		case Calendar.SUNDAY:
			return Calendar.SUNDAY - 1;
		case Calendar.MONDAY:
			return Calendar.MONDAY - 1;
		case Calendar.TUESDAY:
			return Calendar.TUESDAY - 1;
		case Calendar.WEDNESDAY:
			return Calendar.WEDNESDAY - 1;
		case Calendar.THURSDAY:
			return Calendar.THURSDAY - 1;
		case Calendar.FRIDAY:
			return Calendar.FRIDAY - 1;
		case Calendar.SATURDAY:
			return Calendar.SATURDAY - 1;
		}
		// Any other value is treated as Sunday.
		return 0;
	}
	/**
	 * Upserts the JFTTERM row. A new terminal passes the licence check first. An existing one is
	 * updated with its stored creation stamp and update count, and if its FlShPrt changed, the old
	 * type's detail row is deleted so that only the new type's row remains after the caller's
	 * detail step.
	 */
	private void insertJFTTERM(int cnt, FdiTermInfo info) throws Exception {
		try
		{
			FdiTermInfo org = tableTERM.selectByPk4Update(info.getTermId());
			if(org == null){
				// ライセンスチェック
				if(this.lcsCnt != -1){
					// Example: with a licence of 10 and 10 terminals stored, a new terminal is
					// refused and the whole file rolls back, while updates to the existing 10
					// still pass.
					int termCnt = tableTERM.getRecordCount();
					if(this.lcsCnt <= (termCnt)){
						System.out.println(FrRes.getValue("tool.LocalStrings",
								"ERR_REG_LICENSE") + lcsCnt);
						throw new Exception(FrRes.getValue("tool.LocalStrings",
								"ERR_REG_LICENSE_ERR"));
					}
				}
				// An insert count of 0 is reported as already registered, and the record still
				// goes on to its detail step.
				if (tableTERM.insert(info) == 0) {
					FrRes fr = FrRes.get("tool.LocalStrings");
					Object[] embed = new Object[] {
							fr.getValue("STR_TERMID") +
							"(" + info.getTermId() + ")"
					};
					MessageFormat fmt = new MessageFormat(
							fr.getValue("STR_REGISTED"));
					System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
				}
			}
			else{
				info.setNewYmdhm(org.getNewYmdhm());
				info.setUpdCnt(org.getUpdCnt());
				// The update is given both the new record, carrying the stored creation stamp and
				// count, and the stored record.
				int rtn = tableTERM.updateByPk4MR(info, org);
				if(rtn != 0){
					// Example: a terminal stored as FTP and now listed as HUL loses its FTP detail
					// row here, and registerJFTTERM then inserts the HUL row. A change to a type
					// without a detail table just removes the old row.
					if(!org.getFlShPrt().equals(info.getFlShPrt())){
						if("FTP".equals(org.getFlShPrt())){
							tableTERMFTP.deleteByPk(info.getTermId());
						}
						else if("WEB".equals(org.getFlShPrt())){
							tableTERMWEB.deleteByPk(info.getTermId());
						}
						else if("HUL".equals(org.getFlShPrt())){
							tableTERMHUL.deleteByPk(info.getTermId());
						}
						else if("AS2".equals(org.getFlShPrt())){
							tableTERMAS2.deleteByPk(info.getTermId());
						}
						else if("JX_".equals(org.getFlShPrt())){
							tableTERMJX.deleteByPk(info.getTermId());
						}
					}
				}
			}
		}
		catch (JFTTableException e) {
			// 例外処理
			Object[] embed = new Object[] { Integer.toString(cnt) };

			MessageFormat fmt = new MessageFormat(
					FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));

			System.out.println("[ERROR] " + fmt.format(embed));
			System.out.println("[EXCEPTION] " + e);
			throw e;
		}
	}

	/**
	 * Inserts the group and terminal pair only when isEmptyByTermIdInTermGrp reports it absent. An
	 * existing pair is neither updated nor reported, and an insert count of 0 is ignored.
	 */
	private void insertJFTTERMGRP(int cnt, FdiTermGrpInfo info) throws Exception {
		try
		{
			if(tableTERMGRP.isEmptyByTermIdInTermGrp(info.getTermId(),info.getGroupId())){
				if (tableTERMGRP.insert(info) == 0) {
				}
			}
		}
		catch (JFTTableException e) {
			// 例外処理
			Object[] embed = new Object[] { Integer.toString(cnt) };

			MessageFormat fmt = new MessageFormat(
					FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));

			System.out.println("[ERROR] " + fmt.format(embed));
			System.out.println("[EXCEPTION] " + e);
			throw e;
		}
	}

  //**********************************
  //* JFTFILE
  //**********************************
  private void insertJFTFILE(int cnt, FdiFileInfo info) throws Exception{
    // Locks the stored row by UnyoId and TermId with selectByPk4Update before choosing between
    // insert and update; a changed FlShPrt removes the old type's detail row.
    try{
      FdiFileInfo org = tableFILE.selectByPk4Update(info.getUnyoId(), info.getTermId());
      if (org == null) {
        if (tableFILE.insert(info) == 0) {
          // キー項目が重複した場合は登録済メッセージを出力する
          FrRes fr = FrRes.get("tool.LocalStrings");
          Object[] embed = {fr.getValue("STR_UNYOID") + "(" + info.getUnyoId() + ")," + fr.getValue("STR_TERMID") + "(" + info.getTermId() + ")"};
          MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
          System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
        }
      }
      else {
        // 既存レコードがある場合は更新する
        info.setNewYmdhm(org.getNewYmdhm());
        info.setUpdCnt(org.getUpdCnt());
        int rtn = tableFILE.updateByPk4MR(info, org);

        // 転送タイプが変更された場合は旧転送タイプの詳細レコードを削除する
        if (rtn != 0) { // UPDATE成功時
          if (org.getFlShPrt().equals(info.getFlShPrt())) {
            // 同じ転送タイプの場合は何もしない
          }
          else {
            // Only FTP, WEB, HUL, AS2 and JX_ have detail tables here; any other old type
            // deletes nothing.
            if ("FTP".equals(org.getFlShPrt())) {
              tableFILEFTP.deleteByPk(info.getUnyoId(), info.getTermId());
            }
            else if ("WEB".equals(org.getFlShPrt())) {
              tableFILEWEB.deleteByPk(info.getUnyoId(), info.getTermId());
            }
            else if ("HUL".equals(org.getFlShPrt())) {
              tableFILEHUL.deleteByPk(info.getUnyoId(), info.getTermId());
            }
            else if ("AS2".equals(org.getFlShPrt())) {
              tableFILEAS2.deleteByPk(info.getUnyoId(), info.getTermId());
            }
            else if ("JX_".equals(org.getFlShPrt())) {
              tableFILEJX.deleteByPk(info.getUnyoId(), info.getTermId());
            }
          }
        }
      }
    }
     catch (JFTTableException e) {
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }

  //**********************************
  //* JFTTERM(FTP)
  //**********************************
  private void insertJFTTERM_FTP(int cnt, FdiTermFtpInfo info) throws Exception{
    // Upserts the FTP detail row. When the insert reports 0, the JFTTERM row written just before
    // is deleted and the run moves on to the next record; that removal is committed with the rest
    // of the file.
    try{
      FdiTermFtpInfo org = tableTERMFTP.selectByPk4Update(info.getTermId());
      if(org == null){
        if(tableTERMFTP.insert(info) == 0){
          // キー項目が重複した場合は登録済メッセージを出力する
          FrRes fr = FrRes.get("tool.LocalStrings");
          Object[] embed = {fr.getValue("STR_TERMID") + "(" + info.getTermId() + ")"};
          MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
          System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
          // 追加に失敗した場合は先頭に追加したデータを削除する。
          tableTERM.deleteByPk(info.getTermId());
        }
      }else{
        // 既存レコードがある場合は更新する
        tableTERMFTP.updateByPk4MM(info);
      }
    }catch(JFTTableException e){
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }

  //**********************************
  //* JFTTERM(WEB)
  //**********************************
  private void insertJFTTERM_WEB(int cnt, FdiTermWebInfo info) throws Exception{
    // Same upsert for the WEB detail row; a failed insert also removes the JFTTERM row for this
    // terminal.
    try{
      FdiTermWebInfo org = tableTERMWEB.selectByPk4Update(info.getTermId());
      if(org == null){
        if(tableTERMWEB.insert(info) == 0){
          // キー項目が重複した場合は登録済メッセージを出力する
          FrRes fr = FrRes.get("tool.LocalStrings");
          Object[] embed = {fr.getValue("STR_TERMID") + "(" + info.getTermId() + ")"};
          MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
          System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
          // 追加に失敗した場合は先頭に追加したデータを削除する。
          tableTERM.deleteByPk(info.getTermId());
        }
      }else{
        // 既存レコードがある場合は更新する
        tableTERMWEB.updateByPk4MM(info);
      }
    }catch(JFTTableException e){
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }

  //*********************************
  //* JFTTERM(HUL)
  //**********************************
  private void insertJFTTERM_HUL(int cnt, FdiTermHulInfo info) throws Exception{
    // Same upsert for the HUL detail row; an existing row is updated with updateByPk4MM and no
    // stamps are carried over.
    try {
      FdiTermHulInfo org = tableTERMHUL.selectByPk4Update(info.getTermId());
      if (org == null) {
        if (tableTERMHUL.insert(info) == 0) {
          // キー項目が重複した場合は登録済メッセージを出力する
          FrRes fr = FrRes.get("tool.LocalStrings");
          Object[] embed = {fr.getValue("STR_TERMID") + "(" + info.getTermId() + ")"};
          MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
          System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
          // 追加に失敗した場合は先頭に追加したデータを削除する。
          tableTERM.deleteByPk(info.getTermId());
        }
      }
      else {
        // 既存レコードがある場合は更新する
        tableTERMHUL.updateByPk4MM(info);
      }
    }
    catch(JFTTableException e) {
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }


  //*********************************
  //* JFTTERM(AS2)
  //**********************************
  private void insertJFTTERM_AS2(int cnt, FdiTermAs2Info info) throws Exception {
    // Same upsert for the AS2 detail row; on an insert count of 0 the terminal's JFTTERM row is
    // deleted.
    try {
      FdiTermAs2Info org = tableTERMAS2.selectByPk4Update(info.getTermId());
      if(org == null) {
        if(tableTERMAS2.insert(info) == 0) {
          // キー項目が重複した場合は登録済メッセージを出力する
          FrRes fr = FrRes.get("tool.LocalStrings");
          Object[] embed = {fr.getValue("STR_TERMID") + "(" + info.getTermId() + ")"};
          MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
          System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
          // 追加に失敗した場合は先頭に追加したデータを削除する。
          tableTERM.deleteByPk(info.getTermId());
        }
      }
      else {
        // 既存レコードがある場合は更新する
        tableTERMAS2.updateByPk4MM(info);
      }
    }
    catch(JFTTableException e) {
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }


  //**********************************
  //* JFTFILE(FTP)
  //**********************************
  private void insertJFTFILE_FTP(int cnt, FdiFileFtpInfo info) throws Exception{
    // Upserts the FTP file detail row. An insert count of 0 deletes the JFTFILE row written for
    // this record, so the file is not left without its detail.
    try{
      FdiFileFtpInfo org = tableFILEFTP.selectByPk4Update(info.getUnyoId(), info.getTermId());
      if(org == null){
        if(tableFILEFTP.insert(info) == 0){
          // キー項目が重複した場合は登録済メッセージを出力する
          FrRes fr = FrRes.get("tool.LocalStrings");
          Object[] embed = {fr.getValue("STR_UNYOID") + "(" + info.getUnyoId() + ")," + fr.getValue("STR_TERMID") + "(" + info.getTermId() + ")"};
          MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
          System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
          // 追加に失敗した場合は先頭に追加したデータを削除する。
          tableFILE.deleteByPk(info.getUnyoId(), info.getTermId());
        }
      }else{
        // 既存レコードがある場合は更新する
        tableFILEFTP.updateByPk4MM(info);
      }
    }catch(JFTTableException e){
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }

  //**********************************
  //* JFTFILE(WEB)
  //**********************************
  private void insertJFTFILE_WEB(int cnt, FdiFileWebInfo info)
      throws Exception {
    // Same upsert for the WEB file detail row, keyed by UnyoId and TermId.
    try {
      FdiFileWebInfo org = tableFILEWEB.selectByPk4Update(info.getUnyoId(), info.getTermId());
      if (org == null) {
        if (tableFILEWEB.insert(info) == 0) {
          // キー項目が重複した場合は登録済メッセージを出力する
          FrRes fr = FrRes.get("tool.LocalStrings");
          Object[] embed = {fr.getValue("STR_UNYOID") + "(" + info.getUnyoId() + ")," + fr.getValue("STR_TERMID") + "(" + info.getTermId() + ")"};
          MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
          System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
          // 追加に失敗した場合は先頭に追加したデータを削除する。
          tableFILE.deleteByPk(info.getUnyoId(), info.getTermId());
        }
      }
      else {
        // 既存レコードがある場合は更新する
        tableFILEWEB.updateByPk4MM(info);
      }
    }
    catch (JFTTableException e) {
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }

  //*********************************
  //* JFTFILE(HUL)
  //**********************************
  private void insertJFTFILE_HUL(int cnt, FdiFileHulInfo info) throws Exception {
    // Same upsert for the HUL file detail row; the stored file name is replaced on update along
    // with the other columns.
    try {
      FdiFileHulInfo org = tableFILEHUL.selectByPk4Update(info.getUnyoId(), info.getTermId());
      if (org == null) {
        if (tableFILEHUL.insert(info) == 0) {
          // キー項目が重複した場合は登録済メッセージを出力する
          FrRes fr = FrRes.get("tool.LocalStrings");
          Object[] embed = {fr.getValue("STR_UNYOID") + "(" + info.getUnyoId() + ")," + fr.getValue("STR_TERMID") + "(" + info.getTermId() + ")"};
          MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
          System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
          // 追加に失敗した場合は先頭に追加したデータを削除する。
          tableFILE.deleteByPk(info.getUnyoId(), info.getTermId());
        }
      }
      else {
        // 既存レコードがある場合は更新する
        tableFILEHUL.updateByPk4MM(info);
      }
    }
    catch (JFTTableException e) {
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }

  //**********************************
  //* JFTFILE(AS2)
  //**********************************
  private void insertJFTFILE_AS2(int cnt, FdiFileAs2Info info) throws Exception {
    // Same upsert for the AS2 file detail row, with the JFTFILE row removed if the insert reports
    // 0.
    try {
      FdiFileAs2Info org = tableFILEAS2.selectByPk4Update(info.getUnyoId(), info.getTermId());
      if (org == null) {
        if (tableFILEAS2.insert(info) == 0) {
          // キー項目が重複した場合は登録済メッセージを出力する
          FrRes fr = FrRes.get("tool.LocalStrings");
          Object[] embed = {fr.getValue("STR_UNYOID") + "(" + info.getUnyoId() + ")," + fr.getValue("STR_TERMID") + "(" + info.getTermId() + ")"};
          MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
          System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
          // 追加に失敗した場合は先頭に追加したデータを削除する。
          tableFILE.deleteByPk(info.getUnyoId(), info.getTermId());
        }
      }
      else {
        // 既存レコードがある場合は更新する
        tableFILEAS2.updateByPk4MM(info);
      }
    }
    catch (JFTTableException e) {
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }

  //**********************************
  //* JFTSJSCH
  //**********************************
  private void insertJFTSJSCH(int cnt, FdiSjSchInfo info) throws Exception{
    // Unlike the other inserts, this tries the insert first and updates only when it reports 0
    // rows, without locking the row beforehand.
    try{
      if (tableSJSCH.insert(info) == 0) {
        // 登録済の場合は更新する
        tableSJSCH.updateByPk4MM(info);
      }
    }
    catch (JFTTableException e) {
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }

  //**********************************
  //* JFTBUSINESS
  //**********************************
  private void insertJFTBUSINESS(int cnt, FdiBusinessInfo info) throws Exception{
    // A new business row is inserted. An existing one keeps its creation stamp and update count,
    // and the stored row is passed to updateByPk4MM along with the new one.
    try{
      FdiBusinessInfo org = tableBUSINESS.selectByPk4Update(info.getGmId());
      if(org == null){
        if(tableBUSINESS.insert(info) == 0){
          // キー項目が重複した場合は登録済メッセージを出力する
          FrRes fr = FrRes.get("tool.LocalStrings");
          Object[] embed = {fr.getValue("STR_GMID") + "(" + info.getGmId() + ")"};
          MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
          System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
        }
      }else{
        info.setNewYmdhm(org.getNewYmdhm());
        info.setUpdCnt(org.getUpdCnt());
        tableBUSINESS.updateByPk4MM(info, org);
      }
    }catch(JFTTableException e){
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }

  //**********************************
  //* JFTLOAD
  //**********************************
  private void insertJFTLOAD(int cnt, FdiLoadInfo info) throws Exception{
    // Inserts only when no load row exists for the GmId. An existing row is left as it is, and an
    // insert count of 0 is ignored.
    try{
      FdiLoadInfo org = tableLOAD.selectByPk(info.getGmId());
      if(org == null){
        if(tableLOAD.insert(info) == 0){
          // 登録済メッセージは出さずに何もしない
        }
      }
    }catch(JFTTableException e){
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }

  //**********************************
  //* JFTNAME
  //**********************************
  private void insertJFTNAME(int cnt, FdiNameInfo info) throws Exception{
    // Keyed by NameKbn and Id; the already-registered warning shows only the id.
    try{
      FdiNameInfo org = tableNAME.selectByPk4Update(info.getNameKbn(), info.getId());
      if(org == null){
        if(tableNAME.insert(info) == 0){
          // 登録済メッセージは出す
          FrRes fr = FrRes.get("tool.LocalStrings");
          Object[] embed = {"ID(" + info.getId() + ")"};
          MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
          System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
        }
      }else{
      info.setNewYmdhm(org.getNewYmdhm());
      info.setUpdCnt(org.getUpdCnt());
        tableNAME.updateByPk4MM(info, org);
      }
    }catch(JFTTableException e){
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }

  //**********************************
  //* JFTXUSER
  //**********************************
  private void insertJFTXUSER(int cnt, FdiJftxUserInfo info) throws Exception{
    // For an existing user, -nowebpwd selects updateByPk4MM; without it updatePwdPlusByPk is used.
    // Both are given the stored row.
    try{
      FdiJftxUserInfo org = tableJFTXUSER.selectByPk4Update(info.getUserId());
      if(org == null){
        if(tableJFTXUSER.insert(info) == 0){
          // キー項目が重複した場合は登録済メッセージを出力する
          FrRes fr = FrRes.get("tool.LocalStrings");
          Object[] embed = {fr.getValue("STR_USERID") + "(" + info.getUserId() + ")"};
          MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
          System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
        }
      }else{
        info.setNewYmdhm(org.getNewYmdhm());
        info.setUpdCnt(org.getUpdCnt());
        if (nowebpwd) {
          tableJFTXUSER.updateByPk4MM(info, org);
        }
        else {
          tableJFTXUSER.updatePwdPlusByPk(info, org);
        }
      }
    }catch(JFTTableException e){
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }

  //**********************************
  //* JFTTERMETC
  //**********************************
  private void insertJFTTERMETC(int cnt, FdiTermEtcInfo info) throws Exception{
    // The lookup passes the whole record to selectByPkPlus4Update instead of separate key values.
    try{
      FdiTermEtcInfo org = tableJFTTERMETC.selectByPkPlus4Update(info);
      if(org == null){
        if(tableJFTTERMETC.insert(info) == 0){
          // キー項目が重複した場合は登録済メッセージを出力する
          FrRes fr = FrRes.get("tool.LocalStrings");
          Object[] embed = {fr.getValue("STR_TERMID") + "(" + info.getTermId() + ")"};
          MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
          System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
        }
      }else{
        tableJFTTERMETC.updateByPk4MM(info);
      }
    }catch(JFTTableException e){
      Object[] embed = {Integer.toString(cnt)};
      MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));
      System.out.println("[ERROR] " + fmt.format(embed));
      System.out.println("[EXCEPTION] " + e);
      throw e;
    }
  }

	/*
	 * insert JFTFILEETC table
	 */
	private void insertJFTFILEETC(int cnt, FdiFileEtcInfo info) throws Exception {

		// Looked up with the whole record, as for terminal extensions; the warning shows only
		// UnyoId.
		try {
			FdiFileEtcInfo org = tableJFTFILEETC.selectByPkPlus4Update(info);
			if (org == null) {
				if (tableJFTFILEETC.insert(info) == 0) {
					FrRes fr = FrRes.get("tool.LocalStrings");
					Object embed[] = {fr.getValue("STR_UNYOID")+"("+info.getUnyoId()+")"};
					MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
					System.out.println("[WARNING] "+ getLine(cnt) + fmt.format(embed));
				}
			} else {
				tableJFTFILEETC.updateByPk4MM(info);
			}

		} catch(JFTTableException e) {
			Object msgParam1[] = {Integer.toString(cnt)};
			MessageFormat msgFmt = new MessageFormat(FrRes.getValue("tool.LocalStrings","STR_REG_ERR"));
			System.out.println("[ERROR] "+msgFmt.format(msgParam1));
			System.out.println("[EXCEPTION] "+e);
			throw e;
		}
	}

	/*
	 * insert JFTJOBCHN table
	 */
	private void insertJFTJOBCHN(int cnt, FdiJobChnInfo info) throws Exception {

		// Keyed by chain id and job number; an existing row keeps its creation stamp and update
		// count.
		try {
			FdiJobChnInfo org = tableJOBCHN.selectByPk4Update(info.getJobChnId(), info.getJobNo());
			if (org == null) {
				if (tableJOBCHN.insert(info) == 0) {
					FrRes fr = FrRes.get("tool.LocalStrings");
					Object embed[] = {fr.getValue("STR_JOBCHNID")+"("+info.getJobChnId()+"),"+
									  fr.getValue("STR_JOBNO")  +"("+info.getJobNo() +")"};
					MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
					System.out.println("[WARNING] "+ getLine(cnt) + fmt.format(embed));
				}
			} else {
				info.setNewYmdhm(org.getNewYmdhm());
				info.setUpdCnt(org.getUpdCnt());
				tableJOBCHN.updateByPk4MM(info, org);
			}

		} catch(JFTTableException e) {
			Object msgParam1[] = {Integer.toString(cnt)};
			MessageFormat msgFmt = new MessageFormat(FrRes.getValue("tool.LocalStrings","STR_REG_ERR"));
			System.out.println("[ERROR] "+msgFmt.format(msgParam1));
			System.out.println("[EXCEPTION] "+e);
			throw e;
		}
	}

	/*
	 * insert JFTJOBPRM table
	 */
	private void insertJFTJOBPRM(int cnt, FdiJobPrmInfo info) throws Exception {

		// Keyed by chain id, job number and parameter key; the warning lists only the first two.
		try {
			FdiJobPrmInfo org = tableJOBPRM.selectByPk4Update(info.getJobChnId(), info.getJobNo(), info.getPrmKey());
			if (org == null) {
				if (tableJOBPRM.insert(info) == 0) {
					FrRes fr = FrRes.get("tool.LocalStrings");
					Object embed[] = {fr.getValue("STR_JOBCHNID")+"("+info.getJobChnId()+"),"+
									  fr.getValue("STR_JOBNO")  +"("+info.getJobNo() +")"};
					MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
					System.out.println("[WARNING] "+ getLine(cnt) + fmt.format(embed));
				}
			} else {
				tableJOBPRM.updateByPk4MM(info);
			}

		} catch(JFTTableException e) {
			Object msgParam1[] = {Integer.toString(cnt)};
			MessageFormat msgFmt = new MessageFormat(FrRes.getValue("tool.LocalStrings","STR_REG_ERR"));
			System.out.println("[ERROR] "+msgFmt.format(msgParam1));
			System.out.println("[EXCEPTION] "+e);
			throw e;
		}
	}

	/*
	 * insert JFTJOBBAT table
	 */
	private void insertJFTJOBBAT(int cnt, FdiJobBatInfo info) throws Exception {

		// Keyed by job id; an existing row keeps its creation stamp and update count.
		try {
			FdiJobBatInfo org = tableJOBBAT.selectByPk4Update(info.getJobId());
			if (org == null) {
				if (tableJOBBAT.insert(info) == 0) {
					FrRes fr = FrRes.get("tool.LocalStrings");
					Object embed[] = {fr.getValue("STR_JOBID")+"("+info.getJobId()+")"};
					MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
					System.out.println("[WARNING] "+ getLine(cnt) + fmt.format(embed));
				}
			} else {
				info.setNewYmdhm(org.getNewYmdhm());
				info.setUpdCnt(org.getUpdCnt());
				tableJOBBAT.updateByPk4MM(info, org);
			}

		} catch(JFTTableException e) {
			Object msgParam1[] = {Integer.toString(cnt)};
			MessageFormat msgFmt = new MessageFormat(FrRes.getValue("tool.LocalStrings","STR_REG_ERR"));
			System.out.println("[ERROR] "+msgFmt.format(msgParam1));
			System.out.println("[EXCEPTION] "+e);
			throw e;
		}
	}

	/*
	 * insert JFTJOBBATCD table
	 */
	private void insertJFTJOBBATCD(int cnt, FdiJobBatCdInfo info) throws Exception {

		// Keyed by job id, message code and return-from value, so two return ranges with the same
		// start value share one row.
		try {
			FdiJobBatCdInfo org = tableJOBBATCD.selectByPk4Update(info.getJobId(), info.getMsgCd(), info.getRtnFrom());
			if (org == null) {
				if (tableJOBBATCD.insert(info) == 0) {
					FrRes fr = FrRes.get("tool.LocalStrings");
					Object embed[] = {fr.getValue("STR_JOBID")+"("+info.getJobId()+")"};
					MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
					System.out.println("[WARNING] "+ getLine(cnt) + fmt.format(embed));
				}
			} else {
				tableJOBBATCD.updateByPk4MM(info);
			}

		} catch(JFTTableException e) {
			Object msgParam1[] = {Integer.toString(cnt)};
			MessageFormat msgFmt = new MessageFormat(FrRes.getValue("tool.LocalStrings","STR_REG_ERR"));
			System.out.println("[ERROR] "+msgFmt.format(msgParam1));
			System.out.println("[EXCEPTION] "+e);
			throw e;
		}
	}

	/*
	 * insert JFTJOBFILE table
	 */
	private void insertJFTJOBFILE(int cnt, FdiJobFileInfo info) throws Exception {

		// Keyed by job id; an existing row keeps its creation stamp and update count.
		try {
			FdiJobFileInfo org = tableJOBFILE.selectByPk4Update(info.getJobId());
			if (org == null) {
				if (tableJOBFILE.insert(info) == 0) {
					FrRes fr = FrRes.get("tool.LocalStrings");
					Object embed[] = {fr.getValue("STR_JOBID")+"("+info.getJobId()+")"};
					MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
					System.out.println("[WARNING] "+ getLine(cnt) + fmt.format(embed));
				}
			} else {
				info.setNewYmdhm(org.getNewYmdhm());
				info.setUpdCnt(org.getUpdCnt());
				tableJOBFILE.updateByPk4MM(info, org);
			}

		} catch(JFTTableException e) {
			Object msgParam1[] = {Integer.toString(cnt)};
			MessageFormat msgFmt = new MessageFormat(FrRes.getValue("tool.LocalStrings","STR_REG_ERR"));
			System.out.println("[ERROR] "+msgFmt.format(msgParam1));
			System.out.println("[EXCEPTION] "+e);
			throw e;
		}
	}

	/*
	 * insert JFTJOBREGIST table
	 */
	private void insertJFTJOBREGIST(int cnt, FdiJobRegistInfo info) throws Exception {

		// Keyed by job id; the update is given the stored row as well as the new one.
		try {
			FdiJobRegistInfo org = tableJOBREGIST.selectByPk4Update(info.getJobId());
			if (org == null) {
				if (tableJOBREGIST.insert(info) == 0) {
					FrRes fr = FrRes.get("tool.LocalStrings");
					Object embed[] = {fr.getValue("STR_JOBID")+"("+info.getJobId()+")"};
					MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
					System.out.println("[WARNING] "+ getLine(cnt) + fmt.format(embed));
				}
			} else {
				info.setNewYmdhm(org.getNewYmdhm());
				info.setUpdCnt(org.getUpdCnt());
				tableJOBREGIST.updateByPk4MM(info, org);
			}

		} catch(JFTTableException e) {
			Object msgParam1[] = {Integer.toString(cnt)};
			MessageFormat msgFmt = new MessageFormat(FrRes.getValue("tool.LocalStrings","STR_REG_ERR"));
			System.out.println("[ERROR] "+msgFmt.format(msgParam1));
			System.out.println("[EXCEPTION] "+e);
			throw e;
		}
	}

	/*
	 * insert JFTJOBSNDMSG table
	 */
	private void insertJFTJOBSNDMSG(int cnt, FdiJobSndMsgInfo info) throws Exception {

		// Keyed by job id; an existing row keeps its creation stamp and update count.
		try {
			FdiJobSndMsgInfo org = tableJOBSNDMSG.selectByPk4Update(info.getJobId());
			if (org == null) {
				if (tableJOBSNDMSG.insert(info) == 0) {
					FrRes fr = FrRes.get("tool.LocalStrings");
					Object embed[] = {fr.getValue("STR_JOBID")+"("+info.getJobId()+")"};
					MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
					System.out.println("[WARNING] "+ getLine(cnt) + fmt.format(embed));
				}
			} else {
				info.setNewYmdhm(org.getNewYmdhm());
				info.setUpdCnt(org.getUpdCnt());
				tableJOBSNDMSG.updateByPk4MM(info, org);
			}

		} catch(JFTTableException e) {
			Object msgParam1[] = {Integer.toString(cnt)};
			MessageFormat msgFmt = new MessageFormat(FrRes.getValue("tool.LocalStrings","STR_REG_ERR"));
			System.out.println("[ERROR] "+msgFmt.format(msgParam1));
			System.out.println("[EXCEPTION] "+e);
			throw e;
		}
	}

	/*
	 * insert JFTJOBCLASS table
	 */
	private void insertJFTJOBCLASS(int cnt, FdiJobClassInfo info) throws Exception {

		// Keyed by job id; a repeated job id later in the file updates the row inserted earlier.
		try {
			FdiJobClassInfo org = tableJOBCLASS.selectByPk4Update(info.getJobId());
			if (org == null) {
				if (tableJOBCLASS.insert(info) == 0) {
					FrRes fr = FrRes.get("tool.LocalStrings");
					Object embed[] = {fr.getValue("STR_JOBID")+"("+info.getJobId()+")"};
					MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
					System.out.println("[WARNING] "+ getLine(cnt) + fmt.format(embed));
				}
			} else {
				info.setNewYmdhm(org.getNewYmdhm());
				info.setUpdCnt(org.getUpdCnt());
				tableJOBCLASS.updateByPk4MM(info, org);
			}

		} catch(JFTTableException e) {
			Object msgParam1[] = {Integer.toString(cnt)};
			MessageFormat msgFmt = new MessageFormat(FrRes.getValue("tool.LocalStrings","STR_REG_ERR"));
			System.out.println("[ERROR] "+msgFmt.format(msgParam1));
			System.out.println("[EXCEPTION] "+e);
			throw e;
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////

	private boolean isUseSky(FdiFileInfo info) {

		// True only when info.isUseSky() is true and, for a WEB file, the sky server flag is also
		// on.
		if (!info.isUseSky()) return false;

		String flprt = info.getFlShPrt();
		// WEB の場合は SkyServer への接続状態に従う
		if (flprt.equals("WEB")) {
			return isHookupSkyServerFlg;
		}
		return true;
	}

	/**
	 * Formats ERR_RECORD_1 with the record number; most warnings and errors start with this text.
	 */
	private String getLine(int cnt) {
		Object msgParam[] = {Integer.toString(cnt)};
		MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings","ERR_RECORD_1"));
		return fmt.format(msgParam);
	}

	/*
	 * トークンを解析する。トークン区切り文字が“”内にある場合はそれを無視する
	 */
	private String  getNextVal(_DataRecTokenizer st) {
		// Example: the line "x,y",z splits into "x and y" and z; the two pieces are joined back
		// with a comma and the quotes stripped, giving x,y. A field without a leading quote is
		// returned as it is.
		String s = st.nextToken();
		if (s == null || s.length() == 0) return null;

		if (s.indexOf("\"") == 0) {
			// Keeps joining fields until the text ends with a quote.
			while (s.lastIndexOf("\"") != s.length() - 1) {
				String buf = st.nextToken();
				// An empty field before the closing quote ends the join, and the text gathered so
				// far is returned with its opening quote kept.
				if (buf == null) {
					return s;
				}
				s = s + "," + buf;
			}
			// Strips the opening and closing quote.
			s = s.substring(1, s.length() - 1);
		}
		return s;
	}

	/**
	 * Replaces every occurrence of target with rep, and a null source becomes an empty string.
	 * Example: a#b#c with # replaced by a comma gives a,b,c.
	 */
	private String replaceText(String source, String target, String rep) {
		int idx = 0;
		if (source == null) return "";
		StringBuffer buf = new StringBuffer(source);
		while ((idx = buf.indexOf(target)) != -1) buf.replace(idx, idx + target.length(), rep);
		return buf.toString();
	}

	/**
	 * FmtType and DocType are kept only when JxSpec is 07 or the file has ShFlKbn H; otherwise
	 * they are stored as null.
	 */
	private FdiFileJxInfo makeFileJxInfo(FdiViewFileJxInfo info) {

		FdiFileJxInfo jxInfo = new FdiFileJxInfo();

		jxInfo.setUnyoId(info.getUnyoId());
		jxInfo.setTermId(info.getTermId());
		jxInfo.setExeId(info.getExeId());
		jxInfo.setComp(info.getComp());
		jxInfo.setJxSpec(info.getJxSpec());

		if ("07".equals(info.getJxSpec()) || "H".equals(info.getShFlKbn())) {
			jxInfo.setFmtType(info.getFmtType());
			jxInfo.setDocType(info.getDocType());
		} else {
			jxInfo.setFmtType(null);
			jxInfo.setDocType(null);
		}

		jxInfo.setDoComp(info.getDoComp());
		jxInfo.setZipPasswd(info.getZipPasswd());
		jxInfo.setRepGet(info.getRepGet());
		jxInfo.setChkSchema(info.getChkSchema());
		jxInfo.setSchemaver(info.getSchemaver());

		return jxInfo;
	}

	/**
	 * Copies the terminal id and the 14 JX_ columns into the detail record.
	 */
	private FdiTermJxInfo makeTermJxInfo(FdiViewTermJxInfo info) {

		FdiTermJxInfo jxInfo = new FdiTermJxInfo();
		jxInfo.setTermId(info.getTermId());
		jxInfo.setJxFrom(info.getJxFrom());
		jxInfo.setJxTo(info.getJxTo());
		jxInfo.setSenderId(info.getSenderId());
		jxInfo.setReceiverId(info.getReceiverId());
		jxInfo.setUrl(info.getUrl());
		jxInfo.setChunked(info.getChunked());
		jxInfo.setAuthUserId(info.getAuthUserId());
		jxInfo.setAuthPasswd(info.getAuthPasswd());
		jxInfo.setTsCHttps(info.getTsCHttps());
		jxInfo.setKsCHttps(info.getKsCHttps());
		jxInfo.setKsCPwHttps(info.getKsCPwHttps());
		jxInfo.setSecProt(info.getSecProt());
		jxInfo.setSslChkVld(info.getSslChkVld());
		jxInfo.setSslVldHst(info.getSslVldHst());

		return jxInfo;
	}

	/*
	 * insert JFTTERM_JX table
	 */
	private void insertJFTTERM_JX(int cnt, FdiTermJxInfo info) throws Exception {

		// An insert count of 0 prints a warning and deletes this terminal's JFTTERM row; an
		// existing row is updated with updateByPk4MM.
		try {
			FdiTermJxInfo org = tableTERMJX.selectByPk4Update(info.getTermId());
			if (org == null) {
				if (tableTERMJX.insert(info) == 0) {
					FrRes fr = FrRes.get("tool.LocalStrings");
					Object embed[] = {fr.getValue("STR_TERMID")+"("+info.getTermId()+")"};
					MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
					System.out.println("[WARNING] "+ getLine(cnt) + fmt.format(embed));
					tableTERM.deleteByPk(info.getTermId());
				}
			} else {
				tableTERMJX.updateByPk4MM(info);
			}

		} catch(JFTTableException e) {
			Object msgParam1[] = {Integer.toString(cnt)};
			MessageFormat msgFmt = new MessageFormat(FrRes.getValue("tool.LocalStrings","STR_REG_ERR"));
			System.out.println("[ERROR] "+msgFmt.format(msgParam1));
			System.out.println("[EXCEPTION] "+e);
			throw e;
		}
	}

	/*
	 * insert JFTFILE_JX table
	 */
	private void insertJFTFILE_JX(int cnt, FdiFileJxInfo info) throws Exception {

		// An insert count of 0 prints a warning and deletes the JFTFILE row for the same UnyoId
		// and TermId.
		try {
			FdiFileJxInfo org = tableFILEJX.selectByPk4Update(info.getUnyoId(), info.getTermId());
			if (org == null) {
				if (tableFILEJX.insert(info) == 0) {
					FrRes fr = FrRes.get("tool.LocalStrings");
					Object embed[] = {fr.getValue("STR_UNYOID") +"("+info.getUnyoId() +"),"+
									  fr.getValue("STR_TERMID") +"("+info.getTermId() +")"};
					MessageFormat fmt = new MessageFormat(fr.getValue("STR_REGISTED"));
					System.out.println("[WARNING] "+ getLine(cnt) + fmt.format(embed));
					tableFILE.deleteByPk(info.getUnyoId(), info.getTermId());
				}
			} else {
				tableFILEJX.updateByPk4MM(info);
			}

		} catch(JFTTableException e) {
			Object msgParam1[] = {Integer.toString(cnt)};
			MessageFormat msgFmt = new MessageFormat(FrRes.getValue("tool.LocalStrings","STR_REG_ERR"));
			System.out.println("[ERROR] "+msgFmt.format(msgParam1));
			System.out.println("[EXCEPTION] "+e);
			throw e;
		}
	}

}
