/*
 * Reads the JFTTERMFTP_VIEW view, inheriting its query plumbing from FdJFTTermWebView.
 * selectByFtpFileViewInfo chooses one of two named statements from the file info's terminal id and
 * runs it. It copies each row into a DBFolderInfo and closes the result set itself.
 * selectForSkyRegister instead hands an open ResultSet back to the caller.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.ao.main.moni.DBFolderInfo;
import vic.jft.db.info.FdiViewFileFtpInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * FTPターミナルビュークラス
 */
public class FdJFTTermFtpView extends FdJFTTermWebView{

	/**
	 * コンストラクタ
	 * 
	 * @param dbConn DBConnection
	 * @throws DBException 
	 */
	public FdJFTTermFtpView(DBConnection dbConn) throws DBException {
		super(dbConn, "JFTTERMFTP_VIEW", "vic.jft.db.info.FdiViewTermFtpInfo");
	}
	
	/**
	 * 指定されたFtpFileViewInfoに対応する情報を取得します。
	 * @param obj FdiViewFileFtpInfo
	 * @return obj を元にして取得したターミナル情報のVector
	 * @throws JFTTableException 
	 */
	public Vector selectByFtpFileViewInfo(FdiViewFileFtpInfo obj) throws JFTTableException{
		HashMap data = new HashMap();
		// SHGMSTS is "2" when the file info reports isSFile and "1" otherwise; both branches below
		// send it.
		if(obj.isSFile()) data.put("SHGMSTS", "2");
		else data.put("SHGMSTS", "1");
		ResultSet rs = null;
		// A term id equal to this asterisk literal selects the all-terminals statement, which gets
		// no TERMID key. Any other id, including null, takes the single-terminal branch.
		if("************".equals(obj.getTermId())){//全件指定
			rs = getRecResultSet("selectByFtpFileViewInfo_byAllTermId", data);
		}else{
			data.put("TERMID", obj.getTermId());
			rs = getRecResultSet("selectByFtpFileViewInfo_byTermId", data);
		}
		if(rs==null) return null;
		Vector v = new Vector();
		try{
			while(rs.next()){
				DBFolderInfo info = new DBFolderInfo();
				info.setTermId(rs.getString("TERMID"));
				// HOMEDIR and SYNDIR pass through getConvertString; the other columns are copied
				// as read.
				info.setHomeDir(getConvertString(rs.getString("HOMEDIR")));
				info.setOffKbn(rs.getString("OFFKBN"));
				info.setEgrpId(rs.getString("EGRPID"));
				info.setSndRcvKbn(rs.getString("SNDRCVKBN"));
				info.setShGmSts(rs.getString("SHGMSTS"));
				info.setSynMode(rs.getString("SYNMODE"));
				info.setSynType(rs.getString("SYNTYPE"));
				info.setSynDir(getConvertString(rs.getString("SYNDIR")));
				info.setSynFlNm(rs.getString("SYNFLNM"));
				info.setSynSFlNm(rs.getString("SYNSFLNM"));
				info.setSynRFlNm(rs.getString("SYNRFLNM"));
				info.setSynFlLmt(rs.getString("SYNFLLMT"));
				v.add(info);
			}
		}catch(SQLException e){
			throw new JFTTableException(e, "SELECT FAILED.", this);
		}finally{
			if(rs!=null){
				try{
					rs.close();
				}catch(SQLException ex){
				}
			}
		}
		// An empty result returns null, just as a null result set does, so callers test for null
		// rather than size.
		if(v.size()<1) return null;
		return v;
	}

	/**
	 * Sky登録用の一覧を取得します
	 *
	 * @return 一覧のResultSet
	 * @throws JFTTableException
	 */
	@Override
	public ResultSet selectForSkyRegister() throws JFTTableException {
		HashMap data = new HashMap();
		// The result set is returned open and is not closed here, so the caller must close it.
		return getRecResultSet("selectForSkyRegister", data);
	}
}
