/*
 * Reads web file data from the JFTFILEWEB_VIEW view, or from another view chosen by the caller.
 * Each query fills a map of column conditions and passes it, with a statement name, to an
 * inherited helper. One query returns a single monitor-file record. The other walks a result set
 * into a list of folder entries for a terminal, and it picks the statement and the send/receive
 * flag from what that terminal is allowed to do.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.ao.main.moni.DBFolderInfo;
import vic.jft.db.info.FdiFileStatusInfo;
import vic.jft.db.info.FdiViewTermWebInfo;
import vic.jft.monitor.info.FMonitorFileInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTFileWebView extends FdJFTFileBase{
	// ////////////////////////////////////////////////////////////
	// コンストラクタ
	// ////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////

	public FdJFTFileWebView(DBConnection dbConn)
		throws DBException
	{
		// Binds this object to JFTFILEWEB_VIEW, with FdiViewFileWebInfo as the row mapping class.
		super(dbConn, "JFTFILEWEB_VIEW", "vic.jft.db.info.FdiViewFileWebInfo");
	}

	/**
	 * テーブル名とマッピングクラス名を指定して生成する。
	 *
	 * @param dbConn
	 * @param tblName
	 * @param mapClassName
	 * @throws DBException
	 */
	public FdJFTFileWebView(DBConnection dbConn, String tblName, String mapClassName)
		throws DBException
	{
		// Lets a caller run these same queries against another table or view, with its own mapping
		// class.
		super(dbConn, tblName, mapClassName);
	}

	//================================================================================
	/**
	 * 運用ID・端末ID・送受部分に合うウェブ用の監視ファイル情報を取得する。
	 */
	@Override
	public FMonitorFileInfo selectMonitorFileInfoByUnyoIdPlus( FdiFileStatusInfo bfrMonitorFileInfo ) throws JFTTableException {
		HashMap data = new HashMap();
		// These keys carry an "f." prefix, unlike the other queries here, so they must stay in
		// step with the named statement.
		data.put("f.UNYOID", bfrMonitorFileInfo.getUnyoId());
		data.put("f.TERMID", bfrMonitorFileInfo.getTermId());
		data.put("f.FLSHPRT", bfrMonitorFileInfo.getFlShPrt());

		// getRec is given the web-specific monitor class name, and its result is cast to
		// FMonitorFileInfo.
		return (FMonitorFileInfo)getRec("selectMonitorFileInfoByUnyoIdPlus", data,
			"vic.jft.monitor.info.FMonitorFileWebInfo");
	}

	//*******************************************************************************
	//*******************************************************************************
	//*******************************************************************************
	/**
	 * 指定された端末情報に合うフォルダ情報のリストを取得する。
	 *
	 * @param termInfo 端末情報
	 * @return 該当がない場合はnull
	 */
	public Vector selectByWebTermViewInfo(FdiViewTermWebInfo termInfo)
		throws JFTTableException
	{
		HashMap data = new HashMap();

		// When FlRtrKbn is "0", a fixed string of asterisks is sent instead of the terminal's own
		// ID.
		if( "0".equals(termInfo.getFlRtrKbn())) {
			data.put("TERMID", "************");
		} else {
			data.put("TERMID", termInfo.getTermId());
		}

		String qName = "selectByWebTermViewInfo";

		// No H work gives "S", and so does the case where neither kind is allowed, because this
		// test runs first. H without S gives "H". Both give "R" and switch to the _NotResult
		// statement.
		if( !termInfo.canHGyom() ) {
			data.put("SHFLKBN", "S");

		} else if( !termInfo.canSGyom() ) {
			data.put("SHFLKBN", "H");

		// 送受両方の業務が可能な場合
		} else {
			data.put("SHFLKBN", "R");

			qName = qName + "_NotResult";
		}

		ResultSet rs = getRecResultSet(qName, data);
		if (rs == null)
			return null;

		Vector v = new Vector();
		try {
			while (rs.next()) {
				DBFolderInfo info = new DBFolderInfo();
				info.setUnyoId(rs.getString("UNYOID"));
				info.setFilePath(rs.getString("FILEPATH"));
				info.setShFlKbn(rs.getString("SHFLKBN"));

				v.add(info);
			}
		} catch (SQLException e) {
			throw new JFTTableException(e, "SELECT FAILED.", this);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException dontcare) {}
		}

		// An empty result is reported as null, the same as a missing result set, so an empty
		// Vector is never returned.
		if( v.size() < 1 )
			return null;
		else
			return v;
	}

}
