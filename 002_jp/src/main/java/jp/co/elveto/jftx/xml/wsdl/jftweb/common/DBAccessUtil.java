/*
 * Runs the database reads behind a web file-transfer service and turns the rows into the schema's
 * transfer objects; the last method also writes one session record. Most methods follow one
 * pattern: build a HashMap of named parameters, pick a named query on DBAccessUtilTable, read the
 * ResultSet, and close the table in finally, wrapping any failure in JFTTableException with
 * "SELECT FAILED.". The paged methods count every row but keep only rows whose 1-based position
 * lies in [startPage, startPage+pageCount), and report the total as the maximum count. Several
 * methods return null rather than an empty array when nothing matches. getReceiveFileList and
 * getSendWaitList also consult the file, file-web and business tables, all on the one shared
 * connection.
 */
package jp.co.elveto.jftx.xml.wsdl.jftweb.common;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import jp.co.elveto.jftx.xml.schema.jftweb.BusinessInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.FileInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.FileKey;
import jp.co.elveto.jftx.xml.schema.jftweb.FileMngDtlInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.FileMngInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.FileMngInfoPage;
import jp.co.elveto.jftx.xml.schema.jftweb.FileRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.ProcMngInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.ProcRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.SendCount;
import jp.co.elveto.jftx.xml.schema.jftweb.SendFile;
import jp.co.elveto.jftx.xml.schema.jftweb.SendFileList;
import jp.co.elveto.jftx.xml.schema.jftweb.TermInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.WebPrtInfo;

import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTFileWebTable;
import vic.jft.db.FdJFTJXSesMngTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusiStatusInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileWebInfo;
import vic.jft.db.info.FdiJXSesMngInfo;
import vic.jft.sky.SkyFileOpr;
import vic.jplan.db.DBConnection;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * 検索系のDB処理を定義したクラスです。
 */
public class DBAccessUtil {

	/**
	 * ｺﾈｸｼｮﾝ
	 */
	DBConnection conn = null;
	
	/**
	 * コンストラクタ
	 * @param conn Connection
	 */
	public DBAccessUtil(DBConnection conn){
		// The connection is only stored here, never opened or closed. Every table helper below is
		// built on it, and StoreJXSesMngInfo commits on it.
		this.conn = conn;
	}

	/**
	 * 送信先GM情報一覧取得
	 * 
	 * @param shFlKbn String 送受信区分
	 * @param strDrcKbn 通信系結合区分
	 * @param termId String 相手取引先ID
	 * @param gmId String GMID
	 * @return FileInfo[] 送信先GM情報一覧
	 * @exception JFTTableException 例外が発生した場合
	 */
	public FileInfo[] getFileList(String shFlKbn, String strDrcKbn, String termId, String gmId) throws JFTTableException{

		DBAccessUtilTable table = null;
		HashMap data = new HashMap();
		
		// A filter goes into the map only when it is non-null and non-empty, so the named query
		// receives only the filters the caller actually supplied.
		if( shFlKbn != null && shFlKbn.length() > 0 ){
			data.put("SHFLKBN", shFlKbn);
		}
		if( strDrcKbn != null && strDrcKbn.length() > 0 ){
			data.put("STRDRCKBN", strDrcKbn);
		}
		if( termId != null && termId.length() > 0 ){
			data.put("TERMID", termId);
		}
		if( gmId != null && gmId.length() > 0 ){
			data.put("GMID", gmId);
		}

		try{
			table = new DBAccessUtilTable(conn);
			String query = null;

			// The query name depends only on whether termId is present. For example, termId "" or
			// null selects getFileList_termid_is_null.
			if( termId != null && termId.length() > 0 ){

				data.put("TERMID", termId);
				query = "getFileList_termid_not_null";
			}else{

				query = "getFileList_termid_is_null";
			}

			ResultSet resultSet = table.getRecordResultSet(query, data);
			ArrayList list = new ArrayList();

			// Each row becomes one FileInfo: the ID column goes to unyoId and SNM to the short
			// name; no other columns are read.
			while( resultSet.next() ){

				FileInfo info = new FileInfo();
				info.setUnyoId(resultSet.getString("ID"));
				info.setSNm(resultSet.getString("SNM"));
				list.add(info);
			}

			// An empty result gives null rather than a zero-length array, so callers must check
			// for null.
			if( list.size() == 0 ){
				return null;
			}

			return (FileInfo[])list.toArray(new FileInfo[0]);
			
		}catch( Exception exs ){
			// Any exception, including SQLException from reading columns, is wrapped together with
			// the table so the caller sees one exception type.
			throw new JFTTableException( exs, "SELECT FAILED.", table );
		}finally{
			// The finally block closes the table on every path, including the early null return.
			if( table != null ) table.close();
		}
	}

	/**
	 * 受信状況取得
	 * @param fr FileRequest 受信状況問合せ
	 * @param startPage int 表示開始数
	 * @param pageCount int 1ページ表示最大数
	 * @return 受信状況情報一覧
	 * @exception JFTTableException 例外が発生した場合
	 */
	public FileMngInfoPage getReceiveFileList(FileRequest fr, int startPage, int pageCount)  throws JFTTableException{
		
		DBAccessUtilTable table = null;
		HashMap data = new HashMap();

		// The term filter is optional; with no term ID, rows for all terms are candidates.
		if( fr.getTermId() != null && fr.getTermId().length() > 0 ){
			data.put("TERMID", fr.getTermId());
		}

		ArrayList al = new ArrayList();
		String query = null;

		// The status string is a comma list. A token with no underscore is a plain file status. A
		// token such as "150_2" is split at its first underscore into file status "150" and
		// job-chain status "2", and job-chain statuses are grouped by file status. For example,
		// "140,150_1,150_2" gives al=[140] and fjs={150:[1,2]}.
		if (fr.getStatus() != null && fr.getStatus().length() != 0 ){
			StringTokenizer st = new StringTokenizer(fr.getStatus(), ",");
			HashMap<String, ArrayList<String>> fjs = new HashMap<String, ArrayList<String>>();

			while (st.hasMoreTokens()){
				String sj = st.nextToken();
				int pos = sj.indexOf("_");
				if (pos < 0) {
					al.add(sj);
				} else {
					String flSts = sj.substring(0, pos);
					String jobChnSts = sj.substring(pos + 1);

					ArrayList<String> jl = fjs.get(flSts);
					if (jl == null) {
						jl = new ArrayList<String>();
						fjs.put(flSts, jl);
					}
					jl.add(jobChnSts);
				}
			}

			// Each grouped file status is appended to FLSTS if not already there. A JOBCHNSTS list
			// is passed only when exactly one file status carried job-chain qualifiers. Continuing
			// the example: FLSTS=[140,150], JOBCHNSTS=[1,2]. Input "150_1,151_2" has two keys, so
			// no JOBCHNSTS is passed.
			Iterator i = fjs.keySet().iterator();
			while(i.hasNext()) {
				String flSts = i.next().toString();
				if (!al.contains(flSts)) {
					al.add(flSts);
				}
				if (fjs.size() == 1) {
					data.put("JOBCHNSTS", fjs.get(flSts));
				}
			}
		}else{
			// With no status filter, this fixed set of six file statuses is used instead.
			al.add("140");
			al.add("141");
			al.add("150");
			al.add("151");
			al.add("152");
			al.add("153");
		}

		data.put("FLSTS", al);

		// 運用IDをキーとした検索
		if( fr.getUnyoId() != null && fr.getUnyoId().length() > 0 ){
			data.put("UNYOID", fr.getUnyoId());
		}
		// 業務IDをキーとした検索
		if( fr.getGmId() != null && fr.getGmId().length() > 0 ){
			data.put("GMID", fr.getGmId());
		}
		// HLSTATUSをキーとした検索
		if( fr.getHdSts() != null && fr.getHdSts().length() > 0 ){
			data.put("HDSTS", fr.getHdSts());
		}

		// 登録日の範囲を条件とした検索
		if( fr.getRegFrom() != null && fr.getRegFrom().length() > 0 && fr.getRegTo() != null && fr.getRegTo().length() > 0 ){
			data.put("REGFROM", fr.getRegFrom());
			data.put("REGTO", fr.getRegTo());
			query = "getReceiveFileList_comend_not_null";
		}else{
			query = "getReceiveFileList_comend_is_null";
		}

		// The sort item and mode are put even when null; their interpretation is left to the named
		// query.
		data.put("SORTITEM", fr.getSortItem());
		data.put("SORTMODE", fr.getSortMode());

		// endPage is exclusive and positions are 1-based. For example, startPage 11 and pageCount
		// 10 keep rows 11 to 20. Rows outside the page are still counted, so i ends as the total
		// row count.
		int endPage = startPage + pageCount;
		int i = 0;

		try{
			table = new DBAccessUtilTable(conn);
			ResultSet resultSet = table.getRecordResultSet(query, data);

			ArrayList list = new ArrayList();
			FileMngInfoPage fileMngInfoPage = new FileMngInfoPage();

			// These maps collect distinct keys from the page's rows so that each lookup afterwards
			// runs once per key rather than once per row: GM IDs, term IDs, "termId/unyoId" pairs,
			// and the print division found for each pair.
			HashMap<String, String> mapGm = new HashMap<String, String>();
			HashMap<String, String> mapIDFname = new HashMap<String, String>();
			HashMap<String, String> mapTerm = new HashMap<String, String>();
			HashMap<String, String> mapFilePrtKbn = new HashMap<String, String>();

		
			while( resultSet.next() ){

				// The pre-increment makes the first row position 1 before the range test.
				if( ++ i < startPage || i >= endPage )continue;

				FileMngInfo info1 = new FileMngInfo();
				FileKey fileKeyInfo = new FileKey();

				fileKeyInfo.setUnyoId(resultSet.getString("UNYOID"));
				fileKeyInfo.setLoadNo(resultSet.getInt("LOADNO"));
				fileKeyInfo.setTermId(resultSet.getString("TERMID"));
				fileKeyInfo.setRegYmd(resultSet.getString("REGYMD"));

				info1.setFileKeyInfo(fileKeyInfo);
				info1.setSNm(resultSet.getString("SNM"));
				info1.setPrtRecSum(resultSet.getInt("DRECCNT"));
				info1.setStrYmdhm(resultSet.getString("STRYMDHM"));
				info1.setEndYmdhms(resultSet.getString("ENDYMDHMS"));
				info1.setFlSts(resultSet.getString("FLSTS"));
				info1.setJobChnSts(resultSet.getString("JOBCHNSTS"));
				info1.setFlSize(resultSet.getLong("FLSIZE"));
				info1.setEndCd(resultSet.getString("ENDCD"));
				info1.setErrInfo(resultSet.getString("ERRINFO"));
				// errInfo temporarily carries the GMID and the error text joined by a tab. The
				// second pass splits it back to find each row's GM, then replaces errInfo with the
				// final text.
				info1.setErrInfo(resultSet.getString("GMID") + "\t" + (resultSet.getString("ERRINFO") == null ? "" : resultSet.getString("ERRINFO")));  // 業務IDと共にエラー情報を連結する

				mapGm.put(resultSet.getString("GMID"), "");
				// The pair key is split back on "/" in the later lookups, where part 0 is taken as
				// the term ID and part 1 as the unyo ID.
				String TandU = fileKeyInfo.getTermId() + "/" + fileKeyInfo.getUnyoId();
				if (mapTerm.containsKey(fileKeyInfo.getTermId()) == false) {
					mapTerm.put(fileKeyInfo.getTermId(), "");
				}
				if (mapIDFname.containsKey(TandU) == false) {
					mapIDFname.put(TandU, "");
				}
				info1.setDwnlCnt(resultSet.getInt("DWNLCNT"));
				info1.setLstDwnlYmdhms(resultSet.getString("LSTDWNLYMDHMS"));

				list.add(info1);
			}

			// null only when the query returned no rows at all. A page past the end still
			// continues, but ends with an empty list2 and returns null below.
			if( i <= 0 ){
				return null;
			}

			// The main result set is closed before the same table object is reused for the
			// per-term queries.
			if (resultSet != null) {
				resultSet.close();
			}

			
			FdJFTFileTable tableFile = null;
			FdJFTFileWebTable tableFileWeb = null;
			// Each distinct term gets "1" when its FLRTRKBN is "1" and "0" otherwise. A term with
			// no FLRTRKBN row keeps "".
			for(Map.Entry<String, String> entry: mapTerm.entrySet()) {
				data.clear();
				data.put("TERMID", entry.getKey());
				ResultSet rs = table.getRecordResultSet("getSendWaitList_get_FLRTRKBN", data);
				if (rs != null) {
					if (rs.next()) {
						String kb = rs.getString("FLRTRKBN");
						entry.setValue( ("1".equals(kb)) ? "1" : "0");
					}
					rs.close();
				}
			}
			try {
			tableFile = new FdJFTFileTable(conn);
			for(Map.Entry<String, String> entry: mapIDFname.entrySet()) {
				String[] TnU = entry.getKey().split("/");
				data.clear();
				// Only a term flagged "1" is looked up under its own ID; every other term is
				// looked up under the fixed asterisk term ID. For example, term T1 flagged "0"
				// with unyo U1 leads to selectByPk(U1, "************").
				String termID = ("1".equals(mapTerm.get(TnU[0]))) ? TnU[0] : "************";
				// A failed lookup for one key is ignored and leaves the key out of mapFilePrtKbn,
				// so that row's prtKbn ends up null. The outer catch likewise ignores a failure to
				// open the table.
				try {
					FdiFileInfo info = tableFile.selectByPk(TnU[1], termID);
					if (info != null) {
						mapFilePrtKbn.put(entry.getKey(), info.getFlPrtKbn());
					} 
				} catch (Exception ee) {
				}
			}
			} catch (Exception e) {
			} finally {
				if (tableFile != null) {
					tableFile.close();
				}
			}

			try {
			// The term ID is resolved the same way as for the print division. A found file path
			// replaces the "" placeholder; putting an existing key changes only its value, so the
			// iteration over the same map is not disturbed.
			tableFileWeb = new FdJFTFileWebTable(conn);
			for(Map.Entry<String, String> entry: mapIDFname.entrySet()) {
				String[] TnU = entry.getKey().split("/");
				data.clear();
				String termID = ("1".equals(mapTerm.get(TnU[0]))) ? TnU[0] : "************";
				try {
					FdiFileWebInfo fdiFileWebInfo = tableFileWeb.selectByPk(TnU[1], termID);
					if (fdiFileWebInfo != null) {
						mapIDFname.put(entry.getKey(), fdiFileWebInfo.filePath);
					}
				} catch (Exception ee) {
				}
			}
			} catch (Exception e) {
			} finally {
				if (tableFileWeb != null) {
					tableFileWeb.close();
				}
			}

			
			// The business table is created outside the try and closed in the finally that wraps
			// the rest of the method, which also covers the return paths.
			FdJFTBusinessTable tableBUSINESS = new FdJFTBusinessTable(conn);
			try {
			// A GM keeps its "" value only when its status record exists and reports running. A
			// missing record, a lookup failure, or a GM that is not running marks it "off".
			for(String  key: mapGm.keySet()) {
				FdiBusiStatusInfo infoBUSINESS = null;
				try {
					infoBUSINESS = tableBUSINESS.selectFdiBusiStatusInfoByPk(key);
				} catch (Exception ee) {
				}
			
				boolean check = false;
				if (infoBUSINESS != null) {
				    check = infoBUSINESS.isRunning();
				    
					if (check) {
						continue;
					}
				}

				mapGm.put(key, "off");
			}

			// The current time is formatted to the minute in the same fixed-width digit form as
			// STRYMDHM. That lets a plain string comparison act as a time comparison.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
			String cmpareDate =  sdf.format(new Date());
			ArrayList list2 = new ArrayList();
			
			for(int j= 0; j < list.size(); j ++) {
				FileMngInfo obj = (FileMngInfo) list.get(j);
				
				String err = "";
				// Splitting the combined errInfo gives the GMID in eInfo[0] and the error text in
				// eInfo[1]. When the error text was empty, split drops the trailing empty string,
				// so the array has length 1.
				String [] eInfo = obj.getErrInfo().split("\t");

				// The inactive-GM check takes precedence over the future-start check. A row with
				// either marker is left out of list2, but it is still annotated below.
				if("off".equals(mapGm.get(eInfo[0]))) {
					err = "inActive";
				} else if (obj.getStrYmdhm().compareTo(cmpareDate) > 0) {
					err = "future";
				}
				
				if (err.isEmpty()) {
					list2.add(obj);
				}
				// The final errInfo is the marker followed by the original text. For example, an
				// "off" GM with error "E1" gives "inActiveE1", while a kept row carries only its
				// original error text.
				if (eInfo.length > 1)   err += eInfo[1];
				obj.setErrInfo(err);
				String sCombiKey = obj.getFileKeyInfo().getTermId() + "/" + obj.getFileKeyInfo().getUnyoId();
				String prtKbn = mapFilePrtKbn.get(sCombiKey);
				obj.setPrtKbn(prtKbn);
				String filePath = mapIDFname.get(sCombiKey);
				// The file path found for the pair, or "", is appended to the short name after a
				// tab, in the same tab-joined style errInfo used.
				obj.setSNm(obj.getSNm()  + "\t" + ((filePath == null) ? "" : filePath));
			}
			
			// null when every row on the page was filtered out as inactive or future.
			if(list2.size() < 1) {
				return null;
			}
			list.clear();
			list = list2;
			
			fileMngInfoPage.setFileMngInfo((FileMngInfo[])list.toArray(new FileMngInfo[0]));
			// The maximum count is the total number of rows from the main query, taken before
			// filtering, so it can exceed the number of entries returned.
			fileMngInfoPage.setMaxCount(i);

			return fileMngInfoPage;
			} finally {
				tableBUSINESS.close();
			}

		}catch( Exception exs ){
			// Exceptions raised in the nested blocks, including those from the business table, end
			// up here and are wrapped.
			throw new JFTTableException( exs, "SELECT FAILED.", table );
		}finally{
			if( table != null ) table.close();
		}
	}

	/**
	 * 送信状況取得
	 * @param fr FileRequest 送信状況問合せ
	 * @param startPage int 表示開始数
	 * @param pageCount int 1ページ表示最大数
	 * @return 送信状況情報一覧
	 * @exception JFTTableException 例外が発生した場合
	 */
	public FileMngInfoPage getSendFileList(FileRequest fr ,int startPage ,int pageCount) throws JFTTableException{

		DBAccessUtilTable table = null;
		HashMap data = new HashMap();

		if( fr.getTermId() != null && fr.getTermId().length() > 0 ){
			data.put("TERMID", fr.getTermId());
		}

		ArrayList al = new ArrayList();
		String query = null;
		
		// The status list is parsed exactly as in getReceiveFileList: plain tokens are file
		// statuses, and "F_J" tokens add job-chain statuses under file status F.
		if (fr.getStatus() != null && fr.getStatus().length() != 0 ){
			StringTokenizer st = new StringTokenizer(fr.getStatus(), ",");
			HashMap<String, ArrayList<String>> fjs = new HashMap<String, ArrayList<String>>();

			while (st.hasMoreTokens()){
				String sj = st.nextToken();
				int pos = sj.indexOf("_");
				if (pos < 0) {
					al.add(sj);
				} else {
					String flSts = sj.substring(0, pos);
					String jobChnSts = sj.substring(pos + 1);

					ArrayList<String> jl = fjs.get(flSts);
					if (jl == null) {
						jl = new ArrayList<String>();
						fjs.put(flSts, jl);
					}
					jl.add(jobChnSts);
				}
			}

			Iterator i = fjs.keySet().iterator();
			while(i.hasNext()) {
				String flSts = i.next().toString();
				if (!al.contains(flSts)) {
					al.add(flSts);
				}
				if (fjs.size() == 1) {
					data.put("JOBCHNSTS", fjs.get(flSts));
				}
			}
		}else{
			// With no status filter, this fixed set of ten file statuses is used instead.
			al.add("240");
			al.add("250");
			al.add("251");
			al.add("252");
			al.add("253");
			al.add("254");
			al.add("255");
			al.add("260");
			al.add("261");
			al.add("262");
		}

		data.put("FLSTS", al);

		// 運用IDをキーとした検索
		if( fr.getUnyoId() != null && fr.getUnyoId().length() > 0 ){
			data.put("UNYOID", fr.getUnyoId());
		}
		// 業務IDをキーとした検索
		if( fr.getGmId() != null && fr.getGmId().length() > 0 ){
			data.put("GMID", fr.getGmId());
		}
		// HLSTATUSをキーとした検索
		if( fr.getHdSts() != null && fr.getHdSts().length() > 0 ){
			data.put("HDSTS", fr.getHdSts());
		}

		// 登録日の範囲を条件とした検索
		if( fr.getRegFrom() != null && fr.getRegFrom().length() > 0 && fr.getRegTo() != null && fr.getRegTo().length() > 0 ){
			// As in the receive list, both bounds are required; otherwise the query variant
			// without the date range is used.
			query = "getSendFileList_comend_not_null";
			data.put("REGFROM", fr.getRegFrom());
			data.put("REGTO", fr.getRegTo());
		}else{
			query = "getSendFileList_comend_is_null";
		}

		data.put("SORTITEM", fr.getSortItem());
		data.put("SORTMODE", fr.getSortMode());

		int endPage = startPage + pageCount;
		
		int i = 0;
		
		try{
			table = new DBAccessUtilTable(conn);
			ResultSet resultSet = table.getRecordResultSet( query, data );

			ArrayList list = new ArrayList();
			FileMngInfoPage fileMngInfoPage = new FileMngInfoPage();

			while(resultSet.next()){

				// Paging works as in getReceiveFileList: positions are 1-based and the end is
				// exclusive, and every row is counted.
				if( ++ i < startPage || i >= endPage )continue;
				LoggerManager.getTracer().debug("=======No.("+ i +")=======");
				FileMngInfo info = new FileMngInfo();
				FileKey fileKeyInfo = new FileKey();

				fileKeyInfo.setUnyoId(resultSet.getString("UNYOID"));
				fileKeyInfo.setLoadNo(resultSet.getInt("LOADNO"));
				fileKeyInfo.setTermId(resultSet.getString("TERMID"));
				fileKeyInfo.setRegYmd(resultSet.getString("REGYMD"));

				info.setFileKeyInfo(fileKeyInfo);
				info.setSNm(resultSet.getString("SNM"));
				info.setPrtRecSum(resultSet.getInt("DRECCNT"));
				info.setEndYmdhms(resultSet.getString("ENDYMDHMS"));
				info.setFlSts(resultSet.getString("FLSTS"));
				info.setJobChnSts(resultSet.getString("JOBCHNSTS"));
				info.setFlSize(resultSet.getLong("FLSIZE"));
				// The column labels here are lowercase. JDBC matches column labels without regard
				// to case, so this reads the same columns as uppercase labels would.
				info.setEndCd(resultSet.getString("endcd"));
				info.setErrInfo(resultSet.getString("errinfo"));

				list.add(info);
			}

			// null only when the query returned no rows. A page past the end returns a page object
			// with an empty array and the total count.
			if(i <= 0) return null;

			fileMngInfoPage.setFileMngInfo((FileMngInfo[])list.toArray(new FileMngInfo[0]));
			fileMngInfoPage.setMaxCount(i);

			return fileMngInfoPage;
			
		}catch( Exception exs ){
			throw new JFTTableException( exs, "SELECT FAILED.", table );
		}finally{
			if( table != null ) table.close();
		}
	}

	/**
	 * 未受信カウント取得
	 * @param termId String 取引先ID
	 * @return int 未受信カウント
	 * @exception JFTTableException 例外が発生した場合
	 */
	public int getUnreceiveCount(String termId) throws JFTTableException{

		// The property holds a comma list of file statuses. When it is missing or empty, a single
		// default status is chosen according to SkyFileOpr.isHookupSkyServer().
		final String flSts = JftwebProperties.getProperty("UnReceiveFile.count.FLSTS");

		DBAccessUtilTable table = null;
		HashMap data = new HashMap();
		ArrayList al = new ArrayList();

		if( flSts != null && !"".equals(flSts) ){

			StringTokenizer st = new StringTokenizer(flSts, ",");
			while( st.hasMoreTokens() ){
				al.add(st.nextToken());
			}
		}else{
			al.add(SkyFileOpr.isHookupSkyServer() ? "141":"110");
		}
		data.put("FLSTS", al);

		if( termId != null && termId.length() > 0 ){
			data.put("TERMID", termId);
		}

		try{

			table = new DBAccessUtilTable(conn);

			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
			// The current time, formatted to the minute, is passed as DATE so the count query can
			// compare it against the stored timestamps.
			data.put("DATE", sdf.format(new Date()));

			ResultSet result = table.getRecordResultSet("getActiveUnreceiveCount", data);
			int count = 0;

			// Only the CNT column of the first row is read; the count stays 0 when the query
			// returns no row.
			if( result.next() )count = result.getInt("CNT");

			return count;
			
		}catch( Exception exs ){
			throw new JFTTableException( exs, "SELECT FAILED.", table );
		}finally{
			if( table != null ) table.close();
		}
	}

	/**
	 * 業務一覧取得
	 * @param kubun String 送受信区分
	 * @param termId String 取引先ID
	 * @return 業務情報一覧
	 * @exception JFTTableException 例外が発生した場合
	 */
	public BusinessInfo[] getBusinessList(String kubun, String termId) throws JFTTableException{

		DBAccessUtilTable table = null;
		HashMap data = new HashMap();
		String query = null;

		// A non-empty termId both adds the filter and selects the query variant; kubun is optional
		// in both variants.
		if( termId != null && termId.length() != 0 ){

			data.put("TERMID", termId);
			query = "getBusinessList_termid_not_null";
		}else{
			query = "getBusinessList_termid_is_null";
		}

		if( kubun != null && kubun.length() > 0 ){
			data.put("SHFLKBN", kubun);
		}

		try{
			table = new DBAccessUtilTable(conn);

			ResultSet resultSet = table.getRecordResultSet(query, data);
			ArrayList list = new ArrayList();

			while( resultSet.next() ){

				BusinessInfo info = new BusinessInfo();

				info.setGmId(resultSet.getString("GMID"));
				info.setGmSNm(resultSet.getString("GMSNM"));

				list.add(info);
			}

			// As in getFileList, no rows gives null rather than an empty array.
			if( list.size() == 0 ){
				return null;
			}

			return (BusinessInfo[])list.toArray(new BusinessInfo[0]);
			
		}catch( Exception exs ){
			throw new JFTTableException( exs, "SELECT FAILED.", table );
		}finally{
			if( table != null ) table.close();
		}
	}

	/**
	 * WEB印刷情報取得
	 * @param termId String プリントサーバー取引先ID
	 * @param unyoId String 運用ID
	 * @param prt    String 印刷種類
	 * @return WEB印刷情報
	 * @exception JFTTableException 例外が発生した場合
	 */
	public WebPrtInfo getWebPrtInfo(String termId, String unyoId, String prt) throws JFTTableException{

		DBAccessUtilTable table = null;
		HashMap data = new HashMap();
		String query = null;

		// A prt value of "FTP" in any case selects the ftp queries. Any other value, or null,
		// selects the web queries. Each branch then splits on whether termId is present.
		if( prt != null ){

			if( "FTP".equals(prt.toUpperCase()) ){

				if( termId != null && termId.length() > 0 ){

					data.put("TERMID", termId);
					query = "getWebPrtInfo_ftp_termid_not_null";
				}else{

					query = "getWebPrtInfo_ftp_termid_is_null";
				}

			}else{

				if( termId != null && termId.length() > 0 ){

					data.put("TERMID", termId);
					query = "getWebPrtInfo_web_termid_not_null";
				}else{

					query = "getWebPrtInfo_web_termid_is_null";
				}
			}

		}else{

			if( termId != null && termId.length() > 0 ){

				data.put("TERMID", termId);
				query = "getWebPrtInfo_web_termid_not_null";
			}else{

				query = "getWebPrtInfo_web_termid_is_null";
			}
		}
		if( unyoId != null && unyoId.length() > 0 ){
			data.put("UNYOID", unyoId);
		}

		try{
			table = new DBAccessUtilTable(conn);

            ResultSet result = table.getRecordResultSet(query, data);
			WebPrtInfo info = null;

			// Each row replaces info, so when several rows match, only the last row's HOMEDIR +
			// "/" + FILEPATH is returned. With no rows the result is null.
			while( result.next() ){

				info = new WebPrtInfo();

				info.setFilePath(result.getString("HOMEDIR") + "/" + result.getString("FILEPATH"));
				LoggerManager.getTracer().debug("FilePath= "+info.getFilePath());
			}
			return info;
			
		}catch( Exception exs ){
			throw new JFTTableException( exs, "SELECT FAILED.", table );
		}finally{
			if( table != null ) table.close();
		}
	}

	/**
	 * ＳＱＬのカラムのパラメータを生成します。
	 * 例）
	 * 　a,b,c
	 * 　→「'a','b','c'」とする。
	 * @param str String
	 * @return String
	 */
	private String makeQuery(String str){

		// Each comma-separated token is wrapped in single quotes and the tokens are joined with
		// commas. StringTokenizer skips empty tokens, so "a,,b" gives "'a','b'", and an empty
		// string gives "".
		String s = "'";
		StringBuffer buf = new StringBuffer();
		StringTokenizer st = new StringTokenizer(str,",");

		String b = null;

		while(st.hasMoreTokens()){
			b = st.nextToken();
			buf.append(s);
			buf.append(b);
			buf.append(s);
			if(st.hasMoreTokens()) buf.append(",");
		}

		return buf.toString();
	}

	/**
	 * ファイル管理情報詳細取得
	 * @param fileKey FileKey ファイルキー
	 * @return FileMngDtlInfo
	 * @exception JFTTableException 例外が発生した場合
	 */
	public FileMngDtlInfo getFileMngDtlInfo(FileKey  fileKey) throws JFTTableException{

		DBAccessUtilTable table = null;
		HashMap data = new HashMap();
		// All four key parts are required together; LOADNO is stored as a boxed Integer.
		data.put("TERMID", fileKey.getTermId());
		data.put("UNYOID", fileKey.getUnyoId());
		data.put("REGYMD", fileKey.getRegYmd());
		data.put("LOADNO", fileKey.getLoadNo());

		FileMngDtlInfo f = null;

		try{
			table = new DBAccessUtilTable(conn);
			ResultSet resultSet = table.getRecordResultSet( "getFileMngDtlInfo", data );

			// Only the first row is mapped; when no row matches, f stays null and null is
			// returned.
			if(resultSet.next()){
				f = new FileMngDtlInfo();
				f.setUpdCnt(resultSet.getInt("updcnt"));
				f.setFlKbn(resultSet.getString("flkbn"));
				f.setTermId(resultSet.getString("termid"));
				f.setUnyoId(resultSet.getString("unyoid"));
				f.setRegYmd(resultSet.getString("regymd"));
				f.setRegHm(resultSet.getString("reghm"));
				f.setLoadNo(resultSet.getInt("loadno"));
				f.setGmId(resultSet.getString("gmid"));
				f.setShGmKbn(resultSet.getString("shgmkbn"));
				f.setFlSts(resultSet.getString("flsts"));
				f.setJobChnSts(resultSet.getString("jobchnsts"));
				f.setHdSts(resultSet.getString("hdsts"));
				f.setDltYmdhm(resultSet.getString("dltymdhm"));
				f.setSvYmdh(resultSet.getString("svymdh"));
				f.setWrnYmd(resultSet.getString("wrnymd"));
				f.setStrYmdhm(resultSet.getString("strymdhm"));
				f.setStrPrrt(resultSet.getInt("strprrt"));
				f.setStrDrcKbn(resultSet.getString("strdrckbn"));
				f.setSndKbn(resultSet.getString("sndkbn"));
				f.setMaxRetryCnt(resultSet.getInt("maxretrycnt"));
				f.setFlPrtKbn(resultSet.getString("flprtkbn"));
				f.setFlExpKbn(resultSet.getString("flexpkbn"));
				f.setHMrgKbn(resultSet.getString("hmrgkbn"));
				f.setHMrgMth(resultSet.getString("hmrgmth"));
				f.setPhsFlnm(resultSet.getString("phsflnm"));
				f.setMrgFlcnt(resultSet.getInt("mrgflcnt"));
				f.setPhsRecCnt(resultSet.getInt("phsreccnt"));
				f.setDRecCnt(resultSet.getInt("dreccnt"));
				f.setPrtRecSum(resultSet.getInt("prtrecsum"));
				f.setFlSize(resultSet.getLong("flsize"));
				f.setHCnt(resultSet.getInt("hcnt"));
				f.setRetryLcnt(resultSet.getInt("retrylcnt"));
				f.setCmlTxtSum(resultSet.getInt("cmltxtsum"));
				// This second setStrYmdhm call replaces the value set from strymdhm above, so the
				// result carries the strymdhms column.
				f.setStrYmdhm(resultSet.getString("strymdhms"));
				f.setEndYmdhms(resultSet.getString("endymdhms"));
				f.setGmYmd(resultSet.getString("gmymd"));
				f.setSmNo(resultSet.getInt("smno"));
				f.setEndCd(resultSet.getString("endcd"));
				f.setSTermId(resultSet.getString("stermid"));
				f.setSUnyoId(resultSet.getString("sunyoid"));
				f.setSRegYmd(resultSet.getString("sregymd"));
				f.setSLoadNo(resultSet.getInt("sloadno"));
				f.setUsrTermId(resultSet.getString("usrtermid"));
				f.setUsrSphsFlnm(resultSet.getString("usrsphsflnm"));
				f.setUsrInfo(resultSet.getString("usrinfo"));
				f.setErrInfo(resultSet.getString("errinfo"));
				f.setCycNo(resultSet.getInt("cycno"));
				f.setCycMngYmd(resultSet.getString("cycmngymd"));
				f.setStrTxtNo(resultSet.getInt("strtxtno"));
				f.setEndTxtNo(resultSet.getInt("endtxtno"));
				f.setSnm(resultSet.getString("snm"));
			}

			// The whole result object, or null, is logged only when debug tracing is on.
			if( LoggerManager.getTracer().isDebugEnabled() )LoggerManager.getTracer().debug(f);

		}catch( Exception exs ){
			throw new JFTTableException( exs, "SELECT FAILED.", table );
		}finally{
			if( table != null ) table.close();
		}
		return f;
	}

	/**
	 * 送信ファイル件数
	 * @param request FileRequest ファイル一覧取得要求
	 * @return SendCount[] 送信ファイル件数
	 * @exception JFTTableException 例外が発生した場合
	 */
	public SendCount[] getReceiveFileCounts(FileRequest request) throws JFTTableException{

		int count = 0;
		String unyoId = null;
		String termId = request.getTermId();
		String gmId = request.getGmId();
		String regFrom = request.getRegFrom();

		DBAccessUtilTable table = null;
		HashMap data = new HashMap();

		// regFrom must not be null, because length() is called on it before the try. A length
		// other than 12 is only logged at debug level, and processing continues.
		if( regFrom.length() != 12 ){
			if( LoggerManager.getTracer().isDebugEnabled() )LoggerManager.getTracer().debug("regFrom length error. length="+regFrom.length()+" "+regFrom);
		}

		data.put("TERMID", termId);

		ArrayList array = new ArrayList();
		SendCount[] sendCounts = null;

		try{
			table = new DBAccessUtilTable(conn);

			// The first query defines the result: one SendCount per unyoid of the term. The later
			// counts only fill in these entries.
			ResultSet result = table.getRecordResultSet("getReceiveFileCounts_get_unyoid", data);
			SendCount sendCount = null;

			while( result.next() ){

				sendCount = new SendCount();
				sendCount.setTermId(termId);
				unyoId = result.getString("unyoid");
				sendCount.setUnyoId(unyoId);

				array.add(sendCount);
			}

			// With no unyoid rows the method returns null at once. The finally block still closes
			// the table.
			if( array.size() <= 0 ){
				return null;
			}else{
				unyoId = null;
				sendCounts = (SendCount[])array.toArray(new SendCount[0]);
			}

			result.close();
			data.clear();
			data.put("TERMID", termId);

			if( gmId != null && gmId.length() > 0 ){
				data.put("GMID", gmId);
			}

			// Wait counts are matched to the existing entries by unyoId. The first match takes the
			// count, and an unyoId absent from the first list is ignored.
			result = table.getRecordResultSet("getReceiveFileCounts_send_wait_file", data);


			while( result.next() ){

				unyoId = result.getString("UNYOID");
				count = result.getInt("CNT");

				if( LoggerManager.getTracer().isDebugEnabled() ){
					LoggerManager.getTracer().debug("Count=" + count);
					LoggerManager.getTracer().debug("UnyoID=" + unyoId);
				}

				for( int i=0; i<sendCounts.length; i++ ){
					String u = sendCounts[i].getUnyoId();
					if( u != null && u.equals(unyoId) ){
						sendCounts[i].setWaitCnt(count);
						break;
					}
				}
			}

			result.close();
			count = 0;
			unyoId = null;
			data.clear();
			data.put("TERMID", termId);
			// The completed-file count also receives REGFROM, so only completions from that point
			// are counted, under the same optional GM filter.
			data.put("REGFROM", request.getRegFrom());

			if( gmId != null && gmId.length() > 0 ){
				data.put("GMID", gmId);
			}

			result = table.getRecordResultSet("getReceiveFileCounts_send_comp_file", data);


			while( result.next() ){

				unyoId = result.getString("UNYOID");
				count = result.getInt("CNT");

				if( LoggerManager.getTracer().isDebugEnabled() ){
					LoggerManager.getTracer().debug("Haisin End Count= "+ count);
					LoggerManager.getTracer().debug("UnyoID=" + unyoId);
				}

				// Finish counts are matched the same way as the wait counts above, one entry per
				// unyoId.
				for( int i=0; i<sendCounts.length; i++ ){
					String u = sendCounts[i].getUnyoId();
					if( u != null && u.equals(unyoId) ){
						sendCounts[i].setFinishCnt(count);
						break;
					}
				}
			}
			
		}catch( Exception exs ){
			throw new JFTTableException( exs, "SELECT FAILED.", table );
		}finally{
			if( table != null ) table.close();
		}
		return sendCounts;
	}

	/**
	 * 送信待ちファイル一覧取得
	 * @param termId String 取引先ID
	 * @param unyoId String 運用ID
	 * @return SendFileList 送信ファイル一覧
	 * @exception JFTTableException 例外が発生した場合
	 **/
	public SendFileList getSendWaitList(String	termId, String unyoId) throws JFTTableException{
		// Passing a null regymd and a loadno of 0 selects the branch of the full overload that
		// lists every waiting file, not one specific file.
		return getSendWaitList(termId, unyoId, null, 0);
	}

	/**
	 * 送信完了ファイル一覧取得
	 * @param fileKeyInfo FileKey ファイルキー
	 * @return SendFileList 送信ファイル一覧
	 * @exception JFTTableException 例外が発生した場合
	 **/
	public SendFileList getSendFinished(FileKey fileKeyInfo) throws JFTTableException{

		SendFileList sendFileList = new SendFileList();
		DBAccessUtilTable table = null;
		HashMap data = new HashMap();
		data.put("TERMID", fileKeyInfo.getTermId());
		data.put("UNYOID", fileKeyInfo.getUnyoId());
		data.put("REGYMD", fileKeyInfo.getRegYmd());
		data.put("LOADNO", fileKeyInfo.getLoadNo());

		try{

			table = new DBAccessUtilTable(conn);

			// Only the first row is used. When one exists, USRINFO always becomes the list's file
			// name.
			ResultSet result = table.getRecordResultSet("getSendFinished_get_usrinfo_plus", data);

			if( result.next() ){

				String flkbn = result.getString("FLKBN");
				String userinfo = result.getString("USRINFO");
				String phsflnm = result.getString("PHSFLNM");

				if( LoggerManager.getTracer().isDebugEnabled() ){
					LoggerManager.getTracer().debug("flKbn : "+flkbn);
					LoggerManager.getTracer().debug("userInfo : "+userinfo);
					LoggerManager.getTracer().debug("phsFlnm : "+phsflnm);
				}

				sendFileList.setFileName(userinfo);

				// Any file division other than "HL" returns a one-entry list built from the given
				// key and the stored physical file name. "HL", or no row at all, falls through to
				// the merge-source query.
				if( !flkbn.equals("HL") ){

					SendFile send = new SendFile();
					send.setFileKeyInfo(fileKeyInfo);

					send.setPhsFlnm(phsflnm);

					SendFile[] s = {send};
					sendFileList.setSendFiles(s);

					return sendFileList;
				}
			}

			result.close();

			ArrayList list = new ArrayList();
			data.clear();

			data.put("TERMID", fileKeyInfo.getTermId());
			data.put("UNYOID", fileKeyInfo.getUnyoId());
			data.put("REGYMD", fileKeyInfo.getRegYmd());
			data.put("LOADNO", fileKeyInfo.getLoadNo());

			result = table.getRecordResultSet("getSendFinished_get_mergeinfo_plus", data);

			while( result.next() ){

				FileKey fileKey = new FileKey();
				SendFile sendFile = new SendFile();

				fileKey.setTermId(result.getString("MRGTERMID"));
				fileKey.setUnyoId(result.getString("MRGUNYOID"));
				// MRGLOADNO is read as text and parsed. A non-numeric value throws
				// NumberFormatException, which is wrapped like any other failure.
				fileKey.setLoadNo(Integer.parseInt(result.getString("MRGLOADNO")));
				fileKey.setRegYmd(result.getString("MRGREGYMD"));
				sendFile.setPhsFlnm(result.getString("MRGPHSFLNM"));
				sendFile.setFileKeyInfo(fileKey);

				list.add(sendFile);
			}

			// Unlike the list methods, no merge rows gives a zero-length array rather than null.
			if( list.size() == 0 ){
				sendFileList.setSendFiles(new SendFile[0]);
			}else{
				sendFileList.setSendFiles((SendFile[])list.toArray(new SendFile[0]));
			}

			if( LoggerManager.getTracer().isDebugEnabled() ){
				LoggerManager.getTracer().debug("SendFileList : " + sendFileList);
			}
			
		}catch( Exception exs ){
			throw new JFTTableException( exs, "SELECT FAILED.", table );
		}finally{
			if( table != null ) table.close();
		}
		return sendFileList;
	}

	/**
	 * 処理管理情報一覧取得
	 * @param request ProcRequest 処理管理情報一覧取得要求
	 * @param startPage int 表示開始数
	 * @param pageCount int 1ページ表示最大数
	 * @return 処理管理情報一覧
	 * @exception JFTTableException 例外が発生した場合
	 */
	public ProcMngInfo[] getProcMngList(ProcRequest request, int startPage, int pageCount) throws JFTTableException{

		DBAccessUtilTable table = null;
		String query = null;

		HashMap data = new HashMap();

		if( request.getTermId() != null && request.getTermId().length() > 0 ){
			data.put("TERMID", request.getTermId());
		}
		// UNYOID is put even when null, unlike the optional TERMID above.
		data.put("UNYOID", request.getUnyoId());

		ArrayList al = null;

		if( request.getStatus() != null && request.getStatus().length() != 0 ){

			StringTokenizer st = new StringTokenizer(request.getStatus(), ",");
			al = new ArrayList();
			while( st.hasMoreTokens() ){
				al.add(st.nextToken());
			}
		}
		// STATUS is null when no status filter was given; otherwise it holds each comma-separated
		// token.
		data.put("STATUS", al);

		// The range needs both bounds, and it is passed under STRYMDHM and ENDYMDHM rather than
		// REGFROM and REGTO.
		if( request.getRegFrom() != null && request.getRegFrom().length() > 0 && request.getRegTo() != null && request.getRegTo().length() > 0 ){
			data.put("STRYMDHM", request.getRegFrom());
			data.put("ENDYMDHM", request.getRegTo());
		}

		if( request.getCustomTermId() != null && request.getCustomTermId().length() > 0 ){

			data.put("CUSTOMTERMID", request.getCustomTermId());
			query = "getProcMngList_CustomTermid_not_null";
		}else{

			query = "getProcMngList_CustomTermid_is_null";
		}


		// getSortMode must not be null, because this runs before the try. "U" or "u" becomes ASC,
		// "D" or "d" becomes DESC, and any other value is passed on unchanged.
		if( request.getSortMode().compareToIgnoreCase("U") == 0 ){
			data.put("SORTMODE", "ASC");
		}else if( request.getSortMode().compareToIgnoreCase("D") == 0 ){
			data.put("SORTMODE", "DESC");
		}else{
			data.put("SORTMODE", request.getSortMode());
		}

		data.put("SORTITEM", request.getSortItem());
		int endPage = startPage + pageCount;

		int i = 0;
		int j = 0;

		try{
			table = new DBAccessUtilTable(conn);
			ResultSet resultSet = table.getRecordResultSet(query, data);

			ArrayList list = new ArrayList();
			while( resultSet.next() ){

				// j counts only the rows kept for the page, while i counts every row.
				if( ++ i < startPage || i >= endPage ) continue;
				j++;

				ProcMngInfo info = new ProcMngInfo();
				info.setProcId(resultSet.getString("PROCID"));
				info.setSubNo(resultSet.getString("SUBNO"));
				info.setRecvTermId(resultSet.getString("RECVTERMID"));
				info.setRecvTermSNm(resultSet.getString("RECVTERMSNM"));
				info.setRecvUnyoId(resultSet.getString("RECVUNYOID"));
				info.setRecvUnyoSNm(resultSet.getString("RECVSNM"));
				info.setRecvYmdhm(resultSet.getString("RECVYMDHM"));
				info.setRecvRecCnt(resultSet.getString("RECVRECSUM"));
				info.setRecvSize(resultSet.getString("RECVSIZE"));
				info.setStatus(resultSet.getString("STATUS"));
				info.setStrYmdhm(resultSet.getString("STRYMDHM"));
				info.setEndYmdhm(resultSet.getString("ENDYMDHM"));
				info.setSendTermId(resultSet.getString("SENDTERMID"));
				info.setSendTermSNm(resultSet.getString("SENDTERMSNM"));
				info.setSendUnyoId(resultSet.getString("SENDUNYOID"));
				info.setSendUnyoSNm(resultSet.getString("SENDSNM"));
				info.setSendYmdhm(resultSet.getString("SENDYMDHM"));
				info.setSendRecCnt(resultSet.getString("SENDRECSUM"));
				info.setSendSize(resultSet.getString("SENDSIZE"));

				list.add(info);
			}

			if( i <= 0 ) return null;
			// A page past the last row returns null here, even though the query found rows.
			if( j <= 0 ) return null;
			return (ProcMngInfo[])list.toArray(new ProcMngInfo[0]);
			
		}catch( Exception exs ){
			throw new JFTTableException( exs, "SELECT FAILED.", table );
		}finally{
			if( table != null ) table.close();
		}
	}

	/**
	 * 取引先情報一覧取得
	 * @param termId String 取引先ID
	 * @return 取引先情報一覧
	 * @exception JFTTableException 例外が発生した場合
	 */
	public TermInfo[] getTermList(String termId) throws JFTTableException{

		DBAccessUtilTable table = null;
		HashMap data = new HashMap();

		TermInfo[] termList = null;

		// Without a termId no query runs and null is returned.
		if( termId != null && termId.length() > 0 ){

			data.put("TERMID", termId);

			int i = 0;

			try{
				table = new DBAccessUtilTable(conn);
				ResultSet resultSet = table.getRecordResultSet("getTermList", data);
				ArrayList list = new ArrayList();

				while( resultSet.next() ){

					i++;
					TermInfo info = new TermInfo();
					info.setTermId(resultSet.getString("TERMID"));
					info.setSNm(resultSet.getString("TERMSNM"));

					list.add(info);
				}

				if( i <= 0 ) return null;

				termList = (TermInfo[])list.toArray(new TermInfo[0]);
				
			}catch( Exception exs ){
				throw new JFTTableException( exs, "SELECT FAILED.", table );
			}finally{
				if( table != null ) table.close();
			}
			return termList;
		}
		return null;
	}

	/**
	 * 送信待ちファイル一覧取得
	 * @param termId String 取引先ID
	 * @param unyoId String 運用ID
	 * @param regymd String 登録年月日
	 * @param loadno int 受信通番
	 * @return SendFileList 送信ファイル一覧
	 * @exception JFTTableException 例外が発生した場合
	 **/
	public SendFileList getSendWaitList(String	termId, String unyoId, String regymd, int loadno) throws JFTTableException{
		return getSendWaitList(termId, unyoId, regymd, loadno, false);
	}
	/**
	 * 送信待ちファイル一覧取得
	 * @param termId String 取引先ID
	 * @param unyoId String 運用ID
	 * @param regymd String 登録年月日
	 * @param loadno int 受信通番
	 * @param canReDwnl boolean 再ダウンロード可否
	 * @return SendFileList 送信ファイル一覧
	 * @exception JFTTableException 例外が発生した場合
	 **/
	public SendFileList getSendWaitList(String	termId, String unyoId, String regymd, int loadno, boolean canReDwnl)
																				throws JFTTableException{
		SendFileList sendFileList = new SendFileList();
		// tmId keeps the caller's term ID. termId may be replaced by the common ID for the
		// settings lookups, but the file rows are always queried with tmId.
		String tmId = termId;
		DBAccessUtilTable table = null;
		HashMap data = new HashMap();
		data.put("TERMID", tmId);
		boolean kubun = false;
		
		try{
			table = new DBAccessUtilTable(conn);
			ResultSet rs = table.getRecordResultSet("getSendWaitList_get_FLRTRKBN", data);
			// null when the term has no FLRTRKBN row.
			if (rs.next() == false)   return null;
			String kb = rs.getString("FLRTRKBN");
			// Only the value "0" switches to the common term ID; null or any other value keeps the
			// caller's ID.
			if (kb != null && kb.equals("0")) {
				termId = "************";  // FLRTRKBNが'0'の場合は共通の取引先IDで検索する
			}
			if( LoggerManager.getTracer().isDebugEnabled() ){
				LoggerManager.getTracer().debug("TermId : " + termId );
				LoggerManager.getTracer().debug("Kubun : "+tmId);
			}
			rs.close();

			// マージ区分判定
			data.clear();
			data.put("TERMID", termId);
			data.put("UNYOID", unyoId);
			rs = table.getRecordResultSet("getSendWaitList_get_merge", data);
			// null when no merge settings row exists for the resolved term and unyo ID.
			if (rs.next() == false)   return null;
			String mg = rs.getString("HMRGMTH");
			String mgkbn = rs.getString("HMRGKBN");
			
			if (LoggerManager.getTracer().isDebugEnabled()) {
				LoggerManager.getTracer().debug("Merge : "+mg);
				LoggerManager.getTracer().debug("MergeKbn : "+mgkbn);
			}
			
			// Merge mode is on only when HMRGMTH is "2" and HMRGKBN is "1" together.
			if(mg != null && mg.equals("2") && mgkbn != null && mgkbn.equals("1")) {
				kubun = true;
			}
			rs.close();
			
			data.clear();
			data.put("TERMID", termId);
			data.put("UNYOID", unyoId);
			
			rs = table.getRecordResultSet("getSendWaitList_get_filepath", data);

			// The file name comes from the first FILEPATH row and stays unset when there is none.
			if ( rs.next() ) {
				sendFileList.setFileName(rs.getString("FILEPATH"));
			}
			if( LoggerManager.getTracer().isDebugEnabled() ){
				LoggerManager.getTracer().debug("WEB-EDI User Info faile path: " + sendFileList.getFileName());
			}
			rs.close() ;
			ArrayList list = new ArrayList();
			data.clear();
			data.put("TERMID", tmId);
			data.put("UNYOID", unyoId);

			// A specific file is requested only when regymd is non-null; otherwise loadno is
			// ignored.
			if( regymd != null ){

				data.put("REGYMD", regymd);
				data.put("LOADNO", loadno);
			}

			// STRYMDHM is set to the current minute, in the same string form used elsewhere in
			// this class.
			data.put("STRYMDHM", DateTimeObject.getCurrentString("yyyyMMddHHmm"));
			ArrayList al = new ArrayList();
			// The per-file branch runs when the Sky server is hooked up or merge mode is off. Only
			// the merge branch below lists merge sources.
			if( SkyFileOpr.isHookupSkyServer() || (kubun == false) ){

				if( SkyFileOpr.isHookupSkyServer() ){
					al.add("141");
				}else{
					al.add("110");
					al.add("153");
					// The print division defaults to "1" when the record is missing or the lookup
					// fails, and that default stops status 150 from being added.
					String sPrtKbn = "1";
					FdJFTFileTable tableFile = null;
					try {
						tableFile = new FdJFTFileTable(conn);
						try {
							FdiFileInfo fInfo = tableFile.selectByPk(unyoId, termId);
							if (fInfo != null) {
								sPrtKbn = fInfo.getFlPrtKbn();
							} 
						} catch (Exception ee) {
						}
					} catch (Exception e) {
					} finally {
						if (tableFile != null) {
							tableFile.close();
						}
					}
					// For example, canReDwnl true with a stored print division of "0" gives FLSTS
					// [110,153,150]. canReDwnl false, or a print division of "1", leaves
					// [110,153].
					if (canReDwnl && ("1".equals(sPrtKbn) != true)) {
						al.add("150");
					}
					
				}
				int cntNotDLoaded = 0;
				data.put("FLSTS", al);
				rs = table.getRecordResultSet("getSendWaitList_get_fileinfo", data);
				while(rs.next()){
					FileKey fileKey = new FileKey();
					fileKey.setTermId(rs.getString("TERMID"));
					fileKey.setUnyoId(rs.getString("UNYOID"));
					fileKey.setLoadNo(rs.getInt("LOADNO"));
					fileKey.setRegYmd(rs.getString("REGYMD"));

					SendFile sendFile = new SendFile();
					sendFile.setPhsFlnm(rs.getString("PHSFLNM"));
					sendFile.setFileKeyInfo(fileKey);
					// When no specific file is requested, a 150 row is added only if it is the
					// last row and no earlier row was added. cntNotDLoaded counts added rows, and
					// skipped 150 rows do not count. So rows [150,150] add only the second, and
					// [110,150] adds only 110.
					if (regymd == null) {
						if("150".equals(rs.getString("FLSTS"))) {// 150は先に追加がない場合の最後の1件だけ追加する
							if (!rs.isLast() || (cntNotDLoaded != 0))   continue;
							list.add(sendFile);
						} else { // それ以外は全て追加
							list.add(sendFile);
						}
						cntNotDLoaded ++;
					} else {
						list.add(sendFile);
					}
					
				}
			}else{
				// マージ対象の作成完了ファイルから、マージ元ファイルを取得する
				al.add("153");
				data.put("FLSTS", al);
				rs = table.getRecordResultSet("getSendWaitList_get_fileinfo", data);
				if(rs.next()){
					data.clear();
					data.put("TERMID", rs.getString("TERMID"));
					data.put("UNYOID", rs.getString("UNYOID"));
					data.put("REGYMD", rs.getString("REGYMD"));
					// LOADNO is taken as a string here, unlike the int used in the other file key
					// lookups.
					data.put("LOADNO", rs.getString("LOADNO"));
					rs.close();
					rs = table.getRecordResultSet("getSendFinished_get_mergeinfo_plus", data);
					while(rs.next()){
						FileKey fileKey = new FileKey();
						fileKey.setTermId(rs.getString("MRGTERMID"));
						fileKey.setUnyoId(rs.getString("MRGUNYOID"));
						fileKey.setRegYmd(rs.getString("MRGREGYMD"));
						fileKey.setLoadNo(rs.getInt("MRGLOADNO"));

						SendFile sendFile = new SendFile();
						sendFile.setPhsFlnm(rs.getString("MRGPHSFLNM"));
						sendFile.setFileKeyInfo(fileKey);
						list.add(sendFile);
					}
				}
				// The 110 query reuses data, which now holds the 153 row's key when one was found,
				// or otherwise the original filter, with FLSTS replaced by [110].
				al = new ArrayList();
				al.add("110");
				data.put("FLSTS", al);
				// The previous result set is closed before the same table runs the next query.
				rs.close();
				rs = table.getRecordResultSet("getSendWaitList_get_fileinfo", data);

				while(rs.next()){
					FileKey fileKey = new FileKey();
					fileKey.setTermId(rs.getString("TERMID"));
					fileKey.setUnyoId(rs.getString("UNYOID"));
					fileKey.setLoadNo(rs.getInt("LOADNO"));
					fileKey.setRegYmd(rs.getString("REGYMD"));

					SendFile sendFile = new SendFile();
					sendFile.setPhsFlnm(rs.getString("PHSFLNM"));
					sendFile.setFileKeyInfo(fileKey);
					list.add(sendFile);
				}
			}
			if( LoggerManager.getTracer().isDebugEnabled() ){
				LoggerManager.getTracer().debug("SendFileList: " + sendFileList);
				LoggerManager.getTracer().debug("file size: " + list.size() );
				LoggerManager.getTracer().debug("Merge Kbn: "+kubun);
			}

			rs.close();
			// Nothing found gives an empty array, not null.
			if( list.size() == 0 ){
				sendFileList.setSendFiles(new SendFile[0]);
				return sendFileList;
			}else{
				SendFile[] sfs = (SendFile[])list.toArray(new SendFile[0]);
				if(kubun) {//マージ区分がｵﾝのとき
					if( LoggerManager.getTracer().isDebugEnabled() ){
						LoggerManager.getTracer().debug("----SendFile[]size: "+sfs.length);
					}
					sendFileList.setSendFiles(sfs);
					return sendFileList;
				}else{//マージ区分がオフのとき
					// Outside merge mode, only the first collected file is returned, however many
					// matched.
					SendFile[] sf = {sfs[0]};
					sendFileList.setSendFiles(sf);
					return sendFileList;
				}
			}
			
		}catch( Exception exs ){
			throw new JFTTableException( exs, "SELECT FAILED.", table );
		}finally{
			if( table != null ) table.close();
		}
	}

	/**
	 * URIとMSGIDを持つレコードが認証システムに存在するか否かを返します。
	 * @param uri  URI
	 * @param msgId   MSGID
	 * @return 存在する:true 存在しない:false
	 * @exception JFTTableException DBとの接続時に発生した例外
	 */
	public boolean isExistJXMessageId(String uri, String msgId) throws JFTTableException{

		try{
			FdJFTJXSesMngTable table = new FdJFTJXSesMngTable(conn);
			try{
				FdiJXSesMngInfo keyObj = new FdiJXSesMngInfo();
				keyObj.setUri(uri);
				keyObj.setMsgId(msgId);

				// Existence is checked on a key object that carries only the URI and message ID.
				return table.isExist(keyObj);

			}finally{
				// The table is closed in the inner finally, so it is released before any exception
				// is wrapped by the outer catch.
				if( table != null ) table.close();
			}

		} catch(Exception ex) {
			// Any failure, including one from the table constructor, is reported with this
			// connection message and without a table reference.
			throw new JFTTableException(ex, "FdJFTJXSesMngTable Connection FAILED.");
		}
	}

	/**
	 * １件の認証システム管理情報をDBに格納する。
	 * @param dbInfo 認証システム管理情報
	 * @return boolean 挿入に成功すれば true
	 * @exception JFTTableException DBとの接続時に発生した例外
	 */
	public boolean StoreJXSesMngInfo(FdiJXSesMngInfo dbInfo) throws JFTTableException{

		try{
			FdJFTJXSesMngTable table = new FdJFTJXSesMngTable(conn);

			try{
				// The result is true only when insert reports exactly one affected row. The commit
				// runs in either case and commits everything pending on the shared connection, not
				// just this insert.
				boolean result = table.insert(dbInfo) == 1;
				conn.commit();
				return result;

			}finally{
				if( table != null ) table.close();
			}

		} catch(Exception ex) {
			throw new JFTTableException(ex, "FdJFTJXSesMngTable Connection FAILED.");
		}
	}
}
