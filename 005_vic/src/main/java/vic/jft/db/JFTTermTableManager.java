package vic.jft.db;

import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiTermPrtBaseInfo;
import vic.jplan.db.DBConnection;

/**
 * Gives access to the term base table and to the term views and tables
 * of each protocol (FTP, WEB, HUL, AS2, JX_), created on first use.
 * 
 * Do close() if you finish using this class!
 * @see vic.jft.db.FdJFTTermTable
 * @see vic.jft.db.FdJFTTermFtpView
 * @see vic.jft.db.FdJFTTermWebView
 * @see vic.jft.db.FdJFTTermHulView
 * @see vic.jft.db.FdJFTTermTable
 * @see vic.jft.db.FdJFTTermFtpTable
 * @see vic.jft.db.FdJFTTermWebTable
 * @see vic.jft.db.FdJFTTermHulTable
 */
public class JFTTermTableManager{

	/**
	 * Until a table or view has been reached, getTableName reports this name.
	 */
	protected final static String CLASS_NAME = "JFTTermTableManager";
	protected final static String ERRMSG_DBCONSTRUCT = "CONSTRUCT FAILED.";
	protected final static String ERRMSG_INVFLSHPRT = "INVALID FLSHPRT. flShPrt=";

    /**
     * Every table and view this manager creates shares this connection. close() sets it to null,
     * and any later lazy creation passes that null on.
     */
    protected DBConnection dbConn = null;

	private FdJFTTermTable tableBASE = null;

	private FdJFTTermFtpView viewFTP = null;
	private FdJFTTermWebView viewWEB = null;
	private FdJFTTermHulView viewHUL = null;
    private FdJFTTermAs2View viewAS2 = null;
    
	private FdJFTTermFtpTable tableFTP = null;
	private FdJFTTermWebTable tableWEB = null;
	private FdJFTTermHulTable tableHUL = null;
    private FdJFTTermAs2Table tableAS2 = null;
    private FdJFTTermJxView viewJX = null;
    
    private FdJFTTermJxTable tableJX = null;
    
    private FdiTermInfo infoBASE = null;

	/**
	 * Each lookup resets this to CLASS_NAME and sets the real name only on success. After a failed
	 * lookup it therefore reads "JFTTermTableManager".
	 */
	private String tableName = CLASS_NAME; 

	public JFTTermTableManager( DBConnection dbConn ) {
		this.dbConn = dbConn;
	}



	/**
	 * Get table-name which is executed the operation just before.
	 * 
	 * @return table-name
	 */
	public String getTableName(){
		return tableName;
	}
	/**
	 * @param termId
	 * @return
	 * @throws JFTTableException
	 *             table_read Error.
	 */
	public FdiTermInfo selectBaseTableByPk(String termId) 
		throws JFTTableException {

		return getBaseTable().selectByPk(termId);

	}
	/**
	 * Return the print view for the term, choosing the view by the
	 * flShPrt of the base table row.
	 * 
	 * @param termId  TermId
	 * @return print view table information
	 * @throws JFTTableException
	 * @see #selectPrtViewByPk( String, String )
	 */

	public FdiTermInfo selectPrtViewByPk(String termId)
			throws JFTTableException {

		// infoBASE holds the base row from the latest two-step lookup, and each call overwrites
		// it.
		infoBASE = getBaseTable().selectByPk(termId);

		// This takes two queries. The base row's flShPrt picks the protocol view, e.g. "WEB" reads
		// FdJFTTermWebView.
		return selectPrtViewByPk(termId, infoBASE.getFlShPrt());

	}

	/**
	 * Return the print view for the term from the view of the given flShPrt.
	 * 
	 * @param termId
	 *            TermId
	 * @param flShPrt
	 *            flShPrt
	 * @return print view table information
	 * @throws JFTTableException
	 * @see #selectPrtViewByPk( String )
	 */
	public FdiTermInfo selectPrtViewByPk(String termId, String flShPrt)
			throws JFTTableException {

		return getPrtView(flShPrt).selectByPk(termId);

	}

	/**
	 * @param termId
	 *            TermId
	 * @return
	 * @throws JFTTableException
	 */
	public FdiTermPrtBaseInfo selectPrtTableByPk(String termId)
			throws JFTTableException {

		infoBASE = getBaseTable().selectByPk(termId);

		return selectPrtTableByPk(termId, infoBASE.getFlShPrt());

	}

	/**
	 * @param termId
	 *            TermId
	 * @param flShPrt
	 *            flShPrt
	 * @return
	 * @throws JFTTableException
	 */
	public FdiTermPrtBaseInfo selectPrtTableByPk(String termId, String flShPrt)
			throws JFTTableException {

		return getPrtTable(flShPrt).selectByPk_prtBase(termId);
	}

	/**
	 * @return Table Object (FdJFTTerm)
	 * @throws JFTTableException
	 */
	protected FdJFTTermBase getBaseTable() throws JFTTableException {

		tableName = CLASS_NAME;

		try {
			// Created on first use and reused by later calls on this manager.
			if (tableBASE == null) {
				tableBASE = new FdJFTTermTable(dbConn);
			}

			tableName = tableBASE.getTableName();
			return tableBASE;

		} catch (Throwable e) {
			throw new JFTTableException( e, ERRMSG_DBCONSTRUCT );

		}

	}

	/**
	 * @param flshprt
	 * @return Table Object (FdJFTTermBase)
	 * @throws JFTTableException
	 */
	protected FdJFTTermBase getPrtView(String flshprt) throws JFTTableException {

		tableName = CLASS_NAME;

		// Codes are matched exactly and case-sensitively, so "ftp" or "JX" without the trailing
		// underscore match nothing. Any failure here, including a null flshprt, reaches the caller
		// as a JFTTableException.
		try {
			if (flshprt.equals("FTP")) {

				if (viewFTP == null) {
					viewFTP = new FdJFTTermFtpView(dbConn);
				}

				tableName = viewFTP.getTableName();
				return viewFTP;

			} else if (flshprt.equals("WEB")) {

				if (viewWEB == null) {
					viewWEB = new FdJFTTermWebView(dbConn);
				}

				tableName = viewWEB.getTableName();
				return viewWEB;

			} else if (flshprt.equals("HUL")) {

				if (viewHUL == null) {
					viewHUL = new FdJFTTermHulView(dbConn);
				}

				tableName = viewHUL.getTableName();
				return viewHUL;

			} else if (flshprt.equals("AS2")) {

				if (viewAS2 == null) {
					viewAS2 = new FdJFTTermAs2View(dbConn);
				}

				tableName = viewAS2.getTableName();
				return viewAS2;

			} else if (flshprt.equals("JX_")) {

				if (viewJX == null) {
					viewJX = new FdJFTTermJxView(dbConn);
				}

				tableName = viewJX.getTableName();
				return viewJX;
								
			} else {
				throw new JFTTableException( ERRMSG_INVFLSHPRT + flshprt );

			}

		} catch (Throwable e) {
			throw new JFTTableException( e, ERRMSG_DBCONSTRUCT );
		}
	}

	/**
	 * @param flshprt
	 * @return Table Object (FdJFTTermPrtBase)
	 * @throws JFTTableException
	 */
	protected FdJFTTermPrtBase getPrtTable(String flshprt)
			throws JFTTableException {

		tableName = CLASS_NAME;

		// Same five codes as getPrtView. Views and tables are cached in separate fields, so
		// reading a view never creates the matching table.
		try {
			if (flshprt.equals("FTP")) {

				if (tableFTP == null) {
					tableFTP = new FdJFTTermFtpTable(dbConn);
				}

				tableName = tableFTP.getTableName();
				return tableFTP;

			} else if (flshprt.equals("WEB")) {

				if (tableWEB == null) {
					tableWEB = new FdJFTTermWebTable(dbConn);
				}

				tableName = tableWEB.getTableName();
				return tableWEB;

			} else if (flshprt.equals("HUL")) {

				if (tableHUL == null) {
					tableHUL = new FdJFTTermHulTable(dbConn);
				}

				tableName = tableHUL.getTableName();
				return tableHUL;
				
			} else if (flshprt.equals("AS2")) {

				if (tableAS2 == null) {
					tableAS2 = new FdJFTTermAs2Table(dbConn);
				}

				tableName = tableAS2.getTableName();
				return tableAS2;
			
			} else if (flshprt.equals("JX_")) {

				if (tableJX == null) {
					tableJX = new FdJFTTermJxTable(dbConn);
				}

				tableName = tableJX.getTableName();
				return tableJX;
				
			} else {
				throw new JFTTableException( ERRMSG_INVFLSHPRT + flshprt );

			}

		} catch (Throwable e) {
			throw new JFTTableException( e, ERRMSG_DBCONSTRUCT );

		}

	}

	/**
	 * Closes the tables and views in use and drops the DBConnection reference.
	 */
	public void close() {

		// Each close has its own try, so one failure does not stop the rest. Only objects that
		// were actually created get closed.
		if (null != tableBASE) {
			try {
				tableBASE.close();
			} catch (Exception e) { // void error-handler
			}
		}

		if (null != viewFTP) {
			try {
				viewFTP.close();
			} catch (Exception e) {
			}
		}

		if (null != viewWEB) {
			try {
				viewWEB.close();
			} catch (Exception e) {
			}
		}

		if (null != viewHUL) {
			try {
				viewHUL.close();
			} catch (Exception e) {
			}
		}

		if (null != viewAS2) {
			try {
				viewAS2.close();
			} catch (Exception e) {
			}
		}

		if (null != tableFTP) {
			try {
				tableFTP.close();
			} catch (Exception e) {
			}
		}

		if (null != tableWEB) {
			try {
				tableWEB.close();
			} catch (Exception e) {
			}
		}

		if (null != tableHUL) {
			try {
				tableHUL.close();
			} catch (Exception e) {
			}
		}

		if (null != tableAS2) {
			try {
				tableAS2.close();
			} catch (Exception e) {
			}
		}

		if (null != viewJX) {
			try {
				viewJX.close();
			} catch (Exception e) {
			}
		}
		
		if (null != tableJX) {
			try {
				tableJX.close();
			} catch (Exception e) {
			}
		}
		
		dbConn = null;
	}
}
