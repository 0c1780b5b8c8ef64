package vic.jft.dbhandler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Node;

import vic.jft.ao.FaDBExportKansi;
import vic.jft.ao.FaDBExporter;
import vic.jft.ao.FaDBImporter;
import vic.jft.ao.main.FamDBExportKansi;
import vic.jft.ao.main.FamDBExporter;
import vic.jft.ao.main.FamXMLImpMngProperty;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmExportEndReq;
import vic.jft.message.FmSFileEndReq;
import vic.jplan.db.DBConfig;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBTestSupport;
import vic.jplan.xml.NodeChooser;

/**
 * B7 behind the licence checks of FaDBExporter/FaDBImporter, with the shipped conf XMLs: the
 * export service writes the JFTEXPDATA records of a key to a file and registers it for sending,
 * its delete service removes them, and the import service stores the file's records in JFTIMPDATA.
 * The import key is made by the AO's name in a container, so here it is given. The export watch
 * (FaDBExportKansi) runs from its main object.
 */
public class FdhExportImportTest {

	private static final String[] RECS = {"H2B-REC-0001xxxx", "H2B-REC-0002yyyy", "H2B-REC-0003zzzz"};
	private DBConnection con;
	private File ext;
	private FamDBExporter m;
	private FdhControlFactory factory;

	@Before
	public void setUp() throws Exception {
		DBConfig.addTemplatePath("vic.jft.resource.sql");
		con = DBTestSupport.connect();
		clean();
		ext = Files.createTempDirectory("h2bext").toFile();
		// the send registration's external directory, for the domain of the settings or the default
		System.setProperty("vic.jft.prop.extdir", ext.getPath());
		System.setProperty("vic.JFT.prop.extdir", ext.getPath());
		for (int i = 0; i < RECS.length; i++) {
			sql("INSERT INTO JFTEXPDATA VALUES ('H2BK1'," + (i + 1) + ",convert_to('" + RECS[i] + "','UTF8'))");
		}
		sql("INSERT INTO JFTEXPSIJI (EXPKEY,SRVCID,UNYOID,DRECCNT,STS) VALUES ('H2BK1','JFTEXP','H2BFILE',3,'10')");
		sql("INSERT INTO JFTFILE (LSTYMDHM,UPDCNT,UNYOID,TERMID,SHFLKBN,FLSHPRT,NEWYMDHM,PRIORITY,FLPRTKBN,BFRSVDCNT,"
			+ "AFTSVDCNT,STRDRCKBN,FXVRKBN,RECLEN,TEXTLEN,HMRGKBN) VALUES ('202601010000',1,'H2BFILE','H2BTERM','H','FTP',"
			+ "'202601010000',5,'0',3,3,'C','4',16,16,'0')");
		con.commit();
	}

	@After
	public void tearDown() throws Exception {
		if (m != null) {
			m.rollback();
			m.destroy();
		}
		if (factory != null) factory.destroy();
		if (con != null) {
			con.rollback();
			clean();
			con.close();
		}
		// outside a container the AO name is null: the control file template is null.jcf here
		new File("null.jcf").delete();
		new File("null.jdf").delete();
		if (ext != null) {
			for (File f : ext.listFiles()) f.delete();
			ext.delete();
		}
	}

	private void clean() throws Exception {
		for (String t : new String[] {"JFTEXPDATA WHERE EXPKEY", "JFTEXPSIJI WHERE EXPKEY", "JFTIMPDATA WHERE IMPKEY",
				"JFTSARRIVAL WHERE IMPKEY", "JFTFILE WHERE UNYOID"}) {
			sql("DELETE FROM " + t + " LIKE 'H2B%'");
		}
		con.commit();
	}

	private void sql(String s) throws Exception {
		Statement st = con.getConnection().createStatement();
		st.executeUpdate(s);
		st.close();
	}

	private int count(String s) throws Exception {
		ResultSet rs = con.getConnection().createStatement().executeQuery("SELECT COUNT(*) FROM " + s);
		rs.next();
		return rs.getInt(1);
	}

	private FamDBExporter exporter() {
		FaDBExporter ao = new FaDBExporter() {
			{ if (loadUser == null) loadUser = new Vector(); loadProperties(); }
			public DBConnection getDBConnection() { return con; }
		};
		m = new FamDBExporter(ao);
		m.loadprop();
		return m;
	}

	private static FdhExportProperties request() {
		FdhExportProperties p = new FdhExportProperties();
		p.setServiceId("JFTEXP");
		p.setDBKey("H2BK1");
		p.setFileId("H2BFILE");
		p.setDestinationId("H2BTERM");
		return p;
	}

	@Test
	public void exportDeleteImport() throws Exception {
		exporter();
		assertEquals(0, m.exportData(request()));
		m.commit();
		File[] data = ext.listFiles((d, n) -> n.endsWith(".jdf"));
		assertEquals(1, data.length);
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		for (String r : RECS) all.write(r.getBytes("UTF-8"));
		assertArrayEquals(all.toByteArray(), Files.readAllBytes(data[0].toPath()));

		FdhRecDelProperties del = new FdhRecDelProperties();
		del.setServiceId("DELJFTEXP");
		del.setDBKey("H2BK1");
		assertEquals(0, m.removeData(del));
		m.commit();
		assertEquals(0, count("JFTEXPDATA WHERE EXPKEY='H2BK1'") + count("JFTEXPSIJI WHERE EXPKEY='H2BK1'"));

		// FamDBImporter.importData: the service of the file id, its controller, the record length
		FaDBImporter iao = new FaDBImporter() {
			{ if (loadUser == null) loadUser = new Vector(); loadProperties(); }
			public DBConnection getDBConnection() { return con; }
		};
		String sid = new FamXMLImpMngProperty(iao).getServiceIdByUnyoId("FILE01");
		NodeChooser ch = new NodeChooser(new FdhXMLProperty(FdhXMLProperty.XERCES_PARSER)
			.parse("vic/jft/dbhandler/conf/ImpService.xml"));
		Node services = ch.getChildNode("import-services");
		ch.setNode(services);
		factory = new FdhControlFactory(services);
		FdhController c = factory.getController(sid);
		c.openService(ch.getChildNodeByAttr("service", "id", sid));
		((FdhNeedRecordSize) c).setRecordSize(16);
		FdiFileKeyInfo key = new FdiFileKeyInfo();
		key.setTermId("H2BTERM");
		key.setUnyoId("FILE01");
		FdhImportProperties p = new FdhImportProperties(
			new FmSFileEndReq(key, data[0].getPath(), null, "SNF", true, false, "0")) {
			public void createDBKey() { setDBKey("H2BK1"); }
		};
		((FdhImpController) c).importData(p);
		c.commit();
		c.closeService();
		ResultSet rs = con.getConnection().createStatement().executeQuery(
			"SELECT IMPDATA FROM JFTIMPDATA WHERE IMPKEY='H2BK1' ORDER BY DATANO");
		for (String r : RECS) {
			rs.next();
			assertArrayEquals(r.getBytes("UTF-8"), rs.getBytes(1));
		}
		assertEquals(1, count("JFTSARRIVAL WHERE IMPKEY='H2BK1' AND DRECCNT=3"));
	}

	/** the watch takes its MaxExecCount keys from the due rows at 00 by export time, one without a time too */
	@Test
	public void watchTakesDueRows() throws Exception {
		// H2BK1 (at 10) is due first; H2BK2 is due, H2BK3 has no export time (now)
		sql("UPDATE JFTEXPSIJI SET EXPYMDHM='190001010000' WHERE EXPKEY='H2BK1'");
		sql("INSERT INTO JFTEXPSIJI (EXPKEY,SRVCID,EXPYMDHM,UNYOID,STS) VALUES ('H2BK2','JFTEXP','190001010001','H2BFILE','00'),"
			+ " ('H2BK3','JFTEXP',NULL,'H2BFILE','00')");
		con.commit();
		final List<FmBaseMsg> sent = new ArrayList<FmBaseMsg>();
		FaDBExportKansi ao = new FaDBExportKansi() {
			{ if (loadUser == null) loadUser = new Vector(); loadProperties(); }
			public DBConnection getDBConnection() { return con; }
			public int getMaxExecCount() { return 2; }
			// the AO's transaction is the test's connection, its output gate the list
			public void begin() {}
			public void commit() { try { con.commit(); } catch (Exception e) { throw new RuntimeException(e); } }
			public void rollback() { try { con.rollback(); } catch (Exception e) { throw new RuntimeException(e); } }
			public void sendMessage(FmBaseMsg msg) { sent.add(msg); }
		};
		// what faobInit makes once its licence check has passed, then one timer pass
		assertEquals(0, new FamDBExportKansi(ao).execute());
		assertEquals(2, count("JFTEXPSIJI WHERE EXPKEY IN ('H2BK2','H2BK3') AND STS='10'"));
		assertEquals(2, sent.size());
	}

	/** a record that does not have the file's record length fails the export (34) and leaves the rows */
	@Test
	public void wrongRecordLength() throws Exception {
		sql("UPDATE JFTFILE SET RECLEN=15 WHERE UNYOID='H2BFILE'");
		con.commit();
		exporter();
		assertEquals(-1, m.exportData(request()));
		assertEquals("34", ((FmExportEndReq) m.getSendMsg()).getDetail());
		m.rollback();
		assertEquals(0, ext.listFiles().length);
		assertEquals(3, count("JFTEXPDATA WHERE EXPKEY='H2BK1'"));
	}
}
