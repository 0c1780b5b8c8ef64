/*
 * Runs the DB handler installer's save and generator steps without its windows. It writes the
 * service settings, reads a DB schema for table H2B_ITEM from the database, and hand-writes a file
 * schema and the importer and exporter maps. It then runs every generator into a temporary build
 * directory. The generated sources are compiled with the system Java compiler and loaded through a
 * separate URLClassLoader. There RoundTrip exports the table's rows to a data file, deletes them,
 * imports them back and returns them as text. A second test generates only an exporter from
 * minimal schema files and checks its source text.
 */
package vic.jft.dbhandler.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Node;

import vic.jft.dbhandler.FdhControlFactory;
import vic.jft.dbhandler.FdhController;
import vic.jft.dbhandler.FdhExpController;
import vic.jft.dbhandler.FdhExportProperties;
import vic.jft.dbhandler.FdhImpController;
import vic.jft.dbhandler.FdhImportProperties;
import vic.jft.dbhandler.FdhNeedRecordSize;
import vic.jft.dbhandler.FdhXMLProperty;
import vic.jft.dbhandler.installer.generator.FdhigConfGenerator;
import vic.jft.dbhandler.installer.generator.FdhigControllerGenerator;
import vic.jft.dbhandler.installer.generator.FdhigDBInfoGenerator;
import vic.jft.dbhandler.installer.generator.FdhigDBTableGenerator;
import vic.jft.dbhandler.installer.generator.FdhigExporterGenerator;
import vic.jft.dbhandler.installer.generator.FdhigFileInfoGenerator;
import vic.jft.dbhandler.installer.generator.FdhigImporterGenerator;
import vic.jft.dbhandler.installer.generator.FdhigQueryGenerator;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.message.FmSFileEndReq;
import vic.jplan.db.DBConfig;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBTestSupport;
import vic.jplan.xml.NodeChooser;

/**
 * B12 behind FdhiSetup's purchase check, without its windows: what the steps save (service
 * folder, settings, the DB schema read from the database, a file schema and the two maps as the
 * dialogs write them) and what the generator step makes of them. The generated sources compile,
 * and the generated service exports the rows of a table to records and imports them back.
 */
public class FdhiSetupWorkTest {

	/**
	 * Used as the package segment of the generated sources, the conf folder name and the export
	 * service id.
	 */
	private static final String SVC = "h2bsvc";
	private File build;
	private DBConnection con;

	@Before
	public void setUp() throws Exception {
		con = DBTestSupport.connect();
		sql("DROP TABLE IF EXISTS H2B_ITEM");
		sql("CREATE TABLE H2B_ITEM (ITEMID CHAR(6), ITEMNM VARCHAR(20), QTY INTEGER)");
		sql("INSERT INTO H2B_ITEM VALUES ('H2B001','first item',12),('H2B002','second',345)");
		build = Files.createTempDirectory("h2bdbh").toFile();
		// the build directory of db-handler.xml, here a temporary one
		NodeChooser ch = new NodeChooser(FdhiSetup.getConfigure().getDocumentElement());
		// Points the configuration's build-dir text at the temporary directory, ending in a slash
		// as the concatenated paths in the tests expect.
		ch.getChildNode("build-dir").getFirstChild().setNodeValue(build.getPath() + "/");
	}

	@After
	public void tearDown() throws Exception {
		if (con != null) {
			sql("DROP TABLE IF EXISTS H2B_ITEM");
			con.close();
		}
		if (build != null) {
			// Reverse order puts children before their parents, so each directory is already empty
			// when it is deleted.
			Files.walk(build.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
		}
	}

	private void sql(String s) throws Exception {
		Statement st = con.getConnection().createStatement();
		st.executeUpdate(s);
		st.close();
		// Commits after every statement so the table and its rows are visible to connections
		// opened later, including the one RoundTrip opens.
		con.commit();
	}

	private static void write(File f, String s) throws Exception {
		// The schema and map folders may not exist yet, so the parents are created first.
		f.getParentFile().mkdirs();
		FileWriter w = new FileWriter(f);
		w.write(s);
		w.close();
	}

	@Test
	public void generatedServiceExportsAndImports() throws Throwable {
		// FdhiService, FdhiEncoding, FdhiDBSetup (read from the database): what their save does
		FdhiSetup.setServiceId(SVC);
		new File(FdhiSetup.getConfigureDir()).mkdir();
		// Saves the packaged default environment as the service's custom-env.xml in the folder
		// created just before.
		FdhiSetup.save(FdhiSetup.getConfigureDir() + "custom-env.xml",
			FdhiSetup.load("vic/jft/dbhandler/installer/default-env.xml"));
		FdhiDBSchemaCreator.createDBSchemaDirectory();
		// Reads the schema of the tables that the given column and FROM/WHERE fragment select,
		// here only h2b_item. PostgreSQL stores the unquoted name in lower case, hence the
		// lower-case file name checked next.
		FdhiDBSchemaCreator.createDBSchema(DBTestSupport.url(), DBTestSupport.get("jft.db.user", "JFT_DB_USER", "jft"),
			DBTestSupport.get("jft.db.password", "JFT_DB_PASSWORD", "jft"), 8, "table_name",
			"information_schema.tables where table_name = 'h2b_item'");
		assertTrue(new File(FdhiSetup.getDBSchemaDir() + "h2b_item.xml").isFile());
		// FdhiFileSchemaSetup and FdhiMapping: a record type field REC and the three columns; the
		// import and export settings add the database
		String db = "<db-url>" + DBTestSupport.url() + "</db-url><db-user>" + DBTestSupport.get("jft.db.user", "JFT_DB_USER", "jft")
			+ "</db-user><db-passwd>" + DBTestSupport.get("jft.db.password", "JFT_DB_PASSWORD", "jft") + "</db-passwd>";
		// Column template with name, id, length and bytes. With equal length and bytes, the record
		// is 1+6+20+5 = 32 bytes, the record size that RoundTrip sets.
		String col = "<column><column-name>%s</column-name><column-id>%s</column-id><column-char>ASCII</column-char>"
			+ "<column-length>%d</column-length><column-attr>X</column-attr><column-bytes>%d</column-bytes></column>";
		// The file id SNF is the data type that RoundTrip passes in its FmSFileEndReq.
		write(new File(FdhiSetup.getFileSchemaDir() + "H2BF.xml"), "<file id=\"SNF\"><table-name>items</table-name>"
			+ "<table-id>H2BF</table-id>" + String.format(col, "type", "REC", 1, 1) + String.format(col, "id", "ITEMID", 6, 6)
			+ String.format(col, "name", "ITEMNM", 20, 20) + String.format(col, "quantity", "QTY", 5, 5) + "</file>");
		// The unyoId H2BFILE and the name H2BIMP are what RoundTrip sets on its file key and opens
		// as the import service. suffixTrim of a space and prefixTrim of 0 turn the padded fields
		// back into "first item" and 12.
		write(new File(FdhiSetup.getImporterDir() + "h2b_item$_$H2BF.xml"), "<importer><to>h2b_item</to><from>H2BF</from>"
			+ "<id value=\"unyoId\">H2BFILE</id><name>H2BIMP</name>" + db
			+ "<map id=\"key\" key=\"1\"><from id=\"file\">REC</from></map>"
			+ "<map><to>itemid</to><from id=\"file\">ITEMID</from><detail/></map>"
			+ "<map><to>itemnm</to><from id=\"file\">ITEMNM</from><detail><perform id=\"suffixTrim\"> </perform></detail></map>"
			+ "<map><to>qty</to><from id=\"file\">QTY</from><detail><perform id=\"prefixTrim\">0</perform></detail></map>"
			+ "</importer>");
		// The select limits the export to the H2B rows. prefixAppend of 0 fills QTY on the left,
		// which the importer's prefixTrim removes again.
		write(new File(FdhiSetup.getExporterDir() + "H2BF$_$h2b_item.xml"), "<exporter><to>H2BF</to><from>h2b_item</from>"
			+ "<id value=\"unyoId\"/><name>h2b_item-H2BF</name><key>1</key><select>itemid like 'H2B%'</select>" + db
			+ "<map id=\"key\"><to>REC</to></map>"
			+ "<map><to>ITEMID</to><from>itemid</from><detail/></map>"
			+ "<map><to>ITEMNM</to><from>itemnm</from><detail/></map>"
			+ "<map><to>QTY</to><from>qty</from><detail><perform id=\"prefixAppend\">0</perform></detail></map>"
			+ "</exporter>");

		// FdhiGenerator
		String b = build.getPath() + "/", src = b + "src/vic/jft/dbhandler/" + SVC + "/", conf = b + SVC + "/conf/";
		// The generators write into these directories, so they are created first.
		for (String d : new String[] {"db/info", "file", "importer", "exporter"}) new File(src + d).mkdirs();
		new File(b + "src/vic/jft/resource/sql").mkdirs();
		new File(b + "src/vic/jft/dbhandler/conf").mkdirs();
		// Each generator reads the files saved above under the service's conf folder and writes
		// its sources under src.
		new FdhigDBInfoGenerator().create(src + "db/info/", conf + "db_schema/", SVC);
		new FdhigDBTableGenerator().create(src + "db/", conf + "db_schema/", SVC);
		new FdhigQueryGenerator().create(b + "src/vic/jft/resource/sql/", b, SVC);
		new FdhigFileInfoGenerator().create(src + "file/", conf + "file_schema/", SVC);
		new FdhigControllerGenerator().create(src, conf, SVC);
		new FdhigImporterGenerator().create(src + "importer/", conf, SVC);
		new FdhigExporterGenerator().create(src + "exporter/", conf, SVC);
		// Writes the ExpService.xml and ImpService.xml that RoundTrip parses from this conf
		// directory.
		new FdhigConfGenerator().create(b + "src/vic/jft/dbhandler/conf/", b, new String[] {SVC});

		List<String> args = new ArrayList<>();
		File classes = new File(b, "classes");
		// The generated sources are compiled as MS932 against the test's own class path, so they
		// can resolve the handler classes.
		args.addAll(List.of("-d", classes.getPath(), "-cp", System.getProperty("java.class.path"), "-encoding", "MS932"));
		args.addAll(Files.walk(new File(b + "src").toPath()).map(Object::toString).filter(n -> n.endsWith(".java"))
			.collect(Collectors.toList()));
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		// run returns 0 only when every source compiles. The null streams fall back to the
		// standard ones.
		assertEquals(0, javac.run(null, null, null, args.toArray(new String[0])));

		// the generated classes on a class path of their own, where the handler finds them by name
		List<URL> urls = new ArrayList<>(List.of(classes.toURI().toURL(), new File(b + "src").toURI().toURL()));
		// src is on the path too, so the generated SQL templates and conf files can be found by
		// name next to the classes.
		for (String p : System.getProperty("java.class.path").split(File.pathSeparator)) urls.add(new File(p).toURI().toURL());
		// With the platform loader as parent, application classes such as RoundTrip and DBConfig
		// are loaded again here, with their own static state. try-with-resources closes the
		// loader.
		try (URLClassLoader cl = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
			// Loading RoundTrip by name through this loader lets it see the generated classes,
			// which the test's own loader cannot.
			Object rows = cl.loadClass(RoundTrip.class.getName()).getMethod("run", String.class)
				.invoke(null, b + "src/vic/jft/dbhandler/conf/");
			// Rows come back ordered by ITEMID, with the name and quantity trimmed by the import
			// maps.
			assertEquals("H2B001|first item|12,H2B002|second|345", rows);
		}
	}

	/** a map without a detail element exports its own column, not the value set before it */
	@Test
	public void exporterMapWithoutDetail() throws Exception {
		// Needs no database: only minimal schema and map files are written, then the exporter
		// generator runs alone.
		String conf = build.getPath() + "/" + SVC + "/conf/";
		write(new File(conf + "db_schema/h2b_item.xml"), "<table><table-id>h2b_item</table-id><column><column-id>itemid"
			+ "</column-id><column-type>CHAR</column-type></column><column><column-id>itemnm</column-id></column></table>");
		write(new File(conf + "file_schema/H2BF.xml"), "<file id=\"SNF\"><table-id>H2BF</table-id><column><column-id>ITEMID"
			+ "</column-id></column><column><column-id>ITEMNM</column-id></column></file>");
		write(new File(conf + "map/exporter/H2BF$_$h2b_item.xml"), "<exporter><to>H2BF</to><from>h2b_item</from><map><to>ITEMID"
			+ "</to><from>itemid</from><detail/></map><map><to>ITEMNM</to><from>itemnm</from></map></exporter>");
		// The output folder is the build root, so the generated source lands directly in it.
		new FdhigExporterGenerator().create(build.getPath() + "/", conf, SVC);
		String src = new String(Files.readAllBytes(new File(build, "H2BF_h2b_item_Exporter.java").toPath()));
		// ITEMNM must be set from its own variable ITEMNMitemnm. The whole source is the failure
		// message.
		assertTrue(src, src.contains("dbData = ITEMNMitemnm;\n\t\t\tfInfo.setITEMNM( convertBytes(dbData) );"));
	}

	/** runs in the class loader of the generated classes */
	public static class RoundTrip {
		/**
		 * Exports key "1" to a temporary .jdf and deletes all table rows. It imports the file
		 * under the fixed key H2BKEY, then returns the table's rows as text.
		 */
		public static String run(String conf) throws Exception {
			// the JDBC driver as this class loader sees it
			Class.forName("org.postgresql.Driver");
			// DBConfig here is the copy in this class loader, so its template path must be
			// registered again.
			DBConfig.addTemplatePath("vic.jft.resource.sql");
			File data = File.createTempFile("h2b", ".jdf");
			FdhExportProperties exp = new FdhExportProperties();
			exp.setServiceId(SVC);
			exp.setDBKey("1");
			FdhControlFactory f = factory(conf + "ExpService.xml", "export-services");
			FdhController c = open(f, SVC);
			((FdhExpController) c).exportData(data.getPath(), exp);
			c.commit();
			f.destroy();
			DBConnection con = DBTestSupport.connect();
			// Emptying the table means every row read afterwards came from the import.
			con.getConnection().createStatement().executeUpdate("DELETE FROM H2B_ITEM");
			con.commit();
			FdiFileKeyInfo key = new FdiFileKeyInfo();
			key.setUnyoId("H2BFILE");
			FdhImportProperties imp = new FdhImportProperties(new FmSFileEndReq(key, data.getPath(), null, "SNF", true, false, "0")) {
				public void createDBKey() {
					setDBKey("H2BKEY");
				}
			};
			f = factory(conf + "ImpService.xml", "import-services");
			c = open(f, "H2BIMP");
			((FdhImpController) c).importData(imp);
			c.commit();
			f.destroy();
			data.delete();
			StringBuffer sb = new StringBuffer();
			ResultSet rs = con.getConnection().createStatement().executeQuery("SELECT * FROM H2B_ITEM ORDER BY ITEMID");
			while (rs.next()) sb.append(sb.length() == 0 ? "" : ",").append(rs.getString(1) + "|" + rs.getString(2) + "|" + rs.getInt(3));
			con.close();
			return sb.toString();
		}

		/**
		 * Set by factory and read by open, so open must follow the factory call for the same file.
		 */
		private static Node services;

		private static FdhControlFactory factory(String file, String root) throws Exception {
			services = new NodeChooser(new FdhXMLProperty(FdhXMLProperty.XERCES_PARSER).parse(file)).getChildNode(root);
			return new FdhControlFactory(services);
		}

		private static FdhController open(FdhControlFactory f, String sid) throws Exception {
			FdhController c = f.getController(sid);
			// The controller is opened on its own service element, then given the record size of
			// 32 bytes, the sum of the file schema's column bytes.
			c.openService(new NodeChooser(services).getChildNodeByAttr("service", "id", sid));
			((FdhNeedRecordSize) c).setRecordSize(32);
			return c;
		}
	}
}
