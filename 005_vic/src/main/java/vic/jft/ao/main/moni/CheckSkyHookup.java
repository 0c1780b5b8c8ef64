/*
 * Command-line consistency check started through main. Settings are loaded from a properties file
 * into the map this class extends, and execute prints its findings to standard output. It first
 * compares the terminal IDs and home directories of two databases. Then, for each FTP and WEB
 * terminal in the first database, it derives folder IDs from the terminal's file paths and checks
 * that a matching XML file exists in the SkyFolderInfo directory and that the folder exists. When
 * apl.dir is set, it also checks for a directory per terminal ID.
 */
package vic.jft.ao.main.moni;

import java.io.File;
import java.io.FileInputStream;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import vic.jft.db.info.FdiViewTermFtpInfo;
import vic.jft.db.info.FdiViewTermWebInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.util.TraceLog;

/**
 * The map holds the settings stored by load and read back through get.
 */
public class CheckSkyHookup extends HashMap {
	
	//--------------------------------------------------------
	//	インスタンス変数
	//--------------------------------------------------------
	private HashMap tList = new HashMap();
	private ArrayList folderPaths = new ArrayList();
	/**
	 * Set only when apl.dir is present; null skips the per-terminal directory check in execute.
	 */
	private File aplDir = null;
	
	/**
	 * TERM情報のリスト作成 ＜メイン処理＞
	 * @param list 結果格納用リスト
	 * @throws Exception
	 */
	private void getFTPTerms(ArrayList list, Statement statement) throws Exception {
		StringBuffer sb = new StringBuffer(256);
		sb.append("SELECT TERMID,HOMEDIR,SHGMSTS,FLRTRKBN,SNDRCVKBN ");
		sb.append("FROM JFTTERMFTP_VIEW ");
		sb.append("WHERE FLSHPRT='FTP' AND SNDRCVKBN!='1'");
		String query = new String(sb);
		
		ResultSet rs = statement.executeQuery(query);
		while(rs.next()){
			FdiViewTermFtpInfo info = new FdiViewTermFtpInfo();
			info.setTermId(rs.getString("TERMID"));
			info.setHomeDir(rs.getString("HOMEDIR"));
			info.setShGmSts(rs.getString("SHGMSTS"));
			info.setFlRtrKbn(rs.getString("FLRTRKBN"));
			info.setSndRcvKbn(rs.getString("SNDRCVKBN"));
			list.add(info);
		}
	}
	/**
	 * TERM情報のリスト作成 ＜メイン処理＞
	 * @param list 結果格納用リスト
	 * @throws Exception
	 */
	private void getWEBTerms(ArrayList list, Statement statement) throws Exception {
		StringBuffer sb = new StringBuffer(256);
		sb.append("SELECT TERMID,HOMEDIR,SHGMSTS,FLRTRKBN,SNDRCVKBN ");
		sb.append("FROM JFTTERMWEB_VIEW ");
		sb.append("WHERE FLSHPRT='WEB' AND SNDRCVKBN!='1'");
		String query = new String(sb);
		
		ResultSet rs = statement.executeQuery(query);
		while(rs.next()){
			FdiViewTermWebInfo info = new FdiViewTermWebInfo();
			info.setTermId(rs.getString("TERMID"));
			info.setHomeDir(rs.getString("HOMEDIR"));
			info.setShGmSts(rs.getString("SHGMSTS"));
			info.setFlRtrKbn(rs.getString("FLRTRKBN"));
			info.setSndRcvKbn(rs.getString("SNDRCVKBN"));
			list.add(info);
		}
	}

	/**
	 * Opens one connection to the DBUrl database and runs every query below through its single
	 * Statement. The statement and connection are closed in finally, and errors from closing are
	 * ignored.
	 */
	public void execute()throws Exception{
		
		String dbUrl = (String)get("DBUrl");
		String dbUser = (String)get("DBUserId");
		String dbPaswd = (String)get("DBPassword");
		
		DBConnection conn = null;
		Statement statement = null;
		try{
			conn = new DBConnection(dbUrl,dbUser,dbPaswd);
			statement = conn.getConnection().createStatement();
			
			System.out.println();
			System.out.println("[*** Check TermInfo DOHO ***]");
			//	TERM情報比較
			checkTermSync(dbUrl,statement);
			
			//	TermInfoの取得
			//	FTP
			ArrayList termList = new ArrayList();
			getFTPTerms(termList,statement);
			//	WEB
			getWEBTerms(termList,statement);
			
			//	info/folder内XMLファイルとの比較
			System.out.println("[*** Check Kansi TOHO ***]");
			// isCOK keeps the first false, so OK is printed only when every checked terminal
			// passed. Terminals for which getDBList returns null are skipped and cannot make it
			// false.
			boolean isCOK =true;
			for(int i=0;i<termList.size();i++){
				FdiViewTermWebInfo infoTERM = (FdiViewTermWebInfo)termList.get(i);
				ArrayList list = getDBList(infoTERM,statement);
				if(list != null){
					boolean isOK = checkFolderType(infoTERM.getTermId(), list);
					if(isCOK){
						isCOK = isOK;
					}
				}
			}
			if(isCOK){
				System.out.println("  OK.");
			}
			
			// Each terminal ID must name an existing entry under apl.dir, and every missing one is
			// printed.
			if(aplDir != null){
				System.out.println("[*** Check GmFolder DOHO  ***]");
				boolean isOK =true;
				for(int i=0;i<termList.size();i++){
					FdiViewTermWebInfo infoTERM = (FdiViewTermWebInfo)termList.get(i);
				
					File f = new File(aplDir,infoTERM.getTermId());
					if(!f.exists()){
						System.out.println("["+infoTERM.getTermId()+"] "+f.getAbsolutePath()+" not found.");
						isOK = false;
					}
				}
				if(isOK){
					System.out.println("  OK");
				}
			}
			
		}catch(Exception ex){
			throw ex;
		}finally{
			if(statement != null){
				try{statement.close();}catch(Exception ex){}
			}
			if(conn != null){
				try{conn.close();}catch(Exception ex){}
			}
		}
	}
	
	/**
	 * Reads TERMID-to-HOMEDIR and TERMID-to-TERMSNM maps from the same view in both databases,
	 * then reports IDs found in only one database and IDs whose home directories differ.
	 */
	private void checkTermSync(String dbUrl,Statement statement)throws Exception {
		
		String dbUrl2 = (String)get("AnotherDBUrl");
		String dbUser2 = (String)get("AnotherDBUserId");
		String dbPaswd2 = (String)get("AnotherDBPassword");
		
		DBConnection conn2 = null;
		Statement statement2 = null;
		
		
		// The text after the last colon of each URL labels the database in messages, e.g.
		// "jdbc:oracle:thin:@h:1521:ABC" gives "ABC". A URL with no colon is used whole.
		String id = dbUrl.substring(dbUrl.lastIndexOf(":")+1);
		String id2 = dbUrl2.substring(dbUrl2.lastIndexOf(":")+1);
		
		HashMap tList2 = new HashMap();
		HashMap tNames = new HashMap();
		HashMap tNames2 = new HashMap();
		
		try{
			conn2 = new DBConnection(dbUrl2,dbUser2,dbPaswd2);
			statement2 = conn2.getConnection().createStatement();
			//	termインフォマ比較
			String termSyncQuery = "SELECT TERMID,TERMSNM,HOMEDIR FROM JFTTERMFTP_VIEW";
			// Rows go into the tList field, so entries from an earlier call on the same instance
			// would remain.
			ResultSet rs = statement.executeQuery(termSyncQuery);
			while(rs.next()){
				String termId = rs.getString("TERMID");
				tList.put(termId,rs.getString("HOMEDIR"));
				tNames.put(termId,rs.getString("TERMSNM"));
			}
			ResultSet rs2 = statement2.executeQuery(termSyncQuery);
			while(rs2.next()){
				String termId = rs2.getString("TERMID");
				tList2.put(termId,rs2.getString("HOMEDIR"));
				tNames2.put(termId,rs2.getString("TERMSNM"));
			}

		}catch(Exception ex){
			throw ex;
		}finally{
			if(statement2 != null){
				try{statement2.close();}catch(Exception ex){}
			}
			
			if(conn2 != null){
				try{conn2.close();}catch(Exception ex){}
			}
		}
		//	比較
		boolean isOK = true;
		for(Iterator it = tList.keySet().iterator();it.hasNext();){
			String termId = (String)it.next();
			Object v = tList2.get(termId);
			if(!tList2.containsKey(termId)){
				System.out.println("found ["+id+"]"+termId+"("+tNames.get(termId)+"),["+id2+"] does not exist.");
				isOK = false;
			}else{
				String homeDir = (String)tList.get(termId);
				String homeDir2 = (String)v;
				// Two null home directories count as equal; one null and one set count as
				// different.
				if(homeDir == null ? homeDir2 != null : !homeDir.equals(homeDir2)){
					System.out.println("["+id+"] or ["+id2+"]"+termId+"("+tNames.get(termId)+") home dir  differs.");
					System.out.println("["+id+"]="+homeDir);
					System.out.println("["+id2+"]="+homeDir2);
					isOK =false;
				}
				// Removing each matched ID leaves tList2 holding only IDs absent from the first
				// database, which the next loop reports.
				tList2.remove(termId);
			}
		}
		for(Iterator it = tList2.keySet().iterator();it.hasNext();){
			String termId = (String)it.next();
			System.out.println(" found ["+id2+"]"+termId+"("+tNames2.get(termId)+"),["+id+"] does not exist.");
			isOK = false;
		}
		
		if(isOK){
			System.out.println("  OK");
		}
	}
	
	/**
	 * Returns the terminal's file rows as DBFolderInfo objects, or null when the terminal has no
	 * home directory or the query finds no rows.
	 */
	private ArrayList getDBList(FdiViewTermWebInfo infoTERM,Statement statement)throws Exception{
		
		String query = null;
		String flShPrt = null;
		String homeDir = infoTERM.getHomeDir();
		if(homeDir == null || homeDir.length()==0){
			//	HOMEDIRの設定なし
			TraceLog.println(TraceLog.WARNER,
						"TERM("+infoTERM.getTermId()+") does not have homeDir.",this);
			return null;
		}
		//	DB抽出
		if(infoTERM instanceof FdiViewTermFtpInfo){
			query = getFTPTermQuery((FdiViewTermFtpInfo)infoTERM);
			flShPrt = "FTP";
		}else{
			query = getWebTermQuery(infoTERM);
			flShPrt = "WEB";
		}
		
		ArrayList list = new ArrayList();
		ResultSet rs = statement.executeQuery(query);
		
		homeDir = homeDir.replace('\\','/');
		
		while(rs.next()){
			String unyoId = rs.getString("UNYOID");
			DBFolderInfo info = new DBFolderInfo();
			info.setUnyoId(unyoId);
			info.setTermId(infoTERM.getTermId());
			String filePath = rs.getString("FILEPATH");
			// Turns every separator from the last "/." to the end into a backslash and repeats
			// until no "/." remains. For example, "a/.b/.c/d" becomes "a/.b\.c\d" and then
			// "a\.b\.c\d". Since checkFolderType splits on the last forward slash, a dot segment
			// and what follows it stay in the file-name part.
			while(true){
				//	.フォルダなの？
				int lastidx = filePath.lastIndexOf("/.");
				if(lastidx == -1){
					break;
				}
				
				//	.フォルダ以降の区切りを'\'に置換
				String lastStr = filePath.substring(lastidx);
				String chgStr = lastStr.replace('/','\\');
				String frontStr = filePath.substring(0,lastidx);
				filePath = frontStr + chgStr;
			}
			info.setFilePath(filePath);
			info.setFilePath(filePath);
			info.setHomeDir(infoTERM.getHomeDir());
			info.setFlShPrt(flShPrt);
			info.setShFlKbn(rs.getString("SHFLKBN"));
			list.add(info);
		}
		if(list.size()==0){
			return null;
		}
		return list;
	}
	
	/**
	 * モニタ遅延フォルダの抽出SQL文字列生成（for WEB）
	 * @param infoTERM
	 * @return モニタ遅延フォルダの抽出SQL
	 */
	private String getWebTermQuery(FdiViewTermWebInfo infoTERM) {
		//	termInfoがないデータの削除対象がターミナルIDをもっていないからとりあえず"************"を設定
		StringBuffer sb = new StringBuffer(256);
		sb.append("SELECT UNYOID,FILEPATH,SHFLKBN ");
		sb.append("FROM JFTFILEWEB_VIEW WHERE TERMID='");
		if("0".equals(infoTERM.getFlRtrKbn())){
			sb.append("************");
		}else{
			sb.append(infoTERM.getTermId());
		}
		sb.append("' AND STRDRCKBN='T' AND FLSHPRT='WEB' AND");
		// When canHGyom() is false only SHFLKBN='S' rows are read, and when canSGyom() is false
		// only 'H' rows. Otherwise every kind except 'R' is read. If both are false, the first
		// branch applies.
		if(!infoTERM.canHGyom()){
			sb.append(" SHFLKBN='S'");
		}else if(!infoTERM.canSGyom()){
			sb.append(" SHFLKBN='H'");
		}else{
			sb.append(" SHFLKBN!='R'");
		}
		return new String(sb);
	}
	/**
	 * モニタ遅延フォルダの抽出SQL文字列生成（for FTP）
	 * @param infoTERM
	 * @return モニタ遅延フォルダの抽出SQL
	 */
	private String getFTPTermQuery(FdiViewTermFtpInfo infoTERM) {
		//	termInfoがないデータの削除対象がターミナルIDをもっていないからとりあえず"************"を設定
		StringBuffer sb = new StringBuffer(256);
		// Same filters as the WEB query, applied to the FTP view.
		sb.append("SELECT UNYOID,FILEPATH,SHFLKBN ");
		sb.append("FROM JFTFILEFTP_VIEW WHERE TERMID='");
		if("0".equals(infoTERM.getFlRtrKbn())){
			sb.append("************");
		}else{
			sb.append(infoTERM.getTermId());
		}
		sb.append("' AND STRDRCKBN='T' AND FLSHPRT='FTP' AND");
		if(!infoTERM.canHGyom()){
			sb.append(" SHFLKBN='S'");
		}else if(!infoTERM.canSGyom()){
			sb.append(" SHFLKBN='H'");
		}else{
			sb.append(" SHFLKBN!='R'");
		}
		return new String(sb);
	}
	/**
	 * Returns false when the SkyFolderInfo setting is empty or its directory is absent. Otherwise
	 * it returns false if any derived XML file or folder path is missing, and it prints each
	 * missing item.
	 */
	private boolean checkFolderType(String termId,ArrayList list){
		
		String path = (String)get("SkyFolderInfo");
		
		if(path == null || path.length()==0){
			System.out.println("SkyFolderInfo is null.");
			return false;
		}
		//	check path
		File fiDir = new File(path);
		if(!fiDir.exists()){
			System.out.println("SkyFolderInfo ::pathdoes not exist.");
			return false;
		}
		//	フォルダ情報XMLは存在するかチェック
		boolean isOK = true;
		ArrayList folderIds = new ArrayList();
		for(int i=0;i<list.size();i++){
			DBFolderInfo dbInfo = (DBFolderInfo)list.get(i);
			String filePath = dbInfo.getFilePath();
			String folderPath = null;
			//	パスを取得
			String fileName = filePath;
			// The folder is the home directory plus the part before the last '/'. For example,
			// home /h/t1 and path in/a.csv give /h/t1/in. A path without '/' maps to the home
			// directory itself.
			int index = fileName.lastIndexOf("/");
			if(index == -1){
				folderPath = dbInfo.getHomeDir();
			}else{
				fileName = filePath.substring(index+1);
				folderPath = dbInfo.getHomeDir() + "/" + filePath.substring(0,index);
			}
			String convertChar = (String)get("convert.char");
			if(convertChar == null|| convertChar.length()==0){
				convertChar = "/:\\.,;*?<>|\"";
			}
			// Every character in the set becomes '_' and the result is lowercased, so /h/t1/in
			// becomes _h_t1_in and the file looked for is _h_t1_in.xml.
			String folderId = folderPath;
			for(int j=0;j<convertChar.length();j++){
				folderId = folderId.replace(convertChar.charAt(j),'_');
			}
			//	フォルダIDは小文字に統一
			folderId = folderId.toLowerCase();
			
			// folderIds is local to this call, so repeated folders are checked once per terminal
			// only.
			if(!folderIds.contains(folderId)){
				folderIds.add(folderId);
				File f = new File(fiDir,folderId+".xml");
				if(!f.exists()){
					System.out.println("["+termId+"] "+folderId+".xml does not exist.");
					isOK = false;
				}
				File fp = new File(folderPath);
				if(!fp.exists()){
					System.out.println("["+termId+"] "+folderPath+" does not exist.");
					isOK = false;
				}
			}
			
		}
		
		return isOK;
	}
	
	/**
	 * このクラスのパラメータの値をセットする この値は省略可能
	 * @param p Properties
	 * @param type パラメータのキー
	 * @param def パラメータの値
	 */
	private void regist(Properties p, String type, String def) {
		// Stores the property value, or def when the key is absent, and echoes the stored value to
		// standard output.
		Object v = p.get(type);
		if(v != null){
			put(type, v);
		}else{
			put(type, def);
		}
		System.out.println(type + "=" + get(type));
	}
	
	public void load(File f)throws Throwable{
		FileInputStream fis = null;
		Properties p = new Properties();
		try{
			fis = new FileInputStream(f);
			p.load(fis);
			
		}catch(Exception ex){
			throw ex;
		}finally{
			if(fis != null){
				try{fis.close();}catch(Exception ex){}
			}
			
		}
		// Each key falls back to a built-in default when it is absent from the file. apl.dir has
		// no default and is kept in a field, not in the map.
		regist(p,"DBUrl","jdbc:oracle:thin:@127.0.0.1:1521:JFT");
		regist(p,"DBUserId","vic");
		regist(p,"DBPassword","changeme");
		
		regist(p,"AnotherDBUrl","jdbc:oracle:thin:@127.0.0.1:1521:JFT");
		regist(p,"AnotherDBUserId","vic");
		regist(p,"AnotherDBPassword","changeme");
		
		regist(p,"SkyFolderInfo","sky/folder/info");
		Object v = p.get("apl.dir");
		if(v != null){
			aplDir = new File((String)v);
		}
		
	}
	
	/**
	 * The settings path is the first argument, or sky_hookup.properties relative to the working
	 * directory. A missing file stops the run before any database is opened.
	 */
	public static void main(String[] argv)throws Throwable{
		
		String settingPath = null;
		if(argv.length == 0){
			settingPath = "sky_hookup.properties";
		}else{
			settingPath=argv[0];
		}
		File f = new File(settingPath);
		if(!f.exists()){
			throw new IllegalArgumentException(f.getAbsolutePath()+" does not found.");
		}
		
		CheckSkyHookup target = new CheckSkyHookup();
		target.load(f);
		target.execute();
	}
	
}
