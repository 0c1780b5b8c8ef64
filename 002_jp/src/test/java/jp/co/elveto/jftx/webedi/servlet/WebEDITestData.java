/*
 * Creates and removes the database rows, files and web container that the WebEDI tests share. The
 * constructor first deletes whatever is left for terminal WEBT01 and its two businesses. It then
 * inserts the terminal, its user and, for the download file and the upload file, the name,
 * business, load-counter and file rows, with every business root set to a fresh temporary
 * directory. startWebApp writes a copy of jftweb.properties that points at the test database,
 * starts Jetty on a free loopback port with an override descriptor, and writes a locale-specific
 * system bundle so that the servlets call that port. close deletes the bundle, stops the server,
 * removes the rows and deletes the root. update and value each run one statement on a connection
 * of their own, and sendWaiting and sendTaken add waiting files on top of the rows built by the
 * constructor.
 */
package jp.co.elveto.jftx.webedi.servlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.stream.Stream;

import jp.co.elveto.jftx.xml.schema.jftweb.SendPhsFileRequest;
import jp.co.elveto.jftx.xml.wsdl.jftweb.SHStatusServiceStub;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.JftwebProperties;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Assert;
import org.junit.Assume;

import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTLoadTable;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiLoadInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.file.FfOriginFileFactory;
import vic.jft.file.FfOriginFileMaker;
import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiInfoHeader;
import vic.jft.file.info.FfiServiceHeader;
import vic.jft.sky.SkyFileOpr;
import vic.jplan.db.DBConfig;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBTestSupport;

/**
 * Rows of one WebEDI terminal WEBT01 (protocol WEB, user webuser / secret) with a text file it
 * downloads (WEBU01, business WEBG01) and one it uploads (WEBU02, business WEBG02), the business
 * files under a temporary root. sendWaiting registers a file for a terminal as the registration AOs do
 * (physical file by FamMotoSakusei, JFTFILEMNG and JFTTERMACT rows by FamToroku). startWebApp runs
 * the web application 002_jp/src/main/webapp (web.xml, services) without the SKY server.
 */
public class WebEDITestData {

    static {
        // Set when this class is first initialized, ahead of the code that this fixture runs; the
        // assumption in startWebApp covers a JVM where the hookup was already fixed on earlier.
        System.setProperty("vic.jft.sky.server", "false");
    }

    private static final String WEBAPP = "002_jp/src/main/webapp";

    public static final String TERM = "WEBT01", USER = "webuser", PASSWORD = "secret";
    public static final String DOWN = "WEBU01", UP = "WEBU02";

    /**
     * clean binds TERM to each statement that ends in a placeholder; the others name the two unyo
     * ids and the two business ids literally, so these must change together with DOWN, UP and the
     * business ids used below.
     */
    private static final String[] CLEAN = {
        "DELETE FROM JFTTERM WHERE TERMID = ?", "DELETE FROM JFTTERM_WEB WHERE TERMID = ?",
        "DELETE FROM JFTFILE WHERE TERMID = ?", "DELETE FROM JFTFILE_WEB WHERE TERMID = ?",
        "DELETE FROM JFTXUSER WHERE TERMID = ?", "DELETE FROM JFTFILEMNG WHERE TERMID = ?",
        "DELETE FROM JFTTERMACT WHERE TERMID = ?", "DELETE FROM JFTSESMNG WHERE TERMID = ?",
        "DELETE FROM JFTXSKYMNG WHERE TERMID = ?", "DELETE FROM JFTFLNMMNG WHERE TERMID = ?",
        "DELETE FROM JFTSCHEDULE WHERE TERMID = ?", "DELETE FROM JFTRESULT WHERE TERMID = ?",
        "DELETE FROM JFTNAME WHERE ID IN ('WEBU01', 'WEBU02')", "DELETE FROM JFTBUSINESS WHERE GMID IN ('WEBG01', 'WEBG02')",
        "DELETE FROM JFTLOAD WHERE GMID IN ('WEBG01', 'WEBG02')" };

    public final File root;
    private Server server;

    public WebEDITestData() throws Exception {
        DBTestSupport.connect().close();
        // Adds the SQL template path vic.jft.resource.sql to DBConfig before any of the table
        // classes used by sendWaiting run.
        DBConfig.addTemplatePath("vic.jft.resource.sql");
        root = Files.createTempDirectory("webedi").toFile();
        // Runs before the inserts, so rows left by an earlier run that never reached close do not
        // collide with the new keys.
        clean();
        update("INSERT INTO JFTTERM (TERMID, TERMSNM, OFFKBN, CNCTKBN, SNDRCVKBN, SHGMSTS, FLSHPRT, FLRTRKBN, MAXRETRYCNT)"
                + " VALUES (?, 'web term', '1', '1', '3', '3', 'WEB', '1', 0)", TERM);
        update("INSERT INTO JFTTERM_WEB VALUES (?, ?)", TERM, root.getPath());
        // The stored password is the database's MD5 of the plain password, upper-cased, and the
        // user is bound to TERM.
        update("INSERT INTO JFTXUSER (USERID, USERNM, TERMID, PERM, PASSWD, VIEWCNT) VALUES (?, 'web user', ?, 1, UPPER(MD5(?)), 20)",
                USER, TERM, PASSWORD);
        // Each entry holds the unyo id, the business id, the direction flag and the file path
        // relative to the terminal root; H goes with the download file WEBU01 and S with the
        // upload file WEBU02.
        for (String[] f : new String[][] {{DOWN, "WEBG01", "H", "out/down.txt"}, {UP, "WEBG02", "S", "in/up.txt"}}) {
            // The short name is the lower-cased unyo id, e.g. WEBU02 becomes webu02, which the
            // servlet tests read back.
            update("INSERT INTO JFTNAME (NAMEKBN, ID, SNM, GMID) VALUES ('1', ?, ?, ?)", f[0], f[0].toLowerCase(), f[1]);
            update("INSERT INTO JFTBUSINESS (GMID, GMSNM, SHGMKBN, GMSTS, TRNSTS, DAYCHGSTS, ROOTDIR, BFRSVDCNT)"
                    + " VALUES (?, ?, ?, '1', '1', '0', ?, 1)", f[1], f[1].toLowerCase(), f[2], root.getPath());
            // The load counters start at zero; sendWaiting reads this row to name the physical
            // file and to set the load number.
            update("INSERT INTO JFTLOAD (GMID, UPDCNT, LOADCNT, PHSFLNO, LSTMODYMD, LSTLOADYMD) VALUES (?, 0, 0, 0, '20000101', '20000101')", f[1]);
            update("INSERT INTO JFTFILE (UNYOID, TERMID, SHFLKBN, FLSHPRT, FXVRKBN, RECLEN, STRDRCKBN, BFRSVDCNT, ZEROSKBN,"
                    + " FLNOKBN, CLNWRNKBN, HMRGMTH, HMRGKBN, CYCMNGKBN) VALUES (?, ?, ?, 'WEB', '4', 0, 'T', 1, '1', '1', '0', '1', '0', '0')",
                    f[0], TERM, f[2]);
            update("INSERT INTO JFTFILE_WEB (UNYOID, TERMID, SHFLKBN, FILEPATH) VALUES (?, ?, ?, ?)", f[0], TERM, f[2], f[3]);
        }
    }

    private static String user() {
        return DBTestSupport.get("jft.db.user", "JFT_DB_USER", "jft");
    }

    private static String password() {
        return DBTestSupport.get("jft.db.password", "JFT_DB_PASSWORD", "jft");
    }

    /**
     * Binds each value by position with setObject, so the number of values must match the
     * placeholders in sql.
     */
    private static PreparedStatement prepare(Connection c, String sql, Object... values) throws Exception {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            ps.setObject(i + 1, values[i]);
        }
        return ps;
    }

    public static void update(String sql, Object... values) throws Exception {
        // No commit is issued, so the change is kept through JDBC's default auto-commit on the new
        // connection.
        try (Connection c = DriverManager.getConnection(DBTestSupport.url(), user(), password());
                PreparedStatement ps = prepare(c, sql, values)) {
            ps.executeUpdate();
        }
    }

    /** The first column of the first row, null without a row. */
    public static String value(String sql, Object... values) throws Exception {
        try (Connection c = DriverManager.getConnection(DBTestSupport.url(), user(), password());
                PreparedStatement ps = prepare(c, sql, values); ResultSet rs = ps.executeQuery()) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** Starts the web application on a free loopback port; returns its URL (ending in /wsjft/). */
    public String startWebApp() throws Exception {
        // Skips the test rather than failing it when the hookup is already on in this JVM, because
        // the static setting above can then no longer take effect.
        Assume.assumeFalse("SKY hookup already fixed on in this JVM (run with -Dvic.jft.sky.server=false)",
                SkyFileOpr.isHookupSkyServer());
        String webInf = new File(WEBAPP, "WEB-INF").getAbsolutePath();
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(webInf + "/jftweb.properties")) {
            p.load(in);
        }
        // Only the database settings of the shipped file are replaced; the copy lives under root,
        // where setRmiUrl later rewrites it.
        p.setProperty("DB.url", DBTestSupport.url());
        p.setProperty("DB.user", user());
        p.setProperty("DB.password", password());
        File props = new File(root, "jftweb.properties");
        // the upload folder of the shipped settings is made by whoever installs the web app
        new File(ResourceBundle.getBundle("resources.endopr").getString("upload.path")).mkdirs();
        try (OutputStream out = new FileOutputStream(props)) {
            p.store(out, null);
        }
        // the init-params of web.xml are relative to the directory the container starts in
        String[][] params = {{"JftwebInitConfigServlet", props.getPath()}, {"InitConfigServlet", webInf + "/webedi.properties"}};
        StringBuilder xml = new StringBuilder("<web-app xmlns=\"http://xmlns.jcp.org/xml/ns/javaee\" version=\"3.1\">");
        for (String[] s : params) {
            xml.append("<servlet><servlet-name>").append(s[0]).append("</servlet-name>")
                .append("<init-param><param-name>properties</param-name><param-value>").append(s[1]).append("</param-value></init-param>")
                .append("<init-param><param-name>Log4j.config</param-name><param-value>").append(webInf)
                .append("/log4j.xml</param-value></init-param></servlet>");
        }
        File override = new File(root, "override-web.xml");
        // The override descriptor only adds these init-params on top of the application's own
        // web.xml.
        Files.write(override.toPath(), xml.append("</web-app>").toString().getBytes());
        // Port 0 on the loopback address lets the server pick a free port, which is read back from
        // the first connector once the server has started.
        server = new Server(new InetSocketAddress("127.0.0.1", 0));
        WebAppContext ctx = new WebAppContext(WEBAPP, "/wsjft");
        ctx.setOverrideDescriptor(override.getPath());
        server.setHandler(ctx);
        server.start();
        // the servlets call the services of their own container: service.port of resources/system in a bundle of
        // the default locale, which getBundle prefers to the shipped one
        String port = String.valueOf(((ServerConnector) server.getConnectors()[0]).getLocalPort());
        Properties sys = new Properties();
        // The shipped system.properties is copied from the classpath with only service.port
        // changed; clearCache makes the next getBundle call find the new file instead of a cached
        // bundle.
        try (InputStream in = WebEDITestData.class.getResourceAsStream("/resources/system.properties")) {
            sys.load(in);
        }
        sys.setProperty("service.port", port);
        try (OutputStream out = new FileOutputStream(localSystemBundle())) {
            sys.store(out, null);
        }
        ResourceBundle.clearCache();
        return "http://127.0.0.1:" + port + "/wsjft/";
    }

    /** Stops the web application and removes the rows and the files. */
    public void close() throws Exception {
        // The bundle file is removed first and the cache is cleared, so later getBundle calls in
        // this JVM fall back to the shipped settings.
        localSystemBundle().delete();
        ResourceBundle.clearCache();
        if (server != null) {
            server.stop();
        }
        clean();
        try (Stream<Path> files = Files.walk(root.toPath())) {
            // Files.walk lists a directory before its contents, so the reverse order deletes the
            // children before their parents; the result of each delete is ignored.
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }

    /** Points the services of the web application at the JFT core's user queue. */
    public void setRmiUrl(String url) throws Exception {
        Properties p = new Properties();
        File props = new File(root, "jftweb.properties");
        try (InputStream in = new FileInputStream(props)) {
            p.load(in);
        }
        // The file under root is created by startWebApp, so that must run first; after RMI.url is
        // changed, the file is reloaded into JftwebProperties for the services running in this
        // JVM.
        p.setProperty("RMI.url", url);
        try (OutputStream out = new FileOutputStream(props)) {
            p.store(out, null);
        }
        JftwebProperties.load(props.getPath());
    }

    private static File localSystemBundle() throws Exception {
        // The directory or archive that the test classes were loaded from; with an en_US default
        // locale the file is resources/system_en_US.properties, which getBundle tries before
        // resources/system.properties.
        File dir = new File(WebEDITestData.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        new File(dir, "resources").mkdir();
        return new File(dir, "resources/system_" + Locale.getDefault() + ".properties");
    }

    private void clean() throws Exception {
        for (String sql : CLEAN) {
            // Statements that end in a placeholder take TERM; the others run without values.
            if (sql.endsWith("?")) {
                update(sql, TERM);
            } else {
                update(sql);
            }
        }
    }

    /** As sendWaiting, then term takes the file through SHStatusService of the web app at base (".../services/"). */
    public FdiFileMngInfo sendTaken(String base, String term, String unyoId, String gmId, byte[] data) throws Exception {
        FdiFileMngInfo fm = sendWaiting(term, unyoId, gmId, data);
        SendPhsFileRequest r = new SendPhsFileRequest();
        r.setTermId(term);
        r.setUnyoId(unyoId);
        // The test fails unless getSendFile of the application's SHStatusService answers 0 for the
        // same terminal and unyo id.
        Assert.assertEquals(0, new SHStatusServiceStub(base + "SHStatusService").getSendFile(r).getResult());
        return fm;
    }

    /** Registers data as a text file unyoId of business gmId waiting to be sent to term; returns its JFTFILEMNG row. */
    public FdiFileMngInfo sendWaiting(String term, String unyoId, String gmId, byte[] data) throws Exception {
        // The data first goes to the scratch file src.txt under root, which the maker reads; each
        // call overwrites it.
        File src = new File(root, "src.txt");
        Files.write(src.toPath(), data);
        DBConnection conn = DBTestSupport.connect();
        try {
            FdiLoadInfo load = new FdJFTLoadTable(conn).getLoadNoFileNo(gmId);
            String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            // The physical path is root, then the business id, then the load row's last-modified
            // day, then the physical file number padded to eight digits, e.g. number 0 gives
            // 00000000.
            File phs = new File(root, gmId + "/" + load.getLstModYmd() + "/" + String.format("%08d", load.getPhsFlNo()));
            phs.getParentFile().mkdirs();
            FfOriginFileFactory factory = new FfOriginFileFactory();
            factory.setKey("TXT");
            FfOriginFileMaker maker = factory.getObjectForCreate(phs.getPath());
            FfiInfoHeader ih = new FfiInfoHeader();
            ih.setHassinName(term);
            ih.setAtesakiName("BY_RETURN");
            ih.setUnyoFileId(unyoId);
            ih.setSakuseiBi(now);
            maker.setInfoHeader(ih);
            FfiServiceHeader sh = new FfiServiceHeader();
            sh.setAtesakiName(term);
            sh.setUnyoFileId(unyoId);
            sh.setSosinKubunSokuji();
            // now is in yyyyMMddHHmmss form, so substring(0, 12) keeps it to the minute and
            // substring(8, 12) gives HHmm, e.g. a time of 14:05:30 gives 1405.
            sh.setKidoBi(now.substring(0, 12));
            sh.setPriority("1");
            sh.setDeleteKubunNormal();
            sh.setRecordSize(0);
            FfiHeaders hs = new FfiHeaders();
            hs.addServiceHeader(sh);
            maker.setHeaders(hs);
            maker.writeData(src.getPath());
            // The record count is read before finalize and fills both record counts of the row
            // below.
            int count = maker.getRecCount();
            maker.finalize();

            // The row registers the file on the load row's last load day, with the load count as
            // its load number, and with status 110; terminal, unyo id, registration day and load
            // number form the key that the servlets rebuild.
            FdiFileMngInfo fm = new FdiFileMngInfo();
            fm.setUpdCnt(1);
            fm.setTermId(term);
            fm.setUnyoId(unyoId);
            fm.setRegYmd(load.getLstLoadYmd());
            fm.setRegHm(now.substring(8, 12));
            fm.setLoadNo(load.getLoadCnt());
            fm.setFlKbn("HK");
            fm.setShGmKbn("H");
            fm.setGmId(gmId);
            fm.setFlSts("110");
            fm.setHdSts("1");
            fm.setSvYmdh("2099123123");
            fm.setStrYmdhm(now.substring(0, 12));
            fm.setStrDrcKbn("T");
            fm.setPhsFlNm(phs.getPath());
            fm.setPhsRecCnt(count);
            fm.setDRecCnt(count);
            // The size is the length of the raw data, not of the physical file with its headers.
            fm.setFlSize(data.length);
            fm.setRetryLCnt((byte) 0);
            fm.setJobChnSts("1");
            new FdJFTFileMngTable(conn).insert(fm);
            // The JFTTERMACT row copies the key and the listed fields from fm and holds the same
            // status, 110.
            FdiTermActInfo act = new FdiTermActInfo();
            act.setUpdCnt(1);
            act.setFileKeyInfo(fm);
            act.setStrYmdhm(fm.getStrYmdhm());
            act.setFlKbn(fm.getFlKbn());
            act.setGmId(fm.getGmId());
            act.setShGmKbn(fm.getShGmKbn());
            act.setHdSts(fm.getHdSts());
            act.setPhsFlNm(fm.getPhsFlNm());
            act.setFlSts("110");
            act.setRsndKbn("0");
            new FdJFTTermActTable(conn).insert(act);
            // Both inserts go through one DBConnection and are committed together here; the
            // finally block closes the connection whether or not they succeed.
            conn.commit();
            return fm;
        } finally {
            conn.close();
        }
    }
}
