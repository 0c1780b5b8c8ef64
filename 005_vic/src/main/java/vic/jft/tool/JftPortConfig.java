/*
 * Maintains port rows for an installation. add and addOrUpdate each write one port record derived
 * from a dotted name and record that name in list. removeRemainder then passes the recorded names,
 * with group names from the resource bundle, to the table's delete methods and empties the list.
 * setDomainName rewrites rows of the OUTFILE groups, and decide commits and closes. All work
 * shares one connection, and any failure rolls back, closes it and rethrows.
 */
package vic.jft.tool;

import java.util.Vector;

import vic.jft.db.FdJFTPortTable;
import vic.jft.db.info.FdiPortInfo;
import vic.jft.resource.FrRes;
import vic.jplan.db.DBConnection;

public class JftPortConfig {

	private DBConnection conn = null;
	private FdJFTPortTable tablePORT = null;
	private FdiPortInfo infoPORT = null;
	/**
	 * Names written by add and addOrUpdate since the last removeRemainder. It is handed to the
	 * table delete and then cleared, so each pass starts empty.
	 */
	private Vector list = new Vector();

	/**
	 * Group names from the tool resource bundle, passed as arguments to the table's delete and
	 * domain-name methods.
	 */
	private static final String OUTFILE = FrRes.getValue("tool.LocalStrings", "OUTFILE");
	private static final String OUTFILE_ZGN = FrRes.getValue("tool.LocalStrings", "OUTFILE_ZGN");
	private static final String OUTFILE_TASK_STAT = FrRes.getValue("tool.LocalStrings", "OUTFILE_TASK_STAT");
	private static final String OUTFILE_TASK_COMP = FrRes.getValue("tool.LocalStrings", "OUTFILE_TASK_COMP");
	private static final String OUTFILE_ZGNTLS = FrRes.getValue("tool.LocalStrings", "OUTFILE_ZGNTLS");


	public JftPortConfig(String dbURL, String dbUserId, String dbPassword)
							throws Exception {

		connectDB(dbURL, dbUserId, dbPassword);

		tablePORT = new FdJFTPortTable(conn);
		infoPORT = new FdiPortInfo();

		// Must run before the first add, because add overwrites only the name fields and equipId
		// and leaves the rest of the shared infoPORT as set here.
		makeDefaultInfo();
	}

	public void add(String comAoNm) throws Exception
	{
		if(comAoNm == null)
			return;

		infoPORT.setComAoNm(comAoNm);
		// The port name is the text after the last dot. For "a.b.PORT1", lastIndexOf gives 3 and
		// substring(4) yields "PORT1"; a name without a dot gives -1, so substring(0) keeps the
		// whole name.
		infoPORT.setPrtNm(comAoNm.substring(comAoNm.lastIndexOf('.') + 1));
		infoPORT.setPrtSNm(comAoNm.substring(comAoNm.lastIndexOf('.') + 1));

		// OUTFILE_TASK_STAT is tested first, so a name containing both substrings gets "SKY". If
		// neither matches, equipId is set to "ROUTER".
		if(comAoNm.indexOf(OUTFILE_TASK_STAT) != -1)
			infoPORT.setEquipId("SKY");
		else if(comAoNm.indexOf(OUTFILE_ZGNTLS) != -1)
			infoPORT.setEquipId("ROUTER2");
		else
			infoPORT.setEquipId("ROUTER");

		insert(infoPORT);

		// Reached only after a successful insert, because a failed insert rethrows first.
		list.addElement(comAoNm);
	}

	public void addOrUpdate(String comAoNm) throws Exception
	{
		if(comAoNm == null)
			return;

		infoPORT.setComAoNm(comAoNm);
		infoPORT.setPrtNm(comAoNm.substring(comAoNm.lastIndexOf('.') + 1));
		infoPORT.setPrtSNm(comAoNm.substring(comAoNm.lastIndexOf('.') + 1));

		if(comAoNm.indexOf(OUTFILE_TASK_STAT) != -1)
			infoPORT.setEquipId("SKY");
		else if(comAoNm.indexOf(OUTFILE_ZGNTLS) != -1)
			infoPORT.setEquipId("ROUTER2");
		else
			infoPORT.setEquipId("ROUTER");

		try
		{
			// When the row exists, only the name fields and equipId are copied onto it, so its
			// other stored columns are kept rather than reset to the defaults in infoPORT.
			FdiPortInfo info = tablePORT.selectByPk4Update(comAoNm);

			if(info == null)
			{
				insert(infoPORT);
			}
			else
			{
				info.setPrtNm(infoPORT.getPrtNm());
				info.setPrtSNm(infoPORT.getPrtSNm());
				info.setEquipId(infoPORT.getEquipId());

				tablePORT.updateByPk4MM(info);
			}
		}
		catch(Exception ex)
		{
			String aoName = "UNKNOWN";
			System.out.println("[ERROR] " +
							   comAoNm +
							   " register failed.");
			System.out.println("[EXCEPTION] " + ex);
			rollback();
			disconnectDB();

			throw ex;
		}

		list.addElement(comAoNm);
	}

	public void removeRemainder() throws Exception
	{
		delete();

		list.removeAllElements();
	}

	/**
	 * isRef picks deleteRef with two group names or deleteNotRef with four.
	 */
	public void removeRemainder(boolean isRef) throws Exception
	{
		delete(isRef);

		list.removeAllElements();
	}

	private void delete(boolean isRef) throws Exception
	{
		try
		{
			if(isRef)
				tablePORT.deleteRef(list, OUTFILE, OUTFILE_TASK_COMP);
			else
				tablePORT.deleteNotRef(list, OUTFILE, OUTFILE_TASK_COMP, OUTFILE_ZGN, OUTFILE_TASK_STAT);
		}
		catch(Exception ex)
		{
			System.out.println("[ERROR] Delete failed.");
			System.out.println("[EXCEPTION] " + ex);

			rollback();
			disconnectDB();

			throw ex;
		}
	}

	/**
	 * Here OUTFILE_TASK_COMP rows are deleted rather than renamed. When isTASK is true, a new task
	 * port is then inserted for the domain, and the insert comes after the delete so that the new
	 * row survives it.
	 */
	public void setDomainName(String domain, boolean isTASK) throws Exception
	{
		try
		{
			tablePORT.updateSetDomainName(domain, OUTFILE);
			tablePORT.deleteSetDomainName(OUTFILE_TASK_COMP);

			if(isTASK)
				tablePORT.insert(makeTaskInfo(domain));
		}
		catch(Exception ex)
		{
			System.out.println("[ERROR] Update Domain name failed.");
			System.out.println("[EXCEPTION] " + ex);

			rollback();
			disconnectDB();

			throw ex;
		}
	}

	/**
	 * Same defaults as makeDefaultInfo except equipId "SKY" and a port name from the bundle.
	 * comAoNm is the domain followed directly by OUTFILE_TASK_COMP, with no separator added.
	 */
	private FdiPortInfo makeTaskInfo(String domain)
	{
		FdiPortInfo info = new FdiPortInfo();

		info.setPrtId("ROUTER");
		info.setPrtNm(FrRes.getValue("tool.LocalStrings", "STR_PRTNM"));
		info.setPrtSNm(FrRes.getValue("tool.LocalStrings", "STR_PRTNM"));
		info.setEquipId("SKY");
		info.setSndRcvKbn("A");
		info.setPrtSts("1");
		info.setPrtUseSts("0");
		info.setSesConTmr(180);
		info.setSesRelTmr(180);
		info.setNonComTmr(180);
		info.setExpFncKbn("1");
		info.setCntRcvCnt(15);
		info.setPrtTxtSum(0);
		info.setComAoNm(domain + OUTFILE_TASK_COMP);

		return info;
	}

	/**
	 * list is nulled as well, so decide must follow the last add, addOrUpdate and removeRemainder
	 * call.
	 */
	public void decide() throws Exception
	{
		commit();

		disconnectDB();

		tablePORT = null;
		infoPORT = null;
		list = null;
	}

	/**
	 * Unlike the two-argument form, both OUTFILE and OUTFILE_TASK_COMP rows get the new domain and
	 * nothing is deleted or inserted.
	 */
	public void setDomainName(String domain) throws Exception
	{
		try
		{
			tablePORT.updateSetDomainName(domain, OUTFILE);
			tablePORT.updateSetDomainName(domain, OUTFILE_TASK_COMP);
		}
		catch(Exception ex)
		{
			System.out.println("[ERROR] Upadate Domain name failed.");
			System.out.println("[EXCEPTION] " + ex);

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

	private void makeDefaultInfo()
	{
		infoPORT.setPrtId("ROUTER");
		infoPORT.setPrtNm("");
		infoPORT.setPrtSNm("");
		infoPORT.setEquipId("ROUTER");
		infoPORT.setSndRcvKbn("A");
		infoPORT.setPrtSts("1");
		infoPORT.setPrtUseSts("0");
		infoPORT.setSesConTmr(180);
		infoPORT.setSesRelTmr(180);
		infoPORT.setNonComTmr(180);
		infoPORT.setExpFncKbn("1");
		infoPORT.setCntRcvCnt(15);
		infoPORT.setPrtTxtSum(0);
	}

	private void insert(FdiPortInfo info) throws Exception
	{
		try
		{
			tablePORT.insert(info);
		}
		catch(Exception ex)
		{
			String aoName = "UNKNOWN";
			if(info != null) aoName = info.getComAoNm();
			System.out.println("[ERROR] " +
							   aoName +
							   " register failed.");
			System.out.println("[EXCEPTION] " + ex);

			rollback();
			disconnectDB();

			throw ex;
		}
	}

	/**
	 * Passes the recorded names with OUTFILE alone, whereas delete(boolean) also passes other
	 * group names.
	 */
	private void delete() throws Exception
	{
		try
		{
			tablePORT.deleteInstallation(list, OUTFILE);
		}
		catch(Exception ex)
		{
			System.out.println("[ERROR] Delete failed.");
			System.out.println("[EXCEPTION] " + ex);

			rollback();
			disconnectDB();

			throw ex;
		}
	}
}
