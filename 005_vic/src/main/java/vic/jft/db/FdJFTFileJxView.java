/*
 * Reads the JFTFILEJX_VIEW view through the inherited getRec and getCnt helpers. Each call fills a
 * fresh HashMap keyed by column names and names the statement to run. Monitor lookups ask getRec
 * to build FMonitorFileJxInfo rows, which are returned as FMonitorFileInfo.
 */
package vic.jft.db;

import java.io.Closeable;
import java.util.HashMap;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileStatusInfo;
import vic.jft.db.info.FdiViewFileJxInfo;
import vic.jft.monitor.info.FMonitorFileInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTFileJxView extends FdJFTFileBase implements Closeable {

	public FdJFTFileJxView( DBConnection dbConn ) throws DBException {
		super( dbConn, "JFTFILEJX_VIEW", "vic.jft.db.info.FdiViewFileJxInfo" );
	}

	public FdiViewFileJxInfo selectByPk( FdiFileKeyInfo keyObj ) throws JFTTableException {
		HashMap data = new HashMap();
		data.put( "UNYOID", keyObj.getUnyoId() );
		data.put( "TERMID", keyObj.getTermId() );
		return (FdiViewFileJxInfo)getRec( "selectByPk", data );
	}

	@Override
	public FMonitorFileInfo selectMonitorFileInfoByUnyoIdPlus( FdiFileStatusInfo obj ) throws JFTTableException {
		HashMap data = new HashMap();
		// Keys carry an "f." prefix here, unlike the other methods, so the statement must refer to
		// them under those names.
		data.put( "f.UNYOID", obj.getUnyoId() );
		data.put( "f.TERMID", obj.getTermId() );
		data.put( "f.FLSHPRT", obj.getFlShPrt() );
		return (FMonitorFileInfo)getRec( "selectMonitorFileInfoByUnyoIdPlus", data, "vic.jft.monitor.info.FMonitorFileJxInfo" );
	}

	public FMonitorFileInfo selectByTermIdPlus( String termId, String strDrcKbn, String shFlkbn, String fmtType, String docType ) throws JFTTableException {
		HashMap data = new HashMap();
		data.put( "TERMID", termId);
		data.put( "STRDRCKBN", strDrcKbn );
		data.put( "SHFLKBN", shFlkbn );

		// A "*" in either type drops both type filters and switches to selectByTermId. For
		// example, fmtType "*" with docType "x" queries only by TERMID, STRDRCKBN and SHFLKBN.
		if (("*".equals(fmtType)) || ("*".equals(docType))) {
			return (FMonitorFileInfo)getRec( "selectByTermId", data, "vic.jft.monitor.info.FMonitorFileJxInfo" );
		} else {
			data.put( "FMTTYPE", fmtType );
			data.put( "DOCTYPE", docType );
			return (FMonitorFileInfo)getRec( "selectByTermIdPlus", data, "vic.jft.monitor.info.FMonitorFileJxInfo" );
		}
	}

	public boolean isEmptyByTypes( FdiViewFileJxInfo obj ) throws JFTTableException {
		HashMap data = new HashMap();
		data.put( "TERMID", obj.getTermId() );
		data.put( "STRDRCKBN", obj.getStrDrcKbn() );
		data.put( "SHFLKBN", obj.getShFlKbn() );
		// Types are lowercased before counting, so matching relies on lowercase values in the
		// view. A null type stays null through toLower.
		data.put( "FMTTYPE", toLower(obj.getFmtType()) );
		data.put( "DOCTYPE", toLower(obj.getDocType()) );
		// A count of zero or less means no matching row, so the method returns true.
		if ( getCnt( "isEmptyByTypes", data ) <= 0 )
			return true;
		else
			return false;
	}

	String toLower( String value ) {
		if (value == null ) return null;
		return value.toLowerCase();
	}

}
