/*
 * Loads related records from the term, file, name, business and load tables for one request, and
 * builds the storage path of a physical file. The constructor opens only the tables whose bits are
 * set in a mask, and the load table gets its own connection from DBConnectionManager.pop(). load()
 * and getNumbers() fill the public info fields in dependency order: the term record decides which
 * term key the file lookup uses, and the name record supplies the GMID when none is given. Each
 * successful select replaces the cached record, and a missing row raises LogicalException.
 * destroy() closes the opened tables and hands the load connection back through push().
 */
package jp.co.elveto.jftx.xml.wsdl.jftweb.common;

import java.text.DecimalFormat;

import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTCalTable;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTLoadTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiCalInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiLoadInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.util.FuPathName;
import vic.jplan.db.DBConnection;
import vic.jplan.util.SystemManager;

////////////////////////////////////////////////////////////////////////////////
/**
* 
* <p>Title: JFTWES SupportFileMng</p>
* <p>Description: JFTWESにおける課題ファイル群共通処理</p>
* 
* 
*/ 
////////////////////////////////////////////////////////////////////////////////
public class SupportFileMng {

	/* 外部データ束返却サービス関連テーブル */
	public static final int DB_TERM			= 0x01;
	public static final int DB_FILE			= 0x02;
	public static final int DB_BUSINESS		= 0x04;
	public static final int DB_LOAD			= 0x08;
	public static final int DB_NAME			= 0x10;
	/**
	 * DB_CAL opens the calendar table in the constructor, but load() runs no lookup for it.
	 */
	public static final int DB_CAL      = 0x20;//課題カレンダーテーブル
	/* ロードテーブル引き数 */
	public static final int LD_LDNO			= 0x01;
    /**
     * LD_* values pick the query getNumbers runs; LD_LDNOFLNO is 0x03, both bits, and selects the
     * one combined query rather than running two.
     */
    public static final int LD_FLNO			= 0x02;
    public static final int LD_LDNOFLNO		= LD_LDNO|LD_FLNO;
    
    /* テーブルクラス/レコードオブジェクト */
	public FdJFTTermTable		tableTERM;
	/**
	 * Each table/info pair is non-null only when its flag was in the constructor mask; the info
	 * field holds the record from the most recent lookup and is overwritten by each later one.
	 */
	public FdiTermInfo			infoTERM;
	public FdJFTFileTable		tableFILE;
	public FdiFileInfo			infoFILE;
	public FdJFTNameTable		tableNAME;
	public FdiNameInfo			infoNAME;
	public FdJFTBusinessTable	tableBUSINESS;
	public FdiBusinessInfo		infoBUSINESS;
	public FdJFTLoadTable		tableLOAD;
	public FdiLoadInfo			infoLOAD;
	public FdJFTCalTable    tableCAL;//課題カレンダーテーブルセット 
	public FdiCalInfo       infoCAL;//課題カレンダーinfoセット

	/**
	 * Holds the text of the last error, reused for each LogicalException thrown.
	 */
	private String			msg = new String("");
	/**
	 * Separate connection used only by the load table; it is set only with DB_LOAD and is returned
	 * in destroy().
	 */
	private DBConnection	loadConn = null;
    /**
     * Created only with DB_LOAD, so format() can be used only when that flag was given.
     */
    private DecimalFormat	decFmt;

	/**
	 * Opens each table whose bit is set; for example, DB_TERM|DB_FILE (0x03) opens only the term
	 * and file tables, both sharing conn.
	 */
	public SupportFileMng(DBConnection conn, int tableMask) throws Exception {
		try {
		if( (tableMask & DB_TERM) != 0 ){
			tableTERM	= new FdJFTTermTable( conn );
			infoTERM = new FdiTermInfo(); 
		}
		if( (tableMask & DB_FILE) != 0 ){
			tableFILE	= new FdJFTFileTable( conn );
			infoFILE = new FdiFileInfo(); 
		}
		if( (tableMask & DB_NAME) != 0 ){
			tableNAME	= new FdJFTNameTable( conn );
			infoNAME = new FdiNameInfo();
		}
		if( (tableMask & DB_BUSINESS) != 0 ){
			tableBUSINESS	= new FdJFTBusinessTable( conn );
			infoBUSINESS = new FdiBusinessInfo();
		}
		if( (tableMask & DB_LOAD) != 0 ){
			loadConn = DBConnectionManager.pop();
			tableLOAD	= new FdJFTLoadTable( loadConn );
			infoLOAD = new FdiLoadInfo();
			decFmt = new DecimalFormat();
			// Pattern 00000000 pads to eight digits, so 42 becomes 00000042.
			decFmt.applyPattern("00000000");
		}
		if( (tableMask & DB_CAL) != 0 ){//課題カレンダーのテーブルをセット
			tableCAL	= new FdJFTCalTable( conn );
			infoCAL = new FdiCalInfo();
		}
		} catch( Exception e ){
			// 途中で失敗した場合は取得済みのテーブルと接続を解放する
			destroy();
			throw e;
		}
	}

	/**
	 * Runs lookups in a fixed order (term, file, name, business) for the flags given; each flag
	 * used here must also have been in the constructor mask, since every lookup uses its table
	 * field.
	 */
	public void load(String termId, String unyoId, String gmId, int tableMask) throws JFTTableException, LogicalException {
		if( (tableMask & DB_TERM) != 0 ){
			getTerm(termId);
		}
		if( (tableMask & DB_FILE) != 0 ){
			// FILE TABLEで使う為 termIdを使用
			if( (tableMask & DB_TERM) == 0 ){
				if( termId == null ){
					if( infoTERM == null || infoTERM.getTermId() == null ){
						msg = "Invalit parameters, termId is null.";
						throw new LogicalException( msg );	
					}
					termId = infoTERM.getTermId();
				}
				else if(	!termId.equals("************") &&
							(infoTERM == null || !termId.equals(infoTERM.getTermId())) ){
					getTerm( termId );
				}
			}
			// getFile reads infoTERM whenever termId is not the asterisk key, so the term must be
			// loaded by this point.
			getFile(unyoId, termId);
		}
		// A business lookup needs a GMID; when gmId is null the name record is loaded to supply
		// it, which requires the name table to be open.
		if( (tableMask & DB_NAME) != 0 || ((tableMask & DB_BUSINESS) != 0 && gmId == null) ){
			getName(unyoId);
		}
		if( (tableMask & DB_BUSINESS) != 0 ){
			if(gmId == null) gmId = infoNAME.getGmId();
			getBusiness(gmId);
		}
	}

	/** 物理ファイル番号に対応したディレクトリを取得
	 * 引き数は、unyoIdもしくはGMIDのどちらか一方のみ指定可能
	 * [GMID]/[LAST_MOD_YMD]/[PH_FL_NO] 
	 */
	public FuPathName getNumbers(String unyoId, String gmId, int loadType, int dirType )
													throws JFTTableException, LogicalException {
		// Exactly one of unyoId and gmId must be given; both or neither is rejected.
		if( (unyoId != null && gmId != null) ||
			(unyoId == null && gmId == null) )
		{
			msg = "Invalid parameters.";
			throw new LogicalException( msg );	
		}

		// GMIDを取得
		if( gmId == null ){
			// Resolving unyoId to a GMID requires the name table (DB_NAME).
			getName(unyoId);
			gmId = infoNAME.getGmId();
		}
				
			
		// Requires the load table (DB_LOAD); an unknown loadType is rejected.
		switch( loadType ){
		case LD_LDNO:
			// GMIDからロードNOを取得
			infoLOAD = tableLOAD.getLoadNo(gmId);
			break;
		case LD_FLNO:
			// GMIDからファイルNOを取得
			infoLOAD = tableLOAD.getFileNo(gmId);
			break;
		case LD_LDNOFLNO:
			// GMIDからロードNO,ファイルNOを取得
			infoLOAD = tableLOAD.getLoadNoFileNo(gmId);
			break;
		default:
			msg = "Invalid loadType.";
			throw new LogicalException( msg );	
		}
		
		if( infoLOAD == null ){
			msg = "NO SUCH RECORD. TABLE: " + tableLOAD.getTableName()+ " GMID: " + gmId;
			throw new LogicalException( msg );	
		}
		LoggerManager.getTracer().debug("------- Load Table selected. ["+gmId+"]");
		// LD_LDNO only checks that the record exists and returns null without building a path.
		if( loadType == LD_LDNO ) return null;
		String sp =	SystemManager.getProperty( "file.separator" );
		// The relative path joins the GMID, the last-modified date and the physical file number
		// padded to eight digits with the platform separator, for example G1/<ymd>/00000042 on
		// Unix.
		String relativePath = infoLOAD.getGmId() + sp +
								infoLOAD.getLstModYmd() + sp +
								format( infoLOAD.getPhsFlNo() );
		String dir = null;
		// GET ROOT PATH FOR DISK STUB TYPE
		if( dirType == 1 )
		{
			// dirType 1 takes the root directory from the business record, so the business table
			// must be open; the record is reloaded only when the cached one belongs to another
			// GMID.
			if (tableBUSINESS == null )
			{
				throw new JFTTableException("業務別DISK分散　業務テーブル null .");	
			}
			if( infoBUSINESS == null ||
				!gmId.equals(infoBUSINESS.getGmId()) 
			)
			{
				// GMIDから業務情報を取得
				getBusiness(gmId);
			}
			dir = infoBUSINESS.getRootDir();
			// Forward slashes in the stored root are replaced with the platform separator.
			if(dir != null && dir.length() != 0)
				dir = dir.replace('/', sp.charAt(0));
		}
		LoggerManager.getTracer().debug("------------DIR:"+dir);
		// For any other dirType, dir stays null and only the relative path is passed.
		return new FuPathName( dirType, relativePath, dir, false );
	}

	/**  ロ－ドＮｏ／ファイルＮｏ用フォーマット 
	 *
	 */
	public String format( int num ){
		return decFmt.format( num );
	}

	/**
	 * Each private getter selects by key into its info field and raises LogicalException naming
	 * the table and key when no row matches.
	 */
	private void getTerm(String termId) throws JFTTableException, LogicalException {
		infoTERM = tableTERM.selectByPk(termId);
		if( infoTERM == null ){
			msg = "NO SUCH RECORD. TABLE: " + tableTERM.getTableName() + " TERM: " + termId;
			throw new LogicalException( msg );	
		}
		LoggerManager.getTracer().debug("------- Term Table selected. ["+termId+"]");
	}

	private void getFile(String unyoId, String termId) throws JFTTableException, LogicalException {
		// Unless the term's FlRtrKbn is "1", the file row is looked up under the asterisk term key
		// instead of the given term.
		if( !termId.equals("************") && !infoTERM.getFlRtrKbn().equals("1") ){
			termId = "************";
		}
		infoFILE = tableFILE.selectByPk(unyoId, termId);
		if( infoFILE == null ){
			msg = "NO SUCH RECORD. TABLE: " + tableFILE.getTableName() + " TERMID: " + termId + " UNYOID:" + unyoId;
			throw new LogicalException( msg );	
		}
		LoggerManager.getTracer().debug("------- File Table selected. ["+infoFILE+"]");
	}

	private void getName(String unyoId) throws JFTTableException, LogicalException {
		// Name rows are selected with a fixed first key "1" plus the unyoId.
		infoNAME = tableNAME.selectByPk("1", unyoId);
		if( infoNAME == null ){
			msg = "NO SUCH RECORD. TABLE: " + tableNAME.getTableName() + " UNYOID: " + unyoId;
			throw new LogicalException( msg );	
		}
		LoggerManager.getTracer().debug("------- Name Table selected. ["+unyoId+"]");
	}

	private void getBusiness(String gmId) throws JFTTableException, LogicalException {
		infoBUSINESS = tableBUSINESS.selectByPk(gmId);
		if (infoBUSINESS == null) {
			msg  = "NO SUCH RECORD. TABLE: " + tableBUSINESS.getTableName()+" GMID:"+ gmId;
			throw new LogicalException(msg);
		}
		LoggerManager.getTracer().debug("------- Business Table selected. [" + gmId +"]" );
	}

	/**
	 * Closes only the tables that are open and clears their table and record fields; the load
	 * connection goes back through DBConnectionManager.push().
	 */
	public void destroy(){
		if( tableTERM != null ){
			tableTERM.close();
			tableTERM = null;
			infoTERM = null;
		}
		if( tableFILE != null ){
			tableFILE.close();
			tableFILE = null;
			infoFILE = null;
		}
		if( tableNAME != null ){
			tableNAME.close();
			tableNAME = null;
			infoNAME = null;
		}
		if( tableBUSINESS != null ){
			tableBUSINESS.close();
			tableBUSINESS = null;
			infoBUSINESS = null;
		}
		if( tableLOAD != null ){
			tableLOAD.close();
			tableLOAD = null;
			infoLOAD = null;
		}
		if( tableCAL != null ){//Calのテーブルを解放
			tableCAL.close();
			tableCAL = null;
			infoCAL = null;
		}
		
			
	
		if( loadConn != null ){
			DBConnectionManager.push(loadConn);
			 
		}
	}
}
