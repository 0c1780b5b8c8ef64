/*
 * Hands out the table and view objects for file records, creating each on first use over one
 * shared DBConnection and keeping it for later calls. The base table's FlShPrt code (FTP, WEB,
 * HUL, AS2 or JX_) picks which detail view or detail table answers a lookup. The two-key selects
 * therefore read the base row first and switch on its code. tableName follows the object fetched
 * last, so getTableName reports that table, or the manager's own name when a fetch failed. close
 * closes every object created and drops the connection.
 */
package vic.jft.db;

import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFilePrtBaseInfo;
import vic.jplan.db.DBConnection;

public class JFTFileTableManager {

	protected final static String CLASS_NAME = "JFTFileTableManager";
	protected final static String ERRMSG_DBCONSTRUCT = "CONSTRUCT FAILED.";
	protected final static String ERRMSG_INVFLSHPRT
							= "INVALID FLSHPRT. flShPrt=";

	protected DBConnection dbConn = null;

	private FdJFTFileTable				tableBASE = null;

	private FdJFTFileFtpView 			viewFTP = null;
	private FdJFTFileWebView 			viewWEB = null;
	private FdJFTFileHulView 			viewHUL = null;
	private FdJFTFileAs2View 			viewAS2 = null;

	private FdJFTFileFtpTable 			tableFTP = null;
	private FdJFTFileWebTable 			tableWEB = null;
	private FdJFTFileHulTable 			tableHUL = null;

	private FdJFTFileAs2Table           tableAS2 = null;

	//以下はJX用
	private FdJFTFileJxView 			viewJX = null;
	private FdJFTFileJxTable 			tableJX = null;

	/**
	 * Holds the base row read by the most recent two-key select; each such call overwrites it.
	 */
	private FdiFileInfo				    infoBASE = null;

	private String						tableName = CLASS_NAME;


	//コンストラクタ
	public JFTFileTableManager(DBConnection dbConn){

		this.dbConn = dbConn;

	}

	public String getTableName(){

		return tableName;

	}

	// BASEテーブル　キー指定 単独でSELECTする場合
	public FdiFileInfo selectBaseTableByPk(String unyoId, String termId)
		throws JFTTableException{

		return getBaseTable().selectByPk(unyoId, termId);

	}

	// 詳細VIEW キー指定で単独でSELECTする場合
	public FdiFileInfo selectPrtViewByPk(String unyoId, String termId)
		throws JFTTableException{
		//一旦、基本テーブルから流し先を取得する

		infoBASE	= getBaseTable().selectByPk(unyoId, termId);
		// Requires a base row to exist, since its FlShPrt is read directly from the result.
		return selectPrtViewByPk(unyoId, termId, infoBASE.getFlShPrt());

	}

	//	詳細VIEW キー指定で単独でSELECTする場合(FLSHPRTを指定)
	public FdiFileInfo selectPrtViewByPk(String unyoId, String termId, String flShPrt)
		throws JFTTableException{

		return getPrtView(flShPrt).selectByPk(unyoId, termId);

	}

	// 詳細テーブル キー指定でSELECTする場合
	public FdiFilePrtBaseInfo selectPrtTableByPk(String unyoId, String termId)
		throws JFTTableException{

		//基本テーブルから流し先を取得
		infoBASE	= getBaseTable().selectByPk(unyoId, termId);
		return selectPrtTableByPk(unyoId, termId, infoBASE.getFlShPrt());

	}

	// 詳細テーブル キー指定でSELECTする場合(FLSHPRT指定)
	public FdiFilePrtBaseInfo selectPrtTableByPk(String unyoId, String termId, String flShPrt)
		throws JFTTableException{

		// Detail tables are read through selectByPk_prtBase, giving the shared prt-base record
		// type rather than FdiFileInfo.
		return getPrtTable(flShPrt).selectByPk_prtBase(unyoId, termId);

	}

	protected FdJFTFileBase getBaseTable()
		throws JFTTableException{

		// Reset first so that if construction throws, getTableName reports CLASS_NAME rather than
		// the previous table.
		tableName = CLASS_NAME;

		try{
			if(null == tableBASE){
				tableBASE = new FdJFTFileTable(dbConn);
			}
			tableName = tableBASE.getTableName();
			return tableBASE;
		}catch(Throwable e){
			// Any failure, including one thrown by the table constructor, is wrapped with the
			// construct message.
			throw new JFTTableException(e, ERRMSG_DBCONSTRUCT);
		}
	}

	protected FdJFTFileBase getPrtView(String flShPrt)
		throws JFTTableException{

		tableName = CLASS_NAME;

		try{
			// equals is called on flShPrt, so a null code throws here and is wrapped by the catch
			// below.
			if(flShPrt.equals("FTP")){				//FTP流し
				if(null == viewFTP){
					viewFTP = new FdJFTFileFtpView(dbConn);
				}
				tableName = viewFTP.getTableName();
				return viewFTP;
			}else if(flShPrt.equals("WEB")){	 	//WEB流し
				if(null == viewWEB){
					viewWEB = new FdJFTFileWebView(dbConn);
				}
				tableName = viewWEB.getTableName();
				return viewWEB;
			}else if(flShPrt.equals("HUL")){	 	//HUL
				if(null == viewHUL){
					viewHUL = new FdJFTFileHulView(dbConn);
				}
				tableName = viewHUL.getTableName();
				return viewHUL;
			}else if(flShPrt.equals("AS2")){	 	//AS2
				if(null == viewAS2){
					viewAS2 = new FdJFTFileAs2View(dbConn);
				}
				tableName = viewAS2.getTableName();
				return viewAS2;
            }else if(flShPrt.equals("JX_")){            //JX
                if(null == viewJX){
                    viewJX = new FdJFTFileJxView(dbConn);
                }
                tableName = viewJX.getTableName();
                return viewJX;
			}else{
				// This exception is caught by the catch below and rewrapped with
				// ERRMSG_DBCONSTRUCT, carrying the invalid code as its detail.
				throw new JFTTableException(ERRMSG_INVFLSHPRT+flShPrt);
			}
		}catch(Throwable e){
			throw new JFTTableException(e, ERRMSG_DBCONSTRUCT);
		}
	}

	/**
	 * Same dispatch and caching as getPrtView, but over the detail tables.
	 */
	protected FdJFTFilePrtBase getPrtTable(String flShPrt)
		throws JFTTableException{

		tableName = CLASS_NAME;

		try{
			if(flShPrt.equals("FTP")){				//FTP流し
				if(null == tableFTP){
					tableFTP = new FdJFTFileFtpTable(dbConn);
				}
				tableName = tableFTP.getTableName();
				return tableFTP;
			}else if(flShPrt.equals("WEB")){	 	//WEB流し
				if(null == tableWEB){
					tableWEB = new FdJFTFileWebTable(dbConn);
				}
				tableName = tableWEB.getTableName();
				return tableWEB;
			}else if(flShPrt.equals("HUL")){	 	//HUL
				if(null == tableHUL){
					tableHUL = new FdJFTFileHulTable(dbConn);
				}
				tableName = tableHUL.getTableName();
				return tableHUL;
			}else if(flShPrt.equals("AS2")){		//AS2
				if(null == tableAS2){
					tableAS2 = new FdJFTFileAs2Table(dbConn);
				}
				tableName = tableAS2.getTableName();
				return tableAS2;
			}else if(flShPrt.equals("JX_")){				//JX
				if(null == tableJX){
					tableJX = new FdJFTFileJxTable(dbConn);
				}
				tableName = tableJX.getTableName();
				return tableJX;
			}else{
				throw new JFTTableException(ERRMSG_INVFLSHPRT+flShPrt);
			}
		}catch(Throwable e){
			throw new JFTTableException(e, ERRMSG_DBCONSTRUCT);
		}
	}


	/**
	 * Each close is guarded on its own so one failure does not stop the rest; dbConn is only set
	 * to null here, not closed by this method.
	 */
	public void close(){

		if(null != tableBASE){
			try{
				tableBASE.close();
			}catch(Exception e){
				;
			}
		}

		if(null != viewFTP){
			try{
				viewFTP.close();
			}catch(Exception e){
				;
			}
		}

		if(null != viewWEB){
			try{
				viewWEB.close();
			}catch(Exception e){
				;
			}
		}

		if(null != viewHUL){
			try{
				viewHUL.close();
			}catch(Exception e){
				;
			}
		}

		if(null != viewAS2){
			try{
				viewAS2.close();
			}catch(Exception e){
				;
			}
		}

		if(null != tableFTP){
			try{
				tableFTP.close();
			}catch(Exception e){
				;
			}
		}

		if(null != tableWEB){
			try{
				tableWEB.close();
			}catch(Exception e){
				;
			}
		}

		if(null != tableHUL){
			try{
				tableHUL.close();
			}catch(Exception e){
				;
			}
		}

		if(null != tableAS2){
			try{
				tableAS2.close();
			}catch(Exception e){
				;
			}
		}

		// 以下はJX用
		if(null != viewJX){
			try{
				viewJX.close();
			}catch(Exception e){
				;
			}
		}

		if(null != tableJX){
			try{
				tableJX.close();
			}catch(Exception e){
				;
			}
		}

		dbConn = null;
	}
}
