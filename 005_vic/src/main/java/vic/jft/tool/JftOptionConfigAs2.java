/*
 * Stages inserts and deletes across five tables (business, name, file, AS2 file and load) on one
 * database connection and commits them together in decide. The constructor opens the connection,
 * builds one table object per table on it and calls setToolValid on the load table; if any of that
 * throws, the connection is closed before the exception propagates. Every public method runs one
 * table operation and, on failure, prints the key fields, rolls back, closes the connection and
 * rethrows. The IfNotExist variants check the primary key first and leave an existing row
 * untouched rather than updating it.
 */
package vic.jft.tool;

import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTFileAs2Table;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTLoadTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiFileAs2Info;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiLoadInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jplan.db.DBConnection;

public class JftOptionConfigAs2 {

	/**
	 * Shared by every table object, so all of their changes are committed or rolled back together.
	 */
	private DBConnection conn = null;

	private FdJFTBusinessTable busiTableOption = null;
	private FdiBusinessInfo busiInfoOption = null;

	private FdJFTNameTable nameTableOption = null;
	private FdiNameInfo nameInfoOption = null;

	private FdJFTFileTable fileTableOption = null;
	private FdiFileInfo fileInfoOption = null;

	private FdJFTFileAs2Table fileAs2TableOption = null;
	private FdiFileAs2Info fileAs2InfoOption = null;

	private FdJFTLoadTable loadTableOption = null;
	private FdiLoadInfo loadInfoOption = null;

	public JftOptionConfigAs2(String dbURL, String dbUserId, String dbPassword)
							throws Exception {

		connectDB(dbURL, dbUserId, dbPassword);

		try
		{
			busiTableOption = new FdJFTBusinessTable(conn);
			busiInfoOption = new FdiBusinessInfo();
			nameTableOption = new FdJFTNameTable(conn);
			nameInfoOption = new FdiNameInfo();
			fileTableOption = new FdJFTFileTable(conn);
			fileInfoOption = new FdiFileInfo();
			fileAs2TableOption = new FdJFTFileAs2Table(conn);
			fileAs2InfoOption = new FdiFileAs2Info();
			loadTableOption = new FdJFTLoadTable(conn);
			loadInfoOption = new FdiLoadInfo();

			// Runs inside the try so that a failure here also closes the connection that was just
			// opened.
			loadTableOption.setToolValid();
		}
		catch(Exception ex)
		{
			disconnectDB();
			throw ex;
		}
	}


	/**
	 * Plain insert with no existence check; insertBusinessIfNotExist is the variant for rows that
	 * may already be present.
	 */
	public void insertBusiness(FdiBusinessInfo info) throws Exception
	{
		try
		{
			busiTableOption.insert(info);
		}
		catch(Exception ex)
		{
			System.out.println("[ERROR] " + info.getGmId() + " register failed.");
			System.out.println("[EXCEPTION] " + ex);

			// Rolls back before closing, so one failure discards every change staged on this
			// connection since the last commit, not just this insert.
			rollback();
			disconnectDB();

			throw ex;
		}
	}

	public void insertName(FdiNameInfo info) throws Exception
	{
		try
		{
			nameTableOption.insert(info);
		}
		catch(Exception ex)
		{
			System.out.println("[ERROR] " + info.getNameKbn() + " " + info.getId() + " register failed.");
			System.out.println("[EXCEPTION] " + ex);

			rollback();
			disconnectDB();

			throw ex;
		}
	}

	public void insertFile(FdiFileInfo info) throws Exception
	{
		try
		{
			fileTableOption.insert(info);
		}
		catch(Exception ex)
		{
			System.out.println("[ERROR] " + info.getUnyoId() + " " + info.getTermId() + " register failed.");
			System.out.println("[EXCEPTION] " + ex);

			rollback();
			disconnectDB();

			throw ex;
		}
	}

	public void insertFileAs2(FdiFileAs2Info info) throws Exception
	{
		try
		{
			fileAs2TableOption.insert(info);
		}
		catch(Exception ex)
		{
			System.out.println("[ERROR] " + info.getUnyoId() + " " + info.getTermId() + " register failed.");
			System.out.println("[EXCEPTION] " + ex);

			rollback();
			disconnectDB();

			throw ex;
		}
	}

	public void insertLoad(FdiLoadInfo info) throws Exception
	{
		try
		{
			loadTableOption.insert(info);
		}
		catch(Exception ex)
		{
			System.out.println("[ERROR] " + info.getGmId() + " register failed.");
			System.out.println("[EXCEPTION] " + ex);

			rollback();
			disconnectDB();

			throw ex;
		}
	}

	/**
	 * Business rows are keyed by gmId alone. isEmptyByPk returning true means no row has that key,
	 * and only then is info inserted.
	 */
	public void insertBusinessIfNotExist(FdiBusinessInfo info) throws Exception
	{
		try
		{
			if (busiTableOption.isEmptyByPk(info.getGmId())) {
				busiTableOption.insert(info);
			}
		}
		catch(Exception ex)
		{
			System.out.println("[ERROR] " + info.getGmId() + " register failed.");
			System.out.println("[EXCEPTION] " + ex);

			rollback();
			disconnectDB();

			throw ex;
		}
	}

	/**
	 * Name rows are keyed by the pair nameKbn and id. A non-null result means the pair exists and
	 * nothing is written, so the stored row keeps its values even if info differs.
	 */
	public void insertNameIfNotExist(FdiNameInfo info) throws Exception
	{
		try
		{
			FdiNameInfo retInfo = nameTableOption.selectByPk(info.getNameKbn(), info.getId());

			if(retInfo == null)
			{
				nameTableOption.insert(info);
			}
		}
		catch(Exception ex)
		{
			System.out.println("[ERROR] " + info.getNameKbn() + " " + info.getId() + " register failed.");
			System.out.println("[EXCEPTION] " + ex);

			rollback();
			disconnectDB();

			throw ex;
		}
	}

	/**
	 * File and AS2 file rows are both keyed by unyoId and termId. The check and the insert share
	 * one try, so a failure in either is handled the same way.
	 */
	public void insertFileIfNotExist(FdiFileInfo info) throws Exception
	{
		try
		{
			if (fileTableOption.isEmptyByPk(info.getUnyoId(), info.getTermId())) {
				fileTableOption.insert(info);
			}
		}
		catch(Exception ex)
		{
			System.out.println("[ERROR] " + info.getUnyoId() + " " + info.getTermId() + " register failed.");
			System.out.println("[EXCEPTION] " + ex);

			rollback();
			disconnectDB();

			throw ex;
		}
	}

	public void insertFileAs2IfNotExist(FdiFileAs2Info info) throws Exception
	{
		try
		{
			if (fileAs2TableOption.isEmptyByPk(info.getUnyoId(), info.getTermId())) {
				fileAs2TableOption.insert(info);
			}
		}
		catch(Exception ex)
		{
			System.out.println("[ERROR] " + info.getUnyoId() + " " + info.getTermId() + " register failed.");
			System.out.println("[EXCEPTION] " + ex);

			rollback();
			disconnectDB();

			throw ex;
		}
	}

	/**
	 * Load rows are keyed by gmId and checked with selectByPk, as the name table is.
	 */
	public void insertLoadIfNotExist(FdiLoadInfo info) throws Exception
	{
		try
		{
			FdiLoadInfo loadInfo = loadTableOption.selectByPk(info.getGmId());

			if(loadInfo == null)
			{
				loadTableOption.insert(info);
			}
		}
		catch(Exception ex)
		{
			System.out.println("[ERROR] " + info.getGmId() + " register failed.");
			System.out.println("[EXCEPTION] " + ex);

			rollback();
			disconnectDB();

			throw ex;
		}
	}



	/**
	 * Deletes by primary key only; the other fields of info are not read.
	 */
	public void deleteBusiness(FdiBusinessInfo info) throws Exception
	{
		try
		{
			busiTableOption.deleteByPk(info.getGmId());
		}
		catch(Exception ex)
		{
			System.out.println("[ERROR] " + info.getGmId() + " delete failed.");
			System.out.println("[EXCEPTION] " + ex);

			rollback();
			disconnectDB();

			throw ex;
		}
	}

	public void deleteName(FdiNameInfo info) throws Exception
	{
		try
		{
			nameTableOption.deleteByPk(info.getNameKbn(), info.getId());
		}
		catch(Exception ex)
		{
			System.out.println("[ERROR] " + info.getNameKbn() + " " + info.getId() + " delete failed.");
			System.out.println("[EXCEPTION] " + ex);

			rollback();
			disconnectDB();

			throw ex;
		}
	}

	public void deleteFile(FdiFileInfo info) throws Exception
	{
		try
		{
			fileTableOption.deleteByPk(info.getUnyoId(), info.getTermId());
		}
		catch(Exception ex)
		{
			System.out.println("[ERROR] " + info.getUnyoId() + " " + info.getTermId() + " delete failed.");
			System.out.println("[EXCEPTION] " + ex);

			rollback();
			disconnectDB();

			throw ex;
		}
	}

	/**
	 * Unlike the other deletes, the whole info record is passed to deleteByPk4MM rather than just
	 * its unyoId and termId.
	 */
	public void deleteFileAs2(FdiFileAs2Info info) throws Exception
	{
		try
		{
			fileAs2TableOption.deleteByPk4MM(info);
		}
		catch(Exception ex)
		{
			System.out.println("[ERROR] " + info.getUnyoId() + " " + info.getTermId() + " delete failed.");
			System.out.println("[EXCEPTION] " + ex);

			rollback();
			disconnectDB();

			throw ex;
		}
	}

	public void deleteLoad(FdiLoadInfo info) throws Exception
	{
		try
		{
			loadTableOption.deleteByPk(info.getGmId());
		}
		catch(Exception ex)
		{
			System.out.println("[ERROR] " + info.getGmId() + " delete failed.");
			System.out.println("[EXCEPTION] " + ex);

			rollback();
			disconnectDB();

			throw ex;
		}
	}


	private void rollback()
	{
		if(conn == null) return;

		try
		{
			conn.rollback();
		}
		catch(Exception ex)
		{
			System.out.println("[ERROR] Rollback failed.");
			System.out.println("[EXCEPTION] " + ex);
		}
	}

	private void disconnectDB()
	{
		if(conn == null) return;

		try
		{
			conn.close();
		}
		catch(Exception ex)
		{
			System.out.println("[ERROR] Disconnect database failed.");
			System.out.println("[EXCEPTION] " + ex);
		}
	}

	/**
	 * Commits first and then closes. Afterwards the table and info fields are null, so no insert
	 * or delete may follow decide on this instance.
	 */
	public void decide() throws Exception
	{
		// If commit throws, commit itself rolls back and closes the connection.
		commit();

		disconnectDB();

		busiTableOption = null;
		busiInfoOption = null;
		nameTableOption = null;
		nameInfoOption = null;
		fileTableOption = null;
		fileInfoOption = null;
		fileAs2TableOption = null;
		fileAs2InfoOption = null;
		loadTableOption = null;
		loadInfoOption = null;
	}

	private void commit() throws Exception
	{
		if(conn == null) return;

		try
		{
			conn.commit();
		}
		catch(Exception ex)
		{
			System.out.println("[ERROR] Commit failed.");
			System.out.println("[EXCEPTION] " + ex);

			// Discards the staged changes before the connection is closed.
			rollback();
			disconnectDB();

			throw ex;
		}
	}

	private void connectDB(String url, String user, String password) throws Exception
	{
		try
		{
			conn = new DBConnection(url, user, password);
		}
		catch(Exception ex)
		{
			System.out.println("[ERROR] Detabase connection error.");
			System.out.println("[EXCEPTION] " + ex);
			throw ex;
		}
	}
}
