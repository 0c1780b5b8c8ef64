/*
 * Registers and removes job send-message rows in one database transaction. The constructor opens
 * the connection, add and delete stage changes through one table object and one reused info
 * record, and decide commits and closes. A failing insert or delete rolls back the connection's
 * work, closes it and rethrows. decide is meant to be the last call, because it nulls the table
 * and info fields.
 */
package vic.jft.tool;

import vic.jft.db.FdJFTJobSndMsgTable;
import vic.jft.db.info.FdiJobSndMsgInfo;
import vic.jft.resource.FrRes;
import vic.jplan.db.DBConnection;

public class JftOptionConfig {

	private DBConnection conn = null;
	private FdJFTJobSndMsgTable tableOption = null;
	private FdiJobSndMsgInfo infoOption = null;

	private static final String SIMEJOB_ID = FrRes.getValue("installer.LocalStrings", "SIMEJOB_ID");
	private static final String DBHOOKUPJOB_ID = FrRes.getValue("installer.LocalStrings", "DBHOOKUPJOB_ID");
	private static final String TMAJOB_ID = FrRes.getValue("installer.LocalStrings", "TMAJOB_ID");
	private static final String SIMEJOB_NAME = FrRes.getValue("installer.LocalStrings", "SIMEJOB_NAME");
	private static final String DBHOOKUPJOB_NAME = FrRes.getValue("installer.LocalStrings", "DBHOOKUPJOB_NAME");
	private static final String TMAJOB_NAME = FrRes.getValue("installer.LocalStrings", "TMAJOB_NAME");

	/**
	 * Static, so the last destination that add set on any instance is kept and reused by later
	 * calls whose job ID matches none of the three known IDs.
	 */
	private static String SENDAO = null;

	/**
	 * Fixed send type and sync flag written into every row that add inserts.
	 */
	private String sendType = "1";
	private String syncKbn = "0";
	private String domainNm = null;

	public JftOptionConfig(String dbURL, String dbUserId, String dbPassword, String domainNm)
							throws Exception {

		connectDB(dbURL, dbUserId, dbPassword);

		tableOption = new FdJFTJobSndMsgTable(conn);
		infoOption = new FdiJobSndMsgInfo();

		this.domainNm = domainNm;
	}

	/**
	 * Returns without writing when jobID is null or selectByPk already finds a row, so repeated
	 * calls for one ID insert it once. infoOption is reused, so an ID that matches none of the
	 * three branches keeps the job name from the previous call.
	 */
	public void add(String jobID) throws Exception
	{
		if(jobID == null)
			return;

		infoOption.setJobId(jobID);

		if(tableOption.selectByPk(jobID) != null)
			return;

		if(jobID.equals(SIMEJOB_ID))
		{
			infoOption.setJobNm(SIMEJOB_NAME);
			SENDAO = FrRes.getValue("installer.LocalStrings", "AOM_CONTROL") +
					 "." +
					 FrRes.getValue("installer.LocalStrings", "AO_DEF_BEFORE_APPEND_RECEIVE_FILE");
		}

		if(jobID.equals(DBHOOKUPJOB_ID))
		{
			infoOption.setJobNm(DBHOOKUPJOB_NAME);
			SENDAO = FrRes.getValue("installer.LocalStrings", "AOM_DBHANDLE") +
					 "." +
					 FrRes.getValue("installer.LocalStrings", "AO_DEF_DBIMPORT");
		}

		if(jobID.equals(TMAJOB_ID))
		{
			infoOption.setJobNm(TMAJOB_NAME);
			SENDAO = FrRes.getValue("installer.LocalStrings", "AOM_HOOKUP") +
					 "." +
					 FrRes.getValue("installer.LocalStrings", "AO_DEF_TMA");
		}

		// The destination is the domain, a dot, then SENDAO, which is itself a module and a
		// definition joined by a dot: with domain D, module M and definition X the value is
		// "D.M.X".
		infoOption.setSendTo(domainNm + "." + SENDAO);
		infoOption.setSendTp(sendType);
		infoOption.setSyncKbn(syncKbn);

		insert(infoOption);
	}

	private void insert(FdiJobSndMsgInfo info) throws Exception
	{
		try
		{
			tableOption.insert(info);
		}
		catch(Exception ex)
		{
			System.out.println("[ERROR] " +
							   info.getJobId() +
							   " register failed.");
			System.out.println("[EXCEPTION] " + ex);

			rollback();
			disconnectDB();

			throw ex;
		}
	}

	/**
	 * Deletes only when selectByPk finds the row, so an unknown ID is a silent no-op. The key
	 * comes from infoOption, whose job ID is set just before.
	 */
	public void delete(String jobID) throws Exception
	{
		if(jobID == null)
			return;

		infoOption.setJobId(jobID);

		if(tableOption.selectByPk(jobID) != null)
		{
			try
			{
				tableOption.deleteByPk4MM(infoOption);
			}
			catch(Exception ex)
			{
				System.out.println("[ERROR] " +
								  infoOption.getJobId() +
								  " delete failed.");
				System.out.println("[EXCEPTION] " + ex);

				rollback();
				disconnectDB();

				throw ex;
			}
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

	public void decide() throws Exception
	{
		// If commit throws, the connection is still closed but the fields below stay set.
		try
		{
			commit();
		}
		finally
		{
			disconnectDB();
		}

		tableOption = null;
		infoOption = null;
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

			throw ex;
		}
	}

	/**
	 * If this throws inside the constructor, no instance is returned, so no other method can run
	 * without a connection.
	 */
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
