/*
 * Runs one send end to end through the RMI register server. The test inserts rows for a business,
 * two names and files, a terminal, a device group, a device and a port. It starts a server process
 * in a temp folder with the sample definition's system part and seven AO sections, then looks up
 * RmiRegiServ on its own registry. Sending to B68TERM must return 0 and an empty destination 2.
 * The test then polls JFTFILEMNG for a B68REG row with status 020 whose file under the work folder
 * is not empty.
 */
package vic.jft.rmi;

import static vic.jft.ao.AOServerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.rmi.Naming;
import java.rmi.ServerException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;

import vic.jft.ao.AOServerTestSupport;

import jp.co.elveto.rmi.RmiRegiServerI;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBTestSupport;
import vic.jplan.util.RemoteDException;

/**
 * B6 in the AOM container: EMFileKansi of the sample AOM.def binds the RMI register server; a
 * client sends a file through it, the data and control file land in the external folder and the
 * intake AOs (EFileKansi ... Toroku) register the file in JFTFILEMNG.
 */
public class RmiRegiServTest {

	/**
	 * AO sections copied from the sample definition into the started server's definition, in this
	 * order.
	 */
	private static final String[] AOS = {"EMFileKansi", "EFileKansi", "FileHenkan", "EFileJyusin", "Uketuke", "BunkatuCheck", "Toroku"};
	/**
	 * WHERE clauses for every row this test inserts. clean deletes them before the inserts and
	 * again in tearDown, so a failed run leaves nothing behind for the next one.
	 */
	private static final String[] CLEAN = {"JFTBUSINESS WHERE GMID='B68GM'", "JFTLOAD WHERE GMID='B68GM'",
		"JFTNAME WHERE ID IN ('B68REG','B68FILE')", "JFTFILE WHERE UNYOID IN ('B68REG','B68FILE')",
		"JFTTERM WHERE TERMID='B68TERM'", "JFTPORT WHERE PRTID='B68PRT'", "JFTDEVICE WHERE EQUIPID='B68EQ'", "JFTDEVICEGRP WHERE EGRPID='B68GRP'",
		"JFTFILEMNG WHERE UNYOID IN ('B68REG','B68FILE')", "JFTRESULT WHERE UNYOID IN ('B68REG','B68FILE')"};

	private DBConnection con;
	private Process server;
	private Registry registry;
	private File work;

	private void sql(String... s) throws Exception {
		AOServerTestSupport.update(con, s);
	}

	private void clean() throws Exception {
		for (String s : CLEAN) sql("DELETE FROM " + s);
	}

	@After
	public void tearDown() throws Exception {
		stop(server, work);
		// Forced unexport releases the registry's port even while calls are still in progress.
		if (registry != null) UnicastRemoteObject.unexportObject(registry, true);
		if (con != null) {
			clean();
			con.close();
		}
	}

	/**
	 * Sends two lines for B68FILE to dest and returns the code carried by the thrown
	 * RemoteDException; -1 means send returned normally, which fails the asserts.
	 */
	private static int returnCode(RmiRegiServerI reg, String dest) throws Exception {
		try {
			reg.send(dest, "B68FILE", "first line\nsecond line\n".getBytes());
		} catch (ServerException e) {
			return ((RemoteDException) e.getCause()).getReturnCode();
		}
		return -1;
	}

	@Test
	public void fileSentThroughRegisterServerIsRegistered() throws Exception {
		con = DBTestSupport.connect();
		clean();
		// Dates and timestamps come from the database clock as strings, so the inserted rows match
		// the database's own day.
		String now = "to_char(now(),'YYYYMMDDHH24MI')", today = "to_char(now(),'YYYYMMDD')";
		sql("INSERT INTO JFTBUSINESS (LSTYMDHM,UPDCNT,GMID,GMSNM,SHGMKBN,GMSTS,TRNSTS,MNGYMD,DAYCHGSTS,NEWYMDHM,GMNM,STYP,DELKBN)"
				+ " VALUES (" + now + ",1,'B68GM','B68','H','2','1'," + today + ",'0'," + now + ",'B68 send','0','0')",
			"INSERT INTO JFTLOAD VALUES (" + now + "," + now + ",1,'B68GM',1,1," + today + "," + today + ")",
			"INSERT INTO JFTNAME VALUES (" + now + "," + now + ",1,'1','B68REG','B68','B68REG','B68GM',NULL)",
			"INSERT INTO JFTNAME VALUES (" + now + "," + now + ",1,'1','B68FILE','B68','B68FILE','B68GM',NULL)",
			"INSERT INTO JFTFILE (LSTYMDHM,UPDCNT,UNYOID,TERMID,SHFLKBN,FLSHPRT,NEWYMDHM,PRIORITY,FLPRTKBN,BFRSVDCNT,AFTSVDCNT,FXVRKBN,RECLEN,TEXTLEN,HMRGKBN)"
				+ " VALUES (" + now + ",1,'B68REG','************','T','HUL'," + now + ",5,'0',3,3,'4',256,256,'0')",
			"INSERT INTO JFTFILE (LSTYMDHM,UPDCNT,UNYOID,TERMID,SHFLKBN,FLSHPRT,NEWYMDHM,PRIORITY,FLPRTKBN,BFRSVDCNT,AFTSVDCNT,STRDRCKBN,FXVRKBN,RECLEN,TEXTLEN,HMRGKBN)"
				+ " VALUES (" + now + ",1,'B68FILE','B68TERM','H','HUL'," + now + ",5,'0',3,3,'C','4',256,256,'0')",
			"INSERT INTO JFTTERM (LSTYMDHM,UPDCNT,TERMID,TERMSNM,SNDRCVKBN,SHGMSTS,FLSHPRT,APLSTRYMD,APLENDYMD,NEWYMDHM,TERMNM,PRIORITY,EGRPID,MAXRETRYCNT,RSINTVAL,FLRTRKBN)"
				+ " VALUES (" + now + ",1,'B68TERM','B68','1','1','HUL','20000101','29991231'," + now + ",'B68 term',5,'B68GRP',3,1,'1')",
			"INSERT INTO JFTDEVICEGRP VALUES (" + now + ",1,'B68GRP','B68','1',NULL," + now + ",'B68 group')",
			"INSERT INTO JFTDEVICE VALUES (" + now + ",1,'B68EQ','B68','1','B68GRP','1'," + now + ",'B68 device')",
			"INSERT INTO JFTPORT (SNDRCVKBN,PRTSTS,PRTUSESTS,LSTYMDHM,UPDCNT,COMAONM,PRTID,PRTSNM,EQUIPID,NEWYMDHM,PRTNM,CNTRCVCNT,PRTTXTSUM)"
				+ " VALUES ('1','1','0'," + now + ",1,'D1.S1.EFileJyusin','B68PRT','B68','B68EQ'," + now + ",'B68 port',0,0)");

		work = Files.createTempDirectory("b68rmi").toFile();
		new File(work, "CONF").mkdirs();
		Files.copy(sample("CONF/watch.xml").toPath(), new File(work, "CONF/watch.xml").toPath());
		int port = freePort();
		// Points the sample definition's register URL at the free port, so the AO binds where this
		// test's registry listens.
		String def = sampleDef().replace("127.0.0.1:1099/RmiRegiServ", "127.0.0.1:" + port + "/RmiRegiServ");
		StringBuilder b = new StringBuilder(sys(def));
		for (String ao : AOS) b.append(section(def, ao));
		new File(work, "data/external").mkdirs();
		new File(work, "data/watch").mkdirs();
		new File(work, "data/B68GM/" + new SimpleDateFormat("yyyyMMdd").format(new Date())).mkdirs();

		// Stubs exported in this JVM then carry the loopback address.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		registry = LocateRegistry.createRegistry(port);
		server = startServer(work, b.append("</SYS>\n").toString());

		// the AO binds the register server once it starts
		RmiRegiServerI reg = null;
		// Polls every 500 ms for up to 60 s; if the AO never binds, reg stays null and the first
		// returnCode call throws.
		long end = System.currentTimeMillis() + 60000;
		while (reg == null && System.currentTimeMillis() < end) {
			Thread.sleep(500);
			try {
				reg = (RmiRegiServerI) Naming.lookup("rmi://127.0.0.1:" + port + "/RmiRegiServ");
			} catch (java.rmi.NotBoundException e) {
				// not yet
			}
		}
		// every call ends with a RemoteDException carrying its return code, 0 when done; RMI
		// hands it to the client inside a ServerException
		assertEquals(0, returnCode(reg, "B68TERM"));
		assertEquals(2, returnCode(reg, ""));

		String path = null;
		// The AOs register the file on their own, so the table is polled for up to 90 s, and
		// commit ends each round's read transaction.
		end = System.currentTimeMillis() + 90000;
		while (path == null && System.currentTimeMillis() < end) {
			Thread.sleep(500);
			ResultSet rs = con.getConnection().createStatement().executeQuery(
				"SELECT TERMID, FLSTS, PHSFLNM FROM JFTFILEMNG WHERE UNYOID='B68REG' AND FLSTS='020'");
			if (rs.next()) path = rs.getString(3);
			rs.close();
			con.commit();
		}
		// PHSFLNM is resolved against the work folder; a length above zero also proves the file
		// exists.
		assertTrue(path != null && new File(work, path).length() > 0);
	}
}
